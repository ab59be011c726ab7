/*
 * Limits the parent's object-type list to entries with a matching key in the action map from
 * getBdcAdviser(), fetched with the object-template filter. It then copies those actions onto the
 * kept entries.
 */
package net.torlatix.gtp2.objects.gtpcategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;

public class GTPObjectTypeCategoryRight extends GTPObjectTypeCategory {

    private static final long serialVersionUID = 1L;

    @Override
    public List<IGTPObjectType> getLstObjectType() {
        List<IGTPObjectType> res = new ArrayList<>();
        List<IGTPObjectType> tmp = super.getLstObjectType();
        if (A3DUtils.listNotNullOrEmpty(tmp)) {
            Map<String, ObjActionRealIdsCont> hmActions = getBdcAdviser().getObjectsMapInfosWithFilteredActions(
                    "GTP_OBJ_TEMPLATE.");
            for (IGTPObjectType obj : tmp) {
                // An object type with id "8" is kept only if the map has the key
                // "GTP_OBJ_TEMPLATE_8".
                if (hmActions.containsKey("GTP_OBJ_TEMPLATE_" + obj.getId())) {
                    res.add(obj);
                }
            }
            if (A3DUtils.listNotNullOrEmpty(res)) {
                // Runs only when at least one entry was kept.
                this.copyListOfObjAction(hmActions, res, "GTP_OBJ_TEMPLATE");
            }
            // The action map is cleared once used.
            hmActions.clear();
        }
        return res;
    }

}
