package net.torlatix.gtp2.datautils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpreport.GTPEReport;
import net.torlatix.shared.A3DUtils;

/**
 * Gestionnaire de données GTP filtrant les objets selon les droits de l'utilisateur.
 */
public class GTPDataManagerRight extends GTPDataManager {

	/**
	 * Constructeur de la classe.
	 * @see #gtpDataManager
	 */
	protected GTPDataManagerRight() {
	}

	/**
	 * Retourne l'instance unique du gestionnaire de données.
	 */
	protected static IGTPDataManager getGTPDataManager() {
		// Lazy singleton with no synchronization, so two threads racing on the first call can each
		// build an instance. The field is shared with GTPDataManager, so whichever class
		// initializes it first decides the concrete type.
		if (gtpDataManager == null)
			gtpDataManager = new GTPDataManagerRight();
		return gtpDataManager;
	}

	/**
	 * On instencie l'accesseur de la base de connaissance.
	 * 
	 * @return L'interface de la base de connaissance.
	 */
	private IA3DBdcAdviser getBdcAdviser() {
		// The adviser is fetched again on every call rather than cached, so each filter sees
		// whatever adviser the factory returns at that moment.
		return A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
	}

	/**
	 * On récupère la liste des id réels des actions.
	 * 
	 * @param hmActions
	 *            : la liste des actions réelles.
	 * @return la liste des identifiants des actions réelles.
	 */
	protected List<String> getRealIdList(Set<ObjActionRealIdsCont> hmActions) {
		// Order follows the iteration order of the given set. A null set throws
		// NullPointerException, and duplicate ids are kept.
		List<String> idList = new ArrayList<String>();
		// On parcours la liste des actions réelles.
		for (ObjActionRealIdsCont currCtn : hmActions) {
			// On ajoute l'identifiant de l'action réelle dans la liste.
			idList.add(currCtn.getActionRealId());
		}

		return idList;
	}

	/**
	 * On récupère la liste des id réels des actions.
	 * 
	 * @param hmActions
	 *            : la liste des actions réelles.
	 * @return la liste des identifiants des actions réelles.
	 */
	protected Map<String, String> getRealIdMap(Set<ObjActionRealIdsCont> hmActions) {
		// Each key maps to itself, so the map is used only for containsKey lookups. Duplicate real
		// ids collapse into one entry.
		Map<String, String> idList = new HashMap<String, String>();
		// On parcours la liste des actions réelles.
		for (ObjActionRealIdsCont currCtn : hmActions) {
			// On ajoute l'identifiant de l'action réelle dans la liste.
			idList.put(currCtn.getActionRealId(), currCtn.getActionRealId());
		}

		return idList;
	}

	/**
	 * Filtre un AttributeType en fonction du filtre de l'utilisateur.
	 * 
	 * @param attType
	 *            : l'AttributeType à filtrer.
	 * @return l'AttributeType filtré.
	 */
	protected IGTPAttributeType filterAttributeType(IGTPAttributeType attType) {

		IGTPAttributeType res = null;
		// Si l'AttributeType est renseigné
		if (attType != null) {
			// On utilise la méthode de filtrage des listes.
			List<IGTPAttributeType> tmp = new ArrayList<IGTPAttributeType>();
			tmp.add(attType);
			// The single element goes through the list filter so that the rights lookup and the
			// action copy stay in one place. The result list holds either zero or one element.
			tmp = filterAttributeTypeList(tmp);
			// Si la liste n'est pas null ou vide
			if (A3DUtils.listNotNullOrEmpty(tmp))
				res = tmp.get(0);
		}

		return res;
	}

