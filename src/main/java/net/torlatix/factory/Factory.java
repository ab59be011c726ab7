/*
 * Supplies one shared FacadeFactory, created on the first call. It reads
 * implementation_nomade.properties in nomade mode or implementation.properties otherwise, from
 * this class's package, and instantiates by reflection the class named by its facadeFactoryImpl
 * key.
 */
package net.torlatix.factory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;

/**
 * Factory de facades.
 */
public class Factory {

	private static FacadeFactory facadeFactory = null;

	private static final Logger logger = Logger.getLogger(Factory.class);

	public static FacadeFactory getFacadeFactory() {
		if (facadeFactory == null) {
			InputStream in = null;

			// selectionner le fichier de propriete selon le mode
			if (A3DUtils.isModeNomade()) {
				in = Factory.class.getResourceAsStream("implementation_nomade.properties");
			} else {
				in = Factory.class.getResourceAsStream("implementation.properties");
			}

			Properties prop = new Properties();
			if (in == null) {
				logger.debug("Impossible d'ouvrir le fichier de propriete");
			}

			try {
				prop.load(in);
			} catch (IOException e) {
				logger.debug("Echec de chargement de fichier de propriete");
				e.printStackTrace();
			}

			try {
				// The named class needs a public no-argument constructor. On any failure the error
				// is logged at debug level and null is returned, and since the field stays null,
				// the next call tries again.
				facadeFactory = (FacadeFactory) Class.forName(prop.getProperty("facadeFactoryImpl")).newInstance();
			} catch (Exception e) {
				logger.debug(e.toString());
			}
		}
		return facadeFactory;
	}

}
