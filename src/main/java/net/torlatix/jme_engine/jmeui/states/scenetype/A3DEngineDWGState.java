package net.torlatix.jme_engine.jmeui.states.scenetype;

import com.jme.bounding.BoundingVolume;
import com.jme.scene.DistanceSwitchModel;
import com.jme.scene.Node;
import com.jme.scene.state.LightState;

import java.util.UUID;

import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneLinearRenderedColors;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeparsers.A3DEngineDataParser;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmetools.lodfactory.A3DLodScaleFactory;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.ImgResources;

/**
 * The Class A3DEngineDWGState.
 */
public class A3DEngineDWGState extends A3DEngineDefaultState {

    /** The gamestate name label. */
    public static final String DWG_GAMESTATE_NAME = "A3DEngineDWGState";

    /**
     * Instantiates a new a3 d engine dwgstate.
     */
    public A3DEngineDWGState() {
	// A random UUID suffix gives each instance a distinct state name, so several DWG scenes can
	// coexist.
	this(DWG_GAMESTATE_NAME + UUID.randomUUID());
    }

    /**
     * Instantiates a new a3 d engine dwgstate.
     * 
     * @param name
     *            the name
     */
    public A3DEngineDWGState(String name) {
	super(name);
    }

    /**
     * Builds a DWG scene graph from source file ( if exists ).
     * 
     * @param sourceConnector
     *            the source connector
     * @return the spatial
     */
    private Node buildDwgSceneGraph(A3DDynamicDisplayConnector sourceConnector) {
	// A new parser is created on each build and replaces the inherited dataParser field.
	dataParser = A3DEngineDataParser.getInstance().newDwgDataParser(this);
	Node root = dataParser.getStateSceneRootNode(getDisplaySystem(),
		getRootNode(), sourceConnector);
	return root;
    }

    /**
     * Inits the scene graph.
     * 
     * @param sourceConnector
     *            the source connector
     */
    @Override
    public boolean buildSceneGraphFromFile(
	    A3DDynamicDisplayConnector sourceConnector) {
	// The source label is set before parsing, even when the build fails.
	setSourceName(
		A3DFileUtils.getFileName(sourceConnector.getDataFileName()),
		ImgResources.F_IMPORT_DWG);
	Node dwg = buildDwgSceneGraph(sourceConnector);
	// A null root means nothing was parsed; false is returned and nothing is attached.
	if (dwg != null) {
	    attachSceneNodeToRoot(dwg);
	    return true;
	}
	return false;
    }

    /**
     * Checks if is recursive selection required for objects (when selection
     * from color picking).
     * 
     * @return true, if is recursive selection required
     */
    @Override
    public boolean isRecursiveSelectionRequired() {
	return true;
    }

    /**
     * Configure scene custom lights.
     * 
     * @param globalLightState
     *            the global light state
     * @see net.torlatix.jme_engine.jmeui.states.scenetype.A3DEngineDefaultState#configureSceneCustomLights(com.jme.scene.state.LightState)
     */
    @Override
    protected void configureSceneCustomLights(LightState globalLightState) {
    }

    /**
     * Call for update dwg model by scale and object type.
     * 
     * @param swModel
     *            the sw model
     * @param objectModel
     *            the object model
     * @param sonVolume
     *            the son volume
     * @param fatherVolume
     *            the father volume
     * @see net.torlatix.jme_engine.jmeui.states.scenetype.A3DEngineDefaultState#callForSwitchModelUpdate(com.jme.scene.DistanceSwitchModel,
     *      boolean, com.jme.bounding.BoundingVolume,
     *      com.jme.bounding.BoundingVolume)
     */
    @Override
    protected void callForSwitchModelUpdate(DistanceSwitchModel swModel,
	    boolean objectModel, BoundingVolume sonVolume,
	    BoundingVolume fatherVolume) {
	// A null switch model is ignored; object models use son and father volumes, plan models only
	// the son volume, both with the state scale.
	if (swModel != null) {
	    if (objectModel) {
		A3DLodScaleFactory.updateOdaObjectSwitchModel(swModel,
			sonVolume, fatherVolume, getScale());
	    } else {
		A3DLodScaleFactory.updateOdaPlanSwitchModel(swModel,
			sonVolume, getScale());
	    }
	}
    }

    /**
     * Gets the scene colors manager for a scene.
     * 
     * @return the scene colors manager
     */
    @Override
    public A3DSceneRenderedColors getPrimaryColorsManager() {
	// The colors manager is created lazily once and reused for later calls.
	if (sceneColorsManager == null) {
	    sceneColorsManager = new A3DSceneLinearRenderedColors(this);
	}
	return sceneColorsManager;
    }

}
