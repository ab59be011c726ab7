/*
 * Abstract administration panel for editing users, groups (companies) and profiles, together with
 * the rights attached to each. A tabbed tree on the left selects a user, group or profile. The
 * right-hand tabbed pane shows that object's information form, then rights views for modules and
 * functionalities (two variants), contacts and profiles, then a categorized rights summary.
 * Checkbox clicks in the rights trees reach the ...ClickSpread methods through editor adapters;
 * those methods push states through parent and child rows and record the result with
 * saveNodelistFromEditor. Pending creations, edits and deletions are held in the created, modified
 * and deleted sets, and subclasses persist them through validateUserChanges and dbRemoveData.
 */
package net.torlatix.client.sadminv2.gestiongroupesusers;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneDivider;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.core.A3DKnowledgeDataManager;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.graphics.A3DBDCRightsCategorizedSummary;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.bdc.objects.derived.BDCFunctionality;
import net.torlatix.bdc.objects.derived.BDCModule;
import net.torlatix.bdc.objects.derived.BDCProfil;
import net.torlatix.bdc.objects.derived.BDCUser;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.client.sadminv2.gestionmodules.A3DModulesMenuTreeTablePanel;
import net.torlatix.client.share.event.A3DBDCModificationEvent;
import net.torlatix.client.share.event.A3DPasswordModEvent;
import net.torlatix.client.share.event.A3DUsrProfilesEvent;
import net.torlatix.client.share.graphics.groupinformation.A3DBDCGroupInformationPanel;
import net.torlatix.client.share.graphics.panel.A3DUsrProfilesTabbedPane;
import net.torlatix.client.share.graphics.panel.BDCJPanelRightsLayer;
import net.torlatix.client.share.graphics.profileinformation.A3DProfilInformations;
import net.torlatix.client.share.graphics.tree.profils.A3DXMLProfilTreePanel;
import net.torlatix.client.share.graphics.tree.profils.A3DXMLProfilTreeTablePanel;
import net.torlatix.client.share.graphics.tree.usergrouptree.A3DXMLBDCUserGroupTreePanel;
import net.torlatix.client.share.graphics.tree.usergrouptree.A3DXMLBDCUserGroupTreeTablePanel;
import net.torlatix.client.share.graphics.userinformation.A3DBDCUserInformationPanel;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTable;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePostEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTree;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.component.event.A3DPropertyChangedCaretEvent;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements the validation, modification, drag-and-drop, tree and tab-change listener interfaces,
 * so this one panel receives the events of every sub-panel it builds; subclasses supply
 * persistence and tree loading through the abstract methods.
 */
