/*
 * Checks that getDIMap keeps the entries of two cores whose content sits under the same place
 * object. getCoordinateObjects is overridden to return a prepared map: core, then place, then
 * object, then DI id. getDIMap must turn it into one map per core whose innermost maps, keyed by
 * DI id, hold exactly one id per core and two ids in all.
 */
package net.torlatix.mi.objects.coordinator;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.gtp2.Fakes;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;

import org.junit.Test;

/** Received requests of two view cores on one place are all listed. */
public class DICoordinatorTest {

	/**
	 * Builds one core's content: the given place, then one object from Fakes.fake, then a map from
	 * the given id to a new DICoordinator. Both calls receive the same place.
	 */
	private static Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> onPlace(IGTPObject place, String diId) {
		Map<String, GMAOObject> dis = new HashMap<String, GMAOObject>();
		dis.put(diId, new DICoordinator());
		Map<IGTPObject, Map<String, GMAOObject>> byObject = new HashMap<IGTPObject, Map<String, GMAOObject>>();
		byObject.put(Fakes.fake(IGTPObject.class), dis);
		Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> res = new HashMap<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>();
		res.put(place, byObject);
		return res;
	}

	@Test
	public void requestsOfTwoCoresOnOnePlaceAreBothKept() {
		IGTPObject place = Fakes.fake(IGTPObject.class);
		final Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> found = new HashMap<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>>();
		found.put(Fakes.fake(IObjGTPCore.class), onPlace(place, "101"));
		found.put(Fakes.fake(IObjGTPCore.class), onPlace(place, "102"));

		DICoordinator coord = new DICoordinator() {
			@Override
			protected Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> getCoordinateObjects(IGTPViewType viewType,
					List<IGTPView> view, List<IGTPObject> placeList, String filter, int recordStart, int recordEnd, int archivedStatus) {
				return found;
			}
		};

		Map<IObjGTPCore, Map<IGTPObject, Map<String, GMAOObject>>> res = coord.getDIMap(null, null, null, null, 0, 10, 0);

		Set<String> listed = new HashSet<String>();
		for (Map.Entry<IObjGTPCore, Map<IGTPObject, Map<String, GMAOObject>>> core : res.entrySet()) {
			Set<String> ofCore = new HashSet<String>();
			for (Map<String, GMAOObject> dis : core.getValue().values()) {
				ofCore.addAll(dis.keySet());
			}
			// One id per core shows that the entries under the shared place were not merged across
			// cores, and a total of two shows that no core's id was dropped.
			assertEquals(1, ofCore.size());
			listed.addAll(ofCore);
		}
		assertEquals(2, listed.size());
	}
}
