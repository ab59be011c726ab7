/*
 * Final state of an object type's object list; it answers true to isFullLoaded and is installed by
 * the first-load state after its fetch.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

public class GTPObjectTypeObjectListFullLoaded extends GTPObjectTypeObjectListAbstractState {

	public GTPObjectTypeObjectListFullLoaded(final GTPObjectType objType) {
		super(objType);
	}

	@Override
	public boolean isFullLoaded() {
		return true;
	}

}
