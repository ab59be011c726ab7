/*
 * Fills the inherited summary table with one row per campaign perimeter. The left cell shows the
 * place's type icon and name; the right cell shows the assigned diagnostician and how many old
 * visits exist. Each perimeter's object set is reduced to its first object, and rows are sorted by
 * that object's name. An empty map just clears the table.
 */
package net.torlatix.ad.graphics.campain.detail;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.summary.AbstractSummaryPanel;
import net.torlatix.shared.A3DUtils;

public class CampainSummaryPanel extends AbstractSummaryPanel<AuditDiagnosticCampainPerimeter>
{

	private static final long	serialVersionUID	= -437909100842055242L;

	/**
	 * @param aLeftTitle
	 * @param aRightTitle
	 */
	public CampainSummaryPanel(String aLeftTitle, String aRightTitle)
	{
		super(aLeftTitle, aRightTitle);
	}

	// keys each perimeter by the first object of its set, sorted by name
	private Map<IGTPObject, AuditDiagnosticCampainPerimeter> getOrderedPerimeterMap(Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> perimeterMap)
	{
		// Returns null for a null or empty input. Key sets must be non-empty, since next() on an
		// empty set throws. If two sets yield the same first object, both list entries map to one
		// key, so only one row appears, holding the perimeter that came later.
		Map<IGTPObject, AuditDiagnosticCampainPerimeter> res = null;
		if (A3DUtils.mapNotNullOrEmpty(perimeterMap))
		{
			List<IGTPObject> sortedList = new ArrayList<IGTPObject>();
			HashMap<IGTPObject, AuditDiagnosticCampainPerimeter> tmpMap = new HashMap<IGTPObject, AuditDiagnosticCampainPerimeter>();
			for (Map.Entry<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> perimeter : perimeterMap.entrySet())
			{
				if (perimeter.getKey() != null)
				{
					IGTPObject theObj = perimeter.getKey().iterator().next();
					if (theObj != null)
					{
						sortedList.add(theObj);
						tmpMap.put(theObj, perimeter.getValue());
					}

				}
			}
			Comparator<IGTPObject> IGTPObjectComparator = new Comparator<IGTPObject>()
			{
				public int compare(IGTPObject o1, IGTPObject o2)
				{
					// String.compareTo is case-sensitive, so for example "Zeta" sorts before
					// "alpha".
					return o1.getName().compareTo(o2.getName());
				}
			};
			Collections.sort(sortedList, IGTPObjectComparator);
			// A LinkedHashMap keeps the sorted order when the rows are added.
			res = new LinkedHashMap<IGTPObject, AuditDiagnosticCampainPerimeter>();
			for (IGTPObject obj : sortedList)
			{
				res.put(obj, tmpMap.get(obj));
			}
		}
		return res;
	}

	@Override
	public void setPerimeterMap(Map<Set<IGTPObject>, AuditDiagnosticCampainPerimeter> perimeterMap)
	{
		DefaultTableModel model = (DefaultTableModel) summaryTable.getModel();
		// perimeterMap must not be null, because isEmpty is called on it directly.
		if (!perimeterMap.isEmpty())
		{
			// Rows are removed from the last index down, so the remaining indices stay valid.
			for (int i = model.getRowCount() - 1; i >= 0; i--)
				model.removeRow(i);
			Map<IGTPObject, AuditDiagnosticCampainPerimeter> orderedPerimeterMap = getOrderedPerimeterMap(perimeterMap);
			if (A3DUtils.mapNotNullOrEmpty(orderedPerimeterMap))
			{
				for (Map.Entry<IGTPObject, AuditDiagnosticCampainPerimeter> entryCoverageMap : orderedPerimeterMap.entrySet())
				{
					String nomBatiment = "<html><body>";
					IGTPObject batiment = entryCoverageMap.getKey();
					URL url = this.getClass().getResource(batiment.getTheObjectType().getIcon() + "_type.png");
					// An ImageIcon built from a URL takes that URL as its description, which
					// toString returns, so the img src points at the icon resource.
					nomBatiment = nomBatiment + "<img valign=\"middle\" src='" + new ImageIcon(url).toString() + "'> ";
					nomBatiment = nomBatiment + batiment.toString();
					nomBatiment = nomBatiment + "</body></html>";

					String infos;
					// Any exception while reading the diagnostician falls through to the "Aucun
					// visiteur" text below.
					try
					{
						infos = "<html><body> Visit\u00e9 par: ";
						url = this.getClass().getResource(
						        entryCoverageMap.getValue().getDiagnostiqueur().getObject().getTheObjectType().getIcon() + "_type.png");
						infos = infos + "<img valign=\"middle\" src='" + new ImageIcon(url).toString() + "'> ";
						infos = infos + entryCoverageMap.getValue().getDiagnostiqueur().getLastName();
						infos = infos + " ";
						infos = infos + entryCoverageMap.getValue().getDiagnostiqueur().getFirstName();
						infos = infos + "<td>";
						// If the old-visit map cannot be read, the count is shown as 0 instead.
						try
						{
							infos = infos + " ";
							infos = infos + entryCoverageMap.getValue().getOldVisitMap().size();
							infos = infos + "  ancienne(s) visite(s) disponible(s)";
						} catch (Exception e)
						{
							infos = infos + " ";
							infos = infos + "0" + " ancienne(s) visite(s) disponible(s)";
						}
						infos = infos + "</td></body></html>";
					} catch (Exception e)
					{
						// no visitor assigned
						infos = "<html><body>";

						infos = infos + "<html><body> Visit\u00e9 par: Aucun visiteur " + "";
						infos = infos + "<td>";
						try
						{
							infos = infos + " ";
							infos = infos + entryCoverageMap.getValue().getOldVisitMap().size();
							infos = infos + "  ancienne(s) visite(s) disponible(s)";
						} catch (Exception e2)
						{
							infos = infos + " ";
							infos = infos + "0" + " ancienne(s) visite(s) disponible(s)";
						}
						infos = infos + "</td></body></html>";

					}
					// Each row holds two HTML strings: the place cell and the information cell.
					model.addRow(new String[] { nomBatiment, infos });

				}
			}
		} else
		{
			for (int i = model.getRowCount() - 1; i >= 0; i--)
				model.removeRow(i);

		}

	}
}
