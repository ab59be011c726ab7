package net.torlatix.gtp2.interfaces.nodes;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPViewNodeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An interface for associating a view to a position in the object hierarchy. The <code>ViewNode</code>
 * object is built when loading the view. Its characteristics are detailed in the class GTPNode. It must be
 * noted that interface GTPObject is managed here. All <code>ViewNode</code> are either relationNodeType or
 * ObjectNode.
 * 
 */
public interface IGTPViewNode {
	/**
	 * Returns the list of the following ones if the queries are recursive.
	 * 
	 * @return List
	 */
	public List<IGTPViewNode> getNextLevel();

	/**
	 * Gets the root node of the document made by this item. This node will be owned by the doc document
	 * passed in parameters
	 * 
	 * @param doc
	 * @return Document
	 */
	public Document getRootNode(Document doc, Node nodeData);

	/**
	 * Cleans the given document.
	 * 
	 * @param doc
	 */
	public void cleanDocument(Document doc);

	/**
	 * Empties the view.
	 */
	public void reinitialize();

	/**
	 * Gets the view's root node.
	 * 
	 * @param doc Passed in parameters to allow the node to be owned by the its future parents.
	 * @return Element
	 */
	public Element getRootNode(Document doc);

	/**
	 * Gets the node's content.
	 * 
	 * @return IGTPObject
	 */
	public ObjGTPCore getContenu();

	/**
	 * Gets the view associated with this node.
	 * 
	 * @return IGTPView
	 */
	public IGTPView getView();

	/**
	 * Gets the list of objectviewNode. First Step: The view goes through its GTPnodeType list, to build the
	 * objectviewnode list. Second Step: If an objectviewnode is found, either search for its children. Case
	 * in which it is known in the table Objects or in the Item table. If a datanode is found, its child's
	 * objectviewnode are already in the table; no research. Returns the objectViewNode list.
	 * 
	 * @param relationTypeId
	 * @param objectTypeId
	 * @return List /!\ index 0 is always empty
	 */
	public List<IGTPViewNode> getObjectViewNodeList(IGTPRelationType relationTypeId, IGTPObjectType objectTypeId);

	/**
	 * Returns all the ObjectViewNodes of this viewNode.
	 * 
	 * @return List /!\ index 0 is always empty
	 */
	public List<IGTPViewNode> getObjectViewNodeList();

	/**
	 * Gets the list of treeNode associated with the itemType. Differs from the list of relationNode.
	 * 
	 * @return List /!\ index 0 is always empty
	 */
	public List<IGTPViewNode> getObjectTypeViewNodeList();

	/**
	 * Returns the relationNodeType which are after this node, for example, referring to the list of
	 * corresponding relation in the relationTypeGroupe.
	 * 
	 * @return List /!\ index 0 is always empty
	 */
	public List<IGTPRelationTypeNode> getLstRelationType();

	/**
	 * Returns the parent node of this viewNode.
	 * 
	 * @return ViewNode or null if this is root.
	 */
	public IGTPViewNode getNodePere();

	/**
	 * Adds new objects as sons to the ViewNode. Searches first to see whether the objects are already
	 * ObjGTPNode; if not, creates them and adds them to the list of sons. For each new objectviewnode added,
	 * do the same for its different relationnodetype. Register the view as an observer for these new
	 * viewnodes.
	 * 
	 * @param loadState
	 * @param relationType
	 * @param lstObj
	 * @param isContainer
	 * @param archiv
	 * @return List
	 */
	public List<IGTPViewNode> addNewSons(String loadState, IGTPRelationTypeNode relationType, List<IGTPObject> lstObj, boolean isContainer,
	        boolean archiv);

	/**
	 * Adds a new son.
	 * 
	 * @param loadState
	 * @param relationType
	 * @param obj
	 * @param isContainer
	 * @param archiv
	 * @return ViewNode
	 */
	public IGTPViewNode addNewSon(String loadState, IGTPRelationTypeNode relationType, IGTPObject obj, boolean isContainer, boolean archiv);

	/**
	 * Deletes a son from the ViewNode.
	 * 
	 * @param id
	 * @param deleteCreated
	 * @return ViewNode
	 */
	public GTPViewNode unlink(String id, boolean deleteCreated);

