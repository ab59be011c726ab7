package net.torlatix.jme_engine.jmetools.footprint;

import com.jme.bounding.BoundingBox;
import com.jme.bounding.OrientedBoundingBox;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.scene.Line;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.scene.shape.Box;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.torlatix.common.datautils.BufferUtils;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.objects.A3DDiscretLodNode;
import net.torlatix.jme_engine.jmeui.objects.A3DStandardNode;
import net.torlatix.jme_engine.jmeui.states.A3DDebugMeshState;
import net.torlatix.shared.A3DUtils;

public class FootPrintTool
{
	private static FootPrintTool footprintTool;

	protected float scale;

	protected float xLeftExtent = 0.0f;
	protected float zTopExtent = 0.0f;

	protected int width;
	protected int height;

	protected final int border = 5;

	public boolean isFirstPointSaved = false;
	public Point firstPoint = null;
	public int index = 0;
	public Point previousPoint = null;
	boolean fait = false;
	public static final double RAPPORT_PT_METRE = 0.0003527778472222222;
	float threshold;

	public static enum Accuracy
	{
		DRAFT, DETAIL;
	}

	protected FootPrintTool()
	{
	}

	public static FootPrintTool getInstance()
	{
		if (footprintTool == null) {
			footprintTool = new FootPrintTool();
		}
		return footprintTool;
	}

	/**
	 * methode de lancement Préparation de l'affichage
	 */
	public void launch()
	{
		// On reprend le canvas
		A3DStandardCanvasGame game = A3DStandardCanvasGame.getInstance();
		// Only the first loaded game state is outlined, and it must implement
		// ISceneJmeGraphCreator.
		List<ContourLine> cl = calculateContourLine(game.getLoadedGameState().get(0), Accuracy.DRAFT);
		for (int i = 0; i < cl.size(); i++) {
			ContourLine contour = cl.get(i);
			// Affichage du contour
			renderFootPrint(contour);
		}
	}

