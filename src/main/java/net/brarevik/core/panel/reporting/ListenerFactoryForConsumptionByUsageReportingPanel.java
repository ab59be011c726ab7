/*
 * Builds the Swing listeners for the usage consumption report screen, and they keep the screen's
 * summary text and its chosen parameters matched to the requester controls. The radio-button
 * listeners read the clicked button's text and map it back to an enum constant by scanning that
 * enum's values. Each one then sends the result first to the summary label manager and then to the
 * main panel. The date, period, perimeter and year-count listeners only refresh the summary from
 * the requester's current state. All listeners act on the one main panel given to the constructor,
 * and usage checkbox handling is handed to UsageSelectionActionListener.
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
import net.brarevik.core.panel.reporting.requester.UsageSelectionActionListener;
import net.brarevik.core.panel.requester.RequesterParamsSelectionPanel;

public class ListenerFactoryForConsumptionByUsageReportingPanel implements
		RequesterPanelListenerFactory {

	/**
	 * The single panel that every listener built here reads from and writes to; it is fixed at
	 * construction, so one factory serves exactly one screen.
	 */
	private final ConsumptionByUsageReportingMainPanel reportingMainPanel;

	public ListenerFactoryForConsumptionByUsageReportingPanel(ConsumptionByUsageReportingMainPanel reportingMainPanel) {
		this.reportingMainPanel = reportingMainPanel;
	}

	@Override
	public ActionListener retrieveComparisonModeSelectionListener() {
		return new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// The cast requires the event source to be a JRadioButton whose visible text
				// equals a ComparisonMode label; any other source throws ClassCastException.
				String selectedModeLabel = ((JRadioButton) e.getSource()).getText();
				// The lookup runs twice, so the summary manager and the panel each receive their
				// own new ComparisonModeObject rather than a shared instance.
				reportingMainPanel.getSummaryLabelManager().selectedComparisonModeChanged(
						retrieveSelectedComparisonMode(selectedModeLabel));
				reportingMainPanel.setSelectedComparisonMode(retrieveSelectedComparisonMode(selectedModeLabel));
			}

			// Matches by exact, case-sensitive label; when no label matches it returns null, and
			// that null is passed unchanged to both the summary manager and the panel.
			private ComparisonModeObject retrieveSelectedComparisonMode(String selectedModeLabel) {
				for (ComparisonMode comparisonMode : ComparisonMode.values()) {
					if (comparisonMode.getLabel().equals(selectedModeLabel)) {
						return new ComparisonModeObject(comparisonMode);
					}
				}
				return null;
			}
		};
	}

	@Override
	public ActionListener retrieveCrossCheckUnitSelectionListener() {
		return new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Here the button text is compared against getDisplayName, not getLabel, so
				// cross-check buttons must be captioned with the enum's display name.
				String selectedUnitName = ((JRadioButton) e.getSource()).getText();
				// Set label
				reportingMainPanel.getSummaryLabelManager().selectedCrossCheckUnitChanged(
						retrieveSelectedUnit(selectedUnitName));

				// The summary is updated before the panel's stored unit, matching the order used
				// by the other radio listeners.
				reportingMainPanel.setSelectedCrossCheckUnit(retrieveSelectedUnit(selectedUnitName));
			}

			private CrossCheckUnit retrieveSelectedUnit(String selectedUnitName) {
				for (CrossCheckUnit crossCheckUnit : CrossCheckUnit.values()) {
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
				// Set label
				reportingMainPanel.getSummaryLabelManager().selectedMeasureUnitChanged(
						retrieveSelectedUnit(selectedUnitName));

				reportingMainPanel.setSelectedDisplayUnit(retrieveSelectedUnit(selectedUnitName));
			}

			// Linear scan over DisplayUnit values; an unmatched caption yields null for both the
			// summary and the panel.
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
				// While the panel has no requester yet, a date event is ignored silently instead
				// of failing.
				if (requester != null) {
					reportingMainPanel.getSummaryLabelManager().selectedStartDateChange(
							requester.getFormattedStartDate());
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
					reportingMainPanel.getSummaryLabelManager().selectedEndDateChange(
							requester.getFormattedEndDate());
				}
			}
		};
	}

	@Override
	public ActionListener retrieveEnergyCheckBoxesActionListener(List<Energy> energies) {
		// UNUSED IN THIS CONTEXT
		return null;
	}

	@Override
	public ActionListener retrieveNumberOfYearActionListener() {
		return new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// A change in the year count re-sends the comparison mode already stored on the
				// panel, so the summary is rebuilt without changing the selected mode.
				reportingMainPanel.getSummaryLabelManager().selectedComparisonModeChanged(
						reportingMainPanel.getSelectedComparisonMode());
			}
		};
	}

	@Override
	public TreeSelectionListener retrievePerimeterTreeSelectionListener() {
		return new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Unlike the date listeners, this one does not check for a missing requester
				// before reading the selected perimeters.
				reportingMainPanel.getSummaryLabelManager().selectedPerimeterChange(
						reportingMainPanel.getRequesterParamsSelectionPanel().getSelectedPerimeters());
			}
		};
	}

	@Override
	public ActionListener retrievePeriodComboActionListener() {
		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				reportingMainPanel.getSummaryLabelManager().selectedPeriodChange(
						(reportingMainPanel.getRequesterParamsSelectionPanel()).getSelectedPeriod());
			}
		};
	}

	@Override
	public ActionListener retrieveUsageCheckBoxesActionListener(List<Usage> usages) {
		// Each call creates a fresh listener bound to the given usages list, rather than reusing
		// one instance.
		return new UsageSelectionActionListener(reportingMainPanel, usages);
	}
}
