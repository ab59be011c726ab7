/*
 * Builds maps of coordinated objects of type "486" for an audit-diagnostic coordinator, found by
 * quick searches over the places of the coordinator's perimeters. Perimeters without a condition
 * share one search with the caller's filter, and each perimeter with a condition gets its own
 * search with a completed filter. getCampainMap flattens that result to object id per core key.
 * getPRTMap treats the found objects as campaigns, follows their perimeters to paths of type "489"
 * and groups the PRT at each path's end by campaign, visit and place. The inherited mapPerimeters
 * and coreAccess are shared by all methods, and getPerimetersMap or loadPerimeterMapComposition
 * runs before mapPerimeters is read.
 */
package net.torlatix.ad.objects.coordinator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.ad.objects.campain.AuditDiagnosticCampain;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.ad.objects.visit.PRT;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.GTPQuickSearch;
import net.torlatix.gtp2.interfaces.objects.quicksearch.GTPQuickSearchFactory;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpquicksearch.GTPQuickSearchManager;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * Coordinator subtype that reports itself as AD and supplies the fixed ids used by the
 * audit-diagnostic searches below.
 */
public class AuditDiagnosticCoordinator extends Coordinator {


    @Override
    public boolean isAD() { //NOSONAR
        return true;
    }

    @Override
    public boolean isADCoordinator() { //NOSONAR
        return true;
    }

    @Override
    public String getXMLTag() {
        return "AD_COORDINATOR";
    }

    @Override
    protected String getPerimeterA3DObjTypeId() {
        return "485";
    }

    /**
     * "486" here matches the a3dOtId literal passed in getCampainMap and getPRTMap, so changing
     * one means changing the others.
     */
    @Override
    protected String getCoordinateObjectA3DId() {
        return "486";
    }

    @Override
    protected String getContainPerimeterA3DRelId() {
        return "151";
    }


    /**
     * Runs the coordinate-object search with no campaign restriction and flattens it with
     * convertMap, losing the place and perimeter levels. The result is an empty map, not null,
     * when nothing is found, because convertMap accepts a null input.
     */
    @SuppressWarnings({"squid:S1854", "squid:S881"})
    public Map<IObjGTPCore, Map<String, GMAOObject>> getCampainMap(IGTPViewType viewType, List<IGTPView> viewList, Map<String, Collection<IGTPObject>> placeList, String filter, int recordStart, int recordEnd, int archivedStatus) {
        Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> tmpCampainMap = null;

        Map<String, GMAOObject> noConditionPerimeterMap = getNoConditionContractCoordinatorPerimeter();

        tmpCampainMap = getCoordinateObjectsMap(viewType, viewList, placeList, null, filter, recordStart, recordEnd, archivedStatus, "486", noConditionPerimeterMap);

        return convertMap(tmpCampainMap);
    }

