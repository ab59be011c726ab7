package net.torlatix.inout.specifics.rivp;

import java.io.File;

import net.torlatix.inout.common.connectors.A3dInOutImpl;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.specifics.rivp.importer.RivpXmlImporter;

import org.apache.log4j.Logger;

/**
 * Implémentation de l'interface IA3dInOut
 *
 */
public class A3dInOutRivpImpl extends A3dInOutImpl
{
	
	private final Logger	logger		= Logger.getLogger(A3dInOutRivpImpl.class);
	
	/**Cette classe implemente une interface et possede une fonction statique permettant de generer des instances.
	 * Ici, il n'y aura qu'une instace de cette classe que l'on va recuperer avec la fonction ci dessous, qui permet de
	 *  creer la premiere et de recuperer les suivantes.
	 */
	private static A3dInOutRivpImpl	pInstance	= null;

	/**
	 * @return pInstance objet de type A3dInOutRivpImpl
	 */
	public static A3dInOutRivpImpl getInstance()

	{
		// Lazy singleton with no synchronization: two threads calling this for the first time at
		// once may each build an instance.
		if (pInstance == null) {
			pInstance = new A3dInOutRivpImpl();
		}
		return pInstance;
	}
	
	/**
	 * Méthode d'intégration des contrats ULIS dans A3D
	 * 
	 * @param mappingFile
	 * @param dataFile
	 * @param userId
	 * @param useLogger
	 * @param logFile
	 * @param logLevel
	 * @return
	 */
	public <T> String initiateImportUlisContract(String mappingFile, String dataFile, String userId, boolean useLogger, String logFile, String logLevel)
	{
		// Passes null and false for the remaining options of initiateImportProcess; only the
		// mapping, data file, user and logging settings vary for this import.
		return super.initiateImportProcess(mappingFile, dataFile, userId, useLogger, logFile, logLevel, null, false, false, null);
	}
	
	@Override
	protected <T> boolean initImporter(IA3dDataImport<T> importer, File sourceData, String userId)
	{
		// The importer argument is ignored: a new RivpXmlImporter always replaces currentImporter,
		// so contract nodes go through the RIVP-specific node class.
		currentImporter = new RivpXmlImporter();
		currentImporter.setIA3dDatabaseConnector(getDatabaseConnectorImpl());
		currentImporter.setDataSourceFile(sourceData);
		// currentMapper must already be set when this runs; the importer only receives the
		// reference.
		currentImporter.setIA3dMapper(currentMapper);
		currentImporter.setUserId(userId);
		// Always reports success; nothing in this override can fail.
		return true;
	}
	
	
}
