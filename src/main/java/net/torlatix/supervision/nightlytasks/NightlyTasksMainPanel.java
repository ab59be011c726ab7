/*
 * Builds the nightly-tasks supervision screen: a BorderLayout panel whose center is a tabbed pane
 * holding eight sub-panels for alerts, GTP and EF. The constructor calls initUI once, which
 * creates every tab up front, and getTitre returns a fixed title.
 */
package net.torlatix.supervision.nightlytasks;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.torlatix.supervision.nightlytasks.alerts.AlertContratPanel;
import net.torlatix.supervision.nightlytasks.alerts.AlertMaintenancePanel;
import net.torlatix.supervision.nightlytasks.alerts.AlertReglementairePanel;
import net.torlatix.supervision.nightlytasks.ef.ConsolidationEFMainPanel;
import net.torlatix.supervision.nightlytasks.ef.EFParamPanel;
import net.torlatix.supervision.nightlytasks.ef.SynchroAENGTPMainPanel;
import net.torlatix.supervision.nightlytasks.gtp.GTPErrorPanel;
import net.torlatix.supervision.nightlytasks.gtp.GTPParamPanel;

/**
 * NightlyTasksMainPanel
 */
public class NightlyTasksMainPanel extends JPanel{

    /**
	 * Serial version UID. 
	 */
	private static final long serialVersionUID = -721721694121187539L;

	/** Titre du panel */
    private static String CST_TITLE = "Gestion des traitements nocturnes";

	public NightlyTasksMainPanel() {
		super();

		initUI();
	}

	/**
	 * Renvoie le titre du panel
	 * @return Titre du panel.
	 */
	public String getTitre() {
		return CST_TITLE;
	}
	
	/**
	 * Creation de l'UI
	 */
	private void initUI() {
		// With the tabbed pane placed at CENTER, the tabs take all the space the parent gives this
		// panel.
		this.setLayout(new BorderLayout());
		
		JTabbedPane tabPane = new JTabbedPane();
		// The three alert panels pass type codes to their base: "6" for maintenance, "9" for
		// regulatory and "1,2,8" for contracts.
		AlertMaintenancePanel maintenancePanel = new AlertMaintenancePanel();
		AlertReglementairePanel reglementairePanel = new AlertReglementairePanel();
		AlertContratPanel contratPanel = new AlertContratPanel();
		GTPParamPanel paramPanel = new GTPParamPanel();
		GTPErrorPanel errorPanel = new GTPErrorPanel();
		ConsolidationEFMainPanel consolidationEFPanel = new ConsolidationEFMainPanel();
		SynchroAENGTPMainPanel synchroAENGTPPanel = new SynchroAENGTPMainPanel();
		EFParamPanel efParamPanel = new EFParamPanel();
		// Tabs appear in addTab order, so Maintenance is at index 0 and inserting a tab shifts the
		// indices of every later one.
		tabPane.addTab("Maintenance", maintenancePanel);
		tabPane.addTab("Réglementaire", reglementairePanel);
		tabPane.addTab("Contrats", contratPanel);
		tabPane.addTab("Paramètres GTP", paramPanel);
		tabPane.addTab("Erreurs GTP", errorPanel);
		tabPane.addTab("Consolidation EF", consolidationEFPanel);
		tabPane.addTab("Synchronisation AEN/GTP", synchroAENGTPPanel);
		tabPane.addTab("Paramètres EF", efParamPanel);
		this.add(tabPane, BorderLayout.CENTER);
	}

}
