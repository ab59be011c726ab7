package net.torlatix.shared;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Null-safe helpers on the strings that the screens and the server exchange.
 */
public class A3DStringUtils {

	private static final Pattern DIACRITICS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

	private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static final int RANDOM_LENGTH = 16;

	private static final Random RANDOM = new SecureRandom();

	public static boolean stringNotNullOrEmpty(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * true only when every string given is neither null nor empty.
	 */
	public static boolean stringsNotNullOrEmpty(String... strings) {
		// No argument at all gives false, not true.
		if (strings == null || strings.length == 0) {
			return false;
		}
		for (String str : strings) {
			if (!stringNotNullOrEmpty(str)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * equals that accepts null on both sides.
	 */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * true when str equals none of values.
	 */
	public static boolean isDifferent(String str, String[] values) {
		// A null values array matches nothing, so the answer is true.
		if (values != null) {
			for (String value : values) {
				if (equals(str, value)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The integer that str holds, or 0 when it holds none.
	 */
	public static Integer toInteger(String str) {
		return toInteger(str, Integer.valueOf(0));
	}

	/**
	 * The integer that str holds, or defaultValue when str is null, empty or not an integer.
	 */
	public static Integer toInteger(String str, Integer defaultValue) {
		if (stringNotNullOrEmpty(str)) {
			try {
				return Integer.valueOf(str.trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/**
	 * The number that str holds (a comma is read as the decimal point), or defaultValue.
	 */
	public static Double toDouble(String str, Double defaultValue) {
		if (stringNotNullOrEmpty(str)) {
			try {
				// Every comma is replaced, so "1,234.5" becomes "1.234.5", which is not a number
				// and gives defaultValue.
				return Double.valueOf(str.trim().replace(',', '.'));
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/**
	 * "12.0" gives "12": the integer part of a decimal number, for the bounds of integer fields.
	 * A text that is not a number is given back as it is.
	 */
	public static String castFloatToInteger(String str) {
		// A text without '.' or ',' is given back untouched, even when it is not an integer.
		if (stringNotNullOrEmpty(str) && (str.indexOf('.') >= 0 || str.indexOf(',') >= 0)) {
			Double d = toDouble(str, null);
			if (d != null) {
				// intValue cuts toward zero: "-12.7" gives "-12", "12.9" gives "12".
				return String.valueOf(d.intValue());
			}
		}
		return str;
	}

	/**
	 * Pads the decimals of value with zeros up to scale digits: ("1.5", 3) gives "1.500".
	 */
	public static String completeFloatScale(String value, int scale) {
		if (!stringNotNullOrEmpty(value) || scale <= 0) {
			return value;
		}
		StringBuilder res = new StringBuilder(value);
		int point = value.indexOf('.');
		if (point < 0) {
			point = value.indexOf(',');
		}
		int decimals;
		if (point < 0) {
			// A value without separator gets a '.': ("2", 2) gives "2.00".
			res.append('.');
			decimals = 0;
		} else {
			decimals = value.length() - point - 1;
		}
		// A value with more decimals than scale keeps them all: ("1.2345", 2) stays "1.2345".
		for (int i = decimals; i < scale; i++) {
			res.append('0');
		}
		return res.toString();
	}

	/**
	 * Bytes of str in charset, or in the platform charset when charset is not known.
	 */
	public static byte[] getBytes(String str, String charset) {
		if (str == null) {
			return null;
		}
		try {
			return str.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			return str.getBytes();
		}
	}

	/**
	 * Cuts the text into pieces of size characters, the last one shorter.
	 */
	public static List<String> split(StringBuffer text, int size) {
		List<String> res = new ArrayList<String>();
		if (text != null && size > 0) {
			// ("abcde", 2) gives "ab", "cd", "e"; an empty text or a size of 0 or less gives an
			// empty list.
			for (int i = 0; i < text.length(); i += size) {
				res.add(text.substring(i, Math.min(text.length(), i + size)));
			}
		}
		return res;
	}

	/**
	 * "1,2,3" gives [1, 2, 3].
	 */
	public static List<String> stringToList(String str) {
		return stringToList(str, A3DUtils.LIST_SEPARATOR);
	}

	/**
	 * The pieces of str between the separators; empty for a null or empty str.
	 */
	public static List<String> stringToList(String str, String separator) {
		List<String> res = new ArrayList<String>();
		if (stringNotNullOrEmpty(str)) {
			// quote reads the separator literally, so "." or "|" work; the limit -1 keeps trailing
			// empty pieces: "1,,3," gives "1", "", "3", "".
			for (String piece : str.split(Pattern.quote(separator), -1)) {
				res.add(piece);
			}
		}
		return res;
	}

	/**
	 * Letters with accents replaced by the plain letter ("é" gives "e", "œ" gives "oe").
	 */
	public static String sansAccent(String str) {
		if (str == null) {
			return null;
		}
		// NFD splits "é" into "e" and a combining accent, which the pattern removes.
		String res = DIACRITICS.matcher(Normalizer.normalize(str, Normalizer.Form.NFD)).replaceAll("");
		// Ligatures and "ß" have no such decomposition, so they are replaced by hand.
		return res.replace("œ", "oe").replace("Œ", "OE").replace("æ", "ae").replace("Æ", "AE").replace("ß", "ss");
	}

	/**
	 * The text in US-ASCII: accents taken off, any other non ASCII character dropped.
	 */
	public static String convertSpecialCharactersToUsAscii(String str) {
		if (str == null) {
			return null;
		}
		String res = sansAccent(str);
		StringBuilder sb = new StringBuilder(res.length());
		for (int i = 0; i < res.length(); i++) {
			char c = res.charAt(i);
			// Characters from 128 up are dropped, not replaced.
			if (c < 128) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * A login in US-ASCII letters, digits, '.', '_' and '-' only.
	 */
	public static String convertLoginToUsAsciiNoSpecialCharacters(String login) {
		if (login == null) {
			return null;
		}
		// Accents are taken off first, so "é" is kept as "e" rather than dropped; spaces and
		// apostrophes are removed.
		return convertSpecialCharactersToUsAscii(login).replaceAll("[^A-Za-z0-9._-]", "");
	}

	public static String ucfirst(String str) {
		if (!stringNotNullOrEmpty(str)) {
			return str;
		}
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	/**
	 * A new random string of letters and digits.
	 */
	public static String randomstring() {
		StringBuilder res = new StringBuilder(RANDOM_LENGTH);
		for (int i = 0; i < RANDOM_LENGTH; i++) {
			// Each of the 16 characters is drawn from the 62 of RANDOM_CHARS with a SecureRandom.
			res.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
		}
		return res.toString();
	}
}
