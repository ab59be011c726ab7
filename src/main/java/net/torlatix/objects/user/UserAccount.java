/*
 * Represents a user account as a GMAOObject and reads its identity fields from the identity
 * attribute category. It collects the objects this account manages by reading its relation
 * contents, then keeps only those that pass an archived-state filter and, when places are given,
 * lie on a quick-search path through one of those places. The visit query goes further and wires
 * visits, campaign perimeters, campaigns and places to one another across two rounds of quick
 * searches. The subscription perimeter map is loaded lazily, saved inside a transaction together
 * with the account, and cleared by clean() along with the work-map cache.
 */
package net.torlatix.objects.user;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ad.objects.campain.AuditDiagnosticCampain;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.core.GMAOADDataManager;
import net.torlatix.core.GMAOCWDataManager;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.cw.objects.coordinator.ContractCoordinator;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.utils.GMAOUtils;

/**
 * Holds per-instance caches (dtMap, subscription perimeters) that persist across calls until
 * clean() or resetDIMap() drops them.
 */
public class UserAccount extends GMAOObject {

    /**
     * Never filled in this class; only cleared by clean() and resetDIMap().
     */
    protected Map<IGTPObject, Map<String, GMAOObject>> diMap = null;
    /**
     * Cache for getWorkMap(), filled on first call and kept until clean().
     */
    protected Map<IGTPObject, Map<String, GMAOObject>> dtMap = null;

    /**
     * Separate from a null check on the map, so that a null load result still counts as loaded.
     */
    private boolean subscriptionPerimeterLoaded;

    //Chargement dans les getters et non à l'initialisation
    private Map<String, GMAOObject> subscriptionPerimeterMap;

    /**
     * Inner maps are emptied before the outer map is dropped, so any caller still holding one of
     * them (for example from getWorkMap()) sees it become empty too. The reset flag makes the next
     * getSubscriptionPerimeterMap() call reload.
     */
    @Override
    public void clean(String objId) {
        if (diMap != null) {
            for (Map<String, GMAOObject> cMap : diMap.values()) {
                cMap.clear();
            }
            diMap.clear();
        }
        diMap = null;

        if (dtMap != null) {
            for (Map<String, GMAOObject> cMap : dtMap.values()) {
                cMap.clear();
            }
            dtMap.clear();
        }
        dtMap = null;
        if (subscriptionPerimeterMap != null) {
            subscriptionPerimeterMap.clear();
        }
        subscriptionPerimeterMap = null;
        subscriptionPerimeterLoaded = false;

        super.clean(objId);
    }

    /**
     * Looks up object type "4" in the given workspace through the shared data manager.
     */
    public static IGTPObjectType getObjectType(String workspaceId) {
        return GMAODataManager.getDataManager().getObjectType(workspaceId, "4");
    }

    @Override
    protected String getLibelleCategoryA3DId() {
        return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
    }

    @Override
    public String getXMLTag() {
        return "USER_ACCOUNT";
    }

    /**
     * A fresh empty list on each call, so no actions are offered for a user account.
     */
    @Override
    public List<Integer> getAuthorizedActions() {
        return new ArrayList<>();
    }

    @Override
    public boolean isUserAccount() {
        return true;
    }

