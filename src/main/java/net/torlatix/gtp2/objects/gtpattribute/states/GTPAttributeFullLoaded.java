/*
 * Marks an attribute as fully loaded; it keeps the base state's do-nothing getAttributeType and
 * getValue.
 */
package net.torlatix.gtp2.objects.gtpattribute.states;

import net.torlatix.gtp2.objects.gtpattribute.GTPAttribute;

public class GTPAttributeFullLoaded extends GTPAttributeAbstractState {
	public GTPAttributeFullLoaded(GTPAttribute attribute) {
			super(attribute);
	}
}
