package net.torlatix.component.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Cell of an A3DTree: a check box for nodes that may be ticked, the node's icon and label, then
 * its type when types are shown. Subclasses say what icon, text, fonts and colors a node gets; a
 * null font or color keeps the tree's default.
 */
public abstract class A3DTreeCellRenderer extends JPanel implements TreeCellRenderer {

	private static final long serialVersionUID = 1L;

	private JCheckBox checkBox = new JCheckBox();
	private JLabel label = new JLabel();
	private JLabel typeLabel = new JLabel();
	private boolean typeVisible = false;
	private boolean selectNodeByCheckBox = true;

	public A3DTreeCellRenderer() {
		super(new BorderLayout(2, 0));
		setOpaque(false);
		checkBox.setOpaque(false);
		checkBox.setBorder(BorderFactory.createEmptyBorder());
		label.setOpaque(true);
		typeLabel.setOpaque(false);
		add(checkBox, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);
		add(typeLabel, BorderLayout.EAST);
	}

	public abstract Icon getIcon(A3DTree tree, A3DTreeNode n, boolean selected, boolean expanded, boolean hasFocus);

	public abstract String getLabel(A3DTree tree, A3DTreeNode n);

	public abstract Color getLabelBackgroundColor(A3DTree tree, A3DTreeNode n, boolean selected, boolean expanded, boolean hasFocus);

	public abstract Color getLabelColor(A3DTree tree, A3DTreeNode n, boolean selected, boolean expanded, boolean hasFocus);

	public abstract Font getLabelFont(A3DTree tree, A3DTreeNode n, boolean selected, boolean expanded, boolean hasFocus);

	public abstract String getToolTipText(A3DTree tree, A3DTreeNode n);

	public abstract String getType(A3DTree tree, A3DTreeNode n);

	public abstract Color getTypeColor(A3DTree tree, A3DTreeNode n, boolean selected, boolean expanded, boolean hasFocus);

	public abstract Font getTypeFont(A3DTree tree, A3DTreeNode n, boolean selected, boolean expanded, boolean hasFocus);

	/**
	 * Width of the check box part of a cell, which the tree uses to tell a tick from a selection
	 * click.
	 */
	public int getCheckBoxWidth() {
		return checkBox.getPreferredSize().width;
	}

	/**
	 * true: a node is ticked by a press on its check box only; false: by a press anywhere on its
	 * cell.
	 */
	public boolean isSelectNodeByCheckBox() {
		return selectNodeByCheckBox;
	}

	public void setSelectNodeByCheckBox(boolean b) {
		selectNodeByCheckBox = b;
	}

	public boolean isTypeVisible() {
		return typeVisible;
	}

	public void setTypeVisible(boolean b) {
		typeVisible = b;
	}

	public Component getTreeCellRendererComponent(JTree jtree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		Font font = jtree.getFont();
		if (!(value instanceof A3DTreeNode) || !(jtree instanceof A3DTree)) {
			checkBox.setVisible(false);
			label.setIcon(null);
			label.setText(String.valueOf(value));
			typeLabel.setText(null);
			return this;
		}
		A3DTree tree = (A3DTree) jtree;
		A3DTreeNode n = (A3DTreeNode) value;
		checkBox.setVisible(n.isSelectable());
		checkBox.setSelected(n.isSelected());

		label.setIcon(getIcon(tree, n, selected, expanded, hasFocus));
		label.setText(getLabel(tree, n));
		Font f = getLabelFont(tree, n, selected, expanded, hasFocus);
		label.setFont(f != null ? f : (getFont() != null ? getFont() : font));
		Color c = getLabelColor(tree, n, selected, expanded, hasFocus);
		if (c == null) {
			c = UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground");
		}
		label.setForeground(c);
		Color bg = getLabelBackgroundColor(tree, n, selected, expanded, hasFocus);
		if (bg == null) {
			bg = UIManager.getColor(selected ? "Tree.selectionBackground" : "Tree.textBackground");
		}
		label.setBackground(bg);
		label.setOpaque(selected || bg != null);

		String type = typeVisible ? getType(tree, n) : null;
		typeLabel.setText(type);
		typeLabel.setVisible(type != null);
		Font tf = getTypeFont(tree, n, selected, expanded, hasFocus);
		typeLabel.setFont(tf != null ? tf : font);
		Color tc = getTypeColor(tree, n, selected, expanded, hasFocus);
		typeLabel.setForeground(tc != null ? tc : label.getForeground());

		setToolTipText(getToolTipText(tree, n));
		return this;
	}
}
