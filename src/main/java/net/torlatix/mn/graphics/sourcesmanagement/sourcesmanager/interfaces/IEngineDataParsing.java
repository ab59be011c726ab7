/*
 * Declares the operations, generic over the imported data type T, that manage parsing workers for
 * engine data sources. It covers looking up the library or text worker of a data source, launching
 * generation for a worker and clearing it again, and firing source-data events. It also answers
 * mapping queries that link view nodes or objects to engine UUIDs. The workers it hands out follow
 * IEngineDataParsingWorker with the same T, so their importer's data type matches this contract.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineDataImporterWorker;

public interface IEngineDataParsing<T> {

    void cleanLoadedWorker(IGTPObject dataSource, String objectId);

    /**
     * Takes a worker rather than a data source, so the caller must already hold one, for example
     * from getLibraryWorker, getTextWorker or a mapping-link lookup.
     */
    void cleanLoadedMappedData(IEngineDataParsingWorker<T> worker);

    void fireShutDownNow();

    IEngineDataParsingWorker<T> getLibraryWorker(IGTPObject dataSource);

    IEngineDataParsingWorker<T> getTextWorker(IGTPObject dataSource);

    Collection<IGTPObject> getDataSrcWorkers();

    void launchEngineGeneration(IEngineDataParsingWorker<T> worker);

    /**
     * Each fire overload passes the worker type, object id, map file, data file and data source
     * that a worker also exposes, plus its targets and a graphical-data flag.
     */
    void fireEngineSourceDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType workerType, String objectId, String mapFile, String dataFile, IGTPObject dataSource, Collection<IGTPViewNode> viewNodes, boolean graphicalData);

    void fireEngineSourceDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType workerType, String objectId, String mapFile, String dataFile, IGTPObject dataSource, IGTPViewNode viewNode, boolean graphicalData);

    void fireEngineSourceIGTPObjectDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType workerType, String objectId, String mapFile, String dataFile, IGTPObject dataSource, Collection<IGTPObject> objects, boolean graphicalData);

    void fireEngineSourceIGTPObjectDataEvent(EngineDataImporterWorker.EngineDataImporterWorkerType workerType, String objectId, String mapFile, String dataFile, IGTPObject dataSource, IGTPObject object, boolean graphicalData);

    boolean hasEngineSourceDataSetup(IGTPViewNode viewNode);

    boolean hasEngineSourceDataSetup(Collection<IGTPViewNode> viewNodes);

    IGTPObject getDataSourceMappedToEngine(Collection<UUID> uuids);

    /**
     * Returns a collection of workers, so one target may match several workers.
     */
    Collection<IEngineDataParsingWorker<T>> containsIGTPViewNodeMappingLink(Collection<IGTPViewNode> viewNodes);

    Collection<IEngineDataParsingWorker<T>> containsIGTPViewNodeMappingLink(IGTPViewNode viewNode);

    Collection<IEngineDataParsingWorker<T>> containsIGtpObjectMappingLink(Collection<IGTPObject> objects);

    Collection<IEngineDataParsingWorker<T>> containsIGtpObjectMappingLink(IGTPObject object);

    /**
     * The overload that takes a worker limits the extraction to that worker, while the other takes
     * only the object.
     */
    Collection<UUID> extractEngineUuid(IEngineDataParsingWorker<T> worker, IGTPObject object);

    Collection<UUID> extractEngineUuid(IGTPObject object);

    Collection<IGTPObject> extractGtpObjectsLinkedToDatasource(IGTPObject dataSource);

    /**
     * The result is grouped first by object type, then by engine UUID.
     */
    Map<IGTPObjectType, Map<UUID, Collection<IGTPObject>>> extractMapGtpObjects(Collection<UUID> uuids);

    Collection<IGTPObject> extractGtpObjects(UUID uuid);

    Collection<UUID> filterEngineUuids(Collection<UUID> uuids);
}
