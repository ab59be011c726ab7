/*
 * Builds an administration panel that grants a user or group, chosen in the profiles pane on the
 * left, rights over GTP items shown in seven tabs on the right: workspaces, view types, views,
 * object types, attribute types, actions and a rights summary. The constructor registers each tree
 * panel under its tab index and with a node-type filter in maps inherited from the base class,
 * then builds the layout and starts the selection in the profiles pane. Each tree panel is created
 * lazily with a rendering configuration whose editor adapter sends every checkbox change to the
 * abstract saveObjectsChecked, passing the panel, the item class and the filter name, so
 * subclasses decide how rights are stored. The index maps must be filled before the layout is
 * built, because the tab loop reads components from them by index.
 */
package net.torlatix.client.sadminv2.gestiongtp;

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

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.graphics.A3DBDCRightsCategorizedSummary;
import net.torlatix.bdc.graphics.A3DXMLTreeTableBdcKeys;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.client.share.event.A3DUsrProfilesEvent;
import net.torlatix.client.share.graphics.panel.A3DUsrProfilesTabbedPane;
import net.torlatix.client.share.graphics.panel.BDCJPanelWithComboRightsLayer;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.IDesktopFrameObserver;
import net.torlatix.gtp2.graphics.A3DXMLTreeTableView;
import net.torlatix.gtp2.graphics.attributs.A3DXMLTreeTableAttributTypePanel;
import net.torlatix.gtp2.graphics.objectstype.A3DXMLTreeTableObjectType;
import net.torlatix.gtp2.graphics.workspaces.A3DXMLTreeTableWorkspace;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

public abstract class A3DGenericGTPRightsPanel extends BDCJPanelWithComboRightsLayer implements Observer, IDesktopFrameObserver, A3DUsrProfilesEvent {

	private static final long serialVersionUID = 4826973838657870606L;

	/**
	 * Tab indexes, used both as keys of getLstIndexesComponents and as rows of tabbedInfos; tabs
	 * are added in loop order, so each constant is also the position of its tab in the GTP tabbed
	 * pane.
	 */
	protected static final int TAB_WKSP = 0;
	protected static final int TAB_VTYPE = 1;
	protected static final int TAB_VIEWS = 2; 
	protected static final int TAB_OTYPE = 3; 
	protected static final int TAB_ATYPE = 4;
	protected static final int TAB_ACTIONS = 5;
	protected static final int TAB_RIGHTS_SUMMARY = 6;

	/**
	 * One row per tab, in tab-index order, holding the title and an icon resource path; every path
	 * here is null, so no tab gets an icon. The tab loop runs over the length of this array, so a
	 * new tab needs both a row here and a component at the same index.
	 */
	private final static String[][] tabbedInfos = {
		{ Resources.getString("net.torlatix.client.sadminv2.gestiongtp.tabWksp"), null }, //$NON-NLS-1$
		{ Resources.getString("net.torlatix.client.sadminv2.gestiongtp.tabVTypes"), null }, { Resources.getString("net.torlatix.client.sadminv2.gestiongtp.tabViews"), null }, //$NON-NLS-1$ //$NON-NLS-2$
		{ Resources.getString("net.torlatix.client.sadminv2.gestiongtp.tabOTypes"), null }, { Resources.getString("net.torlatix.client.sadminv2.gestiongtp.tabATypes"), null }, //$NON-NLS-1$ //$NON-NLS-2$
		{ Resources.getString("net.torlatix.client.sadminv2.gestiongtp.tabActions"), null }, //$NON-NLS-1$
		{ Resources.getString("net.torlatix.client.share.graphics.userinformation.tabSummary"), null} //$NON-NLS-1$
	};

	/**
	 * Created on first call to getUsrProfilesTabbedPane and placed in the left half of the central
	 * split pane.
	 */
	protected A3DUsrProfilesTabbedPane usrProfilesTabbedPane = null;

