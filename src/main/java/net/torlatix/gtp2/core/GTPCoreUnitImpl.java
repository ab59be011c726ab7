/*
 * Forwards unit operations to the shared GTPCore: checks for whether a unit can be deleted or
 * saved, and the delete and save calls themselves. Each method returns the core's NodeList
 * unchanged. The static accessor creates a single instance lazily. Its constructor captures the
 * core once, and clone is refused.
 */
package net.torlatix.gtp2.core;

import net.torlatix.gtp2.interfaces.core.IGTPCoreUnit;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPCoreUnitImpl implements IGTPCoreUnit {
	
	private static final Logger logger = Logger.getLogger(GTPCoreUnitImpl.class);
	
	private static GTPCoreUnitImpl gtpCoreUnitImpl;
	
	private GTPCore gtpCore;
	
	/**
	 * Constructeur de la classe
	 * 
	 */
	private GTPCoreUnitImpl() {
		try {
			// On failure only a fatal message is logged; gtpCore remains null and every method
			// then throws NullPointerException.
			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			logger.fatal("Impossible de g\u00e9n\u00e9rer le noyau de la GTP");
		}
	}
	
	/**
	 * Stockage de la classe en dur.
	 */
	protected static IGTPCoreUnit getGTPCoreUnitImpl() {
		// Builds the instance once, on the first call, and returns it on every call.
		if (gtpCoreUnitImpl == null) {
			gtpCoreUnitImpl = new GTPCoreUnitImpl();
		}
		return gtpCoreUnitImpl;
	}
	
	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement m\u00e9moire pour appropriation du GTPCoreUnitImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	/** {@inheritDoc} */
	public NodeList isDeletable(String unitId) {
		return gtpCore.isUnitDeletable(unitId);
	}

	/** {@inheritDoc} */
	public NodeList delete(String unitId) {
		return gtpCore.deleteUnit(unitId);
	}

	/** {@inheritDoc} */
	public NodeList isSavable(String unitId, String workspaceId, String unitName, String idUnitRef, String unitFactor) {
		// unitFactor and idUnitRef stay Strings here; this class does no numeric conversion or
		// validation.
		return gtpCore.isUnitSavable(unitId, workspaceId, unitName, idUnitRef, unitFactor);
	}
	
	/** {@inheritDoc} */
	public NodeList save(String id, String wkspcId, String name, String unitRef, String factor, String unitInfo, String catId) {
		// Takes more fields than isSavable (unitInfo and catId) under different parameter names,
		// and passes all seven values to saveUnit in the order received. save does not invoke
		// isSavable.
		return gtpCore.saveUnit(id, wkspcId, name, unitRef, factor, unitInfo, catId);
	}
	
}
