/*
 * Builds a two-column summary table from regulatory and CIC classifications that are attached to
 * sets of places. getTreatedMapList first flattens both inputs into one classification list per
 * place. It then regroups places whose regulatory lists and CIC lists both match, and returns the
 * regulatory grouping and the CIC grouping keyed by the same set instances.
 * setPerimeterMapRegulation clears the table and writes one HTML row per regulatory group, finding
 * each group's CIC list by set contents. The helpers compare lists and sets by equal size plus
 * containsAll.
 */
package net.torlatix.sr.graphics.configuration.coordinator.detail.summary;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.summary.AbstractSummaryPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.coordinator.summary.interfaces.IMaintenanceSummaryPanel;

public class RegulationSummaryPanel extends AbstractSummaryPanel<Map<String, GMAOObject>> implements IMaintenanceSummaryPanel
{
    private static final long serialVersionUID = -2468830089536530874L;

    /**
     * Uses the inherited place and coverage titles as column headers; rows added later hold a
     * places cell followed by a coverage cell, in that order.
     */
    public RegulationSummaryPanel()
    {
        super(HTML_TITLE_PLACE, HTML_TITLE_COVERAGE);
    }


    public RegulationSummaryPanel(String headerDirectCoverage, String headerIndirectCoverage)
    {
        super(headerDirectCoverage, headerIndirectCoverage);
    }

    /**
     * Fills the summary table with one row per group of places sharing the same
     * regulatory and CIC classifications.
     * 
     * @param mapOR regulatory classifications by set of places
     * @param mapCIC CIC classifications by set of places
     * 
     */
    public void setPerimeterMapRegulation(Map<Set<IGTPObject>, Map<String, GMAOObject>> mapOR, Map<Set<IGTPObject>, Map<String, GMAOObject>> mapCIC)
    {

        // Index 0 holds the regulatory grouping and index 1 the CIC grouping. Every regulatory
        // group also has a CIC entry under the same set instance, possibly with a null list.
        final List<Map<Set<IGTPObject>, List<GMAOObject>>> listTemp = getTreatedMapList(mapOR, mapCIC);

        final Map<Set<IGTPObject>, List<GMAOObject>> mapListOR = listTemp.get(0);
        final Map<Set<IGTPObject>, List<GMAOObject>> mapListCIC = listTemp.get(1);
        final DefaultTableModel model = (DefaultTableModel) this.summaryTable.getModel();
        // Clearing the rows first makes each call replace the whole table rather than append to
        // it.
        model.setRowCount(0);


        if (mapListOR != null)
        {
            for (final Entry<Set<IGTPObject>, List<GMAOObject>> entryCoverageMap : mapListOR.entrySet())
            {
                String lstPlaces = "<html><body>";
                for (final IGTPObject place : entryCoverageMap.getKey())
                {
                    // The icon is looked up as a class resource relative to this class, and a
                    // missing one leaves the name without an image. An ImageIcon built from a URL
                    // reports that URL text from toString, which becomes the img source.
                    final URL placeUrl = getClass().getResource(place.getTheObjectType().getIcon() + "_inst.png");
                    if (placeUrl != null)
                    {
                        lstPlaces = lstPlaces + "<img valign=\"middle\" src='" + new ImageIcon(placeUrl).toString() + "'> ";
                    }
                    lstPlaces = lstPlaces + place.getName() + "<br>";
                }
                lstPlaces = lstPlaces + "</body></html>";

                String coverage = "<html><body>";
                // The heading appears only for a non-empty list; the list itself is never null
                // because decomposeMap always builds one.
                if (entryCoverageMap.getValue().size() > 0)
                {
                    coverage = coverage + "<B><U>Classifications réglementaire</B></U><br><BLOCKQUOTE>";
                }
                for (final GMAOObject gmaoObject : entryCoverageMap.getValue())
                {
                    // Objects whose type has a null or empty icon name skip the resource lookup
                    // entirely.
                    if (A3DStringUtils.stringNotNullOrEmpty(gmaoObject.getObject().getTheObjectType().getIcon()))
                    {
                        final URL url = getClass().getResource(gmaoObject.getObject().getTheObjectType().getIcon() + "_type.png");
                        if (url != null)
                        {
                            coverage = coverage + "<img valign=\"middle\" src='" + new ImageIcon(url).toString() + "'> ";
                        }
                    }
                    coverage = coverage + gmaoObject.getName() + "<br>";
                }

                coverage = coverage + "</BLOCKQUOTE>";

                // The CIC list is found by set contents rather than by get. Null means the group's
                // places had no CIC classification, and the whole CIC section is then left out.
                final List<GMAOObject> lstTemp = getList(mapListCIC, entryCoverageMap.getKey());

                if (lstTemp != null)
                {
                    if (lstTemp.size() > 0)
                    {
                        coverage = coverage + "<br><B><U>Classifications CIC</B></U><br><BLOCKQUOTE>";
                    }
                    for (final GMAOObject gmaoObject : lstTemp)
                    {
                        if (A3DStringUtils.stringNotNullOrEmpty(gmaoObject.getObject().getTheObjectType().getIcon()))
                        {
                            final URL url = getClass().getResource(gmaoObject.getObject().getTheObjectType().getIcon() + "_type.png");
                            if (url != null)
                            {
                                coverage = coverage + "<img valign=\"middle\" src='" + new ImageIcon(url).toString() + "'> ";
                            }
                        }
                        coverage = coverage + gmaoObject.getName() + "<br>";
                    }
                    coverage = coverage + "</BLOCKQUOTE>";
                }
                coverage = coverage + "</body></html>";

                model.addRow(new String[] {lstPlaces, coverage});
            }
        }

    }


