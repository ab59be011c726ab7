package net.torlatix.viewer3d.engine.gui.appearance;

import java.awt.Color;

/**
 * Panel with a table to edit the color, transparency and visibility of the
 * equipments (furniture). A row applies to every item whose name contains the
 * row's name (case ignored).
 */
public class TableDialogEditColorEquiPanel extends TableDialogEditColorSpacePanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Each name is matched as a substring of the item name, case ignored, and the first in this
	 * order wins. For example, "LitChevet" matches "Chevet" before "Lit".
	 */
	private static final String[] EQUIPMENTS = { "Armoire", "Baignoire",
			"Bureau", "Canape", "Chaise", "Chevet", "Commode", "Escalier",
			"Evier", "Fauteuil", "Gaziniere", "Lavabo", "Lit", "Radiateur",
			"Table" };

	public TableDialogEditColorEquiPanel() {
		super(defaultRows());
	}

	// Default color, transparency and visibility of each equipment
	private static Object[][] defaultRows() {
		Object[][] rows = new Object[EQUIPMENTS.length][];
		for (int i = 0; i < rows.length; i++) {
			// Every equipment starts with the same color, transparency 1 and visible.
			rows[i] = new Object[] { EQUIPMENTS[i], new Color(189, 193, 167),
					new Float(1f), Boolean.TRUE };
		}
		return rows;
	}
}
