/*
 * Wraps a GTPEnumValue's XML in an ENUMS_ROW and ENUM_VALUES envelope, parses it to a DOM and
 * reads it back through GTPCoreDataTransformer. It checks that the result is a one-element list
 * that keeps the value and the default flag.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DXMLUtils;

import org.junit.Test;
import org.w3c.dom.Node;

/**
 * An enumeration value is written in the row form its enumeration reads.
 */
public class GTPEnumValueTest {

	@Test
	public void aWrittenValueIsReadBackAsAnEnumerationValue() throws Exception {
		GTPEnumValue red = new GTPEnumValue();
		red.setId("9041");
		red.setValue("Rouge");
		red.setIsDefault(true);
		// The envelope places the rows that toXML writes under ENUM_VALUES, where getNodeList
		// looks for ENUM_VALUES_ROW children.
		Node node = A3DXMLUtils.stringToDocument("<ENUMS_ROW><ENUM_VALUES>" + red.toXML() + "</ENUM_VALUES></ENUMS_ROW>").getDocumentElement();

		List<IGTPEnumValue> read = GTPCoreDataTransformer.getGtpCoreDataTransformer()
				.nodeListToGTPEnumValueList(A3DXMLUtils.getNodeList(node, "ENUM_VALUES", "ENUM_VALUES_ROW"));
		// Exactly one row means the written XML held one value element and nothing extra was read.
		assertEquals(1, read.size());
		assertEquals("Rouge", read.get(0).getValue());
		assertTrue(read.get(0).isDefault());
	}
}
