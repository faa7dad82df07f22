/*
 * Filters every insert into a Swing text component: the incoming string is cut to the length limit
 * and converted to the chosen case before PlainDocument stores it. The document keeps a reference
 * to its component so that a case change can reapply itself by resetting the component's text.
 */
package com.belvonix.client.control;

import com.belvonix.client.util.TextCase;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * 文本组件内容过滤器,可以设定文本的大小写,默认设置成大写.
 */
public class TextDocument extends PlainDocument {
    
    private TextCase textCase = TextCase.UPPER;
    private JTextComponent component;
    private boolean autoTrimSpaces;
    /**
     * Zero or less means no length limit.
     */
    private int maxlength;
    
    public TextDocument( JTextComponent component ) {
        this.component = component;
        this.autoTrimSpaces = true;
        this.maxlength = 0;
    }
    
    public TextCase getTextCase() {
        return textCase;
    }
    
    public void setTextCase(TextCase textCase) {
        this.textCase = textCase;
        // Setting the component's own text again sends the current content back through
        // insertString, so existing text takes the new case.
        component.setText(component.getText());
    }
    
    public boolean isAutoTrimSpaces() {
        return autoTrimSpaces;
    }
    
    public void setAutoTrimSpaces(boolean b) {
        autoTrimSpaces = b;
    }
    
    public int getMaxlength() {
        return maxlength;
    }
    
    public void setMaxlength(int length) {
        this.maxlength = length;
    }
    
    public void insertString(int offs, String str, AttributeSet attr) throws BadLocationException {
        super.insertString(offs,convertText(str),attr);
    }
    
    private String convertText( String str ) {        
        //输入字符个数控制
        int maxlen = getMaxlength();
        StringBuffer sb = new StringBuffer();
        char[] chars = str.toCharArray();
        for ( int i=0; i < chars.length; i++ ) {
            // Stops once the existing length plus the characters already taken reaches the limit.
            // For example, with maxlength 5 and 3 characters present, inserting "abcd" keeps only
            // "ab" (cases may change).
            if( maxlen > 0 && getLength() + i >= maxlen ) {
                break;
            }
            char ch = chars[i];
            //大小写处理
            if( TextCase.UPPER.equals(textCase) ) {
                sb.append(Character.toUpperCase(ch));
            } else if( TextCase.LOWER.equals(textCase) ) {
                sb.append(Character.toLowerCase(ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
