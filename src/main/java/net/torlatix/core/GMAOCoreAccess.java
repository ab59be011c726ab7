/*
 * Gives callers and subclasses one shared gateway to the GMAOCore singleton. Most public methods
 * pass straight through to core, or to the GMAODataManager singleton; a few walk the relation
 * graph themselves. The static core field is assigned by the protected constructor, so every
 * accessor instance reads the same core. getCoreAccess picks the type-specific accessor for a
 * GMAOObject. The relation helpers share one pattern: resolve an A3D id to a relation type in the
 * object's workspace, fetch that relation from the object's container or content relation map,
 * then filter, delete or unlink its members, stopping at the first non-empty result map.
 */
package net.torlatix.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.GTPQuickSearch;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpquicksearch.GTPQuickSearchManager;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;

/**
 * Classe de base qui a acces au Core
 */
public class GMAOCoreAccess {

	/**
	 * Written to by getCoreAccess when no accessor matches and by getObjectMapFromA3DRelTypeGroup
	 * when a group id does not resolve.
	 */
	private static final Logger logger = Logger.getLogger(GMAOCoreAccess.class);

	/**
	 * Static, so every instance of every subclass shares it. Each constructor call reassigns it
	 * from GMAOCore.getGMAOCore(), and instance methods rely on it having been set that way.
	 */
	protected static GMAOCore core = null;

	/**
	 * Protected, so instances come only from subclasses, such as the per-type accessors returned
	 * by getCoreAccess.
	 */
	protected GMAOCoreAccess() {
		super();
		core = GMAOCore.getGMAOCore();
	}

	/**
	 * Cloning always fails, so an accessor cannot be copied through clone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Tests each type predicate in turn with no else between them. If an object answered true to
	 * several, the last matching test decides, with isWF checked last. A null object, or one
	 * matching no predicate, leaves res null; that case is logged as fatal and null goes back to
	 * the caller, who must handle it.
	 */
	protected static GMAOCoreAccess getCoreAccess(GMAOObject obj) {
		GMAOCoreAccess res = null;

		if (obj != null) {
			if (obj.isMI())
				res = GMAOMICoreAccess.getMICoreAccess();
			if (obj.isCW())
				res = GMAOCWCoreAccess.getCWCoreAccess();
			if (obj.isEF())
				res = GMAOEFCoreAccess.getEFCoreAccess();
			if (obj.isUserAccount())
				res = GMAOUserAccountCoreAccess.getUserAccountCoreAccess();
			if (obj.isUserGroup())
				res = GMAOUserGroupCoreAccess.getUserGroupCoreAccess();
			if (obj.isMN())
				res = GMAOMNCoreAccess.getMNCoreAccess();
			if (obj.isRP())
				res = GMAORPCoreAccess.getRPCoreAccess();
			if (obj.isDR())
				res = GMAODRCoreAccess.getDRCoreAccess();
			if (obj.isTP())
				res = GMAOTPCoreAccess.getTPCoreAccess();
			if (obj.isSR())
				res = GMAOSRCoreAccess.getSRCoreAccess();
			if (obj.isAD())
				res = GMAOADCoreAccess.getADCoreAccess();
			if (obj.isBC())
				res = GMAOBCCoreAccess.getBCCoreAccess();
			if (obj.isNO())
				res = GMAONOCoreAccess.getNOCoreAccess();
			if (obj.isWF())
				res = GMAOWFCoreAccess.getWFCoreAccess();
		}

		// The fatal message names the object and its class when there is one, and says null
		// otherwise.
		if (res == null)
			logger.fatal("Pas d'accès au noyau pour cet objet "
					+ (obj != null ? obj.getName() + " (" + obj.getClass() + ")" : "null"));

		return res;
	}

	/**
	 * Transaction control is handed wholesale to core; these three methods add no state or checks
	 * of their own.
	 */
	public boolean startTransaction() {
		return core.startTransaction();
	}

	public boolean commitTransaction() {
		return core.commitTransaction();
	}

	public void rollbackTransaction() {
		core.rollbackTransaction();
	}

	public void unregisterGMAOObject(GMAOObject obj) {
		core.unregisterGMAOObject(obj);
	}

	public void registerGMAOOObject(GMAOObject obj) {
		core.registerGMAOObject(obj);
	}

	/**
	 * Convenience overload. A non-empty type id becomes a one-entry filter map keyed by itself,
	 * for example "T" gives {T=T}. A null or empty id leaves the map null, so the main overload
	 * applies no type filter at all.
	 */
	public Map<String, Collection<String>> deleteOldObjects(GMAOObject obj, String a3dRelTypeId, String a3dObjTypeId, Map<String, ?> newObjects,
			String userId, boolean cascadeDelete) {
		Map<String, String> map = null;

		if (A3DStringUtils.stringNotNullOrEmpty(a3dObjTypeId)) {
			map = new HashMap<>();
			map.put(a3dObjTypeId, a3dObjTypeId);
		}

		return deleteOldObjects(obj, a3dRelTypeId, map, newObjects, userId, cascadeDelete);
	}

