/*
 * Checks the rules behind sending offline changes back: the comparator's order by object type, and
 * how each object is classed from its type and modification codes.
 */
package net.torlatix.no;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.torlatix.no.utils.synchronization.ObjectToSynchronize;
import net.torlatix.no.utils.synchronization.ObjectToSynchronizeComparator;

import org.junit.Test;

/**
 * Rules the offline mode's synchronisation rests on: the order in which the modified objects are
 * sent back, and how each one is classed.
 */
public class NomadeSyncRulesTest {

	/**
	 * Builds an object from its id, type and list of modification codes.
	 */
	private static ObjectToSynchronize obj(String id, String type, String... modifs) {
		return new ObjectToSynchronize(id, Arrays.asList(modifs), type);
	}

	@Test
	public void patrimonyIsSentBeforeWorkRequestsVisitsConsumptionsAndPlans() {
		// The input is in reverse of the expected order; after sorting, GTP comes first, then DT,
		// Visite, ef and PRT. Mixed-case type names are accepted.
		List<ObjectToSynchronize> lst = new ArrayList<ObjectToSynchronize>(Arrays.asList(
				obj("5", "PRT", "U"), obj("4", "ef", "C"), obj("3", "Visite", "U"), obj("2", "DT", "C"), obj("1", "GTP", "U")));
		Collections.sort(lst, new ObjectToSynchronizeComparator());
		List<String> ids = new ArrayList<String>();
		for (ObjectToSynchronize o : lst) {
			ids.add(o.getObjId());
		}
		assertEquals(Arrays.asList("1", "2", "3", "4", "5"), ids);
	}

	@Test
	public void objectsAreClassedByTheirTypeAndModifications() {
		// The code "C" makes an object new and "U" does not. EF counts as a consumption and is not
		// GMAO, while VISITE is both GMAO and a visit.
		ObjectToSynchronize consumption = obj("4", "EF", "C");
		assertTrue(consumption.isConsumption());
		assertTrue(consumption.isNew());
		assertFalse(consumption.isGmao());

		ObjectToSynchronize visit = obj("3", "VISITE", "U");
		assertTrue(visit.isGmao());
		assertTrue(visit.isVisit());
		assertFalse(visit.isNew());
		assertFalse(obj("1", "GTP", "U").isGmao());
	}

	/**
	 * The constructor throws for a type it does not know.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void unknownTypeIsRefused() {
		obj("9", "FACTURE", "U");
	}
}
