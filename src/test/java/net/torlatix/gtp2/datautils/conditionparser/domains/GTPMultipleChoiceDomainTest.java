package net.torlatix.gtp2.datautils.conditionparser.domains;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Multiple choice values are "$"-separated lists of choices, equal when they hold the same choices.
 */
public class GTPMultipleChoiceDomainTest {

	@Test
	public void listsSharingOnlyOneChoiceAreNotEqual() {
		GTPMultipleChoiceDomain domain = new GTPMultipleChoiceDomain();
		// The same choices in any order are equal; sharing a single choice is not enough.
		assertTrue(domain.isEqual("1$2", "2$1"));
		assertFalse(domain.isEqual("1$2", "1$3"));
	}
}
