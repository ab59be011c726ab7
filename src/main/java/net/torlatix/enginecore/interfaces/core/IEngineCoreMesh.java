/*
 * Save and delete operations for a mesh, each returning a boolean.
 */
package net.torlatix.enginecore.interfaces.core;

import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;

public interface IEngineCoreMesh {

    public boolean save(IEngineMesh mesh);

    public boolean delete(IEngineMesh mesh);
}
