package net.torlatix.component.a3dxmltree.renderer.treetable;

import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.component.a3dxmltree.interfaces.IA3DTreeTableRenderer;
import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreePreferences;

/**
 * A3DXMLTreeTableCellRenderer is the concrete implementation of
 * {@link DefaultTableCellRenderer}. A {@link A3DXMLTreeNode} to be displayed
 * in a table
 * 
 * A3DXMLTreeTableCellRenderer is responsible for three main things :
 * <p>
 * must define the rendered icon for a {@link A3DXMLTreeNode} by determining the
 * meaning of the {@code Node type}
 * <p>
 * must define the ToolTip display
 * <p>
 * must set the {@link A3DXMLTreeNode} display
 * 
 * @see {@link IA3DTreeTableRenderer}
 * 
 */
public class A3DXMLTreeTableCellRenderer extends DefaultTableCellRenderer
		implements
			IA3DTreeTableRenderer {

	private static final long serialVersionUID = -501862643341085763L;

	protected A3DXMLTreePreferences treePreferences;

	/**
	 * @code UUID that represents the {@link A3DXMLTreePanel}
	 */
	private UUID associatedPanelUUID;

	public A3DXMLTreeTableCellRenderer() {
	}

	public A3DXMLTreeTableCellRenderer(Map<String, Icon> mapIcons,
			List<String> balisesToToolTip) {
		this.setRendererMap(mapIcons);
		this.setBalisesToDisplayTips(balisesToToolTip);
	}

	@Override
	protected void finalize() throws Throwable {
		this.treePreferences = null;
		this.associatedPanelUUID = null;
		super.finalize();
	}

	/**
	 * 
	 * Convenience method to clone this implementation
	 * 
	 */
	@Override
	public IA3DTreeTableRenderer cloneRenderer() {
		// The clone shares the icon map and tooltip list but not the panel UUID or any custom
		// preferences instance.
		A3DXMLTreeTableCellRenderer cloneRdr = new A3DXMLTreeTableCellRenderer(
				getRendererMap(), getBalisesToDisplayTips());
		return cloneRdr;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// Only expandable rows get node icons, tooltips and colours; other values render as
		// standard table cells.
		if (value instanceof A3DXMLTreeExpandableRow) {
			A3DXMLTreeExpandableRow treeRow = (A3DXMLTreeExpandableRow) value;
			A3DXMLTreeNode treeNode = treeRow.getTreeTableNode();
			A3DXMLTreePreferences treePr = this.getTreePreferences();
			// Clear any colour kept from a previous row so the super call uses the table default.
			this.setForeground(null);
			super.getTableCellRendererComponent(table, treePr.buildRenderedText(
					treeNode, treeNode.toString()), isSelected, hasFocus, row,
					column);

			setToolTipText(treePr.getToolTip(treeNode));
			final Icon cIcon = treePr.buildRenderedIcon(treeNode);
			setIcon(cIcon);
			setDisabledIcon(cIcon);

			// A null colour keeps the foreground chosen by the super call for selection state.
			Color forCol = treePr.buildRendereredForegroundColor(table,
					treeNode);
			if (forCol != null) {
				this.setForeground(forCol);
			}

			// Transparent so a surrounding container, such as the generic renderer, shows its
			// background behind this label.
			this.setOpaque(false);

			return this;

		} else {

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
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
	 *            {@link A3DXMLTreeTableCellRenderer} is associated to
	 */
	public void setAssociatedPanelUUID(UUID associatedPanelUUID) {
		this.associatedPanelUUID = associatedPanelUUID;
	}

	@Override
	public A3DXMLTreePreferences getTreePreferences() {
		// Created lazily so the delegating setters work from the constructors without prior setup.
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
