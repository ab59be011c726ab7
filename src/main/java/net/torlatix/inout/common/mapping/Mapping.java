/*
 * Reads an XML mapping file, turns its top-level OBJECT elements into ObjectMapping entries and
 * then checks them against a workspace fetched through a database connector. Callers set the file
 * and the connector first, then call start(), which runs loadMapping() and, only if no fatal error
 * was recorded, checkMappingValidity(). Problems are mostly recorded in the shared ManagerLog as
 * fatal or ordinary mapping errors instead of being thrown. Subclasses hook in through
 * loadAdditionnalData and the createObjectMapping factories.
 */
package net.torlatix.inout.common.mapping;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing.ErrorRootAttNotFoundXML;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectsDuplicateSrc;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.fatal.ErrorMappingFolderMalformed;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.fatal.ErrorMappingFolderNotFound;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorBooleanIncorrect;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.fatal.ErrorFatalVerficationMappingExceptionCatch;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.fatal.ErrorWorkspaceNotFindInMemoryModel;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

public class Mapping extends CommonMapping implements MappingConstants, IA3dMapper {
	protected Logger logger = Logger.getLogger(Mapping.class); // Logger de la
																// class
	protected UUID uid;
	/**
	 * Top-level object mappings keyed by their src tag; when two OBJECT elements share a src, the
	 * first one loaded stays and each later one only produces an ErrorObjectsDuplicateSrc.
	 */
	protected Map<String, ObjectMapping> objectTypeTable = new HashMap<String, ObjectMapping>();
	protected String workspaceId;
	protected IGTPWorkspace workspace = null;

	protected boolean isMappingValid = false;
	/**
	 * Read from the isCommitSelected attribute; while loading objects it decides whether each one
	 * is built with level 1 or with the default constructor.
	 */
	protected boolean isCommit = false;
	protected boolean isTransactionDesactivated;

	protected ManagerLog log;
	protected Node rootNode;
	protected String mappingFileName;
	protected File mappingFile;
	protected IA3dDatabaseConnector dbConnector;

	protected boolean IsEnumerationDifError;
	protected boolean isWithoutMissingAttributeWarning;
	
	public Mapping() {
		log = new ManagerLog();
		rootNode = null;
		this.uid = UUID.randomUUID();
		isTransactionDesactivated = false;
		IsEnumerationDifError = false;
		isWithoutMissingAttributeWarning = false;
	}

	public Mapping(ManagerLog managerLog) {
		this.log = new ManagerLog();
		this.rootNode = null;
		this.uid = UUID.randomUUID();
		isTransactionDesactivated = false;
		IsEnumerationDifError = false;
		isWithoutMissingAttributeWarning = false;
	}

	public boolean getIsEnumerationDifError() {
		return IsEnumerationDifError;
	}

	@Override
	public void setDatabaseConnector(IA3dDatabaseConnector dbConnector) {
		this.dbConnector = dbConnector;
	}

	@Override
	public void setMappingFile(File mapFile) {
		this.mappingFile = mapFile;
		mappingFileName = mapFile.getAbsolutePath();
	}

	@Override
	public ManagerLog getManagerLog() {
		return this.log;
	}

	public UUID getUid() {
		return uid;
	}

	public Map<String, ObjectMapping> getObjectTypeTable() {
		return objectTypeTable;
	}

	/**
	 * Reads the id from the workspace object, not from the workspaceId field parsed from XML, so
	 * the workspace must already be set by setWorkspace or by a successful checkMappingValidity.
	 */
	public String getWorkspaceId() {
		return workspace.getId();
	}

	public IGTPWorkspace getWorkspace() {
		return workspace;
	}

	public void setWorkspace(IGTPWorkspace workspace) {
		this.workspace = workspace;
	}

	public boolean getIsMappingValid() {
		return isMappingValid;
	}

	public void setIsMappingValid(boolean isMappingValid) {
		this.isMappingValid = isMappingValid;
	}

	public boolean getIsCommit() {
		return isCommit;
	}

	public void setIsCommit(boolean isCommit) {

		this.isCommit = isCommit;
	}

	public boolean getIsTransactionDesactivated() {
		return isTransactionDesactivated;
	}

