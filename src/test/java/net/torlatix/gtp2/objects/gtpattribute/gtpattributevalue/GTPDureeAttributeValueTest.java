/*
 * Sets a duration whose day and hour parts are empty and checks that they read back as 0, with
 * year 1 and month 2 kept.
 */
package net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Durations are stored as "year$month$day$hour".
 */
public class GTPDureeAttributeValueTest {

	@Test
	public void aStoredDurationWithEmptyLastPartsIsKept() {
		GTPDureeAttributeValue value = new GTPDureeAttributeValue();
		value.setValue("1$2$$");
		assertEquals("1$2$0$0", value.getValue());
	}
}
