package net.torlatix.utils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a web address in the user's browser, or a local file with the system's default
 * application.
 */
public class BrowserLauncher {

	public static void openURL(String url) throws IOException {
		if (url == null || url.trim().length() == 0) {
			throw new IOException("Adresse vide");
		}
		if (!Desktop.isDesktopSupported()) {
			throw new IOException("Ouverture impossible sur ce poste : " + url);
		}
		Desktop desktop = Desktop.getDesktop();
		// An existing path opens in its default application before any URL handling; the untrimmed
		// text is tested.
		File file = new File(url);
		if (file.exists()) {
			desktop.open(file);
			return;
		}
		try {
			// Only spaces are escaped; other invalid characters end in the IOException below.
			desktop.browse(new URI(url.trim().replace(" ", "%20")));
		} catch (URISyntaxException e) {
			throw new IOException("Adresse non valide : " + url, e);
		}
	}
}
