/*
 * State for a relation type whose contents are not yet loaded; the first getContenuMap call with a
 * facade loads the contents of every relation type in its group, then switches the relation to the
 * full-loaded state.
 */
package net.torlatix.gtp2.objects.gtprelationtype.states;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;

public class GTPRelationTypeFirstLoad extends GTPRelationTypeAbstractState {

	public GTPRelationTypeFirstLoad(GTPRelationType rel){
		super(rel);
	}
	
	@Override
	public void getContenuMap(){
		if(this.facade != null){
			GTPDataFactory.getGTPDataFactory().getDataManager().loadRelationTypeContent(getRelationTypeGroup().getRelationTypeMap());
			changeStateToFullLoaded();
		}
	}
}
