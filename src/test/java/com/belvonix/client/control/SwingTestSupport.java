package com.belvonix.client.control;

import com.belvonix.client.Page;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/**
 * Drives the controls as a user would: typing, leaving a field, answering dialogs.
 */
public class SwingTestSupport {

    /** Adds the control, named after a property, to the page. */
    public static <T extends Component> T control(Page page, T control, String name) {
        // The name is the property the control binds to; null binds it to none.
        control.setName(name);
        page.add(control);
        return control;
    }

    /** The components of the type in the tree, in tree order. */
    public static <T> List<T> findAll(Container parent, Class<T> type, List<T> found) {
        // Depth first; a matching component is not searched inside, so matches nested in a match
        // are not found.
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            } else if (c instanceof Container) {
                findAll((Container) c, type, found);
            }
        }
        return found;
    }

    /** The first component of the type in the tree, or null. */
    public static <T> T find(Container parent, Class<T> type) {
        List<T> found = findAll(parent, type, new ArrayList<T>());
        return found.isEmpty() ? null : found.get(0);
    }

    /** The button with the text in the tree, or null. */
    public static JButton button(Container parent, String text) {
        for (JButton b : findAll(parent, JButton.class, new ArrayList<JButton>())) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        return null;
    }

    /** A component of the type in a showing window, or null. */
    public static <T> T showing(Class<T> type) {
        // Only showing windows count, so a closed dialog's page is not found.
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
        // Swing timers fire on the EDT; this one polls every 50 ms and keeps running while the
        // condition fails.
        Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            if (condition.getAsBoolean()) {
                // Stopped before the action, because a modal dialog opened by the action pumps
                // events and the timer would fire again.
                timer.stop();
                action.run();
            }
        });
        timer.start();
    }

    /** Once a showing window holds a component of the type, runs the action on it, on the EDT. */
    public static <T> void whenShown(Class<T> type, Consumer<T> action) {
        // Looks the component up again so the action gets the one found.
        when(() -> showing(type) != null, () -> action.accept(showing(type)));
    }

    /** Answers the next message box with the option; the list gets its message. */
    public static List<Object> answer(int option) {
        // Filled later on the EDT, so read it only after the action that shows the message box.
        List<Object> messages = new ArrayList<Object>();
        whenShown(JOptionPane.class, pane -> {
            messages.add(pane.getMessage());
            // Setting the value closes the option pane with that answer.
            pane.setValue(option);
        });
        return messages;
    }

    /** Focuses the field, replaces its text by the text typed a letter at a time and leaves the field. */
    public static void type(JTextComponent field, String text) {
        focus(field, true);
        // Clears the old text first, so the typed text replaces it.
        field.selectAll();
        field.replaceSelection("");
        for (char ch : text.toCharArray()) {
            // One letter at a time, so case, length and character rules apply to each typed
            // letter.
            field.replaceSelection(String.valueOf(ch));
            field.setCaretPosition(field.getDocument().getLength()); // off the EDT the caret stays
        }
        focus(field, false);
    }

    /**
     * Calls the listeners directly, so commits on focus lost run without a real focused window.
     */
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
