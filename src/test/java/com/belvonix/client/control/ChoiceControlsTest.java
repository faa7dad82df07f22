/*
 * Binds the choice controls (check boxes, radio buttons, combos, lists, a two-list picker and a
 * grid) to one Model and drives them through Swing calls. Each test checks what a control shows
 * after bind and what lands in the model after a user change. control() names each control after
 * its property, and page.bind connects them all. Several tests also expect a control to reload
 * when another property changes or when a refresh is fired.
 */
package com.belvonix.client.control;

import static com.belvonix.client.control.SwingTestSupport.*;
import static org.junit.Assert.*;

import com.belvonix.client.Page;
import com.belvonix.client.PageContext;
import com.belvonix.client.UIModel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

/**
 * The controls that choose among values.
 */
public class ChoiceControlsTest {

    public interface Greeter {
    }

    /**
     * English is the class the service list test expects as the first item when the list loads the
     * providers of Greeter.
     */
    public static class English implements Greeter {
    }

    public enum Color { RED, GREEN }

    /**
     * Only name is a bean property, and the tests use it as the label expression; country has no
     * getter and is read directly by Model.getCities.
     */
    public static class City {
        private String name;
        private String country;
        public City(String name, String country) { this.name = name; this.country = country; }
        public String getName() { return name; }
    }

    /**
     * city is typed Object because a list in multiple selection mode stores an Object[] there.
     * chosen has no setter and changes only through addItem, removeItem or direct access from the
     * tests.
     */
    public static class Model extends UIModel {
        private List<City> all = Arrays.asList(new City("Oslo", "NO"), new City("Bergen", "NO"), new City("Rome", "IT"));
        private boolean active;
        private String[] tags = {"a"};
        private Integer size = 2;
        private String country = "NO";
        private Object city = all.get(1);
        private Color color = Color.GREEN;
        private List<City> chosen = new ArrayList<City>();
        private ColumnCollection columns = new ColumnCollection();
        private int opened;
        public boolean isActive() { return active; }
        public void setActive(boolean active) { this.active = active; }
        public String[] getTags() { return tags; }
        public void setTags(String[] tags) { this.tags = tags; }
        public Integer getSize() { return size; }
        public void setSize(Integer size) { this.size = size; }
        public String getCountry() { return country; }
        public void setCountry(String country) { this.country = country; }
        public Object getCity() { return city; }
        public void setCity(Object city) { this.city = city; }
        public Color getColor() { return color; }
        public void setColor(Color color) { this.color = color; }
        public List<City> getChosen() { return chosen; }
        public ColumnCollection getColumns() { return columns; }
        /**
         * Matches country exactly and case-sensitively: "NO" gives Oslo and Bergen, and Rome
         * appears only once country holds "IT".
         */
        public List<City> getCities() {
            List<City> cities = new ArrayList<City>();
            for (City c : all) {
                if (c.country.equals(country)) {
                    cities.add(c);
                }
            }
            return cities;
        }
        public List<City> getAll() { return all; }
        public void addItem(City c) { chosen.add(c); }
        public void removeItem(City c) { chosen.remove(c); }
        /**
         * Counts open calls; the grid test expects one from a double click and one from
         * Ctrl+Enter.
         */
        public void open() { opened++; }
        protected Class getDefaultPageClass() { return Page.class; }
    }

    private Model model = new Model();
    private Page page = new Page();

    @Test
    public void checkBoxSetsABooleanOrItsValueInAnArray() throws Exception {
        XCheckBox active = control(page, new XCheckBox(), "active");
        XCheckBox a = control(page, new XCheckBox(), "tags");
        a.setValue("a");
        XCheckBox b = control(page, new XCheckBox(), "tags");
        b.setValue("b");
        // tags holds {"a"}, so after bind only the box with value "a" is selected; ticking b and
        // clearing a must leave exactly {"b"}.
        page.bind(new PageContext(model));
        assertTrue(a.isSelected());
        assertFalse(b.isSelected());
        active.setSelected(true);
        b.setSelected(true);
        a.setSelected(false);
        assertTrue(model.isActive());
        assertArrayEquals(new String[] {"b"}, model.getTags());
    }

    @Test
    public void radioButtonsOfOnePropertyFormAGroup() throws Exception {
        XRadioButton one = control(page, new XRadioButton(), "size");
        one.setValue("1");
        XRadioButton two = control(page, new XRadioButton(), "size");
        two.setValue("2");
        XNumber number = control(page, new XNumber(), "size");
        number.setDecimal(false);
        // size starts at 2, so the radio with value "2" is selected; picking "1" must deselect it
        // and store Integer 1 in the model.
        page.bind(new PageContext(model));
        assertTrue(two.isSelected());
        one.setSelected(true);
        assertFalse(two.isSelected());
        assertEquals(Integer.valueOf(1), model.getSize());
        // 3 matches no radio value, so the group is expected to end with none selected.
        type(number, "3");
        assertFalse(one.isSelected() || two.isSelected());
    }

