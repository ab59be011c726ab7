/*
 * Mouse listener for a table header that marks the clicked column as pressed and selected in the
 * SortButtonRenderer, then clears the pressed mark on release; both handlers repaint the header so
 * the change shows at once. Presses made while the resize cursor is shown are ignored, so dragging
 * a column border does not count as a column click.
 */
package net.torlatix.client.ged.utils.tableSort;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * <p>Titre : HeaderListenerGen</p>
 * <p>Description : classe g&egrave;rant les &eacute;v&eacute;nements de l'ent&ecirc;te de la table </p>
 */
public class HeaderListenerGen extends MouseAdapter {

	JTableHeader header;
	SortButtonRenderer renderer;

	public HeaderListenerGen(JTableHeader _header, SortButtonRenderer _renderer) {
		header = _header;
		renderer = _renderer;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		int col = header.columnAtPoint(e.getPoint());
		int sortCol = header.getTable().convertColumnIndexToModel(col);

		// The resize cursor means the press is on a column border, so nothing is marked.
		if (e.getComponent().getCursor().getType() == Cursor.E_RESIZE_CURSOR) {
			return;
		}
		if (header.getTable().isEditing()) {
			header.getTable().getCellEditor().stopCellEditing();
		}
		boolean isAscent;
		if (1 == renderer.getState(col)) {
			isAscent = true;
		} else {
			isAscent = false;
		}

		renderer.setPressedColumn(col);
		renderer.setSelectedColumn(col);
		header.repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		int col = header.columnAtPoint(e.getPoint());
		// -1 matches no column, so no header button stays drawn as pressed.
		renderer.setPressedColumn(-1); // clear
		header.repaint();
	}
}
