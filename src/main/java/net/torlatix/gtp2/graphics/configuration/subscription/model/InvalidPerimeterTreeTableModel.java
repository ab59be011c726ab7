/*
 * Column and style model for the invalid-perimeter tree table. The COLUMN_* indices are shared
 * with InvalidPerimeterExpandableRow.getValueAt, which fills the same four columns, and
 * getColumnName maps them to the French headers. Through JIDE's StyleModel and SpanModel, the
 * model gives the checkbox column a light gray background and lets condition rows span every
 * column. isCellStyleOn and isCellSpanOn switch both features on unconditionally.
 */
package net.torlatix.gtp2.graphics.configuration.subscription.model;

import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Color;

import net.torlatix.sr.graphics.or.edition.treetable.row.GMAOObjectExpandableRow;

public class InvalidPerimeterTreeTableModel extends TreeTableModel<GMAOObjectExpandableRow> implements StyleModel,
		SpanModel {

	private static final long serialVersionUID = 925681038391899555L;
	/**
	 * Column indices. COLUMN_CHECK must stay 0 because the tree table's mouse listener and the
	 * renderer test column 0 directly.
	 */
	public static final int COLUMN_CHECK = 0;
	public static final int COLUMN_PERIMETER_NAME = 1;
	public static final int COLUMN_INVALID_PLACE = 2;
	public static final int COLUMN_INVALID_OBJECT_TYPE = 3;

	/**
	 * Header texts in index order; the checkbox column has an empty header.
	 */
	public static final String COLUMN_01 = "";
	public static final String COLUMN_02 = "Nom du périmètre";
	public static final String COLUMN_03 = "Lieux inaccesibles";
	public static final String COLUMN_04 = "Objets types inaccessibles";

	/**
	 * Must equal the number of COLUMN_* indices, 0 through 3.
	 */
	private static final int NB_COLUMN = 4;

	/**
	 * A single CellSpan shared by every instance and reused on each getCellSpanAt call. A caller
	 * must read it before the next call overwrites it.
	 */
	private static final CellSpan cellSpan = new CellSpan(0, 0, 1, 1);

	private static final Color BACKGROUND = new Color(247, 247, 247);
	/**
	 * Shared static style; each constructor call sets its background again to the same color.
	 */
	private static final CellStyle CELL_STYLE = new CellStyle();

	public InvalidPerimeterTreeTableModel() {
		super();
		InvalidPerimeterTreeTableModel.CELL_STYLE.setBackground(InvalidPerimeterTreeTableModel.BACKGROUND);

	}

	/**
	 * @param cIndex
	 *            Index de la colonne / Index of the column
	 * @return nom de la colonne à l'index / Name of the column at index;
	 */

	public String getColumnName(int cIndex) {
		String columnValue = null;
		switch (cIndex) {
		case InvalidPerimeterTreeTableModel.COLUMN_CHECK:
			columnValue = InvalidPerimeterTreeTableModel.COLUMN_01;
			break;
		case InvalidPerimeterTreeTableModel.COLUMN_PERIMETER_NAME:
			columnValue = InvalidPerimeterTreeTableModel.COLUMN_02;
			break;
		case InvalidPerimeterTreeTableModel.COLUMN_INVALID_PLACE:
			columnValue = InvalidPerimeterTreeTableModel.COLUMN_03;
			break;
		case InvalidPerimeterTreeTableModel.COLUMN_INVALID_OBJECT_TYPE:
			columnValue = InvalidPerimeterTreeTableModel.COLUMN_04;
			break;
		default:
			// Other indices fall back to the superclass name. getColumnCount keeps the table's
			// indices within 0..3.
			columnValue = super.getColumnName(cIndex);

			break;

		}
		return columnValue;
	}

	/**
	 * @return Nombre de colonne affichée / Visible coloumn number
	 */
	public int getColumnCount() {
		return InvalidPerimeterTreeTableModel.NB_COLUMN;
	}

	public CellSpan getCellSpanAt(int row, int col) {

		// Condition rows get a span starting at the checkbox column across
		// COLUMN_INVALID_OBJECT_TYPE + 1 = 4 columns. That is NB_COLUMN (4).
		if (getRowAt(row).isCondition() && col == InvalidPerimeterTreeTableModel.COLUMN_CHECK) {
			// For example, row 5, column 0 yields a span at (5,0) covering 1 row and 4 columns.
			cellSpan.setColumn(col);
			cellSpan.setRow(row);
			cellSpan.setRowSpan(1);
			cellSpan.setColumnSpan(InvalidPerimeterTreeTableModel.COLUMN_INVALID_OBJECT_TYPE + 1);
			return cellSpan;

		} else {
			// null means the cell is not merged.
			return null;
		}
	}

	public boolean isCellSpanOn() {
		return true;
	}
	
	public CellStyle getCellStyleAt(int row, int column) {
		// Only the checkbox column gets the gray background; null leaves the other columns with
		// the default style.
		return column == 0 ? CELL_STYLE : null;
	}

	public boolean isCellStyleOn() {
		return true;
	}

}
