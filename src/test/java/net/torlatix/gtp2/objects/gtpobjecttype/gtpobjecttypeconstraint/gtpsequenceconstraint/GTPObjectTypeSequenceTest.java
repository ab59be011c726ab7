/*
 * Saves a sequence with only an initial value of 5 to XML and parses that element's document root
 * into a new sequence. It checks that parsing reports success, the initial value comes back as 5,
 * and the unset maximum stays null.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpsequenceconstraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.torlatix.shared.A3DXMLUtils;

import org.junit.Test;

/**
 * A sequence is saved and read back through its XML row.
 */
public class GTPObjectTypeSequenceTest {

	@Test
	public void sequenceSavedWithoutMaximumIsReadBack() {
		GTPObjectTypeSequence saved = new GTPObjectTypeSequence();
		saved.setInitialValue(5);

		GTPObjectTypeSequence read = new GTPObjectTypeSequence();
		// toXML gives an element; xmlElementToDocument turns it into a document whose root element
		// the parser reads.
		assertTrue(read.initiateNodeParser(A3DXMLUtils.xmlElementToDocument(saved.toXML()).getDocumentElement()));
		assertEquals(Integer.valueOf(5), read.getInitialValue());
		assertNull(read.getMaxValue());
	}
}
