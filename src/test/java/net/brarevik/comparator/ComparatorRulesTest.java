/*
 * Pins the answers the comparators give. The generic Comparator rejects a null application object
 * and answers DO_NOT_EXIST when there is no stored copy. On a list it answers EQUALS when any
 * element equals the object, and MODIFIED otherwise. The physical features and usage ratio
 * comparators answer EQUALS on matching values, and MODIFIED when one differs or is null on the
 * stored side.
 */
package net.brarevik.comparator;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import net.brarevik.comparator.perimeters.PhysicalFeaturesComparator;
import net.brarevik.comparator.points.UsagePerCountingPointComparator;
import net.brarevik.core.data.countingpoint.UsagePerCountingPoint;
import net.brarevik.core.data.perimeters.PhysicalFeatures;

import org.junit.Test;

/** The updaters insert, update or keep a row according to these comparisons with its copy in base. */
public class ComparatorRulesTest {

	@Test(expected = IllegalArgumentException.class)
	public void anApplicationObjectIsRequired() {
		// The first argument is the object from the application; null there throws, while a null
		// second argument is accepted in the next test.
		new Comparator<String>().compare(null, "A");
	}

	@Test
	public void noCopyInBaseIsDoNotExist() {
		Comparator<String> comparator = new Comparator<String>();
		assertEquals(ResultComparator.DO_NOT_EXIST, comparator.compare("A", null));
		assertEquals(ResultComparator.DO_NOT_EXIST, comparator.compareWithList("A", null));
		// An empty list counts the same as a null one.
		assertEquals(ResultComparator.DO_NOT_EXIST, comparator.compareWithList("A", Collections.<String> emptyList()));
	}

	@Test
	public void aListMatchesOnAnyEqualCopyElseIsModified() {
		Comparator<String> comparator = new Comparator<String>();
		assertEquals(ResultComparator.EQUALS, comparator.compareWithList("A", Arrays.asList("B", "A")));
		// A null element is not an error; it simply does not match, so the result is MODIFIED.
		assertEquals(ResultComparator.MODIFIED, comparator.compareWithList("A", Arrays.asList("B", null)));
	}

	@Test
	public void physicalFeaturesAreComparedFieldByField() {
		PhysicalFeaturesComparator comparator = new PhysicalFeaturesComparator();
		PhysicalFeatures inDb = physicalFeatures(120f);
		assertEquals(ResultComparator.EQUALS, comparator.compare(physicalFeatures(120f), inDb));
		// Only the volume differs, 130 against the stored 120, and that alone is enough for
		// MODIFIED.
		assertEquals(ResultComparator.MODIFIED, comparator.compare(physicalFeatures(130f), inDb));
		// The stored surface sub becomes null while the new one keeps 90; this must read as a
		// change rather than throw.
		inDb.setSurfaceSub(null);
		assertEquals(ResultComparator.MODIFIED, comparator.compare(physicalFeatures(120f), inDb));
	}

	@Test
	public void usageRatiosAreComparedByValue() {
		UsagePerCountingPointComparator comparator = new UsagePerCountingPointComparator();
		UsagePerCountingPoint inDb = usagePerCountingPoint(Float.valueOf(0.25f));
		// Two distinct Float objects holding 0.25 compare EQUALS, so the ratio is compared by
		// value, not by identity.
		assertEquals(ResultComparator.EQUALS, comparator.compare(usagePerCountingPoint(Float.valueOf(0.25f)), inDb));
		assertEquals(ResultComparator.MODIFIED, comparator.compare(usagePerCountingPoint(Float.valueOf(0.5f)), inDb));
	}

	private static PhysicalFeatures physicalFeatures(float volume) {
		// Every field except the volume is fixed, so the two sides differ only where a test sets
		// them apart.
		PhysicalFeatures physicalFeatures = new PhysicalFeatures();
		physicalFeatures.setPerimeterId("P1");
		physicalFeatures.setSurfaceShon(Float.valueOf(100f));
		physicalFeatures.setSurfaceSub(Float.valueOf(90f));
		physicalFeatures.setVolume(Float.valueOf(volume));
		return physicalFeatures;
	}

	private static UsagePerCountingPoint usagePerCountingPoint(Float ratio) {
		UsagePerCountingPoint usagePerCountingPoint = new UsagePerCountingPoint();
		usagePerCountingPoint.setCountingPointId("CP1");
		usagePerCountingPoint.setUsageId("CHAUFFAGE");
		usagePerCountingPoint.setRatio(ratio);
		return usagePerCountingPoint;
	}
}
