/*
 * Wraps one PropertyBindingSupport whose source is this context. Listeners are added and removed
 * per property name through it, and getPropertyBindingSupport hands out that same instance, so
 * firing or refreshing reaches exactly these listeners.
 */
package com.belvonix.client;

import java.beans.PropertyChangeListener;

/**
 * The listeners of one page, by property name.
 */
public class BindingContext {
    private PropertyBindingSupport support = new PropertyBindingSupport(this);

    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        support.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
        support.removePropertyChangeListener(property, listener);
    }

    public PropertyBindingSupport getPropertyBindingSupport() {
        return support;
    }
}
