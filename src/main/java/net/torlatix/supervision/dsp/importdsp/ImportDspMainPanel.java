package net.torlatix.supervision.dsp.importdsp;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class ImportDspMainPanel extends JPanel {

	private static final long serialVersionUID = -8773879504940971376L;
	
	//panneau vers lequel collé les différents panneaux de l'appli.
	private JPanelTreatment panTreatment;         //panneau des boutons.
	private JPanelLog panLog;                               //panneau print dialog.
	
	/**
	 * This title is exposed through getTitre for whatever hosts the panel.
	 */
	private static String CST_TITLE = "Import du DSP";

	public ImportDspMainPanel() {
		super();
		this.setLayout(new BorderLayout());

		initComponents();
	}

	public String getTitre() {
		return CST_TITLE;
	}

	private void initComponents() {
//		Log de l'application
		panLog = new JPanelLog();
//		Choix de l'action  à effectuer
		panTreatment = new JPanelTreatment(panLog.getLog());
//		Terrain de jeu
		JPanel panCentre = new JPanel();
		// A one-row, two-column grid splits the width equally: the actions on the left and the log
		// on the right.
		panCentre.setLayout(new GridLayout(1, 2));
		panCentre.add(panTreatment);
		panCentre.add(panLog);
		panLog.addLog("Attente de selection d'un dossier.");
		this.add(panCentre, BorderLayout.CENTER);
	}

}
