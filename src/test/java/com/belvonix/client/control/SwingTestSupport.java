package com.belvonix.client.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/**
 * Drives the controls as a user would: typing, leaving a field, answering dialogs.
 */
public class SwingTestSupport {

    /** The first component of the type in the tree, or null. */
    public static <T> T find(Container parent, Class<T> type) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            T found = c instanceof Container ? find((Container) c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A component of the type in a showing window, or null. */
    public static <T> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            T found = w.isShowing() ? find(w, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Once the condition holds, runs the action on the EDT. */
    public static void when(BooleanSupplier condition, Runnable action) {
        Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            if (condition.getAsBoolean()) {
                timer.stop();
                action.run();
            }
        });
        timer.start();
    }

    /** Once a showing window holds a component of the type, runs the action on it, on the EDT. */
    public static <T> void whenShown(Class<T> type, Consumer<T> action) {
        when(() -> showing(type) != null, () -> action.accept(showing(type)));
    }

    /** Answers the next message box with the option; the list gets its message. */
    public static List<Object> answer(int option) {
        List<Object> messages = new ArrayList<Object>();
        whenShown(JOptionPane.class, pane -> {
            messages.add(pane.getMessage());
            pane.setValue(option);
        });
        return messages;
    }

    /** Focuses the field, types the text a letter at a time and leaves the field. */
    public static void type(JTextComponent field, String text) {
        focus(field, true);
        for (char ch : text.toCharArray()) {
            field.replaceSelection(String.valueOf(ch));
        }
        focus(field, false);
    }

    public static void focus(Component c, boolean gained) {
        FocusEvent e = new FocusEvent(c, gained ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST);
        for (FocusListener l : c.getFocusListeners()) {
            if (gained) {
                l.focusGained(e);
            } else {
                l.focusLost(e);
            }
        }
    }
}
