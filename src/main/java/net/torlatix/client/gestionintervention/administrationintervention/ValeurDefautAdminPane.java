/*
 * Admin panel that lets the user choose the default urgency, danger level and blocking level for
 * new requests and save them. The constructor builds the widgets, fills each combo from its
 * manager's list with a "Non renseigné" entry first, then preselects the current defaults held by
 * the DefaultValuesDemande singleton. Clicking "Appliquer" copies the three selections back into
 * that singleton and asks it to update the database, showing an ErrorDlg if that call returns
 * false. The fill methods must run before fillFields, because a non-editable JComboBox ignores
 * setSelectedItem for an item that is not in its list.
 */
package net.torlatix.client.gestionintervention.administrationintervention;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.client.gestionintervention.composants.ErrorDlg;
import net.torlatix.client.gestionintervention.metier.DangerositeManager;
import net.torlatix.client.gestionintervention.metier.DefaultValuesDemande;
import net.torlatix.client.gestionintervention.metier.NiveauBlocageManager;
import net.torlatix.client.gestionintervention.metier.UrgenceManager;
import net.torlatix.client.gestionintervention.objets.Dangerosite;
import net.torlatix.client.gestionintervention.objets.NiveauBlocage;
import net.torlatix.client.gestionintervention.objets.Urgence;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;

public class ValeurDefautAdminPane extends JPanel {
	private static final long serialVersionUID = 7455523083657767354L;

	private JPanel southPane, centerPane, dataPane, blankPane, blankPane2;
	private JLabel banniereLbl, urgenceLbl, dangerositeLbl, blocageLbl;
	private A3DToolTipPanel tooltipPane;
	private JButton validerBtn;
	/**
	 * Raw combos hold both the placeholder String and domain objects, so every read of the
	 * selection must check its type.
	 */
	private JComboBox urgenceCB, dangerositeCB, blocageCB;

	public ValeurDefautAdminPane() {
		super();
		initGUI();
		// The combos are created by initGUI, so they must exist before being filled, and they must
		// be filled before fillFields selects in them.
		fillUrgenceCombo();
		fillDangersCombo();
		fillBlocagesCombo();
		fillFields();
	}

