/*
 * Lazy first-load state of a group's relation type list. The first getRelationTypeMap call fetches
 * the list through the core facade, when one is set, and then puts a fully loaded state on the
 * group, so later calls do nothing.
 */
package net.torlatix.gtp2.objects.gtprelationtypegroup.states;

import net.torlatix.gtp2.objects.gtprelationtypegroup.GTPRelationTypeGroup;

public class GTPRelationTypeGroupRelationTypeListFirstLoad extends GTPRelationTypeGroupRelationTypeListAbstractState {

	/* constructor */
	public GTPRelationTypeGroupRelationTypeListFirstLoad(GTPRelationTypeGroup relationType){

		super(relationType);

	}


	/* public methods*/


	/**
	 * @see net.torlatix.gtp2.objects.gtprelationtypegroup.states.GTPRelationTypeGroupRelationTypeListAbstractState#getRelationTypeMap()
	 */
	@Override
	public void getRelationTypeMap() {

		if(this.gtpRelationTypeFacade != null){

			this.relationType.setRelationTypeMap(this.gtpRelationTypeFacade.getLstRelationType(this.relationType.getId()));

		}

		// This runs even without a facade, so the group still leaves this state, just without a
		// loaded map.
		this.changeStateToFullLoaded();

	}


	/* private methods */

	private void changeStateToFullLoaded(){

		GTPRelationTypeGroupRelationTypeListAbstractState tmp = GTPRelationTypeGroupRelationTypeListAbstractState.createRelationTypeRelationTypeListFullLoadedState(this.relationType);

		// The facade has to be copied because every new state starts with a null facade.
		tmp.setRelationTypeCoreFacade(this.gtpRelationTypeFacade);

		this.relationType.setRelationTypeListState(tmp);

	}


}