    /**
     * Returns the value of the first entry whose key has the same size as set and contains all its
     * members, or null when none does. map must not be null, and unlike
     * getlistOfMapWhereKeyContainsList this does not skip null keys.
     */
    protected List<GMAOObject> getList(Map<Set<IGTPObject>, List<GMAOObject>> map, Set<IGTPObject> set)
    {
        Set<IGTPObject> setTemp = null;
        for (final Entry<Set<IGTPObject>, List<GMAOObject>> entryCoverageMap : map.entrySet())
        {
            setTemp = entryCoverageMap.getKey();
            if (set.containsAll(setTemp) && (set.size() == setTemp.size()))
            {
                return entryCoverageMap.getValue();
            }
        }
        return null;
    }


    /**
     * Groups the objects which have both the same regulatory and the same CIC
     * classifications into common sets.
     * 
     * @param mapOR regulatory classifications by set of places
     * @param mapCIC CIC classifications by set of places
     * @return two Maps, OR one and CIC one
     * 
     */
    public static List<Map<Set<IGTPObject>, List<GMAOObject>>> getTreatedMapList(Map<Set<IGTPObject>, Map<String, GMAOObject>> mapOR, Map<Set<IGTPObject>, Map<String, GMAOObject>> mapCIC)
    {
        final Map<Set<IGTPObject>, List<GMAOObject>> tCIC = new HashMap<Set<IGTPObject>, List<GMAOObject>>();
        final Map<Set<IGTPObject>, List<GMAOObject>> tOR = new HashMap<Set<IGTPObject>, List<GMAOObject>>();
        final Map<IGTPObject, List<GMAOObject>> fCIC = decomposeMap(mapCIC);
        final Map<IGTPObject, List<GMAOObject>> fOR = decomposeMap(mapOR);

        List<Set<IGTPObject>> setTempList = null;

        boolean sameCoverageFound = false;

        // Only places present in the regulatory input are grouped; places found only in the CIC
        // input never reach the result. Example: A and B each map to [r1] and [c1]. Whichever
        // place comes first gets its own set {A}. The second finds {A} by the equal regulatory
        // list, sees the same CIC list [c1], and joins it, giving one group {A,B}.
        for (final IGTPObject objOR : fOR.keySet())
        {
            sameCoverageFound = false;
            setTempList = getSetofMapWhereValuesContainsList(tOR, fOR.get(objOR));
            if (setTempList != null)
            {
                for (final Set<IGTPObject> setTemp : setTempList)
                {
                    if (sameCoverageFound == false)
                    {
                        final List<GMAOObject> listTemp = getlistOfMapWhereKeyContainsList(tCIC, setTemp);
                        // A place with no CIC list never joins an existing group, so it always
                        // starts a new group whose CIC value is null.
                        if ((listTemp != null) && (fCIC.get(objOR) != null))
                        {
                            if ((listTemp.size() == fCIC.get(objOR).size()) && listTemp.containsAll(fCIC.get(objOR)))
                            {
                                // The set is shared by tOR and tCIC, so adding the place here
                                // enlarges the group in both maps at once. sameCoverageFound keeps
                                // the place from also joining a later candidate.
                                setTemp.add(objOR);
                                sameCoverageFound = true;
                            }
                        }
                    }
                }
                if (sameCoverageFound == false)
                {
                    // No candidate group had a matching CIC list, so a singleton group is started
                    // in both maps with this place's own lists.
                    final Set<IGTPObject> setTemp = new HashSet<IGTPObject>();
                    setTemp.add(objOR);
                    tCIC.put(setTemp, fCIC.get(objOR));
                    tOR.put(setTemp, fOR.get(objOR));
                }
            }
            else
            {
                final Set<IGTPObject> setTemp = new HashSet<IGTPObject>();
                setTemp.add(objOR);
                tCIC.put(setTemp, fCIC.get(objOR));
                tOR.put(setTemp, fOR.get(objOR));
            }
        }

        final List<Map<Set<IGTPObject>, List<GMAOObject>>> result = new ArrayList<Map<Set<IGTPObject>, List<GMAOObject>>>();
        result.add(tOR);
        result.add(tCIC);
        return result;

    }

