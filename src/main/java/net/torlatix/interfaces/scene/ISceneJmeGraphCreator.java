/*
 * Extends the graph creator with the jME scene it builds. This covers root and LOD nodes, the
 * wireframe state, a selection mesh per engine object, active, primary and auxiliary colour
 * managers, and palette colouring. It also covers linked picto and text layers and per-fragment
 * node controllers. Controllers are registered and unregistered, then found by fragment UUID or
 * listed. LOD child nodes are created under a parent from bounds and engine objects, then removed
 * or reset.
 */
package net.torlatix.interfaces.scene;

import com.jme.bounding.BoundingVolume;
import com.jme.math.Vector3f;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.state.WireframeState;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;

import org.w3c.dom.Document;

public interface ISceneJmeGraphCreator extends ISceneGraphCreator {

	WireframeState getStateWireState();

	Node getStateRootNode();

	/**
	 * Exposes the root position under the name "original", separate from the root node's current
	 * transform.
	 */
	Vector3f getOriginalRootPosition();

	Node getStateLodRootNode(IEngineObject engineObject);

	Spatial getMeshForSelectionRenderPss(IEngineObject engineObject);

	boolean isPaused();
	boolean canBeLocked();
	boolean isRecursiveSelectionRequired();

	A3DSceneRenderedColors getActiveColorsManager();
	A3DSceneRenderedColors getPrimaryColorsManager();
	A3DSceneRenderedColors getAuxiliaryColorsManager();

	void switchConfiguredLights();

	Map<String, A3DEngineColorContainer> getDefaultPaletteColorationContainersMap();
	void loadDefaultPaletteColoration(Node fragmentRootNode, UUID fragmentUuid, Map<String, A3DEngineColorContainer> colorContainersMap);

	void setPaused(boolean paused);

	ISceneNodeController findLoadedNodeController(UUID fragmentUuid);
	Collection<ISceneNodeController> getLoadedSceneControllers();

	/**
	 * Builds LOD children under rootParentNode from the given bounds and parent engine objects and
	 * returns the new nodes. removeChildrenLodNodes later takes subtree spatials off a father
	 * node.
	 */
	Collection<Node> createChildrenLodNodes(Node rootParentNode, BoundingVolume bounds, Collection<IEngineObject> parentEngineObjects);
	void removeChildrenLodNodes(Node fatherRootParentNode, Collection<Spatial> subTreeSpatials);
	void resetLodNodesChildren();

	void resetCurrentColorSpatialMapping();
	void fireSceneGraphHasChanged();

	void updateSiteLodMesh(Spatial sceneSubTree, int currentLevel);
	boolean areChildrenMarkedForDeletion(Collection<Spatial> subTreeSpatials);

	/**
	 * onlyFilledAreas narrows the toggle to filled areas. The matching are...Activated query
	 * reports the current state for pictos and, below, for texts.
	 */
	void toggleLinkedPictoState(boolean state, boolean onlyFilledAreas);
	boolean arePictoLinkedActivated();
	void cleanLinkedPictoState(boolean state);

	void toggleLinkedTextState(boolean state, boolean onlyFilledAreas);
	boolean areTextLinkedActivated();
	void cleanLinkedTextState(boolean state);

	void launchDefaultPaletteColoration(Document doc, String filePath);

	void registerSceneNodeController(ISceneNodeController nodeController);
	void unregisterSceneNodeController(ISceneNodeController nodeController); 

}
