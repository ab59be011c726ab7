/*
 * First-load state of the specific-action map: getSpecificActionMap fetches the map by object type
 * id from the facade, stores it, and swaps in a full-loaded state.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

import org.apache.log4j.Logger;

public class GTPObjectTypeSpecificActionMapFirstLoad extends GTPObjectTypeSpecificActionMapAbstractState {

	protected static final Logger logger = Logger.getLogger(GTPObjectTypeSpecificActionMapFirstLoad.class);

	public GTPObjectTypeSpecificActionMapFirstLoad(final GTPObjectType objectType) {
		super(objectType);
	}

	@Override
	public void changeStateToFullLoaded() {
		final GTPObjectTypeSpecificActionMapAbstractState state = GTPObjectTypeSpecificActionMapAbstractState
				.createObjectTypeSpecificActionMapFullLoadedState(this.objectType);
		// The facade is handed on so the replacement keeps the same data source.
		state.setObjectTypeCoreFacade(this.objectTypeCoreFacade);
		this.objectType.setSpecificActionMapState(state);
	}

	@Override
	public void getSpecificActionMap() {
		// Without a facade the map is set to null, and the state still advances.
		this.objectType.setSpecificActionMap(this.objectTypeCoreFacade != null
				? this.objectTypeCoreFacade.getSpecificActionMap(this.objectType.getId()) : null);
		this.changeStateToFullLoaded();
	}

}
