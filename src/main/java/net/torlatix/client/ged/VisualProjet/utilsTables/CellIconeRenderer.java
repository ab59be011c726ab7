package net.torlatix.client.ged.VisualProjet.utilsTables;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer of the icon columns of the document tables: with "button" the cell's icon is shown on a
 * button (the actions: view, versions, download...), with any other kind on a centred label (the
 * small icon of the document type). A cell whose value is not an Icon shows its text.
 */
public class CellIconeRenderer implements TableCellRenderer {

	/**
	 * Only "button" is tested. Null or any other string gives the label form.
	 */
	private final String kind;

	public CellIconeRenderer(String kind) {
		this.kind = kind;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if ("button".equals(kind)) {
			// The button form takes no selection colours, so a selected row does not change it.
			JButton b = new JButton();
			if (value instanceof Icon) b.setIcon((Icon) value);
			else if (value != null) b.setText(value.toString());
			return b;
		}
		JLabel l = new JLabel();
		l.setHorizontalAlignment(SwingConstants.CENTER);
		// Opaque so the selection background set below fills the cell.
		l.setOpaque(true);
		if (value instanceof Icon) l.setIcon((Icon) value);
		else if (value != null) l.setText(value.toString());
		l.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		l.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		return l;
	}
}
