/*
 * Holds the requester's current choices (period, dates, perimeters, energies, usages, units and
 * comparison mode) and turns them into a French sentence describing the consumption request. Each
 * selection setter stores its value and then calls refreshSummaryText, which rebuilds the whole
 * sentence with buildSummaryText(false) and writes it into the panel's summary text component.
 * Every field starts null, and a null field leaves its clause out, except the two dates, which are
 * always appended. Calling buildSummaryText(true) gives the report wording, which opens with
 * "Consommation" instead of "Voir la consommation".
 */
package net.brarevik.core.panel.reporting;

import java.util.List;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.reporting.ComparisonModeObject;
import net.brarevik.core.commons.reporting.enumeration.ComparisonMode;
import net.brarevik.core.commons.reporting.enumeration.CrossCheckUnit;
import net.brarevik.core.commons.reporting.enumeration.DisplayUnit;
import net.brarevik.core.data.perimeters.Perimeter;

public class ReportsSummaryManager {


	/**
	 * Panel that receives the rebuilt sentence and supplies the number of years for year-based
	 * comparisons.
	 */
	private final ReportingPanel reportingMainPanel;
	
	/**
	 * Null until the first period change; the first build stores MONTH here if it is still null.
	 */
	private StorageInterval period;
	private String startDate;
	private String endDate;
	/**
	 * Perimeter labels joined with ", ", or null before any perimeter change.
	 */
	private String selectedPerimeterLabel;
	private DisplayUnit selectedDisplayMeasureUnit;
	private ComparisonModeObject selectedComparisonMode;
	private CrossCheckUnit selectedCrossCheckUnit;
	
	/**
	 * Null (no energy clause), a single "Toutes" marker meaning all energies, or the chosen
	 * labels; a non-null list is read at index 0, so it must not be empty.
	 */
	private List<String> selectedEnergyNames;
	
	private List<String> selectedUsagesNames;
	
	public ReportsSummaryManager(ReportingPanel reportingMainPanel) 
	{
		this.reportingMainPanel = reportingMainPanel;
	}

	public void selectedPeriodChange(StorageInterval selectedItem) {
		this.period = selectedItem;
		refreshSummaryText();
	}

	public void selectedStartDateChange(String selectedStartDate) {
		this.startDate = selectedStartDate;
		refreshSummaryText();
	}

	public void selectedEndDateChange(String selectedEndDate) {
		this.endDate = selectedEndDate;
		refreshSummaryText();
	}
	
	/**
	 * Puts ", " between labels but not after the last one, so perimeters A, B and C give "A, B,
	 * C"; an empty list gives an empty, non-null label, which still produces a perimeter clause.
	 */
	public void selectedPerimeterChange(List<Perimeter> selectedPerimeters)
	{
		StringBuilder sb = new StringBuilder();
		for ( int i = 0 ; i < selectedPerimeters.size(); i++ ) {
			Perimeter perimeter = selectedPerimeters.get(i);
			sb.append(perimeter.getPerimeterLabel());
			if ( i != selectedPerimeters.size() - 1) {
				sb.append(", ");
			}
		}
		this.selectedPerimeterLabel = sb.toString();
		refreshSummaryText();
	}
	
	public void selectedEnergiesChanged(List<String> selectedEnergy) {
		this.selectedEnergyNames = selectedEnergy;
		refreshSummaryText();
	}
	
	public void selectedMeasureUnitChanged(DisplayUnit displayUnit) 
	{
		this.selectedDisplayMeasureUnit = displayUnit;
		refreshSummaryText();
		
	}
	
	public void selectedUsagesChanged(List<String> usages)
	{
		selectedUsagesNames = usages;
		refreshSummaryText();
	}
	
	public void selectedComparisonModeChanged(ComparisonModeObject comparisonMode)
	{
		this.selectedComparisonMode = comparisonMode;
		refreshSummaryText();
	}
	
	public void selectedCrossCheckUnitChanged(CrossCheckUnit currentSelectedCrossCheckUnit) {
		
		this.selectedCrossCheckUnit = currentSelectedCrossCheckUnit;
		refreshSummaryText();
		
	}

