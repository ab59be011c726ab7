/*
 * Modal Swing dialog that edits a DemandeIntervention in place: its domain, nature, status, the
 * domain's activities, and three traffic-light levels for dangerosity, blocking and urgency. The
 * constructor builds the widgets, loads tooltip labels and combo contents from the singleton
 * managers, then copies the demand's current values into the widgets. Each step reads components
 * or lists made by the step before, so the order matters. Choosing a domain rebuilds the activity
 * tree from that domain's activities and keeps them in the shared activites list, whose positions
 * are the ids shown in the tree. OK writes every widget back into the demand and disposes the
 * dialog; Annuler disposes it without touching the demand.
 */
package net.torlatix.client.gestionintervention.ihm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import net.torlatix.client.gestionintervention.metier.DangerositeManager;
import net.torlatix.client.gestionintervention.metier.DomainesActivitesManager;
import net.torlatix.client.gestionintervention.metier.NaturesManager;
import net.torlatix.client.gestionintervention.metier.NiveauBlocageManager;
import net.torlatix.client.gestionintervention.metier.StatutsDemandeManager;
import net.torlatix.client.gestionintervention.metier.UrgenceManager;
import net.torlatix.client.gestionintervention.objets.ActiviteDomaine;
import net.torlatix.client.gestionintervention.objets.Dangerosite;
import net.torlatix.client.gestionintervention.objets.DemandeIntervention;
import net.torlatix.client.gestionintervention.objets.Domaine;
import net.torlatix.client.gestionintervention.objets.NatureDemande;
import net.torlatix.client.gestionintervention.objets.NiveauBlocage;
import net.torlatix.client.gestionintervention.objets.StatutDemande;
import net.torlatix.client.gestionintervention.objets.Urgence;
import net.torlatix.gtp.editors.editorrequete.dataType.EnumValue;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.EnumValueInteface;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.EnumValueIntefaceTableModel;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.ImgResources;

/**
 * Dialog permettant de saisir / modifier les données relatives à la gestion des
 * interventions, en particulier les caractéristiques de la demande.
 */
public class InterventionDlg extends JDialog {

	private static final long serialVersionUID = 1738541746964103105L;

	// GUI

	private JLabel interventionLbl;

	private JLabel intervention2Lbl;

	private JLabel activitesLbl;

	private JLabel statutLbl;

	private JLabel natureLbl;

	private JPanel urgencePane;

	private JLabel domaineLbl;

	private JPanel interventionPane;

	private JLabel blocageLbl;

	private JLabel dangerLbl;

	private JLabel urgenceDescLbl;

	private JComboBox natureCB;

	private JComboBox domaineCB;

	private JComboBox statutCB;

	private EnumValueInteface activitiesTree;

	private JButton okBtn;

	private JButton annulerBtn;

	private JLabel urgenceLbl;

	private JLabel banniereLbl;

	/**
	 * Blocking-level buttons: index 0 is red, 1 orange, 2 green. Index 3 is put in the group but
	 * never added to a panel, so it stays invisible and OK never reads it.
	 */
	private JRadioButton[] blocageRB = new JRadioButton[4];

	/**
	 * Urgency buttons, with the same index-to-colour layout as blocageRB, including the invisible
	 * index 3.
	 */
	private JRadioButton[] urgenceRB = new JRadioButton[4];

	/**
	 * Dangerosity buttons, with the same index-to-colour layout as blocageRB, including the
	 * invisible index 3.
	 */
	private JRadioButton[] dangerRB = new JRadioButton[4];

	/**
	 * Demand edited in place; only the OK handler writes to it.
	 */
	private DemandeIntervention myDemande = null;

	/**
	 * Activities of the currently selected domain. Position i here is the id i given to the tree's
	 * EnumValue, which is how both fillFields and the OK handler map tree rows back to objects.
	 */
	private ArrayList<ActiviteDomaine> activites = new ArrayList<ActiviteDomaine>();

	/**
	 * Dangerosity labels keyed by id turned into a string, e.g. id 1 is stored under "1"; they are
	 * read only to set tooltips.
	 */
	private TreeMap<String, String> dangerosites = new TreeMap<String, String>();

	/**
	 * Blocking-level labels keyed by id as a string, used only for tooltips.
	 */
	private TreeMap<String, String> blocages = new TreeMap<String, String>();

	/**
	 * Urgency labels keyed by id as a string, used only for tooltips.
	 */
	private TreeMap<String, String> urgences = new TreeMap<String, String>();

