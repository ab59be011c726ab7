package net.torlatix.shared;

import java.util.Base64;

/**
 * Base64 text of binary data, as the requests and the answers carry compressed or encrypted
 * content. Line breaks in a text to decode are ignored.
 */
public class Base64Coder {

	/**
	 * Padded standard Base64 on a single line, with no line breaks inserted.
	 */
	public static char[] encode(byte[] in) {
		return Base64.getEncoder().encodeToString(in).toCharArray();
	}

	/** The Base64 text of the text's UTF-8 bytes ("bob:pw" gives "Ym9iOnB3"). */
	public static String encodeString(String s) {
		return new String(encode(A3DStringUtils.getBytes(s, "UTF-8")));
	}

	/**
	 * The MIME decoder skips every character outside the Base64 alphabet, not only line breaks.
	 */
	public static byte[] decode(String s) {
		return Base64.getMimeDecoder().decode(s);
	}

	public static byte[] decode(char[] in) {
		return decode(new String(in));
	}
}
