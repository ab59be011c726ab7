package net.torlatix.client.gestionintervention.composants.planning;

import javax.swing.table.AbstractTableModel;

/**
 * Modèle du planning : une valeur booléenne par créneau et par jour,
 * ainsi que l'état de surbrillance de chaque case.
 */
public class JPlanerTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -1852173960020049412L;

	private int y;
	private Object[] tableHeader;
	/**
	 * Both arrays are indexed [row][column] and are sized once; changing the row count needs a new
	 * model.
	 */
	private boolean[][] values;
	private boolean[][] highlighted;
	
	/**
	 * Constructeur de la classe
	 * @param y
	 * @param tableHeader
	 */
	public JPlanerTableModel(int y, Object[] tableHeader) {	
		super();
		this.y = y;		
		this.tableHeader = tableHeader;		
		// Throws if y is negative.
		values = new boolean[y][tableHeader.length];
		highlighted = new boolean[y][tableHeader.length];
	}
	
	 
	/**
	 * Retourne le nombre de colonnes
	 * @return
	 */
	public int getColumnCount() {
		return tableHeader.length;
	}
	

	/**
	 * Retourne le nombre de lignes
	 * @return
	 */
	public int getRowCount() {
		return y;
	}


    /**
     * @return La valeur d'une case pour une ligne et une colonne donnée
     */
	public Object getValueAt(int x, int y) {
		// Autoboxing returns Boolean.TRUE or Boolean.FALSE, which callers cast to Boolean.
		return values[x][y];
	}


	/**
	 * Retourne le nom d'une colonne donnée
	 */
	public String getColumnName(int column) {
		return tableHeader[column].toString();
	}
	
	
	/**
	 * changes the value of the given date object to its inverse
	 */
	public void selectValue(int x, int y) {
		// Toggles rather than sets; calling it twice restores the value.
		values[x][y] = !values[x][y];
		fireTableCellUpdated(x, y);
	}
	
	
	/**
	 * changes the value of the given date object
	 */
	public void selectValue(int x, int y, boolean value) {
		values[x][y] = value;
		fireTableCellUpdated(x, y);
	}
	
	
	/**
	 * sets the highlight state of the given cell
	 */
	public void highlightCell(int x, int y, boolean value) {
		highlighted[x][y] = value;
		fireTableCellUpdated(x, y);
	}


	public boolean isHighlighting(int x, int y) {
		return highlighted[x][y];
	}


	/**
	 * Fires one event per cell, so the number of events is rows times days on every drag move.
	 */
	public void resetHightlight() {
		for(int i = 0; i < y; i++) {
			for(int j = 0; j < tableHeader.length; j++) {
				highlighted[i][j] = false;
				// very heavy method to use but it's a secure
				fireTableCellUpdated(i, j);
			}
		}		
	}

}
