/*
 * Operations on a representation LOD: getting its mesh, and saving or deleting the LOD with a
 * boolean result.
 */
package net.torlatix.enginecore.interfaces.core;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;

public interface IEngineCoreRepresentationLod {

    public IEngineMesh getMesh(IEngineRepresentationLod engineRepresLod);

    public boolean save(IEngineRepresentationLod engineRepresLod);

    public boolean delete(IEngineRepresentationLod engineRepresLod);
}
