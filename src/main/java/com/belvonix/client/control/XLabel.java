package com.belvonix.client.control;

import com.belvonix.client.IDataControl;
import com.belvonix.client.PageContext;
import com.belvonix.client.util.MessageBox;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JLabel;

/**
 * Read-only label that displays the value of its bound property.
 */
public class XLabel extends JLabel implements IDataControl {

	// ========== Properties ===========

	private DataControlProxy proxy = new DataControlProxy(this);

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
		// With no bound property, no initial value is pushed and the label keeps its text.
		if (proxy.getPropertyInfo() != null)
			onvalueChanged(proxy.getPropertyInfo());
	}

	// ================= Others ================================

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
	 * @return always null.
	 */
	public String getOnvalueChange() {
		// Value-change actions are not supported, so no command name is ever returned.
		return null;
	}

	/**
	 * Set on value change action. <br>
	 * Is does not support in XLabel.
	 * 
	 * @param action
	 *            the action command to execute when property is changed.
	 */
	public void setOnvalueChange(String action) {
	}

	/**
	 * Implement PropertyChangeListener interface. This method will be called
	 * when property value is changed.
	 * 
	 * @param evt
	 *            event to receive.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// The event's contents are ignored, and the value is read again from the bound property.
		onvalueChanged(proxy.getPropertyInfo());
	}

	/**
	 * Extension point to allow component in inherited class handle new property
	 * value.<br>
	 * This method will be called when XLabel receive new value from properted
	 * data provider.
	 * 
	 * @param info
	 *            property info of new component value.
	 */
	protected void onvalueChanged(PropertyInfo info) {
		// If reading fails, an error is shown and the label is blanked, because ov stays null.
		Object ov = null;
		try {
			ov = info.getValue();
		} catch (Exception ex) {
			MessageBox.err(ex, this);
		}

		setText(ov == null ? "" : ov.toString());
	}

	/**
	 * Get graphical component.
	 * 
	 * @return component.
	 */
	public Component getComponent() {
		return this;
	}
}
