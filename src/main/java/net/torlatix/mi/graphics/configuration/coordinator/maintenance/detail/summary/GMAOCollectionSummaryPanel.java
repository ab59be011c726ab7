/*
 * Fills a two-column summary table with one row per map entry: the key's set of places goes to the
 * first column and the map of GMAO objects to the second. Each column is built as an HTML list of
 * names, each preceded by its type icon when that resource is found. The model is emptied first,
 * so each call replaces the content, and a null map leaves the table empty.
 */
package net.torlatix.mi.graphics.configuration.coordinator.maintenance.detail.summary;

import java.net.URL;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.summary.AbstractSummaryPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.coordinator.summary.interfaces.IMaintenanceSummaryPanel;

/**
 * Panel de resume des objets {@link GMAOObject}.
 * 
 */
public class GMAOCollectionSummaryPanel extends AbstractSummaryPanel<Map<String, GMAOObject>> implements IMaintenanceSummaryPanel {

	private static final long serialVersionUID = 7898712238991334308L;

	public GMAOCollectionSummaryPanel() {
		// The default titles are the place and coverage headings defined by the parent panel.
		super(AbstractSummaryPanel.HTML_TITLE_PLACE, AbstractSummaryPanel.HTML_TITLE_COVERAGE);
	}
	
	public GMAOCollectionSummaryPanel(String leftTitle, String rightTitle) {
		super(leftTitle, rightTitle);
	}

	public void setPerimeterMap(Map<Set<IGTPObject>, Map<String, GMAOObject>> map) {
		// The summary table's model must be a DefaultTableModel for this cast to succeed.
		DefaultTableModel model = (DefaultTableModel) super.summaryTable.getModel();

		// Enleve toutes les lignes
		model.setRowCount(0);

		if (map != null) {

			// Chaque ligne
			for (Map.Entry<Set<IGTPObject>, Map<String, GMAOObject>> entryCoverageMap : map.entrySet()) {

				// Colonne place
				String lstPlaces = "<html><body>";
				for (IGTPObject place : entryCoverageMap.getKey()) {
					// Each place icon is loaded from "<icon>_inst.png"; as in the coverage column, a
					// missing resource just omits the image and keeps the name.
					URL placeUrl = getClass().getResource(place.getTheObjectType().getIcon() + "_inst.png");
					if (placeUrl != null) {
						// An ImageIcon built from a URL takes that URL as its description, which
						// toString returns, so the img src points at the resource.
						lstPlaces += "<img valign=\"middle\" src='" + (new ImageIcon(placeUrl)).toString() + "'> ";
					}
					lstPlaces += place.getName() + "<br>";
				}
				lstPlaces += "</body></html>";

				// Colonne couverture
				String coverage = "<html><body>";

				// The heading and its indented block are written only when the entry has at least
				// one object.
				if(entryCoverageMap.getValue().values().size() > 0){
					coverage += "<B><U>Classifications CIC</B></U><br><BLOCKQUOTE>";
				}
				
				for (GMAOObject gmaoObject : entryCoverageMap.getValue().values()) {

					// The icon lookup runs only when the type has a non-empty icon name, and it
					// looks for "<icon>_type.png" next to this class.
					if (A3DStringUtils.stringNotNullOrEmpty(gmaoObject.getObject().getTheObjectType().getIcon())) {

						URL url = getClass().getResource(gmaoObject.getObject().getTheObjectType().getIcon() + "_type.png");

						if (url != null) {
							coverage += "<img valign=\"middle\" src='" + (new ImageIcon(url)).toString() + "'> ";
						}
					}

					// The name is written even when no icon was found.
					coverage += gmaoObject.getName() + "<br>";
				}
				coverage += "</body></html>";

				// Ajoute la ligne dans le modele
				model.addRow(new String[] { lstPlaces, coverage });
			}
		}
	}
}
