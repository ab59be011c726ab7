/*
 * Finds the contracts that coordinated objects reach through the places of this coordinator's
 * perimeters, and then relates those contracts to alerts and to warranty or term alerts.
 * getContractMap runs one quick search per group of perimeters through getCoordinateObjectsMap and
 * flattens the result into contracts keyed by object id. getContractAlertMap feeds those contracts
 * into a two-hop path search and a two-stage buildAlertMap. getContractWarrantyTermAlertMap
 * searches paths from the places and filters them in buildTermAlertMap. All of these share the
 * inherited coreAccess and the mapPerimeters field, and mapPerimeters is read only after
 * getPerimetersMap has been called.
 */
package net.torlatix.cw.objects.coordinator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.cw.objects.contract.Contract;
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
import net.torlatix.utils.GMAOUtils;

/**
 * Every perimeter read from the inherited mapPerimeters is cast to ContractCoordinatorPerimeter,
 * so any other perimeter kind stored there makes the contract searches throw ClassCastException.
 */
public class ContractCoordinator extends Coordinator {

    
    /**
     * Both type flags return true for every instance, so callers testing a Coordinator for the CW
     * or contract kind take the contract path for this class.
     */
    @Override
    public boolean isCW(){
        return true;
    }

    
    @Override
    public boolean isContractCoordinator(){
        return true;
    }

    
    /**
     *ID of the 'Composed with' relation between Coordinator and Perimeter objects (Place).
     * @return ID.
     */
    @Override
    protected String getContainPerimeterA3DRelId() {
        return "48";
    }

    /**
     *ID of the A3D Object Type associated with Perimeter objects.
     * @return ID.
     */
    @Override
    protected String getPerimeterA3DObjTypeId() {
        return "412";
    }
    
    
    /**
     *ID of the A3D Object Type of the Coordinated Object.
     * @return ID.
     */
    @Override
    protected String getCoordinateObjectA3DId() {
        // getContractMap passes this same literal directly to getCoordinateObjectsMap instead of
        // calling this method.
        return "419";
    }

