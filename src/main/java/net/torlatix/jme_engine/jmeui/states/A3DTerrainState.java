/*
 * Builds an outdoor scene made of a very large horizontal ground plane and a sky dome, both
 * attached under the root node prepared by A3DEngineGenericState. The plane, dome and light state
 * are each created lazily by their getters and cached in fields. The constructor calls
 * getMapPlaneNode and getDome, and both reach getLightState, so the plane and the dome share one
 * LightState instance. Each update and render pass runs the base state logic first and then drives
 * the dome. The remaining scene-graph creator methods load nothing and return fixed null, false,
 * zero or true values.
 */
package net.torlatix.jme_engine.jmeui.states;

import com.jme.bounding.BoundingBox;
import com.jme.bounding.BoundingSphere;
import com.jme.bounding.BoundingVolume;
import com.jme.math.FastMath;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.shape.Quad;
import com.jme.scene.state.LightState;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.WireframeState;
import com.jme.system.DisplaySystem;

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
import net.torlatix.jme_engine.jmeui.objects.skydome.A3DSkydome;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;
import net.torlatix.shared.constants.A3DConstants;

import org.w3c.dom.Document;

/**
 * <p/> Root game state of the virtual U3D environment.
 */
public class A3DTerrainState extends A3DEngineGenericState {

  /**
   * Name of the state as registered to the global game manager
   */
  public static final String TERRAIN_GAMESTATE_NAME = "A3DTerrainState";

  /**
   * JME use for lighting calculation
   */
  private LightState lightState;

  /**
   * skydome manager for the current terrain state
   */
  private A3DSkydome dome;

  /**
   * Floor mesh referential in the scene
   */
  private Node mapPlaneNode;

  /**
   * Default constructor
   *
   * @param name base identifier tag to this state
   */
  public A3DTerrainState(final String name) {
    // The base constructor installs z-buffer, wireframe and cull states on the root. It needs the
    // display system renderer, as do the getters used next.
    super(name);
    // Building the plane first also creates the shared light state, which getDome then hands to
    // the dome. getDome asks for the plane again and receives this same cached node.
    getRootNode().attachChild(getMapPlaneNode());
    getRootNode().attachChild(getDome());

    // managing bouding box again based on scene content
    getRootNode().setModelBound(new BoundingBox());
    // Bounds are refreshed after both children are attached. updateGeometricState(0, true) then
    // computes world transforms and bounds with zero elapsed time.
    getRootNode().updateModelBound();
    getRootNode().updateRenderState();
    getRootNode().updateGeometricState(0, true);
  }

  /**
   * @return the general mapping plane added to the scene node
   */
  public Node getMapPlaneNode() {
    // Built once, so later calls, including the one from getDome, return the cached node.
    if (mapPlaneNode == null) {
      mapPlaneNode = new Node("Terrain");

      // The quad spans 100000 by 100000 units, centred on its origin in its local XY plane.
      final Quad mapPlane = new Quad("plan", 100000, 100000);
      // creating basic material state to display the map
      final MaterialState ms = getDisplaySystem().getRenderer().createMaterialState();
      // This one color instance is used for both the ambient and the diffuse reflection set just
      // below.
      final ColorRGBA grdColor = new ColorRGBA(0.32f, 0.48f, 0.4f, 0.9f);
      ms.setAmbient(grdColor);
      ms.setDiffuse(grdColor);
      ms.setShininess(10.0f);
      ms.setEnabled(true);

      // Only front faces get the material. With the base state's back-face culling on the root,
      // the plane is drawn only from its upper side.
      ms.setMaterialFace(MaterialState.MaterialFace.Front);

      mapPlane.setRenderState(ms);
      // isLightStateEnabled returns true in the base class, so the light state is attached unless
      // a subclass overrides it.
      if (isLightStateEnabled()) {
        mapPlane.setRenderState(getLightState());
      }

      // rotating the plane so that it lies horizontally
      final Quaternion roll90 = new Quaternion();
      // A -π/2 turn about X maps the quad's +Z normal to +Y: the point (0, 0, 1) goes to (0, 1,
      // 0). The plane therefore becomes an XZ ground facing up.
      roll90.fromAngleAxis(-FastMath.PI / 2, new Vector3f(1, 0, 0));

      // Rotation and translation are set on the parent node, not on the quad, so the quad's own
      // transform stays identity.
      mapPlaneNode.setLocalRotation(roll90);
      // Drops the ground half a unit below the origin along Y.
      mapPlaneNode.setLocalTranslation(0, -0.5f, 0);
      mapPlaneNode.setModelBound(new BoundingBox());
      mapPlaneNode.updateModelBound();

      mapPlaneNode.attachChild(mapPlane);
    }

    return mapPlaneNode;
  }