	/**
	 * Filtre une liste d'AttributeType en fonction du filtre de l'utilisateur.
	 * 
	 * @param lst
	 *            : la liste d'AttributeType à filtrer.
	 * @return la liste d'AttributeType filtrée.
	 */
	protected List<IGTPAttributeType> filterAttributeTypeList(List<IGTPAttributeType> lst) {

		// A null or empty input gives an empty list, never null, and the rights lookup is skipped
		// entirely.
		List<IGTPAttributeType> res = new ArrayList<IGTPAttributeType>();

		// si la liste n'est ni null ni vide
		if (A3DUtils.listNotNullOrEmpty(lst)) {
			// on récupère la liste des actions réelles pour un gabarit d'attribut.
			Map<String, ObjActionRealIdsCont> hmActions = getBdcAdviser().getObjectsMapInfosWithFilteredActions(
					"GTP_ATT_TEMPLATE.");
			// On parcours la liste d'AttributeType reçu en paramètres.
			for (IGTPAttributeType current : lst) {
				// Si la liste des actions réelles contient l'identifiant de réal de l'attribut type.
				if (hmActions.containsKey("GTP_ATT_TEMPLATE_" + current.getId())) {
					// On ajoute l'attribut type à la liste
					res.add(current);
					// On copie la liste des actions réelles.
					((ObjGTPCore) current).copyListOfObjAction(hmActions, "GTP_ATT_TEMPLATE");
				}/*
				 * fin du if.
				 */
			}/*
			 * fin du for each.
			 */

			// On vide le liste des actions réelles.
			hmActions.clear();
		}/*
		 * fin du if.
		 */

		return res;
	}

	/**
	 * Filtre un ObjectType en fonction du filtre de l'utilisateur.
	 * 
	 * @param objType
	 *            : l'ObjectType à filtrer.
	 * @return l'ObjectType filtré.
	 */
	protected IGTPObjectType filterObjectType(IGTPObjectType objType) {

		// Returns null both when the input is null and when the user has no rights on it, so
		// callers cannot tell the two cases apart.
		IGTPObjectType res = null;
		// Si l'ObjectType est renseigné
		if (objType != null) {
			// On utilise la méthode de filtrage des listes.
			List<IGTPObjectType> tmp = new ArrayList<IGTPObjectType>();
			tmp.add(objType);
			tmp = filterObjectTypeList(tmp);
			// Si la liste n'est pas null ou vide
			res = A3DUtils.listNotNullOrEmpty(tmp) ? tmp.get(0) : null;
		}

		return res;
	}

	/**
	 * Filtre une liste d'ObjectType en fonction du filtre de l'utilisateur.
	 * 
	 * @param lst
	 *            : la liste d'ObjectType à filtrer.
	 * @return la liste d'ObjectType filtrée.
	 */
	protected List<IGTPObjectType> filterObjectTypeList(List<IGTPObjectType> lst) {

		// Map keys have the form "GTP_OBJ_TEMPLATE_" plus the id, with an underscore, while the
		// query prefix ends with a dot. For example, id 12 is looked up as "GTP_OBJ_TEMPLATE_12".
		List<IGTPObjectType> res = new ArrayList<IGTPObjectType>();

		// si la liste n'est ni null ni vide
		if (A3DUtils.listNotNullOrEmpty(lst)) {
			// on récupère la liste des actions réelles pour un gabarit d'object.
			Map<String, ObjActionRealIdsCont> hmActions = getBdcAdviser().getObjectsMapInfosWithFilteredActions(
					"GTP_OBJ_TEMPLATE.");
			// On parcours la liste d'Objetype reçu en paramètres.
			for (IGTPObjectType current : lst) {
				// Si la liste des actions réelles contient l'identifiant de réal de l'objet type.
				if (hmActions.containsKey("GTP_OBJ_TEMPLATE_" + current.getId())) {
					// On ajoute l'objet type à la liste
					res.add(current);
					// On copie la liste des actions réelles.
					((ObjGTPCore) current).copyListOfObjAction(hmActions, "GTP_OBJ_TEMPLATE");
				}/*
				 * fin du if.
				 */
			}/*
			 * fin du for each.
			 */

			// On vide le liste des actions réelles.
			hmActions.clear();
		}/*
		 * fin du if.
		 */

		return res;
	}

