/*
 * Tests controls that display a model property rather than edit it (HTML viewer, icon, embedded
 * component), the padding and size settings of panels and struts, and a panel's drag-and-drop
 * handling. The viewer test binds several controls on one page to a model whose getters return
 * fixed content and compares what each shows. The layout and drag tests use unbound controls.
 */
package com.belvonix.client.control;

import static com.belvonix.client.control.SwingTestSupport.*;
import static org.junit.Assert.*;

import com.belvonix.client.Page;
import com.belvonix.client.PageContext;
import com.belvonix.client.UIModel;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.net.URL;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * The controls that show a property, and the panels.
 */
public class ViewControlsTest {
    /**
     * Image found on the classpath; both icon checks expect it to be one pixel wide.
     */
    private static final URL GIF = ViewControlsTest.class.getResource("/resources/images/searchlist.gif");

    /**
     * getImage reads the resource bytes afresh on each call, and component is a field so the test
     * can compare identity.
     */
    public static class Model extends UIModel {
        private Component component = new JLabel("inner");
        public String getHtml() { return "<b>bold</b>"; }
        public byte[] getImage() throws Exception { return GIF.openStream().readAllBytes(); }
        public Component getComponent() { return component; }
        protected Class getDefaultPageClass() { return Page.class; }
    }

    @Test
    public void viewersShowTheirPropertyAsHtmlImageOrComponent() throws Exception {
        Model model = new Model();
        Page page = new Page();
        XHTMLViewer html = control(page, new XHTMLViewer(), "html");
        XIcon icon = control(page, new XIcon(), "image");
        // With no property, this icon gets its image only from the URL set next.
        XIcon fixed = control(page, new XIcon(), null);
        fixed.setUrl(GIF.toString());
        XComponent component = control(page, new XComponent(), "component");
        page.bind(new PageContext(model));
        assertTrue(((JEditorPane) html.getComponent()).getText().contains("<b>bold</b>"));
        assertEquals(1, icon.getIcon().getIconWidth());
        assertEquals(1, fixed.getIcon().getIconWidth());
        // The control holds the model's component itself as its first child.
        assertSame(model.component, component.getComponent(0));
    }

    @Test
    public void panelPaddingAndHeightShapeItsLayout() {
        XPanel panel = new XPanel();
        // Padding becomes the panel's insets and height its preferred height; a strut's length
        // sets its preferred width.
        panel.setPadding(new Insets(1, 2, 3, 4));
        panel.setHeight(40);
        XStrut strut = new XStrut();
        strut.setLength(12);
        assertEquals(new Insets(1, 2, 3, 4), panel.getInsets());
        assertEquals(40, panel.getPreferredSize().height);
        assertEquals(12, strut.getPreferredSize().width);
    }

    @Test
    public void draggingOverAPanelShowsItsDragMessageAndRejectsTheDrop() {
        // A new panel already carries a drop target.
        DropTarget target = new XPanel().getDropTarget();
        // The first message shown on entering the panel starts with "dragEnter".
        List<Object> messages = answer(JOptionPane.OK_OPTION);
        target.dragEnter(new DropTargetDragEvent(target.getDropTargetContext(), new Point(1, 1),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY));
        assertTrue(messages.get(0).toString().startsWith("dragEnter"));
        // A one-element array lets the anonymous event class record the call.
        boolean[] rejected = {false};
        // Any dialog shown during the drop is answered with OK.
        answer(JOptionPane.OK_OPTION);
        target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(1, 1),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            // Overriding rejectDrop records the rejection without a real drag source behind the
            // event.
            public void rejectDrop() { rejected[0] = true; }
        });
        assertTrue(rejected[0]);
    }
}
