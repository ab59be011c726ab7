/*
 * Table in which whichever row is currently last refuses editing, while every other cell stays
 * editable by the user.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3dengineprintpanel;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class A3DPrintTable extends JTable {
       
	private static final long serialVersionUID = 2156033066245098185L;

	public boolean isCellEditable(int row, int column)
	{
		if(row == this.getRowCount()-1)
		{
			return false;
		}
		
		return true;
	}
	 
	public A3DPrintTable(DefaultTableModel model)
	{
		super(model);
		
		
	}
}