  /**
   * @return the skydome instance of the current game state
   */
  public A3DSkydome getDome() {
    // Built once, so the settings below are applied only at creation.
    if (dome == null) {
      // instantiating global skydome manager
      dome = new A3DSkydome("skyDome", new Vector3f(), 100, 30, 5000, getLightState());
      dome.setModelBound(new BoundingSphere());
      dome.updateModelBound();
      dome.updateRenderState();

      // The time, location, sun and exposure values that follow are fixed, and nothing in this
      // class changes them after creation.
      dome.setUpdateTime(2);
      dome.setTimeWarp(10.0f);
      dome.setDay(120.0F);
      dome.setLatitude(48.853f);
      dome.setLongitude(2.35f);
      dome.setStandardMeridian(1.0f);
      dome.setSunPosition(11.5f);
      dome.setTurbidity(1.5f);
      dome.setSunEnabled(true);
      dome.setExposure(true, 15.0f);
      dome.setOvercastFactor(0.1f);
      dome.setGammaCorrection(1.5f);

      // The dome is given this state's root node and the map plane node as its target, the same
      // instances attached in the constructor.
      dome.setRootNode(getRootNode());
      dome.setIntensity(1);
      dome.setTarget(getMapPlaneNode());
    }

    return dome;
  }

  /**
   * Retrieve (or create) the lighting manager of the current game state
   *
   * @return the lgiht manager of the scene graph
   */
  public LightState getLightState() {
    // Created from the global display system renderer and then enabled. Whichever of
    // getMapPlaneNode or getDome asks first creates the instance both share.
    if (lightState == null) {
      lightState = DisplaySystem.getDisplaySystem().getRenderer().createLightState();
      lightState.setEnabled(true);
    }
    return lightState;
  }

  @Override
  public void render(final float tpf) {
    // Checks only the pause flag. The base render also returns early when the state is inactive,
    // but dome.render() is still reached in that case. The constructor sets the dome field, so it
    // is not null here.
    if (!isPaused()) {
      super.render(tpf);
      dome.render();
    }
  }

  @Override
  public void update(final float tpf) {
    // The base update first sweeps nodes queued for removal and then updates the scene only if the
    // state is active. dome.update() runs after it in either case.
    super.update(tpf);
    dome.update();
  }

  @Override
  public void fireSceneGraphHasChanged() {
    // not managed here
  }

  @Override
  public WireframeState getStateWireState() {
    // Returns null rather than the wireframe state the base class attached to the root.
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
    // Returns null even though the root node holds the plane and the dome.
    return null;
  }

  @Override
  public Vector3f getOriginalRootPosition() {
    return null;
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
  public void resetCurrentColorSpatialMapping() {
    // not supported
  }

  @Override
  public void loadDefaultPaletteColoration(final Node parentNode, final UUID engineUuid, final Map<String, A3DEngineColorContainer> customColorContainersMap) {
    // not supported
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
  public boolean initiateCreator(final String sceneName) {
    // not supported
    return false;
  }

  @Override
  public boolean canBeLocked() {
    // not supported at that the state level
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
  public Map<UUID, String> getKnownEngineUuids() {
    return null;
  }

  @Override
  public boolean hasLayerSetupAvaible() {
    return false;
  }

  @Override
  public boolean hasBeenSetup() {
    // Reports setup as complete at all times, because setHasBeenSetup ignores its argument.
    return true;
  }

  @Override
  public void setHasBeenSetup(boolean setup) {
    // not supported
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
  public void setScale(final A3DConstants.EngineUnits unit) {
    // not supported
  }

  @Override
  public void setChartScale(final float chartFloatScale) {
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
  public float getScale() {
    // Both scale getters return 0, and the matching setters keep nothing.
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
    // Overrides the base lazy A3DSceneRenderedColors getter, so this state returns null here. The
    // base getActiveColorsManager, which delegates to this method, returns null too.
    return null;
  }

  /**
   * Empty, so the palette document and type are ignored.
   */
  @Override
  public void launchDefaultPaletteColoration(final Document xmlPalette, final String type) {
  }
}
