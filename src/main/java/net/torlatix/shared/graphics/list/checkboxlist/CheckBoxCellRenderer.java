package net.torlatix.shared.graphics.list.checkboxlist;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows the check boxes of a CheckBoxList as they are, in the colours of the list; any other
 * entry as a plain text.
 */
public class CheckBoxCellRenderer implements ListCellRenderer {

	/**
	 * Shared for all entries that are not check boxes.
	 */
	private final DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

	private boolean enabled = true;

	/** Shows the entries greyed out (false) or enabled again. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof JCheckBox) {
			JCheckBox checkbox = (JCheckBox) value;
			// The entry itself is the painted cell, so colours are reset on each call; otherwise a
			// box drawn once as selected would keep the selection colours.
			checkbox.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			checkbox.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			checkbox.setFont(list.getFont());
			checkbox.setFocusPainted(false);
			checkbox.setEnabled(enabled);
			return checkbox;
		}
		Component res = defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		res.setEnabled(enabled);
		return res;
	}
}
