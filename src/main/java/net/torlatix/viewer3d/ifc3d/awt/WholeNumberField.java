/*
 * Swing text field whose document drops any inserted text that is not all digits, so the content
 * stays a run of digits; getValue parses it and gives 0 when the text is empty or too large for an
 * int.
 */
package net.torlatix.viewer3d.ifc3d.awt;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that takes digits only and gives its content as an int (0 when empty).
 */
public class WholeNumberField extends JTextField {

	private static final long serialVersionUID = 1L;

	public WholeNumberField(int value, int columns) {
		super(columns);
		// A negative value gives text starting with "-", which the document rejects, so the field
		// starts empty.
		setText(String.valueOf(value));
	}

	public int getValue() {
		try {
			return Integer.parseInt(getText());
		} catch (NumberFormatException e) {
			// Overflowing text such as "99999999999" also lands here and reads as 0.
			return 0;
		}
	}

	protected Document createDefaultModel() {
		return new PlainDocument() {
			private static final long serialVersionUID = 1L;

			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				// A string holding any non-digit is dropped whole, not filtered; null is dropped
				// too.
				if (str != null && str.matches("[0-9]*"))
					super.insertString(offs, str, a);
			}
		};
	}
}
