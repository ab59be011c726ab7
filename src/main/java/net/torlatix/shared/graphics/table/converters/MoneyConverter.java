/*
 * Formats and parses monetary numbers through a DecimalFormat built lazily from a pattern, by
 * default #,##0.00, for right-aligned display. toString formats any Number. fromString maps dots
 * to the format's decimal separator and then parses; on any exception it prints the stack trace
 * and returns null.
 */
package net.torlatix.shared.graphics.table.converters;

import com.jidesoft.converter.ConverterContext;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;

import net.torlatix.shared.graphics.table.converters.interfaces.A3DObjectConverter;

public class MoneyConverter implements A3DObjectConverter {
	public static final ConverterContext CONTEXT = new ConverterContext("CTX_MONEY");
	public static final String FORMAT = "#,##0.00";

	private final String format;

	/**
	 * Built on the first call to getDecimalFormat and reused for the converter's lifetime, with
	 * the default locale's symbols.
	 */
	private DecimalFormat decimalFormat;

	public MoneyConverter() {
		this.format = FORMAT;
	}

	public MoneyConverter(String format) {
		this.format = format;
	}

	private DecimalFormat getDecimalFormat() {
		if (decimalFormat == null) {
			decimalFormat = new DecimalFormat(format);
		}
		return decimalFormat;
	}

	public Object fromString(String string, ConverterContext context) {
		try {

			// Every dot is turned into the format's decimal separator before parsing, so a dot is
			// read as the decimal separator.
			String cFormatStg = string.replace(".",
					String.valueOf(getDecimalFormat().getDecimalFormatSymbols().getDecimalSeparator()));
			// Where the separator is a comma, "1234.5" becomes "1234,5" and parses to 1234.5.
			// DecimalFormat.parse returns a Long for whole values, for example 12 for "12". A null
			// string throws inside the try and gives null.
			Object value = getDecimalFormat().parse(cFormatStg);

			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean supportFromString(String string, ConverterContext context) {
		return true;
	}

	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	public String toString(Object object, ConverterContext context) {
		if(object!=null && Number.class.isInstance(object)){
			// Going through the text form turns any Number into a double, so Integer 1234 becomes
			// 1234.0 and shows as 1,234.00 in an English locale.
			double value = Double.valueOf(object.toString());
			return getDecimalFormat().format(value);
		}
		return null;
	}
	
	public int getAlignment() {
		return SwingConstants.RIGHT;
	}

}
