/*
 * Fully loaded state of a group's relation type list; it keeps the inherited empty
 * getRelationTypeMap, so no further fetch happens.
 */
package net.torlatix.gtp2.objects.gtprelationtypegroup.states;

import net.torlatix.gtp2.objects.gtprelationtypegroup.GTPRelationTypeGroup;

public class GTPRelationTypeGroupRelationTypeListFullLoaded extends GTPRelationTypeGroupRelationTypeListAbstractState {

	/* constructor */
	public GTPRelationTypeGroupRelationTypeListFullLoaded(GTPRelationTypeGroup relationType){

		super(relationType);

	}

}
