/*
 * Renders the lock column of the multi-year plan table as an icon with no text. It reuses the
 * BooleanCellRenderer component, shows the locked icon when the value is the string "OUI" and the
 * unlocked icon for any other string. For null or non-string values it clears both the icon and
 * the tooltip.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.table.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;

/**
 * Renderer pour le verrouillage des plans pluriannuels
 * 
 *
 */
public class PlanClosedCellRenderer extends BooleanCellRenderer {
	
    private static final long serialVersionUID = 6162050395337419679L;

		
	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {
		
		DefaultTableCellRenderer label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value,	isSelected, hasFocus, row, column);
	    
		if ((value != null) && (value instanceof String)){
			
			String b = (String) value;
	    	
	    	// The comparison is case-sensitive, so "oui" or "Oui" shows the unlocked icon.
	    	label.setIcon(ImgResources.getImageIcon(b.equals("OUI") ? ImgResources.I_MULTIYEARPLAN_LOCKED : ImgResources.I_MULTIYEARPLAN_UNLOCKED));
	    	label.setToolTipText(b);
	    	
		}else{
			label.setIcon(null);
			label.setToolTipText(null);
		}
	    
	   	label.setOpaque(false);
	    // The text is blanked after the icon is set, so the cell shows only the icon while the raw
	    // value stays in the tooltip.
	    label.setText(""); //reset text
	    this.setHorizontalAlignment(JLabel.CENTER);
	    
	   	return label;
	    
	}
	

}
