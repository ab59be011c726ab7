/*
 * Envelope tree table that keeps at most one row checked and exposes that row's budget as
 * newBudget, which also drives enableOKButton. An EFEnveloppeFiltered built on the same model
 * hides rows whose object id is missing from the map given to addEnveloppeInFilter. initRenderer
 * registers that filter on the filterable model under the table, and
 * manageHideShowEnveloppeFiltered toggles between filtered and full display, tracked by showAuto.
 * getTreeTableModel lazily creates an EFEnveloppeTableModel, and the constructor calls it so the
 * filter and the table share that model.
 */
package net.torlatix.ef.graphics.invoice.dialog;

import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.Map;

import net.torlatix.bc.graphics.envelope.dialog.EnveloppeDetailedEditorPanel;
import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.ef.graphics.invoice.dialog.treetable.EFEnveloppeTableModel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.tp.graphics.planification.planification.program.detail.dialog.ChooseEnveloppeTreeTable;

/**
 * Voir {@link ChooseEnveloppeTreeTable} pour le fonctionnement.
 *
 * Cette classe ajoute la possibilité de filtrer/cacher des enveloppes transmises via addEnveloppeInFilter.
 * Le fonctionnement est celui de ChooseEnveloppeTreeTable, avec en plus un filtre applicable sur le model lors de l'utilisation du dialog.
 *
 */
public class EFInvoiceChooseEnveloppeTreeTable extends ChooseEnveloppeTreeTable {

	private static final long serialVersionUID = -5648118709540840437L;


	private boolean showAuto;

	private final EFEnveloppeFiltered<?> enveloppeFilter;

	/**
	 * Constructeur.
	 */
	public EFInvoiceChooseEnveloppeTreeTable() {
		super();
		// getTreeTableModel is lazy, so this call returns the same model instance the table
		// displays, and the filter resolves rows against it.
		enveloppeFilter = new EFEnveloppeFiltered<>(getTreeTableModel());
		showAuto = false;
	}

	@Override
	protected void manageRowChecked() {
		int selIndRow = getTreeTable().getSelectedRow();
		// The view index is turned into a model index, because the filter and tree wrappers can
		// make table rows differ from model rows.
		selIndRow = TableModelWrapperUtils.getActualRowAt(getTreeTable().getModel(), selIndRow);

		// Every row except the selected one is unchecked, so a single choice remains. For example,
		// with five rows and row 2 selected, rows 0, 1, 3 and 4 are set to false, while row 2
		// keeps whatever state the user just gave it.
		for (int i = 0; i < getTreeTableModel().getRowCount(); i++) {
			if (i != selIndRow) {
				getTreeTableModel().setValueAt(false, i, 0);
			}
		}

		// Without a selected row (index -1) every row was just unchecked and the model is not read.
		ITreeTableObjectWrapper row = selIndRow > -1 ? getTreeTableModel().getRowAt(selIndRow) : null;

		// If the user has just unchecked the selected row, this branch is skipped, so newBudget
		// becomes null and OK is disabled.
		if (row != null && row.getChecked()) {
			GMAOObject eow = row.getObjectWrapped().getGMAOObject();
			newBudget = (Budget) eow;
			enableOKButton(true);
		} else {
			newBudget = null;
			enableOKButton(false);
		}

		// A refresh and repaint are needed for the checkboxes cleared in the loop to show.
		getTreeTableModel().refresh();
		getTreeTable().repaint();
	}

	@Override
	protected void initRenderer() {
		super.initRenderer();

		// This unwraps the table's model chain down to the layer that implements
		// IFilterableTableModel; the cast assumes such a layer exists.
		IFilterableTableModel fmodel = (IFilterableTableModel)TableModelWrapperUtils.getActualTableModel(getTreeTable().getModel(), IFilterableTableModel.class);
		fmodel.addFilter(enveloppeFilter);
	}

	/**
	 * Ajoute les enveloppes à filtrer.
	 *
	 * @param budgetAutoFiltrered
	 */
	public void addEnveloppeInFilter (Map<String, Budget> budgetAutoFiltrered) {
		enveloppeFilter.addBudgetInFilter(budgetAutoFiltrered);
	}

	/**
	 * Bascule entre l'affichage filtré et l'affichage complet des enveloppes.
	 */
	public void manageHideShowEnveloppeFiltered() {
		// When showAuto is false the full list is displayed, so this branch adds the envelope
		// filter and turns filtering on; the other branch turns filtering off.
		if (showAuto == false) {
			getFilterableTreeTableModel().addFilter(enveloppeFilter);
			getFilterableTreeTableModel().setFiltersApplied(true);
		} else {
			getFilterableTreeTableModel().removeFilter(getArchivedTreeTableFilter());
			getFilterableTreeTableModel().setFiltersApplied(false);
		}
		// The flag flips on every call, starting from false, so the calls alternate between the
		// two branches.
		showAuto = !showAuto;
	}

	@Override
	protected AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> getTreeTableModel() {
		if (enveloppeModel == null) {
			enveloppeModel = new EFEnveloppeTableModel();
			// In read-only mode the model is made non-editable, so its cells, including the check
			// column, cannot be changed.
			if (this.isInReadOnly()) {
				enveloppeModel.setEditable(false);
			}
		}
		return enveloppeModel;
	}

	/**
	 * When no row is selected, nothing is unchecked.
	 */
	public void unselectLastSelectedRow() {
		int selIndRow = getTreeTable().getSelectedRow();
		if (selIndRow < 0) {
			return;
		}
		// The index is converted to a model index before clearing column 0, the same column
		// manageRowChecked clears.
		selIndRow = TableModelWrapperUtils.getActualRowAt(getTreeTable().getModel(), selIndRow);
		getTreeTableModel().setValueAt(false, selIndRow, 0);
	}

	@Override
	protected EnveloppeDetailedEditorPanel createEnveloppeDetailedEditorPanel(IObjectWrapper parentSelection, boolean objInCreation, IObjectWrapper obj) {
		// The last argument is readOnly, so detail panels opened from this tree are always built
		// read-only.
		return new EFInvoiceEnveloppeDetailedEditorPanel(coordinatedPlaceMap, parentSelection, getFirstSelectedObject(), obj, objInCreation, true);
	}

	/**
	 * Public entry point used by the dialog to expand the tree before preselecting a budget.
	 */
	public void managetExpandOrCollapseAll() {
		manageExpandOrCollapseAll();
	}

	/**
	 * This returns the first row whose check flag is set, scanning model rows from 0 upward, or
	 * null if none is checked; it does not look at the table selection.
	 */
	public ITreeTableObjectWrapper getSelectedRow() {
		for (int i = 0 ; i < getTreeTableModel().getRowCount() ; i++) {
			ITreeTableObjectWrapper row = getTreeTableModel().getRowAt(i);
			if (row.getChecked()) {
				return row;
			}
		}
		return null;
	}

	public boolean getIsAuto() {
		return showAuto;
	}
}