	/**
	 * Filtre un viewType en fonction du filtre de l'utilisateur.
	 * 
	 * @param viewType
	 *            : le viewType à filtrer.
	 * @return le viewType filtré.
	 */
	protected IGTPViewType filterViewType(IGTPViewType viewType) {

		// Same single-element pattern: null in or no rights both give null out.
		IGTPViewType res = null;
		// Si le viewType est renseigné
		if (viewType != null) {
			// On utilise la méthode de filtrage des listes.
			List<IGTPViewType> tmp = new ArrayList<IGTPViewType>();
			tmp.add(viewType);
			tmp = filterViewTypeList(tmp);
			// Si la liste n'est pas null ou vide
			if (A3DUtils.listNotNullOrEmpty(tmp))
				res = tmp.get(0);
		}

		return res;
	}

	/**
	 * Filtre une liste d'viewType en fonction du filtre de l'utilisateur.
	 * 
	 * @param lst
	 *            : la liste d'viewType à filtrer.
	 * @return la liste d'viewType filtrée.
	 */
	protected List<IGTPViewType> filterViewTypeList(List<IGTPViewType> lst) {

		// An accepted view type also gets its allowed actions copied onto it, so the object
		// returned is mutated by this call.
		List<IGTPViewType> res = new ArrayList<IGTPViewType>();

		// si la liste n'est ni null ni vide
		if (A3DUtils.listNotNullOrEmpty(lst)) {
			// on récupère la liste des actions réelles pour un gabarit de vue.
			Map<String, ObjActionRealIdsCont> hmActions = getBdcAdviser().getObjectsMapInfosWithFilteredActions(
					"GTP_VIEW_TEMPLATE.");
			// On parcours la liste de viewType reçu en paramètres.
			for (IGTPViewType current : lst) {
				// Si la liste des actions réelles contient l'identifiant de réal de la vue type.
				if (hmActions.containsKey("GTP_VIEW_TEMPLATE_" + current.getId())) {
					// On ajoute la vue type à la liste
					res.add(current);
					// On copie la liste des actions réelles.
					((ObjGTPCore) current).copyListOfObjAction(hmActions, "GTP_VIEW_TEMPLATE");
				}/*
				 * fin du if.
				 */
			}/*
			 * fin du for each.
			 */

			// On vide le liste des actions réelles.
			hmActions.clear();
		}/*
		 * fin du if.
		 */

		return res;
	}

	/**
	 * Filtre une workspace en fonction du filtre de l'utilisateur.
	 * 
	 * @param workspace
	 *            : le workspace à filtrer.
	 * @return le workspace filtré.
	 */
	protected IGTPWorkspace filterWorkspace(IGTPWorkspace workspace) {

		// Returns null when the workspace is null or when no "GTP_WORKSPACE_" plus id key is
		// present among the user's actions.
		IGTPWorkspace res = null;
		// Si le workspace est renseigné
		if (workspace != null) {
			// On utilise la méthode de filtrage des listes.
			List<IGTPWorkspace> tmp = new ArrayList<IGTPWorkspace>();
			tmp.add(workspace);
			tmp = filterWorkspaceList(tmp);
			// Si la liste n'est pas null ou vide
			if (A3DUtils.listNotNullOrEmpty(tmp))
				res = tmp.get(0);
		}

		return res;
	}

	/**
	 * Filtre une liste de workspace en fonction du filtre de l'utilisateur.
	 * 
	 * @param lst
	 *            : la liste de workspace à filtrer.
	 * @return la liste de workspace filtrée.
	 */
	protected List<IGTPWorkspace> filterWorkspaceList(List<IGTPWorkspace> lst) {

		// Input order is preserved for accepted workspaces. The action map is cleared after the
		// loop, once the copies are done.
		List<IGTPWorkspace> res = new ArrayList<IGTPWorkspace>();

		// si la liste n'est ni null ni vide
		if (A3DUtils.listNotNullOrEmpty(lst)) {
			// on récupère la liste des actions réelles pour un workspace.
			Map<String, ObjActionRealIdsCont> hmActions = getBdcAdviser().getObjectsMapInfosWithFilteredActions(
					"GTP_WORKSPACE.");
			// On parcours la liste de workspace reçu en paramètres.
			for (IGTPWorkspace current : lst) {
				// Si la liste des actions réelles contient l'identifiant de réal du workspace.
				if (hmActions.containsKey("GTP_WORKSPACE_" + current.getId())) {
					// On ajoute le workspace à la liste
					res.add(current);
					// On copie la liste des actions réelles.
					((ObjGTPCore) current).copyListOfObjAction(hmActions, "GTP_WORKSPACE");
				}/*
				 * fin du if.
				 */
			}/*
			 * fin du for each.
			 */

			// On vide le liste des actions réelles.
			hmActions.clear();
		}/*
		 * fin du if.
		 */

		return res;
	}

