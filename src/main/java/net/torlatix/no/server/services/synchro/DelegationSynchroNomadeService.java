package net.torlatix.no.server.services.synchro;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import nanoxml.XMLElement;

import net.torlatix.ad.objects.visit.PRT;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.core.GMAOADCoreAccess;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.core.GMAOTPCoreAccess;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.facade.NomadeSynchronisationFacade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPAttributeValue;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.no.facadeimpl.GTP2NomadeImpl;
import net.torlatix.no.facadeimpl.NomadeSynchronisationImpl;
import net.torlatix.no.utils.A3DNomadeConflitsObject;
import net.torlatix.no.utils.EnumTypeObject;
import net.torlatix.no.utils.synchronization.ObjectEngPositionToSynchronize;
import net.torlatix.no.utils.synchronization.ObjectToSynchronize;
import net.torlatix.no.utils.synchronization.ObjectToSynchronizeComparator;
import net.torlatix.no.utils.synchronization.RelationToSynchronize;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DLogUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.graphics.conflict.utils.ConflictResolverUtils;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.objects.work.DT;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Cette classe contient la logique de synchronisation entre le Nomade et le connecté.
 */
public class DelegationSynchroNomadeService {
	
	protected static Logger logger = Logger.getLogger(DelegationSynchroNomadeService.class);
	
	protected static NomadeSynchronisationFacade nomadeSynchroFacade = Factory.getFacadeFactory().getNomadeSynchronisationFacade();
	
	private final NomadeSynchronisationImpl noSynchImp;
	
	private final GTP2NomadeImpl gtp2NomadeImpl;
	
	private final Map<String, NodeList> mapCompositionNomade = new HashMap<String, NodeList>();
	
	private final A3DNomadeConflitsObject aConflitsObject;
	
	private A3DLogUtils logUtils; 

	private Map<String, String> mappingObjectMap;

	/**
	 * Permet de remplacer le logger
	 * @param logUtils
	 */
	public void setLogUtils(A3DLogUtils logUtils) {
		this.logUtils = logUtils;
	}
	
	private A3DLogUtils getLogUtils() {
		if (logUtils == null)  {
			logUtils = new A3DLogUtils(logger);
		}
		return logUtils;
	}
	
	/**
	 * Constructeur de la classe
	 * @param pNoSynchImp
	 * @param pGtp2NomadeImpl
	 */
	public DelegationSynchroNomadeService(NomadeSynchronisationImpl pNoSynchImp, GTP2NomadeImpl pGtp2NomadeImpl) {
		noSynchImp = pNoSynchImp;
		gtp2NomadeImpl = pGtp2NomadeImpl;
		aConflitsObject = new A3DNomadeConflitsObject();
	}
	
	
	/**
	 * Methode qui retourne la liste des objets à synchroniser
	 */
	public List<ObjectToSynchronize> getObjectToSyncLst(){
		List<ObjectToSynchronize> res = new ArrayList<ObjectToSynchronize>();
		
		List<Object> params = new ArrayList<Object>();
		// GROUP_CONCAT sorts each object's modification types by processing order, then by date.
		// That gives one row per object, with its types joined by commas, for example "C,U,U". EF
		// rows are left out here and are read by the second query.
		Response response = noSynchImp.getExecutionImpl().executeRequest("SELECT REF_OBJ_ID, GROUP_CONCAT(TYPE_MODIF_OBJ ORDER BY ORDRE_TRAITEMENT, DATE_MODIF_OBJ separator ',') AS TYPE_MODIF_OBJ, TYPE_OBJ, ORDRE_TRAITEMENT, GOB.OBJ_TEMPLATE_NUM_ID FROM GTP_OBJ_MAJ_NO GOMN LEFT OUTER JOIN GTP_OBJ GOB ON GOMN.REF_OBJ_ID = GOB.OBJ_NUM_ID WHERE REF_OBJ_ID  IN (SELECT DISTINCT REF_OBJ_ID FROM GTP_OBJ_MAJ_NO WHERE TYPE_OBJ != 'EF' order by REF_OBJ_ID) GROUP BY REF_OBJ_ID", 
																		  params, "ROWSET", "ROW");
		
		
		XMLElement xmlElement = (XMLElement)response.getElement("QueryNomade").getValue();
		NodeList nodeList = A3DXMLUtils.convertXMLElementToNodeList(xmlElement);
		
		ObjectToSynchronize curObj = null;
		Map<String, String> mapNode = null;
		for(int i=0; i< nodeList.getLength(); i++) {
			mapNode = A3DXMLUtils.getCurrentNodeLevelMap(nodeList.item(i)); 
			curObj = new ObjectToSynchronize(mapNode.get("REF_OBJ_ID"), 
											 A3DStringUtils.stringToList(mapNode.get("TYPE_MODIF_OBJ"), ","), 
											 mapNode.get("TYPE_OBJ"));
			curObj.setObjTypeNumId(mapNode.get("OBJ_TEMPLATE_NUM_ID"));
			
			res.add(curObj);
		}
		
		// EF rows are not grouped, so one EF object can appear several times, once per
		// modification row. This query does not join GTP_OBJ, so OBJ_TEMPLATE_NUM_ID is only
		// present if the table itself holds that column.
		response = noSynchImp.getExecutionImpl().executeRequest("SELECT * FROM GTP_OBJ_MAJ_NO WHERE TYPE_OBJ = 'EF'", 
																params, "ROWSET", "ROW");
		xmlElement = (XMLElement)response.getElement("QueryNomade").getValue();
		nodeList = A3DXMLUtils.convertXMLElementToNodeList(xmlElement);
		
		curObj = null;
		mapNode = null;
		for(int i=0; i< nodeList.getLength(); i++) {
			mapNode = A3DXMLUtils.getCurrentNodeLevelMap(nodeList.item(i)); 
			curObj = new ObjectToSynchronize(mapNode.get("REF_OBJ_ID"), 
											 A3DStringUtils.stringToList(mapNode.get("TYPE_MODIF_OBJ"), ","), 
											 mapNode.get("TYPE_OBJ"));
			curObj.setObjTypeNumId(mapNode.get("OBJ_TEMPLATE_NUM_ID"));
			
			res.add(curObj);
		}
		
		
		// Sorting comes after both lists are merged, so the comparator alone decides the order of
		// processing, EF rows included.
		Collections.sort(res, new ObjectToSynchronizeComparator());
		return res;
	}
	
	
	