    /**
     * Finds campaigns through getCoordinateObjectsMap, then the "489" paths leading from their
     * perimeters, and stores each path's end object, a PRT, as core → campaign → visit → place →
     * PRT id → PRT. A path is kept only if its PRT, visit and perimeter all resolve and the
     * perimeter came out of the campaign search.
     */
    public Map<IObjGTPCore, Map<GMAOObject, Map<GMAOObject, Map<IGTPObject, Map<String, GMAOObject>>>>> getPRTMap(Collection<GMAOObject> campainList, IGTPViewType viewType, List<IGTPView> viewList, Map<String, Collection<IGTPObject>> placeList, String filter, int recordStart, int recordEnd, int archivedStatus) {
        Map<IObjGTPCore, Map<GMAOObject, Map<GMAOObject, Map<IGTPObject, Map<String, GMAOObject>>>>> res = new HashMap<>();
        Map<IObjGTPCore, List<IGTPQuickSearchPath>> prtPath = null;
        Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> tmpCampainMap = null;
        IGTPDataManager gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();

        Map<String, GMAOObject> noConditionPerimeterMap = getNoConditionContractCoordinatorPerimeter();

        // Campaigns are always searched with archived status 0; the caller's archivedStatus only
        // applies to the PRT path search.
        tmpCampainMap = getCoordinateObjectsMap(viewType, viewList, placeList, campainList, filter, recordStart, recordEnd, 0, "486", noConditionPerimeterMap);

        List<String> lstPerimetersId = new ArrayList<>();
        Map<AuditDiagnosticCampainPerimeter, AuditDiagnosticCampain> mapCampainPerPerimeter = new HashMap<>();
        Map<AuditDiagnosticCampainPerimeter, IGTPObject> mapPlacePerPerimeter = new HashMap<>();

        AuditDiagnosticCampainPerimeter perimeter = null;
        AuditDiagnosticCampain campain = null;

        // For every perimeter, records its campaign (the first object of its inner map, so that
        // map must not be empty or next() throws), its place and its id. Both maps are keyed by
        // the object coreAccess.getGMAOObject returns, so later lookups hit only when that call
        // yields an equal key for the same id. A perimeter reached under two places keeps the last
        // place.
        if (A3DUtils.mapNotNullOrEmpty(tmpCampainMap) && A3DUtils.listNotNullOrEmpty(tmpCampainMap.values())) {
            for (Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> placeMap : tmpCampainMap.values()) {
                if (A3DUtils.mapNotNullOrEmpty(placeMap) && A3DUtils.listNotNullOrEmpty(placeMap.values())) {
                    for (Map.Entry<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> placeEntry : placeMap.entrySet()) {
                        if (A3DUtils.mapNotNullOrEmpty(placeMap) && A3DUtils.listNotNullOrEmpty(placeMap.values())) {
                            for (Map.Entry<IGTPObject, Map<String, GMAOObject>> perimeterEntry : placeEntry.getValue().entrySet()) {
                                mapCampainPerPerimeter.put((AuditDiagnosticCampainPerimeter) coreAccess.getGMAOObject(perimeterEntry.getKey().getId()), (AuditDiagnosticCampain) perimeterEntry.getValue().values().iterator().next());
                                mapPlacePerPerimeter.put((AuditDiagnosticCampainPerimeter) coreAccess.getGMAOObject(perimeterEntry.getKey().getId()), placeEntry.getKey());
                                lstPerimetersId.add(perimeterEntry.getKey().getId());
                            }
                        }
                    }
                }
            }
        }

        // Limits the path search to the collected perimeter ids joined by commas, e.g. ids 10 and
        // 12 give "10,12".
        prtPath = coreAccess.getAllValidPaths(viewType, viewList, "489", null, A3DUtils.join(lstPerimetersId, ","), filter, recordStart, recordEnd, archivedStatus);


        if (prtPath != null) {
            // objIdMap acts as a set: each id seen as a path's end node or as its last "488" or
            // "487" object is stored once, so the list requested below has no duplicates.
            Map<String, String> objIdMap = new HashMap<>();
            String id = null;
            for (Map.Entry<IObjGTPCore, List<IGTPQuickSearchPath>> entry : prtPath.entrySet()) {
                for (IGTPQuickSearchPath path : entry.getValue()) {
                    objIdMap.put(path.getLastObjectNode().getId(), path.getLastObjectNode().getId());

                    id = path.getLastObjectFromType(gtpDataManager.getA3DObjectType(getWorkspaceId(), "488")).getId();
                    objIdMap.put(id, id);

                    id = path.getLastObjectFromType(gtpDataManager.getA3DObjectType(getWorkspaceId(), "487")).getId();
                    objIdMap.put(id, id);
                }
            }

            List<String> tmp = new ArrayList<>();
            tmp.addAll(objIdMap.values());
            // All collected ids are requested in one call before the per-path getGMAOObject
            // lookups in the second pass.
            coreAccess.getObjectList(tmp);

            PRT prt = null;
            Visit visit = null;
            perimeter = null;
            IGTPObject place = null;
            // Second pass over the same paths: the end node is cast to PRT, the last "488" object
            // to Visit and the last "487" object to the perimeter, so objects of other classes
            // throw ClassCastException. Paths whose perimeter is missing from either lookup map
            // are dropped.
            for (Map.Entry<IObjGTPCore, List<IGTPQuickSearchPath>> entry : prtPath.entrySet()) {
                // Every core key of the path search gets an entry, even if all its paths are
                // dropped.
                if (!res.containsKey(entry.getKey()))
                    res.put(entry.getKey(), new HashMap<>());

                for (IGTPQuickSearchPath path : entry.getValue()) {
                    prt = (PRT) coreAccess.getGMAOObject(path.getLastObjectNode().getId());
                    id = path.getLastObjectFromType(gtpDataManager.getA3DObjectType(getWorkspaceId(), "488")).getId();
                    visit = (Visit) coreAccess.getGMAOObject(id);

                    id = path.getLastObjectFromType(gtpDataManager.getA3DObjectType(getWorkspaceId(), "487")).getId();
                    perimeter = (AuditDiagnosticCampainPerimeter) coreAccess.getGMAOObject(id);

                    if (visit != null && perimeter != null && prt != null) {
                        campain = mapCampainPerPerimeter.get(perimeter);
                        place = mapPlacePerPerimeter.get(perimeter);

                        if (campain != null && place != null) {

                            if (!res.get(entry.getKey()).containsKey(campain))
                                res.get(entry.getKey()).put(campain, new HashMap<>());

                            if (visit != null) {
                                if (!res.get(entry.getKey()).get(campain).containsKey(visit))
                                    res.get(entry.getKey()).get(campain).put(visit, new HashMap<>());

                                place = mapPlacePerPerimeter.get(perimeter);
                                if (!res.get(entry.getKey()).get(campain).get(visit).containsKey(place))
                                    res.get(entry.getKey()).get(campain).get(visit).put(place, new HashMap<>());

                                if (place != null) {
                                    // The path is attached to the PRT for this view type before it
                                    // is stored; a PRT reached by several paths is stored once per
                                    // place under its object id, with each path added to it.
                                    prt.addPath(viewType, path);
                                    res.get(entry.getKey()).get(campain).get(visit).get(place).put(prt.getObjectId(), prt);
                                }
                            }
                        }
                    }
                }
            }
        }

        return res;
    }

