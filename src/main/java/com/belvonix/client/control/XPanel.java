/*
 * A panel that adds optional padding to the insets of its border and lets its preferred height be
 * set. It also registers a drop target whose handler shows an alert for each drag event and
 * rejects every drop.
 */
package com.belvonix.client.control;

import com.belvonix.client.util.MessageBox;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JPanel;

public class XPanel extends JPanel {
	private Insets padding;

	public XPanel() {
		// Default preferred size of 100 by 30.
		setPreferredSize(new Dimension(100, 30));

		setDropTarget(new DropTarget(this, new DropTargetHandler()));
	}

	public Insets getPadding() {
		return padding;
	}

	public void setPadding(Insets padding) {
		this.padding = padding;
		if (isVisible()) {
			repaint();
		}
	}

	/**
	 * Goes through the two-argument form so that layout managers also see the padding.
	 */
	public Insets getInsets() {
		return getInsets(new Insets(0, 0, 0, 0));
	}

	/**
	 * Border insets of 2 on every side with a top padding of 5 give a top inset of 7.
	 */
	public Insets getInsets(Insets insets) {
		Insets margin = super.getInsets(insets);
		if (padding != null) {
			margin.top += padding.top;
			margin.left += padding.left;
			margin.bottom += padding.bottom;
			margin.right += padding.right;
		}
		return margin;
	}

	/**
	 * Negative heights are ignored; the current preferred width is kept.
	 */
	public void setHeight(int height) {
		if (height >= 0) {
			Dimension dim = getPreferredSize();
			setPreferredSize(new Dimension(dim.width, height));
		}
	}

	static class DropTargetHandler implements DropTargetListener {

		public DropTargetHandler() {
		}

		public void dragEnter(DropTargetDragEvent dtde) {
			MessageBox.alert("dragEnter " + dtde);
		}

		public void dragOver(DropTargetDragEvent dtde) {
			MessageBox.alert("dragOver " + dtde);
		}

		public void dropActionChanged(DropTargetDragEvent dtde) {
			MessageBox.alert("dropActionChanged " + dtde);
		}

		public void dragExit(DropTargetEvent dte) {
			MessageBox.alert("dragExit " + dte);
		}

		public void drop(DropTargetDropEvent dtde) {
			MessageBox.alert("drop " + dtde);
			// Rejecting the drop means nothing is ever transferred into the panel.
			dtde.rejectDrop();
		}
	}
}
