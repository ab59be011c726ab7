/*
 * Two tabs let the user pick a user/group action or a profile and manage the profiles tied to it.
 * The first tab is a vertical split with the user/group tree, with a quick search on top when a
 * workspace exists, above a profile chooser. The second tab holds a profile tree. Tree load and
 * selection events reach manageTreeNodeLoad and manageTreeNodeSelected through adapters, and
 * checkbox edits reach the manage*EditorChecked methods. Those handlers act only for the panel of
 * the active tab, stored by stateChanged. Observer notifications refill the chooser, chooser
 * checkbox changes rewrite the checked action's profiles, and each step is forwarded to an
 * optional A3DUsrProfilesEvent listener.
 */
package net.torlatix.client.share.graphics.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.client.share.event.A3DUsrProfilesEvent;
import net.torlatix.client.share.graphics.tree.profils.A3DXMLProfilTreePanel;
import net.torlatix.client.share.graphics.tree.usergrouptree.A3DXMLBDCUserGroupTreePanel;
import net.torlatix.client.share.graphics.tree.usergrouptree.quicksearch.A3DUserGroupQuickSearchPanel;
import net.torlatix.component.a3dchecklist.event.A3DCheckListEvent;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dquicksearch.A3DQuickSearchPanel;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeFocusEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePostEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;

/**
 * Each implemented interface is one input path: ChangeListener for tab switches, A3DCheckListEvent
 * for chooser checkboxes, A3DXMLTreeFocusEvent for tree callbacks and Observer for notifications
 * from the shared observer set.
 */
public class A3DUsrProfilesTabbedPane extends JTabbedPane implements ChangeListener, A3DCheckListEvent, A3DXMLTreeFocusEvent, Observer {

   private static final long serialVersionUID = -253327939752752405L;

   /**
    * Content of the first tab; it pairs the user tree panel with the profile chooser and is built
    * lazily by getPanneauDesProfils.
    */
   private JSplitPane panneauDesProfils;

   private A3DXMLBDCUserGroupTreePanel a3DXMLBDCUserGroupTreePanel;

   private A3DXMLProfilTreePanel a3dProfilLstPanel;

   /**
    * Holds the user tree in its centre and, when a workspace exists, the quick search panel at the
    * top.
    */
   private JPanel a3DXMLBDCUserGroupTreeWithQuickSearchPanel;
   private A3DQuickSearchPanel quickSearchPanel = null;

   private BDCProfileChooser bdcProfilManagementPanel;

   private A3DUsrProfilesEvent a3dUsrProfilesEvent;
   private A3DXMLTreeEditorAdapter a3dTreeProfileLstEditorAdapter;
   private A3DXMLTreeEditorAdapter a3dUserTreeEditorAdapter;
   private A3DXMLTreeEventAdapter a3dUserTreeAdapter;
   private A3DXMLTreeEventAdapter a3dProfileTreeAdapter;

   /**
    * Tree panel of the active tab. It stays null until stateChanged first runs, so getters
    * depending on it return null before then.
    */
   private A3DXMLTreePanel currentSelectedTreePanel;

   /**
    * Observer set shared with both tree panels; this pane is always added to it so update receives
    * their notifications.
    */
   private Set<Observer> panelObservers;

   public A3DUsrProfilesTabbedPane() {
      super();
      initiateUi();
      loadData();
   }

   public A3DUsrProfilesTabbedPane(A3DUsrProfilesEvent a3dUsrProfilesEvent) {
      super();
      setA3dUsrProfilesEvent(a3dUsrProfilesEvent);
      initiateUi();
      loadData();
   }

   /**
    * Observers and listener are stored before initiateUi because the lazily built tree panels read
    * them at creation; set later, the panels would already hold a fresh set.
    */
   public A3DUsrProfilesTabbedPane(Set<Observer> panelObservers, A3DUsrProfilesEvent a3dUsrProfilesEvent) {
      super();
      setPanelObservers(panelObservers);
      setA3dUsrProfilesEvent(a3dUsrProfilesEvent);
      initiateUi();
      loadData();
   }

   public A3DUsrProfilesTabbedPane(Set<Observer> panelObservers, A3DUsrProfilesEvent a3dUsrProfilesEvent, A3DDragAnDropEvent a3dDragDrop) {
      // The drag-and-drop listener is attached only after the full constructor chain has built the
      // user tree panel.
      this(panelObservers, a3dUsrProfilesEvent);
      getA3DXMLBDCUserGroupTreePanel().addMyA3DDragAnDropEvent(a3dDragDrop);
   }

