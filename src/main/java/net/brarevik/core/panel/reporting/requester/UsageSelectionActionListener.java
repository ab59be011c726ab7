/*
 * Does the same job as the energy listener for the usage checkboxes. It keeps the "Tous" checkbox
 * in step with the individual usages and sends the summary manager null, a one-element "Tous"
 * list, or the chosen usage labels. allUsage is the full usage list, used for the all-selected
 * comparison and for looking up a checkbox's usage type. The private helpers check usage types by
 * their labels.
 */
package net.brarevik.core.panel.reporting.requester;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.data.countingpoint.UsageType;
import net.brarevik.core.panel.reporting.ConsumptionByUsageReportingMainPanel;

public class UsageSelectionActionListener implements ActionListener {

	private final ConsumptionByUsageReportingMainPanel reportingMainPanel;
	
	private final List<Usage> allUsage;

	public UsageSelectionActionListener(ConsumptionByUsageReportingMainPanel reportingMainPanel, List<Usage> usages) 
	{
		this.reportingMainPanel = reportingMainPanel;
		this.allUsage = usages;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) 
	{
		JCheckBox sourceCheckBox = ((JCheckBox)event.getSource());
		
		// All was selected or un selected, all the others checkboxes has to be selected / un selected accordingly
		if (sourceCheckBox.getText().equals("Tous"))
		{
			if (sourceCheckBox.isSelected())
			{
				// Ticking "Tous" sends the all marker to the summary instead of every usage label.
				this.reportingMainPanel.getRequesterParamsSelectionPanel().getUsagePanel().setUsagesCheckBoxesEnable(true, true);
				List<String> usages = new ArrayList<String>();
				usages.add("Tous");
				this.reportingMainPanel.getSummaryLabelManager().selectedUsagesChanged(usages);
			}
			else
			{
				this.reportingMainPanel.getRequesterParamsSelectionPanel().getUsagePanel().setUsagesCheckBoxesEnable(true, false);
				this.reportingMainPanel.getSummaryLabelManager().selectedUsagesChanged(null);
			}
		}
		else
		{
			// if a specific checkbox has changed, check which are selected if all are selected to select the all checkbox 
			
			List<Usage> selectedUsages = this.reportingMainPanel.getRequesterParamsSelectionPanel().getUsagePanel().getSelectedUsages();
			
			// Unticking one usage unticks "Tous"; the selection read above is reused for the
			// counts below.
			if (!((JCheckBox)event.getSource()).isSelected())
			{
				this.reportingMainPanel.getRequesterParamsSelectionPanel().getUsagePanel().setAllUsagesCheckBoxSelected(false);
			}
			
			List<String> usagesName = new ArrayList<String>();
			
			// Equal counts tick "Tous" again, for example 5 of 5 usages ticked.
			if (allUsage.size() == selectedUsages.size())
				this.reportingMainPanel.getRequesterParamsSelectionPanel().getUsagePanel().setAllUsagesCheckBoxSelected(true);
			
			for (Usage usage : selectedUsages) 
			{
				usagesName.add(usage.getUsageLabel());
			}
			
			// With 5 usages: none ticked sends null, all 5 send ["Tous"], and 2 send their two
			// labels.
			if (selectedUsages.size() == 0 )
				this.reportingMainPanel.getSummaryLabelManager().selectedUsagesChanged(null);
			else if (selectedUsages.size() == allUsage.size() )
			{
				List<String> usages = new ArrayList<String>();
				usages.add("Tous");
				this.reportingMainPanel.getSummaryLabelManager().selectedUsagesChanged(usages);
			}
			else
				this.reportingMainPanel.getSummaryLabelManager().selectedUsagesChanged(usagesName);
			
		}
		
	}

	/**
	 * Returns false as soon as a usage has a type whose label is not "Chaleur"; usages without a
	 * type are skipped, so an empty list, or a list of usages without types, gives true.
	 */
	private boolean areAllHeatingUsages(List<Usage> selectedUsages) {
		for (Usage usage : selectedUsages) 
		{
			UsageType usageType = usage.getUsageType();
			if (usageType != null && !"Chaleur".equals(usageType.getUsageTypeLabel()))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the type label of the first usage whose label equals the checkbox text and that has
	 * a type, or an empty string when no usage matches.
	 */
	private String retrieveUsageTypeLabel(JCheckBox source) {
		for ( Usage usage : allUsage )
		{
			if ( usage.getUsageLabel().equals(source.getText()))
				if (usage.getUsageType() != null)
					return usage.getUsageType().getUsageTypeLabel();
		}
		// no matching usage with a usage type
		return "";
	}

}
