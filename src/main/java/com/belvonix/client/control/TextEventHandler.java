/*
 * Gives a text component visible focus feedback. On focus gain it saves the current text and
 * background as client properties, tints the background and can select all the text. On focus loss
 * it restores the saved background.
 */
package com.belvonix.client.control;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/**
 * 文本组件焦点事件处理器
 */
class TextEventHandler {
    
    private Color focusBgcolor = new Color(247,247,209);
    private boolean autoSelect = true;
    private JTextComponent component;
    
    TextEventHandler( JTextComponent jtc ) {
        this.component = jtc;
        component.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                onfocusGained(e);
            }
            public void focusLost(FocusEvent e) {
                onfocusLost(e);
            }
        });
    }
    
    public boolean isAutoSelect() {
        return autoSelect;
    }
    
    public void setAutoSelect(boolean b) {
        autoSelect = b;
    }
    
    protected void onfocusGained(FocusEvent e) {
        // Only OldBackground is read back in this class, in onfocusLost.
        component.putClientProperty("OldValue",component.getText());
        component.putClientProperty("OldBackground",component.getBackground());
        component.setBackground(focusBgcolor);
        if( autoSelect ) {
            component.selectAll();
        }
    }
    
    protected void onfocusLost(FocusEvent e) {
        // Relies on onfocusGained having stored OldBackground first. If that property is absent,
        // getClientProperty gives null and the background is set to null.
        component.setBackground((Color)getProperty("OldBackground"));
    }
    
    protected Object getProperty( String name ) {
        return component.getClientProperty(name);
    }
}
