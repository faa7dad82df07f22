/*
 * A password field bound to a model property: on bind and on each property change it shows the
 * property's value, and when it loses focus permanently it writes the typed text back. The write
 * mutes the proxy's property listener so the field's own update does not come back into
 * propertyChange, and it only changes anything when the text differs from the stored value.
 */
package com.belvonix.client.control;

import com.belvonix.client.IDataControl;
import com.belvonix.client.PageContext;
import com.belvonix.client.util.MessageBox;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JPasswordField;

public class XPassword extends JPasswordField implements IDataControl {
    private DataControlProxy proxy = new DataControlProxy(this);
    private boolean defaultFocus;

    public XPassword() {
        this.setFont(Font.decode("Courier-Plain-11"));

        this.setText("");
        // The handler writes the value on focus loss; a temporary loss, such as moving to another
        // window, writes nothing.
        new TextEventHandler(this) {
            protected void onfocusLost(FocusEvent e) {
                super.onfocusLost(e);
                try {
                    if (e.isTemporary() == false) {
                        fireValueChanged();
                    }
                } catch (Exception ex) {
                    MessageBox.err(ex, XPassword.this);
                }
            }
        };
    }

    public boolean isDefaultFocus() {
        return defaultFocus;
    }

    public void setDefaultFocus(boolean focus) {
        defaultFocus = focus;
    }

    public void unbind(PageContext ctx) {
        proxy.unbind(ctx);
    }

    public void bind(PageContext ctx) throws Exception {
        if (isDefaultFocus()) {
            ctx.setDefaultFocusComponent(this);
        }
        proxy.bind(ctx, this.getName());
        // Loads the initial value; propertyChange does not read its event argument, so null is
        // accepted.
        propertyChange(null);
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
      
     public void setOnvalueChange(String method) {
          proxy.getValueChangeAction().setMethodName(method);
     }
     
    /**
     * If reading the value fails, the error is shown and the field is cleared because ov stays
     * null.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        Object ov = null;
        try {
            ov = proxy.getPropertyInfo().getValue();
        } catch (Exception ex) {
            MessageBox.err(ex, this);
        }
        setText((ov == null) ? "" : ov.toString());
    }
    
    public Component getComponent() {
        return this;
    }

    /**
     * A field that is not editable writes nothing; an empty field is stored as null; an unbound
     * field with no PropertyInfo also returns without writing.
     */
    private void fireValueChanged() {
        if (this.isEditable() == false) {
            return;
        }

        String sv = String.valueOf(this.getPassword());
        if ("".equals(sv)) {
            sv = null;
        }

        PropertyInfo pif = proxy.getPropertyInfo();
        if (pif == null) {
            return;
        }

        try {
            // The listener is removed before the write and always put back in finally, even when
            // the write or the action fails.
            proxy.uninstallPropertyListener();

            Object oldValue = pif.getValue();
            // Order when the value changed: write it, run the value-change action, then fire the
            // change with the old and new values.
            if (proxy.isEqual(oldValue, sv) == false) {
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
