package net.torlatix.rp.objects.setting;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPFileAttributeValue;
import net.torlatix.objects.setting.GMAOCommonConfiguration;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.utils.GMAOUtils;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReferentielPatrimoineConfiguration extends GMAOCommonConfiguration {

	protected List<IGTPViewType> technicalViewTypeList;
	protected boolean technicalViewTypeListLoaded;
	
	protected IGTPAttributeValue mapFilesSetupArray;
	protected boolean mapFilesSetupArrayLoaded;

	protected Document xmlMappingSetup;
	protected Document xmlMappingSetupCloned;
	protected boolean xmlMappingSetupLoaded;
	protected boolean mappingSetupSynchronized;

	public ReferentielPatrimoineConfiguration() {
		super();
		init();
	}

	@Override
	protected void init() {
		xmlMappingSetupLoaded = false;
		technicalViewTypeListLoaded = false;
		mapFilesSetupArrayLoaded = false;
		// Starts as synchronized, so save does not upload anything until an edit clears the flag.
		mappingSetupSynchronized = true;

		xmlMappingSetup = null;

		technicalViewTypeList = null;
		mapFilesSetupArray = null;
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return null;
	}

	@Override
	public boolean isRPConfiguration() {
		return true;
	}
	
	@Override
	public boolean isRP() {
		return true;
	}

	@Override
	public String getXMLTag() {
		return "REFERENTIEL_PATRIMOINE_CONFIGURATION";
	}

	/**
	 * Retourne les paramètres de mappage des plans
	 * @return les paramètres de mappage des plans
	 */
	public IGTPAttributeValue getMapFilesSetupArray(){
		// Loaded once; a null result is cached too, until init() resets the flag.
		if(!mapFilesSetupArrayLoaded){
			mapFilesSetupArray=getObjectAttributeValue("5", "437");
			mapFilesSetupArrayLoaded=true;
		}
		return mapFilesSetupArray;
	}
	
	/**
	 * Retourne la liste des vues autorisées à être ouvertes en visu 3d technique
	 * @return la liste des vues autorisées à être ouvertes en visu 3d technique
	 */
	public List<IGTPViewType> getTechnicalViewTypeList() {
		if(!technicalViewTypeListLoaded){
			IGTPAttributeValue val=getObjectAttributeValue("5", "441");
			if(val!=null){
				// The list stays null when attribute 441 has no value.
				technicalViewTypeList=GMAOUtils.getListOfSelectedViewType(GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(getWorkspaceId()),val.getValue());
			}
			technicalViewTypeListLoaded=true;
		}
		return technicalViewTypeList;
	}

	/**
	 * @return the searchOnlyOnObjectName
	 */
	public boolean getSearchOnlyOnObjectName() {
		boolean res = false;

		IGTPAttributeValue val = getObjectAttributeValue(A3DFixedConstants.A3D_CAT_SEARCH_A3D_ID, "623");
		if(val!=null){
			res=val.getBooleanValue();
		}

		return res;
	}

	/**
	 * Renvoi -1 si pas d'information sur le nombre de caractères minimum à saisir
	 * @return le nombre de caractères minimum à partir duquel on peut démarrer une recherche rapide
	 */
	public int getNbMinCharacterToSearch() {
		int res = -1;

		IGTPAttributeValue val = getObjectAttributeValue(A3DFixedConstants.A3D_CAT_SEARCH_A3D_ID, A3DFixedConstants.A3D_ATT_QUICK_SEARCH_MIN_CAR_ID_A3D_ID);
		if(val!=null) {
			// A value that is not an integer throws NumberFormatException; an absent value gives
			// -1.
			res = Integer.parseInt(val.getValue());
		}

		return res;
	}

	/**
	 * Renvoi -1 si pas d'information sur le nombre maximum de résultats
	 * @return le nombre maximum de résultats d'une recherche
	 */
	public int getMaxSearchResult() {
		int res = -1;

		IGTPAttributeValue val = getObjectAttributeValue(A3DFixedConstants.A3D_CAT_SEARCH_A3D_ID, "625");
		if(val!=null) {
			// A value that is not an integer throws NumberFormatException; an absent value gives
			// -1.
			res = Integer.parseInt(val.getValue());
		}

		return res;
	}

	public IGTPAttribute getFileAttributeFromSetupArray(String attributeId){
		IGTPAttribute res = null;

		IGTPAttributeValue setupArray = getMapFilesSetupArray();
		if(setupArray != null && setupArray.isTableAttributeValue()){
			boolean trouve = false;
			// The search stops at the first row and first column whose type has A3D id "436" and
			// whose attribute id equals attributeId.
			for(int i = 0; i < setupArray.getRowCount() && !trouve; i++){
				List<IGTPAttribute> lstAtt = setupArray.getRow(i);
				if(A3DUtils.collectionNotNullOrEmpty(lstAtt)){
					String nFileAttributeValue = null;
					for(int j = 0; j < setupArray.getColumnCount() && !trouve; j++){
						// Columns are indexed by getColumnCount, so each non-empty row is expected
						// to hold at least that many entries.
						IGTPAttribute colAtt = lstAtt.get(j);
						if(colAtt != null && colAtt.getAttributeType().isA3DObject()){
							String a3dId = colAtt.getAttributeType().getA3DId();
							if(a3dId.equals("436")){
								nFileAttributeValue = colAtt.getId();
								if(nFileAttributeValue.equals(attributeId)){
									trouve = true;
									res = colAtt;
									break;
								}
							}
						}
					}
				}
			}
		}

		return res;
	}

	/**
	 * Retourne le XML du paramétrage des mappages
	 * @return le XML du paramétrage des mappages
	 */
	public Document getXmlMappingSetup(String userId){
		// The loaded flag is set even when loading fails, so a failed download or parse is not
		// tried again and null is returned until init() runs.
		if(!xmlMappingSetupLoaded){
			try{
				IGTPAttributeValue val  = getObjectAttributeValue("5", "610");
				if(val!=null && A3DStringUtils.stringNotNullOrEmpty(val.getFileId())){
					IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
					// The file is downloaded into a local folder each time it is loaded; this
					// document is separate from the clone returned by getClonedXmlMappingSetup.
					String fileName = dataManager.downloadFile(userId, val.getFileId(), val.getFileName(), A3DSystemConstants.DIRRECUPDOC, new ArrayList<>());
					File tempFile = new File(fileName);
					String xmlContent = A3DFileUtils.readFile(tempFile);
					tempFile = null;
					// Content without the text "ROOT" is not parsed, and the setup document stays
					// null.
					if(xmlContent.contains("ROOT")) {
						// Entités externes désactivées
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						// External general and parameter entities are turned off, and entity
						// references are not expanded, so the mapping file cannot pull in outside
						// content while it is parsed.
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						factory.setExpandEntityReferences(false);
						xmlMappingSetup = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xmlContent.getBytes("UTF-8")));
					}
				}
			}
			catch (Exception e){
				e.printStackTrace();
				logger.error("Erreur dans le parsing du XML de paramétrage",e);
			}
			xmlMappingSetupLoaded = true;
		}

		return xmlMappingSetup;
	}

	/**
	 * Retourne une clone du XML de paramétrage du mappage
	 * @param userId id a3d user
	 * @return une copie du XML de paramétrage du mappage
	 */
	public Document getClonedXmlMappingSetup(String userId) {
		// The clone is cached only when parsing succeeds; a missing file, content without "ROOT"
		// or a parse error leaves it null, and every call downloads again.
		if(xmlMappingSetupCloned == null){
			try{
				IGTPAttributeValue val  = getObjectAttributeValue("5", "610");
				if(val!=null && A3DStringUtils.stringNotNullOrEmpty(val.getFileId())){
					IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
					String fileName = dataManager.downloadFile(userId, val.getFileId(), val.getFileName(), A3DSystemConstants.DIRRECUPDOC, new ArrayList<>());
					File tempFile = new File(fileName);
					String xmlContent = A3DFileUtils.readFile(tempFile);
					tempFile = null;
					if(xmlContent.contains("ROOT")) {
						// Entités externes désactivées
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						factory.setExpandEntityReferences(false);
						xmlMappingSetupCloned = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xmlContent.getBytes("UTF-8")));
					}
				}
			}
			catch (Exception e){
				e.printStackTrace();
				logger.error("Erreur dans le parsing du XML de paramétrage",e);
			}
		}

		return xmlMappingSetupCloned;
	}

	/**
	 * Indique si le xml de paramétrage du mappage est valide (racine du XML avec le TAG GTP_OBJ_TEMPLATE)
	 * @return true si paramétrage correct, false sinon
	 */
	public boolean isXmlMappingValid(String userId) {
		Document mapFilesSetupXml = getXmlMappingSetup(userId);

		if(mapFilesSetupXml != null) {
			// Any document gives a non-null result here unless the helper returns null when no
			// element matches; how the helper behaves decides validity.
			return A3DXMLUtils.getAllMatchingElements(mapFilesSetupXml, "GTP_OBJ_TEMPLATE") != null;
		}

		return false;
	}

	/**
	 * Récupère la liste des ID des nodes filles du noeud principal du xml : GTP_OBJ_TEMPLATE, grâce à
	 * leur attribut et leur valeur dans le DOM du XML
	 * @param xml le xml où faire la recherche
	 * @param objTypeId valeur de l'attribut OBJ_TEMPLATE_NUM_ID dans le noeud GTP_OBJ_TEMPLATE
	 * @param nodeType le nom de la node à rechercher
	 * @param attIdName le libellé de l'attribut des nodes dans lequel on récupère l'identifiant
	 * @return la liste des ID correspondant
	 */
	public List<String> getIdsFromSetupXml(Document xml, String objTypeId, String nodeType, String attIdName) {
		List<String> res = new ArrayList<String>();
		
		if(xml != null) {
			NodeList objTypeNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(xml, "OBJ_TEMPLATE_NUM_ID", objTypeId, "GTP_OBJ_TEMPLATE");
			
			if(objTypeNodes != null) {
				// Zero matches leave the result empty.
				if(objTypeNodes.getLength() > 1) {
					logger.error("Le paramétrage est erroné ! Un seul noeud XML doit exister dans le document !");
				}
				else if(objTypeNodes.getLength() == 1) {
					// getElementsByTagName searches every descendant, not only direct children.
					NodeList reqNodes = ((Element) objTypeNodes.item(0)).getElementsByTagName(nodeType);
					if(reqNodes != null) {
						Element reqItemNode = null;
						for(int i = 0; i < reqNodes.getLength(); i++) {
							reqItemNode = (Element) reqNodes.item(i);
							// A node without the attribute adds an empty string to the list.
							res.add(reqItemNode.getAttribute(attIdName));
						}
					}
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Récupère la liste des ID des contenu de <OBJ_TEMPLATE_NUM_ID> du XML de parametrage du mappage
	 * @param userId id a3d user
	 * @return la liste des ID trouvés
	 */
	public List<String> getObjectIdsFromSetupXml(String userId) {
		List<String> res = new ArrayList<>();
		Document xml = this.getXmlMappingSetup(userId);
		String oTypeId = null;
		
		if (xml != null) {
			NodeList objTypeNodes = xml.getElementsByTagName("GTP_OBJ_TEMPLATE");
			
			if(objTypeNodes != null) {
				Element cNode = null;
				for (int i = 0; i < objTypeNodes.getLength(); i++) {
					cNode = (Element) objTypeNodes.item(i);
					oTypeId = cNode.getAttribute("OBJ_TEMPLATE_NUM_ID");
					if (A3DStringUtils.stringNotNullOrEmpty(oTypeId)) {
						res.add(oTypeId);
					}
				}
			}
				
		}
		
		return(res);
	}

	/**
	 * Récupère la liste des ID des nodes filles du noeud principal du xml : GTP_OBJ_TEMPLATE
	 * @param userId id a3d user
	 * @param objTypeId valeur de l'attribut OBJ_TEMPLATE_NUM_ID dans le noeud GTP_OBJ_TEMPLATE
	 * @param nodeType le nom de la node à rechercher
	 * @param attIdName le libellé de l'attribut des nodes dans lequel on récupère l'identifiant
	 * @return la liste des ID correspondant
	 */
	public List<String> getIdsFromSetupXml(String userId, String objTypeId, String nodeType, String attIdName) {
		return getIdsFromSetupXml(getXmlMappingSetup(userId), objTypeId, nodeType, attIdName);
	}
	
	/**
	 * Renvoi les requêtes du workspace dont l'id est présente dans la liste passée en paramètre
	 * @param desiredIds liste du ID des requêtes désirées
	 * @return la liste correspondant des requêtes
	 */
	public List<IGTPRequest> getFilteredRequests(Collection<String> desiredIds) {
		List<IGTPRequest> res = new ArrayList<>();
		
		List<IGTPRequest> lstReq = workspace.getLstRequest();
		if(A3DUtils.collectionNotNullOrEmpty(lstReq)) {
			for (IGTPRequest cRes: lstReq) {
				// desiredIds must not be null when the workspace has requests; matching uses the
				// collection's contains.
				if(desiredIds.contains(cRes.getId())) {
					res.add(cRes);
				}
			}
		}
				
		return res;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.objects.setting.GMAOCommonConfiguration#save(java.lang.String, boolean)
	 */
	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo) {
		// Pending edits to the cloned mapping XML are pushed into attribute 610 before the parent
		// save, so they are written in the same save.
		if(!isMappingSetupSynchronized()){
			updateXmlMappingAttributValue(userId);
		}

		Map<String, Collection<String>> res=super.save(userId, reinitCompo);

		//Si pas d'erreurs, on force la maj
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			init();
		}

		return res;
	}

	public void setMappingSetupSynchronized(boolean mappingSetupSynchronized) {
		// Setting true discards the edited clone; setting false keeps it so later edits pile up in
		// the same document until it is uploaded.
		if(mappingSetupSynchronized) {
			xmlMappingSetupCloned = null;
		}
		this.mappingSetupSynchronized = mappingSetupSynchronized;
	}

	public boolean isMappingSetupSynchronized() {
		return mappingSetupSynchronized;
	}
	
	public boolean isIfcCheckerEnabled() {
		return true;
	}
	
	/**
	 * Retire le plan donné de tous les mappages
	 * @param userId id a3d
	 * @param fileIdAtt id de l'attribut fichier à retirer (MAP_FILE_ATT_ID)
	 */
	public void removeFileFromMappingSetup(String userId, String fileIdAtt) {
		if(A3DStringUtils.stringNotNullOrEmpty(fileIdAtt)) {
			String xmlFileAttId;

			// getClonedXmlMappingSetup can return null, in which case nothing is removed.
			Document clonedXml = getClonedXmlMappingSetup(userId);
			NodeList objTypeNodeList = clonedXml != null ? clonedXml.getElementsByTagName("GTP_OBJ_TEMPLATE") : null;

			if (objTypeNodeList != null) {
				Node objTypeNode = null;

				for (int i = 0; i < objTypeNodeList.getLength(); i++) {
					objTypeNode = objTypeNodeList.item(i);

					// Matches are gathered first and removed after the loop, so the list being
					// walked is never changed during the iteration.
					Collection<Node> nodeListToRemove = new ArrayList<>();

					if (objTypeNode != null) {
						// Remplissage de la liste des noeuds à supprimer
						List<Node> mapFileNodeList = A3DXMLUtils.getNodeList(objTypeNode, "MAP_FILE");

						if (mapFileNodeList != null && A3DUtils.listNotNullOrEmpty(mapFileNodeList)) {
							for (Node mapFileNode: mapFileNodeList) {
								if (mapFileNode != null) {
									xmlFileAttId = A3DXMLUtils.getAttributeValueFromNode(mapFileNode, "MAP_FILE_ATT_ID");

									// Every MAP_FILE under every template with the given attribute
									// id is removed, not only the first one.
									if(xmlFileAttId.equals(fileIdAtt)) {
										nodeListToRemove.add(mapFileNode);
									}
								}
							}
						}
					}

					if(A3DUtils.listNotNullOrEmpty(nodeListToRemove)) {
						// The flag is set before the nodes are removed; the change lives only in
						// the clone until save or updateXmlMappingAttributValue uploads it.
						setMappingSetupSynchronized(false);
						for(Node nNode: nodeListToRemove) {
							objTypeNode.removeChild(nNode);
						}
					}
				}
			}
		}
	}

	/**
	 * Update a file attribute value knowing its id (MAP_FILE_ATT_ID)
	 * @param userId a3d user id
	 * @param fileIdToUpdate the id of an attribute
	 * @param value the new value of the attribute
	 * @param tagNameAttribute the tag of the attribute in the xml setup
	 * @return true if at least one attribute was updated
	 */
	public boolean updateFileAttributeFromMappingSetup(String userId, String fileIdToUpdate, String value, String tagNameAttribute) {
		boolean updated = false;

		if(A3DStringUtils.stringNotNullOrEmpty(fileIdToUpdate) && A3DStringUtils.stringNotNullOrEmpty(value) && A3DStringUtils.stringNotNullOrEmpty(tagNameAttribute)) {
			String xmlFileAttId;
			String xmlFileName;

			Document clonedXml = getClonedXmlMappingSetup(userId);
			NodeList objTypeNodeList = clonedXml != null ? clonedXml.getElementsByTagName("GTP_OBJ_TEMPLATE") : null;

			if (objTypeNodeList != null) {
				Node objTypeNode = null;

				for (int i = 0; i < objTypeNodeList.getLength(); i++) {
					objTypeNode = objTypeNodeList.item(i);

					if (objTypeNode != null) {
						List<Node> mapFileNodeList = A3DXMLUtils.getNodeList(objTypeNode, "MAP_FILE");

						if (mapFileNodeList != null && A3DUtils.listNotNullOrEmpty(mapFileNodeList)) {
							for (Node mapFileNode: mapFileNodeList) {
								if (mapFileNode != null) {
									xmlFileAttId = A3DXMLUtils.getAttributeValueFromNode(mapFileNode, "MAP_FILE_ATT_ID");
									xmlFileName = A3DXMLUtils.getAttributeValueFromNode(mapFileNode, "MAP_FILE_NAME");

									// The content of value does not represent either the id of the attribute or its name && matching between filter id and element's attribute
									if(xmlFileAttId.equals(fileIdToUpdate) && !value.equals(xmlFileName) && !value.equals(xmlFileAttId)) {
										((Element)mapFileNode).setAttribute(tagNameAttribute, value);

										updated = true;
										setMappingSetupSynchronized(false);
									}
								}
							}
						}
					}
				}
			}
		}

		return updated;
	}

	public void updateXmlMappingAttributValue(String userId) {
		String data = null;
		Node firstChild = null;
		IGTPAttributeValue xmlMappingFile = null;
		IGTPDataManager dataManager = null;
		File xmlFile = null;

		// Loads the clone first and then reads the field directly; the clone is the copy that
		// removeFileFromMappingSetup and updateFileAttributeFromMappingSetup edit, so its content
		// is what gets uploaded.
		if(getClonedXmlMappingSetup(userId) != null && ((firstChild = xmlMappingSetupCloned.getFirstChild()) != null)) {
			// A document whose first child has no children produces no data, so nothing is
			// uploaded and the synchronized flag stays false.
			data = (firstChild.hasChildNodes()) ? A3DXMLUtils.printObjDescription(xmlMappingSetupCloned) : null;

			if(A3DStringUtils.stringNotNullOrEmpty(data)){
				try{
					IGTPAttribute xmlMappingSetupAtt = getObject().getA3DAttribute("5", "610");
					if(xmlMappingSetupAtt != null && xmlMappingSetupAtt.getValue() != null && A3DStringUtils.stringNotNullOrEmpty(xmlMappingSetupAtt.getValue().getFileId())){
						//Ecriture de la donnée dans un fichier temporaire
						xmlFile = File.createTempFile("tmp", ".xml");
						FileUtils.writeStringToFile(xmlFile, data);

						//Upload du fichier et update
						dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
						if(dataManager != null) {
							// The new file is uploaded before the old one is removed; if the
							// upload returns null, the old file id remains on the attribute and
							// nothing is deleted.
							String idDoc = dataManager.uploadFile(userId, A3DFileUtils.getExtension(xmlFile), xmlFile, new ArrayList<>());
							if(idDoc != null){
								dataManager.removeFile(xmlMappingSetupAtt.getValue().getFileId());
								xmlMappingFile=new GTPFileAttributeValue();
								xmlMappingFile.setFileName(xmlFile.getName());
								xmlMappingFile.setFileId(idDoc);
								xmlMappingFile.setIsGedFile(false);
								xmlMappingSetupAtt.setModified(true);
								xmlMappingSetupAtt.setValue(xmlMappingFile);

								// Marking as synchronized drops the cloned document, so the next
								// getClonedXmlMappingSetup call downloads and parses the stored
								// file again.
								setMappingSetupSynchronized(true);
							}
						}
					}
				}
				catch (Exception e){
					e.printStackTrace();
					logger.error("Erreur d'écriture du XML de paramétrage des mappages", e);
				}
				finally {
				}
			}
		}
	}
	
	/**
	 * Indique si les objets archivés doivent être visibles par défaut ou non
	 * @return true s'ils doivent l'être, false sinon
	 */
	public boolean areArchivedObjectDefaultVisible(){
		boolean res=false;
		
		IGTPAttributeValue val=getObjectAttributeValue("5", "622");
		if(val!=null){
			res=val.getBooleanValue();
		}
		
		return res;
	}
	
	/**
	 * Indique si la recherche sur l'ID des objet doit être proposé (sa valeur choisie lui est associée dans la recherche rapide)
	 * @return etat du paramètre
	 */
	public boolean areQuickSearchOnObjectId(){
		boolean res=false;
		
		IGTPAttributeValue val=getObjectAttributeValue("5", "621");
		if(val!=null){
			res=val.getBooleanValue();
		}
		
		return res;
	}
}
