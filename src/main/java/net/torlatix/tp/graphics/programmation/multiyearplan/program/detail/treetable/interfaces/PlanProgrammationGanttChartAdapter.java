package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.interfaces;

import java.util.Collection;

import net.torlatix.tp.graphics.annualvalue.pt.table.model.AnnualPTValueWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;

/**
 * Implémentation par défaut (vide) de l'interface {@link IPlanProgrammationGanttChartObserver}.
 */
public class PlanProgrammationGanttChartAdapter implements IPlanProgrammationGanttChartObserver {
	/**
	 * Implémentation par défaut de la méthode indiquée dans l'interface parente {@link IPlanProgrammationGanttChartObserver}.<br/>Cette fonction peut
	 * être surchargée afin d'implémenter un comportement lors de la notification de la déprogrammation.
	 * @param annualValuePtUnassigned Liste des valeurs annuelles de programme de travaux déprogrammées.
	 */
	@Override
	public void unassignOrDeprogram(Collection<AnnualPTValueWrapper> annualValuePtUnassigned) {

	}
	
	/**
	 * Implémentation par défaut de la méthode indiquée dans l'interface parente {@link IPlanProgrammationGanttChartObserver}.<br/>Cette fonction peut
	 * être surchargée afin d'implémenter un comportement lors de la notification de l'affectation.
	 * @param ptAssigned Liste des programmes de travaux affectés.
	 */
	@Override
	public void afterAutomaticAssignment(Collection<WorkProgramsWrapper> ptAssigned) {
		
	}
	
	/**
	 * Implémentation par défaut de la méthode indiquée dans l'interface parente {@link IPlanProgrammationGanttChartObserver}.<br/>Cette fonction peut
	 * être surchargée afin de retourner la somme des montants.
	 * @return Le montant 'dummy', à savoir 0.
	 */
	@Override
	public double getAmountSumOfPtToProgram() {
		// Observers that don't override this report nothing still to program, so a caller summing
		// observers gets 0 from them rather than an error.
		return 0;
	}
	
	/**
	 * Implémentation par défaut de la méthode indiquée dans l'interface parente {@link IPlanProgrammationGanttChartObserver}.<br/>Cette fonction peut
	 * être surchargée afin d'implémenter un comportement lors de la modification de l'indicateur de modification de la zone de programmation.
	 * @param modified Booleen indiquant si ladite zone a été modifiée ou bien non.
	 */
	@Override
	public void setObserverModified(boolean modified) {

	}
	
	/**
	 * Implémentation par défaut de la méthode indiquée dans l'interface parente {@link IPlanProgrammationGanttChartObserver}.<br/>Cette fonction peut
	 * être surchargée afin d'implémenter un comportement lors de la validation d'un plan de programmation.
	 * @param partially boolean pour indiquer si la validation est complète ou bien partielle.
	 */
	@Override
	public void onValidation(boolean partially) {

	}
}
