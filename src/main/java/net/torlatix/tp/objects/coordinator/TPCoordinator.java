package net.torlatix.tp.objects.coordinator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.GTPQuickSearch;
import net.torlatix.gtp2.interfaces.objects.quicksearch.GTPQuickSearchFactory;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpquicksearch.GTPQuickSearchManager;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.objects.program.MultiYearPlan;

/**
 * <b>TPCoordinator</b>
 * <p>
 * Coordinator of TP objects
 * </p>
 * <br>
 */
public class TPCoordinator extends Coordinator {

    @Override
    public String getXMLTag() {
        return "TP_COORDINATOR";
    }

    @Override
    protected String getContainPerimeterA3DRelId() {
        return "114";
    }

    @Override
    protected String getPerimeterA3DObjTypeId() {
        return "463";
    }

    @Override
    protected String getCoordinateObjectA3DId() {
        return "461";
    }

    @Override
	public boolean isTPCoordinator() {
		return true;
	}

	@Override
	public boolean isTP() {
		return true;
	}

    @Override
    public Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> getAlertMap(
            IGTPViewType viewType, List<IGTPView> viewList,
            List<IGTPObject> placeList, String filter, int recordStart,
            int recordEnd, int archivedStatus) {
        // TP coordinators produce no alerts here. Callers must handle a null result rather than an
        // empty map.
        return null;
    }


    @Override
    public Map<String, GMAOObject> getPerimetersMap(String objA3DId) {
        // Starts from every perimeter. With a null or empty id the full map is returned
        // unfiltered.
        Map<String, GMAOObject> res = super.getPerimetersMap();
        // Each perimeter is cast to TPCoordinatorPerimeter, so any other perimeter type throws
        // ClassCastException. An id matching none of the five codes yields an empty map, not the
        // full one.
        if (A3DStringUtils.stringNotNullOrEmpty(objA3DId)) {
            Map<String, GMAOObject> tmp = new HashMap<>();
            if (objA3DId.equals("461")) {
                for (GMAOObject current : res.values()) {
                    if (((TPCoordinatorPerimeter) current).isDTCoordinator()) {
                        tmp.put(current.getObjectId(), current);
                    }
                }
            }
            if (objA3DId.equals("464")) {
                for (GMAOObject current : res.values()) {
                    if (((TPCoordinatorPerimeter) current).isPTCoordinator()) {
                        tmp.put(current.getObjectId(), current);
                    }
                }
            }
            if (objA3DId.equals("465")) {
                for (GMAOObject current : res.values()) {
                    if (((TPCoordinatorPerimeter) current).isSimulationCoordinator()) {
                        tmp.put(current.getObjectId(), current);
                    }
                }
            }
            if (objA3DId.equals("467")) {
                for (GMAOObject current : res.values()) {
                    if (((TPCoordinatorPerimeter) current).isMultiYearPlanCoordinator()) {
                        tmp.put(current.getObjectId(), current);
                    }
                }
            }

            if (objA3DId.equals("473")) {
                for (GMAOObject current : res.values()) {
                    if (((TPCoordinatorPerimeter) current).isPlanificationCoordinator()) {
                        tmp.put(current.getObjectId(), current);
                    }
                }
            }
            res = tmp;
        }
        return res;
    }

    /**
     * Return the coordinated decomposition tree lines
     *
     * @param viewType    the view type
     * @param viewList    the list of view
     * @param placeList   the list of place
     * @param filter      the complementary filter
     * @param recordStart the pagination : start record
     * @param recordEnd   the pagination : end record
     * @return the coordinated decomposition tree lines
     */
    public Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> getDTMap(IGTPViewType viewType,
                                                                                                List<IGTPView> viewList, Map<String, Collection<IGTPObject>> placeList,
                                                                                                String filter, int recordStart, int recordEnd, int archivedStatus) {

        // The start and end events bracket the whole load. An exception thrown in between skips
        // the end event.
        launchOnGetAllCoordinateObjectsStartEvent();
        Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res;
        // get the perimeter with no condition
        Map<String, GMAOObject> noConditionPerimeterMap = getNoConditionDTCoordinatorPerimeter();

        res = getCoordinateObjectsMap(viewType, viewList, placeList, filter, recordStart, recordEnd, archivedStatus,
                "461", noConditionPerimeterMap);
        launchOnGetAllCoordinateObjectsEndEvent();
        return res;

    }


