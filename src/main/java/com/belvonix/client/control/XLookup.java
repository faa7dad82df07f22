/*
 * A text field with a search button for picking a value from a list shown in a dialog. bind shows
 * the bound property's value, formatted through an optional label expression, and resolves the
 * source property. ENTER in the field or the button runs doLookup, which can pass a query and the
 * typed filter to the source and then shows a dialog for a Model. The dialog's OK calls onselect,
 * which writes the choice, runs the value-change action, fires a change and refreshes nested
 * properties. Leaving an emptied field clears the value.
 */
package com.belvonix.client.control;

import com.belvonix.client.IDataControl;
import com.belvonix.client.PageContext;
import com.belvonix.client.UIDialog;
import com.belvonix.client.UIModel;
import com.belvonix.client.control.layout.LookupLayout;
import com.belvonix.client.util.CommonUtils;
import com.belvonix.client.util.MessageBox;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * XLookup control for list selection.
 */
public class XLookup extends JPanel implements IDataControl, ILookupProvider {
	protected DataControlProxy proxy = new DataControlProxy(this);
	private DefaultTextField txt;
	private JButton btn;
	/**
	 * Resolved from source in bind and cleared in unbind; doLookup refuses to run while it is
	 * null.
	 */
	private PropertyInfo sourceInfo;
	private ColumnCollection columns;
	private String source;
	private String query;
	private String title = "Select an item";
	private boolean editable = true;
	private boolean defaultFocus;

	public XLookup() {
		super.setLayout(new LookupLayout());
		init();
	}

