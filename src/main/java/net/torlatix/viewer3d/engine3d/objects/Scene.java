package net.torlatix.viewer3d.engine3d.objects;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.Context;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.GenericNodesContext;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.client.Relation;
import net.torlatix.ifc.create.CreateObject;
import net.torlatix.viewer3d.config.Fonctionnalites;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.ThreadSimplifier;
import net.torlatix.viewer3d.engine3d.ThreadVoids;
import net.torlatix.viewer3d.engine3d.objects.drawable.IfcSlab;
import net.torlatix.viewer3d.engine3d.objects.drawable.IfcSpace;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.ObjectCreator;
import net.torlatix.viewer3d.engine3d.objects.drawable.ObjetFictif;
import net.torlatix.viewer3d.engine3d.objects.drawable.ObjetRoot;
import net.torlatix.viewer3d.engine3d.objects.drawable.ObjetRootDwg;
import net.torlatix.viewer3d.engine3d.objects.drawable.ObjetRootIfc;
import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.objects.map.BuildingMapManager;
import net.torlatix.viewer3d.engine3d.objects.overlay.TextOverlay2D;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.skybox.SkyBoxManager;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.Fragmenteur;
import net.torlatix.viewer3d.engine3d.util.tools.FragmenteurContourExterneInternes;
import net.torlatix.viewer3d.engine3d.util.tools.FragmenteurIntersectionContours;
import net.torlatix.viewer3d.engine3d.util.tools.FragmenteurPolygoneFusionContours;
import net.torlatix.viewer3d.engine3d.util.tools.FragmenteurTriangulationContours;
import net.torlatix.viewer3d.engine3d.util.tools.FragmenteurTriangulationContoursIntersection;
import net.torlatix.viewer3d.engine3d.util.tools.FragmenteurTriangulationConvexContour;
import net.torlatix.viewer3d.ifc3d.awt.PaletteFrame;
import net.torlatix.viewer3d.ifc3d.awt.TableDialogEditColorElementFrame;
import net.torlatix.viewer3d.ifc3d.awt.TableDialogEditColorEquiFrame;
import net.torlatix.viewer3d.ifc3d.awt.TableDialogEditColorSpaceFrame;
import net.torlatix.viewer3d.ifc3d.ressource.Unite;
import net.torlatix.viewer3d.ifc3d.ressource.Unites;
import net.torlatix.viewer3d.metre.GeomMetre;

/**
 * Cette classe se charge de cr√©er la sc√®ne 3D √† partir de la maquette
 * principale contenue dans le MemoryModel. Elle g√®re la liste des objets 3D
 * s√©lectionn√©s. Elle anime aussi les vues en plan pour les b√¢timents.
 */
public class Scene extends Observable {
	/**
	 * Pour l'usage d'un observateur, contient les references vers les nodes et
	 * l'objet Object3D correspondant.
	 * 
	 */
	public class SceneObservData {
		// le node associe a l'objet 3D
		private GenericNode objectNode;

		// l'objet 3D
		private Object3D object3D;

		// le node pere du node associe a l'objet 3D
		private GenericNode fatherNode;

		public SceneObservData(GenericNode objectNode, Object3D object3D,
				GenericNode fatherNode) {
			setFatherNode(fatherNode);
			setObject3D(object3D);
			setObjectNode(objectNode);
		}

		/**
		 * @return Returns the objectNode.
		 */
		public GenericNode getObjectNode() {
			return objectNode;
		}

		/**
		 * @param objectNode
		 *            The objectNode to set.
		 */
		public void setObjectNode(GenericNode objectNode) {
			this.objectNode = objectNode;
		}

		/**
		 * @return Returns the fatherNode.
		 */
		public GenericNode getFatherNode() {
			return fatherNode;
		}

		/**
		 * @return Returns the object3D.
		 */
		public Object3D getObject3D() {
			return object3D;
		}

		/**
		 * @param object3D
		 *            The object3D to set.
		 */
		public void setObject3D(Object3D object3d) {
			object3D = object3d;
		}

		/**
		 * @param fatherNode
		 *            The fatherNode to set.
		 */
		public void setFatherNode(GenericNode fatherNode) {
			this.fatherNode = fatherNode;
		}
	}

	// map statique contenant tous les node pointant vers un objet 3D.
	// remarque : si on efface un node gn, il faut effacer la reference de mapGN
	//
	protected static Map<GenericNode, Object> mapGN;

	/**
	 * Liste des objets s√©lectionn√©s
	 */
	protected ArrayList<Object3D> listSelectedObj = new ArrayList<Object3D>();

	// bouleen indiquant si la camera a bouge
	protected boolean cameraPositionnee = false;

	// L'objet sceneController est utilise pour ajouter des observateurs de
	// l'evenement de creation des objets 3D
	protected SceneController sceneController;

	// indique s'il est autorise de passer en mode coordonnees monde
	public static boolean modeDisplayWorldPossible = false;

	// vaut vrai si on a passe en coordonnees monde
	// sert dans le cas ou l'on a une modification de donnees, car alors il faut
	// repasser en coordonnees relatives
	public boolean coordInWorld = false;

	protected boolean endBuild = false;

	/**
	 * Groupe d'objets, noeud racine de la sc√®ne 3D
	 */
	private Object3D rootScene;

	/**
	 * Groupe d'objet, noeud racine de la maquette
	 */
	private Object3D rootIfc;

	/**
	 * Groupe d'objet, noeud racine du dwg
	 */
	private Object3D rootDwg;

	/**
	 * Contexte geometry
	 */
	private Context cGeometry;

	/**
	 * Contexte contains
	 */
	private Context cContains;

	/**
	 * MemoryModel
	 */
	private MemoryModel memoryModel;

	private PaletteFrame paletteFrame;

	// le controleur 3D associe a cette scene
	protected Canvas3D canvas3D;

	// reference statique vers le canvas
	public static Canvas3D canvasStatic;

	/**
	 * Unit√© de longueur
	 */
	private static float unit = 1f;

	public static final int DEGREE = 0;

	public static final int RADIAN = 1;

	/**
	 * Type d'angle
	 */
	private static int typeAngle = DEGREE;

	/**
	 * Nombre d'objets cr√©√©s dans la sc√®ne
	 */
	private static int nbObjInScene = 3;

	/**
	 * Nombre d'√©l√âments s√©mantiques de la sc√®ne
	 */
	private static int nbEltSem = 0;

	/**
	 * Nombre d'√©l√âments s√©mantiques d√©j√† calcul√©s
	 */
	private static int nbEltSemCal = 0;

	/**
	 * Display List pour la sc√®ne
	 */
	private int scene = 1;

	private int miniScene = 2;

	private int scene2D = 3;

	/**
	 * Compteur de noeuds de la maquette (debug)
	 */
	private int cpt = 0;

	/**
	 * Mode de dessin global
	 */
	private int drawMode = GL.GL_FILL;

	// thread destine aux calculs des ouvertures
	ThreadVoids threadVoids = null;

	ThreadSimplifier threadSimplifier = null;

	// liste des BuildingMapManager
	ArrayList<Object> listBMM = new ArrayList<Object>(); // BuildingMapManager

	long tpsDeb;

	long tpsAvantOuv;

	long tpsFin;

	// vaut true si l'on souhaite calculer les surfaces et volumes dans la
	// maquette
	private boolean calculerSurface = false;

	// vaut vrai si on est en mode requetage graphique
	private boolean graphicRequest = false;

	// reference statique vers cette instance de scene
	// on ne doit avoir qu'une seule instance a la fois
	private static Scene instance;

