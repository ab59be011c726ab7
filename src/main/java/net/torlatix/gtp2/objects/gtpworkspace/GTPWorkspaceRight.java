/*
 * Workspace that exposes only the objects the current rights allow. Each list getter fetches an
 * action map or set for a template prefix from the BdC adviser and loads the list through the
 * parent on first use. It copies the action information onto the loaded objects and returns only
 * those whose prefixed id is a key of the map. Filtering runs on every call, while action copying
 * happens at first load and again in finalizeCacheRebuilt. Action maps are cleared once used.
 */
package net.torlatix.gtp2.objects.gtpworkspace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class GTPWorkspaceRight extends GTPWorkspace {
	private static final long serialVersionUID = 3359457830638111239L;

	public GTPWorkspaceRight() {
		super();
	}

	public GTPWorkspaceRight(String objectName) {
		super(objectName);
	}

	public GTPWorkspaceRight(ObjAction objBase) {
		super(objBase);
	}

	/**
	 * Renseigne le nom du workspace
	 * 
	 * @param name string containing the name of the Workspace
	 */
	@Override
	public void setName(String name) {
		super.setName(name);
		// A null or empty name leaves the BdC name unchanged. Otherwise a name built from the
		// GTP_WKSP prefix and the workspace name is applied when needed.
		if (A3DStringUtils.stringNotNullOrEmpty(name)) {
			String nName = A3DKnowledgeFactory.generateBDCName("GTP_WKSP", name);
			updateBdcNameIfNecessary(nName);
		}
	}
	
	/**
	 * Same BdC name update as setName, without changing the workspace name.
	 */
	public void setBdcNameFromOutside(String name) {
		if (A3DStringUtils.stringNotNullOrEmpty(name)) {
			String nName = A3DKnowledgeFactory.generateBDCName("GTP_WKSP", name);
			updateBdcNameIfNecessary(nName);
		}
	}
	
	
	/**
	 * Works on a copy of the input list, and a null idMap is replaced by a fresh lookup. Keys are
	 * the prefix plus the id; for example, id 12 matches "GTP_ATT_TEMPLATE_12". A null or empty
	 * list or map gives an empty result; otherwise the map passed in is cleared after filtering.
	 */
	protected List<IGTPAttributeType> filterAttributeTypeList(List<IGTPAttributeType> all, Map<String, ObjActionRealIdsCont> idMap) {
		List<IGTPAttributeType> lstTmp = (all != null ? new ArrayList<>(all) : new ArrayList<>());
		List<IGTPAttributeType> res = new ArrayList<>();
		if (idMap == null) {
			idMap = this.getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_ATT_TEMPLATE.");
		}
		if (A3DUtils.listNotNullOrEmpty(lstTmp) && A3DUtils.mapNotNullOrEmpty(idMap)) {
			for (IGTPAttributeType current : lstTmp) {
				if (idMap.containsKey("GTP_ATT_TEMPLATE_" + current.getId())) {
					res.add(current);
				}
			}
			idMap.clear();
		}		
		return res;
	}

	/**
	 * Same rule as the attribute filter with the GTP_OBJ_TEMPLATE prefix, but it iterates the
	 * input list directly.
	 */
	protected List<IGTPObjectType> filterObjectTypeList(List<IGTPObjectType> all, Map<String, ObjActionRealIdsCont> idMap) {
		List<IGTPObjectType> res = new ArrayList<>();
		if (idMap == null) {
			idMap = this.getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_OBJ_TEMPLATE.");
		}
		if (A3DUtils.listNotNullOrEmpty(all) && A3DUtils.mapNotNullOrEmpty(idMap)) {
			for (IGTPObjectType current : all) {
				if (idMap.containsKey("GTP_OBJ_TEMPLATE_" + current.getId())) {
					res.add(current);
				}
			}
			idMap.clear();
		}
		return res;
	}
	
	protected List<IGTPViewType> filterViewTypeList(List<IGTPViewType> all, Map<String, ObjActionRealIdsCont> idMap) {
		List<IGTPViewType> res = new ArrayList<>();
		if (idMap == null) {
			idMap = this.getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_VIEW_TEMPLATE.");
		}
		if (A3DUtils.listNotNullOrEmpty(all) && A3DUtils.mapNotNullOrEmpty(idMap)) {
			for (IGTPViewType current : all) {
				if (idMap.containsKey("GTP_VIEW_TEMPLATE_" + current.getId())) {
					res.add(current);
				}
			}
			idMap.clear();
		}
		return res;
	}

	/**
	 * Views are filtered per view type, because the rights on a view are read in the context of
	 * its view type.
	 */
	protected List<IGTPView> filterViewList(List<IGTPView> all) {
		List<IGTPView> res = new ArrayList<>();
		if (A3DUtils.listNotNullOrEmpty(all)) {
			// on vérifie la taille de la liste des vue types
			int nb = 0;
			String oldVTId = "";
			for (IGTPView current : all) {
				if (!oldVTId.equals(current.getViewTypeId())) {
					oldVTId = current.getViewTypeId();
					nb++;
				}
			}
			if (nb > 1) {
				// The result is unused; the call loads the view-type list and injects its actions
				// if that list is not yet loaded.
				this.getLstViewType();
			}
			
			Map<String, Map<String, ObjActionRealIdsCont>> mapActions = new HashMap<String, Map<String,ObjActionRealIdsCont>>();
			// The restoration point is restored after the loop, undoing the context changes made
			// for each view type.
			UUID identifier = this.getBdcAdviser().createRestorationPoint();
			String viewTypeId = null;
			for (IGTPView current : all) {
				// droits sur la vue type
				viewTypeId = current.getViewTypeId();
				// Each view type's action map is computed once. The context parts are saved,
				// switched to that view type, queried for GTP_VIEW actions, then rolled back.
				if (!mapActions.containsKey(viewTypeId)) {					
					this.getBdcAdviser().saveCurrentContexteParts();
					this.getBdcAdviser().updateCurrentContext((ObjAction) current.getViewType());
					mapActions.put(viewTypeId, this.getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_VIEW."));
					this.getBdcAdviser().rollBackCurrentContexteParts();
				}
				// Kept views receive their action information; current must be an ObjGTPCore, and
				// its view type an ObjAction, for the casts to succeed.
				if (mapActions.get(viewTypeId).containsKey("GTP_VIEW_" + current.getId())) {
					((ObjGTPCore) current).copyListOfObjAction(mapActions.get(viewTypeId), "GTP_VIEW");
					res.add(current);
				}
			}
			for (Map.Entry<String, Map<String, ObjActionRealIdsCont>> cMapEntry : mapActions.entrySet()) {
				cMapEntry.getValue().clear();
			}
			mapActions.clear();
			this.getBdcAdviser().restoreContext(identifier);
			
		}
		return res;
	}

	@Override
	public List<IGTPAttributeType> getLstAttributeType() {
		// Fetched before the lazy load so the same map serves both action injection and filtering.
		Map<String, ObjActionRealIdsCont> mapActions = this.getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_ATT_TEMPLATE.");
		if (this.lstAttributeType == null) {
			super.getLstAttributeType();
			// Actions are copied only when the parent has just loaded the list.
			if (this.lstAttributeType != null) {
				// c'est la première fois, donc on injecte les infos BdC de droits
				copyListOfObjAction(mapActions, this.lstAttributeType, "GTP_ATT_TEMPLATE");
			}
		}
		List<IGTPAttributeType> lstAtt = filterAttributeTypeList(this.lstAttributeType, mapActions);
		mapActions.clear();
		return lstAtt;
	}
	
	@Override
	public List<IGTPViewType> getLstViewType() {
		Map<String, ObjActionRealIdsCont> mapActions = this.getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_VIEW_TEMPLATE.");
		if (this.lstViewType == null) {
			super.getLstViewType();
			if (this.lstViewType != null) {
				copyListOfObjAction(mapActions, this.lstViewType, "GTP_VIEW_TEMPLATE");
			}
		}
		List<IGTPViewType> lstRes = filterViewTypeList(this.lstViewType, mapActions);
		mapActions.clear();
		return lstRes;
	}

	@Override
	public List<IGTPView> getLstView() {
		if (this.lstView == null) {
			super.getLstView();
		}
		// The list is loaded lazily, but rights are re-evaluated on every call.
		return filterViewList(this.lstView);
	}
	
	@Override
	public List<IGTPRequest> getLstRequest() {
		// Requests are loaded from the parent by real id and are not kept in a field here. Null,
		// not an empty list, is returned when no id is allowed.
		Set<ObjActionRealIdsCont> hmActions = this.getBdcAdviser().getObjectsInfosWithFilteredActions("GTP_REQUETE_V2.");
		Map<String, String> idList = this.getRealIdMap(hmActions);
		List<IGTPRequest> res = null;
		if (!idList.isEmpty()) {
			res = super.getLstRequest(idList);
			copyListOfObjAction(hmActions, res, "GTP_REQUETE_V2");
		}
		hmActions.clear();
		return res;
	}
	
	@Override
	public List<IGTPEReport> getLstEReport() {
		// Stores the result in the field, resetting it to null when no report id is allowed.
		Set<ObjActionRealIdsCont> hmActions = this.getBdcAdviser().getObjectsInfosWithFilteredActions("GTP_ETAT_V2.");
		Map<String, String> idList = this.getRealIdMap(hmActions);
		if (!idList.isEmpty()) {
			this.setLstEReport(super.getLstEReport(idList));
			copyListOfObjAction(hmActions, this.lstEReport, "GTP_ETAT_V2");
		} else {
			this.setLstEReport(null);
		}
		hmActions.clear();		
		return this.lstEReport;
	}

	@Override
	public List<IGTPObjectType> getLstObjectType() {
		Map<String, ObjActionRealIdsCont> mapActions = this.getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_OBJ_TEMPLATE.");
		if (this.lstObjectType == null) {
			super.getLstObjectType();
			if (this.lstObjectType != null) {
				copyListOfObjAction(mapActions, this.lstObjectType, "GTP_OBJ_TEMPLATE");
			}
		}
		List<IGTPObjectType> lstObjType = filterObjectTypeList(this.lstObjectType, mapActions);
		mapActions.clear();
		return lstObjType;
	}

	/**
	 * Re-injects the current actions into each template list already loaded; lists still null stay
	 * unloaded.
	 */
	@Override
	public void finalizeCacheRebuilt() {
		// mise à jour des actions sur les vues types
		if (this.lstViewType != null) {
			Map<String, ObjActionRealIdsCont> mapActions = this.getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_VIEW_TEMPLATE.");
			copyListOfObjAction(mapActions, this.lstViewType, "GTP_VIEW_TEMPLATE");
		}
		// mise à jour des actions sur les types d'objet
		if (this.lstObjectType != null) {
			Map<String, ObjActionRealIdsCont> mapActions = this.getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_OBJ_TEMPLATE.");
			copyListOfObjAction(mapActions, this.lstObjectType, "GTP_OBJ_TEMPLATE");
		}
		// mise à jour des actions sur les types d'attribut
		if (this.lstAttributeType != null) {
			Map<String, ObjActionRealIdsCont> mapActions = this.getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_ATT_TEMPLATE.");
			copyListOfObjAction(mapActions, this.lstAttributeType, "GTP_ATT_TEMPLATE");
		}
	}

	@Override
	public boolean delete() {
		boolean res = super.delete();
		// The workspace's own action is removed only after the parent deletion succeeded.
		if (res) {
			// on supprime l'action liée au workspace
			this.getBdcFactory().removeActionWithElement(this);
		}
		return res;
	}
	
	@Override
	public String save(String userId) {
		// Read before saving so it reflects the state prior to super.save.
		boolean isNew = this.isNew();
		String res = super.save(userId);
		if (res == null) {
			// The reload happens only when super.save returned null and the workspace was new.
			if (isNew) {
				// il faut recharger les infos du workspace
				this.getBdcAdviser().reloadBdcDataFromBdd();
			}
		} 
		return res;
	}

	@Override
	public IGTPAttributeType getA3DAttributeType(String id) {
		// An attribute type found by the parent is still returned as null unless its id is a key
		// in the real-id map built from the GTP_ATT_TEMPLATE actions.
		IGTPAttributeType res = super.getA3DAttributeType(id);
		if (res != null) {
			Set<ObjActionRealIdsCont> hmActions = this.getBdcAdviser().getObjectsInfosWithFilteredActions("GTP_ATT_TEMPLATE.");
			Map<String, String> idList = this.getRealIdMap(hmActions);
			if (idList.isEmpty() || !idList.containsKey(res.getId())) {
				res = null;
			}
			hmActions.clear();
		}
		return res;
	}
}
