/*
 * Handles drag-and-drop and paste into a JIDE TreeTable whose rows map to A3DXMLTreeNode objects
 * backed by DOM elements. canImport builds a transfer helper from the transferable and stores it
 * on the handler. importData calls canImport again and then reads that stored helper, so the two
 * methods share state through it. The receptacle is the node at the drop row or at the selected
 * row. The DOM insertion, source cleanup and drop notification run later on the event thread
 * through TreeTableUpdateRunnable.
 */
package net.torlatix.component.a3dxmltree.transfer.handler;

import com.jidesoft.grid.TreeTable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.transfer.helper.A3DXMLTransferHelperfactory;

import org.w3c.dom.Element;

public class A3DXMLTableTransferHandler extends A3DXMLAbstractTransferHandler {

    /**
     * Carries what importData gathered, so that the DOM change and tree reload run after the Swing
     * transfer call has returned.
     */
    private class TreeTableUpdateRunnable implements Runnable {

        private TransferSupport support;

        private A3DXMLTreeNode transferData;

        private A3DXMLTreeNode receptacleNode;

        private int index;

        public TreeTableUpdateRunnable(TransferSupport support, A3DXMLTreeNode transferData, A3DXMLTreeNode receptacleNode, int index) {
            this.support = support;
            this.transferData = transferData;
            this.receptacleNode = receptacleNode;
            this.index = index;
        }

        @Override
        public void run() {

            if (transferData != null) {

                // Only XML mode 0 edits the DOM and cleans up the source; other modes reach only
                // the listener call below.
                if (getXmlMode() == 0) {
                    // Add a new subtree in the DOM tree
                    createNewSubtree(receptacleNode, transferData, index);
                    // Cleanup
                    cleanup(transferData, (support.isDrop() && getCcpMode() == 0 && support
                            .getDropAction() == TransferHandler.MOVE) ? true : false);
                }

            }

            // The listener is notified in every mode, even when the helper held no tree node, and
            // receives the helper's transferred data.
            if (getA3DDragAnDropEvent() != null) {
                getA3DDragAnDropEvent().onObjectDropped(treePanel, "", getTransferHelper().getTransferedData(), receptacleNode);
            }
        }

    }

    private static final long serialVersionUID = -8122521415304222007L;

    public A3DXMLTableTransferHandler(IA3DTreePanel treePanel) {
        super(treePanel);
    }

    public A3DXMLTableTransferHandler(IA3DTreePanel treePanel, int xmlMode, int ccpMode) {
        super(treePanel, xmlMode, ccpMode);
    }

