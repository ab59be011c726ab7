/*
 * Renders the name column of the scene tree table. Each A3DEngineExpandableRow gets its name icon,
 * a disabled look when not activated, no background fill and a three-pixel left and right padding.
 * Other rows use the default table rendering.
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
 * Render name cells from the tree table
 * The method getTableCellRendererComponent is rendering information to the user.
 *
 */
public class A3DExpandableRowNameCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -7568238578651508812L;
	
	/** Paint cell information */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The cast throws ClassCastException if the renderer is installed on any other table type;
		// the view row index fetches the Row object behind the cell.
		Row rw = ((A3DEngineCheckBoxSceneTree)table).getRowAt(row);
		if (rw instanceof A3DEngineExpandableRow) {
			A3DEngineExpandableRow a3dRow = (A3DEngineExpandableRow) rw;		
			JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			label.setIcon(a3dRow.getNameIcon());			
			
			if(a3dRow.isActivated())
				label.setEnabled(true);
			else
				label.setEnabled(false);
			
			// A non-opaque label paints no background, so the selection colour set by the super
			// call is not filled in behind the text.
			label.setOpaque(false);
			label.setBorder(BorderFactory.createEmptyBorder(0,3,0,3));
			
			return label;
	    }
	    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

}