	/**
	 * Constructeur. Le MemoryModel est transmit au constructeur ainsi que la
	 * surface de dessin.
	 * 
	 * @param memoryModel
	 *            Memory Model.
	 * @param _canvas3D
	 *            Referece vers le canvas3D de dessin.
	 */
	public Scene(MemoryModel memoryModel, Canvas3D _canvas3D) {

		// initialiser la map statique
		mapGN = Collections.synchronizedMap(new HashMap<GenericNode, Object>());

		sceneController = new SceneController(this);

		// initialisation, necessite memoryModel en debut de constructeur
		this.memoryModel = memoryModel;
		if (memoryModel != null) {
			this.cContains = memoryModel.searchContext("Contains");
			this.cGeometry = memoryModel.searchContext("Geometry");
		}

		this.canvas3D = _canvas3D;
		canvasStatic = _canvas3D;
		if (canvas3D != null)
			canvas3D.setScene(this);
		// The count excludes one element of the model's object set. Without a model it is set to
		// 1, which keeps the progress text at "of 1".
		if (this.memoryModel != null)
			nbEltSem = memoryModel.getSetOfObject().size() - 1;
		else
			nbEltSem = 1;

		if (this.memoryModel != null)
			this.initUnit();
		else
			initUnitDWG_DGN();

		// initialiser tous les fragmenteurs
		initFragmenteurs(new GLU());

		// creer les threads d'ouvertures
		threadVoids = new ThreadVoids(this);
		threadSimplifier = new ThreadSimplifier(this);

		if (modeDisplayWorldPossible)
			System.out.println("modeDisplayWorldPossible ===================> vraie");

		// recuperer la reference statique vers l'unique instance de cette scene
		instance = this;
	}

	/**
	 * Constructeur. Uniquement le MemoryModel est transmit au constructeur.
	 * 
	 * @param memoryModel
	 *            Memory Model.
	 */
	public Scene(MemoryModel memoryModel) {
		this(memoryModel, null);
	}

	public void setCalculerSurface(boolean b) {
		calculerSurface = b;
	}

	public void setMemoryModel(MemoryModel memoryModel) {
		this.memoryModel = memoryModel;
		if (this.memoryModel != null) {
			this.cContains = memoryModel.searchContext("Contains");
			this.cGeometry = memoryModel.searchContext("Geometry");
		}
		if (this.memoryModel != null)
			nbEltSem = this.memoryModel.getSetOfObject().size() - 1;
		else
			nbEltSem = 1;

		if (this.memoryModel != null)
			this.initUnit();
		else
			initUnitDWG_DGN();
	}

	public static Scene getInstance() {
		return instance;
	}

	public Object3D getRootScene() {
		return rootScene;
	}

	public Object3D getRootDwg() {
		return rootDwg;
	}

	public Object3D getRootIfc() {
		return rootIfc;
	}

	public MemoryModel getMemoryModel() {
		return memoryModel;
	}

	public ThreadSimplifier getThreadSimplifier() {
		return threadSimplifier;
	}

	public boolean getEndBuild() {
		return endBuild;
	}

	public void setEndBuild(boolean val) {
		endBuild = val;
	}

	public boolean getModeDisplayWorldPossible() {
		return modeDisplayWorldPossible;
	}

	public boolean getCoordInWorld() {
		return coordInWorld;
	}

	public ArrayList<Object3D> getListSelectedObj() {
		return listSelectedObj;
	}

	public static float getUnit() {
		return unit;
	}

	public static Canvas3D getCanvasStatic() {
		return canvasStatic;
	}

	public static int getUnitAngle() {
		return typeAngle;
	}

	/**
	 * Pre-increments and then adds one. For example, with nbObjInScene at 1 the counter becomes 2
	 * and the id returned is 3, so createScene's root gets id 3 and later calls return 4, 5 and so
	 * on.
	 */
	public static int getCurrentId() {
		return ++nbObjInScene + 1;
	}

	public static void setCurrentId(int nb) {
		nbObjInScene = nb;
	}

	public static void addIfcObjInMapGN(GenericNode gn, Object o) {
		mapGN.put(gn, o);
	}

	public static Object getIfcObjInMapGN(GenericNode gn) {
		// Returns null both for an unregistered node and after flushMapGN.
		if (mapGN.containsKey(gn))
			return mapGN.get(gn);
		else
			return null;
	}

	public static Map<GenericNode, Object> getMapObject3DGenericNode() {
		// Created on demand so callers get a usable map even before any Scene has been
		// constructed.
		if(mapGN == null) {
			mapGN = Collections.synchronizedMap(new HashMap<GenericNode, Object>());
		}
		return mapGN;
	}

	/**
	 * Dessine la sc√®ne 3D
	 */
	public void drawScene(GL gl) {
		if (gl != null) {

			// dessiner la sc√®ne
			gl.glCallList(scene);

		}
	}

	public void drawMiniScene(GL gl) {
		if (gl != null) {

			// dessiner la mini sc√®ne
			gl.glCallList(miniScene);

		}
	}

	public void drawScene2D(GL gl) {
		if (gl != null) {

			// dessiner la sc√®ne 2D
			gl.glCallList(scene2D);

		}
	}

	public void drawBounds(GL gl) {

		if (rootScene != null) {
			rootScene.drawBounds(gl);
		}
	}

	/**
	 * Cree la scene 3D a partir de la maquette et des differentes donnees
	 * provenant des interfaces graphiques.
	 * 
	 * @param colorChooserElt
	 *            Frame des couleurs par element.
	 * @param colorSpaceChooserElt
	 *            Frame des couleurs par espace.
	 * @param colorEquiChooserElt
	 *            Frame des couleurs par equipements.
	 * 
	 */
	public void createScene3D(TableDialogEditColorElementFrame colorChooserElt,
			TableDialogEditColorSpaceFrame colorSpaceChooserElt,
			TableDialogEditColorEquiFrame colorEquiChooserElt) {
		cpt = 0;
		createScene();
	}

	public void createScene3D(PaletteFrame _paletteFrame) {
		paletteFrame = _paletteFrame;
		cpt = 0;
		createScene();
	}

	public void createScene3DIfcRootScene(boolean ifcOpening) {
		createIfcRootScene(ifcOpening);
	}

	public void createScene3DDwgRootScene() {
		createDwgRootScene();
	}

	private void initFragmenteurs(GLU glu) {
		// permettre l'acces aux fonctions de tesselations depuis les fragmenteur
		Fragmenteur.setGlu(glu);
		FragmenteurContourExterneInternes.setGlu(glu);
		FragmenteurTriangulationContours.setGlu(glu);
		FragmenteurTriangulationContoursIntersection.setGlu(glu);
		FragmenteurTriangulationConvexContour.setGlu(glu);
		FragmenteurPolygoneFusionContours.setGlu(glu);
		FragmenteurIntersectionContours.setGlu(glu);
	}

