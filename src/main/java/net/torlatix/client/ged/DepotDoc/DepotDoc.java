package net.torlatix.client.ged.DepotDoc;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.desktop.ged.GedModuleFrame;
import net.torlatix.client.ged.DepotDoc.dnd.DNDA3DShellTreeDep;
import net.torlatix.client.ged.DepotDoc.dnd.DNDTreeDropListener;
import net.torlatix.client.ged.DepotDoc.utilsTables.ButtonCellEditorCommentaire;
import net.torlatix.client.ged.DepotDoc.utilsTables.ButtonCellEditorPersonne;
import net.torlatix.client.ged.DepotDoc.utilsTables.ButtonCellRendererPersonne;
import net.torlatix.client.ged.DepotDoc.utilsTables.CellComboAutorEditor;
import net.torlatix.client.ged.DepotDoc.utilsTables.CellNonEditableRendererDep;
import net.torlatix.client.ged.DepotDoc.utilsTables.TableToolTipDep;
import net.torlatix.client.ged.GEDTreeUtils;
import net.torlatix.client.ged.utils.ValideRenderer;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.gtp.utils.objectsUtils.Intervenant;
import net.torlatix.client.gtp.utils.objectsUtils.Projet;
import net.torlatix.client.gtp.utils.objectsUtils.RepertoireProjet;
import net.torlatix.client.ged.utils.tableSort.SortButtonRenderer;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.client.gtp.utils.treeProjects.TreeProjects;
import net.torlatix.client.ged.utils.treeProjects.TreeProjectsGenerator;
import net.torlatix.client.ged.utils.treeSelection.DirectoryOrFileFilter;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DDragAndDropModel;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.component.tree.A3DTreeSelectionListener;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.communication.thread.QueuedRequestThreadEvent;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.lang.Utf8ResourceBundle;
import net.torlatix.utils.A3DProperties;
import net.torlatix.utils.SwingUtils;

import org.apache.log4j.Logger;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.w3c.dom.NodeList;

public class DepotDoc extends JPanel  {

	private static final long serialVersionUID = 2733040223371934171L;

	/**
	 * Listener de tri sur l'en-tête des tables récapitulative et de diffusion
	 */
	public class HeaderListenerDep extends MouseAdapter {
	    JTableHeader header;
	    SortButtonRenderer renderer;
	    String type;

	    public HeaderListenerDep(JTableHeader header, SortButtonRenderer renderer, String type) {
	      this.header = header;
	      this.renderer = renderer;
	      this.type = type;
	    }

	    public void mousePressed(MouseEvent e) {
	      int col = header.columnAtPoint(e.getPoint());
	      int sortCol = header.getTable().convertColumnIndexToModel(col);
	      boolean isAscent = false;
	    //Onglet Récapitulatif
	      if(type.equals("recap")){

	    	  // An open editor is stopped first so its value is written into the row it belongs to
	    	  // before the rows move.
	    	  if (header.getTable().isEditing()) {
		    	  //On ne doit pas pouvoir remplir un modifier la table si elle est en train d'être triée
		    	  header.getTable().getCellEditor().stopCellEditing();
		      }
	    	  // Renderer state 1 means the next sort is ascending; any other state sorts
	    	  // descending.
	    	  if (1 == renderer.getState(col)) {
	    		  isAscent=true;
	    	  }
	          else {
	        	  isAscent=false;
	          }

	          SortableTableModel modelT = (SortableTableModel)header.getTable().getModel();
	          modelT.sortByColumn(sortCol, isAscent);
	          renderer.setPressedColumn(col);
	          renderer.setSelectedColumn(col);
	          header.repaint();
	      }
	    //Fin Onglet Récapitulatif

	      //Onglet Diffusion
	    else if(type.equals("diffusion")){
	    	// Columns 7 and 8 (co-authors and recipients) hold button editors and are never
	    	// sorted; a press on them leaves the sort state alone.
	    	if(col != 7 && col != 8){

	    		if (header.getTable().isEditing()) {
	    			//On ne doit pas pouvoir remplir un modifier la table si elle est en train d'être triée
	    			header.getTable().getCellEditor().stopCellEditing();
	    		}

	    		if (1 == renderer.getState(col)) {
	    			isAscent=true;
	    		}
	    		else {
	    			isAscent=false;
	    		}

	    		SortableTableModel modelT = (SortableTableModel)header.getTable().getModel();
	    		//On enleve la protection en écriture sur le titre des documents mis à jour avant le tri
	    		for(int i=0;i<modelT.getRowCount();i++){
	    			//Si le document est mis à jour
	    			if(((DonneesFich)modelT.getValueAt(i,2)).isMaj()){
	    				modelT.removeNotEditableCell(i,4);
	    			}
	    		}
	    		
	    		//Tri du tableau
	    		modelT.sortByColumn(sortCol, isAscent);
	    		//On remet la protection en écriture sur le titre des documents mis à jour après le tri
	    		for(int i=0;i<modelT.getRowCount();i++){
	    			//Si le document est mis à jour
	    			if(((DonneesFich)modelT.getValueAt(i,2)).isMaj()){
	    				modelT.addNotEditableCell(i,4);
	    			}
	    		}
	    		renderer.setPressedColumn(col);
	    		renderer.setSelectedColumn(col);
	    		header.repaint();
	    	}
	    }  
	    //Fin Onglet Diffusion
	  }

	  public void mouseReleased(MouseEvent e) {
	      int col = header.columnAtPoint(e.getPoint());
	    	//Onglet Récapitulatif
	      if(type.equals("recap")){
	    	  renderer.setPressedColumn(-1);                // clear
	    	  header.repaint();
	      }
	    	//Fin Onglet Récapitulatif
	      
	        //Onglet Diffusion
	      else if(type.equals("diffusion")){
	    	  if(col != 7 && col != 8){
	    		  renderer.setPressedColumn(-1);                // clear
	    		  header.repaint();
	    	  }
	      }  
	      //Fin Onglet Diffusion
	  }
	}

	/**
	 *
	 *
	 * Champs d'instance
	 *
	 *
	 */

	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.utils.DepotDoc");
	private static final Logger logger = Logger.getLogger(DepotDoc.class);

	private JPanel jPanelButton2;
	private JPanel jPanelButton;
	public TreeProjects treeDestination;
	private JPanel arbreSelecPanel;
	private JToolBar arbreSelecToolbar;
	private JButton arbreSelecRefresh;
	public DNDA3DShellTreeDep arbreSelec;

	//Table de diffusion
	public TableToolTipDep diffusionTable;
	public SortableTableModel diffusionModel;
	MouseListener headerDiffusionMouseListener;//Listener pour le tri sur la table

	//Table listDocs
	public TableToolTipDep listDocsTable;
	public SortableTableModel listDocsModel;
	MouseListener headerListDocsMouseListener;//Listener pour le tri sur la table

	private int pageAff;//Numéro de l'onglet affiché
	public  long tailleTot;//Taille totale des documents déposés dans arbreDest

	
	 public static int getIndexColumn(JTable t, String title)  {
		  
		String s;
		for(int i=0; i<t.getColumnCount(); i++){
			s = t.getColumnName(i);
			if (s.equals(title))
				return i;
		}
		return -1;
	}
	  
	
	 //Choix possibles du mode de diffusion
		String[] modeDiff={
				DataStatic.MODE_DIFFUSION1,
				DataStatic.MODE_DIFFUSION2,
				DataStatic.MODE_DIFFUSION3
		};

		//Choix possibles de l'urgence de diffusion
		String[] urgDiff={
				DataStatic.URGENCE_DIFFUSION1,
				DataStatic.URGENCE_DIFFUSION2
		};
		public int idPersConnect; //Id de la personne connectée à la GED
		public Vector<Intervenant> lesIntervenants; //Vecteur des intervenants
		public Vector<ListPersEnFoncDestination> lesPersAyantDroit; //Vecteur de la liste des personnes par destinataire

		public StringBuffer docsDejaDde; //Liste de documents déjà déposés
		public Vector<String> extPoss;//Liste des extensions possibles
		public StringBuffer docsNonAccept;//Liste de documents qui ne peuvent pas être déposés

		private ImageIcon imgSuppDoc;
		private Cursor cursorHand;
		private Cursor cursorDefault;

		//Variables Graphiques

		private JScrollPane jspDiffusion;
		private JPanel actions;
		private JPanel jPanelButtons;
		private JPanel jPanel4;
		private JPanel jPanel3;
		private JPanel jPanel2;
		private JPanel jPanel1;
		public JLabel tps56K;
		private JScrollPane jScrollPane2;
		public JButton ajoutDocButton;
		public JButton majDoc;
		private JScrollPane jScrollPane1;
		private JCheckBox jCheckBoxAllInterv;
		private JCheckBox jCheckBoxNoMail;
		private JButton aideDepotDoc;
		private JButton annulerDepotDoc;
		private JCheckBox fichZipCheckBox;
		private JPanel selectionArbre;
		public JLabel tpsAdsl;
		public JButton suivDepotDoc;
		public JButton finishButton;
		private JLabel jLabel16;
		private JPanel deroulement;
		private JLabel jLabel15;
		private JPanel etapes;
		private JLabel etape2;
		private JLabel jLabel4;
		public JLabel tailleTotale;
		private JLabel jLabel11;
		private JLabel etape1;
		private JLabel jLabel10;
		private JLabel jLabel2;
		public JScrollPane jspDestination;
		private JPanel diffusion;
		public JButton suppDocADepButton;
		private JButton precedDepotDoc;
		protected ActionListener finishActionListener = null;
		private JPanel helpPanel2;
		private JPanel jPDestination;
		private JTextField rechProjet;
		private JButton validRechProjetButton;
		private JButton reloadTreeProjetButton;
		private JButton expandButton;
		private JButton collapseButton;
		private MessageFormat formatterTime56K;//Format de sortie du temps pour un modem 56 k
		private MessageFormat formatterTimeADSL;//Format de sortie du temps pour un modem ADSL

				//Fin Variables Graphiques
				
				
				/**
				 *
				 *
				 * Constructeur
				 *
				 *
				 */
				
				public DepotDoc() {
					super();
					initA3dComponents();
					initComponents();
					initA3dComponents2();
					initA3DTreeDestination();
					initPopup();
				}
				
				/**
				 * <html><body> Ajout d'un fichier à la liste des fichiers à déposer et à diffuser</body></html>
				 *
				 * @param f Fichier à ajouter aux fichiers à déposer et à diffuser
				 * @return eff ==1 si le fichier est ajouté
				 * @return eff ==0 si le fichier est déjà dans la liste des fichiers à déposer et à diffuser
				 */
				public int addFich(DonneesFich f){
					// Rows are keyed by DonneesFich.getNomFich(); a duplicate key is never added
					// and its name goes to docsDejaDde, which the caller must have created.
					int eff;	//Effectif
					String nomFich;
					int ret;
					nomFich=f.getNomFich();//Récupération du nom du fichier
					ret=rechFich(nomFich);//On le recherche dans la liste des fichiers à diffuser et à déposer

					nomFich=null;

					if(ret==-1){
						Boolean majFich=new Boolean(false);
						if(f.isMaj()){
							majFich=new Boolean(true);
						}
						//Ajout du fichier
						diffusionModel.addRow(
								new Object[] {
										majFich,//"Mis à jour"
										"",//"Mode d'urgence"
										f,//"Fichier"
										new DestinationDoc(f.getDestination()),//Destination
										f.getTitre(),//Titre
										f.getAuteur(),//Auteur
										f.getModeDiff(),//Mode de diffusion
										null,//Co-auteurs
										null,//Destinataires
										f.getComment() //Commentaire
								}
						);
						diffusionModel.fireTableDataChanged();	//Mise à jour de la table de diffusion
						eff=1;
					}
					else{
						//Si le fichier est déjà existant, celui-ci n'est pas ajouté
						docsDejaDde.append("\n   - "+((DonneesFich)diffusionModel.getValueAt(ret,2)).getFOrigin().getName());
						eff=0;
					}
					return eff;
				}

				/**
				 * <html><body> Ajout d'un fichier à la liste des fichiers à déposer et à diffuser</body></html>
				 *
				 * @param nomTmp Nom du fichier à déposer et à diffuser
				 * @param f  Fichier à déposer et à diffuser
				 */
				public void addFich2(String nomTmp,File f){
					// The recap row and the diffusion row are tied only by the shared name string;
					// suppDoc and the "retire" menu look rows up by that string.
					int ret = rechFich(nomTmp);
					if(ret>-1){
						((DonneesFich)diffusionModel.getValueAt(ret,2)).setFOrigin(f);
					}
					// The total size grows here and shrinks in suppDoc, always by the size of the
					// file as read at that moment.
					tailleTot=tailleTot+f.length();
					listDocsModel.addRow(
							new Object[] {
									imgSuppDoc,//Icône de suppression
									nomTmp
							}
					);
					// The file-name cell of the new recap row is locked; only column 0 reacts,
					// through the mouse listener that deletes the row.
					listDocsModel.addNotEditableCell(listDocsModel.getRowCount()-1,1);
					listDocsModel.fireTableDataChanged();	
					listDocsTable.repaint();
				}

				/**
				 * <html><body> Mise à jour des informations déposées sur la table de diffusion</body></html>
				 */
				private void affDonnees(){
					// Any open cell editor is ended here and its value is written both into the
					// DonneesFich of the row and into the model. The loop below then runs
					// AffDonnFich on every row.
					int selRow = diffusionTable.getSelectedRow();	//La ligne correspondante
					int selCol = diffusionTable.getSelectedColumn();	//La colonne correspondante

					//Si on a affaire à des éléments de la table de diffusion
					if(!(selRow!=-1 && selCol!=-1)){

					}
					else{
						//Editeur de cellule
						TableCellEditor editor = diffusionTable.getCellEditor( selRow, selCol );

						if ( editor != null  ) {
							//Si la cellule est éditable
							if(diffusionTable.isCellEditable(selRow, selCol)){
								//Si on doit modifier le titre d'un fichier
								if(selCol==4){
									// The value is read before stopCellEditing, which may end the
									// editor and reset its value.
									String valTmp = editor.getCellEditorValue().toString();
									((DonneesFich)diffusionModel.getValueAt(selRow,2)).setTitre(valTmp);	//Maj du titre
									editor.stopCellEditing();
									diffusionModel.setValueAt(valTmp,selRow,selCol);
									valTmp = null;//Suppression de la référence sur l'objet
								}
								else if(selCol==9){//Si on doit modifier le commentaire d'un fichier
									String valTmp = editor.getCellEditorValue().toString();
									((DonneesFich)diffusionModel.getValueAt(selRow,2)).setComment(valTmp);	//Maj du commentaire
									editor.stopCellEditing();
									diffusionModel.setValueAt(valTmp,selRow,selCol);
									valTmp = null;//Suppression de la référence sur l'objet
								}
								else if(selCol==5){
									//Si on doit modifier l'auteur d'un fichier
									Intervenant valAutTmp = (Intervenant)editor.getCellEditorValue();
									((DonneesFich)diffusionModel.getValueAt(selRow,2)).setAuteur(valAutTmp);
									editor.stopCellEditing();
									diffusionModel.setValueAt(valAutTmp,selRow,selCol);
									valAutTmp = null;//Suppression de la référence sur l'objet
								}
								else{
									//Autre modification = on stoppe l'édition
									editor.stopCellEditing();
								}
								editor = null;//Suppression de la référence sur l'objet
							}
						}
					}

					for(int i=0;i<diffusionModel.getRowCount();i++){
						DonneesFich o = (DonneesFich)diffusionModel.getValueAt(i,2);
						o.AffDonnFich();		
					}
				}

				/**
				 * <html><body> Permet de modifier les données en cours pour la diffusion</body></html>
				 *
				 * @param evt
				 */
				private void aideDepotDocActionPerformed(ActionEvent evt){
					affDonnees();
				}

