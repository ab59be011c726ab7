/*
 * Contract for registering and unregistering each kind of engine entity: objects, object types,
 * representations, representation types, LODs, sources and meshes. Each register method takes an
 * isChanged flag, and every register and unregister method returns a boolean. unregisterData
 * removes entries in bulk by UUID, and getDataQuery exposes the query layer. The interface extends
 * Serializable, so implementations must be serializable too.
 */
package net.torlatix.enginecore.interfaces.core;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObjectType;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

public interface IEngineCore extends Serializable {

    public IEngineDataQuery getDataQuery();

    /**
     * Maps String keys to UUIDs; its contents depend on the implementation.
     */
    public Map<String, UUID> getEngineRepresentationType();

    /**
     * Every register method in this interface has this shape: the entity plus an isChanged flag,
     * with a boolean result.
     */
    public boolean registerEngineObject(IEngineObject engineObject, boolean isChanged);

    public boolean unregisterEngineObject(IEngineObject engineObject);

    public boolean registerEngineObjectType(IEngineObjectType engineObjectType, boolean isChanged);

    public boolean unregisterEngineObjectType(IEngineObjectType engineObjectType);

    public boolean registerEngineRepresentation(IEngineRepresentation representation, boolean isChanged);

    public boolean unregisterEngineRepresentation(IEngineRepresentation representation);

    public boolean registerEngineRepresentationType(IEngineRepresentationType representationType, boolean isChanged);

    public boolean unregisterEngineRepresentationType(IEngineRepresentationType representationType);

    public boolean registerEngineRepresentationLod(IEngineRepresentationLod representationLod, boolean isChanged);

    public boolean unregisterEngineRepresentationLod(IEngineRepresentationLod representationLod);

    public boolean registerEngineRepresentationSrc(IEngineRepresentationSource representationSrc, boolean isChanged);

    public boolean unregisterEngineRepresentationSrc(IEngineRepresentationSource representationSrc);

    public boolean registerEngineMesh(IEngineMesh mesh, boolean isChanged);

    public boolean unregisterEngineMesh(IEngineMesh mesh);

    /**
     * Bulk removal by UUID; unlike the per-entity methods, it returns no result.
     */
    public void unregisterData(Collection<UUID> engUuidsCollection);
}
