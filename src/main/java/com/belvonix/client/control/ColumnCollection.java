package com.belvonix.client.control;

import com.belvonix.client.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class contains the column meta-data of grid.
 * 
 */
public class ColumnCollection {
    private List<Column> columns = new ArrayList<Column>();
    
    public ColumnCollection() {
        // Runs from the constructor, so a subclass override runs before the subclass's own field
        // initializers. Fields it reads are still at their defaults. The columns list of this
        // class is already created.
        init();
    }

    /**
     * A place for hook to override, and collect columns.
     * 
     */
    protected void init() {
    }

    /**
     * Close and detach all columns
     *
     */
    public void close() {
        // Only empties the list; the collection can be filled again afterwards.
        columns.clear();
    }
    
    /**
     * Add a column with name and title. If a column exists with same name,
     * column will not be appended, instead the existing one will be returned.
     * 
     * @param name the bean property name of column
     * @param title the title of column
     * @return the added column object
     */
    public Column add(String name, String title) {
        return add(new Column(name, title));
    }

    /**
     * Add a column. If a column exists with same name,
     * column will not be appended, instead the existing one will be returned.
     * 
     * @param column the column
     * @return the added column object
     */
    public Column add(Column column) {
        // A null column is ignored and null is returned.
        if (column==null) return column;
        // Names are compared with equals. On a duplicate, the passed column is dropped along with
        // its title and width, and the existing one is returned.
        int idx = indexOf(column.getName());
        if (idx<0) {
            columns.add(column);
            return column;
        }
        else {
            return columns.get(idx);
        }
    }    

    /**
     * Add a filler column. A filler column contains no title nor values,
     * it is used to track vacant horizontal area.
     *
     */
    public void addFiller() {
        addFiller(-1);
    }
    
    /**
     * Add a filler column. A filler column contains no title nor values,
     * it is used to track vacant horizontal area. The width is currently ignored.
     *
     */
    public void addFiller(int width) {
        // Bypasses the duplicate check, so several empty-named fillers can coexist. indexOf("")
        // finds only the first of them.
        columns.add(new Column("", " "));
    }
    
    /**
     * Return an iterator for contained columns.
     * @return an iterator
     */
    public Iterator columns() {
        return columns.iterator();
    }

    /**
     * Return the number of columns.
     * 
     * @return the number of columns.
     */
    public int getSize() {
        return columns.size();
    }
    
    /**
     * Get column at specified index
     * @param index the column index
     * @return the column object
     */
    public Column getColumn(int index) {
        return columns.get(index);
    }
    
    /**
     * Get the index of column with specified name
     * @param name the column name
     * @return the column index
     */
    public int indexOf(String name) {
        // Linear scan where the first match wins. This matters when several columns share the
        // empty name.
        for (int i=0; i<columns.size(); i++) {
            Column c = columns.get(i);
            if ( c.getName().equals(name) ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * This class represents a column in a table, and is also used to fetch values
     * in a row 
     * 
     */
    public static class Column {
        private String name;
        private String title;
        /**
         * -1 means unset. The grid applies only widths greater than zero.
         */
        private int width = -1;
        
        public Column(String name, String title) {
            this.name = name;
            this.title = title;
        }
        
        /**
         * Return the name of column, i.e. the value of bean property name
         * @return the name of column
         */
        public String getName() {
            return name;
        }

        /**
         * Return the title of column
         * @return the title of column. 
         *  If it is null or empty, a single space will be returned.
         */
        public String getTitle() {
            if (title!=null && title.length()>0)
                return title;
            return " ";
        }

        /**
         * Return the value class of column
         * @return the value class of column
         */
        public Class getColumnClass() {
            return Object.class;
        }

        /**
         * Return the column value from a row.
         * @return the column value from a row.
         */
        public Object getValue(Object bean) {
            // Blank-named columns, such as fillers and status columns, return null without a
            // property lookup.
            if (bean==null || name==null || name.trim().length()<=0) {
                return null;
            }
            return CommonUtils.getProperty(bean, name);
        }
        
        public int getWidth() {
            return width;
        }
        public void setWidth(int width) {
            this.width = width;
        }
    }
    
    /**
     * This class is default implementation of status column in a table
     * 
     */
    public static class StatusColumn extends Column {
        private ImageIcon icon;
        
        /**
         * Create a status column with specified title
         */
        public StatusColumn(String title) {
            super("", title);
            // 20 is positive, so the grid applies it as the preferred width.
            super.setWidth(20);
            // The path is resolved relative to this class's package on the classpath.
            icon = new ImageIcon(ColumnCollection.class.getResource("images/edit.gif"));
        }
        
        public Class getColumnClass() {
            return Icon.class;
        }
        
        /**
         * Always null. The icon column class lets the table pick an icon renderer.
         */
        public Object getValue(Object bean) {
            return null;
        }
    }
}
