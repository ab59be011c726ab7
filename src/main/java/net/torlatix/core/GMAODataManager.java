package net.torlatix.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.factory.Factory;
import net.torlatix.facade.GMAO2Facade;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;
import net.torlatix.utils.GMAOUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Gestionnaire des données GMAO commun à tous les modules. Chaque module (AD, BC, CW, ...) a son
 * propre gestionnaire, obtenu par les getters statiques, qui précise l'objet de configuration, les
 * types d'objets utilisés et les coordinateurs du module.
 */
public class GMAODataManager {

	protected static final Logger logger = Logger.getLogger(GMAODataManager.class);

	/** Instance du manager commun */
	protected static GMAODataManager dataManager = null;

	/** Core GMAO partagé par tous les managers */
	protected static GMAOCore core = null;

	/**
	 * Every constructor call, including a module manager's, reassigns the shared static core.
	 */
	protected GMAODataManager() {
		super();
		core = GMAOCore.getGMAOCore();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	public static GMAODataManager getDataManager() {
		if (dataManager == null) {
			dataManager = new GMAODataManager();
		}
		return dataManager;
	}

	public static GMAOADDataManager getADDataManager() {
		return GMAOADDataManager.getGMAOADDataManager();
	}

	public static GMAOBCDataManager getBCDataManager() {
		return GMAOBCDataManager.getGMAOBCDataManager();
	}

	public static GMAOCWDataManager getCWDataManager() {
		return GMAOCWDataManager.getGMAOCWDataManager();
	}

	public static GMAODRDataManager getDRDataManager() {
		return GMAODRDataManager.getGMAODRDataManager();
	}

	public static GMAOEFDataManager getEFDataManager() {
		return GMAOEFDataManager.getGMAOEFDataManager();
	}

	public static GMAOMIDataManager getMIDataManager() {
		return GMAOMIDataManager.getGMAOMIDataManager();
	}

	public static GMAOMNDataManager getMNDataManager() {
		return GMAOMNDataManager.getGMAOMNDataManager();
	}

	public static GMAONODataManager getNODataManager() {
		return GMAONODataManager.getGMAONODataManager();
	}

	public static GMAORPDataManager getRPDataManager() {
		return GMAORPDataManager.getGMAORPDataManager();
	}

	public static GMAOSRDataManager getSRDataManager() {
		return GMAOSRDataManager.getGMAOSRDataManager();
	}

	public static GMAOTPDataManager getTPDataManager() {
		return GMAOTPDataManager.getGMAOTPDataManager();
	}

	public static GMAOWFDataManager getWFDataManager() {
		return GMAOWFDataManager.getGMAOWFDataManager();
	}

	protected GMAO2Facade getGMAOFacade() {
		return Factory.getFacadeFactory().getGMAO2Facade();
	}

	// MODULE

	/**
	 * Retourne les identifiants A3D des types d'objets utiles au module, communs à tous : compte
	 * utilisateur et groupe d'utilisateurs. Chaque module ajoute les siens à cette map.
	 */
	public Map<String, String> getA3DIdModuleUsedObjectTypeList() {
		// A new map on each call, so a module can add its own types to the result without
		// affecting other callers.
		Map<String, String> res = new HashMap<String, String>();
		res.put("4", "4"); // Compte utilisateur
		res.put("5", "5"); // Groupe d'utilisateurs
		return res;
	}

	/**
	 * Retourne les identifiants A3D des types d'objets dont les types de relation sont chargés à
	 * l'ouverture du module. Vide pour le manager commun.
	 */
	public Map<String, String> getA3DIdModuleUsedObjectTypeRelationTypeList() {
		return new HashMap<String, String>();
	}

	/**
	 * Identifiant A3D du type de l'objet de configuration du module, nul si le module n'en a pas.
	 */
	protected String getConfigurationObjectTypeA3DId() {
		return null;
	}

	/**
	 * Retourne l'objet de configuration du module dans un domaine fonctionnel, nul si le module
	 * n'en a pas.
	 */
	public GMAOObject getConfigurationObject(String workspaceId) {
		return core.getConfigurationObject(workspaceId, getConfigurationObjectTypeA3DId());
	}

	public void loadModuleUsedObjectTypeComposition(String workspaceId) {
		core.loadA3DObjectTypeListComposition(workspaceId, new ArrayList<String>(getA3DIdModuleUsedObjectTypeList().keySet()));
	}

	/**
	 * Charge en une fois le contenu de tous les types de relation des types d'objets du module.
	 */
	public void loadModuleUserRelationTypeList(String workspaceId) {
		// Relation types of all module object types are merged so their content loads in one call;
		// a key shared by two types keeps the later one.
		Map<String, IGTPRelationType> relTypeMap = new HashMap<String, IGTPRelationType>();
		IGTPObjectType ot = null;
		for (String a3dId : getA3DIdModuleUsedObjectTypeRelationTypeList().keySet()) {
			ot = core.getA3DObjectType(workspaceId, a3dId);
			if ((ot != null) && A3DUtils.mapNotNullOrEmpty(ot.getLstAllRelationType())) {
				relTypeMap.putAll(ot.getLstAllRelationType());
			}
		}
		if (A3DUtils.mapNotNullOrEmpty(relTypeMap)) {
			GTPDataFactory.getGTPDataFactory().getDataManager().loadRelationTypeContent(relTypeMap);
		}
	}

	/**
	 * Charge les coordinateurs du module liés au compte. Aucun pour le manager commun.
	 */
	public void loadCoordinatorMap(UserAccount account) {
	}

	/**
	 * Retourne les coordinateurs d'un type A3D visibles dans une configuration application.
	 */
	protected Map<String, GMAOObject> getCoordinatorMap(IGTPView view, String a3dCoordinatorId) {
		return core.getGMAOObjectMap(view, a3dCoordinatorId);
	}

	// OBJETS

	public GMAOObject getGMAOObject(String id) {
		return core.getGMAOObject(id);
	}

	public GMAOObject getGMAOObject(IGTPObject obj) {
		return core.getGMAOObject(obj);
	}

	public UserAccount getUserAccount(String workspaceId, String userId) {
		return core.getUserAccount(workspaceId, userId);
	}

	public IGTPObjectType getObjectType(String workspaceId, String a3dId) {
		return core.getA3DObjectType(workspaceId, a3dId);
	}

	public void loadGMAOObjectMapComposition(Map<String, GMAOObject> map) {
		core.loadGMAOObjectMapComposition(map);
	}

	public void loadGMAOObjectMapRelationMap(Map<String, GMAOObject> map) {
		core.loadGMAOObjectMapRelationMap(map);
	}

	public void cleanCore() {
		core.cleanCore();
	}

	/**
	 * Archive (archivate vrai) ou active une collection d'objets.
	 * @return vrai si le changement a été fait
	 */
	public boolean changeGMAOObjectMapStatus(String userId, Collection<GMAOObject> objList, boolean archivate, String workspaceId, boolean useTarget) {
		// Objects are keyed by id, so two objects with the same id collapse to the last one; a
		// null collection sends an empty map.
		Map<String, GMAOObject> objMap = new HashMap<String, GMAOObject>();
		if (objList != null) {
			for (GMAOObject current : objList) {
				objMap.put(current.getObjectId(), current);
			}
		}
		return archivate ? core.archivateGMAOObjectMap(userId, objMap, workspaceId, useTarget) : core.activateGMAOObjectMap(userId, objMap, workspaceId, useTarget);
	}

	/**
	 * Change le statut d'une liste d'alertes. Si certaines alertes ne peuvent changer de statut,
	 * aucune modification n'est réalisée.
	 * @return null ou vide en cas de succès, sinon les erreurs ; la clé "0" marque une exception
	 * ou l'échec du démarrage de la transaction.
	 */
	public Map<String, Collection<String>> changeAlertMapStatus(String userId, Map<String, GMAOObject> objMap, IGTPEnumValue val, boolean lockVerifSynchro) {
		// Stays null, meaning success with nothing done, when val is null or the map is empty.
		Map<String, Collection<String>> res = null;

		if (val != null && A3DUtils.mapNotNullOrEmpty(objMap)) {
			List<String> idList = new ArrayList<String>();
			idList.addAll(objMap.keySet());
			// The workspace of the first object the map yields is used for the whole batch, so all
			// objects must share one workspace.
			String wkId = objMap.values().iterator().next().getWorkspaceId();

			if (core.startTransaction()) {
				try {
					if (lockVerifSynchro) {
						res = core.lockObjList(A3DUtils.join(idList, ","));
						// The synchro check runs only when the lock call returned no errors.
						if (!A3DUtils.mapNotNullOrEmpty(res)) {
							Map<String, Collection<String>> a3dIdAttByA3dIdCatMap = new HashMap<String, Collection<String>>();
							A3DCollectionUtils.putArrayList(a3dIdAttByA3dIdCatMap, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, new String[]{A3DFixedConstants.A3D_ATT_ALERT_STATUS});
							res = GTPDataFactory.getGTPDataFactory().getDataManager().checkAttributListValueSynchroWithBase(wkId, GMAOUtils.convertGMAOObjectMapToGTPObjectMap(objMap).values(), a3dIdAttByA3dIdCatMap);
							// On a synchro mismatch every object in the map, not only the stale
							// ones, has its composition reinitialized.
							if (A3DUtils.mapNotNullOrEmpty(res)) {
								for (GMAOObject currObj : objMap.values()) {
									currObj.reinitializeObjComposition();
								}
							}
						}
					}
					// The status is written only when the lock and synchro steps left no error or
					// were skipped.
					if (!A3DUtils.mapNotNullOrEmpty(res)) {
						res = core.changeAttributeObjectIdList(userId, wkId, idList, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_ALERT_STATUS, val.getId());
					}
				} catch (Exception e) {
					logger.error("Erreur pendant le changement de statut d'une liste d'alertes", e);
					// Key "0" with a null value marks an exception, and being non-empty it also
					// forces the rollback below.
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					// Commits only when res is null or empty; any error map, from the lock, the
					// synchro check or an exception, rolls back.
					manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
				}
			} else {
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
				logger.error("Erreur pendant le démarrage de la transaction lors du changement de statut d'une liste d'alertes");
			}
		}
		return res;
	}

	/**
	 * Valide (commit vrai) ou annule la transaction en cours.
	 * @return vrai seulement si la validation a réussi
	 */
	public boolean manageTransactionValidation(boolean commit) {
		// Returns false after a rollback, and after a commit only what commitTransaction reports.
		if (commit)
			commit = core.commitTransaction();
		else
			core.rollbackTransaction();
		return commit;
	}

	// REQUETES

	public Map<String, Collection<String>> changeMaintenanceGammeCIC(List<String> idList, String gammeId) {
		return A3DXMLUtils.buildErrorMap(getGMAOFacade().changeMaintenanceGammeCIC(idList, gammeId));
	}

	public Map<String, Collection<String>> updateCICInstanceDTR(String cicId, boolean dvm, boolean warr) {
		return A3DXMLUtils.buildErrorMap(getGMAOFacade().updateCICInstanceDTR(cicId, null, dvm, warr));
	}

	public NodeList getAttributesList(String objTypeId, List<String> idList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag) {
		return getGMAOFacade().getObjectListAttributeList(objTypeId, idList, tabCat, tabAtt, tabRet, tabTag);
	}

	public NodeList getObjectListAttributeList(String objTypeId, Collection<String> idList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag) {
		return getGMAOFacade().getObjectListAttributeList(objTypeId, idList, tabCat, tabAtt, tabRet, tabTag);
	}

	public NodeList getObjectListAttributeList(String objTypeId, Collection<String> idList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag, String[] tabJoin) {
		return getGMAOFacade().getObjectListAttributeList(objTypeId, idList, tabCat, tabAtt, tabRet, tabTag, tabJoin);
	}

	public NodeList getA3DObjectListAttributeList(String a3dObjTypeId, Collection<String> idList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag) {
		return getGMAOFacade().getObjectListA3DAttributeList(a3dObjTypeId, idList, tabCat, tabAtt, tabRet, tabTag);
	}

	/**
	 * Retourne pour chaque spécialisation de CIC son libellé (balise "N") et son unité (balise "U").
	 */
	public NodeList getSpecialisationUnitAttributesList(List<String> idList) {
		// The four arrays are read by index: index 0 gives the label under tag "N", index 1 the
		// unit under tag "U".
		String[] tabCat = {A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "1"};
		String[] tabAtt = {A3DFixedConstants.A3D_ATT_LIBELLE_A3D_ID, "65"};
		String[] tabRet = {"0", "0"};
		String[] tabTag = {"N", "U"};
		return getGMAOFacade().getObjectListA3DAttributeList(A3DFixedConstants.A3D_OBJ_CIC_SPECIALISATION_A3D_ID, idList, tabCat, tabAtt, tabRet, tabTag);
	}

	// VERSIONS

	/**
	 * Retourne la version en base d'un objet, ou le code d'erreur renvoyé par la base.
	 */
	public int getGMAOObjectVersion(String objectId) {
		// An empty or non-numeric answer gives 0.
		return getIntFromResult(getGMAOFacade().getGMAOObjectVersion(objectId), 0);
	}

	/**
	 * Incrémente en base la version des objets et retourne leurs nouvelles versions nommées par
	 * l'identifiant de l'objet.
	 */
	public Map<String, String> incrementGMAOObjectListVersion(Collection<String> objIdList) {
		Map<String, String> res = new HashMap<String, String>();
		NodeList nl = getGMAOFacade().incrementGMAOObjectListVersion(objIdList);
		if (nl != null) {
			// Walks item(0) and its following DOM siblings; nodes without an OBJ_NUM_ID are
			// skipped, and a repeated id keeps the last version.
			for (Node current = nl.item(0); current != null; current = current.getNextSibling()) {
				String objId = A3DXMLUtils.tryToGetValue(current, "OBJ_NUM_ID");
				if (A3DStringUtils.stringNotNullOrEmpty(objId))
					res.put(objId, A3DXMLUtils.tryToGetValue(current, "NUM_VERSION"));
			}
		}
		return res;
	}

	/**
	 * Incrémente en base la version des objets puis reporte les nouvelles versions sur les objets
	 * GMAO en mémoire.
	 */
	public void incrementAndUpdateGMAOObjectListVersion(List<String> objIdList) {
		// Does nothing for a null or empty list or in nomade mode.
		if (A3DUtils.listNotNullOrEmpty(objIdList) && !A3DUtils.isModeNomade()) {
			Map<String, String> versionMap = incrementGMAOObjectListVersion(objIdList);
			GMAOObject obj = null;
			int version;
			for (Map.Entry<String, String> entry : versionMap.entrySet()) {
				// Missing, unparsable or non-positive versions are ignored, as are ids the core
				// does not hold. Example: "7" sets version 7, "" gives 0 and is skipped.
				version = A3DStringUtils.toInteger(entry.getValue(), 0);
				if (version > 0 && (obj = core.getGMAOObject(entry.getKey())) != null)
					obj.setVersion(version);
			}
		}
	}

	/**
	 * Verrouille les objets et vérifie qu'ils ne sont pas en conflit avec la base.
	 * @return 1 si aucun objet n'est en conflit, sinon le code renvoyé par la base
	 */
	public int lockAndCheckGMAOObjectIsInConflict(List<String> objIdList, List<String> objVersionList) {
		return getIntFromResult(getGMAOFacade().lockAndCheckGMAOObjectIsInConflict(objIdList, objVersionList), 0);
	}

	public int lockAndCheckGMAOObjectIsInConflict(Map<String, GMAOObject> objMap) {
		// A null map becomes a null collection and yields 1 without a base call.
		return lockAndCheckGMAOObjectIsInConflict(objMap != null ? objMap.values() : null);
	}

	public int lockAndCheckGMAOObjectIsInConflict(List<GMAOObject> objList) {
		// The cast selects the Collection overload; without it this call would resolve to this
		// same List overload and recurse without end.
		return lockAndCheckGMAOObjectIsInConflict((Collection<GMAOObject>) objList);
	}

	/**
	 * Comme pour un objet seul, les objets nouveaux ou sans version ne peuvent être en conflit.
	 */
	protected int lockAndCheckGMAOObjectIsInConflict(Collection<GMAOObject> objList) {
		// 1 means no conflict; it is returned as is for a null list, in nomade mode, or when no
		// object qualifies.
		int res = 1;
		if (objList != null && !A3DUtils.isModeNomade()) {
			List<String> objIdList = new ArrayList<String>();
			List<String> objVersionList = new ArrayList<String>();
			for (GMAOObject obj : objList) {
				// Only stored objects with a non-zero version and an id are sent; the id and
				// version lists stay aligned by index.
				if (!obj.isNew() && obj.getVersion() != 0 && A3DStringUtils.stringNotNullOrEmpty(obj.getObjectId())) {
					objIdList.add(obj.getObjectId());
					objVersionList.add(obj.getVersion() + "");
				}
			}
			if (!objIdList.isEmpty())
				res = lockAndCheckGMAOObjectIsInConflict(objIdList, objVersionList);
		}
		return res;
	}

	/**
	 * Retourne vrai si aucun objet n'a en base une version plus récente que la sienne.
	 */
	public boolean checkGMAOVersion(Map<String, GMAOObject> objMap) {
		// In nomade mode, or for a null or empty map, no version is read and true is returned.
		if (A3DUtils.mapNotNullOrEmpty(objMap) && !A3DUtils.isModeNomade()) {
			int versionInBase;
			for (GMAOObject obj : objMap.values()) {
				if (!obj.isNew()) {
					versionInBase = getGMAOObjectVersion(obj.getObjectId());
					// A base answer of -131 counts as out of date. Example: local version 3 and
					// base version 4 give false; base 3 gives true.
					if (versionInBase == -131 || versionInBase > obj.getVersion())
						return false;
				}
			}
		}
		return true;
	}

	/**
	 * Recharge les objets dont la version en base est plus récente.
	 */
	public void checkGMAOVersionAndReinitialize(Map<String, GMAOObject> objMap) {
		if (A3DUtils.mapNotNullOrEmpty(objMap)) {
			for (GMAOObject obj : objMap.values()) {
				// Every object is reinitialized with false; no version is read in this method.
				obj.reinitialize(false);
			}
		}
	}

	/**
	 * Actualise la version locale des objets en mémoire avec celle en base.
	 */
	public void updateGMAOObjectsVersion(Set<String> objIdSet) {
		if (objIdSet != null) {
			GMAOObject obj = null;
			for (String id : objIdSet) {
				if ((obj = core.getGMAOObject(id)) != null)
					obj.updateVersion();
			}
		}
	}

	/**
	 * Lit l'entier du premier noeud (le plus profond des premiers fils) d'une réponse, ou la valeur
	 * par défaut si la réponse est vide ou non numérique.
	 */
	protected static int getIntFromResult(NodeList nl, int defaultValue) {
		// Follows first children to the deepest node. Example: <R><V>12</V></R> reaches the text
		// "12" and returns 12.
		Node node = (nl != null) ? nl.item(0) : null;
		while (node != null && node.getFirstChild() != null)
			node = node.getFirstChild();
		return (node != null) ? A3DStringUtils.toInteger(node.getTextContent(), defaultValue) : defaultValue;
	}
}
