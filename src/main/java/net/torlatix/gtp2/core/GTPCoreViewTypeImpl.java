/*
 * Forwards view type operations to the shared GTPCore. These cover listing a type's views (all of
 * them or a chosen subset), its node hierarchy and hierarchy version, root nodes, fixed objects
 * and request parameters for given views, save and delete with their checks, and workspace lookup.
 * The static accessor returns one lazily created instance. Its constructor stores the core in the
 * field every method uses, and cloning is refused.
 */
package net.torlatix.gtp2.core;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.core.IGTPCoreViewType;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPCoreViewTypeImpl implements IGTPCoreViewType {

	private static final Logger logger = Logger.getLogger(GTPCoreViewTypeImpl.class);
	
	private static GTPCoreViewTypeImpl gtpCoreViewTypeImpl;
	
	private GTPCore gtpCore;

	/**
	 * Constructeur de la classe.
	 * 
	 */
	private GTPCoreViewTypeImpl() {
		try {
			// A thrown exception is only logged, so gtpCore stays null and later calls throw
			// NullPointerException.
			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			logger.fatal("Impossible de g\u00e9n\u00e9rer le noyau de la GTP");
		}
	}
	
	/**
	 * Stockage en dur de la classe.
	 */
	protected static IGTPCoreViewType getGTPCoreViewTypeImpl() {
		// Builds the instance on the first call only and returns the stored one afterwards.
		if (gtpCoreViewTypeImpl == null) {
			gtpCoreViewTypeImpl = new GTPCoreViewTypeImpl();
		}
		
		return gtpCoreViewTypeImpl;
	}
	
	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreViewTypeImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	/** {@inheritDoc} */
	public NodeList getFixedObjectsAndParamsRequestViews(String viewsId) {
		// viewsId is a single String passed unchanged, so one call can cover more than one view if
		// the core reads several ids from it.
		return gtpCore.getFixedObjectsAndParamsRequestViews(viewsId);
	}
	
	/** {@inheritDoc} */
	public List<IGTPView> getLstView(String idViewType) {
		// The one-argument overload asks the core for all views of the type. The two-argument
		// overload below passes an id map to getViewTypeViewList instead.
		return gtpCore.getViewTypeAllViewList(idViewType);
	}
	
	/** {@inheritDoc} */
	public List<IGTPView> getLstView(String idViewType, Map<String, String> idList) {
		return gtpCore.getViewTypeViewList(idViewType, idList);
	}
	
	/** {@inheritDoc} */
	public Map<String, IGTPViewTypeNode> getHierarchy(String id) {
		// Returns the hierarchy as a map of view type nodes keyed by String, exactly as the core
		// provides it.
		return gtpCore.getViewTypeHierarchy(id);
	}
	
	/** {@inheritDoc} */
	public NodeList isDeletable(String id) {
		return gtpCore.isViewTypeDeletable(id);
	}
	
	/** {@inheritDoc} */
	public NodeList delete(String id) {
		return gtpCore.deleteViewType(id);
	}

	/** {@inheritDoc} */
	public NodeList save(String userId, IGTPViewType viewType) {
		// save does not call isSavable; callers must run the check themselves if they need it.
		return gtpCore.saveViewType(userId, viewType);
	}
	
	/** {@inheritDoc} */
	public NodeList isSavable(IGTPViewType obj) {
		return gtpCore.isViewTypeSavable(obj);
	}
	
	/** {@inheritDoc} */
	public String getHierarchyVersion(String id) {
		// The version is returned as a String, and nothing in this class caches it or compares it
		// with getHierarchy.
		return gtpCore.getViewTypeHierarchyVersion(id);
	}
	
	/** {@inheritDoc} */
	public IGTPWorkspace getWorkspace(String id) {
		return gtpCore.getWorkspaceFromCore(id);
	}

	/** {@inheritDoc} */
	public List<IGTPViewNode> getLstViewRootNodes(String id) {
		// Root nodes are requested by view id and returned as IGTPViewNode objects, not the
		// IGTPViewTypeNode objects returned by getHierarchy.
		return gtpCore.getLstViewRootNodes(id);
	}
	
}