	/**
	 * Cette méthode vérifie qu'il n'y a pas de conflit entre la modification Nomade et les 
	 * modifications Connecté.
	 * Le conflit est définit sur les types de modification suivants :
	 * * AC
	 * * AR
	 * * D
	 * * DG
	 * * U
	 * * UG
	 * 
	 * @param listModifNomade
	 * @param nodeListMajCentral
	 * @return une A3DNomadeConflitsObject
	 */
	protected A3DNomadeConflitsObject getConflitsObject(List<String> listModifNomade, 
													 NodeList nodeListMajCentral) {
		
		// On reutilise le même objet
		aConflitsObject.clear();
		
		// Nettoyer la liste des modifications Connecté pour ne conserver que ça qui nous intresse
		List<String> listeTypeModifCentral = nodeListeToListe(nodeListMajCentral);
		
		// Détecter les conflits
		for (String typeModifNomade : listModifNomade) {
			aConflitsObject.addCombiNomadeCentral(typeModifNomade, listeTypeModifCentral);
		}
		
		return aConflitsObject;
	}
	
	/**
	 * Clean une liste de modifications nœud en liste en vue d'une comparaison conflit
	 * @param nodeListMajCentral
	 * @return
	 */
	public List<String> nodeListeToListe(NodeList nodeListMajCentral) {
		// On transforme la liste des modifications du centrale pour faciliter les traitements
		List<String> listTypeModifCentral = new ArrayList<String>();

		String typeModifPrec 		 = "";
		boolean isSuppGraph 		 = false;
		
		// A null or empty NodeList gives an empty list, which means no change on the central side.
		if (A3DUtils.nodeListNotNullOrEmpty(nodeListMajCentral)) {
			
			Map<String,String> mapNode; 
			String typeModif;
			for(int i=0; i<nodeListMajCentral.getLength(); i++) {
				mapNode = A3DXMLUtils.getCurrentNodeLevelMap(nodeListMajCentral.item(i));
				typeModif = mapNode.get("MODIFICATION_TYPE");
				
				// Consecutive rows with the same type are folded into one. Only a change of type
				// is examined, so "U,U,UG" is treated like "U,UG".
				if (!typeModifPrec.equals(typeModif)) {
					typeModifPrec = typeModif;
					
					// Seul 1 de chaque type est à retenir (UG ne remplace pas U, c'est une modif graphique supplémentaire)
					// UG est ignoré si l'objet a été supprimé graphiquement (DG)
					if (("U".equals(typeModif) && listTypeModifCentral.contains(typeModif)) 
							|| ("UG".equals(typeModif) && (listTypeModifCentral.contains(typeModif) || isSuppGraph))) {
						continue;
					}
					
					// D ends the scan at once and the result is exactly ["D"]. Any later rows are
					// never read, because nothing can conflict with more than a deletion.
					if ("D".equals(typeModif)) {
						// Si l'objet à été supprimer on clear tout
						listTypeModifCentral.clear();
						listTypeModifCentral.add(typeModif);
						return listTypeModifCentral;
					} else if ("DG".equals(typeModif)) {
						// Si l'objet à été supprimer graphiquement on clear les modifications graphiques
						isSuppGraph = true;
						// Only one "UG" is removed, which is enough because the rule above never
						// lets a second UG in.
						listTypeModifCentral.remove("UG");
					} else if ("AR".equals(typeModif)) {
						// Si l'objet à été archiver 
						if (listTypeModifCentral.contains("AR")) {
							continue;
						} else if (listTypeModifCentral.contains("AC")) { // Si l'objet avait été activé, les deux modifications s'annulent
							listTypeModifCentral.remove("AC");
							continue;
						}
					} else if ("AC".equals(typeModif)) {
						// Si l'objet à été activer 
						if (listTypeModifCentral.contains("AC")) {
							continue;
						} else if (listTypeModifCentral.contains("AR")){ // Si l'objet avait été archivé, les deux modifications s'annulent
							listTypeModifCentral.remove("AR");
							continue;
						}
					}
					listTypeModifCentral.add(typeModif);
				}
			}
		}
		return listTypeModifCentral;
	}	
	
	
	/**
	 * Méthode qui récupère le XML de l'objet à l'aide de son id et insère ce dernier
	 * dans un node parser qui sera utilisé pour créer, sauvegarder et archiver
	 * les attributs en conflits.
	 * @param idObjNomade id de l'objet Nomade
	 * @param object objet Connecté à mettre à jour
	 * @param isCreation true si l'objet est en cours de création
	 * @return true si l'objet a des attributs modifiés ou un statut différent
	 */
	@SuppressWarnings("unchecked")
	public boolean initiateNodeParser(String idObjNomade, IGTPObject object, boolean isCreation){
		// On récupère le XML de l'objet (.zip de la composition de l'objet)

		boolean isDifferentStatus = false;
		
		// The composition is cached per id. A second call for the same object reuses the first
		// result even if the Nomade data has changed since then.
		NodeList objComp = getObjectComposition(idObjNomade);
		
		// Only the first row of the composition is used. The "OBJECT" field holds the zipped XML
		// of the object.
		Node xmlObject =  objComp.item(0);
		String strObj = A3DXMLUtils.tryToGetValue(xmlObject, "OBJECT");
		strObj = A3DZipUtils.unzip(strObj, "1");
		Document doc = A3DXMLUtils.stringToDocument(strObj);
		
		Node firstChild =  doc.getFirstChild();
		List<Node> lstNode = A3DXMLUtils.getNodeList(firstChild, "OBJECTS_ROW");
		Node xmlObjectRow = lstNode.get(0);

		if (!isCreation) {
			String archived = "";
			String idNomadeModif ="";
			// Only the values from the last OBJECTS_ROW are kept, because each pass of the loop
			// overwrites the previous one.
			for (Node node : lstNode) {
				archived = A3DXMLUtils.tryToGetValue(node, "OBJ_STATUS");
				idNomadeModif = A3DXMLUtils.tryToGetValue(node, "OBJ_MODIFIER");
			}
			
			if (A3DStringUtils.stringNotNullOrEmpty(archived)) {
			    // Archivage de l'objet Connecté
			    if (archived.equals(String.valueOf(0)) != object.isArchived()) {
			        isDifferentStatus = true;
			    }
			    if (A3DStringUtils.stringNotNullOrEmpty(idNomadeModif)) {
			        if (isDifferentStatus) {
			            if (archived.equals("0")) {
			                // The status is changed on behalf of the Nomade user who made the
			                // modification. If that user is missing, the status stays unchanged
			                // but the difference is still reported.
			                object.archivate(idNomadeModif, false);
			            } else {
			                object.activate(idNomadeModif, false);
			            }
			        }
			    } else {
			        logger.debug("Erreur de récupération de l'utilisateur qui à modifié l'objet en Nomade " + object.getName() + " (" + object.getId() + ") de type \"" + object.getTheObjectType().getName() + "\"");
			    }
			}
			
			// On met à jour l'attribut objectCompositionAndVersion de l'objet Nomade
			( (GTPObject)object).initiateObjectCompositionAndVersion(xmlObject);
		} else {
			List<Node> compoObj = A3DXMLUtils.getNodeList(xmlObjectRow, "CATEGORIES", "CATEGORIES_ROW");
		
			IGTPAttributeTypeCategory currentCat = null;
			IGTPAttributeType currentAt = null;
			IGTPAttribute cura = null;
			GTPAttributeValue curv = null;
			List<Node> lstAtt = null;
			for (Node current : compoObj) {
				currentCat = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(A3DXMLUtils.tryToGetValue(current, "CATEGORY_NUM_ID"));
				lstAtt = A3DXMLUtils.getNodeList(current, "ATTRIBUTES", "ATTRIBUTES_ROW");
				if (lstAtt != null) {
					for (Node attNode : lstAtt) {
						String attTypeId = A3DXMLUtils.tryToGetValue(attNode, "ATT_TEMPLATE_NUM_ID");
						currentAt = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(attTypeId);
						// Attribute types that the local data manager does not know are skipped
						// without any message.
						if (currentAt != null) {
							cura = object.getAttribute(currentCat.getId(), currentAt.getId());
							curv = (GTPAttributeValue)cura.getNewValue();
							if (curv != null) {
								curv.initiateNodeParser(attNode);
								cura.setValue(curv);
							}
						}
					}
				}
			}
			
		}
		
		if (isCreation) {
			// L'objet doit etre sauvegardé en tant que non valide
			((GTPObject)object).setBValid("0");
		}

		Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> mapAttrModif;
		
		// For an update, only the attributes that differ from the Connecté version are handled.
		// For a creation, every attribute in the XML is treated as modified.
		if (!isCreation)
			mapAttrModif = ConflictResolverUtils.getDifferences(idObjNomade, object.getTheObjectType(), xmlObject);
		else
			mapAttrModif = ConflictResolverUtils.extractAttributeTypeByCategorie(xmlObjectRow);
		
		boolean res = false;
		String userId = DeskTopFrame.getDeskTopManager().getUserId();
		
    	if (A3DUtils.mapNotNullOrEmpty(mapAttrModif) ) {
    		IGTPAttribute attribute = null;
    		for (Map.Entry<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> etrCat : mapAttrModif.entrySet()) {
    			for (IGTPAttributeType attType : etrCat.getValue()) {
    				if (attType != null) {
    					if ((attribute=object.getAttribute(etrCat.getKey().getId(), attType.getId())) != null) {
	    					// res becomes true as soon as one differing attribute is found on the
	    					// object, even if copying its file fails afterwards.
	    					res = true;
	    					// Traitement des attributs fichiers
	    					if (attType.isFile()) {
	    						manageFile(userId, object, xmlObject, etrCat.getKey().getId(), attType.getId());
	    					} else if (attType.isArray()) {
	    						// L'attribut est un Array. cela peut contenir des fichiers qu'il faut décompresser
	    						IGTPAttribute at = object.getAttribute(etrCat.getKey().getId(), attType.getId());
	    						manageArrayFile(userId, at);
	    					}
	    					attribute.setModified(true);
    					} else {
    						logger.error("Impossible de récupérer l'attribut \"" + etrCat.getKey().getName() + "\" -> \"" + attType.getName() + "\" de l'objet " + object.getName() + " (" + object.getId() + ") de type \"" + object.getTheObjectType().getName() + "\"");
    					}
    				}
    			}
    		}
    	} else {
    		logger.debug("Aucune différence entre les versions Connecté et Nomade de l'objet " + object.getName() + " (" + object.getId() + ") de type \"" + object.getTheObjectType().getName() + "\"");
    	}
    	
    	// Attribute changes take priority. Otherwise the result only tells whether the archive
    	// status differed.
    	if (!res) {
    		return isDifferentStatus;
    	} else {
    		return res;
    	}
	}
	
