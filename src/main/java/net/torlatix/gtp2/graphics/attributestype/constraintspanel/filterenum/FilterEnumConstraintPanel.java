/*
 * Edits a filtered-enumeration constraint: the user picks a parent enumeration in a combo, and a
 * tree shows that parent's values, its ancestors' values, and this constraint's own values hung
 * under their parent value. A list shows value groups keyed by their text, held in
 * mapGroupEnumValues. A group is created by typing its text, then becomes real enum values when it
 * is dragged onto a parent-value node, which creates a value under that node and records it both
 * in listEnumValue and in the group. Because the list is rebuilt from the group map and the tree
 * from listEnumValue and the parent enumeration, each add, rename, delete or move ends with
 * refreshList and/or refreshTree, and changes are pushed out through
 * updateObserver(listEnumValue). List selection and tree selection exclude each other, and each
 * button acts on whichever side holds the selection.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel.filterenum;

import java.awt.GridBagLayout;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.transfer.A3DXMLTransferSourceMapper;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.AbstractListConstraintPanel;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.dialog.EnumValueNotDeletableReasonDlg;
import net.torlatix.gtp2.graphics.shared.GTPNameInputDialog;
import net.torlatix.gtp2.interfaces.nodes.IGTPEnumValueNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPEnumValue;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpenumvalue.GTPChildEnumValueNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpenumvalue.GTPFatherEnumValueNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpenumvalue.GTPGrandFatherEnumValueNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.w3c.dom.Node;

/**
 * Receives drag-and-drop callbacks from its own tree (registered in getEnumValueTree) and reuses
 * the inherited list, text field and button handling.
 */
