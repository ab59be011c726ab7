/*
 * A level-of-detail scene node that ties a jME DiscreteLodNode to an engine object, known by UUID,
 * and to a graph creator that decides drawing, locking and child removal. Each LOD selection first
 * acts on the level chosen by the previous call: it builds mesh data through the load state when
 * that level is -1 or 1, and frees it through the clean state when it is 0. It then picks a new
 * child, by frustum bottom against the switch model ranges in parallel projection, or through the
 * superclass otherwise. Drawing and picking are skipped while the node is deactivated or while the
 * graph creator disables its UUID. Cleaning either clears controller children recursively or drops
 * subtrees and unloads the engine object's data, which resets the load state so the next selection
 * rebuilds meshes.
 */
package net.torlatix.jme_engine.jmeui.objects;

import com.jme.bounding.BoundingBox;
import com.jme.intersection.PickResults;
import com.jme.math.FastMath;
import com.jme.math.Ray;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.renderer.Renderer;
import com.jme.scene.DistanceSwitchModel;
import com.jme.scene.Spatial;
import com.jme.scene.SwitchModel;
import com.jme.scene.lod.DiscreteLodNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmeui.objects.states.A3DCleanDiscretAbstractLoadNode;
import net.torlatix.jme_engine.jmeui.objects.states.A3DLoadDiscretAbstractLodNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

public class A3DDiscretLodNode extends DiscreteLodNode implements ISceneNodeController {

  // ////////////////////
  // CONSTANTS
  // ////////////////////
  /** serialVersionUID */
  private static final long serialVersionUID = -1816751860955224718L;

  // ////////////////////
  // ATTRIBUTES
  // ////////////////////
  private Logger logger;

  /**
   * Initial load and clean states, each built once by its getter with createNodeStage1(this).
   * lodState and cleanState fall back to them when null and are reset to them after cleaning;
   * cleanReferences does not null these two.
   */
  private A3DLoadDiscretAbstractLodNode FIRST_LOAD;
  private A3DCleanDiscretAbstractLoadNode FIRST_CLEAN;
  protected A3DLoadDiscretAbstractLodNode lodState;
  protected A3DCleanDiscretAbstractLoadNode cleanState;

  private UUID engineObjectUuid; // Identifier of the associated engine object

  private boolean activated;
  private boolean rootScene;
  private boolean moveAble;
  private boolean selectAble;
  private boolean bridge;
  private boolean descendantSelection;
  private ISceneJmeGraphCreator graphCreator;
  /**
   * Created on first use as a synchronized HashSet, so a spatial added twice is held once;
   * cleanReferences nulls it and the getter recreates it.
   */
  private Collection<Spatial> childrenSubTrees;
  private ISceneNodeController zoningNode;

  // ////////////////////
  // CONSTRUCTOR
  // ////////////////////
  /**
   * @see A3DDiscretLodNode#A3DDiscretLodNode(ISceneJmeGraphCreator, SwitchModel, IEngineObject, boolean, boolean)
   */
  public A3DDiscretLodNode(ISceneJmeGraphCreator graphCreator, SwitchModel lodSwitchModel, IEngineObject engineObject, boolean activated) {
    // Passes false for isRootNode, so the node is named after the engine object, or after its UUID
    // when the name is null or empty.
    this(graphCreator, lodSwitchModel, engineObject, activated, false);
  }

