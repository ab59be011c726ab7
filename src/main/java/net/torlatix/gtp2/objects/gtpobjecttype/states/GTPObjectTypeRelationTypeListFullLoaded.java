/*
 * Final state of the relation-type list, reporting true from isFullLoaded once the first-load
 * state has fetched the map.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

public class GTPObjectTypeRelationTypeListFullLoaded extends GTPObjectTypeRelationTypeListAbstractState {

	public GTPObjectTypeRelationTypeListFullLoaded(final GTPObjectType objectType) {
		super(objectType);
	}

	@Override
	public boolean isFullLoaded() {
		return true;
	}

}
