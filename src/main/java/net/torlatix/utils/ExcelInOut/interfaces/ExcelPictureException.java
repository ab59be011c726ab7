/*
 * Checked exception for picture failures, declared next to ExcelFormatterException by the
 * formatter's setValue, with the same three constructor forms.
 */
package net.torlatix.utils.ExcelInOut.interfaces;

public class ExcelPictureException extends Exception {

	private static final long serialVersionUID = -3385796331668337347L;

	public ExcelPictureException(String msg) {
		super(msg);
	}

	public ExcelPictureException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExcelPictureException(Throwable cause) {
		super(cause);
	}
}
