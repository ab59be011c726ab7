/*
 * Checks that a rate period backed by a stored object can be saved when its sub periods were never
 * loaded for display. The core access is replaced: a content lookup on relation 77 returns one sub
 * period, any other relation returns an empty map, and every uniqueness check passes. isSavable
 * returns a map of problems, which must be null or empty.
 */
package net.torlatix.ef.objects.setting;

import static org.junit.Assert.assertFalse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.core.GMAOCoreAccess;
import net.torlatix.gtp2.Fakes;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

import org.junit.Test;

/**
 * A stored rate period is saved with the sub periods it already has, even when they were not
 * shown first.
 */
public class EFRatePeriodTest {

	@Test
	public void storedPeriodWithSubPeriodsCanBeSaved() {
		final IGTPObject stored = Fakes.fake(IGTPObject.class);
		EFRatePeriod period = new EFRatePeriod() {
			{
				object = stored;
			}
		};
		period.setCoreAccess(new GMAOCoreAccess() {
			@Override
			public Map<String, GMAOObject> getGMAOObjectContents(GMAOObject src, String a3dRelId, String a3dOTId) {
				// Relation 77 is the only one holding content here; every other relation gets a
				// new empty HashMap.
				return "77".equals(a3dRelId) ? Collections.<String, GMAOObject>singletonMap("sub", new EFRateSubPeriod())
						: new HashMap<String, GMAOObject>();
			}

			@Override
			public boolean isGMAOOObjectUniqueAsContent(GMAOObject obj, Map<String, IGTPRelationType> rtMap) {
				return true;
			}
		});

		assertFalse(A3DUtils.mapNotNullOrEmpty(period.isSavable()));
	}
}
