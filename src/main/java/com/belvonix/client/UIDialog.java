package com.belvonix.client;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Shows a model's default page in a modal dialog.
 */
public class UIDialog {

    /**
     * Show the model and return when its dialog closes.
     */
    public static void show(UIModel model) throws Exception {
        Page page = (Page) model.getDefaultPageClass().getConstructor().newInstance();
        PageContext ctx = new PageContext(model);
        page.bind(ctx);
        // A null owner frame with modal set to true makes setVisible below block until the dialog
        // is disposed.
        final JDialog dialog = new JDialog((Frame) null, model.getTitle(), true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setContentPane(page);
        dialog.getRootPane().setDefaultButton(ctx.getDefaultButton());
        final Component focus = ctx.getDefaultFocusComponent();
        if (focus != null) {
            // Focus is requested once the window has opened, because a component cannot take focus
            // before its window shows.
            dialog.addWindowListener(new WindowAdapter() {
                public void windowOpened(WindowEvent e) {
                    focus.requestFocusInWindow();
                }
            });
        }
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        // close on the model disposes the dialog, which ends the blocking setVisible.
        model.closeHandler = dialog::dispose;
        try {
            dialog.setVisible(true);
        } finally {
            // This runs even when setVisible throws, so the handler never outlives the dialog and
            // every control is unbound.
            model.closeHandler = null;
            page.unbind(ctx);
        }
    }
}
