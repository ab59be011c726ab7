/*
 * Table model for the received work requests sync page, built on the generic custom model with
 * ReceivedWorkRequestsWrapper rows and parser-defined columns; only column 0, which the panel
 * shows as a checkbox, is editable.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.received.tablemodel;

import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.tp.graphics.workrequests.receivedworkrequests.table.model.ReceivedWorkRequestsWrapper;

public class ReceivedWorkRequestsSyncTableModel extends
		CustomTableModel<ReceivedWorkRequestsWrapper> {

	private static final long serialVersionUID = -6890713671817342545L;

	public ReceivedWorkRequestsSyncTableModel(TableColumnsParser parser) {
		super(parser, ReceivedWorkRequestsWrapper.class, true);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Keeps every other column read-only, so a stopped edit can only come from the checkbox.
		return column == 0;
	}
}