public abstract class BDCUserGroupManagementUIPanel extends BDCJPanelRightsLayer implements Observer,
A3DValidationPanelEvent, A3DPropertyChangedCaretEvent, A3DPasswordModEvent, A3DBDCModificationEvent,
A3DUsrProfilesEvent, A3DDragAnDropEvent, A3DXMLTreeEvent, A3DXMLTreePostEvent, ChangeListener {
    private static final Logger logger = Logger.getLogger(BDCUserGroupManagementUIPanel.class);
    private static final long serialVersionUID = -7670602140161303541L;
    /**
     * Tab indexes of infosRightsTabbedPane, matching the order in which getInfosRightsTabbedPane
     * and updateGraphicPanel add the tabs: info form, module/functionality access, contacts,
     * profiles, summary.
     */
    protected static final int TAB_INFO = 0;
    protected static final int TAB_MTF = 1;
    protected static final int TAB_CONTACTS = 2;
    protected static final int TAB_PROFILES = 3;
    protected static final int TAB_RIGHTS_SUMMARY = 4;
    private JPanel panneauDuHaut;
    private JideSplitPane panneauDesInfos;
    private JTabbedPane infosRightsTabbedPane;
    private A3DUsrProfilesTabbedPane usrProfilesTabbedPane;
    private A3DActionsButtonsPanel a3DActionsButtonsPanel;
    private A3DToolTipPanel a3DToolTipPanel;
    private A3DValidationButtonsPanel a3DValidationButtonsPanel;
    private A3DBDCGroupInformationPanel groupInformationPanel;
    private A3DBDCUserInformationPanel userInformationPanel;
    private A3DProfilInformations a3dProfilInformations;
    private A3DBDCRightsCategorizedSummary userRightsSummary;
    private A3DXMLBDCUserGroupTreeTablePanel a3DXMLBDCContactsTreePanel;
    private A3DXMLProfilTreeTablePanel a3dProfilAccessPanel;
    private JTabbedPane modulesFunctTabbedPane;
    private A3DModulesMenuTreeTablePanel a3dModulesMenuTreeView;
    private A3DModulesMenuTreeTablePanel a3dModulesMenuTreeViewFw;
    private A3DActionButtonsAdapterEvent myA3DActionButtonsAdapterEvent;
    private A3DXMLTreeEditorAdapter a3dTreeContactsEditorAdapter;
    private A3DXMLTreeEditorAdapter a3dTreeMFTEditorAdapter;
    private A3DXMLTreeEditorAdapter a3dTreeMFTEditorAdapterFw;
    private A3DXMLTreeEditorAdapter a3dTreeProfileAccessEditorAdapter;
    /**
     * Observers attached to every new user or group and passed to the left tabbed pane; built
     * lazily by getPanelObservers.
     */
    private Set<Observer> panelObservers;
    /**
     * Pending edits awaiting persistence. saveUpdatesOnObject adds to this set only objects that
     * are in neither the created set nor the deleted set, and deletion removes objects from it
     * before adding them to the deleted set.
     */
    private Set<Object> listeObjetsModifies;
    private Set<Object> listeObjetsSupprimes;
    /**
     * Objects created in this session and not yet persisted; deleting one of them just drops it
     * from this set, because there is nothing in the database to remove.
     */
    private Set<Object> listeObjetsCrees;
    private Map<ObjAction, ObjAction> listeUsrMoved;
    private Map<ObjAction, Collection<ObjElementContextuel>> listeObjetsLiesProfils;
    private Set<ObjAction> lstErrorObjects;
    /**
     * Maps each user created through manageNewUsr to the group it was created under.
     */
    private Map<BDCUser, BDCCompany> nvUsrComp;
    /**
     * Tree node of the object whose creation or edit is pending; set by selectLastCreatedChild and
     * passed to validateUserChanges by manageNewObject.
     */
    protected A3DXMLTreeNode lastEditedObject;
    /**
     * Read by toggleActionButtonPanel to choose the buttons, by update to restore the shown tab,
     * and by onActionSave to decide whether to export the summary.
     */
    protected int tabIndex = 0;
    /**
     * The information form currently placed in the first tab by updateGraphicPanel.
     */
    protected Component currentInfosComponent;
    /**
     * True from the start of a manageNew... call until selectLastCreatedChild finishes;
     * manageNewObject skips its save prompt while it is set.
     */
    protected boolean isUserInGraphicCreation;
    /**
     * Object currently being created; while it is non-null the New button is left out and
     * manageNewObject first validates it.
     */
    protected ObjAction createObject;

    /**
     * Builds the layout, then registers, for each rights tree, the node types it handles, and
     * finally lets the left tabbed pane make its first selection.
     */
    public BDCUserGroupManagementUIPanel() {
        initialize();
        this.isUserInGraphicCreation = false;
        // Each map lists the XML node names its panel deals with. The contacts map keeps insertion
        // order, and the two module views share the same map instance.
        Map<String, String> contactsLstFlt = new LinkedHashMap<String, String>();
        Map<String, String> mtfLstFlt = new HashMap<String, String>();
        Map<String, String> prfLstFlt = new HashMap<String, String>();
        contactsLstFlt.put("A3D_COMPANY", "A3D_COMPANY");
        contactsLstFlt.put("A3D_USER", "A3D_USER");
        mtfLstFlt.put("A3D_MODULE", "A3D_MODULE");
        mtfLstFlt.put("A3D_FUNCTIONALITY", "A3D_FUNCTIONALITY");
        prfLstFlt.put("A3D_PROFILE", "A3D_PROFILE");
        getTablesFilters().put(this.getA3DXMLBDCContactsTreePanel(), contactsLstFlt);
        getTablesFilters().put(this.getA3dModulesMenuTreeView(), mtfLstFlt);
        getTablesFilters().put(this.getA3dModulesMenuTreeViewFw(), mtfLstFlt);
        getTablesFilters().put(this.getA3dProfilAccessPanel(), prfLstFlt);
        // Runs last, once every panel exists and every filter is registered, so the handlers
        // triggered by the first selection find them.
        this.getUsrProfilesTabbedPane().initiateSelection();
    }

    /**
     * Stacks three rows in a GridBag: the action buttons (horizontal fill), the split pane of
     * trees and tabs (fills both ways and takes all extra height), then the validation buttons.
     */
    private void initialize() {
        this.setLayout(new GridBagLayout());
        this.add(getPanneauDuHaut(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL,
                1.0, 0.0));
        this.add(getPanneauDesInfos(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.BOTH,
                1.0, 1.0));
        this.add(getA3DValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0,
                GridBagConstraints.HORIZONTAL, 1.0, 0.0));
        // tabIndex is still 0 and createObject is still null at this point, so the info-tab
        // buttons, including New, are built.
        this.toggleActionButtonPanel();
    }

    public String getTitre() {
        return Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.frameTitle");
    }

    /**
     * True whenever a tab other than the information form is selected, so only rights views are
     * being edited.
     */
    protected boolean isRightsUpdateOnly() {
        return this.getInfosRightsTabbedPane().getSelectedIndex() != 0;
    }

    /**
     * Enables OK when the selected object's information form has changes. Otherwise OK needs both
     * userState and at least one of the four rights panels being listed in the modified
     * components. With no selection it is always disabled.
     */
    protected void toggleValidationButton(boolean userState) {
        A3DXMLTreeNode currentSelection = this.getUsrProfilesTabbedPane().getCurrentSelectedNode();
        if (currentSelection != null) {
            boolean isModif = this.isModifiedObject(currentSelection.getUserData());
            if (isModif) {
                this.getA3DValidationButtonsPanel().setOKButtonEnabled(true);
            } else {
                // The rights panels count only while they are in getModifiedComponents;
                // deepClean(true) removes them from it.
                boolean modifDone = this.getModifiedComponents().contains(this.getA3dModulesMenuTreeView()) ||
                this.getModifiedComponents().contains(this.getA3dModulesMenuTreeViewFw()) ||
                this.getModifiedComponents().contains(this.getA3DXMLBDCContactsTreePanel()) ||
                this.getModifiedComponents().contains(this.getA3dProfilAccessPanel());
                this.getA3DValidationButtonsPanel().setOKButtonEnabled(userState && modifDone);
            }
        } else {
            this.getA3DValidationButtonsPanel().setOKButtonEnabled(false);
        }
    }

    /**
     * Enables or disables all four rights trees and the module tab strip together;
     * selectLastCreatedChild passes false while a new object is being set up.
     */
    protected void toggleTreePanelActivation(boolean state) {
        this.getModulesFunctTabbedPane().setEnabled(state);
        this.getA3dModulesMenuTreeView().setIA3DTreePanelEnabled(state);
        this.getA3dModulesMenuTreeViewFw().setIA3DTreePanelEnabled(state);
        this.getA3dProfilAccessPanel().setIA3DTreePanelEnabled(state);
        this.getA3DXMLBDCContactsTreePanel().setIA3DTreePanelEnabled(state);
    }

    /**
     * Rebuilds the action buttons from tabIndex. The last argument of each button is the name of
     * the handler method defined in getMyA3DActionButtonsAdapterEvent, such as
     * onActionButtonNewEvent.
     */
    protected void toggleActionButtonPanel() {
        this.getA3DActionsButtonsPanel().removeAll();
        switch (this.tabIndex) {
        case TAB_INFO:
            this.getA3DActionsButtonsPanel().setVisible(true);
            this.getA3DActionsButtonsPanel().addNewJideActionButton("Aide",
                    ImgResources.F_HELP, ImgResources.F_HELP,
                    "Afficher l'aide contextuelle", "onActionContextualHelpInfo");
            // New is offered only when no creation is pending, so a second object cannot be
            // started before the first is validated.
            if (this.createObject == null) {
                this.getA3DActionsButtonsPanel().addNewJideActionButton(
                    Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortNew"),
                    ImgResources.F_ADD, ImgResources.F_ADD_64x64,
                    Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.Nouveau"),
                    "onActionButtonNewEvent");
            }
            this.getA3DActionsButtonsPanel().addNewJideActionButton(
                Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimer"),
                ImgResources.F_DELETE, ImgResources.F_DELETE_64x64,
                Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.Supprimer"),
                "onActionButtonDelEvent");
            break;
        // The summary tab gets help and a save button; onActionSave exports the summary only while
        // tabIndex is still TAB_RIGHTS_SUMMARY.
        case TAB_RIGHTS_SUMMARY:
            this.getA3DActionsButtonsPanel().setVisible(true);
            this.getA3DActionsButtonsPanel().addNewJideActionButton("Aide",
                    ImgResources.F_HELP, ImgResources.F_HELP,
                    "Afficher l'aide contextuelle", "onActionContextualHelp");
            this.getA3DActionsButtonsPanel().setVisible(true);
            this.getA3DActionsButtonsPanel().addNewJideActionButton(
                Resources.getString("net.torlatix.client.sadminv2.gestiongtp.shortSaveSummary"),
                ImgResources.F_SAVE, ImgResources.F_SAVE,
                Resources.getString("net.torlatix.client.sadminv2.gestiongtp.SaveSummary"),
                "onActionSave");
            break;
        // On the rights tabs a help button is added but the whole panel is hidden afterwards, so
        // no action button shows there.
        default:
            this.getA3DActionsButtonsPanel().setVisible(true);
            this.getA3DActionsButtonsPanel().addNewJideActionButton("Aide",
                    ImgResources.F_HELP, ImgResources.F_HELP,
                    "Afficher l'aide contextuelle", "onActionContextualHelp");
            this.getA3DActionsButtonsPanel().setVisible(false);
        }
        // Forces the panel to redraw after its buttons were removed and added again.
        this.getA3DActionsButtonsPanel().updateUI();
    }

    /**
     * Shows a field-validation error both in the tooltip area and in a modal dialog; delAllowed
     * only matters for the unavailable case.
     */
    public void declareMessage(String elementErrone, String messageErreur, boolean delAllowed) {
        logger.debug("Code Message = " + messageErreur);
        // The wording switches to plural when elementErrone contains a comma. For example "Login"
        // with "indisponible" gives a single-field sentence asking to correct the Login field and
        // validate.
        String text = "<html><body><p><em>Information(s) saisie(s)<font color=\"red\"> " + messageErreur + "(s) </font> :"
        + "<em></p>"
        +
        (elementErrone.contains(",") ? "<p>Corrigez les champs " + elementErrone + " puis validez.</p>"
        : "<p>Corrigez le champ " + elementErrone + " puis validez.</p>");
        // Only for an unavailable value while deletion is allowed: adds a note that Cancel deletes
        // the object being created.
        if (messageErreur.equalsIgnoreCase("indisponible") && delAllowed) {
            text += "<br><p>Annuler supprime l'objet en cours de création.</p>";
        }
        text += "</body></html>";
        this.getA3DToolTipPanel().setInfoText(text);
        JOptionPane.showMessageDialog(OCUtils.getJFrame(this), text, "Informations saisies " + messageErreur + "(s)",
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows messageErreur as HTML in the tooltip and in an error dialog whose title is
     * elementErrone.
     */
    public void declareCorruptionMessage(String elementErrone, String messageErreur, boolean delAllowed) {
        logger.debug("Code Message = " + elementErrone);
        String text = "<html><body><p>" + messageErreur + "</p>" + "</body></html>";
        this.getA3DToolTipPanel().setInfoText(text);
        JOptionPane.showMessageDialog(OCUtils.getJFrame(this), text, elementErrone, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Handles an object that no longer exists in the database: drops every pending change, resets
     * the rights caches and the creation state, reloads the trees, and only then shows the
     * message.
     */
    public void declareDataSynchronizationFailure(String elementErrone, String messageErreur) {
        logger.debug("Code Message = " + elementErrone);
        String text = "<html><body><p>" + messageErreur + "</p>" + "</body></html>";
        this.getA3DToolTipPanel().setInfoText(text);
        // All pending collections are emptied before the reload, so the reloaded trees do not mix
        // with edits aimed at the vanished object.
        this.getListeObjetsCrees().clear();
        this.getListeObjetsLiesProfils().clear();
        this.getListeObjetsModifies().clear();
        this.getListeObjetsSupprimes().clear();
        this.getLstErrorObjects().clear();
        this.getListeUsrMoved().clear();
        this.getNvUsrComp().clear();
        this.deepClean(true);
        this.lastEditedObject = null;
        // Detaches the half-created object's nodes from the tree documents before the reference is
        // dropped.
        if (this.createObject != null) {
            this.createObject.cleanDocument();
        }
        this.createObject = null;
        this.getUsrProfilesTabbedPane().reloadData();
        this.getA3DXMLBDCContactsTreePanel().reloadData();
        this.getA3dProfilAccessPanel().reloadData();
        // The dialog comes after the reload, so when it appears the trees already show database
        // data.
        JOptionPane.showMessageDialog(OCUtils.getJFrame(this), text, elementErrone, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Asks the form matching the object's class whether it has changes; users and groups also
     * count an activation change. Any other class, or null, gives false.
     */
    private boolean isModifiedObject(ObjGenericItemObsCont ctn) {
        boolean isModif = false;
        if (ctn != null) {
            if (ctn.getMatchedClass().equals(BDCUser.class)) {
                isModif = this.getUserInformationPanel().isModifiedUser() ||
                this.getUserInformationPanel().isActivationModified((BDCUser) ctn.getMatchedObject());
            } else if (ctn.getMatchedClass().equals(BDCCompany.class)) {
                isModif = this.getGroupInformationPanel().isModifiedCompany() ||
                this.getGroupInformationPanel().isActivationModified((BDCCompany) ctn.getMatchedObject());
            } else if (ctn.getMatchedClass().equals(BDCProfil.class)) {
                isModif = this.getA3dProfilInformations().isModifiedProfile();
            }
        }
        return isModif;
    }

    /**
     * Null-tolerant wrapper: a missing node or a node without user data counts as unmodified.
     */
    private boolean isNotNullNodeAndModified(A3DXMLTreeNode currentSelectionNode) {
        if (currentSelectionNode != null) {
            ObjGenericItemObsCont ctn = currentSelectionNode.getUserData();
            if (ctn != null) {
                return this.isModifiedObject(ctn);
            }
        }
        return false;
    }

    /**
     * Commits the form of the given node into its object after checking, through
     * A3DKnowledgeDataManager, that the new login or name is still available. Returns true only
     * when the object was updated and recorded. With ask, the user must confirm first. Refusing
     * returns false and leaves the form as it is.
     */
    protected boolean saveUpdatesOnObject(A3DXMLTreeNode currentSelectionNode, boolean ask) {
        boolean isModif = this.isNotNullNodeAndModified(currentSelectionNode);
        if (isModif) {
            ObjGenericItemObsCont ctn = currentSelectionNode.getUserData();
            // -1 stands for no answer; when ask is false the dialog is skipped and the test below
            // lets the save proceed.
            int n = -1;
            if (ask) {
                n = JOptionPane
                        .showConfirmDialog(
                        OCUtils.getJFrame(this),
                        Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.infosChanged"),
                        Resources
                        .getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.infosChangedTitle"),
                        JOptionPane.OK_CANCEL_OPTION);
            }
            // OK_OPTION is 0, so Cancel or closing the dialog abandons the save.
            if (n != 0 && ask) {
                isModif = false;
            } else {
                int updateLoginOk = 0;
                Object editingObject = ctn.getMatchedObject();
                if (ctn.getMatchedClass().equals(BDCUser.class)) {
                    BDCUser usrCurrent = (BDCUser) ctn.getMatchedObject();
                    // An object without an ID has never been stored, so it is treated as a
                    // creation.
                    boolean usrCreation = !A3DStringUtils.stringNotNullOrEmpty(usrCurrent.getUserID());
                    String newLogin = this.getUserInformationPanel().isModifiedUserLogin();
                    // The form returns a non-empty login only when the user changed it. For a
                    // creation the object's own login is checked anyway. For an existing user with
                    // an unchanged login the value stays empty, no check runs, and updateLoginOk
                    // stays 0.
                    newLogin = A3DStringUtils.stringNotNullOrEmpty(newLogin) ? newLogin :
                    (usrCreation ? usrCurrent.getUserLogin() : newLogin);
                    if (A3DStringUtils.stringNotNullOrEmpty(newLogin)) {
                        if (!usrCreation) {
                            // For an existing user the check returns a code: -100 for a query
                            // error, -1 when the user itself is gone, 0 when the login is free,
                            // and above 0 when another account holds it.
                            updateLoginOk = A3DKnowledgeDataManager.checkUserLoginAvaibility(newLogin,
                                usrCurrent.getUserID());
                        } else {
                            // For a creation only a boolean comes back, mapped to 0 (free) or -1
                            // (taken); the -1 case below then reports it as unavailable, not as a
                            // synchronization failure.
                            updateLoginOk = A3DKnowledgeDataManager.checkUserLoginAvaibility(newLogin) ? 0 : -1;
                        }
                    }
                    switch (updateLoginOk) {
                    // Database error: shows an error dialog and changes no pending collection.
                    case -100:
                        this.declareCorruptionMessage("Erreur",
                            "La requête a généré une erreur en base de données.", false);
                        break;
                    // Restores the original login in the form first, so the rejected value does
                    // not stay on screen.
                    case -1:
                        this.getUserInformationPanel().resetOriginalLogin(usrCurrent);
                        if (usrCreation) {
                            this.declareMessage("Login", "indisponible", false);
                        } else {
                            this.declareDataSynchronizationFailure("Synchronisation",
                                "L'utilisateur en cours d'édition n'existe plus dans la base de données.<br/>"
                                + "Un autre administrateur vient de le supprimer.<br/>"
                                + "Les données vont être rechargées avec les droits que vous aviez au moment de votre connexion.");
                        }
                        isModif = false;
                        break;
                    // Handles 0 and any positive code; other negative codes fall through here
                    // without doing anything.
                    default:
                        if (updateLoginOk == 0) {
                            isModif = this.getUserInformationPanel().updateUserData(usrCurrent);
                            // An object already in the created or deleted set is not recorded
                            // again, so it never ends up in two sets.
                            if (isModif && !this.getListeObjetsCrees().contains(usrCurrent)
                                    && !this.getListeObjetsSupprimes().contains(usrCurrent)) {
                                if (!usrCreation) {
                                    this.getListeObjetsModifies().add(usrCurrent);
                                } else {
                                    this.getListeObjetsCrees().add(usrCurrent);
                                }
                            }
                        } else if (updateLoginOk > 0) {
                            // Example: an existing user renamed to a login another account holds
                            // gets a positive code, the form is reset and the login is reported as
                            // unavailable, and false is returned.
                            if (!usrCreation) {
                                this.getUserInformationPanel().resetOriginalLogin(usrCurrent);
                                this.declareMessage("Login", "indisponible", false);
                            }
                            isModif = false;
                        }
                        break;
                    }
                } else if (ctn.getMatchedClass().equals(BDCCompany.class)) {
                    // Same availability flow as for users, keyed on the company ID and the group
                    // name.
                    BDCCompany editedCompany = (BDCCompany) editingObject;
                    boolean prfCreation = !A3DStringUtils.stringNotNullOrEmpty(editedCompany.getCompanyId());
                    String nGroupName = this.getGroupInformationPanel().isModifiedGroupName();
                    nGroupName = A3DStringUtils.stringNotNullOrEmpty(nGroupName) ? nGroupName :
                    (prfCreation ? editedCompany.getCompanyName() : nGroupName);
                    if (A3DStringUtils.stringNotNullOrEmpty(nGroupName)) {
                        if (!prfCreation) {
                            updateLoginOk = A3DKnowledgeDataManager.checkGroupNameAvaibility(nGroupName,
                                editedCompany.getCompanyId());
                        } else {
                            updateLoginOk = A3DKnowledgeDataManager.checkGroupNameAvaibility(nGroupName) ? 0 : -1;
                        }
                    }
                    switch (updateLoginOk) {
                    case -100:
                        this.declareCorruptionMessage("Erreur",
                            "La requête a généré une erreur en base de données.", false);
                        break;
                    case -1:
                        this.getGroupInformationPanel().resetOriginalName(editedCompany);
                        if (prfCreation) {
                            this.declareMessage("Nom", "indisponible", false);
                        } else {
                            this.declareDataSynchronizationFailure("Synchronisation",
                                "Le groupe en cours d'édition n'existe plus dans la base de données.<br/>"
                                + "Un autre administrateur vient de le supprimer.<br/>"
                                + "Les données vont être rechargées avec les droits que vous aviez au moment de votre connexion.");
                        }
                        isModif = false;
                        break;
                    default:
                        if (updateLoginOk == 0) {
                            // updateCompanyData copies the group fields into the company. Its result
                            // decides whether the group is recorded as created or modified.
                            isModif = this.getGroupInformationPanel().updateCompanyData(editedCompany);
                            if (isModif && !this.getListeObjetsCrees().contains(editedCompany)
                                    && !this.getListeObjetsSupprimes().contains(editedCompany)) {
                                if (!prfCreation) {
                                    this.getListeObjetsModifies().add(editedCompany);
                                } else {
                                    this.getListeObjetsCrees().add(editedCompany);
                                }
                            }
                        } else if (updateLoginOk > 0) {
                            // Unlike the user branch, the message is shown without a creation
                            // test; a creation only ever yields 0 or -1, so this path is reached
                            // only for existing groups.
                            this.getGroupInformationPanel().resetOriginalName(editedCompany);
                            this.declareMessage("Nom", "indisponible", false);
                            isModif = false;
                        }
                        break;
                    }
                } else if (ctn.getMatchedClass().equals(BDCProfil.class)) {
                    // Same availability flow again for profiles, keyed on the profile ID and the
                    // profile name.
                    BDCProfil editedProfile = (BDCProfil) editingObject;
                    boolean prfCreation = !A3DStringUtils.stringNotNullOrEmpty(editedProfile.getProfilId());
                    String newProfileName = this.getA3dProfilInformations().isModifiedProfileName();
                    newProfileName = A3DStringUtils.stringNotNullOrEmpty(newProfileName) ? newProfileName :
                    (prfCreation ? editedProfile.getProfilName() : newProfileName);
                    if (A3DStringUtils.stringNotNullOrEmpty(newProfileName)) {
                        if (!prfCreation) {
                            updateLoginOk = A3DKnowledgeDataManager.checkProfileAvaibility(newProfileName,
                                editedProfile.getProfilId());
                        } else {
                            updateLoginOk = A3DKnowledgeDataManager.checkProfileAvaibility(newProfileName) ? 0 : -1;
                        }
                    }
                    switch (updateLoginOk) {
                    case -100:
                        this.declareCorruptionMessage("Erreur",
                            "La requête a généré une erreur en base de données.", false);
                        break;
                    case -1:
                        this.getA3dProfilInformations().resetOriginalName(editedProfile);
                        if (prfCreation) {
                            this.declareMessage("Nom du Profil", "indisponible", false);
                        } else {
                            this.declareDataSynchronizationFailure("Synchronisation",
                                "Le profil en cours d'édition n'existe plus dans la base de données.<br/>"
                                + "Un autre administrateur vient de le supprimer.<br/>"
                                + "Les données vont être rechargées avec les droits que vous aviez au moment de votre connexion.");
                        }
                        isModif = false;
                        break;
                    default:
                        if (updateLoginOk == 0) {
                            isModif = this.getA3dProfilInformations().updateData(editedProfile);
                            if (isModif && !this.getListeObjetsCrees().contains(editedProfile)
                                    && !this.getListeObjetsSupprimes().contains(editedProfile)) {
                                if (!prfCreation) {
                                    this.getListeObjetsModifies().add(editedProfile);
                                } else {
                                    this.getListeObjetsCrees().add(editedProfile);
                                }
                            }
                        } else if (updateLoginOk > 0) {
                            this.getA3dProfilInformations().resetOriginalName(editedProfile);
                            this.declareMessage("Nom du Profil", "indisponible", false);
                            isModif = false;
                        }
                        break;
                    }
                }
            }
        }
        return isModif;
    }

    /**
     * Empties the cached rights and the checked and unchecked node lists. When the edited object
     * changes, the four rights panels also stop counting as modified for toggleValidationButton.
     */
    protected void deepClean(boolean userChanged) {
        this.getCurrentUserRightsInfos().clear();
        this.getCheckedNodes().clear();
        this.getUncheckedNodes().clear();
        if (userChanged) {
            this.getModifiedComponents().remove(this.getA3DXMLBDCContactsTreePanel());
            this.getModifiedComponents().remove(this.getA3dModulesMenuTreeView());
            this.getModifiedComponents().remove(this.getA3dModulesMenuTreeViewFw());
            this.getModifiedComponents().remove(this.getA3dProfilAccessPanel());
        }
    }

    /**
     * Rebuilds infosRightsTabbedPane for the given class: the matching information form first,
     * then the four rights tabs, selecting tabIndex, which must be below the tab count of 5. Any
     * other class hides the pane.
     */
    protected void updateGraphicPanel(Class<?> objClass, int tabIndex) {
        // The focus owner is read before the tabs are removed, because removing them can move
        // focus.
        Component currentOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        boolean showPanel = true;
        // The change listener is detached while tabs are removed, added and selected, so these
        // steps do not reach stateChanged; it is attached again at the end.
        this.getInfosRightsTabbedPane().removeChangeListener(this);
        this.getInfosRightsTabbedPane().removeAll();
        if (objClass.equals(BDCCompany.class)) {
            this.getInfosRightsTabbedPane().addTab(
                Resources.getString("net.torlatix.client.share.graphics.userinformation.tabInfo"),
                ImgResources.getImageIcon(ImgResources.I_RESUME), this.getGroupInformationPanel(), null);
            this.currentInfosComponent = this.getGroupInformationPanel();
        } else if (objClass.equals(BDCUser.class)) {
            this.getInfosRightsTabbedPane().addTab(
                Resources.getString("net.torlatix.client.share.graphics.userinformation.tabInfo"),
                ImgResources.getImageIcon(ImgResources.I_RESUME), this.getUserInformationPanel(), null);
            this.currentInfosComponent = this.getUserInformationPanel();
        } else if (objClass.equals(BDCProfil.class)) {
            this.getInfosRightsTabbedPane().addTab(
                Resources.getString("net.torlatix.client.share.graphics.userinformation.tabInfo"),
                ImgResources.getImageIcon(ImgResources.I_RESUME), this.getA3dProfilInformations(), null);
            this.currentInfosComponent = this.getA3dProfilInformations();
        } else {
            // With no form to show, the rights tabs are not added either and the pane stays empty
            // and hidden.
            showPanel = false;
        }
        this.getInfosRightsTabbedPane().setVisible(showPanel);
        if (showPanel) {
            this.getInfosRightsTabbedPane().addTab(
                Resources.getString("net.torlatix.client.share.graphics.userinformation.tabAccess"),
                ImgResources.getImageIcon(ImgResources.I_MODULE), this.getModulesFunctTabbedPane(), null);
            this.getInfosRightsTabbedPane().addTab(
                Resources.getString("net.torlatix.client.share.graphics.userinformation.tabContact"),
                ImgResources.getImageIcon(ImgResources.I_CONTACT_USER), this.getA3DXMLBDCContactsTreePanel(), null);
            this.getInfosRightsTabbedPane().addTab(
                Resources.getString("net.torlatix.client.share.graphics.userinformation.tabProfils"),
                ImgResources.getImageIcon(ImgResources.I_RESUME), this.getA3dProfilAccessPanel(), null);
            this.getInfosRightsTabbedPane().addTab(
                Resources.getString("net.torlatix.client.share.graphics.userinformation.tabSummary"),
                ImgResources.getImageIcon(ImgResources.I_RESUME), this.getUserRightsSummary(), null);
            this.getInfosRightsTabbedPane().setSelectedIndex(tabIndex);
        }
        this.getInfosRightsTabbedPane().addChangeListener(this);
        // A focus owner with no parent was removed along with the tabs; focus then goes to the
        // tree of the current left tab.
        if (currentOwner != null && currentOwner.getParent() != null) {
            currentOwner.requestFocusInWindow();
        } else {
            this.getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().getJXMLTree().requestFocusInWindow();
        }
    }

    /**
     * Selects the node just created and ends creation mode. It locks the rights trees, selects and
     * scrolls to the node, and sets its check state.
     */
    private void selectLastCreatedChild(A3DXMLTreeNode lastSelectionNode, boolean checkByDefault) {
        this.toggleTreePanelActivation(false);
        // A freshly appended child is taken to be the last child; a node without children is
        // selected itself.
        this.lastEditedObject = lastSelectionNode.getChildCount() > 0 ? (A3DXMLTreeNode) lastSelectionNode
                .getLastChild() : lastSelectionNode;
                TreePath nvPath = new TreePath(lastEditedObject.getPath());
                this.getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().getJXMLTree().setSelectionPath(nvPath);
                this.getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().getJXMLTree().scrollPathToVisible(nvPath);
                this.lastEditedObject.setChecked(checkByDefault);
                this.isUserInGraphicCreation = false;
    }

    /**
     * Creates an unsaved group, attaches its element to both the user/group tree and the contacts
     * tree, records it as created, then shows its information form and selects it.
     */
    protected void manageNewGroup(A3DXMLTreeNode lastSelectionNode, A3DXMLBDCUserGroupTreePanel usrGrpPanel) {
        this.isUserInGraphicCreation = true;
        // On crée le groupe accompagné de ses permissions
        BDCCompany nComp = new BDCCompany();
        // New groups start with the value "1" for this field, which manageNewUsr later copies into
        // users of the group.
        nComp.setCompanyBok("1");
        // Copying the panel observers lets this panel and the three information forms hear the
        // group's changes.
        nComp.copyListOfObservers(this.getPanelObservers());
        Document treeDoc = usrGrpPanel.getDocument();
        // The same object gets a root element in each XML document, so deleting it later through
        // cleanDocument can clear both trees.
        nComp.setRootNode(treeDoc, treeDoc.getFirstChild(), "A3D_COMPANY");
        Document treeContactsDoc = this.getA3DXMLBDCContactsTreePanel().getDocument();
        nComp.setRootNode(treeContactsDoc, treeContactsDoc.getFirstChild(), "A3D_COMPANY");
        nComp.updateObjectProperties("name",
                Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.company"));
        // Setting createObject hides the New button and makes the next manageNewObject validate
        // this group first.
        this.createObject = nComp;
        this.getListeObjetsCrees().add(nComp);
        // On recharge l'arbre
        usrGrpPanel.reloadFromNode(null);
        this.getA3DXMLBDCContactsTreePanel().reloadFromNode(null);
        // L'arbre se met à Jour ensuite la gestion est remise sur l'arbre
        this.updateGraphicPanel(BDCCompany.class, TAB_INFO);
        // With no selected node, the node built for the new group is found by the tree's UUID and
        // the group's element in that tree's document.
        this.selectLastCreatedChild(
                lastSelectionNode != null ? lastSelectionNode : A3DXMLTreeNode
                        .getUniqueCreatedTreeNode(usrGrpPanel.getUUID(), nComp.getRootNode(usrGrpPanel.getDocument())),
                        true);
    }

    /**
     * Creates an unsaved user inside a group. The group node is expanded and selected. When the
     * given node is not a group, the method calls itself with the node's parent, so a user node
     * leads to its group.
     */
    protected void manageNewUsr(A3DXMLTreeNode lastSelectionNode, A3DXMLBDCUserGroupTreePanel usrGrpPanel) {
        TreePath grpPath = new TreePath(lastSelectionNode.getPath());
        usrGrpPanel.getJXMLTree().expandPath(grpPath);
        usrGrpPanel.getJXMLTree().setSelectionPath(grpPath);
        ObjGenericItemObsCont ctn = lastSelectionNode.getUserData();
        if (ctn != null && ctn.getMatchedClass().equals(BDCCompany.class)) {
            this.isUserInGraphicCreation = true;
            String defName = Resources
                    .getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.user");
            BDCCompany usrCmp = (BDCCompany) ctn.getMatchedObject();
            BDCUser nUser = new BDCUser(defName);
            nUser.setUserLastName(defName);
            // The user copies the group's value set in manageNewGroup.
            nUser.setUserBoK(usrCmp.getCompanyBok());
            nUser.copyListOfObservers(this.getPanelObservers());
            nUser.setRootNode(usrGrpPanel.getDocument(), lastSelectionNode.getElement(), "A3D_USER");
            // The group's contact data is loaded before the user's element is added under it in
            // the contacts document.
            Element usrCmpContactElement = usrCmp.getRootNode(this.getA3DXMLBDCContactsTreePanel().getDocument());
            this.getA3DXMLBDCContactsTreePanel().loadDataFromObject(
                    (ObjGenericItemObsCont) usrCmpContactElement.getUserData("id"), true);
            nUser.setRootNode(this.getA3DXMLBDCContactsTreePanel().getDocument(), usrCmpContactElement,
                    "A3D_USER");
            this.createObject = nUser;
            this.getListeObjetsCrees().add(nUser);
            // Remembers which group the new user belongs to.
            this.getNvUsrComp().put(nUser, (BDCCompany) ctn.getMatchedObject());
            // On recharge l'arbre
            usrGrpPanel.reloadFromSelectedNode();
            this.getA3DXMLBDCContactsTreePanel().reloadFromNode(null);
            // L'arbre se met à Jour ensuite la gestion est remise sur l'arbre
            this.updateGraphicPanel(BDCUser.class, TAB_INFO);
            // The group node is passed, so selectLastCreatedChild picks its last child, the user
            // just added.
            this.selectLastCreatedChild(lastSelectionNode, true);
        } else {
            this.manageNewUsr((A3DXMLTreeNode) lastSelectionNode.getParent(), usrGrpPanel);
        }
    }

    /**
     * Creates an unsaved profile with the current desktop user as creator and latest
     * administrator, then adds it to both profile documents and selects it under the given node.
     */
    protected void manageNewProfile(A3DXMLTreeNode lastSelectionNode, A3DXMLProfilTreePanel profilePanel) {
        // On crée le profil accompagné de ses permissions
        this.isUserInGraphicCreation = true;
        BDCProfil nProfil = new BDCProfil("Non défini");
        nProfil.setProfilCreator(String.valueOf(DeskTopFrame.getDeskTopManager().getA3DUserId()));
        nProfil.setProfilLatestAdministrator(String.valueOf(DeskTopFrame.getDeskTopManager().getA3DUserId()));
        // Observers are added one by one here, not copied from getPanelObservers: only this panel
        // and the profile form listen.
        nProfil.addObserver(this);
        nProfil.addObserver(this.getA3dProfilInformations());
        // Root elements are added in both the profile list tree and the profile access tree, as
        // for groups.
        nProfil.setRootNode(profilePanel.getDocument(), profilePanel.getDocument().getFirstChild(), "A3D_PROFILE");
        nProfil.setRootNode(this.getA3dProfilAccessPanel().getDocument(), this.getA3dProfilAccessPanel().getDocument()
                .getFirstChild(), "A3D_PROFILE");
        nProfil.updateObjectProperties("name",
                Resources.getString("net.torlatix.client.sadminv2.gestionprofils.newProfil"));
        this.createObject = nProfil;
        profilePanel.reloadFromNode(null);
        this.getA3dProfilAccessPanel().reloadFromNode(null);
        this.getListeObjetsCrees().add(nProfil);
        profilePanel.reloadFromSelectedNode();
        this.updateGraphicPanel(BDCProfil.class, TAB_INFO);
        this.selectLastCreatedChild(lastSelectionNode, true);
    }

    /**
     * Entry point of the New button. It first commits or offers to save the current edit, then
     * creates a user, group or profile depending on the left tab and selection, and locks the
     * other trees until the new object is validated.
     */
    protected void manageNewObject() {
        A3DXMLTreeNode lastSelectionNode = this.getUsrProfilesTabbedPane().getCurrentSelectedNode();
        A3DXMLTreeNode parentLastNode = lastSelectionNode != null ? (A3DXMLTreeNode) lastSelectionNode.getParent()
                : null;
        if (lastSelectionNode != null) {
            // A pending creation is validated before another one starts.
            if (this.createObject != null) {
                this.validateUserChanges(lastEditedObject, true);
            }
            // The save prompt applies only to an existing object being edited, not to one still
            // being created.
            if (!this.isUserInGraphicCreation && this.createObject == null) {
                this.saveUpdatesOnObject(lastSelectionNode, true);
            }
        }
        if (this.getUsrProfilesTabbedPane().getCurrentSelectedTreePanel()
                .equals(this.getUsrProfilesTabbedPane().getA3DXMLBDCUserGroupTreePanel())) {
            // In the user/group tab: a selected group gives a new user inside it; a selected user
            // gives a new user in that user's group; no selection, or a node without user data,
            // gives a new group.
            if (lastSelectionNode != null
                    && (lastSelectionNode == null || lastSelectionNode.getUserData() != null)) {
                if (lastSelectionNode != null
                        && lastSelectionNode.getUserData().getMatchedClass().equals(
                                BDCCompany.class)) {
                    this.manageNewUsr(lastSelectionNode, this.getUsrProfilesTabbedPane()
                            .getA3DXMLBDCUserGroupTreePanel());
                } else if (lastSelectionNode != null
                        && lastSelectionNode.getUserData().getMatchedClass().equals(
                                BDCUser.class)) {
                    this.manageNewUsr(parentLastNode, this.getUsrProfilesTabbedPane()
                            .getA3DXMLBDCUserGroupTreePanel());
                }
            } else {
                this.manageNewGroup(lastSelectionNode, this.getUsrProfilesTabbedPane()
                        .getA3DXMLBDCUserGroupTreePanel());
            }
            // While a user or group is being created, the profile chooser and the profile tab
            // (index 1) are disabled.
            this.getUsrProfilesTabbedPane().getBdcProfilChooser().setEnabled(false);
            this.getUsrProfilesTabbedPane().setEnabledAt(1, false);
        } else {
            // In the profile tab the new profile always goes under the root of the profile list,
            // and the user/group tab (index 0) is disabled.
            this.manageNewProfile(this.getUsrProfilesTabbedPane().getA3dProfilLstPanel()
                    .getA3DXMLTreeModel().getA3DRootTreeNode(), this.getUsrProfilesTabbedPane().getA3dProfilLstPanel());
            this.getUsrProfilesTabbedPane().setEnabledAt(0, false);
        }
        this.getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().setEnabled(false);
        // Starts at 1, so only the information form tab stays usable until the new object is
        // validated.
        for (int cCompIdx = 1; cCompIdx < this.getInfosRightsTabbedPane().getTabCount(); cCompIdx++) {
            this.getInfosRightsTabbedPane().setEnabledAt(cCompIdx, false);
        }
        // OK is enabled at once so the new object can be validated even with its default values.
        this.getA3DValidationButtonsPanel().setOKButtonEnabled(true);
        this.toggleActionButtonPanel();
    }

    /**
     * Deletes a user or group after a yes/no confirmation. A group needs isGroupDeletionAllowed.
     * Objects created in this session are dropped from the created set, and the others move from
     * the modified set to the deleted set. A group's users get the same treatment. The trees are
     * then reloaded and subclasses remove data through dbRemoveData.
     */
    protected void manageDelUsrGrp(A3DXMLTreeNode currentNode, A3DXMLBDCUserGroupTreePanel usrGrpPanel) {
        if (currentNode != null) {
            ObjGenericItemObsCont ctn = currentNode.getUserData();
            int n = JOptionPane
                    .showConfirmDialog(
                    OCUtils.getJFrame(this),
                    Resources
                    .getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.delete"),
                    Resources
                    .getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.deleteTitle"),
                    JOptionPane.YES_NO_OPTION);
            // Answers other than YES do nothing, and a node without user data cannot be deleted.
            if (ctn != null && n == JOptionPane.YES_OPTION) {
                boolean isGroup = ctn.getMatchedClass().equals(BDCCompany.class);
                boolean isAllowed = true;
                // Only groups go through the permission check; deleting a single user is always
                // allowed here.
                if (isGroup) {
                    isAllowed = this.getUsrProfilesTabbedPane().getA3DXMLBDCUserGroupTreePanel()
                            .isGroupDeletionAllowed(ctn);
                }
                if (isAllowed) {
                    // An object never saved needs no database deletion, so it only leaves the
                    // created set.
                    if (this.getListeObjetsCrees().contains(ctn.getMatchedObject())) {
                        this.getListeObjetsCrees().remove(ctn.getMatchedObject());
                    } else {
                        this.getListeObjetsModifies().remove(ctn.getMatchedObject());
                        this.getListeObjetsSupprimes().add(ctn.getMatchedObject());
                    }
                    if (this.lastEditedObject != null && this.lastEditedObject.equals(currentNode)) {
                        this.lastEditedObject = null;
                    }
                    if (this.createObject != null && this.createObject.equals(ctn.getMatchedObject())) {
                        this.createObject = null;
                    }
                    // The group's children are loaded first, so the enumeration below sees its
                    // users even if the group was never expanded.
                    if (isGroup) {
                        this.getUsrProfilesTabbedPane()
                                .getA3DXMLBDCUserGroupTreePanel()
                                .loadDataFromObject(ctn,
                                        ctn.getMatchedClass().equals(BDCCompany.class) && currentNode.hasNoRealChild());
                        // Each user of the deleted group is handled like the group: dropped if
                        // new, otherwise moved from the modified set to the deleted set.
                        Enumeration<A3DXMLTreeNode> thmSons = currentNode.children();
                        while (thmSons.hasMoreElements()) {
                            A3DXMLTreeNode thmSon = thmSons.nextElement();
                            if (thmSon.getUserData() != null) {
                                Object tObj = thmSon.getUserData().getMatchedObject();
                                if (this.getListeObjetsCrees().contains(tObj)) {
                                    this.getListeObjetsCrees().remove(tObj);
                                } else {
                                    this.getListeObjetsModifies().remove(tObj);
                                    this.getListeObjetsSupprimes().add(tObj);
                                }
                            }
                        }
                    }
                    A3DXMLTreeNode parentNode = (A3DXMLTreeNode) currentNode.getParent();
                    ObjAction delObject = (ObjAction) ctn.getMatchedObject();
                    // Removes the object's elements from the tree documents before the parent
                    // subtree is cleared and reloaded.
                    delObject.cleanDocument();
                    usrGrpPanel.clearTreeFromNode(parentNode);
                    usrGrpPanel.reloadFromNode(parentNode);
                    this.getA3DXMLBDCContactsTreePanel().reloadFromNode(null);
                    this.lastEditedObject = null;
                    this.createObject = null;
                    // The rights cached for the deleted object are reset before dbRemoveData runs.
                    usrGrpPanel.resetRightsData();
                    this.dbRemoveData();
                    TreePath parentPath = new TreePath(parentNode.getPath());
                    usrGrpPanel.getJXMLTree().setSelectionPath(parentPath);
                    // After deleting a user, the parent group is kept open; after deleting a
                    // group, its parent is only selected.
                    if (!isGroup) {
                        usrGrpPanel.getJXMLTree().expandPath(parentPath);
                    }
                    // The tree stays disabled while other created objects are still pending.
                    usrGrpPanel.setEnabled(this.getListeObjetsCrees().isEmpty());
                    this.getUsrProfilesTabbedPane().setEnabledAt(1, true);
                    this.toggleActionButtonPanel();
                } else {
                    JOptionPane
                            .showMessageDialog(
                            OCUtils.getJFrame(this),
                            "Vos droits actuels ne permettent pas la suppression de l'ensemble des utilisateurs du groupe "
                            + currentNode
                            + ".\n Vous ne pouvez donc pas supprimer le groupe. Veuillez contacter un administrateur.",
                            "Erreur", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Deletes a profile after a yes/no confirmation, with the same created, modified and deleted
     * handling as for users. It then reloads the profile trees and the user/group trees, which
     * show profile data.
     */
    protected void manageDelProfile(A3DXMLTreeNode currentNode, A3DXMLProfilTreePanel profilesPanel) {
        ObjGenericItemObsCont ctn = currentNode != null ? currentNode.getUserData() : null;
        if (currentNode != null && ctn != null) {
            int n = JOptionPane.showConfirmDialog(
                    OCUtils.getJFrame(this),
                    Resources
                    .getString("net.torlatix.client.sadminv2.gestionprofils.delete"),
                    Resources
                    .getString("net.torlatix.client.sadminv2.gestionprofils.deleteTitle"),
                    JOptionPane.YES_NO_OPTION);
            if (n == JOptionPane.YES_OPTION) {
                BDCProfil delProfil = (BDCProfil) ctn.getMatchedObject();
                // A profile created in this session is only dropped; a stored one is moved from
                // the modified set to the deleted set.
                if (this.getListeObjetsCrees().contains(delProfil)) {
                    this.getListeObjetsCrees().remove(delProfil);
                } else {
                    this.getListeObjetsModifies().remove(delProfil);
                    this.getListeObjetsSupprimes().add(delProfil);
                }
                delProfil.cleanDocument();
                profilesPanel.reloadFromNode(null);
                this.getA3dProfilAccessPanel().reloadFromNode(null);
                // The chooser's cached profile list would otherwise still offer the deleted
                // profile.
                this.getUsrProfilesTabbedPane().getBdcProfilChooser().clearProfilesCache();
                A3DXMLBDCUserGroupTreePanel usrgrpTreePanel = this.getUsrProfilesTabbedPane()
                        .getA3DXMLBDCUserGroupTreePanel();
                // Tree events are switched off during this reload, so the listeners do not react
                // to it, and switched on right after.
                usrgrpTreePanel.getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
                usrgrpTreePanel.reloadFromNode(null);
                usrgrpTreePanel.getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
                A3DXMLBDCUserGroupTreeTablePanel contactPanel = this.getA3DXMLBDCContactsTreePanel();
                contactPanel.reloadFromNode(null);
                this.lastEditedObject = null;
                this.createObject = null;
                profilesPanel.resetRightsData();
                profilesPanel.getJXMLTree().setSelectionRow(0);
                this.dbRemoveData();
                // Same rule as for users: the profile tree stays disabled while other created
                // objects are pending.
                profilesPanel.setEnabled(this.getListeObjetsCrees().isEmpty());
                this.getUsrProfilesTabbedPane().setEnabledAt(0, true);
                this.toggleActionButtonPanel();
            }
        }
    }

    /**
     * Entry point of the Delete button: dispatches on whichever tree is shown on the left.
     */
    protected void manageDelObject() {
        A3DXMLTreeNode currentNode = this.getUsrProfilesTabbedPane().getCurrentSelectedNode();
        if (this.getUsrProfilesTabbedPane().getCurrentSelectedTreePanel()
                .equals(this.getUsrProfilesTabbedPane().getA3DXMLBDCUserGroupTreePanel())) {
            this.manageDelUsrGrp(currentNode, this.getUsrProfilesTabbedPane().getA3DXMLBDCUserGroupTreePanel());
        } else {
            this.manageDelProfile(currentNode, this.getUsrProfilesTabbedPane().getA3dProfilLstPanel());
        }
    }

    /**
     * Node types listed in the rights summary, kept in this insertion order by the LinkedHashSet.
     */
    private Collection<String> getSummaryFilters() {
        Collection<String> lstFilters = new LinkedHashSet<String>();
        lstFilters.add("A3D_MODULE");
        lstFilters.add("A3D_FUNCTIONALITY");
        lstFilters.add("A3D_COMPANY");
        lstFilters.add("A3D_USER");
        lstFilters.add("A3D_PROFILE");
        return lstFilters;
    }

    /**
     * Built on first use from this panel and the three information forms, so a new object notifies
     * all of them.
     */
    private Set<Observer> getPanelObservers() {
        if (this.panelObservers == null) {
            this.panelObservers = new HashSet<Observer>();
            this.panelObservers.add(this);
            this.panelObservers.add(this.getUserInformationPanel());
            this.panelObservers.add(this.getGroupInformationPanel());
            this.panelObservers.add(this.getA3dProfilInformations());
        }
        return this.panelObservers;
    }

    /**
     * This and the following getters create their collection on first access; clean nulls several
     * of them so they start empty again.
     */
    protected Set<Object> getListeObjetsModifies() {
        if (this.listeObjetsModifies == null) {
            this.listeObjetsModifies = new HashSet<Object>();
        }
        return this.listeObjetsModifies;
    }

    protected Set<Object> getListeObjetsCrees() {
        if (this.listeObjetsCrees == null) {
            this.listeObjetsCrees = new HashSet<Object>();
        }
        return this.listeObjetsCrees;
    }

    protected Set<Object> getListeObjetsSupprimes() {
        if (this.listeObjetsSupprimes == null) {
            this.listeObjetsSupprimes = new HashSet<Object>();
        }
        return this.listeObjetsSupprimes;
    }

    protected Map<ObjAction, ObjAction> getListeUsrMoved() {
        if (this.listeUsrMoved == null) {
            this.listeUsrMoved = new HashMap<ObjAction, ObjAction>();
        }
        return this.listeUsrMoved;
    }

    protected Map<ObjAction, Collection<ObjElementContextuel>> getListeObjetsLiesProfils() {
        if (this.listeObjetsLiesProfils == null) {
            this.listeObjetsLiesProfils = new HashMap<ObjAction, Collection<ObjElementContextuel>>();
        }
        return this.listeObjetsLiesProfils;
    }

    protected Set<ObjAction> getLstErrorObjects() {
        if (this.lstErrorObjects == null) {
            this.lstErrorObjects = new HashSet<ObjAction>();
        }
        return this.lstErrorObjects;
    }

    protected Map<BDCUser, BDCCompany> getNvUsrComp() {
        if (this.nvUsrComp == null) {
            this.nvUsrComp = new HashMap<BDCUser, BDCCompany>();
        }
        return this.nvUsrComp;
    }

    /**
     * When a node loads its children, the contacts tree loads the same object; the flag passed is
     * true only for a group node without real children.
     */
    @Override
    public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {
        A3DXMLTreeNode currentTreeNode = (A3DXMLTreeNode) selectedItem;
        ObjGenericItemObsCont ctn = currentTreeNode.getUserData();
        if (ctn != null) {
            this.getA3DXMLBDCContactsTreePanel().loadDataFromObject(ctn,
                    ctn.getMatchedClass().equals(BDCCompany.class) && currentTreeNode.hasNoRealChild());
        }
    }

    /**
     * Selection, collapse and will-expand events need no handling here.
     */
    @Override
    public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
    }

    @Override
    public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath) {
    }

    @Override
    public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath) {
    }

    @Override
    public void onTreeNodeCollapsed(Object selectedItem, TreePath currentPath) {
    }

    /**
     * After a node opens, the contacts tree re-applies the child check states under it and selects
     * the matching XML element, provided the left tree has a selection.
     */
    @Override
    public void onTreeNodeExpanded(Object selectedItem, TreePath currentPath) {
        A3DXMLTreeNode currentTreeNode = (A3DXMLTreeNode) selectedItem;
        ObjGenericItemObsCont ctn = currentTreeNode.getUserData();
        if (ctn != null) {
            A3DXMLTreeNode usrSel = this.getUsrProfilesTabbedPane().getCurrentSelectedNode();
            if (usrSel != null) {
                this.postCheckChildrenStates(this.getA3DXMLBDCContactsTreePanel(), currentTreeNode);
                this.getA3DXMLBDCContactsTreePanel().selectTreeNodeFromXmlNode(currentTreeNode.getElement());
            }
        }
    }

    /**
     * Observer callback from the edited objects: rebuilds the right-hand tabs for the object's
     * class and keeps the current tab. isLoading is held true meanwhile, so the click handlers,
     * which test it, do not record the rebuild as a change.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof ObjGenericItemObsCont) {
            this.isLoading = true;
            ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) arg;
            int prevIndex = this.tabIndex;
            this.updateGraphicPanel(ctn.getMatchedClass(), prevIndex);
            this.isLoading = false;
        }
    }

    /**
     * Commits the pending creation or edit for currentNode; called by manageNewObject before
     * starting a new object.
     */
    protected abstract void validateUserChanges(A3DXMLTreeNode currentNode, boolean checkByDefault);

    /**
     * Loads into the panels the data of the node selected in the left tabbed pane.
     */
    protected abstract void userDataLoadFromTabbedPane(A3DXMLTreeNode selectedNode);

    /**
     * Loads the rights of the current selection into treePanel and selects them.
     */
    protected abstract void loadAndSelectInTree(IA3DTreePanel treePanel, boolean checkByDefault);

    /**
     * Sets the check states of parentNode's children in treePanel; called after a node opens in
     * the contacts tree.
     */
    protected abstract void postCheckChildrenStates(IA3DTreePanel treePanel, A3DXMLTreeNode parentNode);

    /**
     * Removes from storage what the deletion methods placed in the deleted set; called after each
     * deletion.
     */
    protected abstract void dbRemoveData();

    /**
     * Spreads a checkbox change in a module/functionality tree. Checking a functionality also
     * checks its module. Unchecking the last checked functionality unchecks the module. Any module
     * state other than 1 spreads to all its functionalities. The root applies to all opened nodes.
     * recursiveModuleCall stops these rules from bouncing back and forth between module and
     * children.
     */
    protected void manageMFTClickSpread(A3DModulesMenuTreeTablePanel cPanel, int state,
            A3DXMLTreeExpandableRow currentSelectedRow) {
        A3DXMLTreeTable table = cPanel.getTreeTable();
        int currentSelectedRowIdx = table.getSelectedRow();
        // Without a selected row there is nothing to change; row-level recursive calls still need
        // a selected row.
        if (currentSelectedRowIdx < 0) {
            return;
        }
        // The editor adapters pass null, so the selected row is used; recursive calls pass each
        // child or grandparent row.
        if (currentSelectedRow == null) {
            currentSelectedRow = (A3DXMLTreeExpandableRow) table.getRowAt(currentSelectedRowIdx);
        }
        A3DXMLTreeNode currentSelection = currentSelectedRow.getTreeTableNode();
        if (currentSelection != null) {
            currentSelection.setCheckedValue(state);
            // Setting any row to 0 or 1 clears a root whose checked attribute is above 1, so the
            // root no longer claims a value that no longer holds for every row.
            if (state <= Integer.valueOf("1").intValue()) {
                A3DXMLTreeNode rootNode = cPanel.getA3DXMLTreeModel().getA3DRootTreeNode();
                String attributeValue = rootNode.getElement().getAttribute("checked");
                if (A3DStringUtils.stringNotNullOrEmpty(attributeValue)) {
                    if (Integer.valueOf(attributeValue).intValue() > Integer.valueOf("1").intValue()) {
                        rootNode.setChecked(false);
                    }
                }
            }
            // During a load, only the clicked row changes; spreading and saving are skipped.
            if (!this.isLoading) {
                ObjGenericItemObsCont cnt = currentSelection.getUserData();
                if (cnt != null) {
                    if (cnt.getMatchedClass().equals(BDCModule.class)) {
                        // Example: unchecking module M sets the guard, expands M and sets each
                        // functionality to 0; those nested calls skip the last-functionality test
                        // because the guard is set. Checking M with 1 does not spread.
                        if (state != Integer.valueOf("1").intValue()
                                && !this.recursiveModuleCall) {
                            this.recursiveModuleCall = true;
                            A3DXMLTreeTable tTable = (A3DXMLTreeTable) cPanel.getA3DXMLTree();
                            tTable.expandRow(tTable.getRowIndex(currentSelectedRow), true);
                            for (Map.Entry<Node, A3DXMLTreeExpandableRow> cEntry : currentSelectedRow.getMapCreatedSons()
                                    .entrySet()) {
                                this.manageMFTClickSpread(cPanel, state, cEntry.getValue());
                            }
                            this.recursiveModuleCall = false;
                            table.setSelectedRow(currentSelectedRow);
                        }
                    } else if (cnt.getMatchedClass().equals(BDCFunctionality.class)) {
                        // The module row sits two levels above the functionality row, so
                        // getParent().getParent() reaches it; checking one functionality checks
                        // its module.
                        if (state == Integer.valueOf("1").intValue()) {
                            this.manageMFTClickSpread(cPanel, state,
                                    (A3DXMLTreeExpandableRow) currentSelectedRow.getParent().getParent());
                            table.setSelectedRow(currentSelectedRow);
                        } else if (state == Integer.valueOf("0").intValue()
                                && !this.recursiveModuleCall) {
                            // Looks under the module's XML node for functionalities still checked
                            // ("1"); when none is found the module is unchecked, with the guard
                            // set so the module does not cascade back onto its children.
                            Node moduleNode = ((A3DXMLTreeNode) currentSelection.getParent().getParent()).getXMLNode();
                            NodeList remainingSelFunct = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(
                                    moduleNode, "checked", "1",
                                    "A3D_FUNCTIONALITY");
                            if (remainingSelFunct == null) {
                                this.recursiveModuleCall = true;
                                this.manageMFTClickSpread(cPanel, state,
                                        (A3DXMLTreeExpandableRow) currentSelectedRow.getParent().getParent());
                                this.recursiveModuleCall = false;
                                table.setSelectedRow(currentSelectedRow);
                            }
                        }
                    } else {
                        // Rows of any other type spread the state to all their children.
                        A3DXMLTreeTable tTable = (A3DXMLTreeTable) cPanel.getA3DXMLTree();
                        tTable.expandRow(tTable.getRowIndex(currentSelectedRow), true);
                        for (Map.Entry<Node, A3DXMLTreeExpandableRow> cEntry : currentSelectedRow.getMapCreatedSons()
                                .entrySet()) {
                            this.manageMFTClickSpread(cPanel, state, cEntry.getValue());
                        }
                    }
                } else {
                    // A row without user data is the root: a positive state goes to every opened
                    // node with isLoading set so those changes do not spread again; 0 unchecks
                    // them.
                    if (state > Integer.valueOf("0").intValue()) {
                        this.isLoading = true;
                        cPanel.changeOpenedTreeNodesState(state);
                        this.isLoading = false;
                    } else {
                        cPanel.uncheckOpenedTreeNodes();
                    }
                }
                // Only the outermost call saves, so a cascade is recorded once for the left tree's
                // current selection.
                if (!this.recursiveModuleCall) {
                    this.saveNodelistFromEditor(this.getUsrProfilesTabbedPane().getCurrentSelectedTreePanel(), cPanel);
                }
            }
            cPanel.repaintPanel();
            // Any click handled here enables OK, even when the spread was skipped during loading.
            this.getA3DValidationButtonsPanel().setOKButtonEnabled(true);
        }
    }

    /**
     * Spreads a checkbox change in the profile access tree: the root row applies the state to all
     * opened nodes; a profile row set to 0 or 1 unchecks the root when the root's value differs.
     * The result is then saved for the current selection.
     */
    protected void manageProfilClickSpread(int state, A3DXMLTreeExpandableRow currentSelectedRow) {
        A3DXMLTreeTable table = this.getA3dProfilAccessPanel().getTreeTable();
        int currentSelectedRowIdx = table.getSelectedRow();
        if (currentSelectedRowIdx < 0) {
            return;
        }
        if (currentSelectedRow == null) {
            currentSelectedRow = (A3DXMLTreeExpandableRow) table.getRowAt(currentSelectedRowIdx);
        }
        A3DXMLTreeNode currentSelection = currentSelectedRow.getTreeTableNode();
        if (currentSelection != null) {
            currentSelection.setCheckedValue(state);
            if (currentSelection.getUserData() == null) {
                this.getA3dProfilAccessPanel().changeOpenedTreeNodesState(state);
            } else if (state <= Integer.valueOf("1").intValue()) {
                // The root's checked attribute is parsed as an integer and compared with the new
                // state.
                A3DXMLTreeNode rootNode = this.getA3dProfilAccessPanel().getA3DXMLTreeModel().getA3DRootTreeNode();
                if (Integer.valueOf(rootNode.getElement().getAttribute(
                        "checked")).intValue() != state) {
                    rootNode.setChecked(false);
                }
            }
            this.saveNodelistFromEditor(this.getUsrProfilesTabbedPane().getCurrentSelectedTreePanel(),
                    this.getA3dProfilAccessPanel());
            this.getA3dProfilAccessPanel().repaintPanel();
            this.getA3DValidationButtonsPanel().setOKButtonEnabled(true);
        }
    }

    /**
     * For the contacts panel only: opens each company node in the list and sets the given state on
     * its children; other panels and other node names are left alone.
     */
    @Override
    protected void spreadUserAccess(IA3DTreePanel panelToSelect, NodeList lstNodes, String state) {
        if (lstNodes != null) {
            if (panelToSelect.equals(this.getA3DXMLBDCContactsTreePanel())) {
                Node cNode = null;
                for (int i = 0; i < lstNodes.getLength(); i++) {
                    cNode = lstNodes.item(i);
                    if (cNode.getNodeName().equals("A3D_COMPANY")) {
                        panelToSelect.tryToExpandFromXmlNode(cNode);
                        panelToSelect.changeStateOpenedNode(cNode.getChildNodes(), state);
                    }
                }
            }
        }
    }

    /**
     * Spreads a checkbox change in the contacts tree, first refusing any click that would give the
     * selected group rights over itself.
     */
    private void manageContactsClickSpread(int state, A3DXMLTreeExpandableRow currentSelectedRow) {
        A3DXMLTreeTable table = this.getA3DXMLBDCContactsTreePanel().getTreeTable();
        int currentSelectedRowIdx = table.getSelectedRow();
        if (currentSelectedRowIdx < 0) {
            return;
        }
        if (currentSelectedRow == null) {
            currentSelectedRow = (A3DXMLTreeExpandableRow) table.getRowAt(currentSelectedRowIdx);
        }
        A3DXMLTreeNode currentSelection = currentSelectedRow.getTreeTableNode();
        int prevState = currentSelection.getCheckedValue();
        if (currentSelection != null) {
            ObjGenericItemObsCont ctn = currentSelection.getUserData();
            ObjAction cAct = null;
            boolean clickValidated = true;
            // The check runs only outside loading, with a group or user selected on the left, and
            // on a row that holds an object.
            if (!this.isLoading && this.getSelectedUsrGp() != null && ctn != null) {
                cAct = (ObjAction) ctn.getContentObject();
                if (cAct.getAssociatedElement() != null) {
                    // A company row is refused when it is the object returned by getSelectedUsrGp;
                    // a user row is judged by the company on its parent row.
                    if (cAct.getAssociatedElement().getAssociatedObject().startsWith("A3D_COMPANY")) {
                        clickValidated = cAct != this.getSelectedUsrGp();
                    } else if (cAct.getAssociatedElement().getAssociatedObject().startsWith("A3D_USER")) {
                        A3DXMLTreeNode parentNode = ((A3DXMLTreeExpandableRow) currentSelectedRow
                                .getParent()).getTreeTableNode();
                        if (parentNode != null) {
                            ObjGenericItemObsCont ctnParent = parentNode.getUserData();
                            if (ctnParent != null && ctnParent.getContentObject() != null) {
                                cAct = (ObjAction) ctnParent.getContentObject();
                                clickValidated = cAct != this.getSelectedUsrGp();
                            }
                        }
                    }
                }
            }
            // Accepted clicks set the state, keep the root consistent, and then spread the state
            // outside loading.
            if (clickValidated) {
                currentSelection.setCheckedValue(state);
                if (state <= Integer.valueOf("1").intValue()) {
                    A3DXMLTreeNode rootNode = this.getA3DXMLBDCContactsTreePanel().getA3DXMLTreeModel()
                            .getA3DRootTreeNode();
                    if (Integer.valueOf(rootNode.getElement().getAttribute(
                            "checked")).intValue() != state) {
                        rootNode.setChecked(false);
                    }
                }
                if (!this.isLoading && this.getSelectedUsrGp() != null) {
                    if (ctn != null) {
                        // Checking or unchecking a company opens its row and writes the same state
                        // into the checked attribute of each child element directly.
                        if (ctn.getMatchedClass().equals(BDCCompany.class)) {
                            ((A3DXMLTreeTable) this.getA3DXMLBDCContactsTreePanel().getA3DXMLTree()).expandRow(
                                    currentSelectedRowIdx, true);
                            for (Map.Entry<Node, A3DXMLTreeExpandableRow> cEntry : currentSelectedRow.getMapCreatedSons()
                                    .entrySet()) {
                                ((Element) cEntry.getKey()).setAttribute("checked", String.valueOf(state));
                            }
                        } else if (state <= Integer.valueOf("1").intValue()) {
                            // For a user row set to 0 or 1, a parent whose attribute is not "1"
                            // takes the user's new state.
                            A3DXMLTreeNode fatherNode = (A3DXMLTreeNode) currentSelection.getParent();
                            if (!fatherNode.getElement().getAttribute("checked")
                                    .equals("1")) {
                                fatherNode.setCheckedValue(state);
                            }
                            // When the parent group is checked and a user is checked, every other
                            // user still at "0" is checked too.
                            if (fatherNode.isChecked() && state == Integer.valueOf("1").intValue()) {
                                Enumeration<A3DXMLTreeNode> allSons = fatherNode
                                        .children();
                                A3DXMLTreeNode cBrother = null;
                                while (allSons.hasMoreElements()) {
                                    cBrother = allSons.nextElement();
                                    if (!cBrother.equals(currentSelection)
                                            && cBrother.getElement().getAttribute("checked")
                                                    .equals("0")) {
                                        cBrother.setCheckedValue(state);
                                    }
                                }
                            } else if (fatherNode.isChecked()
                                    && state == Integer.valueOf("0").intValue()) {
                                // A user cannot be unchecked while its group is checked, so the
                                // row is set back to checked.
                                currentSelection.setChecked(true);
                            }
                        }
                    } else {
                        // Root row: a positive state goes to all opened nodes with isLoading set
                        // to prevent re-spreading; 0 unchecks them.
                        if (state > Integer.valueOf("0").intValue()) {
                            this.isLoading = true;
                            this.getA3DXMLBDCContactsTreePanel().changeOpenedTreeNodesState(state);
                            this.isLoading = false;
                        } else {
                            this.getA3DXMLBDCContactsTreePanel().uncheckOpenedTreeNodes();
                        }
                    }
                    this.saveNodelistFromEditor(this.getUsrProfilesTabbedPane().getCurrentSelectedTreePanel(),
                            this.getA3DXMLBDCContactsTreePanel());
                    this.getA3DValidationButtonsPanel().setOKButtonEnabled(true);
                }
            } else {
                // A refused click clears the selection, puts back the state read before the
                // change, and explains why.
                table.clearA3dXmlTreeNodeSelection();
                currentSelection.setCheckedValue(prevState);
                JOptionPane
                        .showMessageDialog(DeskTopFrame.getInstance(),
                                "Vous ne pouvez pas donner le droit à un groupe d'administrer son propre groupe !",
                                "Accès invalide", JOptionPane.ERROR_MESSAGE);
            }
            this.getA3DXMLBDCContactsTreePanel().repaintPanel();
        }
    }

    /**
     * Editor adapter of the contacts tree. It returns the node's value after the handler ran, so a
     * refused or corrected click shows the value the handler settled on.
     */
    private A3DXMLTreeEditorAdapter getMyTreeEditorAdapter() {
        if (this.a3dTreeContactsEditorAdapter == null) {
            this.a3dTreeContactsEditorAdapter = new A3DXMLTreeEditorAdapter() {

                @Override
                public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) {
                    BDCUserGroupManagementUIPanel.this.manageContactsClickSpread(state, null);
                    return currentNode.getCheckedValue();
                }
            };
        }
        return this.a3dTreeContactsEditorAdapter;
    }

    /**
     * Same pattern for the profile access tree.
     */
    private A3DXMLTreeEditorAdapter getA3dTreeProfileAccessEditorAdapter() {
        if (this.a3dTreeProfileAccessEditorAdapter == null) {
            this.a3dTreeProfileAccessEditorAdapter = new A3DXMLTreeEditorAdapter() {

                @Override
                public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) {
                    BDCUserGroupManagementUIPanel.this.manageProfilClickSpread(state, null);
                    return currentNode.getCheckedValue();
                }
            };
        }
        return this.a3dTreeProfileAccessEditorAdapter;
    }

    /**
     * Each module view has its own adapter, because manageMFTClickSpread needs to know which panel
     * the click came from.
     */
    private A3DXMLTreeEditorAdapter getA3dTreeMFTEditorAdapter() {
        if (this.a3dTreeMFTEditorAdapter == null) {
            this.a3dTreeMFTEditorAdapter = new A3DXMLTreeEditorAdapter() {

                @Override
                public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) {
                    BDCUserGroupManagementUIPanel.this.manageMFTClickSpread(
                            BDCUserGroupManagementUIPanel.this.getA3dModulesMenuTreeView(), state, null);
                    return currentNode.getCheckedValue();
                }
            };
        }
        return this.a3dTreeMFTEditorAdapter;
    }

    private A3DXMLTreeEditorAdapter getA3dTreeMFTEditorAdapterFw() {
        if (this.a3dTreeMFTEditorAdapterFw == null) {
            this.a3dTreeMFTEditorAdapterFw = new A3DXMLTreeEditorAdapter() {

                @Override
                public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) {
                    BDCUserGroupManagementUIPanel.this.manageMFTClickSpread(
                            BDCUserGroupManagementUIPanel.this.getA3dModulesMenuTreeViewFw(), state, null);
                    return currentNode.getCheckedValue();
                }
            };
        }
        return this.a3dTreeMFTEditorAdapterFw;
    }

    /**
     * Click handlers of the action buttons, reached through the handler names given in
     * toggleActionButtonPanel.
     */
    protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEvent() {
        if (this.myA3DActionButtonsAdapterEvent == null) {
            this.myA3DActionButtonsAdapterEvent = new A3DActionButtonsAdapterEvent() {

                @Override
                public void onActionButtonNewEvent() {
                    BDCUserGroupManagementUIPanel.this.manageNewObject();
                }

                // Each help handler opens the help page for its context.
                public void onActionContextualHelp() {
                    Active3DRoboHelp
                            .launchHelp("modules/administration_droits/utilisateurs_groupes_et_profil/utilisateurs_groupes_et_profil/vue_d_ensemble_utilisateurs_et_groupes.htm");
                }

                public void onActionContextualHelpInfo() {
                    Active3DRoboHelp
                            .launchHelp("modules/administration_droits/utilisateurs_groupes_et_profil/utilisateurs_groupes_et_profil/gestion_des_utilisateurs_groupes_et_profils.htm");
                }

                public void onActionContextualHelpRights() {
                    Active3DRoboHelp
                            .launchHelp("modules/administration_droits/utilisateurs_groupes_et_profil/utilisateurs_groupes_et_profil/gestion_des_utilisateurs_groupes_et_profils.htm");
                }

                public void onActionContextualHelpContacts() {
                    Active3DRoboHelp
                            .launchHelp("modules/administration_droits/utilisateurs_groupes_et_profil/utilisateurs_groupes_et_profil/gestion_des_droits_d_acces_sur_les_groupes_et_utilisateurs.htm");
                }

                @Override
                public void onActionButtonDelEvent() {
                    BDCUserGroupManagementUIPanel.this.manageDelObject();
                }

                @Override
                public void onActionSave() {
                    // Saving is honored only on the summary tab, where it exports the summary as
                    // HTML.
                    if (BDCUserGroupManagementUIPanel.this.tabIndex == TAB_RIGHTS_SUMMARY) {
                        BDCUserGroupManagementUIPanel.this.getUserRightsSummary().outputHtmlUsrSummary();
                    }
                }
            };
        }
        return this.myA3DActionButtonsAdapterEvent;
    }

    /**
     * Each information form registers this panel as its modification listener; the user form also
     * reports password changes.
     */
    protected A3DBDCGroupInformationPanel getGroupInformationPanel() {
        if (this.groupInformationPanel == null) {
            this.groupInformationPanel = new A3DBDCGroupInformationPanel();
            this.groupInformationPanel.setA3dbdcModificationEvent(this);
        }
        return this.groupInformationPanel;
    }

    protected A3DBDCUserInformationPanel getUserInformationPanel() {
        if (this.userInformationPanel == null) {
            this.userInformationPanel = new A3DBDCUserInformationPanel();
            this.userInformationPanel.setA3DPasswordModEvent(this);
            this.userInformationPanel.setA3dbdcModificationEvent(this);
        }
        return this.userInformationPanel;
    }

    protected A3DProfilInformations getA3dProfilInformations() {
        if (this.a3dProfilInformations == null) {
            this.a3dProfilInformations = new A3DProfilInformations();
            this.a3dProfilInformations.setA3dbdcModificationEvent(this);
        }
        return this.a3dProfilInformations;
    }

    /**
     * The summary is built from the five node types of getSummaryFilters and the mappings supplied
     * by rightsCatFactory.
     */
    protected A3DBDCRightsCategorizedSummary getUserRightsSummary() {
        if (this.userRightsSummary == null) {
            this.userRightsSummary = new A3DBDCRightsCategorizedSummary(this.getSummaryFilters(),
                    this.rightsCatFactory.getUsrGrpProfileClassMapping(), this.rightsCatFactory.createGroupTabTypes(),
                    this.rightsCatFactory.createAuthSectionsMapping(), this.rightsCatFactory.createAuthSectionsTitles(),
                    this.rightsCatFactory.createAuthCleanUpFilters());
        }
        return this.userRightsSummary;
    }

    /**
     * Creates the left tabbed pane with the shared observers and this panel as its listeners. In
     * the user/group tree, users and groups are the only objects allowed to be dropped.
     */
    protected A3DUsrProfilesTabbedPane getUsrProfilesTabbedPane() {
        if (this.usrProfilesTabbedPane == null) {
            this.usrProfilesTabbedPane = new A3DUsrProfilesTabbedPane(
                    this.getPanelObservers(), this, this);
            this.usrProfilesTabbedPane.getA3DXMLBDCUserGroupTreePanel().setDragAndDropMode(0, 0);
            this.usrProfilesTabbedPane.getA3DXMLBDCUserGroupTreePanel().addComponentSrcTarget(
                    this.usrProfilesTabbedPane.getUserGrpDropLocation());
            this.usrProfilesTabbedPane.getA3DXMLBDCUserGroupTreePanel().addAllowedDropObject(BDCUser.class,
                    BDCCompany.class);
        }
        return this.usrProfilesTabbedPane;
    }

    /**
     * The initial tabs follow the TAB_ constants, with the group form first; updateGraphicPanel
     * rebuilds them in the same order for the selected class.
     */
    protected JTabbedPane getInfosRightsTabbedPane() {
        if (this.infosRightsTabbedPane == null) {
            this.infosRightsTabbedPane = new JTabbedPane();
            this.infosRightsTabbedPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            this.infosRightsTabbedPane.addTab(
                Resources.getString("net.torlatix.client.share.graphics.userinformation.tabInfo"),
                ImgResources.getImageIcon(ImgResources.I_RESUME), this.getGroupInformationPanel(), null);
            this.infosRightsTabbedPane.addTab(
                Resources.getString("net.torlatix.client.share.graphics.userinformation.tabAccess"),
                ImgResources.getImageIcon(ImgResources.I_MODULE), this.getModulesFunctTabbedPane(), null);
            this.infosRightsTabbedPane.addTab(
                Resources.getString("net.torlatix.client.share.graphics.userinformation.tabContact"),
                ImgResources.getImageIcon(ImgResources.I_CONTACT_USER), this.getA3DXMLBDCContactsTreePanel(), null);
            this.infosRightsTabbedPane.addTab(
                Resources.getString("net.torlatix.client.share.graphics.userinformation.tabProfils"),
                ImgResources.getImageIcon(ImgResources.I_RESUME), this.getA3dProfilAccessPanel(), null);
            this.infosRightsTabbedPane.addTab(
                Resources.getString("net.torlatix.client.share.graphics.userinformation.tabSummary"),
                ImgResources.getImageIcon(ImgResources.I_RESUME), this.getUserRightsSummary(), null);
            // This panel reacts to tab changes; updateGraphicPanel detaches and reattaches this
            // listener.
            this.infosRightsTabbedPane.addChangeListener(this);
        }
        return this.infosRightsTabbedPane;
    }

    /**
     * Top row holding only the action buttons, left-aligned and stretched horizontally.
     */
    private JPanel getPanneauDuHaut() {
        if (this.panneauDuHaut == null) {
            this.panneauDuHaut = new JPanel();
            this.panneauDuHaut.setLayout(new GridBagLayout());
            this.panneauDuHaut.add(this.getA3DActionsButtonsPanel(),
                    A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                            1.0, 0.0));
        }
        return this.panneauDuHaut;
    }

    /**
     * Split pane with the left tabbed pane as the flexible side and the right-hand tabs as the
     * varying side, laid out in proportion and collapsible with one click.
     */
    protected JideSplitPane getPanneauDesInfos() {
        if (this.panneauDesInfos == null) {
            this.panneauDesInfos = new JideSplitPane();
            this.panneauDesInfos.add(this.getUsrProfilesTabbedPane(), "flexible");
            this.panneauDesInfos.add(this.getInfosRightsTabbedPane(), "vary");
            this.panneauDesInfos.setDividerSize(15);
            this.panneauDesInfos.setShowGripper(true);
            this.panneauDesInfos.setOneTouchExpandable(true);
            this.panneauDesInfos.setProportionalLayout(true);
            JideSplitPaneDivider cDivier = this.panneauDesInfos.getDividerAt(0);
            if (cDivier != null) {
                cDivier.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
            }
        }
        return this.panneauDesInfos;
    }

    /**
     * The buttons call back into getMyA3DActionButtonsAdapterEvent, and their labels are hidden.
     */
    private A3DActionsButtonsPanel getA3DActionsButtonsPanel() {
        if (this.a3DActionsButtonsPanel == null) {
            this.a3DActionsButtonsPanel = new A3DActionsButtonsPanel();
            this.a3DActionsButtonsPanel.setNameShown(false);
            this.a3DActionsButtonsPanel.addMyA3DActionButtonsEvent(this.getMyA3DActionButtonsAdapterEvent());
        }
        return this.a3DActionsButtonsPanel;
    }

    protected A3DToolTipPanel getA3DToolTipPanel() {
        if (this.a3DToolTipPanel == null) {
            this.a3DToolTipPanel = new A3DToolTipPanel();
        }
        return this.a3DToolTipPanel;
    }

    /**
     * OK starts disabled; the tooltip panel used by the declare... messages sits first in the row,
     * and this panel handles the validation events.
     */
    protected A3DValidationButtonsPanel getA3DValidationButtonsPanel() {
        if (this.a3DValidationButtonsPanel == null) {
            this.a3DValidationButtonsPanel = new A3DValidationButtonsPanel();
            this.a3DValidationButtonsPanel.setOKButtonEnabled(false);
            this.a3DValidationButtonsPanel.addComponentInFirstPosition(this.getA3DToolTipPanel(), true);
            this.a3DValidationButtonsPanel.addMyA3DValidationPanelEvent(this);
        }
        return this.a3DValidationButtonsPanel;
    }

    /**
     * Contacts tree showing users and groups. Clicks go to manageContactsClickSpread, and the tree
     * and post-tree events come back to this panel.
     */
    protected A3DXMLBDCUserGroupTreeTablePanel getA3DXMLBDCContactsTreePanel() {
        if (this.a3DXMLBDCContactsTreePanel == null) {
            A3DXMLTreeTableRenderingConfiguration rendCfg = this
                    .createRenderingConfiguration(Resources
                            .getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.rootNode"));
            rendCfg.getLstNodeType().add("ROOT");
            rendCfg.getLstNodeType().add("A3D_USER");
            rendCfg.getLstNodeType().add("A3D_COMPANY");
            rendCfg.setA3dxmlTreeEditorAdapter(this.getMyTreeEditorAdapter());
            this.a3DXMLBDCContactsTreePanel = new A3DXMLBDCUserGroupTreeTablePanel(rendCfg) {
                private static final long serialVersionUID = -1216649824655543697L;

                @Override
                protected String getRootBaliseName() {
                    // The root label says "check all now and later" only when authorised action
                    // groups exist for both companies and users; otherwise it says "check all
                    // now".
                    IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
                    ObjAction grp = bdcadv.extractGroupOfActions(
                            bdcadv.getListOfAuthorisedActionsWithFilter("A3D_COMPANY"), "A3D_COMPANY");
                    ObjAction grp2 = bdcadv.extractGroupOfActions(
                            bdcadv.getListOfAuthorisedActionsWithFilter("A3D_USER"), "A3D_USER");
                    return super.getRootBaliseName()
                            + (grp != null && grp2 != null ? Resources
                                    .getString("net.torlatix.component.a3dxmltree.checkAllNowAndLater") : Resources
                                    .getString("net.torlatix.component.a3dxmltree.checkAllNow"));
                }
            };
            this.a3DXMLBDCContactsTreePanel.setFocusMouseOver(1);
            this.a3DXMLBDCContactsTreePanel.addMyA3DXMLTreeEvent(this);
            this.a3DXMLBDCContactsTreePanel.addMyA3DXMLTreePostEvent(this);
            this.getConfigPanel().put(this.a3DXMLBDCContactsTreePanel, rendCfg);
        }
        return this.a3DXMLBDCContactsTreePanel;
    }

    /**
     * Module/functionality tree for the first access variant; its clicks reach
     * manageMFTClickSpread with this panel.
     */
    protected A3DModulesMenuTreeTablePanel getA3dModulesMenuTreeView() {
        if (this.a3dModulesMenuTreeView == null) {
            A3DXMLTreeTableRenderingConfiguration rendCfg = this.createRenderingConfiguration(Resources
                    .getString("net.torlatix.client.sadminv2.gestionmodules.BDCModulesMenuManagementPanel.rootNode"));
            rendCfg.getLstNodeType().add("ROOT");
            rendCfg.getLstNodeType().add("A3D_MODULE");
            rendCfg.getLstNodeType().add("A3D_FUNCTIONALITY");
            rendCfg.setA3dxmlTreeEditorAdapter(this.getA3dTreeMFTEditorAdapter());
            this.a3dModulesMenuTreeView = new A3DModulesMenuTreeTablePanel(rendCfg) {
                private static final long serialVersionUID = -1216649824655543697L;

                @Override
                protected String getRootBaliseName() {
                    IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
                    ObjAction grp = bdcadv.extractGroupOfActions(
                            bdcadv.getListOfAuthorisedActionsWithFilter("A3D_MODULE"), "A3D_MODULE");
                    ObjAction grp2 = bdcadv.extractGroupOfActions(
                            bdcadv.getListOfAuthorisedActionsWithFilter("A3D_FUNCTIONALITY"),
                            "A3D_FUNCTIONALITY");
                    return super.getRootBaliseName()
                            + (grp != null && grp2 != null ? Resources
                                    .getString("net.torlatix.component.a3dxmltree.checkAllNowAndLater") : Resources
                                    .getString("net.torlatix.component.a3dxmltree.checkAllNow"));
                }
            };
            this.a3dModulesMenuTreeView.setFocusMouseOver(1);
            this.getConfigPanel().put(this.a3dModulesMenuTreeView, rendCfg);
        }
        return this.a3dModulesMenuTreeView;
    }

    /**
     * Same tree for the second variant, with its own adapter and configuration, so clicks are
     * spread within this panel only.
     */
    protected A3DModulesMenuTreeTablePanel getA3dModulesMenuTreeViewFw() {
        if (this.a3dModulesMenuTreeViewFw == null) {
            A3DXMLTreeTableRenderingConfiguration rendCfg = this
                    .createRenderingConfiguration(Resources
                            .getString("net.torlatix.client.sadminv2.gestionmodules.BDCModulesMenuManagementPanel.rootNode"));
            rendCfg.getLstNodeType().add("ROOT");
            rendCfg.getLstNodeType().add("A3D_MODULE");
            rendCfg.getLstNodeType().add("A3D_FUNCTIONALITY");
            rendCfg.setA3dxmlTreeEditorAdapter(this.getA3dTreeMFTEditorAdapterFw());
            this.a3dModulesMenuTreeViewFw = new A3DModulesMenuTreeTablePanel(rendCfg) {
                private static final long serialVersionUID = -1216649824655543697L;

                @Override
                protected String getRootBaliseName() {
                    IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
                    ObjAction grp = bdcadv.extractGroupOfActions(
                            bdcadv.getListOfAuthorisedActionsWithFilter("A3D_MODULE"), "A3D_MODULE");
                    ObjAction grp2 = bdcadv.extractGroupOfActions(
                            bdcadv.getListOfAuthorisedActionsWithFilter("A3D_FUNCTIONALITY"),
                            "A3D_FUNCTIONALITY");
                    return super.getRootBaliseName()
                            + (grp != null && grp2 != null ? Resources
                                    .getString("net.torlatix.component.a3dxmltree.checkAllNowAndLater") : Resources
                                    .getString("net.torlatix.component.a3dxmltree.checkAllNow"));
                }
            };
            this.a3dModulesMenuTreeViewFw.setFocusMouseOver(1);
            this.getConfigPanel().put(this.a3dModulesMenuTreeViewFw, rendCfg);
        }
        return this.a3dModulesMenuTreeViewFw;
    }

    /**
     * Places the two module views in two tabs; the whole strip is enabled and disabled with
     * toggleTreePanelActivation.
     */
    protected JTabbedPane getModulesFunctTabbedPane() {
        if (this.modulesFunctTabbedPane == null) {
            this.modulesFunctTabbedPane = new JTabbedPane();
            this.modulesFunctTabbedPane.addTab(
                    Resources
                            .getString("net.torlatix.client.sadminv2.gestionmodules.BDCModulesMenuManagementPanel.richplat"),
                    ImgResources.getImageIcon(ImgResources.F_ON_CONN), this.getA3dModulesMenuTreeView());
            this.modulesFunctTabbedPane.addTab(
                    Resources
                            .getString("net.torlatix.client.sadminv2.gestionmodules.BDCModulesMenuManagementPanel.fullWeb"),
                    ImgResources.getImageIcon(ImgResources.F_OFF_CONN), this.getA3dModulesMenuTreeViewFw());
        }
        return this.modulesFunctTabbedPane;
    }

    /**
     * Profile access tree; the root label depends only on whether an authorised action group
     * exists for profiles.
     */
    protected A3DXMLProfilTreeTablePanel getA3dProfilAccessPanel() {
        if (this.a3dProfilAccessPanel == null) {
            A3DXMLTreeTableRenderingConfiguration rendCfg = this
                    .createRenderingConfiguration(Resources
                            .getString("net.torlatix.client.sadminv2.gestionprofils.BDCProfilManagementPanel.rootNode"));
            rendCfg.getLstNodeType().add("ROOT");
            rendCfg.getLstNodeType().add("A3D_PROFILE");
            rendCfg.setA3dxmlTreeEditorAdapter(this.getA3dTreeProfileAccessEditorAdapter());
            this.a3dProfilAccessPanel = new A3DXMLProfilTreeTablePanel(rendCfg) {
                private static final long serialVersionUID = -1216649824655543697L;

                @Override
                protected String getRootBaliseName() {
                    IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
                    ObjAction grp = bdcadv.extractGroupOfActions(
                            bdcadv.getListOfAuthorisedActionsWithFilter("A3D_PROFILE"), "A3D_PROFILE");
                    return super.getRootBaliseName()
                            + (grp != null ? Resources.getString("net.torlatix.component.a3dxmltree.checkAllNowAndLater")
                                    : Resources.getString("net.torlatix.component.a3dxmltree.checkAllNow"));
                }
            };
            this.a3dProfilAccessPanel.setFocusMouseOver(1);
            this.getConfigPanel().put(this.a3dProfilAccessPanel, rendCfg);
        }
        return this.a3dProfilAccessPanel;
    }

    /**
     * Drops the lazily built components and pending state after the parent's cleanup, so the next
     * getter calls build fresh instances.
     */
    @Override
    protected void clean() {
        super.clean();
        this.panneauDuHaut = null;
        this.panneauDesInfos = null;
        this.infosRightsTabbedPane = null;
        this.a3DActionsButtonsPanel = null;
        this.a3DToolTipPanel = null;
        this.a3DValidationButtonsPanel = null;
        this.a3DXMLBDCContactsTreePanel = null;
        this.a3dProfilAccessPanel = null;
        this.groupInformationPanel = null;
        this.userInformationPanel = null;
        this.a3dProfilInformations = null;
        this.userRightsSummary = null;
        this.a3dModulesMenuTreeView = null;
        this.a3dModulesMenuTreeViewFw = null;
        this.modulesFunctTabbedPane = null;
        this.myA3DActionButtonsAdapterEvent = null;
        this.a3dTreeContactsEditorAdapter = null;
        this.a3dTreeMFTEditorAdapter = null;
        this.a3dTreeMFTEditorAdapterFw = null;
        this.a3dTreeProfileAccessEditorAdapter = null;
        this.panelObservers = null;
        this.listeObjetsModifies = null;
        this.listeObjetsCrees = null;
        this.listeObjetsSupprimes = null;
        this.nvUsrComp = null;
        this.lastEditedObject = null;
        this.currentInfosComponent = null;
        this.lstErrorObjects = null;
        this.createObject = null;
    }
}
