/*
 * Base state for an object type's specific-action map, with static factories for its two concrete
 * states. Subclasses must say how the map is fetched and how the state advances: the first-load
 * state fetches and switches, and the full-loaded state does neither.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

import org.apache.log4j.Logger;

public abstract class GTPObjectTypeSpecificActionMapAbstractState extends GTPObjectTypeAbstractState {
	private static final Logger logger = Logger.getLogger(GTPObjectTypeSpecificActionMapAbstractState.class);

	protected GTPObjectTypeSpecificActionMapAbstractState(final GTPObjectType objectType) {
		super(objectType);
	}

	/**
	 * State code 1 builds first-load and 2 builds full-loaded; other codes give null, and a null
	 * object type logs a fatal message and gives null.
	 */
	private static GTPObjectTypeSpecificActionMapAbstractState createObjectTypeSpecificActionMap(final int state,
			final GTPObjectType objectType) {
		GTPObjectTypeSpecificActionMapAbstractState res = null;

		if (objectType != null) {
			switch (state) {
			case 1:
				res = new GTPObjectTypeSpecificActionMapFirstLoad(objectType);
				break;
			case 2:
				res = new GTPObjectTypeSpecificActionMapFullLoaded(objectType);
				break;
			default:
				break;
			}
		} else {
			GTPObjectTypeSpecificActionMapAbstractState.logger
					.fatal("Tentative de création d'un état objet type sans objet type référencé");
		}
		return res;
	}

	public static GTPObjectTypeSpecificActionMapAbstractState createObjectTypeSpecificActionMapFirstLoadState(
			final GTPObjectType obj) {
		return GTPObjectTypeSpecificActionMapAbstractState
				.createObjectTypeSpecificActionMap(1, obj);
	}

	public static GTPObjectTypeSpecificActionMapAbstractState createObjectTypeSpecificActionMapFullLoadedState(
			final GTPObjectType obj) {
		return GTPObjectTypeSpecificActionMapAbstractState
				.createObjectTypeSpecificActionMap(2, obj);
	}

	/**
	 * Each call on the current state either loads the map or, once loaded, does nothing.
	 */
	public abstract void getSpecificActionMap();

	public abstract void changeStateToFullLoaded();
}
