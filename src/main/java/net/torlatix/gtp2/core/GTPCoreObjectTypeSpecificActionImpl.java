/*
 * Gives access to the specific actions of object types by passing calls to the shared GTPCore: it
 * looks up an object type by id, saves an action (the result comes back as a node list) and
 * deletes an action by id (the result comes back as a boolean). The instance is created on first
 * request through a public accessor, and cloning always throws.
 */
package net.torlatix.gtp2.core;

import net.torlatix.gtp2.interfaces.core.IGTPCoreObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPCoreObjectTypeSpecificActionImpl implements
		IGTPCoreObjectTypeSpecificAction {

	/**
	 * The logger is obtained for GTPCoreObjectTypeConstraintImpl, so messages from this class
	 * appear under that class's name.
	 */
	private static final Logger logger = Logger
			.getLogger(GTPCoreObjectTypeConstraintImpl.class);

	private static GTPCoreObjectTypeSpecificActionImpl gtpCoreObjectTypeSpecificActionImpl;

	/**
	 * Protected and shared with the rest of the package; it is null if obtaining the core threw.
	 */
	protected GTPCore gtpCore;

	private GTPCoreObjectTypeSpecificActionImpl() {
		try {

			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			logger
					.fatal("Impossible de générer le noyau de la GTP");
		}
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static GTPCoreObjectTypeSpecificActionImpl getGtpCoreObjectTypeSpecificActionImpl() {
		if (gtpCoreObjectTypeSpecificActionImpl == null) {
			gtpCoreObjectTypeSpecificActionImpl = new GTPCoreObjectTypeSpecificActionImpl();
		}
		return gtpCoreObjectTypeSpecificActionImpl;
	}

	/**
	 * Always throws after logging; the message names the constraint class rather than this one.
	 */
	public Object clone() throws CloneNotSupportedException {
		logger
				.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreObjectTypeConstraintImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	public IGTPObjectType getObjectType(String id) {
		return gtpCore.getObjectType(id);
	}

	public NodeList saveSpecificAction(IGTPObjectTypeSpecificAction specAct) {
		return gtpCore.saveSpecificAction(specAct);
	}

	public boolean deleteSpecificAction(String id) {
		return gtpCore.deleteSpecificAction(id);
	}
}
