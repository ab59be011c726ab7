/*
 * Tree table model with seven fixed columns whose names come from the switch in getColumnName.
 * Column 0 gets a light grey cell style. For rows whose isCondition() is true, the column 0 cell
 * spans five columns. Both the style and the span are static objects shared across every instance.
 */
package net.torlatix.ad.graphics.campain.table.model;

import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Color;

import net.torlatix.sr.graphics.or.edition.treetable.row.GMAOObjectExpandableRow;

/**
 * Model pour la table arborescente des anciennes visites
 * dépend du jidesoft
 *
 */
public class OldVisitTreeTableModel extends TreeTableModel<GMAOObjectExpandableRow> implements StyleModel, SpanModel {
	
	private static final long serialVersionUID = 647352346586002676L;

	/////// COLUMN POSITION /////////////////
	public static final int COLUMN_CHECK					= 0;
	public static final int COLUMN_CAMPAIN_NAME			= 1;
	public static final int COLUMN_PLACE_NAME				= 2;
	public static final int COLUMN_DATE_PREVUE				= 3;
	public static final int COLUMN_DATE_REELLE				= 4;
	public static final int COLUMN_STATUS					= 5;
	public static final int COLUMN_VISITOR_NAME		    	= 6;

	////////// COLUMN NAME //////////////////
	private static final String COLUMN_01 						= "";
	private static final String COLUMN_02 						= "Nom de la campagne";
	private static final String COLUMN_03						= "Lieu";
	private static final String COLUMN_04 						= "Date prévue";
	private static final String COLUMN_05 						= "Date réelle";
	private static final String COLUMN_06						= "Statut";
	private static final String COLUMN_07	                    = "Nom du visiteur";

	////////// COLUMN NUMBER ////////////////////
	private static final int NB_COLUMN = 7;

	////////// CELL STYLE /////////////////////
	private final static CellSpan  cellSpan = new CellSpan(0, 0, 1, 1);
	
	 /** background of the cells of the check column */
    private final static Color BACKGROUND  		= new Color(247, 247, 247);
	/**
	 * Static and shared; the constructor sets its background each time a model is built, always to
	 * the same colour.
	 */
	private static final CellStyle CELL_STYLE	= new CellStyle();



	public OldVisitTreeTableModel() {
		super();

		CELL_STYLE.setBackground(BACKGROUND);

	}

	@Override
	public String getColumnName(int column) {

		String columnValue = null;
		switch (column) {
		case COLUMN_CHECK:
			columnValue = COLUMN_01;
			break;
		case COLUMN_CAMPAIN_NAME:
			columnValue = COLUMN_02;
			break;
		case COLUMN_PLACE_NAME:
			columnValue = COLUMN_03;
			break;
		case COLUMN_DATE_PREVUE:
			columnValue = COLUMN_04;
			break;
		case COLUMN_DATE_REELLE:
			columnValue = COLUMN_05;
			break;
		case COLUMN_STATUS:
			columnValue = COLUMN_06;
			break;
		case COLUMN_VISITOR_NAME:
			columnValue = COLUMN_07;
			break;
		default:
			// Indexes outside 0 to 6 fall back to the superclass name.
			columnValue = super.getColumnName(column);
			break;
		}
		return columnValue;
	}

	@Override
	public int getColumnCount() {
		// Fixed at 7, matching COLUMN_CHECK through COLUMN_VISITOR_NAME (0 to 6); adding a column
		// means raising this and extending getColumnName.
		return NB_COLUMN;
	}

	@Override
	public CellStyle getCellStyleAt(int row, int column) {

		return (column == 0)? CELL_STYLE : null;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	@Override
	public CellSpan getCellSpanAt(int row, int col) {

		// The single static CellSpan is mutated and returned on every hit, so a caller must use it
		// before the next call. Example: for row 3 with isCondition() true, the span starts at (3,
		// 0) and covers columns 0 to 4 in that one row. Other rows and columns get null, meaning
		// no span.
		if( getRowAt(row).isCondition() && col == COLUMN_CHECK) {
	        cellSpan.setColumn(col);
	        cellSpan.setRow(row);
	        cellSpan.setRowSpan(1);
	        cellSpan.setColumnSpan(5);
	        return cellSpan;

		}
		return null;
	}

	@Override
	public boolean isCellSpanOn() {
		return true;
	}
}
