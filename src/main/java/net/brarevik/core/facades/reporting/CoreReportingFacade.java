package net.brarevik.core.facades.reporting;

import java.util.Date;
import java.util.List;

import net.brarevik.core.commons.reporting.AenReportFile;
import net.brarevik.core.commons.tmp.ExportFileType;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.reporting.ReportParametersHolder;

/**
 * Facade for reporting functionalities
 */
public interface CoreReportingFacade {

	/**
	 * Builds the consumption values report from parameters keyed by Energy.
	 */
	AenReportFile generateConsumptionValuesReport(ReportParametersHolder<Energy> parameters);

	/**
	 * Same parameters as the report above, but produces the CSV form.
	 */
	AenReportFile generateConsumptionValuesCSVReport(ReportParametersHolder<Energy> parameters);

	/**
	 * Groups consumption values by Usage rather than by Energy, as CSV.
	 */
	AenReportFile generateConsumptionValuesByUsageCSVReport(ReportParametersHolder<Usage> parameters);

	/**
	 * Usage-based counterpart of the Energy consumption values report.
	 */
	AenReportFile generateConsumptionValuesByUsageReport(ReportParametersHolder<Usage> parameters);

	/**
	 * The output format comes from fileType and the text language from language; energy is passed
	 * as a String here, not as an Energy.
	 */
	AenReportFile generateDashBoardReport(Perimeter perimeter, Date startDate, Date endDate, String energy, ExportFileType fileType,
			String language);

	/**
	 * Get all the valid perimeters (having an energy and an energy family)
	 *
	 * @return the perimeters
	 */
	@Deprecated
	List<Perimeter> retrievePerimeters();

	/**
	 * Get all the energies
	 *
	 * @return the energies
	 */
	@Deprecated
	List<Energy> retrieveEnergies();

	/**
	 * Get all the usages
	 *
	 * @return the usages
	 */
	@Deprecated
	List<Usage> retrieveUsages();
}
