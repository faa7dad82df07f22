package com.belvonix.client.control;

import com.belvonix.client.PageContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class acts as a delegation to model property changes for data-aware controls.
 * <code>ListDataProxy</code> adds support of data-list source based on {@link DataControlProxy}
 * 
 */
class ListDataProxy extends DataControlProxy {
    private PropertyChangeListener sourceListener;
    private PropertyInfo sourceInfo;
    private String source;
    
    /**
     * Construct a data proxy with a {@link java.beans.PropertyChangeListener}.
     * The proxy is bound to a {@link com.belvonix.client.PageContext} later by <code>bind</code>.
     *  
     */
    public ListDataProxy(PropertyChangeListener listener) {
        super(listener);
    }
    
    /**
     * Return the bound data list for selection
     * @return the property name for data list
     */
    public String getSource() {
        return source;
    }

    /**
     * Set the bound data list for selection
     * @param property the property name for data list
     */
    public void setSource(String property) {
        this.source = property;
    }
    
    /**
     * Return the property info of data-list selection
     * @return the selection property info
     */
    public PropertyInfo getSourceInfo() {
        return sourceInfo;
    }
    
    /**
     * Bind to an UIModel property, as well as data-list.
     * @param ctx
     * @param target
     */
    public void bind(PageContext ctx, String target) throws Exception {
        // The base bind runs first. If it throws, for example on a missing action method, no
        // source listener is added.
        super.bind(ctx, target);
        if (source!=null && source.trim().length()>0) {
            sourceInfo = new PropertyInfo(ctx.getUIModel(), source);
            sourceListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    PropertyChangeListener pcl = getPropertyChangeListener();
                    if (pcl!=null) {
                        // Source-list changes arrive as DependPropertyChangeEvent, the same type
                        // as dependency changes, so the listener cannot tell them apart by type.
                        pcl.propertyChange(new DependPropertyChangeEvent(e));
                    }
                }
            };
            ctx.getBindingContext().addPropertyChangeListener(sourceInfo.getProperty(), sourceListener);
        }
    }
    
    /**
     * Detach from property binding
     * 
     * @param ctx the binding context for detachment
     */
    public void unbind(PageContext ctx) {
        super.unbind(ctx);
        // Non-null only when bind was given a non-blank source.
        if (this.sourceInfo!=null) {
            ctx.getBindingContext().removePropertyChangeListener(sourceInfo.getProperty(), sourceListener); 
        }
        this.sourceInfo = null;
        this.sourceListener = null;
    }
    
    public static class SourcePropertyChangeEvent extends PropertyChangeEvent {
        public SourcePropertyChangeEvent(PropertyChangeEvent e) {
            super(e.getSource(), e.getPropertyName(), e.getOldValue(), e.getNewValue());
        }
    }
}
