/*
 * Plain JTable subclass that adds no behavior of its own.
 */
package com.belvonix.client.control;

import javax.swing.JTable;

public class TableComponent extends JTable {
}
