package net.torlatix.gtp2.interfaces.nodes;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.observers.IGTPViewTypeNodeObserver;
import net.torlatix.gtp2.interfaces.observers.IObjGTPCoreObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * GTPViewTypeNode is part of the structure of the Data : the objects ObjectType used can be very large,
 * therefore a tree structure shared by several objects is neededContains one of the two relationTypeNode or
 * objectTypenode subclasses. Typically, you have one instance of objectTypeNode on three. This node can be
 * viewed as the container of a node "definition" object and his contents, which means children of this same
 * class.<br>
 * For each node we have : - a reference to its "container" - in the case of a relationtypenode, a list of
 * its contents (empty list in the case of a relationtypenode) - a unique specific identification of the
 * node's content (an 'objectType' or a 'relationType')<br>
 * Note : the case of double-links between two views and the anti-cycling mechanism.
 * 
 */
public interface IGTPViewTypeNode extends IObjGTPCoreObserver, IObjGTPCore {
	/**
	 * Overrides getRootNode() so it returns a Node including objecTypeCard child nodes.
	 * 
	 * @param doc
	 * @param nodeData
	 */
	public Document getRootNode(Document doc, Node nodeData);

	/**
	 * Overrides getRootNode() to return a GTPviewTypeNode element containing objectTypeCard child nodes.
	 * 
	 * @param doc
	 */
	public Element getRootNode(Document doc);

	/**
	 * Gets the identifier of this node's parent.
	 * 
	 * @return String
	 */
	public String getPereId();

	/**
	 * Gets the type of the display right corresponding to the node. In fact, it value is the iD, which means
	 * "readable itemTypeId" if it is an objectTypeNode, itemRelationId if it is a relationTypeNode.
	 * 
	 * @return String
	 */
	public String getType();

	/**
	 * Gets the node's identifier = id of tabl etView_ItemType/RelationType.
	 * 
	 * @return String
	 */
	public String getGuid();

	/**
	 * Returns true if the node is a link, which means <code>instanceof ObjGTPLinkedNode</code>
	 * 
	 * @return boolean
	 */
	public boolean isLinkNode();

	/**
	 * Returns true if the node is of the type <code>RelationTypeNode</code>, which means
	 * <code>this instanceof ObjGTPRelationTypeNode</code>
	 * 
	 * @return boolean
	 */
	public boolean isRelationNode();

	/**
	 * Returns true if the node is of the type <code>ObjGTPDescRelationTypeNode</code>, which means
	 * <code>this instanceof ObjGTPDescRelationTypeNode</code>
	 * 
	 * @return boolean
	 */
	public boolean isDesc();

	/**
	 * Returns true if the node is of the type <code>ObjectTypeNode</code>, which means
	 * <code>this instanceof ObjGTPObjectTypeNode</code>
	 * 
	 * @return boolean
	 */
	public boolean isObjectTypeNode();

	/**
	 * Gets the alphanumeric position of this node relative to its brothers.
	 * 
	 * @return String
	 */
	public String getPosition();

	/**
	 * Gets the content of this node.
	 * 
	 * @return ObjGTPCore
	 */
	public ObjGTPCore getContenu();

	/**
	 * Sets the content of this node.
	 * 
	 * @param cont
	 */
	public void setContenu(ObjGTPCore cont);

	/**
	 * Associates this node to a view.
	 * 
	 * @param viewTypeId
	 */
	public void setViewTypeId(String viewTypeId);

	/**
	 * Gets the map of children.
	 * 
	 * @return Map
	 */
	public Map<String, IGTPViewTypeNode> getSonMap();

	/**
	 * Gets the RequestNode associated with this node.
	 * 
	 * @return IGTPRequest
	 */
	public IGTPRequest getRequest();

	/**
	 * Associates the request corresponding to the node.
	 * 
	 * @param requestId
	 */
	public void setRequestId(String requestId);

	/**
	 * Recursively saves the entire tree structure. Handles the anti-cycling mechanism of double-links.
	 * 
	 * @return Map
	 */
	public Map<String, Collection<String>> save();

	/**
	 * Sets the alphanumeric position relative to its brother nodes.
	 * 
	 * @param position
	 */
	public void setPosition(String position);

	/**
	 * Returns the identifier of the viewType which this node displays if is a LinkedNode, which means
	 * instanceof GTPLinkedNode means one of the of this container struct. If there is none, returns null.
	 * 
	 * @return String
	 */
	public String getLinkId();

	/**
	 * Links this node to the given node.
	 * 
	 * @param tLinkedNode
	 */
	public void setLinkedNode(IGTPViewTypeNode tLinkedNode);

	/**
	 * Gets the list of relationTypeNode located under this node Makes sure that the appropriate buffers are
	 * filled via the relationTypeNode getLstRelationType() method. /!\ index 0 is always empty
	 * 
	 * @return List
	 */
	public List<IGTPRelationTypeNode> getLstRelationType();

	/**
	 * Get the container node of this viewtypenode.
	 * 
	 * @return viewtypenode
	 */
	public IGTPViewTypeNode getParent();

	/**
	 * Returns the XML representation of this node.
	 * 
	 * @return XMLElement
	 */
	public XMLElement toXML();

	/**
	 * Returns the list of sons of this node, including ChildrenList, if it is a relationTypeNode.
	 * 
	 * @return Map /!\ index 0 is always empty
	 */
	public Map<String, IGTPViewTypeNode> getGuidSonMap();

	/**
	 * Returns the object of ViewType on the top of the hierarchy which contains this node.
	 * 
	 * @return IGTPViewType
	 */
	public IGTPViewType getViewType();

