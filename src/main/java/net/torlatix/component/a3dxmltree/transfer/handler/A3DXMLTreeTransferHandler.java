/*
 * Handles drag-and-drop and paste into a JTree whose nodes are A3DXMLTreeNode objects backed by
 * DOM elements. canImport builds a transfer helper from the transferable, stores it on the handler
 * and checks the target path. importData calls canImport again and then reads that stored helper.
 * The drop path or the selection path gives the receptacle node. The DOM insertion, source
 * cleanup, scrolling and drop notification run later on the event thread through
 * TreeUpdateRunnable, and a refused import removes the transferred data's link in
 * A3DXMLTransferSourceMapper.
 */
package net.torlatix.component.a3dxmltree.transfer.handler;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.transfer.A3DXMLTransferSourceMapper;
import net.torlatix.component.a3dxmltree.transfer.helper.A3DXMLTransferHelperfactory;

import org.w3c.dom.Element;

public class A3DXMLTreeTransferHandler extends A3DXMLAbstractTransferHandler {

    /**
     * Holds what importData gathered, including the JTree child index, so that the DOM edit runs
     * after invokeLater hands control back.
     */
    private class TreeUpdateRunnable implements Runnable {

        private TransferSupport support;

        private A3DXMLTreeNode transferData;

        private A3DXMLTreeNode receptacleNode;

        private int index;

        public TreeUpdateRunnable(TransferSupport support, A3DXMLTreeNode transferData, A3DXMLTreeNode receptacleNode, int index) {
            this.support = support;
            this.transferData = transferData;
            this.receptacleNode = receptacleNode;
            this.index = index;
        }

        @Override
        public void run() {

            // Without a tree node in the helper there is nothing to insert, but the listener below
            // still fires.
            if (transferData != null) {

                // Only XML mode 0 edits the DOM and cleans up the source. The source counts as
                // moved only for a drop with ccpMode 0 and a MOVE action; other modes reach only
                // the listener call.
                if (getXmlMode() == 0) {
                    // Add a new subtree in the DOM tree
                    createNewSubtree(receptacleNode, transferData, index);
                    // Cleanup
                    cleanup(transferData, (support.isDrop() && getCcpMode() == 0 && support
                            .getDropAction() == TransferHandler.MOVE) ? true : false);
                }
            }

            if (getA3DDragAnDropEvent() != null) {
                getA3DDragAnDropEvent().onObjectDropped(treePanel, "", getTransferHelper().getTransferedData(), receptacleNode);
            }
        }

    }

    private static final long serialVersionUID = -4711897608830661593L;

    public A3DXMLTreeTransferHandler(IA3DTreePanel treePanel) {
        super(treePanel);
    }

    public A3DXMLTreeTransferHandler(IA3DTreePanel treePanel, int xmlMode, int ccpMode) {
        super(treePanel, xmlMode, ccpMode);
    }

