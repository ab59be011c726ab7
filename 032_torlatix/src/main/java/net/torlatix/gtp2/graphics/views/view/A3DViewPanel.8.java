package net.torlatix.gtp2.graphics.views.view;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.tree.TreePath;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.ITextLiveSearchObserver;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.A3DXMLTree;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.graphics.views.A3DGenericViewPanel;
import net.torlatix.gtp2.graphics.views.dialog.ChooseRelationChoiceDialog;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyContainer;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * <b>A3DViewPanel </b> <br>
 * Panneau d'affichage des vues
 */
public class A3DViewPanel extends A3DGenericViewPanel  implements  
														IGTPDataModificationObserver,ITextLiveSearchObserver,
														IQuickSearchDialogObserver,IProgressBarPanelCommunication,
														IEngineGtpEngineEvent,IEngineGtpSelectionEvent,IEngineGtpMoveEvent,
														IEngineGtpImportEvent,A3DXMLTreePathValueChangedEvent{

	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(A3DViewPanel.class);
	
	

	   /**
		 * Mode dans lequel l'interface est en train de travailler (Par défaut NORMAL)
		 */
		private boolean isIFCMode = false;

		/**
		 * Indique si les types de vues techniques sont affichés
		 */
		protected boolean showTechnicalViewType;

	   /**
	    * Génère le paneau d'arborescence par vues quand un utilisateur fait des modifications
	    * Une fois généré, l'arborescence est rafraîchie et positionnée
	    * Au niveau de l'objet de l'arborescence modifié 
	    * @param container Le conteneur contenant l'élément au centre d'intêret pour raffraîchir correctement les vues
	    * ainsi que la source et la destination de l'élément
	    */
	   protected void updateNodesInViews(MoveOrCopyContainer container) {
			// Obtention de la vue courante 
		    IGTPView srcView = container.getCurrentView();    
		    // The destination node's view wins over the container's destination view when a
		    // destination node is set, so a move into a node targets the view that owns that node.
		    IGTPView destView =  container.getDestination()!=null?container.getDestination().getView():container.getDestView();
		    // Y a t-il une destination ??
		    if (destView==null) {
			    logger.error("Erreur dans le rafraîchissement de l'arbre, la vue est NULL ");
			    // Nothing is refreshed when no destination view can be resolved; the trees keep
			    // their current state.
			    return;
		    }
		    // Arbres gauche (types de vues) et droit (instances)
		     IA3DTreePanel leftTree = getA3DXMLTreeLeftType();
		     IA3DTreePanel rightTree = getA3DXMLTreeRightType();
		    // Est ce que l'élément a été copié/déplacé au sein de la même vue
		    boolean sameView = srcView.equals(destView);
		    // Récupération du filtre utilisé dans l'arborescence
		    String activeFilter = getFocusedTreePanel().clearQuickFilteredSearch();
		    // Sauvegarde de l'état d'affichage des types techniques
		    boolean showTech = showTechnicalViewType; 
		    // Il faut réinitialiser l'arbre si la vue n'a pas changé
		    if (sameView) { 
		    	IGTPViewNode oldContainer = container.getOrgContainer();
		    	// Only a move within the same view reloads the source container, since the moved
		    	// object must disappear from it; a copy leaves the source unchanged.
		    	if (oldContainer!=null && container.getCurrentMode() == MoveOrCopyContainer.MoveOrCopyMode.MOVE) {
		    		// il faut réinitialiser la vue en rechargeant les contenus
		    		// pour ça on réinitialise les nodes & vues
		    		oldContainer.reinitialize();
		    		// The container is reinitialized before loading so its contents are read again
		    		// rather than served from the previous level load.
		    		GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(rightTree.getDocument(),oldContainer);
		    		
		    		// On recharge l'arbre à partir de l'ancien conteneur
		    		A3DXMLTreeNode destTreeNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(rightTree.getUUID(), oldContainer.getRootNode(rightTree.getDocument()));
		    		// Reloading starts at the source container's tree node, so only that subtree
		    		// is rebuilt instead of the whole right tree.
		    		rightTree.reloadFromNode(destTreeNode);
		    	}
		    	if (container.getCurrentMode() == MoveOrCopyContainer.MoveOrCopyMode.COPY) {
		    		// A copy into a view with no destination node reloads the whole right tree and
		    		// then the destination view; otherwise only the destination node is loaded.
		    		if (container.getDestView()!=null) {
		    			// Rechargement complet de l'arbre
		    			rightTree.reloadFromNode(null);
		    			// Chargement de la vue de destination
		    			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(rightTree.getDocument(), destView);		    			
		    		}
		    		else {
		    			// Chargement de l'élément de destination
		    			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(rightTree.buildDocument(), container.getDestination());
		    		}		    		
		    	}
		    }
		    else {
		    	// Sélection du type de la vue de destination
			    IGTPViewType nViewType = destView.getViewType();
			    // When the object changed view, the left tree must select the destination view's
			    // type so the right tree shows that view.
			    A3DXMLTreeNode nViewTypeTreeNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(leftTree.getUUID(), nViewType.getRootNode(leftTree.getDocument()));
			    if (nViewTypeTreeNode!=null) {
				    // Affichage des types techniques si nécessaire
		    	    if (!showTech) {
		    	    	// Technical view types are shown for the moment so that the destination
		    	    	// type node can be selected even if it is a technical type.
		    	    	manageShowTechnicalViewTypecButtonClick();
		    	    }
			    	A3DXMLTree tree = (A3DXMLTree)leftTree.getA3DXMLTree();
			    	TreePath path = new TreePath(nViewTypeTreeNode.getPath());
				    tree.setSelectionPath(path);
				    tree.expandPath(path);
				    leftTree.selectTreeNodeFromXmlNode(destView.getRootNode(leftTree.getDocument()));
				    
                    // Restauration de l'état d'affichage des types techniques
                    if (showTech!=showTechnicalViewType) {
                        // The display of technical types is put back to what it was before the
                        // switch, using the value saved in showTech.
                        manageShowTechnicalViewTypecButtonClick();
                    }
			    }
		    }  
		   	// On se focalise sur la bonne instance & le bon objet en droite
			Map<IGTPViewNode,Element> orgSelNodes = container.getOrgViewNodes();
			String idToLookFor = null;
			// With exactly one moved or copied object, its new id is looked up in the destination
			// id map; the original content id is used when the map has no entry for it.
			if (orgSelNodes.size() == 1) {
				IGTPViewNode oNode = orgSelNodes.keySet().iterator().next();
				idToLookFor = container.getDestNodesIds().get(oNode);
				idToLookFor = idToLookFor==null?oNode.getContenu().getId():idToLookFor;              
			} 
			// Le container est l'élément de destination
			else {
				// With several objects, focus goes to the destination node's content, or to
				// nothing when there is no destination node.
				idToLookFor = container.getDestination()!=null?container.getDestination().getContenu().getId():null; 
			}
			if (idToLookFor!=null) { 
				// The quick search selects the node with this id in the right tree; the selection
				// is then scrolled into view and set again on the underlying tree.
				execAndOpenQuickSearch("","",idToLookFor,"",false);
				// Assure la visibilité du noeud
				A3DXMLTreeNode nSelNode = rightTree.getSelectedNode();
				if (nSelNode!=null) {        
				   TreePath nInstPath = new TreePath(nSelNode.getPath());  
				   getA3DXMLTreeViewRightType().getJXMLTree().scrollPathToVisible(nInstPath);
				   getA3DXMLTreeViewRightType().getJXMLTree().setSelectionPath(nInstPath);   
				}  				
			}
			else if ( destView != null ) { 
				 // With no id to focus, the destination view's root is selected instead.
				 getA3DXMLTreeRightType().selectTreeNodeFromXmlNode(destView.getRootNode(getA3DXMLTreeRightType().getDocument())); 
			}  
			// Réapplication du filtre si on reste dans la même vue
			if (sameView && A3DStringUtils.stringNotNullOrEmpty(activeFilter)) {
				// The filter cleared at the start is applied again only when the view is
				// unchanged, because the tree being shown is still the one it was made for.
				getFocusedTreePanel().setActiveSearchFilter(activeFilter);
			}  			
		  }
	   
	   

	   
	   
		/**
		 * Vérifie les droits sur l'objet sélectionné avant sa copie ou son déplacement
		 * @param mode le mode de la copie
		 */  
	   protected void checkCopyPasteMoveObjectAvaible(MoveOrCopyContainer.MoveOrCopyMode mode) {
	   		Object object = getA3DXMLTreeRightType().getSelectedObject(); 
	   		if ( object== null) {
	   			return;
	   		}
	   		IGTPViewNode viewNode = null; 
	   		IA3DBdcGtpAdviser adviser = null;
	   		if (object != null && object instanceof IGTPViewNode) {
	   			viewNode = (((IGTPViewNode)object).isObjectViewNode()) ?((IGTPViewNode) object) : null;
	   		}
	   		if (viewNode != null) {
	   			adviser = getAdviser(viewNode);
	   			adviser.setLstViews(null); 
	   			A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(adviser);
	   			// Evaluation droit
	   			if (actionManager.isAllowed(mode==MoveOrCopyContainer.MoveOrCopyMode.COPY?"GTP_OBJ_NEW":"GTP_OBJ_ULNK")) {
			   		manageCopyPasteObject(mode);
	   			}
	   		}
	   }

	/**
	 * Copie ou déplace les objets sélectionnés
	 * @param mode le mode de la copie
	 */
	protected void manageCopyPasteObject(MoveOrCopyContainer.MoveOrCopyMode mode){  
		// Valeur de retour de la fonction
		int returnCode = 0;
		/** Récupération des objets selectionnés*/
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		/** Obtention de la map des différents ordres/ids*/
		Map<String,Collection<String>>  mapReverted = fetchRevertOrderedNodes();
		// A move accepts a single object; selecting more than one sets code 2 before any other
		// check.
		if (returnCode == 0 && mode.equals(MoveOrCopyContainer.MoveOrCopyMode.MOVE) && lstSelecObjs.size() > 1) {
			returnCode = 2;
		}	 
		// Vérification des noeuds sélectionnés : seules les instances d'objets sont acceptées
		for (Object cSelObj : lstSelecObjs) {
			// The scan stops at the first error so an earlier code is never overwritten.
			if ( returnCode != 0) {
				break;
			} 
			// Every selected object is treated as an IGTPViewNode; any node that is not an object
			// instance sets code 1.
			if (!((IGTPViewNode)cSelObj).isObjectViewNode()) {
			   returnCode = 1; 
			}
		 }
		/** Récupération du choix de destination de l'utilisateur*/
		MoveOrCopyContainer userChoices = null;
		if (returnCode==0) {
			userChoices = (destinationChoice(mode, lstSelecObjs, mapReverted));   
			// Check de la relation à utiliser
		
			if (userChoices!=null) {
				 if (userChoices.isCancelledOperation()) {
					 returnCode = -1;
				 }
				 else  if (!userChoices.isCancelledOperation() && userChoices.isValidatedChoices()) {
					IGTPRelationType relDstChosen = null;
					if (userChoices.getDestination()!=null) {
						Map<String,IGTPRelationType> destRelMap= userChoices.getDestRelTypes();
						// When several relation types can link to the destination, the user
						// chooses one; if the dialog gives no relation, the relation stays null.
						if (destRelMap.size()>1) {
							ChooseRelationChoiceDialog dialog = new ChooseRelationChoiceDialog(destRelMap);
							dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
							dialog.setVisible(true);
							if (dialog.getDestinationRelation()!=null)
								relDstChosen = dialog.getDestinationRelation();;
						}
						else {
							relDstChosen = destRelMap.values().iterator().next();
						}
					}
					// updateLinksInViews returns the code that selects the follow-up below; 0
					// means the trees are refreshed on the moved or copied objects.
					returnCode = updateLinksInViews(userChoices,relDstChosen);
				 }
				 else {
					 // A choice that is neither cancelled nor validated gives -99, the message for
					 // an object type that is not a container in a relation type.
					 returnCode = -99;
				 }
			} 
			else {
				// No user choice at all is handled like a cancellation.
				returnCode = -1;
			}
		}
		// Traitement de redressement
		switch (returnCode) {
			case -99 : A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "L'objet sélectionné ne peut pas être déplacé." +
					   " Merci de vérifier si l'objet type est containeur dans une relation type.");
					   break;
			case 0: updateNodesInViews(userChoices);  
					break;   
			case 1: A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Merci de sélectionner uniquement des instances d'objets.");
					break;
			case 2: A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Veuillez sélectionner un seul objet");
					break;
			// Codes from -79 to -1 other than -99, including a cancellation, reload and reselect
			// the source container so the right tree shows its current contents.
			default : if (returnCode > -80  && userChoices != null && userChoices.getOrgContainer()!=null) {   
				       userChoices.getOrgContainer().reinitialize();
				       // Repositionnement sur l'ancien conteneur dans l'arbre de droite
					   IA3DTreePanel rightTree = getA3DXMLTreeRightType();
					   Element orgContainerElt = userChoices.getOrgContainer().getRootNode(rightTree.getDocument());
					   A3DXMLTreeNode orgTreeNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(rightTree.getUUID(),orgContainerElt);
					   rightTree.reloadFromNode(orgTreeNode); 
					   rightTree.selectTreeNodeFromXmlNode(orgContainerElt);
					  }
					  break;
		}		
	}
	
	 /**
	 * On réduit tous les chemins sélectionnés les plus courts
	 */	
	 protected void manageTreeCollapseButtonClic() {
		 Set<A3DXMLTreeNode> selNodes =  getA3DXMLTreeRightType().getSelectedNodes();
		 Collection<TreePath> shortestPaths = new HashSet<TreePath>();
		 TreePath cPath = null;
		 for (A3DXMLTreeNode cNode: selNodes ) {
			 cPath = new TreePath(cNode.getPath());
			 if (shortestPaths.isEmpty()) 
				 shortestPaths.add(cPath);
			 else {
				 TreePath cFirstPath = shortestPaths.iterator().next(); 
				 // Only the shallowest selected paths are kept: a shorter path replaces every path
				 // found so far, and a path of equal length is added. Collapsing these also hides
				 // the deeper selected nodes beneath them.
				 if (cPath.getPathCount()<cFirstPath.getPathCount()) {
					 shortestPaths.clear();
					 shortestPaths.add(cPath);
					 continue;
				 }
				 if (cPath.getPathCount()==cFirstPath.getPathCount()) {
					 shortestPaths.add(cPath); 
				 }			 
			 }
		 }
		 for (TreePath cRootPaths: shortestPaths) {
			 getA3DXMLTreeViewRightType().getJXMLTree().collapsePath(cRootPaths);
		 }
	}  
	 
	 
	/**
	 * Développe les enfants de l'objet sélectionné 
	 */
	protected void manageTreeExpandButtonClic() {  
		// On récupère la IGTPViewNode ciblée
		A3DXMLTreeNode tNode = getA3DXMLTreeRightType().getSelectedNode();
		// Vérification, il faut être sur un objet
		if (tNode!=null) { 
		   ObjGenericItemObsCont ctn = ((ObjGenericItemObsCont)tNode.getUserData());
		    // Expansion only applies when the selected tree node wraps an IGTPViewNode.
		    if ( ctn!=null && ctn.getMatchedClass().equals(IGTPViewNode.class)) {
		       IGTPViewNode selNode = (IGTPViewNode)ctn.getMatchedObject();
		       // On met à jour si nécessaire le nombre de valeurs maximales
		       String max = A3DProperties.getMaxObjectLoadingCountProperty();
		       if (A3DStringUtils.stringNotNullOrEmpty(max)) {
		    	   // A positive maximum limits how many elements are expanded. For example, with a
		    	   // maximum of 500, expandAll(500) is used, and a result of 0 or less means the
		    	   // limit was reached. A maximum of 0 or less, or no maximum set, expands
		    	   // everything. A value that is not a number makes Integer.valueOf throw.
		    	   if (Integer.valueOf(max)>0) {
		    		  setPartialExpanded(true);
		    		  int nbDeployed =  selNode.expandAll(Integer.valueOf(max));
		    		  if (nbDeployed<=0) { 
		    			  A3DOptionPane.showMessageDialog(null,"Le nombre maximum d'éléments dépliés a été atteint." +
		    			  		" Veuillez renouveler l'opération en cas de besoin");
		    		  }
		    	   }
		    	   else {
		    		   selNode.expandAll();
		    	   }
		       }
               else {
                   selNode.expandAll();
               }
		       // On le recharge en dynamique 
		       Element vwNode = selNode.getRootNode(getA3DXMLTreeRightType().getDocument());
		       // The element is rebuilt under its current parent so the tree reflects the newly
		       // loaded children.
		       selNode.getRootNode(getA3DXMLTreeRightType().getDocument(), vwNode.getParentNode());
		       if (isPartialExpanded()) {
		         List<IGTPViewNode> fullLoaded = selNode.getFullLoadedSonList(); 
		         Collection<Element> fullElements = new HashSet<Element>();
		         for (IGTPViewNode cNode : fullLoaded) {
		        	 fullElements.add(cNode.getRootNode(getA3DXMLTreeRightType().getDocument()));
		         }
		         // During a partial expansion, only the fully loaded children are flagged as
		         // ready, so expansion does not go past what was loaded.
		         getA3DXMLTreeViewRightType().setReadyElementsForExpansion(fullElements); 
		       }
		       getA3DXMLTreeViewRightType().expandWithoutLoadingFromNodeToLeaf(tNode,true);
		       if (isPartialExpanded()) {
		         // The ready set is cleared after use so later expansions are not limited by it.
		         getA3DXMLTreeViewRightType().setReadyElementsForExpansion(null);	         
		       }
		       // The partial flag is reset on every path so the next expansion starts unlimited.
		       setPartialExpanded(false);
		    }  
		}
	}
	
	 /**
	 * Positionne les paramétres d'une vue
	 */
	protected void manageDynamicViewButtonClic() {
		if (getCurrentView()!=null) {
			A3DDynamicViewParamDialog dnViewParam = new A3DDynamicViewParamDialog(OCUtils.getJFrame(this),
		    	"Saisir les paramètres de la vue "+getCurrentView().getName(),
		    	true,getCurrentView(),getA3DXMLTreeLeftType().buildDocument());
		    dnViewParam.setLocationRelativeTo(DeskTopFrame.getInstance());   
		    dnViewParam.setVisible(true);
		    // The validation result is read before the dialog is disposed.
		    boolean reload = dnViewParam.getValidateClicked();
		    dnViewParam.dispose();
		    // Lancement du recalcul de l'arborescence
		    if (reload) {
		    	// The tree is recomputed only when the user validated the new parameters.
		    	manageViewRefresh(false,true);
		    }  
		}
	} 

	/**
	 * Gestion du clic sur le bouton permettant de passer d'un mode (IFC|Normal) à un autre
	 */
	protected void manageChangeModeButtonClic() {
		if (isIFCMode()) {
			// Leaving IFC mode closes the IFC panel and gives the separator panel 300 pixels back;
			// entering IFC mode sets both dividers to 0.
			getPanneauVuesIFC().setDividerLocation(0, 0);
			getPanneauDeSeparation().setDividerLocation(0, 300);
			setIFCMode(false);
		}
		else {
			 getPanneauDeSeparation().setDividerLocation(0, 0);
			 getPanneauVuesIFC().setDividerLocation(0, 0);
			 setIFCMode(true);
		}
	}
	
	/**
	 * Archive l'objet
	 */  
	protected void manageArchivateClic() { 
		int returnCode = 0;
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if (!lstSelecObjs.isEmpty()) {
			IGTPViewNode currentViewNode = null;
			// Un seul objet
            if (lstSelecObjs.size() == 1 && A3DOptionPane.showConfirmDialog(null, "Archiver un objet", 
            				"Etes-vous sûr de vouloir archiver cet objet ?")) {
            	// The single-object case casts without an instanceof check, so the selection must
            	// hold an IGTPViewNode.
            	currentViewNode = (IGTPViewNode)lstSelecObjs.iterator().next();          	
            	if (((IGTPViewNode)currentViewNode).isObjectViewNode()) {
            		// archivate returning false maps to code 1, which shows the archiving error.
            		returnCode = ((IGTPViewNode)currentViewNode).archivate(DeskTopFrame.getDeskTopManager().getUserId(),
            			RightManager.getInstance().askToNotify(OCUtils.getJFrame(this)))?0:1;
            	}
            	else {
            		// Code -1 means a selected node was not an object instance; the tree is
            		// rebuilt and a partial-archive message is shown.
            		returnCode = -1; 
            	}
            }
            // Archivage multiple
            else if (lstSelecObjs.size() > 1 && A3DOptionPane.showConfirmDialog(null, "Archiver plusieurs objets", 
			"Etes-vous sûr de vouloir archiver ces objets ?")) {
            	boolean error = false; 
            	// The notification choice is asked for once and applied to every object in the
            	// batch.
            	boolean useTarget = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));
            	for (Object cObj : lstSelecObjs) {
            		if (cObj instanceof IGTPViewNode) {
            			currentViewNode = (IGTPViewNode)cObj;
	            		if (((IGTPViewNode)currentViewNode).isObjectViewNode()) {
	            			if (!((IGTPViewNode)cObj).archivate(DeskTopFrame.getDeskTopManager().getUserId(),
	            			 		   useTarget))
	            				error = true; 
	            		}
	            		else {
	            			// Non-object nodes are skipped while the other objects are still
	            			// archived.
	            			returnCode = -1;
	            		}
            		}
            	}
            	// A -1 from skipped nodes takes precedence over archive failures; otherwise any
            	// single failure gives code 1.
            	if (returnCode>=0)
            		returnCode = !error?0:1;
            }
			// Gestion des erreurs
			switch(returnCode) {   
							case 0:  
									 // Il faut reconstruire l'arbre
									 rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
							break;
							case 1: A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Erreur lors de l'archivage !");
							break;
							default :  // Il faut reconstruire l'arbre
									 rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
									 A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Seulement les instances d'objets ont été archivées.");
									   
							break;
	            }			
		}     
	} 
	

	/**
	 * Archive l'objet et son contenu
	 */
	protected void manageRecArchivateClic() { 
		int returnCode = 0;
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if (!lstSelecObjs.isEmpty()) {
			IGTPViewNode currentViewNode = null;
			// Un seul objet
            if (lstSelecObjs.size() == 1 && A3DOptionPane.showConfirmDialog(null, "Archiver un objet", 
            				"Etes-vous sûr de vouloir archiver cet objet et son contenu ?")) {
            	// As in the single archive case, the selection is cast without an instanceof
            	// check.
            	currentViewNode = (IGTPViewNode)lstSelecObjs.iterator().next();          	
            	if (((IGTPViewNode)currentViewNode).isObjectViewNode()) {
            		// archivateTree archives the object together with its content; false maps to
            		// code 1.
            		returnCode = ((IGTPViewNode)currentViewNode).archivateTree(DeskTopFrame.getDeskTopManager().getUserId(),
            																   RightManager.getInstance().askToNotify(OCUtils.getJFrame(this)))?0:1;
            	}
            	else {
            		returnCode = -1; 
            	}
            }
            // Archivage multiple 
            else if (lstSelecObjs.size() > 1 && A3DOptionPane.showConfirmDialog(null, "Archiver plusieurs objets", 
			"Etes-vous sûr de vouloir archiver ces objets et leur contenu ?")) {
            	
            	boolean error = false;
            	// The notification choice is asked for once for the whole batch.
            	boolean useTarget = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));
            	for (Object cObj : lstSelecObjs) {
            		 if (cObj instanceof IGTPViewNode) {
            			currentViewNode = (IGTPViewNode)cObj;
	            		if (((IGTPViewNode)currentViewNode).isObjectViewNode()) {
	            			if (!((IGTPViewNode)cObj).archivateTree(DeskTopFrame.getDeskTopManager().getUserId(),
	            			 		   useTarget))
	            				error = true; 
	            		}
	            		else {
	            			// Non-object nodes are skipped and the other objects are still
	            			// archived with their content.
	            			returnCode = -1;
	            		}
            		 }
            	}
            	// A -1 from skipped nodes takes precedence over archive failures.
            	if (returnCode>=0)
            		returnCode = !error?0:1;
            }
			// Gestion des erreurs
			switch(returnCode) {   
							case 0:  
									 // Il faut reconstruire l'arbre
									 rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
							break;
							case 1: A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Erreur lors de l'archivage !");
							break;
							default : 
									// Il faut reconstruire l'arbre
				 					rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
				 					A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Seulement les instances d'objets ont été archivées.");									
							break;
	            }			
		}      
	}
	
}
