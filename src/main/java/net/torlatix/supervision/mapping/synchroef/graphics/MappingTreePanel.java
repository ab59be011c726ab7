/*
 * Shows a Swing tree that maps object types through relation links, and keeps observers informed
 * of selections, additions and removals. The root holds a label string. Its children and every
 * link child are object nodes (TreeNodeObject). Each object node's children are link nodes
 * (TreeNodeLinkObject), and each link node gets one object node added under it. Right-clicking the
 * empty root opens a type-selection dialog, while right-clicking an object node opens a popup that
 * adds related types or removes the node. Every object node is built against objectsWithEnergies,
 * which is loaded once in the constructor.
 */
package net.torlatix.supervision.mapping.synchroef.graphics;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.dr.objects.setting.DecisionnelReportingConfiguration;
import net.torlatix.gtp.editors.editorrequete.dataType.LinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.ObjectTypeForRequest;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeLinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.event.EventPopupSelectedItem;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ObjectTypeDialog.ObjetTypeSelectionDialog;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.ImgResources;
import net.torlatix.supervision.mapping.excel.graphics.MappingTreePopup;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingTreeObserver;

public class MappingTreePanel extends JPanel {
  private static final long serialVersionUID = -1187463655965975693L;

  /**
   * Created lazily by getTreeObserverList, so read it through that getter rather than directly,
   * since the field may still be null.
   */
  private List<IMappingTreeObserver> treeObserverList;

  JImageIconList iconList;

  protected JTree tree;

  protected DefaultTreeModel treeModel;

  /**
   * Keyed by object type id. Any type whose id is missing here gets its energy flag set to false
   * when its node is built. The map stays empty when the workspace configuration has none.
   */
  protected Map<String, IGTPObjectType> objectsWithEnergies;

  /**
   * createBaseTree must run first, because the renderer and the selection listener both attach to
   * the tree field it creates.
   */
  public MappingTreePanel(JImageIconList iconList) {
    this.setLayout(new BorderLayout());
    this.iconList = iconList;
    this.createBaseTree();
    this.createTreeRenderer();
    this.createClickEventManager();
    objectsWithEnergies = new HashMap<String, IGTPObjectType>();
    // The configuration is looked up for the current workspace. If it or its map is null, the
    // empty map set just above stays in place.
    DecisionnelReportingConfiguration config = GMAODataManager
        .getDRDataManager().getDecisionnelReportingConfiguration(
            DeskTopFrame.getCurrentWorkspace().getId());
    if (config != null && config.getObjectTypeWithConso() != null) {
      objectsWithEnergies = config.getObjectTypeWithConso();
    }
  }

