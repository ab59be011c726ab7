package net.torlatix.no.graphics.syncmanager.wizardpages.campagnedata;

import com.jidesoft.grid.JideCellEditorAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;

import net.torlatix.ad.graphics.campain.table.model.VisitWrapper;
import net.torlatix.ad.graphics.visit.VisitorVisitPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.no.graphics.syncmanager.wizardpages.campagnedata.model.CampainSyncTableModel;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

/**
 * The visits of the chosen places, each with a checkbox: the checked visits are taken to the
 * nomade base with their data.
 */
public class CampainSyncPanel extends VisitorVisitPanel {

	private static final long serialVersionUID = -3362301918811547705L;

	private Set<ObjectWrapper> checkedRows;
	private List<IGTPObject> desiredPlaces;

	@Override
	protected void initEvents() {
		super.initEvents();
		getTable().addCellEditorListener(new JideCellEditorAdapter() {
			public void editingStopped(ChangeEvent e) {
				// The checked set is brought up to date each time a cell edit stops.
				manageEditingCheckbox();
			}
		});
	}

	@Override
	public AbstractObjectGenericTableModel<VisitWrapper> createModel() {
		return new CampainSyncTableModel(getConfigParser());
	}

	/** Visits load only for the synchronisation (initDataForRapatriement). */
	@Override
	public void initData() {
	}

	public void initDataForRapatriement() {
		// Earlier checks are dropped before the reload, so checkedRows only holds rows checked
		// after this load.
		getCheckedRows().clear();
		getDataLoader().reload();
		refreshToolbar();
	}

	protected void manageEditingCheckbox() {
		// Only the selected rows are read here, each adding or removing itself by its current
		// checked state.
		for (ObjectWrapper cRow : getSelectedWrapper()) {
			if (cRow.getChecked()) {
				getCheckedRows().add(cRow);
			} else {
				getCheckedRows().remove(cRow);
			}
		}
	}

	public Set<ObjectWrapper> getCheckedRows() {
		if (checkedRows == null) {
			checkedRows = new HashSet<ObjectWrapper>();
		}
		return checkedRows;
	}

	@Override
	protected List<IGTPObject> getFilteredPlaces() {
		// The visits loaded are those of these places, which stay null until setDesiredPlaces is
		// called.
		return desiredPlaces;
	}

	/**
	 * @return true when the places differ from the previous ones (the visits must then be loaded again)
	 */
	public boolean setDesiredPlaces(List<IGTPObject> desiredPlaces) {
		// A null stored list is always a change. Once a list is stored, the new list must not be
		// null. Equal sizes and containment ignore order, so [A,B] then [B,A] returns false.
		boolean res = this.desiredPlaces == null
				|| this.desiredPlaces.size() != desiredPlaces.size()
				|| !this.desiredPlaces.containsAll(desiredPlaces);
		this.desiredPlaces = desiredPlaces;
		return res;
	}
}
