/*
 * Marks a relation as loaded; it keeps the inherited no-op content read, so no fetch occurs.
 */
package net.torlatix.gtp2.objects.gtprelation.states;

import net.torlatix.gtp2.objects.gtprelation.GTPRelation;

public class GTPRelationFullLoaded extends GTPRelationAbstractState{

	public GTPRelationFullLoaded(GTPRelation rel) {
		super(rel);
	}


	@Override
	public boolean isFullLoaded() {
		return true;
	}
}
