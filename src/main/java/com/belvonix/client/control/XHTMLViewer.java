package com.belvonix.client.control;

import com.belvonix.client.IDataControl;
import com.belvonix.client.PageContext;
import com.belvonix.client.util.MessageBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * HTML label for Viewer. read only HTML label to display formatted text.
 */
public class XHTMLViewer extends JScrollPane implements IDataControl {

	// ========== Properties ===========

	private JEditorPane component;
	private DataControlProxy proxy = new DataControlProxy(this);

	// ========= Constructor ===========

	public XHTMLViewer() {
		initComponents();
	}

	private void initComponents() {
		component = new JEditorPane();
		// The content type is set first so that later setText calls are parsed as HTML.
		component.setContentType("text/html");
		component.setEditable(false);
		component.setMargin(new Insets(5, 5, 0, 0));

		this.setPreferredSize(new Dimension(100, 30));
		this.setViewportView(component);
	}

	public Font getTextFont() {
		return component.getFont();
	}

	public void setTextFont(Font f) {
		component.setFont(f);
	}

	// =========== Bind and Unbind actions =====================

	/**
	 * Unbind from page context.
	 * 
	 * @param ctx
	 *            page context to unbind from.
	 */
	public void unbind(PageContext ctx) {
		proxy.unbind(ctx);
	}

	/**
	 * Bind to page context.
	 * 
	 * @param ctx
	 *            page context to which control will be bind to.
	 */
	public void bind(PageContext ctx) throws Exception {
		// Call bind first before component update its value
		proxy.bind(ctx, getName());
		// The initial value is shown only after bind, because updateComponentValue needs the
		// proxy's property info.
		updateComponentValue();
	}

	// ================== Others ================================

	/**
	 * Return depend property.
	 * 
	 * @return array of depend property names.
	 */
	public String[] getDepends() {
		return proxy.getDepends();
	}

	/**
	 * Set depends property.
	 * 
	 * @param arr
	 *            array of depend property.
	 */
	public void setDepends(String[] arr) {
		proxy.setDepends(arr);
	}

	/**
	 * Get on value change action.
	 * 
	 * @return always "[Unsupported]".
	 */

	public String getOnvalueChange() {
		// A fixed marker, because value-change actions are ignored by this control.
		return "[Unsupported]";
	}

	/**
	 * Set on value change action. Not supported; the value is ignored.
	 * 
	 * @param action
	 *            the action command to execute when property is changed.
	 */
	public void setOnvalueChange(String action) {
	}

	/**
	 * Get graphical component.
	 * 
	 * @return component.
	 */
	public Component getComponent() {
		// This returns the inner editor pane, not the scroll pane.
		return component;
	}

	/**
	 * Implement PropertyChangeListener interface. This method will be called
	 * when property value is changed.
	 * 
	 * @param evt
	 *            event to receive.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		try {
			updateComponentValue();
		} catch (Exception ex) {
			MessageBox.err(ex, this);
		}
	}

	/**
	 * Update component value to match to value in data provider.
	 * 
	 */
	private void updateComponentValue() throws Exception {
		// Before binding there is no property info, so the viewer keeps its current content.
		if (proxy.getPropertyInfo() == null)
			return;

		Object value = proxy.getPropertyInfo().getValue();
		if (value == null) {
			component.setText("");
		} else if (value instanceof URL) {
			component.setPage((URL) value);
		} else {
			component.setText(value.toString());
		}
	}

}
