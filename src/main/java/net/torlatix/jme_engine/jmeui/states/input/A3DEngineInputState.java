package net.torlatix.jme_engine.jmeui.states.input;

import com.jme.image.Texture;
import com.jme.input.KeyBindingManager;
import com.jme.input.MouseInput;
import com.jme.renderer.Camera;
import com.jme.scene.Node;
import com.jme.system.DisplaySystem;
import com.jme.util.Debug;
import com.jme.util.geom.Debugger;
import com.jme.util.stat.StatCollector;
import com.jmex.game.state.BasicGameState;
import com.jmex.game.state.GameStateManager;
import com.jmex.game.state.StatisticsGameState;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.inputhandler.A3DFirstPersonHandler;
import net.torlatix.jme_engine.jmeui.states.A3DTerrainState;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginelogpanel.A3DEngineLogPanel;

/**
 * A3DEngineInputState.java .
 * <p>
 * Manage input keys assigned on engine for graphical environment.<br>
 */
public class A3DEngineInputState extends BasicGameState {

    /** The gamestate name label. */
    public static final String INPUT_GAMESTATE_NAME = "A3DEngineInputState";
    /** Input handler for basic control of objects in environment. */
    private A3DFirstPersonHandler inputHandler;
    /** The current used camera for rendering. */
    private Camera currentCamera;
    /** The statistics game state. */
    private StatisticsGameState statisticsGameState;
    /**
     * Suspended engine state, used for debug and stopping or pausing animations
     * on scene.
     */
    protected boolean pause = false;
    // Scene information data.
    /** Draw bounds manager. */
    protected boolean showBounds = false;
    /** Draw buffer manager. */
    protected boolean showDepth = false;
    /** Draw normals manager. */
    protected boolean showNormals = false;
    /** Draw graphs manager. */
    protected boolean showGraphs = false;
    /** Show statsitics manager. */
    protected boolean statisticsCreated = false;
    /** If wireState is started on state root nodes. */
    protected boolean wireFrameEnabled = false;

    /**
     * Instantiates a new a3 d engine input state.
     * 
     * @param name
     *            the name
     * @param currentCamera
     *            the current camera
     */
    public A3DEngineInputState(String name, Camera currentCamera) {
	super(name);
	this.setCurrentCamera(currentCamera);
	// Render states are applied once here and then transforms and bounds are locked, so this
	// state's own root node is treated as static after construction.
	getRootNode().updateRenderState();
	getRootNode().lockTransforms();
	getRootNode().lockBounds();
    }

    @Override
    public void update(float tpf) {
	// The base update must run first so children states keep updating even while this state is
	// paused.
	super.update(tpf); // Mandatory for children states.
	KeyBindingManager keyboard = KeyBindingManager.getKeyBindingManager();

	// getInputHandler never returns null because it creates the handler lazily, so the pause and
	// key checks always run.
	if (getInputHandler() != null) {
	    getInputHandler().update(tpf);
	    // The false argument keeps the toggle from repeating while the key is held, so one press
	    // flips pause once.
	    if (keyboard.isValidCommand("toggle_pause", false)) {
		pause = !pause;
	    }
	    if (pause) {
		// While paused, geometry, statistics and all other key commands are skipped, so only
		// toggle_pause is still read.
		return;
	    }
	}

	// RootNode animation runs if no pause requested.
	getRootNode().updateGeometricState(tpf, true);
	if (Debug.stats) {
	    StatCollector.update();
	}
	if (getInputHandler() != null) {
	    if (keyboard.isValidCommand("toggle_wire", false)) {
		wireFrameEnabled = !wireFrameEnabled;
		// Wireframe is toggled on every loaded scene state together, and each root must refresh
		// its render state for the change to show.
		for (ISceneJmeGraphCreator grphCrt : A3DStandardCanvasGame
			.getInstance().getLoadedGameState()) {
		    grphCrt.getStateWireState().setEnabled(wireFrameEnabled);
		    grphCrt.getStateRootNode().updateRenderState();
		}
	    }
	    if (keyboard.isValidCommand("toggle_lights", false)) {
		// This assumes a child named A3DTerrainState is registered with the game state manager;
		// the cast and the light toggle depend on it.
		A3DTerrainState terrain = (A3DTerrainState) GameStateManager
			.getInstance().getChild(A3DTerrainState.TERRAIN_GAMESTATE_NAME);
		terrain.getLightState().setEnabled(
			!terrain.getLightState().isEnabled());
	    }
	    if (keyboard.isValidCommand("toggle_bounds", false)) {
		showBounds = !showBounds;
	    }
	    if (keyboard.isValidCommand("toggle_depth", false)) {
		showDepth = !showDepth;
	    }
	    if (keyboard.isValidCommand("toggle_stats", false)) {
		// The first press creates the statistics state and attaches it, so the stats view flips
		// from its initial active value.
		getStatisticsGameState().setActive(
			!getStatisticsGameState().isActive());
	    }
	    if (keyboard.isValidCommand("toggle_normals", false)) {
		showNormals = !showNormals;
	    }
	    // Temporary messages for debug of camera.
	    if (keyboard.isValidCommand("camera_out", false)) {
		A3DEngineLogPanel logPanel = A3DJMEDataCommunicationCenter
			.getInstance().getCurrentLogPanel();
		logPanel.getTextArea().append(
			"Camera at: "
				+ DisplaySystem.getDisplaySystem().getRenderer()
					.getCamera().getLocation()
				+ " direction = "
				+ DisplaySystem.getDisplaySystem().getRenderer()
					.getCamera().getDirection());
		logPanel.getTextArea().append("\n");
	    }
	    if (keyboard.isValidCommand("screen_shot", false)) {
		A3DJMEDataCommunicationCenter.getInstance()
			.launchPrintScreenSavedOutput();
	    }
	    if (keyboard.isValidCommand("parallel_projection", false)) {
		A3DJMEDataCommunicationCenter.getInstance().switchProjectionMode();
	    }
	    // Temporary messages for debug of memory.
	    if (keyboard.isValidCommand("mem_report", false)) {
		// Values are shifted right by 10 to report kilobytes; for example 268435456 bytes prints
		// as 262144 kb.
		long totMem = Runtime.getRuntime().totalMemory();
		long freeMem = Runtime.getRuntime().freeMemory();
		long maxMem = Runtime.getRuntime().maxMemory();

		A3DEngineLogPanel logPanel = A3DJMEDataCommunicationCenter
			.getInstance().getCurrentLogPanel();
		logPanel.getTextArea().append("|*|*|  Memory Stats  |*|*|");
		logPanel.getTextArea().append("\n");
		logPanel.getTextArea().append(
			"Total memory: " + (totMem >> 10) + " kb");
		logPanel.getTextArea().append("\n");
		logPanel.getTextArea().append(
			"Free memory: " + (freeMem >> 10) + " kb");
		logPanel.getTextArea().append("\n");
		logPanel.getTextArea().append(
			"Max memory: " + (maxMem >> 10) + " kb");
		logPanel.getTextArea().append("\n");
	    }
	    if (keyboard.isValidCommand("toggle_mouse", false)) {
		MouseInput.get().setCursorVisible(
			!MouseInput.get().isCursorVisible());
	    }
	}
    }