    /**
     * Passes a null campaign list, so objectListToSearchIds stays null and the searches get no
     * campaign-id restriction.
     */
    public Map<IObjGTPCore, Map<GMAOObject, Map<GMAOObject, Map<IGTPObject, Map<String, GMAOObject>>>>> getPRTMap(IGTPViewType viewType, List<IGTPView> viewList, Map<String, Collection<IGTPObject>> placeList, String filter, int recordStart, int recordEnd, int archivedStatus) {
        return getPRTMap(null, viewType, viewList, placeList, filter, recordStart, recordEnd, archivedStatus);
    }

    /**
     * Searches objects of type a3dOtId on the perimeters' places, runs all searches together and
     * builds a core → place → perimeter → id → object map, or returns null when the searches give
     * nothing. noConditionPerimeterMap must not be null, since containsKey is called on it per
     * perimeter. With two condition-free and three conditioned perimeters, at most four searches
     * run: one shared and three own.
     */
    protected Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> getCoordinateObjectsMap(IGTPViewType viewType, List<IGTPView> viewList, Map<String, Collection<IGTPObject>> placeList, Collection<GMAOObject> campainList, String filter, int recordStart, int recordEnd, int archivedStatus, String a3dOtId, Map<String, GMAOObject> noConditionPerimeterMap) {
        Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res = null;

        // Called before mapPerimeters and getPerimeterMapAllPlaces are read below.
        loadPerimeterMapComposition();
        List<GTPQuickSearch> qsList = new ArrayList<>();

        IGTPObjectType ot = coreAccess.getA3DObjectType(getWorkspaceId(), a3dOtId);

        Map<String, IGTPObject> placeMap = new HashMap<>();
        Map<String, IGTPObject> allPlacesMap = new HashMap<>();
        // allPlacesMap gets every place from placeList, keyed by id; with no placeList it falls
        // back to all places of the perimeters.
        if (A3DUtils.mapNotNullOrEmpty(placeList)) {
            for (String coordinatedPlaceId : placeList.keySet()) {
                for (IGTPObject obj : placeList.get(coordinatedPlaceId)) {
                    allPlacesMap.put(obj.getId(), obj);
                }
            }
        } else {
            allPlacesMap.putAll(getPerimeterMapAllPlaces());
        }

        Collection<String> objectListToSearchIds = null;
        if (A3DUtils.collectionNotNullOrEmpty(campainList)) {
            objectListToSearchIds = new ArrayList<>();
            if (A3DUtils.collectionNotNullOrEmpty(campainList)) {
                for (GMAOObject obj : campainList) {
                    objectListToSearchIds.add(obj.getObjectId());
                }
            }
        }

        GTPQuickSearch qs = null;
        // Condition-free perimeters share one search: their place maps are merged, a repeated
        // place id keeping the last object, and the caller's filter is used unchanged.
        if (A3DUtils.mapNotNullOrEmpty(noConditionPerimeterMap)) {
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

            // No search is added when filterPlaceList gives a null or empty collection.
            if (A3DUtils.collectionNotNullOrEmpty(filterPlaceList(placeMap, placeList))) {
                qs = GTPQuickSearchFactory.getNewFilteredQuickSearch(viewType.getId(), ot.getId(), A3DUtils.collectionToString(filterPlaceList(placeMap, placeList)), filter, recordStart, recordEnd, archivedStatus, A3DUtils.collectionToString(objectListToSearchIds));
                qsList.add(qs);
            }
        }

        String qsFilter = null;
        // Each perimeter with a condition gets its own search over its own places with the filter
        // from completeConditionFilter; the cast requires every perimeter to be an
        // AuditDiagnosticCoordinatorPerimeter.
        for (GMAOObject current : mapPerimeters.values()) {
            if (!noConditionPerimeterMap.containsKey(current.getObjectId())) {
                placeMap = ((CoordinatorPerimeter) current).getPlacesMap();
                if (A3DUtils.mapNotNullOrEmpty(placeList)) {
                    for (String coordinatedPlaceId : placeList.keySet()) {
                        for (IGTPObject obj : placeList.get(coordinatedPlaceId)) {
                            allPlacesMap.put(obj.getId(), obj);
                        }
                    }
                }
                qsFilter = ((AuditDiagnosticCoordinatorPerimeter) current).completeConditionFilter(filter, a3dOtId);
                if (A3DUtils.collectionNotNullOrEmpty(filterPlaceList(placeMap, placeList))) {
                    qs = GTPQuickSearchFactory.getNewFilteredQuickSearch(viewType.getId(), ot.getId(), A3DUtils.collectionToString(filterPlaceList(placeMap, placeList)), qsFilter, recordStart, recordEnd, archivedStatus, A3DUtils.collectionToString(objectListToSearchIds));
                    qsList.add(qs);
                }
            }
        }

        // Path lists from all search managers are merged per core key by appending, without
        // removing duplicates.
        Map<UUID, GTPQuickSearchManager> allPaths = coreAccess.executeQuickSearchList(qsList);

        if (A3DUtils.mapNotNullOrEmpty(allPaths)) {
            Map<IObjGTPCore, List<IGTPQuickSearchPath>> tmpPathMap = null;
            Map<IObjGTPCore, List<IGTPQuickSearchPath>> allPathMap = new HashMap<>();

            for (GTPQuickSearchManager man : allPaths.values()) {
                tmpPathMap = coreAccess.manageQuickSearchResult(viewType, viewList, man);
                if (A3DUtils.mapNotNullOrEmpty(tmpPathMap)) {
                    for (Map.Entry<IObjGTPCore, List<IGTPQuickSearchPath>> current : tmpPathMap.entrySet()) {
                        if (!allPathMap.containsKey(current.getKey()))
                            allPathMap.put(current.getKey(), new ArrayList<>());
                        allPathMap.get(current.getKey()).addAll(current.getValue());
                    }
                }
            }


            Map<IGTPObject, Map<IObjGTPCore, List<IGTPQuickSearchPath>>> placesPathMap = loadAllSearchObjects(allPathMap, allPlacesMap, a3dOtId);
            res = constructCoordinateObjects(viewType, allPathMap, placesPathMap);
        }


        return res;
    }

