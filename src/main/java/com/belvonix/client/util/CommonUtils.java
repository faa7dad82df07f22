package com.belvonix.client.util;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;

public class CommonUtils {

    /**
     * Return a nested bean property ("city", "address.city"),
     * null where a bean on the path is null.
     */
    public static Object getProperty(Object bean, String name) {
        try {
            return PropertyUtils.getNestedProperty(bean, name);
        } catch (NestedNullException ex) {
            return null;
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Evaluate a label expression, a nested property path, as text.
     * @return the property's value as text, or null
     */
    public static String eval(Object bean, String expression) {
        Object value = getProperty(bean, expression);
        return value == null ? null : value.toString();
    }
}
