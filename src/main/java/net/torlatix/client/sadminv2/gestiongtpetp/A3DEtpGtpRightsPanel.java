/*
 * Abstract Swing rights-editing panel with a checkbox tree of workspaces on the left and, on the
 * right, a tabbed pane holding five tree-tables plus a rights summary. The five tree-tables cover
 * view templates, views, object templates, attribute templates and actions. The constructor
 * registers each tab component under its TAB_ index and binds each tree-table to a node-type
 * filter. It marks the actions panel as forbidden, builds the layout, then loads the workspaces
 * into the left tree. Workspace checkbox edits pass through manageEtpTreeEditorChecked to
 * onEtpChecked, and workspace selection reaches onEtpSelected. A checkbox edit in any tab calls
 * saveObjectsChecked with that tab's panel, an interface class and a filter string. Each component
 * is built once by its lazy getter and cached in a field, so the getters return the same instance
 * whenever they are called.
 */
package net.torlatix.client.sadminv2.gestiongtpetp;

import java.awt.Component;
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

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.graphics.A3DBDCRightsCategorizedSummary;
import net.torlatix.bdc.graphics.A3DXMLTreeTableBdcKeys;
import net.torlatix.bdc.graphics.datautils.A3DEtpRightsCategoriesFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.client.share.graphics.panel.BDCJPanelWithComboRightsLayer;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.graphics.A3DXMLTreeTableView;
import net.torlatix.gtp2.graphics.attributs.A3DXMLTreeTableAttributTypePanel;
import net.torlatix.gtp2.graphics.objectstype.A3DXMLTreeTableObjectType;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.graphics.workspaces.A3DXMLTreeWorkspace;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;

public abstract class A3DEtpGtpRightsPanel extends BDCJPanelWithComboRightsLayer implements A3DXMLTreeEvent, Observer {
  private static final long serialVersionUID = -7311675708152942529L;
  /**
   * vTypes : Classes de vues
   */
  protected static final int TAB_VTYPE = 0;
  /**
   * vues
   */
  protected static final int TAB_VIEWS = 1;
  /**
   * oTypes : Classes d'objets
   */
  protected static final int TAB_OTYPE = 2;
  /**
   * aTypes : Classes d'attributs
   */
  protected static final int TAB_ATYPE = 3;
  /**
   * Actions (clés)
   */
  protected static final int TAB_ACTIONS = 4;
  /**
   * Résumé des droits
   */
  protected static final int TAB_RIGHTS_SUMMARY = 5;
  /**
   * Tableau des infos pour les infos sur les onglets des types GTP
   */
  private static final String[][] tabbedInfos = new String[][] {
      {
          Resources.getString("net.torlatix.client.sadminv2.gestiongtp.tabVTypes"), null },
      {
          Resources.getString("net.torlatix.client.sadminv2.gestiongtp.tabViews"), null },
      {
          Resources.getString("net.torlatix.client.sadminv2.gestiongtp.tabOTypes"), null },
      {
          Resources.getString("net.torlatix.client.sadminv2.gestiongtp.tabATypes"), null },
      {
          Resources.getString("net.torlatix.client.sadminv2.gestiongtp.tabActions"), null },
      {Resources.getString("net.torlatix.client.share.graphics.userinformation.tabSummary"), null }};
  /**
   * Left-hand workspace tree, built on first call to getA3dXmlTreeWorkspaces and shared by
   * loadWorkspaces, the split pane and the selection and checkbox handlers.
   */
  private A3DXMLTreeWorkspace a3dXmlTreeWorkspaces = null;
  /**
   * Each adapter below is created once by its getter and is bound to exactly one tree. It routes
   * that tree's checkbox edits either to saveObjectsChecked or to manageEtpTreeEditorChecked.
   */
  private A3DXMLTreeEditorAdapter workspacesTreeEditorAdapter;
  private A3DXMLTreeEditorAdapter viewsTypesTreeEditorAdapter = null;
  private A3DXMLTreeEditorAdapter viewsTreeEditorAdapter = null;
  private A3DXMLTreeEditorAdapter objTypeTreeEditorAdapter = null;
  private A3DXMLTreeEditorAdapter attTypeTreeEditorAdapter = null;
  private A3DXMLTreeEditorAdapter actionsTreeEditorAdapter = null;
  /**
   * l'arbre des vues sur les vues appartenant aux workspaces
   */
  private A3DXMLTreeTableView a3dXmlTreeView = null;
  /**
   * l'arbre des vues sur les types de vues (template)
   */
  private A3DXMLTreeTableView a3dXmlTreeViewType = null;
  private A3DXMLTreeTableObjectType objectTypeTreePanel = null;
  private A3DXMLTreeTableAttributTypePanel attributeTypePanel = null;
  /**
   * Assigned during field initialisation, before the constructor body runs. getUserRightsSummary
   * relies on this when the constructor asks for the summary component.
   */
  protected A3DEtpRightsCategoriesFactory rightsEtpCatFactory = A3DEtpRightsCategoriesFactory
      .getA3DRightsCategoriesFactory();
  private A3DXMLTreeTableBdcKeys actionsTreePanel = null;

