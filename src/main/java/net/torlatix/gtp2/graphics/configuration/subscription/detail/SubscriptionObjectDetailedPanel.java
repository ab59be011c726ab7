/*
 * Lets the current user pick places in a spatial view tree and, for each checked place, the object
 * types to follow, then saves these choices as subscription perimeters on the user account. Tree
 * events flow through manageObjectSelected, manageObjectChecked and manageObjectTypeChecked into
 * mapSubscription, which maps each place to its chosen types. updateSubscriptionMap then regroups
 * the places into perimeters that share the same set of types. The blockEvent flag is raised
 * around the tree rebuilds in reloadPerimeter, the archive toggle, the filter cycle and loading,
 * so those handlers ignore the events that code fires. manageOk turns the perimeter list into new
 * persisted objects, while manageCancel reloads the copy kept by keepPerimeter after the last load
 * or save.
 */
package net.torlatix.gtp2.graphics.configuration.subscription.detail;

import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.JideToggleButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dactionbuttonpanel.object.A3DActionButton;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLExpansionSnapshotManager;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.configuration.subscription.interfaces.ILinkObjetTypeObjectToCICPanelObserver;
import net.torlatix.gtp2.graphics.configuration.subscription.model.InvalidPerimeterExpandableRow;
import net.torlatix.gtp2.graphics.configuration.subscription.model.InvalidPerimeterTreeTable;
import net.torlatix.gtp2.graphics.configuration.subscription.model.InvalidPerimeterTreeTableModel;
import net.torlatix.gtp2.graphics.configuration.subscription.wrapper.SubscriptionWrapper;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.adapter.IA3DObjectValueAdapter;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjetTypeObjectToCICPanel;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.AlreadyDonePlacesPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IAlreadyDonePlacesPanelObserver;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IObjectChoicePanelObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.rp.objects.subscription.SubscriptionPerimeter;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;

import org.w3c.dom.Document;

/**
 * Detail panel for a SubscriptionWrapper with three tabs: the place and type choice, the user
 * account form and a recap of perimeters.
 */
public class SubscriptionObjectDetailedPanel extends AbstractDetailedPanel {

    // **************************************************************************************************************
    // ATTRIBUTES
    // **************************************************************************************************************

    private static final long serialVersionUID = -3068654591973856659L;

    // FILTER
    public static final int MAX_FILTER = 4;
    /**
     * Filter modes passed to the choice panel's toggleFilterView. onActionButtonJobsEvent cycles
     * through them as (filterMode + 1) % MAX_FILTER, so FLT_ALL (3) wraps back to FLT_OBJ_OBJTYPE
     * (0), and a new mode needs MAX_FILTER raised to match.
     */
    protected static final int FLT_OBJ_OBJTYPE = 0;
    protected static final int FLT_OBJ = 1;
    protected static final int FLT_OBJ_REL = 2;
    protected static final int FLT_ALL = 3;
    protected int filterMode = FLT_OBJ_OBJTYPE;
    /**
     * True while the choice tree hides nodes whose activated attribute is 0; recomputed from the
     * tree at the end of each archive toggle.
     */
    protected boolean hiddenMode;

    // GLOBAL
    private JideTabbedPane tabbedPane;
    private JPanel subscriptionPanel;
    private UserObjectProperties userPanel;
    private JPanel recapPanel;
    private JPanel objectTypePanel;
    private AlreadyDonePlacesPanel alreadyDonePanel;
    private SubscriptionChoicePanel objectChoicePanel;
    /**
     * Relation type loaded in initData; the keys of its content map are the object type ids the
     * choice tree may offer, before rights filtering in getChoicePanel.
     */
    private IGTPRelationType relationType;
    /**
     * Object type check panel; set back to null whenever it must be rebuilt for another place, so
     * the getter creates a fresh one.
     */
    private LinkObjetTypeObjectToCICPanel otTreePanel;
    private final SubscriptionWrapper subWrapper;
    private SubscriptionSummaryPanel summary;
    /**
     * Working state: each checked place mapped to its chosen object types keyed by type id. An
     * entry with an empty map is a place checked with no type yet, which manageOk refuses to save.
     */
    private Map<IGTPObject, Map<String, IGTPObjectType>> mapSubscription;
    /**
     * Perimeters being edited; each groups the places whose chosen type set is the same, as kept
     * by updateSubscriptionMap.
     */
    private List<SubscriptionPerimeter> listSubscriptionPerimeter;
    /**
     * Place last selected or checked in the tree; every check, type and copy handler works on it.
     */
    private IGTPObject currentPlaceSelected;
    private A3DValidationButtonsPanel validationButtonsPanel;
    /**
     * Summary data rebuilt from the perimeter list by updateSummaryPanel, keyed by each
     * perimeter's set of places.
     */
    private Map<Set<IGTPObject>, SubscriptionPerimeter> mapRecap;
    private ReferentielPatrimoineConfiguration conf;
    /**
     * Perimeters last loaded or saved, replaced by keepPerimeter and replayed by manageCancel.
     */
    private Map<String, GMAOObject> currentSubscriptionMap;
    /**
     * True when the user has no stored perimeter; decides whether cancel reloads the stored
     * perimeters or just clears the screen.
     */
    private boolean isInCreation;
    /**
     * Set while building the choice tree and the object type panel: false when the user may access
     * none of the object types offered there.
     */
    private boolean rightObjectAccess;
    private boolean rightObjectTypeAccess;
    /**
     * Raised by loadPerimeter when a loaded perimeter fails its place or type check; it opens the
     * invalid-perimeter dialog and switches the tooltip to a warning.
     */
    private boolean invalideSubscriptionPerimeter;
    /**
     * When true the tree and type panel handlers return at once, so selections and checks made by
     * code do not edit the subscription.
     */
    private boolean blockEvent;
    private A3DToolTipPanel ttp;
    /**
     * Access and modify rights on subscription perimeters, set in createInformationPanel.
     */
    private boolean subscriptionPerimeterRightAccess;
    private boolean subscriptionPerimeterRightModify;
    private InvalidPerimeterTreeTable perimeterTreeTable;
    /**
     * Set by the invalid-perimeter dialog when every listed perimeter was chosen for removal;
     * after a later successful save it brings back the normal tooltip.
     */
    private boolean deleteAllInvalidPerimeter;
    private JSplitPane splitPane;
    private JPanel leftPanel;
    private A3DActionsButtonsPanel a3DActionsButtonsPanel;
    private A3DActionButtonsAdapterEvent a3dActionsButtonAdapter;
    /**
     * Cache from a place to the object type ids of its ancestor places in the tree. The check-box
     * observers fill it, and it is read when building the type panel and when copying types.
     */
    private Map<IGTPObject, List<String>> mapObjType;
    /**
     * Access right per object type id, computed once by getMapRights.
     */
    private Map<String, Boolean> mapRightsObjectType;
    private List<IGTPObjectType> lstObjectType;
    /**
     * Ids of the object types found in the configured view types; only these are sent to the
     * rights query.
     */
    private List<String> lstObjTypeId;
    /**
     * Every known object type by id: the view types' types plus the workspace list, filled by
     * getMapRights.
     */
    private Map<String, IGTPObjectType> mapFilteredObjectType;
    /**
     * Toolbar button definitions keyed by name, kept in insertion order; toggleActionToolBar and
     * the archive toggle look buttons up here.
     */
    private Map<String, A3DActionButton> mapOfRightToolButtons;

    /**
     * Position of the Récapitulatif tab, the third one added in createMainComponent; it must
     * follow any change to the tab order.
     */
    private static final int CST_SUMMARY_INDEX = 2;

    // **************************************************************************************************************
    // CONSTRUCTOR
    // **************************************************************************************************************

