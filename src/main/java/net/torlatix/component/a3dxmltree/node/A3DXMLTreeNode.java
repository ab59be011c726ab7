/*
 * Wraps a DOM Element as a Swing tree node whose checked and expanded state is stored as
 * attributes on that Element, and whose children are built lazily. Child count and child lookup go
 * to the tree model. getLegitChildAt and getVirtualChildAt build a missing child once through
 * createAndInsertSon. That call records the child in the index-keyed map, in the model's
 * per-tag-name sets, in the Swing children list and in an A3DXMLTreeNodeContainer, which is stored
 * as DOM user data under SET_TREENODE so each Element can find its tree nodes per panel UUID. The
 * remove methods call deleteSonReferences to undo those registrations and drop the renderer cache
 * entry, and clear tears down a whole built subtree. The model must be set before any child
 * lookup, count or removal, because those paths call it directly; nodes built with a null model
 * skip the DOM registration.
 */
package net.torlatix.component.a3dxmltree.node;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.component.A3DXMLTreeGenericContainer;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreeNode;
import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeModel;
import net.torlatix.component.a3dxmltree.model.A3DXMLTreeModel;
import net.torlatix.component.a3dxmltree.renderer.cache.A3DXMLTreeGenericContainerCache;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/***************************************************************************************************************************/

public class A3DXMLTreeNode extends DefaultMutableTreeNode implements Transferable, IA3DTreeNode, Comparable<A3DXMLTreeNode>
{
    /***************************************************************************************************************************/
    private static final long serialVersionUID = -1077298701968170279L;

    protected static final Logger logger = Logger.getLogger(A3DXMLTreeNode.class);
    /**
     * Attribute names and their string values kept on the wrapped Element; checked and expanded
     * state live in the DOM, so a new node wrapping the same Element reads back the earlier state
     * through isChecked, isExpanded and getCheckedValue.
     */
    public static final String CHECKED_NODE = "checked";
    public static final String IS_CHECKED_NODE = "1";
    public static final String IS_UNCHECKED_NODE = "0";
    public static final String EXPANDED_NODE = "expanded";
    public static final String IS_EXPANDED_NODE = "1";
    public static final String IS_COLLAPSED_NODE = "0";
    public static final String CHILDREN_SORT_ORDER = "sortOrder";
    public static final String CHILDREN_SORT_ASC = "1";
    public static final String CHILDREN_SORT_DESC = "0";
    public static final String ICON_URL = "icon_url";
    /**
     * Returned by toString when no Element is wrapped, so an element-less node still displays and
     * sorts.
     */
    public static final String DUMMY_NODE = "NO_DATA";
    /**
     * DOM user-data key under which an Element holds the A3DXMLTreeNodeContainer listing its tree
     * nodes per panel.
     */
    public static final String SET_TREENODE = "setTreeNode";
    /**
     * Passed on to every child built by createAndInsertSon, and used by toString and setUserObject
     * to pick the attribute shown or written.
     */
    private String attributeName;
    /**
     * Maps each child position to the child built for it; getMapOfCreatedTreeNode allocates it
     * lazily, while the null-checking helpers read it without allocating.
     */
    private Map<Integer, A3DXMLTreeNode> mapOfCreatedTreeNode;
    private IA3DXMLTreeModel treeDataModel;
    /**
     * True until the first child is built by createAndInsertSon and never set back in this class;
     * isExpandable treats true as expandable, and deleteSonReferences skips the recursive
     * removeAllChildren for a son still marked true.
     */
    private boolean noRealChild;

    /***************************************************************************************************************************/
    public A3DXMLTreeNode(IA3DXMLTreeModel treeDataModel)
    {
        // This constructor keeps the model but no Element. toString then returns DUMMY_NODE, and
        // every getElement-based accessor returns null.
        super();
        setTreeDataModel(treeDataModel);
        noRealChild = true;
    }