    /**
     * Selects perimeters whose getCondition() is null or empty, keyed by object id. The returned
     * map is never null, which getCoordinateObjectsMap relies on. Every perimeter must be an
     * AuditDiagnosticCoordinatorPerimeter or the cast throws.
     */
    protected Map<String, GMAOObject> getNoConditionContractCoordinatorPerimeter() {
        Map<String, GMAOObject> res = new HashMap<>();
        getPerimetersMap();
        if (A3DUtils.mapNotNullOrEmpty(mapPerimeters)) {
            AuditDiagnosticCoordinatorPerimeter perim = null;
            for (GMAOObject current : mapPerimeters.values()) {
                perim = (AuditDiagnosticCoordinatorPerimeter) current;
                if (!A3DStringUtils.stringNotNullOrEmpty(perim.getCondition())) {
                    res.put(current.getObjectId(), current);
                }
            }
        }
        return res;
    }

    /**
     * Flattens core → place → perimeter → id → object into core → id → object; an object found
     * under several places or perimeters ends up as one entry per object id. Each core key gets a
     * map even when all its places are empty.
     */
    private Map<IObjGTPCore, Map<String, GMAOObject>> convertMap(Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> map) {
        Map<IObjGTPCore, Map<String, GMAOObject>> res = new HashMap<>();

        if (A3DUtils.mapNotNullOrEmpty(map)) {
            for (Map.Entry<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> currentObj : map.entrySet()) {
                res.put(currentObj.getKey(), new HashMap<>());
                for (Map.Entry<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> entry : currentObj.getValue().entrySet()) {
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
}
