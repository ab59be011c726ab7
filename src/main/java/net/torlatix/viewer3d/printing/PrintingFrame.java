package net.torlatix.viewer3d.printing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.print.PrintService;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;

import org.apache.log4j.Logger;

/**
 * Cette classe permet de visualiser en mode approximatif le resultat de la mise 
 * en page. On initialise les parametres d'impression. On peut aussi afficher
 * les plans au bon format si les resolutions sont les memes.
 * 
 */
public class PrintingFrame extends JFrame implements Printable {

	// univers
	Scene scene;
	
	private static final long serialVersionUID = -8051482940272246702L;

	/*
	 * The logger for this class
	 */
	private static final Logger logger = Logger.getLogger(PrintingFrame.class);

	// Une methode main bidon juste pour tester ce dialog tout seul
	public static void main(String[] args) {
		PrintingFrame inst = new PrintingFrame();
		inst.setVisible(true);
	}
	
	/*
	 * La geometrie globale du projet pour calculer le changement de repere
	 */
	BoundingBox bbGlobale = null;
	
	// Un objet pour parametrer l'imprimante (type de papier...)
	PrintRequestAttributeSet aset = null;

	// L'objet PrinterJob pour accroitre mes possibilites
	PrinterJob pj = null;
	
	// Le format de la page choisi par l'utilisateur
	PageFormat pageFormat;

	// Pour la gestion des imprimantes
	private JPanel jPanelInfoPapier;
	private JLabel jLabelInfoPapier2;
	private JLabel jLabelInfoPapier;
	private JPanel jPanelEchelle;
	private JMenuItem jMenuItemChoixImprimante;
	PrintService[] services = null; // Les imprimantes existant sur cette machine
	private JMenuItem jMenuItemImprimer;
	private JButton jButton1Apply;
	private JLabel jLabelEchelle;
	private JTextField jTFEchelle;
	private JPanel jPanelSud;

	/*
	 * J'ai besoin de la liste des geom2d avec leur coordonnees reelles (en metres sur chantier)
	 */
	ArrayList<Object> listGeom2dReel = null;
	
	/*
	 * Pour enregistrer la liste des geom2d reels mais transformes par le facteur d'echelle
	 */
	ArrayList<Object> listGeom2dMisAEchelle = null;

	// L'echelle de visualisation de l'apercu -> on met 100 comme valeur de depart
	// L'echelle est definie comme le rapport 1 / echelle
	double echelle = 100;
	private JMenu jMenuFichier;
	private PrintingPanelApercu printingPanelApercu1;
	private JMenuItem jMenuItemMiseEnPage;
	private JMenuBar jMenuBar1;


	/**
	 * A utiliser dans les autres classes pour construire cette classe
	 */
	public PrintingFrame() {
		// initGUI must run first: it creates printingPanelApercu, which update() uses at the end
		// of this constructor.
		initGUI();
		
		//On cree et on defini les parametres de l'impression
		aset = new HashPrintRequestAttributeSet();

		// L'objet PrinterJob qui permet d'imprimer !
		pj = PrinterJob.getPrinterJob();
		
		// Recherche des imprimantes possibles pour mon objet PrinterJob 
		services = PrinterJob.lookupPrintServices();
		
		// Selectionner la premiere imprimante trouvee
		if (services.length > 0) {
			try {
				// Set before defaultPage() so the default page format comes from this printer.
				pj.setPrintService(services[0]);
			} catch (PrinterException pe) {
				logger.error(pe);
				pe.printStackTrace();
			}
		}
	
		// On cree le pageFormat a partir de l'imprimante par defaut
		pageFormat = pj.defaultPage();		
		
		// On affiche le format de ce pageFormat dans l'IHM
		printingPanelApercu1.update();
		afficherFormatPapier();
	}
	

	
	/**
	 * Cette fonction permet de lancer l'affichage des informations sur le
	 * papier de format A0, A1, .. selectionne par l'utilisateur
	 */
	public void afficherFormatPapier() {
		Attribute a1 = null ;
		Attribute a2 = null ;
		String info1 = new String("?");
		String info2 = new String("?");
		// Shows "?" until a print or page dialog has put Media or MediaPrintableArea into aset.
		if (aset.containsKey(Media.class)) {
			a1 = aset.get(Media.class);
			info1 = a1.toString();
		}
		if (aset.containsKey(MediaPrintableArea.class)) {
			a2 = aset.get(MediaPrintableArea.class);
			info2 = a2.toString();
		}
		jLabelInfoPapier.setText("Format de papier : " + info1);
		jLabelInfoPapier2.setText("Taille de la zone imprimable : " + info2);
	}
	
