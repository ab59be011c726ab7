/*
 * Exposes stored requests through IGTPCoreRequest by forwarding to the shared GTPCore: reading a
 * request's user condition and running a request with XML criteria. Results of execution come back
 * as a nanoxml XMLElement rather than a DOM NodeList. One instance is created lazily by the static
 * accessor and cannot be cloned.
 */
package net.torlatix.gtp2.core;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.core.IGTPCoreRequest;

import org.apache.log4j.Logger;

public class GTPCoreRequestImpl implements IGTPCoreRequest {

	private static final Logger logger = Logger.getLogger(GTPCoreRequestImpl.class);
	
	private static GTPCoreRequestImpl gtpCoreRequestImpl;
	
	private GTPCore gtpCore;
	
	/**
	 * Constructeur de la classe
	 * 
	 */
	private GTPCoreRequestImpl() {
		try {
			// A thrown exception is logged and dropped, leaving gtpCore null for both methods
			// below.
			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			logger.fatal("Impossible de g\u00e9n\u00e9rer le noyau de la GTP");
		}
	}
	
	/**
	 * Stockage de la classe en dur.
	 */
	protected static IGTPCoreRequest getGTPCoreObjectTypeImpl() {
		// The accessor is named getGTPCoreObjectTypeImpl, but it returns this class's single
		// instance, creating it on the first call.
		if (gtpCoreRequestImpl == null) {
			gtpCoreRequestImpl = new GTPCoreRequestImpl();
		}
		
		return gtpCoreRequestImpl;
	}
	
	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement m\u00e9moire pour appropriation du GTPCoreRequestImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	/** {@inheritDoc} */
	public String getUserCondition(String id) {
		return gtpCore.getRequestUserCondition(id);
	}
	
	/** {@inheritDoc} */
	public XMLElement execute(String id, String criteresXML) {
		// criteresXML is passed on as a raw string; this method neither parses nor checks it.
		return gtpCore.executeRequest(id, criteresXML);
	}

}
