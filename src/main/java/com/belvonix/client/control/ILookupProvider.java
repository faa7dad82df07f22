package com.belvonix.client.control;

import java.util.List;

/**
 * This interface supplies the data for a lookup popup: its title,
 * its columns and its value list, and receives the item the user selected.
 * 
 */
public interface ILookupProvider {
    /**
     * Get popup title.
     * @return popup title.
     */
    public String getTitle();
    
    /**
     * Get value column collection.
     * @return the column collection
     */
    public ColumnCollection getColumns();
    /**
     * Get value list of this lookup.
     */
    public List getList() throws Exception;
    
    /**
     * Get user selected value.
     * @param value the selected value
     */
    public void onselect(Object value) throws Exception;
}
