/*
 * Covers binding beyond single controls. It checks a commit that reaches the model and every
 * control of the same property, a prefix refresh of nested properties, and an adapter that
 * disables a button. It also shows a model in a modal dialog through UIDialog.show and a sub-model
 * in an XPortal until it closes. Person is the model throughout, with PersonPage as its default
 * page.
 */
package com.belvonix.client.control;

import static com.belvonix.client.control.SwingTestSupport.*;
import static org.junit.Assert.*;

import com.belvonix.client.Page;
import com.belvonix.client.PageContext;
import com.belvonix.client.UIDialog;
import com.belvonix.client.UIModel;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Binding a page, a model in a dialog, a model inside a page.
 */
public class PageBindingTest {

    public static class Address {
        private String city;
        public Address(String city) { this.city = city; }
        public String getCity() { return city; }
    }

    /**
     * address and addressBook share a prefix on purpose. refresh("address.*") keeps the prefix
     * "address.", which "addressBook.city" does not start with, so only address.city is read
     * again.
     */
    public static class Person extends UIModel {
        private String name;
        private Address address = new Address("Oslo");
        private Address addressBook = new Address("Bergen");
        private Detail detail = new Detail();
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getGreeting() { return "Hello " + name; }
        public Address getAddress() { return address; }
        public Address getAddressBook() { return addressBook; }
        public Detail getDetail() { return detail; }
        public String getTitle() { return "Person"; }
        protected Class getDefaultPageClass() { return PersonPage.class; }
    }

    public static class PersonPage extends Page {
        XText text = control(this, new XText(), "name");
        XButton button = control(this, new XButton(), null);

        /**
         * The plain "Other" button is not a bound control, so binding skips it. The dialog test
         * expects Close to become the root pane's default button and the text field to get the
         * focus.
         */
        public PersonPage() {
            text.setDefaultFocus(true);
            button.setText("Close");
            button.setOnclick("close");
            button.setDefaultFocusInWindow(true);
            add(new JButton("Other"));
        }
    }

    public static class Detail extends UIModel {
        public String getNote() { return "detail note"; }
        protected Class getDefaultPageClass() { return DetailPage.class; }
    }

    public static class DetailPage extends Page {
        XLabel note = control(this, new XLabel(), "note");
    }

    @Test
    public void commitReachesModelAndEveryControlOfTheProperty() throws Exception {
        Person model = new Person();
        model.setName("Ann");
        PersonPage page = new PersonPage();
        XLabel label = control(page, new XLabel(), "name");
        XLabel greeting = control(page, new XLabel(), "greeting");
        // greeting has no setter; because it depends on name, the label is read again whenever
        // name changes.
        greeting.setDepends(new String[] {"name"});
        page.bind(new PageContext(model));
        // The text field shows the name upper-cased, while the label shows it as stored.
        assertEquals("ANN", page.text.getText());
        assertEquals("Ann", label.getText());

        type(page.text, "bob");
        assertEquals("BOB", model.getName());
        assertEquals("BOB", label.getText());
        assertEquals("Hello BOB", greeting.getText());
    }

    @Test
    public void refreshOfNestedPropertiesReachesOnlyThoseUnderIt() throws Exception {
        Person model = new Person();
        PersonPage page = new PersonPage();
        XLabel city = control(page, new XLabel(), "address.city");
        XLabel bookCity = control(page, new XLabel(), "addressBook.city");
        PageContext ctx = new PageContext(model);
        page.bind(ctx);
        // The fields are replaced directly, which fires no event, so the labels change only
        // through the refresh.
        model.address = new Address("Rome");
        model.addressBook = new Address("Paris");
        ctx.getBindingContext().getPropertyBindingSupport().refresh("address.*");
        assertEquals("Rome", city.getText());
        assertEquals("Bergen", bookCity.getText());
    }

    @Test
    public void disabledWhenEmptyFollowsItsProperty() throws Exception {
        Person model = new Person();
        PersonPage page = new PersonPage();
        page.button.setDisabledWhenEmpty("name");
        page.bind(new PageContext(model));
        // name starts null, which the adapter counts as empty. Three spaces count as empty too,
        // since the adapter trims the text.
        assertFalse(page.button.isEnabled());
        type(page.text, "x");
        assertTrue(page.button.isEnabled());
        type(page.text, "   ");
        assertFalse(page.button.isEnabled());
    }

    @Test
    public void dialogShowsTheModelUntilItCloses() throws Exception {
        Person model = new Person();
        model.setName("Ann");
        Object[] seen = new Object[4];
        // The arrays let the lambdas write results back. ticks bounds the wait: after more than 40
        // polls of 50 ms the click happens anyway, so a missing focus fails the seen[3] assert
        // instead of leaving the dialog open.
        int[] ticks = {0};
        whenShown(PersonPage.class, page -> {
            JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(page);
            seen[0] = dialog.getTitle();
            seen[1] = dialog.getRootPane().getDefaultButton();
            seen[2] = page.button;
            when(() -> page.text.isFocusOwner() || ++ticks[0] > 40, () -> {
                seen[3] = page.text.isFocusOwner();
                dialog.getRootPane().getDefaultButton().doClick();
            });
        });
        // Returns only after the dialog closes, which happens when the default button calls close
        // on the model.
        UIDialog.show(model);
        assertEquals("Person", seen[0]);
        assertSame(seen[2], seen[1]);
        assertEquals(Boolean.TRUE, seen[3]);
        assertNull(showing(PersonPage.class));
    }

    @Test
    public void portalShowsTheSubModelUntilItCloses() throws Exception {
        Person model = new Person();
        PersonPage page = new PersonPage();
        XPortal portal = control(page, new XPortal(), "detail");
        page.bind(new PageContext(model));
        assertEquals("detail note", find(portal, DetailPage.class).note.getText());

        // close on the sub-model is expected to take its page out of the portal, leaving no
        // components.
        model.getDetail().close();
        assertEquals(0, portal.getComponentCount());
    }
}
