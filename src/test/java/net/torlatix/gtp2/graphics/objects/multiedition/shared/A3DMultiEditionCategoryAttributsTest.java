/*
 * Feeds two classic values of one attribute type into a multi-edition collector for a category:
 * first one without text, then one with "Oak". The test checks that getCommonAttributes keeps no
 * common value for that type.
 */
package net.torlatix.gtp2.graphics.objects.multiedition.shared;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertNull;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPClassicAttributeValue;

import org.junit.Test;

/**
 * Common value of an attribute over the objects of a multi-edition.
 */
public class A3DMultiEditionCategoryAttributsTest {

	@Test
	public void valueWithoutTextThenValueWithTextHasNoCommonValue() {
		// The same type instance is the key for both added values and for the lookup.
		IGTPAttributeType type = fake(IGTPAttributeType.class);
		A3DMultiEditionCategoryAttributs attributs = new A3DMultiEditionCategoryAttributs(
				fake(IGTPAttributeTypeCategory.class));
		GTPClassicAttributeValue oak = new GTPClassicAttributeValue();
		oak.setValue("Oak");

		// The empty value is added first, then the one with text; the test covers this order.
		attributs.addAttibuteValue(type, new GTPClassicAttributeValue());
		attributs.addAttibuteValue(type, oak);

		// Null here means the differing values leave the type with no common value.
		assertNull(attributs.getCommonAttributes().get(type));
	}
}
