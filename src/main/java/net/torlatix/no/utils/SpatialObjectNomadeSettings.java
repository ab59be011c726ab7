package net.torlatix.no.utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.core.GMAOEFDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DGTPConstants;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * La classe SpatialObjectNomadeSettings pemet de lire le fichier de configuration
 * pour SENAP afin de charger les erlations entre 
 * les informations de l'AEN <-> Module spatial
 * Ce paramÃ¨trage est pris Ã  partir du module E&F : 
 */
public class SpatialObjectNomadeSettings {

	protected static final Logger logger = Logger.getLogger(SpatialObjectNomadeSettings.class);

	private static final String CST_SURFACE_CAT_TEMPLATE = "SURFACE_CAT_TEMPLATE_NUM_ID";
	private static final String CST_SURFACE_ATT_TEMPLATE = "SURFACE_ATT_TEMPLATE_NUM_ID";

	private static final String CST_EFFECTIF_CAT_TEMPLATE = "EFFECTIF_CAT_TEMPLATE_NUM_ID";
	private static final String CST_EFFECTIF_ATT_TEMPLATE = "EFFECTIF_ATT_TEMPLATE_NUM_ID";

	private static final String CST_VOLUME_CAT_TEMPLATE = "VOLUME_CAT_TEMPLATE_NUM_ID";
	private static final String CST_VOLUME_ATT_TEMPLATE = "VOLUME_ATT_TEMPLATE_NUM_ID";

	/**
	 * key : Object Type ID
	 * value : Object Type ID
	 */
	private static Map<String, String> mapObjectTypeId = null;

	/**
	 * Identifiant du workspace
	 */
	private static String workspaceId = null;
	/**
	 * key : Order Atrribute value
	 * value : Object Type ID
	 */
	private static Map<String, String> mapObjectTypeOrder = null;
	/**
	 * Mapping entre en relation Container Type Id, que j'utilise comme 
	 * Object Type Id,
	 * Content Type Id <-> Relation Type Id
	 */
	private static Map<String, Map<String, String>> mapOfRelTypeId = null;

	/**
	 * key : Object Type ID
	 * value : Propriete Surface
	 */
	private static Map<String, Map<String, String>> mapOfSurfaceAttribute = null;

	/**
	 * key : Object Type ID
	 * value : Propriete Volume
	 */
	private static Map<String, Map<String, String>> mapOfVolumeAttribute = null;
	/**
	 * key : Object Type ID
	 * value : Propriete Effectif
	 */
	private static Map<String, Map<String, String>> mapOfEffectifAttribute = null;


	static {
		// This runs in the static initializer, so the desktop frame must already have a current
		// workspace when this class is first touched, otherwise initialization fails.
		workspaceId = DeskTopFrame.getCurrentWorkspace().getId();
		loadConf();
	}