  /**
   * Forwards each newly selected node to every observer, in registration order.
   */
  protected void createClickEventManager() {
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        // The last selected component is null when the selection is cleared, for example after the
        // selected node is removed, so no observer is called then.
        if (node != null) {
          for (int i = 0; i < getTreeObserverList().size(); i++) {
            getTreeObserverList().get(i).manageTreeClicked(node);
          }
        }
      }
    });
  }

  /**
   * Builds the root, the model and a non-editable tree that allows one selected node at a time. It
   * attaches the right-click handler and places the tree in a scroll pane at the centre of this
   * panel.
   */
  public void createBaseTree() {
    DefaultMutableTreeNode rootElem = new DefaultMutableTreeNode("Racine du mappage");
    treeModel = new DefaultTreeModel(rootElem);
    tree = new JTree(treeModel);
    tree.setAutoscrolls(true);
    tree.setEditable(false);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    MouseListener ml = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // BUTTON3 is the right mouse button, and getRowForLocation returns -1 when the click
        // misses every row.
        if (e.getButton() == e.BUTTON3) {
          int selRow = tree.getRowForLocation(e.getX(), e.getY());
          if (selRow != -1) {
            TreePath treepath = tree.getPathForRow(selRow);
            DefaultMutableTreeNode treenode = (DefaultMutableTreeNode) treepath
                .getLastPathComponent();
            // On the root, the dialog only opens while the root has no children. Once something
            // has been added, right-clicking the root does nothing.
            if (treenode.isRoot()) {
              if (treenode.getChildCount() <= 0) {
                SelectObjectDialog(treenode);
              }
            }
            else {
              // Right-clicks on link nodes are ignored; only object nodes get the popup.
              if (treenode.getUserObject() instanceof TreeNodeObject) {
                selectObjectRelation(treenode, e.getX(), e.getY());
              }
            }
          }
        }
      }
    };
    tree.addMouseListener(ml);
    JScrollPane scrollPane = new JScrollPane();
    tree.setAutoscrolls(true);
    scrollPane.setViewportView(tree);
    this.add(scrollPane, BorderLayout.CENTER);
  }

  public void createTreeRenderer() {
    tree.setCellRenderer(new MappingTreeRenderer());
  }

  /**
   * Picks each cell's icon from the node's user object, after the default renderer has set the
   * text and selection colours.
   */
  private class MappingTreeRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    public MappingTreeRenderer() {

    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
        boolean expanded, boolean leaf, int row, boolean hasFocus) {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      if (value instanceof DefaultMutableTreeNode) {
        DefaultMutableTreeNode treeIco = (DefaultMutableTreeNode) value;
        if (treeIco.getUserObject() instanceof TreeNodeObject) {
          TreeNodeObject a3dObject = (TreeNodeObject) treeIco.getUserObject();
          // The icon file name is the type's icon name plus a suffix, so an icon name "x" loads
          // "x_type.png".
          setIcon(iconList.getImageIcon(a3dObject.getObjectType().getIcone() + "_type.png"));
        }
        else if (treeIco.getUserObject() instanceof TreeNodeLinkObject) {
          TreeNodeLinkObject a3dLink = (TreeNodeLinkObject) treeIco.getUserObject();
          // The direction flag is the sens value given to manageAddElement when the link was
          // created.
          if (a3dLink.isLinkDirection()) {
            setIcon((iconList.getImageIcon(ImgResources.I_REL_DOWN_16x16)));
          }
          else {
            setIcon((iconList.getImageIcon(ImgResources.I_REL_UP_16x16)));
          }
        }
        else {
          // Covers the root, whose user object is a plain string.
          setIcon(iconList.getImageIcon(ImgResources.I_REQUEST_ROOT));
        }
      }
      return this;
    }
  }

  public JImageIconList getIconList() {
    return iconList;
  }

  public void setIconList(JImageIconList iconList) {
    this.iconList = iconList;
  }

  /**
   * Reads the chosen types once setVisible returns and adds each of them as a child of parentNode
   * through manageAddRoot.
   */
  public void SelectObjectDialog(DefaultMutableTreeNode parentNode) {
    ObjetTypeSelectionDialog dialog = new ObjetTypeSelectionDialog(OCUtils.getJFrame(this),
        "Nouvel objet racine", true, DeskTopFrame.getCurrentWorkspace().getId(),
        new HashMap<String, IGTPObjectType>(), true);
    dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
    dialog.setVisible(true);
    this.manageAddRoot(dialog.getListObjects(), parentNode);
  }

  /**
   * Builds candidate types from rels, filters the workspace's types into the map passed to the
   * dialog, and then links every type the user picks under parentNode. When sens is true the
   * candidates are each relation's content types; when false they are each relation's container.
   * mappingRels remembers which relation produced each candidate, and if a type comes from several
   * relations, the last one wins.
   */
  public void SelectObjectRelationDialog(DefaultMutableTreeNode parentNode,
      List<IGTPRelationType> rels, boolean sens) {
    Map<IGTPObjectType, IGTPRelationType> mappingRels = new HashMap<IGTPObjectType, IGTPRelationType>();
    List<IGTPObjectType> existingObjectsInNode = new ArrayList<IGTPObjectType>();
    // Gathers the object types already linked under parentNode through one of rels: it scans the
    // link children whose relation id matches and takes their object-node children.
    if (parentNode.getChildCount() > 0) {
      for (int i = 0; i < parentNode.getChildCount(); i++) {
        if (((DefaultMutableTreeNode) parentNode.getChildAt(i)).getUserObject() instanceof TreeNodeLinkObject) {
          DefaultMutableTreeNode link = (DefaultMutableTreeNode) (parentNode.getChildAt(i));
          for (int r = 0; r < rels.size(); r++) {
            IGTPRelationType rel = rels.get(r);
            // The stored relation id is an Integer, so the string id is parsed before comparing. A
            // non-numeric id throws NumberFormatException.
            if (((TreeNodeLinkObject) link.getUserObject()).getLink().getRelationId()
                .equals(Integer.parseInt(rel.getId()))) {
              for (int j = 0; j < link.getChildCount(); j++) {
                if (((DefaultMutableTreeNode) link.getChildAt(j)).getUserObject() instanceof TreeNodeObject) {
                  TreeNodeObject node = ((TreeNodeObject) ((DefaultMutableTreeNode) link
                      .getChildAt(j)).getUserObject());
                  existingObjectsInNode.add(node.getObjectType().getIGTPObjectType());
                }
              }
            }
          }
        }
      }
    }

    List<IGTPObjectType> listObjType = new ArrayList<IGTPObjectType>();
    if (sens) {
      for (int r = 0; r < rels.size(); r++) {
        Object[] keys = rels.get(r).getContentMap().keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
          listObjType.add(rels.get(r).getContentMap().get(keys[i]));
          mappingRels.put(rels.get(r).getContentMap().get(keys[i]), rels.get(r));
        }
      }
    }
    else {
      for (int r = 0; r < rels.size(); r++) {
        listObjType.add(rels.get(r).getContainer());
        mappingRels.put(rels.get(r).getContainer(), rels.get(r));
      }
    }
    Map<String, IGTPObjectType> newListFiltered = new HashMap<String, IGTPObjectType>();
    List<IGTPObjectType> listObj = new ArrayList<IGTPObjectType>(DeskTopFrame
        .getCurrentWorkspace().getLstObjectType());
    // Workspace types that are not candidates always go into the map. A candidate goes in only
    // when it is already linked under parentNode. For example, with candidates {B, C}, where B is
    // already linked, and workspace types {A, B, C}, the map holds A and B.
    for (IGTPObjectType igtpObjectType : listObj) {
      if (!listObjType.contains(igtpObjectType)) {
        newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
      }
      else {
        if (existingObjectsInNode.contains(igtpObjectType)) {
          newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
        }
      }
    }
    LinkObjectTypeToCICDialog dialog = new LinkObjectTypeToCICDialog(OCUtils.getJFrame(this),
        "Lien vers un objet existant", true, DeskTopFrame.getCurrentWorkspace().getId(),
        newListFiltered, false);
    dialog.selectAllCICEnable(false);
    dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
    dialog.setVisible(true);
    Map<String, IGTPObjectType> selectedObjects = dialog.getListObjects();
    Object[] keys = selectedObjects.keySet().toArray();
    DefaultMutableTreeNode finalParentNode = parentNode;
    // Each picked type is linked through the relation recorded for it in mappingRels.
    for (int i = 0; i < keys.length; i++) {
      IGTPObjectType object = selectedObjects.get(keys[i]);
      IGTPRelationType rel = mappingRels.get(object);
      this.manageAddElement(object, rel, finalParentNode, sens);
    }
  }

  /**
   * Shows the action popup for the object node that was right-clicked, at the click position. The
   * callbacks work on the captured fParentNode.
   */
  public void selectObjectRelation(DefaultMutableTreeNode parentNode, int x, int y) {
    DefaultMutableTreeNode fParentNode = parentNode;

    List<TreeNodeLinkObject> childLinks = new ArrayList<TreeNodeLinkObject>();
    for (int iChild = 0; iChild != fParentNode.getChildCount(); ++iChild) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) fParentNode.getChildAt(iChild);
      if (child.getUserObject() instanceof TreeNodeLinkObject) {
        childLinks.add((TreeNodeLinkObject) child.getUserObject());
      }
    }
    IGTPObjectType objectType = null;
    objectType = ((TreeNodeObject) parentNode.getUserObject()).getObjectType().getIGTPObjectType();

    MappingTreePopup popup = new MappingTreePopup(iconList);
    popup.createPopupActions(objectType, parentNode);
    EventPopupSelectedItem eventpopupSelectedItem = new EventPopupSelectedItem() {

      public void onLinkSelected(TreeNodeObject parent, TreeNodeLinkObject link, TreeNodeObject child) {
        System.out.println("selected");
      }

      public void onRemoveObject() {
        // For a nested object, its parent is the link node, and removing that link drops the
        // object together with it. An object directly under the root is removed on its own.
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) fParentNode.getParent();
        if (parentNode.getUserObject() instanceof TreeNodeLinkObject) {
          treeModel.removeNodeFromParent(parentNode);
        }
        else {
          treeModel.removeNodeFromParent(fParentNode);
        }
        fireManageDeleteComplete();
      }

      public void onAddObject(DefaultMutableTreeNode parentNode, List<IGTPRelationType> rels,
          boolean sens) {
        SelectObjectRelationDialog(parentNode, rels, sens);
      }

      public void onAddMultiple(DefaultMutableTreeNode parentNode) {
      }
    };
    popup.setEventPopupSelectedItem(eventpopupSelectedItem);
    popup.show(this, x, y);
  }

  /**
   * Row 1 is the root's first child while the root is expanded. Only that node and its subtree are
   * removed, and when the root is collapsed the row count is 1, so nothing happens.
   */
  public void clear() {
    if (tree.getRowCount() > 1) {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getPathForRow(1)
          .getLastPathComponent();
      treeModel.removeNodeFromParent(root);
      fireManageDeleteComplete();
    }
  }

  /**
   * Tells every observer that a removal has finished. It is called after removeNodeFromParent, so
   * observers see the updated model.
   */
  protected void fireManageDeleteComplete() {
    for (int j = 0; j < getTreeObserverList().size(); j++) {
      getTreeObserverList().get(j).manageDeleteComplete();
    }
  }


  /**
   * Called once for each object node inserted, after the insertion.
   */
  private void fireManageAddObject(IGTPObjectType object) {
    for (int j = 0; j < getTreeObserverList().size(); j++) {
      getTreeObserverList().get(j).manageAddObject(object);
    }
  }

  public List<IMappingTreeObserver> getTreeObserverList() {
    if (treeObserverList == null) {
      treeObserverList = new ArrayList<IMappingTreeObserver>();
    }
    return treeObserverList;
  }

  public void addTreeObserver(IMappingTreeObserver obs) {
    getTreeObserverList().add(obs);
  }

  public JTree getTree() {
    return tree;
  }


  /**
   * Resolves the type by id and adds it under the root, which is the first component of row 0's
   * path.
   */
  public void manageAddRoot(String objectTypeId) {
    IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
    Map<String, IGTPObjectType> map = new HashMap<String, IGTPObjectType>();
    map.put(objectTypeId, dataManager.getObjectType(objectTypeId));
    manageAddRoot(map, (DefaultMutableTreeNode) tree.getPathForRow(0).getPathComponent(0));

  }

  /**
   * Appends one object node per selected type at the end of parentNode's children and notifies
   * observers for each. It then expands parentNode so the new nodes show. An empty map adds
   * nothing but still expands the parent.
   */
  public void manageAddRoot(Map<String, IGTPObjectType> selectedObjects,
      DefaultMutableTreeNode parentNode) {
    Object[] keys = selectedObjects.keySet().toArray();
    DefaultMutableTreeNode zeparentNode = parentNode;
    for (int i = 0; i < keys.length; i++) {
      IGTPObjectType object = selectedObjects.get(keys[i]);
      DefaultMutableTreeNode nodeElement = new DefaultMutableTreeNode();
      ObjectTypeForRequest objTypeForRequest = new ObjectTypeForRequest();
      objTypeForRequest.setIcone(object.getIcon());
      // The type id must be numeric, or parseInt throws.
      objTypeForRequest.setId(Integer.parseInt(object.getId()));
      objTypeForRequest.setName(object.getName());
      objTypeForRequest.setIGTPObjectType(object);
      // The energy flag is only ever cleared here, and the flag of a listed type is left at
      // whatever ObjectTypeForRequest starts with.
      if (!objectsWithEnergies.containsKey(object.getId()))
        objTypeForRequest.setEnergy(false);
      nodeElement.setUserObject(new TreeNodeObject(objTypeForRequest));
      treeModel.insertNodeInto(nodeElement, zeparentNode, zeparentNode.getChildCount());
      fireManageAddObject(object);
    }
    TreePath path = new TreePath(zeparentNode.getPath());
    tree.expandPath(path);
    tree.invalidate();
  }

  /**
   * The string-id form resolves the object type, the relation type and the parent node by id
   * before delegating. The parent is null when no visible node matches parentId.
   */
  public void manageAddElement(String objId, String relId, boolean sens, String parentId) {
    IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
    this.manageAddElement(dataManager.getObjectType(objId), dataManager.getRelationType(relId),
        getNodeFromObject(parentId), sens);
  }

  /**
   * Scans only visible rows, starting at 1 to skip the root, so nodes inside collapsed branches
   * are not found. The first match is returned.
   */
  private DefaultMutableTreeNode getNodeFromObject(String parentId) {

    for (int i = 1; i < tree.getRowCount(); i++) {
      TreePath treepath = tree.getPathForRow(i);
      DefaultMutableTreeNode treenode = (DefaultMutableTreeNode) treepath.getLastPathComponent();
      Object obj = treenode.getUserObject();
      if (obj instanceof TreeNodeObject) {
        if (((TreeNodeObject) obj).getObjectType().getIGTPObjectType().getId().equals(parentId)) {
          return treenode;
        }
      }
    }
    return null;
  }

  /**
   * Appends a link node to parentNode and then a single object node under it, so each link node
   * ends up holding exactly the object it leads to. A type already present is rejected with an
   * error dialog, and nothing is inserted.
   */
  public void manageAddElement(IGTPObjectType object, IGTPRelationType rel,
      DefaultMutableTreeNode parentNode, boolean sens) {

    if (this.isObjectInTree(object, null)) {
      JOptionPane.showMessageDialog(this, "L'objet type [" + object.getName()
          + "] est déjà présent dans l'arborescence.", "Objet type en double",
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    LinkObject obj = new LinkObject();
    obj.setRelationId(Integer.valueOf(rel.getId()));
    obj.setRelationName(rel.getName());
    obj.setSourceObjIco(rel.getContainer().getIcon());
    obj.setSourceObjId(Integer.valueOf(rel.getContainer().getId()));
    obj.setSourceObjName(rel.getContainer().getName());
    // The link's source is always the relation's container. The target is the new type when sens
    // is true, and otherwise the parent node's type, which requires parentNode to hold a
    // TreeNodeObject.
    if (sens) {
      obj.setTargetObjIco(object.getIcon());
      obj.setTargetObjId(Integer.valueOf(object.getId()));
      obj.setTargetObjName(object.getName());
    }
    else {
      TreeNodeObject nodeObject = (TreeNodeObject) parentNode.getUserObject();
      obj.setTargetObjIco(nodeObject.getObjectType().getIcone());
      obj.setTargetObjId(nodeObject.getObjectType().getId());
      obj.setTargetObjName(nodeObject.getObjectType().getName());
    }
    TreeNodeLinkObject newLink = new TreeNodeLinkObject(obj);
    newLink.setLinkDirection(sens);
    DefaultMutableTreeNode linkNode = new DefaultMutableTreeNode();
    linkNode.setUserObject(newLink);
    treeModel.insertNodeInto(linkNode, parentNode, parentNode.getChildCount());
    DefaultMutableTreeNode nodeElement = new DefaultMutableTreeNode();
    ObjectTypeForRequest objTypeForRequest = new ObjectTypeForRequest();
    objTypeForRequest.setIcone(object.getIcon());
    objTypeForRequest.setId(Integer.parseInt(object.getId()));
    objTypeForRequest.setName(object.getName());
    objTypeForRequest.setIGTPObjectType(object);
    if (!objectsWithEnergies.containsKey(object.getId()))
      objTypeForRequest.setEnergy(false);
    nodeElement.setUserObject(new TreeNodeObject(objTypeForRequest));
    nodeElement.setAllowsChildren(true);

    treeModel.insertNodeInto(nodeElement, linkNode, linkNode.getChildCount());
    // Scrolling to the new node also expands its ancestors, which makes it visible to
    // getNodeFromObject.
    tree.scrollPathToVisible(new TreePath(nodeElement.getPath()));
    tree.validate();

    fireManageAddObject(object);
  }

  /**
   * Searches object nodes recursively, matching types by reference (==), not by equals. With a
   * null node the search starts at row 1, so only the subtree of the root's first visible child is
   * checked, and a tree with only the root row always gives false.
   */
  public boolean isObjectInTree(IGTPObjectType obj, DefaultMutableTreeNode node) {

    if (node == null) {
      if (this.getTree().getRowCount() <= 1) {
        return false;
      }
      else {
        node = (DefaultMutableTreeNode) this.getTree().getPathForRow(1).getLastPathComponent();
      }
    }

    Object userObject = node.getUserObject();

    if (userObject instanceof TreeNodeObject) {
      if (((TreeNodeObject) node.getUserObject()).getObjectType().getIGTPObjectType() == obj) {
        return true;
      }
      else {
        // children are link nodes, each holding the linked object node as first child
        for (int i = 0; i < node.getChildCount(); i++) {
          if (this
              .isObjectInTree(obj, (DefaultMutableTreeNode) node.getChildAt(i).getChildAt(0))) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Counts the object nodes holding the given type by reference, threading the running count n
   * through the recursion. For example, if the start node and one nested object both hold T, the
   * start raises n from 0 to 1, and the child call returns 2. The null-node start works as in
   * isObjectInTree.
   */
  public int getNumberOfObject(IGTPObjectType object, DefaultMutableTreeNode node, int n) {
    if (node == null) {
      if (this.getTree().getRowCount() <= 1) {
        return 0;
      }
      else {
        node = (DefaultMutableTreeNode) this.getTree().getPathForRow(1).getLastPathComponent();
      }
    }
    Object userObject = node.getUserObject();
    if (userObject instanceof TreeNodeObject) {
      if (((TreeNodeObject) userObject).getObjectType().getIGTPObjectType() == object) {
        n++;
      }
      for (int i = 0; i < node.getChildCount(); i++) {
        n = getNumberOfObject(object, (DefaultMutableTreeNode) node.getChildAt(i).getChildAt(0), n);
      }

    }
    return n;
  }

  /**
   * Counts from the root's first visible child with a starting count of zero.
   */
  public int getNumberOfObject(IGTPObjectType object) {
    return getNumberOfObject(object, null, 0);
  }

  /**
   * A null name replaces the root with a new default node, which drops every mapped node. Any
   * other name only relabels the existing root and keeps its children.
   */
  public void setRootName(String name) {
    if (name == null) {
      treeModel.setRoot(new DefaultMutableTreeNode("Racine du mappage"));
    }
    else {
      ((DefaultMutableTreeNode) treeModel.getRoot()).setUserObject(name);
    }
    this.repaint();
  }

}
