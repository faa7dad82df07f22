/*
 * A panel that hosts another UI model: bind reads the property named by the component name,
 * expects a UIModel there, and shows it inside this panel through PortalUIContainer. With a blank
 * name the panel stays empty.
 */
package com.belvonix.client.control;

import com.belvonix.client.IBoundControl;
import com.belvonix.client.IPortalContainer;
import com.belvonix.client.PageContext;
import com.belvonix.client.PortalUIContainer;
import com.belvonix.client.UIModel;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

public class XPortal extends XPanel implements IBoundControl, IPortalContainer {
	private PropertyInfo propertyInfo;
	
	private UIModel model;
	
	public XPortal() {
		// Calls super because the override below ignores every layout change.
		super.setLayout(new BorderLayout());
	}
	
	/**
	 * 禁止改变该控件的布局管理器
	 */
	public void setLayout(LayoutManager mgr) {
		//do nothing
	}
	
	/**
	 * Only drops the property link; the embedded model and what is shown stay in place.
	 */
	public void unbind(PageContext ctx) {
		propertyInfo = null;
	}

	public void bind(PageContext ctx) throws Exception {
		String name = getName();
		if (name == null || name.trim().length() <= 0) {
			propertyInfo = null;
		} else {
			propertyInfo = new PropertyInfo(ctx.getUIModel(), this.getName());
			// A value that is not a UIModel makes this cast throw ClassCastException.
			model = (UIModel) propertyInfo.getValue();
			
			new PortalUIContainer(this, model).show();
		}
	}
	
	public void refresh() throws Exception {
		//do nothing
	}

}
