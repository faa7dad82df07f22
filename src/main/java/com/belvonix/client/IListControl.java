package com.belvonix.client;

/**
 * A data control whose items come from a source list.
 */
public interface IListControl extends IDataControl {
}
