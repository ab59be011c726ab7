/*
 * Adapts the JXCell View to IExcelDocument by adding lookups between sheet names and indexes, and
 * by keeping the file name passed to read for getFileName. A CellException in a lookup is logged
 * and becomes -1 or null rather than being thrown.
 */
package net.torlatix.utils.ExcelInOut.excelparser.jxcell;

import com.jxcell.CellException;
import com.jxcell.View;

import java.io.IOException;

import net.torlatix.utils.ExcelInOut.excelparser.ExcelFileParser;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelDocument;

import org.apache.log4j.Logger;

public class JXCellDocument extends View implements IExcelDocument {

	private static final long serialVersionUID = -914160137144024121L;
	public static final Logger logger = Logger.getLogger(ExcelFileParser.class);

	protected String fileName;

	/**
	 * Returns the first matching index, or -1 if nothing matches or an exception occurs. With
	 * sheets Data and Ref, "data" gives 0 when ignoreCase is set and -1 otherwise.
	 */
	@Override
	public int getSheetNumberFromSheetName(String sheetName, boolean ignoreCase) {
		int res = -1;
		int numSheets = getNumSheets();
		try {
			for (int i=0; i<numSheets; i++) {
				if (ignoreCase) {
					if (getSheetName(i).equalsIgnoreCase(sheetName)) {
						res = i;
						break;
					}
				}
				else if (getSheetName(i).equals(sheetName)) {
					res = i;
					break;
				}
			}
		} catch (CellException e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
		}

		return res;
	}

	@Override
	public String getSheetNameFromSheetNumber(int sheetNumber) {
		try {
			return getSheetName(sheetNumber);
		} catch (CellException e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public short read(String fileName) throws IOException, CellException {
		// Set before super.read, so the name is kept even if reading throws.
		this.fileName = fileName;
		return super.read(fileName);
	}

	@Override
	public String getFileName() {
		return fileName;
	}
}