	private void initGUI() {
		setBackground(Color.WHITE);
		this.setLayout(new BorderLayout());

		banniereLbl = new JLabel(
				new ImageIcon(getClass().getResource(ImgResources.valeursDefautImg)));
		add(banniereLbl, "North");

		blankPane = new JPanel();
		add(blankPane, "East");
		// Empty 200-pixel-wide side panels keep the form away from the left and right edges; the
		// height of 1 leaves the real height to BorderLayout.
		blankPane.setPreferredSize(new Dimension(200, 1));
		blankPane.setBackground(Color.WHITE);

		blankPane2 = new JPanel();
		add(blankPane2, "West");
		blankPane2.setPreferredSize(new Dimension(200, 1));
		blankPane2.setBackground(Color.WHITE);

		/* Bouton "Appliquer" */
		southPane = new JPanel();
		add(southPane, "South");
		southPane.setPreferredSize(new Dimension(500, 50));
		southPane.setBackground(Color.WHITE);

		// Axis 0 is BoxLayout.X_AXIS: the tooltip sits at the left and the glue added after it
		// pushes the button to the right edge.
		BoxLayout southPaneLayout = new BoxLayout(southPane, 0);
		southPane.setLayout(southPaneLayout);
		tooltipPane = new A3DToolTipPanel();
		southPane.add(tooltipPane);
		tooltipPane.setInfoText(
				"Selectionnez les valeurs par d\u00e9faut lors de la saisie d'une nouvelle demande"
						+ " puis cliquer sur \"Appliquer\".   ");

		southPane.add(Box.createHorizontalGlue());

		validerBtn = new JButton("Appliquer",
				new ImageIcon(getClass().getResource(ImgResources.OkImg)));
		southPane.add(validerBtn);
		validerBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				validerBtn_actionPerformed(e);
			}
		});
		/* fin bouton valider */

		centerPane = new JPanel();
		add(centerPane, "Center");
		centerPane.setLayout(new BorderLayout());
		centerPane.setBackground(Color.WHITE);
		// This FlowLayout replaces the BorderLayout set just above, so dataPane keeps its 400x400
		// preferred size and is centred at the top of the centre area.
		centerPane.setLayout(new FlowLayout());

		dataPane = new JPanel();
		centerPane.add(dataPane);
		dataPane.setPreferredSize(new Dimension(400, 400));
		// With no layout manager, each label and combo below is placed by setBounds. Rows start at
		// y 90, 115 and 140, and each combo sits 2 pixels higher and is 5 pixels taller than its
		// label, so both share roughly the same middle.
		dataPane.setLayout(null);
		dataPane.setBackground(Color.WHITE);

		urgenceLbl = new JLabel("Urgence:");
		dataPane.add(urgenceLbl);
		urgenceLbl.setBounds(50, 90, 100, 15);

		urgenceCB = new JComboBox();
		dataPane.add(urgenceCB);
		urgenceCB.setBounds(150, 88, 200, 20);

		dangerositeLbl = new JLabel("Dangerosit\u00e9:");
		dataPane.add(dangerositeLbl);
		dangerositeLbl.setBounds(50, 115, 100, 15);

		dangerositeCB = new JComboBox();
		dataPane.add(dangerositeCB);
		dangerositeCB.setBounds(150, 113, 200, 20);

		blocageLbl = new JLabel("Niveau de blocage:");
		dataPane.add(blocageLbl);
		blocageLbl.setBounds(50, 140, 100, 15);

		blocageCB = new JComboBox();
		dataPane.add(blocageCB);
		blocageCB.setBounds(150, 138, 200, 20);
	}

	/**
	 * Sélectionne dans les listes les valeurs par défaut actuelles.
	 */
	private void fillFields() {
		// For each of the three lists, the id of every entry is compared with the stored default
		// and the matching entry is selected. If nothing matches, the combo keeps its first entry,
		// the "Non renseigné" placeholder, which JComboBox selects as soon as the first item is
		// added.
		Urgence defaultUrgence = DefaultValuesDemande.getInstance().getUrgence();
		Iterator<Urgence> urgenceIterator = UrgenceManager.getInstance().getUrgencesList().iterator();
		boolean urgenceFound = false;
		while (!urgenceFound && urgenceIterator.hasNext()) {
			Urgence current = urgenceIterator.next();
			if (current.getIdUrgence() == defaultUrgence.getIdUrgence())
				urgenceCB.setSelectedItem(current);
		}

		Dangerosite defaultDelais = DefaultValuesDemande.getInstance().getDanger();
		Iterator<Dangerosite> dangerIterator = DangerositeManager.getInstance().getDangerositesList()
				.iterator();
		boolean dangerFound = false;
		while (!dangerFound && dangerIterator.hasNext()) {
			Dangerosite current = dangerIterator.next();
			if (current.getIdDangerosite() == defaultDelais.getIdDangerosite())
				dangerositeCB.setSelectedItem(current);
		}

		NiveauBlocage defaultBlocage = DefaultValuesDemande.getInstance().getBlocage();
		Iterator<NiveauBlocage> blocageIterator = NiveauBlocageManager.getInstance()
				.getNiveauxBlocageList().iterator();
		boolean blocageFound = false;
		while (!blocageFound && blocageIterator.hasNext()) {
			NiveauBlocage current = blocageIterator.next();
			if (current.getIdNiveauBlocage() == defaultBlocage.getIdNiveauBlocage())
				blocageCB.setSelectedItem(current);
		}
	}

	/**
	 * Remplissage de la ComboBox contenant les differentes Urgence demande
	 */
	public void fillUrgenceCombo() {
		// The placeholder is added first, so it is index 0 and the initial selection. Each call
		// appends and never clears, so a second call would duplicate the entries.
		Iterator<Urgence> i = UrgenceManager.getInstance().getUrgencesList().iterator();
		urgenceCB.addItem("Non renseign\u00e9");
		while (i.hasNext()) {
			Urgence urgence = i.next();
			urgenceCB.addItem(urgence);
		}
	}

	/**
	 * Remplissage de la ComboBox contenant les differentes Dangerosite demande
	 */
	public void fillDangersCombo() {
		Iterator<Dangerosite> i = DangerositeManager.getInstance().getDangerositesList().iterator();
		dangerositeCB.addItem("Non renseign\u00e9");
		while (i.hasNext()) {
			Dangerosite danger = i.next();
			dangerositeCB.addItem(danger);
		}
	}

	/**
	 * Remplissage de la ComboBox contenant les differentes NiveauBlocage demande
	 */
	public void fillBlocagesCombo() {
		Iterator<NiveauBlocage> i = NiveauBlocageManager.getInstance().getNiveauxBlocageList()
				.iterator();
		blocageCB.addItem("Non renseign\u00e9");
		while (i.hasNext()) {
			NiveauBlocage blocage = i.next();
			blocageCB.addItem(blocage);
		}
	}

	/**
	 * 
	 * @return le titre du panneau
	 */
	public String getTitre() {
		return "Configuration des valeurs par d\u00e9faut";
	}

	private void validerBtn_actionPerformed(ActionEvent evt) {
		/* Affectation des valeurs */
		Object urgence = urgenceCB.getSelectedItem();
		if (urgence instanceof Urgence)
			DefaultValuesDemande.getInstance().setUrgence((Urgence) urgence);
		else
			DefaultValuesDemande.getInstance().setUrgence(new Urgence());

		Object danger = dangerositeCB.getSelectedItem();
		if (danger instanceof Dangerosite)
			DefaultValuesDemande.getInstance().setDanger((Dangerosite) danger);
		else
			DefaultValuesDemande.getInstance().setDanger(new Dangerosite());

		Object blocage = blocageCB.getSelectedItem();
		if (blocage instanceof NiveauBlocage)
			DefaultValuesDemande.getInstance().setBlocage((NiveauBlocage) blocage);
		else
			DefaultValuesDemande.getInstance().setBlocage(new NiveauBlocage());

		// The setters above change the singleton before the write is attempted, so on failure the
		// in-memory defaults already hold the new choices. ErrorDlg is modal, so showing it blocks
		// this handler until the user closes it.
		if (!DefaultValuesDemande.getInstance().updateDatabase()) {
			ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(),
					"Une erreur s'est produite lors de la mise \u00e0 jour des valeurs par d\u00e9faut.\n"
							+ "Veuillez r\u00e9essayer plus tard ou contacter l'administrateur du syst\u00e8me.");
			// pack gives the dialog its 600x300 preferred size, which its setVisible needs in
			// order to centre it.
			dlg.pack();
			dlg.setVisible(true);
		}
	}

}