  /**
   * Level of detail node of a model display, using the given SwitchModel to select its levels of detail
   * 
   * @param graphCreator : must not be null
   * @param lodSwitchModel : SwitchModel
   * @param engineObject, associated engine object (need the engine object identifier) MUST NOT BE NULL
   * @param isRootNode <code>True</code> means that it will become root node of the scene.
   */
  public A3DDiscretLodNode(final ISceneJmeGraphCreator graphCreator, final SwitchModel lodSwitchModel, final IEngineObject engineObject, final boolean activated,
    final boolean isRootNode) {
    // Name choice: the root resource string for a root node, otherwise the object's name,
    // otherwise its UUID. engineObject must not be null even for a root node, because its UUID is
    // read below.
    super(
      (isRootNode ? Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.RootNode") : (A3DStringUtils.stringNotNullOrEmpty(engineObject
          .getName()) ? engineObject.getName() : engineObject.getUUID().toString())), lodSwitchModel);

    this.setRootNode(isRootNode);
    this.setGraphCreator(graphCreator);
    this.setEngineObjectUuid(engineObject.getUUID());
    this.setActivated(activated);
    // Defaults: selectable, not a bridge, descendant selection allowed; moveAble stays false until
    // setMoveable is called.
    this.setSelectable(true);
    this.setBridgeNode(false);
    this.setDescendantSelectionAllowed(true);
  }

  @Override
  public void cleanReferences() {
    // Each getter creates its state if it is absent, so all four states are cleaned even if never
    // used. Afterwards the graph creator is null, so selectLevelOfDetail throws and logs on every
    // call until setGraphCreator is called again, while draw and findPick still work.
    getCleanState().clean();
    getFIRST_CLEAN().clean();
    getLodState().clean();
    getFIRST_LOAD().clean();
    getChildrenSubTrees().clear();

    childrenSubTrees = null;
    engineObjectUuid = null;
    lodState = null;
    cleanState = null;
    graphCreator = null;
    zoningNode = null;
  }

  /**
   * Does the cleaning of children : This method is recursive
   * 
   * @param boolean CleanSubTrees : if <code>True</code> then we clean all subTrees, so the node becomes almost a dummy node
   */
  protected void manageCleanChildren(final boolean cleanSubTrees) {

    // Recursive branch: only children that implement ISceneNodeController are handled. Those
    // preventing data deletion are kept unless a graph creator exists and is being deleted. The
    // rest are cleaned depth-first and handed to the graph creator in one batch; other children
    // stay attached.
    if (cleanSubTrees) {
      List<Spatial> lstAttached = this.getChildren();
      List<Spatial> fChildren = new ArrayList<Spatial>();
      if (lstAttached != null) {
        ISceneNodeController tCtrl = null;
        for (Spatial cChild : lstAttached) {
          if (cChild instanceof ISceneNodeController) {
            tCtrl = (ISceneNodeController) cChild;
            if (tCtrl.isPreventDataDeletion() && (this.getGraphCreator() == null || !this.getGraphCreator().isBeingDeleted())) {
              continue;
            }
            tCtrl.cleanRecursivChildren();
            fChildren.add(cChild);
          }
        }

        if (this.getGraphCreator() != null) {
          this.getGraphCreator().removeChildrenLodNodes(this, fChildren);
        }
        fChildren.clear();
      }
    }
    else {
      // Non-recursive branch: a graph creator is required whenever subtrees exist. The engine
      // object unloads its data, with true passed for non-root nodes.
      if (A3DUtils.collectionNotNullOrEmpty(this.getChildrenSubTrees())) {
        this.getGraphCreator().removeChildrenLodNodes(this, this.getChildrenSubTrees());
      }
      this.getChildrenSubTrees().clear();

      IEngineObject associatedObject = EngineDataUtils.getInstance().getIEngineObject(this.getEngineObjectUuid());
      if (associatedObject != null) {
        associatedObject.unloadData(!this.isRootNode());
      }
      // Resetting to the first load state and to no active child makes the next
      // selectLevelOfDetail rebuild mesh data through the -1 case.
      this.setLodState(this.getFIRST_LOAD());
      // On détruit tous les LOD enfants - mais pas les descendants
      this.setActiveChild(-1);
    }
  }

  /**
   * Cleaning recursive children
   */
  @Override
  public void cleanRecursivChildren() {
    this.manageCleanChildren(true);
  }

  /**
   * Cleaning attached children
   */
  @Override
  public void cleanChildren() {
    this.manageCleanChildren(false);
    // Unlocks what selectLevelOfDetail may have locked, so the node can be updated again after
    // cleaning.
    this.unlock(); // Déverrouillage de tout
  }

  @Override
  public void selectLevelOfDetail(final Camera camera) {

    // While deactivated, the current level and its mesh data stay as they are.
    if (!this.isActivated())
      return;

    try {
      // Both -1 (no level) and 1 build mesh data and reset the clean state to the first one. Level
      // 0 frees mesh data instead; any other index does neither.
      if (this.getActiveChild() == -1 || this.getActiveChild() == 1) {
        getLodState().constructLodMeshData();
        this.setCleanState(getFIRST_CLEAN());
      }
      else if (this.getActiveChild() == 0) {
        getCleanState().cleanLodMeshData();
      }

      final int previousLevel = this.getActiveChild();
      // Orthographic cameras have no useful distance, so the frustum bottom stands in for it. The
      // first model whose [min, max) range holds it wins, else -1. Example: ranges [0,10) and
      // [10,50) with bottom 25 give index 1; bottom 60 gives -1. The switch model must be a
      // DistanceSwitchModel, or the cast throws and the exception is logged.
      if (camera.isParallelProjection()) {
        DistanceSwitchModel dMl = (DistanceSwitchModel) this.getSwitchModel();
        int finalIndex = -1;
        // si les niveaux de detail contiennent au moins un enfant
        if (dMl.getNumChildren() > 0) {
          float sqrDistance = camera.getFrustumBottom();
          for (int i = 0; i < dMl.getNumChildren(); i++) {
            if ((dMl.getModelMinDistance(i) <= sqrDistance) && (sqrDistance < dMl.getModelMaxDistance(i)))
            {
              // trouver l'enfant actif (celui qui correspond
              // au Lod selectionné)
              finalIndex = i;
              break;
            }
          }
        }
        this.setActiveChild(finalIndex);
      }
      else {
        super.selectLevelOfDetail(camera);
      }

      // With locking allowed, a level change unlocks the node so the new child can update. An
      // unchanged level locks transforms, bounds and branch, and meshes only if LOCKED_MESH_DATA
      // is already set in lockedMode.
      if (this.getGraphCreator().canBeLocked()) {
        if (previousLevel != this.getActiveChild()) {
          this.unlock();
        }
        else {
          this.lockTransforms();
          this.lockBounds();
          if ((lockedMode & Spatial.LOCKED_MESH_DATA) != 0) {
            this.lockMeshes();
          }
          this.lockBranch();
        }
      }

    }
    catch (Exception e) {
      // Failures are logged, never rethrown. If building the message with name and UUID fails too,
      // a shorter message is logged.
      try {
        this.getLogger().error("Erreur dans le changement du LOD -> " + this.getName() + "[" + this.getEngineObjectUuid() + "]", e);
      }
      catch (Exception e2) {
        this.getLogger().error("Erreur dans le changement du LOD -> ? pour " + this);
      }
    }
    finally {
      // The logger is dropped after every selection; getLogger fetches it again when needed.
      logger = null;
    }
    // fin TRY-CATCH
  }

  @Override
  public void updateNodeLod(final Camera currentCamera) {
    // Changement de LOD
    this.selectLevelOfDetail(currentCamera);
  }

  @Override
  public void breakActivity() {
    this.setActivated(false);
  }

  @Override
  public void resumeActivity() {
    this.setActivated(true);
  }

  @Override
  public void setRootNode(final boolean value) {
    rootScene = value;
  }

  @Override
  public void setPreventDataDeletion(final boolean preventDataDeletion) {
    //Do Nothing
  }

  @Override
  public boolean isRootNode() {
    return rootScene;
  }

  @Override
  public boolean isMoveable() {
    return moveAble;
  }

  @Override
  public boolean isSelectable() {
    return selectAble;
  }

  @Override
  public boolean isPreventDataDeletion() {
    // Always false, and the setter ignores its value, so a recursive clean from a parent never
    // skips this node.
    return false;
  }

  @Override
  public ISceneJmeGraphCreator getGraphCreator() {
    return graphCreator;
  }

  @Override
  public void setGraphCreator(ISceneJmeGraphCreator graphCreator) {
    this.graphCreator = graphCreator;
  }

  @Override
  public void setMoveable(final boolean moveAllowed) {
    moveAble = moveAllowed;
  }

  @Override
  public void setSelectable(final boolean selectable) {
    selectAble = selectable;
  }

  @Override
  public void setFilledAreaNode(final ISceneNodeController areaNode) {
    zoningNode = areaNode;
  }

  @Override
  public ISceneNodeController getFilledAreaNode() {
    return zoningNode;
  }

  @Override
  public void setName(String name) {
    super.setName(name);
  }

  @Override
  public BoundingBox getWorldBoundingBox() {
    // Requires the world bound to be a BoundingBox, else the cast throws; returns null when no
    // bound is set.
    return (BoundingBox) this.getWorldBound();
  }

  @Override
  public void draw(final Renderer r) {
    if (!this.isActivated())
      return;

    ISceneJmeGraphCreator scnGrph = this.getGraphCreator();
    // Drawn when there is no graph creator, or when the creator enables this node's UUID.
    if (scnGrph == null || (scnGrph != null && scnGrph.isDrawNodeActivated(this.getEngineObjectUuid()))) {
      super.draw(r);
    }
  }

  @Override
  public boolean isIncluded(Spatial objToTest) {
    // On force la mise à jour des BoundingBox
    this.updateWorldVectors();
    // Both bounds are refreshed first so the test uses current world positions, not stale ones.
    this.updateWorldBound();
    objToTest.updateWorldVectors();
    objToTest.updateWorldBound();

    // The center of objToTest must lie within the extents of this node's world box (small tolerance on Y)
    final Vector3f bBboxCenter = this.getWorldBound().getCenter();
    final Vector3f bBboxObjCenter = objToTest.getWorldBound().getCenter();

    final float tXex = this.getWorldBoundingBox().xExtent;
    final float tYex = this.getWorldBoundingBox().yExtent; // On prend la hauteur du Node
    final float tZex = this.getWorldBoundingBox().zExtent;

    final float dx = FastMath.abs(bBboxObjCenter.getX() - bBboxCenter.getX());
    final boolean xRes = (dx <= tXex);

    final float dy = FastMath.abs(bBboxObjCenter.getY() - bBboxCenter.getY());
    // Y gets a 0.05 tolerance. Example: extents (2,1,2) at the origin with the object centered at
    // (1.5,1.04,0) give dx 1.5<=2, dy 1.04<=1.05, dz 0<=2, so the result is true.
    final boolean yRes = (dy <= (tYex + 0.05f));

    final float dz = FastMath.abs(bBboxObjCenter.getZ() - bBboxCenter.getZ());
    final boolean zRes = (dz <= tZex);

    return (xRes && yRes && zRes);

  }

  @Override
  public void findPick(final Ray toTest, final PickResults results, final int requiredOnBits) {

    if (!this.isActivated())
      return;

    // No picking with no level or with level 1, so only level 0 or an index of 2 or more can be
    // picked.
    if ((this.getActiveChild() == -1) || (this.getActiveChild() == 1)) {
      return;
    }

    ISceneJmeGraphCreator scnGrph = this.getGraphCreator();
    if (scnGrph != null && !scnGrph.isDrawNodeActivated(this.getEngineObjectUuid()))
      return;

    if (children == null || getWorldBound() == null) {
      return;
    }

    if (!isCollidable(requiredOnBits)) {
      return;
    }

    Spatial child = null;
    // Only the active child is tested; the other levels are invisible and never produce picks.
    for (int i = 0, cSize = this.getQuantity(); i < cSize; i++) {
      child = children.get(i);
      if (this.getActiveChild() == i)
        child.findPick(toTest, results, requiredOnBits);
    }

  }

  /**
   * @return the lodState
   */
  private A3DLoadDiscretAbstractLodNode getLodState() {
    if (this.lodState == null) {
      this.lodState = this.getFIRST_LOAD();
    }
    return this.lodState;
  }

  /**
   * @return the cleanState
   */
  public A3DCleanDiscretAbstractLoadNode getCleanState() {
    if (this.cleanState == null) {
      this.cleanState = this.getFIRST_CLEAN();
    }
    return this.cleanState;
  }

  /**
   * @param lodState the lodState to set
   */
  public void setLodState(A3DLoadDiscretAbstractLodNode lodState) {
    this.lodState = lodState;
  }

  /**
   * @param cleanState the cleanState to set
   */
  public void setCleanState(A3DCleanDiscretAbstractLoadNode cleanState) {
    this.cleanState = cleanState;
  }

  @Override
  public boolean isChildrenSubTreeVisible() {
    return false;
  }

  @Override
  public Collection<Spatial> getChildrenSubTrees() {
    // The synchronized wrapper guards single calls; iterating it still needs a lock on the
    // collection itself.
    if (this.childrenSubTrees == null) {
      this.childrenSubTrees = Collections.synchronizedCollection(new HashSet<Spatial>());
    }
    return this.childrenSubTrees;
  }

  /**
   * Set the associated Engine Unit identifier
   * 
   * @param engineObject
   */
  public void setEngineObjectUuid(final UUID engineObject) {
    // Stores a new UUID with the same bits; a null argument throws here, which the constructor
    // relies on.
    this.engineObjectUuid = new UUID(engineObject.getMostSignificantBits(), engineObject.getLeastSignificantBits());
  }

  @Override
  public UUID getEngineObjectUuid() {
    return engineObjectUuid;
  }

  @Override
  public void setDescendantSelectionAllowed(boolean selectable) {
    descendantSelection = selectable;
  }

  @Override
  public boolean isDescendantSelectionAllowed() {
    return descendantSelection;
  }

  @Override
  public void setActivated(final boolean activated) {
    this.activated = activated;
  }

  /**
   * @return the activated
   */
  @Override
  public boolean isActivated() {
    return this.activated;
  }

  @Override
  public boolean isBridgeNode() {
    return bridge;
  }

  @Override
  public void setBridgeNode(final boolean state) {
    bridge = state;
  }

  /**
   * @return the fIRST_LOAD
   */
  private A3DLoadDiscretAbstractLodNode getFIRST_LOAD() {
    // Created once per node and kept for its lifetime, so resets to the first states reuse this
    // same instance.
    if (FIRST_LOAD == null) {
      FIRST_LOAD = A3DLoadDiscretAbstractLodNode.createNodeStage1(this);
    }
    return FIRST_LOAD;
  }

  /**
   * @return the fIRST_CLEAN
   */
  private A3DCleanDiscretAbstractLoadNode getFIRST_CLEAN() {
    if (FIRST_CLEAN == null) {
      FIRST_CLEAN = A3DCleanDiscretAbstractLoadNode.createNodeStage1(this);
    }
    return FIRST_CLEAN;
  }

  /**
   * Return the logger
   */
  private Logger getLogger() {
    if (this.logger == null)
      this.logger = Logger.getLogger(A3DDiscretLodNode.class);
    return this.logger;
  }

}
