/*
 * Presents an XML DOM document as a Swing tree whose nodes are A3DXMLTreeNode objects, each bound
 * to an Element. The model registers itself as its own listener, so every structure or change
 * event it fires comes back and resets the affected expanded node. When filtering is switched on,
 * child queries are answered from filtered, name-sorted element lists, which are cached per
 * expanded parent node. A per-element-name registry of created nodes and this cache are the shared
 * state that deletion and document replacement keep in step. Filter changes only reload the tree
 * once setFiltersApplied(true) has been called.
 */
package net.torlatix.component.a3dxmltree.model;

import com.jidesoft.filter.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;

import net.torlatix.component.a3dxmltree.interfaces.IA3DFilter;
import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeModel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNodeContainer;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * It's the model of the A3DXMLTree. This class handle the source document for
 * the Tree structure It's a special {@link DefaultTreeModel} which handle it's
 * tree with the {@link A3DXMLTreeNode} class that's bind directly to an
 * {@link Element}. It's used by {@link A3DXMLTreeTableModel}
 */
public class A3DXMLTreeModel extends DefaultTreeModel implements TreeModelListener, IA3DXMLTreeModel {

  /**
   * Serial ID.
   */
  private static final long serialVersionUID = 3404039237039648582L;

  /**
   * Source document.
   */
  private Document document;

  /**
   * This field is the reference of the {@link UUID} of the panel which owns the
   * model.
   */
  private UUID panelUuid;

  /**
   * The string of the label to display in every node
   */
  private String attToDisplay;

  /**
   * Store all created {@link A3DXMLTreeNode} by Type(NodeName).<br>
   * <hr/>
   * <ul>
   * <li><b>KEY :</b> Element Name</li>
   * <li><b>VALUE :</b> a <code>Set</code> of tree nodes</li>
   * </ul>
   */
  private Map<String, Set<A3DXMLTreeNode>> createdTypeNode;

  /**
   * Store all filtered children of element in the XML document.<br>
   * <hr/>
   * <ul>
   * <li><b>KEY :</b> A3DXMLTreeNode</li>
   * <li><b>VALUE :</b> a <code>List</code> of filtered XML children</li>
   * </ul>
   */
  private Map<A3DXMLTreeNode, List<Element>> filteredXmlDataChildren;

  /**
   * Collections of current filters to use in the tree represented by the model.
   */
  private Collection<Filter<Element>> lstFilters;

  /**
   * Temporary collection of loaded element waiting for expansion actions
   */
  private Collection<Element> lstLoaded;

  /**
   * This value is use to know if filtering is used in the displayed document
   */
  private boolean filterApplied;

  /**
   * This value is use to know if filtering should be done to parents of leaves
   * in created nodes
   */
  private boolean transversalFilter;

  /**
   * The root node is built from the document's first child, and the model starts with both
   * filtering and transversal filtering off.
   */
  public A3DXMLTreeModel(final UUID panelUuid, final Document document, final String attToDisplay) {
    super(new A3DXMLTreeNode(document.getFirstChild(), attToDisplay));
    getA3DRootTreeNode().setTreeDataModel(this);
    // Self-registration routes the model's own events, including the root event fired by reload(),
    // into manageUpdateNodeSubTree.
    this.addTreeModelListener(this);
    this.panelUuid = panelUuid;
    this.document = document;
    this.setFiltersApplied(false);
    this.setTransversalFilter(false);
    this.setAttToDisplay(attToDisplay);
  }

