/*
 * Carries every choice a consumption report needs: the perimeters, the energies or usages of type
 * T, the date range, the storage interval, the display and cross-check units, the comparison mode,
 * the export file type, the header text, the djuChaud and djuFroid flags and the graph type. The
 * constructor takes them in that order and each getter returns what was passed, so one holder is
 * built and handed on. Fields are final, but the lists and Dates are stored as given, not copied,
 * so later changes by the caller to those objects show through.
 */
package net.brarevik.core.data.reporting;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.reporting.ComparisonModeObject;
import net.brarevik.core.commons.reporting.GraphType;
import net.brarevik.core.commons.reporting.enumeration.CrossCheckUnit;
import net.brarevik.core.commons.reporting.enumeration.DisplayUnit;
import net.brarevik.core.commons.tmp.ExportFileType;
import net.brarevik.core.data.perimeters.Perimeter;

/**
 * The parameters of a consumption report, over energies or usages (T).
 */
public class ReportParametersHolder<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Perimeter> perimeters;
	private final List<T> energiesOrUsages;
	private final Date beginDate;
	private final Date endDate;
	private final StorageInterval period;
	private final DisplayUnit unit;
	private final CrossCheckUnit crossCheckUnit;
	private final ComparisonModeObject comparison;
	private final ExportFileType exportType;
	private final String headerText;
	private final boolean djuChaudIsActivated;
	private final boolean djuFroidIsActivated;
	private final GraphType graphType;

	/**
	 * No argument is checked, so null lists, dates or enums pass straight through to the getters;
	 * the two boolean flags are adjacent, and swapping them at a call site still compiles.
	 */
	public ReportParametersHolder(List<Perimeter> perimeters, List<T> energiesOrUsages, Date beginDate,
			Date endDate, StorageInterval period, DisplayUnit unit, CrossCheckUnit crossCheckUnit,
			ComparisonModeObject comparison, ExportFileType exportType, String headerText,
			boolean djuChaudIsActivated, boolean djuFroidIsActivated, GraphType graphType) {
		this.perimeters = perimeters;
		this.energiesOrUsages = energiesOrUsages;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.period = period;
		this.unit = unit;
		this.crossCheckUnit = crossCheckUnit;
		this.comparison = comparison;
		this.exportType = exportType;
		this.headerText = headerText;
		this.djuChaudIsActivated = djuChaudIsActivated;
		this.djuFroidIsActivated = djuFroidIsActivated;
		this.graphType = graphType;
	}

	public List<Perimeter> getPerimeters() {
		return this.perimeters;
	}

	public List<T> getEnergiesOrUsages() {
		return this.energiesOrUsages;
	}

	public Date getBeginDate() {
		return this.beginDate;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public StorageInterval getPeriod() {
		return this.period;
	}

	public DisplayUnit getUnit() {
		return this.unit;
	}

	public CrossCheckUnit getCrossCheckUnit() {
		return this.crossCheckUnit;
	}

	public ComparisonModeObject getComparison() {
		return this.comparison;
	}

	public ExportFileType getExportType() {
		return this.exportType;
	}

	public String getHeaderText() {
		return this.headerText;
	}

	public boolean isDjuChaudIsActivated() {
		return this.djuChaudIsActivated;
	}

	public boolean isDjuFroidIsActivated() {
		return this.djuFroidIsActivated;
	}

	public GraphType getGraphType() {
		return this.graphType;
	}
}
