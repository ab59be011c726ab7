/*
 * An abstract reporting-rights panel with four checkbox trees (workspaces, requests, reports and
 * special-key actions) plus a rights summary, shown as tabs beside a user-profile pane in a split
 * pane. The constructor registers each component under its tab index and each tree's filter map in
 * base-class collections. It then builds the layout and finally starts the profile selection.
 * Every tree carries an editor adapter that forwards checkbox changes to saveObjectsChecked with
 * that tree's object class and filter name. Subclasses implement the saving.
 */
package net.torlatix.client.sadminv2.gestionreporting;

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

import net.torlatix.bdc.graphics.A3DBDCRightsCategorizedSummary;
import net.torlatix.bdc.graphics.A3DXMLTreeTableBdcKeys;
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
import net.torlatix.gtp2.graphics.reporting.A3DXMLTreeTableReport;
import net.torlatix.gtp2.graphics.reporting.A3DXMLTreeTableRequete;
import net.torlatix.gtp2.graphics.workspaces.A3DXMLTreeTableWorkspace;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

public abstract class A3DGenericReportingRightsPanel extends
		BDCJPanelWithComboRightsLayer implements Observer, A3DUsrProfilesEvent {

	private static final long serialVersionUID = 3257224807717799639L;

	/**
	 * The tab indexes serve both as keys in getLstIndexesComponents and as indexes into
	 * tabbedInfos. initiateUi adds tabs in index order, so tab position i shows the component
	 * stored under key i.
	 */
	protected final static int TAB_WKSP = 0;
	protected final static int TAB_REQ = 1;
	protected final static int TAB_REPORT = 2;
	protected final static int TAB_ACTIONS = 3;
	protected final static int TAB_RIGHTS_SUMMARY = 4;

	/**
	 * Each row holds a title and an icon path, indexed by the TAB_ constants. Every icon entry is
	 * null, so generateInfosPanel adds each tab without an icon. Being static, the Resources
	 * lookups run once, when the class is initialised.
	 */
	private final static String tabbedInfos[][] = {
			{
					Resources
							.getString("net.torlatix.client.sadminv2.gestiongtp.tabWksp"),
					null },
			{
					Resources
							.getString("net.torlatix.client.sadminv2.gestiongtp.tabRequests"),
					null },
			{
					Resources
							.getString("net.torlatix.client.sadminv2.gestiongtp.tabReports"),
					null },
			{
					Resources
							.getString("net.torlatix.client.sadminv2.gestiongtp.tabActions"),
					null },
			{
					Resources
							.getString("net.torlatix.client.share.graphics.userinformation.tabSummary"),
					null }, };

	/** Panel de gestion des profils, choix des profil on de la categorie de profils */
	private A3DUsrProfilesTabbedPane usrProfilesTabbedPane = null;

	/** Panel liste des actions, <code>ObjAction</code> */
	private A3DXMLTreeTableBdcKeys actionsTreePanel = null;

	/** Panels contenants les listes des objets GTP */
	private A3DXMLTreeTableWorkspace a3dXmlTreeWorkspaces = null;

	private A3DXMLTreeTableRequete a3dXmlTreeRequetes = null;

	private A3DXMLTreeTableReport a3dXmlTreeReports = null;

	private A3DXMLTreeEditorAdapter workspacesTreeEditorAdapter = null;

	private A3DXMLTreeEditorAdapter requestsTreeEditorAdapter = null;

	private A3DXMLTreeEditorAdapter reportsTreeEditorAdapter = null;

	private A3DXMLTreeEditorAdapter actionsTreeEditorAdapter = null;

	/**
	 * Constructeur
	 */
	public A3DGenericReportingRightsPanel() {

		// These entries must exist before initiateUi, which reads keys 0 to 4 by index to build
		// the tabs.
		getLstIndexesComponents().put(TAB_WKSP, getA3dXmlTreeWksp());
		getLstIndexesComponents().put(TAB_REQ, getA3dXmlTreeRequetes());
		getLstIndexesComponents().put(TAB_REPORT, getA3dXmlTreeReports());
		getLstIndexesComponents().put(TAB_ACTIONS, getActionsTreePanel());
		getLstIndexesComponents().put(TAB_RIGHTS_SUMMARY, getUserRightsSummary());

		// Les listes de filtres
		// Liste filtres workspaces
		Map<String, String> workspacesLstFlt = new HashMap<String, String>();
		// Liste filtre requetes
		Map<String, String> reqLstFlt = new HashMap<String, String>();
		// Liste filtres etats
		Map<String, String> stateLstFlt = new HashMap<String, String>();
		// Liste filtres actions
		Map<String, String> actionsLstFlt = new HashMap<String, String>();

		// Each filter maps a node type to a filter name. Only the actions tree uses different
		// values: node type "action" maps to "BDC_SPECIAL_KEYS", matching the node type in its
		// rendering configuration and the filter its adapter passes.
		workspacesLstFlt.put("GTP_WORKSPACE", "GTP_WORKSPACE");
		reqLstFlt.put("GTP_REQUETE_V2", "GTP_REQUETE_V2");
		stateLstFlt.put("GTP_ETAT_V2", "GTP_ETAT_V2");
		actionsLstFlt.put("action", "BDC_SPECIAL_KEYS");

		// ajout des filtres pour les tables precedemment definies
		getTablesFilters().put(getA3dXmlTreeWksp(), workspacesLstFlt);
		getTablesFilters().put(getA3dXmlTreeRequetes(), reqLstFlt);
		getTablesFilters().put(getA3dXmlTreeReports(), stateLstFlt);
		getTablesFilters().put(getActionsTreePanel(), actionsLstFlt);

		getForbiddenAllPanels().add(getActionsTreePanel());

		// Mise en place de l'UI
		initiateUi();

		// Declencher l'etat initial...
		getUsrProfilesTabbedPane().initiateSelection();
	}

	public String getTitre() {
		return Resources
				.getString("net.torlatix.client.sadminv2.gestionreporting.frameTitle");
	}

	/**
	 * Methode chargee de sauvegarder les objets selectionnes
	 * 
	 * @param treePanel
	 * @param state
	 * @param objectClass
	 * @param filterName
	 */
	protected abstract void saveObjectsChecked(IA3DTreePanel treePanel,
			int state, Class<?> objectClass, String filterName);

	/**
	 * methode generique d'initialisation de l'UI de la fenetre
	 */
	private void initiateUi() {

		setLayout(new GridBagLayout());
		// The help button points at a fixed help page path, and setContentAreaFilled(false) draws
		// it without a filled background.
		JButton buttonContextualHelp = Active3DRoboHelp
				.createButton("modules/administration_droits/droits_modules/decisionnel_reporting.htm");
		buttonContextualHelp.setContentAreaFilled(false);

		// les panels de type...
		for (int i = 0; i < tabbedInfos.length; i++) {
			// The loop is bounded by tabbedInfos.length, which is 5, so a component stored under a
			// higher key would never become a tab.
			generateInfosPanel(getLstIndexesComponents().get(i), i);
		}

		add(getActionsButtonsPanel(), A3DUtils.createGridBagConstraint(0, 0, 0,
				0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1.0,
				0.0));

		add(buttonContextualHelp, A3DUtils.createGridBagConstraint(0, 1, 0, 5,
				5, 5, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0,
				0.0));
		add(getUsrCtxLabel(), A3DUtils.createGridBagConstraint(1, 1, 5, 5, 5,
				5, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.75, 0.0));
		add(getComboSelection(), A3DUtils.createGridBagConstraint(2, 1, 5, 5,
				5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 0.2,
				0.0));

		// Only the central split pane fills BOTH directions; the other rows fill horizontally or
		// not at all.
		add(getCentralSplitPane(), A3DUtils.createGridBagConstraint(0, 2, 0, 0,
				0, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST, 1.0,
				1.0, 3, 1));
		add(getA3dValidationButtonsPanel(), A3DUtils
				.createGridBagConstraint(0, 3, 0, 0, 0, 0,
						GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1.0,
						0.0, 3, 1));
	}

	protected void generateInfosPanel(Component infoComponent, int tabIndex) {
		// The component is appended as a new tab, so call order fixes its position. A non-null
		// icon path is resolved through getClass().getResource, which resolves relative to the
		// runtime subclass's package.
		getGtpTypesTabbedPane().addTab(
				tabbedInfos[tabIndex][0],
				tabbedInfos[tabIndex][1] != null ? new ImageIcon(getClass()
						.getResource(tabbedInfos[tabIndex][1])) : null,
				infoComponent);
	}

	protected void addValidationEventListener(
			A3DValidationPanelEvent myA3DValidationPanelEvent) {
		getA3dValidationButtonsPanel().addMyA3DValidationPanelEvent(
				myA3DValidationPanelEvent);

	}

	/**
	 * These are thin delegates to the base class combo and type tabbed pane. To remove a listener,
	 * pass the same instance that was added.
	 */
	protected void addComboActionListener(ActionListener listener) {
		getComboSelection().addActionListener(listener);
	}

	protected void removeComboActionListener(ActionListener listener) {
		getComboSelection().removeActionListener(listener);
	}

	protected void addTabbedPaneChangeLister(ChangeListener changeListener) {
		getGtpTypesTabbedPane().addChangeListener(changeListener);

	}

	protected void removeTabbedPaneChangeLister(ChangeListener changeListener) {
		getGtpTypesTabbedPane().removeChangeListener(changeListener);
	}

	/**
	 * @return le workspace editor adapter, si ce n'est pas encore fait il est
	 *         cree
	 */
	private A3DXMLTreeEditorAdapter getWorkspacesTreeEditorAdapter() {
		if (workspacesTreeEditorAdapter == null) {
			// Built once and shared with the workspace tree's rendering configuration. On any
			// checkbox change it asks the subclass to save the tree's checked objects as
			// IGTPWorkspace with filter "GTP_WORKSPACE". It then returns
			// currentNode.getCheckedValue() as read after saving.
			workspacesTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
				@Override
				public int onCheckboxStateChanged(
						A3DXMLTreeNode currentNode, int selectedState) {
					saveObjectsChecked(getA3dXmlTreeWksp(), selectedState,
							IGTPWorkspace.class, "GTP_WORKSPACE");
					return currentNode.getCheckedValue();
				}
			};
		}
		return workspacesTreeEditorAdapter;
	}

	/**
	 * @return le report editor adapter, si ce n'est pas encore fait il est cree
	 */
	private A3DXMLTreeEditorAdapter getReportsTreeEditorAdapter() {
		if (reportsTreeEditorAdapter == null) {
			// Same pattern for the reports tree, pairing IGTPEReport with filter "GTP_ETAT_V2",
			// the same name used in stateLstFlt.
			reportsTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
				@Override
				public int onCheckboxStateChanged(
						A3DXMLTreeNode currentNode, int selectedState) {
					saveObjectsChecked(getA3dXmlTreeReports(), selectedState,
							IGTPEReport.class, "GTP_ETAT_V2");
					return currentNode.getCheckedValue();
				}
			};
		}
		return reportsTreeEditorAdapter;
	}

	/**
	 * @return le request editor adapter, si ce n'est pas encore fait il est cree
	 */
	private A3DXMLTreeEditorAdapter getRequestsTreeEditorAdapter() {
		if (requestsTreeEditorAdapter == null) {
			// Same pattern for the requests tree, pairing IGTPRequest with filter
			// "GTP_REQUETE_V2".
			requestsTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
				@Override
				public int onCheckboxStateChanged(
						A3DXMLTreeNode currentNode, int selectedState) {
					saveObjectsChecked(getA3dXmlTreeRequetes(), selectedState,
							IGTPRequest.class, "GTP_REQUETE_V2");
					return currentNode.getCheckedValue();
				}
			};
		}
		return requestsTreeEditorAdapter;
	}

	/**
	 * @return l'actions editor adapter, si ce n'est pas encore fait il est cree
	 */
	private A3DXMLTreeEditorAdapter getActionsTreeEditorAdapter() {
		if (actionsTreeEditorAdapter == null) {
			// Same pattern for the actions tree, pairing ObjAction with "BDC_SPECIAL_KEYS" rather
			// than the node type "action".
			actionsTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
				@Override
				public int onCheckboxStateChanged(
						A3DXMLTreeNode currentNode, int selectedState) {
					saveObjectsChecked(getActionsTreePanel(), selectedState,
							ObjAction.class, "BDC_SPECIAL_KEYS");
					return currentNode.getCheckedValue();
				}
			};
		}
		return actionsTreeEditorAdapter;
	}

	@Override
	protected Collection<String> getSummaryFilters() {
		// A LinkedHashSet keeps insertion order and drops duplicates, so the filters follow tab
		// order: workspaces, requests, reports, special keys. A new set is built on every call.
		final Collection<String> lstFilters = new LinkedHashSet<String>();
		lstFilters.add("GTP_WORKSPACE");
		lstFilters.add("GTP_REQUETE_V2");
		lstFilters.add("GTP_ETAT_V2");
		lstFilters.add("BDC_SPECIAL_KEYS");
		return lstFilters;
	}

	protected A3DBDCRightsCategorizedSummary getUserRightsSummary() {
		// userRightsSummary and rightsCatFactory come from the base class. This runs from the
		// constructor, so rightsCatFactory must already be set once the base class constructor
		// finishes. The summary is built once, using the reporting-specific section mappings,
		// titles and clean-up filters.
		if (userRightsSummary == null) {
			userRightsSummary = new A3DBDCRightsCategorizedSummary(
					getSummaryFilters(), rightsCatFactory
							.getUsrGrpProfileClassMapping(),
					rightsCatFactory.createGroupTabTypes(),
					rightsCatFactory.createReportingSectionsMapping(),
					rightsCatFactory.createReportSectionsTitles(),
					rightsCatFactory.createReportingCleanUpFilters());
		}
		return userRightsSummary;
	}

	@Override
	protected int getMinTabIndexForComboboxFilling() {
		// Reports tab 0 as the minimum tab index for combo filling.
		return TAB_WKSP;
	}

	@Override
	protected int getSummaryTabIndex() {
		// Tells the base class that tab 4 holds the rights summary.
		return TAB_RIGHTS_SUMMARY;
	}

	/**
	 * @return le panel contenant l'arbre de dependance des workspaces
	 */
	protected A3DXMLTreeTableWorkspace getA3dXmlTreeWksp() {
		if (a3dXmlTreeWorkspaces == null) {
			// The configuration lists the node types the tree shows, ROOT plus the workspace type,
			// and attaches the checkbox adapter. It is stored in getConfigPanel keyed by the tree.
			final A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources
					.getString("net.torlatix.gtp2.graphics.workspaces.A3DXMLTreeWorkspace"));
			rendCfg.getLstNodeType().add("ROOT");
			rendCfg.getLstNodeType().add("GTP_WORKSPACE");
			rendCfg.setA3dxmlTreeEditorAdapter(getWorkspacesTreeEditorAdapter());
			a3dXmlTreeWorkspaces = new A3DXMLTreeTableWorkspace(rendCfg);
			getConfigPanel().put(a3dXmlTreeWorkspaces, rendCfg);
		}

		return a3dXmlTreeWorkspaces;
	}

	/**
	 * @return le panel contenant l'arbre de dependance des actions
	 */
	protected A3DXMLTreeTableBdcKeys getActionsTreePanel() {
		if (actionsTreePanel == null) {
			// The actions tree shows node type "action" under ROOT, while its filter and saves use
			// "BDC_SPECIAL_KEYS".
			final A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources
					.getString("net.torlatix.bdc.graphics.A3DXMLTreeBdcKeys"));
			rendCfg.getLstNodeType().add("ROOT");
			rendCfg.getLstNodeType().add("action");
			rendCfg.setA3dxmlTreeEditorAdapter(getActionsTreeEditorAdapter());
			actionsTreePanel = new A3DXMLTreeTableBdcKeys(rendCfg);
			getConfigPanel().put(actionsTreePanel, rendCfg);

		}
		return actionsTreePanel;
	}

	/**
	 * @return le panel contenant l'arbre de dependance des etats
	 */
	protected A3DXMLTreeTableReport getA3dXmlTreeReports() {
		if (a3dXmlTreeReports == null) {
			final A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources
					.getString("net.torlatix.gtp2.graphics.reporting.A3DXMLTreeReport"));
			rendCfg.getLstNodeType().add("ROOT");
			rendCfg.getLstNodeType().add("GTP_ETAT_V2");
			rendCfg.setA3dxmlTreeEditorAdapter(getReportsTreeEditorAdapter());
			a3dXmlTreeReports = new A3DXMLTreeTableReport(rendCfg);
			getConfigPanel().put(a3dXmlTreeReports, rendCfg);

		}
		return a3dXmlTreeReports;
	}

	/**
	 * @return le panel contenant l'arbre de dependance des requetes
	 */
	protected A3DXMLTreeTableRequete getA3dXmlTreeRequetes() {
		if (a3dXmlTreeRequetes == null) {
			final A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources
					.getString("net.torlatix.gtp2.graphics.reporting.A3DXMLTreeRequete"));
			rendCfg.getLstNodeType().add("ROOT");
			rendCfg.getLstNodeType().add("GTP_REQUETE_V2");
			rendCfg.setA3dxmlTreeEditorAdapter(getRequestsTreeEditorAdapter());
			a3dXmlTreeRequetes = new A3DXMLTreeTableRequete(rendCfg);
			getConfigPanel().put(a3dXmlTreeRequetes, rendCfg);

		}
		return a3dXmlTreeRequetes;
	}

	protected A3DUsrProfilesTabbedPane getUsrProfilesTabbedPane() {

		if (usrProfilesTabbedPane == null) {
			// This panel is passed in as the profile-event receiver; it implements both
			// A3DUsrProfilesEvent and Observer.
			usrProfilesTabbedPane = new A3DUsrProfilesTabbedPane(this);
		}

		return usrProfilesTabbedPane;
	}

	@Override
	protected JSplitPane getCentralSplitPane() {
		// Profiles go on the left and the type tabs on the right, with the divider 300 pixels from
		// the left edge.
		if (centralSplitPane == null) {
			centralSplitPane = new JSplitPane();
			centralSplitPane.setLeftComponent(getUsrProfilesTabbedPane());
			centralSplitPane.setRightComponent(getGtpTypesTabbedPane());
			centralSplitPane.setDividerLocation(300);
		}

		return centralSplitPane;
	}

	/**
	 * The Observer callback is empty, so notifications reaching this panel change nothing here.
	 */
	@Override
	public void update(Observable o, Object arg) {

	}

}
