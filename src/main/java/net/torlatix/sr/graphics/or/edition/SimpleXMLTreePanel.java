/*
 * Wraps a generic XML tree panel to show object types and relation types, and relays its events to
 * registered ISimpleTreePanelObserver objects. initGUI wires the icon renderer map, a cell editor
 * whose adapter reports check box changes, and a popup manager whose callback becomes
 * onRightClick. The add methods build GTP nodes into the panel's XML document and then reload the
 * tree; the relation-based adds first call findOpenedTypeNode with a type and id, then insert
 * under the current selection. setCheckableObject swaps in a renderer that draws check boxes on
 * object type nodes restricted to the listed ids.
 */
package net.torlatix.sr.graphics.or.edition;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePopUp;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNodeRelationType;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPObjectTypeNode;
import net.torlatix.shared.ImgResources;
import net.torlatix.sr.graphics.or.edition.interfaces.ISimpleTreePanelObserver;

/**
 * An XML tree panel of object types and relation types that notifies its
 * observers of selection, check box and right click events.
 */
public class SimpleXMLTreePanel extends A3DXMLTreePanel implements A3DXMLTreeEvent {

  private static final long serialVersionUID = -4800438937633868388L;

  /**
   * Built lazily by getMapIcons; keys are node type names such as the object type template type.
   */
  private Map<String, Icon> mapIcons = null;

  /**
   * Observers notified of selection, collapse, check box and right click events, each registered
   * at most once.
   */
  protected List<ISimpleTreePanelObserver> lstObservers;

  private A3DXMLTreeEditorAdapter treeEditorAdapter;

  protected A3DXMLTreePopUp popupManager;

  /**
   * initGUI runs first; init then sets lstObservers to a new empty list.
   */
  public SimpleXMLTreePanel() {
    this.initGUI();
    this.init();
  }

  private void init() {
    this.lstObservers = new ArrayList<ISimpleTreePanelObserver>();
  }

  @Override
  protected void initGUI() {
    super.initGUI();
    // Read-only by default; SelectCICTargetParentPanel turns editing on to get check box events.
    this.getJXMLTree().setEditable(false);
    this.setRendererMap(getMapIcons());
    this.addMyA3DXMLTreeEvent(this);
    this.getJXMLTree().setRootVisible(true);
    // This editor's adapter is the path by which check box changes reach
    // manageCheckBoxStateChanged.
    this.getJXMLTree().setCellEditor(
        new A3DXMLTreeGenericEditor(this.getJXMLTree(), getEditorAdapter()));
    this.popupManager = new A3DXMLTreePopUp() {
      @Override
      public void onPopUpMenuBecomingVisible(Component parentComp, int posx, int posy) {
        // Popup events are passed on to observers as right clicks with the same component and
        // position.
        SimpleXMLTreePanel.this.onRightClick(parentComp, posx, posy);
      }
    };
    this.addMyA3DXMLTreePopUp(this.popupManager);
  }

  /**
   * Get the Map with the icons
   * 
   * @return the map with icons and there desciption
   */
  private Map<String, Icon> getMapIcons() {
    // Built on the first call and reused after that.
    if (this.mapIcons == null) {
      this.mapIcons = new HashMap<String, Icon>();
      this.mapIcons.put("GTP_OBJ_TEMPLATE", ImgResources
          .getImageIcon(ImgResources.I_OBJECT_TYPE));
      this.mapIcons.put("ROOT", ImgResources
          .getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
    }

    return this.mapIcons;
  }

  @Override
  public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
    if (this.lstObservers != null) {
      for (ISimpleTreePanelObserver observer : this.lstObservers) {
        observer.onTreeNodeSelected((A3DXMLTreeNode) selectedItem);
      }
    }

  }

  @Override
  public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {

  }