	/**
	 * Each file cell of an array is copied with a download from Nomade followed by an upload to
	 * Connecté, and the cell then points to the new document id. The method returns false if any
	 * cell fails. Cells without an id or a name are skipped and do not count as failures.
	 */
	private boolean manageArrayFile(String userId, IGTPAttribute at) {
		boolean res = true;
		if (at != null && at.getValue() != null) {
			IGTPAttributeValue value = at.getValue();
			IGTPAttributeValue newValue = null;

			IGTPAttribute colAtt = null;
			String localPath = null;
			File localFile = null;
			String docId = null;
			
			for (int j=0; j<value.getColumnCount(); j++) {
				if (value.getLstColumn().get(j).isFile()) {
					for (int i=0; i<value.getRowCount(); i++) {
						colAtt = value.getRow(i).get(j); 
						if ( colAtt != null &&
							 colAtt.getValue() != null &&
							 A3DStringUtils.stringNotNullOrEmpty(colAtt.getValue().getFileId()) &&
							 A3DStringUtils.stringNotNullOrEmpty(colAtt.getValue().getFileName())) {
							
							localPath = gtp2NomadeImpl.downloadFile(userId, colAtt.getValue().getFileId(), colAtt.getValue().getFileName(), 
																	A3DSystemConstants.DIRRECUPDOC, new ArrayList<>());

							if (A3DStringUtils.stringNotNullOrEmpty(localPath)) {
								localFile = new File(localPath);
								
								docId = GTPDataFactory.getGTPDataFactory().getDataManager().uploadFile(userId, 
																									   A3DFileUtils.getExtension(localFile), 
																									   localFile, 
																									   new ArrayList<>());
								if (docId != null) {
									// on ajoute les valeurs dans le nouvel attribut
									newValue = colAtt.getNewValue();
									newValue.setFileId(docId);
									newValue.setFileName(localFile.getName());

									// on change la valeur initiale (garder dans l'attribut)
									colAtt.setValue(newValue);
								} else {
									res = false;
								}
							} else {
								res = false;
							}
						}
					}
				}
			}
		}
		
		return res;
	}


