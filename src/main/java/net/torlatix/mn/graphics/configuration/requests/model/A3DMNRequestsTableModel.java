/*
 * Table model that shows, in a single column titled "Requête", the request name of each entry in
 * the inherited requestTable.
 */
package net.torlatix.mn.graphics.configuration.requests.model;

import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.RequestModel;

/**
 * Model de la table des requête.
 */
public class A3DMNRequestsTableModel extends RequestModel {

	private static final long	serialVersionUID	= -2083176533623909768L;

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		// Column 0 gives the request name; any other index falls back to the table name, though
		// getColumnCount exposes only column 0.
		if (columnIndex == 0) {
			return requestTable.get(rowIndex).getRequestName();
		} else {
			return requestTable.get(rowIndex).getTableName();
		}
	}

	@Override
	public String getColumnName(final int columnIndex) {
		return "Requête";
	}

}
