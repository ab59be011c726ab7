package net.torlatix.jme_engine.jmeui.states;

import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.state.CullState;
import com.jme.scene.state.WireframeState;
import com.jme.scene.state.ZBufferState;
import com.jme.system.DisplaySystem;
import com.jmex.game.state.BasicGameState;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;

import org.apache.log4j.Logger;

/**
 * <p/> Standard implementation of a JME game state to manager every data displayed though the JME canvas
 * of the application.
 */
public abstract class A3DEngineGenericState extends BasicGameState implements ISceneJmeGraphCreator {

  /**
   * logging manager for that class
   */
  private static final transient Logger logger = Logger.getLogger(A3DEngineGenericState.class.getName());

  /**
   * reference app display system to the canvas
   */
  private DisplaySystem displaySystem;

  /**
   * draw wireframes or not?
   */
  private WireframeState wireState;

  /**
   * used for obtimizing the display: set if we cull face or not
   */
  private CullState cullingState;

  /**
   * List of the scene node declard to be removed. The deletion itself is performed during the
   * update of this state.
   */
  private Collection<Spatial> nodesToBeCleanup;

  /**
   * Main color manager for that scene
   */
  protected A3DSceneRenderedColors sceneColorsManager;

  /**
   * Custom color container (user defined) if needed
   */
  protected Map<String, A3DEngineColorContainer> customColorContainerMap;

  /**
   * Defines if the current scene should be paused or not
   */
  private boolean pauseMode;

  /**
   * Default constructor creating an inactive state with a random name.
   */
  public A3DEngineGenericState() {
    // The random UUID suffix keeps unnamed states distinct when several are registered with the
    // game manager.
    this("A3DEngineGenericFPSState " + UUID.randomUUID());
    // States built this way start inactive, so both update and render return early until
    // setActive(true) is called.
    setActive(false);
  }

  /**
   * Default initialization constructor
   *
   * @param name identification name assigned to the current sate
   */
  public A3DEngineGenericState(final String name) {
    // setName repeats what super(name) passes on, so the name is set even if the parent stores it
    // elsewhere.
    super(name);
    // we set the name of the game state
    setName(name);
    // we setu the render state z buffer state to decide what node takes over on another
    setupNodeZBS(getRootNode());
    // will control how to draw wireframes or not
    getRootNode().setRenderState(getWireState());
    // we define how we want to cull face or not
    getRootNode().setRenderState(getCullingState());
    // A single refresh after all three states are attached pushes them down to the children in one
    // pass.
    getRootNode().updateRenderState();

    // the state starts unpaused
    setPaused(false);
  }

  /**
   * Setup the node proper Z Buffer state data to force it rendered according to it's z value
   *
   * @param node the node (eventually disposed) we want to apply a new {@link ZBufferState} instance
   * @return the {@link Spatial} with updated {@link ZBufferState}
   */
  protected Spatial setupNodeZBS(final Spatial node) {
    if (node != null) {
      // The renderer is taken from the static display system, so this must run after the display
      // exists.
      final ZBufferState zbs = DisplaySystem.getDisplaySystem().getRenderer().createZBufferState();
      zbs.setEnabled(true);
      zbs.setFunction(ZBufferState.TestFunction.LessThanOrEqualTo);
      zbs.setWritable(true);

      node.setRenderState(zbs);
      node.updateRenderState();

      // The bounds and world data are refreshed here so that the node is ready for culling and
      // picking right away.
      node.updateModelBound();
      node.updateWorldBound();
      node.updateWorldVectors();
      node.updateGeometricState(0.0f, true);
    }
    return node;
  }

  /**
   * Used to sweep out nodes declared as to be removed from the scene. Their controllers, color references
   * and children are cleaned before they are detached from their parent.
   *
   * @param recursivCall defines if the current call is recursive or not
   */
  protected void manageSceneNodeWipe(final boolean recursivCall) {
    // The work is done on a copy so that nodes queued during the loop are kept for the next call
    // instead of breaking the iteration.
    boolean needUdpdate;
    // creating ref list
    Collection<Spatial> lsTToDel = new HashSet<Spatial>(getNodesToBeCleanup());
    // and we check if we need to switch off anything
    needUdpdate = !lsTToDel.isEmpty();

    // An empty queue skips the scene-graph notification and the garbage collection entirely.
    if (needUdpdate) {
      // we process the list of node we want to delete
      for (final Spatial cSon : lsTToDel) {
        // we remove all reference from the current scene
        cSon.clearControllers();
        // same with color mapping
        getPrimaryColorsManager().cleanSpatialReferences(cSon);
        // The auxiliary manager is optional and is null by default in this class.
        if (getAuxiliaryColorsManager() != null) {
          getAuxiliaryColorsManager().cleanSpatialReferences(cSon);
        }

        ISceneNodeController ctrller = null;
        if (cSon instanceof ISceneNodeController) {
          ctrller = (ISceneNodeController) cSon;
          // Child controllers are cleaned only on recursive calls; update() always passes true.
          if (recursivCall) {
            ctrller.cleanRecursivChildren();
          }
          // The controller drops its own references in either case.
          ctrller.cleanReferences();
        }

        // Children are detached before the node leaves its parent, so the subtree can be collected
        // even if something still holds the node.
        if (cSon instanceof Node) {
          ((Node) cSon).detachAllChildren();
        }

        cSon.removeFromParent();
      }

      // Only the processed entries are removed, so nodes queued meanwhile stay for the next frame.
      getNodesToBeCleanup().removeAll(lsTToDel);
      lsTToDel.clear();
      lsTToDel = null;

      // and we reflesh the scenegraph properly
      fireSceneGraphHasChanged();
      // calling GC
      System.gc();
    }
  }