	/**
	 * Permet d'afficher cette boîte de dialogue de façon autonome.
	 */
	public static void main(String[] args) {
		// Runs the dialog with no parent and a freshly constructed demand; the managers must still
		// be reachable for the fill steps to work.
		InterventionDlg dlg = new InterventionDlg(null, new DemandeIntervention());
		dlg.pack();
		// The dialog is modal, so this call blocks until OK or Annuler disposes it.
		dlg.setVisible(true);
	}

	/**
	 * Lance la boite de dialogue en cours pour la demande courante.
	 * 
	 * @param parent
	 *            La fenêtre mère de la boite de dialogue.
	 * @param myDemande
	 *            La demande en cours.
	 */
	public InterventionDlg(JFrame parent, DemandeIntervention myDemande) {
		// Modal: setVisible(true) blocks the caller until dispose, so a caller can read myDemande
		// right after that call returns.
		super(parent, true);
		this.myDemande = myDemande;
		// initGUI must run first, because the following steps set tooltips and items on the
		// buttons and combos it creates.
		initGUI();
		recupererLibelleNiveaux();
		fillDomaines();
		fillNatures();
		fillStatuts();
		// Runs last because it selects among the items the three fill calls added, and it relies
		// on the domain listener to load activities.
		fillFields();
	}

