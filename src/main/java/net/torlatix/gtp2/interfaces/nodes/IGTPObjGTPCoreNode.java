package net.torlatix.gtp2.interfaces.nodes;

import java.util.List;

import net.torlatix.gtp2.interfaces.observers.IGTPObjGTPCoreNodeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An Interface for a document item.
 */
public interface IGTPObjGTPCoreNode {

	/**
	 * Cleans the given document.
	 * 
	 * @param doc
	 */
	public void cleanDocument(Document doc);

	/**
	 * Gets the root node of the document made by the current object. The node will be owned by the doc
	 * passed in parameters. Builds the node from the document data (which contains templates). This method
	 * is called by ObjGTPViewTypeNode in order to build the entire document of fravail (templates + datas).
	 */
	public Document getRootNode(Document doc, Node nodeData);

	/**
	 * Gets the root node of the document made by this item. This node will be owned by the doc document
	 * passed in parameters
	 * 
	 * @param doc
	 * @return Element
	 */
	public Element getRootNode(Document doc);

	/**
	 * Adds a child node to this node, and returns it.
	 * 
	 * @param cont
	 * @return ObjGTPNode
	 */
	public IGTPObjGTPCoreNode addSon(ObjGTPCore cont);

	/**
	 * Adds a child node to this node, and returns it.
	 * 
	 * @param nod
	 * @return ObjGTPNode
	 */
	public IGTPObjGTPCoreNode addSon(IGTPObjGTPCoreNode nod);

	/**
	 * Sets the content of this node, wich means which GTPiFravailObject this object refers to; Registers
	 * the content as an observer of this node content.
	 * 
	 * @param cont The containing object of this node.
	 */
	public void setContenu(ObjGTPCore cont);

	/**
	 * Returns the content fo this node
	 * 
	 * @return ObjGTPCore
	 */
	public ObjGTPCore getContenu();

	/**
	 * Returns the list of children of this node.
	 * 
	 * @return List
	 */
	public List<IGTPObjGTPCoreNode> getLstObjSon();

	/**
	 * Adds an observer to this object.
	 * 
	 * @param obs The given observer.
	 */
	public boolean addObserver(IGTPObjGTPCoreNodeObserver obs);

	/**
	 * Removes an observer.
	 * 
	 * @param obs The observer.
	 */
	public boolean removeObserver(IGTPObjGTPCoreNodeObserver obs);

	/**
	 * Says whether this node sould be alphabetically ordered
	 * 
	 * @param alphaSort
	 */
	public void setAlphaSort(boolean alphaSort);

	/**
	 * Removes this node's children and passes the control rights.
	 */
	public void clean();

	/**
	 * Do the cleaning of this node, but not deeply if deep is set to false
	 * 
	 * @param deep - if true, clean all lower nodes (childrens, childrens of childrens, etc.)
	 */
	public void clean(boolean deep, boolean unregisterObservers);

	/**
	 * Detaches a single child node; returns false when the given node is not among this node's
	 * sons.
	 */
	public boolean removeSon(IGTPObjGTPCoreNode gtpObjCoreNode);

}
