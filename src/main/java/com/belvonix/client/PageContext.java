/*
 * Holds the state of one bound page. UIDialog and PortalUIContainer create it with the model
 * before page.bind, so each page gets its own BindingContext and its own object map. UIDialog
 * reads the default button and focus component right after bind, so they must be set while the
 * page binds; if they are left null, there is no default button and no focus request.
 */
package com.belvonix.client;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

/**
 * One bound page: its model, its binding context, its default focus
 * component and default button, and the objects its controls share by name.
 */
public class PageContext {
    private UIModel model;
    private BindingContext bindingContext = new BindingContext();
    private Component defaultFocusComponent;
    private JButton defaultButton;
    /**
     * Putting a name that is already present replaces its value. get returns null both for a
     * missing name and for a stored null, which only containsKey tells apart.
     */
    private Map<String, Object> objects = new HashMap<String, Object>();

    public PageContext(UIModel model) {
        this.model = model;
    }

    public UIModel getUIModel() {
        return model;
    }

    public BindingContext getBindingContext() {
        return bindingContext;
    }

    public Component getDefaultFocusComponent() {
        return defaultFocusComponent;
    }

    public void setDefaultFocusComponent(Component comp) {
        this.defaultFocusComponent = comp;
    }

    public JButton getDefaultButton() {
        return defaultButton;
    }

    public void setDefaultButton(JButton button) {
        this.defaultButton = button;
    }

    public boolean containsKey(String name) {
        return objects.containsKey(name);
    }

    public Object get(String name) {
        return objects.get(name);
    }

    public void put(String name, Object value) {
        objects.put(name, value);
    }
}
