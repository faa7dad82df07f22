/*
 * Tests that text controls bound to a model property show the model value when the page is bound
 * and write typed text back in converted form. Each test places controls on the shared page with
 * control(...) and a property name, binds the page to a PageContext around the model, then types
 * into the fields and checks both the field text and the model. Settings are applied before
 * binding, except where a test changes one afterwards to check its effect on later typing.
 */
package com.belvonix.client.control;

import static com.belvonix.client.control.SwingTestSupport.*;
import static org.junit.Assert.*;

import com.belvonix.client.Page;
import com.belvonix.client.PageContext;
import com.belvonix.client.UIModel;
import com.belvonix.client.util.TextCase;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The text controls and their settings.
 */
public class TextControlsTest {

    /**
     * Bean with one property per kind of control; the starting values "old" and "abc" let tests
     * check what binding shows before any typing.
     */
    public static class Model extends UIModel {
        private String text = "old";
        private String notes;
        private Integer count;
        private double price;
        private Date day;
        private Timestamp time;
        private String secret = "abc";
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getNotes() { return notes; }
        public void setNotes(String notes) { this.notes = notes; }
        public Integer getCount() { return count; }
        public void setCount(Integer count) { this.count = count; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public Date getDay() { return day; }
        public void setDay(Date day) { this.day = day; }
        public Timestamp getTime() { return time; }
        public void setTime(Timestamp time) { this.time = time; }
        public String getSecret() { return secret; }
        public void setSecret(String secret) { this.secret = secret; }
        protected Class getDefaultPageClass() { return Page.class; }
    }

    /**
     * JUnit builds a new test instance per test method, so each test gets its own model and page.
     */
    private Model model = new Model();
    private Page page = new Page();

    @Test
    public void textCommitsTypedTextInItsCase() throws Exception {
        // With no case set, the text shows upper case: "old" appears as "OLD" right after bind,
        // and typed "Bob" commits "BOB", while LOWER on notes commits "bob".
        XText upper = control(page, new XText(), "text");
        XText lower = control(page, new XText(), "notes");
        lower.setTextCase(TextCase.LOWER);
        page.bind(new PageContext(model));
        assertEquals("OLD", upper.getText());
        type(upper, "Bob");
        type(lower, "Bob");
        assertEquals("BOB", model.getText());
        assertEquals("bob", model.getNotes());
        // Empty text commits null, not an empty string.
        type(upper, "");
        assertNull(model.getText());
    }

    @Test
    public void maxlengthHoldsTheWholeText() throws Exception {
        XText text = control(page, new XText(), "text");
        // A limit of 3 cuts "abcdef" to "abc", and the default upper case makes that "ABC" in both
        // field and model.
        text.setMaxlength(3);
        page.bind(new PageContext(model));
        type(text, "abcdef");
        assertEquals("ABC", text.getText());
        assertEquals("ABC", model.getText());
    }

    @Test
    public void autoTrimSpacesTrimsOnCommitUnlessTurnedOff() throws Exception {
        XText text = control(page, new XText(), "text");
        page.bind(new PageContext(model));
        type(text, "  bob  ");
        assertEquals("BOB", model.getText());
        // Spaces alone trim to nothing, which commits null as empty text does.
        type(text, "   ");
        assertNull(model.getText());
        // With trimming off, the spaces survive, but the case is still applied: " bob " commits "
        // BOB ".
        text.setAutoTrimSpaces(false);
        type(text, " bob ");
        assertEquals(" BOB ", model.getText());
    }

    @Test
    public void numberAcceptsOnlyNumbersAndShowsItsFormat() throws Exception {
        XNumber count = control(page, new XNumber(), "count");
        count.setDecimal(false);
        XNumber price = control(page, new XNumber(), "price");
        price.setFormat("0.00");
        page.bind(new PageContext(model));
        // Only digits reach a non-decimal number, so "4.x2" loses '.' and 'x' and commits 42.
        type(count, "4.x2");
        assertEquals(Integer.valueOf(42), model.getCount());
        // The model keeps the double 72.5, while the "0.00" format shows it as "72.50".
        type(price, "72.5");
        assertEquals(72.5, model.getPrice(), 0);
        assertEquals("72.50", price.getText());
    }

    @Test
    public void dateCommitsSqlDatesAndRejectsABadDate() throws Exception {
        XDate day = control(page, new XDate(), "day");
        XDate time = control(page, new XDate(), "time");
        // With timestamp on, this control commits a Timestamp with its time part; the other
        // commits a date only.
        time.setTimestamp(true);
        page.bind(new PageContext(model));
        type(day, "2024-02-29");
        type(time, "2024-02-29 10:30:00");
        assertEquals(Date.valueOf("2024-02-29"), model.getDay());
        assertEquals(Timestamp.valueOf("2024-02-29 10:30:00"), model.getTime());

        // The returned list collects the messages shown. Month 13 and day 45 give exactly one, and
        // both field and model keep the last good date.
        List<Object> messages = answer(JOptionPane.OK_OPTION);
        type(day, "2024-13-45");
        assertEquals(1, messages.size());
        assertEquals("2024-02-29", day.getText());
        assertEquals(Date.valueOf("2024-02-29"), model.getDay());
    }

    @Test
    public void passwordShowsAndCommitsTheSecret() throws Exception {
        XPassword password = control(page, new XPassword(), "secret");
        page.bind(new PageContext(model));
        // The password shows the model's secret and commits "xYz" with its case as typed, unlike
        // the upper-casing text control.
        assertEquals("abc", new String(password.getPassword()));
        type(password, "xYz");
        assertEquals("xYz", model.getSecret());
    }

    @Test
    public void textAreaCommitsLinesAsTypedWhileEditable() throws Exception {
        XTextArea area = control(page, new XTextArea(), "notes");
        page.bind(new PageContext(model));
        // Typing goes to the inner JTextArea. The trailing newline is dropped on commit, and each
        // line keeps its case.
        JTextArea field = find(area, JTextArea.class);
        type(field, "Line one\nline Two\n");
        assertEquals("Line one\nline Two", model.getNotes());
        // Once not editable, typing no longer changes the model.
        area.setEditable(false);
        type(field, "more");
        assertEquals("Line one\nline Two", model.getNotes());
    }
}
