/*
 * Shows a Swing list whose rows wrap each source object in an ItemContext, so row equality follows
 * the wrapped object and each label comes from evaluating the model's label expression on it. When
 * a selection settles, the value field gets one wrapper, or an array of wrappers in
 * multiple-interval mode, and that value is passed to the onselect hook. getRealValue unwraps
 * them. The internal Model installed by the constructor cannot be replaced, because setModel is
 * overridden to do nothing.
 */
package com.belvonix.client.control;

import com.belvonix.client.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DefaultList extends JList {
    private Object value;
    
    public DefaultList() {
        super.setModel(new Model());
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                onselectionChanged(e);
            }
        });
    }
    
    /**
     * Left empty so callers cannot swap out the internal Model; the constructor goes through
     * super.setModel to install it.
     */
    public void setModel(ListModel model) {
    }
    
    private void onselectionChanged(ListSelectionEvent e) {
        // Skips the intermediate events sent while a selection is still being adjusted, so
        // onselect runs once for each settled selection.
        if (e.getValueIsAdjusting()) {
            return;
        }
        // In multiple-interval mode value becomes an Object[] of ItemContext wrappers; otherwise
        // it is a single wrapper, or null when nothing is selected.
        if (getSelectionMode()==ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
            value = getSelectedValues();
        }
        else {
            value = getSelectedValue();
        }
        onselect(value);
    }
    
    /**
     * Get selected value
     */
    public Object getValue() {
        return value;
    }
    
    /**
     * Get selected real value (the non-proxy being wrapped as item)
     */
    public Object getRealValue() {
        if (value==null) 
            return null;
        // Builds a new array of sources, e.g. selected wrappers around A and B give {A, B}; each
        // element is cast to ItemContext, so value must come from this list's model.
        if (value instanceof Object[]) {
            Object[] values = (Object[])value;
            Object[] newValues = new Object[values.length];
            for (int i=0; i<newValues.length; i++) {
                newValues[i] = ((ItemContext)values[i]).getSource();
            }
            return newValues;
        }
        else {
            return ((ItemContext)value).getSource();
        }
    }
    
    /**
     * Subclass hook, called with the same object just stored in value.
     */
    protected void onselect(Object value) {
        
    }

    /**
     * This class is internal model for list.
     * 
     */
    public static class Model extends AbstractListModel {
        private List<ItemContext> data;
        /**
         * Read by every ItemContext.toString to build the label shown for its row.
         */
        private String labelExpression;

        public Model() {
            this.data = new ArrayList<ItemContext>();
        }
        
        /**
         * Accepts a Collection, an Iterator or an Object[]; null or any other type leaves the
         * model empty. Rows equal by ItemContext.equals are dropped, so [A, B, A] gives two rows,
         * while every null source is kept because a null wrapper equals nothing.
         */
        public void setData(Object data) {
            this.data.clear();
            Iterator items = null;
            if (data!=null) {
                if (data instanceof Collection)
                    items = ((Collection)data).iterator();
                else if (data instanceof Iterator)
                    items = (Iterator)data;
                else if (data instanceof Object[])
                    items = Arrays.asList((Object[])data).iterator();
            }
            if (items!=null) {
                while (items.hasNext()) {
                    Object itemSource = items.next();
                    ItemContext ic = new ItemContext(this, itemSource); 
                    if (!this.data.contains(ic)) {
                        this.data.add(ic);
                    }
                }
            }
            // Tells listeners that the whole list may have changed, since the old rows were
            // cleared first.
            fireContentsChanged(this.data, 0, this.data.size());
        }
        
        public int getSize() {
            return data.size();
        }
    
        /**
         * Returns the wrapper, which JList renders through its toString.
         */
        public Object getElementAt(int index) {
            return data.get(index);
        }
        
        public Object getItemAt(int index) {
            return data.get(index).getSource();
        }
        
        /**
         * Compares unwrapped sources; a row whose source is null throws inside the try, is
         * skipped, and so never matches, and -1 means no match.
         */
        public int indexOf(Object value) {
            int index = -1;
            for (int i=0; i<data.size(); i++) {
                try {
                    Object ov = data.get(i).getSource();
                    if (ov.equals(value)) {
                        index = i;
                        break;
                    }
                }
                catch (Exception ign) {
                }
            }
            return index;
        }
        
        /**
         * Maps each index to its unwrapped source; an out-of-range index throws
         * IndexOutOfBoundsException.
         */
        public Object[] getSelectedValues(int[] indexes) {
            Object[] values = new Object[indexes.length];
            for (int i=0; i<indexes.length; i++) {
                values[i] = getItemAt(indexes[i]);
            }
            return values;
        }
        
        public String getLabelExpression() {
            return labelExpression;
        }
        
        public void setLabelExpression(String expression) {
            labelExpression = expression;
        }
        
        /**
         * Removes every row that c contains, then fires one change event over the whole list.
         */
        public void remove(Collection c) {
            if (c!=null) {
                data.removeAll(c);
                fireContentsChanged(data, 0, data.size());
            }
        }
        
        public void remove(Object value) {
            // Each element is looked up and removed on its own, with an interval-removed event at
            // the index it had, so removing an array fires one event for each row found.
            if (value instanceof Object[]) {
                Object[] values = (Object[])value;
                for (Object o : values) {
                    int index = data.indexOf(o);
                    if (index>=0) {
                        data.remove(o);
                        fireIntervalRemoved(data, index, index);
                    }
                }
            }
            else {
                int index = data.indexOf(value);
                if (index>=0) {
                    data.remove(value);
                    fireIntervalRemoved(data, index, index);
                }
            }
        }
        
        /**
         * Values are cast to ItemContext, so a raw source object throws ClassCastException; rows
         * already present are skipped, and a full contents change is fired either way.
         */
        public void add(Object value) {
            if (value instanceof Object[]) {
                Object[] values = (Object[])value;
                for (Object o : values) {
                    ItemContext ic = (ItemContext)o;
                    if (!data.contains(ic)) {
                        data.add(ic);
                    }
                }
                fireContentsChanged(data, 0, data.size());
            }
            else {
                ItemContext ic = (ItemContext)value;
                if (!data.contains(ic)) {
                    data.add(ic);
                }
                fireContentsChanged(data, 0, data.size());
            }
        }

        /**
         * Returns the live list, not a copy.
         */
        Collection getData() {
            return data;
        }
    }

    protected static class ItemContext {
        private Model model;
        private Object source;
        
        public ItemContext(Model model, Object source) {
            this.model = model;
            this.source = source;
        }
        
        public Object getSource() {
            return source;
        }
        
        /**
          * Equality is determined by underlying object.
          */
         public boolean equals(Object o) {
             // Two wrappers are equal only when both sources are non-null and equal, so a wrapper
             // around null is not even equal to itself.
             if (o==null) 
                 return false;
             if ( !(o instanceof ItemContext) ) 
                 return false;
             Object source2 = ((ItemContext)o).getSource();
             return (source!=null && source2!=null && source.equals(source2));
         }
        
        public String toString() {
            // A null source shows "(NULL)"; if evaluating the expression throws, the label falls
            // back to source.toString().
            String expression = model.getLabelExpression();
            if (source==null)
                return "(NULL)";
            try {
                return CommonUtils.eval(source, expression);
            }
            catch (Exception ex) {
                return source.toString();
            }
        }
    }
    
}