   /**
    * The change listener is registered after both addTab calls, so adding the first tab does not
    * trigger stateChanged during construction.
    */
   private void initiateUi() {
      setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      addTab(Resources.getString("net.torlatix.client.share.graphics.userinformation.tabTreeUsr"), ImgResources.getImageIcon(ImgResources.I_USER_16x16), getPanneauDesProfils(), null);
      addTab(Resources.getString("net.torlatix.client.share.graphics.userinformation.tabTreeProf"), ImgResources.getImageIcon(ImgResources.I_PROFILE_16x16), getA3dProfilLstPanel(), null);
      addChangeListener(this);
   }

   /**
    * Index 0 is normally already selected, so setSelectedIndex alone would not notify;
    * fireStateChanged forces stateChanged to run and set currentSelectedTreePanel.
    */
   public void initiateSelection() {
      setSelectedIndex(0);
      fireStateChanged();
   }

   /**
    * Events are blocked for the whole reload so that clearing the selection and reloading the
    * companies do not reach the selection and load handlers; unblocking comes last.
    */
   public void reloadUserGrpData() {
      A3DXMLBDCUserGroupTreePanel userPanel = getA3DXMLBDCUserGroupTreePanel();
      userPanel.setBlockEvent(true);
      userPanel.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
      userPanel.getUsrInfos().clear();
      userPanel.resetRightsData(true);
      userPanel.cleanDocument();
      userPanel.loadAllCompany();
      userPanel.setBlockEvent(false);
   }

   public void reloadProfilData() {
      A3DXMLProfilTreePanel profPanel = getA3dProfilLstPanel();
      profPanel.setBlockEvent(true);
      profPanel.resetRightsData(true);
      profPanel.cleanDocument();
      profPanel.loadProfils();
      profPanel.setBlockEvent(false);
   }

   /**
    * After both trees are rebuilt, the chooser's cached profiles are dropped and the first tab is
    * reselected so the active panel and its selection are set up again.
    */
   public void reloadData() {
      reloadUserGrpData();
      reloadProfilData();
      getBdcProfilChooser().clearProfilesCache();
      initiateSelection();
   }

   /**
    * Only the user/group tree is filled at construction; the profile tree is filled by
    * reloadProfilData.
    */
   private void loadData() {
      getA3DXMLBDCUserGroupTreePanel().loadAllCompany();
   }

   /**
    * Returns a copy of the action's previous positive elements and replaces them with the
    * chooser's selected profiles, or returns null when the selected node is unchecked or has no
    * user data. It expects a selected node whose matched object is an ObjAction.
    */
   public Collection<ObjElementContextuel> associateProfiles() {
      Collection<ObjElementContextuel> orgElts = null;
      A3DXMLTreeNode usrGpSel = getA3DXMLBDCUserGroupTreePanel().getSelectedNode();
      if (usrGpSel.isChecked()) {
         ObjGenericItemObsCont ctn = usrGpSel.getUserData();
         if (ctn != null) {
            ObjAction act = (ObjAction) ctn.getMatchedObject();
            // The copy is taken before clear because the clear empties the very collection that
            // getAssociatedPositiveElt returns.
            orgElts = new HashSet<ObjElementContextuel>(act.getAssociatedPositiveElt());
            act.getAssociatedPositiveElt().clear();
            act.addPositiveElts(getBdcProfilChooser().getSelectedProfiles());
            act.updateXmlNameAttribute();
            return orgElts;
         }
      }
      return null;
   }

   // Changement d onglet
   public void stateChanged(ChangeEvent e) {
      // The listener first gets the selected node of the panel being left, before the switch
      // below.
      A3DXMLTreeNode pSel = null;
      if (currentSelectedTreePanel != null) {
         pSel = currentSelectedTreePanel.getSelectedNode();
         if (getA3dUsrProfilesCheckedEvent() != null) {
            getA3dUsrProfilesCheckedEvent().onUsrProfilePanelChanged(pSel);
         }
      }
      // Tab 0 maps to the user/group tree; any other index maps to the profile tree.
      currentSelectedTreePanel = getSelectedIndex() == 0 ? getA3DXMLBDCUserGroupTreePanel() : getA3dProfilLstPanel();
      pSel = getCurrentSelectedNode();
      // The chooser stays disabled until a node of the user tree is checked again.
      getBdcProfilChooser().setEnabled(false);
      // Clearing the selection first means that reselecting the same path is still a change, so
      // the tree's selection handling runs again for the new tab.
      getCurrentSelectedTreePanel().getJXMLTree().clearSelection();
      getCurrentSelectedTreePanel().uncheckOpenedTreeNodes();
      getCurrentSelectedTreePanel().repaintPanel();

      if (pSel != null) {
         getCurrentSelectedTreePanel().getJXMLTree().setSelectionPath(new TreePath(pSel.getPath()));
      } else {
         // Row 0 is the root, since both trees are built with a visible root.
         getCurrentSelectedTreePanel().getJXMLTree().setSelectionRow(0);
      }
   }

