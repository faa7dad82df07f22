/*
 * Checks that button controls call model methods by name: XButton only after a yes to its confirm
 * box, XTransition with its own name as the argument, and an unknown method name fails already at
 * bind. Model records each call in a list that the asserts read.
 */
package com.belvonix.client.control;

import static com.belvonix.client.control.SwingTestSupport.*;
import static org.junit.Assert.*;

import com.belvonix.client.Page;
import com.belvonix.client.PageContext;
import com.belvonix.client.UIModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * XButton and XTransition call the model.
 */
public class ButtonTest {

    public static class Model extends UIModel {
        private List<String> calls = new ArrayList<String>();
        public void save() { calls.add("save"); }
        public void transition(String name) { calls.add("transition " + name); }
        protected Class getDefaultPageClass() { return Page.class; }
    }

    private Model model = new Model();
    private Page page = new Page();

    @Test
    public void buttonCallsItsMethodOnlyAfterAYesToItsConfirmMessage() throws Exception {
        XButton save = control(page, new XButton(), null);
        save.setOnclick("save");
        save.setConfirmMessage("Save?");
        page.bind(new PageContext(model));
        // The answer is armed before the click because its poller has to be running while the
        // confirm box is up. It stops after one box, so the second click needs a fresh answer.
        List<Object> asked = answer(JOptionPane.NO_OPTION);
        save.doClick();
        assertEquals(Arrays.asList("Save?"), asked);
        assertEquals(Arrays.asList(), model.calls);
        answer(JOptionPane.YES_OPTION);
        save.doClick();
        assertEquals(Arrays.asList("save"), model.calls);
    }

    @Test
    public void transitionCallsTheModelWithItsName() throws Exception {
        XTransition next = control(page, new XTransition(), "next");
        page.bind(new PageContext(model));
        next.doClick();
        assertEquals(Arrays.asList("transition next"), model.calls);
    }

    @Test
    public void unknownMethodIsAnErrorAtBind() {
        control(page, new XButton(), null).setOnclick("print");
        try {
            page.bind(new PageContext(model));
            // fail() throws an AssertionError, which is not an Exception, so the catch below
            // cannot swallow it.
            fail();
        } catch (Exception ex) {
            assertTrue(ex.getMessage().contains("'print'"));
        }
    }
}
