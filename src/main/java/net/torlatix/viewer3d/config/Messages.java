package net.torlatix.viewer3d.config;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Libelles de la fenetre viewer3d, lus dans le fichier messages de la langue courante
 */
public class Messages {

	private static final String BUNDLE_NAME = "net.torlatix.viewer3d.config.messages";

	protected static ResourceBundle resourceBundle = null;

	/**
	 * constructeur prive
	 */
	private Messages() {
	}

	/** methode de chargement du fichier des libelles de la langue courante **/
	public static void chargerLangue() {
		if (resourceBundle == null) {
			try {
				resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME);
			} catch (MissingResourceException e) {
				e.printStackTrace();
			}
		}
	}

	/** Le libelle de la cle, ou la cle entre ! quand il manque. */
	public static String getString(String key) {
		chargerLangue();
		// If the bundle failed to load, resourceBundle is still null and that exception is caught
		// too, so "a.b" comes back as "!a.b!".
		try {
			return resourceBundle.getString(key);
		} catch (Exception e) {
			return '!' + key + '!';
		}
	}
}
