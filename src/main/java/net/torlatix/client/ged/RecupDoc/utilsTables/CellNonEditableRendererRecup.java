/*
 * Renders every table cell as a new dark-grey label holding the value's text, whatever its
 * selection or focus, so the cell reads as not editable.
 */
package net.torlatix.client.ged.RecupDoc.utilsTables;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CellNonEditableRendererRecup implements TableCellRenderer
{

	public CellNonEditableRendererRecup()
	{

	}

    public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected,boolean hasFocus,int row, int column)
    {
    	JLabel ret=new JLabel();
    	ret.setText(value.toString());
    	ret.setForeground(Color.gray.darker());
    	return ret;
    }
}