	/**
	 * Filtre une liste d'objet en fonction du filtre de l'utilisateur.
	 * 
	 * @param objList
	 *            : la liste d'objet à filtrer.
	 * @return la liste d'objet filtrée.
	 */
	protected List<IGTPObject> filterObjectList(List<IGTPObject> objList) {

		// objList must not be null, since it is iterated before any check. A null object type per
		// object is passed along to filterObjectTypeList.
		List<IGTPObject> res = new ArrayList<IGTPObject>();

		// On créé une liste d'ObjectType afin de lancer le filtrage par lot.
		List<IGTPObjectType> allOT = new ArrayList<IGTPObjectType>();

		// On parcours la listes d'objet reçu en paramètre :
		for (IGTPObject current : objList) {
			// On ajoute l'ObjectType de l'objet courant dans la liste.
			allOT.add(current.getTheObjectType());
		}/*
		 * fin du for each.
		 */

		// On filtre la liste d'ObjectType.
		allOT = filterObjectTypeList(allOT);
		// Si la liste d'ObjectType n'est pas null / vide :
		if (A3DUtils.listNotNullOrEmpty(allOT)) {
			// On parcours la liste d'objet reçu en paramètre.
			for (IGTPObject current : objList) {
				// Si l'ObjectType de l'objet est contenu dans la liste d'ObjectType filtrée.
				if (allOT.contains(current.getTheObjectType()))
					// On ajoute l'objet à la liste de résulat.
					res.add(current);
			}/*
			 * fin du for each.
			 */
		}/*
		 * fin du if.
		 */

		return res;
	}

	/**
	 * Filtre une liste d'objet en fonction du filtre de l'utilisateur.
	 * 
	 * @param mapObj
	 *            : la liste d'objet à filtrer.
	 * @return la liste d'objet filtrée.
	 */
	protected Map<String, IGTPObject> filterObjectMap(Map<String, IGTPObject> mapObj) {

		// Result is keyed by getId(), not by the original map keys. Objects that share an id keep
		// only the last one seen.
		Map<String, IGTPObject> res = new HashMap<String, IGTPObject>();

		// Si la liste d'objet n'est pas null / vide :
		if (A3DUtils.mapNotNullOrEmpty(mapObj)) {
			// On créé une liste d'objets afin de lancer le filtrage par lot.
			List<IGTPObject> allObj = new ArrayList<IGTPObject>();
			// On ajoute chaque objet de la map dans la liste globale.
			allObj.addAll(mapObj.values());
			// On filtre la liste d'objet.
			allObj = filterObjectList(allObj);
			// Si la liste d'objet filtrée n'est pas null / vide.
			if (A3DUtils.listNotNullOrEmpty(allObj)) {
				// On parcours la liste d'objets.
				for (IGTPObject current : allObj) {
					// On ajoute l'objet à la liste de résultat.
					res.put(current.getId(), current);
				}/*
				 * fin du for each.
				 */
			}/*
			 * fin du if.
			 */

		}/*
		 * fin du if.
		 */

		return res;
	}