	/**
	 * One editor adapter per tree panel, each built on first use and handed to that panel's
	 * rendering configuration before the panel is constructed.
	 */
	private A3DXMLTreeEditorAdapter workspacesTreeEditorAdapter = null;

	private A3DXMLTreeEditorAdapter viewsTypesTreeEditorAdapter = null;

	private A3DXMLTreeEditorAdapter viewsTreeEditorAdapter = null;

	private A3DXMLTreeEditorAdapter objTypeTreeEditorAdapter = null;

	private A3DXMLTreeEditorAdapter attTypeTreeEditorAdapter = null;

	private A3DXMLTreeEditorAdapter actionsTreeEditorAdapter = null;

	/**
	 * Tree panels are created lazily by their getters, which also record their rendering
	 * configuration in getConfigPanel; the constructor's first calls create them all.
	 */
	private A3DXMLTreeTableWorkspace a3dXmlTreeWorkspaces = null;

	private A3DXMLTreeTableView a3dXmlTreeView = null;

	private A3DXMLTreeTableView a3dXmlTreeViewType = null;

	private A3DXMLTreeTableObjectType objectTypeTreePanel = null;

	private A3DXMLTreeTableAttributTypePanel attributeTypePanel = null;

	private A3DXMLTreeTableBdcKeys actionsTreePanel = null;
	
	/**
	 * Order matters here: the index and filter maps are filled first, then initiateUi reads them,
	 * and only then is selection started in the profiles pane.
	 */
	public A3DGenericGTPRightsPanel() {

		// Put the components 
		// This maps is used to retrieve the current selected item for the Table categories
		getLstIndexesComponents().put(TAB_WKSP, getA3dXmlTreeWksp());
		getLstIndexesComponents().put(TAB_VTYPE, getA3dXmlTreeViewType());
		getLstIndexesComponents().put(TAB_VIEWS, getA3dXmlTreeView());
		getLstIndexesComponents().put(TAB_OTYPE, getObjectTypeTreePanel());
		getLstIndexesComponents().put(TAB_ATYPE, getAttributeTypePanel());
		getLstIndexesComponents().put(TAB_ACTIONS, getActionsTreePanel());
		// The summary tab holds the categorized rights summary rather than a tree, and it gets no
		// entry in the filter map below.
		getLstIndexesComponents().put(TAB_RIGHTS_SUMMARY, getUserRightsSummary());

		// Filters used for the center panel	
		Map<String, String> workspacesLstFlt = new HashMap<String, String>();
		Map<String, String> viewsTypeLstFlt = new HashMap<String, String>();
		Map<String, String> viewsLstFlt = new HashMap<String, String>();
		Map<String, String> objectTypeLstFlt = new HashMap<String, String>();
		Map<String, String> attributeTypeLstFlt = new HashMap<String, String>();
		Map<String, String> actionsLstFlt = new HashMap<String, String>();
	
		// Each filter maps a node type to a filter name; for the GTP tabs both are the same
		// string, while the actions tab maps the node type "action" to the filter
		// "BDC_SPECIAL_KEYS", matching the node type in getActionsTreePanel and the filter name
		// its adapter passes to saveObjectsChecked.
		workspacesLstFlt.put("GTP_WORKSPACE", "GTP_WORKSPACE"); //$NON-NLS-1$ //$NON-NLS-2$
		viewsTypeLstFlt.put("GTP_VIEW_TEMPLATE", "GTP_VIEW_TEMPLATE"); //$NON-NLS-1$ //$NON-NLS-2$
		viewsLstFlt.put("GTP_VIEW", "GTP_VIEW"); //$NON-NLS-1$ //$NON-NLS-2$
		objectTypeLstFlt.put("GTP_OBJ_TEMPLATE", "GTP_OBJ_TEMPLATE"); //$NON-NLS-1$ //$NON-NLS-2$
		attributeTypeLstFlt.put("GTP_ATT_TEMPLATE", "GTP_ATT_TEMPLATE"); //$NON-NLS-1$ //$NON-NLS-2$
		actionsLstFlt.put("action", "BDC_SPECIAL_KEYS"); //$NON-NLS-1$ //$NON-NLS-2$

		// filters for all the gtp object types
		getTablesFilters().put(getA3dXmlTreeWksp(), workspacesLstFlt);
		getTablesFilters().put(getA3dXmlTreeViewType(), viewsTypeLstFlt);
		getTablesFilters().put(getA3dXmlTreeView(), viewsLstFlt);
		getTablesFilters().put(getObjectTypeTreePanel(), objectTypeLstFlt);
		getTablesFilters().put(getAttributeTypePanel(), attributeTypeLstFlt);
		getTablesFilters().put(getActionsTreePanel(), actionsLstFlt);
		
		// add the forbidden panels
		getForbiddenAllPanels().add(getActionsTreePanel());

		// creates the ui
		initiateUi();
		// Called last, once initiateUi has placed the profiles pane inside the central split pane.
		getUsrProfilesTabbedPane().initiateSelection();
	}
	