	/**
	 * Deletes each member of obj's container relation of this type that passes the type filter and
	 * whose id is not a key of newObjects. A null or empty newObjects therefore deletes every
	 * filtered member. The first deletion returning a non-empty map stops the loop, and that map
	 * is returned. Otherwise the result of the last deletion tried is returned, or null when
	 * nothing was deleted.
	 */
	public Map<String, Collection<String>> deleteOldObjects(GMAOObject obj, String a3dRelTypeId, Map<String, String> mapA3DObjTypeId, Map<String, ?> newObjects,
			String userId, boolean cascadeDelete) {
		Map<String, Collection<String>> res = null;
		IGTPObject current = null;
		// relType is used without a null check, so the A3D relation type id must resolve in obj's
		// workspace.
		IGTPRelationType relType = core.getA3DRelationType(obj.getWorkspaceId(), a3dRelTypeId);
		IGTPRelation rel = core.getRelation(obj.getObject().getContainerRelationMap(), relType.getId());
		boolean canDelete = false;

		if (rel != null && A3DUtils.mapNotNullOrEmpty(rel.getContentMap())) {
			Iterator<IGTPObject> iter = rel.getContentMap().values().iterator();

			while (iter.hasNext()) {
				current = iter.next();
				// Reset to true for each member; the filter below may then clear it.
				canDelete = true;

				// When a filter map is given, a member whose object type has no A3D id is always
				// excluded, as is one whose A3D id is not a key of the map.
				if (mapA3DObjTypeId != null)
					if (!A3DStringUtils.stringNotNullOrEmpty(current.getTheObjectType().getA3DId())
							|| !mapA3DObjTypeId.containsKey(current.getTheObjectType().getA3DId())) {
						canDelete = false;
					}

				if (canDelete)
					if (!A3DUtils.mapNotNullOrEmpty(newObjects) || !newObjects.containsKey(current.getId())) {

						// With cascadeDelete and a GMAOObject registered for the member, the
						// GMAOObject-level delete runs. Otherwise the raw GTP object is deleted,
						// with false as its second argument.
						if (cascadeDelete && (core.getGMAOObject(current) != null))
							res = core.getGMAOObject(current).delete(userId);
						else
							res = current.delete(userId, false);

						// A non-empty result ends the whole operation; later members stay
						// untouched.
						if (A3DUtils.mapNotNullOrEmpty(res))
							return res;
					}
			}
		}

		return res;
	}

	/**
	 * Detaches, without deleting, every member of obj's container relation that is not a key of
	 * newObjects; there is no object-type filter here. Returns null when the relation is missing
	 * or empty, or when every member is kept.
	 */
	public Map<String, Collection<String>> unlinkOldObjects(GMAOObject obj, String relTypeA3DId, Map<String, ?> newObjects) {
		IGTPRelationType relType = core.getA3DRelationType(obj.getWorkspaceId(), relTypeA3DId);
		IGTPRelation rel = core.getRelation(obj.getObject().getContainerRelationMap(), relType.getId());
		IGTPObject current = null;

		if (rel != null && A3DUtils.mapNotNullOrEmpty(rel.getContentMap())) {
			Iterator<IGTPObject> iter = rel.getContentMap().values().iterator();
			// Members are gathered first and removed in one deleteContents call after the loop, so
			// the content map is not changed while it is being iterated.
			List<IGTPObject> objToUnlink = new ArrayList<>();

			while (iter.hasNext()) {
				current = iter.next();

				// Only members listed in a non-empty newObjects survive. A null or empty
				// newObjects unlinks all members.
				if (A3DUtils.mapNotNullOrEmpty(newObjects) && newObjects.containsKey(current.getId()))
					continue;

				objToUnlink.add(current);
			}

			if (A3DUtils.listNotNullOrEmpty(objToUnlink))
				return rel.deleteContents(objToUnlink);
		}

		return null;
	}

	/**
	 * Removes the single son from pere's container relation of this type. Returns null when that
	 * relation is absent or holds nothing; otherwise it returns deleteContent's own result.
	 */
	protected Map<String, Collection<String>> unlinkObjects(GMAOObject pere, String a3dRelTypeId, GMAOObject son) {
		IGTPRelationType relType = core.getA3DRelationType(pere.getWorkspaceId(), a3dRelTypeId);
		IGTPRelation rel = core.getRelation(pere.getObject().getContainerRelationMap(), relType.getId());

		return (rel != null && A3DUtils.mapNotNullOrEmpty(rel.getContentMap())) ? rel.deleteContent(son.getObject()) : null;
	}