    /**
     * Like the other identity getters, this reads one string attribute of the identity category.
     */
    public String getFirstName() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PRENOM_A3D_ID);
    }

    public String getLastName() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_NOM_A3D_ID);
    }

    public String getAddress() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_ADRESSE_A3D_ID);
    }

    public String getZipCode() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_CODE_POSTAL_A3D_ID);
    }

    public String getUserId() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_OBJECT_A3D_ID);
    }

    /**
     * The linked-coordinator getters all delegate to the core access object with this account, one
     * per module.
     */
    public Map<String, GMAOObject> getLinkedMICoordinatorMap() {
        return getUserAccountCoreAccess().getLinkedMICoordinatorMap(this);
    }

    public Map<String, GMAOObject> getLinkedCWCoordinatorMap() {
        return getUserAccountCoreAccess().getLinkedCWCoordinatorMap(this);
    }

    public Map<String, GMAOObject> getLinkedDICoordinatorMap() {
        return getUserAccountCoreAccess().getLinkedDICoordinatorMap(this);
    }

    public Map<String, GMAOObject> getLinkedEFCoordinatorMap() {
        return getUserAccountCoreAccess().getLinkedEFCoordinatorMap(this);
    }

    public Map<String, GMAOObject> getLinkedTPCoordinatorMap() {
        return getUserAccountCoreAccess().getLinkedTPCoordinatorMap(this);
    }

    public Map<String, GMAOObject> getLinkedBCCoordinatorMap() {
        return getUserAccountCoreAccess().getLinkedBCCoordinatorMap(this);
    }

    public Map<String, GMAOObject> getLinkedADCoordinatorMap() {
        return getUserAccountCoreAccess().getLinkedADCoordinatorMap(this);
    }

    public Map<String, GMAOObject> getLinkedSRCoordinatorMap() {
        return getUserAccountCoreAccess().getLinkedSRCoordinatorMap(this);
    }

    public String getCity() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VILLE_A3D_ID);
    }

    public String getCountry() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PAYS_A3D_ID);
    }

    public String getTelephone() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_TELEPHONE_A3D_ID);
    }

    public String getMobile() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PORTABLE_A3D_ID);
    }

    public String getFax() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_FAX_A3D_ID);
    }

    public String getMail() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_MAIL_A3D_ID);
    }

    /**
     * Returns the name of the first enum value of the civility attribute. When the attribute is
     * missing or has no enum values, it returns "" instead of null.
     */
    public String getCivilite() {
        IGTPAttributeValue val = getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_CIVILITE_A3D_ID);
        if (val != null && A3DUtils.listNotNullOrEmpty(val.getLstEnumValue())) {
            return val.getLstEnumValue().get(0).getName();
        } else {
            return "";
        }
    }

    /**
     * Both notification flags are read as booleans through convertIGTPAttributeToBoolean with
     * fixed category and attribute ids.
     */
    public boolean haveMailNotification() {
        return convertIGTPAttributeToBoolean("18", "606");
    }

    public boolean haveNotificationCreation() {
        return convertIGTPAttributeToBoolean("18", "607");
    }

    public Map<IGTPObject, Map<String, GMAOObject>> getWorkMap() {
        // A null result is not cached, so the load is retried on the next call.
        if (dtMap == null) {
            dtMap = getUserAccountCoreAccess().getAllDTMap(this);
        }
        return dtMap;
    }

    /**
     * Uses the contract view map from the workspace's contract configuration, so results are
     * filtered by place only when placeList is non-empty.
     */
    public Map<String, GMAOObject> getManagedContractMap(String condition, List<IGTPObject> placeList, int archivedFilter) {
        ContractWarrantyConfiguration config = GMAOCWDataManager.getCWDataManager().getContractWarrantyConfiguration(getObject().getTheObjectType().getWorkspaceId());
        return getManagedObjMap("419", "5", config.getContractViewMap(), condition, placeList, archivedFilter);

    }

    /**
     * Merges the contract maps of every linked CW coordinator. It returns null when there is no
     * coordinator, and an empty map when the coordinators exist but none returns contracts.
     */
    public Map<IObjGTPCore, Map<String, Contract>> getCoordinateContractMap(
            IGTPViewType viewType, 
            List<IGTPView> viewList,
            Map<String, Collection<IGTPObject>> placeList,
            String filter,
            int recordStart,
            int recordEnd) {
        Map<IObjGTPCore, Map<String, Contract>> res = null;
        Map<String, GMAOObject> mapCoordinator = this.getLinkedCWCoordinatorMap();
        if (A3DUtils.mapNotNullOrEmpty(mapCoordinator)) {
            Map<IObjGTPCore, Map<String, Contract>> tmp = null;
            res = new HashMap<>();
            for (GMAOObject current : mapCoordinator.values()) {
                // Each linked coordinator must be a ContractCoordinator, otherwise this cast
                // throws.
                tmp = ((ContractCoordinator) current).getContractMap(viewType, viewList, placeList,filter,recordStart,recordEnd);
                if (tmp != null) {
                    // putAll lets a later coordinator replace the entry of an earlier one for the
                    // same key. For example, if two coordinators both return key K, only the
                    // second map for K is kept.
                    res.putAll(tmp);
                }
            }
        }

        return res;
    }

    /**
     * The only public caller of the overload that takes fillPathEvenIfNoPlaces. With true, paths
     * are resolved even when placeList is empty.
     */
    public Map<String, GMAOObject> getManagedWorkRequestsMap(String condition, List<IGTPObject> placeList, boolean fillPathEvenIfNoPlaces, int archivedFilter) {
        // Resets the relation state before the contents are read, so this read starts from the
        // first-load state and not from whatever an earlier managed-map call left behind.
        reinitializeManagedMap();
        TravauxProgrammationConfiguration config = GMAOCWDataManager.getTPDataManager().getTravauxProgrammationConfiguration(getObject().getTheObjectType().getWorkspaceId());
        return getManagedObjMap("461", "5", config.getDTViewMap(), condition, placeList, fillPathEvenIfNoPlaces, archivedFilter);
    }

    public Map<String, GMAOObject> getManagedWorkProgramsMap(String condition, List<IGTPObject> placeList, int archivedFilter) {
        reinitializeManagedMap();
        TravauxProgrammationConfiguration config = GMAOCWDataManager.getTPDataManager().getTravauxProgrammationConfiguration(getObject().getTheObjectType().getWorkspaceId());
        return getManagedObjMap("464", "5", config.getWorksProgramViewMap(), condition, placeList, archivedFilter);
    }

    /**
     * Unlike the work-request and work-program queries, this one and the multi-year plan query do
     * not reset the relation state first.
     */
    public Map<String, GMAOObject> getManagedSimulationMap(String condition, List<IGTPObject> placeList, int archivedFilter) {
        TravauxProgrammationConfiguration config = GMAOCWDataManager.getTPDataManager().getTravauxProgrammationConfiguration(getObject().getTheObjectType().getWorkspaceId());
        return getManagedObjMap("465", "5", config.getSimulationViewMap(), condition, placeList, archivedFilter);
    }

    public Map<String, GMAOObject> getManagedMultiYearPlan(String condition, List<IGTPObject> placeList, int archivedFilter) {
        TravauxProgrammationConfiguration config = GMAOCWDataManager.getTPDataManager().getTravauxProgrammationConfiguration(getObject().getTheObjectType().getWorkspaceId());
        return getManagedObjMap("467", "5", config.getMultiYearPlanViewMap(), condition, placeList, archivedFilter);
    }

    /**
     * Real and forecast planifications share one query and differ only in the enum value that the
     * added condition compares against.
     */
    public Map<String, GMAOObject> getManagedRealPlanification(String condition, List<IGTPObject> placeList, int archivedFilter) {
        return this.getManagedPlanification(condition, placeList, true, archivedFilter);
    }

    public Map<String, GMAOObject> getManagedForecastPlanification(String condition, List<IGTPObject> placeList, int archivedFilter) {
        return this.getManagedPlanification(condition, placeList, false, archivedFilter);
    }

    /**
     * Narrows the caller's condition to planifications whose planification-type attribute equals
     * the chosen enum value, then runs the managed-object query.
     */
    private Map<String, GMAOObject> getManagedPlanification(String condition, List<IGTPObject> placeList, boolean real, int archivedFilter) {
        String wkId = getObject().getTheObjectType().getWorkspaceId();
        TravauxProgrammationConfiguration config = GMAOCWDataManager.getTPDataManager().getTravauxProgrammationConfiguration(wkId);
        IGTPObjectType ot = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(wkId, A3DFixedConstants.A3D_OBJ_PLANIFICATION_A3D_ID);

        IGTPAttributeTypeCategory cat = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeTypeCategory(wkId, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
        IGTPAttributeType at = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(wkId, A3DFixedConstants.A3D_ATT_PLANIFICATION_TYPE_A3D_ID);

        // Chooses enum id "1511" when real is true and "1510" otherwise.
        IGTPEnumValue ev = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(wkId, real ? "1511" : "1510");

        // A null condition starts as an empty builder, so the result is never null even when no
        // clause is added.
        StringBuilder sb = new StringBuilder(condition != null ? condition : "");
        // If any of the four lookups fails, the condition is passed through unchanged and
        // planifications of both types are returned.
        if (ot != null && cat != null && at != null && ev != null) {
            if (A3DStringUtils.stringNotNullOrEmpty(condition)) {
                sb.append(" ET ");
            }
            sb.append("A3D_OT_" + ot.getId());
            sb.append(".A3D_CAT_" + cat.getId());
            sb.append(".A3D_AT_" + at.getId());
            // Worked example: condition "X" with object type id 10, category id 20, attribute id
            // 30 and enum id 40 gives "X ET A3D_OT_10.A3D_CAT_20.A3D_AT_30 = <![CDATA[40]]>". With
            // an empty condition, the " ET " joiner is left out.
            sb.append(" = <![CDATA[" + ev.getId() + "]]>");
        }

        return this.getManagedObjMap("473", "5", config.getPlaningViewMap(), sb.toString(), placeList, archivedFilter);
    }

    /**
     * Runs through the same managed-object query as the PRT map, and both use the campaign view
     * map of the audit configuration.
     */
    public Map<String, GMAOObject> getManagedAuditDiagnosticCampainMap(String condition, Collection<IGTPObject> placeList, int archivedFilter) {
        AuditDiagnosticConfiguration config = GMAOADDataManager.getADDataManager().getAuditDiagnosticConfiguration(getObject().getTheObjectType().getWorkspaceId());
        return getManagedObjMap("486", "5", config.getCampainViewMap(), condition, placeList, archivedFilter);
    }

    /**
     * Sets the account's relation map, and the content map of container relation "5" when it
     * exists, back to the first-load state.
     */
    private void reinitializeManagedMap() {
        object.changeRelationMapStateToFirstLoad();
        IGTPRelation rel = object.getContainerRelation("5");
        if (rel != null) {
            rel.changeContentMapStateToFirstLoad();
        }
    }

    /**
     * Returns visits keyed by object id. Each returned visit gets its place, its visitor (this
     * account) and its campaign, and its perimeter gets the visit, the place and the campaign.
     */
    public Map<String, GMAOObject> getManagedVisitMap(String condition, List<IGTPObject> placeList, int archivedFilter) {

        AuditDiagnosticConfiguration config = GMAOADDataManager.getADDataManager().getAuditDiagnosticConfiguration(getObject().getTheObjectType().getWorkspaceId());
        // Reset happens before the perimeter read below so that the read sees fresh relation
        // contents.
        reinitializeManagedMap();
        // Fetches only non-archived campaign perimeters (filter 1), with no condition, and always
        // resolves their paths even without places.
        Map<String, GMAOObject> mapCampainPerimeter = getManagedObjMap("487", "5", config.getCampainViewMap(), null, placeList, true, 1);

        // Stays empty when no perimeter is found, so the caller never gets null.
        Map<String, GMAOObject> res = new HashMap<>();
        if (A3DUtils.mapNotNullOrEmpty(mapCampainPerimeter)) {
            // The perimeter ids are joined into one argument, so a single quick search per view
            // type covers every perimeter.
            String lstPerimeters = GMAOUtils.joinIds(mapCampainPerimeter.values());
            List<IGTPQuickSearchPath> pathList = null;
            Map<IGTPViewType, List<IGTPView>> viewMap = config.getCampainViewMap();
            IGTPDataManager gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();

            // First round: for each view type, finds visit paths from the perimeters using the
            // caller's condition and archived filter.
            for (IGTPViewType vt : viewMap.keySet()) {
                pathList = getUserAccountCoreAccess().executeQuickSearch(vt, "488", lstPerimeters, condition, archivedFilter);
                if (A3DUtils.listNotNullOrEmpty(pathList)) {
                    // Gathers every id the loop below reads (visit, perimeter and, on long paths,
                    // the place) and requests them together before the per-path lookups.
                    List<String> objListToLoad = new ArrayList<>();
                    for (IGTPQuickSearchPath path : pathList) {
                        objListToLoad.add(path.getLastObjectNode().getId());
                        objListToLoad.add(path.getNextToLastObjectNode().getId());
                        // The place is the node seventh from the end, so it exists only on paths
                        // longer than 7 nodes. For example, on a 9-node path it is the node at
                        // index 2.
                        if (path.getPathNodeList().size() > 7) {
                            objListToLoad.add(path.getPathNodeList().get(path.getPathNodeList().size() - 7).getId());
                        }
                    }

                    gtpManager.getObjectList(objListToLoad);

                    for (IGTPQuickSearchPath path : pathList) {
                        GMAOObject obj = coreAccess.getGMAOObject(path.getLastObjectNode().getId());
                        obj.addPath(vt, path);
                        // Only paths whose last rule is the perimeter-contains-visit relation
                        // produce a visit. Other paths still get the path added but are not
                        // returned.
                        if (path.getLastRuleNode().getId().equals(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(this.getWorkspaceId(), A3DFixedConstants.A3D_REL_AUDIT_DIAGNOSTIC_CAMPAIN_PERIMETER_CONTAIN_VISIT_A3D_ID).getId())) {
                            if (path.getPathNodeList().size() > 7) {
                                // The same place object is set on the visit and on its perimeter,
                                // so both stay consistent.
                                IGTPObject place = gtpManager.getObject(path.getPathNodeList().get(path.getPathNodeList().size() - 7).getId());
                                ((Visit) obj).setPlace(place);
                                ((AuditDiagnosticCampainPerimeter) coreAccess.getGMAOObject(path.getNextToLastObjectNode().getId())).setPlace(place);

                            }
                            ((Visit) obj).setVisitor(this);
                            ((AuditDiagnosticCampainPerimeter) coreAccess.getGMAOObject(path.getNextToLastObjectNode().getId())).setVisit((Visit) obj);
                            // The result is keyed by object id, so a visit reached by several
                            // paths or view types appears only once.
                            res.put(obj.getObjectId(), obj);

                        }
                    }
                }
            }
            //Relation de la campagne vers le périmètre
            for (IGTPViewType vt : viewMap.keySet()) {
                // Second round: finds campaign paths from the same perimeters without a condition.
                // It must run after the first round, because it reads each perimeter's visit set
                // there.
                pathList = getUserAccountCoreAccess().executeQuickSearch(vt, "486", lstPerimeters, null);
                if (A3DUtils.listNotNullOrEmpty(pathList)) {
                    List<String> objListToLoad = new ArrayList<>();
                    for (IGTPQuickSearchPath path : pathList) {
                        objListToLoad.add(path.getLastObjectNode().getId());
                        objListToLoad.add(path.getNextToLastObjectNode().getId());
                    }
                    gtpManager.getObjectList(objListToLoad);
                    // The last node is cast to a campaign and the next-to-last node to a
                    // perimeter; any other object type there throws ClassCastException.
                    for (IGTPQuickSearchPath path : pathList) {
                        GMAOObject obj = coreAccess.getGMAOObject(path.getLastObjectNode().getId());
                        obj.addPath(vt, path);
                        AuditDiagnosticCampainPerimeter tmpPerimeter = (AuditDiagnosticCampainPerimeter) coreAccess.getGMAOObject(path.getNextToLastObjectNode().getId());
                        tmpPerimeter.setCampain((AuditDiagnosticCampain) obj);
                        // Perimeters without a visit from the first round get the campaign but
                        // pass it on to no visit.
                        if (tmpPerimeter.getVisit() != null) {
                            tmpPerimeter.getVisit().setCampain((AuditDiagnosticCampain) obj);
                        }
                    }
                }
            }

        }
        return res;
    }

    /**
     * Like the campaign query, but for a different object type id.
     */
    public Map<String, GMAOObject> getManagedPRTMap(String condition, Collection<IGTPObject> placeList, int archivedFilter) {
        AuditDiagnosticConfiguration config = GMAOADDataManager.getADDataManager().getAuditDiagnosticConfiguration(getObject().getTheObjectType().getWorkspaceId());
        return getManagedObjMap("489", "5", config.getCampainViewMap(), condition, placeList, archivedFilter);
    }

    /**
     * The only query here that uses relation "45" instead of "5", with the DI view map of the
     * intervention configuration.
     */
    public Map<String, GMAOObject> getManagedInterventionMap(String condition, List<IGTPObject> placeList, int archivedFilter) {
        MaintenanceInterventionConfiguration config = GMAOCWDataManager.getMIDataManager().getMaintenanceInterventionConfiguration(getObject().getTheObjectType().getWorkspaceId());
        return getManagedObjMap("51", "45", config.getDIViewMap(), condition, placeList, archivedFilter);
    }

    /**
     * Loads once per instance. The flag is set before the load, so a null result is cached too and
     * not retried; clean() drops the map and resets the flag so the next call reloads.
     */
    public Map<String, GMAOObject> getSubscriptionPerimeterMap() {
        if (!subscriptionPerimeterLoaded) {
            subscriptionPerimeterLoaded = true;
            subscriptionPerimeterMap = this.coreAccess.getCoordinatorPerimeterMap(this, "164", "511");
        }
        return subscriptionPerimeterMap;
    }

    /**
     * Passes no view map and no places, so only the archived filter is applied to the relation
     * contents, with no path resolution.
     */
    public Map<String, GMAOObject> getManagedNotification(String condition, int archivedFilter) {
        reinitializeManagedMap();
        return getManagedObjMap("510", "5", null, condition, null, archivedFilter);
    }

    /**
     * Setting the loaded flag stops a later getSubscriptionPerimeterMap() call from replacing this
     * map with a database load. Passing null leaves it null and still marked loaded.
     */
    public void setSubscriptionPerimeterMap(Map<String, GMAOObject> map) {
        this.subscriptionPerimeterLoaded = true;
        this.subscriptionPerimeterMap = map;
    }

    /**
     * Runs save-end on the account first and then on each loaded subscription perimeter. If the
     * map was never loaded, only the account is handled.
     */
    @Override
    public void manageSaveEnd() {
        super.manageSaveEnd();
        if (subscriptionPerimeterMap != null) {
            for (GMAOObject p : this.subscriptionPerimeterMap.values()) {
                p.manageSaveEnd();
            }
        }
    }

    /**
     * Returns a map of errors, where an empty or null map means success. Perimeter links are saved
     * only after the account itself saved without errors, and both are committed or rolled back
     * together.
     */
    @Override
    public Map<String, Collection<String>> save(final String userId, final boolean reinitCompo) {
        // Validation errors end the save before any transaction is opened.
        Map<String, Collection<String>> res = isSavable();

        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            if (startTransaction()) {
                try {
                    res = saveObject(userId, reinitCompo);

                    if (!A3DUtils.mapNotNullOrEmpty(res)) {
                        // Forces the lazy load, so the field holds the current links or the map
                        // set through the setter, and not an unloaded null, before it is compared
                        // and saved.
                        getSubscriptionPerimeterMap();
                        //On récupère tous les liens toujours actuellement en base soit qu'ils en supprimer et on compare à ceux qui sont à enregistrer
                        res = manageGMAOObjectMapDeleteAndSaveAndLink(this.subscriptionPerimeterMap, "164", "511", userId, false);
                    }
                } catch (Exception e) {
                    // Any exception turns the result into a single "0" entry, so the finally block
                    // below sees a failure and validates the transaction as unsuccessful.
                    logger.error("Erreur pendant la sauvegarde du compte utilisateur : " + getName(), e);
                    res = new HashMap<>();
                    res.put("0", null);
                } finally {
                    // The success flag is true only when no errors were collected. Save-end runs
                    // only when the transaction validation reports true.
                    if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res))) {
                        manageSaveEnd();
                    }
                }
            } else {
                logger.error("Erreur du démarrage de la transaction lors de la sauvegarde du compte utilisateur : " + getName());
                res = new HashMap<>();
                res.put("0", null);
            }
        }
        return res;
    }

    /**
     * Convenience overload that resolves paths only when places are given.
     */
    private Map<String, GMAOObject> getManagedObjMap(String otA3dId,
            String rtA3dId,
            Map<IGTPViewType, List<IGTPView>> viewMap, String condition,
            Collection<IGTPObject> placeList, int archivedFilter) {
        return this.getManagedObjMap(otA3dId, rtA3dId, viewMap, condition, placeList, false, archivedFilter);
    }

    /**
     * Returns valid quick-search paths for one object id and archived status by delegating to the
     * core access object.
     */
    public Map<IObjGTPCore, List<IGTPQuickSearchPath>> getObject(IGTPViewType viewT,List<IGTPView> lstView,String objId,int archivedStatus) {
        return coreAccess.getAllValidPaths(viewT, lstView, objId,archivedStatus);
    }
        

    /**
     * Reads the account's contents for the given relation and object type, then filters them.
     * archivedFilter 1 keeps non-archived objects, -1 keeps archived ones and 0 keeps all of them.
     */
    private Map<String, GMAOObject> getManagedObjMap(String otA3dId,
            String rtA3dId,
            Map<IGTPViewType, List<IGTPView>> viewMap, String condition,
            Collection<IGTPObject> placeList, boolean fillPathEvenIfNoPlaces, int archivedFilter) {
        // The first id goes to the core call as the object type and the second as the relation
        // type, so the order of arguments is swapped relative to this method's parameters.
        Map<String, GMAOObject> tmp = coreAccess.getGMAOObjectContents(this, rtA3dId, otA3dId, condition);
        Map<String, GMAOObject> res = new HashMap<>();

        // Paths are resolved only when a non-empty view map exists and either places are given or
        // the caller forces it. Otherwise, only the archived filter below applies.
        if ((fillPathEvenIfNoPlaces || A3DUtils.listNotNullOrEmpty(placeList)) && A3DUtils.mapNotNullOrEmpty(viewMap)) {
            List<String> objList = new ArrayList<>();
            objList.addAll(tmp.keySet());
            List<IGTPQuickSearchPath> pathList = null;

            GMAOObject obj = null;
            boolean addObj = false;
            // In this branch, only objects that a quick search reaches are returned. A content
            // object with no path in any view type is dropped.
            if (A3DUtils.collectionNotNullOrEmpty(objList)) {
                for (IGTPViewType vt : viewMap.keySet()) {
                    pathList = getUserAccountCoreAccess().executeQuickSearch(vt, objList);
                    if (A3DUtils.listNotNullOrEmpty(pathList)) {
                        for (IGTPQuickSearchPath path : pathList) {
                            // Reset for each path, so an object is kept by default unless a filter
                            // rejects it.
                            addObj = true;
                            obj = coreAccess.getGMAOObject(path.getLastObjectNode().getId());
                            obj.addPath(vt, path);

                            // In this branch, any archivedFilter value other than 1, -1 or 0
                            // rejects every object.
                            if ((archivedFilter == 1 && !obj.isArchivate()) || (archivedFilter == -1 && obj.isArchivate())
                                    || archivedFilter == 0) {
                                // With no places, an object that passes the archive check is kept.
                                // With places, it is kept only if this path passes through one of
                                // them.
                                if (A3DUtils.listNotNullOrEmpty(placeList)) {
                                    addObj = quickSearchPathContainPlace(path, placeList);
                                }
                            } else {
                                addObj = false;
                            }

                            // The map is keyed by object id, so an object kept by any one of its
                            // paths is kept once, even if other paths were rejected.
                            if (addObj) {
                                res.put(obj.getObjectId(), obj);
                            }
                        }
                    }
                }
            }
        } else {
            // Any value other than 1 or -1 (including 0) skips filtering and returns the contents
            // map from the core call itself.
            if (archivedFilter == 1 || archivedFilter == -1) {
                if (A3DUtils.mapNotNullOrEmpty(tmp)) {
                    for (GMAOObject gmaoObject : tmp.values()) {
                        if ((archivedFilter == 1 && !gmaoObject.isArchivate()) || (archivedFilter == -1 && gmaoObject.isArchivate())) {
                            res.put(gmaoObject.getObjectId(), gmaoObject);
                        }
                    }
                }
            } else {
                // The caller receives the same map instance that getGMAOObjectContents returned.
                res = tmp;
            }

        }
        return res;
    }

    /**
     * Returns true as soon as the path contains any listed place. It returns false for a null path
     * or an empty or null list.
     */
    protected boolean quickSearchPathContainPlace(IGTPQuickSearchPath path, Collection<IGTPObject> placeList) {
        boolean res = false;
        if (path != null && A3DUtils.listNotNullOrEmpty(placeList)) {
            for (IGTPObject current : placeList) {
                if (path.containsObject(current)) {
                    return true;
                }
            }
        }
        return res;
    }

    /**
     * Clears only diMap; dtMap and the subscription perimeters keep their cached contents.
     */
    public void resetDIMap() {
        if (diMap != null) {
            diMap.clear();
            diMap = null;
        }
    }
}
