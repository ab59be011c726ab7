/*
 * Checks that the automatic assignment summary puts the annual values of every work program of an
 * envelope into that envelope's row. named builds minimal GMAOObjects that answer only a name.
 * findTable digs the first JTable out of the panel. The test nests envelope, work program and
 * value maps, using LinkedHashMap to keep insertion order.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progauto;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTable;

import net.torlatix.objects.GMAOObject;

import org.junit.Test;

/**
 * Summary of an automatic assignment: one row per envelope, its work programs and their annual values.
 */
public class PlanProgrammationSummaryPanelTest {

	private static GMAOObject named(final String name) {
		return new GMAOObject() {
			@Override
			public String getName() {
				return name;
			}

			// The other abstract members are not used by the panel here, so they answer null.
			@Override
			protected String getLibelleCategoryA3DId() {
				return null;
			}

			@Override
			public String getXMLTag() {
				return null;
			}
		};
	}

	/**
	 * Depth first: it returns the component itself if it is a JTable, otherwise the first JTable
	 * found among its children in order, or null when there is none.
	 */
	private static JTable findTable(Component c) {
		if (c instanceof JTable) {
			return (JTable) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JTable t = findTable(child);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Test
	public void envelopeWithTwoWorkProgramsListsTheValuesOfBoth() {
		Map<String, GMAOObject> values1 = new LinkedHashMap<String, GMAOObject>();
		values1.put("v1", named("VA 2024"));
		Map<String, GMAOObject> values2 = new LinkedHashMap<String, GMAOObject>();
		values2.put("v2", named("VA 2025"));
		Map<GMAOObject, Map<String, GMAOObject>> byPt = new LinkedHashMap<GMAOObject, Map<String, GMAOObject>>();
		byPt.put(named("PT 1"), values1);
		byPt.put(named("PT 2"), values2);
		Map<GMAOObject, Map<GMAOObject, Map<String, GMAOObject>>> map = new LinkedHashMap<GMAOObject, Map<GMAOObject, Map<String, GMAOObject>>>();
		map.put(named("Enveloppe"), byPt);

		PlanProgrammationSummaryPanel panel = new PlanProgrammationSummaryPanel();
		panel.addGMAOComplexMap("Affectation", "Enveloppe", "PT", "Valeurs annuelles", map);

		// Row 0 is the single envelope. Column 2 must hold the values of both PT 1 and PT 2
		// together.
		String values = (String) findTable(panel).getModel().getValueAt(0, 2);
		assertTrue(values, values.contains("VA 2024") && values.contains("VA 2025"));
	}
}