    /**
     * Return the list of coordinated objects (no states)
     *
     * @param viewType    the view type
     * @param viewList    the list of view
     * @param placeList   the place list
     * @param filter      the complementary filter
     * @param recordStart the pagination : start record
     * @param recordEnd   the pagination : end record
     * @param a3dOtId     the id of the object type of coordinated objects
     * @return the list of coordinated objects
     */
    protected Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> getCoordinateObjectsMap(
            IGTPViewType viewType, List<IGTPView> viewList, Map<String, Collection<IGTPObject>> placeList,
            String filter, int recordStart, int recordEnd, int archivedStatus, String a3dOtId, Map<String, GMAOObject> noConditionPerimeterMap) {
        Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res = null;
        //load the first level of attribute of each perimeter
        loadPerimeterMapComposition();
        List<GTPQuickSearch> qsList = new ArrayList<>();
        // If the object type is not found, ot is null and building a quick search fails on
        // ot.getId().
        IGTPObjectType ot = coreAccess.getA3DObjectType(getWorkspaceId(), a3dOtId);
        Map<String, IGTPObject> placeMap = new HashMap<>();
        Map<String, IGTPObject> allPlacesMap = new HashMap<>();
        // Collects every requested place by id. Duplicate ids across groups collapse to one entry.
        // The same merge is repeated in the later branches with no further effect.
        if (A3DUtils.mapNotNullOrEmpty(placeList)) {
            for (String coordinatedPlaceId : placeList.keySet()) {
                for (IGTPObject obj : placeList.get(coordinatedPlaceId)) {
                    allPlacesMap.put(obj.getId(), obj);
                }
            }
        }
        GTPQuickSearch qs = null;
        // All unconditioned perimeters share one quick search over the union of their places,
        // using the caller's filter unchanged.
        if (A3DUtils.mapNotNullOrEmpty(noConditionPerimeterMap)) {
            //get all the places in the perimeter with no condition
            for (GMAOObject current : noConditionPerimeterMap.values()) {
                placeMap.putAll(((CoordinatorPerimeter) current).getPlacesMap());
            }
            if (A3DUtils.mapNotNullOrEmpty(placeList)) {
                for (String coordinatedPlaceId : placeList.keySet()) {
                    for (IGTPObject obj : placeList.get(coordinatedPlaceId)) {
                        allPlacesMap.put(obj.getId(), obj);
                    }
                }
            }
            // No search is queued when filtering leaves no place. This avoids a query with an
            // empty place list.
            if (A3DUtils.collectionNotNullOrEmpty(filterPlaceList(placeMap, placeList))) {
                qs = GTPQuickSearchFactory.getNewFilteredQuickSearch(viewType.getId(),
                        ot.getId(),
                        A3DUtils.collectionToString(filterPlaceList(placeMap, placeList)),
                        filter, recordStart, recordEnd, archivedStatus, null);
                qsList.add(qs);
            }
        }

        String qsFilter = null;
        // Each perimeter that has a condition gets its own search. The condition is folded into
        // the filter for that object type. noConditionPerimeterMap must not be null here, because
        // containsKey is called on it directly.
        for (GMAOObject current : mapPerimeters.values()) {
            //getting objects with 'where' condition
            if (!noConditionPerimeterMap.containsKey(current.getObjectId())) {
                // placeMap is replaced here, not merged, so each conditioned perimeter searches
                // only its own places.
                placeMap = ((CoordinatorPerimeter) current).getPlacesMap();
                if (A3DUtils.mapNotNullOrEmpty(placeList)) {
                    for (String coordinatedPlaceId : placeList.keySet()) {
                        for (IGTPObject obj : placeList.get(coordinatedPlaceId)) {
                            allPlacesMap.put(obj.getId(), obj);
                        }
                    }
                }
                qsFilter = ((TPCoordinatorPerimeter) current).completeConditionFilter(filter, a3dOtId);
                if (A3DUtils.collectionNotNullOrEmpty(filterPlaceList(placeMap, placeList))) {
                    qs = GTPQuickSearchFactory.getNewFilteredQuickSearch(viewType.getId(),
                            ot.getId(),
                            A3DUtils.collectionToString(filterPlaceList(placeMap, placeList)),
                            qsFilter, recordStart, recordEnd, archivedStatus, null);
                    qsList.add(qs);
                }
            }
        }

        // All queued searches run as one batch. If nothing was queued, or no result comes back,
        // the method returns null.
        Map<UUID, GTPQuickSearchManager> allPaths = coreAccess.executeQuickSearchList(qsList);
        if (A3DUtils.mapNotNullOrEmpty(allPaths)) {
            Map<IObjGTPCore, List<IGTPQuickSearchPath>> tmpPathMap = null;
            Map<IObjGTPCore, List<IGTPQuickSearchPath>> allPathMap = new HashMap<>();
            for (GTPQuickSearchManager man : allPaths.values()) {
                tmpPathMap = coreAccess.manageQuickSearchResult(viewType, viewList, man);
                if (A3DUtils.mapNotNullOrEmpty(tmpPathMap)) {
                    for (Entry<IObjGTPCore, List<IGTPQuickSearchPath>> current : tmpPathMap.entrySet()) {
                        // Paths for the same object from different perimeters are concatenated,
                        // not de-duplicated. An object reached through two perimeters keeps both
                        // paths.
                        if (!allPathMap.containsKey(current.getKey())) {
                            allPathMap.put(current.getKey(), new ArrayList<IGTPQuickSearchPath>());
                        }
                        allPathMap.get(current.getKey()).addAll(current.getValue());
                    }
                }
            }
            //get the list of (state) place linked with each coordinated objects
            Map<IGTPObject, Map<IObjGTPCore, List<IGTPQuickSearchPath>>> placesPathMap = loadAllSearchObjects(allPathMap, allPlacesMap, a3dOtId);
            res = constructCoordinateObjects(viewType, allPathMap, placesPathMap);

        }
        return res;
    }


