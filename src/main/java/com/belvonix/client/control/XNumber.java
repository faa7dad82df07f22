/*
 * A number field: its NumberDocument refuses any insert that would leave text that does not parse
 * as a Double, or as an Integer when decimal is off. onvalueChanged decodes the committed text and
 * stores it in the bound property. It then shows the stored value and, when a DecimalFormat
 * pattern is set, rewrites the text in that format. The document's bypass flag lets that rewrite
 * skip the input check.
 */
package com.belvonix.client.control;

import com.belvonix.client.util.MessageBox;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class XNumber extends XText {
	/**
	 * Replaces the document that XText would otherwise use, so every edit passes through the
	 * numeric check.
	 */
	private NumberDocument document;
	
	public XNumber() {
		document = new NumberDocument(this);
		super.setDocument(document);
	}
	
	public boolean isDecimal() {
		return document.isDecimal();
	}

	public void setDecimal(boolean b) {
		document.setDecimal(b);
	}
	
	public String getFormat() {
		return document.getFormat();
	}

	public void setFormat(String format) {
		document.setFormat(format);
	}
	
	protected NumberDocument getNumberDocument() {
		return document;
	}
	
	
	/**
	 * Blank text decodes to null, and for a primitive property type null is not written, so the
	 * old value stays and is shown again. Example with decimal on: "12" decodes to 12.0, the text
	 * becomes "12.0", and the pattern "#,##0.00" turns it into "12.00". Any exception clears the
	 * text and shows an error.
	 */
	protected void onvalueChanged(PropertyInfo propertyInfo, String value)
			throws Exception {
		try {
			Class propertyType = propertyInfo.getValueType();

			Object num = document.decode(value);

			if (propertyType != null) {
				if (document.isDecimal()) {
					Double dv = (Double) num;

					if (propertyType.isPrimitive() && dv != null) {
						propertyInfo.setValue(dv);
					} else if (propertyType.isPrimitive() == false) {
						propertyInfo.setValue(dv);
					}
				} else {
					// Integer -> Integer
					Integer iv = (Integer) num;

					if (propertyType.isPrimitive() && iv != null) {
						propertyInfo.setValue(iv);
					} else if (propertyType.isPrimitive() == false) {
						propertyInfo.setValue(iv);
					}
				}
			} else {
				propertyInfo.setValue(num);
			}

			Object ov = propertyInfo.getValue();
			setText((ov != null) ? ov.toString() : "");
			document.formatValue(ov);

		} catch (Exception ex) {
			this.setText("");
			MessageBox.err(ex, this);
		}
	}

	private Object valueOf(Class provider, String value) throws Exception {
		Method m = provider.getMethod("valueOf", new Class[] { String.class });
		return m.invoke(null, new Object[] { value });
	}
	
	public static class NumberDocument extends PlainDocument {
		private JTextComponent comp;
		/**
		 * Decimal mode is on by default, so Double is used unless setDecimal(false) is called.
		 */
		private boolean decimal = true;
		/**
		 * True only while formatValue rewrites the text, so that insertString accepts formatted
		 * output such as "1,234.00", which Double.valueOf would refuse.
		 */
		private boolean bypass;
		private String format;
		
		public NumberDocument(JTextComponent comp) {
			this.comp = comp;
		}
		
		public boolean isDecimal() {
			return this.decimal;
		}
		
		public void setDecimal(boolean b) {
			this.decimal = b;
		}
		
		public String getFormat() {
			return this.format;
		}
		
		public void setFormat(String format) {
			this.format = format;
		}
		
		/**
		 * Without a pattern this only clears bypass. Otherwise it replaces the whole text with the
		 * formatted value. Any exception is ignored, including the IllegalArgumentException that
		 * DecimalFormat throws for a null value, and finally always clears bypass.
		 */
		public void formatValue(Object value) {
			try {
				String fmt = getFormat();
				
				if (fmt == null || fmt.trim().length() == 0) {
					bypass = false;
					return;
				}
				
				DecimalFormat formatter = new DecimalFormat(this.format);
				
				String sval = formatter.format(value);
				int length = comp.getText().length();
				
				bypass = true;
				replace(0, length, sval, null);
			} catch (Exception ign) {
				//ignore
			} finally {
				bypass = false;
			}
		}
		
		/**
		 * Blank or null text gives null; text that does not parse throws NumberFormatException, so
		 * "1.5" with decimal off fails.
		 */
		public Object decode(String text) {
			if (decimal) {
				Double dv = null;
				if (text != null && text.trim().length() > 0) {
					dv = Double.valueOf(text);
				}
				return dv;
			} else {
				Integer iv = null;
				if (text != null && text.trim().length() > 0) {
					iv = Integer.valueOf(text);
				}
				return iv;
			}
		}
		
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (bypass) {
				super.insertString(offs, str, a);
				return;
			}
			
			// Builds the text as it would look after the insert, using the field's current text
			// and the insert offset.
			StringBuffer sb = new StringBuffer();
			sb.append(comp.getText());
			sb.insert(offs, str);
			
			boolean valid = false;
			String text = sb.toString();
			// A lone "-", or a lone "." in decimal mode, does not parse yet but is allowed so that
			// input such as "-3" or ".5" can be typed.
			if ("-".equals(text)) {
				valid = true;
			} else if (".".equals(text)) {
				if (decimal) {
					valid = true;
				}
			} else {
				//Check by valueOf()
				try {
					if (decimal) {
						Double.valueOf(text);
					} else {
						Integer.valueOf(text);
					}
					valid = true;
				} catch (Exception ign) {
					//ignore
				}
			}
				
			// An invalid insert is dropped silently; for example, typing "a" after "12" leaves
			// "12".
			if (valid) {
				super.insertString(offs, str, a);
			}
		}
	}
	
}
