package net.torlatix.supervision.nightlytasks.ef.components;

import com.jidesoft.grid.EditorContext;

import java.util.Date;

import net.torlatix.supervision.nightlytasks.common.GenericParamTableModel;
import net.torlatix.supervision.nightlytasks.common.IntegerParamCellEditor;

/**
 * Modèle de la table des paramètres
 */

@SuppressWarnings("serial")
public class EFParamTableModel extends GenericParamTableModel{

	protected void initColumns(){
    	addColumn("Paramètre");
    	addColumn("Valeur");
    }
    
    /**
     * Initialise la classe des colonnes en fonction du type et de la colonne
     */
    public Class<?> getCellClassAt(int rowIndex, int columnIndex){
		// Column 0 always holds the parameter name; only column 1 has a type that depends on the
		// row.
		switch(columnIndex){
			case 0 :{
				return String.class;
				}
				
			case 1 :{
				switch(rowIndex){
					// Row 0 holds an integer and rows 1 to 4 hold dates; this must match
					// getEditorContextAt so that each cell gets a matching editor.
					case 0:
						return Integer.class;
					case 1:
					case 2:
					case 3:
					case 4:
						return Date.class;	
						
					default:
						return super.getCellClassAt(rowIndex, columnIndex);
				}
			}
			
			default :
				return super.getCellClassAt(rowIndex, columnIndex);
		}
    }
    
    /**
     * Retourne l'EditorContext en fonction du type et de la colonne
     */
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
    	if(columnIndex == 1){
	    	switch(rowIndex){
					// These rows must match getCellClassAt: row 0 uses the integer editor and rows
					// 1 to 4 use the date/time editor.
					case 0:
						return IntegerParamCellEditor.CONTEXT;
					case 1:
					case 2:
					case 3:
					case 4:
						return DateTimeCellEditor.CONTEXT;
				}
	    }
        return super.getEditorContextAt(rowIndex, columnIndex);
    }
}
