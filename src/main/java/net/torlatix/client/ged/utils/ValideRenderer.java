/*
 * Renders a Boolean cell as a centered icon, a completed-step image for true and a blank image for
 * false, reusing this one label for every cell.
 */
package net.torlatix.client.ged.utils;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import net.torlatix.shared.ImgResources;

public class ValideRenderer extends JLabel
                                 implements TableCellRenderer {


	

	public ValideRenderer() {
		super();
		
		setHorizontalAlignment(SwingConstants.CENTER);
		
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {
		
		// The value must be a non-null Boolean: null throws NullPointerException at the equals
		// call, and other types fail the cast.
		Boolean maj = (Boolean)value;
		Boolean test = new Boolean(true);
		if(maj.equals(test)) {
			setIcon(ImgResources.getImageIcon(ImgResources.I_STEP_COMPLETED));
			
			
			
			   } else {
			        setIcon(new ImageIcon(this.getClass().getResource(ImgResources.I_SPACE)));

			   	
			   }
		
			test=null;
		
		
		return this;
	}
	
}
