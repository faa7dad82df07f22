package com.belvonix.client.control;

import com.belvonix.client.BindingContext;
import com.belvonix.client.PageContext;
import com.belvonix.client.UIModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * This class implemented common value change delegation to underlying model.
 * A data-aware control can use a <code>DataControlProxy</code> member
 * to implement binding logic (to underlying model property)
 * 
 */
public class DataControlProxy {
    private PropertyChangeListener listener;
    private PropertyInfo info;
    private BindingContext binding;
    private String[] depends;
    private List<PropertyInfo> dependencies = new ArrayList<PropertyInfo>();
    private PropertyChangeListener dependListener;
    private UIModel model;
    private ActionProxy valueChangeAction = new ActionProxy();
    
    /**
     * Construct a data proxy with a {@link java.beans.PropertyChangeListener}.
     * The proxy is bound to a {@link com.belvonix.client.PageContext} later by <code>bind</code>.
     *  
     */
    public DataControlProxy(PropertyChangeListener listener) {
        this.listener = listener;
        // Wraps dependency events so that one listener can tell, by type, a dependency change from
        // a change of its own property.
        this.dependListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                dependPropertyChange(e);
            }
        };
    }

    /**
     * Uninstall value change listener from bound property
     * 
     */
    void uninstallPropertyListener() {
        // Does nothing before bind, or when bind was given a blank property.
        if (binding==null || info==null) return;
        binding.removePropertyChangeListener(info.getProperty(), listener);
    }

    /**
     * Install value change listener on bound property
     * 
     */
    void installPropertyListener() {
        if (binding==null || info==null) return;
        binding.addPropertyChangeListener(info.getProperty(), listener);
    }
    
    /**
     * Bind to the UIModel property named by the component name
     * @param ctx
     * @param comp
     */
    public void bind(PageContext ctx, JComponent comp) throws Exception {
        bind(ctx, comp.getName());
    }
    
    /**
     * Bind to an UIModel property
     * @param ctx
     * @param property
     */
    public void bind(PageContext ctx, String property) throws Exception {
        model = ctx.getUIModel();
        binding = ctx.getBindingContext();
        // A blank property skips the value listener. The action source and the dependencies are
        // still bound.
        if (property!=null && property.trim().length()>0) {
            info = new PropertyInfo(model, property);
            binding.addPropertyChangeListener(info.getProperty(), listener);
        }
        // Throws if the value-change method name is not found on the model. The value listener is
        // already registered by then.
        valueChangeAction.setSource(model);
        if (depends!=null) {
            for (int i=0; i<depends.length; i++) {
                // Each PropertyInfo is kept so that unbind removes the listener from the same
                // property names.
                PropertyInfo dif = new PropertyInfo(model, depends[i]);
                binding.addPropertyChangeListener(dif.getProperty(), dependListener);
                dependencies.add(dif);
            }
        }
    }
    
    /**
     * Detach from property binding
     * 
     * @param ctx the binding context for detachment
     */
    public void unbind(PageContext ctx) {
        // Must run before info is cleared, because uninstall reads info.
        uninstallPropertyListener();
        valueChangeAction.detach();
        info = null;
        for (PropertyInfo dif : dependencies) {
            // Removal goes through the context passed in, so it must be the same context used at
            // bind.
            ctx.getBindingContext().removePropertyChangeListener(dif.getProperty(), dependListener);
        }
        dependencies.clear();
    }
    
    /**
     * Return the binding property info
     * @return binding property info
     */
    public PropertyInfo getPropertyInfo() {
        return info;
    }

    /**
     * Return the binding listener
     */
    public PropertyChangeListener getPropertyChangeListener() {
        return listener;
    }

    /**
     * Return the depend properties
     */
    public String[] getDepends() {
        return depends;
    }

    /**
     * Set the depend properties
     */
    public void setDepends(String[] depends) {
        this.depends = depends;
    }
    
    /**
     * Return the value change action proxy object
     */
    public ActionProxy getValueChangeAction() {
        return valueChangeAction;
    }

    /**
     * Check if an object is considered empty.
     * @param o
     * @return true if o is null, or o is empty string.
     */
    public boolean isEmpty(Object o) {
        if (o==null) 
            return true;
        if (o instanceof String) {
            // Whitespace-only strings count as empty. Non-string values, including zero or an
            // empty collection, are never empty.
            return o.toString().trim().length()==0;
        }
        return false;
    }
    
    /**
     * Delegate a property change call. 
     * @param property the property name to be changed
     */
    public void firePropertyChange(String property, Object oldValue, Object newValue) {
        // Skips only when both values are null. Equal non-null values are still forwarded.
        if (binding==null || (oldValue==null && newValue==null))
            return;
        binding.getPropertyBindingSupport().firePropertyChange(property, oldValue, newValue);
    }
    
    /**
     * Refresh the value of control
     * @param property the property to refresh
     */
    public void refresh(String property) throws Exception {
        if (property==null || property.trim().length()==0) return;
        if (binding==null) return;
        binding.getPropertyBindingSupport().refresh(property);
    }
    
    /**
     * Return the {@link BindingContext} for this control
     */
    public BindingContext getBindingContext() {
        return binding;
    }
    
    /**
     * A hook that dependent property value changed
     */
    protected void dependPropertyChange(PropertyChangeEvent e) {
        if (listener!=null) {
            listener.propertyChange(new DependPropertyChangeEvent(e));
        }
    }
    
    /**
     * A property change event for dependent properties. A listener can detect
     * whether it is binding change or depending property change by instance type check
     * 
     */
    public static class DependPropertyChangeEvent extends PropertyChangeEvent {
        public DependPropertyChangeEvent(PropertyChangeEvent e) {
            this(e.getSource(), e.getPropertyName(), e.getOldValue(), e.getNewValue());
        }
        
        public DependPropertyChangeEvent(Object source, String property, Object oldValue, Object newValue) {
            super(source, property, oldValue, newValue);
        }
    }
    
    /**
     * A null and a non-null value are unequal. Otherwise the old value's equals decides.
     */
    public boolean isEqual(Object oldValue, Object newValue) {
        if (oldValue==null && newValue==null) {
            return true;
        }
        if (oldValue!=null && newValue!=null && oldValue.equals(newValue)) {
            return true;
        }
        return false;
    }
}
