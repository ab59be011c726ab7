/*
 * Keeps track of parsing workers that link GTP objects to 3D engine UUIDs, and answers lookups
 * between the two sides. Subclasses supply three shared maps: loaded workers grouped under their
 * data source object, plus one picto worker and one text worker per attached object. Every method
 * here reads or edits these maps. Requests arrive through the fireEngineSource methods and reach
 * launchOrCreateMappingAndSelection. That method either builds a worker with generateWorker and
 * passes it to launchParserWorker, which registers it and queues it on the data FIFO manager, or
 * reuses existing workers to select their mapped engine objects. Each worker's mapping container,
 * from GTP object to UUID collection, feeds the extract and filter lookups, and the clean methods
 * unlink workers and prune emptied entries.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.type;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmecontroller.communication.A3DDataFIFOManager;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsing;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingWorker;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineDataImporterWorker;
import net.torlatix.shared.A3DUtils;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

/**
 *
 * @param <T> T désigne le type de la donnée source.
 */
public abstract class A3DEngineAbstractDataParsing<T> implements IEngineDataParsing<T> {

    /**
     * Shared by all subclasses; launchParserWorker is the only method that logs through it.
     */
    private static final Logger logger = Logger.getLogger(A3DEngineAbstractDataParsing.class.getName());

    /**
     * Les workers déjà chargés. La clé étant le lien avec son objet GTP
     * Attention certains objet GTP pointent sur le même objet 3D On utilise
     * donc une collection
     *
     * @return
     */
    protected abstract Map<IGTPObject, Collection<IEngineDataParsingWorker<T>>> getLoadedDataWorker();

    /**
     * Des workers déjà chargés. La clé étant l'objet GTP auquel le worker est
     * rattaché. Pour chaque objet on ne crée qu'un seul worker. Les workers
     * sont marqués graphicalDataWorker = false
     *
     * @return
     */
    protected abstract Map<IGTPObject, IEngineDataParsingWorker<T>> getPictoDataWorker();

    /**
     * De même que pour chaque picto data, un seul worker de texte par objet.
     * Les workers sont marqués graphicalDataWorker = false
     *
     * @return
     */
    protected abstract Map<IGTPObject, IEngineDataParsingWorker<T>> getTextDataWorker();

    /**
     * Retourne les objets sources des workers chargés.
     * @return 
     */
    @Override
    public Collection < IGTPObject > getDataSrcWorkers() {
        // Map.keySet is a view backed by the subclass map, so later registrations and cleanups
        // show through the returned collection.
        return(getLoadedDataWorker().keySet());
    }

    /**
     *
     * Détruit les liens entre le worker et ses données chargées.
     *
     * @param fromIgtpObject
     * @param datafile
     */
    @Override
    public void cleanLoadedWorker(final IGTPObject fromIgtpObject, final String datafile) {
        // Matches are gathered first and removed after the scan, so the worker collection is never
        // changed while it is being iterated.
        Collection<IEngineDataParsingWorker<T>> toWipe = new HashSet<IEngineDataParsingWorker<T>>();
        IEngineDataParsingWorker<T> cOld = null;
        Collection<IEngineDataParsingWorker<T>> col = this.getLoadedDataWorker().get(fromIgtpObject);
        if (A3DUtils.collectionNotNullOrEmpty(col)) {
            Iterator<IEngineDataParsingWorker<T>> mCapColl = col.iterator();
            while (mCapColl.hasNext()) {
                cOld = mCapColl.next();
                // Workers without a data file are skipped. The comparison ignores case, so
                // "Data.CSV" matches "data.csv". A null datafile matches nothing, because
                // equalsIgnoreCase(null) is false.
                if (cOld.getDataFile() != null && cOld.getDataFile().equalsIgnoreCase(datafile)) {
                    toWipe.add(cOld);
                }
            }
        }
        for (IEngineDataParsingWorker<T> cOld2 : toWipe) {
            // Each matched worker unlinks its data before it is dropped from the collection.
            cOld2.destroyLink();
        }
        // A worker can only have matched when col was found, so col is non-null whenever toWipe
        // holds workers.
        if (A3DUtils.listNotNullOrEmpty(toWipe)) {
            col.removeAll(toWipe);
        }
        toWipe.clear();
        toWipe = null;
    }

