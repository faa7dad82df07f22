package com.belvonix.client;

/**
 * A control that calls a method of the model.
 */
public interface IActionControl extends IBoundControl {
}
