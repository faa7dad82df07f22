/*
 * Text field whose document is a TextDocument tied to this field, and that document holds the text
 * case that is read and set here. A TextEventHandler on the field handles focus gained and lost
 * first, then forwards each event to the overridable onfocusGained and onfocusLost hooks, which do
 * nothing here.
 */
package com.belvonix.client.control;

import com.belvonix.client.util.TextCase;

import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class DefaultTextField extends JTextField {
    private TextDocument document;
    
    public DefaultTextField() {
        this.document = new TextDocument(this);
        super.setDocument(document);
        installListeners();
    }

    private void installListeners() {
        new TextEventHandler(this) {
            protected void onfocusLost(FocusEvent e) {
                super.onfocusLost(e);
                DefaultTextField.this.onfocusLost(e);
            }
            protected void onfocusGained(FocusEvent e) {
                super.onfocusGained(e);
                DefaultTextField.this.onfocusGained(e);
            }
        };
    }
    
    public TextCase getTextCase() {
        return document.getTextCase();
    }

    public void setTextCase(TextCase textCase) {
        document.setTextCase(textCase);
    }
    
    protected void onfocusGained(FocusEvent e) {
    }
    
    protected void onfocusLost(FocusEvent e) {
    }
}
