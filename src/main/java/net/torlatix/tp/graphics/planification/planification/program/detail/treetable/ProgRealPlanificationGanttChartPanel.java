/*
 * A Gantt chart panel that reuses the forecast panel and changes two things. getTreeTableModel
 * builds one tree-table model on its first call and picks it by read-only mode: an editable model
 * that takes its modifiable-status rule from the panel, or a model that refuses every edit.
 * updatePeriodRootRowLst walks each period root row and sums the scheduled, consumed and
 * planned-consumed amounts of its envelope children. It then writes those sums into the row's year
 * object as one formatted text label.
 */
package net.torlatix.tp.graphics.planification.planification.program.detail.treetable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.gantt.interfaces.IGanttObjectWrapper;
import net.torlatix.shared.graphics.gantt.model.object.GanttObjectWrapperEntry;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.tp.graphics.planification.planification.program.detail.treetable.model.ProgRealPlanificationTreeTableModel;
import net.torlatix.tp.graphics.planification.planification.table.model.PlanificationWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.YearGraphicGanttObjectWrapper;

public class ProgRealPlanificationGanttChartPanel extends ProgForecastPlanificationGanttChartPanel {

	/**
	 * UID.
	 */
	private static final long serialVersionUID = -25204421194263773L;

	/**
	 * These labels are joined in updatePeriodRootRowLst to form the text "consumed / planned
	 * consumed / scheduled".
	 */
	private final String CST_AMOUNT_CONS = " cons. ";
	private final String CST_AMOUNT_SCHED = " prog. ";
	private final String CST_AMOUNT_CONS_PLANNED = " cons. prévu ";
	private final String CST_AMOUNT_SHIFT = "/ ";
	
	/**
	 * {@link ProgRealPlanificationGanttChartPanel} constructor.
	 */
	public ProgRealPlanificationGanttChartPanel(final PlanificationWrapper planWrapper, final boolean isReadOnly) {	
		super(planWrapper, isReadOnly);
	}
	
	@Override
	protected AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper> getTreeTableModel() 
	{
		// Create tree table model.
		if(treeTableModel == null)
		{
			// The model is chosen only on the first call. While treeTableModel is non-null it is
			// returned as it is, so a later change of read-only mode does not rebuild it.
			if(!this.isInReadOnly())
			{
				treeTableModel = new ProgRealPlanificationTreeTableModel()
				{

					/**
					 * UID.
					 */
					private static final long serialVersionUID = 1L;
					
					@Override
					protected String getStatusModifiable()
					{
						// Delegates to the panel's getStatusPTModifiable, so the model and the
						// panel share one status rule.
						return getStatusPTModifiable();
					}
				};
			}		
			else
			{
				treeTableModel = new ProgRealPlanificationTreeTableModel()
				{
					/**
					 * UID.
					 */
					private static final long serialVersionUID = 1L;

					@Override
					public boolean isCellEditable(int rowIndex, int columnIndex)
					{
						// Read-only variant: every cell refuses editing.
						return false;
					}
				};
			}
		}
		return treeTableModel;
	}

	@Override
	protected void updatePeriodRootRowLst()
	{
		if(A3DUtils.listNotNullOrEmpty(this.getPeriodRootRowLst()))
		{
			// Groups thousands, keeps up to two decimals and appends a euro sign. For example,
			// 1234.5 gives "1,234.5 €", with the grouping and decimal signs taken from the default
			// locale.
			final DecimalFormat money = new DecimalFormat("#,##0.##"+" \u20AC");
			
			double scheduledAmount=0 ;
			double consumedAmount=0 ;
			double consumedPlannedAmount=0 ;
			// One list serves all rows. It is cleared, together with the three totals, at the
			// start of each row so that sums from one row never carry into the next.
			final List<GanttObjectWrapperEntry> childern = new ArrayList<GanttObjectWrapperEntry>();
			for(final GanttObjectWrapperEntry row : this.getPeriodRootRowLst())
			{
				childern.clear();
				scheduledAmount = 0;
				consumedAmount = 0;
				consumedPlannedAmount = 0;
				if(row.hasChildren())
				{
					for(final Object obj : row.getChildren())
					{
						if(obj != null && GanttObjectWrapperEntry.class.isInstance(obj))
						{
							childern.add((GanttObjectWrapperEntry) obj);
						}
					}
					
					if(childern != null)
					{
						for(final GanttObjectWrapperEntry child : childern)
						{
							// Only envelope children add to the totals. For example, two envelopes
							// scheduled at 1000 and 500 give a scheduledAmount of 1500.
							if(EnvelopeObjectWrapper.class.isInstance(child.getObjectWrapped()))
							{
								scheduledAmount += ((EnvelopeObjectWrapper)child.getObjectWrapped()).getScheduledAmount();
								consumedAmount += ((EnvelopeObjectWrapper)child.getObjectWrapped()).getConsumedAmount();
								consumedPlannedAmount += ((EnvelopeObjectWrapper)child.getObjectWrapped()).getConsumedPlannedAmount();
							}
						}
						// Each root row that has children must wrap a
						// YearGraphicGanttObjectWrapper, or this cast throws a ClassCastException.
						// A row without children keeps its earlier label.
						final YearGraphicGanttObjectWrapper objectWrapped = (YearGraphicGanttObjectWrapper)row.getObjectWrapped();
						// Example: consumed 200, planned consumed 300 and scheduled 1500 give "200
						// € cons. / 300 € cons. prévu / 1,500 € prog. ".
						objectWrapped.setVirtualAmount(money.format(consumedAmount) 
								+ CST_AMOUNT_CONS
								+ CST_AMOUNT_SHIFT
								+ money.format(consumedPlannedAmount) 
								+ CST_AMOUNT_CONS_PLANNED
								+ CST_AMOUNT_SHIFT
								+ money.format(scheduledAmount)
								+ CST_AMOUNT_SCHED);
					}
				}
			}
		}
	}


}
