/*
 * Wraps a single tree node in a Transferable offering one flavor, built from the node class, and
 * hands back the very node object it was given.
 */
package net.torlatix.component.a3dxmltree.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

/**
 * Carries one XML tree node in a drag and drop or a copy, inside the application only.
 */
public class A3DXMLTreeNodeTransferable implements Transferable {

	public static final DataFlavor a3dxmltreenodeFlavor = new DataFlavor(A3DXMLTreeNode.class, A3DXMLTreeNode.class.getName());

	private A3DXMLTreeNode node;

	public A3DXMLTreeNodeTransferable(A3DXMLTreeNode node) {
		this.node = node;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		// Any other flavor is refused with UnsupportedFlavorException instead of returning null.
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return node;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { a3dxmltreenodeFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return a3dxmltreenodeFlavor.equals(flavor);
	}
}
