/*
 * Scrollable list bound through a ListDataProxy. bind and later depend-property events load the
 * source value into the list model. A finished user selection is written to the bound value
 * property, then the value-change action runs and a property change is fired with the old and new
 * values.
 */
package com.belvonix.client.control;

import com.belvonix.client.IListControl;
import com.belvonix.client.PageContext;
import com.belvonix.client.util.MessageBox;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class XList extends JScrollPane implements IListControl {
	private ListDataProxy proxy = new ListDataProxy(this);
	private DefaultList defaultList;

	// =========== Constructor =====================

	public XList() {
		setPreferredSize(new Dimension(100, 50));
		defaultList = new DefaultList();
		defaultList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				onselectionChanged(e);
			}
		});
		setViewportView(defaultList);
	}

	// =========== Properties ======================

	public DefaultList.Model getModel() {
		// Assumes the list's model is a DefaultList.Model; any other model makes every model-based
		// method fail with a ClassCastException.
		return (DefaultList.Model) defaultList.getModel();
	}

	public String getLabelExpression() {
		return getModel().getLabelExpression();
	}

	public void setLabelExpression(String expr) {
		getModel().setLabelExpression(expr);
	}

	public boolean isMultipleSelection() {
		// Only MULTIPLE_INTERVAL_SELECTION counts as multiple, so a list set directly to
		// SINGLE_INTERVAL_SELECTION reports false.
		return defaultList.getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	}

	public void setMultipleSelection(boolean b) {
		if (b)
			defaultList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			defaultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public String getSource() {
		return proxy.getSource();
	}

	public void setSource(String source) {
		proxy.setSource(source);
	}

	// ============= Property bind methods ============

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

	public void unbind(PageContext ctx) {
		proxy.unbind(ctx);
	}

	public void bind(PageContext ctx) throws Exception {
		// The proxy is bound first so that its source info exists when refreshData reads the
		// source value.
		proxy.bind(ctx, getName());
		refreshData();
	}

	public Component getComponent() {
		return this;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		try {
			// Only depend-property events reload the list; errors are shown instead of thrown.
			if (evt instanceof DataControlProxy.DependPropertyChangeEvent)
				refreshData();
		} catch (Exception ex) {
			MessageBox.err(ex, this);
		}
	}

	// This call whenever depend property is changed.
	// Refresh the list of value from reference.
	private void refreshData() throws Exception {
		Object value = getSourceValue();
		getModel().setData(value);
	}

	protected Object getSourceValue() throws Exception {
		if (proxy.getSourceInfo() == null)
			return null;
		return proxy.getSourceInfo().getValue();
	}

	// ====================== Model action =======================

	protected void onselectionChanged(ListSelectionEvent e) {
		// Events fired while the selection is still being adjusted are skipped, so one gesture
		// writes the property once.
		if (e.getValueIsAdjusting())
			return;

		PropertyInfo pif = proxy.getPropertyInfo();
		if (pif == null)
			return;

		int selIndex = defaultList.getSelectedIndex();
		// An empty selection returns without writing, so the bound property keeps its previous
		// value.
		if (selIndex < 0)
			return;

		Object selValue = null;
		// Multiple selection asks the model for the values at all selected indices; single
		// selection uses the first selected index.
		if (isMultipleSelection()) {
			int[] arr = defaultList.getSelectedIndices();
			selValue = getModel().getSelectedValues(arr);
		} else {
			selValue = getModel().getItemAt(selIndex);
		}

		try {
			// The listener comes off during the write-back and is reinstalled in finally, even
			// when an error is shown.
			proxy.uninstallPropertyListener();

			// Set value to data provider
			Object oldValue = pif.getValue();
			pif.setValue(selValue);

			// Execute valuechange action
			proxy.getValueChangeAction().invoke();

			// Notify value to all dependent property
			proxy.firePropertyChange(pif.getProperty(), oldValue, selValue);
		} catch (Exception ex) {
			MessageBox.err(ex, this);
		} finally {
			proxy.installPropertyListener();
		}
	}
}
