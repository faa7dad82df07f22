/*
 * A two-list picker: the left list shows the items of the source property, the right list shows
 * the items of the target property, and the toolbar buttons move the selected item from one side
 * to the other. Two ListDataProxy objects bind the two sides under the same component name;
 * changes on the target side reach targetPropertyChange through an anonymous listener, and other
 * changes reach propertyChange. Add and remove first call the configured model method with the
 * item's real value, then move the displayed item between the two list models. After each reload
 * the items already in the target list are taken out of the source list, so no item shows on both
 * sides.
 */
package com.belvonix.client.control;

import com.belvonix.client.IDataChangeListener;
import com.belvonix.client.IListControl;
import com.belvonix.client.PageContext;
import com.belvonix.client.control.layout.MultipleListLayout;
import com.belvonix.client.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class XMultipleList extends JPanel implements IListControl {
	/**
	 * Binds the source side and delivers this component's own change events to propertyChange.
	 */
	private ListDataProxy proxy = new ListDataProxy(this);

	/**
	 * Method names come from setOnaddItem and setOnremoveItem; bind points both proxies at the
	 * page's UI model before either can be invoked.
	 */
	private ActionProxy addActionProxy = new ActionProxy();
	private ActionProxy removeActionProxy = new ActionProxy();
	/**
	 * Kept apart from proxy so that a change on the target side reloads only the target list and
	 * the filtering step.
	 */
	private ListDataProxy targetProxy;
	
	private DefaultList sourceList;
	private DefaultList targetList;
	private Toolbar toolbar;
	private PropertyInfo targetInfo;
	private String target;
	private boolean defaultFocus;
	
	public XMultipleList() {
		// Goes through super because this class's own setLayout ignores every call.
		super.setLayout(new MultipleListLayout());
		targetProxy = new ListDataProxy(new IDataChangeListener() {

			public Component getComponent() {
				return XMultipleList.this;
			}

			public void propertyChange(PropertyChangeEvent e) {
				targetPropertyChange(e);
			}
		});
		
		initComponents();
	}
	
	/**
	 * 禁止改变该控件的布局管理器
	 */
	public void setLayout(LayoutManager mgr) {
		//do nothing
	}
	
	private void initComponents() {
		// A selection in either list enables the matching toolbar button; reloads and moves
		// disable it again.
		sourceList = new DefaultList() {
			protected void onselect(Object value) {
				source_onselect(value);
			}
		};
		targetList = new DefaultList() {
			protected void onselect(Object value) {
				target_onselect(value);
			}
		};
		
		toolbar = new Toolbar() {
			protected void onaddItem() {
				doAdd();
			}
			protected void onremoveItem() {
				doRemove();
			}
		};
		
		// The "Left", "Center" and "Right" constraints are read by MultipleListLayout.
		add("Left", new JScrollPane(sourceList));
		add("Center", toolbar);
		add("Right", new JScrollPane(targetList));
		
		setPreferredSize(new Dimension(200, 100));
	}
	
	public boolean isDefaultFocus() {
		return defaultFocus;
	}

	public void setDefaultFocus(boolean focus) {
		this.defaultFocus = focus;
	}
	
	public String getLabelExpression() {
		return ((DefaultList.Model) sourceList.getModel()).getLabelExpression();
	}

	/**
	 * The same label expression goes to both models, so an item looks the same on each side after
	 * a move.
	 */
	public void setLabelExpression(String expr) {
		((DefaultList.Model) sourceList.getModel()).setLabelExpression(expr);
		((DefaultList.Model) targetList.getModel()).setLabelExpression(expr);
	}

	public boolean isMultipleSelection() {
		return sourceList.getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	}
	
	/**
	 * Both lists always share one selection mode; the getter reads only the source list.
	 */
	public void setMultipleSelection(boolean b) {
		if (b) {
			sourceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			targetList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			sourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			targetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
	}

	public String getTarget() {
		return targetProxy.getSource();
	}

	public void setTarget(String property) {
		targetProxy.setSource(property);
	}

	public String getOnaddItem() {
		return addActionProxy.getMethodName();
	}

	public void setOnaddItem(String command) {
		addActionProxy.setMethodName(command);
	}

	public String getOnremoveItem() {
		return removeActionProxy.getMethodName();
	}
	
	public void setOnremoveItem(String command) {
		removeActionProxy.setMethodName(command);
	}

	public String getSource() {
		return proxy.getSource();
	}
	
	public void setSource(String source) {
		proxy.setSource(source);
	}
	
	public String[] getDepends() {
		return proxy.getDepends();
	}
	
	public void setDepends(String[] arr) {
		proxy.setDepends(arr);
	}
	
	/**
	 * 不支持当前属性
	 */
	public String getOnvalueChange() {
		return "[Unsupported]";
	}
	
	/**
	 * 不支持当前属性
	 */
	public void setOnvalueChange(String command) {
		//do nothing.
	}
	
	
	/**
	 * Detaches both action proxies and unbinds both data proxies, reversing what bind set up.
	 */
	public void unbind(PageContext ctx) {
		addActionProxy.detach();
		removeActionProxy.detach();
		
		proxy.unbind(ctx);
		targetProxy.unbind(ctx);
	}

	/**
	 * The default focus goes to the inner source list, not to the panel. The order matters:
	 * filtering runs after both lists are loaded, otherwise the source list would still hold items
	 * that are already in the target.
	 */
	public void bind(PageContext ctx) throws Exception {
		if (isDefaultFocus()) {
			ctx.setDefaultFocusComponent(sourceList);
		}
		proxy.bind(ctx, this.getName());
		
		targetProxy.bind(ctx, this.getName());
		
		addActionProxy.setSource(ctx.getUIModel());
		removeActionProxy.setSource(ctx.getUIModel());
		
		refreshSourceData();
		refreshTargetData();
		removeTargetItemsFromSource();
	}
	
	public Component getComponent() {
		return this;
	}
	
	/**
	 * Only DependPropertyChangeEvent triggers a reload; any other event is ignored.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		try {
			if (e instanceof DataControlProxy.DependPropertyChangeEvent) {
				refreshSourceData();
				refreshTargetData();
				removeTargetItemsFromSource();
			}
		} catch (Exception ex) {
			MessageBox.err(ex, this);
		}
	}
	
	/**
	 * Reloads the target and filters the source again; the source is not reloaded here, so this
	 * step can only remove items from the source list.
	 */
	protected void targetPropertyChange(PropertyChangeEvent e) {
		try {
			if (e instanceof DataControlProxy.DependPropertyChangeEvent) {
				refreshTargetData();
				removeTargetItemsFromSource();
			}
		} catch (Exception ex) {
			MessageBox.err(ex, this);
		}
	}
	
	/**
	 * With no bound source the list is loaded with null. Add is disabled while loading and enabled
	 * again only if a selection is left after setData.
	 */
	private void refreshSourceData() throws Exception {
		Object value = null;
		if (proxy.getSourceInfo() != null) {
			value = proxy.getSourceInfo().getValue();
		}
		toolbar.setEnabled(false, "Add");
		((DefaultList.Model) sourceList.getModel()).setData(value);
		if (sourceList.getSelectedIndex() >= 0) {
			toolbar.setEnabled(true, "Add");
		}
	}
	
	private void refreshTargetData() throws Exception {
		Object value = null;
		if (targetProxy.getSourceInfo() != null) {
			value = targetProxy.getSourceInfo().getValue();
		}
		
		toolbar.setEnabled(false, "Remove");
		((DefaultList.Model) targetList.getModel()).setData(value);
		
		if (targetList.getSelectedIndex() >= 0) {
			toolbar.setEnabled(true, "Remove");
		}
	}
	
	/**
	 * Removes every item of the target model from the source model.
	 */
	private void removeTargetItemsFromSource() {
		Collection data = ((DefaultList.Model) targetList.getModel()).getData();
		((DefaultList.Model) sourceList.getModel()).remove(data);
	}
	
	/**
	 * Enables or disables both toolbar buttons together, whether or not either list has a
	 * selection.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		toolbar.setEnabled(enabled);
	}
	
	private void source_onselect(Object value) {
		toolbar.setEnabled(true, "Add");
	}
	
	private void target_onselect(Object value) {
		toolbar.setEnabled(true, "Remove");
	}
	
	/**
	 * The add action receives getRealValue while the list models move getValue. The action runs
	 * first, so if it throws, neither list changes and the error is shown. Add is then disabled
	 * because the moved item was the selection.
	 */
	protected void doAdd() {
		try {
			Object value = sourceList.getValue();
			Object realValue = sourceList.getRealValue();
			
			addActionProxy.invoke(new Object[] {realValue});
			((DefaultList.Model) sourceList.getModel()).remove(value);
			
			toolbar.setEnabled(false, "Add");
			((DefaultList.Model) targetList.getModel()).add(value);
		} catch (Exception ex) {
			MessageBox.err(ex, this);
		}
	}
	
	/**
	 * Mirrors doAdd in the other direction: the remove action runs first, then the item moves from
	 * the target list back into the source list.
	 */
	protected void doRemove() {
		try {
			Object value = targetList.getValue();
			Object realValue = targetList.getRealValue();
			
			removeActionProxy.invoke(new Object[] {realValue});
			((DefaultList.Model) targetList.getModel()).remove(value);

			toolbar.setEnabled(false, "Remove");
			((DefaultList.Model) sourceList.getModel()).add(value);
		} catch (Exception ex) {
			MessageBox.err(ex, this);
		}		
	}
	
	
	/**
	 * Two buttons whose clicks are routed by action command to the onaddItem and onremoveItem
	 * hooks, which the enclosing control overrides.
	 */
	protected static class Toolbar extends JPanel implements ActionListener {
		private JPanel body;
		private JButton btnAdd;
		private JButton btnRemove;
		
		public Toolbar() {
			super(new BorderLayout());
			initComponents();
		}
		
		private void initComponents() {
			// The commands "Add" and "Remove" also serve as the keys for setEnabled(boolean,
			// String).
			btnAdd = createButton(">>", "Add");
			btnRemove = createButton("<<", "Remove");
			
			body = new JPanel(new BorderLayout());
			body.add(btnAdd, "North");
			body.add(btnRemove, "South");
			
			add(body, "North");

			// Caps the toolbar's size so the layout gives most of the width to the two lists.
			setMaximumSize(new Dimension(10, 50));
		}
		
		private JButton createButton(String text, String cmd) {
			JButton btn = new JButton(text);
			btn.addActionListener(this);
			btn.setActionCommand(cmd);
			btn.setMargin(new Insets(1, 3, 1, 3));
			return btn;
		}

		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			
			if ("Add".equals(cmd)) {
				onaddItem();
			} else if ("Remove".equals(cmd)) {
				onremoveItem();
			}
		}
		
		protected void onaddItem() {}
		
		protected void onremoveItem() {}
		
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			btnAdd.setEnabled(enabled);
			btnRemove.setEnabled(enabled);
		}
		
		/**
		 * Any command other than "Add" or "Remove" changes nothing.
		 */
		public void setEnabled(boolean enabled, String cmd) {
			if ("Add".equals(cmd)) {
				btnAdd.setEnabled(enabled);
			} else if ("Remove".equals(cmd)) {
				btnRemove.setEnabled(enabled);
			}
		}
	}
}
