/*
 * Runs every data import from a chosen file type through to the parsers, as one shared instance
 * reached through getInstance. launchGtpImportDialog opens the import dialog for the requested
 * type, and a finished dialog passes the user's choices to callDownloadThread. That method calls
 * downloadMappingMaterials for the mapping page, then for the sources page, off the calling
 * thread. Each downloaded source file then goes to the parser registered for its extension,
 * together with the mapping file name of its linked container. The executor fields are built
 * lazily and reset after every download run, so each run starts on new executors.
 */
package net.torlatix.mn.graphics.graphimportmanagement;

import com.jidesoft.utils.SwingWorker;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;

import net.torlatix.core.GMAOMNDataManager;
import net.torlatix.core.GMAORPDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.views.view.enginedata.A3DViewPanelEngineDataWorker;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.interfaces.logs.IA3dManagerLogDispatch;
import net.torlatix.interfaces.communication.IEngineInitialisationEvent;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.graphimportmanagement.interfaces.IEngineImportCenter;
import net.torlatix.mn.graphics.graphimportmanagement.logdisplayers.A3DEngineImportDisplayer;
import net.torlatix.mn.graphics.graphimportmanagement.type.A3DEngineAbstractDataImport;
import net.torlatix.mn.graphics.graphimportmanagement.type.A3DEngineAbstractDataImport.ImportExitCode;
import net.torlatix.mn.graphics.graphimportmanagement.type.A3DEngineDGNDataImport;
import net.torlatix.mn.graphics.graphimportmanagement.type.A3DEngineDWGDataImport;
import net.torlatix.mn.graphics.graphimportmanagement.type.A3DEngineDXFDataImport;
import net.torlatix.mn.graphics.graphimportmanagement.type.A3DEngineIFCDataImport;
import net.torlatix.mn.graphics.graphimportmanagement.type.A3DExcelDataImport;
import net.torlatix.mn.graphics.shared.A3DSupportedParsingCenter;
import net.torlatix.mn.graphics.shared.A3DSupportedParsingCenter.EngineImportType;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsing;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingCenter.VisualizationPageType;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.A3DEngineDataContainer;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineDataImporterWorker.EngineDataImporterWorkerType;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineQuickSearchMapping;
import net.torlatix.mn.objects.setting.MaquetteNumeriqueConfiguration;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.concurrency.A3DGSTNPoolThreadsExecutor;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/** A3DEngineImportCenter.java
 * <BR>
 * Main class managing all datas import calls. It handles all asynchronous behaviours trough a centralized interface
 */
public class A3DEngineImportCenter implements IEngineImportCenter, IEngineInitialisationEvent {

    static private final Logger logger = Logger.getLogger(A3DEngineImportCenter.class.getName());

    /**
     * Created on the first getInstance call and returned by every later call; the protected
     * constructor leaves getInstance as the normal way in.
     */
    private static A3DEngineImportCenter pDataCom;

    /**
     * Single-thread executor behind poolGstnExecutor; downloadMappingMaterials shuts it down and
     * cleanEngineExecutors clears it, so the next download builds a new one.
     */
    private ExecutorService executorService;

    /**
     * Download pool built on executorService with the argument 1; workers are submitted to it and
     * their results taken back in downloadMappingMaterials.
     */
    protected A3DGSTNPoolThreadsExecutor<DocumentMapFileContainer> poolGstnExecutor;

    /**
     * HashSet, so an observer registered twice (equal by equals) is held once.
     */
    private Collection<IEngineGtpImportEvent> lstImportObservers;

    /**
     * Loaded for the current workspace on first use and then kept; nothing here clears it.
     */
    protected MaquetteNumeriqueConfiguration mnDataConf;

    /**
     * Loaded for the current workspace on first use and then kept; nothing here clears it.
     */
    protected ReferentielPatrimoineConfiguration rpDataConf;

    /** Constructeur protégé
     *
     */
    protected A3DEngineImportCenter(){

    }

    public static A3DEngineImportCenter getInstance(){
        if(pDataCom == null){
            pDataCom = new A3DEngineImportCenter();
        }
        return pDataCom;
    }