	/**
	 * Methode qui traite les attributs fichier d'un objet
	 * La methode télécharge le fichier Nomade et upload le fichier dans le serveur NO Connecté 
	 * @param userId
	 * @param object
	 * @param xmlObject
	 * @param catId
	 * @param attTypeId
	 */
	@SuppressWarnings("unchecked")
	private boolean manageFile(String userId, IGTPObject object, Node xmlObject, String catId, String attTypeId) {
		boolean res = false;
		String strObj = A3DXMLUtils.tryToGetValue(xmlObject, "OBJECT");

		try {
			if (A3DStringUtils.stringNotNullOrEmpty(strObj) ) {
				strObj = A3DZipUtils.unzip(strObj, "1");
				Document doc = A3DXMLUtils.stringToDocument(strObj);
			
				// catId and attTypeId are inserted into the XPath as numbers with no quotes. Both
				// the DOCUMENT_NUM_ID and the DOCUMENT_NAME are taken from this attribute only.
				String xpathSearch = 	 	"//CATEGORIES_ROW" + 
									 		"[" + "CATEGORY_NUM_ID" + "=" + catId + "]" + 
									 		"//" + "ATTRIBUTES_ROW" + 
									 		"[" + "ATT_TEMPLATE_NUM_ID" + "=" + attTypeId + "]" + 
									 		"//" + "*[self::" + "DOCUMENT_NUM_ID" + 
									 		" or self::" + "DOCUMENT_NAME" + "]";
				XPath xpath = XPathFactory.newInstance().newXPath();
				XPathExpression xpres = xpath.compile(xpathSearch);
				
				NodeList nl = (NodeList)xpres.evaluate(doc, XPathConstants.NODESET);
				String fileId = null;
				String fileName = null;
				
				// The file is handled only when exactly two nodes come back, meaning one id and
				// one name. Any other count leaves fileId and fileName null, and nothing is
				// uploaded.
				if (nl != null && nl.getLength() == 2) {
					Node currentNode = null;
					// The loop walks the siblings of the first node, so the id and the name are
					// only found if they sit under the same parent.
					for (currentNode=nl.item(0); currentNode!=null; currentNode=currentNode.getNextSibling()) {
						if (currentNode.getNodeName().equals("DOCUMENT_NUM_ID")) {
							fileId = currentNode.getTextContent();
						}
						if (currentNode.getNodeName().equals("DOCUMENT_NAME")) {
							fileName = currentNode.getTextContent();
						}
					}
				}			
				
				if (A3DStringUtils.stringNotNullOrEmpty(fileId) && 
						A3DStringUtils.stringNotNullOrEmpty(fileName)) {
					
					// On copie le fichier dans RECUP_DOC
					String localFile = gtp2NomadeImpl.downloadFile(userId, 
																   fileId, 
																   fileName, 
																   A3DSystemConstants.DIRRECUPDOC, 
																   new ArrayList<>());
					
					if (A3DStringUtils.stringNotNullOrEmpty(localFile)) {
						Map<String, Collection<String>> err = object.uploadFile(userId, catId, attTypeId, localFile);
						
						// A null or empty error map means the upload succeeded.
						if (!A3DUtils.mapNotNullOrEmpty(err)) {
							res = true;
						}
					} 
				}
			} else {
				logger.info("Pas d'objet retourné");	
			}
		} catch (Exception e) {
			logger.error("Erreur de traitement XML",e);
		}
		return res;
	}

