package net.torlatix.component.a3dxmltree.editor;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Editor of an XML tree node's label in place: the text typed goes through the tree model to the
 * node, which writes it into its display attribute.
 */
public class A3DXMLTreeDefaultEditor extends DefaultTreeCellEditor {

	/**
	 * Adds nothing to DefaultTreeCellEditor; the renderer given supplies the icon shown while
	 * editing.
	 */
	public A3DXMLTreeDefaultEditor(JTree tree, DefaultTreeCellRenderer renderer) {
		super(tree, renderer);
	}
}
