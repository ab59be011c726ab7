/*
 * Renders the read-state cell of the notification table as a mail icon with a tooltip, on top of
 * what BooleanCellRenderer already draws for the cell.
 */
package net.torlatix.gtp2.graphics.configuration.notification.table.renderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;

public class NotificationCellRenderer extends BooleanCellRenderer {


	private static final long serialVersionUID = -7328505992895343170L;
	protected DefaultListCellRenderer	defaultRenderer	= new DefaultListCellRenderer();

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// Assumes the parent renderer returns a DefaultTableCellRenderer; the icon and tooltip are
		// set on that returned component.
		DefaultTableCellRenderer label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if(value!=null && value instanceof String) {

			// Only the exact string "NON" counts as unread; any other string, including an empty
			// one, gets the read icon.
			if (value.equals("NON")) {
				label.setIcon(ImgResources.getImageIcon(ImgResources.F_MAIL_UNREAD));
				label.setToolTipText("Non lue");
			} else {
				label.setIcon(ImgResources.getImageIcon(ImgResources.F_MAIL_READ));
				label.setToolTipText("Lue");
			}


		} else {
			// Both are cleared for null or non-string values because one renderer component is
			// reused for every cell, so an icon from an earlier row would otherwise remain.
			label.setIcon(null);
			label.setToolTipText(null);
		}

		// Made transparent so the table's row background shows through.
		label.setOpaque(false);
		setHorizontalAlignment(JLabel.CENTER);
		
		return label;
	}
}
