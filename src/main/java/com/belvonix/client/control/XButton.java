/*
 * Button whose click invokes a named method through an ActionProxy against the page's UI model.
 * The proxy also holds the confirm message. bind registers the button as default focus or as the
 * default button when those flags are set, points the proxy at ctx.getUIModel() and installs the
 * disable-when-empty adapter. unbind detaches the proxy and uninstalls the adapter. Failures
 * during a click are shown in a message box and printed, not rethrown.
 */
package com.belvonix.client.control;

import com.belvonix.client.IActionControl;
import com.belvonix.client.PageContext;
import com.belvonix.client.control.adapter.DisabledWhenEmptyAdapter;
import com.belvonix.client.control.adapter.PropertyChangeAdapter;
import com.belvonix.client.util.MessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * 面板按钮项目
 */
public class XButton extends JButton implements IActionControl {
    
    /**
     * Built against this button in the constructor. The watched property name set through
     * setDisabledWhenEmpty is handed on when bind calls install(ctx).
     */
    private PropertyChangeAdapter whenEmptyAdapter;
    private ActionProxy actionProxy;
    private boolean defaultFocus;
    private boolean defaultFocusInWindow;
    
    public XButton() {
        this.whenEmptyAdapter = new DisabledWhenEmptyAdapter(this);
        this.actionProxy = new ActionProxy();
        // Every action event is routed to onclick, however it was fired.
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onclick(e);
            }
        });
    }
    
    /**
     * getter:disabledWhenEmpty
     */
    public String getDisabledWhenEmpty() {
        return whenEmptyAdapter.getProperty();
    }

    /**
     * setter:disabledWhenEmpty
     */
    public void setDisabledWhenEmpty(String property) {
        whenEmptyAdapter.setProperty(property);
    }
    
    public boolean isDefaultFocus() {
        return defaultFocus;
    }
    
    public void setDefaultFocus( boolean defaultFocus ) {
        this.defaultFocus = defaultFocus;
    }
    
    public boolean isDefaultFocusInWindow() {
        return defaultFocusInWindow;
    }
    
    public void setDefaultFocusInWindow(boolean b) {
        this.defaultFocusInWindow = b;
    }
    
    public String getConfirmMessage() {
        return actionProxy.getConfirmMessage();
    }
    
    public void setConfirmMessage(String message) {
        actionProxy.setConfirmMessage(message);
    }
    
    /**
     * 从容器中释放
     */
    public void unbind(PageContext ctx) {
        actionProxy.detach();
        whenEmptyAdapter.uninstall();
    }
    
    /**
     * 被容器绑定
     */
    public void bind(PageContext ctx) throws Exception {       
        if( isDefaultFocus() ) {
            ctx.setDefaultFocusComponent( this );
        }
        if( isDefaultFocusInWindow() ) {
            // This flag makes the button the context's default button, not a focus target.
            ctx.setDefaultButton(this);
        }
        // Sets the object on which the onclick method name will be invoked, so clicks need a prior
        // bind.
        actionProxy.setSource( ctx.getUIModel() );
        whenEmptyAdapter.install( ctx );
    }
    
    public String getOnclick() {
        return actionProxy.getMethodName();
    }
    
    public void setOnclick( String command ) {
        actionProxy.setMethodName(command);
    }
    
    /**
     * Catching here keeps action failures from escaping the Swing event thread. The user sees the
     * error through MessageBox, and the stack trace goes to standard error.
     */
    protected void onclick(ActionEvent e) {
        try {
            actionProxy.invoke();
        } catch(Exception ex) {
            MessageBox.err(ex,this);
            ex.printStackTrace();
        }
    }
    
    public String getText() {
        return super.getText();
    }
    
    public String getName() {
        return super.getName();
    }
    
    public boolean isEnabled() {
        return super.isEnabled();
    }
}
