package net.torlatix.jme_engine.jmeui.swingui.components.a3dengineprintpanel;

import com.jme.bounding.BoundingBox;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Line;
import com.jme.scene.Node;
import com.jme.scene.SharedMesh;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.scene.shape.Box;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import net.torlatix.common.datautils.BufferUtils;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.objects.A3DDiscretLodNode;
import net.torlatix.jme_engine.jmeui.objects.A3DStandardNode;
import net.torlatix.shared.A3DUtils;

/**
 * Builds the printed plan of the selected scene states, looked at from above, and its on-screen
 * preview. Ground x maps to page x and ground z maps to page y. Lengths held as points use 72 per
 * inch; lengths held as metres are converted through RAPPORT_PT_METRE. All pages, margins and the
 * cartouche (title block) are laid out on one large virtual sheet of nbx × nby pages.
 */
public class A3DEnginePrintPanel implements Printable {

	/**
	 * Size of a point (1/72 of an inch) in metres: dividing a length in metres by it gives points. 
	 */
	public static final double RAPPORT_PT_METRE = 0.0003527778472222222;

	//Déclaration des différents espaces entre le bord de la feuille et le bord du plan 
	private double corner;
	//Expression des sauts de page en x et en y 
	private int nbx;
	private int nby;
	//Variables de stockage de taille de la marge en gauche 
	private double cornerGauche;
	private double cornerDroit;
	//Variables de stockage de taille de la marge en haut 
	private double cornerHaut;
	private double cornerBas;
	//Expression de l'échelle 
	private int echelle;
	private A3DPrintFrame frame;
	//Table d'information 
	private JTable table;
	private boolean centerLeft;
	private static final double DOTS_PER_INCH = 72.0;
	private int[] indiceState;
	private int portrait;
	private int cartoucheWidth;
	private int cartoucheHeight;
	private static final int echelleDepart = 50;
	private double xoff;
	private double yoff;
	private double apercuScale;
	private int firstColumnSize;
	private List<String> headData;
	private List<String> tailData;
	private int[] nbrow0;
	private int[] nbrow1;

	/**
	 * Classes to define what is this A3DEnginePrintPanel used aim to print.
	 *  
	 */
	public enum PrintMode {

		/**
		 * Printing screenshot (image based).
		 */
		PRINT_SCREENSHOT,

		/**
		 * Printing scale document (Shape based).
		 */

		PRINT_PLAN
	}

		protected class ShapeColored {

		/**
		 * Shape to print.
		 */
		private Shape shape = null;

		/**
		 * Color to print.
		 */
		private Color color = null;

		/**
		 * Constructor.
		 * 
		 * @param s Shape to print.
		 * @param c Color to print.
		 */
		public ShapeColored(Shape s, Color c) {
			shape = s;
			color = c;
		}

		/**
		 * Get the shape save in the ShapeColored.
		 * 
		 * @return Shape stored.
		 */
		Shape getShape() {
			return shape;
		}

		/**
		 * Color the shape save in the ShapeColored.
		 * 
		 * @return Color color.
		 */
		Color getColor() {
			return color;
		}
	}
		/**
		 * Storage of all the commands of paint.
		 */
		private Map<Integer, List<ShapeColored>> printInstructions = null;

		/**
		 * Actuel number of pages.
		 */
		private int nbPages;

		/**
		 * Pointeur to the actual paper. 
		 */
		private Paper myPaper;

		/**
		 * Which printing mode are we using.
		 */
		private PrintMode currentPrintMode;

		/**
		 * Used to guess the formated scale.
		 */
		private double formatedScale;

		/**
		 * Used to guess the left (on the ground) extent displayable on the viewport.
		 */
		private float xLeftExtent;

		/**
		 * Used to guess the top (on the ground) extent displayable on the viewport.
		 */
		private float zTopExtent;

		/**
		 * Horizontal offset of the plan in the preview image.
		 */
		private double xLeftMoveExtent;

		/**
		 * Vertical offset of the plan in the preview image.
		 */
		private double yTopMoveExtent;

		/**
		 * Engine for print panel: singleton manager.
		 */
		private static A3DEnginePrintPanel engine;

		/**
		 * Constuctor for the "A3DEnginePrintPanel". This construtor is private to prevent any
		 * other class from instantiating. This class can only be instantiated internally
		 * by the <code>getInstance</code> method.
		 */

		private A3DEnginePrintPanel() {
			determineNbPages();
			currentPrintMode = PrintMode.PRINT_PLAN;
		}
 

		/**
		 * Each call draws the whole plan shifted so that only the part covering this page falls on
		 * the sheet. The page layout is rebuilt only when pageIndex is 0, so the print system must
		 * ask for page 0 before any other page.
		 */
		public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
			//Configuration du format de la page pour l'imprimer
			getInstance().setConfigPaper(pageFormat.getPaper());
			pageFormat.setPaper(getInstance().getConfigPaper());
			// This must run before the page-count check below, because printGestion sets nbPages.
			// If it came after, a stale count from an earlier layout would decide which pages
			// exist.
			if (pageIndex == 0) {
				//initialisation de la gestion de l'impression
				printGestion(pageFormat);
			}
			if (pageIndex > getNbPages() - 1) {
				return Printable.NO_SUCH_PAGE;
			}
			Graphics2D graphics2d = (Graphics2D) graphics;
			//Récupération de la scène 
			A3DStandardCanvasGame game = A3DStandardCanvasGame.getInstance();
			// Index 0 is read even when it is not selected, so at least one loaded state is
			// required. When the selection matches no loaded index, scnBdgVlm stays null and the
			// orientation call below throws.
			Node stateNode = game.getLoadedGameState().get(0).getStateRootNode();
			BoundingBox scnBdgVlm = null;
			//comptage du nombre d'états
			int maxNb = game.getLoadedGameState().size();
			int[] k=getInstance().getStateSelectionne();
			boolean premierPlan = false;
			for (int i = 0; i < maxNb; i++) {
				for (int j = 0; j < k.length; j++) {
					if (i == k[j]) {
						stateNode = game.getLoadedGameState().get(i).getStateRootNode();
						if (!premierPlan) {
							scnBdgVlm = (BoundingBox) stateNode.getWorldBound();
							premierPlan = true;
						} else {
							scnBdgVlm = (BoundingBox) scnBdgVlm.mergeLocal(stateNode.getWorldBound());
						}
					}
				}
			}
			
			// The bounds are rotated like every vertex, so the leftmost and topmost ground
			// coordinates used as origin match the drawn geometry.
			Vector3f center = getCorrectOrientation().mult(scnBdgVlm.getCenter());
			// Get the basic displayable extents
			xLeftExtent = center.x - scnBdgVlm.xExtent;
			zTopExtent = center.z - scnBdgVlm.zExtent;
			//Calcul de la taille correcte de la page et du nombre de page 
			int startx = (int) ((pageIndex % getInstance().getNbx() * pageFormat.getWidth()));
			int starty = (int) ((pageIndex / getInstance().getNbx() * pageFormat.getHeight()));
			