	protected Map<String, Collection<String>> isGMAOObjectUnlinkable(GMAOObject pere, String a3dRelTypeId, GMAOObject fils, boolean checkStillLinked,
			boolean checkSillLinkedWithSameRelation) {
		return core.isGMAOObjectUnlinkable(pere, a3dRelTypeId, fils, checkStillLinked, checkSillLinkedWithSameRelation);
	}

	/**
	 * Resolves both A3D ids in obj's workspace, then lets the object check its own value for that
	 * category and attribute against the object types in a3dOTIdMap. Returns null when either id
	 * does not resolve.
	 */
	public Map<String, Collection<String>> isGMAOObjectA3DAttributeValueUnique(GMAOObject obj, String a3dCatId, String a3dAttId, Map<String, String> a3dOTIdMap) {
		IGTPAttributeTypeCategory cat = core.getA3DAttributeTypeCategory(obj.getWorkspaceId(), a3dCatId);
		IGTPAttributeType att = core.getA3DAttributeType(obj.getWorkspaceId(), a3dAttId);

		return (cat != null && att != null) ? obj.getObject().isAttributeValueUnique(cat.getId(), att.getId(), a3dOTIdMap) : null;
	}

	/**
	 * Checks whether obj's label clashes with a sibling's label, where siblings are the other
	 * contents of each relation obj is content of. With rtMap given, only content relations of
	 * those types are gathered; they are merged into one map, so a relation found for two types is
	 * checked once. With rtMap null or empty, all of obj's content relations are used.
	 */
	public boolean isGMAOOObjectUniqueAsContent(GMAOObject obj, Map<String, IGTPRelationType> rtMap) {
		// Never reassigned; the only false outcome is the early return inside the loop.
		boolean res = true;
		Map<String, IGTPRelation> relMap = null;
		IGTPRelationType rt = null;
		Iterator<IGTPRelationType> iter = null;
		Iterator<IGTPObject> iterObj = null;
		Iterator<IGTPRelation> iterRel = null;
		String objName = null;
		String objId = null;
		String visibleAttStg = null;
		IGTPObject current = null;

		if (A3DUtils.mapNotNullOrEmpty(rtMap)) {
			relMap = new HashMap<>();
			iter = rtMap.values().iterator();

			while (iter.hasNext()) {
				rt = iter.next();
				relMap.putAll(obj.getObject().getContentRelationMap(rt));
			}
		} else
			relMap = obj.getObject().getContentRelationMap();

		if (A3DUtils.mapNotNullOrEmpty(relMap)) {
			objName = obj.getLibelle();
			objId = obj.getObject().getId();

			iterRel = relMap.values().iterator();

			while (iterRel.hasNext()) {
				IGTPRelation rel = iterRel.next();

				if (A3DUtils.mapNotNullOrEmpty(rel.getContentMap())) {
					iterObj = rel.getContentMap().values().iterator();

					while (iterObj.hasNext()) {
						current = iterObj.next();

						visibleAttStg = current.getVisibleAttributeStringValue();

						// obj's own entry is skipped by comparing ids. Example: if obj's libelle
						// is "Pump A" and another content of the same container shows "Pump A",
						// the result is false. Members with an empty visible string never clash.
						if (A3DStringUtils.stringNotNullOrEmpty(visibleAttStg) && !current.getId().equals(objId) && visibleAttStg.equals(objName))
							return false;

					}
				}
			}
		}
		return res;
	}

	public GMAOObject getGMAOObject(String id) {
		return core.getGMAOObject(id);
	}

	/**
	 * Returns one of the containers found through the given relation, or null when there are none.
	 * When there are several, which one is returned depends on HashMap iteration order.
	 */
	protected GMAOObject getGMAOObjectContainer(GMAOObject content, String a3dRelId) {
		Map<String, GMAOObject> tmp = getGMAOObjectContainers(content, a3dRelId);

		return A3DUtils.mapNotNullOrEmpty(tmp) ? tmp.values().iterator().next() : null;
	}

	/**
	 * Expands the A3D relation type group into the relation types that apply to content's object
	 * type, then delegates to the private overload. The group is used unchecked, so its id must
	 * resolve in content's workspace.
	 */
	public Map<String, GMAOObject> getGMAOObjectContainers(GMAOObject content, String a3dRelGroupId, Map<String, String> a3dObjTypeId) {
		IGTPRelationTypeGroup group = core.getA3DRelationTypeGroup(content.getWorkspaceId(), a3dRelGroupId);
		Map<String, IGTPRelationType> relTypeMap = group.getRelationTypeMap(content.getObject().getTheObjectType());
		return getGMAOObjectContainers(content, relTypeMap, a3dObjTypeId);
	}