	/**
	 * Permet de créer et paramétrer l'interface graphique de cette boite de
	 * dialogue.
	 */
	private void initGUI() {
		// Any exception during construction, such as a missing image resource, is only printed;
		// construction then continues with whatever widgets were created.
		try {
			setTitle("Modification des informations concernant l'intervention");
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// Null layout: every component is placed with setBounds, and the preferred size below
			// is what pack() uses.
			setLayout(null);
			setPreferredSize(new java.awt.Dimension(800, 530));
			getContentPane().setBackground(Color.WHITE);
			this.setResizable(false);
			{
				banniereLbl = new JLabel(new ImageIcon(getClass().getResource(ImgResources.specificationsImg)));
				add(banniereLbl);
				banniereLbl.setBounds(0, 10, 800, 50);
			}
			{
				urgencePane = new JPanel();
				add(urgencePane);
				urgencePane.setPreferredSize(new java.awt.Dimension(612, 108));
				urgencePane.setBorder(BorderFactory.createTitledBorder(null, "Urgence", TitledBorder.LEADING,
						TitledBorder.TOP, new java.awt.Font("Tahoma", Font.BOLD, 11)));
				urgencePane.setLayout(null);
				urgencePane.setBackground(Color.WHITE);
				urgencePane.setBounds(112, 310, 612, 138);
				{
					urgenceDescLbl = new JLabel();
					urgencePane.add(urgenceDescLbl);
					urgenceDescLbl
							.setText("Veuillez préciser les niveaux de chaque critère afin de déterminer l'urgence de la demande.");
					urgenceDescLbl.setForeground(new java.awt.Color(128, 128, 128));
					urgenceDescLbl.setBounds(17, 19, 576, 15);
				}
				{
					dangerLbl = new JLabel("Dangerosité", new ImageIcon(getClass().getResource(ImgResources.dangerImg)),
							SwingConstants.LEFT);
					urgencePane.add(dangerLbl);
					dangerLbl.setBounds(50, 51, 130, 16);
				}
				{
					// Within each group the visible buttons run left to right green at x 230,
					// orange at 265 and red at 300, while the array indexes run 0 red, 1 orange, 2
					// green.
					ButtonGroup dangerGroup = new ButtonGroup();
					{
						dangerRB[2] = new JRadioButton("", new ImageIcon(getClass().getResource(ImgResources.feuVertImg)));
						urgencePane.add(dangerRB[2]);
						dangerGroup.add(dangerRB[2]);
						dangerRB[2].setBounds(230, 51, 20, 20);
						dangerRB[2].setSelectedIcon(new ImageIcon(getClass().getResource(ImgResources.feuVertSelectedImg)));
						dangerRB[2].setDisabledIcon(new ImageIcon(getClass().getResource(ImgResources.feuVertImg)));
						dangerRB[2].setBackground(Color.WHITE);
					}
					{
						dangerRB[1] = new JRadioButton("", new ImageIcon(getClass().getResource(ImgResources.feuOrangeImg)));
						urgencePane.add(dangerRB[1]);
						dangerGroup.add(dangerRB[1]);
						dangerRB[1].setBounds(265, 51, 20, 20);
						dangerRB[1]
								.setSelectedIcon(new ImageIcon(getClass().getResource(ImgResources.feuOrangeSelectedImg)));
						dangerRB[1].setDisabledIcon(new ImageIcon(getClass().getResource(ImgResources.feuOrangeImg)));
						dangerRB[1].setBackground(Color.WHITE);
					}
					{
						dangerRB[0] = new JRadioButton("", new ImageIcon(getClass().getResource(ImgResources.feuRougeImg)));
						urgencePane.add(dangerRB[0]);
						dangerGroup.add(dangerRB[0]);
						dangerRB[0].setBounds(300, 51, 20, 20);
						dangerRB[0].setSelectedIcon(new ImageIcon(getClass().getResource(ImgResources.feuRougeSelectedImg)));
						dangerRB[0].setDisabledIcon(new ImageIcon(getClass().getResource(ImgResources.feuRougeImg)));
						dangerRB[0].setBackground(Color.WHITE);
					}
					{
						// Grouped but never added to the pane. Because a ButtonGroup allows only
						// one selection, selecting this button would clear the three visible ones.
						dangerRB[3] = new JRadioButton();
						dangerGroup.add(dangerRB[3]);
					}
				}
				{
					blocageLbl = new JLabel("Niveau de blocage", new ImageIcon(getClass().getResource(ImgResources.blocageImg)),
							SwingConstants.LEFT);
					urgencePane.add(blocageLbl);
					blocageLbl.setBounds(50, 81, 130, 14);
				}
				{
					ButtonGroup blocageGroup = new ButtonGroup();
					{
						blocageRB[2] = new JRadioButton("", new ImageIcon(getClass().getResource(ImgResources.feuVertImg)));
						urgencePane.add(blocageRB[2]);
						blocageGroup.add(blocageRB[2]);
						blocageRB[2].setBounds(230, 81, 20, 20);
						blocageRB[2].setSelectedIcon(new ImageIcon(getClass().getResource(ImgResources.feuVertSelectedImg)));
						blocageRB[2].setDisabledIcon(new ImageIcon(getClass().getResource(ImgResources.feuVertImg)));
						blocageRB[2].setBackground(Color.WHITE);
					}
					{
						blocageRB[1] = new JRadioButton("", new ImageIcon(getClass().getResource(ImgResources.feuOrangeImg)));
						urgencePane.add(blocageRB[1]);
						blocageGroup.add(blocageRB[1]);
						blocageRB[1].setBounds(265, 81, 20, 20);
						blocageRB[1]
								.setSelectedIcon(new ImageIcon(getClass().getResource(ImgResources.feuOrangeSelectedImg)));
						blocageRB[1].setDisabledIcon(new ImageIcon(getClass().getResource(ImgResources.feuOrangeImg)));
						blocageRB[1].setBackground(Color.WHITE);
					}
					{
						blocageRB[0] = new JRadioButton("", new ImageIcon(getClass().getResource(ImgResources.feuRougeImg)));
						urgencePane.add(blocageRB[0]);
						blocageGroup.add(blocageRB[0]);
						blocageRB[0].setBounds(300, 81, 20, 20);
						blocageRB[0].setSelectedIcon(new ImageIcon(getClass().getResource(ImgResources.feuRougeSelectedImg)));
						blocageRB[0].setDisabledIcon(new ImageIcon(getClass().getResource(ImgResources.feuRougeImg)));
						blocageRB[0].setBackground(Color.WHITE);
					}
					{
						blocageRB[3] = new JRadioButton();
						blocageGroup.add(blocageRB[3]);
					}
				}
				{
					urgenceLbl = new JLabel("Urgence", new ImageIcon(getClass().getResource(ImgResources.urgenceImg)),
							SwingConstants.LEFT);
					urgencePane.add(urgenceLbl);
					urgenceLbl.setBounds(50, 111, 130, 14);
				}
				{
					ButtonGroup urgenceGroup = new ButtonGroup();
					{
						urgenceRB[2] = new JRadioButton("", new ImageIcon(getClass().getResource(ImgResources.feuVertImg)));
						urgencePane.add(urgenceRB[2]);
						urgenceGroup.add(urgenceRB[2]);
						urgenceRB[2].setBounds(230, 111, 20, 20);
						urgenceRB[2].setSelectedIcon(new ImageIcon(getClass().getResource(ImgResources.feuVertSelectedImg)));
						urgenceRB[2].setDisabledIcon(new ImageIcon(getClass().getResource(ImgResources.feuVertImg)));
						urgenceRB[2].setBackground(Color.WHITE);
					}
					{
						urgenceRB[1] = new JRadioButton("", new ImageIcon(getClass().getResource(ImgResources.feuOrangeImg)));
						urgencePane.add(urgenceRB[1]);
						urgenceGroup.add(urgenceRB[1]);
						urgenceRB[1].setBounds(265, 111, 20, 20);
						urgenceRB[1]
								.setSelectedIcon(new ImageIcon(getClass().getResource(ImgResources.feuOrangeSelectedImg)));
						urgenceRB[1].setDisabledIcon(new ImageIcon(getClass().getResource(ImgResources.feuOrangeImg)));
						urgenceRB[1].setBackground(Color.WHITE);
					}
					{
						urgenceRB[0] = new JRadioButton("", new ImageIcon(getClass().getResource(ImgResources.feuRougeImg)));
						urgencePane.add(urgenceRB[0]);
						urgenceGroup.add(urgenceRB[0]);
						urgenceRB[0].setBounds(300, 111, 20, 20);
						urgenceRB[0].setSelectedIcon(new ImageIcon(getClass().getResource(ImgResources.feuRougeSelectedImg)));
						urgenceRB[0].setDisabledIcon(new ImageIcon(getClass().getResource(ImgResources.feuRougeImg)));
						urgenceRB[0].setBackground(Color.WHITE);
					}
					{
						urgenceRB[3] = new JRadioButton();
						urgenceGroup.add(urgenceRB[3]);
					}
				}
				// Gestion des MouseListener des radio boutons pour la gestion
				// des rollovers.
				MouseAdapter rougeMouseAdapter = new MouseAdapter() {
					@Override
					public void mouseExited(MouseEvent e) {
						JRadioButton c = (JRadioButton) e.getSource();
						// Leaving always restores the plain icon, which also undoes the hover icon
						// set on entry.
						c.setIcon(new ImageIcon(getClass().getResource(ImgResources.feuRougeImg)));
					}

					@Override
					public void mouseEntered(MouseEvent e) {
						JRadioButton c = (JRadioButton) e.getSource();
						if (!c.isSelected()) {
							// The hover icon is applied only to unselected buttons; a selected
							// button keeps showing its selected icon.
							c.setIcon(new ImageIcon(getClass().getResource(ImgResources.feuRougeOverImg)));
						}
					}
				};
				MouseAdapter orangeMouseAdapter = new MouseAdapter() {
					@Override
					public void mouseExited(MouseEvent e) {
						JRadioButton c = (JRadioButton) e.getSource();
						c.setIcon(new ImageIcon(getClass().getResource(ImgResources.feuOrangeImg)));
					}

					@Override
					public void mouseEntered(MouseEvent e) {
						JRadioButton c = (JRadioButton) e.getSource();
						if (!c.isSelected()) {
							c.setIcon(new ImageIcon(getClass().getResource(ImgResources.feuOrangeOverImg)));
						}
					}
				};
				MouseAdapter vertMouseAdapter = new MouseAdapter() {
					@Override
					public void mouseExited(MouseEvent e) {
						JRadioButton c = (JRadioButton) e.getSource();
						c.setIcon(new ImageIcon(getClass().getResource(ImgResources.feuVertImg)));
					}

					@Override
					public void mouseEntered(MouseEvent e) {
						JRadioButton c = (JRadioButton) e.getSource();
						if (!c.isSelected()) {
							c.setIcon(new ImageIcon(getClass().getResource(ImgResources.feuVertOverImg)));
						}
					}

					@Override
					public void mouseClicked(MouseEvent e) {
						JRadioButton c = (JRadioButton) e.getSource();
						if (c.isSelected() && e.getButton() == MouseEvent.BUTTON1) {
						}
					}
				};
				// Each colour adapter goes on the matching index of all three arrays; the hidden
				// index 3 buttons get none.
				urgenceRB[0].addMouseListener(rougeMouseAdapter);
				dangerRB[0].addMouseListener(rougeMouseAdapter);
				blocageRB[0].addMouseListener(rougeMouseAdapter);
				urgenceRB[1].addMouseListener(orangeMouseAdapter);
				dangerRB[1].addMouseListener(orangeMouseAdapter);
				blocageRB[1].addMouseListener(orangeMouseAdapter);
				urgenceRB[2].addMouseListener(vertMouseAdapter);
				dangerRB[2].addMouseListener(vertMouseAdapter);
				blocageRB[2].addMouseListener(vertMouseAdapter);
			}
			{
				interventionPane = new JPanel();
				add(interventionPane);
				interventionPane.setBounds(112, 60, 612, 240);
				interventionPane.setBorder(BorderFactory.createTitledBorder(null, "Intervention", TitledBorder.LEADING,
						TitledBorder.TOP, new java.awt.Font("Tahoma", Font.BOLD, 11)));
				interventionPane.setBackground(Color.WHITE);
				interventionPane.setLayout(null);
				{
					interventionLbl = new JLabel(
							"Veuillez spécifier le domaine concerné par cette intervention et la ou les activité(s) concernée(s) afin d'accélérer");
					interventionPane.add(interventionLbl);
					interventionLbl.setBounds(17, 21, 600, 14);
					interventionLbl.setForeground(new java.awt.Color(128, 128, 128));
				}
				{
					intervention2Lbl = new JLabel("le transfert de la demande.");
					interventionPane.add(intervention2Lbl);
					intervention2Lbl.setBounds(17, 36, 600, 14);
					intervention2Lbl.setForeground(new java.awt.Color(128, 128, 128));
				}
				{
					domaineLbl = new JLabel(new ImageIcon(getClass().getResource(ImgResources.domaineImg)));
					interventionPane.add(domaineLbl);
					domaineLbl.setText("Domaine *");
					domaineLbl.setBounds(17, 70, 83, 14);
				}
				{
					natureLbl = new JLabel(new ImageIcon(getClass().getResource(ImgResources.natureImg)));
					interventionPane.add(natureLbl);
					natureLbl.setText("Nature");
					natureLbl.setBounds(321, 70, 70, 14);
				}
				{
					activitesLbl = new JLabel(new ImageIcon(getClass().getResource(ImgResources.activitesImg)));
					interventionPane.add(activitesLbl);
					activitesLbl.setText("Activités");
					activitesLbl.setBounds(17, 110, 83, 14);
				}
				{
					statutLbl = new JLabel(new ImageIcon(getClass().getResource(ImgResources.spaceImg)));
					interventionPane.add(statutLbl);
					statutLbl.setText("Statut");
					statutLbl.setBounds(17, 202, 83, 14);
				}
				{
					domaineCB = new JComboBox();
					interventionPane.add(domaineCB);
					domaineCB.setBounds(112, 68, 187, 21);
					// Selecting a domain rebuilds the activity tree, whether the user picks it or
					// fillDomaines and fillFields select it in code.
					domaineCB.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent e) {
							domaineCB_itemStateChanged(e);
						}
					});
				}
				{
					natureCB = new JComboBox();
					interventionPane.add(natureCB);
					natureCB.setBounds(400, 68, 170, 21);
				}
				{
					// Starts empty; domaineCB_itemStateChanged replaces this component whenever a
					// domain is selected.
					activitiesTree = new EnumValueInteface(new EnumValue[0]);
					interventionPane.add(activitiesTree);
					activitiesTree.setBounds(112, 108, 250, 75);
					activitiesTree.setBackground(Color.WHITE);
				}
				{
					statutCB = new JComboBox();
					interventionPane.add(statutCB);
					statutCB.setBounds(112, 200, 187, 21);
					// An id of 0 marks a demand that has not been saved yet.
					if (myDemande.getIdDemandeIntervention() == 0) {
						// Nouvelle demande : statut désactivé.
						statutCB.setEnabled(false);
					} else {
						// Si coord, alors OK, sinon grisé.
						if (myDemande.isModifiedByCoord()) {
							statutCB.setEnabled(true);
						} else {
							statutCB.setEnabled(false);
						}
					}
				}
			}
			{
				okBtn = new JButton("OK", new ImageIcon(getClass().getResource(ImgResources.OkImg)));
				add(okBtn);
				okBtn.setBounds(484, 460, 110, 25);
				okBtn.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						okBtn_actionPerformed(e);
					}
				});
			}
			{
				annulerBtn = new JButton("Annuler", new ImageIcon(getClass().getResource(ImgResources.CancelImg)));
				add(annulerBtn);
				annulerBtn.setBounds(614, 460, 110, 25);
				annulerBtn.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						annulerBtn_actionPerformed(e);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Méthode de remplissage des libellés utilisés dans l'IHM (infobulles des
	 * niveaux de chaque critère).
	 */
	private void recupererLibelleNiveaux() {
		// Dangerosités
		Iterator<Dangerosite> i = DangerositeManager.getInstance().getDangerositesList().iterator();
		// Stores each dangerosity label under its id turned into a string; ids other than 1 to 3
		// are stored but never shown.
		while (i.hasNext()) {
			Dangerosite dangerosite = i.next();
			dangerosites.put(dangerosite.getIdDangerosite() + "", dangerosite.getLibelle());
		}
		// Id 1 labels the green button, 2 the orange one and 3 the red one. A missing id gives a
		// null tooltip, which Swing treats as no tooltip.
		dangerRB[2].setToolTipText(dangerosites.get("1"));
		dangerRB[1].setToolTipText(dangerosites.get("2"));
		dangerRB[0].setToolTipText(dangerosites.get("3"));
		// Blocages
		Iterator<NiveauBlocage> iBlocage = NiveauBlocageManager.getInstance().getNiveauxBlocageList().iterator();
		while (iBlocage.hasNext()) {
			NiveauBlocage blocage = iBlocage.next();
			blocages.put(blocage.getIdNiveauBlocage() + "", blocage.getLibelle());
		}
		// Same id-to-colour mapping as for dangerosity.
		blocageRB[2].setToolTipText(blocages.get("1"));
		blocageRB[1].setToolTipText(blocages.get("2"));
		blocageRB[0].setToolTipText(blocages.get("3"));
		// Urgences
		Iterator<Urgence> iUrgence = UrgenceManager.getInstance().getUrgencesList().iterator();
		while (iUrgence.hasNext()) {
			Urgence urgence = iUrgence.next();
			urgences.put(urgence.getIdUrgence() + "", urgence.getLibelle());
		}
		// Same id-to-colour mapping as for dangerosity.
		urgenceRB[2].setToolTipText(urgences.get("1"));
		urgenceRB[1].setToolTipText(urgences.get("2"));
		urgenceRB[0].setToolTipText(urgences.get("3"));
	}

	/**
	 * Remplisage de la liste déroulante des domaines gérés par l'application
	 * demande.
	 */
	private void fillDomaines() {
		// Domains are added with no placeholder. Adding the first item to the empty combo selects
		// it and fires SELECTED, so activites is already loaded for that domain.
		Iterator<Domaine> i = DomainesActivitesManager.getInstance().getDomainesList().iterator();
		while (i.hasNext()) {
			Domaine domaine = i.next();
			domaineCB.addItem(domaine);
		}
	}

	/**
	 * Remplisage de la liste déroulante des statuts gérés par l'application
	 * demande. Ajout d'une valeur vide.
	 */
	private void fillStatuts() {
		Iterator<StatutDemande> i = StatutsDemandeManager.getInstance().getStatutDemandeList().iterator();
		// The placeholder string sits at index 0, so real statuses start at index 1, and OK
		// detects "no status" because the selected item is not a StatutDemande.
		statutCB.addItem("Aucun statut");
		while (i.hasNext()) {
			StatutDemande statut = i.next();
			statutCB.addItem(statut);
		}
	}

	/**
	 * Remplisage de la liste déroulante des natures gérées par l'application
	 * demande. Ajout d'une valeur vide.
	 */
	private void fillNatures() {
		Iterator<NatureDemande> i = NaturesManager.getInstance().getNaturesList().iterator();
		// Placeholder at index 0, as for statuses; OK detects it because the selected item is not
		// a NatureDemande.
		natureCB.addItem("Non renseigné");
		while (i.hasNext()) {
			NatureDemande nature = i.next();
			natureCB.addItem(nature);
		}
	}

	/**
	 * Remplissage des champs de l'interface suivant la demande détenue.
	 */
	private void fillFields() {

		// Exploitation de ces données définies dans l'application demande via
		// les ID EnumValue.
		IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();
		IGTPEnumValue val = null;

		// Dangerosité de la demande.
		Dangerosite dangerosite = this.myDemande.getMyDangerosite();
		// Only a non-null level with a positive id is shown; otherwise the three visible buttons
		// stay unselected.
		if (dangerosite != null && dangerosite.getIdDangerosite() > 0) {
			// Demande configurée.
			val = manager.getEnumValue("" + dangerosite.getIdDangerosite());
			// The A3D id string is parsed as an int, so a non-numeric value throws
			// NumberFormatException. 396 selects green index 2, 397 orange index 1, 398 red index
			// 0, and any other value selects nothing.
			switch (Integer.parseInt(val.getA3DId())) {
			case 396:
				dangerRB[2].setSelected(true);
				break;
			case 397:
				dangerRB[1].setSelected(true);
				break;
			case 398:
				dangerRB[0].setSelected(true);
				break;
			default:
				break;
			}
		}

		// Urgence de la demande.
		Urgence urgence = this.myDemande.getMyUrgence();
		if (urgence != null && urgence.getIdUrgence() > 0) {
			// Demande configurée.
			val = manager.getEnumValue("" + urgence.getIdUrgence());
			// Same scheme for urgency, using 399, 400 and 401.
			switch (Integer.parseInt(val.getA3DId())) {
			case 399:
				urgenceRB[2].setSelected(true);
				break;
			case 400:
				urgenceRB[1].setSelected(true);
				break;
			case 401:
				urgenceRB[0].setSelected(true);
				break;
			default:
				break;
			}
		}

		// Blocage de la demande.
		NiveauBlocage niveauBlocage = this.myDemande.getMyNiveauBlocage();
		if (niveauBlocage != null && niveauBlocage.getIdNiveauBlocage() > 0) {
			// Demande configurée.
			val = manager.getEnumValue("" + niveauBlocage.getIdNiveauBlocage());
			// Same scheme for blocking, using 402, 403 and 404.
			switch (Integer.parseInt(val.getA3DId())) {
			case 402:
				blocageRB[2].setSelected(true);
				break;
			case 403:
				blocageRB[1].setSelected(true);
				break;
			case 404:
				blocageRB[0].setSelected(true);
				break;
			default:
				break;
			}
		}

		// Nature de la demande.
		NatureDemande natureDemande = this.myDemande.getMyNatureDemande();
		// Matching is by id, not by object identity, so a demand holding its own copy of a nature
		// still selects the combo item. The search starts at 1 to skip the placeholder string,
		// which would fail the cast.
		if (natureDemande != null && natureDemande.getIdNatureDemande() != 0) {
			boolean found = false;
			for (int i = 1; i < natureCB.getItemCount() && !found; i++) {
				NatureDemande nature = (NatureDemande) natureCB.getItemAt(i);
				if (nature.getIdNatureDemande() == natureDemande.getIdNatureDemande()) {
					natureCB.setSelectedIndex(i);
					found = true;
				}
			}
		}

		// Domaine de la demande.
		Domaine domaineDemande = this.myDemande.getMyDomaine();
		// Selecting the matching domain fires domaineCB_itemStateChanged at once, which reloads
		// activites before the activity step below runs. If that domain is already selected, no
		// event fires and the list loaded during fillDomaines stays.
		if (domaineDemande != null && domaineDemande.getIdDomaine() != 0) {
			boolean found = false;
			for (int i = 1; i < domaineCB.getItemCount() && !found; i++) {
				Domaine domaine = (Domaine) domaineCB.getItemAt(i);
				if (domaine.getIdDomaine() == domaineDemande.getIdDomaine()) {
					domaineCB.setSelectedIndex(i);
					found = true;
				}
			}
		}

		// Statut de la demande.
		StatutDemande statutDemande = this.myDemande.getMyStatutDemande();
		// Same id search as for nature, over the statuses after the placeholder.
		if (statutDemande != null && statutDemande.getIdStatutDemande() != 0) {
			boolean found = false;
			for (int i = 1; i < statutCB.getItemCount() && !found; i++) {
				StatutDemande statut = (StatutDemande) statutCB.getItemAt(i);
				if (statut.getIdStatutDemande() == statutDemande.getIdStatutDemande()) {
					statutCB.setSelectedIndex(i);
					found = true;
				}
			}
		}

		// Activités liées au domaine et propres à cette demande :
		// Les activités sont imbriquées automatiquement par le domaine, donc en
		// sélectionnant le domaine, on liste ses activités et donc tout appel
		// nécessite au préalable d'initialiser le domain de cette demande :
		// Appel du callback : OK
		// Sélection de la liste des activités propres à cette
		// ActiviteDemande.
		if (myDemande.myActivites.size() == 0) {
		} else {
			// Each domain activity is compared by getIdActiviteDemande with every activity of the
			// demand, and a match selects tree row i. This works because row ids equal positions
			// in activites. Example: demand activities with ids 7 and 9 and a domain list [5, 7,
			// 9] select rows 1 and 2.
			for (int i = 0; i < activites.size(); i++) {
				// parcourir la liste des activités / activites propres à cette
				// demande.
				// Si id égal, alors sélectionné.
				for (int j = 0; j < myDemande.myActivites.size(); j++) {
					if (activites.get(i).getIdActiviteDemande() == myDemande.myActivites.get(j)
							.getIdActiviteDemande()) {
						activitiesTree.selectValue(i, EnumValueIntefaceTableModel.SELECTION_MODE_ALL);
					}
				}
			}
		}
	}

	/**
	 * Lorsque le domaine change, alors la sélection en cours sur le domaine
	 * précédent est perdue et une nouvelle boite de sélection pour les
	 * activités apparaît avec le nouveau domaine.
	 */
	private void domaineCB_itemStateChanged(ItemEvent e) {
		// On a sélectionné un nouveau domaine.
		// On doit donc changer la liste des activités.
		if (e.getStateChange() == ItemEvent.SELECTED && domaineCB.getSelectedItem() instanceof Domaine) {
			Domaine domaine = (Domaine) domaineCB.getSelectedItem();
			activites.clear();
			// Any selection in the old tree is lost, because the component is replaced below.
			activites = DomainesActivitesManager.getInstance().getActivitesForDomaine(domaine.getIdDomaine());
			// Remannier les ids.
			EnumValue[] values = new EnumValue[activites.size()];
			for (int i = 0; i < activites.size(); i++) {
				values[i] = new EnumValue(i, activites.get(i).getLibelle());
			}
			// The tree is replaced rather than refilled: the old component is removed and a new
			// one is placed at the same bounds. updateUI on the panel then revalidates and
			// repaints it so the new tree shows.
			interventionPane.remove(activitiesTree);
			activitiesTree = new EnumValueInteface(values);
			interventionPane.add(activitiesTree);
			activitiesTree.setBounds(112, 108, 250, 75);
			activitiesTree.setBackground(Color.WHITE);
			interventionPane.updateUI();
		} else if (e.getStateChange() == ItemEvent.SELECTED && domaineCB.getSelectedItem() instanceof String) {
			// A String selection empties activites and shows an empty tree, so OK then saves no
			// activities.
			activites.clear();
			// raz de l'arbre car aucun domaine sélectionné.
			interventionPane.remove(activitiesTree);
			activitiesTree = new EnumValueInteface(new EnumValue[0]);
			interventionPane.add(activitiesTree);
			activitiesTree.setBounds(112, 108, 250, 75);
			activitiesTree.setBackground(Color.WHITE);
			interventionPane.updateUI();
		}
	}

	/**
	 * L'OK confirme les renseignements concernant cette demande au
	 * consommateur.
	 */
	private void okBtn_actionPerformed(ActionEvent evt) {

		// Update de la demande.
		for (int l = 0; l < 3; l++) {
			// Niveaux.
			if (urgenceRB[l].isSelected()) {
				this.myDemande.setMyUrgence(UrgenceManager.getInstance().getUrgencesList().get(2 - l));
			}
			if (blocageRB[l].isSelected()) {
				this.myDemande.setMyNiveauBlocage(NiveauBlocageManager.getInstance().getNiveauxBlocageList()
						.get(2 - l));
			}
			if (dangerRB[l].isSelected()) {
				this.myDemande.setMyDangerosite(DangerositeManager.getInstance().getDangerositesList().get(
						2 - l));
			}
		}

		// Nature.
		if (natureCB.getSelectedItem() instanceof NatureDemande) {
			this.myDemande.setMyNatureDemande((NatureDemande) natureCB.getSelectedItem());
		} else {
			this.myDemande.setMyNatureDemande(new NatureDemande());
		}

		// Domaine.
		if (domaineCB.getSelectedItem() instanceof Domaine) {
			this.myDemande.setMyDomaine((Domaine) domaineCB.getSelectedItem());
		} else {
			this.myDemande.setMyDomaine(new Domaine());
		}

		// Statut.
		if (statutCB.getSelectedItem() instanceof StatutDemande) {
			this.myDemande.setMyStatutDemande((StatutDemande) statutCB.getSelectedItem());
		} else {
			this.myDemande.setMyStatutDemande(new StatutDemande());
		}

		// / ACTIVITES.
		myDemande.myActivites.clear();
		String sel = activitiesTree.getSelectedId(";");
		// The selected ids come back as one string separated by ';'. Since ids are positions, each
		// token indexes activites directly; e.g. "0;2" adds the first and third activities.
		StringTokenizer tok = new StringTokenizer(sel, ";");
		while (tok.hasMoreTokens()) {
			int id = Integer.parseInt(tok.nextToken());
			// Récup objet sélectionné dans activites et ajout
			// dans myActivites.
			myDemande.myActivites.add(activites.get(id));
		}
		// Disposing ends the modal wait in the caller, which then finds the updated demand.
		dispose();
	}

	/**
	 * Lorsque l'utilisateur ferme la boite de dialogue avec le bouton, alors la
	 * boite est détruite et aucun traitement n'est effectué.
	 */
	private void annulerBtn_actionPerformed(ActionEvent evt) {
		// Nothing is written to myDemande, so the caller sees it unchanged.
		dispose();

	}
}
