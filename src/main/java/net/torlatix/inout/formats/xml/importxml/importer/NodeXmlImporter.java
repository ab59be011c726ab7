/*
 * Imports an XML data file into the memory model. launchObjectsMapping parses the file with
 * external entities and external DTDs turned off and takes the APPLICATION element as the shared
 * root. For each mapped root object type, it builds an import node tree on that root and starts
 * its integration. Child trees are built through the public generateNodeData overload, which picks
 * a specialised node class from the object's memory-model type. Picking one of those classes sets
 * a flag, and cleanMemoryModel later reads that flag to also clear the GMAO core.
 */
package net.torlatix.inout.formats.xml.importxml.importer;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.importcommon.Importer;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.objects.importdata.FatalErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.importxml.objects.NodeImportXmlData;
import net.torlatix.inout.formats.xml.importxml.objects.gmao.cw.ContactNodeImportXml;
import net.torlatix.inout.formats.xml.importxml.objects.gmao.cw.ContractNodeImportXml;
import net.torlatix.inout.formats.xml.importxml.objects.gmao.cw.ProviderNodeImportXml;
import net.torlatix.inout.formats.xml.importxml.objects.gmao.tp.AnnualValueDTNodeImportXml;
import net.torlatix.inout.formats.xml.importxml.objects.gmao.tp.WorkRequestNodeImportXml;
import net.torlatix.shared.A3DGMAOUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

/**
 * Node is a type parameter here, not org.w3c.dom.Node, which is why DOM nodes are written with
 * their fully qualified name throughout.
 */
public class NodeXmlImporter<Node> extends Importer<Node> {

	/** Logger de la classe **/
	protected final Logger logger = Logger.getLogger(NodeXmlImporter.class);
	
	/** Indique si l'import a créé des objets GMAO **/
	boolean GMAOObjectImport = false;

	/**
	 * cleanMemoryModel reads this flag to decide whether the GMAO core must also be cleared.
	 */
	public boolean isGMAOObjectImport() {
		return GMAOObjectImport;
	}

	/**
	 * Inside this class it is only ever called with true, from generateNodeData, once a
	 * specialised node type is chosen.
	 */
	public void setGMAOObjectImport(boolean gMAOObjectImport) {
		GMAOObjectImport = gMAOObjectImport;
	}
	
	@Override
	public void setWorkspaceId(String wkId) {
		
	}
	
	@Override
	public void treatNodeImportMemoryModelMap() {
		
	}

	@Override
	public void addNodeDateImportSourceLink(INodeDataImport<Node> node, Node source) {
		
	}

