/*
 * Full-loaded relation-type list state: the inherited no-op getLstRelationType keeps the list
 * already built, and createState supplies this class for cloneState.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewnode.states;

import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;

public class GTPViewNodeRelationTypeListFullLoaded extends GTPViewNodeRelationTypeListAbstractState {

	public GTPViewNodeRelationTypeListFullLoaded(GTPViewNode viewNode) {
		super(viewNode);
	}


	@Override
	protected GTPViewNodeAbstractState createState() {
		return new GTPViewNodeRelationTypeListFullLoaded(null);
	}
}
