package net.torlatix.client.gtp.utils.objectsUtils;

import static org.junit.Assert.assertEquals;

import java.util.TreeMap;

import org.junit.Test;

/**
 * Directories are ordered by project id, then directory id, so a sorted map finds each one again.
 */
public class RepertoireProjetTest {

	@Test
	public void sortedMapFindsEveryDirectory() {
		TreeMap<RepertoireProjet, String> map = new TreeMap<RepertoireProjet, String>();
		// All three keys share the second argument (10) and differ only in the first. TreeMap
		// compares with compareTo, not equals, so a comparison that ignored the first argument
		// would merge them into one key.
		map.put(new RepertoireProjet(1, 10, "a"), "a");
		map.put(new RepertoireProjet(2, 10, "b"), "b");
		map.put(new RepertoireProjet(3, 10, "c"), "c");

		assertEquals("a", map.get(new RepertoireProjet(1, 10, "a")));
		assertEquals("b", map.get(new RepertoireProjet(2, 10, "b")));
		assertEquals("c", map.get(new RepertoireProjet(3, 10, "c")));
	}
}
