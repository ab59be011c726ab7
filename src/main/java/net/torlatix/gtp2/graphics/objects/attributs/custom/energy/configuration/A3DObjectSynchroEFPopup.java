package net.torlatix.gtp2.graphics.objects.attributs.custom.energy.configuration;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.supervision.mapping.synchroef.MappingSynchroEFDocument;

/**
 * <p>
 * Cette classe représente la popup de configuration des paramètres de synchronisation des compteurs d'une énergie finale.
 * </p>
 * <br>
 */
public class A3DObjectSynchroEFPopup extends JDialog {

	private static final long serialVersionUID = 1079639533947861433L;

	/** Les boutons de validation et d'annulation. */
	protected A3DValidationButtonsPanel validationButtons;

	/** Le panneau principal contenant les composants pour éditer la configuration. */
	protected A3DObjectSynchroEFPopupMainPanel mainPanel;

	/** Le fichier de configuration. */
	protected File file;

	/** Pour savoir si le fichier de configuration a bien été enregistré. */
	protected boolean ok;

	/**
	 * Constructeur avec propriétaire.
	 * @param owner Le propriétaire
	 */
	public A3DObjectSynchroEFPopup(JFrame owner, File file) {
		super(owner);
		// The file is set before init, because initData reads it. ok starts false so that
		// cancelling or closing the window reports no change.
		this.file = file;
		this.ok = false;
		initUI();
		initEvent();
		initData();
	}

	/**
	 * Constructeur sans propriétaire.
	 */
	public A3DObjectSynchroEFPopup(File file) {
		this.file = file;
		this.ok = false;
		initUI();
		initEvent();
		initData();
	}

	/**
	 * Initialise les données dans la popup.
	 */
	private void initData() {
		if (file == null) {
			// With no existing file, a default path in the document directory is used and nothing
			// is read.
			this.file = new File(A3DSystemConstants.DIRRECUPDOC + "Synchro_EF.xml");
		} else {
			String errorMessage = "";
			// lecture du fichier xml
			switch (MappingSynchroEFDocument.readXML(getMainPanel(), file)) {
				case 0:
					if (MappingSynchroEFDocument.errorMessage != null)
						JOptionPane.showMessageDialog(this, MappingSynchroEFDocument.errorMessage, "Attention", JOptionPane.WARNING_MESSAGE);
					getMainPanel().setModified(false);
					break;
				default:
					errorMessage = "Une erreur a été rencontrée lors de la lecture du fichier.";
					JOptionPane.showMessageDialog(this, errorMessage, "Erreur", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Initialise l'interface graphique.
	 */
	private void initUI() {
		setTitle("Configurer la synchronisation EF");
		setSize(800, 600);
		setLocationRelativeTo(null);
		this.validationButtons = new A3DValidationButtonsPanel();

		setLayout(new BorderLayout());
		add(this.validationButtons, BorderLayout.SOUTH);
		add(getMainPanel(), BorderLayout.CENTER);
	}

	/**
	 * Initialise les événements de la popup.
	 */
	private void initEvent() {
		validationButtons.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {

			@Override
			public void onCancelButtonEvent() {
				// Cancel only disposes the popup; ok stays false and the file returned to the
				// caller is not read from the panel.
				dispose();
			}

			@Override
			public void onOkButtonEvent() {
				manageOk();
			}

		});
	}

	/**
	 * <p>
	 * Lance l'enregistrement du fichier et ferme la popup si l'enregistrement a réussi.
	 * </p>
	 */
	protected void manageOk() {
		// The file is taken from the panel before saving, so getFile returns the panel's path even
		// if the save fails.
		this.file = mainPanel.getFile();
		// The popup closes only when the save succeeds; otherwise it stays open and ok stays
		// false.
		if (mainPanel.manageSaveFile()) {
			this.ok = true;
			dispose();
		}
	}

	/**
	 * Vérifie que ok est à vrai.
	 * @return La valeur du ok.
	 */
	public boolean isOk() {
		return this.ok;
	}

	/**
	 * Retourne et initialise le panel central de la popup si nécessaire. Il n'existe qu'un panneau principal pour l'ensemble de la popup
	 * 
	 * @return le panel principal.
	 */
	protected A3DObjectSynchroEFPopupMainPanel getMainPanel() {
		// Created lazily because initUI and initData both use it, and they must share the same
		// instance.
		if (mainPanel == null) {
			mainPanel = new A3DObjectSynchroEFPopupMainPanel();
		}
		return mainPanel;
	}

	/**
	 * Getteur sur le fichier de paramétrage de synchronisation des compteurs.
	 * @return le fichier de paramétrage de synchronisation des compteurs.
	 */
	public File getFile() {
		return this.file;
	}

}
