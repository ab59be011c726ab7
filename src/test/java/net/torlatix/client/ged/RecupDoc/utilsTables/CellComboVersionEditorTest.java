package net.torlatix.client.ged.RecupDoc.utilsTables;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The version cell of a search result, as RecupDoc lays it out (column 2 the document, column 6
 * its version): opening its combo and closing it without a choice keeps the version the cell holds.
 */
public class CellComboVersionEditorTest {

	@Test
	public void anEditEndedWithoutAChoiceKeepsTheCellsVersion() {
		DocumentAvecVersions doc = new DocumentAvecVersions(12001, 1, "Maquette PSI");
		doc.getVersions().addElement(new VersionDoc("1", 100));
		doc.getVersions().addElement(new VersionDoc("2", 200));
		doc.getVersions().addElement(new VersionDoc("3", 300));
		doc.setCharger(true);
		DefaultTableModel model = new DefaultTableModel(0, 7);
		// Column 2 holds the document and column 6 its current version, which is "3" of size 300,
		// the layout the editor reads.
		model.addRow(new Object[] { Boolean.FALSE, "PSI", doc, "IFC", "300", "01/01/2020 00:00:00", new VersionDoc("3", 300) });
		JTable table = new JTable(model);
		table.getColumnModel().getColumn(6).setCellEditor(new CellComboVersionEditor(new JComboBox()));

		// Editing starts and stops with no choice made in the combo.
		table.editCellAt(0, 6);
		table.getCellEditor().stopCellEditing();

		assertEquals("3", ((VersionDoc) model.getValueAt(0, 6)).getVersionDoc());
		// Checking the size too (300, not 100 or 200) tells version "3" apart from the other two.
		assertEquals(300, ((VersionDoc) model.getValueAt(0, 6)).getTailleDoc());
	}
}