	/**
	 * Keeps the relation types whose container object type has an A3D id that is a key of
	 * a3dObjTypeId, then fetches content's content relations of just those types. Each container
	 * that has a GMAOObject is mapped by its object id. Containers without a GMAOObject are
	 * skipped, and a container reached through several relations appears once. The result is an
	 * empty map, never null.
	 */
	private Map<String, GMAOObject> getGMAOObjectContainers(GMAOObject content, Map<String, IGTPRelationType> relTypeMap, Map<String, String> a3dObjTypeId) {
		Map<String, GMAOObject> res = new HashMap<>();

		if (A3DUtils.mapNotNullOrEmpty(relTypeMap)) {
			Iterator<IGTPRelationType> iter = null;
			List<IGTPRelationType> relTypeList = new ArrayList<>();
			IGTPRelationType current = null;
			boolean add = false;

			iter = relTypeMap.values().iterator();

			while (iter.hasNext()) {
				current = iter.next();
				// A null filter admits every relation type; an empty but non-null filter admits
				// none.
				add = ((a3dObjTypeId == null) || (A3DStringUtils.stringNotNullOrEmpty(current.getContainer().getA3DId())
						&& a3dObjTypeId.containsKey(current.getContainer().getA3DId())));

				if (add)
					relTypeList.add(current);
			}

			if (A3DUtils.listNotNullOrEmpty(relTypeList)) {
				Map<String, IGTPRelation> mapContent = content.getObject().getContentRelationMap(relTypeList);

				if (A3DUtils.mapNotNullOrEmpty(mapContent)) {
					Iterator<IGTPRelation> iterRel = mapContent.values().iterator();
					GMAOObject container = null;

					while (iterRel.hasNext()) {
						IGTPRelation rel = iterRel.next();
						container = core.getGMAOObject(rel.getContainer());

						if (container != null)
							res.put(container.getObjectId(), container);
					}
				}
			}
		}

		return res;
	}

	/**
	 * Same path as the group overload, except that the type map comes from
	 * getRelationTypeMapWithoutRight rather than getRelationTypeMap.
	 */
	public Map<String, GMAOObject> getGMAOObjectContainersWithoutRight(GMAOObject content, String a3dRelGroupId, Map<String, String> a3dObjTypeId) {
		IGTPRelationTypeGroup group = core.getA3DRelationTypeGroup(content.getWorkspaceId(), a3dRelGroupId);
		Map<String, IGTPRelationType> relTypeMap = group.getRelationTypeMapWithoutRight(content.getObject().getTheObjectType());

		return getGMAOObjectContainers(content, relTypeMap, a3dObjTypeId);
	}

	/**
	 * Scans all of content's content relations and keeps those whose type, looked up with
	 * core.getRelationType, has exactly this A3D id. Each matching container is read through
	 * core.getGMAOObject and keyed by its object id, so it must have a GMAOObject. Returns an
	 * empty map when nothing matches.
	 */
	public Map<String, GMAOObject> getGMAOObjectContainers(GMAOObject content, String a3dRelId) {
		Map<String, GMAOObject> res = new HashMap<>();
		Map<String, IGTPRelation> mapContent = content.getObject().getContentRelationMap();
		IGTPRelation rel = null;
		IGTPRelationType relType = null;
		GMAOObject obj = null;

		if (A3DUtils.mapNotNullOrEmpty(mapContent)) {
			Iterator<IGTPRelation> iter = mapContent.values().iterator();

			while (iter.hasNext()) {
				rel = iter.next();
				relType = core.getRelationType(rel.getRelationTypeId());

				if (relType != null && A3DStringUtils.stringNotNullOrEmpty(relType.getA3DId()) && relType.getA3DId().equals(a3dRelId)) {
					obj = core.getGMAOObject(rel.getContainer());
					res.put(obj.getObjectId(), obj);
				}
			}

		}

		return res;
	}

	/**
	 * Same scan as the previous method; only the type lookup differs, using
	 * getRelationTypeWithoutRight.
	 */
	public Map<String, GMAOObject> getGMAOObjectContainersWithoutRight(GMAOObject content, String a3dRelId) {
		Map<String, GMAOObject> res = new HashMap<>();
		Map<String, IGTPRelation> mapContent = content.getObject().getContentRelationMap();
		IGTPRelation rel = null;
		IGTPRelationType relType = null;
		GMAOObject obj = null;

		if (A3DUtils.mapNotNullOrEmpty(mapContent)) {
			Iterator<IGTPRelation> iter = mapContent.values().iterator();

			while (iter.hasNext()) {
				rel = iter.next();
				relType = core.getRelationTypeWithoutRight(rel.getRelationTypeId());

				if (relType != null && A3DStringUtils.stringNotNullOrEmpty(relType.getA3DId()) && relType.getA3DId().equals(a3dRelId)) {
					obj = core.getGMAOObject(rel.getContainer());
					res.put(obj.getObjectId(), obj);
				}
			}

		}

		return res;
	}