	/**
	 * Returns the viewType id.
	 * 
	 * @return String
	 */
	public String getViewTypeId();

	/**
	 * Deletes the object of its identifier and checks for its existence....
	 * 
	 * @param viewIdToDelete
	 * @return Map
	 */
	public Map<String, Collection<String>> delete(String viewIdToDelete);

	/**
	 * Adds a sleeve node to this node. Under the hood, the addition is actually made to the significant
	 * child,whose contents correspond to the object added. If this is a relationTypeNode, it first verifies
	 * whether a child exists with the same value as the adding contents. If so, this child is returned,
	 * otherwise creates a new child. Makes sure to update the SubTree if the object already existed and was
	 * clone as a link thanks to the cloneMap.
	 * 
	 * @param relationType
	 * @param objectType
	 * @param asLink
	 * @param createdLinkMap
	 * @return viewTypeNode
	 */
	public IGTPViewTypeNode addSon(IGTPRelationType relationType, IGTPObjectType objectType, boolean asLink,
	        Map<String, Collection<String>> createdLinkMap);

	/**
	 * Method used to add a link to a child. If not a relationTypenode, exit.
	 * 
	 * @param relationType
	 * @param newSon
	 * @param deep
	 * @return Map
	 */
	public Map<String, Collection<String>> addLink(IGTPRelationType relationType, IGTPViewTypeNode newSon, boolean deep);

	/**
	 * Removes an observer to this object.
	 * 
	 * @param obs
	 */
	public void removeObserver(IGTPViewTypeNodeObserver obs);

	/**
	 * Adds an observer to this object.
	 * 
	 * @param obs The given observer.
	 */
	public void addObserver(IGTPViewTypeNodeObserver obs);

	/**
	 * Returns the linked node if it has already been set.
	 * 
	 * @return IGTPViewTypeNode or null
	 */
	public IGTPViewTypeNode getLinkedNode();

	/**
	 * Gets the entire list of relations nodes included. List containing all the relation ids.
	 * 
	 * @return List
	 */
	public List<IGTPViewTypeNode> getLstRelNodeInHierarchy();

	/**
	 * Sub-method for getLstRelNodeInHierarchy managing the actual recursive method.
	 * 
	 * @param lstGUID
	 */
	public void getLstRelNodeInDescHierarchy(List<IGTPViewTypeNode> lstGUID);

	/**
	 * Sub-method for getLstRelNodeInHierarchy managing the actual ascending recursive method.
	 * 
	 * @param lstGUID
	 */
	public void getLstRelNodeInAscHierarchy(List<IGTPViewTypeNode> lstGUID);

	/**
	 * Gets the ViewTypeNode path corresponding to the ObjectTypePath in parameters.
	 * 
	 * @param objectPath
	 * @param viewTypePath
	 * @param depth it corresponds to the index of objectPath where the recursive algorithm is.
	 * @return List
	 */
	public List<IGTPViewTypeNode> getViewTypePath(List<IGTPQuickSearchPathNode> objectPath,
	        List<IGTPViewTypeNode> viewTypePath, int depth);

	/**
	 * Returns this node's version.
	 * 
	 * @return String Version.
	 */
	public String getVersion();

	/**
	 * Returns true if the version matches the current one.
	 * 
	 * @return boolean
	 */
	public boolean isVersionUpToDate();

	/**
	 * Returns the current version of this node.
	 * 
	 * @return String
	 */
	public String getCurrentVersion();

	/**
	 * Returns true if this node represents at leas one of the object types in the list.
	 * 
	 * @param ids
	 * @return boolean
	 */
	public boolean containsAtLeastOneOt(Map<String, String> ids);

	/**
	 * Gets all the object types of this node level and sons' nodes level. It fills the object types map and
	 * recursively construs it by calling its sons.
	 * 
	 * @param objectTypes
	 */
	public void getObjectTypeMap(Map<String, IGTPObjectType> objectTypes);

	/**
	 * Completes the map with the son of this node. The first son has to be viewTypeNode. This arrangement is
	 * allowed by the internal CE_HIERARCHY version because the relationNodeType contain contents of the
	 * direction where they were asked, the objectTypeNode do not store their relation.
	 * 
	 * @param sonLessHierarchy
	 */
	public void completeHierarchyMap(Map<String, IGTPViewTypeNode> sonLessHierarchy);

	/**
	 * Gets a list containing all the nodes (inclusing the object type nodes) of the hierarchy Recursively
	 * construct this list starting from the root viewtype node. Returns the list.
	 */
	public List<IGTPViewTypeNode> getParentHierarchy();

	/**
	 * Method called from one of the getNextLevel method of the ViewNode, checking whether the children should
	 * be built/called depending on the fulldepth.
	 * 
	 * @param fullDepth
	 * @return List
	 */
	public List<IGTPViewNode> getNextLevel(String fullDepth);

	/**
	 * Method called when adding an object to the creation of a relation.
	 * 
	 * @param viewNode
	 */
	public void eventObjectAdded(IGTPViewNode viewNode);

	/**
	 * Event launched when a viewNode is removed.
	 * 
	 * @param viewNode
	 * @param boolVal
	 */
	public void eventObjectRemoved(IGTPViewNode viewNode, boolean boolVal);

	/**
	 * Removes the viewNode registration from the viewTypeNode tree.
	 * 
	 * @param viewNode
	 */
	public void unregisterViewNode(IGTPViewNode viewNode);

	/**
	 * Registers the viewNode in the viewTypeNode tree.
	 * 
	 * @param viewNode
	 */
	public void registerViewNode(IGTPViewNode viewNode);
}
