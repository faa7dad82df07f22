package com.belvonix.client;

/**
 * Base of every page model. Its bean properties and action methods are
 * bound by name to the controls of its default page.
 */
public abstract class UIModel {
    /** Set by whatever shows the model: takes its page away. */
    Runnable closeHandler;

    /**
     * Return the class of the page that shows this model.
     */
    protected abstract Class getDefaultPageClass();

    /**
     * Return the title of the dialog that shows this model.
     */
    public String getTitle() {
        return null;
    }

    /**
     * Close the dialog or the portal page that shows this model.
     */
    public void close() {
        if (closeHandler != null) {
            closeHandler.run();
        }
    }
}
