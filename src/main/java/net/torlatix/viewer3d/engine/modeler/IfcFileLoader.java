/*
 * Reads an IFC file into a scene graph of ObjectNode objects that carry several levels of geometry
 * for 3D and 2D display. loadIfcFile runs a worker thread to completion: it parses the file,
 * builds a MemoryModel with "Contains" and "Geometry" contexts, builds a Scene from it, then
 * converts the scene's Object3D tree depth first into ObjectNode nodes. Each node gets a
 * world-space bounding box merged from its children, its own box or its geometry, plus point,
 * bound, simple and complex representations in node-local coordinates. These are registered under
 * the detail levels that IfcFileLoaderSettings maps to the object's type, and getScene,
 * getRootNode and flushIfcFileLoader then read or release them.
 */
package net.torlatix.viewer3d.engine.modeler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.torlatix.ifc.client.Context;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.ifc2client.SDDIfc;
import net.torlatix.ifc.ifc2client.parserifc.Parser;
import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine.appearance.AppearanceManager;
import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.appearance.swapper.BasicSwapper;
import net.torlatix.viewer3d.engine.collision.BoundingBox;
import net.torlatix.viewer3d.engine.collision.Bounds;
import net.torlatix.viewer3d.engine.lod.LODAdapter;
import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.representation.GeometricItem;
import net.torlatix.viewer3d.engine.representation.GeometricRepresentation;
import net.torlatix.viewer3d.engine.representation.LineObject;
import net.torlatix.viewer3d.engine.representation.PointObject;
import net.torlatix.viewer3d.engine.representation.PolygonalObject;
import net.torlatix.viewer3d.engine.representation.RepresentationType;
import net.torlatix.viewer3d.engine.scene.ObjectNode;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.mapped.IfcMappedItem;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.ConvexContour;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.Vertex;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Holds at most one loader thread; each loadIfcFile call replaces the previous one, and the
 * getters read from the latest.
 */
public class IfcFileLoader {
	/**
	 * Static, so the level set in the constructor applies to every instance; with SEVERE only the
	 * SEVERE lines, such as errors and the end-of-load message, are published, not the info
	 * traces.
	 */
	private static Logger logger = Logger.getLogger(IfcFileLoader.class.getName());

	/**
	 * Null until loadIfcFile runs and again after flushIfcFileLoader; getScene and getRootNode
	 * need it non-null.
	 */
	private IfcLoaderThread	loaderThread = null;
	private AppearanceManager appearanceManager;
	
	/**
	 * The appearance manager is handed to each loader thread, which looks up every object's
	 * material by type through it.
	 */
	public IfcFileLoader (AppearanceManager appearance) {
		appearanceManager = appearance;
		logger.setLevel (Level.SEVERE);
	}

	/**
	 * Builds a loader thread object only to reach its conversion code; the thread is never
	 * started, and the null filename and appearance manager are never read on this path because
	 * the 3D conversion uses neither. Items get a null material unless they carry their own
	 * colour.
	 */
	public GeometricRepresentation getGeometricRepresentation (IfcRepresentation representation) {
		return new IfcLoaderThread (null, null).getGeometricRepresentation(representation);
	}
	
	/**
	 * Waits for a still-running loader before reading its scene; since loadIfcFile already joins,
	 * the thread is normally finished here. An interrupted wait is only logged, and whatever scene
	 * has been set so far is returned. loadIfcFile must have run and flushIfcFileLoader must not
	 * have, since the last line reads from the loader thread.
	 */
	public Scene getScene () {
		if (loaderThread != null) {
			if (loaderThread.isAlive()) {
				try {
					loaderThread.join ();
				} catch (InterruptedException e) {
					logger.severe ("Interruption reçues lors de l'attente de thread de construction de la scène de modélisation");
				}
			}
		}
		return loaderThread.getBuiltScene();
	}
	
	/**
	 * Same waiting rule as getScene; returns the ObjectNode tree converted from the scene root, or
	 * null when the load stopped before conversion.
	 */
	public ObjectNode getRootNode () {
		if (loaderThread != null) {
			if (loaderThread.isAlive()) {
				try {
					loaderThread.join ();
				} catch (InterruptedException e) {
					logger.severe ("Interruption reçues lors de l'attente de thread de construction de la scène de modélisation");
				}
			}
		}
		return loaderThread.getRootSceneGraph ();
	}

	/**
	 * Starts the load and blocks until the worker ends, so the call is synchronous and, through
	 * join, the worker's fields are visible to the getters afterwards. When parsing or context
	 * building fails, the scene and root node stay null and only a log line reports it.
	 */
	public void loadIfcFile (String filename) {
		loaderThread = new IfcLoaderThread (filename, appearanceManager);
		loaderThread.setName ("IfcLoaderThread");
		loaderThread.start();
		
		try {
			loaderThread.join ();
		} catch (InterruptedException e) {
			logger.severe ("Interruption reçues lors de l'attente de thread de construction de la scène de modélisation");
		}
	}

	/**
	 * Releases the loader's parsed model and scene, drops the thread reference, and resets the
	 * IfcFileLoaderSettings singleton through flushInstance.
	 */
	public void flushIfcFileLoader () {
		if (loaderThread != null) {
			loaderThread.cleanLoadedData ();
			loaderThread = null;
		}
		
		IfcFileLoaderSettings.flushInstance ();
	}

	/**
	 * Carries the state of one load: run fills the memory model, the scene and the root node in
	 * that order, and the outer class reads them only after join. The conversion methods keep no
	 * state between calls apart from the logger and the appearance manager.
	 */
	private class IfcLoaderThread extends Thread {
		/**
		 * Result of importIfc, released in cleanLoadedData.
		 */
		private MemoryModel currentMemoryModel;
		private String currentFilename;
		private Scene currentScene;
		private ObjectNode currentRootNode;
		private AppearanceManager appearanceManager;

		/**
		 * All results start null and stay null for any step that run does not reach.
		 */
		public IfcLoaderThread (String filename, AppearanceManager appearance) {
			currentFilename = filename;
			appearanceManager = appearance;
			currentMemoryModel = null;
			currentScene = null;
			currentRootNode = null;
		}

		public Scene getBuiltScene () {
			return currentScene;
		}
		
		public ObjectNode getRootSceneGraph () {
			return currentRootNode;
		}

		/**
		 * Shows a small always-on-top window during the load, imports the file, and builds the
		 * scene and node tree only when both contexts exist; each failure is logged with the
		 * filename and leaves the later fields null.
		 */
		@Override
		public void run() {
			JFrame loadingFrame = new JFrame ("Import IFC en cours...");
         loadingFrame.setSize (800, 300);
         loadingFrame.setAlwaysOnTop (true);
         JLabel loadingLabel = new JLabel ("Le fichier est cours de chargement");
         loadingFrame.add(loadingLabel);
         loadingFrame.pack();
         loadingFrame.setVisible(true);
         
			// Parsing and context building happen here; their error codes are only logged inside
			// importIfc, so failures surface as missing contexts below.
			currentMemoryModel = importIfc (currentFilename);

			if (currentMemoryModel != null) {
				// The lookups use the same names passed to buildContext in importIfc, so renaming
				// one side without the other makes this branch fail.
				Context contextContains = currentMemoryModel.searchContext ("Contains");
				Context contextGeometry = currentMemoryModel.searchContext ("Geometry");

				if (contextContains != null && contextGeometry != null) {
					// The scene is built from the memory model and then given an IFC root object
					// if createScene3D did not provide one, before its root is converted.
					currentScene = new Scene (currentMemoryModel);
					currentScene.createScene3D(null);
					
					// Ajout de l'objet contenant tous les objets IFC
					if (currentScene.getRootIfc() == null) {
						currentScene.createScene3DIfcRootScene (true);
					}
					
					if (currentScene == null) {
						logger.severe ("Erreur lors de la construction de la scène [fichier:" + currentFilename + "]");
					}
					else {
						logger.info ("Scene construite avec succès [fichier:" + currentFilename + "]");							
					}
					
					// Converts the whole tree recursively from the scene root; all geometry
					// conversion, bounds and level-of-detail registration happen inside this call.
					currentRootNode = convertSceneGraphNode (currentScene.getRootScene ());
					convertSceneGraphToJme (null, currentScene.getRootScene ());
					
					logger.info ("Conversion du graphe de scène terminée [fichier:" + currentFilename + "]");
				}
				else {
					logger.severe ("Erreur lors de la construction du contexte de contenance ou du contexte de géométrie [fichier:" + currentFilename + "]");
				}
			}
			else {
				logger.severe ("Erreur lors de la construction du modèle mémoire à partir du fichier [fichier:" + currentFilename + "]");
			}

			// Logged at SEVERE so it still prints under the level set in the outer constructor.
			logger.severe ("Chargement du fichier terminee");
         
         // The window is hidden at the end whichever branch ran.
         loadingFrame.setVisible(false);
		}

