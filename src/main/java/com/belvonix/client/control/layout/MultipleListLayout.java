/*
 * Places up to three components, registered by the names "Left", "Center" and "Right", in one row;
 * any other name is ignored. The preferred size sums the widths of the components present, takes
 * the tallest height and adds the insets, and the minimum equals the preferred. layoutContainer
 * gives the center its preferred width, capped at the inner width, and splits the rest between the
 * two lists, with every component at full height.
 */
package com.belvonix.client.control.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out a two-list picker: the "Left" and "Right" lists share the width
 * beside the "Center" toolbar, side by side.
 */
public class MultipleListLayout implements LayoutManager {
    private Component left;
    private Component center;
    private Component right;

    public void addLayoutComponent(String name, Component comp) {
        if ("Left".equals(name)) {
            left = comp;
        } else if ("Center".equals(name)) {
            center = comp;
        } else if ("Right".equals(name)) {
            right = comp;
        }
    }

    public void removeLayoutComponent(Component comp) {
        if (comp == left) {
            left = null;
        } else if (comp == center) {
            center = null;
        } else if (comp == right) {
            right = null;
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension size = new Dimension();
        for (Component c : new Component[] {left, center, right}) {
            if (c != null) {
                Dimension d = c.getPreferredSize();
                size.width += d.width;
                size.height = Math.max(size.height, d.height);
            }
        }
        Insets in = parent.getInsets();
        size.width += in.left + in.right;
        size.height += in.top + in.bottom;
        return size;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int w = parent.getWidth() - in.left - in.right;
        int h = parent.getHeight() - in.top - in.bottom;
        int cw = center == null ? 0 : Math.min(center.getPreferredSize().width, w);
        // Integer division rounds down, so an odd remainder goes to the right list: with an inner
        // width of 300 and a center 41 wide, the left list gets 129 and the right list 130.
        int lw = (w - cw) / 2;
        if (left != null) {
            left.setBounds(in.left, in.top, lw, h);
        }
        if (center != null) {
            center.setBounds(in.left + lw, in.top, cw, h);
        }
        if (right != null) {
            // The right list takes whatever width is left, so the three widths always add up to w,
            // even when the left or center component is missing.
            right.setBounds(in.left + lw + cw, in.top, w - lw - cw, h);
        }
    }
}