    public SubscriptionObjectDetailedPanel(
            IObjectWrapper objWrapper,
            boolean isInCreation,
            boolean readOnly) {

        super(objWrapper, isInCreation, readOnly);

        // The wrapper must be a SubscriptionWrapper; any other type fails this cast.
        subWrapper = (SubscriptionWrapper) objWrapper;

        // GET CURRENT SUBSCRIPTION FOR THIS USER
        Map<String, GMAOObject> currentSubscription = GMAODataManager
                .getRPDataManager()
                .getUserAccount(getWorkspaceId(), getUserId()).getSubscriptionPerimeterMap();

        // A user with stored perimeters starts in edit mode. blockEvent stays up until
        // loadPerimeter has set the tree selection, so the check events this fires do not rebuild
        // the perimeters being loaded. Storing the perimeters first gives cancel something to
        // restore.
        if (A3DUtils.mapNotNullOrEmpty(currentSubscription)) {
            this.isInCreation = false;
            blockEvent = true;
            keepPerimeter(currentSubscription);
        } else {
            this.isInCreation = true;
            blockEvent = false;
        }

        // Starts false; only a failed check in loadPerimeter raises it, and the dialog at the end
        // depends on it.
        invalideSubscriptionPerimeter = false;

        // Disables editing when any of the flags is false; those flags are set as side effects of
        // createInformationPanel, getChoicePanel and getObjectTypePanel.
        initAccess();

        // The toolbar must exist before the archive toggle below, which looks its button up among
        // the panel's created buttons.
        toggleActionToolBar(null);

        // Stored perimeters load only when all four rights hold; otherwise blockEvent stays raised
        // until the archive toggle below clears it.
        if (this.isInCreation == false) {
            if (rightObjectAccess && rightObjectTypeAccess
                    && subscriptionPerimeterRightAccess && subscriptionPerimeterRightModify) {
                loadPerimeter(currentSubscription);
            }
        }
        // The first call hides archived nodes: with no block yet it adds the activated=0 block,
        // which leaves hiddenMode true.
        manageShowArchivateModeButtonClic();

        IGTPInterfaceRightsManager actionManager = GTPDataFactory.getGTPDataFactory().getActionManager();
        if (actionManager.isAllowed("GTP_VIEW_TOGGLE_ARCHIVES")) {
            ReferentielPatrimoineConfiguration rpConf = GMAODataManager
                    .getRPDataManager()
                    .getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
            // A second toggle undoes the first when the workspace setting disagrees. Example: with
            // archives visible by default, areArchivedObjectDefaultVisible() is true and
            // !hiddenMode is false, so they differ and the tree is shown unfiltered again.
            if (rpConf != null && (rpConf.areArchivedObjectDefaultVisible() != !hiddenMode)) {
                manageShowArchivateModeButtonClic();
            }
        }

        // GRAPHICS
        getAlreadyDonePanel().setVisible(false);
        // Nothing has been edited yet, so both buttons start disabled; the handlers enable them on
        // the first change.
        getValidationPanel().setCancelButtonEnabled(false);
        getValidationPanel().setOKButtonEnabled(false);

        // Opened last, once the tree holds the loaded selection; the modal dialog blocks here
        // until it is closed.
        if (invalideSubscriptionPerimeter) {
            buildInvalidPerimeterDialog();
        }
    }

    // **************************************************************************************************************
    // METHODS
    // **************************************************************************************************************

    /**
     * Construit la dialog pour lister les périmètres invalides de l'utilisateur
     */
    private void buildInvalidPerimeterDialog() {

        // Lists only the perimeters flagged invalid by loadPerimeter, one expandable row each, in
        // a 600 by 400 pixel modal dialog centred on this panel.
        perimeterTreeTable = new InvalidPerimeterTreeTable(new InvalidPerimeterTreeTableModel());
        for (SubscriptionPerimeter perimeter : getSubscriptionList()) {
            if (!perimeter.isValidPerimeter()) {
                perimeterTreeTable.addGMAOObjectExpandableRow(new InvalidPerimeterExpandableRow(perimeter));
            }
        }

        JPanel panel = new JPanel(new BorderLayout());
        JScrollPane scrollOldVisit = new JScrollPane(perimeterTreeTable);
        panel.add(scrollOldVisit, BorderLayout.CENTER);
        final JDialog dial = new JDialog();

        // SIZE
        perimeterTreeTable.getColumn("").setPreferredWidth(1);
        // The unnamed column is narrowed to one pixel; setWidth copies the preferred width so the
        // change applies at once.
        perimeterTreeTable.getColumn("").setWidth(perimeterTreeTable.getColumn("").getPreferredWidth());

        // BUTTONS
        A3DValidationButtonsPanel buttonsPanel = new A3DValidationButtonsPanel();
        buttonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {

            @Override
            public void onOkButtonEvent() {
                // Records whether all rows were chosen before removing them; manageOk reads this
                // flag to restore the normal tooltip after saving.
                deleteAllInvalidPerimeter = perimeterTreeTable.isAllInvalidPerimeterSelected();
                manageDeleteInvalidPerimeter(perimeterTreeTable.getLstPerimeterToRemove());
                dial.dispose();
            }

            @Override
            public void onCancelButtonEvent() {
                dial.dispose();
            }
        });
        panel.add(buttonsPanel, BorderLayout.SOUTH);

