/*
 * Deletes the local nomade folder after closing the nomade database connection, through one shared
 * instance created on first request. The result is false when the folder is missing; otherwise it
 * is whatever the recursive directory delete reports.
 */
package net.torlatix.no.core.manager;

import java.io.File;

import net.torlatix.no.core.interfaces.INomadePurgeManager;
import net.torlatix.no.server.dao.factory.DaoNomadeFactory;
import net.torlatix.no.utils.A3DNomadeFilesUtils;
import net.torlatix.shared.constants.A3DNOConstants;

import org.apache.log4j.Logger;

public class PurgeDataManager implements INomadePurgeManager {

	private static final Logger logger = Logger.getLogger(PurgeDataManager.class);

	private static PurgeDataManager noDataManager = null;

	public static PurgeDataManager getPurgeDataManager() {
		if (noDataManager == null) {
			logger.debug("Initialisation du PurgeDataManager");
			noDataManager = new PurgeDataManager();
		}
		return noDataManager;
	}

	@Override
	public boolean purgeLocalData() {

		// Construction du dossier nomade
		File noDir = new File(A3DNOConstants.NO_FOLDER_PATH);
		// This check returns before the disconnect, so an absent folder leaves the database
		// connection untouched.
		if (!noDir.exists()) {
			logger.error("Le dossier nomade n'existe pas");
			return false;
		}

		// On deconnecte la bdd nomade puis on supprime le dossier
		DaoNomadeFactory.getDaoFacadeNomade().disconnect();
		return A3DNomadeFilesUtils.deleteDir(noDir);

	}
}
