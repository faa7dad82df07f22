/*
 * Binds a checkbox to a bean property in one of two modes. With no value set, the box is selected
 * when the property's text is "true", and toggling writes the selected state as a Boolean. With
 * value set, the property is a String array: the box is selected when the array contains value,
 * and toggling adds value to or removes it from the array. The bean is read on bind and on each
 * property change event, and written from fireItemStateChanged through the DataControlProxy, whose
 * listener is paused for the write.
 */
package com.belvonix.client.control;

import com.belvonix.client.IDataControl;
import com.belvonix.client.PageContext;
import com.belvonix.client.util.MessageBox;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * 数据源属性可以是boolean,string[]或者任何java对象类型(对象类型用于判定是否被选中),
 * 当数据控件value被指定时,数据源属性的类型必须是string[].
 */
public class XCheckBox extends JCheckBox implements IDataControl {
    
    private DataControlProxy proxy;
    /**
     * Null selects boolean mode. Any other value switches to array-membership mode.
     */
    private String value;
    private boolean defaultFocus;
    
    public XCheckBox() {
        this.proxy = new DataControlProxy(this);
    }
    
    /**
     * 获取界面控件获取焦点时是否默认获取焦点
     */
    public boolean isDefaultFocus() {
        return defaultFocus;
    }
    
    /**
     * 设置界面控件获取焦点时是否默认获取焦点
     */
    public void setDefaultFocus( boolean focus ) {
        this.defaultFocus = focus;
    }
    
    /**
     * 获取数据控件的值
     */
    public String getValue() {
        return value;
    }

    /**
     * 设置数据控件的值
     */
    public void setValue(String value) {
        this.value = value;
    }
    
    /**
     * 从容器中释放
     * @params	容器
     * @see IBoundControl
     */
    public void unbind(PageContext ctx) {
        proxy.unbind(ctx);
    }
    
    /**
     * 被容器绑定
     * @params	容器
     * @see IBoundControl
     */
    public void bind(PageContext ctx) throws Exception {
        if( isDefaultFocus() ) {
            ctx.setDefaultFocusComponent( this );
        }
        proxy.bind( ctx, getName() );
        // Syncs the box from the bean right after the proxy is bound, so the initial state matches
        // the property.
        updateComponentValue();
    }
    
    /**
     * 更新控件的值依赖的依赖项目
     */
    public String[] getDepends() {
        return proxy.getDepends();
    }
    
    public void setDepends( String[] arr ) {
        proxy.setDepends( arr );
    }
    
    public String getOnvalueChange() {
        return proxy.getValueChangeAction().getMethodName();
    }

    public void setOnvalueChange( String command ) {
        proxy.getValueChangeAction().setMethodName(command);
    }
    
    /**
     * 数据控件对于值改变的监听
     */
    public void propertyChange(PropertyChangeEvent evt) {
        updateComponentValue();
    }
    
    /**
     * Returns the control component.
     */
    public Component getComponent() {
        return this;
    }
    
    private void updateComponentValue() {
        // A read failure is reported, leaves ov null and so clears the box.
        Object ov = null;
        try {
            ov = proxy.getPropertyInfo().getValue();
        } catch( Exception ex ) {
            MessageBox.err(ex, this);
        }
        if( ov == null ) {
            setSelected(false);
        } else {
            if( value != null) {
                boolean hasMatch = false;
                // In array mode the property value must be an Object array; this cast sits outside
                // the try.
                Object[] arr = (Object[])ov;
                for( int i=0; i < arr.length; i++ ) {
                    if( value.equals(arr[i]) ) {
                        hasMatch = true;
                        break;
                    }
                }
                setSelected(hasMatch);
            } else {
                // Compares text, so Boolean.TRUE and the string "true" both select, while "TRUE"
                // or 1 do not.
                setSelected("true".equals(ov.toString()));
            }
        }
    }
    
    protected void fireItemStateChanged(ItemEvent e) {
        super.fireItemStateChanged(e);
        PropertyInfo pif = proxy.getPropertyInfo();
        if( pif == null ) {
            return;
        }
        Object newValue = null;
        if( value == null ) {
            newValue = isSelected();
        } else {
            Class type = pif.getValueType();
            // Gives up without writing when the property type cannot be resolved.
            if( type == null ) {
                return;
            }
            String[] arr = null;
            try {
                arr = (String[])pif.getValue();
            } catch ( Exception ex ) {
                MessageBox.err(ex,this);
            }
            if( arr == null ) {
                arr = new String[0];
            }
            // Rebuilds the array without value, then appends it when selecting. For example, with
            // {"A","B"} and value "B", checking gives {"A","B"} and unchecking gives {"A"}.
            // Repeated copies of value collapse into one.
            List<String> selections = new ArrayList<>();
            for( int i=0; i < arr.length; i++ ) {
                if( value.equals( arr[i] ) == false ) {
                    selections.add( arr[i] );
                }
            }
            if( e.getStateChange() == ItemEvent.SELECTED ) {
                selections.add( value );
            }
            newValue = selections.toArray(new String[0]);
        }
        try {
            // The proxy's listener is removed around the write so that this control's own change
            // does not come back to it through propertyChange. The finally block restores the
            // listener even when setValue or the action throws.
            proxy.uninstallPropertyListener();
            // Read before the write so the change event carries both the old and the new value.
            Object oldValue = pif.getValue();
            pif.setValue(newValue);
            proxy.getValueChangeAction().invoke();
            proxy.firePropertyChange(pif.getProperty(),oldValue,newValue);
        } catch( Exception ex ) {
            MessageBox.err(ex,this);
        } finally {
            proxy.installPropertyListener();
        }
    }
    
    public String getName() {
        return super.getName();
    }
    
    public String getText() {
        return super.getText();
    }
    
    public boolean isEnabled() {
        return super.isEnabled();
    }
}
