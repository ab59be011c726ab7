/*
 * Parses a "day/month/year hour:minute" text cell into a date for a Perimeter. It then copies the
 * same date onto each user-per-perimeter entry whose key starts with that perimeter's id followed
 * by an underscore. Those entries live in the shared extraction result held by
 * PerimetersDataManager, so the Perimeter's id must be set before this converter runs for the
 * prefix match to find them. A text that cannot be parsed does not stop the row. It is recorded as
 * an error located by sheet name, column and row.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;
import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.PerimetersDataManager;
import net.brarevik.core.data.perimeters.UserPerPerimeter;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "begin_date"
 * 
 */
public class BeginDateConverter extends AbstractCellConverter implements CellConverter {

	/** date formatter */
	private final SimpleDateFormat FORMATTER = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// Cells that are not text, and targets that are not a Perimeter, are skipped, so the begin
		// date keeps whatever value it had.
		if (isStringCell(cellToConvert) && objectToComplete instanceof Perimeter) {
			Perimeter perimeter = (Perimeter) objectToComplete;
			try {
				// DateFormat.parse(String) reads from the start of the text and may ignore
				// trailing characters once the pattern is matched.
				Date beginDate = FORMATTER.parse(getStringValue(cellToConvert));
				perimeter.setBeginDate(beginDate);

				UserPerPerimeter userPerPerimeter = null;
				Map<String, UserPerPerimeter> usersPerPerimeter = PerimetersDataManager.getInstance()
						.getPerimetersDataExtractionResult().getUsersPerPerimeter();
				if (usersPerPerimeter != null && usersPerPerimeter.size() > 0) {
					Iterator<String> iUPP = usersPerPerimeter.keySet().iterator();
					while (iUPP.hasNext()) {
						String key = iUPP.next();
						// The underscore keeps ids that share a prefix apart: perimeter "P1"
						// matches a key "P1_u7" but not "P10_u7".
						if (key != null && key.startsWith(perimeter.getPerimeterId() + "_")) {
							userPerPerimeter = usersPerPerimeter.get(key);
							userPerPerimeter.setBeginDate(beginDate);
							// The entry was already changed in place. This put stores it under its
							// own string id, which only replaces the same object when that id
							// equals the matched key.
							PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getUsersPerPerimeter()
									.put(userPerPerimeter.getUserPerPerimeterStringId(), userPerPerimeter);
						}
					}
				}

			} catch (ParseException e) {
				// POI column and row indexes start at zero, so one is added to report the position
				// as a spreadsheet user sees it.
				XlsErrorsManager.getXlsErrorsManagerInstance().addErrorWithLocation(new Error(e.getMessage()),
						cellToConvert.getSheet().getSheetName(), cellToConvert.getColumnIndex() + 1,
						cellToConvert.getRowIndex() + 1);
			}
		}
	}
}
