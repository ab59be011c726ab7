/*
 * Shows layers in a JIDE sortable table with striped rows and single-row selection. The
 * constructor installs the table's own data model, then initRenderers puts a check box renderer on
 * the second column and registers a Boolean check box editor. initRenderers runs again whenever
 * the panel swaps in a new model.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3dlayersetup;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;

import java.awt.Color;

import javax.swing.CellEditor;
import javax.swing.ListSelectionModel;

import net.torlatix.jme_engine.jmeui.swingui.components.a3dlayersetup.datamodel.A3DLayerSetupDataModel;

/**
 * @brief a jide table for layers
 */
public class A3DLayerSetupTable extends SortableTable {

	private static final long serialVersionUID = -2472954816194838802L;
	private A3DLayerSetupDataModel setupTableModel;    
    
    /**
     * Default constructor
     */
    public A3DLayerSetupTable() {
        super();

        setFillsViewportHeight(true);
        setRowSelectionAllowed(true);
        setTableStyleProvider(new RowStripeTableStyleProvider());

        setSelectionBackground(new Color(115, 156, 181));
        setSelectionForeground(new Color(255, 255, 255));

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  
        
        // The model must be set before initRenderers, because that method reads column 1 from the
        // column model.
        setModel(getSetupTableModel());
        
        initRenderers();
    }
    
    protected void initRenderers() {
    	CellEditorManager.initDefaultEditor();

    	BooleanCheckBoxCellRenderer renderer = new BooleanCheckBoxCellRenderer();
    	
    	// This assumes the model has at least two columns; with fewer, getColumn(1) throws.
    	getColumnModel().getColumn(1).setCellRenderer(renderer);
    	
        CellEditorFactory editorFactory = new CellEditorFactory() {
        	public CellEditor create() {
        	    return new BooleanCheckBoxCellEditor() {
        			private static final long serialVersionUID = 6923738662435894026L;

					@Override
					protected void configureCheckBox() {
        	        super.configureCheckBox();
        	      }
        	    };
        	}
        };

        // The factory is registered by type in JIDE's static CellEditorManager, not on a single
        // column, so Boolean cells get this editor.
        CellEditorManager.registerEditor(Boolean.class, editorFactory);

	}
    
    /**
     * @return the setupTableModel
     */
    public A3DLayerSetupDataModel getSetupTableModel() {
    	// Created lazily once. After changeLayerModel the table shows the filter's display model,
    	// while this getter still returns the model created here.
    	if (setupTableModel == null) {
    		setupTableModel = new A3DLayerSetupDataModel();
    	}
			
		return setupTableModel;
	}

}
