package net.torlatix.shared;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the files that the client keeps on the user's machine, with a key of its own.
 */
public class A3DEncryptUtils {

	/** Algorithms available, by their name in the Java cryptography providers. */
	public enum ALGORITHM {
		/**
		 * The name is given both to Cipher.getInstance and to SecretKeySpec. ARCFOUR is a stream
		 * cipher, so output length equals input length.
		 */
		ARCFOUR("ARCFOUR");

		private final String name;

		private ALGORITHM(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/** The MD5 digest of the text's UTF-8 bytes, in hexadecimal (every Java platform has MD5). */
	public static String hashMD5(String text) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(A3DStringUtils.getBytes(text, "UTF-8"));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder res = new StringBuilder();
		for (byte b : digest) {
			// The & 0xFF keeps a negative byte from widening to eight digits. Each byte gives two
			// lowercase digits, 32 in all.
			res.append(String.format("%02x", b & 0xFF));
		}
		return res.toString();
	}

	public static void encrypt(String key, InputStream in, OutputStream out, ALGORITHM algorithm)
			throws GeneralSecurityException, IOException {
		transform(Cipher.ENCRYPT_MODE, key, in, out, algorithm);
	}

	public static void decrypt(String key, InputStream in, OutputStream out, ALGORITHM algorithm)
			throws GeneralSecurityException, IOException {
		transform(Cipher.DECRYPT_MODE, key, in, out, algorithm);
	}

	/** data encrypted (ENCRYPT_MODE) or decrypted (DECRYPT_MODE) in one go. */
	public static byte[] transformBytes(int mode, String key, byte[] data, ALGORITHM algorithm) throws GeneralSecurityException {
		return cipher(mode, key, algorithm).doFinal(data);
	}

	private static Cipher cipher(int mode, String key, ALGORITHM algorithm) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(algorithm.getName());
		// The key is the UTF-8 bytes of key, used as is, so decrypting needs the same text. A
		// length the provider does not accept makes init throw.
		cipher.init(mode, new SecretKeySpec(A3DStringUtils.getBytes(key, "UTF-8"), algorithm.getName()));
		return cipher;
	}

	private static void transform(int mode, String key, InputStream in, OutputStream out, ALGORITHM algorithm)
			throws GeneralSecurityException, IOException {
		Cipher cipher = cipher(mode, key, algorithm);
		byte[] buffer = new byte[8192];
		int n;
		// read returns 0 only for an empty buffer, so the loop ends at end of stream. update may
		// return null when it has nothing to give out.
		while ((n = in.read(buffer)) > 0) {
			byte[] res = cipher.update(buffer, 0, n);
			if (res != null) {
				out.write(res);
			}
		}
		// doFinal must follow the loop, to give out whatever the cipher still holds.
		byte[] res = cipher.doFinal();
		if (res != null) {
			out.write(res);
		}
		// The streams are flushed but never closed, because they belong to the caller.
		out.flush();
	}
}
