/*
 * Static wrappers over JOptionPane dialogs, each of which blocks until the user dismisses it.
 */
package com.belvonix.client.util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message dialogs: error, warning, plain message and yes/no question.
 */
public class MessageBox {

    public static void err(Exception ex, Component parent) {
        JOptionPane.showMessageDialog(parent, getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void warn(Exception ex, Component parent) {
        JOptionPane.showMessageDialog(parent, getMessage(ex), "Warning", JOptionPane.WARNING_MESSAGE);
    }

    public static void alert(String message) {
        JOptionPane.showMessageDialog(null, message);
    }

    /**
     * Ask a yes/no question.
     * @return true for yes
     */
    public static boolean confirm(String message) {
        // Closing the dialog without answering returns CLOSED_OPTION, which counts as no.
        return JOptionPane.showConfirmDialog(null, message, "Confirm",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /**
     * Falls back to the class name when the exception has no message, so a bare
     * NullPointerException shows "java.lang.NullPointerException" instead of an empty box.
     */
    private static String getMessage(Exception ex) {
        return ex.getMessage() != null ? ex.getMessage() : ex.getClass().getName();
    }
}