	/**
	 * Recherche l'unite de longueur de la scene
	 */
	private void initUnit() {
		typeAngle = DEGREE;
		GenericNode gnContains = null;
		GenericNode gnTemp = null;
		gnContains = this.cContains.getContext();
		if (gnContains == null) {
			return;
		}
		for (int i = 0; i < gnContains.getChilds().size(); i++) {
			gnTemp = gnContains.getChild(i);

			// boucler sur le context pour trouver l'element
			// semantique "Unites"
			if ("Unites".equals(gnTemp.getName())) {
				// creer l'element semantique "Unites"
				Unites unites = new Unites(gnTemp);
				try {
					// obtenir la valeur en metre pour un pixel
					unit = 1;

					// prefixe de l'unite metre
					String value = unites.getUnite("LENGTHUNIT").getPrefix();

					// ajouter par default KILO DECI etc.
					if (value.equals("KILO")) {
						unit = 1000;
					} else if (value.equals("HECTO")) {
						unit = 100;
					} else if (value.equals("DECA")) {
						unit = 10;
					} else if (value.equals("DECI")) {
						unit = 0.1f;
					} else if (value.equals("CENTI")) {
						unit = 0.01f;
					} else if (value.equals("MILLI")) {
						unit = 0.001f;
					}
				} catch (NullPointerException npe) {
					System.out.println("Problème dans les Unités de la scène !");
				}

				// The angle type stays DEGREE unless the plane angle unit is named RADIAN; a
				// missing entry is ignored silently.
				try {
					String value = unites.getUnite("PLANEANGLEUNIT").getName();
					if (value.equals("RADIAN")) {
						typeAngle = RADIAN;
					}
				} catch (NullPointerException npe) {
				}

				// chercher Conversion
				// Based Unit
				ArrayList<GenericNode> listgnCBU = gnTemp
						.searchChilds("ConversionBasedUnit");
				if (gnTemp != null && listgnCBU != null) {
					// on boucle les differentes ConversionBasedUnit et on
					// verifie si
					// il y a l'inch dedans
					for (int j = 0; j < listgnCBU.size(); j++) {
						GenericNode gnCBM = listgnCBU.get(j);

						try {
							// Avec un inch
							if (gnCBM.searchAttributeValue("UnitType").equals(
									"LENGTHUNIT")
									&& gnCBM.searchAttributeValue("Name")
											.toLowerCase().equals("inch")) {
								// ajouter M WithUnit
								// <millimetre>:
								GenericNode gnMWU = gnCBM
										.searchChild("MeasureWithUnit");
								// ajouter Value
								// <entier>:
								String value = gnMWU
										.searchAttributeValue("Value");
								// creation du stringtokenizer
								StringTokenizer st = new StringTokenizer(value, "(");
								// The value has the form TYPE(number). Splitting on "(" and
								// keeping the second token, then cutting at ")", extracts the
								// number. For example, "IFCLENGTHMEASURE(25.4)" gives 25.4. A
								// value without "(" throws and is reported by the catch below.
								value = st.nextToken();
								value = st.nextToken();
								st = new StringTokenizer(value, ")");
								float inch = Float.parseFloat(st.nextToken());
								GenericNode gnUneUnite = gnMWU.searchChild("Unite");
								Unite uniteLg = new Unite(gnUneUnite);
								// donner l'unite en fonction de l'inch
								// ajouter
								// l'unite
								// d'origine
								unit = uniteLg.getValue() * inch;
							}
							// Avec un foot
							if (gnCBM.searchAttributeValue("UnitType").equals(
									"LENGTHUNIT")
									&& gnCBM.searchAttributeValue("Name")
											.toLowerCase().equals("foot")) {
								// ajouter M WithUnit <meter>:
								GenericNode gnMWU = gnCBM
										.searchChild("MeasureWithUnit");
								// ajouter Value <reel>:
								String value = gnMWU
										.searchAttributeValue("Value");
								// creation du stringtokenizer
								StringTokenizer st = new StringTokenizer(value, "(");
								value = st.nextToken();
								value = st.nextToken();
								st = new StringTokenizer(value, ")");
								float foot = Float.parseFloat(st.nextToken());
								GenericNode gnUneUnite = gnMWU.searchChild("Unite");
								Unite uniteLg = new Unite(gnUneUnite);
								// donner l'unite en fonction du foot
								unit = uniteLg.getValue() * foot;
							}
						} catch (Exception e) {
							System.out.println("Pb ConversionBasedUnit");
						}
					}
				}
			}

		}

	}

	/**
	 * Unites par defaut (DWG / DGN)
	 */
	private void initUnitDWG_DGN() {
		// DWG and DGN scenes use metres and degrees, and this also clears any value left over from
		// a previous IFC model.
		typeAngle = DEGREE;
		unit = 1f;
	}

	public void resetCameraPosition() {
		cameraPositionnee = true;

		if (canvas3D != null) {
			if (canvas3D.getDimensions() == Canvas3D.MODE_2D) {
				canvas3D.getCamera().initPosCamera2D(rootScene);
			} else {
				canvas3D.getCamera().initPosCamera(rootScene);
			}
		}

	}

	/**
	 * Creer la scene 3D
	 */
	private void createScene() {
		tpsDeb = System.currentTimeMillis();
		// Resetting the counter here restarts id numbering for each new scene; see getCurrentId
		// for the resulting first id.
		nbObjInScene = 1;

		// matrice courante
		double[] d = { 1, 0, 0, 0, 0, 0, -1, 0, 0, 1, 0, 0, 0, 0, 0, 1 };
		// creation du noeud racine
		rootScene = new ObjetRoot(canvas3D, getCurrentId(), "root");
		rootScene.setLabel("root");
		rootScene.setMatrice(d);
		this.addScreenInformation();
	}

	private void createIfcRootScene(boolean ifcOpening) {

		// creer le Context de la geometrie
		rootIfc = new ObjetRootIfc(canvas3D, getCurrentId(), "rootIfc");
		rootIfc.setLabel("rootIfc");
		rootIfc.setScale(unit, unit, unit);
		rootScene.addChild(rootIfc);
		long deb = System.currentTimeMillis();
		// construire l'arborescence des objets
		System.out.println("\nCréation des objets ...");
		// avec le Context de la geometrie

		if (cGeometry != null) {
			this.buildScene(null, cGeometry.getContext(), rootIfc);
		} else {
			// afficher la vue par defaut
			this.activerVueParDefaut();
		}
		long fin = System.currentTimeMillis();
		System.out.println("Temps Construction des Objets : " + ((fin - deb) / 1000.));
		// modifier la position de la camera
		if (rootIfc != null && rootIfc.getBoundingBox() != null)
			resetCameraPosition();

		// debug : afficher nombre de faces
		int nbFaces = countSceneFaces(rootScene);
		int nbPoints = countSceneVertices(rootScene);

		if (canvas3D != null) {
			canvas3D.getTextOverlay2D("nbfaces").setSentence("nb faces: " + nbFaces);
			canvas3D.getTextOverlay2D("nbpoints").setSentence(
					"nb points: " + nbPoints + "  tmps : " + ((fin - deb) / 1000.));
			canvas3D.refreshDisplay();

		}

		// appliquer les transformations matricielles pour obtenir
		// les matrices objets vers monde dans chaque objet de la scene
		this.computeMatLocalToWorld();

		rootScene.computeBoundingBox();

		// si l'on souhaite calculer les surfaces et volumes dans la maquette
		if (calculerSurface) {
			computeSurfaces(rootScene);
		}

		// calcul des ouvertures
		tpsAvantOuv = System.currentTimeMillis();
		// The opening computation runs on its own thread. Without a canvas, both threads are
		// joined so that a headless build has finished before this method returns.
		try {
			threadVoids.start();
			if (canvas3D == null) {
				threadVoids.join();
				threadSimplifier.join();
			}
		} catch (Exception e) {
			System.out.println("Probleme dans le calcul des ouvertures");
			e.printStackTrace();
		}
		System.out.println("Nb d'Elt Sem de la scène: " + nbEltSem + "\n");

	}

	private void createDwgRootScene() {
		rootDwg = new ObjetRootDwg(canvas3D, getCurrentId(), "rootDwg");
		rootDwg.setLabel("rootDwg");
		rootDwg.setScale(unit, unit, unit);
		rootScene.addChild(rootDwg);

		// The DWG root has just been added under the scene root, so its matrices and the scene
		// bounds are recomputed to take it into account.
		computeMatLocalToWorld();

		rootScene.computeBoundingBox();
	}

