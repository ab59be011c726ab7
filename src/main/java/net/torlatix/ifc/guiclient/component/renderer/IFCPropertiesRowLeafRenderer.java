package net.torlatix.ifc.guiclient.component.renderer;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the first column of the IFC tree table: each row shows its node's label.
 */
public class IFCPropertiesRowLeafRenderer extends DefaultTableCellRenderer {

	/**
	 * Adds no behaviour of its own beyond DefaultTableCellRenderer.
	 */
	private static final long serialVersionUID = 1L;
}