	/**
	 * Protected twin of the public linkGMAOObjectMapToGMAOObject, with the map and the relation id
	 * in swapped positions. Both make the same core.createOrUpdateRelation call.
	 */
	protected Map<String, Collection<String>> linkGMAOObjectMapToGMAOObject(String userId, String workspaceId, GMAOObject container, Map<String, GMAOObject> mapContent,
			String a3dRelId, boolean useTarget) {
		return core.createOrUpdateRelation(userId, workspaceId, container, mapContent, a3dRelId, useTarget);
	}

	/**
	 * These lookups resolve A3D ids within a workspace, or internal ids directly, through core.
	 * They add no checks, so null handling is whatever core does.
	 */
	public IGTPAttributeTypeCategory getA3DAttributeTypeCategory(String workspaceId, String a3dId) {
		return core.getA3DAttributeTypeCategory(workspaceId, a3dId);
	}

	public IGTPObjectTypeCategory getA3DObjectTypeCategory(String workspaceId, String a3dId) {
		return core.getA3DObjectTypeCategory(workspaceId, a3dId);
	}

	public IGTPObject getGTPObject(String id) {
		return core.getGTPObject(id);
	}

	public IGTPAttributeType getA3DAttributeType(String workspaceId, String id) {
		return core.getA3DAttributeType(workspaceId, id);
	}

	public IGTPObjectType getA3DObjectType(String workspaceId, String id) {
		return core.getA3DObjectType(workspaceId, id);
	}

	public IGTPObjectType getObjectType(String id) {
		return core.getObjectType(id);
	}

	public IGTPRelationType getA3DRelationType(String workspaceId, String id) {
		return core.getA3DRelationType(workspaceId, id);
	}

	public List<IGTPViewNode> getViewNodeList(IGTPView view, GMAOObject src) {
		return core.getViewNodeList(view, src);
	}

	public IGTPEnumValue getA3DEnumValue(String workspaceId, String a3dId) {
		return core.getA3DEnumValue(workspaceId, a3dId);
	}

	/**
	 * Returns the objects core reaches from src through a3dRelId within view. Only A3D object
	 * types whose A3D id is in the list are kept, each wrapped with getOrCreateGMAOObject and
	 * keyed by its GTP id. A null list returns an empty map without querying core; an empty list
	 * queries core but keeps nothing.
	 */
	public Map<String, GMAOObject> getGMAOObjectContents(IGTPView view, GMAOObject src, String a3dRelId, List<String> a3dObjTypeListId) {
		Map<String, GMAOObject> res = new HashMap<>();

		if (a3dObjTypeListId != null) {
			Map<String, IGTPObject> allObj = core.getGTPObjectMap(view, src, a3dRelId);

			if (A3DUtils.mapNotNullOrEmpty(allObj)) {
				Iterator<IGTPObject> iter = allObj.values().iterator();
				IGTPObject current = null;

				while (iter.hasNext()) {
					current = iter.next();
					if (current.getTheObjectType().isA3DObject() && a3dObjTypeListId.contains(current.getTheObjectType().getA3DId()))
						res.put(current.getId(), core.getOrCreateGMAOObject(current));
				}
			}
		}

		return res;
	}

	/**
	 * Wraps the one type id in a list for the view-based overload.
	 */
	public Map<String, GMAOObject> getGMAOObjectContents(IGTPView view, GMAOObject src, String a3dRelId, String a3dObjTypeId) {
		List<String> tmp = new ArrayList<>();
		tmp.add(a3dObjTypeId);
		return getGMAOObjectContents(view, src, a3dRelId, tmp);
	}

	/**
	 * Same filtering without a view. The map's keys act as the type filter and its values are
	 * never read.
	 */
	public Map<String, GMAOObject> getGMAOObjectContents(GMAOObject src, String a3dRelId, Map<String, String> a3dObjTypeListId) {
		Map<String, GMAOObject> res = new HashMap<>();

		if (a3dObjTypeListId != null) {
			Map<String, IGTPObject> allObj = core.getGTPObjectMap(src, a3dRelId);

			if (A3DUtils.mapNotNullOrEmpty(allObj)) {
				Iterator<IGTPObject> iter = allObj.values().iterator();
				IGTPObject current = null;

				while (iter.hasNext()) {
					current = iter.next();
					if (current.getTheObjectType().isA3DObject() && a3dObjTypeListId.containsKey(current.getTheObjectType().getA3DId()))
						res.put(current.getId(), core.getOrCreateGMAOObject(current));
				}
			}
		}

		return res;
	}

