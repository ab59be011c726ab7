package net.torlatix.jme_engine.jmeui.swingui.components.a3dengineprintpanel;

import com.jme.bounding.BoundingBox;
import com.jme.math.FastMath;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Line;
import com.jme.scene.Node;
import com.jme.scene.SharedMesh;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.scene.shape.Box;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.imageio.ImageIO;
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
 *
 * This class is Singleton by design.<br>
 * The Application does offer only one access to engine
 */
public class A3DEnginePrintPanelV2 implements Printable {

    /**
     * longueur = point .getX() *
     * RAPPORT_PT_METRE
     */
    public static final double RAPPORT_PT_METRE = 0.0003527778472222222;
    /**
     * Extra margin in metres, reset to 0.01 by setConfigPaper; callers divide it by
     * RAPPORT_PT_METRE to get points.
     */
    private double corner;

    private int nbx;
    private int nby;
    /**
     * The four margins are stored in points, converted by their setters from a value given in
     * hundredths of a metre.
     */
    private double cornerGauche;
    private double cornerDroit;
    private double cornerHaut;
    private double cornerBas;
    /**
     * Scale denominator: the plan is drawn at 1/echelle, so 100 means one scene unit becomes 0.01
     * m on paper.
     */
    private int echelle;
    private A3DPrintFrameV2 frame;
    private JTable table;
    private boolean centerLeft;
    private static final double DOTS_PER_INCH = 72.0;
    private int[] indiceState;
    private int portrait;
    private int cartoucheWidth;
    private int cartoucheHeight;
    /**
     * The three sorted maps below are kept in step: for a given key, entry i of each list
     * describes the same primitive (its points, its vertex or colour indices, its owning Spatial).
     */
    private SortedMap<Float, List<List<Vector3f>>> listPrintPolygonOrLine;
    private List<List<Vector3f>> listPolygonOrLineSameKey;
    private List<Vector3f> currentPolygonOrLine;
    private SortedMap<Float, List<List<Integer>>> listPrintIndexV;
    private List<List<Integer>> listIndexvSameKey;
    private List<Integer> currentIndexV;
    private SortedMap<Float, List<Spatial>> listPrintNode;
    private List<Spatial> listNodeSameKey;
    /**
     * Returned by CalculEchelle whenever no scale can be computed.
     */
    private static final int echelleDepart = 50;	//Echelle par défaut si aucune échelle ne peut être calculée
    private double xoff;
    private double yoff;
    private double apercuScale;
    private int firstColumnSize;
    private List<String> headData;
    private List<String> tailData;
    /**
     * Number of printed lines per table row, head column (nbrow0) and value column (nbrow1); after
     * setCartouche wraps text, the two arrays hold equal counts.
     */
    private int[] nbrow0;
    private int[] nbrow1;

    public enum PrintMode {

        PRINT_SCREENSHOT, // capture d'écran
        PRINT_PLAN
    };

    /**
     *
     * Internal class used to hold {@link Shape shapes} together
     * with their colors.
     *
     */
    protected class ShapeColored {

        private Shape shape = null;
        private Color color = null;

        public ShapeColored (Shape s, Color c) {
            shape = s;
            color = c;
        }

        Shape getShape () {
            return shape;
        }

        Color getColor () {
            return color;
        }

    };
    /**
     * Shapes to draw per page index, filled lazily by addPrintInstruction; stays null until the
     * first instruction.
     */
    private Map<Integer, List<ShapeColored>> printInstructions = null;
    private int nbPages; // nombre de pages
    private Paper myPaper;
    private PrintMode currentPrintMode; //plan par défaut
    /**
     * Points per scene unit at the current scale, set by printGestion: for echelle 100 it is 0.01
     * / RAPPORT_PT_METRE ≈ 28.35.
     */
    private double formatedScale;

    /**
     * Left and top edges of the merged bounding box after reorientation; every drawn coordinate is
     * taken relative to them.
     */
    private float xLeftExtent;
    private float zTopExtent;

    /**
     * Preview-only offsets, in image pixels, that centre the plan inside the margins.
     */
    private double xLeftMoveExtent;
    private double yTopMoveExtent;
    /**
     * Liste des Spatial déjà traités
     */
    private List<Spatial> listNodeExist;
    /**
     * Clef de tri des primitives dans les maps : coordonnée du centre de
     * gravité selon l'orientation choisie.
     */
    private float mapsKey = 0;
    /**
     * Rotation from scene axes to paper axes, rebuilt from the view type at the start of print and
     * printPreview; every vertex is multiplied by it before drawing.
     */
    private Quaternion quatCorrectOrientation;
    private float thresholdTriMesh;
    /**
     * Single instance, created lazily by getInstance; the class holds all layout state shared by
     * the frame, the preview and the print job.
     */
    private static A3DEnginePrintPanelV2 engine;

    /**
     * Constructeur
     */
    private A3DEnginePrintPanelV2() {
        // Starts at one page until printGestion computes the real grid.
        determineNbPages();
        currentPrintMode = PrintMode.PRINT_PLAN;
    }

    /**
     * Calcule la mise en page au démarrage du Job (page 0) puis dessine la page demandée.
     * @param graphics
     * @param pageFormat
     * @param pageIndex
     * @return
     * @throws PrinterException
     */
    @Override
    public int print (Graphics graphics, PageFormat pageFormat,
            int pageIndex) throws PrinterException {
        A3DEnginePrintPanelV2 epp = getInstance();
        A3DPrintFrameV2 pf = epp.getFrame();
        //le changement de repère des données se fait seulement au début de la génération du plan, après les autres options ne seront pas actifées.
        setCorrectOrientation(pf.getViewType());
        // The paper is cloned with its imageable area widened to the full sheet and pushed back
        // into the PageFormat, so width and height below are full paper sizes.
        getInstance().setConfigPaper(pageFormat.getPaper());
        pageFormat.setPaper(getInstance().getConfigPaper());
        // Layout (nbx, nby, nbPages, cartouche) is computed only once per job, on the first page;
        // later pages rely on those fields staying unchanged.
        if (pageIndex == 0) {
            printGestion(pageFormat);
        }
        // Must follow printGestion so the page count is current when page 0 arrives.
        if (pageIndex > (getNbPages() - 1)) {
            return (Printable.NO_SUCH_PAGE);
        }
        Graphics2D graphics2d = (Graphics2D) graphics;
        A3DStandardCanvasGame game = A3DStandardCanvasGame.getInstance();
        Node stateNode = game.getLoadedGameState().get(0).getStateRootNode();
        BoundingBox scnBdgVlm = null;
        int maxNb = game.getLoadedGameState().size();
        // Indices of the selected loaded states; only those contribute to the bounding box and to
        // the drawing.
        int[] k = getInstance().getStateSelectionne();
        boolean premierPlan = false;
        // Merges the world bounds of every selected state into one box; the first selected state's
        // bound is used as the start and then grown by mergeLocal. With no selection scnBdgVlm
        // stays null.
        for (int i = 0; i < maxNb; i++) {
            for (int j = 0; j < k.length; j++) {
                if (i == k[j]) {
                    stateNode = game.getLoadedGameState().get(i).getStateRootNode();
                    if (premierPlan == false) {
                        scnBdgVlm = (BoundingBox) stateNode.getWorldBound();
                        premierPlan = true;
                    } else {
                        scnBdgVlm = (BoundingBox) scnBdgVlm.mergeLocal(stateNode.getWorldBound());
                    }
                }
            }
        }

        // The box centre is rotated like the vertices so the left and top origins match the
        // rotated data; the extents are rotated the same way and taken as absolute values.
        Vector3f center = getCorrectOrientation().mult(scnBdgVlm.getCenter());
        Vector3f rotExtent = getOrientedExtent(scnBdgVlm);
        //	Pour stocker la position du point le plus à gauche (qui sera notre origine pour X)
        xLeftExtent = center.x - rotExtent.x;
        //	Pour stocker la position du point le plus en haut (qui sera notre origine pour Z)
        zTopExtent = center.z - rotExtent.z;

        // Page grid position in points. Example: nbx = 3 and pageIndex 4 give column 1 and row 1,
        // so startx = 1 * width and starty = 1 * height.
        int startx = (int) ((pageIndex % getInstance().getNbx()) * pageFormat.getWidth());
        int starty = (int) ((pageIndex / getInstance().getNbx()) * pageFormat.getHeight());
        if (pageIndex == 0) {
            // On page 0 the clip is widened to the whole page grid.
            graphics2d.setClip(-startx, -starty, (int) pageFormat.getWidth() * getInstance().getNbx(), starty + (int) pageFormat.getHeight() * getInstance().getNby());
        }
        // Paper metres per scene unit, e.g. echelle 200 gives 0.005.
        double scale = (1. / getInstance().getEchelle());
        //calculer l'espace = pavage entre les plans en conservant les marges
        double espacex;
        double espacey;
        // Free space left around the plan, halved so the plan sits centred; when the cartouche is
        // below (centerLeft false) its height is taken out vertically, otherwise its width is
        // taken out horizontally. Scene extents are converted to points through scale /
        // RAPPORT_PT_METRE.
        if (getInstance().isCenterLeft() == false) {
            espacex = ((pageFormat.getWidth() * getInstance().getNbx() - getInstance().getCornerGauche() - getInstance().getCornerDroit() - (2 * getInstance().getCorner() / RAPPORT_PT_METRE) - (rotExtent.x * 2 * scale) / RAPPORT_PT_METRE) / 2);
            espacey = ((pageFormat.getHeight() * getInstance().getNby() - getInstance().getCornerBas() - getInstance().getCornerHaut() - getInstance().getCartoucheHeight() - (rotExtent.z * 2 * scale) / RAPPORT_PT_METRE - 2 * getInstance().getCorner() / RAPPORT_PT_METRE) / 2);
        } else {
            espacex = ((pageFormat.getWidth() * getInstance().getNbx() - getInstance().getCornerGauche() - getInstance().getCornerDroit() - (2 * getInstance().getCorner() / RAPPORT_PT_METRE) - getInstance().getCartoucheWidth() - (rotExtent.x * 2 * scale) / RAPPORT_PT_METRE) / 2);
            espacey = ((pageFormat.getHeight() * getInstance().getNby() - getInstance().getCornerBas() - getInstance().getCornerHaut() - (2 * getInstance().getCorner() / RAPPORT_PT_METRE) - (rotExtent.z * 2 * scale) / RAPPORT_PT_METRE) / 2);
        }
        // Shifts by the page position and the left/top margins plus the extra corner margin, so
        // each page draws its own slice of one large virtual sheet.
        espacex = -startx + espacex + getInstance().getCornerGauche() + getInstance().getCorner() / RAPPORT_PT_METRE;
        espacey = -starty + espacey + getInstance().getCornerHaut() + getInstance().getCorner() / RAPPORT_PT_METRE;
        graphics2d.translate(espacex, espacey);
        // The maps must be fresh before collection: primitives from all states, pictos and texts
        // are gathered first, then drawn together in key order.
        printApercuListInit();
        for (int i = 0; i < maxNb; i++) {
            for (int j = 0; j < k.length; j++) {
                if (i == k[j]) {
                    stateNode = game.getLoadedGameState().get(i).getStateRootNode();
                    ISceneJmeGraphCreator isjgc = game.getLoadedGameState().get(i);
                    printContentOfNode(isjgc, graphics2d, pageFormat, stateNode, 1);
                }
            }
        }
        // Picto and text states are always collected, whatever the selection.
        printContentOfNode(A3DStandardCanvasGame.getInstance().getEnginePictoState(), graphics2d, pageFormat, (A3DStandardCanvasGame.getInstance().getEnginePictoState()).getStateRootNode(), 1);
        printContentOfNode(A3DStandardCanvasGame.getInstance().getEngineTextState(), graphics2d, pageFormat, (A3DStandardCanvasGame.getInstance().getEngineTextState()).getStateRootNode(), 1);
        // Drawing happens only after every primitive is collected, so that the key order spans all
        // states at once.
        if (listPrintPolygonOrLine != null && listPrintPolygonOrLine.size() != 0) {
            printApercuContentOfNode(graphics2d, pageFormat, false);
        }
        // Emptied after drawing so the next page or preview does not draw the same primitives
        // twice.
        printApercuListClear();

        // Width and height of the whole page grid in points; the frame and cartouche are placed
        // against its edges.
        int width, height;		//trace une cartouche en bas à droite
        width = (int) (getInstance().getNbx() * pageFormat.getWidth());
        height = (int) (getInstance().getNby() * pageFormat.getHeight());

        graphics2d.setColor(new Color(0, 0, 0));
        // Undoes the plan translation so the frame lines and the cartouche use page-grid
        // coordinates shifted only by startx and starty.
        graphics2d.translate(-espacex, -espacey);
        graphics2d.drawLine((int) getInstance().getCornerGauche() - startx, (int) getInstance().getCornerHaut() - starty, width - (int) getInstance().getCornerDroit() - startx, (int) getInstance().getCornerHaut() - starty); //haut
        graphics2d.drawLine((int) getInstance().getCornerGauche() - startx, (int) getInstance().getCornerHaut() - starty, (int) getInstance().getCornerGauche() - startx, height - (int) getInstance().getCornerBas() - starty); //gauche
        graphics2d.drawLine((int) getInstance().getCornerGauche() - startx, height - (int) getInstance().getCornerBas() - starty, width - (int) getInstance().getCornerDroit() - startx, height - (int) getInstance().getCornerBas() - starty); //bas
        graphics2d.drawLine(width - (int) getInstance().getCornerDroit() - startx, height - (int) getInstance().getCornerBas() - starty, width - (int) getInstance().getCornerDroit() - startx, (int) getInstance().getCornerHaut() - starty); //droit
        // drawCartouche restores its own translation, leaving the graphics as it found them.
        getInstance().drawCartouche(graphics2d, startx, starty, getInstance().getPortrait());
        return (Printable.PAGE_EXISTS);
    }

