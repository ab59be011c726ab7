/*
 * Sends reporting requests to the EFService back end by two routes. The lookups and the dashboard
 * report fill a name-to-value map and call the inherited executionImpl.executeService with a
 * result name such as EnergyList, UsageList or ReportFile. They deserialize the first returned
 * node's text with xmlToObject and return null when no node list comes back. The two consumption
 * reports instead build a Request of RElement name/value pairs, mostly XML strings from
 * objectToXML. They hand it to the transfer-file facade's downloadFile and wrap the returned path
 * in an AenReportFile.
 */
package net.torlatix.impl.soapsender;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.facade.EFFacade;
import net.torlatix.factory.Factory;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.reporting.AenReportFile;
import net.brarevik.core.commons.reporting.ComparisonModeObject;
import net.brarevik.core.commons.reporting.GraphType;
import net.brarevik.core.commons.reporting.enumeration.CrossCheckUnit;
import net.brarevik.core.commons.reporting.enumeration.DisplayUnit;
import net.brarevik.core.commons.tmp.ExportFileType;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.reporting.ReportParametersHolder;
import net.brarevik.core.facades.reporting.CoreReportingFacade;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class CoreReportingFacadeSoapSenderImpl extends FacadeAdapter implements CoreReportingFacade {

	private static final long serialVersionUID = 4114459868048113345L;

	private static final Logger logger = Logger.getLogger(CoreReportingFacadeSoapSenderImpl.class);

	/**
	 * Obtained from the facade factory as each instance is constructed, so the factory must be
	 * usable before this class is instantiated.
	 */
	private final EFFacade efFacade = Factory.getFacadeFactory().getEFFacade();

	//------------------------ FACTORISATION ------------------------------------\\

	@Override
	@SuppressWarnings("unchecked")
	public List<Energy> retrieveEnergies(){
		// Initialisation
		List<Energy> energyList = null;
		// Paramètre pour la requête
		final Map<String, Object> param = new HashMap<>();
		// Execution de la requete SOAP
		final NodeList energyNodeList = executionImpl.executeService("EFService.a3denGetEnergyList", param, "EnergyList");
		// S'il y a au moins un résultat
		if (energyNodeList != null) {
			// Création de l'objet
			energyList = (List<Energy>) A3DENXmlSerializerUtils.xmlToObject(energyNodeList.item(0).getFirstChild().getTextContent());
		}
		// energyList stays null when executeService returns null, so callers get null here,
		// whereas the energy sender facade's getEnergyList returns an empty list in that case.
		return energyList;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Usage> retrieveUsages() {
		List<Usage> usageList = null;
		final Map<String, Object> param = new HashMap<>();
		// Same pattern as retrieveEnergies with UsageList as the third argument; a null node list
		// leaves the method returning null.
		final NodeList usageNodeList = executionImpl.executeService("EFService.a3denGetUsageList", param, "UsageList");
		if(usageNodeList != null){
			usageList = (List<Usage>) A3DENXmlSerializerUtils.xmlToObject(usageNodeList.item(0).getFirstChild().getTextContent());
		}
		return usageList;
	}

	/**
	 * Each report parameter becomes its own XML string, with the declared class passed to
	 * objectToXML. Lists are declared as List.class here, unlike the ArrayList.class used by the
	 * create calls of the other sender facades.
	 */
	@Override
	public AenReportFile generateConsumptionValuesByUsageReport(final ReportParametersHolder<Usage> reportParameters) {
		// Paramètres
		final String perimetersXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getPerimeters(),List.class);
		final String usageListXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getEnergiesOrUsages(),List.class);
		final String beginDateXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getBeginDate(), Date.class);
		final String endDateXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getEndDate(), Date.class);
		final String periodXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getPeriod(), StorageInterval.class);
		final String displayUnitXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getUnit(), DisplayUnit.class);
		final String crossCheckUnitXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getCrossCheckUnit(), CrossCheckUnit.class);
		final String comparisonModeXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getComparison(), ComparisonModeObject.class);
		final String exportFileTypeXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getExportType(), ExportFileType.class);
		final String graphTypeXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getGraphType(), GraphType.class);
		// Parsing impossible pour le header
		// Création de la requête
		final Request req = new Request("", "EFService.aenGenerateConsumptionValuesByUsageReport");
		// DOC_FILE and DOC_DEST_PATH are the same on every call: the literal jasper.xml, and the
		// A3DSystemConstants recovery directory with the separator appended.
		req.addElement(new RElement("DOC_FILE", "jasper.xml"));
		req.addElement(new RElement("DOC_DEST_PATH", A3DSystemConstants.DIRRECUPDOC + A3DSystemConstants.SEPARATOR));
		req.addElement(new RElement("perimeter", perimetersXml));
		// The selected usages go under the key usage; the energy report sends the same getter's
		// value under energy.
		req.addElement(new RElement("usage", usageListXml));
		req.addElement(new RElement("beginDate", beginDateXml));
		req.addElement(new RElement("endDate", endDateXml));
		req.addElement(new RElement("period", periodXml));
		req.addElement(new RElement("displayUnit", displayUnitXml));
		req.addElement(new RElement("crossCheckUnit", crossCheckUnitXml));
		req.addElement(new RElement("comparisonMode", comparisonModeXml));
		req.addElement(new RElement("exportFileType", exportFileTypeXml));
		// The header text is passed as the caller's plain string, unlike the XML-serialized
		// parameters above.
		req.addElement(new RElement("header",reportParameters.getHeaderText()));
		req.addElement(new RElement("typeReportGraph",graphTypeXml));
		// Flags travel as Boolean.toString output: if isDjuChaudIsActivated() is true the element
		// holds "true", otherwise "false".
		req.addElement(new RElement("isDjuChaudActivated",Boolean.toString(reportParameters.isDjuChaudIsActivated())));
		req.addElement(new RElement("isDjuFroidActivated",Boolean.toString(reportParameters.isDjuFroidIsActivated())));
		// Execution de la requête
		final String filePath = Factory.getFacadeFactory().getTransferFileFacade().downloadFile(req, null);
		// downloadFile is called with null as its second argument. Its returned path string is the
		// only value copied into the new report file object; no other AenReportFile field is set
		// here.
		final AenReportFile aenReportFile = new AenReportFile();
		aenReportFile.setFilePath(filePath);
		return aenReportFile;
	}

	@Override
	public AenReportFile generateConsumptionValuesByUsageCSVReport(ReportParametersHolder<Usage> reportParameters) {
		return null;
	}

	/**
	 * Mirrors generateConsumptionValuesByUsageReport step for step. Only the service name
	 * aenGenerateConsumptionValuesReport and the key energy for the selected energies differ. A
	 * change to the shared elements has to be repeated in the other method to keep the two
	 * requests alike.
	 */
	@Override
	public AenReportFile generateConsumptionValuesReport(final ReportParametersHolder<Energy> reportParameters) {
		// Paramètres
		final String perimetersXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getPerimeters(),List.class);
		final String energyListXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getEnergiesOrUsages(),List.class);
		final String beginDateXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getBeginDate(), Date.class);
		final String endDateXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getEndDate(), Date.class);
		final String periodXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getPeriod(), StorageInterval.class);
		final String displayUnitXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getUnit(), DisplayUnit.class);
		final String crossCheckUnitXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getCrossCheckUnit(), CrossCheckUnit.class);
		final String comparisonModeXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getComparison(), ComparisonModeObject.class);
		final String exportFileTypeXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getExportType(), ExportFileType.class);
		final String graphTypeXml = A3DENXmlSerializerUtils.objectToXML(reportParameters.getGraphType(),GraphType.class);
		// Parsing impossible pour le header
		// Création de la requête
		final Request req = new Request("", "EFService.aenGenerateConsumptionValuesReport");
		req.addElement(new RElement("DOC_FILE", "jasper.xml"));
		req.addElement(new RElement("DOC_DEST_PATH", A3DSystemConstants.DIRRECUPDOC + A3DSystemConstants.SEPARATOR));
		req.addElement(new RElement("perimeter", perimetersXml));
		req.addElement(new RElement("energy", energyListXml));
		req.addElement(new RElement("beginDate", beginDateXml));
		req.addElement(new RElement("endDate", endDateXml));
		req.addElement(new RElement("period", periodXml));
		req.addElement(new RElement("displayUnit", displayUnitXml));
		req.addElement(new RElement("crossCheckUnit", crossCheckUnitXml));
		req.addElement(new RElement("comparisonMode", comparisonModeXml));
		req.addElement(new RElement("exportFileType", exportFileTypeXml));
		req.addElement(new RElement("header",reportParameters.getHeaderText()));
		req.addElement(new RElement("typeReportGraph",graphTypeXml));
		req.addElement(new RElement("isDjuChaudActivated",Boolean.toString(reportParameters.isDjuChaudIsActivated())));
		req.addElement(new RElement("isDjuFroidActivated",Boolean.toString(reportParameters.isDjuFroidIsActivated())));
		// Execution de la requête
		final String filePath = Factory.getFacadeFactory().getTransferFileFacade().downloadFile(req, null);
		final AenReportFile aenReportFile = new AenReportFile();
		aenReportFile.setFilePath(filePath);
		return aenReportFile;
	}

	@Override
	public AenReportFile generateConsumptionValuesCSVReport(ReportParametersHolder<Energy> reportParameters){
		return null;
	}

	@Override
	public List<Perimeter> retrievePerimeters() {
		return null;
	}

	/**
	 * Returns the execution object from SoapSenderExecutionImpl's static accessor on each call.
	 */
	@Override
	public AbstractExecutionImpl getExecutionImpl() {
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}


	/**
	 * Unlike the consumption reports, this one goes through executeService with a parameter map.
	 * It expects the report object itself back, deserialized from the first node of the ReportFile
	 * result, rather than a downloaded file path.
	 */
	@Override
	public AenReportFile generateDashBoardReport(final Perimeter perimeter,final Date beginDate,final Date endDate,final String dashBoardType,final ExportFileType exportType,
			final String headerText) {
		// Initialisation
		AenReportFile aenReportFile = null;
		// Parse parameters
		final String perimeterXml = A3DENXmlSerializerUtils.objectToXML(perimeter,Perimeter.class );
		final String beginDateXml = A3DENXmlSerializerUtils.objectToXML(beginDate, Date.class);
		final String endDateXml = A3DENXmlSerializerUtils.objectToXML(endDate, Date.class);
		final String exportFileTypeXml = A3DENXmlSerializerUtils.objectToXML(exportType, ExportFileType.class);
		// Création de la requête
		final Map<String, Object> param = new HashMap<>();
		param.put("perimeter", perimeterXml);
		param.put("beginDate",beginDateXml);
		param.put("endDate",endDateXml);
		// dashBoardType and headerText go into the map as given, while the perimeter, both dates
		// and the export type are XML-serialized first.
		param.put("dashboardType", dashBoardType);
		param.put("exportFileType",exportFileTypeXml);
		param.put("header",headerText);
		// Execution de ma requête
		final NodeList reportNodeList = executionImpl.executeService("EFService.a3denGenerateDashBoardReport", param, "ReportFile");
		// S'il y a au moins un résultat
		if(reportNodeList != null){
			// Left at null when executeService returns null. Otherwise the first node's first
			// child text is parsed and cast to AenReportFile, so the reply must deserialize to
			// that type.
			aenReportFile = (AenReportFile) A3DENXmlSerializerUtils.xmlToObject(reportNodeList.item(0).getFirstChild().getTextContent());
		}
		// Rénvoi du résultat
		return aenReportFile;
	}
}