  /**
   * Set to null all local references
   */
  public void clear() {
    this.document = null;
    this.panelUuid = null;
    this.attToDisplay = null;
    if (this.createdTypeNode != null) {
      Set<Map.Entry<String, Set<A3DXMLTreeNode>>> ccSet = this.createdTypeNode.entrySet();
      for (Map.Entry<String, Set<A3DXMLTreeNode>> cc : ccSet) {
        cc.getValue().clear();
      }
      this.createdTypeNode.clear();
    }
    this.createdTypeNode = null;
    // Beyond clearing the cache, each cached element's "setTreeNode" user data (an
    // A3DXMLTreeNodeContainer) is cleared and detached, so elements stop pointing at tree nodes;
    // finalize does not do this step.
    if (this.filteredXmlDataChildren != null) {
      A3DXMLTreeNodeContainer treeNodeCont;
      Collection<List<Element>> eltLists = this.filteredXmlDataChildren.values();
      for (List<Element> eltList : eltLists) {
        if (eltList != null) {
          for (Element elt : eltList) {
            treeNodeCont = (A3DXMLTreeNodeContainer) elt.getUserData("setTreeNode");
            if (treeNodeCont != null) {
              treeNodeCont.clear(null);
            }
            elt.setUserData("setTreeNode", null, null);
          }
          eltList.clear();
        }
      }
      this.filteredXmlDataChildren.clear();
    }
    this.filteredXmlDataChildren = null;
    if (this.lstFilters != null) {
      this.lstFilters.clear();
    }
    this.lstFilters = null;
    this.lstLoaded = null;
  }

  @Override
  protected void finalize() throws Throwable {
    this.document = null;
    this.panelUuid = null;
    this.attToDisplay = null;
    if (this.createdTypeNode != null) {
      Set<Map.Entry<String, Set<A3DXMLTreeNode>>> ccSet = this.createdTypeNode.entrySet();
      for (Map.Entry<String, Set<A3DXMLTreeNode>> cc : ccSet) {
        cc.getValue().clear();
      }
      this.createdTypeNode.clear();
    }
    this.createdTypeNode = null;
    if (this.filteredXmlDataChildren != null) {
      this.filteredXmlDataChildren.clear();
    }
    this.filteredXmlDataChildren = null;
    if (this.lstFilters != null) {
      this.lstFilters.clear();
    }
    this.lstFilters = null;
    this.lstLoaded = null;
    super.finalize();
  }

  @Override
  public A3DXMLTreeNode getA3DRootTreeNode() {
    return (A3DXMLTreeNode) getRoot();
  }

  @Override
  public void treeNodesChanged(final TreeModelEvent e) {
    // With no children in the event, the change applies to the path's last component, so that node
    // alone is reset.
    if (e.getChildren() == null) {
      // The changed node is the last component of the path (the root)
      this.manageUpdateNodeSubTree((A3DXMLTreeNode) e.getTreePath().getLastPathComponent());
      return;
    }
    for (Object cSon : e.getChildren()) {
      this.manageUpdateNodeSubTree((A3DXMLTreeNode) cSon);
    }
  }

  @Override
  public void treeNodesInserted(final TreeModelEvent e) {
    // Nothing to do
  }

  /**
   * Removed nodes are dropped from the per-element-name registry, looked up by their element's
   * node name; children that are not A3DXMLTreeNode are ignored.
   */
  @Override
  public void treeNodesRemoved(final TreeModelEvent e) {
    Object[] delSons = e.getChildren();
    for (Object oSon : delSons) {
      if (oSon instanceof A3DXMLTreeNode) {
        A3DXMLTreeNode oTreeNode = (A3DXMLTreeNode) oSon;
        Set<A3DXMLTreeNode> createdSons = getMapOfNodeType().get(oTreeNode.getElement().getNodeName());
        if (createdSons != null) {
          createdSons.remove(oTreeNode);
        }
      }
    }
  }

  @Override
  public void treeStructureChanged(final TreeModelEvent e) {
    A3DXMLTreeNode node = (A3DXMLTreeNode) e.getTreePath().getLastPathComponent();
    this.manageUpdateNodeSubTree(node);
  }

  /**
   * Only an expanded node that still has created children loses them and is marked "0"; an
   * expanded node without created children is already reset inside the check, and a collapsed node
   * is left alone.
   */
  protected void manageUpdateNodeSubTree(final A3DXMLTreeNode node) {
    if (this.checkNodeExpansionStateValidity(node)) {
      // Drop the existing children and mark the node as collapsed
      node.removeAllChildren();
      node.getElement().setAttribute("expanded", "0");
    }
  }

