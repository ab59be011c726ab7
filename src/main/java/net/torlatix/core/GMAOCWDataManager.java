/*
 * Serves the contract-and-warranty module's read queries: its configuration object, coordinator
 * and provider maps, the object types allowed on several relation types, mail attribute lists, and
 * contract and warranty lookups. Most methods resolve a type or relation id in the workspace
 * through the shared core and return null when it is absent. The single instance comes from
 * getGMAOCWDataManager and is created on the first call.
 */
package net.torlatix.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

import org.w3c.dom.NodeList;



public class GMAOCWDataManager extends GMAODataManager {

    protected static GMAOCWDataManager cwDataManager = null;

    protected static GMAOCWDataManager getGMAOCWDataManager() {
        if (cwDataManager == null) {
            cwDataManager = new GMAOCWDataManager();
        }
        return cwDataManager;
    }

    public ContractWarrantyConfiguration getContractWarrantyConfiguration(String workspaceId) {
        // The cast assumes the inherited configuration lookup returns this class; any other object
        // raises ClassCastException.
        return (ContractWarrantyConfiguration) getConfigurationObject(workspaceId);
    }

    @Override
    protected String getConfigurationObjectTypeA3DId() {
        return "411";
    }

    @Override
    public void loadCoordinatorMap(UserAccount account) {
        // The returned map is discarded; only the call on the account has an effect here.
        account.getLinkedCWCoordinatorMap();
    }

    public Map<String, GMAOObject> getContractCoordinatorMap(IGTPView view) {
        return getCoordinatorMap(view, "416");
    }

    public Map<String, GMAOObject> getProviderMap(IGTPView view) {
        return core.getGMAOObjectMap(view, "417");
    }