    /**
     * Retrun the perimeters linked with no condition
     *
     * @return the perimeters linked with no condition
     */
    protected Map<String, GMAOObject> getNoConditionDTCoordinatorPerimeter() {
        Map<String, GMAOObject> res = new HashMap<>();
        // Called only to make sure mapPerimeters is loaded. Its return value is ignored.
        getPerimetersMap();
        if (A3DUtils.mapNotNullOrEmpty(mapPerimeters)) {
            TPCoordinatorPerimeter perim = null;
            for (GMAOObject current : mapPerimeters.values()) {
                perim = (TPCoordinatorPerimeter) current;
                // A DT perimeter counts as unconditioned when its DT condition is null or empty.
                if (perim.isDTCoordinator() && !A3DStringUtils.stringNotNullOrEmpty(perim.getDTCondition())) {
                    res.put(current.getObjectId(), current);
                }
            }
        }
        return res;
    }

    /**
     * Retrun the perimeters linked with no condition
     *
     * @return the perimeters linked with no condition
     */
    protected Map<String, GMAOObject> getNoConditionPTCoordinatorPerimeter() {
        Map<String, GMAOObject> res = new HashMap<>();
        getPerimetersMap();
        if (A3DUtils.mapNotNullOrEmpty(mapPerimeters)) {
            TPCoordinatorPerimeter perim = null;
            for (GMAOObject current : mapPerimeters.values()) {
                perim = (TPCoordinatorPerimeter) current;
                // A PT perimeter counts as unconditioned when its PT condition is null or empty.
                if (perim.isPTCoordinator() && !A3DStringUtils.stringNotNullOrEmpty(perim.getPTCondition())) {
                    res.put(current.getObjectId(), current);
                }
            }
        }
        return res;
    }

