package net.torlatix.viewer3d.printing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;

/**
 * Cette classe va permettre de visualiser la facon dont le plan sera place sur une
 * page suivant la taille du papier. La zone rouge delimite la zone qui sera
 * effectivement imprimee. En noir, on voit la page et le plan.
 *
 */
public class PrintingPanelApercu extends JPanel {
	
	private static final long serialVersionUID = 1924578088127550607L;

	// Pour seulement tester cette classe tout seule
	// on va creer un JFrame et un petit dessin sur le panel
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		// Without a frame, paint only clears the background.
		frame.getContentPane().add(new PrintingPanelApercu());
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
    }
	
	/**
	 * Pour contenir les informations a dessiner
	 */
	ArrayList<Object> listGeom2dToDraw = new ArrayList<>();
	
	/**
	 * C'est le rapport entre les points et les pixels de l'ecran
	 */
	double rapport = 1.0;

	/**
	 * Le parent des calculs est la frame qui contient ce panel
	 */
	PrintingFrame printingFrame = null;

	/**
	 * Le nombre de points d'imprimantes de la page X et Y avec le pageFormat propose
	 */
	double nbPointsPageX = 1.0;
	double nbPointsPageY = 1.0;
	
	/**
	 * Les marges en x et Y en nb de points
	 */
	double margeX = 1.0;
	double margeY = 1.0;
	
	/**
	 * Le nombre de points de la zone imprimable
	 */
	double nbPointsRestPageX = 1.0;
	double nbPointsRestPageY = 1.0;
	
    /**
     * Creates a new instance of PrintingPanelApercu
     */
    public PrintingPanelApercu() {
    	super();
    	initGUI();
    }

    public PrintingPanelApercu(PrintingFrame pf) {
    	// initGUI runs while printingFrame is still null, so any update from it stops early.
    	super();
    	initGUI();
    	printingFrame = pf;
    }
    
    /**
     * Cette methode va se charger de récuperer la liste des objets de printingFrame
	 * et de les adapter au rapport de ce paneau pour que l'on puisse prévisualiser ces objets
     */
    private void computeListToDraw() {
    	if (printingFrame == null) {
    		return;
    	}

    	// Cloner la liste dans mon panel qui va servir pour mes calculs
    	ArrayList<?> listGeom2dMiseAEchelle = printingFrame.getListGeom2dMisAEchelle();
    	// Cloned so that dividing by rapport below leaves the frame's list, which is used for
    	// printing, unchanged.
    	listGeom2dToDraw = Utils.cloneListGeom2d(listGeom2dMiseAEchelle);
    	
    	// Appliquer le rapport
    	Utils.applyMultToListGeom2d(listGeom2dToDraw, 1.0 / rapport);
    }
    
    public void computeMargins() {
    	if (printingFrame == null) {
    		return;
    	}

    	// recuperer la taille du pageFormat
    	PageFormat pf = printingFrame.getPageFormat();
    	// A null format, for example after a cancelled page dialog, keeps the previous margins.
    	if (pf == null) {
    		return;
    	}
    	// recuperer les marges
    	margeX = pf.getImageableX();
    	margeY = pf.getImageableY();
   }
    
    /**
     * Cette methode va se charger de recuperer les tailles en points de la page
     * et de sa zone imprimable pour le format choisi
     */
    private void computeNbPointsPage() {
    	if (printingFrame == null) {
    		return;
    	}

    	// recuperer la taille du pageFormat
    	PageFormat pf = printingFrame.getPageFormat();
    	// On a null format the previous page sizes are kept.
    	if (pf == null) {
    		return;
    	}
    	// recuperer les tailles en points dans x et en y
    	nbPointsPageX = pf.getWidth();
    	nbPointsPageY = pf.getHeight();
    	nbPointsRestPageX = pf.getImageableWidth();
    	nbPointsRestPageY = pf.getImageableHeight();
    }

    /**
     * Methode chargée de comparer la taille du papier et les dimensions
     * du panneau afin de calculer le rapport entre les pixels de l'ecran et le nombre de points
     */
    private void computeRapport() {
    	// Calculer les rapports sur x et Y
    	double rapportX = nbPointsPageX / this.getWidth();
    	double rapportY = nbPointsPageY / this.getHeight();

    	// On prend le plus grand des deux en les multipliant par un coef de 1.2 pour que le schema ne soit pas trop grand
    	rapport = Math.max(rapportX, rapportY);
    	rapport *= 1.2;
    }

    /**
     * Initialisations diverses
     */
	private void initGUI() {
		try {
			this.setPreferredSize(new Dimension(400, 300));
			this.setBackground(new Color(255, 255, 255));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Redefinition de paint pour afficher la zone d'impression et ensuite les objets mis a l'echelle
	 * Ne pas oublier que l'origine des coordonnées Java est en haut a gauche.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		
		if (printingFrame == null) {
			return;
		}
		
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(Color.black);

		// Afficher le rectangle correspondant a la page que l'on va imprimer
		Rectangle2D rect = new Rectangle2D.Double(0, 0, nbPointsPageX / rapport, nbPointsPageY / rapport);
		g2.draw(rect);
		
		// Afficher le rectangle correspondant a la zone imprimable de la page
		g2.setPaint(Color.red);
		// The origin is moved to the printable corner so the objects are drawn relative to the
		// printable area, as in print().
		g2.translate(margeX / rapport, margeY / rapport);
		rect = new Rectangle2D.Double(0, 0, nbPointsRestPageX / rapport, nbPointsRestPageY / rapport);
		g2.draw(rect);

		// The list is then kept translated by the margins, like the red rectangle.
		if (listGeom2dToDraw == null) {
			return;
		}

		// Imprimer les objets a partir de leur draw
		g2.setPaint(Color.black);
		for (int i = 0; i < listGeom2dToDraw.size(); i++) {
			Geom2d geomCourant = (Geom2d)listGeom2dToDraw.get(i);
			geomCourant.print(g2);
		}
	}

	/**
	 * Cette fonction est chargee de rappeler la fonction update lorsque l'on a appele setBounds
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Layout changes the size through setBounds, so recalculating here keeps the ratio in step
		// with the panel size.
		super.setBounds(x, y, width, height);
		// Calculs pour la previsualisation
		update();
	}

	/**
	 * Cette fonction est appelee quand il faut mettre a jour la liste des objets a
	 * dessiner et afficher cette previsualisation
	 */
	public void update() {
		// Commencer par calculer la valeur en nb de points de la page
		computeNbPointsPage();

		// Calculer la marge existant dans la page
		computeMargins();

		// Calculer le rapport entre l'ecran et le nombre de points
		computeRapport();
		
		// calculer la liste des objets a dessiner en fonction de ce rapport
		computeListToDraw();
		
		// Redessiner !!!
		repaint();
	}
}
