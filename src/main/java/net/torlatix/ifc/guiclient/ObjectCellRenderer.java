/*
 * Renders Attribute cells as etched labels in the table font, with a "$" value shown as blank.
 * LinkNode cells get link buttons built without a tree, so their listener does nothing. Any other
 * value gets no component.
 */
package net.torlatix.ifc.guiclient;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellRenderer;

import net.torlatix.ifc.client.Attribute;

public class ObjectCellRenderer implements TableCellRenderer{
	TableUtils util = new TableUtils();

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
			if (value instanceof Attribute){
				String val = (String)((Attribute)value).getValue();
				if ("$".equals(val)) val = null;
				JLabel lb = new JLabel(val);
				lb.setFont((Font)UIManager.get("Table.font"));
				lb.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
				return lb;			
			}else if (value instanceof LinkNode){
				return util.getLinkButton((LinkNode)value, null);
			}
		return null;
	}
}
