/*
 * A picking task run as a Callable whose result maps each graph creator to its pick results, also
 * readable through getPickingResults.
 */
package net.torlatix.interfaces.picking;

import com.jme.intersection.PickResults;

import java.util.Map;
import java.util.concurrent.Callable;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;

public interface IScenePicking extends Callable<Map<ISceneJmeGraphCreator,PickResults>> {

	Map<ISceneJmeGraphCreator,PickResults> getPickingResults();
}
