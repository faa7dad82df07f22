/*
 * Lookup popup page with a grid that shows the model's "list" property, using the columns from its
 * "columns" property and binding the chosen row to "selectedItem". OK and Cancel name the model
 * actions doOk and doCancel, and the grid's open-item action is also doOk. The page's model must
 * be an XLookup.Model, whose multiple-selection flag is copied to the grid when binding.
 */
package com.belvonix.client.control;

import com.belvonix.client.Page;
import com.belvonix.client.PageContext;

public class LookupListPage extends Page {

    private XGrid grid;
    private XButton btnOk;
    private XButton btnCancel;
    
    public LookupListPage() {
        super.setLayout(new java.awt.BorderLayout());
        initComponents();
    }
    
    private void initComponents() {
        grid = new XGrid();
        btnOk = new XButton();
        btnCancel = new XButton();

        grid.setAutoResize(false);
        grid.setColumnProperty("columns");
        grid.setName("selectedItem");
        grid.setOnopenItem("doOk");
        grid.setSource("list");

        btnOk.setText("OK");
        btnOk.setOnclick("doOk");
        btnCancel.setText("Cancel");
        btnCancel.setOnclick("doCancel");
        // OK takes Cancel's preferred size as its preferred, minimum and maximum size, so both
        // buttons are the same size in the box.
        java.awt.Dimension dim = btnCancel.getPreferredSize();
        btnOk.setPreferredSize(new java.awt.Dimension(dim.width, dim.height));
        btnOk.setMinimumSize(new java.awt.Dimension(dim.width, dim.height));
        btnOk.setMaximumSize(new java.awt.Dimension(dim.width, dim.height));
        setPreferredSize(new java.awt.Dimension(500, 300));
        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(grid, "Center");

        javax.swing.Box box = new javax.swing.Box(javax.swing.BoxLayout.X_AXIS);
        box.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 10, 0));
        box.add(btnOk);
        box.add(javax.swing.Box.createHorizontalStrut(3));
        box.add(btnCancel);
        add(box, "South");        
    }

    public void bind(PageContext ctx) throws Exception {
        // The flag is set before super.bind runs, and the cast throws ClassCastException if the
        // context's model is not an XLookup.Model.
        grid.setMultipleSelection(((XLookup.Model) ctx.getUIModel()).isMultipleSelection());
        super.bind(ctx);
    }
    
}
