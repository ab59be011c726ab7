/*
 * Edits an attribute condition cell by showing the parsed condition as a label that opens an edit
 * dialog when pressed. getTableCellEditorComponent must run first: it clears any earlier dialog
 * and captures the raw condition and the parent row's object type. The press handler and
 * getCellEditorValue both read those fields. When the press handler stops editing,
 * getCellEditorValue returns the dialog's condition if it is non-empty, otherwise the captured
 * one, tagged as an attribute condition.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.celleditor;

import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.grid.SortableTreeTableModel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow;
import net.torlatix.mn.graphics.configuration.colorpanel.editdialogs.A3DEngineAttributesConditionsEditDialog;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ConditionWrapperValue;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ObjetTypeWrapper;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;

import org.apache.log4j.Logger;

public class A3DEngineAttributesConditionCellEditor extends ContextSensitiveCellEditor implements TableCellEditor {

	protected final static Logger logger = Logger.getLogger(A3DEngineAttributesConditionCellEditor.class);

	private static final long serialVersionUID = 7795440157955384430L;

	/**
	 * Raw condition captured when editing starts; it is returned unchanged when the dialog yields
	 * nothing.
	 */
	private String conditionValue;

	/**
	 * Assigned only when the row's parent wraps an ObjetTypeWrapper, so otherwise it keeps the
	 * type from an earlier edit, or null before any.
	 */
	private IGTPObjectType objectType;

	/**
	 * Dialog from the latest press; null until the label is pressed during the current edit.
	 */
	private A3DEngineAttributesConditionsEditDialog editDialog;

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column) {

		// The value must be a ConditionWrapperValue: another type throws ClassCastException and
		// null throws NullPointerException.
		this.conditionValue = ((ConditionWrapperValue) value).getConditionValue();
		// Cleared so a dialog left from a previous cell cannot supply this cell's value.
		this.editDialog = null;
		SortableTreeTableModel<ITreeTableObjectWrapper> sortableModel = (SortableTreeTableModel<ITreeTableObjectWrapper>) A3DUtils.uncheckedCast(table.getModel());
		ITreeTableObjectWrapper rowParent = (ITreeTableObjectWrapper) sortableModel.getRowAt(row).getParent();
		if (rowParent != null && rowParent.getObjectWrapped() != null && rowParent.getObjectWrapped() instanceof ObjetTypeWrapper) {
			this.objectType = ((ObjetTypeWrapper) rowParent.getObjectWrapped()).getObjectType();
		}

		MouseAdapter adapter = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				editDialog = new A3DEngineAttributesConditionsEditDialog(DeskTopFrame.getInstance(), conditionValue, objectType);
				editDialog.setVisible(true);
				// Stopping the edit after setVisible returns makes the table read
				// getCellEditorValue, which picks up the dialog's result.
				fireEditingStopped();
			}
		};

		// The label shows the parsed form, while the dialog receives the raw condition.
		JLabel label = new JLabel(((ConditionWrapperValue) value).getParsedConditionValue());
		label.addMouseListener(adapter);

		return label;
	}

	@Override
	public Object getCellEditorValue() {
		if (this.editDialog != null && A3DStringUtils.stringNotNullOrEmpty(this.editDialog.getConditionValue())) {
			return new ConditionWrapperValue(this.editDialog.getConditionValue(), A3DEngineColorHierarchicalConditionRow.ConditionType.Attribut);
		} else {
			return new ConditionWrapperValue(this.conditionValue, A3DEngineColorHierarchicalConditionRow.ConditionType.Attribut);
		}
	}
}
