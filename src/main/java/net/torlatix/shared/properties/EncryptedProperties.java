package net.torlatix.shared.properties;

import java.util.Properties;

import javax.crypto.Cipher;

import net.torlatix.shared.A3DEncryptUtils;
import net.torlatix.shared.A3DEncryptUtils.ALGORITHM;
import net.torlatix.shared.Base64Coder;

/**
 * Properties whose values are kept encrypted with a key (in the file they are loaded from and
 * stored to), and read in clear.
 */
public class EncryptedProperties extends Properties {

	private static final long serialVersionUID = 6398364418562926613L;

	private final String key;

	public EncryptedProperties(String key) {
		this.key = key;
	}

	@Override
	public String getProperty(String name) {
		// Stored values are Base64 of ARCFOUR cipher text under key, decoded back to UTF-8 text.
		String value = super.getProperty(name);
		if (value == null) {
			return null;
		}
		try {
			return new String(A3DEncryptUtils.transformBytes(Cipher.DECRYPT_MODE, key, Base64Coder.decode(value), ALGORITHM.ARCFOUR), "UTF-8");
		} catch (Exception e) {
			// a value that was not written encrypted reads as absent
			return null;
		}
	}

	@Override
	public synchronized Object setProperty(String name, String value) {
		try {
			// The previous value returned is the stored encrypted form. A null value also fails
			// here and ends as IllegalStateException.
			return super.setProperty(name, new String(Base64Coder.encode(A3DEncryptUtils.transformBytes(Cipher.ENCRYPT_MODE, key, value.getBytes("UTF-8"), ALGORITHM.ARCFOUR))));
		} catch (Exception e) {
			throw new IllegalStateException("Chiffrement impossible", e);
		}
	}
}
