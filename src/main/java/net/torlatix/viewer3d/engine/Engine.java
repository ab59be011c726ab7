/*
 * Builds and owns one instance each of the camera, appearance, selection, animation, scene and
 * helper managers, together with a streaming server, and wires them together in a fixed order.
 * loadFile clears every manager, parses an IFC file and exports its root node to the streaming
 * server. It then attaches that node under an identity-transform root in the scene and places the
 * cameras around the scene bounds. Seven named cameras are registered. Their positions are
 * recomputed from the scene's bounding box on each load, but their orientations are rotated only
 * once. updateProcess and cleanManager forward each call to every manager in a set order.
 */
package net.torlatix.viewer3d.engine;

import java.io.IOException;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine.animation.AnimationManager;
import net.torlatix.viewer3d.engine.appearance.AppearanceManager;
import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.camera.Camera;
import net.torlatix.viewer3d.engine.camera.CameraManager;
import net.torlatix.viewer3d.engine.collision.Bounds;
import net.torlatix.viewer3d.engine.configuration.Settings;
import net.torlatix.viewer3d.engine.helper.HelperManager;
import net.torlatix.viewer3d.engine.modeler.IfcFileLoader;
import net.torlatix.viewer3d.engine.projection.ProjectionOrthogonal;
import net.torlatix.viewer3d.engine.projection.ProjectionPerspective;
import net.torlatix.viewer3d.engine.rendering.Renderer;
import net.torlatix.viewer3d.engine.scene.ObjectNode;
import net.torlatix.viewer3d.engine.scene.RootNode;
import net.torlatix.viewer3d.engine.scene.SceneManager;
import net.torlatix.viewer3d.engine.selection.SelectionManager;
import net.torlatix.viewer3d.engine.selection.SelectionType;
import net.torlatix.viewer3d.engine.server.IStreamingServer;
import net.torlatix.viewer3d.engine.server.LocalStreamingServer;
import net.torlatix.viewer3d.engine.server.ServerExporter;
import net.torlatix.viewer3d.engine.tool.IManager;

/**
 * The object containing the whole viewer3D.
 * 
 */
public class Engine implements IManager {

    /**
     * Holds the seven named cameras and a remembered position for each name; it is filled by
     * initializeCameraManager before any position is computed.
     */
    private CameraManager    cameraManager;
    private SceneManager     sceneManager;
    private AppearanceManager appearanceManager;
    private SelectionManager selectionManager;
    private HelperManager    helperManager;
    private AnimationManager animationManager;

    /**
     * Receives the exported object graph from loadFile. cleanManager only resets it when it is a
     * LocalStreamingServer.
     */
    private IStreamingServer streamingServer;

    /**
     * Set after the first bounds-based placement, so later placements move the cameras without
     * rotating them again.
     */
    private boolean cameraOrientationInitialized;

    /**
     * Constructor.
     * 
     * @param server the streaming server, a local one is used if null.
     */
    public Engine(IStreamingServer server) {

        // The camera manager must exist before initializeCameraPosition runs at the end of the
        // constructor.
        cameraManager = new CameraManager();
        initializeCameraManager();

        appearanceManager = new AppearanceManager();
        initializeAppearanceManager();

        // The appearance manager is created first because the selection manager is given it.
        selectionManager = new SelectionManager(appearanceManager);
        initializeSelectionManager();

        animationManager = new AnimationManager();

        streamingServer = server;
        // A null argument falls back to a new LocalStreamingServer, so streamingServer is never
        // null after construction.
        if (streamingServer == null) {
            streamingServer = new LocalStreamingServer();
        }

        // The scene manager needs the server, appearance and selection managers, and the helper
        // manager needs the scene manager, which fixes this order.
        sceneManager = new SceneManager(streamingServer, appearanceManager, selectionManager);
        helperManager = new HelperManager(sceneManager);

        // With an empty scene, getSceneBounds may return null, in which case nothing is placed and
        // the orientation flag stays false until a later call with bounds.
        initializeCameraPosition(sceneManager.getSceneBounds());

        // The appearance manager learns about the scene and selection managers only now, because
        // they did not exist when it was created.
        appearanceManager.setManager(sceneManager, selectionManager);
    }

