package net.torlatix.component.table.celleditors;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;

/**
 * @ClassName: A3DTexteCellEditor
 * @Description: composant en cellule de table permettant de saisie de A3DStringTextField.
 * 
 * 
 */
public class A3DTexteCellEditor extends DefaultCellEditor {


	private static final long serialVersionUID = 2645517703166909707L;
	// composant gerant la saisie d'un A3DStringTextField
	private A3DStringTextField a3dStringTextField;
	
	/**
	 * Constructeur par défaut
	 */
	public A3DTexteCellEditor() {
		// The field given to the parent is not shown; each cell's own A3DStringTextField is used.
		super(A3DTextField.createA3DStringTextField());
	}
	
	/**
	 * The cell value must be an A3DStringTextField, returned as both editor and value.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		
		// récupération du A3DStringTextField
		a3dStringTextField = (A3DStringTextField)value;
		
		return a3dStringTextField;
	}

	@Override
	public Object getCellEditorValue() {
		return a3dStringTextField;
	}

}