	/**
	 * Algorithme recursif pour creer l'arborescence des objets. On parcourt
	 * arbre des noeuds generique a partir de la racine
	 * 
	 * @param fatherNode
	 *            Noeud pere de sonNode.
	 * @param sonNode
	 *            Noeud generic a partir duquel on creer l'objet 3D correspondant,
	 *            ainsi que ses enfants.
	 * @param obj
	 *            Racine des objets crees.
	 */
	private void buildScene(GenericNode fatherNode, GenericNode sonNode, Object3D obj) {
		cpt++;
		Attribute aGid = null;
		Object3D newObj = null;

		// verifier si le node n'est pas la racine du contexte.
		if (sonNode.getName().equals("Root")) {
			// creer un objet 3D et etablir la premiere transformation
			newObj = obj;

			// Mettre tous les objets IFC et DWG dans le bon contexte et dans les
			// bon sen
			Mat4 matLocalToWorld = new Mat4(unit, 0, 0, 0, 0, 0, unit, 0, 0, -unit, 0,
					0, 0, 0, 0, 1);
			newObj.setMatLocalToWorld(matLocalToWorld);

			// ajouter un attribut GID pour la racine
			// afin de pouvoir effectuer des requetages dessus
			sonNode.addAttribute(new Attribute("Gid", "", "0000"));

			// mise a 0 du nmbre d'elements semantiques deja calcules
			nbEltSemCal = 0;

		} else {
			// obtenir l'attribut "Gid" du noeud fils
			aGid = sonNode.searchAttribute("Gid");

			// A "Fictif" node has no geometry of its own; it only keeps the 3D tree shaped like
			// the node tree.
			if (sonNode.getName().equals("Fictif")) {
				// ajouter un objet fictif
				// il est la juste pour garantir l'arborescence de la scene
				// GL.
				newObj = new ObjetFictif(canvas3D, getCurrentId(), "ObjetFictif");
			} else {
				// creer un objet 3D et etablir la premiere transformation
				newObj = ObjectCreator.createObject(sonNode, canvas3D, getCurrentId(),
						(String) aGid.getValue());
			}

			if (newObj == null) {
				System.out.println("pb : on vient de créer un objet null -> buildScene!!!!!!!!!!!!!!!!!!!!");
			}

			// ajouter l'objet au pere dans la scene 3D
			obj.addChild(newObj);

			// affecter le Long Name si existe, sinon le Nom affecte a l'objet
			try {
				Attribute longName = sonNode.searchAttribute("LongName");
				if (longName == null) {
					longName = sonNode.searchAttribute("Name");
				}
				if (longName != null) {
					newObj.setLabel((String) longName.getValue());
				}
			} catch (Exception e) {
			}

			// increment nb d'elements semantiques deja calcules
			nbEltSemCal++;

		}

		// Placement, representations, colour and map registration apply only to real objects; the
		// root keeps the matrix set above.
		if (!sonNode.getName().equals("Root")) {
			// dessin ecran qui indique l'avancement du
			// calcul
			if (canvas3D != null) {
				canvas3D.getTextOverlay2D("calculating").setSentence(
						"Calculating : " + sonNode.getName());
				canvas3D.getTextOverlay2D("gid").setSentence(
						"GID : " + (String) aGid.getValue());
				canvas3D.getTextOverlay2D("number").setSentence(
						"Number " + nbEltSemCal + " of " + nbEltSem + " objects");

			}

			// creer la transformation de l'obet
			newObj.createPlacement(sonNode);

			// creer les representations
			newObj.createRepresentations(sonNode);

			// The camera is framed once, on the first object that yields a bounding box, so the
			// user sees something while the remaining objects are still being built;
			// resetCameraPosition later reframes on the whole IFC root.
			if (cameraPositionnee == false) {
				// calcul de la matrice de transformation de l'objet et de
				// sa boundingbox
				newObj.computeMatLocalToWorld();
				newObj.computeBoundingBox();
				if (newObj.getBoundingBox() != null) {
					cameraPositionnee = true;
					// afficher la vue par defaut
					this.activerVueParDefaut();

					if (canvas3D != null)
						if (canvas3D.getDimensions() == Canvas3D.MODE_2D) {
							canvas3D.getCamera().initPosCamera2D(newObj);
						} else {
							canvas3D.getCamera().initPosCamera(newObj);
						}
				}
			}
			// appliquer la bonne couleur en fonction de l'element
			newObj.updateColorAndSelection(paletteFrame);

			// enregistrer les batiments et les etages pour la map view
			String nomIfc = sonNode.getNameIfc();
			// Storeys are attached to the most recently created building, which relies on the
			// depth-first walk reaching a building before its storeys.
			if (nomIfc != null && nomIfc.equals("IFCBUILDINGSTOREY")) {
				this.addStoreyToListMapView(newObj);
			}
			if (nomIfc != null && nomIfc.equals("IFCBUILDING")) {
				this.addBuildingMapManager(newObj);
			}
		}

		// Redraws after each of the first 14 objects and then every 100 objects. For example,
		// counts 1 to 14 trigger a refresh, 15 to 99 do not, and 100, 200 and so on do again.
		if (nbEltSemCal % 100 == 0 || nbEltSemCal < 15) {
			// calcul et dessin toutes les 100 objets calcules
			// ou toutes les 15 premiers objets
			if (canvas3D != null) {
				canvas3D.setUpdate(Canvas3D.MODE_STRD);
				canvas3D.refreshDisplay();
			}
		}

		// propager l'objet reconnu aux observateurs
		setChanged();
		notifyObservers(new SceneObservData(sonNode, newObj, fatherNode));
		clearChanged();

		// rechercher les contextes pour appeler les enfants
		GenericNodesContext gnContext;
		// Children are taken from the node's "Geometry" child context, so a node without one is a
		// leaf. An exception while walking one subtree is printed and only that subtree is
		// skipped.
		try {
			gnContext = sonNode.searchChildsContext("Geometry");
			if (gnContext != null) {
				Vector<GenericNode> chidsContext = gnContext.getChildsContext();
				Iterator<GenericNode> itChildren = chidsContext.iterator();
				GenericNode gnRecurs = null;
				while (itChildren.hasNext()) {
					gnRecurs = itChildren.next();

					if (gnRecurs != null) {
						this.buildScene(sonNode, gnRecurs, newObj);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void activerVueParDefaut() {
		// afficher la vue par defaut
		Properties p = Fonctionnalites.getProperties();
		if (canvas3D != null && p != null) {
			// recuperer le mode d'ouverture
			// si mode_dimensions = 2d -> canvas en 2d
			// si mode_dimensions = 3d -> canvas en 3d
			// si mode_dimensions = 2d3d -> canvas en 2d/3d
			String sModeDimensions = p.getProperty("mode_dimensions");
			// Mode 2d uses camera mode 5, while 3d and 2d3d both use camera mode 0.
			if (sModeDimensions.equals("2d")) {
				canvas3D.setDimensions(Canvas3D.MODE_2D);
				canvas3D.getCamera().setMode(Camera.MODE_ORTHO);
			}
			if (sModeDimensions.equals("3d")) {
				canvas3D.setDimensions(Canvas3D.MODE_3D);
				canvas3D.getCamera().setMode(Camera.MODE_STRAFE);
			}
			if (sModeDimensions.equals("2d3d")) {
				canvas3D.setDimensions(Canvas3D.MODE_2D_3D);
				canvas3D.getCamera().setMode(Camera.MODE_STRAFE);
			}

		}
	}

	/**
	 * Cree la scene display list
	 */
	private void createSceneDisplayList(GL gl) {
		if (gl != null) {

			// mode de dessin
			gl.glPolygonMode(GL.GL_FRONT_AND_BACK, drawMode);

			// dessiner la sc√®ne
			if (rootScene != null)
				compileObjectTree(gl, rootScene);
		}
	}

	private void createSceneDisplayList2D(GL gl) {

		if (gl != null) {

			// mode de dessin
			gl.glPolygonMode(GL.GL_FRONT_AND_BACK, drawMode);
			// dessiner la sc√®ne
			if (rootScene != null) {
				// The 2D list uses the same opaque pass and then the depth-masked pass as the 3D
				// list, with the 2D drawing routines.
				gl.glNewList(scene2D, GL.GL_COMPILE);
				rootScene.drawGLObjectRecursive2D(gl, false);
				gl.glDepthMask(false);
				rootScene.drawGLObjectRecursive2D(gl, true);
				gl.glDepthMask(true);
				gl.glEndList();
			}

		}
	}

	private void createMiniSceneDisplayList(GL gl, Object3D selectedObj) {

		// With no selection, an empty list is compiled, so that calling the mini-scene list draws
		// nothing.
		if (selectedObj == null && gl != null) {
			gl.glNewList(miniScene, GL.GL_COMPILE);
			gl.glEndList();
			return;
		}

		if (gl != null) {

			// changer la valeur d'etat de compile de l'objet pour
			// permettre la nouvelle compilation recursive de l'arbre
			selectedObj.setCompiledRec(false);
			selectedObj.compileTree(gl);

			// dessiner la sc√®ne
			gl.glNewList(miniScene, GL.GL_COMPILE);

			// restitution de la transformation de l'objet selectionne
			// prendre les parents de l'objet dans l'ordre, les matrices
			// sont alors en cascades

			// remonter jusqu'a la racine depuis l'objet selectionne
			Object3D father = selectedObj.getFather();
			ArrayList<Object> listFathers = new ArrayList<Object>();

			// Climbs to the object named "root" and inserts each ancestor at the front, so the
			// list runs from the root down to the direct parent. The selected object must
			// therefore sit under the scene root.
			while (!father.getName().equals("root")) {
				listFathers.add(0, father);
				father = father.getFather();
			}
			listFathers.add(0, father);

			// appliquer les transformations dans l'ordre, de la racine
			// vers l'objet
			while (!listFathers.isEmpty()) {

				Object3D obj = (Object3D) listFathers.get(0);
				// appliquer la transformation de l'objet
				obj.effectuerTransformation(gl);

				listFathers.remove(0);
			}

			selectedObj.drawGLObjectRecursiveForMap(gl, false);

			// The second pass, for the transparent parts, runs with depth writes off so that it
			// does not hide geometry drawn after it. The mask is restored inside the list so that
			// the list leaves the depth state as it found it.
			gl.glDepthMask(false);

			selectedObj.drawGLObjectRecursiveForMap(gl, true);

			// remettre le masque
			gl.glDepthMask(true);

			gl.glEndList();
		}
	}

	/**
	 * Compile l'arbre d'objets. Cette version fait l'objet d'un appel synchronize
	 * car il y a appel accessoire depuis la thread d'ouvertures.
	 * 
	 * @param gl
	 * @param obj
	 */
	private synchronized void compileObjectTree(GL gl, Object3D obj) {
		if (obj == null) {
			return;
		}

		obj.compileTree(gl);
		gl.glNewList(scene, GL.GL_COMPILE);
		obj.drawGLObjectRecursive(gl, false);

		// Same two-pass order as the mini scene: the opaque pass writes depth, and the transparent
		// pass only tests it.
		gl.glDepthMask(false);

		obj.drawGLObjectRecursive(gl, true);

		// remettre le masque
		gl.glDepthMask(true);

		gl.glEndList();

	}

	/**
	 * Memorise la liste indexee
	 */
	public void updateScene(GL gl) {
		if (rootScene != null) {
			// The display lists are compiled before the matrices and bounding boxes are refreshed,
			// so they reflect the state from before this update.
			createSceneDisplayList(gl);
			createSceneDisplayList2D(gl);

			// calculer les transformations matricielles
			// pour obtenir les matrices objets vers monde dans
			// chaque objet de la scene
			long deb = System.currentTimeMillis();
			this.computeMatLocalToWorld();
			long fin = System.currentTimeMillis();

			// calculer les boundingbox des objets 3D de la scene
			deb = System.currentTimeMillis();
			rootScene.computeBoundingBox();
			fin = System.currentTimeMillis();

			// mise a jour des BMM
			this.updateListBMM();

		} else {
			System.out.println("Attention update mais rootScene null");
		}

	}

	public void updateMiniScene(GL gl, Object3D selectedObj) {
		if (rootScene != null) {
			System.out.println("UPDATE MINI SCENE !");
			createMiniSceneDisplayList(gl, selectedObj);

		} else {
			System.out.println("Attention update mini scene mais rootScene null");
		}
	}

	public void updateListBMM() {

		if (listBMM != null) {
			for (int i = 0; i < listBMM.size(); i++) {
				BuildingMapManager bmm = (BuildingMapManager) listBMM.get(i);
				bmm.update();
			}
		}
	}

	/**
	 * Changer les couleurs en fonction des choix utilisateur.
	 * 
	 * @param paletteFrame
	 *            Frame des couleurs par element.
	 */
	public void changeProperties(PaletteFrame paletteFrame) {
		updateTreeObject3D(rootScene, paletteFrame);
	}

	public void changeProperties(
			TableDialogEditColorElementFrame colorChooserElt,
			TableDialogEditColorSpaceFrame colorSpaceChooserElt,
			TableDialogEditColorEquiFrame colorEquiChooserElt) {
		updateTreeObject3D(rootScene, colorChooserElt, colorSpaceChooserElt,
				colorEquiChooserElt);
	}

	public Canvas3D getCanvas3D() {
		return canvas3D;
	}

	public void setCanvas3D(Canvas3D canvas) {
		this.canvas3D = canvas;
	}

	public SceneController getSceneController() {
		return this.sceneController;
	}

	/**
	 * Parcours recursif de l'arborescence, pour modifier la couleur de chaque
	 * objet. Prend comme arguments les frames des choix utilisateur.
	 * 
	 * @param obj
	 *            Racine de la scene.
	 * @param colorChooserElt
	 *            Frame des couleurs par element.
	 * @param colorSpaceChooserElt
	 *            Frame des couleurs par espace.
	 * @param colorEquiChooserElt
	 *            Frame des couleurs par equipements.
	 */
	private void updateTreeObject3D(Object3D obj,
			TableDialogEditColorElementFrame colorChooserElt,
			TableDialogEditColorSpaceFrame colorSpaceChooserElt,
			TableDialogEditColorEquiFrame colorEquiChooserElt) {
		if (obj == null) {
			return;
		}

		// mettre a jour la couleur de l'objet
		obj.updateColorAndSelection(colorChooserElt, colorSpaceChooserElt,
				colorEquiChooserElt);

		ArrayList<?> children = obj.getChildren();
		for (int i = 0; i < children.size(); i++) {
			updateTreeObject3D(obj.getChild(i), colorChooserElt, colorSpaceChooserElt,
					colorEquiChooserElt);
		}
	}

	/**
	 * Parcours recursif de l'arborescence, pour modifier la couleur de chaque
	 * objet. Prend comme arguments les frames des choix utilisateur.
	 * 
	 * @param obj
	 *            Racine de la scene.
	 * @param paletteFrame
	 *            Frame des couleurs par element.
	 */
	private void updateTreeObject3D(Object3D obj, PaletteFrame paletteFrame) {

		if (obj == null) {
			return;
		}

		// mettre a jour la couleur de l'objet
		obj.updateColorAndSelection(paletteFrame);

		ArrayList<?> children = obj.getChildren();
		for (int i = 0; i < children.size(); i++) {
			updateTreeObject3D(obj.getChild(i), paletteFrame);
		}
	}

	/**
	 * Mise a jour de la maquette 3D dans le cas de l'arrivee d'un nouveau choix
	 * de couleur.
	 */
	public void updateTree3D(TableDialogEditColorElementFrame colorChooserElt,
			TableDialogEditColorSpaceFrame colorSpaceChooserElt,
			TableDialogEditColorEquiFrame colorEquiChooserElt) {

		updateTreeObject3D(rootScene, colorChooserElt, colorSpaceChooserElt,
				colorEquiChooserElt);

	}

	/**
	 * Mise a jour de la maquette 3D dans le cas de l'arrivee d'un nouveau choix
	 * de couleur.
	 */
	public void updateTree3D(PaletteFrame paletteFrame) {
		updateTreeObject3D(rootScene, paletteFrame);
	}

	/**
	 * Trouver un objet dans la maquette a partir de sont GID
	 * 
	 * @param obj
	 *            , racine de la scene
	 * @param gid
	 * @return l'objet correspondant au GID
	 */
	public Object3D getObjectByGID(Object3D obj, String gid) {
		if (obj == null || gid == null) {
			return null;
		}

		Object3D tempObject = null;

		Iterator<?> i = obj.getChildren().iterator();

		// Depth-first search that stops at the first match. If the subtree search comes back null,
		// the next sibling is tried; if nothing is found, null is returned. The given object
		// itself is never compared.
		while (i.hasNext() && tempObject == null) {
			tempObject = (Object3D) i.next();

			// rappatrier le GID
			String tempGid = tempObject.getName();

			if (gid.equals(tempGid)) {
				return tempObject;
			}

			tempObject = getObjectByGID(tempObject, gid);

		}
		return tempObject;
	}

	/**
	 * Trouver un objet dans la maquette a partir de son identifiant
	 * 
	 * @param obj
	 *            racine de la scene
	 * @param name
	 *            identifiant
	 * @return l'objet correspondant a l'identifiant
	 */
	public Object3D findObject3D(Object3D obj, String name) {

		Object3D tempObject = null;

		Iterator<?> i = obj.getChildren().iterator();

		while (i.hasNext() && tempObject == null) {
			tempObject = (Object3D) i.next();

			// Objects are matched on their numeric id written as a string; the given root itself
			// is not tested.
			if (name.equals("" + tempObject.getId())) {
				return tempObject;
			}
			tempObject = findObject3D(tempObject, name);

		}
		return tempObject;
	}

	/**
	 * Afficher uniquement les noeuds correspondants a la liste de GID.
	 * 
	 * @param gidList
	 */
	public void showNodes(ArrayList<?> gidList) {

		// tester que gidList ne soit pas vide
		if (gidList.size() == 0) {
			return;
		}

		// parcourir l'arborescence recursivement a partir de la racine
		showNodesRecurs(rootIfc, gidList);
	}

	public void showNodesRecurs(Object3D obj, ArrayList<?> gidList) {

		Object3D objChild = null;
		int size = obj.getChildren().size();

		// on compare le GID de l'objet courant a la liste
		if (gidList.contains(obj.getName())) {
			obj.ShowNode();
		} else {
			obj.HideNode();
		}

		for (int i = 0; i < size; i++) {
			objChild = obj.getChild(i);
			showNodesRecurs(obj.getChild(i), gidList);
		}
	}

	/**
	 * Afficher uniquement un noeud et ses sous-noeuds
	 * 
	 * @param obj
	 */
	public void showOnlyTheNode(Object3D obj) {

		// cacher tous les noeuds
		hideSubNodes(rootScene);

		// afficher uniquement le noeud fourni
		Object3D objSelect = obj;
		showSubNodes(objSelect);

	}

	/**
	 * Cacher les noeuds et tous leurs sous-noeuds
	 * 
	 * @param obj
	 */
	private void hideSubNodes(Object3D obj) {
		obj.HideNode();
		int size = obj.getChildren().size();

		for (int i = 0; i < size; i++) {
			Object3D objChild = obj.getChild(i);
			hideSubNodes(objChild);
		}
	}

	/**
	 * Montrer les noeuds et tous leurs sous-noeuds
	 * 
	 * @param obj
	 */
	private void showSubNodes(Object3D obj) {

		obj.ShowNode();
		int size = obj.getChildren().size();

		for (int i = 0; i < size; i++) {
			Object3D objChild = obj.getChild(i);
			showSubNodes(objChild);
		}
	}

	/**
	 * Selectionner un objet
	 * 
	 * @param obj
	 *            Objet Object3D.
	 */
	public void addListSelectedObj(Object3D obj, boolean controlPresse) {

		// l'utilisateur n a pas enfoncé CTRL
		if (!controlPresse) {
			boolean objetDejaDedans = false;

			if (listSelectedObj.contains(obj))
				objetDejaDedans = true;

			deselectAllObjects();
			listSelectedObj.add(obj);
			obj.setSelected(true);
		}
		// l'utilisateur a enfoncé CTRL

		else {
			if (listSelectedObj.contains(obj)) {
				listSelectedObj.remove(obj);
				obj.setSelected(false);
			} else {
				listSelectedObj.add(obj);
				obj.setSelected(true);
			}
		}
	}

	/**
	 * Deselectionner tous les objet3d de la scene
	 */
	public void deselectAllObjects() {
		for (int i = 0; i < listSelectedObj.size(); i++) {

			Object3D objCourant = listSelectedObj.get(i);
			objCourant.setSelected(false);
		}

		listSelectedObj.clear();
	}

	public void selectObj(Object3D obj) {
		deselectAllObjects();
		listSelectedObj.add(obj);
		obj.setSelected(true);
	}

	/**
	 * Liberation de la memoire
	 */
	public void flush() {

		// supprimer les references vers les Context
		this.cGeometry = null;
		this.cContains = null;

		this.memoryModel = null;

		this.flushMapGN();
		listSelectedObj.clear();

		this.canvas3D = null;

		// The references are dropped before the first collection. The maps and the object tree are
		// then released and the collector is requested again.
		System.gc();

		IfcRepresentation.flushMaps();

		// Children are flushed before their parent so that each object still has its children
		// reachable while they are released.
		rFlush(this.rootScene);
		Object3D.flushMap();
		System.out.println("mapObject3d effacé");

		this.rootScene = null;

		this.threadSimplifier = null;
		this.threadVoids = null;

		System.gc();

	}

	// effacer les elements de la map des GenericNode
	public static void flushMapGN() {
		mapGN.clear();
	}

	/**
	 * flush recursif
	 * 
	 * @param obj
	 */
	private void rFlush(Object3D obj) {
		ArrayList<?> children = obj.getChildren();
		if (children != null) {
			int size = children.size();
			for (int i = 0; i < size; i++) {
				rFlush((Object3D) children.get(i));
			}
		}
		obj.flush();
	}

	// **************************************
	// fonctions debug

	/**
	 * Obtenir le nombre de faces de la maquette (visuel)
	 */
    public static int countSceneFaces(Object3D root) {
        int total = 0;
        total += root.countFaces();
        for (int i = 0; i < root.getChildren().size(); i++) {
            total += countSceneFaces(root.getChild(i));
        }
        return total;
    }

    public static int countSceneVertices(
        Object3D root)
    {
        int total = 0;
        total += root.countVertices();
        for( int i = 0; i < root.getChildren().size(); i++ )
        {
            total += countSceneVertices( root.getChild(i) );
        }
        return total;
    }

	/**
	 * Compter le nombre de shapes d'une maquette
	 */
	public static int countShapes(Object3D root) {
		int total = 0;
		if (root.hasShape()) {
			total++;
		}
		for (int i = 0; i < root.getChildren().size(); i++) {
			total += countShapes(root.getChild(i));
		}
		return total;
	}

	public static int countSceneObjects(Object3D root) {
		int total = 0;
		total++;
		for (int i = 0; i < root.getChildren().size(); i++) {
			total += countSceneObjects(root.getChild(i));
		}
		return total;
	}

	/**
	 * debug : arborescence
	 */
	public void afficherArborescence(Object3D obj, String blancs) {
		System.out.println(blancs + obj.getName() + " " + obj.getLabel());

		blancs = blancs + "   ";
		for (int i = 0; i < obj.getChildren().size(); i++) {
			Object3D child = obj.getChild(i);
			afficherArborescence(child, blancs);
		}
	}

	/**
	 * Objets pour dessiner les informations suivantes : - nombre de faces - nombre
	 * de points - avancement du calcul
	 */
	public void addScreenInformation() {
		if (canvas3D == null) {
			return;
		}

		// les variables suivantes contiendront du texte ajoute a notre
		// surface de dessin au gré des actions sur la maquette
		// *************************
		canvas3D.addTextOverlay2D(new TextOverlay2D(canvas3D, "", "calculating",
				new Vec3(2.0, 36.0, 0.0), new Vec3(1.0, 1.0, 0.0), 3, 8));

		canvas3D.addTextOverlay2D(new TextOverlay2D(canvas3D, "", "gid", new Vec3(
				2.0, 20.0, 0.0), new Vec3(1.0, 1.0, 0.0), 3, 8));

		canvas3D.addTextOverlay2D(new TextOverlay2D(canvas3D, "", "number", new Vec3(
				2.0, 55.0, 0.0), new Vec3(1.0, 1.0, 0.0), 3, 8));

		canvas3D.addTextOverlay2D(new TextOverlay2D(canvas3D, "", "nbfaces", new Vec3(
				2.0, 95.0, 0.0), new Vec3(1.0, 1.0, 0.0), 3, 8));

		canvas3D.addTextOverlay2D(new TextOverlay2D(canvas3D, "", "nbpoints", new Vec3(
				2.0, 75.0, 0.0), new Vec3(1.0, 1.0, 0.0), 3, 8));

		canvas3D.addTextOverlay2D(new TextOverlay2D(canvas3D, "",
				"nbfacesapresouverture", new Vec3(2.0, 145.0, 0.0), new Vec3(1.0, 1.0,
						0.0), 3, 8));

		canvas3D.addTextOverlay2D(new TextOverlay2D(canvas3D, "",
				"nbpointsapresouverture", new Vec3(2.0, 125.0, 0.0), new Vec3(1.0, 1.0,
						0.0), 3, 8));

		canvas3D.addTextOverlay2D(new TextOverlay2D(canvas3D, "",
				"nbfacesapressimplifier", new Vec3(2.0, 195.0, 0.0), new Vec3(1.0, 1.0,
						0.0), 3, 8));

		canvas3D.addTextOverlay2D(new TextOverlay2D(canvas3D, "",
				"nbpointsapressimplifier", new Vec3(2.0, 175.0, 0.0), new Vec3(1.0,
						1.0, 0.0), 3, 8));

		// ****************************
	}

	/**
	 * Avoir la matrice de passage de coord locales vers monde
	 */
	public void computeMatLocalToWorld() {

		if (rootScene != null) {

			Mat4 mat = rootScene.getCoordinateSystem().fromLocal();

			// ajout scale
			Vec3 vecScale = rootScene.getScale();
			Mat4 matScale = Mat4.scale(vecScale.x, vecScale.y, vecScale.z);
			Mat4 matRes = mat.times(matScale);

			rootScene.setMatLocalToWorld(matRes);

			for (int i = 0; i < rootScene.getChildren().size(); i++) {
				rootScene.getChild(i).computeMatLocalToWorld();
			}
		}
	}

	// calcul des surfaces et volumes liés aux pieces des maquettes
	public void computeSurfaces(Object3D obj) {
		if (obj == null) {
			return;
		}

		// recuperer l'objet correspondant a la piece
		// calculer les metres pour les pieces
		if (obj instanceof IfcSpace) {
			// recuperer la polygonal obj passee en coordonnees monde ppour
			// realiser les calculs de surfaces et volumes
			Mat4 matLocalToWorld = obj.getMatLocalToWorld();

			PolygonalObj polyObj = null;
			IfcRepresentation rep = obj.getBestRepresentation();
			if (rep != null)
				polyObj = rep.getPolygonalObj();

			GeomMetre geomMetre = null;

			if (polyObj != null) {
				// cloner l'objet pour ne pas modifier la polygonal obj
				// d'origine
				polyObj = polyObj.clone();
				polyObj.applyMatrix(matLocalToWorld);

				// cree un GeomMetre et ajouter la polyobject
				geomMetre = new GeomMetre(polyObj);

				// si l'objet est un IfcSlab
				if (obj instanceof IfcSlab) {
					geomMetre.setTrouPossibleSurBase(true);
				}

				// calculair les surfaces et volumes
				geomMetre.calculQuantitesBase();
			}

			if (geomMetre != null) {
				Plan p = new Plan(geomMetre.getPt1Longueur(), new Vec3(0, 1, 0));

				geomMetre.calculerSurface(p);

				// recuperer les dimemsions du volume d'encombrement
				double longueur = -1;
				double largeur = -1;
				// je teste avec un volume d'encombrement
				if (geomMetre.getListG2DAHauteurMax().size() == 4) // ((MetreGEOM
				// - VOLUME D'ENCOMBREMENT))
				{
					longueur = geomMetre.getLongueur();
					largeur = geomMetre.getLargeur();
				}
				double hauteur = geomMetre.getHauteur();

				double perimetre = geomMetre.getPerimetre();
				double surface = geomMetre.getSurface();
				// Volume is taken as surface times height. For example, 20 m² times 2.5 m gives 50
				// m³.
				double volume = geomMetre.getSurface() * geomMetre.getHauteur();

				// calculer la surface laterale du volume d'encombrement
				geomMetre.calculerAllSurfaceVert();
				double surfaceLaterale = geomMetre.getSurfaceLaterale();

				// ajouter les valeurs a la maquette
				// creer un ensemble de proprietes pour contenir les
				// calculs
				// en elevant A3D devant pour le cas ou la maquette
				// contienne deja un ensemble de donnees
				HashMap<Object, Object> properties = new HashMap<Object, Object>();
				if (longueur != -1) {
					properties.put("A3DLongueur", "" + longueur);
				}
				if (largeur != -1) {
					properties.put("A3DLargeur", "" + largeur);
				}
				properties.put("A3DHauteur", "" + hauteur);
				properties.put("A3DPerimetre", "" + perimetre);
				properties.put("A3DSurface", "" + surface);
				properties.put("A3DVolume", "" + volume);
				properties.put("A3DSurfaceLaterale", "" + surfaceLaterale);
				GenericNode gnProp = CreateObject
						.createSimplePropertySet("Active3D", properties);
				memoryModel.addProps(gnProp);

				// ajouter ces donnees calculees dans une relation
				// a l'objet
				// recuperer la generic node associee a l'objet 3D
				GenericNode gnObj = memoryModel.getObject(obj.getName());

				// creer un vecteur contenant les objects comportant les proprietes
				// calculees
				Vector<Object> v = new Vector<Object>();
				v.add(gnObj);
				Relation r = CreateObject.createRelDefinesByProperties(gnProp, v);
				memoryModel.addRelation("RelProperties", r);
			}

		}

		// et ses children
		ArrayList<?> children = obj.getChildren();
		if (children != null) {
			int size = children.size();
			for (int i = 0; i < size; i++) {
				computeSurfaces((Object3D) children.get(i));
			}
		}

	}

	/**
	 * Passer les maillages en coordonnees monde
	 */
	public void putTriangleMeshesInWorldCS() {
		// This conversion runs at most once, only after the build has ended and only when allowed;
		// coordInWorld guards against converting the meshes twice.
		if (endBuild && modeDisplayWorldPossible && !coordInWorld) {
			// on passe en coordonnees monde
			System.out.println("on passe en coordonnees monde");
			rootScene.putTriangleMeshesInWorldCS();
			this.coordInWorld = true;
			System.out.println("fin du passage en coordonnees monde");
		}
	}

	// fonction d'exports
	public void exportOff() {
		try {
			FileWriter fichier;
			int nbShapes = Scene.countShapes(rootScene);
			// The file is written to the working directory and overwritten on each export. Its
			// header is followed by the number of objects that have a shape.
			fichier = new FileWriter("fichier_a3d.a3d");

			fichier.write("ACTIVE-3D\n");
			fichier.write(nbShapes + " # Nombre d'objets\n");

			rootScene.exportOff(fichier);
			fichier.close();
		} catch (Exception e) {
			System.out.println("impossible de creer le fichier");
		}
	}

	// set priorite des threads
	public synchronized void setThreadsPriorities(int priority) {

		// While building, the priority is forwarded to both worker threads. Once the build has
		// ended, the references are simply dropped.
		if (!endBuild) {

			if (this.threadVoids != null) {
				threadVoids.setPriority(priority);
			} else
				System.out.println("threadVoids = null");

			if (this.threadSimplifier != null) {
				threadSimplifier.setPriority(priority);
			} else
				System.out.println("threadSimplifier = null");
		} else {
			this.threadVoids = null;
			this.threadSimplifier = null;
		}
	}

	// mise a jour des elements d'affichage lors de la fin de la
	// construction
	public void finConstruction() {
		// From here on endBuild is true, which makes setThreadsPriorities drop the thread
		// references and allows the switch to world coordinates.
		endBuild = true;

		// supprimer les faces et points inutiles
		rootScene.flushIfcPart();

		// vider la map de generic nodes, on n'en a plus besoin
		// et cela libere bcp de place
		flushMapGN();

		long fin = System.currentTimeMillis();

		// recuperer la dimension de la maquette
		BoundingBox bb = rootScene.getBoundingBox();
		if (bb == null)
			return;

		double x = bb.maxx - bb.minx;
		double y = bb.maxy - bb.miny;
		double z = bb.maxz - bb.minz;
		// The largest extent of the model's box sizes the skybox. For example, a 40 by 12 by 25
		// box gives 40.
		double dim = Math.max(x, Math.max(y, z));

		if (canvas3D != null) {
			// redimensionner les BMM
			this.reshapeListBMM(canvas3D.getScreenWidth(), canvas3D.getScreenHeight());

			SkyBoxManager sbManager = canvas3D.getSkyboxManager();
			if (sbManager != null)
				sbManager.setDim(dim);

			System.out.println("Temps Construction des Objets : "
					+ ((tpsAvantOuv - tpsDeb) / 1000.));
			System.out.println("Temps Construction des Ouvertures : "
					+ ((fin - tpsAvantOuv) / 1000.));
			System.out.println("Temps Total Maquette : " + ((fin - tpsDeb) / 1000.)
					+ "\n");

			canvas3D.setUpdate(Canvas3D.MODE_ALL);
			canvas3D.refreshDisplay();
		}

	}

	public void reshapeListBMM(int _screenWidth, int _screenHeight) {

		for (int i = 0; i < listBMM.size(); i++) {
			BuildingMapManager bmm = (BuildingMapManager) listBMM.get(i);
			bmm.reshapeMaps(_screenWidth, _screenHeight);
		}
	}

	// dessiner toutes les cartes
	public void drawListBMM(GL gl, GLU glu) {

		for (int i = 0; i < listBMM.size(); i++) {
			BuildingMapManager bmm = (BuildingMapManager) listBMM.get(i);
			bmm.drawMapView(gl, glu);
		}
	}

	public void addBuildingMapManager(Object3D obj) {
		if (canvas3D == null) {
			return;
		}

		// creer un BuildingManager
		BuildingMapManager bmm = new BuildingMapManager(canvas3D, obj,
				this.listBMM.size(), canvas3D.getScreenWidth(),
				canvas3D.getScreenHeight());
		// incrementer
		this.listBMM.add(bmm);

	}

	// ajouter un etage au dernier BuildingMapManager cree
	public void addStoreyToListMapView(Object3D obj) {

		// PB dans le cas d'un etage partage entre plusieurs batiments
		if (this.listBMM.size() > 0) {
			BuildingMapManager bmm = (BuildingMapManager) this.listBMM
					.get(this.listBMM.size() - 1);
			bmm.addStorey(obj);
		} else {
			System.out
					.println("Attention, on souhaite ajouter un étage mais il n'y a pas de batiments!!");
		}

	}

	public void unClic(int x, int y) {

		if (canvas3D != null && canvas3D.getShowMap()) {
			// parcourir les BuildingMapManager
			for (int i = 0; i < this.listBMM.size(); i++) {
				BuildingMapManager bmm = (BuildingMapManager) this.listBMM.get(i);
				bmm.unClic(x, y);
			}
		}
	}

	// construimos una arraylist con todos los geometric2D de los objetos con la
	// geometry transformada en coordenadas relativas al mundo (IfcPresentation
	// Layer)
	public ArrayList<Object> getListGeom2dInWorldCS() {

		if (this.rootScene == null)
			return null;

		ArrayList<Object> listGeom2dInWorldCS = new ArrayList<Object>();

		this.rootScene.addListGeom2dInWorldCS(listGeom2dInWorldCS);

		return listGeom2dInWorldCS;
	}

	// Utilise lors d'une requete graphique depuis l'interface graphique
	public void selectListObjByGID(ArrayList<String> listGID) {

		// The method toggles. A call while a request is active ends it and restores the style
		// colours, whatever list is passed. Otherwise a non-null list selects the matching GIDs
		// and turns style colours off so that the selection stands out.
		if (this.graphicRequest) {
			this.graphicRequest = false;
			this.getRootScene().setApplyStyleColourRec(true);
			this.getRootScene().reinitRequest();

			if (canvas3D != null) {
				canvas3D.setUpdate(Canvas3D.MODE_ALL); // Canvas3D.MODE_ALL
				canvas3D.refreshDisplay();
			}
		} else {
			if (listGID == null) {
				return;
			}
			System.out.println("Requetage graphique " + listGID.toString());
			
			this.graphicRequest = true;
			// on desactive toute selection D'abord
			this.getRootScene().setSelectedRec(false);

			// on desselectionne tout
			this.deselectAllObjects();

			// selection de ce qui doit l'etre
			this.getRootScene().selectIfInListGIDRec(listGID);

			this.getRootScene().setApplyStyleColourRec(false);

			if (canvas3D != null) {
				canvas3D.setUpdate(Canvas3D.MODE_ALL); // Canvas3D.MODE_ALL
				canvas3D.refreshDisplay();
			}
		}
	}

	public boolean isGraphicRequest() {

		return this.graphicRequest;
	}

}
