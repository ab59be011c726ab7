package net.torlatix.component.table.celleditors;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.a3dfield.A3DFileField;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPFileExtension;

/**
 * @ClassName: A3DFileCellEditor
 * @Description: composant en cellule de table permettant de saisir des A3DFileField.
 * 
 * 
 */
public class A3DFileCellEditor extends AbstractCellEditor implements
		TableCellEditor {

	private static final long serialVersionUID = 7828443942146902427L;

	private A3DFileField a3dFileField;

	/**
	 * Constructeur par defaut
	 * @param fileExtension
	 */
	public A3DFileCellEditor(List<GTPFileExtension> fileExtension) {
		// This field is replaced by the cell's own value when editing starts.
		a3dFileField = new A3DFileField(fileExtension, null, null, null, true);
	}

	@Override
	public Object getCellEditorValue() {
		// Copies the chosen file name into the label before handing the field back to the table.
		a3dFileField.setFileNameLabelText(a3dFileField.getFileName());
		return a3dFileField;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		// récupération de l'A3DFileField et affichage dans la cellule en cours de saisie
		a3dFileField = (A3DFileField) value;

		return (a3dFileField);
	}

	@Override
	public boolean stopCellEditing() {
		return super.stopCellEditing();
	}

}