  @Override
  public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath) {

  }

  /**
   * A collapse is reported to observers through onTreeNodeSelected, with the collapsing node.
   */
  @Override
  public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath) {
    if (this.lstObservers != null) {
      for (ISimpleTreePanelObserver observer : this.lstObservers) {
        observer.onTreeNodeSelected((A3DXMLTreeNode) selectedItem);
      }
    }
  }

  public void addObserver(ISimpleTreePanelObserver obs) {
    if (this.lstObservers == null) {
      this.lstObservers = new ArrayList<ISimpleTreePanelObserver>();
    }
    // Registering the same observer again has no effect; the check uses the observer's equals.
    if (!this.lstObservers.contains(obs)) {
      this.lstObservers.add(obs);
    }
  }

  public void removeObserver(ISimpleTreePanelObserver obs) {
    if (this.lstObservers != null) {
      this.lstObservers.remove(obs);
    }
  }

  private void onRightClick(Component parentComp, int posx, int posy) {
    for (ISimpleTreePanelObserver observer : this.lstObservers) {
      observer.onRightClick(parentComp, posx, posy);
    }
  }

  /**
   * 
   * Add ObjectType under the selected node. Only if the selected Node is the
   * root tree
   * 
   * @param igtpObjectType
   *          : the Obect Type
   */
  public boolean addObjectTypeUnderSelectedNode(IGTPObjectType igtpObjectType) {
    boolean res = false;

    A3DXMLTreeNode o = getSelectedNode();
    // A node is built only when the root is selected, and it goes under the document's first
    // child, as in addObjectTypeUnderRootNode.
    if (o != null && o.isRoot()) {
      GTPObjectTypeNode objectTypeNode = new GTPObjectTypeNode(igtpObjectType);
      objectTypeNode.getRootNode(getDocument(), getDocument()
          .getFirstChild());
    }
    // The tree is reloaded and the earlier selection restored by its path, whether or not a node
    // was added.
    this.reloadFromNode(null);
    if (o != null) {
      this.getJXMLTree().setSelectionPath(new TreePath(o.getPath()));
    }
    return res;
  }

  /**
   * Add a object type under the root node.
   * 
   * @param igtpObjectType
   *          : the object type
   */
  public void addObjectTypeUnderRootNode(IGTPObjectType igtpObjectType) {
    GTPObjectTypeNode objectTypeNode = new GTPObjectTypeNode(igtpObjectType);
    // Builds the node's XML under the document's first child, then reloads the tree so it appears.
    objectTypeNode.getRootNode(getDocument(), getDocument()
        .getFirstChild());
    this.reloadFromNode(null);
  }

  /**
   * Add a object type under an object type node.
   * 
   * @param igtpObjectType
   *          : the object type to add
   */
  public void addObjectTypeUnderObjectTypeNode(A3DXMLTreeNode objectTypeNodeParent,
      IGTPObjectType igtpObjectType) {
      GTPObjectTypeNode objectTypeNode = new GTPObjectTypeNode(igtpObjectType);
      // The new node's XML is attached under the XML node behind the given tree node.
      objectTypeNode.getRootNode(this.getDocument(), objectTypeNodeParent
          .getXMLNode());
    this.reloadFromNode(null);
  }

  /**
   * Add an object type under a relation type node.
   * 
   * @param igtpRelationTypeParent
   *          : the relation type Parent
   * @param igtpObjectType
   *          : the Object type who will be added to the relation node
   */
  public void addObjectTypeUnderRelationTypeNode(IGTPRelationType igtpRelationTypeParent,
      boolean isDesc, IGTPObjectType igtpObjectType) {
    // Ascending template type by default, descending when isDesc is true; the relation node is
    // looked up by that type and its id.
    String relationTypeType = "GTP_REL_TEMPLATE_ASC";
    if (isDesc) {
      relationTypeType = "GTP_REL_TEMPLATE_DESC";
    }
    this.findOpenedTypeNode(relationTypeType, "id", igtpRelationTypeParent.getId());

    Set<A3DXMLTreeNode> selectedNodes = this.getSelectedNodes();
    GTPObjectTypeNode objectTypeNode = null;

    objectTypeNode = new GTPObjectTypeNode(igtpObjectType);

    // The object type is inserted under every node selected after the lookup; with several
    // selected, the same node builds its XML under each, and with none nothing is added.
    for (A3DXMLTreeNode selectedNode : selectedNodes) {
      objectTypeNode.getRootNode(this.getDocument(), selectedNode.getXMLNode());
    }
    this.reloadFromNode(null);
  }

  /**
   * Add a Relation type under an object type.
   * 
   * @param igtpObjectTypeParent
   *          : the object type parent
   * @param igtpRelationType
   *          : the relationType Type under the object Type
   * @param desc
   *          : true if the relation type is a descendant node false if you want
   *          create an ascendant node
   * 
   */
  public void addRelationTypeUnderObjectTypeNode(IGTPObjectType igtpObjectTypeParent,
      IGTPRelationType igtpRelationType, boolean desc) {
    // Looks up the parent under the object type template type by its id, then inserts under the
    // single selected node.
    this.findOpenedTypeNode("GTP_OBJ_TEMPLATE", "id", igtpObjectTypeParent.getId());

    A3DXMLTreeNode selectedNode = this.getSelectedNode();
    // Clears the parent's check mark before the relation is put under it.
    selectedNode.setChecked(false);
    GTPViewTypeNodeRelationType relTypeNode = new GTPViewTypeNodeRelationType();
    // The relation type must be an ObjGTPCore for this cast to succeed.
    relTypeNode.setContenu((ObjGTPCore) igtpRelationType);
    relTypeNode.setIsDesc(desc);
    relTypeNode.getRootNode(this.getDocument(), selectedNode.getXMLNode());
    this.reloadFromNode(null);

  }
  
  /**
   * Set the object only checkable
   */
  public void setCheckableObject(List<String> parentsId) {
    // Bound to the object type template type, so only those nodes get check boxes.
    A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(
        this.getUUID(), "GTP_OBJ_TEMPLATE",
        A3DXMLTreeGenericDataManager.getDataManager());
    // Discontiguous selection lets several separate nodes be selected at once.
    this.getJXMLTree().getSelectionModel().setSelectionMode(
        TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

    chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
    // Restricts check boxes by the id attribute to the given list of ids.
    chkRenderer.addFilteringId("id", parentsId);
    this.setJtreeRenderer(chkRenderer);

  }

  private A3DXMLTreeEditorAdapter getEditorAdapter() {
    if (this.treeEditorAdapter == null) {
      this.treeEditorAdapter = new A3DXMLTreeEditorAdapter() {

        /**
         * Notifies the observers of the check box state change.
         * 
         * @param currentNode
         *          the node changed.
         */
        @Override
        public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
          // Observers run first, so the returned value is the node's checked value after they
          // update it; SelectCICTargetParentPanel sets it to the new state.
          manageCheckBoxStateChanged(currentNode, selectedState);
          
          return currentNode.getCheckedValue();
        }

        @Override
        public void onButtonActivated(A3DXMLTreeNode currentNode, String actionCommand) {
        }
      };

    }
    return this.treeEditorAdapter;

  }

  protected void manageCheckBoxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
    // Observers are told in the order they were registered.
    for (ISimpleTreePanelObserver observer : this.lstObservers) {
      observer.onTreeNodeCheckBoxStateChanged(currentNode, selectedState);
    }
  }
  
  public void removeSelectedObjectType() {
    // Each selected object is cast to IGTPObjectTypeNode and cleaned; a null selection does
    // nothing.
    Collection<Object> selected = this.getSelectedObjects();
    if (selected != null) {
      for (Object object : selected) {
        IGTPObjectTypeNode node = (IGTPObjectTypeNode) object;
        node.clean();
      }
    }
  }

}
