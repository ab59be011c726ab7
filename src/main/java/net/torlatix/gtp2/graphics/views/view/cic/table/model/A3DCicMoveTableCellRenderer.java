/*
 * Draws each cell as the default label, then sets the label's icon from the cell's IObjGTPCore
 * value, loaded from its icon URL through ImgResources.
 */
package net.torlatix.gtp2.graphics.views.view.cic.table.model;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.shared.ImgResources;

public class A3DCicMoveTableCellRenderer extends DefaultTableCellRenderer
{

	private static final long serialVersionUID = -5111337197405671615L;

	
	
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) 
	
	{
	
		// Any non-null value must be an IObjGTPCore or this cast throws; a null value passes the
		// cast and is caught by the check below.
		IObjGTPCore gtpValue = (IObjGTPCore) value;		
		JLabel spLabel = (JLabel) super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		// Only a non-null value with an icon URL gets an icon; otherwise the icon is cleared.
		if (value != null && gtpValue.getUrlIcon() != null)
		{							
			spLabel.setIcon(ImgResources.getImageIcon(gtpValue.getUrlIcon()));	
		}
		else
		{
			// DefaultTableCellRenderer returns the same label for every cell, so the icon is
			// cleared here or the previous cell's icon would remain.
			spLabel.setIcon(null);
		}
	    return spLabel;		
		
	    }	
	
	}
