/*
 * Builds a diagnostic game state whose scene is one spinning, randomly colored cube attached to
 * the root node prepared by A3DEngineGenericState. The base constructor installs z-buffer,
 * wireframe and culling states on the root. This constructor then attaches the cube and refreshes
 * the root's bounds and render states, and the cube's controller sets its rotation on every update
 * pass. Nearly every scene-graph creator method here is a no-op or returns a fixed null, false,
 * zero or true, so the state loads no engine data, layers or color mappings. Construction needs
 * the global display system renderer, because every render state is created from it.
 */
package net.torlatix.jme_engine.jmeui.states;

import com.jme.bounding.BoundingBox;
import com.jme.bounding.BoundingVolume;
import com.jme.math.Vector3f;
import com.jme.scene.Controller;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.shape.Box;
import com.jme.scene.state.TextureState;
import com.jme.scene.state.WireframeState;
import com.jme.system.DisplaySystem;
import com.jme.util.Timer;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.interfaces.communication.IEngineGenerationEvent;
import net.torlatix.interfaces.data.jme.IEngineJmeDataParser;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeui.objects.A3DLayersUuidContainer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;
import net.torlatix.shared.constants.A3DConstants;

import org.w3c.dom.Document;

/**
 * <p/>
 * Root game state of the virtual U3D environment.
 * Used for diagnostic purpose.
 */
public class A3DEngineCanvasState extends A3DEngineGenericState {

  /**
   * Name of the state as registered to the global game manager
   */
  public static final String MAIN_GAMESTATE_NAME = "A3DEngineCanvasState";

  /**
   * Default constructor
   *
   * @param name base identifier tag to this state
   */
  public A3DEngineCanvasState(final String name) {
    // The base constructor has already put the z-buffer, wireframe and cull states on the root
    // node, so the cube attached next sits under them.
    super(name);

    // DEBUG start
    // just a spinning cube added on the scene to test
    getRootNode().attachChild(createRotatingJMEBox(new Vector3f(-2, -2, -2), new Vector3f(2, 2, 2)));
    // DEBUG end

    // managing bounding again based on scene content
    getRootNode().setModelBound(new BoundingBox());
    // Bounds are refreshed only after the cube is attached. updateGeometricState(0, true) then
    // recomputes world transforms and bounds with zero elapsed time, with the root as the
    // initiator of the pass.
    getRootNode().updateModelBound();
    // Propagates the root's wireframe and cull states down to the new cube, which already carries
    // its own z-buffer and texture states.
    getRootNode().updateRenderState();
    getRootNode().updateGeometricState(0, true);
  }

  /**
   * Creates a randomly colored box spinning around a fixed axis
   *
   * @param min minimum bound value (3D space)
   * @param max maximimum bound value (3D space)
   * @return instance of a textureized rotating cube
   */
  protected Box createRotatingJMEBox(final Vector3f min, final Vector3f max) {
    // Normalised because fromAngleNormalAxis expects a unit axis. (1, 1, 0.5) has length 1.5,
    // which gives about (0.667, 0.667, 0.333). The controller below captures this same instance
    // and reuses it every frame.
    final Vector3f axis = new Vector3f(1, 1, 0.5f).normalizeLocal();

    // With the constructor's arguments (-2,-2,-2) and (2,2,2), this is a cube four units on a
    // side, centred on its local origin.
    final Box box = new Box("Box", min, max);
    box.setRandomColors();
    // Lighting is off, so the random vertex colors are shown without shading.
    box.setLightCombineMode(Spatial.LightCombineMode.Off);
    // Moves the cube 20 units along +Z whatever min and max are, since the translation does not
    // depend on the arguments.
    box.setLocalTranslation(0, 0, 20);
    // Created from the global renderer and enabled, with no texture set on it here.
    final TextureState ts = DisplaySystem.getDisplaySystem().getRenderer().createTextureState();
    ts.setEnabled(true);

    box.setRenderState(ts);

    // The controller runs during the scene update and overwrites the box's local rotation in place
    // each time.
    box.addController(new Controller() {
      /**
       * serial version identifier
       */
      private static final long serialVersionUID = 1L;

      @Override
      public void update(float time) {
        // Ignores the frame time passed in and uses the absolute timer seconds as an angle in
        // radians. After 3.14 s the cube has turned half a revolution, and it completes a turn
        // about every 6.28 s regardless of frame rate.
        box.getLocalRotation().fromAngleNormalAxis(Timer.getTimer().getTimeInSeconds(), axis);
      }
    });
    // Applies the texture state set above. setupNodeZBS then adds its own z-buffer state and
    // refreshes bounds and world transforms before the box is returned.
    box.updateRenderState();
    setupNodeZBS(box);
    return box;
  }

  /**
   * Left empty, so the base manageSceneNodeWipe triggers no further scene refresh after it
   * detaches queued nodes.
   */
  @Override
  public void fireSceneGraphHasChanged() {
    // not managed here
  }

  @Override
  public WireframeState getStateWireState() {
    // Returns null, not the wireframe state the base class created and attached to the root node.
    return null;
  }

  @Override
  public boolean arePictoLinkedActivated() {
    return false;
  }

  @Override
  public boolean areTextLinkedActivated() {
    return false;
  }

  @Override
  public void activateAllKnownEngineObjects() {
    // not supported
  }

