/*
 * Holds one row of text cells as a node in a doubly linked list of rows, with a width per column
 * taken from cell lengths. updateColumnSize walks back from a row and widens each pair of
 * neighbouring rows to the larger width per column. It returns the first row, so a caller can walk
 * forward through getNextLine and read each row with getFormattedRow.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.textmemorymodel.data;

import java.util.ArrayList;
import java.util.List;

public class A3DTextArrayData {

	private List<String> rowData;
	/**
	 * Width per column, filled from the cell lengths only while it is still empty, so cells added
	 * afterwards do not change it.
	 */
	private List<Integer> columnSize;

	private A3DTextArrayData nextLine;
	private A3DTextArrayData previousLine;

	public A3DTextArrayData(final A3DTextArrayData previousLine) {
		setPreviousLine(previousLine);
	}

	@Override
	protected void finalize() throws Throwable {
		if (rowData != null) {
			rowData.clear();
		}
		if (columnSize != null) {
			columnSize.clear();
		}
		columnSize = null;
		rowData = null;
		nextLine = null;
		previousLine = null;
		super.finalize();
	}

	protected List<String> getRowData() {
		if (rowData == null) {
			rowData = new ArrayList<>();
		}
		return rowData;
	}

	protected List<Integer> getColumnSize() {
		if (columnSize == null) {
			columnSize = new ArrayList<>();
		}
		return columnSize;
	}

	public A3DTextArrayData getNextLine() {
		return nextLine;
	}

	public void setNextLine(final A3DTextArrayData nextLine) {
		this.nextLine = nextLine;
	}

	public A3DTextArrayData getPreviousLine() {
		return previousLine;
	}

	public void setPreviousLine(final A3DTextArrayData previousLine) {
		this.previousLine = previousLine;
	}

	protected void populateDefaultColSizes() {
		if (getColumnSize().isEmpty()) {
			for (final String cRow : getRowData()) {
				getColumnSize().add(cRow.length());
			}
		}
	}

	/**
	 * Shares the widest column sizes with the previous lines, walking back to
	 * the first line, which is returned.
	 */
	protected A3DTextArrayData updateColumnSize() {
		populateDefaultColSizes();
		if (getPreviousLine() == null) {
			return this;
		} else {
			getPreviousLine().populateDefaultColSizes();
			final List<Integer> tmpListe = new ArrayList<>();
			// Sizes follow this line's column count; columns missing from a previous line count as
			// size 0, and extra previous columns are dropped.
			for (int i = 0; i < getColumnSize().size(); i++) {
				final int currentSize = getColumnSize().get(i);
				final int previousSize = i < getPreviousLine().getColumnSize().size()
						? getPreviousLine().getColumnSize().get(i) : 0;
				tmpListe.add(currentSize > previousSize ? currentSize : previousSize);
			}
			getPreviousLine().getColumnSize().clear();
			getColumnSize().clear();
			getPreviousLine().getColumnSize().addAll(tmpListe);
			getColumnSize().addAll(tmpListe);
			tmpListe.clear();
			// Recurses with the previous row as the current row, so the merged widths travel
			// toward the first row; this row keeps only the widths from the pair merge made here.
			return getPreviousLine().updateColumnSize();
		}
	}

	public String getFormattedRow() {
		// List.toString gives "[a, b]", so the cells "a" and "b" become "a ;  b", keeping the
		// space after each comma; brackets or commas inside a cell are replaced too.
		return getRowData().toString().replace("[", "").replace("]", "").replaceAll(",", " ; ");
	}
}
