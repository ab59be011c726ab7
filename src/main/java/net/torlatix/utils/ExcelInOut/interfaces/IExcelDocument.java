package net.torlatix.utils.ExcelInOut.interfaces;

public interface IExcelDocument {
	/**
	 * Obtain the sheet number from its name
	 * 
	 * @param sheetName
	 *            Name of the sheet we want to get the number
	 * @param exact
	 *            Flag to determine if the name passed as a parameter must match exactly or not
	 * @return Return the number of the sheet corresponding to the sheetName parameter.
	 */
	public int getSheetNumberFromSheetName(String sheetName, boolean exact);

	/**
	 * Obtain Sheet's name from its number
	 */
	public String getSheetNameFromSheetNumber(int sheetNumber);

	/**
	 * Releases all resources occupied by this object
	 */
	public void destroy();

	/**
	 * Reads the cell at the given reference as a short.
	 */
	public short read(String refCell) throws Exception;

	/**
	 * Paired with releaseLock around access to the document.
	 */
	public void getLock();

	public void releaseLock();

	/**
	 * Writes a short value into the cell at the given reference.
	 */
	public void write(String cellRef, short idExtension2) throws Exception;

	/**
	 * @return the file name
	 */
	public String getFileName();
}