	/**
	 * Cette fonction transforme la liste des geom2d constituant le plan en cours de visualisation
	 * en tenant compte de l'echelle de visualisation.
	 */
	private void computeListGeom2dAEchelle() {
		// Works on a copy so that listGeom2dReel stays in metres and can be rescaled again for
		// another scale.
		listGeom2dMisAEchelle = Utils.cloneListGeom2d(listGeom2dReel);
		
		// Commencer par multiplicer par le facteur d'echelle
		double facteurScale = (1.0 / echelle);
		Mat4 matriceScale = Mat4.scale(facteurScale, facteurScale, facteurScale);
		Utils.applyMatrixToListGeom2d(listGeom2dMisAEchelle, matriceScale);
		
		// Multiplier par le rapport qui va transformer le metre sur chantier en points sur l'imprimante
		Utils.applyMultToListGeom2d(listGeom2dMisAEchelle, 1.0 / PrintingConstants.RAPPORT_PT_METRE);
		
		// On met a jour l'IHM
		printingPanelApercu1.update();
	}

	
	private String [ ] findPrinterNames() {
		// S'assurer qu'il y a bien des imprimantes sinon renvoyer null
		if (services == null) {
			return null;
		}
		
		String [ ] tabNoms = new String [services.length];
		for (int i = 0; i < services.length; i++) {
			PrintService uneImprimante = services[i];
			tabNoms[i] = uneImprimante.getName();
		}
		return tabNoms;
	}
	
	public JTextField getJTFEchelle() {
		return jTFEchelle;
	}
	
	public ArrayList<?> getListGeom2dMisAEchelle() {
		return listGeom2dMisAEchelle;
	}
	
	public PageFormat getPageFormat() {
		return pageFormat;
	}
	
