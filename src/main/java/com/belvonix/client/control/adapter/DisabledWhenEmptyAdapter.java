package com.belvonix.client.control.adapter;

import java.awt.Component;

/**
 * Disables the component while the property's value is empty (null or blank text).
 */
public class DisabledWhenEmptyAdapter extends PropertyChangeAdapter {
    private Component component;

    public DisabledWhenEmptyAdapter(Component component) {
        this.component = component;
    }

    protected void onvalueChanged(Object value) {
        boolean empty = value == null || (value instanceof String && ((String) value).trim().length() == 0);
        component.setEnabled(!empty);
    }
}
