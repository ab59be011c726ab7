package net.torlatix.utils.ExcelInOut.interfaces;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.MappingAttExcel;

public interface IExcelFormatter {
	/** Writes the value at the given location within the given Excel document. */
	void setValue(String value, IExcelDocument excelDocument, int sheetNumber, int lineNumber, int columnNumber, IGTPObject gtpObject, IGTPAttribute gtpAttribute, int lineOffset, int columnOffset,
			String conditionalField) throws ExcelFormatterException, ExcelPictureException;
	
	/** Returns the value read in the given location within the given Excel file. */
	Object readValue(IExcelDocument excelDocument, int sheetNumber, int lineNumber, int columnNumber, int search, int importLastRow, int importLastCol) throws ExcelFormatterException;

	/**
	 * Carries the read value back onto the attribute of the given object; index and send are
	 * passed as they are.
	 */
	void writeValue(String id, Object value, IGTPAttribute gtpAttribute, IGTPObject gtpObject, IGTPAttribute gtpAttribute2, int index, boolean send, MappingAttExcel mapping) throws ExcelFormatterException;

}
