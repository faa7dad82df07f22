/*
 * Label that shows an image instead of text: the URL given to setUrl, or the bound value as a URL
 * string or raw image bytes. Any failure clears the icon.
 */
package com.belvonix.client.control;

import com.belvonix.client.util.MessageBox;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * XIcon control.
 */
public class XIcon extends XLabel {
	private String url;

	public XIcon() {
		super.setText("[Icon]");
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;

		try {
			setIcon(new ImageIcon(new URL(url)));
		} catch (Exception ex) {
			setIcon(null);
		}
	}

	/**
	 * A value of any other type leaves the current icon unchanged.
	 */
	protected void onvalueChanged(PropertyInfo info) {
		try {
			Object value = info.getValue();
			if (value == null) {
				setIcon(null);
			} else if (value instanceof String) {
				setIcon(new ImageIcon(new URL(value.toString())));
			} else if (value instanceof byte[]) {
				setIcon(new ImageIcon((byte[]) value));
			}
		} catch (Exception ex) {
			setIcon(null);
			MessageBox.err(ex, this);
		}
	}
}
