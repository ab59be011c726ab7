/*
 * Shows contracts in an expandable table whose first column is a checkbox, and tells registered
 * observers which contracts are checked each time a cell edit stops. The table model is created
 * lazily in getDataModel and unchecks the other rows when one is checked. initEvents links the
 * table's editing-stopped event to manageEditingCheckbox, which sends either the checked list or a
 * deselection to every observer. setCheckedContract lets the owner set the checked row from code,
 * with blockEditAction raised so that this change is not reported to observers. Expanding a row
 * builds a detail panel once per contract and reuses it on later expansions.
 */
package net.torlatix.tp.graphics.workrequests.currentworkrequests.detail.contract;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.JideCellEditorAdapter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.CellEditor;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;

import net.torlatix.cw.graphics.contractwarranty.contract.ContractMainPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.ContractDetailedPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.table.model.ContractWrapper;
import net.torlatix.ef.graphics.deliverycountingpoint.custom.table.detail.LinkedContractDetailledPanel;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.mi.graphics.shared.interfaces.ICheckboxMainPanelObserver;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;

public class CheckboxContractMainPanel extends ContractMainPanel {

	private static final long		serialVersionUID		= -2175014066118355747L;
	/**
	 * Raised only while setCheckedContract runs; while it is true, editing-stopped events and
	 * manageEditingCheckbox send nothing to observers.
	 */
	private boolean							blockEditAction;
	/**
	 * Observers told of checkbox changes; null until the first addObserver, and a set so the same
	 * observer is held only once.
	 */
	private Set<ICheckboxMainPanelObserver>	lstObserver;
	/**
	 * Detail panel per contract, filled by manageCreateChildComponent so that a contract expanded
	 * again reuses its panel; lookups rely on ContractWrapper's equals and hashCode.
	 */
	private Map<ContractWrapper, ContractDetailedPanel>	detailByContract;

	public CheckboxContractMainPanel() {
		super();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// Each finished cell edit re-reads the checked rows, unless setCheckedContract is running.
		getTable().addCellEditorListener(new JideCellEditorAdapter() {
			@Override
			public void editingStopped(ChangeEvent e) {
				if (!blockEditAction)
					manageEditingCheckbox();
			}
		});
	}

	@Override
	protected void initRenderers() {
		super.initRenderers();

		// Column 0 is the checkbox column: it is fixed to icon width and drawn as a checkbox.
		fixColumnSize(0, COLUMN_ICON_SIZE);
		getTable().getColumnModel().getColumn(0).setCellRenderer(new BooleanCellRenderer());

		CellEditorFactory editorFactory = new CellEditorFactory() {
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor() {
					private static final long	serialVersionUID	= 6923738662435894026L;

					@Override
					protected void configureCheckBox() {
						super.configureCheckBox();
					}
				};
			}
		};

