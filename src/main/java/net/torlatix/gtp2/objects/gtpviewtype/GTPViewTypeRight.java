/*
 * View type that filters what it returns by the actions the knowledge-base adviser grants and
 * keeps its rights entries in step on save and delete. Views are kept when the action map has
 * "GTP_VIEW_" plus their id, and object types, hierarchy nodes and root view nodes when it has
 * "GTP_OBJ_TEMPLATE_" plus the object type id. Two methods switch the adviser context to this view
 * type around their lookup and then restore it.
 */
package net.torlatix.gtp2.objects.gtpviewtype;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.A3DUtils;

public class GTPViewTypeRight extends GTPViewType {

	private static final long serialVersionUID = -2988413331343451406L;

	public GTPViewTypeRight() {
		super();
	}

	public GTPViewTypeRight(String objectName) {
		super(objectName);
	}
	
	public GTPViewTypeRight(ObjAction objBase) {
		super(objBase);
	}

	@Override
	public void setName(String name) {
		super.setName(name);
	}
	
	@Override
	public Map<String, Collection<String>> delete() {
		// Rights entries are removed only when the parent delete returned no entries.
		Map<String,Collection<String>> res = super.delete();
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			getBdcFactory().removeActionWithElement(this);			
		}
		
		return res;
	}
	

	@Override
	public List<IGTPView> getLstView() {
		Map<String, ObjActionRealIdsCont> mapActions = getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_VIEW.");
		List<IGTPView> res = new ArrayList<IGTPView>();
		// Loads the view list through the parent only on first use.
		if(lstView == null){
			super.getLstView();
		}
		if(lstView != null){
			for(IGTPView current : lstView){
				// A view with id 42 stays only if the map has the key "GTP_VIEW_42"; its granted
				// actions are then copied onto it.
				if(mapActions.containsKey("GTP_VIEW_" + current.getId())){
					((ObjGTPCore)current).copyListOfObjAction(mapActions, "GTP_VIEW");
					res.add(current);
				}
			}
		}
		// Cleared after use; the returned list holds the kept views.
		mapActions.clear();
		return res;
	}

	@Override
	public List<IGTPViewTypeNode> getHierarchy()  {
		List<IGTPViewTypeNode> res = new ArrayList<IGTPViewTypeNode>();
		// Returns an empty list when the parent hierarchy is empty or no object template actions
		// are granted.
		List<IGTPViewTypeNode> tmp = super.getHierarchy();
		if(A3DUtils.listNotNullOrEmpty(tmp)){
			Map<String, ObjActionRealIdsCont> mapActions = getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_OBJ_TEMPLATE.");
			if(A3DUtils.mapNotNullOrEmpty(mapActions)){
				for(IGTPViewTypeNode current : tmp){
					// Actions are copied onto each node's content before the access test, so nodes
					// that are then skipped also receive them.
					current.getContenu().copyListOfObjAction(mapActions, "GTP_OBJ_TEMPLATE");
					if(mapActions.containsKey("GTP_OBJ_TEMPLATE_" + current.getContenu().getId())){
						res.add(current);
					}
				}
				mapActions.clear();				
			}
		}
		return res;
	}

	@Override
	public Map<String, Collection<String>> save(String userId) {
		boolean isNew = this.isNew();
		Map<String,Collection<String>> res = super.save(userId);
		if(!A3DUtils.mapNotNullOrEmpty(res)){	
			// Name uses the workspace id, unlike the view, which uses its view type id.
			String nName = A3DKnowledgeFactory.generateBDCName("GTP_VT", this.name, this.getWorkspaceId());
			if(isNew){
				IGTPWorkspace cWorkspace = GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(this.getWorkspaceId());
				this.setGenericItemName(nName);
				A3DKnowledgeFactory.getA3DKnowledgeFactory().createWorkspaceRegistredRightsLinkedToObject(this, "GTP_VIEW_TEMPLATE", getId(), (ObjAction)cWorkspace);			
			}else{
				updateBdcNameIfNecessary(nName);
			}
		}
		return res;
	}

	@Override
	public List<IGTPObjectType> getLstRootObjectType() {
		List<IGTPObjectType> res = new ArrayList<IGTPObjectType>();
		List<IGTPObjectType> tmp = super.getLstRootObjectType();
		if(A3DUtils.listNotNullOrEmpty(tmp)){
			// Yields an empty list when no object template actions are granted.
			Map<String, ObjActionRealIdsCont> mapActions = getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_OBJ_TEMPLATE.");
			if(A3DUtils.mapNotNullOrEmpty(mapActions)){
				for(IGTPObjectType current : tmp){
					if(mapActions.containsKey("GTP_OBJ_TEMPLATE_" + current.getId())){
						res.add(current);
					}
				}
			}
			mapActions.clear();
		}
		return res;
	}

	@Override
	public List<IGTPViewNode> getLstViewRootNodes(IGTPView view) {
		List<IGTPViewNode> res = super.getLstViewRootNodes(view);
		// Null or empty parent results are returned unchanged.
		if(!A3DUtils.collectionNotNullOrEmpty(res)){
			return res;
		}
		List<IGTPViewNode> toRemove = new ArrayList<IGTPViewNode>();
		List<IGTPObjectType> lstAuthObjType = getLstRootObjectType();
		for(IGTPViewNode cNode : res){
			// Uses contains, so a node stays when its content equals an authorized root object
			// type.
			if(!lstAuthObjType.contains(cNode.getContenu())){
				toRemove.add(cNode);
			}
		}
		res.removeAll(toRemove);
		toRemove.clear();
		lstAuthObjType.clear();
		return res;
	}

	@Override
	public Map<String, IGTPViewTypeNode> getObjectTypeViewTypeNodeMap(IGTPObjectType ot) {
		IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
		// Saves the adviser context, then switches it to this view type so the access check runs
		// against it.
		a3dKnowledgeAdviser.createRestorationPoint(); 

		a3dKnowledgeAdviser.updateCurrentContext(this);
		Map<String, ObjActionRealIdsCont> mapActions = getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_OBJ_TEMPLATE.");
		boolean otAccess = mapActions.containsKey("GTP_OBJ_TEMPLATE_" + ot.getId());
		// Context is rolled back before the parent call, so that call runs in the caller's
		// context.
		a3dKnowledgeAdviser.rollBackCurrentContexteParts();
		mapActions.clear();

		// Without access to the object type an empty map is returned, not null.
		return otAccess ? super.getObjectTypeViewTypeNodeMap(ot) : new HashMap<String, IGTPViewTypeNode>();
	}

	@Override
	public Map<String, IGTPObjectType> getObjectTypeMapInViewTypeNodeHierachy(Map<String, IGTPViewTypeNode> mapNode) {
		IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
		// Restore point kept so the context can be reset after the parent lookup.
		UUID restorePoint = a3dKnowledgeAdviser.createRestorationPoint();

		a3dKnowledgeAdviser.updateCurrentContext(this);
		// Parent lookup runs while the adviser context is set to this view type.
		Map<String, IGTPObjectType> res = super.getObjectTypeMapInViewTypeNodeHierachy(mapNode);
		a3dKnowledgeAdviser.restoreContext(restorePoint);

		return res;
	}

}
