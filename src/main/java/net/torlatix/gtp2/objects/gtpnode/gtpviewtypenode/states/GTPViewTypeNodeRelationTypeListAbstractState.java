/*
 * Second family of view-type node states that inherits the facade delegation and save logic
 * unchanged. It adds its own factory, which uses the inherited CST_FIRST_LOAD and CST_FULL_LOADED
 * codes to build the first-load or full-loaded relation-type-list subclass.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.states;

import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode;

import org.apache.log4j.Logger;

public class GTPViewTypeNodeRelationTypeListAbstractState extends
		GTPViewTypeNodeAbstractState {

	private static final Logger logger = Logger
			.getLogger(GTPViewTypeNodeRelationTypeListAbstractState.class);

	/** Constructeur */
	protected GTPViewTypeNodeRelationTypeListAbstractState(
			GTPViewTypeNode viewTypeNode) {
		super(viewTypeNode);
	}

	/**
	 * Works like the parent factory but builds relation-type-list subclasses. A null node is
	 * logged as fatal and gives null, and an unknown code also gives null.
	 */
	private static GTPViewTypeNodeRelationTypeListAbstractState createViewTypeNodeRelationTypeListState(
			int state, GTPViewTypeNode viewTypeNode) {
		GTPViewTypeNodeRelationTypeListAbstractState res = null;
		if (viewTypeNode != null) {
			switch (state) {
			case CST_FIRST_LOAD:
				res = new GTPViewTypeNodeRelationTypeListFirstLoad(viewTypeNode);
				break;
			case CST_FULL_LOADED:
				res = new GTPViewTypeNodeRelationTypeListFullLoaded(
						viewTypeNode);
				break;
			default:
				break;
			}
		} else {
			logger
					.fatal("Tentative de création d'un état objet type sans viewTypeNode référencé");

		}
		return res;
	}

	public static GTPViewTypeNodeRelationTypeListAbstractState createViewTypeNodeRelationTypeListFirstLoadState(
			GTPViewTypeNode node) {
		return createViewTypeNodeRelationTypeListState(CST_FIRST_LOAD, node);

	}

	public static GTPViewTypeNodeRelationTypeListAbstractState createViewTypeNodeRelationTypeListFullLoadedState(
			GTPViewTypeNode node) {
		return createViewTypeNodeRelationTypeListState(CST_FULL_LOADED, node);
	}

	public void getLstRelationType() {
	}
}