	@Override
	public List<Node> findSourceOfNodeWithGTP(IGTPObject objMem) {
		return null;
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
	protected INodeDataImport<Node> generateNodeData(IA3dDatabaseConnector databaseConnector,
		IA3dDataImport<Node> importer, IA3dMapper mapper, ObjectMapping objectMapping) {
		
		// Root nodes get no DOM element at construction, so this constructor skips the attribute
		// tables; launchObjectsMapping attaches the document root with setNode right after.
		return new NodeImportXmlData<Node>(mapper, importer, objectMapping);
	}
	
	/**
	 * Called by NodeImportXmlData.makeChildrenList once per child element, so every node below the
	 * roots is created here.
	 */
	public INodeDataImport<Node> generateNodeData(IA3dMapper mapper,  Element xmlNode,  ObjectMapping objectMapping,
			NodeImportXmlData<Node> fatherNode,  boolean error,  ActionMapping childAction, Collection<IGTPObject> sonList, IA3dDataImport<Node> importer) {

		// Récupére l'information de l'objet a créer
		if (objectMapping != null){
			if (objectMapping.getObjectTypeInMemoryModel() != null){
				// The memory-model type id is turned into an int and compared with five fixed
				// constants; any other value falls through to the generic node below.
				switch(A3DGMAOUtils.getA3DTypeAsInt(objectMapping.getObjectTypeInMemoryModel().getA3DId())){
					// Each of the five specialised cases sets the GMAO flag before returning; the
					// generic node never changes it.
					case A3DFixedConstants.INT_OBJ_PROVIDER_A3D_ID :
					// Le mode GMAO Objet est activé
					setGMAOObjectImport(true);
					return new ProviderNodeImportXml<Node>(mapper, xmlNode, objectMapping, fatherNode, error, childAction,
							sonList, importer);

					case A3DFixedConstants.INT_OBJ_CONTACT_A3D_ID :
					// Le mode GMAO Objet est activé
					setGMAOObjectImport(true);
					return new ContactNodeImportXml<Node>(mapper, xmlNode, objectMapping, fatherNode, error, childAction,
							sonList, importer);
					
					case A3DFixedConstants.INT_OBJ_CONTRACT_A3D_ID :
					// Le mode GMAO Objet est activé
					setGMAOObjectImport(true);
					return new ContractNodeImportXml<Node>(mapper, xmlNode, objectMapping, fatherNode, error, childAction,
							sonList, importer);
					
					case A3DFixedConstants.INT_OBJ_WORKS_A3D_ID :
					// Le mode GMAO Objet est activé
					setGMAOObjectImport(true);
					return new WorkRequestNodeImportXml<Node>(mapper, xmlNode, objectMapping, fatherNode, error, childAction,
							sonList, importer);
					
					case A3DFixedConstants.INT_OBJ_ANNUAL_VALUE_DT :
					// Le mode GMAO Objet est activé
					setGMAOObjectImport(true);
					return new AnnualValueDTNodeImportXml<Node>(mapper, xmlNode, objectMapping, fatherNode, error, childAction,
							sonList, importer);
						
				}
			}
		}
		
		// Reached when objectMapping is null, its memory-model type is null, or the type matches
		// none of the cases.
		return new NodeImportXmlData<Node>(mapper, xmlNode, objectMapping, fatherNode, error, 
				childAction, sonList, importer);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void launchObjectsMapping(Map<String, ObjectMapping> firstLevelMapping) {
		try {
			// A root object id was given but its object is missing, so there is nothing to filter
			// on; the import ends here without logging anything.
			if (objectRootId != null && objectRoot == null) {
				return;
			}
			
			boolean nodeManage = false;
			// Make xml base for work, without resolving external entities
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// These settings stop the parser from reading any file or URL the data file refers to.
			// If a feature is unsupported, ParserConfigurationException is thrown and handled by
			// the generic catch below.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// We convert our data source into XML document for working on
			Document document = builder.parse(getDataSourceFile());

			XPath xpath = XPathFactory.newInstance().newXPath();

			// We receive the node list for the first-order objects
			// (These objects have no father objects)
			NodeList rootNodes = (NodeList) xpath.evaluate("APPLICATION/.", document,
					XPathConstants.NODESET);
			// Only the first APPLICATION match is used. If there is none, item(0) returns null and
			// every root node is given a null node.
			org.w3c.dom.Node root = rootNodes.item(0);

			// We create for each root node contained in the object mapping file a tree of information
			// The integration begins only with the objects contained in the mapping file
			// In case no object is mapped then nothing is done
			NodeImportXmlData<Node> rootNode = null;
			// Without a root object, every mapped object type becomes a separate tree over the
			// same APPLICATION element. If the table is empty, nothing is built.
			for (ObjectMapping objectType : getDataMapper().getObjectTypeTable().values()) {

				if (objectRoot != null) {
					// Keeps only types whose id equals, ignoring case, the type of the root
					// object. The root object is looked up again on every iteration.
					if (objectType.getObjetTypeId()
							.equalsIgnoreCase(
									GTPDataFactory.getGTPDataFactory().getDataManager()
											.getObject(objectRootId).getTheObjectType().getId()) == false) {
						continue;
					}
				}
				// This function create the node with the mapping data
				rootNode = (NodeImportXmlData<Node>) generateNodeData(getDatabaseConnector(), this, getDataMapper(), objectType);

				// setNode must run before startIntegration, because this node was created without
				// an element.
				rootNode.setNode(root);
				rootNode.startIntegration();
				// Trees are keyed by source tag, so two types sharing a tag leave only the last
				// one in the map.
				getObjectNodeMap().put(objectType.getSrcTag(), rootNode);
				nodeManage = true;
			}

			// Only a filtered import that matched no type is fatal. An unfiltered import with an
			// empty mapping table ends silently.
			if (!nodeManage && objectRoot != null) {
				FatalErrorIntegration<Node> errorFatal = new FatalErrorIntegration<Node>();
				errorFatal
						.addLog(new IntegrationLineLog(
								"",
								"L'objet type de l'objet racine n'as pas de correspondance dans les objets types racines du fichier de mappage",
								IntegrationLineLog.ERROR, null, null));
				errorFatal.addLog(new IntegrationLineLog("", "Identifiant de l'objet racine : "
						+ objectRootId, IntegrationLineLog.ERROR, null, null));
				((ManagerLogErrorImportData) getManagerLog().getErrorLogManager())
						.ajouterErreurFatalDonnees(errorFatal);
			}

		} catch (SAXParseException parseException) {
			// Thrown by builder.parse when the file is not well-formed XML; it is logged as a
			// fatal data error instead of propagating.
			FatalErrorIntegration<Node> errorFatal = new FatalErrorIntegration<Node>();
			errorFatal.addLog(new IntegrationLineLog("", "Le fichier de données est mal formé.", IntegrationLineLog.ERROR,
					parseException, new Date()));
			((ManagerLogErrorImportData) getManagerLog().getErrorLogManager())
					.ajouterErreurFatalDonnees(errorFatal);
		} catch (Exception e) {
			// Catches everything else, such as I/O, parser configuration, XPath or cast failures,
			// and records it as one fatal error on reading the data file.
			FatalErrorIntegration<Node> errorFatal = new FatalErrorIntegration<Node>();
			errorFatal.addLog(new IntegrationLineLog("",
					"Erreur pendant la récupération du fichier de données", IntegrationLineLog.ERROR, e, new Date()));
			((ManagerLogErrorImportData) getManagerLog().getErrorLogManager())
					.ajouterErreurFatalDonnees(errorFatal);
		}

	}
	
	/**
	 * On nettoie sa zone s'il le faut
	 */
	@Override
	public void cleanMemoryModel() {
		
		// The GMAO core is cleared before the base cleanup runs.
		if (isGMAOObjectImport()) { // Si on est dans un import d'un objet GMAO
			GMAODataManager.getDataManager().cleanCore();
		}
		
		super.cleanMemoryModel();
	}
}
