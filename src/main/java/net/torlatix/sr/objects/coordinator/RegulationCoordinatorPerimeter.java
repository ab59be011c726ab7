/*
 * Finds, for each place of a coordinator perimeter, the coordinating objects reached along
 * quick-search paths, keeping only those that pass a coverage test. Coverage comes in two sets,
 * covered CIC and covered regulations. Each set is loaded lazily from the perimeter's contents, or
 * injected through a setter, and getCoverageMap(boolean) expands it through a quick search on the
 * configured CIC or regulation view. The public getCoordinateObjects builds the valid paths and
 * passes them to the protected overload. That overload accepts an object at once when the CIC test
 * passes; otherwise it holds the object until a second quick search over the regulation coverage
 * confirms it. The link and unlink methods hand both coverage maps to the SR core access and merge
 * the error maps it returns.
 */
package net.torlatix.sr.objects.coordinator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class RegulationCoordinatorPerimeter extends CoordinatorPerimeter {
    /**
     * Regulation coverage contents keyed by object id; null until getRegulationCoverageMap or
     * setRegulationCoverageMap fills it, and set back to null by clean.
     */
    protected Map<String, GMAOObject> mapRegulationCoverage;
    /**
     * Set before the load runs, so a load that returns nothing is not repeated; clean leaves this
     * flag unchanged.
     */
    protected boolean mapRegulationCoverageLoaded;

    protected Map<String, GMAOObject> mapCICCoverage;
    protected boolean mapCICCoverageLoaded;

    public RegulationCoordinatorPerimeter() {
        super();
        init();
    }

    @Override
    public void clean(String origin) {
        // The setters store the caller's map without copying, so clearing here also empties a map
        // that was handed in through them.
        if (mapRegulationCoverage != null) mapRegulationCoverage.clear();
        mapRegulationCoverage = null;
        if (mapCICCoverage != null) mapCICCoverage.clear();
        mapCICCoverage = null;
        super.clean(origin);
    }

    /**
     * Called from the constructor; with null maps and false flags, both coverage sets load on
     * first use.
     */
    protected void init() {
        mapRegulationCoverage = null;
        mapCICCoverage = null;
        mapCICCoverageLoaded = false;
        mapRegulationCoverageLoaded = false;
    }

    @Override
    public boolean isSR() {
        return true;
    }

    @Override
    protected String getContainPlacesA3DRelId() {
        return "141";
    }

    @Override
    protected String getCoordinateObjectA3DId() {
        return "471";
    }

    @Override
    protected boolean isValidPath(IGTPQuickSearchPath path, String coordinatedObjectA3DId) {
        boolean res = false;
        // Only the last relation on the path decides: the path is kept when that relation type's
        // group has A3D id "10". A path with no rule node is rejected.
        IGTPQuickSearchPathNode ruleNode = path.getLastRuleNode();
        if (ruleNode != null) {
            IGTPRelationType rt = coreAccess.getRelationType(ruleNode.getId());
            IGTPRelationTypeGroup group = coreAccess.getRelationTypeGroup(rt.getRelationTypeGroupId());
            if (A3DStringUtils.stringNotNullOrEmpty(group.getA3DId())) {
                if (group.getA3DId().equals("10")) {
                    res = true;
                }
            }
        }
        return res;
    }

    /**
     * Returning null makes isObjectCoordinate return false for any caller that passes this result
     * on.
     */
    @Override
    protected Map<String, String> getCoverageMap() {
        // не применяется !!!
        return null;
    }

    @Override
    public String getXMLTag() {
        return "REGULATION_COORDINATOR_PERIMETER";
    }

    @Override
    protected boolean isObjectCoordinate(IGTPObject concernedObject, IGTPRelationType coordRT, IGTPObject coordinateObj, Map<String, String> coverageMap) {
        // A null coverage map yields false before any group lookup is made.
        return (coverageMap != null) && isCICCoordinatedAsCIC(concernedObject, coordRT, coverageMap);
    }

    /**
     * True only when the relation's group has A3D id "10" and the concerned object's type CIC id
     * is a key of coverageMap; a null group or an empty group id gives false.
     */
    protected boolean isCICCoordinatedAsCIC(IGTPObject concernedObject, IGTPRelationType coordRT,
                                            Map<String, String> coverageMap) {
        boolean res = false;
        IGTPRelationTypeGroup group = coreAccess.getRelationTypeGroup(coordRT.getRelationTypeGroupId());
        if ((group != null) && (A3DStringUtils.stringNotNullOrEmpty(group.getA3DId()))) {
            if (group.getA3DId().equals("10")) {
                res = coverageMap.containsKey(concernedObject.getTheObjectType().getCICId());
            }
        }
        return res;
    }

    /**
     * Same group and key test as isCICCoordinatedAsCIC; the caller applies it to the regulation
     * coverage map, so the same CIC id is checked against the other set.
     */
    protected boolean isCICCoordinatedAsRegulation(IGTPObject concernedObject, IGTPRelationType coordRT,
                                                   Map<String, String> coverageMap) {
        boolean res = false;
        IGTPRelationTypeGroup group = coreAccess.getRelationTypeGroup(coordRT.getRelationTypeGroupId());
        if ((group != null) && (A3DStringUtils.stringNotNullOrEmpty(group.getA3DId()))) {
            if (group.getA3DId().equals("10")) {
                res = coverageMap.containsKey(concernedObject.getTheObjectType().getCICId());
            }
        }
        return res;
    }

    /**
     * The result nests root object, then place, then concerned object, then coordinating object id
     * mapped to its object. A place gets an entry for every root object with valid paths, even
     * when no path passes the coverage tests, so inner maps may be empty.
     */
    @SuppressWarnings("unchecked")
    protected Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> getCoordinateObjects(
            final IGTPViewType viewType,
            final Map<IObjGTPCore, List<IGTPQuickSearchPath>> allPaths, final String a3dObjId) {
        final Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res = new HashMap<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>>();
        // Each call triggers the lazy coverage load and runs one quick search.
        final Map<String, String> mapOfCoveredCIC = getCoverageMap(true);
        final Map<String, String> mapOfCoveredRegulation = getCoverageMap(false);
        //regulation
        if (A3DUtils.mapNotNullOrEmpty(mapPlaces) && (allowEmptyCoverage() || A3DUtils.mapNotNullOrEmpty(mapOfCoveredCIC) || A3DUtils.mapNotNullOrEmpty(mapOfCoveredRegulation))) {
            Map<IGTPObject, Map<String, GMAOObject>> currentPlace = null;
            Map<IObjGTPCore, List<IGTPQuickSearchPath>> validPaths = null;
            IGTPObject obj = null;
            IGTPObject coordObj = null;
            IGTPRelationType rtBetweenObjAndCoord = null;
            GMAOObject coordinateObj = null;

            Map<String, List<Map<String, GMAOObject>>> alertToCheckWithRegulationCoverage = new HashMap<String, List<Map<String, GMAOObject>>>();
            final Map<String, String> objIdMap = new HashMap<String, String>();

            // First pass: it only gathers the distinct ids of the last two object nodes on each
            // valid path, using the map as a set so that duplicates collapse.
            for (IGTPObject place : mapPlaces.values()) {
                validPaths = getPlaceValidPaths(allPaths, place, a3dObjId);
                for (List<IGTPQuickSearchPath> pathList : validPaths.values()) {
                    for (IGTPQuickSearchPath path : pathList) {
                        objIdMap.put(path.getNextToLastObjectNode().getId(),
                                path.getNextToLastObjectNode().getId());
                        objIdMap.put(path.getLastObjectNode().getId(),
                                path.getLastObjectNode().getId());
                    }
                }
            }

            List<String> tmp = new ArrayList<String>();
            tmp.addAll(objIdMap.values());
            // All gathered ids go to one batch call; its return value is not used, and the second
            // pass looks each object up separately through getGTPObject.
            coreAccess.getObjectList(tmp);
            for (IGTPObject place : mapPlaces.values()) {
                validPaths = getPlaceValidPaths(allPaths, place, a3dObjId);
                if (A3DUtils.mapNotNullOrEmpty(validPaths)) {
                    for (Entry<IObjGTPCore, List<IGTPQuickSearchPath>> currentObj : validPaths.entrySet()) {
                        if (!res.containsKey(currentObj.getKey())) {
                            res.put(currentObj.getKey(), new HashMap<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>());
                        }
                        // One fresh inner map per place and root object; it is kept by reference,
                        // so later additions through currentPlace show up in res.
                        currentPlace = new HashMap<IGTPObject, Map<String, GMAOObject>>();
                        res.get(currentObj.getKey()).put(place, currentPlace);
                        for (IGTPQuickSearchPath path : currentObj.getValue()) {
                            // The next-to-last object node is the concerned object, the last
                            // object node is the coordinating object, and the last rule node is
                            // the relation between them.
                            obj = coreAccess.getGTPObject(path.getNextToLastObjectNode().getId());
                            coordObj = coreAccess.getGTPObject(path.getLastObjectNode().getId());
                            rtBetweenObjAndCoord = coreAccess.getRelationType(path.getLastRuleNode().getId());
                            // A path whose coordinating object does not resolve is skipped.
                            coordinateObj = coordObj != null ? coreAccess.getGMAOObject(coordObj.getId()) : null;
                            if (obj != null && coordinateObj != null) {
                                if (isCICCoordinatedAsCIC(obj, rtBetweenObjAndCoord, mapOfCoveredCIC) || isCICCoordinatedAsRegulation(obj,
                                        rtBetweenObjAndCoord, mapOfCoveredRegulation)) {
                                    // The concerned object's map is created once and shared by
                                    // every path that reaches it from this place.
                                    if (!currentPlace.containsKey(obj))
                                        currentPlace.put(obj,
                                                new HashMap<String, GMAOObject>());
                                    // The path is recorded on the coordinating object whether it
                                    // is accepted now or left pending.
                                    coordinateObj.addPath(viewType, path);
                                    // The CIC test is tried first: when both tests pass, the
                                    // object is added straight away and never waits for the
                                    // regulation search.
                                    if (isCICCoordinatedAsCIC(obj, rtBetweenObjAndCoord, mapOfCoveredCIC)) {
                                        currentPlace.get(obj).put(coordinateObj.getObjectId(), coordinateObj);
                                    } else {
                                        // Not yet accepted: the alert is kept with its target maps
                                        // and added only if the regulation coverage search below
                                        // confirms it.
                                        if (!alertToCheckWithRegulationCoverage.containsKey(coordinateObj.getObjectId()))
                                            alertToCheckWithRegulationCoverage.put(coordinateObj.getObjectId(),
                                                    new ArrayList<Map<String, GMAOObject>>());
                                        // The inner map itself is stored, so one pending id can
                                        // point to several places' maps, and a later put into it
                                        // updates res.
                                        alertToCheckWithRegulationCoverage.get(coordinateObj.getObjectId())
                                                .add(currentPlace.get(obj));
                                    }
                                }
                            }
                        }
                    }
                }
            }


            //À coordonner comme regulation
            //Then have to make a quicksearch with regulation coverage
            IGTPView regulationView = GMAODataManager.getSRDataManager().getRegulationConfiguration(this
                    .workspace.getId()).getRegulationView();
            // Collects the ids of the last object nodes on the regulation search paths; these are
            // the confirmed ids.
            List<String> coordinatedAlerts = new ArrayList<String>();
            // When no regulation view is configured, pending objects are never added to any map.
            if (regulationView != null) {
                // Searches from the regulation coverage ids toward the pending coordinating object
                // ids, both passed as strings built by collectionToString.
                IGTPQuickSearchManager qsm = GTPDataFactory.getGTPDataFactory().getDataManager()
                        .executeQuickSearch(this.getWorkspaceId(),
                                regulationView.getViewTypeId(), A3DUtils.collectionToString(this.mapRegulationCoverage.keySet()), null, A3DUtils
                                        .collectionToString(alertToCheckWithRegulationCoverage.keySet()), "0"
                        );
                List<IGTPView> regulationViewList = new ArrayList<IGTPView>();
                regulationViewList.add(regulationView);
                // Turns the raw search result into paths grouped by root object for the requested
                // view type and the regulation view.
                Map<IObjGTPCore, List<IGTPQuickSearchPath>> result = coreAccess.manageQuickSearchResult(viewType,
                        regulationViewList, qsm);
                for (List<IGTPQuickSearchPath> pathList : result.values()) {
                    if (A3DUtils.listNotNullOrEmpty(pathList)) {
                        for (IGTPQuickSearchPath path : pathList) {
                            coordinatedAlerts.add(path.getLastObjectNode().getId());
                        }
                    }
                }
                // Removing keys through keySet also removes their entries; for example, pending
                // {A, B} and confirmed {B, C} leave only B, while C, which never pended, is
                // ignored.
                alertToCheckWithRegulationCoverage.keySet().retainAll(coordinatedAlerts);
                for (Iterator<Entry<String, List<Map<String, GMAOObject>>>> iterator = alertToCheckWithRegulationCoverage
                        .entrySet().iterator();
                     iterator.hasNext(); ) {
                    Entry<String, List<Map<String, GMAOObject>>> entry = iterator.next();
                    // Confirmed alerts are added to each concerned object's map captured in the
                    // first loop.
                    for (Map<String, GMAOObject> target : entry.getValue()) {
                        // Each confirmed object is fetched again by id and put into every
                        // concerned object's map it was waiting for, which fills res in place.
                        target.put(entry.getKey(), coreAccess.getGMAOObject(entry.getKey()));
                    }
                }
            }
        }
        return res;
    }


    /**
     * Runs the content lookup once: it reads this perimeter's contents through relation id "142",
     * restricted by the fixed key set, then attaches observers to the loaded objects.
     */
    public Map<String, GMAOObject> getCICCoverageMap() {
        if (!mapCICCoverageLoaded) {
            mapCICCoverageLoaded = true;
            Map<String, String> map = new HashMap<String, String>();
            map.put("10", "10");
            map.put("11", "11");
            map.put("12", "12");
            mapCICCoverage = coreAccess.getGMAOObjectContents(this, "142", map);
            addObserverToGMAOObjects(mapCICCoverage);
        }
        return mapCICCoverage;
    }

    /**
     * Same load-once pattern as getCICCoverageMap, using relation id "140" and its own key set.
     */
    public Map<String, GMAOObject> getRegulationCoverageMap() {
        if (!mapRegulationCoverageLoaded) {
            mapRegulationCoverageLoaded = true;
            Map<String, String> map = new HashMap<String, String>();
            map.put("468", "468");
            map.put("469", "469");
            mapRegulationCoverage = coreAccess.getGMAOObjectContents(this, "140", map);
            addObserverToGMAOObjects(mapRegulationCoverage);

        }
        return mapRegulationCoverage;
    }


    /**
     * Récupère la liste des identifiants couverts par le périmètre de coordination
     *
     * @param isCIC Si on recherche les CIC ou les réglementations couverts
     * @return les identifiants couverts
     */
    protected Map<String, String> getCoverageMap(boolean isCIC) {
        // CIC case: the ids of the last object nodes from the CIC view search, plus every covered
        // object that is itself a CIC. For example, coverage {X as CIC, Y} with a search that
        // finds Z gives {Z, X}. Regulation case: only search paths whose last rule is the
        // workspace's relation type for id "131" contribute their last object id.
        Map<String, String> res = new HashMap<String, String>();
        // These calls exist for their lazy-load side effect; the code below reads the fields
        // directly.
        if (isCIC)
            getCICCoverageMap();
        else
            getRegulationCoverageMap();
        if (isCIC) {
            if (A3DUtils.mapNotNullOrEmpty(mapCICCoverage)) {
                IGTPView cicView = GMAODataManager.getSRDataManager().getRegulationConfiguration(this.workspace
                        .getId())
                        .getCICView();
                List<IGTPQuickSearchPath> pathList = coreAccess.executeQuickSearch(cicView.getViewType(),
                        "12", A3DUtils.collectionToString(this.mapCICCoverage.keySet()), null);

                if (pathList != null) {
                    IGTPQuickSearchPathNode node = null;
                    for (IGTPQuickSearchPath path : pathList) {
                        node = path.getLastObjectNode();
                        res.put(node.getId(), node.getId());
                    }
                }
                if (A3DUtils.mapNotNullOrEmpty(mapCICCoverage)) {
                    for (GMAOObject obj : this.mapCICCoverage.values()) {
                        if (obj.isCIC()) {
                            res.put(obj.getObjectId(), obj.getObjectId());
                        }
                    }
                }
            }
        } else {
            if (A3DUtils.mapNotNullOrEmpty(mapRegulationCoverage)) {
                IGTPView regulationView = GMAODataManager.getSRDataManager().getRegulationConfiguration(this
                        .workspace.getId())
                        .getRegulationView();
                List<IGTPQuickSearchPath> pathList = coreAccess.executeQuickSearch(regulationView
                                .getViewType(),
                        "12", A3DUtils.collectionToString(this.mapRegulationCoverage.keySet()), null);

                if (pathList != null) {
                    IGTPRelationType relType = GTPDataFactory.getGTPDataFactory()
                            .getDataManager()
                            .getA3DRelationType(this.getWorkspaceId(), "131");
                    IGTPQuickSearchPathNode node = null;
                    for (IGTPQuickSearchPath path : pathList) {
                        // Compares relation type ids, so paths that end on any other relation are
                        // dropped.
                        if (path.getLastRuleNode().getId().equals(relType.getId())) {
                            node = path.getLastObjectNode();
                            res.put(node.getId(), node.getId());
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Flow: signal the search start, load the places, complete the filter, then either run a full
     * search or restrict the given paths to placeList. Only when valid paths remain does it signal
     * validation and call the overload, so with no valid path it returns null rather than an empty
     * map.
     */
    @Override
    public Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> getCoordinateObjects(
            IGTPViewType viewType, List<IGTPView> viewList, String coordObjA3DId,
            Collection<GMAOObject> objectListToSearch, Map<IObjGTPCore, List<IGTPQuickSearchPath>> allPaths,
            List<IGTPObject> placeList, String filter, int recordStart, int recordEnd, int archivedStatus) {
        Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res = null;
        launchOnGetAllCoordinateObjectsPerimeterSearch();
        Map<IObjGTPCore, List<IGTPQuickSearchPath>> validPaths;
        // The return value is discarded; the call is made before the overload reads mapPlaces.
        getPlacesMap();
        filter = completeConditionFilter(filter, coordObjA3DId);
        if (allPaths == null) {
            validPaths = getAllValidPaths(viewType, viewList, coordObjA3DId, null, placeList,
                    filter, recordStart, recordEnd, archivedStatus);
        } else {
            validPaths = getPlacesValidPaths(allPaths, placeList);
        }
        if (A3DUtils.mapNotNullOrEmpty(validPaths)) {
            launchOnGetAllCoordinateObjectsPerimeterValidate();
            res = getCoordinateObjects(viewType, validPaths, coordObjA3DId);
        }
        return res;
    }

    /**
     * Marks the set as loaded, so getCICCoverageMap returns this map without querying; the map is
     * stored as given.
     */
    public void setCICCoverageMap(Map<String, GMAOObject> cicMap) {
        mapCICCoverage = cicMap;
        mapCICCoverageLoaded = true;
    }

    /**
     * Same as setCICCoverageMap, for the regulation set.
     */
    public void setRegulationCoverageMap(Map<String, GMAOObject> regulationMap) {
        mapRegulationCoverage = regulationMap;
        mapRegulationCoverageLoaded = true;
    }

    @Override
    protected Map<String, Collection<String>> unlinkOldPerimeterCoverage() {
        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
        Map<String, Collection<String>> tmp = this.getSRCoreAccess().unlinkOldPerimeterRegulationCoverage(this,
                this.mapRegulationCoverage);
        A3DUtils.completeErrorMap(res, tmp);
        tmp = this.getSRCoreAccess().unlinkOldPerimeterCICCoverage(this, this.mapCICCoverage);
        A3DUtils.completeErrorMap(res, tmp);
        return res;
    }

    @Override
    protected Map<String, Collection<String>> linkCoverageToCoordinatorPerimeter(String newUserId) {
        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
        Map<String, Collection<String>> tmp;

        // An empty or null coverage set skips its link call, leaving tmp null for that merge.
        tmp = (A3DUtils.mapNotNullOrEmpty(mapRegulationCoverage)) ? getSRCoreAccess()
                .linkRegulationCoverageToCoordinatorPerimeter(newUserId, this, this.mapRegulationCoverage) : null;
        A3DUtils.completeErrorMap(res, tmp);

        tmp = (A3DUtils.mapNotNullOrEmpty(mapCICCoverage)) ? getSRCoreAccess()
                .linkCICCoverageToCoordinatorPerimeter(newUserId,
                        this,
                        this.mapCICCoverage)
                : null;
        A3DUtils.completeErrorMap(res, tmp);

        return res;
    }
}
