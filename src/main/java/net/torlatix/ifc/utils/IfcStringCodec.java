/*
 * Converts strings between Java text and the escaped form IFC files use. encode doubles single
 * quotes and writes characters 0xA1 to 0xFF as \X\ plus two hex digits. decode reverses that and
 * also expands \X2\ … \X0\ runs of four-digit hex groups. Both return null for null input. encode
 * first splits a quoted value with Utils.IFCVALUE_PATTERN so only its inside is escaped, and
 * decode first passes the string through Utils.extractValueInIfc. Hex digits go through two
 * private lookup helpers that handle uppercase only.
 */
package net.torlatix.ifc.utils;

import java.util.regex.Matcher;

import net.torlatix.ifc.Utils;

import org.apache.log4j.Logger;

/**
 * IFC String conversion
 */
public class IfcStringCodec {

	private static final Logger logger = Logger.getLogger(IfcStringCodec.class);

	/**
	 * Returns two uppercase hex digits for characters 0xA1 to 0xFF and null for anything else,
	 * which encodeValue then writes unchanged. For 233: 233 / 16 = 14 → "E" and 233 % 16 = 9 →
	 * "9", giving "E9".
	 */
	private static String charToHex(char c) {
		int i = c;

		if (i >= 0x000000A1 && i <= 0x000000FF) {
			int i1 = i / 16; // Left
			int i2 = i % 16; // Right

			String s = intToHex(i1);
			s += intToHex(i2);

			return s;

		} else
			return null;

	}

	/**
	 * Decode un string IFC passe en parametre
	 * Retournera null si le string est null.
	 */
	public static String decode(String s) {
		if (s == null)
			return null;

		// Extract IFC value if needed, ie if it is enclosed with Quotes
		// '...' (STP value).
		s = Utils.extractValueInIfc(s);

		StringBuffer buffer = new StringBuffer(s.length());
		char[] array = s.toCharArray();
		int length = array.length;

		boolean hexaUCS2 = false;

		// Single pass. After the first group of an \X2\ run, hexaUCS2 stays true so each following
		// 4-digit group is decoded until the \X0\ terminator. Each branch leaves i on the last
		// character it used, and the loop's i++ moves past it.
		for (int i = 0; i < length; i++) {
			if (hexaUCS2) {
				// A group starting with 00 is built from its last two digits only, the same value
				// the four-digit formula gives.
				if (array[i] == '0' && array[i + 1] == '0') {
					// UCS-2
					int hexa = 16 * hexToInt(array[i + 2]) + hexToInt(array[i + 3]);
					try {
						buffer.append((char) hexa);
					} catch (Exception e) {
						logger.error(e);
					}
					if (array[i + 4] == '\\' && array[i + 5] == 'X' && array[i + 6] == '0' && array[i + 7] == '\\') {
						i += 7;
						hexaUCS2 = false;
					} else
						i += 3;
				} else {
					buffer.append((char) (4096 * hexToInt(array[i]) + 256 * hexToInt(array[i + 1])
							+ 16 * hexToInt(array[i + 2]) + hexToInt(array[i + 3])));
					if (array[i + 4] == '\\' && array[i + 5] == 'X' && array[i + 6] == '0' && array[i + 7] == '\\') {
						i += 7;
						hexaUCS2 = false;
					} else
						i += 3;
				}
			} else if (i + 11 < length && array[i] == '\\' && array[i + 1] == 'X' && array[i + 2] == '2'
					&& array[i + 3] == '\\') {
				// Start of an \X2\ run; the length check keeps the first group and a possible \X0\
				// in range. For "\X2\00E9\X0\" the group 00E9 gives 233, the terminator follows at
				// i+8, and i jumps 11 to the final backslash.
				if (array[i + 4] == '0' && array[i + 5] == '0') {
					// UCS-2
					int hexa = 16 * hexToInt(array[i + 6]) + hexToInt(array[i + 7]);
					try {
						buffer.append((char) hexa);
					} catch (Exception e) {
						logger.error(e);
					}
				} else {
					// Full four-digit group: 03A9 gives 4096*0 + 256*3 + 16*10 + 9 = 937.
					buffer.append((char) (4096 * hexToInt(array[i + 4]) + 256 * hexToInt(array[i + 5])
							+ 16 * hexToInt(array[i + 6]) + hexToInt(array[i + 7])));
				}

				if (array[i + 8] == '\\' && array[i + 9] == 'X' && array[i + 10] == '0' && array[i + 11] == '\\')
					i += 11;
				else {
					// More groups follow: i lands on this group's last digit, so the next
					// iteration starts on the next group in hexaUCS2 mode.
					i += 7;
					hexaUCS2 = true; // Caractere 4 valeurs hexa : UCS-2
				}
			} else if (i + 1 < length && array[i] == '\'' && array[i + 1] == '\'') {
				// Two adjacent single quotes decode to one; i += 1 skips the second.
				try {
					buffer.append('\'');
				} catch (Exception e) {
					logger.error(e);
				}
				i += 1;
			} else if (i + 4 < length && array[i] == '\\' && array[i + 1] == 'X' && array[i + 2] == '\\') {
				int hexa = 16 * hexToInt(array[i + 3]) + hexToInt(array[i + 4]);
				try {
					buffer.append((char) hexa);
				} catch (Exception e) {
					logger.error(e);
				}
				i += 4;
			} else
				try {
					buffer.append(array[i]);
				} catch (Exception e) {
					logger.error(e);
				}
		}

		return buffer.toString();
	}

