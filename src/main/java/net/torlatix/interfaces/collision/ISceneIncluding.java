/*
 * Defines a task that an executor can run through call() to produce a collection of scene node
 * controllers; getCollidingResults returns a collection of the same type.
 */
package net.torlatix.interfaces.collision;

import java.util.Collection;
import java.util.concurrent.Callable;

import net.torlatix.interfaces.scene.ISceneNodeController;

public interface ISceneIncluding extends Callable<Collection<ISceneNodeController>> {

	public Collection<ISceneNodeController> getCollidingResults();

}