	/**
	 * Renvoie la composition Nomade de l'objet, mise en cache par id
	 * @param objectId
	 * @return
	 */
	protected NodeList getObjectComposition(String objectId) {
		if (mapCompositionNomade.containsKey(objectId)) {
			return mapCompositionNomade.get(objectId);
		}
			
		NodeList objComp = gtp2NomadeImpl.getObjectComposition(objectId);
		mapCompositionNomade.put(objectId, objComp);
		
		return objComp;
	}
	
	/**
	 * Renvoie l'XMLElement du zip de la composition de l'objet
	 * @param objectId
	 * @return
	 */
	protected XMLElement getXmlElementFromZipComposition(String objectId) {
		NodeList xmlCompo = getObjectComposition(objectId);
		// If the composition is null, an empty OBJECT element is returned.
		XMLElement objXML = A3DXMLUtils.createXMLElement("OBJECT", null);
		if (xmlCompo != null) {
			Node xmlObject =  xmlCompo.item(0);
			String strObj = A3DXMLUtils.tryToGetValue(xmlObject, "OBJECT");
			strObj = A3DZipUtils.unzip(strObj, "1");
			Document doc = A3DXMLUtils.stringToDocument(strObj);
			
			Node firstChild =  doc.getFirstChild();
			List<Node> lstNode = A3DXMLUtils.getNodeList(firstChild, "OBJECTS_ROW");
			xmlObject = lstNode.get(0);
		
			Map<String, String> rowNodeMap = A3DXMLUtils.getCurrentNodeLevelMap(xmlObject);
		
			XMLElement objId = A3DXMLUtils.createXMLElement("OBJ_NUM_ID", rowNodeMap.get("OBJ_NUM_ID"));
			objXML.addChild(objId);
		
			XMLElement objStatut = A3DXMLUtils.createXMLElement("OBJ_STATUS", rowNodeMap.get("OBJ_STATUS"));
			objXML.addChild(objStatut);
		
			XMLElement objTypeId = A3DXMLUtils.createXMLElement("OBJ_TEMPLATE_NUM_ID", rowNodeMap.get("OBJ_TEMPLATE_NUM_ID"));
			objXML.addChild(objTypeId);
		
			// Only the CATEGORIES subtree is copied, along with the id, status and type fields
			// above it.
			XMLElement objCategorie = A3DXMLUtils.stringToXMLElement(A3DXMLUtils.printObjDescritpion(((Element)xmlObject).getElementsByTagName("CATEGORIES").item(0)));
			objXML.addChild(objCategorie);
		}
		
		return objXML;
	}
	
