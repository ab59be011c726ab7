/*
 * Converter for a marker column that controls row handling rather than filling the object. F ends
 * reading of the sheet, # marks the row as a comment, and any other text is reported and also
 * treated as a comment. AbstractXlsParser turns these exceptions into skipping the row or stopping
 * the row loop.
 */
package net.brarevik.core.commons.reader.xls;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.commons.exception.xls.CommentedLineException;
import net.brarevik.core.commons.exception.xls.EndOfSheetException;

import org.apache.poi.ss.usermodel.Cell;

public class CommentedLineConverter extends AbstractCellConverter implements CellConverter {
    private static final String COMMENT_CHARACTER = "#";
    private static final String END_SHEET_CHARACTER = "F";
    /**
     * Errors go to the caller's list, or with the no-argument constructor to a private list of its
     * own.
     */
    private final List<Error> errorList;

    public CommentedLineConverter(List<Error> errors) {
        this.errorList = errors;
    }

    public CommentedLineConverter() {
        this.errorList = new ArrayList<Error>();
    }

    @Override
    public void convertCell(Cell cellToConvert, Object object) {
        // A cell that isStringCell rejects is ignored, so the row is converted normally.
        if (this.isStringCell(cellToConvert)) {

            // An exact F and an F with surrounding spaces both end the sheet; only the exception
            // message differs.
            if (cellToConvert.getStringCellValue().equals(END_SHEET_CHARACTER)) {
                throw new EndOfSheetException("Fin de traitement de la feuille");
            }
            if (cellToConvert.getStringCellValue().trim().equals(END_SHEET_CHARACTER)) {
                throw new EndOfSheetException("");
            }
            if (cellToConvert.getStringCellValue().trim().equals(COMMENT_CHARACTER)) {
                throw new CommentedLineException();
            } else {
                // Unknown marker text such as x records an error and still causes the row to be
                // skipped.
                this.errorList.add(new Error("Seul # est reconnu comme caractère pour commenté la ligne: " + "feuille :" + cellToConvert.getSheet().getSheetName() + " " + "ligne" + ": " + (cellToConvert.getRowIndex() + 1)));
                throw new CommentedLineException();
            }
        }
    }

}
