/*
 * Converts Apache POI cells into Integer, Float, Date, String and boolean values, and checks cell
 * type and length. For each bad cell it appends a French message to the shared error list instead
 * of throwing. Each message names the sheet and gives the column and row counted from 1, so index
 * 0 shows as 1. The list comes in through the constructor and is only added to here, so callers
 * read it back through getErrors after converting.
 */
package net.brarevik.core.commons.reader.xls;

import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;

public abstract class AbstractCellConverterWithErrorsOld {

    /**
     * Maximum character counts for cell contents, measured on the text from getAbsoluteValue; of
     * these, only ID_MAX_LENGH is used here, by isValidIdCell.
     */
    protected static final int ID_MAX_LENGH = 16;
    protected static final int LABEL_MAX_LENGH = 50;
    protected static final int ADDRESS_MAX_LENGH = 100;
    protected static final int RULE_MAX_LENGTH = 200;
    /**
     * Text values meaning true and false, compared ignoring case, so oui and Non are both
     * accepted.
     */
    private static final String TRUE_VALUE = "OUI";
    private static final String FALSE_VALUE = "NON";
    private final List<Error> errors;

    public AbstractCellConverterWithErrorsOld(List<Error> errors) {
        this.errors = errors;
    }

    /**
     * Truncates toward zero, so 3.9 gives 3 and -3.9 gives -3; the cell type is not checked before
     * getNumericCellValue is called.
     */
    protected Integer getIntegerValue(Cell cell) {
        return Double.valueOf(cell.getNumericCellValue()).intValue();
    }