	/**
	 * Builds a filter map whose key and value are both the type id, for example {T=T}.
	 */
	public Map<String, GMAOObject> getGMAOObjectContents(GMAOObject src, String a3dRelId, String a3dOTId) {
		Map<String, String> map = new HashMap<>();
		map.put(a3dOTId, a3dOTId);

		return getGMAOObjectContents(src, a3dRelId, map);
	}

	/**
	 * Narrows the single-type result with core.getMatchingGMAOObject only when the result is
	 * non-empty and the condition is non-empty. Otherwise the unfiltered map is returned.
	 */
	public Map<String, GMAOObject> getGMAOObjectContents(GMAOObject src, String a3dRelId, String a3dOTId, String condition) {
		Map<String, GMAOObject> res = getGMAOObjectContents(src, a3dRelId, a3dOTId);

		if (A3DUtils.mapNotNullOrEmpty(res) && A3DStringUtils.stringNotNullOrEmpty(condition)) {
			res = core.getMatchingGMAOObject(res, condition);
		}

		return res;
	}

	public List<IGTPQuickSearchPath> getAllValidPaths(IGTPViewType viewType, IGTPView view, String a3dObjTypeId) {
		return core.getAllValidPaths(viewType, view, a3dObjTypeId);
	}

	/**
	 * recordStart, recordEnd and archivedStatus are passed to core unchanged; this layer does no
	 * paging or status filtering.
	 */
	public Map<IObjGTPCore, List<IGTPQuickSearchPath>> getAllValidPaths(IGTPViewType viewType, List<IGTPView> viewList, String a3dObjTypeId,
			Collection<GMAOObject> objectListToSearch, String throughObjId, String filter, int recordStart, int recordEnd, int archivedStatus) {
		return core.getAllValidPaths(viewType, viewList, a3dObjTypeId, objectListToSearch, throughObjId, filter, recordStart, recordEnd, archivedStatus);
	}

	/**
	 * Takes the same arguments as the overload above but calls core.getAllValidPathsObjectType
	 * instead.
	 */
	public Map<IObjGTPCore, List<IGTPQuickSearchPath>> getAllValidPathsObjectType(IGTPViewType viewType, List<IGTPView> viewList, String a3dObjTypeId,
			Collection<GMAOObject> objectListToSearch, String throughObjId, String filter, int recordStart, int recordEnd, int archivedStatus) {
		return core.getAllValidPathsObjectType(viewType, viewList, a3dObjTypeId, objectListToSearch, throughObjId, filter, recordStart, recordEnd, archivedStatus);
	}

	public Map<IObjGTPCore, List<IGTPQuickSearchPath>> getAllValidPaths(IGTPViewType viewType, List<IGTPView> viewList, String objIds, int archivedStatus) {
		return core.getAllValidPaths(viewType, viewList, objIds, archivedStatus);
	}

	public Map<IObjGTPCore, List<IGTPQuickSearchPath>> manageQuickSearchResult(IGTPViewType viewType, List<IGTPView> viewList, IGTPQuickSearchManager qsManager) {
		return core.manageQuickSearchResult(viewType, viewList, qsManager);
	}

	public IGTPRelationType getRelationType(String id) {
		return core.getRelationType(id);
	}

	public IGTPRelationTypeGroup getRelationTypeGroup(String id) {
		return core.getRelationTypeGroup(id);
	}

	/**
	 * The coordinator perimeter methods are thin names over core.getGMAOObjectMap and
	 * core.getGTPObjectMap. getCoordinatorPerimeterMap without a view makes the same call as
	 * getAllCoordinatorPerimeter. getAllCoordinatorPerimeterPlaces,
	 * getCoordinatorPerimeterAllPlacesMap and getObjectMap with two arguments also make one
	 * identical call.
	 */
	public Map<String, GMAOObject> getCoordinatorPerimeterMap(IGTPView view, GMAOObject src, String a3dRel, String a3dObjTypeId) {
		return core.getGMAOObjectMap(view, src, a3dRel, a3dObjTypeId);
	}

	public Map<String, GMAOObject> getCoordinatorPerimeterMap(GMAOObject src, String a3dRel, String a3dObjTypeId) {
		return core.getGMAOObjectMap(src, a3dRel, a3dObjTypeId);
	}

	public Map<String, GMAOObject> getAllCoordinatorPerimeter(GMAOObject src, String a3dRelId, String a3dObjId) {
		return core.getGMAOObjectMap(src, a3dRelId, a3dObjId);
	}

	public Map<String, IGTPObject> getAllCoordinatorPerimeterPlaces(GMAOObject src, String a3dRelId) {
		return core.getGTPObjectMap(src, a3dRelId);
	}

	public List<IGTPObject> getObjectList(List<String> idList) {
		return core.getObjectList(idList);
	}

