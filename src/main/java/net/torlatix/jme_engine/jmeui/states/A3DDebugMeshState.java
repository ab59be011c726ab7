/*
 * Debug helper reached through a lazily created singleton. It draws markers (spheres, boxes, an
 * axis landmark, a scaled vector line and a closed footprint contour) under the root node of the
 * terrain game state, so they render with the terrain. Each add method builds its geometry and
 * attaches it at once; nothing here tracks or removes it later. The remaining methods meet the
 * generic state contract with fixed answers: empty bodies, null, false or zero, and true for the
 * setup and all-layers checks.
 */
package net.torlatix.jme_engine.jmeui.states;

import com.jme.bounding.BoundingVolume;
import com.jme.math.TransformMatrix;
import com.jme.math.Vector3f;
import com.jme.scene.Line;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.TexCoords;
import com.jme.scene.shape.Box;
import com.jme.scene.shape.Sphere;
import com.jme.scene.state.WireframeState;
import com.jmex.game.state.GameStateManager;

import java.nio.FloatBuffer;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import net.torlatix.common.datautils.BufferUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.interfaces.communication.IEngineGenerationEvent;
import net.torlatix.interfaces.data.jme.IEngineJmeDataParser;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmetools.footprint.ContourLine;
import net.torlatix.jme_engine.jmeui.objects.A3DLayersUuidContainer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;
import net.torlatix.shared.constants.A3DConstants;

import org.w3c.dom.Document;

public class A3DDebugMeshState extends A3DEngineGenericState {

	/**
	 * Singleton instance.
	 */
	private static A3DDebugMeshState instance = null;
	/**
	 * @return the instance
	 */
	public static A3DDebugMeshState getInstance() {
		// Created on the first request; every later call returns that same instance.
		if (instance == null) {
			instance = new A3DDebugMeshState();
		}
		return instance;
	}

	/**
	 * Looks up the terrain state by its registered name on each call. Every add method therefore
	 * needs that state registered with the GameStateManager first, and the cast expects an
	 * A3DTerrainState.
	 */
	private A3DTerrainState getTerrainState () {
		return (A3DTerrainState)GameStateManager.getInstance().getChild(A3DTerrainState.TERRAIN_GAMESTATE_NAME);
	}

	public void addSphere (Vector3f center, float radius)  {
		// Ten z and ten radial samples give a coarse sphere. Random per-vertex colors make it
		// stand out, and every sphere shares the same name.
		Sphere sphere = new Sphere("MySphere", center, 10, 10, radius);
		sphere.setRandomColors();
		getTerrainState().getRootNode().attachChild(sphere);
	}
	public void addBox (Vector3f center, float x, float y, float z) {
		// In jME, x, y and z are extents from center, so the box spans twice each value along its
		// axis.
		Box box = new Box ("MyBox", center, x, y, z);
		box.setRandomColors();
		getTerrainState().getRootNode().attachChild(box);
	}
	public void addLandmark (Vector3f center, float lengthAxis)  {
		// Six points of three floats (18) make three segments, one per axis, each from center to
		// center plus lengthAxis on that axis. For example, center (0,0,0) and length 5 give
		// (0,0,0)-(5,0,0), (0,0,0)-(0,5,0) and (0,0,0)-(0,0,5).
		FloatBuffer coords_vert = BufferUtils.allocateFloatBuffer(18);
		FloatBuffer normls_vert = BufferUtils.allocateFloatBuffer(18 * 3);
		// One RGBA color per point: 6 × 4 = 24 floats, written here as 8 × 3.
		FloatBuffer colors_vert = BufferUtils.allocateFloatBuffer(8 * 3);
		FloatBuffer textrs_vert = BufferUtils.allocateFloatBuffer(18 * 2);

		//x axis
		coords_vert.put(center.x);
		coords_vert.put(center.y);
		coords_vert.put(center.z);
		//arrow
		coords_vert.put(center.x + lengthAxis);
		coords_vert.put(center.y);
		coords_vert.put(center.z);

		//y axis
		coords_vert.put(center.x);
		coords_vert.put(center.y);
		coords_vert.put(center.z);
		//arrow
		coords_vert.put(center.x);
		coords_vert.put(center.y + lengthAxis);
		coords_vert.put(center.z);

		//z axis
		coords_vert.put(center.x);
		coords_vert.put(center.y);
		coords_vert.put(center.z);
		//arrow
		coords_vert.put(center.x);
		coords_vert.put(center.y);
		coords_vert.put(center.z + lengthAxis);

		// x axis color
		colors_vert.put(1);
		colors_vert.put(0);
		colors_vert.put(0);
		colors_vert.put(1);
		colors_vert.put(1);
		colors_vert.put(0);
		colors_vert.put(0);
		colors_vert.put(1);
		// y axis color
		colors_vert.put(0);
		colors_vert.put(1);
		colors_vert.put(0);
		colors_vert.put(1);
		colors_vert.put(0);
		colors_vert.put(1);
		colors_vert.put(0);
		colors_vert.put(1);
		// z axis color
		colors_vert.put(0);
		colors_vert.put(0);
		colors_vert.put(1);
		colors_vert.put(1);
		colors_vert.put(0);
		colors_vert.put(0);
		colors_vert.put(1);
		colors_vert.put(1);

		//set all directions to 0 , so use of colors and no normals/textCoos effect
		for (int i = 0 ; i < 18 ; i++) {
			normls_vert.put(0);
			normls_vert.put(0);
			normls_vert.put(0);
			textrs_vert.put(0);
			textrs_vert.put(0);
		}

		TexCoords texcoords = new TexCoords(textrs_vert);
		Line line = new Line ("Landmark", coords_vert, normls_vert, colors_vert, texcoords);
		getTerrainState().getRootNode().attachChild(line);
	}

