/*
 * Base state for an object type's relation-type list, plus static factories that build its
 * first-load or full-loaded subclass for a given object type; the first-load state moves the
 * object type to the full-loaded one through changeStateToFullLoaded.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

import org.apache.log4j.Logger;

public class GTPObjectTypeRelationTypeListAbstractState extends GTPObjectTypeAbstractState {
	private static final Logger logger = Logger.getLogger(GTPObjectTypeRelationTypeListAbstractState.class);

	public GTPObjectTypeRelationTypeListAbstractState(final GTPObjectType objectType) {
		super(objectType);
	}

	/**
	 * Code 1 gives first-load and 2 gives full-loaded; any other code yields null, and a null
	 * object type logs a fatal message and also yields null.
	 */
	private static GTPObjectTypeRelationTypeListAbstractState createObjectTypeRelationTypeListState(final int state,
			final GTPObjectType objectType) {
		GTPObjectTypeRelationTypeListAbstractState res = null;
		if (objectType != null) {
			switch (state) {
			case 1:
				res = new GTPObjectTypeRelationTypeListFirstLoadState(objectType);
				break;
			case 2:
				res = new GTPObjectTypeRelationTypeListFullLoaded(objectType);
				break;
			default:
				break;
			}
		} else {
			GTPObjectTypeRelationTypeListAbstractState.logger
					.fatal("Tentative de création d'un état objet type sans objet type référencé");
		}
		return res;
	}

	public static GTPObjectTypeRelationTypeListAbstractState createObjectTypeRelationTypeLIstFirstLoadState(
			final GTPObjectType obj) {
		return GTPObjectTypeRelationTypeListAbstractState
				.createObjectTypeRelationTypeListState(1, obj);
	}

	public static GTPObjectTypeRelationTypeListAbstractState createObjectTypeRelationTypeListFullLoadedState(
			final GTPObjectType obj) {
		return GTPObjectTypeRelationTypeListAbstractState.createObjectTypeRelationTypeListState(
				2, obj);
	}

	/**
	 * Does nothing by default; only the first-load subclass overrides it.
	 */
	public void changeStateToFullLoaded() {
	}

}
