/*
 * Turns an IFC file, or an already built MemoryModel, into a Scene and hands each visible scene
 * node to an IEngineIFCDataParser. loadIfcModel builds the Scene, sends the unit scale to the
 * parser and registers this loader as an observer before the root scene is built. Scene
 * notifications arrive in update, which forwards father node, son node and Object3D to the parser,
 * first reading site coordinates from an IFCSITE node's properties. cleanLoadedData releases
 * model, scene and parser, after which nothing is forwarded.
 */
package net.torlatix.jme_engine.jmeparsers.ifc;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import net.torlatix.ifc.IfcFileManager;
import net.torlatix.ifc.client.Context;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.utils.IfcStringCodec;
import net.torlatix.interfaces.data.jme.IEngineIFCDataParser;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.viewer3d.engine.modeler.IfcFileLoaderSettings;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.ObjetNonIdentifie;

/**
 * Loads an IFC model into a Scene and forwards each scene node to the
 * IEngineIFCDataParser.
 *
 */
public class IfcJmeFileLoader implements Observer {

	/**
	 * Current MemoryModel which represent the current IFC model on the memory.
	 */
	private MemoryModel currentMemoryModel;

	/**
	 * Current Scene which is loaded from the currentMemoryModel.
	 */
	private Scene currentScene;

	/**
	 * Set only by the constructor and cleared by cleanLoadedData; while it is null,
	 * convertSceneGraphToJme does nothing.
	 */
	private IEngineIFCDataParser jmeIfcDataParser;


	/**
	 * IfcJmeFileLoader constructor
	 */
	public IfcJmeFileLoader(IEngineIFCDataParser jmeIfcDataParser) {
		setJmeIfcDataParser(jmeIfcDataParser);
	}

	/**
	 * This method frees a maximum amount of memory. Better to use it when the
	 * loader have decided to stop using this instance.
	 */
	public void flushIfcFileLoader() {
		// After cleanLoadedData, the IfcFileLoaderSettings instance is flushed through a static
		// call, so this reaches beyond this loader's own data.
		cleanLoadedData();
		IfcFileLoaderSettings.flushInstance();
	}

	/**
	 * This method is only to import an IfcFile
	 *
	 * @param filename
	 *            File name
	 */
	public void loadIfcFile(String filename) {

		IfcFileManager manager = new IfcFileManager();
		// The filename is assigned to the manager's field before importIfc, and the model is read
		// only after the import.
		manager.ifcFilename = filename;
		manager.importIfc();
		MemoryModel memory = manager.getMemoryModel();
		loadIfcModel(memory);

	}

	public void loadIfcModel(MemoryModel cModel) {

		// The model is stored even when null, replacing any previous one; a null model leaves the
		// scene untouched.
		setCurrentMemoryModel(cModel);

		if (this.currentMemoryModel != null) {
			float scale = 0f;
			// A Scene is built only when the model has a Contains context and no scene exists yet.
			// On a second load into the same loader, only the model reference changes.
			Context cContains = currentMemoryModel.searchContext("Contains");
			if (cContains != null)
				if (currentScene == null) {

					this.currentScene = new Scene(currentMemoryModel, null);

					/* --- Surface computation is disabled ---- */
					currentScene.setCalculerSurface(false);
					currentScene.createScene3D(null);

					if (currentScene.getRootScene() != null){
						// The same Scene.getUnit value goes to both setScaleScene and
						// setChartScale; the initial 0 is never sent.
						scale=Scene.getUnit();
						this.getJmeIfcDataParser().setScaleScene(scale);
						this.getJmeIfcDataParser().setChartScale(scale);
						// The observer is added before createScene3DIfcRootScene so that any
						// notifications raised by that call reach update; an Observable does not
						// replay notifications to observers added later.
						currentScene.addObserver(this);
						currentScene.createScene3DIfcRootScene(false);
					}
				}
		}
	}


	@Override
	public void update(Observable o, Object arg) {
        if (o instanceof Scene) {
        	// Only Scene notifications are handled, and for them arg must be a SceneObservData or
        	// the cast throws ClassCastException.
        	Scene.SceneObservData data = (Scene.SceneObservData) arg;
        	convertSceneGraphToJme(data.getFatherNode(), data.getObjectNode(),data.getObject3D());
        }

	}

