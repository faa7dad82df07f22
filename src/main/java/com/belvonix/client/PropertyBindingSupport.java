package com.belvonix.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.beans.PropertyChangeSupport;

/**
 * The property listeners of one page. Besides firing changes, it tells
 * listeners to read their property again.
 */
public class PropertyBindingSupport extends PropertyChangeSupport {

    public PropertyBindingSupport(Object source) {
        super(source);
    }

    /**
     * Tell every listener of the property to read its value again.
     * A property ending with ".*" ("a.*") reaches every listener of a
     * property under it ("a.name", "a.city.code").
     */
    public void refresh(String property) throws Exception {
        String prefix = property.endsWith(".*") ? property.substring(0, property.length() - 1) : null;
        for (PropertyChangeListener l : getPropertyChangeListeners()) {
            if (!(l instanceof PropertyChangeListenerProxy)) {
                continue;
            }
            PropertyChangeListenerProxy p = (PropertyChangeListenerProxy) l;
            String name = p.getPropertyName();
            if (prefix == null ? name.equals(property) : name.startsWith(prefix)) {
                p.getListener().propertyChange(new PropertyChangeEvent(this, name, null, null));
            }
        }
    }
}