    /**
     * Return the path to the coordinated DT objects
     *
     * @param viewType    the view type
     * @param viewList    the view list
     * @param placeList   the place list
     * @param filter      the complementary filter
     * @param recordStart the pagination : start record
     * @param recordEnd   the pagination : end record
     * @return the path to coordinated DT objects
     */
    public Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> loadDTPath(IGTPViewType viewType,
                                                                                                  List<IGTPView> viewList, List<GMAOObject> placeList,
                                                                                                  String filter, int recordStart, int recordEnd, int archivedStatus) {

        return getCoordinateObjects(viewType, viewList, "461", placeList, null, filter,
                recordStart, recordEnd, archivedStatus);
    }

    /**
     * Return the coordinated PT objects
     *
     * @param viewType    the view type
     * @param viewList    the view list
     * @param placeList   the place list
     * @param filter      the complementary filter
     * @param recordStart the pagination : start record
     * @param recordEnd   the pagination : end record
     * @return the coordinated PT objects
     */
    public Map<IObjGTPCore, Map<String, GMAOObject>> getPTMap(IGTPViewType viewType,
                                                              List<IGTPView> viewList, Map<String, Collection<IGTPObject>> placeList,
                                                              String filter, int recordStart, int recordEnd, int archivedStatus) {

        launchOnGetAllCoordinateObjectsStartEvent();
        // get the perimeter with no condition
        Map<String, GMAOObject> noConditionPerimeterMap = getNoConditionPTCoordinatorPerimeter();

        Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res = getCoordinateObjectsMap(viewType, viewList, placeList, filter, recordStart, recordEnd, archivedStatus,
                "464", noConditionPerimeterMap);
        launchOnGetAllCoordinateObjectsEndEvent();
        // convertMap flattens the nested result. An empty map is returned, never null, even when
        // the search found nothing.
        return convertMap(res);

    }

    /**
     * Return the coordinated simulation of investments
     *
     * @param viewType    the view type
     * @param viewList    the view list
     * @param placeList   the place list
     * @param filter      the complementary filter
     * @param recordStart the pagination : start record
     * @param recordEnd   the pagination : end record
     * @return the coordinated simulation of investments
     */
    public Map<IObjGTPCore, Map<String, GMAOObject>> getSimulationMap(IGTPViewType viewType,
                                                                      List<IGTPView> viewList, List<IGTPObject> placeList,
                                                                      String filter, int recordStart, int recordEnd, int archivedStatus) {

        return convertMap(getCoordinateObjects(viewType, viewList, "465", null, placeList, filter,
                recordStart, recordEnd, archivedStatus));

    }

    /**
     * Return the coordinated planifications of investments
     *
     * @param viewType    the view type
     * @param viewList    the view list
     * @param placeList   the place list
     * @param filter      the complementary filter
     * @param recordStart the pagination : start record
     * @param recordEnd   the pagination : end record
     * @return the coordinated planifications of investments
     */
    public Map<IObjGTPCore, Map<String, GMAOObject>> getPlanificationMap(IGTPViewType viewType,
                                                                         List<IGTPView> viewList, List<IGTPObject> placeList,
                                                                         String filter, int recordStart, int recordEnd, int archivedStatus) {

        return convertMap(getCoordinateObjects(viewType, viewList, "473", null, placeList, filter,
                recordStart, recordEnd, archivedStatus));

    }


    /**
     * Return the coordinated multi-year plan of investments
     *
     * @param viewType    the view type
     * @param viewList    the view list
     * @param placeList   the place list
     * @param filter      the complementary filter
     * @param recordStart the pagination : start record
     * @param recordEnd   the pagination : end record
     * @return the coordinated multi-year plan of investments
     */
    public Map<IObjGTPCore, Map<String, GMAOObject>> getMultiYearPlanMap(IGTPViewType viewType,
                                                                         List<IGTPView> viewList, List<IGTPObject> placeList,
                                                                         String filter, int recordStart, int recordEnd, int archivedStatus) {

        return convertMap(getCoordinateObjects(viewType, viewList, "467", null, placeList, filter,
                recordStart, recordEnd, archivedStatus));

    }