    /**
     *
     * Detruit les objets du worker jusqu'à ses dataAtt...
     *
     * @param cWorker
     */
    @Override
    public void cleanLoadedMappedData(final IEngineDataParsingWorker<T> cWorker) {
        ISceneJmeGraphCreator currentSceneGraph = null;
        IGTPObject dataSourceObj = null;

        // Je trie dans les graphes existants celui que j'ai avantage à nettoyer
        List<ISceneJmeGraphCreator> sceneGraphs = A3DStandardCanvasGame.getInstance().getLoadedGameState();
        // There is no break, so the last graph in the list whose generation event is this worker
        // is the one kept.
        for (ISceneJmeGraphCreator scnGrph : sceneGraphs) {
            if (scnGrph.getEngineGenerationEvent() != null && scnGrph.getEngineGenerationEvent().equals(cWorker)) {
                currentSceneGraph = scnGrph;
            }
        }

        // je récupère le datasource mappé aux objets du graphe
        if (currentSceneGraph != null) {
            // The graph's known engine UUIDs identify the data source whose workers produced them.
            // The result is null when no loaded worker maps any of them.
            dataSourceObj = this.getDataSourceMappedToEngine(currentSceneGraph.getKnownEngineUuids().keySet());
        }

        if (dataSourceObj != null) {
            // Picto and text workers are keyed by that data source. Each one has its mapping
            // emptied before its entry is dropped, so a later getLibraryWorker or getTextWorker
            // call builds a fresh worker.
            IEngineDataParsingWorker<T> pictoWorker = this.getPictoDataWorker().get(dataSourceObj);
            if (pictoWorker != null) {
                pictoWorker.getMappingContainer().clear();
                this.getPictoDataWorker().remove(dataSourceObj);
            }
            IEngineDataParsingWorker<T> textWorker = this.getTextDataWorker().get(dataSourceObj);
            if (textWorker != null) {
                textWorker.getMappingContainer().clear();
                this.getTextDataWorker().remove(dataSourceObj);
            }
        }

        // Emptied keys are collected and removed after the loop, because removing from the map
        // while iterating its entry set would break the iteration.
        Collection<IGTPObject> toWipe = new HashSet<IGTPObject>();
        Collection<IEngineDataParsingWorker<T>> lst = null;
        for (Map.Entry<IGTPObject, Collection<IEngineDataParsingWorker<T>>> cEntry : this.getLoadedDataWorker().entrySet()) {
            lst = cEntry.getValue();
            // Je retire le worker de chaque dataSource. Si la liste devient
            // vide, l'entrée est supprimée
            lst.remove(cWorker);
            // Example: source A holds {w1} and source B holds {w1, w2}. After w1 is removed, A is
            // empty and queued for removal, while B keeps w2.
            if (lst.isEmpty()) {
                toWipe.add(cEntry.getKey());
            }
        }

        for (IGTPObject cOldKey : toWipe) {
            this.getLoadedDataWorker().remove(cOldKey);
        }
        toWipe.clear();
        toWipe = null;
    }

    /**
     *
     * @param lstOrgUuids
     * @return
     */
    @Override
    public Collection<UUID> filterEngineUuids(final Collection<UUID> lstOrgUuids) {
        // Returns the input UUIDs that appear in the mapping of any loaded worker. Picto and text
        // workers are not searched.
        Collection<UUID> res = new HashSet<UUID>();
        // Working copy, so the caller's collection is left untouched. Found UUIDs are taken out of
        // it after each mapping entry so they are not searched again.
        Collection<UUID> orgTmp = new HashSet<UUID>(lstOrgUuids);
        for (Map.Entry<IGTPObject, Collection<IEngineDataParsingWorker<T>>> cLoadedEntry : this.getLoadedDataWorker().entrySet()) {
            Collection<IEngineDataParsingWorker<T>> lstWorkers = cLoadedEntry.getValue();
            for (IEngineDataParsingWorker<T> cWorker : lstWorkers) {
                final Map<IGTPObject, Collection<UUID>> mapCont = cWorker.getMappingContainer();
                for (Map.Entry<IGTPObject, Collection<UUID>> cCtnEntry : mapCont.entrySet()) {
                    Collection<UUID> cLstUuid = cCtnEntry.getValue();
                    for (UUID cSearch : orgTmp) {
                        if (cLstUuid.contains(cSearch)) {
                            res.add(cSearch);
                        }
                    }
                    // Example: with input {a, b, c} and mappings X->{a} and Y->{c, d}, a is found
                    // under X and then c under Y, so the result is {a, c} and b is dropped.
                    orgTmp.removeAll(res);
                }
            }

        }
        return (res);
    }

