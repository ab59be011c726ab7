/*
 * Shows a regulation in a tabbed panel by replacing the parent's GUI setup with two tabs, one for
 * the regulation's properties and one for its trigger rules and targets. Both tab panels register
 * this panel as their observer, so their notifications come back through the parent's handling.
 */
package net.torlatix.sr.graphics.lastor;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;

import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.sr.graphics.or.edition.EditConditionAndTargetPanel;
import net.torlatix.sr.graphics.or.edition.EditORMainPanel;
import net.torlatix.sr.objects.regulation.Regulation;

public class EditORReadOnly extends EditORMainPanel
{
	private static final long serialVersionUID = 1L;

	public EditORReadOnly(Regulation regulation)
	{
		super(regulation);
	}
	
	/**
	 * initialise l'interface graphique
	 */
	@Override
	protected void initGUI()
	{
		setLayout(new BorderLayout());
		// Tabbed panel
		tabbedPane = new JideTabbedPane();
		// Property Tab
		propertiesPanel = new A3DObjectPropertiesMainPanel(){

			private static final long serialVersionUID = 4038178823656564401L;

			@Override
			protected boolean reinitializeComposition()
			{
				// Always answers false, so this properties panel reports that its composition
				// should not be reinitialized.
				return false;
			}
			
		};
		propertiesPanel.initalizeData(regulation.getObject() ,null);
		propertiesPanel.addObserver(this);
		
		// Condition and Cible tab
		conditionAndTarget = new EditConditionAndTargetPanel(listFixedPerimeter(regulation));
		// The tab's content comes from listFixedPerimeter applied to the same regulation.
		conditionAndTarget.addObserver(this);
		
		// creation de tous les onglets
		tabbedPane.add("Obligation r\u00e9glementaire", propertiesPanel);
		tabbedPane.add("R\u00e8gles de d\u00e9clenchement et cibles", conditionAndTarget);
		add(tabbedPane, BorderLayout.CENTER);
	}
	
}
