/*
 * Extends the base tree-table renderer so that each cell also shows the icon of the object its row
 * wraps. The parent first sets the text, style and strike-through. Then the view row is mapped to
 * the actual model row, the wrapper at that row is fetched, and its icon is set on the returned
 * label. Rows whose model is not an object-wrapper tree-table model, or whose line wraps nothing,
 * keep the icon the parent left.
 */
package net.torlatix.shared.graphics.treetable.renderer;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;

public class ObjTmpIconTreeTableCellRenderer extends A3DTreeTableCellRenderer {

	private static final long serialVersionUID = 5341282918713668097L;

	@Override
	    @SuppressWarnings("unchecked")
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The parent runs first, so the icon is added on top of the text, alignment and background
		// it already set.
		DefaultTableCellRenderer cellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		TableModel sortableModel = table.getModel();
		TableModel model = TableModelWrapperUtils.getActualTableModel(sortableModel); //permet de recuperer le tablemodel de la JTable sous-jacente
		
	    	if (model != null && model instanceof AbstractObjectWrapperTreeTableModel) {
		    TreeTableModel<ITreeTableObjectWrapper> realModel = A3DUtils.uncheckedCast(model);
		    // Sorting and filtering wrappers change row positions, so the view row is translated
		    // before the model is read.
		    int realRow = TableModelWrapperUtils.getActualRowAt(sortableModel, row);
		    ITreeTableObjectWrapper line = realModel.getRowAt(realRow);
		    if(line != null && line.getObjectWrapped() != null) {
			IObjectWrapper wrapped = line.getObjectWrapped();
	    		cellRenderer.setIcon(wrapped != null ? wrapped.getIcon() : null);
	    		
		    }
		}
	    	return cellRenderer;
	    }
}
