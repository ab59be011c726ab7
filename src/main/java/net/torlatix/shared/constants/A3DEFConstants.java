/*
 * Gathers the string keys of the energy and fluid module: AEN object field names, a workspace
 * property name, request parameter names exchanged with the central server, response parameter
 * names exchanged with the Data-Sijax side, and the keys for synchronization paths. Most request
 * keys are camelCase, while sensor and alert keys are upper case, so a caller must use the exact
 * constant rather than a guessed spelling.
 */
package net.torlatix.shared.constants;

/**
 * Constantes d'energies et de fluides du noyau
 *
 */
public class A3DEFConstants {
	
	// AEN
	public final static String AEN_PERIMETER = "Perimeter";
	/**
	 * Each AEN name key has a matching key ending in Id.
	 */
	public final static String AEN_PERIMETER_ID = "PerimeterId";
	public final static String AEN_ENERGY = "Energy";
	public final static String AEN_ENERGY_ID = "EnergyId";

	//Noms des paramètres spécifiques
	public final static String A3D_WORKSPACE_ID_PROPERTY = "A3D_WORKSPACE_ID";

	// Noms des paramètres AEN pour l'échange avec le Serveur Central
	public final static String REQUEST_PARAM_PERIMETER_XML = "perimeter";
	/**
	 * The file parameters are named with a File suffix; the counter file key keeps the French
	 * value compteurFile, unlike its constant name.
	 */
	public final static String REQUEST_PARAM_CONSUMPTION_FILE_XML = "consumptionFile";
	public final static String REQUEST_PARAM_COUNTER_FILE_XML = "compteurFile";
	public final static String REQUEST_PARAM_LOG_FILE_XML = "logFile";
	public final static String REQUEST_PARAM_DJU_FILE_XML = "DJUFile";
	public final static String REQUEST_PARAM_ENERGY_XML = "energy";
	/**
	 * List and single-item parameters are separate keys, such as energyList beside energy.
	 */
	public final static String REQUEST_PARAM_ENERGY_LIST_XML = "energyList";
	public final static String REQUEST_PARAM_FLUID_SUPPLIER_LIST_XML = "fluidSupplierList";
	public final static String REQUEST_PARAM_FLUID_SUPPLIER_XML = "fluidSupplier";
	public final static String REQUEST_PARAM_CONSUMPTION_LIST_XML = "consumptionList";
	public final static String REQUEST_PARAM_COUNTING_POINT_LIST_XML = "countingPointList";
	public final static String REQUEST_PARAM_PERIMETER_LIST_XML = "perimeterList";
	public final static String REQUEST_PARAM_USAGE_XML = "usage";
	public final static String REQUEST_PARAM_FLAT_RATE_XML = "rate";
	/**
	 * beginDate and endDate are separate keys for the two ends of a range.
	 */
	public final static String REQUEST_PARAM_BEGIN_DATE_XML = "beginDate";
	public final static String REQUEST_PARAM_END_DATE_XML = "endDate";
	public final static String REQUEST_PARAM_PERIOD_XML = "period";
	public final static String REQUEST_PARAM_PERIOD_LIST_XML = "periodList";
	public final static String REQUEST_PARAM_DISPLAY_UNIT_XML = "displayUnit";
	public final static String REQUEST_PARAM_CROSS_CHECK_UNIT_XML = "crossCheckUnit";
	public final static String REQUEST_PARAM_COMPARISON_MODE_XML = "comparisonMode";
	public final static String REQUEST_PARAM_EXPORT_FILE_TYPE_XML = "exportFileType";
	public final static String REQUEST_PARAM_HEADER_TEXT_XML = "header";
	/**
	 * These XML payload keys carry an Xml suffix in their values, unlike the file keys above.
	 */
	public final static String REQUEST_PARAM_INVOICE_FILE_XML = "invoiceFileXml"; 
	public final static String REQUEST_PARAM_ALERTS_XML = "alertXml";
	public final static String REQUEST_PARAM_INVOICES_XML = "invoicesXml";
	public final static String REQUEST_PARAM_FILE_TYPE_XML = "fileTypeXml";
	public final static String REQUEST_PARAM_DASHBOARD_TYPE_XML = "dashboardType";
	public final static String REQUEST_PARAM_ALERT_ID = "alertId";
	public final static String REQUEST_PARAM_ALERT_SYSTEM_FILE_PATH = "alertSystemFile";
	public final static String REQUEST_PARAM_DRIFT_ID = "driftId";
	public final static String REQUEST_PARAM_WORKSPACE_ID = "workspaceId";
	public final static String REQUEST_PARAM_COUNTING_POINT_ID = "countingPointId";
	public final static String REQUEST_PARAM_DELIVERY_POINT_ID = "deliveryPointId";
	public final static String REQUEST_PARAM_POWER_SUBSCRIPTION = "powerSubscription";
	public final static String REQUEST_PARAM_DJU_ID = "djuValueId";
	public final static String REQUEST_PARAM_PERIMETER_ID = "perimeterId";
	public final static String REQUEST_PARAM_REF_COUNTING_POINT_XML = "refCountingPoint";
	public final static String REQUEST_PARAM_CREATION_DATE = "creationDate";
	public final static String REQUEST_PARAM_LIBELLE = "libelle";
	public final static String REQUEST_PARAM_COST = "cost";
	/**
	 * Fixed and relative thresholds are separate keys; the relative key value is spelled
	 * relativThreshold and must be used as is.
	 */
	public final static String REQUEST_PARAM_FIXED_THRESHOLD ="fixedThreshold";
	public final static String REQUEST_PARAM_RELATIV_THRESHOLD ="relativThreshold";
	public final static String REQUEST_PARAM_EXCESS ="excess";
	public final static String REQUEST_PARAM_CONSUMPTION_VALUE ="consumptionValue";
	public final static String REQUEST_PARAM_CONSUMPTION_VALUE_ID ="consumptionValueId";
	public final static String REQUEST_PARAM_REPORT_TYPE_GRAPH_XML ="typeReportGraph";
	/**
	 * The Chaud and Froid DJU options travel as two separate flags.
	 */
	public final static String REQUEST_PARAM_REPORT_IS_DJU_CHAUD_ACTIVATED ="isDjuChaudActivated";
	public final static String REQUEST_PARAM_REPORT_IS_DJU_FROID_ACTIVATED ="isDjuFroidActivated";
	/**
	 * Limits how many records are shown; the value string is maxRecordToShow, not the constant's
	 * name.
	 */
	public final static String REQUEST_PARAM_MAX_ELEMENTS ="maxRecordToShow";
	public final static String REQUEST_PARAM_ALL_ERRORS ="isShowAllErrors";
	public final static String REQUEST_PARAM_SENSOR_FILE_XML = "sensorFile";
	/**
	 * Sensor values use a 12-digit stamp to the minute, while alert dates add seconds for 14
	 * digits.
	 */
	public final static String SENSOR_VALUE_DATE_FORMAT = "yyyyMMddHHmm";
	public final static String SENSOR_VALUE_ALERT_DATE_FORMAT = "yyyyMMddHHmmss";
	/**
	 * From here the sensor keys switch to upper-case values with underscores.
	 */
	public final static String SENSOR_VALUE_DATE = "SENSOR_VALUE_DATE";
	public final static String REQUEST_PARAM_SENSOR_VALUE = "SENSOR_VALUE";
	public final static String REQUEST_PARAM_SENSOR_VALUE_ID = "SENSOR_VALUE_ID";
	public final static String REQUEST_PARAM_SENSOR_ID = "SENSOR_ID";
	public final static String REQUEST_PARAM_INTERVAL = "INTERVAL";
	public final static String REQUEST_PARAM_NBCONSOLIDATED = "NB_CONSOLIDATED";
	/**
	 * Keys for an alert and its CONDITIONS, with MAX and MIN as the names of the bounds.
	 */
	public final static String ALERT_ID = "ALERT_ID";
	public final static String PDS_ID = "PDS_ID";
	public final static String CONDITIONS = "CONDITIONS";
	public final static String MAX = "MAX";
	public final static String MIN = "MIN";
	public final static String REQUEST_PARAM_CONCENTRATOR_ID = "concentratorId";
	/**
	 * Host, user and password for an FTP connection travel as ordinary request parameters.
	 */
	public final static String REQUEST_PARAM_FTP_HOST="ftpHost";
	public final static String REQUEST_PARAM_FTP_USER="ftpUser";
	public final static String REQUEST_PARAM_FTP_PASS="ftpPass";
	/**
	 * Execution time for the data preprocessor.
	 */
	public final static String REQUEST_PARAM_EXEC_TIME_DATA_PREPROCESSOR="execTime";	

	// Noms des paramètres AEN pour l'échange avec le Data-Sijax
	public final static String RESPONSE_PARAM_ENERGY_LIST = "EnergyList";
	public final static String RESPONSE_PARAM_INVOICE = "Invoice";
	public final static String RESPONSE_PARAM_USAGE_LIST = "UsageList";
	public final static String RESPONSE_PARAM_REPORT_FILE = "ReportFile";
	
	/** Chemin du repertoire de synchronisation */
	public static final String EF_XML_SYNCHRO_FILE = "SYNCHRO_FILE";
	
	/** Chemin vers le fichier de log de synchronisation */
	public static final String EF_XML_SYNCHRO_LOG = "SYNCHRO_LOG";
	
	/** Chemin vers le XML genere par le processus de synchronisation */
	public static final String EF_XML_SYNCHRO_OUT = "SYNCHRO_OUT";

}
