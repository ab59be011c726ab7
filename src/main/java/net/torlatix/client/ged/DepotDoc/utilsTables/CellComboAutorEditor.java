/*
 * Fills a combo box, each time editing starts, with the people allowed as co-authors for the row's
 * destination, and returns the chosen Intervenant as the cell value. The lookup runs from the
 * row's DonneesFich destination to its lesPersAyantDroit entry through rechDestination. Each
 * co-author id in that entry then leads to its Intervenant in lesIntervenants through
 * rechIntervenant.
 */
package net.torlatix.client.ged.DepotDoc.utilsTables;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import net.torlatix.client.ged.DepotDoc.DepotDoc;
import net.torlatix.client.ged.DepotDoc.DonneesFich;
import net.torlatix.client.gtp.utils.objectsUtils.Intervenant;

public class CellComboAutorEditor extends DefaultCellEditor {

	private static final long serialVersionUID = -7771596310434230746L;
	DepotDoc myDep;
	
	public CellComboAutorEditor (JComboBox comboBox, DepotDoc dep) {
		super (comboBox);
		myDep=dep;
	}
	
	public Object getCellEditorValue() {
		return (Intervenant)((JComboBox)getComponent()).getSelectedItem();
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		
		JComboBox comboTmp=(JComboBox)getComponent();
		
		// The combo is emptied first so items from the previously edited row do not remain. An
		// unknown destination leaves it empty, and unknown ids are simply skipped.
		comboTmp.removeAllItems();
		int retDest=myDep.rechDestination (((DonneesFich)myDep.diffusionModel.getValueAt(row, 2)).getDestination());
		
		// si on a trouve la destination, on ajoute les auteurs de ce projet dans le combo
		if (retDest!=-1) {
		
			Vector<?> auteurs=myDep.lesPersAyantDroit.elementAt(retDest).getListIntervCoAut();
			if (auteurs!=null) {
				for (int i=0;i<auteurs.size();i++) {
					int ret2=myDep.rechIntervenant((Integer)auteurs.elementAt(i));
					if (ret2!=-1) comboTmp.addItem(myDep.lesIntervenants.elementAt (ret2));
				}
			}
			auteurs=null;
		}
		return comboTmp;
	}
}