	/**
	 * Takes the container reached through the relation with A3D id "5". The cast requires that
	 * container to be a UserAccount, and the result is null when there is no container.
	 */
	public UserAccount getUserAccount(Coordinator coord) {
		return (UserAccount) getGMAOObjectContainer(coord, "5");
	}

	public Map<String, IGTPObject> getCoordinatorPerimeterPlacesMap(IGTPView view, GMAOObject src, String a3dRelId) {
		return core.getGTPObjectMap(view, src, a3dRelId);
	}

	public Map<String, IGTPObject> getCoordinatorPerimeterAllPlacesMap(GMAOObject src, String a3dRelId) {
		return core.getGTPObjectMap(src, a3dRelId);
	}

	/**
	 * Uses the same relation id "5" as getUserAccount, with coord.getUserAccount() in the
	 * container position and coord as the single content.
	 */
	public Map<String, Collection<String>> linkCoordinatorToUserAccount(String userId, String workspaceId, Coordinator coord, boolean useTarget) {
		return core.createOrUpdateRelation(userId, workspaceId, coord.getUserAccount(), coord, "5", useTarget);
	}

	/**
	 * Public form with a3dRelId before the map; the arguments reach core in the same order as the
	 * protected variant.
	 */
	public Map<String, Collection<String>> linkGMAOObjectMapToGMAOObject(String userId, String workspaceId, GMAOObject parent, String a3dRelId,
			Map<String, GMAOObject> mapObject, boolean useTarget) {
		return core.createOrUpdateRelation(userId, workspaceId, parent, mapObject, a3dRelId, useTarget);
	}

	/**
	 * For raw GTP objects, core's overload takes a3dRelId before the map, the reverse of the
	 * GMAOObject variant.
	 */
	public Map<String, Collection<String>> linkObjectMapToGMAOObject(String userId, String workspaceId, GMAOObject parent, Map<String, IGTPObject> mapObject,
			String a3dRelId, boolean useTarget) {
		return core.createOrUpdateRelation(userId, workspaceId, parent, a3dRelId, mapObject, useTarget);
	}

	public Map<String, IGTPObject> getObjectMap(GMAOObject obj, String a3dRelTypeId) {
		return core.getGTPObjectMap(obj, a3dRelTypeId);
	}

	/**
	 * Collects obj's containers across every relation type in the A3D group, keyed by GTP id.
	 * Unlike getGMAOObjectContainers, it uses the group's full type map, not one narrowed to obj's
	 * object type, and it returns raw GTP objects with no GMAOObject needed. A null obj or blank
	 * group id returns an empty map at once; an unknown group is logged and also gives an empty
	 * map.
	 */
	public Map<String, IGTPObject> getObjectMapFromA3DRelTypeGroup(GMAOObject obj, String a3dRelTypeGroupId) {
		Map<String, IGTPObject> res = new HashMap<>();
		String wkId;

		if ((obj == null) || (!A3DStringUtils.stringNotNullOrEmpty(a3dRelTypeGroupId)))
			return res;

		wkId = obj.getWorkspaceId();
		IGTPRelationTypeGroup group = core.getA3DRelationTypeGroup(wkId, a3dRelTypeGroupId);

		if (group == null)
			logger.error("Impossible de trouver un groupe correspondant à l'Id A3D = " + a3dRelTypeGroupId + " dans le workspace " + wkId);
		else {
			List<IGTPRelationType> lst = new ArrayList<>();
			lst.addAll(group.getRelationTypeMap().values());
			Map<String, IGTPRelation> relMap = obj.getObject().getContentRelationMap(lst);
			if (A3DUtils.mapNotNullOrEmpty(relMap)) {
				for (IGTPRelation current : relMap.values()) {
					res.put(current.getContainer().getId(), current.getContainer());
				}
			}
		}

		return res;
	}

	public Map<String, IGTPObject> getObjectMap(GMAOObject obj, String a3dRelTypeId, Map<String, String> a3dObjTypeMap) {
		return core.getGTPObjectMap(obj, a3dRelTypeId, a3dObjTypeMap);
	}

	/**
	 * Detaches toUnlink from each relation of this A3D type in which it is content, and stops at
	 * the first non-empty result. Returns null when the type does not resolve or no such relation
	 * exists; otherwise it returns the last result.
	 */
	public Map<String, Collection<String>> unlinkGMAOObjectFromA3DRelationType(GMAOObject toUnlink, String a3dRelId) {
		Map<String, Collection<String>> res = null;

		IGTPRelationType rt = core.getA3DRelationType(toUnlink.getWorkspaceId(), a3dRelId);
		if (rt != null) {
			Map<String, IGTPRelation> mapRel = toUnlink.getObject().getContentRelationMap(rt);
			if (A3DUtils.mapNotNullOrEmpty(mapRel)) {
				for (IGTPRelation rel : mapRel.values()) {
					res = rel.deleteContent(toUnlink.getObject());
					if (A3DUtils.mapNotNullOrEmpty(res)) {
						return res;
					}
				}
			}
		}

		return res;
	}

