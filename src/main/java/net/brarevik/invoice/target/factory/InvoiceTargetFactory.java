/*
 * Builds the invoice targets named in a properties resource that is loaded lazily and cached in a
 * static field. listTargetsClass holds keys separated by ';', and each key's value reads
 * "class;arg1;arg2". Each class is instantiated by reflection, handed the remaining fields through
 * setArgs, and collected into the list. Entries that cannot be resolved are logged and skipped.
 */
package net.brarevik.invoice.target.factory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.brarevik.invoice.target.facades.TargetInvoiceFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;

public class InvoiceTargetFactory {

	private static final Log logger = new SimpleLog(InvoiceTargetFactory.class.getSimpleName());

	/**
	 * Fichier contenant les proprietes
	 */
	private static Properties prop = null;
	/**
	 * Les fichiers des proptietes
	 */
	private static final String PROPERTIES_FILE = "targetinvoice.properties";
	/**
	 * Liste des targets
	 */
	private static final String TARGET_LIST = "listTargetsClass";

	public static List<TargetInvoiceFacade> getListTargets() {

		String[] listTargetClass = getProperty(TARGET_LIST).split(";");

		List<TargetInvoiceFacade> listInstanceTarget = new ArrayList<TargetInvoiceFacade>();

		for (String listTargetClas : listTargetClass) {
			try {
				if (!listTargetClas.isEmpty()) {

					String[] property = getProperty(listTargetClas).split(";");

					if (property[0] == null || property[0].isEmpty())
						continue;

					/* l'instance */
					TargetInvoiceFacade target = (TargetInvoiceFacade) Class.forName(property[0]).newInstance();

					if (target != null) {
						/* les arguments et le set */
						target.setArgs(getArgs(property));
						listInstanceTarget.add(target);
					}

				}
			} catch (Exception e) {
				// A missing key, an unknown class or a failed cast all land here, and only that
				// entry is dropped.
				logger.debug(listTargetClas + " est introuvable");
			}
		}
		return listInstanceTarget;
	}

	/**
	 * Skips the class name in field 0: ["a.B","x","y"] gives [x, y], and a lone class name gives
	 * an empty list.
	 */
	private static List<String> getArgs(String[] args) {
		List<String> argsList = new ArrayList<String>();
		for (int i = 1; i < args.length; i++)
			argsList.add(args[i]);
		return argsList;
	}

	private static String getProperty(String name) {
		return getProperties().getProperty(name);
	}

	private static Properties getProperties() {
		// prop is assigned before loading, so if loading fails, later calls reuse the empty
		// Properties without retrying.
		if (prop == null) {
			// The name is relative, so it resolves inside this class's package.
			InputStream in = InvoiceTargetFactory.class.getResourceAsStream(PROPERTIES_FILE);
			prop = new Properties();
			if (in == null) {
				logger.debug("Impossible d'ouvrir le fichier de proprietes");
			}

			try {
				prop.load(in);
			} catch (IOException e) {
				logger.debug("Echec de chargement de fichier de propriete");
				e.printStackTrace();
			}
		}
		return prop;
	}
}
