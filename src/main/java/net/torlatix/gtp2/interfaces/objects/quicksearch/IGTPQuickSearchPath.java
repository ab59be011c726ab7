/*
 * A quick-search path made of an ordered list of IGTPQuickSearchPathNode, with accessors for the
 * last and next-to-last node of each node kind (object, object type, rule). The test methods take
 * an object, an object type, their ids or id collections, or another node or path. The copy
 * methods either copy or share object type nodes, or rebuild the last object type and object nodes
 * from two given nodes. A path can also write itself under a given DOM Node and set or replace its
 * node list. The type also extends IObjGTPCore.
 */
package net.torlatix.gtp2.interfaces.objects.quicksearch;

import java.util.Collection;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.w3c.dom.Node;

public interface IGTPQuickSearchPath extends IObjGTPCore {

	boolean isValid(IGTPView view);

	List<IGTPQuickSearchPathNode> getPathNodeList();

	IGTPQuickSearchPathNode getLastObjectNode();

	IGTPQuickSearchPathNode getLastObjectTypeNode();

	IGTPQuickSearchPathNode getLastRuleNode();

	IGTPQuickSearchPathNode getNextToLastObjectNode();

	IGTPQuickSearchPathNode getNextToLastRuleNode();

	IGTPQuickSearchPathNode getNextToLastObjectTypeNode();

	/**
	 * Takes an int position and returns a single object node.
	 */
	IGTPQuickSearchPathNode getObjectNodeFromEnd(int position);

	boolean containsObject(IGTPObject obj);

	boolean containsAtLeastOneObject(Collection<String> objIdLst);

	/**
	 * Takes one object type id and the object ids allowed for it.
	 */
	boolean containsOnlyTheseObjects(String objTypeId, Collection<String> allowedObjIdList);

	boolean containsObjectId(String gtpObjectId);

	boolean containsObjectType(IGTPObjectType objType);

	boolean containsObjectTypeId(String objTypeId);

	boolean containsObjectTypeIdLst(List<String> objTypeIdList);

	boolean containsPathNode(IGTPQuickSearchPathNode searchNode);

	IGTPQuickSearchPathNode getLastPathNodeNextRelationNode(IGTPObject obj);

	/**
	 * duplicateOT decides whether the object type nodes are copied too or shared.
	 */
	IGTPQuickSearchPath duplicate(boolean duplicateOT);

	boolean isSamePath(IGTPQuickSearchPath path);

	boolean isLastObjectArchived();

	void buildHierarchicalRootNode(Node rootNode);

	void buildHierarchicalRootNodeWithoutOT(Node rootNode);

	String getNameHtml();

	int getNbTimeObjectIsInPath(String objectId);

	/**
	 * Copies the path, its last object type and object nodes rebuilt from the two given nodes.
	 */
	IGTPQuickSearchPath duplicate(IGTPQuickSearchPathNode objTypeNode, IGTPQuickSearchPathNode objNode);

	IGTPObject getLastObjectFromType(IGTPObjectType objectType);

	IGTPObject getLastObjectFromTypeId(String objectTypeId);

	List<String> getObjectIdListFromObjectType(String objectTypeId);

	IGTPQuickSearchPathNode getLastObjectNodeFromType(IGTPObjectType objectType);

	IGTPObjectType getParentObjTypeForLastObjectFromType(IGTPObjectType objectType);
	
	/**
	 * Replaces the whole node list that the last and next-to-last getters read.
	 */
	void setPathNodeList(List<IGTPQuickSearchPathNode> pathNodeList);

	void clean();

	int getPathSize();
}
