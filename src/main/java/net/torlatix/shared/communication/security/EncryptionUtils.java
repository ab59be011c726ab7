package net.torlatix.shared.communication.security;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.torlatix.shared.Base64Coder;

import org.apache.log4j.Logger;

/**
 * Classe utilitaire permettant de gérer le cryptage et décryptage d'un message. 
 * Dans un premier temps, on génère une clé symétrique pour une session donnée.
 * Cette clé et chiffrée en asymétrique et l'autre coté peut décrypter la clé
 * en asymétrique (seul le possédant des clés privées et publiques peut la 
 * décrypter). A partir de ce moment, les 2 parties peuvent échanger des messages 
 * cryptés en symétrique grâce à un clé symétrique commune et valable dans le temps 
 * de la session.
 * 
 */
public class EncryptionUtils
{
	private final static Logger logger = Logger.getLogger(EncryptionUtils.class);

	/**
	 * With no mode or padding given, the provider's defaults for AES apply, so both sides must
	 * resolve "AES" the same way.
	 */
	private final static String CRYPT_MODE_AES = "AES";

	/**
	 * PKCS#1 padding takes at least 11 bytes. A 2048-bit RSA key, which is 256 bytes, can encrypt
	 * at most 245 bytes, so a 16-byte AES session key fits, and the output is always 256 bytes.
	 */
	private final static String CRYPT_MODE_RSA = "RSA/ECB/PKCS1Padding";

	// Générateur de clef symétrique.
	private static KeyGenerator symmetricKeyGenerator;

	// Clef publique utilisée pour crypter les clefs session.
	private static InputStream publicKeyInputStream;
	private static PublicKey publicKey;

	// Clef privée utilisée pour décrypter les clefs session cryptées par la
	// clef publique.
	private static InputStream privateKeyInputStream;
	private static PrivateKey privateKey;

	// Charset utilisé pour le cryptage.
	private static Charset utf8Charset = Charset.forName("UTF-8");

	/**
	 * Retourne le générateur de clef symétrique utilisé par EncryptionUtils.
	 */
	public static KeyGenerator getSymmetricKeyGenerator()
	{
		if (symmetricKeyGenerator == null)
		{
			try
			{
				symmetricKeyGenerator = KeyGenerator.getInstance(CRYPT_MODE_AES);
			}
			catch (NoSuchAlgorithmException e)
			{
				logger.error("Erreur dans le cryptage", e);
			}
			// 128-bit keys, so getEncoded on a generated key gives 16 bytes. The generator is
			// created once and shared by every later caller.
			symmetricKeyGenerator.init(128);
		}

		return symmetricKeyGenerator;
	}

	/**
	 * Crypte un message en utilisant la clef symétrique passée en paramètre.
	 * 
	 * @param msgToEncrypt
	 *          le message à crypter.
	 * @param symmetricKey
	 *          la clef symétrique.
	 * @return le message crypté en base 64.
	 */
	public static String encryptSymmetricMode(String msgToEncrypt, Key symmetricKey)
	{
		// The same UTF-8 charset is used in decryptSymmetricMode, so non-ASCII text round-trips.
		byte[] byteToEncrypt = msgToEncrypt.getBytes(utf8Charset);

		// Cryptage the message.
		byte[] encryptedMsgByteTab = encrypt(byteToEncrypt, symmetricKey, CRYPT_MODE_AES);

		// Transforme le tableau de byte en base 64.
		String encryptedMsgBase64 = new String(Base64Coder.encode(encryptedMsgByteTab));

		return encryptedMsgBase64;
	}

	/**
	 * Décrypte un message à partir de la clef symétrique fournie.
	 * 
	 * @param msgToDecrypt
	 *          le message à décrypter au format base64.
	 * @param symmetricKey
	 *          la clef symétrique à utiliser pour décrypter.
	 * @return le message décrypté.
	 */
	public static String decryptSymmetricMode(String msgToDecrypt, Key symmetricKey)
	{
		// Décode un message crypté.
		byte[] encryptedMsgByteArray = Base64Coder.decode(msgToDecrypt);

		// Decrypt the message.
		byte[] decryptedMsgByteArray = decrypt(encryptedMsgByteArray, symmetricKey, CRYPT_MODE_AES);

		// creation du message via le bon charset.
		String decryptedMsg = new String(decryptedMsgByteArray, utf8Charset);

		return decryptedMsg;
	}

	/**
	 * Crypte la clef passée en paramètre (typiquement une clef de session le plus
	 * souvent symétrique) au moyen de la clef publique.
	 * 
	 * @param keyToEncrypt
	 *          la clef à crypter.
	 * @return la clef cryptée au format base64.
	 */
	public static String encryptAsymmetricMode(Key keyToEncrypt)
	{
		// Transformation de la clef à crypter au format byte[].
		byte[] keyToEncryptByteArray = keyToEncrypt.getEncoded();

		// Cryptage de la clef symétrique.
		byte[] encryptedKeyByteArray = encrypt(keyToEncryptByteArray, getPublicKey(), CRYPT_MODE_RSA);

		// Transformation du tableau de byte de la clef cryptée en base 64.
		String encryptedKeyBase64 = new String(Base64Coder.encode(encryptedKeyByteArray));

		return encryptedKeyBase64;
	}

