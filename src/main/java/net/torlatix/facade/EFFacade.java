package net.torlatix.facade;

import java.util.Date;
import java.util.List;

import net.brarevik.core.data.properties.AenProperty;

import org.w3c.dom.NodeList;

/**
 * Results are mostly DOM NodeLists, but the import and alert-system methods return int, and the
 * export and synchronisation methods return String or void.
 */
public interface EFFacade
{
	//---------------------------------------------------------------
	// FACTURATION
	//---------------------------------------------------------------

	/**
	 * Primitive to generate invoices for a period.
	 * 
	 * @param dateDebut quoted date for start of period to generate
	 * @param clientList list of clients comma separated
	 * 
	 * @return NodeList result of invoice generation
	 */
	NodeList a3dCreateInvoice(String dateDebut, String clientList);

	/**
	 * Primitive to create alert
	 * 
	 * @param description description for alert
	 * @param unite unit of alert
	 * @param seuilSup high value for alert
	 * @param sens direction for alert
	 * @param module module for alert
	 * @param codeUnite unit code for alert
	 * @param libelleAlerte label for alert
	 * @param seuilInf low value for alert
	 * @param typeValeur type for alert
	 * @param codeAlerte code for alert
	 * 
	 * @return NodeList of added alert
	 */
	NodeList a3dCreateAlert(String description, String unite, String seuilSup, String sens, String module, String codeUnite, String libelleAlerte, String seuilInf, String typeValeur, String codeAlerte);

	/**
	 * Primitive to create system alert for a sensor
	 * 
	 * @param sensor sensor to create alert for
	 * @param type type of alert
	 * 
	 * @return number of alerts created
	 */
	int a3dCreateAlertSystem(String sensor, String type);

	/**
	 * Primitive to create alerts for a client
	 * 
	 * @param client client to create alert for
	 * @param current current uri of alert
	 * 
	 * @return NodeList of created alerts
	 */
	NodeList a3dCreateAlerts(String client, String current);

	/**
	 * This returns an int instead of a NodeList, as does a3denImportSensorValueFromFile.
	 */
	int a3denImportConsumptionFromFile(String typeFichier, String cheminFichier);

	//---------------------------------------------------------------
	// EN
	//---------------------------------------------------------------

	String a3dExportConsumption(String tables, Date dateDebut, Date dateFin, String columnsNames, String labels);

	NodeList a3denStartTemporalDataPreprocessor(String options);

	NodeList a3denStopTemporalDataPreprocessor();

	NodeList a3denStartSpaceDataPreprocessor(String object);

	NodeList a3denStopSpaceDataPreprocessor();

	NodeList a3denStartUsageDataPreprocessor(String object);

	NodeList a3denStopUsageDataPreprocessor();

	NodeList a3denStartRateDataPreprocessor(String options);

	/**
	 * Each preprocessor has its own stop call except the rate one, which has only this general
	 * stop.
	 */
	NodeList a3denStopDataPreprocessor();

	//---------------------------------------------------------------
	// FRONT END
	//---------------------------------------------------------------

	String generateXMLSynchro(String dirFrom, String keyWebSite, String dirTo);

	//---------------------------------------------------------------
	// BACK END
	//---------------------------------------------------------------

	void desactivateCleanCore();

	void activateCleanCore();

	String getActiveWorkspaceToSynchronize();

	int checkConnectionToConcentrator(String ligne, String message, String expediteur, String destinataire);

	void checkGtpAenSynchronisation();

	void synchroniseGtpAen();

	String getLogCheckSynchroFile();

	//---------------------------------------------------------------
	// CNX
	//---------------------------------------------------------------

	NodeList getDatabaseProperties();

	/**
	 * This takes a List of AenProperty, while GMAO2Facade's method of the same name takes a
	 * Map<String, String>.
	 */
	NodeList setDatabaseProperties(List<AenProperty> dbProperties);

	NodeList getCountConsolidation();

	NodeList a3dCheckImportedSensorValue(String a3dimporterSensorKey);

	NodeList a3denStartTemporalSensorValuesConsolidation(String consolidationValue);

	int a3denImportSensorValueFromFile(String importFile, String off_line);
}