		/**
		 * Steps must run in this order: parse, build objects in the parser's static SDDIfc,
		 * initialise the memory model from it, flush it, then build the two named contexts. SDDIfc
		 * is reached through the Parser class, so it is shared by every load and is flushed only
		 * after init has read it. Error codes are logged but never checked, so a model is returned
		 * even after a failed parse.
		 */
		private MemoryModel importIfc (String ifcFilename) {
			Parser parser = new Parser (ifcFilename);
			int error = parser.parse ();
			logger.info ("Parse du fichier terminé [erreur:" + error + "]");

			Parser.sddIfc.buildObjects ();
			error = SDDIfc.getError ();
			logger.info ("Construction de la structure de données IFC terminée [erreur:" + error + "]");

			MemoryModel memoryModel = null;

			memoryModel = new MemoryModel ();
			memoryModel.init (Parser.sddIfc);

			Parser.sddIfc.flush ();

			logger.info ("Construction du modèle mémoire terminée");

			error = memoryModel.buildContext ("Contains", "RelContains");
			logger.info ("Construction du contexte de contenance terminée [erreur:" + error + "]");

			error = memoryModel.buildContext ("Geometry", "RelGeometry");
			logger.info ("Construction du contexte de géométrie terminée [erreur:" + error + "]");

			return memoryModel;
		}

		private void convertSceneGraphToJme (Object3D father, Object3D object) {
		}
		
