/*
 * Abstract Swing panel for granting reporting rights: a checkbox tree of workspaces sits on the
 * left, and a tabbed pane on the right holds trees of requests, reports and actions plus a rights
 * summary. The constructor registers each tab component under its tab index, maps each tree to its
 * node-type filter, builds the layout and then fills the workspace tree. Checkbox changes in the
 * three right-hand trees go to saveObjectsChecked with a type and a filter name. Checking or
 * selecting a workspace node goes to onEtpChecked or onEtpSelected, which subclasses supply. Every
 * tree is built lazily by its getter and cached in a field.
 */
package net.torlatix.client.sadminv2.gestionreportingetp;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.graphics.A3DBDCRightsCategorizedSummary;
import net.torlatix.bdc.graphics.A3DXMLTreeTableBdcKeys;
import net.torlatix.bdc.graphics.datautils.A3DEtpRightsCategoriesFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.client.share.graphics.panel.BDCJPanelWithComboRightsLayer;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.graphics.reporting.A3DXMLTreeTableReport;
import net.torlatix.gtp2.graphics.reporting.A3DXMLTreeTableRequete;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.graphics.workspaces.A3DXMLTreeWorkspace;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;

public abstract class A3DEtpReportingRightsPanel extends BDCJPanelWithComboRightsLayer implements A3DXMLTreeEvent, Observer
{

	/**
	 * SerialUID
	 */
	private static final long serialVersionUID = -7311675708152942529L;

	/**
	 * Tab indexes must match the row order of tabbedInfos, because initiateUi adds tabs in that
	 * order and toggleValidationButton uses the selected tab index to look up the registered
	 * component.
	 */
	protected static final int TAB_REQ=0,TAB_REPORT=1,TAB_ACTIONS=2,TAB_RIGHTS_SUMMARY=3;
	// {titre, icon}
	private static final String tabbedInfos[][] =	
	{	
			{Resources.getString("net.torlatix.client.sadminv2.gestiongtp.tabRequests"),null},
			{Resources.getString("net.torlatix.client.sadminv2.gestiongtp.tabReports"),null},
			{Resources.getString("net.torlatix.client.sadminv2.gestiongtp.tabActions"),null},
			{Resources.getString("net.torlatix.client.share.graphics.userinformation.tabSummary"),null}
	};
	
	/** TRee Panels */
	private A3DXMLTreeTableBdcKeys actionsTreePanel = null;
	/** l'arbre des workspaces*/
	private A3DXMLTreeWorkspace a3dXmlTreeWorkspaces = null;
	/** l'arbre des requetes*/
	private A3DXMLTreeTableRequete a3dXmlTreeRequetes = null;
	/** l'arbre des reports*/
	private A3DXMLTreeTableReport a3dXmlTreeReports = null;
	
	/** Les editors */
	private A3DXMLTreeEditorAdapter workspacesTreeEditorAdapter = null;
	private A3DXMLTreeEditorAdapter requestsTreeEditorAdapter = null;
	private A3DXMLTreeEditorAdapter reportsTreeEditorAdapter = null;
	private A3DXMLTreeEditorAdapter actionsTreeEditorAdapter = null;
	
