/*
 * Forwards view operations to the shared GTPCore: saving root nodes, dynamic parameters and whole
 * views, the deletability and savability checks, deletion, and lookups of a view's type and its
 * fixed objects, parameters and requests. The static accessor creates one instance lazily. Its
 * constructor stores the core in the field all methods read, and clone is refused so that instance
 * is not copied.
 */
package net.torlatix.gtp2.core;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.core.IGTPCoreView;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequest;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPCoreViewImpl implements IGTPCoreView {

	private static final Logger logger = Logger.getLogger(GTPCoreViewImpl.class);
	
	private static GTPCoreViewImpl gtpCoreViewImpl;
	
	private GTPCore gtpCore;
	
	/**
	 * Constructeur de la classe
	 * 
	 */
	private GTPCoreViewImpl() {
		try {
			// A failed lookup is logged without rethrowing, so gtpCore stays null and the
			// delegating methods would throw NullPointerException.
			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			logger.fatal("Impossible de g\u00e9n\u00e9rer le noyau de la GTP");
		}
	}
	
	/**
	 * Stockage de la classe en dur.
	 */
	protected static IGTPCoreView getGTPCoreViewImpl() {
		// Creates the instance the first time and returns the stored one after that.
		if (gtpCoreViewImpl == null) {
			gtpCoreViewImpl = new GTPCoreViewImpl();
		}
		
		return gtpCoreViewImpl;
	}
	
	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreViewImpl. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
		
	/** {@inheritDoc} */
	public boolean saveRootNodes(String viewId, String lstIds) {
		// Returns a boolean, unlike most methods here, which return a NodeList. lstIds is one
		// String holding the ids and is passed on unsplit.
		return gtpCore.saveViewRootNodes(viewId, lstIds);
	}
	
	/** {@inheritDoc} */
	public NodeList save(String userId, IGTPView view) {
		// save and isSavable are independent forwards; save does not run the check first.
		return gtpCore.saveView(userId, view);
	}
	
	/** {@inheritDoc} */
	public NodeList isSavable(IGTPView obj) {
		return gtpCore.isViewSavable(obj);
	}

	/** {@inheritDoc} */
	public NodeList delete(String id) {
		return gtpCore.deleteView(id);
	}
	
	/** {@inheritDoc} */
	public NodeList isDeletable(String id) {
		return gtpCore.isViewDeletable(id);
	}
	
	/** {@inheritDoc} */
	public IGTPViewType getViewType(String id) {
		return gtpCore.getViewType(id);
	}
	
	/** {@inheritDoc} */
	public Map<String, List<String>> getMapFixedObject(String viewTypeId, String viewId) {
		// Both the view type id and the view id are passed, and the map comes back exactly as the
		// core built it.
		return gtpCore.getViewFixedObjectMap(viewTypeId, viewId);
	}
	
	/** {@inheritDoc} */
	public NodeList getLstFixedParams(String idView) {
		return gtpCore.getViewFixedParamsList(idView);
	}
	
	/** {@inheritDoc} */
	public Map<String, IGTPFixedRequest> getMapFixedRequest(String viewTypeId, String viewId) {
		// Takes the same two ids as getMapFixedObject but returns fixed requests keyed by String
		// instead of lists of Strings.
		return gtpCore.getViewFixedRequestMap(viewTypeId, viewId);
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.core.IGTPCoreView#saveDynamicViewParams(java.lang.String)
	 */
	public boolean saveDynamicViewParams(String xml) {
		// Takes only an XML string, with no view or user id, so everything the core needs must be
		// inside that XML.
		return gtpCore.saveDynamicViewParams(xml);
	}

}
