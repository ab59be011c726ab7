package net.torlatix.viewer3d.engine.gui.appearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.vecmath.Color3f;

import net.torlatix.viewer3d.engine.appearance.IPalette;

import org.junit.Test;

/**
 * The space and equipment palettes that the appearance manager reads: a row applies to every
 * type whose name contains the row's name, and a saved palette loads back with its edits.
 */
public class SpaceEquiPalettesTest {

	@Test
	public void equipmentRowAppliesToTypesContainingItsName() {
		IPalette palette = new TableDialogEditColorEquiPanel();
		// The row is found because its name is contained in "ARMOIRE_chene"; Color3f scales the 0
		// to 255 RGB down to 0 to 1.
		assertEquals(new Color3f(new Color(189, 193, 167)), palette.getColor("ARMOIRE_chene"));
		assertEquals(1f, palette.getTransparency("Lit double"), 0f);
		assertTrue(palette.isVisible("Lit double"));
		// no row: no color, so the manager keeps the type's material
		assertNull(palette.getColor("Wall"));
	}

	@Test
	public void savedPaletteLoadsBackWithItsEdits() throws Exception {
		TableDialogEditColorEquiPanel palette = new TableDialogEditColorEquiPanel();
		int row = 0;
		// The row is found by name so the test does not depend on row order; if no "Chaise" row
		// exists, the loop runs out of rows and throws.
		while (!"Chaise".equals(palette.getValueAt(row, 0)))
			row++;
		// edited as the user does, in the panel's table
		JTable table = (JTable) ((JScrollPane) palette.getComponent(0)).getViewport().getView();
		table.setValueAt(Color.RED, row, 1);
		table.setValueAt(new Float(0.3f), row, 2);
		table.setValueAt(Boolean.FALSE, row, 3);
		File f = File.createTempFile("palette", ".bin");
		f.deleteOnExit();
		palette.saveModel(f);

		// The file is loaded into the space panel: the file carries the rows, and before loading
		// "Chaise 2" matches no row.
		TableDialogEditColorSpacePanel loaded = new TableDialogEditColorSpacePanel();
		assertNull(loaded.getColor("Chaise 2"));
		loaded.loadModel(f);
		assertEquals(palette.getRowCount(), loaded.getRowCount());
		// Color.RED becomes (1, 0, 0) on the 0 to 1 scale, and "Chaise 2" matches because it
		// contains "Chaise".
		assertEquals(new Color3f(1f, 0f, 0f), loaded.getColor("Chaise 2"));
		assertEquals(0.3f, loaded.getTransparency("Chaise 2"), 0f);
		assertFalse(loaded.isVisible("Chaise 2"));
	}
}
