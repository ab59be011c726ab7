package net.torlatix.shared;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numbers written with the separators of a workspace, and read back. A thousands separator of
 * (char) 0 means none.
 */
public class A3DNumberUtils {

	private static final char NO_SEPARATOR = (char) 0;

	/**
	 * number with decimals digits after decimalSeparator, digits grouped by three with
	 * thousandsSeparator: (1234.5, 2, ' ', ',') gives "1 234,50".
	 */
	public static String format(double number, int decimals, char thousandsSeparator, char decimalSeparator) {
		// Going through Double.toString keeps the decimal written form: 1.005 rounds to 1.01,
		// where the exact binary value would give 1.00. A negative decimals counts as 0.
		BigDecimal value = new BigDecimal(Double.toString(number)).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP);
		return format(value.toPlainString(), thousandsSeparator, decimalSeparator);
	}

	/**
	 * A plain number ("-1234.5") written with the separators given, its decimals kept as they are.
	 * A text that is not a plain number is given back as it is.
	 */
	public static String format(String text, char thousandsSeparator, char decimalSeparator) {
		if (!A3DStringUtils.stringNotNullOrEmpty(text)) {
			return text;
		}
		String str = text.trim();
		try {
			// Only a check that str is a number; the value itself is not kept.
			new BigDecimal(str);
		} catch (NumberFormatException e) {
			return text;
		}
		String sign = "";
		if (str.startsWith("-") || str.startsWith("+")) {
			// A '+' sign is dropped, a '-' kept in front of the digits.
			sign = str.startsWith("-") ? "-" : "";
			str = str.substring(1);
		}
		int point = str.indexOf('.');
		String intPart = point >= 0 ? str.substring(0, point) : str;
		String decPart = point >= 0 ? str.substring(point + 1) : null;
		StringBuilder res = new StringBuilder(sign);
		for (int i = 0; i < intPart.length(); i++) {
			// A separator goes before each digit that has a multiple of three digits after it:
			// "1234567" gives "1 234 567".
			if (i > 0 && thousandsSeparator != NO_SEPARATOR && (intPart.length() - i) % 3 == 0) {
				res.append(thousandsSeparator);
			}
			res.append(intPart.charAt(i));
		}
		// A number ending in "." is written without decimal separator.
		if (decPart != null && decPart.length() > 0) {
			res.append(decimalSeparator).append(decPart);
		}
		return res.toString();
	}

	/**
	 * A number written with the separators given, back in its plain form ("1 234,5" gives
	 * "1234.5"), as Integer.parseInt and Double.parseDouble read it.
	 */
	public static String formatWithoutSeparator(String text, char thousandsSeparator, char decimalSeparator) {
		if (text == null) {
			return null;
		}
		StringBuilder res = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Without a thousands separator, spaces and other characters are kept as they are.
			if (thousandsSeparator != NO_SEPARATOR && c == thousandsSeparator) {
				continue;
			}
			res.append(c == decimalSeparator ? '.' : c);
		}
		return res.toString();
	}
}
