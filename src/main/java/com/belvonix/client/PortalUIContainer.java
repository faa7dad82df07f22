/*
 * show creates the model's default page, binds it to a new PageContext and only then replaces the
 * portal's content with it, so a failing bind leaves the portal unchanged. It then sets the
 * model's closeHandler, which unbinds the page and empties the portal.
 */
package com.belvonix.client;

/**
 * Shows a model's default page inside a portal, in place of what it held.
 */
public class PortalUIContainer {
    private IPortalContainer portal;
    private UIModel model;

    public PortalUIContainer(IPortalContainer portal, UIModel model) {
        this.portal = portal;
        this.model = model;
    }

    public void show() throws Exception {
        final Page page = (Page) model.getDefaultPageClass().getConstructor().newInstance();
        final PageContext ctx = new PageContext(model);
        page.bind(ctx);
        portal.removeAll();
        portal.add(page);
        portal.revalidate();
        portal.repaint();
        // The handler clears itself first, so a second close finds no handler and does nothing.
        model.closeHandler = () -> {
            model.closeHandler = null;
            page.unbind(ctx);
            portal.removeAll();
            portal.revalidate();
            portal.repaint();
        };
    }
}