	/**
	 * Encode un string pour s'inserer dans un fichier IFC
	 * Retournera null si le string est null.
	 */
	public static String encode(String s) {
		if (s == null)
			return null;

		// Groups 1 and 3 are copied unchanged around the encoded group 2, so the enclosing quotes
		// are not doubled.
		Matcher m = Utils.IFCVALUE_PATTERN.matcher(s);

		if (m.matches()) { // String is like '....' and must be encoded inside the quotes.
			return new StringBuilder().append(m.group(1)).append(encodeValue(m.group(2))).append(m.group(3)).toString();
		} else {
			return encodeValue(s); // String is not like '....' and may be encoded.  
		}
	}

	private static String encodeValue(String s) {
		if (s == null)
			return null;

		StringBuffer buffer = new StringBuffer(s.length());
		char[] array = s.toCharArray();
		int length = array.length;

		for (int i = 0; i < length; i++) {
			// Each quote becomes two, which decode turns back into one.
			if (array[i] == '\'') {
				buffer.append("''");
			} else {
				String s1 = charToHex(array[i]);
				if (s1 == null) {
					try {
						buffer.append(array[i]);
					} catch (Exception e) {
						logger.error(e);
					}
				} else {
					buffer.append("\\X\\");
					buffer.append(s1);
				}
			}
		}

		return buffer.toString();
	}

	/**
	 * Recognises only digits and uppercase A to F; any other character, lowercase included, counts
	 * as 0.
	 */
	private static final int hexToInt(char c) {
		switch (c) {
		case '0':
			return 0;
		case '1':
			return 1;
		case '2':
			return 2;
		case '3':
			return 3;
		case '4':
			return 4;
		case '5':
			return 5;
		case '6':
			return 6;
		case '7':
			return 7;
		case '8':
			return 8;
		case '9':
			return 9;
		case 'A':
			return 10;
		case 'B':
			return 11;
		case 'C':
			return 12;
		case 'D':
			return 13;
		case 'E':
			return 14;
		case 'F':
			return 15;
		default:
			return 0;
		}

	}

	/**
	 * Single uppercase hex digit for 0 to 15, or null outside that range; charToHex only passes 0
	 * to 15 because its input is at most 0xFF.
	 */
	private static String intToHex(int i) {
		String s = null;

		if (i < 0 || i > 15)
			return null;

		switch (i) {
		case 0:
			s = "0";
			break;
		case 1:
			s = "1";
			break;
		case 2:
			s = "2";
			break;
		case 3:
			s = "3";
			break;
		case 4:
			s = "4";
			break;
		case 5:
			s = "5";
			break;
		case 6:
			s = "6";
			break;
		case 7:
			s = "7";
			break;
		case 8:
			s = "8";
			break;
		case 9:
			s = "9";
			break;
		case 10:
			s = "A";
			break;
		case 11:
			s = "B";
			break;
		case 12:
			s = "C";
			break;
		case 13:
			s = "D";
			break;
		case 14:
			s = "E";
			break;
		case 15:
			s = "F";
			break;
		}

		return s;
	}
}
