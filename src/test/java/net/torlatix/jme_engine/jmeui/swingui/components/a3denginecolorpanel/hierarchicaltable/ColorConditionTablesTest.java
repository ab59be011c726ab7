/*
 * Exercises the colour panel's condition table model, its style table model and its cell renderer.
 * One helper builds condition rows, one per condition type; another records model events. With
 * them the tests check the value column's display per condition type, the rows an edit notifies,
 * the values the type column accepts and how checked styles are counted.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.cellrenderer.A3DEngineColorHierarchicalTableCellRenderer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow.ConditionType;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalStyleRow;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.A3DEngineColorHierachicalConditionTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.A3DEngineColorHierarchicalTableModel;

import org.junit.Test;

/**
 * Colour styles and their conditions: how the tables show and edit them.
 */
public class ColorConditionTablesTest {

	/**
	 * Row i gets the name "c" + i, the i-th type, red and the value "value" + i, so for the types
	 * (Attribut, Texte) row 1 is the text condition with the value "value1".
	 */
	private static A3DEngineColorHierachicalConditionTableModel conditions(ConditionType... types) {
		A3DEngineColorHierachicalConditionTableModel model = new A3DEngineColorHierachicalConditionTableModel();
		for (int i = 0; i < types.length; i++) {
			model.add(new A3DEngineColorHierarchicalConditionRow("c" + i, types[i], null, Color.red, "value" + i));
		}
		return model;
	}

	/**
	 * Returns the live list the listener appends to, so events fired after the call show up in it
	 * in order.
	 */
	private static List<TableModelEvent> listen(AbstractTableModel model) {
		final List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				events.add(e);
			}
		});
		return events;
	}

	@Test
	public void textConditionIsShownAsParameterWithItsTextAsTooltip() {
		A3DEngineColorHierachicalConditionTableModel model = conditions(ConditionType.Attribut, ConditionType.Texte);
		JTable table = new JTable(model);
		A3DEngineColorHierarchicalTableCellRenderer renderer = new A3DEngineColorHierarchicalTableCellRenderer();
		int col = A3DEngineColorHierachicalConditionTableModel.CND_VALUE;

		// Row 1 is the Texte condition: the cell shows PARAMETRE and its text goes to the tooltip;
		// row 0, an Attribut, shows its value as it is.
		JLabel label = (JLabel) renderer.getTableCellRendererComponent(table, "value1", false, false, 1, col);
		assertEquals("PARAMETRE", label.getText());
		assertEquals("value1", label.getToolTipText());

		label = (JLabel) renderer.getTableCellRendererComponent(table, "value0", false, false, 0, col);
		assertEquals("value0", label.getText());
	}

	@Test
	public void editingACellNotifiesOnlyItsRow() {
		A3DEngineColorHierachicalConditionTableModel model = conditions(ConditionType.Attribut, ConditionType.Objet,
				ConditionType.Requete, ConditionType.Texte);
		List<TableModelEvent> events = listen(model);
		// Row 3, the last of four, is edited, so an event covering the whole table would fail the
		// first-row check.
		model.setValueAt("renamed", 3, A3DEngineColorHierachicalConditionTableModel.CND_NAME);

		A3DEngineColorHierarchicalTableModel styles = new A3DEngineColorHierarchicalTableModel();
		styles.add(new A3DEngineColorHierarchicalStyleRow("s0", false));
		styles.add(new A3DEngineColorHierarchicalStyleRow("s1", false));
		styles.add(new A3DEngineColorHierarchicalStyleRow("s2", false));
		List<TableModelEvent> styleEvents = listen(styles);
		styles.setValueAt(Boolean.TRUE, 2, A3DEngineColorHierarchicalTableModel.ISCHECKED);

		// Only the first event of each model is checked; its range must be the edited row alone.
		assertEquals(3, events.get(0).getFirstRow());
		assertEquals(3, events.get(0).getLastRow());
		assertEquals(2, styleEvents.get(0).getFirstRow());
		assertEquals(2, styleEvents.get(0).getLastRow());
	}

	@Test
	public void typeColumnTakesOnlyAConditionType() {
		A3DEngineColorHierachicalConditionTableModel model = conditions(ConditionType.Attribut);
		int col = A3DEngineColorHierachicalConditionTableModel.CND_TYPE;

		// A String is ignored even when it names a type; only a ConditionType value is stored, and
		// getValueAt gives back the type's name as text.
		model.setValueAt("Texte", 0, col);
		assertEquals("Attribut", model.getValueAt(0, col));
		model.setValueAt(ConditionType.Requete, 0, col);
		assertEquals("Requete", model.getValueAt(0, col));
	}

	@Test
	public void checkedStylesAreCounted() {
		// Two of the three styles start checked (s0 and s2); unchecking row 0 leaves only s2,
		// hence a count of 1.
		A3DEngineColorHierarchicalTableModel styles = new A3DEngineColorHierarchicalTableModel();
		styles.add(new A3DEngineColorHierarchicalStyleRow("s0", true));
		styles.add(new A3DEngineColorHierarchicalStyleRow("s1", false));
		styles.add(new A3DEngineColorHierarchicalStyleRow("s2", true));
		styles.setValueAt(Boolean.FALSE, 0, A3DEngineColorHierarchicalTableModel.ISCHECKED);

		assertEquals(1, styles.countCheckedRow());
	}
}