    /**
     * Return true if the connected user is coordinate of this object, else false
     *
     * @param viewType              the view type
     * @param viewList              the view list
     * @param objectCoordinateOrNot the object to test
     * @param filter                the complementary filter
     * @param recordStart           the pagination : start record
     * @param recordEnd             the pagination : end record
     * @return true if the connected user is coordinate of this object, else false
     */
    public boolean isMultiYearPlanCoordinate(IGTPViewType viewType,
                                             List<IGTPView> viewList, MultiYearPlan objectCoordinateOrNot, List<IGTPObject> placeList,
                                             String filter, int recordStart, int recordEnd, int archivedStatus) {
        // The creator of the plan is always treated as a coordinator, with no search. getObject()
        // and getCreationUserId() are assumed non-null.
        if (objectCoordinateOrNot.getObject().getCreationUserId().equals(getUserAccount().getUserId())) {
            return true;
        }
        List<GMAOObject> objectToSeek = new ArrayList<>();
        objectToSeek.add(objectCoordinateOrNot);

        Map<IObjGTPCore, Map<String, GMAOObject>> mapReturn =
                convertMap(getCoordinateObjects(viewType, viewList, "467", objectToSeek, placeList, filter,
                        recordStart, recordEnd, archivedStatus));

        if (!A3DUtils.mapNotNullOrEmpty(mapReturn)) {
            return false;
        } else {
            // Only the first key of the result map is checked. Which key comes first depends on
            // the map's iteration order.
            return (mapReturn.get(mapReturn.keySet().iterator().next()).values().contains(objectCoordinateOrNot));
        }

    }

