/*
 * Imports enumeration values from an XML data file that has no mapping file. launchImport skips
 * the mapping step and calls launchObjectsMapping. That method parses the whole file into a DOM
 * with external entities and external DTD loading turned off. It wraps the root element in one
 * NodeEnumImportXmlData that carries the workspace id, starts its integration, and records it
 * under the root tag name. Any failure is logged as a fatal integration error instead of being
 * thrown. The transaction stays active and starts with its own enumeration log manager.
 */
package net.torlatix.inout.formats.xml.importenumxml.importer;

import java.util.Date;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.objects.importdata.FatalErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.importenumxml.logs.manager.ManagerLogImportEnumData;
import net.torlatix.inout.formats.xml.importenumxml.objects.NodeEnumImportXmlData;
import net.torlatix.inout.formats.xml.importxml.importer.NodeXmlImporter;

import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;

/**
 * Importer of enumeration values from an XML file without mapping file: the ATTRIBUTE tags under
 * the document root are enumerations of the workspace, their ATTRIBUTE children the filtered
 * enumeration values.
 */
public class NodeEnumXmlImporter<Node> extends NodeXmlImporter<Node> {

	/** Workspace des attributs types, donné par le lanceur **/
	protected String workspaceId;

	public NodeEnumXmlImporter() {
		super();
		this.log = new ManagerLogImportEnumData();
	}

	@Override
	public void setWorkspaceId(String wkId) {
		// Must be called before the import runs, because generateNodeData hands this value to the
		// root node.
		this.workspaceId = wkId;
	}

	/**
	 * Il n'y a pas de fichier de mapping : la transaction reste active.
	 */
	@Override
	protected boolean isTransactionDesactivated() {
		return false;
	}

	@Override
	public void startTransaction() {
		// Each transaction gets a new log manager, separate from the one built in the constructor.
		this.transaction.start(new ManagerLogImportEnumData());
	}

	@Override
	protected void launchImport() {
		// There is no mapping to pass, and launchObjectsMapping below ignores its argument.
		launchObjectsMapping(null);
	}

	@Override
	protected INodeDataImport<Node> generateNodeData(IA3dDatabaseConnector databaseConnector, IA3dDataImport<Node> importer,
			IA3dMapper mapper, ObjectMapping objectMapping) {
		// The workspace id is null if setWorkspaceId has not been called yet.
		return new NodeEnumImportXmlData<Node>(mapper, importer, objectMapping, 1, workspaceId);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void launchObjectsMapping(Map<String, ObjectMapping> firstLevelMapping) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External general and parameter entities, external DTD loading and entity expansion
			// are all turned off, so the parser reads only the data file itself.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// A file that is not well formed throws SAXParseException here, which the first catch
			// handles.
			Document document = builder.parse(getDataSourceFile());

			// The cast holds because generateNodeData returns a NodeEnumImportXmlData. No mapper
			// or object mapping exists, so both are null.
			NodeEnumImportXmlData<Node> rootNode = (NodeEnumImportXmlData<Node>) generateNodeData(getDatabaseConnector(), this, null, null);
			rootNode.setNode(document.getDocumentElement());
			// The DOM root must be set before integration starts, because the node reads from it.
			rootNode.startIntegration();
			// The node is registered only after integration succeeds. If integration throws,
			// nothing is put in the map.
			getObjectNodeMap().put(document.getDocumentElement().getNodeName(), rootNode);
		} catch (SAXParseException parseException) {
			// This catch comes before the general Exception catch because SAXParseException is a
			// subclass of Exception. It reports a malformed-file message.
			FatalErrorIntegration<Node> errorFatal = new FatalErrorIntegration<Node>();
			errorFatal.addLog(new IntegrationLineLog("", "Le fichier de données est mal formé.", IntegrationLineLog.ERROR, parseException, new Date()));
			((ManagerLogErrorImportData) getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
		} catch (Exception e) {
			// Any other failure, such as I/O, parser configuration or integration, is logged with
			// a file-retrieval message and is not rethrown.
			FatalErrorIntegration<Node> errorFatal = new FatalErrorIntegration<Node>();
			errorFatal.addLog(new IntegrationLineLog("", "Erreur pendant la récupération du fichier de données", IntegrationLineLog.ERROR, e, new Date()));
			((ManagerLogErrorImportData) getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
		}
	}
}
