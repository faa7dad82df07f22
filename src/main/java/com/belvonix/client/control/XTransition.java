/*
 * A button whose click calls transition(String) on the page's UI model by reflection through
 * commons-beanutils, passing the button's name. bind stores the model after the inherited binding,
 * and any exception is shown in a message box.
 */
package com.belvonix.client.control;

import com.belvonix.client.PageContext;
import com.belvonix.client.util.MessageBox;

import java.awt.event.ActionEvent;

import org.apache.commons.beanutils.MethodUtils;

public class XTransition extends XButton {

    private Object source;
    
    public void bind(PageContext ctx) throws Exception {
        super.bind(ctx);
        source = ctx.getUIModel();
    }

    protected void onclick(ActionEvent e) {
        try {
            MethodUtils.invokeMethod(
                source, 
                "transition",
                new String[]{getName()}, 
                new Class[]{String.class});
        } catch (Exception ex) {
            MessageBox.err(ex, this);
        }
    }
}
