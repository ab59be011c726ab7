/*
 * Collects, in a background worker, the ids of the objects, files, URLs and configuration objects
 * that a nomad download needs, starting from what is checked on the wizard pages. fetchGtpData
 * runs the steps in a fixed order: checked places, received and ongoing work requests, visits,
 * counting points, graphical choices, checked files, then configuration objects. Each step widens
 * its starting ids through quick searches over views, through the related maps of the business
 * objects, and through file, URL or array attributes read from the facade. All steps write into
 * the same lazily created sets and map held as fields, which callers then read through the
 * getters, while progress messages go to the caller's observer.
 */
package net.torlatix.no.graphics.syncmanager.gtpfetcher;

import com.jidesoft.utils.SwingWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.ad.objects.visit.PRT;
import net.torlatix.core.GMAODataManager;
import net.torlatix.core.GMAOEFDataManager;
import net.torlatix.core.GMAOMNDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.coordinator.EFCoordinator;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.ef.objects.setting.EFEnergy;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.mi.objects.cic.MaintenanceGamme;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingCenter;
import net.torlatix.mn.objects.setting.MaquetteNumeriqueConfiguration;
import net.torlatix.no.core.interfaces.INomadeRapatriementEvent;
import net.torlatix.no.graphics.syncmanager.logger.SyncChunks;
import net.torlatix.no.graphics.syncmanager.wizardpages.campagnedata.A3DCampainDataPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.energydata.A3DEnergyDataPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.graphicaldata.A3DGraphicalDataPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.gtpfiles.A3DGtpFilesPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.spatialperimeter.A3DSpatialPerimeterPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.A3DWorkRequestsPage;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.coordinator.TPCoordinatorPerimeter;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.DT;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Results live in fields, and every extraction step receives those same collections as parameters.
 * Nothing here clears them, so a second fetchGtpData call on one instance adds to what the first
 * call gathered.
 */
@SuppressWarnings("nls")
public class A3DNomadeGTPDataFetcher
{
    private static final Logger logger = Logger.getLogger(A3DNomadeGTPDataFetcher.class);
    
    /** The central GTP data manager */
    protected final IGTPDataManager gtpDataManager;
    
    /** list of files ids to download */
    private Collection<String> lstFilesIds;
    
    /** list of URL to download */
    private Collection<String> lstUrl;
    
    /** list of all configuration DS of differents modules */
    private Collection<String> lstConfObjs;
    
    /** list of all object ids to fetch (places, work requests, visits...) */
    private Collection<String> fPlaces;
    
    /** mapping between graphical attribute and graphical files mapping */
    private Map<String, Collection<String>> graphicalMapping;
    
    /** Préfixe des balises d'attributs */
    private static final String PREFIX = "A"; //$NON-NLS-1$
    
    /**
     * Takes the data manager from the factory once. Most quick searches, the relation loading and
     * the object type lookups below go through this field.
     */
    public A3DNomadeGTPDataFetcher()
    {
        gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
    }
    
    /**
     * Returns the distinct object ids of the wrappers in a HashSet. An object present twice yields
     * one id, and iteration order does not follow the input.
     */
    protected Collection<String> generateIdList(Collection<ObjectWrapper> lstWrappers)
    {
        Collection<String> res = new HashSet<String>();
        for (ObjectWrapper cWrapp : lstWrappers)
        {
            res.add(cWrapp.getObjectId());
        }
        return res;
    }
    
    /**
     * Puts the file id of each container, across every page type of the map, into one set. A null
     * or empty map gives an empty set. Page types are dropped, so a file listed under two pages
     * appears once.
     */
    protected Collection<String> generateIdList(Map<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> nGraphData)
    {
        Collection<String> res = new HashSet<String>();
        String stgValue = null;
        if (A3DUtils.mapNotNullOrEmpty(nGraphData))
        {
            for (Map.Entry<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> cMapEntry : nGraphData.entrySet())
            {
                for (DocumentMapFileContainer cFileCtn : cMapEntry.getValue())
                {
                    stgValue = cFileCtn.getAttValueFileId();
                    res.add(stgValue);
                }
            }
        }
        return res;
    }
    
    /**
     * Must return a map of object ids and a list of its file names corresponding
     */
    protected Map<String, Collection<String>> generateIdList(Map<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> nGraphData,
            Collection<String> lstFilesIds, Collection<String> lstUrlsIds)
    {
        // Groups file ids by the id of the object each container is linked to, creating each
        // object's set the first time that object is met. Two containers for the same object and
        // the same file add a single entry.
        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
        String stgValue = null;
        if (A3DUtils.mapNotNullOrEmpty(nGraphData))
        {
            for (Map.Entry<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> cMapEntry : nGraphData.entrySet())
            {
                for (DocumentMapFileContainer cFileCtn : cMapEntry.getValue())
                {
                    stgValue = cFileCtn.getAttValueFileId();
                    // The linked object is read twice without a null check, so every container
                    // must have one.
                    Collection<String> lstFiles = res.get(cFileCtn.getcGtpObjLinked().getId());
                    if (lstFiles == null)
                    {
                        lstFiles = new HashSet<String>();
                        res.put(cFileCtn.getcGtpObjLinked().getId(), lstFiles);
                    }
                    lstFiles.add(stgValue);
                }
            }
        }
        return res;
    }
    
    /**
     * Adds the attribute type id to the set kept under category cat, creating the set on first
     * use, and returns the map it was given. Example: an empty map with cat C and type T1 becomes
     * {C=[T1]}; a second call with T2 gives {C=[T1,T2]}.
     */
    private Map<String, Collection<String>> mapAttributeType(Map<String, Collection<String>> mapFilesIds, String cat,
            IGTPAttributeType cAttributeType)
    {
        Collection<String> lstIds = mapFilesIds.get(cat);
        if (lstIds == null)
        {
            lstIds = new HashSet<String>();
            mapFilesIds.put(cat, lstIds);
        }
        lstIds.add(cAttributeType.getId());
        return mapFilesIds;
    }
    