    @Test
    public void comboListsItsSourceAndReloadsOnDepends() throws Exception {
        XCombo combo = control(page, new XCombo(), "city");
        combo.setSource("cities");
        combo.setLabelExpression("name");
        combo.setEmptyItem("(none)");
        combo.setDepends(new String[] {"country"});
        XComboEnum color = control(page, new XComboEnum(), "color");
        XText country = control(page, new XText(), "country");
        // The empty item comes first, so the items are "(none)", Oslo, Bergen, and the selection
        // is Bergen, the model's initial city.
        page.bind(new PageContext(model));
        assertEquals(Arrays.asList("(none)", "Oslo", "Bergen"), items(combo));
        assertEquals("Bergen", combo.getSelectedItem().toString());
        assertEquals(Arrays.asList("RED", "GREEN"), items(color));
        assertEquals(Color.GREEN, ((XCombo.Item) color.getSelectedItem()).getSource());
        // Index 1 is Oslo, because the empty item sits at 0.
        combo.setSelectedIndex(1);
        assertSame(model.all.get(0), model.getCity());
        // Rome matches only if the field stores "IT", so this also relies on the text being
        // upper-cased. Because the combo depends on country, it must reload to the empty item and
        // Rome.
        type(country, "it");
        assertEquals(Arrays.asList("(none)", "Rome"), items(combo));
    }

    /**
     * Collects each item's text as toString gives it; the tests compare these with labels or enum
     * names.
     */
    private static List<String> items(XCombo combo) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i).toString());
        }
        return items;
    }

    @Test
    public void listSetsTheSelectedItemOrAnArray() throws Exception {
        XList list = control(page, new XList(), "city");
        list.setSource("all");
        list.setLabelExpression("name");
        XServiceList services = control(page, new XServiceList(), "country");
        services.setServiceClass(Greeter.class);
        page.bind(new PageContext(model));
        assertEquals("Bergen", list.getModel().getElementAt(1).toString());
        assertTrue(services.getModel().getItemAt(0) instanceof English);
        // The selection is made on the inner DefaultList, as a user would make it, and XList is
        // expected to pass it on to city.
        DefaultList items = find(list, DefaultList.class);
        items.setSelectedIndex(1);
        assertSame(model.all.get(1), model.getCity());
        // With multiple selection on, city is expected to receive an Object[] of the selected
        // items, here Oslo and Rome.
        list.setMultipleSelection(true);
        items.setSelectedIndices(new int[] {0, 2});
        assertArrayEquals(new Object[] {model.all.get(0), model.all.get(2)}, (Object[]) model.getCity());
    }

    @Test
    public void multipleListMovesTheSelectedItemThroughTheModel() throws Exception {
        XMultipleList picker = control(page, new XMultipleList(), null);
        picker.setSource("all");
        picker.setTarget("chosen");
        picker.setOnaddItem("addItem");
        picker.setOnremoveItem("removeItem");
        // Oslo is chosen before bind, so the source list shows only the other two, Bergen and
        // Rome.
        model.chosen.add(model.all.get(0));
        PageContext ctx = new PageContext(model);
        page.bind(ctx);
        // In tree order, lists.get(0) is the source list and lists.get(1) is the target list, as
        // the size asserts below show.
        List<DefaultList> lists = findAll(picker, DefaultList.class, new ArrayList<DefaultList>());
        JButton add = button(picker, ">>");
        JButton remove = button(picker, "<<");
        assertEquals(2, lists.get(0).getModel().getSize());
        assertFalse(add.isEnabled() || remove.isEnabled());
        // Index 1 of the source list is Rome. Selecting it enables >>, and the click calls
        // addItem, so chosen becomes Oslo, Rome and the source list drops to Bergen.
        lists.get(0).setSelectedIndex(1);
        assertTrue(add.isEnabled());
        add.doClick();
        assertEquals(Arrays.asList(model.all.get(0), model.all.get(2)), model.getChosen());
        assertEquals(1, lists.get(0).getModel().getSize());
        assertEquals(2, lists.get(1).getModel().getSize());
        assertFalse(add.isEnabled() || remove.isEnabled());
        // Index 1 of the target list is Rome. Removing it calls removeItem and returns it to the
        // source list, which goes back to two rows.
        lists.get(1).setSelectedIndex(1);
        remove.doClick();
        assertEquals(Arrays.asList(model.all.get(0)), model.getChosen());
        assertEquals(2, lists.get(0).getModel().getSize());
        // Adding Bergen straight to the list fires no event, so only the refresh of "chosen" makes
        // the picker reload; the source list then holds only Rome.
        model.chosen.add(model.all.get(1));
        ctx.getBindingContext().getPropertyBindingSupport().refresh("chosen");
        assertEquals(1, lists.get(0).getModel().getSize());
    }

    @Test
    public void gridShowsRowsUnderItsColumnsAndOpensTheSelectedOne() throws Exception {
        // A status column, Name at width 120 and a filler are expected to become three table
        // columns, with Name at index 1.
        model.columns.add(new ColumnCollection.StatusColumn("S"));
        model.columns.add("name", "Name").setWidth(120);
        model.columns.addFiller();
        XGrid grid = control(page, new XGrid(), "city");
        grid.setSource("all");
        grid.setColumnProperty("columns");
        grid.setOnopenItem("open");
        page.bind(new PageContext(model));
        DefaultGrid table = find(grid, DefaultGrid.class);
        assertEquals("Name", table.getColumnName(1));
        assertEquals(120, table.getColumnModel().getColumn(1).getPreferredWidth());
        // Row 2 is Rome because the rows follow the order of all; column 1 reads the name
        // property.
        assertEquals("Rome", table.getValueAt(2, 1));
        assertEquals(3, table.getRowCount());
        assertEquals(3, table.getColumnCount());
        table.setSelectedRow(2);
        assertSame(model.all.get(2), model.getCity());
        // A MOUSE_CLICKED with click count 2 stands for a double click. It and the Ctrl+Enter
        // press sent to each key listener must each call open once.
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
        for (KeyListener l : table.getKeyListeners()) {
            l.keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_ENTER, '\n'));
        }
        assertEquals(2, model.opened);
    }
}