    /**
     * Load an IFC file into the scene.
     * 
     * @param filename the file to load.
     */
    public void loadFile(String filename) {

        // Clears all previous content first, including a local server, so each load replaces the
        // scene instead of adding to it.
        cleanManager();

        final IfcFileLoader fileManager = new IfcFileLoader(appearanceManager);
        fileManager.loadIfcFile(filename);

        
        final ObjectNode root = fileManager.getRootNode();
        
        try {
            // If the export fails, the trace is printed and loading goes on, so the node is still
            // added to the local scene.
            ServerExporter.export(streamingServer, root);
        } catch (IOException ex) {
           ex.printStackTrace();
        }
        
        final Matrix4d  identity = new Matrix4d();
        identity.setIdentity();
        // The loaded graph is wrapped in a root node with an identity matrix, so it is placed
        // without any extra transform.
        final RootNode rootNode = new RootNode(identity);
        rootNode.addChild(root);
        sceneManager.addSceneRoot(rootNode);

        // The loader is flushed only after its root node has been exported and added to the scene.
        fileManager.flushIfcFileLoader();

        // initialize camera positions from the global bound box
        initializeCameraPosition(sceneManager.getSceneBounds());
    }

    /**
     * Load the graph of an object.
     * 
     * @param objectIdentifier the identifier of the object.
     */
    public void loadObject(final String objectIdentifier) {

        // Loads the graph for one identifier into the scene; unlike loadFile, it neither clears
        // the managers nor moves the cameras.
        sceneManager.loadRootGraph(objectIdentifier);
    }

    /**
     * Get camera manager.
     * 
     * @return the camera manager.
     */
    public final CameraManager getCameraManager() {

        return cameraManager;
    }

    /**
     * Get selection manager.
     * 
     * @return the selection manager.
     */
    public final SelectionManager getSelectionManager() {

        return selectionManager;
    }

    /**
     * Get appearance manager.
     * 
     * @return the appearance manager.
     */
    public final AppearanceManager getAppearanceManager() {

        return appearanceManager;
    }

    /**
     * Get scene manager.
     * 
     * @return the scene manager.
     */
    public final SceneManager getSceneManager() {

        return sceneManager;
    }

    /**
     * Get animation manager.
     * 
     * @return the animation manager.
     */
    public final AnimationManager getAnimationManager() {

        return animationManager;
    }

    /**
     * Get helper manager.
     * 
     * @return the helper manager.
     */
    public final HelperManager getHelperManager() {

        return helperManager;
    }

    /**
     * Initialize camera manager.
     */
    private void initializeCameraManager() {

        // The names given here are the keys that initializeCameraPosition and
        // createRenderingSurface use to look the cameras up. Only Perspective uses a perspective
        // projection; the other six are orthogonal.
        cameraManager.addCamera("Perspective", new Camera(new ProjectionPerspective()));
        cameraManager.addCamera("Front", new Camera(new ProjectionOrthogonal()));
        cameraManager.addCamera("Back", new Camera(new ProjectionOrthogonal()));
        cameraManager.addCamera("Left", new Camera(new ProjectionOrthogonal()));
        cameraManager.addCamera("Right", new Camera(new ProjectionOrthogonal()));
        cameraManager.addCamera("Top", new Camera(new ProjectionOrthogonal()));
        cameraManager.addCamera("Bottom", new Camera(new ProjectionOrthogonal()));
    }

