/*
 * Table model for the ongoing work requests sync page, built on the generic custom model with
 * WorkRequestsWrapper rows and columns read from the given parser; only the first column accepts
 * edits, every other cell is read-only.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.workrequests.ongoing.tablemodel;

import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.tp.graphics.workrequests.currentworkrequests.table.model.WorkRequestsWrapper;

public class OnGoingWorkRequestsSyncTableModel extends
		CustomTableModel<WorkRequestsWrapper> {

	private static final long serialVersionUID = 4693114717836003880L;

	public OnGoingWorkRequestsSyncTableModel(TableColumnsParser parser) {
		super(parser, WorkRequestsWrapper.class, true);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Column 0 is the only editable column, so edits can only reach the first column's value.
		return column == 0;
	}
}
