/*
 * First-load state of the relation-type map: getRelationTypeList reads the map for the object
 * type's id from the core facade, stores it on the object type, then replaces this state with a
 * full-loaded one.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

public class GTPObjectTypeRelationTypeListFirstLoadState extends GTPObjectTypeRelationTypeListAbstractState {

	public GTPObjectTypeRelationTypeListFirstLoadState(final GTPObjectType objectType) {
		super(objectType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getRelationTypeList() {
		this.objectType.setRelationTypeMap(this.objectTypeCoreFacade.getRelationTypeMap(this.objectType.getId()));
		this.changeStateToFullLoaded();
	}

	@Override
	public void changeStateToFullLoaded() {
		final GTPObjectTypeRelationTypeListAbstractState tmp = GTPObjectTypeRelationTypeListAbstractState
				.createObjectTypeRelationTypeListFullLoadedState(this.objectType);
		// The new state gets the same facade.
		tmp.setObjectTypeCoreFacade(this.objectTypeCoreFacade);
		this.objectType.setRelationTypeListState(tmp);
	}

}
