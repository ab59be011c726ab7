/*
 * Supplies the Swing listeners for an EnrByUsageReportingMainPanel. They connect the
 * comparison-mode radio buttons, the number-of-years control and the perimeter tree to the panel's
 * summary manager, so the summary follows the selection. Each call creates a new listener, and the
 * listeners share only the panel given to the constructor. The energy, usage, date, unit,
 * cross-check and period methods return null instead of a listener.
 */
package net.brarevik.core.panel.reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import net.brarevik.core.commons.reporting.enumeration.ComparisonMode;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.panel.factory.RequesterPanelListenerFactory;

public class RequesterPanelListenerFactoryForEnrReport implements RequesterPanelListenerFactory {

	private final EnrByUsageReportingMainPanel reportingMainPanel;

	public RequesterPanelListenerFactoryForEnrReport(EnrByUsageReportingMainPanel enrByUsageReportingMainPanel)
	{
		this.reportingMainPanel = enrByUsageReportingMainPanel;
	}
	
	@Override
	public ActionListener retrieveComparisonModeSelectionListener() {
		return new ActionListener() {
			
			@Override
			public void actionPerformed(final ActionEvent e) {
				// The mode is found from the radio button's text, so each button's text must equal
				// a ComparisonMode label; the lookup runs twice, once for the summary and once for
				// the panel's stored mode.
				final String selectedModeLabel = ((JRadioButton)e.getSource()).getText();
				reportingMainPanel.getSummaryLabelManager().selectedComparisonModeChanged(retrieveSelectedComparisonMode(selectedModeLabel));
				reportingMainPanel.setSelectedComparisonMode(retrieveSelectedComparisonMode(selectedModeLabel));
			}
			
			// Scans every ComparisonMode value and returns null when no label matches.
			private ComparisonMode retrieveSelectedComparisonMode(String selectedModeLabel) {
				for (ComparisonMode comparisonMode : ComparisonMode.values()) {
					if(comparisonMode.getLabel().equals(selectedModeLabel))
						return comparisonMode;
				}
				return null;
				
			}
		};
	}
	
	@Override
	public ActionListener retrieveNumberOfYearActionListener() {
		return new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Changing the year count stores nothing here; sending the current comparison mode
				// again forces a rebuild, and buildSummaryText then reads the new count from the
				// panel.
				reportingMainPanel.getSummaryLabelManager().selectedComparisonModeChanged(reportingMainPanel.getSelectComparisonMode());
				
			}
		};
	}

	@Override
	public TreeSelectionListener retrievePerimeterTreeSelectionListener() {
		return new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				
				// Ignores the event's paths and reads the whole current selection from the params
				// panel, so deselections show as well.
				reportingMainPanel.getSummaryLabelManager().selectedPerimeterChange(reportingMainPanel.getRequesterParamsSelectionPanel().getSelectedPerimeters());
			}
		};
	}
	
	@Override
	public ActionListener retrieveEnergyCheckBoxesActionListener(List<Energy> energies) {
		return null;
	}
	
	@Override
	public ActionListener retrieveUsageCheckBoxesActionListener(List<Usage> usages) {
		return null;
	}

	@Override
	public ActionListener retrieveStartDateListener() {
		return null;
	}

	@Override
	public ActionListener retrieveEndDateListener() {
		return null;
	}
	
	@Override
	public ActionListener retrieveCrossCheckUnitSelectionListener() {
		return null;
	}

	@Override
	public ActionListener retrieveDisplayUnitSelectionListener() {
		return null;
	}

	@Override
	public ActionListener retrievePeriodComboActionListener() {
		return null;
	}

}
