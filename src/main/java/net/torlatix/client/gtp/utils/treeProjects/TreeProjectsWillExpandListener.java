/*
 * Loads a node's children from the data manager the first time the node is expanded. A project
 * gets its folders, and a folder gets its subfolders and documents. Loading is skipped once any
 * folder or document child exists; otherwise the query runs, real children are added and the
 * TYPE_DEP placeholders are then removed. Every folder node it creates gets its own placeholder so
 * it can be expanded later. On any exception it removes what it added, restores the cursor, shows
 * an error dialog and vetoes the expansion.
 */
package net.torlatix.client.gtp.utils.treeProjects;

import java.awt.Cursor;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.gtp.utils.objectsUtils.Projet;
import net.torlatix.client.gtp.utils.objectsUtils.RepertoireProjet;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;

public class TreeProjectsWillExpandListener implements TreeWillExpandListener
{	
	/**
	 * Used only to switch the cursor during loading.
	 */
	A3DTree tree;
	int idPersConnect;
	/**
	 * Access right sent with each query and named in the "no rights" message.
	 */
	String droit;
		
	public TreeProjectsWillExpandListener(A3DTree t, int i, String droit)
	{
		tree = t;
		idPersConnect = i;
		this.droit = droit;
	}
	
	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {}

	/**
	 * Removes every child except the placeholders, walking from the last index down so each
	 * removal leaves the remaining lower indexes unchanged. Keeping the placeholder lets the user
	 * expand the node again to retry.
	 */
	private void annulerChargement(A3DDefaultTreeNode node)
	{
		for (int i = node.getChildCount() - 1; i >= 0; i--)
		{
			A3DDefaultTreeNode c = (A3DDefaultTreeNode) node.getChildAt(i);
			if (!c.getType().equals(TypesNoeudTreeProject.TYPE_DEP))
				node.remove(i);
		}
	}

	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException 
	{
		boolean charger = true;
		int numNoeud = 0;
		int numProjet = 0;
		A3DDefaultTreeNode node = (A3DDefaultTreeNode)event.getPath().getLastPathComponent();
		A3DDefaultTreeNode childRepTreeNode = null;
		Document doc1 = null;
		RepertoireProjet repProj = null;
		XMLElement resXMLElem = null; 
		Enumeration<?> enumRes = null;
		Enumeration<?> enumeration = null;
		Enumeration<?> enum2 = null;
		XMLElement row = null;
		String droit2 = null;
		A3DDefaultTreeNode child = null;
		
		XMLElement elem = null;
		int idNoeud = 0;
		int tailleDoc = 0;
		String intitNoeud = "";//intitulle du noeud (document ou répertoire)
		String typeNoeud = "";
		String droitNoeud = "R";
		
		tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		//détection si les fils sont chargés
		enumeration = node.children();
		// charger stays true when the node has no children or only placeholders.
		if(enumeration.hasMoreElements())
        {
            while(enumeration.hasMoreElements())
            {
            	child = (A3DDefaultTreeNode) enumeration.nextElement(); 
            	if(child.getType().equals(TypesNoeudTreeProject.TYPE_REP_PROJET_W) || child.getType().equals(TypesNoeudTreeProject.TYPE_REP_PROJET_R)
            			|| child.getType().equals(TypesNoeudTreeProject.TYPE_DOC_R) || child.getType().equals(TypesNoeudTreeProject.TYPE_DOC_W))
            		charger = false;
            	
            	child = null;
            } 		
        }
		
		if(charger && node.getType().equals(TypesNoeudTreeProject.TYPE_PROJET))
		{
			numProjet = ((Projet)node.getUserObject()).getIdProjet();
			
			try
			{
				// Children after the id are matched by name, ignoring case, and may come in any
				// order. A missing DROITNOEUD defaults to "R", and rows whose TYPENOEUD is not
				// "REP" add nothing.
				resXMLElem = GedDataManager.recuprepprojet(numProjet, idPersConnect, droit);
				
				enumRes = resXMLElem.enumerateChildren();
				if (enumRes.hasMoreElements())
				{
					
					while (enumRes.hasMoreElements())
					{
						row  = (XMLElement) enumRes.nextElement();
						enum2 = row.enumerateChildren();
						if (enum2.hasMoreElements()) 
						{
							// The first child of each row must be the numeric node id; a
							// non-numeric value throws, and loading of this node is cancelled.
							idNoeud = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());
							// Reset for each row so values never carry over from the previous row.
							intitNoeud = "";
							typeNoeud = "";
							droitNoeud = "R";
							
							while(enum2.hasMoreElements())
							{
								elem = (XMLElement) enum2.nextElement();
								if(elem.getName().equalsIgnoreCase("INTITULENOEUD"))
									intitNoeud = elem.getContent();
								
								if(elem.getName().equalsIgnoreCase("TYPENOEUD"))
									typeNoeud = elem.getContent();
								
								if(elem.getName().equalsIgnoreCase("DROITNOEUD"))
									droitNoeud = elem.getContent();
								
							}
							
							if(typeNoeud.equals("REP"))
							{
								repProj = new RepertoireProjet(idNoeud, numProjet, intitNoeud);
								
								// Only "W" gives a writable folder node; any other value,
								// including the "R" default, gives the read type.
								if(droitNoeud.equals("W"))
								{
									repProj.setDroitRep("W");
									childRepTreeNode = new A3DDefaultTreeNode(repProj, TypesNoeudTreeProject.TYPE_REP_PROJET_W);
								}
								else
									childRepTreeNode = new A3DDefaultTreeNode(repProj, TypesNoeudTreeProject.TYPE_REP_PROJET_R);
								
								
								A3DDefaultTreeNode tmp = new A3DDefaultTreeNode("", TypesNoeudTreeProject.TYPE_DEP);			    
								childRepTreeNode.add(tmp);
								node.add(childRepTreeNode);
								repProj = null;
								tmp = null;
							}
							
							childRepTreeNode = null;
							elem = null;
							intitNoeud = null;
							typeNoeud = null;
							droitNoeud = null;
							
						}
						
						row = null;
						enum2 = null;
					}
				}	
				else
				{		
					// An empty result is not an error: the dialog names the right ("W" as
					// écriture, "R" as lecture, anything else as both), and expansion continues
					// with the placeholder then removed.
					if(droit.equals("W"))
						droit2 = "écriture";
					else if(droit.equals("R"))
						droit2 = "lecture";
					else	
						droit2 = "lecture / écriture";
					
					JOptionPane.showMessageDialog(null, "Vous n'avez pas de droits en " + droit2 + " sur les répertoires de ce projet.\nContacter votre administrateur.", "Droits", JOptionPane.INFORMATION_MESSAGE);
					droit2 = null;
				}
				
				resXMLElem = null;
				enumRes = null;
			}
			catch (Exception e)
			{
				annulerChargement(node);
				tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(null, "Erreur lors du chargement des répertoires de ce projet.\n" + e, "Erreur", JOptionPane.ERROR_MESSAGE);
				// The veto stops the expansion, leaving the node collapsed with its placeholder.
				throw new ExpandVetoException(event);
			}
		}
		
		
		if((charger && node.getType().equals(TypesNoeudTreeProject.TYPE_REP_PROJET_W))
		|| (charger && node.getType().equals(TypesNoeudTreeProject.TYPE_REP_PROJET_R)))
		{	
			try
			{
				numProjet = (((RepertoireProjet)node.getUserObject()) .getIdProjet());
				numNoeud = (((RepertoireProjet)node.getUserObject()) .getIdRepProjet());
				// An empty result needs no special handling; the folder simply ends up with no
				// children once the placeholder is removed.
				resXMLElem = GedDataManager.recupnoeuds(numProjet, numNoeud, idPersConnect, droit);
				
				enumRes = resXMLElem.enumerateChildren();
				if (enumRes.hasMoreElements())
				{
					
					while (enumRes.hasMoreElements())
					{
						row  = (XMLElement) enumRes.nextElement();
						enum2 = row.enumerateChildren();
						if (enum2.hasMoreElements()) 
						{
							idNoeud = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());
							intitNoeud = "";
							typeNoeud = "";
							
							while(enum2.hasMoreElements())
							{
								elem = (XMLElement) enum2.nextElement();
								if(elem.getName().equalsIgnoreCase("INTITULENOEUD"))
									intitNoeud = elem.getContent();
								
								// For a DOC row the element right after TYPENOEUD must be the size
								// and is parsed as an int. The inner loops consume the rest of the
								// row, so INTITULENOEUD must come before TYPENOEUD or the name
								// stays empty. Example row: 12, INTITULENOEUD=plan, TYPENOEUD=DOC,
								// 2048, ES=pdf, DROITNOEUD=W gives a TYPE_DOC_W node labelled
								// "plan.pdf".
								if(elem.getName().equalsIgnoreCase("TYPENOEUD"))
								{
									typeNoeud = elem.getContent();
									
									if(typeNoeud.equals("DOC"))
									{
										tailleDoc = Integer.parseInt(((XMLElement) enum2.nextElement()).getContent());
										
										doc1 = new Document(idNoeud, numProjet, intitNoeud, tailleDoc);
										
										while(enum2.hasMoreElements())
										{
											elem = (XMLElement) enum2.nextElement();
											
											if(elem.getName().equalsIgnoreCase("ES"))//extension
												doc1.setExtDoc(elem.getContent());
											
											if(elem.getName().equalsIgnoreCase("DROITNOEUD"))
												doc1.setDroitDoc(elem.getContent());
											
											if(elem.getName().equalsIgnoreCase("VD"))
												doc1.setVersionDoc(elem.getContent());
											
											elem = null;
										}
										
										// Only "W" gives a writable document node; any other right
										// gives TYPE_DOC_R.
										if(doc1.getDroitDoc().equals("W"))
										 childRepTreeNode = new A3DDefaultTreeNode(doc1, TypesNoeudTreeProject.TYPE_DOC_W);
										else
											childRepTreeNode = new A3DDefaultTreeNode(doc1, TypesNoeudTreeProject.TYPE_DOC_R);
										
										node.add(childRepTreeNode);
										doc1 = null;
									}
									else if(typeNoeud.equals("REP"))
									{
										
										repProj = new RepertoireProjet(idNoeud, numProjet, intitNoeud);
										
										while(enum2.hasMoreElements())
										{
											elem = (XMLElement) enum2.nextElement();
											
											if(elem.getName().equalsIgnoreCase("DROITNOEUD"))
												repProj.setDroitRep(elem.getContent());
											
											elem = null;
										}
										
										// As for documents, only "W" yields the writable folder
										// type.
										if(repProj.getDroitRep().equals("W"))
										{	
											repProj.setDroitRep("W");
											childRepTreeNode = new A3DDefaultTreeNode(repProj, TypesNoeudTreeProject.TYPE_REP_PROJET_W);
										}
										else
											childRepTreeNode = new A3DDefaultTreeNode(repProj, TypesNoeudTreeProject.TYPE_REP_PROJET_R);
										
										
										A3DDefaultTreeNode tmp = new A3DDefaultTreeNode("", TypesNoeudTreeProject.TYPE_DEP);			    
										childRepTreeNode.add(tmp);
										node.add(childRepTreeNode);
										repProj = null;
										tmp = null;
									}
									
								}
							}
							
							childRepTreeNode = null;
							elem = null;
							intitNoeud = null;
							typeNoeud = null;	
						}
						
						row = null;
						enum2 = null;
					}
				}	
				
				resXMLElem = null;
				enumRes = null;
			}
			catch (Exception e)
			{
				annulerChargement(node);
				tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(null, "Erreur lors du chargement du contenu de ce répertoire.\n" + e, "Erreur", JOptionPane.ERROR_MESSAGE);
				throw new ExpandVetoException(event);
			}
		}
		
		//suppression des noeuds provisoires de chargement
		enumeration = node.children();
		if(enumeration.hasMoreElements())
        {
            while(enumeration.hasMoreElements())
            {
            	child = (A3DDefaultTreeNode) enumeration.nextElement(); 
            	if(child.getType().equals(TypesNoeudTreeProject.TYPE_DEP))
            		child.removeFromParent();
            	
            	child = null;
            } 		
        }
		
		tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
		node = null;
		enumeration = null;
		
	}

}
