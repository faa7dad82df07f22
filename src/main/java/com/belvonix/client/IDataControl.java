package com.belvonix.client;

/**
 * A control bound to one model property, named by the control's name.
 */
public interface IDataControl extends IBoundControl, IDataChangeListener {
}