	/**
	 * Étiquetage des composantes connexes
	 * @param img, bufferedImage
	 * @return { { classe, min, taille,point(x),point(y)}, ... }
	 */
	public List<int[]> composantesConnexes(BufferedImage img)
	{
		// In a TYPE_INT_RGB image getRGB always returns alpha 0xFF, so an unlabelled pixel reads
		// back as 0xFF000000, which is -16777216. Every "> -16777216" test below means "this
		// neighbour already has a label".
		int zero = -16777216;

		BufferedImage Etiquette = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
		int cptclasse = 0;

		// On met tous les points à 0
		for (int i = 0; i < Etiquette.getWidth(); i++) {
			for (int j = 0; j < Etiquette.getHeight(); j++) {
				Etiquette.setRGB(i, j, 0);
			}
		}

		// On inverse l'image : le noir devient blanc, le reste devient noir
		for (int i = 0; i < img.getWidth(); i++) {
			for (int j = 0; j < img.getHeight(); j++) {
				if (img.getRGB(i, j) == new Color(0, 0, 0).getRGB()) {
					int col = new Color(255, 255, 255).getRGB();
					img.setRGB(i, j, col);
				} else {
					int col = new Color(0, 0, 0).getRGB();
					img.setRGB(i, j, col);
				}
			}
		}

		List<int[]> table = new ArrayList<int[]>();
		// Row 0 is a placeholder so that class n sits at index n. Every loop over the table starts
		// at 1.
		table.add(null);

		int indiceEtiquette = 0;
		int cptchange = 0;

		for (int j = 0; j < img.getHeight(); j++) {
			for (int i = 0; i < img.getWidth(); i++) {
				Color pixelcolor = new Color(img.getRGB(i, j));
				int r = pixelcolor.getRed();
				int g = pixelcolor.getGreen();
				int b = pixelcolor.getBlue();
				// Si le pixel n'est pas noir on passe
				if (r <= 0 || g <= 0 || b <= 0) {
					// Neighbours at i-1, i+1 or j-1 fall outside the image on the edge rows and
					// columns. getRGB then throws, and the catch below skips that pixel, leaving
					// it unlabelled. The border margin used when drawing keeps geometry away from
					// these edges.
					try {
						Point vUp = new Point(i, j - 1);
						Point vLeft = new Point(i - 1, j);
						Point vDiagR = new Point(i + 1, j - 1);
						Point vDiagL = new Point(i - 1, j - 1);

						// On récupère les classes
						Color pix = new Color(Etiquette.getRGB(vUp.x, vUp.y));
						int etiqUp = pix.getRGB();
						pix = new Color(Etiquette.getRGB(vLeft.x, vLeft.y));
						int etiqLeft = pix.getRGB();
						pix = new Color(Etiquette.getRGB(vDiagR.x, vDiagR.y));
						int etiqDR = pix.getRGB();
						pix = new Color(Etiquette.getRGB(vDiagL.x, vDiagL.y));
						int etiqDL = pix.getRGB();

						// Les booleans up, left, dR et dL permettent de savoir
						// s'il faut marquer en 4 ou 8-connexité
						boolean up = false;
						boolean left = false;
						boolean dR = false;
						boolean dL = false;

						int etiqMin = -16777216;
						int etiqMin1 = -16777216;
						int etiqMin2 = -16777216;

						// On prend la classe minimum entre le point à gauche
						// et le point en haut (4-connexité)
						if (etiqUp > -16777216 || etiqLeft > -16777216) {
							// Si le pixel en haut et à gauche sont noirs
							if (etiqUp > -16777216 && etiqLeft > -16777216) {
								// On passe en 4-connexité si le minimum est
								// celui du pixel en haut
								if (etiqUp <= etiqLeft) {
									etiqMin1 = etiqUp;
									up = true;
								}
								// On passe en 4-connexité
								else if (etiqLeft < etiqUp) {
									etiqMin1 = etiqLeft;
									left = true;
								}
							}
							// Si c'est le point en haut
							// passer en 4-connexité
							else if (etiqUp > -16777216) {
								etiqMin1 = etiqUp;
								up = true;
							}
							// Si c'est le point à gauche
							// passer en 4-connexité
							else if (etiqLeft > -16777216) {
								etiqMin1 = etiqLeft;
								left = true;
							}
						}

						// On prend la classe min entre le point en haut à
						// droite
						// et le point en haut à gauche (8-connexité)
						if (etiqDL > -16777216 || etiqDR > -16777216) {
							if (etiqDL > -16777216 && etiqDR > -16777216) {
								// Si le pixel de gauche est la classe min
								// passer en 8-connexité
								if (etiqDL <= etiqDR) {
									etiqMin2 = etiqDL;
									dL = true;
								}
								// On passe en 8-connexité
								else if (etiqDR < etiqDL) {
									etiqMin2 = etiqDR;
									dR = true;
								}
							} else if (etiqDL > -16777216) {
								etiqMin2 = etiqDL;
								dL = true;
							} else if (etiqDR > -16777216) {
								etiqMin2 = etiqDR;
								dR = true;
							}
						}

						// Fusion de 4 et 8-connexité
						// Classe min entre le min 4-connexité et le min
						// 8-connexité
						if (etiqMin1 > -16777216 || etiqMin2 > -16777216) {
							if (etiqMin1 > -16777216 && etiqMin2 > -16777216) {
								if (etiqMin1 <= etiqMin2) {
									etiqMin = etiqMin1;
									dL = false;
									dR = false;
								} else {
									etiqMin = etiqMin2;
									up = false;
									left = false;
								}
							} else if (etiqMin1 > -16777216) {
								etiqMin = etiqMin1;
								dL = false;
								dR = false;
							} else {
								etiqMin = etiqMin2;
								up = false;
								left = false;
							}

						}

						// Si le point actuel n'a pas de voisin
						if ((etiqMin == -16777216) && (Etiquette.getRGB(i, j) == -16777216)) {
							// Labels grow by 10 in creation order, so a smaller read-back value
							// always belongs to an older class. The min comparisons above depend
							// on this ordering.
							indiceEtiquette = indiceEtiquette + 10;
							Etiquette.setRGB(i, j, indiceEtiquette);
							int[] ligne = new int[5];
							// Row layout: [class, min equivalent class, size, x of first pixel, y
							// of first pixel]. The first pixel later seeds contour tracing.
							ligne[0] = indiceEtiquette / 10;
							// min=max à la création d'une nouvelle classe
							ligne[1] = indiceEtiquette / 10;
							// Taille de 1 car création classe, à incrémenter
							ligne[2] = 1;
							ligne[3] = i;
							ligne[4] = j;
							cptclasse++;
							table.add(ligne);
						} else {
							if (up == true) {
								// Labels are stored as multiples of 10, and this expression equals
								// (etiqUp - zero) / 10, which gives the table row. For example,
								// setRGB(…, 20) reads back as -16777196, and (-16777196 +
								// 16777216) / 10 = 2.
								int[] ligne = table.get(-(-etiqUp - -zero) / 10);
								int classeCurrentPixel = new Color(Etiquette.getRGB(i, j)).getRGB();
								// A pixel is counted only when it is still unlabelled, so its
								// class size is never incremented twice.
								if (classeCurrentPixel == zero) {
									// Actualise la taille
									ligne[2] = ligne[2] + 1;
									// Marque le pixel avec la classe minimum
									Etiquette.setRGB(i, j, etiqUp);
									table.set(-(-etiqUp - -zero) / 10, ligne);
								}
								// Test des voisins
								if (etiqLeft > -16777216) {
									// On met tout au min (etiqUp ici)
									modifierVoisin(table, etiqUp, etiqLeft, zero, ligne);
								}
								if (etiqDL > -16777216) {
									modifierVoisin(table, etiqUp, etiqDL, zero, ligne);
									cptchange++;
								}
								if (etiqDR > -16777216) {
									modifierVoisin(table, etiqUp, etiqDR, zero, ligne);
									cptchange++;
								}

							}

							else if (left == true) {
								int[] ligne = table.get(-(-etiqLeft - -zero) / 10);
								int classeCurrentPixel = new Color(Etiquette.getRGB(i, j)).getRGB();
								if (classeCurrentPixel == zero) {
									// Actualise la taille
									ligne[2] = ligne[2] + 1;
									// Marque le pixel avec la classe minimum
									Etiquette.setRGB(i, j, etiqLeft);
									table.set(-(-etiqLeft - -zero) / 10, ligne);
								}
								// Test des voisins
								if (etiqUp > -16777216) {
									// On met tout au min (etiqLeft ici)
									modifierVoisin(table, etiqLeft, etiqUp, zero, ligne);
									cptchange++;
								}
								if (etiqDL > -16777216) {
									modifierVoisin(table, etiqLeft, etiqDL, zero, ligne);
									cptchange++;
								}
								if (etiqDR > -16777216) {
									modifierVoisin(table, etiqLeft, etiqDR, zero, ligne);
									cptchange++;
								}
							}
							// Si le point à marquer en 8-connexité est le 8-L
							else if (dL == true) {
								// On récupère la ligne avec la classe min
								int[] ligne = table.get(-(-etiqDL - -zero) / 10);
								int classeCurrentPixel = new Color(Etiquette.getRGB(i, j)).getRGB();
								if (classeCurrentPixel == zero) {
									// On actualise la table avec la taille et
									// la classe du point Etiqu(i,j)
									ligne[2] = ligne[2] + 1;
									// On actualise l'image
									Etiquette.setRGB(i, j, etiqDL);
									table.set(-(-etiqDL - -zero) / 10, ligne);
								}
								if (etiqUp > -16777216) {
									// On met etiqUp au min
									modifierVoisin(table, etiqDL, etiqUp, zero, ligne);
									cptchange++;
								}
								if (etiqLeft > -16777216) {
									// On met etiqLeft au min
									modifierVoisin(table, etiqDL, etiqLeft, zero, ligne);
									cptchange++;
								}
								if (etiqDR > -16777216) {
									// On met etiqDR au min
									modifierVoisin(table, etiqDL, etiqDR, zero, ligne);
									cptchange++;
								}
							}
							// Si le point à marquer en 8-connexité est le 8-R
							else if (dR == true) {
								// On récupère la ligne avec la classe min
								int[] ligne = table.get(-(-etiqDR - -zero) / 10);
								int classeCurrentPixel = new Color(Etiquette.getRGB(i, j)).getRGB();
								if (classeCurrentPixel == zero) {
									// On actualise la table avec la taille et
									// la classe
									// du point etiqu(i,j)
									ligne[2] = ligne[2] + 1;
									Etiquette.setRGB(i, j, etiqDR);
									table.set(-(-etiqDR - -zero) / 10, ligne);
								}
								// On regarde les voisins
								if (etiqUp > -16777216) {
									// On met etiqUp au min
									modifierVoisin(table, etiqDR, etiqUp, zero, ligne);
									cptchange++;
								}
								if (etiqLeft > -16777216) {
									// On met etiqLeft au min
									modifierVoisin(table, etiqDR, etiqLeft, zero, ligne);
									cptchange++;
								}
								if (etiqDL > -16777216) {
									// On met etiqDL au min
									modifierVoisin(table, etiqDR, etiqDL, zero, ligne);
									cptchange++;
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}
		}

		// Sizes are only merged into root classes after the whole scan, once the min links are
		// known.
		miseAJourTailleClasse(table);

		return table;
	}

	/**
	 * Fonction permettant de mettre à jour la classe minimum des voisins
	 */
	public void modifierVoisin(List<int[]> tableEq, int classeMin, int classeVoisin, int zero, int[] ligneMin)
	{
		int[] ligne2 = tableEq.get(-(-classeVoisin - -zero) / 10);
		if (ligne2[1] > ligneMin[1]) {
			ligne2[1] = ligneMin[1];
			tableEq.set(-(-classeVoisin - -zero) / 10, ligne2);
			tableEq.set(-(-classeMin - -zero) / 10, ligneMin);
		} else if (ligne2[1] < ligneMin[1]) {
			ligneMin[1] = ligne2[1];
			tableEq.set(-(-classeVoisin - -zero) / 10, ligne2);
			tableEq.set(-(-classeMin - -zero) / 10, ligneMin);
		}
	}

	/**
	 * Mise à jour de la taille
	 */
	public void miseAJourTailleClasse(List<int[]> tableEq)
	{
		// Mise à jour de la taille de la classe
		// On part de 1 car la case 0 est vide.
		for (int i = 1; i < tableEq.size(); i++) {
			for (int j = 1; j < tableEq.size(); j++) {
				// The rows are cloned, and the set calls below write the modified copies back.
				int[] lignei = tableEq.get(i).clone();
				int[] lignej = tableEq.get(j).clone();
				if (i != j && lignei[2] > 0 && lignej[2] > 0) {
					if ((lignei[0] < lignej[0]) && (lignei[0] == lignei[1])) {
						if (lignej[1] == lignei[0]) {
							lignei[2] = lignei[2] + lignej[2];
							lignej[2] = 0;
							tableEq.set(i, lignei);
							tableEq.set(j, lignej);
						}
					}
				}
			}
		}
	}

	/**
	 * Fonction permettant de renvoyer la liste des contours des composantes connexes de l'image
	 * @param img
	 * @return liste des données du contour
	 */
	public List<List<int[]>> contour(BufferedImage img)
	{
		List<List<int[]>> listePoints = new ArrayList<List<int[]>>();
		// The work runs only once while fait is false. After that, each call returns an empty list
		// until contourOfNode() resets the flag. calculateContourLine() does not reset it.
		if (!estFait()) {
			// On récupère les composantes connexes de l'image dans maListe
			List<int[]> maListe = composantesConnexes(img);
			for (int i = 1; i < maListe.size(); i++) {
				// On prend la ligne n°i
				int[] ligne = maListe.get(i);
				// Si la classe est sa propre classe minimum et que sa taille
				// dépasse le seuil
				if ((ligne[0] == ligne[1]) && (ligne[2] > getThreshold())) {
					setPointSaved(false);
					List<int[]> p = new ArrayList<int[]>();
					Point pinit = null;
					boolean stop = false;
					// On prend l'indice de départ
					setFirstPoint(new Point(ligne[3], ligne[4]));
					int cptpix = 0;
					// premier point du contour
					pinit = findP(3, getFirstPoint(), img, p);
					// The loop ends only when findP returns the starting pixel. This happens when
					// tracing closes, when the trace reaches the image edge, or when no drawn
					// neighbour is found. Exceptions inside the loop are ignored.
					while (stop == false) {
						try {
							if (pinit.equals(getFirstPoint())) {
								// p contient tous les points du contour
								if (p.size() > 3) {
									p = simplifierPolylignes(p);
								}
								listePoints.add(p);
								stop = true;
							} else {
								try {
									cptpix++;
									pinit = findP(getIndex(), pinit, img, p);

								} catch (Exception e1) {
								}
							}
						} catch (Exception e) {
						}
					}
				}
			}
			setFait(true);
		}
		return listePoints;
	}

	/**
	 * Fonction permettant de mettre en blanc les pixels noirs de l'image si
	 * contour est vrai
	 */
	public void contourOnly(boolean contour, BufferedImage img)
	{
		if (contour) {
			Color pixelcol = null;
			for (int i = 0; i < img.getWidth(); i++) {
				for (int j = 0; j < img.getHeight(); j++) {
					pixelcol = new Color(img.getRGB(i, j));
					int r = pixelcol.getRed();
					int g = pixelcol.getGreen();
					int b = pixelcol.getBlue();
					if (r == 0 && g == 0 && b == 0) {
						int rgb = new Color(255, 255, 255).getRGB();
						img.setRGB(i, j, rgb);
					}
				}
			}
		}
	}

	/**
	 * Fonction permettant de trouver les points du contours à partir du point de départ
	 * @param index indice du voisin à partir duquel la recherche commence
	 * @param p0 point courant
	 * @param img
	 * @param liste sauvegarde les points intéressants du contour
	 * @return p point suivant le contour
	 */
	public Point findP(int index, Point p0, BufferedImage img, List<int[]> liste)
	{
		// Neighbours are numbered 1 to 8 around p0. Number 1 is (x, y+1), and the numbering
		// continues through x-1, y-1 and x+1. Odd numbers are direct neighbours and even numbers
		// are diagonals.
		boolean coints = false;
		boolean endPicture = false;
		Point p = null;
		Point[] Points = new Point[9];

		Points[0] = p0;
		Points[1] = new Point(p0.x, p0.y + 1);
		Points[2] = new Point(p0.x - 1, p0.y + 1);
		Points[3] = new Point(p0.x - 1, p0.y);
		Points[4] = new Point(p0.x - 1, p0.y - 1);
		Points[5] = new Point(p0.x, p0.y - 1);
		Points[6] = new Point(p0.x + 1, p0.y - 1);
		Points[7] = new Point(p0.x + 1, p0.y);
		Points[8] = new Point(p0.x + 1, p0.y + 1);

		// The first point is added to the list once per contour. contour() clears the flag before
		// each new class.
		if (isFirstPointSave() == false) {
			int[] point = new int[2];
			point[0] = getFirstPoint().x;
			point[1] = getFirstPoint().y;
			liste.add(point);
			setPointSaved(true);
		}

		Color pixelcolor = null;
		// Scanning starts just after the given index and wraps to 1 to index in the second loop
		// below, so every neighbour is checked once.
		for (int i = index + 1; i < 9; i++) {
			try {
				// On vérifie que le point est dans les limites de l'image
				pixelcolor = new Color(img.getRGB(Points[i].x, Points[i].y));
			} catch (Exception e2) {
				p = getFirstPoint();
				// fin du contour
				endPicture = true;
			}

			if (!endPicture) {
				int r = pixelcolor.getRed();
				int g = pixelcolor.getGreen();
				int b = pixelcolor.getBlue();

				// Any non-white pixel counts as part of the shape, because the image was inverted
				// beforehand.
				if (r != 255 || g != 255 || b != 255) {
					p = Points[i];
					// For a diagonal step, the direct neighbour at the corner is recorded so that
					// the polyline follows pixel edges.
					if (i == 2 || i == 4 || i == 6 || i == 8) {
						// Voisin en diagonale : on ajoute le voisin direct
						// correspondant
						if (i == 2) {
							int[] point = new int[2];
							point[0] = Points[3].x;
							point[1] = Points[3].y;

							// On ajoute le point s'il n'est pas déjà dans la liste
							if (!liste.contains(point)) {
								liste.add(point);
							}
							setPreviousPoint(new Point(point[0], point[1]));
						}
						else if (i == 4) {
							int[] point = new int[2];
							point[0] = Points[5].x;
							point[1] = Points[5].y;
							if (!liste.contains(point)) {
								liste.add(point);
							}
							setPreviousPoint(new Point(point[0], point[1]));

						}
						else if (i == 6) {
							int[] point = new int[2];
							point[0] = Points[7].x;
							point[1] = Points[7].y;
							if (!liste.contains(point)) {
								liste.add(point);
							}
							setPreviousPoint(new Point(point[0], point[1]));
						}
						else if (i == 8) {
							int[] point = new int[2];
							point[0] = Points[1].x;
							point[1] = Points[1].y;
							if (!liste.contains(point)) {
								liste.add(point);
							}
							setPreviousPoint(new Point(point[0], point[1]));
						}
					} else {
						// On rajoute le point actuel dans le tableau selon les conditions suivantes
						// On regarde le point précédent
						if (getPreviousPoint() != null) {
							// On calcule le déplacement par rapport au point
							// précédent, borné à 1 par axe
							int diffX = Math.abs(getPreviousPoint().x - p.x);
							int diffy = Math.abs(getPreviousPoint().y - p.y);
							if (diffX > 1) {
								diffX = 1;
							}
							if (diffy > 1) {
								diffy = 1;
							}
							// Quand on fait une courbe, on avance de 1 en abscisse et en ordonnée
							if ((diffX + diffy) > 1) {
								int[] point = new int[2];
								point[0] = p0.x;
								point[1] = p0.y;

								liste.add(point);
								setPreviousPoint(new Point(p0.x, p0.y));
							} else {
								// Sinon, on est sur une ligne droite et on ne rajoute pas, on actualise juste le previous point
								setPreviousPoint(new Point(p0.x, p0.y));
							}
						} else {
							setPreviousPoint(new Point(p0.x, p0.y));
						}
					}

					// The next search starts from a fixed neighbour chosen by the direction just
					// taken. For example, after moving to 1 or 2, the next call begins scanning at
					// 8 and then wraps to 1.
					if (i == 1 || i == 2) {
						setIndex(7);
					} else if (i == 4 || i == 3) {
						setIndex(1);
					} else if (i == 6 || i == 5) {
						setIndex(3);
					} else {
						setIndex(5);
					}
					coints = true;
					break;
				}
			}
		}

		if (coints == false) {
			for (int i = 1; i < index + 1; i++) {
				try {
					pixelcolor = new Color(img.getRGB(Points[i].x, Points[i].y));
				} catch (Exception e) {
					p = getFirstPoint();
					endPicture = true;
				}

				if (!endPicture) {
					int r = pixelcolor.getRed();
					int g = pixelcolor.getGreen();
					int b = pixelcolor.getBlue();

					if (r != 255 || g != 255 || b != 255) {
						p = Points[i];
						if (i == 2 || i == 4 || i == 6 || i == 8) {
							if (i == 2) {
								int[] point = new int[2];
								point[0] = Points[3].x;
								point[1] = Points[3].y;
								if (!liste.contains(point)) {
									liste.add(point);
								}
								setPreviousPoint(new Point(point[0], point[1]));

							}

							else if (i == 4) {
								int[] point = new int[2];
								point[0] = Points[5].x;
								point[1] = Points[5].y;
								if (!liste.contains(point)) {
									liste.add(point);
								}
								setPreviousPoint(new Point(point[0], point[1]));
							}
							else if (i == 6) {
								int[] point = new int[2];
								point[0] = Points[7].x;
								point[1] = Points[7].y;
								if (!liste.contains(point)) {
									liste.add(point);
								}
								setPreviousPoint(new Point(point[0], point[1]));
							}
							else if (i == 8) {
								int[] point = new int[2];
								point[0] = Points[1].x;
								point[1] = Points[1].y;
								if (!liste.contains(point)) {
									liste.add(point);
								}
								setPreviousPoint(new Point(point[0], point[1]));
							}
						} else {
							if (getPreviousPoint() != null) {
								int diffX = Math.abs(getPreviousPoint().x - p.x);
								int diffy = Math.abs(getPreviousPoint().y - p.y);
								if (diffX > 1) {
									diffX = 1;
								}
								if (diffy > 1) {
									diffy = 1;
								}
								if ((diffX + diffy) > 1) {
									int[] point = new int[2];
									point[0] = p0.x;
									point[1] = p0.y;
									if (!liste.contains(point)) {
										liste.add(point);
									}
									setPreviousPoint(new Point(p0.x, p0.y));
								} else {
									setPreviousPoint(new Point(p0.x, p0.y));
								}
							} else {
								setPreviousPoint(new Point(p0.x, p0.y));
							}
						}
						// On change l'indice selon le cardinal atteint
						if (i == 1 || i == 2) {
							setIndex(7);
						} else if (i == 4 || i == 3) {
							setIndex(1);
						} else if (i == 6 || i == 5) {
							setIndex(3);
						} else {
							setIndex(5);
						}
						coints = true;
						break;
					}
				}
			}
		}
		// When no drawn neighbour exists, the first point is returned, which closes the contour.
		if (coints == false) {
			p = getFirstPoint();
		}
		return p;
	}

	/**
	 * Fonction permettant de simplifier la polyligne
	 * c'est-à-dire d'enlever les points qui n'apportent pas d'information
	 * supplémentaire pour le rendu graphique du contour
	 * @param liste
	 * @return liste simplifiée
	 */
	public List<int[]> simplifierPolylignes(List<int[]> liste)
	{
		// listeTmp permettra d'enregistrer les points conservés
		List<int[]> listeTmp = new ArrayList<int[]>();
		int cptSimplifier = 0;

		// Boucle permettant de parcourir toutes les données
		for (int i = 0; i < liste.size(); i++) {
			// Pour le premier point, le point précédent est le dernier de la liste
			// et pour le dernier point, le point suivant est le premier
			int[] pointi, point0, point1;
			if (i == 0) {
				pointi = liste.get(i);
				point0 = liste.get(liste.size() - 1);
				point1 = liste.get(i + 1);
			} else if (i == liste.size() - 1) {
				pointi = liste.get(i);
				point0 = liste.get(liste.size() - 2);
				point1 = liste.get(0);
			} else {
				pointi = liste.get(i);
				point0 = liste.get(i - 1);
				point1 = liste.get(i + 1);
			}

			int diffx0i, diffxi1, diffy0i, diffyi1;
			// si les 2 coordonnées valent 0, la différence est mise à 0
			if ((pointi[0] == 0 && point0[0] == 0)) {
				diffx0i = 0;
			} else {
				diffx0i = Math.abs(pointi[0] - point0[0]);
			}

			if ((pointi[0] == 0 && point1[0] == 0)) {
				diffxi1 = 0;
			} else {
				diffxi1 = Math.abs(pointi[0] - point1[0]);
			}
			if ((pointi[1] == 0 && point0[1] == 0)) {
				diffy0i = 0;
			} else {
				diffy0i = Math.abs(pointi[1] - point0[1]);
			}
			if ((pointi[1] == 0 && point1[1] == 0)) {
				diffyi1 = 0;
			} else {
				diffyi1 = Math.abs(pointi[1] - point1[1]);
			}

			// oi = norme du vecteur0Pi
			// ol = norme du vecteurL
			int oi = diffx0i + diffy0i;
			int ol = diffxi1 + diffyi1;

			// Si c'est une courbe ou une ligne cela remplit cette condition
			// On liste le contour en ayant au moins un déplacement par cases, sinon cela n'apporte pas d'informations supplémentaires
			// pour le dessin du contour
			if (((oi == ol) || (oi == ol + 1)) && (oi <= 10) && (ol <= 20)) {
				cptSimplifier++;
			} else {
				listeTmp.add(pointi);
			}
		}
		// This empties the caller's list. Only the returned list holds the result.
		liste.clear();
		// The method repeats on the kept points until a pass removes nothing.
		if (cptSimplifier != 0) {
			listeTmp = simplifierPolylignes(listeTmp);
		}

		return listeTmp;
	}

	/**
	 * Fonction permettant de trouver l'échelle pour rendre l'image voulue
	 * @param tailleImage
	 * @param bb
	 * @return l'échelle
	 */
	public float calculEchelle(int tailleImage, BoundingBox bb)
	{
		double scale = 0.0;
		// Computes the pixels-per-unit factor that makes each extent fit the image minus a border
		// on both sides. RAPPORT_PT_METRE cancels out in the result.
		double w = (tailleImage - (2 * border)) * RAPPORT_PT_METRE / (2 * bb.xExtent);
		double h = (tailleImage - (2 * border)) * RAPPORT_PT_METRE / (2 * bb.zExtent);
		double h2 = 1 / h;
		double w2 = 1 / w;
		// The smaller factor is kept so that the larger extent fits. For example, size 256 with
		// xExtent 12.3 and zExtent 5 gives 246 / 24.6 = 10 pixels per unit.
		if (h2 <= w2)
			scale = w;
		else
			scale = h;
		scale = 1 / scale;
		return (float) (1 / scale / RAPPORT_PT_METRE);
	}

	/**
	 * Same computation as calculEchelle, using the extents of an oriented box.
	 */
	public float calculEchelleOrientedB(int tailleImage, OrientedBoundingBox bb)
	{
		double scale = 0.0;
		double w = (tailleImage - (2 * border)) * RAPPORT_PT_METRE / (2 * bb.extent.x);
		double h = (tailleImage - (2 * border)) * RAPPORT_PT_METRE / (2 * bb.extent.z);
		double h2 = 1 / h;
		double w2 = 1 / w;
		if (h2 <= w2)
			scale = w;
		else
			scale = h;
		scale = 1 / scale;
		return (float) (1 / scale / RAPPORT_PT_METRE);
	}

	/**
	 * Fonction retournant la liste des ContourLine pour tout le gameState
	 * @param gameState
	 * @param acc
	 * @return Une List<ContourLine> dont les points sont en 3D
	 */
	public List<ContourLine> calculateContourLine(ISceneJmeGraphCreator gameState, Accuracy acc)
	{
		Node scnNode = gameState.getStateRootNode();
		BoundingBox scnBdgVlm = (BoundingBox) scnNode.getWorldBound();

		// The centre is rotated into drawing orientation before the top-left origin is derived.
		// The extents are half-sizes, so rotating by 180° about Y keeps them valid.
		Vector3f center = getCorrectOrientation().mult(scnBdgVlm.getCenter());
		// XLeft et ZTop servent à l'origine de l'image en haut à gauche
		xLeftExtent = center.x - scnBdgVlm.xExtent;
		zTopExtent = center.z - scnBdgVlm.zExtent;

		// Only DRAFT and DETAIL set scale, width and threshold. Any other value keeps the values
		// from the previous call.
		if (acc == Accuracy.DRAFT) {
			setScale(calculEchelle(256, scnBdgVlm));
			setWidth(256);
			setThreshold(Accuracy.DRAFT);
		} else if (acc == Accuracy.DETAIL) {
			setScale(calculEchelle(2048, scnBdgVlm));
			setWidth(2048);
			setThreshold(Accuracy.DETAIL);
		}

		// The image is always square, and its side equals the chosen width.
		setHeight(getWidth());

		BufferedImage imageBuffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics graphics = imageBuffer.createGraphics();
		drawContentOfNode(graphics, scnNode);
		List<List<int[]>> maListe = contour(imageBuffer);
		List<ContourLine> contourList = arrayToContourLine(maListe, center.y);

		return contourList;
	}

	/**
	 * Fonction permettant de récupérer tous les points d'un noeud spatial
	 * Equivaut à calculateContourLine et les variables repassent à 0
	 * @param fatherNode
	 * @param acc
	 * @return Une List<ContourLine> dont les points sont en 3D
	 */
	public List<ContourLine> contourOfNode(Spatial fatherNode, Accuracy acc)
	{
		// Réinitialise l'état du parcours
		this.isFirstPointSaved = false;
		this.firstPoint = null;
		this.previousPoint = null;
		this.fait = false;
		this.index = 0;

		xLeftExtent = 0.0f;
		zTopExtent = 0.0f;

		// The world bound must be a BoundingBox, otherwise this cast throws.
		BoundingBox fatherNodeBound = (BoundingBox) fatherNode.getWorldBound();
		Vector3f centerLocal = getCorrectOrientation().mult(fatherNodeBound.getCenter());
		xLeftExtent = centerLocal.x - fatherNodeBound.xExtent;
		zTopExtent = centerLocal.z - fatherNodeBound.zExtent;

		if (acc == Accuracy.DRAFT) {
			setScale(calculEchelle(256, fatherNodeBound));
			setWidth(256);
			setThreshold(Accuracy.DRAFT);
		} else if (acc == Accuracy.DETAIL) {
			setScale(calculEchelle(2048, fatherNodeBound));
			setWidth(2048);
			setThreshold(Accuracy.DETAIL);
		}

		setHeight(getWidth());

		BufferedImage imageBuffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics graphics = imageBuffer.createGraphics();
		drawContentOfNode(graphics, fatherNode);
		List<List<int[]>> maListe = contour(imageBuffer);

		List<ContourLine> contourList = arrayToContourLine(maListe, centerLocal.y);

		return contourList;
	}

	private void setThreshold(Accuracy acc)
	{
		// The threshold is a pixel count tied to the scale. For example, at 10 pixels per unit,
		// DRAFT keeps classes larger than 400 pixels.
		if (acc == Accuracy.DRAFT)
			threshold = getScale() * 40;
		else
			threshold = getScale() * 93;
	}

	protected float getThreshold()
	{
		return threshold;
	}

	/**
	 * Fonction permettant de changer les points 2D du contour en points 3D avec la même orientation que l'image d'origine
	 * @param maListe
	 * @param centre
	 * @return Liste<ContourLine> liste
	 */
	public List<ContourLine> arrayToContourLine(List<List<int[]>> maListe, float centre)
	{
		List<ContourLine> Liste = new ArrayList<ContourLine>();
		for (int i = 0; i < maListe.size(); i++) {
			List<int[]> listePoint = maListe.get(i);
			ContourLine contour = new ContourLine();

			for (int j = 0; j < listePoint.size(); j++) {
				int[] point = listePoint.get(j).clone();
				Quaternion correctOrientation = getCorrectOrientation();
				// This is the inverse of the drawing transform pixel = (world - xLeftExtent) *
				// scale + border, so world = (pixel + scale * xLeftExtent - border) / scale. A
				// second 180° rotation about Y undoes the first. Every point takes the same
				// height.
				contour.addVertex(correctOrientation.mult(new Vector3f((((point[0] + (getScale() * xLeftExtent))) - border)
						/ getScale(), centre, (point[1] + ((getScale() * zTopExtent) - border)) / getScale())));
			}

			Liste.add(contour);
		}
		return Liste;
	}

	protected boolean drawContentOfNode(Graphics graphics, Spatial node)
	{
		if (node != null) {
			// A3DStandardNode
			if (node instanceof A3DStandardNode) {
				A3DStandardNode a3dNode = (A3DStandardNode) node;
				Collection<Spatial> children = a3dNode.getChildrenSubTrees();
				if (A3DUtils.collectionNotNullOrEmpty(children)) {
					// Iteration is locked on the children collection so that it is not traversed
					// while another thread changes it.
					synchronized (children) {
						for (Iterator<Spatial> it = children.iterator(); it.hasNext();) {
							Spatial child = it.next();
							drawContentOfNode(graphics, child);
						}
					}
				}

				// A3D LOD node
			} else if (node instanceof A3DDiscretLodNode) {
				A3DDiscretLodNode a3dNode = (A3DDiscretLodNode) node;
				Collection<Spatial> children = a3dNode.getChildrenSubTrees();
				if (A3DUtils.collectionNotNullOrEmpty(children)) {
					synchronized (children) {
						for (Iterator<Spatial> it = children.iterator(); it.hasNext();) {
							Spatial child = it.next();
							drawContentOfNode(graphics, child);
						}
					}
				}
				// on parcourt aussi les enfants directs
				for (int i = 0; i < a3dNode.getQuantity(); i++)
					drawContentOfNode(graphics, a3dNode.getChild(i));
			}
			// Les Box ne sont pas dessinées
			else if (node instanceof Box) {
			}
			// TriMesh
			else if (node instanceof TriMesh) {
				TriMesh mesh = (TriMesh) node;

				// get the nodes data
				FloatBuffer coordBuffer = BufferUtils.allocateFloatBuffer(mesh.getVertexBuffer().limit());
				mesh.getWorldCoords(coordBuffer);
				IntBuffer indexBuffer = mesh.getIndexBuffer();

				for (int i = 0; i < indexBuffer.limit(); i = i + 3) {
					// get indices for triangle
					int indexV0 = indexBuffer.get(i);
					int indexV1 = indexBuffer.get(i + 1);
					int indexV2 = indexBuffer.get(i + 2);

					// get corresponding coord vertices for triangle
					Vector3f V0 = getCorrectOrientation().mult(
							new Vector3f(coordBuffer.get(indexV0 * 3), coordBuffer.get(indexV0 * 3 + 1), coordBuffer.get(indexV0 * 3 + 2)));
					Vector3f V1 = getCorrectOrientation().mult(
							new Vector3f(coordBuffer.get(indexV1 * 3), coordBuffer.get(indexV1 * 3 + 1), coordBuffer.get(indexV1 * 3 + 2)));
					Vector3f V2 = getCorrectOrientation().mult(
							new Vector3f(coordBuffer.get(indexV2 * 3), coordBuffer.get(indexV2 * 3 + 1), coordBuffer.get(indexV2 * 3 + 2)));

					// This maps world x and z to pixels relative to the top-left corner. The
					// border is added when drawing, and arrayToContourLine reverses the mapping.
					float V0X = (-xLeftExtent + V0.x) * getScale();
					float V0Z = ((-zTopExtent + V0.z)) * getScale();

					float V1X = (-xLeftExtent + V1.x) * getScale();
					float V1Z = ((-zTopExtent + V1.z)) * getScale();
					float V2X = (-xLeftExtent + V2.x) * getScale();
					float V2Z = ((-zTopExtent + V2.z)) * getScale();

					graphics.drawLine(((int) V0X + border), ((int) V0Z + border), ((int) V1X + border), ((int) V1Z + border));
					graphics.drawLine(((int) V1X + border), ((int) V1Z + border), ((int) V2X + border), ((int) V2Z + border));
					graphics.drawLine(((int) V2X + border), ((int) V2Z + border), ((int) V0X + border), ((int) V0Z + border));
				}

			} else if (node instanceof Line) {
				Line line = (Line) node;
				FloatBuffer coordBuffer = BufferUtils.allocateFloatBuffer(line.getVertexBuffer().limit());
				line.getWorldCoords(coordBuffer);
				if (line.getMode() == Line.Mode.Segments) {
					// In Segments mode, each segment uses 6 floats, which are two separate
					// vertices.
					for (int i = 0; i < line.getVertexBuffer().limit(); i = i + 6) {
						// get the worldCoord vertices
						Vector3f V0 = getCorrectOrientation().mult(
								new Vector3f(coordBuffer.get(i), coordBuffer.get(i + 1), coordBuffer.get(i + 2)));
						Vector3f V1 = getCorrectOrientation().mult(
								new Vector3f(coordBuffer.get(i + 3), coordBuffer.get(i + 3 + 1), coordBuffer.get(i + 3 + 2)));

						// and translate with the left up corner
						float X1 = (-xLeftExtent + V0.x) * getScale();
						float Z1 = ((-zTopExtent + V0.z)) * getScale();
						float X2 = (-xLeftExtent + V1.x) * getScale();
						float Z2 = ((-zTopExtent + V1.z)) * getScale();

						graphics.drawLine(((int) X1 + border), ((int) Z1 + border), ((int) X2 + border), ((int) Z2 + border));
					}
				} else if (line.getMode() == Line.Mode.Connected) {
					// In Connected mode, consecutive vertices are joined. The loop stops 3 floats
					// early so that i + 3 stays within the buffer.
					for (int i = 0; i < line.getVertexBuffer().limit() - 3; i = i + 3) {
						// get World Coord vertices
						Vector3f V0 = getCorrectOrientation().mult(
								new Vector3f(coordBuffer.get(i), coordBuffer.get(i + 1), coordBuffer.get(i + 2)));
						Vector3f V1 = getCorrectOrientation().mult(
								new Vector3f(coordBuffer.get(i + 3), coordBuffer.get(i + 3 + 1), coordBuffer.get(i + 3 + 2)));

						float X1 = (-xLeftExtent + V0.x) * getScale();
						float Z1 = ((-zTopExtent + V0.z)) * getScale();
						float X2 = (-xLeftExtent + V1.x) * getScale();
						float Z2 = ((-zTopExtent + V1.z)) * getScale();

						graphics.drawLine(((int) X1 + border), ((int) Z1 + border), ((int) X2 + border), ((int) Z2 + border));
					}
				}

				// standard Jme Node
			} else if (node instanceof Node) {
				Node a3dNode = (Node) node;

				// parcours des enfants
				for (int i = 0; i < a3dNode.getQuantity(); i++) {
					drawContentOfNode(graphics, a3dNode.getChild(i));
				}
			}

			return true;
		}
		return false;
	}

	/**
	 * Fonction renvoyant le bon sens du dessin
	 * @return Quaternion
	 */
	protected Quaternion getCorrectOrientation()
	{
		// This is a half turn about Y, which negates x and z. The same rotation is used for
		// drawing and for converting back.
		return new Quaternion().fromAngleAxis((float) Math.PI, new Vector3f(0, 1, 0));
	}

	/**
	 * Rendu du contour selon les données en 3D
	 * @param cl
	 */
	public void renderFootPrint(ContourLine cl)
	{
		A3DDebugMeshState.getInstance().footPrintRender(cl);
	}

	// GETTERS AND SETTERS
	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public float getScale()
	{
		return scale;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public Point getPreviousPoint()
	{
		return previousPoint;
	}

	public void setPreviousPoint(Point point)
	{
		this.previousPoint = point;
	}

	public void setFirstPoint(Point point)
	{
		this.firstPoint = point;
	}

	public Point getFirstPoint()
	{
		return firstPoint;
	}

	public boolean isFirstPointSave()
	{
		return isFirstPointSaved;
	}

	public void setPointSaved(boolean save)
	{
		this.isFirstPointSaved = save;
	}

	public boolean estFait()
	{
		return fait;
	}

	public void setFait(boolean ok)
	{
		fait = ok;
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}
}
