package net.torlatix.component.table.celleditors;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.a3dfield.A3DDureeField;

/**
 * @ClassName: A3DDureeCellEditor
 * @Description: composant en cellule de table permettant de saisie de A3DDureeField.
 * 
 * 
 */
public class A3DDureeCellEditor extends AbstractCellEditor implements TableCellEditor {
	
	private static final long serialVersionUID = -313375483018586083L;
	// composant gerant la saisie d'un A3DDureeField
	private A3DDureeField a3dDureeField = new A3DDureeField();

	/**
	 * The cell value must be an A3DDureeField; it becomes both the editor and the returned value.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		
		// récupération du A3DDureeField
		a3dDureeField = (A3DDureeField) value;
		
		return a3dDureeField;
	}

	@Override
	public Object getCellEditorValue() {
		
		return a3dDureeField;
	}

}
