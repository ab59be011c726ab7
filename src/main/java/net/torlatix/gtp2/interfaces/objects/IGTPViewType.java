package net.torlatix.gtp2.interfaces.objects;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPViewTypeObserver;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Stores the view relative to the instance-level user. This class implements IObjGTPCore, which is a
 * dom4j.Element This is the case because it enables the user to save the currnet view in the user-level
 * configuration file (see XMLFriendly.toXMLElement(), described in the class javadoc).
 * 
 * 1. UI-side (GTPViewTypeNode representing the GTPviewtype is tied to its GTPViewType parent), they are
 * bidirectional. 2. Parser-side, unidirectional, for each transformation by the parser, the GTPViewTypeNode
 * is rebuilt and renumbered. Givent the collisions, the numbering is done following the ascending saving
 * mechanism. It must be noted that the second click on the save button has no real meaning.
 * 
 * Vocabulary : ViewTypeNode The description of a node-only type view. Some nodes have a requestNode (=
 * SiteId if a runtime instance). This view can be found in memory, but at the beginning, nobody references
 * it. They are in memory in the ObjGTPView list, a ViewNode points to one of these ViewTypeNode.
 * 
 */
public interface IGTPViewType extends IObjGTPCore {
	/**
	 * Gets the ViewType GUID.
	 * 
	 * @return Identifier GUID
	 */
	public String getId();

	/**
	 * Gets the ViewType name.
	 * 
	 * @return String Name
	 */
	public String getName();

	/**
	 * Sets the ViewType name
	 */
	public void setName(String name);

	/**
	 * Sets validity to the ViewType
	 */
	public void setValid(boolean valid);

	/**
	 * Gets all the views.
	 * 
	 * @return List of the views. /!\ index 0 is always empty
	 */
	public List<IGTPView> getLstView();

	/**
	 * Returns root nodes of ViewNodes
	 * 
	 * @param view
	 * @return List /!\ index 0 is always empty
	 */
	public List<IGTPViewNode> getLstViewRootNodes(IGTPView view);

	/**
	 * Use to prevent polymorphism in ViewNode.getNextLevel()
	 * 
	 * @param viewNode specific ViewNode whose next level is to be returned.
	 * @return List the next level (List of ViewNode)
	 */
	public List<IGTPViewNode> getNextLevel(IGTPViewNode viewNode);

	/**
	 * Returns the list of views.
	 * 
	 * @return List of the views. /!\ index 0 is always empty
	 */
	public List<IGTPView> getLstViewWithoutLoading();

	/**
	 * Gets the root node of the list. Returns the view of the node.
	 * 
	 * @return List /!\ index 0 is always empty
	 */
	public List<IGTPViewTypeNode> getHierarchy();

	/**
	 * Gets the root Object type of this ViewType.
	 * 
	 * @return List /!\ index 0 is always empty
	 */
	public List<IGTPObjectType> getLstRootObjectType();

	/**
	 * Adds the new item of the request to the table Item.
	 * 
	 * @return List
	 */
	public List<Object> getLstDynamicRequests();

	/**
	 * Adds a new view to the list of views.
	 * 
	 * @param newView
	 */
	public boolean addNewView(IGTPView newView);

	/**
	 * Adds a new relationTypenode to the viewType.
	 * 
	 * @param node
	 */
	public boolean addNewRootNode(IGTPViewTypeNode node);

	/**
	 * Adds a node to the map of nodes.
	 * 
	 * @param node
	 */
	public void addNode(IGTPViewTypeNode node);

	/**
	 * Updates the parser entry oKey with the value sValue.
	 * 
	 * @param oKey
	 * @param sValue
	 */
	public boolean updateParser(String oKey, String sValue);

	/**
	 * Saves the object status to the data base. Updates the user configuration file.
	 * 
	 * @param id
	 * @return Map
	 */
	public Map<String, Collection<String>> save(String id);

	/**
	 * Checks whether the view type can be saved.
	 * 
	 * @return Map
	 */
	public Map<String, Collection<String>> isSavable();

