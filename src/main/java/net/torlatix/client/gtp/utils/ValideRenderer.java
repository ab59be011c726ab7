/*
 * Table cell renderer that shows a completed-step icon for true and a blank spacer icon otherwise,
 * centred in the cell. A single label is reused for every cell it paints.
 */
package net.torlatix.client.gtp.utils;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import net.torlatix.shared.ImgResources;

public class ValideRenderer extends JLabel implements TableCellRenderer{

private static final long serialVersionUID = -8380964997867751232L;
	
  public ValideRenderer() {
      setHorizontalAlignment(SwingConstants.CENTER);
  }

  /**
   * Surcharge de la methode qui determine le contenu de la cellule en 
   * focntion de la valeur boolean 
   */
  public Component getTableCellRendererComponent( JTable table,
                                                  Object   value,
                                                  boolean  isSelected, 
                                                  boolean  hasFocus, 
                                                  int      row, 
                                                  int      column) 
  { 	
  		// The cell value must be a Boolean; null throws NullPointerException and any other type
  		// throws ClassCastException.
  		Boolean maj = (Boolean)value;
  		Boolean test= new Boolean(true);
		if ( maj.equals(test)){
			this.setIcon(ImgResources.getImageIcon(ImgResources.I_STEP_COMPLETED));
		} else { 			
			// For cells that are not true, the blank icon is loaded from the class resources on
			// each call.
			this.setIcon(new ImageIcon(this.getClass().getResource(ImgResources.I_SPACE)));
		}
		test=null;
		
		return this;
  }
}
