/*
 * Controls one engine object's node in the jME scene. It breaks and resumes activity, updates
 * level of detail from a camera, and manages child subtrees. It tests collisions and inclusion
 * against a target spatial. It links back to its graph creator and to a filled-area node
 * controller.
 */
package net.torlatix.interfaces.scene;

import com.jme.bounding.BoundingBox;
import com.jme.intersection.CollisionResults;
import com.jme.renderer.Camera;
import com.jme.scene.Node;
import com.jme.scene.Spatial;

import java.util.Collection;
import java.util.UUID;

public interface ISceneNodeController extends ISceneSelectable {

	UUID getEngineObjectUuid();
	void breakActivity();
	void resumeActivity();
	void updateNodeLod(Camera camera);
	void cleanReferences();

	Node getParent();
	Collection<Spatial> getChildrenSubTrees();
	void cleanChildren();
	void cleanRecursivChildren();

	boolean isBridgeNode();
	void setBridgeNode(boolean isBridgeNode);

	/**
	 * Collisions are written into the supplied CollisionResults rather than returned.
	 */
	void findCollisions(Spatial targetModel, CollisionResults result);
	boolean isIncluded(Spatial targetModel);

	void setRootNode(boolean isRootNode);
	void setGraphCreator(ISceneJmeGraphCreator sceneJmeGraphCreator);
	void setActivated(boolean active);

	boolean isRootNode();
	boolean isChildrenSubTreeVisible();
	boolean isActivated();

	BoundingBox getWorldBoundingBox();
	ISceneJmeGraphCreator getGraphCreator();

	ISceneNodeController getFilledAreaNode();
	void setFilledAreaNode(ISceneNodeController filledAreaNode);
}
