/*
 * Declares actions to detach a budget from an invoice or to attach one manually or automatically.
 */
package net.torlatix.ef.graphics.invoice.interfaces;

import net.torlatix.bc.objects.budget.Budget;

public interface IInvoiceAction {
	
	public void unlinkBudgetToInvoice();

	public void linkManualBudgetToInvoice(Budget budget);
	
	public void linkAutoBudgetToInvoice(Budget budget);
	
}
