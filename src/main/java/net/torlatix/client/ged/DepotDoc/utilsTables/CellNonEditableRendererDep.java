package net.torlatix.client.ged.DepotDoc.utilsTables;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import net.torlatix.client.ged.DepotDoc.DepotDoc;
import net.torlatix.client.ged.DepotDoc.DonneesFich;

/*
 * Cellule non editable de la JTable diffusionTable
 */
public class CellNonEditableRendererDep implements TableCellRenderer {

	DepotDoc myDep;
	/**
	 * Types 2 and 3 are always shown dark grey; type 4 only when column 0 holds true.
	 */
	int myType; // 2 pour la colonne fichier, 3 pour une valeur tronquee au premier '/', 4 grisee si la colonne 0 est cochee, autre pour une colonne normale
	
	public CellNonEditableRendererDep (DepotDoc dep, int type) {
		
		myDep=dep;
		myType=type;
	}
	
	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		JLabel ret=new JLabel();
		// si c'est une colonne "fichier", on met la valeur dans le label, mais on la recup au niveau de la donnees fiche 
		if (myType==2) {
			// value must not be null here or in the other branches, since toString is called on
			// it.
			int rech=myDep.rechFich(value.toString());
			// The file column shows the original file name, e.g. the name of getFOrigin(), rather
			// than the stored key.
			if (rech>-1) ret.setText(((DonneesFich)myDep.diffusionModel.getValueAt (rech,2)).getFOrigin().getName());
			else  ret.setText(value.toString());
		}
		
		else if (myType==3) {
			// on ne garde que la partie avant le premier '/'
			String r = value.toString();
			if (r!=null) {
				int index = r.indexOf("/");
				// Example: "A/B/C" is shown as "A"; a value without '/' is kept whole.
				if (index!=-1) r = r.substring(0,index);
			}
			ret.setText(r);
			r=null;
		}
		else ret.setText(value.toString());

		if (myType==2||myType==3) ret.setForeground(Color.GRAY.darker());
		else if (myType==4) {
		        if (table.getValueAt(row,0).equals(new Boolean(true))) ret.setForeground(Color.GRAY.darker());
		}

		return ret;
	}
}