    @Override
    public int getSourceActions(JComponent component) {

        TreeTable tree = (TreeTable) component;

        // Copy or move is offered only while a row is selected; with no selection no drag starts.
        if (tree.getSelectedRow() > -1) {

            return COPY_OR_MOVE;
        }

        return NONE;
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport support) {

        try {

            // Create necessary transfer helper
            setTransferHelper(A3DXMLTransferHelperfactory.getInstance().createTransferHelper(support.getTransferable(), getTreePanel(),
                    getA3DDragAnDropEvent()));

            // A missing helper, or one whose own canImport refuses the data, rejects the import.
            if (getTransferHelper() == null) {
                return false;
            }

            if (!getTransferHelper().canImport()) {
                return false;
            }

            // This may be null; in that case a drop is limited to COPY.
            A3DXMLTreeNode transferData = getTransferHelper().getA3dXmlTreeNode();
            A3DXMLTreeNode dropNode = null;
            int dropRow = -1;

            // Drop case
            if (support.isDrop()) {

                int mode = TransferHandler.COPY;
                TransferHandler.DropLocation dropLocation = support.getDropLocation();

                // Checks if the source location allows the drop
                if (!isSrcLocationAllowed(support)) {
                    return false;
                }

                // For a drop location of any other type the target checks are skipped and the drop
                // is accepted as COPY.
                if (dropLocation instanceof JTable.DropLocation) {

                    dropRow = ((JTable.DropLocation) dropLocation).getRow();
                    dropNode = ((A3DXMLTreeTablePanel) treePanel).getA3dXmlTreeNodeFromRow(dropRow);
                    // Check if the target is allowed
                    if (!isDropClassTargetAllowed(getTransferHelper().getDataClass(), dropNode)) {
                        return false;
                    } else {

                        // Check which operation is allowed

                        mode = transferData != null ? (transferData.getXMLNode().getOwnerDocument().equals(dropNode.getXMLNode()
                                .getOwnerDocument()) ? COPY_OR_MOVE : COPY) : COPY;

                    }
                }

                // The mode is COPY_OR_MOVE only when the source and the drop node share one owner
                // document, for example a drag inside the same tree. Data from another document,
                // or a missing tree node, allows COPY only.
                support.setDropAction(mode);

                return true;

            }

            // Paste case
            dropRow = ((TreeTable) support.getComponent()).getSelectedRow();
            // For a paste, the selected row is mapped to the target node and only the class rule
            // decides.
            dropNode = ((A3DXMLTreeTablePanel) treePanel).getA3dXmlTreeNodeFromRow(dropRow);

            return isDropClassTargetAllowed(getTransferHelper().getDataClass(), dropNode);

        } catch (Exception e) {
        }

        // Any exception thrown by the checks or casts above is swallowed and means the data is
        // refused.
        return false;
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport support) {

        // Rerunning canImport rebuilds the stored helper for this transfer, and the lines below
        // read that helper.
        if (!canImport(support)) {
            return false;
        }

        try {

            A3DXMLTreeNode transferData = getTransferHelper().getA3dXmlTreeNode();

            int index = -1;
            // For Drop
            if (support.isDrop()) {
                JTable.DropLocation dropLocation = (JTable.DropLocation) support.getDropLocation();
                // The drop row is used as the receptacle row.
                index = dropLocation.getRow();
            } else {
                // For Paste
                index = ((TreeTable) support.getComponent()).getSelectedRow();
            }

            A3DXMLTreeTablePanel treeTabPan = (A3DXMLTreeTablePanel) treePanel;
            treeTabPan.getTreeTable().expandRow(index, true);
            A3DXMLTreeNode receptacleNode = treeTabPan.getA3dXmlTreeNodeFromRow(index);

            // Passing -1 makes createNewSubtree append the data as the receptacle's last child,
            // whatever the drop row was.
            SwingUtilities.invokeLater(new TreeTableUpdateRunnable(support, transferData, receptacleNode, -1));

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Inserts the transferred element under the parent's element, reloads the tree from the parent
     * and scrolls toward the new child. It reads the container stored as user data "id" on the
     * source.
     */
    private void createNewSubtree(A3DXMLTreeNode nParentTreeNode, A3DXMLTreeNode transferData, int index) {

        Element parentElt = nParentTreeNode.getElement();

        ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) transferData.getUserData("id");

        Element orgElement = transferData.getElement();

        // When both elements share a document, the original element itself is inserted; DOM
        // insertion detaches it from its old parent, so the node is relocated.
        Element impNode = orgElement;

        // Import the node if the owner documents are different
        if (!orgElement.getOwnerDocument().equals(parentElt.getOwnerDocument())) {
            // importNode with deep=true copies the element, its attributes and its children.
            impNode = (Element) parentElt.getOwnerDocument().importNode(orgElement, true);

            // apply user data
            impNode.setUserData("id", ctn.cloneContainer(), null);
        }

        // A non-negative index inserts before that DOM child. If item returns null because the
        // index is past the end, insertBefore appends instead.
        if (index > -1) {

            parentElt.insertBefore(impNode, parentElt.getChildNodes().item(index));

        } else {

            parentElt.appendChild(impNode);
        }

        // The tree nodes are rebuilt from the parent after the DOM change so that they match its
        // new children.
        treePanel.reloadFromNode(nParentTreeNode);

        // With index -1, the only value importData passes, the level of the parent's last child is
        // the value handed to scrollRowToVisible.
        int chldIdx = index > -1 ? ((A3DXMLTreeNode) nParentTreeNode.getChildAt((nParentTreeNode.getChildCount() > index ? index : 0)))
                .getLevel() : ((A3DXMLTreeNode) nParentTreeNode.getLastChild()).getLevel();

        // Scroll new inserted node in view
        ((A3DXMLTreeTablePanel) treePanel).getTreeTable().scrollRowToVisible(chldIdx);

    }

}
