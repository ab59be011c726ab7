/*
 * Fills the summary table with one row per perimeter entry. The left cell lists the places as
 * HTML, in the set's iteration order, each with its type icon when the resource "<icon>_inst.png"
 * is found. The right cell lists the names of the entry's enumerated values, sorted in their
 * natural order and separated by line breaks.
 */
package net.torlatix.shared.coordinator.summary;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPEnumValue;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.summary.AbstractSummaryPanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.coordinator.summary.interfaces.ISummaryPanel;

/**
 * <p>
 * panneau récapitulatif du périmètre pour des listes de valeurs énumérées
 * 
 * </p>
 */
public class EnumListSummaryPanel extends AbstractSummaryPanel<Collection<IGTPEnumValue>> implements ISummaryPanel
{
	/** serialVersionUID **/
	private static final long	serialVersionUID	= -2744184369025358999L;

	/**
	 * constructeur
	 * 
	 * @param leftTitle
	 * @param rightTitle
	 */
	public EnumListSummaryPanel(String leftTitle, String rightTitle)
	{
		super(leftTitle, rightTitle);
	}

	/**
	 * on gère les informations de la Map
	 * 
	 * @param map
	 */
	@Override
	public void setPerimeterMap(Map<Set<IGTPObject>, Collection<IGTPEnumValue>> map)
	{
		DefaultTableModel model = (DefaultTableModel) summaryTable.getModel();

		// Removes earlier rows so repeated calls replace the content; a null map leaves the table
		// empty.
		model.setRowCount(0);

		if (map != null)
		{
			String[] newRow = null;

			for (Map.Entry<Set<IGTPObject>, Collection<IGTPEnumValue>> entryCoverageMap : map.entrySet())
			{
				// Les lieux
				String lstPlaces = "<html><body>";
				IGTPObject place = null;
				// Unlike the other summaries, places are not sorted here, so row order follows the
				// set's iteration.
				for (Iterator<IGTPObject> iPlaces = entryCoverageMap.getKey().iterator(); iPlaces.hasNext();)
				{
					place = iPlaces.next();
					if (A3DStringUtils.stringNotNullOrEmpty(place.getTheObjectType().getIcon()))
					{
						URL url = getClass().getResource(place.getTheObjectType().getIcon() + "_inst.png");
						if (url != null)
						{
							lstPlaces += "<img valign=\"middle\" src='" + new ImageIcon(url).toString() + "'> ";
						}
					}
					lstPlaces += place.getName() + "<br>";
				}
				// par cohérence on ferme les balises html
				lstPlaces += "</body></html>";

				// La liste de la couverture
				String coverage = "<html><body>";

				List<GTPEnumValue> lstSorted = new ArrayList<GTPEnumValue>();
				// A null or empty collection gives a coverage cell with no names.
				if (A3DUtils.listNotNullOrEmpty(entryCoverageMap.getValue()))
				{
					for (IGTPEnumValue ev : entryCoverageMap.getValue())
					{
						// Every value must be a GTPEnumValue, or this cast throws
						// ClassCastException.
						lstSorted.add((GTPEnumValue) ev);
					}
				}

				// Sorting a copy leaves the caller's collection untouched.
				Collections.sort(lstSorted);

				for (IGTPEnumValue enumValue : lstSorted)
				{
					coverage += enumValue.getName() + "<br>";
				}

				// par cohérence on ferme les balises html
				coverage += "</body></html>";

				newRow = new String[] { lstPlaces, coverage };

				model.addRow(newRow);
			}
		}
	}
}
