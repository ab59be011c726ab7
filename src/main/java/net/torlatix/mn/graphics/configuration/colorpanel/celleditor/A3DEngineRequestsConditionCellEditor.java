/*
 * Edits a request condition cell through a label that opens a request edit dialog when pressed.
 * Each call to getTableCellEditorComponent resets the dialog and records the raw condition plus
 * the object type from the row's tree parent. The mouse handler and getCellEditorValue later read
 * these fields. After the dialog is shown, editing stops and getCellEditorValue wraps either the
 * dialog's non-empty result or the recorded condition as a request condition.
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
import net.torlatix.mn.graphics.configuration.colorpanel.editdialogs.A3DEngineRequestsConditionEditDialog;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ConditionWrapperValue;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ObjetTypeWrapper;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;

public class A3DEngineRequestsConditionCellEditor extends ContextSensitiveCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 9144272305025718861L;

	/**
	 * Raw condition of the cell being edited, used as the dialog's starting value and as the
	 * fallback result.
	 */
	private String conditionValue;

	/**
	 * Kept from a previous edit when the current row's parent does not wrap an ObjetTypeWrapper.
	 */
	private IGTPObjectType objectType;

	private A3DEngineRequestsConditionEditDialog editDialog;

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column) {

		this.conditionValue = ((ConditionWrapperValue) value).getConditionValue();
		this.editDialog = null;
		// The table model is expected to be a SortableTreeTableModel, because the object type is
		// read from the edited row's parent.
		SortableTreeTableModel<ITreeTableObjectWrapper> sortableModel = (SortableTreeTableModel<ITreeTableObjectWrapper>) A3DUtils.uncheckedCast(table.getModel());
		ITreeTableObjectWrapper rowParent = (ITreeTableObjectWrapper) sortableModel.getRowAt(row).getParent();
		if (rowParent != null && rowParent.getObjectWrapped() != null && rowParent.getObjectWrapped() instanceof ObjetTypeWrapper) {
			this.objectType = ((ObjetTypeWrapper) rowParent.getObjectWrapped()).getObjectType();
		}

		MouseAdapter adapter = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// The fields are read when the press happens, so the dialog sees the values from
				// the latest editor call.
				editDialog = new A3DEngineRequestsConditionEditDialog(DeskTopFrame.getInstance(), conditionValue, objectType);
				editDialog.setVisible(true);
				// Without this call the table would keep the label as the editor and would never
				// ask for the new value.
				fireEditingStopped();
			}
		};

		// A ClassCastException here or above means the column holds something other than a
		// ConditionWrapperValue.
		JLabel label = new JLabel(((ConditionWrapperValue) value).getParsedConditionValue());
		label.addMouseListener(adapter);

		return label;
	}

	@Override
	public Object getCellEditorValue() {
		// editDialog is set only by a press during the current edit. A null or empty dialog
		// result keeps the original value.
		if (this.editDialog != null && A3DStringUtils.stringNotNullOrEmpty(this.editDialog.getConditionValue())) {
			return new ConditionWrapperValue(this.editDialog.getConditionValue(), A3DEngineColorHierarchicalConditionRow.ConditionType.Requete);
		} else {
			return new ConditionWrapperValue(this.conditionValue, A3DEngineColorHierarchicalConditionRow.ConditionType.Requete);
		}
	}
}
