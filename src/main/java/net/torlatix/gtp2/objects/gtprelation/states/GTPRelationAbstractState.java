/*
 * Base state of a relation's lazy-loading cycle, holding the relation and the core facade. By
 * default nothing is loaded, and type lookup and deletion are passed to the facade, returning null
 * when no facade is set. Static factories build the first-load and full-loaded subclasses, and
 * changeStateToFullLoaded swaps the relation onto a fresh full-loaded state that carries over the
 * facade.
 */
package net.torlatix.gtp2.objects.gtprelation.states;

import java.util.List;

import net.torlatix.gtp2.interfaces.core.IGTPCoreRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.objects.gtprelation.GTPRelation;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPRelationAbstractState {

	private static final Logger logger = Logger.getLogger(GTPRelationAbstractState.class);

	// Les états
	private static final int	CST_FIRST_LOAD	= 1;
	private static final int	CST_FULL_LOADED	= 2;

	protected GTPRelation		rel;
	protected IGTPCoreRelation	facade;

	public GTPRelationAbstractState(GTPRelation rel) {
		this.rel = rel;
	}

	public void clean() {
		rel = null;
		facade = null;
	}

	public boolean isFullLoaded() {
		return false;
	}

	public void setCoreFacade(IGTPCoreRelation facade) {
		this.facade = facade;
	}

	/**
	 * Returns null, and logs a fatal message, when rel is null; an unknown code also returns null.
	 */
	private static GTPRelationAbstractState createRelationState(int state, GTPRelation rel) {
		GTPRelationAbstractState res = null;

		if (rel != null) {

			switch (state) {

				case CST_FIRST_LOAD:
					res = new GTPRelationFirstLoad(rel);
					break;

				case CST_FULL_LOADED:
					res = new GTPRelationFullLoaded(rel);
					break;

				default:
					break;
			}

		} else {
			logger.fatal("Tentative de cr\u00e9ation d'un \u00e9tat relation sans relation r\u00e9f\u00e9renc\u00e9e");
		}

		return res;
	}

	public static GTPRelationAbstractState createRelationFirstLoadState(GTPRelation rel) {
		return createRelationState(CST_FIRST_LOAD, rel);
	}

	public static GTPRelationAbstractState createRelationFullLoadedState(GTPRelation rel) {
		return createRelationState(CST_FULL_LOADED, rel);
	}

	public void changeStateToFullLoaded() {
		// Builds a new instance rather than reusing the relation's FULL_LOADED field, and copies
		// the facade because the new state starts without one.
		GTPRelationAbstractState state = createRelationFullLoadedState(rel);
		state.setCoreFacade(facade);
		rel.setState(state);
	}

	public void unregister() {
		rel = null;
		facade = null;
	}

	public void getContentMap() {
		// Rien à charger par défaut
	}

	public IGTPRelationType getRelationType() {
		// Without a facade the result is null, so callers such as GTPRelation.toString must handle
		// a missing type.
		return facade != null ? facade.getRelationType(rel.getRelationTypeId()) : null;
	}

	public NodeList delete() {
		return facade != null ? facade.delete(rel) : null;
	}

	public NodeList deleteContents(List<IGTPObject> objList) {
		return facade != null ? facade.deleteContents(rel, objList) : null;
	}
}