				/**
				 * <html><body> Ajoute les documents sélectionnés au tableau récapitulatif des documents à déposer <br> et à la table de diffusion.</body></html>
				 *
				 * @param evt
				 */
				private void ajoutDocActionPerformed(ActionEvent evt){
					//Sélection d'un noeud de l'arbre destination

					
					int nbselec;
					nbselec=arbreSelec.getSelectionCount();	//Nombre de noeuds sélectionnés dans l'arbre des noeuds à déposer dans la GED
					ArrayList<?> docsSelec=arbreSelec.getSelectedNodes();	//Liste des noeuds qui ont été sélectionnés
					boolean dossierVide=false;
					TreePath tpath=treeDestination.getSelectionPath();	//Noeuds sélectionnés

					if(nbselec>0 && tpath!=null){
						//Si on a sélectionné un projet => impossible
						if(((A3DDefaultTreeNode)treeDestination.getSelectedNode()).getType().equals("PROJET")){
							JOptionPane.showMessageDialog(null,getResource("err7DialogMessage"),getResource("err7DialogTitle"),JOptionPane.INFORMATION_MESSAGE);
						}
						//Si on a sélectionné un répertoire projet dont le droit est READ = impossible
						else if(((A3DDefaultTreeNode)treeDestination.getSelectedNode()).getType().equals("REP_PROJET_Droit_R")){
							JOptionPane.showMessageDialog(null,getResource("err8DialogMessage"),getResource("err8DialogTitle"),JOptionPane.INFORMATION_MESSAGE);
						}
						else if(((A3DDefaultTreeNode)treeDestination.getSelectedNode()).getType().equals("REP_PROJET_Droit_W")||
								((A3DDefaultTreeNode)treeDestination.getSelectedNode()).getType().equals("DOC_A_DEPOSER")||
								((A3DDefaultTreeNode)treeDestination.getSelectedNode()).getType().equals("DOC_Droit_R")||
								((A3DDefaultTreeNode)treeDestination.getSelectedNode()).getType().equals("DOC_Droit_W")){

							A3DDefaultTreeNode n;
							
							// When a writable directory is selected the file goes in it; when a
							// document node is selected the file goes in that document's parent
							// directory.
							if(((A3DDefaultTreeNode)treeDestination.getSelectedNode()).getType().equals("REP_PROJET_Droit_W")){
								n=(A3DDefaultTreeNode)tpath.getLastPathComponent();
							} else {
								n =(A3DDefaultTreeNode)((A3DDefaultTreeNode)tpath.getLastPathComponent()).getParent();
							}

							//Si on a sélectionné un répertoire projet dont le droit est READ = impossible

							if(n.getType().equals("REP_PROJET_Droit_R")){
								JOptionPane.showMessageDialog(null,getResource("err8DialogMessage"),getResource("err8DialogTitle"),JOptionPane.INFORMATION_MESSAGE);
							}
							else{
								boolean isOk;
								// Both message buffers are created for this action only and set
								// back to null at its end; addFich appends to docsDejaDde, so it
								// must not be called outside ajoutDoc or majDoc.
								docsDejaDde=null;
								docsDejaDde=new StringBuffer();
								docsNonAccept=null;
								docsNonAccept=new StringBuffer();
								int eff;
								//Dépliage du noeud sélectionné dans l'arbre destination
								try{
									// The node is expanded first so the children loaded from the
									// server are present for the same-name check below.
									treeDestination.fireTreeWillExpand(tpath);
								}catch(Exception e){logger.error(e);}

								for(int cptDoc=0;cptDoc<nbselec;cptDoc++){
									A3DDefaultTreeNode nomTmp = (A3DDefaultTreeNode)docsSelec.get(cptDoc);//Chemin du fichier qui doit être déposé
									File f = (File)nomTmp.getUserObject();
									//Si on a sélectionné un fichier => ajout à la liste des fichiers à déposer et à diffuser
									if(f.isFile()){
										String nomF=f.getName();
										
										
										// Names containing "%" are refused before any other check.
										if(!nomF.contains("%")){
											int indexAvantExt=nomF.lastIndexOf(".");
											// Only the extension is upper-cased, to match how
											// stored names are built. Example: "plan.dwg" becomes
											// "plan.DWG", compared with title + "." + extension of
											// each existing Document. A name without a dot gets a
											// leading dot: "readme" becomes "README", since
											// substring(0, 0) is empty.
											String extF=nomF.substring( indexAvantExt+1,nomF.length()).toUpperCase();
											String nomFcourt = nomF.substring( 0, indexAvantExt+1)+extF;
											isOk=true;

											//Si le fichier porte déjà le même nom
											if (n.getChildCount() > 0) {
												//Booléen qui précise si le document peut être ajouté dans le répertoire
												for (int i=0;i<n.getChildCount();i++) {
													A3DDefaultTreeNode nodeTmp=(A3DDefaultTreeNode)n.getChildAt(i);
													if(nodeTmp.getUserObject() instanceof Document){
														Document docm=(Document)nodeTmp.getUserObject();
														String docmname = docm.getIntitulleDoc()+"."+docm.getExtDoc();
														//Le fichier porte déjà le même nom
														if(nomFcourt.equals(docmname)){
															isOk=false;
															// Setting i to the child count ends the loop at the
															// first name clash.
															i=n.getChildCount();								
														}
													}
												}
											}
											//Si le document ne porte pas déjà le même nom
											if (isOk) {
												// addFich refuses a second row for the same absolute
												// path and lists it in docsDejaDde instead; only a
												// row that was really added is put into the recap
												// table and the tree.
												eff=addFich(new DonneesFich(f.getAbsolutePath()));

												if (eff==1) {								
													addFich2(nomTmp.toString(),f);

													//Ajout du document dans l'arbre destination
													A3DDefaultTreeNode tn = new A3DDefaultTreeNode(f.getAbsolutePath(),"DOC_A_DEPOSER");
													treeDestination.addNode(n,tn);

													//Mise à jour des fichiers de la table de diffusion au niveau des destinations
													int ret;
													ret=rechFich(nomTmp.toString());	//Recherche du fichier dans la liste des fichiers à diffuser et à déposer
													if(ret>-1){//Si le fichier est présent dans la liste des fichiers à diffuser et à déposer

														// destinations() also loads the default co-authors
														// and recipients of this path the first time the
														// path is seen.
														Vector<Object> destTmp=destinations(n);
														//Destination du document
														((DonneesFich)diffusionModel.getValueAt(ret,2)).setDestination(destTmp);
														//Destination du document
														((DestinationDoc)diffusionModel.getValueAt(ret,3)).setDestinationDoc(destTmp);

														destTmp=null;//Suppression de la référence sur l'objet
													}
												}
											}
											//Le document porte le même nom dans ce répertoire
											else{
												JOptionPane.showMessageDialog(
														null,
														"<html><body>Impossible de déposer ce fichier, <br>un fichier porte déjà ce nom dans ce dossier.</body></html>",
														"Erreur lors du dépot du fichier "+nomF,
														JOptionPane.INFORMATION_MESSAGE);
											}
										
											extF=null;
											
										}
										//Le fichier comporte un % => non supporté
										else{
											JOptionPane.showMessageDialog(
													null,
													"<html><body>Impossible de déposer ce fichier, <br>les noms de fichiers comportant un '%' ne sont pas supportés.</body></html>",
													"Erreur lors du dépot du fichier "+nomF,
													JOptionPane.INFORMATION_MESSAGE);
										}
										
									}
									//Si on a sélectionné un dossier => on vérifie seulement qu'il contient des fichiers
									else{
										
										// A directory in the selection is never added. It is only
										// checked for at least one file so the user can be warned;
										// listFiles() returns null when the directory cannot be
										// read, which counts as no file.
										int nbFiles = 0;
										for (int i=0;f.listFiles()!=null && i<f.listFiles().length;i++) {
											if (f.listFiles()[i].isFile()) {
												nbFiles++;
											}
										}
										if (nbFiles == 0) {
											dossierVide = true;
										}
									}
									//Deselection du nomTmp
									nomTmp.setSelected(false);
									arbreSelec.fireNodeChanged(nomTmp);
									nomTmp = null;
									f = null;
								}
								majLabelTailleTemps();
								jspDestination.getHorizontalScrollBar().getModel().setValue(0);
								if(listDocsModel.getRowCount()==0){
									suivDepotDoc.setEnabled(false);
									suppDocADepButton.setEnabled(false);
								}
								else{
									suivDepotDoc.setEnabled(true);
									suppDocADepButton.setEnabled(true);
								}
								A3DDefaultTreeNode tn = null;
								//Si certains de ces documents ont déjà été ajoutés
								if(docsDejaDde.length()>0){
									JOptionPane.showMessageDialog(null,getResource("err4DialogMessage")+docsDejaDde.toString(),getResource("err4DialogTitle"),JOptionPane.INFORMATION_MESSAGE);
								}
								if(docsNonAccept.length()>0){
									JOptionPane.showMessageDialog(null,getResource("err9DialogMessage")+docsNonAccept.toString(),getResource("err9DialogTitle"),JOptionPane.INFORMATION_MESSAGE);
								}
							}

							n = null;//Suppression de la référence sur l'objet
						}
					}
					//Si aucun noeud n'a été sélectionné
					else if(nbselec==0){
						JOptionPane.showMessageDialog(null,getResource("err10DialogMessage"),getResource("err10DialogTitle"),JOptionPane.INFORMATION_MESSAGE);
					}
					//Si aucun destination doc n'a été choisie
					else if(tpath==null){
						JOptionPane.showMessageDialog(null,getResource("err11DialogMessage"),getResource("err11DialogTitle"),JOptionPane.INFORMATION_MESSAGE);
					}
					docsSelec=null;//Suppression de la référence sur l'objet
					tpath=null;//Suppression de la référence sur l'objet
					docsDejaDde=null;//Suppression de la référence sur l'objet
					docsNonAccept=null;//Suppression de la référence sur l'objet

					listDocsTable.autoSizeAll();
					if (dossierVide) {
						JOptionPane.showMessageDialog(null, "Des dossiers sélectionnés ne contiennent pas de fichiers.", "Attention :", JOptionPane.INFORMATION_MESSAGE);
					}
				}

				/**
				 * <html><body> Permet de sortir de la page de dépot de documents</body></html>
				 *
				 * @param evt
				 */
				private void annulerDepotDocActionPerformed(ActionEvent evt){
					getCancel();
				}

				// Vérification que chaque fichier a soit un destinataire, soit un co-auteur
				private boolean aucunDestCoAut(){
					// The result is true only if no row has any recipient or co-author. The four
					// lists are checked only when none of them is null.
					boolean aucun=true;

					for(int row=0;row<diffusionModel.getRowCount();row++){
						//Si la liste distribution est saisie
						if(((DonneesFich)diffusionModel.getValueAt(row,2)).getDestinataires()!=null && ((DonneesFich)diffusionModel.getValueAt(row,2)).getDestinatairesGroupProfil()!=null
								&& ((DonneesFich)diffusionModel.getValueAt(row,2)).getCoauteurs()!=null && ((DonneesFich)diffusionModel.getValueAt(row,2)).getCoauteursGroupProfil()!=null){
							if((((DonneesFich)diffusionModel.getValueAt(row,2)).getDestinataires().size()!=0)||(((DonneesFich)diffusionModel.getValueAt(row,2)).getDestinatairesGroupProfil().size()!=0)
									||(((DonneesFich)diffusionModel.getValueAt(row,2)).getCoauteurs().size()!=0)||(((DonneesFich)diffusionModel.getValueAt(row,2)).getCoauteursGroupProfil().size()!=0)){
								aucun=false;
							}
						}
					}
					return aucun;
				}
				
				
				/**
				 * <html><body> Permet de calculer la taille totale des documents déposés</body></html>
				 *
				 * @param octets
				 * @return
				 * Retourne la taille totale des documents déposés
				 */
				public String calculTaille(long octets){
					// Sizes use 1024 steps with two truncated decimals. Example: 1536 bytes gives
					// "1,50 Ko" and 3,145,728 bytes gives "3 Mo". A zero decimal part is left out.
					String label="";
					//Si la taille est inférieure à 1Ko, on l'affiche en octets
					if (octets < 1024) {
						label=octets+" "+getResource("octets");
					}
					//Sinon on l'affiche en Kilo-octets
					else if (octets > 1023 && octets < 1048576) {
						long nbK = octets/1024;
						label=""+nbK;
						long partieDecim = ((octets-1024*nbK)*100)/1024;
						if (partieDecim > 0){
							label=label+","+partieDecim;
						}
						label=label+" Ko";
					}
					//Sinon l'affiche en Mega-octets
					else {
						long nbM = octets/1048576;
						long partieDecim = ((octets-1048576*nbM)*100)/1048576;
						label=""+nbM;
						if (partieDecim > 0){
							label=label+","+partieDecim;
						}
						label=label+" Mo";
					}
					return label;
				}

				/**
				 * <html><body> permet de calculer le temps de téléchargement pour un modem 56 K</body></html>
				 *
				 * @param octets
				 * @return
				 * retourne un temps de téléchargement pour un modem 56 K de la somme des octets placés en paramètre
				 */
				public String calculTemps56K(long octets){
					// Estimated time is 185 seconds per 1,024,000 bytes. Example: 2,048,000 bytes
					// gives 370 s, shown as 0 h 6 min 10 s. The product overflows a long above
					// about 5 * 10^16 bytes.
					long s = 185*octets/(1000*1024);
					long h,m;
					h=s/3600;//h = Heures
					if(h>0){ 
						s = s-h*3600;
					}
					m = s/60;//m = Minutes
					if (m>0){ 
						s = s-m*60;
					}
					// A non-empty list never shows 0 seconds: a small file is shown as 1 second.
					// With an empty list the time stays at 0.
					if(h==0 && m==0 && s==0){
						if(listDocsModel.getRowCount()!=0){//Si la liste des fichiers à déposer n'est pas vide
							s = 1;
						}
					}
					return formatterTime56K.format(new Object[] { new Integer((int) h), new Integer((int) m), new Integer((int) s) });
				}

				/**
				 * <html><body> permet de calculer le temps de téléchargement pour un modem ADSL</body></html>
				 *
				 * @param octets
				 * @return
				 * retourne un temps de téléchargement pour un modem ADSL de la somme des octets placés en paramètre
				 */
				public String calculTempsADSL(long octets){
					// Estimated time is 6 seconds per 1,024,000 bytes. Example: 10,240,000 bytes
					// gives 60 s, shown as 0 h 1 min 0 s.
					long s = 6*octets/(1000*1024);
					long h,m;
					h=s/3600;//h = Heures
					if(h>0){ 
						s = s-h*3600;
					}
					m = s/60;//m = Minutes
					if (m>0){ 
						s = s-m*60;
					}
					
					if(h==0 && m==0 && s==0){
						if(listDocsModel.getRowCount()!=0){//Si la liste des fichiers à déposer n'est pas vide
							s = 1;
						}
					}
					
					return formatterTimeADSL.format(new Object[] { new Integer((int) h), new Integer((int) m), new Integer((int) s) });
				}

				/**
				 * <html><body> Permet d'ajouter un intervenant à partir de son id</body></html>
				 *
				 * @param idInterv int
				 * @return
				 * Retourne l'intervenant correspondant à l'id entré en paramètre
				 */
				private Intervenant createIntervenant(int idInterv) {
					// The Intervenant is returned even when the lookup fails; it then keeps only
					// its id.
					Intervenant interv = new Intervenant(idInterv);

					try {
						XMLElement resXMLElem = GedDataManager.recupnameuser(idInterv);
						Enumeration<?> enumeration = resXMLElem.enumerateChildren();
						if (enumeration.hasMoreElements()){
							XMLElement row = (XMLElement)enumeration.nextElement();
							Enumeration<?> rowChildren=row.enumerateChildren();
							while (rowChildren.hasMoreElements()){
								XMLElement elem = (XMLElement)rowChildren.nextElement();
								if(elem.getName().equalsIgnoreCase("CIVINTERV")){
									interv.setTitreInt(elem.getContent());
								}else if(elem.getName().equalsIgnoreCase("NOMINTERV")){
									interv.setNomInt(elem.getContent());
								}else if(elem.getName().equalsIgnoreCase("PRENOMINTERV")){
									interv.setPrenomInt(elem.getContent());
								}
							}
							row = null;
							rowChildren = null;
						}
						resXMLElem = null;
						enumeration = null;
					} catch (Exception e) {
						logger.error(e);
					}

					return interv;
				}

				/**
				 * <html><body> Permet de créer une liste de co-auteurs</body></html>
				 *
				 * @param dest Chemin du fichier à créer dans la plate-forme GED
				 * @return
				 * Liste des co-auteurs par défaut
				 */
				private Vector<Integer> createListCoAuteurs(Vector<Object> dest){
					// An empty path, or a last element that is neither a directory nor a document,
					// gives an empty list and makes no server call.
					Vector<Integer> listPers=new Vector<Integer>();
					if(dest.size()>0){
						int idOpe=-1;
						int idNoeud=-1;

						//Si l'objet est un répertoire d'un projet
						if(dest.elementAt(dest.size()-1) instanceof RepertoireProjet){
							idOpe=((RepertoireProjet)dest.elementAt(dest.size()-1)).getIdProjet();
							idNoeud=((RepertoireProjet)dest.elementAt(dest.size()-1)).getIdRepProjet();
						}
						//Si l'objet est un document
						if(dest.elementAt(dest.size()-1) instanceof Document){
							idOpe=((Document)dest.elementAt(dest.size()-1)).getIdProjet();
							idNoeud=((Document)dest.elementAt(dest.size()-1)).getIdNodeDoc();
						}

						if(idOpe!=-1 && idNoeud!=-1){
							//Récupération des co-auteurs du noeud
							try {
								XMLElement resXMLElem = GedDataManager.recupcoauteurs(idOpe,idNoeud);
								Enumeration<?> enumRes = resXMLElem.enumerateChildren();

								if (enumRes.hasMoreElements()) {
									while (enumRes.hasMoreElements()) {

										XMLElement row = (XMLElement)enumRes.nextElement();
										Enumeration<?> rowChildren=row.enumerateChildren();
										if (rowChildren.hasMoreElements()){
											// The first child of each row is taken as the person
											// id. A person not yet known is added to
											// lesIntervenants from the remaining children.
											int idPers=Integer.parseInt(((XMLElement)rowChildren.nextElement()).getContent());

											listPers.addElement(new Integer(idPers));

											Intervenant nouvInt;
											// lesIntervenants never holds two entries with the
											// same id.
											if(rechIntervenant(idPers)==-1){
												nouvInt=new Intervenant(idPers);
												while (rowChildren.hasMoreElements()) {
													XMLElement elem = (XMLElement)rowChildren.nextElement();
													if(elem.getName().equalsIgnoreCase("CIVINT")){
														nouvInt.setTitreInt(elem.getContent());
													}
													if(elem.getName().equalsIgnoreCase("NOMINT")){
														nouvInt.setNomInt(elem.getContent());
													}
													else if(elem.getName().equalsIgnoreCase("PRENOMINT")){
														nouvInt.setPrenomInt(elem.getContent());
													}
												}
												lesIntervenants.addElement(nouvInt);
												nouvInt=null;
											}

										}
										row = null;
										rowChildren = null;
									}
								}
								resXMLElem = null;
								enumRes = null;

							} catch (Exception e) {
								logger.error(e);
							}

						}
					}

					return(listPers);
				}

				/**
				 * <html><body> Liste la liste des destinataires</body></html>
				 *
				 * @param dest
				 * @return
				 * Liste des destinataires par défaut
				 */
				private Vector<Object> createListDestinataires(Vector<Object> dest){
					Vector<Object> listPers = new Vector<Object>();
					// Only the project id matters here: the recipients are all the people of the
					// project, taken from IDINT children.
					if(dest.size()>0){
						int idOpe=-1;

						//Si l'objet est un répertoire d'un projet
						if(dest.elementAt(dest.size()-1) instanceof RepertoireProjet){
							idOpe=((RepertoireProjet)dest.elementAt(dest.size()-1)).getIdProjet();
						}
						//Si l'objet est un document
						if(dest.elementAt(dest.size()-1) instanceof Document){
							idOpe=((Document)dest.elementAt(dest.size()-1)).getIdProjet();
						}

						if(idOpe!=-1){
							//Récupération des intervenants du projet
							try {
								XMLElement resXMLElem = GedDataManager.recupintervprojet2(idOpe);
								Enumeration<?> enumRes = resXMLElem.enumerateChildren();
								if (enumRes.hasMoreElements()) {
									while (enumRes.hasMoreElements()) {

										XMLElement row = (XMLElement)enumRes.nextElement();
										Enumeration<?> rowChildren=row.enumerateChildren();
										while (rowChildren.hasMoreElements()) {
											XMLElement elem = (XMLElement)rowChildren.nextElement();
											if(elem.getName().equalsIgnoreCase("IDINT")){
												int idPers=(Integer.parseInt(elem.getContent()));
												listPers.addElement(new Integer(idPers));
											}
										}
										row = null;
										rowChildren = null;
									}
								}
								resXMLElem = null;
								enumRes = null;
							} catch (Exception e) {
								logger.error(e);
							}
						}
					}
					return(listPers);
				}