	private void initGUI() {
		try {
			jMenuBar1 = new JMenuBar();
			setJMenuBar(jMenuBar1);
			{
				jMenuFichier = new JMenu();
				jMenuBar1.add(jMenuFichier);
				jMenuFichier.setText("Fichier");
				{
					jMenuItemChoixImprimante = new JMenuItem();
					jMenuFichier.add(jMenuItemChoixImprimante);
					jMenuItemChoixImprimante.setText("Choix imprimante");
					jMenuItemChoixImprimante.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							jMenuItemChoixImprimanteActionPerformed(evt);
						}
					});
				}
				{
					jMenuItemMiseEnPage = new JMenuItem();
					jMenuFichier.add(jMenuItemMiseEnPage);
					jMenuItemMiseEnPage.setText("Mise en page");
					jMenuItemMiseEnPage.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							jMenuItemMiseEnPageActionPerformed(evt);
						}
					});
				}
				{
					jMenuItemImprimer = new JMenuItem();
					jMenuFichier.add(jMenuItemImprimer);
					jMenuItemImprimer.setText("Imprimer");
					jMenuItemImprimer.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							jMenuItemImprimerActionPerformed(evt);
						}
					});
				}
			}
			// Closing disposes only this frame, not the application.
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			this.setTitle("Apercu et mise \u00e0 l'echelle");
			{
				printingPanelApercu1 = new PrintingPanelApercu(this);
				getContentPane().add(printingPanelApercu1, BorderLayout.CENTER);
				// pack() sizes the window from these preferred sizes before the fixed size below
				// overrides them.
				printingPanelApercu1.setPreferredSize(new Dimension(392, 199));
			}
			{
				jPanelSud = new JPanel();
				jPanelSud.setLayout(null);
				getContentPane().add(jPanelSud, BorderLayout.SOUTH);
				jPanelSud.setPreferredSize(new Dimension(392, 68));
				{
					jPanelInfoPapier = new JPanel();
					BoxLayout jPanelInfoPapierLayout = new BoxLayout(jPanelInfoPapier, BoxLayout.Y_AXIS);
					jPanelInfoPapier.setLayout(jPanelInfoPapierLayout);
					jPanelSud.add(jPanelInfoPapier);
					jPanelInfoPapier.setBounds(5, 0, 385, 32);
					{
						jLabelInfoPapier = new JLabel();
						jPanelInfoPapier.add(jLabelInfoPapier);
						jLabelInfoPapier.setText("Format de papier : ?");
					}
					{
						jLabelInfoPapier2 = new JLabel();
						jPanelInfoPapier.add(jLabelInfoPapier2);
						jLabelInfoPapier2.setPreferredSize(new Dimension(383, 16));
						jLabelInfoPapier2.setText("Taille de la zone imprimable : ?");
					}
				}
				{
					jPanelEchelle = new JPanel();
					FlowLayout jPanelEchelleLayout = new FlowLayout();
					jPanelEchelle.setLayout(jPanelEchelleLayout);
					jPanelSud.add(jPanelEchelle);
					jPanelEchelle.setPreferredSize(new Dimension(376, 37));
					jPanelEchelleLayout.setAlignment(FlowLayout.LEFT);
					jPanelEchelle.setLayout(jPanelEchelleLayout);
					jPanelEchelle.setBounds(0, 32, 392, 36);
					{
						jLabelEchelle = new JLabel();
						jPanelEchelle.add(jLabelEchelle);
						jLabelEchelle.setText("Echelle = 1 / ");
						jLabelEchelle.setBounds(5, 20, 70, 16);
					}
					{
						jTFEchelle = new JTextField();
						jPanelEchelle.add(jTFEchelle);
						jTFEchelle.setText("100");
						jTFEchelle.setPreferredSize(new Dimension(54, 24));
						jTFEchelle.setBounds(81, 16, 44, 23);
					}
					{
						jButton1Apply = new JButton();
						jPanelEchelle.add(jButton1Apply);
						jButton1Apply.setText("OK");
						jButton1Apply.setPreferredSize(new Dimension(54, 26));
						jButton1Apply.setBounds(338, 15, 54, 26);
						jButton1Apply.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent evt) {
								jButton1ApplyActionPerformed(evt);
							}
						});
					}
				}
			}
			pack();
			this.setSize(400, 314);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Cette fonction est declenchee suite a un clic sur le bouton
	 * APPLY pour changer l'echelle depuis le texte entre par l'utilisateur
	 * @param evt
	 */
	private void jButton1ApplyActionPerformed(ActionEvent evt) {
		// Recuperer le nouveau texte entre par l'utilisateur
		String sNewEchelle = jTFEchelle.getText();
		double dNewEchelle = 0;
		
		// Verifier que c'est un nombre au niveau de la conversion
		try {
			// Any text that is not a number leaves echelle and the scaled list unchanged.
			dNewEchelle = Double.parseDouble(sNewEchelle);
		} catch (Exception e) {
			e.printStackTrace();
			// Remettre a la bonne valeur l'echelle dans l'IHM
			jTFEchelle.setText(new Double(echelle).toString());
			// Quitter la fonction
			return;
		}
		echelle = dNewEchelle;
		
		// Changements de la liste des objets pour l echelle
		computeListGeom2dAEchelle();
	}


	private void jMenuItemChoixImprimanteActionPerformed(ActionEvent evt) {
		parametrerImprimante();
	}
	
	private void jMenuItemImprimerActionPerformed(ActionEvent evt) {
		parametrerImpression();
	}


	private void jMenuItemMiseEnPageActionPerformed(ActionEvent evt) {
		parametrerMiseEnPage();		
	}


	/**
	 * Cette fonction est appelee lorsque l'utilisateur clique sur le menu
	 * Fichier -> Imprimer pour lancer par exemple le dialog Adobe PDFCreator
	 * afin de definir le type de papier, le nom du fichier de sortie, etc...
	 */
	private void parametrerImpression() {
		// parametres du formatage de la page
		try {
			// The print is sent only if the user confirms the dialog; cancelling sends nothing.
			if (pj.printDialog(aset) == true) {
				// The page passed to print() comes from the job, not from the pageFormat field of
				// this frame.
				pj.setPrintable(this);
				pj.print(aset);
			}
		} catch (PrinterException pe) {
			logger.error(pe);
		}
	}
	

	/**
	 * Cette fonction est appelee lorsque l'utilisateur clique sur le menu
	 * Fichier -> Choix imprimante pour recuperer l'ensemble des imprimantes
	 * installees sur le PC et pouvant etre utilisee pour cette mise en page
	 */
	private void parametrerImprimante() {
		// Trouver les noms de toutes les imprimantes
		String [ ] tabNoms = findPrinterNames();
		
		// Lancer le dialog
		if (tabNoms == null) {
			// Pas d'imprimantes definies
			return;
		}

		// Creer le dialog qui propose le choix de l'imprimante
		PrinterChoiceDialog pcd = new PrinterChoiceDialog(this, tabNoms);
		// Si j'appelle le dialog avec setModal(true) -> forcer l'utilisateur a repondre
		pcd.setModal(true);

		// Enfin afficher le dialog
		pcd.setVisible(true);
	}
	

	/**
	 * Cette fonction est appelee lorsque l'utilisateur clique sur le menu
	 * Fichier -> Mise en page pour ouvrir le dialog de mise en page.
	 * Il faut ensuite recuperer le pageFormat resultant
	 */
	private void parametrerMiseEnPage() {
		// ouvrir un dialog de mise en page
		PageFormat pf = pj.pageDialog(aset);
		if (pf == null) {
			// Dialog annule : on garde le pageFormat courant
			return;
		}
		pageFormat = pf;
		
		// On l'affiche dans le IHM dans les labels associes
		afficherFormatPapier();

		// On met a jour le panneau de previsualisation a cause du pageformat
		printingPanelApercu1.update();
		printingPanelApercu1.repaint();
	}
	
	/**
	 * Ici on effectue une surcharge de la methode print definie dans l'interface Printable
	 * On imprime les objets mis a l'echelle sur une seule page
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// Everything is on one page: index 0 only.
		if (pageIndex >= 1) {
			return NO_SUCH_PAGE;
		}

		Graphics2D g2 = (Graphics2D) graphics;
		g2.setPaint(Color.black);
		// Moves the origin to the corner of the printable area, matching the red frame of the
		// preview.
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		Rectangle2D rect = new Rectangle2D.Double(0,0,pageFormat.getImageableWidth(), pageFormat.getImageableHeight());

		// Si la liste des objets n'a pas ete definie -> on quitte
		if (listGeom2dMisAEchelle == null) {
			// Nothing is printed until setScene has built the scaled list.
			return NO_SUCH_PAGE;
		}
		// Imprimer les objets a partir de leur draw
		for (int i = 0; i < listGeom2dMisAEchelle.size(); i++) {
			// The list only holds Geom2d objects; any other element makes this cast throw.
			Geom2d geomCourant = (Geom2d)listGeom2dMisAEchelle.get(i);
			geomCourant.print(g2);
		}
		return PAGE_EXISTS;
	}
	
	/**
	 * Selectionne l'imprimante d'indice id parmi les services d'impression trouves
	 */
	public void selectPrintService(int id) {
		try {
			// An index outside services, such as -1 when nothing is selected, is caught and
			// logged, and the current printer is kept.
			pj.setPrintService(services[id]);
		} catch (Exception e) {
			logger.error(e);
		}
	}
	
	public void setScene(Scene _scene) {
		scene = _scene;
		/*
		 * Il faut recuperer la liste des objets geom2d et les translater si necessaire :
		 * mais pour cela il faut en plus la BB globale
		 */
		listGeom2dReel = scene.getListGeom2dInWorldCS();
		// Recuperer egalement la bounding box globale
		bbGlobale = scene.getRootScene().getBoundingBox();
		
		// Translater les elements de cette liste suivant les axes x et z
		Utils.translaterListGeom2dXZ(listGeom2dReel, -bbGlobale.minx, -bbGlobale.minz);

		// Appliquer egalement l'echelle a la liste
		computeListGeom2dAEchelle();
	}
}
