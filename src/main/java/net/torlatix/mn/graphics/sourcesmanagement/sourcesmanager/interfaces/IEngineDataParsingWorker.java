/*
 * Describes a parsing worker that is a Callable returning an Integer, so it can be run by an
 * executor. It carries the worker type, object id, map and data file paths and a graphical-data
 * flag set by its caller. It exposes an importer typed by T and a map from each object to its
 * engine UUIDs.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineDataImporterWorker;

public interface IEngineDataParsingWorker<T> extends Callable<Integer> {

    public Map<IGTPObject, Collection<UUID>> getMappingContainer();

    public boolean isSetForParsing();

    public boolean isGraphicalDataWorker();

    public void setGraphicalDataWorker(boolean graphicalDataWorker);

    public void setObjectId(String objectId);

    public String getObjectId();

    public void setMapFile(String mapFile);

    public void setDataFile(String dataFile);

    public String getDataFile();

    public String getMapFile();

    public void setWorkerType(EngineDataImporterWorker.EngineDataImporterWorkerType workerType);

    public EngineDataImporterWorker.EngineDataImporterWorkerType getWorkerType();

    public IA3dDataImport<T> getINodeDataImport();

    public void destroyLink();
}
