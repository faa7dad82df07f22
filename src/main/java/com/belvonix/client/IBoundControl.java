package com.belvonix.client;

/**
 * A control that a {@link Page} binds to its {@link PageContext}.
 */
public interface IBoundControl {

    /**
     * Bind the control to the page context.
     */
    void bind(PageContext ctx) throws Exception;

    /**
     * Release the control from the page context.
     */
    void unbind(PageContext ctx);
}
