package net.torlatix.component;

import java.awt.Desktop;
import java.net.URI;

import org.apache.log4j.Logger;

/**
 * Opens an address in the system's web browser.
 */
public class A3DBrowserControl {

	private static final Logger logger = Logger.getLogger(A3DBrowserControl.class);

	/**
	 * Returns false, after logging why, when the address is malformed or no browser can be
	 * started.
	 */
	public static boolean openUrl(String url) {
		// Every exception is caught, including the one thrown where the platform does not support
		// Desktop, so callers only ever see the boolean.
		try {
			Desktop.getDesktop().browse(new URI(url));
			return true;
		} catch (Exception e) {
			logger.error("A3DBrowserControl.openUrl >>> " + url, e);
			return false;
		}
	}
}