	public void addVector (Vector3f center, Vector3f vector, TransformMatrix repos)  {
		// Two points make one segment from center toward center plus a quarter of vector. For
		// example, center (1,1,1) and vector (8,4,0) end at (3,2,1).
		FloatBuffer coords_vert = BufferUtils.allocateFloatBuffer(6);
		FloatBuffer normls_vert = BufferUtils.allocateFloatBuffer(3 * 6);
		FloatBuffer colors_vert = BufferUtils.allocateFloatBuffer(8);
		FloatBuffer textrs_vert = BufferUtils.allocateFloatBuffer(2 * 6);

		//origin
		coords_vert.put(center.x);
		coords_vert.put(center.y);
		coords_vert.put(center.z);
		//arrow
		coords_vert.put(center.x + vector.x / 4);
		coords_vert.put(center.y + vector.y / 4);
		coords_vert.put(center.z + vector.z / 4);

		// vector color
		colors_vert.put(1);
		colors_vert.put(0);
		colors_vert.put(0);
		colors_vert.put(1);
		colors_vert.put(1);
		colors_vert.put(0);
		colors_vert.put(0);
		colors_vert.put(1);

		//set all directions to 0 , so use of colors and no normals/textCoos effect
		for (int i = 0 ; i < 6 ; i++) {
			normls_vert.put(0);
			normls_vert.put(0);
			normls_vert.put(0);
			textrs_vert.put(0);
			textrs_vert.put(0);
		}

		TexCoords texcoords = new TexCoords(textrs_vert);
		Line line = new Line ("Vector", coords_vert, normls_vert, colors_vert, texcoords);

		// When repos is given, it sets the line's own transform before attaching, so the
		// coordinates above stay in the line's local space.
		if(repos != null) {
			repos.applyToSpatial(line);
		}

		getTerrainState().getRootNode().attachChild(line);
	}

