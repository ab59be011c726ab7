/*
 * Shows view types and their quick search paths as a tree built on an XML document, optionally
 * with checkboxes. The map-taking constructors call initData, which either sets up a checkbox
 * renderer fed with the filtering ids or turns editing off and uses the plain renderer, then
 * rebuilds the document and expands every node. In checkbox mode the editor adapter sends each
 * checkbox change to manageCheckBoxStateChanged, which updates the shared selection set and
 * notifies observers. setCheckedNodes resets that selection from a list of ids without notifying
 * anyone.
 */
package net.torlatix.shared.graphics.quicksearch.tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.Icon;

import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchPathNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.A3DGenericTreePanel;
import net.torlatix.shared.graphics.quicksearch.tree.interfaces.IViewTypeQuickSearchTreeObserver;

import org.w3c.dom.Element;

public class ViewTypeQuickSearchTreePanel extends A3DGenericTreePanel {
  private static final long        serialVersionUID     = 4838313528617902979L;

  /**
   * Each view type key becomes a node, and its paths are built beneath it. The map is replaced on
   * every initData call; when it is null or empty the document is only cleared.
   */
  private Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap;

  /**
   * Fixed at construction; it picks buildHierarchicalRootNode or
   * buildHierarchicalRootNodeWithoutOT for every path.
   */
  private final boolean showOT;

  private A3DXMLTreeEditorAdapter               treeEditorAdapter;

  private Set<IViewTypeQuickSearchTreeObserver> lstObserver;

  /**
   * User data of the checked nodes. It is created lazily by getEnsSelections and handed as the
   * same live set to observers in onCheckBoxStateChanged.
   */
  private Set<Object>                           ensSelections;

  private A3DXMLTreeGenericRenderer chkRenderer;
  /**
   * A non-empty map switches the panel to checkbox mode; each key and its values are passed
   * unchanged to the renderer's addFilteringId.
   */
  private Map<String, Collection<String>> filteringEdition;
  
  /**
   * Builds no tree; initData must be called before any content appears.
   */
  public ViewTypeQuickSearchTreePanel(boolean showOT) {
    this.showOT = showOT;
  }
  public ViewTypeQuickSearchTreePanel(Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap) {
	  this(pathMap, true);
  }
  
  public ViewTypeQuickSearchTreePanel(Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap, boolean showOT) {
	  this(pathMap, showOT, null);
  }
  
  public ViewTypeQuickSearchTreePanel(Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap, Map<String, Collection<String>> filteringEdition) {
	  this(pathMap, true, filteringEdition);
  }
  
  public ViewTypeQuickSearchTreePanel(Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap, boolean showOT, Map<String, Collection<String>> filteringEdition) {
    this.showOT = showOT;
    this.filteringEdition = filteringEdition;
    initData(pathMap, filteringEdition);
  }

  @Override
  protected void finalize() throws Throwable {
    pathMap = null;
    treeEditorAdapter = null;
    filteringEdition = null;
    if (lstObserver != null) {
      lstObserver.clear();
    }
    lstObserver = null;
    if (ensSelections != null) {
      ensSelections.clear();
    }
    ensSelections = null;
    super.finalize();
  }
  
  /**
   * In checkbox mode the renderer's ids are cleared before being re-added, so repeated calls do
   * not pile up. Otherwise chkRenderer is dropped, so a later call with filtering ids goes through
   * getChkRenderer again, which creates a new renderer and makes the tree editable again.
   */
  public void initData(Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap, Map<String, Collection<String>> filteringEdition) {
    this.pathMap = pathMap;
    this.filteringEdition = filteringEdition;
    if (A3DUtils.mapNotNullOrEmpty(filteringEdition)) {
    	A3DXMLTreeGenericRenderer chkRenderer = getChkRenderer();
    	chkRenderer.clearFilteringId();
    	for (Entry<String, Collection<String>> etConditions : this.filteringEdition.entrySet()) {
    		chkRenderer.addFilteringId(etConditions.getKey(), etConditions.getValue());
    	}
    } else {
    	this.getJXMLTree().setEditable(false);
    	this.chkRenderer = null;
    	setJtreeRenderer(getA3DXMLTreeRenderer());
    }
    initData();
    expandAll();
  }
  
