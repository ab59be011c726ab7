/*
 * Fills the summary table with one row per map entry, replacing any rows already there. The left
 * cell is an HTML list of the entry's sorted places, each preceded by an icon when an "_inst.png"
 * resource matches the place's object type. The right cell is an HTML list of the coordinator
 * roles set on the perimeter, with the DT and PT validity conditions. A null perimeter, or one
 * with no role flagged, shows the invalid message in red instead.
 */
package net.torlatix.tp.graphics.configuration.coordinator.detail.summary;

import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.summary.AbstractSummaryPanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.tp.graphics.configuration.coordinator.detail.perimeter.TPPerimeter;

public class TPSummaryPanel extends AbstractSummaryPanel<TPPerimeter> {

	/** Le numero de version pour la serialisation */
	private static final long serialVersionUID = 4282005932089061338L;
	
	/** Les constantes speciales pour les strings */
	private static final String CST_COORD_DT = "Coordinateur DT";
	private static final String CST_COORD_PT = "Coordinateur PT";
	private static final String CST_COORD_SIMU = "Coordinateur simulation";
	private static final String CST_COORD_PLAN = "Coordinateur plan pluriannuel et planification";
	private static final String CST_VALIDITY_DT = "Condition de validité des DT : ";
	private static final String CST_VALIDITY_PT = "Condition de validité des PT : ";
	private static final String CST_INVALID = "Aucun périmètre (invalide)";
	
	/**
	 * Constructeur par defaut
	 * @param leftTitle le titre de la colonne des lieux de couverture
	 * @param rightTitle le titre de la colonne du perimetre
	 */
	public TPSummaryPanel(String leftTitle, String rightTitle) {
		super(leftTitle, rightTitle);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setPerimeterMap(Map<Set<IGTPObject>, TPPerimeter> perimeterMap) {
		DefaultTableModel model = (DefaultTableModel) summaryTable.getModel();
		// Clearing first makes each call a full replacement. Without it, rows would pile up across
		// calls, and a map rejected by the check below leaves the table empty.
		model.setRowCount(0);
		if (A3DUtils.mapNotNullOrEmpty(perimeterMap)) {
			TPPerimeter curTp = null;
			for (Map.Entry<Set<IGTPObject>, TPPerimeter> entryCoverageMap : perimeterMap.entrySet()) {
				String lstPlaces = "<html><body>";
				Object[] lieux = entryCoverageMap.getKey().toArray();
				// Sorting by natural ordering makes the row text independent of the set's
				// iteration order; the elements must be Comparable or the sort throws.
				Arrays.sort(lieux);
				for (int i = 0; i < lieux.length; i++) {
					if (A3DStringUtils.stringNotNullOrEmpty(((IGTPObject) lieux[i]).getTheObjectType().getIcon())) {
						// The path is relative to this class's package unless the icon name starts
						// with "/". A missing resource gives null, and only the name is written.
						URL url = getClass().getResource(((IGTPObject) lieux[i]).getTheObjectType().getIcon() + "_inst.png");
						if (url != null) {
							// ImageIcon built from a URL uses the URL text as its description,
							// which toString returns, so the src attribute receives the resource
							// URL.
							lstPlaces += "<img valign=\"middle\" src='" + new ImageIcon(url).toString() + "'/> ";
						}
					}
					lstPlaces += ((IGTPObject) lieux[i]).getName() + "<br/>";
				}
				lstPlaces += "</body></html>";
				String parsedVal = "";
				curTp = entryCoverageMap.getValue();
				if (curTp != null) {
					if (curTp.isCoordDT()) {
						// A break is added only after an earlier role, so the cell never starts
						// with one; for example, DT plus simulation gives the DT block, then a
						// break, then the simulation title.
						parsedVal += (parsedVal.length() > 0 ? "<br/>" : "");
						parsedVal += "<b>" + CST_COORD_DT + "</b>";
						parsedVal += "<br/>" + CST_VALIDITY_DT + curTp.getParsedDtCond();
					}
					if (curTp.isCoordPT()) {
						parsedVal += (parsedVal.length() > 0 ? "<br/>" : "");
						parsedVal += "<b>" + CST_COORD_PT + "</b>";
						parsedVal += "<br/>" + CST_VALIDITY_PT + curTp.getParsedPtCond();
					}
					if (curTp.isCoordSimu()) {
						parsedVal += (parsedVal.length() > 0 ? "<br/>" : "");
						parsedVal += "<b>" + CST_COORD_SIMU + "</b>";
					}
					if (curTp.isCoordPlan()) {
						parsedVal += (parsedVal.length() > 0 ? "<br/>" : "");
						parsedVal += "<b>" + CST_COORD_PLAN + "</b>";
					}
				}
				String invalid = AbstractDetailedPanel.FONT_RED + CST_INVALID + AbstractDetailedPanel.FONT_END;
				// Empty parsedVal means no role was written.
				String coverage = "<html><body>" + (A3DStringUtils.stringNotNullOrEmpty(parsedVal) ? parsedVal : invalid) + "</body></html>";
				model.addRow(new String[] { lstPlaces, coverage });
			}
		}

	}

}
