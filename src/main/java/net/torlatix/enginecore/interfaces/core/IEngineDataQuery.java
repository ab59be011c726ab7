/*
 * Data access layer for every engine entity kind: object types, objects, representation types,
 * representations, sources, LODs and meshes. For each kind, insert and update return an entity,
 * delete returns a boolean, and general queries take a DOM Document as their parameter. Single
 * entities can also be fetched by UUID, through methods named for the cache or the drive. The
 * layer also exposes cache control (shutdown and cleanup by UUID) and listeners for UUID insert
 * and remove events.
 */
package net.torlatix.enginecore.interfaces.core;

import java.io.Serializable;
import java.util.Collection;
import java.util.UUID;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObjectType;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

import org.w3c.dom.Document;

public interface IEngineDataQuery extends Serializable {

    /**
     * Ends the cache manager; cleanCacheData instead takes a set of UUIDs to clean.
     */
    public void shutdownCacheManager();

    public void cleanCacheData(Collection<UUID> collData);

    /**
     * Insert and update return an entity of the same type, not a boolean like delete.
     */
    public IEngineObjectType insertEngineObjectType(IEngineObjectType engineObjectType);

    public boolean deleteEngineObjectType(IEngineObjectType engineObjectType);

    public IEngineObjectType updateEngineObjectType(IEngineObjectType engineObjectType);

    /**
     * Query methods taking a Document build their filter from the DOM tree passed in.
     */
    public Collection<IEngineObjectType> getEngineObjectType(Document queryParam);

    public IEngineObject insertEngineObject(IEngineObject engineObject);

    public boolean deleteEngineObject(IEngineObject engineObject);

    public IEngineObject updateEngineObject(IEngineObject engineObject);

    public Collection<IEngineObject> getEngineObject(Document queryParam);

    /**
     * Lookup by UUID; the name marks it as cache-based, unlike the FromDrive lookups below.
     */
    public IEngineObject getEngineFromCache(UUID uuid);

    /**
     * Overloads of getEngineObject select objects by a query Document, by object type, or by
     * another object.
     */
    public Collection<IEngineObject> getEngineObject(IEngineObjectType engineObjectType);

    public Collection<IEngineObject> getEngineObject(IEngineObject engineObject);

    public IEngineRepresentationType insertEngineRepresentationType(IEngineRepresentationType engineRepresType);

    public boolean deleteEngineRepresentationType(IEngineRepresentationType engineRepresType);

    public IEngineRepresentationType updateEngineRepresentationType(IEngineRepresentationType engineRepresType);

    public Collection<IEngineRepresentationType> getEngineRepresentationType(Document queryParam);

    public IEngineRepresentationType getEngineRepresentationTypeFromCache(UUID uuid);

    public IEngineRepresentation insertEngineRepresentation(IEngineRepresentation engineRepres);

    public boolean deleteEngineRepresentation(IEngineRepresentation engineRepres);

    public IEngineRepresentation updateEngineRepresentation(IEngineRepresentation engineRepres);

    /**
     * UUID lookup whose name marks it as drive-based rather than cache-based.
     */
    public IEngineRepresentation getIEngineRepresentationFromDrive(UUID uuid);

    public Collection<IEngineRepresentation> getEngineRepresentation(IEngineObject engineObject);

    public Collection<IEngineRepresentationLod> getEngineRepresentationLod(IEngineRepresentation engineRepres);

    public IEngineRepresentationLod getIEngineRepresentationLodFromDrive(UUID uuid);

    public Collection<IEngineRepresentation> getEngineRepresentation(Document queryParam);

    public IEngineRepresentationSource insertEngineRepresentationSource(IEngineRepresentationSource engineRepresSource);

    public boolean deleteEngineRepresentationSource(IEngineRepresentationSource engineRepresSource);

    public IEngineRepresentationSource updateEngineRepresentationSource(IEngineRepresentationSource engineRepresSource);

    public Collection<IEngineRepresentationSource> getEngineRepresentationSource(Document queryParam);

    public IEngineRepresentationLod insertEngineRepresentationLOD(IEngineRepresentationLod engineRepresLOD);

    public boolean deleteEngineRepresentationLOD(IEngineRepresentationLod engineRepresLOD);

    public IEngineRepresentationLod updateEngineRepresentationLOD(IEngineRepresentationLod engineRepresLOD);

    public Collection<IEngineRepresentationLod> getEngineRepresentationLOD(Document queryParam);

    public IEngineMesh insertEngineRepresentationMesh(IEngineMesh engineRepresMesh);

    public boolean deleteEngineRepresentationMesh(IEngineMesh engineRepresMesh);

    public IEngineMesh updateEngineRepresentationMesh(IEngineMesh engineRepresMesh);

    /**
     * Resolves the mesh for one LOD, while getIEngineMeshFromDrive resolves a mesh by UUID.
     */
    public IEngineMesh getEngineMesh(IEngineRepresentationLod engineRepresLod);

    public IEngineMesh getIEngineMeshFromDrive(UUID uuid);

    public Collection<IEngineMesh> getEngineRepresentationMesh(Document queryParam);

    /**
     * Adds a listener for UUID insert and remove events; the unregister method below removes it
     * again.
     */
    public void registerCacheUUIDEvent(IEngineDataQueryStoreEvent uuidCacheEvent);

    public void unregisterCacheUUIDEvent(IEngineDataQueryStoreEvent uuidCacheEvent);
}
