package com.belvonix.client.control;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * java.sql.Date或java.sql.Timestamp属性的Text组件
 */
public class XDate extends XText {
    
    private boolean isTimestamp;
    
    /**
     * Returns false if it is date,otherwise it is a Timestamp.
     */
    public boolean isTimestamp() {
        return isTimestamp;
    }
    
    /**
     * Sets false if it is date,otherwise it is a Timestamp. 
     */
    public void setTimestamp( boolean b ) {
        this.isTimestamp = b;
    }
    
    /**
     * The typed text is converted to a Date or Timestamp before it is stored in the property.
     */
    protected void onvalueChanged(PropertyInfo pif,String value) throws Exception {
        pif.setValue(convertValue(value));
    }

    protected Object getDisplayValue(PropertyInfo pif) throws Exception {
        if( pif == null ) {
            return null;
        }
        return pif.getValue();
    }

    /**
     * Date.valueOf needs yyyy-[m]m-[d]d text, and Timestamp.valueOf also needs a time part. Any
     * other text throws IllegalArgumentException.
     */
    private Object convertValue( String value ) {
        if( value == null ) {
            return null;
        }
        if( isTimestamp() ) {
            return Timestamp.valueOf( value );
        }
        return Date.valueOf( value );
    }
}