        dial.add(panel);
        dial.setTitle("Liste des périmètres invalides");
        dial.setSize(new Dimension(600, 400));
        dial.setLocationRelativeTo(SubscriptionObjectDetailedPanel.this);
        // Modal, so setVisible below returns only once OK, Cancel or the window closes the dialog.
        dial.setModal(true);
        dial.setVisible(true);
    }

    /**
     * Désactive l'édition si les droits d'accès sont insuffisants
     */
    private void initAccess() {
        // Any missing right or an absent spatial view map locks the tabs, the tree, the type panel
        // and the validation buttons.
        if (rightObjectAccess == false || rightObjectTypeAccess == false
                || getConfiguration().getSpatialViewMap() == null
                || subscriptionPerimeterRightAccess == false
                || subscriptionPerimeterRightModify == false) {
            getJidetabbedPane().setEnabled(false);
            getSubscriptionPanel().setEnabled(false);
            getUserPanel().setEnabled(false);
            getObjectTypePanel().enableObjectTypePanel(false);
            getChoicePanel().setEnabledObjectTypeSelection(false);
            getChoicePanel().setEnabled(false);
            getValidationPanel().setEnabled(false);
        }
    }

    /*
     * (non-Javadoc)
     * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#createMainComponent()
     */
    @Override
    protected Component createMainComponent() {
        // The recap tab is refreshed whenever it becomes selected, so it shows the perimeter list
        // as it stands at that moment.
        getJidetabbedPane().addTab("Abonnement", getSubscriptionPanel());
        getJidetabbedPane().addTab("Compte utilisateur", getUserPanel());
        getJidetabbedPane().addTab("Récapitulatif", getRecapPanel());
        getJidetabbedPane().addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                if (getJidetabbedPane().getSelectedIndex() == SubscriptionObjectDetailedPanel.CST_SUMMARY_INDEX) {
                    updateSummaryPanel();
                }
            }
        });

        return getJidetabbedPane();
    }

    /*
     * (non-Javadoc)
     * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#createInformationPanel()
     */
    @Override
    protected A3DToolTipPanel createInformationPanel() {
        // Both perimeter rights are computed here and kept in fields that initAccess, the
        // constructor and loadPerimeter read later.
        subscriptionPerimeterRightAccess = RightManager.getInstance().getObjectRightAccess(
                getWorkspaceId(), "511", getConfiguration().getSpatialViewMap());

        subscriptionPerimeterRightModify = RightManager.getInstance().getObjectRight("511",
                7, getConfiguration().getSpatialViewMap());

        // Each failed check appends a line that starts with a break, so the text stays empty only
        // when every check passes.
        String infos = "";

        if (getConfiguration().getSpatialViewMap() == null) {
            infos += "<br/>Aucune vue type paramétré. Veuillez contacter votre administrateur";
        }

        if (subscriptionPerimeterRightAccess == false) {
            infos += "<br/>" + OT_ACCESS + " \"PERIMETRE D'ABONNEMENT\".";
        }

        if (subscriptionPerimeterRightModify == false) {
            infos += "<br/>" + OT_MODIFY + " \"PERIMETRE D'ABONNEMENT\".";
        }

        if (rightObjectAccess == false) {
            infos += "<br/>Vous n'avez accès à aucun objet de la vue";
        }

        if (rightObjectTypeAccess == false) {
            infos += "<br/>Vous n'avez accès à aucun objet type";
        }

        // With no problem found, the plain help text is shown. Otherwise a red heading comes
        // before the collected reasons; for example, a missing view map plus no modify right give
        // the heading followed by two lines.
        if (infos.isEmpty()) {
            infos += "Gestion des abonnements<br>";
            infos += "Choisir les objets du référentiel à suivre";
        } else {
            infos = FONT_RED + "Edition impossible" + FONT_END + infos;
        }

        getToolTipPanel().setHtmlText(infos);

        return getToolTipPanel();
    }

    /*
     * (non-Javadoc)
     * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#createValidationPanel()
     */
    @Override
    protected A3DValidationButtonsPanel createValidationPanel() {

        // OK and Cancel hand off to manageOk and manageCancel; OK is enabled as the panel is
        // built.
        getValidationPanel().addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {

            @Override
            public void onCancelButtonEvent() {
                manageCancel();
            }

            @Override
            public void onOkButtonEvent() {
                manageOk();
            }
        });
        getValidationPanel().setOKButtonEnabled(true);

        return getValidationPanel();
    }

    /*
     * (non-Javadoc)
     * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#initData()
     */
    @Override
    protected void initData() {
        // RELATION TYPE
        relationType = GTPDataFactory
                .getGTPDataFactory()
                .getDataManager().getA3DRelationType(
                DeskTopFrame.getCurrentWorkspace().getId(),
                "165");
    }

    /*
     * (non-Javadoc)
     * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#initEvents()
     */
    @Override
    protected void initEvents() {
        // Keeps the base class events. Picking a place in the already-done list copies its types
        // onto the current place, and any field edit in the user account tab enables both buttons.
        super.initEvents();

        getAlreadyDonePanel().addObserver(new IAlreadyDonePlacesPanelObserver() {

            @Override
            public void onPlaceSelected(IGTPObject obj) {
                manageApply(obj);
            }
        });

        getUserPanel().addObserver(new IA3DObjectValueAdapter() {

            @Override
            public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
                getValidationPanel().setCancelButtonEnabled(true);
                getValidationPanel().setOKButtonEnabled(true);
            }
        });
    }

    /**
     * Action when clic on button for hide/show archivate object
     */
    private void manageShowArchivateModeButtonClic() {

        // Raised for the whole rebuild so the selection events it triggers do not reach the
        // subscription handlers.
        blockEvent = true;

        // GET PANEL
        final IA3DTreePanel rightTree = getChoicePanel();

        // GET SELECTION
        final A3DXMLTreeNode currentSelection = rightTree.getSelectedNode();

        // GET HIDDEN STATE
        boolean hashBlock = rightTree.hasBlockedAttributeValues();

        // TOGGLE
        if (hashBlock == false) {
            // With no block, the tree starts hiding nodes whose activated attribute is 0; with
            // one, the block is removed and all nodes show.
            rightTree.addBlockAttributeValue("activated", "0");
        } else {
            rightTree.delBlockAttributeValue("activated");
        }

        // The rendered button is found through its definition in getMapOfRightToolButtons; if the
        // lookup yields anything other than a toggle button, no state is set.
        final AbstractButton hideShowButton = getA3DActionsButtonsPanel()
                .getMapOfInitiateButtons().get(
                getMapOfRightToolButtons().get("GTP_VIEW_TOGGLE_ARCHIVES"));
        // The button shows as selected when a block existed before this call, that is when
        // archived nodes are now shown.
        if (hideShowButton instanceof JToggleButton) {
            ((JToggleButton) hideShowButton).setSelected(hashBlock);
        } else if (hideShowButton instanceof JideToggleButton) {
            ((JideToggleButton) hideShowButton).setSelected(hashBlock);
        }

        // REBUILD
        rebuildTreeAndRestore(rightTree);

        // RESTORE SELECTION
        if (currentSelection != null) {
            // Reselects the previous node through its XML element after the rebuild.
            rightTree.selectTreeNodeFromXmlNode(currentSelection.getElement());
        }

        // FLAG
        hiddenMode = rightTree.hasBlockedAttributeValues();

        blockEvent = false;
    }

    /**
     * Rebuild the tree
     *
     * @param panel
     */
    protected void rebuildTreeAndRestore(IA3DTreePanel panel) {
        // reset tree
        panel.reloadFromNode(null);
        // Reloads the whole tree from its root and clears the selection; callers restore what they
        // need afterwards.
        panel.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
        panel.repaintPanel();
    }

    /**
     * Construit et modifie la barre d'outils
     *
     * @param object
     */
    protected void toggleActionToolBar(Object object) {
        // Clearing first lets the toolbar be rebuilt without duplicate buttons. Help and Refresh
        // come from new definitions, the archive toggle is added only for users allowed
        // GTP_VIEW_TOGGLE_ARCHIVES, and the filter button is always added.
        getA3DActionsButtonsPanel().removeAll();

        IGTPInterfaceRightsManager actionManager = GTPDataFactory.getGTPDataFactory().getActionManager();

        getA3DActionsButtonsPanel().addNewJideActionButton("Aide",
                ImgResources.F_HELP, ImgResources.F_HELP,
                "Affiche l'aide contextuelle", "onActionOpenHelp");
        getA3DActionsButtonsPanel().addNewJideActionButton("Rafraîchir",
                ImgResources.F_FIND_RESET, ImgResources.F_FIND_RESET,
                "Rafraîchir les données", "onActionRefreshData");

        if (actionManager.isAllowed("GTP_VIEW_TOGGLE_ARCHIVES")) {
            getA3DActionsButtonsPanel().addNewJideActionButton(
                    getMapOfRightToolButtons().get("GTP_VIEW_TOGGLE_ARCHIVES"));
        }
        getA3DActionsButtonsPanel().addNewJideActionButton(
                getMapOfRightToolButtons().get("shortFilterView"));
        getA3DActionsButtonsPanel().updateUI();
    }

    /**
     * Handles a tree selection. A place that is not subscribed hides the type and copy panels; a
     * subscribed one gets a fresh type panel built for its ancestors, with its stored types
     * ticked. The copy list then offers every other subscribed place.
     */
    private void manageObjectSelected(Object obj) {
        if (blockEvent == false) {
            currentPlaceSelected = (IGTPObject) obj;

            if (getSubscriptionMap().containsKey(currentPlaceSelected) == false) {
                setVisibleRightPanel(false);
                getObjectTypePanel().repaint();
                getObjectTypePanel().uncheckedObjectTypeObjects();
            } else {
                buildObjectTypePanel();
                setVisibleRightPanel(true);
                getObjectTypePanel().repaint();
                // Cleared before updateObjectType ticks the stored types, since updateObjectType
                // does nothing when the place has none.
                getObjectTypePanel().uncheckedObjectTypeObjects();
                updateObjectType(currentPlaceSelected);
            }

            Set<IGTPObject> tmpSet = new HashSet<>();
            for (IGTPObject object : getSubscriptionMap().keySet()) {
                if (object.equals(currentPlaceSelected) == false) {
                    tmpSet.add(object);
                }
            }

            getAlreadyDonePanel().fillAlreadyDonePlacesCombo(tmpSet);
        }
    }

    /**
     * Handles a check-box change for currentPlaceSelected. Unchecking drops the place from
     * mapSubscription and the ancestor cache and discards the type panel. Checking adds an empty
     * type map when none exists, so the place counts as subscribed. Both paths then refresh the
     * copy list and the perimeter grouping and enable the buttons.
     */
    private void manageObjectChecked(Object obj, boolean checked) {
        if (blockEvent == false) {
            if (checked == false) {
                getObjectPanel().remove(getObjectTypePanel());
                setVisibleRightPanel(false);
                getObjectTypePanel().uncheckedObjectTypeObjects();
                getSubscriptionMap().remove(currentPlaceSelected);
                // Nulled so the next getObjectTypePanel call builds a new panel instead of reusing
                // the removed one.
                otTreePanel = null;
                getObjectPanel().repaint();
                getMapObjType().remove(currentPlaceSelected);
            } else {
                setVisibleRightPanel(true);
                // An existing map is kept, so rechecking a place keeps its earlier types.
                if (getSubscriptionMap().get(currentPlaceSelected) == null) {
                    getSubscriptionMap().put(currentPlaceSelected, new HashMap<String, IGTPObjectType>());
                }
                updateObjectType(currentPlaceSelected);
            }

            Set<IGTPObject> tmpSet = new HashSet<>();
            for (IGTPObject object : getSubscriptionMap().keySet()) {
                if (object.equals(currentPlaceSelected) == false) {
                    tmpSet.add(object);
                }
            }
            getAlreadyDonePanel().fillAlreadyDonePlacesCombo(tmpSet);

            // Enables the copy panel once at least one place is subscribed.
            if (getSubscriptionMap().keySet().size() > 0) {
                getAlreadyDonePanel().setEnabled(true);
            }
            updateSubscriptionMap(currentPlaceSelected, getSubscriptionMap().get(currentPlaceSelected), checked);

            getValidationPanel().setCancelButtonEnabled(true);
            getValidationPanel().setOKButtonEnabled(true);
        }
    }

    /**
     * Stores the ticked types for the current place as a new map of its own, separate from the map
     * object the panel sent, then regroups the place into the perimeter with the same type set.
     */
    private void manageObjectTypeChecked(Map<String, IGTPObjectType> listObjectSelected) {
        if (blockEvent == false) {
            Map<String, IGTPObjectType> tmpObjType = new HashMap<>();
            tmpObjType.putAll(listObjectSelected);
            getSubscriptionMap().put(currentPlaceSelected, tmpObjType);

            updateSubscriptionMap(currentPlaceSelected, getSubscriptionMap().get(currentPlaceSelected), true);

            // VALIDATION PANEL
            getValidationPanel().setCancelButtonEnabled(true);
            getValidationPanel().setOKButtonEnabled(true);
        }
    }

    /**
     * Shows or hides the type panel and the copy panel together.
     */
    private void setVisibleRightPanel(boolean visible) {
        getObjectTypePanel().setVisible(visible);
        getAlreadyDonePanel().setVisible(visible);
    }

    /**
     * Copies the types of another subscribed place onto the current one; choosing the current
     * place or an unsubscribed one does nothing. The copy is stored, regrouped and summarised,
     * then ticked in the type panel.
     */
    private void manageApply(IGTPObject obj) {
        if (obj.equals(currentPlaceSelected) == false && getSubscriptionMap().containsKey(obj)) {
            getValidationPanel().setCancelButtonEnabled(true);
            getValidationPanel().setOKButtonEnabled(true);

            Map<String, IGTPObjectType> tmpObjectTypeMap = new HashMap<>();
            tmpObjectTypeMap.putAll(getSubscriptionMap().get(obj));

            // The copied types drop the object types of the current place's own ancestors, as
            // recorded by the check-box handlers. A place with no cache entry keeps every copied
            // type.
            List<String> ancestorTypes = getMapObjType().get(currentPlaceSelected);
            // Example: source types T1, T2 and T3, with the current place cached under ancestor
            // type T2, leave T1 and T3.
            for (String id : ancestorTypes != null ? ancestorTypes : new ArrayList<String>()) {
                if (tmpObjectTypeMap.keySet().contains(id)) {
                    tmpObjectTypeMap.remove(id);
                }
            }
            getSubscriptionMap().put(currentPlaceSelected, tmpObjectTypeMap);

            updateSubscriptionMap(currentPlaceSelected, tmpObjectTypeMap, true);

            updateSummaryPanel();

            List<IGTPObjectType> tmpList = new ArrayList<>();
            Collection<IGTPObjectType> tmpCol = getSubscriptionMap().get(currentPlaceSelected).values();
            for (IGTPObjectType objType : tmpCol) {
                tmpList.add(objType);
            }

            // The panel is fully cleared when the copy ends up empty, rather than keeping ticks
            // from before.
            if (A3DUtils.listNotNullOrEmpty(tmpList)) {
                getObjectTypePanel().setSelectedObjectType(tmpList);
            } else {
                getObjectTypePanel().uncheckedObjectTypeObjects();
            }
            getObjectTypePanel().repaint();
        }
    }

    /**
     * Removes each chosen perimeter and all of its places from the working state. If any perimeter
     * was chosen, it resets the tree and rechecks the remaining places, and currentPlaceSelected
     * ends on the last remaining place visited in hash order. With an empty list it becomes null.
     */
    private void manageDeleteInvalidPerimeter(List<InvalidPerimeterExpandableRow> lstPerimeterToRemove) {
        for (InvalidPerimeterExpandableRow row : lstPerimeterToRemove) {

            for (IGTPObject place : ((SubscriptionPerimeter) row.getGMAOObject()).getElementMap().values()) {
                getSubscriptionMap().remove(place);
            }

            getSubscriptionList().remove(row.getGMAOObject());
        }

        getObjectTypePanel().setVisible(false);
        if (A3DUtils.listNotNullOrEmpty(lstPerimeterToRemove)) {
            getChoicePanel().resetTree();
            getObjectTypePanel().uncheckedObjectTypeObjects();
            Map<String, IGTPObject> mapPlaceSelected = new HashMap<>();
            for (Map.Entry<IGTPObject, Map<String, IGTPObjectType>> entry : getSubscriptionMap().entrySet()) {
                mapPlaceSelected.put(entry.getKey().getId(), entry.getKey());
                currentPlaceSelected = entry.getKey();
            }
            getChoicePanel().setSelection(mapPlaceSelected);
        } else {
            currentPlaceSelected = null;
        }
    }

    /**
     * Replaces the stored perimeters with the given ones, entry by entry; the map holds the same
     * perimeter objects, not copies.
     */
    private void keepPerimeter(Map<String, GMAOObject> currentSubscription) {

        getCurrentSubscriptionMapPerimeter().clear();

        for (Map.Entry<String, GMAOObject> entry : currentSubscription.entrySet()) {
            getCurrentSubscriptionMapPerimeter().put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Rebuilds the working state from stored perimeters. Each place of a perimeter maps to that
     * perimeter's type map, the perimeter joins the list, and the tree checks all places at once.
     * Perimeters without an element map are skipped. Ends by clearing blockEvent, which callers
     * raise beforehand.
     */
    private void loadPerimeter(Map<String, GMAOObject> currentSubscription) {

        invalideSubscriptionPerimeter = false;

        // GET LOADED SUBSCRIPTION
        Map<String, IGTPObject> mapPlaceSelected = new HashMap<>();

        List<IGTPObject> tmplstSelected = new ArrayList<>();

        for (GMAOObject object : currentSubscription.values()) {
            SubscriptionPerimeter perimeter = (SubscriptionPerimeter) object;

            Set<String> tmpSetId = new HashSet<>();
            if (perimeter.getElementMap() != null) {
                for (IGTPObject place : perimeter.getElementMap().values()) {
                    getSubscriptionMap().put(place, perimeter.getObjTemplateMap());
                    mapPlaceSelected.put(place.getId(), place);
                    tmplstSelected.add(place);
                    tmpSetId.add(place.getId());
                }

                // A perimeter whose places fail the rights check, or whose type access check
                // returns false, is kept but flagged, so the dialog can offer it for removal.
                if (checkObjectRights(tmpSetId, getConfiguration().getSpatialViewMap()) == false) {
                    invalideSubscriptionPerimeter = true;
                    perimeter.setValidPlace(false);
                }

                if (perimeter.haveObjTemplateAccess() == false) {
                    invalideSubscriptionPerimeter = true;
                    perimeter.setValidObjectType(false);
                }

                getSubscriptionList().add(perimeter);
            }
        }

        // LOAD SELECTION
        getChoicePanel().setSelection(mapPlaceSelected);

        blockEvent = false;

        // Only when editing is otherwise possible does the tooltip switch to the invalid-perimeter
        // warning, replacing the text set by createInformationPanel.
        if (invalideSubscriptionPerimeter
                && rightObjectAccess && rightObjectTypeAccess
                && subscriptionPerimeterRightAccess && subscriptionPerimeterRightModify) {

            String infos = "";
            String text = "";
            infos += "Gestion des abonnements<br>";

            text += "Certains de vos périmètres sont invalides";

            text = FONT_RED + text + FONT_END + "<br>";
            infos += text;

            getToolTipPanel().setHtmlText(infos);
        }
    }

    /**
     * Reload screen
     */
    private void reloadPerimeter() {

        // Rebuilds the choice tree without losing what the user sees. Expansion and selection are
        // saved in a snapshot keyed on each node's id attribute, the view types recreate their
        // root nodes, the tree reloads and the snapshot is restored. Events stay blocked
        // throughout, and the right panels end hidden.
        blockEvent = true;

        // UPDATE PERIMETER
        updateSummaryPanel();

        // SAVE EXPANSION AND SELECTION
        A3DXMLExpansionSnapshotManager snapManager = A3DXMLExpansionSnapshotManager
                .getInstance();
        UUID snapId = snapManager.generateSnapshot(getChoicePanel(), "id");

        // RELOAD TREES
        final Document docRight = getChoicePanel().getDocument();
        getChoicePanel().clearTreeFromRoot();
        for (Map.Entry<IGTPViewType, List<IGTPView>> entry : getConfiguration().getSpatialViewMap().entrySet()) {
            // Each configured view type rewrites its root nodes into the tree's existing document
            // after the clear.
            entry.getKey().reinitRootNodes(docRight);
        }
        getChoicePanel().reloadFromNode(null);

        updateSummaryPanel();

        // RESTORE EXPANSION AND SELECTION
        if (snapId != null) {
            // Restored only when a snapshot id was produced.
            A3DXMLExpansionSnapshotManager.getInstance().restoreSnapshot(
                    getChoicePanel(), snapId);
        }

        setVisibleRightPanel(false);

        blockEvent = false;
    }

    /**
     * Refreshes the tree and summary first, then saves only if the user tab is ready and every
     * subscribed place has at least one type. The first place without types switches to the recap
     * tab, shows a warning and ends the check.
     */
    private void manageOk() {

        reloadPerimeter();

        boolean save = true;

        if (getUserPanel().isReadyForSave()) {

            if (getSubscriptionMap().keySet().isEmpty() == false) {

                // CHECK IF SOME PLACES DON'T HAVE OBJECT TYPE
                for (Map.Entry<IGTPObject, Map<String, IGTPObjectType>> entry : getSubscriptionMap().entrySet()) {
                    if (A3DUtils.mapNotNullOrEmpty(entry.getValue()) == false) {
                        save = false;

                        // SHOW RECAP
                        if (getJidetabbedPane().getSelectedIndex() != CST_SUMMARY_INDEX) {
                            getJidetabbedPane().setSelectedIndex(CST_SUMMARY_INDEX);
                        }

                        JOptionPane.showMessageDialog(
                                SubscriptionObjectDetailedPanel.this,
                                "Certains lieux ont été sélectionnés sans type d'objet à surveiller.");
                        break;
                    }
                }
            }

            // Each perimeter becomes a new persisted object with the same place and type maps,
            // named from the user id and a counter starting at 1: the second perimeter of user 42
            // is Perimetre_Abonnement_42_2. The new map replaces the account's whole perimeter
            // map.
            if (save) {
                // SAVE THE SUBSCRIPTION
                Map<String, GMAOObject> tmpPerimeterMapSave = new HashMap<>();
                int nbPerim = 0;
                for (SubscriptionPerimeter perimeter : getSubscriptionList()) {
                    nbPerim++;

                    // CREATE PERIMETER
                    GMAOObject newObject = GMAODataFactory
                            .getRPDataFactory()
                            .createSubscriptionPerimeter(getWorkspaceId(), getUserId());

                    SubscriptionPerimeter newPerimeter = (SubscriptionPerimeter) newObject;
                    newPerimeter.setElementMap(perimeter.getElementMap());
                    newPerimeter.setObjTemplateMap(perimeter.getObjTemplateMap());
                    newPerimeter.setName("Perimetre_Abonnement_" + getUserId() + "_" + nbPerim);
                    newPerimeter.setLibelle("Perimetre_Abonnement_" + getUserId() + "_" + nbPerim);

                    // ADD TO CONTAINER MAP
                    tmpPerimeterMapSave.put(newObject.getObjectId(), newObject);
                }

                UserAccount user = (UserAccount) getSubscriptionWrapper().getGMAOObject();
                user.setSubscriptionPerimeterMap(tmpPerimeterMapSave);

                Map<String, Collection<String>> err = user.save(getUserId(), true);

                // A non-empty error map means the save failed: the dialog lists the errors and the
                // screen keeps its state, buttons included.
                if (A3DUtils.mapNotNullOrEmpty(err)) {
                    GenericObjectErrorActionReasonDialog
                            .showGenericObjectErrorActionReasonDialog(
                            OCUtils.getJFrame(SubscriptionObjectDetailedPanel.this),
                            err,
                            "Sauvegarde impossible",
                            "Les périmètres d'abonnements n'ont pas pu être sauvegardés");
                } else {
                    // With no perimeter saved the user is back in creation mode, so a later cancel
                    // simply clears the screen.
                    if (tmpPerimeterMapSave.size() > 0) {
                        isInCreation = false;
                    } else {
                        isInCreation = true;
                    }

                    // The saved objects become what cancel restores.
                    keepPerimeter(tmpPerimeterMapSave);

                    getUserPanel().resetPanel();

                    JOptionPane.showMessageDialog(this, "Les abonnements ont bien été sauvegardés");

                    // BUTTON MANAGEMENT
                    getValidationPanel().setCancelButtonEnabled(false);
                    getValidationPanel().setOKButtonEnabled(false);

                    // The warning tooltip is cleared only when the dialog removed every invalid
                    // perimeter; a partial removal keeps it.
                    if (invalideSubscriptionPerimeter && deleteAllInvalidPerimeter) {
                        String infos = "";
                        infos += "Gestion des abonnements<br>";
                        infos += "Choisir les objets du référentiel à suivre";
                        getToolTipPanel().setHtmlText(infos);
                        invalideSubscriptionPerimeter = false;
                    }
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel
     * #manageCancel()
     */
    @Override
    public void manageCancel() {

        // RESET
        getRecapMap().clear();
        // Discards all edits and the tree selection with events blocked. With stored perimeters,
        // each one's unloadRelation is called and all are reloaded through loadPerimeter, which
        // lowers blockEvent. In creation mode the flag is lowered here and the right panels are
        // hidden. Both paths end with a fresh summary and disabled buttons.
        getSubscriptionList().clear();
        getSubscriptionMap().clear();
        getUserPanel().resetAttributes();
        blockEvent = true;
        getObjectTypePanel().uncheckedObjectTypeObjects();
        getChoicePanel().unselectAllNode();
        if (!isInCreation) {
            for (GMAOObject entry : getCurrentSubscriptionMapPerimeter().values()) {
                ((SubscriptionPerimeter) entry).unloadRelation();
            }
            loadPerimeter(getCurrentSubscriptionMapPerimeter());
        } else {
            blockEvent = false;
            currentPlaceSelected = null;
            setVisibleRightPanel(false);
        }
        updateSummaryPanel();
        repaint();
        getValidationPanel().setCancelButtonEnabled(false);
        getValidationPanel().setOKButtonEnabled(false);
    }

    /**
     * Keeps the perimeter list grouped by type set after a place changes. On check, the place
     * joins the first perimeter whose types contain all the new ones with the same count, or
     * starts a new one. It then leaves every other perimeter, and one left without places is
     * dropped. On uncheck it only leaves perimeters. The first parameter hides the field of the
     * same name.
     */
    private void updateSubscriptionMap(IGTPObject currentPlaceSelected,
            Map<String, IGTPObjectType> map, boolean checked) {
        if (checked) {
            // FILL THE PERIMETRE LIST
            // MANAGE newPerimeter IF ALREADY EXIST
            if (A3DUtils.listNotNullOrEmpty(getSubscriptionList())) {

                boolean isPerimeterExist = false;
                List<SubscriptionPerimeter> tmpSub = new ArrayList<>();
                for (SubscriptionPerimeter sub : getSubscriptionList()) {
                    // Example: place P with types {A, B} matches a perimeter holding {B, A}, but
                    // not one holding {A, B, C}, whose count differs. A null map never matches.
                    if (sub.getObjTemplateMap().values() != null && map != null
                            && sub.getObjTemplateMap().values().containsAll(map.values())
                            && sub.getObjTemplateMap().values().size() == map.values().size()) {
                        isPerimeterExist = true;
                        Map<String, IGTPObject> tmp = sub.getElementMap();
                        tmp.put(currentPlaceSelected.getId(), currentPlaceSelected);
                        sub.setElementMap(tmp);
                        tmpSub.add(sub);
                        break;
                    }
                }

                if (isPerimeterExist == false) {
                    SubscriptionPerimeter sub = new SubscriptionPerimeter();
                    Map<String, IGTPObject> tmpMap = new HashMap<>();
                    tmpMap.put(currentPlaceSelected.getId(), currentPlaceSelected);
                    sub.setElementMap(tmpMap);
                    sub.setObjTemplateMap(map);
                    tmpSub.add(sub);
                    getSubscriptionList().add(sub);
                }

                // Another perimeter that still lists the place loses it. If it was that
                // perimeter's only place, the whole perimeter is removed after the loop, so the
                // list is not changed while it is being iterated.
                List<SubscriptionPerimeter> tmpSubRemoved = new ArrayList<>();
                for (SubscriptionPerimeter sub : getSubscriptionList()) {
                    if (!tmpSub.contains(sub) && sub.getElementMap().containsValue(currentPlaceSelected)) {
                        if (sub.getElementMap().size() == 1) {
                            tmpSubRemoved.add(sub);
                        } else {
                            sub.getElementMap().remove(currentPlaceSelected.getId());
                        }
                    }
                }

                getSubscriptionList().removeAll(tmpSubRemoved);
            } else {
                // With an empty list, the place starts the first perimeter.
                SubscriptionPerimeter sub = new SubscriptionPerimeter();
                Map<String, IGTPObject> tmpMap = new HashMap<>();
                tmpMap.put(currentPlaceSelected.getId(), currentPlaceSelected);
                sub.setElementMap(tmpMap);
                sub.setObjTemplateMap(map);
                getSubscriptionList().add(sub);
            }
        } else {
            List<SubscriptionPerimeter> tmpSubRemoved = new ArrayList<>();
            for (SubscriptionPerimeter sub : getSubscriptionList()) {
                if (sub.getElementMap().containsValue(currentPlaceSelected)) {
                    if (sub.getElementMap().size() == 1) {
                        tmpSubRemoved.add(sub);
                    } else {
                        sub.getElementMap().remove(currentPlaceSelected.getId());
                    }
                }
            }

            getSubscriptionList().removeAll(tmpSubRemoved);
        }
    }

    /**
     * Met à jour la carte du panel de récapitulatif
     */
    private void updateSummaryPanel() {

        // Perimeters with equal place sets share one key, and the later one in the list replaces
        // the earlier.
        getRecapMap().clear();
        for (SubscriptionPerimeter perim : getSubscriptionList()) {
            Set<IGTPObject> set = new HashSet<>();
            set.addAll(perim.getElementMap().values());
            getRecapMap().put(set, perim);
        }
        getSummaryPanel().setPerimeterMap(getRecapMap());
    }

    /**
     * Requires the place to be in mapSubscription; it ticks the stored types and leaves the panel
     * untouched when there are none.
     */
    private void updateObjectType(IGTPObject currentPlaceSelected) {
        // OBJECT TYPES ALREADY SUBSCRIBED FOR THIS PLACE
        Collection<IGTPObjectType> tmpCol = getSubscriptionMap().get(currentPlaceSelected).values();
        List<IGTPObjectType> tmpObjectTypeList = new ArrayList<>();

        for (IGTPObjectType obj : tmpCol) {
            tmpObjectTypeList.add(obj);
        }

        if (A3DUtils.listNotNullOrEmpty(tmpObjectTypeList)) {
            getObjectTypePanel().setSelectedObjectType(tmpObjectTypeList);
        }
    }

    private SubscriptionWrapper getSubscriptionWrapper() {
        return subWrapper;
    }

    private JideTabbedPane getJidetabbedPane() {
        if (tabbedPane == null) {
            tabbedPane = new JideTabbedPane();
        }

        return tabbedPane;
    }

    /**
     * Lays out the subscription tab: the toolbar above the choice tree on the left, the type and
     * copy panels on the right, and the divider 400 pixels from the left.
     */
    private JPanel getSubscriptionPanel() {
        if (subscriptionPanel == null) {
            subscriptionPanel = new JPanel(new BorderLayout());

            getLeftPanel().add(getChoicePanel(), BorderLayout.CENTER);
            getLeftPanel().add(getA3DActionsButtonsPanel(), BorderLayout.NORTH);

            getSplitPane().add(getLeftPanel(), "left");
            getSplitPane().add(getObjectPanel(), "right");
            getSplitPane().setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            getSplitPane().setDividerLocation(400);

            subscriptionPanel.add(getSplitPane(), BorderLayout.CENTER);

        }

        return subscriptionPanel;
    }

    /**
     * Edits the current user's account as loaded from the data manager.
     */
    private UserObjectProperties getUserPanel() {
        if (userPanel == null) {
            userPanel = new UserObjectProperties(GMAODataManager
                    .getRPDataManager().getUserAccount(getWorkspaceId(), getUserId()));
        }

        return userPanel;
    }

    private JPanel getRecapPanel() {
        if (recapPanel == null) {
            recapPanel = new JPanel(new BorderLayout());
            recapPanel.add(getSummaryPanel(), BorderLayout.CENTER);
        }

        return recapPanel;
    }

    /**
     * Built once. The ids offered are the relation type's content keys minus those the user may
     * not access, and rightObjectAccess records whether any id remains. The tree uses simple
     * checking over the configured spatial views, and the observers route its events to this
     * panel's handlers.
     */
    private SubscriptionChoicePanel getChoicePanel() {
        if (objectChoicePanel == null) {

            List<String> res = null;
            res = new ArrayList<>(relationType.getContentMap().keySet());

            Map<String, Boolean> tmpRightMap = RightManager.getInstance()
                    .getObjectRightAccess(getWorkspaceId(), res,
                    getConfiguration().getSpatialViewMap());
            // Ids missing from the rights map are kept; only an explicit false removes one.
            for (Map.Entry<String, Boolean> entry : tmpRightMap.entrySet()) {
                if (entry.getValue() == false) {
                    res.remove(entry.getKey());
                }
            }

            if (res.isEmpty()) {
                rightObjectAccess = false;
            } else {
                rightObjectAccess = true;
            }

            objectChoicePanel = new SubscriptionChoicePanel(res, false, 0);
            objectChoicePanel
                    .setCheckingMode(A3DObjectChoicePanel.CheckingMode.SIMPLE);
            objectChoicePanel.setMapOfView(getConfiguration()
                    .getSpatialViewMap());
            objectChoicePanel.revalidate();

            objectChoicePanel.addObserver(new IObjectChoicePanelObserver() {

                @Override
                public void onObjectSelected(Object obj) {
                    manageObjectSelected(obj);
                }

                @Override
                public void onObjectChecked(Object obj, boolean checked) {
                    manageObjectChecked(obj, checked);
                }

                // Before a check box changes, the ancestor type ids of the node's place are
                // cached, once per place, by walking up the parent nodes while they hold places.
                // The type panel is then rebuilt for it, and returning true lets the change go
                // ahead.
                @SuppressWarnings("unchecked")
                @Override
                public boolean onCheckBoxStateWillChange(A3DXMLTreeNode currentNode) {
                    IGTPObject obj = (IGTPObject) currentNode.getUserData().getContentObject();
                    if (getMapObjType().keySet().contains(obj) == false) {
                        List<String> lstObjType = new ArrayList<>();
                        currentNode = (A3DXMLTreeNode) currentNode.getParent();
                        while (currentNode.getUserData().getContentObject() instanceof IGTPObject) {
                            IGTPObject object = (IGTPObject) currentNode.getUserData().getContentObject();
                            lstObjType.add(object.getTheObjectType().getId());
                            currentNode = (A3DXMLTreeNode) currentNode.getParent();
                        }
                        getMapObjType().put(obj, lstObjType);
                    }

                    buildObjectTypePanel();

                    return true;
                }

                // After a change, each place not yet cached gets one ancestor list filled from all
                // its view nodes. The walk goes up through places, object types and relation
                // types, records only the types of places, and stops at a null node or at content
                // of any other kind.
                @SuppressWarnings("unchecked")
                @Override
                public void onCheckBoxStateChanged(Map<IGTPObject, List<IGTPViewNode>> selectedViewNodes) {
                    for (Map.Entry<IGTPObject, List<IGTPViewNode>> entry : selectedViewNodes.entrySet()) {
                        if (getMapObjType().keySet().contains(entry.getKey()) == false) {
                            List<String> lstObjType = new ArrayList<>();
                            IGTPViewNode node;
                            IGTPObject obj;
                            for (IGTPViewNode viewNode : entry.getValue()) {
                                obj = (IGTPObject) viewNode.getContenu();
                                node = viewNode.getNodePere();
                                while ((node != null) && (node.getContenu() != null)
                                        && ((node.getContenu() instanceof IGTPObject)
                                        || (node.getContenu() instanceof IGTPObjectType)
                                        || (node.getContenu() instanceof IGTPRelationType))) {
                                    if (node.getContenu() instanceof IGTPObject) {
                                        IGTPObject object = (IGTPObject) node.getContenu();
                                        lstObjType.add(object.getTheObjectType().getId());
                                    }
                                    node = node.getNodePere();
                                }
                                getMapObjType().put(obj, lstObjType);
                            }
                        }
                    }
                }

                @Override
                public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
                    // do nothing
                }
            });
        }

        return objectChoicePanel;
    }

    /**
     * Built fresh for currentPlaceSelected. It starts from every known type and removes each
     * accessible type, except those among the current place's ancestor types; with no place or no
     * cache entry, every accessible type is removed. getMapRights is called before the filtered
     * map is read because that call fills the map.
     */
    private LinkObjetTypeObjectToCICPanel getObjectTypePanel() {
        if (otTreePanel == null) {

            Map<String, IGTPObjectType> tmpMap = new HashMap<>();
            getMapRights();
            for (Map.Entry<String, IGTPObjectType> entry : getMapObjFiltered().entrySet()) {
                tmpMap.put(entry.getKey(), entry.getValue());
            }

            for (Map.Entry<String, Boolean> entry : getMapRights().entrySet()) {
                if (entry.getValue()
                        && (currentPlaceSelected == null
                        || getMapObjType().get(currentPlaceSelected) == null
                        || getMapObjType().get(currentPlaceSelected).contains(entry.getKey()) == false)) {
                    tmpMap.remove(entry.getKey());
                }
            }

            // rightObjectTypeAccess is false when the remaining map is as large as the workspace
            // type list, for example 12 types with none removed.
            if (getlstObjectType().size() == tmpMap.size()) {
                rightObjectTypeAccess = false;
            } else {
                rightObjectTypeAccess = true;
            }

            otTreePanel = new LinkObjetTypeObjectToCICPanel(getWorkspaceId(),
                    tmpMap, false, false);
            // Created hidden; the selection and check handlers decide when it shows.
            otTreePanel.setVisible(false);
            otTreePanel
                    .addObserver(new ILinkObjetTypeObjectToCICPanelObserver() {

                        @Override
                        public void onObjectTypeChecked(Map<String, IGTPObjectType> listObjectSelected) {
                            manageObjectTypeChecked(listObjectSelected);
                        }
                    });
        }

        return otTreePanel;
    }

    /**
     * Computed once. It gathers the object types of every view type in the spatial view map,
     * records their ids, adds the workspace types to the known-type map, then asks the rights
     * manager only about the view types' ids. A missing view map leaves that id list empty.
     */
    private Map<String, Boolean> getMapRights() {

        if (mapRightsObjectType == null) {
            Map<IGTPViewType, List<IGTPView>> tmpMap = getConfiguration()
                    .getSpatialViewMap();
            Map<String, IGTPObjectType> mapObjType = new HashMap<>();
            if (tmpMap != null) {
                for (Map.Entry<IGTPViewType, List<IGTPView>> viewT : tmpMap
                        .entrySet()) {
                    mapObjType.putAll(viewT.getKey().getObjectTypeMap());
                }
            }

            for (IGTPObjectType objType : mapObjType.values()) {
                getLstObjTypeId().add(objType.getId());
                getMapObjFiltered().put(objType.getId(), objType);
            }

            for (IGTPObjectType objType : getlstObjectType()) {
                getMapObjFiltered().put(objType.getId(), objType);
            }

            mapRightsObjectType = RightManager
                    .getInstance()
                    .getObjectRightAccess(getWorkspaceId(),
                    getLstObjTypeId(),
                    getConfiguration().getSpatialViewMap());
        }

        return mapRightsObjectType;
    }

    /**
     * Removes the current type panel, discards it and adds a new one, so the panel reflects the
     * current place's ancestor list.
     */
    private void buildObjectTypePanel() {
        getObjectPanel().remove(getObjectTypePanel());
        otTreePanel = null;
        getObjectPanel().add(getObjectTypePanel(), BorderLayout.CENTER);
    }

    private SubscriptionSummaryPanel getSummaryPanel() {
        if (summary == null) {
            summary = new SubscriptionSummaryPanel("Lieux", "Objets types");
        }
        return summary;
    }

    /**
     * Right side of the split: the type panel in the centre, the copy panel above it.
     */
    private JPanel getObjectPanel() {
        if (objectTypePanel == null) {
            objectTypePanel = new JPanel(new BorderLayout());
            objectTypePanel.add(getObjectTypePanel(), BorderLayout.CENTER);
            objectTypePanel.add(getAlreadyDonePanel(), BorderLayout.NORTH);
        }

        return objectTypePanel;
    }

    private Map<IGTPObject, Map<String, IGTPObjectType>> getSubscriptionMap() {
        if (mapSubscription == null) {
            mapSubscription = new HashMap<>();
        }

        return mapSubscription;
    }

    private Map<Set<IGTPObject>, SubscriptionPerimeter> getRecapMap() {
        if (mapRecap == null) {
            mapRecap = new HashMap<>();
        }

        return mapRecap;
    }

    private ReferentielPatrimoineConfiguration getConfiguration() {
        if (conf == null) {
            conf = GMAODataManager.getRPDataManager()
                    .getReferentielPatrimoineConfiguration(getWorkspaceId());
        }

        return conf;
    }

    private List<SubscriptionPerimeter> getSubscriptionList() {
        if (listSubscriptionPerimeter == null) {
            listSubscriptionPerimeter = new ArrayList<>();
        }

        return listSubscriptionPerimeter;
    }

    private Map<String, GMAOObject> getCurrentSubscriptionMapPerimeter() {
        if (currentSubscriptionMap == null) {
            currentSubscriptionMap = new HashMap<>();
        }

        return currentSubscriptionMap;

    }

    private A3DToolTipPanel getToolTipPanel() {
        if (ttp == null) {
            ttp = new A3DToolTipPanel();
        }

        return ttp;
    }

    private A3DValidationButtonsPanel getValidationPanel() {
        if (validationButtonsPanel == null) {
            validationButtonsPanel = new A3DValidationButtonsPanel();
        }

        return validationButtonsPanel;
    }

    private AlreadyDonePlacesPanel getAlreadyDonePanel() {
        if (alreadyDonePanel == null) {
            alreadyDonePanel = new AlreadyDonePlacesPanel();
        }

        return alreadyDonePanel;
    }

    /**
     * Button names are hidden, and all clicks go to the adapter built by
     * getA3dActionsButtonAdapter.
     */
    private A3DActionsButtonsPanel getA3DActionsButtonsPanel() {
        if (a3DActionsButtonsPanel == null) {
            a3DActionsButtonsPanel = new A3DActionsButtonsPanel();

            a3DActionsButtonsPanel.setNameShown(false);

            a3DActionsButtonsPanel
                    .addMyA3DActionButtonsEvent(getA3dActionsButtonAdapter());
        }

        return a3DActionsButtonsPanel;
    }

    private JPanel getLeftPanel() {
        if (leftPanel == null) {
            leftPanel = new JPanel(new BorderLayout());
        }

        return leftPanel;
    }

    private JSplitPane getSplitPane() {
        if (splitPane == null) {
            splitPane = new JSplitPane();
        }

        return splitPane;
    }

    private Map<IGTPObject, List<String>> getMapObjType() {
        if (mapObjType == null) {
            mapObjType = new HashMap<>();
        }

        return mapObjType;
    }

    /**
     * Taken from the current workspace on first use and kept for the life of the panel.
     */
    private List<IGTPObjectType> getlstObjectType() {
        if (lstObjectType == null) {
            lstObjectType = DeskTopFrame.getCurrentWorkspace().getLstObjectType();
        }

        return lstObjectType;
    }

    private List<String> getLstObjTypeId() {
        if (lstObjTypeId == null) {
            lstObjTypeId = new ArrayList<>();
        }

        return lstObjTypeId;
    }

    private Map<String, IGTPObjectType> getMapObjFiltered() {
        if (mapFilteredObjectType == null) {
            mapFilteredObjectType = new HashMap<>();
        }

        return mapFilteredObjectType;
    }

    /**
     * Each definition's last text argument is the name of the adapter method that handles it; for
     * example, onActionVisible handles the archive toggle.
     */
    private Map<String, A3DActionButton> getMapOfRightToolButtons() {
        if (mapOfRightToolButtons == null) {
            mapOfRightToolButtons = new LinkedHashMap<>();

            mapOfRightToolButtons.put("Aide", new A3DActionButton("Aide",
                    ImgResources.F_HELP, ImgResources.F_HELP,
                    "Afficher l'aide contextuelle", "onActionOpenHelp"));

            mapOfRightToolButtons.put("Rafraîchir", new A3DActionButton(
                    "Rafraîchir", ImgResources.F_FIND_RESET,
                    ImgResources.F_FIND_RESET, "Rafraîchir les données",
                    "onActionRefreshData"));

            mapOfRightToolButtons
                    .put("GTP_VIEW_EXPANDALL",
                    new A3DActionButton(Resources
                    .getString("net.torlatix.component.A3DActionsButtonsPanel.shortExpandAllNode"),
                    ImgResources.F_EXPAND, ImgResources.F_EXPAND_64x64,
                    Resources
                    .getString("net.torlatix.component.A3DActionsButtonsPanel.ExpandAllNode"),
                    "onActionButtonTreeNodeExpand"));

            mapOfRightToolButtons.put("GTP_VIEW_TOGGLE_ARCHIVES",
                    new A3DActionButton(Resources
                    .getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden"),
                    ImgResources.F_VIEW_FULL_SCREEN,
                    ImgResources.F_VIEW_FULL_SCREEN,
                    Resources
                    .getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden"),
                    "onActionVisible", 1));

            mapOfRightToolButtons.put("shortFilterView", new A3DActionButton(
                    Resources
                    .getString("net.torlatix.component.A3DActionsButtonsPanel.shortFilterView"),
                    ImgResources.F_FILTER,
                    ImgResources.F_FILTER,
                    Resources
                    .getString("net.torlatix.component.A3DActionsButtonsPanel.FilterView"),
                    "onActionButtonJobsEvent"));
        }
        return mapOfRightToolButtons;
    }

    /**
     * Help opens the help page for this screen, refresh rebuilds the tree, the archive button
     * toggles hidden nodes, and the filter button moves to the next filter mode; tree expansion
     * does nothing here.
     */
    private A3DActionButtonsAdapterEvent getA3dActionsButtonAdapter() {
        if (a3dActionsButtonAdapter == null) {
            a3dActionsButtonAdapter = new A3DActionButtonsAdapterEvent() {

                @Override
                public void onActionOpenHelp() {
                    Active3DRoboHelp
                            .launchHelp("modules/referentiel_patrimoine/parametrage_patrimoine/abonnements/mes_abonnements.htm");
                }

                @Override
                public void onActionRefreshData() {
                    reloadPerimeter();
                }

                @Override
                public void onActionVisible() {
                    manageShowArchivateModeButtonClic();
                }

                @Override
                public void onActionButtonTreeNodeExpand() {
                    // do nothing
                }

                @Override
                public void onActionButtonJobsEvent() {
                    // Cycles 0, 1, 2, 3, then back to 0; events are blocked while the choice tree
                    // applies the new filter.
                    filterMode = (filterMode + 1) % MAX_FILTER;

                    blockEvent = true;

                    getChoicePanel().toggleFilterView(filterMode);

                    blockEvent = false;
                }
            };
        }

        return a3dActionsButtonAdapter;
    }
}
