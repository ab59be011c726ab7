/*
 * Full-loaded state for an object type constraint, which adds nothing to the inherited behaviour
 * and is what the base factory builds for CST_FULL_LOADED.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.state;

import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.GTPObjectTypeConstraint;

public class GTPObjectTypeConstraintFullLoaded extends GTPObjectTypeConstraintAbstractState {
	
	public GTPObjectTypeConstraintFullLoaded(GTPObjectTypeConstraint cstr) {
		super(cstr);
	}
}
