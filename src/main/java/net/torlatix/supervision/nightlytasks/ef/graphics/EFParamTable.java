/*
 * Holds the execution-forecast parameter table, built on the generic parameter table. It registers
 * a date-time renderer and editor for Date cells and an integer editor with the default renderer
 * for Integer cells, each under its own context key so that only cells carrying that context use
 * them. Its model is an EFParamTableModel created on first access. getParamMap turns the rows into
 * an id-to-text map, and the table is tied to the name "T_PROPERTIES".
 */
package net.torlatix.supervision.nightlytasks.ef.graphics;

import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.CellEditor;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.supervision.nightlytasks.common.GenericParamTable;
import net.torlatix.supervision.nightlytasks.common.GenericParamTableModel;
import net.torlatix.supervision.nightlytasks.common.IntegerParamCellEditor;
import net.torlatix.supervision.nightlytasks.ef.components.DateTimeCellEditor;
import net.torlatix.supervision.nightlytasks.ef.components.DateTimeCellRenderer;
import net.torlatix.supervision.nightlytasks.ef.components.EFParamTableModel;

/**
 * Tableau de paramètres de l'execution forecast
 */
public class EFParamTable extends GenericParamTable {

	private static final long serialVersionUID = -8871029273015762756L;

	public EFParamTable() {
		super();
	}

	@Override
	protected void initRenderer() {
		// The superclass registrations run first, so these type and context pairs are added on top
		// of the generic ones.
		super.initRenderer();
		CellRendererManager.registerRenderer(Date.class, new DateTimeCellRenderer(), DateTimeCellEditor.CONTEXT);
		CellRendererManager.registerRenderer(Integer.class, new DefaultTableCellRenderer(), IntegerParamCellEditor.CONTEXT);
	}

	@Override
	protected void initEditor() {
		super.initEditor();
		// The factory builds a new DateTimeCellEditor each time the manager asks for an editor in
		// this context.
		CellEditorManager.registerEditor(Date.class, new CellEditorFactory() {
			public CellEditor create() {
				return new DateTimeCellEditor();
			}
		}, DateTimeCellEditor.CONTEXT);
		CellEditorManager.registerEditor(Integer.class, new CellEditorFactory() {
			public CellEditor create() {
				return new IntegerParamCellEditor();
			}
		}, IntegerParamCellEditor.CONTEXT);
	}

	@Override
	public GenericParamTableModel getTableModel() {
		// Created lazily, so the superclass and getParamMap always see the same model instance.
		if (this.tableModel == null) {
			this.tableModel = new EFParamTableModel();
		}

		return this.tableModel;
	}
	
	@Override
	public Map<String, String> getParamMap()
	{	
		Map<String, String> res = new HashMap<>();

		for (int i = 0 ; i < getTableModel().getRowCount() ; i++) {
			Object id = getTableModel().getValueAt(i, 0);
			Object value = getTableModel().getValueAt(i, 1);
			
			// Column 0 is taken as the key and column 1 as the value. A null value stays null in
			// the map, and a repeated id keeps the value from the later row.
			res.put(id.toString(), value != null ? value.toString() : null);
		}
		
		return res;
	}

	@Override
	protected String getTableName() {
		return "T_PROPERTIES";
	}
}
