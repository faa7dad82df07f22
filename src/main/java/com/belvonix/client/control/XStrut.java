/*
 * A horizontal spacer length pixels wide with zero minimum and preferred height and a maximum
 * height of Short.MAX_VALUE, so it stretches only vertically; the constructor's width of 3 matches
 * the field default.
 */
package com.belvonix.client.control;

import java.awt.Dimension;

import javax.swing.Box;

public class XStrut extends Box.Filler {

    private int length = 3;
    
    public XStrut() {
        super(new Dimension(3, 0), new Dimension(3, 0), new Dimension(3, Short.MAX_VALUE));
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
        changeShape(
            new Dimension(length, 0),
            new Dimension(length, 0),
            new Dimension(length, Short.MAX_VALUE));
    }

}
