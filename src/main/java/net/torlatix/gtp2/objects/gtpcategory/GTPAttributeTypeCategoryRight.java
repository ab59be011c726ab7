/*
 * Restricts a category's members to the attribute types the current user has actions on, copying
 * those actions onto each kept member.
 */
package net.torlatix.gtp2.objects.gtpcategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DUtils;

/**
 * Gestion des catégories d'attribute type limitées par les droits.
 */
public class GTPAttributeTypeCategoryRight extends GTPAttributeTypeCategory {

	private static final long serialVersionUID = 1L;

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public List<IGTPAttributeType> getLstAttributeType() {
		List<IGTPAttributeType> res = new ArrayList<IGTPAttributeType>();
		List<IGTPAttributeType> tmp = super.getLstAttributeType();
		if (A3DUtils.listNotNullOrEmpty(tmp)) {
			// Member id 7 is kept only if the map has the key "GTP_ATT_TEMPLATE_7", and it then
			// receives its actions from the map. An empty action map leaves the result empty.
			Map<String, ObjActionRealIdsCont> mapActions = getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_ATT_TEMPLATE.");
			if (A3DUtils.mapNotNullOrEmpty(mapActions)) {
				for (IGTPAttributeType att : tmp) {
					if (mapActions.containsKey("GTP_ATT_TEMPLATE_" + att.getId())) {
						((ObjGTPCore)att).copyListOfObjAction(mapActions, "GTP_ATT_TEMPLATE");
						res.add(att);
					}
				}
			}
			// The action map is emptied after filtering; only the kept members hold the copied
			// actions.
			mapActions.clear();
		}
		return res;
	}

}