  /**
   * Constructeur
   */
  public A3DEtpGtpRightsPanel() {    
    // On initialise les composants dans l'indexes des composants
    getLstIndexesComponents().put(TAB_VTYPE, getA3dXmlTreeViewType());
    // Indexes 0 to 5 must all be registered before initiateUi, because it looks up every index
    // from 0 to tabbedInfos.length - 1 in this map to build one tab per row.
    getLstIndexesComponents().put(TAB_VIEWS, getA3dXmlTreeView());
    getLstIndexesComponents().put(TAB_OTYPE, getObjectTypeTreePanel());
    getLstIndexesComponents().put(TAB_ATYPE, getAttributeTypePanel());
    getLstIndexesComponents().put(TAB_ACTIONS, getActionsTreePanel());
    getLstIndexesComponents().put(TAB_RIGHTS_SUMMARY, getUserRightsSummary());
    // Each filter map goes from a node type to the filter string used when saving. The keys match
    // the node types added to each panel's rendering configuration, for example "action" in the
    // actions tree maps to "BDC_SPECIAL_KEYS".
    Map<String, String> viewsTypeLstFlt = new HashMap<String, String>();
    Map<String, String> viewsLstFlt = new HashMap<String, String>();
    Map<String, String> objectTypeLstFlt = new HashMap<String, String>();
    Map<String, String> attributeTypeLstFlt = new HashMap<String, String>();
    Map<String, String> actionsLstFlt = new HashMap<String, String>();
    viewsTypeLstFlt.put("GTP_VIEW_TEMPLATE", "GTP_VIEW_TEMPLATE");
    viewsLstFlt.put("GTP_VIEW", "GTP_VIEW");
    objectTypeLstFlt.put("GTP_OBJ_TEMPLATE", "GTP_OBJ_TEMPLATE");
    attributeTypeLstFlt.put("GTP_ATT_TEMPLATE", "GTP_ATT_TEMPLATE");
    actionsLstFlt.put("action", "BDC_SPECIAL_KEYS");
    // Keyed by panel instance; this works because the lazy getters return the same cached object
    // here as in the editor adapters.
    getTablesFilters().put(getA3dXmlTreeViewType(), viewsTypeLstFlt);
    getTablesFilters().put(getA3dXmlTreeView(), viewsLstFlt);
    getTablesFilters().put(getObjectTypeTreePanel(), objectTypeLstFlt);
    getTablesFilters().put(getAttributeTypePanel(), attributeTypeLstFlt);
    getTablesFilters().put(getActionsTreePanel(), actionsLstFlt);
    // Les interfaces suivantes ne sont pas autorisées à la modification par
    // des droits
    getForbiddenAllPanels().add(getActionsTreePanel()); // ---> pour la
                                                        // gestion des clés
    initiateUi();
    // Runs after initiateUi. By then the workspace tree has been created through
    // getCentralSplitPane, so its document can be filled.
    loadWorkspaces();
  }

