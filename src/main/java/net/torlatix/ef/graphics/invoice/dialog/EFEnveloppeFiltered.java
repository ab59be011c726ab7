package net.torlatix.ef.graphics.invoice.dialog;

import com.jidesoft.grid.AbstractTableFilter;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;

/**
 * Cette classe permet d'appliquer un filtre en enlevant des enveloppes de la treetable d'enveloppes
 * présentée dans EFInvoiceChooseEnveloppeManualDialog.
 */
public class EFEnveloppeFiltered <T> extends AbstractTableFilter<T> {

	/**
	 * The filter stays visible only when the rows are listed in enveloppeToFilter; every other row
	 * is hidden.
	 */
	private static final long serialVersionUID = -4445588114186491420L;

	Map<String, GMAOObject> enveloppeToFilter;

	private final AbstractObjectWrapperTreeTableModel model;


	/**
	 * Constructeur
	 */
	public EFEnveloppeFiltered(AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> treeTableModel) {
		model = treeTableModel;
		enveloppeToFilter = new HashMap<String, GMAOObject>();
	}



	/**
	 * ajoute des budget à filtrer de la treetable.
	 *
	 * @param budgetAutoFiltrered
	 */
	public void addBudgetInFilter(Map<String, Budget> budgetAutoFiltrered) {
		// Entries are merged by object id, so a repeated id replaces the earlier one and earlier
		// calls are kept until cleanFilter.
		enveloppeToFilter.putAll(budgetAutoFiltrered);
	}

	/**
	 * nettoyage de la liste des éléments à filtrer
	 */
	public void cleanFilter() {
		enveloppeToFilter.clear();
	}

	@Override
	public boolean isValueFiltered(T value) {

		// A row index of -1 or below means no row is being evaluated, so nothing is hidden.
		int rowIdx = getRowIndex();
		// Sans model ni ligne valide, rien n'est filtré.
		if (model == null || rowIdx <= -1) return false;

		ITreeTableObjectWrapper row = (ITreeTableObjectWrapper) model.getRowAt(rowIdx);

		// A null row is kept visible; the value argument itself is never consulted.
		if(row != null){
			// masque les lignes dont l'objet n'est pas dans la liste
			return !enveloppeToFilter.containsKey(row.getObjectWrapped().getGMAOObject().getObjectId());
		}
		return false;
	}

}
