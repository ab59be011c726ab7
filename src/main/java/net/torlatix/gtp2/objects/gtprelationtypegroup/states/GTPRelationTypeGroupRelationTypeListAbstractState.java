package net.torlatix.gtp2.objects.gtprelationtypegroup.states;

import net.torlatix.gtp2.objects.gtprelationtypegroup.GTPRelationTypeGroup;

/**
 * Base of the relation type list states. A first load state replaces itself with a full loaded
 * state on first use.
 */
public abstract class GTPRelationTypeGroupRelationTypeListAbstractState extends GTPRelationTypeGroupAbstractState {

	/* constructors */
	public GTPRelationTypeGroupRelationTypeListAbstractState(GTPRelationTypeGroup rel){

		super(rel);

	}


	/* public methods */


	/**
	 * Get the relation type list state according to specified 'state' status
	 * @param state - the requested state
	 * @param relationType - the relation type group to set on the state
	 * @return GTPRelationTypeGroupRelationTypeListAbstractState - the abstract state, null if the state is unknown or the group is null
	 */
	private static GTPRelationTypeGroupRelationTypeListAbstractState createRelationTypeRelationTypeListState(int state, GTPRelationTypeGroup relationType){

		GTPRelationTypeGroupRelationTypeListAbstractState res = null;

		if(relationType != null){

			// Any value other than CST_FIRST_LOAD or CST_FULL_LOADED leaves res null, and nothing
			// is logged.
			switch(state){

				// relation type list not already loaded
				case CST_FIRST_LOAD : {

					res = new GTPRelationTypeGroupRelationTypeListFirstLoad(relationType);

				} break;

				// relation type list loaded
				case CST_FULL_LOADED : {

					res = new GTPRelationTypeGroupRelationTypeListFullLoaded(relationType);

				} break;

			}

		}
		else{

			// A null group is logged as fatal and null is returned, so callers of both public
			// factories must handle null.
			GTPRelationTypeGroupRelationTypeListAbstractState.logger.fatal("Tentative de création d'un état groupe relation type sans groupe référencé");

		}

		return res;

	}

	/**
	 * Convenience to call factory according to state requested (CST_FIRST_LOAD)
	 * Static method to use to create a relation type list abstract state 'firstLoad'
	 * @return GTPRelationTypeGroupRelationTypeListAbstractState - the abstract state
	 */
	public static GTPRelationTypeGroupRelationTypeListAbstractState createRelationTypeRelationTypeListFirstLoadState(GTPRelationTypeGroup relationType){

		return GTPRelationTypeGroupRelationTypeListAbstractState.createRelationTypeRelationTypeListState(GTPRelationTypeGroupRelationTypeListAbstractState.CST_FIRST_LOAD, relationType);

	}


	/**
	 * Convenience to call factory according to state requested (CST_FULL_LOADED)
	 * Static method to use to create a relation type list abstract state 'fullLoaded'
	 * @return GTPRelationTypeGroupRelationTypeListAbstractState - the abstract state
	 */
	public static GTPRelationTypeGroupRelationTypeListAbstractState createRelationTypeRelationTypeListFullLoadedState(GTPRelationTypeGroup relationType){

		return GTPRelationTypeGroupRelationTypeListAbstractState.createRelationTypeRelationTypeListState(GTPRelationTypeGroupRelationTypeListAbstractState.CST_FULL_LOADED, relationType);

	}


	/**
	 * This does nothing by default, so once fully loaded, repeated calls cost nothing and no
	 * reload happens.
	 */
	public void getRelationTypeMap(){
		/* do nothing method to be overridden or by default after fullLoaded state */
	}


}
