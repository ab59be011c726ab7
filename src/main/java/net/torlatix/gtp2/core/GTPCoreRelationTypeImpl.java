/*
 * Forwards every operation on relation types to the shared GTPCore: group and content lookups,
 * save and delete with their paired checks, and removal of contained object types. The static
 * accessor creates one instance on first use. Its private constructor stores the core in a field
 * shared by all methods, and clone refuses to copy the instance.
 */
package net.torlatix.gtp2.core;

import java.util.List;

import net.torlatix.gtp2.interfaces.core.IGTPCoreRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPCoreRelationTypeImpl implements IGTPCoreRelationType {
	
	private static final Logger logger = Logger.getLogger(GTPCoreRelationTypeImpl.class);
	
	private static GTPCoreRelationTypeImpl gtpCoreRelTypeImpl;
	
	private GTPCore gtpCore;
	
	/**
	 * Constructeur de la classe
	 */
	private GTPCoreRelationTypeImpl() {
		try {
			// If getGTPCore throws, only a fatal message is logged and gtpCore stays null, so each
			// method below would throw NullPointerException.
			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			logger.fatal("Impossible de générer le noyau de la GTP");
		}
	}
	
	/**
	 * Stockage de la classe en dur.
	 */
	protected static IGTPCoreRelationType getGTPCoreRelationTypeImpl() {
		// Creates the instance on the first call; later calls get the same object back.
		if (gtpCoreRelTypeImpl == null) {
			gtpCoreRelTypeImpl = new GTPCoreRelationTypeImpl();
		}
		
		return gtpCoreRelTypeImpl;
	}
	
	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreRelationTypeImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	/** {@inheritDoc} */
	public IGTPRelationTypeGroup getRelationTypeGroup(String relId) {
		return gtpCore.getRelationTypeGroup(relId);
	}

	/** {@inheritDoc} */
	public NodeList getContentList(String relId) {
		return gtpCore.getRelationTypeContentList(relId);
	}

	/** {@inheritDoc} */
	public NodeList delete(String relationTypeId) {
		return gtpCore.deleteRelationType(relationTypeId);
	}

	/** {@inheritDoc} */
	public NodeList isDeletable(String relationTypeId) {
		return gtpCore.isRelationTypeDeletable(relationTypeId);
	}

	/** {@inheritDoc} */
	public IGTPObjectType getConteneur(String id) {
		// The container is looked up as an object type through getObjectType, so it comes back as
		// an IGTPObjectType rather than a relation type.
		return gtpCore.getObjectType(id);
	}

	/** {@inheritDoc} */
	public NodeList isSavable(IGTPRelationType rel) {
		// Only forwards the check; save below does not call it, so a caller that wants the check
		// must run it before save.
		return gtpCore.isRelationTypeSavable(rel);
	}

	/** {@inheritDoc} */
	public NodeList save(IGTPRelationType relType, String userId) {
		return gtpCore.saveRelationType(relType, userId);
	}

	/** {@inheritDoc} */
	public NodeList areContenusDeletable(IGTPRelationType relType, List<IGTPObjectType> objList) {
		// Takes the same relation type and object type list as deleteContenus, so a caller can
		// check and then delete with identical arguments.
		return gtpCore.areRelationTypeContenusDeletable(relType, objList);
	}

	/** {@inheritDoc} */
	public NodeList deleteContenus(IGTPRelationType relType, List<IGTPObjectType> objList) {
		return gtpCore.deleteRelationTypeContenus(relType, objList);
	}

}
