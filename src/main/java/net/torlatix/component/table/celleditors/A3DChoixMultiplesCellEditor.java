/*
 * Cell editor that shows a multiple-choice cell as a flat button labelled with the current
 * selection. The cell's value is the A3DChoixMultiplesDialog itself. getTableCellEditorComponent
 * stores that dialog, and a button click and getCellEditorValue both use it, so it must run first.
 * A click shows the dialog and then stops editing, and the table then reads the dialog back as the
 * value.
 */
package net.torlatix.component.table.celleditors;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.a3dfield.A3DChoixMultiplesDialog;

/**
 * @ClassName: A3DChoixMultiplesCellEditor
 * @Description: composant en cellule de table permettant de saisir des A3DChoixMultiplesDialog.
 * 
 * 
 */
public class A3DChoixMultiplesCellEditor extends AbstractCellEditor implements
		TableCellEditor, ActionListener {
	
	private static final long serialVersionUID = 8466915777542090311L;
	// le bouton déclencheur de l'A3DChoixMultiplesDialog
	private JButton choixButton = new JButton();
	// le modale
	private A3DChoixMultiplesDialog a3dChoixMultiplesDialog;

	protected static final String CHOIX = "choix";

	/**
	 * Constructeur par défaut
	 */
	public A3DChoixMultiplesCellEditor() {
		// The action command is set here, but actionPerformed never checks it; every click is
		// handled the same way.
		choixButton.setActionCommand(CHOIX);
		choixButton.addActionListener(this);
		choixButton.setBorderPainted(false);
		Font font = UIManager
				.getFont("Table.font.plain");
		choixButton.setFont(font);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// récupération et affichage de l'A3DChoixMultiplesDialog dans la cellule en cours de saisie
		a3dChoixMultiplesDialog = (A3DChoixMultiplesDialog) value;

		// Reading the font again here applies the UIManager value current at edit time, not the
		// one read in the constructor.
		Font font = UIManager
				.getFont("Table.font.plain");
		choixButton.setFont(font);
		choixButton.setText(a3dChoixMultiplesDialog.getSelectedItemsUser());

		return (choixButton);
	}

	@Override
	public Object getCellEditorValue() {
		// Refreshes the button label from the dialog's selection before returning the dialog, so
		// the label shows the choices just made.
		Font font = UIManager
				.getFont("Table.font.plain");
		choixButton.setFont(font);
		choixButton.setText(a3dChoixMultiplesDialog.getSelectedItemsUser());
		return a3dChoixMultiplesDialog;
	}
	
	@Override
	public boolean stopCellEditing() {
		return super.stopCellEditing();
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		a3dChoixMultiplesDialog.setVisible(true);
		// Through the standard JTable listener, this makes the table call getCellEditorValue and
		// store the dialog back in the cell.
		this.fireEditingStopped();
	}
}
