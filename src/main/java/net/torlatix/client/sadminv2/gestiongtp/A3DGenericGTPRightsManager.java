package net.torlatix.client.sadminv2.gestiongtp;

import com.jidesoft.grid.TableUtils;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.bdc.objects.derived.BDCProfil;
import net.torlatix.bdc.objects.derived.BDCUser;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Classe d'analyse et de construction des droits de l'utilisateur ou du groupe d'utilisateurs associ√©
 */
public class A3DGenericGTPRightsManager extends A3DGenericGTPRightsPanel implements ChangeListener,A3DValidationPanelEvent
{
	
	

	private static final long serialVersionUID = 5859245004723083273L;
	private final static Logger logger = Logger.getLogger(A3DGenericGTPRightsManager.class);
		
	
	private Map<Integer,Set<Class<?>>> mapOfTabbedClass=null;

	private IGTPWorkspace currentWorkspace = null;
	private IGTPViewType currentViewType = null;
	private IGTPObjectType  currentObjectType = null; 

	
	//1- Liste des objets qui ont √©t√© modifi√©s (et que l'on ne pourra donc pas toucher dans le tableau des ID's) 
	private Map<ObjAction, Collection<ObjElementContextuel>> listeObjetsModifies;
	
	
	
	/**
	 * constructeur
	 */
	public A3DGenericGTPRightsManager()
	{
		
		// Rolling back and then saving gives a fresh knowledge context baseline before the first
		// load. stateChanged does the same when tab 0 is shown again.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().rollBackCurrentContexteParts();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().saveCurrentContexteParts();
		//chargement des donn√©es de l'onglet courant
		loadDataPerUser(true);
		addComboActionListener(this);
		//Ajout d'un listener pour loader les GTP objects lors des chargements des panels
		addTabbedPaneChangeLister(this);
		//Ajout d'un listener pour parer non seulement au OK mais aussi aux annulations
		getA3dValidationButtonsPanel().addMyA3DValidationPanelEvent(this);
		
		
		// The rights trees stay disabled until a user or group profile is checked in
		// onUsrProfileChecked.
		toggleTreeActivation(false);
		
		
	}
		

