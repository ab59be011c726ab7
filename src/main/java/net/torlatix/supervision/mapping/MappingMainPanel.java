/*
 * Builds a panel whose whole area is a tabbed pane with one tab for Excel mappings and one for EF
 * synchronisation. getTitre returns the fixed title for the container that shows it.
 */
package net.torlatix.supervision.mapping;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.torlatix.supervision.mapping.excel.MappingExcelMainPanel;
import net.torlatix.supervision.mapping.synchroef.MappingSynchroEFMainPanel;

/**
 * Panel des fichiers de mappages
 */
public class MappingMainPanel extends JPanel {

	private static final long serialVersionUID = 4964012459755384196L;

	private static String CST_TITLE = "Fichiers de mappages";
	
	
	/**
	 * Constructeur
	 */
	public MappingMainPanel(){
		// The tabs and their panels are created once, when the panel is constructed.
		initUI();
	}
	
	public String getTitre(){
		return CST_TITLE;
	}
	
	private void initUI(){
		setLayout(new BorderLayout());
	
		// panels pour les ongletts
		JTabbedPane tabPane = new JTabbedPane();
		MappingExcelMainPanel excelPanel = new MappingExcelMainPanel();
		MappingSynchroEFMainPanel synchroEFPanel = new MappingSynchroEFMainPanel();
		
		tabPane.addTab("Excel", excelPanel);
		tabPane.addTab("Synchronisation EF", synchroEFPanel);
		
		add(tabPane,BorderLayout.CENTER);
	}
}
