/*
 * Supplies the EF variant of the coordinator: fixed ids for the base Coordinator, plus builders
 * that group alert objects into nested maps keyed by view or view type, then place, then counting
 * point, then alert object id. getAlertMap and getAlertSystemMap ask the EF core access for
 * quick-search paths ending at one object type, limited to the ids of placeList, and pass them to
 * buildEFAlertMap or buildEFAlertSystemMap. Those builders keep only paths whose last rule has an
 * accepted relation type and read objects through the inherited coreAccess. getCountingPointMap
 * flattens getCoordinateObjects results into one object-id map per view.
 */
package net.torlatix.ef.objects.coordinator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.utils.GMAOUtils;

public class EFCoordinator extends Coordinator {

	public EFCoordinator() {
		super();
	}

	@Override
	public boolean isEFCoordinator() {
		return true;
	}
	
	@Override
	public boolean isEF() {
		return true;
	}

	/**
	 * These fixed ids are read by the base Coordinator; the coordinate object id "429" is also the
	 * object id that getAlertMap queries directly.
	 */
	@Override
	protected String getContainPerimeterA3DRelId() {
		return "59";
	}
	
	@Override
	protected String getCoordinateObjectA3DId(){
		return "429";
	}
	
	@Override
	protected String getPerimeterA3DObjTypeId() {
		return "428";
	}
	