		// CellEditorManager is JIDE's static registry, so this Boolean editor is registered by
		// type and not for this table alone.
		CellEditorManager.registerEditor(Boolean.class, editorFactory);
	}

	@Override
	protected JToolBar createToolbar() {
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());

		GenericTableToolbar tb = new GenericTableToolbar();

		// Both actions report to the panel's generic action adapter.
		openButton = tb.setAction(GenericActionFactory.createOpenAction(
												lstObservers, "Ouvre le contrat", "Ouverture contrat"), false,
											false);
		closeButton = tb.setAction(GenericActionFactory.createCloseAction(
												lstObservers, "Ferme le contrat", "Ferme le contrat"), false,
											false);

		return tb;
	}

	@Override
	protected void refreshToolbar() {
		openButton.setEnabled(isOpenBtEnabled());
		closeButton.setEnabled(isCloseBtEnabled());
	}

	@Override
	protected boolean isOpenBtEnabled() {
		// Open is allowed only for exactly one selected row that is not yet expanded; close needs
		// that same row already expanded, so at most one of the two buttons is enabled.
		return getTable().getSelectedRowCount() == 1 && getDataModel().getRowCount() > 0
				&& !getTable().isExpanded(getTable().getSelectedRow());
	}

	@Override
	protected boolean isCloseBtEnabled() {
		return getTable().getSelectedRowCount() == 1 && getDataModel().getRowCount() > 0
				&& getTable().isExpanded(getTable().getSelectedRow());
	}

	@Override
	protected Component manageCreateChildComponent(Object value) {
		// A null row value yields no child component.
		if (value != null) {

			ContractWrapper cw = (ContractWrapper) value;

			// The detail panel is built only the first time a contract is expanded; later
			// expansions of the same contract reuse it and keep its state.
			if (!getDetailByContract().containsKey(cw)) {

				ContractDetailedPanel detailedPanel = new LinkedContractDetailledPanel(cw);

				getDetailByContract().put(cw, detailedPanel);
			}

			detailedPanel = getDetailByContract().get(cw);

			// Once the row is expanded, only closing applies to it, so the buttons are switched
			// directly here instead of through refreshToolbar.
			openButton.setEnabled(false);
			closeButton.setEnabled(true);

			return buildHierarchialComponent(getDetailByContract().get(cw));
		}

		return null;
	}

	@Override
	protected boolean showSelectedLineInfoPanel() {
		return false;
	}

	/**
	 * Sends the checked contracts to each observer, or a deselection when none is checked. Nothing
	 * is sent when there are no observers or the block flag is up. Example: ticking one row gives
	 * a one-element list; unticking that row then gives onObjectDeselection.
	 */
	protected void manageEditingCheckbox() {
		if (!blockEditAction && A3DUtils.listNotNullOrEmpty(lstObserver)) {
			List<ContractWrapper> lst = getDataModel().getCheckedObjectLst();
			if (A3DUtils.listNotNullOrEmpty(lst)) {

				List<ObjectWrapper> lstSelectedObj = new ArrayList<ObjectWrapper>();
				// Copied into a list of the supertype because the observer interface takes
				// ObjectWrapper.
				for (ContractWrapper obj : lst)
					lstSelectedObj.add(obj);

				for (ICheckboxMainPanelObserver obs : lstObserver)
					obs.onObjectSelection(lstSelectedObj);
			} else {
				for (ICheckboxMainPanelObserver obs : lstObserver)
					obs.onObjectDeselection();
			}
		}
	}

	@Override
	protected AbstractObjectGenericTableModel<ContractWrapper> getDataModel() {
		// Created on first use so this panel always works on the checkbox model.
		if (tableModel == null)
			tableModel = new CheckboxContractTableModel(getConfigParser());

		return tableModel;
	}

	protected Map<ContractWrapper, ContractDetailedPanel> getDetailByContract() {
		if (detailByContract == null)
			detailByContract = new HashMap<ContractWrapper, ContractDetailedPanel>();
		return detailByContract;
	}

	/**
	 * Makes the contract with this id the only checked one: all rows are unchecked first, then the
	 * match is checked if this model holds it. A null or unknown id leaves nothing checked. The
	 * flag is raised around the change so this update from code is not reported as a user
	 * selection.
	 */
	public void setCheckedContract(String idObj) {
		blockEditAction = true;
		clearCache();
		if (idObj != null) {
			ContractWrapper cw = getDataModel().getObjectFromIdObj(idObj);
			if (cw != null) {
				cw.setChecked(true);
				getDataModel().invalidateCache(cw);
			}
		}
		blockEditAction = false;
	}

	/**
	 * Unchecks every row, then drops cached values and fires a full data change so the table
	 * redraws.
	 */
	public void clearCache() {
		for (ContractWrapper cw : getDataModel().getData())
			cw.setChecked(false);
		getDataModel().invalidateAllCache();
		getDataModel().fireTableDataChanged();
	}

	public void addObserver(ICheckboxMainPanelObserver obs) {
		// Null observers are ignored, and the set is created on the first real add.
		if (obs != null)

		{
			if (lstObserver == null)
				lstObserver = new HashSet<ICheckboxMainPanelObserver>();

			if (!lstObserver.contains(obs))
				lstObserver.add(obs);
		}
	}

	public void removeObserver(ICheckboxMainPanelObserver obs) {
		// Does nothing when no observer was ever added or when obs is not registered.
		if (lstObserver != null && lstObserver.contains(obs))
			lstObserver.remove(obs);
	}

	/**
	 * Empties the model and refreshes the toolbar; with no rows, both open and close become
	 * disabled.
	 */
	public void clean() {
		getDataModel().clean();
		getDataModel().invalidateAllCache();
		refreshToolbar();
	}

}