    /**
     * Collects every key whose non-null list matches list by equal size plus containsAll. Returns
     * null, not an empty list, when nothing matches.
     */
    protected static List<Set<IGTPObject>> getSetofMapWhereValuesContainsList(Map<Set<IGTPObject>, List<GMAOObject>> map, List<GMAOObject> list)
    {
        List<Set<IGTPObject>> result = null;
        for (final Entry<Set<IGTPObject>, List<GMAOObject>> entry : map.entrySet())
        {
            if ((entry.getValue() != null) && (entry.getValue().size() == list.size()) && entry.getValue().containsAll(list))
            {
                if (result == null)
                {
                    result = new ArrayList<Set<IGTPObject>>();
                }
                result.add(entry.getKey());
            }
        }
        return result;
    }

    protected static List<GMAOObject> getlistOfMapWhereKeyContainsList(Map<Set<IGTPObject>, List<GMAOObject>> map, Set<IGTPObject> list)
    {
        for (final Entry<Set<IGTPObject>, List<GMAOObject>> entry : map.entrySet())
        {
            if ((entry.getKey() != null) && (entry.getKey().size() == list.size()) && entry.getKey().containsAll(list))
            {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Flattens set-keyed classification maps into one list per place. All places of one key set
     * share the same list instance, and a null classification map gives an empty list. A place
     * that appears under several sets keeps the list of whichever entry the iteration reaches
     * last.
     */
    protected static Map<IGTPObject, List<GMAOObject>> decomposeMap(Map<Set<IGTPObject>, Map<String, GMAOObject>> map)
    {
        final Map<IGTPObject, List<GMAOObject>> result = new HashMap<IGTPObject, List<GMAOObject>>();
        List<GMAOObject> gmaoLst = null;

        for (final Entry<Set<IGTPObject>, Map<String, GMAOObject>> entryCoverageMap : map.entrySet())
        {
            gmaoLst = new ArrayList<GMAOObject>();
            if (entryCoverageMap.getValue() != null && entryCoverageMap.getValue().values() != null)
            {
                gmaoLst.addAll(entryCoverageMap.getValue().values());
            }
            for (final IGTPObject obj : entryCoverageMap.getKey())
            {
                result.put(obj, gmaoLst);
            }
        }
        return result;
    }


    @Override
    public void setPerimeterMap(Map<Set<IGTPObject>, Map<String, GMAOObject>> perimeterMap)
    {
        System.out.println();

    }


}