	private void convertSceneGraphToJme(GenericNode fatherNode,GenericNode sonNode,Object3D object){
		if (this.getJmeIfcDataParser()!=null){
			if(sonNode.getNameIfc()!=null && sonNode.getNameIfc().equals("IFCSITE")) {

				float lambertX = 0f, lambertY = 0f, lambertZ = 0f;
					String gid = sonNode.searchAttributeValue("Gid");
					// Properties are looked up by the node's Gid attribute; a null result leaves
					// all three coordinates at 0.
					Vector<?> v = currentMemoryModel.searchPropertiesOfObject(gid);
			   		if (v != null) {
			   			for (int i = 0; i < v.size(); i++) {
			   				GenericNode gnConnect = (GenericNode) v.get(i);
			   				ArrayList<GenericNode> children = gnConnect.searchDescendance("Property");
			   				if (children != null) {
			   	                String tmp = null;

			   					for (GenericNode cPropNode : children) {

			   	                	// Each matching value is decoded with IfcStringCodec and
			   	                	// parsed as a float. A null or empty value leaves the
			   	                	// coordinate unchanged, and any parse failure sets it to 0.
			   	                	// When several property sets carry the same name, the last one
			   	                	// read wins.
			   	                	if (cPropNode.searchAttributeValue("Name").equals("A3dLambertXCoordinate")) {
			   	                		tmp = cPropNode.searchAttributeValue("Value");
			   	                		if (A3DStringUtils.stringNotNullOrEmpty(tmp)) {
			   	                			try { lambertX = Float.valueOf(IfcStringCodec.decode(tmp)); } catch (Exception e) { lambertX = 0f; }
			   	                		}
			   	                	}
			   						if (cPropNode.searchAttributeValue("Name").equals("A3dLambertYCoordinate")) {
			   							tmp = cPropNode.searchAttributeValue("Value");
			   							if (A3DStringUtils.stringNotNullOrEmpty(tmp)) {
			   								try { lambertY = Float.valueOf(IfcStringCodec.decode(tmp)); } catch(Exception e) { lambertY = 0f; }
			   							}
			                        }
			   						if (cPropNode.searchAttributeValue("Name").equals("A3dLambertZCoordinate")) {
									   tmp = cPropNode.searchAttributeValue("Value");
									   if (A3DStringUtils.stringNotNullOrEmpty(tmp)) {
										   try { lambertZ = Float.valueOf(IfcStringCodec.decode(tmp)); } catch (Exception e) { lambertZ = 0f; }
									   }
								    }
			   					}
			   				}
			   			}
			   		}
			   		// Sent for every IFCSITE node, so a site without these properties sends {0, 0,
			   		// 0}.
			   		getJmeIfcDataParser().setLambertCoordinates(new float[]{lambertX, lambertY, lambertZ});
			}
			// The site node also goes through this check; hidden objects and ObjetNonIdentifie
			// objects are never passed to translateIfcSceneNode.
			if (object.isVisible() && !(object instanceof  ObjetNonIdentifie)) {
				getJmeIfcDataParser().translateIfcSceneNode(fatherNode,sonNode, object);
			}
		}
	}


	/**
	 * This method flushes everything which has been loaded. (MemoryModel,
	 * Scene3D, IfcConnexion, IfcInstance, drawable objects and so on).
	 */
	public void cleanLoadedData() {

		if (this.currentMemoryModel != null)
			this.currentMemoryModel.flush();
		if (this.currentScene != null)
			this.currentScene.flush();
		this.currentMemoryModel=null;
		this.currentScene=null;
		// The parser is cleared along with model and scene, and its setter is private, so this
		// loader forwards nothing more.
		this.jmeIfcDataParser=null;
	}

	// Getters - Setters
	/**
	 * @return the jmeIfcDataParser
	 */
	private IEngineIFCDataParser getJmeIfcDataParser() {
		return jmeIfcDataParser;
	}

	/**
	 * @param jmeIfcDataParser the jmeIfcDataParser to set
	 */
	private void setJmeIfcDataParser(IEngineIFCDataParser jmeIfcDataParser) {
		this.jmeIfcDataParser = jmeIfcDataParser;
	}

	public net.torlatix.viewer3d.engine3d.objects.drawable.Object3D getRootSceneIfc() {
		// Requires a built scene, since currentScene is dereferenced directly.
		return currentScene.getRootScene();
	}

	public MemoryModel getCurrentMemoryModel() {
		return currentMemoryModel;
	}

	public void setCurrentMemoryModel(MemoryModel currentMemoryModel) {
		this.currentMemoryModel = currentMemoryModel;
	}

	/**
	 * Method which returns the current Scene.
	 *
	 * @return Scene
	 */
	public Scene getCurrentScene() {
		return currentScene;
	}


}
