/*
 * Keeps one lazily created instance holding the data load and data save implementations. Each is
 * found by class name through reflection and obtained by calling that class's public static
 * no-argument factory method. Any failure is printed and logged, and the getters then return null
 * for whatever was not yet set.
 */
package net.torlatix.gtp2.core;

import net.torlatix.gtp2.interfaces.IGTPDataLoad;
import net.torlatix.gtp2.interfaces.IGTPDataSave;

import org.apache.log4j.Logger;

public class GTPCoreFactory {

	private static final Logger logger = Logger.getLogger(GTPCoreFactory.class);

	/**
	 * Class.forName resolves these fully qualified names at runtime, so renaming or moving those
	 * classes must be mirrored in these strings.
	 */
	private static final String GTP_DATA_LOAD = "net.torlatix.gtp2.core.GTPDataLoadImpl";

	private static final String GTP_DATA_SAVE = "net.torlatix.gtp2.core.GTPDataSaveImpl";

	private static GTPCoreFactory gtpCoreFactory;

	private IGTPDataLoad gtpDataLoad;

	private IGTPDataSave gtpDataSave;

	private GTPCoreFactory() {
		try {
			// Invoking with a null target works because the method is static; if this step throws,
			// the save lookup below is skipped and both fields remain null.
			gtpDataLoad = (IGTPDataLoad) Class.forName(GTP_DATA_LOAD).getMethod(
					"getDataLoadImpl").invoke(null);
			gtpDataSave = (IGTPDataSave) Class.forName(GTP_DATA_SAVE).getMethod(
					"getDataSaveImpl").invoke(null);
		} catch (Exception e) {
			// The stack trace is printed in addition to the fatal log message, and the exception
			// is not rethrown.
			e.printStackTrace();
			logger.fatal("Impossible de générer la factory GTP");
		}

	}

	/**
	 * Builds the instance on the first call and returns the same instance afterwards.
	 */
	protected static GTPCoreFactory getGTPFactory() {
		if (gtpCoreFactory == null) {
			gtpCoreFactory = new GTPCoreFactory();
		}
		return gtpCoreFactory;
	}

	/**
	 * Always throws after logging, so the shared instance cannot be duplicated by cloning.
	 */
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation du GTPFactory. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	/**
	 * @return the gtpDataLoad
	 */
	protected final IGTPDataLoad getGtpDataLoad() {
		return this.gtpDataLoad;
	}

	/**
	 * @return the gtpDataSave
	 */
	protected final IGTPDataSave getGtpDataSave() {
		return this.gtpDataSave;
	}

}