	/**
	 * Nettoyage complet des donn√©es
	 * 
	 */
	private void deepClean(boolean userChanged)
	{
		// The user-made context is cleared only when the selected user or group changes. Pending
		// profile links are always dropped.
		if (userChanged) getUserCurrentMadeContext().clear();
		getListeObjetsModifies().clear();
		
		cleanAllDatas();
		localObjectsClean();

	}
	
	
	/**
	 * Demande confirmation des modifications de profils en cours, puis les enregistre ou les annule
	 * @param checkProfils prise en compte des profils modifi√©s
	 */
	private void validateChanges(boolean checkProfils)
	{
		// With checkProfils false, pending profile links alone do not open the dialog; every
		// caller shown passes true.
		boolean cModif = checkProfils ? (!getModifiedComponents().isEmpty() || !getListeObjetsModifies().isEmpty())
				: !getModifiedComponents().isEmpty();
		if (cModif)
		{
			int n = JOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
					Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.profilsChanged"),
					Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.infosChangedTitle"),
					JOptionPane.OK_CANCEL_OPTION);
			if (n == JOptionPane.OK_OPTION)
			{
				// Confirming writes the pending profile links right away. Cancelling restores the
				// saved positive elements instead.
				bdcFactory.linkActionWithProfiles(getListeObjetsModifies());
				getListeObjetsModifies().clear();
			}
			else resetUsrGrpProfiles();
		}
	}
	
	
	/**
	 * Restauration des profils d'origine de l'utilisateur/groupe s√©lectionn√©
	 */
	private void resetUsrGrpProfiles()
	{
		if (getSelectedUsrGp() != null)
		{
			getSelectedUsrGp().getAssociatedPositiveElt().clear();
			// Puts back the elements saved in getOrgUsrGrpPosElt; onOkButtonEvent refreshes that
			// snapshot after each save.
			getSelectedUsrGp().getAssociatedPositiveElt().addAll(getOrgUsrGrpPosElt());
			getSelectedUsrGp().updateXmlNameAttribute();
			getUsrProfilesTabbedPane().getBdcProfilChooser().initiateProfilesList(getSelectedUsrGp());
			// Only the selected user or group is taken out of the pending map. Entries for other
			// actions stay until the map is cleared.
			getListeObjetsModifies().remove(getSelectedUsrGp());
		}
	}
	
	
	/**
	 * Nettoyage partiel des donnÈes
	 * 
	 */
	private void localObjectsClean()
	{
		currentWorkspace= null;
		currentViewType = null;
		currentObjectType = null; 
		
		
	}


	
	
	/**
	 * Chargement des noeuds en fonction de l'utilisateur/groupe s√©lectionn√©
	 * 
	 */
	private void loadDataPerUser(boolean uiUpdate)
	{

		try
		{
			//Pour √©viter les notifications...
			getComboSelection().removeAllItems();
			// OK stays disabled until a rights box is checked again in saveObjectsChecked or a
			// profile change is accepted.
			getA3dValidationButtonsPanel().setOKButtonEnabled(false);
			switch (getGtpTypesTabbedPane().getSelectedIndex())
			{
			case 0 : 
				// With uiUpdate false the tree document is kept as it is and only the rights and
				// selection are reapplied. The callers after a profile change, a failed save or a
				// cancel pass false.
				if (uiUpdate) 
				{
					loadWorkspaces();
					getComboSelection().setVisible(true);
				}
				loadAndSelectGTPObjectInTree(getA3dXmlTreeWksp(), "GTP_WORKSPACE", IGTPWorkspace.class);
				break;
				
			case 1 : 
				if (uiUpdate) 
				{
					loadWorkspaceViewsTypes();
					getComboSelection().setVisible(true);
				}
				loadAndSelectGTPObjectInTree(getA3dXmlTreeViewType(), "GTP_VIEW_TEMPLATE", IGTPViewType.class);
				break;
			
				
			case 2 : 
				if (uiUpdate)
				{
					loadWorkspaceViews();
					getComboSelection().setVisible(true);
				}
				loadAndSelectGTPObjectInTree(getA3dXmlTreeView(), "GTP_VIEW", IGTPView.class);
				break;
				

			case 3 : 

				if (uiUpdate)
				{
					loadWorkspaceObjectTypes();
					getComboSelection().setVisible(true);
				}
				loadAndSelectGTPObjectInTree(getObjectTypeTreePanel(), "GTP_OBJ_TEMPLATE", IGTPObjectTypeNode.class);
				break;
			
			case 4 : 
				if (uiUpdate) 
				{
					loadWorkspaceAttributeTypes();
					getComboSelection().setVisible(true);
				}
				loadAndSelectGTPObjectInTree(getAttributeTypePanel(), "GTP_ATT_TEMPLATE", IGTPAttributeTypeNode.class);
				break;
	
				
			case 5 : 
				if (uiUpdate)
				{
					loadAvaibleActions();
					getComboSelection().setVisible(false);
				}
				loadAndSelectGTPObjectInTree(getActionsTreePanel(), "BDC_SPECIAL_KEYS", ObjAction.class);
				break;
			
			// Tab 6 is the summary tab: it has no tree panel, so getTreePanelInSelectedTab returns
			// null for it and no rights are built there.
			case 6 :
					if (uiUpdate)
					{
						getComboSelection().setVisible(false);
						getA3dValidationButtonsPanel().setOKButtonEnabled(false);
					}
					A3DXMLTreeNode cNode = getUsrProfilesTabbedPane().getCurrentSelectedNode();
					
					if (cNode!=null)getUserRightsSummary().updateInformations(cNode);
					
					
					
				//NO BREAK HERE	
				default : 
			}			

				
			
		}
		catch (Exception ex)
		{
			logger.error("Erreur dans le chargement des droits", ex);
		}
	

			
	}
	
	
	/**
	 * Chargement des workspaces pour l'utilisateur
	 */
	private void loadWorkspaces()
	{
		// The existing document is reused when there is one, so the tree keeps its root. A new one
		// is built only on the first load.
		Document doc = (getA3dXmlTreeWksp().getDocument() != null ? getA3dXmlTreeWksp().getDocument() : getA3dXmlTreeWksp().buildDocument());
		GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleWorkspaces(doc);
		getA3dXmlTreeWksp().setDocument(doc);
	}
	

	/**
	 * Chargement des vues pour l'utilisateur (ET pour le theme en cours)
	 */
	private void loadWorkspaceViews()
	{
		Document doc = (getA3dXmlTreeView().getDocument() != null ? getA3dXmlTreeView().getDocument() : getA3dXmlTreeView().buildDocument());
	
		// si associ√© √† un workspace...
		 if (getCurrentWorkspace() != null)
		 {
			// soit on prend la vue type s√©lectionn√©e comme base
			if (getCurrentViewType() != null)	GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleViews(doc, getCurrentViewType());
			// soit le Workspace
			else GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleViews(doc, getCurrentWorkspace());
		}
		else
		{
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc);
		}
		getA3dXmlTreeView().setDocument(doc);

	}
	
	
	/**
	 * Chargement des types de vues associ√© √† l'utilisateur et au theme en cours
	 */
	private void loadWorkspaceViewsTypes()
	{
		Document doc = (getA3dXmlTreeViewType().getDocument() != null ? getA3dXmlTreeViewType().getDocument() : getA3dXmlTreeViewType().buildDocument());
		if (getCurrentWorkspace() != null) GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(doc, this, getCurrentWorkspace());
		else
		{
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc);
		}
		getA3dXmlTreeViewType().setDocument(doc);
	}	
	
	
	/**
	 * Chargement des types d'objets associÈ(s) √† l'utilisateur et au wsp s√©lectionn√©
	 *
	 */
	private void loadWorkspaceObjectTypes()
	{
		Document doc = (getObjectTypeTreePanel().getDocument() != null ? getObjectTypeTreePanel().getDocument() : getObjectTypeTreePanel().buildDocument());
		if (getCurrentWorkspace() != null) GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleObjectsTypes (doc, getCurrentWorkspace());
		else
		{
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc);
		}
		getObjectTypeTreePanel().setDocument(doc);
	}	
	
	
	/**
	 * Chargement des attributsType associés à l'objectType et au Workspace en cours
	 */
	private void loadWorkspaceAttributeTypes() 
	{
		Document doc = (getAttributeTypePanel().getDocument() != null ? getAttributeTypePanel().getDocument() : getAttributeTypePanel().buildDocument());
		if (getCurrentWorkspace() != null) 
		{
			// soit on prend le type d'objet s√©lectionn√© comme base
			if (getCurrentObjectType() != null)	GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleAttributeTypes(doc, getCurrentObjectType(), true);
			// soit le Workspace
			else GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleAttributeTypes(doc, getCurrentWorkspace(), false);
		}
		else
		{
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc);
		}

		getAttributeTypePanel().setDocument(doc);
	}
	
	
	
	
	/**
	 * Chargement des actions "A3D" pour le Workspace s√©lectionn√©
	 * 
	 */
	private void loadAvaibleActions()
	{
		
						
		Document doc = getActionsTreePanel().getDocument();
		// The actions document is always emptied first, unlike the other tabs, because the action
		// list depends on the last type in edition.
		doc = (doc != null ? GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc) : getActionsTreePanel().buildDocument());
		if (getCurrentWorkspace() != null) 
		{
			List<ObjAction> bdcKeys = null;
			Class<?> lastType = getLastTypeInEdition();
			// Cas particulier : Affichage des actions li√©es aux workspaces
			if (lastType.equals(IGTPWorkspace.class)) bdcKeys = GTPDataFactory.getGTPDataFactory().getActionManager().getLstActions(lastType, 0, DeskTopFrame.getDeskTopManager().getA3DUserId());
			//Cas g√©n√©ral
			else bdcKeys = GTPDataFactory.getGTPDataFactory().getActionManager().getLstActions(lastType, DeskTopFrame.getDeskTopManager().getA3DUserId());
	
			// The document is set before loadBdcKeys so that the keys are added to the emptied
			// document.
			getActionsTreePanel().setDocument(doc);
			if (bdcKeys !=null) getActionsTreePanel().loadBdcKeys(bdcKeys);
			
		}
		else
		{
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc);
		}
		getActionsTreePanel().setDocument(doc);
	}

	
	
	@Override
	protected List<ObjElementContextuel> buildElementsIds(A3DXMLTreeNode currentTreeNode)
	{
		
		List<ObjElementContextuel> eltIds = new ArrayList<ObjElementContextuel>();
		Set<ObjAction> ensAct = getUserCurrentMadeContextValues();
		if (ensAct != null) 
		{
			for (ObjAction cAct : ensAct)
			{
				if (cAct.getAssociatedElement() != null) eltIds.add(cAct.getAssociatedElement());
			}
			
		}
		return eltIds;
	}

	
	
	/**
	 * Chargement des informations des objets GTP dans l'arbre correspondant et s√©lection de l'objet si n√©cessaire
	 * 
	 * @param targetPanel le panneau o√π doit √™tre charg√© l'arbre
	 * @param gtpTable la table utilis√©e pour les ID's
	 * @param dataType le type de donn√©es √† charger
	 */
	private void loadAndSelectGTPObjectInTree(IA3DTreePanel targetPanel, String gtpTable, Class<?> dataType)
	{
		if (getSelectedUsrGp() != null)
		{
			A3DXMLTreeNode currentTreeNode = getUsrProfilesTabbedPane().getCurrentSelectedNode();

			// - On consid√®re que les filtres au niveau des colonnes sont les m√™mes quels que soient les profils s√©lectionn√©s
			updateRendererCfgProfilsNamesClasses(getUsrProfilesTabbedPane().getCurrentSelectedTreePanel(), getAllTablesFilters());
			
			//Tri sur la colonne nom (0)
			if (targetPanel instanceof A3DXMLTreeTablePanel) ((A3DXMLTreeTablePanel)targetPanel).getTreeTable().sortColumn(0);
			
			targetPanel.clearQuickFilteredSearch();
			targetPanel.uncheckOpenedTreeNodes();
			targetPanel.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
			
			
			
			//1- Cas sp√©cifique dans lequel les donn√©es ont √©t√© modifi√©es (coch√©/d√©coch√© au niveau des droits
			// mais pas enregistr√©es
			// Dans ce cas l√† on ne recharge pas les donn√©es et on se contente juste  de recocher
			// les nodes cas√©es...
			if ((getCheckedNodes().containsKey(targetPanel)) || (getUncheckedNodes().containsKey(targetPanel)))
			{
					// Pour la table des checked en m√©moire...
					@SuppressWarnings("unchecked")
					Map<A3DXMLTreeNode, NodeList> chkLst = getCheckedNodes().get(targetPanel);
					
					// This assumes that a panel present in one map is also present in the other; a
					// panel found only in the unchecked map makes chkLst null here.
					if (chkLst.containsKey(currentTreeNode))
					{
						targetPanel.checkSelectionOpenedNode(chkLst.get(currentTreeNode));
					}
	
					// Pour la table des unchecked en m√©moire...
					@SuppressWarnings("unchecked")
					Map<A3DXMLTreeNode, NodeList> unChkLst = getUncheckedNodes().get(targetPanel);

					if (unChkLst.containsKey(currentTreeNode))
					{
						targetPanel.changeStateOpenedNode(unChkLst.get(currentTreeNode),  IS_FORBIDDEN);
					}
			}
			else loadRightsInTreePanel(targetPanel, currentTreeNode);
			

			
			fillComboboxWithGTPObjects(targetPanel.getDocument(), dataType, gtpTable);
			
			//Et on fait tout d√©plier pour faciliter l'√©dition...
			targetPanel.getA3DXMLTree().expandAllTree();
			
			// The user data of the selected profile node is cast to ObjGenericItemObsCont and must
			// not be null here.
			if (currentTreeNode != null)
			{
				ObjGenericItemObsCont ctn = currentTreeNode.getUserData() ; 
				String tooltip = Resources.getString("net.torlatix.client.share.graphics.userinformation.tooltip").replace("$1", ctn.getMatchedObject().toString());
				getA3dToolTipPanel().setInfoText(tooltip);			
			}
			
			
			
			
			
		}
		
		// redimensionnement des colonnes dans les TreeTable


		TableUtils.autoResizeAllColumns ( (JTable)targetPanel.getA3DXMLTree() , true);

	
	}
	
	
	
	/**
	 * Sauvegarde en m√©moire des droits coch√©s ou d√©coch√©s
	 * 
	 * @param currentTreePanel le panneau o√π les modifications doivent √™tre enregistr√©es
	 * @param selectedState l'√©tat du/des noeud(s)
	 * @param dataType le type de donn√©es enregistr√©es
	 */
	@Override
	protected void saveObjectsChecked(IA3DTreePanel currentTreePanel, int selectedState, Class<?> dataType, String xmlNodeName)
	{
		try
		{
			A3DXMLTreeNode currentSelection = currentTreePanel.getSelectedNode();
			currentSelection.setCheckedValue(selectedState);
			
			// Nodes that share a genId are clones of one object shown in several places. All of
			// them get the same checked state, so copies of one object never differ.
			String valueGenID = currentSelection.getElement().getAttribute("genId");
			
			if (A3DStringUtils.stringNotNullOrEmpty(valueGenID)) 
			{
				NodeList lstClones =  A3DXMLUtils.getAllMatchingElementsByAttribute(currentTreePanel.getDocument(), "genId", valueGenID, xmlNodeName);
				
				if (lstClones!=null)
				{
					for (int i=0;i<lstClones.getLength();i++)
					{
						Element cNode = (Element)lstClones.item(i);
						cNode.setAttribute("checked", String.valueOf(selectedState));
						
					}
				}
								
			}
			
			
			
			
			getA3dValidationButtonsPanel().setOKButtonEnabled(true);
			A3DXMLTreeNode cNode = getUsrProfilesTabbedPane().getCurrentSelectedNode();
			
			
			if (cNode != null)
			{
			
				// A node with no user data is taken as a group node and its state is passed to the
				// opened nodes under it.
				if (currentSelection.getUserData()==null) currentTreePanel.changeOpenedTreeNodesState(selectedState);
				else if (selectedState<= Integer.valueOf("1").intValue())
				{
					A3DXMLTreeNode rootNode = currentTreePanel.getA3DXMLTreeModel().getA3DRootTreeNode();
					// gestion de cas s√©curit√© !!!!!
					if (Integer.valueOf(rootNode.getElement().getAttribute("checked")).intValue() != selectedState) rootNode.setChecked(false);
					
				}
				
				
				
				
				saveNodelistFromEditor(getUsrProfilesTabbedPane().getCurrentSelectedTreePanel(), currentTreePanel);
	
				fillComboboxWithGTPObjects(currentTreePanel.getDocument(), dataType, xmlNodeName);
			
			}
			
		}
		

	
		catch (Exception e)
		{
			logger.error("Erreur dans la sauvegarde m\u00e9moire des droits coch\u00e9s", e);
		}
		finally
		{
			// Vite un tit repaint
			currentTreePanel.repaintPanel();
		}
		
	}	
	
	
	
	/**
	 * Enregistrement des droits BDC dans la bdd
	 * @param treePanel le panneau dont il faut enregistrer les valeurs
	 * @param tabIndice l'indice de l'onglet en cours de traitement 
	 * @param adminRights la liste des droits √† enregistrer, sous la forme d'ids
	 */
	private void saveGtpRights(IA3DTreePanel treePanel, int tabIndice, Set<ObjActionRealIdsCont> adminRights)
	{
		//	R√©cup√©ration des classes du contexte √  conserver pour cet onglet
		Set<Class<?>> clssUse = getMapOfTabbedClass().get(tabIndice-1);
		if (clssUse != null)
		{
			Map<Class<?>, Set<ObjAction>> fCtx = new HashMap<Class<?>, Set<ObjAction>>();
			fCtx.putAll(getUserCurrentMadeContext());
			fCtx.keySet().retainAll(clssUse);

			// -1 is passed through unchanged. A false result reloads the rights without rebuilding
			// the tree, which throws away the rejected edits on screen.
			boolean res = createOrUpdateRights (getUsrProfilesTabbedPane().getCurrentSelectedTreePanel(), treePanel, adminRights, getUserCurrentMadeContextValues(fCtx),-1, extraBdcDataFromTree(treePanel));
			if (!res) loadDataPerUser(false);
		}

		
	}	
	
	
	
	/**
	 * Construction des r√®gles BDC √  partir de l'arbre en param√®tre
	 * @param currentTreePanel l'arbre utilis√© pour construire les r√®gles
	 */
	private void buildBDCRules(IA3DTreePanel currentTreePanel, int index)
	{
			Set<ObjActionRealIdsCont> adminRights = bdcAdviser.getObjectsInfosWithAuthorizedActions();
			// Nothing is saved when the adviser returns no authorized actions, but the tree data
			// and the returned set are still cleared.
			if ((adminRights != null)  && (!adminRights.isEmpty()))
			{
				saveGtpRights(currentTreePanel, index, adminRights);
			
			}
			cleanData(currentTreePanel);
			if (adminRights != null) adminRights.clear();
	}
	
	
	/**
	 * Construction des r√®gles BDC √  partir de l'arbre de l'onglet s√©lectionn√©
	 *
	 */
	private void buildBDCRules()
	{
		int index = getGtpTypesTabbedPane().getSelectedIndex();
		buildBDCRules(getTreePanelInSelectedTab(index), index);
	}
	
	
	/**
	 * R√©cup√©ration du panneau √  partir de l'onglet s√©lectionn√©
	 * @param index l'index de l'onglet
	 * @return le panneau correspondant, null si aucun
	 */
	private IA3DTreePanel getTreePanelInSelectedTab(int index)
	{
		// Index 6, the summary tab, and any unknown index give null.
		switch (index)
		{
			case 0 : return getA3dXmlTreeWksp();
			case 1 : return getA3dXmlTreeViewType();
			case 2 : return getA3dXmlTreeView();
			case 3 : return getObjectTypeTreePanel();
			case 4 : return getAttributeTypePanel();
			case 5 : return getActionsTreePanel();
			
		}
		return null;
		
	}
	
	
	/**
	 * @return le wsp en cours de s√©lection
	 */
	private IGTPWorkspace getCurrentWorkspace() {
		return currentWorkspace;
	}

	
	
	/**
	 * @return le viewType en cours de s√©lection
	 */
	private IGTPViewType getCurrentViewType() {
		return currentViewType;
	}


	/**
	 * @return l'objecType en cours de s√©lection
	 */
	private IGTPObjectType getCurrentObjectType() {
		return currentObjectType;
	}

		
	/**
	 * @return la liste des objets modifies
	 */
	private Map<ObjAction, Collection<ObjElementContextuel>> getListeObjetsModifies()
	{
		if (listeObjetsModifies == null)
		{
			listeObjetsModifies = new HashMap<ObjAction, Collection<ObjElementContextuel>>();
		}
		return listeObjetsModifies;
	}

	
	
	
	/**
	 * Map qui joue le r√¥le de s√©parer les contextes pour chaque onglet...
	 * @return la map des donn√©e correspondant √  chaque onglet
	 */
	private Map<Integer,Set<Class<?>>> getMapOfTabbedClass()
	{
		if (mapOfTabbedClass ==null)
		{
			
			mapOfTabbedClass = new HashMap<Integer, Set<Class<?>>>();

			// - En fonction de l'index obtenu des onglets, on r√©cup√®re  la bonne
			// liste de clss.
			
			//Par d√©faut : soci√©t√©s, utilisateurs, profils...
			Set<Class<?>> clssInDflt = new HashSet<Class<?>>();
			clssInDflt.add(BDCCompany.class);
			clssInDflt.add(BDCUser.class);
			clssInDflt.add(BDCProfil.class);
			
			//Workspace...
			Set<Class<?>> clssInWksp = new HashSet<Class<?>>();
			clssInWksp.addAll(clssInDflt);
			clssInWksp.add(IGTPWorkspace.class);
			
			//ViewTypeTemplate
			Set<Class<?>> clssInVType = new HashSet<Class<?>>();
			clssInVType.addAll(clssInWksp);
			clssInVType.add(IGTPViewType.class);
			
			//Views...
			Set<Class<?>> clssInViews = new HashSet<Class<?>>();
			clssInViews.addAll(clssInVType);
			clssInViews.add(IGTPView.class);
			
			//Object Type Templates...
			Set<Class<?>> clssInOType = new HashSet<Class<?>>();
			clssInOType.addAll(clssInViews);
			clssInOType.add(IGTPObjectTypeNode.class);
			
			
			//Attribute Type Templates...
			Set<Class<?>> clssInAType = new HashSet<Class<?>>();
			clssInAType.addAll(clssInOType);
			clssInAType.add(IGTPAttributeTypeNode.class);
			
			
			//Actions A3D (celles du niveau pr√©c√©dent plus les actions)...
			Set<Class<?>> clssInActions = new HashSet<Class<?>>();
			clssInActions.addAll(clssInAType);
			clssInActions.add(ObjAction.class);
			
		
			// Each set holds the previous one plus one class, so a higher key always contains
			// every lower key. The -1 entry exists only so that tab 0 can look up index - 1.
			mapOfTabbedClass.put(-1, clssInDflt);
			mapOfTabbedClass.put(0, clssInWksp);
			mapOfTabbedClass.put(1, clssInVType);
			mapOfTabbedClass.put(2, clssInViews);
			mapOfTabbedClass.put(3, clssInOType);
			mapOfTabbedClass.put(4, clssInAType);
			mapOfTabbedClass.put(5, clssInActions);
		}
			
		return mapOfTabbedClass;
			
	}
	
	
	/**
	 * Retourne l'objet sauvegard√© pour l'onglet en param√®tre
	 * @param index l'index de l'onglet s√©lectionn√©
	 * @return l'objet sauv√©
	 */
	private Object selectPreviousObject(int index)
	{
		Object res = null;
		switch (index)
		{
			case 0 : res = selectPreviousObject(IGTPWorkspace.class); break;
			case 1 : res = selectPreviousObject(IGTPViewType.class); break;
			case 2 : res = selectPreviousObject(IGTPView.class); break;
			case 3 : res = selectPreviousObject(IGTPObjectTypeNode.class); break;
			case 4 : res = selectPreviousObject(IGTPAttributeTypeNode.class); break;
			// Tab 5 and every other index, the summary tab included, fall back to ObjAction.
			default : res = selectPreviousObject(ObjAction.class);
		}
		return res;
		
	}	
	
	
	
	/**
	 * Action particuli√®re sur certaines classes GTP...
	 * @param dataType la classe de l'objet
	 */	
	@Override
	protected void resetGTPObject(Class<?> dataType)
	{
		// The view overload keeps no field, so views and attribute types have nothing to reset
		// here.
		if (dataType.equals(IGTPWorkspace.class)) currentWorkspace = null; 
		else if (dataType.equals(IGTPViewType.class)) currentViewType = null;
		else if (dataType.equals(IGTPObjectTypeNode.class)) currentObjectType = null;
		
	}
	
	
	
	/**
	 * Efface les variables dont le type n'√©tait pas pr√©sent dans l'ens en param√®tre 
	 * @param ensClass
	 */
	private void retainVariables(Set<Class<?>> ensClass)
	{
		if (!ensClass.contains(IGTPObjectTypeNode.class)) currentObjectType = null;
		if (!ensClass.contains(IGTPViewType.class)) currentViewType = null;
		if (!ensClass.contains(IGTPWorkspace.class)) currentWorkspace = null;
	}
	
	
	
	/**
	 * M√©thode sp√©cifique de set de workspace
	 * @param currentWorkspace le workspace en cours de s√©lection
	 */
	protected void setCurrentGTPObject(IGTPWorkspace currentWorkspace)
	{
		if (currentWorkspace != null)
		{
			this.currentWorkspace = currentWorkspace;
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext(
					(ObjGTPCore) this.currentWorkspace);
		}

	}
	
	/**
	 * M√©thode sp√©cifique de set de viewType
	 * @param currentViewType le wiewType en cours de s√©lection
	 */
	protected void setCurrentGTPObject(IGTPViewType currentViewType)
	{
		if (currentViewType != null)
		{
			this.currentViewType = currentViewType;
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext( 
					(ObjGTPCore) this.currentViewType);
		}
	}
	
	
	/**
	 * Mise √  jour du contexte avec la view s√©lectionn√©e
	 * @param currentView la view en cours de s√©lection
	 */
	protected void setCurrentGTPObject(IGTPView currentView)
	{
		if (currentView != null)
		{
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext( 								 
					(ObjGTPCore) currentView);
		}
	}
	
	/**
	 * M√©thode sp√©cifique de set d'objectType
	 * @param currentObjectType l'objectType en cours de s√©lection
	 */
	protected void setCurrentGTPObject(IGTPObjectTypeNode currentObjectType)
	{
		if (currentObjectType != null)
		{
			// The field stores the node's content, not the node, so callers get an IGTPObjectType.
			this.currentObjectType = (IGTPObjectType) currentObjectType.getContenu();
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore) this.currentObjectType);
		}
		
	}
	
	/**
	 * M√©thode sp√©cifique de set d'attributTypeNode
	 * @param currentAttributType l'attributType en cours de s√©lection
	 */
	protected void setCurrentGTPObject(IGTPAttributeTypeNode currentAttributType)
	{
		if (currentAttributType != null)
		{
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext(currentAttributType.getContenu());
		}
		
	}	
	
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(getComboSelection()))
		{
			Object selItem = getComboSelection().getSelectedItem();
			if (selItem != null)
			{
				ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) selItem;
				
				try
				{

					if (ctn != null)
					{
						// Recherche par r√©flexion de la surcharge setCurrentGTPObject adapt√©e au type s√©lectionn√©
						Method meth = getClass().getDeclaredMethod("setCurrentGTPObject", ctn.getMatchedClass());
						meth.invoke(this, ctn.getMatchedObject());
					}
					
				}
				//Suivant le cas y'a du mou : elle n'a pas √  √™tre propag√©e, car le "set" est optionnel!!!
				catch (NoSuchMethodException ex){}
				catch (IllegalArgumentException ex){}
				catch (IllegalAccessException ex)
				{
					logger.error("Impossible d'invoquer la m\u00e9thode", ex);
				}
				catch (InvocationTargetException ex)
				{
					logger.error("Impossible d'invoquer la m\u00e9thode", ex);
				}
				finally
				{
				
					//Mise √  jour du context fonctionnel utilisateur
					if (ctn.getMatchedObject() instanceof ObjGTPCore) updateUserGrpMadeContext(ctn.getMatchedClass(), (ObjGTPCore) ctn.getContentObject());
					else updateUserGrpMadeContext(ctn.getMatchedClass(), null);
			
				}
			
					
				
			}
			

		
			
		}
		
	}


	@Override
	public void onUsrProfileChecked(A3DXMLTreeNode chkObj, int state)
	{
		// Only state 1 turns on the trees and the OK button; any other state turns them off.
		boolean selectedState = (state == Integer.valueOf("1").intValue());

			showUserContexteInfos();
			toggleTreeActivation(selectedState);
			toggleValidationButton(selectedState);

	}



	@Override
	public void onProfileBoxChecked(A3DXMLTreeNode selNode, Collection<ObjElementContextuel> orgPosElt)
	{
		
		ObjGenericItemObsCont ctn = selNode.getUserData() ; 
		
		
		// En cas de modif de profil alors que les donn√©es ont √©t√© modifi√©es dans la composante GTP en cours
		// On oblige l'utilisateur ici soit de les confirmer, soit de les annuler
		boolean pendingModifications = getModifiedComponents().contains(getTreePanelInSelectedTab(cTabIndex));
		
		
		if (pendingModifications)
		{
			int n = JOptionPane.showConfirmDialog(OCUtils.getJFrame(this),	
					Resources.getString("net.torlatix.client.sadminv2.gestiongtp.saveDlg"),                                                                		
					Resources.getString("net.torlatix.client.sadminv2.gestiongtp.saveTitle"),                                                                		
					JOptionPane.OK_CANCEL_OPTION);

			
			// YES_OPTION and OK_OPTION have the same value, so the OK button of this dialog takes
			// this branch.
			if (n == JOptionPane.YES_OPTION)
			{
				getA3dValidationButtonsPanel().setOKButtonEnabled(false);
				buildBDCRules(getTreePanelInSelectedTab(cTabIndex), cTabIndex);
			}
			else
			{
				cleanData(getTreePanelInSelectedTab(cTabIndex));
				getModifiedComponents().remove(getTreePanelInSelectedTab(cTabIndex));
			}
			

		}
		
		// On r√©duit le contexte √  celui de l'onglet en cours
		if (cTabIndex >= 0)
		{
			// Same offset as in stateChanged: the context is cut back to the classes of the tabs
			// before cTabIndex, and the workspace, view type and object type fields whose class is
			// dropped are set to null.
			Set<Class<?>> ensClass = getMapOfTabbedClass().get(cTabIndex - 1);
			if (ensClass != null)
			{
				getUserCurrentMadeContext().keySet().retainAll(ensClass);
				retainVariables(ensClass);
			}
		}

		
		if (ctn != null)
		{
			
		
			
			
			ObjAction cAct = (ObjAction) ctn.getMatchedObject();
			
			// on simule la restriction pour voir si en g√©n√©rant les droits c'est viable avec
			// les class de permissions group en place...  
			

			if (simulateRestrictionsModificationOnUsrGrp(selNode))
			{
				
				// Only the first change of an action is recorded. A user is stored with the
				// positive elements of its parent group; anything else is stored with null.
				if (! getListeObjetsModifies().containsKey(cAct))
				{
					if (ctn.getMatchedClass().equals(BDCUser.class))
					{
						A3DXMLTreeNode father = (A3DXMLTreeNode) selNode.getParent();
						ObjGenericItemObsCont fatherctn = father.getUserData();
						
							if (fatherctn!=null) getListeObjetsModifies().put(cAct, ((ObjAction) fatherctn.getMatchedObject()).getAssociatedPositiveElt());
					}
					else getListeObjetsModifies().put(cAct, null);
				}
				else if ((getOrgUsrGrpPosElt() != null) && (cAct.getAssociatedPositiveElt().containsAll(getOrgUsrGrpPosElt())) && (cAct.getAssociatedPositiveElt().size() == getOrgUsrGrpPosElt().size()))
				{
					getListeObjetsModifies().remove(cAct);
				}
	
				//Mise √  jour de la liste des actions en m√©moire
				ObjGenericItemObsCont ctnUsr = getUsrProfilesTabbedPane().getCurrentSelectedNode().getUserData() ; 
				updateLstActionsPerClass(ctnUsr.getMatchedClass(), (ObjAction) ctnUsr.getMatchedObject());
				loadDataPerUser(false);
				getA3dValidationButtonsPanel().setOKButtonEnabled(true);
				
			} 
			else resetUsrGrpProfiles();
			
			
			getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().nodeNameChanged(getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().getSelectedNode());
		}

	}



	@Override
	public void onUsrProfilePanelChanged(A3DXMLTreeNode selNode)
	{

			validateChanges(true);
			deepClean(true);
			toggleTreeActivation(false);
			toggleValidationButton(false);
	}



	@Override
	public void onUsrProfileLoaded(A3DXMLTreeNode selNode)
	{
		validateChanges(true);
		
	}



	@Override
	public void onUsrProfileSelected(A3DXMLTreeNode selNode)
	{
		ObjGenericItemObsCont ctnLeft = selNode.getUserData();
		 // Pending changes are confirmed or reverted before the cleanup, so the choice is applied
		 // to the user or group that was selected before.
		 validateChanges(true);
		//Les donn√©es choisies sont nettoy√©es dans tous les cas - sauf si elles √ètaient en cours de modification et non valid√©es par l'utilisateur
		deepClean(true);
		if (ctnLeft != null)
		{
			

			ObjAction cAct = (ObjAction) ctnLeft.getMatchedObject();
			String tooltip = Resources.getString("net.torlatix.client.share.graphics.userinformation.tooltip").replace("$1", cAct.toString());
			getA3dToolTipPanel().setInfoText(tooltip);

			getUserRightsSummary().setMapOfTabsType(rightsCatFactory.getTabTypeFromNode(selNode.getUserData()));

			setSelectedUsrGp(cAct);
			
			
			updateLstActionsPerClass(ctnLeft.getMatchedClass(), cAct);

			 cAct.callObserversWithCont(ctnLeft);
			
		}
		else 
		{
			setSelectedUsrGp(null);
		}
		
		
		//D√®s qu'on choisit un groupe d'utilisateur/profil on se remet sur l'onglet general
		if  (getGtpTypesTabbedPane().getSelectedIndex()!=0) getGtpTypesTabbedPane().setSelectedIndex(0);
		else loadDataPerUser(false);
		showUserContexteInfos();
		toggleTreeActivation(false);
		
	}
	
		
	@Override
	public void stateChanged(ChangeEvent e)
	{
		// On v√©rifie si des donn√©es ont √©t√© modifi√©es dans l'onglet qu'on quitte
		boolean pendingModifications = getModifiedComponents().contains(getTreePanelInSelectedTab(cTabIndex));
		
		if (pendingModifications)
		{
			int n = JOptionPane.showConfirmDialog(OCUtils.getJFrame(this),	
					Resources.getString("net.torlatix.client.sadminv2.gestiongtp.saveDlg"),                                                                		
					Resources.getString("net.torlatix.client.sadminv2.gestiongtp.saveTitle"),                                                                		
					JOptionPane.OK_CANCEL_OPTION);

			
			if (n == JOptionPane.YES_OPTION)
			{
				getA3dValidationButtonsPanel().setOKButtonEnabled(false);
				buildBDCRules(getTreePanelInSelectedTab(cTabIndex), cTabIndex);
			}
			else
			{
				// Declining here keeps the in-memory tree edits and only drops the panel from the
				// modified set; onProfileBoxChecked also calls cleanData.
				getModifiedComponents().remove(getTreePanelInSelectedTab(cTabIndex));
			}
			

		}
		
		cTabIndex = getGtpTypesTabbedPane().getSelectedIndex();

		
		if (cTabIndex != 6)
		{
			
			setPreviousSavedObject(selectPreviousObject(cTabIndex));
			
			// Quelque soit l'onglet en cours, et comme on peut aller de n'importe o√π √  n'importe o√π 
			// On ne garde du contexte en m√©moire que la partie utile √  l'onglet s√©lectionn√©.
			
			
			//1- D√©coupage du cache de contexte
			if (cTabIndex >= 0)
			{
				// Keys run one below the tab index: tab 0 (workspaces) reads entry -1, so the
				// context keeps only the classes of the tabs before the one shown. Example: moving
				// to tab 3 keeps companies, users, profiles, workspaces, view types and views, and
				// drops object types, attribute types and actions.
				Set<Class<?>> ensClass = getMapOfTabbedClass().get(cTabIndex - 1);
				if (ensClass != null)
				{
					getUserCurrentMadeContext().keySet().retainAll(ensClass);
					retainVariables(ensClass);
				}
			}
	
			//2- Sur le premier onglet, on r√©initialise le contexte de connaissances
			if (cTabIndex == 0)
			{
				A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().rollBackCurrentContexteParts();
				A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().saveCurrentContexteParts();
			}
	
			cleanCacheCtxAndCheckedNodes();
			getActionsButtonsPanel().setVisible(false);
			
		}
		else
		{
			// Cas sp√©cifique de l'affichage du recapitulatif des utilisateurs
			getActionsButtonsPanel().setVisible(true);
			
			
		}
		
		//On charge avec le nouvel indice-------
		loadDataPerUser(true);
		showUserContexteInfos();
		
	}
	
	
	
	@Override
	public void onCancelButtonEvent()
	{
		// R√©cup√©ration des donn√©es de profils
		resetUsrGrpProfiles();
		deepClean(true);
		
		
		// Mise √  jour et nettoyage de la liste des actions en m√©moire
		if (getUsrProfilesTabbedPane().getCurrentSelectedNode() != null )
		{
			ObjGenericItemObsCont ctnUsr = getUsrProfilesTabbedPane().getCurrentSelectedNode().getUserData() ; 
			if (ctnUsr != null) updateLstActionsPerClass(ctnUsr.getMatchedClass(), (ObjAction) ctnUsr.getMatchedObject());
		}
		// Changing the tab reloads through stateChanged; otherwise the reload is done here.
		if  (getGtpTypesTabbedPane().getSelectedIndex()!=0) getGtpTypesTabbedPane().setSelectedIndex(0);
		else loadDataPerUser(false);

		
	}

	

	@Override
	public void onOkButtonEvent()
	{
		//Mise √  jour du contenu/"content" de la base de donn√©e...
		getA3dValidationButtonsPanel().setOKButtonEnabled(false);
		// Rights are built for the selected tab before the profile links are written. Afterwards
		// the original-elements snapshot is refreshed so that a later cancel goes back to the
		// saved state.
		buildBDCRules();
		bdcFactory.linkActionWithProfiles(getListeObjetsModifies());
		getListeObjetsModifies().clear();
		getOrgUsrGrpPosElt().clear();
		if (getSelectedUsrGp() != null) 
		{
			getOrgUsrGrpPosElt().addAll(getSelectedUsrGp().getAssociatedPositiveElt());
		}
		declareCorrectFormattedModifications(true);
		
	}


	@Override
	protected void clean()
	{
	
		super.clean();
		usrProfilesTabbedPane= null;
		// The lazy getter builds the tab class map again if it is used after clean.
		mapOfTabbedClass=null;
		currentWorkspace=null;
		currentViewType=null;
		currentObjectType=null;
		
	}
	
	
	
	@Override
	public void onDesktopFrameLogout()
	{
		clean();

	}
	


}
