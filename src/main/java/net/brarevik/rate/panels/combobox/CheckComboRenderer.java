package net.brarevik.rate.panels.combobox;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws each CheckComboBoxStore of the multi-select rate combo box as its checkbox, with the list
 * colours of the row under the mouse.
 */
public class CheckComboRenderer implements ListCellRenderer {

	/**
	 * Shown when the combo box holds no rate.
	 */
	private final JLabel emptyLabel = new JLabel();

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Any value that is not a store, including null for an empty combo box, gets the blank
		// label.
		if (!(value instanceof CheckComboBoxStore)) {
			return emptyLabel;
		}
		// The store's own checkbox is returned, so its checked state is drawn as stored; only its
		// colours are set on each call.
		JCheckBox checkBox = ((CheckComboBoxStore) value).getCheckBox();
		checkBox.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		checkBox.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return checkBox;
	}

}
