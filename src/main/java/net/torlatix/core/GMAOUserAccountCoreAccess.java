/*
 * Gives lookups of objects linked to a user account. Each coordinator getter asks core for the
 * account's objects reached through relation "5" for one object type. getAllDTMap groups the
 * account's "461" objects by the place each one hangs from, using the DT view map of the
 * work-programming configuration. A single shared instance is created lazily and returned from
 * then on.
 */
package net.torlatix.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DUtils;

public class GMAOUserAccountCoreAccess extends GMAOCoreAccess{
	
	private static GMAOUserAccountCoreAccess userAccountCoreAccess = null;
	
	public static GMAOUserAccountCoreAccess getUserAccountCoreAccess(){
		if (userAccountCoreAccess==null)
			userAccountCoreAccess = new GMAOUserAccountCoreAccess();
		return userAccountCoreAccess;
	}
	
	/**
	 * All coordinator getters pass "5" as the make-relation id and differ only in the object type
	 * id.
	 */
	public Map<String,GMAOObject> getLinkedMICoordinatorMap(UserAccount account){
		return core.getGMAOObjectMap(account, "5", "18");
	}
	
	public Map<String,GMAOObject> getLinkedCWCoordinatorMap(UserAccount account){
		return core.getGMAOObjectMap(account, "5", "416");
	}
	
	public Map<String,GMAOObject> getLinkedDICoordinatorMap(UserAccount account){
		return core.getGMAOObjectMap(account, "5", "21");
	}

	public Map<String,GMAOObject> getLinkedEFCoordinatorMap(UserAccount account){
		return core.getGMAOObjectMap(account, "5", "427");
	}
	
	public Map<String,GMAOObject> getLinkedTPCoordinatorMap(UserAccount account){
		return core.getGMAOObjectMap(account, "5", "462");
	}

	public Map<String,GMAOObject> getLinkedBCCoordinatorMap(UserAccount account){
		return core.getGMAOObjectMap(account, "5", "480");
	}

	public Map<String,GMAOObject> getLinkedADCoordinatorMap(UserAccount account){
		return core.getGMAOObjectMap(account, "5", "484");
	}

	public Map<String,GMAOObject> getLinkedSRCoordinatorMap(UserAccount account){
		return core.getGMAOObjectMap(account, "5", "475");
	}
	
	public Map<IGTPObject, Map<String,GMAOObject>> getAllDTMap(UserAccount user) {
		// The workspace must have a work-programming configuration, because its DT view map is
		// read without a null check.
		Map<IGTPViewType, List<IGTPView>> viewMap = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(user.getWorkspaceId()).getDTViewMap();
		return getAllGMAOObjectMap(user, "5", "461", "138", viewMap);
	}
	
	/**
	 * Returns an empty map when the user has no objects of a3dOtId. Only the keys of searchLinkMap
	 * are used here; the view lists are ignored.
	 */
	protected Map<IGTPObject, Map<String, GMAOObject>> getAllGMAOObjectMap (UserAccount user, String a3dMakeRelId, String a3dOtId, String a3dLinkRelId, Map<IGTPViewType, List<IGTPView>> searchLinkMap){
		Map<IGTPObject, Map<String,GMAOObject>> res = new HashMap<IGTPObject, Map<String,GMAOObject>>();
		Map<String,GMAOObject> mapAllObj = core.getGMAOObjectMap(user, a3dMakeRelId, a3dOtId);
		if (A3DUtils.mapNotNullOrEmpty(mapAllObj)){
			// Keyed by view type id, so two view types with the same id are searched only once.
			Map<String, IGTPViewType> vtList = new HashMap<String,IGTPViewType>();
			for (IGTPViewType current : searchLinkMap.keySet()){
				vtList.put(current.getId(), current);			
			}
			List<String> tmpList = new ArrayList<String>();
			tmpList.addAll(mapAllObj.keySet());
			List<IGTPQuickSearchPath> pathList = null;
			IGTPQuickSearchPathNode ruleNode = null;
			IGTPQuickSearchPathNode placeNode = null;
			GMAOObject gmaoObj = null;
			IGTPRelationType rt = this.getA3DRelationType(user.getWorkspaceId(), a3dLinkRelId);
			Map<String,Map<String,GMAOObject>> tmpMap = new HashMap<String,Map<String,GMAOObject>>();
			for(IGTPViewType current : vtList.values()) {
				pathList = core.getAllPaths(current, tmpList);
				if (A3DUtils.listNotNullOrEmpty(pathList)) {
					for(IGTPQuickSearchPath path : pathList) {
						ruleNode = path.getLastRuleNode();
						// Only paths ending on the link relation count; the object before it is
						// the place. For example, a path place → rule 138 → object gives the place
						// id as the key and the object under it.
						if (ruleNode != null && ruleNode.getId().equals(rt.getId())) {
							placeNode = path.getNextToLastObjectNode();
							gmaoObj = mapAllObj.get(path.getLastObjectNode().getId());
							if (!tmpMap.containsKey(placeNode.getId())) {
								tmpMap.put(placeNode.getId(),new HashMap<String,GMAOObject>());
							}
							// The same object can be filed under several places, and it gets the
							// path for each one.
							tmpMap.get(placeNode.getId()).put(gmaoObj.getObjectId(), gmaoObj);
							gmaoObj.addPath(current, path);
						}
					}
				}
			}
			// tmpList is reused to hold the place ids collected above.
			tmpList.clear();
			tmpList.addAll(tmpMap.keySet());
			// The returned list is not used; each place is read below through getGTPObject.
			core.getObjectList(tmpList);
			for (String obj:tmpList) {
				res.put(core.getGTPObject(obj), tmpMap.get(obj));
			}
		}
		return res;
	}	
}