  /**
   * Permet de charger les workspaces
   */
  private void loadWorkspaces() {
    // Reuses the tree's existing document if it has one, otherwise builds a new one. The loader
    // then fills it with the available workspaces, and it is set back on the tree.
    Document doc = (getA3dXmlTreeWorkspaces().getDocument() != null ? getA3dXmlTreeWorkspaces()
        .getDocument() : getA3dXmlTreeWorkspaces().buildDocument());
    GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadAvaibleWorkspaces(doc);
    getA3dXmlTreeWorkspaces().setDocument(doc);
  }

  /**
   * Le titre du cadre principal
   */
  public String getTitre() {
    return Resources.getString("net.torlatix.client.sadminv2.gestiongtp.frameTitle");
  }

  /**
   * Called by each tab's checkbox adapter with the whole tree panel rather than the clicked node,
   * the raw checkbox state and that tab's interface class and filter string. Implementations
   * therefore read what to save from the panel.
   */
  protected abstract void saveObjectsChecked(IA3DTreePanel treePanel, int selectedState, Class<?> type,
      String filter);

  /**
   * Appelée lors de la sélection d'un noeud de l'arbre des workspaces
   * 
   * @param currentNode
   */
  protected abstract void onEtpSelected(A3DXMLTreeNode currentNode);

  /**
   * Appelle l'action pour modifier le droits sur l'objet appelant cette méthode
   * 
   * @param currentNode
   * @param selectedState
   */
  protected abstract void onEtpChecked(A3DXMLTreeNode currentNode, boolean selectedState);

  // ======================= METHODES INTERESSEES ========================//

