/*
 * Request-column section with no behaviour: the item getters return null and the other methods do
 * nothing.
 */
package net.torlatix.shared.configuration.tables.panels;

import java.util.List;

import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;

public class TableColumnsRequestPanel extends TableColumnsAvailableColumnsAbstractPanel {

	@Override
	public List<CustomGenericTableColumn> getSelectedItems(boolean remove) {
		// Returns null, not an empty list, so callers have to check the result before using it.
		return null;
	}

	@Override
	public List<CustomGenericTableColumn> getAllItems(boolean remove) {
		return null;
	}

	@Override
	public void clearSelection() {

	}

	@Override
	public void manageAddColumn(CustomGenericTableColumn col) {

	}

	@Override
	public void manageRemoveColumn(CustomGenericTableColumn col) {

	}

}
