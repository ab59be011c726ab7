/*
 * Most methods forward one operation to a remote service through the shared executionImpl, packing
 * their arguments into a parameter map under fixed keys. Results come back in three ways. The
 * three-argument executeService with the tag "reponse" returns a NodeList, and some callers parse
 * the first node of that list as an int. The two-argument form returns a Response, which is either
 * read for RES or ignored. Two methods leave this path: one builds a Request for a file download,
 * and one runs request "EF.2" read through the ROWSET and ROW tags.
 */
package net.torlatix.adapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.facade.EFFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.brarevik.core.data.properties.AenProperty;

import org.w3c.dom.NodeList;

public abstract class EFFacadeAdapter extends FacadeAdapter implements
		EFFacade {

	private static final long serialVersionUID = -2378960877472634453L;

	@Override
	public NodeList a3dCreateInvoice(String workspaceId, String invoiceValuesXML) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("A3D_WORKSPACE_ID", workspaceId);
		param.put("invoicesXml", invoiceValuesXML);

		// The third argument names the reply tag; the NodeList goes back to the caller unparsed.
		return executionImpl.executeService("EFService.a3dCreateInvoice", param, "reponse");

	}

	@Override
	public String a3dExportConsumption(String countingPointId, Date beginDate,
			Date endDate, String period, String type) {

		return null;
	}

	@Override
	public NodeList a3dCreateAlert(String workspaceId, String alertId, String libelle,
			String dateCreation, String cost, String fixedThreshold,
			String relativThreshold, String consumptionValue, String driftId,
			String excess) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Every alert field is sent as a string, including cost, thresholds and creation date, so
		// their formatting is fixed by the caller.
		param.put("A3D_WORKSPACE_ID", workspaceId);
		param.put("alertId", alertId);
		param.put("libelle", libelle);
		param.put("creationDate", dateCreation);
		param.put("cost", cost);
		param.put("fixedThreshold", fixedThreshold);
		param.put("relativThreshold", relativThreshold);
		param.put("excess", excess);
		param.put("consumptionValue", consumptionValue);
		param.put("driftId", driftId);

		return executionImpl.executeService("EFService.a3dCreateAlert", param, "reponse");
	}

	@Override
	public NodeList a3dCreateAlerts(String workspaceId, String alertValuesXML) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("A3D_WORKSPACE_ID", workspaceId);
		// Batch variant: all alerts travel as one XML string under "alertXml" instead of one key
		// per field.
		param.put("alertXml", alertValuesXML);

		return executionImpl.executeService("EFService.a3dCreateAlerts", param, "reponse");

	}

	@Override
	public int a3dCreateAlertSystem(String filePath, String logFilePath) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("alertSystemFile", filePath);
		param.put("logFile", logFilePath);

		NodeList node = executionImpl.executeService("EFService.a3dCreateAlertSystem",param , "reponse");
    	// The text of the first reply node becomes the int result; an empty list or non-numeric
    	// text makes this line throw.
    	return Integer.parseInt(node.item(0).getTextContent());
		
	}

	@Override
	public int a3denImportConsumptionFromFile(String filePath, String logFilePath) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("consumptionFile", filePath);
		param.put("logFile", logFilePath);
		
		NodeList node = executionImpl.executeService("EFService.a3denImportConsumptionFromFile",param , "reponse");
    	// Same parsing as a3dCreateAlertSystem: the text of the first node becomes the returned
    	// int.
    	return Integer.parseInt(node.item(0).getTextContent());
	}

	@Override
	public NodeList a3denStartRateDataPreprocessor(String execTime) {
		Map<String, Object> param = new HashMap<String, Object>();
		// execTime is passed through as given; the four Start methods differ only in the service
		// name.
		param.put("execTime", execTime);
		
		return executionImpl.executeService("EFService.a3denStartRateDataPreprocessor", param, "reponse");
	}

	@Override
	public NodeList a3denStartUsageDataPreprocessor(String execTime) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("execTime", execTime);
		
		return executionImpl.executeService("EFService.a3denStartUsageDataPreprocessor", param, "reponse");
	}

	@Override
	public NodeList a3denStartSpaceDataPreprocessor(String execTime) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("execTime", execTime);
		
		return executionImpl.executeService("EFService.a3denStartSpaceDataPreprocessor", param, "reponse");
	}

	@Override
	public NodeList a3denStartTemporalDataPreprocessor(String execTime) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("execTime", execTime);
		
		return executionImpl.executeService("EFService.a3denStartTemporalDataPreprocessor", param, "reponse");
	}
	@Override
	public NodeList a3denStopTemporalDataPreprocessor() {
		// The Stop calls send an empty parameter map rather than null.
		Map<String, Object> param = new HashMap<String, Object>();

		return executionImpl.executeService("EFService.a3denStopTemporalDataPreprocessor", param, "reponse");
	}

	@Override
	public NodeList a3denStopSpaceDataPreprocessor() {
		Map<String, Object> param = new HashMap<String, Object>();

		return executionImpl.executeService("EFService.a3denStopSpaceDataPreprocessor", param, "reponse");
	}

	@Override
	public NodeList a3denStopUsageDataPreprocessor() {
		Map<String, Object> param = new HashMap<String, Object>();

		return executionImpl.executeService("EFService.a3denStopUsageDataPreprocessor", param, "reponse");
	}

	@Override
	public NodeList a3denStopDataPreprocessor() {
		Map<String, Object> param = new HashMap<String, Object>();

		// Runs the Rate stop service, the counterpart of a3denStartRateDataPreprocessor.
		return executionImpl.executeService("EFService.a3denStopRateDataPreprocessor", param, "reponse");
	}

	@Override
	public String generateXMLSynchro(String srcFile, String outFile,
			String logFile) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("SYNCHRO_FILE", srcFile);
		param.put("SYNCHRO_OUT", outFile);
		param.put("SYNCHRO_LOG", logFile);

		// Returns the string value of the reply's RES element.
		return executionImpl.executeService("EFService.generateXMLSynchro",param).getElement("RES").getStringValue();
	}

	@Override
	public void activateCleanCore() {
		Map<String, Object> param = new HashMap<String, Object>();
		// Only the call is made; the Response is discarded, as in the other void methods here.
		executionImpl.executeService("EFSynchroniseService.activateCleanCore",
				param);
	}

	@Override
	public void desactivateCleanCore() {
		Map<String, Object> param = new HashMap<String, Object>();
		executionImpl.executeService(
				"EFSynchroniseService.desactivateCleanCore", param);
	}

	@Override
	public String getActiveWorkspaceToSynchronize() {
		return null;
	}

	@Override
	public int checkConnectionToConcentrator(String concentratorId, String ftpHost, String user, String pass) {
		// The FTP host, user and password go to the service under ftp* keys along with the
		// concentrator id; the first reply node is parsed to an int status.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("concentratorId", concentratorId);
		param.put("ftpHost", ftpHost);
		param.put("ftpUser", user);
		param.put("ftpPass", pass);
	    
		NodeList node=executionImpl.executeService("EFService.checkConnectionToConcentrator",param, "reponse");
    	return Integer.parseInt(node.item(0).getTextContent());
	}

	@Override
	public void checkGtpAenSynchronisation() {
		Map<String, Object> param = new HashMap<String, Object>();
		executionImpl.executeService("EFService.checkGtpAenSynchronisation", param);
	}

	@Override
	public void synchroniseGtpAen() {
		Map<String, Object> param = new HashMap<String, Object>();
		executionImpl.executeService("EFService.synchroniseGtpAen", param);
	}

	@Override
	public String getLogCheckSynchroFile() {
		// On lance la recup DOC
		Request req = new Request("", "EFService.getLogCheckSynchroFile");
		req.addElement(new RElement("DOC_FILE", "logCheckSynchro.txt"));
		req.addElement(new RElement("DOC_DEST_PATH", A3DSystemConstants.DIRRECUPDOC
				+ A3DSystemConstants.SEPARATOR));
		return Factory.getFacadeFactory().getTransferFileFacade().downloadFile(req, null);
	}
	
	@Override
	public NodeList getDatabaseProperties() {
		Map<String, Object> params = new HashMap<String, Object>();
		// An empty map is sent; the core properties come back as the reply NodeList.
		return executionImpl.executeService("EFService.a3denGetCoreProperties", params, "reponse");
	}
	
	@Override
	public NodeList setDatabaseProperties(List<AenProperty> properties) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The property list is serialized to one XML string, with ArrayList.class given as its
		// type, and sent under AEN_PROPERTIES.
		params.put("AEN_PROPERTIES", A3DENXmlSerializerUtils.objectToXML(properties, ArrayList.class));
		return executionImpl.executeService("EFService.a3denSetCoreProperties", params, "reponse");
	}
	

	@Override
	public NodeList getCountConsolidation() {
		Map<String, Object> params = new HashMap<String, Object>();
		return executionImpl.executeService("EFService.a3denCountConsolidation", params, "reponse");
	}

	@Override
	public int a3denImportSensorValueFromFile(String filePath, String logFilePath) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sensorFile", filePath);
		param.put("logFile", logFilePath);
		
		NodeList node = executionImpl.executeService("EFService.a3denImportSensorValueFromFile", param , "reponse");
    	// Parsed to an int the same way as the other file imports.
    	return Integer.parseInt(node.item(0).getTextContent());
	}
	
	@Override
	public NodeList a3denStartTemporalSensorValuesConsolidation(String execTime) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("execTime", execTime);
		
		return executionImpl.executeService("EFService.a3denStartTemporalSensorValuesConsolidation", param , "reponse");
	}
	
	@Override
	public NodeList a3dCheckImportedSensorValue(String xml) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("XML", xml);
	    // Unlike the other methods here, this one uses executeRequest with request "EF.2", a
	    // String map and the ROWSET/ROW tags for the result.
	    return executionImpl.executeRequest("EF.2", map, "ROWSET", "ROW");		
	}
						
}
