/*
 * Shows any value as text. When the value's toString parses as a double, it is formatted with a
 * lazily built DecimalFormat; otherwise that text is returned unchanged. Both supportToString and
 * supportFromString return false, and fromString returns null.
 */
package net.torlatix.shared.graphics.table.converters;

import com.jidesoft.converter.ConverterContext;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;

import net.torlatix.shared.graphics.table.converters.interfaces.A3DObjectConverter;

public class StringConverter implements A3DObjectConverter {
	public static final ConverterContext CONTEXT = new ConverterContext("CTX_STRING");
	public static final String FORMAT = "#,##0.00";

	private final String format;

	private DecimalFormat decimalFormat;

	public StringConverter(){
		this.format = FORMAT;
	}

	public StringConverter(String format) {
		this.format = format;
	}

	private DecimalFormat getDecimalFormat(){
		if(decimalFormat == null){
			decimalFormat = new DecimalFormat(format);
		}
		return decimalFormat;
	}
	
	public Object fromString(String string, ConverterContext context) {
		return null;
	}
	
	public boolean supportFromString(String string, ConverterContext context) {
		return false;
	}
	
	public boolean supportToString(Object object, ConverterContext context) {
		return false;
	}
	
	public String toString(Object object, ConverterContext context) {
		try{
			// With the default pattern in an English locale, "1234.5" gives "1,234.50", while
			// "abc" makes Double.valueOf throw and "abc" is returned. The object must be non-null.
			double value = Double.valueOf(object.toString());
			return getDecimalFormat().format(value);
		}catch(Exception e){
			// not a number: shown as is
			return object.toString();
		}
	}
	
	public int getAlignment() {
		return SwingConstants.RIGHT;
	}
}
