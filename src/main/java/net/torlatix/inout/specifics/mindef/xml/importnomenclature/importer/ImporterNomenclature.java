/*
 * Imports a nomenclature XML file and writes the results into the CSV files described by a
 * nomenclature properties file. start loads those files through Nomenclatures, checks the data
 * file, opens a transaction and calls launchObjectsMapping. That method parses the XML and runs
 * one NodeImportNomenclatureData per mapped object type, starting at the APPLICATION element; each
 * node gets the shared Nomenclatures from generateNodeData. When the transaction was opened,
 * dealEndImportNomenclature then saves and swaps the CSV files, and the transaction ends with
 * false on success or true on failure. The GTP lookup and memory-model hooks do nothing or return
 * null.
 */
package net.torlatix.inout.specifics.mindef.xml.importnomenclature.importer;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.importcommon.Importer;
import net.torlatix.inout.common.importcommon.Transaction;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData;
import net.torlatix.inout.common.logs.objects.importdata.FatalErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.MappingConstants;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.specifics.mindef.xml.importnomenclature.objects.CSVFile;
import net.torlatix.inout.specifics.mindef.xml.importnomenclature.objects.NodeImportNomenclatureData;
import net.torlatix.inout.specifics.mindef.xml.importnomenclature.objects.Nomenclatures;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

public class ImporterNomenclature<Node> extends Importer<Node> implements MappingConstants{

	/**
	 * Created fresh in each call to start from nomenclaturePath, and shared with every node that
	 * generateNodeData builds.
	 */
	private Nomenclatures nom;
	/**
	 * Must be set through setNomenclaturesPath before start; A3dInOutMinDefImpl passes a canonical
	 * path.
	 */
	private String nomenclaturePath;
	public void setNomenclaturesPath(String nom) {nomenclaturePath = nom;}
	/** Logger */
	private final Logger logger = Logger.getLogger(ImporterNomenclature.class);

	@Override
	public void treatNodeImportMemoryModelMap() {
	}

	@Override
	public List<Node> findSourceOfNodeWithGTP(IGTPObject objMem) {
		return null;
	}

	@Override
	public void addNodeDateImportSourceLink(INodeDataImport<Node> node, Node source) {
	}

	@Override
	public IGTPObject getGTPObjCorrespondingToSource(Node source) {
		return null;
	}

	@Override
	public Map<IGTPObject, Collection<UUID>> getObjGTPEngineMap() {
		return null;
	}

	@Override
	public Map<UUID, Node> getGeomSrcEngineMap() {
		return null;
	}