  /**
   * In filtered mode the index points into the cached filtered element list, and the parent builds
   * or reuses a virtual child for that element; the index must stay below getChildCount for the
   * same mode.
   */
  @Override
  public Object getChild(final Object parent, final int index) {
    A3DXMLTreeNode tParent = (A3DXMLTreeNode) parent;
    A3DXMLTreeNode nSon = null;
    if (this.isFiltersApplied()) {
      List<Element> fltSons = this.computeFilteredParentChildren(tParent);
      Element fltSon = (fltSons != null ? fltSons.get(index) : null);
      nSon = (A3DXMLTreeNode) tParent.getVirtualChildAt(index, fltSon);
    } else {
      nSon = (A3DXMLTreeNode) tParent.getLegitChildAt(index);
    }
    return nSon;
  }

  @Override
  public int getChildCount(final Object parent) {
    A3DXMLTreeNode tParent = (A3DXMLTreeNode) parent;
    if (this.isFiltersApplied()) {
      List<Element> lstSons = this.computeFilteredParentChildren(tParent);
      return (lstSons != null ? lstSons.size() : 0);
    } else {
      // The unfiltered count comes from the XML children of the element, not from the tree nodes
      // created so far.
      return tParent.getXMLChildrenNodesCount();
    }
  }

  @Override
  public int getIndexOfChild(final Object parent, final Object child) {
    A3DXMLTreeNode noeud = (A3DXMLTreeNode) parent;
    // The filtered position is found by searching the child's element in the filtered list; -1
    // when there is no list or the element was filtered out.
    if (this.isFiltersApplied()) {
      List<Element> lstSons = this.computeFilteredParentChildren(noeud);
      Element sonElement = ((A3DXMLTreeNode) child).getElement();
      return (lstSons != null ? lstSons.indexOf(sonElement) : -1);
    } else {
      return noeud.index((A3DXMLTreeNode) child);
    }
  }

  /**
   * A collapsed node is never reported as a leaf, so it keeps an expand handle even with no
   * children; only an expanded node with zero (filtered or own) children is a leaf.
   */
  @Override
  public boolean isLeaf(final Object node) {
    A3DXMLTreeNode tParent = (A3DXMLTreeNode) node;
    if (this.isFiltersApplied()) {
      if (tParent.isExpanded()) {
        List<Element> lstSons = this.computeFilteredParentChildren(tParent);
        int lstSonsSize = (lstSons != null ? lstSons.size() : 0);
        return lstSonsSize == 0;
      } else {
        return false;
      }
    } else {
      return tParent.isExpanded() ? tParent.getChildCount() == 0 : false;
    }
  }

  @Override
  public Document getDocument() {
    return this.document;
  }

  public String getAttToDisplay() {
    return this.attToDisplay;
  }

  public void setAttToDisplay(final String attToDisplay) {
    this.attToDisplay = attToDisplay;
  }

  @Override
  public void setReadyElementsForExpansion(final Collection<Element> lstLoaded) {
    this.lstLoaded = lstLoaded;

  }

  @Override
  public Collection<Element> getReadyElementsForExpansion() {
    return this.lstLoaded;
  }

  /**
   * Three outcomes: expanded with no created tree nodes gives "expanded"="0", drops its cached
   * filtered list if that list is empty, and returns false; expanded with created nodes returns
   * true; not expanded returns false.
   */
  protected boolean checkNodeExpansionStateValidity(final A3DXMLTreeNode cNode) {
    if (cNode.isExpanded() && cNode.isMapOfCreatedTreeNodeEmpty()) {
      cNode.getElement().setAttribute("expanded", "0");
      this.cleanNodeReference(cNode, null);
      return false;
    } else if (cNode.isExpanded() && !cNode.isMapOfCreatedTreeNodeEmpty()) {
      return true;
    }
    return false;
  }