    // ===  Instructions management ===

    /**
     *
     * Places a new instruction within internal storage
     *
     * @param page the page where it shall be printed
     * @param sc reference to the instruction
     */
    void addPrintInstruction (int page, ShapeColored sc) {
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
     * Carries out the printing instructions for page pageIndex.
     *
     * @param page
     *            the page index (first page is 0).
     * @param graphics2D
     *            the context.
     * @return true if instructions have been executed.
     */
    boolean printInstructions (int page, Graphics2D graphics2D) {
        if (printInstructions != null) {
            List<ShapeColored> scList = printInstructions.get(page);
            if (scList != null) {
                for (ShapeColored sc : scList) {
                    Color color = sc.getColor();
                    graphics2D.setColor(color);
                    Shape shape = sc.getShape();
                    if (shape instanceof Path2D) {
                        Path2D myTriangle = (Path2D) shape;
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
     * Présente une interface demandant la description de la page et propose une prévisualisation
     */
    public void launchPrintModule () {
        if (getInstance().getFrame() == null) {
            HashPrintRequestAttributeSet printRequestSet = new HashPrintRequestAttributeSet();
            A3DPrintFrameV2 frame = new A3DPrintFrameV2(printRequestSet);
            getInstance().setFrame(frame);
            getInstance().getFrame().setVisible(true);
        }
    }
    //	========  Preview Support  ==========

    /**
     *
     * @param pageFormat the page's specifications
     * @param panelWidth the default size of the returned image
     * @param panelHeight the default size of the returned image
     * @return a pre-drawn image that will be shown as a preview
     */
    public BufferedImage printPreview (PageFormat pageFormat,
            double panelWidth, double panelHeight) {
        boolean premierPlan = false;
        int[] k = getInstance().getStateSelectionne();
        A3DEnginePrintPanelV2 epp = getInstance();
        A3DPrintFrameV2 pf = epp.getFrame();
        //le changement de repère des données se fait seulement au début de la génération du plan, après les autres options ne seront pas actifées.
        setCorrectOrientation(pf.getViewType());
        if (k.length > 0 && getInstance().getEchelle() > 0) {
            getInstance().setConfigPaper(pageFormat.getPaper());
            pageFormat.setPaper(getConfigPaper());
            printGestion(pageFormat);
            // creating image for the preview.
            double width = pageFormat.getImageableWidth() * getInstance().getNbx();
            double height = pageFormat.getImageableHeight() * getInstance().getNby();
            double scale;
            // Fit test. Example: grid 1190 x 842 pt in a 600 x 600 panel gives 1.41 > 1, so width
            // limits: scale = 600 / 1190 ≈ 0.504 and yoff = 0.5 * (600 - 424) ≈ 88.
            if ((width / height) < (panelWidth / panelHeight)) {
                // page format is higher than preview panel height
                // is the limiting factor.
                scale = panelHeight / height;
                getInstance().setXoff(0.5 * (panelWidth - scale * width));
                getInstance().setYoff(0);
            } else {
                // ... or the width.
                scale = panelWidth / width;
                getInstance().setXoff(0);
                getInstance().setYoff(0.5 * (panelHeight - scale * height));
            }
            // Creating the image for preview mode
            int imageWidth = (int) (width * scale);
            int imageHeight = (int) (height * scale);
            // Very small panels could round the image to zero pixels; BufferedImage needs at least
            // 1 x 1.
            if (imageWidth <= 0) {
                imageWidth = 1;
            }
            if (imageHeight <= 0) {
                imageHeight = 1;
            }

            BufferedImage bi = new BufferedImage(imageWidth,
                    imageHeight,
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = (Graphics2D) bi.getGraphics();
            g.setBackground(Color.WHITE);
            g.clearRect(0, 0, imageWidth, imageHeight);

            // Drawing the preview image.

            A3DStandardCanvasGame game = A3DStandardCanvasGame.getInstance();
            Node stateNode = game.getLoadedGameState().get(0).getStateRootNode();
            int maxNb = game.getLoadedGameState().size();
            BoundingBox scnBdgVlm = null;
            for (int i = 0; i < maxNb; i++) {
                for (int j = 0; j < k.length; j++) {
                    if (i == k[j]) {
                        stateNode = game.getLoadedGameState().get(i).getStateRootNode();
                        if (premierPlan == false) {
                            scnBdgVlm = (BoundingBox) stateNode.getWorldBound();
                            premierPlan = true;
                        } else {
                            scnBdgVlm = (BoundingBox) scnBdgVlm.mergeLocal(stateNode.getWorldBound());
                        }
                    }
                }
            }
            Vector3f center = getCorrectOrientation().mult(scnBdgVlm.getCenter());
            Vector3f rotExtent = getOrientedExtent(scnBdgVlm);
            //			Pour stocker la position du point le plus à gauche (qui sera notre origine pour X)
            xLeftExtent = center.x - rotExtent.x;
            // Pour stocker la position du point le plus en haut (qui sera notre origine pour Z)
            zTopExtent = center.z - rotExtent.z;

            // Preview pixels per scene unit: points per unit times the preview scale.
            apercuScale = formatedScale * scale;
            //le decalage est adapter à la taille de l'image
            //dans tous les cas, l'image est affiché au centre de la page
            if (getInstance().isCenterLeft() == false) {
                // Same centring rule as print, but computed in preview pixels and stored in
                // xLeftMoveExtent / yTopMoveExtent, which printApercuContentOfNode adds only when
                // drawing a preview.
                xLeftMoveExtent = ((width - getInstance().getCornerGauche() - getInstance().getCornerDroit() - (rotExtent.x * 2 * formatedScale)) * scale / 2 + getInstance().getCornerGauche() * scale);
                yTopMoveExtent = ((height - getInstance().getCornerHaut() - getInstance().getCornerBas() - (rotExtent.z * 2 * formatedScale) - getInstance().getCartoucheHeight()) * scale / 2 + getInstance().getCornerHaut() * scale);
            } else {
                xLeftMoveExtent = ((width - getInstance().getCornerDroit() - getInstance().getCornerGauche() - (rotExtent.x * 2 * formatedScale) - getInstance().getCartoucheWidth()) * scale / 2 + getInstance().getCornerGauche() * scale);
                yTopMoveExtent = ((height - getInstance().getCornerBas() - getInstance().getCornerHaut() - (rotExtent.z * 2 * formatedScale)) * scale / 2 + getInstance().getCornerHaut() * scale);
            }
            printApercuListInit();

            for (int i = 0; i < maxNb; i++) {
                for (int j = 0; j < k.length; j++) {
                    if (i == k[j]) {
                        stateNode = game.getLoadedGameState().get(i).getStateRootNode();
                        ISceneJmeGraphCreator isjgc = game.getLoadedGameState().get(i);
                        printContentOfNode(isjgc, g, pageFormat, stateNode, 1);
                    }
                }
            }
            printContentOfNode(A3DStandardCanvasGame.getInstance().getEnginePictoState(), g, pageFormat, (A3DStandardCanvasGame.getInstance().getEnginePictoState()).getStateRootNode(), 1);
            printContentOfNode(A3DStandardCanvasGame.getInstance().getEngineTextState(), g, pageFormat, (A3DStandardCanvasGame.getInstance().getEngineTextState()).getStateRootNode(), 1);
            if (listPrintPolygonOrLine != null && listPrintPolygonOrLine.size() != 0) {
                printApercuContentOfNode(g, pageFormat, true);
            }

            printApercuListClear();
            //just pour l'apercu !
            g.setColor(Color.RED);		//Trace les bordures de la zone imprimable
            // Red rectangle: inner edge of the left, top, right and bottom margins, in preview
            // pixels.
            g.drawRect((int) (getInstance().getCornerGauche() * scale), (int) (getInstance().getCornerHaut() * scale), imageWidth - (int) ((getInstance().getCornerGauche() + getInstance().getCornerDroit()) * scale) - 1, imageHeight - (int) ((getInstance().getCornerHaut() + getInstance().getCornerBas()) * scale) - 1);
            // Red lines: top and left edges of the cartouche slot at the bottom right.
            g.drawLine((int) ((width - getInstance().getCartoucheWidth() - getInstance().getCornerDroit()) * scale), (int) ((height - getInstance().getCartoucheHeight() - getInstance().getCornerBas()) * scale), (int) ((width - getInstance().getCornerDroit()) * scale - 1), (int) ((height - getInstance().getCartoucheHeight() - getInstance().getCornerBas()) * scale));
            g.drawLine((int) ((width - getInstance().getCartoucheWidth() - getInstance().getCornerDroit()) * scale), (int) ((height - getInstance().getCartoucheHeight() - getInstance().getCornerBas()) * scale), (int) ((width - getInstance().getCartoucheWidth() - getInstance().getCornerDroit()) * scale), (int) ((height - getInstance().getCornerBas()) * scale) - 1); //vertical
            g.setColor(Color.BLACK);
			//trace les lignes du pavage
            for (int i = 0; i < getInstance().getNbx() - 1; i++) {
                g.drawLine(imageWidth / getInstance().getNbx() * (i + 1), 0, imageWidth / nbx * (i + 1), imageHeight);
            }
            for (int i = 0; i < getInstance().getNby() - 1; i++) {
                g.drawLine(0, imageHeight / getInstance().getNby() * (i + 1), imageWidth, imageHeight / nby * (i + 1));
            }
            try {
                ImageIO.write(bi, "jpg", new File("monBuffer.jpg"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return bi;
        } else {
            BufferedImage bi = new BufferedImage((int) panelWidth, (int) panelHeight,
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = (Graphics2D) bi.getGraphics();
            g.setBackground(Color.WHITE);
            g.clearRect(0, 0, (int) panelWidth, (int) panelHeight);
            setXoff(0); // Attribuer un décalage en x pour l'image
            setYoff(0); // Attribuer un décalage en y pour l'image
            return bi;
        }

    }

    /**
     * Initialisation des ListPrintPolygonOrLine sert à classer les polygones/
     * ligne trouvé dans la scène par ordre de list map et éviter les problèmes
     * de superposition d'image.
     */
    private void printApercuListInit () {
        listPrintIndexV = new TreeMap<Float, List<List<Integer>>>();
        listPrintPolygonOrLine = new TreeMap<Float, List<List<Vector3f>>>();
        listPrintNode = new TreeMap<Float, List<Spatial>>();
        listNodeExist = new ArrayList<Spatial>();
    }

    /**
     * Vide chaque list afin d'éviter les problèmes de mémoire ainsi que les
     * superpositions de données lors des appels à printApercuContentNode.
     */
    private void printApercuListClear () {
        if (!listPrintPolygonOrLine.isEmpty() && listPrintPolygonOrLine.size() > 0) {
            listPrintPolygonOrLine.clear();
            listPolygonOrLineSameKey.clear();
            currentPolygonOrLine.clear();
        }
        if (!listPrintNode.isEmpty() && listPrintNode.size() > 0) {
            listPrintNode.clear();
            listNodeSameKey.clear();
        }
        if (!listPrintIndexV.isEmpty() && listPrintIndexV.size() > 0) {
            listPrintIndexV.clear();
            listIndexvSameKey.clear();
            currentIndexV.clear();
        }
    }

    /**
     * Calculer le centre de gravité du polygone stocker dans la list.
     *
     * @param polygon list correspondant aux points du polygone
     * @return Le centre de gravité exprimé en Vector3f
     */
    private Vector3f calculGravityCenter3D (List<Vector3f> polygon) {
        Vector3f gravityCenter = new Vector3f();
        for (int i = 0; i < polygon.size(); i++) {
            gravityCenter.x += polygon.get(i).getX();
            gravityCenter.y += polygon.get(i).getY();
            gravityCenter.z += polygon.get(i).getZ();
        }
        gravityCenter.x = gravityCenter.x / polygon.size();	//Divise la somme de x par le nombre de point
        gravityCenter.y = gravityCenter.y / polygon.size();
        gravityCenter.z = gravityCenter.z / polygon.size();

        return gravityCenter;
    }

    /**
     * Calculer le centre du segment stocker dans la list.
     *
     * @param line list correspondant à deux points du segment
     * @return Le centre du segment exprimé en Vector3f
     */
    private Vector3f calculSegmentCenter3D (List<Vector3f> line) {
        Vector3f segmentCenter = new Vector3f();
        segmentCenter.x = (line.get(0).x + line.get(1).x) / 2;	//Divise la somme de x par le nombre de point
        segmentCenter.y = (line.get(0).y + line.get(1).y) / 2;
        segmentCenter.z = (line.get(0).z + line.get(1).z) / 2;

        return segmentCenter;
    }

    /**
     * Indique si le spatial a déjà été traité.
     *
     * @param node le spatial à imprimer
     * @return true s'il se trouve déjà dans listNodeExist.
     */
    private boolean twinsCurrentNode (Spatial node) {
        boolean existNode = false;
        for (int i = 0; existNode == false && i < listNodeExist.size(); i++) {
            if (node == listNodeExist.get(i)) {
                existNode = true;
            }
        }
        return existNode;
    }

    /**
     * Ajouter dans la liste des polygones ainsi que dans la liste d'indices de chacun de leur sommet les triangles superposés. 
	 * Les clefs sont les centres de gravités de chacun des triangles.
     *
     * @param node le TriMesh
     * @param choiceCorrectOrientation le type de rapport entre les repères Jme et papier Java
     */
    private void addInListInstanceOfTriMesh (Spatial node, int choiceCorrectOrientation) {
        boolean existNode = twinsCurrentNode(node);
        if (existNode == false) {
            listNodeExist.add(node);
            TriMesh mesh = (TriMesh) node;
            // Sized from the local vertex buffer's limit: 3 floats per vertex.
            FloatBuffer coordBuffer = BufferUtils.allocateFloatBuffer(mesh.getVertexBuffer().limit());
            mesh.getWorldCoords(coordBuffer);
            IntBuffer indexBuffer = mesh.getIndexBuffer();
            for (int i = 0; i < indexBuffer.limit(); i += 3) {
                int indexV0 = indexBuffer.get(i);
                int indexV1 = indexBuffer.get(i + 1);
                int indexV2 = indexBuffer.get(i + 2);
                // Vertex n starts at float n*3 of the coordinate buffer; index 5 reads floats 15,
                // 16, 17.
                Vector3f V0 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(indexV0 * 3), coordBuffer.get(indexV0 * 3 + 1), coordBuffer.get(indexV0 * 3 + 2)));
                Vector3f V1 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(indexV1 * 3), coordBuffer.get(indexV1 * 3 + 1), coordBuffer.get(indexV1 * 3 + 2)));
                Vector3f V2 = getCorrectOrientation().mult(new Vector3f(coordBuffer.get(indexV2 * 3), coordBuffer.get(indexV2 * 3 + 1), coordBuffer.get(indexV2 * 3 + 2)));
                List<Vector3f> pointV = new ArrayList<Vector3f>();
                List<Integer> indexV = new ArrayList<Integer>();
                pointV.add(V0);
                pointV.add(V1);
                pointV.add(V2);
                indexV.add(indexV0);
                indexV.add(indexV1);
                indexV.add(indexV2);
                addInListLineModeOrTriMesh(pointV, indexV, node, choiceCorrectOrientation);
            }
        }
    }

    /**
     * Ajouter dans la liste des polygones ainsi que dans la liste d'indices de
     * chacun de leur sommet les segments superposés. Les clefs sont les centres
     * de gravités de chacun des segments.
     *
     * @param node le Line cela peut être un Segment ou Connected
     * @param choiceCorrectOrientation le type de rapport entre les repères Jme et papier Java
     *
     */
    private void addInListInstanceOfLine (Spatial node, int choiceCorrectOrientation) {
        boolean existNode = twinsCurrentNode(node);
        if (existNode == false) {
            listNodeExist.add(node);
            Line line = (Line) node;

            FloatBuffer coordBuffer = BufferUtils.allocateFloatBuffer(line.getVertexBuffer().limit());
            line.getWorldCoords(coordBuffer);
            if (line.getMode() == Line.Mode.Segments) {
                int colorIdx = 0;
                // Step 6 floats: two 3-float points per segment. The colour offset steps by 8
                // because two vertices of 4 colour floats each are skipped.
                for (int i = 0; i < line.getVertexBuffer().limit(); i += 6) {	//			Les 6 valeurs correspondent aux deux points
                    Vector3f V0 = getCorrectOrientation().mult((new Vector3f(coordBuffer.get(i), coordBuffer.get(i + 1), coordBuffer.get(i + 2))));
                    Vector3f V1 = getCorrectOrientation().mult((new Vector3f(coordBuffer.get(i + 3), coordBuffer.get(i + 3 + 1), coordBuffer.get(i + 3 + 2))));
                    List<Vector3f> pointV = new ArrayList<Vector3f>();
                    List<Integer> indexV = new ArrayList<Integer>();
                    pointV.add(V0);
                    pointV.add(V1);
                    indexV.add(colorIdx);
                    addInListLineModeOrTriMesh(pointV, indexV, node, choiceCorrectOrientation);
                    colorIdx += 8;	//Prochain index du tableau de couleurs pour les Segments.
                }
            } else if (line.getMode() == Line.Mode.Connected) {
                int colorIdx = 0;
                // Stops one point early because the last vertex starts no new segment; the colour
                // offset steps by 4, one vertex.
                for (int i = 0; i < line.getVertexBuffer().limit() - 3; i += 3) {	//Le dernier point n'a pas de successeur
                    Vector3f V0 = getCorrectOrientation().mult((new Vector3f(coordBuffer.get(i), coordBuffer.get(i + 1), coordBuffer.get(i + 2))));
                    Vector3f V1 = getCorrectOrientation().mult((new Vector3f(coordBuffer.get(i + 3), coordBuffer.get(i + 3 + 1), coordBuffer.get(i + 3 + 2))));
                    List<Vector3f> pointV = new ArrayList<Vector3f>();
                    List<Integer> indexV = new ArrayList<Integer>();
                    pointV.add(V0);
                    pointV.add(V1);
                    indexV.add(colorIdx);
                    addInListLineModeOrTriMesh(pointV, indexV, node, choiceCorrectOrientation);
                    colorIdx += 4;	//Prochain index du tableau de couleurs pour les Connected.
                }
            }
        }
    }

    /**
     * Traiter dans la liste des polygones ordonnés en fonction de leur centre de gravité , 
	 * le dessin des triangles ; si les triangles ont le même centre de gravité , on les mets dans la même case du TreeMap.
     *
     * @param pointV les points en 3D (3 pour un triangle, 2 pour un segment)
     * @param index les index correspondant aux points
     * @param node le TriMesh ou le Line
     * @param choiceCorrectOrientation quel est le type de repère (Java ou Jme) à considérer
     */
    private void addInListLineModeOrTriMesh (List<Vector3f> pointV, List<Integer> index, Spatial node, int choiceCorrectOrientation) {
        //		Calcul du centre de gravité
        currentIndexV = new ArrayList<Integer>();
        listIndexvSameKey = new ArrayList<List<Integer>>();
        currentPolygonOrLine = new ArrayList<Vector3f>();
        listPolygonOrLineSameKey = new ArrayList<List<Vector3f>>();
        listNodeSameKey = new ArrayList<Spatial>();
        Vector3f curPointGravCenter = new Vector3f();
        if (node instanceof TriMesh) {
            currentIndexV.add(index.get(0));
            currentIndexV.add(index.get(1));
            currentIndexV.add(index.get(2));
            currentPolygonOrLine.add(pointV.get(0));
            currentPolygonOrLine.add(pointV.get(1));
            currentPolygonOrLine.add(pointV.get(2));
            curPointGravCenter = calculGravityCenter3D(currentPolygonOrLine);
        } else {
            currentIndexV.add(index.get(0));
            currentPolygonOrLine.add(pointV.get(0));
            currentPolygonOrLine.add(pointV.get(1));
            curPointGravCenter = calculSegmentCenter3D(currentPolygonOrLine);
        }
        //Setter la clef a utilisé pour l'arborescence en fonction du type d'affectation souhaité
        setMapsKey(choiceCorrectOrientation, curPointGravCenter);
        //			Partie pour trouver une place dans les map et d'ajouter/modifier le listParam.
        if (listPrintPolygonOrLine.containsKey(getMapsKey()) && listPrintNode.containsKey(getMapsKey()) && listPrintIndexV.containsKey(getMapsKey())) {
            List<List<Integer>> listTempIndexVSameKey = listPrintIndexV.get(getMapsKey());
            listTempIndexVSameKey.add(currentIndexV);  //On ajoute au finale le triangle correspondant dans la liste des index
            listPrintIndexV.put(getMapsKey(), listTempIndexVSameKey);
            List<List<Vector3f>> listTempPolygonOrLineSameKey = listPrintPolygonOrLine.get(getMapsKey());
            listTempPolygonOrLineSameKey.add(currentPolygonOrLine);  //On ajoute au finale le triangle correspondant
            listPrintPolygonOrLine.put(getMapsKey(), listTempPolygonOrLineSameKey);
            List<Spatial> listTempNodeSameKey = listPrintNode.get(getMapsKey());
            listTempNodeSameKey.add(node);
            listPrintNode.put(getMapsKey(), listTempNodeSameKey);
        } else {
            listPolygonOrLineSameKey.add(currentPolygonOrLine);
            listPrintPolygonOrLine.put(getMapsKey(), listPolygonOrLineSameKey);
            listNodeSameKey.add(node);
            listPrintNode.put(getMapsKey(), listNodeSameKey);
            listIndexvSameKey.add(currentIndexV);
            listPrintIndexV.put(getMapsKey(), listIndexvSameKey);
        }
    }

    /**
     * Liste chaque polygone récupéré précédemment dans printContentOfNode par
     * ordre de "gravité" (sous Jme : choiceCorrectOrientation==1) et les dessinent dans un ordre
     * précis. Si ce sont des triangles, ils ont l'attribut TriMesh et si ce
     * sont des segments ils ont l'attribut Line (cela peut être un Segments ou
     * un Connected).
     *
     * @param graphics2D
     * @param pageFormat
     * @param apercu permet de choisir l'échelle si l'on ce trouve dans le mode
     * aperçu avant impression
     */
    private void printApercuContentOfNode (Graphics2D graphics2D, PageFormat pageFormat, boolean apercu) {
        for (Float mapKey : listPrintPolygonOrLine.keySet()) {
            List<List<Integer>> listTempIndexVSameKey = listPrintIndexV.get(mapKey);
            List<List<Vector3f>> listTempPolygonOrLineSameKey = listPrintPolygonOrLine.get(mapKey);
            List<Spatial> listTempNodeSameKey = listPrintNode.get(mapKey);
            for (int i = 0; i < listTempPolygonOrLineSameKey.size(); i++) {
                List<Integer> currentIndexVTemp = listTempIndexVSameKey.get(i);
                List<Vector3f> currentPolygonOrLineTemp = listTempPolygonOrLineSameKey.get(i);
                Spatial currentNode = listTempNodeSameKey.get(i);
                FloatBuffer colorBuff = null;
                ColorRGBA defautColor = null;
                int indexV0 = currentIndexVTemp.get(0);
                Vector3f V0 = new Vector3f();
                Vector3f V1 = new Vector3f();
                Vector3f V2 = new Vector3f();
                float V0X = 0.f;
                float V0Z = 0.f;
                float V1X = 0.f;
                float V1Z = 0.f;
                float V2X = 0.f;
                float V2Z = 0.f;
                float X1 = 0.f;
                float Z1 = 0.f;
                float X2 = 0.f;
                float Z2 = 0.f;
                if (currentNode instanceof TriMesh) {
                    TriMesh mesh = (TriMesh) currentNode;
                    V0 = currentPolygonOrLineTemp.get(0);
                    V1 = currentPolygonOrLineTemp.get(1);
                    V2 = currentPolygonOrLineTemp.get(2);
                    if (apercu) {
                        // Preview mapping: relative to the left/top origin, scaled to pixels, then
                        // shifted by the centring offset. Example: V0.x - xLeftExtent = 2,
                        // apercuScale 14.3, offset 40 gives 68.6 px.
                        V0X = ((-xLeftExtent + V0.x) * ((float) apercuScale) + (float) xLeftMoveExtent);
                        V0Z = ((-zTopExtent + V0.z) * ((float) apercuScale) + (float) yTopMoveExtent);
                        V1X = ((-xLeftExtent + V1.x) * ((float) apercuScale) + (float) xLeftMoveExtent);
                        V1Z = ((-zTopExtent + V1.z) * ((float) apercuScale) + (float) yTopMoveExtent);
                        V2X = ((-xLeftExtent + V2.x) * ((float) apercuScale) + (float) xLeftMoveExtent);
                        V2Z = ((-zTopExtent + V2.z) * ((float) apercuScale) + (float) yTopMoveExtent);
                    } else {
                        V0X = ((-xLeftExtent + V0.x) * ((float) formatedScale));
                        V0Z = ((-zTopExtent + V0.z) * ((float) formatedScale));
                        V1X = ((-xLeftExtent + V1.x) * ((float) formatedScale));
                        V1Z = ((-zTopExtent + V1.z) * ((float) formatedScale));
                        V2X = ((-xLeftExtent + V2.x) * ((float) formatedScale));
                        V2Z = ((-zTopExtent + V2.z) * ((float) formatedScale));
                    }
                    float R = 0;
                    float G = 0;
                    float B = 0;
                    float A = 0;
                    if (mesh.getColorBuffer() != null) {
                        colorBuff = mesh.getColorBuffer();
                        // Colour buffer holds 4 floats per vertex (R,G,B,A), so vertex 5 starts at
                        // float 20.
                        R = colorBuff.get(indexV0 * 4);		//Les valeurs du tableau de Couleur sont exprimés sur 4 floats (R,G,B,A).
                        G = colorBuff.get(indexV0 * 4 + 1);
                        B = colorBuff.get(indexV0 * 4 + 2);
                        A = colorBuff.get(indexV0 * 4 + 3);
                    } else { //Sinon couleur par défaut
                        defautColor = mesh.getDefaultColor();
                        R = defautColor.r;
                        G = defautColor.g;
                        B = defautColor.b;
                        A = defautColor.a;
                    }
                    Color myColor = null;
                    if (R + G + B == 3) {	// si c'est completement blanc
                        // Alpha argument 1 of the int constructor is on a 0-255 scale.
                        myColor = new Color(0, 0, 0, 1);
                    } else {
                        myColor = new Color(R, G, B, A);
                    }
                    AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER);
                    Composite oldac = graphics2D.getComposite();
                    graphics2D.setComposite(ac);
                    graphics2D.setColor(myColor);
                    Line2D myLine = new Line2D.Float(V0X, V0Z, V1X, V1Z);
                    // Closed triangle path V0, V1, V2, back to V0.
                    Path2D myTriangle = new Path2D.Float(myLine);
                    myTriangle.lineTo(V2X, V2Z);
                    myTriangle.lineTo(V0X, V0Z);
                    graphics2D.fill(myTriangle);
                    graphics2D.setComposite(oldac);
                } else {	// en Line alors
                    Line line = (Line) currentNode;
                    V0 = currentPolygonOrLineTemp.get(0);	//permet de récupérer les deux points de la ligne
                    V1 = currentPolygonOrLineTemp.get(1);
                    if (apercu) {
                        X1 = ((-xLeftExtent + V0.x) * ((float) apercuScale) + (float) xLeftMoveExtent);
                        Z1 = ((-zTopExtent + V0.z) * ((float) apercuScale) + (float) yTopMoveExtent);
                        X2 = ((-xLeftExtent + V1.x) * ((float) apercuScale) + (float) xLeftMoveExtent);
                        Z2 = ((-zTopExtent + V1.z) * ((float) apercuScale) + (float) yTopMoveExtent);
                    } else {
                        X1 = ((-xLeftExtent + V0.x) * ((float) formatedScale));
                        Z1 = ((-zTopExtent + V0.z) * ((float) formatedScale));
                        X2 = ((-xLeftExtent + V1.x) * ((float) formatedScale));
                        Z2 = ((-zTopExtent + V1.z) * ((float) formatedScale));
                    }
                    float R = 0;	//couleur noire par défaut
                    float G = 0;
                    float B = 0;
                    if (line.getColorBuffer() != null) {
                        colorBuff = line.getColorBuffer();
                        // indexV0 is already a float offset into the colour buffer (0, 8, 16 for
                        // Segments; 0, 4, 8 for Connected), so no multiplication here.
                        R = colorBuff.get(indexV0);
                        G = colorBuff.get(indexV0 + 1);
                        B = colorBuff.get(indexV0 + 2);
                    } else { //Sinon couleur par défaut
                        defautColor = line.getDefaultColor();
                        R = defautColor.r;
                        G = defautColor.g;
                        B = defautColor.b;
                    }
                    Color myColor = null;
                    if (R + G + B == 3) {	// si c'est completement blanc
                        myColor = new Color(0, 0, 0);
                    } else {
                        myColor = new Color(R, G, B);
                    }
                    graphics2D.setColor(myColor);
                    Line2D myLine = new Line2D.Double(X1, Z1, X2, Z2);
                    graphics2D.draw(myLine);
                }
            }
        }
    }

    /**
     * Collecter les polygones triangles ou + vertices ou les segments 
	 * s'ils ne respectent pas la largeur préférable.
     *
     * @param node le lot de polygones triangles ou segments à imprimer
     * @param choiceCorrectOrientation le type de rapport entre les repères Jme et papier Java
     * @return true si le node a été parcouru, false s'il est null
     */
    private boolean printContentOfNode (ISceneJmeGraphCreator isjgc, Graphics2D graphics2D, PageFormat pageFormat, Spatial node, int choiceCorrectOrientation) {
        if (node != null) {
            // déterminer de quel type de node il s'agit
            if (node instanceof A3DStandardNode) {
                // cast en A3DStandardNode
                A3DStandardNode a3dNode = (A3DStandardNode) node;
                // si node activé
                if (a3dNode.isActivated() && (isjgc.isDrawNodeActivated(a3dNode.getEngineObjectUuid()))) {
                    Collection<Spatial> children = a3dNode.getChildrenSubTrees();
                    // s'il y a des sous-enfants
                    if (A3DUtils.collectionNotNullOrEmpty(children)) {
                        synchronized (children) {
                            Iterator<Spatial> it = children.iterator();
                            while (it.hasNext()) {
                                Spatial child = it.next();
                                printContentOfNode(isjgc, graphics2D, pageFormat, child, choiceCorrectOrientation);
                            }
                        }
                    }
                }
            } else if (node instanceof A3DDiscretLodNode) {
                // cast en A3DDiscretLodNode
                A3DDiscretLodNode a3dNode = (A3DDiscretLodNode) node;
                // si node activé
                if (a3dNode.isActivated() && (isjgc.isDrawNodeActivated(a3dNode.getEngineObjectUuid()))) {
                    Collection<Spatial> children = a3dNode.getChildrenSubTrees();
                    // s'il y a des sous-enfants
                    if (A3DUtils.collectionNotNullOrEmpty(children)) {
                        synchronized (children) {
                            Iterator<Spatial> it = children.iterator();
                            while (it.hasNext()) {
                                Spatial child = it.next();
                                printContentOfNode(isjgc, graphics2D, pageFormat, child, choiceCorrectOrientation);
                            }
                        }
                    }
                    // parcourir tous les enfants de la node
                    for (int i = 0; i < a3dNode.getQuantity(); i++) {
                        Spatial child = a3dNode.getChild(i);
                        printContentOfNode(isjgc, graphics2D, pageFormat, child, choiceCorrectOrientation);
                    }
                }
            } else if ((node instanceof Box) == false && ((node instanceof SharedMesh) == false || ((SharedMesh) node).getTarget() instanceof Box == false)) { //La box ou le pointeur sur la box n'est pas imprimé.
                // s'il s'agit d'un trait ou d'un polyligne
                if (node instanceof TriMesh) {
                    addInListInstanceOfTriMesh(node, choiceCorrectOrientation);
                } else if (node instanceof Line) {
                    addInListInstanceOfLine(node, choiceCorrectOrientation);
                } else if (node instanceof Node) {
                    Node a3dNode = (Node) node;
                    // parcourir tous les enfants de la node
                    for (int i = 0; i < (a3dNode.getQuantity()); i++) {
                        Spatial child = a3dNode.getChild(i);
                        printContentOfNode(isjgc, graphics2D, pageFormat, child, choiceCorrectOrientation);
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Calcule, pour l'échelle courante, les nombres de pages en x et y ainsi
     * que la position du cartouche.
     *
     * @param pageFormat le format de page
     */
    public void printGestion (PageFormat pageFormat) {
        A3DEnginePrintPanelV2 epp = getInstance();
        A3DPrintFrameV2 pf = epp.getFrame();
        table = getInstance().getTable();
        boolean premierPlan = false;
        int[] k = getInstance().getStateSelectionne();

        if (k.length > 0) {//si au moins un plan est sélectionné
            A3DStandardCanvasGame game = A3DStandardCanvasGame.getInstance();
            BoundingBox scnBdgVlm = null;
            int maxNb = game.getLoadedGameState().size();
            Node scnNode = null;
            for (int i = 0; i < maxNb; i++) {
                for (int j = 0; j < k.length; j++) {
                    if (i == k[j]) {
                        scnNode = game.getLoadedGameState().get(i).getStateRootNode();
                        if (premierPlan == false) {
                            scnBdgVlm = (BoundingBox) scnNode.getWorldBound();
                            premierPlan = true;
                        } else {
                            scnBdgVlm = (BoundingBox) scnBdgVlm.mergeLocal(scnNode.getWorldBound());
                        }
                    }
                }
            }

            double scale = (1. / getInstance().getEchelle());
            // Example: echelle 100 gives scale 0.01 and about 28.35 points per scene unit.
            formatedScale = scale / RAPPORT_PT_METRE;  //convertit l'échelle en points par mètre Jme
            if (scnBdgVlm != null) {
                int width = 0;
                int height = 0;
                //on gère l'orientation des plans et l'axe d'apparition, à partir des vues
                if (pf.getViewType() == A3DPrintFrameV2.listViewType.Top) {
                    width = (int) (scnBdgVlm.xExtent * 2 * scale / RAPPORT_PT_METRE + getInstance().getCornerGauche() + getInstance().getCornerDroit() + (2 * getInstance().getCorner() / RAPPORT_PT_METRE));
                    height = (int) (scnBdgVlm.zExtent * 2 * scale / RAPPORT_PT_METRE + getInstance().getCornerHaut() + getInstance().getCornerBas() + (2 * getInstance().getCorner() / RAPPORT_PT_METRE));
                } else if (pf.getViewType() == A3DPrintFrameV2.listViewType.South || pf.getViewType() == A3DPrintFrameV2.listViewType.North) {
                    width = (int) (scnBdgVlm.xExtent * 2 * scale / RAPPORT_PT_METRE + getInstance().getCornerGauche() + getInstance().getCornerDroit() + (2 * getInstance().getCorner() / RAPPORT_PT_METRE));
                    height = (int) (scnBdgVlm.yExtent * 2 * scale / RAPPORT_PT_METRE + getInstance().getCornerHaut() + getInstance().getCornerBas() + (2 * getInstance().getCorner() / RAPPORT_PT_METRE));
                } else {
                    width = (int) (scnBdgVlm.zExtent * 2 * scale / RAPPORT_PT_METRE + getInstance().getCornerGauche() + getInstance().getCornerDroit() + (2 * getInstance().getCorner() / RAPPORT_PT_METRE));
                    height = (int) (scnBdgVlm.yExtent * 2 * scale / RAPPORT_PT_METRE + getInstance().getCornerHaut() + getInstance().getCornerBas() + (2 * getInstance().getCorner() / RAPPORT_PT_METRE));
                }
                double iwidth;	//Canvas Width 
                double iheight; //Canvas Height 
                iwidth = pageFormat.getWidth();
                iheight = pageFormat.getHeight();
				//l'impression se fait par page, sans différence entre x et y.
                getInstance().setNbx((int) (width / iwidth) + 1);
                getInstance().setNby((int) (height / iheight) + 1);
                // The cartouche is laid out for the whole grid width and height minus the side
                // margins; its size decides whether more pages are needed.
                setCartouche(table, (int) (iwidth * getInstance().getNbx() - getInstance().getCornerGauche() - getInstance().getCornerDroit()), (int) (iheight * getInstance().getNby() - getInstance().getCornerHaut() - getInstance().getCornerBas()));
                // Grid sizes if the cartouche were put beside (nbx2) or below (nby2) the plan.
                int nbx2 = (int) ((width + getInstance().getCartoucheWidth()) / iwidth) + 1;
                int nby2 = (int) ((height + getInstance().getCartoucheHeight()) / iheight) + 1;
                //On check si le cartouche vient se placer automatiquement sur une autre page
                if (nbx2 != getInstance().getNbx() && nby2 != getInstance().getNby()) {
                    if (nbx2 >= nby2) {
                        getInstance().setNby(nby2);
                        getInstance().setGauche(false);
                    } else {
                        getInstance().setNbx(nbx2);
                        getInstance().setGauche(true);
                    }
                    setCartouche(table, (int) (iwidth * getInstance().getNbx() - getInstance().getCornerGauche() - getInstance().getCornerDroit()), (int) (iheight * getInstance().getNby() - getInstance().getCornerHaut() - getInstance().getCornerBas()));
                } else {
                    // When it fits below without growing nby, it goes below; otherwise it goes to
                    // the side.
                    if (nby2 == getInstance().getNby()) {
                        getInstance().setGauche(false);
                    } else {
                        getInstance().setGauche(true);
                    }
                }
                //mettre à jour le nombre de pages
                setNbPages(getInstance().getNbx() * getInstance().getNby());
            }
        }
    }

    /**
     * Prépare le layout du cartouche.
     *
     * @param table
     */
    public void setCartouche (JTable table, int width, int height) {
        List<String> headData = new ArrayList<String>(); // téte de colonne
        List<String> tailData = new ArrayList<String>();
        getInstance().setNbRow0(new int[table.getRowCount()]);
        getInstance().setNbRow1(new int[table.getRowCount()]);
        int[] nbrow0 = getInstance().getNbRow0();
        int[] nbrow1 = getInstance().getNbRow1();
        int characterlength = 9; // cette valeur a été définie en fonction de celle utilisée pour la fonte " monospaced "
        for (int i = 0; i < getInstance().getNbRow0().length; i++) { // Le nombre de ligne pour chaque case de colonne est initialisé à 1.
            nbrow0[i] = 1;
            nbrow1[i] = 1;
        }
        int maxCase1 = 0, maxCase0 = 0, headsize, tailsize;
        for (int i = 0; i < table.getRowCount(); i++) {
            headsize = table.getValueAt(i, 0).toString().length();
            if (maxCase0 < headsize) {
                maxCase0 = headsize;
            }
            headData.add(table.getValueAt(i, 0).toString());
            tailsize = table.getValueAt(i, 1).toString().length();
            if (maxCase1 < tailsize) {
                maxCase1 = tailsize;
            }
            tailData.add(table.getValueAt(i, 1).toString());
        }
        getInstance().setCartoucheWidth((maxCase0 + maxCase1) * characterlength + 50); //largeur d'un caractère pour les cases 0 et 1 + 50 de marge
        if (getInstance().getCartoucheWidth() > width) { //Si le cartouche a une taille trop grande pour le papier
            getInstance().setCartoucheWidth(width);
            int preferedsizeCase0, preferedsizeCase1;
            int j, k, start, index, nbrow;
            // The head column is capped at 20 characters when it is longer than that and the room
            // left by the value column is under 20 characters.
            if (maxCase0 > 20 && (getInstance().getCartoucheWidth() - maxCase1 * characterlength) < 20 * characterlength) { // nombre de caractères maximum pour les lignes 0 = 20
                preferedsizeCase0 = 20;
                preferedsizeCase1 = getInstance().getCartoucheWidth() / characterlength - 20;
            } else {
                // If the longest head alone is wider than the cartouche, the value column keeps
                // its full length and the head column takes what remains.
                if (maxCase0 * characterlength > getInstance().getCartoucheWidth()) {
                    preferedsizeCase1 = maxCase1;
                    preferedsizeCase0 = getInstance().getCartoucheWidth() / characterlength - maxCase1;
                } else {
                    preferedsizeCase0 = maxCase0;
                    preferedsizeCase1 = getInstance().getCartoucheWidth() / characterlength - maxCase0;
                }
            }
            String hdata, tdata;
            List<String> headData2 = new ArrayList<String>();
            List<String> tailData2 = new ArrayList<String>();
            for (int i = 0; i < headData.size(); i++) {
                hdata = headData.get(i);
                tdata = tailData.get(i);
                headsize = hdata.length();
                tailsize = tdata.length();
                // Wrap loop: each line ends at the last space before the limit and that space is
                // dropped; if no space exists after start, the text is cut hard at index. Example:
                // limit 10 on "ab cdefghijklm" gives "ab", then "cdefghijklm" as the remainder.
                if (headsize > preferedsizeCase0) {       // il faudra séparer le texte dans plusieurs lignes .
                    j = 1;
                    start = 0;
                    do {
                        index = start + preferedsizeCase0 - 1;
                        if (hdata.charAt(index) != ' ') {
                            k = index;
                            do {
                                k--;
                                if (k <= start) {
                                    k = index;
                                    break;
                                }
                            } while (hdata.charAt(k) != ' ');
                            headData2.add(hdata.substring(start, k));
                            start = k + 1;
                        } else {
                            headData2.add(hdata.substring(start, index));
                            start = index + 1;
                        }
                        j++;
                    } while (start + preferedsizeCase0 < headsize);
                    headData2.add(hdata.substring(start, hdata.length()));
                    nbrow0[i] = j;
                } else {
                    headData2.add(hdata);
                }
                if (tailsize > preferedsizeCase1) {       // il faudra séparer le texte dans plusieurs lignes .
                    j = 1;
                    start = 0;
                    do {
                        index = start + preferedsizeCase1 - 1;
                        if (tdata.charAt(index) != ' ') {
                            k = index;
                            do {
                                k--;
                                if (k <= start) {
                                    k = index;
                                    break;
                                }
                            } while (tdata.charAt(k) != ' ');
                            tailData2.add(tdata.substring(start, k));
                            start = k + 1;
                        } else {
                            tailData2.add(tdata.substring(start, index));
                            start = index + 1;
                        }
                        j++;
                    } while (start + preferedsizeCase1 < tailsize);
                    tailData2.add(tdata.substring(start, tdata.length()));
                    nbrow1[i] = j;
                } else {
                    tailData2.add(tdata);
                }
            }
            nbrow = 0;
            // Equalises line counts per row by inserting empty lines after the shorter column's
            // lines; nbrow is the line offset at which the row starts in the flat lists.
            for (int i = 0; i < getInstance().getNbRow0().length; i++) {
                while (nbrow0[i] != nbrow1[i]) {
                    if (nbrow0[i] < nbrow1[i]) {
                        headData2.add(nbrow0[i] + nbrow, "");
                        nbrow0[i]++;
                    } else {
                        tailData2.add(nbrow1[i] + nbrow, "");
                        nbrow1[i]++;
                    }
                }
                nbrow += nbrow0[i];
            }
            getInstance().setNbRow0(nbrow0);
            getInstance().setNbRow1(nbrow1);
            headData = headData2;
            getInstance().setHeadData(headData2);
            getInstance().setTailData(tailData2);
            // Height is lines * 0.010 m in points, plus 1. Example: 5 lines gives 0.05 /
            // 0.00035278 ≈ 141, so 142.
            getInstance().setCartoucheHeight((int) ((nbrow * 0.010) / RAPPORT_PT_METRE) + 1);
            // First column width: characters * 9 plus 15 points of padding.
            getInstance().setColumnSize(preferedsizeCase0 * characterlength + 15);
        } else {
            getInstance().setHeadData(headData);
            getInstance().setTailData(tailData);
            getInstance().setCartoucheHeight((int) ((table.getRowCount() * 0.010) / RAPPORT_PT_METRE) + 1);
            getInstance().setColumnSize((maxCase0 * characterlength) + 15);
        }
    }

    /**
     * Affiche le cartouche.
     *
     * @param g
     * @param startx
     * @param starty
     * @param portrait
     */
    public void drawCartouche (Graphics2D g, int startx, int starty, int portrait) {
        int[] nbrow0 = getInstance().getNbRow0();
        if (portrait == 0) {//si la page est en mode portrait
            g.translate((-startx + getInstance().getConfigPaper().getHeight() * getInstance().getNbx() - getInstance().getCartoucheWidth() - getInstance().getCornerDroit()), (-starty + getInstance().getConfigPaper().getWidth() * getInstance().getNby() - getInstance().getCartoucheHeight() - getInstance().getCornerBas())); //translations pour recurperer les 4 coins de l'image à imprimer
        } else {
            g.translate((-startx + getInstance().getConfigPaper().getWidth() * getInstance().getNbx() - getInstance().getCartoucheWidth() - getInstance().getCornerDroit()), (-starty + getInstance().getConfigPaper().getHeight() * getInstance().getNby() - getInstance().getCartoucheHeight() - getInstance().getCornerBas())); //translations pour recurperer les 4 coins de l'image à imprimer
        }
//Maintenant on affiche le cartouche
        g.setBackground(Color.WHITE);
        g.clearRect(0, 0, getInstance().getCartoucheWidth(), getInstance().getCartoucheHeight()); //fond blanc
        g.setColor(Color.BLACK);
        g.drawRect(0, 0, getInstance().getCartoucheWidth() - 1, getInstance().getCartoucheHeight() - 1); //bordure noire.
        g.drawLine(getInstance().getColumnSize(), 0, getInstance().getColumnSize(), getInstance().getCartoucheHeight() - 1); //ligne de séparation entre les deux colonnes	
        int indexline = 0;
        g.setFont(new Font("Monospaced", Font.PLAIN, 14));
        // Separators after each table row, at its cumulative line count * 0.010 m; the last row
        // has none because the border closes it.
        for (int i = 0; i < getInstance().getNbRow0().length - 1; i++) {// tracer les séparations en fonction du nombre de line par case de colonne.
            indexline += nbrow0[i];
            g.drawLine(0, (int) ((indexline * 0.010) / RAPPORT_PT_METRE), getInstance().getCartoucheWidth() - 1, (int) ((indexline * 0.010) / RAPPORT_PT_METRE));
        }
        String str;
        for (int i = 0; i < getInstance().getHeadData().size(); i++) {
            str = getInstance().getHeadData().get(i);
            // Text baseline is 5 pt above the bottom of its 0.010 m line.
            g.drawString(str, 5, (int) (((i + 1) * 0.010) / RAPPORT_PT_METRE) - 5);
            str = getInstance().getTailData().get(i);
            g.drawString(str, getInstance().getColumnSize() + 5, (int) (((i + 1) * 0.010) / RAPPORT_PT_METRE) - 5);
        }
		// replacer le clip et le graphics2D.
        if (portrait == 0) {// si la page est en mode portrait
            g.translate(-(-startx + getInstance().getConfigPaper().getHeight() * getInstance().getNbx() - getInstance().getCartoucheWidth() - getInstance().getCornerDroit()), -(-starty + getInstance().getConfigPaper().getWidth() * getInstance().getNby() - getInstance().getCartoucheHeight() - getInstance().getCornerBas())); //translations pour recurperer les 4 coins de l'image à imprimer
        } else {
            g.translate(-(-startx + getInstance().getConfigPaper().getWidth() * getInstance().getNbx() - getInstance().getCartoucheWidth() - getInstance().getCornerDroit()), -(-starty + getInstance().getConfigPaper().getHeight() * getInstance().getNby() - getInstance().getCartoucheHeight() - getInstance().getCornerBas())); //translations pour recurperer les 4 coins de l'image à imprimer
        }
    }

    //trouver une echelle à partir du format.
    public int CalculEchelle (A3DPrintFrameV2 frame, int[] indice) {
        A3DEnginePrintPanelV2 epp = getInstance();
        A3DPrintFrameV2 pf = epp.getFrame();
        getInstance().setTable(frame.getTable().getTable());
        int echelle = 0;
        PageFormat format = getPageFormat(frame.getAttribute());
        getInstance().setConfigPaper(format.getPaper());
        format.setPaper(getInstance().getConfigPaper());
        // Margins are compared in points here, including the 0.01 corner value as is.
        if (2 * getInstance().getCorner() + getInstance().getCornerGauche() + getInstance().getCornerDroit() >= format.getWidth() || 2 * getInstance().getCorner() + getInstance().getCornerHaut() + getInstance().getCornerBas() >= format.getHeight()) {
            JOptionPane.showMessageDialog(null, "Impossible de trouver l'échelle correspondant.\n Les tailles des marges sont trop grandes.");
            return echelleDepart;
        } else {
            A3DStandardCanvasGame game = A3DStandardCanvasGame.getInstance();
            Node stateNode = (game.getLoadedGameState().get(0).getStateRootNode());
            BoundingBox scnBdgVlm = null;
            int maxNb = game.getLoadedGameState().size();
            int[] k = getInstance().getStateSelectionne();
            boolean premierPlan = false;
            for (int i = 0; i < maxNb; i++) {
                for (int j = 0; j < k.length; j++) {
                    if (i == k[j]) {
                        stateNode = game.getLoadedGameState().get(i).getStateRootNode();
                        if (premierPlan == false) {
                            scnBdgVlm = (BoundingBox) stateNode.getWorldBound();
                            premierPlan = true;
                        } else {
                            scnBdgVlm = (BoundingBox) scnBdgVlm.mergeLocal(stateNode.getWorldBound());
                        }
                    }
                }
            }
            float xSize, zSize;
            if (pf.getViewType() == A3DPrintFrameV2.listViewType.Top) {
                xSize = scnBdgVlm.xExtent * 2;
                zSize = scnBdgVlm.zExtent * 2;
            } else if (pf.getViewType() == A3DPrintFrameV2.listViewType.South || pf.getViewType() == A3DPrintFrameV2.listViewType.North) {
                xSize = scnBdgVlm.xExtent * 2;
                zSize = scnBdgVlm.yExtent * 2;
            } else {
                xSize = scnBdgVlm.zExtent * 2;
                zSize = scnBdgVlm.yExtent * 2;
            }
            // Lays out the cartouche for a single page so its width and height can be taken off
            // the usable area.
            setCartouche(table, (int) (format.getWidth() - getInstance().getCornerGauche() - getInstance().getCornerDroit()), (int) (format.getHeight() - getInstance().getCornerBas() - getInstance().getCornerHaut()));
            double xSizeOfPaper1 = (format.getWidth() * RAPPORT_PT_METRE) - getInstance().getCornerGauche() * RAPPORT_PT_METRE - getInstance().getCornerDroit() * RAPPORT_PT_METRE - 2 * getInstance().getCorner();
            double ySizeOfPaper1 = format.getHeight() * RAPPORT_PT_METRE - getInstance().getCornerBas() * RAPPORT_PT_METRE - getInstance().getCornerHaut() * RAPPORT_PT_METRE - getInstance().getCartoucheHeight() * RAPPORT_PT_METRE - 2 * getInstance().getCorner();
            double xSizeOfPaper2 = (format.getWidth() * RAPPORT_PT_METRE) - getInstance().getCornerGauche() * RAPPORT_PT_METRE - getInstance().getCartoucheWidth() * RAPPORT_PT_METRE - getInstance().getCornerDroit() * RAPPORT_PT_METRE - 2 * getInstance().getCorner();
            double ySizeOfPaper2 = format.getHeight() * RAPPORT_PT_METRE - getInstance().getCornerBas() * RAPPORT_PT_METRE - getInstance().getCornerHaut() * RAPPORT_PT_METRE - 2 * getInstance().getCorner();
            double xScale1 = xSizeOfPaper1 / xSize;
            double yScale1 = ySizeOfPaper1 / zSize;
            double xScale2 = xSizeOfPaper2 / xSize;
            double yScale2 = ySizeOfPaper2 / zSize;
            double usedScale1 = 0;
            double usedScale2 = 0;

            // The smaller axis ratio is the one that fits both axes.
            if (xScale1 <= yScale1) {
                usedScale1 = xScale1;
            } else {
                usedScale1 = yScale1;
            }
            if (xScale2 <= yScale2) {
                usedScale2 = xScale2;
            } else {
                usedScale2 = yScale2;
            }

            if (usedScale1 >= usedScale2) {
                // Rounded up to the next integer so the plan never exceeds the space. Example:
                // 0.18 m of paper for 40 m of scene gives 0.0045, 1 / 0.0045 ≈ 222.2, so echelle
                // 223.
                echelle = (int) (1.0 / usedScale1) + 1;
            } else {
                echelle = (int) (1.0 / usedScale2) + 1;
            }
            if (echelle < 0) {
                JOptionPane.showMessageDialog(null, "Impossible de trouver l'échelle correspondant.\n La taille du cartouche est trop grande.");
                echelle = echelleDepart;
            }
            return echelle;
        }
    }

    /**
     * Rempli l'objet PageFormat avec les valeurs des attributs d'impression.
     *
     * @param aset Ensemble d'attributs d'impression.
     * @return l'objet PageFormat correspondant aux attributs d'impressions. Si
     * un paramètre est absent, certaines valeurs par défaut sont utilisés.
     */
    public static PageFormat getPageFormat (PrintRequestAttributeSet aset) {
        PageFormat format = new PageFormat();
        Paper paper = format.getPaper();
        Attribute attrib;
        attrib = aset.get(MediaPrintableArea.class);
        if (attrib != null) {
            MediaPrintableArea mpa = (MediaPrintableArea) attrib;
            paper.setImageableArea(mpa.getX(MediaPrintableArea.INCH) * DOTS_PER_INCH,
                    mpa.getY(MediaPrintableArea.INCH) * DOTS_PER_INCH,
                    mpa.getWidth(MediaPrintableArea.INCH) * DOTS_PER_INCH,
                    mpa.getHeight(MediaPrintableArea.INCH) * DOTS_PER_INCH);
        }

        attrib = aset.get(Media.class);
        if (attrib instanceof MediaSizeName) {
            MediaSizeName msn = (MediaSizeName) attrib;
            MediaSize size = MediaSize.getMediaSizeForName(msn);
            paper.setSize(size.getX(MediaSize.INCH) * DOTS_PER_INCH,
                    size.getY(MediaSize.INCH) * DOTS_PER_INCH);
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
                // This is not a correct mapping,
                // but there is no proper mapping in PageFormat
                format.setOrientation(PageFormat.PORTRAIT);
            }
        }
        return format;
    }

    /**
     * Seuil au-delà duquel un triangle est subdivisé.
     *
     * @return le seuil de longueur en 3D.
     */
    public Float getThresholdTriMesh () {
        thresholdTriMesh = (float) (0.5);
        return thresholdTriMesh;
    }

    /**
     * Calcule l'écart en valeur absolue sur chaque axe entre deux points.
     *
     * @param pointi coordonnée initiale du point
     * @param curPointGravCenter coordonnée du centre de gravité du triangle
     * @return distance en x y z entre les deux points.
     */
    public Vector3f calculLongueur (Vector3f pointi, Vector3f curPointGravCenter) {
        Vector3f longueurGP = new Vector3f();
        //			Calcul des valeurs absolues, sinon cela risquerait de ne pas détecter des longueurs trop grandes.
        longueurGP.setX(Math.abs(pointi.x - curPointGravCenter.x));
        longueurGP.setY(Math.abs(pointi.y - curPointGravCenter.y));
        longueurGP.setZ(Math.abs(pointi.z - curPointGravCenter.z));
        return longueurGP;
    }

    /**
     * C'est un algo pour recuperer le segment de plus grande longueur en 3D
     * pour la subdivision des triangles.
     *
     * @param triangle les trois points du triangle
     * @return les points du triangle réordonnés, les deux premiers formant le
     * segment de plus grande longueur.
     */
    public List<Vector3f> longueurMax (List<Vector3f> triangle) {
        List<Vector3f> line = new ArrayList<Vector3f>();
        Vector3f longueur_0_1 = new Vector3f(), longueur_1_2 = new Vector3f(), longueur_2_0 = new Vector3f();
        longueur_0_1 = calculLongueur(triangle.get(0), triangle.get(1));
        longueur_1_2 = calculLongueur(triangle.get(1), triangle.get(2));
        longueur_2_0 = calculLongueur(triangle.get(2), triangle.get(0));
        float longueurMax = longueur_0_1.getX() + longueur_0_1.getY() + longueur_0_1.getZ();	//par défault en prend le 1 segment et le 1er points = 0 et le 2ieme = 1.
        //Trouver le segment de plus grande longueur en 3D
        line.add(triangle.get(0));
        line.add(triangle.get(1));
        line.add(triangle.get(2));
        if (longueur_1_2.getX() + longueur_1_2.getY() + longueur_1_2.getZ() > longueurMax) {
            longueurMax = longueur_1_2.getX() + longueur_1_2.getY() + longueur_1_2.getZ();
            line.clear();
            line.add(triangle.get(1));
            line.add(triangle.get(2));
            line.add(triangle.get(0));
        }
        if (longueur_2_0.getX() + longueur_2_0.getY() + longueur_2_0.getZ() > longueurMax) {
            line.clear();
            line.add(triangle.get(2));
            line.add(triangle.get(0));
            line.add(triangle.get(1));
        }
        return line;
    }

    /**
     * On subdivise chaque triangle en deux à chaque fois qu'il dont la taille
     * est trop grande et ce recursivement, puis on l'ajoute dans les listes.
     *
     * @param triangle le triangle, liste de 3 vector3f.
     * @param index les index des sommets
     * @param node le TriMesh
     * @param choiceCorrectOrientation le type de rapport entre les repères Jme et papier Java
     */
    public void subdivisionTriMesh (List<Vector3f> triangle, List<Integer> index, Spatial node, int choiceCorrectOrientation) {
        // The reference point is the midpoint of the first two points.
        Vector3f curPointGravCenter = calculSegmentCenter3D(triangle);
        boolean subdivTriangle = false;
        // Stops after the first vertex over the threshold, so each triangle splits at most once
        // per level.
        for (int i = 0; i < 3 && subdivTriangle == false; i++) {
            Vector3f longueurGP = calculLongueur(triangle.get(i), curPointGravCenter);
            if (longueurGP.getX() > getThresholdTriMesh() || longueurGP.getY() > getThresholdTriMesh() || longueurGP.getZ() > getThresholdTriMesh()) {
                subdivTriangle = true;
                List<Vector3f> line = new ArrayList<Vector3f>();
                line = longueurMax(triangle);
                //Maintenant on doit calculer le centre de la ligne qui va subdiviser le triangle en deux triangles
                List<Vector3f> lineSubdiv = new ArrayList<Vector3f>();
                lineSubdiv.add(line.get(0));
                lineSubdiv.add(line.get(1));
                Vector3f lineSubdivCenter = calculSegmentCenter3D(lineSubdiv);
                //Maintenant qu'on a le centre de la ligne, on a les trois points du triangle 1 et du triangle 2
                List<Vector3f> newTriangle1 = new ArrayList<Vector3f>();
                List<Vector3f> newTriangle2 = new ArrayList<Vector3f>();
                newTriangle1.add(line.get(0));
                newTriangle1.add(lineSubdivCenter);
                newTriangle1.add(line.get(2));
                subdivisionTriMesh(newTriangle1, index, node, choiceCorrectOrientation);
                newTriangle2.add(line.get(1));
                newTriangle2.add(line.get(2));
                newTriangle2.add(lineSubdivCenter);
                subdivisionTriMesh(newTriangle2, index, node, choiceCorrectOrientation);
            }
        }
        if (subdivTriangle == false) {
            addInListLineModeOrTriMesh(triangle, index, node, choiceCorrectOrientation);
        }
    }

    /**
     * Détermine l'ordre de traitement des val en fonction de la gravité du là
     * où se trouve ce qu'on doit tracer..
     *
     * @param choiceCorrectOrientation le type de rapport entre les repères Jme et papier Java.
     * @param curPointGravCenter coordonnée du centre de gravité du triangle.
     */
    private void setMapsKey (int choiceCorrectOrientation, Vector3f curPointGravCenter) {
        switch (choiceCorrectOrientation) {
            case 1: {
                mapsKey = curPointGravCenter.getY();
                break;
            }
            case 2: {
                mapsKey = ((-curPointGravCenter.getY()));
                break;
            }
            case 3: {
                mapsKey = curPointGravCenter.getZ();
                break;
            }
            case 4: {
                mapsKey = (-curPointGravCenter.getZ());
                break;
            }
            case 5: {
                mapsKey = curPointGravCenter.getX();
                break;
            }
            case 6: {
                mapsKey = (-curPointGravCenter.getX());
                break;
            }
            default: {
                mapsKey = curPointGravCenter.getY();
                break;
            }
        }
    }

    /**
     * Obtenir la clef du node courant pour une map.
     *
     * @return la clef
     */
    public Float getMapsKey () {
        return mapsKey;
    }

    /**
     * Initialiser le tableau pour la gestion des valeurs contenues dans le
     * tableau du panel1.
     *
     * @param table
     */
    public void setTable (JTable table) {
        this.table = table;
    }

    /**
     * renvoi le tableau récupéré dans le Panel 1.
     *
     * @return JTable
     */
    public JTable getTable () {
        return table;
    }

    /**
     * initialiser x du nombre de pages.
     *
     * @param nb
     */
    public void setNbx (int nb) {
        nbx = nb;
    }

    /**
     * initialiser y du nombre de pages.
     *
     * @param nb
     */
    public void setNby (int nb) {
        nby = nb;
    }

    /**
     * renvoie le nombre de pages en X.
     *
     * @return int
     */
    public int getNbx () {
        return nbx;
    }

    /**
     * renvoie le nombre de pages en Y.
     *
     * @return int
     */
    public int getNby () {
        return nby;
    }

    /**
     * @return instance de A3DEnginePrintPanelV2
     */
    public static A3DEnginePrintPanelV2 getInstance () {
        if (engine == null) {
            engine = new A3DEnginePrintPanelV2();
        }
        return engine;
    }

    /**
     * initialise à 1 le nombre de pages totales
     */
    private void determineNbPages () {
        nbPages = 1;
    }

    public int getNbPages () {
        return nbPages;
    }

    public void setPrintMode (PrintMode pM) {
        currentPrintMode = pM;
    }

    public PrintMode getPrintMode () {
        return currentPrintMode;
    }

    protected void setConfigPaper (Paper paper) {
        getInstance().setPaper((Paper) paper.clone());
        double W = paper.getWidth();
        double H = paper.getHeight();
        getInstance().setCorner(0.01);
        getInstance().getConfigPaper().setImageableArea(0, 0, W, H);
    }

    protected void setPaper (Paper paper) {
        myPaper = paper;
    }

    protected Paper getConfigPaper () {
        return myPaper;
    }

    /**
     * Permet de redéfinir le repère d'affichage et de la maquette 3D. Le
     * repère permettant de transformer c'est repère de la maquette (ici Jme)
     * vers le repère du system d'impression (ici Java);
     *
     * @param quatChoice
     */
    protected void setCorrectOrientation (A3DPrintFrameV2.listViewType quatChoice) {
        quatCorrectOrientation = new Quaternion();
        switch (quatChoice) {
            case Top: {//x horizontal et y vertical, z pointe vers nous
                quatCorrectOrientation = new Quaternion().fromAngleAxis(FastMath.PI, new Vector3f(0, 1, 0));
                break;
            }
            case South: {
                quatCorrectOrientation = new Quaternion().fromAngleAxis(FastMath.PI, new Vector3f(0, 1, 0)).mult(new Quaternion().fromAngleAxis(FastMath.HALF_PI, new Vector3f(1, 0, 0)));
                break;
            }
            case North: {
                quatCorrectOrientation = new Quaternion().fromAngleAxis(-FastMath.HALF_PI, new Vector3f(1, 0, 0));
                break;
            }
            case West: { //x horizontal et y vertical, z pointe vers nous
                quatCorrectOrientation = new Quaternion().fromAngleAxis(-FastMath.HALF_PI, new Vector3f(0, 1, 0)).mult(new Quaternion().fromAngleAxis(FastMath.HALF_PI, new Vector3f(0, 0, 1)));
                break;
            }
            case Est: { //x horizontal et y vertical, z pointe vers nous
                quatCorrectOrientation = new Quaternion().fromAngleAxis(FastMath.HALF_PI, new Vector3f(0, 1, 0)).mult(new Quaternion().fromAngleAxis(-FastMath.HALF_PI, new Vector3f(0, 0, 1)));
                break;
            }
            default: { //x horizontal et y vertical, z pointe vers nous
                quatCorrectOrientation = new Quaternion().fromAngleAxis(FastMath.PI, new Vector3f(0, 1, 0));
                break;
            }
        }
    }

    protected Quaternion getCorrectOrientation () {
        return quatCorrectOrientation;
    }

    private Vector3f getOrientedExtent (BoundingBox box) {
        Vector3f ext = getCorrectOrientation().mult(new Vector3f(box.xExtent, box.yExtent, box.zExtent));
        ext.set(FastMath.abs(ext.x), FastMath.abs(ext.y), FastMath.abs(ext.z));
        return ext;
    }

    public void setCorner (double c) {
        corner = c;
    }

    public double getCorner () {
        return (corner);
    }

    public A3DPrintFrameV2 getFrame () {
        return frame;
    }

    public void setFrame (A3DPrintFrameV2 frame) {
        this.frame = frame;
    }

    public void setXoff (double x) {
        xoff = x;
    }

    public void setYoff (double y) {
        yoff = y;
    }

    public double getXoff () {
        return xoff;
    }

    public double getYoff () {
        return yoff;
    }

    public void setCartoucheWidth (int width) {
        cartoucheWidth = width;
    }

    public void setCartoucheHeight (int height) {
        cartoucheHeight = height;
    }

    public int getCartoucheWidth () {
        return cartoucheWidth;
    }

    public int getCartoucheHeight () {
        return cartoucheHeight;
    }

    public void setPortrait (int portrait) {
        this.portrait = portrait;
    }

    public int getPortrait () {
        return portrait;
    }

    public void setStateSelectionne (int[] indice) {
        indiceState = indice;
    }

    public int[] getStateSelectionne () {
        return indiceState;
    }

    public int nbPlans () {
        A3DStandardCanvasGame game = A3DStandardCanvasGame.getInstance();
        int maxNb = game.getLoadedGameState().size();
        return maxNb;
    }

    public boolean isCenterLeft () {
        return centerLeft;
    }

    public void setGauche (boolean c) {
        centerLeft = c;
    }
///Cartouche

    public int[] getNbRow0 () {
        return nbrow0;
    }

    public int[] getNbRow1 () {
        return nbrow1;
    }

    public void setNbRow0 (int[] nb) {
        nbrow0 = nb;
    }

    public void setNbRow1 (int[] nb) {
        nbrow1 = nb;
    }

    public List<String> getHeadData () {
        return headData;
    }

    public void setHeadData (List<String> data) {
        headData = data;
    }

    public List<String> getTailData () {
        return tailData;
    }

    public void setTailData (List<String> data) {
        tailData = data;
    }

    public int getColumnSize () {
        return firstColumnSize;
    }

    public void setColumnSize (int col) {
        firstColumnSize = col;
    }

    public void setCornerGauche (double corner) {
        cornerGauche = (corner / 100) / RAPPORT_PT_METRE;
    }

    public void setCornerDroit (double corner) {
        cornerDroit = (corner / 100) / RAPPORT_PT_METRE;
    }

    public void setCornerHaut (double corner) {
        cornerHaut = (corner / 100) / RAPPORT_PT_METRE;
    }

    public void setCornerBas (double corner) {
        cornerBas = (corner / 100) / RAPPORT_PT_METRE;
    }

    public double getCornerGauche () {
        return cornerGauche;
    }

    public double getCornerDroit () {
        return cornerDroit;
    }

    public double getCornerHaut () {
        return cornerHaut;
    }

    public double getCornerBas () {
        return cornerBas;
    }

    public void setEchelle (int ech) {
        echelle = ech;
    }

    public int getEchelle () {
        return echelle;
    }

    public void setNbPages (int p) {
        nbPages = p;
    }
}