  @Override
  public void update(final float tpf) {
    // we remove first the potential dead ends
    manageSceneNodeWipe(true);
    if (!isActive()) {
      return;
    }
    super.update(tpf);
  }

  @Override
  public void render(final float tpf) {
    if (!isActive()) {
      return;
    }

    if (!isPaused()) {
      try {
        // Rendering exceptions are logged and swallowed, so a faulty node does not stop the game
        // loop; the frame is simply lost.
        super.render(tpf);
      } catch (final Exception e) {
        e.printStackTrace();
        logger.fatal("Erreur dans le rendu de la scène", e);
      }
    }
  }

  @Override
  public void cleanup() {
    // custom palette swui containers
    for (final Map.Entry<String, A3DEngineColorContainer> cColorEntry : getDefaultPaletteColorationContainersMap().entrySet()) {
      cColorEntry.getValue().clean();
    }
    getDefaultPaletteColorationContainersMap().clear();
    sceneColorsManager = null;

    displaySystem = null;
    wireState = null;
    cullingState = null;
    // The lazy getters rebuild these fields if the state is used again after cleanup.
    nodesToBeCleanup = null;

    super.cleanup();
  }

  /**
   * @return default display system fro the current instance
   */
  protected DisplaySystem getDisplaySystem() {
    if (displaySystem == null) {
      displaySystem = DisplaySystem.getDisplaySystem();
    }
    return displaySystem;
  }

  /**
   * Creates and return default wire drawing setting for the current state
   *
   * @return default current state wireframe settings
   */
  protected WireframeState getWireState() {
    if (wireState == null) {
      // This uses the static display system rather than the cached one, so it works even before
      // getDisplaySystem() was called.
      wireState = DisplaySystem.getDisplaySystem().getRenderer().createWireframeState();
      // Wireframe is created disabled, so the scene draws filled until something enables it.
      wireState.setEnabled(false);
    }
    return wireState;
  }

  /**
   * Creates and return default wire culling setting for the current state
   *
   * @return default current state camera culling settings
   */
  protected CullState getCullingState() {
    if (cullingState == null) {
      cullingState = getDisplaySystem().getRenderer().createCullState();
      // Back faces are culled and front faces are counter-clockwise, so quads or meshes wound the
      // other way disappear.
      cullingState.setCullFace(CullState.Face.Back);
      cullingState.setPolygonWind(CullState.PolygonWind.CounterClockWise);
      cullingState.setEnabled(true);
    }
    return cullingState;
  }

  /**
   * Handle colors used in the scene of the current instance
   *
   * @return the default color table for the current instance
   */
  @Override
  public A3DSceneRenderedColors getPrimaryColorsManager() {
    if (sceneColorsManager == null) {
      sceneColorsManager = new A3DSceneRenderedColors(this);
    }
    return sceneColorsManager;
  }

  /**
   * By default this method returns the primary colors manager a {@link A3DSceneRenderedColors} container
   *
   * @return the proper color manager ({@link A3DSceneRenderedColors}) for the current state
   */
  @Override
  public A3DSceneRenderedColors getActiveColorsManager() {
    return getPrimaryColorsManager();
  }

  /**
   * Return the map used to switch to the colors used for a current palette defined coloration of the scene
   *
   * @return the map of the currently used customized color linkage
   */
  @Override
  public Map<String, A3DEngineColorContainer> getDefaultPaletteColorationContainersMap() {
    if (customColorContainerMap == null) {
      // The map is synchronized because palette containers may be filled from a thread other than
      // the render thread.
      customColorContainerMap = Collections.synchronizedMap(new HashMap<String, A3DEngineColorContainer>());
    }
    return customColorContainerMap;
  }

  /**
   * @return {@link net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors} to be used
   *         in some isolated drawing context in the current scene
   */
  @Override
  public A3DSceneRenderedColors getAuxiliaryColorsManager() {
    return null;
  }

  /**
   * No configured lights are switched at this level.
   */
  @Override
  public void switchConfiguredLights() {
  }

  /**
   * Tells if the default lighting should be applied on the scene loaded in <code>this</code> game state
   *
   * @return <code>true</code> if the light state is enabled
   */
  protected boolean isLightStateEnabled() {
    // Subclasses read this while building geometry, often from their constructor, so an override
    // must not depend on subclass fields.
    return true;
  }

  /**
   * @return the map of the loaded scene node to be deleted without leak at the end of the currently processed
   *         loop
   */
  protected Collection<Spatial> getNodesToBeCleanup() {
    if (nodesToBeCleanup == null) {
      // The set is synchronized and de-duplicated, so a node queued twice is still wiped only
      // once.
      nodesToBeCleanup = Collections.synchronizedCollection(new HashSet<Spatial>());
    }
    return nodesToBeCleanup;
  }

  @Override
  public void setPaused(final boolean paused) {
    pauseMode = paused;
  }

  @Override
  public boolean isPaused() {
    return pauseMode;
  }
}
