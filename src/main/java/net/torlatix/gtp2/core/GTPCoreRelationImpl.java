/*
 * Makes relation operations available through IGTPCoreRelation by passing each call, with its
 * arguments unchanged, to the shared GTPCore object. The static accessor creates one instance
 * lazily. Its private constructor looks up the core once and stores it in the field that every
 * method reads. Cloning is refused, so the instance the accessor hands out cannot be duplicated
 * that way.
 */
package net.torlatix.gtp2.core;

import java.util.List;

import net.torlatix.gtp2.interfaces.core.IGTPCoreRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPCoreRelationImpl implements IGTPCoreRelation {

	private static final Logger logger = Logger.getLogger(GTPCoreRelationImpl.class);
	
	private static GTPCoreRelationImpl gtpCoreRelationImpl;
	
	private GTPCore gtpCore;
	
	/**
	 * Constructeur de la classe
	 */
	private GTPCoreRelationImpl() {
		try {
			// If the core lookup throws, the exception is only logged, without its stack trace.
			// gtpCore then stays null, so each later delegating call fails with a
			// NullPointerException.
			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			logger.fatal("Impossible de générer le noyau de la GTP");
		}
	}
	
	/**
	 * Stockage de la classe en dur.
	 */
	protected static IGTPCoreRelation getGTPCoreRelationImpl() {
		// The first call builds the instance and later calls return that same object. The
		// constructor is private, so this accessor is the only way to get one.
		if (gtpCoreRelationImpl == null) {
			gtpCoreRelationImpl = new GTPCoreRelationImpl();
		}
		
		return gtpCoreRelationImpl;
	}
	
	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreRelationImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	/** {@inheritDoc} */
	public NodeList getContaintMap(String relId) {
		return gtpCore.getRelationContaintMap(relId);
	}

	/** {@inheritDoc} */
	public NodeList delete(IGTPRelation rel) {
		return gtpCore.deleteRelation(rel);
	}

	/** {@inheritDoc} */
	public NodeList deleteContents(IGTPRelation rel, List<IGTPObject> objList) {
		return gtpCore.deleteRelationContents(rel, objList);
	}

	/** {@inheritDoc} */
	public IGTPRelationType getRelationType(String id) {
		return gtpCore.getRelationType(id);
	}

}
