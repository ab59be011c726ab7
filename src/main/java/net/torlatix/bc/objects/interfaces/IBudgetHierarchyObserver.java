package net.torlatix.bc.objects.interfaces;

import net.torlatix.bc.objects.budget.Budget;

/**
 * Observer de la hiérarchie d'un budget : notifié quand ses sous-budgets changent.
 */
public interface IBudgetHierarchyObserver {

	/**
	 * @param cBudget le budget dont la hiérarchie a changé
	 */
	public void onBudgetHierarchyChanged(Budget cBudget);
}
