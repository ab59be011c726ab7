/*
 * Rights-aware group whose map read keeps only the relation types whose container template appears
 * in the action map from the BDC adviser. For each kept type, it copies those actions onto the
 * container. It returns null while the map is still null.
 */
package net.torlatix.gtp2.objects.gtprelationtypegroup;

import java.util.LinkedHashMap;
import java.util.Map;

import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.objects.ObjGTPCore;

public class GTPRelationTypeGroupRight extends GTPRelationTypeGroup {
	private static final long serialVersionUID = 7016711854424516016L;

	public GTPRelationTypeGroupRight(){
		super();
	}

	public GTPRelationTypeGroupRight(String objectName){
		super(objectName);
	}

	public GTPRelationTypeGroupRight(ObjAction objBase){
		super(objBase);
	}
	
	@Override
	public Map<String, IGTPRelationType> getRelationTypeMap() {
		Map<String, IGTPRelationType> res = null;
		// Called only for its loading side effect; the returned copy is discarded and the field is
		// read directly.
		super.getRelationTypeMap();
		if(this.relationTypeMap != null){
			Map<String, ObjActionRealIdsCont> hmActions = getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_OBJ_TEMPLATE.");
			res = new LinkedHashMap<String, IGTPRelationType>();
			for(IGTPRelationType relType : this.relationTypeMap.values()){
				// The key is "GTP_OBJ_TEMPLATE_" followed by the container id; relation types
				// without a container are left out.
				if((relType.getContainer() != null)&&(hmActions.containsKey("GTP_OBJ_TEMPLATE_"+relType.getContainer().getId()))){
					res.put(relType.getId(), relType);
					((ObjGTPCore)relType.getContainer()).copyListOfObjAction(hmActions, "GTP_OBJ_TEMPLATE");
				}
			}
			// The action map is cleared once every kept container has copied from it.
			hmActions.clear();
		}
		return res;
	}
}