    /***************************************************************************************************************************/
    public A3DXMLTreeNode(IA3DXMLTreeModel treeDataModel, Node xmlNode)
    {
        super(xmlNode);

        // isChecked is true only for "1", so any other stored value, such as checked="2" or a
        // missing attribute, is normalized to "0" here; this can run before the model is set
        // because it only reads the Element.
        if (!isChecked())
        {
            setChecked(false);
        }

        setTreeDataModel(treeDataModel);
        noRealChild = true;
        // xmlNode must be an Element for this cast; the node is then registered in the Element's
        // container under the model's panel UUID, which is skipped when the model is null.
        createReversedXmlMapping(this, (Element) xmlNode);
    }

    /***************************************************************************************************************************/
    public A3DXMLTreeNode(IA3DXMLTreeModel treeDataModel, Element xmlNode)
    {
        super(xmlNode);

        if (!isChecked())
        {
            setChecked(false);
        }

        setTreeDataModel(treeDataModel);
        noRealChild = true;
        createReversedXmlMapping(this, xmlNode);
    }

    /***************************************************************************************************************************/
    public A3DXMLTreeNode(Node xmlNode, String attributeName)
    {
        // A null model means no container registration, and the model-backed child count and
        // lookup cannot be used on this node.
        this(null, xmlNode);
        setAttributeName(attributeName);
    }

    /***************************************************************************************************************************/
    public A3DXMLTreeNode(IA3DXMLTreeModel treeDataModel, Node xmlNode, String attributeName)
    {
        this(treeDataModel, xmlNode);
        setAttributeName(attributeName);
    }