  /**
   * Initiates the graphical user interface
   */
  private void initiateUi() {
    // Adds, in this order, the action buttons, the help button, the user-context label, the combo
    // box, the central split pane and the validation buttons.
    setLayout(new GridBagLayout());
    JButton buttonContextualHelp = Active3DRoboHelp
        .createButton("modules/administration_droits/droits_modules/referentiel_patrimoine.htm");
    buttonContextualHelp.setContentAreaFilled(false);
    // The info panels (compos panels or scrollers)
    for (int i = 0; i < tabbedInfos.length; i++) {
      // Creates one tab per tabbedInfos row, in index order 0 to 5, using the component registered
      // under that index in the constructor.
      generateInfosPanel(getLstIndexesComponents().get(i), i);
    }
    // On ajoute les différents éléments
    add(this.getActionsButtonsPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0,
        2, 17, 1.0, 0.0));
    add(buttonContextualHelp, A3DUtils.createGridBagConstraint(0, 1, 0, 5, 5, 5, 0,
        17, 0.0, 0.0));
    // On ajoute le label
    add(this.getUsrCtxLabel(), A3DUtils.createGridBagConstraint(1, 1, 5, 5, 5, 5,
        2, 17, 0.75, 0.00));
    // On ajoute la JComboBox
    add(this.getComboSelection(), A3DUtils.createGridBagConstraint(2, 1, 5, 5, 5, 5,
        2, 13, 0.20, 0.00));
    // Central split pane
    add(this.getCentralSplitPane(), A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0,
        1, 17, 1.0, 1.0, 3,
        1));
    // On ajoute le validationbuttonpanel
    add(this.getA3dValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0, 3, 0, 0, 0, 0,
        2, 17, 1.0, 0.0, 3,
        1));
  }

  /**
   * Generates the panels which get some informations on types
   */
  protected void generateInfosPanel(Component infoComponent, int tabIndex) {
    // Column 0 is the tab title. An icon is built only when column 1 is non-null, and it is
    // resolved relative to this class, but every row here has null, so no tab gets an icon.
    getGtpTypesTabbedPane().addTab(
        tabbedInfos[tabIndex][0],
        (tabbedInfos[tabIndex][1] != null ? new ImageIcon(getClass().getResource(
            tabbedInfos[tabIndex][1])) : null), infoComponent);
  }

  /**
   * The root node is never kept checked. Clicking it resets it to unchecked and does not reach
   * onEtpChecked. For any other node the opened nodes are unchecked first, then the clicked node
   * takes the new state, and only then is the subclass notified.
   */
  private void manageEtpTreeEditorChecked(A3DXMLTreeNode currentNode, boolean selectedState) {
    // Si l'objet n'est pas un objet racine
    if (!currentNode.isRoot()) {
    	//permet d'initialiser la sauvegarde des droits
    	getA3dXmlTreeWorkspaces().uncheckOpenedTreeNodes();
    	// Gère le comportement visuel de la checkBox    	
      currentNode.setChecked(selectedState);
      onEtpChecked(currentNode, selectedState);
    } else {
      currentNode.setChecked(false);
    }
  }

  /**
   * Ajoute un validation listener
   * 
   * @param myA3DValidationPanelEvent
   */
  protected void addValidationEventListener(A3DValidationPanelEvent myA3DValidationPanelEvent) {
    // Delegates to the validation buttons panel, so the listener hears that panel's validation
    // events.
    getA3dValidationButtonsPanel().addMyA3DValidationPanelEvent(myA3DValidationPanelEvent);
  }

  /**
   * Adds an action listener on combo selection
   * 
   * @param listener
   */
  protected void addComboActionListener(ActionListener listener) {
    // Delegates to the shared combo box, which is also placed in the layout by initiateUi.
    getComboSelection().addActionListener(listener);
  }

  /**
   * Removes a given listener for combo
   * 
   * @param listener
   */
  protected void removeComboActionListener(ActionListener listener) {
    getComboSelection().removeActionListener(listener);
  }

  /**
   * Adds a given change listener on tabbed pane
   * 
   * @param changeListener
   */
  protected void addTabbedPaneChangeLister(ChangeListener changeListener) {
    // Listeners are notified when the selected tab among the six type tabs changes.
    getGtpTypesTabbedPane().addChangeListener(changeListener);
  }

  /**
   * Counterpart of addTabbedPaneChangeLister on the same tabbed pane.
   */
  protected void removeTabbedPaneChangeLister(ChangeListener changeListener) {
    getGtpTypesTabbedPane().removeChangeListener(changeListener);
  }

  // ======================= IMPLEMENTATION DE A3DXMLTREEEVENT ========================//
  /**
   * Non géré dans cette interface
   */
  public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {
  }

  /**
   * Gère la sélection d'un noeud de l'arbre
   */
  public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
    // The cast assumes every item selected in the workspace tree is an A3DXMLTreeNode; any other
    // type would throw ClassCastException. Opened nodes are unchecked before the subclass handles
    // the new selection.
    A3DXMLTreeNode currentTreeNode = (A3DXMLTreeNode) selectedItem;
    //Permet d'initialiser la sauvegarde des droits au préalables
    getA3dXmlTreeWorkspaces().uncheckOpenedTreeNodes();
    onEtpSelected(currentTreeNode);  
  }

  /**
   * Non géré dans cette interface
   */
  public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath) {
  }

  /**
   * Non géré dans cette interface
   */
  public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath) {
  }

  // ======================= IMPLEMENTATION DE OBSERVER ========================//
  /**
   * Non géré dans cette interface
   */
  @Override
  public void update(Observable o, Object arg) {
  }

  /**
   * Gère l'édition de la checkbox sur les workspaces
   */
  private A3DXMLTreeEditorAdapter getWorkspacesTreeEditorAdapter() {
    // Created once and handed to the workspace tree's cell editor in getA3dXmlTreeWorkspaces.
    if (workspacesTreeEditorAdapter == null) {
      workspacesTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
        public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
          // A state of 1 becomes true and every other value becomes false;
          // Integer.valueOf("1").intValue() is simply 1.
          manageEtpTreeEditorChecked(currentNode, selectedState == Integer.valueOf("1").intValue()
              ? true : false);
          // Returns the node's state after handling rather than the requested one. For a root
          // click this reports unchecked even when checked was asked for.
          return currentNode.getCheckedValue();
        }
      };
    }
    return workspacesTreeEditorAdapter;
  }
  /**
   * Gère l'édition de la checkbox sur les viewsTypes
   */
  private A3DXMLTreeEditorAdapter getViewsTypesTreeEditorAdapter() {
    if (viewsTypesTreeEditorAdapter == null) {
      viewsTypesTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
        public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
          // On commande la gestion de la mémorisation des droits visés sur les types
          saveObjectsChecked(getA3dXmlTreeViewType(), selectedState, IGTPViewType.class,
              "GTP_VIEW_TEMPLATE");
          // The checkbox shows whatever state the node holds after saveObjectsChecked returns.
          return currentNode.getCheckedValue();
        }
      };
    }
    return viewsTypesTreeEditorAdapter;
  }
  /**
   * Gère l'édition de la checkbox sur les views
   */
  private A3DXMLTreeEditorAdapter getViewsTreeEditorAdapter() {
    if (viewsTreeEditorAdapter == null) {
      viewsTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
        public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
          // On commande la gestion de la mémorisation des droits visés sur les types
          saveObjectsChecked(getA3dXmlTreeView(), selectedState, IGTPView.class, "GTP_VIEW");
          return currentNode.getCheckedValue();
        }
      };
    }
    return viewsTreeEditorAdapter;
  }
  /**
   * Gère l'édition de la checkbox sur les OTypes
   */
  private A3DXMLTreeEditorAdapter getObjTypeTreeEditorAdapter() {
    if (objTypeTreeEditorAdapter == null) {
      objTypeTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
        public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
          // On commande la gestion de la mémorisation des droits visés sur les types
          saveObjectsChecked(getObjectTypeTreePanel(), selectedState, IGTPObjectTypeNode.class,
              "GTP_OBJ_TEMPLATE");
          return currentNode.getCheckedValue();
        }
      };
    }
    return objTypeTreeEditorAdapter;
  }
  /**
   * Gère l'édition de la checkbox sur les ATypes
   */
  private A3DXMLTreeEditorAdapter getAttTypeTreeEditorAdapter() {
    if (attTypeTreeEditorAdapter == null) {
      attTypeTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
        public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
          // On commande la gestion de la mémorisation des droits visés sur les types
          saveObjectsChecked(getAttributeTypePanel(), selectedState, IGTPAttributeTypeNode.class,
              "GTP_ATT_TEMPLATE");
          return currentNode.getCheckedValue();
        }
      };
    }
    return attTypeTreeEditorAdapter;
  }
  /**
   * Gère l'édition des checkbox de l'arbre d'actions
   */
  private A3DXMLTreeEditorAdapter getActionsTreeEditorAdapter() {
    if (actionsTreeEditorAdapter == null) {
      actionsTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
        public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
          // On commande la gestion de la mémorisation des droits visés sur les types
          saveObjectsChecked(getActionsTreePanel(), selectedState, ObjAction.class,
              "BDC_SPECIAL_KEYS");
          return currentNode.getCheckedValue();
        }
      };
    }
    return actionsTreeEditorAdapter;
  }
  /**
   * Builds a new ordered set on every call holding the five filter strings used by the tabs.
   * LinkedHashSet keeps this insertion order, in which attribute templates come before object
   * templates, unlike the tab order.
   */
  @Override
  protected Collection<String> getSummaryFilters() {
    // Ajout des filtres
    Collection<String> lstFilters = new LinkedHashSet<String>();
    lstFilters.add("GTP_VIEW_TEMPLATE");
    lstFilters.add("GTP_VIEW");
    lstFilters.add("GTP_ATT_TEMPLATE");
    lstFilters.add("GTP_OBJ_TEMPLATE");
    lstFilters.add("BDC_SPECIAL_KEYS");
    return lstFilters;
  }

  /**
   * Built lazily in the inherited userRightsSummary field from the summary filters and the
   * category factory's mappings, titles and clean-up filters. The constructor's first request
   * creates it under TAB_RIGHTS_SUMMARY.
   */
  @Override
  protected A3DBDCRightsCategorizedSummary getUserRightsSummary() {
    if (userRightsSummary == null) {
      userRightsSummary = new A3DBDCRightsCategorizedSummary(getSummaryFilters(), rightsEtpCatFactory
          .getUsrGrpProfileClassMapping(), rightsEtpCatFactory.createEtpTabTypes(), rightsEtpCatFactory
          .createGtpSectionsMapping(), rightsEtpCatFactory.createGtpSectionsTitles(), rightsEtpCatFactory
          .createGtpCleanUpFilters());
    }
    return userRightsSummary;
  }

  /**
   * Registers this panel as the tree's event listener, which is how onTreeNodeSelected is reached.
   * It makes the tree editable with a checkbox renderer and a cell editor whose adapter routes
   * checkbox changes to manageEtpTreeEditorChecked.
   */
  protected A3DXMLTreeWorkspace getA3dXmlTreeWorkspaces() {
    if (a3dXmlTreeWorkspaces == null) {
    	a3dXmlTreeWorkspaces = new A3DXMLTreeWorkspace();
    	a3dXmlTreeWorkspaces.addMyA3DXMLTreeEvent(this);
    	a3dXmlTreeWorkspaces.setTransversalFilter(true);
    	a3dXmlTreeWorkspaces.getJXMLTree().setEditable(true);
    	a3dXmlTreeWorkspaces.getJXMLTree().updateUI();
    	a3dXmlTreeWorkspaces.setSelectionMode(4);
    	A3DXMLTreeGenericRenderer chkRenderer  = new A3DXMLTreeGenericRenderer(a3dXmlTreeWorkspaces.getUUID(),true,
          A3DXMLTreeGenericDataManager.getDataManager());
    	chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
    	a3dXmlTreeWorkspaces.setJtreeRenderer(chkRenderer);
    	a3dXmlTreeWorkspaces.getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(a3dXmlTreeWorkspaces.getJXMLTree(),getWorkspacesTreeEditorAdapter()));
    }
    return a3dXmlTreeWorkspaces;
	}
  /**
   * The central splitPane
   */
  protected JSplitPane getCentralSplitPane() {
    // Workspace tree on the left, type tabs on the right, with the divider starting 300 pixels
    // from the left.
    if (centralSplitPane == null) {
      centralSplitPane = new JSplitPane();
      centralSplitPane.setLeftComponent(getA3dXmlTreeWorkspaces());
      centralSplitPane.setRightComponent(getGtpTypesTabbedPane());
      centralSplitPane.setDividerLocation(300);
    }
    return centralSplitPane;
  }
  

  @Override
  protected int getMinTabIndexForComboboxFilling() {
    return -1;
  }

  /**
   * Returns 5, the index registered for the summary component in the constructor and the last row
   * of tabbedInfos.
   */
  @Override
  protected int getSummaryTabIndex() {
    return TAB_RIGHTS_SUMMARY;
  }

  /**
   * Views tree-table showing ROOT and GTP_VIEW nodes, with checkbox edits going to the views
   * adapter. Its rendering configuration is stored in getConfigPanel keyed by the panel.
   */
  protected A3DXMLTreeTableView getA3dXmlTreeView() {
    if (a3dXmlTreeView == null) {
      A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources
          .getString("net.torlatix.gtp2.graphics.A3DXMLTreeView"));
      rendCfg.getLstNodeType().add("ROOT");
      rendCfg.getLstNodeType().add("GTP_VIEW");
      rendCfg.setA3dxmlTreeEditorAdapter(getViewsTreeEditorAdapter());
      a3dXmlTreeView = new A3DXMLTreeTableView(rendCfg) {

        private static final long serialVersionUID = 4587629295555015388L;

        /* (non-Javadoc)
         * @see net.torlatix.gtp2.graphics.A3DXMLTreeTableView#getRootBaliseName()
         */
        @Override
        protected String getRootBaliseName() {
          // The root label is recomputed on each call: the base name plus one suffix when the
          // adviser finds a group among the authorised GTP_VIEW actions, and another suffix when
          // it returns null.
          IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
          ObjAction grp = bdcadv.extractGroupOfActions(bdcadv.getListOfAuthorisedActionsWithFilter("GTP_VIEW"),"GTP_VIEW");
          return super.getRootBaliseName()+(grp!=null ? Resources.getString("net.torlatix.component.a3dxmltree.checkAllNowAndLater")
              : Resources.getString("net.torlatix.component.a3dxmltree.checkAllNow"));
        }
      };
      getConfigPanel().put(a3dXmlTreeView, rendCfg);
    }
    return a3dXmlTreeView;
  }

  /**
   * View-template tree-table, built like getA3dXmlTreeView but with GTP_VIEW_TEMPLATE nodes, its
   * own adapter and a root label based on GTP_VIEW_TEMPLATE actions.
   */
  protected A3DXMLTreeTableView getA3dXmlTreeViewType() {
    if (a3dXmlTreeViewType == null) {
      A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources
          .getString("net.torlatix.gtp2.graphics.A3DXMLTreeView"));
      rendCfg.getLstNodeType().add("ROOT");
      rendCfg.getLstNodeType().add("GTP_VIEW_TEMPLATE");
      rendCfg.setA3dxmlTreeEditorAdapter(getViewsTypesTreeEditorAdapter());
      a3dXmlTreeViewType = new A3DXMLTreeTableView(rendCfg) {

        private static final long serialVersionUID = -5513418326662857053L;

        /* (non-Javadoc)
         * @see net.torlatix.gtp2.graphics.A3DXMLTreeTableView#getRootBaliseName()
         */
        @Override
        protected String getRootBaliseName() {
          IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
          ObjAction grp = bdcadv.extractGroupOfActions(bdcadv.getListOfAuthorisedActionsWithFilter("GTP_VIEW_TEMPLATE"),"GTP_VIEW_TEMPLATE");
          return super.getRootBaliseName()+(grp!=null ? Resources.getString("net.torlatix.component.a3dxmltree.checkAllNowAndLater")
              : Resources.getString("net.torlatix.component.a3dxmltree.checkAllNow"));
        }
          };
      getConfigPanel().put(a3dXmlTreeViewType, rendCfg);
    }
    return a3dXmlTreeViewType;
  }

  /**
   * Attribute-template tree-table showing ROOT and GTP_ATT_TEMPLATE nodes, with its configuration
   * registered in getConfigPanel.
   */
  protected A3DXMLTreeTableAttributTypePanel getAttributeTypePanel() {
    if (attributeTypePanel == null) {
      A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources
          .getString("net.torlatix.gtp2.graphics.attributs.A3DXMLTreeAttributType"));
      rendCfg.getLstNodeType().add("ROOT");
      rendCfg.getLstNodeType().add("GTP_ATT_TEMPLATE");
      rendCfg.setA3dxmlTreeEditorAdapter(getAttTypeTreeEditorAdapter());
      attributeTypePanel = new A3DXMLTreeTableAttributTypePanel(rendCfg);
      getConfigPanel().put(attributeTypePanel, rendCfg);
    }
    return attributeTypePanel;
  }

  /**
   * Object-template tree-table showing ROOT and GTP_OBJ_TEMPLATE nodes, with its configuration
   * registered in getConfigPanel.
   */
  protected A3DXMLTreeTableObjectType getObjectTypeTreePanel() {
    if (objectTypeTreePanel == null) {
      A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources
          .getString("net.torlatix.gtp2.graphics.objectstype.objecttypepanel.rootNode"));
      rendCfg.getLstNodeType().add("ROOT");
      rendCfg.getLstNodeType().add("GTP_OBJ_TEMPLATE");
      rendCfg.setA3dxmlTreeEditorAdapter(getObjTypeTreeEditorAdapter());
      objectTypeTreePanel = new A3DXMLTreeTableObjectType(rendCfg);
      getConfigPanel().put(objectTypeTreePanel, rendCfg);
    }
    return objectTypeTreePanel;
  }

  protected A3DXMLTreeTableBdcKeys getActionsTreePanel() {
    if (actionsTreePanel == null) {
      A3DXMLTreeTableRenderingConfiguration rendCfg = createRenderingConfiguration(Resources
          .getString("net.torlatix.bdc.graphics.A3DXMLTreeBdcKeys"));
      rendCfg.getLstNodeType().add("ROOT");
      // Actions use the node type "action" rather than a filter name, matching the "action" key of
      // the constructor's actions filter map.
      rendCfg.getLstNodeType().add("action");
      rendCfg.setA3dxmlTreeEditorAdapter(getActionsTreeEditorAdapter());
      actionsTreePanel = new A3DXMLTreeTableBdcKeys(rendCfg);
      getConfigPanel().put(actionsTreePanel, rendCfg);
    }
    return actionsTreePanel;
  }
}
