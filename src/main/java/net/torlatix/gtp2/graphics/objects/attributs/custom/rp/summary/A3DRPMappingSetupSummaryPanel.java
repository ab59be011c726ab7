/*
 * Fills the summary table from a map with one row per object type, replacing any rows already
 * there. Each row has three HTML cells: the type's icon and name, the mapping file names and the
 * mapping types. A null or empty map leaves the table with no rows.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.rp.summary;

import java.net.URL;
import java.util.Collection;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import net.torlatix.gtp2.graphics.objects.attributs.custom.rp.configuration.A3DMappingFileContainer;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class A3DRPMappingSetupSummaryPanel extends A3DRPAbstractSummaryPanel<Collection<A3DMappingFileContainer>> {
	private static final long serialVersionUID = -5385759401343381753L;

	public A3DRPMappingSetupSummaryPanel(Collection<String> titles) {
		super(titles);
	}

	/**
	 * @param contentMap
	 *            the content to display
	 */
	@Override
	public void setContentMap(Map<IGTPObjectType, Collection<A3DMappingFileContainer>> contentMap) {
		// The cast assumes the table was built with a DefaultTableModel, since rows are added and
		// removed directly on it.
		final DefaultTableModel model = (DefaultTableModel) summaryTable.getModel();
		// Both branches start by clearing the table, so each call fully replaces the previous
		// content rather than appending to it.
		if (A3DUtils.mapNotNullOrEmpty(contentMap)) {

			// Initialisation du tableau
			for (int i = model.getRowCount() - 1; i >= 0; i--) {
				// Rows are removed from the last index down so that the indexes still to be
				// visited do not shift.
				model.removeRow(i);
			}
			// Remplissage du tableau
			for (Map.Entry<IGTPObjectType, Collection<A3DMappingFileContainer>> cEntry : contentMap.entrySet()) {

				// Préparation des colonnes du tableau en HTML
				String nomObjType = "<html><body>";

				// Ajout des icones
				URL url = getClass().getResource(cEntry.getKey().getIcon() + "_type.png");
				// An ImageIcon built from a URL uses that URL as its description, and toString
				// returns the description, so the img tag points at the icon resource itself.
				nomObjType += "<img valign=\"middle\" src='" + new ImageIcon(url).toString() + "'> ";

				// Ajout du nom
				nomObjType += cEntry.getKey().toString().replace("[", "").replace("]", "");

				// Fin des colonnes
				nomObjType += "</body></html>";

				// Construction des autres cellules
				String mappingFiles = "<html><body>";
				// Each name or type gets its own one-cell table, so the entries stack vertically
				// inside a single cell. Files with an empty name or type add nothing to that
				// column.
				String mappingTypes = "<html><body>";
				if (cEntry.getValue() != null) {
					for (A3DMappingFileContainer file : cEntry.getValue()) {

						if (A3DStringUtils.stringNotNullOrEmpty(file.getMappingFileName())) {
							// S'il existe bien un nom, on insere en HTML
							mappingFiles += "<table><tr>";
							mappingFiles += "<td class=\"text\" width=\"120px\" height=\"16px\">" + file.getMappingFileName() + "</td>";
							mappingFiles += "</tr></table>";
						}

						if (A3DStringUtils.stringNotNullOrEmpty(file.getMappingType())) {
							// S'il existe bien un type, on insere en HTML
							mappingTypes += "<table><tr>";
							mappingTypes += "<td class=\"text\" width=\"120px\" height=\"16px\">" + file.getMappingType() + "</td>";
							mappingTypes += "</tr></table>";
						}
					}
				}
				mappingFiles += "</body></html>";
				mappingTypes += "</body></html>";
				// A null collection still adds a row, with empty file and type cells.
				model.addRow(new String[] { nomObjType, mappingFiles, mappingTypes });

			}
		} else {
			for (int i = model.getRowCount() - 1; i >= 0; i--) {
				model.removeRow(i);
			}
		}
	}
}
