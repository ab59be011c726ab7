package net.torlatix.shared.graphics.list.checkboxlist;

import javax.swing.JCheckBox;

/**
 * An entry of a CheckBoxList: a value shown by its text, with a box to tick it.
 */
public class CheckBoxListEntry extends JCheckBox {

	private static final long serialVersionUID = -6371262898637590434L;

	private final Object value;

	public CheckBoxListEntry(Object value, boolean selected) {
		// A null value gives an empty label; the text is fixed at construction.
		super(value != null ? value.toString() : "", selected);
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
