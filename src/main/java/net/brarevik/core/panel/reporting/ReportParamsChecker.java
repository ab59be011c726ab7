/*
 * Validates a reporting screen's request before a report is built and collects every problem as a
 * French message instead of stopping at the first. It checks the number of perimeters and the date
 * order. For each perimeter it also checks the denominator data for the chosen cross-check unit,
 * fetched through the two facades. It then checks energy or usage selection according to the
 * panel's concrete type, and the chosen display unit and comparison mode. An empty returned list
 * means valid.
 */
package net.brarevik.core.panel.reporting;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.commons.reporting.enumeration.CrossCheckUnit;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.PhysicalFeatures;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;
import net.brarevik.core.facades.physicalfeature.CorePhysicalFeaturesFacade;
import net.brarevik.core.facades.staffperperimeter.CoreStaffPerPerimeterFacade;

public class ReportParamsChecker {

	private ReportingPanel reportingMainPanel;
	private CorePhysicalFeaturesFacade physicalFeatureFacade;
	private CoreStaffPerPerimeterFacade staffPerimeterFacade;

	public ReportParamsChecker() {
	}

	public ReportParamsChecker(ReportingPanel reportingMainPanel,
			CorePhysicalFeaturesFacade physicalFeatureFacade,
			CoreStaffPerPerimeterFacade staffPerimeterFacade) {
		this.reportingMainPanel = reportingMainPanel;
		this.physicalFeatureFacade = physicalFeatureFacade;
		this.staffPerimeterFacade = staffPerimeterFacade;
	}

	public List<String> check() {
		List<String> errors = new ArrayList<String>();
		List<Perimeter> perimeters = reportingMainPanel.getRequesterParamsSelectionPanel()
				.getSelectedPerimeters();

		// These two conditions cannot both hold: 3 perimeters gives the "at most two" message, and
		// null or 0 gives the "select one" message.
		if (perimeters != null && perimeters.size() > 2) {
			errors.add("Au maximum, deux périmètres peuvent être sélectionnés.");
		}

		if (perimeters == null || perimeters.size() == 0) {
			errors.add("Il faut sélectionner une entité immobilière.");
		}

		if (perimeters != null) {
			// Physical features are fetched for every perimeter, even when the chosen unit needs
			// neither surface nor volume.
			for (Perimeter perimeter : perimeters) {
				// test Perimeter physical feature availability
				PhysicalFeatures physicalFeature = physicalFeatureFacade
						.retrieveCurrentPhysicalFeaturesForPerimeterId(perimeter.getPerimeterId());

				// test date
				if (reportingMainPanel.getRequesterParamsSelectionPanel().getDateSelectionPanel()
						.getSelectedBeginDate().after(
								reportingMainPanel.getRequesterParamsSelectionPanel()
										.getDateSelectionPanel().getSelectedEndDate())) {
					// This test sits inside the loop, so with two perimeters and a begin date
					// after the end date the same message is added twice.
					errors.add("La date de début est postérieure à la date de fin");
				}

				if (reportingMainPanel.getSelectedCrossCheckUnit() == CrossCheckUnit.BY_SQUARE_METERS) {
					if (physicalFeature != null) {
						Float surfaceShon = physicalFeature.getSurfaceShon();
						// The null test comes first so that short-circuiting avoids unboxing a
						// null Float in the comparison with 0.
						if (surfaceShon == null || surfaceShon == 0) {
							errors.add("Le périmètre n'a pas de surface renseignée");
						}
					} else {
						// A perimeter with no physical features record gets the same message as
						// one whose surface is zero.
						errors.add("Le périmètre n'a pas de surface renseignée");
					}
				} else if (CrossCheckUnit.BY_CUBE_METERS == reportingMainPanel
						.getSelectedCrossCheckUnit()) {
					if (physicalFeature != null) {
						Float volume = physicalFeature.getVolume();
						if (volume == null || volume == 0) {
							errors.add("Le périmètre n'a pas de volume renseigné");
						}
					} else {
						errors.add("Le périmètre n'a pas de volume renseigné");
					}
				} else if (CrossCheckUnit.BY_AGENT == reportingMainPanel.getSelectedCrossCheckUnit()) {
					try {
						List<StaffPerPerimeter> retrievedStaff = staffPerimeterFacade
								.retrieveStaffPerPerimeterFor(perimeter.getPerimeterId());

						Float staff = null;
						// Only the first staff record is used; an empty list leaves staff null,
						// which produces the missing-staff message.
						if (retrievedStaff.size() != 0) {
							staff = retrievedStaff.get(0).getStaffValue();
						}
						if (staff == null || staff == 0) {
							errors.add("Le périmètre n'a pas d'effectif renseigné");
						}
					} catch (Exception ex) {
						// A failed staff lookup is only logged and adds no error, so that
						// perimeter passes the staff check.
						reportingMainPanel.getLogger().error(
								"Impossible de récupérer l'effectif", ex);
					}
				}
			}
		}

		// Energy selection is required only for the by-energy panel subtype; getSelectedEnergies
		// must not return null here.
		if (reportingMainPanel instanceof ConsumptionByEnergyReportingMainPanel
				&& reportingMainPanel.getRequesterParamsSelectionPanel().getSelectedEnergies().size() == 0) {
			errors.add("Il faut sélectionner au moins une énergie et fluide.");
		}
		if (reportingMainPanel instanceof ConsumptionByUsageReportingMainPanel
				&& reportingMainPanel.getRequesterParamsSelectionPanel().getSelectedUsage().size() == 0) {
			errors.add("Il faut sélectionner au moins un usage.");
		}

		if (reportingMainPanel.getSelectedDisplayUnit() == null) {
			errors.add("Il faut sélectionner une unité.");
		}

		if (reportingMainPanel.getSelectedComparisonMode() == null) {
			errors.add("Il faut sélectionner une comparaison.");
		}

		return errors;
	}
}
