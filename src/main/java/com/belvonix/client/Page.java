package com.belvonix.client;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A panel of controls. Binding the page binds every bound control in its
 * component tree, in tree order; a bound control keeps its own content.
 */
public class Page extends JPanel {

    public void bind(PageContext ctx) throws Exception {
        for (IBoundControl c : controls(this, new ArrayList<IBoundControl>())) {
            c.bind(ctx);
        }
    }

    public void unbind(PageContext ctx) {
        for (IBoundControl c : controls(this, new ArrayList<IBoundControl>())) {
            c.unbind(ctx);
        }
    }

    private static List<IBoundControl> controls(Container parent, List<IBoundControl> list) {
        for (Component c : parent.getComponents()) {
            if (c instanceof IBoundControl) {
                list.add((IBoundControl) c);
            } else if (c instanceof Container) {
                controls((Container) c, list);
            }
        }
        return list;
    }
}
