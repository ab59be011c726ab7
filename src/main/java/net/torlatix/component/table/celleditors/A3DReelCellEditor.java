package net.torlatix.component.table.celleditors;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

import net.torlatix.component.a3dfield.textfield.A3DRealTextField;

/**
 * @ClassName: A3DReelCellEditor
 * @Description: composant en cellule de table permettant de saisie de A3DRealTextField.
 * 
 * 
 */
public class A3DReelCellEditor extends DefaultCellEditor {


	private static final long serialVersionUID = 7734440166239552792L;
	// composant gerant la saisie d'un A3DRealTextField
	private A3DRealTextField a3dReelTextField;
	

	/**
	 * Constructeur par défaut
	 */
	public A3DReelCellEditor() {
		// The field given to the parent is not shown; each cell's own A3DRealTextField is used.
		super(A3DRealTextField.createA3DRealTextField(null, null, null, null, null, null));
	}



	@Override
	public Object getCellEditorValue() {
		return a3dReelTextField;
	}

	
	/**
	 * The cell value must be an A3DRealTextField, returned as both editor and value.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		
		// récupération du A3DRealTextField
		a3dReelTextField = (A3DRealTextField) value;
		
		return a3dReelTextField;
	}

}