	/**
	 * Renvoie l'XMLElement de l'objet GTP construit à partir de sa composition Nomade
	 * @param objectId
	 * @return
	 */
	protected XMLElement getXmlNomadeGtpObject(String objectId){
		logger.debug("Récupération du XML de l'objet ["+objectId+"]");
		XMLElement obj = getXmlElementFromZipComposition(objectId);
		logger.debug("XML de l'objet ["+objectId+"] : "+obj);
		return obj;
	}

	/**
	 * Méthode qui activate l'objet True si il est activated
	 * @param idObj
	 */
	public boolean activateObject(String idObj, String typeObj){
		getLogUtils().debug("Activation de l'objet ["+idObj+"]");
		boolean isActiveted = false;
		// Types other than "GTP" and "GMAO" are not handled and give false.
		if(typeObj.equals("GTP")){
			IGTPObject gtpObjActivate = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(idObj);
			isActiveted = gtpObjActivate.activate(noSynchImp.getUserNoId(), false);
			if(!isActiveted){
				getLogUtils().debug("Erreur lors de l'activation de l'objet GTP["+idObj+"]");	
			}
		} else if(typeObj.equals("GMAO")) {
			GMAOObject gmaoObjActivate = GMAODataManager.getDataManager().getGMAOObject(idObj);
			isActiveted = gmaoObjActivate.activate(noSynchImp.getUserNoId());
			if(!isActiveted){
				getLogUtils().debug("Erreur lors de l'activation de l'objet GMAO["+idObj+"]");
			}
		}
		return isActiveted;
	}
	
	/**
	 * Méthode qui archivate l'objet True si il est archivated
	 * @param idObj
	 */
	public boolean archivateObject(String idObj, String typeObj){
		logger.debug("Archivage de l'objet ["+idObj+"]");
		boolean isArchiveted = false;
		if(typeObj.equals("GTP")){
			IGTPObject gtpObjArchivate = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(idObj);
			isArchiveted = gtpObjArchivate.archivate(noSynchImp.getUserNoId(), false);
			if(!isArchiveted){
				logger.debug("Erreur lors de l'archivage de l'objet GTP["+idObj+"]");
			}
		} else if(typeObj.equals("GMAO")) {
			GMAOObject gmaoObjArchivate = GMAODataManager.getDataManager().getGMAOObject(idObj);
			isArchiveted = gmaoObjArchivate.archivate(noSynchImp.getUserNoId());
			if(!isArchiveted){
				logger.debug("Erreur lors de l'archivage de l'objet GMAO["+idObj+"]");
			}
		}
		return isArchiveted;
	}
	
	/**
	 * Sauve dans le NO Connecté un objet à partir de son id
	 * @param idObj Identifiant de l'objet dans la base Nomade
	 * @param enumType Type GMAO de l'objet
	 * @return
	 */
	protected boolean saveObjectFromNoToCo(String idObj, EnumTypeObject enumType) {
		logger.debug("Sauvegarde de l'objet ["+idObj+"]");
		switch(enumType){
		case TYPE_GTP: { // On est dans le cas d'un objet GTP
			return saveGtpObject(idObj);
		}
		case TYPE_DT: { // On est dans le cas d'un objet Demande Technique
			return saveDtObject(idObj);
		}
		case TYPE_PRT: { // On est dans le cas d'un objet Fiche de Relevé
			return savePrtObject(idObj);
		}
		case TYPE_VISITE: { // On est dans le cas d'un objet Visite d'Audit
			return saveVisitObject(idObj);
		}
		default:
			logger.error("Le type ["+enumType+"] de l'objet id ["+idObj+"] n'est pas connu en nomde");
			return false;
		}
	}
	



	private boolean saveGtpObject(String idObj) {
		IGTPObject object = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(idObj);
		initiateNodeParser(idObj, object, false);
		// The save returns null on success. Any non-null map, even an empty one, counts as a
		// failure here. createGtpObject treats an empty map as success.
		Map<String, Collection<String>> gtpObjSave = object.save(noSynchImp.getUserNoId(), false, true, false);
		if (gtpObjSave != null) {
			logger.debug("Erreur ["+A3DUtils.buildErrorMessage(gtpObjSave)+"] lors de la sauvegarde de l'objet ["+idObj+"]");
			return false;
		} else {
			return true;
		}
	}

	private boolean saveDtObject(String idObj) {
		DT dt = (DT)GMAOTPCoreAccess.getTPCoreAccess().getGMAOObject(idObj);
		initiateNodeParser(idObj, dt.getObject(), false);
		Map<String, Collection<String>> dtObjSave = dt.save(noSynchImp.getUserNoId(), false);
		if (dtObjSave != null) {
			logger.debug("Erreur ["+A3DUtils.buildErrorMessage(dtObjSave)+"] lors de la sauvegarde de la DT ["+idObj+"]");
			return false;
		} else {
			return true;
		}
	}

