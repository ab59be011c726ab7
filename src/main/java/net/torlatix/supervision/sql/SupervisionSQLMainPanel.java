package net.torlatix.supervision.sql;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.torlatix.supervision.sql.graphics.SupervisionSQLAENPanel;
import net.torlatix.supervision.sql.graphics.SupervisionSQLAUTHPanel;
import net.torlatix.supervision.sql.graphics.SupervisionSQLBDCPanel;
import net.torlatix.supervision.sql.graphics.SupervisionSQLGEDPanel;
import net.torlatix.supervision.sql.graphics.SupervisionSQLGTPPanel;

/** Panneau principal de l'outil SQL */
public class SupervisionSQLMainPanel extends JPanel
{
	private static final long serialVersionUID = 4964012459755384196L;

	/** Titre du panneau */
	private static String CST_TITLE = "Requêtes SQL";

	/** Constructeur */
	public SupervisionSQLMainPanel()
	{
		// Every tab panel is built once here, so each database panel exists as soon as this panel
		// does.
		initUI();
	}

	/** Retourne le titre */
	public String getTitre()
	{
		// The title is a mutable static shared by all instances, not a per-panel value.
		return CST_TITLE;
	}

	/** Initialise l'UI */
	private void initUI()
	{
		// BorderLayout lets the tabbed pane added at CENTER take all the space of this panel.
		setLayout(new BorderLayout());

		// Panneau onglets
		JTabbedPane tabbedPane = new JTabbedPane();
		
		// Base GTP
		tabbedPane.addTab("Base GTP", new SupervisionSQLGTPPanel());

		// Base AEN
		tabbedPane.addTab("Base AEN", new SupervisionSQLAENPanel());

		// Base GED
		tabbedPane.addTab("Base GED", new SupervisionSQLGEDPanel());

		// Base BDC
		tabbedPane.addTab("Base BDC", new SupervisionSQLBDCPanel());

		// Base LOG
		tabbedPane.addTab("Base LOG", new SupervisionSQLAUTHPanel());

		// Attache onglet
		add(tabbedPane, BorderLayout.CENTER);
	}
}
