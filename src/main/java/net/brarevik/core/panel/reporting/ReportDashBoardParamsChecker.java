/*
 * Checks the dashboard request parameters and returns French error messages instead of throwing;
 * an empty list means the request may go ahead.
 */
package net.brarevik.core.panel.reporting;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.brarevik.core.data.perimeters.Perimeter;

/**
 * Replaces the base check completely and never calls it, so only perimeter selection and date
 * order are tested here.
 */
public class ReportDashBoardParamsChecker extends ReportParamsChecker {
	private DashBoardReportingPanel dashBoardReportingPanel;

	public ReportDashBoardParamsChecker() {
	}

	public ReportDashBoardParamsChecker(DashBoardReportingPanel dashBoardReportingPanel) {
		this.dashBoardReportingPanel = dashBoardReportingPanel;
	}

	public List<String> check() {
		List<String> errors = new ArrayList<String>();
		List<Perimeter> selectedPerimeters = dashBoardReportingPanel.getRequesterParamsSelectionPanel()
				.getSelectedPerimeters();

		if (selectedPerimeters == null || selectedPerimeters.size() == 0) {
			errors.add("Il faut sélectionner une entité immobilière.");
		}

		Date beginDate = dashBoardReportingPanel.getRequesterParamsSelectionPanel()
				.getDateSelectionPanel().getSelectedBeginDate();

		Date endDate = dashBoardReportingPanel.getRequesterParamsSelectionPanel().getDateSelectionPanel()
				.getSelectedEndDate();

		// after is strict, so equal begin and end dates pass; the message embeds both formatted
		// dates, for example a start date of the 10th shown against an end date of the 5th.
		if (beginDate.after(endDate)) {
			errors
					.add("Une erreur s'est produite - \n"
							+ " La date de début "
							+ dashBoardReportingPanel.getRequesterParamsSelectionPanel()
									.getDateSelectionPanel().getFormattedStartDate()
							+ " est supérieure à la date de fin "
							+ dashBoardReportingPanel.getRequesterParamsSelectionPanel()
									.getDateSelectionPanel().getFormattedEndDate());
		}

		return errors;
	}
}