    /**
     * Always throws, so clone cannot produce a second instance beside the one from getInstance.
     */
    @Override
    public Object clone() throws CloneNotSupportedException{
        logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }

    /**
     * Builds a new displayer for the given source name on each call; no state is kept here.
     */
    public static IA3dManagerLogDispatch createImportDisplayer(String sourceName){
        return new A3DEngineImportDisplayer(sourceName);
    }

    public void registerGtpImportObserver(IEngineGtpImportEvent selectObserver){
        getLstImportObservers().add(selectObserver);
    }

    //ASYNCHRONES
    private ExecutorService getExecutorService(){
        // Lazily creates the executor, and creates it again after cleanEngineExecutors has set the
        // field to null.
        if(executorService == null){
            executorService = Executors.newSingleThreadExecutor();
        }
        return executorService;
    }

    public Collection<IEngineGtpImportEvent> getLstImportObservers() {
        if(lstImportObservers == null){
            this.lstImportObservers = new HashSet<IEngineGtpImportEvent>();
        }
        return lstImportObservers;
    }

    protected A3DGSTNPoolThreadsExecutor<DocumentMapFileContainer> getPoolGstnExecutor(){
        if(poolGstnExecutor == null){
            // Wraps whatever executorService is current, so after a reset both objects are
            // recreated together.
            poolGstnExecutor = new A3DGSTNPoolThreadsExecutor<DocumentMapFileContainer>(getExecutorService(), 1);
        }
        return poolGstnExecutor;
    }


    protected Map<EngineImportType, IEngineDataParsing<?>> getA3dSupportedParsers(){
        // Delegates to the shared parsing center on each call, so parser lookups always see its
        // current map.
        return A3DSupportedParsingCenter.getInstance().getA3dSupportedParsers();
    }

    protected MaquetteNumeriqueConfiguration getMnDataConf() {
        if(mnDataConf == null){
            this.mnDataConf = GMAOMNDataManager.getMNDataManager().getMaquetteNumeriqueConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        }
        return mnDataConf;
    }


    protected ReferentielPatrimoineConfiguration getConfiguration() {
        if(rpDataConf == null){
            this.rpDataConf = GMAORPDataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        }
        return rpDataConf;
    }


    /** Crée la boîte de dialogue d'import selon le type souhaité
     * @param type
     */
    protected A3DEngineAbstractDataImport generateImportDialog(EngineImportType type){
        // Stays null for any type outside the five handled cases; launchGtpImportDialog checks for
        // null and then shows nothing.
        A3DEngineAbstractDataImport tDialog = null;
        switch(type){
            case IFC:
                tDialog = new A3DEngineIFCDataImport();
                break;
            case DWG:
                tDialog = new A3DEngineDWGDataImport();
                break;
            case DXF:
                tDialog = new A3DEngineDXFDataImport();
                break;
            case DGN:
                tDialog = new A3DEngineDGNDataImport();
                break;
            case XLS:
                tDialog = new A3DExcelDataImport();
                break;
            default:
                logger.error("Type de données non supportées : "+type);
                break;
        }
        return tDialog;
    }

    /**
     * Empty body: an engine failure triggers no action here.
     */
    public void fireEngineFailure() {

    }

    public void fireEngineReady() {
        // The pictogram controller is always registered when the engine is ready, but the text
        // controller only when the workspace configuration marks the XML 3D text as valid.
        A3DJMEDataCommunicationCenter.getInstance().registerExternalPictogramController(A3DEngineDataParsingCenter.getInstance());
        /* On communique au moteur le brancheent du controller de textes personalisés */
        if(getMnDataConf().isXmlEngine3DTextValid()){
            A3DJMEDataCommunicationCenter.getInstance().registerExternalTextController(A3DEngineDataParsingCenter.getInstance());
        }
    }