	/**
	 * The executeQuickSearch overloads all go to core.getAllPaths with the same arguments: by A3D
	 * object type id, by id list, or with through-object ids, a filter and a status.
	 */
	public List<IGTPQuickSearchPath> executeQuickSearch(IGTPViewType viewType, String a3dOtId) {
		return core.getAllPaths(viewType, a3dOtId);
	}

	public Map<UUID, GTPQuickSearchManager> executeQuickSearchList(List<GTPQuickSearch> lst) {
		return core.executeQuickSearchList(lst);
	}

	public List<IGTPQuickSearchPath> executeQuickSearch(IGTPViewType viewType, List<String> idList) {
		return core.getAllPaths(viewType, idList);
	}

	public List<IGTPQuickSearchPath> executeQuickSearch(IGTPViewType viewType, String a3dOtId, String throughObjIds, String filter) {
		return core.getAllPaths(viewType, a3dOtId, throughObjIds, filter);
	}

	public List<IGTPQuickSearchPath> executeQuickSearch(IGTPViewType viewType, String a3dOtId, String throughObjIds, String filter, int status) {
		return core.getAllPaths(viewType, a3dOtId, throughObjIds, filter, status);
	}

	/**
	 * The four load methods hand the maps to core's composition and relation-map loaders. The GMAO
	 * and GTP forms differ only in the map value type.
	 */
	public void loadGMAOObjectMapComposition(Map<String, GMAOObject> map) {
		core.loadGMAOObjectMapComposition(map);
	}

	public void loadGTPObjectMapComposition(Map<String, IGTPObject> map) {
		core.loadGTPObjectMapComposition(map);
	}

	public void loadGTPObjectMapRelationMap(Map<String, IGTPObject> map) {
		core.loadGTPObjectMapRelationMap(map);
	}

	public void loadGMAOObjectMapRelationMap(Map<String, GMAOObject> map) {
		core.loadGMAOObjectMapRelationMap(map);
	}

	/**
	 * Archiving and activating are done entirely in core, which returns the boolean.
	 */
	public boolean archivateGMAOObjectMap(String userId, Map<String, GMAOObject> objMap, String workspaceId, boolean useTarget) {
		return core.archivateGMAOObjectMap(userId, objMap, workspaceId, useTarget);
	}

	public boolean activateGMAOObjectMap(String userId, Map<String, GMAOObject> objMap, String workspaceId, boolean useTarget) {
		return core.activateGMAOObjectMap(userId, objMap, workspaceId, useTarget);
	}

	/**
	 * DTR updates and versioning bypass core and go to the GMAODataManager singleton instead.
	 */
	public Map<String, Collection<String>> updateCICInstanceDTR(String cicId, boolean dvm, boolean warr) {
		return GMAODataManager.getDataManager().updateCICInstanceDTR(cicId, dvm, warr);
	}

	public Map<String, Collection<String>> updateCICSpecialisationInstanceDTR(String cicId, String speId, boolean dvm, boolean warr) {
		return GMAODataManager.getDataManager().updateCICInstanceDTR(cicId, dvm, warr);

	}

	public Map<String, Collection<String>> saveObjectList(String userId, String workspaceId, List<GMAOObject> objList) {
		return core.saveObjectList(userId, workspaceId, objList);
	}

	/**
	 * Calls the list-based increment with a one-element list and reads back this id's entry,
	 * converting it with A3DStringUtils.toInteger with 0 as the default. Also returns 0 when the
	 * manager's map is null or empty. For example, a returned entry {id="7"} gives 7.
	 */
	public int incrementGMAOObjVersion(String objId) {

		int ret = 0;
		String version = null;
		List<String> obsjIdLst = new ArrayList<>();
		obsjIdLst.add(objId);

		Map<String, String> objIdVersionMap = GMAODataManager.getDataManager().incrementGMAOObjectListVersion(obsjIdLst);

		if (A3DUtils.mapNotNullOrEmpty(objIdVersionMap)) {
			version = objIdVersionMap.get(objId);
			ret = A3DStringUtils.toInteger(version, 0);
		}
		return ret;
	}

	/**
	 * Both lists are passed to the data manager as given; the int result is the manager's own.
	 */
	public int lockAndCheckGMAOObjectIsInConflict(List<String> obsjIdLst, List<String> obsjVersionLst) {
		return GMAODataManager.getDataManager().lockAndCheckGMAOObjectIsInConflict(obsjIdLst, obsjVersionLst);
	}

	public int getGMAOObjectVersion(String objectId) {
		return GMAODataManager.getDataManager().getGMAOObjectVersion(objectId);
	}
}
