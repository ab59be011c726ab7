/*
 * Older cell reader in which empty or wrongly typed cells fail rather than give null. The checks
 * throw ImportErrorException with a French message naming the sheet and the 1-based column and
 * row, and isEmpty throws EmptyCellException for a null cell. isEmptyWithoutError turns both of
 * these into true. The length, number and string checks call it first, so a blank cell takes their
 * throwing branch. Length limits are tighter than in AbstractCellConverter.
 */
package net.brarevik.core.commons.reader.xls;

import net.brarevik.core.commons.exception.xls.EmptyCellException;
import net.brarevik.core.commons.exception.xls.ImportErrorException;

import org.apache.poi.ss.usermodel.Cell;

public abstract class AbstractCellConverterOld {
	protected static final int	ID_MAX_LENGH		= 16;
	protected static final int	LABEL_MAX_LENGH		= 50;
	protected static final int	ADDRESS_MAX_LENGH	= 100;

	/**
	 * No type or emptiness check is made here; the numeric value is simply truncated, so 7.9 gives
	 * 7.
	 */
	protected Integer getIntegerValue(Cell cell) {
		return Double.valueOf(cell.getNumericCellValue()).intValue();
	}

	/**
	 * Text is trimmed and parsed with Float.valueOf: "2.5" gives 2.5f. Text that does not parse
	 * raises that method's NumberFormatException unchanged.
	 */
	protected Float getFloatValue(Cell cell) {
		if (cell.getCellType() != Cell.CELL_TYPE_NUMERIC && cell.getCellType() != Cell.CELL_TYPE_STRING) {
			// POI indexes are 0-based, so adding 1 gives the numbers a user sees: column index 2
			// is reported as column 3.
			Error error = new Error("Mauvais format de cellule, impossible de transformer la cellule en nombre à virgule. " + "feuille" + ": " + cell.getSheet().getSheetName() + " " + "colonne" + ": "
					+ (cell.getColumnIndex() + 1) + " " + "ligne" + ": " + (cell.getRowIndex() + 1));
			throw new ImportErrorException(error);
		}
		else if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
			return Float.valueOf(cell.getStringCellValue().trim());
		}
		else {
			return Double.valueOf(cell.getNumericCellValue()).floatValue();
		}
	}

	protected String getStringValue(Cell cell) {
		if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
			return cell.getStringCellValue();
		}
		else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
			return Integer.toString((int) cell.getNumericCellValue());
		}
		else {
			throw new ImportErrorException(new Error("Mauvais format de cellule, Nombre ou chaîne de caractère attendu. " + "feuille" + ": " + cell.getSheet().getSheetName() + " " + "colonne" + ": " + (cell.getColumnIndex() + 1) + " "
					+ "ligne" + ": " + (cell.getRowIndex() + 1)));
		}
	}

	/**
	 * Never returns true. A null cell throws EmptyCellException and a blank cell throws
	 * ImportErrorException; any other cell returns false.
	 */
	protected boolean isEmpty(Cell cell) {
		boolean error = cell == null || cell.getCellType() == Cell.CELL_TYPE_BLANK;
		if (cell == null) {
			throw new EmptyCellException();
		}
		else if (error) {
			throw new ImportErrorException(new Error("La cellule est vide." + "feuille" + ": " + cell.getSheet().getSheetName() + " " + "colonne" + ": " + (cell.getColumnIndex() + 1) + " " + "ligne" + ": "
					+ (cell.getRowIndex() + 1)));
		}
		return error;
	}

	/**
	 * Maps both exceptions from isEmpty to true. This gives the plain null-or-blank test that the
	 * checks below rely on.
	 */
	@Deprecated
	protected boolean isEmptyWithoutError(Cell cell) {
		try {
			return isEmpty(cell);
		}
		catch (ImportErrorException ex) {
			return true;
		}
		catch (EmptyCellException ex) {
			return true;
		}
	}

	/**
	 * Returns false only for a non-blank cell whose getStringValue text fits maxSize. A blank cell
	 * or text over the limit throws this error; a type that getStringValue rejects throws that
	 * method's error.
	 */
	protected boolean isTooLong(Cell cell, int maxSize) {
		if (!isEmptyWithoutError(cell) && getStringValue(cell).length() <= maxSize) {
			return false;
		}
		else {
			throw new ImportErrorException(new Error("La chaéne de caractére ou le nombre donné pour la cellule est trop long, taille maximum: " + maxSize + ". " + "feuille" + ": " + cell.getSheet().getSheetName() + " "
					+ "colonne" + ": " + (cell.getColumnIndex() + 1) + " " + "ligne" + ": " + (cell.getRowIndex() + 1)));
		}
	}

	/**
	 * A blank cell is reported as not numeric, because isEmptyWithoutError returns true before the
	 * type test runs.
	 */
	protected boolean isNumericCell(Cell cell) {
		if (!isEmptyWithoutError(cell) && cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
			return true;
		}
		else {
			throw new ImportErrorException(new Error("Mauvais format de cellule, Nombre attendu. " + "feuille" + ": " + cell.getSheet().getSheetName() + " " + "colonne" + ": " + (cell.getColumnIndex() + 1) + " "
					+ "ligne" + ": " + (cell.getRowIndex() + 1)));
		}
	}

	/**
	 * Unlike AbstractCellConverter.isStringCell, this check rejects numeric cells.
	 */
	protected boolean isStringCell(Cell cell) {
		if (!isEmptyWithoutError(cell) && cell.getCellType() == Cell.CELL_TYPE_STRING && cell.getStringCellValue() != null) {
			return true;
		}
		else {
			throw new ImportErrorException(new Error("Mauvais format de cellule, Chaîne de caractère attendue. " + "feuille" + ": " + cell.getSheet().getSheetName() + " " + "colonne" + ": " + (cell.getColumnIndex() + 1) + " "
					+ "ligne" + ": " + (cell.getRowIndex() + 1)));
		}
	}
	
	/**
	 * No emptiness test comes first, so a blank cell fails the type test and gets this format
	 * error. Numbers or text pass when their text is at most 16 characters.
	 */
	protected boolean isValidIdCell(Cell cell) {
		if ((cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_STRING) && !isTooLong(cell, ID_MAX_LENGH)) {
			return true;
		}
		else {
			throw new ImportErrorException(new Error("Mauvais format de cellule, Nombre ou chaîne de caractère attendu. " + "feuille" + ": " + cell.getSheet().getSheetName() + " " + "colonne" + ": "
					+ (cell.getColumnIndex() + 1) + " " + "ligne" + ": " + (cell.getRowIndex() + 1)));
		}
	}
}