	@Override
	public void start() {
		
		nom = new Nomenclatures(nomenclaturePath);
		
		boolean transactionStarted = false;
		
		// The || short-circuits, so CSV files are loaded only after the parameter file has loaded.
		// Either failure records a fatal error and no transaction is opened.
		if(nom.loadParamFile()==false || nom.loadCsvFiles()==false) {
			FatalErrorIntegration<Node> errorFatal;
			errorFatal = new FatalErrorIntegration<Node>();
			errorFatal.addLog(new IntegrationLineLog("", 
					"Un problème est survenu pendant la récupération des fichiers de nomenclature", 
					IntegrationLineLog.ERROR, 
					null, 
					null));
			((ManagerLogErrorImportData)getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
		}
		else{
			try {
				// dataSourceFile and getDataSourceFile are checked in turn, and either one missing
				// yields a fatal error without opening a transaction.
				boolean dataNotFound = !new File(dataSourceFile.getAbsolutePath()).exists();
				if(dataNotFound) {
					FatalErrorIntegration<Node> errorFatal = new FatalErrorIntegration<Node>();
					errorFatal.addLog(new IntegrationLineLog("", 
							"Le fichier de données est introuvable à l'adresse spécifiée ou corrompu : "+dataSourceFile.getAbsolutePath(), 
							IntegrationLineLog.ERROR, 
							null, 
							null));
					((ManagerLogErrorImportData)getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
				}
				else if(!getDataSourceFile().exists()){
					FatalErrorIntegration<Node> errorFatal = new FatalErrorIntegration<Node>();
					errorFatal.addLog(new IntegrationLineLog("", 
							"Le fichier de données est introuvable à l'adresse spécifiée ou corrompu : "+getDataSourceFile().getAbsolutePath(), 
							IntegrationLineLog.ERROR, 
							null, 
							null));
					((ManagerLogErrorImportData)log.getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
				}
				else{
					
					// A new map for each run, which launchObjectsMapping fills with one root node
					// per source tag.
					objectNodeMap = new HashMap<String, INodeDataImport<Node>>();
					
					transaction = new Transaction<Node>(databaseConnector, false, true);
					transaction.start(new ManagerLogImportData());
					// Set only after the transaction has started, so the final block runs only
					// when there is a transaction to end.
					transactionStarted = true;
					
					launchObjectsMapping(getDataMapper().getObjectTypeTable());		
				}
			} catch (Exception e) {
				// Any exception during the checks or setup is logged at debug level and followed
				// by endTransaction(true); transactionStarted keeps whatever value it had reached.
				logger.debug(InOutUtils.getTraceString(e, new Date()));
				e.printStackTrace();
				endTransaction(true);
			}
		}
		// dealEndImportNomenclature returns false both when errors were logged during integration
		// and when a CSV save or replace reports a message. In either case a fatal error is added
		// and the transaction ends with true; otherwise it ends with false.
		if(transactionStarted){
			if(dealEndImportNomenclature())
				endTransaction(false);
			else{
				FatalErrorIntegration<Node> errorFatal;
				errorFatal = new FatalErrorIntegration<Node>();
				errorFatal.addLog(new IntegrationLineLog("", 
						"Un problème est survenu pendant la récupération des fichiers de nomenclature", 
						IntegrationLineLog.ERROR, 
						null, 
						null));
				((ManagerLogErrorImportData)getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
				endTransaction(true);
			}
		}
		
	}

	@Override
	protected void launchObjectsMapping(Map<String, ObjectMapping> firstLevelMapping){
		try{
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs are loaded from the data file
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Parses from getDataSourceFile, which start has already checked exists.
			Document document = builder.parse(getDataSourceFile());

			XPathFactory xPathfactory = XPathFactory.newInstance();
			XPath xpath = xPathfactory.newXPath();
			XPathExpression expr;
			
			
			// Evaluated on the document, this selects the APPLICATION root element. item(0)
			// returns null when there is no such element, and the nodes then get a null node.
			expr = xpath.compile("APPLICATION/.");
			NodeList nodes =  (NodeList) expr.evaluate(document, XPathConstants.NODESET);
			org.w3c.dom.Node root = nodes.item(0);
			NodeImportNomenclatureData<Node> rootNode = null;
			
			// Each object type gets its own root node wrapping the same APPLICATION element, and
			// startIntegration runs it at once. Nodes are stored by source tag, so when two types
			// share a tag only the last one remains in the map.
			for(ObjectMapping objectType : getDataMapper().getObjectTypeTable().values()) {
				rootNode =(NodeImportNomenclatureData<Node>) generateNodeData(getDatabaseConnector(), this, getDataMapper(),objectType);
				rootNode.setNode(root);
				rootNode.startIntegration();
				getObjectNodeMap().put(objectType.getSrcTag(), rootNode);
			}
		} catch(SAXParseException g){
			// A malformed file is recorded as a fatal error with the parser exception attached.
			// Unlike the general case below, this branch does not end the transaction itself.
			FatalErrorIntegration<Node> errorFatal;
			errorFatal = new FatalErrorIntegration<Node>();
			errorFatal.addLog(new IntegrationLineLog("", 
					"Le fichier de données est mal formé.", 
					IntegrationLineLog.ERROR, g, 
					new Date()));
			((ManagerLogErrorImportData)getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
		}catch (Exception e) {
			// Any other failure adds a fatal error carrying the exception's message, and the
			// transaction ends with true.
			logger.debug(InOutUtils.getTraceString(e, new Date()));
			e.printStackTrace();
			FatalErrorIntegration<Node> errorFatal = new FatalErrorIntegration<Node>();
			errorFatal.addLog(new IntegrationLineLog("", 
					"Une erreur est survenue pendant l'intégration des données : "+e.getMessage(), 
					IntegrationLineLog.ERROR, null, 
					new Date()));
			((ManagerLogErrorImportData)getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
			endTransaction(true);
		}
	}
	@Override
	protected INodeDataImport<Node> generateNodeData(IA3dDatabaseConnector databaseConnector, IA3dDataImport<Node> importer, IA3dMapper mapper,ObjectMapping objectMapping) {
		// Every node built here works on the Nomenclatures loaded in start.
		return new NodeImportNomenclatureData<>(objectMapping,nom, mapper ,importer,databaseConnector);
	}

	
	/**
	 * Returns false when a save or replace reported a non-null message; with errors already logged
	 * it does nothing and returns false.
	 */
	private boolean dealEndImportNomenclature(){
		// temp holds the first non-null message from saveFile or replaceOld, and once it is set
		// the remaining files are skipped. With files a, b and c, if b.saveFile returns a message,
		// c is not saved and no file is replaced.
		String temp = null;
		if(log.getErrorLogManager().getNbError()==0){
			for(String csvName:nom.getCsvName()){
				if(temp == null){
					CSVFile tempCSV = nom.getCsvFile(csvName);
					temp = tempCSV.saveFile();
				}
			}
			if(temp ==null){
				// Replacing stops at the first CSV that returns a message, so later files are not
				// replaced.
				for(String csvName:nom.getCsvName()){
					if(temp == null){
						CSVFile tempCSV = nom.getCsvFile(csvName);
						temp = tempCSV.replaceOld();
					}
				}
			}
			// deleteNew runs on every CSV whatever the save and replace results, provided no error
			// had been logged beforehand.
			for(String csvName:nom.getCsvName()){
				CSVFile tempCSV = nom.getCsvFile(csvName);
				tempCSV.deleteNew();
			}
		}
		if(temp !=null || log.getErrorLogManager().getNbError()!=0)
			return false;
		return true;
	}

}