				/**
				 * <html><body> Retourne le vecteur des destinations d'un document en y ajoutant ce document</body></html>
				 *
				 * @param tn
				 * @return
				 * le vecteur des destinations d'un document dans l'arbre destination
				 */
				public Vector<Object> destinations(A3DDefaultTreeNode tn){

					// The returned path lists the user objects from the root down to this node,
					// the node itself included; its last element decides directory or document.
					TreeNode[] tnTmp=tn.getPath();
					Vector<Object> destTmp=new Vector<Object>();
					//Chemin de la destination du document
					for(int j=0;j<tnTmp.length;j++){
						destTmp.addElement(((A3DDefaultTreeNode)tnTmp[j]).getUserObject());
					}

					// The co-author and recipient lists are loaded from the server only once per
					// destination path; later files for the same path reuse the stored entry.
					if(rechDestination(destTmp)==-1){
						Vector<Integer> lstTmp = createListCoAuteurs(destTmp);
						Vector<Object> lstTmp2 = createListDestinataires(destTmp);
						//Ajout de la liste aux personnes ayant droit
						lesPersAyantDroit.addElement(new ListPersEnFoncDestination(destTmp, lstTmp,lstTmp2));

						lstTmp = null;//Suppression de la référence sur l'objet

						lstTmp = null;//Suppression de la référence sur l'objet
					}

					tnTmp = null;//Suppression de la référence sur l'objet
					return destTmp;
				}

