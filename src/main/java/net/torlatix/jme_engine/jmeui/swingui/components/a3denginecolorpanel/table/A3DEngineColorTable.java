/*
 * A sortable, row-striped table that shows color rows held in an A3DEngineColorTableModel, wrapped
 * in a SortableTableModel. Column 0 holds a check box, and column 3 holds a fixed-width color
 * swatch with a combo-box editor. When the color editor opens, the table reads the row's color
 * from the sorted view and the init-color flag from the raw row list, mapping the view row to the
 * data row first, and uses both to seed the editor's slider and check box.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.celleditor.A3DEngineColorCellEditor;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.cellrenderer.A3DEngineBooleanCellRenderer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.cellrenderer.A3DEngineColorCellRenderer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model.A3DEngineColorTableModel;

public class A3DEngineColorTable extends SortableTable
{
	private static final long serialVersionUID = -9071972071099758077L;

	private A3DEngineColorTableModel colorDataModel;
		
	/**
	 * initComponents must run first, because it installs the model that creates the columns
	 * initRenderers indexes. The editor starts in Setup mode, which hides the init-color check
	 * box; call initRenderers again to switch.
	 */
	public A3DEngineColorTable()
	{
		super();
		initComponents();
		initRenderers(A3DEngineColorCellEditor.ColorComboBoxType.Setup);
	}
	
	private void initComponents()
	{
		// view
		this.setColumnAutoResizable(true);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		this.setFillsGrids(false);
		this.setSortable(true);
		this.setFillsViewportHeight(true);
		this.setRowSelectionAllowed(true);
		this.setFillsViewportWithStripe(false);
		this.setTableStyleProvider(new RowStripeTableStyleProvider());
		
		// selection background color (Nimbus)
		Color background = UIManager.getColor("nimbusSelectionBackground");
		if (background != null)
		{
			this.setSelectionBackground(new Color(background.getRGB()));
		}
		
		// Wraps whatever getColorDataModel returns at construction time, creating it lazily if
		// none was set.
		this.setModel(new SortableTableModel(getColorDataModel()));
	}
	
	/**
	 * Replaces the renderers and editors on columns 0 and 3, so the model must expose at least
	 * four columns. Column 3 is pinned at 70 pixels through its preferred, current and maximum
	 * width.
	 */
	public void initRenderers(A3DEngineColorCellEditor.ColorComboBoxType colorComboType) 
	{
		CellEditorManager.initDefaultEditor();
		CellRendererManager.initDefaultRenderer();

		getColumnModel().getColumn(0).setCellRenderer(new A3DEngineBooleanCellRenderer());
		getColumnModel().getColumn(0).setCellEditor(new BooleanCheckBoxCellEditor());
		// color column
		getColumnModel().getColumn(3).setCellRenderer(new A3DEngineColorCellRenderer());
		getColumnModel().getColumn(3).setCellEditor(new A3DEngineColorCellEditor(colorComboType));
		getColumnModel().getColumn(3).setPreferredWidth(70);
		getColumnModel().getColumn(3).setWidth(70);
		getColumnModel().getColumn(3).setMaxWidth(70);
	}
	
	/**
	 * The row argument is a view index: it reads the color through the sorted model directly, but
	 * converts to the raw index before reading the container list. Without that conversion, a
	 * sorted table would show another row's init flag. A null color leaves the editor's slider and
	 * check box as they were.
	 */
	@Override
    public TableCellEditor getCellEditor(int row, int column) 
	{
		TableCellEditor val = super.getCellEditor(row, column);
        if (val instanceof A3DEngineColorCellEditor) 
        {
        	// set transparency and initColor style to edited column
        	Color col = (Color) getModel().getValueAt(row, 3);
        	
        	if (col != null)
        	{
        		// The row index is converted from the sorted view to the raw table data.
        		int actualRow = getActualRowAt(row);
        		boolean initColor = getColorDataModel().getTableData().get(actualRow).isInitColor();
        		((A3DEngineColorCellEditor) val).getColorCombobox().setSliderValue(col.getAlpha());
        		((A3DEngineColorCellEditor) val).getColorCombobox().getInitColorCheckBox().setSelected(initColor);
        	}
        }
        return val;
    }
	
	/**
	 * Creates an empty model on first access, so this never returns null unless
	 * setColorDataModel(null) was called.
	 */
	public A3DEngineColorTableModel getColorDataModel() 
	{
		if (colorDataModel == null)
		{
			colorDataModel = new A3DEngineColorTableModel();
		}
		return colorDataModel;
	}

	/**
	 * Replaces only the field; the SortableTableModel already installed still wraps the earlier
	 * model.
	 */
	public void setColorDataModel(A3DEngineColorTableModel model) 
	{
		this.colorDataModel = model;
	}
}
