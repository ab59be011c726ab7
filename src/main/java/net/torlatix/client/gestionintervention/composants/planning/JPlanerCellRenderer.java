package net.torlatix.client.gestionintervention.composants.planning;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cette classe hérite de la classe DefaultTableCellRenderer dans le but de 
 * gérer le rendu des cellules d'un planning.
 * 
 */
public class JPlanerCellRenderer extends DefaultTableCellRenderer {
	
	private static final long serialVersionUID = 1883281531092432485L;

	public boolean enabled = true;
	
	
	/**
	 * constructor
	 */
	public JPlanerCellRenderer() {
		super();		
		setEnabled(true);
	}
	
	
	/**
	 * redefine this method
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The text is always blank; the state is shown only through the background color.
		Component cell = super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);	
		// pour savoir si on highlight une cellule
		if (((JPlanerTableModel)table.getModel()).isHighlighting(row, column)) {
			cell.setBackground(Color.YELLOW);
		}
		// sinon on regarde la valeur de la cellule par rapport à un état
		// particulier ( sélectionné, dispo ...)
		else {
			// True shows green; false or null shows white.
			if (value != null) {					
				if(((Boolean)value).booleanValue()) {
					cell.setBackground(Color.GREEN);
				}
				else {
					cell.setBackground(Color.WHITE);
				}		
			}
			else {
				cell.setBackground(Color.WHITE);
			}
		}

		// Returns the renderer itself, which is the same object that super configured.
		return this;			
	}
		
	
	/**
	 * choose to make this renderer enable to change its value
	 */
	public void setCellEnabled(boolean isEnabled) {
		// Only the two methods below read this flag; JTable does not call them on a renderer.
		enabled = isEnabled;			
	}

	
	public boolean isCellEditable(EventObject anEvent) {
		return enabled;
	}
	
	
	public boolean isCellEnabled(EventObject anEvent) {
		return enabled;
	}	
}