			if (pageIndex==0){
				graphics2d.setClip(-startx, -starty, (int) pageFormat.getWidth() * getInstance().getNbx(), starty + (int) pageFormat.getHeight() * getInstance().getNby());
			}
			// Example: an echelle of 200 gives a scale of 0.005. A 40 m wide plan is then 0.2 m on
			// paper, which is 0.2 / 0.00035278 ≈ 567 points.
			double scale = 1/(double) getInstance().getEchelle();
			double espacex;
			double espacey;
			// When the cartouche sits below the plan, its height is taken from the vertical free
			// space. When it sits beside the plan, its width is taken from the horizontal free
			// space. The plan is centred in whatever space remains.
			if (!getInstance().isCenterLeft()) {
				//calcul de l'espace a donner pour centrer en x et en y
				espacex = (pageFormat.getWidth() * getInstance().getNbx() - getInstance().getCornerGauche() - getInstance().getCornerDroit() - 2 * getInstance().getCorner() / RAPPORT_PT_METRE - scnBdgVlm.xExtent * 2.0F * scale / RAPPORT_PT_METRE) / 2;
				espacey = (pageFormat.getHeight() * getInstance().getNby() - getInstance().getCornerBas() - getInstance().getCornerHaut() - getInstance().getCartoucheHeight() - scnBdgVlm.zExtent * 2.0F * scale / RAPPORT_PT_METRE - (2 * getInstance().getCorner()) / RAPPORT_PT_METRE) / 2;
			} else {
				//calcul de l'espace a donner décentrer vers la gauche en x et en y
				espacex = (pageFormat.getWidth() * getInstance().getNbx() - getInstance().getCornerGauche() - getInstance().getCornerDroit() - 2 * getInstance().getCorner() / RAPPORT_PT_METRE - getInstance().getCartoucheWidth() - scnBdgVlm.xExtent * 2.0F * scale / RAPPORT_PT_METRE) / 2;
				espacey = (pageFormat.getHeight() * getInstance().getNby() - getInstance().getCornerBas() - getInstance().getCornerHaut() - (2 * getInstance().getCorner()) / RAPPORT_PT_METRE - scnBdgVlm.zExtent * 2.0F * scale / RAPPORT_PT_METRE) / 2;
			}
			// This shifts the origin to the top-left of the plan on the virtual sheet, then back
			// by this page's offset, so the drawing lines up with the physical page.
			espacex = -startx + espacex + getInstance().getCornerGauche() + getInstance().getCorner() / RAPPORT_PT_METRE;
			espacey = -starty + espacey + getInstance().getCornerHaut() + getInstance().getCorner() / RAPPORT_PT_METRE;
			graphics2d.translate(espacex, espacey);
			for (int i = 0; i < maxNb; i++) {
				for (int j = 0; j < k.length; j++) {
					if (i == k[j]) {
						stateNode = game.getLoadedGameState().get(i).getStateRootNode();
						ISceneJmeGraphCreator isjgc = game.getLoadedGameState().get(i);
						printContentOfNode(isjgc,graphics2d, pageFormat, stateNode, pageIndex);
					}
				}
			}
			//impression des états picto et texte
			printContentOfNode(A3DStandardCanvasGame.getInstance().getEnginePictoState(),graphics2d, pageFormat, A3DStandardCanvasGame.getInstance().getEnginePictoState().getStateRootNode(), pageIndex);
			printContentOfNode(A3DStandardCanvasGame.getInstance().getEngineTextState(),graphics2d, pageFormat, A3DStandardCanvasGame.getInstance().getEngineTextState().getStateRootNode(), pageIndex);
			int width=(int) (getInstance().getNbx() * pageFormat.getWidth());
			int height=(int) (getInstance().getNby() * pageFormat.getHeight());
			graphics2d.setColor(new java.awt.Color(0, 0, 0));
			// The plan offset is undone so that the frame and the cartouche are positioned from
			// the sheet edges and not from the plan origin.
			graphics2d.translate(-espacex, -espacey);
			// These four lines draw the margin frame around the whole virtual sheet. Each page
			// shows only its own part of it.
			graphics2d.drawLine((int) getInstance().getCornerGauche() -  startx, (int) getInstance().getCornerHaut() - starty, width - (int) getInstance().getCornerDroit() - startx, (int) getInstance().getCornerHaut() -  starty);
			graphics2d.drawLine((int) getInstance().getCornerGauche() -  startx, (int) getInstance().getCornerHaut() - starty, (int) getInstance().getCornerGauche() -  startx, height - (int) getInstance().getCornerBas() -  starty);
			graphics2d.drawLine((int) getInstance().getCornerGauche() -  startx, height - (int) getInstance().getCornerBas() -  starty, width - (int) getInstance().getCornerDroit() -  startx, height - (int) getInstance().getCornerBas()-  starty);
			graphics2d.drawLine(width - (int) getInstance().getCornerDroit() -  startx, height - (int) getInstance().getCornerBas() -  starty, width - (int) getInstance().getCornerDroit() - startx, (int) getInstance().getCornerHaut() -  starty);
			getInstance().drawCartouche(graphics2d,startx,starty,getInstance().getPortrait());
			return Printable.PAGE_EXISTS;
		}

		/**
		 * Walks the scene graph and draws meshes and lines flat into graphics2D at print scale. It
		 * returns false only when node is null. Deactivated engine nodes skip their whole subtree.
		 */
		private boolean printContentOfNode(ISceneJmeGraphCreator isjgc,Graphics2D graphics2D, PageFormat pageFormat, Spatial node, int pageIndex) {
			if (node != null) {

				if (node instanceof A3DStandardNode) {
					//Cas d'un noeud standard
					A3DStandardNode a3dNode = (A3DStandardNode) node;
					if (a3dNode.isActivated()&&isjgc.isDrawNodeActivated(a3dNode.getEngineObjectUuid())) {
						// ce noeud est activé on le dessine
						Collection<Spatial> children = a3dNode.getChildrenSubTrees();
						if (A3DUtils.collectionNotNullOrEmpty(children)) {
							// Iteration is synchronized on the children collection itself, so that
							// code changing these subtrees while holding the same lock cannot
							// change them mid-walk.
							synchronized (children) {
								Iterator<Spatial> it = children.iterator();
								Spatial child;
								while (it.hasNext()) {
									child = it.next();
									printContentOfNode(isjgc,graphics2D, pageFormat, child, pageIndex);
								}
							}
						}
					}
				} else if (node instanceof A3DDiscretLodNode) {
					// cas d'un noeud de type A3DDiscretLodNode
					A3DDiscretLodNode a3dNode = (A3DDiscretLodNode) node;
					if (a3dNode.isActivated()&&isjgc.isDrawNodeActivated(a3dNode.getEngineObjectUuid())) {
						// ce noeud est activé on le dessine
						Collection<Spatial> children = a3dNode.getChildrenSubTrees();
						if (A3DUtils.collectionNotNullOrEmpty(children)) {
							synchronized (children) {
								Iterator<Spatial> it = children.iterator();
								Spatial child;
								while (it.hasNext()) {
									child = it.next();
									printContentOfNode(isjgc,graphics2D, pageFormat, child, pageIndex);
								}
							}
						}
						// A discrete LOD node is walked twice: once through its engine subtrees
						// and once through its scene-graph children. Content reachable both ways
						// is therefore drawn twice.
						for (int i = 0; i < a3dNode.getQuantity(); i++) {
							printContentOfNode(isjgc,graphics2D, pageFormat, a3dNode.getChild(i),pageIndex);
						}
					}
				} else if (node instanceof Box) {
					// les boîtes ne sont pas imprimées
				} else if (node instanceof SharedMesh && ((SharedMesh) node).getTarget() instanceof Box) {

				} else if (node instanceof TriMesh) {
					//cas d'un maillage trimesh 
					TriMesh mesh = (TriMesh) node;
					{
						// ici,on édite node
						//  désignation des variables pour l'accès aux coordonnées couleurs et normales 
						FloatBuffer colorBuff = null;
						ColorRGBA defautColor = null;
						//  accès aux coordonnées dans le repère du monde pour le maillage courant 
						FloatBuffer coordBuffer = BufferUtils.allocateFloatBuffer(mesh.getVertexBuffer().limit());
						mesh.getWorldCoords(coordBuffer);
						//  accès aux indices pour l'index global associé dans l'objet trimesh 
						IntBuffer indexBuffer = mesh.getIndexBuffer();
						//  execution  du maillage : dessinage du  un triangle à chaque fois 
						//  display triangle by triangle / indexBuffer value contains index of the edge 
						for (int i = 0; i < indexBuffer.limit(); i += 3) {
							//  index of vertex (vX) 
							int indexV0 = indexBuffer.get(i);
							int indexV1 = indexBuffer.get(i + 1);
							int indexV2 = indexBuffer.get(i + 2);
							//  extract coordinates 
							Vector3f V0 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(indexV0 * 3), coordBuffer.get(indexV0 * 3 + 1), coordBuffer.get(indexV0 * 3 + 2)));
							Vector3f V1 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(indexV1 * 3), coordBuffer.get(indexV1 * 3 + 1), coordBuffer.get(indexV1 * 3 + 2)));
							Vector3f V2 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(indexV2 * 3), coordBuffer.get(indexV2 * 3 + 1), coordBuffer.get(indexV2 * 3 + 2)));
							//  generates to the screen scale 
							float V0X = (-xLeftExtent + V0.x)* (float) formatedScale;
							float V0Z = (-zTopExtent + V0.z)* (float) formatedScale;
							float V1X = (-xLeftExtent + V1.x) * (float) formatedScale;
							float V1Z = (-zTopExtent + V1.z) * (float) formatedScale;
							float V2X = (-xLeftExtent + V2.x) * (float) formatedScale;
							float V2Z = (-zTopExtent + V2.z) * (float) formatedScale;
							//  extract color  
							float R = 0f, G = 0f, B = 0f;
							//  store color for current node (color buffer or default color) 
							if (mesh.getColorBuffer() != null) {
								colorBuff = mesh.getColorBuffer();
								R = colorBuff.get(indexV0 * 4);
								G = colorBuff.get(indexV0 * 4 + 1);
								B = colorBuff.get(indexV0 * 4 + 2);
							} else {
								defautColor = mesh.getDefaultColor();
								R = defautColor.r;
								G = defautColor.g;
								B = defautColor.b;
							}
							//définition de la couleur en fonction du réglage sur définicouleur
							Color myColor = null;
							//	si couleur blanc alors l'afficher en noir 
							if (R + G + B == 3) {
								myColor = new Color(0, 0, 0);
							} else {
								myColor = new Color(R, G, B);
							}
							graphics2D.setColor(myColor);
							Line2D myLine = new Line2D.Double(V0X, V0Z, V1X, V1Z);
							java.awt.geom.Path2D.Float myTriangle = new java.awt.geom.Path2D.Float(myLine);
							myTriangle.lineTo(V2X, V2Z);
							myTriangle.lineTo(V0X, V0Z);
							graphics2D.fill(myTriangle);
						}
					}
				} else if (node instanceof Line) {
				//	 ici,on édite node
					Line line = (Line) node;
					//  désignation des variables pour l'accès aux coordonnées couleurs et normales 
					FloatBuffer colorBuff = null;
					ColorRGBA defautColor = null;
					//  accès aux coordonnées dans le repère du monde pour le maillage courant 
					FloatBuffer coordBuffer = BufferUtils.allocateFloatBuffer(line.getVertexBuffer().limit());
					line.getWorldCoords(coordBuffer);
					//  security check on line mode : segments 
					if (line.getMode() == Line.Mode.Segments) {
						//  execute line indexed list by pair 
						int colorIdx = 0;
						// In Segments mode each segment is two vertices, 6 floats.
						for (int i = 0; i < line.getVertexBuffer().limit(); i += 6) {
							Vector3f V0 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(i), coordBuffer.get(i + 1), coordBuffer.get(i + 2)));
							Vector3f V1 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(i + 3), coordBuffer.get(i + 3 + 1), coordBuffer.get(i + 3 + 2)));
							float X1 = (-xLeftExtent + V0.x)* (float) formatedScale;
							float Z1 = (-zTopExtent + V0.z)* (float) formatedScale;
							float X2 = (-xLeftExtent + V1.x) * (float) formatedScale;
							float Z2 = (-zTopExtent + V1.z) * (float) formatedScale;
							//  extract color  
							float R = 0f, G = 0f, B = 0f;
							//  store color for current node (color buffer or default color) 
							if (line.getColorBuffer() != null) {
								colorBuff = line.getColorBuffer();
								R = colorBuff.get(colorIdx);
								G = colorBuff.get(colorIdx + 1);
								B = colorBuff.get(colorIdx + 2);
							} else {
								defautColor = line.getDefaultColor();
								R = defautColor.r;
								G = defautColor.g;
								B = defautColor.b;
							}
							// The colour buffer holds 2 RGBA colours per segment, 8 floats. Only
							// the first vertex's colour is used.
							colorIdx+=8;
							//définition de la couleur en fonction du réglage sur définicouleur
							Color myColor = null;
							//si la couleur est blanc on affiche en noir à la place
							if (R + G + B == 3) {
								myColor = new Color(0, 0, 0);
							} else {
								myColor = new Color(R, G, B);
							}
							graphics2D.setColor(myColor);
							Line2D myLine = new java.awt.geom.Line2D.Double(X1, Z1,X2, Z2);
							graphics2D.draw(myLine);
						}
					} else if (line.getMode() == Line.Mode.Connected) {
						//  execute line indexed list with simple segments 
						int colorIdx = 0;
						// In Connected mode each consecutive pair of vertices forms a segment.
						// Stopping 3 floats early keeps i + 3 inside the buffer, so n vertices
						// give n − 1 segments.
						for (int i = 0; i < line.getVertexBuffer().limit() - 3; i += 3) {
							//  l'index des vertex 
							Vector3f V0 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(i), coordBuffer.get(i + 1), coordBuffer.get(i + 2)));
							Vector3f V1 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(i + 3), coordBuffer.get(i + 3 + 1), coordBuffer.get(i + 3 + 2)));
							float X1 = (-xLeftExtent + V0.x)* (float) formatedScale;
							float Z1 = (-zTopExtent + V0.z)* (float) formatedScale;
							float X2 = (-xLeftExtent + V1.x) * (float) formatedScale;
							float Z2 = (-zTopExtent + V1.z) * (float) formatedScale;
							//  extract color  
							float R = 0f, G = 0f, B = 0f;
							//  store color for current node (color buffer or default color) 
							if (line.getColorBuffer() != null) {
								colorBuff = line.getColorBuffer();
								R = colorBuff.get(colorIdx);
								G = colorBuff.get(colorIdx + 1);
								B = colorBuff.get(colorIdx + 2);
							} else {
								defautColor = line.getDefaultColor();
								R = defautColor.r;
								G = defautColor.g;
								B = defautColor.b;
							}
							// Each step advances one vertex, which is one RGBA colour of 4 floats.
							colorIdx+=4;
							//définition de la couleur en fonction du réglage définicouleur
							Color myColor = null;
							//si blanc alors afficher en noir
							if (R + G + B == 3) {
								myColor = new Color(0, 0, 0);
							} else {
								myColor = new Color(R, G, B);
							}
							graphics2D.setColor(myColor);
							Line2D myLine = new java.awt.geom.Line2D.Double(X1, Z1,X2, Z2);
							graphics2D.draw(myLine);
						}
					}
				} else if (node instanceof Node) {
					Node a3dNode = (Node) node;
					for (int i = 0; i < a3dNode.getQuantity(); i++) {
						printContentOfNode(isjgc,graphics2D, pageFormat, a3dNode.getChild(i), pageIndex);
					}
				}
			} else {
				return false;
			}
			return true;
		}

		/**
		 * Add an element to be printed.
		 * 
		 * @param page Page concerned.
		 * @param sc Information to paint.
		 */
		void addPrintInstruction(int page, ShapeColored sc) {
			if (printInstructions == null) {
				printInstructions = new HashMap<Integer, List<ShapeColored>>();
			}
			List<ShapeColored> scList = printInstructions.get(page);
			if (scList != null) {
				scList.add(sc);
			} else {
				scList = new ArrayList<ShapeColored>();
				scList.add(sc);
				printInstructions.put(page, scList);
			}
		}

		/**
		 * Print instruction.
		 * 
		 * @param page Page concerned.
		 * @param graphics2D Graphics used to draw.
		 * @return true if something as been print false else.
		 */
		boolean printInstructions(int page, Graphics2D graphics2D) {
			if (printInstructions != null) {
				List<ShapeColored> scList = printInstructions.get(page);
				if (scList != null) {
					for (ShapeColored sc: scList) {
						Color color = sc.getColor();
						graphics2D.setColor(color);
						Shape shape = sc.getShape();
						if (shape instanceof java.awt.geom.Path2D) {
							java.awt.geom.Path2D myTriangle = (java.awt.geom.Path2D) shape;
							graphics2D.fill(myTriangle);
						} else if (shape instanceof Line2D) {
							Line2D myLine = (Line2D) shape;
							graphics2D.draw(myLine);
						}
					}
					return true;
				}
			}
			return false;
		}

		/**
		 * Launch module in order to provide UI for print panel.
		 * 
		 */
		public void launchPrintModule() {
			// Only one print frame is ever created. Later calls do nothing while a frame is held.
			if(getInstance().getFrame()==null){
			PrintRequestAttributeSet printRequestSet = new HashPrintRequestAttributeSet();
			getInstance().setFrame(new A3DPrintFrame(printRequestSet));
			getInstance().getFrame().setVisible(true);
		}
		}

		/**
		 * Used to preview the print module.
		 * 
		 * @param pageFormat Actual pageformat selected by user in print module.
		 * @param panelWidth Wanted initial width for viewport.
		 * @param panelHeight Wanted initial height for viewport.
		 * @return Image corresponding to print (if any).
		 */
		public BufferedImage printPreview(PageFormat pageFormat, double panelWidth, double panelHeight) {
			boolean premierPlan = false;
			int[] k=getInstance().getStateSelectionne();//Récupération des états sélectionnés
			if(k.length > 0 && getInstance().getEchelle() > 0){ //Vérification que tous les paramètres sont valides
				getInstance().setConfigPaper(pageFormat.getPaper()); //Configuration du papier
				pageFormat.setPaper(getConfigPaper()); //Mise à jour du pageFormat
				printGestion(pageFormat);//Calcul de la pagination
				double width = pageFormat.getImageableWidth() * getInstance().getNbx();//largeur zone imprimable
				double height = pageFormat.getImageableHeight() * getInstance().getNby();//hauteur zone imprimable
				//calcul des ratios largeur hauteur sur les tailles des planches à imprimer 
				//et ratio panelWidth/panelHeight
				double scale;
				// Fits the sheet to the tighter dimension. Example: a sheet of 1190 × 842 in a 600
				// × 600 panel has ratio 1.41 ≥ 1, so scale = 600 / 1190 ≈ 0.504 and yoff = (600 −
				// 424) / 2 = 88.
				if (width/height < panelWidth / panelHeight) {
					scale = panelHeight/height;
					getInstance().setXoff(0.5 * (panelWidth - scale*width));//Mise à jour du décallage en X
					getInstance().setYoff(0);//Mise à jour du décallage en Y
				} else {
					scale = panelWidth/width;
					getInstance().setXoff(0);
					getInstance().setYoff(0.5 * (panelHeight - scale*height));
				}
				//generates images representing the component.
				int imageWidth = (int) (width * scale);
				int imageHeight = (int) (height * scale);
				// BufferedImage rejects a width or height of zero or below, so a very small panel
				// still gets a 1×1 image.
				if (imageWidth <= 0) {
					imageWidth = 1;
				}
				if (imageHeight <= 0) {
					imageHeight = 1;
				}
				
				BufferedImage bi = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = (Graphics2D) bi.getGraphics();
				g.setBackground(Color.WHITE);//mise à jour de la couleur de fond
				g.clearRect(0, 0, imageWidth, imageHeight);
				
				//Récupération de la scène 
				A3DStandardCanvasGame game = A3DStandardCanvasGame.getInstance();
				Node stateNode = game.getLoadedGameState().get(0).getStateRootNode();
				int maxNb = game.getLoadedGameState().size();//calcul du nombre d'états
				BoundingBox scnBdgVlm = null;
			for (int i = 0; i < maxNb; i++) {
				for (int j = 0; j < k.length; j++) {
					if (i == k[j]) {
						stateNode = game.getLoadedGameState().get(i).getStateRootNode();
						if (!premierPlan) {
							scnBdgVlm = (BoundingBox) stateNode.getWorldBound();
							premierPlan = true;
						} else {
							scnBdgVlm = (BoundingBox) scnBdgVlm.mergeLocal(stateNode.getWorldBound());
						}
					}
				}
			}
				
				//definition de la boite centre
				Vector3f center = getCorrectOrientation().mult(scnBdgVlm.getCenter());
				xLeftExtent = center.x - scnBdgVlm.xExtent;
				zTopExtent = center.z - scnBdgVlm.zExtent;
				//definition de l'échelle ajoutée a celle d'origine
				apercuScale = formatedScale*scale;
				//definition des coordonnées du bout à gauche
				if (!getInstance().isCenterLeft()){
					
					// This mirrors the centring in print but in preview pixels. It already
					// includes the left or top margin, so no translate is needed here.
					xLeftMoveExtent = (width - getInstance().getCornerGauche() - getInstance().getCornerDroit() - scnBdgVlm.xExtent * 2 * formatedScale) * scale / 2 + getInstance().getCornerGauche()*scale;
					yTopMoveExtent = (height - getInstance().getCornerHaut() - getInstance().getCornerBas() - scnBdgVlm.zExtent * 2 * formatedScale - getInstance().getCartoucheHeight()) * scale / 2 + getInstance().getCornerHaut()*scale;
				}else{
					
					xLeftMoveExtent = (width - getInstance().getCornerDroit() - getInstance().getCornerGauche() - scnBdgVlm.xExtent * 2 * formatedScale - getInstance().getCartoucheWidth()) * scale / 2 + getInstance().getCornerGauche()*scale;
					yTopMoveExtent = (height - getInstance().getCornerBas() - getInstance().getCornerHaut() - 2 * scnBdgVlm.zExtent * formatedScale) * scale / 2 + getInstance().getCornerHaut()*scale;
				}
				
				for (int i = 0; i < maxNb; i++) {
					for (int j = 0; j < k.length; j++) {
						if (i == k[j]) {
							stateNode = game.getLoadedGameState().get(i).getStateRootNode();
							ISceneJmeGraphCreator isjgc = game.getLoadedGameState().get(i);
							apercuContentOfNode(isjgc,g, pageFormat, stateNode);
						}
					}
				}
				//affichage des états picto et texte
				apercuContentOfNode(A3DStandardCanvasGame.getInstance().getEnginePictoState(),g, pageFormat, A3DStandardCanvasGame.getInstance().getEnginePictoState().getStateRootNode());
				apercuContentOfNode(A3DStandardCanvasGame.getInstance().getEngineTextState(),g, pageFormat, A3DStandardCanvasGame.getInstance().getEngineTextState().getStateRootNode());
				//dessin des marges en rouge
				g.setColor(Color.RED);
				g.drawRect((int)(getInstance().getCornerGauche()*scale), (int)(getInstance().getCornerHaut()*scale), imageWidth-(int)((getInstance().getCornerGauche()+getInstance().getCornerDroit())*scale)-1, imageHeight-(int)((getInstance().getCornerHaut()+getInstance().getCornerBas())*scale)-1);
				g.drawLine((int)((width-getInstance().getCartoucheWidth()-getInstance().getCornerDroit())*scale), (int)((height-getInstance().getCartoucheHeight()-getInstance().getCornerBas())*scale), (int)((width-getInstance().getCornerDroit())*scale-1), (int)((height-getInstance().getCartoucheHeight()-getInstance().getCornerBas())*scale));
				g.drawLine((int)((width-getInstance().getCartoucheWidth()-getInstance().getCornerDroit())*scale), (int)((height-getInstance().getCartoucheHeight()-getInstance().getCornerBas())*scale), (int)((width-getInstance().getCartoucheWidth()-getInstance().getCornerDroit())*scale), (int)((height-getInstance().getCornerBas())*scale)-1);
				//dessin des séparations de pages en noir
				g.setColor(Color.BLACK);
				for(int i = 0;i< getInstance().getNbx()-1;i++){
					g.drawLine(imageWidth/ getInstance().getNbx()*(i+1),0,imageWidth/nbx*(i+1),imageHeight);
				}
				for(int i = 0;i< getInstance().getNby()-1;i++){
					g.drawLine(0,imageHeight/ getInstance().getNby()*(i+1),imageWidth,imageHeight/nby*(i+1));
				}
				return bi;
			}else{
				// The panel size cast to int must be positive, otherwise the BufferedImage
				// constructor throws.
				BufferedImage bi = new BufferedImage((int)panelWidth, (int)panelHeight, BufferedImage.TYPE_INT_RGB);
				Graphics2D g=(Graphics2D) bi.getGraphics();
				g.setBackground(Color.WHITE);//mise à jour de la couleur de fond
				g.clearRect(0, 0, (int)panelWidth, (int)panelHeight);
				getInstance().setXoff(0);
				getInstance().setYoff(0);
				return bi;
			}	
		
		}

		/**
		 * This is the same walk as printContentOfNode, with coordinates in preview pixels.
		 * Triangles and segments lying wholly beyond one side of the preview image are
		 * skipped.
		 */
		private boolean apercuContentOfNode(ISceneJmeGraphCreator isjgc,Graphics2D graphics2D, PageFormat pageFormat, Spatial node) {
			if (node != null) {
				if (node instanceof A3DStandardNode) {
					A3DStandardNode a3dNode = (A3DStandardNode) node;
					if (a3dNode.isActivated()&&isjgc.isDrawNodeActivated(a3dNode.getEngineObjectUuid())) {
						Collection<Spatial> children = a3dNode.getChildrenSubTrees();
						if (A3DUtils.collectionNotNullOrEmpty(children)) {
							synchronized (children) {
								Iterator<Spatial> it = children.iterator();
								Spatial child;
								while (it.hasNext()) {
									child = it.next();
									apercuContentOfNode(isjgc,graphics2D, pageFormat, child);
								}
							}
						}
					}
				} else if (node instanceof A3DDiscretLodNode) {
					A3DDiscretLodNode a3dNode = (A3DDiscretLodNode) node;
					if (a3dNode.isActivated()&&isjgc.isDrawNodeActivated(a3dNode.getEngineObjectUuid())) {
						Collection<Spatial> children = a3dNode.getChildrenSubTrees();
						if (A3DUtils.collectionNotNullOrEmpty(children)) {
							synchronized (children) {
								Iterator<Spatial> it = children.iterator();
								Spatial child;
								while (it.hasNext()) {
									child = it.next();
									apercuContentOfNode(isjgc,graphics2D, pageFormat, child);
								}
							}
						}
						for (int i = 0; i < a3dNode.getQuantity(); i++) {
							apercuContentOfNode(isjgc,graphics2D, pageFormat, a3dNode.getChild(i));
						}
					}
				} else if (node instanceof Box) {
					// les boîtes ne sont pas affichées
				} else if (node instanceof SharedMesh && ((SharedMesh) node).getTarget() instanceof Box) {
					
				} else if (node instanceof TriMesh) {
					TriMesh mesh = (TriMesh) node;
					{
						// ici,on édite node
						FloatBuffer colorBuff = null;
						ColorRGBA defautColor = null;
						FloatBuffer coordBuffer = BufferUtils.allocateFloatBuffer(mesh.getVertexBuffer().limit());
						mesh.getWorldCoords(coordBuffer);
						IntBuffer indexBuffer = mesh.getIndexBuffer();
						//  display triangle by triangle / indexBuffer value contains index of the edge
						for (int i = 0; i < indexBuffer.limit(); i += 3) {
							int indexV0 = indexBuffer.get(i);
							int indexV1 = indexBuffer.get(i + 1);
							int indexV2 = indexBuffer.get(i + 2);
							Vector3f V0 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(indexV0 * 3), coordBuffer.get(indexV0 * 3 + 1), coordBuffer.get(indexV0 * 3 + 2)));
							Vector3f V1 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(indexV1 * 3), coordBuffer.get(indexV1 * 3 + 1), coordBuffer.get(indexV1 * 3 + 2)));
							Vector3f V2 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(indexV2 * 3), coordBuffer.get(indexV2 * 3 + 1), coordBuffer.get(indexV2 * 3 + 2)));

							//  generates to the screen scale 
							float V0X = (-xLeftExtent + V0.x) * (float) apercuScale +(float) xLeftMoveExtent;
							float V0Z = (-zTopExtent + V0.z) * (float) apercuScale + (float) yTopMoveExtent;
							float V1X = (-xLeftExtent + V1.x) * (float) apercuScale + (float) xLeftMoveExtent;
							float V1Z = (-zTopExtent + V1.z) * (float) apercuScale + (float) yTopMoveExtent;
							float V2X = (-xLeftExtent + V2.x) * (float) apercuScale + (float) xLeftMoveExtent;
							float V2Z = (-zTopExtent + V2.z) * (float) apercuScale + (float) yTopMoveExtent;

							//  extract color 
							float R = 0f, G = 0f, B = 0f;
							//  store color for current node (color buffer or default color) 
							if ((mesh.getColorBuffer()) != null) {
								colorBuff = mesh.getColorBuffer();
								R = colorBuff.get(indexV0 * 4);
								G = colorBuff.get(indexV0 * 4 + 1);
								B = colorBuff.get(indexV0 * 4 + 2);
							} else {
								defautColor = mesh.getDefaultColor();
								R = defautColor.r;
								G = defautColor.g;
								B = defautColor.b;
							}
							//définition de la couleur en fonction du réglage définicouleur
							Color myColor = null;
							//si blanc alors afficher en noir
							if (R + G + B == 3) {
								myColor = new Color(0, 0, 0);
							} else {
								myColor = new Color(R, G, B);
							}
							graphics2D.setColor(myColor);
							double w = graphics2D.getDeviceConfiguration().getBounds().getWidth();
							double h = graphics2D.getDeviceConfiguration().getBounds().getHeight();
							// A triangle is dropped only when all three vertices are beyond the
							// same edge. Shapes that cross an edge are still filled.
							if ((V0X < 0 && V1X < 0 && V2X < 0) || (V0X > w && V1X > w && V2X > w) || (V0Z < 0 && V1Z < 0 && V2Z < 0) || (V0Z > h && V1Z > h && V2Z > h)) {
							} else {
								Line2D myLine = new Line2D.Double(V0X, V0Z, V1X, V1Z);
							java.awt.geom.Path2D.Float myTriangle = new java.awt.geom.Path2D.Float(myLine);
							myTriangle.lineTo(V2X, V2Z);
							myTriangle.lineTo(V0X, V0Z);
							graphics2D.fill(myTriangle);
							}
						}
					}
				} else if (node instanceof Line) {
					Line line = (Line) node;
					// ici,on édite node
					FloatBuffer colorBuff = null;
					ColorRGBA defautColor = null;
					FloatBuffer coordBuffer = BufferUtils.allocateFloatBuffer(line.getVertexBuffer().limit());
					line.getWorldCoords(coordBuffer);
					//  security check on line mode : segments 
					if (line.getMode() == Line.Mode.Segments) {
						//  execute line indexed list by pair 
						int colorIdx = 0;
						for (int i = 0; i < line.getVertexBuffer().limit(); i += 6) {
							Vector3f V0 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(i), coordBuffer.get(i + 1), coordBuffer.get(i + 2)));
							Vector3f V1 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(i + 3), coordBuffer.get(i + 3 + 1), coordBuffer.get(i + 3 + 2)));
							float X1 = (-xLeftExtent + V0.x) * (float) apercuScale + (float) xLeftMoveExtent;
							float Z1 = (-zTopExtent + V0.z) * (float) apercuScale + (float) yTopMoveExtent;
							float X2 = (-xLeftExtent + V1.x) * (float) apercuScale + (float) xLeftMoveExtent;
							float Z2 = (-zTopExtent + V1.z) * (float) apercuScale + (float) yTopMoveExtent;
							//  extract color  
							float R = 0f, G = 0f, B = 0f;
							//  store color for current node (color buffer or default color) 
							if (line.getColorBuffer() != null) {
								colorBuff = line.getColorBuffer();
								R = colorBuff.get(colorIdx);
								G = colorBuff.get(colorIdx + 1);
								B = colorBuff.get(colorIdx + 2);
							} else {
								defautColor = line.getDefaultColor();
								R = defautColor.r;
								G = defautColor.g;
								B = defautColor.b;
							}
							//definition de la couleur en suivant la fonction du réglage de définicouleur
							colorIdx += 8;
							Color myColor = null;
							//si blanc afficher en noir
							if (R + G + B == 3) {
								myColor = new Color(0, 0, 0);
							} else {
								myColor = new Color(R, G, B);
							}
							graphics2D.setColor(myColor);
							double w = graphics2D.getDeviceConfiguration().getBounds().getWidth();
							double h = graphics2D.getDeviceConfiguration().getBounds().getHeight();
							if ((X1 < 0 && X2 < 0) || (X1 > w && X2 > w) || (Z1 < 0 && Z2 < 0) || (Z1 > h && Z2 > h)) {
							} else {
								Line2D myLine = new Line2D.Double(X1, Z1, X2, Z2);
								graphics2D.draw(myLine);
							}
						}
					} else if (line.getMode() == Line.Mode.Connected) {
						//  execute line indexed list with simple segments
						int colorIdx = 0;
						for (int i = 0; i < line.getVertexBuffer().limit() - 3; i += 3) {
							Vector3f V0 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(i), coordBuffer.get(i + 1), coordBuffer.get(i + 2)));
							Vector3f V1 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(i + 3), coordBuffer.get(i + 3 + 1), coordBuffer.get(i + 3 + 2)));
							float X1 = (-xLeftExtent + V0.x) * (float) apercuScale + (float) xLeftMoveExtent;
							float Z1 = (-zTopExtent + V0.z) * (float) apercuScale + (float) yTopMoveExtent;
							float X2 = (-xLeftExtent + V1.x) * (float) apercuScale + (float) xLeftMoveExtent;
							float Z2 = (-zTopExtent + V1.z) * (float) apercuScale + (float) yTopMoveExtent;
							//  extract color  
							float R = 0f, G = 0f, B = 0f;
							//  store color for current node (color buffer or default color) 
							if (line.getColorBuffer() != null) {
								colorBuff = line.getColorBuffer();
								R = colorBuff.get(colorIdx);
								G = colorBuff.get(colorIdx + 1);
								B = colorBuff.get(colorIdx + 2);
							} else {
								defautColor = line.getDefaultColor();
								R = defautColor.r;
								G = defautColor.g;
								B = defautColor.b;
							}
							colorIdx += 4;
							//définition de la couleur en fonction de la fonction définicouleur
							Color myColor = null;
							//si blanc alors afficher en noir
							if (R + G + B == 3) {
								myColor = new Color(0, 0, 0);
							} else {
								myColor = new Color(R, G, B);
							}
							graphics2D.setColor(myColor);
							double w = graphics2D.getDeviceConfiguration().getBounds().getWidth();
							double h = graphics2D.getDeviceConfiguration().getBounds().getHeight();
							if ((X1 < 0 && X2 < 0) || (X1 > w && X2 > w) || (Z1 < 0 && Z2 < 0) || (Z1 > h && Z2 > h)) {
							} else {
								Line2D myLine = new Line2D.Double(X1, Z1, X2, Z2);
									graphics2D.draw(myLine);
							}
						}
					}
				} else if (node instanceof Node) {
					Node a3dNode = (Node) node;
					for (int i = 0; i < a3dNode.getQuantity(); i++) {
						apercuContentOfNode(isjgc,graphics2D, pageFormat, a3dNode.getChild(i));
					}
				}
			} else {
				return false;
			}
			return true;
		}

		/**
		 * Compute the number of pages and the position of the cartouche for the given page format.
		 * 
		 * @param pageFormat Page format used for the printing.
		 */

		public void printGestion(PageFormat pageFormat) {
			table = getInstance().getTable();
			boolean premierPlan = false;
			int[] k=getInstance().getStateSelectionne();//selection des états à imprimer
			if(k.length > 0){
			A3DStandardCanvasGame game = A3DStandardCanvasGame.getInstance();//récuparation de la scene
			BoundingBox scnBdgVlm = null;
			int maxNb = game.getLoadedGameState().size();
			Node scnNode = null;
			for (int i = 0; i < maxNb; i++) {
				for (int j = 0; j < k.length; j++) {
					if (i == k[j]) {
							scnNode = game.getLoadedGameState().get(i).getStateRootNode();
							if (!premierPlan) {
								scnBdgVlm = (BoundingBox) scnNode.getWorldBound();
								premierPlan = true;
							} else {
								scnBdgVlm = (BoundingBox)scnBdgVlm.mergeLocal(scnNode.getWorldBound());
							}

					}
				}
			}
			double scale = 1/(double)getInstance().getEchelle();
			// Converts ground metres straight into paper points. Example: at 1/100 this is 0.01 /
			// 0.00035278 ≈ 28.35 pt per metre.
			formatedScale = scale/ RAPPORT_PT_METRE;
			int width, height;
			if (scnBdgVlm != null) {
				// taille du plan + marges
				//mise à jour de la position du cartouche
				width =(int) (scnBdgVlm.xExtent * 2.0F * scale / RAPPORT_PT_METRE + getInstance().getCornerGauche() + getInstance().getCornerDroit() + 2 * getInstance().getCorner() / RAPPORT_PT_METRE);
				height = (int) (scnBdgVlm.zExtent * 2.0F * scale / RAPPORT_PT_METRE + getInstance().getCornerHaut() + getInstance().getCornerBas() + (2 * getInstance().getCorner()) / RAPPORT_PT_METRE);
				double iwidth = pageFormat.getWidth();
				double iheight = pageFormat.getHeight();
				// Truncating and then adding 1 always gives at least one page and adds a page on
				// an exact fit. Example: 1500 pt on 595 pt pages gives 3 pages across.
				getInstance().setNbx((int) (width/iwidth)+1);
				getInstance().setNby((int) (height/iheight)+1);
				// The cartouche is first sized for the sheet area inside the margins. Its width
				// and height then decide whether extra pages are needed.
				setCartouche(table,(int)(iwidth*getInstance().getNbx() - getInstance().getCornerGauche() - getInstance().getCornerDroit()),(int) (iheight*getInstance().getNby() - getInstance().getCornerHaut() - getInstance().getCornerBas()));
				int nbx2 = (int) ((width + getInstance().getCartoucheWidth()) / iwidth)+1;
				int nby2 = (int) ((height + getInstance().getCartoucheHeight())/iheight)+1;
				// When adding the cartouche would need more pages in both directions, only one
				// direction is grown. If more pages are needed across, the cartouche goes below
				// and nby grows; otherwise it goes beside and nbx grows.
				if (nbx2 != getInstance().getNbx() && nby2 != getInstance().getNby()) {
					if (nbx2 >= nby2) {
						getInstance().setNby(nby2);
						getInstance().setGauche(false);
					} else {
						getInstance().setNbx(nbx2);
						getInstance().setGauche(true);
					}
					// The cartouche is resized because the available sheet changed.
					setCartouche(table,(int) (iwidth * getInstance().getNbx() - getInstance().getCornerGauche() - getInstance().getCornerDroit()),(int) (iheight * getInstance().getNby() - getInstance().getCornerHaut() - getInstance().getCornerBas()));
				} else if (nby2 == getInstance().getNby()) {
					getInstance().setGauche(false);
				} else {
					getInstance().setGauche(true);
				}
				setNbPages(getInstance().getNbx() * getInstance().getNby());
				}
			}	
		}

		/**
		 * Splits the two table columns into printed lines, with about 9 points per character. It
		 * sets the cartouche width and height, the first column width and the wrapped lines. Row
		 * heights are 1 cm ≈ 28.35 pt.
		 */
		public void setCartouche(JTable table,int width,int height){
			List<String> headData = new ArrayList<String>();
			List<String> tailData = new ArrayList<String>();
			getInstance().setNbRow0(new int[table.getRowCount()]);
			getInstance().setNbRow1(new int[table.getRowCount()]);
			int[] nbrow0=getInstance().getNbRow0();
			int[] nbrow1=getInstance().getNbRow1();
			int characterlength=9;
			for(int i=0; i<getInstance().getNbRow0().length;i++){
				nbrow0[i]=1;
				nbrow1[i]=1;
			}
			int maxCase1=0;
			int maxCase0=0;
			for (int i = 0; i<table.getRowCount(); i++) {
				// toString is called on every cell of both columns, so a null cell throws here.
				int headsize=table.getValueAt(i, 0).toString().length();
				if(maxCase0<headsize){
					maxCase0=headsize;
				}		
				headData.add(table.getValueAt(i, 0).toString());
				int tailsize=table.getValueAt(i, 1).toString().length();
				if(maxCase1<tailsize){
					maxCase1=tailsize;
				}
				tailData.add(table.getValueAt(i, 1).toString());
			}
			// Example: labels of up to 10 characters and values of up to 20 characters give (10 +
			// 20) × 9 + 50 = 320 pt.
			getInstance().setCartoucheWidth((maxCase0+maxCase1)*characterlength+50);
			if(getInstance().getCartoucheWidth()>width){
				//cartouche trop grand
				getInstance().setCartoucheWidth(width);
				int preferedsizeCase0;
				int preferedsizeCase1;
				// When the cartouche is capped to the available width, this chooses how many
				// characters each column keeps. A long first column is held to 20 characters when
				// that still leaves room. Otherwise the first column gets whatever the longest
				// value leaves, or the other way round.
				if(maxCase0>20 && getInstance().getCartoucheWidth()-maxCase1*characterlength<20*characterlength){
					preferedsizeCase0=20;
					preferedsizeCase1=getInstance().getCartoucheWidth()/characterlength-20;
				}else if(maxCase0*characterlength>getInstance().getCartoucheWidth()){
					preferedsizeCase1=maxCase1;
					preferedsizeCase0=getInstance().getCartoucheWidth()/characterlength-maxCase1;
				}else{
					preferedsizeCase0=maxCase0;
					preferedsizeCase1=getInstance().getCartoucheWidth()/characterlength-maxCase0;
				}
				List<String> headData2 = new ArrayList<String>();
				List<String> tailData2 = new ArrayList<String>();
				for (int i=0; i<headData.size();i++){
					String hdata=headData.get(i);
					String tdata=tailData.get(i);
					int headsize=hdata.length();
					int tailsize=tdata.length();
					if(headsize>preferedsizeCase0){
						int j=1;
						int start=0;
						do{
							int k;
							// The text breaks at the last space before the limit. When no space is
							// found after start, it cuts hard at index and drops that character
							// through start = k + 1.
							int index=start+preferedsizeCase0-1;
							if(hdata.charAt(index)!=' '){
								for(k=index; k-->start;)
								if(hdata.charAt(k)==' ')
									break;
								if(k<=start){
									k=index;
								}
								headData2.add(hdata.substring(start, k));
								start=k+1;
							}else{
								headData2.add(hdata.substring(start, index));
								start=index+1;
							}
							// j counts the lines produced for this entry, including the remainder
							// added after the loop.
							j++;
						}while(start+preferedsizeCase0<headsize);
						headData2.add(hdata.substring(start));
						nbrow0[i]=j;
					}else{
						headData2.add(hdata);
					}
					if(tailsize>preferedsizeCase1){
						int j=1;
						int start=0;
						do{
							int k;
							int index=start+preferedsizeCase1-1;
							if(tdata.charAt(index)!=' '){
								for(k=index; k-->start;){
									if(tdata.charAt(k)==' '){
										break;
									}
								}
								if(k<=start){
									k=index;
								}
								tailData2.add(tdata.substring(start, k));
								start=k+1;
							}else{
								tailData2.add(tdata.substring(start, index));
								start=index+1;
							}
							j++;
						}while(start+preferedsizeCase1<tailsize);
						tailData2.add(tdata.substring(start));
						nbrow1[i]=j;
					}else{
						tailData2.add(tdata);}
				}
				// Pads the shorter column of each entry with blank lines so that both columns keep
				// the same number of lines per entry. nbrow is the entry's first line in the
				// flattened lists.
				int nbrow=0;
				for(int i=0; i<getInstance().getNbRow0().length;i++){
					while(nbrow0[i]!=nbrow1[i]){
						if(nbrow0[i]<nbrow1[i]){
							headData2.add(nbrow0[i]+nbrow,"");
							nbrow0[i]=nbrow0[i]+1;
						}else{
							tailData2.add(nbrow1[i]+nbrow,"");
							nbrow1[i]=nbrow1[i]+1;
						}
					}
					nbrow+=nbrow0[i];
				}
				getInstance().setNbRow0(nbrow0);
				getInstance().setNbRow1(nbrow1);
				headData=headData2;
				getInstance().setHeadData(headData2);
				getInstance().setTailData(tailData2);
				// Example: 5 printed lines give 5 × 0.01 / 0.00035278 + 1 ≈ 142 pt.
				getInstance().setCartoucheHeight((int) (nbrow*0.01 /RAPPORT_PT_METRE)+1);
				getInstance().setColumnSize(preferedsizeCase0*characterlength+15);
			}else{
				getInstance().setHeadData(headData);
				getInstance().setTailData(tailData);
				getInstance().setCartoucheHeight((int) (table.getRowCount()*0.01 /RAPPORT_PT_METRE)+1);
				getInstance().setColumnSize(maxCase0*characterlength+15);
			}
		}

		/**
		 * Dessine un Cartouche sur l'objet graphics qui lui est indiqué.
		 * 
		 * @param g Graphics2D
		 * @param startx x position pour le positionnement du Cartouche
		 * @param starty y position pour le positionnement du Cartouche
		 * @param portrait Orientation de la page (0 paysage, 1 portrait)
		 */
		public void drawCartouche(Graphics2D g,int startx,int starty,int portrait){
			int[] nbrow0=getInstance().getNbRow0();
			// With portrait 0 the paper's width and height are swapped, matching landscape page
			// dimensions.
			if(portrait==0){
				g.translate(-startx+getInstance().getConfigPaper().getHeight()*getInstance().getNbx()-getInstance().getCartoucheWidth()-getInstance().getCornerDroit(),-starty+getInstance().getConfigPaper().getWidth()*getInstance().getNby()-getInstance().getCartoucheHeight()-getInstance().getCornerBas());
			}else{
				g.translate(-startx+getInstance().getConfigPaper().getWidth()*getInstance().getNbx()-getInstance().getCartoucheWidth()-getInstance().getCornerDroit(),-starty+getInstance().getConfigPaper().getHeight()*getInstance().getNby()-getInstance().getCartoucheHeight()-getInstance().getCornerBas());
			}
			g.setBackground(Color.WHITE);
			g.clearRect(0, 0, getInstance().getCartoucheWidth(), getInstance().getCartoucheHeight());
			g.setColor(Color.BLACK);
			//affichage des bordures
			g.drawRect(0,0,getInstance().getCartoucheWidth()-1,getInstance().getCartoucheHeight()-1);
			g.drawLine(getInstance().getColumnSize() ,0, getInstance().getColumnSize(), getInstance().getCartoucheHeight()-1);
			// A fixed-width 14 pt font is used so the 9-points-per-character estimate from
			// setCartouche roughly holds.
			g.setFont(new java.awt.Font("Monospaced",java.awt.Font.PLAIN,14));
			int indexline=0;
			//affichage des lignes de séparation entre les entrées
			for(int i=0;i<(getInstance().getNbRow0().length-1);i++){
				indexline=indexline+nbrow0[i];
				g.drawLine(0, (int) (indexline*0.01/RAPPORT_PT_METRE), getInstance().getCartoucheWidth()-1, (int) (indexline*0.01/RAPPORT_PT_METRE));
				
			}
			//affichage des infos entrées dans la table
			for(int i=0;i<getInstance().getHeadData().size();i++){
			String str=getInstance().getHeadData().get(i);
			// The baseline sits 5 pt above the bottom of its 1 cm row.
			g.drawString(str, 5,(int)((i+1)*0.01/RAPPORT_PT_METRE)-5);
			str=getInstance().getTailData().get(i);
			g.drawString(str, getInstance().getColumnSize()+5,(int)((i+1)*0.01/RAPPORT_PT_METRE)-5);
			}
			if(portrait==0){
				g.translate(-(-startx+getInstance().getConfigPaper().getHeight()*getInstance().getNbx()-getInstance().getCartoucheWidth()-getInstance().getCornerDroit()),-(-starty+getInstance().getConfigPaper().getWidth()*getInstance().getNby()-getInstance().getCartoucheHeight()-getInstance().getCornerBas()));
			}else{
				g.translate(-(-startx+getInstance().getConfigPaper().getWidth()*getInstance().getNbx()-getInstance().getCartoucheWidth()-getInstance().getCornerDroit()),-(-starty+getInstance().getConfigPaper().getHeight()*getInstance().getNby()-getInstance().getCartoucheHeight()-getInstance().getCornerBas()));
			}
			
			
		}

		/**
		 * Calcule l'échelle correspondant aux réglages de la page et des marges.
		 * 
		 * @param frame Etant la frame de gestion de l'impression
		 * @param indice etant les indices des états sélectionnés
		 * @return Valeur entière correspondant à l'échelle max possible.
		 */
		public int CalculEchelle(A3DPrintFrame frame,int[] indice){
			getInstance().setTable(frame.getTable().getTable());
			int echelle=0;
			PageFormat format=getPageFormat(frame.getAttribute());
			getInstance().setConfigPaper(format.getPaper());
			format.setPaper(getInstance().getConfigPaper());
			// getCorner() is in metres while the page sizes are in points, so the corner adds
			// almost nothing to this check.
			if(2*getInstance().getCorner()+getInstance().getCornerGauche()+getInstance().getCornerDroit()>=format.getWidth() || 2*getInstance().getCorner()+getInstance().getCornerHaut()+getInstance().getCornerBas()>=format.getHeight()){
				JOptionPane.showMessageDialog(null, "Impossible de trouver l'échelle correspondant.\n Les tailles des marges sont trop grandes.");
				return 50;
			}else{
				A3DStandardCanvasGame game = A3DStandardCanvasGame.getInstance();
				Node stateNode = game.getLoadedGameState().get(0).getStateRootNode();
				BoundingBox scnBdgVlm = null;
				int maxNb = game.getLoadedGameState().size();
				int[] k=getInstance().getStateSelectionne();
				boolean premierPlan = false;
				for (int i = 0; i < maxNb; i++) {
					for (int j = 0; j < k.length; j++) {
						if (i == k[j]) {
							stateNode = game.getLoadedGameState().get(i).getStateRootNode();
							if (!premierPlan) {
								scnBdgVlm = (BoundingBox) stateNode.getWorldBound();
								premierPlan = true;
							} else {
								scnBdgVlm = (BoundingBox) scnBdgVlm.mergeLocal(stateNode.getWorldBound());
							}
						}
					}
				}
				float xSize=scnBdgVlm.xExtent*2;
				float zSize=scnBdgVlm.zExtent*2;//récupération de la taille réelle du plan
				//calcul de l'espace disponible pour le plan
				setCartouche(table, (int) (format.getWidth()-getInstance().getCornerGauche()-getInstance().getCornerDroit()),(int) (format.getHeight()-getInstance().getCornerBas()-getInstance().getCornerHaut()));
				// The usable paper is worked out in metres. Version 1 reserves the cartouche
				// height, for a cartouche below; version 2 reserves its width, for a cartouche
				// beside.
				double xSizeOfPaper1 =(format.getWidth()*RAPPORT_PT_METRE)-(getInstance().getCornerGauche()*RAPPORT_PT_METRE)-(getInstance().getCornerDroit()*RAPPORT_PT_METRE)-2*getInstance().getCorner();
				double ySizeOfPaper1 =(format.getHeight()*RAPPORT_PT_METRE)-(getInstance().getCornerBas()*RAPPORT_PT_METRE)-(getInstance().getCornerHaut()*RAPPORT_PT_METRE)-getInstance().getCartoucheHeight()*RAPPORT_PT_METRE-2*getInstance().getCorner();
				double xSizeOfPaper2 =(format.getWidth()*RAPPORT_PT_METRE)-(getInstance().getCornerGauche()*RAPPORT_PT_METRE)-getInstance().getCartoucheWidth()*RAPPORT_PT_METRE-(getInstance().getCornerDroit()*RAPPORT_PT_METRE)-2*getInstance().getCorner();
				double ySizeOfPaper2 =(format.getHeight()*RAPPORT_PT_METRE)-(getInstance().getCornerBas()*RAPPORT_PT_METRE)-(getInstance().getCornerHaut()*RAPPORT_PT_METRE)-2*getInstance().getCorner();
				//calcul du ratio espace papier sur espace necessaire
				double xScale1=xSizeOfPaper1/(xSize);
				double yScale1=ySizeOfPaper1/(zSize);
				double xScale2=xSizeOfPaper2/(xSize);
				double yScale2=ySizeOfPaper2/(zSize);
				//calcul de la taille d'echelle pour entrer la plus grande possible dans la page
				double usedScale1=0;
				double usedScale2=0;
				// The tighter axis decides, so the plan fits both ways.
				if(xScale1<=yScale1){
					usedScale1=xScale1;
				}else{
					usedScale1=yScale1;
				}
				if(xScale2<=yScale2){
					usedScale2=xScale2;
				}else{
					usedScale2=yScale2;
				}
				//calcul du rapport d'échelle usuel
				if(usedScale1>=usedScale2){
					// Rounded up so the plan never exceeds the space. Example: 0.25 m of paper for
					// a 40 m plan gives 0.00625, so echelle = 160 + 1 = 161.
					echelle=(int)(1/usedScale1)+1;
				}else{
					echelle=(int)(1/usedScale2)+1;
				}
				// A negative usable size, when the cartouche is larger than the page, gives a
				// negative echelle, and the fallback is used instead.
				if(echelle<0){
					JOptionPane.showMessageDialog(null, "Impossible de trouver l'échelle correspondant.\n La taille du cartouche est trop grande.");
					echelle=echelleDepart;
				}
				return echelle;
			}
		}

		/**
		 * Récupère le format de la page déterminé par les RequestAttributSet qui lui est
		 * envoyé.
		 * 
		 * @param aset Le RequestAttributSet contenant les informations sur le format de la page demandé.
		 * @return Le PageFormat de la page voulu.
		 */
		public static PageFormat getPageFormat(PrintRequestAttributeSet aset) {
			PageFormat format = new PageFormat();
			Paper paper = format.getPaper();
			Attribute attrib = aset.get(MediaPrintableArea.class);
			if (attrib != null) {
				MediaPrintableArea mpa = (MediaPrintableArea) attrib;
				paper.setImageableArea(mpa.getX(MediaPrintableArea.INCH) * DOTS_PER_INCH, mpa.getY(MediaPrintableArea.INCH) * DOTS_PER_INCH, mpa.getWidth(MediaPrintableArea.INCH) * DOTS_PER_INCH, mpa.getHeight(MediaPrintableArea.INCH) * DOTS_PER_INCH);
			}

			attrib = aset.get(Media.class);
			if (attrib instanceof MediaSizeName) {
				MediaSize size = MediaSize.getMediaSizeForName((MediaSizeName) attrib);
				paper.setSize(size.getX(MediaSize.INCH) * DOTS_PER_INCH, size.getY(MediaSize.INCH) * DOTS_PER_INCH);
			}

			format.setPaper(paper);
			attrib = aset.get(OrientationRequested.class);
			if (attrib != null) {
				OrientationRequested orientation = (OrientationRequested) attrib;
				if (orientation == OrientationRequested.LANDSCAPE) {
					format.setOrientation(PageFormat.LANDSCAPE);
				} else if (orientation == OrientationRequested.PORTRAIT) {
					format.setOrientation(PageFormat.PORTRAIT);
				} else if (orientation == OrientationRequested.REVERSE_LANDSCAPE) {
					format.setOrientation(PageFormat.REVERSE_LANDSCAPE);
				} else if (orientation == OrientationRequested.REVERSE_PORTRAIT) {
					format.setOrientation(PageFormat.PORTRAIT);
				}
			}
			return format;
		}

		public void setTable(JTable table) {
			this.table = table;
		}

		public JTable getTable() {
			return table;
		}

		public void setNbx(int nb) {
			nbx = nb;
		}

		public void setNby(int nb) {
			nby = nb;
		}

		public int getNbx() {
			return nbx;
		}

		public int getNby() {
			return nby;
		}

		/**
		 * The single instance is created on the first call.
		 */
		public static A3DEnginePrintPanel getInstance() {
			if (engine == null) {
				engine = new A3DEnginePrintPanel();
			}
			return engine;
		}

		/**
		 * Initialize the nbPages attribute. 
		 * <p>
		 * This function is used internally to set the associated
		 * attribute. It concentrates the computation in the same method.
		 * </p>
		 */
		private void determineNbPages() {
			nbPages = 1;
		}

		/**
		 * Get the actual number of pages computed.
		 * 
		 * @return Page's count.
		 */
		public int getNbPages() {
			return nbPages;
		}

		public void setPrintMode(PrintMode pM){
			currentPrintMode = pM;
		}

		/**
		 * Get the actual print mode.
		 * 
		 * @return PrintMode.
		 */
		public PrintMode getPrintMode() {
			return currentPrintMode;
		}

		/**
		 * Transform the pageFormat from java to scene's configuration.
		 * 
		 * @param paper Paper object to reference
		 */
		protected void setConfigPaper(Paper paper) {
			getInstance().setPaper((Paper) paper.clone());
			double W = paper.getWidth();
			double H = paper.getHeight();
			getInstance().setCorner(0.01);
			// The imageable area is the whole sheet, so the margins drawn by this class are the
			// only margins applied.
			getInstance().getConfigPaper().setImageableArea(0, 0, W, H);
		}

		/**
		 * Set the actual paper in print panel engine.
		 * 
		 * @param paper Paper to reference.
		 */
		protected void setPaper(Paper paper) {
			myPaper = paper;
		}

		/**
		 * Return pointer to the actual paper. 
		 * 
		 * @return Actual Paper referenced.
		 */
		protected Paper getConfigPaper() {
			return myPaper;
		}

		/**
		 * Get the correct orientation used for repairing standard transform issue due to JME.
		 *  
		 * @return Quaternion configured to correct JME orientation.
		 */
		protected Quaternion getCorrectOrientation() {
			// A half turn about Y maps (x, y, z) to (−x, y, −z). It is built new on each call.
			return new Quaternion().fromAngleAxis((float) Math.PI, new Vector3f(0f, 1f, 0f));
		}

		/**
		 * Set the size of the corners.
		 * 
		 * @param c Corner size in metres.
		 */
		public void setCorner(double c) {
			corner = c;
		}

		/**
		 * Get the corner's actual size.
		 * 
		 * @return Corner size in metres.
		 */
		public double getCorner() {
			return corner;
		}

		public A3DPrintFrame getFrame() {
			return frame;
		}

		public void setFrame(A3DPrintFrame frame) {
			this.frame = frame;
		}

		/**
		 * Fixe le décalage en pixel entre le bord gauche du viewport et la zone imprimable.
		 * 
		 * @param x Décalage en pixel.
		 */
		public void setXoff(double x) {
			xoff = x;
		}

		/**
		 * Fixe le décalage en pixel entre le bord haut du viewport et la zone imprimable.
		 * 
		 * @param y Décalage en pixel.
		 */
		public void setYoff(double y) {
			yoff = y;
		}

		/**
		 * Renvoie le décalage en pixel entre le bord gauche du viewport et la zone imprimable.
		 * 
		 * @return Le décalage en pixel.
		 */
		public double getXoff() {
			return xoff;
		}

		/**
		 * Renvoie le décalage en pixel entre le bord haut du viewport et la zone imprimable.
		 * 
		 * @return Le décalage en pixel.
		 */
		public double getYoff() {
			return yoff;
		}

		/**
		 * Défini la largeur du cartouche.
		 * 
		 * @param width Largeur en pixel.
		 */
		public void setCartoucheWidth(int width) {
			cartoucheWidth = width;
		}

		/**
		 * Défini la hauteur du cartouche.
		 * 
		 * @param height Hauteur en pixel.
		 */
		public void setCartoucheHeight(int height) {
			cartoucheHeight = height;
		}

		/**
		 * Renvoie la largeur du cartouche.
		 * 
		 * @return Largeur en pixel.
		 */
		public int getCartoucheWidth() {
			return cartoucheWidth;
		}

		/**
		 * Renvoie la hauteur du cartouche.
		 * 
		 * @return Hauteur en pixel.
		 */
		public int getCartoucheHeight() {
			return cartoucheHeight;
		}

		/**
		 * Défini la position du cartouche graphiquement.
		 * 
		 * @param portrait égal à 0 si le plan est en paysage et 1 si en portrait.
		 */
		public void setPortrait(int portrait) {
			this.portrait = portrait;
		}

		/**
		 * Renvoie 1 ou 0 selon la position du cartouche.
		 * 
		 * @return Selon la position courante du cartouche, ou la configuration est donnée, renvoie 
		 * soit 0 soit 1.
		 */
		public int getPortrait() {
			return portrait;
		}

		/**
		 * Défini l'indice des états sélectionnés.
		 * 
		 * @param indice indice des états.
		 */
		public void setStateSelectionne(int[] indice) {
			indiceState = indice;
		}

		/**
		 * Récupère l'indice des états.
		 * 
		 * @return L'indice des états.
		 */
		public int[] getStateSelectionne() {
			return indiceState;
		}

		/**
		 * Renvoie le nombre d'état sélectionnable.
		 * 
		 * @return Le nombre d'état sélectionnable.
		 */
		public int nbPlans() {
			A3DStandardCanvasGame game = A3DStandardCanvasGame.getInstance();
			int maxNb = game.getLoadedGameState().size();
			return maxNb;
		}

		/**
		 * Récupère si le cartouche est centré à gauche verticalement
		 * 
		 * @return <code>true</code> cartouche placé au milieu à gauche
		 * 		   . <code>false</code>sinon.
		 */
		public boolean isCenterLeft() {
			return centerLeft;
		}

		/**
		 * Défini si le cartouche est décentré a gauche 
		 * 
		 * @param c <code>true</code> cartouche placé au milieu à gauche
		 * 			. <code>false</code>sinon.
		 */
		public void setGauche(boolean c) {
			centerLeft =c;
		}

		/**
		 * Renvoie le vecteur des nombres de ligne calculer pour la partie head de la table d'info
		 * 
		 * @return Nombre de ligne calculé en fonction des entrées de la table et de la largeur
		 * de la case. 
		 */
		public int[] getNbRow0(){
			return nbrow0;
		}

		/**
		 * Renvoie le vecteur des nombres de ligne calculé pour la partie tail de la table d'info
		 * 
		 * @return Nombre de ligne calculé en fonction des entrées de la table et de 
		 * la largeur de la case
		 */
		public int[] getNbRow1(){
			return nbrow1;
		}

		/**
		 * Défini le vecteur des nombres de ligne calculé pour la partie head de la table
		 * 
		 * @param nb données calculés en fonction des données de la table et de la taille de la case.
		 */
		public void setNbRow0(int[] nb){
			nbrow0=nb;
		}

		/**
		 * Défini le vecteur des nombres de ligne calculés pour la partie tail de la table
		 * 
		 * @param nb données a affectées pour la partie tail
		 */
		public void setNbRow1(int[] nb){
			nbrow1=nb;
		}

		/**
		 * Renvoie les données calculées en fonction de la taille max possible des case head
		 * 
		 * @return Liste correspondant à la partie head de la table mais divisée par ligne 
		 * en fonction de la taille de la case head 
		 */
		public List<String> getHeadData(){
			return headData;
		}

		/**
		 * Défini les données head calculées en fonction de la taille de la case head
		 * 
		 * @param data données divisées par ligne telle qu'elles seront affichées dans la
		 * partie head du cartouche
		 */
		public void setHeadData(List<String> data){
			headData=data;
		}

		/**
		 * Renvoie la liste de String créée en fonction de la taille max possible des cases tail
		 * 
		 * @return Liste correspondant à la partie tail de la table mais divisée par ligne 
		 * en fonction de la taille des case tail 
		 */
		public List<String> getTailData(){
			return tailData;
		}

		/**
		 * défini les données tail calculées en fonction de la taille de la case tail
		 * 
		 * @param data données divisées par ligne telle qu'elles seront affichées dans la 
		 * colonne tail du cartouche
		 */
		public void setTailData(List<String> data){
			tailData=data;

		}

		/**
		 * Renvoie la taille de la case de départ dans le cartouche
		 * 
		 * @return Taille de la case de départ
		 */
		public int getColumnSize(){
			return firstColumnSize;
		}

		/*
		 * Défini la taille de la case de départ dans le cartouche
		 * 
		 * @param col taille de la case de départ
		 */
		public void setColumnSize(int col){
			firstColumnSize=col;
		}

		/**
		 * Mise à jour des espacements en gauche en fonction du format du papier.
		 * 
		 * @param corner Longueur à laisser entre le bord gauche et le bord du plan en cm.
		 */
		public void setCornerGauche(double corner){
			// Centimetres to points. Example: 2 cm gives 0.02 / 0.00035278 ≈ 56.7 pt.
			cornerGauche = (corner/100)*1/RAPPORT_PT_METRE;
		}

		/**
		 * Mise à jour des espacements  en droite en fonction du format du papier.
		 * 
		 * @param corner Longueur à laisser entre le bord droit et le bord du plan en cm.
		 */
		public void setCornerDroit(double corner){
			cornerDroit = (corner/100)*1/RAPPORT_PT_METRE;
		}

		/**
		 * Mise à jour des espacements en haut en fonction du format du papier.
		 * 
		 * @param corner Longueur à laisser entre le bord haut et le bord du plan en cm.
		 */
		public void setCornerHaut(double corner){
			cornerHaut = (corner/100)*1/RAPPORT_PT_METRE;
		}

		/**
		 * Mise à jour des espacements en bas en fonction du format du papier.
		 * 
		 * @param corner Longueur à laisser entre le bord bas et le bord du plan en cm.
		 */
		public void setCornerBas(double corner){
			cornerBas = (corner/100)*1/RAPPORT_PT_METRE;
		}

		/**
		 * Récupère la taille à laisser entre le bord gauche et le bord du plan en points.
		 * 
		 * @return Longueur en points à laisser entre le bord gauche et le bord du plan.
		 */
		public double getCornerGauche(){
			return cornerGauche;
		}

		/**
		 * Récupère la taille à laisser entre le bord droit et le bord du plan en points.
		 * 
		 * @return Longueur en points à laisser entre le bord droit et le bord du plan.
		 */
		public double getCornerDroit(){
			return cornerDroit;
		}

		/**
		 * Récupère la taille à laisser entre le bord haut et le bord du plan en points.
		 * 
		 * @return Longueur en points à laisser entre le bord haut et le bord du plan.
		 */
		public double getCornerHaut(){
			return cornerHaut;
		}

		/**
		 * Récupère la taille à laisser entre le bord bas et le bord du plan en points. 
		 * 
		 * @return Longueur en points à laisser entre le bord bas et le bord du plan.
		 */
		public double getCornerBas(){
			return cornerBas;
		}

		/**
		 * Défini l'échelle choisi pour le plan.
		 * 
		 * @param ech Dénominateur de l'échelle choisie. ex: 10 pour 1/10.
		 */
		public void setEchelle(int ech){
			echelle=ech;
		}

		/**
		 * Récupère l'échelle choisi pour le plan.
		 * 
		 * @return Dénominateur de l'échelle choisie. ex: 10 pour 1/10.
		 */
		public int getEchelle(){
			return echelle;
		}

		/**
		 * Défini le nombre de pages nécessaire à l'impression du plan.
		 * 
		 * @param p Quantité de page nécessaire pour l'impression.
		 */
		public void setNbPages(int p){
			nbPages=p;
		}
	}
