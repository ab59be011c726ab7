/*
 * Renders the type column of the same tree table. For expandable rows it ignores the cell value
 * and shows the row's type with its type icon instead. Activation, opacity and padding are handled
 * as in the name column.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.renderer;

import com.jidesoft.grid.Row;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.row.A3DEngineExpandableRow;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.jtree.A3DEngineCheckBoxSceneTree;

/**
 * Render type cells from the tree table
 * The method getTableCellRendererComponent is rendering information to the user.
 *
 */
public class A3DExpandableRowTypeCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 4348181800340613349L;
	
	/** Paint cell information */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Row rw = ((A3DEngineCheckBoxSceneTree)table).getRowAt(row);
		if (rw instanceof A3DEngineExpandableRow) {
			A3DEngineExpandableRow a3dRow = (A3DEngineExpandableRow) rw;
			JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Passing a3dRow.getType() as the value makes the row's type, not the model's cell
			// value, the displayed text.
			label = (JLabel)super.getTableCellRendererComponent(table, a3dRow.getType(), isSelected, hasFocus, row, column);
			label.setIcon(a3dRow.getTypeIcone());			
			
			// Inactive rows still render, but in the look and feel's disabled colour.
			if(a3dRow.isActivated())
				label.setEnabled(true);
			else
				label.setEnabled(false);
			
			label.setBorder(BorderFactory.createEmptyBorder(0,3,0,3));
			label.setOpaque(false);
			
			return label;

	    }
	    // Rows of other kinds show the plain cell value.
	    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

}