	private boolean savePrtObject(String idObj) {
		PRT prt = (PRT)GMAOADCoreAccess.getADCoreAccess().getGMAOObject(idObj);
		initiateNodeParser(idObj, prt.getObject(), false);
		Map<String, Collection<String>> prtObjSave = prt.save(noSynchImp.getUserNoId(), false);
		if (prtObjSave != null) {
			logger.debug("Erreur ["+A3DUtils.buildErrorMessage(prtObjSave)+"] lors de la sauvegarde de la PRT ["+idObj+"]");
			return false;
		} else {
			return true;
		}
	}

	private boolean saveVisitObject(String idObj) {
		Visit visit = (Visit)GMAOADCoreAccess.getADCoreAccess().getGMAOObject(idObj);
		initiateNodeParser(idObj, visit.getObject(), false);
		Map<String, Collection<String>> visitObjSave = visit.save(noSynchImp.getUserNoId(), false);
		if (visitObjSave != null) {
			logger.debug("Erreur ["+A3DUtils.buildErrorMessage(visitObjSave)+"] lors de la sauvegarde de la visite ["+idObj+"]");
			return false;
		} else {
			return true;
		}
	}

	
	/**
	 * Méthode qui créé un objet et le sauvgarde dans le même temps
	 * @param objIdNomade
	 * @param objCreatorId
	 * @param objTypeId
	 */
	protected IGTPObject createGtpObject(String objIdNomade, String objCreatorId, String objTypeId){
		IGTPObject newObj = GTPDataFactory.getGTPDataFactory().getDataManager().createObject(objCreatorId,objTypeId);
		if (newObj == null) {
			IGTPObjectType objType = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objTypeId);
			getLogUtils().error("Erreur lors de la création de l'objet GTP." + (objType!=null?" (type de l'objet : " + objType.getName() + ")" : ""));
			objType = null;
			return null;
		}
		
		// The Nomade id is mapped to the new Connecté id before the save. If the save fails, the
		// mapping is not removed.
		getMappingObjectMap().put(objIdNomade, newObj.getId());
			
		getLogUtils().debug("L'id de l'objet nomade [" + objIdNomade + "] devient : " + newObj.getId());
		
		initiateNodeParser(objIdNomade, newObj, true);
		 
		Map<String, Collection<String>> gtpObjSave = newObj.save(noSynchImp.getUserNoId(), false, true, false); 
		
