/*
 * Final loading state: it inherits every behaviour unchanged, so getContenuMap does nothing
 * further.
 */
package net.torlatix.gtp2.objects.gtprelationtype.states;

import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;

public class GTPRelationTypeFullLoaded extends GTPRelationTypeAbstractState {

	public GTPRelationTypeFullLoaded(GTPRelationType rel){
		super(rel);
	}
}
