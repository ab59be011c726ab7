/*
 * Table model for the work programs of a multi-year plan that highlights rows not matching the
 * plan. For each cell, getCellStyleAt checks the row's program against the plan's places and begin
 * and end dates. If any check fails, the cell gets a yellow background and an HTML tooltip built
 * by buildWarningTooltip that lists each failed check. Otherwise the cell is reset to white, black
 * and no tooltip. isCellStyleOn returning true makes the table consult these styles.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.table.model;

import com.jidesoft.grid.CellStyle;

import java.awt.Color;

import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.model.MultiYearPlanWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;

public class ProgrammationWorkProgramsTableModel extends CustomTableModel<WorkProgramsWrapper> {

	
	private static final long serialVersionUID = 2858205200156046890L;

	/**
	 * May be null; every row then gets the plain style and no check runs.
	 */
	private final MultiYearPlanWrapper planWrapper;
	
	/**
	 * Each message starts with a space so it reads cleanly after the hyphen entity added in the
	 * tooltip.
	 */
	private final String CST_ERR_OFF_BEGIN_DATE = " Date de d\u00e9but du programme en dehors des dates du plan.";
	private final String CST_ERR_OFF_END_DATE = " Date de fin du programme en dehors des dates du plan.";
	private final String CST_ERR_OFF_PLACES = " Programme en dehors des lieux du plan.";
	
	public ProgrammationWorkProgramsTableModel(MultiYearPlanWrapper planWrapper, TableColumnsParser parser) {
		super(parser, WorkProgramsWrapper.class);
		this.planWrapper = planWrapper;
	}

	/**
	 * Renvoi le style de la cellule en fonction de la valeur modifiée
	 * @param rowIndex
	 * @param columnIndex
	 * @return
	 */
	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle style = super.getCellStyleAt(rowIndex, columnIndex);
		boolean isModified = false;
		// Priority 10 is set on every cell, whether or not it is flagged.
		style.setPriority(10);
		
		if (planWrapper != null) {
			WorkProgramsWrapper pt = getValue(rowIndex);
			// All three checks run against the same plan for each cell, so every cell of a row
			// gets the same result.
			boolean offPlaces = pt.isOffPlaces(planWrapper.getMultiYearPlan().getPlaceMap());
			boolean offBeginDate = pt.isBeginOffDates(planWrapper.getBeginDate(), planWrapper.getEndDate());
			boolean offEndDate = pt.isEndOffDates(planWrapper.getBeginDate(), planWrapper.getEndDate());
			// A single failed check is enough to flag the row.
			if(offPlaces || offBeginDate || offEndDate) {
				isModified = true;
				style.setBackground(Color.YELLOW);
				StringBuilder sb = buildWarningTooltip(pt, offPlaces, offBeginDate, offEndDate);
				style.setToolTipText(sb.toString());
			}
		}
	
		// Rows that pass every check, and all rows when there is no plan, get explicit defaults so
		// no yellow or tooltip is left on the style.
		if(!isModified) {
			style.setBackground(Color.WHITE);
			style.setForeground(Color.BLACK);
			style.setToolTipText(null);
		}
		return style;
	}		
	
	

	/**
	 * Construit le message d'information
	 * @param pt
	 * @param offPlaces
	 * @param offBeginDate
	 * @param offEndDate
	 * @return
	 */
	private StringBuilder buildWarningTooltip(WorkProgramsWrapper pt,boolean offPlaces, boolean offBeginDate,
			boolean offEndDate) {
		// For a program outside the plan's places and past its end date, the tooltip shows the
		// heading, then one line for places and one for the end date. The lines always come in the
		// order places, begin, end.
		StringBuilder sb = new StringBuilder("<html>");
		sb.append("Le programmme de travaux ");
		sb.append("<b>");
		sb.append(pt.getObjectName());
		sb.append("</b>");
		sb.append(" ne correspond pas ");
		sb.append("<br/>");
		sb.append("au plan pluriannuel ");
		sb.append("<b>");
		sb.append(planWrapper.getObjectName());
		sb.append("</b>");
		sb.append(" :");
		sb.append("<br/>");
        if(offPlaces) {
        	sb.append("<br/>");
        	sb.append("&#45;");
        	sb.append(CST_ERR_OFF_PLACES);
        }
        if(offBeginDate) {
        	sb.append("<br/>");
        	sb.append("&#45;");
        	sb.append(CST_ERR_OFF_BEGIN_DATE);
        }
        if(offEndDate) {
        	sb.append("<br/>");
        	sb.append("&#45;");
        	sb.append(CST_ERR_OFF_END_DATE);
        }
		sb.append("</html>");
		return sb;
	}

	/**
	 * Turns on per-cell styling so that getCellStyleAt is used when the table renders.
	 */
	@Override
	public boolean isCellStyleOn() {
		return true;
	}
}