    protected Float getFloatValue(Cell cell) {
        // Text cells accept a comma as decimal separator, so "2,5" becomes "2.5" and then 2.5f;
        // text that still does not parse makes parseFloat throw NumberFormatException rather than
        // adding an error entry.
        if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
            return Float.parseFloat(cell.getStringCellValue().replace(',', '.'));
        } else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
            return Double.valueOf(cell.getNumericCellValue()).floatValue();
        } else {
            this.getErrors().add(
                    new Error(
                            "Mauvais format de cellule, impossible de transformer la cellule en nombre à virgule. feuille: "
                                    + cell.getSheet().getSheetName() + " " + "colonne" + ": " + (cell.getColumnIndex() + 1) + " "
                                    + "ligne" + ": " + (cell.getRowIndex() + 1)));
            return null;
        }

    }

    /**
     * Any exception POI raises while reading the date, for example on a text cell, becomes an
     * error entry and a null result.
     */
    protected Date getDateValue(Cell cell) {
        try {
            return cell.getDateCellValue();
        } catch (Exception ex) {
            this.getErrors().add(
                    new Error("Mauvais format de cellule, Date attendue. feuille: " + cell.getSheet().getSheetName() + " " + "colonne"
                            + ": " + (cell.getColumnIndex() + 1) + " " + "ligne" + ": " + (cell.getRowIndex() + 1)));
            return null;
        }
    }

    /**
     * Numeric cells are cast to int before formatting, so 12.7 reads as "12"; formulas, blanks and
     * other types record an error and return null.
     */
    protected String getStringValue(Cell cell) {
        if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
            return cell.getStringCellValue();
        } else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {

            return Integer.toString((int) cell.getNumericCellValue());
        } else {
            this.getErrors().add(
                    new Error("Mauvais format de cellule, Nombre ou chaîne de caractère attendu. feuille: "
                            + cell.getSheet().getSheetName() + " " + "colonne" + ": " + (cell.getColumnIndex() + 1) + " " + "ligne"
                            + ": " + (cell.getRowIndex() + 1)));
            return null;
        }
    }

    /**
     * Unlike getStringValue, this records no error: null and blank cells give an empty string,
     * numbers are truncated the same way, and any other type gives null.
     */
    protected String getAbsoluteValue(Cell cell) {
        if (cell == null || cell.getCellType() == Cell.CELL_TYPE_BLANK) {
            return "";
        } else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {

            return Integer.toString((int) cell.getNumericCellValue());
        } else if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
            return cell.getStringCellValue();
        } else {
            return null;
        }
    }

    protected boolean isEmpty(Cell cell) {
        return cell == null || (cell.getCellType() == Cell.CELL_TYPE_BLANK);
    }

    /**
     * Length is that of the getAbsoluteValue text, so the number 12345.6 counts as 5 characters
     * ("12345"); an error is recorded only when the limit is exceeded.
     */
    protected boolean isTooLong(Cell cell, int maxSize) {
        if (getAbsoluteValue(cell).length() > maxSize) {
            this.getErrors()
                    .add(new Error(
                            "La chaéne de caractére ou le nombre donné pour la cellule est trop long, taille maximum: "
                                    + maxSize + ". " + "feuille" + ": " + cell.getSheet().getSheetName() + " " + "colonne" + ": "
                                    + (cell.getColumnIndex() + 1) + " " + "ligne" + ": " + (cell.getRowIndex() + 1)));
            return true;
        }
        return false;
    }

    protected boolean isNumericCell(Cell cell) {
        return true;
    }

    /**
     * True only for OUI in any case; anything else, including NON, blanks and numbers, gives
     * false, so isBooleanCell is the check that reports bad values.
     */
    protected boolean getBooleanCellValue(Cell cell) {
        return TRUE_VALUE.equalsIgnoreCase(getAbsoluteValue(cell));
    }

    /**
     * A value that is neither OUI nor NON, such as an empty cell, records an error and returns
     * false.
     */
    protected boolean isBooleanCell(Cell cell) {
        if (!TRUE_VALUE.equalsIgnoreCase(getAbsoluteValue(cell)) && !FALSE_VALUE.equalsIgnoreCase(getAbsoluteValue(cell))) {
            this.getErrors().add(
                    new Error("Mauvais format de cellule, Booléen attendu. feuille: " + cell.getSheet().getSheetName() + " "
                            + "colonne" + ": " + (cell.getColumnIndex() + 1) + " " + "ligne" + ": " + (cell.getRowIndex() + 1)));
            return false;
        }
        return true;
    }

    /**
     * Empty cells return false without recording an error, so callers can tell a missing value
     * from a wrongly typed one.
     */
    protected boolean isStringCell(Cell cell) {
        if (isEmpty(cell)) {
            return false;
        } else {
            if (cell.getCellType() == Cell.CELL_TYPE_STRING && (cell.getStringCellValue() != null)) {
                return true;
            } else {
                this.getErrors().add(
                        new Error("Mauvais format de cellule, Chaîne de caractère attendue. feuille: " + cell.getSheet().getSheetName()
                                + " " + "colonne" + ": " + (cell.getColumnIndex() + 1) + " " + "ligne" + ": "
                                + (cell.getRowIndex() + 1)));
                return false;
            }
        }
    }

    /**
     * Accepts text or numeric cells of up to ID_MAX_LENGH characters. Empty cells fail silently. A
     * wrong type records its own error and returns before the length check, and an over-long value
     * gets its error from isTooLong, so at most one error is added per call.
     */
    protected boolean isValidIdCell(Cell cell) {
        if (isEmpty(cell)) {
            return false;
        } else {
            if (cell.getCellType() != Cell.CELL_TYPE_STRING && cell.getCellType() != Cell.CELL_TYPE_NUMERIC) {
                this.getErrors().add(
                        new Error("Mauvais format de cellule, Nombre ou chaîne de caractère attendu. feuille: "
                                + cell.getSheet().getSheetName() + " " + "colonne" + ": " + (cell.getColumnIndex() + 1) + " "
                                + "ligne" + ": " + (cell.getRowIndex() + 1)));
                return false;
            }
            if (isTooLong(cell, ID_MAX_LENGH)) {
                return false;
            }
        }
        return true;
    }

    public List<Error> getErrors() {
        return errors;
    }

}
