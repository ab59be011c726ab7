/*
 * Checked exception for failures while writing or reading values through an Excel formatter. It
 * offers message-only, message-plus-cause and cause-only constructors.
 */
package net.torlatix.utils.ExcelInOut.interfaces;

public class ExcelFormatterException extends Exception {

	private static final long serialVersionUID = -3385796331668337347L;

	public ExcelFormatterException(String msg) {
		super(msg);
	}

	public ExcelFormatterException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExcelFormatterException(Throwable cause) {
		super(cause);
	}
}
