/*
 * Graph creator that builds its scene graph from a plan object passed in directly.
 */
package net.torlatix.interfaces.scene;

import net.torlatix.common.interfaces.IOdaPlanObject;

public interface IScenePlanObjectGraphCreator extends ISceneJmeGraphCreator {

	boolean buildSceneGraphFromFile(IOdaPlanObject m_planObject);
}