    @Override
    public void launchGtpImportDialog(IEngineGtpEngineEvent gtpDockComponent, IProgressBarPanelCommunication progessPanel
            , EngineImportType type, IGTPViewNode currentGtpObj){

        // A node that is not an object view node stops the import unless the type is XLS; a null
        // node always passes. For example, DWG on a non-object node returns at once, while XLS on
        // the same node continues.
        if((currentGtpObj != null && !currentGtpObj.isObjectViewNode()) && type != EngineImportType.XLS){
            return;
        }
        // The import needs a configuration whose XML mapping is valid for the current user id;
        // otherwise the error dialog below is shown.
        if(getConfiguration() != null && getConfiguration().isXmlMappingValid(DeskTopFrame.getDeskTopManager().getUserId())){
            A3DEngineAbstractDataImport tDialog = null;
            tDialog = generateImportDialog(type);
            if(tDialog != null){
                // When the selected node is an object view node, its object and type prefill the
                // dialog as the found node.
                if(currentGtpObj != null && currentGtpObj.isObjectViewNode()){
                    IGTPObject cIgtpObject = (IGTPObject) currentGtpObj.getContenu();
                    EngineQuickSearchMapping nCtn = new EngineQuickSearchMapping(cIgtpObject.getTheObjectType(), cIgtpObject);
                    tDialog.setFoundNode(nCtn);
                }
                tDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
                tDialog.setVisible(true);
                // The exit state is read right after setVisible returns, so the dialog's choices
                // must already be settled at that point.
                if(tDialog.getExitState() == ImportExitCode.FINISHED){
                    Map<VisualizationPageType, Collection<DocumentMapFileContainer>> res = tDialog.getUserFinalChoice();
                    // Both display worker types set initEngine, which makes callDownloadThread
                    // take the SwingWorker path and signal the dock that the engine is docked.
                    boolean initEngine = tDialog.getDesiredWorkerType().equals(EngineDataImporterWorkerType.IMPORT_DISPLAY)
                            || tDialog.getDesiredWorkerType().equals(EngineDataImporterWorkerType.IMPORT_NOTIFDISPLAY);
                    callDownloadThread(gtpDockComponent, progessPanel, tDialog.getDesiredWorkerType(), currentGtpObj, res, initEngine);
                }
                // Runs whether or not the dialog finished, so a cancelled dialog is cleaned up
                // too.
                tDialog.callCleanAndDestroy();
            }
        }
        else{
            // Reached when there is no configuration or when its mapping is not valid for the
            // user.
            JOptionPane.showMessageDialog(DeskTopFrame.getDesk()
                    , Resources.getString("net.torlatix.mn.graphics.configuration.parametragerp.absent")
                    , Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.absent.title")
                    , JOptionPane.ERROR_MESSAGE );
        }
    }

    /**
     * A implementer plus tard : traîtement de post-téléchargement
     * @param lstMapNames
     * @param lstFileNames
     */
    protected void postDownloadMaterialActions(Map<DocumentMapFileContainer, String> lstMapNames
            , Map<DocumentMapFileContainer, String> lstFileNames){

    }

    /**
     * Routes each downloaded source file to a parser chosen by the last dot-separated part of its
     * path. For example, "plan.v2.ifc" splits into three parts and gives "IFC". A path with no dot
     * gives one part and is skipped, as is any extension with no import type or no registered
     * parser. The mapping name is looked up through the entry's linked container, so it is null
     * when that container was not downloaded.
     */
    protected void managedDowloadAndParsingFromViewNodes(IEngineGtpEngineEvent gtpDockComponent, IGTPViewNode selViewNode
            , Map<DocumentMapFileContainer, String> lstMapNames
            , Map<DocumentMapFileContainer, String> lstFileNames, EngineDataImporterWorkerType workerType){
        // Choisit la méthode de traîtement
        for(Entry<DocumentMapFileContainer, String>  cEntry : lstFileNames.entrySet()){
            String filePath = cEntry.getValue();
            String splt[] = filePath.split("\\.");
            if(splt != null && splt.length > 1){
                String extStg = splt[splt.length-1].toUpperCase();
                EngineImportType impType = EngineImportType.getTypeFromExtension(extStg);
                if(impType != null){
                    IEngineDataParsing<?> parser = getA3dSupportedParsers().get(impType);
                    if(parser != null){
                        IGTPObject dataSrcObj = cEntry.getKey().getcGtpObjLinked();
                        // The object linked to the container wins; otherwise the selected node's
                        // content is used; otherwise null.
                        dataSrcObj = (IGTPObject) (dataSrcObj != null ? dataSrcObj
                                : selViewNode != null ? selViewNode.getContenu() : null);
                        // The previous worker for this object and path is cleaned before the new
                        // event is fired.
                        parser.cleanLoadedWorker(dataSrcObj, filePath);
                        parser.fireEngineSourceDataEvent(workerType, cEntry.getKey().getAttValueFileId()
                                , lstMapNames.get(cEntry.getKey().getLinkedContainer())
                                , filePath, dataSrcObj, selViewNode, true);
                    }
                }
            }
        }
    }

