/*
 * Forwards read, save and delete operations on relation type groups, plus a workspace lookup,
 * straight to the shared GTPCore with no added logic. One lazily built instance is returned by the
 * static accessor. Its constructor fetches the core once into the field every method uses, and
 * clone is blocked so that instance is not copied.
 */
package net.torlatix.gtp2.core;

import java.util.Map;

import net.torlatix.gtp2.interfaces.core.IGTPCoreRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPCoreRelationTypeGroupImpl implements IGTPCoreRelationTypeGroup {
	
	private static final Logger logger = Logger.getLogger(GTPCoreRelationTypeGroupImpl.class);
	
	private static GTPCoreRelationTypeGroupImpl gtpCoreRelationTypeImpl;
	
	private GTPCore gtpCore;

	/**
	 * Constructeur de la classe
	 */
	private GTPCoreRelationTypeGroupImpl() {
		try {
			// A failed lookup is logged and swallowed, leaving gtpCore null, so the forwarding
			// methods below then throw NullPointerException.
			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			logger.fatal("Impossible de générer le noyau de la GTP");
		}
	}
	
	/**
	 * Stockage de la classe en dur.
	 */
	protected static IGTPCoreRelationTypeGroup getGTPCoreRelationTypeImpl() {
		// Builds the instance on the first call only; every later call returns the stored object.
		if (gtpCoreRelationTypeImpl == null) {
			gtpCoreRelationTypeImpl = new GTPCoreRelationTypeGroupImpl();
		}
		
		return gtpCoreRelationTypeImpl;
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
	public Map<String, IGTPRelationType> getLstRelationType(String relId) {
		// Hands back the map exactly as the core returns it; this method adds no filtering or
		// copying.
		return gtpCore.getRelationTypeGroupAllRelationTypeList(relId);
	}

	/** {@inheritDoc} */
	public Node save(String workspaceId, String id, String name, String userId) {
		return gtpCore.saveRelationTypeGroup(workspaceId, id, name, userId);
	}

	/** {@inheritDoc} */
	public NodeList isDeletable(String groupId) {
		// Returns the core's NodeList for the group. Nothing here links this check to delete
		// below, so delete does not run it first.
		return gtpCore.isRelationTypeGroupDeletable(groupId);
	}

	/** {@inheritDoc} */
	public NodeList delete(String groupId) {
		return gtpCore.deleteRelationTypeGroup(groupId);
	}

	/** {@inheritDoc} */
	public IGTPWorkspace getWorkspace(String id) {
		// Uses the same core call as GTPCoreViewTypeImpl.getWorkspace, so both return the same
		// result for the same id.
		return gtpCore.getWorkspaceFromCore(id);
	}

}