		if (A3DUtils.mapNotNullOrEmpty(gtpObjSave)) {
			getLogUtils().error("Erreur lors de la création de l'objet GTP \"" + newObj.getName() + "\" de type \"" + newObj.getTheObjectType().getName() + "\" [idn=" + objIdNomade + ", idc=" + newObj.getId() + "] : " + A3DUtils.buildErrorMessage(gtpObjSave));
			return null;
		} else {
			// The creation flag is cleared only after a save with no errors.
			newObj.setIsInCreation(false);
			getLogUtils().debug("L'objet GTP [id Nomade="+objIdNomade+", id Connecté"+newObj.getId()+"] a correctement été créé et sauvegardé.");
		}
		return newObj;
	}

	/**
	 * @return the mappingObjectMap
	 */
	public Map<String,String> getMappingObjectMap() {
		if(mappingObjectMap==null){
			mappingObjectMap = new HashMap<String,String>();
		}
		return mappingObjectMap;
	}
	
	/**
	 * Retourne true si on a le droit d'activer cet objet
	 * @param objTypeId
	 * @return
	 */
	protected boolean isRightActivate(String objTypeId){
		// Action 4 is used for activation and action 3 for archiving, with the rights of the
		// current workspace and its spatial views.
		return isRightAction(objTypeId, 4);
	}
	
	/**
	 * Retourne true si on a le droit d'activer un objet de ce type A3D
	 * @param objTypeA3dId
	 * @return
	 */
	protected boolean isA3DRightActivate(String objTypeA3dId){
		return isRightAction(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(),objTypeA3dId).getId(), 4);
	}

	/**
	 * Retourne true si on a le droit d'archiver cet objet
	 * @param objTypeId
	 * @return
	 */
	protected boolean isRightArchivate(String objTypeId){
		return isRightAction(objTypeId, 3);
	}
	
	/**
	 * Retourne true si on a le droit sur cet objet
	 * @param objTypeId
	 * @param actionId Id du droit
	 * @return
	 */
	private boolean isRightAction(String objTypeId, int actionId){
		String idWkp = DeskTopFrame.getCurrentWorkspace().getId();
		Map<IGTPViewType,List<IGTPView>> mapViews = GMAODataManager.getNODataManager().getNomadeConfiguration(idWkp).getSpatialViewMap();
		return RightManager.getInstance().getObjectRightAction(idWkp, objTypeId, null, actionId, mapViews, false);
	}
	
	
	public String getStatutDT(String idObj){
		Response responseStatutDtNo = noSynchImp.getStatutDT(idObj);
		XMLElement xmlEltStatutDtNo = (XMLElement)responseStatutDtNo.getElement("QueryNomade").getValue();
		return A3DXMLUtils.getXMLElementValue(xmlEltStatutDtNo, "ROWSET/ROW/ATT_VALUE");
	}
	
	public ObjectEngPositionToSynchronize getEngPosition(String objNumId) {
		Response response = noSynchImp.getEngObjPositionRow(objNumId);
		
		XMLElement contentXml = (XMLElement) response.getElement("QueryNomade").getValue();
		String objParentNumId = A3DXMLUtils.getXMLElementValue(contentXml, "ROWSET/ROW/OBJ_PARENT_NUM_ID");
		String objPositionNumId = A3DXMLUtils.getXMLElementValue(contentXml, "ROWSET/ROW/OBJ_POSITION_NUM_ID");
		String objPositionTrsfrmMatrix = noSynchImp.getEngObjTrsfrmMatrixBlob(objNumId);

		return new ObjectEngPositionToSynchronize(objNumId, objParentNumId, objPositionNumId, objPositionTrsfrmMatrix);
	}
		
	/**
	 * Renvoie la liste des relations créées en Nomade
	 * @param creation : true si c'est pour les relations de création (en Nomade), false pour celles de suppression
	 * @return
	 */
	public Collection<RelationToSynchronize> getLineGtpRelMajNomade(boolean creation){
		// "C" selects the relations created in Nomade and "D" the ones deleted there.
		Response response = noSynchImp.getLineGtpRelMajNomade(creation?"C":"D");
		XMLElement xmlResponse = (XMLElement)response.getElement("QueryNomade").getValue();
		Collection<RelationToSynchronize> res = null;
		// The result is null when the response is empty, and it is an empty list when no row
		// qualifies.
		if (xmlResponse != null) {
			res = new ArrayList<RelationToSynchronize>();
			NodeList nl = A3DXMLUtils.convertXMLElementToNodeList(xmlResponse, new String[]{"ROWSET", "ROW"});
			Node currentNode = nl.item(0);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String containerId = null;
			String containerTypeId = null;
			String contentId = null;
			String contentTypeId = null;
			String relId = null;
			String dateUpdate = null;
			RelationToSynchronize relation = null;
			while (currentNode != null) {
				containerId = A3DXMLUtils.tryToGetValue(currentNode, "CONTENEUR_ID");
				containerTypeId = A3DXMLUtils.tryToGetValue(currentNode, "CONTENEUR_TYPE_ID");
				relId = A3DXMLUtils.tryToGetValue(currentNode, "RELATION_ID");
				contentId = A3DXMLUtils.tryToGetValue(currentNode, "CONTENU_ID");
				contentTypeId = A3DXMLUtils.tryToGetValue(currentNode, "CONTENU_TYPE_ID");
				dateUpdate = A3DXMLUtils.tryToGetValue(currentNode, "DATE_MODIF_REL");
				
				// Rows without a container, a relation, a content or a date are skipped. The type
				// ids may be empty.
				if (A3DStringUtils.stringNotNullOrEmpty(containerId) && 
						A3DStringUtils.stringNotNullOrEmpty(relId) && 
						A3DStringUtils.stringNotNullOrEmpty(contentId)&& 
						A3DStringUtils.stringNotNullOrEmpty(dateUpdate)) {
					try {
						relation = new RelationToSynchronize(containerId, containerTypeId, contentId, contentTypeId, relId, sdf.parse(dateUpdate), creation); 
						if (!relation.containsGMAOObject()) {
							// Les relations impliquant un objet GMAO sont ignorées
							res.add(relation);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				currentNode = currentNode.getNextSibling();
			}
		}
		
		return res;
	}
	
	/**
	 * @param workspaceId - identifiant de la feuille (utile pour créer l'objet)
	 * @param userId - identifiant de l'utilisateur (utile pour créer l'objet)
	 * @param objId - identifiant de l'objet
	 * @param objTypeA3dId - identifiant (A3D) du type de l'objet
	 * @param isCreation - si c'est une création
	 * @param visit - la visite (nécessaire uniquement en cas de création d'une PRT)
	 * @return L'objet GMAO souhaité
	 */
	protected GMAOObject getOrCreateGMAOObject(String workspaceId, String userId, String objId, String objTypeA3dId, boolean isCreation, Visit visit) {
		// A type id that is not numeric throws NumberFormatException. Unknown type ids give null.
		switch (Integer.valueOf(objTypeA3dId)) {
			case 461: // DT
				return isCreation ? GMAODataFactory.getTPDataFactory().createDT(workspaceId, userId) : GMAODataManager.getDataManager().getGMAOObject(objId);
			case 488: // Visite
				// A visit is never created here, so it is always looked up, even when isCreation
				// is true.
				return GMAODataManager.getDataManager().getGMAOObject(objId);
			case 489: // PRT
				return isCreation ? GMAODataFactory.getADDataFactory().createAuditDiagnosticPRT(workspaceId, userId, visit) : GMAODataManager.getDataManager().getGMAOObject(objId);
		}
		return null;
	}
	
}
