package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable;

import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.UIManager;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.cellrenderer.A3DEngineColorHierarchicalObjTypeCellRenderer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.cellrenderer.A3DEngineColorHierarchicalTableCellRenderer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.A3DEngineColorHierachicalConditionTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.cellrenderer.A3DEngineColorCellRenderer;

/**
 * Custom table for all the conditions and the color to apply.
 */
public class A3DEngineColorHierarchicalConditionTable extends SortableTable {

	private static final long serialVersionUID = -1614617142319225722L;

	/**
	 * Constructor.
	 */
	public A3DEngineColorHierarchicalConditionTable() {
		// Renderers are installed after components because initComponents sets the model whose
		// columns they configure.
		super();
		initComponents();
		initRenderers();
	}

	/**
	 * Change the custom data model that will be used to extract all the information details.
	 */
	public void changeColorDataModel(A3DEngineColorHierachicalConditionTableModel dataModel) {
		// A null model is ignored and the current model kept.
		if (dataModel != null) {
			setModel(new SortableTableModel(dataModel));
			initRenderers();
		}
	}

	/**
	 * Init the custom renderers.
	 */
	public void initRenderers() {
		// Initialize the cell renderers.
		CellRendererManager.initDefaultRenderer();
		getColumnModel().getColumn(2).setCellRenderer(new A3DEngineColorHierarchicalObjTypeCellRenderer());
		getColumnModel().getColumn(3).setCellRenderer(new A3DEngineColorHierarchicalTableCellRenderer());
		getColumnModel().getColumn(4).setCellRenderer(new A3DEngineColorCellRenderer());

		// Compute all the width columns.
		getColumnModel().getColumn(1).setPreferredWidth(70);
		getColumnModel().getColumn(1).setWidth(70);
		getColumnModel().getColumn(1).setMaxWidth(70);

		// Column 4, the color column, is pinned to 70 pixels the same way.
		getColumnModel().getColumn(4).setPreferredWidth(70);
		getColumnModel().getColumn(4).setWidth(70);
		getColumnModel().getColumn(4).setMaxWidth(70);
	}

	/**
	 * Init all the component UI.
	 */
	private void initComponents() {
		setColumnAutoResizable(true);
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		setColumnResizable(true);
		setFillsGrids(false);
		setSortable(true);
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(false);
		setCellSelectionEnabled(false);

		// The table fills the viewport height, but stripes stop at the last row.
		setFillsViewportHeight(true);

		// Stripe the rows, without filling the viewport with stripes.
		setFillsViewportWithStripe(false);
		setTableStyleProvider(new RowStripeTableStyleProvider());
		Color background = UIManager.getColor("nimbusSelectionBackground");
		// The key is absent outside the Nimbus look and feel; then the default selection color
		// stays. The copy turns a UIResource color into a plain one so a look and feel update does
		// not replace it.
		if (background != null) {
			setSelectionBackground(new Color(background.getRGB()));
		}

		// A placeholder model so columns exist for initRenderers before a real model is set.
		setModel(new SortableTableModel(new A3DEngineColorHierachicalConditionTableModel()));
	}

	/**
	 * Returns the condition data model.
	 * 
	 * @return the condition data model.
	 */
	public A3DEngineColorHierachicalConditionTableModel getConditionDataModel() {
		// Valid only while the model is the SortableTableModel set by this class.
		return (A3DEngineColorHierachicalConditionTableModel) ((SortableTableModel) getModel()).getActualModel();
	}
}
