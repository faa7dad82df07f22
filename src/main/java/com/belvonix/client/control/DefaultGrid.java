package com.belvonix.client.control;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * The default grid implementation.
 * 
 */
public class DefaultGrid extends JTable {
    private IEventListener listener;
    
    public DefaultGrid() {
        // getGridModel casts to GridModel, so replacing the model with another type makes
        // getGridModel and getColumns throw ClassCastException.
        setModel(new GridModel());
        setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        setRowHeight(20);
        // With reordering off, view column i stays model column i. setColumns relies on this when
        // it indexes header columns by collection position.
        getTableHeader().setReorderingAllowed(false);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                IEventListener listener = getEventListener();
                if (listener==null) {
                    return;
                }
                // Swing reports the right button as meta-down. A right click is therefore never
                // treated as a single or double click.
                if (e.isMetaDown()) {
                    listener.onrightClicked(e);
                }
                else {
                    // A double click first delivers a click with count 1, so onclicked fires
                    // before ondoubleClicked for the same gesture.
                    if (e.getClickCount()==2) {
                        listener.ondoubleClicked(e);
                    }
                    else {
                        listener.onclicked(e);
                    }
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                IEventListener listener = getEventListener();
                if (listener==null) {
                    return;
                }
                switch (e.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    // Plain Enter is left to the default JTable handling; only Ctrl+Enter opens
                    // the item.
                    if (e.isControlDown()) {
                        listener.onopenItem();
                    }
                    break;
                }
            }
        });
    }
    
    /**
     * Get grid model.
     * 
     *  @return grid model
     */
    public GridModel getGridModel() {
        return (GridModel)getModel();
    }
    
    /**
     * Return true if multiple selection is enabled.
     * @return true if multiple selection is enabled.
     */
    public boolean isMultipleSelection() {
        return getSelectionModel().getSelectionMode()==javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
    }
    
    
    /**
     *  Enable or disable multiple selection
     * 
     * @param b true to enable multiple selection
     */
    public void setMultipleSelection(boolean b) {
        if (b) {
            setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        else {
            setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        }
    }
    
    /**
     * Implemented to broadcast selection value change event.
     */
    @Override
    public void changeSelection(int rowIndex, int columnIndex,
            boolean toggle, boolean extend) {
        // The super call runs first so the listener sees the updated selection.
        super.changeSelection(rowIndex, columnIndex, toggle, extend);
        // Fires for every selection change, including keyboard moves and setSelectedRow. It passes
        // the requested row, not the whole selected range.
        if (this.listener!=null) {
            this.listener.onselectRow(rowIndex);
        }
    }
    
    /**
     * Get event listener 
     * @return the event listener
     */
    public IEventListener getEventListener() {
        return listener;
    }
    
    /**
     * Set event listener
     * @param listener the event listener
     */
    public void setEventListener(IEventListener listener) {
        this.listener = listener;
    }
    
    /**
     * Set selection on row index.
     * @param rowIndex the row index 
     */
    public void setSelectedRow(int rowIndex) {
        setSelectedRow(rowIndex, false);
    }

    /**
     * Set selection on row index.
     * @param rowIndex the row index 
     */
    public void setSelectedRow(int rowIndex, boolean toggle) {
        // Column 0 serves as the anchor. With toggle false, the current selection is replaced.
        changeSelection(rowIndex, 0, toggle, false);
    }  
    
    /**
     * Get the column collection
     * @return the column collection
     */
    public ColumnCollection getColumns() {
        return getGridModel().getColumns();
    }
    
    /**
     * Set the column collection 
     * @param columns the column collection
     */
    public void setColumns(ColumnCollection columns) {
        // The model fires a structure change first, so the header is rebuilt with the new columns
        // before the widths are applied.
        getGridModel().setColumns(columns);
        // columns width
        if (columns!=null) {
            JTableHeader tableHeader = getTableHeader();
            for (int i=0; i<columns.getSize(); i++) {
                ColumnCollection.Column c = columns.getColumn(i);
                TableColumn tc = tableHeader.getColumnModel().getColumn(i);
                // Widths of zero or below, the default being -1, leave the JTable default width.
                if (c.getWidth()>0)
                    tc.setPreferredWidth(c.getWidth());
            }
        }
    }
    
    public interface IEventListener {
        /**
         * Called after a selection range has been changed.
         * @param firstRow index of first row
         */
        public void onselectRow(int firstRow);
        
        /**
         * Called when right-clicked on grid.
         * @param e the mouse event
         */
        public void onrightClicked(MouseEvent e);
        
        /**
         * Called when double-clicked on grid.
         * @param e the mouse event
         */
        public void ondoubleClicked(MouseEvent e);
        
        /**
         * Called when clicked on grid.
         * @param e the mouse event
         */
        public void onclicked(MouseEvent e);

        /**
         * Called when Ctrl+Enter is pressed on grid.
         */
        public void onopenItem();
    }
}
