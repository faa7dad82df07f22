/*
 * Combo box bound to a bean property. Its items come either from a separate source property or
 * from the bound property itself. Items load lazily whenever the list is empty and are wrapped in
 * Item objects that keep the original bean and render it through an optional label expression. The
 * selection is matched to the property value with equals. User choices go back to the bean from
 * item-state and popup-close events, with the proxy listener paused during each write. A cancelled
 * popup restores the previous selection, and dependency change events clear the list so that it
 * reloads.
 */
package com.belvonix.client.control;

import com.belvonix.client.IListControl;
import com.belvonix.client.PageContext;
import com.belvonix.client.control.adapter.DisabledWhenEmptyAdapter;
import com.belvonix.client.control.adapter.PropertyChangeAdapter;
import com.belvonix.client.util.CommonUtils;
import com.belvonix.client.util.MessageBox;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;

/**
 * 数据源属性可以是当前JavaBean的Property(只要是Collection或数组的类型),也可以是
 * Page的定义实例名.
 */
public class XCombo extends JComboBox implements IListControl {
    
    private ListDataProxy proxy;
    private PropertyChangeAdapter emptyAdapter;
    /**
     * Evaluated on each item bean by CommonUtils.eval to give its display text; when null or
     * blank, the bean's toString is used.
     */
    private String labelExpression;
    /**
     * When non-null, a leading EmptyItem with this title is added whose source is null, so the
     * user can pick null.
     */
    private String emptyItem;
    private boolean defaultFocus;
    