    /**
     * Convert coordinate object map into simple object map
     *
     * @param map the coordinate object map
     * @return the simple object map
     */
    private Map<IObjGTPCore, Map<String, GMAOObject>> convertMap(Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> map) {
        Map<IObjGTPCore, Map<String, GMAOObject>> res = new HashMap<>();
        if (A3DUtils.mapNotNullOrEmpty(map)) {
            // Every key gets an entry, even if all its inner maps are empty. Objects sharing an id
            // overwrite each other.
            for (Entry<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> currentObj : map.entrySet()) {
                res.put(currentObj.getKey(), new HashMap<String, GMAOObject>());
                for (Entry<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> entry : currentObj.getValue().entrySet()) {
                    if (A3DUtils.mapNotNullOrEmpty(entry.getValue())) {
                        for (Map<String, GMAOObject> current : entry.getValue().values()) {
                            for (GMAOObject contract : current.values()) {
                                res.get(currentObj.getKey()).put(contract.getObjectId(), contract);
                            }
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Return the valid coordinates objects
     *
     * @param viewType      the view type
     * @param viewList      the view list
     * @param objectType    the object type to search
     * @param throughObjId  the id of objects "through" which the search is done
     * @param filter        the complementary filter
     * @param recordStart   the pagination : start record
     * @param recordEnd     the pagination : end record
     * @param objTosearch   the object used for the search (coordinated objects)
     * @return the valid coordinates objects
     */
    public Map<IObjGTPCore, List<IGTPQuickSearchPath>> getObject(IGTPViewType viewType, List<IGTPView> viewList,
                                                                 IGTPObjectType objectType, List<String> throughObjId, String filter, int recordStart,
                                                                 int recordEnd, Collection<GMAOObject> objTosearch) {

        Map<IObjGTPCore, List<IGTPQuickSearchPath>> map;
        if (objectType.isA3DObject()) {
            map = coreAccess.getAllValidPaths(viewType, viewList, objectType.getA3DId(), objTosearch,
                    A3DUtils.join(throughObjId, ","), filter, recordStart, recordEnd, 1);
        } else {
            map = coreAccess.getAllValidPathsObjectType(viewType, viewList, objectType.getId(), objTosearch,
                    A3DUtils.join(throughObjId, ","), filter, recordStart, recordEnd, 1);
        }
        // An empty result is reported as null, so callers check for null only.
        if (!A3DUtils.mapNotNullOrEmpty(map)) {
            return null;
        } else {
            return map;
        }
    }


    /**
     * Return the valid coordinates lines of the decomposition tree
     *
     * @param viewType     the view type
     * @param viewList     the view list
     * @param a3dObjTypeId the object type to search
     * @param filter       the complementary filter
     * @param recordStart  the pagination : start record
     * @param recordEnd    the pagination : end record
     * @param objToSearch  the object used for the search (coordinated objects)
     * @return the valid coordinates lines of the decomposition tree
     */
    public Map<IObjGTPCore, List<IGTPQuickSearchPath>> getValidDT(IGTPViewType viewType, List<IGTPView> viewList,
                                                                  String a3dObjTypeId, String filter, int recordStart, int recordEnd,
                                                                  Collection<GMAOObject> objToSearch) {

        // The a3dObjTypeId parameter is not used. The search always runs on the "461" type with no
        // through-objects.
        Map<IObjGTPCore, List<IGTPQuickSearchPath>> map = coreAccess.getAllValidPaths(viewType, viewList,
                "461", objToSearch, null, filter, recordStart, recordEnd, 1);
        if (!A3DUtils.mapNotNullOrEmpty(map)) {
            return null;
        } else {
            return map;
        }
    }

    /**
     * Return the valid coordinates plcaes
     *
     * @param viewT             the view type
     * @param searchObjIdList   the list of id of objects a "through" which the search is done
     * @param lstCICId          the list of place in return
     * @param objTypeId         the id of the object type of objects used for the search
     * @param objectType        the object type of objects to search
     * @param filtervalue       the complementary filter
     */
    public void getValidCoordinatedPlaces(IGTPViewType viewT, List<String> searchObjIdList, List<String> lstCICId,
                                          String objTypeId, IGTPObjectType objectType, String filtervalue) {

        // Passing -1 for both bounds asks for every record. This depends on the data manager
        // reading -1 as "no pagination".
        IGTPQuickSearchManager qsm = GTPDataFactory.getGTPDataFactory().getDataManager()
                .executeFilteredQuickSearch(viewT, objTypeId, A3DUtils.join(searchObjIdList, ","), filtervalue, -1, -1, 1, null);
        List<IGTPQuickSearchPath> tmpList = qsm.getPathList();
        // Results are appended to lstCICId in place, and ids already in the list are skipped.
        // getLastObjectNodeFromType must find a node of objectType in every path, or a
        // NullPointerException follows.
        String id = "";
        for (IGTPQuickSearchPath qsp : tmpList) {
            id = qsp.getLastObjectNodeFromType(objectType).getId();
            if (A3DStringUtils.stringNotNullOrEmpty(id) && !lstCICId.contains(id)) {
                lstCICId.add(qsp.getLastObjectNodeFromType(objectType).getId());
            }
        }
    }

    /**
     * Return true if the user have the final validtaion access, else false
     *
     * @return true if the user have the final validtaion access, else false
     */
    public boolean haveFinalValidationAccess() {
        String tmp = getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_FINAL_VALIDATION_A3D_ID);
        // Access is granted only when the stored value is exactly "OUI". Null, empty or any other
        // value means false.
        return A3DStringUtils.stringNotNullOrEmpty(tmp) ? tmp.equals("OUI") : false;
    }

    @Override
    public boolean getFinalValidationAccess() {
        return haveFinalValidationAccess();
    }


    @Override
    public int getValidationLevel() {
        String level = getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VALIDATION_LEVEL_A3D_ID);
        // A null or empty value gives level 0. A value that is not a number throws
        // NumberFormatException.
        return A3DStringUtils.stringNotNullOrEmpty(level) ? Integer.valueOf(level) : 0;
    }

    public void setFinalValidationAccess(boolean access) {
        // Stored as "OUI" or "NON", matching what haveFinalValidationAccess reads back.
        setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "593", access ? "OUI" : "NON");
    }

    public void setValidationLevel(int level) {
        setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "476", level + "");
    }
}
