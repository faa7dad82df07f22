/*
 * Combo whose items are the constants of the bound property's enum type, in declaration order. A
 * type that is not an enum throws, and a type that cannot be resolved yields no items.
 */
package com.belvonix.client.control;

import java.util.List;

/**
 * 根据枚举对象值来产生相应的Combo
 */
public class XComboEnum extends XCombo {
    
    protected void loadItems( PropertyInfo propertyInfo, List<Object> collectionBag ) throws Exception {
        Class valueType = propertyInfo.getValueType();
        if( valueType != null ) {
            if( valueType.isEnum() == false) {
                throw new IllegalStateException("property '" + propertyInfo.getProperty() + "' is not an enum type");
            }
            Object[] items = valueType.getEnumConstants();
            for ( int i=0; i < items.length; i++ ) {
                collectionBag.add(items[i]);
            }
        }
    }
}
