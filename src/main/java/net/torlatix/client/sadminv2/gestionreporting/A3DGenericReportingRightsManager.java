/*
 * Drives a rights-administration panel. When a user, group or profile is selected in the profile
 * tree, it loads that selection's rights into one of five tabs: workspaces, requests, reports,
 * actions and summary. The administrator can then check or forbid nodes, and the result is
 * persisted. A combo selection is routed by reflection to a setCurrentGTPObject overload; the
 * workspace overload records the workspace that the request, report and action tabs load from.
 * Per-tab sets of context classes trim the user's accumulated context when tabs or profiles
 * change. Pending edits are confirmed by dialog before switching, and OK saves tree rights through
 * buildBDCRules, then links modified profile actions through bdcFactory.
 */
package net.torlatix.client.sadminv2.gestionreporting;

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
import net.torlatix.gtp2.graphics.uimanager.GTPReportingTreeLevelLoaderImpl;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Gestionnaire du panneau des droits pour les données BDC
 * 
 */

public class A3DGenericReportingRightsManager extends A3DGenericReportingRightsPanel
	implements ChangeListener, A3DValidationPanelEvent {
	
	private static final long serialVersionUID = 5859245004723083273L;
	
	private static final Logger logger = Logger.getLogger(A3DGenericReportingRightsManager.class);
	
	/**
	 * Built lazily by getMapOfTabbedClass. Keys are tab indices, with -1 for the profile tree, and
	 * values are the context classes kept while that tab is shown.
	 */
	private Map<Integer, Set<Class<?>>> mapOfTabbedClass = null;
	/**
	 * Profile actions whose positive elements were changed but not yet saved. A user maps to its
	 * parent's positive elements and any other type maps to null. Flushed by
	 * linkActionWithProfiles on OK or on a confirmed dialog.
	 */
	private Map<ObjAction, Collection<ObjElementContextuel>> listeObjetsModifies;
	/**
	 * Set only by the workspace overload of setCurrentGTPObject and cleared by deepClean or
	 * resetGTPObject; while null, the request, report and action tabs load empty documents.
	 */
	private IGTPWorkspace currentWorkspace = null;
	
	/**
	 * Gestionnaire des droits BDC.
	 * ctor
	 */
	public A3DGenericReportingRightsManager(){		
		super();
		
		// Roll back, then save the adviser's context parts, so the panel starts from a fresh saved
		// baseline; the same pair runs when the workspace tab is entered again.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().rollBackCurrentContexteParts();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().saveCurrentContexteParts();
		
		// Loads the initial tab before the combo and tab listeners are registered, so this first
		// fill is not routed to actionPerformed or stateChanged.
		loadDataPerUser(true);
		addComboActionListener(this);
		addTabbedPaneChangeLister(this);
		getA3dValidationButtonsPanel().addMyA3DValidationPanelEvent(this);
		// Rights trees stay disabled until a profile is checked in onUsrProfileChecked.
		this.toggleTreeActivation(false);
	}
	
	/**
	 * Drops unsaved profile modifications, panel data and the current workspace. The user context
	 * is cleared only when userChanged, and every caller here passes true.
	 */
	private void deepClean(boolean userChanged){
		if(userChanged){
			getUserCurrentMadeContext().clear();			
		} //end if
		this.getListeObjetsModifies().clear();
		this.cleanAllDatas();		
		this.currentWorkspace = null;
	}
	
	/**
	 * Asks the administrator to keep or discard pending edits. With checkProfils, pending
	 * profile-membership changes count as well as modified tree panels. On OK only the profile
	 * links are written; on cancel only the selected group's profile list is restored.
	 */
	private void validateChanges(boolean checkProfils) {		
		boolean modified = false;
		if (checkProfils) {
			modified = !getModifiedComponents().isEmpty() || !getListeObjetsModifies().isEmpty();
		} else {
			modified = !getModifiedComponents().isEmpty();
		}
		
		if (modified) {
			int validation = JOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
					Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers."
							+ "BDCUserGroupManagementPanel.profilsChanged"), //$NON-NLS-1$
					Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers."
							+ "BDCUserGroupManagementPanel.infosChangedTitle"), //$NON-NLS-1$
					JOptionPane.OK_CANCEL_OPTION);
			// YES_OPTION and OK_OPTION share the value 0, so this matches the OK button of the
			// OK_CANCEL dialog.
			if (validation == JOptionPane.YES_OPTION) {
				this.bdcFactory.linkActionWithProfiles(this.getListeObjetsModifies());
				getListeObjetsModifies().clear();
			} else {
				resetUsrGrpProfiles();
			}
		} //end if
	}
	
	/**
	 * Restores the selected group's positive elements from the original copy held by
	 * getOrgUsrGrpPosElt, then refreshes its XML name and the profile chooser; does nothing when
	 * no group is selected.
	 */
	private void resetUsrGrpProfiles(){
		if (getSelectedUsrGp() != null) {
			getSelectedUsrGp().getAssociatedPositiveElt().clear();
			getSelectedUsrGp().getAssociatedPositiveElt().addAll(getOrgUsrGrpPosElt());
			getSelectedUsrGp().updateXmlNameAttribute();
			getUsrProfilesTabbedPane().getBdcProfilChooser().initiateProfilesList(getSelectedUsrGp());
			// Removes the pending entry keyed by the selected group, so a cancelled edit is not
			// flushed on a later OK.
			getListeObjetsModifies().remove(getSelectedUsrGp());
		}
	}

	/**
	 * Clears the combo and disables OK, then refills the tree for the selected tab. With uiUpdate
	 * the tab's XML document is rebuilt and combo visibility set; without it only the rights are
	 * reapplied to the existing tree. Exceptions are logged, leaving the tab as far as it got.
	 */
	private void loadDataPerUser(boolean uiUpdate) {
		try {			
			getComboSelection().removeAllItems();
			this.getA3dValidationButtonsPanel().setOKButtonEnabled(false);
			switch (getGtpTypesTabbedPane().getSelectedIndex()) {
			case 0: //workspace
				if(uiUpdate){
					loadWorkspaces();
					getComboSelection().setVisible(true);
				}
				
				// The table name and class are passed on to fillComboboxWithGTPObjects, which
				// fills the combo from this tree's document.
				loadAndSelectGTPObjectInTree(getA3dXmlTreeWksp(), 
						"GTP_WORKSPACE", IGTPWorkspace.class); //$NON-NLS-1$
				
				
				
				break;				
			case 1:				
								
				if(uiUpdate){
					loadWorkspaceRequests();
					getComboSelection().setVisible(true);
				}
				loadAndSelectGTPObjectInTree(getA3dXmlTreeRequetes(), 
						"GTP_REQUETE_V2", //$NON-NLS-1$
						IGTPRequest.class);				
				
				break;
			case 2:
				
				if(uiUpdate){
					loadWorkspaceReports();
					getComboSelection().setVisible(true);
				}
				loadAndSelectGTPObjectInTree(getA3dXmlTreeReports(), 
						"GTP_ETAT_V2", //$NON-NLS-1$
						IGTPEReport.class);
				
				
				break;
			case 3:
				
				if(uiUpdate){
					// The action list depends on the last class in the user context rather than on
					// a combo choice, so the combo is hidden for this tab.
					loadAvaibleActions();									
					getComboSelection().setVisible(false);
				}
				loadAndSelectGTPObjectInTree(getActionsTreePanel(), 
						"BDC_SPECIAL_KEYS", ObjAction.class); //$NON-NLS-1$
				
				break;
			// The summary tab has no tree; it only refreshes the summary from the selected profile
			// node, then reaches the empty default.
			case 4:				
				
				if(uiUpdate){
					getComboSelection().setVisible(false);
					this.getA3dValidationButtonsPanel().setOKButtonEnabled(false);
				}
				
				A3DXMLTreeNode cNode = getUsrProfilesTabbedPane().getCurrentSelectedNode();
				if(cNode != null){
					getUserRightsSummary().updateInformations(cNode);
				}
				
			default:
				break;
			}
			
		} catch (Exception ex) {
			logger.error("Erreur dans le chargement des droits dans le panneau", //$NON-NLS-1$
					ex);
		}
	}
	
	/** Enregistre les droits de l'utilisateur sur un objet
	 * 
	 * @param treePanel
	 * @param tabIndice
	 * @param adminRights
	 */
	private void saveGtpRights(IA3DTreePanel treePanel, int tabIndice, Set<ObjActionRealIdsCont> adminRights){
		// Only context entries whose class belongs to this tab are sent. For example, on tab 1 a
		// context holding BDCUser, IGTPWorkspace and ObjAction keeps the first two. The work is
		// done on a copy, so the shared context is untouched.
		Set<Class<?>> clssUse = getMapOfTabbedClass().get(tabIndice);
		if(clssUse != null){
			Map<Class<?>, Set<ObjAction>> fCtx = new HashMap<Class<?>, Set<ObjAction>>();
			fCtx.putAll(getUserCurrentMadeContext());
			fCtx.keySet().retainAll(clssUse);
			boolean res = this.createOrUpdateRights(
					getUsrProfilesTabbedPane().getCurrentSelectedTreePanel(),
					treePanel, adminRights, 
					getUserCurrentMadeContextValues(fCtx),
					-1, extraBdcDataFromTree(treePanel));	
			// A false result reloads the tab's rights without rebuilding its document, so the tree
			// shows the stored state again.
			if(!res){
				//la transaction n'a pas abouti : on recharge les données
				loadDataPerUser(false);
			}
		} //end if
	}
	
	private void buildBDCRules(IA3DTreePanel currentTreePanel, int index){
		// Rights are written only when the adviser reports authorized actions; the tree's cached
		// data is cleaned and the returned set cleared either way.
		Set<ObjActionRealIdsCont> adminRights = this.bdcAdviser.getObjectsInfosWithAuthorizedActions();			
		if((adminRights != null) && !adminRights.isEmpty()) {			
			saveGtpRights(currentTreePanel, index, adminRights);
		} //end if
		
		this.cleanData(currentTreePanel);
		if(adminRights != null){
			adminRights.clear();
		}
	}
	
	/**
	 * Saves the tree of whichever tab is currently selected.
	 */
	private void buildBDCRules() {
		int index = getGtpTypesTabbedPane().getSelectedIndex();
		IA3DTreePanel treePanel = getTreePanelInSelectedTab(index);
		buildBDCRules(treePanel, index);
	}
	
	/**
	 * Maps tab indices 0 to 3 to their tree panels; the summary tab (4) and any other index give
	 * null.
	 */
	private IA3DTreePanel getTreePanelInSelectedTab(int index){
		switch (index){
		case 0:			
			return getA3dXmlTreeWksp();
		case 1:
			return getA3dXmlTreeRequetes();
		case 2:
			return getA3dXmlTreeReports();
		case 3:
			return getActionsTreePanel();
		}
	
		return null;
	}
	
	@Override
	protected List<ObjElementContextuel> buildElementsIds(A3DXMLTreeNode currentTreeNode){
		// Collects the associated element of each action in the user context, skipping actions
		// without one; a null or empty context gives an empty list.
		List<ObjElementContextuel> eltIds = new ArrayList<ObjElementContextuel>();
		Set<ObjAction> ensAct = this.getUserCurrentMadeContextValues();
		if(ensAct != null){
		for(ObjAction cAct : ensAct){
			if(cAct.getAssociatedElement() != null){
				eltIds.add(cAct.getAssociatedElement());
			}
		} }
		
		return eltIds;
	}
	
	private void loadAndSelectGTPObjectInTree(IA3DTreePanel targetPanel, 
			String gtpTable, Class<?> dataType){
		
		// With a group selected, resets the sort, quick filter, checks and selection on the target
		// tree. It then loads stored rights for the selected profile node, or replays this panel's
		// in-memory checked and unchecked nodes. Finally it fills the combo, expands the tree and
		// shows the profile in the tooltip. Column resizing runs even with no group selected.
		if(this.getSelectedUsrGp() != null){
			A3DXMLTreeNode currentTreeNode = getUsrProfilesTabbedPane().getCurrentSelectedNode();
			updateRendererCfgProfilsNamesClasses(
					getUsrProfilesTabbedPane().getCurrentSelectedTreePanel(),
					getAllTablesFilters());
			
			if(targetPanel instanceof A3DXMLTreeTablePanel){
				//on trie la première colonne
				((A3DXMLTreeTablePanel)targetPanel).getTreeTable().sortColumn(0);
			}
	 		
			targetPanel.clearQuickFilteredSearch();
			targetPanel.uncheckOpenedTreeNodes();
			targetPanel.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
			
			//charge les droits dans l'arbre, ou restaure les noeuds déjà cochés/décochés
			if(!this.getCheckedNodes().containsKey(targetPanel) &&
					!this.getUncheckedNodes().containsKey(targetPanel)){
				loadRightsInTreePanel(targetPanel, currentTreeNode);
			} else {
				Map<A3DXMLTreeNode, NodeList> chkLst = this.getCheckedNodes().get(targetPanel);
				if(chkLst.containsKey(currentTreeNode)){
					targetPanel.checkSelectionOpenedNode(chkLst.get(currentTreeNode));
				}
				
				Map<A3DXMLTreeNode, NodeList> unChkLst = this.getUncheckedNodes().get(targetPanel);
				if(unChkLst.containsKey(currentTreeNode)){
					// Unchecked nodes are replayed with the forbidden state, not as a plain
					// uncheck.
					targetPanel.changeStateOpenedNode(unChkLst.get(currentTreeNode), IS_FORBIDDEN);
				}
			} //end if
			
			
			fillComboboxWithGTPObjects(targetPanel.getDocument(), dataType, gtpTable);
			
			targetPanel.getA3DXMLTree().expandAllTree();
			
			if(currentTreeNode != null){
				ObjGenericItemObsCont ctn = currentTreeNode.getUserData();						
				String tooltip = Resources.getString("net.torlatix.client.share.graphics.userinformation.tooltip").
					replace("$1", ctn.getMatchedObject().toString()); //$NON-NLS-1$
				getA3dToolTipPanel().setInfoText(tooltip);
			} //end if
		} //end if
		
		// The cast expects the tree of every target panel to be a JTable.
		TableUtils.autoResizeAllColumns((JTable)targetPanel.getA3DXMLTree(), true);
	}
	
	@Override
	protected void saveObjectsChecked(IA3DTreePanel currentTreePanel, 
			int selectedState, Class<?> dataType, String xmlNodeName){
		// Records a check-state change in memory. The selected node and every XML clone sharing
		// its genId get the new "checked" attribute, so duplicated objects stay in step. OK is
		// then enabled; with a profile node selected, the root or children are adjusted, the nodes
		// are remembered and the combo refilled. Errors are logged and the panel is always
		// repainted.
		try{		
			A3DXMLTreeNode currentSelection = currentTreePanel.getSelectedNode();			
			currentSelection.setCheckedValue(selectedState);	
			String valueGenID = currentSelection.getElement().getAttribute(
							"genId"); //$NON-NLS-1$
			// Nodes without a genId have no clones to update.
			if(A3DStringUtils.stringNotNullOrEmpty(valueGenID)){
				NodeList lstClones = A3DXMLUtils.
				getAllMatchingElementsByAttribute(
						currentTreePanel.getDocument(),
						"genId", valueGenID, xmlNodeName); //$NON-NLS-1$
				if(lstClones != null) {
				for(int i = 0; i < lstClones.getLength(); i++){
					Element cNode = (Element)lstClones.item(i);
					cNode.setAttribute("checked", //$NON-NLS-1$
							String.valueOf(selectedState));
				} } //end if
			} //end if/else
			
			this.getA3dValidationButtonsPanel().setOKButtonEnabled(true);
			
			A3DXMLTreeNode cNode = getUsrProfilesTabbedPane().getCurrentSelectedNode();
			if(cNode != null){				
				
				// Only the root carries no user data; checking it applies the same state to every
				// opened node.
				if(currentSelection.getUserData() == null) {//is Root node
					currentTreePanel.changeOpenedTreeNodesState(selectedState);		
					
				} else {
					// For states up to 1, a child whose state differs from the root's unchecks the
					// root. For example, root "1" and a child set to 0 leave the root unchecked,
					// since it no longer represents all children.
					if(selectedState <= Integer.valueOf("1")) { //$NON-NLS-1$						
						A3DXMLTreeNode rootNode = 
							currentTreePanel.getA3DXMLTreeModel().getA3DRootTreeNode();
						
						if(Integer.valueOf(rootNode.getElement().getAttribute(
								"checked")) != selectedState){ //$NON-NLS-1$
							rootNode.setChecked(false);							
						} 							
					} //end if					
				} //end if
				
				//on mémorise les noeuds
				saveNodelistFromEditor(
						getUsrProfilesTabbedPane().getCurrentSelectedTreePanel(), 
						currentTreePanel);								
			
			fillComboboxWithGTPObjects(currentTreePanel.getDocument(), dataType, xmlNodeName);		
			
			} //end if
			
		} catch(Exception e){
			logger.error("Erreur dans le sauvegarde m\u00e9moire des \u00e9l\u00e9ments coch\u00e9s", e); //$NON-NLS-1$
		}finally{
			currentTreePanel.repaintPanel();
		}
	}

	private IGTPWorkspace getCurrentWorkspace() {
		return currentWorkspace;
	}
	
	/** Classe permettant d'utiliser cette classe en mode polymorphisme pendant les changements de workspace...
	 * 
	 * @param currentWorkspace
	 */
	@SuppressWarnings("unused") //it is used through reflactive polimorphism
	protected void setCurrentGTPObject(IGTPWorkspace currentWorkspace){
		// Reached only through reflection in actionPerformed when the combo item's class is
		// IGTPWorkspace; a null workspace leaves the current one in place.
		if(currentWorkspace != null){
			this.currentWorkspace = currentWorkspace;			
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore)currentWorkspace);
		} //end if
	}
	
	/** Classe permettant d'utiliser cette classe en mode polymorphisme pendant les changements de workspace...
	 * 
	 * @param request
	 */
	@SuppressWarnings("unused") //it is used through reflactive polimorphism
	protected void setCurrentGTPObject(IGTPRequest request){
		// Unlike the workspace overload, the request is not stored in a field; only the adviser's
		// context follows it.
		if(request != null){
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore)request);			
		} //end if
	}
	
	/** Classe permettant d'utiliser cette classe en mode polymorphisme pendant les changements de workspace...
	 * 
	 * @param report
	 */
	@SuppressWarnings("unused") //it is used through reflactive polimorphism
	protected void setCurrentGTPObject(IGTPEReport report){
		if(report != null){
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore)report);			
		} //end if
	}
	
	private Object selectPreviousObject(int index){
		Object res = null;
		// Tabs 0 to 2 use their GTP type; any other index, tab 3 included, uses ObjAction.
		switch(index){
		case 0:
			res = selectPreviousObject(IGTPWorkspace.class);
			break;
		case 1:
			res = selectPreviousObject(IGTPRequest.class);
			break;
		case 2:
			res = selectPreviousObject(IGTPEReport.class);
			break;
		default:
			res = selectPreviousObject(ObjAction.class);
			break;
		}
		return res;
	}

	/**
	 * @return liste des groupes d'utilisateurs avec les élémensts contextuels modifiés (droits)
	 */
	private Map<ObjAction, Collection<ObjElementContextuel>> getListeObjetsModifies() {
		// Created on first use so deepClean and the dialogs can clear it at any time.
		if (listeObjetsModifies == null) {
			listeObjetsModifies = new HashMap<ObjAction, Collection<ObjElementContextuel>>();
		}
		return listeObjetsModifies;
	}
	
	/** Classes comprises dans chaque onglet
	 * c'est important car ça permet d'effacer les données pour constuire l'arbre de droits plus rapidement.
	 * 
	 * @return Map
	 */
	private Map<Integer, Set<Class<?>>> getMapOfTabbedClass(){
		// Built once. Tabs 1 and 2 add IGTPWorkspace to the profile classes, and tab 3 adds all
		// three GTP types plus ObjAction. A workspace chosen earlier therefore survives on later
		// tabs, while choices that don't apply are trimmed. Tab 4 has no entry, so lookups for it
		// give null.
		if(mapOfTabbedClass == null){
			mapOfTabbedClass = new HashMap<Integer, Set<Class<?>>>();
			
			Set<Class<?>> clssInDflt = new HashSet<Class<?>>();
			clssInDflt.add(BDCCompany.class);
			clssInDflt.add(BDCUser.class);
			clssInDflt.add(BDCProfil.class);
			
			Set<Class<?>> clssInWksp = new HashSet<Class<?>>();
			clssInWksp.addAll(clssInDflt);
			
			Set<Class<?>> clssInRequests = new HashSet<Class<?>>();
			clssInRequests.addAll(clssInDflt);
			clssInRequests.add(IGTPWorkspace.class);
			
			Set<Class<?>> clssInReports = new HashSet<Class<?>>();
			clssInReports.addAll(clssInDflt);
			clssInReports.add(IGTPWorkspace.class);
			
			Set<Class<?>> clssInActions = new HashSet<Class<?>>();
			clssInActions.addAll(clssInWksp);
			clssInActions.add(IGTPWorkspace.class);
			clssInActions.add(IGTPRequest.class);
			clssInActions.add(IGTPEReport.class);
			clssInActions.add(ObjAction.class);
						
			mapOfTabbedClass.put(-1, clssInDflt); //dans l'arbre des profils d'utilisateurs
			mapOfTabbedClass.put(0, clssInWksp); //dans l'arbre des workspaces
			mapOfTabbedClass.put(1, clssInRequests); //dans l'arbre des requêtes
			mapOfTabbedClass.put(2, clssInReports); //dans l'arbre des rapports
			mapOfTabbedClass.put(3, clssInActions); //dans l'arbre des actions
		}
		return mapOfTabbedClass;
	}	
	
	@Override
	protected void resetGTPObject(Class<?> dataType){
		// Only the workspace is held in a field, so no other type needs resetting here.
		if(dataType.equals(IGTPWorkspace.class)){
			this.currentWorkspace = null;
		} //end if
	}
	
	private void loadWorkspaces(){
		// Reuses the tree's existing document and builds one only when none exists yet.
		Document doc = getA3dXmlTreeWksp().getDocument() != null ? 
				getA3dXmlTreeWksp().getDocument() : 
					getA3dXmlTreeWksp().buildDocument();
		GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleWorkspaces(doc);
		getA3dXmlTreeWksp().setDocument(doc);
	}
	
	private void loadWorkspaceRequests(){
		Document doc = 
			(getA3dXmlTreeRequetes().getDocument() != null) ?
					getA3dXmlTreeRequetes().getDocument() : 
						getA3dXmlTreeRequetes().buildDocument();
		// Requests are listed for the current workspace only; without one, the document is
		// emptied.
		if(getCurrentWorkspace() != null) {
			GTPReportingTreeLevelLoaderImpl.getGTPReportingTreeLevelLoaderImpl().
				loadAvaibleRequests(doc, getCurrentWorkspace());			
		} else {
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().
				clearDocument(doc);
		} //end if
		
		getA3dXmlTreeRequetes().setDocument(doc);
	}
	
	private void loadWorkspaceReports(){
		Document doc = 
			getA3dXmlTreeReports().getDocument() != null ?
				getA3dXmlTreeReports().getDocument() : 
					getA3dXmlTreeReports().buildDocument();
		if(getCurrentWorkspace() != null) {
			GTPReportingTreeLevelLoaderImpl.getGTPReportingTreeLevelLoaderImpl().
				loadAvaibleReports(doc, getCurrentWorkspace());
		} else {
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().
				clearDocument(doc);
		} //end if
		
		getA3dXmlTreeReports().setDocument(doc);
	}
	
	private void loadAvaibleActions(){
		Document doc = getActionsTreePanel().getDocument();		
		// An existing document is cleared before reuse; otherwise a new one is built.
		doc = doc != null ? 
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().clearDocument(doc)
				: getActionsTreePanel().buildDocument();
		if(getCurrentWorkspace() != null){	
			//dernier type présent dans le contexte de l'utilisateur
			Class<?> lastType = null;
			// Keeps the last key in the context map's iteration order as the type whose actions
			// are listed.
			for(Class<?> cKey : getUserCurrentMadeContext().keySet()){
				lastType = cKey;
			}
			
			// Workspaces use the getLstActions form with the extra value 1, and other types use
			// the two-argument form; both are for the current desktop user.
			List<ObjAction> bdcKeys = lastType.equals(IGTPWorkspace.class)
					? GTPDataFactory.getGTPDataFactory().getActionManager().
							getLstActions(lastType, 
							1, 
							DeskTopFrame.getDeskTopManager().getA3DUserId())
					: GTPDataFactory.getGTPDataFactory().getActionManager().
						getLstActions(lastType, 
						DeskTopFrame.getDeskTopManager().getA3DUserId()); 
			
			getActionsTreePanel().setDocument(doc);
			if(bdcKeys != null){
				getActionsTreePanel().loadBdcKeys(bdcKeys);				
			} //end if
			
		} else {
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().
			clearDocument(doc);
		} //end if
		getActionsTreePanel().setDocument(doc);
	}

	//=================================Listeners Spécifiques
	@Override
	public void actionPerformed(ActionEvent e) {
		// The selected item's class picks the setCurrentGTPObject overload through
		// getDeclaredMethod, which needs an exact parameter-type match. Classes without an
		// overload raise NoSuchMethodException and are skipped. The finally block records the
		// selection in the user context either way: the content object for ObjGTPCore items, null
		// otherwise.
		if(e.getSource().equals(getComboSelection())){
			Object selItem = getComboSelection().getSelectedItem();
			if(selItem != null){
				ObjGenericItemObsCont ctn = (ObjGenericItemObsCont)selItem;
				
				try{
					if(ctn != null){										
						Method meth = this.getClass().
							getDeclaredMethod("setCurrentGTPObject",
									new Class[]{ctn.getMatchedClass()});
						meth.invoke(this, new Object[]{ctn.getMatchedObject()});
					} //end if
				} catch (NoSuchMethodException ex){							
					//les autres n'ont pas besoin d'être setées
				} catch(IllegalArgumentException ex){
					//une erreur d'invocation, c'est violent...	 
				} catch(IllegalAccessException ex){
					logger.error("Invocation impossible", ex); //$NON-NLS-1$
				} catch(InvocationTargetException ex){
					logger.error("Invocation impossible", ex); //$NON-NLS-1$
				} finally{
					if(ctn.getMatchedObject() instanceof ObjGTPCore) {		
						this.updateUserGrpMadeContext(
								ctn.getMatchedClass(), (ObjGTPCore)ctn.getContentObject());
					} else {		
						this.updateUserGrpMadeContext(ctn.getMatchedClass(), null);
					} //end if					
				} //end try catch finally
				
			} //end if
			
		} //end if
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		
		// cTabIndex still holds the tab being left, so pending edits are confirmed and saved
		// against that tab before cTabIndex moves on.
		boolean pendingModifications = getModifiedComponents().contains(getTreePanelInSelectedTab(cTabIndex));
		if(pendingModifications){
			int validation = JOptionPane.showConfirmDialog(OCUtils.getJFrame(this), 
					Resources.getString("net.torlatix.client.sadminv2.gestiongtp.saveDlg"), //$NON-NLS-1$
					Resources.getString("net.torlatix.client.sadminv2.gestiongtp.saveTitle"), //$NON-NLS-1$
					JOptionPane.OK_CANCEL_OPTION);
			
			if(validation == JOptionPane.YES_OPTION){
				getA3dValidationButtonsPanel().setOKButtonEnabled(false);
				buildBDCRules(getTreePanelInSelectedTab(cTabIndex), cTabIndex);				
			} else {
				getModifiedComponents().remove(getTreePanelInSelectedTab(cTabIndex));
			} //end else
		} //end if
		
		// From here on, cTabIndex is the newly selected tab.
		cTabIndex = getGtpTypesTabbedPane().getSelectedIndex();
		
		if(cTabIndex != 4){
			//pas nécessaire pour la dernière tab
			setPreviousSavedObject(selectPreviousObject(cTabIndex));
			if(cTabIndex >= 0){
				Set<Class<?>> ensClass = getMapOfTabbedClass().get(cTabIndex);
				if(ensClass != null){
					// Trims the context to the new tab's classes; for example, entering tab 0
					// drops IGTPWorkspace, IGTPRequest, IGTPEReport and ObjAction entries.
					getUserCurrentMadeContext().keySet().retainAll(ensClass);				
				} 
			} //end if
			
			if(cTabIndex == 0){
				// Returning to workspaces resets the adviser context to a fresh saved baseline, as
				// the constructor does.
				A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().rollBackCurrentContexteParts();
				A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().saveCurrentContexteParts();
			} //end if
			cleanCacheCtxAndCheckedNodes();
			
			getActionsButtonsPanel().setVisible(false);
		} else {
			//le panneau des actions doit etre rendu visible.
			getActionsButtonsPanel().setVisible(true);
		}
		
		loadDataPerUser(true);		
		showUserContexteInfos();
	}	

	@Override
	public void onUsrProfileChecked(A3DXMLTreeNode chkObj, int state) {
		// Integer.valueOf("1") is unboxed, so this compares state with 1; the trees and the
		// validation button follow that checked state.
		boolean selectedState = state == Integer.valueOf("1"); //$NON-NLS-1$
		showUserContexteInfos();
		this.toggleTreeActivation(selectedState);
		this.toggleValidationButton(selectedState);
	}
	
	@Override
	public void onProfileBoxChecked(A3DXMLTreeNode selNode,
			Collection<ObjElementContextuel> orgPosElt) {
		// Unsaved tree edits are confirmed first, then data cleared and the context trimmed to the
		// current tab. If the simulation accepts the change, the group is recorded as modified and
		// the tab reloads. Otherwise its original profile list is restored.
		ObjGenericItemObsCont ctn = selNode.getUserData();
		validateChanges(false);		
		
		cleanAllDatas();
		
		if(cTabIndex >= 0){
			// The class set is looked up at cTabIndex, so each tab keeps its own context classes.
			Set<Class<?>> ensClass = getMapOfTabbedClass().get(cTabIndex);
			if(ensClass != null){
				getUserCurrentMadeContext().keySet().retainAll(ensClass);				
			} 
		} //end if
		
		if(ctn != null) {
			ObjAction cAct = (ObjAction)ctn.getMatchedObject();
			
			boolean modifSimulation = simulateRestrictionsModificationOnUsrGrp(selNode);
			if(modifSimulation){								
				
				if(!getListeObjetsModifies().containsKey(cAct)) {
					// For a user, the parent's positive elements are stored alongside the action.
					if(ctn.getMatchedClass().equals(BDCUser.class)){
						//utilisateur
						A3DXMLTreeNode father = (A3DXMLTreeNode)selNode.getParent();									
						ObjGenericItemObsCont fatherctn = father.getUserData();
						if(fatherctn != null){
							getListeObjetsModifies().put(cAct, ((ObjAction)fatherctn.getMatchedObject()).
									getAssociatedPositiveElt());
						} //end if
					} else {
						getListeObjetsModifies().put(cAct, null);
					} //end if
				}else if(getOrgUsrGrpPosElt() != null && 
						cAct.getAssociatedPositiveElt().
							containsAll(getOrgUsrGrpPosElt()) &&
							cAct.getAssociatedPositiveElt().size() == getOrgUsrGrpPosElt().size() ){ //retour à l'état d'origine : on enlève
					
					getListeObjetsModifies().remove(cAct); //danger ici; si on remet des éléments
					//de manière indépendante, l'ordre peut ne pas être conservé...
				} //end if
				
				ObjGenericItemObsCont ctnUsr =
					getUsrProfilesTabbedPane().getCurrentSelectedNode().getUserData();
				
				// Rebuilds the action lists for the selected profile node, so the reload shows
				// rights under the changed profile set.
				updateLstActionsPerClass(ctnUsr.getMatchedClass(), (ObjAction)ctnUsr.getMatchedObject());
				loadDataPerUser(false);
				
				this.getA3dValidationButtonsPanel().setOKButtonEnabled(true);
			}else{
				//on remet la liste d'origine du profil
			resetUsrGrpProfiles();	
			}//end if
			
			// Refreshes the selected node's label after its profile list changed.
			getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().nodeNameChanged(
				getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().getSelectedNode());
		} //end if
	}


	@Override
	public void onUsrProfilePanelChanged(A3DXMLTreeNode selNode) {
		// Confirms all pending edits, then clears state and disables trees and OK until a new
		// profile is checked.
		validateChanges(true);
		deepClean(true);
		this.toggleTreeActivation(false);
		this.toggleValidationButton(false);
	}


	@Override
	public void onUsrProfileLoaded(A3DXMLTreeNode selNode) {
		validateChanges(true);
	}


	@Override
	public void onUsrProfileSelected(A3DXMLTreeNode selNode) {
		// Pending edits are confirmed and state cleared before the selected group changes.
		// Selecting tab 0 fires stateChanged, which reloads; if tab 0 is already shown, the reload
		// is done here.
		ObjGenericItemObsCont ctnLeft = selNode.getUserData();
		
		validateChanges(true);
		deepClean(true);
				
		if(ctnLeft != null) {
			ObjAction cAct = (ObjAction)ctnLeft.getMatchedObject();
			String tooltip = Resources.getString("net.torlatix.client.share.graphics.userinformation.tooltip").
				replace("$1", cAct.toString()); //$NON-NLS-1$
			getA3dToolTipPanel().setInfoText(tooltip);
					
			getUserRightsSummary().setMapOfTabsType(
					rightsCatFactory.getTabTypeFromNode(selNode.getUserData()));
			
			this.setSelectedUsrGp(cAct);
			
			updateLstActionsPerClass(ctnLeft.getMatchedClass(), cAct);
			cAct.callObserversWithCont(ctnLeft); //mettre en dernier
			
		} else {
			//chargement de la racine
			this.setSelectedUsrGp(null);
		} //end if
		
		if(this.getGtpTypesTabbedPane().getSelectedIndex() != 0){
			this.getGtpTypesTabbedPane().setSelectedIndex(0);
		} else {
			loadDataPerUser(false);
		} //end if
		showUserContexteInfos();
		this.toggleTreeActivation(false);
	}
	
	@Override
	public void onCancelButtonEvent() {
		// Restores the group's original profiles and clears state, then rebuilds the action lists
		// for the selected profile node. It returns to the workspace tab the same way a new
		// selection does.
		resetUsrGrpProfiles();
		deepClean(true);
		
		if (getUsrProfilesTabbedPane().getCurrentSelectedNode() != null) {			
			ObjGenericItemObsCont ctnUsr =
						getUsrProfilesTabbedPane().getCurrentSelectedNode().getUserData();
			if (ctnUsr != null){
				updateLstActionsPerClass(ctnUsr.getMatchedClass(), (ObjAction)ctnUsr.getMatchedObject());				
			}
		}
		if(this.getGtpTypesTabbedPane().getSelectedIndex() != 0){
			this.getGtpTypesTabbedPane().setSelectedIndex(0);
		} else {
			loadDataPerUser(false);
		} //end if
	}


	@Override
	public void onOkButtonEvent() {
		// Saves the current tab's tree rights, then the profile links. The saved positive elements
		// become the new originals, so a later cancel restores to this point.
		getA3dValidationButtonsPanel().setOKButtonEnabled(false);
		buildBDCRules();
		bdcFactory.linkActionWithProfiles(getListeObjetsModifies());
		getListeObjetsModifies().clear();
		getOrgUsrGrpPosElt().clear();
		if(getSelectedUsrGp() != null){
			getOrgUsrGrpPosElt().addAll(getSelectedUsrGp().getAssociatedPositiveElt());
		} //end if
		
		this.declareCorrectFormattedModifications(true);
	}
}
