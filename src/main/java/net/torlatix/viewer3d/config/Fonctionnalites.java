package net.torlatix.viewer3d.config;

import java.io.InputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Permet de parametrer les fonctionnalites de la fenetre viewer3d
 */
public class Fonctionnalites {

	protected static Properties properties = null;

	/**
	 * constructeur prive
	 */
	private Fonctionnalites() {
	}

	/** methode de chargement du fichier des fonctionnalites **/
	public static void chargerFonctionnalites() {
		// Loads once. After a failed load the map stays empty and non-null, so there is no retry.
		if (properties == null) {
			properties = new Properties();
			try {
				ClassLoader cl = Fonctionnalites.class.getClassLoader();
				// Read from the classpath. If the resource is absent, in is null, load throws, and
				// the dialog is shown.
				InputStream in = cl.getResourceAsStream("net/torlatix/viewer3d/config/fonctionnalites.properties");
				properties.load(in);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Le fichier de configuration des fonctionnalités n'est pas chargé");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike PlacementCIC this does not load lazily: it returns null until
	 * chargerFonctionnalites() has run.
	 */
	public static Properties getProperties() {
		return properties;
	}
}
