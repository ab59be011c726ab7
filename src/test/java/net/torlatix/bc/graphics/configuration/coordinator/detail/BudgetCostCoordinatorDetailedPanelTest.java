package net.torlatix.bc.graphics.configuration.coordinator.detail;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.torlatix.gtp2.Fakes;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;

import org.junit.Test;

/**
 * A budget coordinator's coverage is found back by its set of places: the same places, in any
 * order, and no more.
 */
public class BudgetCostCoordinatorDetailedPanelTest {

	/**
	 * Three distinct fakes that answer only getId.
	 */
	private final IGTPObject a = Fakes.fake(IGTPObject.class, "getId", "a");
	private final IGTPObject b = Fakes.fake(IGTPObject.class, "getId", "b");
	private final IGTPObject c = Fakes.fake(IGTPObject.class, "getId", "c");

	@Test
	public void coverageKeyIsTheSameSetOfPlaces() {
		Set<IGTPObject> ab = new HashSet<IGTPObject>(Arrays.asList(a, b));
		Set<IGTPObject> abc = new HashSet<IGTPObject>(Arrays.asList(a, b, c));
		Map<Set<IGTPObject>, Map<String, GMAOObject>> map = new HashMap<Set<IGTPObject>, Map<String, GMAOObject>>();
		// A superset of the key and a null key sit beside the exact key, so the lookup has to pass
		// over both.
		map.put(abc, null);
		map.put(ab, null);
		map.put(null, null);

		// Set equality ignores order: {b, a} finds the very key stored as ab, not an equal copy.
		assertSame(ab, BudgetCostCoordinatorDetailedPanel.getSetofMapWhereKeyContainsList(map, new HashSet<IGTPObject>(Arrays.asList(b, a))));
		// a subset of a key is not that key
		assertNull(BudgetCostCoordinatorDetailedPanel.getSetofMapWhereKeyContainsList(map, new HashSet<IGTPObject>(Arrays.asList(a))));
	}
}
