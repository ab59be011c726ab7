/*
 * Renders tree cells with the standard Swing label and then, for ObjGTPCoreTreeNode values,
 * replaces the text with the node's name and the icon with the image looked up from the node's
 * icon value.
 */
package net.torlatix.shared.graphics.tree.jide.checkboxtree.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.tree.jide.checkboxtree.node.ObjGTPCoreTreeNode;

/**
 * Shows the nodes of the object choice trees by their name and the icon of their object or
 * object type.
 */
public class A3DJideTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = -8914806040391946532L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// The superclass has already applied the selection colours and focus border, so only text
		// and icon change afterwards; other values keep their default text and icon.
		JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof ObjGTPCoreTreeNode) {
			ObjGTPCoreTreeNode node = (ObjGTPCoreTreeNode) value;
			label.setText(node.getName());
			// A null icon value clears the icon instead of keeping the default leaf or folder
			// icon.
			label.setIcon(node.getIcon() != null ? ImgResources.getImageIcon(node.getIcon()) : null);
		}
		return label;
	}
}
