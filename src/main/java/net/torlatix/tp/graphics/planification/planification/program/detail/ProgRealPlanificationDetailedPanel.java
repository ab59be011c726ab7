/*
 * Real-planification variant of the detail form that adds a work-program table above the Gantt
 * chart when editable. Programs are dragged from the table into the chart. Values the chart
 * reports as unbudgeted are added back to the table, and automatically assigned ones are removed
 * from it. On OK, the table's programs decide whether the chart validates with a warning about
 * leftover programs.
 */
package net.torlatix.tp.graphics.planification.planification.program.detail;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.panel.interfaces.ICommonHierarchicalTableObserver;
import net.torlatix.shared.graphics.treetable.transfer.TreeTableTransferHandler;
import net.torlatix.tp.graphics.planification.planification.program.detail.tableview.PlanificationWorkProgramsMainPanel;
import net.torlatix.tp.graphics.planification.planification.program.detail.tableview.model.PlannedWorkProgramsWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.wrapper.ManualPlanAnnualPTValueWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.objects.work.PT;

public class ProgRealPlanificationDetailedPanel extends ProgForecastPlanificationDetailedPanel {

	private static final long serialVersionUID = 1105189351771442234L;

	private static final String CST_MSG_PT_REMAINING = "Il reste des PT planifiés sans budget non affectés à une enveloppe budgétaire. ";
	
	private PlanificationWorkProgramsMainPanel ptMainPanel;
	
	public ProgRealPlanificationDetailedPanel(IObjectWrapper objWrapper, boolean readOnly) {
		super(objWrapper, readOnly);
	}

	@Override
	protected JSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			splitPane.setDividerSize(5);

			// The work-program table is left out in read-only mode, so only the chart is shown.
			if (!isInReadOnly()) {
				splitPane.setLeftComponent(getPTMainPanel());
			}
			splitPane.setRightComponent(getPlanGanttChartPanel());
			splitPane.setDividerLocation(250);
		}

		return splitPane;
	}
	
	protected PlanificationWorkProgramsMainPanel getPTMainPanel() {
		if (ptMainPanel == null) {
			ptMainPanel = new PlanificationWorkProgramsMainPanel(getPlanificationWrapper());
			ptMainPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, 1), "Programmes de travaux"));
			// Dragging needs all three rights set by initData: linking programs, changing program
			// status and changing plan status.
			ptMainPanel.getTable().setDragEnabled(linkPtRight && ptStatusRight && planStatusRight);
			TreeTableTransferHandler transferHandler = new TreeTableTransferHandler();
			ptMainPanel.getTable().setTransferHandler(transferHandler);
			ptMainPanel.addObserver(new ICommonHierarchicalTableObserver() {

				@Override
				public void onRefresh() {
					// A table refresh also refreshes the chart so the two views stay in step.
					getPlanGanttChartPanel().manageRefresh();
				}

				@Override
				public void onTableChanged(boolean isChanged) {}
			});
		}
		
		return ptMainPanel;
	}
	
	@Override
	protected void manageUnbudgeted(Collection<ManualPlanAnnualPTValueWrapper> annualValuePtUnassigned) {
		// Keyed by the parent PT object id, so several annual values of one PT add it once. For
		// example, three values of the same PT give a single entry.
		Map<String, PT> ptValue = new HashMap<>();
		for (ManualPlanAnnualPTValueWrapper annValWrap : annualValuePtUnassigned) {
			ptValue.put(annValWrap.getPTParent().getObjectId(), annValWrap.getPTParent());
		}
		getPTMainPanel().addManuallyWorkProgramsWrapper(ptValue);
	}
	
	@Override
	protected void afterAutomaticAssignment(List<PlannedWorkProgramsWrapper> lstObj) {
		getPTMainPanel().removeWorkProgramsWrapperLst(lstObj);
	}

	@Override
	public void manageOk() {
		// If any table program has the checked status, validation gets the leftover-PT message;
		// otherwise it gets null. In both cases the form closes only after validation succeeds.
		if (checkTablePT(getPTMainPanel().getCurrentTablePT())) {
			if (getPlanGanttChartPanel().manageValidate(CST_MSG_PT_REMAINING)) {
				eventCloseform();
				manageRefresh();
			}
		} else {
			if (getPlanGanttChartPanel().manageValidate(null)) {
				eventCloseform();
				manageRefresh();
			}
		}

	}

	private boolean checkTablePT(List<ObjectWrapper> currentTablePT) {
		// Returns true at the first matching status and false for an empty table; each row is cast
		// to WorkProgramsWrapper.
		for (ObjectWrapper ptWrapper : currentTablePT) {
			PT pt = ((WorkProgramsWrapper) ptWrapper).getWork();
			
			IGTPEnumValue ptStatus = pt.getStatus();
			if (ptStatus.getA3DId().equals("1323")) {
				return true;
			}
		}
		return false;
	}

}
