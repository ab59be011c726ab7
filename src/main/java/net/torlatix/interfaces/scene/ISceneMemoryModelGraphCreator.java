/*
 * Graph creator that builds its scene graph from an in-memory IFC model.
 */
package net.torlatix.interfaces.scene;

import net.torlatix.ifc.client.MemoryModel;

public interface ISceneMemoryModelGraphCreator extends ISceneJmeGraphCreator {

	boolean buildSceneGraphFromFile(MemoryModel memoryModel);
}