	/**
	 * filtre un objet en fonction de son ObjectType et du filtre de droits.
	 * 
	 * @param obj
	 *            : l'objet à filtrer.
	 * @return l'objet filtré.
	 */
	protected IGTPObject filterObject(IGTPObject obj) {
		// Rights are decided by the object's type only, not by the object itself.
		return obj == null || filterObjectType(obj.getTheObjectType()) == null ? null : obj;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #filterWorkspaceList(List)
	 */
	@Override
	public List<IGTPWorkspace> getLstWorkspace() {
		// Only the workspaces the current user holds actions on are returned.
		return filterWorkspaceList(super.getLstWorkspace());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ObjGTPCore#copyListOfObjAction()
	 */
	@Override
	public IGTPRequest getRequest(String id) {
		// The rights check runs before the super lookup, so an unauthorized id never reaches the
		// base accessor. The result is null for both an unauthorized id and an unknown one.
		IGTPRequest res = null;
		// On récupère la liste des actions sur les objets de types requêtes.
		Set<ObjActionRealIdsCont> hmActions = getBdcAdviser().getObjectsInfosWithFilteredActions("GTP_REQUETE_V2.");
		// On récupère la liste des réal_id.
		Map<String, String> idList = getRealIdMap(hmActions);
		// Si la liste contient l'identifiant de la requête.
		if (idList.containsKey(id)) {
			// On récupère la requête via son accesseur classique.
			res = super.getRequest(id);

			// A request that is authorized but not found stays null, and no actions are copied.
			if (res != null)
				// On copie la liste des actions réelles dans la requête.
				((ObjGTPCore) res).copyListOfObjAction(hmActions, "GTP_REQUETE_V2");
		}
		// Cleared on every path once the copy is done.
		hmActions.clear();

		return res;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ObjGTPCore#copyListOfObjAction()
	 */
	@Override
	public IGTPView getView(String id) {
		// Unlike the type filters, this queries a set of real ids and matches the raw id, with no
		// prefix.
		IGTPView res = null;
		// On récupère la liste des actions sur les objets de types vues.
		Set<ObjActionRealIdsCont> hmActions = getBdcAdviser().getObjectsInfosWithFilteredActions("GTP_VIEW.");
		// On récupère la liste des réal_id.
		Map<String, String> idList = getRealIdMap(hmActions);
		// Si la liste contient l'identifiant de la vue.
		if (idList.containsKey(id)) {
			// On récupère la vue via son accesseur classique.
			res = super.getView(id);

			// On copie la liste des actions réelles dans la vue.
			if (res != null)
				((ObjGTPCore) res).copyListOfObjAction(hmActions, "GTP_VIEW");
		}
		hmActions.clear();

		return res;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #filterViewType(IGTPViewType)
	 */
	@Override
	public IGTPViewType getViewType(String id) {
		// Null when the view type is not found or the user has no rights on it.
		return filterViewType(super.getViewType(id));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #filterWorkspace(IGTPWorkspace)
	 */
	@Override
	public IGTPWorkspace getWorkspace(String id) {
		return filterWorkspace(super.getWorkspace(id));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #filterAttributeType(IGTPAttributeType)
	 */
	@Override
	public IGTPAttributeType getAttributeType(String id) {
		return filterAttributeType(super.getAttributeType(id));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #filterObjectType(IGTPObjectType)
	 */
	@Override
	public IGTPObjectType getA3DObjectType(String workspaceId, String id) {
		return filterObjectType(super.getA3DObjectType(workspaceId, id));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #filterAttributeType(IGTPAttributeType)
	 */
	@Override
	public IGTPAttributeType getA3DAttributeType(String workspaceId, String id) {
		return filterAttributeType(super.getA3DAttributeType(workspaceId, id));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #filterObjectType(IGTPObjectType)
	 */
	@Override
	public IGTPObjectType getObjectType(String id) {
		return filterObjectType(super.getObjectType(id));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ObjGTPCore#copyListOfObjAction()
	 */
	@Override
	public IGTPEReport getEReport(String id) {

		// The result is cast to GTPEReport rather than ObjGTPCore, so the base accessor must
		// return that class.
		Set<ObjActionRealIdsCont> hmActions = getBdcAdviser().getObjectsInfosWithFilteredActions("GTP_ETAT_V2.");
		// On récupère la liste des réal_id.
		Map<String, String> idList = getRealIdMap(hmActions);
		IGTPEReport res = null;
		// Si la liste contient l'identifiant de l'état.
		if (idList.containsKey(id)) {
			// On récupère l'état via son accesseur classique.
			res = super.getEReport(id);

			// On copie la liste des actions réelles dans l'état.
			if (res != null)
				((GTPEReport) res).copyListOfObjAction(hmActions, "GTP_ETAT_V2");

		}
		// Cleared whether or not the report was found.
		hmActions.clear();

		return res;
	}

	/**
	 * {@inheritDoc} Les objets non visibles sont enlevés.
	 * 
	 * @see #filterObjectMap(Map)
	 */
	@Override
	public Map<String, IGTPObject> getRelationContenu(String pereId, String relTypeId) {
		// Always returns a non-null map, empty when nothing is visible.
		return filterObjectMap(super.getRelationContenu(pereId, relTypeId));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #filterObjectMap(Map)
	 */
	@Override
	public Map<String, Map<String, IGTPObject>> getObjRelationContainers(Collection<String> lstContentId,
			Collection<String> lstRelTypeId) {
		// The outer keys are all kept, even when their filtered inner map ends up empty.
		Map<String, Map<String, IGTPObject>> res = new HashMap<String, Map<String, IGTPObject>>();

		// The super result must not be null, since its keySet is iterated right away.
		Map<String, Map<String, IGTPObject>> tmpMap = super.getObjRelationContainers(lstContentId, lstRelTypeId);

		for (String objId : tmpMap.keySet())
			res.put(objId, filterObjectMap(tmpMap.get(objId)));

		return res;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #filterObjectList(List)
	 */
	@Override
	public List<IGTPObject> getObjectList(Collection<String> idList) {
		// The super result must not be null, because filterObjectList iterates it without a check.
		return filterObjectList(super.getObjectList(idList));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #filterObjectMap(Map)
	 */
	@Override
	public Map<String, IGTPObject> getObjectMap(String otId, String catId, String attTypeId, String value) {
		return filterObjectMap(super.getObjectMap(otId, catId, attTypeId, value));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #filterWorkspace(IGTPWorkspace)
	 */
	@Override
	public IGTPWorkspace getWorkspaceWithName(String name) {
		return filterWorkspace(super.getWorkspaceWithName(name));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #filterAttributeTypeList(List)
	 */
	@Override
	public List<IGTPAttributeType> getAttributeTypeListForType(List<String> typeList, List<IGTPAttributeType> baseList) {
		// The base list result is filtered by attribute-template rights.
		return filterAttributeTypeList(super.getAttributeTypeListForType(typeList, baseList));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #filterAttributeType(IGTPAttributeType)
	 */

	@Override
	public IGTPAttributeType getAttributeTypeWithName(String workspaceId, String name) {
		return filterAttributeType(super.getAttributeTypeWithName(workspaceId, name));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #filterObjectType(IGTPObjectType)
	 */
	@Override
	public IGTPObjectType getObjectTypeWithName(String workspaceId, String name) {
		return filterObjectType(super.getObjectTypeWithName(workspaceId, name));
	}

	/**
	 * The object is visible only if the user holds rights on its object type.
	 */
	@Override
	public IGTPObject getFirstA3DGTPObject(IGTPWorkspace workspace, String a3dOTId) {
		IGTPObject res = super.getFirstA3DGTPObject(workspace, a3dOTId);
		return res != null ? (filterObjectType(res.getTheObjectType()) != null ? res : null) : null;
	}

	/**
	 * A relation type is visible only if its container object type passes the rights filter.
	 */
	@Override
	public IGTPRelationType getRelationType(String id) {
		IGTPRelationType res = super.getRelationType(id);
		return res == null ? null
				: (filterObjectType(res.getContainer()) != null ? res : null);
	}
}
