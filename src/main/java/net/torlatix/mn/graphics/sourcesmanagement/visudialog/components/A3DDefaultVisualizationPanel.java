/*
 * Default variant of the visualization panel, whose left pane is the plain object-type
 * hierarchical table, built lazily with a titled border naming the data sources.
 */
package net.torlatix.mn.graphics.sourcesmanagement.visudialog.components;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import net.torlatix.mn.graphics.configuration.hierarchicaltable.A3DIGTPObjectTypeHierarchTable;
import net.torlatix.mn.graphics.sourcesmanagement.visudialog.interfaces.A3DEngineVisualizationDialogEvent;

/**
 * Finestra permettant de choisir les fichier de mappage 
 * selon un type de donnee (sous type de donnée) ainsi que
 * la source de données.
 */
public class A3DDefaultVisualizationPanel extends A3DAbstractVisualizationPanel{

	private static final long serialVersionUID = -8552727538605892100L;

	/**
	 * Must keep no explicit initializer: the superclass constructor creates the table through
	 * generateLeftPanel, and an initializer such as = null would run afterwards and reset the
	 * field, so a second, undisplayed table would be built later.
	 */
	private A3DIGTPObjectTypeHierarchTable mappingHierarchicalTable;

	public A3DDefaultVisualizationPanel(A3DEngineVisualizationDialogEvent dialogValidationObs) {
		super(dialogValidationObs);
	}

	@Override
	protected JComponent generateLeftPanel(){
		return getMappingHierarchicalTable();
	}
	
	@Override
	protected A3DIGTPObjectTypeHierarchTable getMappingHierarchicalTable(){
		if (mappingHierarchicalTable == null){
			mappingHierarchicalTable = new A3DIGTPObjectTypeHierarchTable(this);
			mappingHierarchicalTable.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "Liste des sources de données", 4, 1),
					BorderFactory.createEmptyBorder(6, 0, 6, 0)));
		}
		
		return mappingHierarchicalTable;
	}
}
