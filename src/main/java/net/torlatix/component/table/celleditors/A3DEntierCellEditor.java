package net.torlatix.component.table.celleditors;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;

/**
 * @ClassName: A3DEntierCellEditor
 * @Description: composant en cellule de table permettant de saisie de A3DIntegerTextField.
 * 
 * 
 */
public class A3DEntierCellEditor extends DefaultCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 3086024026801827491L;
	// composant gerant la saisie d'un A3DIntegerTextField
	private A3DIntegerTextField a3dEntierTextField;
	
	/**
	 * Constructeur par défaut
	 */
	public A3DEntierCellEditor() {
		// The field given to the parent is not shown; each cell's own A3DIntegerTextField is used.
		super(A3DTextField.createA3DIntegerTextField(null, null, null, null, null));
	}
	
	/**
	 * The cell value must be an A3DIntegerTextField, returned as both editor and value.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		
		// récupération du A3DIntegerTextField
		a3dEntierTextField = (A3DIntegerTextField)value;
		
		return a3dEntierTextField;
	}

	@Override
	public Object getCellEditorValue() {
		return a3dEntierTextField;
	}

}
