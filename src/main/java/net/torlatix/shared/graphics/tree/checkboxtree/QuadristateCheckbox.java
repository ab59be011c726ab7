package net.torlatix.shared.graphics.tree.checkboxtree;

import javax.swing.JCheckBox;

/**
 * The check box of the nodes of the trees: checked or not, greyed when only some of the node's
 * children are.
 */
public class QuadristateCheckbox extends JCheckBox {

	/**
	 * Adds nothing to JCheckBox; the renderer only sets it selected or not.
	 */
	private static final long serialVersionUID = 2563925430312838853L;
}
