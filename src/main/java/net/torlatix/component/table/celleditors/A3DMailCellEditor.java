package net.torlatix.component.table.celleditors;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

import net.torlatix.component.a3dfield.textfield.A3DMailTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;

/**
 * @ClassName: A3DMailCellEditor
 * @Description: composant en cellule de table permettant de saisie de A3DMailTextField.
 * 
 * 
 */
public class A3DMailCellEditor extends DefaultCellEditor {


	private static final long serialVersionUID = 2704581440761367513L;
	// composant gerant la saisie d'un A3DMailTextField
	private A3DMailTextField a3dMailTextField;
	
	/**
	 * Constructeur par défaut
	 */
	public A3DMailCellEditor() {
		// The field given to the parent is not shown; each cell's own A3DMailTextField is used.
		super(A3DTextField.createA3DMailTextField(null));
	}
	
	/**
	 * The cell value must be an A3DMailTextField, returned as both editor and value.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		
		// récupération du A3DMailTextField
		a3dMailTextField = (A3DMailTextField)value;
		
		return a3dMailTextField;
	}

	@Override
	public Object getCellEditorValue() {
		return a3dMailTextField;
	}
}
