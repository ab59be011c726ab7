/*
 * Handles clicks on the energy checkboxes by keeping the "Tous" checkbox in step with the
 * individual ones and reporting the selection to the summary manager. The summary receives null
 * when nothing is selected, a one-element "Toutes" list when everything is selected, or otherwise
 * the labels of the chosen energies. allEnergies is the full list that the selected count is
 * compared against.
 */
package net.brarevik.core.panel.reporting.requester;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.panel.reporting.ConsumptionByEnergyReportingMainPanel;

public class EnergySelectionActionListener implements ActionListener {
	
	private final ConsumptionByEnergyReportingMainPanel reportingMainPanel;
	private final List<Energy> allEnergies;

	public EnergySelectionActionListener(ConsumptionByEnergyReportingMainPanel reportingMainPanel, List<Energy> allEnergies) 
	{
		this.reportingMainPanel = reportingMainPanel;
		this.allEnergies = allEnergies;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) 
	{
		// The event source must be a JCheckBox, otherwise the cast throws ClassCastException.
		JCheckBox sourceCheckBox = ((JCheckBox)event.getSource());
		
		// All was selected or un selected, all the others checkboxes has to be selected / un selected accordingly
		if (sourceCheckBox.getText().equals("Tous"))
		{
			if (sourceCheckBox.isSelected())
			{
				// The summary gets the all marker directly instead of every energy label.
				this.reportingMainPanel.getRequesterParamsSelectionPanel().getEnergyPanel().setEnergiesCheckBoxesEnable(true, true);
				List<String> energies = new ArrayList<String>();
				energies.add("Toutes");
				this.reportingMainPanel.getSummaryLabelManager().selectedEnergiesChanged(energies);
			}
			else
			{
				this.reportingMainPanel.getRequesterParamsSelectionPanel().getEnergyPanel().setEnergiesCheckBoxesEnable(true, false);
				this.reportingMainPanel.getSummaryLabelManager().selectedEnergiesChanged(null);
			}
		}
		else
		{
			// if a specific checkbox has changed, check if all are selected to select the all checkbox 
			
			if (!((JCheckBox)event.getSource()).isSelected())
			{
				// Unticking any single energy also unticks "Tous".
				this.reportingMainPanel.getRequesterParamsSelectionPanel().getEnergyPanel().setAllEnergiesCheckBoxSelected(false);
			}
			
			List<String> energiesName = new ArrayList<String>();
			List<Energy> selectedEnergies = this.reportingMainPanel.getRequesterParamsSelectionPanel().getEnergyPanel().getSelectedEnergies();
			
			// Equal sizes count as everything selected, so 4 of 4 energies ticked also ticks
			// "Tous"; this assumes the selected energies come from allEnergies.
			if (allEnergies.size() == selectedEnergies.size())
				this.reportingMainPanel.getRequesterParamsSelectionPanel().getEnergyPanel().setAllEnergiesCheckBoxSelected(true);
			
			for (Energy energy : selectedEnergies) 
			{
				energiesName.add(energy.getEnergyLabel());
			}
			// With 4 energies: none ticked sends null, all 4 send ["Toutes"], and 2 send their two
			// labels.
			if (selectedEnergies.size() == 0 )
				this.reportingMainPanel.getSummaryLabelManager().selectedEnergiesChanged(null);
			else if (selectedEnergies.size() == allEnergies.size() )
			{
				List<String> energies = new ArrayList<String>();
				energies.add("Toutes");
				this.reportingMainPanel.getSummaryLabelManager().selectedEnergiesChanged(energies);
			}
			else
				this.reportingMainPanel.getSummaryLabelManager().selectedEnergiesChanged(energiesName);
			
		}
	}
	
	
}
