package com.belvonix.client;

import java.awt.Component;

/**
 * The container that a portal page is shown in.
 */
public interface IPortalContainer {

    Component add(Component comp);

    void removeAll();

    void revalidate();

    void repaint();
}
