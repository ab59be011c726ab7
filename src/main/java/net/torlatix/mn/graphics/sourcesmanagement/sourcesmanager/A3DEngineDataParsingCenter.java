/*
 * Routes selections from the object data model (view nodes, objects or object ids) to the 3D
 * engine through one lazily created instance. Each entry point first asks every supported parser
 * whether the selection is mapped and fires a display event on those that are. When no parser
 * matches, the parsing entry points run a server quick search for mapping and data files. They
 * take exactly one of each after user confirmation, or let the user choose in a dialog, then
 * download them on a background worker and pass each data file to the parser matching its
 * extension. Selection colors and per-scene text and pictogram caches are handled from engine
 * UUIDs.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager;

import com.jidesoft.utils.SwingWorker;
import com.jme.renderer.ColorRGBA;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.views.view.enginedata.A3DViewPanelEngineDataWorker;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultCell;
import net.torlatix.interfaces.communication.ICommunicationContoller;
import net.torlatix.interfaces.scene.ISceneGraphCreator;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DSceneRenderCenter;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.shared.A3DSupportedParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsing;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.A3DEngineDataContainer;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineDataImporterWorker;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineQuickLaunchContainer;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineQuickSearchMapping;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.textmemorymodel.A3DEngineTextGtpManager;
import net.torlatix.mn.graphics.sourcesmanagement.visudialog.A3DEngineVisualizationDialog;
import net.torlatix.mn.graphics.sourcesmanagement.visudialog.components.A3DAbstractVisualizationPanel;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.concurrency.A3DGSTNPoolThreadsExecutor;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The parser map, the data and mapping configurations, the observer lists, the lock set, the
 * caches, chooseCustomColor and the gtpDataManager, rpDataConf and mnDataConf fields are used here
 * but not declared in this class, so they come from the superclass chain.
 */
public class A3DEngineDataParsingCenter extends A3DEngineDataParsingTextLayer
{

    private static final Logger logger = Logger.getLogger(A3DEngineDataParsingCenter.class.getName());
    /**
     * The single shared instance, created on the first getInstance call and returned by every
     * later one.
     */
    private static A3DEngineDataParsingCenter pDataCom;
    /**
     * Single-thread executor behind the download pool, created on demand. cleanEngineExecutors
     * sets it back to null after each download batch, so the next batch builds a fresh one rather
     * than reusing one that shutdownNow has already stopped.
     */
    private ExecutorService executorService;
    /**
     * Pool wrapper over executorService that downloadMappingMaterials submits workers to and takes
     * completed futures from. It is reset together with the executor.
     */
    protected A3DGSTNPoolThreadsExecutor<DocumentMapFileContainer> poolGstnExecutor;

    /**
     * The constructor registers this instance with the engine panel's initialisation observers
     * and, on the shared communication center, as the external query, engine parameter and
     * component data load controller. Because it is private and only getInstance calls it, these
     * registrations happen once per run.
     */
    private A3DEngineDataParsingCenter()
    {
        A3DEnginePanel.addInitialisationObserver(this);

        ICommunicationContoller comCenter = A3DJMEDataCommunicationCenter.getInstance();
        comCenter.registerExternalQueryController(this);
        comCenter.registerExternalEngineParametersController(this);
        comCenter.registerExternalComponentDataLoadObserver(this);
    }

    /**
     * The first call builds the instance and so performs all the registrations in the constructor.
     * Later calls return the same object.
     */
    public static A3DEngineDataParsingCenter getInstance()
    {
        if(pDataCom == null)
        {
            pDataCom = new A3DEngineDataParsingCenter();
        }
        return pDataCom;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // la classe n'est pas clonable
        logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
        // Refusing to clone keeps a second instance from existing beside the one handed out by
        // getInstance.
        throw new CloneNotSupportedException();
    }

    /**
     * The executor is created on first use. After shutdownNow and cleanEngineExecutors the field
     * is null again, so the next download gets a new, running executor.
     */
    private ExecutorService getExecutorService()
    {
        if(executorService == null)
        {
            executorService = Executors.newSingleThreadExecutor();
        }
        return executorService;
    }

    /**
     * Building the pool calls getExecutorService, so the pool and its executor are created
     * together. cleanEngineExecutors also drops them together.
     */
    protected A3DGSTNPoolThreadsExecutor<DocumentMapFileContainer> getPoolGstnExecutor()
    {
        if(poolGstnExecutor == null)
        {
            poolGstnExecutor = new A3DGSTNPoolThreadsExecutor<DocumentMapFileContainer>(getExecutorService(), 1);
        }
        return poolGstnExecutor;
    }

    /**
     * An engine failure notification is accepted, but no action is taken.
     */
    public void fireEngineFailure()
    {
        // Rien pour le moment
    }

    /**
     * Pictogram selection is routed to this instance only once the engine reports ready. Text
     * selection is routed only when the 3D text XML configuration is valid, so text picks are not
     * forwarded without that configuration.
     */
    public void fireEngineReady()
    {
        //Register pour la selection de pictogramme
        A3DJMEDataCommunicationCenter.getInstance().registerExternalPictogramController(this);
        //Register pour la selection de texte si le xml de conf 3D text est trouve
        if(getMnDataConf().isXmlEngine3DTextValid())
        {
            A3DJMEDataCommunicationCenter.getInstance().registerExternalTextController(this);
        }
    }

    public void registerGtpSelectionObserver(IEngineGtpSelectionEvent selectObserver)
    {
        // Adds the observer to the inherited selection observer list. Whether a second add of the
        // same observer is ignored depends on that list's type.
        getLstSelectionObservers().add(selectObserver);
    }

    public void unRegisterGtpSelectionObserver(IEngineGtpSelectionEvent selectObserver)
    {
        getLstSelectionObservers().remove(selectObserver);
    }

    public void registerGtpMoveObserver(IEngineGtpMoveEvent selectObserver)
    {
        // Adds to the inherited move observer list, which is kept apart from the selection
        // observers.
        getLstMoveObservers().add(selectObserver);
    }

    public void unRegisterGtpMoveObserver(IEngineGtpMoveEvent selectObserver)
    {
        getLstMoveObservers().remove(selectObserver);
    }

    /**
     * Regarde si un objet est mappe et retourne ses uuids moteurs pour un selected quelconque
     * il peut y avoir plusieurs objets moteurs (multiples xml par exemple!)
     */
    @Override
    public Collection<UUID> isViewNodeMapped(IGTPViewNode cSelNode)
    {
        // Only object view nodes are looked up. Any other node gives null rather than an empty
        // collection, so callers must check for null before iterating.
        if(cSelNode.isObjectViewNode())
        {
            return isGtpObjectMapped((IGTPObject) cSelNode.getContenu());
        }
        return null;
    }

