package net.torlatix.shared;

import java.security.GeneralSecurityException;

/**
 * Data that the client puts in the URLs and headers of its downloads without showing it in
 * clear: the digest that A3DPasswordsEncrypt gives.
 */
public class A3DUrlDataEncrypt {

	public static String encrypt(String data) throws GeneralSecurityException {
		// The result can't be turned back into the data; null gives null.
		return A3DPasswordsEncrypt.encrypt(data);
	}
}