  @Override
  public void deactivateAllKnownEngineObjects() {
    // not supported
  }

  @Override
  public Node getStateRootNode() {
    // Returns null rather than getRootNode(), so callers asking for the state root through this
    // interface get nothing.
    return null;
  }

  @Override
  public Vector3f getOriginalRootPosition() {
    return null;
  }

  @Override
  public void resetCurrentColorSpatialMapping() {
    // not supported
  }

  @Override
  public void loadDefaultPaletteColoration(final Node parentNode, final UUID engineUuid, final Map<String, A3DEngineColorContainer> customColorContainersMap) {
    // not supported
  }

  @Override
  public Node getStateLodRootNode(final IEngineObject rootObject) {
    return null;
  }

  @Override
  public Spatial getMeshForSelectionRenderPss(final IEngineObject cObject) {
    return null;
  }

  @Override
  public ISceneNodeController findLoadedNodeController(final UUID linkedEngObj) {
    return null;
  }

  @Override
  public Collection<ISceneNodeController> getLoadedSceneControllers() {
    return null;
  }

  @Override
  public Collection<Node> createChildrenLodNodes(final Node lodNodefather, final BoundingVolume lowDetailledBox, final Collection<IEngineObject> children) {
    return null;
  }

  @Override
  public boolean areChildrenMarkedForDeletion(final Collection<Spatial> lstNodes) {
    return false;
  }

  @Override
  public void removeChildrenLodNodes(final Node lodNodefather, final Collection<Spatial> wipedChildren) {
    // not supported
  }

  @Override
  public void resetLodNodesChildren() {
    // not supported
  }

  @Override
  public void updateSiteLodMesh(final Spatial nMesh, final int lodLevel) {
    // not supported
  }

  @Override
  public void toggleLinkedPictoState(final boolean activated, final boolean callFromUi) {
    // not supported
  }

  @Override
  public void toggleLinkedTextState(final boolean activated, final boolean callFromUi) {
    // not supported
  }

  @Override
  public void registerSceneNodeController(final ISceneNodeController nodeController) {
    // not supported
  }

  @Override
  public void unregisterSceneNodeController(final ISceneNodeController nodeController) {
    // not supported
  }

  @Override
  public IEngineJmeDataParser getDataParser() {
    return null;
  }

  @Override
  public boolean initiateCreator(String sceneName) {
    // not supported
    return false;
  }

  @Override
  public String getDataSourceName() {
    // not supported
    return null;
  }

  @Override
  public boolean buildSceneGraphFromFile(final A3DDynamicDisplayConnector dataSource) {
    return false;
  }

  @Override
  public void setEngineGenerationEvent(IEngineGenerationEvent<Object> generationEvent) {
    // not supported
  }

  @Override
  public IEngineGenerationEvent<Object> getEngineGenerationEvent() {
    return null;
  }

  @Override
  public void addDeactivatedEngineObject(UUID engUuid) {
    // not supported
  }

  @Override
  public void removeDeactivatedEngineObject(UUID engUuid) {
    // not supported
  }

  @Override
  public boolean isDrawNodeActivated(UUID engUuid) {
    // not supported
    return false;
  }

  @Override
  public boolean canBeLocked() {
    // not supported at that the state level
    return false;
  }

  @Override
  public Map<UUID, String> getKnownEngineUuids() {
    return null;
  }

  @Override
  public boolean hasLayerSetupAvaible() {
    return false;
  }

  @Override
  public boolean hasBeenSetup() {
    // Always reports setup as done, because setHasBeenSetup ignores its argument.
    return true;
  }

  @Override
  public void setHasBeenSetup(boolean setup) {
    // not supported
  }

  @Override
  public void setBeingDeleted(boolean deleted) {
    // not supported
  }

  @Override
  public boolean isBeingDeleted() {
    return false;
  }

  @Override
  public Collection<A3DLayersUuidContainer> getLayersDetected() {
    return null;
  }

  @Override
  public boolean isPerspectiveCameraDefaultMode() {
    return false;
  }

  @Override
  public void setScale(A3DConstants.EngineUnits unit) {
    // not supported
  }

  @Override
  public void setChartScale(float chartFloatScale) {
    // not supported
  }

  @Override
  public float getScale() {
    // Both scale getters return 0, and the matching setters store nothing.
    return 0;
  }

  @Override
  public float getChartScale() {
    return 0;
  }

  @Override
  public boolean areAllLayersActive() {
    // Fixed at true, because setAllLayersState stores nothing.
    return true;
  }

  @Override
  public void setAllLayersState(boolean activated) {
    // not supported
  }

  @Override
  public boolean isRecursiveSelectionRequired() {
    // not supported
    return false;
  }

  @Override
  public void cleanLinkedPictoState(boolean callFromUi) {
    // not supported
  }

  @Override
  public void cleanLinkedTextState(boolean callFromUi) {
    // not supported
  }

  @Override
  public A3DSceneRenderedColors getPrimaryColorsManager() {
    // Overrides the base getter that builds an A3DSceneRenderedColors lazily. This state therefore
    // exposes null, and so does the base getActiveColorsManager, which delegates here.
    return null;
  }

  /**
   * Empty, so the palette document and type are ignored.
   */
  @Override
  public void launchDefaultPaletteColoration(final Document xmlPalette, final String type) {
  }
}
