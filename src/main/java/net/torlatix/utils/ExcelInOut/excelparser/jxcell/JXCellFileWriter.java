/*
 * Writes through JXCell by first loading the existing workbook named by excelFileName, once, and
 * reusing it. Output therefore goes into an existing file rather than a blank one.
 */
package net.torlatix.utils.ExcelInOut.excelparser.jxcell;

import net.torlatix.utils.ExcelInOut.excelparser.ExcelFileWriter;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelDocument;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelInOutObserver;

public class JXCellFileWriter extends ExcelFileWriter {

	public JXCellFileWriter(IExcelInOutObserver observer, String userId) {
		super(observer, userId);
	}

	@Override
	protected IExcelDocument getOrCreateDocument() throws Exception {
		if (currentExcelDoc == null) {
			currentExcelDoc = new JXCellDocument();
			currentExcelDoc.read(excelFileName);
		}

		return currentExcelDoc;
	}

}