	/**
	 * Adds new objects as sons to the ViewNode.
	 * 
	 * @param loadState
	 * @param relationType
	 * @param lstObj
	 * @param isContainer
	 * @param archiv
	 * @return List
	 */
	public List<IGTPViewNode> addNewSons(String loadState, IGTPRelationType relationType, List<IGTPObject> lstObj, boolean isContainer,
	        boolean archiv);

	/**
	 * Adds new objects as sons to the ViewNode.
	 * 
	 * @param loadState
	 * @param relationType
	 * @param lstObj
	 * @param isContainer
	 * @param archiv
	 * @param makeReverseLink
	 * @return List
	 */
	public List<IGTPViewNode> addNewSons(String loadState, IGTPRelationType relationType, List<IGTPObject> lstObj, boolean isContainer,
	        boolean archiv, boolean makeReverseLink);

	/**
	 * Adds a new son.
	 * 
	 * @param loadState
	 * @param obj
	 * @param isContainer
	 * @param archiv
	 * @return IGTPViewNode
	 */
	public IGTPViewNode addNewSon(String loadState, IGTPObject obj, boolean isContainer, boolean archiv);

	/**
	 * Adds a new son.
	 * 
	 * @param loadState
	 * @param obj
	 * @param isContainer
	 * @param archiv
	 * @param makeReverseLink
	 * @return IGTPViewNode
	 */
	public IGTPViewNode addNewSon(String loadState, IGTPObject obj, boolean isContainer, boolean archiv, boolean makeReverseLink);

	/**
	 * Gets the list of sons, displays them, does the same for sons of sons.
	 */
	public void expandAll();

	/**
	 * Expands all from this node until depthMax is reached. Note that a child always has one more depth than
	 * its father.
	 * 
	 * @param depthMax
	 * @return depth
	 */
	public int expandAll(int depthMax);

	/**
	 * Adds an observator to this view object.
	 * 
	 * @param obs
	 * @return boolean True if adding was OK
	 */
	public boolean addGTPObserver(IGTPViewNodeObserver obs);

	/**
	 * Deletes an observator from this object.
	 * 
	 * @param obs
	 * @return boolean True if removing was OK
	 */
	public boolean removeObserver(IGTPViewNodeObserver obs);

	/**
	 * Deletes all the objects. If the call is received from dialog, we open it and wait for its return, then
	 * we close it. To highlight the errors, we use the return value.
	 * 
	 * @param title
	 * @param deepness
	 * @return Map
	 */
	public Map<String, Collection<String>> delete(String title, boolean deepness);

	/**
	 * Deletes all the sons of the view (node not included)
	 * 
	 * @param title
	 * @param deepness
	 * @return Map
	 */
	public Map<String, Collection<String>> deleteTree(String title, boolean deepness);

	/**
	 * Gets the list of UIActions from the viewtype. Sets each action in specific lists according to its type.
	 * 
	 * @param lstSelection
	 * @return List
	 */
	public List<String> getUIActions(Collection<String> lstSelection);

	/**
	 * Gets the corresponding view node type of this view node.
	 * 
	 * @return ObjGTPviewTypeNode
	 */
	public IGTPViewTypeNode getViewTypeNode();

	/**
	 * Change the loading state of this node and its children to FIRST_LOADED.
	 */
	public void changeStateToFirstLoad();

	/**
	 * Change the loading state of this node and its children to FULL_LOADED.
	 */
	public void changeStateToFullLoaded();

	/**
	 * Recursive method that looks for the viewNode which has the specified object. The 1st element of the
	 * parameter contains the root object 2nd the next object down in the hierarchy, etc. Returns the
	 * specified viewNode identified by its database object.
	 * 
	 * @param itemNameJavaPath
	 * @return ViewNode
	 */
	public IGTPViewNode quickSearch(List<IGTPQuickSearchPathNode> itemNameJavaPath);

	/**
	 * Checks whether the list is correct.
	 * 
	 * @param itemNameJavaPath
	 * @return IGTPViewNode
	 */
	public IGTPViewNode checkQuickSearchPathValidity(List<IGTPQuickSearchPathNode> itemNameJavaPath);

