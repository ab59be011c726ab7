/*
 * Customizes cell text in the IFC tree. When types are visible, a node whose user object is a
 * String shows that string as its type, with no separate label, and labels use the italic font.
 * Tooltips show the name of a GenericNode and are cleared for any other object.
 */
package net.torlatix.ifc.guiclient;

import java.awt.Color;
import java.awt.Font;

import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.ifc.client.GenericNode;

/** Allows to change display inside a cell<p>
 * This class provides a basic cell renderer to specialize its look
 */
public class IfcTreeCellRenderer extends A3DDefaultTreeCellRenderer {

	private static final long serialVersionUID = 8888049644335781171L;

	boolean showType;

	Font labelFont = new Font("dialog", Font.ITALIC, 12);
	Font labelFontNormal = new Font("dialog", Font.PLAIN, 12);

	public IfcTreeCellRenderer() {
		super.setTypeColor(new Color(50, 100, 200));
		super.setTypeFont(new Font("dialog", Font.BOLD, 12));
		super.setFont(new Font("dialog", Font.ITALIC, 12));
	}

	public String getLabel(A3DTree tree, A3DTreeNode node) {
		if (isTypeVisible()) {
			Object o = node.getUserObject();
			// A String object is already returned as the type by getType, so while types are shown
			// its label is suppressed.
			if (o instanceof String ) return null;
		}
		return super.getLabel(tree, node);
	}

	public Font getLabelFont(A3DTree tree, A3DTreeNode node) {
		return isTypeVisible() ? labelFont : null;
	}

	public String getType(A3DTree tree, A3DTreeNode node) {
		Object o = node.getUserObject();
		if (o instanceof String) return (String)o;
		return super.getType(tree, node);
	}
	
	public void setTypeVisible(boolean b) {
		super.setTypeVisible(b);
	}

	public void showToolTipText(A3DTreeNode n) {
		Object o = n.getUserObject();
		if (o instanceof GenericNode) {
			this.setToolTipText(((GenericNode)o).getName());
		}else{
			// Clearing with null keeps a tooltip from an earlier GenericNode cell from carrying
			// over to cells holding other objects.
			this.setToolTipText(null);
		}
	}
}
