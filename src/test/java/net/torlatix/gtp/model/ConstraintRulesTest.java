/*
 * Checks the checks and formatting that constraints apply before a value goes to IFC. Real bounds
 * are inclusive and values are rounded to a set number of decimals. An unbounded integer
 * constraint reads back its own XML, and text is cut to a maximum length.
 */
package net.torlatix.gtp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.torlatix.gtp.model.constraint.EntierConstraint;
import net.torlatix.gtp.model.constraint.ReelConstraint;
import net.torlatix.gtp.model.constraint.TexteConstraint;

import org.junit.Test;

/**
 * Rules the GTP attribute constraints apply before a value is exported to IFC.
 */
public class ConstraintRulesTest {

	@Test
	public void realValuesAreCheckedAgainstInclusiveBoundsAndRoundedToThePrecision() {
		// Bounds 1.0 to 10.0 and 2 decimals: 1.0 and 10 pass, 0.99 and 10.5 fall outside, and text
		// that is not a number fails.
		ReelConstraint c = new ReelConstraint(1.0, 10.0, 2);
		assertTrue(c.checkValueForIFC("1.0"));
		assertTrue(c.checkValueForIFC("10"));
		assertFalse(c.checkValueForIFC("0.99"));
		assertFalse(c.checkValueForIFC("10.5"));
		assertFalse(c.checkValueForIFC("abc"));
		// 3.14159 rounded to 2 decimals gives 3.14.
		assertEquals("3.14", c.formatValueForIFC("3.14159"));
	}

	@Test
	public void realValuesWithoutBoundsPassAndKeepTheirText() {
		// With no bounds and no precision, any number passes and its text is kept as given.
		ReelConstraint c = new ReelConstraint();
		assertTrue(c.checkValueForIFC("-1e9"));
		assertEquals("2.71828", c.formatValueForIFC("2.71828"));
	}

	@Test
	public void integerConstraintWithoutBoundsReadsBackItsOwnXml() {
		EntierConstraint c = new EntierConstraint();
		// The XML of a fresh unbounded constraint must not bring bounds with it, so -5 still
		// passes after reading it.
		c.init(new EntierConstraint().toXMLElement());
		assertTrue(c.checkValueForIFC("-5"));
	}

	@Test
	public void textValuesAreCutToTheLengthLimit() {
		// Limit 5 cuts abcdefgh to abcde; shorter text is kept, and with no limit the whole text
		// is kept.
		assertEquals("abcde", new TexteConstraint(5).formatValueForIFC("abcdefgh"));
		assertEquals("abc", new TexteConstraint(5).formatValueForIFC("abc"));
		assertEquals("abcdefgh", new TexteConstraint().formatValueForIFC("abcdefgh"));
	}
}
