/*
 * Holds a workspace view: its id, name and view type, the root nodes of its tree, and the fixed
 * objects, fixed requests and manual object filter that limit which objects may appear under each
 * view-type node. Loading, saving and deleting go through a replaceable GTPViewAbstractState. The
 * first-load state is kept in VIEW_FIRST_LOAD and is reinstalled by reinitRootNodes, so the next
 * access to the root nodes or fixed maps reloads them. Root nodes report back through one shared
 * node observer, and registered view observers are told about id changes and cleaning. quickSearch
 * and addNewRootNode match incoming objects against the root nodes by object type.
 */
package net.torlatix.gtp2.objects.gtpview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.adapters.observers.GTPObjectObserverAdapter;
import net.torlatix.gtp2.adapters.observers.GTPObjectTypeObserverAdapter;
import net.torlatix.gtp2.adapters.observers.GTPViewNodeAdapter;
import net.torlatix.gtp2.core.GTPCore;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreView;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequest;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPViewNodeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPViewObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;
import net.torlatix.gtp2.objects.gtprequest.GTPFixedRequest;
import net.torlatix.gtp2.objects.gtpview.states.GTPViewAbstractState;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPView extends ObjGTPCore implements IGTPView {
    
	private static final long serialVersionUID = -4274131833645523397L;

	/**
	 * Reassigned in init; isLoaded compares state against this instance by identity, so it must be
	 * the same object that init installs as state.
	 */
	private GTPViewAbstractState VIEW_FIRST_LOAD = GTPViewAbstractState.createViewFirstLoad(this);
	public String CST_QUICK_SEARCH_NODE_KEYWORD = "KEYWORD";
	public String CST_QUICK_SEARCH_NODE_ID = "ID";
	public String CST_QUICK_SEARCH_NODE_NAME = "NAME";
	public String CST_QUICK_SEARCH_NODE_ICONE = "ICONE";
	public String CST_QUICK_SEARCH_NODE_TYPE = "TYPE";
	
	protected GTPViewAbstractState state;
    
    protected String id;
    protected String name;
    protected String workspaceId;
    protected List<IGTPViewNode> lstRootNode;
    protected String viewTypeId;
    protected boolean isDynamic;
    /**
     * Maps a view-type node id to the ids of the objects fixed for that node; filled by
     * initiateFixedParams and read by isFilteredObject.
     */
    protected Map<String, List<String>> mapFixedObjects;
    /**
     * Maps a view-type node id to its fixed request; a request here takes precedence over
     * mapFixedObjects in isFilteredObject.
     */
    protected Map<String, IGTPFixedRequest> mapFixedRequest;
    /**
     * Maps an object type id to a map whose keys and values are both object ids; built by
     * setManualFixedObjects.
     */
    protected Map<String, Map<String, String>> mapManualFixedObjects;
    protected Collection<IGTPViewObserver> observersCollection;
    protected IGTPObjectObserver objectObserver;
    protected IGTPObjectTypeObserver objectTypeObserver;
    private IGTPViewNodeObserver viewNodeAdapter;
    
	/**
	 * Unlike the other constructors, this one does not call initObservers, so objectObserver and
	 * objectTypeObserver stay null.
	 */
	public GTPView() {
    	super();
    	init ();
    }
    
    public GTPView(String objectName) {
    	super(objectName);
    	init ();
    	initObservers();
    }
    
    public GTPView(ObjAction objBase) {
    	super(objBase);
    	init ();
    	initObservers();
    }

	private void init() {
    	id = null;
        name = null;
        viewTypeId = null;
        lstRootNode = null;
        observersCollection = null;
        mapFixedObjects = new HashMap<String, List<String>>();
        mapFixedRequest = new HashMap<String, IGTPFixedRequest>();
        mapManualFixedObjects = new HashMap<String, Map<String,String>>();
        VIEW_FIRST_LOAD = GTPViewAbstractState.createViewFirstLoad(this);
        state = VIEW_FIRST_LOAD;
	}
    
    /**
     * True once some state other than the first-load instance has been installed through setState.
     */
    public boolean isLoaded () {
    	return state != VIEW_FIRST_LOAD;
    }
    
	/**
	 * The object observer drops a cleaned object from the manual filter, and the type observer
	 * drops a cleaned object type; the type callback always returns true.
	 */
	private void initObservers() {
		objectObserver = new GTPObjectObserverAdapter() {
			
			@Override
			public void onCleanGTPObject(IGTPObject obj) {
				manageObjectDeleted(obj);
			}
			
		};
		
		objectTypeObserver = new GTPObjectTypeObserverAdapter() {
			
			@Override 
			public boolean onCleanObjectType(IGTPObjectType obj) {
				manageObjectTypeDeleted(obj);
				return true;
			}
			 
		};
	}
    
    /**
     * Created lazily and then reused, so every root node gets the same instance and removeObserver
     * in reinitRootNodes can find it.
     */
    public IGTPViewNodeObserver getViewNodeObserver () {
    	if  (viewNodeAdapter == null) {
    		viewNodeAdapter = new GTPViewNodeAdapter() {
				@Override
				public void onDeleteGTPViewNode(GTPViewNode viewNode) {
					// Deleting a root node only unlinks it from this view; a reinitialize request
					// resets the whole root list to the first-load state.
					if (lstRootNode != null) 
						lstRootNode.remove(viewNode);
				}
				
				@Override
				public void onReinitializeGTPViewNode(IGTPViewNode objectNode) {
					reinitRootNodes();
				}
			};
    	}
    	return viewNodeAdapter;
    }
 
    public String getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }

    protected String getTag() {
        return "GTP_VIEW";
    }
    
    public String getWorkspaceId() {
        return workspaceId;
    }
    
    public Class<?> getObjectInterface() {
        return IGTPView.class;
    }

    public String getViewTypeId() {
        return viewTypeId;
    }

    public IGTPViewType getViewType() {
    	return state.getViewType();
    }

    /**
     * Returns the field after the state call, so the map may have been replaced by
     * setMapFixedObjects while the content loaded.
     */
    public Map<String, List<String>> getMapFixedObjects() {
    	// the state loads the view content on first access
    	state.getLstRootNode();
        return mapFixedObjects;
    }

    public Map<String, IGTPFixedRequest> getMapFixedRequest() {
    	state.getLstRootNode();
		return mapFixedRequest;
	}
    
    /**
     * Returns null when no fixed objects are recorded for the node's id.
     */
    public List<String> getViewTypeNodeFixedObjects(IGTPViewTypeNode node) {
    	return getMapFixedObjects().get(node.getId());
    }
    
    public IGTPFixedRequest getViewTypeNodeFixedRequest(IGTPViewTypeNode node) {
    	return node != null ? getMapFixedRequest().get(node.getId()) : null;
    }
    
	public String getUrlIcon() {
		return ImgResources.I_VIEW_16x16;
	}
    
    public Document getRootNode (Document document, Node parentNode) {
		// The icon entries are put in before super.getRootNode runs, and the VIEW_TYPE attribute
		// is set on the element afterwards.
		getSetIcons().put("1", getUrlIcon());
		getSetIcons().put("-1", isA3DObject() ? ImgResources.I_A3D_ICON : ImgResources.I_ICON_EMPTY);
		super.getRootNode(document, parentNode);
		Element rootElement = getRootNode (document);
		rootElement.setAttribute("VIEW_TYPE", getViewTypeId());
		return document;
    }

    /**
     * A null list comes back as null. Otherwise a new list is returned: a non-dynamic view keeps
     * every path, and a dynamic view keeps only the paths whose isValid accepts this view.
     */
    public List<IGTPQuickSearchPath> getValidPathList (List<IGTPQuickSearchPath> pathList) {
    	List<IGTPQuickSearchPath> res = pathList;
    	if (pathList != null) {
    		res = new ArrayList<IGTPQuickSearchPath>();
    		for (IGTPQuickSearchPath path : pathList) {
    			if (!isDynamic() || path.isValid(this))
    				res.add(path);
    		}
    	}
    	return res;
    }
    
    public void setId(String id) {
    	// Null or empty ids are ignored. Observers are notified and the root nodes updated only
    	// when observers exist and the id reference actually changed.
    	if (A3DStringUtils.stringNotNullOrEmpty(id)) {
    		String old = this.id;
    		this.id = id; 
            if (observersCollection != null && old != id) {
            	for (IGTPViewObserver current:observersCollection) {
            		current.onUpdateViewId (this);
            	}
            	updateRootNodes();
            }
    	}
    }

	public void setWorkspaceId(String id) {
		if (A3DStringUtils.stringNotNullOrEmpty(id))
			workspaceId = id;
	}
    /**
     * After a non-empty name is stored, getRootNode is called again for every document already
     * tracked in getMapNodes.
     */
    public void setName(String name) {
    	if (A3DStringUtils.stringNotNullOrEmpty(name)) {
	    	this.name = name;
	    	for (Map.Entry<Document, Element> ensNodes : getMapNodes().entrySet()) 
	    		getRootNode (ensNodes.getKey());
    	}
    }

    public void setViewTypeId(String viewTypeId) {
    	if (A3DStringUtils.stringNotNullOrEmpty(viewTypeId)) 
    		this.viewTypeId = viewTypeId;
    }

    /**
     * Each supplied node is switched to its full-loaded state and watched by the shared node
     * observer; a null list just clears the roots.
     */
    public void setRootNodesList(List<IGTPViewNode> lstNode) {
		lstRootNode = lstNode;
		if (lstRootNode != null) {
	    	for (IGTPViewNode current: lstRootNode) {
	    		current.changeStateToFullLoaded ();
	    		current.addGTPObserver(getViewNodeObserver());
	    	}
		}
    }

    public void setState (GTPViewAbstractState state) {
    	this.state = state;
    }
    

	public void setA3dId(String a3dId) {
		if (A3DStringUtils.stringNotNullOrEmpty(a3dId))
			this.a3dId = a3dId;
	}

	/**
	 * Both the first-load state and the current state receive the facade, so a later reset through
	 * reinitRootNodes still has it.
	 */
	public void setViewCoreFacade(IGTPCoreView viewCoreFacade) {
		VIEW_FIRST_LOAD.setViewCoreFacade(viewCoreFacade);
		if (state != null)
			state.setViewCoreFacade(viewCoreFacade);
	}

	public void setMapFixedObjects(Map<String, List<String>> map) {
		mapFixedObjects = map;
	}
	
	public void setMapFixedRequest(Map<String, IGTPFixedRequest> map) {
		mapFixedRequest = map;
	}
	
    public boolean isNew() {
    	return !A3DStringUtils.stringNotNullOrEmpty(id);
    }
    
    public boolean isDynamic() {
    	return isDynamic;
    }
    
    /**
     * Returns null on success. Savability errors are returned first; otherwise the state saves and
     * the first key of its result is parsed as the new id. For example, a result keyed "57" sets
     * id "57", registers the view with the data factory and yields null, while a key of "0" or
     * below is returned to the caller as an error map.
     */
    public Map<String, Collection<String>> save(String userId) {
   	   	Map<String, Collection<String>> res = isSavable();
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			res = buildErrorMap(state.save(userId));
			if (A3DUtils.mapNotNullOrEmpty(res)) {
				int viewId = Integer.valueOf(res.keySet().iterator().next());
				if (viewId > 0) {
    				setId(res.keySet().iterator().next());
    				GTPDataFactory.getGTPDataFactory().registerGTPView(this);
    				res = null;
    			}
			}
		}
		return res;
    }
	
	public Map<String, Collection<String>> isSavable () {
    	return buildErrorMap(state.isSavable());
    }

	public boolean saveDynamicViewParams() {
		return state.saveDynamicViewParams();
	}

    public List<IGTPViewNode> getLstRootNode() {
    	state.getLstRootNode();
    	return lstRootNode;
    }
    
    public List<IGTPObjectType> getLstRootObjectType () {
    	return getViewType().getLstRootObjectType();
    }
    
    public IGTPViewNode addNewRootNode (String userId, IGTPObject obj) {
    	return addNewRootNode(userId, obj, true);
    }


	/**
	 * Looks for a root node whose content is the object's type by reference, keeping the last
	 * match. If none exists, one is created for that type with the matching hierarchy node (null
	 * if none matches), then registered, added and observed. The object is then added as a son of
	 * that root node.
	 */
	public IGTPViewNode addNewRootNode(String userId, IGTPObject obj, boolean warnViewTypeNode) {
    	if (lstRootNode == null)
    		lstRootNode = new ArrayList<IGTPViewNode>();
    	
    	IGTPViewNode nodeObjType = null;
    	for (IGTPViewNode current:lstRootNode) {
    		if (current.getContenu() == obj.getTheObjectType()) 
    			nodeObjType = current;
    	}
    	if (nodeObjType == null) {
    		IGTPViewTypeNode nodeViewType = null;
    		for (IGTPViewTypeNode current:this.getViewType().getHierarchy()) {
        		if (current.getContenu() == obj.getTheObjectType())
        			nodeViewType = current;
        	}
    		   		   		
            GTPViewNode tmp = GTPViewNode.createGTPViewNodeObjectType();
            nodeObjType = tmp;
			tmp.init(id, nodeViewType, (ObjGTPCore) obj.getTheObjectType());
    		
    		GTPDataFactory.getGTPDataFactory().registerViewNode(tmp);
	    		        
	        lstRootNode.add(nodeObjType);
	        nodeObjType.addGTPObserver(getViewNodeObserver());
    	}
    	
    	return nodeObjType.addNewSon(userId, obj, false, false, warnViewTypeNode);   
    }

    /**
     * The view is cleaned only when the state reports no delete errors; the error map is returned
     * either way.
     */
    public Map<String, Collection<String>> delete() {
        Map<String, Collection<String>> res = buildErrorMap(state.delete());
        if (!A3DUtils.mapNotNullOrEmpty(res)) 
            clean ();
        return res;
    }

    public Map<String, Collection<String>> isDeletable() {
        return buildErrorMap(state.isDeletable());
    }

    /**
     * The list is created on first use; an observer already present, by equals, is not added twice
     * and the call returns false.
     */
    public boolean addObserver (IGTPViewObserver obs) {
        boolean res = false;
        if (observersCollection == null)
            observersCollection = new ArrayList<IGTPViewObserver>();
        if (!observersCollection.contains(obs)) {
            observersCollection.add(obs);
            res = true;
        }
        return res;
    }

    public boolean removeObserver (IGTPViewObserver obs) {
        boolean res = false;
        if (observersCollection != null) {
            observersCollection.remove(obs);
            res = true;
        }
        return res;
    }
    
    /**
     * Drops the node's fixed request and its fixed object list, both keyed by the node id.
     */
    public void removeViewTypeNodeFixedParams (IGTPViewTypeNode node) {
    	removeViewTypeNodeFixedRequest(node);
    	if (mapFixedObjects != null) 
    		mapFixedObjects.remove(node.getId());
    }    
    
	public void removeViewTypeNodeFixedRequest (IGTPViewTypeNode node) {
		if (mapFixedRequest != null) 
    		mapFixedRequest.remove(node.getId());
    }    
	
	/**
	 * Root-level fixed parameters shape the root nodes, so the roots are reset and reloaded on
	 * next access.
	 */
	public void removeRootViewTypeNodeFixedRequest (IGTPViewTypeNode node) {
		removeViewTypeNodeFixedRequest(node);
		reinitRootNodes();
    }

	
    /**
     * Each root node is detached from the shared observer before being cleaned. The list itself is
     * not emptied here; reverting to the first-load state makes the next getLstRootNode reload it.
     */
    public void reinitRootNodes  () {
    	if (A3DUtils.listNotNullOrEmpty(lstRootNode)) {
    		for (IGTPViewNode node:lstRootNode) {
    			node.removeObserver(getViewNodeObserver());
    			((GTPViewNode) node).clean();
    		}
    	}
    	state = VIEW_FIRST_LOAD;
    }
    
    /**
     * An existing request for the node is kept as is; otherwise a new fixed request is built from
     * the node's own request.
     */
    public void addViewTypeNodeFixedRequest (IGTPViewTypeNode node) {
    	if (mapFixedRequest == null)
    		mapFixedRequest = new HashMap<String, IGTPFixedRequest>();
    	if (mapFixedRequest.get(node.getId()) == null) {
    		IGTPFixedRequest req = new GTPFixedRequest();
    		req.setRequest(node.getRequest());
    		mapFixedRequest.put(node.getId(), req);
    	}
    }
    
    public void addRootViewTypeNodeFixedRequest (IGTPViewTypeNode node) {
    	addViewTypeNodeFixedRequest(node);
		reinitRootNodes();
    }
    
	public IGTPViewNode quickSearch(IGTPQuickSearchPath path) {
		return quickSearch(path, true);
	}
    
	/**
	 * Runs under the global core lock, released in finally even on exceptions. The first path node
	 * is matched by id against each root node's content, and the first matching root either
	 * locates the whole path (localise true) or only checks that the path is valid. Returns null
	 * for an empty path, no root nodes or no matching root.
	 */
	protected IGTPViewNode quickSearch(IGTPQuickSearchPath path, boolean localise) {
		GTPCore.lock().lock();
	    try {
	    	List<IGTPQuickSearchPathNode> pathNodeList = path.getPathNodeList();
	    	if ( A3DUtils.listNotNullOrEmpty(pathNodeList) && A3DUtils.listNotNullOrEmpty(getLstRootNode())) {
	    		IGTPQuickSearchPathNode root = pathNodeList.get(0);
	    		for (IGTPViewNode current:getLstRootNode()) {
	    			if (current.getContenu().getId().equals(root.getId())) 
	    				return localise ? current.quickSearch(pathNodeList) : current.checkQuickSearchPathValidity(pathNodeList);
	    		}
	    	}
	    	return null;
	    } finally {
	   	   GTPCore.lock().unlock();
		}
	}

	public IGTPViewNode checkQuickSearchPathValidity(IGTPQuickSearchPath path) {
		return quickSearch(path, false);
	}

    /**
     * The loading flag wraps the parse, and stays false afterwards even when the base parse fails.
     * The setters ignore null or empty values, so missing attributes leave earlier values in
     * place. The view is dynamic when either count is positive; for example, 0 fixed objects and 2
     * requested objects make it dynamic.
     */
    public boolean initiateNodeParser(Node currentNode) {
		setLoadingData(true);
		boolean res = super.initiateNodeParser(currentNode);
    	if (res) {
    		Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap (currentNode);
    		setId(map.get(A3DGTPConstants.CST_VIEW_ID));
    		setA3dId(map.get(A3DGTPConstants.CST_VIEW_A3D_ID));
    		setViewTypeId(map.get("VIEW_TEMPLATE_NUM_ID"));
    		setName(map.get(A3DGTPConstants.CST_VIEW_NAME));
    		setWorkspaceId(map.get(A3DGTPConstants.CST_WORKSPACE_ID));
    		isDynamic = A3DStringUtils.toInteger(map.get(A3DGTPConstants.CST_NB_FIXED_OBJ)) > 0 || A3DStringUtils.toInteger(map.get(A3DGTPConstants.CST_NB_REQ_OBJ)) > 0;
    		updateObjectProperties("name", getName());
    	}
    	setLoadingData(false);
    	return res;
	}
    
    protected void manageObjectDeleted (IGTPObject obj) {
    	if (A3DUtils.mapNotNullOrEmpty(mapManualFixedObjects) && mapManualFixedObjects.containsKey(obj.getTheObjectType())) {
    		mapManualFixedObjects.get(obj.getTheObjectType()).remove(obj.getId());
    	}
    }
    
    protected void manageObjectTypeDeleted (IGTPObjectType ot) {
    	if (A3DUtils.mapNotNullOrEmpty(mapManualFixedObjects) && mapManualFixedObjects.containsKey(ot)) {
    		mapManualFixedObjects.remove(ot);
    	}
    }
    
    /**
     * Replaces both fixed-parameter maps with what the transformer builds from the
     * VIEW_FIXED_OBJECTS and VIEW_FIXED_REQUESTS rows.
     */
    public void initiateFixedParams(Node viewNode) {
    	NodeList lstFixedObj = A3DXMLUtils.convertNodeToNodeList (viewNode, "VIEW_FIXED_OBJECTS", "VIEW_FIXED_OBJECTS_ROW");
        setMapFixedObjects(transformer.nodeListToFixedObjectMap(lstFixedObj));
        NodeList lstFixedReq = A3DXMLUtils.convertNodeToNodeList (viewNode, "VIEW_FIXED_REQUESTS", "VIEW_FIXED_REQUESTS_ROW");
		setMapFixedRequest (transformer.nodeListToFixedRequestMap(lstFixedReq));
    }
  
    /**
     * The base parser must accept the key first; only a "name" key, in any case, is applied here.
     */
    public boolean updateParser(String okey, String stringText) {
        boolean res = super.updateParser(okey, stringText);
        if (res) {
            if (okey.equalsIgnoreCase("name")) {
                setName(stringText);
          	}
        }
        return res;
    }

    public String toString () {
        return getName();
    }

    /**
     * Work is guarded by the cleaned flag, but super.clean runs on every call. Root nodes and
     * observers are iterated over copies so callbacks can change the originals. Both the current
     * and first-load states are unregistered and cleaned. With reinitData, init rebuilds empty
     * fixed maps and a new first-load state; without it, state stays null.
     */
    public void clean(boolean reinitData, boolean deepClean) {
    	if (!cleaned) {
    		if (lstRootNode != null) {
    			List<IGTPViewNode> lst = new ArrayList<IGTPViewNode>();
    			lst.addAll(lstRootNode);
    			for (IGTPViewNode current:lst) 
    				((GTPViewNode) current).clean(reinitData, deepClean);
    			lstRootNode.clear();
    		}
    		
    		if (observersCollection != null) {
    			Collection<IGTPViewObserver> tmp = new ArrayList<IGTPViewObserver>(observersCollection);
    			for(IGTPViewObserver current:tmp)
    				current.onCleanView (this);
    			
    			observersCollection.clear();
    		}
    		
    		if (mapFixedRequest != null)
    			mapFixedRequest.clear();
    		
    		if (state != null) {
    			state.unregister();
    			state.clean();
    		}
    		
    		if (VIEW_FIRST_LOAD != null) {
    			VIEW_FIRST_LOAD.unregister();
    			VIEW_FIRST_LOAD.clean();
    		}
    		

    		cleanDocument();
    		id = null;
	        name = null;
	        viewTypeId = null;
	        lstRootNode = null;
	        observersCollection = null;
	        state = null;
	        VIEW_FIRST_LOAD = null;
	        if (reinitData)
	        	init ();
    	}
    	super.clean(reinitData, deepClean);
    }
    
    /**
     * Root nodes drop their parts of the document before the base class cleans its own.
     */
    public void cleanDocument (Document doc) {
    	if (lstRootNode != null) {
    		for (IGTPViewNode node:lstRootNode) 
    			node.cleanDocument(doc);
    	}
    	super.cleanDocument(doc);
    }
    
	/**
	 * Runs a quick search for the given objects and keeps only paths where the last object appears
	 * exactly once. Along each kept path, every object-type node starts an entry and every object
	 * node is recorded under the most recent type. For example, a path type 3, object 7, type 5,
	 * object 9 gives {"3":{"7":"7"},"5":{"9":"9"}}. An empty or null list leaves an empty map.
	 */
	public void setManualFixedObjects(List<IGTPObject> objList) {
		mapManualFixedObjects = new HashMap<String, Map<String,String>>();
			
		if (A3DUtils.listNotNullOrEmpty(objList)) {
			IGTPQuickSearchManager manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(getWorkspaceId(), getViewTypeId(), null, 
					                                                                                                null, listToString(objList), null, "1", 
					                                                                                                "1", false, false, -1);
			List<IGTPQuickSearchPath> pathList = manager.getPathList();
			if (A3DUtils.listNotNullOrEmpty(pathList)) { 
				String currentOTId = null;
				IGTPQuickSearchPathNode finalNode = null;
				for (IGTPQuickSearchPath current:pathList) {
					finalNode = current.getLastObjectNode();
					if (current.getNbTimeObjectIsInPath(finalNode.getId()) == 1) {
						for (IGTPQuickSearchPathNode currentNode:current.getPathNodeList()) {
							if (currentNode.isObjectTypeNode()) {
								currentOTId = currentNode.getId();
								if (!mapManualFixedObjects.containsKey(currentOTId))
									mapManualFixedObjects.put(currentOTId, new HashMap<String, String>());								
							}
							if (currentNode.isObjectNode()) {
								mapManualFixedObjects.get(currentOTId).put(currentNode.getId(), currentNode.getId());
							}
						}
					}
				}
			}
		}
	}

	public Map<String, Map<String, String>> getMapManualFixedObjects() {
		return mapManualFixedObjects;
	}
	
	/**
	 * A fixed request decides the allowed ids first, else the node's fixed objects. An object
	 * outside a non-empty allowed list is filtered. An empty or missing list filters everything
	 * when the view-type node has a request. Otherwise the manual filter decides.
	 */
	public boolean isFilteredObject(IGTPViewTypeNode viewTypeNode, String objTypeId, String objId) {
		Collection<String> lstAuthorizedObject = null;
		IGTPFixedRequest request = getViewTypeNodeFixedRequest(viewTypeNode);
		if (request != null) {
			lstAuthorizedObject = request.getResultObjectsIdList(Arrays.asList(objId));
		} else {
			if (A3DUtils.mapNotNullOrEmpty(getMapFixedObjects())) {
				lstAuthorizedObject = getMapFixedObjects().get(viewTypeNode.getId());
			}
		}
		if (A3DUtils.collectionNotNullOrEmpty(lstAuthorizedObject)) {
			if (!lstAuthorizedObject.contains(objId)) {
				return true;
			}
		} else {
			if (viewTypeNode.getRequest() != null) {
				return true;
			}
		}
		
		return isManuallyFilteredObject(viewTypeNode, objTypeId, objId);
	}
	
	/**
	 * An empty manual map filters nothing. Otherwise an object passes only if its type id is a key
	 * and the object id is in that type's map; for example, with {"12":{"40":"40"}}, object 41 of
	 * type 12 is filtered.
	 */
	private boolean isManuallyFilteredObject(IGTPViewTypeNode viewTypeNode, String objTypeId, String objId) {
		Map<String, Map<String, String>> mapManualFixedObjects = getMapManualFixedObjects();
		if (A3DUtils.mapNotNullOrEmpty(mapManualFixedObjects)) {
			return !mapManualFixedObjects.containsKey(objTypeId) || !mapManualFixedObjects.get(objTypeId).containsKey(objId);
		} else {
			return false;
		}
	}

	/**
	 * Returns the first parentless hierarchy node whose content id equals objTypeId, or null when
	 * none matches.
	 */
	public IGTPViewTypeNode getRootObjectTypeNode(String objTypeId) {
		for (IGTPViewTypeNode current:getViewType().getHierarchy()) {
			if (current.getParent() == null && current.getContenu().getId().equals(objTypeId)) {
				return current;
			}
		}
		return null;
	}

}
