/*
 * JIDE-based table that lists the attributes used by a mini-card, reusing the generic used-columns
 * table with its own model and renderers. The model is created lazily on first request.
 * initRenderer registers renderers by cell class and editor context, so they match what the
 * model's getCellClassAt and getEditorContextAt return for each cell.
 */
package net.torlatix.shared.configuration.minicards.components;

import com.jidesoft.grid.CellRendererManager;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.configuration.tables.components.TableColumnsComboBoxCellEditor;
import net.torlatix.shared.configuration.tables.components.TableColumnsComboBoxCellRenderer;
import net.torlatix.shared.configuration.tables.components.TableColumnsStringCellEditor;
import net.torlatix.shared.configuration.tables.components.TableColumnsUsedColumnsTable;

public class MiniCardUsedAttributesTable extends TableColumnsUsedColumnsTable {

	private static final long serialVersionUID = 3917452652832204569L;

	public MiniCardUsedAttributesTable() {
        super();
    }
	
	@Override
	public MiniCardUsedAttributesTableModel getDataModel() {
		// Creates the model lazily; the cast assumes any model already set is a
		// MiniCardUsedAttributesTableModel.
		if(model == null) {
			model = new MiniCardUsedAttributesTableModel();
		}
		return (MiniCardUsedAttributesTableModel) model;
	}

	@Override
	protected void initRenderer() {
		// Resets JIDE's static renderer registry first; the registrations below are global too,
		// not tied to this table.
		CellRendererManager.initDefaultRenderer();

        // String cells in the String editor context get the row-0 highlighting renderer: columns 0
        // and 2, and attribute cells that are not of table type.
        CellRendererManager.registerRenderer(
            String.class,
            new MiniCardStringCellRenderer(),
            TableColumnsStringCellEditor.CONTEXT);

        // Table-type attribute cells in column 1 report IGTPAttributeType with the combo context,
        // so they get the combo renderer.
        CellRendererManager.registerRenderer(
            IGTPAttributeType.class,
            new TableColumnsComboBoxCellRenderer(),
            TableColumnsComboBoxCellEditor.CONTEXT);

        DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
        headerRenderer.setBackground(new Color(165, 194, 229));

        // One header renderer is shared across the columns, counted from the model, which declares
        // three in initUI.
        for (int i = 0; i < getDataModel().getColumnCount(); i++) {
            getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
        }
		
	}

		
}
