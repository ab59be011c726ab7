package net.torlatix.component.table.celleditors;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.a3dfield.A3DEnumComboBox;

/**
 * @ClassName: A3DEnumCellEditor
 * @Description: composant en cellule de table permettant de saisir des A3DEnumComboBox.
 * 
 * 
 */
public class A3DEnumCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	
	private static final long serialVersionUID = 39888418194951957L;
	// composant gerant la saisie d'un A3DEnum
	A3DEnumComboBox a3dEnumComboBox = new A3DEnumComboBox();

	/**
	 * The cell value must be an A3DEnumComboBox; it becomes both the shown editor and the returned
	 * value.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		
		// récupération de l'A3DEnumComboBox et affichage dans la cellule en cours de saisie
		a3dEnumComboBox = (A3DEnumComboBox) value;

		return (a3dEnumComboBox);
	}

	@Override
	public Object getCellEditorValue() {
		return a3dEnumComboBox;
	}

}
