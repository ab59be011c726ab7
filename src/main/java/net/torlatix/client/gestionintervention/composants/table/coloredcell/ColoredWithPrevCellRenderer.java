/*
 * Paints a table cell with blank text and a background colour chosen from the value of another,
 * watched column in the same row. setCellColorForObject supplies parallel arrays of colours and
 * strings, and setColumnToWatch picks the column. The chosen background is kept in a field shared
 * by every cell this instance paints, so when no strings are set, the last colour stays.
 */
package net.torlatix.client.gestionintervention.composants.table.coloredcell;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ColoredWithPrevCellRenderer
    extends DefaultTableCellRenderer
{

    private static final long serialVersionUID = 911697111489334111L;

    protected Color cellBackground = Color.WHITE;
    protected Color cellForeground = Color.BLACK;

    protected Color colors [] = null;
    protected String values [] = null;
    
    /* Indice de la colonne sur laquelle vérifier
     * la valeur
     */
    private int columnToWatch = 0;
    
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean selected,
                                                   boolean focused,
                                                   int row,
                                                   int column)
    {
    	// On récupère la valeur de la cellule de la colonne surveillée
    	String prevValue = (String) table.getValueAt(row, columnToWatch);
    	
        // Passing an empty string instead of value means the cell shows no text, only its colours.
        Component cell = super.getTableCellRendererComponent(table,
                "",
                selected,
                focused,
                row,
                column);
        
        if (values != null)
        {
        	boolean founded = false;
        	int i =0;
        	// The loop stops at the first match. With values {"A","B"}, colors {red, green} and a
        	// watched value "B", index 0 sets white and index 1 sets green and ends the loop; no
        	// match leaves white. colors must be at least as long as values.
        	while (!founded && i<values.length)
        	{
        		if (prevValue != null && values[i].equals(prevValue.toString()))
        		{
        			cellBackground = colors[i];
        			founded = true;
        		}
        		else
        			cellBackground = Color.WHITE;
        		i++;
        	}
        }

        cell.setBackground(cellBackground);
        cell.setForeground(cellForeground);

        return cell;
    }
    
    public void setCellBackground(Color c)
    {
        cellBackground = c;
    }

    public Color getCellBackground()
    {
        return cellBackground;
    }

    public void setCellForeground(Color c)
    {
        cellForeground = c;
    }
    
    public void setCellColorForObject(Color [] colors, String [] obj)
    {
    	this.colors = colors;
    	this.values = obj;
    }
    
    public void setColumnToWatch(int c)
    {
    	this.columnToWatch = c;
    }
}