    /**
     * Réalise la conversion IGTPObject vers engine Uuid Convertit un objet GTP
     * en une série d'UUID.
     *
     * @param gtpObject
     * @return
     */
    @Override
    public Collection<UUID> extractEngineUuid(IGTPObject gtpObject) {
        Collection<UUID> res = new HashSet<UUID>();
        Collection<IEngineDataParsingWorker<T>> nWorkerColl = null;
        Collection<UUID> workerRes = null;

        nWorkerColl = this.getLoadedDataWorker().get(gtpObject);
        // When the object is not itself a data source key, the lookup falls back to the picto and
        // loaded workers whose mapping has the object as a key.
        if (!A3DUtils.collectionNotNullOrEmpty(nWorkerColl)) {
            // Si il n'y a pas de worker, je pars sur les workers dont le mapping contient l'objet.
            nWorkerColl = this.containsIGtpObjectMappingLink(gtpObject);
        }

        if (A3DUtils.collectionNotNullOrEmpty(nWorkerColl)) {
            for (IEngineDataParsingWorker<T> cWorker : nWorkerColl) {
                // These are the UUIDs this worker maps for the object. Null or empty results are
                // skipped, and the set merges UUIDs shared between workers.
                workerRes = this.extractEngineUuid(cWorker, gtpObject);
                if (A3DUtils.collectionNotNullOrEmpty(workerRes)) { // Contrôle de vacuité de la collection.
                    res.addAll(workerRes);
                }
            }
        }
        return (res);
    }

    /**
     *
     * Je transforme les Uuid en objet GTP.
     *
     * @param engineUuids
     * @return
     */
    @Override
    public Map < IGTPObjectType, Map < UUID, Collection < IGTPObject >>> extractMapGtpObjects(Collection<UUID> engineUuids) {
        // The result is grouped first by the object type of the mapped GTP object, then by
        // requested UUID. Requested UUIDs that no loaded worker maps do not appear.
        Map < IGTPObjectType, Map < UUID, Collection < IGTPObject >>> res = new HashMap<>();

        for (Map.Entry<IGTPObject, Collection<IEngineDataParsingWorker<T>>> cLoadedEntry : this.getLoadedDataWorker().entrySet()) {
            Collection<IEngineDataParsingWorker<T>> lstWorkers = cLoadedEntry.getValue();
            for (IEngineDataParsingWorker<T> cWorker : lstWorkers) {
                final Map<IGTPObject, Collection<UUID>> mapCont = cWorker.getMappingContainer();
                Collection<IGTPObject> uMap = null;
                Map<UUID, Collection<IGTPObject>> tMap = null;
                IGTPObjectType cType = null;
                for (Map.Entry<IGTPObject, Collection<UUID>> cCtnEntry : mapCont.entrySet()) {
                    for (UUID cUuid : engineUuids) {
                        Collection<UUID> cLstUuid = cCtnEntry.getValue();
                        // Example: if object O of type P maps {u1, u2} and engineUuids is {u1},
                        // the result gains P -> {u1 -> {O}}. Inner maps and sets are created on
                        // first use.
                        if (cLstUuid.contains(cUuid)) {
                            cType = cCtnEntry.getKey().getTheObjectType();
                            tMap = res.get(cType);
                            if (tMap == null) {
                                tMap = new HashMap<>();
                                res.put(cType, tMap);
                            }
                            uMap = tMap.get(cUuid);
                            if (uMap == null) {
                                uMap = new HashSet<>();
                                tMap.put(cUuid, uMap);
                            }
                            uMap.add(cCtnEntry.getKey());
                        }
                    }
                }
            }
        }

        return (res);
    }