	public void setIsTransactionActivated(boolean isTransactionDesactivated) {
		this.isTransactionDesactivated = isTransactionDesactivated;
	}

	public ObjectMapping createObjectMapping(ManagerLog log, ObjectMapping objPere) {
		return new ObjectMapping(log, objPere, this);
	}

	public ObjectMapping createObjectMapping(ManagerLog log, int levelPere) {
		return new ObjectMapping(log, levelPere, this);
	}

	public ObjectMapping createObjectMapping(ManagerLog log) {
		return new ObjectMapping(log, this);
	}

	/**
	 * Point d'extension pour charger des données supplémentaires depuis le noeud racine.
	 * 
	 * @param node
	 *            rootNode
	 */
	protected void loadAdditionnalData(Node node) {
	}

	public boolean loadRootNode() {
		boolean res = true;
		String temp = this.mappingFileName;
		// A SAXParseException means the file is not well-formed XML and is reported as a malformed
		// mapping; any other failure is wrapped in a generic fatal error. Both cases return false.
		try {
			File mappingTemp = new File(this.mappingFileName);
			if (!mappingTemp.exists()) {
				log.getErrorLogManager().ajouterErreurFatalMapping(new ErrorMappingFolderNotFound());
			} else {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Pas de chargement d'entités ou de DTD externes
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = null;
				if (temp.contains("file://")) {
					document = builder.parse(temp);
				} else {
					document = builder.parse(new FileInputStream(new File(temp)));
				}
				XPath xpath = XPathFactory.newInstance().newXPath();
				// Selects the ROOT element directly under the document; item(0) gives null when no
				// such element exists.
				rootNode = ((NodeList) xpath.evaluate("ROOT/.", document, XPathConstants.NODESET)).item(0);
			}
		} catch (SAXParseException parseException) {
			log.getErrorLogManager().ajouterErreurFatalMapping(new ErrorMappingFolderMalformed());
			res = false;
		} catch (Exception ex) {
			log.getErrorLogManager().ajouterErreurFatalMapping(new ErrorFatalVerficationMappingExceptionCatch(ex));
			res = false;
			ex.printStackTrace();
			logger.debug(InOutUtils.getTraceString(ex, new Date()));
		}
		return res;
	}