   /**
    * Acts only when the loading panel is the active one and is the user tree. For example, a
    * company node whose children are not yet loaded makes loadDataFromObject get true, while any
    * other node gets false.
    */
   public void manageTreeNodeLoad(IA3DTreePanel cPanel, Object selectedItem, TreePath currentPath) {
      if (cPanel.equals(getCurrentSelectedTreePanel())) {
         if (cPanel.equals(getA3DXMLBDCUserGroupTreePanel())) {
            A3DXMLTreeNode currentTreeNode = (A3DXMLTreeNode) selectedItem;
            ObjGenericItemObsCont ctn = currentTreeNode.getUserData();
            if (getA3dUsrProfilesCheckedEvent() != null) {
               getA3dUsrProfilesCheckedEvent().onUsrProfileLoaded(currentTreeNode);
            }
            if (ctn != null) {
               getA3DXMLBDCUserGroupTreePanel().loadDataFromObject(ctn, ctn.getMatchedClass().equals(BDCCompany.class) && currentTreeNode.hasNoRealChild());
            }
         }
      }
   }

   /**
    * Compares by identity, so events from the inactive tab's tree are ignored.
    */
   public void manageTreeNodeSelected(IA3DTreePanel cPanel, Object selectedItem, TreePath currentPath) {
      if (cPanel == getCurrentSelectedTreePanel()) {
         A3DXMLTreeNode currentTreeNode = ((A3DXMLTreeNode) selectedItem);
         cPanel.uncheckOpenedTreeNodes();
         getBdcProfilChooser().setEnabled(false);
         // Only the root or a node attached to a parent is reported; a detached node produces no
         // listener call.
         if (currentTreeNode.equals(cPanel.getA3DXMLTreeModel().getA3DRootTreeNode()) || currentTreeNode.getParent() != null) {
            if (getA3dUsrProfilesCheckedEvent() != null) {
               getA3dUsrProfilesCheckedEvent().onUsrProfileSelected(currentTreeNode);
            }
         }
      }
   }

   /**
    * Collapse and expand are handled as a selection of the node involved.
    */
   public void manageTreeNodeWillCollapse(IA3DTreePanel cPanel, Object selectedItem, TreePath currentPath) {
      manageTreeNodeSelected(cPanel, selectedItem, currentPath);
   }

   public void manageTreeNodeWillExpand(IA3DTreePanel cPanel, Object selectedItem, TreePath currentPath) {
      manageTreeNodeSelected(cPanel, selectedItem, currentPath);
   }

