/*
 * A button that opens a lookup dialog over a list held in a model property and writes the chosen
 * value into the property it is bound to. bind resolves the source expression against the page's
 * UI model and registers the name binding with the proxy. A click runs doLookup, which checks that
 * name, columns and the resolved source are all present, then wraps this button in an
 * XLookup.Model and shows it through UIDialog. As an ILookupProvider the button supplies the items
 * through getList and takes the chosen value through onselect. sourceInfo is only set in bind, so
 * a click before bind fails the source check.
 */
package com.belvonix.client.control;

import com.belvonix.client.IDataControl;
import com.belvonix.client.PageContext;
import com.belvonix.client.UIDialog;
import com.belvonix.client.util.MessageBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.JButton;

public class XLookupButton extends JButton implements IDataControl, ILookupProvider {
	/**
	 * Binds this button to the model property whose path is the component's name; onselect writes
	 * through it.
	 */
	protected DataControlProxy proxy = new DataControlProxy(this);

	/**
	 * Set only by bind when source is non-blank; while null, doLookup reports an error instead of
	 * opening the dialog.
	 */
	private PropertyInfo sourceInfo;
	private ColumnCollection columns;
	private String source;
	private String title = "Select an item(s)";
	private boolean multipleSelection;
	private boolean defaultFocus;

	public XLookupButton() {
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doLookup();
			}
		});
	}
	
	public boolean isDefaultFocus() {
		return defaultFocus;
	}

	public void setDefaultFocus(boolean focus) {
		this.defaultFocus = focus;
	}
	
	public ColumnCollection getColumns() {
		return columns;
	}
	public void setColumns(ColumnCollection columns) {
		this.columns = columns;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isMultipleSelection() {
		return multipleSelection;
	}
	public void setMultipleSelection(boolean multipleSelection) {
		this.multipleSelection = multipleSelection;
	}
	public void unbind(PageContext ctx) {
		proxy.unbind(ctx);
		
	}

	/**
	 * The component name is the bound property path, and source is resolved again on each bind, so
	 * a changed source takes effect at the next bind.
	 */
	public void bind(PageContext ctx) throws Exception {
		proxy.bind(ctx, this.getName());
		if (source != null && source.trim().length() > 0) {
			sourceInfo = new PropertyInfo(ctx.getUIModel(), source);
		}
		
		if (isDefaultFocus()) {
			ctx.setDefaultFocusComponent(this);
		}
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

	public void setOnvalueChange(String method) {
		proxy.getValueChangeAction().setMethodName(method);
	}

	public void propertyChange(PropertyChangeEvent evt) {
	}

	public Component getComponent() {
		return this;
	}

	/**
	 * Returns the source property's current value as is; a value that is not a List makes the cast
	 * throw ClassCastException.
	 */
	public List getList() throws Exception {
		return (List) sourceInfo.getValue();
	}

	/**
	 * The value is written even when it equals the old one, and it is written before the
	 * value-change action runs, so that action reads the new value.
	 */
	public void onselect(Object value) throws Exception {
		PropertyInfo pif = proxy.getPropertyInfo();
		Object oldValue = pif.getValue();
		pif.setValue(value);

		proxy.getValueChangeAction().invoke();

		proxy.firePropertyChange(pif.getProperty(), oldValue, value);
		
		// Refreshes controls bound beneath the changed property; a property "order.customer" gives
		// the pattern "order.customer.*".
		String sp = pif.getProperty() + ".*";
		proxy.refresh(sp);
	}
	
	/**
	 * Every failure, the three checks included, is shown in an error box over this button rather
	 * than thrown out of the Swing action listener.
	 */
	private void doLookup() {
		try {
			if (this.getName() == null) {
				throw new Exception("property 'name' is not define");
			}
			if (this.getColumns() == null) {
				throw new Exception("No columns defined");
			}
			if (sourceInfo == null) { 
				throw new Exception("property 'source' is not define");
			}
			
			XLookup.Model model = new XLookup.Model(this);
			model.setMultipleSelection(this.isMultipleSelection());
			
			UIDialog.show(model);
		} catch (Exception ex) {
			MessageBox.err(ex, this);
		}
	}

}
