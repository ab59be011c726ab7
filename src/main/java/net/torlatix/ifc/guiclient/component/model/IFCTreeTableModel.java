/*
 * Supplies a read-only, two-column tree table model over a list of IFCPropertiesRow roots, and as
 * a StyleModel gives the first column a light grey background. Column 0 reports IFCPropertiesRow
 * as its class, so a renderer keyed on that class can draw the row itself.
 */
package net.torlatix.ifc.guiclient.component.model;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Color;
import java.util.List;

import net.torlatix.ifc.guiclient.component.row.IFCPropertiesRow;

/**
 * <p>Modèle du JTreeTable.</p>
 *
 */
public class IFCTreeTableModel extends TreeTableModel<IFCPropertiesRow> implements StyleModel {

	private static final long serialVersionUID = 4586968388095128576L;

	private static final Color BACKGROUND = new Color(247, 247, 247);

	private static final CellStyle CELL_STYLE = new CellStyle();

	protected static final String[] COLUMN_NAMES = {
		"Object",
		"Value"
	};

	/**
	 * <p>Contrusteur par defaut.</p>
	 */
	public IFCTreeTableModel(List<IFCPropertiesRow> rows) {

		super(rows);

		// CELL_STYLE is static, so every new model sets the background of one shared style object.
		CELL_STYLE.setBackground(BACKGROUND);

	}

	/** {@inheritDoc} */
	@Override
	public String getColumnName(int column) {

		// Only indexes 0 and 1 exist; any other index throws ArrayIndexOutOfBoundsException.
		return COLUMN_NAMES[column];

	}

	/** {@inheritDoc} */
	@Override
	public int getColumnCount() {

		return COLUMN_NAMES.length;

	}

	/** {@inheritDoc} */
	@Override
	public boolean isCellEditable(int row, int column) {

		return false;
	}

	/** {@inheritDoc} */
	@Override
	public Class<?> getColumnClass(int columnIndex) {

		switch (columnIndex) {
		case 0: return IFCPropertiesRow.class;
		case 1: return Object.class;
		default: return super.getColumnClass(columnIndex);
		}

	}

	/** {@inheritDoc} */
	@Override
	public CellStyle getCellStyleAt(int row, int column) {

		// Column 1 gets null, meaning no custom style there.
		return (column == 0 ? CELL_STYLE : null);

	}

	/** {@inheritDoc} */
	@Override
	public boolean isCellStyleOn() {

		return true;

	}

}
