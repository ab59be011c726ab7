/*
 * Supplies the listeners that keep the consumption-by-energy panel in step with the user's
 * choices. Each radio listener reads the clicked button's text and maps it back to an enum
 * constant by its label or display name. It passes the result both to the summary label manager
 * and to the main panel's stored selection, so button texts must match the enums exactly. Date,
 * period and perimeter listeners only refresh the summary from the requester panel, and energy
 * checkboxes are delegated to EnergySelectionActionListener.
 */
package net.brarevik.core.panel.reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import net.brarevik.core.commons.reporting.ComparisonModeObject;
import net.brarevik.core.commons.reporting.enumeration.ComparisonMode;
import net.brarevik.core.commons.reporting.enumeration.CrossCheckUnit;
import net.brarevik.core.commons.reporting.enumeration.DisplayUnit;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.panel.factory.RequesterPanelListenerFactory;
import net.brarevik.core.panel.reporting.requester.EnergySelectionActionListener;
import net.brarevik.core.panel.requester.RequesterParamsSelectionPanel;

/**
 * Factory to construct some ActionListeners needed by the {@link ConsumptionByEnergyReportingPanel}
 * 
 */
public class ListenerFactoryForConsumptionByEnergyReportingPanel implements RequesterPanelListenerFactory {

	/**
	 * One panel is shared by every listener built here; each listener reads the requester panel or
	 * summary label manager when the event fires, not when it is built.
	 */
	private final ConsumptionByEnergyReportingMainPanel reportingMainPanel;
	/**
	 * This factory needs the {@link ConsumptionByEnergyReportingMainPanel} to ask it to update its 'Summary panel' and its attributes relations to
	 * the 'Summary panel' data
	 * 
	 * @param reportingMainPanel instance of {@link ConsumptionByEnergyReportingMainPanel}
	 */
	public ListenerFactoryForConsumptionByEnergyReportingPanel(ConsumptionByEnergyReportingMainPanel reportingMainPanel) {
		this.reportingMainPanel = reportingMainPanel;
	}

	@Override
	public ActionListener retrieveComparisonModeSelectionListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The event source must be a JRadioButton, or the cast fails; its text is the mode
				// label.
				String selectedModeLabel = ((JRadioButton) e.getSource()).getText();
				// The lookup runs twice, so the summary and the panel receive two separate
				// ComparisonModeObject instances for the same mode.
				reportingMainPanel.getSummaryLabelManager().selectedComparisonModeChanged(retrieveSelectedComparisonMode(selectedModeLabel));
				reportingMainPanel.setSelectedComparisonMode(retrieveSelectedComparisonMode(selectedModeLabel));
			}

			private ComparisonModeObject retrieveSelectedComparisonMode(String selectedModeLabel) {
				for (ComparisonMode comparisonMode : ComparisonMode.values()) {
					if (comparisonMode.getLabel().equals(selectedModeLabel)) {
						return new ComparisonModeObject(comparisonMode);
					}
				}
				// Text that matches no label yields null, and both receivers then get null.
				return null;
			}
		};
	}

	@Override
	public ActionListener retrieveCrossCheckUnitSelectionListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String selectedUnitName = ((JRadioButton) e.getSource()).getText();
				reportingMainPanel.getSummaryLabelManager().selectedCrossCheckUnitChanged(retrieveSelectedUnit(selectedUnitName));
				reportingMainPanel.setSelectedCrossCheckUnit(retrieveSelectedUnit(selectedUnitName));
			}

			private CrossCheckUnit retrieveSelectedUnit(String selectedUnitName) {
				for (CrossCheckUnit crossCheckUnit : CrossCheckUnit.values()) {
					// Matches on getDisplayName; a button text equal to one unit's display name
					// selects that constant, and no match gives null.
					if (crossCheckUnit.getDisplayName().equals(selectedUnitName)) {
						return crossCheckUnit;
					}
				}
				return null;
			}
		};
	}

	@Override
	public ActionListener retrieveDisplayUnitSelectionListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String selectedUnitName = ((JRadioButton) e.getSource()).getText();
				reportingMainPanel.getSummaryLabelManager().selectedMeasureUnitChanged(retrieveSelectedUnit(selectedUnitName));
				reportingMainPanel.setSelectedDisplayUnit(retrieveSelectedUnit(selectedUnitName));
			}

			// This is the same lookup over DisplayUnit; the summary is told through
			// selectedMeasureUnitChanged.
			private DisplayUnit retrieveSelectedUnit(String selectedUnitName) {
				for (DisplayUnit displayUnit : DisplayUnit.values()) {
					if (displayUnit.getDisplayName().equals(selectedUnitName)) {
						return displayUnit;
					}
				}
				return null;
			}
		};
	}

	@Override
	public ActionListener retrieveStartDateListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RequesterParamsSelectionPanel requester = reportingMainPanel.getRequesterParamsSelectionPanel();
				// Date changes are ignored while the requester panel is not yet available.
				if (requester != null) {
					reportingMainPanel.getSummaryLabelManager().selectedStartDateChange(requester.getFormattedStartDate());
				}
			}
		};
	}

	@Override
	public ActionListener retrieveEndDateListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RequesterParamsSelectionPanel requester = reportingMainPanel.getRequesterParamsSelectionPanel();
				if (requester != null) {
					reportingMainPanel.getSummaryLabelManager().selectedEndDateChange(requester.getFormattedEndDate());
				}
			}
		};
	}

	@Override
	public ActionListener retrieveEnergyCheckBoxesActionListener(List<Energy> energies) {
		// The selection logic lives in EnergySelectionActionListener, which gets the panel and the
		// given energies.
		return new EnergySelectionActionListener(reportingMainPanel, energies);
	}

	@Override
	public ActionListener retrieveNumberOfYearActionListener() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Changing the number of years alters no state here; it re-sends the stored
				// comparison mode so the summary manager handles it again.
				reportingMainPanel.getSummaryLabelManager().selectedComparisonModeChanged(reportingMainPanel.getSelectedComparisonMode());
			}
		};
	}

	@Override
	public TreeSelectionListener retrievePerimeterTreeSelectionListener() {
		return new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Every tree selection change, including a deselection, sends the full set of
				// currently selected perimeters rather than only the changed path.
				reportingMainPanel.getSummaryLabelManager().selectedPerimeterChange(reportingMainPanel.getRequesterParamsSelectionPanel().getSelectedPerimeters());
			}
		};
	}

	@Override
	public ActionListener retrievePeriodComboActionListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				reportingMainPanel.getSummaryLabelManager().selectedPeriodChange(reportingMainPanel.getRequesterParamsSelectionPanel().getSelectedPeriod());
			}
		};
	}

	@Override
	public ActionListener retrieveUsageCheckBoxesActionListener(List<Usage> usages) {
		// No usage listener is provided; callers receive null.
		return null;
	}
}
