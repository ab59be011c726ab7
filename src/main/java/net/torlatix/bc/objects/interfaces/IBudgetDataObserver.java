package net.torlatix.bc.objects.interfaces;

import net.torlatix.bc.objects.budget.Budget;

/**
 * Observer des données d'un budget : notifié quand un budget est inséré, mis à jour ou supprimé.
 */
public interface IBudgetDataObserver {

	/**
	 * @param nBudget le budget inséré ou mis à jour
	 */
	public void onBudgetDataInsertedUpdated(Budget nBudget);

	/**
	 * @param oBudgetId l'identifiant du budget supprimé
	 */
	public void onBudgetDataDeleted(String oBudgetId);
}
