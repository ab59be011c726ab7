/*
 * Adds one action, built from a calculated constraint with id "7", to a rule. It saves the rule to
 * XML, reads it into a new rule, and checks that the action list exists, holds one action and
 * keeps constraint id "7".
 */
package net.torlatix.gtp2.objects.gtprule;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.shared.A3DXMLUtils;

import org.junit.Test;

/**
 * A rule is saved to XML and read back.
 */
public class GTPRuleTest {

	@Test
	public void actionsOfASavedRuleAreReadBack() {
		GTPAttributeModificationRule saved = new GTPAttributeModificationRule();
		// Only getId is answered, so the saved action can carry nothing of the constraint but its
		// id.
		saved.addAction(fake(IGTPCalculConstraint.class, "getId", "7"));

		GTPAttributeModificationRule read = new GTPAttributeModificationRule();
		// The boolean returned by initiateNodeParser is not checked; the test checks only the
		// action list.
		read.initiateNodeParser(A3DXMLUtils.xmlElementToDocument(saved.toXML()).getDocumentElement());
		assertNotNull(read.getActionList());
		assertEquals(1, read.getActionList().size());
		assertEquals("7", read.getActionList().get(0).getCalculConstraintId());
	}
}
