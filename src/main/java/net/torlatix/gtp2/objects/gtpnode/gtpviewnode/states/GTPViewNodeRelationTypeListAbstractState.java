/*
 * Base for the state of a view node's relation-type list, parallel to the node loading states.
 * Static factories build the first-load and full-loaded variants. getLstRelationType does nothing
 * by default, and the first-load subclass overrides it to build the list once.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewnode.states;

import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;

import org.apache.log4j.Logger;

public abstract class GTPViewNodeRelationTypeListAbstractState  extends GTPViewNodeAbstractState {
	/**
	 * Any code other than these two produces no state.
	 */
	private final static int CST_FIRST_LOAD = 1;
	private final static int CST_FULL_LOADED = 2;

	private final static Logger logger = Logger.getLogger(GTPViewNodeRelationTypeListAbstractState.class);

	protected GTPViewNodeRelationTypeListAbstractState(GTPViewNode node) {
		super(node);
	}

	/**
	 * A null view node logs a fatal message and returns null. States built here have no facade, so
	 * callers must set it.
	 */
	private static GTPViewNodeRelationTypeListAbstractState createViewNodeRelationTypeListState(int state, GTPViewNode viewNode) {
		GTPViewNodeRelationTypeListAbstractState res = null;
		if (viewNode != null) {
			switch (state) {
			case CST_FIRST_LOAD:
				res = new GTPViewNodeRelationTypeListFirstLoad(viewNode);
				break;
			case CST_FULL_LOADED:
				res = new GTPViewNodeRelationTypeListFullLoaded(viewNode);
				break;

			default:
				break;
			}
		} else {
			logger.fatal("Tentative de création d'un état attribut type sans attribut type référencé");
		}

		return res;
	}

	public static GTPViewNodeRelationTypeListAbstractState createViewNodeRelationTypeListFirstLoadState(GTPViewNode viewNode) {
		return GTPViewNodeRelationTypeListAbstractState.createViewNodeRelationTypeListState(CST_FIRST_LOAD, viewNode);
	}

	public static GTPViewNodeRelationTypeListAbstractState createViewNodeRelationTypeListFullLoadedState(GTPViewNode viewNode) {
		return GTPViewNodeRelationTypeListAbstractState.createViewNodeRelationTypeListState(CST_FULL_LOADED, viewNode);
	}

	public void getLstRelationType(){

	}


}
