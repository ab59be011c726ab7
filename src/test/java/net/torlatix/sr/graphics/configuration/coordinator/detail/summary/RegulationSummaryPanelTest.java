/*
 * Checks that RegulationSummaryPanel lists a place by name when its type answers the given getIcon
 * path. Fakes builds the type and the place from method-name and answer pairs. The place is keyed
 * in the regulation map as a one-element set with an empty value map, and the panel's first table
 * cell must then contain the place's name.
 */
package net.torlatix.sr.graphics.configuration.coordinator.detail.summary;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.torlatix.gtp2.Fakes;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.objects.GMAOObject;

import org.junit.Test;

/** The regulation summary lists every place, also one whose type has no instance icon. */
public class RegulationSummaryPanelTest {

	@Test
	public void placeWithoutIconIsListedByName() {
		IGTPObjectType type = Fakes.fake(IGTPObjectType.class, "getIcon", "/sans_icone");
		IGTPObject place = Fakes.fake(IGTPObject.class, "getTheObjectType", type, "getName", "Salle 12");
		Map<Set<IGTPObject>, Map<String, GMAOObject>> mapOR = new HashMap<Set<IGTPObject>, Map<String, GMAOObject>>();
		mapOR.put(new HashSet<IGTPObject>(Arrays.asList(place)), new HashMap<String, GMAOObject>());

		RegulationSummaryPanel panel = new RegulationSummaryPanel();
		panel.setPerimeterMapRegulation(mapOR, new HashMap<Set<IGTPObject>, Map<String, GMAOObject>>());

		// The table is reached as the view of the scroll pane that is the panel's first child, so
		// this lookup depends on the panel's child order.
		JTable table = (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
		assertTrue(String.valueOf(table.getModel().getValueAt(0, 0)).contains("Salle 12"));
	}
}
