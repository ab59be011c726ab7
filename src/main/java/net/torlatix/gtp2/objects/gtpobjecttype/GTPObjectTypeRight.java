package net.torlatix.gtp2.objects.gtpobjecttype;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.w3c.dom.NodeList;

/**
 * Object type whose composition and relation maps are narrowed to the elements the current user
 * holds an action on in the knowledge base.
 */
public class GTPObjectTypeRight extends GTPObjectType {
	
	private static final long serialVersionUID = 5696471177027681278L;
	public GTPObjectTypeRight() {	super();		}
	public GTPObjectTypeRight(String objectName) {	super(objectName);		}
	public GTPObjectTypeRight(ObjAction objBase) {		super(objBase);		}
	
	
	@Override
	public void setName(String name) {
		super.setName(name);
		if (A3DStringUtils.stringNotNullOrEmpty(name)) {
			// The derived name is built from the prefix, the name and the object id, and is
			// only recomputed when the new name is non-empty.
			String nName=A3DKnowledgeFactory.generateBDCName("GTP_OT",this.name,getId());
			updateBdcNameIfNecessary(nName);
		}
	}
		
	@Override
	public boolean delete() {
		// The knowledge-base actions tied to this type are removed only when the parent delete
		// reports success.
		boolean res=super.delete();
		if (res) {
			getBdcFactory().removeActionWithElement(this);
		}
		return res;
	}
	
	@Override
	public LinkedHashMap<String, List<IGTPAttributeType>> getComposition() {
		if (mapAttributeType==null) {
			super.getComposition();
		}
		//keeping in memory the current context.
		IA3DBdcAdviser a3dKnowledgeAdviser=A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
		// The adviser context is changed below to read actions for this object, so the previous
		// context is saved first and restored before returning.
		UUID saveContext = a3dKnowledgeAdviser.createRestorationPoint();
		//Positionnement sur un tag de recherche pour recuperer toutes les infos d'actions
		a3dKnowledgeAdviser.updateCurrentContext(this);
		// Keys of this map take the form "GTP_ATT_TEMPLATE_" plus an attribute id, which is what
		// filterAttributeTypeMap looks up.
		Map<String,ObjActionRealIdsCont> hmActions=getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_ATT_TEMPLATE.");
		//test for action on each loaded attribut (just in case of, for exemple virtual object id must be set)
		if (mapAttributeType!=null) {
			for(Map.Entry<String, List<IGTPAttributeType>> currCat : mapAttributeType.entrySet()) {
				copyListOfObjAction(hmActions, currCat.getValue(), 
									"GTP_ATT_TEMPLATE");
			}			
		}
		//correction of the map if an attribute type do not have right on action
		//Possible via an interface, manage this case
		LinkedHashMap<String, List<IGTPAttributeType>> res=filterAttributeTypeMap(super.getComposition(), hmActions);
		//dereferencement objets equivalent methode clean de limportfactory
		hmActions.clear();
		//same here
		a3dKnowledgeAdviser.restoreContext(saveContext);
		return res;		
	}
	
	

	/**
	 * Returns a new map and never changes the input; if either map is null or empty the result is
	 * empty, so no action at all means no visible attribute.
	 */
	protected LinkedHashMap<String, List<IGTPAttributeType>> filterAttributeTypeMap( LinkedHashMap<String, 
												List<IGTPAttributeType>> map, Map<String, ObjActionRealIdsCont> actionMap){
		LinkedHashMap<String, List<IGTPAttributeType>> res=new LinkedHashMap<String, List<IGTPAttributeType>>();
		if (A3DUtils.mapNotNullOrEmpty(map)&&A3DUtils.mapNotNullOrEmpty(actionMap)) {
			for(Map.Entry<String, List<IGTPAttributeType>> currentCat : map.entrySet()) {
				//Test de lien avec la catégorie
				for(IGTPAttributeType att:currentCat.getValue()) {
					if (actionMap.containsKey("GTP_ATT_TEMPLATE"+"_"+att.getId())) {
						if (!res.containsKey(currentCat.getKey())) {
							res.put(currentCat.getKey(), new ArrayList<IGTPAttributeType>());
						}
						res.get(currentCat.getKey()).add(att);
					}
				}
			}
		}
		return res;
	}
		
	@Override
	public  Map<String, IGTPRelationType> getContainerRelationTypeMap() {
		return filterRelationTypeMap(super.getContainerRelationTypeMap());
	}
	
	protected Map<String, IGTPRelationType> filterRelationTypeMap(Map<String, IGTPRelationType> map){
		Map<String, IGTPRelationType> res=null;
		if (map!=null) {
			// This is fetched once per call, so every relation in the map is checked against the
			// same set of actions.
			Map<String,ObjActionRealIdsCont> hmActions=getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_OBJ_TEMPLATE.");
			res=new LinkedHashMap<String, IGTPRelationType>();
			for(IGTPRelationType relType: map.values()) {
				// Relations are filtered on the container's id even when called for content
				// relations, and a relation with an empty content map is dropped too.
				if (hmActions.containsKey("GTP_OBJ_TEMPLATE"+"_"+relType.getContainer().getId())) {
					if (A3DUtils.mapNotNullOrEmpty(relType.getContentMap())) {
						res.put(relType.getId(), relType);
						
						((ObjGTPCore)relType.getContainer()).copyListOfObjAction(hmActions,"GTP_OBJ_TEMPLATE");
					}
				}
			}
			//dereferencement objets equivalent methode clean de limportfactory
			hmActions.clear();
		}
		// Null when the input map is null, otherwise a new, possibly empty, map in the input's
		// order.
		return res;
	}
	
	
	@Override
	public Map<String, IGTPRelationType> getContentRelationTypeMap() {
		return filterRelationTypeMap(super.getContentRelationTypeMap());
	}
	
	
	@Override
	public Map<String, Collection<String>> save(String userId) {
		// Read before super.save, which may change the new-object state.
		boolean isNew=isNew();
		Map<String, Collection<String>> res = super.save(userId);
		// An empty or null result from super.save means success; rights are only set up in that
		// case.
		if(!A3DUtils.mapNotNullOrEmpty(res)) {
			String nName=A3DKnowledgeFactory.generateBDCName("GTP_OT",name,getId());
			//etablissement des droits seulement lors de la creation
			if (isNew) {
				IGTPWorkspace cWorkspace=GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(getWorkspaceId());
				setGenericItemName(nName);
				A3DKnowledgeFactory.getA3DKnowledgeFactory().createWorkspaceRegistredRightsLinkedToObject( this,
																										   "GTP_OBJ_TEMPLATE",getId(),
									                                                           (ObjAction)cWorkspace);
			}
		}
		return res;
	}

	@Override
	public void initiateComposition(NodeList lstNode) {
		super.initiateComposition(lstNode);
		//test for action on each loaded attribut (just in case of, for exemple virtual object id must be set)
		if (mapAttributeType!=null) {
			// One action set is reused for all categories and cleared afterwards.
			Set<ObjActionRealIdsCont> hmActions=getBdcAdviser().getObjectsInfosWithFilteredActions("GTP_ATT_TEMPLATE.");
			for(Map.Entry<String, List<IGTPAttributeType>> currCat : mapAttributeType.entrySet()) {
				copyListOfObjAction(hmActions, currCat.getValue(), 
									"GTP_ATT_TEMPLATE");
			}
			hmActions.clear();
		}
	}
	
	
	
}
