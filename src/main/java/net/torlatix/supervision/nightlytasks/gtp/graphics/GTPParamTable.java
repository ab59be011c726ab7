/*
 * Adapts the generic parameter table to the GTP base. The model has three columns, and an Integer
 * in the value column is routed to the integer editor through IntegerParamCellEditor.CONTEXT,
 * under which the renderer and the editor are both registered. getParamMap reads the rows back as
 * a map from name to text.
 */
package net.torlatix.supervision.nightlytasks.gtp.graphics;

import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;

import java.util.HashMap;
import java.util.Map;

import javax.swing.CellEditor;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.supervision.nightlytasks.common.GenericParamTable;
import net.torlatix.supervision.nightlytasks.common.GenericParamTableModel;
import net.torlatix.supervision.nightlytasks.common.IntegerParamCellEditor;

/**
 * Table of the GTP base's parameters: name, value (the only editable column) and comment. Integer
 * values get the integer editor.
 */
public class GTPParamTable extends GenericParamTable {

	private static final long serialVersionUID = -4200947331207433406L;

	public GTPParamTable() {
		super();
	}

	@Override
	protected void initRenderer() {
		super.initRenderer();
		// super runs first so the base registrations stay; a plain renderer is then tied to the
		// same context that the model returns for integer cells.
		CellRendererManager.registerRenderer(Integer.class, new DefaultTableCellRenderer(), IntegerParamCellEditor.CONTEXT);
	}

	@Override
	protected void initEditor() {
		super.initEditor();
		// The factory gives a new editor each time one is asked for, only for cells whose context
		// is IntegerParamCellEditor.CONTEXT.
		CellEditorManager.registerEditor(Integer.class, new CellEditorFactory() {
			public CellEditor create() {
				return new IntegerParamCellEditor();
			}
		}, IntegerParamCellEditor.CONTEXT);
	}

	@Override
	public GenericParamTableModel getTableModel() {
		if (this.tableModel == null) {
			this.tableModel = new GenericParamTableModel() {
				private static final long serialVersionUID = 3107424431187468718L;

				@Override
				protected void initColumns() {
					addColumn("Paramètre");
					addColumn("Valeur");
					addColumn("Commentaire");
				}

				@Override
				public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
					// Only column 1 holding an Integer gets the integer context: a cell holding 30
					// does, a cell holding the text "abc" or any cell of another column falls back
					// to the base context.
					if (columnIndex == 1 && getValueAt(rowIndex, columnIndex) instanceof Integer) {
						return IntegerParamCellEditor.CONTEXT;
					}
					return super.getEditorContextAt(rowIndex, columnIndex);
				}
			};
		}
		return this.tableModel;
	}

	/** The parameters by name, with their value as text. */
	@Override
	public Map<String, String> getParamMap() {
		Map<String, String> res = new HashMap<String, String>();
		for (int i = 0; i < getTableModel().getRowCount(); i++) {
			Object id = getTableModel().getValueAt(i, 0);
			Object value = getTableModel().getValueAt(i, 1);
			// A null name becomes the key "null" through String.valueOf, a null value stays null,
			// and when two rows share a name the later row's value wins.
			res.put(String.valueOf(id), value != null ? value.toString() : null);
		}
		return res;
	}

	@Override
	protected String getTableName() {
		return "des paramètres GTP";
	}
}
