/*
 * Keeps a bound model property equal to this button's value string whenever the button is
 * selected. bind registers the button with the proxy under its name. If the proxy reports a
 * non-blank property, bind also adds the button to a ButtonGroup stored in the context under
 * "ButtonGroup." plus that property, so all buttons bound to the same property exclude each other.
 * Model changes come in through propertyChange and select or clear the button. User selection goes
 * out through fireItemStateChanged, which converts the value string to the property's type and
 * writes it. unbind takes the button back out of the shared group.
 */
package com.belvonix.client.control;

import com.belvonix.client.IDataControl;
import com.belvonix.client.PageContext;
import com.belvonix.client.util.MessageBox;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Method;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class XRadioButton extends JRadioButton implements IDataControl {

    private DataControlProxy proxy;
    private ButtonGroup buttonGroup;
    /**
     * The string this button stands for; the button is shown selected when the property's toString
     * equals it.
     */
    private String value;
    private boolean defaultFocus;
    
    public XRadioButton() {
        proxy = new DataControlProxy(this);
    }

    public boolean isDefaultFocus() {
        return defaultFocus;
    }

    public void setDefaultFocus(boolean focus) {
        this.defaultFocus = focus;
    }
    
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void unbind(PageContext ctx) {
        proxy.unbind(ctx);
        if (buttonGroup != null) {
            buttonGroup.remove(this);
        }
    }

    public void bind(PageContext ctx) throws Exception {
        if (isDefaultFocus()) {
            ctx.setDefaultFocusComponent(this);
        }
        proxy.bind(ctx, getName());
        String property = proxy.getPropertyInfo().getProperty();
        // A null or blank property gets no group, so such a button selects on its own through
        // setSelected.
        if (property != null && property.trim().length() > 0) {
            String groupKey = "ButtonGroup." + property;
            if (!ctx.containsKey(groupKey)) {
                ctx.put(groupKey, new ButtonGroup());
            }
            buttonGroup = (ButtonGroup) ctx.get(groupKey);
            buttonGroup.add(this);
        }
        updateComponentValue();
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
        updateComponentValue();
    }

    public Component getComponent() {
        return this;
    }
    
    protected void updateComponentValue() {
        Object ov = null;
        try {
            ov = proxy.getPropertyInfo().getValue();
        } catch (Exception ex) {
            MessageBox.err(ex, this);
        }
        // A null property value compares as "", so a button whose value is "" is selected while
        // the property is null.
        String sv = (ov == null) ? "" : ov.toString();
        boolean b = sv.equals(value);
        // ButtonGroup.setSelected(model, false) does nothing, so a selected button that no longer
        // matches has to be deselected by clearing the whole group.
        if (buttonGroup != null && !b && isSelected()) {
            buttonGroup.clearSelection();
        } else if (buttonGroup != null) {
            buttonGroup.setSelected(getModel(), b);
        } else {
            setSelected(b);
        }
    }
    
    protected void fireItemStateChanged(ItemEvent e) {
        super.fireItemStateChanged(e);
        try {
            // The listener is removed during the write so the change fired below does not come
            // back into updateComponentValue; finally reinstalls it even when the write fails.
            proxy.uninstallPropertyListener();
            PropertyInfo pif = proxy.getPropertyInfo();
            Object oldValue = pif.getValue();
            // Only the SELECTED transition writes; the button its group deselects changes nothing
            // and leaves the write to the newly selected one.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object ov = valueOf(pif.getValueType(), value);
                pif.setValue(ov);
                proxy.getValueChangeAction().invoke();
                proxy.firePropertyChange(pif.getProperty(), oldValue, ov);
            }
        } catch (Exception ex) {
            MessageBox.err(ex, this);
        } finally {
            proxy.installPropertyListener();
        }
    }
    
    /**
     * Types that can hold a String, such as String itself, get the string unchanged; any other
     * type needs a public static valueOf(String), for example Integer turning "5" into 5. A null
     * type yields null, and a missing method throws, which the caller shows in a message box.
     */
    protected Object valueOf(Class type, String value) throws Exception {
        if (type == null) {
            return null;
        }
        if (type.isAssignableFrom(String.class)) {
            return value;
        }
        if (type.isAssignableFrom(Object.class)) {
            return value;
        }
        Method m = type.getMethod("valueOf", String.class);
        return m.invoke(null, value);
    }

}