	/**
	 * Returns true if the node displays object cards.
	 * 
	 * @return boolean
	 */
	public boolean isObjectTypeViewNode();

	/**
	 * Returns true if the node displays objects.
	 * 
	 * @return boolean
	 */
	public boolean isObjectViewNode();

	/**
	 * Returns true if the node displays relations.
	 * 
	 * @return boolean
	 */
	public boolean isRelationViewNode();

	/**
	 * Returns sting buffer containing all the ids of the node's sons.
	 * 
	 * @param ids
	 * @return StringBuffer
	 */
	public StringBuffer getAllLstSonsIds(StringBuffer ids);

	/**
	 * Gets the list of objectViewNode from the viewtype. First step: The view goes through its GTPnodeType
	 * list, to build the objectViewNode list. Second step: If a viewnode of object is found, search for its
	 * children. Case in which it is known in the table Objects. If a datanode is found, it's child's
	 * ObjectViewNode are already in the table; no research. This list includes contained objects If the view
	 * file doesn't come from the client, we construct it here. Returns ObjectViewNode list.
	 * 
	 * @return List
	 */
	public List<IGTPViewNode> getLstSon();

	/**
	 * Puts an object in a state of "to archivate" and lets the clients (eg: GTPobjcard) ask: "you archivate
	 * GTPObjCore.object ?" and therefore do whatwerver they need to when this actually happens. boolean
	 * deleteFromContainer is here to delete the relation to container when archivatting an object (parameters
	 * relationsFrom is used only if object is displayed from something else than the object types view)
	 * 
	 * @param containingRel
	 * @param deleteFromContainer
	 * @return boolean
	 */
	public boolean archivate(String containingRel, boolean deleteFromContainer);

	/**
	 * Puts an object in a state of "to activate" and lets the clients (eg: GTPobjcard) ask you "Are you
	 * activating GTPObjCore.object ?" and do whatwerver they need to when this actually happens.
	 * 
	 * @param containingRel
	 * @param deleteFromContainer
	 * @return boolean
	 */
	public boolean activate(String containingRel, boolean deleteFromContainer);

	/**
	 * Activates the node and it sons depending on the boolean.
	 * 
	 * @param containingRel
	 * @param deleteFromContainer
	 * @return boolean
	 */
	public boolean activateTree(String containingRel, boolean deleteFromContainer);

	/**
	 * Puts an object in a state of "to archivate" and lets the clients (eg: GTPobjcard) ask: "you archivate
	 * GTPObjCore.object ?" and therefore do whatwerver they need to when this actually happens.
	 * 
	 * @param containingRel
	 * @param deleteFromContainer
	 * @return boolean
	 */
	public boolean archivateTree(String containingRel, boolean deleteFromContainer);

	/**
	 * Returns boolean whether of not the node is archived
	 * 
	 * @return boolean
	 */
	public boolean isArchived();

	/**
	 * Produce this node's quicksearch path.
	 * 
	 * @return IGTPQuickSearchPath
	 */
	public IGTPQuickSearchPath getQuickSearchPath();

	/**
	 * Returns the list of LoadedSons. /!\ The index 0 is always empty
	 * 
	 * @return List
	 */
	public List<IGTPViewNode> getFullLoadedSonList();

	/**
	 * Clones a view node for the given view.
	 * 
	 * @param clone
	 * @param newView
	 * @return IGTPViewNode
	 */
	public IGTPViewNode cloneViewNode(IGTPViewNode clone, IGTPView newView);

	/**
	 * Marks this node as a clone or not.
	 * 
	 * @param clone
	 */
	public void setClone(boolean clone);

	/**
	 * Returns true if this node is the root.
	 * 
	 * @return boolean
	 */
	public boolean isRoot();

	/**
	 * Returns true if this node is a clone.
	 * 
	 * @return boolean
	 */
	public boolean isClone();

	/**
	 * Returns true if the node is loaded.
	 * 
	 * @return boolean
	 */
	public boolean isLoaded();

	/**
	 * Called by the viewType when someone adds a child.
	 */
	public void eventChildAdded();

	/**
	 * Event launched when a viewNode is removed.
	 * 
	 * @param removedLoaded
	 */
	public void eventChildRemoved(boolean removedLoaded);

}
