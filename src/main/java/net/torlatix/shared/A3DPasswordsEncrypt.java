package net.torlatix.shared;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * Passwords as the client sends and stores them: never in clear, but as the SHA-256 digest of
 * their UTF-8 bytes, in hexadecimal, which the server compares with the digest it keeps.
 */
public class A3DPasswordsEncrypt {

	public static String encrypt(String password) throws GeneralSecurityException {
		// null gives null, not the digest of an empty text.
		if (password == null) {
			return null;
		}
		// The bytes are always UTF-8, so the same password gives the same digest on any platform.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(A3DStringUtils.getBytes(password, "UTF-8"));
		StringBuilder res = new StringBuilder();
		for (byte b : digest) {
			// Two digits per byte, leading zero kept (0x0a gives "0a"), so the text is always 64
			// characters long.
			res.append(String.format("%02x", b & 0xFF));
		}
		return res.toString();
	}

	/**
	 * A digest can't be turned back into its text: this always fails, so a value that only the
	 * real server's key could open (the login handed to the launcher) is refused.
	 */
	public static String decrypt(String encrypted) throws GeneralSecurityException {
		throw new GeneralSecurityException("Valeur non dechiffrable");
	}
}
