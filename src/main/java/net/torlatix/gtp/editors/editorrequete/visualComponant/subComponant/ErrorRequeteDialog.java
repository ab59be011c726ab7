/*
 * Builds a modal dialog that lists errors found in a request, grouped into an attribute block and
 * a link block, and asks the user to either correct the request or cancel. Each block is added
 * only when its list is non-empty, and each ends with a blank line and a note on what correcting
 * will delete. The Corriger button records true in okcancel before hiding; Annuler only hides, so
 * okcancel stays false. Because the dialog is modal, a caller's setVisible(true) returns after
 * either button, and isOkcancel then tells which one was pressed.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.torlatix.gtp.editors.editorrequete.dataType.ErrorConditionRequete;
import net.torlatix.gtp.editors.editorrequete.dataType.ErrorLinkRequete;
import net.torlatix.gtp.editors.editorrequete.dataType.ErrorModifiedModelStructure;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestLink;

public class ErrorRequeteDialog extends JDialog {

	private static final long serialVersionUID = -5906570862520153956L;
	protected int idObject;
	protected XMLRequestLink xmlRequestLink;
	protected JButton okButton;
	protected JButton annuleButton;
	protected JPanel panel;

	/**
	 * Stays false unless Corriger is pressed; closing the window from its frame hides it by
	 * default and also leaves it false.
	 */
	private boolean okcancel = false;

	public ErrorRequeteDialog(Frame parentFrame,
			List<ErrorLinkRequete> linkErrorList,
			List<ErrorConditionRequete> conditionErrorList,
			List<ErrorModifiedModelStructure> attributeErrorList) {
		super(parentFrame, "Erreur dans la composition de la requ\u00eate", true);

		setLayout(new BorderLayout());
		// Create components
		okButton = new JButton();
		okButton.setText("Corriger");
		okButton
				.setToolTipText("Cette action vous permet de r\u00e9enregistrer la requ\u00eate d\u00e9faillante.");
		annuleButton = new JButton();
		annuleButton.setText("Annuler");
		annuleButton
				.setToolTipText("Revenir \u00e0 l'accueil sans enregistrer la requ\u00eate.");

		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		// Page de Titre
		JPanel entete = new JPanel();
		entete.setLayout(new BorderLayout());

		JEditorPane lab = new JEditorPane();
		lab.setContentType("text/html");
		lab
				.setText("<html><b>Attention : l'analyse de votre requ\u00eate a d\u00e9tect\u00e9 certaines anomalies.</b><br> "
						+ "Si vous choisissez de corriger la requ\u00eate, les donn\u00e9es manquantes dans sa structure seront effac\u00e9es automatiquement. "
						+ "De ce fait, si des \u00e9tats, des contraintes de calcul ou des vues utilisent cette requ\u00eate, ces derniers comportent le risque de ne plus \u00eatre valides (vous devrez donc les corriger manuellement).<br> "
						+ "Ci-dessous la liste des anomalies trouv\u00e9es par cat\u00e9gorie : <br><br></html>");
		lab.setAutoscrolls(true);
		lab.setSize(1000, 100);
		lab.setEditable(false);
		// Matching the dialog background makes the read-only editor pane look like a plain label.
		lab.setBackground(getBackground());

		entete.add(lab);
		panel.add(entete, BorderLayout.NORTH);

		// Panneaux de resume des Erreurs
		JPanel panneaux = new JPanel();
		panneaux.setLayout(new BorderLayout());

		// Condition errors go into the same model as attribute errors and are shown only when at
		// least one attribute error exists; a non-empty condition list with no attribute errors
		// displays nothing.
		DefaultListModel listModel = new DefaultListModel();

		if (attributeErrorList.size() > 0) {
			// Ajout des erreurs d attribut
			for (int i = 0; i != attributeErrorList.size(); i++) {
				listModel.addElement(attributeErrorList.get(i));
			}
			for (int i = 0; i != conditionErrorList.size(); i++) {
				listModel.addElement(conditionErrorList.get(i));
			}
			listModel.addElement("");
			listModel
					.addElement("Le ou les attributs manquants seront supprim\u00e9s de la requ\u00eate, de m"
							+ "\u00eame que toutes les conditions portant sur ces attributs.");

			JPanel panneau = new JPanel();
			panneau.setLayout(new BorderLayout());
			JLabel label = new JLabel();
			label.setText("Attribut type");
			JList listErreurs = new JList(listModel);
			listErreurs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			JScrollPane erreurScrollPane = new JScrollPane(listErreurs);
			panneau.add(label, BorderLayout.NORTH);
			panneau.add(erreurScrollPane, BorderLayout.CENTER);
			panneaux.add(panneau, BorderLayout.CENTER);
		}

		// A fresh model keeps link errors out of the attribute list; the JList built above keeps
		// its own model.
		listModel = new DefaultListModel();
		if (linkErrorList.size() > 0) {
			// Ajout des erreurs de lien
			for (int i = 0; i != linkErrorList.size(); i++) {
				listModel.addElement(linkErrorList.get(i));
			}
			listModel.addElement("");
			// Singular note for exactly one broken link, plural note otherwise.
			if (linkErrorList.size() == 1) {
				listModel
						.addElement("La relation sera supprim\u00e9e, toute la sous-arborescence "
								+ "issue de cette relation sera supprim\u00e9e.");
			} else {
				listModel
						.addElement("Les relations seront supprim\u00e9es, toutes les sous-arbores"
								+ "cences issues de ces relations seront supprim\u00e9es.");
			}

			JPanel panneau = new JPanel();
			panneau.setLayout(new BorderLayout());
			JLabel label = new JLabel();
			label.setText("Relation type");
			JList listErreurs = new JList(listModel);
			listErreurs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			JScrollPane erreurScrollPane = new JScrollPane(listErreurs);
			panneau.add(label, BorderLayout.NORTH);
			panneau.add(erreurScrollPane, BorderLayout.CENTER);
			// The link block sits NORTH and the attribute block CENTER of panneaux, so links show
			// above attributes and the attribute list takes the remaining height.
			panneaux.add(panneau, BorderLayout.NORTH);

		}

		panel.add(panneaux);

		// Zone de confirmation

		JPanel panelConfirmation = new JPanel();
		panelConfirmation.add(okButton);
		panelConfirmation.add(annuleButton);

		panel.add(panelConfirmation, BorderLayout.SOUTH);

		// Add listener to components
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The flag is set before hiding because hiding the modal dialog releases the
				// caller waiting in setVisible(true), which may read it at once.
				setOkcancel(true);
				setVisible(false);
			}
		});
		annuleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		// Set frame properties
		this.setPreferredSize(new Dimension(1000, 500));
		this.setSize(new Dimension(1000, 500));

		add(panel);
		// Centres over parentFrame after the size is set, so the centring uses the final 1000 by
		// 500 dimensions.
		setLocationRelativeTo(parentFrame);
	}

	public void setOkcancel(boolean okcancel) {
		this.okcancel = okcancel;
	}

	public boolean isOkcancel() {
		return okcancel;
	}

}
