package net.torlatix.supervision.dsp;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.torlatix.supervision.dsp.exportdsp.ExportDSPMainPanel;
import net.torlatix.supervision.dsp.importdsp.ImportDspMainPanel;

/**
 * Panneau principal destiné à la gestion d'un fichier DSP,
 * il contient les onglets Import et Export.
 */
public class DSPMainPanel extends JPanel {

	private static final long serialVersionUID = -2241383997321110700L;
	
	/**
	 * Titre de la déskline
	 */
	private static String CST_TITLE = "Gestion du DSP";
	
	/**
	 * Constructeur par defaut
	 */
	public DSPMainPanel(){
		initUI();
	}
	
	/**
	 * Returns the fixed title shown for this panel.
	 */
	public String getTitre() {
		return CST_TITLE;
	}
	
	/**
	 * Creation de l'interface graphique
	 */
	private void initUI() {
		// Layout
		setLayout(new BorderLayout());
		
		// Import is added before export, so it is tab index 0 and opens selected.
		JTabbedPane tabPane = new JTabbedPane();
		
		ImportDspMainPanel importPanel = new ImportDspMainPanel();
		ExportDSPMainPanel exportPanel = new ExportDSPMainPanel(); 
		
		tabPane.addTab("Import du DSP", importPanel);
		tabPane.addTab("Export du DSP", exportPanel);
		
		add(tabPane, BorderLayout.CENTER);
	}
}
