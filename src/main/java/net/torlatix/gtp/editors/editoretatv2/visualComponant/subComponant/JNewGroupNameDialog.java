/*
 * Shows a modal dialog that asks for the name of a new report group. It enables OK only when the
 * typed name is valid. The constructor copies the existing group names and builds the form. Each
 * key event in the text field calls verifyEnable, which checks three rules: the name is not empty,
 * is not already used, and has at most 255 characters. On OK the dialog hides and passes the text
 * to the EventNewEtatGroup callback, if one was given.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.torlatix.gtp.editors.editoretatv2.dataType.EtatGroup;
import net.torlatix.gtp.editors.editoretatv2.event.EventNewEtatGroup;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

/**
 * 
 * Dialog pour la création d'un nouveau groupe d'état
 *
 */
public class JNewGroupNameDialog extends JDialog {

	private static final long serialVersionUID = -3177566340429000761L;

	/**
	 * Le textField
	 */
	protected JTextField textField;
	/**
	 * Supplies the icons for the Ok and Annuler buttons, so it must be non-null before the buttons
	 * are built.
	 */
	protected JImageIconList iconList;

	/**
	 * Le bouton ok
	 */
	protected JButton okButton;

	/**
	 * Evenement en cas de création d'un nouveau groupe
	 */
	protected EventNewEtatGroup eventNewEtatGroup;
	/**
	 * Names of the existing groups, filled once in the constructor. Duplicates are found with
	 * List.contains, so the match is exact and case-sensitive.
	 */
	protected List<String> listGroup;

	/**
	 * Constructeur
	 */
	public JNewGroupNameDialog(Frame parentFrame, EtatGroup[] existantGroup, JImageIconList _iconList,
			EventNewEtatGroup _eventNewEtatGroup) {

		// The dialog is modal, so the caller's setVisible(true) blocks until one of the buttons
		// hides the dialog.
		super(parentFrame, "Nouveau groupe", true);

		iconList = _iconList;
		eventNewEtatGroup = _eventNewEtatGroup;

		setLayout(new BorderLayout());

		textField = new JTextField();
		listGroup = new ArrayList<String>();

		// existantGroup must be non-null. Each element's getName gives the name the new group may
		// not reuse.
		for (int iElem = 0; iElem != existantGroup.length; iElem++) {
			listGroup.add(existantGroup[iElem].getName());
		}

		// Création du label
		JLabel labelName = new JLabel("Nom du nouveau groupe : ");
		JPanel pannelTextField = new JPanel();
		pannelTextField.setLayout(new BorderLayout());
		pannelTextField.add(labelName, BorderLayout.WEST);
		pannelTextField.add(textField, BorderLayout.CENTER);
		pannelTextField.setBorder(new EmptyBorder(5, 5, 5, 5));

		// Mise en place de panel de confirmation pour la création du nouveau
		// groupe ou non
		JPanel panelConfirmation = new JPanel();
		okButton = new JButton("Ok", iconList.getImageIcon(ImgResources.F_VALIDATE));
		JButton cancelButton = new JButton("Annuler", iconList.getImageIcon(ImgResources.F_CANCEL));

		okButton.setEnabled(false);

		panelConfirmation.add(okButton);
		panelConfirmation.add(cancelButton);

		// The field is still empty here, so this first check leaves OK disabled and paints the
		// field orange with the "cannot be empty" tooltip.
		verifyEnable();

		// keyReleased runs after the character has reached the field, so the last check always
		// matches the text on screen.
		textField.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
				verifyEnable();
			}

			@Override
			public void keyReleased(KeyEvent e) {
				verifyEnable();
			}

			@Override
			public void keyPressed(KeyEvent e) {
				verifyEnable();
			}
		});

		// Cloture de la fenetre
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Hiding comes first so the blocked caller resumes; the callback then gets the raw
				// text as typed.
				setVisible(false);

				if (eventNewEtatGroup != null) {
					eventNewEtatGroup.onNewGroup(textField.getText());
				}
			}
		});

		// Cloture de la fenetre
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		// Ajout des composants
		this.add(panelConfirmation, BorderLayout.SOUTH);
		this.add(pannelTextField, BorderLayout.NORTH);

		this.setPreferredSize(new Dimension(450, 100));
		this.setSize(new Dimension(450, 100));
		this.setLocationRelativeTo(parentFrame);
	}

	/**
	 * Example: with existing groups {"Ventes"}, the text "Ventes" fails contains, so OK is
	 * disabled with the duplicate tooltip. "Vente" passes, so OK is enabled and the field turns
	 * white.
	 */
	protected void verifyEnable() {

		String currentResult = textField.getText();
		if (currentResult.length() != 0 && listGroup.contains(currentResult) == false
				&& currentResult.length() <= 255) {

			okButton.setEnabled(true);

			textField.setToolTipText("Entrez le nom de votre groupe");
			textField.setBackground(Color.WHITE);
			textField.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));

		} else {
			okButton.setEnabled(false);

			// Rules are checked in order: empty, then over 255 characters. Only when both pass is
			// the name a duplicate.
			if (currentResult.length() == 0) {
				textField.setToolTipText(
						"<html>Un nom de groupe ne peut être vide.<br>" + "Entrez le nom de votre groupe</html>");
			} else if (currentResult.length() > 255) {
				textField.setToolTipText("<html>Un nom de groupe ne peut pas dépasser 255 caractères.<br>"
						+ "Entrez le nom de votre groupe</html>");
			} else {
				textField.setToolTipText("Un groupe de votre espace de travail courant porte dèja ce nom");
			}

			textField.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
			textField.setBackground(Color.ORANGE);
		}
	}
}
