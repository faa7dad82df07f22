package com.belvonix.client.control;

import com.belvonix.client.util.MessageBox;

import java.lang.reflect.Method;

import org.apache.commons.beanutils.MethodUtils;

/**
 * This class acts as a proxy for a named action method on a UI model object.
 * The method is invoked reflectively, optionally after a user confirmation.
 * 
 */
public class ActionProxy {
    private Object source;
    private String methodName;
    private String boundMethodName;
    private String confirmMessage;
    
    /**
     * Return the method name in UI model object
     * 
     * @return the method name
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * Set the method name in UI model object
     * 
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * Return the confirmation messages. When action is invoked,
     * message will pop up, and confirm should be made.
     * 
     * @return a confirmation message.
     */
    public String getConfirmMessage() {
        return confirmMessage;
    }

    /**
     * Set the confirmation message. When action is invoked,
     * message will pop up, and confirm should be made.
     * <p>
     * A null or empty message indicates no confirmation is needed.
     * 
     */
    public void setConfirmMessage(String message) {
        this.confirmMessage = message;
    }

    /**
     * Return the UI model object.
     * 
     */
    public Object getSource() {
        return source;
    }

    /**
     * Set the UI model object.
     * 
     */
    public void setSource(Object source) throws Exception {
        this.source = source;
        // The name is captured even when blank, so a blank name still binds the source and invoke
        // then returns null without asking for confirmation.
        this.boundMethodName = methodName;
        if (methodName==null || methodName.trim().length()<=0) {
            return;
        }
        // Only public methods, inherited ones included, are searched. A match is by name alone, so
        // any overload passes here. MethodUtils picks the overload from the argument types at
        // invoke time.
        Method[] methods = source.getClass().getMethods();
        for (Method m : methods) {
            if ( m.getName().equals(methodName) ) // avoid exact parameter type search
                return;
        }
        // Reached only for a non-blank name that no public method has. The source has already been
        // stored by this point.
        throw new Exception("Unable to find method '" + methodName + "' in object " + source.getClass().getName());
    }
    
    /**
     * Detach the action from UI model object.
     * 
     */
    public void detach() {
        boundMethodName = null;
    }
    
    /**
     * Invoke the action method.
     */
    public Object invoke() throws Exception {
        return invoke(new Object[0]);
    }
    
    /**
     * Invoke the action method. The parameters will be passed.
     */
    public Object invoke(Object[] args) throws Exception {
        if (source==null) {
            return null;
        }
        // After detach, or when bound with a blank name, invoke does nothing and never shows the
        // confirmation.
        if (boundMethodName==null || boundMethodName.trim().length()==0) 
            return null;
        // Defaults to true, so a null or blank message invokes at once.
        boolean confirm = true;
        if (confirmMessage!=null && confirmMessage.trim().length()>0) {
            confirm = MessageBox.confirm(confirmMessage);
        }
        if (confirm) {
            // Returns the method's result. Null also means cancelled or not bound, so callers
            // cannot tell these cases from a void or null result.
            return MethodUtils.invokeMethod(source, methodName, args);
        }
        return null;
    }
    
}
