/*
 * Cell renderer that decorates real rows. It draws the row's checkbox icon in column 0, strikes
 * through the text of archived objects with HTML, and applies a custom font size when one is set.
 */
package net.torlatix.ad.graphics.campain.table.model;

import com.jidesoft.grid.TreeTable;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.sr.graphics.or.edition.treetable.renderer.GMAOObjectColumnTreeTableRenderer;

public class OldVisitTreeTableRenderer<T> 	extends GMAOObjectColumnTreeTableRenderer<T> {
	
	/**
	 * Zero means keep the font the superclass produced.
	 */
	private float fontSize = 0;
	
	private static final long serialVersionUID = 8644012868061088445L;

	@Override
	public float getFontSize() {
		return fontSize;
	}
	
	@Override
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object val,
			boolean isSelected, boolean hasFocus, int row, int column) {
		DefaultTableCellRenderer label = 
				(DefaultTableCellRenderer)super.getTableCellRendererComponent(table, val, isSelected, hasFocus, row, column);
		// Row -1 skips all row-based decoration. For other rows, the table must be a TreeTable
		// whose rows are VisitExpandableRow, or the casts below fail.
		if (row != -1)
		{
			
			TreeTable t = (TreeTable)table;
			VisitExpandableRow currentRow = (VisitExpandableRow)t.getRowAt(row);
			
			if(column == OldVisitTreeTableModel.COLUMN_CHECK) {
				label.setIcon( currentRow.getIcone() );
				
			}
			
			if(currentRow.getGMAOObject() != null && currentRow.getGMAOObject().isArchivate())
				label.setText("<html><strike>" + label.getText() + "</strike></html>");
			
			if(fontSize != 0){
				Font f = label.getFont();
				label.setFont(f.deriveFont(fontSize));
			}
		}
		return label;
	}

}
