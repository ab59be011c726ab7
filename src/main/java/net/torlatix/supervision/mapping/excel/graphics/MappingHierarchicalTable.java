package net.torlatix.supervision.mapping.excel.graphics;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;
import net.torlatix.supervision.mapping.excel.components.MappingHierarchicalTableModel;

/**
 * The goal of this class is to be able to display table like/tree like structure.
 * Each row can have sub rows which will be displayed under it in function of a tree glyph.
 * 
 */
public class MappingHierarchicalTable extends HierarchicalTable
{
	/** Serial version UID */
	private static final long serialVersionUID								= -3831528084223034731L;

    private MappingHierarchicalTableModel model 							= null;

    /**
     * Default constructor
     */
	public MappingHierarchicalTable() 
	{
		super();
		CellStyle cellStyle = new CellStyle();
	    // The focused cell gets a one pixel line border in this fixed blue.
	    cellStyle.setBorder(BorderFactory.createLineBorder(new Color(115, 164, 209)));
	    setFocusCellStyle(cellStyle);
        setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
        // No header is shown, since the single column has an empty name.
        setTableHeader(null);
		
		initData();
	}
	
	/**
	 * This method is used to initialize all data of the component
	 */
	private void initData()
	{
        setComponentFactory(new HierarchicalTableComponentFactory() {
			
			/** @see {@link HierarchicalTableComponentFactory#destroyChildComponent(HierarchicalTable, Component, int)} */
			public void destroyChildComponent(HierarchicalTable table, Component component, int row)
			{
				manageDestroyChildComponent();
			}
			
			/** @see {@link HierarchicalTableComponentFactory#createChildComponent(HierarchicalTable, Object, int)} */
			public Component createChildComponent(HierarchicalTable table, Object value, int row)
			{
				return manageCreateChildComponent(value, row);
			}
		});
        // The table wraps the lazily built model, so getTableModel must create it before setModel
        // here.
        setModel(new SortableTableModel(getTableModel()));
	}

	/**
	 * This method is used to create the children component of the table
	 * 
	 * @param value: the object of the created children component
	 * @param row: the line created
	 * @return the component created
	 */
	protected Component manageCreateChildComponent(Object value, int row)
	{
		// Only JPanel values get a child row; any other value, or null, gives no expanded content.
		if (value != null && value instanceof JPanel)
        {
            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());                
            panel.add((JPanel) value, BorderLayout.CENTER);
            // Eight pixels above and below separate the child panel from the rows around it.
            panel.setBorder(new EmptyBorder(8, 0, 8, 0));
            return new TreeLikeHierarchicalPanel(panel);
        }
		return null;
	}

    /**
     * This method is to manage the table when the children components are destroyed
     */
	protected void manageDestroyChildComponent()
	{
	}

	/**
	 * This method gives the model of the table to create the line/rows
	 * 
	 * @return an object which is the table model
	 */
	public MappingHierarchicalTableModel getTableModel()
	{
		if (model == null)
		{
			model = new MappingHierarchicalTableModel();
			// One unnamed column is added only when the model is first created, so repeated calls
			// don't add columns.
			model.addColumn("");
		}
		return model;
	}
}
