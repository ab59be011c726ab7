package net.torlatix.mn.graphics.sourcesmanagement.visudialog.components;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import net.torlatix.mn.graphics.configuration.hierarchicaltable.A3DIGTPObjectTypeHierarchTable;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.A3DIGTPObjectTypeNomadeHierarchTable;
import net.torlatix.mn.graphics.sourcesmanagement.visudialog.interfaces.A3DEngineVisualizationDialogEvent;

/**
 * Finestra permettant de choisir les fichier de mappage 
 * selon un type de donnee (sous type de donnée) ainsi que
 * la source de données.<br>
 * <br>
 * Cette implémentation est spécifique au mode nomade.
 */
public class A3DNomadeVisualizationPanel extends A3DAbstractVisualizationPanel {

	private static final long serialVersionUID = -4636687702373430754L;

	private A3DIGTPObjectTypeHierarchTable mappingHierarchicalTable;
	
	public A3DNomadeVisualizationPanel(A3DEngineVisualizationDialogEvent dialogValidationObs) {
		super(dialogValidationObs);
	}

	@Override
	protected JComponent generateLeftPanel(){
		return getMappingHierarchicalTable();
	}
	
	@Override
	protected A3DIGTPObjectTypeHierarchTable getMappingHierarchicalTable(){
		// The field has no initializer, so a table created during the super constructor is kept
		// afterwards.
		if (mappingHierarchicalTable == null){
			// Nomade table subtype, stored under the common type so the superclass handles both
			// variants alike.
			mappingHierarchicalTable = new A3DIGTPObjectTypeNomadeHierarchTable(this);
			mappingHierarchicalTable.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "Liste des sources de données", 4, 1),
					BorderFactory.createEmptyBorder(6, 0, 6, 0)));
		}
		
		return mappingHierarchicalTable;
	}
}