  protected void initData() {
    // Removes the nodes built by a previous call, so rebuilding does not duplicate view types or
    // paths.
    GTPQuickSearchPathNode.cleanHierarchicalRootNode(getDocument());
    if (A3DUtils.mapNotNullOrEmpty(pathMap)) {
      for (Entry<IGTPViewType, List<IGTPQuickSearchPath>> entrySetByViewType : pathMap.entrySet()) {
        // Build the ViewTypeNode
        entrySetByViewType.getKey().getRootNode(getDocument(), getDocument().getFirstChild());
        // Build the root
        Element curViewTypeNode = entrySetByViewType.getKey().getRootNode(getDocument());
        
        for (IGTPQuickSearchPath path : entrySetByViewType.getValue()) {
          // The node fetched from the view type is the parent of every path built for that type.
          Element elem = curViewTypeNode;
          if (showOT) {
            path.buildHierarchicalRootNode(elem);
          } else {
            path.buildHierarchicalRootNodeWithoutOT(elem);
          }
        }
      }

      // Setting the same document again makes the tree show the rebuilt nodes; this step is
      // skipped when the map is null or empty.
      setDocument(getDocument());
    }
  }
  
  
  /**
   * One adapter is created lazily and reused by every editor. After handling the change, it
   * returns the node's resulting checked value to the editor.
   */
  private A3DXMLTreeEditorAdapter getMyTreeEditorAdapter() {
	    if (treeEditorAdapter == null) {
	        treeEditorAdapter = new A3DXMLTreeEditorAdapter() {
	          @Override
	          public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
	        	  manageCheckBoxStateChanged(currentNode, selectedState, true);
	        	  return currentNode.getCheckedValue();
	          }
	        };
	      }
	    return treeEditorAdapter;
  }
  
  /**
   * @return the ensSelections
   */
  public Set<Object> getEnsSelections() {
    if (ensSelections == null) {
      ensSelections = new HashSet<Object>();
    }
    return ensSelections;
  }

  /**
   * Managing observers when checkboxes state change
   */
  protected void manageCheckBoxStateChanged(A3DXMLTreeNode currentNode, int selectedState, boolean click) {
	  // Acts only in checkbox mode and only for nodes with a non-empty "id" attribute. State 1
	  // checks every node with that id and the same node name, adds the node's user data and calls
	  // onCheckObject. State 0 unchecks the matching nodes unless the node is partially checked
	  // (value 2); in that case it recurses with state 1, so observers get onCheckBoxStateChanged
	  // twice. Example: unchecking a fully checked node with id "A" removes its user data, calls
	  // onUncheckObject("A"), then reports the whole selection set.
	  if (A3DUtils.mapNotNullOrEmpty(filteringEdition)) {
	      String idObject = currentNode.getElement().getAttribute("id");
	      if (A3DStringUtils.stringNotNullOrEmpty(idObject)) {
	        Map<String, String> conditions = new HashMap<String, String>();
	        conditions.put("id", idObject);
	        if(selectedState == Integer.valueOf("1").intValue()) {
	          setSelectedNodesEquals(conditions, true, currentNode.getXMLNode().getNodeName());
	          getEnsSelections().add(currentNode.getUserData());
	          if (lstObserver != null) {
	            for (IViewTypeQuickSearchTreeObserver obs : lstObserver) {
	              obs.onCheckObject(idObject);
	            }
	          }
	          
	        } else if(selectedState == Integer.valueOf("0").intValue()) {
	          // A partially checked node is selected instead of unselected
	          if (currentNode.getCheckedValue() == 2) {
	            manageCheckBoxStateChanged(currentNode, 1, true);
	          } else {
	            setSelectedNodesEquals(conditions, false);
	            getEnsSelections().remove(currentNode.getUserData());
	            if (lstObserver != null) {
	              for (IViewTypeQuickSearchTreeObserver obs : lstObserver) {
	                obs.onUncheckObject(idObject);
	              }
	            }
	          }
	          
	        }
	        if (lstObserver != null) {
	          for (IViewTypeQuickSearchTreeObserver obs : lstObserver) {
	            obs.onCheckBoxStateChanged(getEnsSelections());
	          }
	        }
	        repaintPanel();
	        conditions.clear();
	      }
	    }
  }

  /**
   * @param obs
   */
  public void addObserver(IViewTypeQuickSearchTreeObserver obs) {
    // A null observer is ignored, and the set is created only when the first observer is added.
    if (obs != null) {
      if (lstObserver == null) {
        lstObserver = new HashSet<IViewTypeQuickSearchTreeObserver>();
      }
      if (!lstObserver.contains(obs)) {
        lstObserver.add(obs);
      }
    }
  }

  /**
   * @param obs
   */
  public void removeObserver(IViewTypeQuickSearchTreeObserver obs) {
    // Removing an observer before any was added does nothing.
    if (lstObserver != null && lstObserver.contains(obs)) {
      lstObserver.remove(obs);
    }
  }
  
  /**
   * @param lstId
   */
  public void setCheckedNodes(List<String>lstId) {
    // Cleaning selections.
    getJXMLTree().clearA3dXmlTreeNodeSelection();
    // Selection, checked nodes and the selection set are all reset first, so a null or empty list
    // leaves nothing checked.
    uncheckOpenedTreeNodes();
    getEnsSelections().clear();
    
    if (A3DUtils.listNotNullOrEmpty(lstId)) {      
      // Matches nodes whose type is "OBJ" and whose id is in the list. For example, ["a","b"]
      // gives {type:[OBJ], id:[a,b]}, and each matching QUICK_SEARCH_PATH_NODE node is checked and
      // its user data collected.
      Map<String, List<String>>conditions = new HashMap<String, List<String>>();
      conditions.put("type", Arrays.asList("OBJ"));
      conditions.put("id", new ArrayList<String>());
      for (String idObject : lstId) {
        conditions.get("id").add(idObject);
      }
      
      Set<A3DXMLTreeNode> ens = setSelectedNodesEqualsN(conditions, true, "QUICK_SEARCH_PATH_NODE");
      if (ens != null) {
        for (A3DXMLTreeNode currentNode : ens) {
          getEnsSelections().add(currentNode.getUserData());
        }
        // The returned set and the conditions map are emptied after use.
        ens.clear();
      }
      conditions.clear();
    }
  }

  @Override
  protected Map<String, Icon> getIconMap() {
    // Maps tree node type names to icons; a new map is built on each call.
    Map<String, Icon> res = new HashMap<String, Icon>();
    res.put("GTP_OBJ_TEMPLATE", ImgResources.getImageIcon(ImgResources.I_OBJECT_TYPE));
    res.put("QUICK_SEARCH_PATH", ImgResources.getImageIcon(ImgResources.F_QUICKSEARCH_PATH_16x16));
    return res;
  }
  
  /**
	   * @return the chkRenderer
	   */
	public A3DXMLTreeGenericRenderer getChkRenderer() {
	    // On the first call the tree becomes editable and gets this checkbox renderer plus an
	    // editor wired to the shared adapter. Later calls return the same renderer until initData
	    // drops it.
	    if (chkRenderer == null) {
	      getJXMLTree().setEditable(true);
	      chkRenderer = new A3DXMLTreeGenericRenderer(this.getUUID(), "QUICK_SEARCH_PATH_NODE", A3DXMLTreeGenericDataManager.getDataManager());
	      chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
	      setJtreeRenderer(chkRenderer);
	      getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(getJXMLTree(), getMyTreeEditorAdapter()));
	    }
	    return chkRenderer;
	}
}