    /**
     *
     * @param dataSource
     * @return l valeurs des Objets pointées par les données attribut source
     * (dataSource).
     */
    @Override
    public Collection<IGTPObject> extractGtpObjectsLinkedToDatasource(final IGTPObject dataSource) {
        Collection<IGTPObject> res = new HashSet<IGTPObject>();
        for (Map.Entry<IGTPObject, Collection<IEngineDataParsingWorker<T>>> cLoadedEntry : this.getLoadedDataWorker().entrySet()) {
            // Data sources are matched by getId equality rather than by reference, so a different
            // instance with the same id also matches.
            if (cLoadedEntry.getKey().getId().equals(dataSource.getId())) {
                Collection<IEngineDataParsingWorker<T>> lstWorkers = cLoadedEntry.getValue();
                for (IEngineDataParsingWorker<T> cWorker : lstWorkers) {
                    final Map<IGTPObject, Collection<UUID>> mapCont = cWorker.getMappingContainer();
                    res.addAll(mapCont.keySet());
                }
            }
        }
        
        // Picto workers keyed by a data source with the same id add their mapped objects too. Text
        // workers are not consulted.
        for (final Map.Entry<IGTPObject, IEngineDataParsingWorker<T>> cLoadedEntry : this.getPictoDataWorker().entrySet()) {
            if (cLoadedEntry.getKey().getId().equals(dataSource.getId())) {
                IEngineDataParsingWorker<T> cWorker = cLoadedEntry.getValue();
                final Map<IGTPObject, Collection<UUID>> mapCont = cWorker.getMappingContainer();
                res.addAll(mapCont.keySet());
            }
        }
        return (res);
    }

    /**
     *
     * @param engineUuid
     * @return les objets GTP dont le mapping contient l'uuid moteur.
     */
    @Override
    public Collection<IGTPObject> extractGtpObjects(final UUID engineUuid) {
        // Scans loaded workers only. The result is an empty set when no mapping holds the UUID.
        Collection<IGTPObject> res = new HashSet<IGTPObject>();
        for (Map.Entry<IGTPObject, Collection<IEngineDataParsingWorker<T>>> cLoadedEntry : this.getLoadedDataWorker().entrySet()) {
            Collection<IEngineDataParsingWorker<T>> lstWorkers = cLoadedEntry.getValue();
            for (IEngineDataParsingWorker<T> cWorker : lstWorkers) {
                final Map<IGTPObject, Collection<UUID>> mapCont = cWorker.getMappingContainer();
                for (Map.Entry<IGTPObject, Collection<UUID>> cCtnEntry : mapCont.entrySet()) {
                    Collection<UUID> cLstUuid = cCtnEntry.getValue();
                    if (cLstUuid.contains(engineUuid)) {
                        res.add(cCtnEntry.getKey());
                    }
                }
            }
        }
        return (res);
    }

    /**
     * Réalise la conversion IGTPObject vers engine Uuid
     *
     * @param nWorker
     * @param gtpObject
     * @return
     */
    @Override
    public Collection<UUID> extractEngineUuid(IEngineDataParsingWorker<T> nWorker, IGTPObject gtpObject) {
        // Returns null both when the worker is null and when its mapping has no entry for the
        // object, so callers test for null or empty.
        return((nWorker != null) ? nWorker.getMappingContainer().get(gtpObject) : null);
    }

    /**
     * Sélectionne les objets de IEngineDataParsingWorker en fonction de
     * l'objet.
     *
     * @param nWorker
     * @param gtpObject
     * @param clearSelection
     * @return
     */
    protected boolean tryToSelectFromExistingWorker(final IEngineDataParsingWorker<T> nWorker, final IGTPObject gtpObject, final boolean clearSelection) {

        // Returns false when the worker or object is null or the object has no mapping. Otherwise
        // the mapped UUIDs are selected in SELECTION color mode, forwarding clearSelection. An
        // empty but present UUID collection still returns true.
        if (nWorker != null && gtpObject != null) {
            Collection<UUID> res = this.extractEngineUuid(nWorker, gtpObject);
            if (res == null) {
                return (false);
            }
            A3DJMEDataCommunicationCenter.getInstance().selectionEngineObjectFromUUID(res, clearSelection, A3DSceneRenderedColors.RenderedColorMode.SELECTION);
            return (true);
        }
        return (false);
    }