				/**
				 * <html><body> Attention !!! Le destinataire d'un document peut être un autre document</body></html>
				 *
				 * @return
				 * Liste des documents vers les personnes à qui les documents ont été distribués<br> et leur mode d'urgence
				 */
				private ArrayList<PersMailing> DiffDocs(){
					ArrayList<PersMailing> ArrayDiff = new ArrayList<PersMailing>();
					boolean bokAjout=true;

					for (int i=0;i<diffusionModel.getRowCount();i++) {
						//Chemin de destination du document
						Vector<Object> destinationDoc = ((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination();
						//Vecteur des destinataires
						Vector<Object> intervs = ((DonneesFich)diffusionModel.getValueAt(i,2)).getDestinataires();
						//Vecteur des co-auteurs
						Vector<Object> coauteurs = ((DonneesFich)diffusionModel.getValueAt(i,2)).getCoauteurs();
						//Mode d'urgence
						String comboUrgenceValue=diffusionModel.getValueAt(i,1).toString();
						String commentDoc="";
						// Urgent rows (second urgency choice) get one PersMailing per person and
						// per document, flagged "U", with no merging. Normal rows are merged into
						// an existing non-urgent entry of the same person, flagged "N".
						if(comboUrgenceValue.equalsIgnoreCase(DataStatic.URGENCE_DIFFUSION2)){
							for(int j=0;j<intervs.size();j++){
								//Ajout des destinataires sans tenir compte des doublons
								ArrayDiff.add(new PersMailing((Integer)intervs.get(j),"U",new Vector<String>()));
								commentDoc=((DonneesFich)diffusionModel.getValueAt(i,2)).getComment();
								if(commentDoc==""){
									ArrayDiff.get(ArrayDiff.size()-1).addDoc(
										((DonneesFich)diffusionModel.getValueAt(i,2)).getTitre()+"."+
										((DonneesFich)diffusionModel.getValueAt(i,2)).getType().toLowerCase()+" "+
										getResource("txt1DiffDocs")+" "+
										((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination().get(1)+"."
										);
								}
								else{
									ArrayDiff.get(ArrayDiff.size()-1).addDoc(
										((DonneesFich)diffusionModel.getValueAt(i,2)).getTitre()+"."+
										((DonneesFich)diffusionModel.getValueAt(i,2)).getType().toLowerCase()+" "+
										getResource("txt1DiffDocs")+" "+
										((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination().get(1)+"."+
										" ("+commentDoc+")"
										);
								}
							}
							for(int j=0;j<coauteurs.size();j++){
								//Ajout des coauteurs sans tenir compte des doublons
								ArrayDiff.add(new PersMailing((Integer)coauteurs.get(j),"U",new Vector<String>()));
								commentDoc=((DonneesFich)diffusionModel.getValueAt(i,2)).getComment();
								if(commentDoc==""){
									ArrayDiff.get(ArrayDiff.size()-1).addDoc(
										((DonneesFich)diffusionModel.getValueAt(i,2)).getTitre()+"."+
										((DonneesFich)diffusionModel.getValueAt(i,2)).getType().toLowerCase()+" "+
										getResource("txt2DiffDocs")+" "+
										((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination().get(1)+"."
										);
								}
								else{
									ArrayDiff.get(ArrayDiff.size()-1).addDoc(
										((DonneesFich)diffusionModel.getValueAt(i,2)).getTitre()+"."+
										((DonneesFich)diffusionModel.getValueAt(i,2)).getType().toLowerCase()+" "+
										getResource("txt2DiffDocs")+" "+
										((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination().get(1)+"."+
										" ("+commentDoc+")"
										);
								}
							}
						}
						else{
							for(int j=0;j<intervs.size();j++){
								bokAjout=true;
								for(int k=0;k<ArrayDiff.size();k++){
									// A person already holding a non-urgent entry gets this
									// document appended to that entry. Only when no such entry
									// exists is a new "N" entry created below.
									if(ArrayDiff.get(k).getIdPers().equals((Integer)intervs.get(j))&& ArrayDiff.get(k).getMurgence()!="U"){
										bokAjout=false;
										commentDoc=((DonneesFich)diffusionModel.getValueAt(i,2)).getComment();
										if(commentDoc==""){
											ArrayDiff.get(k).addDoc(
												((DonneesFich)diffusionModel.getValueAt(i,2)).getTitre()+"."+
												((DonneesFich)diffusionModel.getValueAt(i,2)).getType().toLowerCase()+" "+
												getResource("txt1DiffDocs")+" "+
												((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination().get(1)+"."
												);
										}
										else{
											ArrayDiff.get(k).addDoc(
												((DonneesFich)diffusionModel.getValueAt(i,2)).getTitre()+"."+
												((DonneesFich)diffusionModel.getValueAt(i,2)).getType().toLowerCase()+" "+
												getResource("txt1DiffDocs")+" "+
												((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination().get(1)+"."+
												" ("+commentDoc+")"
												);
										}
									}
								}
								if(bokAjout==true){
									ArrayDiff.add(new PersMailing((Integer)intervs.get(j),"N",new Vector<String>()));
									commentDoc=((DonneesFich)diffusionModel.getValueAt(i,2)).getComment();
									if(commentDoc==""){
										ArrayDiff.get(ArrayDiff.size()-1).addDoc(
											((DonneesFich)diffusionModel.getValueAt(i,2)).getTitre()+"."+
											((DonneesFich)diffusionModel.getValueAt(i,2)).getType().toLowerCase()+" "+
											getResource("txt1DiffDocs")+" "+
											((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination().get(1)+"."
											);
									}
									else{
										ArrayDiff.get(ArrayDiff.size()-1).addDoc(
											((DonneesFich)diffusionModel.getValueAt(i,2)).getTitre()+"."+
											((DonneesFich)diffusionModel.getValueAt(i,2)).getType().toLowerCase()+" "+
											getResource("txt1DiffDocs")+" "+
											((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination().get(1)+"."+
											" ("+commentDoc+")"
											);
									}
								}
							}
							for(int j=0;j<coauteurs.size();j++){
								bokAjout=true;
								for(int k=0;k<ArrayDiff.size();k++){
									if(ArrayDiff.get(k).getIdPers().equals((Integer)coauteurs.get(j))&& ArrayDiff.get(k).getMurgence()!="U"){
										bokAjout=false;
										commentDoc=((DonneesFich)diffusionModel.getValueAt(i,2)).getComment();
										if(commentDoc==""){
											ArrayDiff.get(k).addDoc(
												((DonneesFich)diffusionModel.getValueAt(i,2)).getTitre()+"."+
												((DonneesFich)diffusionModel.getValueAt(i,2)).getType().toLowerCase()+" "+
												getResource("txt2DiffDocs")+" "+
												((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination().get(1)+"."
												);
										}
										else{
											ArrayDiff.get(k).addDoc(
												((DonneesFich)diffusionModel.getValueAt(i,2)).getTitre()+"."+
												((DonneesFich)diffusionModel.getValueAt(i,2)).getType().toLowerCase()+" "+
												getResource("txt2DiffDocs")+" "+
												((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination().get(1)+"."+
												" ("+commentDoc+")"
												);
										}
									}
								}
								if(bokAjout==true){
									ArrayDiff.add(new PersMailing((Integer)coauteurs.get(j),"N",new Vector<String>()));
									commentDoc=((DonneesFich)diffusionModel.getValueAt(i,2)).getComment();
									if(commentDoc==""){
										ArrayDiff.get(ArrayDiff.size()-1).addDoc(
											((DonneesFich)diffusionModel.getValueAt(i,2)).getTitre()+"."+
											((DonneesFich)diffusionModel.getValueAt(i,2)).getType().toLowerCase()+" "+
											getResource("txt2DiffDocs")+" "+
											((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination().get(1)+"."
											);
									}
									else{
										ArrayDiff.get(ArrayDiff.size()-1).addDoc(
											((DonneesFich)diffusionModel.getValueAt(i,2)).getTitre()+"."+
											((DonneesFich)diffusionModel.getValueAt(i,2)).getType().toLowerCase()+" "+
											getResource("txt2DiffDocs")+" "+
											((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination().get(1)+"."+
											" ("+commentDoc+")"
											);
									}
								}
							}
						}
						destinationDoc = null;
						intervs = null;
						coauteurs = null;
						comboUrgenceValue = null;
						commentDoc = null;
					}
					return ArrayDiff;
				}

				/**
				 *
				 * @param listDestinataires
				 * 
				 * Permet d'envoyer les mails aux destinataires, et selon chacune une liste des documents
				 * qu'ils ont recu en distribution par mail, et leur mode d'urgence, à chacun de leur envoyer un mail.
				 */
				private void eMailing(ArrayList<PersMailing> listDestinataires){

					Vector<String> ListPersDocs=new Vector<String>();//Liste des documents distribués à la personne

					String listDoc;//Chaine de caractères des documents
					String phrase;//Contenu du Message
					String sujet;
					String sujetMail;
					String mU;//Urgence de la diffusion
					String currentMail="";//Adresse de messagerie de la personne à contacter

					String fromName=DeskTopFrame.deskTopManager.getUserName();
					String fromFirstName=DeskTopFrame.deskTopManager.getUserFirstname();
					String fromMail=DeskTopFrame.deskTopManager.getUserMail();

					String userNameDepot;
					String userFirstNameDepot;

					for(int k=0;k<listDestinataires.size();k++){
						currentMail = "";
						ListPersDocs=new Vector<String>();
						listDoc = "";
						mU = "";
						userNameDepot = null;
						userFirstNameDepot = null;

						// The recipient's address and name come from the directory; if USER_MAIL
						// is absent the mail is sent with an empty address.
						XMLElement resXMLElem= AuthDataManager.loadContactComplet(""+listDestinataires.get(k).getIdPers());
						Enumeration<?> enumeration = resXMLElem.enumerateChildren();
						while (enumeration.hasMoreElements()) {
							XMLElement xml = (XMLElement)enumeration.nextElement();
							Enumeration<?> child = xml.enumerateChildren();
							while (child.hasMoreElements()) {
								XMLElement xmlChild = (XMLElement)child.nextElement();
								if(xmlChild.getName().equalsIgnoreCase("USER_MAIL")){
									currentMail=xmlChild.getContent();
								}
								else if(xmlChild.getName().equalsIgnoreCase("USER_NAME")){
									userNameDepot=xmlChild.getContent();
								}
								else if(xmlChild.getName().equalsIgnoreCase("USER_FIRSTNAME")){
									userFirstNameDepot=xmlChild.getContent();
								}
							}
						}

						ListPersDocs=listDestinataires.get(k).getListeDoc();
						mU=listDestinataires.get(k).getMurgence();

						phrase="";
						sujet = "";
						sujetMail = "";

						if (mU.equalsIgnoreCase("N")){
							sujetMail=getResource("sujetMail1");
						}
						else{
							// An urgent mail is about a single document, so its subject uses the
							// last listed document text cut at its last dot. Example: "plan.dwg
							// uploaded to P1." becomes "plan.dwg uploaded to P1".
							sujet=ListPersDocs.get(ListPersDocs.size()-1).toString();
							sujet=sujet.substring(0,sujet.lastIndexOf("."));
							sujetMail=getResource("sujetMail2")+" "+sujet+" "+getResource("sujetMail3");
						}

						// The plural opening text is used only when more than one document is
						// listed for this person.
						if(ListPersDocs.size()>1){
							phrase=getResource("contenuMail1")+" "+DeskTopFrame.deskTopManager.getUserName()+" "+DeskTopFrame.deskTopManager.getUserFirstname()+" ("+
							DeskTopFrame.deskTopManager.getUserMail()+") : \n";
						}
						else{
							phrase=getResource("contenuMail2")+" "+DeskTopFrame.deskTopManager.getUserName()+" "+DeskTopFrame.deskTopManager.getUserFirstname()+" ("+
							DeskTopFrame.deskTopManager.getUserMail()+") : \n";
						}

						for(int j=0;j<ListPersDocs.size();j++){
							listDoc=listDoc+" - "+ListPersDocs.get(j)+"\n";
						}

						if(A3DProperties.getUrlJNLP()!=null && A3DProperties.getUrlJNLP().trim().length()>0){
							phrase = phrase+"\nVous pouvez télécharger le client jnlp à l'adresse suivante : "+A3DProperties.getUrlJNLP();
						}
						if(A3DProperties.getUrlGEDLIGHT()!=null && A3DProperties.getUrlGEDLIGHT().trim().length()>0){
							phrase = phrase+"\nVous pouvez vous connecter à la GED Light à l'adresse suivante : "+A3DProperties.getUrlGEDLIGHT();
						}

						Factory.getFacadeFactory().getGedFacade().sendDepotDocMail(
								userNameDepot,
								userFirstNameDepot,
								currentMail, 
								listDoc,
								fromName,
								fromFirstName,
								fromMail);
					}
				}

				/**
				 * Action de la case à cocher des fichiers compressés (sans effet)
				 * @param evt : 
				 */
				private void fichZipActionPerformed(ActionEvent evt) {

				}

				
				/**
				 * <html><body> Permet d'obtenir le bouton de fin</body></html>
				 *
				 * @return
				 * Le bouton de fin
				 */
				public JButton getButton() {
					return(finishButton);
				}

				/**
				 * <html><body> Permet d'obtenir le bouton d'annulation</body></html>
				 *
				 * @return
				 * Le bouton d'annulation
				 */
				public JButton getCancel() {
					return(annulerDepotDoc);
				}

				/**
				 * Permet de recuperer une ressource du ressource bundle
				 * @param resource : Nom de la ressource dont on veut la valeur
				 * @return : la valeur de la ressource recherchee
				 */
				private String getResource(String resource) {
					return bundle.getString("net.torlatix.client.ged.DepotDoc.DepotDoc."+resource);
				}

				/**
				 * @return Le titre de l'interface de dépot de documents.
				 */
					public String getTitre() {
				        return(Resources.getString("net.torlatix.client.ged.DepotDoc.DepotDoc.title"));
					}

				/**
				 * Permet d'obtenir une icône à partir du chemin de celle-ci.
				 * @param imgFile : Chemin de l'icône
				 * @return L'icône correspondante au chemin.
				 */
				public ImageIcon icon(String imgFile){			
					return new ImageIcon(imgFile);
				}

				/**
				 * Permet d'initialiser les composants
				 */
				private void initA3dComponents(){
					// The connected user is read first because later setup needs it as the default
					// author and the user of the tree queries.
					idPersConnect = DeskTopFrame.deskTopManager.getA3DUserId();
					treeDestination = new TreeProjects("RW", 1);
					treeDestination.setBorder(new EtchedBorder());
					arbreSelec = new DNDA3DShellTreeDep(this);
					arbreSelec.setBorder(new EtchedBorder());
					arbreSelecPanel = new JPanel();
					arbreSelecPanel.setLayout(new BorderLayout());
					arbreSelecPanel.add(arbreSelec, BorderLayout.CENTER);
					arbreSelecPanel.add(getArbreSelecToolbar(), BorderLayout.NORTH);

					lesIntervenants = new Vector<Intervenant>();
					lesPersAyantDroit = new Vector<ListPersEnFoncDestination>();
					
					extPoss=new Vector<String>();
					initExtensionsPossibles();
					listDocsModel =new
					SortableTableModel(
							new Object[][] {
							},
							new String[] {
									DataStatic.DOC_COL_A_SUPP,
									DataStatic.DOC_COL_FICHIER	
							}
					);
					listDocsTable = new TableToolTipDep(listDocsModel,"recap");
					listDocsTable.setModel(listDocsModel);
					listDocsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
					initListDocs();
					
					//Création du modèle de la table de diffusion
					diffusionModel = new SortableTableModel(new Object[][] { },
							new String[] { DataStatic.DIFF_COL_MAJ,
							//Colonne "Mode d'urgence"
							DataStatic.DIFF_COL_MODE_URG,
							//Colonne "Fichier"
							DataStatic.DIFF_COL_FICHIER,
							//Colonne "Destination"
							DataStatic.DIFF_COL_DESTINATION,
							//Colonne "Titre"
							DataStatic.DIFF_COL_TITRE,
							//Colonne "Auteur"
							DataStatic.DIFF_COL_AUTEUR,
							//Colonne "Mode de diffusion"
							DataStatic.DIFF_COL_MODE_DIFF,
							//Colonne "Co auteurs"
							DataStatic.DIFF_COL_COAUT,
							//Colonne "Destinataires"
							DataStatic.DIFF_COL_DEST,
							DataStatic.DIFF_COL_COMM});
					//Création de la table de diffusion
					diffusionTable = new TableToolTipDep(diffusionModel,"diffusion");
					diffusionTable.setRowHeight(20);
					diffusionTable.setModel(diffusionModel);
					initTableDiffusion();
					initTableDiffusion2();
					//Ajout de l'utilisateur connecté comme intervenant
					lesIntervenants.addElement(createIntervenant(idPersConnect));
					pageAff=1;//Initialisation de l'onglet affiché
					tailleTot=0L;//Aucun fichier ne doit être présent
				}
				
				/**
				 * Permet d'initialiser d'autres composants restés non initialisés
				 */
				private void initA3dComponents2() {
					etape1.setForeground(Color.RED);
					precedDepotDoc.setEnabled(false);
					suivDepotDoc.setEnabled(false);
					suppDocADepButton.setEnabled(false);
					majDoc.setEnabled(false);
					fichZipCheckBox.setVisible(false);
				}

				/**
				 * Permet d'initialiser l'arbre destination
				 */
				private void initA3DTreeDestination() {
					
					treeDestination.addTreeSelectionListener(
					    new A3DTreeSelectionListener(treeDestination) {
					        public void valueChanged(TreeSelectionEvent e) {
								// Adding is enabled only on a writable directory, and a new
								// version only on a writable document; every other node type
								// disables both.
								if (treeDestination.getSelectedNode() != null) {
									if (treeDestination.getSelectedNode().getType().equals("DOC_Droit_W")) {
										ajoutDocButton.setEnabled(false);
										majDoc.setEnabled(true);
									} else if (treeDestination.getSelectedNode().getType().equals("REP_PROJET_Droit_W")) {
										ajoutDocButton.setEnabled(true);
										majDoc.setEnabled(false);
									} else {
										ajoutDocButton.setEnabled(false);
										majDoc.setEnabled(false);
									}
								}
					        }
					    }
					);
					
					treeDestination.setDropListener( new DNDTreeDropListener(treeDestination, this) );
					
					A3DDragAndDropModel dndTreeDest =
						treeDestination.getDnDModel();
					
					dndTreeDest.setDragAction(DnDConstants.ACTION_MOVE);
					
					// Only pending documents can be dragged in the destination tree, and only onto
					// a writable directory, a pending document or an existing document, whether
					// the drag carries a TreePath or a String.
					dndTreeDest.grantDrag("DOC_A_DEPOSER");
					
					dndTreeDest.grantDrop(TreePath.class, "REP_PROJET_Droit_W","DOC_A_DEPOSER");
					dndTreeDest.grantDrop(TreePath.class, "DOC_A_DEPOSER","DOC_A_DEPOSER");
					dndTreeDest.grantDrop(TreePath.class, "DOC_Droit_R","DOC_A_DEPOSER");
					dndTreeDest.grantDrop(TreePath.class, "DOC_Droit_W","DOC_A_DEPOSER");
				
					dndTreeDest.grantDrop(String.class, "REP_PROJET_Droit_W","DOC_A_DEPOSER");
					dndTreeDest.grantDrop(String.class, "DOC_A_DEPOSER","DOC_A_DEPOSER");
					dndTreeDest.grantDrop(String.class, "DOC_Droit_R","DOC_A_DEPOSER");
					dndTreeDest.grantDrop(String.class, "DOC_Droit_W","DOC_A_DEPOSER");
					
					treeDestination.addTreeWillExpandListener(
							new TreeWillExpandListener(){						
								public void treeWillCollapse(TreeExpansionEvent arg0) throws ExpandVetoException {						
								}								
								// Because nodes are loaded again on expand, pending documents
								// whose destination path equals this node's path are added back as
								// children, skipping any already present.
								public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
									treeDestination.setCursor(new Cursor(Cursor.WAIT_CURSOR));
									A3DDefaultTreeNode node= (A3DDefaultTreeNode)(event.getPath().getLastPathComponent());
									TreeNode[] tnTmp=node.getPath();
									Vector<Object> cheminNode=new Vector<Object>();
									//Chemin de la destination du document
									for(int j=0;j<tnTmp.length;j++){
										cheminNode.addElement(((A3DDefaultTreeNode)tnTmp[j]).getUserObject());
									}
									for(int i =0;i<diffusionModel.getRowCount();i++){
										DonneesFich o =(DonneesFich)diffusionModel.getValueAt(i,2);
										Vector<Object> destFich=o.getDestination();
										if(destFich.equals(cheminNode)){
											boolean ajout=true;
											Enumeration<?> enumeration = node.children();
											while(enumeration.hasMoreElements()){
												A3DDefaultTreeNode child = (A3DDefaultTreeNode)enumeration.nextElement();
												if (child.getType().equals("DOC_A_DEPOSER")){
													if(child.getUserObject().equals(o.getNomFich())){
														ajout=false;
														break;
													}
												}
												child=null;
											}
											if(ajout){
												node.add(new A3DDefaultTreeNode(o.getNomFich(),"DOC_A_DEPOSER"));
											}
											enumeration = null;
										}
									}
									treeDestination.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
									node = null;
									tnTmp = null;
									cheminNode = null;
								}
							}
					);
				}

				/**
				 * Permet d'initialiser les composants restés non initialisés
				 */
				private void initComponents() {
					cursorDefault=new Cursor(Cursor.DEFAULT_CURSOR);
					cursorHand=new Cursor(Cursor.HAND_CURSOR);
					
					etapes = new JPanel();
					etape1 = new JLabel();
					jLabel10 = new JLabel();
					jLabel11 = new JLabel();
					etape2 = new JLabel();
					jLabel15 = new JLabel();
					jLabel16 = new JLabel();

					actions = new JPanel();
					jPanelButtons = new JPanel();
					annulerDepotDoc = new JButton();
					annulerDepotDoc.setCursor(new Cursor(Cursor.HAND_CURSOR));
					precedDepotDoc = new JButton();
					precedDepotDoc.setCursor(new Cursor(Cursor.HAND_CURSOR));
					suivDepotDoc = new JButton();
					suivDepotDoc.setCursor(new Cursor(Cursor.HAND_CURSOR));
					finishButton = new JButton(getResource("finishButton"));
					aideDepotDoc = Active3DRoboHelp.createButton("modules/gestion_documentaire/echange_de_documents/depot_de_documents.htm");
					aideDepotDoc.setCursor(new Cursor(Cursor.HAND_CURSOR));

					deroulement = new JPanel();
					selectionArbre = new JPanel();
					jPanel1 = new JPanel();
					jScrollPane1 = new JScrollPane(arbreSelec);
					jPDestination = new JPanel();
					jspDestination = new JScrollPane(treeDestination);
					ajoutDocButton = new JButton();
					ajoutDocButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
					majDoc = new JButton();
					majDoc.setCursor(new Cursor(Cursor.HAND_CURSOR));
					jPanel2 = new JPanel();
					jScrollPane2 = new JScrollPane(listDocsTable);
					suppDocADepButton = new JButton();
					suppDocADepButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
					jPanel3 = new JPanel();
					jLabel2 = new JLabel();
					tailleTotale = new JLabel();
					jLabel4 = new JLabel();
					tps56K = new JLabel();
					tpsAdsl = new JLabel();
					fichZipCheckBox = new JCheckBox();
					diffusion = new JPanel();
					jPanel4 = new JPanel();
					jspDiffusion = new JScrollPane(diffusionTable);
					jPanelButton = new JPanel(new GridBagLayout());
					jPanelButton2 = new JPanel(new GridBagLayout());
					imgSuppDoc=ImgResources.getImageIcon(ImgResources.F_DELETE_16x16);//Image de suppresion d'un document
					jCheckBoxAllInterv = new JCheckBox();
					jCheckBoxNoMail = new JCheckBox();

					rechProjet = new JTextField();
					rechProjet.setPreferredSize(new Dimension(130, 25));
					validRechProjetButton = new JButton(ImgResources.getImageIcon(ImgResources.F_FIND));
					validRechProjetButton.setToolTipText(getResource("validRechProjetButton.tooltipText"));
					validRechProjetButton.setPreferredSize(new Dimension(25, 25));
					validRechProjetButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
					reloadTreeProjetButton = new JButton(ImgResources.getImageIcon(ImgResources.F_REFRESH));
					reloadTreeProjetButton.setToolTipText(getResource("reloadTreeProjetButton.tooltipText"));
					reloadTreeProjetButton.setPreferredSize(new Dimension(25, 25));
					reloadTreeProjetButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
					expandButton = new JButton(ImgResources.getImageIcon(ImgResources.F_EXPAND));
					expandButton.setToolTipText(getResource("expandButton.tooltipText"));
					expandButton.setPreferredSize(new Dimension(25, 25));
					expandButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
					collapseButton = new JButton(ImgResources.getImageIcon(ImgResources.F_COLLAPSE));
					collapseButton.setToolTipText(getResource("collapseButton.tooltipText"));
					collapseButton.setPreferredSize(new Dimension(25, 25));
					collapseButton.setCursor(new Cursor(Cursor.HAND_CURSOR));

					formatterTime56K = new MessageFormat(getResource("time56K"));
					formatterTimeADSL = new MessageFormat(getResource("timeADSL"));

					JPanel helpPanel = new JPanel(new GridLayout(9, 0));
					Font f = new Font("Times new roman", Font.BOLD, 12);
					JLabel helpDirLabel = new JLabel(getResource("helpDirLabel"), SwingConstants.LEFT);
					helpDirLabel.setForeground(Color.BLACK);
					helpDirLabel.setFont(f);
					helpPanel.add(helpDirLabel);

					f = new Font("Times new roman", Font.PLAIN, 12);
					JLabel helpProjectLabel = new JLabel(getResource("helpProjectLabel"), ImgResources.getImageIcon(ImgResources.I_PROJECT), SwingConstants.LEFT);
					helpProjectLabel.setFont(f);
					helpProjectLabel.setToolTipText(getResource("helpProjectLabel.tooltipText"));
					helpPanel.add(helpProjectLabel);
					JLabel helpRWLabel = new JLabel(getResource("helpRWLabel"), ImgResources.getImageIcon(ImgResources.I_DIRECTORY), SwingConstants.LEFT);
					helpRWLabel.setFont(f);
					helpRWLabel.setToolTipText(getResource("helpRWDirLabel.tooltipText"));
					helpPanel.add(helpRWLabel, 2);
					JLabel helpROLabel = new JLabel(getResource("helpROLabel"), ImgResources.getImageIcon(ImgResources.I_READING_RIGHT), SwingConstants.LEFT);
					helpROLabel.setFont(f);
					helpROLabel.setToolTipText(getResource("helpRODirLabel.tooltipText"));
					helpPanel.add(helpROLabel);
					helpPanel.add(new JLabel("", SwingConstants.LEFT));

					f = new Font("Times new roman", Font.BOLD, 12);
					JLabel helpDocLabel = new JLabel(getResource("helpDocLabel"), SwingConstants.LEFT);
					helpDocLabel.setFont(f);
					helpPanel.add(helpDocLabel);

					f = new Font("Times new roman", Font.PLAIN, 12);
					JLabel helpRWDocLabel = new JLabel(getResource("helpRWLabel"), SwingConstants.LEFT);
					helpRWDocLabel.setFont(f);
					helpRWDocLabel.setToolTipText(getResource("helpRWDocLabel.tooltipText"));
					helpPanel.add(helpRWDocLabel);
					JLabel helpRODocLabel = new JLabel(getResource("helpROLabel"), SwingConstants.LEFT);
					helpRODocLabel.setForeground(Color.RED);
					helpRODocLabel.setFont(f);
					helpRODocLabel.setToolTipText(getResource("helpRODocLabel.tooltipText"));
					helpPanel.add(helpRODocLabel);
					JLabel helpNewDocLabel = new JLabel(getResource("helpNewDocLabel"), SwingConstants.LEFT);
					helpNewDocLabel.setForeground(Color.BLUE);
					helpNewDocLabel.setFont(f);
					helpNewDocLabel.setToolTipText(getResource("helpNewDocLabel.tooltipText"));
					helpPanel.add(helpNewDocLabel);
					
					helpPanel2 = new JPanel(new GridLayout(6, 1));
					f = new Font("Times new roman", Font.BOLD, 12);
					JLabel helpNotWrittenLabel = new JLabel(getResource("helpNotWrittenLabel"), ImgResources.getImageIcon(ImgResources.I_LIST_NOT_OK), SwingConstants.LEFT);
					helpNotWrittenLabel.setForeground(Color.BLUE);
					helpNotWrittenLabel.setFont(f);
					helpPanel2.add(helpNotWrittenLabel);
					JLabel helpWrittenLabel = new JLabel(getResource("helpWrittenLabel"), ImgResources.getImageIcon(ImgResources.I_LIST_OK), SwingConstants.LEFT);
					helpWrittenLabel.setForeground(Color.BLUE);
					helpWrittenLabel.setFont(f);
					helpPanel2.add(helpWrittenLabel);
					helpPanel2.add(new JLabel("", SwingConstants.LEFT));
					jCheckBoxAllInterv.setText(getResource("jCheckBoxAllInterv.setText"));
					helpPanel2.add(jCheckBoxAllInterv);
					jCheckBoxAllInterv.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jCheckBoxAllIntervActionPerformed(evt);
						}
					});
					helpPanel2.add(new JLabel("", SwingConstants.LEFT));
					jCheckBoxNoMail.setText(getResource("jCheckBoxNoMail.setText"));
					helpPanel2.add(jCheckBoxNoMail);
					jCheckBoxNoMail.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jCheckBoxNoMailActionPerformed(evt);
						}
					});

					setLayout(new BorderLayout());

					setMinimumSize(new Dimension(600, 480));
					setPreferredSize(new Dimension(600, 480));
					etapes.setLayout(new AbsoluteLayout());

					etapes.setBorder(new EtchedBorder());
					etapes.setMinimumSize(new Dimension(100, 200));
					etapes.setPreferredSize(new Dimension(100, 100));
					etapes.setLayout(new AbsoluteLayout());

					etape1.setText(getResource("stepOneLabel"));
					etapes.add(etape1, new AbsoluteConstraints(10, 30, -1, -1));
					//Liste des étapes du dépot de documents
					jLabel10.setText(getResource("choiceOfLabel"));
					etapes.add(jLabel10, new AbsoluteConstraints(15, 50, -1, -1));
					jLabel11.setText(getResource("documentsLabel"));
					etapes.add(jLabel11, new AbsoluteConstraints(15, 65, -1, -1));
					etape2.setText(getResource("stepTwoLabel"));
					etapes.add(etape2, new AbsoluteConstraints(10, 90, -1, -1));
					jLabel15.setText(getResource("diffusionOfLabel"));
					etapes.add(jLabel15, new AbsoluteConstraints(15, 110, -1, -1));
					jLabel16.setText(getResource("documentsLabel"));
					etapes.add(jLabel16, new AbsoluteConstraints(15, 125, -1, -1));
					//Fin Liste des étapes du dépot de documents

					etapes.add(helpPanel2, new AbsoluteConstraints(5, 200, -1, -1));
					
					helpPanel2.setVisible(false);
					
					add(etapes, BorderLayout.WEST);

					//Barre de boutons

					precedDepotDoc.setText(getResource("previousButton"));
					precedDepotDoc.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							precedDepotDocActionPerformed(evt);
						}
					});

					jPanelButtons.add(precedDepotDoc);

					suivDepotDoc.setText(getResource("nextButton"));
					suivDepotDoc.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							suivDepotDocActionPerformed(evt);
						}
					});
					jPanelButtons.add(suivDepotDoc);

					annulerDepotDoc.setText(getResource("cancelButton"));
					annulerDepotDoc.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent evt) {
							annulerDepotDocActionPerformed(evt);
						}
					});

					jPanelButtons.add(annulerDepotDoc);

					jPanelButtons.add(aideDepotDoc);

					actions.setLayout(new BorderLayout());

					actions.add(jPanelButtons, BorderLayout.EAST);

					actions.setBorder(new EtchedBorder());
					actions.setMinimumSize(new Dimension(560, 40));
					actions.setPreferredSize(new Dimension(560, 40));
					add(actions, BorderLayout.SOUTH);

					//Fin Barre de boutons

					//Affichage de la barre des 2 onglets

					deroulement.setLayout(new CardLayout());

					selectionArbre.setLayout(new GridBagLayout());

					jPanel1.setLayout(new GridBagLayout());

					jPanel1.setBorder(
							new TitledBorder(
									null,
									getResource("mainPanelTitledBorder"),
									TitledBorder.DEFAULT_JUSTIFICATION,
									TitledBorder.DEFAULT_POSITION,
									new Font("Dialog", Font.BOLD, 14)
							)
					);
					
					arbreSelecPanel.setBorder(new TitledBorder(getResource("yourHardDiskTitledBorder")));
					GridBagConstraints gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 0;
					gc.weightx = 1.0;
					gc.weighty = 1.0;
					gc.fill = GridBagConstraints.BOTH;

					//Arbre des objets à déposer dans la GED
					arbreSelecPanel.add(jScrollPane1,
							BorderLayout.CENTER
					);
					jPanel1.add(arbreSelecPanel, gc);

					//Arbre des noeuds destination
					jPDestination.setLayout(new BorderLayout());
					jPDestination.setBorder(new TitledBorder(getResource("yourProjectsTitledBorder")));
					jPDestination.add(jspDestination,
							BorderLayout.CENTER
					);
					//Barre d'outils de jPDestination
					JPanel jpUtilTreeProj = new JPanel();

					//Barre d'outils de l'arbre des projets utilisateur
					jpUtilTreeProj.setLayout(new BorderLayout());

					//Panel contenant la zone de recherche du projet et du bouton de recherche
					JPanel jPRechProj = new JPanel();
					//Ajout de la zone de recherche du projet
					jPRechProj.add(rechProjet);
					//Action de validation de la recherche du projet
					validRechProjetButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							validRechProjetActionPerformed(evt);
						}
					});
					jPRechProj.add(validRechProjetButton);
					//Ajout du panel JPRechProj à la barre d'outils principale à gauche
					jpUtilTreeProj.add(jPRechProj, BorderLayout.WEST);

					//Action de rafraichissement de l'arbre des projets
					reloadTreeProjetButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							reloadTreeProjetActionPerformed(evt);
						}
					});

					//Panel contenant les boutons de dépliage, repliage et rafraichissement de l'arbre des projets
					JPanel jPReloadProj = new JPanel();

					expandButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							if (treeDestination != null) { 
								if (treeDestination.getSelectedNode() != null) {
									A3DDefaultTreeNode node = (A3DDefaultTreeNode)treeDestination.getSelectedNode();
									if (node.getUserObject()!=null &&node.getUserObject() instanceof RepertoireProjet) {
										RepertoireProjet repProj = (RepertoireProjet)node.getUserObject();
										// Loading the subtree into the node is done as a side
										// effect of constructing the generator; the object itself
										// is not kept.
										@SuppressWarnings("unused")
										TreeProjectsGenerator treeProjGen = new TreeProjectsGenerator(
												GedDataManager.loadSubTreeOperationUser(
														repProj.getIdProjet()+"",
														repProj.getIdRepProjet()+"",
														idPersConnect+""), 
														node, 
														repProj.getIdProjet()+"", 
														2);
										treeDestination.expandDeep(treeDestination.getSelectedNode());
									} else if (node.getUserObject()!=null && node.getUserObject() instanceof Projet) {
										Projet proj = (Projet)node.getUserObject();
										@SuppressWarnings("unused")
										TreeProjectsGenerator treeProjGen = new TreeProjectsGenerator(
												GedDataManager.loadSubTreeOperationUser(
														proj.getIdProjet()+"",
														"1",
														idPersConnect+""), 
														node, 
														proj.getIdProjet()+"", 
														2);
										treeDestination.expandDeep(treeDestination.getSelectedNode());
									} else {
										treeDestination.expandDeep(treeDestination.getSelectedNode());
									}
								}
							}
						}
					});
					
					collapseButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							if (treeDestination != null) { 
								if (treeDestination.getSelectedNode() != null) {
									treeDestination.collapseDeep(treeDestination.getSelectedNode());
								}
							}
						}
					});
					
					jPReloadProj.add(expandButton);
					jPReloadProj.add(collapseButton);
					jPReloadProj.add(reloadTreeProjetButton);
					jpUtilTreeProj.add(jPReloadProj, BorderLayout.EAST);
					jPDestination.add(jpUtilTreeProj, BorderLayout.NORTH);
					//Fin boutons de contrôle de l'arbre des projets

					gc = new GridBagConstraints();
					gc.gridx = 1;
					gc.gridy = 0;
					gc.weightx = 1.0;
					gc.weighty = 1.0;
					gc.fill = GridBagConstraints.BOTH;
					jPanel1.add(jPDestination, gc);

					gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 0;
					gc.insets = new Insets(0, 0, 0, 0);
					jPanelButton.add(helpPanel, gc);


					//Boutons d'ajout des fichiers dans le tableau de dépot de documents et de menu sur l'arbre destination des documents

					ajoutDocButton.setIcon(ImgResources.getImageIcon(ImgResources.F_UPLOAD));
					ajoutDocButton.setToolTipText(getResource("addDocButton.tooltipText"));
					ajoutDocButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							ajoutDocActionPerformed(evt);
						}
					});

					gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 1;
					gc.insets = new Insets(40, 10, 5, 10);
					jPanelButton.add(ajoutDocButton, gc);
					

					majDoc.setIcon(ImgResources.getImageIcon(ImgResources.F_VERSION));
					majDoc.setToolTipText(DataStatic.DIFF_COL_MAJ);

					majDoc.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							majDocActionPerformed(evt);
						}
					});

					gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 2;
					gc.insets = new Insets(5, 10, 5, 10);
					jPanelButton.add(majDoc, gc);
					gc.gridx = 2;
					gc.gridy = 0;
					jPanel1.add(jPanelButton, gc);
					gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 0;
					gc.weightx = 1.0;
					gc.weighty = 3.0;
					gc.fill = GridBagConstraints.BOTH;
					selectionArbre.add(jPanel1, gc);

					jPanel2.setLayout(new GridBagLayout());
					jPanel2.setBorder(
							new TitledBorder(getResource("summaryTitledBorder"))
					);
					jScrollPane2.setViewportView(listDocsTable);

					gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 0;
					gc.weightx = 1.0;
					gc.weighty = 1.0;
					gc.fill = GridBagConstraints.BOTH;
					jPanel2.add(jScrollPane2, gc);
					//Bouton de suppression du dépot d'un document sur la GED
					suppDocADepButton.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
					suppDocADepButton.setToolTipText(getResource("suppDocADepButton.tooltipText"));
					suppDocADepButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							suppDocADepActionPerformed(evt);
						}
					});
					gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 0;
					gc.anchor = GridBagConstraints.WEST;
					gc.insets = new Insets(5, 20, 5, 20);
					jPanelButton2.add(suppDocADepButton, gc);
					JPanel jPanelTmp = new JPanel();
					jPanelTmp.add(new JLabel(" "));
					gc = new GridBagConstraints();
					gc.gridx = 1;
					gc.gridy = 0;
					jPanel2.add(jPanelTmp, gc);
					gc = new GridBagConstraints();
					gc.gridx = 2;
					gc.gridy = 0;
					jPanel2.add(jPanelButton2, gc);
					gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 1;
					gc.weightx = 1.0;
					gc.weighty = 1.0;
					gc.fill = GridBagConstraints.BOTH;
					selectionArbre.add(jPanel2, gc);

					

					jPanel3.setLayout(new GridBagLayout());
					jLabel2.setText(getResource("totalSizeLabel"));
					gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 0;
					gc.anchor = GridBagConstraints.WEST;
					jPanel3.add(jLabel2, gc);
					tailleTotale.setFont(new Font("Dialog", Font.PLAIN, 12));
					tailleTotale.setText("0 Mo");
					gc = new GridBagConstraints();
					gc.gridx = 1;
					gc.gridy = 0;
					gc.anchor = GridBagConstraints.WEST;
					jPanel3.add(tailleTotale, gc);
					jLabel4.setText(getResource("inTimeLabel"));
					gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 1;
					gc.anchor = GridBagConstraints.WEST;
					jPanel3.add(jLabel4, gc);
					tps56K.setFont(new Font("Dialog", Font.PLAIN, 12));
					// Called here with 0 while the list is still empty, so the label starts at
					// zero time.
					tps56K.setText(calculTemps56K(0L));
					gc = new GridBagConstraints();
					gc.gridx = 1;
					gc.gridy = 1;
					gc.anchor = GridBagConstraints.WEST;
					jPanel3.add(tps56K, gc);
					tpsAdsl.setFont(new Font("Dialog", Font.PLAIN, 12));
					tpsAdsl.setText(calculTempsADSL(0L));
					gc = new GridBagConstraints();
					gc.gridx = 2;
					gc.gridy = 1;
					gc.anchor = GridBagConstraints.WEST;
					gc.insets = new Insets(0, 10, 0, 0);
					jPanel3.add(tpsAdsl, gc);

					fichZipCheckBox.setText(getResource("fichZipCheckBox"));
					fichZipCheckBox.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							fichZipActionPerformed(evt);
						}
					});
					JPanel tmp = new JPanel(new GridBagLayout());
					gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 0;
					tmp.add(jPanel3, gc);
					gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 2;
					gc.anchor = GridBagConstraints.WEST;
					selectionArbre.add(tmp, gc);
					
					// The card names are not used; next and previous rely on the adding order,
					// selection first, then diffusion.
					deroulement.add(selectionArbre, "card2");

					//Diffusion du document

					diffusion.setLayout(new BorderLayout());
					
					jPanel4.setLayout(new BorderLayout());
					jPanel4.setBorder(
							new TitledBorder(
									null,
									getResource("diffusionTitledBorder"),
									TitledBorder.DEFAULT_JUSTIFICATION,
									TitledBorder.DEFAULT_POSITION,
									new Font("Dialog", Font.BOLD, 14)
							)
					);

					jPanel4.add(jspDiffusion, BorderLayout.CENTER);
					
					//Texte d'aide pour l'étape de diffusion des documents
					f = new Font("Times new roman", Font.BOLD, 12);
					JLabel helpDiffusionLabel = new JLabel(getResource("helpDiffusionLabel"), SwingConstants.LEFT);
					helpDiffusionLabel.setForeground(Color.BLACK);
					helpDiffusionLabel.setFont(f);
					helpDiffusionLabel.setPreferredSize(new Dimension(150,150));
					jPanel4.add(helpDiffusionLabel, BorderLayout.SOUTH);
					diffusion.add(jPanel4, BorderLayout.CENTER);
					deroulement.add(diffusion, "card6");
					add(deroulement, BorderLayout.CENTER);

					//Fin Diffusion du document

					listDocsTable.getTableHeader().setReorderingAllowed(false);
				}
				
				/**
				 * Permet d'initialiser la liste des extensions possibles pour un document dans le depot de documents
				 */
				private void initExtensionsPossibles(){
					// Accepted extensions are shared with the file filter, not copied.
					extPoss=DirectoryOrFileFilter.extPoss;
				}

				/**
				 * Permet d'afficher le tableau récapitulatif des documents qui devront être déposés
				 */
				private void initListDocs() {
					listDocsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					listDocsTable.setRowHeight(20);
					listDocsTable.getColumn(DataStatic.DOC_COL_A_SUPP).setCellRenderer(new TableCellRenderer() {
						public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
							if (value instanceof ImageIcon) {
								return new JButton((ImageIcon)value);
							}
							else{
								return null;
							}
						}
					});

					listDocsTable.addMouseListener(
						new MouseListener(){
							public void mouseClicked(MouseEvent e){
								//Clic Droit
								if (SwingUtilities.isRightMouseButton(e)){
									return;
								}
								//Clic Gauche
								Point p=e.getPoint();                               
								int ligne=listDocsTable.rowAtPoint(p);
								int col = listDocsTable.columnAtPoint(p);
								// The row is only taken when column 0 (the delete icon) is clicked
								// with the left button; right clicks are left to the popup
								// listener.
								if(ligne!=-1 && col!=-1 && listDocsModel.getRowCount()>=ligne){
									Object o=listDocsModel.getValueAt(ligne, 1); //Nom du fichier
									if(o!=null && col==0){
										suppDoc(ligne);
										majLabelTailleTemps();
        								if(listDocsModel.getRowCount()==0){
        									suivDepotDoc.setEnabled(false);
    		    							suppDocADepButton.setEnabled(false);
    		    						}
        								else{
    		    							suivDepotDoc.setEnabled(true);
    		    							suppDocADepButton.setEnabled(true);
    		    						}
        								listDocsTable.autoSizeAll();
        								listDocsTable.repaint();
									}
								}
							}
							public void mouseEntered(MouseEvent e){}
							public void mouseExited(MouseEvent e){}
							public void mousePressed(MouseEvent e){}
							public void mouseReleased(MouseEvent e){}
						}
					);
					
					//Mouse Move Listener
					listDocsTable.addMouseMotionListener(
							new MouseMotionListener(){
								public void mouseDragged(MouseEvent e){
									
								}
								public void mouseMoved(MouseEvent e){
									Point p=e.getPoint();                               
									int ligne=listDocsTable.rowAtPoint(p);
									int col = listDocsTable.columnAtPoint(p);
									if(ligne!=-1 && col!=-1 && listDocsModel.getRowCount()>=ligne){
										Object o=listDocsModel.getValueAt(ligne, 1); //Nom du fichier
										if(o!=null){
											if(col==0){
												listDocsTable.setCursor(cursorHand);
											}
											else{
												listDocsTable.setCursor(cursorDefault);
											}
									}
										
									}
								}
							}
				);
					
					for(int i=0;i<listDocsModel.getRowCount();i++){
						listDocsModel.addNotEditableCell(i,1);
					}
					// Widths 70 and 420 apply with AUTO_RESIZE_OFF.
					listDocsTable.getColumn(DataStatic.DOC_COL_A_SUPP).setPreferredWidth(70);
					listDocsTable.getColumn(DataStatic.DOC_COL_FICHIER).setPreferredWidth(420);
				}

				/**
				 * Permet d'initialiser les menus
				 */
				private void initPopup() { 

					final ActionListener popupActionListener = new ActionListener() {	
						public void actionPerformed(ActionEvent e) {
							String cmd=e.getActionCommand();

							if ("arbreSelect.transferCommand".equals(cmd)) {
								ajoutDocActionPerformed(null);

							} else if ("treeDestination.retireCommand".equals(cmd)) {
								TreePath path = treeDestination.getSelectionPath();
								if (path == null) {
									return;
								}
								A3DDefaultTreeNode n = (A3DDefaultTreeNode)path.getLastPathComponent();
								// Only a pending document can be removed from the tree; the first
								// recap row with the same name is removed and the search stops
								// there.
								if ("DOC_A_DEPOSER".equals(n.getType())) {
									String treeValue = (String)n.getUserObject();
									int count = listDocsModel.getRowCount();
									for (int i=0;i<count;i++) {
										String tableValue = (String)listDocsModel.getValueAt(i,1);
										if (tableValue.equals(treeValue)) {
											suppDoc(i);
											majLabelTailleTemps();
	        								if(listDocsModel.getRowCount()==0){
	        									suivDepotDoc.setEnabled(false);
	    		    							suppDocADepButton.setEnabled(false);
	    		    						}
	        								else{
	    		    							suivDepotDoc.setEnabled(true);
	    		    							suppDocADepButton.setEnabled(true);
	    		    						}
	        								listDocsTable.autoSizeAll();
	        								listDocsTable.repaint();
											return;
										}
									}
								}
 
							} else if ("treeDestination.newVersionCommand".equals(cmd)) {
								TreePath path = treeDestination.getSelectionPath();
								if (path == null) {
									return;
								}
								A3DDefaultTreeNode n = (A3DDefaultTreeNode)path.getLastPathComponent();
								if ("DOC_Droit_W".equals(n.getType())) {
									majDocActionPerformed(null);
								}
								
							} else if ("treeDestination.helpCommand".equals(cmd)) {
								Active3DRoboHelp.launchHelp("modules/gestion_documentaire/echange_de_documents/depot_de_documents.htm");
								
							} else if ("listDocsTable.retireCommand".equals(cmd)) {
								//Suppression de la ligne sélectionnée sur listDocsTable
								int line = listDocsTable.getSelectionModel().getMinSelectionIndex();
								if (line == -1) {
									return;
								}
								Object o = listDocsModel.getValueAt(line, 1);
								if (o!=null) {
									suppDoc(line);
									majLabelTailleTemps();
	        						if(listDocsModel.getRowCount()==0){
	    		    					suivDepotDoc.setEnabled(false);
	    		    					suppDocADepButton.setEnabled(false);
	    		    				}
	        						else{
	    		    					suivDepotDoc.setEnabled(true);
	    		    					suppDocADepButton.setEnabled(true);
	    		    				}
	        						listDocsTable.autoSizeAll();
	        						listDocsTable.repaint();
								}
								
							} 
						}	
					};
					JPopupMenu popup3 = new JPopupMenu();
					
					//Menu ARBRE DES DOCUMENTS
					JPopupMenu popup = new JPopupMenu();
					JMenuItem item = new JMenuItem(getResource("transferMenuItem"));
					item.setActionCommand("arbreSelect.transferCommand");
					item.addActionListener(popupActionListener);
					popup.add(item);
					
					//Menu ARBRE DESTINATION
					JPopupMenu popup2 = new JPopupMenu();
					item = new JMenuItem(getResource("retireMenuItem"));
					item.setActionCommand("treeDestination.retireCommand");
					item.addActionListener(popupActionListener);
					popup2.add(item);

					
					item = new JMenuItem(getResource("newVersionMenuItem"));
					item.setActionCommand("treeDestination.newVersionCommand");
					item.addActionListener(popupActionListener);
					popup2.add(item);
					
					item = new JMenuItem(getResource("helpMenuItem"));
					item.setActionCommand("treeDestination.helpCommand");
					item.addActionListener(popupActionListener);
					popup2.add(item);
					
					//Menu TABLE DOC
					item = new JMenuItem("Retirer");
					item.setActionCommand("listDocsTable.retireCommand");
					item.addActionListener(popupActionListener);
					popup3.add(item);
					
					MouseAdapter popupMouseAdapter = new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							if (SwingUtilities.isRightMouseButton(e)) {
								int x = e.getX();
								int y = e.getY();
								Object src = e.getSource();
								// The right-click menu depends on which component got the click.
								// On the destination tree its items are enabled from the type of
								// the selected node.
								if (arbreSelec==src) {
									popup.show(arbreSelec, x, y);
								} else if (treeDestination==src) {
									TreePath path = treeDestination.getSelectionPath();
									if (path != null) {
										A3DDefaultTreeNode n = (A3DDefaultTreeNode)path.getLastPathComponent();
										JMenuItem item;

										item = SwingUtils.getItemByActionCommand(popup2, "treeDestination.newVersionCommand");
										item.setEnabled("DOC_Droit_W".equals(n.getType()));

										item = SwingUtils.getItemByActionCommand(popup2, "treeDestination.retireCommand");
										item.setEnabled("DOC_A_DEPOSER".equals(n.getType()));

										popup2.show(treeDestination, x, y);
									}
								} else if (listDocsTable==src) {
									//Le clic droit.
									int col = listDocsTable.columnAtPoint(e.getPoint());
									int row = listDocsTable.rowAtPoint(e.getPoint());
									//Uniquement sur la colonne du nom de fichier
									if (col == 1) {										
										listDocsTable.getSelectionModel().addSelectionInterval(row,row);  
																	
										//Affichage du menu sur la table dépot doc
										popup3.show(listDocsTable, x, y);									
									}									
								}
							}
						}
					};
					arbreSelec.addMouseListener(popupMouseAdapter);
					treeDestination.addMouseListener(popupMouseAdapter);
					listDocsTable.addMouseListener(popupMouseAdapter);
				}

				/**
				 * Permet d'initialiser la table de diffusion
				 */
				private void initTableDiffusion(){
					//Pas de redimensionnement automatique des colonnes
					diffusionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
					//Taille de la colonne "Mode de diffusion"
					diffusionTable.getColumn(DataStatic.DIFF_COL_MODE_DIFF).setPreferredWidth(80);
					//Taille de la colonne "Mode d'urgence"
					diffusionTable.getColumn(DataStatic.DIFF_COL_MODE_URG).setPreferredWidth(65);
					//Taille de la colonne "Mis à jour"
					diffusionTable.getColumn(DataStatic.DIFF_COL_MAJ).setPreferredWidth(60);
					//Modification de la largeur de la colonne "Co auteurs"
					diffusionTable.getColumn(DataStatic.DIFF_COL_COAUT).setPreferredWidth(130);
					//Modification de la largeur de la colonne "Destinataires"
					diffusionTable.getColumn(DataStatic.DIFF_COL_DEST).setPreferredWidth(130);
					// A single click starts editing the title.
					DefaultCellEditor def = new DefaultCellEditor(new JTextField());
					def.setClickCountToStart(1);
					diffusionTable.getColumn(DataStatic.DIFF_COL_TITRE).setCellEditor(def);
					def = null;//Suppression de la référence sur l'objet
					//Insertion d'un comboBox
					CellComboAutorEditor comb = new CellComboAutorEditor(new JComboBox<Object>(),this);
					comb.setClickCountToStart(1);
					diffusionTable.getColumn(DataStatic.DIFF_COL_AUTEUR).setCellEditor(comb);
					comb=null;//Suppression de la référence sur l'objet
					
					// When the author editor stops, the author cell of every row is copied back
					// into its DonneesFich, not only the edited row.
					diffusionTable.getColumn(DataStatic.DIFF_COL_AUTEUR).getCellEditor().addCellEditorListener(
							new CellEditorListener(){
									public void editingCanceled(ChangeEvent e){
									
									}
									public void editingStopped(ChangeEvent e){
									    for(int i=0;i<diffusionModel.getRowCount();i++){
									    	Intervenant intTmp = (Intervenant)diffusionModel.getValueAt(i,5);
											((DonneesFich)diffusionModel.getValueAt(i,2)).setAuteur(intTmp);
											intTmp = null;//Suppression de la référence sur l'objet
										}
									}
							}
					);
					diffusionTable.getColumn(DataStatic.DIFF_COL_MAJ).setCellRenderer(new ValideRenderer());
					//Colonne "Fichier" non-éditable et non-sélectionnable
					diffusionTable.getColumn(DataStatic.DIFF_COL_FICHIER).setCellRenderer(new CellNonEditableRendererDep(this,2));
					//Colonne "Destination" non-éditable et non-sélectionnable
					diffusionTable.getColumn(DataStatic.DIFF_COL_DESTINATION).setCellRenderer(new CellNonEditableRendererDep(this,3));
					//Colonne "Titre" non-éditable et non-sélectionnable
					diffusionTable.getColumn(DataStatic.DIFF_COL_TITRE).setCellRenderer(new CellNonEditableRendererDep(this,4));
					
					diffusionTable.addMouseMotionListener(
							new MouseMotionListener(){
								public void mouseDragged(MouseEvent e){
									
								}
								public void mouseMoved(MouseEvent e){
									Point p=e.getPoint();                               
									int ligne=diffusionTable.rowAtPoint(p);
									int col = diffusionTable.columnAtPoint(p);
									if(ligne!=-1 && col!=-1 && diffusionModel.getRowCount()>=ligne){

										// The hand cursor shows that columns 7 and 8 open a person
										// picker.
										if(col==7 || col==8){
											diffusionTable.setCursor(cursorHand);
										}
										else{
											diffusionTable.setCursor(cursorDefault);
										}
									}
								}
					}
					);
					

				}

				/**
				 * Permet d'initialiser la table de diffusion (suite de initTableDiffusion)
				 */
				private void initTableDiffusion2() {
					//Création du DefaultCellEditor de la colonne "Mode de diffusion"
					diffusionTable.getColumn(DataStatic.DIFF_COL_MODE_DIFF).setCellEditor(new DefaultCellEditor(new JComboBox(modeDiff)));
					//Création du DefaultCellEditor de la colonne "Mode d'urgence"
					diffusionTable.getColumn(DataStatic.DIFF_COL_MODE_URG).setCellEditor(new DefaultCellEditor(new JComboBox(urgDiff)));
					
					// Same for titles: every title cell is copied back when the title editor
					// stops.
					diffusionTable.getColumn(DataStatic.DIFF_COL_TITRE).getCellEditor().addCellEditorListener(
							new CellEditorListener(){
									public void editingCanceled(ChangeEvent e){
									
									}
									public void editingStopped(ChangeEvent e){
									    for(int i=0;i<diffusionModel.getRowCount();i++){
											String titre = (String)diffusionModel.getValueAt(i,4);
											((DonneesFich)diffusionModel.getValueAt(i,2)).setTitre(titre);
											titre = null;//Suppression de la référence sur l'objet
										}
									}
							}
					);
					diffusionTable.getColumn(DataStatic.DIFF_COL_DEST).setCellEditor(new ButtonCellEditorPersonne(new JButton("..."),this,1));
					diffusionTable.getColumn(DataStatic.DIFF_COL_DEST).setCellRenderer(new ButtonCellRendererPersonne(this,1));
					diffusionTable.getColumn(DataStatic.DIFF_COL_COAUT).setCellEditor(new ButtonCellEditorPersonne(new JButton("..."),this,2));
					diffusionTable.getColumn(DataStatic.DIFF_COL_COAUT).setCellRenderer(new ButtonCellRendererPersonne(this,2));
					diffusionTable.getColumn(DataStatic.DIFF_COL_COMM).setCellEditor(new ButtonCellEditorCommentaire(this));
				}

				/**
				 * Permet de sélectionner toutes les personnes de son groupe de profil par défaut pour la distribution d'un document
				 * @param evt
				 */
				private void jCheckBoxAllIntervActionPerformed(ActionEvent evt) {
					//Si la checkbox est cochée
					if (jCheckBoxAllInterv.isSelected()) {
						for (int i=0; i<diffusionModel.getRowCount();i++) {
							//On vide la liste des groupes et profils destinataires
							((DonneesFich)diffusionModel.getValueAt(i,2)).setDestinatairesGroupProfil(new Vector<Object>());

							//Chemin du Document
							Vector<Object> destinationDoc = ((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination();
							//Recherche de l'indice des Destinataires dans la liste complète
							int ind = rechDestination(destinationDoc);
							if (ind !=-1) {
								//Les personnes ayant droit en lecture pour le répertoire projet  du document
								Vector<Object> intervs = lesPersAyantDroit.elementAt(ind).getListIntervDest();
								//Les intervenants à contacter
								((DonneesFich)diffusionModel.getValueAt(i,2)).setDestinataires(intervs);
								intervs = null;//Suppression de la référence sur l'objet
							}
							destinationDoc = null;//Suppression de la référence sur l'objet
						}
					}
					else{
						for (int i=0; i<diffusionModel.getRowCount();i++) {
							((DonneesFich)diffusionModel.getValueAt(i,2)).setDestinatairesGroupProfil(new Vector<Object>());
							((DonneesFich)diffusionModel.getValueAt(i,2)).setDestinataires(new Vector<Object>());
						}
					}
					diffusionTable.repaint();
					diffusionModel.fireTableDataChanged();
				}

				/**
				 *
				 * @param evt
				 * Action de la case "pas de mail" (l'état de la case est lu au moment du dépot)
				 */
				private void jCheckBoxNoMailActionPerformed(ActionEvent evt) {

				}

				/**
				 * <html><body> Permet de mettre à jour la liste des co-auteurs et des destinataires<br> après mise à jour des documents</body></html>
				 *
				 * @param nbLig Nombre de lignes dans la table de diffusion
				 */
				private void majCoAutEtDest(int nbLig){
					Vector<Object> dest=new Vector<Object>();
					Vector<Object> destGrp=new Vector<Object>();
					Vector<Object> coaut=new Vector<Object>();
					Vector<Object> coautGrp=new Vector<Object>();
					// Only rows flagged as updates are filled here, and only when the user has
					// left all four lists (co-authors and recipients, people and groups) empty, so
					// manual choices are never overwritten.
					for(int ii=0;ii<nbLig;ii++){
						DonneesFich df= ((DonneesFich)diffusionModel.getValueAt(ii,2));
						Vector<Object> destination = df.getDestination();
						//Si le document est mis à jour
						if (df.isMaj()){
							//Récupération du document qui a été mis à jour
							Document dd=(Document)destination.elementAt(destination.size()-1);
							((DonneesFich)diffusionModel.getValueAt(ii,2)).setTitre(dd.getIntitulleDoc());	//Maj du titre	
							//Si les co-auteurs et la distribution n'ont pas été modifiés par l'intervenant, on les rajoute automatiquement
							if(((DonneesFich)diffusionModel.getValueAt(ii,2)).getCoauteurs().isEmpty() && ((DonneesFich)diffusionModel.getValueAt(ii,2)).getCoauteursGroupProfil().isEmpty()
									&& ((DonneesFich)diffusionModel.getValueAt(ii,2)).getDestinataires().isEmpty() && ((DonneesFich)diffusionModel.getValueAt(ii,2)).getDestinatairesGroupProfil().isEmpty()){
								//On vide les vectors
								dest=new Vector<Object>();
								destGrp=new Vector<Object>();
								coaut=new Vector<Object>();
								coautGrp=new Vector<Object>();

								XMLElement resXMLElem;
								try{//Si on a des personnes qui ont des droits sur le fichier
									resXMLElem=GedDataManager.recupdestcoaut(dd.getIdProjet(),dd.getIdNodeDoc());
									Enumeration<?> enumRes = resXMLElem.enumerateChildren();

									if(enumRes.hasMoreElements()){
										while(enumRes.hasMoreElements()){
											XMLElement row=(XMLElement)enumRes.nextElement();
											Enumeration<?> rowChildren=row.enumerateChildren();
											if(rowChildren.hasMoreElements()){

												// Each result row is read as id then right. Right
												// "W" makes the person or group a co-author; any
												// other right makes it a recipient.
												int idUser=Integer.parseInt(((XMLElement)rowChildren.nextElement()).getContent());
												String droitN=((XMLElement)rowChildren.nextElement()).getContent();
												if(droitN.equals("W")){
													coaut.addElement(new Integer(idUser));
												}
												else{
													dest.addElement(new Integer(idUser));
												}
												droitN=null;
											}
											row = null;
											rowChildren = null;
										}
									}

									resXMLElem = null;
									enumRes = null;


								}
								catch(Exception e){logger.error(e);}
								try{//Si on a des groupes ou des profils qui ont des droits sur le fichier
									resXMLElem=GedDataManager.recupgrpdestcoaut(""+dd.getIdProjet(),""+dd.getIdNodeDoc());
									Enumeration<?> enumRes = resXMLElem.enumerateChildren();

									if(enumRes.hasMoreElements()){
										while(enumRes.hasMoreElements()){
											XMLElement row=(XMLElement)enumRes.nextElement();
											Enumeration<?> rowChildren=row.enumerateChildren();
											if(rowChildren.hasMoreElements()){
												int idGrp=Integer.parseInt(((XMLElement)rowChildren.nextElement()).getContent());
												String droitN=((XMLElement)rowChildren.nextElement()).getContent();
												if(droitN.equals("W")){
													coautGrp.addElement(new Integer(idGrp));
												}
												else{
													destGrp.addElement(new Integer(idGrp));
												}
												droitN=null;
											}
											row = null;
											rowChildren = null;
										}
									}
									resXMLElem = null;
									enumRes = null;
									destination = null;
									dd = null;

								}
								catch(Exception e){logger.error(e);}


								((DonneesFich)diffusionModel.getValueAt(ii,2)).setCoauteurs(coaut);
								((DonneesFich)diffusionModel.getValueAt(ii,2)).setCoauteursGroupProfil(coautGrp);
								((DonneesFich)diffusionModel.getValueAt(ii,2)).setDestinataires(dest);
								((DonneesFich)diffusionModel.getValueAt(ii,2)).setDestinatairesGroupProfil(destGrp);
							}
						}
						df = null;//Suppression de la référence sur l'objet
					}
				}

				/**
				 * Ajoute la nouvelle version du document dans la GED
				 * @param evt
				 */
				private void majDocActionPerformed(ActionEvent evt){
					//Sélection d'un noeud de l'arbre destination
					int nbselec;
					nbselec=arbreSelec.getSelectionCount();//Nombre de noeuds sélectionnés
					ArrayList<?> docsSelec=arbreSelec.getSelectedNodes();//Noeuds sélectionnés
					int cptDocs=0;
					TreePath tpath=null;
					tpath=treeDestination.getSelectionPath();
					//S'il y a au moins un document sélectionné et si un noeud destination a été sélectionné
					if(nbselec>0 && tpath!=null){
						for(int cptDoc1=0;cptDoc1<nbselec;cptDoc1++){
							//Comptage des fichiers sélectionnés
							A3DDefaultTreeNode tnTmp = (A3DDefaultTreeNode)docsSelec.get(cptDoc1);
							File f = (File)tnTmp.getUserObject();
							if(f.isFile()){
								cptDocs++;
							}
							tnTmp = null;//Suppression de la référence sur l'objet
							f = null;//Suppression de la référence sur l'objet
						}

						// A new version needs exactly one file among the selected nodes; selected
						// directories are not counted.
						if(cptDocs!=1){//S'il n'y a pas exactement un fichier sélectionné => impossible de faire la mise à jour
							JOptionPane.showMessageDialog(null,getResource("err1DialogMessage"),getResource("err1DialogTitle"),JOptionPane.INFORMATION_MESSAGE);
						}
						else if(((A3DDefaultTreeNode)treeDestination.getSelectedNode()).getType().equals("DOC_Droit_W")){//Si le noeud sélectionné est un document
							boolean isOk;
							A3DDefaultTreeNode n;
							n=(A3DDefaultTreeNode)tpath.getLastPathComponent(); //le noeud sélectionné dans l'arbre Destination
							docsDejaDde=null;//Suppression de la liste de documents qui ont déjà été déposés
							docsDejaDde=new StringBuffer();

							int eff;

							//Dépliage du document sélectionné dans l'arbre à la recherche d'un autre document dans l'arbre des noeuds à déposer
							try{
								treeDestination.fireTreeWillExpand(tpath);
							}catch(Exception e){logger.error(e);}

							//S'il y a déjà un autre document sous ce document
							if(n.getChildCount()!=0){
								JOptionPane.showMessageDialog(null,getResource("err2DialogMessage"),getResource("err2DialogTitle"),JOptionPane.INFORMATION_MESSAGE);
							}
							else{
								//Pour chaque fichier sélectionné
								for(int cptDoc=0;cptDoc<nbselec;cptDoc++){
									A3DDefaultTreeNode nomTmp = (A3DDefaultTreeNode)docsSelec.get(cptDoc);//Chemin du fichier qui doit être déposé
									File f = (File)nomTmp.getUserObject();
									//S'il y a bien un fichier qui a été sélectionné
									if(f.isFile()){
										String nomF=f.getName();
										int indexAvantExt=nomF.lastIndexOf(".");
										String extF=nomF.substring( indexAvantExt+1,nomF.length()).toUpperCase();
										String nomFcourt = nomF.substring( 0, indexAvantExt+1)+extF;
										String extFMAJ=((Document)n.getUserObject()).getExtDoc();
										isOk=true;
										
										TreeNode parentNode = n.getParent();
										if (parentNode != null) {
											int parentChild = parentNode.getChildCount();

											//Si le fichier porte déjà le même nom
											if (parentChild > 0) {
												//Booléen qui précise si le document peut être ajouté dans le répertoire
												for (int i=0;i<parentChild;i++) {
													A3DDefaultTreeNode nodeTmp=(A3DDefaultTreeNode)parentNode.getChildAt(i);
													// The document being replaced is skipped, so its own
													// name never counts as a clash; any other document
													// in the same directory with the new file's name
													// blocks the update.
													if(nodeTmp != n && nodeTmp.getUserObject() instanceof Document){
														Document docm=(Document)nodeTmp.getUserObject();
														String docmname = docm.getIntitulleDoc()+"."+docm.getExtDoc();
														//Le fichier porte déjà le mone nom
														if(nomFcourt.equals(docmname)){
															isOk=false;
															break;								
														}
													}
												}
											}
										}
										//Un autre document porte déjà le même nom ==> pas de mise à jour
										if(!isOk){
											JOptionPane.showMessageDialog(
													null,
													"<html><body>Impossible de mettre à jour ce fichier, <br>un fichier porte déjà ce nom dans ce dossier.</body></html>",
													"Erreur lors du dépot du fichier "+nomF,
													JOptionPane.INFORMATION_MESSAGE);
										}
										else{
											// The new version must keep the stored document's
											// extension; both sides are upper-case here.
											if(!extF.equals(extFMAJ)){
												JOptionPane.showMessageDialog(null,getResource("err3DialogMessage")+"'"+extFMAJ+"'.",getResource("err3DialogTitle"),JOptionPane.INFORMATION_MESSAGE);
											}
											else{
												DonneesFich df=new DonneesFich(f.getAbsolutePath());
												//Le document est, par conséquent à mettre à jour
												df.setMaj(true);
												//On récupère l'intitulé de la forme d'origine
												df.setTitre(((Document)n.getUserObject()).getIntitulleDoc());	

												eff = addFich(df);

												if (eff==1) {
													addFich2(nomTmp.toString(),f);
													//Ajout du document dans l'arbre destination
													A3DDefaultTreeNode tn= new A3DDefaultTreeNode(f.getAbsolutePath(),"DOC_A_DEPOSER");
													treeDestination.addNode(n,tn);

													//Mise à jour des fichiers de la table de diffusion au niveau des destinations
													int ret;
													ret=rechFich(nomTmp.toString());	//Recherche du fichier dans la liste des fichiers à diffuser et à déposer
													if(ret>-1){//Si le fichier existe déjà dans la liste des fichiers à diffuser et à déposer
														Vector<Object> destTmp=destinations(n);
														//Destination du document
														((DonneesFich)diffusionModel.getValueAt(ret,2)).setDestination(destTmp);
														//Destination du document
														((DestinationDoc)diffusionModel.getValueAt(ret,3)).setDestinationDoc(destTmp);

														destTmp=null;//Suppression de la référence sur l'objet
													}
												}
												df = null;//Suppression de la référence sur l'objet
											}
										}
										nomF = null;//Suppression de la référence sur l'objet
										extF = null;//Suppression de la référence sur l'objet
										extFMAJ = null;//Suppression de la référence sur l'objet
									}
									//Deselection du nomTmp
									nomTmp.setSelected(false);
									arbreSelec.fireNodeChanged(nomTmp);
									nomTmp = null;//Suppression de la référence sur l'objet
									f = null;//Suppression de la référence sur l'objet
								}
								majLabelTailleTemps();
								jspDestination.getHorizontalScrollBar().getModel().setValue(0);
								if(listDocsModel.getRowCount()==0){
									suivDepotDoc.setEnabled(false);
									suppDocADepButton.setEnabled(false);
								}
								else{
									suivDepotDoc.setEnabled(true);
									suppDocADepButton.setEnabled(true);
								}
								//Message d'erreurs à afficher
								A3DDefaultTreeNode tn = null;//Suppression de la référence sur l'objet
								//Si certains de ces documents ont déjà été ajoutés
								if(docsDejaDde.length()>0){
									JOptionPane.showMessageDialog(null,getResource("err4DialogMessage")+docsDejaDde.toString(),getResource("err4DialogTitle"),JOptionPane.INFORMATION_MESSAGE);
								}
								listDocsTable.autoSizeAll();
								listDocsTable.repaint();
							}
							n = null;//Suppression de la référence sur l'objet
						}
					}
					else{
						//Si aucun noeud n'a été sélectionné
						JOptionPane.showMessageDialog(null,getResource("err6DialogMessage"),getResource("err6DialogTitle"),JOptionPane.INFORMATION_MESSAGE);
					}

					docsSelec=null;//Suppression de la référence sur l'objet
					tpath=null;//Suppression de la référence sur l'objet

				}

				/**
				 * Mise à jour du label récapitulatif de la taille des documents à déposer
				 */
				public void majLabelTailleTemps() {
					tailleTotale.setText(calculTaille(tailleTot));
					tps56K.setText(calculTemps56K(tailleTot));
					tpsAdsl.setText(calculTempsADSL(tailleTot));
				}

				/**
				 * Permet de parcourir les onglets en arrière
				 * @param evt
				 */
				private void precedDepotDocActionPerformed(ActionEvent evt){
					// Going back only changes what is shown; the rows and their settings stay, and
					// step 2 is built again on the next click.
					if(pageAff==2){//Si on est dans l'onglet Diffusion
						suivDepotDoc.setText(getResource("nextButton"));
						//Affichage de l'onglet "Selection des documents"
						pageAff=1;
						((CardLayout)(deroulement.getLayout())).previous(deroulement);
						etape2.setForeground(Color.BLACK);
						etape1.setForeground(Color.RED);
						precedDepotDoc.setEnabled(false);
						helpPanel2.setVisible(false);
					}
				}

				/**
				 * <html><body> Vérifie que la destination choisie ne soit pas déjà dans la liste</body></html>
				 *
				 * @param dest
				 * @return
				 * Le numéro de la ligne où se trouve la destination si elle est déjà dans la liste
				 * @return -1 si la destination n'a pas été ajoutée
				 */
				public int rechDestination(Vector<Object> dest){
					// Destination paths are compared with Vector.equals, so element by element on
					// their user objects.
					for(int i=0;i<lesPersAyantDroit.size();i++){
						if(lesPersAyantDroit.elementAt(i).getDestinationDoc().equals(dest)){
							return i;
						}
					}
					return -1;
				}

				/**
				 * <html><body> Vérifie que le fichier n'ait pas été déjà ajouté dans le tableau récapitulatif des documents à déposer</body></html>
				 *
				 * @param nomFich
				 * @return
				 * l'indice de la ligne si le document est déjà dans la liste
				 * @return -1 si le document n'a pas été déjà ajouté
				 */
				public int rechFich(String nomFich){
					// The index returned is the row index in diffusionModel at the time of the
					// call; it changes after any sort or removal.
					boolean present=false;
					int cpt=0;
					for(int i=0;i<diffusionModel.getRowCount();i++){
						if(!present){
							DonneesFich o =(DonneesFich)diffusionModel.getValueAt(i,2);
							String nomFicho=o.getNomFich();
							if (nomFicho.equals(nomFich)){
								present=true;
								return cpt;
							}
							cpt++;
							o = null;//Suppression de la référence sur l'objet
							nomFicho = null;//Suppression de la référence sur l'objet
						}
					}
					if(!present){
						return -1;
					}
					return -1;
				}
				

				/**
				 * <html><body> Vérifie que le fichier n'ait pas été déjà ajouté dans le tableau récapitulatif des documents à déposer par nom juste de fichier</body></html>
				 *
				 * @param nomFich
				 * @return
				 * l'indice de la ligne si le document est déjà dans la liste
				 * @return -1 si le document n'a pas été déjà ajouté
				 */
				public int rechFichByName(String nomFich){
					boolean present=false;
					int cpt=0;
					for(int i=0;i<diffusionModel.getRowCount();i++){
						if(!present){
							DonneesFich o =(DonneesFich)diffusionModel.getValueAt(i,2);
							String nomFicho=o.getFileName();
							if (nomFicho.equals(nomFich)){
								present=true;
								return cpt;
							}
							cpt++;
							o = null;//Suppression de la référence sur l'objet
							nomFicho = null;//Suppression de la référence sur l'objet
						}
					}
					if(!present){
						return -1;
					}
					return -1;
				}

				/**
				 * <html><body>
				 *
				 * @param idInterv int :
				 * @return
				 * -1 s'il n'y a pas d'intervenant correspondant à cet id
				 * le numéro de la ligne dans la table si l'intervenant y est déjà
				 */
				public int rechIntervenant(int idInterv) {
					for(int i=0;i<lesIntervenants.size();i++){
						if(lesIntervenants.elementAt(i).getIdInt()==idInterv){
							return i;
						}
					}
					return -1;
				}

				/**
				 *
				 * @param evt
				 * 
				 * Recharge l'arbre des projets
				 */
				private void reloadTreeProjetActionPerformed(ActionEvent evt){
				    
					rechProjet.setText("");
				    
				    List<TreePath> expandedPathList = new ArrayList<TreePath>();
				    List<TreePath> selectedPathList = new ArrayList<TreePath>();
				
				    // Expanded and selected paths are saved before the reload and applied again
				    // afterwards, so a refresh keeps the user's place.
				    GEDTreeUtils.createPathLists(treeDestination, expandedPathList, selectedPathList);
				    treeDestination.reloadTreeProj();
				    GEDTreeUtils.expandPath(expandedPathList, treeDestination);
				    GEDTreeUtils.selectPath(selectedPathList, treeDestination);

				    expandedPathList.clear();
				    selectedPathList.clear();

				    expandedPathList = null;
				    selectedPathList = null;
				}

				/**
				 * <html><body> Permet de remplir le tableau pour la diffusion des fichiers</body></html>
				 *
				 * @param nbLig
				 */
				private void remplissageDiffusionTable(int nbLig){				
					diffusionModel.fireTableDataChanged();//Mise à jour du tableau
					for(int i=0;i<nbLig;i++){

						//Affichage des titres et des types déjà existants
						//Initialisation des variables

						String nomFich = ((DonneesFich)diffusionModel.getValueAt(i,2)).getNomFich();
						String nomFichCourt=((DonneesFich)diffusionModel.getValueAt(i,2)).getFOrigin().getName();
					    int indexAvantExtension=nomFichCourt.lastIndexOf("."); //Index avant l'extension

					    String titreFich="";
						String typeFich="";
					    Intervenant auteurTmp=null;
					    String modeTmp="";

					    // An index above 0 means there is an extension. For a name starting with
					    // "." (index 0) the whole name becomes the title and the type is left for
					    // the no-extension branch.
					    if(indexAvantExtension>0){//Si le fichier possède une extension
					    	titreFich=nomFichCourt.substring(0,indexAvantExtension);	//Titre du fichier = Nom du fichier
					    	if(!((DonneesFich)diffusionModel.getValueAt(i,2)).isMaj()){
					    		((DonneesFich)diffusionModel.getValueAt(i,2)).setTitre(titreFich);
					    		diffusionModel.setValueAt(titreFich,i,4);
					    	}

							if(((DonneesFich)diffusionModel.getValueAt(i,2)).getType().equals("")){ //Si le type du fichier n'a pas été défini
								typeFich=nomFichCourt.substring( indexAvantExtension+1,nomFichCourt.length()).toUpperCase(); //Type de fichier = son extension
								((DonneesFich)diffusionModel.getValueAt(i,2)).setType(typeFich);

							}
						}
						else{
							//Si le fichier ne possède pas d'extension
							if(((DonneesFich)diffusionModel.getValueAt(i,2)).getTitre().equals("")){
								//Pour un fichier sans extension on ne fait pas de découpage
								titreFich=nomFichCourt;
								((DonneesFich)diffusionModel.getValueAt(i,2)).setTitre(titreFich);
								diffusionModel.setValueAt(titreFich,i,4);
							}
							if(((DonneesFich)diffusionModel.getValueAt(i,2)).getType().equals("")){
								//Type inconnu
								typeFich=getResource("unknown");
								((DonneesFich)diffusionModel.getValueAt(i,2)).setType(typeFich);
							}
						}
						//Auteur par défaut
						if(((DonneesFich)diffusionModel.getValueAt(i,2)).getAuteur()==null){
							// Entry 0 of lesIntervenants is always the connected user, added in
							// initA3dComponents, and it is the default author.
							auteurTmp=lesIntervenants.elementAt(0);		
							((DonneesFich)diffusionModel.getValueAt(i,2)).setAuteur(auteurTmp);
							diffusionModel.setValueAt(auteurTmp,i,5);
						}

						//Mode de diffusion par défaut
						if (((DonneesFich)diffusionModel.getValueAt(i,2)).getModeDiff().equals("")) {
							modeTmp=DataStatic.MODE_DIFFUSION3;
							((DonneesFich)diffusionModel.getValueAt(i,2)).setModeDiff(modeTmp);
							diffusionModel.setValueAt(modeTmp,i,6);
						}
						else{
							modeTmp=((DonneesFich)diffusionModel.getValueAt(i,2)).getModeDiff();
							if (modeTmp.equals(DataStatic.MODE_DIFFUSION1)||modeTmp.equals(DataStatic.MODE_DIFFUSION2)||modeTmp.equals(DataStatic.MODE_DIFFUSION3)){
								diffusionModel.setValueAt(modeTmp,i,6);
							}
						}
						// The urgency is set back to the first choice on every pass through step
						// 2, so an urgency chosen before going back is lost.
						modeTmp=DataStatic.URGENCE_DIFFUSION1;
						diffusionModel.setValueAt(modeTmp,i,1);
						
						nomFich = null;//Suppression de la référence sur l'objet
						nomFichCourt = null;//Suppression de la référence sur l'objet
						titreFich = null;//Suppression de la référence sur l'objet
						typeFich = null;//Suppression de la référence sur l'objet
						auteurTmp = null;//Suppression de la référence sur l'objet
						modeTmp = null;//Suppression de la référence sur l'objet
					}
					
					//Listener sur la modification du mode de diffusion
					diffusionModel.addTableModelListener(
							new TableModelListener(){
								public void tableChanged(TableModelEvent e){
									//Numéro de la colonne sélectionnée qui vient d'être modifiée
									int col=e.getColumn();
									// Only edits to column 6 (diffusion mode) are handled. Mode 1
									// loads the read-right people of the destination, mode 2
									// copies the co-authors as recipients, and mode 3 clears all
									// recipients.
									if(col==6){ /*"Mode de diffusion"*/
										for (int i=0;i<diffusionModel.getRowCount();i++){
											String md=(String)diffusionModel.getValueAt(i,6);
											// The data object is only changed when the mode really
											// differs, so the fireTableDataChanged calls elsewhere
											// do not reset recipients the user has chosen.
											if(!((DonneesFich)diffusionModel.getValueAt(i,2)).getModeDiff().equals(md)){
												((DonneesFich)diffusionModel.getValueAt(i,2)).setModeDiff(md);
												if (md.equals(DataStatic.MODE_DIFFUSION1)){
													((DonneesFich)diffusionModel.getValueAt(i,2)).setDestinatairesGroupProfil(new Vector<Object>());
													//Chemin du Document
													Vector<Object> destinationDoc = ((DonneesFich)diffusionModel.getValueAt(i,2)).getDestination();
													//Recherche de l'indice des Destinataires dans la liste complète
													int ind = rechDestination(destinationDoc);
													if (ind !=-1) {
														//Les personnes ayant droit en lecture pour le répertoire projet  du document
														Vector<Object> intervs = lesPersAyantDroit.elementAt(ind).getListIntervDest();
														//Les intervenants à contacter
														((DonneesFich)diffusionModel.getValueAt(i,2)).setDestinataires(intervs);
														intervs = null;//Suppression de la référence sur l'objet
													}
													destinationDoc = null;//Suppression de la référence sur l'objet
												}
												if(md.equals(DataStatic.MODE_DIFFUSION2)){
													((DonneesFich)diffusionModel.getValueAt(i,2)).setDestinatairesGroupProfil(((DonneesFich)diffusionModel.getValueAt(i,2)).getCoauteursGroupProfil());
													((DonneesFich)diffusionModel.getValueAt(i,2)).setDestinataires(((DonneesFich)diffusionModel.getValueAt(i,2)).getCoauteurs());
												}
												if(md.equals(DataStatic.MODE_DIFFUSION3)){
													((DonneesFich)diffusionModel.getValueAt(i,2)).setDestinatairesGroupProfil(new Vector<Object>());
													((DonneesFich)diffusionModel.getValueAt(i,2)).setDestinataires(new Vector<Object>());
												}
												diffusionTable.repaint();
											}
											md = null;//Suppression de la référence sur l'objet
										}
									}
								}
							}
					);
					
					
					diffusionModel.fireTableDataChanged();//Mise à jour du tableau
				}

				/**
				 * <html><body> Complète les co-auteurs et destinataires des documents mis à jour, remplit le tableau de diffusion<br> et  affiche les informations sur l'onglet Diffusion </body></html>
				 *
				 * @param nbLig
				 */
				private void suivant(int nbLig){

					// Order matters: default co-authors and recipients are filled first, then the
					// table defaults, because remplissageDiffusionTable overwrites the title of
					// new (not updated) rows whose file has an extension.
					majCoAutEtDest(nbLig);	//Co-auteurs et destinataires par défaut des documents mis à jour
					remplissageDiffusionTable(nbLig);	//Remplissage de la table de diffusion
					//Pour chaque ligne de la table de diffusion
					for(int i=0;i<nbLig;i++) {
						// The file, destination and "updated" columns are locked on every row so
						// the row keeps matching its DonneesFich and its node in the destination
						// tree.
						diffusionModel.addNotEditableCell(i,2);//Colonne FICHIER
						diffusionModel.addNotEditableCell(i,3);//Colonne DESTINATION
						diffusionModel.addNotEditableCell(i,0);//Colonne Check Mis à jour						
					}					
					
					// Diffusion rows are sorted by column 2 (file) in ascending order each time
					// step 2 is shown.
					int triTableDiff=2;
					boolean sensTriTableDiff=true;
					diffusionModel.sortByColumn(triTableDiff, sensTriTableDiff);			
					diffusionModel.fireTableDataChanged();
					diffusionTable.autoSizeAll();
				
					diffusionTable.getTableHeader().repaint();
					diffusionTable.repaint();
					
					// This runs after the sort on purpose: the title of an updated document is
					// locked on the row it now occupies, and that title always comes from the
					// existing document in the store.
					for(int ir=0;ir<diffusionModel.getRowCount();ir++){
						//Si le document est mis à jour
						if (((DonneesFich)diffusionModel.getValueAt(ir,2)).isMaj()){
							//Colonne Titre non-éditable
							diffusionModel.addNotEditableCell(ir,4); 
						}
					}
					suivDepotDoc.setText(getResource("finishButton"));//Changement de nom du bouton suivDepotDoc
					//Sélection de l'étape 2 (étape en cours)
					etape1.setForeground(Color.BLACK);
					etape2.setForeground(Color.RED);
					precedDepotDoc.setEnabled(true);
					diffusionTable.repaint();
				}

				/**
				 * <html><body> Permet de passer d'un onglet à l'autre et de terminer le dépot</body></html>
				 *
				 * @param evt Evènement
				 */
				private void suivDepotDocActionPerformed(ActionEvent evt){
					int nbLig;
					nbLig=diffusionModel.getRowCount();//Nombre de lignes
					// Si on est dans l'onglet "1. Selection des documents"
					if(pageAff==1){
						suivant(nbLig);
						//Le panneau d'aide doit être affiché
						helpPanel2.setVisible(true);
					}
					// Si on est dans l'onglet "2. Diffusion des documents"
					if(pageAff==2){
						// Vérification que chaque fichier a soit un destinataire, soit un co-auteur
						if(aucunDestCoAut()){
							int n;
							n=JOptionPane.showConfirmDialog(null,getResource("yesNo1DialogMessage"),"",JOptionPane.YES_NO_OPTION);
							if(n==JOptionPane.YES_OPTION){
								terminer(nbLig);//On lance le dépot des documents
							}
						}
						else{
							terminer(nbLig);//On lance le dépot des documents
						}
					}
					// Si on doit afficher l'onglet "2. Diffusion des documents"
					if(pageAff==1){
						((CardLayout)(deroulement.getLayout())).next(deroulement);
						if(pageAff==1){
							pageAff=2;//Affichage de l'onglet "2. Diffusion des documents"
						}
					}
				}

				/**
				 * Suppression d'un document de la liste des documents à déposer et à diffuser
				 * @param i Indice du document à supprimer
				 */
				private void suppDoc(int i){
					String item=(String)listDocsModel.getValueAt(i,1);
					int ret;
					ret=rechFich(item);	//Recherche du fichier dans la liste des fichiers à diffuser et à déposer
					if(ret>-1){	//Si le fichier est présent dans la liste des fichiers à diffuser et à déposer
						DonneesFich dfTmp=((DonneesFich)diffusionModel.getValueAt(ret,2));
						suppDocADepTreeDest(dfTmp);//Suppression du noeud dans l'arbre destination
						tailleTot=tailleTot-dfTmp.getFOrigin().length(); //Réduction de la taille totale des documents déposés
						diffusionModel.removeRow(ret);//Suppression de la ligne dans la table de diffusion
					}
					listDocsModel.removeRow(i);//Suppression de la ligne dans la table récapitulative des documents à déposer
					item = null;//Suppression de la référence sur l'objet
				}

				/**
				 * Permet de supprimer tous les documents du dépot de documents sur la GED
				 * @see DepotDoc.suppDoc(int i)
				 * @param evt
				 */
				private void suppDocADepActionPerformed(ActionEvent evt){
					int nbDoc=listDocsModel.getRowCount();
					// Rows are removed from the last to the first so the indexes still to be
					// removed do not shift.
					for(int i=nbDoc-1;i>-1;i--){
						suppDoc(i);
					}
					majLabelTailleTemps();
					if(listDocsModel.getRowCount()==0){
						suivDepotDoc.setEnabled(false);
						suppDocADepButton.setEnabled(false);
					}
					else{
						suivDepotDoc.setEnabled(true);
						suppDocADepButton.setEnabled(true);
					}
					listDocsTable.autoSizeAll();
					listDocsTable.repaint();
				}

				/**
				 * <html><body> Permet de supprimer le document dans l'arbre destination</body></html>
				 *
				 * @param df Le document à supprimer dans l'arbre destination
				 */
				private void suppDocADepTreeDest(DonneesFich df) {
					String fichASupp = df.getNomFich();
					int idOpeDest = -1;
					Vector<Object> dest = df.getDestination();
					if (dest != null && dest.size() > 0) {
						Object o = dest.elementAt(dest.size()-1);
						if (o instanceof RepertoireProjet) {
							idOpeDest = ((RepertoireProjet)o).getIdProjet();
						}
						if (o instanceof Document) {
							idOpeDest = ((Document)o).getIdProjet();
						}
						o = null;//Suppression de la référence sur l'objet
					}
					dest = null;//Suppression de la référence sur l'objet
					// The pending node is searched only under the project with the destination's
					// id; a destination whose last element is neither a directory nor a document
					// leaves the tree as it is.
					if (idOpeDest!=-1) {
						A3DDefaultTreeNode n = new A3DDefaultTreeNode(fichASupp,"DOC_A_DEPOSER");
						A3DTreeNode r = treeDestination.getRootNode();
						Enumeration<?> e = r.children();
						while (e.hasMoreElements()) {
							A3DDefaultTreeNode tn = (A3DDefaultTreeNode)e.nextElement();
							if (tn.getType().equals("PROJET") && ((Projet)tn.getUserObject()).getIdProjet() == idOpeDest) {
								suppDocADepTreeDestRec(fichASupp,tn);
							}
						}
						n = null;//Suppression de la référence sur l'objet
						r = null;//Suppression de la référence sur l'objet
					}
				}

				/**
				 * <html><body> Permet de supprimer le document dans l'arbre destination</body></html>
				 *
				 * @param fichASupp Nom du document à supprimer
				 * @param n Noeud de l'arbre destination à parcourir
				 */
				private void suppDocADepTreeDestRec(String fichASupp,A3DDefaultTreeNode n){
					Enumeration<?> e = n.children();
					while (e.hasMoreElements()) {
						A3DDefaultTreeNode tn = (A3DDefaultTreeNode)e.nextElement();
						if (tn.getType().equals("DOC_A_DEPOSER")) {
							if (tn.getUserObject().toString().equals(fichASupp)){
								treeDestination.removeNode(tn);
							}
						}
						else{
							suppDocADepTreeDestRec(fichASupp,tn);
						}
						tn = null;//Suppression de la référence sur l'objet
					}
				}

				/**
				 * Permet de lancer le dépot de documents
				 * @param nbLig Nombre de lignes devant être déposées
				 * (non utilisé)
				 */
				private void terminer(int nbLig){
					// Si un éditeur de cellule est actif on le valide
					int selRow = diffusionTable.getSelectedRow();
					int selCol = diffusionTable.getSelectedColumn();
					
					// The same flush as affDonnees, done so that a title or comment still being
					// typed is part of the upload.
					if(!(selRow!=-1 && selCol!=-1)){
						
					}
					else{
						TableCellEditor editor = diffusionTable.getCellEditor( selRow, selCol );
						if ( editor != null  ) { //Si la cellule est éditable
							if(diffusionTable.isCellEditable(selRow, selCol)){
								//Si on doit modifier le titre d'un fichier
								if(selCol==4){
									String valTmp = editor.getCellEditorValue().toString();
									((DonneesFich)diffusionModel.getValueAt(selRow,2)).setTitre(valTmp);	//Mise à jour du titre
									editor.stopCellEditing();
									diffusionModel.setValueAt(valTmp,selRow,selCol);
									valTmp = null;//Suppression de la référence sur l'objet
								}
								//Si on doit modifier le commentaire d'un fichier
								else if(selCol==9){
									String valTmp = editor.getCellEditorValue().toString();
									((DonneesFich)diffusionModel.getValueAt(selRow,2)).setComment(valTmp);	//Mise à jour du commentaire
									editor.stopCellEditing();
									diffusionModel.setValueAt(valTmp,selRow,selCol);
									valTmp = null;//Suppression de la référence sur l'objet
								}
								else{
									editor.stopCellEditing();//Mise à jour de la modification dans la table
								}
								editor = null;//Suppression de la référence sur l'objet
							}
						}
					}
					//Lecture des documents contenus dans le model de JTable
					if ( diffusionModel != null) {
						ArrayList<String> docsProblemeDepot = new ArrayList<String>();
						//La liste des documents
						List<List<Object>> docList = new ArrayList<List<Object>>();
						//Pour chaque ligne de la table de diffusion
						Vector<?> listeDocs = diffusionModel.getDataVector();
						for (int i=0; i<listeDocs.size();i++) {
							//Vecteur des données d'une ligne de diffusionModel
							Vector<?> docs = (Vector<?>) listeDocs.get(i);
							//Pour chaque données
							for (int j=0;j<docs.size();j++){
								// The DonneesFich found in each row is sent to the server; the
								// other cells are only for display.
								if (docs.get(j) instanceof DonneesFich){
									DonneesFich doc = (DonneesFich) docs.get(j);
									//On récupere les informations du documents
									List<Object> docInfo = getInfoDoc(doc);
									docList.add(docInfo);//On ajoute les informations à notre liste
									docInfo = null;//Suppression de la référence sur l'objet
								}
							}
						}

						//Upload des documents

						Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread().setUserId("uid");
						Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread().clearQueue();

						Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread().addObserver(new Observer() {

							public void update(Observable arg0, Object arg1) {

								QueuedRequestThreadEvent evt = (QueuedRequestThreadEvent)arg1;

								// Event type 126 is handled once per finished upload transaction;
								// the server answer is read from the current transaction of the
								// shared upload thread, so this must run before that thread moves
								// on to the next request.
								if (126 == evt.getType()) {

									XMLElement xml = Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread().getCurrentTransaction().getResponse().getElement("reponse").getXMLElementValue();
									NodeList lstResp = A3DXMLUtils.convertXMLElementToNodeList(xml,"MESSAGE","ROW");
									
									if (lstResp.getLength()>0) {
										String num = A3DXMLUtils.tryToGetValue(lstResp.item(0),"MSG_NUM");
										// Message number 201 marks a new document and 200 a new
										// version; any other number, or an empty answer, counts as
										// a failed upload and the row is dropped from the
										// diffusion table.
										if (num.equals("201")) {
											logger.info("Document déposé");
										} else if (num.equals("200")) {
											logger.info("Document updaté");
										} else {
											logger.info("Problème lors du dépot de document");
											String doc;
											// With a server message present, the row is found by
											// bare file name (rechFichByName); without one, the
											// lookup below uses the full source path (rechFich).
											// The two lookups are not interchangeable.
											int ret = rechFichByName(Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread().getCurrentTransaction().getRequest().getElement("S_DOCUMENT_FILE_NAME").getRFileValue().getFile().getName());
											if(ret>-1){//Si le fichier est présent dans la liste des fichiers à diffuser et à déposer
												//Ajout du document dans la liste des documents qu'il n'a pas été possible de déposer sur le GED
												diffusionModel.removeRow(ret);
												doc = Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread().getCurrentTransaction().getRequest().getElement("S_DOCUMENT_NAME").getValue().toString();
												docsProblemeDepot.add(doc);
											}
										}
									} else {
										logger.info("Problème lors du dépot de document");
										String doc;
										int ret = rechFich(Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread().getCurrentTransaction().getRequest().getElement("S_DOCUMENT_FILE_NAME").getRFileValue().getSourcePath());
										if(ret>-1){//Si le fichier est présent dans la liste des fichiers à diffuser et à déposer
											//Ajout du document dans la liste des documents qu'il n'a pas été possible de déposer sur le GED
											diffusionModel.removeRow(ret);
											doc = Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread().getCurrentTransaction().getRequest().getElement("S_DOCUMENT_NAME").getValue().toString();
											docsProblemeDepot.add(doc);
										}
									}
								}

								// Event type 124 ends the batch: the observer removes itself so
								// the next deposit starts without a leftover listener, then the
								// mailing and the info banner follow.
								if (124 == evt.getType()) {
									//Suppression de l'observateur
									Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread().deleteObserver(this);		
									
									GedModuleFrame.actu.showInfo(getResource("actuInfo"));
										
									// Envoi de mail pour indiquer aux utilisateurs les nouveaux documents déposés
									if(!jCheckBoxNoMail.isSelected()) {
										
										// The mails go out on their own thread so the directory
										// lookups and sends do not hold up the upload observer;
										// the thread reads diffusionModel and docsProblemeDepot as
										// they stand once the batch has ended.
										Thread monT = new Thread(new Runnable() {
											
											public void run() {
												//ArrayList des documents qui sont distribués
												ArrayList<PersMailing> docsAEnvoyer = new ArrayList<PersMailing>();
												docsAEnvoyer=DiffDocs(); //ArrayList de la liste des documents envoyés en distribution par mail avec leur mode d'urgence
												//Si le tableau docsAEnvoyer n'est pas vide, on envoit les distributions aux destinataires
												if (docsAEnvoyer.size()>0) {
													eMailing(docsAEnvoyer);
												}	
												//S'il y a des documents qui n'ont pas été déposés, on envoit un mail à l'expéditeur pour ces documents
												if(docsProblemeDepot.size()>0){
													envoiMailPbDepotDoc(docsProblemeDepot);
												}
											 }
									   });
									   
										monT.start();
									}
									Thread th = new Thread();
									th.start();
									//Attente de 5 secondes avant d'effacer le message d'information de dépot de document
									try {
										// The info banner stays up for 5 seconds on the thread
										// that delivers the upload events, then it is cleared.
										Thread.sleep(5000);
									} catch (InterruptedException e) {
										logger.error(e);
									}
									th.stop();
									th = null;
									GedModuleFrame.actu.showInfo("");
								}
							}
						});

						// The upload is started only after the observer is registered, so no early
						// 126 or 124 event is missed.
						GedDataManager.deposeDoc(docList, A3DEnvVariables.TEMPDIR, Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread());

					}
					//Activation de la procedure de finition
					ActionListener[] l = finishButton.getActionListeners();
					if (l != null) {
						//Un évènement du bouton
						ActionEvent evt = new ActionEvent(finishButton, 0, null);
						for (int i=0;i<l.length;i++) {
							l[i].actionPerformed(evt);
						}
					}
				}

				/**
				 * <html><body> Permet d'obtenir la liste des informations d'un document</body></html>
				 *
				 * @param doc Le document pour lequel on va recevoir les informations
				 * @return
				 * La liste des informations du document
				 */
				private List<Object> getInfoDoc(DonneesFich doc) {
					//Liste des informations du document
					List<Object> docInfo = new ArrayList<Object>();
					
					StringBuffer sbTmp = new StringBuffer();
					//Id de l'auteur
					docInfo.add(doc.getAuteur().getIdInt()+"");

					Vector<Object> tmp = doc.getDestination();
					Object repDocTmp = tmp.elementAt(tmp.size()-1);
					//Si la destination est un répertoire
					if (repDocTmp instanceof RepertoireProjet){
						RepertoireProjet repTmp = (RepertoireProjet)repDocTmp;
						//Id du projet
						docInfo.add(repTmp.getIdProjet()+"");
						//Id du répertoire
						docInfo.add(repTmp.getIdRepProjet()+"");
						repTmp = null;//Suppression de la référence sur l'objet
					}
					//Si la destination est un document
					if (repDocTmp instanceof Document) {
						Document docTmp = (Document)repDocTmp;
						//Id du projet
						docInfo.add(docTmp.getIdProjet()+"");
						//Id du noeud du document
						docInfo.add(docTmp.getIdNodeDoc()+"");
						docTmp = null;//Suppression de la référence sur l'objet
					}
					repDocTmp = null;//Suppression de la référence sur l'objet
					tmp = null;//Suppression de la référence sur l'objet
					//Type
					docInfo.add(doc.getType());
					//Titre
					docInfo.add(doc.getTitre());
					//Fichier
					docInfo.add(doc.getFOrigin());
					//Nom du Fichier
					docInfo.add(doc.getFOrigin().getName());
					//Commentaire
					docInfo.add(doc.getComment());
					
					//Co-Auteurs
					tmp = doc.getCoauteurs();
					for (int i=0;i<tmp.size();i++) {
						// Ids are joined with commas and no trailing comma. Example: [4, 9] gives
						// "4,9"; an empty list gives "".
						sbTmp.append(((Integer)tmp.elementAt(i)).intValue()+"");
						if (i!=tmp.size()-1) {
							sbTmp.append(",");
						}
					}
					docInfo.add(sbTmp.toString());
					docInfo.add("F");
					//Profil Co-Auteurs
					tmp = doc.getCoauteursGroupProfil();
					sbTmp = new StringBuffer();
					for (int i=0;i<tmp.size();i++) {
						sbTmp.append(((Integer)tmp.elementAt(i)).intValue()+"");
						if (i!=tmp.size()-1) {
							sbTmp.append(",");
						}
					}
					docInfo.add(sbTmp.toString());
					
					//Destinataires
					tmp = doc.getDestinataires();
					sbTmp = new StringBuffer();
					for (int i=0;i<tmp.size();i++) {
						sbTmp.append(((Integer)tmp.elementAt(i)).intValue()+"");
						if (i!=tmp.size()-1) {
							sbTmp.append(",");
						}
					}
					docInfo.add(sbTmp.toString());
					
					//Profil Destinataires
					tmp = doc.getDestinatairesGroupProfil();
					sbTmp = new StringBuffer();
					for (int i=0;i<tmp.size();i++) {
						sbTmp.append(((Integer)tmp.elementAt(i)).intValue()+"");
						if (i!=tmp.size()-1) {
							sbTmp.append(",");
						}
					}
					docInfo.add(sbTmp.toString());
					
					boolean majok;
					majok = doc.isMaj();
					// "1" marks a new version of an existing document, "0" a new document.
					if (majok){
						docInfo.add("1");
					}
					else{
						docInfo.add("0");
					}
					//Id de l'utilisateur connecté à la GED
					docInfo.add(idPersConnect+"");
					return docInfo;
				}

				
				/**
				 * Envoi un mail à un utilisateur pour lui indiquer que certains éléments de son dépot de documents
				 * n'ont pas été déposés correctement
				 * @param docsProblemeDepot  : les éléments n'ayant pas pu être déposés
				 */
				private void envoiMailPbDepotDoc(ArrayList<String> docsProblemeDepot) {
					XMLElement xml = AuthDataManager.loadContactComplet(""+idPersConnect);
					NodeList lstContact = A3DXMLUtils.convertXMLElementToNodeList(xml,"ROWSET","ROW");
					// The warning goes only to the connected user, and only if the directory
					// returns a contact row.
					if (lstContact.getLength()>0) {
						String currentMail = A3DXMLUtils.tryToGetValue(lstContact.item(0),"USER_MAIL");	

						String phrase;
						if(docsProblemeDepot.size()>1){
							phrase=getResource("errContenuMail1")+"\n";
						}
						else{
							phrase=getResource("errContenuMail2")+"\n";
						}
						
						for(int j=0;j<docsProblemeDepot.size();j++){
							phrase=phrase+" - "+docsProblemeDepot.get(j)+"\n";
						}
						GedDataManager.envoiMail(currentMail, getResource("sujetMail1"), phrase+getResource("errContenuMail3"));
					}
				}

				private void validRechProjetActionPerformed(ActionEvent evt){

					String nom = rechProjet.getText();		
					// An empty search text reloads the full project tree; any other text keeps
					// only the matching projects.
					if(nom.equals(null)){
						treeDestination.reloadTreeProj();
					}
					else if(nom.equals("")){
						treeDestination.reloadTreeProj();
					}
					else{	
						treeDestination.gardeProjets(nom);
					}
				}

				protected JToolBar getArbreSelecToolbar() {
					if (arbreSelecToolbar == null) {
						arbreSelecToolbar = new JToolBar();
						arbreSelecToolbar.setFloatable(false);
						JImageIconList iconList = new JImageIconList();
						arbreSelecRefresh = ToolbarButtonInit.initButton(
								null, 
								iconList, 
								ImgResources.F_REFRESH, 
								ImgResources.F_REFRESH, 
                                "Rafraichir l'arborescence");
						arbreSelecRefresh.addActionListener(
								new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										manageRefreshArbreSelec();
									}
								}
						);
						arbreSelecToolbar.add(arbreSelecRefresh);
					}
					return arbreSelecToolbar;
				}

				protected void manageRefreshArbreSelec() {
					List<TreePath> expandedPathList = new ArrayList<TreePath>();
				    List<TreePath> selectedPathList = new ArrayList<TreePath>();
				
				    GEDTreeUtils.createPathLists(arbreSelec, expandedPathList, selectedPathList);
				    arbreSelec.reloadModel();
				    GEDTreeUtils.expandPath(expandedPathList, arbreSelec);
				    GEDTreeUtils.selectPath(selectedPathList, arbreSelec);

				    expandedPathList.clear();
				    selectedPathList.clear();

				    expandedPathList = null;
				    selectedPathList = null;
				}
			}