    /**
     * Works in two passes. First it collects the parsers whose mapping link for the object is
     * non-empty, then it unions the engine UUIDs those parsers extract for it. The HashSet drops a
     * UUID reported by two parsers. An unmapped object yields an empty set, not null.
     */
    @Override
    public Collection<UUID> isGtpObjectMapped(IGTPObject cSelObj)
    {
        Collection<IEngineDataParsing<?>> res = new HashSet<IEngineDataParsing<?>>();
        for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
        {
            if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGtpObjectMappingLink(cSelObj)))
            {
                res.add(cParser);
            }
        }
        Collection<UUID> engineUuids = new HashSet<UUID>();
        for(IEngineDataParsing<?> cParser : res)
        {
            engineUuids.addAll(cParser.extractEngineUuid(cSelObj));
        }
        return engineUuids;
    }

    @Override
    public Collection<IGTPObject> getAllMappedObject(IGTPObject dataSource)
    {
        // Unions, over every supported parser, the objects linked to the given data source. The
        // set removes objects reported by more than one parser.
        Collection<IGTPObject> res = new HashSet<IGTPObject>();
        for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
        {
            res.addAll(cParser.extractGtpObjectsLinkedToDatasource(dataSource));
        }
        return res;
    }

    @Override
    public Collection<IGTPObject> getLoadedDataSrcObjects()
    {
        // Unions the data source workers held by each parser, so a source loaded in two parsers is
        // counted once.
        Collection<IGTPObject> res = new HashSet<IGTPObject>();
        for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
        {
            res.addAll(cParser.getDataSrcWorkers());
        }
        return res;
    }

    @Override
    public boolean areSrcLoaded()
    {
        // True only when at least one data source object is loaded and the engine panel reports no
        // data load in progress. An empty parser map gives false.
        return !getLoadedDataSrcObjects().isEmpty() && !A3DEnginePanel.areDataLoading();
    }

    /**
     * Nettoie les pools d'execution
     */
    protected void cleanEngineExecutors()
    {
        // Clearing both references forces getPoolGstnExecutor to build a new pool and executor on
        // the next download. On its normal path, downloadMappingMaterials calls shutdownNow before
        // this runs from its finally block.
        poolGstnExecutor = null;
        executorService = null;
    }

    /**
     * Telecharge les fichiers choisis pour le type de donnees demande et retourne leurs chemins locaux
     */
    protected synchronized Map<DocumentMapFileContainer, String> downloadMappingMaterials(IProgressBarPanelCommunication progessPanel,
            Map<VisualizationPageType, Collection<DocumentMapFileContainer>> choices, VisualizationPageType typeOfData)
    {
        // The result holds only containers whose worker produced a non-null downloaded path,
        // mapped to that path. Failures are counted rather than added. The method is synchronized
        // on the instance, so the two successive calls each background worker makes, and calls
        // from several workers, never share the pool while another call is resetting it.
        Map<DocumentMapFileContainer, String> mapFilesPaths = new HashMap<DocumentMapFileContainer, String>();
        try
        {
            int nbFailedWorkers = 0;

            A3DViewPanelEngineDataWorker worker = null;
            // Creation des workers
            for(DocumentMapFileContainer cCtnMap : choices.get(typeOfData))
            {
                // One worker per chosen container of the requested page type. If choices has no
                // entry for typeOfData the loop throws, the catch logs it, and an empty map is
                // returned.
                worker = new A3DViewPanelEngineDataWorker(cCtnMap, progessPanel);
                getPoolGstnExecutor().submit(worker);
            }
            // Recup des workers
            Future<DocumentMapFileContainer> fut = null;
            DocumentMapFileContainer filePath = null;
            // One take per submitted worker, as counted by the pool. Results come back in
            // completion order, not submission order. With three files where the second finishes
            // first, the first pass receives the second file's container.
            for(int i = 0; i < getPoolGstnExecutor().getSubmittedWorkers(); i++)
            {
                fut = getPoolGstnExecutor().take(); // Prend le premier resultat disponible
                // Resetting filePath makes a null future count as a failure instead of reusing the
                // container from the previous pass.
                filePath = null;
                if(fut != null)
                {
                    // Blocks until that worker finishes. If the worker threw, get throws, which
                    // leaves the loop for the catch. The remaining results and the failure dialog
                    // are then skipped.
                    filePath = fut.get(); // Attente de fin de processus
                    if(filePath != null && filePath.getDownloadedFilePath() != null)
                    {
                        mapFilesPaths.put(filePath, filePath.getDownloadedFilePath());
                    }
                }
                // Statistique
                nbFailedWorkers = (filePath == null || filePath.getDownloadedFilePath() == null) ? ++nbFailedWorkers : // Worker non execute
                        nbFailedWorkers;
            }

            // Every submitted future has been taken by this point, so stopping the executor only
            // releases its thread. cleanEngineExecutors then drops the stopped instance.
            getExecutorService().shutdownNow();
            logger.debug("Nombre de workers invalidés pendant l'exécution du download : " + nbFailedWorkers);
            if(nbFailedWorkers > 0)
            {
                // The user is told how many files failed, while the successfully downloaded ones
                // are still returned to the caller.
                A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), nbFailedWorkers + " fichier(s) n'a pas pu être récupéré(s).");
            }
        } catch(Exception e)
        {
            e.printStackTrace();
            logger.error("Erreur dans la récupération des fichiers de données du moteur", e);
        } finally
        {
            // Runs on success and on exception alike, so a later download never reuses the
            // executor this call used.
            cleanEngineExecutors();
        }

        return mapFilesPaths;
    }

    /**
     * Fait la recherche rapide par requete serveur
     */
    private Collection<EngineQuickSearchMapping> launchQuickSearch(List<IGTPViewType> lstGraphVTypes, String lstObjIds)
    {
        // When the mapping XML is not valid for the current user, an error dialog is shown and the
        // empty set is returned, not null.
        Collection<EngineQuickSearchMapping> res = new HashSet<EngineQuickSearchMapping>();
        if(getRpDataConf().isXmlMappingValid(DeskTopFrame.getDeskTopManager().getUserId()))
        {
            Document mnXml = getRpDataConf().getXmlMappingSetup(DeskTopFrame.getDeskTopManager().getUserId());

            NodeList objTypesNodes = null;
            NodeList reqNodes = null;
            NodeList filesNodes = null;
            Element cNodeType = null;
            Element fileItemNode = null;
            String fAttId = null;
            // The allowed mapping file ids are computed once and shared by every view type and
            // path scanned below.
            Collection<String> allowedMappingFilesIds = createdAllowedMappingFiles();
            boolean canAdd = false;

            EngineQuickSearchMapping quickMapping = null;
            IGTPQuickSearchManager manager = null;
            for(IGTPViewType cViewType : lstGraphVTypes)
            {
                // One server quick search per graphical view type, given the comma-joined object
                // ids. The other literal arguments are passed as they stand.
                manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(), cViewType.getId(), null,
                        null,
                        lstObjIds,
                        null,
                        "1",
                        "1",
                        false,
                        false,
                        -1
                        );
                for(IGTPQuickSearchPath cQuickPath : manager.getPathList())
                {
                    // Reset at the start of each path, so an object type opened in one path is
                    // never attached to objects of another path.
                    quickMapping = null;
                    for(IGTPQuickSearchPathNode cQuickNode : cQuickPath.getPathNodeList())
                    {
                        // A path is scanned in order. An object-type node opens a pending mapping,
                        // and each object node that follows is added to the result with that type.
                        // Any other kind of node clears the pending mapping, so objects after it
                        // are not attached to an earlier type.
                        if(cQuickNode.isObjectTypeNode())
                        {
                            //Recuperation des infos par le XML
                            objTypesNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(mnXml, "OBJ_TEMPLATE_NUM_ID", cQuickNode.getId(), "GTP_OBJ_TEMPLATE");
                            // Finds the template element whose OBJ_TEMPLATE_NUM_ID equals the node
                            // id. Only the first match is read.
                            if(objTypesNodes != null)
                            {
                                cNodeType = (Element) objTypesNodes.item(0);
                                //Recherche d'eventuelle requete
                                reqNodes = cNodeType.getElementsByTagName("GTP_REQUETE_V2");
                                if(reqNodes != null)
                                {
                                    //Recherche de fichiers
                                    filesNodes = cNodeType.getElementsByTagName("MAP_FILE");
                                    // getElementsByTagName returns an empty list rather than null
                                    // when nothing matches, so this branch is entered either way.
                                    // With no MAP_FILE element, canAdd stays false and no mapping
                                    // is opened.
                                    if(filesNodes != null)
                                    {
                                        fAttId = null;
                                        fileItemNode = null;
                                        canAdd = false;
                                        // A single allowed file is enough. With files whose ids
                                        // are A and B and an allowed set of {B}, canAdd ends true.
                                        // The loop keeps scanning after a match without changing
                                        // the outcome.
                                        for(int i = 0; i < filesNodes.getLength(); i++)
                                        {
                                            fileItemNode = (Element) filesNodes.item(i);
                                            fAttId = fileItemNode.getAttribute("MAP_FILE_ATT_ID");
                                            if(allowedMappingFilesIds.contains(fAttId))
                                            {
                                                canAdd = true;
                                            }
                                        }
                                        // When the type node does not qualify, quickMapping keeps
                                        // what it held before. Objects that follow then still
                                        // attach to the last qualifying type in the same path.
                                        if(canAdd)
                                        {
                                            quickMapping = new EngineQuickSearchMapping();
                                            quickMapping.setObjectType(DeskTopFrame.getCurrentWorkspace().getObjectType(cQuickNode.getId()));
                                        }
                                    }
                                }
                            }
                        } else if(cQuickNode.isObjectNode())
                        {
                            if(quickMapping != null)
                            {
                                // Each object gets its own mapping carrying the pending type, so
                                // the pending quickMapping stays reusable for later objects of the
                                // same type in the path.
                                EngineQuickSearchMapping objMapping = new EngineQuickSearchMapping();
                                objMapping.setObjectType(quickMapping.getObjectType());
                                objMapping.setObject(gtpDataManager.getObject(cQuickNode.getId()));
                                res.add(objMapping);
                            }
                        } else
                        {
                            quickMapping = null;
                        }
                    }
                }
            }
        } else
        {
            // Same configuration error dialog as the other quick search entry points, shown here
            // when the mapping XML is invalid for the user.
            JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), Resources.getString("net.torlatix.mn.graphics.configuration.parametragerp.absent"),
                    Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.absent.title"), JOptionPane.ERROR_MESSAGE);
        }

        return res;
    }

    /**
     * Recherche de source rapide par viewnode
     */
    private Collection<EngineQuickSearchMapping> getQuickSearchMapping(Collection<IGTPViewNode> currentViewNode)
    {
        // Returns null only after showing the configuration error. Callers treat null as already
        // reported and an empty result as "no file found".
        if(getMnDataConf() != null)
        {
            List<IGTPViewType> lstGraphVTypes = getMnDataConf().getGraphicalViewTypeList();
            Collection<String> lstObjIds = new HashSet<String>();
            for(IGTPViewNode cNode : currentViewNode)
            {
                // Ids go into a HashSet, so a node selected twice is searched once, and their
                // order in the joined string is not fixed.
                lstObjIds.add(cNode.getContenu().getId());
            }
            return launchQuickSearch(lstGraphVTypes, A3DUtils.collectionToString(lstObjIds));
        }
        JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), Resources.getString("net.torlatix.mn.graphics.configuration.parametragerp.absent"),
                Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.absent.title"), JOptionPane.ERROR_MESSAGE);
        return null;

    }

    /**
     * Recherche de source rapide par viewnode
     */
    private Collection<EngineQuickSearchMapping> getQuickSearchMapping(IGTPViewNode currentViewNode)
    {
        // Single-node variant. The node content id is passed as it is, without joining.
        if(getRpDataConf() != null)
        {
            List<IGTPViewType> lstGraphVTypes = getMnDataConf().getGraphicalViewTypeList();
            return launchQuickSearch(lstGraphVTypes, currentViewNode.getContenu().getId());
        }
        JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), Resources.getString("net.torlatix.mn.graphics.configuration.parametragerp.absent"),
                Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.absent.title"), JOptionPane.ERROR_MESSAGE);
        return null;
    }

    /**
     * Recherche de source IGTPObject rapide par ID de proprietes IGTPObject
     */
    private Collection<EngineQuickSearchMapping> getQuickSearchIGTPObjectMapping(Collection<IGTPObject> lstObjects)
    {
        // Object variant of the collection search. Ids come straight from the objects, with
        // duplicates removed by the set.
        if(getRpDataConf() != null)
        {
            List<IGTPViewType> lstGraphVTypes = getMnDataConf().getGraphicalViewTypeList();
            Collection<String> lstObjIds = new HashSet<String>();
            for(IGTPObject cNode : lstObjects)
            {
                lstObjIds.add(cNode.getId());
            }
            return launchQuickSearch(lstGraphVTypes, A3DUtils.collectionToString(lstObjIds));
        }
        JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), Resources.getString("net.torlatix.mn.graphics.configuration.parametragerp.absent"),
                Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.absent.title"), JOptionPane.ERROR_MESSAGE);
        return null;
    }

    /**
     * Recherche de source IGTPObject rapide 
     */
    protected Collection<EngineQuickSearchMapping> getQuickSearchIGTPObjectMapping(IGTPObject currentObject)
    {
        // Single-object variant, passing the object id directly. A null return means the
        // configuration dialog has already been shown.
        if(getRpDataConf() != null)
        {
            List<IGTPViewType> lstGraphVTypes = getMnDataConf().getGraphicalViewTypeList();
            return launchQuickSearch(lstGraphVTypes, currentObject.getId());
        }
        JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), Resources.getString("net.torlatix.mn.graphics.configuration.parametragerp.absent"),
                Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.absent.title"), JOptionPane.ERROR_MESSAGE);
        return null;
    }

    /**
     * Verification existence mapping
     */
    private Collection<IEngineDataParsing<?>> tryToSelectFromMapping(Collection<IGTPViewNode> lstViewNodesSelected)
    {
        // Collects every parser holding a non-empty mapping link for the selection. An empty
        // result sends the caller to the quick search path.
        Collection<IEngineDataParsing<?>> res = new HashSet<IEngineDataParsing<?>>();
        for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
        {
            if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGTPViewNodeMappingLink(lstViewNodesSelected)))
            {
                res.add(cParser);
            }
        }
        return res;
    }

    private Collection<IEngineDataParsing<?>> tryToSelectFromMapping(IGTPViewNode vNodeSelected)
    {
        // Single-node form of the same parser test.
        Collection<IEngineDataParsing<?>> res = new HashSet<IEngineDataParsing<?>>();
        for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
        {
            if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGTPViewNodeMappingLink(vNodeSelected)))
            {
                res.add(cParser);
            }
        }
        return res;
    }

    private Collection<IEngineDataParsing<?>> tryToSelectIGTPObjectFromMapping(Collection<IGTPObject> lstIGTPObjectSelected)
    {
        // Object form of the parser test, used by the id-based entry points after their objects
        // are loaded.
        Collection<IEngineDataParsing<?>> res = new HashSet<IEngineDataParsing<?>>();
        for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
        {
            if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGtpObjectMappingLink(lstIGTPObjectSelected)))
            {
                res.add(cParser);
            }
        }
        return res;
    }

    protected Collection<IEngineDataParsing<?>> tryToSelectIGTPObjectFromMapping(IGTPObject vObjectSelected)
    {
        // Single-object form, protected so the superclass chain can reuse it.
        Collection<IEngineDataParsing<?>> res = new HashSet<IEngineDataParsing<?>>();
        for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
        {
            if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGtpObjectMappingLink(vObjectSelected)))
            {
                res.add(cParser);
            }
        }
        return res;
    }

    /**
     * Recherche dans le document XML les fichiers de mapping autorises associes a un IGTPObjectType
     */
    public static List<DocumentMapFileContainer> createMapFileDocumentContainer(ReferentielPatrimoineConfiguration rpDataConf,
                    IGTPObjectType cOType, Collection<String> allowedMappingFilesIds)
    {
        // Needs exactly one template element for the object type. Zero or several matches return
        // an empty list. Under that element, each MAP_FILE whose MAP_FILE_ATT_ID is in the allowed
        // set becomes a container. A template with three files, two of them allowed, yields two
        // containers in XML order.
        List<DocumentMapFileContainer> assocFiles = new ArrayList<DocumentMapFileContainer>();
        NodeList objTypeNodes = null;
        NodeList filesNodes = null;
        Element fileItemNode = null;
        String fName = null, fAttId = null, fUpDate = null, fSrcType = null;
        DocumentMapFileContainer fileContainer = null;
        // Recherche du type d'objet dans le parametrage
        objTypeNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(rpDataConf.getXmlMappingSetup(DeskTopFrame.getDeskTopManager().getUserId()),
                        "OBJ_TEMPLATE_NUM_ID", cOType.getId(), "GTP_OBJ_TEMPLATE");
        if(objTypeNodes != null && objTypeNodes.getLength() == 1)
        {
            filesNodes = A3DXMLUtils.getAllMatchingElementsFromAParent(objTypeNodes.item(0), "MAP_FILE");
            if(filesNodes != null)
            {
                for(int i = 0; i < filesNodes.getLength(); i++)
                {
                    fileItemNode = (Element) filesNodes.item(i);
                    fName = fileItemNode.getAttribute("MAP_FILE_NAME");
                    fAttId = fileItemNode.getAttribute("MAP_FILE_ATT_ID");
                    fUpDate = fileItemNode.getAttribute("MAP_FILE_UPLOADDATE");
                    fSrcType = fileItemNode.getAttribute("MAP_FILE_TYPE");
                    if(allowedMappingFilesIds.contains(fAttId))
                    {
                        // The nature comes from MAP_FILE_TYPE. The name, attribute id and upload
                        // date are copied from the element's attributes, and the last argument is
                        // left null.
                        fileContainer = new DocumentMapFileContainer(DocumentMapFileContainer.MapFileNature.getSrcNature(fSrcType), fName, fAttId, fUpDate, null);
                        assocFiles.add(fileContainer);
                    }
                }
            }
        }
        return assocFiles;
    }

    /**
     * Recherche dans le document XML les elements requetes associes selon un IGTPObjectType et des ids d'attributes
     */
    public static List<IGTPRequest> createRequestList(ReferentielPatrimoineConfiguration rpDataConf, IGTPObjectType cOType)
    {
        List<IGTPRequest> fltReq = null;
        // Request ids are the REQUETE_V2_NUM_ID values of the GTP_REQUETE_V2 entries under the
        // object type for the current user.
        List<String> lstAssocReq = rpDataConf.getIdsFromSetupXml(DeskTopFrame.getDeskTopManager().getUserId(), cOType.getId(), "GTP_REQUETE_V2",
                        "REQUETE_V2_NUM_ID");

        // With no associated request id, null is returned rather than an empty list. Callers check
        // it with collectionNotNullOrEmpty.
        if(A3DUtils.collectionNotNullOrEmpty(lstAssocReq))
        {
            // Recup des requetes
            fltReq = rpDataConf.getFilteredRequests(lstAssocReq);
        }
        return fltReq;
    }

    /**
     * Execute (avec mise en cache) les requetes pour un objet et retourne les resultats non nuls
     */
    public static List<IGTPRequestResult> createRequestResultsList(List<IGTPRequest> fltReq, IGTPObjectType cOType, IGTPObject cObj)
    {
        List<IGTPRequestResult> allResults = new ArrayList<IGTPRequestResult>();
        IGTPRequestResult result = null;
        // fltReq must not be null, since it is iterated directly. tryQuickLaunchVisualisationSetup
        // calls this only after checking it.
        for(IGTPRequest cReq : fltReq)
        {
            // Results go through the shared request cache, so the same request for the same object
            // runs once until a launch entry point clears the cache at its end. Null results are
            // dropped.
            result = A3DEngineDataParsingRequestCache.getInstance().executeAndCacheRequest(cReq, cOType, cObj);
            if(result != null)
            {
                allResults.add(result);
            }
        }
        return allResults;
    }

    /**
     * Creation des DataSourceContainer a partir de la liste des resultats de requete V2. Tous les objets resultats sont traites
     */
    public static List<DocumentMapFileContainer> createSourceDataDocumentContainer(Map<IGTPObject, Collection<IGTPRequestResult>> allResults,
                    DocumentMapFileContainer commonMapFile)
    {
        List<DocumentMapFileContainer> allDataFiles = new ArrayList<DocumentMapFileContainer>();
        DocumentMapFileContainer fileContainer = null;

        String fName = null, fAttId = null, fUpDate = null, fComment = null;
        Set<String> attIds = new HashSet<String>();
        // Each row yields at most one data file. attIds is shared across every object and result,
        // so a file met twice is added once. It is tied to whichever object the HashMap iteration
        // reaches first.
        for(Map.Entry<IGTPObject, Collection<IGTPRequestResult>> cEntry : allResults.entrySet())
        {
            Collection<IGTPRequestResult> cReqResults = cEntry.getValue();
            for(IGTPRequestResult cReqResult : cReqResults)
            {
                if(cReqResult.getData() != null)
                {
                    for(List<IGTPRequestResultCell> cRow : cReqResult.getData())
                    {
                        // Reset per row, so a row without any file or URL cell does not reuse the
                        // previous row's file.
                        fAttId = null;
                        fName = null;
                        for(IGTPRequestResultCell cCell : cRow)
                        {
                            // If a row has several file or URL cells, the last one scanned wins.
                            if(cCell.getColumn().isFileResultColumn() || cCell.getColumn().isURLResultColumn())
                            {
                                fName = cCell.getVisibleValue();
                                // For a file column the id is the attribute value's file id. For a
                                // URL column it is the attribute value itself. Either is null when
                                // the cell has no attribute value, and the row is then skipped.
                                fAttId = cCell.getColumn().isFileResultColumn() ? (cCell.getAttributeValue() != null ? cCell.getAttributeValue().getFileId() : null) : (cCell.getAttributeValue() != null ?
                                                cCell.getAttributeValue().getValue() : null);

                            }
                        }
                        if(fAttId != null && !attIds.contains(fAttId))
                        {
                            attIds.add(fAttId);
                            // Containers are built as GED nature. The upload date and comment stay
                            // null.
                            fileContainer = new DocumentMapFileContainer(DocumentMapFileContainer.MapFileNature.GED, fName, fAttId, fUpDate, fComment, cEntry.getKey(), cReqResult);
                            // Linking to the common mapping file lets the parsing step find this
                            // data file's mapping download with
                            // lstMapNames.get(getLinkedContainer()).
                            fileContainer.setLinkedContainer(commonMapFile);
                            allDataFiles.add(fileContainer);
                        }
                    }
                }
            }
        }
        return allDataFiles;
    }

    /**
     * Envoie au moteur les evenements de parsing pour les fichiers telecharges
     */
    protected void managedDowloadAndParsingFromViewNodes(IEngineGtpEngineEvent gtpDockComponent, Collection<IGTPViewNode> lstViewNodesSelected,
                    IGTPViewNode selViewNode, Map<DocumentMapFileContainer, String> lstMapNames, Map<DocumentMapFileContainer, String> lstFileNames)
    {
        IEngineDataParsing<?> parser = null;
        IGTPObject dataSrcObj = null;
        String[] splt = null;
        String filePath = null;
        // Each downloaded data file is matched to a parser by the text after its last dot,
        // upper-cased. For example, "plan.xml" looks up "XML". A path with no dot splits into one
        // part and is skipped, and so is an extension with no registered parser.
        for(Map.Entry<DocumentMapFileContainer, String> cEntry : lstFileNames.entrySet())
        {
            filePath = cEntry.getValue();
            splt = filePath.split("\\.");
            if(splt != null && splt.length > 1)
            {
                parser = getA3dSupportedParsers().get(A3DSupportedParsingCenter.EngineImportType.getTypeFromExtension(splt[splt.length - 1].toUpperCase()));
                if(parser != null)
                {
                    // The data source object comes from the container built by
                    // createSourceDataDocumentContainer.
                    dataSrcObj = cEntry.getKey().getcGtpObjLinked();
                    if(lstViewNodesSelected != null)
                    {
                        // With a selection collection, the collection event is fired with the flag
                        // false. The mapping path is null when the linked mapping file was not
                        // among the downloads.
                        parser.fireEngineSourceDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType.DYNAMIC_DISPLAY, cEntry.getKey().getAttValueFileId(), lstMapNames
                                        .get(cEntry.getKey().getLinkedContainer()), cEntry.getValue(), dataSrcObj, lstViewNodesSelected, false);
                    } else
                    {
                        // With no collection, the single view node is passed with the flag true.
                        parser.fireEngineSourceDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType.DYNAMIC_DISPLAY, cEntry.getKey().getAttValueFileId(), lstMapNames
                                        .get(cEntry.getKey().getLinkedContainer()), filePath, dataSrcObj, selViewNode, true);
                    }
                }
            }
        }
    }

    protected void managedDowloadAndParsingFromObjects(IEngineGtpEngineEvent gtpDockComponent, Collection<IGTPObject> lstViewNodesSelected,
                    IGTPObject selViewNode, Map<DocumentMapFileContainer, String> lstMapNames, Map<DocumentMapFileContainer, String> lstFileNames)
    {
        IEngineDataParsing<?> parser = null;
        IGTPObject dataSrcObj = null;
        String[] splt = null;
        String filePath = null;
        // Same extension-based dispatch as the view node version, but it fires the IGTPObject
        // events.
        for(Map.Entry<DocumentMapFileContainer, String> cEntry : lstFileNames.entrySet())
        {
            filePath = cEntry.getValue();
            splt = filePath.split("\\.");
            if(splt != null && splt.length > 1)
            {
                parser = getA3dSupportedParsers().get(A3DSupportedParsingCenter.EngineImportType.getTypeFromExtension(splt[splt.length - 1].toUpperCase()));
                if(parser != null)
                {
                    dataSrcObj = cEntry.getKey().getcGtpObjLinked();
                    if(lstViewNodesSelected != null)
                    {
                        // Collection of objects with the flag false; otherwise the single object
                        // with the flag true.
                        parser.fireEngineSourceIGTPObjectDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType.DYNAMIC_DISPLAY,
                                        cEntry.getKey().getAttValueFileId(), lstMapNames.get(cEntry.getKey().getLinkedContainer()), cEntry.getValue(), dataSrcObj, lstViewNodesSelected, false);
                    } else
                    {
                        parser.fireEngineSourceIGTPObjectDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType.DYNAMIC_DISPLAY,
                                        cEntry.getKey().getAttValueFileId(), lstMapNames.get(cEntry.getKey().getLinkedContainer()), filePath, dataSrcObj, selViewNode, true);
                    }
                }
            }
        }
    }

    /**
     * Lance le telechargement dans un swing worker puis le parsing des fichiers obtenus
     */
    private void callDownloadThread(final IEngineGtpEngineEvent gtpDockComponent, final IProgressBarPanelCommunication progessPanel,
                    final Collection<IGTPViewNode> lstViewNodesSelected, final IGTPViewNode selViewNode, final Map<VisualizationPageType, Collection<DocumentMapFileContainer>> res)
    {
        try
        {
            // Downloading runs in doInBackground, and parsing runs in done once the background
            // part has finished.
            SwingWorker<A3DEngineDataContainer, Void> dlWorker = new SwingWorker<A3DEngineDataContainer, Void>() {
                protected void done()
                {
                    try
                    {
                        // get returns the background result or throws what doInBackground threw,
                        // and that is logged here. A failed download therefore leads to no parsing
                        // call.
                        A3DEngineDataContainer tmpCtn = get();
                        if(tmpCtn.isReturnRes())
                        {
                            // Parsing receives the copies of the downloaded maps held by the
                            // container.
                            managedDowloadAndParsingFromViewNodes(gtpDockComponent, lstViewNodesSelected, selViewNode, tmpCtn.getCopyLstMapNames(), tmpCtn.getCopyLstFileNames());
                        }
                    } catch(Exception e)
                    {
                        logger.error("Erreur d'initialisation", e);
                    }
                }

                @Override
                protected A3DEngineDataContainer doInBackground() throws Exception
                {
                    A3DEngineDataContainer retCtn = null;
                    // Fichiers de mapping
                    Map<DocumentMapFileContainer, String> lstMapNames = downloadMappingMaterials(progessPanel, res, VisualizationPageType.MAPPING_PAGE);
                    // Fichiers sources
                    Map<DocumentMapFileContainer, String> lstFileNames = downloadMappingMaterials(progessPanel, res, VisualizationPageType.SOURCES_PAGE);

                    // Docking and parsing both need at least one mapping file and one source file.
                    // One mapping with zero sources gives false, and done does nothing.
                    boolean retBool = A3DUtils.mapNotNullOrEmpty(lstMapNames) && A3DUtils.mapNotNullOrEmpty(lstFileNames);
                    if(retBool)
                    {
                        gtpDockComponent.fireEngineDocked();
                    }

                    retCtn = new A3DEngineDataContainer(lstMapNames, lstFileNames);
                    retCtn.setReturnRes(retBool);
                    return retCtn;
                }
            };

            // The worker is a Runnable, so it is run by handing it to a newly created cached
            // thread pool.
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.execute(dlWorker);
        } catch(Exception e)
        {
            logger.error("Erreur dans la récupération des fichiers de données du moteur", e);
        }
    }

    /**
     * Lance le telechargement dans un swing worker puis le parsing des fichiers obtenus
     */
    private void callDownloadThread(final IEngineGtpEngineEvent gtpDockComponent, final IProgressBarPanelCommunication progessPanel,
                    final Collection<IGTPObject> lstViewNodesSelected, final IGTPObject selViewNode, final Map<VisualizationPageType, Collection<DocumentMapFileContainer>> res)
    {
        try
        {
            // Object-selection twin of the previous method. The only difference is that done
            // dispatches to managedDowloadAndParsingFromObjects.
            SwingWorker<A3DEngineDataContainer, Void> dlWorker = new SwingWorker<A3DEngineDataContainer, Void>() {
                protected void done()
                {
                    try
                    {
                        A3DEngineDataContainer tmpCtn = get();
                        if(tmpCtn.isReturnRes())
                        {
                            managedDowloadAndParsingFromObjects(gtpDockComponent, lstViewNodesSelected, selViewNode, tmpCtn.getCopyLstMapNames(), tmpCtn.getCopyLstFileNames());
                        }
                    } catch(Exception e)
                    {
                        logger.error("Erreur d'initialisation", e);
                    }
                }

                @Override
                protected A3DEngineDataContainer doInBackground() throws Exception
                {
                    A3DEngineDataContainer retCtn = null;
                    // Fichiers de mapping
                    Map<DocumentMapFileContainer, String> lstMapNames = downloadMappingMaterials(progessPanel, res, VisualizationPageType.MAPPING_PAGE);
                    // Fichiers sources
                    Map<DocumentMapFileContainer, String> lstFileNames = downloadMappingMaterials(progessPanel, res, VisualizationPageType.SOURCES_PAGE);

                    boolean retBool = A3DUtils.mapNotNullOrEmpty(lstMapNames) && A3DUtils.mapNotNullOrEmpty(lstFileNames);
                    if(retBool)
                    {
                        gtpDockComponent.fireEngineDocked();
                    }

                    retCtn = new A3DEngineDataContainer(lstMapNames, lstFileNames);
                    retCtn.setReturnRes(retBool);
                    return retCtn;
                }
            };

            ExecutorService executor = Executors.newCachedThreadPool();
            executor.execute(dlWorker);
        } catch(Exception e)
        {
            logger.error("Erreur dans la récupération des fichiers de données du moteur", e);
        }
    }

    protected Collection<String> createdAllowedMappingFiles()
    {
        // Reads the map files setup table. The result is empty when the setup value is null or not
        // a table.
        Collection<String> allowedMappingFilesIds = new HashSet<String>();
        IGTPAttributeValue setupArray = rpDataConf.getMapFilesSetupArray();
        if(setupArray != null && setupArray.isTableAttributeValue())
        {
            IGTPAttribute colAtt = null;
            List<IGTPAttribute> lstAtt;
            String a3dId = null;
            String nFileAttributeValue = null;
            String nType = null;

            for(int i = 0; i < setupArray.getRowCount(); i++)
            {
                lstAtt = setupArray.getRow(i);
                if(A3DUtils.collectionNotNullOrEmpty(lstAtt))
                {
                    nType = null;
                    nFileAttributeValue = null;
                    // Each row is scanned for the column typed as the mapping file type and the
                    // column typed as the uploaded file, both identified by their A3D ids.
                    for(int j = 0; j < setupArray.getColumnCount(); j++)
                    {
                        colAtt = lstAtt.get(j);
                        if(colAtt != null && colAtt.getAttributeType().isA3DObject())
                        {
                            a3dId = colAtt.getAttributeType().getA3DId();
                            if(a3dId.equals(A3DFixedConstants.A3D_ATT_MAPPING_TYPE_A3D_ID)) // type de fichier
                            {
                                nType = colAtt.getValue().getVisibleAttributeValue();
                            }
                            if(a3dId.equals(A3DFixedConstants.A3D_ATT_MAPPING_UPLOAD_FILE_A3D_ID))
                            {
                                // This stores the attribute's own id, not its visible value.
                                nFileAttributeValue = colAtt.getId();
                            }
                        }
                    }
                    // Les fichiers Excel sont exclus
                    if(A3DStringUtils.stringNotNullOrEmpty(nType) && !nType.equals("XLS"))
                    {
                        // A row whose type is XLS is excluded. A row with any other non-empty type
                        // contributes its upload attribute id, and that id is null if the row has
                        // no upload column.
                        allowedMappingFilesIds.add(nFileAttributeValue);
                    }
                }
            }
        }
        return allowedMappingFilesIds;
    }

    private EngineQuickLaunchContainer tryQuickLaunchVisualisationSetup(Collection<EngineQuickSearchMapping> quickSearchResults)
    {
        // The returned state is ABORTED, IMPOSSIBLE or VALIDATED. ABORTED covers empty results, an
        // invalid configuration and a declined or closed confirmation. IMPOSSIBLE means there is
        // not exactly one mapping file or not exactly one data file, which makes callers open the
        // choice dialog.
        EngineQuickLaunchContainer quickLaunchCtn = new EngineQuickLaunchContainer();

        //cas d'erreur
        if(!A3DUtils.collectionNotNullOrEmpty(quickSearchResults))
        {
            quickLaunchCtn.setQuickLaunchState(VisualisationQuickLaunchState.ABORTED);
            return quickLaunchCtn;
        }

        // Fichier de mapping existe et est valide
        ReferentielPatrimoineConfiguration rpDataConf = getRpDataConf();
        if(rpDataConf != null && rpDataConf.isXmlMappingValid(DeskTopFrame.getDeskTopManager().getUserId()))
        {
            List<IGTPRequest> fltReq = null;
            List<DocumentMapFileContainer> assocFiles = null;
            Map<IGTPObject, Collection<IGTPRequestResult>> allResults = new HashMap<IGTPObject, Collection<IGTPRequestResult>>();
            List<DocumentMapFileContainer> allMapFiles = new ArrayList<DocumentMapFileContainer>();

            Map<IGTPObjectType, List<IGTPRequest>> associatedReq = new HashMap<IGTPObjectType, List<IGTPRequest>>();
            Map<IGTPObjectType, List<DocumentMapFileContainer>> associatedMapFiles = new HashMap<IGTPObjectType, List<DocumentMapFileContainer>>();

            for(EngineQuickSearchMapping cQuickNode : quickSearchResults)
            {

                IGTPObjectType cOType = cQuickNode.getObjectType();

                // Etape 1 on fait les fichiers de mapping
                assocFiles = associatedMapFiles.get(cOType);
                if(assocFiles == null)
                {
                    assocFiles = createMapFileDocumentContainer(this.rpDataConf, cOType, createdAllowedMappingFiles());
                    if(A3DUtils.collectionNotNullOrEmpty(assocFiles))
                    {
                        associatedMapFiles.put(cOType, assocFiles);
                        allMapFiles.addAll(assocFiles);
                    }
                    // Il faut exactement un fichier de mapping
                    if(allMapFiles.isEmpty() || allMapFiles.size() > 1)
                    {
                        quickLaunchCtn.setQuickLaunchState(VisualisationQuickLaunchState.IMPOSSIBLE);
                        return quickLaunchCtn;
                    }
                }

                // Etape 2 on fait les requetes
                fltReq = associatedReq.get(cOType);
                if(fltReq == null)
                {
                    fltReq = createRequestList(this.rpDataConf, cOType);
                    if(A3DUtils.collectionNotNullOrEmpty(fltReq))
                    {
                        associatedReq.put(cOType, fltReq);
                    }
                }
                if(A3DUtils.collectionNotNullOrEmpty(fltReq))
                {
                    // Results are grouped per object. The HashSet merges results from the same
                    // object met through several quick search mappings.
                    Collection<IGTPRequestResult> lstResReq = allResults.get(cQuickNode.getObject());
                    if(lstResReq == null)
                    {
                        lstResReq = new HashSet<IGTPRequestResult>();
                        allResults.put(cQuickNode.getObject(), lstResReq);
                    }
                    lstResReq.addAll(createRequestResultsList(fltReq, cOType, cQuickNode.getObject()));
                }
            }

            // By this point allMapFiles holds exactly one file, because any other count already
            // returned IMPOSSIBLE, so next is always valid.
            List<DocumentMapFileContainer> allDataFiles = createSourceDataDocumentContainer(allResults, allMapFiles.iterator().next());

            // Il faut exactement un fichier de donnees
            if(allDataFiles.isEmpty() || allDataFiles.size() > 1)
            {
                quickLaunchCtn.setQuickLaunchState(VisualisationQuickLaunchState.IMPOSSIBLE);
                return quickLaunchCtn;
            }

            // Same shape as the choice dialog's final choice, so callDownloadThread accepts either
            // source.
            Map<VisualizationPageType, Collection<DocumentMapFileContainer>> res = new HashMap<VisualizationPageType, Collection<DocumentMapFileContainer>>();
            res.put(VisualizationPageType.SOURCES_PAGE, allDataFiles);
            res.put(VisualizationPageType.MAPPING_PAGE, allMapFiles);

            quickLaunchCtn.setMappingChoiceResults(res);

            //confirmation pour quick search
            int confirmResult = -1;
            Object[] options = { "Oui, je confirme la visualisation", "Non, je ne confirme pas la visualisation" };
            // showOptionDialog returns the chosen option's index, so the first option gives 0,
            // which equals YES_OPTION. Closing the dialog returns CLOSED_OPTION and leads to
            // ABORTED.
            confirmResult = JOptionPane.showOptionDialog(OCUtils.getJFrame(DeskTopFrame.getDesk()),
                            "Vous êtes sur le point de visualiser le ou les objets sélectionnés avec le fichier :\n" + allDataFiles.toString() + "\n" + "Voulez-vous confirmer cette opération ?",
                            "Confirmation de la visualisation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            quickLaunchCtn.setUserChoice(confirmResult);
            quickLaunchCtn.setQuickLaunchState(confirmResult == JOptionPane.YES_OPTION ? VisualisationQuickLaunchState.VALIDATED : VisualisationQuickLaunchState.ABORTED);
            return quickLaunchCtn;
        }
        // Reached when the configuration is missing or its mapping XML is invalid for the user.
        quickLaunchCtn.setQuickLaunchState(VisualisationQuickLaunchState.ABORTED);
        return quickLaunchCtn;

    }

    private VisualisationQuickLaunchState quickVisualisationStarted(IEngineGtpEngineEvent gtpDockComponent, IProgressBarPanelCommunication progessPanel,
                    Collection<EngineQuickSearchMapping> quickSearchResults, Collection<IGTPViewNode> lstViewNodesSelected, IGTPViewNode selViewNode)
    {
        // Downloads start only for a validated, confirmed launch. The state is returned so the
        // caller opens the choice dialog only on IMPOSSIBLE, while ABORTED ends the request.
        EngineQuickLaunchContainer quickLaunchCtn = tryQuickLaunchVisualisationSetup(quickSearchResults);
        if(quickLaunchCtn.getQuickLaunchState() == VisualisationQuickLaunchState.VALIDATED && quickLaunchCtn.getUserChoice() == JOptionPane.YES_OPTION)
        {
            callDownloadThread(gtpDockComponent, progessPanel, lstViewNodesSelected, selViewNode, quickLaunchCtn.getMappingChoiceResults());
        }
        return quickLaunchCtn.getQuickLaunchState();
    }

    private VisualisationQuickLaunchState quickVisualisationStarted(IEngineGtpEngineEvent gtpDockComponent, IProgressBarPanelCommunication progessPanel,
                    Collection<EngineQuickSearchMapping> quickSearchResults, Collection<IGTPObject> lstViewNodesSelected, IGTPObject selViewNode)
    {
        // Object-selection twin, which reaches the object overload of callDownloadThread.
        EngineQuickLaunchContainer quickLaunchCtn = tryQuickLaunchVisualisationSetup(quickSearchResults);
        if(quickLaunchCtn.getQuickLaunchState() == VisualisationQuickLaunchState.VALIDATED && quickLaunchCtn.getUserChoice() == JOptionPane.YES_OPTION)
        {
            callDownloadThread(gtpDockComponent, progessPanel, lstViewNodesSelected, selViewNode, quickLaunchCtn.getMappingChoiceResults());
        }
        return quickLaunchCtn.getQuickLaunchState();
    }

    /**
     * Lance la fenetre multipage de choix
     */
    private void launchChoicesDialog(IEngineGtpEngineEvent gtpDockComponent, IProgressBarPanelCommunication progessPanel,
                    Collection<EngineQuickSearchMapping> quickSearchResults, Collection<IGTPViewNode> lstViewNodesSelected, IGTPViewNode selViewNode)
    {
        // The quick search results fill the dialog. Its exit state is read right after setVisible
        // returns, and only FINISHED leads to a download of the user's choice.
        A3DEngineVisualizationDialog tDialog = new A3DEngineVisualizationDialog();
        tDialog.setLstFoundNodes(quickSearchResults);
        tDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
        tDialog.setVisible(true);

        if(tDialog.getExitState() == A3DAbstractVisualizationPanel.VisualizationExitCode.FINISHED)
        {
            //template page
            Map<VisualizationPageType, Collection<DocumentMapFileContainer>> res = tDialog.getUserFinalChoice();

            //mapping
            callDownloadThread(gtpDockComponent, progessPanel, lstViewNodesSelected, selViewNode, res);
        }
        // The dialog is cleaned whether the user finished or not.
        tDialog.callCleanAndDestroy();
    }

    /**
     * Lance la fenetre multipage de choix
     */
    private void launchChoicesDialog(IEngineGtpEngineEvent gtpDockComponent, IProgressBarPanelCommunication progessPanel,
                    Collection<EngineQuickSearchMapping> quickSearchResults, Collection<IGTPObject> lstViewNodesSelected, IGTPObject selViewNode)
    {
        // Object-selection twin of the previous dialog flow.
        A3DEngineVisualizationDialog tDialog = new A3DEngineVisualizationDialog();
        tDialog.setLstFoundNodes(quickSearchResults);
        tDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
        tDialog.setVisible(true);

        if(tDialog.getExitState() == A3DAbstractVisualizationPanel.VisualizationExitCode.FINISHED)
        {
            //template page
            Map<VisualizationPageType, Collection<DocumentMapFileContainer>> res = tDialog.getUserFinalChoice();

            //mapping
            callDownloadThread(gtpDockComponent, progessPanel, lstViewNodesSelected, selViewNode, res);
        }
        tDialog.callCleanAndDestroy();
    }

    private void launchErrorDialog(String errorMsg, String errorMsgTitle, Map<String, Collection<String>> mapErrors)
    {
        // The generic error dialog is opened with no parent component.
        GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null, mapErrors, errorMsgTitle, errorMsg);
    }

    private void launchErrorNoFileFoundDialog()
    {
        // A single entry keyed by the code string, with no detail collection.
        Map<String, Collection<String>> lsterror = new HashMap<String, Collection<String>>();
        lsterror.put(String.valueOf(-81), null);
        launchErrorDialog("Aucun fichier de données trouvé.", "Aucun fichier de données trouvé", lsterror);
    }

    /////////////Interface externe d'appel du gestionnaire ./////////
    ////////////////////Par des nodes selected ///////////////////////////

    @Override
    public void launchViewNodeDataParsingConfiguration(IEngineGtpEngineEvent gtpDockComponent, IEngineGtpSelectionEvent gtpSelectionComponent,
                    IProgressBarPanelCommunication progessPanel, Collection<IGTPViewNode> lstViewNodesSelected)
    {
        // A component already being served is ignored, which stops re-entrant calls, for instance
        // from selection events raised while handling this one. For an empty selection the
        // component is never added, yet the remove and cache clean below still run.
        if(!getLstLockedObs().contains(gtpSelectionComponent)) // Reentrance
        {
            if(!lstViewNodesSelected.isEmpty())
            {
                getLstLockedObs().add(gtpSelectionComponent);
                // Clears the engine selection before any new display event.
                A3DJMEDataCommunicationCenter.getInstance().cleanSelection();
                Collection<IEngineDataParsing<?>> cParserColl = null;
                //1---Essai de recherche par mapping
                // On cherche les eventuels parser supportant le test parsing (selected) -> test parsing: objet mappe
                if(A3DUtils.collectionNotNullOrEmpty(cParserColl = tryToSelectFromMapping(lstViewNodesSelected)))
                {
                    for(IEngineDataParsing<?> cParser : cParserColl)
                    {
                        cParser.fireEngineSourceDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType.DYNAMIC_DISPLAY, null, null, null, null, lstViewNodesSelected, false);
                    }
                } else
                //2--- Essai par recherche automatique
                {
                    // Quick search only when no parser already maps the selection. A null result
                    // means the configuration error was shown; an empty one shows the no-file
                    // dialog.
                    Collection<EngineQuickSearchMapping> quickSearchResults = getQuickSearchMapping(lstViewNodesSelected);
                    if(quickSearchResults != null && !quickSearchResults.isEmpty())
                    {
                        // The null is cast so the view node overload is chosen over the IGTPObject
                        // one.
                        VisualisationQuickLaunchState quicklaunch = quickVisualisationStarted(gtpDockComponent, progessPanel, quickSearchResults, lstViewNodesSelected, (IGTPViewNode) null);
                        if(quicklaunch == VisualisationQuickLaunchState.IMPOSSIBLE)
                        {
                            launchChoicesDialog(gtpDockComponent, progessPanel, quickSearchResults, lstViewNodesSelected, (IGTPViewNode) null);
                        }
                    } else if(quickSearchResults != null)
                    {
                        launchErrorNoFileFoundDialog();
                    }
                }
            }
            // The lock is released when this method returns, while a download started above may
            // still be running in the background. The request cache is cleared once the whole
            // request ends.
            getLstLockedObs().remove(gtpSelectionComponent);
            // Nettoyage de la cache des requetes
            A3DEngineDataParsingRequestCache.getInstance().cleanCacheData();
        }
    }

    @Override
    public void launchViewNodeDataParsingConfiguration(IEngineGtpEngineEvent gtpDockComponent, IEngineGtpSelectionEvent gtpSelectionComponent,
                    IProgressBarPanelCommunication progessPanel, IGTPViewNode selViewNode)
    {
        // Single-node version with the same sequence, passing the node with the flag true and no
        // collection.
        if(getLstLockedObs().contains(gtpSelectionComponent)) // Reentrance
        {
            return;
        }

        getLstLockedObs().add(gtpSelectionComponent);
        A3DJMEDataCommunicationCenter.getInstance().cleanSelection();
        Collection<IEngineDataParsing<?>> cParserColl = null;
        //1---Essai de recherche par mapping
        // On cherche les eventuels parser supportant le test parsing (selected) -> test parsing: objet mappe
        if(A3DUtils.collectionNotNullOrEmpty(cParserColl = tryToSelectFromMapping(selViewNode)))
        {
            for(IEngineDataParsing<?> cParser : cParserColl)
            {
                cParser.fireEngineSourceDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType.DYNAMIC_DISPLAY, null, null, null, null, selViewNode, true);
            }
        } else
        //2--- Essai par recherche automatique
        {
            Collection<EngineQuickSearchMapping> quickSearchResults = getQuickSearchMapping(selViewNode);
            if(quickSearchResults != null && !quickSearchResults.isEmpty())
            {
                VisualisationQuickLaunchState quicklaunch = quickVisualisationStarted(gtpDockComponent, progessPanel, quickSearchResults, null, selViewNode);
                if(quicklaunch == VisualisationQuickLaunchState.IMPOSSIBLE)
                {
                    launchChoicesDialog(gtpDockComponent, progessPanel, quickSearchResults, null, selViewNode);
                }
            }
            else if(quickSearchResults != null)
            {
                launchErrorNoFileFoundDialog();
            }
        }

        getLstLockedObs().remove(gtpSelectionComponent);
        // Nettoyage de la cache des requetes
        A3DEngineDataParsingRequestCache.getInstance().cleanCacheData();
    }

    /////////////////Par des ids d'objets
    @Override
    public void launchGtpIdsDataParsingConfiguration(IEngineGtpEngineEvent gtpDockComponent, IEngineGtpSelectionEvent gtpSelectionComponent,
                    IProgressBarPanelCommunication progessPanel, Collection<String> objIds)
    {
        if(!getLstLockedObs().contains(gtpSelectionComponent)) // Reentrance
        {
            if(!objIds.isEmpty())
            {
                getLstLockedObs().add(gtpSelectionComponent);
                A3DJMEDataCommunicationCenter.getInstance().cleanSelection();
                // Ids are turned into objects first, and the rest follows the view node flow with
                // the IGTPObject events and searches.
                List<IGTPObject> loadedObjects = gtpDataManager.getObjectList(new ArrayList<String>(objIds));
                Collection<IEngineDataParsing<?>> cParserColl = null;
                //1---Essai de recherche par mapping
                // On cherche les eventuels parser supportant le test parsing (selected) -> test parsing: objet mappe
                if(A3DUtils.collectionNotNullOrEmpty(cParserColl = tryToSelectIGTPObjectFromMapping(loadedObjects)))
                {
                    for(IEngineDataParsing<?> cParser : cParserColl)
                    {
                        cParser.fireEngineSourceIGTPObjectDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType.DYNAMIC_DISPLAY, null, null, null, null, loadedObjects, false);
                    }
                } else
                //2--- Essai par recherche automatique
                {
                    Collection<EngineQuickSearchMapping> quickSearchResults = getQuickSearchIGTPObjectMapping(loadedObjects);
                    if(quickSearchResults != null && !quickSearchResults.isEmpty())
                    {
                        // The casts choose the IGTPObject overloads.
                        VisualisationQuickLaunchState quicklaunch = quickVisualisationStarted(gtpDockComponent, progessPanel, quickSearchResults, (Collection<IGTPObject>) loadedObjects, (IGTPObject) null);
                        if(quicklaunch == VisualisationQuickLaunchState.IMPOSSIBLE)
                        {
                            launchChoicesDialog(gtpDockComponent, progessPanel, quickSearchResults, (Collection<IGTPObject>) loadedObjects, (IGTPObject) null);
                        }
                    } else if(quickSearchResults != null)
                    {
                        launchErrorNoFileFoundDialog();
                    }
                }
            }
            getLstLockedObs().remove(gtpSelectionComponent);
            // Nettoyage de la cache des requetes
            A3DEngineDataParsingRequestCache.getInstance().cleanCacheData();
        }
    }

    ////////////// Par un seul id d'objet
    @Override
    public void launchGtpIdsDataParsingConfiguration(IEngineGtpEngineEvent gtpDockComponent, IEngineGtpSelectionEvent gtpSelectionComponent,
                    IProgressBarPanelCommunication progessPanel, String objId)
    {
        // Checked here as well as in the delegate, so a locked component returns before the list
        // is built.
        if(getLstLockedObs().contains(gtpSelectionComponent))
        {
            return;
        }

        ArrayList<String> objIds = new ArrayList<String>();
        objIds.add(objId);
        launchGtpIdsDataParsingConfiguration(gtpDockComponent, gtpSelectionComponent, progessPanel, objIds);
    }

    ////// SELECTION SIMPLE ////////
    @Override
    public void launchViewNodeDataSelection(IEngineGtpSelectionEvent gtpSelectionComponent, Collection<IGTPViewNode> lstViewNodesSelected)
    {
        //Reentrance
        if(!getLstLockedObs().contains(gtpSelectionComponent) && !lstViewNodesSelected.isEmpty())
        {
            // Selection only: mapped parsers get a display event, and there is no quick search
            // fallback. An empty selection skips everything, including the cache clean.
            getLstLockedObs().add(gtpSelectionComponent);
            A3DJMEDataCommunicationCenter.getInstance().cleanSelection();
            Collection<IEngineDataParsing<?>> cParserColl = null;
            //1---Essai de recherche par mapping
            // On cherche les eventuels parser supportant le test parsing (selected) -> test parsing: objet mappe
            if(A3DUtils.collectionNotNullOrEmpty(cParserColl = tryToSelectFromMapping(lstViewNodesSelected)))
            {
                for(IEngineDataParsing<?> cParser : cParserColl)
                {
                    cParser.fireEngineSourceDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType.DYNAMIC_DISPLAY, null, null, null, null, lstViewNodesSelected, false);
                }
            }

            getLstLockedObs().remove(gtpSelectionComponent);
            // Nettoyage de la cache des requetes
            A3DEngineDataParsingRequestCache.getInstance().cleanCacheData();
        }
    }

    @Override
    public void launchViewNodeDataSelection(IEngineGtpSelectionEvent gtpSelectionComponent, IGTPViewNode selViewNode)
    {
        if(getLstLockedObs().contains(gtpSelectionComponent))
        {
            return;
        }

        // Single-node selection, with a fallback used only for the demo client.
        getLstLockedObs().add(gtpSelectionComponent);
        A3DJMEDataCommunicationCenter.getInstance().cleanSelection();
        Collection<IEngineDataParsing<?>> cParserColl = null;
        //1---Essai de recherche par mapping
        // On cherche les eventuels parser supportant le test parsing (selected) -> test parsing: objet mappe
        if(A3DUtils.collectionNotNullOrEmpty(cParserColl = tryToSelectFromMapping(selViewNode)))
        {
            for(IEngineDataParsing<?> cParser : cParserColl)
            {
                cParser.fireEngineSourceDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType.DYNAMIC_DISPLAY, null, null, null, null, selViewNode, true);
            }
        } else
        //2--- Mapping automatique par defaut (client demo uniquement)
        {
            String clientName = A3DProperties.getClientName();
            // Runs only for a client name equal to "demo" regardless of case and for an object
            // view node. The type ids below and the literal filter passed to executeQuickSearch
            // are used as they stand.
            if(A3DStringUtils.stringNotNullOrEmpty(clientName) && A3DProperties.getClientName().equalsIgnoreCase("demo") && selViewNode.isObjectViewNode())
            {
                String typeId = ((IGTPObject) selViewNode.getContenu()).getTheObjectType().getId();
                if(typeId.equals("970") || typeId.equals("971") || typeId.equals("973") || typeId.equals("969") || typeId.equals("950"))
                {
                    Collection<IGTPObject> foundTarget = new HashSet<IGTPObject>();
                    List<IGTPViewType> lstGraphVTypes = mnDataConf.getGraphicalViewTypeList();
                    for(IGTPViewType cGraphVType : lstGraphVTypes)
                    {
                        IGTPQuickSearchManager manager = gtpDataManager.executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(),
                                        cGraphVType.getId(), selViewNode.getContenu().getId(), "880, 983, 692, 957, 920", "", "1");
                        for(IGTPQuickSearchPath cQuickPath : manager.getPathList())
                        {
                            // The target of each path is its last object node. Archived targets
                            // are skipped, and the set drops a target reached through several view
                            // types.
                            IGTPObject cInstance = gtpDataManager.getObject(cQuickPath.getLastObjectNode().getId());
                            if(!cInstance.isArchived())
                            {
                                foundTarget.add(cInstance);
                            }
                        }
                    }
                    for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
                    {
                        // Only parsers mapping some found target receive the collection event.
                        if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGtpObjectMappingLink(foundTarget)))
                        {
                            cParser
                                    .fireEngineSourceIGTPObjectDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType.DYNAMIC_DISPLAY, null, null, null, null, foundTarget, false);
                        }
                    }
                }
            }
        }

        getLstLockedObs().remove(gtpSelectionComponent);
        // Nettoyage de la cache des requetes
        A3DEngineDataParsingRequestCache.getInstance().cleanCacheData();
    }

    ////////// Selection simple par ids d'objets
    @Override
    public void launchGtpIdsDataSelection(IEngineGtpSelectionEvent gtpSelectionComponent, Collection<String> objIds)
    {
        // Objects are loaded before the lock check, so the lookup runs even for a locked
        // component. An empty result does nothing.
        List<IGTPObject> loadedObjects = gtpDataManager.getObjectList(new ArrayList<String>(objIds));
        //Reentrance
        if(!getLstLockedObs().contains(gtpSelectionComponent) && !loadedObjects.isEmpty())
        {
            getLstLockedObs().add(gtpSelectionComponent);
            A3DJMEDataCommunicationCenter.getInstance().cleanSelection();
            Collection<IEngineDataParsing<?>> cParserColl = null;
            //1---Essai de recherche par mapping
            // On cherche les eventuels parser supportant le test parsing (selected) -> test parsing: objet mappe
            if(A3DUtils.collectionNotNullOrEmpty(cParserColl = tryToSelectIGTPObjectFromMapping(loadedObjects)))
            {
                for(IEngineDataParsing<?> cParser : cParserColl)
                {
                    cParser.fireEngineSourceIGTPObjectDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType.DYNAMIC_DISPLAY, null, null, null, null, loadedObjects, false);
                }
            }
            getLstLockedObs().remove(gtpSelectionComponent);
            // Nettoyage de la cache des requetes
            A3DEngineDataParsingRequestCache.getInstance().cleanCacheData();
        }
    }

    ////////// Selection simple par un seul id d'objet
    @Override
    public void launchGtpIdsDataSelection(IEngineGtpSelectionEvent gtpSelectionComponent, String objId)
    {
        // Wraps the id in a list and delegates, after the same lock check.
        if(getLstLockedObs().contains(gtpSelectionComponent))
        {
            return;
        }
        ArrayList<String> objIds = new ArrayList<String>();
        objIds.add(objId);
        launchGtpIdsDataSelection(gtpSelectionComponent, objIds);
    }

    ////////// GERE LA COLORATION CUSTOM
    @Override
    public Color changeIGTPViewNodeSelectionColor(Collection<IGTPViewNode> vNodeSelected)
    {
        // Parsers mapping any selected node are gathered first. Each of them then extracts UUIDs
        // for every object node of the selection, and non-object nodes are skipped. The union is
        // passed to chooseCustomColor.
        Collection<IEngineDataParsing<?>> res = new HashSet<IEngineDataParsing<?>>();
        for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
        {
            if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGTPViewNodeMappingLink(vNodeSelected)))
            {
                res.add(cParser);
            }
        }
        //voila les sources de mapping
        Collection<UUID> engineUuids = new HashSet<UUID>();
        for(IEngineDataParsing<?> cParser : res)
        {
            for(IGTPViewNode cViewNode : vNodeSelected)
            {
                if(cViewNode.isObjectViewNode())
                {
                    engineUuids.addAll(cParser.extractEngineUuid((IGTPObject) cViewNode.getContenu()));
                }
            }
        }
        return chooseCustomColor(engineUuids);
    }

    @Override
    public Color changeIGTPViewNodeSelectionColor(IGTPViewNode vNodeSelected)
    {
        // A non-object node gives null and no color change.
        if(vNodeSelected.isObjectViewNode())
        {
            Collection<IEngineDataParsing<?>> res = new HashSet<IEngineDataParsing<?>>();
            for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
            {
                if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGTPViewNodeMappingLink(vNodeSelected)))
                {
                    res.add(cParser);
                }
            }
            //voila les sources de mapping
            Collection<UUID> engineUuids = new HashSet<UUID>();
            for(IEngineDataParsing<?> cParser : res)
            {
                engineUuids.addAll(cParser.extractEngineUuid((IGTPObject) vNodeSelected.getContenu()));
            }
            return chooseCustomColor(engineUuids);
        }
        return null;
    }

    ////////// AVEC IGTPOBJECT
    @Override
    public Color changeIGTPObjectSelectionColor(Collection<IGTPObject> vObjsSelected)
    {
        // Object form of the collection color lookup: the same two passes over objects instead of
        // view nodes.
        Collection<IEngineDataParsing<?>> res = new HashSet<IEngineDataParsing<?>>();
        for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
        {
            if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGtpObjectMappingLink(vObjsSelected)))
            {
                res.add(cParser);
            }
        }
        //voila les sources de mapping
        Collection<UUID> engineUuids = new HashSet<UUID>();
        for(IEngineDataParsing<?> cParser : res)
        {
            for(IGTPObject cViewNode : vObjsSelected)
            {
                engineUuids.addAll(cParser.extractEngineUuid(cViewNode));
            }
        }
        return chooseCustomColor(engineUuids);
    }

    @Override
    public Color changeIGTPObjectSelectionColor(IGTPObject vObjsSelected)
    {
        // Single-object form. Unmapped objects give an empty UUID set to chooseCustomColor.
        Collection<IEngineDataParsing<?>> res = new HashSet<IEngineDataParsing<?>>();
        for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
        {
            if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGtpObjectMappingLink(vObjsSelected)))
            {
                res.add(cParser);
            }
        }
        //voila les sources de mapping
        Collection<UUID> engineUuids = new HashSet<UUID>();
        for(IEngineDataParsing<?> cParser : res)
        {
            engineUuids.addAll(cParser.extractEngineUuid(vObjsSelected));
        }
        return chooseCustomColor(engineUuids);
    }

    ///////// AVEC Id d'objets IGTPObject
    @Override
    public Color changeIGTPObjectIdSelectionColor(List<String> vObjsSelected)
    {
        // Null when none of the ids load to an object.
        List<IGTPObject> lstObjs = gtpDataManager.getObjectList(vObjsSelected);
        if(A3DUtils.collectionNotNullOrEmpty(lstObjs))
        {
            return changeIGTPObjectSelectionColor(lstObjs);
        }
        return null;
    }

    @Override
    public Color changeIGTPObjectIdSelectionColor(String vObjsSelected)
    {
        // Wraps the id in a list so the list form does the loading and the null handling.
        List<String> lstIds = new ArrayList<String>();
        lstIds.add(vObjsSelected);
        return changeIGTPObjectIdSelectionColor(lstIds);
    }

    ////////// GERE LA COLORATION CUSTOM
    @Override
    public void resetIGTPViewNodeSelectionColor(Collection<IGTPViewNode> vNodeSelected)
    {
        Collection<IEngineDataParsing<?>> res = new HashSet<IEngineDataParsing<?>>();
        for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
        {
            if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGTPViewNodeMappingLink(vNodeSelected)))
            {
                res.add(cParser);
            }
        }
        //voila les sources de mapping
        Collection<UUID> engineUuids = null;
        for(IEngineDataParsing<?> cParser : res)
        {
            for(IGTPViewNode cViewNode : vNodeSelected)
            {
                if(cViewNode.isObjectViewNode())
                {
                    // Each UUID's custom color is removed from the render center first, and the
                    // removed color is then passed to the engine so the object's custom selection
                    // can be cleared with it.
                    engineUuids = cParser.extractEngineUuid((IGTPObject) cViewNode.getContenu());
                    for(UUID cUuid : engineUuids)
                    {
                        ColorRGBA exColor = A3DSceneRenderCenter.getInstance().removeCustomColorAssociated(cUuid);
                        A3DJMEDataCommunicationCenter.getInstance().clearCustomSelectionEngineObjectFromUUID(cUuid, true, exColor);
                    }
                }
            }
        }
    }

    @Override
    public void resetIGTPViewNodeSelectionColor(IGTPViewNode vNodeSelected)
    {
        // A non-object node is ignored.
        if(vNodeSelected.isObjectViewNode())
        {
            Collection<IEngineDataParsing<?>> res = new HashSet<IEngineDataParsing<?>>();
            for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
            {
                if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGTPViewNodeMappingLink(vNodeSelected)))
                {
                    res.add(cParser);
                }
            }
            //voila les sources de mapping
            Collection<UUID> engineUuids = null;
            for(IEngineDataParsing<?> cParser : res)
            {
                engineUuids = cParser.extractEngineUuid((IGTPObject) vNodeSelected.getContenu());
                for(UUID cUuid : engineUuids)
                {
                    ColorRGBA exColor = A3DSceneRenderCenter.getInstance().removeCustomColorAssociated(cUuid);
                    A3DJMEDataCommunicationCenter.getInstance().clearCustomSelectionEngineObjectFromUUID(cUuid, true, exColor);
                }
            }
        }
    }

    ////////// AVEC IGTPOBJECT
    @Override
    public void resetIGTPObjectSelectionColor(Collection<IGTPObject> vObjsSelected)
    {
        // Object form of the reset: the same parser gathering, then a removal and clear per UUID
        // of each selected object.
        Collection<IEngineDataParsing<?>> res = new HashSet<IEngineDataParsing<?>>();
        for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
        {
            if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGtpObjectMappingLink(vObjsSelected)))
            {
                res.add(cParser);
            }
        }
        //voila les sources de mapping
        Collection<UUID> engineUuids = null;
        for(IEngineDataParsing<?> cParser : res)
        {
            for(IGTPObject cViewNode : vObjsSelected)
            {
                engineUuids = cParser.extractEngineUuid(cViewNode);
                for(UUID cUuid : engineUuids)
                {
                    ColorRGBA exColor = A3DSceneRenderCenter.getInstance().removeCustomColorAssociated(cUuid);
                    A3DJMEDataCommunicationCenter.getInstance().clearCustomSelectionEngineObjectFromUUID(cUuid, true, exColor);
                }
            }
        }
    }

    @Override
    public void resetIGTPObjectSelectionColor(IGTPObject vObjsSelected)
    {
        Collection<IEngineDataParsing<?>> res = new HashSet<IEngineDataParsing<?>>();
        for(IEngineDataParsing<?> cParser : getA3dSupportedParsers().values())
        {
            if(A3DUtils.collectionNotNullOrEmpty(cParser.containsIGtpObjectMappingLink(vObjsSelected)))
            {
                res.add(cParser);
            }
        }
        //voila les sources de mapping
        Collection<UUID> engineUuids = null;
        for(IEngineDataParsing<?> cParser : res)
        {
            // Single-object reset over the parsers that map it.
            engineUuids = cParser.extractEngineUuid(vObjsSelected);
            for(UUID cUuid : engineUuids)
            {
                ColorRGBA exColor = A3DSceneRenderCenter.getInstance().removeCustomColorAssociated(cUuid);
                A3DJMEDataCommunicationCenter.getInstance().clearCustomSelectionEngineObjectFromUUID(cUuid, true, exColor);
            }
        }
    }

    ///////// AVEC Id d'objets IGTPObject
    @Override
    public void resetIGTPObjectIdSelectionColor(List<String> vObjsSelected)
    {
        // Nothing is reset when none of the ids load.
        List<IGTPObject> lstObjs = gtpDataManager.getObjectList(vObjsSelected);
        if(A3DUtils.collectionNotNullOrEmpty(lstObjs))
        {
            resetIGTPObjectSelectionColor(lstObjs);
        }
    }

    @Override
    public void resetIGTPObjectIdSelectionColor(String vObjsSelected)
    {
        // Wraps the id in a list and delegates to the list form.
        List<String> lstIds = new ArrayList<String>();
        lstIds.add(vObjsSelected);
        resetIGTPObjectIdSelectionColor(lstIds);
    }

    ///RESET CACHE au changement de ScnegraphView
    @Override
    public void cleanDataCache(ISceneGraphCreator graphScene)
    {
        // Traitement de la cache des textes
        Map<UUID, Collection<UUID>> oldMap = getTextCache().remove(graphScene);
        // The removed inner collections and the map are emptied, not just dropped, so any other
        // holder of a reference sees them empty. A scene without a text entry is skipped.
        if(oldMap != null)
        {
            for(Map.Entry<UUID, Collection<UUID>> cEntry : oldMap.entrySet())
            {
                cEntry.getValue().clear();
            }
            oldMap.clear();
        }
        // Traitement de la cache des pictos
        oldMap = getPictoCache().remove(graphScene);
        // Pictogram cache of the scene, emptied the same way.
        if(oldMap != null)
        {
            for(Map.Entry<UUID, Collection<UUID>> cEntry : oldMap.entrySet())
            {
                cEntry.getValue().clear();
            }
            oldMap.clear();
        }
        // Et on nettoie tout pour le textGTP
        A3DEngineTextGtpManager.getInstance().deleteScenegraphReference(graphScene);
    }

    ///// LIGHT ACTIONS
    public void fireResetColorationSetup()
    {
        // Delegates the coloration reset to the data configuration. It needs getMnDataConf to be
        // non-null.
        getMnDataConf().resetColorationSetup();
    }

    public void launchHelp()
    {
        // Opens the help page at this path relative to the help root.
        Active3DRoboHelp.launchHelp("modules/maquette_numerique/moteur/vue_d_ensemble_maquette_numerique.htm");
    }

}