    /***************************************************************************************************************************/
    public A3DXMLTreeNode(IA3DXMLTreeModel treeDataModel, Element xmlNode, String attributeName)
    {
        this(treeDataModel, xmlNode);
        setAttributeName(attributeName);
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    protected void finalize() throws Throwable
    {
        treeDataModel = null;

        if (mapOfCreatedTreeNode != null)
        {
            mapOfCreatedTreeNode.clear();
        }

        mapOfCreatedTreeNode = null;
        attributeName = null;
        super.finalize();
    }

    /***************************************************************************************************************************/
    public static A3DXMLTreeNodeContainer getCreatedTreeNodesContainer(Element cElement)
    {
        // Returns null for a null element or one that never received a container; the Node
        // overload below requires an Element to pass its cast.
        return cElement != null ? (A3DXMLTreeNodeContainer) cElement.getUserData(SET_TREENODE) : null;
    }

    /***************************************************************************************************************************/
    public static A3DXMLTreeNodeContainer getCreatedTreeNodesContainer(Node cElement)
    {
        return getCreatedTreeNodesContainer((Element) cElement);
    }

    /***************************************************************************************************************************/
    public static A3DXMLTreeNode getUniqueCreatedTreeNode(UUID panelCaller, Node cElement)
    {
        A3DXMLTreeNodeContainer ctn = getCreatedTreeNodesContainer(cElement);

        if (ctn != null)
        {
            Collection<A3DXMLTreeNode> tSet = ctn.getMapTreeNodes().get(panelCaller);

            // Answers only when the panel has exactly one registered node for the element; zero or
            // several give null, e.g. a panel holding two nodes for the same element returns null.
            if (tSet != null && tSet.size() == 1)
            {
                return tSet.iterator().next();
            }
        }

        return null;
    }

    /***************************************************************************************************************************/
    /**
     * Ne fonctionner uniquement pour les noeuds qui n'ont qu'un unique noeud
     * TreeNode par panel.
     */
    public static A3DXMLTreeNode getUniqueCreatedTreeNode(UUID panelCaller, Element cElement)
    {
        A3DXMLTreeNodeContainer ctn = getCreatedTreeNodesContainer(cElement);

        if (ctn != null)
        {
            Collection<A3DXMLTreeNode> tSet = ctn.getMapTreeNodes().get(panelCaller);

            // Same rule as the Node overload: exactly one node for this panel, otherwise null.
            if (tSet != null && tSet.size() == 1)
            {
                return tSet.iterator().next();
            }
        }

        return null;
    }

    /***************************************************************************************************************************/
    protected void createAttributes()
    {
        Node xmlNode = getXMLNode();
        NamedNodeMap attributes = xmlNode.getAttributes();

        for (int i = 0; i < attributes.getLength(); i++)
        {
            add(new A3DXMLTreeNode(getTreeDataModel(), (Element) attributes.item(i)));
        }
    }

    /***************************************************************************************************************************/
    private int deleteSonReferences(A3DXMLTreeNode exSon)
    {
        // index returns -1 for a son this node never built; that -1 is returned unchanged, and the
        // int overload ignores negative indices.
        int exIndex = index(exSon);

        if (exSon != null && !isMapOfCreatedTreeNodeEmpty())
        {
            deleteSonReferences(exIndex);
        }

        return exIndex;
    }

    /***************************************************************************************************************************/
    private A3DXMLTreeNode deleteSonReferences(int index)
    {
        A3DXMLTreeNode oldSon = null;

        // Does nothing and returns null for a negative index or when no child has been built yet.
        if (index > -1 && !isMapOfCreatedTreeNodeEmpty())
        {
            oldSon = getElementMapOfCreatedTreeNode(index);

            if (oldSon != null)
            {
                // A son that built its own children is emptied first, so its descendants are
                // unregistered before it is.
                if (!oldSon.hasNoRealChild())
                {
                    oldSon.removeAllChildren();
                }

                Node currentSon = oldSon.getXMLNode();

                // Undoes the container registration made by createReversedXmlMapping, scoped to
                // this model's panel UUID, and then lets the model clean its own reference to the
                // son.
                A3DXMLTreeNodeContainer ctnNodes = (A3DXMLTreeNodeContainer) currentSon.getUserData(SET_TREENODE);

                if (ctnNodes != null)
                {
                    ctnNodes.removeNode(getTreeDataModel().getTreePanelUUID(), oldSon);
                }

                getTreeDataModel().cleanNodeReference(this, oldSon);

                // The renderer cache is keyed by panel UUID, then by tree node; removing the son's
                // entry means the cache no longer maps the removed son.
                Map<UUID, Map<A3DXMLTreeNode, A3DXMLTreeGenericContainer>> cCache = A3DXMLTreeGenericContainerCache.getInstance().getNodesItemsMap();
                Map<A3DXMLTreeNode, A3DXMLTreeGenericContainer> mapCreated = cCache.get(getTreeDataModel().getTreePanelUUID());

                if (mapCreated != null)
                {
                    mapCreated.remove(oldSon);
                }
            }

            // The index entry is removed even when no son was stored at that position.
            removeElementMapOfCreatedTreeNode(index);

            // Once the last built child is gone the element is marked collapsed, the reverse of
            // createAndInsertSon marking it expanded.
            if (isMapOfCreatedTreeNodeEmpty())
            {
                getElement().setAttribute(EXPANDED_NODE, IS_COLLAPSED_NODE);
            }
        }

        return oldSon;
    }

    /***************************************************************************************************************************/
    private A3DXMLTreeNode createAndInsertSon(int index, Element xmlSon)
    {
        // From here on isExpandable falls through to !isLeaf, and removing this node through its
        // parent recurses into its children.
        noRealChild = false;
        // The child inherits this node's model and attribute name; its constructor already creates
        // or joins the element's container.
        A3DXMLTreeNode cSon = new A3DXMLTreeNode(getTreeDataModel(), xmlSon, getAttributeName());
        // Building a child marks this element expanded, which isLeaf requires before any node can
        // be a leaf.
        getElement().setAttribute(EXPANDED_NODE, IS_EXPANDED_NODE);
        getMapOfCreatedTreeNode().put(index, cSon);

        String nodeName = xmlSon.getNodeName();
        // Built children are also grouped by XML tag name in the model-wide map, e.g. every built
        // <item> child of any node lands in the set under "item".
        Set<A3DXMLTreeNode> createdSons = getMapOfNodeType().get(nodeName);

        if (createdSons == null)
        {
            createdSons = new HashSet<A3DXMLTreeNode>();
            getMapOfNodeType().put(nodeName, createdSons);
        }

        createdSons.add(cSon);

        // The child's constructor has already put a container on xmlSon, so this call takes the
        // addNode path, which removes the entry for the same element and adds cSon again.
        createReversedXmlMapping(cSon, xmlSon);
        // DefaultMutableTreeNode.insert places cSon at index in the Swing children list and throws
        // if index exceeds that list's size, so lower positions must already be in the list.
        insert(cSon, index);

        return cSon;
    }

    /***************************************************************************************************************************/
    private void createReversedXmlMapping(A3DXMLTreeNode cSon, Element xmlSon)
    {
        // With no model there is no panel UUID to key by, so nothing is registered.
        if (getTreeDataModel() == null)
        {
            return;
        }

        // cSon.getUserData(String) reads from cSon's own element, which is the xmlSon passed in at
        // each call site here.
        A3DXMLTreeNodeContainer ctnNodes = (A3DXMLTreeNodeContainer) cSon.getUserData(SET_TREENODE);

        if (ctnNodes == null)
        {
            ctnNodes = new A3DXMLTreeNodeContainer(getTreeDataModel().getTreePanelUUID(), cSon);
            // The container lives on the Element itself, so code holding only the DOM node can
            // reach its tree nodes through getCreatedTreeNodesContainer.
            xmlSon.setUserData(SET_TREENODE, ctnNodes, null);
        }
        else
        {
            ctnNodes.addNode(getTreeDataModel().getTreePanelUUID(), cSon);
        }
    }

    /***************************************************************************************************************************/
    public int index(A3DXMLTreeNode cChild)
    {
        // Linear scan of the created map; equals is identity here, since neither this class nor
        // DefaultMutableTreeNode overrides it. It returns -1 for a child this node never built.
        int index = -1;

        for (Map.Entry<Integer, A3DXMLTreeNode> cCreatedEntry : getMapOfCreatedTreeNode().entrySet())
        {
            if (cCreatedEntry.getValue().equals(cChild))
            {
                index = cCreatedEntry.getKey();
                break;
            }
        }

        return index;
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public Enumeration children()
    {
        // A snapshot of built children only, in the map's iteration order, which a HashMap does
        // not tie to the index; positions not yet built are absent.
        Vector<A3DXMLTreeNode> chldren = new Vector<A3DXMLTreeNode>();

        if (mapOfCreatedTreeNode != null)
        {
            chldren.addAll(getMapOfCreatedTreeNode().values());
        }

        return chldren.elements();
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public TreeNode getChildAt(int index)
    {
        // Child lookup belongs to the model, so this needs a non-null model that is an
        // A3DXMLTreeModel.
        return (TreeNode) ((A3DXMLTreeModel) getTreeDataModel()).getChild(this, index);
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public void setUserObject(Object userObject)
    {
        // null, Element or Node replace the wrapped node; any other value is written as the
        // attribute named by getAttributeName, e.g. "Foo" with attribute name "label" sets
        // label="Foo".
        if (userObject == null || userObject instanceof Element || userObject instanceof Node)
        {
            super.setUserObject(userObject);
        }
        else
        {
            getElement().setAttribute(getAttributeName(), userObject.toString());
        }
    }

    /***************************************************************************************************************************/
    public TreeNode getLegitChildAt(int index)
    {
        // Returns the cached child, or builds one from the DOM child at the same position; an
        // index past the DOM child list yields null because NodeList.item returns null there.
        // Positions count every DOM child node, so the one at index must be an Element for the
        // cast.
        A3DXMLTreeNode cSon = getElementMapOfCreatedTreeNode(index);

        if (cSon == null)
        {
            NodeList children = getElement().getChildNodes();

            if (children != null)
            {
                Node cXmlSon = children.item(index);

                if (cXmlSon != null)
                {
                    cSon = createAndInsertSon(index, (Element) cXmlSon);
                }
            }
        }

        return cSon;
    }

    /***************************************************************************************************************************/
    public TreeNode getVirtualChildAt(int index, Element forcedElement)
    {
        // Like getLegitChildAt, but the child wraps forcedElement, which need not be a DOM child
        // of this element; with no cached child and a null forcedElement it returns null.
        A3DXMLTreeNode cSon = getElementMapOfCreatedTreeNode(index);

        if (cSon == null && forcedElement != null)
        {
            cSon = createAndInsertSon(index, forcedElement);
        }

        return cSon;
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public int getIndex(TreeNode aChild)
    {
        // Only children built by this node have an index; any other node gives -1.
        return index((A3DXMLTreeNode) aChild);
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public int getChildCount()
    {
        // The count comes from the model, not from the DOM or the built map, so it can exceed the
        // number of built children.
        return ((A3DXMLTreeModel) getTreeDataModel()).getChildCount(this);
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLeaf()
    {
        // A node not marked expanded is never a leaf, so it keeps an expand handle before its
        // children are counted; with expanded="1" and a model count of 0 it is a leaf.
        return isExpanded() && getChildCount() == 0;
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public int checkChildrenCreation()
    {
        // Requests every position from 0 to the model's count minus one through getChildAt, in
        // ascending order, and returns the count, e.g. 3 means children 0, 1 and 2 were requested.
        int res = getChildCount();

        for (int i = 0; i < res; i++)
        {
            getChildAt(i);
        }

        return res;
    }

    /***************************************************************************************************************************/
    public boolean hasNoRealChild()
    {
        return noRealChild;
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public void remove(int childIndex)
    {
        // super drops the child from the Swing list first; deleteSonReferences then removes the
        // index-map entry and the registrations for the same position.
        super.remove(childIndex);
        deleteSonReferences(childIndex);
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public void remove(MutableTreeNode aChild)
    {
        // deleteSonReferences(A3DXMLTreeNode) looks the position up in the created map, so a child
        // never built by this node gives -1 and nothing more is unregistered.
        super.remove(aChild);
        A3DXMLTreeNode cChild = (A3DXMLTreeNode) aChild;
        deleteSonReferences(cChild);
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public void removeFromParent()
    {
        // The parent must be read before detaching, which resets it to null.
        A3DXMLTreeNode parent = (A3DXMLTreeNode) getParent();
        super.removeFromParent();

        if (parent != null)
        {
            // The parent, not this node, owns the index map, so the parent does the unregistering.
            parent.deleteSonReferences(this);
        }
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public void removeAllChildren()
    {
        // When some but not all children are built, the rest are built first, so the created map
        // covers every position up to the model's count before the Swing list is emptied.
        if (!isMapOfCreatedTreeNodeEmpty() && getMapOfCreatedTreeNode().size() != getChildCount())
        {
            checkChildrenCreation();
        }

        // With nothing built, the Swing removal is skipped.
        if (!isMapOfCreatedTreeNodeEmpty())
        {
            super.removeAllChildren();
        }

        // The model's count is read after removal, and built entries at or past it are pruned,
        // e.g. count 2 with keys {0, 1, 4} drops key 4 and keeps 0 and 1.
        int maxCount = getChildCount();

        if (mapOfCreatedTreeNode != null)
        {
            Collection<Integer> tmpKeys = new HashSet<Integer>(getMapOfCreatedTreeNode().keySet());

            for (Integer cInt : tmpKeys)
            {
                if (cInt >= maxCount)
                {
                    removeElementMapOfCreatedTreeNode(cInt);
                }
            }
        }

        // children is the inherited Swing list; clearing it directly leaves it empty whatever
        // super removed.
        if (children != null)
        {
            children.clear();
        }
    }

    /***************************************************************************************************************************/
    public void clear()
    {
        // Tears down the built subtree depth first, then cuts the links to parent and model;
        // afterwards getElement returns null, so toString gives DUMMY_NODE.
        if (children != null)
        {
            children.clear();
        }

        if (mapOfCreatedTreeNode != null)
        {
            for (A3DXMLTreeNode treeNode : mapOfCreatedTreeNode.values())
            {
                treeNode.clear();
            }

            mapOfCreatedTreeNode.clear();
            mapOfCreatedTreeNode = null;
        }

        parent = null;
        treeDataModel = null;

        Element elt = getElement();

        if (elt != null)
        {
            // The item data and the DOM "id" user data are released while the element is still
            // wrapped; setUserObject(null) must come last because getUserData reads through
            // getElement.
            if (getUserData() != null)
            {
                getUserData().clear();
            }

            elt.setUserData("id", null, null);
            setUserObject(null);
        }
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public int getCheckedValue()
    {
        // An empty or missing attribute gives 0, and a non-numeric value makes Integer.valueOf
        // throw NumberFormatException; unlike isChecked it returns any stored number, e.g.
        // checked="2" gives 2.
        String selectedAttributValue = getElement().getAttribute(CHECKED_NODE);
        boolean testStg = A3DStringUtils.stringNotNullOrEmpty(selectedAttributValue);
        return testStg ? Integer.valueOf(selectedAttributValue) : 0;
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isChecked()
    {
        // Only the exact string "1" counts as checked; empty, "0" or "2" all give false.
        String selectedAttributValue = getElement().getAttribute(CHECKED_NODE);
        boolean testStg = A3DStringUtils.stringNotNullOrEmpty(selectedAttributValue);
        return testStg ? selectedAttributValue.equals(IS_CHECKED_NODE) : testStg;
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isExpanded()
    {
        // DOM getAttribute returns an empty string for a missing attribute, so an element with no
        // expanded attribute reads as collapsed.
        return getElement().getAttribute(EXPANDED_NODE).equals(IS_EXPANDED_NODE);
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isExpandable()
    {
        Element elt = getElement();
        // This needs a non-null model; a null set from it lifts the restriction below.
        Collection<Element> ensuredLoadedNodes = getTreeDataModel().getReadyElementsForExpansion();

        // S'il est défini, le noeud doit être autorisé à afficher ses enfants.
        if (ensuredLoadedNodes != null && !ensuredLoadedNodes.contains(elt))
        {
            return false;
        }

        if (ensuredLoadedNodes != null && (ensuredLoadedNodes == null || !ensuredLoadedNodes.contains(elt)))
        {
            return false;
        }

        // A node that has not built any child is always reported expandable; after that,
        // expandable means not a leaf.
        if (hasNoRealChild())
        {
            return true;
        }

        return !isLeaf();
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public void setChecked(boolean newValue)
    {
        // Writes "1" or "0"; setCheckedValue can store other numbers, which only getCheckedValue
        // reports.
        getElement().setAttribute(CHECKED_NODE, newValue ? IS_CHECKED_NODE : IS_UNCHECKED_NODE);
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public void setCheckedValue(int newValue)
    {
        getElement().setAttribute(CHECKED_NODE, String.valueOf(newValue));
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public void setExpandedValue(int newValue)
    {
        // Pass 1 or 0 to match IS_EXPANDED_NODE and IS_COLLAPSED_NODE; isExpanded treats anything
        // but "1" as collapsed.
        getElement().setAttribute(EXPANDED_NODE, String.valueOf(newValue));
    }

    /***************************************************************************************************************************/
    public void setTreeDataModel(IA3DXMLTreeModel treeDataModel)
    {
        this.treeDataModel = treeDataModel;
    }

    /***************************************************************************************************************************/
    public IA3DXMLTreeModel getTreeDataModel()
    {
        return treeDataModel;
    }

    /***************************************************************************************************************************/
    public Map<String, Set<A3DXMLTreeNode>> getMapOfNodeType()
    {
        // The type map belongs to the model and is shared by every node using it; this needs a
        // non-null model.
        return getTreeDataModel().getMapOfNodeType();
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public int getXMLChildrenNodesCount()
    {
        // Counts every DOM child node, including text and comment nodes, so it can differ from the
        // model's getChildCount.
        NodeList children = getElement().getChildNodes();
        int res = children != null ? children.getLength() : 0;
        return res;
    }

    /***************************************************************************************************************************/
    @Override
    public Node getXMLNode()
    {
        // Unlike getElement, a null user object is also logged as an error here.
        Object usrObj = getUserObject();

        if (usrObj instanceof Element)
        {
            return (Element) usrObj;
        }

        logger.error("Le userObject du noeud n'est pas un Element : " + usrObj);
        return null;
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public Element getElement()
    {
        Object usrObj = getUserObject();

        // A null user object, as after clear or with the model-only constructor, returns null
        // without logging; a non-Element Node is logged and also gives null.
        if (usrObj == null)
        {
            return null;
        }

        if (usrObj instanceof Element)
        {
            return (Element) usrObj;
        }

        logger.error("Le userObject du noeud n'est pas un Element : " + usrObj);
        return null;
    }

    /***************************************************************************************************************************/
    protected Map<Integer, A3DXMLTreeNode> getMapOfCreatedTreeNode()
    {
        if (mapOfCreatedTreeNode == null)
        {
            // Allocated on first use as a synchronized HashMap.
            mapOfCreatedTreeNode = Collections.synchronizedMap(new HashMap<Integer, A3DXMLTreeNode>());
        }

        return mapOfCreatedTreeNode;
    }

    /***************************************************************************************************************************/
    public boolean isMapOfCreatedTreeNodeEmpty()
    {
        // Treats an unallocated map as empty without allocating it.
        return mapOfCreatedTreeNode == null ? true : mapOfCreatedTreeNode.isEmpty();
    }

    /***************************************************************************************************************************/
    public A3DXMLTreeNode getElementMapOfCreatedTreeNode(Integer eltInt)
    {
        // Reads without allocating; a null map means no entry.
        if (mapOfCreatedTreeNode == null)
        {
            return null;
        }

        return mapOfCreatedTreeNode.get(eltInt);
    }

    /***************************************************************************************************************************/
    public void removeElementMapOfCreatedTreeNode(Integer eltInt)
    {
        // Removes without allocating; with a null map there is nothing to remove.
        if (mapOfCreatedTreeNode == null)
        {
            return;
        }

        mapOfCreatedTreeNode.remove(eltInt);
    }

    /***************************************************************************************************************************/
    public ObjGenericItemObsCont getUserData()
    {
        try
        {
            // The item data object is stored as DOM user data under "id"; any failure, including
            // no wrapped element or a value of another type, gives null.
            return (ObjGenericItemObsCont) getElement().getUserData("id");
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /***************************************************************************************************************************/
    public Object getUserData(String key)
    {
        try
        {
            // Same null-on-failure rule, for any key.
            return getElement().getUserData(key);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /***************************************************************************************************************************/
    public void setXMLNode(Node xmlNode)
    {
        // Goes through setUserObject, so a Node replaces the wrapped node and null unwraps it.
        setUserObject(xmlNode);
    }

    /***************************************************************************************************************************/
    public String getText()
    {
        // Returns the content of the first direct text child, skipping element siblings, e.g.
        // <a><b/>hi</a> gives "hi"; with no text child, or no children at all, it returns an empty
        // string.
        NodeList list = getElement().getChildNodes();
        Node currentNode = list.item(0);

        while (currentNode != null)
        {
            if (currentNode.getNodeType() == Node.TEXT_NODE)
            {
                return ((Text) currentNode).getTextContent();
            }

            currentNode = currentNode.getNextSibling();
        }

        return "";
    }

    /***************************************************************************************************************************/
    public String getToolTipText()
    {
        // A missing attribute gives an empty string, per DOM getAttribute.
        return getElement().getAttribute("tooltip");
    }

    /***************************************************************************************************************************/
    public String getAttributeName()
    {
        return attributeName;
    }

    /***************************************************************************************************************************/
    public void setAttributeName(String attributeName)
    {
        this.attributeName = attributeName;
    }

    /***************************************************************************************************************************/
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
    {
        // The node itself is the payload for every flavor, and isDataFlavorSupported accepts any
        // flavor.
        return this;
    }

    /***************************************************************************************************************************/
    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        DataFlavor[] flavors = new DataFlavor[1];
        // The one advertised flavor is built from the runtime class, so a subclass advertises its
        // own class.
        flavors[0] = new DataFlavor(getClass(), getClass().getName());
        return flavors;
    }

    /***************************************************************************************************************************/
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return true;
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(A3DXMLTreeNode o)
    {
        // Ordering is by display text from toString, so element-less nodes sort as DUMMY_NODE.
        return toString().compareTo(o.toString());
    }

    /***************************************************************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        Element cElemt = getElement();

        if (cElemt == null)
        {
            return DUMMY_NODE;
        }

        // A3DXMLUtils chooses the display text from the element and the attribute name this node
        // carries.
        return A3DXMLUtils.findNodeValueToDisplay(cElemt, getAttributeName());
    }

    /***************************************************************************************************************************/
}
