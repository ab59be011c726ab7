/*
 * Encrypts and decrypts whole byte payloads with Blowfish under one fixed key that the constructor
 * builds. Each public method takes its full input into memory, re-initialises the matching cipher
 * just before a single doFinal call, and hands back either a byte-array stream or the raw bytes. A
 * failure before the result is built is printed to standard output, and the method returns null
 * instead of throwing, so callers must check for null.
 */
package net.torlatix.client.desktop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class BlowFishEncrypt {
	/**
	 * Static, so every new instance rebuilds this key and overwrites it, and all instances share
	 * whichever key was set last.
	 */
	private static SecretKey ClefSecrete;

	private Cipher Decrypteur;

	private Cipher Encrypteur;

	public BlowFishEncrypt() {
		try {
			ClefSecrete = new SecretKeySpec(("BLOWFISH_KEY_PLACEHOLDER").getBytes(), "Blowfish");
			Decrypteur = Cipher.getInstance("Blowfish");
			Encrypteur = Cipher.getInstance("Blowfish");
		} catch (Exception e) {
			System.out.println("Construction des ciphers -> " + e.getMessage());
		}
	}

	/**
	 * Called before every decryption so that each doFinal starts from freshly initialised cipher
	 * state. If init fails, the message is printed and the following doFinal throws, which the
	 * caller's own catch turns into a null result.
	 */
	private void ConfCipherDecrypt() {
		try {
			Decrypteur.init(Cipher.DECRYPT_MODE, ClefSecrete);
		} catch (Exception e) {
			System.out.println("Configuration Decrypteur -> " + e.getMessage());
		}

	}

	private void ConfCipherEncrypt() {
		try {
			Encrypteur.init(Cipher.ENCRYPT_MODE, ClefSecrete);
		} catch (Exception e) {
			System.out.println("Configuration Encrypteur -> " + e.getMessage());
		}
	}

	public ByteArrayOutputStream StartEncryption(InputStream FluxEntree) {
		byte[] ContenuCrypt;
		ByteArrayOutputStream Bos = null;
		try {
			// Only the byte count reported by available() is allocated, and a single read fills
			// it. The stream must therefore already hold its whole content, as a
			// ByteArrayInputStream does.
			byte[] Contenu = new byte[FluxEntree.available()];
			FluxEntree.read(Contenu);
			ConfCipherEncrypt();
			ContenuCrypt = Encrypteur.doFinal(Contenu);
			Bos = new ByteArrayOutputStream(ContenuCrypt.length);
			Bos.write(ContenuCrypt);
		} catch (Exception e) {
			System.out.println("Erreur de cryptage -> " + e.getMessage());
			ContenuCrypt = null;
		}
		return Bos;
	}
	
	public ByteArrayOutputStream StartEncryptionV2(byte[] FluxEntree) {
		byte[] ContenuCrypt;
		ByteArrayOutputStream Bos = null;
		try {
			ConfCipherEncrypt();
			ContenuCrypt = Encrypteur.doFinal(FluxEntree);
			// The plaintext length is only an initial capacity and the buffer grows as needed.
			// With the default Blowfish padding to 8-byte blocks, a 10-byte input gives 16
			// ciphertext bytes, which still fit.
			Bos = new ByteArrayOutputStream(FluxEntree.length);
			Bos.write(ContenuCrypt);
		} catch (Exception e) {
			System.out.println("Erreur de cryptage -> " + e.getMessage());
			ContenuCrypt = null;
		}
		return Bos;
	}

	public ByteArrayInputStream StartDecryption(InputStream FluxEntree) {

		byte[] ContenuDecrypt = null;
		ByteArrayInputStream Bis = null;
		try {
			byte[] test = new byte[FluxEntree.available()];
			FluxEntree.read(test);
			ConfCipherDecrypt();
			ContenuDecrypt = Decrypteur.doFinal(test);
			Bis = new ByteArrayInputStream(ContenuDecrypt);
		} catch (Exception e) {
			System.out.println("Erreur de Decryptage -> " + e.getMessage());
		}
		return Bis;
	}

	/**
	 * Returns the plaintext bytes directly, or null if reading or decryption fails, for example on
	 * data that does not match the key or is truncated.
	 */
	public byte[] StartDecryptionV2(InputStream FluxEntree) {
		byte[] ContenuDecrypt = null;
		try {
			byte[] Contenu = new byte[FluxEntree.available()];
			FluxEntree.read(Contenu);

			ConfCipherDecrypt();
			ContenuDecrypt = Decrypteur.doFinal(Contenu);
		} catch (Exception e) {
			System.out.println("Erreur de Decryptage -> " + e.getMessage());
		}
		return ContenuDecrypt;
	}

}