    /**
     * Reads, in one facade call for all given instances of one object type, the attributes listed
     * per category in mapOfIds, then sorts the values. Plain file attributes go to fData by their
     * text. URL attributes go to fUrlIds by their ATT_NUM_ID. Rows of array attributes go to
     * fUrlIds or fData depending on their column. lstUrlIds names the URL attribute ids, and
     * lstArraysIds maps each array attribute id to its URL and FIL column id sets.
     */
    private Collection<String> fetchGtpAttributes(Map<String, Collection<String>> mapOfIds, Collection<String> fData, Collection<String> fUrlIds, Collection<String> lstUrlIds,
            Map<String, Map<String, Collection<String>>> lstArraysIds, String obTypeId, Collection<String> lstInstances)
    {
        Collection<String> allValues = new HashSet<String>();
        int attSize = 0;
        // Counts the attribute ids over all categories to size the request arrays. Two categories
        // holding 2 and 3 ids give 5 slots.
        for (Collection<String> cCol : mapOfIds.values())
        {
            attSize += cCol.size();
        }
        // With nothing to request, an empty set is returned and the facade is not called.
        if (attSize == 0) return allValues;
        
        // The five arrays are parallel: slot i describes one category and attribute pair. They
        // must be filled in the same order and keep the same length.
        String[] tabCat = new String[attSize];
        String[] tabAtt = new String[attSize];
        String[] tabRet = new String[attSize];
        String[] tabTag = new String[attSize];
        String[] tabJoin = new String[attSize]; // tjs 0
        int i = 0;
        for (Map.Entry<String, Collection<String>> cEntry : mapOfIds.entrySet())
        {
            for (String cAttType : cEntry.getValue())
            {
                tabCat[i] = cEntry.getKey();
                tabAtt[i] = cAttType;
                
                // Attribute ids that have an entry in lstArraysIds are requested with the value 2,
                // and all others with 0.
                tabRet[i] = lstArraysIds.keySet().contains(cAttType) ? "2" : "0";
                
                // Builds the response tag from the prefix, the category, an underscore and the
                // attribute id. Category C1 with attribute X9 gives AC1_X9, which the response
                // loop below matches and splits again.
                tabTag[i] = PREFIX + cEntry.getKey() + "_" + cAttType;
                tabJoin[i] = "0";
                i++;
            }
        }
        if (tabCat.length > 0 && tabAtt.length > 0 && tabRet.length > 0 && tabTag.length > 0 && tabJoin.length > 0)
        {
            // One call covers all instances. Each returned item is cast to Element, and its child
            // elements are matched against the tags built above.
            NodeList resNodes = Factory.getFacadeFactory().getGMAO2Facade().getObjectListAttributeList(obTypeId, new ArrayList<String>(lstInstances), tabCat, tabAtt, tabRet,
                    tabTag, tabJoin);
            if (resNodes != null)
            {
                Element elt = null;
                Node current;
                for (int j = 0; j < resNodes.getLength(); j++)
                {
                    elt = (Element) resNodes.item(j);
                    allValues = new ArrayList<String>();
                    // For each requested tag, scans the element children of the object and handles
                    // those whose tag equals it. Text and other non-element children are skipped.
                    for (int k = 0; k < attSize; k++)
                    {
                        NodeList lstNodes = elt.getChildNodes();
                        if (lstNodes != null)
                        {
                            for (current = lstNodes.item(0); current != null; current = current.getNextSibling())
                            {
                                if (current.getNodeType() != Node.ELEMENT_NODE) continue;
                                String tagName = ((Element) current).getTagName();
                                if (tagName.equals(tabTag[k]))
                                {
                                    // Splits the matched tag on underscores, skips the first token
                                    // and takes the second as the attribute id. For AC1_X9 this
                                    // yields X9.
                                    StringTokenizer stgToken = new StringTokenizer(tagName, "_");
                                    stgToken.nextToken();
                                    String attXmlId = stgToken.nextToken();
                                    // URL attributes take their id from the ATT_NUM_ID attribute
                                    // of the element, not from its text.
                                    if (lstUrlIds.contains(attXmlId))
                                    {
                                        String stgId = ((Element) current).getAttribute("ATT_NUM_ID");
                                        allValues.add(stgId);
                                        fUrlIds.add(stgId);
                                    }
                                    else if (lstArraysIds.keySet().contains(attXmlId))
                                    {
                                        // For array attributes, each ATTRIBUTES_ROW descendant
                                        // names its column in ATT_TEMPLATE_NUM_ID. Its text goes
                                        // to the URL set when that column was recorded under URL,
                                        // to the file set when it was recorded under FIL, and in
                                        // every case to the returned values. An array with an
                                        // empty column map has none of its rows read.
                                        Map<String, Collection<String>> attMap = lstArraysIds.get(attXmlId);
                                        if (A3DUtils.mapNotNullOrEmpty(attMap))
                                        {
                                            Collection<String> urlColl = attMap.get("URL");
                                            Collection<String> fileColl = attMap.get("FIL");
                                            NodeList arrayLines = ((Element) current).getElementsByTagName("ATTRIBUTES_ROW");
                                            if (arrayLines != null)
                                            {
                                                Element attRowElt = null;
                                                String colAttId = null;
                                                for (int r = 0; r < arrayLines.getLength(); r++)
                                                {
                                                    attRowElt = (Element) arrayLines.item(r);
                                                    colAttId = attRowElt.getAttribute("ATT_TEMPLATE_NUM_ID");
                                                    String txtContent = attRowElt.getTextContent();
                                                    if (urlColl != null && urlColl.contains(colAttId)) fUrlIds.add(txtContent);
                                                    else if (fileColl != null && fileColl.contains(colAttId)) fData.add(txtContent);
                                                    allValues.add(txtContent);
                                                }
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // Any other matched attribute is handled as a file
                                        // attribute, and its text content is taken as a file id.
                                        String stgId = current.getTextContent();
                                        allValues.add(stgId);
                                        fData.add(stgId);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return allValues;
    }
    
    /**
     * Adds to fPlaces the id of every node on every quick-search path held by the wrapped business
     * object, across all view types, and returns the same collection. An object whose path map is
     * null adds nothing.
     */
    private Collection<String> fetchIdsFromPlacesMap(Collection<String> fPlaces, ObjectWrapper cWrapper)
    {
        Map<IGTPViewType, List<IGTPQuickSearchPath>> allPaths = cWrapper.getGMAOObject().getPathMap();
        if (allPaths != null)
        {
            for (Map.Entry<IGTPViewType, List<IGTPQuickSearchPath>> cEntry : allPaths.entrySet())
            {
                for (IGTPQuickSearchPath cPath : cEntry.getValue())
                {
                    for (IGTPQuickSearchPathNode cPathNode : cPath.getPathNodeList())
                    {
                        fPlaces.add(cPathNode.getId());
                    }
                }
            }
        }
        return fPlaces;
    }
    
    /**
     * Runs one quick search per view type in the current workspace. Ids found go both into fPlaces
     * and into a fresh set that is returned, so a caller can run a later search on just these
     * results.
     */
    private Collection<String> fetchIdsFromQuickSearch(Collection<String> fPlaces, Collection<String> lstObjIds, Collection<IGTPViewType> lstViewType, String objType,
            boolean recursiv, String lastBoundingRelType, boolean lstObjIdsThrough)
    {
        Collection<String> res = new HashSet<String>();
        for (IGTPViewType cSpatialVType : lstViewType)
        {
            // With lstObjIdsThrough, the joined ids go in the third argument together with objType
            // in the fourth. Otherwise the first two search arguments are empty and the ids go in
            // the fifth. The last argument is 1 in both forms.
            IGTPQuickSearchManager manager = lstObjIdsThrough ? gtpDataManager.executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(), cSpatialVType.getId(),
                    A3DUtils.collectionToString(lstObjIds), objType, "", "1") : gtpDataManager.executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(), cSpatialVType.getId(),
                    "", "", A3DUtils.collectionToString(lstObjIds), "1");
            if (manager.hasPath())
            {
                for (IGTPQuickSearchPath cQuickPath : manager.getPathList())
                {
                    // Recursive mode keeps every node on every path.
                    if (recursiv)
                    {
                        for (IGTPQuickSearchPathNode cPathNode : cQuickPath.getPathNodeList())
                        {
                            String stg = cPathNode.getId();
                            fPlaces.add(stg);
                            res.add(stg);
                        }
                    }
                    else
                    {
                        // Otherwise only the last object node of each path is kept. When
                        // lastBoundingRelType is set, the path's last rule node must have exactly
                        // that id; a null or empty filter accepts every path.
                        boolean canAdd = !A3DStringUtils.stringNotNullOrEmpty(lastBoundingRelType);
                        if (!canAdd)
                            canAdd = cQuickPath.getLastRuleNode().getId().equals(lastBoundingRelType);
                        if (canAdd)
                        {
                            String stg = cQuickPath.getLastObjectNode().getId();
                            fPlaces.add(stg);
                            res.add(stg);
                        }
                    }
                }
            }
        }
        return res;
    }
    
    /**
     * Scans the composition of the object type, category by category, for file, URL and array
     * attribute types. It records them per category, notes which are URLs, and, for arrays, which
     * columns are URL or file columns. It then reads their values for the given object ids through
     * fetchGtpAttributes and returns what that method returns. A type with no such attribute gives
     * an empty result and no facade call.
     */
    private Collection<String> extractFilesFromWrappers(IGTPObjectType cType, Collection<String> lstObjIds, Collection<String> fData, Collection<String> fUrlIds)
    {
        Collection<String> res = null;
        Map<String, Collection<String>> mapFilesIds = new HashMap<String, Collection<String>>();
        Collection<String> lstUrlIds = new HashSet<String>();
        Map<String, Map<String, Collection<String>>> lstArraysIds = new HashMap<String, Map<String, Collection<String>>>();
        
        for (Map.Entry<String, List<IGTPAttributeType>> cEntry : cType.getComposition().entrySet())
        {
            for (IGTPAttributeType cAttributeType : cEntry.getValue())
            {
                if (cAttributeType.isFile() || cAttributeType.isUrl() || cAttributeType.isArray())
                {
                    mapAttributeType(mapFilesIds, cEntry.getKey(), cAttributeType);
                    // URL ids are kept apart so the value reader takes their ids from ATT_NUM_ID.
                    // File types need no separate list, because a matched attribute that is
                    // neither URL nor array is read as a file.
                    if (cAttributeType.isUrl()) lstUrlIds.add(cAttributeType.getId());
                    else if (cAttributeType.isArray())
                    {
                        String attId = cAttributeType.getId();
                        IGTPConstraint tabConstraint = cAttributeType.getConstraint();
                        if (tabConstraint != null)
                        {
                            List<IGTPAttributeType> allColumns = tabConstraint.getLstColumn();
                            if (A3DUtils.collectionNotNullOrEmpty(allColumns))
                            {
                                // Reuses the column map when the same array id was already met in
                                // an earlier category, so the URL and FIL sets merge.
                                Map<String, Collection<String>> attMap = lstArraysIds.get(attId);
                                if (attMap == null)
                                {
                                    attMap = new HashMap<String, Collection<String>>();
                                    lstArraysIds.put(attId, attMap);
                                }
                                Collection<String> urlColl = attMap.get("URL");
                                Collection<String> fileColl = attMap.get("FIL");
                                for (IGTPAttributeType cCol : allColumns)
                                {
                                    if (cCol.isUrl() || cCol.isFile())
                                    {
                                        if (cCol.isUrl())
                                        {
                                            if (urlColl == null)
                                            {
                                                urlColl = new HashSet<String>();
                                            }
                                            urlColl.add(cCol.getId());
                                        }
                                        else if (cCol.isFile())
                                        {
                                            if (fileColl == null)
                                            {
                                                fileColl = new HashSet<String>();
                                            }
                                            fileColl.add(cCol.getId());
                                        }
                                    }
                                }
                                // Only non-empty column sets are stored. An array with neither URL
                                // nor file columns keeps an empty map, and fetchGtpAttributes then
                                // skips its rows altogether.
                                if (A3DUtils.collectionNotNullOrEmpty(fileColl))
                                {
                                    attMap.put("FIL", fileColl);
                                }
                                if (A3DUtils.collectionNotNullOrEmpty(urlColl))
                                {
                                    attMap.put("URL", urlColl);
                                }
                            }
                            else
                            {
                                // An array type without columns, or without a constraint as below,
                                // is logged and gets no column map. It stays in mapFilesIds, so it
                                // is still requested, with 0 instead of 2.
                                logger.error("Un tableau a été généré sans COLONNE : Attribut type = " + cAttributeType.getName() + "(" + cAttributeType.getId() + ")");
                            }
                        }
                        else
                        {
                            logger.error("La contrainte de tableau est NULL : Attribut type = " + cAttributeType.getName() + "(" + cAttributeType.getId() + ")");
                        }
                    }
                }
            }
        }
        res = fetchGtpAttributes(mapFilesIds, fData, fUrlIds, lstUrlIds, lstArraysIds, cType.getId(), lstObjIds);
        return res;
    }
    
    /**
     * Expands the checked work requests. It reads their file and URL attributes, then adds their
     * path nodes, CIC data, concerned objects, linked source objects and annual value objects.
     * Finally it adds the path nodes found by a recursive quick search from the concerned objects
     * over the spatial views of the programming configuration. Without that configuration it shows
     * an error dialog and adds nothing.
     */
    private void extractDTExtraData(Collection<ObjectWrapper> lstWrappers, Collection<String> lstDtIds, Collection<String> fPlaces, Collection<String> fData,
            Collection<String> fUrlIds)
    {
        // A null or empty selection returns at once, which also guards the iterator().next() calls
        // below.
        if (!A3DUtils.collectionNotNullOrEmpty(lstWrappers)) return;
        TravauxProgrammationConfiguration tpConfiguration = GMAOMNDataManager.getTPDataManager().getTravauxProgrammationConfiguration(
                DeskTopFrame.getCurrentWorkspace().getId());
        if (tpConfiguration != null)
        {
            // The attributes of every wrapper are requested under the first wrapper's object type.
            extractFilesFromWrappers(lstWrappers.iterator().next().getObject().getTheObjectType(), lstDtIds, fData, fUrlIds);
            for (ObjectWrapper cWrapper : lstWrappers)
            {
                fetchIdsFromPlacesMap(fPlaces, cWrapper);
                extractCicData(cWrapper.getObject(), fPlaces);
            }
            // Relations for all work requests are loaded in one call before the loop below reads
            // their concerned, source and annual value maps.
            Map<String, IGTPObject> cMap = new HashMap<String, IGTPObject>();
            for (ObjectWrapper cWrapper : lstWrappers)
            {
                cMap.put(cWrapper.getObjectId(), cWrapper.getObject());
            }
            gtpDataManager.loadObjectMapRelationMap(cMap);
            Collection<String> lstConcernedObjs = new HashSet<String>();
            for (ObjectWrapper cWrapper : lstWrappers)
            {
                // Each wrapper's business object is cast to DT, so only work request wrappers may
                // be passed.
                DT currentDT = (DT) cWrapper.getGMAOObject();
                Map<String, IGTPObject> concMap = currentDT.getConcernedObjectMap();
                if (A3DUtils.mapNotNullOrEmpty(concMap))
                {
                    lstConcernedObjs.addAll(currentDT.getConcernedObjectMap().keySet());
                    for (IGTPObject concObj : concMap.values())
                    {
                        extractCicData(concObj, fPlaces);
                    }
                }
                Map<String, GMAOObject> linkedMap = currentDT.getSourceObjectsMapWithoutRight();
                if (A3DUtils.mapNotNullOrEmpty(linkedMap))
                {
                    fPlaces.addAll(linkedMap.keySet());
                    for (GMAOObject concObj : linkedMap.values())
                    {
                        extractCicData(concObj.getObject(), fPlaces);
                    }
                }
                Map<String, GMAOObject> annualValueDTMap = currentDT.getAnnualValueDTMap();
                if (A3DUtils.mapNotNullOrEmpty(annualValueDTMap))
                {
                    fPlaces.addAll(annualValueDTMap.keySet());
                    for (GMAOObject concObj : annualValueDTMap.values())
                    {
                        extractCicData(concObj.getObject(), fPlaces);
                    }
                }
            }
            // Only the concerned objects, not the source or annual value objects, go through this
            // search. The null type, recursive flag and null relation filter keep every node of
            // every path.
            fetchIdsFromQuickSearch(fPlaces, lstConcernedObjs, tpConfiguration.getSpatialViewMap().keySet(), null, true, null, false);
        }
        else
        {
            JOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Le module Travaux Programmation n'est pas configuré.\n" + " Merci de contacter l'administrateur",
                    "Erreur de configuration", JOptionPane.ERROR_MESSAGE);
        }
        
    }
    
    /**
     * For one counting point, adds its CIC data, then its perimeter, drift objects, energy,
     * localisation objects and usage objects. Each of these gets its own CIC data, and its file
     * and URL attributes are read one object at a time under that object's own type. An absent
     * perimeter or energy and null or empty maps are skipped.
     */
    private void extractCountingPointAssociatedData(EFCountingPoint cEfPoint, Collection<String> fPlaces, Collection<String> fData, Collection<String> fUrlIds)
    {
        extractCicData(cEfPoint.getObject(), fPlaces);
        IGTPObject pdcPerim = cEfPoint.getPerimeter();
        if (pdcPerim != null)
        {
            fPlaces.add(pdcPerim.getId());
            extractCicData(pdcPerim, fPlaces);
            extractFilesFromWrappers(pdcPerim.getTheObjectType(), Arrays.asList(new String[]
            { pdcPerim.getId() }), fData, fUrlIds);
        }
        Map<String, GMAOObject> driftMap = cEfPoint.getDriftMap();
        if (A3DUtils.mapNotNullOrEmpty(driftMap))
        {
            fPlaces.addAll(driftMap.keySet());
            for (GMAOObject cDrift : driftMap.values())
            {
                extractCicData(cDrift.getObject(), fPlaces);
                extractFilesFromWrappers(cDrift.getObject().getTheObjectType(), Arrays.asList(new String[]
                { cDrift.getObjectId() }), fData, fUrlIds);
            }
        }
        
        EFEnergy assEnerg = cEfPoint.getEnergy();
        if (assEnerg != null)
        {
            fPlaces.add(assEnerg.getObjectId());
            extractCicData(assEnerg.getObject(), fPlaces);
            extractFilesFromWrappers(assEnerg.getObject().getTheObjectType(), Arrays.asList(new String[]
            { assEnerg.getObjectId() }), fData, fUrlIds);
        }
        
        Map<String, IGTPObject> localMap = cEfPoint.getLocalisationMap();
        if (A3DUtils.mapNotNullOrEmpty(localMap))
        {
            fPlaces.addAll(localMap.keySet());
            for (IGTPObject cLocal : localMap.values())
            {
                extractCicData(cLocal, fPlaces);
                extractFilesFromWrappers(cLocal.getTheObjectType(), Arrays.asList(new String[]
                { cLocal.getId() }), fData, fUrlIds);
            }
            
        }
        
        Map<String, GMAOObject> usageMap = cEfPoint.getUsageMap();
        if (A3DUtils.mapNotNullOrEmpty(usageMap))
        {
            fPlaces.addAll(usageMap.keySet());
            for (GMAOObject cUse : usageMap.values())
            {
                extractCicData(cUse.getObject(), fPlaces);
                extractFilesFromWrappers(cUse.getObject().getTheObjectType(), Arrays.asList(new String[]
                { cUse.getObjectId() }), fData, fUrlIds);
            }
        }
        
    }
    
    /**
     * Loads the business object for each checked counting point and expands it and each of its sub
     * counting points. It then reads file and URL attributes with one call per object type and
     * adds the path nodes that the configured counting point views accept. Without the energy
     * configuration it only shows an error dialog.
     */
    private void extractCountingPointExtraData(Map<String, IGTPObject> lstCountingPoints, Collection<String> lstEfPointsIds, Collection<String> fPlaces, Collection<String> fData,
            Collection<String> fUrlIds)
    {
        if (!A3DUtils.mapNotNullOrEmpty(lstCountingPoints)) return;
        GMAOEFDataManager efDataManager = GMAOMNDataManager.getEFDataManager();
        EFConfiguration efConfiguration = GMAOMNDataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        if (efConfiguration != null)
        {
            // Groups counting point ids by object type so the attribute read below costs one
            // facade call per type rather than one per point.
            Map<IGTPObjectType, Collection<String>> pdcTypeMap = new HashMap<IGTPObjectType, Collection<String>>();
            Map<String, EFCountingPoint> gmaoMap = new HashMap<String, EFCountingPoint>();
            EFCountingPoint cCountingPoint = null;
            Collection<String> lstIds = null;
            for (Map.Entry<String, IGTPObject> cObjEntry : lstCountingPoints.entrySet())
            {
                // Each checked id is looked up and cast to EFCountingPoint, and its object is read
                // at once, so the data manager must know every checked id.
                cCountingPoint = (EFCountingPoint) efDataManager.getGMAOObject(cObjEntry.getKey());
                gmaoMap.put(cObjEntry.getKey(), cCountingPoint);
                lstIds = pdcTypeMap.get(cCountingPoint.getObject().getTheObjectType());
                if (lstIds == null)
                {
                    lstIds = new HashSet<String>();
                    pdcTypeMap.put(cCountingPoint.getObject().getTheObjectType(), lstIds);
                }
                lstIds.add(cObjEntry.getKey());
            }
            
            for (EFCountingPoint cEfPoint : gmaoMap.values())
            {
                extractCountingPointAssociatedData(cEfPoint, fPlaces, fData, fUrlIds);
                // Sub counting points are expanded one level only: their own sub points are not
                // visited. Their ids join the type groups, so their attributes are read and they
                // seed the view searches too.
                for (GMAOObject cSubPoint : cEfPoint.getSubCountingPointMap().values())
                {
                    extractCountingPointAssociatedData((EFCountingPoint) cSubPoint, fPlaces, fData, fUrlIds);
                    lstIds = pdcTypeMap.get(cSubPoint.getObject().getTheObjectType());
                    if (lstIds == null)
                    {
                        lstIds = new HashSet<String>();
                        pdcTypeMap.put(cSubPoint.getObject().getTheObjectType(), lstIds);
                    }
                    lstIds.add(cSubPoint.getObjectId());
                }
            }
            
            for (Map.Entry<IGTPObjectType, Collection<String>> mapPerType : pdcTypeMap.entrySet())
                extractFilesFromWrappers(mapPerType.getKey(), mapPerType.getValue(), fData, fUrlIds);
            
            // Runs one quick search per configured counting point view over all grouped ids, main
            // and sub points alike. It then keeps, for each view listed under that view type, only
            // the paths that the view accepts from the search result.
            for (Map.Entry<IGTPViewType, List<IGTPView>> cViewEntry : efConfiguration.getCountingPointViewMap().entrySet())
            {
                Collection<String> allIdsPdc = new HashSet<String>();
                for (Collection<String> cIdColl : pdcTypeMap.values())
                {
                    allIdsPdc.addAll(cIdColl);
                }
                // This search takes the data manager from the factory again instead of the field,
                // and passes the ids joined by commas in the fifth argument.
                IGTPQuickSearchManager manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(),
                        cViewEntry.getKey().getId(), "", "", A3DUtils.join(allIdsPdc, ","), "1");
                if (manager.hasPath())
                {
                    for (IGTPView cView : cViewEntry.getValue())
                    {
                        List<IGTPQuickSearchPath> validList = cView.getValidPathList(manager.getPathList());
                        if (A3DUtils.collectionNotNullOrEmpty(validList))
                        {
                            for (IGTPQuickSearchPath cPath : validList)
                            {
                                for (IGTPQuickSearchPathNode cPathNode : cPath.getPathNodeList())
                                    fPlaces.add(cPathNode.getId());
                            }
                        }
                    }
                }
            }
        }
        else
        {
            JOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
                    "Le module Energie Fluide n'est pas configuré.\n" + " Merci de contacter l'administrateur", "Erreur de configuration", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Expands the checked visits in steps that feed each other. First come their attributes, path
     * nodes and CIC data, then the perimeters found by a recursive campaign view search and
     * objects of the wanted types on them. Next come the objects of the type looked up by code,
     * with their concerned objects, expanded over the spatial views. Last come earlier visits
     * reached from the perimeters through a relation type, expanded like the current ones. A
     * missing audit configuration shows an error dialog instead.
     */
    private void extractVisitsExtraData(Collection<ObjectWrapper> lstWrappers, Collection<String> lstVisitIds, Collection<String> fPlaces, Collection<String> fData,
            Collection<String> fUrlIds)
    {
        if (!A3DUtils.collectionNotNullOrEmpty(lstWrappers)) return;
        AuditDiagnosticConfiguration adConfiguration = GMAOMNDataManager.getADDataManager().getAuditDiagnosticConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        if (adConfiguration != null)
        {
            String wkspId = DeskTopFrame.getCurrentWorkspace().getId();
            extractFilesFromWrappers(lstWrappers.iterator().next().getObject().getTheObjectType(), lstVisitIds, fData, fUrlIds);
            for (ObjectWrapper cWrapper : lstWrappers)
            {
                fetchIdsFromPlacesMap(fPlaces, cWrapper);
                extractCicData(cWrapper.getObject(), fPlaces);
            }
            
            // allPossiblePerims holds every path node reached from the visits over the campaign
            // views, and the type searches below start from it.
            Collection<String> allPossiblePerims = fetchIdsFromQuickSearch(fPlaces, lstVisitIds, adConfiguration.getCampainViewMap().keySet(), null, true, null, false);
            // Types d'objets recherchés sur les périmètres des visites
            List<IGTPObjectType> wantedTypes = gtpDataManager.getA3DObjectTypeList(wkspId, Arrays.asList(new String[]
            { "4", "486" }));
            // When none of the requested types resolve, this search is skipped. Otherwise it runs
            // non-recursively with the type ids as a filter, so only the last object of each path
            // from the perimeters is added.
            if (A3DUtils.collectionNotNullOrEmpty(wantedTypes))
            {
                Collection<String> lstTypesIds = new HashSet<String>();
                for (IGTPObjectType cType : wantedTypes)
                {
                    lstTypesIds.add(cType.getId());
                }
                fetchIdsFromQuickSearch(fPlaces, allPossiblePerims, adConfiguration.getCampainViewMap().keySet(), A3DUtils.collectionToString(lstTypesIds), false, null, true);
            }
            // When the type looked up here is absent, the whole step is skipped. Otherwise the
            // objects of that type found from the visits are loaded, their concerned objects
            // gathered, their attributes read, and the union expanded recursively over the spatial
            // views.
            IGTPObjectType precoType = gtpDataManager.getA3DObjectType(wkspId, "489");
            if (precoType != null)
            {
                Collection<String> allPreco = fetchIdsFromQuickSearch(fPlaces, lstVisitIds, adConfiguration.getCampainViewMap().keySet(), precoType.getId(), false, null, true);
                Collection<String> lstConcernedObjs = new HashSet<String>();
                PRT cPreco = null;
                for (String cIdPreco : allPreco)
                {
                    // Each result id is looked up and cast to PRT, so the search with that type
                    // filter must return only such objects.
                    cPreco = (PRT) GMAODataManager.getDataManager().getGMAOObject(cIdPreco);
                    if (cPreco.getConcernedObject() != null)
                    {
                        lstConcernedObjs.add(cPreco.getConcernedObject().getId());
                        extractCicData(cPreco.getConcernedObject(), fPlaces);
                    }
                }
                extractFilesFromWrappers(precoType, allPreco, fData, fUrlIds);
                // Concerned objects join the set only after the attribute read above, so their own
                // attributes are not read here, but they do seed the spatial search.
                if (A3DUtils.listNotNullOrEmpty(lstConcernedObjs)) allPreco.addAll(lstConcernedObjs);
                fetchIdsFromQuickSearch(fPlaces, allPreco, adConfiguration.getSpatialViewMap().keySet(), null, true, null, false);
                allPreco.clear();
            }
            // Previous visits
            IGTPRelationType oldVisitsRelType = gtpDataManager.getA3DRelationType(wkspId, "150");
            if (oldVisitsRelType != null)
            {
                Collection<String> tmpOldVisitsIds = new HashSet<String>();
                fetchIdsFromQuickSearch(tmpOldVisitsIds, allPossiblePerims, adConfiguration.getCampainViewMap().keySet(), lstWrappers.iterator().next().getObjectTypeId(), false,
                        oldVisitsRelType.getId(), true);
                if (A3DUtils.collectionNotNullOrEmpty(tmpOldVisitsIds))
                {
                    // Earlier visits then go through the same steps as the current ones:
                    // perimeters by recursive search, attributes under the first wrapper's type,
                    // and the wanted types on those perimeters. allPossiblePerims now holds the
                    // earlier visits' perimeters.
                    allPossiblePerims = fetchIdsFromQuickSearch(fPlaces, tmpOldVisitsIds, adConfiguration.getCampainViewMap().keySet(), null, true, null, false);
                    extractFilesFromWrappers(lstWrappers.iterator().next().getObject().getTheObjectType(), tmpOldVisitsIds, fData, fUrlIds);
                    if (A3DUtils.collectionNotNullOrEmpty(wantedTypes))
                    {
                        Collection<String> lstTypesIds = new HashSet<String>();
                        for (IGTPObjectType cType : wantedTypes)
                        {
                            lstTypesIds.add(cType.getId());
                        }
                        fetchIdsFromQuickSearch(fPlaces, allPossiblePerims, adConfiguration.getCampainViewMap().keySet(), A3DUtils.collectionToString(lstTypesIds), false, null, true);
                        lstTypesIds.clear();
                    }
                }
                fPlaces.addAll(tmpOldVisitsIds);
                tmpOldVisitsIds.clear();
            }
            if (A3DUtils.collectionNotNullOrEmpty(wantedTypes)) wantedTypes.clear();
            if (A3DUtils.collectionNotNullOrEmpty(allPossiblePerims)) allPossiblePerims.clear();
        }
        else
        {
            JOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Le module Audits Diagnostics n'est pas configuré.\n" + " Merci de contacter l'administrateur",
                    "Erreur de configuration", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Handles an object whose isValid returns false and whose type is a CIC type. It collects the
     * CIC object id and, when the object's string attribute at the given codes equals the name of
     * one of the CIC's MaintenanceGamme objects, the ids of that gamme's interventions. Other
     * objects add nothing. The ids are added to fPlaces and also returned.
     */
    private Collection<String> extractCicData(IGTPObject currentObject, Collection<String> fPlaces)
    {
        Collection<String> res = new HashSet<String>();
        if (!currentObject.isValid() && currentObject.getTheObjectType() != null && currentObject.getTheObjectType().isCIC())
        {
            // The CIC is loaded by the type's CIC id and cast, so that id must resolve to a CIC.
            CIC cic = (CIC) GMAODataManager.getDataManager().getGMAOObject(currentObject.getTheObjectType().getCICId());
            res.add(cic.getObjectId());
            Map<String, GMAOObject> gammes = cic.getAllMaintenanceGammeMap();
            String at = currentObject.getA3DAttributeStringValue("7", "85");
            if (A3DUtils.mapNotNullOrEmpty(gammes) && A3DStringUtils.stringNotNullOrEmpty(at))
            {
                for (GMAOObject curGam : gammes.values())
                {
                    // Every gamme with a matching name contributes, so gammes sharing a name all
                    // add their interventions.
                    if (at.equals(curGam.getName()))
                    {
                        Map<String, GMAOObject> intervMap = ((MaintenanceGamme) curGam).getMaintenanceInterventionMap();
                        if (A3DUtils.mapNotNullOrEmpty(intervMap)) res.addAll(intervMap.keySet());
                    }
                }
            }
        }
        fPlaces.addAll(res);
        return res;
    }
    
    /**
     * Applies the single-object form to every value of the map and returns the union of their ids.
     * Each id already reaches fPlaces inside the inner call.
     */
    private Collection<String> extractCicData(Map<String, IGTPObject> nPlaces, Collection<String> fPlaces)
    {
        Collection<String> res = new HashSet<String>();
        for (IGTPObject currentObject : nPlaces.values())
        {
            res.addAll(extractCicData(currentObject, fPlaces));
        }
        fPlaces.addAll(res);
        return res;
    }
    
    /**
     * For the current workspace, adds the user's account and each configuration object that exists
     * to both lstConfObjs and fInstances, and reads the file and URL attributes of each
     * configuration. It also adds the CIC id of each CIC object type of the workspace. Through the
     * user's account it adds the linked programming and energy coordinators with their perimeters
     * and places. A missing configuration is skipped, so only the modules present contribute.
     */
    private void extractConfigurationData(Collection<String> lstConfObjs, Collection<String> fInstances, Collection<String> fData, Collection<String> fUrlIds)
    {
        String wkspid = DeskTopFrame.getCurrentWorkspace().getId();
        // The account is looked up for the current desktop user. When it is absent, both
        // coordinator steps below get a null map and add nothing.
        UserAccount nomadeUsrAccount = GMAODataManager.getDataManager().getUserAccount(wkspid, DeskTopFrame.getDeskTopManager().getUserId());
        if (nomadeUsrAccount != null)
        {
            lstConfObjs.add(nomadeUsrAccount.getObjectId());
            fInstances.add(nomadeUsrAccount.getObjectId());
        }
        
        List<IGTPObjectType> objTmpLst = DeskTopFrame.getCurrentWorkspace().getLstObjectType();
        if (objTmpLst != null)
        {
            for (IGTPObjectType objTmp : objTmpLst)
            {
                if (objTmp.isCIC())
                {
                    if (!fInstances.contains(objTmp.getCICId())) fInstances.add(objTmp.getCICId());
                }
            }
        }
        
        ReferentielPatrimoineConfiguration rpConfiguration = GMAOMNDataManager.getRPDataManager().getReferentielPatrimoineConfiguration(wkspid);
        if (rpConfiguration != null)
        {
            lstConfObjs.add(rpConfiguration.getObjectId());
            fInstances.add(rpConfiguration.getObjectId());
            extractFilesFromWrappers(rpConfiguration.getObject().getTheObjectType(), Arrays.asList(new String[]
            { rpConfiguration.getObjectId() }), fData, fUrlIds);
        }
        TravauxProgrammationConfiguration tpConfiguration = GMAOMNDataManager.getTPDataManager().getTravauxProgrammationConfiguration(wkspid);
        if (tpConfiguration != null)
        {
            lstConfObjs.add(tpConfiguration.getObjectId());
            fInstances.add(tpConfiguration.getObjectId());
            extractFilesFromWrappers(tpConfiguration.getObject().getTheObjectType(), Arrays.asList(new String[]
            { tpConfiguration.getObjectId() }), fData, fUrlIds);
            
            GMAOObject gmaoObject = null;
            // Ajout des intervenants
            TPCoordinator coordinator = null;
            TPCoordinatorPerimeter perimeter = null;
            Map<String, GMAOObject> curPerim = null;
            Map<String, GMAOObject> linkedCoordinators = nomadeUsrAccount != null ? nomadeUsrAccount.getLinkedTPCoordinatorMap() : null;
            if (A3DUtils.mapNotNullOrEmpty(linkedCoordinators))
            {
                for (Map.Entry<String, GMAOObject> cEntry : linkedCoordinators.entrySet())
                {
                    gmaoObject = cEntry.getValue();
                    if (gmaoObject.isTPCoordinator())
                    {
                        fInstances.add(cEntry.getKey());
                        coordinator = (TPCoordinator) gmaoObject;
                        // Only the perimeters returned for code 464 are taken, each with the keys
                        // of its places map when that map is not null.
                        if (A3DUtils.mapNotNullOrEmpty(curPerim = coordinator.getPerimetersMap("464")))
                        {
                            fInstances.addAll(curPerim.keySet());
                            for (GMAOObject obj : curPerim.values())
                            {
                                perimeter = (TPCoordinatorPerimeter) obj;
                                if (perimeter.getPlacesMap() != null) fInstances.addAll(perimeter.getPlacesMap().keySet());
                            }
                        }
                    }
                }
            }
        }
        AuditDiagnosticConfiguration adConfiguration = GMAOMNDataManager.getADDataManager().getAuditDiagnosticConfiguration(wkspid);
        if (adConfiguration != null)
        {
            lstConfObjs.add(adConfiguration.getObjectId());
            fInstances.add(adConfiguration.getObjectId());
            extractFilesFromWrappers(adConfiguration.getObject().getTheObjectType(), Arrays.asList(new String[]
            { adConfiguration.getObjectId() }), fData, fUrlIds);
        }
        MaquetteNumeriqueConfiguration mnDataConf = GMAOMNDataManager.getMNDataManager().getMaquetteNumeriqueConfiguration(wkspid);
        if (mnDataConf != null)
        {
            lstConfObjs.add(mnDataConf.getObjectId());
            fInstances.add(mnDataConf.getObjectId());
            extractFilesFromWrappers(mnDataConf.getObject().getTheObjectType(), Arrays.asList(new String[]
            { mnDataConf.getObjectId() }), fData, fUrlIds);
        }
        EFConfiguration efConfiguration = GMAOMNDataManager.getEFDataManager().getEFConfiguration(wkspid);
        if (efConfiguration != null)
        {
            lstConfObjs.add(efConfiguration.getObjectId());
            fInstances.add(efConfiguration.getObjectId());
            GMAOObject gmaoObject = null;
            Map<String, GMAOObject> linkedCoordinators = nomadeUsrAccount != null ? nomadeUsrAccount.getLinkedEFCoordinatorMap() : null;
            if (A3DUtils.mapNotNullOrEmpty(linkedCoordinators))
            {
                for (Map.Entry<String, GMAOObject> cEntry : linkedCoordinators.entrySet())
                {
                    gmaoObject = cEntry.getValue();
                    if (gmaoObject.isEFCoordinator())
                    {
                        // Energy coordinators contribute all their perimeters and the places of
                        // those perimeters, with no code filter, plus their own id.
                        fInstances.addAll(((EFCoordinator) gmaoObject).getPerimetersMap().keySet());
                        fInstances.add(cEntry.getKey());
                        fInstances.addAll(((EFCoordinator) gmaoObject).getPerimeterMapAllPlaces().keySet());
                    }
                }
            }
            extractFilesFromWrappers(efConfiguration.getObject().getTheObjectType(), Arrays.asList(new String[]
            { efConfiguration.getObjectId() }), fData, fUrlIds);
        }
        
        GMAOObject nomadeConfiguration = GMAOMNDataManager.getNODataManager().getConfigurationObject(wkspid);
        if (nomadeConfiguration != null)
        {
            lstConfObjs.add(nomadeConfiguration.getObjectId());
            fInstances.add(nomadeConfiguration.getObjectId());
            extractFilesFromWrappers(nomadeConfiguration.getObject().getTheObjectType(), Arrays.asList(new String[]
            { nomadeConfiguration.getObjectId() }), fData, fUrlIds);
        }
        GMAOObject cwConfiguration = GMAOMNDataManager.getCWDataManager().getConfigurationObject(wkspid);
        if (cwConfiguration != null)
        {
            lstConfObjs.add(cwConfiguration.getObjectId());
            fInstances.add(cwConfiguration.getObjectId());
            extractFilesFromWrappers(cwConfiguration.getObject().getTheObjectType(), Arrays.asList(new String[]
            { cwConfiguration.getObjectId() }), fData, fUrlIds);
        }
        GMAOObject miConfiguration = GMAOMNDataManager.getMIDataManager().getMaintenanceInterventionConfiguration(wkspid);
        if (miConfiguration != null)
        {
            lstConfObjs.add(miConfiguration.getObjectId());
            fInstances.add(miConfiguration.getObjectId());
            extractFilesFromWrappers(miConfiguration.getObject().getTheObjectType(), Arrays.asList(new String[]
            { miConfiguration.getObjectId() }), fData, fUrlIds);
        }
        GMAOObject srConfiguration = GMAOMNDataManager.getSRDataManager().getRegulationConfiguration(wkspid);
        if (srConfiguration != null)
        {
            lstConfObjs.add(srConfiguration.getObjectId());
            fInstances.add(srConfiguration.getObjectId());
            extractFilesFromWrappers(srConfiguration.getObject().getTheObjectType(), Arrays.asList(new String[]
            { srConfiguration.getObjectId() }), fData, fUrlIds);
        }
    }
    
    /**
     * Fetches the GTP data selected in the wizard pages
     */
    public boolean fetchGtpData(final INomadeRapatriementEvent nomadeObserver, final A3DSpatialPerimeterPage spatialPage, final A3DWorkRequestsPage workReqPage,
            final A3DCampainDataPage visitPages, final A3DGraphicalDataPage graphPage, final A3DEnergyDataPage energPage, final A3DGtpFilesPage gtpPage)
    {
        // Runs the collection on a SwingWorker, then blocks on get() until doInBackground returns,
        // so the fields are complete when this method returns true. Any exception, thrown in the
        // worker or while waiting, is logged and yields false.
        SyncChunks statusRapat = null;
        try
        {
            SwingWorker<SyncChunks, SyncChunks> synchronizationWorker = new SwingWorker<SyncChunks, SyncChunks>()
            {
                
                @Override
                protected SyncChunks doInBackground() throws Exception
                {
                    // Progress rises from 10 to 90 and reaches the observer through process. The
                    // checked places seed fPlaces before anything else, together with their CIC
                    // data.
                    publish(new SyncChunks(10, "-> Récupération des données liées aux périmètres spatiaux."));
                    getfPlaces().addAll(spatialPage.getPlaceMap().keySet());
                    extractCicData(spatialPage.getPlaceMap(), getfPlaces());
                    
                    // Received and ongoing work requests go through the same expansion. Each step
                    // runs only when its page has checked rows, so a skipped step publishes no
                    // message.
                    Collection<ObjectWrapper> receivedDt = workReqPage.getReceivedWorkRequests().getCheckedRows();
                    if (A3DUtils.collectionNotNullOrEmpty(receivedDt))
                    {
                        publish(new SyncChunks(20, "-> Récupération des données liées aux demandes de travaux reçues."));
                        Collection<String> lstDtIds = generateIdList(receivedDt);
                        getfPlaces().addAll(lstDtIds);
                        extractDTExtraData(receivedDt, lstDtIds, getfPlaces(), getLstFilesIds(), getLstUrl());
                    }
                    Set<ObjectWrapper> onGoingDt = workReqPage.getOnGoingWorkRequests().getCheckedRows();
                    if (A3DUtils.collectionNotNullOrEmpty(onGoingDt))
                    {
                        publish(new SyncChunks(25, "-> Récupération des données liées aux demandes de travaux en cours."));
                        Collection<String> lstDtIds = generateIdList(onGoingDt);
                        getfPlaces().addAll(lstDtIds);
                        extractDTExtraData(onGoingDt, lstDtIds, getfPlaces(), getLstFilesIds(), getLstUrl());
                        
                    }
                    Set<ObjectWrapper> lstVisites = visitPages.getCampainsPanel().getCheckedRows();
                    if (A3DUtils.collectionNotNullOrEmpty(lstVisites))
                    {
                        publish(new SyncChunks(30, "-> Récupération des données liées aux visites"));
                        Collection<String> lstVisitesIds = generateIdList(lstVisites);
                        getfPlaces().addAll(lstVisitesIds);
                        extractVisitsExtraData(lstVisites, lstVisitesIds, getfPlaces(), getLstFilesIds(), getLstUrl());
                    }
                    // Counting point ids are added directly and then passed twice, as the map and
                    // as its key set.
                    Map<String, IGTPObject> lstCountingPoints = energPage.getCheckedCountingPoints();
                    if (A3DUtils.mapNotNullOrEmpty(lstCountingPoints))
                    {
                        publish(new SyncChunks(40, "-> Récupération des données liées à Energies et Fluides"));
                        getfPlaces().addAll(lstCountingPoints.keySet());
                        extractCountingPointExtraData(lstCountingPoints, lstCountingPoints.keySet(), getfPlaces(), getLstFilesIds(), getLstUrl());
                        
                    }
                    Map<String, Collection<String>> allGfxData = graphPage.getUserFinalChoice();
                    if (A3DUtils.mapNotNullOrEmpty(allGfxData))
                    {
                        publish(new SyncChunks(50, "-> Récupération des sources de données graphiques"));
                        // Graphical choices are copied into the mapping as the page returns them,
                        // without further expansion.
                        getGraphicalMapping().putAll(allGfxData);
                    }
                    Map<IGTPObject, Collection<IGTPAttribute>> nGtpFilesData = gtpPage.getCheckedGtpFiles();
                    if (A3DUtils.mapNotNullOrEmpty(nGtpFilesData))
                    {
                        publish(new SyncChunks(60, "-> Récupération des fichiers"));
                        
                        for (Map.Entry<IGTPObject, Collection<IGTPAttribute>> cMapEntry : nGtpFilesData.entrySet())
                        {
                            for (IGTPAttribute cValue : cMapEntry.getValue())
                            {
                                // File attributes contribute their file id. Every other checked
                                // attribute contributes its visible value, which goes to the URL
                                // set.
                                if (cValue.getAttributeType().isFile())
                                    getLstFilesIds().add(cValue.getValue().getFileId());
                                else
                                    getLstUrl().add(cValue.getValue().getVisibleAttributeValue());
                            }
                        }
                        // Values the page marks as mandatory graphical data are then removed from
                        // both sets. This includes ids that earlier steps added to them.
                        Collection<String> grphData = gtpPage.getMandatoryGraphicalValues();
                        if (A3DUtils.collectionNotNullOrEmpty(grphData))
                        {
                            getLstFilesIds().removeAll(grphData);
                            getLstUrl().removeAll(grphData);
                        }
                    }
                    publish(new SyncChunks(90, "-> Récupération des objets de configuration"));
                    // Configuration objects come last, and their ids join fPlaces as well as
                    // lstConfObjs.
                    extractConfigurationData(getLstConfObjs(), getfPlaces(), getLstFilesIds(), getLstUrl());
                    // Only a success result is built here. A failure surfaces as an exception from
                    // get().
                    return new SyncChunks(true, "L'ensemble des données GTP nécessaires sont téléchargées. Le rapatriement nomade va commencer.\n\n\n\n");
                }
                
                /**
                 * {@inheritDoc}
                 */
                @Override
                protected void process(final List<SyncChunks> chunks)
                {
                    // Runs on the event thread with batched chunks and forwards each message and
                    // progress value to the observer in the order published.
                    for (final SyncChunks syncChunks : chunks)
                    {
                        nomadeObserver.fireRapatriementEvent(syncChunks.getMessage(), syncChunks.getProgress());
                    }
                }
                
                @Override
                protected void done()
                {
                    try
                    {
                        // get() rethrows any exception from doInBackground, which done() only
                        // logs. A false result would report its own message, when it has one, and
                        // a failure notice at 100.
                        SyncChunks result = get();
                        if (!result.getResult())
                        {
                            if (A3DStringUtils.stringNotNullOrEmpty(result.getMessage()))
                            {
                                nomadeObserver.fireRapatriementEvent(result.getMessage(), 100);
                                logger.debug(result.getMessage());
                            }
                            nomadeObserver.fireRapatriementEvent("La récupération des données GTP pour le rapatriement a échoué.", 100);
                        }
                        else
                        {
                            nomadeObserver.fireRapatriementEvent("L'ensemble des données GTP nécessaires sont téléchargées. Le rapatriement nomade va commencer.\n\n\n\n", 100);
                        }
                    }
                    catch (Exception e)
                    {
                        logger.error("La récupération des données GTP pour le rapatriement a échoué.", e);
                    }
                }
            };
            synchronizationWorker.execute();
            statusRapat = synchronizationWorker.get();
            return statusRapat.getResult();
        }
        catch (Exception e)
        {
            logger.error("Erreur dans le rapatriement", e);
        }
        return false;
        
    }
    
    /**
     * @return the lstFilesIds
     */
    public Collection<String> getLstFilesIds()
    {
        // Created on first access, so the worker steps and later callers share one set. This holds
        // for each getter below, and none of them ever returns null.
        if (lstFilesIds == null) lstFilesIds = new HashSet<String>();
        return lstFilesIds;
    }
    
    /**
     * @return the lstConfObjs
     */
    public Collection<String> getLstConfObjs()
    {
        if (lstConfObjs == null) lstConfObjs = new HashSet<String>();
        return lstConfObjs;
    }
    
    /**
     * @return the lstUrl
     */
    public Collection<String> getLstUrl()
    {
        if (lstUrl == null) lstUrl = new HashSet<String>();
        return lstUrl;
    }
    
    /**
     * @return the fPlaces
     */
    public Collection<String> getfPlaces()
    {
        if (fPlaces == null) fPlaces = new HashSet<String>();
        return fPlaces;
    }
    
    /**
     * @return the graphicalMapping
     */
    public Map<String, Collection<String>> getGraphicalMapping()
    {
        // The graphical mapping holds what the graphical page returned, keyed the same way, and is
        // filled only when that page has choices.
        if (graphicalMapping == null) graphicalMapping = new HashMap<String, Collection<String>>();
        return graphicalMapping;
    }
}
