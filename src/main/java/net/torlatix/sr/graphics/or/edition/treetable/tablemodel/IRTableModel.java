/*
 * Tree-table model with six fixed columns: label, periodicity, cost, life gain, level and IR code.
 * It gives the label column a light grey background. For condition rows it merges the label cell
 * across the following columns through a single shared CellSpan.
 */
package net.torlatix.sr.graphics.or.edition.treetable.tablemodel;

import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Color;

import net.torlatix.sr.graphics.or.edition.treetable.row.GMAOObjectExpandableRow;

/**
 * 
 * Classe représentant le model pour le treetable
 */

public class IRTableModel extends TreeTableModel<GMAOObjectExpandableRow> implements StyleModel,SpanModel{

	private static final long serialVersionUID = 5737937480466976185L;
	// colonne
	public static final int COLUMN_LIBELLE = 0;
	public static final int COLUMN_NIVEAU = 4;
	public static final int COLUMN_CODE = 5;
	public static final int COLUMN_PERIODICITY = 1;
	public static final int COLUMN_COUT = 2;
	public static final int COLUMN_GAIN_VIE = 3;
	
	public static final String COLUMN_01 = "Libellé"; //$NON-NLS-1$
	private static final String COLUMN_02 = "Niveau"; //$NON-NLS-1$
	private static final String COLUMN_03 = "Gain de vie"; //$NON-NLS-1$
	private static final String COLUMN_04 = "Périodicité"; //$NON-NLS-1$
	private static final String COLUMN_05 = "Coût"; //$NON-NLS-1$
	public static final String COLUMN_06 = "Code IR"; //$NON-NLS-1$

	// nombre de colonnes
	private static final int NB_COLUMN = 6;

	/**
	 * One static instance is changed and returned on every call to getCellSpanAt. A caller must
	 * read a span before the next call overwrites it.
	 */
	private static final CellSpan cellSpan = new CellSpan(0, 0, 1, 1);

	// background
	private static final Color BACKGROUND = new Color(247, 247, 247);

	// style
	private static final CellStyle CELL_STYLE = new CellStyle();
	{
		// Runs as an instance initializer, so the shared static style gets the same background
		// again each time a model is built.
		CELL_STYLE.setBackground(BACKGROUND);
	}

	@Override
	public int getColumnCount() {
		return NB_COLUMN;
	}

	@Override
	public String getColumnName(int column) {
		String columnValue = null;
		switch (column) {
		case COLUMN_LIBELLE:
			columnValue = IRTableModel.COLUMN_01;
			break;

		case COLUMN_NIVEAU:
			columnValue = IRTableModel.COLUMN_02;
			break;

		case COLUMN_CODE:
			columnValue = IRTableModel.COLUMN_06;
			break;

		case COLUMN_PERIODICITY:
			columnValue = IRTableModel.COLUMN_04;
			break;
			
		case COLUMN_COUT:
			columnValue = IRTableModel.COLUMN_05;
			break;
			
		case COLUMN_GAIN_VIE:
			columnValue = IRTableModel.COLUMN_03;
			break;

		default:
			columnValue = super.getColumnName(column);
			break;
		}
		return columnValue;
	}

	@Override
	public CellStyle getCellStyleAt(int row, int column) {

		// Only the label column is styled. Every other column returns null and keeps the table's
		// default style.
		return column == 0 ? CELL_STYLE : null;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	@Override
	public CellSpan getCellSpanAt(int row, int col) {
		// A condition row's label cell spans NB_COLUMN - 1 = 5 columns. For example, a condition
		// at row 3 yields span (3, 0, 1, 5), which covers columns 0 to 4 and leaves the code
		// column separate. Every other cell returns null, meaning no span.
		if (getRowAt(row).isCondition() && col == 0) {
			cellSpan.setColumn(col);
			cellSpan.setRow(row);
			cellSpan.setRowSpan(1);
			cellSpan.setColumnSpan(NB_COLUMN - 1);
			return cellSpan;
		}
		return null;
	}

	@Override
	public boolean isCellSpanOn() {
		return true;
	}

}
