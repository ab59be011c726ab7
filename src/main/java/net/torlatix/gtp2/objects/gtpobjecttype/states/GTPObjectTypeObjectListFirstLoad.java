/*
 * First-load state of an object type's object list: the first call to either loader asks the core
 * facade for the objects, stores the result on the object type, and then puts a full-loaded state
 * in its place.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

public class GTPObjectTypeObjectListFirstLoad extends GTPObjectTypeObjectListAbstractState {

	public GTPObjectTypeObjectListFirstLoad(final GTPObjectType objType) {
		super(objType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getAllObjects() {
		// A missing facade stores null but still moves the object type to full-loaded.
		this.objectType.setLstObjects(
				this.objectTypeCoreFacade != null ? this.objectTypeCoreFacade.getAllObjects(this.objectType.getId())
						: null);
		this.changeStateToFullLoaded();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void getAllObjectsAfterDateModif(final String dateModif) {
		this.objectType.setLstObjects(
				this.objectTypeCoreFacade != null
						? this.objectTypeCoreFacade.getAllObjectsAfterDateModif(this.objectType.getId(), dateModif)
						: null);
		this.changeStateToFullLoaded();
	}

	protected void changeStateToFullLoaded() {
		final GTPObjectTypeObjectListAbstractState state = GTPObjectTypeObjectListAbstractState
				.createObjectTypeFullLoadedState(this.objectType);
		// Passing the facade on keeps it with the replacement state.
		state.setObjectTypeCoreFacade(this.objectTypeCoreFacade);
		this.objectType.setObjectListState(state);
	}

}
