/*
 * Lets the user type a comment for one file row of diffusionTable and stores that text in the
 * row's DonneesFich. Each edit gets a fresh FieldEditor from getTableCellEditorComponent. When
 * editing stops, getCellEditorValue finds the row's file name in column 2, maps it to its index in
 * diffusionModel with rechFich, and writes the text there.
 */
package net.torlatix.client.ged.DepotDoc.utilsTables;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import net.torlatix.client.ged.DepotDoc.DepotDoc;
import net.torlatix.client.ged.DepotDoc.DonneesFich;
import net.torlatix.component.table.FieldEditor;

public class ButtonCellEditorCommentaire extends AbstractCellEditor implements TableCellEditor  {
	
	private static final long serialVersionUID = 8860170386126054238L;
	
	FieldEditor editor;
	DepotDoc dep2;
	
	public ButtonCellEditorCommentaire(DepotDoc dep) {
			
		dep2=dep;
		editor=new FieldEditor (null,null);
	}

	public Object getCellEditorValue () {
		
		// le nom du fichier sur lequel on demande une precision
		int row =dep2.diffusionTable.getEditingRow();
		// getEditingRow returns -1 when no edit is in progress, so the selected row is used
		// instead.
		if (row==-1) row=dep2.diffusionTable.getSelectedRow();
		
		int col=2;
		String nomFich=((DonneesFich)dep2.diffusionTable.getValueAt(row, col)).getNomFich();
		
		// rechFich turns the file name into a row index of diffusionModel. -1 means the file was
		// not found, and then the comment is not stored anywhere.
		int ind=dep2.rechFich(nomFich);
		
		// l'index dans le modele
		if (ind!=-1)
		{
			// affectation de la valeur dans la clase associee
			((DonneesFich)dep2.diffusionModel.getValueAt (ind,col)).setComment(editor.getText());
		}
		
		nomFich=null;
		
		// champ de retour
		return editor.getText();
	}
	

	public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column) {

		// The editor is seeded with the cell's current text, or none for null. Any other value
		// type leaves the editor null, so Swing gets no component.
		if ((value==null)||(value instanceof String)) editor=new FieldEditor(table, (String)value);
		else editor=null;
			
		return editor;
	}
	
}