  /**
   * The current root is reset first, while it still belongs to the old document.
   */
  @Override
  public void setXmlDocument(final Document nDocument) {
    // Checking root validity for root
    if (this.checkNodeExpansionStateValidity(this.getA3DRootTreeNode())) {
      // Drop the existing children and mark the root as collapsed
      this.getA3DRootTreeNode().removeAllChildren();
      this.getA3DRootTreeNode().getElement().setAttribute("expanded", "0");
    }
    // Reference comparison: passing the same Document instance keeps the root but still empties
    // the registry and the filter cache below.
    boolean genNeeded = this.document != nDocument;
    this.document = nDocument;
    this.getMapOfNodeType().clear();
    this.getFilteredXmlDataChildren().clear();
    if (genNeeded) {
      this.setRoot(new A3DXMLTreeNode(this, this.document.getFirstChild(), this.getAttToDisplay()));
    }
  }

  @Override
  public Map<String, Set<A3DXMLTreeNode>> getMapOfNodeType() {
    if (this.createdTypeNode == null) {
      // Created lazily and synchronized; after clear() sets it to null, the next call makes a new
      // empty map.
      this.createdTypeNode = Collections.synchronizedMap(new HashMap<String, Set<A3DXMLTreeNode>>());
    }
    return this.createdTypeNode;
  }

  public Map<A3DXMLTreeNode, List<Element>> getFilteredXmlDataChildren() {
    if (this.filteredXmlDataChildren == null) {
      this.filteredXmlDataChildren = Collections.synchronizedMap(new HashMap<A3DXMLTreeNode, List<Element>>());
    }
    return this.filteredXmlDataChildren;
  }

  /**
   * Returns one entry per kind of enabled filter that blocks the element, keyed by that filter's
   * transversal flag, with value always true; once a non-transversal (FALSE) entry exists nothing
   * more is added. Example: transversal A blocks, then non-transversal B blocks gives {TRUE,
   * FALSE}; only A blocks gives {TRUE}; no blocking filter gives an empty map. Every filter is
   * cast to IA3DFilter.
   */
  protected Map<Boolean, Boolean> isBlockedByFilter(final Element cSonXml) {
    Map<Boolean, Boolean> res = new HashMap<Boolean, Boolean>();
    Iterator<Filter<Element>> itFilterAvaible = this.getFilters().iterator();
    Filter<Element> cFilter = null;
    while (itFilterAvaible.hasNext()) {
      cFilter = itFilterAvaible.next();
      if (cFilter.isEnabled()) {
        boolean resFlt = cFilter.isValueFiltered(cSonXml);
        if (resFlt && !res.containsKey(Boolean.FALSE)) {
          res.put(((IA3DFilter) cFilter).isTransversalFilter(), resFlt);
        }
      }
    }
    return res;
  }

  /**
   * Children of the element that pass the filters; children of elements blocked
   * only by transversal filters are taken in their place.
   */
  protected List<Element> getFilteredChildren(final Element parentElement) {
    List<Element> res = Collections.synchronizedList(new ArrayList<Element>());
    if (parentElement != null) {
      NodeList parentNodelist = parentElement.getChildNodes();
      if (parentNodelist != null) {
        Element cSon = null;
        Map<Boolean, Boolean> fltRes = null;
        // Each child node is cast to Element, so the parent is expected to hold only element
        // children.
        for (int i = 0; i < parentNodelist.getLength(); i++) {
          cSon = (Element) parentNodelist.item(i);
          fltRes = this.isBlockedByFilter(cSon);
          // Blocked only by transversal filters, the child is replaced by its own filtered
          // children, pulled up one level; blocked by any non-transversal filter, it is dropped
          // with its subtree.
          if (A3DUtils.mapNotNullOrEmpty(fltRes)) {
            if (!fltRes.containsKey(Boolean.FALSE)) {
              res.addAll(this.getFilteredChildren(cSon));
            }
          } else {
            res.add(cSon);
          }
        }
      }
    }
    return res;
  }

