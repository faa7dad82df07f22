package com.belvonix.client.util;

/**
 * The case that typed text is turned to.
 */
public enum TextCase {
    UPPER, LOWER, NONE
}
