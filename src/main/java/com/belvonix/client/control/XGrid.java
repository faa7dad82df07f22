/*
 * A grid control that loads rows from a bound source property and writes the user's row selection
 * back to a bound value property. bind can take the column set from a UI model property, binds the
 * ListDataProxy, points the open-item action at the UI model and loads the first rows.
 * Depend-property events reload the rows later. DefaultGrid reports selections and double-clicks
 * back through the IEventListener methods. The reload and the selection write-back both take the
 * proxy's property listener off while they run and put it back in a finally block.
 */
package com.belvonix.client.control;

import com.belvonix.client.IListControl;
import com.belvonix.client.PageContext;
import com.belvonix.client.util.MessageBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class XGrid extends JScrollPane implements IListControl,
		DefaultGrid.IEventListener {
	private ListDataProxy proxy = new ListDataProxy(this);
	/**
	 * Run by onopenItem. Its method name comes from setOnopenItem, and its target object is set to
	 * the UI model in bind.
	 */
	private ActionProxy openItemAction = new ActionProxy();
	private DefaultGrid table;
	/**
	 * Name of a UI model property that holds a ColumnCollection. It is read only in bind, so a
	 * change takes effect at the next bind.
	 */
	private String columnProperty;
	private boolean showGridLines = true;

	public XGrid() {
		setPreferredSize(new Dimension(200, 100));
		table = new DefaultGrid();
		table.setEventListener(this);
		setViewportView(table);
		getViewport().setBackground(Color.decode("#d0d0d0"));
	}

	public GridModel getModel() {
		return table.getGridModel();
	}

	public void setModel(GridModel model) {
		table.setModel(model);
	}

	public String getOnopenItem() {
		return openItemAction.getMethodName();
	}

	public void setOnopenItem(String command) {
		openItemAction.setMethodName(command);
	}

	public String getColumnProperty() {
		return columnProperty;
	}

	public void setColumnProperty(String property) {
		columnProperty = property;
	}

	public ColumnCollection getColumns() {
		return table.getColumns();
	}

	public void setColumns(ColumnCollection columns) {
		table.setColumns(columns);
	}

	public boolean isMultipleSelection() {
		return table.isMultipleSelection();
	}

	public void setMultipleSelection(boolean b) {
		table.setMultipleSelection(b);
	}

	public boolean isShowGridLines() {
		return showGridLines;
	}

	public void setShowGridLines(boolean b) {
		showGridLines = b;
		table.setShowGrid(b);
	}

	public Dimension getCellSpacing() {
		return table.getIntercellSpacing();
	}

	public void setCellSpacing(Dimension size) {
		table.setIntercellSpacing(size);
	}

	public boolean isAutoResize() {
		// Any mode other than AUTO_RESIZE_OFF counts as auto-resize, not only the
		// subsequent-columns mode that setAutoResize sets.
		return table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF;
	}

	public void setAutoResize(boolean b) {
		if (b)
			table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		else
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	public void unbind(PageContext ctx) {
		openItemAction.detach();
		proxy.unbind(ctx);
	}

	public void bind(PageContext ctx) throws Exception {
		// Bind model first
		if (columnProperty != null && columnProperty.trim().length() > 0) {
			PropertyInfo pif = new PropertyInfo(ctx.getUIModel(), columnProperty);
			ColumnCollection columns = (ColumnCollection) pif.getValue();
			setColumns(columns);
		}

		// Then proxy
		proxy.bind(ctx, this);

		// O.K now binds the action.
		openItemAction.setSource(ctx.getUIModel());

		// Trigger initial value to widgets
		fireDataChanged();
		propertyChange(null);
	}

	public String[] getDepends() {
		return proxy.getDepends();
	}

	public void setDepends(String[] arr) {
		proxy.setDepends(arr);
	}

	public String getOnvalueChange() {
		return proxy.getValueChangeAction().getMethodName();
	}

	public void setOnvalueChange(String command) {
		proxy.getValueChangeAction().setMethodName(command);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		try {
			// Depend property has changed. trigger to refresh model
			if (evt instanceof DataControlProxy.DependPropertyChangeEvent)
				fireDataChanged();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public Component getComponent() {
		return this;
	}

	public String getSource() {
		return proxy.getSource();
	}

	public void setSource(String source) {
		proxy.setSource(source);
	}

	// Main code for refresh grid data
	private void fireDataChanged() throws Exception {
		Object value = null;
		PropertyInfo pif = proxy.getSourceInfo();
		if (pif != null)
			value = pif.getValue();

		// Refresh data
		getModel().setData(value);

		try {
			// Uninstall property change. Just fire refresh.
			proxy.uninstallPropertyListener();
			proxy.refresh(getName());
		} catch (Exception ign) {
			// Refresh fail
		} finally {
			// Install property change
			proxy.installPropertyListener();
		}
	}

	public void onselectRow(int index) {
		// The listener comes off before any write and is restored in finally, even after an error
		// has been shown in the message box.
		try {
			// Uninstall property change
			proxy.uninstallPropertyListener();

			PropertyInfo pif = proxy.getPropertyInfo();
			if (pif != null) {
				// Multiple selection ignores the index argument, collects the items of every
				// selected row and skips null items. For example, rows {0, 2} where row 2 holds
				// null give a one-element array, and no non-null items give null. Single selection
				// sends a fresh Object as the old value, which never equals the new one.
				if (table.isMultipleSelection()) {
					List<Object> rowlist = new ArrayList<Object>();
					// Get data from grid as list
					int[] rows = table.getSelectedRows();
					for (int i = 0; i < rows.length; i++) {
						Object itemValue = getModel().getItemAt(rows[i]);
						if (itemValue != null) {
							rowlist.add(itemValue);
						}
					}

					// Get array from list then assign to data provider
					Object[] values = rowlist.isEmpty() ? null : rowlist.toArray();
					// The value is stored before the value-change action runs, so the action sees
					// the new selection.
					pif.setValue(values);

					// Execute valuechange action
					proxy.getValueChangeAction().invoke();

					// Fires property change event to UI model.
					proxy.firePropertyChange(pif.getProperty(), null, values);
				} else {
					// Get selected item from model
					Object value = getModel().getItemAt(index);

					// Assign value to data provider
					pif.setValue(value);

					// Execute valuechange action
					proxy.getValueChangeAction().invoke();

					// Fires property change event to UI model.
					proxy.firePropertyChange(pif.getProperty(), new Object(),
							value);
				}
			}
		} catch (Exception ex) {
			MessageBox.err(ex, this);
		} finally {
			// Install property change again
			proxy.installPropertyListener();
		}
	}

	public void onrightClicked(MouseEvent e) {
	}

	public void onclicked(MouseEvent e) {
	}

	public void ondoubleClicked(MouseEvent e) {
		onopenItem();
	}

	public void onopenItem() {
		try {
			// Opening needs a selected row; with none, the call does nothing.
			if (table.getSelectedRow() < 0)
				return;
			if (openItemAction == null)
				return;
			openItemAction.invoke();
		} catch (Exception ex) {
			MessageBox.err(ex, this);
			ex.printStackTrace();
		}
	}

}
