package com.belvonix.client.control.adapter;

import com.belvonix.client.BindingContext;
import com.belvonix.client.PageContext;
import com.belvonix.client.control.PropertyInfo;
import com.belvonix.client.util.MessageBox;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Follows one model property from <code>install</code> to <code>uninstall</code>.
 * Does nothing while no property is set.
 */
public abstract class PropertyChangeAdapter implements PropertyChangeListener {
    private String property;
    private PropertyInfo info;
    private BindingContext binding;

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * Start following the property in the page's binding context.
     */
    public void install(PageContext ctx) {
        if (property == null || property.trim().length() == 0) {
            return;
        }
        info = new PropertyInfo(ctx.getUIModel(), property);
        binding = ctx.getBindingContext();
        binding.addPropertyChangeListener(property, this);
        propertyChange(null);
    }

    public void uninstall() {
        if (binding != null) {
            binding.removePropertyChangeListener(property, this);
        }
        binding = null;
        info = null;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        try {
            onvalueChanged(info.getValue());
        } catch (Exception ex) {
            MessageBox.err(ex, null);
        }
    }

    /**
     * Called at install and on every change with the property's value.
     */
    protected abstract void onvalueChanged(Object value);
}
