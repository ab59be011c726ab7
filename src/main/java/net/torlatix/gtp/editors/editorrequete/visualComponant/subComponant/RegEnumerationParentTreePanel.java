/*
 * Shows the enumeration values of one attribute type as a tree of checkboxes and tracks which ones
 * the user has checked. The constructor loads and renders the tree, then installs a right-click
 * menu and a checkbox cell editor. Every check change, whether from a click in the editor, the
 * popup menu or the select-all, none or invert actions, goes through manageCheckBoxStateChanged.
 * That method updates the shared id-to-node map and the node's checked value together. Callers
 * read the map through the getters, which join ids or values with commas. After each user change
 * an optional observer is notified with a null argument.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.filterenum.EnumerationParentTreePanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPEnumValueNode;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPEnumValue;
import net.torlatix.gtp2.objects.gtpnode.GTPObjGTPCoreNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpenumvalue.GTPChildEnumValueNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.list.checkboxlist.ICheckBoxListObserver;

public class RegEnumerationParentTreePanel extends EnumerationParentTreePanel {

    private static final long serialVersionUID = -996551575585817732L;

    /**
     * These mode values are also passed straight to manageCheckBoxStateChanged as checkbox states,
     * so NONE (0) means unchecked and ALL (1) means checked; INVERT (2) is only interpreted by
     * checkAllChildMode.
     */
    public static int SELECTION_MODE_NONE = 0;
    public static int SELECTION_MODE_ALL = 1;
    public static int SELECTION_MODE_INVERT = 2;

    private A3DXMLTreeEditorAdapter myTreeEditorAdapter;
    private ICheckBoxListObserver checkedObserver;

    /**
     * Keyed by the GTPEnumValue id, so checking the same value twice keeps a single entry. Because
     * it is a HashMap, the order of the joined id and value strings is not defined.
     */
    private final Map<String, A3DXMLTreeNode> checkedNodes;
    private final String attributeId;
    /**
     * Row under the last left-button press, or -1 when the press was not on a row.
     */
    private int iStartClick;

    /**
     * Builds the tree panel for the given attribute
     */
    public RegEnumerationParentTreePanel(String attId) {
        super();

        // attributeId must be set before initRenderer runs, because initRenderer loads the tree
        // from the attribute type with this id.
        attributeId = attId;
        checkedNodes = new HashMap<>();

        initRenderer();
        initListener();

        // set edition
        getJXMLTree().setEditable(true);
        // set cell editor
        getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(getJXMLTree(), getMyTreeEditorAdapter()));
        // set drag
        getJXMLTree().setDragEnabled(false);
        // expand all
        getA3DXMLTree().expandAllTree();
    }

    private void initListener() {
        getJXMLTree().addMouseListener(new MouseListener() {

            public void mouseExited(MouseEvent e) {
                // Nothing to do
            }

            public void mouseEntered(MouseEvent e) {
                // Nothing to do
            }

            public void mouseClicked(MouseEvent e) {
                // Nothing to do
            }

            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    // getRowAt returns -1 when the point is not over any row.
                    iStartClick = getRowAt(e.getPoint());
                }
            }

            public void mouseReleased(MouseEvent event) {
                // The menu opens only on a right-button release while the panel is enabled.
                if (isEnabled() && event.getButton() == MouseEvent.BUTTON3) {

                    JPopupMenu popupMenu = new JPopupMenu();

                    // The selection is cleared and the row under the cursor is selected, so that
                    // getSelectedNode returns the clicked node. When no node ends up selected,
                    // only the all, none and invert items are built.
                    getJXMLTree().clearSelection();
                    // select the node under event on event
                    int rowAt = getRowAt(event.getPoint());
                    getJXMLTree().addSelectionInterval(rowAt, rowAt);
                    final A3DXMLTreeNode selectedNode = getSelectedNode();
                    if (selectedNode != null) {
                        // Assumes the clicked node's matched object is a GTPChildEnumValueNode;
                        // any other kind makes this cast throw ClassCastException.
                        final GTPObjGTPCoreNode currentValue = (GTPChildEnumValueNode) selectedNode.getUserData()
                                .getMatchedObject();
                        JMenuItem itemSelect;
                        if (selectedNode.isChecked()) {
                            // menu for unselect
                            itemSelect = new JMenuItem("Désélectionner " + currentValue.getName(),
                                    ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
                            popupMenu.add(itemSelect);
                            itemSelect.addActionListener(new ActionListener() {

                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    // The string "0" becomes state 0, which unchecks the node and
                                    // removes its id from checkedNodes.
                                    manageCheckBoxStateChanged(selectedNode, Integer.valueOf("0"), true);
                                    if (checkedObserver != null) {
                                        // The observer gets null rather than the node, so it has
                                        // to query the panel again, for example through
                                        // getSelectedIdFromFiltrEnum.
                                        checkedObserver.onCheckBoxStateChanged(null);
                                    }
                                }
                            });
                        } else {
                            // menu for select
                            itemSelect = new JMenuItem("Selectionner " + currentValue.getName(),
                                    ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
                            popupMenu.add(itemSelect);
                            itemSelect.addActionListener(new ActionListener() {

                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    // State 1 checks the node and adds it to checkedNodes under
                                    // its enum value id.
                                    manageCheckBoxStateChanged(selectedNode, Integer.valueOf("1"), true);
                                    if (checkedObserver != null) {
                                        checkedObserver.onCheckBoxStateChanged(null);
                                    }
                                }
                            });
                        }
                        popupMenu.addSeparator();
                    }

                    // all
                    JMenuItem itemSelectAll = new JMenuItem("Selectionner tout",
                            ImgResources.getImageIcon(ImgResources.I_MULTIPLE_LIST_SELECTED_ALL));
                    itemSelectAll.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // Starts from the root, but only leaves change state; see
                            // checkAllChildMode.
                            checkAllChildMode(getA3DXMLTreeModel().getA3DRootTreeNode(), SELECTION_MODE_ALL);
                            if (checkedObserver != null) {
                                checkedObserver.onCheckBoxStateChanged(null);
                            }
                        }
                    });
                    popupMenu.add(itemSelectAll);
                    // none
                    JMenuItem itemSelectNone = new JMenuItem("Désélectionner tout",
                            ImgResources.getImageIcon(ImgResources.I_MULTIPLE_LIST_UNSELECTED_ALL));
                    itemSelectNone.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            checkAllChildMode(getA3DXMLTreeModel().getA3DRootTreeNode(), SELECTION_MODE_NONE);
                            if (checkedObserver != null) {
                                checkedObserver.onCheckBoxStateChanged(null);
                            }
                        }
                    });
                    popupMenu.add(itemSelectNone);
                    // invert
                    JMenuItem itemSelectInvert = new JMenuItem("Inverser la sélection",
                            ImgResources.getImageIcon(ImgResources.I_MULTIPLE_LIST_INVEST_SELECTION));
                    itemSelectInvert.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            checkAllChildMode(getA3DXMLTreeModel().getA3DRootTreeNode(), SELECTION_MODE_INVERT);
                            if (checkedObserver != null) {
                                checkedObserver.onCheckBoxStateChanged(null);
                            }
                        }
                    });
                    popupMenu.add(itemSelectInvert);

                    popupMenu.show(event.getComponent(), event.getX(), event.getY());
                }
            }
        });

    }

    /**
     * Walks the tree depth-first and changes only leaves; inner nodes are visited but never passed
     * to manageCheckBoxStateChanged. Example with invert: group A holds a1 (checked) and a2, and
     * group B holds b1. The result is a1 unchecked, a2 checked and b1 checked, so checkedNodes
     * ends up holding the ids of a2 and b1.
     */
    private void checkAllChildMode(A3DXMLTreeNode root, int checkValue) {
        Enumeration<A3DXMLTreeNode> childrenToCheck = root.children();
        if (root.getChildCount() > 0) {
            // not on leaf
            while (childrenToCheck.hasMoreElements()) {
                checkAllChildMode(childrenToCheck.nextElement(), checkValue);
            }
        } else {
            // is leaf
            if (checkValue != SELECTION_MODE_INVERT) {
                manageCheckBoxStateChanged(root, checkValue, true);
            } else {
                if (root.isChecked()) {
                    manageCheckBoxStateChanged(root, SELECTION_MODE_NONE, true);
                } else {
                    manageCheckBoxStateChanged(root, SELECTION_MODE_ALL, true);
                }
            }
        }
    }

    protected int getRowAt(Point point) {
        // The double coordinates are truncated to int; the JTree returns -1 when no row lies at
        // the point.
        return (getJXMLTree().getRowForLocation((int) point.getX(), (int) point.getY()));
    }

    /**
     * Uses to set a renderer
     */
    protected void initRenderer() {
        // The renderer draws each node as an A3DSimpleCheckbox; the tree is loaded only after the
        // renderer is set.
        A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(getUUID(),
                "GTP_ATT_TEMPLATE_CHILD_ENUM_VALUE", A3DXMLTreeGenericDataManager.getDataManager());
        chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
        setJtreeRenderer(chkRenderer);
        // load the tree
        loadTreeFromAttTemplate(GTPDataFactory.getGTPDataFactory().getDataManager()
                .getAttributeType(String.valueOf(this.attributeId)));
        // set the selection mode
        setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        // add event on tree selection made by user
        addMyA3DXMLTreeEvent(new A3DXMLTreeEventAdapter() {

            @Override
            public void onTreeNodeSelected(final Object selectedItem, final TreePath path) {
                // Converts the path into a row so that manageTreeSelection can drop that row from
                // the selection.
                manageTreeSelection(selectedItem, getJXMLTree().getRowForPath(path));
            }

        });
        // expand from the very first node
        getJXMLTree().expandFromNodeToLeaf(getA3DXMLTreeModel().getA3DRootTreeNode());
    }

    private A3DXMLTreeEditorAdapter getMyTreeEditorAdapter() {
        // Created once on first use and reused afterwards.
        if (myTreeEditorAdapter == null) {
            myTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {

                /**
                 * Used to manage checkbox changes.
                 * 
                 * @param currentNode The user selected node
                 * @param selectedState The new state for the checkbox
                 * @return Should returns the current model's value that corresponds to the checkbox state.
                 */
                @Override
                public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
                    // Edits made through the cell editor follow the same path as the popup menu:
                    // the map and the node are updated, then the observer is notified.
                    manageCheckBoxStateChanged(currentNode, selectedState, true);
                    if (checkedObserver != null) {
                        checkedObserver.onCheckBoxStateChanged(null);
                    }

                    // Returns the node's value after the update, which equals selectedState
                    // because manageCheckBoxStateChanged has just set it.
                    return currentNode.getCheckedValue();
                }
            };
        }
        return myTreeEditorAdapter;
    }

    private void manageCheckBoxStateChanged(A3DXMLTreeNode currentNode, int selectedState, boolean refresh) {
        // Only state 1 adds the node to the map; any other value removes it. Removing an id that
        // is not present does nothing. The content object must be a GTPEnumValue, or the cast
        // throws.
        if (selectedState == 1) {
            // add the current node to the ceckedList
            checkedNodes.put(((GTPEnumValue) currentNode.getUserData().getContentObject()).getId(), currentNode);
        } else {
            // remove from the list
            checkedNodes.remove(((GTPEnumValue) currentNode.getUserData().getContentObject()).getId());
        }

        currentNode.setCheckedValue(selectedState);
        // Repaints and revalidates so that the checkbox is redrawn with its new state.
        getJXMLTree().repaint();
        getJXMLTree().revalidate();
    }

    /**
     * This function is called when a user click on a node.
     * 
     * @param selectedItem The selected node as an object
     * @param selectedRow The selected row at wich the node is displayed
     */
    protected void manageTreeSelection(final Object selectedItem, int selectedRow) {

        if (selectedItem != null) {
            ObjGenericItemObsCont obj = ((A3DXMLTreeNode) selectedItem).getUserData();
            if (obj != null && obj.getMatchedObject() != null) {
                IGTPEnumValueNode node = (IGTPEnumValueNode) obj.getMatchedObject();
                // unselect all nodes except child
                if (!(node instanceof GTPChildEnumValueNode)) {
                    // Rows whose matched object is not a GTPChildEnumValueNode are removed from
                    // the selection, so only child enum values stay selected.
                    getJXMLTree().removeSelectionRow(selectedRow);
                }
            }
        }
    }

    /**
     * Joins the ids of all checked values. Example: ids 3 and 7 give "3,7," and then "3,7" once
     * the trailing comma is cut. With nothing checked the result is "".
     */
    public String getSelectedIdFromFiltrEnum() {
        String ids = "";

        Collection<A3DXMLTreeNode> selectedNode = checkedNodes.values();
        for (A3DXMLTreeNode a3dxmlTreeNode : selectedNode) {
            GTPEnumValue val = (GTPEnumValue) a3dxmlTreeNode.getUserData().getContentObject();
            ids += val.getId() + ",";
        }
        // Cuts the trailing comma; an empty string is returned unchanged.
        if (A3DStringUtils.stringNotNullOrEmpty(ids)) {
            return ids.substring(0, ids.length() - 1);
        } else {
            return ids;
        }
    }

    public Collection<A3DXMLTreeNode> getCheckedNodes() {
        // HashMap.values() is a view backed by the map, so later checks and unchecks show through
        // in the returned collection.
        return checkedNodes.values();
    }

    public void clearCheckedNodes() {
        // Empties the map that both string getters read, so they return "" until new checks are
        // recorded.
        checkedNodes.clear();
    }

    /**
     * Works like getSelectedIdFromFiltrEnum but joins GTPEnumValue.getValue() instead of the id.
     * The order is again that of the HashMap.
     */
    public String getSelectedValueFromFiltrEnum() {
        String values = "";

        Collection<A3DXMLTreeNode> selectedNode = checkedNodes.values();
        for (A3DXMLTreeNode a3dxmlTreeNode : selectedNode) {
            GTPEnumValue val = (GTPEnumValue) a3dxmlTreeNode.getUserData().getContentObject();
            values += val.getValue() + ",";
        }

        if (A3DStringUtils.stringNotNullOrEmpty(values)) {
            return values.substring(0, values.length() - 1);
        } else {
            return values;
        }
    }

    /**
     * @param checkedObserver the checkedObserver to set
     */
    public void setCheckedObserver(ICheckBoxListObserver checkedObserver) {
        // Receives onCheckBoxStateChanged(null) after every user-driven check change; passing null
        // turns notification off.
        this.checkedObserver = checkedObserver;
    }

}