    /**
     * Initialize camera position from the current scene bound.
     */
    public void initializeCameraPosition() {
    	// Prints the current bounds to standard error, then delegates; a null bound leaves every
    	// camera as it was.
    	Bounds bound = sceneManager.getSceneBounds();
    	if (bound != null) {
    		System.err.println("Engine-215-TRACE>>>>"+bound.getLowerPoint());
    		System.err.println("point haut\t       "+bound.getUpperPoint());
    	}
    	
    	initializeCameraPosition(bound);
    }
    /**
     * Initialize camera position.
     * 
     * @param sceneBound the global scene bound.
     */
    private void initializeCameraPosition(final Bounds sceneBound) {

        if (sceneBound != null) {
        	System.err.println("Engine-229-TRACE>>>>"+sceneBound.getLowerPoint());
        	System.err.println("point haut\t\t   "+sceneBound.getUpperPoint());
            // Each camera is moved size times OFFSET_FACTOR_DEFAULT_CAMERA_POSITION away from the
            // center along one axis. For example, with center (10,0,0), size 20 and factor k,
            // Perspective and Front go to (10-20k,0,0), Back to (10+20k,0,0), Left and Right to
            // (10,0,∓20k), and Top and Bottom to (10,±20k,0).
            final Point3d center = sceneBound.getCenter();
            float size = sceneBound.getMaximumSize();

            Camera camera = null;

            // Each camera's position is set, and the same point is stored under its name in the
            // camera manager through addPosition.
            camera = cameraManager.getCamera("Perspective");
            camera.getPosition().set(center.x - (size * Settings.OFFSET_FACTOR_DEFAULT_CAMERA_POSITION), center.y, center.z);
            cameraManager.addPosition("Perspective", new Point3d(center.x - (size * Settings.OFFSET_FACTOR_DEFAULT_CAMERA_POSITION), center.y, center.z));
            camera = cameraManager.getCamera("Front");
            // Front is given the same position as Perspective and no rotation, so both start on
            // the minus-x side of the center.
            camera.getPosition().set(center.x - (size * Settings.OFFSET_FACTOR_DEFAULT_CAMERA_POSITION), center.y, center.z);
            cameraManager.addPosition("Front", new Point3d(center.x - (size * Settings.OFFSET_FACTOR_DEFAULT_CAMERA_POSITION), center.y, center.z));

            camera = cameraManager.getCamera("Back");
            // Back sits on the opposite side of the center from Front and is turned a half turn
            // about its up axis.
            camera.getPosition().set(center.x + (size * Settings.OFFSET_FACTOR_DEFAULT_CAMERA_POSITION), center.y, center.z);
            // Each rotation is applied to the camera's current orientation, so it is applied only
            // on the first call; later calls simply reset the positions.
            if (!cameraOrientationInitialized) camera.rotate(Math.PI, camera.getUp());
            cameraManager.addPosition("Back", new Point3d( center.x + (size * Settings.OFFSET_FACTOR_DEFAULT_CAMERA_POSITION), center.y, center.z));

            camera = cameraManager.getCamera("Left");
            camera.getPosition().set(center.x, center.y, center.z - (size * Settings.OFFSET_FACTOR_DEFAULT_CAMERA_POSITION));
            // Left and Right sit on the minus-z and plus-z sides and are turned a quarter turn in
            // opposite directions about their up axes.
            if (!cameraOrientationInitialized) camera.rotate(-Math.PI / 2, camera.getUp());
            cameraManager.addPosition("Left", new Point3d( center.x, center.y, center.z - (size * Settings.OFFSET_FACTOR_DEFAULT_CAMERA_POSITION)));

            camera = cameraManager.getCamera("Right");
            camera.getPosition().set(center.x, center.y, center.z + (size * Settings.OFFSET_FACTOR_DEFAULT_CAMERA_POSITION));
            if (!cameraOrientationInitialized) camera.rotate(Math.PI / 2, camera.getUp());
            cameraManager.addPosition("Right", new Point3d( center.x, center.y, center.z + (size * Settings.OFFSET_FACTOR_DEFAULT_CAMERA_POSITION)));

            camera = cameraManager.getCamera("Top");
            camera.getPosition().set(center.x, center.y + (size * Settings.OFFSET_FACTOR_DEFAULT_CAMERA_POSITION), center.z);
            // Top and Bottom sit above and below the center and are turned a quarter turn in
            // opposite directions about their right axes.
            if (!cameraOrientationInitialized) camera.rotate(-Math.PI / 2, camera.getRight());
            cameraManager.addPosition("Top", new Point3d(center.x, center.y + (size * Settings.OFFSET_FACTOR_DEFAULT_CAMERA_POSITION),center.z ));

            camera = cameraManager.getCamera("Bottom");
            camera.getPosition().set(center.x, center.y - (size * Settings.OFFSET_FACTOR_DEFAULT_CAMERA_POSITION), center.z);
            if (!cameraOrientationInitialized) camera.rotate(Math.PI / 2, camera.getRight());
            // The flag is set only inside the non-null branch, after the last rotation, so the
            // rotations are applied exactly once, on the first call with bounds.
            cameraOrientationInitialized = true;
            cameraManager.addPosition("Bottom", new Point3d( center.x, center.y - (size * Settings.OFFSET_FACTOR_DEFAULT_CAMERA_POSITION), center.z));
        }
    }

