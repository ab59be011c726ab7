package net.torlatix.jme_engine.jmeparsers.generic;

import com.jme.bounding.BoundingBox;
import com.jme.math.TransformMatrix;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.renderer.Renderer;
import com.jme.scene.Spatial;
import com.jme.scene.shape.Box;
import com.jme.scene.state.BlendState;
import com.jme.scene.state.MaterialState;
import com.jme.system.DisplaySystem;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.active.IEngineWorkingRepresentationType;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.interfaces.data.jme.IEngineJmeDataParser;
import net.torlatix.interfaces.events.ISceneJmeGenerationEvent;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeui.objects.A3DDiscretLodNode;
import net.torlatix.jme_engine.jmeui.objects.A3DStandardNode;
import net.torlatix.shared.concurrency.A3DGSTNPoolThreadsExecutor;
import net.torlatix.shared.lang.Resources;

/**
 * Generic super class for the engine spatial trees builders. Factorize all the core methods for
 * bridge to JME engine building and A3D data cache management. Specific creators heritate of it
 * and gain specific use cases.
 *
 */
public abstract class GenericSceneGraphCreator implements IEngineJmeDataParser,
    ISceneJmeGenerationEvent
{
  /** container UUID for UI. */
  private UUID parserUUID;

  /** spatial tree creator related to this parser. */
  protected ISceneJmeGraphCreator cnCreator;

  /** root engine object uuid. */
  protected UUID rootEngineUUID;



  /** Concurrent executor for geoms from cache building. */
  protected transient A3DGSTNPoolThreadsExecutor<UUID> poolGstnExecutor;

  /** Executor service generating pools executors. */
  protected transient ExecutorService executorService;



  /** working representation type. */
  protected IEngineWorkingRepresentationType workingRepresentationType;

  /** Scene scale. */
  protected float scalePlan;

  /** Chart scale. */
  protected float chartScale;

  /** Representations building coordinates system reference in Lambert. */
  protected float[] refLambertCoordinates;

  /** declarative connector for data display. */
  protected A3DDynamicDisplayConnector dataDisplayConnector;



  /**
   * generic constructor.
   *
   * @param creator scene build manager
   */
  public GenericSceneGraphCreator(ISceneJmeGraphCreator creator)
  {
    // Chart scale starts at 1.0, while the scene scale keeps the float default of 0 until
    // setScaleScene is called.
    setCnCreator(creator);
    setChartScale(1.0f);
  }



  /**
   * return the IEnginerepresentationType corresponding to site representation generator.
   *
   * @return engine repres type
   */
  public abstract IEngineRepresentationType getSiteRepresType();



  /**
   * Fire event for end geometry initial generation. Other actions can occur like grounding
   * 2D charts ...
   *
   * @see net.torlatix.interfaces.events.ISceneJmeGenerationEvent#fireGeometryGenerated()
   */
  @Override
  public void fireGeometryGenerated()
  {
    // override on need
  }



  /**
   * Create a mesh for each level of Lod. Create a material with transparency.
   *
   * @param display The display system.
   * @param stateDiscretNode Node that will receive the meshes.
   */
  protected void generateRootSiteLodMeshs(DisplaySystem display, A3DDiscretLodNode stateDiscretNode,
      Vector3f vect1, Vector3f vect2, TransformMatrix additionalMatrix)
  {
    // Creation de la boite pour le LOD0 (l'enveloppe reelle)
    final Box meshBoxSite = new Box("Enveloppe du site", vect1, vect2);
    // Each box gets its own bounding box, refreshed right after, so culling and picking use the
    // actual envelope extent given by vect1 and vect2.
    meshBoxSite.setModelBound(new BoundingBox());
    meshBoxSite.updateModelBound();

    // Creation de la boite pour le LOD1 (l'enveloppe reference)
    final Box meshBoxSite2 = new Box("Enveloppe invisible", vect1, vect2);
    meshBoxSite2.setModelBound(new BoundingBox());
    meshBoxSite2.updateModelBound();

    // Creation de la MaterialState pour la boite LOD0
    final MaterialState ms = display.getRenderer().createMaterialState();
    // LOD0 envelope material with alpha 0.4 in ambient and specular, so it stays see-through once
    // blended.
    ms.setAmbient(new ColorRGBA(0.0f, 0.0f, 1.0f, 0.4f));
    ms.setDiffuse(ColorRGBA.lightGray);
    ms.setSpecular(new ColorRGBA(0.7f, 0.7f, 0.7f, 0.4f));
    ms.setEnabled(true);

    // Creation de la MaterialState pour la boite LOD1
    final MaterialState ms2 = display.getRenderer().createMaterialState();
    // LOD1 uses half of LOD0's alpha (0.2 against 0.4), so the reference envelope draws fainter
    // than the real one.
    ms2.setAmbient(new ColorRGBA(0.0f, 0.0f, 1.0f, 0.2f));
    ms2.setDiffuse(ColorRGBA.lightGray);
    ms2.setSpecular(new ColorRGBA(0.7f, 0.7f, 0.7f, 0.2f));
    ms2.setEnabled(true);

    // Applique les materials aux mesh
    meshBoxSite.setRenderState(ms);
    meshBoxSite2.setRenderState(ms2);

    // Creation et customisation d'un etat de blending
    final BlendState tpState = display.getRenderer().createBlendState();
    tpState.setEnabled(true);
    // Standard alpha blending: result = src * alpha + dst * (1 - alpha), e.g. alpha 0.4 keeps 60%
    // of what lies behind.
    tpState.setSourceFunction(BlendState.SourceFunction.SourceAlpha);
    tpState.setDestinationFunction(BlendState.DestinationFunction.OneMinusSourceAlpha);
    tpState.setBlendEnabled(true);
    // Alpha test keeps only fragments whose alpha is greater than 0.1; both materials (0.4 and
    // 0.2) pass, so lowering either alpha to 0.1 or below makes that box vanish entirely.
    tpState.setTestEnabled(true);
    tpState.setTestFunction(BlendState.TestFunction.GreaterThan);
    tpState.setReference(0.1f);

    // Applique le state de blending au mesh (queue 3 : transparent)
    meshBoxSite.setRenderState(tpState);
    // Queue mode 3 puts the box in the transparent queue, which is drawn after opaque geometry so
    // the blending has something behind it to mix with.
    meshBoxSite.setRenderQueueMode(Renderer.QUEUE_TRANSPARENT);
    // Replace ignores lights inherited from parent nodes, so the envelope colour does not change
    // with scene lighting.
    meshBoxSite.setLightCombineMode(Spatial.LightCombineMode.Replace);
    // Applique le state de blending au mesh2
    meshBoxSite2.setRenderState(tpState);
    meshBoxSite2.setRenderQueueMode(Renderer.QUEUE_TRANSPARENT);
    meshBoxSite2.setLightCombineMode(Spatial.LightCombineMode.Replace);

    // generation de la representation generique a partir des meshs crees
    generateRootSiteRepresentations(meshBoxSite, meshBoxSite2, additionalMatrix);

    // Ajout des meshs a la stateDiscretNode
    stateDiscretNode.attachChild(meshBoxSite);
    stateDiscretNode.attachChild(meshBoxSite2);

    // finally add the bridge to next concern level
    final A3DStandardNode nxtLevel = new A3DStandardNode(getCnCreator(),
        EngineDataUtils.getInstance().getIEngineObject(stateDiscretNode.getEngineObjectUuid()),
        true);
    // Marked as a bridge node and attached after the two boxes, so it becomes the third child of
    // the LOD node, after the envelope boxes.
    nxtLevel.setBridgeNode(true);
    nxtLevel.setName(Resources
        .getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.Contains"));
    // Bounding box is set without an update call here, since the node has no children yet to size
    // it from.
    nxtLevel.setModelBound(new BoundingBox());
    stateDiscretNode.attachChild(nxtLevel);
    // set invisible drawing
    stateDiscretNode.setActiveChild(-1);

    // The extra matrix is applied here only to the bridge node; the two boxes receive it through
    // the representation's transformation matrix set in generateRootSiteRepresentations.
    if (additionalMatrix != null)
    {
      additionalMatrix.applyToSpatial(nxtLevel);
    }
  }



  /**
   * Create and associate simple engine representation to current site engine object including
   * regional contour boxes.
   *
   * @param meshBoxSite
   * @param meshBoxSite2
   * @param matrix
   */
  protected void generateRootSiteRepresentations(Box meshBoxSite, Box meshBoxSite2,
      TransformMatrix matrix)
  {
    final EngineDataUtils dataUtils = EngineDataUtils.getInstance();

    final IEngineRepresentationType typeUsed = getSiteRepresType();
    final IEngineRepresentation rootRepres = dataUtils
        .createUnregistredRepresentation(typeUsed);

    // Fill LOD level 1.
    final IEngineMesh mesh2 = dataUtils.createUnregistredMesh(typeUsed);
    mesh2.setMeshData(meshBoxSite2);
    mesh2.save();

    final IEngineRepresentationLod lod2 = dataUtils.createUnregistredRepresentationLod(mesh2);
    if (lod2 != null)
    {
      // The level set on each LOD matches the index passed to addRepresentationLods; keep the two
      // in step when adding levels.
      lod2.setLodLevel(1);
      lod2.save();
      // A LOD is added only when its creation returned non-null, so the representation may end up
      // with fewer than two levels.
      rootRepres.addRepresentationLods(1, lod2);
    }

    // Fill LOD level 0.
    final IEngineMesh mesh1 = dataUtils.createUnregistredMesh(typeUsed);
    mesh1.setMeshData(meshBoxSite);
    mesh1.save();
    final IEngineRepresentationLod lod1 = dataUtils.createUnregistredRepresentationLod(mesh1);
    if (lod1 != null)
    {
      lod1.setLodLevel(0);
      lod1.save();
      rootRepres.addRepresentationLods(0, lod1);
    }


    // associate representation.
    if (matrix != null)
    {
      // A null matrix leaves the representation's transformation unchanged.
      rootRepres.setTransformationMatrix(matrix);
    }
    rootRepres.save();

    // Requires rootEngineUUID to be set beforehand, because the new representation is attached to
    // the engine object it resolves to.
    final IEngineObject rootEngine = getRootEngineObject();
    rootEngine.addEngineRepresentation(rootRepres);
    rootEngine.save();
  }



  /**
   * Reset parser contex attributes. Do not clean the data cache.
   *
   */
  protected void cleanParser()
  {
    // Shuts down the executor service and drops the references; the next getExecutorService or
    // getPoolGstnExecutor call builds fresh instances. The data cache is left as is.
    if (executorService != null)
    {
      executorService.shutdown();
    }
    poolGstnExecutor = null;
    executorService = null;
  }



  /**
   * Build and return a collection of all related data uuids including root engine object and full
   * three deep traject.
   *
   * @return uuids
   */
  protected Collection<UUID> buildDeepTreeUuids()
  {
    final Collection<UUID> res = new HashSet<UUID>();
    // The root uuid is added on its own, next to the linked uuids gathered from the root object;
    // the HashSet removes duplicates between the two.
    res.add(rootEngineUUID);
    final IEngineObject rootScene = getRootEngineObject();
    res.addAll(rootScene.cleanAllDataLinked());
    return res;
  }



  /**
   * Clean entities managed by the parser. Everything frees from parser is discarded from cache.
   *
   * @see net.torlatix.interfaces.data.jme.IEngineJmeDataParser#clean()
   */
  @Override
  public void clean()
  {
    // teardown cache linkage
    EngineDataUtils.getInstance().unregisterCacheUUIDEvent(getDataDisplayConnector());

    // Scene root
    EngineDataUtils.getInstance().deleteEngineModel(getParserUUID());
    // Cleared after the model is deleted, so a later getParserUUID call allocates a new uuid
    // instead of reusing the deleted one.
    parserUUID = null;

    // clean memory
    EngineDataUtils.getInstance().cleanDataCacheReferences(getDataDisplayConnector().getAllRefUUIDs());

    // Attributes and references
    cleanParser();
    rootEngineUUID = null;

    cnCreator = null;
    dataDisplayConnector = null;
    refLambertCoordinates = null;
  }



  /**
   * Return container uuid (allocated by first call).
   *
   * @return uuid
   */
  public UUID getParserUUID()
  {
    // Lazy allocation is not synchronized; concurrent first calls could each create a different
    // uuid.
    if (parserUUID == null)
    {
      parserUUID = UUID.randomUUID();
    }
    return parserUUID;
  }



  /**
   * data model builder.
   *
   * @return creator
   */
  protected ISceneJmeGraphCreator getCnCreator()
  {
    return cnCreator;
  }



  /**
   * set scene tree builder.
   *
   * @param cnCreator
   */
  private void setCnCreator(ISceneJmeGraphCreator cnCreator)
  {
    this.cnCreator = cnCreator;
  }



  /**
   * Return the IEngineObect that is the root of 3D data trees.
   *
   * @return A3D engine object.
   */
  @Override
  public IEngineObject getRootEngineObject()
  {
    return EngineDataUtils.getInstance().getIEngineObject(rootEngineUUID);
  }



  /**
   * engine data display connector getter.
   *
   * @return dataDisplayConnector
   */
  protected A3DDynamicDisplayConnector getDataDisplayConnector()
  {
    return dataDisplayConnector;
  }



  /**
   * Return the global scene scale.
   *
   * @return scene scale
   */
  @Override
  public float getScaleScene()
  {
    return scalePlan;
  }



  /**
   * Return the global chart scale.
   *
   * @return chart scale
   */
  @Override
  public float getChartScale()
  {
    return chartScale;
  }



  /**
   * set engine data display connector.
   *
   * @param dataDisplayConnector
   */
  @Override
  public void setDataDisplayConnector(A3DDynamicDisplayConnector dataDisplayConnector)
  {
    this.dataDisplayConnector = dataDisplayConnector;
  }



  /**
   * Set the scene scale.
   *
   * @param nScale The scale to set.
   */
  @Override
  public void setScaleScene(float nScale)
  {
    scalePlan = nScale;
  }



  /**
   * Set global chart scale.
   *
   * @param nScale The scale to set.
   */
  @Override
  public void setChartScale(float nScale)
  {
    chartScale = nScale;
  }



  /**
   * return Lambert coordinates reference for origin of scene.
   *
   * @return coordinates
   */
  @Override
  public float[] getLambertCoordinates()
  {
    return refLambertCoordinates;
  }



  /**
   * Set Lambert coordinates reference for origin of scene.
   *
   * @param lambertArray coordinates
   */
  @Override
  public void setLambertCoordinates(float[] lambertArray)
  {
    // Stores the caller's array as given, so later changes the caller makes to it show up here.
    refLambertCoordinates = lambertArray;

  }



  /**
   * Return the ExecutorService, built with a fixed pool of four threads on first call.
   *
   * @return ExecutorService
   */
  protected ExecutorService getExecutorService()
  {
    if (executorService == null)
    {
      // The pool is fixed at four threads, which matches the parallelism of 4 given to the GSTN
      // executor below.
      executorService = Executors.newFixedThreadPool(A3DEngineConstants.NUMBER_PARSERS_WORKERS);
    }
    return executorService;
  }



  /**
   * Return the pool threads executor, built on first call over the executor service.
   *
   * @return A3DGSTNPoolThreadsExecutor<UUID>
   */
  protected A3DGSTNPoolThreadsExecutor<UUID> getPoolGstnExecutor()
  {
    if (poolGstnExecutor == null)
    {
      // Built over getExecutorService, so both share the same four worker threads.
      poolGstnExecutor = new A3DGSTNPoolThreadsExecutor<UUID>(getExecutorService(), A3DEngineConstants.NUMBER_PARSERS_WORKERS);
    }
    return poolGstnExecutor;
  }

}