public class FilterEnumConstraintPanel
        extends AbstractListConstraintPanel
        implements A3DDragAnDropEvent
{
    private static final long serialVersionUID = 7174083676134131454L;

    final private String LABEL_PARENT = "Choix de l'énumération mère";
    final private String FIRST_ELEM_PARENT_COMBO = "L'énumération mère";
    final private String TITLE_MODIFY_DLG_GROUP = "Modification du groupe de valeurs";
    final private String TITLE_MODIFY_DLG_VALUE = "Modification de la valeur";
    final private String ERR_DELETE_PARTIALLY_GROUP = "Toutes les valeurs énumérées n'ont pu être supprimées";
    private final String ERR_TREENODE_NOT_SELECT = "Vous devez sélectionner un noeud de l'énumération actuelle dans l'arbre.";
    private final String ERR_ENUM_VALUE_CHILD_EXIST = "Cette valeur est déjà présente dans la liste.";
    final private int LABEL_PARENT_GRIDX = 2;
    final private int LABEL_PARENT_GRIDY = 1;
    final private int COMBO_PARENT_GRIDX = 2;
    final private int COMBO_PARENT_GRIDY = 2;
    final private int TREE_PARENT_GRIDX = 2;
    final private int TREE_PARENT_GRIDY = 3;
    /** GTPAttributeType */
    protected List<IGTPAttributeType> listEnumParent;
    /** JComboBox */
    protected JComboBox parentCombo;
    /** JLabel */
    protected JLabel parentLabel;
    /**
     * Tree of parent and ancestor values with this constraint's values as leaves; it is the drop
     * target for groups dragged from the list.
     */
    protected EnumerationParentTreePanel enumValueTree;
    /**
     * List of nodes
     */
    protected List<IGTPEnumValueNode> rootNodeList;
    /**
     * Enumeration chosen as parent; refreshTree reads it without a null check, so it must be set
     * before the tree is rebuilt.
     */
    protected IGTPAttributeType parentEnumeration;
    /**
     * Groups keyed by value text; a TreeMap, so the list shows groups sorted by text, and values
     * sharing the same text share one group.
     */
    protected Map<String, GTPEnumValueGroup> mapGroupEnumValues;
    /**
     * Built once by getTreePanel and reused afterwards.
     */
    protected JPanel treePanel;

    /**
     * Builds the panel, loads the candidate parent enumerations and makes the value list a drag
     * source whose items are copied, never moved, onto the tree.
     */
    @Override
    public void initGUI()
    {
        super.initGUI();
        workspace = DeskTopFrame.getCurrentWorkspace();
        List<String> listType = new ArrayList<String>();
        listType.add("ENU");
        listType.add("ENF");
        // Candidate parents are the workspace's attribute types of kind ENU or ENF;
        // setAttributeType later removes the edited type and its filtered sons from this list.
        listEnumParent = workspace.getAttributeTypeListForType(listType);
        add(getTreePanel());
        // Add Drag and Drop to JList
        getValuesList().setTransferHandler(new TransferHandler() {
            private static final long serialVersionUID = -6397111673512459007L;

            // Undoes the mapping made in createTransferable once the drag ends; any failure while
            // reading the transfer data is only printed.
            @Override
            protected void exportDone(JComponent source, Transferable data, int action) {
                super.exportDone(source, data, action);
                try {
                    A3DXMLTransferSourceMapper.getInstance().removeLink(
                            data.getTransferData(GTPEnumValueGroupTranserable.gtpenumvaluegroupnodeFlavor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getSourceActions(JComponent c) {
                return COPY;
            }

            // Wraps the selected group and records the list as its source in the shared mapper,
            // the component the tree was given through addComponentSrcTarget.
            @Override
            protected Transferable createTransferable(JComponent c) {
                Object value = ((JList) c).getSelectedValue();
                Transferable tsfBl = new GTPEnumValueGroupTranserable(value);
                A3DXMLTransferSourceMapper.getInstance().insert(value, c);
                return tsfBl;
            }
        });
        getValuesList().setDragEnabled(true);
    }

    /**
     * Initialize the panel holding the parent enumeration selector and tree
     * @return JPanel treePanel
     */
    protected JPanel getTreePanel()
    {
        // Lazy creation, so repeated calls return the same panel with the label, combo and tree
        // added only once.
        if (treePanel == null) {
            treePanel = new JPanel(new GridBagLayout());
            treePanel.add(getParentLabel(),
                          A3DUtils.createGridBagConstraint(0, 0, 5, 10, 5, 10, 2, 0.5, 0.0));
            treePanel.add(getParentCombo(),
                          A3DUtils.createGridBagConstraint(0, 1, 5, 10, 5, 10, 2, 0.5, 0.0));
            treePanel.add(getEnumValueTree(),
                          A3DUtils.createGridBagConstraint(0, 2, 5, 10, 5, 10, 1, 0.5, 1.0));
        }
        return treePanel;
    }

    /*************************************************************************/
    /****************************  Event section *****************************/
    /*************************************************************************/
    @Override
    protected void initEvent()
    {
        // Adds list-selection handling on top of the inherited listeners; skipped while the list
        // has not been created.
        super.initEvent();
        // JList's listener
        if (valuesList != null) {
            // Also add listener to avoid the selection of one item in the JList
            // if a node of the tree is already selected.
            valuesList.addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e)
                {
                    manageListSelection();
                }
            });
        }
    }

    /*************************************************************************/
    /*************************** Components section **************************/
    /*************************************************************************/
    protected JLabel getParentLabel()
    {
        // Created on first use and reused afterwards.
        if (parentLabel == null) parentLabel = new JLabel(LABEL_PARENT);
        return parentLabel;
    }

    protected JComboBox getParentCombo()
    {
        if (parentCombo == null) {
            // The placeholder is inserted and selected before the listener is attached, so
            // building the combo does not trigger manageEnumerationParentChange.
            parentCombo = new JComboBox();
            // Add fist first element
            parentCombo.insertItemAt(FIRST_ELEM_PARENT_COMBO, 0);
            parentCombo.setSelectedIndex(0);
            if (parentCombo != null) {
                parentCombo.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        manageEnumerationParentChange();
                    }
                });
            }
        }
        return parentCombo;
    }

    /**
     * Configures the tree once: this panel receives its drag/drop callbacks, only a
     * GTPEnumValueGroup dropped on a GTPFatherEnumValueNode is accepted, and tree nodes themselves
     * cannot be dragged.
     */
    protected EnumerationParentTreePanel getEnumValueTree()
    {
        if (enumValueTree == null) {
            enumValueTree = new EnumerationParentTreePanel();
            // Routes onObjectDragged and onObjectDropped of this panel from the tree.
            enumValueTree.addMyA3DDragAnDropEvent(this);
            enumValueTree.setDragAndDropMode(1, 1);
            // add source component for drop and drop reference
            enumValueTree.addComponentSrcTarget(valuesList);
            // add allowed drop couple to control drop behaviour
            enumValueTree.addAllowedDropObject(GTPEnumValueGroup.class,
                                               GTPFatherEnumValueNode.class);
            enumValueTree.addMyA3DXMLTreeEvent(new A3DXMLTreeEventAdapter() {
                /**
                 * Event called when selection of treeNode change
                 * @param userData
                 * @param treePath
                 */
                @Override
                public void onTreeNodeSelected(Object userData, TreePath treePath)
                {
                    manageTreeSelection(userData);
                }
            });
            // Disable JXMLTree's drag for this tree
            enumValueTree.getJXMLTree().setDragEnabled(false);
            // Expand root A3XXMLTree
            enumValueTree.getA3DXMLTree().expandAllTree();
        }
        return enumValueTree;
    }

    /**
     * Manage evennements when list's selection change
     */
    protected void manageListSelection()
    {
        // Runs only when the list has a selection, so clearing the list from manageTreeSelection
        // does not re-enter this logic.
        if (!getValuesList().isSelectionEmpty()) {
            // The index is captured before clearing the tree and restored afterwards, so the list
            // keeps the item the user clicked.
            int index = getValuesList().getSelectedIndex();
            // clear selection in the tree if there is selection nodes
            if (getEnumValueTree().getSelectedNodes().size() != 0) {
                getEnumValueTree().getA3DXMLTree().clearA3dXmlTreeNodeSelection();
                getValuesList().setSelectedIndex(index);
            }
            setEnabledPanelButton(true);
            // add shift is impossible due to the list structure
            getUpButton().setEnabled(false);
            getDownButton().setEnabled(false);
        }
    }

    /**
     * * Manage evennements when tree's selection change
     * @param selectedItem
     */
    protected void manageTreeSelection(Object selectedItem)
    {
        // A null selection leaves the buttons as they were; otherwise the list selection is
        // cleared so only the tree side is active.
        if (selectedItem != null) {
            setEnabledPanelButton(true);
            // clear selection in list if there is selection in tree
            if (!getValuesList().isSelectionEmpty()) {
                getValuesList().clearSelection();
            }
            ObjGenericItemObsCont obj = ((A3DXMLTreeNode) selectedItem).getUserData();
            if (obj != null && obj.getMatchedObject() != null) {
                IGTPEnumValueNode node = (IGTPEnumValueNode) obj.getMatchedObject();
                // Only leaf values of this constraint can be edited: delete is refused for values
                // flagged isA3DEnumValue, and up/down follow the node's sibling position, while
                // father and grandfather nodes disable every panel button.
                if (node instanceof GTPChildEnumValueNode) {
                    if (node.getContenu() != null) {
                        IGTPEnumValue enumVal = (IGTPEnumValue) node.getContenu();
                        getDeleteButton().setEnabled(!enumVal.isA3DEnumValue());
                        getDownButton().setEnabled(canDown());
                        getUpButton().setEnabled(canUp());
                    }
                } else {// not possible for others nodes
                    setEnabledPanelButton(false);
                }
            }
        }
    }

    /**
     * True when the selected node has a following sibling under a parent with at least two
     * children, i.e. it is not already last.
     */
    private boolean canDown()
    {
        A3DXMLTreeNode node = getEnumValueTree().getSelectedNode();
        if (node != null) {
            A3DXMLTreeNode parentNode = (A3DXMLTreeNode) node.getParent();
            if (node.getNextSibling() != null && parentNode.getChildCount() > 1) return true;

        }
        return false;
    }

    /**
     * Mirror of canDown: true when the selected node has a preceding sibling, i.e. it is not
     * already first.
     */
    private boolean canUp()
    {
        A3DXMLTreeNode node = getEnumValueTree().getSelectedNode();
        if (node != null) {
            A3DXMLTreeNode parentNode = (A3DXMLTreeNode) node.getParent();
            if (node.getPreviousSibling() != null && parentNode.getChildCount() > 1) return true;
        }
        return false;
    }

    /**
     * Index above 0 means a real enumeration was chosen and the tree is rebuilt from it; index 0
     * clears the parent from the constraint, empties the tree and disables the editing components.
     * Observers are notified in both cases.
     */
    protected void manageEnumerationParentChange()
    {
        if (getParentCombo().getSelectedIndex() > 0) {
            setEnabledComponents(true);
            // allow only the first type modification
            typeList.setEnabled(listEnumValue.isEmpty());
            //-- parent alreday select
            IGTPAttributeType selectedEnum = (IGTPAttributeType) getParentCombo().getSelectedItem();
            initSelectParentAttType(selectedEnum);
        } else {
            // The parentEnumeration field is left untouched here, which lets
            // selectParentEnumeration reselect it after refreshParentCombo has reset the combo.
            constraint.setParentAttributeType(null);
            rootNodeList = new ArrayList<IGTPEnumValueNode>();
            getEnumValueTree().cleanDocument();
            getEnumValueTree().reloadFromNode(null);
            setEnabledComponents(false);
        }
        updateObserver(listEnumValue);
    }

    /**
     * Values are put into the constraint first, so that selecting the combo item, whose action
     * listener rebuilds the tree, already finds them; the group map and list are then built from
     * the same values.
     */
    public void selectEnumerationParentValue(IGTPAttributeType selectedEnum, List<IGTPEnumValue> enumValue)
    {
        initEnumValueList(enumValue);
        getParentCombo().setSelectedItem(selectedEnum);
        initialiseMapGroupEnumValues();
        refreshList();
    }

    private void initEnumValueList(List<IGTPEnumValue> enumValue)
    {
        constraint.addListEnumValues(enumValue);
    }

    /**
     * A null selection is ignored; otherwise the parent is stored both in this panel and in the
     * constraint before the tree is rebuilt.
     */
    private void initSelectParentAttType(IGTPAttributeType selectedEnum)
    {
        if (selectedEnum != null) {
            parentEnumeration = selectedEnum;
            constraint.setParentAttributeType(selectedEnum);
            refreshTree();
        }
    }

    /**
     * Handles a group dropped on a tree node; only drops on a GTPFatherEnumValueNode create
     * anything, other targets are ignored silently.
     */
    protected void manageDrop(Object source, Object destination, final Object dropTarget)
    {
        GTPEnumValueGroup enumValueGroupDragged = (GTPEnumValueGroup) source;
        A3DXMLTreeNode a3dXMLTreeNodeDropped = (A3DXMLTreeNode) dropTarget;
        if (enumValueGroupDragged != null &&
            a3dXMLTreeNodeDropped != null &&
            a3dXMLTreeNodeDropped.getUserData() != null) {
            ObjGenericItemObsCont objCont = a3dXMLTreeNodeDropped.getUserData();
            // Control is not possible under the last level of enumvalue
            if (objCont.getMatchedClass().equals(GTPFatherEnumValueNode.class)) {
                // gpNode is the XML node of the father's own parent, or null when the father node
                // sits at the tree root; it is handed to addEnumValue with the new value.
                Node gpNode = null;
                TreeNode gpTreeNode = a3dXMLTreeNodeDropped.getParent();
                if (gpTreeNode != null) {
                    A3DXMLTreeNode gpA3xXmlTreeNode = (A3DXMLTreeNode) gpTreeNode;
                    gpNode = gpA3xXmlTreeNode.getXMLNode();
                }
                Map<String, Collection<String>> lstReasons = null;
                IGTPEnumValueNode parentNode = (GTPFatherEnumValueNode) objCont.getMatchedObject();
                IGTPEnumValue parentEnumValue = (GTPEnumValue) (Object) parentNode.getContenu();
                String parentId = parentEnumValue.getId();
                // Create new value for enumvalue
                IGTPEnumValue newEnumValue = GTPDataFactory.getGTPDataFactory().createUnregisteredEnumValue();
                // Generate an order for this new enum Value
                String order = (!listEnumValue.isEmpty()) ? listEnumValue.size() + 1 + "" : "1";
                newEnumValue.setOrder(order);
                newEnumValue.setValue(enumValueGroupDragged.getValue());
                newEnumValue.setParentId(parentId);
                // check if save is posible
                if (!A3DUtils.mapNotNullOrEmpty(lstReasons = newEnumValue.isSavable())) {
                    // add value to list in memory
                    if (getEnumValueTree().addEnumValue(parentNode, newEnumValue, gpNode)) {
                        listEnumValue.add(newEnumValue);
                        enumValueGroupDragged.addEnumValue(newEnumValue);
                        updateObserver(listEnumValue);
                    } else {
                        A3DOptionPane.showMessageDialog(null, ERR_ENUM_VALUE_CHILD_EXIST);
                    }
                } else {
                    EnumValueNotDeletableReasonDlg.showEnumValueNotDeletableReasonDlg(OCUtils.getJFrame(this),
                                                                                      lstReasons, newEnumValue);
                }
            }
        }
    }

    /**
     * Setting a fresh model drops the placeholder, so it is inserted again and selected; selecting
     * it fires the combo's action listener, which clears the parent from the constraint.
     */
    protected void refreshParentCombo()
    {
        DefaultComboBoxModel defaultComboBoxModel = new DefaultComboBoxModel();
        for (IGTPAttributeType attType : listEnumParent) {
            defaultComboBoxModel.addElement(attType);
        }
        getParentCombo().setModel(defaultComboBoxModel);
        // Add fist first element
        getParentCombo().insertItemAt(FIRST_ELEM_PARENT_COMBO, 0);
        getParentCombo().setSelectedIndex(0);
    }

    /**
     * force revalidate/repaint after an element add/delete in the list
     */
    protected void refresh()
    {
        revalidate();
        repaint();
    }

    /**
     * Rebuilds the tree from scratch: ancestors' values become grandfather nodes,
     * parentEnumeration's values father nodes and listEnumValue child nodes, then each node is
     * attached under the node whose key equals its parentId, and nodes without parentId become
     * roots.
     */
    protected void refreshTree()
    {
        List<IGTPAttributeType> lstAttTypeParent = new ArrayList<IGTPAttributeType>();
        IGTPAttributeType currentAttType = parentEnumeration;
        // Walks up from the parent's own parent, so parentEnumeration itself is not in this list;
        // a parent with no further parent leaves it empty.
        while ((currentAttType = currentAttType.getConstraint().getParentAttributeType()) != null) {
            lstAttTypeParent.add(currentAttType);
        }
        // LinkedHashMap keeps insertion order, so ancestors come first and children last, and
        // reusing a key replaces a node without moving its position.
        Map<String, IGTPEnumValueNode> nodeList = new LinkedHashMap<String, IGTPEnumValueNode>();
        List<IGTPEnumValue> valeurs = new ArrayList<IGTPEnumValue>();
        //add all grand parent enumvalues (nodes)
        for (IGTPAttributeType igtpAttributeType : lstAttTypeParent) {
            valeurs = igtpAttributeType.getConstraint().getLstEnumValue();
            for (IGTPEnumValue valeur : valeurs) {
                nodeList.put(valeur.getId(), new GTPGrandFatherEnumValueNode(valeur));
            }
        }
        //add all parent enumvalues (nodes)
        for (IGTPEnumValue igtpEnumValue : parentEnumeration.getConstraint().getLstEnumValue()) {
            nodeList.put(igtpEnumValue.getId(), new GTPFatherEnumValueNode(igtpEnumValue));
        }
        // then add enumvalues (nodes)
        for (IGTPEnumValue igtpEnumValue : listEnumValue) {
            // Values not yet saved have no id, so their guid is the key instead.
            String key = (igtpEnumValue.getId() != null) ? igtpEnumValue.getId() : igtpEnumValue.getGuid();
            nodeList.put(key, new GTPChildEnumValueNode(igtpEnumValue));
        }
        rootNodeList = new ArrayList<IGTPEnumValueNode>();
        for (IGTPEnumValueNode igtpEnumValueNode : nodeList.values()) {
            String parentId = null;
            if ((parentId = ((GTPEnumValue) (Object) igtpEnumValueNode.getContenu()).getParentId()) != null) {
                // Every parentId must be a key already collected above; an id found in none of the
                // maps makes get return null.
                nodeList.get(parentId).addSon(igtpEnumValueNode);
            } else {
                // add node to tree's root
                rootNodeList.add(igtpEnumValueNode);
            }
        }
        getEnumValueTree().loadEnumValueNodes(rootNodeList);
    }

    /**
     * Once a parent enumeration exists the combo is locked, so the parent cannot be changed
     * afterwards.
     */
    protected void selectParentEnumeration()
    {
        if (parentEnumeration != null) {
            getParentCombo().setSelectedItem(parentEnumeration);
            // if a parent enumeration has been selected, disable the combo
            getParentCombo().setEnabled(false);
        }
    }

    /**
     * Groups values by their text: for example two values both named X under different parents end
     * in one group X holding both.
     */
    protected void initialiseMapGroupEnumValues()
    {
        mapGroupEnumValues = new TreeMap<String, GTPEnumValueGroup>();
        if (A3DUtils.listNotNullOrEmpty(listEnumValue)) {
            for (IGTPEnumValue value : listEnumValue) {
                if (mapGroupEnumValues.containsKey(value.getValue())) {
                    mapGroupEnumValues.get(value.getValue()).addEnumValue(value);
                } else {
                    mapGroupEnumValues.put(value.getValue(), new GTPEnumValueGroup(value));
                }
            }
        }
    }

    protected void isInMap(IGTPEnumValue enumValue)
    {
        if (mapGroupEnumValues != null && mapGroupEnumValues.containsKey(enumValue.getValue())) {
            GTPEnumValueGroup group = mapGroupEnumValues.get(enumValue.getValue());
            if (group.getEnumValues().containsKey(enumValue.getGuid())) {
                System.out.println("existe dans la map, donc bonne valeur");

            } else {
                System.out.println("nexiste pas dans la map... valeur parent");
            }
        }
    }

    /**
     * True when any group has no value, i.e. it was typed in but never dropped onto the tree.
     */
    public boolean hasEnumValueGroupNotRegistred()
    {
        if (A3DUtils.mapNotNullOrEmpty(mapGroupEnumValues)) {
            for (GTPEnumValueGroup enumValueGroup : mapGroupEnumValues.values()) {
                if (enumValueGroup.getSize() == 0) return true;
            }
        }
        return false;
    }

    public Map<String, GTPEnumValueGroup> getMapGTPEnumValueGroup()
    {
        return mapGroupEnumValues;
    }

    /**
     * Returns the enum value behind a tree node, or null when the node, its user data or its
     * matched object is missing.
     */
    protected IGTPEnumValue getEnumValueByA3DXMLTreeNode(A3DXMLTreeNode node)
    {
        IGTPEnumValue res = null;
        if (node != null && node.getUserData() != null) {
            IGTPEnumValueNode enumValueNode = (IGTPEnumValueNode) node.getUserData().getMatchedObject();
            if (enumValueNode != null) {
                res = (IGTPEnumValue) enumValueNode.getContenu();
            }
        }
        return res;
    }

    /**
     * Moves the selected child value one place up or down in the tree and mirrors the move in
     * listEnumValue by swapping order strings and list positions with the neighbour it passed.
     */
    protected void changeNodePositionInTree(boolean up)
    {
        A3DXMLTreeNode selectedNode = getEnumValueTree().getSelectedNode();
        if (selectedNode != null) {
            // Neighbours are read before the tree moves the node, since afterwards they are no
            // longer its siblings.
            A3DXMLTreeNode previousNode = (A3DXMLTreeNode) selectedNode.getPreviousSibling();
            A3DXMLTreeNode nextNode = (A3DXMLTreeNode) selectedNode.getNextSibling();
            ObjGenericItemObsCont obj = selectedNode.getUserData();
            // update list and tree nodes
            if (obj != null) {
                IGTPEnumValueNode node = (IGTPEnumValueNode) obj.getMatchedObject();
                if (node instanceof GTPChildEnumValueNode) {
                    // Change le node de place dans l'arbre
                    boolean res = enumValueTree.changeNodePosition(up);
                    IGTPEnumValue enumValue = (IGTPEnumValue) node.getContenu();
                    // Si la modification dans l'arbre est passe on fait les
                    // memes modif dans la liste
                    if (res) {
                        IGTPEnumValue oldEnumValue = null;
                        if (up) {
                            oldEnumValue = getEnumValueByA3DXMLTreeNode(previousNode);
                        } else {
                            oldEnumValue = getEnumValueByA3DXMLTreeNode(nextNode);
                        }
                        updateObserver(listEnumValue);
                        if (enumValue != null && oldEnumValue != null) {
                            // Example: moving a value with order "2" above one with order "1"
                            // gives it "1" and the neighbour "2", and the two entries trade places
                            // in listEnumValue.
                            String order = oldEnumValue.getOrder();
                            oldEnumValue.setOrder(enumValue.getOrder());
                            enumValue.setOrder(order);
                            int source = listEnumValue.indexOf(enumValue);
                            int destination = listEnumValue.indexOf(oldEnumValue);
                            listEnumValue.set(destination, enumValue);
                            listEnumValue.set(source, oldEnumValue);
                        }
                        String nodename = selectedNode.getXMLNode().getNodeName();
                        // After the move the node is located again by its XML node name and uuid
                        // attribute; the node must carry a uuid attribute.
                        String guid = selectedNode.getXMLNode().getAttributes().getNamedItem("uuid").getNodeValue();
                        getEnumValueTree().findNodeLike(nodename, "uuid", guid);
                    }
                } else {
                    showMsg(ERR_TREENODE_NOT_SELECT);
                }
            }
        } else {
            showMsg(ERR_TREENODE_NOT_SELECT);
        }
    }

    @Override
    public boolean isValidForSave()
    {
        // Saving is allowed only once a parent enumeration is set on the constraint.
        return constraint.getParentAttributeType() != null;
    }

    @Override
    public boolean isFilterEnumConstraint()
    {
        return true;
    }

    /**
     * Candidates are pruned before the combo is refilled, so the edited type and its filtered
     * descendants never appear as possible parents; the combo is then reset and the stored parent
     * reselected.
     */
    @Override
    public void setAttributeType(IGTPAttributeType attributeType)
    {
        this.attributeType = attributeType;
        removeEnumDependance(attributeType);
        refreshParentCombo();
        selectParentEnumeration();
    }

    /**
     * Recurses through filtered sons before removing the type itself; a new type is skipped
     * entirely, together with its sons.
     */
    protected void removeEnumDependance(IGTPAttributeType attributeType)
    {
        if (!attributeType.isNew()) {
            List<IGTPAttributeType> sons = null;
            if ((sons = attributeType.getFilteredSonsAttributeType()) != null && !sons.isEmpty()) {
                for (IGTPAttributeType igtpAttributeType : sons) {
                    removeEnumDependance(igtpAttributeType);
                }
            }
            listEnumParent.remove(attributeType);
        }
    }

    /**
     * Set constraint, allowing to modify existing item.
     */
    @Override
    public void setConstraint(IGTPConstraint constraint)
    {
        super.setConstraint(constraint);
        // The parent is copied from the constraint; without one the editing components stay
        // disabled until a parent is chosen.
        if ((this.parentEnumeration = this.constraint.getParentAttributeType()) == null) {
            setEnabledComponents(false);
        }
    }

    @Override
    public void setA3DAttributeType()
    {
        super.setA3DAttributeType();
        getParentCombo().setEnabled(false);
        getParentLabel().setEnabled(false);
    }

    /**
     * Set fixed type allowed values for this field
     */
    @Override
    public void setFixedAttributType()
    {
        // Besides the inherited locking, the combo, label, tree and the tree's quick filter field
        // are all disabled.
        super.setFixedAttributType();
        getParentCombo().setEnabled(false);
        getParentLabel().setEnabled(false);
        getEnumValueTree().setEnabled(false);
        getEnumValueTree().getQuickFilteredField().setEnabled(false);
    }

    /**
     * @param enumValue
     * @return true if the given item is already available in the list
     */
    @Override
    protected boolean isInEnumList(String enumValue)
    {
        // Duplicates are checked against group texts only, so typing text equal to an existing
        // group is refused.
        if (mapGroupEnumValues != null && mapGroupEnumValues.containsKey(enumValue)) return true;
        return false;
    }

    /**
     * Update displayed list
     */
    @Override
    protected void refreshList()
    {
        // The group map is built on first use; the list model is set only when groups exist, and
        // the type list stays editable only while there are none.
        valuesListModel.clear();
        if (mapGroupEnumValues == null) initialiseMapGroupEnumValues();
        if (mapGroupEnumValues.size() > 0) {
            for (GTPEnumValueGroup group : mapGroupEnumValues.values()) {
                valuesListModel.addElement(group);
            }
            valuesList.setModel(valuesListModel);
        }
        typeList.setEnabled(mapGroupEnumValues.isEmpty());
    }

    /**
     * Called on add button click.
     *
     * @param e
     */
    @Override
    protected void addButtonActionPerformed(KeyEvent e)
    {
        // Called with null for a button click or with a key event from the field; only a click or
        // Enter with non-empty text adds, any other key just enables or disables the add button.
        boolean activeAdd = valueField.getText() != null && !valueField.getText().isEmpty();
        if ((e == null && activeAdd) || (e != null && e.getKeyCode() == KeyEvent.VK_ENTER && activeAdd)) {
            if (valueField.checkFieldValidity()) {
                String newEnumValue = valueField.getText().trim();
                if (A3DStringUtils.stringNotNullOrEmpty(newEnumValue)) {
                    if (!isInEnumList(newEnumValue)) {
                        // -- on ajout les enumValue au groupe
                        GTPEnumValueGroup groupEnumValue = new GTPEnumValueGroup(newEnumValue);
                        mapGroupEnumValues.put(newEnumValue, groupEnumValue);
                        typeList.setEnabled(false);
                        getParentCombo().setEnabled(false);
                        refreshList();
                        getValueField().setText("");
                        getAddButton().setEnabled(false);
                        getValueField().requestFocus();
                        // Call observer for child class to refresh it's interface
                        updateObserver(listEnumValue);
                    } else {
                        showMsg("La valeur est déjà présente dans la liste.");
                    }
                } else {
                    showMsg("Vous devez saisir une valeur.");
                }
            } else {
                showMsg("Vous devez saisir une valeur valide.");
            }
        } else {
            getAddButton().setEnabled(activeAdd);
        }
    }

    /**
     * Called on modify button click.
     */
    @Override
    protected void modifyButtonActionPerformed()
    {
        // A list selection renames a whole group, a tree selection renames one child value; both
        // open the same modal dialog, which answers through onOkClicked.
        A3DXMLTreeNode selectedNode = null;
        if (!valuesList.isSelectionEmpty()) {
            GTPEnumValueGroup value = (GTPEnumValueGroup) valuesList.getSelectedValue();
            JFrame jFrame = OCUtils.getJFrame(this);
            GTPNameInputDialog dialog = new GTPNameInputDialog(jFrame,
                                                               TITLE_MODIFY_DLG_GROUP,
                                                               true, value.getValue(),
                                                               getTypeListSelected());
            // Add this panel as a listener to the GTPNameInputDialog. 
            // Its update method will be called if ok button was clicked 
            // in the GTPNameInputDialog
            dialog.addObserver(this);
            dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
            dialog.setVisible(true);
        } else if ((selectedNode = getEnumValueTree().getSelectedNode()) != null) {
            if (selectedNode != null) {
                ObjGenericItemObsCont obj = selectedNode.getUserData();
                if (obj != null) {
                    IGTPEnumValueNode node = (IGTPEnumValueNode) obj.getMatchedObject();
                    if (node instanceof GTPChildEnumValueNode) {
                        IGTPEnumValue enumVal = (IGTPEnumValue) node.getContenu();
                        JFrame jFrame = OCUtils.getJFrame(this);
                        GTPNameInputDialog dialog = new GTPNameInputDialog(jFrame,
                                                                           TITLE_MODIFY_DLG_VALUE,
                                                                           true,
                                                                           enumVal.getName(),
                                                                           getTypeListSelected());
                        // Add this panel as a listener to the GTPNameInputDialog. 
                        // Its update method will be called if ok button was clicked 
                        // in the GTPNameInputDialog
                        dialog.addObserver(this);
                        dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
                        dialog.setVisible(true);
                    } else {
                        // The node selected is not a child enumvalue node
                        showMsg(ERR_TREENODE_NOT_SELECT);
                    }
                }
            }
        } else {
            showMsg("Vous devez sélectionner une valeur.");
        }
    }

    /**
     * Called on delete button click.
     */
    @Override
    protected void deleteButtonActionPerformed()
    {
        // The list branch deletes a group by removing each of its values; the tree branch deletes
        // one child value. Either way the tree is expanded again and the combo unlocks only when
        // no group is left.
        A3DXMLTreeNode selectedNode = null;
        if (!valuesList.isSelectionEmpty()) {
            GTPEnumValueGroup value = (GTPEnumValueGroup) valuesList.getSelectedValue();
            int index = valuesList.getSelectedIndex();
            Map<String, Map<String, Collection<String>>> lstReasons = null;
            boolean deleteGroup = true;
            if (value.getEnumValues() != null) {
                Map<String, Collection<String>> currentMap = null;
                // Values that refuse removal are collected by id with their reasons; a group with
                // no value map is removed directly.
                for (IGTPEnumValue enumVal : value.getEnumValues().values()) {
                    if (A3DUtils.mapNotNullOrEmpty(currentMap = removeEnumValue(enumVal))) {
                        if (lstReasons == null) lstReasons = new HashMap<String, Map<String, Collection<String>>>();
                        lstReasons.put(enumVal.getId(), currentMap);
                    }
                }
                if (A3DUtils.mapNotNullOrEmpty(lstReasons)) {
                    deleteGroup = false;
                    StringBuilder builder = new StringBuilder();
                    // Example: a group of 3 values where 1 refuses gives a message ending in "(1 /
                    // 3 valeurs)", and the group is kept.
                    String msg = builder.append(ERR_DELETE_PARTIALLY_GROUP).append("(").append(lstReasons.size()).append(" / ").append(value.getSize()).append(" valeurs)").toString();
                    A3DOptionPane.showMessageDialog(null, msg);
                }
                // Observers are notified unless every value of the group refused removal.
                if (!A3DUtils.mapNotNullOrEmpty(lstReasons) || lstReasons.size() != value.getSize()) {
                    // update panel's observers (si au moins une valeur a été suprimée)
                    updateObserver(listEnumValue);
                }
            }
            if (deleteGroup) mapGroupEnumValues.remove(value.getValue());
            regenerateOrders();
            refreshList();
            refreshTree();
            // After removal the previous item is selected, or the new first item when the first
            // one was removed and items remain; a kept group stays selected.
            if (deleteGroup) {
                if (index > 0) valuesList.setSelectedIndex(index - 1); //select previous element
                else if (index == 0 && valuesList.getModel().getSize() > 0) {// select first item
                    valuesList.setSelectedIndex(index);
                }
            } else {
                valuesList.setSelectedIndex(index);
            }
        } else if ((selectedNode = getEnumValueTree().getSelectedNode()) != null) {
            if (selectedNode != null) {
                ObjGenericItemObsCont obj = selectedNode.getUserData();
                if (obj != null) {
                    IGTPEnumValueNode node = (IGTPEnumValueNode) obj.getMatchedObject();
                    if (node instanceof GTPChildEnumValueNode) {
                        IGTPEnumValue enumVal = (IGTPEnumValue) node.getContenu();
                        if (!enumVal.isA3DEnumValue()) {
                            Map<String, Collection<String>> mapReasons = null;
                            if (A3DUtils.mapNotNullOrEmpty(mapReasons = removeEnumValue(enumVal))) {
                                EnumValueNotDeletableReasonDlg.showEnumValueNotDeletableReasonDlg(OCUtils.getJFrame(this),
                                                                                                  mapReasons,
                                                                                                  enumVal);
                            } else {
                                // After a successful removal the value also leaves its group,
                                // found by the value's name; the group stays in the map even when
                                // it becomes empty.
                                GTPEnumValueGroup group = mapGroupEnumValues.get(enumVal.getName());
                                group.removeEnumValue(enumVal);
                                updateObserver(listEnumValue);
                                regenerateOrders();
                                refreshList();
                                refreshTree();
                            }
                        } else {
                            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
                                                            "Vous ne pouvez supprimer une valeur énumérée Nordvale.");
                        }
                    } else {
                        // The node selected is not a child enumvalue node
                        A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
                                                        ERR_TREENODE_NOT_SELECT);
                    }
                }
            }
        } else {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez sélectionner une valeur.");
        }
        getEnumValueTree().getA3DXMLTree().expandAllTree();
        // n'active le combo que si il n'y a pas de groupe de valeur énumérée
        parentCombo.setEnabled(mapGroupEnumValues.isEmpty());
    }

    /**
     * Remove an enumValue to the current list.
     *
     * @param enumValue The enumValue to remove
     */
    protected Map<String, Collection<String>> removeEnumValue(IGTPEnumValue enumValue)
    {
        // isDeletable returns the reasons against removal; the value is removed from listEnumValue
        // only when that map is null or empty, and the caller treats a non-empty result as a
        // refusal.
        Map<String, Collection<String>> res = null;
        if (!A3DUtils.mapNotNullOrEmpty(res = enumValue.isDeletable())) {
            listEnumValue.remove(enumValue);
        }
        return res;
    }

    /**
     * Called on up button click.
     */
    @Override
    protected void upButtonActionPerformed()
    {
        changeNodePositionInTree(true);
    }

    /**
     * Called on down button click.
     */
    @Override
    protected void downButtonActionPerformed()
    {
        changeNodePositionInTree(false);
    }

    /**
     * This method is called when the modify panel is valided. It change modify
     * the name of the selected item and update the view.
     *
     * @return boolean return true if change successfull
     * @param value - The new name for the current value
     */
    @Override
    public boolean onOkClicked(String value)
    {
        // Applies the name typed in the modify dialog; returns true only when a rename was
        // applied, and refuses text equal to an existing group in both branches.
        A3DXMLTreeNode selectedNode = null;
        if (!valuesList.isSelectionEmpty()) {
            if (!isInEnumList(value)) {
                GTPEnumValueGroup groupEnumValue = (GTPEnumValueGroup) valuesList.getSelectedValue();
                String aValue = groupEnumValue.getValue();
                int index = valuesList.getSelectedIndex();
                groupEnumValue.setValue(value);
                // The map is keyed by text, so the group is moved to the new key after its text
                // changes.
                GTPEnumValueGroup gTmp = mapGroupEnumValues.get(aValue);
                mapGroupEnumValues.remove(aValue);
                mapGroupEnumValues.put(value, gTmp);
                refreshList();
                refreshTree();
                valuesList.setSelectedIndex(index);
                updateObserver(listEnumValue);
                return true;
            } else {
                showMsg("La valeur est déjà présente dans la liste.");
            }
        } else if ((selectedNode = getEnumValueTree().getSelectedNode()) != null) {
            if (!mapGroupEnumValues.containsKey(value)) {
                if (selectedNode != null) {
                    ObjGenericItemObsCont obj = selectedNode.getUserData();
                    if (obj != null) {
                        IGTPEnumValueNode node = (IGTPEnumValueNode) obj.getMatchedObject();
                        if (node instanceof GTPChildEnumValueNode) {
                            IGTPEnumValue oldValue = (IGTPEnumValue) node.getContenu();
                            GTPEnumValueGroup group = mapGroupEnumValues.get(oldValue.getName());
                            String oldKey = oldValue.getName();
                            // A value alone in its group renames the whole group; otherwise it
                            // leaves its group and starts a new one, e.g. renaming one of two
                            // values in group X to Y leaves X with one value and creates group Y.
                            if (group.getSize() == 1) {
                                group.setValue(value);
                                mapGroupEnumValues.remove(oldKey);
                                mapGroupEnumValues.put(value, group);
                                refreshList();
                                refreshTree();
                                return true;
                            } else {
                                group.removeEnumValue(oldValue);
                                oldValue.setValue(value);
                                GTPEnumValueGroup groupEnumValue = new GTPEnumValueGroup(oldValue);
                                mapGroupEnumValues.put(value, groupEnumValue);
                                refreshList();
                                refreshTree();
                                return true;
                            }
                        }
                    }
                }
            } else {
                showMsg("La valeur est déjà présente dans la liste.");
            }
        }
        return false;
    }

    /**
     * Define the type of the field. This method has to be implement by all the
     * childs classes to identify the type of the field (STR,ENU,ENF...)
     */
    @Override
    protected void defineType()
    {
        // ENF marks this panel's constraint type.
        type = "ENF";
    }

    // drag'n'drop
    @Override
    public boolean onObjectDragged(Object draggedObject)
    {
        // Accepts only objects whose class is exactly GTPEnumValueGroup; subclasses and null are
        // refused.
        if (draggedObject != null && draggedObject.getClass().equals(GTPEnumValueGroup.class)) return true;
        return false;
    }

    // Method called when an object is dropped on panel.
    @Override
    public boolean onObjectDropped(Object sourceComponent,
                                   String category,
                                   Object draggedObject,
                                   Object dropTarget)
    {
        // Arguments are passed as dragged object, source component and target; manageDrop does not
        // use its second parameter, and true is returned whether or not a value was created.
        manageDrop(draggedObject, sourceComponent, dropTarget);
        return true;
    }
}
