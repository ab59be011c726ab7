/*
 * Renders cells of the condition table: for rows whose condition type is Texte, the value cell
 * shows a fixed placeholder, and every other cell passes through unchanged. View coordinates are
 * mapped back to the underlying condition model before the row is looked up. This keeps the lookup
 * correct when the table is wrapped for sorting or filtering.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.cellrenderer;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.A3DEngineColorHierachicalConditionTableModel;
import net.torlatix.shared.A3DUtils;

public class A3DEngineColorHierarchicalTableCellRenderer extends ContextSensitiveCellRenderer {

	private static final long serialVersionUID = -7052008564976560078L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Object valueToDisplay = value;
		TableModel sortableModel = table.getModel();
		TableModel model = TableModelWrapperUtils.getActualTableModel(sortableModel);
		// Maps the view row to the model row through any wrapper. For example, if sorting moves
		// model row 2 to the top, view row 0 gives realRow 2, which is then the index into
		// getTableData.
		int realRow = TableModelWrapperUtils.getActualRowAt(sortableModel, row);
		int realCol = TableModelWrapperUtils.getActualColumnAt(sortableModel, column);
		if (realCol == A3DEngineColorHierachicalConditionTableModel.CND_VALUE){
			// Only reached for the value column, and relies on the unwrapped model being the
			// condition table model.
			A3DEngineColorHierachicalConditionTableModel realModel = A3DUtils.uncheckedCast(model);
			A3DEngineColorHierarchicalConditionRow cRow = realModel.getTableData().get(realRow);
			// text conditions are shown as a parameter placeholder
			valueToDisplay = cRow.getConditionType().equals(A3DEngineColorHierarchicalConditionRow.ConditionType.Texte) ? "PARAMETRE" : value;
		}
		Component res = null;
		res = super.getTableCellRendererComponent(table, valueToDisplay, isSelected, hasFocus, row, column);
		// The tooltip gets the original cell value rather than the displayed one, so a Texte row
		// shows the placeholder but its real text on hover. The cast relies on the superclass
		// returning a JLabel.
		if (valueToDisplay instanceof String) ((JLabel) res).setToolTipText((String) value);
		return res;
	}
	
	
	

}
