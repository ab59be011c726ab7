package net.torlatix.gtp2.interfaces.objects.view;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequest;
import net.torlatix.gtp2.interfaces.observers.IGTPViewObserver;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A view: root nodes built from a view type, with optional fixed objects and fixed requests per
 * view type node.
 */
public interface IGTPView extends IObjGTPCore
{
	/** Retrieves view Id
	 * 
	 * @return view Id
	 */
	public String getId();
	/** Retrieves the view name (display name)
	 * 
	 * @return view name
	 */
	public String getName();
	/** Retrieves the workspace ID
	 * 
	 * @return workspace id
	 */
	public String getWorkspaceId();
	public void setWorkspaceId(String workspaceId);
	public void setViewTypeId(String viewTypeId);
	public void setName(String name);
	/** Retrieves the root nodes of the view
	 * 
	 * @return a list of root node
	 *
	 * <p><b>Be carrefull not to add objects to the list. Instead use {@link #addNewRootNode(String, IGTPObject)}</b></p>
	 */
	public List<IGTPViewNode> getLstRootNode();
	/** Retrieves the root object types for the view
	 * 
	 * @return a list of root object type
	 *
	 * <p><b>Be carrefull not to add objects to the list. Instead use {@link #addNewRootNode(String, IGTPObject)}</b></p>
	 */
	public List<IGTPObjectType> getLstRootObjectType();
	
	public IGTPViewType getViewType();
	public String getViewTypeId();
	/**
	 * 
	 * @param okey : the viewNode id to change the parser
	 * @param stringText : the new parser id
	 * @return true if all good
	 */
	public boolean updateParser(String okey, String stringText);

	/**
	 * Saves the view for the user userId; the returned map lists what blocked the save,
	 * keyed by cause.
	 */
	public Map<String, Collection<String>> save(String userId);
	/**
	 * Runs the checks of save without saving and returns the same kind of map.
	 */
	public Map<String, Collection<String>> isSavable();
	public boolean saveDynamicViewParams();
	
	public IGTPViewNode addNewRootNode(String userId, IGTPObject obj);
	/**
	 * With warnViewTypeNode set, each node added is announced through its child-added
	 * event.
	 */
	public IGTPViewNode addNewRootNode(String userId, IGTPObject obj, boolean warnViewTypeNode);
	public Document getRootNode(Document domGTP, Node GTPRootNode);
	public boolean addObserver(IGTPViewObserver viewObserver);
	public boolean removeObserver(IGTPViewObserver viewObserver);
	
	/**
	 * The root variant acts on root view type nodes; the other on nested ones.
	 */
	void removeViewTypeNodeFixedRequest(IGTPViewTypeNode viewTypeNode);
	void removeRootViewTypeNodeFixedRequest(IGTPViewTypeNode viewTypeNode);
	public void removeViewTypeNodeFixedParams(IGTPViewTypeNode viewTypeNode);
	void addViewTypeNodeFixedRequest(IGTPViewTypeNode viewTypeNode);
	void addRootViewTypeNodeFixedRequest(IGTPViewTypeNode viewTypeNode);
	/**
	 * Deletes the view and returns, like isDeletable, the map of what prevented it.
	 */
	Map<String, Collection<String>> delete();
	Map<String, Collection<String>> isDeletable();
	
	/**
	 * Follows the quick search path through the view and returns the node reached.
	 */
	IGTPViewNode quickSearch(IGTPQuickSearchPath qsPath);
	IGTPViewNode checkQuickSearchPathValidity(IGTPQuickSearchPath qsPath);
	/**
	 * Map of view type node id to the ids of the objects fixed on it.
	 */
	Map<String, List<String>> getMapFixedObjects();
	
	List<String> getViewTypeNodeFixedObjects(IGTPViewTypeNode viewTypeNode);
	public IGTPFixedRequest getViewTypeNodeFixedRequest(IGTPViewTypeNode viewTypeNode);
	Map<String, IGTPFixedRequest> getMapFixedRequest();
	
	/**
	 * A dynamic view resolves its nodes from fixed requests and parameters; see
	 * saveDynamicViewParams.
	 */
	boolean isDynamic();
	void setMapFixedObjects(Map<String, List<String>> fixedObjects);
	void setMapFixedRequest(Map<String, IGTPFixedRequest> fixedRequests);
	boolean isNew();
	/**
	 * Rebuilds the root node list, replacing the nodes returned before.
	 */
	void reinitRootNodes();
	/**
	 * Keeps only the given paths that can be followed in this view.
	 */
	List<IGTPQuickSearchPath> getValidPathList(List<IGTPQuickSearchPath> lstQuickSearchPath);
	void setManualFixedObjects(List<IGTPObject> lstFixedObjects);
}
