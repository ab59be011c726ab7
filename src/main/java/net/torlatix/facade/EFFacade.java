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
	 * @param workspaceId workspace to generate invoices for
	 * @param invoiceValuesXML invoice values, as XML
	 * 
	 * @return NodeList result of invoice generation
	 */
	NodeList a3dCreateInvoice(String workspaceId, String invoiceValuesXML);

	/**
	 * Primitive to create alert
	 * 
	 * @param workspaceId workspace for alert
	 * @param alertId id of alert
	 * @param libelle label for alert
	 * @param dateCreation creation date of alert
	 * @param cost cost for alert
	 * @param fixedThreshold fixed threshold for alert
	 * @param relativThreshold relative threshold for alert
	 * @param consumptionValue consumption value for alert
	 * @param driftId drift id for alert
	 * @param excess excess for alert
	 * 
	 * @return NodeList of added alert
	 */
	NodeList a3dCreateAlert(String workspaceId, String alertId, String libelle, String dateCreation, String cost, String fixedThreshold, String relativThreshold, String consumptionValue, String driftId, String excess);

	/**
	 * Primitive to create system alert for a sensor
	 * 
	 * @param filePath path of the file to read
	 * @param logFilePath path of the log file
	 * 
	 * @return number of alerts created
	 */
	int a3dCreateAlertSystem(String filePath, String logFilePath);

	/**
	 * Primitive to create alerts for a client
	 * 
	 * @param workspaceId workspace to create alerts for
	 * @param alertValuesXML alert values, as XML
	 * 
	 * @return NodeList of created alerts
	 */
	NodeList a3dCreateAlerts(String workspaceId, String alertValuesXML);

	/**
	 * This returns an int instead of a NodeList, as does a3denImportSensorValueFromFile.
	 */
	int a3denImportConsumptionFromFile(String filePath, String logFilePath);

	//---------------------------------------------------------------
	// EN
	//---------------------------------------------------------------

	String a3dExportConsumption(String countingPointId, Date beginDate, Date endDate, String period, String type);

	NodeList a3denStartTemporalDataPreprocessor(String execTime);

	NodeList a3denStopTemporalDataPreprocessor();

	NodeList a3denStartSpaceDataPreprocessor(String execTime);

	NodeList a3denStopSpaceDataPreprocessor();

	NodeList a3denStartUsageDataPreprocessor(String execTime);

	NodeList a3denStopUsageDataPreprocessor();

	NodeList a3denStartRateDataPreprocessor(String execTime);

	/**
	 * Each preprocessor has its own stop call except the rate one, which has only this general
	 * stop.
	 */
	NodeList a3denStopDataPreprocessor();

	//---------------------------------------------------------------
	// FRONT END
	//---------------------------------------------------------------

	String generateXMLSynchro(String srcFile, String outFile, String logFile);

	//---------------------------------------------------------------
	// BACK END
	//---------------------------------------------------------------

	void desactivateCleanCore();

	void activateCleanCore();

	String getActiveWorkspaceToSynchronize();

	int checkConnectionToConcentrator(String concentratorId, String ftpHost, String user, String pass);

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
	NodeList setDatabaseProperties(List<AenProperty> properties);

	NodeList getCountConsolidation();

	NodeList a3dCheckImportedSensorValue(String xml);

	NodeList a3denStartTemporalSensorValuesConsolidation(String execTime);

	int a3denImportSensorValueFromFile(String filePath, String logFilePath);
}
