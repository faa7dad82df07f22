/*
 * Drives the lookup controls through the lookup dialog. choose() arms a poller that waits for the
 * dialog, selects grid rows and presses OK or Cancel, and the test then performs the action that
 * opens the dialog. The asserts check the row set on the model, the text shown, the query written
 * to filter, the dialog title and the error shown when no columns are set.
 */
package com.belvonix.client.control;

import static com.belvonix.client.control.SwingTestSupport.*;
import static org.junit.Assert.*;

import com.belvonix.client.Page;
import com.belvonix.client.PageContext;
import com.belvonix.client.UIModel;

import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * XLookup and XLookupButton open the lookup dialog and set what is chosen.
 */
public class LookupTest {

    public static class Customer {
        private String name;
        private String city;
        public Customer(String name, String city) { this.name = name; this.city = city; }
        public String getName() { return name; }
        public String getCity() { return city; }
    }

    /**
     * getCustomers ignores filter, so row indexes in the dialog refer to the full list: 0 Anna, 1
     * Bo, 2 Cy.
     */
    public static class Model extends UIModel {
        private List<Customer> customers = Arrays.asList(
                new Customer("Anna", "Oslo"), new Customer("Bo", "Rome"), new Customer("Cy", "Lima"));
        private Customer customer = customers.get(0);
        private Object[] chosen;
        private String filter;
        public List<Customer> getCustomers() { return customers; }
        public Customer getCustomer() { return customer; }
        public void setCustomer(Customer customer) { this.customer = customer; }
        public Object[] getChosen() { return chosen; }
        public void setChosen(Object[] chosen) { this.chosen = chosen; }
        public String getFilter() { return filter; }
        public void setFilter(String filter) { this.filter = filter; }
        protected Class getDefaultPageClass() { return Page.class; }
    }

    private Model model = new Model();
    private Page page = new Page();
    private ColumnCollection columns = new ColumnCollection();
    /**
     * A one-element array lets the dialog lambda hand the title back to the test.
     */
    private String[] title = new String[1];

    /** Once the lookup dialog shows, selects the rows and presses the button. */
    private void choose(String button, int... rows) {
        // Arm this before the action that opens the dialog; the asserts right after that action
        // rely on the dialog being done by then. setSelectedRow(row, true) is called once per row.
        whenShown(LookupListPage.class, list -> {
            title[0] = ((JDialog) SwingUtilities.getWindowAncestor(list)).getTitle();
            DefaultGrid grid = find(list, DefaultGrid.class);
            for (int row : rows) {
                grid.setSelectedRow(row, true);
            }
            button(list, button).doClick();
        });
    }

    @Test
    public void lookupSetsTheChosenRowAndItsNestedProperties() throws Exception {
        columns.add("name", "Name");
        XLookup lookup = control(page, new XLookup(), "customer");
        lookup.setColumns(columns);
        lookup.setSource("customers");
        lookup.setQuery("filter");
        lookup.setLabelExpression("name");
        lookup.setTitle("Customers");
        XLabel city = control(page, new XLabel(), "customer.city");
        page.bind(new PageContext(model));
        DefaultTextField text = find(lookup, DefaultTextField.class);
        // The field shows the chosen name upper-cased.
        assertEquals("ANNA", text.getText());

        // Enter opens the dialog with the typed text. filter must receive it upper-cased as "B",
        // choosing row 1 sets Bo, and the nested customer.city label must follow with Rome.
        text.setText("b");
        choose("OK", 1);
        text.postActionEvent();
        assertEquals("Customers", title[0]);
        assertEquals("B", model.getFilter());
        assertSame(model.customers.get(1), model.getCustomer());
        assertEquals("BO", text.getText());
        assertEquals("Rome", city.getText());

        choose("Cancel", 2);
        // The first JButton in the lookup opens the dialog, and Cancel must leave the customer
        // unchanged.
        find(lookup, javax.swing.JButton.class).doClick();
        assertSame(model.customers.get(1), model.getCustomer());

        // Clearing the text and then leaving the field must clear the customer, and the
        // customer.city label then shows empty text.
        text.setText("");
        focus(text, false);
        assertNull(model.getCustomer());
        assertEquals("", city.getText());
    }

    @Test
    public void lookupButtonWithMultipleSelectionHandsOnEveryChosenRow() throws Exception {
        columns.add("name", "Name");
        XLookupButton button = control(page, new XLookupButton(), "chosen");
        button.setColumns(columns);
        button.setSource("customers");
        button.setMultipleSelection(true);
        page.bind(new PageContext(model));
        // Rows 0 and 2 are both selected, and the whole selection is expected in chosen as an
        // Object[].
        choose("OK", 0, 2);
        button.doClick();
        assertArrayEquals(new Object[] {model.customers.get(0), model.customers.get(2)}, model.getChosen());
    }

    @Test
    public void lookupWithoutColumnsShowsAnError() throws Exception {
        XLookup lookup = control(page, new XLookup(), "customer");
        lookup.setSource("customers");
        page.bind(new PageContext(model));
        // Armed before Enter is posted; OK closes the error box, and the list collects its
        // message.
        List<Object> messages = answer(JOptionPane.OK_OPTION);
        find(lookup, DefaultTextField.class).postActionEvent();
        assertEquals(Arrays.asList("No columns defined"), messages);
    }
}
