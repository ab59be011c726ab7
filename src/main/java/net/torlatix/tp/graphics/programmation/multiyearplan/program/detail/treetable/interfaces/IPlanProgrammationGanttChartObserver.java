package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.interfaces;

import java.util.Collection;

import net.torlatix.tp.graphics.annualvalue.pt.table.model.AnnualPTValueWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;

/**
 * Interface contenant les méthodes devant être implémentées par tout observeur de la structure Gantt du plan de programmation.
 */
public interface IPlanProgrammationGanttChartObserver {

	/**
	 * Méthode appelée lorsque des valeurs annuelles ont été remises à disposition après désaffectation ou déprogrammation.
	 * @param annualValuePtUnassigned Liste des valeurs annuelles de programme de travaux déprogrammées.
	 */
	public void unassignOrDeprogram(Collection<AnnualPTValueWrapper> annualValuePtUnassigned);
	/**
	 * Méthode appelée lorsque des programmes de travaux ont été affectés automatiquement.
	 * @param ptAssigned la liste des programmes de travaux affectés.
	 */
	public void afterAutomaticAssignment(Collection<WorkProgramsWrapper> ptAssigned);
	/**
	 * Retourne la somme de l'ensemble des montants de programmes de travaux à programmer.
	 * @return Somme de l'ensemble des montants associés aux programmes de travaux.
	 */
	public double getAmountSumOfPtToProgram();
	/**
	 * Mutateur de l'indicateur de modification de la zone de programmation.
	 * @param isModified Booleen indiquant si ladite zone a été modifiée ou bien non.
	 */
	public void setObserverModified(boolean isModified);
	
	/**
	 * Méthode appelée lors de la validation du plan de programmation.
	 * @param partial boolean pour indiquer si la validation est complète ou bien partielle.
	 */
	public void onValidation(boolean partial);
	
}