    /**
     * Enregistre le worker pour l'objet source puis lance son exécution si
     * il est prêt pour le parsing.
     *
     * @param nWorker
     * @param cObject
     * @return
     */
    protected Integer launchParserWorker(final IEngineDataParsingWorker<T> nWorker, final IGTPObject cObject) {
        // resInt is never reassigned, so the result is 0 in every path, and
        // launchOrCreateMappingAndSelection always goes on to selection after a launch.
        Integer resInt = 0;
        // Workers not set for parsing are neither registered nor run.
        if (nWorker.isSetForParsing()) {
            try {

                Collection<IEngineDataParsingWorker<T>> lstWorkers = this.getLoadedDataWorker().get(cObject);
                if (lstWorkers == null) {
                    // The collection created on first registration for a data source is a
                    // synchronized set, so registering the same worker twice keeps one entry.
                    lstWorkers = Collections.synchronizedSet(new HashSet<IEngineDataParsingWorker<T>>());
                    this.getLoadedDataWorker().put(cObject, lstWorkers);
                }
                lstWorkers.add(nWorker);

                // The three display worker types go to submitCallable, and every other type goes
                // to executeCallable.
                if (nWorker.getWorkerType().equals(EngineDataImporterWorker.EngineDataImporterWorkerType.DYNAMIC_DISPLAY)
                        || nWorker.getWorkerType().equals(EngineDataImporterWorker.EngineDataImporterWorkerType.IMPORT_DISPLAY)
                        || nWorker.getWorkerType().equals(EngineDataImporterWorker.EngineDataImporterWorkerType.IMPORT_NOTIFDISPLAY)) {
                    A3DDataFIFOManager.getInstance().submitCallable(nWorker);
                } else {
                    A3DDataFIFOManager.getInstance().executeCallable(nWorker);
                }

            } catch (Exception e) {
                // The exception is logged and not rethrown. The worker may already be registered
                // under cObject when the hand-off fails.
                logger.error("Erreur dans le lancement du parser de données", e);
            }
        }
        return(resInt);
    }

