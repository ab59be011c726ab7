/*
 * Reads a "day/month/year hour:minute" text cell as a Perimeter's end date. It pushes that date
 * onto every user-per-perimeter entry in the shared extraction result whose key is the perimeter
 * id plus an underscore plus anything. It mirrors the begin-date converter. The perimeter id must
 * therefore already be filled on the target, or no entry will match. An unparsable text is logged
 * with its one-based cell position, and both the Perimeter and the entries keep their earlier end
 * date.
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
 * Converter for the cell "end_date"
 * 
 */
public class EndDateConverter extends AbstractCellConverter implements CellConverter {

	/** date formatter */
	private final SimpleDateFormat FORMATTER = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// Anything other than a text cell on a Perimeter target is ignored without an error.
		if (isStringCell(cellToConvert) && objectToComplete instanceof Perimeter) {
			Perimeter perimeter = (Perimeter) objectToComplete;
			try {
				// Parsing starts at the beginning of the text; characters left over after the
				// pattern is satisfied do not cause a ParseException.
				Date endDate = FORMATTER.parse(getStringValue(cellToConvert));
				perimeter.setEndDate(endDate);

				UserPerPerimeter userPerPerimeter = null;
				Map<String, UserPerPerimeter> usersPerPerimeter = PerimetersDataManager.getInstance()
						.getPerimetersDataExtractionResult().getUsersPerPerimeter();
				if (usersPerPerimeter != null && usersPerPerimeter.size() > 0) {
					Iterator<String> iUPP = usersPerPerimeter.keySet().iterator();
					while (iUPP.hasNext()) {
						String key = iUPP.next();
						// The trailing underscore avoids false matches: id "A2" selects "A2_x" but
						// never "A20_x".
						if (key != null && key.startsWith(perimeter.getPerimeterId() + "_")) {
							userPerPerimeter = usersPerPerimeter.get(key);
							userPerPerimeter.setEndDate(endDate);
							// The object is already updated in place. Re-putting it under its
							// string id is a plain replacement only when that id is the same as
							// the key it was found under.
							PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getUsersPerPerimeter()
									.put(userPerPerimeter.getUserPerPerimeterStringId(), userPerPerimeter);
						}
					}
				}

			} catch (ParseException e) {
				// Sheet name plus one-based column and row let the error point at the exact cell.
				XlsErrorsManager.getXlsErrorsManagerInstance().addErrorWithLocation(new Error(e.getMessage()),
						cellToConvert.getSheet().getSheetName(), cellToConvert.getColumnIndex() + 1,
						cellToConvert.getRowIndex() + 1);
			}
		}
	}
}
