package net.torlatix.shared.graphics.tree.checkboxtree;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Draws a node of a CheckboxTree as a check box (for the nodes that can be checked) before the
 * node's icon and text.
 */
public class DefaultCheckboxTreeCellRenderer extends JPanel implements TreeCellRenderer {

	private static final long serialVersionUID = -4263598573264373406L;

	protected final QuadristateCheckbox checkBox = new QuadristateCheckbox();

	protected final DefaultTreeCellRenderer label = new DefaultTreeCellRenderer();

	private Class<?> classCheckable;

	/**
	 * One panel is returned for every row, so each call must reset the check box's visibility and
	 * state.
	 */
	public DefaultCheckboxTreeCellRenderer() {
		super(new BorderLayout());
		setOpaque(false);
		checkBox.setOpaque(false);
		add(checkBox, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);
	}

	/** Only the nodes holding an object of this class show a check box; all when null. */
	public void setClassCheckable(Class<?> classCheckable) {
		this.classCheckable = classCheckable;
	}

	public void setLeafIcon(Icon icon) {
		label.setLeafIcon(icon);
	}

	public void setClosedIcon(Icon icon) {
		label.setClosedIcon(icon);
	}

	public void setOpenIcon(Icon icon) {
		label.setOpenIcon(icon);
	}

	/** Width of the check box, the part of a row that a click checks. */
	int getCheckBoxWidth() {
		// This is the preferred width, not the laid-out width; CheckboxTree uses it as the click
		// zone from the row's left edge.
		return checkBox.getPreferredSize().width;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		label.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		Object userObject = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : value;
		// This filter is separate from the checking model's; set both to the same class so the
		// shown boxes match the checkable nodes.
		checkBox.setVisible(classCheckable == null || classCheckable.isInstance(userObject));
		if (tree instanceof CheckboxTree) {
			// The checking model is keyed by TreePath, so the row is turned back into a path;
			// outside a CheckboxTree the box keeps its previous state.
			TreePath path = tree.getPathForRow(row);
			checkBox.setSelected(path != null && ((CheckboxTree) tree).getCheckingModel().isPathChecked(path));
		}
		return this;
	}
}
