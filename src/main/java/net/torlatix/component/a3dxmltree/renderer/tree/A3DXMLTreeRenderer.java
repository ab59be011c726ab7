package net.torlatix.component.a3dxmltree.renderer.tree;

import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import net.torlatix.component.a3dxmltree.interfaces.IA3DTreeRenderer;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

/**
 * A3DXMLTreeRenderer is the concrete implementation of
 * {@link DefaultTreeCellRenderer}. A {@link A3DXMLTreeNode} to be displayed on
 * a JTree
 * 
 * A3DXMLTreeRenderer is responsible for three main things :
 * <p>
 * must define the rendered icon for a {@link A3DXMLTreeNode} by determining the
 * meaning of the {@code Node type}
 * <p>
 * must define the ToolTip display
 * <p>
 * must set the {@link A3DXMLTreeNode} display
 * 
 * @see {@link IA3DTreeRenderer}
 * 
 */
public class A3DXMLTreeRenderer extends DefaultTreeCellRenderer
		implements
			IA3DTreeRenderer {

	/**
	 * @code serialID
	 */
	private static final long serialVersionUID = -1848302201946837699L;

	/**
	 * @code UUID that represents the {@link A3DXMLTreePanel}
	 */
	private UUID associatedPanelUUID;

	protected A3DXMLTreePreferences treePreferences;

	/**
	 * Default constructor
	 */
	public A3DXMLTreeRenderer(UUID associatedPanelUUID) {
		super();
		setAssociatedPanelUUID(associatedPanelUUID);
	}

	/**
	 * Convenience constructor to affect the rendering and tooltip display of
	 * all defined {@link A3DXMLTreeNode}
	 * 
	 * @param associatedPanelUUID
	 * @param mapIcons
	 *            , represents the {@code Node type} as the key and the
	 *            associated {@code Icon} as its value
	 * @param balisesToToolTip
	 *            , represents the ids of the {@code Node type} that shall
	 *            allow the ToolTipDisplay to be activated
	 */
	public A3DXMLTreeRenderer(UUID associatedPanelUUID,
			Map<String, Icon> mapIcons, List<String> balisesToToolTip) {
		this(associatedPanelUUID);
		// Goes through the getter so the lazily created preferences exist before the map and list
		// are stored.
		this.getTreePreferences().setMapIcons(mapIcons);
		this.getTreePreferences().setBalisesToToolTip(balisesToToolTip);
	}

	@Override
	protected void finalize() throws Throwable {
		this.associatedPanelUUID = null;
		this.treePreferences = null;
		super.finalize();
	}

	/**
	 * 
	 * Convenience method to clone this implementation
	 * 
	 */
	@Override
	public IA3DTreeRenderer cloneRenderer() {
		// The clone shares this renderer's icon map and tooltip list instances through fresh
		// preferences; it does not copy custom preferences set with setTreePreferences.
		A3DXMLTreeRenderer cloneRdr = new A3DXMLTreeRenderer(
				getAssociatedPanelUUID(), getRendererMap(),
				getBalisesToDisplayTips());
		return cloneRdr;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// Throws ClassCastException if the tree holds any value that is not an A3DXMLTreeNode; the
		// model must hold only these nodes.
		A3DXMLTreeNode treeNode = (A3DXMLTreeNode) value;
		String treeNodeValue = tree
				.convertValueToText(value, sel, expanded, leaf, row, hasFocus);
		A3DXMLTreePreferences treePr = this.getTreePreferences();

		// The text is built before the super call because DefaultTreeCellRenderer resets text,
		// colours and icon from its arguments; the icon and tooltip set after it override its
		// defaults.
		super.getTreeCellRendererComponent(tree, treePr.buildRenderedText(
				treeNode, treeNodeValue), sel, expanded, leaf, row, hasFocus);

		setToolTipText(treePr.getToolTip(treeNode));
		final Icon cIcon = treePr.buildRenderedIcon(treeNode);
		setIcon(cIcon);
		// The same icon is used when disabled so a disabled tree still shows the node type icon.
		setDisabledIcon(cIcon);

		// A null colour keeps the selection or normal foreground the super call already chose.
		Color forCol = treePr.buildRendereredForegroundColor(tree, treeNode);
		if (forCol != null) {
			this.setForeground(forCol);
		}
		return this;
	}

	/**
	 * Getter for {@code associatedPanelUUID}
	 * 
	 * @return
	 */
	public UUID getAssociatedPanelUUID() {
		return this.associatedPanelUUID;
	}

	/**
	 * Setter for {@code associatedPanelUUID}
	 * 
	 * @param The
	 *            {@code UUID} that represents the {@link A3DXMLTreePanel} this
	 *            {@link A3DXMLTreeRenderer} is associated to
	 */
	public void setAssociatedPanelUUID(UUID associatedPanelUUID) {
		this.associatedPanelUUID = associatedPanelUUID;
	}

	@Override
	public A3DXMLTreePreferences getTreePreferences() {
		// Preferences are created lazily, so every delegating method below works even before
		// setTreePreferences is called; passing null there just causes a fresh instance on next
		// access.
		if (treePreferences == null) {
			this.treePreferences = new A3DXMLTreePreferences();
		}
		return treePreferences;
	}

	@Override
	public void setTreePreferences(A3DXMLTreePreferences nPref) {
		this.treePreferences = nPref;
	}

	@Override
	public void addBaliseToDisplayTips(String balise) {
		this.getTreePreferences().addBaliseToToolTip(balise);
	}

	@Override
	public Icon getRendererIcon(A3DXMLTreeNode cNode) {
		return this.getTreePreferences().getIconForType(cNode);
	}

	@Override
	public List<String> getBalisesToDisplayTips() {
		return this.getTreePreferences().getBalisesToToolTip();
	}

	@Override
	public void setBalisesToDisplayTips(List<String> balisesOfDesire) {
		this.getTreePreferences().setBalisesToToolTip(balisesOfDesire);
	}

	@Override
	public void setRendererMap(Map<String, Icon> mapIcons) {
		this.getTreePreferences().setMapIcons(mapIcons);
	}

	@Override
	public Map<String, Icon> getRendererMap() {
		return this.getTreePreferences().getMapIcons();
	}

	@Override
	public Icon getIconForType(A3DXMLTreeNode cNode) {
		return this.getTreePreferences().getIconForType(cNode);
	}

}
