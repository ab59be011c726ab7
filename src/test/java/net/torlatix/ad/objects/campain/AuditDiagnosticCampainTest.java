/*
 * Checks isArchiveAble against the status id held in a campaign's stored object. campainWithStatus
 * builds one Fakes object per link, from the enum value up to the IGTPObject, and places the top
 * one in the object field of an anonymous subclass, so each test only chooses the status id.
 */
package net.torlatix.ad.objects.campain;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import net.torlatix.gtp2.Fakes;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;

import org.junit.Test;

/**
 * A campaign still running cannot be archived; a finished one can.
 */
public class AuditDiagnosticCampainTest {

	/**
	 * Each link is made with Fakes.fake from a method name and the value passed with it:
	 * getA3DAttribute, getValue, getLstEnumValue and getA3DId lead down to statusA3DId, and the
	 * list holds exactly one enum value.
	 */
	private static AuditDiagnosticCampain campainWithStatus(String statusA3DId) {
		IGTPEnumValue status = Fakes.fake(IGTPEnumValue.class, "getA3DId", statusA3DId);
		IGTPAttributeValue value = Fakes.fake(IGTPAttributeValue.class, "getLstEnumValue", Collections.singletonList(status));
		IGTPAttribute attribute = Fakes.fake(IGTPAttribute.class, "getValue", value);
		final IGTPObject stored = Fakes.fake(IGTPObject.class, "getA3DAttribute", attribute);
		return new AuditDiagnosticCampain() {
			{
				// The instance initializer sets the field while the campaign is built, before
				// either test calls isArchiveAble.
				object = stored;
			}
		};
	}

	@Test
	public void runningCampainIsNotArchivable() {
		assertFalse(campainWithStatus("1344").isArchiveAble());
	}

	@Test
	public void finishedCampainIsArchivable() {
		assertTrue(campainWithStatus("1345").isArchiveAble());
	}
}
