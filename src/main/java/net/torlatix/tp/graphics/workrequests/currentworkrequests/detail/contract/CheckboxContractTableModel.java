/*
 * Table model for the contract checkbox panels: only the checkbox column can be edited, and
 * checking a row unchecks all the others.
 */
package net.torlatix.tp.graphics.workrequests.currentworkrequests.detail.contract;

import net.torlatix.cw.graphics.contractwarranty.contract.table.model.ContractWrapper;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.graphics.table.models.CustomTableModel;

public class CheckboxContractTableModel extends CustomTableModel<ContractWrapper> {

	private static final long	serialVersionUID	= -1198293866878020768L;

	public CheckboxContractTableModel(TableColumnsParser parser) {
		super(parser, ContractWrapper.class, true);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return col == 0;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		super.setValueAt(value, row, col);

		// Example: with row 1 checked, ticking row 2 unchecks rows 0 and 1 and leaves row 2 as the
		// superclass set it. Unticking a row changes no other row.
		if (value != null && Boolean.class.isInstance(value) && ((Boolean) value)) {
			int index = 0;
			for (ContractWrapper cw : getData()) {
				if (index != row)
					cw.setChecked(false);
				index++;
			}

			invalidateAllCache();
			fireTableDataChanged();
		}
	}

}
