/*
 * Fills a two-column table of places and minimal rank from coordinator perimeters.
 * setBCPerimeterMap wraps one coordinator's places into a single set keyed to its rank and hands
 * it to setPerimeterMap. That method clears the table and writes one HTML row per set: each
 * place's name on its own line, preceded by its type icon when that resource exists.
 */
package net.torlatix.bc.graphics.configuration.coordinator.detail.summary;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.summary.AbstractSummaryPanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * Summary of a budget and cost coordinator: one row per set of coordinated places, with the minimal
 * rank of the envelopes it coordinates.
 */
public class BudgetCostSummaryPanel extends AbstractSummaryPanel<String> {

	private static final long serialVersionUID = 1L;

	public static final String HTML_TITLE_RANK = "<html><b>Rang minimal</b></html>";

	public BudgetCostSummaryPanel() {
		super(HTML_TITLE_PLACE, HTML_TITLE_RANK);
	}

	/**
	 * Shows the checked places, keyed by id, as one row with the coordinator's rank.
	 */
	public void setBCPerimeterMap(Map<String, IGTPObject> places, String rank) {
		Map<Set<IGTPObject>, String> perimeterMap = new HashMap<Set<IGTPObject>, String>();
		if (A3DUtils.mapNotNullOrEmpty(places)) {
			// Id keys are dropped and only the place objects are kept; a null or empty map yields
			// no entry, so the table ends up empty.
			perimeterMap.put(new HashSet<IGTPObject>(places.values()), rank);
		}
		setPerimeterMap(perimeterMap);
	}

	@Override
	public void setPerimeterMap(Map<Set<IGTPObject>, String> perimeterMap) {
		DefaultTableModel model = (DefaultTableModel) summaryTable.getModel();
		// Clearing first makes each call replace the previous rows instead of appending to them.
		model.setRowCount(0);
		if (A3DUtils.mapNotNullOrEmpty(perimeterMap)) {
			for (Map.Entry<Set<IGTPObject>, String> entry : perimeterMap.entrySet()) {
				String lstPlaces = "<html><body>";
				Object[] lieux = entry.getKey().toArray();
				// Sorting uses the places' natural ordering, so the objects must be mutually
				// comparable; this gives the same line order on every refresh.
				Arrays.sort(lieux);
				for (int i = 0; i < lieux.length; i++) {
					if (A3DStringUtils.stringNotNullOrEmpty(((IGTPObject) lieux[i]).getTheObjectType().getIcon())) {
						// The icon is a resource relative to this class, named from the type's
						// icon value plus "_inst.png", e.g. "site" gives "site_inst.png"; if it is
						// not found only the image is omitted.
						URL url = getClass().getResource(((IGTPObject) lieux[i]).getTheObjectType().getIcon() + "_inst.png");
						if (url != null) {
							lstPlaces += "<img valign=\"middle\" src='" + new ImageIcon(url).toString() + "'/> ";
						}
					}
					lstPlaces += ((IGTPObject) lieux[i]).getName() + "<br/>";
				}
				lstPlaces += "</body></html>";
				// A null rank is shown as an empty cell.
				model.addRow(new String[] { lstPlaces, entry.getValue() != null ? entry.getValue() : "" });
			}
		}
	}
}
