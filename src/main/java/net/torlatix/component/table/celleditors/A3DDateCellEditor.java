package net.torlatix.component.table.celleditors;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.a3dfield.textfield.A3DDateTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;

/**
 * @ClassName: A3DDateCellEditor
 * @Description: composant en cellule de table permettant de saisie de A3DDateTextField.
 * 
 * 
 */
public class A3DDateCellEditor extends DefaultCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -1522625522754500718L;
	// composant gerant la saisie d'un A3DDateTextField
	private A3DDateTextField a3dDateTextField;
	
	/**
	 * Constructeur par défaut
	 */
	public A3DDateCellEditor() {
		// The field given to the parent constructor is not what is shown; each cell's own
		// A3DDateTextField is used instead.
		super(A3DTextField.createA3DDateTextField(null, null, null));
	}

	/**
	 * The cell value must be an A3DDateTextField; it is returned as both editor and value.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		
		// récupération du A3DDateTextField
		a3dDateTextField = (A3DDateTextField) value;
		
		return a3dDateTextField;
	}

	@Override
	public Object getCellEditorValue() {
		return a3dDateTextField;
	}

}