	/**
	 * Appends the clauses in a fixed order: verb, period, energies, usages, dates, perimeters,
	 * unit, comparison, full stop. For example, with period frequency name F, energies ["Toutes"],
	 * dates d1 and d2 and nothing else set, the result is "Voir la consommation F pour toutes les
	 * énergies et fluides  entre le d1 et le d2."
	 */
	public String buildSummaryText(boolean isForReport) {
		
		StringBuilder builder = new StringBuilder();
		
		if (isForReport)
		{
			builder.append("Consommation ");
		}
		else
		{
			builder.append("Voir la ").append("consommation ");
		}
		
		
		Object periodName;
		
		// The default is also written back to the field, so later builds take the else branch and
		// use MONTH's frequency name.
		if (period == null)
		{
			// if the combo hasn't change yet, put it as default value
			StorageInterval interval = StorageInterval.MONTH;
			periodName = interval;
			period = interval;
		}
		else
		{
			periodName = period.retrieveCorrespondingFrequencyName();
		}
		builder.append(periodName);
		if ( selectedEnergyNames != null)
		{
			// Two or more names: each is followed by ", ", so ["A","B"] gives " pour les énergies
			// et fluides A, B, ".
			if (selectedEnergyNames.size() > 1)
			{
				builder.append(" pour les énergies et fluides ");
				for ( int i = 0 ; i < selectedEnergyNames.size() - 1; i++)
				{
					builder.append(selectedEnergyNames.get(i));
					builder.append(", ");
				}
				builder.append(selectedEnergyNames.get(selectedEnergyNames.size() - 1));
				builder.append(", ");
			}
			else
			{
				// A single entry is either the all marker sent by the energy listener or one
				// energy label.
				if (selectedEnergyNames.get(0).equals("Toutes"))
				{
					builder.append(" pour toutes les énergies et fluides ");
				}
				else
				{
					builder.append(" pour l'énergie et fluide ");
					builder.append(selectedEnergyNames.get(0));
				}
			}
		}
		if ( selectedUsagesNames != null)
		{
			if (selectedUsagesNames.size() > 1)
			{
				builder.append(" pour les usages ");
				for ( int i = 0 ; i < selectedUsagesNames.size() - 1; i++)
				{
					builder.append(selectedUsagesNames.get(i));
					builder.append(", ");
				}
				builder.append(selectedUsagesNames.get(selectedUsagesNames.size() - 1));
				builder.append(", ");
			}
			else
			{
				// Usages use the masculine marker "Tous", which is what the usage listener sends.
				if (selectedUsagesNames.get(0).equals("Tous"))
				{
					builder.append(" pour tous les usages");
				}
				else
				{
					builder.append(" pour l'usage ");
					builder.append(selectedUsagesNames.get(0));
				}
			}
		}
		builder.append(" ");
		builder.append("entre le ");
		// The dates have no null check, and StringBuilder prints an unset date as "null".
		builder.append(startDate);
		builder.append(" ");
		builder.append("et le ");
		builder.append(endDate);
		if ( selectedPerimeterLabel != null)
		{	
			builder.append(" ");
			builder.append("pour l'(les) entité(s) ").append(selectedPerimeterLabel).append(" ");
		}
		
		if (selectedDisplayMeasureUnit != null)
		{
			builder.append(" ");
			builder.append("(exprimée en ").append(selectedDisplayMeasureUnit.getDisplayNameWithoutCap());
			// The cross-check unit's name goes inside the parentheses only when one is chosen and
			// it is not GROSS.
			if ( selectedCrossCheckUnit != null && !selectedCrossCheckUnit.equals(CrossCheckUnit.GROSS))
			{
				builder.append(selectedCrossCheckUnit.getDisplayName());
			}
			builder.append(")");
		}
		
		// NONE adds no comparison clause, the same as a null mode.
		if ( selectedComparisonMode != null && selectedComparisonMode.getComparisonMode() != ComparisonMode.NONE)
		{
			
			builder.append(" ");
			
			if ( selectedComparisonMode.getComparisonMode() == ComparisonMode.AVERAGE)
				builder.append("et la comparer avec la moyenne ");
			else
				builder.append("et la comparer avec  ");
			
			builder.append(selectedComparisonMode.getComparisonMode().getText());
			
			if (selectedComparisonMode.getComparisonMode() == ComparisonMode.PREVIOUS_YEARS
					|| selectedComparisonMode.getComparisonMode() == ComparisonMode.AVERAGE )
			{
				// The count is read from the panel at build time rather than stored here, so a
				// year change needs a rebuild to show. For example, 3 gives "3 année(s)
				// précédente(s)" and 1 gives "1 an".
				int numberOfYears = this.reportingMainPanel.getNumberOfYears();
				builder.append(numberOfYears);
				if (numberOfYears > 1)
					builder.append(" année(s) précédente(s)");
				else
					builder.append(" an");
			}
		}
		
		builder.append(".");
		
		return builder.toString();
	}
	
	/**
	 * Always builds the on-screen wording; the report wording comes only from calling
	 * buildSummaryText(true) directly.
	 */
	private void refreshSummaryText()
	{
		reportingMainPanel.getSummaryText().setText(buildSummaryText(false));
	}

}
