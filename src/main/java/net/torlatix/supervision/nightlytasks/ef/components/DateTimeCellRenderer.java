package net.torlatix.supervision.nightlytasks.ef.components;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;

/**
 * Classe personnalisée pour le formattage d'affichage des dates pour le paramétrage
 */

@SuppressWarnings("serial")
public class DateTimeCellRenderer  extends DefaultTableCellRenderer {

    /**
     * Default Constructor
     */
    public DateTimeCellRenderer() {
        super();
    }

    /*
     * Affiche la date dans la cellule
     */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)  {
        // The superclass sets the text from value.toString(), and that text is then converted into
        // the date/time display.
        DefaultTableCellRenderer b = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (b != null) {
        	//On affiche la date formatée
    		b.setText(NightlyTasksUtils.getDateTimeFromAENProperties(b.getText()));
    	}
    	return b;
    }
}
