/*
 * Keeps a registry of object and relation wrappers per thread, keyed by the current thread's id,
 * so the static get and getOrCreate calls from one thread see that thread's own instance. Objects
 * created here get an observer that removes them from the registry when they are cleaned one at a
 * time. The static clean cleans every wrapper of the calling thread and discards its registry,
 * with removal events blocked during that sweep.
 */
package net.torlatix.shared.wrapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.shared.wrapper.interfaces.IGTPWrapperObserver;

public class LightCore {

	/**
	 * A synchronized map shared across threads; each thread only reads and writes its own key.
	 */
	private static Map<String, LightCore> coreMap = Collections.synchronizedMap(new HashMap<String, LightCore>());

	private final Map<String, GTPObjectWrapper> objectMap = new HashMap<String, GTPObjectWrapper>();

	private final Map<String, GTPRelationWrapper> relationMap = new HashMap<String, GTPRelationWrapper>();

	private IGTPWrapperObserver igtpWrapperObserver;

	/**
	 * Set while cleanCore iterates, so observer callbacks do not remove entries from the map being
	 * walked, which would make HashMap iteration throw ConcurrentModificationException.
	 */
	private boolean blockEvent = false;

	private LightCore() {
	}

	private GTPObjectWrapper getObject(String id) {
		return objectMap.containsKey(id) ? objectMap.get(id) : null;
	}

	private GTPRelationWrapper getRelation(String id) {
		return relationMap.containsKey(id) ? relationMap.get(id) : null;
	}

	private void putObject(String id, GTPObjectWrapper object) {
		objectMap.put(id, object);
	}

	private void putRelation(String id, GTPRelationWrapper relation) {
		relationMap.put(id, relation);
	}

	private void cleanCore() {

		blockEvent = true;

		for (GTPObjectWrapper gow : objectMap.values()) {
			gow.clean();
		}

		for (GTPRelationWrapper grw : relationMap.values()) {
			grw.clean();
		}

		// The flag is reset before the maps are cleared; clear does not call clean again, so no
		// callback runs.
		blockEvent = false;

		objectMap.clear();
		relationMap.clear();
	}

	private static LightCore getCore() {

		String thId = Thread.currentThread().getId() + "";

		if (!coreMap.containsKey(thId)) {
			coreMap.put(thId, new LightCore());
		}

		return coreMap.get(thId);
	}

	public static GTPObjectWrapper get(String id) {

		return getCore().getObject(id);
	}

	public static boolean exists(String id) {
		return getCore().getObject(id) != null;
	}

	/**
	 * Scans the current thread's objects in HashMap order and returns the first whose contents
	 * under the relation type include the child id; if several match, which one is returned is not
	 * defined.
	 */
	public static GTPObjectWrapper searchContainer(String childObjNumId,
			String relTypeA3dNumId) {

		Map<String, GTPObjectWrapper> childs = null;

		for (GTPObjectWrapper obj : getCore().objectMap
				.values()) {

			if ((childs = obj.getContent(relTypeA3dNumId)) != null &&
					childs.keySet().contains(childObjNumId)) {
				return obj;
			}
		}

		return null;
	}

	public static GTPObjectWrapper getOrCreateObject(String id) {

		GTPObjectWrapper res = getCore().getObject(id);

		if (res == null) {

			res = new GTPObjectWrapper(id);
			// Registers this core's observer so cleaning the object on its own removes it from
			// objectMap.
			res.addObserver(getCore().getIGTPWrapperObserver());
			getCore().putObject(id, res);
		}

		return res;
	}

	private IGTPWrapperObserver getIGTPWrapperObserver() {

		// Created once per core and shared by all its objects; the anonymous class reads this
		// core's blockEvent flag and edits its maps.
		if (igtpWrapperObserver == null) {
			igtpWrapperObserver = new IGTPWrapperObserver() {

				@Override
				public void onCleanRelation(String id) {

					if(!blockEvent) {
						relationMap.remove(id);
					}
				}

				@Override
				public void onCleanObject(String id) {

					if(!blockEvent) {
						objectMap.remove(id);
					}
				}
			};
		}

		return igtpWrapperObserver;
	}

	public static GTPRelationWrapper getOrCreateRelation(String id) {

		GTPRelationWrapper res = getCore().getRelation(id);

		if (res == null) {
			// No observer is added to relations here, so cleaning a relation directly leaves it in
			// relationMap.
			res = new GTPRelationWrapper(id);
			getCore().putRelation(id, res);
		}

		return res;
	}

	public static void clean() {

		String thId = Thread.currentThread().getId() + "";

		if (coreMap.containsKey(thId)) {
			coreMap.get(thId).cleanCore();
			// Removing the entry after cleaning means the next call on this thread creates a new,
			// empty core.
			coreMap.remove(thId);
		}
	}
}
