/*
 * Adapts a list of row beans and a ColumnCollection to a Swing table model: each cell is read by
 * the column at that index from the bean at that row. The model starts with two placeholder
 * columns and an empty row list, and setColumns and setData replace them and fire structure or
 * data events so the table rebuilds.
 */
package com.belvonix.client.control;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model backed by a list of row beans and a column collection.
 * 
 */
public class GridModel extends AbstractTableModel {
    private ColumnCollection columns;
    private List<Object> rows;
    
    public GridModel() {
        this.columns = new ColumnCollection();
        this.rows = new ArrayList<Object>();
        columns.add("column1", "Column1");
        columns.add("column2", "Column2");
    }
    
    ColumnCollection getColumns() {
        return columns;
    }

    void setColumns(ColumnCollection newColumns) {
        // ColumnCollection inherits identity equals, so passing the same instance does nothing.
        // Otherwise the old collection is cleared first; if newColumns is null, that cleared
        // collection stays and the table has zero columns.
        if (columns==null 
                || newColumns==null
                || !columns.equals(newColumns)) {
            columns.close();
            if (newColumns!=null)
                // set to new
                this.columns = newColumns;
            fireTableStructureChanged();
        }
    }
    
    public void setData(Object data) {
        // The given list is used as is, not copied; the unchecked cast means a non-List argument
        // throws ClassCastException.
        this.rows = (List<Object>)data;
        if (rows==null) { // allow set back to null
            rows = new ArrayList<Object>();
        }
        fireTableDataChanged();
    }

    public Object getItemAt(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index>=0 && index<rows.size())
            return rows.get(index);
        return null;
    }
    
    public int indexOf(Object item) {
        return rows.indexOf(item);
    }
    
    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns.getSize();
    }
    
    public String getColumnName(int column) {
        ColumnCollection.Column c = columns.getColumn(column);
        return c==null?"":c.getTitle();
    }
    
    public Class getColumnClass(int columnIndex) {
        return columns.getColumn(columnIndex).getColumnClass();
    }
    
    public Object getValueAt(int rowIndex, int columnIndex) {
        // A bad index or any failure while reading the property gives an empty (null) cell.
        try {
            if (rows.isEmpty()) 
                return null;
            Object itemData = rows.get(rowIndex);
            return columns.getColumn(columnIndex).getValue(itemData);
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    int getSize() {
        return rows.size();
    }
    
    void refreshSelection(int selectedRow) {
        fireTableRowsUpdated(selectedRow, selectedRow);
    }
    
    void fireDataChanged() {
        fireTableDataChanged();
    }

    void fireRowsInserted(int start, int end) {
        fireTableRowsInserted(start, end);
    }
    
    void fireRowsDeleted(int start, int end) {
        // The event is skipped only when both bounds are negative, e.g. (-1, -1).
        if (start>=0 || end>=0)
            fireTableRowsDeleted(start, end);
    }    
}
