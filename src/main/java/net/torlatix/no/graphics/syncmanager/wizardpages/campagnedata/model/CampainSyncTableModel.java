/*
 * Table model whose rows are VisitWrapper objects and whose columns are set up from the given
 * TableColumnsParser. Its isCellEditable override lets a cell be edited only when its column index
 * is 0, so every other column stays read-only.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.campagnedata.model;

import net.torlatix.ad.graphics.campain.table.model.VisitWrapper;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.graphics.table.models.CustomTableModel;

public class CampainSyncTableModel extends CustomTableModel<VisitWrapper> {

	private static final long serialVersionUID = -2975365788083153698L;

	public CampainSyncTableModel(final TableColumnsParser xmlParser) {
		super(xmlParser, VisitWrapper.class, true);
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		// only the checkbox column is editable
		return column == 0;
	}

}
