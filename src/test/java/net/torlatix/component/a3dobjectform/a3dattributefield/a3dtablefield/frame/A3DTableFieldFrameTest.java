/*
 * Checks that the table editor's constructor refuses a null attribute with the French
 * invalid-attribute message.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;

import org.junit.Test;

/**
 * The table editor of an object's table attribute.
 */
public class A3DTableFieldFrameTest {

	@Test
	public void aMissingAttributeIsRefusedWithTheMessage() {
		try {
			new A3DTableFieldFrame(new GTPAttributeType("Tableau"), null, true, null);
			// fail throws an AssertionError, which is an Error, so the catch of Exception below
			// does not swallow it.
			fail();
		} catch (Exception e) {
			assertEquals("Attribut invalide (attribut nul ou de mauvais type).", e.getMessage());
		}
	}
}
