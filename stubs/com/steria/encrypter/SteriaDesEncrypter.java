package com.steria.encrypter;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for Steria's {@code com.steria.encrypter.SteriaDesEncrypter} (served by no registry): DES
 * encryption (ECB, PKCS5 padding, the JDK's cipher) of UTF-8 text under a key made of the first 8 bytes
 * of the key text, the result in Base64.
 */
public class SteriaDesEncrypter {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Cipher cipher;

    private SteriaDesEncrypter(String key) throws GeneralSecurityException {
        byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF8), 8);
        cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
    }

    public static SteriaDesEncrypter getInstance(String key) {
        try {
            return new SteriaDesEncrypter(key);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES is not available", e);
        }
    }

    /** The text encrypted, in Base64; {@code null} for {@code null}. */
    public synchronized String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(UTF8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
