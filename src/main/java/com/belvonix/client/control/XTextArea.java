/*
 * A multi-line text area inside a scroll pane, bound to a model property through a
 * DataControlProxy. The scroll pane is the control that gets bound and focused. Text, editability,
 * font, margin, wrapping and enabled state all belong to the inner JTextArea, and these accessors
 * forward to it. The model value is copied into the area on bind and on each property change.
 * Edited text is written back when focus is lost permanently: it is trimmed when auto-trim is on,
 * empty text is stored as null, and an unchanged value is skipped.
 */
package com.belvonix.client.control;

import com.belvonix.client.IDataControl;
import com.belvonix.client.PageContext;
import com.belvonix.client.util.MessageBox;
import com.belvonix.client.util.TextCase;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class XTextArea extends JScrollPane implements IDataControl {

    private DataControlProxy proxy;
    private TextDocument document;
    private JTextArea component;
    /**
     * These fields keep the last values passed to the inner area so the getters return what was
     * set.
     */
    private boolean lineWrap;
    private boolean wrapStyleWord;
    private boolean defaultFocus;
    
    public XTextArea() {
        proxy = new DataControlProxy(this);
        initComponents();
    }

    private void initComponents() {
        component = new JTextArea();
        document = new TextDocument(component);
        // The area starts with no case conversion; setTextCase can change that later.
        document.setTextCase(TextCase.NONE);
        component.setDocument(document);
        // Default 5-pixel top and left margin; setMargin falls back to the same insets when given
        // null.
        component.setMargin(new Insets(5,5,0,0));
        TextEventHandler handler = new TextEventHandler(component) {
            protected void onfocusLost(FocusEvent e) {
                super.onfocusLost(e);
                try {
                    if (!e.isTemporary()) {
                        XTextArea.this.fireValueChanged();
                    }
                } catch (Exception ex) {
                    MessageBox.err(ex, XTextArea.this);
                }
            }
        };
        handler.setAutoSelect(false);
        // This sets the scroll pane's preferred size, not the area's; the area sits in the
        // viewport and scrolls when its text is larger.
        setPreferredSize(new Dimension(100, 30));
        setViewportView(component);
    }
    
    public TextCase getTextCase() {
        return document.getTextCase();
    }

    public void setTextCase(TextCase textCase) {
        document.setTextCase(textCase);
    }

    public boolean isDefaultFocus() {
        return defaultFocus;
    }

    public void setDefaultFocus(boolean focus) {
        this.defaultFocus = focus;
    }
    
    public boolean isAutoTrimSpaces() {
        return document.isAutoTrimSpaces();
    }

    public void setAutoTrimSpaces(boolean b) {
        document.setAutoTrimSpaces(b);
    }

    public int getMaxlength() {
        return document.getMaxlength();
    }

    public void setMaxlength(int length) {
        document.setMaxlength(length);
    }

    public boolean isEditable() {
        return component.isEditable();
    }
    
    public void setEditable(boolean b) {
        component.setEditable(b);
    }
    
    public boolean isLineWrap() {
        return lineWrap;
    }

    public void setLineWrap(boolean lineWrap) {
        this.lineWrap = lineWrap;
        component.setLineWrap(lineWrap);
    }

    public boolean isWrapStyleWord() {
        return wrapStyleWord;
    }

    public void setWrapStyleWord(boolean wrapStyleWord) {
        this.wrapStyleWord = wrapStyleWord;
        component.setWrapStyleWord(wrapStyleWord);
    }

    /**
     * Disabled is the inverse of the inner area's enabled flag; the scroll pane's own enabled
     * state is left untouched.
     */
    public boolean isDisabled() {
        return !component.isEnabled();
    }
    
    public void setDisabled(boolean b) {
        component.setEnabled(!b);
    }
    
    public Font getTextFont() {
        return component.getFont();
    }
    
    public void setTextFont(Font f) {
        component.setFont(f);
    }
    
    public Insets getMargin() {
        return component.getMargin();
    }
    
    /**
     * A null margin restores the 5,5,0,0 default instead of removing the margin.
     */
    public void setMargin(Insets margin) {
        Insets pads = new Insets(5, 5, 0, 0);
        if (margin != null) {
            pads = margin;
        }
        component.setMargin(pads);
    }
    
    public void unbind(PageContext ctx) {
        proxy.unbind(ctx);
    }

    public void bind(PageContext ctx) throws Exception {
        if (isDefaultFocus()) {
            // The scroll pane, not the inner text area, is registered as the default focus
            // component.
            ctx.setDefaultFocusComponent(this);
        }
        proxy.bind(ctx, getName());
        updateComponentValue();
    }

    public String[] getDepends() {
        return proxy.getDepends();
    }

    public void setDepends(String[] arr) {
        proxy.setDepends(arr);
    }
    
    public String getOnvalueChange() {
        return proxy.getValueChangeAction().getMethodName();
    }

    public void setOnvalueChange(String command) {
        proxy.getValueChangeAction().setMethodName(command);
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        updateComponentValue();
    }

    public Component getComponent() {
        return this;
    }
    
    private void updateComponentValue() {
        Object ov = null;
        try {
            // If reading fails the error is shown and ov stays null, so the area is cleared.
            ov = proxy.getPropertyInfo().getValue();
        } catch (Exception ex) {
            MessageBox.err(ex, this);
        }
        component.setText((ov == null) ? "" : ov.toString());
    }
    
    private void fireValueChanged() {
        // A read-only area never writes back, even when focus leaves it.
        if (!component.isEditable()) {
            return;
        }
        String sv = component.getText();
        if (document.isAutoTrimSpaces()) {
            sv = sv.trim();
        }
        if ("".equals(sv)) {
            sv = null;
        }
        PropertyInfo pif = proxy.getPropertyInfo();
        if (pif == null) {
            return;
        }
        try {
            // The listener is removed during the write so this control is not refreshed from its
            // own change; finally puts it back. On failure the error is shown and the typed text
            // stays in place.
            proxy.uninstallPropertyListener();
            Object oldValue = pif.getValue();
            if (!proxy.isEqual(oldValue, sv)) {
                pif.setValue(sv);
                proxy.getValueChangeAction().invoke();
                proxy.firePropertyChange(pif.getProperty(), oldValue, sv);
            }
        } catch (Exception ex) {
            MessageBox.err(ex, this);
        } finally {
            proxy.installPropertyListener();
        }
    }

}
