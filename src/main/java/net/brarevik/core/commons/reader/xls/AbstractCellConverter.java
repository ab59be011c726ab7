/*
 * Reads typed values from Apache POI spreadsheet cells and validates them for import subclasses.
 * The getters return null for a null or blank cell instead of failing. The is... checks throw
 * ImportErrorException, built by XlsErrorFactory, when a non-empty cell has the wrong type or
 * exceeds a length limit. A getter that calls a check can therefore throw: getDoubleValue does so
 * through isNumericCell. Booleans are the words OUI and NON.
 */
package net.brarevik.core.commons.reader.xls;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;

public abstract class AbstractCellConverter {
	/**
	 * Limits in characters, checked by isTooLong against the text form of a cell that
	 * getStringValue produces.
	 */
	protected static final int	ID_MAX_LENGH		= 50;
	protected static final int	LABEL_MAX_LENGH		= 200;
	protected static final int	ADDRESS_MAX_LENGH	= 100;
	protected static final int	RULE_MAX_LENGTH		= 200;
	
	/**
	 * Matched with equalsIgnoreCase, so "oui" or "Oui" also count as true.
	 */
	private static final String TRUE_VALUE = "OUI";
	private static final String FALSE_VALUE = "NON";
	
	
	/**
	 * A null or blank cell gives null. A non-empty cell that is not numeric throws the not-numeric
	 * error from isNumericCell rather than returning null.
	 */
	protected Double getDoubleValue(Cell cell) {
		if (!isEmpty(cell)) {
			if (isNumericCell(cell)) {
				return cell.getNumericCellValue();
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * A numeric cell is truncated to int text: 12.7 gives "12". Other non-blank types, such as
	 * formula or boolean cells, give null.
	 */
	protected String getStringValue(Cell cell) {
		if (!isEmpty(cell)) {
			if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
				return cell.getStringCellValue();
			}
			else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
				return Integer.toString((int) cell.getNumericCellValue());
			}
		}
		return null;
	}

	protected Integer getIntegerValue(Cell cell) {
		if (!isEmpty(cell)) {
			if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
					|| cell.getCellType() == Cell.CELL_TYPE_STRING) {
				// A string cell is read as number text; text that is not a number throws
				// ImportErrorException.
				return (cell.getCellType() == Cell.CELL_TYPE_STRING ? parseNumericText(cell)
						: Double.valueOf(cell.getNumericCellValue())).intValue();
			}
		}
		return null;
	}
	
