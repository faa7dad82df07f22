/*
 * A single-line text field bound to a model property through a DataControlProxy. The model value
 * is shown on bind and on each property change. The user's text is written back only when focus is
 * lost permanently. Before the write the text is trimmed if auto-trim is on, and empty text
 * becomes null. An unchanged value is skipped; otherwise the text is stored, the onvalueChange
 * action runs, and a property change is fired. The TextDocument holds the case, trimming and
 * max-length settings.
 */
package com.belvonix.client.control;

import com.belvonix.client.IDataControl;
import com.belvonix.client.PageContext;
import com.belvonix.client.util.MessageBox;
import com.belvonix.client.util.TextCase;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JTextField;

public class XText extends JTextField implements IDataControl {

    private DataControlProxy proxy;
    private TextDocument document;
    private boolean defaultFocus;
    
    public XText() {
        proxy = new DataControlProxy(this);
        document = new TextDocument(this);
        defaultFocus = false;
        // The document is built with this field and installed here, so the case, trim and
        // max-length accessors act on the document the field actually edits.
        super.setDocument(document);
        new TextEventHandler(this) {
            protected void onfocusLost(FocusEvent e) {
                super.onfocusLost(e);
                try {
                    // A temporary focus loss, such as switching to another window, does not commit
                    // the text.
                    if (!e.isTemporary()) {
                        XText.this.fireValueChanged();
                    }
                } catch (Exception ex) {
                    MessageBox.err(ex, XText.this);
                }
            }
        };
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

    public void unbind(PageContext ctx) {
        proxy.unbind(ctx);
    }

    public void bind(PageContext ctx) throws Exception {
        if (defaultFocus) {
            ctx.setDefaultFocusComponent(this);
        }
        proxy.bind(ctx, getName());
        updateValue();
    }
    
    public void refresh() throws Exception {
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
        updateValue();
    }

    public Component getComponent() {
        return this;
    }
    
    private void fireValueChanged() {
        if (!isEditable()) {
            return;
        }
        // With auto-trim on, "  abc " is stored as "abc", and text of only spaces becomes "" and
        // then null, so a cleared field stores null.
        String sv = getText();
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
        // hasCommit is set once onvalueChanged succeeds. Only a failure before that point restores
        // the text from the "OldValue" client property, or "" when it is absent. A failure in the
        // action or the event keeps the committed text.
        boolean hasCommit = false;
        try {
            proxy.uninstallPropertyListener();
            Object oldValue = pif.getValue();
            if (!proxy.isEqual(oldValue, sv)) {
                onvalueChanged(pif, sv);
                hasCommit = true;
                proxy.getValueChangeAction().invoke();
                proxy.firePropertyChange(pif.getProperty(), oldValue, sv);
            }
        } catch (Exception ex) {
            MessageBox.err(ex, this);
            if (!hasCommit) {
                Object oldTextValue = this.getClientProperty("OldValue");
                this.setText((oldTextValue != null) ? oldTextValue.toString() : "");
            }
        } finally {
            proxy.installPropertyListener();
        }
    }
    
    /**
     * Protected so a subclass can store a converted value; by default the string, or null, is
     * stored unchanged.
     */
    protected void onvalueChanged(PropertyInfo propertyInfo, String value)
        throws Exception {
        propertyInfo.setValue(value);
    }
    
    private void updateValue() {
        try {
            // Clearing first means that if getDisplayValue throws, the field shows empty text
            // rather than the previous value.
            this.setText("");
            Object ov = getDisplayValue(proxy.getPropertyInfo());
            this.setText(ov == null ? "" : ov.toString());
        } catch (Exception ex) {
            MessageBox.err(ex, this);
        }
    }
    
    /**
     * An unbound control has no PropertyInfo and gets null, which updateValue shows as empty text.
     */
    protected Object getDisplayValue(PropertyInfo pif)
        throws Exception {
        if (pif == null) {
            return null;
        }
        return pif.getValue();
    }
    
    public boolean isEditable() {
        return super.isEditable();
    }
    
    public boolean isEnabled() {
        return super.isEnabled();
    }
    
    public String getName() {
        return super.getName();
    }

}
