package net.torlatix.client.ged.utils.mulitWeathHeader;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Table header that the document tables use as the base of their tool tip headers; column
 * reordering is off so that the columns of a group stay side by side.
 */
public class GroupableTableHeader extends JTableHeader {

	private static final long serialVersionUID = -8154183526407562546L;

	public GroupableTableHeader(TableColumnModel model) {
		super(model);
		// This is only the starting value; a caller can still turn column dragging back on with
		// the same setter.
		setReorderingAllowed(false);
	}
}
