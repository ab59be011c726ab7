/*
 * Replaces the private static GTPDataFactory.manager through reflection. The new manager resolves
 * enum id "41" to red and any other id to null. The test clones an enum value holding red, cleans
 * the original, and checks that the clone still reports "41".
 */
package net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import net.torlatix.gtp2.Fakes.Answer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;

import org.junit.Test;

/**
 * Enum values are kept as a list of enum values, looked up again by id in the data manager.
 */
public class GTPEnumAttributeValueTest {

	@Test
	public void cleaningTheOriginalLeavesTheCloneItsValues() throws Exception {
		final IGTPEnumValue red = fake(IGTPEnumValue.class, "getId", "41");
		// The field is not accessible from this package, so setAccessible is needed before get and
		// set.
		Field manager = GTPDataFactory.class.getDeclaredField("manager");
		manager.setAccessible(true);
		Object previous = manager.get(null);
		// The finally block restores the static manager even when the assertion fails, so later
		// tests see the earlier manager.
		try {
			manager.set(null, fake(IGTPDataManager.class, "getEnumValue", new Answer() {
				@Override
				public Object answer(Object[] args) {
					return "41".equals(args[0]) ? red : null;
				}
			}));
			GTPEnumAttributeValue value = new GTPEnumAttributeValue();
			value.addEnumValue(red);
			IGTPAttributeValue copy = value.clone();
			// Cleaning the original must not empty the clone's list, so the clone must not share
			// that list.
			value.clean(true);
			assertEquals("41", copy.getValue());
		} finally {
			manager.set(null, previous);
		}
	}
}