	@Override
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}
	
	@Override
	public String getXMLTag() {
		return "EF_COORDINATOR_ALERT";
	}

	/**
	 * Runs getCoordinateObjects once per id in a3dIdCounterList and merges the results, so the map
	 * is never null but is empty when the list is empty; a null list throws NullPointerException
	 * in the for-each.
	 */
	public Map<IObjGTPCore, Map<String, GMAOObject>> getCountingPointMap(IGTPViewType viewType, List<IGTPView> view, List<IGTPObject> placeList, Map<String, String> filter, int recordStart, int recordEnd, int archivedStatus, List<String> a3dIdCounterList) {
		Map<IObjGTPCore, Map<String, GMAOObject>> res = new HashMap<IObjGTPCore, Map<String, GMAOObject>>();
		Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> tmp = null;
		String curFil = null;
		int compteur = 0;
		for(String curObjTyp : a3dIdCounterList){
			// The filter for a type is used only if the map is non-empty and has that key; for
			// example filter {"A":"x"} with type "B" gives "".
			curFil = (A3DUtils.mapNotNullOrEmpty(filter) && filter.containsKey(curObjTyp)) ? filter.get(curObjTyp) : "";
			tmp = getCoordinateObjects(viewType, view, curObjTyp, null, placeList, curFil, recordStart, recordEnd, archivedStatus);
			if(A3DUtils.mapNotNullOrEmpty(tmp)){
				for(Map.Entry<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> currentObj : tmp.entrySet()){
					// The view key is added before its entries are checked, so a view whose place
					// maps are all empty still appears with an empty map.
					if(!res.containsKey(currentObj.getKey())){
						res.put(currentObj.getKey(), new HashMap<String, GMAOObject>());
					}
					for(Map.Entry<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> entry : currentObj.getValue().entrySet()){
						// Null or empty per-place maps are skipped, so nothing is read from them.
						if(A3DUtils.mapNotNullOrEmpty(entry.getValue())){
							for(Map<String, GMAOObject> current : entry.getValue().values()){
								for(GMAOObject countingPoint : current.values()){
									// Keyed by object id across all places and counter types, so
									// an object reached twice in the same view is stored once,
									// with the later instance replacing the earlier.
									res.get(currentObj.getKey()).put(countingPoint.getObjectId(), countingPoint);
									compteur++;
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
	 * Returns null, not an empty map, when no valid path is found; placeList is turned into object
	 * ids and joined into one string for the path query.
	 */
	@Override
	public Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> getAlertMap(IGTPViewType viewType, List<IGTPView> viewList, List<IGTPObject> placeList, String filter, int recordStart, int recordEnd, int archivedStatus){
		Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res = null;
		Map<IObjGTPCore, List<IGTPQuickSearchPath>> pathList = getEFCoreAccess().getAllValidPaths(viewType, viewList, "429", null, A3DUtils.collectionToString(GMAOUtils.convertIObjGTPCoreLstToObjIdLst((Collection) placeList)), filter, recordStart, recordEnd, archivedStatus);
		if(A3DUtils.mapNotNullOrEmpty(pathList)){
			res = buildEFAlertMap(viewType, pathList, placeList);
		}
		return res;
	}
	
	/**
	 * Same flow as getAlertMap, but the paths end at the alert-system object type and are grouped
	 * by buildEFAlertSystemMap.
	 */
	public Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> getAlertSystemMap(IGTPViewType viewType, List<IGTPView> viewList, List<IGTPObject> placeList, String filter, int recordStart, int recordEnd, int archivedStatus){
		Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res = null;
		Map<IObjGTPCore, List<IGTPQuickSearchPath>> pathList = getEFCoreAccess().getAllValidPaths(viewType, viewList, A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID, null, A3DUtils.collectionToString(GMAOUtils.convertIObjGTPCoreLstToObjIdLst((Collection) placeList)), filter, recordStart, recordEnd, archivedStatus);
		if(A3DUtils.mapNotNullOrEmpty(pathList)){
			res = buildEFAlertSystemMap(viewType, pathList, placeList);
		}
		return res;
	}
	
	/**
	 * Returns null when pathMap is null or empty; otherwise it builds a new map, which may still
	 * be empty if no path passes the relation check.
	 */
	protected Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> buildEFAlertSystemMap(IGTPViewType viewType, Map<IObjGTPCore, List<IGTPQuickSearchPath>> pathMap, List<IGTPObject> placeList){
		Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res = null;
		List<String> alerteEFList = null;
		if(A3DUtils.mapNotNullOrEmpty(pathMap)){
			alerteEFList = new ArrayList<String>();
			// The last object ids of all paths, across every view, are gathered into one list so
			// that they can be loaded in a single batch.
			for(List<IGTPQuickSearchPath> curL : pathMap.values()){
				for(IGTPQuickSearchPath path : curL){
					alerteEFList.add(path.getLastObjectNode().getId());
				}
			}
			// preload the alert objects
			coreAccess.getObjectList(alerteEFList);
			res = new HashMap<IObjGTPCore, Map<IGTPObject,Map<IGTPObject,Map<String,GMAOObject>>>>();
			IGTPQuickSearchPathNode countingPointNode = null;
			IGTPObject countingPoint = null;
			GMAOObject alertEf = null;
			IObjGTPCore viewOrViewType = null;
			IGTPObject place = null;
			IGTPRelationType curRt = null;
			for(Map.Entry<IObjGTPCore, List<IGTPQuickSearchPath>> pathByView : pathMap.entrySet()){
				for(IGTPQuickSearchPath path : pathByView.getValue()){
					// curRt is null when the path has no last rule node or that node has no id,
					// and such paths fail the check below.
					curRt = ((path.getLastRuleNode() != null) && (path.getLastRuleNode().getId() != null)) ? coreAccess.getRelationType(path.getLastRuleNode().getId()) : null;
					// The object node at position 2 from the end, as getObjectNodeFromEnd counts,
					// is used as the counting point; paths too short to have it are skipped.
					if((countingPointNode = path.getObjectNodeFromEnd(2)) != null){
						// Only these four relation ids on the last rule are accepted; a path
						// ending with any other relation adds nothing.
						if(curRt != null && A3DStringUtils.stringNotNullOrEmpty(curRt.getA3DId()) && (curRt.getA3DId().equals("103") || curRt.getA3DId().equals("104") || curRt.getA3DId().equals("105") || curRt.getA3DId().equals(A3DFixedConstants.A3D_REL_SENSOR_CONTAIN_ALERT_SYSTEM_A3D_ID))){
							alertEf = coreAccess.getGMAOObject(path.getLastObjectNode().getId());
							// The path is recorded under the view type, even though the entry is
							// filed under the view or view-type key of pathMap.
							alertEf.addPath(viewType, path);
							countingPoint = coreAccess.getGTPObject(countingPointNode.getId());
							viewOrViewType = pathByView.getKey();
							place = getAlertPlace(path, placeList);
							// Each level of the nested map is created lazily on first use. For
							// example, two paths in view V through place P and counting point C to
							// alert A give one entry, res[V][P][C][A's id].
							if(!res.containsKey(viewOrViewType)){
								res.put(viewOrViewType, new HashMap<IGTPObject, Map<IGTPObject, Map<String,GMAOObject>>>());
							}
							if(!res.get(viewOrViewType).containsKey(place)){
								res.get(viewOrViewType).put(place, new HashMap<IGTPObject, Map<String,GMAOObject>>());
							}
							if(!res.get(viewOrViewType).get(place).containsKey(countingPoint)){
								res.get(viewOrViewType).get(place).put(countingPoint, new HashMap<String,GMAOObject>());
							}
							// addPath has already run on the fetched object, so a repeated alert
							// still records its path even though the existing map entry is kept.
							if(!res.get(viewOrViewType).get(place).get(countingPoint).containsKey(alertEf.getObjectId())){
								res.get(viewOrViewType).get(place).get(countingPoint).put(alertEf.getObjectId(), alertEf);
							}
						}
					}
				}
			}
		}
		return res;
	}

	
	/**
	 * Same grouping as buildEFAlertSystemMap, but only relation "60" is accepted and the counting
	 * point is the node at position 3 from the end; EFCoordinatorPerimeter.isValidPath checks the
	 * same "60" rule for object "429".
	 */
	protected Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> buildEFAlertMap(IGTPViewType viewType, Map<IObjGTPCore, List<IGTPQuickSearchPath>> pathMap, List<IGTPObject> placeList){
		Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res = null;
		List<String> alerteEFList = null;
		if(A3DUtils.mapNotNullOrEmpty(pathMap)){
			alerteEFList = new ArrayList<String>();
			for(List<IGTPQuickSearchPath> curL : pathMap.values()){
				for(IGTPQuickSearchPath path : curL){
					alerteEFList.add(path.getLastObjectNode().getId());
				}
			}
			// preload the alert objects
			coreAccess.getObjectList(alerteEFList);
			res = new HashMap<IObjGTPCore, Map<IGTPObject,Map<IGTPObject,Map<String,GMAOObject>>>>();
			IGTPQuickSearchPathNode countingPointNode = null;
			IGTPObject countingPoint = null;
			GMAOObject alertEf = null;
			IObjGTPCore viewOrViewType = null;
			IGTPObject place = null;
			IGTPRelationType curRt = null;
			for(Map.Entry<IObjGTPCore, List<IGTPQuickSearchPath>> pathByView : pathMap.entrySet()){
				for(IGTPQuickSearchPath path : pathByView.getValue()){
					curRt = ((path.getLastRuleNode() != null) && (path.getLastRuleNode().getId() != null)) ? coreAccess.getRelationType(path.getLastRuleNode().getId()) : null;
					// Both the node lookup and the relation check must pass; the node assignment
					// happens first, whatever the relation type.
					if((countingPointNode = path.getObjectNodeFromEnd(3)) != null && (curRt != null && A3DStringUtils.stringNotNullOrEmpty(curRt.getA3DId()) && curRt.getA3DId().equals("60"))){
						alertEf = coreAccess.getGMAOObject(path.getLastObjectNode().getId());
						alertEf.addPath(viewType, path);
						countingPoint = coreAccess.getGTPObject(countingPointNode.getId());
						viewOrViewType = pathByView.getKey();
						place = getAlertPlace(path, placeList);
						if(!res.containsKey(viewOrViewType)){
							res.put(viewOrViewType, new HashMap<IGTPObject, Map<IGTPObject, Map<String,GMAOObject>>>());
						}
						if(!res.get(viewOrViewType).containsKey(place)){
							res.get(viewOrViewType).put(place, new HashMap<IGTPObject, Map<String,GMAOObject>>());
						}
						if(!res.get(viewOrViewType).get(place).containsKey(countingPoint)){
							res.get(viewOrViewType).get(place).put(countingPoint, new HashMap<String,GMAOObject>());
						}
						// The first alert object stored for a given id is kept; later paths to the
						// same id do not replace it.
						if(!res.get(viewOrViewType).get(place).get(countingPoint).containsKey(alertEf.getObjectId())){
							res.get(viewOrViewType).get(place).get(countingPoint).put(alertEf.getObjectId(), alertEf);
						}
					}
				}
			}
		}
		return res;
	}
	
}