	/**
	 * Resets the ROotObjectTYpe.
	 */
	public void resetRootNode();

	/**
	 * Gets the root node of the node-list.
	 */
	public Document getRootNode(Document doc, Node nodeData);

	/**
	 * Gets the workspace of this ViewType.
	 * 
	 * @return String Workspace Id
	 */
	public String getWorkspaceId();

	/**
	 * Checks whether the view is valid.
	 * 
	 * @return boolean
	 */
	public boolean isValid();

	/**
	 * Gets the hierarchy version of this GTPViewType in the form =GUID_A3D; VERSION.
	 * 
	 * @return String
	 */
	public String getHierarchyVersion();

	/**
	 * Gets the actual hierarchy version otherwise null if not specified.
	 * 
	 * @return String
	 */
	public String getCurrentHierarchyVersion();

	/**
	 * Sets the workspace of this ViewType.
	 * 
	 * @param workspaceId
	 */
	public void setWorkspaceId(String workspaceId);

	/**
	 * Deletes the object.
	 * 
	 * @return Map
	 */
	public Map<String, Collection<String>> delete();

	/**
	 * Checks whether the view is deletable.
	 * 
	 * @return Map
	 */
	public Map<String, Collection<String>> isDeletable();

	/**
	 * Gets the list of UIActions from the viewtype. Sets each action in specific lists according to its type.
	 * This list refelects the position of the viewType (object or relation).
	 * 
	 * @param lstPossibleActions
	 * @return List
	 */
	public List<String> getUIActions(List<String> lstPossibleActions);

	/**
	 * Adds an observator to this object.
	 * 
	 * @param obs
	 * @return boolean True if setting the observator is OK.
	 */
	public boolean addObserver(IGTPViewTypeObserver obs);

	/**
	 * Removes an observer to this object.
	 * 
	 * @param obs Observer.
	 * @return boolean True if return is OK.
	 */
	public boolean removeObserver(IGTPViewTypeObserver obs);

	/**
	 * Returns the viewTypeNode with the identifier guid given in parameter
	 * 
	 * @param guid
	 * @return ObjGTPViewTypeNode
	 */
	public IGTPViewTypeNode getViewTypeNode(String guid);

	/**
	 * Returns true whether NEW or not in db.
	 * 
	 * @return boolean
	 */
	public boolean isNew();

	/**
	 * Returns boolean if this template represents at least one of the objectTypes inside the list in the
	 * parameter.
	 * 
	 * @param lstItemTypeId
	 * @return boolean
	 */
	public boolean containsAtLeastOneOt(List<String> lstItemTypeId);

	/**
	 * Gets all the object types of the entire view template. Returns the map.
	 * 
	 * @return Map /!\ index 0 is always empty
	 */
	public Map<String, IGTPObjectType> getObjectTypeMap();

	/**
	 * Gets a map containing all the object types of the hierarchy Recursively construct this map starting
	 * from the root node objet type node. On completion, hierarchyMap contains the whole hierarchy. Returns
	 * the map.
	 * 
	 * @return Map /!\ index 0 is always empty
	 */
	public Map<String, IGTPObjectType> getObjectTypeMapInViewTypeNodeHierachy(Map<String, IGTPViewTypeNode> gtpViewTypeNodehierarchy);

	/**
	 * Returns the list of viewTypeNodes associated to the objectType in parameter. It searches into the whole
	 * structure.
	 * 
	 * @param objectType
	 * @return Map
	 */
	public Map<String, IGTPViewTypeNode> getObjectTypeViewTypeNodeMap(IGTPObjectType objectType);

	/**
	 * Called when a viewNode is registered into the viewTypeNode tree.
	 * 
	 * @param viewNode
	 */
	public void onChildAdded(IGTPViewNode viewNode);

	/**
	 * Rebuilds the root nodes against the given document; call it after the hierarchy has changed
	 * so that later getRootNode calls use the new roots.
	 */
	public void reinitRootNodes(Document doc);

	/**
	 * Loads the fixed objects and the parameters of the request views of this view type.
	 */
	public void getFixedObjectsAndParamsRequestViews();
}
