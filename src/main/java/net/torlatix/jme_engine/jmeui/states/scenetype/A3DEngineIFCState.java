package net.torlatix.jme_engine.jmeui.states.scenetype;

import com.jme.math.Quaternion;
import com.jme.math.TransformMatrix;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Node;
import com.jme.scene.state.RenderState;
import com.jme.scene.state.ZBufferState;

import java.util.Map;
import java.util.UUID;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.interfaces.data.jme.IEngineIFCDataParser;
import net.torlatix.interfaces.scene.ISceneMemoryModelGraphCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DSceneRenderCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneLinearRenderedColors;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeparsers.A3DEngineDataParser;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DIFCDynamicDisplay;
import net.torlatix.jme_engine.jmeui.objects.A3DStandardNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;
import net.torlatix.viewer3d.engine3d.objects.representation.placement.Placement;

/**
 * The scene state for IFC sources, built from a file connector or from a memory model, with
 * separate colors for 2D and 3D representations.
 */
public class A3DEngineIFCState extends A3DEngineDefaultState implements
		ISceneMemoryModelGraphCreator {

	/** The gamestate name label. */
	public static final String IFC_GAMESTATE_NAME = "A3DEngineIFCState";

	/** The auxiliary linear colors manager. */
	public A3DSceneLinearRenderedColors linearColorManager;
	/**
	 * This flag controls whether the terrain light applies to this scene; switchConfiguredLights
	 * resets it from the active representation type.
	 */
	protected boolean lightStateUsable;

	/**
	 * Instantiates a new a3 d engine ifcstate.
	 */
	public A3DEngineIFCState() {
		this(IFC_GAMESTATE_NAME + UUID.randomUUID());
		// This line runs only for the no-argument constructor; the named constructor leaves the
		// flag false until switchConfiguredLights sets it.
		lightStateUsable = true;
	}

	/**
	 * Instantiates a new a3 d engine ifcstate.
	 * 
	 * @param name
	 *            the name
	 */
	public A3DEngineIFCState(String name) {
		// This assumes the parent constructor has already set a ZBufferState on the root node; the
		// cast below fails otherwise.
		super(name);

		// Disable depth buffer writing on the root node.
		((ZBufferState) getRootNode()
				.getRenderState(RenderState.StateType.ZBuffer))
				.setWritable(false);
	}
	
	/**
	 * Attach an generated scene node under this state root node.
	 * <br>
	 * Applies the IFC coordinate rotation to the scene node before attaching it.
	 * 
	 * @param sceneNode the new scene node to root
	 */
	@Override
	protected void attachSceneNodeToRoot(Node sceneNode) {
		
		TransformMatrix crsMatrix = new TransformMatrix();
		// The rotation is the product of two quaternions: -90 degrees about X (half angle -PI/4)
		// and 180 degrees about Z (half angle PI/2).
		crsMatrix.set(new Quaternion((float) Math.sin(-(Math.PI / 4)), 0, 0,
				(float) Math.cos(-(Math.PI / 4))).mult(new Quaternion(0, 0,
				(float) Math.sin(Math.PI / 2), (float) Math.cos(Math.PI / 2))));
		if (crsMatrix != null) {
			crsMatrix.applyToSpatial(sceneNode);
		}

		// The shared site coordinate system is cleared after each scene is oriented, so the next
		// parse does not inherit it.
		Placement.siteCoordinateSystem = null;
		
		// The rotation must be applied before the parent attaches the node, so the node is placed
		// already oriented.
		super.attachSceneNodeToRoot(sceneNode);
	}

	/**
	 * Generates no additional root data for IFC scenes.
	 */
	@Override
	protected void generateAdditionalRootData() {
	}

	/**
	 * Builds an IFC scene graph from the data source.
	 * 
	 * @param dataSource
	 *            the data source
	 * @return the root node for IFC engine object
	 */
	private Node buildIfcSceneGraph(A3DDynamicDisplayConnector dataSource) {
		// A new parser is created on each build and replaces the inherited dataParser field.
		dataParser = A3DEngineDataParser.getInstance()
				.newIfcDataParser(this);

		Node root = dataParser.getStateSceneRootNode(getDisplaySystem(),
				getRootNode(), dataSource);
		return root;
	}

	/**
	 * Inits the scene graph.
	 * 
	 * @param dataSource
	 *            the source connector
	 */
	@Override
	public boolean buildSceneGraphFromFile(A3DDynamicDisplayConnector dataSource) {
		setSourceName(A3DFileUtils.getFileName(dataSource.getDataFileName()),
				ImgResources.F_IMPORT_IFC_GTPVIEW);
		Node ifc = buildIfcSceneGraph(dataSource);
		if (ifc != null) {
			attachSceneNodeToRoot(ifc);
			return true;
		}
		return false;
	}

	/**
	 * Inits the scene graph from an IFC memory model.
	 * 
	 * @param ifcMemoryModel
	 *            the IFC memory model
	 */
	@Override
	public boolean buildSceneGraphFromFile(MemoryModel ifcMemoryModel) {
		// A memory model has no file name, so the state name is used as the source label.
		setSourceName(getName(), ImgResources.F_IMPORT_IFC_GTPVIEW);
		dataParser = A3DEngineDataParser.getInstance()
				.newIfcDataParser(this);
		
		// Create an empty bridge and register its UUID in cache while parsing.
		A3DDynamicDisplayConnector dataConnector = new A3DIFCDynamicDisplay(null);
		// The empty bridge must be set and registered before parsing and unregistered after; if
		// parsing throws, the unregister call is never reached.
		dataParser.setDataDisplayConnector(dataConnector);
		EngineDataUtils.getInstance().registerCacheUUIDEvent(dataConnector);
		
		// This cast requires the IFC parser factory to return an IEngineIFCDataParser.
		Node root = ((IEngineIFCDataParser)dataParser).getStateSceneRootNode(getDisplaySystem(),
				getRootNode(), ifcMemoryModel);
		
		// Unregister the bridge UUID once parsing is done.
		EngineDataUtils.getInstance().unregisterCacheUUIDEvent(dataConnector);
		
		if (root != null) {
			attachSceneNodeToRoot(root);
			return true;
		}
		return false;
	}

	/**
	 * Checks if is perspective camera default mode.
	 * 
	 * @return true, if checks if is perspective camera default mode
	 * @see net.torlatix.jme_engine.jmeui.states.scenetype.A3DEngineDefaultState#isPerspectiveCameraDefaultMode()
	 */
	@Override
	public boolean isPerspectiveCameraDefaultMode() {
		return true;
	}

	/**
	 * Gets the active colors manager for a scene.
	 * 
	 * @return the active colors manager
	 */
	@Override
	public A3DSceneRenderedColors getActiveColorsManager() {
		// Multiple manager used.
		// If 2D structure use the standard artificial coloration.
		if (getDataParser()
				.getWorkingRepresentationType().getActiveRepresentationType()
				.equals("IFC2D")) {
			// The 2D representation uses the auxiliary linear coloring, while other types use the
			// file colors from the primary manager.
			return getAuxiliaryColorsManager();
		}

		// Use the natural coloration provided by file.
		return super.getPrimaryColorsManager();
	}

	/**
	 * Gets the state objects loaded root node.
	 * 
	 * @param rootObject
	 *            the root object
	 * @return the state root node
	 */
	@Override
	public Node getStateLodRootNode(IEngineObject rootObject) {
		// The LOD root is created once; later calls return it even for a different root object.
		if (stateLodNode == null) {
			String oldName = Resources
					.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.RootNode");
			stateLodNode = new A3DStandardNode(this, rootObject, false, true);
			stateLodNode.setName(oldName);

			// Register the root object uuid without a type.
			getKnownEngineUuids().put(rootObject.getUUID(), null);

			registerSceneNodeController((ISceneNodeController) stateLodNode);
		}
		return stateLodNode;
	}

	/**
	 * Gets the auxiliary colors manager for a scene.
	 * 
	 * @return the auxiliary colors manager
	 */
	@Override
	public A3DSceneRenderedColors getAuxiliaryColorsManager() {
		if (linearColorManager == null) {
			linearColorManager = new A3DSceneLinearRenderedColors(
					this);
		}
		return linearColorManager;
	}

	/**
	 * Checks if is light state enabled for this engine state scene.<br>
	 * IFC2D structure type does not need light state to be applied on scene.
	 * 
	 * @return true, if is light state enabled
	 */
	@Override
	protected boolean isLightStateEnabled() {
		// When false, the scene is drawn without the terrain light, which 2D representations do
		// not need.
		return lightStateUsable;
	}

	/**
	 * Switch configured lights for this engine state scene only.
	 */
	@Override
	public void switchConfiguredLights() {
		// If 3D structure set the terrain light.
		lightStateUsable = getDataParser()
				.getWorkingRepresentationType().getActiveRepresentationType()
				.equals("IFC3D");

		if (lightStateUsable) {
			getStateRootNode().setRenderState(getTerrainState().getLightState());
		} else {
			getStateRootNode().clearRenderState(RenderState.StateType.Light);
		}
	}

	/**
	 * Build list of default paletes for 2D Entity objects of representation.
	 * 
	 * @param parentNode
	 *            the ifc parent node of entity
	 * @param engineUuid
	 *            the engine uuid
	 * @param customColorContainersMap
	 *            the custom color containers map
	 */
	@Override
	public void loadDefaultPaletteColoration(Node parentNode, UUID engineUuid,
			Map<String, A3DEngineColorContainer> customColorContainersMap) {
		// A null or empty map returns early, leaving all palettes unchanged.
		if (customColorContainersMap == null
				|| customColorContainersMap.size() == 0) {
			return;
		}

		// Only uuids registered with a type whose name is a key in the map get a custom color.
		String ifcType = getKnownEngineUuids().get(engineUuid);
		if (ifcType != null && customColorContainersMap.keySet().contains(ifcType)) {
			A3DEngineColorContainer currentCtn = customColorContainersMap
					.get(ifcType);
			// AWT color channels 0 to 255 are scaled to 0 to 1 for ColorRGBA; for example 128
			// becomes about 0.502.
			float r = (float) currentCtn.getEntityColor().getRed() / 255f;
			float g = (float) currentCtn.getEntityColor().getGreen() / 255f;
			float b = (float) currentCtn.getEntityColor().getBlue() / 255f;
			float a = (float) currentCtn.getEntityColor().getAlpha() / 255f;

			ColorRGBA customColor = new ColorRGBA(r, g, b, a);

			A3DSceneRenderedColors customColors = getPrimaryColorsManager();
			if (customColors != null) {
				// The same color goes into both the primary and auxiliary palettes, so it shows in
				// both 2D and 3D coloring.
				customColors.getColorPalettes().put(
						currentCtn.getEntityName(), customColor);
			}

			customColors = getAuxiliaryColorsManager();
			if (customColors != null) {
				customColors.getColorPalettes().put(
						currentCtn.getEntityName(), customColor);
			}
			A3DSceneRenderCenter.getInstance().addCustomColorAssociated(this, engineUuid, customColor);
		}
	}
}