    public XCombo() {
        this.proxy = new ListDataProxy(this);
        this.emptyAdapter = new DisabledWhenEmptyAdapter(this);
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
     * Returns the labelExpression.
     * @return the label expression
     */
    public String getLabelExpression() {
        return labelExpression;
    }

    /**
     * Sets the labelExpression.
     * @param property the label expression
     */
    public void setLabelExpression(String property) {
        this.labelExpression = property;
    }
    
    /**
     * getter:disabledWhenEmpty
     */
    public String getDisabledWhenEmpty() {
        return emptyAdapter.getProperty();
    }

    /**
     * setter:disabledWhenEmpty
     */
    public void setDisabledWhenEmpty(String property) {
        emptyAdapter.setProperty(property);
    }
    
    /**
     * Returns the text for the empty item.
     */
    public String getEmptyItem() {
        return emptyItem;
    }

    /**
     * Set the text for the empty item.
     */
    public void setEmptyItem( String s ) {
        emptyItem = s;
    }
    
    /**
     * 从容器中释放
     * @params	容器
     * @see IBoundControl
     */
    public void unbind(PageContext ctx) {
        proxy.unbind(ctx);
        emptyAdapter.uninstall();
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
        emptyAdapter.install( ctx );
        // With a separate source, clearing the items makes updateValue load fresh data. Without
        // one, any existing items are kept.
        if( proxy.getSourceInfo() != null ) {
            removeAllItems();
        }
        updateValue();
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
        // A dependency change clears the list so updateValue reloads it. Other events only
        // reselect.
        if ( evt instanceof DataControlProxy.DependPropertyChangeEvent ) {
            removeAllItems();
        }
        updateValue();
    }
    
    /**
     * Returns the control component.
     */
    public Component getComponent() {
        return this;
    }
    
    public String getSource() {
        return proxy.getSource();
    }
    
    public void setSource( String name ) {
        proxy.setSource(name);
    }
    
    private void updateValue() {
    	// Items load only when none are present, so a list that is already filled is not reloaded
    	// here.
    	if( getItemCount() == 0) {//load items while the combo is empty
    		loadItems();
    	}
        Object value = null;
        try {
            if( proxy.getPropertyInfo() != null ) {
                value = proxy.getPropertyInfo().getValue();
            }
        } catch( Exception ex ) {
            MessageBox.err(ex, this);
        }
        // indexOf returns -1 when nothing matches, which clears the selection. A null value also
        // gives -1 even when an EmptyItem exists, because null.equals throws and indexOf swallows
        // the exception.
        setSelectedIndex(indexOf(value));
    }
    
    /**
     * Compares the property value with each item's source bean using the value's equals, and
     * expects every entry to be an Item.
     */
    private int indexOf( Object o ) {
        for ( int i=0; i < getItemCount(); i++ ) {
            Item oi = (Item)getItemAt(i);
            boolean b = false;
            try {
                b = o.equals(oi.getSource());
            } catch ( Exception ign ) {
            }
            if( b ) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Set while items are being added. Adding to an empty JComboBox with its default model selects
     * the first item and fires a SELECTED event. This flag stops modifyBeanValue from writing that
     * automatic pick to the bean.
     */
    private boolean isLoadingItems = false;
    
    private void loadItems() {
        try {
            isLoadingItems = true;
            List<Object> collection = new ArrayList<>();
            // With a source property, that property supplies the items; otherwise the bound
            // property itself must hold the list.
            if( proxy.getSourceInfo() != null ) {
                loadItems( proxy.getSourceInfo(), collection );
            } else {
                loadItems( proxy.getPropertyInfo(), collection );
            }
            if( emptyItem != null ) {
                addItem(new EmptyItem(emptyItem));
            }
            Iterator itr = collection.iterator();
            while( itr.hasNext() ) {
                Item item = new Item(itr.next(),labelExpression);
                addItem(item);
            }
        } catch ( Exception ex ) {
            // Reading the collection happens before anything is added, so a read failure leaves
            // the list empty and the next updateValue tries again.
            MessageBox.warn(ex,this);
        } finally {
            isLoadingItems = false;
        }
    }
    
    /**
     * 通过propertyInfo获取属性值并加入collectionBag
     * @param	propertyInfo 数据属性包装器
     * @param 	collectionBag 收集列表项目的集合
     */
    protected void loadItems( PropertyInfo propertyInfo, List<Object> collectionBag ) throws Exception {
        // A null value gives no items. Collections are copied in iteration order, and arrays are
        // read as Object[].
        Object value = propertyInfo.getValue();
        if( value == null ) {
            return;
        }
        if ( value instanceof Collection ) {
            Iterator itr = ((Collection) value).iterator();
            while ( itr.hasNext() ) {
                collectionBag.add(itr.next());
            }
        } else if (value.getClass().isArray()) {
            Object[] arr = (Object[]) value;
            for ( int i=0; i < arr.length; i++ ) {
                collectionBag.add(arr[i]);
            }
        } else {
            // Any other value type is an error, which loadItems() reports as a warning.
            throw new Exception("property '" + propertyInfo.getProperty() + "' is not an array or collection type");
        }
    }
    
    private void modifyBeanValue() {
        // Skips the automatic selections that occur while items are being added.
        if( isLoadingItems ) {
            return;
        }
        PropertyInfo pif = proxy.getPropertyInfo();
        if( pif == null ) {
            return;
        }
        try {
            // Pausing the listener keeps this write from coming back to the control as a property
            // change; the finally block restores it.
            proxy.uninstallPropertyListener();
            Item item = (Item)getSelectedItem();
            // Choosing the EmptyItem, or having no selection, writes null.
            Object newValue = item != null ? item.getSource(): null;
            Object oldValue = pif.getValue();
            pif.setValue( newValue );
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
    
    public boolean isEnabled() {
        return super.isEnabled();
    }
    
    protected void fireItemStateChanged(ItemEvent e) {
        super.fireItemStateChanged(e);
        // Selections made while the popup is open are not written here;
        // firePopupMenuWillBecomeInvisible writes the final one when the popup closes.
        if( e.getStateChange() == ItemEvent.SELECTED ) {
            if( isPopupVisible() == false ) {
                modifyBeanValue();
            }
        }
    }

    public void firePopupMenuWillBecomeInvisible() {
        super.firePopupMenuWillBecomeInvisible();
        // Writes the choice on close unless firePopupMenuCanceled has set popupCancelled since the
        // popup opened.
        if( popupCancelled == false ) {
            modifyBeanValue();
        }
    }
    private boolean popupCancelled = false;
    public void firePopupMenuWillBecomeVisible() {
        popupCancelled = false;
        // Saves the selection from before the popup opened so that a cancel can restore it.
        putClientProperty("OldValue",getSelectedItem());
        super.firePopupMenuWillBecomeVisible();
    }

    public void firePopupMenuCanceled() {
        popupCancelled = true;
        super.firePopupMenuCanceled();
        // Puts back the item that was saved when the popup opened.
        setSelectedItem( getClientProperty("OldValue") );
    }
    
    /**
     * List entry wrapping one bean: getSource returns the bean to write into the property, and
     * toString gives the text the combo shows.
     */
    public static class Item {
        Object bean;
        String expression;
        Item( Object bean, String expression ) {
            this.bean = bean;
            this.expression = expression;
        }
        public Object getSource() {
            return this.bean;
        }
        public String toString() {
            Object ov = null;
            if( bean != null ){
                if( expression != null && expression.trim().length() > 0 ) {
                    ov = CommonUtils.eval(bean,expression);
                } else {
                    ov = bean.toString();
                }
            }
            // A null bean, or an expression that evaluates to null, is shown as "(NULL)".
            return ov != null ? ov.toString(): "(NULL)";
        }
    }
    
    /**
     * Placeholder entry that stands for null. Its source is always null, and it shows its title,
     * or an empty string when the title is null.
     */
    public static class EmptyItem extends Item {
        private String title;
        EmptyItem(String title) {
            super(null,null);
            this.title = title;
        }
        
        public String toString() {
            return title != null ? title: "";
        }
        
        public Object getSource() {
            return null;
        }
    }
}
