/*
 * Runs one data import and keeps a map from each imported object to the engine UUIDs generated for
 * it, so that scene picks can be turned back into object selections. call() starts the import on a
 * worker thread. Depending on the worker type, it then either asks the parsing center to build the
 * scene or releases the importer straight away. While the scene is being built,
 * fireIEngineObjectGenerated fills the mapping. The mapping and currentImporter are shared by the
 * import, generation, selection and cleanup callbacks, and fireSceneDeleted and destroyLink tear
 * that state down.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects;

import com.jme.renderer.ColorRGBA;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.connectors.A3dInOutImpl;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.logs.IA3dManagerLogDispatch;
import net.torlatix.interfaces.communication.IEngineGenerationEvent;
import net.torlatix.interfaces.communication.IEngineSelectionEvent;
import net.torlatix.interfaces.scene.ISceneGraphCreator;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.progressevents.A3DJMEProgressCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.mn.graphics.graphimportmanagement.A3DEngineImportCenter;
import net.torlatix.mn.graphics.graphimportmanagement.A3DEngineLibraryImportCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsing;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingWorker;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.shared.concurrency.A3DGSTNChunck;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;

public class EngineDataImporterWorker<T> implements IEngineDataParsingWorker<T>, IEngineGenerationEvent<T>, IEngineSelectionEvent, IA3dManagerLogDispatch {

    /**
     * Maps each imported object to the set of engine UUIDs built for it. It is created lazily by
     * getMappingContainer and set back to null by fireSceneDeleted.
     */
    private Map<IGTPObject, Collection<UUID>> fileMappingContainer;
    private String mapFilePath;
    private String dataFilePath;
    private String objectId;
    /**
     * Importer from the last call(). It is null before the import and again after
     * fireSceneGenerationCompleted, so the lookup methods return false or null outside that
     * window.
     */
    private IA3dDataImport<T> currentImporter;
    private IEngineDataParsing<T> parsingCenter;
    private EngineDataImporterWorkerType workerType;
    private boolean dataWorker;

    public static enum EngineDataImporterWorkerType {

        DYNAMIC_DISPLAY,
        IMPORT_ONLY,
        IMPORT_DISPLAY,
        LIBRARY_IMPORT,
        IMPORT_NOTIF,
        IMPORT_NOTIFDISPLAY;
    }

    /**
     * Registers this worker as a selection observer with the communication center as soon as it is
     * built, so picks reach fireSceneHasEngineObjectSelected. The defaults are DYNAMIC_DISPLAY and
     * a graphical worker.
     */
    public EngineDataImporterWorker(IEngineDataParsing<T> pParser) {

        setParsingCenter(pParser);
        setWorkerType(EngineDataImporterWorkerType.DYNAMIC_DISPLAY);
        setGraphicalDataWorker(true);
        A3DJMEDataCommunicationCenter.getInstance().registerExternalComponentSelectionObserver(this);

    }

    public EngineDataImporterWorker(IEngineDataParsing<T> pParser, EngineDataImporterWorkerType pType) {

        // The type is set after the delegated constructor has already registered the observer and
        // applied DYNAMIC_DISPLAY.
        this(pParser);        
        setWorkerType(pType);

    }

    @Override
    public Map<IGTPObject, Collection<UUID>> getMappingContainer() {

        if (fileMappingContainer == null) {

            // Wrapped as a synchronized map because generation callbacks and selection lookups can
            // reach it from different threads. Iterating its entries still happens outside that
            // lock.
            fileMappingContainer = Collections.synchronizedMap(new HashMap<IGTPObject, Collection<UUID>>());

        }

        return fileMappingContainer;

    }

    /**
     * this method check if a sourceData is corresponding to a data source mapped
     * into gtp obj
     *
     * @param sourceData, the source to check match for
     * @return true if data source matched, otherwhise false.
     */
    public boolean isDataSourceLinked(T sourceData) {

        if (currentImporter != null) {

            return currentImporter.getGTPObjCorrespondingToSource(sourceData) != null;

        }

        return false;

    }

    public T getLinkedDataSource(UUID pEngineUuid) {

        if (currentImporter != null) {

            return currentImporter.getGeomSrcEngineMap().get(pEngineUuid);

        }

        return null;

    }

    @Override
    public void fireIEngineObjectGenerated(T sourceData, UUID engUuid) {

        // Generation events that arrive when no importer is held are dropped, because the source
        // cannot be resolved to an object.
        if (currentImporter != null) {

            IGTPObject matchingObj = currentImporter.getGTPObjCorrespondingToSource(sourceData);

            if (matchingObj != null) {

                Collection<UUID> engUuids = getMappingContainer().get(matchingObj);

                if (engUuids == null) {

                    engUuids = new HashSet<UUID>();

                    getMappingContainer().put(matchingObj, engUuids);

                }

                // The HashSet ignores a UUID that is reported twice for the same object.
                engUuids.add(engUuid);

            }

        }

    }

    /**
     * Copies the importer's object-to-UUID map into the mapping. For an object already filled by
     * fireIEngineObjectGenerated, the importer's collection replaces the accumulated set.
     */
    protected void saveFinalGtpEngineMapping() {

        if (currentImporter != null && A3DCollectionUtils.mapsNotNullOrEmpty(currentImporter.getObjGTPEngineMap())) {

            getMappingContainer().putAll(currentImporter.getObjGTPEngineMap());

        }

    }

    @Override
    public void fireSceneGenerationCompleted() {

        if (currentImporter != null) {

            // Lets the importer drop its memory model, then forgets the importer, which ends
            // source lookups for this worker.
            currentImporter.finalizeCleanMemoryModel();

        }

        currentImporter = null;
    }

    @Override
    public void fireSceneGenerationFailure() {

        fireSceneDeleted();

    }

    @Override
    public void fireScenePictoAndTextClean(ISceneGraphCreator graphScene) {

        A3DEngineDataParsingCenter.getInstance().cleanDataCache(graphScene);

    }

    @Override
    public void fireSceneDeleted() {

        // The parsing center is told to drop this worker's loaded data before its reference is
        // cleared, because getParsingCenter returns null afterwards.
        getParsingCenter().cleanLoadedMappedData(this);
        parsingCenter = null;

        for (Map.Entry<IGTPObject, Collection<UUID>> cMapData : getMappingContainer().entrySet()) {

            // Each UUID set is emptied before the map itself is cleared and nulled. A later
            // getMappingContainer call then starts a fresh empty map.
            cMapData.getValue().clear();

        }

        getMappingContainer().clear();
        fileMappingContainer = null;

    }

    @Override
    public void fireCleanSelection() {

        A3DEngineDataParsingCenter.getInstance().fireClearGtpSelection();

    }

    @Override
    public void fireSceneHasEngineObjectSelected(Collection<UUID> uuids, boolean clearCurrentSelection, A3DSceneRenderedColors.RenderedColorMode colorMode) {

        for (UUID cUuid : uuids) {

            // Each UUID is resolved on its own with clearing disabled, so every matched object is
            // added to the selection instead of replacing the previous match.
            fireSceneHasEngineObjectSelected(cUuid, false, colorMode);

        }

    }

    @Override
    public void fireSceneHasEngineObjectSelected(UUID uuid, boolean clearCurrentSelection, A3DSceneRenderedColors.RenderedColorMode colorMode) {

        // Collects every object whose UUID set contains the picked UUID. One engine UUID can
        // belong to several objects.
        Collection<IGTPObject> foundObjs = new HashSet<IGTPObject>();

        for (Map.Entry<IGTPObject, Collection<UUID>> cEntry : getMappingContainer().entrySet()) {

            if (cEntry.getValue().contains(uuid)) {

                foundObjs.add(cEntry.getKey());

            }

        }

        if (!foundObjs.isEmpty()) {

            // For example, a UUID found under one object fires the single-object event, and a UUID
            // found under two objects fires the collection event. An unmatched UUID fires nothing.
            if (foundObjs.size() == 1) {

                A3DEngineDataParsingCenter.getInstance().fireIGTPObjectSelectionEvent(foundObjs.iterator().next(), clearCurrentSelection);

            } else {

                A3DEngineDataParsingCenter.getInstance().fireIGTPObjectSelectionEvent(foundObjs, clearCurrentSelection);

            }
        }

    }

    @Override
    public void fireSceneHasEngineObjectCustomClearSelected(Collection<UUID> uuids, boolean clearCurrentSelection, ColorRGBA oldColor) {
    }

    @Override
    public void fireSceneHasEngineObjectCustomClearSelected(UUID uuid, boolean clearCurrentSelection, ColorRGBA oldColor) {
    }

    @Override
    public void destroyLink() {
 
        // The scene graph is unloaded by its data file path, so this must run before dataFilePath
        // is nulled below. The worker is cast to the Object-typed generation listener that the
        // communication center expects.
        A3DJMEDataCommunicationCenter.getInstance().unLoadSceneGraph(getDataFile(), net.torlatix.shared.A3DUtils.<IEngineGenerationEvent<Object>>uncheckedCast(this));

        mapFilePath = null;
        dataFilePath = null;
        objectId = null;
        workerType = null;

    }

    @Override
    public void onDispatchEventLog(ManagerLogDispatchType logType, String logContent) {
        
        A3DEngineDataParsingCenter.getInstance().onDispatchEventLog(logType, logContent);

    }

    @Override
    public void onDispatchImportProgressEvent(int current, int max, String stepMsg) {

        A3DEngineDataParsingCenter.getInstance().onDispatchImportProgressEvent(current, max, stepMsg);
        
        // Only DYNAMIC_DISPLAY uses this worker as the import logger, and only then is progress
        // also shown in the 3D engine's progress center.
        if (getWorkerType() == EngineDataImporterWorkerType.DYNAMIC_DISPLAY) {

            A3DJMEProgressCenter.getInstance().onProgressionMessageEvent(new A3DGSTNChunck(stepMsg, current, max));
    
        }

    }

    @Override
    public void onDispatchLine100Event(ManagerLogDispatchType logType) {
        
        A3DEngineDataParsingCenter.getInstance().onDispatchLine100Event(logType);

    }

    @Override
    public void onDispatchLine50Event(ManagerLogDispatchType logType) {
        
        A3DEngineDataParsingCenter.getInstance().onDispatchLine50Event(logType);
        
    }

    @Override
    public void setMapFile(String filePath) {

        mapFilePath = filePath;

    }

    @Override
    public void setDataFile(String filePath) {

        dataFilePath = filePath;

    }

    @Override
    public String getDataFile() {

        return dataFilePath;

    }

    @Override
    public String getMapFile() {

        return mapFilePath;

    }

    @Override
    public void setObjectId(String objectId) {

        this.objectId = objectId;

    }

    @Override
    public String getObjectId() {

        return objectId;

    }

    @Override
    public void setWorkerType(EngineDataImporterWorkerType cType) {

        workerType = cType;

    }

    @Override
    public EngineDataImporterWorkerType getWorkerType() {

        return workerType;

    }

    @Override
    public boolean isGraphicalDataWorker() {

        return dataWorker;

    }

    @Override
    public void setGraphicalDataWorker(boolean planData) {

        dataWorker = planData;

    }

    @Override
    public boolean isSetForParsing() {

        // A library import needs only the map and data paths, while every other type also requires
        // objectId.
        if (getWorkerType() == EngineDataImporterWorkerType.LIBRARY_IMPORT) {

            return mapFilePath != null && dataFilePath != null;

        } else {

            return mapFilePath != null && dataFilePath != null && objectId != null;

        }
    }

    @Override
    public IA3dDataImport<T> getINodeDataImport() {

        return currentImporter;

    }

    protected IEngineDataParsing<T> getParsingCenter() {

        return parsingCenter;

    }

    private void setParsingCenter(IEngineDataParsing<T> parsingCenter) {

        this.parsingCenter = parsingCenter;

    }

    @Override
    public Integer call() throws Exception {
       
        Integer res = null;

        A3dInOutImpl importImpl = new A3dInOutImpl();
        
        // Worked case for IMPORT_NOTIFDISPLAY: notifications on, displayer from
        // A3DEngineImportCenter, geometry generation on, dynamic flag false, observers notified,
        // then scene generation. For LIBRARY_IMPORT: notifications off, library displayer, no
        // geometry, observers notified, then the importer is released.
        boolean activateNotif = getWorkerType() == EngineDataImporterWorkerType.IMPORT_NOTIF
                || getWorkerType() == EngineDataImporterWorkerType.IMPORT_NOTIFDISPLAY;
        
        // DYNAMIC_DISPLAY routes import logs through this worker itself, LIBRARY_IMPORT uses a
        // library import displayer, and the remaining types use an import displayer built for the
        // data file.
        IA3dManagerLogDispatch displayLoger = getWorkerType() != EngineDataImporterWorkerType.DYNAMIC_DISPLAY ?
                (getWorkerType() == EngineDataImporterWorkerType.LIBRARY_IMPORT ?
                    A3DEngineLibraryImportCenter.createImportDisplayer(dataFilePath) :
                    A3DEngineImportCenter.createImportDisplayer(dataFilePath)) : this;
        
        boolean geomGeneration = (getWorkerType() == EngineDataImporterWorkerType.IMPORT_DISPLAY 
                || getWorkerType() == EngineDataImporterWorkerType.IMPORT_NOTIFDISPLAY
                || getWorkerType() == EngineDataImporterWorkerType.DYNAMIC_DISPLAY);
        
        // The import returns its result as a string that is parsed into the Integer returned by
        // call(). A non-numeric result throws NumberFormatException out of call().
        res = Integer.parseInt(importImpl.initiateImportProcess(mapFilePath,
                dataFilePath, DeskTopFrame.getDeskTopManager().getUserId(), false,
                "null", "level", objectId, true, (getWorkerType() == EngineDataImporterWorkerType.DYNAMIC_DISPLAY),
                geomGeneration, activateNotif, displayLoger));
        
            // The importer is only taken after the import has finished, so the lookup and
            // generation callbacks see the fully populated importer.
            currentImporter = net.torlatix.shared.A3DUtils.<IA3dDataImport<T>>uncheckedCast(importImpl.getDataImportImpl());
            
            if (getWorkerType() != EngineDataImporterWorkerType.DYNAMIC_DISPLAY) {
                
                // Every registered import observer is told which object finished and with what
                // result code, except in DYNAMIC_DISPLAY.
                for (IEngineGtpImportEvent cObs : A3DEngineImportCenter.getInstance().getLstImportObservers()) { 
            
                    cObs.fireGtpImportCompleted(objectId, res);
                
            }
        
        }

        // import only, library and notification imports skip the scene generation
        // and only release the importer memory model.
        if (getWorkerType() != EngineDataImporterWorkerType.IMPORT_ONLY
               && getWorkerType() != EngineDataImporterWorkerType.LIBRARY_IMPORT
                && getWorkerType() != EngineDataImporterWorkerType.IMPORT_NOTIF) {
            // The mapping is copied from the importer only after generation has been launched.
            getParsingCenter().launchEngineGeneration(this);
            saveFinalGtpEngineMapping();

        } else {
            
            fireSceneGenerationCompleted();
            
        }

        return res;
        
    }

}