    @Override
    public String getXMLTag() {
        // Tag name under which this coordinator is written to or recognised in XML.
        return "CONTRACT_COORDINATOR";
    }
    
    
    /**
     * Returns, for each coordinated object found, its contracts keyed by object id. Unconditioned
     * perimeters are resolved first so that getCoordinateObjectsMap can search all of them with a
     * single query. The result is never null; it is empty when the search finds nothing.
     */
    public Map<IObjGTPCore, Map<String, Contract>> getContractMap(IGTPViewType viewType,List<IGTPView> view, Map<String, Collection<IGTPObject>> placeList, String filter, int recordStart, int recordEnd){
        Map<IObjGTPCore, Map<String, Contract>> res = new HashMap<>();
        Map<String, GMAOObject> noConditionPerimeterMap = getNoConditionContractCoordinatorPerimeter();
        // Archived status 0 and the coordinated object type id are fixed here, so the filter and
        // the record range are the only search settings the caller controls.
        Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> tmp = getCoordinateObjectsMap(viewType, view, placeList, filter, recordStart, recordEnd, 0, "419", noConditionPerimeterMap);
        if (A3DUtils.mapNotNullOrEmpty(tmp)){
            for (Map.Entry<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> currentObj : tmp.entrySet()){
                // A key is added before its contracts are known, so a coordinated object whose
                // paths hold no contracts still appears, with an empty map.
                res.put(currentObj.getKey(), new HashMap<String, Contract>());
                for (Map.Entry<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> entry : currentObj.getValue().entrySet()){
                    if (A3DUtils.mapNotNullOrEmpty(entry.getValue())){
                        for (Map<String, GMAOObject> current : entry.getValue().values()){
                            for (GMAOObject contract : current.values()){
                                // The cast assumes every innermost object is a Contract. Keying by
                                // object id means a contract reached through several places or
                                // perimeters is stored once; for example, the same contract found
                                // under two places gives one entry.
                                res.get(currentObj.getKey()).put(contract.getObjectId(), (Contract)contract);
                            }
                        }                        
                    }
                }            
            }                
        }

        return res;
    } 
    
    
    /**
     * Builds the quick searches for all perimeters, runs them as one batch and turns the merged
     * paths into coordinated objects. It returns null when the batch yields no results.
     * noConditionPerimeterMap must not be null, because it is queried for every perimeter in step
     * 2.
     */
    protected Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> getCoordinateObjectsMap(IGTPViewType viewType,List<IGTPView> viewList, Map<String, Collection<IGTPObject>> placeList, String filter, int recordStart, int recordEnd, int archivedStatus, String a3dOtId, Map<String, GMAOObject> noConditionPerimeterMap){
        Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res = null;
        // The perimeter place composition is loaded first, because getPlacesMap and
        // getPerimeterMapAllPlaces below read it.
        loadPerimeterMapComposition();    
        List<GTPQuickSearch> qsList = new ArrayList<>();
        IGTPObjectType ot = coreAccess.getA3DObjectType(getWorkspaceId(),a3dOtId);
        Map<String, IGTPObject> placeMap;
        Map<String, IGTPObject> allPlacesMap = new HashMap<>();
        // The caller's places, flattened across every coordinated place id, take precedence; only
        // when none are given are all perimeter places used for resolving search objects.
        if (A3DUtils.mapNotNullOrEmpty(placeList)){
            for (String coordinatedPlaceId : placeList.keySet()){
                for (IGTPObject obj : placeList.get(coordinatedPlaceId)){
                    allPlacesMap.put(obj.getId(), obj);
                } 
            }  
        } else{
            allPlacesMap.putAll(getPerimeterMapAllPlaces());
        }
        
        //Step 1 : perimeters without condition are directly added to the attached place list
        GTPQuickSearch qs = null;
        // Unconditioned perimeters share one query: their places are merged into a single map, and
        // the caller's filter is used unchanged.
        if (A3DUtils.mapNotNullOrEmpty(noConditionPerimeterMap)){
            //For all perimeters without condition
            placeMap = new HashMap<>();
            //Construct the common quicksearch request
            for (GMAOObject current : noConditionPerimeterMap.values()){
                placeMap.putAll(((CoordinatorPerimeter) current).getPlacesMap());
            }
            if (A3DUtils.mapNotNullOrEmpty(placeList)){
                for (String coordinatedPlaceId : placeList.keySet()){
                    for (IGTPObject obj : placeList.get(coordinatedPlaceId)){
                        allPlacesMap.put(obj.getId(), obj);
                    } 
                }  
            }
            // filterPlaceList narrows the perimeter places by the caller's place list, and no
            // query is built when nothing is left. Example: a perimeter with three places, none of
            // them among the requested places, adds no search.
            if (A3DUtils.collectionNotNullOrEmpty(filterPlaceList(placeMap, placeList))){
                qs = GTPQuickSearchFactory.getNewFilteredQuickSearch(viewType.getId(),ot.getId(),A3DUtils.collectionToString(filterPlaceList(placeMap, placeList)),filter,recordStart,recordEnd,archivedStatus,null);
                qsList.add(qs);           
            }
        }

        //Step 2 : Perimeters with UserFilterC condition
        //UserFilterC filter has to be completed with the perimeter specific conditions
        String qsFilter = null;
        for (GMAOObject current : mapPerimeters.values()){
            // Perimeters already covered by the common query are skipped, so each conditioned
            // perimeter gets exactly one query of its own.
            if (!noConditionPerimeterMap.containsKey(current.getObjectId())){
                placeMap = ((CoordinatorPerimeter)current).getPlacesMap(); 
                if (A3DUtils.mapNotNullOrEmpty(placeList)){
                    for (String coordinatedPlaceId : placeList.keySet()){
                        for (IGTPObject obj : placeList.get(coordinatedPlaceId)){
                            allPlacesMap.put(obj.getId(), obj);
                        } 
                    }  
                }
                // The caller's filter is extended with this perimeter's own condition for the
                // searched object type. Example: two conditioned perimeters plus any number of
                // unconditioned ones give at most three queries.
                qsFilter = ((ContractCoordinatorPerimeter)current).completeConditionFilter(filter,a3dOtId);
                if (A3DUtils.collectionNotNullOrEmpty(filterPlaceList(placeMap, placeList))){
                    qs = GTPQuickSearchFactory.getNewFilteredQuickSearch(viewType.getId(),ot.getId(),A3DUtils.collectionToString(filterPlaceList(placeMap, placeList)),qsFilter,recordStart,recordEnd,archivedStatus,null);
                    qsList.add(qs);   
                }
            }            
        }
        
        // All queries run in one call, which returns one result manager per query.
        Map<UUID, GTPQuickSearchManager> allPaths = coreAccess.executeQuickSearchList(qsList);
        if (A3DUtils.mapNotNullOrEmpty(allPaths)){
            Map<IObjGTPCore, List<IGTPQuickSearchPath>> tmpPathMap = null;
            Map<IObjGTPCore, List<IGTPQuickSearchPath>> allPathMap = new HashMap<>(); 
            // Results from every query are merged per coordinated object by appending path lists,
            // so a path found by two queries appears twice.
            for (GTPQuickSearchManager man : allPaths.values()){
                tmpPathMap = coreAccess.manageQuickSearchResult(viewType, viewList, man);
                if (A3DUtils.mapNotNullOrEmpty(tmpPathMap)){
                    for (Map.Entry<IObjGTPCore, List<IGTPQuickSearchPath>> current : tmpPathMap.entrySet()){
                        if (!allPathMap.containsKey(current.getKey())){
                            allPathMap.put(current.getKey(), new ArrayList<IGTPQuickSearchPath>());
                        }
                        allPathMap.get(current.getKey()).addAll(current.getValue());
                    }
                }
            }
            // Search objects are resolved against allPlacesMap and then grouped into the nested
            // result by constructCoordinateObjects.
            Map<IGTPObject, Map<IObjGTPCore, List<IGTPQuickSearchPath>>> placesPathMap = loadAllSearchObjects(allPathMap, allPlacesMap, a3dOtId);
            res = constructCoordinateObjects(viewType, allPathMap, placesPathMap);
        }
       
        return res;
    }

    
    /**
     * Returns the perimeters whose condition is null or empty, keyed by object id. It never
     * returns null.
     */
    protected Map<String, GMAOObject> getNoConditionContractCoordinatorPerimeter(){
        Map<String, GMAOObject> res = new HashMap<>();
        // The return value is discarded; the loop below reads the mapPerimeters field after this
        // call.
        getPerimetersMap();
        if (A3DUtils.mapNotNullOrEmpty(mapPerimeters)){
            ContractCoordinatorPerimeter perim = null;
            for (GMAOObject current : mapPerimeters.values()){
                perim = (ContractCoordinatorPerimeter) current;
                // A blank condition counts as "no condition", so such a perimeter joins the shared
                // query in getCoordinateObjectsMap.
                if (!A3DStringUtils.stringNotNullOrEmpty(perim.getCondition())){
                    res.put(current.getObjectId(), current);
                }
            } 
        }
        return res;
    }
    
    
    /**
     * First stage of the contract alert map: each path's last node is the alert and its
     * next-to-last node decides how the path is classified. It returns null when either the paths
     * or the places are empty, or when no path has a next-to-last node.
     */
    protected Map<IObjGTPCore, Map<IGTPObject, Map<GMAOObject, Map<GMAOObject, Map<String, IGTPObject>>>>> buildAlertMap(IGTPViewType viewType,Map<IObjGTPCore, List<IGTPQuickSearchPath>> pathMap, Collection<IGTPObject> placeList, Map<String, Contract> contractMap){
        Map<IObjGTPCore, Map<IGTPObject, Map<GMAOObject, Map<GMAOObject, Map<String, IGTPObject>>>>> res = null;
        if (A3DUtils.mapNotNullOrEmpty(pathMap) && A3DUtils.listNotNullOrEmpty(placeList)){
            Map<IObjGTPCore, Map<GMAOObject, GMAOObject>> contractAlertMap = new HashMap<>();//associate a contract to an alert
            Map<IObjGTPCore, Map<GMAOObject, List<IGTPQuickSearchPath>>> instanceAlertMap = new HashMap<>();//associate an alert to all related instances    
            List<String> allObjList = new ArrayList<>();        
            for (List<IGTPQuickSearchPath> pathList : pathMap.values()){
                for (IGTPQuickSearchPath path : pathList){
                    // Ids of every alert and every node just before it are collected so that they
                    // can be requested together.
                    allObjList.add(path.getLastObjectNode().getId());
                    if (path.getNextToLastObjectNode() != null){
                        allObjList.add(path.getNextToLastObjectNode().getId());
                    }
                }
            }
            // The ids go to getObjectList in one call before the per-path getGMAOObject lookups
            // below; the returned list is not kept.
            coreAccess.getObjectList(allObjList);
            GMAOObject alert = null;
            GMAOObject contract = null;
            for (Map.Entry<IObjGTPCore, List<IGTPQuickSearchPath>> currentObj : pathMap.entrySet()){
                for (IGTPQuickSearchPath path : currentObj.getValue()){
                    alert = coreAccess.getGMAOObject(path.getLastObjectNode().getId());
                    // A path with no next-to-last node links the alert directly and is ignored
                    // here.
                    if (path.getNextToLastObjectNode() != null){//if object are directly linked, no alert on contract, but alert alone
                        contract = coreAccess.getGMAOObject(path.getNextToLastObjectNode().getId());//contract only avalaible on the object, not the coordinated obj
                        if ((contract != null) && (contract.isContract())){
                            // Only contracts found by the contract search count; containsValue
                            // compares the loaded object with the values of contractMap by
                            // equality, scanning them all.
                            if (contractMap.containsValue(contract)){
                                if (!contractAlertMap.containsKey(currentObj.getKey())){
                                    contractAlertMap.put(currentObj.getKey(), new HashMap<GMAOObject, GMAOObject>());
                                }
                                // Each alert holds one contract per coordinated object, so an
                                // alert reached through two contracts keeps the last one visited.
                                contractAlertMap.get(currentObj.getKey()).put(alert,contract);
                            }
                        } else{//no contract or associate half-termination => no contract, add the warranty to the list
                            if (!instanceAlertMap.containsKey(currentObj.getKey())){
                                instanceAlertMap.put(currentObj.getKey(), new HashMap<GMAOObject, List<IGTPQuickSearchPath>>());
                            }
                            if (!instanceAlertMap.get(currentObj.getKey()).containsKey(alert)){
                                instanceAlertMap.get(currentObj.getKey()).put(alert, new ArrayList<IGTPQuickSearchPath>());
                            }
                            // Every instance path here has a non-null next-to-last node, which the
                            // second stage relies on.
                            instanceAlertMap.get(currentObj.getKey()).get(alert).add(path);
                        }
                    }
                }
                // This call runs once per coordinated object inside the loop; the value kept is
                // from the last call, which sees maps filled from every key.
                res = buildAlertMap(viewType, contractAlertMap, instanceAlertMap, placeList);
            } 
        }
        return res;
    }
    
    
    /**
     * Second stage: it keeps an alert only if the same coordinated object reaches it both through
     * a contract and through an instance. Example: alert A reached by path P1 via contract C and
     * by path P2 via equipment E gives res[key][place of P2][C][A][E id] = E. It returns null
     * unless both maps are non-empty.
     */
    protected Map<IObjGTPCore, Map<IGTPObject, Map<GMAOObject, Map<GMAOObject, Map<String, IGTPObject>>>>> buildAlertMap(IGTPViewType viewType,Map<IObjGTPCore, Map<GMAOObject, GMAOObject>> contractAlertMap,Map<IObjGTPCore, Map<GMAOObject, List<IGTPQuickSearchPath>>> instanceAlertMap,Collection<IGTPObject> placeList){
        Map<IObjGTPCore, Map<IGTPObject, Map<GMAOObject, Map<GMAOObject, Map<String, IGTPObject>>>>> res = null;
        if (A3DUtils.mapNotNullOrEmpty(contractAlertMap) && A3DUtils.mapNotNullOrEmpty(instanceAlertMap)){
            res = new HashMap<>();
            IGTPObject place = null;
            GMAOObject contract = null;
            IGTPObject instance = null;
            for (Map.Entry<IObjGTPCore, Map<GMAOObject, List<IGTPQuickSearchPath>>> currentObj : instanceAlertMap.entrySet()){
                // Every coordinated object with instance paths gets an entry, even if none of its
                // alerts survive.
                res.put(currentObj.getKey(), new HashMap<IGTPObject, Map<GMAOObject, Map<GMAOObject, Map<String, IGTPObject>>>>());
                for (Map.Entry<GMAOObject, List<IGTPQuickSearchPath>> currentAlert : currentObj.getValue().entrySet()){//GMAOObject for each related alert
                    contract = null;
                    if (contractAlertMap.containsKey(currentObj.getKey())){
                        // The contract is found by the alert object itself, so GMAOObject equality
                        // decides the match.
                        contract = contractAlertMap.get(currentObj.getKey()).get(currentAlert.getKey());
                    }
                    if (contract != null){
                        for (IGTPQuickSearchPath path : currentAlert.getValue()){//Get all paths linking the GMAOObj (last object) to a placeList or to the Coordinated object (beware of time computation, depending on the number of legitimates contracts)
                            // Paths that getAlertPlace cannot tie to one of the given places are
                            // dropped.
                            place = getAlertPlace(path, placeList);
                            if (place != null){
                                if (!res.get(currentObj.getKey()).containsKey(place)){
                                    res.get(currentObj.getKey()).put(place, new HashMap<GMAOObject, Map<GMAOObject, Map<String, IGTPObject>>>());
                                }
                                if (!res.get(currentObj.getKey()).get(place).containsKey(contract)){//Contract
                                    res.get(currentObj.getKey()).get(place).put(contract, new HashMap<GMAOObject, Map<String, IGTPObject>>());
                                }
                                if (!res.get(currentObj.getKey()).get(place).get(contract).containsKey(currentAlert.getKey())){
                                    res.get(currentObj.getKey()).get(place).get(contract).put(currentAlert.getKey(), new HashMap<String, IGTPObject>());
                                }
                                // The instance is the node just before the alert; it is non-null
                                // because the first stage only stores paths that have one.
                                instance = coreAccess.getGTPObject(path.getNextToLastObjectNode().getId());
                                res.get(currentObj.getKey()).get(place).get(contract).get(currentAlert.getKey()).put(instance.getId(), instance);
                                // The kept path is also recorded on the alert object itself, so
                                // the alert is changed as a side effect.
                                currentAlert.getKey().addPath(viewType, path);
                            }
                        }
                    }
                }
            }
        }
        return res;
    }    
    
    
    /**
     * Collects the contracts, then follows paths from the contracts to objects of each type in
     * mapObjTemp, and from those objects to alerts. Only the keys of mapObjTemp are used. It
     * returns null when no contract, no path or no place is found.
     */
    public Map<IObjGTPCore, Map<IGTPObject, Map<GMAOObject, Map<GMAOObject, Map<String, IGTPObject>>>>> getContractAlertMap(IGTPViewType viewType,List<IGTPView> view, Map<String, Collection<IGTPObject>> placeList, Map<String, String> mapObjTemp,Map<String, String> filter, int recordStart, int recordEnd, int archivedStatus){
        Map<IObjGTPCore, Map<IGTPObject, Map<GMAOObject, Map<GMAOObject, Map<String, IGTPObject>>>>> res = null;
        Map<String, Contract> contractMap = new HashMap<>();
        List<IGTPObject> contractList = new ArrayList<>();
        // The contract search ignores the record range (-1, -1) so that every contract is
        // available; the caller's range applies only to the first hop below.
        fillContractMapAndList(viewType, view, placeList, filter, -1, -1, archivedStatus, contractMap, contractList);
        if (A3DUtils.listNotNullOrEmpty(contractList)){
            //Step 1 : get to the alarm plugged to the Object Template
            Map<IObjGTPCore, List<IGTPQuickSearchPath>> pathList = new HashMap<>();
            if (A3DUtils.mapNotNullOrEmpty(mapObjTemp)){
                Map<IObjGTPCore, List<IGTPQuickSearchPath>> tmp = null;
                List<String> alertIdList = null;
                for (String currentObj : mapObjTemp.keySet()){
                    // First hop: the contracts act as the start objects, and the filter entry for
                    // this type id is applied.
                    tmp = getValidPathList(viewType,view, contractList, currentObj, filter,recordStart, recordEnd, archivedStatus);
                    // The distinct end objects of the first hop become the start ids of the second
                    // search.
                    alertIdList = getAlertIdList(tmp);
                    if (A3DUtils.collectionNotNullOrEmpty(alertIdList)){
                        // Second hop from those objects; this overload uses only the joined ids
                        // and the archived status.
                        tmp = getValidPathList(viewType,view, currentObj, alertIdList, filter,-1, -1, archivedStatus);    
                        if (A3DUtils.mapNotNullOrEmpty(tmp)){
                            for (Map.Entry<IObjGTPCore, List<IGTPQuickSearchPath>> currentRes : tmp.entrySet()){
                                if (!pathList.containsKey(currentRes.getKey())){
                                    pathList.put(currentRes.getKey(), new ArrayList<IGTPQuickSearchPath>());
                                }
                                pathList.get(currentRes.getKey()).addAll(currentRes.getValue());
                            }
                        }                         
                    }
                }
            } 
            // A set removes places listed under several coordinated place ids before getAlertPlace
            // matches against them.
            Collection<IGTPObject> lstPlaces = new HashSet<>();
            if (A3DUtils.mapNotNullOrEmpty(placeList)){
                for (Map.Entry<String, Collection<IGTPObject>> entry : placeList.entrySet()){
                    if (A3DUtils.listNotNullOrEmpty(entry.getValue())){
                        lstPlaces.addAll(entry.getValue());
                    }
                } 
            }
            // Without any second-hop path the result stays null.
            if (A3DUtils.mapNotNullOrEmpty(pathList)){
                res = buildAlertMap(viewType,pathList, lstPlaces, contractMap);
            }
        }
        
        return res;
    }
    
    
    /**
     * Returns the distinct ids of the last node of every path, in no defined order. Example: paths
     * ending at X, Y and X give [X, Y]. It is empty, never null, for a null or empty map.
     */
    protected List<String> getAlertIdList(Map<IObjGTPCore, List<IGTPQuickSearchPath>> pathMap){
        List<String> res = new ArrayList<>();
        if (A3DUtils.mapNotNullOrEmpty(pathMap)){
            Map<String, String> idMap = new HashMap<>();
            for (List<IGTPQuickSearchPath> current : pathMap.values()){
                if (A3DUtils.listNotNullOrEmpty(current)){
                    for (IGTPQuickSearchPath path : current){
                        idMap.put(path.getLastObjectNode().getId(),path.getLastObjectNode().getId());
                    }                    
                }
            }
            res.addAll(idMap.values());
        }        
        return res;
    }
    
    
    /**
     * Fills the two caller-owned outputs with every contract found for the places; when either
     * output is null, nothing happens.
     */
    protected void fillContractMapAndList(IGTPViewType viewType,List<IGTPView> view, Map<String, Collection<IGTPObject>> placeList, Map<String, String> filter, int recordStart, int recordEnd, int archivedStatus, Map<String, Contract> contractMap, List<IGTPObject> contractList){
        if ((contractMap != null) && (contractList != null)){
            // getContractMap is called with a null filter, so every contract reachable from the
            // places is collected.
            Map<IObjGTPCore, Map<String, Contract>> tmpContractMap = getContractMap(viewType, view, placeList, null, recordStart, recordEnd);
            if (A3DUtils.mapNotNullOrEmpty(tmpContractMap)){
                for (Map.Entry<IObjGTPCore, Map<String, Contract>> currentObj : tmpContractMap.entrySet()){
                    // Contracts are merged across coordinated objects by id, so a shared contract
                    // appears once in the map.
                    contractMap.putAll(currentObj.getValue());
                    for (Contract current : currentObj.getValue().values()){
                        // The list receives one entry per coordinated object, so a shared contract
                        // object can appear several times.
                        contractList.add(current.getObject());
                    }
                }
            }
        }
    }
    
    
    /**
     * Groups term alerts by coordinated object, place and concerned object. A path is kept when
     * the node before the alert is a warranty or a known contract. Every path must have a
     * next-to-last node, because it is dereferenced without a check.
     */
    protected Map<IObjGTPCore, Map<IGTPObject, Map<GMAOObject, Map<String, GMAOObject>>>> buildTermAlertMap(IGTPViewType viewType,Map<IObjGTPCore, List<IGTPQuickSearchPath>> pathMap, Collection<IGTPObject> placeList, Map<String, Contract> contractMap){
        Map<IObjGTPCore, Map<IGTPObject, Map<GMAOObject, Map<String, GMAOObject>>>> res = null;
        if (A3DUtils.mapNotNullOrEmpty(pathMap) && A3DUtils.listNotNullOrEmpty(placeList)){
            IGTPObject place = null;
            GMAOObject concernedObj = null;
            GMAOObject alert = null;
            for (Map.Entry<IObjGTPCore, List<IGTPQuickSearchPath>> currentObj : pathMap.entrySet()){
                if (A3DUtils.listNotNullOrEmpty(currentObj.getValue())){
                    // The result is created as soon as any coordinated object has paths, so a
                    // non-null result can still be empty when no path passes the check.
                    if (res == null){
                        res = new HashMap<>();
                    }
                }
                for (IGTPQuickSearchPath path : currentObj.getValue()){
                    concernedObj = coreAccess.getGMAOObject(path.getNextToLastObjectNode().getId());
                    // Warranties pass without a lookup; other objects must be among the contracts
                    // found for the places, matched by object id.
                    if ((concernedObj.isWarranty()) || (contractMap.containsKey(concernedObj.getObjectId()))){
                        alert = coreAccess.getGMAOObject(path.getLastObjectNode().getId());
                        // getAlertPlace may give null here, and that path is then stored under a
                        // null place key instead of being dropped.
                        place = getAlertPlace(path, placeList);
                        if (!res.containsKey(currentObj.getKey())){
                            res.put(currentObj.getKey(), new HashMap<IGTPObject, Map<GMAOObject, Map<String, GMAOObject>>>());
                        }
                        if (!res.get(currentObj.getKey()).containsKey(place)){
                            res.get(currentObj.getKey()).put(place, new HashMap<GMAOObject, Map<String, GMAOObject>>());
                        }
                        if (!res.get(currentObj.getKey()).get(place).containsKey(concernedObj)){
                            res.get(currentObj.getKey()).get(place).put(concernedObj, new HashMap<String, GMAOObject>());
                        }
                        // Alerts are keyed by object id, so the same alert reached twice under one
                        // concerned object is stored once; each path is still added to the alert.
                        res.get(currentObj.getKey()).get(place).get(concernedObj).put(alert.getObjectId(), alert);
                        alert.addPath(viewType, path);
                    }
                }
            }            
        }
        return res;
    }
    
    
    /**
     * Finds term alerts for the given places: it collects the contracts for those places, searches
     * all paths from the places, and keeps those that end at warranties or known contracts. It
     * returns null when no path is found.
     */
    public Map<IObjGTPCore, Map<IGTPObject, Map<GMAOObject, Map<String, GMAOObject>>>> getContractWarrantyTermAlertMap(IGTPViewType viewType,List<IGTPView> viewList, Map<String, Collection<IGTPObject>> placeList, String filter, int recordStart,int recordEnd, int archivedStatus){
        Map<IObjGTPCore, Map<IGTPObject, Map<GMAOObject, Map<String, GMAOObject>>>> res = null;
        Map<IObjGTPCore, Map<String, Contract>> tmpContractMap = getContractMap(viewType, viewList, placeList, null, -1, -1);
        Map<String, Contract> contractMap = new HashMap<>();
        // getContractMap always returns a map, so the values can be iterated without a null check.
        for (Map<String, Contract> current : tmpContractMap.values()){
            contractMap.putAll(current);
        }
        Collection<IGTPObject> lstPlaces = new HashSet<>();
        if (A3DUtils.mapNotNullOrEmpty(placeList)){
            for (Map.Entry<String, Collection<IGTPObject>> entry : placeList.entrySet()){
                if (A3DUtils.listNotNullOrEmpty(entry.getValue())){
                    lstPlaces.addAll(entry.getValue());
                }
            } 
        }
        // Paths are searched for the object type id "431", starting from the flattened place ids
        // joined into one string, with the caller's filter, record range and archived status.
        Map<IObjGTPCore, List<IGTPQuickSearchPath>> pathMap = getCWCoreAccess().getAllValidPaths(viewType,viewList,"431", null, A3DUtils.collectionToString(GMAOUtils.convertIObjGTPCoreLstToObjIdLst((Collection) lstPlaces)),filter, recordStart, recordEnd, archivedStatus);
        if (A3DUtils.mapNotNullOrEmpty(pathMap)){
            res = buildTermAlertMap(viewType,pathMap, lstPlaces, contractMap);
        }
        return res;
    }
    
    
    /**
     * Searches paths from the given objects to the given type, taking that type's entry from the
     * filter map, or no filter when the map is null. It returns an empty map instead of null.
     */
    protected Map<IObjGTPCore, List<IGTPQuickSearchPath>> getValidPathList(IGTPViewType viewType,List<IGTPView> viewList, List<IGTPObject> placeList, String a3dObjTypeId, Map<String, String> filter, int recordStart, int recordEnd, int archivedStatus){
        Map<IObjGTPCore, List<IGTPQuickSearchPath>> res = getCWCoreAccess().getAllValidPaths(viewType, viewList, a3dObjTypeId, null, A3DUtils.collectionToString(GMAOUtils.convertIObjGTPCoreLstToObjIdLst((Collection) placeList)),((filter != null) ? filter.get(a3dObjTypeId) : null), recordStart, recordEnd, archivedStatus);
        return (res != null) ? res : new HashMap<IObjGTPCore, List<IGTPQuickSearchPath>>();
    }

    
    /**
     * Searches paths from the given object ids joined into one string, using only the archived
     * status as an extra setting. It returns an empty map instead of null.
     */
    protected Map<IObjGTPCore, List<IGTPQuickSearchPath>> getValidPathList(IGTPViewType viewType,List<IGTPView> viewList, String a3dObjTypeId, List<String> searchObjIdList, Map<String, String> filter, int recordStart, int recordEnd, int archivedStatus){
        Map<IObjGTPCore, List<IGTPQuickSearchPath>> res = getCWCoreAccess().getAllValidPaths(viewType, viewList, A3DUtils.collectionToString(searchObjIdList), archivedStatus);
        return (res != null) ? res : new HashMap<IObjGTPCore, List<IGTPQuickSearchPath>>();
    }
}
