/*
 * Marks each row of a work-program table that does not fit the plan given to the constructor. For
 * each cell, getCellStyleAt asks the row's program whether it lies outside the plan's places,
 * begin date or end date. On any mismatch it paints the cell yellow and adds an HTML tooltip,
 * built by buildWarningTooltip, that lists each failed check. Otherwise it resets the style to a
 * white background, black text and no tooltip. isCellStyleOn returns true so that JIDE applies
 * these per-cell styles at all.
 */
package net.torlatix.tp.graphics.planification.planification.program.detail.tableview.model;

import com.jidesoft.grid.CellStyle;

import java.awt.Color;

import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.tp.graphics.planification.planification.table.model.PlanificationWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;

public class PlanificationWorkProgramsTableModel extends CustomTableModel<WorkProgramsWrapper> 
{

	/**
	 * UID.
	 */
	private static final long	serialVersionUID	= -3828634136113736997L;
	
	private final String CST_ERR_OFF_BEGIN_DATE = " Date de début du programme en dehors des dates du plan.";
	private final String CST_ERR_OFF_END_DATE   = " Date de fin du programme en dehors des dates du plan.";
	private final String CST_ERR_OFF_PLACES     = " Programme en dehors des lieux du plan.";	

	// Objects.
	private final PlanificationWrapper		planWrapper;
	
	/**
	 * {@link PlanificationWorkProgramsTableModel} constructor.
	 */
	public PlanificationWorkProgramsTableModel(PlanificationWrapper planWrapper, TableColumnsParser parser)
	{
		super(parser, WorkProgramsWrapper.class);
		
		this.planWrapper = planWrapper;
	}

	/**
	 * The tooltip has a fixed order: program name, plan name, then one hyphen line per true flag,
	 * with places first, then begin date, then end date. With all flags false it would hold only
	 * the header, but getCellStyleAt calls it only when at least one flag is true.
	 */
	private StringBuilder buildWarningTooltip(final WorkProgramsWrapper program, final boolean offPlaces, final boolean offBeginDate, final boolean offEndDate)
	{
		final StringBuilder sb = new StringBuilder("<html>");
		sb.append("Le programmme de travaux ");
		sb.append("<b>");
		sb.append(program.getObjectName());
		sb.append("</b>");
		sb.append(" ne correspond pas ");
		sb.append("<br/>");
		sb.append("à la planification ");
		sb.append("<b>");
		sb.append(planWrapper.getObjectName());
		sb.append("</b>");
		sb.append(" :");
		sb.append("<br/>");
		if (offPlaces)
		{
			sb.append("<br/>");
			// "&#45;" is the HTML entity for a hyphen, which Swing renders in front of each
			// warning line.
			sb.append("&#45;");
			sb.append(CST_ERR_OFF_PLACES);
		}
		if (offBeginDate)
		{
			sb.append("<br/>");
			sb.append("&#45;");
			sb.append(CST_ERR_OFF_BEGIN_DATE);
		}
		if (offEndDate)
		{
			sb.append("<br/>");
			sb.append("&#45;");
			sb.append(CST_ERR_OFF_END_DATE);
		}
		sb.append("</html>");
		return sb;
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex)
	{
		final CellStyle style = super.getCellStyleAt(rowIndex, columnIndex);
		boolean isModified = false;
		// With no plan, no check runs and the row falls through to the default white style below.
		if (planWrapper != null)
		{
			final WorkProgramsWrapper program = this.getValue(rowIndex);
			// The place check uses the place map of the plan's multi-year plan. Both date checks
			// use the plan's own begin and end dates.
			final boolean offPlaces = program.isOffPlaces(planWrapper.getMultiYearPlan().getPlaceMap());
			final boolean offBeginDate = program.isBeginOffDates(planWrapper.getBeginDate(), planWrapper.getEndDate());
			final boolean offEndDate = program.isEndOffDates(planWrapper.getBeginDate(), planWrapper.getEndDate());

			if (offPlaces || offBeginDate || offEndDate)
			{
				isModified = true;
				style.setBackground(Color.YELLOW);
				final StringBuilder sb = buildWarningTooltip(program, offPlaces, offBeginDate, offEndDate);
				style.setToolTipText(sb.toString());
			}
		}
		// Any row not flagged above gets the neutral style, so a row that passes shows no yellow
		// or tooltip.
		if (!isModified)
		{
			style.setBackground(Color.WHITE);
			style.setForeground(Color.BLACK);
			style.setToolTipText(null);
		}
		return style;
	}

	@Override
	public boolean isCellStyleOn()
	{
		return true;
	}
}