    public Map<String, IGTPObjectType> getContractCoordinatorAuthorizedPlaces(String workspaceId) {
        // Returns the object types allowed as content of the coordinator-perimeter relation, or
        // null when the workspace lacks that relation type.
        Map<String, IGTPObjectType> res = null;
        IGTPRelationType rt = core.getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_CONTRACT_COORDINATOR_PERIMETER_CONTAIN_PLACE_A3D_ID);
        if (rt != null) {
            res = rt.getContentMap();
        }
        return res;
    }

    public List<IGTPEnumValue> getAllContractDomain(String workspaceId) {
        IGTPAttributeType attType = core.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_DI_DOMAIN);
        // Null when the attribute type is missing; otherwise the enum values of its constraint.
        return (attType != null) ? attType.getConstraint().getLstEnumValue() : null;
    }

    public NodeList getContractsAttributesListForMail(List<String> idList) {
        // The five arrays are parallel: index i of each describes the same requested attribute
        // (category, attribute, return flag, result tag, join flag), so they must keep equal
        // lengths.
        String[] tabCat = new String[]{A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID};
        String[] tabAtt = new String[]{"348"};
        String[] tabRet = new String[]{"0"};
        // The tag is "B" + category + "_" + attribute, the same pattern as the literal tags below
        // (category "2", attribute "13" gives "B2_13").
        String[] tabTag = new String[]{"B" + A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "348"};
        String[] tabJoin = new String[]{"1"};
        return getGMAOFacade().getObjectListA3DAttributeList("419", idList, tabCat, tabAtt, tabRet, tabTag, tabJoin);
    }

    public NodeList getMaintenanceAlertAttributesListForMail(List<String> idList) {
        String[] tabCat = new String[]{"2", "2"};
        String[] tabAtt = new String[]{"13", "6"};
        String[] tabRet = new String[]{"0", "0"};
        String[] tabTag = new String[]{"B2_13", "B2_6"};
        String[] tabJoin = new String[]{"0", "0"};
        return getGMAOFacade().getObjectListA3DAttributeList("1", idList, tabCat, tabAtt, tabRet, tabTag, tabJoin);
    }

    public NodeList getRappelAlertAttributesListForMail(List<String> idList) {

        String[] tabCat = new String[]{"2", "2"};
        String[] tabAtt = new String[]{"13", "6"};
        String[] tabRet = new String[]{"0", "0"};
        String[] tabTag = new String[]{"B2_13", "B2_6"};
        String[] tabJoin = new String[]{"0", "0"};
        return getGMAOFacade().getObjectListA3DAttributeList("454", idList, tabCat, tabAtt, tabRet, tabTag, tabJoin);
    }

    public NodeList getTermAlertAttributesListForMail(List<String> idList) {
        String[] tabCat = new String[]{"2", "2", "2"};
        String[] tabAtt = new String[]{"13", "6", "379"};
        // Unlike the first two attributes, the third is requested with return flag "1".
        String[] tabRet = new String[]{"0", "0", "1"};
        String[] tabTag = new String[]{"B2_13", "B2_6", "B2_379"};
        String[] tabJoin = new String[]{"0", "0", "0"};
        return getGMAOFacade().getObjectListA3DAttributeList("431", idList, tabCat, tabAtt, tabRet, tabTag, tabJoin);
    }

    public Map<String, Contract> getContractMap(IGTPViewType viewType, IGTPView view, List<IGTPObject> placeList,
            String filter, int recordStart, int recordEnd) {

        // Never null: if no valid path exists, an empty map is returned.
        Map<String, Contract> res = new HashMap<String, Contract>();
        List<IGTPQuickSearchPath> pathList = core.getAllValidPaths(viewType, view, "419");
        if (A3DUtils.listNotNullOrEmpty(pathList)) {
            GMAOObject obj = null;
            for (IGTPQuickSearchPath path : pathList) {
                // Each path's last node is the contract. Several paths ending at the same contract
                // collapse to one entry keyed by object id, and a wrapper that is not a Contract
                // fails the cast.
                obj = core.getGMAOObject(path.getLastObjectNode().getId());
                res.put(obj.getObjectId(), (Contract) obj);
            }
        }
        return res;
    }

    public Map<String, GMAOObject> getWarrantyMap(IGTPObject obj) {
        // Stays null when obj is null, the relation type is missing, or obj has no relations of
        // that type, so callers must check for null as well as for an empty map.
        Map<String, GMAOObject> res = null;
        if (obj != null) {
            IGTPRelationType rt = core.getA3DRelationType(obj.getWorkspaceId(), A3DFixedConstants.A3D_REL_WARRANTY_CONCERN_A3D_ID);
            if (rt != null) {
                Map<String, IGTPRelation> mapRel = obj.getContentRelationMap(rt);
                if (A3DUtils.mapNotNullOrEmpty(mapRel)) {
                    GMAOObject warr = null;
                    res = new HashMap<String, GMAOObject>();
                    for (IGTPRelation rel : mapRel.values()) {
                        // The warranty is the container side of each relation in which obj is the
                        // content.
                        warr = core.getGMAOObject(rel.getContainer());
                        res.put(warr.getObjectId(), warr);
                    }
                }
            }
        }
        return res;
    }

    public Map<String, IGTPObjectType> getRattachmentObjType(String workspaceId) {
        Map<String, IGTPObjectType> res = null;
        IGTPRelationType rt = core.getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_CONTRAT_RATTACHED_A3D_ID);
        if (rt != null) {
            res = rt.getContentMap();
        }
        return res;
    }

    @Override
    public Map<String, String> getA3DIdModuleUsedObjectTypeList() {
        // Extends the parent's map in place, so the map returned by super must be mutable; each
        // key equals its value.
        Map<String, String> res = super.getA3DIdModuleUsedObjectTypeList();
        res.put("411", "411");
        res.put("419", "419");
        res.put("416", "416");
        res.put("418", "418");
        res.put("412", "412");
        res.put("421", "421");
        res.put("417", "417");
        res.put("1", "1");
        res.put("454", "454");
        return res;
    }

    public Map<String, GMAOObject> getMaintenancePlanCoordinatorMap(IGTPView view) {
        // Shares getCoordinatorMap with the contract coordinator map, passing a different object
        // type id.
        return getCoordinatorMap(view, A3DFixedConstants.A3D_OBJ_MAINTENANCE_PLAN_COORDINATOR_A3D_ID);
    }

    public Map<String, IGTPObjectType> getMaintenancePlanCoordinatorAuthorizedPlaces(String workspaceId) {
        // Same lookup as the contract coordinator places, using the maintenance-plan perimeter
        // relation.
        Map<String, IGTPObjectType> res = null;
        IGTPRelationType rt = core.getA3DRelationType(workspaceId, A3DFixedConstants.A3D_REL_MAINTENANCE_PLAN_COORDINATOR_PERIMETER_CONTAIN_PLACE_A3D_ID);
        if (rt != null) {
            res = rt.getContentMap();
        }
        return res;
    }

}
