/*
 * Lays out a search field and its button by the names they were added with; addLayoutComponent
 * with any other name is ignored, and adding a name again replaces its component. The preferred
 * size puts both widths side by side under the taller of the two heights, plus insets, and the
 * minimum equals the preferred. layoutContainer gives the button its preferred width, capped at
 * the space available, and gives the text the rest, both at full height.
 */
package com.belvonix.client.control.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out a lookup: the "SEARCH-TEXT" fills the width left of the
 * "SEARCH-BUTTON", which keeps its preferred width.
 */
public class LookupLayout implements LayoutManager {
    private Component text;
    private Component button;

    public void addLayoutComponent(String name, Component comp) {
        if ("SEARCH-TEXT".equals(name)) {
            text = comp;
        } else if ("SEARCH-BUTTON".equals(name)) {
            button = comp;
        }
    }

    public void removeLayoutComponent(Component comp) {
        if (comp == text) {
            text = null;
        } else if (comp == button) {
            button = null;
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension t = text == null ? new Dimension() : text.getPreferredSize();
        Dimension b = button == null ? new Dimension() : button.getPreferredSize();
        Insets in = parent.getInsets();
        return new Dimension(t.width + b.width + in.left + in.right,
                Math.max(t.height, b.height) + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int w = parent.getWidth() - in.left - in.right;
        int h = parent.getHeight() - in.top - in.bottom;
        // With an inner width of 200 and a button 30 wide, the text spans 0 to 170 and the button
        // 170 to 200. With a width of only 20, the button takes all 20 and the text gets a width
        // of 0.
        int bw = button == null ? 0 : Math.min(button.getPreferredSize().width, w);
        if (text != null) {
            text.setBounds(in.left, in.top, w - bw, h);
        }
        if (button != null) {
            button.setBounds(in.left + w - bw, in.top, bw, h);
        }
    }
}
