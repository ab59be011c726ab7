package net.torlatix.tp.graphics.planification.planification.program.detail.treetable.interfaces;

import java.util.Collection;
import java.util.List;

import net.torlatix.tp.graphics.planification.planification.program.detail.tableview.model.PlannedWorkProgramsWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.wrapper.ManualPlanAnnualPTValueWrapper;

/**
 * Classe qui est appelée lorsque il y a des calculs concernant
 * le diagramme de Gantt qui sont modifiants des valeurs métiers.
 */
public interface IProgPlanificationGanttChartObserver {
	
	/**
	 * Receives the annual values concerned by a Gantt computation that leaves them unbudgeted.
	 */
	public void unbudgeted(Collection<ManualPlanAnnualPTValueWrapper> annValPTList);
	
	/**
	 * Flags the observer as modified after a Gantt computation changed business values.
	 */
	public void setObserverModified(boolean modified);
	
	/**
	 * Called once automatic assignment has finished, with the planned work programs it handled.
	 */
	public void afterAutomaticAssignment(List<PlannedWorkProgramsWrapper> ptsList);

}
