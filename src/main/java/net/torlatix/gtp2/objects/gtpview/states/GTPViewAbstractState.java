/*
 * Base of the view state objects, which hold the view and an optional core facade. The static
 * factories return a first-load or full-loaded state. Save and savability checks go to the facade
 * when set, else to the data manager, while delete checks return null without a facade.
 */
package net.torlatix.gtp2.objects.gtpview.states;

import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreView;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequest;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;
import net.torlatix.gtp2.objects.gtpview.GTPView;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public abstract class GTPViewAbstractState {
	protected static final Logger logger = Logger.getLogger(GTPViewAbstractState.class);
	
	/**
	 * Selector codes for createViewState; any other value yields no state.
	 */
	protected static final int CST_FIRST_LOAD = 1;
	protected static final int CST_FULL_LOADED = 2;
	
	protected GTPView view;
	/**
	 * Null until setViewCoreFacade; the null checks below pick the fallback path.
	 */
	protected IGTPCoreView viewCoreFacade;
	
	protected GTPViewAbstractState(GTPView view) {
		this.view = view;
		viewCoreFacade = null;
	}

	/**
	 * Drops both references so the state no longer points at its view.
	 */
	public void clean() {
		view = null;
		viewCoreFacade = null;
		
	}

	/* Affectation de la façade core de la vue */
	public void setViewCoreFacade(IGTPCoreView viewCoreFacade){
		this.viewCoreFacade = viewCoreFacade;
	}
	
	/* Création d'un état de vue selon le type d'état demandé */
	private static GTPViewAbstractState createViewState(int state, GTPView view){
		// Returns null, with a fatal log, when view is null, and stays null for an unknown state
		// code.
		GTPViewAbstractState res = null;
		if(view != null){
			switch(state){
				case CST_FIRST_LOAD :
					res = new GTPViewFirstLoadState(view);
					break;
				case CST_FULL_LOADED :
					res = new GTPViewFullLoadedState(view);
					break;
				default :
					break;
			}	
		}else{
			logger.fatal("Tentative de création d'un état vue sans vue référencée");
		}
		return res;
	}
	
	/* Création d'un état de la vue avec chargement de toutes les informations de la vue demandée */
	public static GTPViewAbstractState createViewFullLoadedState(GTPView view){
		return createViewState(CST_FULL_LOADED, view);				
	}
	
	/* Création d'un état de la vue avec chargement de l'indispensable pour la manipulation de la vue */
	public static GTPViewAbstractState createViewFirstLoad(GTPView view){
		return createViewState(CST_FIRST_LOAD, view);		
	}
	
	
	
	public NodeList save(String userId){
		// Without a facade the view is saved through the shared data manager instead.
		return viewCoreFacade != null ? viewCoreFacade.save(userId, view) : GTPDataFactory.getGTPDataFactory().getDataManager().saveView(userId, view);
	}
	
	public NodeList isSavable(){
		return viewCoreFacade != null ? viewCoreFacade.isSavable(view) : GTPDataFactory.getGTPDataFactory().getDataManager().isViewSavable(view);
	}

	/**
	 * Sends one XML string holding the view id, view type id, fixed objects and fixed requests,
	 * and returns the facade's result. Needs the facade set, as it is called without a null check.
	 */
	public boolean saveDynamicViewParams(){
		boolean res;
		XMLElement root = A3DXMLUtils.createXMLElement("ROOT", null);
		root.addChild(A3DXMLUtils.createXMLElement(A3DGTPConstants.CST_VIEW_ID, view.getId()));
		root.addChild(A3DXMLUtils.createXMLElement("VIEW_TEMPLATE_NUM_ID", view.getViewTypeId()));
		root.addChild(getFixedObjectsSaveXML());
		root.addChild(getFixedRequestSaveXML());
		res = viewCoreFacade.saveDynamicViewParams(root.toString());
		return res;
	}
	
	/**
	 * Each fixed-object entry becomes a NODE holding its tree type id key and its object id list
	 * joined by A3DUtils.listToString. The NODES element is always present, even when the map is
	 * null.
	 */
	protected XMLElement getFixedObjectsSaveXML() {
		XMLElement res = A3DXMLUtils.createXMLElement(A3DGTPConstants.CST_FIXED_OBJECTS, null);
		XMLElement nodes = A3DXMLUtils.createXMLElement("NODES", null);
		XMLElement node = null;
		res.addChild(nodes);
		if(view.getMapFixedObjects() != null){
			for(Map.Entry<String, List<String>> current : view.getMapFixedObjects().entrySet()){
				node = A3DXMLUtils.createXMLElement("NODE", null);
				nodes.addChild(node);
				node.addChild(A3DXMLUtils.createXMLElement("NODE_TREE_TYPE_NUM_ID", current.getKey()));
				node.addChild(A3DXMLUtils.createXMLElement("OBJ_NUM_ID", A3DUtils.listToString(current.getValue())));
			}
		}
		return res;
	}
	
	protected XMLElement getFixedRequestSaveXML() {
		XMLElement res = A3DXMLUtils.createXMLElement(A3DGTPConstants.CST_FIXED_REQUESTS, null);
		XMLElement nodes = A3DXMLUtils.createXMLElement("NODES", null);
		XMLElement node = null;
		res.addChild(nodes);
		if(view.getMapFixedRequest() != null){
			for(Map.Entry<String, IGTPFixedRequest> current : view.getMapFixedRequest().entrySet()){
				// Requests that report not filled are left out, so NODES may end up empty.
				if(current.getValue().isFilled()){
					node = A3DXMLUtils.createXMLElement("NODE", null);
					nodes.addChild(node);
					node.addChild(A3DXMLUtils.createXMLElement("NODE_TREE_TYPE_NUM_ID", current.getKey()));
					node.addChild(current.getValue().toXML());
				}
			}
		}
		return res;
	}

	public NodeList delete(){
		// Without a facade nothing is deleted here and null is returned.
		return viewCoreFacade != null ? viewCoreFacade.delete(view.getId()) : null;

	}
	
	public NodeList isDeletable(){
		return viewCoreFacade != null ? viewCoreFacade.isDeletable(view.getId()) : null;
		
		
	}

	/**
	 * Detaches the facade on both this state and the view.
	 */
	public void unregister() {
		viewCoreFacade = null;
		if(view != null){
			view.setViewCoreFacade(null);
		}
	}

	public IGTPViewType getViewType() {
		return viewCoreFacade.getViewType(view.getViewTypeId());
	}

	/**
	 * No-op in the base and full-loaded states; the first-load state overrides it to load root
	 * nodes.
	 */
	public void getLstRootNode() {
	}

	/**
	 * Joins the content ids of the children of every root node, not the roots themselves, with
	 * commas. Roots with children 3,5 and 9 give "3,5,9"; with no children an empty string is
	 * sent.
	 */
	public boolean saveRootNodes() {
		boolean res = false;
		StringBuffer sb = new StringBuffer();
		for(IGTPViewNode currentObjTypeNode : view.getLstRootNode()){
			// Every root node must be a GTPViewNode for this cast to pass.
			for(IGTPViewNode current : ((GTPViewNode)currentObjTypeNode).getLstSon()){
				if(sb.length() > 0){
					sb.append(",");
				}
				sb.append(current.getContenu().getId());
			}
		}
		res = viewCoreFacade.saveRootNodes(view.getId(), sb.toString());
		return res;
	}
}