    @Override
    public void fireEngineSourceDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType workerType, final String attValueFileId, final String mapFileName, final String sourceFileName, final IGTPObject dataSrcGtpObject, final Collection<IGTPViewNode> selectedObjects, final boolean clearSelection) {
        // Each node is handled on its own through the single-node overload, with the same files
        // and data source for all of them.
        for (IGTPViewNode cNode : selectedObjects) {
            this.fireEngineSourceDataEvent(workerType, attValueFileId, mapFileName, sourceFileName, dataSrcGtpObject, cNode, clearSelection);
        }
    }

    @Override
    public void fireEngineSourceDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType workerType, final String attValueFileId, final String mapFileName, final String sourceFileName, final IGTPObject dataSrcGtpObject, final IGTPViewNode selectedObject, final boolean clearSelection) {
        // Goes through the view-node variant of launchOrCreateMappingAndSelection, which unwraps
        // the node's content.
        this.launchOrCreateMappingAndSelection(workerType, attValueFileId, mapFileName, sourceFileName, dataSrcGtpObject, selectedObject, clearSelection);
    }

    @Override
    public void fireEngineSourceIGTPObjectDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType workerType, final String attValueFileId, final String mapFileName, final String sourceFileName, final IGTPObject dataSrcGtpObject, final Collection<IGTPObject> selectedObjects, final boolean clearSelection) {
        // Each object is handled on its own, with the same files, data source and clearSelection
        // flag.
        for (final IGTPObject cNode : selectedObjects) {
            this.fireEngineSourceIGTPObjectDataEvent(workerType, attValueFileId, mapFileName, sourceFileName, dataSrcGtpObject, cNode, clearSelection);
        }
    }

    @Override
    public void fireEngineSourceIGTPObjectDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType workerType, final String attValueFileId, final String mapFileName, final String sourceFileName, final IGTPObject dataSrcGtpObject, final IGTPObject selectedObject, final boolean clearSelection) {
        // Goes straight to the GTP object variant of launchOrCreateMappingAndSelection.
        this.launchOrCreateMappingAndSelection(workerType, attValueFileId, mapFileName, sourceFileName, dataSrcGtpObject, selectedObject, clearSelection);
    }

    @Override
    public boolean hasEngineSourceDataSetup(final Collection<IGTPViewNode> selectedObjects) {
        // Starts at true, so an empty collection counts as set up. The loop stops at the first
        // node whose content has no loaded workers.
        boolean mapped = true;
        for (final IGTPViewNode cNode : selectedObjects) {
            mapped = this.hasEngineSourceDataSetup(cNode);
            if (mapped == false) {
                break;
            }
        }
        return (mapped);
    }

    @Override
    public boolean hasEngineSourceDataSetup(final IGTPViewNode selectedObject) {
        // Only checks whether the node's content is a data source key of the loaded workers.
        // Mapping contents and picto and text workers are not considered.
        return(this.getLoadedDataWorker().containsKey(selectedObject.getContenu()));
    }

    @Override
    public Collection<IEngineDataParsingWorker<T>> containsIGTPViewNodeMappingLink(final Collection<IGTPViewNode> cObjects) {
        // Union over all nodes; the set merges workers found for several nodes.
        Collection<IEngineDataParsingWorker<T>> resWorker = new HashSet<IEngineDataParsingWorker<T>>();
        for (final IGTPViewNode cNode : cObjects) {
            Collection<IEngineDataParsingWorker<T>> pResWorker = this.containsIGTPViewNodeMappingLink(cNode);
            if (A3DUtils.collectionNotNullOrEmpty(pResWorker)) {
                resWorker.addAll(pResWorker);
            }
        }
        return (resWorker);
    }

    @Override
    public Collection<IEngineDataParsingWorker<T>> containsIGTPViewNodeMappingLink(final IGTPViewNode cObject) {
        Collection<IEngineDataParsingWorker<T>> resWorker = new HashSet<IEngineDataParsingWorker<T>>();
        // A null node or null node content yields an empty set. Picto and loaded workers are
        // searched, but text workers are not.
        if (cObject != null && cObject.getContenu() != null) {
            for (final IEngineDataParsingWorker<T> cWorker : this.getPictoDataWorker().values()) {
                if (cWorker.getMappingContainer().containsKey(cObject.getContenu())) {
                    resWorker.add(cWorker);
                }
            }

            for (final Collection<IEngineDataParsingWorker<T>> cWorkerColl : this.getLoadedDataWorker().values()) {
                for (final IEngineDataParsingWorker<T> cWorker : cWorkerColl) {
                    if (cWorker.getMappingContainer().containsKey(cObject.getContenu())) {
                        resWorker.add(cWorker);
                    }
                }
            }

        }

        return (resWorker);
    }

    @Override
    public Collection<IEngineDataParsingWorker<T>> containsIGtpObjectMappingLink(final Collection<IGTPObject> cObjects) {
        // Union over all objects; the set merges workers that map several of them.
        Collection<IEngineDataParsingWorker<T>> resWorker = new HashSet<IEngineDataParsingWorker<T>>();
        for (final IGTPObject cNode : cObjects) {
            Collection<IEngineDataParsingWorker<T>> pResWorker = this.containsIGtpObjectMappingLink(cNode);
            if (A3DUtils.collectionNotNullOrEmpty(pResWorker)) {
                resWorker.addAll(pResWorker);
            }
        }
        return(resWorker);
    }

    @Override
    public Collection<IEngineDataParsingWorker<T>> containsIGtpObjectMappingLink(final IGTPObject cObject) {
        // Picto workers are searched first, then every loaded worker. Text workers are not
        // searched.
        Collection<IEngineDataParsingWorker<T>> resWorker = new HashSet<IEngineDataParsingWorker<T>>();
        for (final IEngineDataParsingWorker<T> cWorker : this.getPictoDataWorker().values()) {
            if (cWorker.getMappingContainer().containsKey(cObject)) {
                resWorker.add(cWorker);
            }
        }

        for (final Collection<IEngineDataParsingWorker<T>> cWorkerColl : this.getLoadedDataWorker().values()) {
            for (final IEngineDataParsingWorker<T> cWorker : cWorkerColl) {
                if (cWorker.getMappingContainer().containsKey(cObject)) {
                    resWorker.add(cWorker);
                }
            }
        }
        return(resWorker);
    }

    /**
     * On récupère l'objet source correspondant aux objets 3D passés en
     * paramètre.
     *
     * @param mappedEngUuid
     * @return
     */
    @Override
    public IGTPObject getDataSourceMappedToEngine(final Collection<UUID> mappedEngUuid) {
        // Returns the first data source key, in the subclass map's iteration order, that has a
        // worker whose mapping shares at least one UUID with the input. Returns null when there is
        // none.
        IGTPObject dataSrcObj = null;

        for (Map.Entry<IGTPObject, Collection<IEngineDataParsingWorker<T>>> cWorkerEntry : this.getLoadedDataWorker().entrySet()) {
            Collection<IEngineDataParsingWorker<T>> lstWorkers = cWorkerEntry.getValue();
            for (IEngineDataParsingWorker<T> cWorker : lstWorkers) {
                for (Collection<UUID> cUuidColl : cWorker.getMappingContainer().values()) {
                    // Any non-empty overlap is enough. Example: with input {u3} and a worker under
                    // S mapping X->{u1, u3}, the intersection is {u3}, so S is returned.
                    if (A3DUtils.collectionNotNullOrEmpty(CollectionUtils.intersection(mappedEngUuid, cUuidColl))) {
                        dataSrcObj = cWorkerEntry.getKey();
                        break;
                    }
                }
                // These breaks carry the inner match out through the worker loop and then the
                // entry loop.
                if (dataSrcObj != null) {
                    break;
                }
            }
            if (dataSrcObj != null) {
                break;
            }
        }
        return(dataSrcObj);
    }

    /**
     * Builds a worker bound to this parser with the given type, files and object id. It is neither
     * registered nor launched here.
     */
    protected IEngineDataParsingWorker<T> generateWorker(EngineDataImporterWorker.EngineDataImporterWorkerType workerType, final String mapFileName, final String sourceFileName, final String objId) {
        IEngineDataParsingWorker<T> nWorker = null;
        // Je vais lancer un worker qui va s'occuper d'ouvrir un fichier
        // et de le parser
        nWorker = new EngineDataImporterWorker<>(this, workerType);
        nWorker.setDataFile(sourceFileName);
        nWorker.setMapFile(mapFileName);
        nWorker.setObjectId(objId);
        return nWorker;
    }

    /**
     * Retourne le worker qui va s'occuper de la gestion des objets de
     * références GTP qui sont vus en notification.
     *
     * @param attachedObject
     * @return
     */
    @Override
    public IEngineDataParsingWorker<T> getLibraryWorker(IGTPObject attachedObject) {
        // At most one picto worker per attached object, created on first request as
        // DYNAMIC_DISPLAY with no files or id. It lives only in the picto map, never in the loaded
        // workers.
        IEngineDataParsingWorker<T> libraryWorker = getPictoDataWorker().get(attachedObject);
        if (libraryWorker == null) {
            libraryWorker = generateWorker(EngineDataImporterWorker.EngineDataImporterWorkerType.DYNAMIC_DISPLAY, null, null, null);
            // Non-graphical workers are skipped by the already-loaded file check in
            // launchOrCreateMappingAndSelection.
            libraryWorker.setGraphicalDataWorker(false);
            getPictoDataWorker().put(attachedObject, libraryWorker);
        }
        return libraryWorker;
    }

    @Override
    public IEngineDataParsingWorker<T> getTextWorker(IGTPObject attachedObject) {
        IEngineDataParsingWorker<T> textWorker = getTextDataWorker().get(attachedObject);
        if (textWorker == null) {
            // Same lazy creation as the picto worker, but stored in the text map. The
            // containsIGtpObjectMappingLink and containsIGTPViewNodeMappingLink methods do not
            // search that map.
            textWorker = generateWorker(EngineDataImporterWorker.EngineDataImporterWorkerType.DYNAMIC_DISPLAY, null, null, null);
            textWorker.setGraphicalDataWorker(false);
            getTextDataWorker().put(attachedObject, textWorker);
        }
        return(textWorker);
    }

    protected void launchOrCreateMappingAndSelection(EngineDataImporterWorker.EngineDataImporterWorkerType workerType,
            final String attId, final String mapFileName, final String sourceFileName, final IGTPObject dataSrcGtpObject, final IGTPViewNode selectedObject, final boolean clearSelection) {
        // A null node gives a null selected object; otherwise the node's content is cast to
        // IGTPObject.
        IGTPObject cObj = (selectedObject != null) ? (IGTPObject) (selectedObject.getContenu()) : null;
        this.launchOrCreateMappingAndSelection(workerType, attId, mapFileName, sourceFileName, dataSrcGtpObject, cObj, clearSelection);

    }

    protected void launchOrCreateMappingAndSelection(EngineDataImporterWorker.EngineDataImporterWorkerType workerType, final String attId, final String mapFileName, final String sourceFileName, final IGTPObject dataSrcGtpObject, final IGTPObject selectedObject, final boolean clearSelection) {
        IEngineDataParsingWorker<T> nWorker = null;
        Collection<IEngineDataParsingWorker<T>> nWorkerColl = null;
        // Existing workers are only looked up when attId is null. With an attId the collection
        // stays null, so the call either generates a new worker or does nothing.
        if (attId == null) {
            nWorkerColl = this.getLoadedDataWorker().get(dataSrcGtpObject);
            // When the data source has no loaded workers, the lookup falls back to workers whose
            // mapping holds the selected object.
            if (!A3DUtils.collectionNotNullOrEmpty(nWorkerColl) && selectedObject != null) {
                nWorkerColl = this.containsIGtpObjectMappingLink(selectedObject);
            }
        }

        // A new worker needs both a map file and a source file.
        boolean canBeGenerated = (mapFileName != null && sourceFileName != null);
        boolean alreadyLoaded = false;

        if (canBeGenerated) {
            if (A3DUtils.collectionNotNullOrEmpty(nWorkerColl)) {
                for (IEngineDataParsingWorker<T> cWorker : nWorkerColl) {
                    // Only graphical workers are compared, both file names ignoring case.
                    // Non-graphical workers leave the flag unchanged, and the loop stops once it
                    // is true.
                    if (cWorker.isGraphicalDataWorker()) {
                        alreadyLoaded = cWorker.getDataFile().equalsIgnoreCase(sourceFileName) && cWorker.getMapFile().equalsIgnoreCase(mapFileName);
                    }
                    if (alreadyLoaded) {
                        break;
                    }
                }
            }
        }
        // The net rule is to generate when both files are known and no graphical worker already
        // has the same pair. Example: an existing worker with "a.csv" and "m.xml" matches a
        // request for "A.CSV" and "m.xml", so no worker is built. A request for "b.csv" builds
        // one.
        boolean mustBeGenerated = !A3DUtils.collectionNotNullOrEmpty(nWorkerColl) && canBeGenerated;
        mustBeGenerated = mustBeGenerated ? mustBeGenerated : A3DUtils.collectionNotNullOrEmpty(nWorkerColl) && canBeGenerated && alreadyLoaded == false;

        if (mustBeGenerated) {
            // The worker takes the data source's id, or null when there is no data source.
            nWorker = this.generateWorker(workerType, mapFileName, sourceFileName, (dataSrcGtpObject != null) ? dataSrcGtpObject.getId() : null);
            Integer res = this.launchParserWorker(nWorker, dataSrcGtpObject);
            if (res == 0) {
                // Selection is tried right after the hand-off, and it selects nothing unless the
                // new worker's mapping already holds the selected object.
                this.tryToSelectFromExistingWorker(nWorker, selectedObject, clearSelection);
            }
        }

        else if (A3DUtils.collectionNotNullOrEmpty(nWorkerColl)) {
            // Without a new worker, every found worker is asked to select the object, and each one
            // receives the same clearSelection flag.
            for (IEngineDataParsingWorker<T> nWorkerGen : nWorkerColl) {
                this.tryToSelectFromExistingWorker(nWorkerGen, selectedObject, clearSelection);
            }
        }
    }

    /**
     * Does no shutdown work at this level; subclasses can override it.
     */
    @Override
    public void fireShutDownNow() {
    }
}