    @Override
    public int getSourceActions(JComponent component) {

        JTree tree = (JTree) component;

        // Copy or move is offered only when a path is selected; otherwise no drag starts.
        if (tree.getSelectionPath() != null) {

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

            // No helper, or a helper that refuses the data, rejects the import.
            if (getTransferHelper() == null) {
                return false;
            }

            if (!getTransferHelper().canImport()) {
                return false;
            }

            // A null tree node limits a drop to COPY.
            A3DXMLTreeNode transferData = getTransferHelper().getA3dXmlTreeNode();
            A3DXMLTreeNode dropNode = null;
            TreePath path = null;

            // Drop case
            if (support.isDrop()) {

                int mode = TransferHandler.COPY;
                TransferHandler.DropLocation dropLocation = support.getDropLocation();

                // Checks if the source location allows the drop
                if (!isSrcLocationAllowed(support)) {
                    return false;
                }

                // Drop locations of other types skip the path checks and are accepted as COPY.
                if (dropLocation instanceof JTree.DropLocation) {

                    path = ((JTree.DropLocation) dropLocation).getPath();

                    // The path and class check runs before the last path component is cast to a
                    // tree node.
                    if (!isPathAndDropNodeOk(path, getTransferHelper().getDataClass())) {
                        return false;
                    }

                    dropNode = (A3DXMLTreeNode) path.getLastPathComponent();
                    mode = transferData != null ? (transferData.getXMLNode().getOwnerDocument().equals(dropNode.getXMLNode()
                            .getOwnerDocument()) ? COPY_OR_MOVE : COPY) : COPY;

                }

                // For example, a drag within the same document allows COPY_OR_MOVE, while nodes
                // from another document can only be copied.
                support.setDropAction(mode);

                return true;

            }

            // Paste case

            path = ((JTree) support.getComponent()).getSelectionPath();

            // A paste targets the selected path, and the same path and class check decides.
            return isPathAndDropNodeOk(path, getTransferHelper().getDataClass());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport support) {

        // Rerunning canImport refreshes the stored helper for this transfer.
        if (!canImport(support)) {
            // Cleans up transferable as not imported
            if (getTransferHelper() != null) {
                // On refusal, the mapper link for the transferred data is removed because nothing
                // will import it.
                A3DXMLTransferSourceMapper.getInstance().removeLink(getTransferHelper().getTransferedData());
            }
            return false;
        }

        try {

            A3DXMLTreeNode transferData = getTransferHelper().getA3dXmlTreeNode();

            // The index stays -1 for a paste, which appends the data as the last child.
            int index = -1;
            TreePath path = null;
            // For Drop
            if (support.isDrop()) {
                JTree.DropLocation dropLocation = (JTree.DropLocation) support.getDropLocation();
                path = dropLocation.getPath();
                // getChildIndex is -1 when dropping onto a node itself, so the data is appended.
                // An insertion point between nodes gives that child position instead.
                index = dropLocation.getChildIndex();
            } else {
                // For Paste
                path = ((JTree) support.getComponent()).getSelectionPath();
            }

            ((A3DXMLTreePanel) treePanel).getJXMLTree().expandPath(path);

            // The path was expanded first so that the receptacle's children are shown once the
            // deferred update adds one.
            A3DXMLTreeNode receptacleNode = (A3DXMLTreeNode) path.getLastPathComponent();

            // The update runs later on the event thread, so importData returns true before the DOM
            // has changed.
            SwingUtilities.invokeLater(new TreeUpdateRunnable(support, transferData, receptacleNode, index));

            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts the transferred element under the parent element, rebuilds the tree from the parent
     * and scrolls to the resulting node.
     */
    private void createNewSubtree(A3DXMLTreeNode nParentTreeNode, A3DXMLTreeNode transferData, int index) {

        Element parentElt = nParentTreeNode.getElement();

        ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) transferData.getUserData("id");

        Element orgElement = transferData.getElement();

        // Within one document the original element is inserted as it is; DOM insertion detaches it
        // from its former parent, which relocates it.
        Element impNode = orgElement;

        // Import the node if the owner documents are different
        if (!orgElement.getOwnerDocument().equals(parentElt.getOwnerDocument())) {
            // importNode with deep=true copies the element, its attributes and its whole subtree
            // of children.
            impNode = (Element) parentElt.getOwnerDocument().importNode(orgElement, true);

            // apply user data
            impNode.setUserData("id", ctn.cloneContainer(), null);
        }

        // A non-negative index inserts before that DOM child. item returns null past the end, and
        // insertBefore then appends.
        if (index > -1) {

            parentElt.insertBefore(impNode, parentElt.getChildNodes().item(index));

        } else {

            parentElt.appendChild(impNode);
        }

        // Reloading rebuilds the tree nodes under the parent so that the new element gets its own
        // tree node.
        treePanel.reloadFromNode(nParentTreeNode);

        // Finds the tree node created for the inserted element in this panel, keyed by the panel's
        // UUID; without a match no scrolling happens.
        A3DXMLTreeNode impTreeNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(treePanel.getUUID(), impNode);
        if (impTreeNode != null) {
            TreePath newPath = new TreePath(impTreeNode.getPath());
            // Scrolls to the newly created node if it exists
            if (newPath != null) {
                ((A3DXMLTreePanel) treePanel).getJXMLTree().makeVisible(newPath);
                ((A3DXMLTreePanel) treePanel).getJXMLTree().scrollRectToVisible(
                        ((A3DXMLTreePanel) treePanel).getJXMLTree().getPathBounds(newPath));
            }
        }
    }

}