	/** Fabrique de catégories de droits de la branche GTP */
	protected A3DEtpRightsCategoriesFactory rightsEtpCatFactory = A3DEtpRightsCategoriesFactory.getA3DRightsCategoriesFactory(); 
	
	
	/**
	 * Order matters: the components are registered by index before initiateUi, which reads them
	 * back with get(i) for i from 0 to 3, and the workspace tree is filled last.
	 */
	public A3DEtpReportingRightsPanel()
	{
		super();
		// indexes
		getLstIndexesComponents().put(TAB_REQ, getA3dXmlTreeRequetes());						
		getLstIndexesComponents().put(TAB_REPORT, getA3dXmlTreeReports());						
		getLstIndexesComponents().put(TAB_ACTIONS, getActionsTreePanel());						
		getLstIndexesComponents().put(TAB_RIGHTS_SUMMARY, getUserRightsSummary());
		// Each map goes from a tree node type to the filter name used for rights on that type; the
		// same filter names reach saveObjectsChecked from the editor adapters.
		Map<String,String> reqLstFlt = new HashMap<String,String>();
		Map<String,String> stateLstFlt = new HashMap<String,String>();
		Map<String,String> actionsLstFlt = new HashMap<String,String>();
		
		reqLstFlt.put("GTP_REQUETE_V2", "GTP_REQUETE_V2");
		stateLstFlt.put("GTP_ETAT_V2", "GTP_ETAT_V2");
		// For actions the key and value differ: node type "action" maps to the filter
		// "BDC_SPECIAL_KEYS", matching the node type added in getActionsTreePanel.
		actionsLstFlt.put("action", "BDC_SPECIAL_KEYS");
		
		// Treepanel, Filtres
		getTablesFilters().put(getA3dXmlTreeRequetes(), reqLstFlt);
		getTablesFilters().put(getA3dXmlTreeReports(), stateLstFlt);
		getTablesFilters().put(getActionsTreePanel(), actionsLstFlt);
		
		// treepanel full-check interdit
		getForbiddenAllPanels().add(getActionsTreePanel());
		// The actions tree was added to getForbiddenAllPanels just above, before the UI is built.
		initiateUi();
		loadWorkspaces();
	}
	
	/**
	 * Reuses the workspace tree's current document if it has one and otherwise builds a new one.
	 * The loader then fills that document, and it is set back on the tree so the tree shows the
	 * loaded workspaces.
	 */
	private void loadWorkspaces()
	{
		// chargement des workspaces
		Document doc = getA3dXmlTreeWorkspaces().getDocument() != null ? getA3dXmlTreeWorkspaces().getDocument() : getA3dXmlTreeWorkspaces().buildDocument();
		GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleWorkspaces(doc);
		getA3dXmlTreeWorkspaces().setDocument(doc);	
	}
	
	public String getTitre()
	{
		return Resources.getString("net.torlatix.client.sadminv2.gestionreporting.frameTitle");
	}

	
	/******************************************************************************************************
	 * 
	 * Méthodes abstraites
	 */
	/**
	 * Méthode obligatoire d'enregistrement lorsque qu'un objet du voir est coché ou décoché
	 * @param treePanel
	 * @param choice l'état de la coche
	 * @param objClass la classe dont dépendra le type de droit scindé par workspace
	 * @param objFilter le filtre qui sera associé au type de droit scindé par fonction
	 */
	protected abstract void saveObjectsChecked(IA3DTreePanel treePanel, int choice, Class<?> objClass, String objFilter);
	
	/**
	 * Méthode abstraite obligatoire pour la réaction au sélection d'un objet
	 * @param curNode
	 */
	protected abstract void onEtpSelected(A3DXMLTreeNode curNode);
	
	/**
	 * Méthode abstraite obligatoire pour la réaction à la coche d'un ETP
	 * @param node
	 * @param state
	 */
	protected abstract void onEtpChecked(A3DXMLTreeNode node, boolean state);
	
	/******************************************************************************************************
	 * 
	 * Méthodes d'affichage
	 */
	
