/*
 * Panel that shows a Component taken from the UI model. On bind it clears itself and adds the
 * Component found at the property path given by its own name; BorderLayout places it in the
 * center. The constructor fixes the layout through super.setLayout, and later setLayout calls are
 * ignored. unbind does nothing.
 */
package com.belvonix.client.control;

import com.belvonix.client.IBoundControl;
import com.belvonix.client.PageContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * 数据JavaBean属性必须是可以被加入容器的Component
 */
public class XComponent extends XPanel implements IBoundControl {
    
    public XComponent() {
        super.setLayout(new BorderLayout());
        setPreferredSize(new Dimension(100,30));
    }
    
    /**
     * 该容器只采用BorderLayout布局,这里不能对其Layout进行修改
     */
    public void setLayout( LayoutManager mgr ) {
        //nothing
    }
    
    /**
     * 从容器中释放
     * @params	容器
     * @see IBoundControl
     */
    public void unbind(PageContext ctx) {
    }
    
    /**
     * 被容器绑定
     * @params	容器
     * @see IBoundControl
     */
    public void bind( PageContext ctx ) throws Exception {
        removeAll();
        String name = getName();
        if( name != null && name.trim().length() > 0) {
            PropertyInfo pif = new PropertyInfo( ctx.getUIModel(), name );
            // The value must be a Component. A null intermediate bean on the path gives null, and
            // then nothing is added.
            Component comp = (Component)pif.getValue();
            if( comp != null ) {
                add(comp);
            }
        }
    }
}