    /**
     * Two paths: without initEngine, a plain thread downloads and parses in one go; with it, a
     * SwingWorker downloads in the background and parses in done. Exceptions thrown inside the
     * running thread or worker are not caught by the try blocks here, since those only cover
     * creating and starting them.
     */
    protected void callDownloadThread(final IEngineGtpEngineEvent gtpDockComponent, final IProgressBarPanelCommunication progessPanel
            , final EngineDataImporterWorkerType workerType, final IGTPViewNode selViewNode
            , final Map<VisualizationPageType, Collection<DocumentMapFileContainer>> res, final boolean initEngine){
        if(!initEngine){
            try {
                Thread thread = new Thread(){
                    public void run() {
                        // Mapping files are downloaded before source files, because every source
                        // entry looks up its mapping name in lstMapNames.
                        Map<DocumentMapFileContainer, String> lstMapNames = downloadMappingMaterials(progessPanel, res, VisualizationPageType.MAPPING_PAGE);
                        Map<DocumentMapFileContainer, String> lstFileNames = downloadMappingMaterials(progessPanel, res, VisualizationPageType.SOURCES_PAGE);
                        // Parsing only happens when both maps are non-empty; if either download
                        // returns nothing, no file is parsed.
                        if(A3DUtils.mapNotNullOrEmpty(lstMapNames) && A3DUtils.mapNotNullOrEmpty(lstFileNames)){
                            postDownloadMaterialActions(lstMapNames, lstFileNames);
                            // Choisit la méthode de traîtement
                            for(Entry<DocumentMapFileContainer, String>  cEntry : lstFileNames.entrySet()){
                                String filePath = cEntry.getValue();
                                String splt[] = filePath.split("\\.");
                                if(splt != null && splt.length > 1){
                                    String extStg = splt[splt.length-1].toUpperCase();
                                    EngineImportType impType = EngineImportType.getTypeFromExtension(extStg);
                                    if(impType != null){
                                        IEngineDataParsing<?> parser = getA3dSupportedParsers().get(impType);
                                        if(parser != null){
                                            IGTPObject dataSrcObj = cEntry.getKey().getcGtpObjLinked();
                                            dataSrcObj = (IGTPObject) (dataSrcObj != null ? dataSrcObj
                                                    : selViewNode != null ? selViewNode.getContenu() : null);
                                            parser.cleanLoadedWorker(dataSrcObj, filePath);
                                            parser.fireEngineSourceDataEvent(workerType, cEntry.getKey().getAttValueFileId()
                                                    , lstMapNames.get(cEntry.getKey().getLinkedContainer())
                                                    , filePath, dataSrcObj, selViewNode, true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                };
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("Erreur dans la récupération des fichiers de données du moteur", e);
            }
        }
        else{
            try {
                // doInBackground downloads on an executor thread, and done then reads its result
                // and starts parsing.
                SwingWorker<A3DEngineDataContainer, Void> dlWorker = new SwingWorker<A3DEngineDataContainer, Void>(){
                    protected void done() {
                        try {
                            // get rethrows a failure from doInBackground, and the catch below logs
                            // it; a false return flag skips parsing.
                            A3DEngineDataContainer tmpCtn = get();
                            if(tmpCtn.isReturnRes()){
                                managedDowloadAndParsingFromViewNodes(gtpDockComponent, selViewNode
                                        , tmpCtn.getCopyLstMapNames(), tmpCtn.getCopyLstFileNames(), workerType);
                            }
                        } catch (Exception e) {
                            logger.error("Erreur d'initialisation", e);
                        }
                    }

                    @Override
                    protected A3DEngineDataContainer doInBackground()
                            throws Exception {
                        A3DEngineDataContainer retCtn = null;
                        Map<DocumentMapFileContainer, String> lstMapNames = downloadMappingMaterials(progessPanel, res, VisualizationPageType.MAPPING_PAGE);
                        Map<DocumentMapFileContainer, String> lstFileNames = downloadMappingMaterials(progessPanel, res, VisualizationPageType.SOURCES_PAGE);
                        // Uses the same rule as the thread path: both maps must be non-empty.
                        boolean retBool = A3DUtils.mapNotNullOrEmpty(lstMapNames) && A3DUtils.mapNotNullOrEmpty(lstFileNames);
                        if(retBool){
                            postDownloadMaterialActions(lstMapNames, lstFileNames);
                        }
                        retCtn = new A3DEngineDataContainer(lstMapNames, lstFileNames);
                        retCtn.setReturnRes(retBool);
                        // initEngine is always true on this branch, so only a null dock component
                        // skips the docked event, which fires from the background thread before
                        // done runs.
                        if(initEngine && gtpDockComponent != null){
                            gtpDockComponent.fireEngineDocked();
                        }
                        return retCtn;
                    }
                };
                // A new cached pool is created on each call and runs the worker as a Runnable.
                ExecutorService executor = Executors.newCachedThreadPool();
                executor.execute(dlWorker);
            } catch (Exception e) {
                logger.error("Erreur dans la récupération des fichiers de données du moteur", e);
            }
        }
    }


    protected void cleanEngineExecutors(){
        // Dropping both references makes the lazy getters build new executors for the next
        // download.
        poolGstnExecutor = null;
        executorService = null;
    }


    /**
     * Synchronized, so the mapping and sources downloads of concurrent runs do not share the pool
     * at the same time. The method submits one worker per chosen container, takes one future per
     * submitted worker, and maps each returned container to its downloaded path. If the choices
     * hold no entry for typeOfData, the resulting exception is caught and logged, and the map is
     * returned with whatever was gathered before the failure, possibly empty.
     */
    protected synchronized Map<DocumentMapFileContainer, String> downloadMappingMaterials(IProgressBarPanelCommunication progessPanel
            , Map<VisualizationPageType, Collection<DocumentMapFileContainer>> choices, VisualizationPageType typeOfData){
        Map<DocumentMapFileContainer, String> mapFilesPaths = new HashMap<DocumentMapFileContainer, String>();
        try {
            int nbFailedWorkers = 0;
            for(DocumentMapFileContainer cCtnMap : choices.get(typeOfData)){
                A3DViewPanelEngineDataWorker cWorker = new A3DViewPanelEngineDataWorker(cCtnMap, progessPanel);
                getPoolGstnExecutor().submit(cWorker);
            }
            // The loop bound is the pool's submitted-worker count, so each submitted worker has
            // its result taken once.
            for(int i=0; i<getPoolGstnExecutor().getSubmittedWorkers(); i++){
                Future<DocumentMapFileContainer> fut = getPoolGstnExecutor().take();
                DocumentMapFileContainer filePath = null;
                if(fut != null){
                    filePath = fut.get();
                    if(filePath != null){
                        mapFilesPaths.put(filePath, filePath.getDownloadedFilePath());
                    }
                }
                // A null future or a null container result counts as one failed worker; for
                // example, 3 workers with one null result gives 2 entries and a count of 1.
                nbFailedWorkers = filePath == null ? nbFailedWorkers + 1 : nbFailedWorkers;
            }
            // After all results are taken the single-thread executor is shut down; the finally
            // block then clears both references.
            getExecutorService().shutdownNow();
            logger.debug("Nombre de workers invalidés pendant l'exécution du download : "+nbFailedWorkers);
        } catch (Exception e) {
            logger.error("Erreur dans la récupération des fichiers de données du moteur", e);
        }
        finally{
            cleanEngineExecutors();
        }
        return mapFilesPaths;
    }
}