	public String getTitre() {
		return Resources.getString("net.torlatix.client.sadminv2.gestiongtp.frameTitle"); //$NON-NLS-1$
	}
	
	@Override
	protected int getMinTabIndexForComboboxFilling() {
		return 0;
	}
	
	@Override
	protected int getSummaryTabIndex() {
		// The summary is the last of the seven tabs, index 6.
		return TAB_RIGHTS_SUMMARY;
	}
	
	/**
	 * Method used to save the checked items after the change of a user group right
	 * @param treePanel represents the A3DXMLTreeTable object to be saved
	 * @param selectedState indicates if the items are checked or not
	 * @param objectClass represents the class of the saved objects
	 * @param filterName represents the filter category for {@link IA3DBdcAdviser} methods
	 */
	protected abstract void saveObjectsChecked(IA3DTreePanel treePanel, int selectedState, Class<?> objectClass, String filterName);

	/**
	 * Creates the main rights panel (Rights Array and ContextualHelp button)
	 */
	private void initiateUi(){
		this.setLayout(new GridBagLayout());

		// setContentAreaFilled(false) stops the button from painting its background, so only its
		// content is drawn over the panel.
		final JButton buttonContextualHelp = Active3DRoboHelp.createButton("modules/administration_droits/droits_modules/referentiel_patrimoine.htm"); //$NON-NLS-1$
		buttonContextualHelp.setContentAreaFilled(false);

		// Creates the components of System Rights in the Tabbed Pane
		for(int i = 0; i < tabbedInfos.length; i++){
			// Adds one tab per row of tabbedInfos, taking the component registered under the same
			// index.
			generateInfosPanel(getLstIndexesComponents().get(i), i);
		}

		// The action buttons, the help button with the user label and combo, the split pane and
		// the validation buttons go in successive rows; only the split pane uses the BOTH fill, so
		// it takes the space left when the panel grows, while the other rows fill horizontally at
		// most.
		this.add(getActionsButtonsPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0));
		this.add(buttonContextualHelp, A3DUtils.createGridBagConstraint(0, 1, 0, 5, 5, 5, GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0));
		this.add(getUsrCtxLabel(), A3DUtils.createGridBagConstraint(1, 1, 5, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.75, 0));
		this.add(getComboSelection(), A3DUtils.createGridBagConstraint(2, 1, 5, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 0.2, 0));
		this.add(getCentralSplitPane(), A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST, 1, 1, 3, 1));
		this.add(getA3dValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0, 3, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0, 3, 1));
	
	}

	/**
	 * Generates the Rights components in a Tabbed Pane
	 * @param infoComponent component added to the Tabbed Pane
	 * @param tabIndex that allows to access to properties of the tabbed Pane
	 */
	protected void generateInfosPanel(Component infoComponent, int tabIndex){
		// When an icon path is present it is looked up with getClass(), that is relative to the
		// runtime subclass, not this class; a null path gives a tab with no icon.
		getGtpTypesTabbedPane().addTab(tabbedInfos[tabIndex][0], tabbedInfos[tabIndex][1] != null ? new ImageIcon(getClass().getResource(tabbedInfos[tabIndex][1])) : null, infoComponent);
	}
	
	
	/**
	 * Adds a listener to the validation buttons panel
	 * @param myA3DValidationPanelEvent
	 */
	protected void addValidationEventListener(A3DValidationPanelEvent myA3DValidationPanelEvent) {
		// Listeners receive the events of the validation buttons row placed at the bottom of the
		// layout.
		getA3dValidationButtonsPanel().addMyA3DValidationPanelEvent(myA3DValidationPanelEvent);
	}
	
	/**
	 * Add an ActionListener to the combo user/group
	 * @param listener
	 */
	protected void addComboActionListener(ActionListener listener) {
		// The combo is the user/group selector placed beside the user label; listeners fire on its
		// action events.
		getComboSelection().addActionListener(listener);
	}
	
	/**
	 * 	Remove an ActionListener to the combo user/group
	 * @param listener
	 */
	protected void removeComboActionListener(ActionListener listener) {
		getComboSelection().removeActionListener(listener);
	}

	/**
	 * The listener is notified when the selected tab of the GTP tabbed pane changes.
	 */
	protected void addTabbedPaneChangeLister(ChangeListener changeListener) {
		getGtpTypesTabbedPane().addChangeListener(changeListener);
	}

	protected void removeTabbedPaneChangeLister(ChangeListener changeListener) {
		getGtpTypesTabbedPane().removeChangeListener(changeListener);
	}
	
	private A3DXMLTreeEditorAdapter getWorkspacesTreeEditorAdapter(){
		if(workspacesTreeEditorAdapter == null){
			// On any checkbox change in the workspaces tree, the checked items of the whole panel
			// are saved as IGTPWorkspace with filter "GTP_WORKSPACE"; the value returned is the
			// node's own checked value read after saving, not selectedState.
			workspacesTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
					saveObjectsChecked(getA3dXmlTreeWksp(), selectedState, IGTPWorkspace.class, "GTP_WORKSPACE"); //$NON-NLS-1$
					return currentNode.getCheckedValue();
				}
			};
		}
		return workspacesTreeEditorAdapter;
	}
	
	private A3DXMLTreeEditorAdapter getViewsTypesTreeEditorAdapter(){
		if(viewsTypesTreeEditorAdapter == null){
			// Same pattern as the workspaces adapter, saving the view-types tree as IGTPViewType
			// with filter "GTP_VIEW_TEMPLATE".
			viewsTypesTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
					saveObjectsChecked(getA3dXmlTreeViewType(), selectedState, IGTPViewType.class, "GTP_VIEW_TEMPLATE"); //$NON-NLS-1$
					return currentNode.getCheckedValue();
				}
			};
		}
		return viewsTypesTreeEditorAdapter;
	}
	
	private A3DXMLTreeEditorAdapter getViewsTreeEditorAdapter(){
		if(viewsTreeEditorAdapter == null){
			// Same pattern, saving the views tree as IGTPView with filter "GTP_VIEW".
			viewsTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
					saveObjectsChecked(getA3dXmlTreeView(), selectedState, IGTPView.class, "GTP_VIEW"); //$NON-NLS-1$
					return currentNode.getCheckedValue();
				}
			};
		}
		return viewsTreeEditorAdapter;
	}
	
	private A3DXMLTreeEditorAdapter getObjTypeTreeEditorAdapter(){
		if(objTypeTreeEditorAdapter == null){
			// Same pattern, saving the object-types tree with IGTPObjectTypeNode as class and
			// filter "GTP_OBJ_TEMPLATE".
			objTypeTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
					saveObjectsChecked(getObjectTypeTreePanel(), selectedState, IGTPObjectTypeNode.class, "GTP_OBJ_TEMPLATE"); //$NON-NLS-1$
					return currentNode.getCheckedValue();
				}
			};
		}
		return objTypeTreeEditorAdapter;
	}
	
	private A3DXMLTreeEditorAdapter getAttTypeTreeEditorAdapter(){
		if(attTypeTreeEditorAdapter == null){
			// Same pattern, saving the attribute-types tree with IGTPAttributeTypeNode as class
			// and filter "GTP_ATT_TEMPLATE".
			attTypeTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
					saveObjectsChecked(getAttributeTypePanel(), selectedState, IGTPAttributeTypeNode.class, "GTP_ATT_TEMPLATE"); //$NON-NLS-1$
					return currentNode.getCheckedValue();
				}
			};
		}
		return attTypeTreeEditorAdapter;
	}
	
	private A3DXMLTreeEditorAdapter getActionsTreeEditorAdapter(){
		if(actionsTreeEditorAdapter == null){
			// Same pattern, saving the actions tree as ObjAction with filter "BDC_SPECIAL_KEYS".
			actionsTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
					saveObjectsChecked(getActionsTreePanel(), selectedState, ObjAction.class, "BDC_SPECIAL_KEYS"); //$NON-NLS-1$
					return currentNode.getCheckedValue();
				}
			};
		}
		return actionsTreeEditorAdapter;
	}
	
	/**
	 * Creates the filters Collection
	 * @return
	 */
	@Override
	protected Collection<String> getSummaryFilters(){
		// LinkedHashSet keeps insertion order and drops duplicates; the order here puts attribute
		// templates before object templates, unlike the tab order.
		final Collection<String> lstFilters = new LinkedHashSet<String>();

		lstFilters.add("GTP_WORKSPACE"); //$NON-NLS-1$
		lstFilters.add("GTP_VIEW_TEMPLATE"); //$NON-NLS-1$
		lstFilters.add("GTP_VIEW"); //$NON-NLS-1$
		lstFilters.add("GTP_ATT_TEMPLATE"); //$NON-NLS-1$
		lstFilters.add("GTP_OBJ_TEMPLATE"); //$NON-NLS-1$
		lstFilters.add("BDC_SPECIAL_KEYS"); //$NON-NLS-1$

		return lstFilters;
	}
	
	/**
	 * Creates the Rights summary panel
	 * @return userRightsSummary
	 */
	@Override
	protected A3DBDCRightsCategorizedSummary getUserRightsSummary(){
		// Built once from the summary filters and the category mappings of the inherited
		// rightsCatFactory, then reused, including by the constructor's index map.
		if(userRightsSummary == null){
			userRightsSummary = new A3DBDCRightsCategorizedSummary(
					getSummaryFilters(),
					rightsCatFactory.getUsrGrpProfileClassMapping(),
					rightsCatFactory.createGroupTabTypes(),
					rightsCatFactory.createGtpSectionsMapping(),
					rightsCatFactory.createGtpSectionsTitles(),
					rightsCatFactory.createGtpCleanUpFilters());
			
		}
		return userRightsSummary;
	}
	
	/**
	 * Method which initiates the Workspaces Tree Panel
	 * @return a3dXmlTreeWksp
	 */
	protected A3DXMLTreeTableWorkspace getA3dXmlTreeWksp() {
		if (a3dXmlTreeWorkspaces == null) {
			// Each tree getter follows the same steps: a rendering configuration titled from a
			// resource key, the node types ROOT plus one GTP type, the matching editor adapter,
			// then the panel itself, registered with its configuration in getConfigPanel.
			final A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources.getString("net.torlatix.gtp2.graphics.workspaces.A3DXMLTreeWorkspace")); //$NON-NLS-1$
			rendCfg.getLstNodeType().add("ROOT"); //$NON-NLS-1$
			rendCfg.getLstNodeType().add("GTP_WORKSPACE"); //$NON-NLS-1$
			rendCfg.setA3dxmlTreeEditorAdapter(getWorkspacesTreeEditorAdapter());

			a3dXmlTreeWorkspaces = new A3DXMLTreeTableWorkspace(rendCfg);
			getConfigPanel().put(a3dXmlTreeWorkspaces, rendCfg);
		}
		return a3dXmlTreeWorkspaces;
	}

	/**
	 * Method which initiates the Views Tree Panel
	 * @return a3dXmlTreeView
	 */
	protected A3DXMLTreeTableView getA3dXmlTreeView() {
		if (a3dXmlTreeView == null) {
			final A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources.getString("net.torlatix.gtp2.graphics.A3DXMLTreeView")); //$NON-NLS-1$
			rendCfg.getLstNodeType().add("ROOT"); //$NON-NLS-1$
			rendCfg.getLstNodeType().add("GTP_VIEW"); //$NON-NLS-1$
			rendCfg.setA3dxmlTreeEditorAdapter(getViewsTreeEditorAdapter());
			a3dXmlTreeView = new A3DXMLTreeTableView(rendCfg) {

				private static final long serialVersionUID = 4587629295555015388L;
				
				@Override
				protected String getRootBaliseName() {
					// The root label is recomputed on each call: if the adviser extracts a group
					// action from the authorised actions filtered by "GTP_VIEW", the "check all
					// now and later" text is appended, otherwise the "check all now" text.
					final IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
					final ObjAction grp =  bdcadv.extractGroupOfActions(bdcadv.getListOfAuthorisedActionsWithFilter("GTP_VIEW"), "GTP_VIEW"); //$NON-NLS-1$ //$NON-NLS-2$
					return super.getRootBaliseName() + (grp != null ? Resources.getString("net.torlatix.component.a3dxmltree.checkAllNowAndLater") : Resources.getString("net.torlatix.component.a3dxmltree.checkAllNow")); //$NON-NLS-1$ //$NON-NLS-2$
				}
			};
			getConfigPanel().put(a3dXmlTreeView, rendCfg);
		}
		return a3dXmlTreeView;
	}

	/**
	 * Method which initiates the ViewsTypes Tree Panel
	 * @return a3dXmlTreeViewType
	 */
	protected A3DXMLTreeTableView getA3dXmlTreeViewType() {
		if (a3dXmlTreeViewType == null) {
			// View types reuse the same root title resource as the views tree; only the node type
			// and the adapter differ.
			final A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources.getString("net.torlatix.gtp2.graphics.A3DXMLTreeView")); //$NON-NLS-1$
			rendCfg.getLstNodeType().add("ROOT"); //$NON-NLS-1$
			rendCfg.getLstNodeType().add("GTP_VIEW_TEMPLATE"); //$NON-NLS-1$
			rendCfg.setA3dxmlTreeEditorAdapter(getViewsTypesTreeEditorAdapter());
			a3dXmlTreeViewType = new A3DXMLTreeTableView(rendCfg) {
				
				private static final long serialVersionUID = -5513418326662857053L;
				
				@Override
				protected String getRootBaliseName() {
					final IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
					// Same root label rule as the views tree, but the group action is looked up
					// with the "GTP_VIEW_TEMPLATE" filter.
					final ObjAction grp =  bdcadv.extractGroupOfActions(bdcadv.getListOfAuthorisedActionsWithFilter("GTP_VIEW_TEMPLATE"), "GTP_VIEW_TEMPLATE"); //$NON-NLS-1$ //$NON-NLS-2$
					return super.getRootBaliseName() + (grp != null ? Resources.getString("net.torlatix.component.a3dxmltree.checkAllNowAndLater") : Resources.getString("net.torlatix.component.a3dxmltree.checkAllNow")); //$NON-NLS-1$ //$NON-NLS-2$
				}
			};
			getConfigPanel().put(a3dXmlTreeViewType, rendCfg);
		}
		return a3dXmlTreeViewType;
	}

	/**
	 * Method which initiates the AttributeType Panel
	 * @return attributeTypePanel
	 */
	protected A3DXMLTreeTableAttributTypePanel getAttributeTypePanel() {
		if (attributeTypePanel == null) {
			// Attribute templates are shown under node type GTP_ATT_TEMPLATE and saved through the
			// attribute-type adapter.
			final A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources.getString("net.torlatix.gtp2.graphics.attributs.A3DXMLTreeAttributType")); //$NON-NLS-1$
			rendCfg.getLstNodeType().add("ROOT"); //$NON-NLS-1$
			rendCfg.getLstNodeType().add("GTP_ATT_TEMPLATE"); //$NON-NLS-1$
			rendCfg.setA3dxmlTreeEditorAdapter(getAttTypeTreeEditorAdapter());
			attributeTypePanel = new A3DXMLTreeTableAttributTypePanel(rendCfg);
			getConfigPanel().put(attributeTypePanel, rendCfg);
		}
		return attributeTypePanel;
	}

	/**
	 * Method which initiates the ObjectType Tree Panel
	 * @return objectTypeTreePanel
	 */
	protected A3DXMLTreeTableObjectType getObjectTypeTreePanel() {
		if (objectTypeTreePanel == null) {
			// Object templates are shown under node type GTP_OBJ_TEMPLATE and saved through the
			// object-type adapter.
			final A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources.getString("net.torlatix.gtp2.graphics.objectstype.objecttypepanel.rootNode")); //$NON-NLS-1$
			rendCfg.getLstNodeType().add("ROOT"); //$NON-NLS-1$
			rendCfg.getLstNodeType().add("GTP_OBJ_TEMPLATE"); //$NON-NLS-1$
			rendCfg.setA3dxmlTreeEditorAdapter(getObjTypeTreeEditorAdapter());
			objectTypeTreePanel = new A3DXMLTreeTableObjectType(rendCfg);
			getConfigPanel().put(objectTypeTreePanel, rendCfg);
		}
		return objectTypeTreePanel;
	}

	/**
	 * Method which initiates the Actions Tree Panel
	 * @return actionsTreePanel
	 */
	protected A3DXMLTreeTableBdcKeys getActionsTreePanel() {
		if (actionsTreePanel == null) {
			final A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources.getString("net.torlatix.bdc.graphics.A3DXMLTreeBdcKeys")); //$NON-NLS-1$
			rendCfg.getLstNodeType().add("ROOT"); //$NON-NLS-1$
			// The node type "action" must match the key of the actions filter map set in the
			// constructor.
			rendCfg.getLstNodeType().add("action"); //$NON-NLS-1$
			rendCfg.setA3dxmlTreeEditorAdapter(getActionsTreeEditorAdapter());
			actionsTreePanel = new A3DXMLTreeTableBdcKeys(rendCfg);
			getConfigPanel().put(actionsTreePanel, rendCfg);
		}
		return actionsTreePanel;
	}
	
	/**
	 * method which initialises the user/group representation Panel
	 * @return usrProfilesTabbedPane
	 */
	protected A3DUsrProfilesTabbedPane getUsrProfilesTabbedPane() {
		if (usrProfilesTabbedPane == null) {
			// The pane is given this panel, which implements A3DUsrProfilesEvent, so profile
			// selection events come back here.
			usrProfilesTabbedPane = new A3DUsrProfilesTabbedPane(this);
		}
		return usrProfilesTabbedPane;
	}
	
	@Override
	protected JSplitPane getCentralSplitPane() {
		if (centralSplitPane == null) {
			centralSplitPane = new JSplitPane();
			centralSplitPane.setLeftComponent(getUsrProfilesTabbedPane());
			centralSplitPane.setRightComponent(getGtpTypesTabbedPane());
			// Profiles on the left and GTP tabs on the right, with the divider placed 300 pixels
			// from the left edge.
			centralSplitPane.setDividerLocation(300);
		}
		return centralSplitPane;
	}
	
	/**
	 * Nothing to update on notification
	 */
	@Override
	public void update(Observable o, Object detail) {
	}
}
