package com.belvonix.client;

import java.beans.PropertyChangeListener;

/**
 * Receives the changes of model properties.
 */
public interface IDataChangeListener extends PropertyChangeListener {
}
