/*
 * Fills the summary table with one row per subscription perimeter, from a map keyed by the set of
 * places each perimeter covers. Each row has two HTML cells: the places, and the perimeter's
 * object types, each item preceded by its type icon. Items of an invalid perimeter are written in
 * dark red.
 */
package net.torlatix.gtp2.graphics.configuration.subscription.detail;

import java.net.URL;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.summary.AbstractSummaryPanel;
import net.torlatix.rp.objects.subscription.SubscriptionPerimeter;

public class SubscriptionSummaryPanel extends AbstractSummaryPanel<SubscriptionPerimeter> {

	private static final long serialVersionUID = -8000546840663363671L;

	public SubscriptionSummaryPanel(String leftTitle, String rightTitle) {
		super(leftTitle, rightTitle);
	}

	/**
	 * The table is emptied in both branches. An empty map only clears it; a non-empty map clears
	 * it and then adds one row per entry in the map's iteration order.
	 */
	@Override
	public void setPerimeterMap(Map<Set<IGTPObject>, SubscriptionPerimeter> perimeterMap) {
		// Modele de la table
		DefaultTableModel model = (DefaultTableModel) summaryTable.getModel();

		// On vide la table
		if (!perimeterMap.isEmpty()) {
			// Rows are removed from the last index down so the remaining indexes stay valid during
			// removal.
			for (int i = model.getRowCount()-1 ; i >= 0 ; i--) {
				model.removeRow(i);
			}

			for (Map.Entry<Set<IGTPObject>, SubscriptionPerimeter> entryCoverageMap : perimeterMap.entrySet()) {
				
				String nomLieu = "<html><body>";
				Object[] lieu = entryCoverageMap.getKey().toArray();
				boolean valid = entryCoverageMap.getValue().isValidPerimeter();
				
				// Starts at -1 so the first place brings it to 0 and gets no leading break; with
				// three places, the second and third are each preceded by "<br>".
				int nbPlace = -1;
				
				// On génère le nom du lieu avec l'icone et parenthèse
				for (Object key : lieu) {
					nbPlace++;

					if (nbPlace > 0)
						nomLieu += "<br>";

					// icone
					URL url = this.getClass().getResource(((IGTPObject) key).getTheObjectType().getIcon() + "_type.png");
					// An ImageIcon built from a URL uses that URL as its description, and toString
					// returns the description, so the img tag points at the resource.
					nomLieu += "<img valign=\"middle\" src='" + new ImageIcon(url).toString() + "'> ";

					if (!valid)
						nomLieu += "<font color=\"#990000\">";

					// Square brackets are stripped from the object's text form before display.
					nomLieu += key.toString().replace("[", "").replace("]", "");

					if (!valid)
						nomLieu += "</font>";

					if (nbPlace > 0)
						nomLieu += "</br>";
				}

				nomLieu += "</body></html>";

				String infos = "<html><body>";
				// Uses the same counter scheme as the places; when the perimeter has no template
				// map, the cell is an empty HTML body.
				int nbObj = -1;
				
				// On génère la liste des types d'objets avec leur icone
				if (entryCoverageMap.getValue().getObjTemplateMap() != null) {
					
					for (Map.Entry<String, IGTPObjectType> obj : entryCoverageMap.getValue().getObjTemplateMap().entrySet()) {
						nbObj++;

						if (nbObj > 0)
							infos += "<br>";

						// icone
						URL url = this.getClass().getResource(obj.getValue().getIcon() + "_type.png");
						infos += "<img valign=\"middle\" src='" + new ImageIcon(url).toString() + "'> ";

						if (!valid)
							infos += "<font color=\"#990000\">";

						infos += obj.getValue().getName();

						if (!valid)
							infos += "</font>";

						if (nbObj > 0)
							infos += "</br>";
					}
				}

				infos += "</body></html>";

				// RowData
				final String[] rowData = new String[] {nomLieu, infos};

				// On ajoute la ligne...
				model.addRow(rowData);
			}
		} else {
			// On vide la table
			for (int i = model.getRowCount()-1 ; i >= 0 ; i--) {
				model.removeRow(i);
			}
		}
	}

}