    @Override
    public void render(float tpf) {
	super.render(tpf);

	// The debug overlays are drawn per loaded scene state after the normal render, so they appear
	// on top of each scene root.
	for (ISceneJmeGraphCreator grphCrt : A3DStandardCanvasGame
		.getInstance().getLoadedGameState()) {
	    Node scnRootNode = grphCrt.getStateRootNode();

	    if (showBounds) {
		Debugger.drawBounds(scnRootNode, DisplaySystem
			.getDisplaySystem().getRenderer(), true);
	    }
	    if (showNormals) {
		Debugger.drawNormals(scnRootNode, DisplaySystem
			.getDisplaySystem().getRenderer());
	    }
	    if (showDepth) {
		// The queue is flushed before drawing the depth buffer so the buffer holds the scene
		// rendered so far.
		DisplaySystem.getDisplaySystem().getRenderer().renderQueue();
		Debugger.drawBuffer(Texture.RenderToTextureType.Depth, 1,
			DisplaySystem.getDisplaySystem().getRenderer());
	    }
	}
	// The picto state root is not in the loaded list, so its bounds are drawn separately.
	if (showBounds) {
	    Debugger.drawBounds(A3DStandardCanvasGame.getInstance()
		    .getEnginePictoState().getStateRootNode(), DisplaySystem
		    .getDisplaySystem().getRenderer(), true);
	}
    }

    /**
     * Checks if is pause.
     * 
     * @return true, if is pause
     */
    public boolean getPause() {
	return pause;
    }

    /**
     * Gets the current camera.
     * 
     * @return the current camera
     */
    public Camera getCurrentCamera() {
	return currentCamera;
    }

    /**
     * Sets the current camera.
     * 
     * @param currentCamera
     *            the new current camera
     */
    public void setCurrentCamera(Camera currentCamera) {
	this.currentCamera = currentCamera;
    }

    /**
     * Gets the input handler.
     * 
     * @return the input handler
     */
    public A3DFirstPersonHandler getInputHandler() {
	if (inputHandler == null) {
	    // The handler is created on first use with the camera current at that time; a later camera
	    // change does not reach an existing handler.
	    inputHandler = new A3DFirstPersonHandler(getCurrentCamera(), 1, .1f);
	}
	return inputHandler;
    }

    /**
     * Gets the statistics game state.
     * 
     * @return the statistics game state
     */
    protected StatisticsGameState getStatisticsGameState() {
	if (statisticsGameState == null) {
	    // The statistics state is created and attached once, on first request, and reused after
	    // that.
	    statisticsGameState = new StatisticsGameState("StatsGameState", 1, .25f, .75f, true);
	    GameStateManager.getInstance().attachChild(statisticsGameState);
	}
	return statisticsGameState;
    }
}
