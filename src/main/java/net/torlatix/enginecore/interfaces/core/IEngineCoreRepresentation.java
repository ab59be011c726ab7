/*
 * Operations on a representation: resolving its type, listing its LODs, choosing a current LOD,
 * getting a filled-area mesh, and saving or deleting it.
 */
package net.torlatix.enginecore.interfaces.core;

import java.util.Collection;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

public interface IEngineCoreRepresentation {

    public IEngineRepresentationType getRepresentationType(IEngineRepresentation engineRepres);

    /**
     * Looks a type up by name instead of from a representation.
     */
    public IEngineRepresentationType getRepresentationType(String typeName);

    public Collection<IEngineRepresentationLod> getLods(IEngineRepresentation engineRepres);

    /**
     * Chooses one LOD for the representation based on the integer resolPoints argument.
     */
    public IEngineRepresentationLod getCurrentLod(IEngineRepresentation engineRepres, int resolPoints);

    public IEngineMesh getFilledAreaMesh(IEngineRepresentation engineRepres);

    public boolean save(IEngineRepresentation engineRepres);

    public boolean delete(IEngineRepresentation engineRepres);
}