   // Recharge la liste des profils pour l action notifiee dans l arbre des utilisateurs
   public void update(Observable o, Object arg) {
      // Refills the chooser with the notified action's profiles, but only while the user tab is
      // active and the notified item wraps an ObjAction.
      if (arg instanceof ObjGenericItemObsCont) {
         if (currentSelectedTreePanel.equals(getA3DXMLBDCUserGroupTreePanel())) {
            ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) arg;
            if (ctn.getMatchedObject() instanceof ObjAction) {
               getBdcProfilChooser().initiateProfilesList((ObjAction) ctn.getMatchedObject());
            }
         }
      }
   }

   // Methode lancee lorsqu une checkbox de la liste des profils est cochee
   public void onCheckBoxStateChanged(int index, boolean status) {
      if (getCurrentSelectedNode() != null && getCurrentSelectedNode().isChecked()) {
         Collection<ObjElementContextuel> orgPosElt = associateProfiles();
         if (getA3dUsrProfilesCheckedEvent() != null) {
            getA3dUsrProfilesCheckedEvent().onProfileBoxChecked(getCurrentSelectedNode(), orgPosElt);
         }
      }
      getBdcProfilChooser().repaint();
   }

   // Gestion d un check dans l arbre des utilisateurs
   private void manageUsrTreeEditorChecked(A3DXMLTreeNode currentNode, int state) {
      // The Integer is unboxed, so this is a numeric comparison: a state of 1 gives true and any
      // other value, such as 0, gives false.
      boolean selectedState = state == Integer.valueOf("1");

      // When a different node is checked than the one selected, selection handling runs first, so
      // the chooser is disabled and the listener notified before the check is applied.
      A3DXMLTreeNode oldSelection = getA3DXMLBDCUserGroupTreePanel().getSelectedNode();
      if (oldSelection != currentNode) {
         manageTreeNodeSelected(getA3DXMLBDCUserGroupTreePanel(), currentNode, new TreePath(currentNode.getPath()));
      }

      if (!currentNode.isRoot()) {
         // Opened nodes are unchecked first, and only afterwards does the current node get its new
         // state.
         getA3DXMLBDCUserGroupTreePanel().uncheckOpenedTreeNodes();
         currentNode.setChecked(selectedState);
         ObjGenericItemObsCont ctn = currentNode.getUserData();
         if (ctn != null) {
            // The chooser is enabled or disabled only for an action with a non-empty id; for other
            // nodes it keeps its current state.
            if (A3DStringUtils.stringNotNullOrEmpty(((ObjAction) ctn.getMatchedObject()).getGenericItemId())) {
               getBdcProfilChooser().setEnabled(selectedState);
            }
         }
         if (getA3dUsrProfilesCheckedEvent() != null) {
            getA3dUsrProfilesCheckedEvent().onUsrProfileChecked(currentNode, state);
         }
      } else {
         // The root can never be checked, whatever state the editor sends.
         currentNode.setChecked(false);
      }
   }

   /**
    * Same flow as the user tree handler, but with no selection sync and no chooser update, since
    * the profile tab has no chooser.
    */
   private void manageProfilesEditorChecked(A3DXMLTreeNode currentNode, int state) {
      boolean selectedState = state == Integer.valueOf("1");
      if (!currentNode.isRoot()) {
         getA3dProfilLstPanel().uncheckOpenedTreeNodes();
         currentNode.setChecked(selectedState);
         if (getA3dUsrProfilesCheckedEvent() != null) {
            getA3dUsrProfilesCheckedEvent().onUsrProfileChecked(currentNode, state);
         }
      } else {
         currentNode.setChecked(false);
      }
   }

   protected A3DXMLTreeEditorAdapter getA3dUserTreeEditorAdapter() {
      if (a3dUserTreeEditorAdapter == null) {
         a3dUserTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
            // Returns the node's real checked value after handling, so a refused check such as one
            // on the root shows as unchecked.
            public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) {
               manageUsrTreeEditorChecked(currentNode, state);
               return currentNode.getCheckedValue();
            }
         };
      }
      return a3dUserTreeEditorAdapter;
   }

   protected A3DXMLTreeEditorAdapter getA3dTreeProfileLstEditorAdapter() {
      if (a3dTreeProfileLstEditorAdapter == null) {
         a3dTreeProfileLstEditorAdapter = new A3DXMLTreeEditorAdapter() {
            public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) {
               manageProfilesEditorChecked(currentNode, state);
               return currentNode.getCheckedValue();
            }
         };
      }
      return a3dTreeProfileLstEditorAdapter;
   }

   /**
    * May be null; every caller checks for null before notifying.
    */
   private A3DUsrProfilesEvent getA3dUsrProfilesCheckedEvent() {
      return a3dUsrProfilesEvent;
   }

   /**
    * Null until the first tab change sets the active panel.
    */
   public Document getCurrentDocument() {
      return getCurrentSelectedTreePanel() != null ? getCurrentSelectedTreePanel().getDocument() : null;
   }

   public A3DXMLTreePanel getCurrentSelectedTreePanel() {
      return currentSelectedTreePanel;
   }

   public A3DXMLTreeNode getCurrentSelectedNode() {
      return getCurrentSelectedTreePanel() != null ? getCurrentSelectedTreePanel().getSelectedNode() : null;
   }

   /**
    * The user tree component itself serves as the drop target.
    */
   public JComponent getUserGrpDropLocation() {
      return getA3DXMLBDCUserGroupTreePanel().getJXMLTree();
   }


   /**
    * A set created here includes this pane, just like one passed in through setPanelObservers.
    */
   private Set<Observer> getPanelObservers() {
      if (panelObservers == null) {
         panelObservers = new HashSet<Observer>();
         panelObservers.add(this);
      }
      return panelObservers;
   }

   public void setA3dUsrProfilesEvent(A3DUsrProfilesEvent a3dUsrProfilesCheckedEvent) {
      this.a3dUsrProfilesEvent = a3dUsrProfilesCheckedEvent;
   }

   /**
    * A null argument fails on add, so callers must pass a set.
    */
   public void setPanelObservers(Set<Observer> panelObservers) {
      this.panelObservers = panelObservers;
      this.panelObservers.add(this);
   }

   /**
    * The chooser is created disabled and reports checkbox changes to onCheckBoxStateChanged
    * through its check manager.
    */
   public BDCProfileChooser getBdcProfilChooser() {
      if (bdcProfilManagementPanel == null) {
         bdcProfilManagementPanel = new BDCProfileChooser();
         bdcProfilManagementPanel.getProfilesCheckManager().setA3dCheckListEvent(this);
         bdcProfilManagementPanel.setEnabled(false);
      }
      return bdcProfilManagementPanel;
   }

   protected JSplitPane getPanneauDesProfils() {
      if (panneauDesProfils == null) {
         panneauDesProfils = new JSplitPane(JSplitPane.VERTICAL_SPLIT, getA3DXMLBDCUserGroupTreeWithQuickSearchPanel(), getBdcProfilChooser());
         // Gives the tree 300 pixels above the chooser.
         panneauDesProfils.setDividerLocation(300);
      }
      return panneauDesProfils;
   }

   /**
    * Binds every event from the user tree to that panel, so the shared handlers can tell the trees
    * apart.
    */
   private A3DXMLTreeEventAdapter getA3dUserTreeAdapter() {
      if (a3dUserTreeAdapter == null) {
         a3dUserTreeAdapter = new A3DXMLTreeEventAdapter() {
            public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {
               manageTreeNodeLoad(getA3DXMLBDCUserGroupTreePanel(), selectedItem, currentPath);
            }

            public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
               manageTreeNodeSelected(getA3DXMLBDCUserGroupTreePanel(), selectedItem, currentPath);
            }
         };
      }
      return a3dUserTreeAdapter;
   }

   private A3DXMLTreeEventAdapter getA3dProfileTreeAdapter() {
      if (a3dProfileTreeAdapter == null) {
         a3dProfileTreeAdapter = new A3DXMLTreeEventAdapter() {
            public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {
               manageTreeNodeLoad(getA3dProfilLstPanel(), selectedItem, currentPath);
            }

            public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
               manageTreeNodeSelected(getA3dProfilLstPanel(), selectedItem, currentPath);
            }
         };
      }
      return a3dProfileTreeAdapter;
   }

   /**
    * Nothing is done when a tree gains focus.
    */
   public void onTreeSelected(IA3DTreePanel source) {
   }

   private Component getA3DXMLBDCUserGroupTreeWithQuickSearchPanel() {
      if (a3DXMLBDCUserGroupTreeWithQuickSearchPanel == null) {
         a3DXMLBDCUserGroupTreeWithQuickSearchPanel = new JPanel();
         a3DXMLBDCUserGroupTreeWithQuickSearchPanel.setLayout(new BorderLayout());
         // The quick search is shown only when a desktop workspace exists; otherwise the tree
         // fills the panel.
         if (DeskTopFrame.getCurrentWorkspace() != null) {
            a3DXMLBDCUserGroupTreeWithQuickSearchPanel.add(getQuickSearchPanel(), BorderLayout.NORTH);
         }
         a3DXMLBDCUserGroupTreeWithQuickSearchPanel.add(getA3DXMLBDCUserGroupTreePanel(), BorderLayout.CENTER);
      }
      return a3DXMLBDCUserGroupTreeWithQuickSearchPanel;
   }

   private A3DQuickSearchPanel getQuickSearchPanel() {
      if (quickSearchPanel == null && DeskTopFrame.getCurrentWorkspace() != null) {
         // The search is limited to the companies and users the tree allows, and the tree observes
         // it to react to results.
         quickSearchPanel = new A3DUserGroupQuickSearchPanel(getA3DXMLBDCUserGroupTreePanel().getAllowedCompaniesIds(), getA3DXMLBDCUserGroupTreePanel().getAllowedUsersIds());
         quickSearchPanel.addObserver(getA3DXMLBDCUserGroupTreePanel());
      }
      return quickSearchPanel;
   }

   /**
    * Sets up the user tree: visible root, editable checkboxes, single selection, a checkbox
    * renderer and an editor that routes checks to manageUsrTreeEditorChecked.
    */
   public A3DXMLBDCUserGroupTreePanel getA3DXMLBDCUserGroupTreePanel() {
      if (a3DXMLBDCUserGroupTreePanel == null) {
         a3DXMLBDCUserGroupTreePanel = new A3DXMLBDCUserGroupTreePanel();
         a3DXMLBDCUserGroupTreePanel.getJXMLTree().setRootVisible(true);
         a3DXMLBDCUserGroupTreePanel.getJXMLTree().setEditable(true);
         a3DXMLBDCUserGroupTreePanel.getJXMLTree().updateUI();
         a3DXMLBDCUserGroupTreePanel.getJXMLTree().getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);

         a3DXMLBDCUserGroupTreePanel.addMyA3DTreeFocusEvent(this);
         a3DXMLBDCUserGroupTreePanel.addMyA3DXMLTreeEvent(getA3dUserTreeAdapter());
         // After an expand or collapse the affected node is selected, which runs the selection
         // handler for it.
         a3DXMLBDCUserGroupTreePanel.addMyA3DXMLTreePostEvent(new A3DXMLTreePostEvent() {
            public void onTreeNodeExpanded(Object selectedItem, TreePath currentPath) {
               a3DXMLBDCUserGroupTreePanel.getJXMLTree().setSelectionPath(currentPath);
            }

            public void onTreeNodeCollapsed(Object selectedItem, TreePath currentPath) {
               a3DXMLBDCUserGroupTreePanel.getJXMLTree().setSelectionPath(currentPath);
            }
         });

         // Sharing the observer set lets this pane's update receive the tree's notifications.
         a3DXMLBDCUserGroupTreePanel.setSetOfObservers(getPanelObservers());
         A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(a3DXMLBDCUserGroupTreePanel.getUUID(), true, A3DXMLTreeGenericDataManager.getDataManager());
         chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
         a3DXMLBDCUserGroupTreePanel.setJtreeRenderer(chkRenderer);
         // Without this editor, clicking a checkbox would not reach manageUsrTreeEditorChecked.
         a3DXMLBDCUserGroupTreePanel.getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(a3DXMLBDCUserGroupTreePanel.getJXMLTree(), getA3dUserTreeEditorAdapter()));
      }
      return a3DXMLBDCUserGroupTreePanel;
   }

   /**
    * Built like the user tree, except that the observer set goes to the constructor and there is
    * no quick search.
    */
   public A3DXMLProfilTreePanel getA3dProfilLstPanel() {
      if (a3dProfilLstPanel == null) {
         a3dProfilLstPanel = new A3DXMLProfilTreePanel(getPanelObservers());
         a3dProfilLstPanel.getJXMLTree().setRootVisible(true);
         a3dProfilLstPanel.getJXMLTree().setEditable(true);
         a3dProfilLstPanel.getJXMLTree().updateUI();
         a3dProfilLstPanel.getJXMLTree().getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);

         a3dProfilLstPanel.addMyA3DTreeFocusEvent(this);
         a3dProfilLstPanel.addMyA3DXMLTreeEvent(getA3dProfileTreeAdapter());
         a3dProfilLstPanel.addMyA3DXMLTreePostEvent(new A3DXMLTreePostEvent() {
            public void onTreeNodeExpanded(Object selectedItem, TreePath currentPath) {
               a3dProfilLstPanel.getJXMLTree().setSelectionPath(currentPath);
            }

            public void onTreeNodeCollapsed(Object selectedItem, TreePath currentPath) {
               a3dProfilLstPanel.getJXMLTree().setSelectionPath(currentPath);
            }
         });

         A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(a3dProfilLstPanel.getUUID(), true, A3DXMLTreeGenericDataManager.getDataManager());
         chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
         a3dProfilLstPanel.setJtreeRenderer(chkRenderer);
         // Checkbox edits in the profile tree reach manageProfilesEditorChecked through this
         // editor.
         a3dProfilLstPanel.getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(a3dProfilLstPanel.getJXMLTree(), getA3dTreeProfileLstEditorAdapter()));
      }
      return a3dProfilLstPanel;
   }

}
