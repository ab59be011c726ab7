/*
 * Fully loaded state of a relation type group, adding nothing to the inherited save, delete and
 * workspace calls.
 */
package net.torlatix.gtp2.objects.gtprelationtypegroup.states;

import net.torlatix.gtp2.objects.gtprelationtypegroup.GTPRelationTypeGroup;

public class GTPRelationTypeGroupFullLoadedState extends GTPRelationTypeGroupAbstractState {

	/* constructors */
	public GTPRelationTypeGroupFullLoadedState(GTPRelationTypeGroup group){

		super(group);

	}

}
