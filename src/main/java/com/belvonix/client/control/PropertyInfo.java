/*
 * Wraps a bean and a property path so controls can read, write and type that property through
 * Commons BeanUtils nested access, with dotted paths such as a.b. The no-argument getValue returns
 * null when an intermediate bean on the path is null. The overload that takes a path lets that
 * case through as an exception.
 */
package com.belvonix.client.control;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * java bean属性的包装器
 */
public class PropertyInfo {
    private Object source;
    private String property;
    
    /**
     * Both checks throw NullPointerException, and a property made only of whitespace counts as
     * missing.
     */
    public PropertyInfo(Object source, String property) {
        if( source == null ) {
            throw new NullPointerException( "PropertyInfo requires a 'source' argument" );
        }
        if ( property == null || property.trim().length()==0 ) {
            throw new NullPointerException( "PropertyInfo requires a 'property' argument" );
        }
        this.source = source;
        this.property = property;
    }
    
    public Object getSource() {
        return source;
    }
    
    public String getProperty() {
        return property;
    }
    
    public Object getValue() throws Exception {
        try {
            return PropertyUtils.getNestedProperty(source, property);
        } catch ( NestedNullException nne ) {
            return null;
        }
    }
    
    /**
     * Reads a different path on the same source. Unlike getValue(), a null intermediate bean here
     * raises NestedNullException instead of returning null.
     */
    public Object getValue( String property ) throws Exception {
        return PropertyUtils.getNestedProperty(source, property);
    }
    
    /**
     * Any failure while resolving the type becomes null, so callers must treat null as an unknown
     * type.
     */
    public Class getValueType() {
        try {
            return PropertyUtils.getPropertyType(source, property);
        } catch ( Exception ex ) {
            return null;
        }
    }
    
    public void setValue( Object value ) throws Exception {
        PropertyUtils.setNestedProperty(source, property, value);
    }
    
    public void setValue( String property, Object value ) throws Exception {
        PropertyUtils.setNestedProperty(source, property, value);
    }
}
