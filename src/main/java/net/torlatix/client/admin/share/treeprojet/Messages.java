package net.torlatix.client.admin.share.treeprojet;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the project tree screens, read from the messages file of this package.
 */
public class Messages {

	private static final String BUNDLE_NAME = "net.torlatix.client.admin.share.treeprojet.messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/** The text of key, or the key between '!' when it is missing. */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