	private void init() {
		// Search button
		btn = new JButton();
		btn.setMargin(new Insets(1, 3, 1, 3));

		URL url = this.getClass().getResource("/resources/images/searchlist.gif");
		btn.setIcon(new ImageIcon(url));
		btn.setFocusable(false);

		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XLookup.this.doLookup();
			}
		});

		// Search text
		txt = new DefaultTextField() {
			protected void onfocusGained(FocusEvent e) {
				super.onfocusGained(e);
			}

			protected void onfocusLost(FocusEvent e) {
				super.onfocusLost(e);
				// After the field's own handling, losing focus either clears the value or restores
				// the bound text.
				XLookup.this.onfocusLost(e);
			}
		};

		// ENTER in the text field starts the lookup
		txt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XLookup.this.doLookup();
			}
		});

		add("SEARCH-TEXT", txt);
		add("SEARCH-BUTTON", btn);
	}

	/**
	 * The cast means a client property of a type other than String throws a ClassCastException.
	 */
	protected String getPropertyAsString(String name) {
		return (String) getClientProperty(name);
	}

	public boolean isDefaultFocus() {
		return defaultFocus;
	}

	public void setDefaultFocus(boolean focus) {
		this.defaultFocus = focus;
	}

	public String getLabelExpression() {
		return getPropertyAsString("Label-Expression");
	}

	public void setLabelExpression(String expression) {
		putClientProperty("Label-Expression", expression);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	// =========== Property bind methods ============

	public void unbind(PageContext ctx) {
		proxy.unbind(ctx);
		sourceInfo = null;
	}

	public void bind(PageContext ctx) throws Exception {
		proxy.bind(ctx, getName());
		// Shows the bound value first; source is resolved afterwards. Default focus goes to the
		// text field when it is enabled, otherwise to the button if it can take focus.
		propertyChange(null);

		// Bind query
		if (source != null && source.trim().length() > 0)
			sourceInfo = new PropertyInfo(ctx.getUIModel(), source);

		// Set default focus to PageContext
		if (isDefaultFocus()) {
			if (txt.isEnabled())
				ctx.setDefaultFocusComponent(txt);
			else if (btn.isFocusable())
				ctx.setDefaultFocusComponent(btn);
		}
	}

	public String[] getDepends() {
		return proxy.getDepends();
	}

	public void setDepends(String[] arr) {
		proxy.setDepends(arr);
	}

	public String getOnvalueChange() {
		return proxy.getValueChangeAction().getMethodName();
	}

	public void setOnvalueChange(String command) {
		proxy.getValueChangeAction().setMethodName(command);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		try {
			Object value = null;

			PropertyInfo pif = proxy.getPropertyInfo();
			if (pif != null) {
				value = pif.getValue();
			}
			setTextValue(value);
		} catch (Exception ex) {
			MessageBox.err(ex, this);
		}
	}

	public Component getComponent() {
		return this;
	}

	private void setTextValue(Object value) {
		Object ov = value;
		String lblExpr = getPropertyAsString("Label-Expression");

		// The label expression applies only to non-null values; a null value, or a null result,
		// gives an empty field.
		if (value != null && lblExpr != null)
			ov = CommonUtils.eval(value, lblExpr);

		txt.setText(ov != null ? ov.toString() : "");
	}

	public ColumnCollection getColumns() {
		return columns;
	}

	public void setColumns(ColumnCollection columns) {
		this.columns = columns;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean b) {
		editable = b;
		txt.setEditable(b);
		// The button can take focus only when the field is read-only, so keyboard focus has
		// somewhere to go when typing isn't possible.
		btn.setFocusable(!b);
	}

	public void setEnabled(boolean b) {
		txt.setEnabled(b);
		btn.setEnabled(b);

		// Enabling reapplies the stored editable flag, so the field and the button's focusability
		// match it again.
		if (b)
			setEditable(editable);
	}

	// ======================== select action =============

	private void doLookup() {
		try {
			// The checks run in the order name, columns, source; the first one missing is shown as
			// an error message and no dialog opens.
			if (getName() == null)
				throw new Exception("property 'name' is not define");
			if (getColumns() == null)
				throw new Exception("No columns defined");

			if (sourceInfo == null)
				throw new Exception("property 'source' is not define");

			String sq = getQuery();

			// A query is passed to the source only when it isn't blank, together with the typed
			// text; an empty field becomes a null filter.
			if (sq != null && sq.trim().length() > 0) {
				String filter = txt.getText();
				if (filter.length() == 0)
					filter = null;
				sourceInfo.setValue(sq, filter);
			}

			// Create model and delegate it to page
			Model model = new Model(this);
			UIDialog.show(model);
		} catch (Exception ex) {
			MessageBox.err(ex, this);
		}
	}

	public List getList() throws Exception {
		// The source value must be a List, or the cast fails.
		return (List) sourceInfo.getValue();
	}

	public void onselect(Object value) throws Exception {
		try {
			// Same order as the other list controls: store the value, update the text, run the
			// action, then fire the event. Nested properties are refreshed with a pattern; a
			// property "customer" gives "customer.*". Errors are rethrown to the caller, and the
			// listener is put back in finally.
			proxy.uninstallPropertyListener();

			PropertyInfo pif = proxy.getPropertyInfo();

			// Set value to data provider
			Object oldValue = pif.getValue();
			pif.setValue(value);
			setTextValue(value);

			// Execute valuechange action
			proxy.getValueChangeAction().invoke();

			// Notify value to all dependent property
			proxy.firePropertyChange(pif.getProperty(), oldValue, value);

			// Refresh all nest property (properties start with this property.)
			String sp = pif.getProperty() + ".*";
			proxy.refresh(sp);
		} catch (Exception ex) {
			throw ex;
		} finally {
			proxy.installPropertyListener();
		}
	}

	protected void onfocusLost(FocusEvent e) {
		if (!txt.isEditable())
			return;

		try {
			// If content is empty then clear value
			String newValue = txt.getText();
			// An empty field clears the bound value through onselect(null). Any other text is
			// discarded, and the field shows the bound value again.
			if (newValue.length() == 0)
				onselect(null);
			else
				propertyChange(null);
		} catch (Exception ex) {
			MessageBox.err(ex, this);
		}
	}

	/**
	 * Model object for lookup action.
	 * 
	 */
	public static class Model extends UIModel {
		/**
		 * Supplies the title, columns and list to the dialog page and receives the chosen item.
		 */
		private ILookupProvider provider;
		private Object selectedItem;
		private boolean multipleSelection;

		public Model(ILookupProvider provider) {
			this.provider = provider;
		}

		protected Class getDefaultPageClass() {
			return LookupListPage.class;
		}

		public String getTitle() {
			return provider.getTitle();
		}

		public ColumnCollection getColumns() {
			return provider.getColumns();
		}

		public List getList() throws Exception {
			return provider.getList();
		}

		public Object getSelectedItem() {
			return selectedItem;
		}

		public void setSelectedItem(Object selectedItem) {
			this.selectedItem = selectedItem;
		}

		public boolean isMultipleSelection() {
			return multipleSelection;
		}

		public void setMultipleSelection(boolean b) {
			multipleSelection = b;
		}

		public void doOk() throws Exception {
			// Passes the selected item, which is null if nothing was chosen, to the provider; if
			// onselect throws, the dialog stays open.
			provider.onselect(selectedItem);
			close();
		}

		public void doCancel() throws Exception {
			// Cancel clears the selection without informing the provider.
			selectedItem = null;
			close();
		}
	}
}