	public void footPrintRender(ContourLine cl) {

		// Every contour vertex gets opaque red, a zero normal and a zero texture coordinate. For
		// example, 5 vertices give 20 color, 15 normal and 10 texture floats.
		float[] colors = new float[cl.getSize() * 4];
		for(int i = 0; i < cl.getSize() * 4; i += 4) {
			colors[i] = 1.0f;
			colors[i + 1] = 0.0f;
			colors[i + 2] = 0.0f;
			colors[i + 3] = 1.0f;
		}
		float[] normals = new float[cl.getSize() * 3];
		for(int i = 0; i < cl.getSize() * 3; i += 3) {
			normals[i] = 0.0f;
			normals[i + 1] = 0.0f;
			normals[i + 2] = 0.0f;
		}
		float[] textures = new float[cl.getSize() * 2];
		for(int i = 0; i < cl.getSize() * 2; i += 2) {
			textures[i] = 0.0f;
			textures[i + 1] = 0.0f;
		}

		// The array is sized by getSize, so the vertex list and getSize must agree for the
		// per-vertex arrays to line up with the points.
		Vector3f[] vertex = cl.getContourVertex().toArray(new Vector3f[cl.getSize()]);

		// These buffers come from jME's BufferUtils, built straight from the arrays above.
		FloatBuffer fbuffer = com.jme.util.geom.BufferUtils.createFloatBuffer(vertex);
		TexCoords texcoords = new TexCoords(com.jme.util.geom.BufferUtils.createFloatBuffer(textures));
		Line footprint = new Line("foot_print", fbuffer, com.jme.util.geom.BufferUtils.createFloatBuffer(normals), com.jme.util.geom.BufferUtils.createFloatBuffer(colors), texcoords);
		// Loop mode joins the last vertex back to the first, closing the footprint outline. A
		// width of 2 keeps it visible over the terrain.
		footprint.setMode(Line.Mode.Loop);
		footprint.setLineWidth(2.0f);

		getTerrainState().getRootNode().attachChild(footprint);
	}

	/**
	 * The setup flag is ignored, and hasBeenSetup always reports true, so this state never waits
	 * on a setup step.
	 */
	@Override
	public void setHasBeenSetup(boolean setup) {
	}

