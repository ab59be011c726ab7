package net.torlatix.component.table.celleditors;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * @ClassName: A3DDelCellEditor
 * @Description: composant en cellule de table permettant de cocher la suppression.
 * 
 * 
 */
public class A3DDelCellEditor extends AbstractCellEditor implements
		TableCellEditor {

	private static final long serialVersionUID = -6203791031239272355L;
	// la checkbox de la suppression
	private JCheckBox delCheckBox = new JCheckBox();

	@Override
	public Object getCellEditorValue() {
		return delCheckBox;
	}

	/**
	 * The value must be a non-null Boolean, otherwise the unboxing throws; the checkbox itself is
	 * returned as the edited value.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// on recupère et on sélectionne selon la valeur booleene de l'objet dans la cellule
		delCheckBox.setSelected((Boolean) value);
		return delCheckBox;
	}

}
