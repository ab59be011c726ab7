/*
 * Renders table cells through the default label and, only when the value is a Date, replaces its
 * text with a day/month/year hour:minute:second form; any other value keeps the default text.
 * CONTEXT is the editor context the result table model returns for Date columns.
 */
package net.torlatix.supervision.sql.components;

import com.jidesoft.grid.EditorContext;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Objet génèrant une date dans un contenu cellule */
public class SupervisionSQLDateCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = -7721167580577199113L;
	public static final EditorContext CONTEXT = new EditorContext("SupervisionSQLDateCellRenderer");

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Entête de cellule
		DefaultTableCellRenderer label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Ajoute le transcodage
		if (label != null && value != null && value instanceof Date)
		{
			// A new formatter is built on each call, using two-digit day and month and the 24-hour
			// clock.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			label.setText(sdf.format(value));
		}
		return label;
	}
}