	@Override
	public boolean hasBeenSetup() {
		return true;
	}
	@Override
	public Vector3f getOriginalRootPosition() {
		return null;
	}
	/**
	 * Scene-change notification does nothing, because this state keeps no LOD graph to refresh.
	 */
	@Override
	public void fireSceneGraphHasChanged() {
	}
	/**
	 * Builds no LOD children and returns null rather than an empty collection. Removal, deletion
	 * checks and resets below are likewise empty.
	 */
	@Override
	public Collection<Node> createChildrenLodNodes(Node lodNodefather,
			BoundingVolume lowDetailledBox,
			Collection<IEngineObject> children) {
		return null;
	}
	@Override
	public void removeChildrenLodNodes(Node lodNodefather,
			Collection<Spatial> wipedChildren) {
	}
	@Override
	public boolean areChildrenMarkedForDeletion(Collection<Spatial> lstNodes) {
		return false;
	}
	@Override
	public void resetLodNodesChildren() {
	}
	@Override
	public void updateSiteLodMesh(Spatial nMesh, int lodLevel) {
	}
	/**
	 * Scale setters store nothing, and both scale getters report 0.
	 */
	@Override
	public void setScale(A3DConstants.EngineUnits unit) {
	}
	@Override
	public void setChartScale(float chartFloatScale) {
	}
	@Override
	public float getScale() {
		return 0;
	}
	@Override
	public float getChartScale() {
		return 0;
	}
	/**
	 * Reports the camera as not in perspective default mode.
	 */
	@Override
	public boolean isPerspectiveCameraDefaultMode() {
		return false;
	}
	/**
	 * Picto and text link toggles are ignored, and both queries report them off.
	 */
	@Override
	public void toggleLinkedPictoState(boolean activated, boolean callFromUi) {
	}
	/**
	 * Knows no node controllers: lookups and the loaded-controller list return null, and register
	 * or unregister calls are ignored.
	 */
	@Override
	public ISceneNodeController findLoadedNodeController(UUID linkedEngObj) {
		return null;
	}
	/**
	 * All layers always report active, and setting the layer state has no effect.
	 */
	@Override
	public boolean areAllLayersActive() {
		return true;
	}
	@Override
	public boolean arePictoLinkedActivated() {
		return false;
	}
	@Override
	public void toggleLinkedTextState(boolean activated, boolean callFromUi) {
	}
	@Override
	public boolean areTextLinkedActivated() {
		return false;
	}
	@Override
	public void registerSceneNodeController(
			ISceneNodeController nodeController) {
	}
	@Override
	public void unregisterSceneNodeController(
			ISceneNodeController nodeController) {
	}
	@Override
	public void setAllLayersState(boolean activated) {
	}
	/**
	 * Has no selection mesh, color mapping or known engine objects to act on, so these return null
	 * or do nothing.
	 */
	@Override
	public Spatial getMeshForSelectionRenderPss(IEngineObject cObject) {
		return null;
	}
	@Override
	public void resetCurrentColorSpatialMapping() {
	}
	@Override
	public void activateAllKnownEngineObjects() {
	}
	@Override
	public void deactivateAllKnownEngineObjects() {
	}
	/**
	 * The deletion flag is ignored, and the state always reports that it is not being deleted.
	 */
	@Override
	public void setBeingDeleted(boolean deleted) {
	}
	@Override
	public boolean isBeingDeleted() {
		return false;
	}
	/**
	 * Palette coloration, both here and in launchDefaultPaletteColoration below, leaves the scene
	 * unchanged.
	 */
	@Override
	public void loadDefaultPaletteColoration(Node parentNode, UUID engineUuid,
			Map<String, A3DEngineColorContainer> customColorContainersMap) {
	}
	@Override
	public Collection<ISceneNodeController> getLoadedSceneControllers() {
		return null;
	}
	@Override
	public boolean isRecursiveSelectionRequired() {
		return false;
	}
	/**
	 * Owns no LOD root, state root, wireframe state or colors manager, so each getter returns
	 * null.
	 */
	@Override
	public Node getStateLodRootNode(IEngineObject rootObject) {
		return null;
	}
	/**
	 * Cleaning linked picto or text state does nothing.
	 */
	@Override
	public void cleanLinkedPictoState(boolean callFromUi) {
	}
	@Override
	public void cleanLinkedTextState(boolean callFromUi) {
	}
	@Override
	public A3DSceneRenderedColors getPrimaryColorsManager() {
		return null;
	}
	@Override
	public Node getStateRootNode() {
		return null;
	}
	@Override
	public WireframeState getStateWireState() {
		return null;
	}
	@Override
	public void launchDefaultPaletteColoration(Document colorPalette,
			String sectionTag) {
	}
	/**
	 * Has no data parser or data source name; both return null.
	 */
	@Override
	public IEngineJmeDataParser getDataParser() {
		return null;
	}
	/**
	 * Loading from a file or a stream is refused: both methods return false without reading
	 * anything.
	 */
	@Override
	public boolean initiateCreator(String fileName) {
		return false;
	}
	@Override
	public String getDataSourceName() {
		return null;
	}
	@Override
	public boolean buildSceneGraphFromFile(A3DDynamicDisplayConnector streamSource) {
		return false;
	}
	/**
	 * The generation event is not stored, so the getter always returns null.
	 */
	@Override
	public void setEngineGenerationEvent(
			IEngineGenerationEvent<Object> generationEvent) {
	}
	@Override
	public IEngineGenerationEvent<Object> getEngineGenerationEvent() {
		return null;
	}
	/**
	 * Deactivated objects are not tracked, and every object reports its draw node as not
	 * activated.
	 */
	@Override
	public void addDeactivatedEngineObject(UUID engUuid) {
	}
	@Override
	public void removeDeactivatedEngineObject(UUID engUuid) {
	}
	@Override
	public boolean isDrawNodeActivated(UUID engUuid) {
		return false;
	}
	/**
	 * This state cannot be locked, and it reports no layer setup, no known engine UUIDs (null) and
	 * no detected layers (null).
	 */
	@Override
	public boolean canBeLocked() {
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
	public Collection<A3DLayersUuidContainer> getLayersDetected() {
		return null;
	}

}
