/*
 * Wraps a PT work object for planned-program tables and limits dragging by status. canDrag reads
 * one identity column value and allows a drag only when that value equals one of five fixed codes.
 */
package net.torlatix.tp.graphics.planification.planification.program.detail.tableview.model;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.objects.work.PT;

/**
 * Class Wrapping a {@link PT} object for graphic components usage.
 */
public class PlannedWorkProgramsWrapper extends WorkProgramsWrapper
{

	public PlannedWorkProgramsWrapper(PT work)
	{
		super(work);
	}

	public PlannedWorkProgramsWrapper(PT work, TableColumnsParser parser)
	{
		super(work, parser);
	}

	@Override
	public boolean canDrag()
	{
		final String status = (String) this.getColumnA3D(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477");

		// A null or empty status means no drag. The match is exact string equality, so a value
		// with extra spaces is refused.
		return (A3DStringUtils.stringNotNullOrEmpty(status) && (status.equals("1323") || status.equals("1324") || status.equals("1325") || status.equals("1326") || status.equals("1327")));
	}
	
}
