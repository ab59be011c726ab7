package net.torlatix.client.ged.DepotDoc.utilsTables;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import net.torlatix.client.ged.DepotDoc.DataStatic;
import net.torlatix.client.ged.DepotDoc.DepotDoc;
import net.torlatix.client.ged.DepotDoc.DonneesFich;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Utf8ResourceBundle;

/**
 * Renderer for the person columns: an icon tells whether a list was entered; for recipients in
 * modes 1 and 2 a text label replaces the button.
 */
public class ButtonCellRendererPersonne implements TableCellRenderer {
	
	// Permet de localiser les fichiers de lang
	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");
	DepotDoc myDep;
	int myType;
	
	public ButtonCellRendererPersonne (DepotDoc dep, int type)	{
		
		myDep=dep;
		myType=type;
	}

	// le JButton montre une image indiquant si la liste de personnes a ete saisie (value non null) ou non
	public Component defaultRendererPersonne (Object value) {
		
		JButton b=new JButton();
		
		// Only null versus non-null matters; the "ok" string passed by callers is otherwise
		// unused.
		if (value==null) b.setIcon(ImgResources.getImageIcon(ImgResources.I_LIST_NOT_OK));
		else b.setIcon(ImgResources.getImageIcon(ImgResources.I_LIST_OK));

		return  b;
	}
	
	/*
	 * Lit les textes d'internalisation dans les fichiers
	 */
	private String getResource(String resource) {
	    return bundle.getString("net.torlatix.client.ged.DepotDoc.utilsTables.ButtonCellRendererPersonne."+resource);
	  }
	
	/**
	 * Data is read from diffusionModel with the view row, so it assumes view and model rows match.
	 */
	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		if (myType==2) {
			// si des coauteurs ont ete saisis
			if ((((DonneesFich)myDep.diffusionModel.getValueAt(row, 2)).getCoauteurs()!=null)&&(((DonneesFich)myDep.diffusionModel.getValueAt(row, 2)).getCoauteurs().size()!=0)) return defaultRendererPersonne("ok");
			else if ((((DonneesFich)myDep.diffusionModel.getValueAt(row, 2)).getCoauteursGroupProfil()!=null)&&(((DonneesFich)myDep.diffusionModel.getValueAt(row, 2)).getCoauteursGroupProfil().size()!=0)) return defaultRendererPersonne("ok");
			else return defaultRendererPersonne(null);
		}
		
		else if (myType==1) {
			// mode de diffusion 1 : on affiche un libelle a la place du bouton
		    if(myDep.diffusionTable.getValueAt(row, 6).equals(DataStatic.MODE_DIFFUSION1)){
			   	return new JLabel(getResource("label1"));
			}
			
		    // mode de diffusion 2 : on affiche un libelle a la place du bouton
		    else if(myDep.diffusionTable.getValueAt(row, 6).equals(DataStatic.MODE_DIFFUSION2)){
			   	return new JLabel(getResource("label2"));
			}
			 
			else if (myDep.diffusionTable.getValueAt(row, 6).equals(DataStatic.MODE_DIFFUSION3)) {
				// si des destinataires ont ete saisis
				if ((((DonneesFich)myDep.diffusionModel.getValueAt(row, 2)).getDestinataires()!=null)&&(((DonneesFich)myDep.diffusionModel.getValueAt(row, 2)).getDestinataires().size()!=0)) return defaultRendererPersonne("ok");
				else if ((((DonneesFich)myDep.diffusionModel.getValueAt(row, 2)).getDestinatairesGroupProfil()!=null)&&(((DonneesFich)myDep.diffusionModel.getValueAt(row, 2)).getDestinatairesGroupProfil().size()!=0)) return defaultRendererPersonne("ok");
				else return defaultRendererPersonne(null);
			}	
	
		}
		// Recipient column with a mode other than 1, 2 or 3 shows an empty label.
		return new JLabel("");
	}
}
