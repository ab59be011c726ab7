/*
 * Facade contract for data helpers: cache cleanup and shutdown, object lookup by UUID, and
 * representation-type lookup by name or through fixed accessors for IFC, DWG and DGN types. It
 * also covers register and unregister calls for every entity kind, and cache UUID listeners.
 * EngineGtpDataUtils overrides the four DWG accessors so that these types are also resolved
 * against its query service.
 */
package net.torlatix.enginecore.interfaces.core;

import java.util.Collection;
import java.util.UUID;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObjectType;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

public interface IEngineDataUtils {

    public void cleanCacheData(Collection<UUID> collData);

    public void shutdownCacheManager();

    /**
     * Resolves an engine object from its UUID; EngineGtpDataUtils uses this before saving
     * locations.
     */
    public IEngineObject getIEngineObject(UUID engineUUID);

    /**
     * Name-based lookup, as opposed to the fixed accessors that follow.
     */
    public IEngineRepresentationType findRepresentationType(String reprName);

    public IEngineRepresentationType getIfc2dRepresentationType();

    public IEngineRepresentationType getIfc3dRepresentationType();

    public IEngineRepresentationType getDwg2dRepresentationType();

    public IEngineRepresentationType getDwg3dRepresentationType();

    public IEngineRepresentationType getDwg2dLayerRepresentationType();

    public IEngineRepresentationType getDwg3dLayerRepresentationType();

    public IEngineRepresentationType getDgnLevelRepresentationType();

    public IEngineRepresentationType getDgnRepresentationType();

    /**
     * Unlike IEngineCore, the register methods here take no isChanged flag and return only a
     * boolean.
     */
    public boolean registerEngineObject(IEngineObject engineObject);

    public boolean unregisterEngineObject(IEngineObject engineObject);

    public boolean registerEngineObjectType(IEngineObjectType engineObjectType);

    public boolean unregisterEngineObjectType(IEngineObjectType engineObjectType);

    public boolean registerEngineRepresentation(IEngineRepresentation representation);

    public boolean unregisterEngineRepresentation(IEngineRepresentation representation);

    public boolean registerEngineRepresentationType(IEngineRepresentationType representationType);

    public boolean unregisterEngineRepresentationType(IEngineRepresentationType representationType);

    public boolean registerEngineRepresentationLod(IEngineRepresentationLod representationLod);

    public boolean unregisterEngineRepresentationLod(IEngineRepresentationLod representationLod);

    public boolean registerEngineRepresentationSrc(IEngineRepresentationSource representationSrc);

    public boolean unregisterEngineRepresentationSrc(IEngineRepresentationSource representationSrc);

    public boolean registerEngineMesh(IEngineMesh meshData);

    public boolean unregisterEngineMesh(IEngineMesh meshData);

    /**
     * Adds a store event listener for UUID insert and remove notifications;
     * unregisterCacheUUIDEvent removes it.
     */
    public void registerCacheUUIDEvent(IEngineDataQueryStoreEvent uuidCacheEvent);

    public void unregisterCacheUUIDEvent(IEngineDataQueryStoreEvent uuidCacheEvent);
}