	/**
	 * Charge les paramÃ©trages Ã  partie du fichier XML
	 */
	private static void loadConf() {
		// The null check on mapObjectTypeId is the guard that makes loading run once. All maps are
		// created before parsing, so the getters never see null even when the file is missing or
		// parsing fails; they see empty maps instead.
		if (mapObjectTypeId == null) {
			mapObjectTypeId = new HashMap<String, String>();
			mapObjectTypeOrder = new HashMap<String, String>();
			mapOfRelTypeId = new HashMap<String, Map<String, String>>();

			mapOfSurfaceAttribute = new HashMap<String, Map<String, String>>();
			mapOfVolumeAttribute = new HashMap<String, Map<String, String>>();
			mapOfEffectifAttribute = new HashMap<String, Map<String, String>>();

			try {
				File synchroFile = getSynchroFile();
				if (synchroFile!=null) {
					FileInputStream fis = new FileInputStream(synchroFile);

					//pas de resolution des entites externes
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// External general and parameter entities are turned off and entity references
					// are left unexpanded, so parsing the downloaded file never fetches other
					// resources.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					factory.setExpandEntityReferences(false);
			        Document doc = factory.newDocumentBuilder().parse(fis);
					// The stream is closed only on the success path; if parse throws, control
					// jumps to the catch without reaching this line.
					fis.close();
					//recherche workspace id
					String confWorkspaceId = A3DXMLUtils.getCurrentNodeLevelMap(doc.getFirstChild()).get(A3DGTPConstants.CST_WORKSPACE_ID);
					// When the configured workspace id differs from the desktop one, workspaceId
					// is cleared and only a stack trace is printed; parsing continues, so the maps
					// still fill, but getWorkspaceToSynchronize then returns null. If the
					// workspace id entry is absent from the first node, confWorkspaceId is null
					// and this call throws, which the outer catch swallows, leaving the maps empty
					// but non-null.
					if(!confWorkspaceId.equals(workspaceId)) {
						String msg ="L'id du workspace définit dans le paramétrage du module E&F ( "+confWorkspaceId+") est différent de l'id du workspace définit dans le schema AEN ("+workspaceId+")." ;
						msg += "La synchronisation est impossible.";
						
						workspaceId = null;
						new Exception(msg).printStackTrace();
					}

					//Recherche des objects type synchronisable
					NodeList nodeList = A3DXMLUtils.convertNodeToNodeList(doc.getFirstChild(), "OBJECTS_TYPE", "OBJECTS_TYPE_ROW");
					Node currentNode = nodeList.item(0);
					// Rows are walked through sibling links from the first item, skipping text and
					// other non-element nodes between the rows.
					while (currentNode != null) {
						if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
							String surfaceCatId = A3DXMLUtils.tryToGetValue(currentNode, CST_SURFACE_CAT_TEMPLATE);
							String surfaceAttId = A3DXMLUtils.tryToGetValue(currentNode, CST_SURFACE_ATT_TEMPLATE);

							String effectifCatId = A3DXMLUtils.tryToGetValue(currentNode, CST_EFFECTIF_CAT_TEMPLATE);
							String effectifAttId = A3DXMLUtils.tryToGetValue(currentNode, CST_EFFECTIF_ATT_TEMPLATE);

							String volumeCatId = A3DXMLUtils.tryToGetValue(currentNode, CST_VOLUME_CAT_TEMPLATE);
							String volumeAttId = A3DXMLUtils.tryToGetValue(currentNode, CST_VOLUME_ATT_TEMPLATE);

							String id = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_TEMPLATE_NUM_ID");
							String order = A3DXMLUtils.tryToGetAttributeValue(currentNode,"OBJ_TEMPLATE_ORDER");

							if ( A3DStringUtils.stringNotNullOrEmpty(id)) {
								// The key and value are the same id; the map serves as a set of
								// object types to synchronize.
								mapObjectTypeId.put(id, id);

								//Mapping des aprramÃ¨tre propre Ã  la synchro de surface
								if ( A3DStringUtils.stringNotNullOrEmpty(surfaceCatId) && A3DStringUtils.stringNotNullOrEmpty(surfaceAttId)) {
									// Each of surface, effectif and volume is recorded only when
									// both its category id and its attribute id are non-empty, and
									// each inner map holds one category-to-attribute entry. A
									// later row with the same object type id replaces the earlier
									// mapping.
									Map<String, String> mapSurface = new HashMap<String, String>();
									mapOfSurfaceAttribute.put(id, mapSurface);
									mapSurface.put(surfaceCatId, surfaceAttId);
								}
								//Mapping de l'effectif
								if ( A3DStringUtils.stringNotNullOrEmpty(effectifCatId) && A3DStringUtils.stringNotNullOrEmpty(effectifAttId)) {
									Map<String, String> mapEffectif = new HashMap<String, String>();
									mapOfEffectifAttribute.put(id, mapEffectif);
									mapEffectif.put(effectifCatId, effectifAttId);
								}
								//Mapping du volume
								if ( A3DStringUtils.stringNotNullOrEmpty(volumeCatId) && A3DStringUtils.stringNotNullOrEmpty(volumeAttId)) {
									Map<String, String> mapVolume = new HashMap<String, String>();
									mapOfVolumeAttribute.put(id, mapVolume);
									mapVolume.put(volumeCatId, volumeAttId);
								}
								if ( A3DStringUtils.stringNotNullOrEmpty(order)) {
									// Keyed by the order value, so two object types with the same
									// order keep only the last one read.
									mapObjectTypeOrder.put(order,id);
								}
							}
						}
						currentNode = currentNode.getNextSibling();
					}

					//Recherche des types de relation entre OT
					nodeList = A3DXMLUtils.convertNodeToNodeList(doc.getFirstChild(), "RELATIONS_TYPE", "RELATIONS_TYPE_ROW");
					currentNode = nodeList.item(0);
					while (currentNode != null) {
						if (currentNode.getNodeType() == Node.ELEMENT_NODE) {

							String relTypeId = A3DXMLUtils.tryToGetValue(currentNode, "REL_TEMPLATE_NUM_ID");
							String containerId = A3DXMLUtils.tryToGetValue(currentNode, "REL_TEMPLATE_CONTAINER");
							String contentId = A3DXMLUtils.tryToGetValue(currentNode, "REL_TEMPLATE_CONTENT");
							//Chaque Content ne doit avoir quâ€™un seul container, s'il a plusieurs alors la synchro n'est pas possible
							if ( A3DStringUtils.stringNotNullOrEmpty(relTypeId) && A3DStringUtils.stringNotNullOrEmpty(containerId)
									&& A3DStringUtils.stringNotNullOrEmpty(contentId)) {
								// A content type may have only one container: the first row for a
								// given content id wins and every later row for it is logged as
								// fatal and ignored. Because of this rule each inner map holds
								// exactly one entry.
								if(mapOfRelTypeId.containsKey(contentId)) {
									logger.fatal("Synchro EF : L'objet type "+contentId+ " est contenu plusieurs fois dans le fichier de mappage.");
								}
								else {
									Map<String, String> tmpMap = new HashMap<String, String>();
									tmpMap.put(containerId, relTypeId);
									mapOfRelTypeId.put(contentId, tmpMap);
								}
							}
						}
						currentNode = currentNode.getNextSibling();
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	

	/**
	 * Retourne le fichier de paramÃ©trage pour le module E&F
	 * @return
	 */
	private static File getSynchroFile() {
		File synchroFile = null;
		// No workspace means no configuration lookup; loadConf then leaves every map empty.
		if(workspaceId==null) {
			return null;
		}

		IGTPAttributeValue synchroFileAttributeValue = GMAOEFDataManager.getEFDataManager().getEFConfiguration(workspaceId).getSynchroFileAttributeValue();
		if (synchroFileAttributeValue != null) {
			// The file is downloaded into the local document directory and read from the returned
			// path.
			String filePath = Factory.getFacadeFactory().getGTP2Facade().downloadFile("1", synchroFileAttributeValue.getFileId(), synchroFileAttributeValue.getFileName(), A3DSystemConstants.DIRRECUPDOC, null);
			synchroFile = new File(filePath);
		}
		return synchroFile;
	}

	/**
	 * Retourne true si le type d'objet est dÃ©finit dans 
	 * le paramÃ©trage doit Ãªtre synchronisÃ© avec
	 * avec le module spatial 
	 * @param ot
	 * @return
	 */
	public static boolean isSpatialObjectType(IGTPObjectType ot) {
		Map<String, String> mapSpatialOT = getSpatialObjectTypeMap();
		// ot must not be null; its id is read only when the map is non-empty.
		return A3DUtils.mapNotNullOrEmpty(mapSpatialOT) && mapSpatialOT.containsKey(ot.getId());
	}	

	/**
	 * Recherche les types d'objets Ã  synchroniser
	 * @return clÃ© : Id Object Type
	 *         valeur : Id Object Type
	 */
	public static Map<String, String> getSpatialObjectTypeMap() {
		return mapObjectTypeId;
	}

	/**
	 * Workspace Ã  synchronsirer, avec le module spatial
	 * @return
	 */
	public static String getWorkspaceToSynchronize() {
		return workspaceId;
	}

	/**
	 * Recherche le relation type entre deux types d'objets
	 * 
	 * @param containerId
	 * @param contentId
	 * @return le type de relation, null sinon
	 */
	public static String getRelationTypeId(String containerId, String contentId) {
		// Lookup is by content first, then by container, matching how the map is keyed while
		// loading.
		if (mapOfRelTypeId.containsKey(contentId) && mapOfRelTypeId.get(contentId).containsKey(containerId)) {
			return mapOfRelTypeId.get(contentId).get(containerId);
		}
		return null;
	}

	/**
	 * Recherche les identifiants des types containers a contenant un objet type
	 * 
	 * @param parentObjTypeId
	 * @return
	 */
	public static List<String> getRelationContainerMap(String parentObjTypeId) {
		List<String> res = new ArrayList<String>();
		if (A3DUtils.mapNotNullOrEmpty(mapOfRelTypeId)) {
			for (Map.Entry<String, Map<String, String>> entry : mapOfRelTypeId.entrySet()) {
				if (A3DUtils.mapNotNullOrEmpty(entry.getValue()) && entry.getValue().containsKey(parentObjTypeId)) {
					res.add(entry.getValue().get(parentObjTypeId));
				}
			}
		}
		return res;
	}

	/**
	 * Return le type de relation entre un objet type et tout type container confondu
	 * 
	 * @param sonObjTypeId
	 * @return
	 */
	public static String getRelationType(String sonObjTypeId) {
		String res = null;
		if (A3DUtils.mapNotNullOrEmpty(mapOfRelTypeId) && A3DUtils.mapNotNullOrEmpty(mapOfRelTypeId.get(sonObjTypeId))) {
			// Each inner map holds a single container-to-relation entry, so the first value is the
			// only one, whatever the container.
			res = mapOfRelTypeId.get(sonObjTypeId).values().iterator().next();
		}
		return res;
	}

	/**
	 * Map des objects qui ont un attributs,
	 * de type Order de renseigner
	 * @return
	 */
	public static Map<String, String> getOrderObjectTypeMap(){
		return mapObjectTypeOrder;
	}

	/**
	 * Retourne vrai si l'objet type indiqué est parmaÃ¨trÃ© afin d'être 
	 * synchronisé pour la surface
	 * @param objTypeId
	 * @return
	 */
	public static boolean isSurfaceToSynchronize(String objTypeId) {
		return A3DUtils.mapNotNullOrEmpty(mapOfSurfaceAttribute) && A3DUtils.mapNotNullOrEmpty(mapOfSurfaceAttribute.get(objTypeId));
	}

	/**
	 * Retourne vrai si l'objet type indiqué est paramÃ¨trÃ© afin d'Ãªtre 
	 * synchronisÃ© pour le volume
	 * @param objTypeId
	 * @return
	 */
	public static boolean isVolumeToSynchronize(String objTypeId) {
		return A3DUtils.mapNotNullOrEmpty(mapOfVolumeAttribute) && A3DUtils.mapNotNullOrEmpty(mapOfVolumeAttribute.get(objTypeId));
	}

	/**
	 * Retourne vrai si l'objet type indiquÃ© est paramÃ¨trÃ© afin d'Ãªtre 
	 * synchronisÃ© pour l'effectif (Ã©clairage)
	 * @param objTypeId
	 * @return
	 */
	public static boolean isEffectifToSynchronize(String objTypeId) {
		return A3DUtils.mapNotNullOrEmpty(mapOfEffectifAttribute) && A3DUtils.mapNotNullOrEmpty(mapOfEffectifAttribute.get(objTypeId));
	}

	/**
	 * Retourne l'id de la catÃ©gorie d'attribut de surface, si indiquÃ©e (prioritairement)
	 * @param objTypeId
	 * @return
	 */
	public static String getSurfaceAttributCategoryId(String objTypeId) {
		String res = null;
		if (A3DUtils.mapNotNullOrEmpty(mapOfSurfaceAttribute) && A3DUtils.mapNotNullOrEmpty(mapOfSurfaceAttribute.get(objTypeId))) {
			// Each inner map holds one entry, so its single key is the category id; the attribute
			// getters read the matching single value the same way.
			res = mapOfSurfaceAttribute.get(objTypeId).keySet().iterator().next();
		}
		return res;
	}

	/**
	 * Retourne l'id de l'attribut de surface
	 * @param objTypeId
	 * @return
	 */
	public static String getSurfaceAttributId(String objTypeId) {
		String res = null;
		if (A3DUtils.mapNotNullOrEmpty(mapOfSurfaceAttribute) && A3DUtils.mapNotNullOrEmpty(mapOfSurfaceAttribute.get(objTypeId))) {
			res = mapOfSurfaceAttribute.get(objTypeId).values().iterator().next();
		}
		return res;
	}

	/**
	 * Retourne l'id de la catÃ©gorie d'attribut du volume si indiquÃ©e
	 * @param objTypeId
	 * @return
	 */
	public static String getVolumeAttributCategoryId(String objTypeId) {
		String res = null;
		if (A3DUtils.mapNotNullOrEmpty(mapOfVolumeAttribute) && A3DUtils.mapNotNullOrEmpty(mapOfVolumeAttribute.get(objTypeId))) {
			res = mapOfVolumeAttribute.get(objTypeId).keySet().iterator().next();
		}
		return res;
	}
	/**
	 * Retourne l'id del'attribut du volume
	 * @param objTypeId
	 * @return
	 */
	public static String getVolumeAttributId(String objTypeId) {
		String res = null;
		if (A3DUtils.mapNotNullOrEmpty(mapOfVolumeAttribute) && A3DUtils.mapNotNullOrEmpty(mapOfVolumeAttribute.get(objTypeId))) {
			res = mapOfVolumeAttribute.get(objTypeId).values().iterator().next();
		}
		return res;
	}

	/**
	 * Retourne l'id de la catÃ©gorie d'attribut de l'effectif si indiquÃ©e
	 * @param objTypeId
	 * @return
	 */
	public static String getEffectifAttributCategoryId(String objTypeId) {
		String res = null;
		if (A3DUtils.mapNotNullOrEmpty(mapOfEffectifAttribute) && A3DUtils.mapNotNullOrEmpty(mapOfEffectifAttribute.get(objTypeId))) {
			res = mapOfEffectifAttribute.get(objTypeId).keySet().iterator().next();
		}
		return res;
	}

	/**
	 * Retourne l'id de l'attribut de l'effectif
	 * @param objTypeId
	 * @return
	 */
	public static String getEffectifAttributId(String objTypeId) {
		String res = null;
		if (A3DUtils.mapNotNullOrEmpty(mapOfEffectifAttribute) && A3DUtils.mapNotNullOrEmpty(mapOfEffectifAttribute.get(objTypeId))) {
			res = mapOfEffectifAttribute.get(objTypeId).values().iterator().next();
		}
		return res;
	}
}