    /**
     * Initialize appearance manager.
     */
    private void initializeAppearanceManager() {

    	// Each entry maps the text that Messages returns for a key to a Material built from four
    	// component values, plus a flag. The flag is false only for the bounding box and opening
    	// element entries.
    	appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.ANNOTATION"), new Material(204, 102, 255, 255), true);  
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.ENERGYCONVERSIONDEVICE"), new Material(141, 141, 141, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.RAILING"), new Material(122, 163, 126, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FOOTING"), new Material(114, 174, 200, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.BOUNDINGBOX"), new Material(127, 127, 190, 127), false);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.MECHANICALFASTENER"), new Material(153, 102, 10, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.COLUMN"), new Material(166, 166, 166, 255), true);
		// The background colour is registered in the same table as the element types.
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.CouleurFond"), new Material(0, 0, 0, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.SLAB"), new Material(244, 211, 146, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.EQUIPMENTELEMENT"), new Material(44, 211, 146, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.DISTRIBUTIONCONTROLELEMENT"), new Material(244, 211, 106, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTPROXY"), new Material(181, 163, 110, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTPART"), new Material(251, 213, 177, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.STAIR"), new Material(232, 187, 120, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.STAIRFLIGHT"), new Material(180, 187, 118, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.SPACE"), new Material(239, 94, 97, 60), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.WINDOW"), new Material(76, 111, 242, 100), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FURNISHINGELEMENT"), new Material(25, 99, 143, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.GRID"), new Material(102, 102, 255, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FLOWMOVINGDEVICE"), new Material(51, 170, 100, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FLOWTERMINAL"), new Material(114, 174, 233, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.MEMBER"), new Material(143, 200, 99, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.WALL"), new Material(200, 197, 197, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.CURTAINWALL"), new Material(94, 143, 118, 150), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.OPENINGELEMENT"), new Material(250, 94, 94, 255), false);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FLOWFITTING"), new Material(51, 170, 255, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.PILE"), new Material(211, 200, 94, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.COVERING"), new Material(150, 143, 118, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.PLATE"), new Material(250, 200, 94, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.ELECTRICDISTRIBUTIONPOINT"), new Material(200, 167, 137, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.DOOR"), new Material(122, 167, 137, 140), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.BEAM"), new Material(204, 204, 204, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.RAMP"), new Material(255, 204, 102, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.RAMPFLIGHT"), new Material(208, 181, 151, 255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FLOWCONTROLLER"), new Material(51,153,255,255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.SITE"), new Material(197,210,231,255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FLOWSTORAGEDEVICE"), new Material(107,210,31,255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.ROOF"), new Material(250,135,135,255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FLOWTREATMENTDEVICE"), new Material(250,105,135,255), true);
		appearanceManager.addApperanceInformation(Messages.getString("TableDialogEditColorElementPanel.FLOWSEGMENT"), new Material(51,204,255,255), true);

		// Special entries are keyed directly by SelectionType names and by fixed names (axes,
		// selected axes, helper) rather than by translated text, so lookups must use these exact
		// strings.
		appearanceManager.addSpecialApperanceInformation(SelectionType.SELECTION.name(), new Material(180, 0, 0, 255), true);
		appearanceManager.addSpecialApperanceInformation(SelectionType.REQUEST1.name(), new Material(0, 180, 0, 255), true);
		appearanceManager.addSpecialApperanceInformation(SelectionType.REQUEST2.name(), new Material(0, 0, 180, 255), true);
		appearanceManager.addSpecialApperanceInformation(SelectionType.REQUEST3.name(), new Material(255, 0, 0, 255), true);
		appearanceManager.addSpecialApperanceInformation(SelectionType.REQUEST4.name(), new Material(0, 255, 0, 255), true);
		appearanceManager.addSpecialApperanceInformation("AxeX", new Material(255, 0, 0, 150), true);
		appearanceManager.addSpecialApperanceInformation("AxeY", new Material(0, 255, 0, 150), true);
		appearanceManager.addSpecialApperanceInformation("AxeZ", new Material(0, 0, 255, 150), true);
		appearanceManager.addSpecialApperanceInformation("Helper", new Material(255, 255, 0, 150), true);
		appearanceManager.addSpecialApperanceInformation("SelectedAxeX", new Material(255, 0, 0, 255), true);
		appearanceManager.addSpecialApperanceInformation("SelectedAxeY", new Material(0, 255, 0, 255), true);
		appearanceManager.addSpecialApperanceInformation("SelectedAxeZ", new Material(0, 0, 255, 255), true);
		
    }

    /**
     * Initialize selection manager.
     */
    private void initializeSelectionManager() {

        // Registers every SelectionType value in declaration order, so a constant added to the
        // enum is picked up here automatically.
        for (int selectionIndex = 0; selectionIndex < SelectionType.values().length; selectionIndex++) {
            selectionManager.addSelectionType(SelectionType.values()[selectionIndex]);
        }
    }

    /**
     * Create a rendering surface over a wanted camera.
     * 
     * @param cameraIdentifier the identifier of the wanted camera.
     * @param width the surface width.
     * @param height the surface height.
     * 
     * @return the rendering surface over the wanted camera.
     */
    public RenderingSurface createRenderingSurface(final String cameraIdentifier, final int width, final int height) {

        // Each call builds a new Renderer around the camera named by cameraIdentifier and gives
        // the surface this engine and the requested size.
        return new RenderingSurface(new Renderer(), cameraManager.getCamera(cameraIdentifier), this, width, height);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateProcess(final long timeStamp) {

        // Managers are advanced in a fixed order with the same time stamp: animation first, then
        // appearance, camera, helper, scene and selection.
        animationManager.updateProcess(timeStamp);
        appearanceManager.updateProcess(timeStamp);
        cameraManager.updateProcess(timeStamp);
        helperManager.updateProcess(timeStamp);
        sceneManager.updateProcess(timeStamp);
        selectionManager.updateProcess(timeStamp);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cleanManager() {

        // Only a local streaming server is reset here; any other server keeps its content.
        if (streamingServer instanceof LocalStreamingServer) {
            final LocalStreamingServer localStreamingServer = (LocalStreamingServer) streamingServer;
            localStreamingServer.cleanServer();
        }
        // Clears scene content first and camera state last; the camera objects and orientation
        // flag kept by this engine are left as they are.
        sceneManager.cleanManager();
        selectionManager.cleanManager();
        animationManager.cleanManager();
        helperManager.cleanManager();
        appearanceManager.cleanManager();
        cameraManager.cleanManager();
    }
}
