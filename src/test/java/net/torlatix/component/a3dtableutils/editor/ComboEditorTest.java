package net.torlatix.component.a3dtableutils.editor;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;

import net.torlatix.component.a3dtableutils.Cell;

import org.junit.Test;

/**
 * Editing a combo cell starts on the value the cell holds, so stopping the edit keeps it.
 */
public class ComboEditorTest {

	@Test
	public void editingWithoutChoosingKeepsTheCellValue() {
		ComboEditor editor = new ComboEditor(new Vector<String>(Arrays.asList("a", "b", "c")));
		Cell cell = new Cell(editor);
		cell.setValue("c");

		// The editor is prepared on a cell holding "c" and no item is chosen. The value it gives
		// back must still be "c", not the list's first item "a".
		editor.getTableCellEditorComponent(new JTable(), cell, false, 0, 0);

		assertEquals("c", ((Cell) editor.getCellEditorValue()).getValue());
	}
}
