/*
 * Forwards EF operations to named remote services through the inherited executionImpl, building a
 * new string-keyed parameter map in each method. The alert-system creation, the two file imports
 * and the concentrator connection check read the first node of the "reponse" result as an int. The
 * export returns the text of that node's first child or an empty string. The preprocessor and
 * consolidation methods return the raw NodeList. generateXMLSynchro and the clean-core switches
 * use the two-argument executeService form instead. The two file imports and the alert-system call
 * log the first response node before parsing it.
 */
package net.torlatix.impl.soapsender;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.adapter.EFFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class EFSoapSenderImpl extends EFFacadeAdapter {

    private static final long serialVersionUID = 8238652212496514053L;

    /**
     * Log4j returns the same logger for the same name, so every instance writes under the category
     * EFSoapSenderImpl.
     */
    private final Logger logger = Logger.getLogger("EFSoapSenderImpl");

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }

    @Override
    public int a3dCreateAlertSystem(String filePath, String logFilePath) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("alertSystemFile", filePath);
	param.put("logFile", logFilePath);
	NodeList node = executionImpl.executeService("EFService.a3dCreateAlertSystem", param, "reponse");
	// The first node is logged before it is parsed, so a response that cannot be parsed still
	// appears in the log.
	logger.info("EFService.a3dCreateAlertSystem : reponse = " + A3DXMLUtils.printObjDescritpion(node.item(0)));
	// Integer.parseInt does not trim, so text such as " 3" throws NumberFormatException. An empty
	// NodeList gives a null item(0), which cannot be read here.
	return Integer.parseInt(node.item(0).getTextContent());
    }

    /*
     * (non-Javadoc)
     * @see net.torlatix.facade.EFFacade#a3denImportConsumptionFromFile(java. lang.String, java.lang.String)
     */
    @Override
    public int a3denImportConsumptionFromFile(String filePath, String logFilePath) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("consumptionFile", filePath);
	param.put("logFile", logFilePath);
	NodeList node = executionImpl.executeService("EFService.a3denImportConsumptionFromFile", param, "reponse");
	logger.info("EFService.a3denImportConsumptionFromFile : reponse = " + A3DXMLUtils.printObjDescritpion(node.item(0)));
	return Integer.parseInt(node.item(0).getTextContent());
    }

    /*
     * (non-Javadoc)
     * @see net.torlatix.facade.EFFacade#a3dExportConsumption(java.lang.String,
     * java.util.Date, java.util.Date, java.lang.String, java.lang.String)
     */
    @Override
    public String a3dExportConsumption(String countingPointId, Date beginDate, Date endDate, String period, String type) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("countingPointId", countingPointId);
	// Only the two dates go through the XML serializer; the id, the period and the export type are
	// sent as plain strings.
	param.put("beginDate", A3DENXmlSerializerUtils.objectToXML(beginDate, Date.class));
	param.put("endDate", A3DENXmlSerializerUtils.objectToXML(endDate, Date.class));
	param.put("period", period);
	param.put("exportFileType", type);
	// The export is served by a3denGetConsumptionValueForExport, whose name differs from this
	// method's.
	NodeList nodeConsumptionValues = executionImpl.executeService("EFService.a3denGetConsumptionValueForExport", param, "reponse");
	// A null list, an empty list (item(0) is then null) or a first node without children each
	// return an empty string in place of the exported text.
	if (nodeConsumptionValues == null || nodeConsumptionValues.item(0) == null || nodeConsumptionValues.item(0).getFirstChild() == null) {
	    return "";
	}
	return nodeConsumptionValues.item(0).getFirstChild().getTextContent();
    }

    @Override
    public NodeList a3denStartTemporalDataPreprocessor(String execTime) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("execTime", execTime);
	return executionImpl.executeService("EFService.a3denStartTemporalDataPreprocessor", param, "reponse");
    }

    @Override
    public NodeList a3denStopTemporalDataPreprocessor() {
	Map<String, Object> param = new HashMap<String, Object>();
	// The stop calls take no arguments but still pass an empty map.
	return executionImpl.executeService("EFService.a3denStopTemporalDataPreprocessor", param, "reponse");
    }

    @Override
    public NodeList a3denStartSpaceDataPreprocessor(String execTime) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("execTime", execTime);
	return executionImpl.executeService("EFService.a3denStartSpaceDataPreprocessor", param, "reponse");
    }

    @Override
    public NodeList a3denStopSpaceDataPreprocessor() {
	Map<String, Object> param = new HashMap<String, Object>();
	return executionImpl.executeService("EFService.a3denStopSpaceDataPreprocessor", param, "reponse");
    }

    @Override
    public NodeList a3denStartUsageDataPreprocessor(String execTime) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("execTime", execTime);
	return executionImpl.executeService("EFService.a3denStartUsageDataPreprocessor", param, "reponse");
    }

    @Override
    public NodeList a3denStopUsageDataPreprocessor() {
	Map<String, Object> param = new HashMap<String, Object>();
	return executionImpl.executeService("EFService.a3denStopUsageDataPreprocessor", param, "reponse");
    }

    @Override
    public NodeList a3denStartRateDataPreprocessor(String execTime) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("execTime", execTime);
	return executionImpl.executeService("EFService.a3denStartRateDataPreprocessor", param, "reponse");
    }

    @Override
    public NodeList a3denStopDataPreprocessor() {
	Map<String, Object> param = new HashMap<String, Object>();
	return executionImpl.executeService("EFService.a3denStopRateDataPreprocessor", param, "reponse");
    }

    /**
     * Génération d'un fichier de synchro.
     */
    @Override
    public String generateXMLSynchro(String srcFile, String outFile, String logFile) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("SYNCHRO_FILE", srcFile);
	param.put("SYNCHRO_OUT", outFile);
	param.put("SYNCHRO_LOG", logFile);
	// Uses the two-argument executeService, whose result is read by element name; the value of the
	// RES element is returned as a string.
	return executionImpl.executeService("EFService.generateXMLSynchro", param).getElement("RES").getStringValue();
    }

    @Override
    public void activateCleanCore() {
	Map<String, Object> param = new HashMap<String, Object>();
	// The result of the call is not used.
	executionImpl.executeService("EFSynchroniseService.activateCleanCore", param);
    }

    @Override
    public void desactivateCleanCore() {
	Map<String, Object> param = new HashMap<String, Object>();
	executionImpl.executeService("EFSynchroniseService.desactivateCleanCore", param);
    }

    @Override
    public int checkConnectionToConcentrator(String concentratorId, String ftpHost, String user, String pass) {
	Map<String, Object> param = new HashMap<String, Object>();
	// The parameter keys differ from the argument names: user and pass go under ftpUser and
	// ftpPass.
	param.put("concentratorId", concentratorId);
	param.put("ftpHost", ftpHost);
	param.put("ftpUser", user);
	param.put("ftpPass", pass);
	NodeList node = executionImpl.executeService("EFService.checkConnectionToConcentrator", param, "reponse");
	// Unlike the file imports, this result is parsed without being logged first.
	return Integer.parseInt(node.item(0).getTextContent());
    }

    @Override
    public void checkGtpAenSynchronisation() {
	Map<String, Object> param = new HashMap<String, Object>();
	// The returned NodeList is ignored, so this method reports nothing back to the caller.
	executionImpl.executeService("EFService.checkGtpAenSynchronisation", param, "reponse");
    }

    @Override
    public void synchroniseGtpAen() {
	Map<String, Object> param = new HashMap<String, Object>();
	executionImpl.executeService("EFService.synchroniseGtpAen", param, "reponse");
    }

    /**
     * Imports sensor values from a file.
     * @param filePath the file path.
     * @param logFilePath the log file path
     * @return the integer value returned by the service.
     */
    @Override
    public int a3denImportSensorValueFromFile(String filePath, String logFilePath) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("sensorFile", filePath);
	param.put("logFile", logFilePath);
	NodeList node = executionImpl.executeService("EFService.a3denImportSensorValueFromFile", param, "reponse");
	logger.info("EFService.a3denImportSensorValueFromFile : reponse = " + A3DXMLUtils.printObjDescritpion(node.item(0)));
	// The same parsing rules apply as for the other file imports: the first node's whole text must
	// be a plain integer.
	return Integer.parseInt(node.item(0).getTextContent());

    }

    @Override
    public NodeList a3denStartTemporalSensorValuesConsolidation(String execTime) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("execTime", execTime);
	// Returns the raw NodeList, so the caller must interpret the consolidation response itself.
	return executionImpl.executeService("EFService.a3denStartTemporalSensorValuesConsolidation", param, "reponse");
    }
}
