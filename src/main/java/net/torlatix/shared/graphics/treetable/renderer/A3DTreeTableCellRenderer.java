/*
 * Renders tree-table cells by taking the component the context-sensitive superclass configured and
 * then reworking its text, alignment and background. Text is reformatted with the converter
 * registered for the cell's converter context, and the background comes from the table's style
 * provider unless the row is selected. Last, the view row is mapped to the actual model row so
 * that archived wrapped objects get struck-through HTML text. Subclasses call this method first
 * and add to the label it returns.
 */
package net.torlatix.shared.graphics.treetable.renderer;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.ContextSensitiveTable;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableStyleProvider;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.converters.interfaces.A3DObjectConverter;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;

@SuppressWarnings("rawtypes")
public class A3DTreeTableCellRenderer extends ContextSensitiveCellRenderer {

	private static final long serialVersionUID = -155329148590369741L;

	public static final EditorContext CONTEXT = new EditorContext("A3DTreeTableCellRenderer");

	@Override
	@SuppressWarnings({ "unchecked" })
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		TableModel sortableModel = table.getModel();
		TableModel model = TableModelWrapperUtils.getActualTableModel(sortableModel); //permet de recuperer le tablemodel de la JTable sous-jacente
		// The superclass result is cast to DefaultTableCellRenderer so that its text, alignment
		// and background can be changed afterwards.
		DefaultTableCellRenderer cellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		//conversion du texte selon le contexte du convertisseur de la cellule:
		if (table != null && ContextSensitiveTable.class.isInstance(table)) {
			ConverterContext context = ((ContextSensitiveTable) table).getConverterContextAt(row, column);
			// With the default context the superclass text is kept as it is; only a non-default
			// context causes the text to be reformatted.
			if (value != null && context != null && context != ConverterContext.DEFAULT_CONTEXT) {
				ObjectConverter converter = ObjectConverterManager.getConverter(value.getClass(), context);
				cellRenderer.setText(converter.toString(value, context));
				// Only converters of the project's own converter type carry an alignment; any
				// other converter leaves the alignment the superclass set.
				if (A3DObjectConverter.class.isInstance(converter)) {
					cellRenderer.setHorizontalAlignment(((A3DObjectConverter) converter).getAlignment());
				}
			}
		}
        
		TableStyleProvider tableStyle = ((TreeTable) table).getTableStyleProvider();
        
        CellStyle style = null;
        if (tableStyle != null) {
            style = tableStyle.getCellStyleAt(table, row, column);
        }
        
        // A selected cell always takes the table's selection background, so a style colour never
        // hides the selection; an unselected cell without a style keeps the background the
        // superclass set.
        if (!isSelected) {
            if (style != null)
                cellRenderer.setBackground(style.getBackground());
        } else {
        	cellRenderer.setBackground(table.getSelectionBackground());
        }
		
		//on verifie si l'objet est archive ou non, et on le barre s'il l'est;
		if (model != null && model instanceof AbstractObjectWrapperTreeTableModel) {
			TreeTableModel<ITreeTableObjectWrapper> realModel = A3DUtils.uncheckedCast(model);
			
			// The view row is translated through the sorting wrappers to the actual model row;
			// without this, a sorted or filtered table would strike through the wrong line.
			int realRow = TableModelWrapperUtils.getActualRowAt(sortableModel, row);
			ITreeTableObjectWrapper line = realModel.getRowAt(realRow);
            if(line != null && line.getObjectWrapped() != null) {
                IObjectWrapper wrapped = line.getObjectWrapped();
                if (wrapped.isArchived()) {
                    // The text, already converted above, is wrapped in HTML so that Swing draws it
                    // struck through.
                    cellRenderer.setText("<html><strike>" + cellRenderer.getText() + "</strike>" + "</html>");                    
                }
            }
		}

        return cellRenderer;
	}
}