	/**
	 * Décrypte une clef symétrique au moyen de la clef privée.
	 * 
	 * @param encryptedKey
	 *          la clef cryptée.
	 * @return la clef décryptée.
	 */
	public static SecretKey decryptAsymmetricMode(String encryptedKey)
	{
		// Récupère la version en byte[] de la clef cryptée.
		byte[] encryptedSecretByteArray = Base64Coder.decode(encryptedKey);

		// Decrypt the secret key.
		byte[] decryptedSecretKeyByteArray = decrypt(encryptedSecretByteArray, getPrivateKey(), CRYPT_MODE_RSA);

		// Transforme le byte[] secretKey en une clé de type SecretKey.
		return new SecretKeySpec(decryptedSecretKeyByteArray, CRYPT_MODE_AES);
	}

	/**
	 * Affecte le flux de la clef publique du certificat.
	 * 
	 * @param is
	 *          le flux de la clef publique.
	 */
	public static void setPublicKeyInputStream(InputStream is)
	{
		// The stream is read only on the first getPublicKey call, because the key is cached
		// afterwards. Setting a new stream after that has no effect.
		publicKeyInputStream = is;
	}

	/**
	 * Affecte le flux de la clef privée du certificat.
	 * 
	 * @param is
	 *          le flux de la clef privée.
	 */
	public static void setPrivateKeyInputStream(InputStream is)
	{
		// The stream is read only on the first getPrivateKey call, because the key is cached
		// afterwards. Setting a new stream after that has no effect.
		privateKeyInputStream = is;
	}

	// ---------------------------------------------------------------------------
	// Méthodes utilitaires.
	// ---------------------------------------------------------------------------

	/**
	 * Crypte un tableau de byte à partir du tableau fourni et d'une clef.
	 * 
	 * @param dataToEncrypt
	 *          le tableau à crypter représenté par un byte[].
	 * @param key
	 *          la clef utilisée pour crypter.
	 * @param cryptMode
	 *          le mode de conversion.
	 * @return le message crypté.
	 */
	private static byte[] encrypt(byte[] dataToEncrypt, Key key, String cryptMode)
	{
		// Stays null if any step fails. The exception is only logged, so the caller receives null
		// rather than an exception.
		byte[] encryptedDataByteTab = null;

		try
		{
			// Initialisation du cipher.
			Cipher cipher = Cipher.getInstance(cryptMode);
			cipher.init(Cipher.ENCRYPT_MODE, key);

			// Encodage
			encryptedDataByteTab = cipher.doFinal(dataToEncrypt);

		}
		catch (Exception e)
		{
			logger.error("Erreur dans le cryptage", e);
		}

		return encryptedDataByteTab;
	}

	/**
	 * Décrypte un tableau de byte à partir du tableau fourni et d'une clef fournie.
	 * 
	 * @param dataToDecrypt
	 *          le tableau crypté.
	 * @param key
	 *          la clef utilisée pour décrypter.
	 * @param cryptMode
	 *          le mode de conversion.
	 * @return le message décrypté.
	 */
	private static byte[] decrypt(byte[] dataToDecrypt, Key key, String cryptMode)
	{
		// Stays null if any step fails, for example a wrong key or bad padding. The exception is
		// only logged, so the caller receives null.
		byte[] decryptedDataByteTab = null;

		try
		{
			// Initialisation du cipher.
			Cipher cipher = Cipher.getInstance(cryptMode);
			cipher.init(Cipher.DECRYPT_MODE, key);

			// Decoder
			decryptedDataByteTab = cipher.doFinal(dataToDecrypt);

		}
		catch (Exception e)
		{
			logger.error("Erreur dans le cryptage", e);
		}

		return decryptedDataByteTab;
	}

	/**
	 * Retourne la clef publique du certificat.
	 * 
	 * @return la clef publique.
	 */
	private static PublicKey getPublicKey()
	{
		// If loading fails, publicKey stays null and the next call tries the load again.
		if (publicKey == null)
		{
			try
			{
				// Chargement du keystore.
				KeyStore publicKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				publicKeyStore.load(publicKeyInputStream, "KEYSTORE_PASSWORD".toCharArray());

				// Fermeture du flux aprés chargement du keyStore.
				publicKeyInputStream.close();

				X509Certificate certificate = (X509Certificate)publicKeyStore.getCertificate("a3dkey");
				publicKey = certificate.getPublicKey();

			}
			catch (Exception e)
			{
				logger.error("Erreur dans le cryptage", e);
			}
		}

		return publicKey;
	}

	/**
	 * Retourne la clef privée du certificat.
	 * 
	 * @return la clef privée.
	 */
	private static PrivateKey getPrivateKey()
	{
		// If loading fails, privateKey stays null and the next call tries the load again.
		if (privateKey == null)
		{
			try
			{
				// Chargement du keystore.
				KeyStore privateKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				privateKeyStore.load(privateKeyInputStream, "KEYSTORE_PASSWORD".toCharArray());

				// Fermeture du flux aprés chargement du keyStore.
				privateKeyInputStream.close();

				// Récupération de la clef privée du certificat.
				privateKey = (PrivateKey)(privateKeyStore.getKey("a3dkey", // alias
						"PRIVATE_KEY_PASSWORD".toCharArray())); // password

			}
			catch (Exception e)
			{
				logger.error("Erreur dans le cryptage", e);
			}
		}
		return privateKey;
	}
}