	/**
	 * Charge les attributs du noeud racine et les objects du mapping<br>
	 * charge is transaction desactivated<br>
	 * charge workspace<br>
	 * charge is commit selected<br>
	 * charge is enumeration dif error<br>
	 * charge iswithout missing attribute warning<br>
	 * charge les objects . (<b>objectTypeTable</b>)<br>
	 * retourne des erreurs qui peuvent être : <b>fatal</b><br>
	 * erreur de non existance de mapping file xml<br>
	 * erreur sur les attributes workspaceId, iscommitselected
	 * 
	 * @return ManagerLog
	 */
	public ManagerLog loadMapping() {
		if (loadRootNode() == true) {
			try {

				// Attribute order matters: isCommit must be loaded before the object loop below,
				// because it chooses which factory builds each object.
				loadIsTransactionDesactivated(rootNode);
				loadWorkspace(rootNode);
				loadAdditionnalData(rootNode);
				loadIsCommitSelected(rootNode);

				String isTransactionEnumError = A3DXMLUtils.tryToGetAttributeValue(rootNode, "isEnumerationDifError")
						.trim();
				// An empty value keeps the default false. An invalid value such as "yes" is logged
				// and leaves the current value as it is.
				if (!isTransactionEnumError.equals("")) {
					if (isTransactionEnumError.equals("true") || isTransactionEnumError.equals("false")) {
						IsEnumerationDifError = isTransactionEnumError.equals("true");
					} else {
						log.getErrorLogManager().ajouterErreurMapping(
								new ErrorBooleanIncorrect("isEnumerationDifError", null));
					}
				}

				String withoutMissingAttributeWarning = A3DXMLUtils.tryToGetAttributeValue(rootNode,
						"withoutMissingAttributeWarning").trim();
				// Empty and invalid values both end up as false; only an invalid value is logged.
				if (withoutMissingAttributeWarning.equals("") || withoutMissingAttributeWarning.equals("true")
						|| withoutMissingAttributeWarning.equals("false")) {
				} else {
					log.getErrorLogManager().ajouterErreurMapping(
							new ErrorBooleanIncorrect("withoutMissingAttributeWarning", null));
				}
				isWithoutMissingAttributeWarning = withoutMissingAttributeWarning.equals("true");

				XPath xpath = XPathFactory.newInstance().newXPath();
				NodeList objectList = (NodeList) xpath.evaluate("OBJECTS/OBJECT/.", rootNode, XPathConstants.NODESET);
				int lg = objectList.getLength();
				for (int i = 0; i < lg; i++) {
					ObjectMapping object;
					// Example: with isCommitSelected="true", every top-level object is created
					// with parent level 1; otherwise the level comes from the default constructor.
					if (isCommit) {
						object = createObjectMapping(log, 1);
					} else {
						object = createObjectMapping(log);
					}
					// "ROOT" is passed as the parent location for top-level objects.
					object.loadObjectMapping(objectList.item(i), "ROOT");
					if ((objectTypeTable != null) && (objectTypeTable.containsKey(object.getSrcTag()))) {
						// Example: two OBJECT elements with src="A" leave a single "A" entry and
						// log one duplicate error. The null relation marks the duplicate as coming
						// from the root level.
						log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectsDuplicateSrc(object, (RelationMapping) null));
					} else {
						objectTypeTable.put(object.getSrcTag(), object);
					}
				}
			} catch (Exception ex) {
				// Entries already placed in objectTypeTable before the exception stay there.
				log.getErrorLogManager().ajouterErreurFatalMapping(new ErrorFatalVerficationMappingExceptionCatch(ex));
				ex.printStackTrace();
				logger.debug(InOutUtils.getTraceString(ex, new Date()));
			}
		}
		return log;
	}

	/**
	 * Charge le workspace Id
	 * 
	 * @param node
	 *            rootNode
	 */
	protected void loadWorkspace(Node node) {
		workspaceId = A3DXMLUtils.tryToGetAttributeValue(node, "workspaceId").trim();
		// An empty workspaceId is fatal. It also makes workspaceCheckValidity skip the lookup, so
		// no object is validated.
		if (workspaceId.equals("")) {
			log.getErrorLogManager().ajouterErreurFatalMapping(new ErrorRootAttNotFoundXML("workspaceId"));
		}
	}

	/**
	 * Charge l'existance de l'attribut Is Commit Selected
	 * 
	 * @param node
	 *            rootNode
	 */
	protected void loadIsCommitSelected(Node node) {
		String commit = A3DXMLUtils.tryToGetAttributeValue(node, "isCommitSelected").trim();
		if (commit.equals("true") || commit.equals("false")) {
		} else {
			// A missing isCommitSelected is logged as a non-fatal missing attribute, while an
			// empty isTransactionDesactivated is accepted without any error.
			if (commit.equals("")) {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorRootAttNotFoundXML("isCommitSelected"));
			} else {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isCommitSelected", "ROOT"));
			}
		}
		// The comparison is case-sensitive: "TRUE" is logged as an incorrect boolean and gives
		// false.
		isCommit = commit.equals("true");
	}

	/**
	 * Charge l'existance de l'attribut Is Transaction Desactivated
	 * 
	 * @param node
	 *            rootNode
	 */
	protected void loadIsTransactionDesactivated(Node node) {
		String transaction = A3DXMLUtils.tryToGetAttributeValue(node, "isTransactionDesactivated").trim();
		if (transaction.equals("true") || transaction.equals("false") || transaction.equals("")) {
		} else {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isTransactionDesactivated", "ROOT"));
		}
		isTransactionDesactivated = transaction.equals("true");
	}

	/**
	 * Affectue le verification sur la validité de tous les objects du mapping<br>
	 * retourne des erreurs qui peuvent être : fatal;
	 * 
	 * @return le gestionnaire de logs
	 */
	public ManagerLog checkMappingValidity() {
		// workspaceId is only null before loadMapping or after clean. Each object receives the
		// resolved workspace before it checks itself, and if the lookup fails no object is checked
		// at all.
		if ((workspaceId != null) && (workspaceCheckValidity())) {
			for (ObjectMapping tempObjMap : objectTypeTable.values()) {
				tempObjMap.setWorkspace(workspace);
				tempObjMap.checkObjectValidity();
			}
		}
		return log;
	}

	/**
	 * Affectue le vérification sur le workspace Id<br>
	 * recupere le workspace associé avec ce Id via le connecteur de base de données<br>
	 * si non trouver stocker une ErrorWorkspaceNotFindInMemoryModel
	 * 
	 * @return vrai si le workspace a été trouvé
	 */
	protected boolean workspaceCheckValidity() {
		boolean res = false;
		if (!workspaceId.equals("")) {
			// Requires dbConnector to be set. This overwrites any workspace given earlier through
			// setWorkspace.
			workspace = dbConnector.getWorkspace(workspaceId);
			if (workspace != null) {
				res = true;
			} else {
				log.getErrorLogManager().ajouterErreurFatalMapping(new ErrorWorkspaceNotFindInMemoryModel(workspaceId));
			}
		}
		return res;
	}

	/**
	 * Verifier l'existence d'un attribut boolean avec son integrité <br>
	 * erreur: <br>
	 * ErrorBooleanIncorrect<br>
	 * ErrorRootAttNotFoundXML
	 * 
	 * @return vrai si l'attribut vaut "true"
	 */
	protected boolean loadBooleanAttribute(Node node, String tag) {
		// Same rules as loadIsCommitSelected, but for any attribute name: empty gives a
		// missing-attribute error, a non-boolean gives an incorrect-boolean error, and only an
		// exact "true" returns true.
		String temp = A3DXMLUtils.tryToGetAttributeValue(node, tag).trim();
		if (temp.equals("true") || temp.equals("false")) {
		} else {
			if (isEmpty(temp)) {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorRootAttNotFoundXML(tag));
			} else {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect(tag, "ROOT"));
			}
		}
		return temp.equals("true");
	}

	public String toString() {
		String res = "<MAPPING>";
		// Objects appear in HashMap iteration order, so their order in the output is not fixed.
		for (ObjectMapping obj : objectTypeTable.values()) {
			res += obj;
		}
		res += "</MAPPING>";
		return res;
	}

	@Override
	public <T> void start() {
		loadMapping();
		// Validation runs only when loading recorded no fatal error, for example no missing
		// workspaceId and no unreadable file. Exceptions thrown during validation are recorded as
		// fatal instead of being propagated.
		if (log.getErrorLogManager().getErreursFatalMapping().size() == 0) {
			try {
				checkMappingValidity();
			} catch (Exception e) {
				e.printStackTrace();
				log.getErrorLogManager().ajouterErreurFatalMapping(new ErrorFatalVerficationMappingExceptionCatch(e));
			}
		}
	}

	@Override
	public void clean() {
		// After this call log and objectTypeTable are null, so getManagerLog returns null and
		// start, toString or checkMappingValidity can no longer be used on this instance.
		dbConnector = null;
		this.log = null;
		logger = null;
		mappingFile = null;
		mappingFileName = null;
		rootNode = null;
		workspace = null;
		workspaceId = null;
		uid = null;
		if (objectTypeTable != null) {
			// Each object mapping gets its own clean() call before the table is cleared.
			for (ObjectMapping obj : objectTypeTable.values()) {
				if (obj != null) {
					obj.clean();
					obj = null;
				}
			}
			objectTypeTable.clear();
		}
		objectTypeTable = null;

	}

	@Override
	public boolean getIsWithoutMissingAttributeWarning() {
		return isWithoutMissingAttributeWarning;
	}

	@Override
	public void createListForExport() {
	}

	/**
	 * Fixed answers for the export-related interface methods: saving type 0, no date added and an
	 * empty date format. setSavingType and createListForExport do nothing.
	 */
	@Override
	public int getSavingType() {
		return 0;
	}

	@Override
	public void setSavingType(int savingType) {
	}

	@Override
	public boolean isAddDate() {
		return false;
	}

	@Override
	public String getDateFormat() {
		return "";
	}
}
