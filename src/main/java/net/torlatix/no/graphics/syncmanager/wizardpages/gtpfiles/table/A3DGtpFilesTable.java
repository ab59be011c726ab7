/*
 * Sortable files table whose layout follows the column order of A3DGtpFilesTableModel: tick box at
 * 0, type at 1, label at 2. The constructor builds the parent with the model first, so the columns
 * exist before initUi and initRenderers set widths and renderers on them. Column 0 gets the custom
 * check-box renderer and column 1 the type renderer.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.gtpfiles.table;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;

import javax.swing.CellEditor;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class A3DGtpFilesTable extends SortableTable {

	private static final long serialVersionUID = -2051164541072767916L;

	public A3DGtpFilesTable(AbstractTableModel gtpModel) {
		super(gtpModel);
		initUi();
		initRenderers();
	}
	
	protected void initUi() {
		getTableHeader().setReorderingAllowed(false);
		setFillsViewportHeight(true);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setTableStyleProvider(new RowStripeTableStyleProvider());
	}
	
	protected void initRenderers() {
		
		getColumnModel().getColumn(0).setPreferredWidth(20);
		getColumnModel().getColumn(2).setPreferredWidth(200);
		getColumnModel().getColumn(1).setPreferredWidth(60);
		getColumnModel().getColumn(0).setResizable(false);

		getColumnModel().getColumn(0).setCellRenderer(new A3DGtpFilesBooleanRenderer());
		getColumnModel().getColumn(1).setCellRenderer(new A3DGtpFilesTypeRenderer());
		
		CellEditorFactory editorFactory = new CellEditorFactory() {
			public CellEditor create() {
				
				return new BooleanCheckBoxCellEditor() {
					
					private static final long serialVersionUID = 6923738662435894026L;
					
					@Override
					protected void configureCheckBox() { super.configureCheckBox(); }
				};
			}
		};
		// registerEditor is static, so this Boolean editor factory serves every JIDE table that
		// asks CellEditorManager for a Boolean editor, not only this one.
		CellEditorManager.registerEditor(Boolean.class, editorFactory);
	}
}