		/**
		 * Converts one Object3D and, recursively, its children into an ObjectNode. It derives
		 * world-to-local and local-to-world matrices, chooses the material, converts the children
		 * first so their world boxes can be merged, converts the object's own representations,
		 * settles its world bound, and builds bound and point shapes in local coordinates. Finally
		 * each conversion bin registers one representation at its detail level, once for 3D and
		 * once for 2D.
		 */
		private ObjectNode convertSceneGraphNode (Object3D object) {
			CoordinateSystem cs = object.getCoordinateSystem();
			Vec3 yDirection = cs.getUpDirection();
			Vec3 zDirection = cs.getZDirection();
			// The x axis completes the frame from the up and z directions; for y = (0,1,0) and z =
			// (0,0,1) the cross product gives x = (1,0,0).
			Vec3 xDirection = yDirection.cross(zDirection);
			Vec3 origin = cs.getOrigin();
			
			// Row-major for the Matrix4d constructor: the columns hold the x, y and z axes and the
			// last column the origin in scene units, e.g. with a unit of 0.001 an origin of (1000,
			// 0, 0) becomes a translation of (1, 0, 0). This is the matrix stored in the node.
			double[] transfertCoefficient = new double[] {xDirection.x, yDirection.x, zDirection.x, origin.x * Scene.getUnit (),
																		 xDirection.y, yDirection.y, zDirection.y, origin.y * Scene.getUnit (),												
			 															 xDirection.z, yDirection.z, zDirection.z, origin.z * Scene.getUnit (),
																		 0, 0, 0, 1};
			 														
			// Uniform scaling by the scene unit, used to bring local coordinates into scene units.
			double[] scaleCoefficient = new double[] {Scene.getUnit (), 0, 0, 0,
		    												  0, Scene.getUnit (), 0, 0,									
		 													  0, 0, Scene.getUnit (), 0,
					  										  0, 0, 0, 1};			 														
			 														
			// Ramene les coordonnees mondiale vers le sous_repere local, a appliquer ensuite au systeme de coordonnees local de Jme
			Matrix4d transformationToLocal = new Matrix4d (transfertCoefficient);
			// Ramene les coordonnees local de Jme vers le sous_repere local, a appliquer ensuite au systeme de coordonnees mondial impose par Jme
			Matrix4d transformationFromLocal = new Matrix4d (transformationToLocal);
			transformationFromLocal.invert ();
			// Ramene les coordonnees mondiale vers le sous_repere local avec changement d'unite si necessaire
			Matrix4d scaleWorldToLocal = new Matrix4d (scaleCoefficient);
			// The object's local-to-world matrix, or a fixed fallback when the object has none;
			// inverting it below gives the world-to-local direction.
			Matrix4d rotationWorldToLocal = (object.getMatLocalToWorld() != null) ? new Matrix4d (object.getMatLocalToWorld().getTabDouble()) :
																				new Matrix4d (new double [] {1, 0, 0, 0,
																				                             0, 1, 0, 0,
																				                             0, 0, 0.1, 0,
																				                             0, 0, 0, 1});
			rotationWorldToLocal.invert ();
			
			Matrix4d transformationWorldToLocal;		
			// Apart from the root, a point first goes through the inverse local-to-world matrix
			// and is then scaled by the unit, since Matrix4d.mul puts its argument on the right;
			// with a unit of 0.001 a world point landing at local (2000, 0, 0) ends at (2, 0, 0).
			// The node named "root" skips the scaling.
			if (object.getName ().compareTo ("root") != 0) {
				scaleWorldToLocal.mul(rotationWorldToLocal);
				transformationWorldToLocal = scaleWorldToLocal;
			}
			else {
				transformationWorldToLocal = rotationWorldToLocal;
			}
			
			
			// Ramene les coordonnees mondiale local avec changement d'unite si necessaire
			Matrix4d scaleLocalToWorld = new Matrix4d (scaleCoefficient);
			// Inverse scaling, dividing by the unit, so this chain undoes the non-root
			// world-to-local chain.
			scaleLocalToWorld.invert ();
			Matrix4d rotationLocalToWorld = (object.getMatLocalToWorld() != null) ? new Matrix4d (object.getMatLocalToWorld().getTabDouble()) :
																				new Matrix4d (new double [] {1, 0, 0, 0,
																				                             0, 1, 0, 0,
																				                             0, 0, 0.1, 0,
																				                             0, 0, 0, 1});
			// A point is divided by the unit first and then taken to world by the local-to-world
			// matrix; this matrix is used only to move geometry bounds into world space through
			// createBoundVolume.
			rotationLocalToWorld.mul (scaleLocalToWorld);
			Matrix4d transformationLocalToWorld = rotationLocalToWorld;
			
			// Recherche les details a representer en fonction du type d'objet
			ConversionBin [] conversionBins = IfcFileLoaderSettings.getInstance ().getMappingRepresentation (object.getType ());
			LevelOfDetail criticLevel = IfcFileLoaderSettings.getInstance ().getCriticRepresentation (object.getType ());
			// The bins come from the settings by type; their count fixes how many levels the
			// LODAdapter manages, and each bin pairs a LevelOfRepresentation with the detail level
			// used in the registration loops at the end.
			LODAdapter adapter = new LODAdapter (conversionBins.length, criticLevel, new Vector3d (1, 1, 1));
			
			// The node stores the coordinate-system matrix built above; children are attached
			// later through addChild as they are converted.
			ObjectNode node = new ObjectNode (object, null, transformationToLocal, adapter);
			logger.info ("Conversion du noeud [id:" + object.getName () + ", type: " + object.getType () + ", label:" + object.getLabel () + "]");

			// Associe le materiau correspondant si il existe
			Material material = null;
			// When no appearance is defined for the type, openings borrow the window appearance,
			// and storeys, buildings and the project borrow the wall appearance; the project is
			// matched by a literal type string rather than a message key.
			AppearanceManager.Appearance appearance = appearanceManager.getApperance (object.getType ());
			if (appearance == null) {
				// Objet ouvrant, assigne la couleur d'une fenetre
				if (object.getType ().compareTo (Messages.getString ("TableDialogEditColorElementPanel.OPENINGELEMENT")) == 0) {
					appearance = appearanceManager.getApperance (Messages.getString ("TableDialogEditColorElementPanel.WINDOW"));
				}
				// IfcBuildingStorey : attribue la couleur d'un mur
				else if (object.getType ().compareTo (Messages.getString ("TableDialogEditColorElementPanel.BUILDINGSTOREY")) == 0) {
					appearance = appearanceManager.getApperance (Messages.getString ("TableDialogEditColorElementPanel.WALL"));
				}
				// IfcBuilding attribue la couleur d'un mur
				else if (object.getType ().compareTo (Messages.getString ("TableDialogEditColorElementPanel.BUIDING")) == 0) {
					appearance = appearanceManager.getApperance (Messages.getString ("TableDialogEditColorElementPanel.WALL"));
				}
				// IfcProjet, attribur la couleur d'un mur
				else if (object.getType ().compareTo ("Projet IFC") == 0) {
					appearance = appearanceManager.getApperance (Messages.getString ("TableDialogEditColorElementPanel.WALL"));
				}
			}
					
			// Without any appearance the material is built from the object's own colour fields,
			// taking the first shininess value.
			if (appearance != null) {
				material = appearance.material;
			}
			else {
				material = new Material ();
				material.ambiant = object.m_ambient;
				material.diffuse = object.m_diffuse;
				material.specular = object.m_specular;
				material.shininess = object.m_shininess [0];
			}
			
			// Fait en sorte de ne jamais avoir un objet cache au chargement
			node.setVisibility(true);
			
			// Creation de l'enveloppe si necessaire
			Point3d lowerPoint = new Point3d (Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
			// Both corners start at sentinels, so any real coordinate replaces them and a corner
			// still at plus or minus Double.MAX_VALUE means nothing was merged on that axis.
			Point3d upperPoint = new Point3d (-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
			
			ArrayList<Object3D> children = object.getChildren ();
			
			// Lance récursivement le chargement des enfants de manière à calculer leur enveloppe
			// et creer leur enveloppe si elle n'est pas definie
			for (int i = 0; i < children.size(); i++) {
				// Children are converted first, depth first, so their world bounds exist before
				// the parent's are settled; the recursion depth equals the depth of the scene
				// tree.
				ObjectNode child = convertSceneGraphNode (children.get (i));
				// Ajoute le fils au graphe de scène
				node.addChild(child);
				
				// Recherche l'enveloppe spatiale minimum de tous les enfants
				// Pour connaitre la taille spatiale du pere
				Point3d localLowerPoint = new Point3d (child.getBounds().getLowerPoint ());
				Point3d localUpperPoint = new Point3d (child.getBounds().getUpperPoint ());
				
				// Fait en sorte de creer une enveloppe spatiale correcte
				if (Math.abs (localLowerPoint.x) != Double.MAX_VALUE &&
					 Math.abs (localLowerPoint.y) != Double.MAX_VALUE &&
					 Math.abs (localLowerPoint.z) != Double.MAX_VALUE &&
					 Math.abs (localUpperPoint.x) != Double.MAX_VALUE &&
					 Math.abs (localUpperPoint.y) != Double.MAX_VALUE &&
					 Math.abs (localUpperPoint.z) != Double.MAX_VALUE) {
	
					// A child whose copied box holds a sentinel coordinate on any axis is left
					// out. Both corners of each child are compared against both the running
					// minimum and maximum, so the merge holds even if a child corner is out of
					// order; for children spanning x in [0, 2] and [-1, 1] it gives lower x -1 and
					// upper x 2.
					if (localLowerPoint.x <= lowerPoint.x) {
						lowerPoint.x = localLowerPoint.x;
					}
					if (localLowerPoint.y <= lowerPoint.y) {
						lowerPoint.y = localLowerPoint.y;
					}
					if (localLowerPoint.z <= lowerPoint.z) {
						lowerPoint.z = localLowerPoint.z;
					}
					
					
					if (localLowerPoint.x >= upperPoint.x) {
						upperPoint.x = localLowerPoint.x;
					}
					if (localLowerPoint.y >= upperPoint.y) {
						upperPoint.y = localLowerPoint.y;
					}
					if (localLowerPoint.z >= upperPoint.z) {
						upperPoint.z = localLowerPoint.z;
					}
					
	
					if (localUpperPoint.x <= lowerPoint.x) {
						lowerPoint.x = localUpperPoint.x;
					}
					if (localUpperPoint.y <= lowerPoint.y) {
						lowerPoint.y = localUpperPoint.y;
					}
					if (localUpperPoint.z <= lowerPoint.z) {
						lowerPoint.z = localUpperPoint.z;
					}
					
					
					
					if (localUpperPoint.x >= upperPoint.x) {
						upperPoint.x = localUpperPoint.x;
					}
					if (localUpperPoint.y >= upperPoint.y) {
						upperPoint.y = localUpperPoint.y;
					}
					if (localUpperPoint.z >= upperPoint.z) {
						upperPoint.z = localUpperPoint.z;
					}
				}
			}        
			
			// Charge les représentations possibles
			GeometricRepresentation complex3DRepresentation = null;
			GeometricRepresentation simple3DRepresentation = null;
			GeometricRepresentation bound3DRepresentation = null;
			GeometricRepresentation point3DRepresentation = null;

			GeometricRepresentation complex2DRepresentation = null;
			GeometricRepresentation simple2DRepresentation = null;
			GeometricRepresentation bound2DRepresentation = null;
			GeometricRepresentation point2DRepresentation = null;

			// Tente de charger les représentations geométriques
			if (object.getBestRepresentation() != null) {
				// Runs only when the object has a best 3D representation; both simple shapes are
				// boxes around the complex 3D geometry, so the 2D simple shape reflects 3D
				// extents.
				try {
					complex3DRepresentation = convert3DRepresentationObject (object.getBestRepresentation(), material);
					simple3DRepresentation = createOrientedBound (complex3DRepresentation, RepresentationType.GEOMETRIC_3D, material);
					
					// convert2DRepresentationObject returns null when there is no 2D
					// representation or it has no item list, so complex2DRepresentation may be
					// null.
					complex2DRepresentation = convert2DRepresentationObject (object.getBestRepresentation2D(), material);
					simple2DRepresentation = createOrientedBound (complex3DRepresentation, RepresentationType.GEOMETRIC_2D, material);
					
					bound2DRepresentation = complex2DRepresentation;
					point2DRepresentation = complex2DRepresentation;
				}
				catch (Exception ex) {
					// Any failure leaves the simple and complex representations null; the bound
					// and point shapes below are built regardless.
					ex.printStackTrace();
					logger.severe ("Erreur lors de la conversion de la représentation");
					complex3DRepresentation = null;
					simple3DRepresentation = null;
					
					complex2DRepresentation = null;
					simple2DRepresentation = null;
				}
			}
			
			// World-space box that is finally stored on the node.
			Bounds worldBound = null;
			
			LineObject bound2DItem = null;
			PolygonalObject bound3DItem = null;
			
			// An explicit bounding box on the object wins over the merged child box: its corners
			// become lowerPoint and upperPoint, and the bound shapes are built in world
			// coordinates and then moved into node-local coordinates.
			if (object.getBoundingBox() != null) {
				Point3d lowerBoundPoint = new Point3d (object.getBoundingBox().minx, object.getBoundingBox().miny, object.getBoundingBox().minz);
				Point3d upperBoundPoint = new Point3d (object.getBoundingBox().maxx, object.getBoundingBox().maxy, object.getBoundingBox().maxz);
				worldBound = new BoundingBox (lowerBoundPoint, upperBoundPoint);
				lowerPoint = lowerBoundPoint;
				upperPoint = upperBoundPoint;
				
				bound2DItem = createDefault2DRepresentation (lowerBoundPoint, upperBoundPoint, material);
				bound3DItem = createDefault3DRepresentation (lowerBoundPoint, upperBoundPoint, material);
				
				bound2DItem.transformVertices(transformationWorldToLocal);
				bound3DItem.transformVertices(transformationWorldToLocal);
			}
			else {
				// Fait en sorte de creer une enveloppe spatiale pour les objets composites
				// Dans ce cas il faut creer une BoundingBox alignee sur les axes du monde
				// Ce qui implique de calculer la bounding box des sous elements
				// Le complexRepresentation dans ce cas ne contient pas de formes
				// Elle sert uniquement de liste de forme contenant leur enveloppe spatiale
				worldBound = createBoundVolume (lowerPoint, upperPoint, complex3DRepresentation, transformationLocalToWorld);
				// The box now also covers the object's own geometry taken to world space, and its
				// corners replace the running ones.
				lowerPoint = worldBound.getLowerPoint ();
				upperPoint = worldBound.getUpperPoint ();
				
				// Finite corners mean the children or the geometry gave a real extent, so the
				// bound shapes follow it.
				if (Math.abs (lowerPoint.x) != Double.MAX_VALUE &&
					 Math.abs (lowerPoint.y) != Double.MAX_VALUE &&
					 Math.abs (lowerPoint.z) != Double.MAX_VALUE &&
					 Math.abs (upperPoint.x) != Double.MAX_VALUE &&
					 Math.abs (upperPoint.y) != Double.MAX_VALUE &&
					 Math.abs (upperPoint.z) != Double.MAX_VALUE) {
					
					bound2DItem = createDefault2DRepresentation (lowerPoint, upperPoint, material);
					bound3DItem = createDefault3DRepresentation (lowerPoint, upperPoint, material);
					
					bound2DItem.transformVertices(transformationWorldToLocal);
					bound3DItem.transformVertices(transformationWorldToLocal);
				}
				else {
					// With no extent at all, a unit box from 0 to 1 is used and passed through
					// createBoundVolume again so any geometry can still widen it; with no geometry
					// the world bound is exactly [0, 1] on each axis.
					lowerPoint.x = 0;
					lowerPoint.y = 0;
					lowerPoint.z = 0;
					upperPoint.x = 1;
					upperPoint.y = 1;
					upperPoint.z = 1;
					
					worldBound = createBoundVolume (lowerPoint, upperPoint, complex3DRepresentation, transformationLocalToWorld);
					lowerPoint = worldBound.getLowerPoint ();
					upperPoint = worldBound.getUpperPoint ();
					
					bound2DItem = createDefault2DRepresentation (lowerPoint, upperPoint, material);
					bound3DItem = createDefault3DRepresentation (lowerPoint, upperPoint, material);
										
					bound2DItem.transformVertices(transformationWorldToLocal);
					bound3DItem.transformVertices(transformationWorldToLocal);
				}
			}
			
			// Bounds stay in world coordinates while every shape is local; the parent's merge
			// reads these world bounds.
			node.setBounds (worldBound);
			
			// Each bound representation holds a single box item: a wireframe or flat outline for
			// 2D and a closed box for 3D.
			bound2DRepresentation = new GeometricRepresentation ();
			bound3DRepresentation = new GeometricRepresentation ();	
			
			bound2DRepresentation.addItem (bound2DItem);
			bound3DRepresentation.addItem (bound3DItem);
			
			// Calcule le barycentre
			Point3d center = new Point3d (lowerPoint.x + ((upperPoint.x - lowerPoint.x) / 2),
					                        lowerPoint.y + ((upperPoint.y - lowerPoint.y) / 2),
					                        lowerPoint.z + ((upperPoint.z - lowerPoint.z) / 2));
			point2DRepresentation = new GeometricRepresentation ();
			point3DRepresentation = new GeometricRepresentation ();
			// The centre, the midpoint of the world box (x from -1 to 3 gives 1), is moved into
			// local coordinates so it lines up with the other local shapes; the same PointObject
			// then serves both 2D and 3D.
			transformationWorldToLocal.transform (center);
			GeometricItem item = new PointObject (center, material);
			point2DRepresentation.addItem (item);
			point3DRepresentation.addItem (item);
			// Openings repaint only their 3D bound box with the appearance of their first child's
			// type; if that type has no appearance, the material chosen earlier for the opening is
			// kept.
			if (object.getType ().compareTo (Messages.getString ("TableDialogEditColorElementPanel.OPENINGELEMENT")) == 0) {
				// Cherche l'apparence de son premier enfant si elle existe
				if (node.getChild (0) != null) {
					appearance = appearanceManager.getApperance (node.getChild (0).getType ());
				}
						
				if (appearance != null) {
					material = appearance.material;
				}
				bound3DRepresentation.setMaterial(new BasicSwapper (), material);				
			}
			
			// Copie les representations dans le noeud
			// Le niveau de representation doit etre associé a un niveau de detail
			for (int i = 0; i < conversionBins.length; i++) {
				// Each bin adds one representation at its detail level; bins sharing a level of
				// representation share the same object, and a null simple or complex
				// representation is passed on as null.
				if (conversionBins [i].representationLevel == LevelOfRepresentation.POINT) {
					node.addRepresentation (RepresentationType.GEOMETRIC_3D, conversionBins [i].detailLevel, point3DRepresentation);
				}
				else if (conversionBins [i].representationLevel == LevelOfRepresentation.BOUND) {
					node.addRepresentation (RepresentationType.GEOMETRIC_3D, conversionBins [i].detailLevel, bound3DRepresentation);
				}
				else if (conversionBins [i].representationLevel == LevelOfRepresentation.SIMPLE) {
					node.addRepresentation (RepresentationType.GEOMETRIC_3D, conversionBins [i].detailLevel, simple3DRepresentation);
				}
				else if (conversionBins [i].representationLevel == LevelOfRepresentation.COMPLEX) {
					node.addRepresentation (RepresentationType.GEOMETRIC_3D, conversionBins [i].detailLevel, complex3DRepresentation);
				}
			}
			
			// The same bins drive the 2D registration, so 2D and 3D always get matching detail
			// levels.
			for (int i = 0; i < conversionBins.length; i++) {
				if (conversionBins [i].representationLevel == LevelOfRepresentation.POINT) {
					node.addRepresentation (RepresentationType.GEOMETRIC_2D, conversionBins [i].detailLevel, point2DRepresentation);
				}
				else if (conversionBins [i].representationLevel == LevelOfRepresentation.BOUND) {
					node.addRepresentation (RepresentationType.GEOMETRIC_2D, conversionBins [i].detailLevel, bound2DRepresentation);
				}
				else if (conversionBins [i].representationLevel == LevelOfRepresentation.SIMPLE) {
					node.addRepresentation (RepresentationType.GEOMETRIC_2D, conversionBins [i].detailLevel, simple2DRepresentation);
				}
				else if (conversionBins [i].representationLevel == LevelOfRepresentation.COMPLEX) {
					node.addRepresentation (RepresentationType.GEOMETRIC_2D, conversionBins [i].detailLevel, complex2DRepresentation);
				}
			}
			
			return node;
		}
		
		/**
		 * Starts from copies of the merged child corners, so the caller's points are untouched,
		 * and widens them by each geometry item's box taken from node-local to world space. With a
		 * null representation the child box comes back unchanged; an item's lower corner can only
		 * lower the minimum and its upper corner only raise the maximum.
		 */
		private Bounds createBoundVolume (Point3d lowerChildPoint, Point3d upperChildPoint,
				                            GeometricRepresentation complexRepresentation, Matrix4d localToWorld) {
			Point3d lowerPoint = new Point3d (lowerChildPoint);
			Point3d upperPoint = new Point3d (upperChildPoint);
			
			if (complexRepresentation != null) {
				Iterator<GeometricItem> geometricItemIterator = complexRepresentation.getItemIterator();
				
				while (geometricItemIterator.hasNext()) {
					Point3d itemLowerPoint;
					Point3d itemUpperPoint;
					
					// Creation de l'enveloppe des sous-volume dans le cas d'un objet composite
					// Il faut transformer les points mini et maxi du sous volume
					// Dans le repere monde
					// Les volumes enfants ont été créés dans les coordonnées locales
					// Le GeometricRepresentation contient les sous volumes dans leur propre coordonnee
					GeometricItem item = geometricItemIterator.next();
					// transformExtremPoints writes its results into these two points.
					itemLowerPoint = item.getMinimumVertex();
					itemUpperPoint = item.getMaximumVertex();
					
					transformExtremPoints (itemLowerPoint, itemUpperPoint, localToWorld);

					if (itemLowerPoint.x <= lowerPoint.x) {
						lowerPoint.x = itemLowerPoint.x;					
					}
					if (itemLowerPoint.y <= lowerPoint.y) {
						lowerPoint.y = itemLowerPoint.y;					
					}
					if (itemLowerPoint.z <= lowerPoint.z) {
						lowerPoint.z = itemLowerPoint.z;					
					}

					if (itemUpperPoint.x >= upperPoint.x) {
						upperPoint.x = itemUpperPoint.x;					
					}
					if (itemUpperPoint.y >= upperPoint.y) {
						upperPoint.y = itemUpperPoint.y;					
					}
					if (itemUpperPoint.z >= upperPoint.z) {
						upperPoint.z = itemUpperPoint.z;					
					}					
				}
			}
			
			return new BoundingBox (lowerPoint, upperPoint);
		}
		
		/**
		 * Transforming only two corners is not enough, because a rotation can move any corner to
		 * an extreme, so all eight corners are transformed and the two points refilled with their
		 * new minimum and maximum. For a 90 degree turn about z, lower (0,0,0) stays put and upper
		 * (1,1,1) goes to (-1,1,1), so the old lower corner would no longer hold the smallest x.
		 */
		private void transformExtremPoints (Point3d lowerPoint, Point3d upperPoint, Matrix4d transformation) {
			Point3d [] boxVertices = new Point3d [8];
			
			// Enveloppe dans le systeme de coordonnees du sous volume
			boxVertices [0] = new Point3d (lowerPoint.x, lowerPoint.y, lowerPoint.z);
			boxVertices [1] = new Point3d (upperPoint.x, lowerPoint.y, lowerPoint.z);					
			boxVertices [2] = new Point3d (upperPoint.x, lowerPoint.y, upperPoint.z);
			boxVertices [3] = new Point3d (lowerPoint.x, lowerPoint.y, upperPoint.z);
			boxVertices [4] = new Point3d (lowerPoint.x, upperPoint.y, lowerPoint.z);
			boxVertices [5] = new Point3d (upperPoint.x, upperPoint.y, lowerPoint.z);
			boxVertices [6] = new Point3d (upperPoint.x, upperPoint.y, upperPoint.z);
			boxVertices [7] = new Point3d (lowerPoint.x, upperPoint.y, upperPoint.z);

			// Reinitialise les coordonnees a l'infini
			lowerPoint.set (Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
			upperPoint.set (-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
			
			// The corners were captured before the reset above because the reset overwrites the
			// inputs.
			for (int i = 0; i < 8; i ++) {
				// Transforme les coordonnes du repere local du sous volume vers le volume du parent
				transformation.transform (boxVertices [i]);
				
				if (boxVertices [i].x <= lowerPoint.x) {
					lowerPoint.x = boxVertices [i].x;					
				}
				if (boxVertices [i].y <= lowerPoint.y) {
					lowerPoint.y = boxVertices [i].y;					
				}
				if (boxVertices [i].z <= lowerPoint.z) {
					lowerPoint.z = boxVertices [i].z;					
				}

				if (boxVertices [i].x >= upperPoint.x) {
					upperPoint.x = boxVertices [i].x;					
				}
				if (boxVertices [i].y >= upperPoint.y) {
					upperPoint.y = boxVertices [i].y;					
				}
				if (boxVertices [i].z >= upperPoint.z) {
					upperPoint.z = boxVertices [i].z;					
				}
			}			
		}
	
		
		/**
		 * Boxes thicker than the threshold become a 12-edge wireframe on 8 corners; flatter ones
		 * become a 4-point outline at the lower z, e.g. z from 0 to 0.003 gives the outline. Mode
		 * 0 goes with vertex pairs from addIndexedLine, and mode 2 with a point sequence, the mode
		 * convertGeom2DToLineObject uses for closed shapes.
		 */
		private LineObject createDefault2DRepresentation (Point3d lowerPoint, Point3d upperPoint, Material material) {
			LineObject item = null;
			
			// Habille comme un objet 3D si l'épaisseur n'est pas inférieur à 5mm
			if ((upperPoint.z - lowerPoint.z) > 0.005) {
				item = new LineObject (material, 0, 8, 12);
				
				// Vertices 0 to 3 lie on the lower-y face and 4 to 7 on the upper-y face in the
				// same order, so the lines form the two rings and the four edges joining them.
				item.addVertex (0, new Point3d (lowerPoint.x, lowerPoint.y, lowerPoint.z));
				item.addVertex (1, new Point3d (upperPoint.x, lowerPoint.y, lowerPoint.z));
				item.addVertex (2, new Point3d (upperPoint.x, lowerPoint.y, upperPoint.z));
				item.addVertex (3, new Point3d (lowerPoint.x, lowerPoint.y, upperPoint.z));
				item.addVertex (4, new Point3d (lowerPoint.x, upperPoint.y, lowerPoint.z));
				item.addVertex (5, new Point3d (upperPoint.x, upperPoint.y, lowerPoint.z));
				item.addVertex (6, new Point3d (upperPoint.x, upperPoint.y, upperPoint.z));
				item.addVertex (7, new Point3d (lowerPoint.x, upperPoint.y, upperPoint.z));

				item.addIndexedLine (0, 1);
				item.addIndexedLine (1, 2);
				item.addIndexedLine (2, 3);
				item.addIndexedLine (3, 0);
				item.addIndexedLine (4, 5);
				item.addIndexedLine (5, 6);
				item.addIndexedLine (6, 7);
				item.addIndexedLine (7, 4);
				item.addIndexedLine (0, 4);
				item.addIndexedLine (1, 5);
				item.addIndexedLine (2, 6);
				item.addIndexedLine (3, 7);					
			}
			else {
				item = new LineObject (material, 2, 4, 4);
				
				item.addVertex (0, new Point3d (lowerPoint.x, lowerPoint.y, lowerPoint.z));
				item.addVertex (1, new Point3d (upperPoint.x, lowerPoint.y, lowerPoint.z));
				item.addVertex (2, new Point3d (upperPoint.x, upperPoint.y, lowerPoint.z));
				item.addVertex (3, new Point3d (lowerPoint.x, upperPoint.y, lowerPoint.z));

				item.addIndexedPointLine (0);
				item.addIndexedPointLine (1);
				item.addIndexedPointLine (2);
				item.addIndexedPointLine (3);
			}
			
			return item;
		}

		/**
		 * Unit box from 0 to 1, used when an item has no usable contours.
		 */
		private PolygonalObject createDefault3DRepresentation (Material material) {
			return createDefault3DRepresentation (new Point3d (0, 0, 0), new Point3d (1, 1, 1), material);
		}
		
		/**
		 * Same corner layout as the 2D wireframe, six quads with back faces off. The normal at
		 * index i must match outline i: outline 0 lies at lower y and faces -y, 1 at lower z, 2 at
		 * upper x, 3 at upper z, 4 at lower x and 5 at upper y.
		 */
		private PolygonalObject createDefault3DRepresentation (Point3d lowerPoint, Point3d upperPoint, Material material) {
			PolygonalObject item = new PolygonalObject (material, false, new int [] {4, 4, 4, 4, 4, 4}, 8);
			
			item.addVertex (0, new Point3d (lowerPoint.x, lowerPoint.y, lowerPoint.z));
			item.addVertex (1, new Point3d (upperPoint.x, lowerPoint.y, lowerPoint.z));
			item.addVertex (2, new Point3d (upperPoint.x, lowerPoint.y, upperPoint.z));
			item.addVertex (3, new Point3d (lowerPoint.x, lowerPoint.y, upperPoint.z));
			item.addVertex (4, new Point3d (lowerPoint.x, upperPoint.y, lowerPoint.z));
			item.addVertex (5, new Point3d (upperPoint.x, upperPoint.y, lowerPoint.z));
			item.addVertex (6, new Point3d (upperPoint.x, upperPoint.y, upperPoint.z));
			item.addVertex (7, new Point3d (lowerPoint.x, upperPoint.y, upperPoint.z));

			item.addVertexToOutline (0, new int [] {0, 1, 2, 3});
			item.addVertexToOutline (1, new int [] {0, 4, 5, 1});
			item.addVertexToOutline (2, new int [] {1, 5, 6, 2});
			item.addVertexToOutline (3, new int [] {2, 6, 7, 3});
			item.addVertexToOutline (4, new int [] {0, 3, 7, 4});
			item.addVertexToOutline (5, new int [] {7, 6, 5, 4});

			item.addNormalToOutline (0, new Vector3d (0, -1, 0));
			item.addNormalToOutline (1, new Vector3d (0, 0, -1));
			item.addNormalToOutline (2, new Vector3d (1, 0, 0));
			item.addNormalToOutline (3, new Vector3d (0, 0, 1));
			item.addNormalToOutline (4, new Vector3d (-1, 0, 0));
			item.addNormalToOutline (5, new Vector3d (0, 1, 0));
			
			return item;
		}
		
		/**
		 * Entry point for the outer getGeometricRepresentation, converting with no base material.
		 */
		public GeometricRepresentation getGeometricRepresentation (IfcRepresentation representation) {
			return convert3DRepresentationObject (representation, null);
		}

		/**
		 * Converts each item into a PolygonalObject in the representation's parent coordinates. A
		 * mapped item converts its source representation recursively and moves those objects by
		 * the mapping transform; any other item uses its own coordinate system and scale, and its
		 * vertices are scaled to scene units, deduplicated across contours and indexed per
		 * contour. Because the material parameter is reassigned when an item has a colour, that
		 * colour carries on to later items in the same call.
		 */
		private GeometricRepresentation convert3DRepresentationObject (IfcRepresentation representation, Material material) {
			GeometricRepresentation convertedRepresentation = new GeometricRepresentation ();
			Iterator<IfcRepresentationItem> itemIterator = representation.getItems ().iterator();
			
			while (itemIterator.hasNext ()) {
				IfcRepresentationItem item = itemIterator.next ();
				PolygonalObj polygonalObj = item.getPolygonalObj ();
				
				Matrix4d localToParentMatrix = new Matrix4d ();
				localToParentMatrix.setIdentity();
					
				if (item instanceof IfcMappedItem) {
					logger.info ("mappedItem !!!");
					IfcMappedItem mappedItem = (IfcMappedItem)item;
					IfcRepresentation representationSource = mappedItem.getRepSource();
					GeometricRepresentation convertedSourceRepresentation;
					
					// The recursion returns fresh objects, so moving them below changes only this
					// occurrence of the source; every item it adds is a PolygonalObject, which
					// makes the cast below hold.
					convertedSourceRepresentation = convert3DRepresentationObject (representationSource, material);
					
					// Charge les transformations du sous graph au graph parent
					Vector3d scale = new Vector3d (mappedItem.getScale().x, mappedItem.getScale().y, mappedItem.getScale().z);													
					Vector3d xAxis = new Vector3d (mappedItem.getMappingTarget().getAxis1().x, mappedItem.getMappingTarget().getAxis1().y, mappedItem.getMappingTarget().getAxis1().z);
					Vector3d yAxis = new Vector3d (mappedItem.getMappingTarget().getAxis2().x, mappedItem.getMappingTarget().getAxis2().y, mappedItem.getMappingTarget().getAxis2().z);
					Vector3d zAxis = new Vector3d (mappedItem.getMappingTarget().getAxis3().x, mappedItem.getMappingTarget().getAxis3().y, mappedItem.getMappingTarget().getAxis3().z);					
					Vector3d localOrigin = new Vector3d (mappedItem.getMappingTarget().getLocalOrigin ().x * Scene.getUnit (),
							                               mappedItem.getMappingTarget().getLocalOrigin ().y * Scene.getUnit (),
							                               mappedItem.getMappingTarget().getLocalOrigin ().z * Scene.getUnit ());
					
					// The axes are written as rows, then transposed into the columns of the rotation matrix. The origin is scaled to
					// scene units, but the axes and the scale are not.
					double[] targetRotationCoefficient = new double[] {xAxis.x, xAxis.y, xAxis.z, 0,
																										yAxis.x, yAxis.y, yAxis.z, 0,												
			 																							zAxis.x, zAxis.y, zAxis.z, 0,
					  																					        0, 0, 0, 1};
	
					double[] targetScaleCoefficient = new double[] {scale.x, 0, 0, 0,
																											0, scale.y, 0, 0,									
																											0, 0, scale.z, 0,
					  																					0, 0, 0, 1};					

					// The result is translation times rotation times scale, so a point is scaled,
					// then turned, then moved; with unit axes, scale 2, origin (1,0,0) and a unit
					// of 1, the point (1,0,0) goes to (2,0,0) and then to (3,0,0).
					Matrix4d targetTranslationMatrix = new Matrix4d ();
					targetTranslationMatrix.setIdentity();
					targetTranslationMatrix.setTranslation(localOrigin);
										
					Matrix4d targetRotationMatrix = new Matrix4d (targetRotationCoefficient);
					
					Matrix4d targetScaleMatrix = new Matrix4d (targetScaleCoefficient);

					targetRotationMatrix.transpose ();
					// Fait en sorte d'appliquer la mise a l'echelle avant la translation
					targetRotationMatrix.mul(targetScaleMatrix);
					targetTranslationMatrix.mul(targetRotationMatrix);
										
					localToParentMatrix = targetTranslationMatrix;					
										
					Iterator<GeometricItem> itemSourceIterator = convertedSourceRepresentation.getItemIterator ();
					while (itemSourceIterator.hasNext ()) {
						PolygonalObject polygonalObject = (PolygonalObject)itemSourceIterator.next ();
						polygonalObject.transformVertices (localToParentMatrix);
						
						// TODO : doit avoir les pictogrammes en fonction du niveau de détail
						convertedRepresentation.addItem (polygonalObject);
					}
					// Skips the direct-item build below, since the mapped geometry has already
					// been added.
					continue;
				}
				else {
					// Recupere l'apparence du materiau et surcharge le materiau global
					float[] itemColor = item.getColor();
					
					if (itemColor != null) {
						// The first four entries of the colour feed the Material constructor, so
						// the array needs at least four.
						material = new Material (itemColor [0], itemColor [1], itemColor [2], itemColor [3]);																
					}
					
					// Cree la matrice correcte 
					localToParentMatrix = new Matrix4d (item.getCoordinateSystem ().fromLocal ().getTabDouble ());
					// Only the translation column is scaled to scene units because vertices are
					// already scaled by the unit before this matrix is applied.
					localToParentMatrix.m03 *= Scene.getUnit ();
					localToParentMatrix.m13 *= Scene.getUnit ();
					localToParentMatrix.m23 *= Scene.getUnit ();
					
					double[] scaleCoefficient = new double[] {item.getScale ().x, 0, 0, 0,
	    				  																  		0, item.getScale ().y, 0, 0,									
	 													  																0, 0, item.getScale ().z, 0,
			  																											      0, 0, 0, 1};
					Matrix4d scaleMatrix = new Matrix4d (scaleCoefficient);
					
					// The item scale sits on the right, so it acts before the coordinate system;
					// with scale (1,1,2) a vertex at z = 1 reaches z = 2 before it is turned and
					// moved.
					localToParentMatrix.mul(scaleMatrix);
				}
				
				PolygonalObject polygonalItem;
				
				// A missing object or an empty contour list falls back to the unit box, so each
				// item still yields a shape.
				if (polygonalObj != null && polygonalObj.getListContours () != null && polygonalObj.getListContours ().size () != 0) {
					// Maps each source vertex to its index in the compacted vertex list, so a
					// vertex met again in another contour is stored once.
					Map<Vertex, Integer> correspondingIndexMap = new HashMap<Vertex, Integer> ();
					
					boolean drawBackFace = item.getDrawBackFace ();
					// Recherche le nombre de vertices à représnter
					int[] numberOfVerticesPerOutline = new int [polygonalObj.getListContours ().size ()];
					
					// Calcule le nombre de point par contours
					int outlineIndex = 0;
					// One count per contour, giving the size of each face in the PolygonalObject.
					Iterator<ConvexContour> outlineIterator = polygonalObj.getListContours ().iterator ();
					while (outlineIterator.hasNext ()) {
						numberOfVerticesPerOutline [outlineIndex ++] = outlineIterator.next ().getListVertices ().size ();
					}
					
					// Compte les points et supprimer les points identiques, Calcule la table de correspondance
					int vertexIndex = 0;
					List<Point3d > polygonalVertices = new LinkedList<Point3d>();

					outlineIterator = polygonalObj.getListContours ().iterator ();
					while (outlineIterator.hasNext ()) {
						Iterator<Vertex> vertexIterator;
						ConvexContour outline = outlineIterator.next ();

						// Calcule la table de correspondance entre liste de vertex d'origines et liste de vertex à representer
						vertexIterator = outline.getListVertices ().iterator ();
						while (vertexIterator.hasNext ()) {
							Vertex vertex = vertexIterator.next();
							// Only the first occurrence is scaled, transformed and appended; later
							// ones reuse its index. For contours {a, b, c} and {c, b, d} the
							// vertices become a=0, b=1, c=2, d=3, and the second face is indexed
							// 2, 1, 3.
							if (correspondingIndexMap.get (vertex) == null) {
								// Transforme le vertex à representer
								Point3d convertedVertex = new Point3d (vertex.pt.x * Scene.getUnit (), vertex.pt.y * Scene.getUnit (), vertex.pt.z * Scene.getUnit ());
								localToParentMatrix.transform (convertedVertex);
								polygonalVertices.add(vertexIndex, convertedVertex);									
								correspondingIndexMap.put (vertex, new Integer (vertexIndex));
								vertexIndex ++;
							}
						}										
					}

					// The vertex count is the deduplicated one, not the sum of the contour sizes.
					polygonalItem = new PolygonalObject (material, drawBackFace, numberOfVerticesPerOutline, polygonalVertices.size ());
					// Transfert les vertex
					polygonalItem.addVertex (0, polygonalVertices);

					// Calcule la table de correspondance			
					outlineIndex = 0;
					// Parcours tous les contours de la representation 3D
					outlineIterator = polygonalObj.getListContours ().iterator ();
					while (outlineIterator.hasNext()) {
						// Parcours tous les vertices d'un contour et renseigne uniquement les index nécessaires
						// Dans les bons contours du PolygonObject
						Iterator<Vertex> vertexOutlineIterator;
						ConvexContour outline = outlineIterator.next ();
						
						vertexOutlineIterator = outline.getListVertices ().iterator ();
							
						while (vertexOutlineIterator.hasNext ()) {
							// Remplit le polygonalObject avec les nouveaux index des vertex
							Vertex vertex = vertexOutlineIterator.next();
							// The lookup always finds an index because the first pass walked the
							// same contours and inserted every vertex.
							polygonalItem.addVertexToOutline (outlineIndex, correspondingIndexMap.get (vertex).intValue());
						}
						
						// For a positive unit the scaling does not change the direction, and
						// normalize brings the length back to 1.
						Vector3d normal = new Vector3d (outline.getPlan ().getNormale ().x * Scene.getUnit (),
				                                          outline.getPlan ().getNormale ().y * Scene.getUnit (),
				                                          outline.getPlan ().getNormale ().z * Scene.getUnit ());
						// Normalise la normale
						normal.normalize();
						
						polygonalItem.addNormalToOutline (outlineIndex, normal);
	
						outlineIndex ++;
					}
				} // Cree une modelisation simliste dans le cas ou l'objet est mal modelise ou non modelise
				else {
					polygonalItem = createDefault3DRepresentation (material);
				}
				
				convertedRepresentation.addItem (polygonalItem);				
			}		
			
			return convertedRepresentation;
		}

		/**
		 * Returns null when there is no representation or no item list. Every item, mapped or not,
		 * may override the material with its colour, and every added item is a LineObject. Unlike
		 * the 3D path, a mapped item is not skipped after its source is added: its own 2D
		 * geometry, if any, is converted as well with the mapping transform.
		 */
		private GeometricRepresentation convert2DRepresentationObject (IfcRepresentation representation, Material material) {
			if (representation == null) {
				return null;
			}
			
			if (representation.getItems () == null) {
				return null;
			}
			
			GeometricRepresentation convertedRepresentation = new GeometricRepresentation ();
			Iterator<IfcRepresentationItem> itemIterator = representation.getItems ().iterator();
			
			while (itemIterator.hasNext ()) {
				IfcRepresentationItem item = itemIterator.next ();

				ListGeom2d listGeom2D = item.getListGeom2d();
					
				// Recupere l'apparence du materiau et surcharge celle du representation
				float[] itemColor = item.getColor();
					
				if (itemColor != null) {
					material = new Material (itemColor [0], itemColor [1], itemColor [2], itemColor [3]);																
				}
					
				Matrix4d localToParentMatrix = new Matrix4d ();
				localToParentMatrix.setIdentity();
					
				// Same mapping transform as in the 3D path: target axes transposed into columns,
				// scale on the right and the origin in scene units.
				if (item instanceof IfcMappedItem) {
					logger.info ("mappedItem !!!");
					IfcMappedItem mappedItem = (IfcMappedItem)item;
					IfcRepresentation representationSource = mappedItem.getRepSource();
				
					GeometricRepresentation convertedSourceRepresentation;
					convertedSourceRepresentation = convert2DRepresentationObject (representationSource, material);
										
					Vector3d scale = new Vector3d (mappedItem.getScale().x, mappedItem.getScale().y, mappedItem.getScale().z);
					Vector3d xAxis = new Vector3d (mappedItem.getMappingTarget().getAxis1().x, mappedItem.getMappingTarget().getAxis1().y, mappedItem.getMappingTarget().getAxis1().z);
					Vector3d yAxis = new Vector3d (mappedItem.getMappingTarget().getAxis2().x, mappedItem.getMappingTarget().getAxis2().y, mappedItem.getMappingTarget().getAxis2().z);
					Vector3d zAxis = new Vector3d (mappedItem.getMappingTarget().getAxis3().x, mappedItem.getMappingTarget().getAxis3().y, mappedItem.getMappingTarget().getAxis3().z);
					
					Vector3d localOrigin = new Vector3d (mappedItem.getMappingTarget().getLocalOrigin ().x * Scene.getUnit (),
							                               mappedItem.getMappingTarget().getLocalOrigin ().y * Scene.getUnit (),
							                               mappedItem.getMappingTarget().getLocalOrigin ().z * Scene.getUnit ());
					
					double[] targetRotationCoefficient = new double[] {xAxis.x, xAxis.y, xAxis.z, 0,
																										yAxis.x, yAxis.y, yAxis.z, 0,												
			 																							zAxis.x, zAxis.y, zAxis.z, 0,
					  																					        0, 0, 0, 1};
	
					double[] targetScaleCoefficient = new double[] {scale.x, 0, 0, 0,
																											0, scale.y, 0, 0,									
																											0, 0, scale.z, 0,
					  																					0, 0, 0, 1};					

					Matrix4d targetTranslationMatrix = new Matrix4d ();
					targetTranslationMatrix.setIdentity();
					targetTranslationMatrix.setTranslation(localOrigin);
										
					Matrix4d targetRotationMatrix = new Matrix4d (targetRotationCoefficient);
					
					Matrix4d targetScaleMatrix = new Matrix4d (targetScaleCoefficient);

					targetRotationMatrix.transpose ();
					targetRotationMatrix.mul(targetScaleMatrix);
					targetTranslationMatrix.mul(targetRotationMatrix);
										
					localToParentMatrix = targetTranslationMatrix;					
										
					Iterator<GeometricItem> itemSourceIterator = convertedSourceRepresentation.getItemIterator ();
					while (itemSourceIterator.hasNext ()) {
						LineObject lineObject = (LineObject)itemSourceIterator.next ();
						lineObject.transformVertices (localToParentMatrix);
						
						// TODO : doit avoir les pictogrammes en fonction du niveau de détail
						convertedRepresentation.addItem (lineObject);
					}
				}
				else {					
					// Cree la matrice correcte
					localToParentMatrix = new Matrix4d (item.getCoordinateSystem ().fromLocal ().getTabDouble ());
					localToParentMatrix.m03 *= Scene.getUnit ();
					localToParentMatrix.m13 *= Scene.getUnit ();
					localToParentMatrix.m23 *= Scene.getUnit ();
					
					double[] scaleCoefficient = new double[] {item.getScale ().x, 0, 0, 0,
	    				  																  		0, item.getScale ().y, 0, 0,									
	 													  																0, 0, item.getScale ().z, 0,
			  																											      0, 0, 0, 1};
					Matrix4d scaleMatrix = new Matrix4d (scaleCoefficient);
					
					localToParentMatrix.mul(scaleMatrix);
				}
					
				// Unstyled geometry is added before styled geometry; both use the same matrix and
				// material.
				if (listGeom2D != null) {
					if (listGeom2D.getListWithoutStyle () != null) {
						Iterator<Geom2d> iterator = listGeom2D.getListWithoutStyle ().iterator ();						
						
						while (iterator.hasNext ()) {
							convertedRepresentation.addItem (convertGeom2DToLineObject (iterator.next (), material, localToParentMatrix));
						}						
					}			
				}

				if (listGeom2D != null) {
					if (listGeom2D.getListWithStyle () != null) {
						Iterator<Geom2d> iterator = listGeom2D.getListWithStyle ().iterator ();						
						
						while (iterator.hasNext ()) {
							convertedRepresentation.addItem (convertGeom2DToLineObject (iterator.next (), material, localToParentMatrix));
						}						
					}									
				}
			}
			
			return convertedRepresentation;
		}
		
		/**
		 * Closed shapes join the last point back to the first, so they need as many lines as
		 * points, while open ones need one fewer: 4 points give 4 lines closed and 3 open. Each
		 * point is scaled to scene units, moved to parent coordinates and added in order.
		 */
		private LineObject convertGeom2DToLineObject (Geom2d geom2D, Material material, Matrix4d localToParentMatrix) {
			int numberOfVertices = geom2D.getListPts ().size ();
			int mode;
			int numberOfLines;
			
			if (geom2D.getCloseGeom ()) {
				mode = 2;
				numberOfLines = numberOfVertices;
			}
			else {
				mode = 1;
				numberOfLines = (numberOfVertices - 1);
			}
			
			LineObject lineObject = new LineObject (material, mode, numberOfVertices, numberOfLines);
			
			for (int i = 0; i < geom2D.getListPts ().size (); i ++) {
				// The point list holds Vec3 entries.
				Vec3 point = (Vec3) geom2D.getListPts ().get (i);
				Point3d convertedPoint = new Point3d (point.x * Scene.getUnit (), point.y * Scene.getUnit (), point.z * Scene.getUnit ());
				localToParentMatrix.transform(convertedPoint);
				lineObject.addVertex (i, convertedPoint);
				lineObject.addIndexedPointLine (i);
			}
			
			return lineObject;
		}

		// Cree une bounding box a partir d'une GeometricRepresentation en calculant les limites en x, y, z
		private GeometricRepresentation createOrientedBound (GeometricRepresentation representation, RepresentationType type, Material material) {
			// Item boxes are read in node-local coordinates, so the resulting box follows the
			// node's axes rather than the world's. An empty representation leaves a sentinel in
			// place and falls back to the unit box from 0 to 1.
			Point3d lowerPoint = new Point3d (Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
			Point3d upperPoint = new Point3d (-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);

			Iterator<GeometricItem> geometricItemIterator = representation.getItemIterator ();
			while (geometricItemIterator.hasNext ()) {
				// Recherche l'enveloppe spatiale minimum de tous les elements
				GeometricItem item = geometricItemIterator.next ();
				Point3d localLowerPoint = item.getMinimumVertex ();
				Point3d localUpperPoint = item.getMaximumVertex ();
				
				if (localLowerPoint.x <= lowerPoint.x) {
					lowerPoint.x = localLowerPoint.x;
				}
				if (localLowerPoint.y <= lowerPoint.y) {
					lowerPoint.y = localLowerPoint.y;
				}
				if (localLowerPoint.z <= lowerPoint.z) {
					lowerPoint.z = localLowerPoint.z;
				}
				
				if (localUpperPoint.x >= upperPoint.x) {
					upperPoint.x = localUpperPoint.x;
				}
				if (localUpperPoint.y >= upperPoint.y) {
					upperPoint.y = localUpperPoint.y;
				}
				if (localUpperPoint.z >= upperPoint.z) {
					upperPoint.z = localUpperPoint.z;
				}
			}
			
			// Fait en sorte d'avoir un volume minimum partout
			if (lowerPoint.x == Double.MAX_VALUE || lowerPoint.y == Double.MAX_VALUE || lowerPoint.z == Double.MAX_VALUE ||
				 upperPoint.x == -Double.MAX_VALUE || upperPoint.y == -Double.MAX_VALUE || upperPoint.z == -Double.MAX_VALUE) {
				lowerPoint = new Point3d (0, 0, 0);
				upperPoint = new Point3d (1, 1, 1);
			}				
									
			GeometricRepresentation orientedboundRepresentation = new GeometricRepresentation ();
			GeometricItem geometricItem = null;	
			// The 2D type gives the line box, any other type the closed polygon box.
			if (type == RepresentationType.GEOMETRIC_2D) {
				geometricItem = createDefault2DRepresentation (lowerPoint, upperPoint, material);				
			}
			else {
				geometricItem = createDefault3DRepresentation (lowerPoint, upperPoint, material);
			}

			orientedboundRepresentation.addItem (geometricItem);
			return orientedboundRepresentation;
		}

		/**
		 * Called from flushIfcFileLoader after the load; currentMemoryModel is set by run from
		 * importIfc, while currentScene stays null when a context was missing, hence its check.
		 */
		public void cleanLoadedData () {
			// Nettoie la memoire
			currentFilename = null;
			currentRootNode = null;

			// Liberation de la memoire allouee pour le parse
			currentMemoryModel.flush ();

			// Liberation de la memoire allouee pour la construction de la scene
			if (currentScene != null) {
				currentScene.flush ();
			}
		}
	}
}
