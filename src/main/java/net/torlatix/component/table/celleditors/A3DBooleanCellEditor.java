package net.torlatix.component.table.celleditors;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.a3dfield.A3DBooleanComboBox;

/**
 * @ClassName: A3DBooleanCellEditor
 * @Description: composant en cellule de table permettant de saisie de A3DBooleanComboBox.
 * 
 * 
 */
public class A3DBooleanCellEditor  extends AbstractCellEditor implements
		TableCellEditor {

	private static final long serialVersionUID = 4602321681623158693L;
	// composant gerant la saisie d'un A3DBoolean
	private A3DBooleanComboBox a3dBooleanComboBox = new A3DBooleanComboBox();

	/**
	 * The cell value must itself be an A3DBooleanComboBox; it is shown as the editor and returned
	 * unchanged as the edited value.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		
		// récupération du A3DBooleanComboBox
		a3dBooleanComboBox = (A3DBooleanComboBox) value;
		
		return a3dBooleanComboBox;
	}

	@Override
	public Object getCellEditorValue() {
		return a3dBooleanComboBox;
	}

}