	/**
	 * Follows the same path as getIntegerValue but keeps the fraction. Text " 3.5 " is trimmed and
	 * becomes 3.5f, while non-numeric text throws ImportErrorException.
	 */
	protected Float getFloatValue(Cell cell) {
		if (!isEmpty(cell)) {
			if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC
					|| cell.getCellType() == Cell.CELL_TYPE_STRING) {
				return (cell.getCellType() == Cell.CELL_TYPE_STRING ? parseNumericText(cell)
						: Double.valueOf(cell.getNumericCellValue())).floatValue();
			}
		}
		return null;
	}
	
	protected Boolean getBooleanCellValue(Cell cell){
		// Returns false for a blank, null, or non-text and non-numeric cell, because
		// getAbsoluteValue then returns null.
		return TRUE_VALUE.equalsIgnoreCase(getAbsoluteValue(cell));
	}
	
	/**
	 * Trims the text and parses it as a double. A NumberFormatException is turned into the import
	 * error for a non-numeric cell.
	 */
	private Double parseNumericText(Cell cell) {
		try {
			return Double.valueOf(cell.getStringCellValue().trim());
		}
		catch (NumberFormatException e) {
			throw new ImportErrorException(XlsErrorFactory.getInstance().createErrorNotNumeric());
		}
	}
	
	/**
	 * Numeric cells become truncated int text, so 1.0 gives "1". Boolean checks built on this
	 * method therefore only match text cells that hold the words.
	 */
	protected String getAbsoluteValue(Cell cell){
		if(cell==null||cell.getCellType()==Cell.CELL_TYPE_BLANK)
			return null;
		if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC)
			return Integer.toString((int) cell.getNumericCellValue());
		else if(cell.getCellType()==Cell.CELL_TYPE_STRING)
			return cell.getStringCellValue();
		else
			return null;
	}

	/**
	 * Null and blank cells count as empty. Any other type, including formula or error cells, does
	 * not.
	 */
	protected boolean isEmpty(Cell cell) {
		boolean error = cell == null || cell.getCellType() == Cell.CELL_TYPE_BLANK;
		if (cell == null) {
			return true;
		}
		return error;
	}

	/**
	 * Never returns true: within the limit it returns false, and over it it throws. A numeric cell
	 * is measured by its truncated integer text, so 123456.9 is checked as "123456", which is six
	 * characters.
	 */
	protected boolean isTooLong(Cell cell, int maxSize) {
		if (getStringValue(cell).length() > maxSize) {
			throw new ImportErrorException(XlsErrorFactory.getInstance().createErrorTooLongCell(maxSize));
		}
		else {
			return false;
		}
	}

	/**
	 * Returns false only for an empty cell. A non-empty cell of any other type throws the
	 * not-numeric error instead of returning false.
	 */
	protected boolean isNumericCell(Cell cell) {
		if (!isEmpty(cell)) {
			if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC && !isTooLong(cell, LABEL_MAX_LENGH)) {
				return true;
			}
			else {
				throw new ImportErrorException(XlsErrorFactory.getInstance().createErrorNotNumeric());
			}
		}else{
			return false;
		}
	}

	/**
	 * Accepts text cells and numeric cells within LABEL_MAX_LENGH, and returns false for an empty
	 * cell. Over-long content throws the too-long error; any other type throws the not-string
	 * error.
	 */
	protected boolean isStringCell(Cell cell) {
		if (!isEmpty(cell)) {
			if ((cell.getCellType() == Cell.CELL_TYPE_STRING && cell.getStringCellValue() != null && !isTooLong(cell, LABEL_MAX_LENGH)) || 
					(cell.getCellType() == Cell.CELL_TYPE_NUMERIC && !isTooLong(cell, LABEL_MAX_LENGH))) 
				return true;
			else {
				throw new ImportErrorException(XlsErrorFactory.getInstance().createErrorNotString());
			}
		}
		else {
			return false;
		}
	}
	
	/**
	 * isCellDateFormatted reads the numeric value and the cell format. An IllegalStateException
	 * from POI, such as reading a number from a text cell, yields false. An ImportErrorException
	 * from isStringCell still propagates.
	 */
	protected boolean isDateCell(Cell cellToConvert) {
		try {
			if (isStringCell(cellToConvert) && DateUtil.isCellDateFormatted(cellToConvert)) {
				return true;
			}
			else {
				return false;
			}
		}
		catch (IllegalStateException e) {
			return false;
		}
	}

	/**
	 * Has the same shape as isNumericCell but uses ID_MAX_LENGH. A number or text up to 50
	 * characters passes and an empty cell gives false. Longer content throws the too-long error;
	 * other types throw the not-id error.
	 */
	protected boolean isValidIdCell(Cell cell) {
		if (!isEmpty(cell)) {
			if ((cell.getCellType() == Cell.CELL_TYPE_NUMERIC || cell.getCellType() == Cell.CELL_TYPE_STRING) && !isTooLong(cell, ID_MAX_LENGH)) {
				return true;
			}
			else {
				throw new ImportErrorException(XlsErrorFactory.getInstance().createErrorNotIdCell());
			}
		}else{
			return false;
		}
	}
	
	/**
	 * Unlike the other checks, this one does not treat a blank or null cell as empty.
	 * getAbsoluteValue gives null, neither word matches, and the not-boolean error is thrown.
	 */
	protected boolean isBooleanCell(Cell cell) {
		if(TRUE_VALUE.equalsIgnoreCase(getAbsoluteValue(cell)) ||
				FALSE_VALUE.equalsIgnoreCase(getAbsoluteValue(cell))){
			return true;
		}else{
			throw new ImportErrorException(XlsErrorFactory.getInstance().createErrorNotBoolean());
		}
	}
}
