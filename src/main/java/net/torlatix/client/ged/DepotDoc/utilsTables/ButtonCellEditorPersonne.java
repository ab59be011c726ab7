package net.torlatix.client.ged.DepotDoc.utilsTables;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import net.torlatix.client.ged.DepotDoc.DataStatic;
import net.torlatix.client.ged.DepotDoc.DepotDoc;
import net.torlatix.client.ged.DepotDoc.DonneesFich;
import net.torlatix.client.ged.utils.Interv_Group_Metier.SaisiePersonnes;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.gtp.utils.objectsUtils.RepertoireProjet;
import net.torlatix.shared.lang.Utf8ResourceBundle;

/**
 * Cell editor showing a button that opens a person chooser: type 1 edits recipients
 * (destinataires), type 2 edits co-authors. The choice can spread to other files with the same
 * destination.
 */
@SuppressWarnings("unchecked")
public class ButtonCellEditorPersonne extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1435832987562208390L;

	// Permet de localiser les fichiers de lang
	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");
	JButton myButton;
	DepotDoc myDep;
	int myType; // 1 pour le choix de destinataires, 2 pour le choix de coauteurs
	public Vector<Object> intervSelec;
	public Vector<Object> adminSelec;
	
	// indique si on doit changer egalement les valeurs des docs de meme destination se trouvant dans le tableau
	boolean booldest=true;
	/**
	 * booldest and boolcoaut are recomputed on each click: they stay true only if no file sharing
	 * this destination already has recipients (resp. co-authors), individual or group/profile.
	 */
	boolean boolcoaut=true;
	
	public ButtonCellEditorPersonne(JButton b, DepotDoc dep, int type ) {
		myButton=b;
		myDep=dep;
		myType=type;
		// ajout d'un ecouteur sur le bouton realisant l'editeur de cellule s'il est clique, afin d'ouvrir une fenetre de choix des interv/auteurs
		myButton.addActionListener(new EcouteurBouttonSaisiePers(this));
		// Both stay null until a chooser is confirmed with OK; getCellEditorValue skips null
		// lists.
		intervSelec=null;
		adminSelec=null;
	}
	
	class EcouteurBouttonSaisiePers implements ActionListener {
		
		ButtonCellEditorPersonne myBecp;
		
		public EcouteurBouttonSaisiePers(ButtonCellEditorPersonne becp) {	
			super();
			myBecp=becp;
		}
		
		public void actionPerformed (ActionEvent e) {
			
			// modification de l'aspect du curseur
			myButton.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			intervSelec=null;
			adminSelec=null;
			// Column 2 holds the DonneesFich; its file name is mapped to a model index so sorting
			// of the view does not matter.
			String nomFich=((DonneesFich)myDep.diffusionTable.getValueAt(myDep.diffusionTable.getEditingRow(), 2)).getNomFich();
			int ind=myDep.rechFich(nomFich);
			// recup de l'id du projet (pour les id_intervenants)
			int idProj=-1;
			// recup de l'id du noeud (pour les id_intervenants)
			int idNoeud=-1;
			Vector<?> dest;
			if (ind!=-1)
			{
				dest=((DonneesFich)myDep.diffusionModel.getValueAt (ind,2)).getDestination();
				// on verifie si on doit changer egalement toutes les valeurs d'interv sur les fichiers presents dans le tableau.
				booldest=true;
				boolcoaut=true;
				for (int ind2=0;ind2<myDep.diffusionModel.getRowCount(); ind2++)
				{
					if (((DonneesFich)myDep.diffusionModel.getValueAt (ind2,2)).getDestination().equals(dest))
					{
						if (((DonneesFich)myDep.diffusionModel.getValueAt (ind2,2)).getDestinataires().size()!=0) booldest=false;
						if (((DonneesFich)myDep.diffusionModel.getValueAt (ind2,2)).getDestinatairesGroupProfil().size()!=0) booldest=false;
						if (((DonneesFich)myDep.diffusionModel.getValueAt (ind2,2)).getCoauteurs().size()!=0) boolcoaut=false;
						if (((DonneesFich)myDep.diffusionModel.getValueAt (ind2,2)).getCoauteursGroupProfil().size()!=0) boolcoaut=false;
					}
				}
				
				// The last element of the destination path decides the ids: a project folder gives
				// both ids directly; a document takes its project id and the folder id from the
				// element before it, which must then be a RepertoireProjet.
				if (dest.elementAt(dest.size()-1) instanceof RepertoireProjet) {
					idProj=((RepertoireProjet)dest.elementAt(dest.size()-1)).getIdProjet();
					idNoeud=((RepertoireProjet)dest.elementAt(dest.size()-1)).getIdRepProjet();
				}
				if (dest.elementAt(dest.size()-1) instanceof Document) {
					idProj=((Document)dest.elementAt(dest.size()-1)).getIdProjet();
					// A destination ending in a Document with fewer than two elements, or whose
					// previous element is not a RepertoireProjet, throws here.
					idNoeud=((RepertoireProjet)dest.elementAt(dest.size()-2)).getIdRepProjet();
				}
				dest=null;
			}
			// The chooser opens only for a known file whose destination gave a project id;
			// otherwise nothing changes and editing is just stopped.
			if ((myType==1)&&(idProj!=-1)&&(ind!=-1)) {
				
				// creation du vecteur contenant la liste des intervenants deja selectionnes
				Vector<?> recupListInterv=((DonneesFich)myDep.diffusionModel.getValueAt (ind,2)).getDestinataires();
				
				// on cree la fenetre de selection des intervenants
				Container c=myDep.getTopLevelAncestor();
				Frame frm=null;
				if (c instanceof JFrame)
					frm = (JFrame)c;
				
				// Modal dialog: setVisible below blocks until the user closes it, so getStatus is
				// read after the choice.
				SaisiePersonnes isaisie=new SaisiePersonnes(frm,true,getResource("isaisie1"),idProj,recupListInterv,false);
				isaisie.pack();
				// modification de l'aspect du curseur
				myButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// Cursor is reset before the blocking call, otherwise the wait cursor would stay
				// during the whole selection.
				isaisie.setVisible(true);
				// si l'utilisateur saisie des donnees et qu'il clique sur "ok"
				if (isaisie.getStatus()==1){
					// creation du tableau des intervenants saisies
					intervSelec=isaisie.getListInterv();
					((DonneesFich)myDep.diffusionModel.getValueAt (ind,2)).setDestinataires(intervSelec);
					// Admins are appended after the chosen participants; setDestinataires first
					// replaces the list.
					adminSelec=isaisie.getListAdmin();
					((DonneesFich)myDep.diffusionModel.getValueAt (ind,2)).addToDestinataires(adminSelec);
				}
				
				recupListInterv=null;
				c=null;
				frm=null;
			}
			
			if ((myType==2)&&(idProj!=-1)&&(ind!=-1)) {
				
				// creation du vecteur contenant la liste des coauteurs deja selectionnes
				Vector<?> recupList=((DonneesFich)myDep.diffusionModel.getValueAt (ind,2)).getCoauteurs();
				Vector<?> recupListGroup2=((DonneesFich)myDep.diffusionModel.getValueAt (ind,2)).getCoauteursGroupProfil();

				// on cree la fenetre de selection des intervenants
				Container c=myDep.getTopLevelAncestor();
				Frame frm=null;
				if (c instanceof JFrame)
					frm = (JFrame)c;
				
				// The co-author chooser also receives the folder id, unlike the recipient chooser.
				SaisiePersonnes isaisie=new SaisiePersonnes(frm,true,getResource("isaisie2"),idProj,recupList,true,idNoeud);
				
				isaisie.pack();
				// modification de l'aspect du curseur
				myButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				isaisie.setVisible(true);
				// si l'utilisateur saisie des donnees et qu'il clique sur "ok"
				if (isaisie.getStatus()==1){
					// creation du tableau des intervenants saisies
					intervSelec=isaisie.getListInterv();
					((DonneesFich)myDep.diffusionModel.getValueAt (ind,2)).setCoauteurs(intervSelec);
					adminSelec=isaisie.getListAdmin();
					((DonneesFich)myDep.diffusionModel.getValueAt (ind,2)).addToCoauteurs(adminSelec);
				}
				
				recupList=null;
				recupListGroup2=null;
				c=null;
				frm=null;
			}
			
			SaisiePersonnes isaisie=null;
			nomFich=null;
			
			// prise en compte de la saisie et rapaint du tabelau
			myDep.diffusionTable.repaint();
			// Stopping editing makes the table call getCellEditorValue, which propagates the
			// selection.
			myBecp.stopCellEditing();
		}
	}

	/**
	 * Applies the last selection to the edited file, then, if booldest/boolcoaut allowed it, to
	 * every file with an equal destination whose lists are both non-null and empty. Files that
	 * already had people are never overwritten. The returned value is always an empty vector; the
	 * real data lives in DonneesFich.
	 */
	public Object getCellEditorValue() {
		// on change les valeurs sur tous les fichiers de meme destination du tableau.
		String nomFich=((DonneesFich)myDep.diffusionTable.getValueAt(myDep.diffusionTable.getEditingRow(), 2)).getNomFich();
		int ind=myDep.rechFich(nomFich);
		Vector<?> vectRetour=new Vector<Object>();
		
		if (ind>-1) {
			
			Vector<?> recupDestination=((DonneesFich)myDep.diffusionModel.getValueAt (ind,2)).getDestination();
			
			if (myType==1) {
				
				if (intervSelec != null) ((DonneesFich)myDep.diffusionModel.getValueAt (ind,2)).setDestinataires(intervSelec);	
				if (adminSelec != null) ((DonneesFich)myDep.diffusionModel.getValueAt (ind,2)).addToDestinataires(adminSelec);
				if (booldest)
				{
					for (int i=0;i<myDep.diffusionModel.getRowCount();i++)
					{	
						Vector<?> destinationTmp=((DonneesFich)myDep.diffusionModel.getValueAt (i,2)).getDestination();
						if (recupDestination.equals(destinationTmp)&&((DonneesFich)myDep.diffusionModel.getValueAt (i,2)).getDestinataires()!=null&&((DonneesFich)myDep.diffusionModel.getValueAt (i,2)).getDestinatairesGroupProfil()!=null&&((DonneesFich)myDep.diffusionModel.getValueAt (i,2)).getDestinataires().size()==0&&((DonneesFich)myDep.diffusionModel.getValueAt (i,2)).getDestinatairesGroupProfil().size()==0)
						{
							if (intervSelec != null) ((DonneesFich)myDep.diffusionModel.getValueAt (i,2)).setDestinataires(intervSelec);
							if (adminSelec != null) ((DonneesFich)myDep.diffusionModel.getValueAt (i,2)).addToDestinataires(adminSelec);
						}
						destinationTmp=null;
					}
				}
				// fireTableDataChanged is needed because rows other than the edited one may have
				// changed.
				myDep.diffusionModel.fireTableDataChanged();
				myDep.diffusionTable.repaint();
			}
			
			if (myType==2) {
				
				if (intervSelec != null) ((DonneesFich)myDep.diffusionModel.getValueAt (ind,2)).setCoauteurs(intervSelec);
				
				if (adminSelec != null) ((DonneesFich)myDep.diffusionModel.getValueAt (ind,2)).addToCoauteurs(adminSelec);
					
					if (boolcoaut)
					{
						for (int i=0;i<myDep.diffusionModel.getRowCount();i++)
						{
							
							Vector<?> destinationTmp=((DonneesFich)myDep.diffusionModel.getValueAt (i,2)).getDestination();
							
							if (recupDestination.equals(destinationTmp)&&((DonneesFich)myDep.diffusionModel.getValueAt (i,2)).getCoauteurs()!=null&&((DonneesFich)myDep.diffusionModel.getValueAt (i,2)).getCoauteursGroupProfil()!=null&&((DonneesFich)myDep.diffusionModel.getValueAt (i,2)).getCoauteurs().size()==0&&((DonneesFich)myDep.diffusionModel.getValueAt (i,2)).getCoauteursGroupProfil().size()==0)
							{
								if (intervSelec != null) ((DonneesFich)myDep.diffusionModel.getValueAt (i,2)).setCoauteurs(intervSelec);
								if (adminSelec != null) ((DonneesFich)myDep.diffusionModel.getValueAt (i,2)).addToCoauteurs(adminSelec);
							}
							destinationTmp=null;
						}
					}
					
					myDep.diffusionModel.fireTableDataChanged();
					myDep.diffusionTable.repaint();
			}
		}
		
		nomFich=null;
		return vectRetour;
	}
	
	/*
	 * Lit les textes d'internalisation dans les fichiers
	 */
	private String getResource(String resource) {
	    return bundle.getString("net.torlatix.client.ged.DepotDoc.utilsTables.ButtonCellEditorPersonne."+resource);
	  }
	
	public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column) {
		// pas d'editeur de destinataires pour les modes de diffusion 1 et 2
	    if(myType == 1){
		    // Column 6 holds the diffusion mode; modes 1 and 2 have no recipient choice, so no
		    // editor is returned for them.
		    if(myDep.diffusionTable.getValueAt(row, 6).equals(DataStatic.MODE_DIFFUSION1) || myDep.diffusionTable.getValueAt(row, 6).equals(DataStatic.MODE_DIFFUSION2)){
		    	return null;
		    }
		}
		return myButton;
	}



}