  /**
   * A cache hit is returned as is; on a miss the list is built, sorted by the "name" attribute,
   * and cached only when the parent is expanded, so collapsed parents recompute on every call.
   */
  protected List<Element> computeFilteredParentChildren(final A3DXMLTreeNode parentNode) {
    List<Element> res = this.getFilteredXmlDataChildren().get(parentNode);
    if (res == null) {
      res = this.getFilteredChildren(parentNode.getElement());
      // Specializing sort
      String orderType = parentNode.getElement().getAttribute("sortOrder");
      // getAttribute gives "" when "sortOrder" is absent, so absent, empty or "1" pass true to the
      // comparator and any other value passes false.
      boolean nativeOrder = A3DStringUtils.stringNotNullOrEmpty(orderType) ? orderType.equals("1") : true;
      Collections.sort(res, new A3DAttributeNodeComparator("name", nativeOrder));
      if (parentNode.isExpanded()) {
        this.getFilteredXmlDataChildren().put(parentNode, res);
      }
    }
    return res;
  }

  /**
   * Either argument may be null. The deleted node leaves the registry and its own cache entry; its
   * element leaves the parent's cached list, and the parent's entry is removed once that list is
   * empty.
   */
  @Override
  public void cleanNodeReference(final A3DXMLTreeNode parentNode, final A3DXMLTreeNode delNode) {
    // Cleaning the references and retrieving on a deleted expended node
    if (delNode != null) {
      Set<A3DXMLTreeNode> possibleRef = this.getMapOfNodeType().get(delNode.getElement().getNodeName());
      if (possibleRef != null) {
        possibleRef.remove(delNode);
      }
      this.getFilteredXmlDataChildren().remove(delNode);
    }
    if (parentNode != null) {
      List<Element> cEntry = this.getFilteredXmlDataChildren().get(parentNode);
      if (cEntry != null) {
        if (delNode != null) {
          cEntry.remove(delNode.getElement());
        }
        if (cEntry.isEmpty()) {
          this.getFilteredXmlDataChildren().remove(parentNode);
        }
      }
    }
  }

  @Override
  public UUID getTreePanelUUID() {
    return this.panelUuid;
  }

  @Override
  public Collection<Filter<Element>> getFilters() {
    if (this.lstFilters == null) {
      // A synchronized HashSet, so adding an equal filter twice keeps one copy.
      this.lstFilters = Collections.synchronizedSet(new HashSet<Filter<Element>>());
    }
    return this.lstFilters;
  }

  /**
   * Each filter mutation below calls refresh, which only reloads while filtering is applied.
   */
  @Override
  public void addFilter(final Filter<Element> addXmlFilter) {
    this.getFilters().add(addXmlFilter);
    this.refresh();
  }

  @Override
  public void addFilters(final Collection<Filter<Element>> filters) {
    this.getFilters().addAll(filters);
    this.refresh();
  }

  @Override
  public void clearFilters() {
    this.getFilters().clear();
    this.refresh();
  }

  @Override
  public void removeFilter(final Filter<Element> currentFilter) {
    this.getFilters().remove(currentFilter);
    this.refresh();
  }

  @Override
  public void removeFilters(final Collection<Filter<Element>> currentFilters) {
    this.getFilters().removeAll(currentFilters);
    this.refresh();
  }

  @Override
  public boolean isFiltersApplied() {
    return this.filterApplied;
  }

  @Override
  public void setFiltersApplied(final boolean apply) {
    this.filterApplied = apply;
  }

  @Override
  public void setTransversalFilter(final boolean transversal) {
    this.transversalFilter = transversal;
  }

  @Override
  public boolean isTransversalFilter() {
    return this.transversalFilter;
  }

  @Override
  public void refresh() {
    // DefaultTreeModel.reload() fires a structure change on the root, which this model receives as
    // its own listener and uses to reset the root's created children.
    if (this.isFiltersApplied()) {
      this.reload();
    }
  }
}