	/**
	 * Construction de l'IHM
	 */
	private void initiateUi()
	{
		setLayout(new GridBagLayout());
		JButton buttonContextualHelp = Active3DRoboHelp.createButton("modules/administration_droits/droits_modules/referentiel_patrimoine.htm");
		buttonContextualHelp.setContentAreaFilled(false);
	
		// Tab i gets the component registered under index i and the title in row i, so tab
		// positions equal the TAB_ constants.
		for(int i = 0; i < tabbedInfos.length; i++)
		{
			generateInfosPanel(getLstIndexesComponents().get(i), i);
		}
	
		
		add(getActionsButtonsPanel(), A3DUtils.createGridBagConstraint(0,0,0,0,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,0));
		add(buttonContextualHelp, A3DUtils.createGridBagConstraint(0,1,0,5,5,5,GridBagConstraints.NONE,GridBagConstraints.WEST,0,0));
		add(getUsrCtxLabel(), A3DUtils.createGridBagConstraint(1,1,5,5,5,5,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,0.75,0));
		add(getComboSelection(), A3DUtils.createGridBagConstraint(2,1,5,5,5,5,GridBagConstraints.HORIZONTAL,GridBagConstraints.EAST,0.2,0));
		// The split pane is given GridBagConstraints.BOTH, so it fills its cell both ways; the
		// rows above and below it use HORIZONTAL or NONE.
		add(getCentralSplitPane(), A3DUtils.createGridBagConstraint(0,2,0,0,0,0,GridBagConstraints.BOTH,GridBagConstraints.WEST,1,1,3,1));
		add(getA3dValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0,3,0,0,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,0,3,1));
	}
		
	/**
	 * Génère les panneaux d'information
	 * @param index l'index du tableau permettant de générer le titre
	 */
	protected void generateInfosPanel(Component comp, int index)
	{
		// Column 1 of tabbedInfos is an icon resource path looked up relative to this class. Every
		// row has null there, so each tab is added with no icon.
		getGtpTypesTabbedPane().addTab(tabbedInfos[index][0], (tabbedInfos[index][1]!=null)?new ImageIcon(this.getClass().getResource(tabbedInfos[index][1])):null, comp);
	}
	
	/**
	 * Affichage de cellule indiquant le contexte courant de l'utilisateur
	 * Un contexte peut etre Fonction ou Workspace ou les deux
	 */
	@Override
	protected void showUserContexteInfos()
	{
		// The context values' toString, such as "[Site A, Fonction B]", loses both brackets and
		// each comma becomes " > ", giving "Site A >  Fonction B". The space that followed the
		// comma stays, and trim only removes spaces at the ends.
		getUsrCtxLabel().setText((getUserCurrentMadeContext().values().toString().replaceAll("\\[", "").replaceAll("\\]","")).replaceAll(",", " > ").trim());
	}
	
	/**
	 * Affichage des actions possibles sur les panels
	 */
	@Override
	protected void toggleTreeActivation(boolean state)
	{
		// Enables or disables every registered tab component that implements IA3DTreePanel; other
		// components are skipped.
		for(Map.Entry<Integer, Component> cEntry : getLstIndexesComponents().entrySet())
		{
			Component cTreePan = cEntry.getValue();
			if(cTreePan instanceof IA3DTreePanel)
			{
				((IA3DTreePanel)cTreePan).setIA3DTreePanelEnabled(state);
			}
		}
	}
	
	/**
	 * Affichage des actions possibles sur le composition de contexte
	 */
	@Override
	protected void toggleValidationButton(boolean userState)
	{
		// If no tab is selected, the index is -1, the lookup gives null, the instanceof test fails
		// and the OK button is left unchanged. Otherwise OK is enabled only when userState is true
		// and that tab's panel is among the modified components.
		Component cPanel = getLstIndexesComponents().get(getGtpTypesTabbedPane().getSelectedIndex());
		if(cPanel instanceof A3DXMLTreePanel)
		{
			getA3dValidationButtonsPanel().setOKButtonEnabled(userState && getModifiedComponents().contains(cPanel));
		}
	}
	
	/******************************************************************************************************
	 * 
	 * Events management ( Tree, Combo )
	 */
	
	/**
	 * Réalise les actions de l'éditeur de l'arbre des ETP 
	 * @param currentNode Le noeud courant
	 * @param chk L'état du checkbox
	 */
	private void manageEtpTreeEditorChecked(A3DXMLTreeNode currentNode, boolean chk)
	{
		// A root node is forced back to unchecked and the subclass is not told. For any other
		// node, uncheckOpenedTreeNodes runs on the workspace tree before the new state is set, so
		// the reset cannot clear that state, and then onEtpChecked is called.
		if(!currentNode.isRoot())
		{
			// décoche des noeuds ouverts de l'arbre des workspaces
			getA3dXmlTreeWorkspaces().uncheckOpenedTreeNodes();
			currentNode.setChecked(chk);
			onEtpChecked(currentNode, chk);
		}
		else
		{
			currentNode.setChecked(false);
		}
	}
	
	/**
	 * These helpers let subclasses attach listeners to the validation buttons, the combo box and
	 * the tab pane without reaching the components directly.
	 */
	protected void addValidationEventListener(A3DValidationPanelEvent myA3DValidationPanelEvent)
	{
		getA3dValidationButtonsPanel().addMyA3DValidationPanelEvent(myA3DValidationPanelEvent);
	}
	
	protected void addComboActionListener(ActionListener listener)
	{
		getComboSelection().addActionListener(listener);
	}

	protected void removeComboActionListener(ActionListener listener)
	{
		getComboSelection().removeActionListener(listener);
	}
	
	protected void addTabbedPaneChangeLister(ChangeListener changeListener)
	{
		getGtpTypesTabbedPane().addChangeListener(changeListener);
	}

	protected void removeTabbedPaneChangeLister(ChangeListener changeListener)
	{
		getGtpTypesTabbedPane().removeChangeListener(changeListener);
	}
	
	/******************************************************************************************************
	 * 
	 * Events from Trees
	 */
	
	/**
	 * Action a effectuer lorsqu'un noeud de l'arbre est sélectionné
	 */
	@Override
	public void onTreeNodeSelected(Object selectedItem, TreePath currentPath)
	{	
		// The cast assumes every selected item is an A3DXMLTreeNode. This panel registers itself
		// only on the workspace tree, so these events come from there.
		A3DXMLTreeNode currentTreeNode = (A3DXMLTreeNode)selectedItem;
		getA3dXmlTreeWorkspaces().uncheckOpenedTreeNodes();
		onEtpSelected(currentTreeNode);	
	}
	
	/**
	 * These callbacks from the tree event and Observer interfaces do nothing in this class.
	 */
	@Override
	public void onTreeNodeLoad(Object selectedItem, TreePath currentPath)
	{
		
	}

	@Override
	public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath)
	{
		
	}

	@Override
	public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath)
	{
		
	}

	@Override
	public void update(Observable observable, Object data)
	{
		
	}
	
	/******************************************************************************************************
	 * 
	 * Tree Editors Adapters
	 */
	
	private A3DXMLTreeEditorAdapter getWorkspacesTreeEditorAdapter()
	{
		// Built once and reused. It is passed to the workspace tree's cell editor in
		// getA3dXmlTreeWorkspaces.
		if(workspacesTreeEditorAdapter == null)
		{
			workspacesTreeEditorAdapter = new A3DXMLTreeEditorAdapter()
			{
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int chkState)
				{
					/** 
					* 0 : UNCHECKED, 1: CHECKED, 2: PARTIALLY CHECKED
					*/
					// ==>  1 : CHECKED_VALUE, 0 : UNCHECKED_VALUE
					manageEtpTreeEditorChecked(currentNode, chkState==Integer.valueOf("1").intValue());
					// Only state 1 counts as checked: 0 and 2 (partial) both pass false. The
					// node's own value is returned, so a root node reports unchecked even after a
					// click.
					return currentNode.getCheckedValue();
				}
			};
		}
		return workspacesTreeEditorAdapter;
	}


	/****************************************************************************
	 * Reports Editor
	 * 
	 * @return
	 ***************************************************************************/
	private A3DXMLTreeEditorAdapter getReportsTreeEditorAdapter()
	{
		if(reportsTreeEditorAdapter == null)
		{
			// Unlike the workspace adapter, it passes the raw state (0, 1 or 2) straight to
			// saveObjectsChecked, with the reports tree, IGTPEReport and the GTP_ETAT_V2 filter
			// from the constructor.
			reportsTreeEditorAdapter = new A3DXMLTreeEditorAdapter()
			{
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int chkState)
				{
					/** 
					* 0 : UNCHECKED, 1: CHECKED, 2: PARTIALLY CHECKED
					*/
					saveObjectsChecked(getA3dXmlTreeReports(), chkState, IGTPEReport.class, "GTP_ETAT_V2");
					return currentNode.getCheckedValue();
				}
			};
		}
		return reportsTreeEditorAdapter;
	}
	
	
	/****************************************************************************
	 * Index Editor
	 * 
	 * @return
	 ***************************************************************************/
	private A3DXMLTreeEditorAdapter getRequestsTreeEditorAdapter()
	{
		if(requestsTreeEditorAdapter == null)
		{
			// Sends the raw state to saveObjectsChecked with the requests tree, IGTPRequest and
			// the GTP_REQUETE_V2 filter. The node's own checked value is returned to the editor.
			requestsTreeEditorAdapter = new A3DXMLTreeEditorAdapter()
			{
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int chkState)
				{
					/** 
					* 0 : UNCHECKED, 1: CHECKED, 2: PARTIALLY CHECKED
					*/

					saveObjectsChecked(getA3dXmlTreeRequetes(), chkState, IGTPRequest.class, "GTP_REQUETE_V2");
					return currentNode.getCheckedValue();
				}
			};
		}
		return requestsTreeEditorAdapter;
	}
	
	
	/***************************************************************************
	 * 
	 * ACTIONS Editor
	 * 
	 * @return
	 ***************************************************************************/
	private A3DXMLTreeEditorAdapter getActionsTreeEditorAdapter()
	{
		if(actionsTreeEditorAdapter == null)
		{
			// Sends the raw state to saveObjectsChecked with the actions tree, ObjAction and the
			// BDC_SPECIAL_KEYS filter, which the constructor maps from node type "action".
			actionsTreeEditorAdapter = new A3DXMLTreeEditorAdapter()
			{
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int chkState)
				{
					/** 
					* 0 : UNCHECKED, 1: CHECKED, 2: PARTIALLY CHECKED
					*/
					saveObjectsChecked(getActionsTreePanel(), chkState, ObjAction.class, "BDC_SPECIAL_KEYS");
					return currentNode.getCheckedValue();
				}
			};
		}
		
		return actionsTreeEditorAdapter;
	}
	
	
	/*******************************************************************************************************************************
	 * 
	 *  Synthese
	 *  
	 ******************************************************************************************************************************/
	
	/**
	 * Les filtres de la synthèse
	 */
	@Override
	protected Collection<String> getSummaryFilters()
	{
		// A LinkedHashSet keeps insertion order, so the filters come out in tab order: requests,
		// reports, actions. These are the same three names used by the constructor's tree filters.
		Collection<String> lstFilters = new LinkedHashSet<String>();
		lstFilters.add("GTP_REQUETE_V2");
		lstFilters.add("GTP_ETAT_V2");
		lstFilters.add("BDC_SPECIAL_KEYS");
		return lstFilters;
	}
	
	/** La synthese des differents types de droits */
	@Override
	protected A3DBDCRightsCategorizedSummary getUserRightsSummary()
	{
		// Built once on the first call, which is the constructor's TAB_RIGHTS_SUMMARY
		// registration; later calls return the same instance. Every argument after the filters
		// comes from the GTP rights category factory.
		if(userRightsSummary == null)
		{
			userRightsSummary = new A3DBDCRightsCategorizedSummary
					(
						getSummaryFilters(), 
						rightsEtpCatFactory.getUsrGrpProfileClassMapping(), 
						rightsEtpCatFactory.createEtpTabTypes(), 
						rightsEtpCatFactory.createReportingSectionsMapping(), 
						rightsEtpCatFactory.createReportSectionsTitles(), 
						rightsEtpCatFactory.createReportingCleanUpFilters()
					);
		}
		return userRightsSummary;
	}
	
	/*******************************************************************************************************************************
	 * 
	 *  Trees
	 *  
	 ******************************************************************************************************************************/
	/**
	 * L'arbre des workspaces, avec cases à cocher
	 */
	protected A3DXMLTreeWorkspace getA3dXmlTreeWorkspaces()
	{
		// Registers this panel for tree events, so selections reach onTreeNodeSelected. The tree
		// is made editable, because a JTree only hands clicks to its cell editor when editable.
		// The checkbox renderer and the editor built on the workspace adapter let checking a node
		// reach manageEtpTreeEditorChecked.
		if(a3dXmlTreeWorkspaces == null)
		{
			a3dXmlTreeWorkspaces = new A3DXMLTreeWorkspace();
			a3dXmlTreeWorkspaces.addMyA3DXMLTreeEvent(this);
			a3dXmlTreeWorkspaces.setTransversalFilter(true);
			a3dXmlTreeWorkspaces.getJXMLTree().setEditable(true);
			a3dXmlTreeWorkspaces.getJXMLTree().updateUI();
			a3dXmlTreeWorkspaces.setSelectionMode(4);
			A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(a3dXmlTreeWorkspaces.getUUID(), true, A3DXMLTreeGenericDataManager.getDataManager());
			chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
			a3dXmlTreeWorkspaces.setJtreeRenderer(chkRenderer);
			a3dXmlTreeWorkspaces.getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(a3dXmlTreeWorkspaces.getJXMLTree(), getWorkspacesTreeEditorAdapter()));
		}
		return a3dXmlTreeWorkspaces;
	}
	
	/**
	 * Redefinition du Split-pane de separation des arbres
	 */
	@Override
	protected JSplitPane getCentralSplitPane()
	{
		// The workspace tree goes on the left and the tabbed pane on the right, with the divider
		// 300 pixels from the left edge.
		if(centralSplitPane == null)
		{
			centralSplitPane = new JSplitPane();
			centralSplitPane.setLeftComponent(getA3dXmlTreeWorkspaces());
			centralSplitPane.setRightComponent(getGtpTypesTabbedPane());
			centralSplitPane.setDividerLocation(300);
		}
		return centralSplitPane;
	}
	

	/**
	 * Abstract methods BDCJPanelWithComboRightsLayer
	 * 
	 * Index to avoid leveling combobox data fill
	 */
	@Override
	protected int getMinTabIndexForComboboxFilling()
	{
		return -1;
	}

	@Override
	protected int getSummaryTabIndex()
	{
		// Tab 3 is the rights summary, matching the registration in the constructor.
		return TAB_RIGHTS_SUMMARY;
	}

	protected A3DXMLTreeTableBdcKeys getActionsTreePanel()
	{
		if(actionsTreePanel == null)
		{
			// The actions tree shows only ROOT and "action" nodes. Its editor adapter goes into
			// the rendering configuration before the tree is built, and the configuration is
			// stored in getConfigPanel under the new panel.
			A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources.getString("net.torlatix.bdc.graphics.A3DXMLTreeBdcKeys"));
			rendCfg.getLstNodeType().add("ROOT");
			rendCfg.getLstNodeType().add("action");
			rendCfg.setA3dxmlTreeEditorAdapter(getActionsTreeEditorAdapter());
			actionsTreePanel = new A3DXMLTreeTableBdcKeys(rendCfg);
			getConfigPanel().put(actionsTreePanel, rendCfg);
		}
		return actionsTreePanel;
	}
	
	/**
	 * L'arbre des reports
	 */
	protected A3DXMLTreeTableReport getA3dXmlTreeReports()
	{
		if(a3dXmlTreeReports == null)
		{
			// Same pattern for reports: node types ROOT and GTP_ETAT_V2, with the reports editor
			// adapter set before construction.
			A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources.getString("net.torlatix.gtp2.graphics.reporting.A3DXMLTreeReport"));
			rendCfg.getLstNodeType().add("ROOT");
			rendCfg.getLstNodeType().add("GTP_ETAT_V2");
			rendCfg.setA3dxmlTreeEditorAdapter(getReportsTreeEditorAdapter());
			a3dXmlTreeReports = new A3DXMLTreeTableReport(rendCfg);
			getConfigPanel().put(a3dXmlTreeReports, rendCfg);
		}
		return a3dXmlTreeReports;
	}
	
	/**
	 * L'arbre des requetes
	 */
	protected A3DXMLTreeTableRequete getA3dXmlTreeRequetes()
	{
		if(a3dXmlTreeRequetes == null)
		{
			// Same pattern for requests: node types ROOT and GTP_REQUETE_V2, with the requests
			// editor adapter, and the configuration stored under the new panel.
			A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources.getString("net.torlatix.gtp2.graphics.reporting.A3DXMLTreeRequete"));
			rendCfg.getLstNodeType().add("ROOT");
			rendCfg.getLstNodeType().add("GTP_REQUETE_V2");
			rendCfg.setA3dxmlTreeEditorAdapter(getRequestsTreeEditorAdapter());
			a3dXmlTreeRequetes = new A3DXMLTreeTableRequete(rendCfg);
			getConfigPanel().put(a3dXmlTreeRequetes, rendCfg);
		}
		return a3dXmlTreeRequetes;
	}

}
