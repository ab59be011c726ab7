/*
 * Drives the screen that lists view types and views in a left tree and the object hierarchy of the
 * chosen view in a right tree. It turns toolbar, context-menu, keyboard and 3D-engine events into
 * data operations on that hierarchy, then rebuilds or reloads the part of the tree they touched.
 * Selecting a view on the left makes it current, loads its content into the right tree through the
 * level loader, and saves or restores one expansion snapshot per view. Many handlers first make a
 * rights adviser current, so that the following actionManager checks apply to the selected node's
 * context, and restore it afterwards.
 */
package net.torlatix.gtp2.graphics.views.view;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.JideToggleButton;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import net.torlatix.IfcViewerFrame;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.client.btnbar.BtnBarSelectionEvent;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.ITextLiveSearchObserver;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dactionbuttonpanel.object.A3DActionButton;
import net.torlatix.component.a3dxmltree.A3DXMLGenericBaseTreePanel;
import net.torlatix.component.a3dxmltree.A3DXMLTree;
import net.torlatix.component.a3dxmltree.actions.A3DXMLTreeInputActionFactory;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLExpansionSnapshotManager;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeInputMapAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DPropertyChangedCaretEvent;
import net.torlatix.demo.view.gantt.A3DDemoViewGanttDialog;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFFilterViewDataUtils;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.A3DXMLTreeView;
import net.torlatix.gtp2.graphics.cic.GenericMultiObjectsErrorsReasonDialog;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.A3DGtpMenuItemAdapter;
import net.torlatix.gtp2.graphics.interfaces.IA3DGtpMenuItemEvent;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesUpdate;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialogCache;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectDialogProperties;
import net.torlatix.gtp2.graphics.objects.multiedition.A3DMultiObjectsDialog;
import net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.A3DMultiObjectsTableMainPanel;
import net.torlatix.gtp2.graphics.refresh.GTPDataFactoryRefresh;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderImpl;
import net.torlatix.gtp2.graphics.views.A3DGenericViewPanel;
import net.torlatix.gtp2.graphics.views.dialog.ChooseRelationChoiceDialog;
import net.torlatix.gtp2.graphics.views.dialog.link.LinkObjectDialog;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyContainer;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyDialog;
import net.torlatix.gtp2.graphics.views.view.cic.A3DViewPanelCicMoveDialog;
import net.torlatix.gtp2.graphics.views.view.filter.ViewFilterEditorPanel;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.gtprelationtypenode.GTPRelationTypeNode;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.ifcgtp2.v1wrapper.IfcImportV1Wrapper;
import net.torlatix.interfaces.communication.ICommunicationContoller;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.mn.graphics.graphimportmanagement.A3DEngineImportCenter;
import net.torlatix.mn.graphics.shared.A3DSupportedParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.moduleframe.A3DEngineModuleFrame;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.graphics.customfiltereditor.dialog.MultipleCustomFilterEditorDialog;
import net.torlatix.shared.graphics.quicksearch.QuickSearchDialog;
import net.torlatix.shared.graphics.quicksearch.QuickSearchKeywordFilterDialog;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.shared.interfaces.IValidationPanelObserver;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <b>A3DViewPanel </b> <br>
 * Panneau d'affichage des vues
 *
 * Panneau principal de la vue
 *
 * Panel générique pour les vues.
 * 
 */
public class A3DViewPanel extends A3DGenericViewPanel implements IGTPDataModificationObserver,
        ITextLiveSearchObserver, IQuickSearchDialogObserver, IProgressBarPanelCommunication, IEngineGtpEngineEvent, IEngineGtpSelectionEvent,
        IEngineGtpMoveEvent, IEngineGtpImportEvent, A3DXMLTreePathValueChangedEvent {

    private static final long serialVersionUID = 4518969719345538267L;

    /**
     * GTP_ONLY shows the trees alone. GTP_ENGINE is set once the 3D engine panel has been docked
     * into the right split pane; several handlers mirror selections, deletions and collapses into
     * the engine only in this mode.
     */
    public enum A3DViewPanelMode {
        GTP_ONLY, GTP_ENGINE
    }

    /** The log4j logger object. */
    private static final Logger logger = Logger.getLogger(A3DViewPanel.class);

    /**
     * Four filter modes, numbered 0 to 3. The filter button cycles through them with a modulo 4,
     * and both toggleFilterView and getSortDepth switch on these same values.
     */
    public static final int MAX_FILTER = 4;
    /**
     * Mode 0 is the default: toggleFilterView's default branch shows object-template nodes and
     * hides the three relation-template names.
     */
    protected static final int FLT_OBJ_OBJTYPE = 0;
    /**
     * Mode 1 hides object templates and the relation templates alike.
     */
    protected static final int FLT_OBJ = 1;
    /**
     * Mode 2 hides object templates but shows the relation templates.
     */
    protected static final int FLT_OBJ_REL = 2;
    /**
     * Mode 3 clears the hidden-node list so every node is shown. Quick-search localisation forces
     * this mode while it walks a path, then puts the previous mode back.
     */
    protected static final int FLT_ALL = 3;

    /**
     * Right-hand split pane, built lazily by getPanneauVuesIFC. It holds the right tree first and,
     * once docked, the 3D engine panel as its second component.
     */
    protected JideSplitPane panneauVuesIFC;
    /**
     * Mode dans lequel l'interface est en train de travailler (Par défaut NORMAL)
     */
    private boolean isIFCMode = false;

    /** Mode de filtrage*/
    protected int filterMode = FLT_OBJ_OBJTYPE;

    /**
     * True while the right tree blocks nodes whose activated attribute is 0, that is, while
     * archived objects are hidden. It is read back from the tree after every toggle in
     * manageShowArchivateModeButtonClic and reported to the quick-search panel.
     */
    protected boolean hiddenMode;

    /** The row current view act as model for the displayed right tree */
    protected IGTPView currentView;

    /**
     * Created lazily by getKeyboardShortcutAdapter; the shortcut actions registered in
     * initKeyboardShortcuts call its fire methods.
     */
    protected A3DXMLTreeInputMapAdapter keyboardShortcutAdapter;

    protected IGTPViewType currentViewType;
    /**
     * Created once by getMyA3DLiveSearchCaretEvent and reused for every caret update of the
     * live-search field.
     */
    private A3DPropertyChangedCaretEvent myA3DCaretEvent;
    /**
     * Indique si une recherche rapide a déjà été exécutée pour cette vue
     */
    protected boolean quickSearchExecutedOnce = false;
    // indicateur que l'on est en cours d'expension suite a la recherche et QuickSearch
    protected boolean quickSearchExpanding = false;
    /**
     * Shared toolbar buttons keyed by name. Most keys are also the right name passed to
     * actionManager.isAllowed, so one string both checks the right and fetches the matching
     * button.
     */
    private Map<String, A3DActionButton> mapOfRightToolButtons;

    /**
     * Scratch map used by manageExistingReturn to group the chosen objects by the relation type
     * that will link them. It is cleared before each use.
     */
    private Map<IGTPRelationType, List<IGTPObject>> mapOfObjectToAdd;
    /**
     * Created on first request by getProgressBarPanel; resetProgressBarPanel sets it back to null
     * so the next request builds a new one for the new action.
     */
    private A3DProgressBarPanel a3DProgressBarPanel;
    /**
     * Transfer flag read and written only through isIntransfering and setIntransfering, for the
     * progress-bar interface.
     */
    private boolean inTransfering = false;
    /**
     * Current mode; onGTPObjectModified saves and restores it around initializeData so a data
     * refresh keeps engine mode.
     */
    private A3DViewPanelMode viewPanelMode;
    /** Display Object Type */
    protected boolean showTechnicalViewType;
    /**
     * Dialog built by the last createCustomFilterEditorDialog call; null when the editor panel
     * reported a cancel at construction.
     */
    private MultipleCustomFilterEditorDialog filterDialog;
    /**
     * Visible text of the last filter applied by manageFilterOk; onFilter returns it.
     */
    private String currentVisibleFilter;
    /**
     * One expansion snapshot id per view. Each new snapshot for a view replaces the previous one,
     * so returning to a view restores its last recorded expansion.
     */
    private Map<IGTPView, UUID> storedExpansionPerView;
    /**
     * -1 means no divider position has been recorded yet; managedEnginePanelInserted then lays the
     * engine panel out with a 0.7 proportion instead of a stored location.
     */
    private int enginePanelLocation = -1;

    /**
     * Le constructeur de la classe.
     */
    public A3DViewPanel() {
        // Data is initialised before any observer is registered, so workspace, data-refresh and
        // engine notifications only reach this panel once its mode and archive display are set.
        initializeData();

        initEvents();

        initKeyboardShortcuts();
    }

    @Override
    protected void initialize() {
        // The parent builds the trees first; the borders and hidden-node lists set below apply to
        // them.
        super.initialize();
        ((A3DXMLGenericBaseTreePanel) getA3DXMLTreeLeftType()).setBorder(BorderFactory.createCompoundBorder(
                new JideTitledBorder(new PartialEtchedBorder(1, 1),
                        "Liste des vues par vues types", 4, 1),
                BorderFactory.createEmptyBorder(6, 0, 6, 0)));

        // Liste des noeuds à ne pas afficher
        getA3DXMLTreeLeftType().addNodeToHide("GTP_OBJ_TEMPLATE");

        getA3DXMLTreeLeftType().addNodeToHide("GTP_REL_GROUP_TEMPLATE");
        getA3DXMLTreeLeftType().addNodeToHide("VIEW_TYPE_NODE_LINK");

        // Hiding GTP_OBJ keeps object instances out of the left tree, which therefore shows only
        // view types and views; objects appear only in the right tree.
        getA3DXMLTreeLeftType().addNodeToHide("GTP_OBJ");

        ((A3DXMLGenericBaseTreePanel) getA3DXMLTreeRightType()).setBorder(
                BorderFactory.createCompoundBorder(new JideTitledBorder(
                        new PartialEtchedBorder(1, 1), "Détail de la vue",
                        4, 1), BorderFactory.createEmptyBorder(6, 0, 6, 0)));

        // Liste des noeuds à ne pas afficher
        getA3DXMLTreeRightType().addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
        // The right tree starts with the relation-template nodes hidden, which matches filter mode
        // 0. The name with a trailing dot must be the same string toggleFilterView adds and
        // removes, or the add and delete calls would not pair up.
        getA3DXMLTreeRightType().addNodeToHide("GTP_REL_TEMPLATE_DESC");
        getA3DXMLTreeRightType().addNodeToHide("GTP_REL_TEMPLATE_ASC");
    }

    /**
     * Initialisation des données.
     */
    @Override
    protected void initializeData() {
        // The technical view types start hidden; the flag is applied to the tree at once.
        super.initializeData();
        showTechnicalViewType = false;
        showTechnicalViewType(showTechnicalViewType);
        tryToToggleLeftTreeEdition();
        // Mode starts as GTP_ONLY; onGTPObjectModified puts its saved mode back after calling this
        // method.
        setViewPanelMode(A3DViewPanelMode.GTP_ONLY);

        // gestion du bouton d'affichage des données archivées
        manageShowArchivateModeButtonClic(true);
        // The toggle just above always flips the archive display (it does nothing while the right
        // tree is disabled or no view is current). A second toggle runs only when the configured
        // default visibility equals hiddenMode; example: default visible (true) with archives
        // hidden (hiddenMode true) flips the display back to shown.
        if (actionManager.isAllowed("GTP_VIEW_TOGGLE_ARCHIVES")) {
            ReferentielPatrimoineConfiguration rpConf = getRpConfiguration();
            if (rpConf != null && rpConf.areArchivedObjectDefaultVisible() != !hiddenMode) {
                manageShowArchivateModeButtonClic(true);
            }
        }
    }

    /**
     * Registers this panel as workspace observer, as left-tree value-change listener (used for
     * view renaming), as data-modification observer, and with the engine selection, move and
     * import centres.
     */
    protected void initEvents() {
        DeskTopFrame.addWorkspaceChangeObserver(this);
        getA3DXMLTreeLeftType().addMyA3DXMLTreePathValueChangedEvent(this);
        GTPDataFactoryRefresh.getGTPDataFactoryRefresh().addModificationObserver(this);

        // Interaction d'événement avec GTP
        A3DEngineDataParsingCenter parseCenter = A3DEngineDataParsingCenter.getInstance();
        parseCenter.registerGtpSelectionObserver(this);
        parseCenter.registerGtpMoveObserver(this);
        A3DEngineImportCenter.getInstance().registerGtpImportObserver(this);
    }

    /**
     * Initialise les raccourcis claviers.
     */
    protected void initKeyboardShortcuts() {
        // Every shortcut action is built from the same adapter, whose fire methods route to the
        // manage handlers of this panel, and each is registered on the right tree only.
        Action nAction = A3DXMLTreeInputActionFactory.createDefaultAction(getKeyboardShortcutAdapter());
        registerRightTreeActionShortcut(nAction);

        nAction = A3DXMLTreeInputActionFactory.createNodePropertiesAction(getKeyboardShortcutAdapter());
        registerRightTreeActionShortcut(nAction);

        nAction = A3DXMLTreeInputActionFactory.createTreeExpandAction(getKeyboardShortcutAdapter());
        registerRightTreeActionShortcut(nAction);

        nAction = A3DXMLTreeInputActionFactory.createTreeCollapseAction(getKeyboardShortcutAdapter());
        registerRightTreeActionShortcut(nAction);

        nAction = A3DXMLTreeInputActionFactory.createTreeCopyAction(getKeyboardShortcutAdapter());
        registerRightTreeActionShortcut(nAction);

        nAction = A3DXMLTreeInputActionFactory.createTreeMoveAction(getKeyboardShortcutAdapter());
        registerRightTreeActionShortcut(nAction);

    }

    /**
     * Created once. Each caret update in the live-search field runs a quick search on the typed
     * text alone, with empty id and type filters and keyword suggestions not skipped.
     */
    @Override
    protected A3DPropertyChangedCaretEvent getMyA3DLiveSearchCaretEvent() {
        if (myA3DCaretEvent == null) {
            myA3DCaretEvent = new A3DPropertyChangedCaretEvent() {

                @Override
                public void onCaretUpdate(String stringText) {
                    A3DViewPanel.this.execAndOpenQuickSearch(stringText, "", "", "", false);
                }
            };
        }
        return myA3DCaretEvent;
    }

    /**
     * Récupère le titre de l'arborescence GTP.
     */
    public String getTitre() {
        return Resources.getString("net.torlatix.gtp2.graphics.views.view.A3DViewPanel.Titre");
    }

    /**
     * Renvoie la profondeur de tri selon le mode de filtre actif.
     */
    @Override
    protected int getSortDepth() {

        // Depth follows filterMode: modes 0 and 2 give 2, mode 1 gives 3, mode 3 gives 1, and any
        // other value falls back to 2.
        int depth = 1;

        switch (filterMode) {
        // Filtre par type d'objet
        case FLT_OBJ_OBJTYPE: {
            depth = 2;
            break;
        }

        case FLT_OBJ: {
            // Filtre par objet uniquement
            depth = 3;
            break;
        }
        case FLT_OBJ_REL: {
            // Filtre sur objet et relations
            depth = 2;
            break;
        }
        case FLT_ALL: {
            depth = 1;
            break;
        }
        default:
            depth = 2;
            break;
        }

        return depth;
    }

    private boolean isIFCMode() {
        return isIFCMode;
    }

    private void setIFCMode(boolean isIFCMode) {
        this.isIFCMode = isIFCMode;
    }

    protected IGTPView getCurrentView() {
        return currentView;
    }

    /**
     * Keeps the quick-search panel on the same view as the right tree; passing null clears both.
     */
    protected void setCurrentView(IGTPView currentView) {
        this.currentView = currentView;
        // synchronisation de la vue avec le panel de recherche
        getQuickSearchPanel().setView(currentView);
    }

    /**
     * Built once. The LinkedHashMap keeps insertion order. Each button's last string matches a
     * callback of the right-side adapter, such as onActionOpenHelp or onActionButtonExcel, which
     * receives the click.
     */
    protected Map<String, A3DActionButton> getMapOfRightToolButtons() {
        if (mapOfRightToolButtons == null) {
            mapOfRightToolButtons = new LinkedHashMap<String, A3DActionButton>();

            // ouvrir l'aide contextuelle
            mapOfRightToolButtons.put("Aide",
                    new A3DActionButton("Aide", ImgResources.F_HELP, ImgResources.F_HELP, "Afficher l'aide contextuelle",
                            "onActionOpenHelp"));

            // # Mise à jour des données
            mapOfRightToolButtons.put("Rafraîchir",
                    new A3DActionButton("Rafraîchir", ImgResources.F_FIND_RESET, ImgResources.F_FIND_RESET,
                            "Rafraîchir les données", "onActionRefreshData"));

            // -*-importer Excel
            mapOfRightToolButtons.put("GTP_EXCEL",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortExcelImport"),
                            ImgResources.F_IMPORT_EXCEL, ImgResources.F_IMPORT_EXCEL,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ExcelImport"),
                            "onActionButtonExcel"));
            // -*-importer IFC
            mapOfRightToolButtons.put("GTP_IFC",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortIfcImport"),
                            ImgResources.F_IMPORT_IFC_GTPVIEW, ImgResources.F_IMPORT_IFC_GTPVIEW,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.IfcImport"), "onActionButtonIFC"));
            // -*-importer DWG
            mapOfRightToolButtons.put("GTP_DWG",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortDwgImport"),
                            ImgResources.F_IMPORT_DWG, ImgResources.F_IMPORT_DWG,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.DwgImport"), "onActionButtonDWG"));
            // DXF and DGN reuse the DWG icon; only their labels and callbacks differ.
            mapOfRightToolButtons.put("GTP_DXF",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortDxfImport"),
                            ImgResources.F_IMPORT_DWG, ImgResources.F_IMPORT_DWG,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.DxfImport"), "onActionButtonDXF"));
            mapOfRightToolButtons.put("GTP_DGN",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortDgnImport"),
                            ImgResources.F_IMPORT_DWG, ImgResources.F_IMPORT_DWG,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.DgnImport"), "onActionButtonDGN"));
            // -*-Afficher Fiche objet
            mapOfRightToolButtons.put("shortObjectDialog",
                    new A3DActionButton(
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortObjectDialog"),
                            ImgResources.F_OPEN_OBJECT_FORM, ImgResources.F_OPEN_OBJECT_FORM_64x64,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ObjectDialog"), "onActionObjectDialog"));

            // -*-affichage ENGINE
            mapOfRightToolButtons.put("ENGINE_DISPLAY",
                    new A3DActionButton(
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortEngineDisplay"),
                            ImgResources.F_ENVIRONMENT_CHOICE, ImgResources.F_ENVIRONMENT_CHOICE,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortEngineDisplay"),
                            "onEngineRenderingProcess"));
            // -*-changer la couleur dans ENGINE
            mapOfRightToolButtons.put("selectionColorChange",
                    new A3DActionButton(
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortEngineColorChange"),
                            ImgResources.F_CHOOSE_COLOR_16x16, ImgResources.F_CHOOSE_COLOR_16x16,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.EngineColorChange"),
                            "onEngineSelectionColorChange"));
            // -*-reset la couleur dans ENGINE
            mapOfRightToolButtons.put("resetSelectionColorChange",
                    new A3DActionButton(
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortEngineColorChange"),
                            ImgResources.F_DELETE, ImgResources.F_DELETE_64x64,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.EngineColorChange"),
                            "onEngineResetSelectionColorChange"));

            // # Bouton d'ouverture totale de l'arborescence
            mapOfRightToolButtons.put("GTP_VIEW_EXPANDALL",
                    new A3DActionButton(
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortExpandAllNode"),
                            ImgResources.F_EXPAND, ImgResources.F_EXPAND_64x64,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ExpandAllNode"),
                            "onActionButtonTreeNodeExpand"));
            // # Bouton d'affichage des données archivée ou non
            mapOfRightToolButtons.put("GTP_VIEW_TOGGLE_ARCHIVES",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden"),
                            ImgResources.F_VIEW_FULL_SCREEN, ImgResources.F_VIEW_FULL_SCREEN,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden"), "onActionVisible",
                            1));

            // # Bouton de filtrage de la vue
            mapOfRightToolButtons.put("shortFilterView",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortFilterView"),
                            ImgResources.F_FILTER, ImgResources.F_FILTER,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.FilterView"),
                            "onActionButtonJobsEvent"));
            // Button that swaps the divider layouts; toggleActionToolBar adds it only when the
            // knowledge adviser grants IFC.
            mapOfRightToolButtons.put("shortChangeView",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortChangeView"),
                            ImgResources.F_CHANGE_PANEL_DISPLAY, ImgResources.F_CHANGE_PANEL_DISPLAY_64x64,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ChangeView"),
                            "onActionButtonChangeMode"));
            // -------------------------------------------------------------------------------------------------
            // actions et boutons sur les noeuds de la vue

            // # Bouton de suppression de l'élément selectionné
            mapOfRightToolButtons.put(
                    "GTP_OBJ_DEL",
                    new A3DActionButton(
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimer"),
                            ImgResources.F_DELETE, ImgResources.F_DELETE_64x64,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPSupprimer"),
                            "onActionButtonDelEvent"));

            // # Bouton de suppression récursif de l'élément sélectionné.
            mapOfRightToolButtons.put(
                    "GTP_OBJ_DEL_REC",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimerArborescence"),
                            ImgResources.F_DELETE_HIERARCHY, ImgResources.F_DELETE_HIERARCHY, Resources
                                    .getString("net.torlatix.component.A3DActionsButtonsPanel.GTPSupprimerRec"),
                            "onActionButtonDelHierarchyEvent"));
            // # Bouton de suppression des liens de l'objet
            mapOfRightToolButtons.put(
                    "GTP_OBJ_ULNK",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortUnlink"),
                            ImgResources.F_UNLINK, ImgResources.F_UNLINK_64x64,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.Unlink"), "onActionButtonUnlink"));
            // # Bouton d'activation de l'élément sélectionné.
            mapOfRightToolButtons.put(
                    "GTP_OBJ_ACT",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortActivate"),
                            ImgResources.F_ARCHIVE, ImgResources.F_ARCHIVE, Resources
                                    .getString("net.torlatix.component.A3DActionsButtonsPanel.GTPActivate"), "onActionActivate"));

            // # Bouton d'activation récursif de l'élément sélectionné.
            mapOfRightToolButtons.put(
                    "GTP_OBJ_ACT_REC",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortActivateRec"),
                            ImgResources.F_ARCHIVE_HIERARCHY, ImgResources.F_ARCHIVE_HIERARCHY, Resources
                                    .getString("net.torlatix.component.A3DActionsButtonsPanel.GTPActivateRec"),
                            "onActionActivateAndHierarchy"));

            // # Bouton d'archivage de l'élément sélectionné.
            mapOfRightToolButtons.put(
                    "GTP_OBJ_ARCH",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortArchive"),
                            ImgResources.F_ACTIVATE, ImgResources.F_ACTIVATE, Resources
                                    .getString("net.torlatix.component.A3DActionsButtonsPanel.GTPArchivate"), "onActionArchivate"));

            // # Bouton d'archivage récursif de l'élément sélectionné.
            mapOfRightToolButtons.put(
                    "GTP_OBJ_ARCH_REC",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortArchiveRec"),
                            ImgResources.F_ACTIVATE_HIERARCHY, ImgResources.F_ACTIVATE_HIERARCHY, Resources
                                    .getString("net.torlatix.component.A3DActionsButtonsPanel.GTPArchivateRec"),
                            "onActionArchivateAndHierarchy"));

            // # Bouton de déplacement de la hiérarchie
            mapOfRightToolButtons.put(
                    "GTP_OBJ_ACT_MOVE",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortMove"),
                            ImgResources.F_DUPLICATE, ImgResources.F_DUPLICATE, Resources
                                    .getString("net.torlatix.component.A3DActionsButtonsPanel.GTPMove"), "onActionMoveHierarchy"));

            // # Bouton de copier-coller d'un objet
            mapOfRightToolButtons.put("GTP_OBJ_ACT_COPY-PASTE",
                    new A3DActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortCopyPaste"),
                            ImgResources.F_PASTE, ImgResources.F_PASTE,
                            Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPCopyPaste"),
                            "onActionCopyPasteObject"));

        }
        return mapOfRightToolButtons;
    }

    /**
     * Created on first use and then only cleared, never replaced.
     */
    private Map<IGTPRelationType, List<IGTPObject>> getMapOfObjectToAdd() {
        if (mapOfObjectToAdd == null) {
            mapOfObjectToAdd = new HashMap<IGTPRelationType, List<IGTPObject>>();
        }
        return mapOfObjectToAdd;
    }

    /**
     * Built once with the right tree as its first, flexible component. managedEnginePanelInserted
     * later adds the engine panel as a second component. Any failure is logged and the field may
     * stay null.
     */
    protected JideSplitPane getPanneauVuesIFC() {
        try {
            if (panneauVuesIFC == null) {
                panneauVuesIFC = new JideSplitPane() {

                    private static final long serialVersionUID = 1L;

                    // Records the first divider position whenever the pane is resized in engine
                    // mode, so a later docking restores the same split instead of the 0.7
                    // proportion.
                    public void componentResized(final ComponentEvent arg0) {
                        // mémorise la position du séparateur en mode moteur
                        if (getViewPanelMode() == A3DViewPanelMode.GTP_ENGINE && getDividerLocations().length > 0) {
                            setEnginePanelLocation(getDividerLocations()[0]);
                        }
                    }
                };
                panneauVuesIFC.add((Component) getA3DXMLTreeRightType(), "flexible");

            }
        } catch (Exception e) {
            logger.error(e);
            e.printStackTrace();
        }
        return panneauVuesIFC;
    }
	
	@Override
	protected IA3DGtpMenuItemEvent getGtpMenuItemEvent(){
		// Context-menu adapter created once. Most callbacks ignore their object argument and act
		// on the right tree's current selection through the same handlers the toolbar uses;
		// onViewNewRootNode, onLinkActionEvent and onNewActionEvent pass their parameters on.
		if(igtpMenuItemEvent == null){
			igtpMenuItemEvent = new A3DGtpMenuItemAdapter() {
				
				@Override
				public void onActivateActionEvent(Object object) {
					manageActivateClic();
				}
				
				@Override
				public void onArchiveActionEvent(Object object) {
					manageArchivateClic();
				}
				
				@Override
				public void onEditActionEvent(Object object) {
					manageObjectButtonClic();
				}
				
				@Override
				public void onDeleteActionEvent(Object object) {
					manageDeleteObjectButtonClic();
				}
				
				@Override
				public void onViewNewRootNode(Object object,Map<String, IGTPObjectType> allowedObjectsType) {
					manageViewRootClic(object,allowedObjectsType);
				}
				
				@Override
				public void onLinkActionEvent(Object pere,IGTPRelationTypeNode relationType, boolean descendingRelation,
						Map<String, IGTPObjectType> allowedObjectsType) {
					manageLinkObject(pere, relationType, allowedObjectsType, descendingRelation);
				}
				
				@Override
				public void onNewActionEvent(Object pere,IGTPRelationTypeNode relationType,boolean descendingRelation,Map<String, IGTPObjectType> allowedObjectsType) {
					manageNewObject(pere,relationType,allowedObjectsType,descendingRelation);
				}
				
				@Override
				public void onRecursiveActivateActionEvent(Object object) {
					manageRecActivateClic();
				}
				
				@Override
				public void onRecursiveArchivateActionEvent(Object object) {
					manageRecArchivateClic();
				}
				
				@Override
				public void onRecursiveDeleteActionEvent(Object object) {
					manageRecDeleteObjectButtonClic();
				}
				
				@Override
				public void onSortChildrenAsc(Object object) {
					// onSortChildrenAsc passes false and onSortChildrenDesc passes true to
					// callSortMethodOnNode.
					callSortMethodOnNode(false);
				}
				
				@Override
				public void onSortChildrenDesc(Object object) {
					callSortMethodOnNode(true);
				}
				
				@Override
				public void onUnlinkActionEvent(Object object) {
					manageUnlinkButtonClic();
				}
				
				@Override
				public void onMoveActionEvent(Object object) {
					// Move and copy share one handler and differ only in the mode passed.
					manageCopyPasteObject(MoveOrCopyContainer.MoveOrCopyMode.MOVE);
				}
				
				@Override
				public void onCopyPasteActionEvent(Object object) {
					manageCopyPasteObject(MoveOrCopyContainer.MoveOrCopyMode.COPY);
				}
                
                @Override
                public void onEngineDisplayActionEvent(Object object) {
                    manageEngineDisplayButtonClic();
                }
                
                @Override
                public void onEngineAddRepresActionEvent(Object object) {
                    manageEngineAddRepresButtonClic();
				}
                
                @Override
                public void onEngineRemoveRepresActionEvent(Object object) {
                    manageEngineRemoveRepresButtonClic();
				}
				
				@Override
				public void onIfcImportActionEvent(Object object) {
					manageIFCButtonClic();
				}
				
				@Override
				public void onDwgImportActionEvent(Object object) {
					manageDWGButtonClic();
				}
				
				@Override
				public void onDgnImportActionEvent(Object object) {
					manageDGNButtonClic();
				}
				
				@Override
				public void onDxfImportActionEvent(Object object) {
					manageDXFButtonClic();
				}
				
				@Override
				public void onExcelImportActionEvent(Object object) {
					manageExcelButtonClic();
				}
			};
		}
		return igtpMenuItemEvent;
	}
	
	/**
	 * Creates an object of the given type for the desktop user, with no parent link. The result
	 * may be null, which callers report as a creation error.
	 */
	private IGTPObject createNewObject(IGTPObjectType objectType){
		return GTPDataFactory.getGTPDataFactory().getDataManager().createObject(DeskTopFrame.getDeskTopManager().getUserId(), objectType.getId());
	}
	/**
	 * Creates the object already linked to parentNode's content through linkType's relation type,
	 * in one data-manager call.
	 */
	private IGTPObject createNewObject(IGTPObjectType objectType,IGTPViewNode parentNode,IGTPRelationTypeNode linkType){
		return GTPDataFactory.getGTPDataFactory().getDataManager().createObjectWithParent(DeskTopFrame.getDeskTopManager().getUserId(),objectType.getId(),linkType.getRelationType().getId(), parentNode.getContenu().getId());
	}

	protected boolean createObjectForIGTPView(IGTPView selNode,IGTPObjectType objectType) {
		boolean res = true;
		IGTPObject nObject = createNewObject(objectType);
		// res takes whether creation succeeded. On success the object becomes a new root node of
		// the view and its properties dialog opens; on failure a message is shown and false
		// returned.
		if(res = nObject != null){
			selNode.addNewRootNode(DeskTopFrame.getDeskTopManager().getUserId(),nObject);
			openObjectPropertiesDialog(selNode, nObject);
		}else{
			A3DOptionPane.showMessageDialog(null, "Erreur lors de la création de l\'objet");
		} 
		return res;
	}
	/**
	 * Expected right-tree layout: an object node sits under an object-type node, which sits under
	 * a relation node, which sits under the parent object node.
	 */
	protected void createObjectForIGTPViewNode(IGTPViewNode selNode,IGTPRelationTypeNode linkType,IGTPObjectType objectType){
		// Without a link type, the parent node holds the relation and the grandparent is the real parent
		if(linkType == null && selNode.getNodePere() != null){
			// Example: selNode is an object-type node; its parent's content gives the relation
			// type and its grandparent, the parent object node, becomes the node the new object is
			// attached to.
			linkType = new GTPRelationTypeNode((GTPRelationType) selNode.getNodePere().getContenu());
			selNode = selNode.getNodePere().getNodePere();
		}
		// With no link type at all (nothing above the selection), the object is created
		// unattached.
		IGTPObject nObject = (linkType != null ? createNewObject(objectType, selNode, linkType) : createNewObject(objectType));
		if(nObject != null){
			// selNode's children are loaded before the new son is added, then the loader rewrites
			// selNode's XML subtree in the right document so the new node is visible before the
			// dialog opens.
			selNode.getNextLevel();
			IGTPViewNode objectNode = selNode.addNewSon(DeskTopFrame.getDeskTopManager().getUserId(), linkType, nObject,false,false);
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(getA3DXMLTreeRightType().buildDocument(), selNode);
			openObjectPropertiesDialog(objectNode,selNode,linkType,nObject);
		}else{
			A3DOptionPane.showMessageDialog(null, "Erreur lors de la création de l\'objet");
		}
	}
	
	/**
	 * Only object content opens a dialog; other node kinds are ignored. Called directly and, for
	 * double-clicks, through reflection from launchGenericDoubleClick.
	 */
	protected void showProperties(IGTPViewNode nodeVue) {
		if(nodeVue.getContenu() instanceof IGTPObject){
			openObjectPropertiesDialog(nodeVue,nodeVue,  (IGTPObject)nodeVue.getContenu());
		}
	}
	
	private void openObjectPropertiesDialog(IGTPViewNode objectNode,IGTPViewNode selNode, IGTPObject nObject){
		// At most one dialog per object id: when the cache already holds one for this object,
		// nothing happens.
		if(!A3DObjectPropertiesDialogCache.getInstance().isRegisteredObject(nObject.getId())){
			String title = Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.object") + (nObject.getName() != null
					? nObject.getName()
					: nObject.getTheObjectType().getName()) + " (" + nObject.getTheObjectType().getName() + ")";
			A3DObjectPropertiesDialog propertiesPanel = new A3DObjectPropertiesDialog(OCUtils.getJFrame(this),false, title, objectNode, selNode, nObject,null,this);
			propertiesPanel.addA3dObjectPropertiesUpdate(getIGTPObjectPropertiesUpdate());
			A3DObjectPropertiesDialogCache.getInstance().registerDialog(propertiesPanel);
			propertiesPanel.setLocationRelativeTo(DeskTopFrame.getInstance());
			// A dialog whose object turns out to be deleted is not shown; the object is cleaned,
			// the right tree rebuilt and the first row selected instead.
			if(!propertiesPanel.getCurrentObject().isDeleted()){
				propertiesPanel.setVisible(true);
			}else{
				A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this),
 "Il est impossible d'ouvrir la fiche objet correspondant à cet objet.\nIl est possible qu\'il n'existe plus dans la base de données.");
				nObject.clean();
				rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
				getA3DXMLTreeViewRightType().getJXMLTree().setSelectionRow(0);
			}
		}
	}
	protected Map<IGTPView,UUID> getStoredExpansionPerView(){
		// Created on first use; keys are views, values the last snapshot id taken for them.
		if(storedExpansionPerView==null){
			storedExpansionPerView=new HashMap<IGTPView,UUID>();
		}
		return storedExpansionPerView;
	}

	/**
	 * Re-reads the labels of every selected right-tree node after their objects were edited;
	 * children are not reloaded.
	 */
	protected void manageRefreshSelectedNodesNames() {
		Set<A3DXMLTreeNode> selNodes = getA3DXMLTreeViewRightType().getSelectedNodes();
		if(A3DUtils.collectionNotNullOrEmpty(selNodes)){
			for(A3DXMLTreeNode cNode : selNodes){
				getA3DXMLTreeRightType().nodeNameChanged(cNode);
			}
		}
	}

	private void openMultiObjectsProperties(Collection<IGTPViewNode> selNodes) {
		// An empty selection does nothing. Only object nodes contribute ids; other nodes in the
		// collection are skipped.
		if(selNodes.isEmpty()){
			return;
		}
		Collection<String> objIdLst = new ArrayList<String>();
		for(IGTPViewNode cNode : selNodes){
			if(cNode.isObjectViewNode()){
				objIdLst.add(((IGTPObject)cNode.getContenu()).getId());
			}
		}
		// The dialog opens unless the cache reports these ids as registered.
		if(!A3DObjectPropertiesDialogCache.getInstance().isRegisteredObjects(objIdLst)){
			final A3DMultiObjectsDialog multiDialog = new A3DMultiObjectsDialog(OCUtils.getJFrame(this),objIdLst);
			// The table panel closes and disposes its own dialog when editing ends, after
			// refreshing the selected labels.
			multiDialog.setContentPane(new A3DMultiObjectsTableMainPanel(this,getCurrentView(), selNodes){
				private static final long serialVersionUID = 5639255062598854295L;

				@Override
				protected void callOnEditionFinished() {
					A3DViewPanel.this.manageRefreshSelectedNodesNames();
					multiDialog.setVisible(false);
					multiDialog.dispose();
				}
			});
			multiDialog.pack();
			A3DObjectPropertiesDialogCache.getInstance().registerDialog(multiDialog);
			multiDialog.setLocationRelativeTo(DeskTopFrame.getDesk());
			multiDialog.setVisible(true);
		}
	}
	
	/**
	 * Used for newly created objects: unlike the three-argument form it does not consult the cache
	 * first, and it also passes the link type.
	 */
	private void openObjectPropertiesDialog(IGTPViewNode objectNode,IGTPViewNode selNode,IGTPRelationTypeNode linkType, IGTPObject currentObject){
		String title = Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.object") + (currentObject.getName() != null
				? currentObject.getName()
				: currentObject.getTheObjectType().getName()) + " (" + currentObject.getTheObjectType().getName() + ")";
		A3DObjectPropertiesDialog propertiesPanel = new A3DObjectPropertiesDialog(OCUtils.getJFrame(this),false, title, objectNode, selNode, linkType, currentObject,null,this);
		propertiesPanel.addA3dObjectPropertiesUpdate(getIGTPObjectPropertiesUpdate());
		A3DObjectPropertiesDialogCache.getInstance().registerDialog(propertiesPanel);
		propertiesPanel.setLocationRelativeTo(DeskTopFrame.getInstance());
		propertiesPanel.setVisible(true);
	}

	/**
	 * Form for an object created as a view root: the dialog receives the view instead of parent
	 * nodes.
	 */
	private void openObjectPropertiesDialog(IGTPView selNode,IGTPObject currentObject){
		String title = Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.object") + (currentObject.getName() != null
				? currentObject.getName()
				: currentObject.getTheObjectType().getName()) + " (" + currentObject.getTheObjectType().getName() + ")";
		A3DObjectPropertiesDialog propertiesPanel = new A3DObjectPropertiesDialog(OCUtils.getJFrame(this),false, title, selNode, currentObject,null,this);
		propertiesPanel.addA3dObjectPropertiesUpdate(getIGTPObjectPropertiesUpdate());
		A3DObjectPropertiesDialogCache.getInstance().registerDialog(propertiesPanel);
		propertiesPanel.setLocationRelativeTo(DeskTopFrame.getInstance());
		propertiesPanel.setVisible(true);
	}

	/**
	 * Active ou desactive la barre d'outils d'action
	 *
	 * @param objetAdapter
	 *                objet selectionne
	 * @param modeFlag
	 *                1=conteneur de gauche, 2=conteneur de droite, autre=classe parente
	 */
	@Override
	protected void toggleActionToolBar(Object objetAdapter, int modeFlag)
	{
		// The action panel is rebuilt from scratch for one selection. Only object view nodes get
		// an adviser, which is made current so the following actionManager checks apply to that
		// node's context.
		IGTPViewNode gtpNode   = null;
		IA3DBdcGtpAdviser	 adviser = null;
		if (objetAdapter != null && objetAdapter instanceof IGTPViewNode)
		{
			// Relation and object-type nodes leave gtpNode null, which hides every object-specific
			// button below.
			gtpNode = ((IGTPViewNode) objetAdapter).isObjectViewNode() ? (IGTPViewNode) objetAdapter : null;
		}

		if (gtpNode != null)
		{
			adviser = this.getAdviser(gtpNode);
			adviser.setLstViews(null);
			A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(adviser);
		}

		// Import buttons are gathered into one sub-menu that each branch adds after its own
		// checks.
		Collection<A3DActionButton> lstImportButtons = new ArrayList<A3DActionButton>();

		switch (modeFlag)
		{
			// Left container: help, Excel import, technical view-type toggle, then the view
			// buttons when a view is selected or a creation button otherwise.
			case 1 :

			// On s'occupe du conteneur d'action de gauche !!!
			{
				// On supprime tout les Actions associees
				getA3DActionsButtonsPanel().removeAll();
				getA3DActionsButtonsPanel().add(Active3DRoboHelp.createButton("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/creation_modification_d_une_vue.htm"));

				if (actionManager.isAllowed("GTP_EXCEL"))
				{
					lstImportButtons.add(getMapOfRightToolButtons().get(
						"GTP_EXCEL"));
				}
				getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(lstImportButtons);

				AbstractButton technivalViewTypeButton = getA3DActionsButtonsPanel().addNewJideToggleActionButton("Afficher/Masquer les vues types techniques", ImgResources.F_REPORT_OBJECT_FORM, ImgResources.F_REPORT_OBJECT_FORM, "Affiche ou masque les vues types techniques",
					"onActionShowTechnicalViewType");
				// The toggle reflects the current showTechnicalViewType each time the panel is
				// rebuilt.
				technivalViewTypeButton.setSelected(showTechnicalViewType);

				if ((objetAdapter != null) && (objetAdapter instanceof IGTPView))
				{
					getA3DActionsButtonsPanel().addNewJideActionButton(
						"Rafraîchir", ImgResources.F_FIND_RESET,
						ImgResources.F_FIND_RESET,
						"Rafraîchir les données",
						"onActionRefreshData");

					if (actionManager.isAllowed("GTP_VIEW_EDIT"))
						getA3DActionsButtonsPanel().addNewJideActionButton(
							"Renommer",
							ImgResources.F_RENAME,
							ImgResources.F_RENAME,
							"Renommer la vue",
							"onActionReplace");
					// Views flagged isA3DObject get no delete button.
					if (!((IGTPView) objetAdapter).isA3DObject())
					{
						if (actionManager.isAllowed("GTP_VIEW_DEL"))
							getA3DActionsButtonsPanel().addNewJideActionButton(
								Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimer"),
								ImgResources.F_DELETE,
								ImgResources.F_DELETE,
								Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPSupprimer"),
								"onActionButtonDelEvent");
					}

					if (actionManager.isAllowed("GTP_VIEW_EDIT"))
						getA3DActionsButtonsPanel().addNewJideActionButton(
							Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSetupDynamicView"),
							ImgResources.F_SET,
							ImgResources.F_SET,
							Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.SetupDynamicView"),
							"onActionButtonEditionEvent");

				}
				// Sinon, ajoute le bouton 'ajouter'
				else if (actionManager.isAllowed("GTP_VIEW_NEW"))
				{
					getA3DActionsButtonsPanel().addNewJideActionButton(
						Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortNew"),
						ImgResources.F_ADD,
						ImgResources.F_ADD,
						Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPAjouter"),
						"onActionButtonNewEvent");

				}

				// On assemble le bouton finalement et on ajoute le
				// listener, si des boutons sont présents
				if (getA3DActionsButtonsPanel().isEmpty())
				{
					// An empty panel falls back to modeFlag 0, which the default branch hands to
					// the parent class.
					this.toggleActionToolBar(objetAdapter, 0);
				}
				else
				{
					getA3DActionsButtonsPanel()
						.addMyA3DActionButtonsEvent(
							getMyA3DActionButtonsAdapterEventLeftSide());

					// On rafraichit les elements
					getA3DActionsButtonsPanel().updateUI();
				}
				break;
			}

			// On s'occupe du conteneur d'action de droite !!!
			case 2 :

			// On supprime tout les Actions associees
			getA3DActionsButtonsPanel().removeAll();

			// Right container: help and refresh always come first.
			getA3DActionsButtonsPanel().addNewJideActionButton(
				getMapOfRightToolButtons().get("Aide"));

			getA3DActionsButtonsPanel().addNewJideActionButton(
				"Rafraîchir",
				ImgResources.F_FIND_RESET,
				ImgResources.F_FIND_RESET,
				"Rafraîchir les données",
				"onActionRefreshData");

			if (actionManager.isAllowed("GTP_EXCEL"))
			{
				lstImportButtons.add(getMapOfRightToolButtons().get(
					"GTP_EXCEL"));
			}

			// The object form, graphic imports and engine buttons need a selected object node with
			// content.
			if ((gtpNode != null) && (gtpNode.getContenu() != null))
			{
				if (actionManager.isAllowed("GTP_IFC"))
				{
					lstImportButtons.add(getMapOfRightToolButtons().get(
						"GTP_IFC"));
				}

				if (actionManager.isAllowed("GTP_DWG"))
				{
					lstImportButtons.add(getMapOfRightToolButtons().get(
						"GTP_DWG"));
				}
				// Ajout 2d
				if (actionManager.isAllowed("GTP_DXF"))
				{
					lstImportButtons.add(getMapOfRightToolButtons().get(
						"GTP_DXF"));
				}
				if (actionManager.isAllowed("GTP_DGN"))
				{
					lstImportButtons.add(getMapOfRightToolButtons().get(
						"GTP_DGN"));
				}

				this.getA3DActionsButtonsPanel().addNewJideActionButton(
					getMapOfRightToolButtons().get("shortObjectDialog"));

				if (actionManager.isAllowed("ENGINE_DISPLAY"))
				{
					this.getA3DActionsButtonsPanel().addNewJideActionButton(
						getMapOfRightToolButtons().get("ENGINE_DISPLAY"));

					// The colour buttons are offered only while a scene is loaded in the engine.
					if (A3DEnginePanel.areSceneLoaded())
					{
						Collection<A3DActionButton> lstColorEngineButtons = new ArrayList<A3DActionButton>();
						lstColorEngineButtons.add(getMapOfRightToolButtons().get(
							"selectionColorChange"));
						lstColorEngineButtons.add(getMapOfRightToolButtons().get(
							"resetSelectionColorChange"));
						this.getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(
							lstColorEngineButtons);
					}

				}
			}
			this.getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(
				lstImportButtons);

			this.getA3DActionsButtonsPanel().addNewJideActionButton(
				getMapOfRightToolButtons().get("GTP_VIEW_EXPANDALL"));

			if (actionManager.isAllowed("GTP_VIEW_TOGGLE_ARCHIVES"))
				this.getA3DActionsButtonsPanel().addNewJideActionButton(getMapOfRightToolButtons().get("GTP_VIEW_TOGGLE_ARCHIVES"));

			this.getA3DActionsButtonsPanel().addNewJideActionButton(
				getMapOfRightToolButtons().get("shortFilterView"));

			// The layout-switch button needs the IFC right.
			if (A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed())
				this.getA3DActionsButtonsPanel().addNewJideActionButton(
					getMapOfRightToolButtons().get("shortChangeView"));

			// The Gantt button needs the client name "demo" and a current view with that exact
			// name; currentView is read here without a null check.
			if (A3DProperties.getClientName().equals(
				"demo")
				&& currentView.getName().equals("Vue des opérations"))
			{
				this.getA3DActionsButtonsPanel().addNewJideActionButton(
					"Gantt",
					ImgResources.F_VALIDATE_DT_MEANTIME,
					ImgResources.F_VALIDATE_DT_MEANTIME,
					"Afficher le diagramme de gantt.",
					"onActionShowGanttData");
			}

			if ((gtpNode != null) && (gtpNode.getContenu() != null))
			{
				// Bouton de Suppressions avec les enfants
				Collection<A3DActionButton> lstDelButtons = new ArrayList<A3DActionButton>();
				if (actionManager.isAllowed("GTP_OBJ_DEL"))
					lstDelButtons.add(getMapOfRightToolButtons().get(
						"GTP_OBJ_DEL"));

				if (actionManager.isAllowed("GTP_OBJ_DEL_REC"))
					lstDelButtons.add(getMapOfRightToolButtons().get(
						"GTP_OBJ_DEL_REC"));

				this.getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(
					lstDelButtons);

				// Activation d'un objet archivé
				Collection<A3DActionButton> lstActivButtons = new ArrayList<A3DActionButton>();
				// Single activation is offered only for an archived node and single archiving only
				// for a non-archived one; the recursive variants are offered in both states.
				if (gtpNode.isArchived()
					&& actionManager.isAllowed("GTP_OBJ_ACT"))
					lstActivButtons.add(getMapOfRightToolButtons().get(
						"GTP_OBJ_ACT"));

				if (actionManager.isAllowed("GTP_OBJ_ACT_REC"))
					lstActivButtons.add(getMapOfRightToolButtons().get(
						"GTP_OBJ_ACT_REC"));

				this.getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(
					lstActivButtons);

				// Archivage d'un objet
				Collection<A3DActionButton> lstArchButtons = new ArrayList<A3DActionButton>();
				if (!gtpNode.isArchived()
					&& actionManager.isAllowed("GTP_OBJ_ARCH"))
					lstArchButtons.add(getMapOfRightToolButtons().get(
						"GTP_OBJ_ARCH"));

				if (actionManager.isAllowed("GTP_OBJ_ARCH_REC"))
					lstArchButtons.add(getMapOfRightToolButtons().get(
						"GTP_OBJ_ARCH_REC"));

				this.getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(
					lstArchButtons);

				// Déplacement de l'objet
				if (actionManager.isAllowed("GTP_OBJ_ULNK")
					&& gtpNode.getNodePere() != null
					&& gtpNode.getNodePere().getNodePere() != null)
					this.getA3DActionsButtonsPanel().addNewJideActionButton(
						getMapOfRightToolButtons().get("GTP_OBJ_ACT_MOVE"));

				// Copie/collage de l'objet
				if (actionManager.isAllowed("GTP_OBJ_NEW"))
					this.getA3DActionsButtonsPanel().addNewJideActionButton(
						getMapOfRightToolButtons().get("GTP_OBJ_ACT_COPY-PASTE"));

				// Déliage de l'objet
				if (actionManager.isAllowed("GTP_OBJ_ULNK")
					&& gtpNode.getNodePere() != null
					&& gtpNode.getNodePere().getNodePere() != null)
					this.getA3DActionsButtonsPanel().addNewJideActionButton(
						getMapOfRightToolButtons().get("GTP_OBJ_ULNK"));

				// Added only when the shared map holds a shortGenDiag entry; the defaults built in
				// getMapOfRightToolButtons do not include one.
				if (getMapOfRightToolButtons().containsKey("shortGenDiag"))
					this.getA3DActionsButtonsPanel().addNewJideActionButton(
						getMapOfRightToolButtons().get("shortGenDiag"));
			}

			// On assemble le bouton finalement et on ajoute le
			// listener, si des boutons sont présents
			if (getA3DActionsButtonsPanel().isEmpty())
			{
				this.toggleActionToolBar(objetAdapter, 0);
			}
			else
			{
				getA3DActionsButtonsPanel().addMyA3DActionButtonsEvent(
					getMyA3DActionButtonsAdapterEventRightSide());

				// On rafraichit les elements
				getA3DActionsButtonsPanel().updateUI();
			}

			break;
			// Any other modeFlag, including the 0 used as fallback above, is handled by the parent
			// class.
			default :
			super.toggleActionToolBar(objetAdapter, modeFlag);
		}
	}

	@Override
	public void onTreeNodeExpanded(Object objetAdapter,
		TreePath currentPath)
	{
		super.onTreeNodeExpanded(objetAdapter, currentPath);

		A3DXMLTreeNode expandedNode = (A3DXMLTreeNode) currentPath.getLastPathComponent();
		Element elt = expandedNode.getElement();

		// The expanded node belongs to the right tree when its element's owner document is the
		// right tree's document; that decides both the toolbar branch and which tree gets the
		// focus.
		boolean rightDesc = (elt.getOwnerDocument()).equals(getA3DXMLTreeRightType().getDocument());

		toggleActionToolBar(objetAdapter, rightDesc ? 2 : 1);

		setFocusedTreePanel(rightDesc ? getA3DXMLTreeRightType()
			: getA3DXMLTreeLeftType());
	}

    @Override
    public void onTreeNodesSelected(Collection<Object> lstSelectedObjects, TreePath[] lstSelectedPaths) {
        // Toolbar for a multi-selection, rebuilt from scratch with the help button first.
        getA3DActionsButtonsPanel().removeAll();
        getA3DActionsButtonsPanel().addNewJideActionButton(getMapOfRightToolButtons().get("Aide"));
        // A restoration point is taken on the default adviser before the loop switches advisers
        // per node; the context is restored with it at the end.
        IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
        a3dKnowledgeAdviser.setLstViews(null);
        UUID uuid = a3dKnowledgeAdviser.createRestorationPoint();
        // Right tree: each function is tested against every selected node. Left tree: only view
        // deletion is considered.
        if (getFocusedTreePanel().equals(getA3DXMLTreeRightType())) {
            // Each function is enabled only if every selected node allows it
            Map<String, Boolean> lstFunct = new HashMap<>();
            lstFunct.put("GTP_OBJ_DEL", false);
            lstFunct.put("GTP_OBJ_DEL_REC", false);
            lstFunct.put("GTP_OBJ_ACT", false);
            lstFunct.put("GTP_OBJ_ACT_REC", false);
            lstFunct.put("GTP_OBJ_ARCH", false);
            lstFunct.put("GTP_OBJ_ARCH_REC", false);
            lstFunct.put("GTP_OBJ_ULNK", false);
            lstFunct.put("ENGINE_DISPLAY", false);
            lstFunct.put("ALL_OPEN", false);
            lstFunct.put("GTP_OBJ_ACT_COPY-PASTE", false);
            // For each function allowed starts true and the loop stops at the first node that
            // refuses it; objects that are not view nodes are skipped and refuse nothing. Example:
            // one archived and one active object node leave GTP_OBJ_ACT and GTP_OBJ_ARCH both
            // false.
            for (Map.Entry<String, Boolean> cStg : lstFunct.entrySet()) {
                boolean allowed = true;
                Iterator<Object> itObjs = lstSelectedObjects.iterator();
                // otId is the object type of the first object node met for this function; it is
                // reset for each function.
                String otId = null;
                while (allowed && itObjs.hasNext()) {
                    Object selObj = itObjs.next();
                    if (selObj instanceof IGTPViewNode) {
                        IGTPViewNode vNode = (IGTPViewNode) selObj;
                        if (otId == null && vNode.isObjectViewNode()) {
                            otId = ((IGTPObject) vNode.getContenu()).getTheObjectType().getId();
                        }
                        // State checks come first: activation needs an archived node, archiving an
                        // active one, and unlinking a node with a parent and grandparent.
                        if (cStg.getKey().equals("GTP_OBJ_ACT")) {
                            allowed = vNode.isArchived();
                        } else if (cStg.getKey().equals("GTP_OBJ_ARCH")) {
                            allowed = !vNode.isArchived();
                        } else if (cStg.getKey().equals("GTP_OBJ_ULNK")) {
                            allowed = vNode.getNodePere() != null && vNode.getNodePere().getNodePere() != null;
                        }
                        if (allowed) {
                            // The context parts are saved, the adviser is switched to the parent's
                            // content for object nodes (or to the node's own content otherwise),
                            // the right is checked, then the parts are rolled back, so each node
                            // is judged in its own context.
                            a3dKnowledgeAdviser.saveCurrentContexteParts();
                            if (vNode.isObjectViewNode() && vNode.getNodePere() != null) {
                                a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(vNode.getNodePere().getContenu(), false);
                                a3dKnowledgeAdviser.setLstViews(null);
                                A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
                                a3dKnowledgeAdviser.updateCurrentContext(vNode.getNodePere().getContenu());
                            } else {
                                a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(vNode.getContenu(), true);
                                a3dKnowledgeAdviser.setLstViews(null);
                                A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
                                a3dKnowledgeAdviser.updateCurrentContext(vNode.getContenu());
                            }
                            // Copy/paste is judged by the creation right GTP_OBJ_NEW.
                            if (cStg.getKey().equals("GTP_OBJ_ACT_COPY-PASTE")) {
                                allowed = actionManager.isAllowed("GTP_OBJ_NEW");
                            } else {
                                allowed = actionManager.isAllowed(cStg.getKey());
                            }
                            // Copy/paste needs object nodes all of the same object type
                            if (allowed && cStg.getKey().equals("GTP_OBJ_ACT_COPY-PASTE")) {
                                if (otId != null && vNode.isObjectViewNode()) {
                                    if (!otId.equals(((IGTPObject) vNode.getContenu()).getTheObjectType().getId())) {
                                        allowed = false;
                                    }
                                } else {
                                    allowed = false;
                                }
                            }
                            a3dKnowledgeAdviser.rollBackCurrentContexteParts();
                        }
                    }
                }
                // Only a positive result is written back; every entry keeps false otherwise.
                if (allowed) {
                    lstFunct.put(cStg.getKey(), allowed);
                }
            }
            // The object-form button is always added for a right-tree multi-selection, without a
            // rights check.
            getA3DActionsButtonsPanel().addNewActionButton(getMapOfRightToolButtons().get("shortObjectDialog"));
            Collection<A3DActionButton> lstDelButtons = new ArrayList<>();
            if (lstFunct.get("GTP_OBJ_DEL").booleanValue()) {
                lstDelButtons.add(getMapOfRightToolButtons().get("GTP_OBJ_DEL"));
            }
            if (lstFunct.get("GTP_OBJ_DEL_REC").booleanValue()) {
                lstDelButtons.add(getMapOfRightToolButtons().get("GTP_OBJ_DEL_REC"));
            }
            getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(lstDelButtons);
            Collection<A3DActionButton> lstActivButtons = new ArrayList<>();
            if (lstFunct.get("GTP_OBJ_ACT").booleanValue()) {
                lstActivButtons.add(getMapOfRightToolButtons().get("GTP_OBJ_ACT"));
            }
            if (lstFunct.get("GTP_OBJ_ACT_REC").booleanValue()) {
                lstActivButtons.add(getMapOfRightToolButtons().get("GTP_OBJ_ACT_REC"));
            }
            getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(lstActivButtons);
            Collection<A3DActionButton> lstArchButtons = new ArrayList<>();
            if (lstFunct.get("GTP_OBJ_ARCH").booleanValue()) {
                lstArchButtons.add(getMapOfRightToolButtons().get("GTP_OBJ_ARCH"));
            }
            if (lstFunct.get("GTP_OBJ_ARCH_REC").booleanValue()) {
                lstArchButtons.add(getMapOfRightToolButtons().get("GTP_OBJ_ARCH_REC"));
            }
            getA3DActionsButtonsPanel().addNewActionbuttonSubMenu(lstArchButtons);
            if (lstFunct.get("GTP_OBJ_ACT_COPY-PASTE").booleanValue()) {
                getA3DActionsButtonsPanel().addNewActionButton(getMapOfRightToolButtons().get("GTP_OBJ_ACT_COPY-PASTE"));
            }
            if (lstFunct.get("GTP_OBJ_ULNK").booleanValue()) {
                getA3DActionsButtonsPanel().addNewActionButton(getMapOfRightToolButtons().get("GTP_OBJ_ULNK"));
            }
            // In engine mode the same selection is mirrored into the 3D scene.
            manageMultipleSelectionNodeInEngine(lstSelectedObjects);
        } else {
            // A3D (system) views and view types cannot be deleted
            boolean allowed = true;
            Iterator<Object> itObjs = lstSelectedObjects.iterator();
            while (allowed && itObjs.hasNext()) {
                Object selObj = itObjs.next();
                if (selObj instanceof IGTPViewType && ((IGTPViewType) selObj).isA3DObject()) {
                    allowed = false;
                }
                if (selObj instanceof IGTPView && ((IGTPView) selObj).isA3DObject()) {
                    allowed = false;
                }
            }
            if (allowed && actionManager.isAllowed("GTP_VIEW_DEL")) {
                getA3DActionsButtonsPanel().addNewJideActionButton(
                        Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimer"),
                        ImgResources.F_DELETE, ImgResources.F_DELETE,
                        Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPSupprimer"),
                        "onActionButtonDelEvent");
            }
        }
        // An empty panel falls back to the parent toolbar; otherwise the tooltip explains the
        // multi-selection mode and the right-side adapter receives the clicks.
        if (getA3DActionsButtonsPanel().isEmpty()) {
            toggleActionToolBar(null, 0);
        } else {
            getA3DToolTipPanel().setInfoText("<html><body><p>Vous \u00eates en mode s\u00e9lection multiple.<br/>La barre des boutons est sp\u00e9cifique \u00e0 ce mode.</p></body></html>");
            getA3DActionsButtonsPanel().addMyA3DActionButtonsEvent(getMyA3DActionButtonsAdapterEventRightSide());
            getA3DActionsButtonsPanel().updateUI();
        }
        // Puts back the adviser context saved before the per-node switching.
        a3dKnowledgeAdviser.restoreContext(uuid);
    }

    protected void toggleFilterView(int fMode) {
        // The selected XML node is remembered so it can be reselected once the tree is rebuilt
        // under the new rules.
        A3DXMLTreeNode selNode = getA3DXMLTreeRightType().getSelectedNode();
        org.w3c.dom.Node selXmlNode = (selNode != null ? selNode.getXMLNode() : null);
        // The tree is cleared before the hide list changes; reloadFromNode(null) then rebuilds it
        // from the root.
        getA3DXMLTreeRightType().clearTreeFromRoot();
        // Filtre les nodes selon la contrainte
        switch (fMode) {
            // Example: mode 2 keeps GTP_OBJ_TEMPLATE hidden but removes the three
            // relation-template names from the hidden list.
            case 1:
                getA3DXMLTreeRightType().addNodeToHide("GTP_OBJ_TEMPLATE");
                getA3DXMLTreeRightType().addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
                getA3DXMLTreeRightType().addNodeToHide("GTP_REL_TEMPLATE_DESC");
                getA3DXMLTreeRightType().addNodeToHide("GTP_REL_TEMPLATE_ASC");
                break;
            case 2:
                getA3DXMLTreeRightType().addNodeToHide("GTP_OBJ_TEMPLATE");
                getA3DXMLTreeRightType().delNodeToHide("GTP_REL_GROUP_TEMPLATE.");
                getA3DXMLTreeRightType().delNodeToHide("GTP_REL_TEMPLATE_DESC");
                getA3DXMLTreeRightType().delNodeToHide("GTP_REL_TEMPLATE_ASC");
                break;
            case 3:
                getA3DXMLTreeRightType().clearNodeToHide();
                break;
            // Mode 0 and any unknown value show object templates and hide the relation templates.
            default:
                getA3DXMLTreeRightType().delNodeToHide("GTP_OBJ_TEMPLATE");
                getA3DXMLTreeRightType().addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
                getA3DXMLTreeRightType().addNodeToHide("GTP_REL_TEMPLATE_DESC");
                getA3DXMLTreeRightType().addNodeToHide("GTP_REL_TEMPLATE_ASC");
        }

        getA3DXMLTreeRightType().reloadFromNode(null);
        // Reselects the previous node when there was one; the tree decides whether it is still
        // present.
        if (selXmlNode != null) {
            getA3DXMLTreeRightType().selectTreeNodeFromXmlNode(selXmlNode);
        }
    }

    /* ----------------------------------------------------------------
     * ACCESSOR(S)
     * ---------------------------------------------------------------- */
    @Override
    protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEventLeftSide() {
        // Created once; handles left-container clicks: help, new view, dynamic view setup, view
        // deletion, technical view types, refresh, rename and Excel import.
        if (myA3DActionButtonsAdapterEventLeftSide == null) {
            myA3DActionButtonsAdapterEventLeftSide = new A3DActionButtonsAdapterEvent() {

                @Override
                public void onActionOpenHelp() {
                    Active3DRoboHelp.launchHelp("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/creation_modification_d_une_vue.htm");
                }

                @Override
                public void onActionButtonNewEvent() {
                    manageNewViewButtonClic();
                }

                @Override
                public void onActionButtonEditionEvent() {
                    manageDynamicViewButtonClic();
                }

                @Override
                public void onActionButtonDelEvent() {
                    manageDeleteViewButtonClic();
                }

                @Override
                public void onActionShowTechnicalViewType() {
                    manageShowTechnicalViewTypecButtonClick();
                }

                @Override
                public void onActionRefreshData() {
                    // Refresh asks whether to restore expansion (true) and does not force a
                    // snapshot (false).
                    manageViewRefresh(true, false);
                }

                @Override
                public void onActionReplace() {
                    manageViewRename();
                }

                @Override
                public void onActionButtonExcel() {
                    manageExcelButtonClic();
                }
            };
        }
        return myA3DActionButtonsAdapterEventLeftSide;
    }

    @Override
    protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEventRightSide() {
        // Created once; handles right-container clicks on the buttons built in
        // getMapOfRightToolButtons and toggleActionToolBar.
        if (myA3DActionButtonsAdapterEventRightSide == null) {
            myA3DActionButtonsAdapterEventRightSide = new A3DActionButtonsAdapterEvent() {

                @Override
                public void onActionOpenHelp() {
                    Active3DRoboHelp.launchHelp("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/creer_des_objets_dans_une_vue.htm");
                }

                @Override
                public void onActionButtonDelEvent() {
                    manageDeleteObjectButtonClic();
                }

                @Override
                public void onActionButtonDelHierarchyEvent() {
                    manageRecDeleteObjectButtonClic();
                }

                @Override
                public void onActionActivate() {
                    manageActivateClic();
                }

                @Override
                public void onActionActivateAndHierarchy() {
                    manageRecActivateClic();
                }

                @Override
                public void onActionArchivate() {
                    manageArchivateClic();
                }

                @Override
                public void onActionArchivateAndHierarchy() {
                    manageRecArchivateClic();
                }

                @Override
                public void onActionButtonExcel() {
                    manageExcelButtonClic();
                }

                @Override
                public void onActionRefreshData() {
                    // Focus moves to the left tree first, as manageViewRefresh also does before
                    // replaying the left selection.
                    prepareRightViewRefresh();
                    manageViewRefresh(true, false);
                }

                @Override
                public void onActionButtonIFC() {
                    manageIFCButtonClic();
                }

                @Override
                public void onActionButtonDWG() {
                    manageDWGButtonClic();
                }

                @Override
                public void onActionButtonDXF() {
                    manageDXFButtonClic();
                }

                @Override
                public void onActionButtonDGN() {
                    manageDGNButtonClic();
                }

                public void onActionMakeDiagnostic() {

                }

                public void onActionImportDiagnostic() {

                }

                @Override
                public void onActionShowTechnicalViewType() {
                    manageShowTechnicalViewTypecButtonClick();
                }

                @Override
                public void onActionVisible() {
                    // The toolbar toggle also notifies the quick-search panel (true).
                    manageShowArchivateModeButtonClic(true);
                }

                @Override
                public void onActionObjectDialog() {
                    manageObjectButtonClic();
                }

                @Override
                public void onActionMoveHierarchy() {
                    manageCopyPasteObject(MoveOrCopyContainer.MoveOrCopyMode.MOVE);
                }

                @Override
                public void onActionCopyPasteObject() {
                    manageCopyPasteObject(MoveOrCopyContainer.MoveOrCopyMode.COPY);
                }

                @Override
                public void onActionButtonUnlink() {
                    manageUnlinkButtonClic();
                }

                @Override
                public void onActionButtonTreeNodeExpand() {
                    manageTreeExpandButtonClic();
                }

                @Override
                public void onActionButtonJobsEvent() {
                    // Cycles the filter 0, 1, 2, 3, then back to 0, only while a view is current
                    // and the right tree is enabled; example: from mode 3, (3 + 1) % 4 gives 0.
                    if (getCurrentView() != null && getA3DXMLTreeViewRightType().isEnabled()) {
                        filterMode = (filterMode + 1) % 4;
                        toggleFilterView(filterMode);
                    }
                }

                @Override
                public void onActionButtonChangeMode() {
                    manageChangeModeButtonClic();
                }

                @Override
                public void onEngineRenderingProcess() {
                    manageEngineDisplayButtonClic();
                }

                @Override
                public void onEngineSelectionColorChange() {
                    manageEngineSelectionColorButtonClic();
                }

                @Override
                public void onEngineResetSelectionColorChange() {
                    manageResetEngineSelectionColorButtonClic();
                }

                @Override
                public void onActionShowGanttData() {
                    // The selected operation is passed only when the selected node holds an object
                    // of type OPERATION; otherwise the dialog gets null. A right-tree node must be
                    // selected.
                    IGTPViewNode selectedOperation = null;
                    ObjGenericItemObsCont userData = getA3DXMLTreeViewRightType().getSelectedNode().getUserData();
                    Object selectedElement = userData.getContentObject();
                    if (selectedElement instanceof IGTPObject && ((IGTPObject) selectedElement).getTheObjectType().getName().equals("OPERATION")) {
                        selectedOperation = (IGTPViewNode) userData.getMatchedObject();
                    }
                    JDialog dial = new A3DDemoViewGanttDialog(OCUtils.getJFrame(A3DViewPanel.this), true, currentView, selectedOperation);
                    dial.setVisible(true);
                }
            };
        }
        return myA3DActionButtonsAdapterEventRightSide;
    }

    @Override
    public void onIGTPObjectsChoosen(List<IGTPObject> selectedObjects, IGTPRelationTypeNode relationType) {
        // Callback after the link dialog returns chosen objects; they are linked to every selected
        // right-tree node.
        manageExistingReturn(selectedObjects, relationType);
    }

    protected void manageShowTechnicalViewTypecButtonClick() {
        // Flips the flag and applies it to the left tree.
        showTechnicalViewType = !showTechnicalViewType;
        showTechnicalViewType(showTechnicalViewType);
    }

    protected void manageViewRootClic(final Object object, final Map<String, IGTPObjectType> allowedObjectsType) {
        final IGTPView view = (IGTPView) object;
        final IGTPViewType viewType = view.getViewType();
        // listObj starts as every workspace object type. Root types of the view type that the
        // adviser allows creating are removed from it; what remains is the dialog filter, which
        // leaves the creatable root types out of it.
        List<IGTPObjectType> listObj = new ArrayList<IGTPObjectType>(DeskTopFrame.getCurrentWorkspace().getLstObjectType());
        boolean bFoundObjectToCreate = false;
        for (final IGTPObjectType objType : viewType.getLstRootObjectType()) {
            final IA3DBdcGtpAdviser adviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(objType, false);
            adviser.setLstViews(null);
            // Each root type is checked with its own adviser made current, then the previous
            // adviser is restored by the UUID it returned.
            final UUID advUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(adviser);
            if (adviser.isCreateObjectAllowed()) {
                listObj.remove(objType);
                bFoundObjectToCreate = true;
            }
            A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(advUUID);
        }
        // Nothing opens when no root type may be created.
        if (bFoundObjectToCreate) {
            final Map<String, IGTPObjectType> newListFiltered = new HashMap<String, IGTPObjectType>();
            for (final IGTPObjectType igtpObjectType : listObj) {
                newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
            }
            final LinkObjectTypeToCICDialog dialog = this.createLinkObjectTypeToCICDialog("Nouvel objet type racine à lier ou à créer", newListFiltered);
            // One root object is created in the selected view for each type chosen in the dialog.
            final ObjGenericItemObsCont cnt = this.getA3DXMLTreeViewRightType().getSelectedNode().getUserData();
            if (cnt != null) {
                for (final IGTPObjectType igtpObjectType : dialog.getListObjects().values()) {
                    final IGTPView selNode = (IGTPView) cnt.getMatchedObject();
                    this.createObjectForIGTPView(selNode, igtpObjectType);
                }
            }
        }
    }

    /**
     * Gère la création d'un nouvel object.
     *
     * @param pere
     *                            noeud sur le quel se branche le nouveau noeud
     * @param relationType
     *                            relation qui doit lier le noeud pere et le nouveau noeud
     * @param allowedObjectsType
     *                            liste des objets autorisés.
     * @param descendingRelation
     *                            indique le type de relation si une liste de type doit être proposée.
     */
    protected void manageNewObject(final Object pere, IGTPRelationTypeNode relationType, final Map<String, IGTPObjectType> allowedObjectsType, final boolean descendingRelation) {
        if (relationType != null) {
            // With a relation type, the dialog filter holds every workspace type except the
            // allowed ones, and only the first type the user chooses is used.
            final List<IGTPObjectType> listObj = new ArrayList<IGTPObjectType>(DeskTopFrame.getCurrentWorkspace().getLstObjectType());
            final Map<String, IGTPObjectType> newListFiltered = new HashMap<String, IGTPObjectType>();
            for (final IGTPObjectType allowedObjectType : allowedObjectsType.values()) {
                listObj.remove(allowedObjectType);
            }
            for (final IGTPObjectType igtpObjectType : listObj) {
                newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
            }

            final LinkObjectTypeToCICDialog dialog = this.createLinkObjectTypeToCICDialog("Nouvel objet type associé", newListFiltered);

            if (dialog.getListObjects().size() > 0) {
                final ObjGenericItemObsCont cnt = this.getA3DXMLTreeViewRightType().getSelectedNode().getUserData();
                if (cnt != null) {
                    // A view-node selection creates a linked object; a view selection creates a
                    // root object.
                    if (cnt.getMatchedClass().equals(IGTPViewNode.class)) {
                        final IGTPViewNode selNode = (IGTPViewNode) cnt.getMatchedObject();
                        final IGTPObjectType objType = dialog.getListObjects().values().iterator().next();
                        final IA3DBdcGtpAdviser adviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(objType, false);
                        // The adviser is switched to the chosen type before creation and restored
                        // afterwards.
                        adviser.updateCurrentContext((ObjAction) objType);
                        adviser.setLstViews(null);
                        final UUID advUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(adviser);
                        // For an ascending relation the relation type is replaced by the group
                        // member whose container is the chosen type. Example: a group with
                        // relations contained by types A and B, type B chosen: B's relation is
                        // used and marked not descending.
                        if (!descendingRelation) {
                            final Map<String, IGTPRelationType> mapRelationType = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relationType.getRelationType().getRelationTypeGroupId()).getRelationTypeMap();
                            for (final IGTPRelationType relType : mapRelationType.values()) {
                                final IGTPObjectType obj = relType.getContainer();
                                if (obj.getId().equals(objType.getId())) {
                                    relationType = new GTPRelationTypeNode((GTPRelationType) relType);
                                    relationType.setIsDesc(descendingRelation);
                                }
                            }
                        }
                        this.createObjectForIGTPViewNode(selNode, relationType, objType);
                        A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(advUUID);
                    } else if (cnt.getMatchedClass().equals(IGTPView.class)) {
                        final IGTPView selNode = (IGTPView) cnt.getMatchedObject();
                        this.createObjectForIGTPView(selNode, dialog.getListObjects().values().iterator().next());
                    }
                }
            }
        } else {
            // Without a relation type pere must be an object-type node; its content is the type to
            // create, and createObjectForIGTPViewNode derives the link from the selection's
            // parent.
            final IGTPObjectType objectType = (IGTPObjectType) ((IGTPViewNode) pere).getContenu();
            final ObjGenericItemObsCont cnt = this.getA3DXMLTreeViewRightType().getSelectedNode().getUserData();
            if (cnt != null) {
                if (cnt.getMatchedClass().equals(IGTPViewNode.class)) {
                    final IGTPViewNode selNode = (IGTPViewNode) cnt.getMatchedObject();
                    this.createObjectForIGTPViewNode(selNode, null, objectType);
                } else if (cnt.getMatchedClass().equals(IGTPView.class)) {
                    final IGTPView selNode = (IGTPView) cnt.getMatchedObject();
                    this.createObjectForIGTPView(selNode, objectType);
                }
            }
        }
    }

    protected void manageLinkObject(final Object pere, IGTPRelationTypeNode rule, final Map<String, IGTPObjectType> allowedObjectsType, final boolean descendingRelation) {
        // Restoration point on the knowledge adviser, restored at the end of the method.
        final UUID savePoint = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint();
        /* Collect allowed objectsType, only cic are considered */
        Collection<String> allowedCicIds = new HashSet<String>();
        for (IGTPObjectType cObjType : allowedObjectsType.values()) {
            if (cObjType.isCIC())
                allowedCicIds.add(cObjType.getCICId());
        }
        IGTPObjectType objectType = null;
        final IGTPViewNode pereViewNode = (IGTPViewNode) pere;
        // An object-type node gives its own type; otherwise pere is an object node and its parent,
        // an object-type node, gives the type.
        if (pereViewNode.isObjectTypeViewNode())
            objectType = (IGTPObjectType) pereViewNode.getContenu();
        else
            objectType = (IGTPObjectType) pereViewNode.getNodePere().getContenu();

        final List<IGTPObjectType> listObjType = new ArrayList<IGTPObjectType>();
        // With a rule the user picks types in a dialog whose filter is the full workspace list
        // minus the allowed types; without one the link uses pere's type.
        if (rule != null) {
            final Map<String, IGTPObjectType> newListFiltered = new HashMap<String, IGTPObjectType>();
            final List<IGTPObjectType> listObj = new ArrayList<IGTPObjectType>(DeskTopFrame.getCurrentWorkspace().getLstObjectType());
            for (final IGTPObjectType igtpObjectType : listObj) {
                newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
            }
            if (A3DUtils.mapNotNullOrEmpty(allowedObjectsType)) {
                for (final String cKey : allowedObjectsType.keySet())
                    newListFiltered.remove(cKey);
            }
            final LinkObjectTypeToCICDialog dialog = this.createLinkObjectTypeToCICDialog("Lien vers un objet existant", newListFiltered);
            listObjType.addAll(dialog.getListObjects().values());
        } else {
            listObjType.add(objectType);
        }

        // pere's children are loaded now; createExistingObjectTreeDialog uses them to block
        // objects already linked.
        final List<IGTPViewNode> lstSons = pereViewNode.getNextLevel();
        // Without a rule the relation comes from pere's parent, a relation node, and takes the
        // given direction.
        if (rule == null) {
            final IGTPRelationType relTypeRight = (IGTPRelationType) pereViewNode.getNodePere().getContenu();
            rule = new GTPRelationTypeNode((GTPRelationType) relTypeRight);
            rule.setIsDesc(descendingRelation);
        }
        // For an ascending link the rule is replaced by the group member whose container is the
        // first chosen type.
        if (!descendingRelation) {

            final Map<String, IGTPRelationType> mapRelationType = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(rule.getRelationType().getRelationTypeGroupId()).getRelationTypeMap();
            for (final IGTPRelationType relType : mapRelationType.values()) {
                final IGTPObjectType obj = relType.getContainer();
                if (A3DUtils.listNotNullOrEmpty(listObjType) && obj.getId().equals(listObjType.get(0).getId())) {
                    rule = new GTPRelationTypeNode((GTPRelationType) relType);
                }
            }
        }
        // No dialog opens when the user chose no type.
        if (listObjType.size() > 0) {
            createExistingObjectTreeDialog(listObjType, rule, lstSons);
        }
        A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(savePoint);
    }

    private LinkObjectTypeToCICDialog createLinkObjectTypeToCICDialog(final String label, final Map<String, IGTPObjectType> filtre) {
        // Common setup for the object-type chooser: current workspace, the given exclusion filter,
        // select-all disabled, centred on the desktop. Callers read getListObjects right after it
        // returns.
        final LinkObjectTypeToCICDialog dialog = new LinkObjectTypeToCICDialog(OCUtils.getJFrame(this), label, true, DeskTopFrame.getCurrentWorkspace().getId(), filtre, true);
        dialog.selectAllCICEnable(false);
        dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
        dialog.setVisible(true);
        return dialog;
    }

    protected void manageNewViewButtonClic() {
        final A3DXMLTreeNode selectedNode = getA3DXMLTreeLeftType().getSelectedNode();
        if (selectedNode != null) {
            final ObjGenericItemObsCont cnt = selectedNode.getUserData();
            // Only a selected view type can receive a new view.
            if ((cnt != null) && cnt.getMatchedClass().equals(IGTPViewType.class)) {

                // The quick filters of both trees are cleared during the change and re-applied at
                // the end when they were non-empty.
                final String lSrch = this.getA3DXMLTreeLeftType().clearQuickFilteredSearch();
                final String rSrch = this.getA3DXMLTreeRightType().clearQuickFilteredSearch();

                // Dialogue pour choisir le nom et le type
                final IGTPViewType currentViewType = (IGTPViewType) cnt.getMatchedObject();

                // On créé la vue et on l'associe à son viewType
                final IGTPView nView = GTPDataFactory.getGTPDataFactory().createUnregisteredView();
                // The view is created unregistered with the default name and the type's id; the
                // creation dialog then edits it.
                nView.setName(Resources.getString("net.torlatix.gtp2.graphics.views.newView"));
                nView.setViewTypeId(currentViewType.getId());

                final A3DViewCreationDialog aViewCreationDialog = new A3DViewCreationDialog(OCUtils.getJFrame(this), Resources.getString("net.torlatix.gtp2.graphics.views.newViewDialogTitle"), true, currentViewType, nView);
                aViewCreationDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
                aViewCreationDialog.setVisible(true);

                // Chargement de la liste des filles (vues)
                GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(getA3DXMLTreeViewLeftType().buildDocument(), this, currentViewType);

                // The views of the type are reloaded into the left document and the tree rebuilt
                // so the new view's node can be found, selected and switched to.
                getA3DXMLTreeLeftType().reloadFromNode(null);

                final A3DXMLTreeNode foundNode = getA3DXMLTreeLeftType().selectTreeNodeFromXmlNode(nView.getRootNode(getA3DXMLTreeLeftType().getDocument()));
                if (foundNode != null)
                    this.switchToViewFocusCareLess(foundNode.getUserData());
                if (A3DStringUtils.stringNotNullOrEmpty(rSrch))
                    getA3DXMLTreeRightType().setActiveSearchFilter(rSrch);
                if (A3DStringUtils.stringNotNullOrEmpty(lSrch))
                    getA3DXMLTreeLeftType().setActiveSearchFilter(lSrch);
            }
        } else {
            A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Veuillez sélectionner une vue type.");
        }
    }

    protected void manageExistingReturn(final List<IGTPObject> selectedObjects, final IGTPRelationTypeNode relationType) {
        final Set<A3DXMLTreeNode> allSelNodes = this.getA3DXMLTreeRightType().getSelectedNodes();
        // No selection, nothing to link.
        if (allSelNodes == null) {
            return;
        }
        getMapOfObjectToAdd().clear();
        final String userId = DeskTopFrame.getDeskTopManager().getUserId();
        // The notify choice is asked once and applied to every link created.
        boolean useTarget = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));
        ObjGenericItemObsCont cnt = null;
        for (final A3DXMLTreeNode cNode : allSelNodes) {
            cnt = cNode.getUserData();
            // Only view-node selections can receive links.
            if ((cnt == null) || !cnt.getMatchedClass().equals(IGTPViewNode.class)) {
                continue;
            }
            final IGTPViewNode selNode = (IGTPViewNode) cnt.getMatchedObject();
            // Children are loaded before new sons are added.
            selNode.getNextLevel();
            List<IGTPViewNode> res = null;

            // Descending: all chosen objects are added in one call with the given relation. A null
            // result shows an error message.
            if (relationType.isDesc()) {
                res = selNode.addNewSons(userId, relationType, selectedObjects, true, useTarget);
                if (res == null) {
                    JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), A3DProperties.haveEFModule() ? "L'instance doit être un périmètre synchronisé.\nLe périmètre ne peut être lié qu'une seule fois avec la relation descendante " + relationType : "Une erreur s'est produite en base pendant l'ajout de l'objet avec la relation descendante " + relationType, "Erreur lors de l'ajout existant", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                // Ascending: each object uses the given relation when its type is the relation's
                // container, otherwise its own type's relation in the same group. Example: objects
                // of types A, A and B with the relation for A give two calls, one with both A
                // objects and one with the B object.
                IGTPRelationType theRealRelationType = null;
                getMapOfObjectToAdd().clear();
                for (IGTPObject igtpObject : selectedObjects) {
                    if (igtpObject.getTheObjectType() == relationType.getConteneur()) {
                        theRealRelationType = relationType.getRelationType();
                    }
                    else {
                        IGTPRelationTypeGroup relationTypeGroup = getCurrentWorkspace().getRelationTypeGroup(relationType.getRelationType().getRelationTypeGroupId());
                        theRealRelationType = relationTypeGroup.getRelationType(igtpObject.getTheObjectType());
                    }
                    addObjectToMapObject(theRealRelationType, igtpObject);
                }
                // The map is cleared for each selected node, so every node receives only the
                // objects gathered for it.
                for (IGTPRelationType igtpRelationType : getMapOfObjectToAdd().keySet()) {
                    res = selNode.addNewSons(userId, igtpRelationType, getMapOfObjectToAdd().get(igtpRelationType), true, useTarget);
                    if (res == null) {
                        JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), A3DProperties.haveEFModule() ? "L'instance doit être un périmètre synchronisé.\nLe périmètre ne peut être lié qu'une seule fois avec la relation ascendante " + igtpRelationType : "Une erreur s'est produite en base pendant l'ajout de l'objet avec la relation ascendante " + igtpRelationType, "Erreur lors de l'ajout existant", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }

            // The node's subtree is rewritten and reloaded before the result is checked.
            GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(this.getA3DXMLTreeRightType().buildDocument(), selNode);
            this.getA3DXMLTreeRightType().reloadFromNode(cNode);
            // A failed link stops the loop, leaving later selected nodes unchanged; on success
            // every new son's element is selected.
            if (res == null) {
                break;
            }
            for (final IGTPViewNode nSon : res) {
                this.getA3DXMLTreeRightType().selectTreeNodeFromXmlNode(nSon.getRootNode(this.getA3DXMLTreeRightType().getDocument()));
            }
        }
    }

    private void addObjectToMapObject(IGTPRelationType relationType, IGTPObject object) {
        // The first object of a relation type creates its list; later ones are appended.
        if (!getMapOfObjectToAdd().containsKey(relationType)) {
            getMapOfObjectToAdd().put(relationType, new ArrayList<IGTPObject>());
            getMapOfObjectToAdd().get(relationType).add(object);
        } else {
            getMapOfObjectToAdd().get(relationType).add(object);
        }
    }

	protected void manageDeleteViewButtonClic() {
		// returnCode: 0 single deletion path, 1 multiple deletion without error, 2 multiple
		// deletion with an error, -1 a selection holding non-views.
		int returnCode = 0;
		Collection<Object> lstSelecObjs = getA3DXMLTreeLeftType().getSelectedObjects();
		if(!lstSelecObjs.isEmpty()){
			String lSrch = getA3DXMLTreeLeftType().clearQuickFilteredSearch();
			String rSrch = getA3DXMLTreeRightType().clearQuickFilteredSearch();
			// The tree listener is detached so the rebuild below does not fire selection events
			// back into this panel; case 0 re-adds it during the reload, the other cases after the switch.
			getA3DXMLTreeLeftType().removeMyA3DXMLTreeEvent(this);
			Object cObj = lstSelecObjs.iterator().next();
			if(cObj instanceof IGTPView) {
				IGTPView view = (IGTPView)cObj;
				// isDeletable returns reasons; an empty or null map means the view may be deleted.
				Map<String, Collection<String>> res = view.isDeletable();
				if(!A3DUtils.mapNotNullOrEmpty(res)) {
					if(lstSelecObjs.size() == 1){
						if(A3DOptionPane.showConfirmDialog(null, "Supprimer une vue",
								"Etes-vous s\u00fbr de vouloir supprimer cette vue?")) {
							if(!A3DUtils.mapNotNullOrEmpty(res)){
								// delete also returns reasons; an empty map means success and the
								// current view is cleared.
								res = view.delete();
							}
							if(!A3DUtils.mapNotNullOrEmpty(res)) {
								setCurrentView(null);
								returnCode = 0;
							}
						} 
					} else {
						returnCode = -1;
					}
				}	
				if(A3DUtils.mapNotNullOrEmpty(res)) {
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null, res, 
							"Impossible de supprimer la vue",
							"Vous ne pouvez pas supprimer la vue pour les raisons suivantes : ");
				}
			} else	if(lstSelecObjs.size() > 1){
				if(A3DOptionPane.showConfirmDialog(null, "Supprimer une vue", 
						"Etes-vous s\u00fbr de vouloir supprimer ces vues ?")){
					boolean error = false;
					// The current view is cleared before the loop deletes the selected views one
					// by one.
					setCurrentView(null);
					for(Object current : lstSelecObjs) {
						if(current instanceof IGTPView) {
							IGTPView view = (IGTPView)current;
							Map<String, Collection<String>> res = view.isDeletable();
							if(!A3DUtils.mapNotNullOrEmpty(res)) {
								res = view.delete();
								returnCode = 0;
							}
							if(A3DUtils.mapNotNullOrEmpty(res)) {
								GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
										null, res, "Impossible de supprimer la vue",
										"Vous ne pouvez pas supprimer la vue pour les raisons suivantes : ");
								error = true;
							}
						} else {
							returnCode = -1;
						}
					}				
					// Example: three views deleted with one refusal leave error true and
					// returnCode 2.
					if(returnCode >= 0) returnCode = (!error) ? 1 : 2; 
				}
			}
			switch(returnCode){
			// The parent view-type node is cleared and rebuilt, the right tree emptied, the
			// listener re-added before its views are reloaded, and the parent node selected.
			case 0:
				A3DXMLTreeNode parentNode = (A3DXMLTreeNode) getA3DXMLTreeLeftType().getSelectedNode().getParent();					
				ObjGenericItemObsCont parentCnt = parentNode.getUserData();
				getA3DXMLTreeLeftType().clearTreeFromNode(parentNode);
				getA3DXMLTreeRightType().clearTreeFromRoot();
				getA3DXMLTreeLeftType().reloadFromNode(parentNode);
				getA3DXMLTreeLeftType().addMyA3DXMLTreeEvent(this);
				GTPTreeLevelLoaderImpl.getGTPTreeLevelLoaderImpl().loadViewsFromViewType(
						getA3DXMLTreeLeftType().buildDocument(),
						this,(IGTPViewType)(parentCnt.getMatchedObject()));
				getA3DXMLTreeViewLeftType().getJXMLTree().setSelectionPath(new TreePath(parentNode.getPath()));
				break;
			case 1 : 
				// After a multiple deletion the panel state is reset through initializeData.
				initializeData();
				break;
			case 2:
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
						"Erreur lors de la suppression !");
				break;
			default :
				initializeData();
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
						"Merci de s\u00e9lectionner uniquement des vues.");
				break;
			}
			// Cases other than 0 re-add the listener here; case 0 already did so during its
			// reload.
			if(returnCode != 0){
				getA3DXMLTreeLeftType().addMyA3DXMLTreeEvent(this);
			}
			if(A3DStringUtils.stringNotNullOrEmpty(rSrch)){
				getA3DXMLTreeRightType().setActiveSearchFilter(rSrch);
			}
			if(A3DStringUtils.stringNotNullOrEmpty(lSrch)){
				getA3DXMLTreeLeftType().setActiveSearchFilter(lSrch);
			}
		}
	}

	protected void manageDeleteObjectButtonClic() {
		Map<String, Collection<String>> res = null;
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects(); 
		IGTPViewNode currentViewNode = null;
		// Single selection: confirm, then delete an object node, removing its engine
		// representation first in engine mode.
		if((lstSelecObjs.size() == 1) 
				&& (A3DOptionPane.showConfirmDialog(null, "Supprimer un objet",
						"Etes-vous s\u00fbr de vouloir supprimer cet objet ?"))){
			currentViewNode = (IGTPViewNode) lstSelecObjs.iterator().next();
			if(currentViewNode.isObjectViewNode()){
				if(getViewPanelMode().equals(A3DViewPanelMode.GTP_ENGINE)){
					A3DEngineDataParsingCenter.getInstance().removeCicRepresentation(
							(IGTPObject)currentViewNode.getContenu());
				}
				res = currentViewNode.delete(
						DeskTopFrame.getDeskTopManager().getUserId(), RightManager
						.getInstance().askToNotify(OCUtils.getJFrame(this)));
			} else {
				A3DOptionPane.showMessageDialog(null, "Veuillez selectionner un objet");
			}
		} else	if((lstSelecObjs.size() > 1)
				&& (A3DOptionPane.showConfirmDialog(null, "Supprimer un objet", 
						"Etes-vous s\u00fbr de vouloir supprimer ces objets ?"))){
			boolean arret = false;
			boolean useTarget = RightManager.getInstance().askToNotify(OCUtils
					.getJFrame(this));
			// Runs until the iterator is exhausted or a deletion returns reasons; later nodes are
			// then not deleted.
			for (Iterator<Object> it = lstSelecObjs.iterator(); !arret;) {
				if (it.hasNext()) {
					Object curr = it.next();
					if (curr instanceof IGTPViewNode) {
						if (getViewPanelMode().equals(A3DViewPanelMode.GTP_ENGINE)) {
							A3DEngineDataParsingCenter.getInstance().removeCicRepresentation(
									(IGTPObject) ((IGTPViewNode) curr).getContenu());
						}
						res = ((IGTPViewNode) curr).delete(DeskTopFrame
								.getDeskTopManager().getUserId(), useTarget);
						if (A3DUtils.mapNotNullOrEmpty(res)) {
							arret = true;
						}
					}
				} else {
					arret = true;
				}
			}
		}
		// res stays null when the user declines, so the tree is rebuilt and row 0 selected in that
		// case too.
		if(A3DUtils.mapNotNullOrEmpty(res)) {
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils
							.getJFrame(this),res,"Erreur lors de la suppression",
							"La suppression n'a pas pu \u00eatre effectu\u00e9e pour les raisons suivantes");
		} else {
			rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
			getA3DXMLTreeViewRightType().getJXMLTree().setSelectionRow(0);
		}
	}

	protected void manageRecDeleteObjectButtonClic() {
		Map<String, Collection<String>> res = null;
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if(!lstSelecObjs.isEmpty()){
			IGTPViewNode currentViewNode = null;
			// deleteTree removes the object together with its content.
			if((lstSelecObjs.size() == 1)
					&& (A3DOptionPane.showConfirmDialog(null, "Supprimer un objet",
							"Etes-vous s\u00fbr de vouloir supprimer cet objet et son contenu ?"))) {
				currentViewNode = (IGTPViewNode) lstSelecObjs.iterator().next();
				if(currentViewNode.isObjectViewNode()){
					res=currentViewNode.deleteTree(DeskTopFrame.getDeskTopManager().getUserId(),
							RightManager.getInstance().askToNotify(OCUtils.getJFrame(this)));
				}
			} else if((lstSelecObjs.size() > 1)
					&& (A3DOptionPane.showConfirmDialog(null, "Supprimer un objet", 
							"Etes-vous s\u00fbr de vouloir supprimer ces objets et leur contenu ?"))) {
				IGTPViewNode node = null;
				boolean arret = false;
				boolean useTarget = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));
				for(Object curr : lstSelecObjs) {
					if((!arret) && (curr instanceof IGTPViewNode)) {
						node = (IGTPViewNode) curr;
						res=node.deleteTree(DeskTopFrame.getDeskTopManager().getUserId(), useTarget);
						if(A3DUtils.mapNotNullOrEmpty(res)){
							arret = true;
						}
					}
				 }
			 }
			if(res != null) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null,res,
						"Erreur lors de la suppression",
						"La suppression n'a pas pu \u00eatre effectu\u00e9e pour les raisons suivantes");		
			} else {
				rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
				getA3DXMLTreeViewRightType().getJXMLTree().setSelectionRow(0);
			}
		}
	}

	protected void manageIFCButtonClic() {
		A3DXMLTreeNode tNode = getA3DXMLTreeRightType().getSelectedNode();
		// The viewer's static workspace and user fields are set before the import is prepared; the
		// import is launched only for a selected object node.
		IfcViewerFrame.workspaceId = Integer.valueOf(DeskTopFrame.getCurrentWorkspace().getId()); 
		IfcViewerFrame.userId = DeskTopFrame.getDeskTopManager().getA3DUserId();
		if(tNode != null){
			ObjGenericItemObsCont cnt = tNode.getUserData();
			if((cnt != null) && (cnt.getMatchedClass().equals(IGTPViewNode.class))){
				IGTPViewNode selNode = (IGTPViewNode)cnt.getMatchedObject();
				if((selNode != null) && (selNode.isObjectViewNode())){
					IfcImportV1Wrapper.prepareIFCImportV2(this, getCurrentWorkspace().getId(), selNode);
					manageGenericImportLaunch(A3DSupportedParsingCenter.EngineImportType.IFC);
				}
			}
		}
	}

	/**
	 * DWG, DXF, DGN and Excel imports share manageGenericImportLaunch and differ only in the
	 * import type.
	 */
	protected void manageDWGButtonClic() {
		manageGenericImportLaunch(A3DSupportedParsingCenter.EngineImportType.DWG);
	}

	protected void manageDXFButtonClic() {
		manageGenericImportLaunch(A3DSupportedParsingCenter.EngineImportType.DXF);
	}

	protected void manageDGNButtonClic() {
		manageGenericImportLaunch(A3DSupportedParsingCenter.EngineImportType.DGN);
	}

	protected void manageExcelButtonClic() {
		manageGenericImportLaunch(A3DSupportedParsingCenter.EngineImportType.XLS);
	}

	protected void manageGenericImportLaunch(final A3DSupportedParsingCenter.EngineImportType importType) {
		IGTPViewNode findNode = null;
		A3DXMLTreeNode tNode = getA3DXMLTreeRightType().getSelectedNode();
		// Excel import never gets a target node; the other types pass the selected view node, or
		// null when no view node is selected.
		if((tNode != null) && (importType != A3DSupportedParsingCenter.EngineImportType.XLS)){
			ObjGenericItemObsCont cnt = tNode.getUserData();
			if(cnt != null){
				if(cnt.getMatchedClass().equals(IGTPViewNode.class)){
					findNode = (IGTPViewNode)cnt.getMatchedObject();
				}
			}
		}
		A3DEngineImportCenter.getInstance().launchGtpImportDialog(this, this, 
				importType, findNode);
	}

	protected void manageShowArchivateModeButtonClic(final boolean callObserver) {
		// No effect until a view is current and the right tree is enabled.
		if(getA3DXMLTreeViewRightType().isEnabled() && getCurrentView() != null){
			IA3DTreePanel rightTree = getA3DXMLTreeRightType();
			A3DXMLTreeNode currentSelection = rightTree.getSelectedNode();
			// Toggle: with no blocked values, nodes with activated="0" get blocked (archives
			// hidden); otherwise the block is removed (archives shown).
			boolean hashBlock = rightTree.hasBlockedAttributeValues();
			if(!hashBlock){
				rightTree.addBlockAttributeValue("activated", "0");
			} else {
				rightTree.delBlockAttributeValue("activated");
			}
			AbstractButton hideShowButton = getA3DActionsButtonsPanel().getMapOfInitiateButtons().get(
					getMapOfRightToolButtons().get("GTP_VIEW_TOGGLE_ARCHIVES"));
			// hashBlock holds the state before the toggle, so the button ends selected when
			// archives become shown.
			if(hideShowButton instanceof JToggleButton) ((JToggleButton) hideShowButton).setSelected(hashBlock); 
			else if(hideShowButton instanceof JideToggleButton) ((JideToggleButton) hideShowButton).setSelected(hashBlock);
			// The tree is rebuilt under the new block and the previous element reselected.
			rebuildTreeAndRestore(rightTree);
			if(currentSelection != null) {
				rightTree.selectTreeNodeFromXmlNode(currentSelection.getElement());
			}
			// hiddenMode is read back from the tree after the toggle, and the tooltip explains the
			// new state.
			hiddenMode = rightTree.hasBlockedAttributeValues();
			getA3DToolTipPanel().setInfoText(hiddenMode ? Resources.getString(
					"net.torlatix.gtp2.graphics.views.archHiddenHelp")
					: Resources.getString("net.torlatix.gtp2.graphics.views.archShownHelp"));	
			// callObserver is false when the quick-search panel itself asked for the toggle, so it
			// is not told back.
			if(callObserver){
				getQuickSearchPanel().toggleShowHideArchivedObjects();
			}
		}
		
	}

	protected void manageShowInternalProperties(){
		int returnCode = 0;
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		StringBuilder stgBuilder = new StringBuilder();
		if(!lstSelecObjs.isEmpty()){
			IGTPViewNode currentViewNode = null;
			// Several selections: names and ids are listed until the first non-object view node,
			// which sets -1. One selection: the object's name and id, or -1 for another node kind.
			if(lstSelecObjs.size() != 1){
				stgBuilder.append("Les identifiants techniques des objets s\u00e9lectionn\u00e9s sont :");
				for(Iterator<Object> objIterator = lstSelecObjs.iterator(); objIterator.hasNext() && (returnCode >= 0);){
					Object cObj = objIterator.next();
					if(cObj instanceof IGTPViewNode) {
						currentViewNode = (IGTPViewNode)cObj;
						if(currentViewNode.isObjectViewNode()){
							stgBuilder.append("\n  - " + currentViewNode.getContenu().getName());
							stgBuilder.append(" = " + currentViewNode.getContenu().getId());
						} else {
							returnCode = -1;
						}	
					}
				}
			} else {
				currentViewNode = (IGTPViewNode) lstSelecObjs.iterator().next();
				if(currentViewNode.isObjectViewNode()){
					stgBuilder.append("L'identifiant technique de l'objet s\u00e9lectionn\u00e9 :\n");
					stgBuilder.append(currentViewNode.getContenu().getName());
					stgBuilder.append(" est " + currentViewNode.getContenu().getId());
				} else {
					returnCode = -1;
				}
			}
		}
		// -1 replaces the information box with a warning.
		if(returnCode > -1){
			JOptionPane.showMessageDialog(DeskTopFrame.getInstance(), 
					stgBuilder.toString(), 
					(lstSelecObjs.size() == 1 ? "Identifiant Technique" : "Identifiants Techniques"), 
							JOptionPane.INFORMATION_MESSAGE);
		}
		switch (returnCode) {
		case -1:
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
					"Merci de s\u00e9lectionner uniquement des instances d'objets.");
			break;
		case -2:
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
					"Merci de s\u00e9lectionner uniquement des instances d'objets non archiv\u00e9es.");
			break;
		}
	}
	
	protected void manageObjectButtonClic() {
		int returnCode = 0;
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if (!lstSelecObjs.isEmpty()) {
			IGTPViewNode currentViewNode = null;
			// Several selections open the multi-object table only when every view node is an
			// active object node; the first other node sets -2 when archived or -1 otherwise and
			// stops the loop.
			if (lstSelecObjs.size() != 1) {
				Collection<IGTPViewNode> selNodes = new HashSet<IGTPViewNode>();
				for (Iterator<Object> objIterator = lstSelecObjs
						.iterator(); objIterator.hasNext();) {
					Object cObj = objIterator.next();
					if (cObj instanceof IGTPViewNode) {
						currentViewNode = (IGTPViewNode) cObj;
						if (currentViewNode.isObjectViewNode()
								&& !currentViewNode.isArchived()) {
							selNodes.add(currentViewNode);
						} else {
							returnCode = (currentViewNode.isArchived()) ? -2
									: -1;
						}
					}
					if (returnCode < 0) {
						break;
					}
				}
				if(returnCode > -1){
					openMultiObjectsProperties(selNodes);
				}
			} else {
				// A single selection opens the properties dialog of an object node, archived or
				// not.
				currentViewNode = (IGTPViewNode) lstSelecObjs.iterator().next();
				if (currentViewNode.isObjectViewNode()) {
					showProperties(currentViewNode);
				} else {
					returnCode = -1;
				}
			}
		}
		switch (returnCode) {
		case -1:
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
					"Merci de s\u00e9lectionner uniquement des instances d'objets.");
			break;
		case -2:
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
					"Merci de s\u00e9lectionner uniquement des instances d'objets non archiv\u00e9es.");
			break;
		}
	}
	
	protected boolean isUnlinkConfirmed(final IGTPViewNode currentViewNode) {
		// The relation node is two levels up and the parent object three levels up; the data
		// manager returns reasons for which removing this link needs attention.
		String relTypeId = currentViewNode.getNodePere().getNodePere()
				.getContenu().getId();
		String fatherId = currentViewNode.getNodePere().getNodePere()
				.getNodePere().getContenu().getId();
		Map<String, Collection<String>> res = GTPDataFactory.getGTPDataFactory().getDataManager()
				.isRelationContentDeletable(fatherId, relTypeId,
						currentViewNode.getContenu().getId(), true, true);
		// No reasons gives a plain confirm; reasons give a yes/no box with a line for each of the
		// two keys it recognises.
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			String confirmMsg = "Etes-vous s\u00fbr de vouloir d\u00e9lier cet objet ?";
			return A3DOptionPane.showConfirmDialog(null, "D\u00e9lier un objet",
					confirmMsg);
		} else {
			StringBuffer stgBuffer = new StringBuffer("Etes-vous s\u00fbr de vouloir d\u00e9lier cet objet car :");
			if (res.containsKey("-43")) {
				stgBuffer.append("\n-L'objet n'est li\u00e9 qu'une seule fois.");
			}
			if (res.containsKey("-175")) {
				stgBuffer
						.append("\n-L'objet n'a plus de lien par ce type de relation.");
			}
			int n = JOptionPane.showConfirmDialog(DeskTopFrame.getDesk(),
					stgBuffer.toString(), "Confirmation sur le d\u00e9liement",
					JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {
				return true;
			}
			return false;
		}
	}

    /**
     * Manage selection of one or more confirmation windows for unlink operation.
     * @param currentViewNodes the view nodes to unlink
     * @return true if node has to be unlinked
     */
    protected boolean areUnlinkConfirmed(final Collection<IGTPViewNode> currentViewNodes) {
        boolean error43Done = false;
        boolean error175Done = false;
        StringBuffer stgBuffer = new StringBuffer("Etes-vous sûr de vouloir délier les objets ? : \n");
        // At most six names are listed: on the seventh node cpt is 6 and an ellipsis line is added
        // instead.
        int cpt = 0;
        for (IGTPViewNode cNode : currentViewNodes) {
            if (cpt > 5) {
                stgBuffer.append("  - ... \n");
                break;
            }
            stgBuffer.append("  - " + cNode.getContenu().getName() + "\n");
            cpt++;
        }

        stgBuffer.append("\nUn ou plusieurs warnings ont été détectés:\n");
        // Each warning kind is added once at most, however many nodes raise it.
        for (IGTPViewNode currentViewNode : currentViewNodes) {
            if (currentViewNode.isObjectViewNode()) {
                String relTypeId = currentViewNode.getNodePere().getNodePere().getContenu().getId();
                String fatherId = currentViewNode.getNodePere().getNodePere().getNodePere().getContenu().getId();
                Map<String, Collection<String>> res = GTPDataFactory.getGTPDataFactory().getDataManager()
                        .isRelationContentDeletable(fatherId, relTypeId, currentViewNode.getContenu().getId(), true,
                                true);
                if (A3DUtils.mapNotNullOrEmpty(res)) {
                    // We display the following errors only once :
                    if (!error43Done && res.containsKey("-43")) {
                        stgBuffer.append("\n-L'objet n'est lié qu'une seule fois.");
                        error43Done = true;
                    }
                    if (!error175Done && res.containsKey("-175")) {
                        stgBuffer.append("\n-L'objet n'a plus de lien par ce type de relation.");
                        error175Done = true;
                    }
                }
            }
        }

        // No warning: plain confirm. Otherwise a yes/no box shows the names and the warnings.
        if (!error175Done && !error43Done) {
            String confirmMsg = "Etes-vous sûr de vouloir délier ces objets ?";
            return A3DOptionPane.showConfirmDialog(null, "Délier des objets", confirmMsg);
        } else {
            int n = JOptionPane.showConfirmDialog(DeskTopFrame.getDesk(), stgBuffer.toString(),
                    "Confirmation sur le déliement", JOptionPane.YES_NO_OPTION);
            return (n == JOptionPane.YES_OPTION);
        }
    }

    protected void manageUnlinkButtonClic() {
        // returnCode: 0 unlinking done, -1 a selected node is not an object node, -99 nothing
        // selected or the user declined.
        int returnCode = 0;

        String userId = DeskTopFrame.getDeskTopManager().getUserId();
        Collection<A3DXMLTreeNode> lstSelecObjs = getA3DXMLTreeRightType().getSelectedNodes();
        Collection<A3DXMLTreeNode> lstParentsNodes = new HashSet<>();
        boolean confirmation = false;
        if (!lstSelecObjs.isEmpty()) {
            if (lstSelecObjs.size() != 1) {
                // Case we have selected several objects :

                // We first check that all selected objects are really
                // instances/relations
                // and not objects. So we store all view nodes.
                Map<A3DXMLTreeNode, IGTPViewNode> allNodes = new HashMap<A3DXMLTreeNode, IGTPViewNode>();
                ObjGenericItemObsCont obj = null;
                IGTPViewNode cViewNode = null;
                // Nodes without user data are skipped; the first non-object node sets -1 and stops
                // before anything is unlinked.
                for (A3DXMLTreeNode cNode : lstSelecObjs) {
                    obj = cNode.getUserData();
                    if (obj == null) {
                        continue;
                    }

                    cViewNode = (IGTPViewNode)obj.getMatchedObject();

                    if (!cViewNode.isObjectViewNode()) {
                        returnCode = -1;
                        break;
                    }

                    allNodes.put(cNode, cViewNode);
                }

                // Now, we perform unlink operation :
                if ((returnCode >= 0) && (areUnlinkConfirmed(allNodes.values()))) {
                    // The notify choice is asked once for every unlink.
                    boolean notify = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));
                    for (Map.Entry<A3DXMLTreeNode, IGTPViewNode> cEntry : allNodes.entrySet()) {
                        // Parent tree nodes are stored so each is reloaded once after unlinking.
                        lstParentsNodes.add((A3DXMLTreeNode)cEntry.getKey().getParent());
                        cEntry.getValue().unlink(userId, notify);
                    }
                } else if (returnCode >= 0) {
                    returnCode = -99;
                }

            } else { // Only one object selected :
                // We have to check that the selected object is an instance and
                // not
                // an object.
                A3DXMLTreeNode cNode = lstSelecObjs.iterator().next();
                ObjGenericItemObsCont obj = cNode.getUserData();
                IGTPViewNode cViewNode = (IGTPViewNode)obj.getMatchedObject();

                // A single object node is confirmed with its own warnings before it is unlinked.
                if (cViewNode.isObjectViewNode()) {
                    confirmation = isUnlinkConfirmed(cViewNode);

                    if (confirmation) {
                        lstParentsNodes.add((A3DXMLTreeNode)cNode.getParent());
                        cViewNode.unlink(userId, RightManager.getInstance().askToNotify(OCUtils.getJFrame(this)));
                    } else {
                        returnCode = -99;
                    }
                } else {
                    returnCode = -1;
                }
            }
        } else {
            returnCode = -99;
        }

        switch (returnCode) {
            // A wrong selection rebuilds the tree before showing the message.
            case -1: // Wrong selection :
                rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
                A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Merci de sélectionner uniquement des instances d'objets et recommencez l'opération.");
                break;
            case 0:
                for (A3DXMLTreeNode cParent : lstParentsNodes) {
                    getA3DXMLTreeRightType().reloadFromNode(cParent);

                    // If we reach 0 nodes, we reload and select the grand
                    // father node. This way, user does not
                    // have to select next parent object if the first one is
                    // empty.
                    if (cParent.getChildCount() == 0) {
                        A3DXMLTreeNode grdFather = (A3DXMLTreeNode)cParent.getParent();
                        if (grdFather != null) {
                            getA3DXMLTreeRightType().reloadFromNode(grdFather);
                            getA3DXMLTreeViewRightType().getJXMLTree()
                                    .setSelectionPath(new TreePath((grdFather).getPath()));
                        }
                    }
                }
                break;
            default:
                // Nothing to do.
                break;
        }
    }

    /**
     * Execute the calculation constraints.
     * @param targetObject the target object
     * @param useTarget true if modifications have to be sent to observers
     * @return a map containing constraints errors, null if they are not executed
     */
    protected Map<String, Collection<String>> manageCopyPasteMoveLinkCalculConstraint(final IGTPObject targetObject,
            final boolean useTarget) {
        // Returns null when the object has no automatic or on-creation calculation constraint, or
        // when the user cancels; otherwise the result of executing and saving them, where a
        // non-empty map holds errors.
        Map<String, Collection<String>> res = null;
        IGTPDataManager gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        String userId = DeskTopFrame.getDeskTopManager().getUserId();
        Map<IGTPAttribute, IGTPCalculConstraint> calCstMap = gtpDataManager
                .extractAutomaticAndOnCreationCalculConstraints(targetObject);
        if (A3DUtils.mapNotNullOrEmpty(calCstMap)) {
            StringBuilder stgBldr = new StringBuilder(
                    "Des contraintes de calcul sur les attributs types suivants ont été détectées:\n");
            for (IGTPAttribute cAttrib : calCstMap.keySet()) {
                stgBldr.append(" - " + cAttrib.getAttributeType() + "\n");
            }
            stgBldr.append("\n Voulez-vous les exécuter ?");
            // The prompt lists the attribute type of each constrained attribute.
            int usrRep = JOptionPane.showConfirmDialog(DeskTopFrame.getInstance(), stgBldr.toString(), "Exécution des contraintes de calculs",
                    JOptionPane.OK_CANCEL_OPTION);
            if (usrRep == JOptionPane.OK_OPTION) {
                res = gtpDataManager.executeObjectConstraintsWithSave(userId, false, useTarget, targetObject);
            }
        }

        return res;
    }

    public MoveOrCopyContainer destinationChoice(MoveOrCopyContainer.MoveOrCopyMode mode,
                                                 Collection<Object> lstSelecObjs,
                                                 Map<String, Collection<String>> mapReverted) {

        // The container carries the mode, right document, current view, selection and revert-order
        // map; a right-tree expansion snapshot is attached for the destination dialog.
        MoveOrCopyContainer container = new MoveOrCopyContainer(mode,
                                                                getA3DXMLTreeRightType().getDocument(),
                                                                getCurrentView(),
                                                                lstSelecObjs,
                                                                mapReverted);
        container.setExpansionSnapshotId(A3DXMLExpansionSnapshotManager.getInstance().generateSnapshot(getA3DXMLTreeRightType(), "id"));

        // now we get depending on the mode :
        // The complete tree if it is a copy/paste operation.
        // Or a blocked tree if it is move/paste operation.
        // Ids to block
        Collection<String> lstBlockedIds = new HashSet<>();

        // if we are in a move mode, we have to block the objet to move and
        // if it is the last contained element, the parent to prevent an empty
        // relation !
        if (mode.equals(MoveOrCopyContainer.MoveOrCopyMode.MOVE)) {
            // A move handles only the first original node; manageCopyPasteObject refuses moves of
            // more than one node.
            IGTPViewNode currentViewNode = container.getOrgViewNodes().keySet().iterator().next();
            IGTPObject objectOrig = (IGTPObject)currentViewNode.getContenu();
            IGTPObjectType objectTypeOrig = objectOrig.getTheObjectType();
            lstBlockedIds.add(objectOrig.getId());
            // The relation node is two levels above the moved object, and the origin object one
            // level above that.
            IGTPViewNode relNode = currentViewNode.getNodePere().getNodePere();
            IGTPViewNode origin = relNode.getNodePere();
            IGTPObject objectFather = (IGTPObject)origin.getContenu();
            IGTPObjectType objectTypeFather = objectFather.getTheObjectType();

            // The origin is recorded so it can be reinitialised and reselected after the
            // operation.
            container.setOrgContainer(origin);

            // Checking the relation type between the object parent and the
            // object to move (must be an "add/remove" relation or a link
            // relation)
            boolean isInARelation = false;
            // relIdList collects ids of relation types linking the two types either way: the
            // father's container relations whose content includes the moved type, and the moved
            // type's container relations whose content includes the father type. Only the keys are
            // used.
            Map<String, IGTPRelationType> relLstFather = objectTypeFather.getContainerRelationTypeMap();
            Map<String, String> relIdList = new HashMap<>();
            if (A3DUtils.mapNotNullOrEmpty(relLstFather)) {
                isInARelation = true;
                for (IGTPRelationType relFather : relLstFather.values()) {
                    for (IGTPObjectType objTypeInRelFather : relFather.getContentMap().values()) {
                        if (objTypeInRelFather.getId().compareTo(objectTypeOrig.getId()) == 0) {
                            relIdList.put(relFather.getId(), null);
                        }
                    }
                }
            }

            relLstFather = objectTypeOrig.getContainerRelationTypeMap();
            if (A3DUtils.mapNotNullOrEmpty(relLstFather)) {
                isInARelation = true;
                for (IGTPRelationType relFather : relLstFather.values()) {
                    for (IGTPObjectType objTypeInRelFather : relFather.getContentMap().values()) {
                        if (objTypeInRelFather.getId().compareTo(objectTypeFather.getId()) == 0) {
                            relIdList.put(relFather.getId(), null);
                        }
                    }
                }
            }

            // Returns null, which manageCopyPasteObject treats as cancelled (-1).
            if (!isInARelation) {
                // Neither type has a container relation
                return null;
            }

            // If there is only one object in the relation (from this type to
            // the parent)
            // then the parent is blocked for the move operation.
            if (origin.isObjectViewNode()) {
                // Example: exactly one linking relation type also blocks the origin object in the
                // dialog; two or more leave it selectable.
                if (relIdList.size() == 1) {
                    lstBlockedIds.add(origin.getContenu().getId());
                }
            }
        }

        // The dialog receives the container and the blocked ids; callers read the user's choices
        // from the returned container.
        MoveOrCopyDialog movePanel = new MoveOrCopyDialog(this, container, lstBlockedIds);
        movePanel.setLocationRelativeTo(DeskTopFrame.getInstance());
        movePanel.setVisible(true);

        return container;
    }

    /**
     * Copies or moves the original view nodes of the container to its destination in one transaction.
     * @param container the move or copy container
     * @param relChosen the relation used to link to the destination
     * @return 0 on success, a negative error code otherwise
     */
    protected int updateLinksInViews(MoveOrCopyContainer container, IGTPRelationType relChosen) {
        // A move needs a relation; a copy with a null relation places the duplicate as a root of
        // the destination view.
        if ((container.getCurrentMode() == MoveOrCopyContainer.MoveOrCopyMode.MOVE) && (relChosen == null)) {
            return -1;
        }

        String userId = DeskTopFrame.getDeskTopManager().getUserId();

        // Errors per object
        Map<IObjGTPCore, Map<String, Collection<String>>> allErrorsMap = new HashMap<>();
        boolean copy = container.getCurrentMode().equals(MoveOrCopyContainer.MoveOrCopyMode.COPY);
        int returnCode = 0;
        Map<String, Collection<String>> resExec = null;
        IGTPDataManager gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        // All copies or moves run in one transaction. The finally block rolls back on any negative
        // returnCode and commits otherwise; an exception sets -1 first.
        if (gtpDataManager.startTransaction()) {
            try {
                IGTPViewNode destination = null;
                boolean useTarget = container.isNotificationActivated();
                for (IGTPViewNode son : container.getOrgViewNodes().keySet()) {
                    destination = container.getDestination();
                    IGTPObject cObject = (IGTPObject)son.getContenu();
                    if (copy) {
                        // Duplicate the object first
                        boolean rootViewMode = (relChosen == null);

                        // duplicateObject returns a map: exactly one key that parses to a positive
                        // number is read as the new object's id, anything else is an error map.
                        // Example: a single key 512 loads object 512; two keys set -1.
                        Map<String, Collection<String>> resLink = gtpDataManager.duplicateObject(userId, cObject,
                                destination != null ? (IGTPObject)destination.getContenu() : null, relChosen, useTarget);

                        // Now check results
                        if (resLink.size() == 1) {
                            String content = (String)resLink.keySet().toArray()[0];
                            int contentInt = Integer.parseInt(content);
                            if (contentInt > 0) {
                                IGTPObject newObject = gtpDataManager.getObject(content);
                                if (!rootViewMode) {
                                    // A relation was chosen : add the new
                                    // object as a son of the destination
                                    List<IGTPObject> newObjectLst = new ArrayList<>();
                                    newObjectLst.add(newObject);
                                    // The destination's children are loaded before the duplicate
                                    // is added as a son.
                                    destination.getNextLevel();
                                    destination.addNewSons(userId, relChosen, newObjectLst, false, useTarget);
                                } else if (rootViewMode && (container.getDestView() != null)) {
                                    // No relation : add the new object as a
                                    // root node of the destination view
                                    container.getDestView().addNewRootNode(userId, newObject);
                                }
                                // The new id is recorded per original node so updateNodesInViews
                                // can locate the copy.
                                container.addDuplicateObjectId(son, content);
                            } else {
                                returnCode = -1;
                                allErrorsMap.put(cObject, resLink);
                            }
                        } else {
                            returnCode = -1;
                            allErrorsMap.put(cObject, resLink);
                        }
                    } else {
                        List<IGTPObject> lstSon = new ArrayList<>();

                        // verification : we check if the object to move is not
                        // already connected on the "move" relation for the
                        // required objecttype
                        IGTPObject obj = (IGTPObject)son.getContenu();

                        lstSon.add(obj);

                        // The destination's container relation for relChosen is read to check
                        // whether it already contains the moved object.
                        IGTPObject objDest = (IGTPObject)destination.getContenu();
                        IGTPRelation relDst = objDest.getContainerRelation(relChosen);
                        if ((relDst != null) && A3DUtils.mapNotNullOrEmpty(relDst.getContentMap())) {
                            // The target object contains a relation like the
                            // one we want to create...
                            if (relDst.getContentMap().containsValue(obj)) {
                                // -85: the destination already contains the object.
                                returnCode = -85;
                            }
                        }
                        if (returnCode == 0) {
                            // First unlink the object.
                            if (son.unlink(userId, useTarget) != null) {
                                // Then link it to the destination
                                destination.getNextLevel();
                                // -3 when linking to the destination fails, -2 when unlinking from
                                // the origin fails.
                                if (destination.addNewSons(userId, relChosen, lstSon, true, useTarget) == null) {
                                    returnCode = -3;
                                } else {
                                    // For a move the recorded id is the object's own id.
                                    container.addDuplicateObjectId(son, obj.getId());
                                }
                            } else {
                                returnCode = -2;
                            }
                        }
                    }
                    if (returnCode < 0) {
                        break;
                    }

                    // After each copied node, every recorded copy is checked for calculation
                    // constraints; an error map sets -90 and stops.
                    if (container.getCurrentMode() == MoveOrCopyContainer.MoveOrCopyMode.COPY) {
                        IGTPObject targetObject = null;
                        for (Map.Entry<IGTPViewNode, String> nIdEntry : container.getDestNodesIds().entrySet()) {
                            targetObject = gtpDataManager.getObject(nIdEntry.getValue());
                            resExec = manageCopyPasteMoveLinkCalculConstraint(targetObject, useTarget);
                            if (A3DUtils.mapNotNullOrEmpty(resExec)) {
                                returnCode = -90;
                                break;
                            }
                        }

                        if (returnCode < 0) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("Erreur pendant le traitement du copier-coller", e);
                returnCode = -1;
            } finally {
                // Now commit or rollback
                if (returnCode < 0) {
                    gtpDataManager.rollbackTransaction();
                } else {
                    gtpDataManager.commitTransaction();
                }
            }
        } else {
            logger.error("Erreur du démarrage de la transaction lors du traitement du copier-coller");
            returnCode = -1;
        }

        // Analyze the results
        if (A3DUtils.mapNotNullOrEmpty(allErrorsMap)) {
            // There are some errors
            GenericMultiObjectsErrorsReasonDialog.showGenericObjectErrorActionReasonDialog(DeskTopFrame.getDesk(),
                    allErrorsMap, "Erreur dans le processus de " + (copy ? "copie" : "déplacement"));
        } else  if ((returnCode == -3) && !copy) {
            javax.swing.JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
                    "Erreur dans la création du lien entre l'objet déplacé et le conteneur de destination.\n"
                            + "Le conteneur de destination doit être synchronisé à un périmètre dans le "
                            + "module Energies et Fluides.",
                    "Erreur", javax.swing.JOptionPane.ERROR_MESSAGE);
        } else  if (returnCode == -2) {
            javax.swing.JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
                    "Erreur dans le déplacement de l'objet.\nIl est impossible de délier l'objet "
                            + "de son conteneur initial.",
                    "Erreur", javax.swing.JOptionPane.ERROR_MESSAGE);
        } else  if (returnCode == -85) {
            javax.swing.JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
                    "Erreur dans le déplacement de l'objet.\nL'objet de destination contient déjà l'objet "
                            + "que vous souhaitez déplacer.",
                    "Erreur", javax.swing.JOptionPane.ERROR_MESSAGE);
        } else  if (returnCode == -80) {
            javax.swing.JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
                    "Erreur dans le déplacement de l'objet.\nLa relation permettant de "
                            + (copy ? "copier" : "déplacer") +
                            " l'objet est NULL ou invalide.\n Merci de reitérer l'opération.",
                    "Erreur", javax.swing.JOptionPane.ERROR_MESSAGE);
        } else  if (returnCode == -90) {
            // Some constraints could not be executed
            String errorMsg = "Des erreurs sont apparues pendant l'exécution des contraintes de calcul.";
            errorMsg += "\nL'objet n'a pu être " + (copy ? "copié" : "déplacé");
            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                                                                                          resExec,
                                                                                          "Impossible de sauvegarder l'objet",
                                                                                          errorMsg);

        } else  if (returnCode == -1) {
            javax.swing.JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), "Erreur pendant le traitement du copier-coller.", "Erreur",
                    javax.swing.JOptionPane.ERROR_MESSAGE);
        }

        // Returns the final code; manageCopyPasteObject refreshes the views for 0 and, for codes
        // above -80, reloads the origin container.
        return returnCode;
    }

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
		    // The destination view is the destination node's view, or the root destination view
		    // when no node was chosen.
		    IGTPView destView =  container.getDestination()!=null?container.getDestination().getView():container.getDestView();
		    // Y a t-il une destination ??
		    if (destView==null) {
			    logger.error("Erreur dans le rafraîchissement de l'arbre, la vue est NULL ");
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
		    	// Same-view move: the origin container is reinitialised, its subtree rewritten and
		    	// reloaded so the moved node leaves it.
		    	IGTPViewNode oldContainer = container.getOrgContainer();
		    	if (oldContainer!=null && container.getCurrentMode() == MoveOrCopyContainer.MoveOrCopyMode.MOVE) {
		    		// il faut réinitialiser la vue en rechargeant les contenus
		    		// pour ça on réinitialise les nodes & vues
		    		oldContainer.reinitialize();
		    		GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(rightTree.getDocument(),oldContainer);
		    		
		    		// On recharge l'arbre à partir de l'ancien conteneur
		    		A3DXMLTreeNode destTreeNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(rightTree.getUUID(), oldContainer.getRootNode(rightTree.getDocument()));
		    		rightTree.reloadFromNode(destTreeNode);
		    	}
		    	// Same-view copy to a root: the whole right tree is reloaded, then the view;
		    	// otherwise only the destination node is reloaded.
		    	if (container.getCurrentMode() == MoveOrCopyContainer.MoveOrCopyMode.COPY) {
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
			    // Other view: the destination's view type is selected and expanded in the left
			    // tree, with the technical view types shown while the view node is selected, then
			    // that display state is restored.
			    A3DXMLTreeNode nViewTypeTreeNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(leftTree.getUUID(), nViewType.getRootNode(leftTree.getDocument()));
			    if (nViewTypeTreeNode!=null) {
				    // Affichage des types techniques si nécessaire
		    	    if (!showTech) {
		    	    	manageShowTechnicalViewTypecButtonClick();
		    	    }
			    	A3DXMLTree tree = (A3DXMLTree)leftTree.getA3DXMLTree();
			    	TreePath path = new TreePath(nViewTypeTreeNode.getPath());
				    tree.setSelectionPath(path);
				    tree.expandPath(path);
				    leftTree.selectTreeNodeFromXmlNode(destView.getRootNode(leftTree.getDocument()));
				    
                    // Restauration de l'état d'affichage des types techniques
                    if (showTech!=showTechnicalViewType) {
                        manageShowTechnicalViewTypecButtonClick();
                    }
			    }
		    }  
		   	// On se focalise sur la bonne instance & le bon objet en droite
			Map<IGTPViewNode,Element> orgSelNodes = container.getOrgViewNodes();
			String idToLookFor = null;
			// One original node: search for its recorded id (the copy's new id, or the object's
			// own id for a move). Several: search for the destination object.
			if (orgSelNodes.size() == 1) {
				IGTPViewNode oNode = orgSelNodes.keySet().iterator().next();
				idToLookFor = container.getDestNodesIds().get(oNode);
				idToLookFor = idToLookFor==null?oNode.getContenu().getId():idToLookFor;              
			} 
			// Le container est l'élément de destination
			else {
				idToLookFor = container.getDestination()!=null?container.getDestination().getContenu().getId():null; 
			}
			if (idToLookFor!=null) { 
				// The quick search expands and selects the node by id; the selected node is then
				// scrolled into view.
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
				 // When there is no id to search, the destination view's root element is selected.
				 getA3DXMLTreeRightType().selectTreeNodeFromXmlNode(destView.getRootNode(getA3DXMLTreeRightType().getDocument())); 
			}  
			// Réapplication du filtre si on reste dans la même vue
			if (sameView && A3DStringUtils.stringNotNullOrEmpty(activeFilter)) {
				getFocusedTreePanel().setActiveSearchFilter(activeFilter);
			}  			
		  }
	   
	   

	   
	   
		/**
		 * Vérifie les droits sur l'objet sélectionné avant sa copie ou son déplacement
		 * @param mode le mode de la copie
		 */  
	   protected void checkCopyPasteMoveObjectAvaible(MoveOrCopyContainer.MoveOrCopyMode mode) {
	   		// Keyboard entry point: proceeds only for one selected object node whose adviser
	   		// grants GTP_OBJ_NEW for a copy or GTP_OBJ_ULNK for a move, the same rights the
	   		// toolbar uses.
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
		// returnCode here: 2 a move of several nodes, 1 a non-object node, -1 cancelled or no
		// container, -99 choices not validated; otherwise the updateLinksInViews result.
		if (returnCode == 0 && mode.equals(MoveOrCopyContainer.MoveOrCopyMode.MOVE) && lstSelecObjs.size() > 1) {
			returnCode = 2;
		}	 
		// Vérification des noeuds sélectionnés : seules les instances d'objets sont acceptées
		for (Object cSelObj : lstSelecObjs) {
			if ( returnCode != 0) {
				break;
			} 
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
						// With several candidate relation types the user picks one; when the
						// dialog returns none relDstChosen stays null, which a move rejects with
						// -1.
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
					returnCode = updateLinksInViews(userChoices,relDstChosen);
				 }
				 else {
					 returnCode = -99;
				 }
			} 
			else {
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
			// Codes above -80, such as -1, -2 and -3, reinitialise, reload and reselect the origin
			// container; -85 and -90 leave the tree as it is.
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
		 // Only the shallowest selected paths are collapsed. Example: selected path lengths 4, 3
		 // and 3 collapse the two length-3 paths.
		 Set<A3DXMLTreeNode> selNodes =  getA3DXMLTreeRightType().getSelectedNodes();
		 Collection<TreePath> shortestPaths = new HashSet<TreePath>();
		 TreePath cPath = null;
		 for (A3DXMLTreeNode cNode: selNodes ) {
			 cPath = new TreePath(cNode.getPath());
			 if (shortestPaths.isEmpty()) 
				 shortestPaths.add(cPath);
			 else {
				 TreePath cFirstPath = shortestPaths.iterator().next(); 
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
		   // Only a selected view node is expanded.
		   ObjGenericItemObsCont ctn = tNode.getUserData();
		    if ( ctn!=null && ctn.getMatchedClass().equals(IGTPViewNode.class)) {
		       IGTPViewNode selNode = (IGTPViewNode)ctn.getMatchedObject();
		       // On met à jour si nécessaire le nombre de valeurs maximales
		       String max = A3DProperties.getMaxObjectLoadingCountProperty();
		       // With a positive maximum-loading property expansion is partial: expandAll(max)
		       // returns how many nodes were expanded, and 0 or less means the limit was reached.
		       // A missing, zero or negative property expands everything.
		       if (A3DStringUtils.stringNotNullOrEmpty(max)) {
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
		       // The node's XML element is regenerated in place under its current parent element.
		       selNode.getRootNode(getA3DXMLTreeRightType().getDocument(), vwNode.getParentNode());
		       // In partial mode only the elements of fully loaded sons are handed to the tree as
		       // ready for expansion, and that list is cleared after expanding.
		       if (isPartialExpanded()) {
		         List<IGTPViewNode> fullLoaded = selNode.getFullLoadedSonList(); 
		         Collection<Element> fullElements = new HashSet<Element>();
		         for (IGTPViewNode cNode : fullLoaded) {
		        	 fullElements.add(cNode.getRootNode(getA3DXMLTreeRightType().getDocument()));
		         }
		         getA3DXMLTreeViewRightType().setReadyElementsForExpansion(fullElements); 
		       }
		       getA3DXMLTreeViewRightType().expandWithoutLoadingFromNodeToLeaf(tNode,true);
		       if (isPartialExpanded()) {
		         getA3DXMLTreeViewRightType().setReadyElementsForExpansion(null);	         
		       }
		       setPartialExpanded(false);
		    }  
		}
	}
	
	 /**
	 * Positionne les paramétres d'une vue
	 */
	protected void manageDynamicViewButtonClic() {
		// After validation the view is reloaded with force true, so the expansion snapshot is
		// taken and restored without asking.
		if (getCurrentView()!=null) {
			A3DDynamicViewParamDialog dnViewParam = new A3DDynamicViewParamDialog(OCUtils.getJFrame(this),
		    	"Saisir les paramètres de la vue "+getCurrentView().getName(),
		    	true,getCurrentView(),getA3DXMLTreeLeftType().buildDocument());
		    dnViewParam.setLocationRelativeTo(DeskTopFrame.getInstance());   
		    dnViewParam.setVisible(true);
		    boolean reload = dnViewParam.getValidateClicked();
		    dnViewParam.dispose();
		    // Lancement du recalcul de l'arborescence
		    if (reload) {
		    	manageViewRefresh(false,true);
		    }  
		}
	} 

	/**
	 * Gestion du clic sur le bouton permettant de passer d'un mode (IFC|Normal) à un autre
	 */
	protected void manageChangeModeButtonClic() {
		// Leaving IFC mode closes the right split and puts the main divider back at 300; entering
		// it moves both dividers to 0.
		if (isIFCMode()) {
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
		// returnCode: 0 success, 1 an archiving call failed, -1 a non-object node was selected.
		// Declining the confirm keeps 0, so the tree is still rebuilt.
		int returnCode = 0;
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if (!lstSelecObjs.isEmpty()) {
			IGTPViewNode currentViewNode = null;
			// Un seul objet
            if (lstSelecObjs.size() == 1 && A3DOptionPane.showConfirmDialog(null, "Archiver un objet", 
            				"Etes-vous sûr de vouloir archiver cet objet ?")) {
            	currentViewNode = (IGTPViewNode)lstSelecObjs.iterator().next();          	
            	if (currentViewNode.isObjectViewNode()) {
            		returnCode = currentViewNode.archivate(DeskTopFrame.getDeskTopManager().getUserId(),
            			RightManager.getInstance().askToNotify(OCUtils.getJFrame(this)))?0:1;
            	}
            	else {
            		returnCode = -1; 
            	}
            }
            // Archivage multiple
            else if (lstSelecObjs.size() > 1 && A3DOptionPane.showConfirmDialog(null, "Archiver plusieurs objets", 
			"Etes-vous sûr de vouloir archiver ces objets ?")) {
            	boolean error = false; 
            	boolean useTarget = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));
            	for (Object cObj : lstSelecObjs) {
            		if (cObj instanceof IGTPViewNode) {
            			currentViewNode = (IGTPViewNode)cObj;
	            		if (currentViewNode.isObjectViewNode()) {
	            			// Non-object nodes are skipped and set -1, while the other nodes are
	            			// still archived; -1 then keeps its message instead of the error
	            			// check.
	            			if (!((IGTPViewNode)cObj).archivate(DeskTopFrame.getDeskTopManager().getUserId(),
	            			 		   useTarget))
	            				error = true; 
	            		}
	            		else {
	            			returnCode = -1;
	            		}
            		}
            	}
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
		// Same flow as manageArchivateClic, with archivateTree archiving the node and its content.
		int returnCode = 0;
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if (!lstSelecObjs.isEmpty()) {
			IGTPViewNode currentViewNode = null;
			// Un seul objet
            if (lstSelecObjs.size() == 1 && A3DOptionPane.showConfirmDialog(null, "Archiver un objet", 
            				"Etes-vous sûr de vouloir archiver cet objet et son contenu ?")) {
            	currentViewNode = (IGTPViewNode)lstSelecObjs.iterator().next();          	
            	if (currentViewNode.isObjectViewNode()) {
            		returnCode = currentViewNode.archivateTree(DeskTopFrame.getDeskTopManager().getUserId(),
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
            	boolean useTarget = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));
            	for (Object cObj : lstSelecObjs) {
            		 if (cObj instanceof IGTPViewNode) {
            			currentViewNode = (IGTPViewNode)cObj;
	            		if (currentViewNode.isObjectViewNode()) {
	            			if (!((IGTPViewNode)cObj).archivateTree(DeskTopFrame.getDeskTopManager().getUserId(),
	            			 		   useTarget))
	            				error = true; 
	            		}
	            		else {
	            			returnCode = -1;
	            		}
            		 }
            	}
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

	protected void manageActivateClic() {
		// Same return codes as archiving: 0 success, 1 an activation failed, -1 a non-object node
		// selected.
		int returnCode = 0;

		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if (!lstSelecObjs.isEmpty()) {
			IGTPViewNode currentViewNode = null;
			if (lstSelecObjs.size() == 1) {
				if (A3DOptionPane.showConfirmDialog(null, "Activer un objet",
						"Etes-vous s\u00fbr de vouloir activer cet objet ?")) {
					currentViewNode = (IGTPViewNode) lstSelecObjs.iterator().next();
					if (currentViewNode.isObjectViewNode()) {
						returnCode = (currentViewNode.activate(DeskTopFrame.getDeskTopManager().getUserId(),
								RightManager.getInstance().askToNotify(OCUtils.getJFrame(this))) ? 0 : 1);
					} else {
						returnCode = -1;
					}
				}
			} else if (lstSelecObjs.size() > 1) {
				if (A3DOptionPane.showConfirmDialog(null, "Activer ces objets",
						"Etes-vous s\u00fbr de vouloir activer ces objets ?")) {
					boolean error = false;
					boolean useTarget = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));

					for (Object cObj : lstSelecObjs) {
						currentViewNode = (IGTPViewNode) cObj;
						if (currentViewNode.isObjectViewNode()) {
							if (!((IGTPViewNode) cObj).activate(DeskTopFrame.getDeskTopManager().getUserId(),
									useTarget)) {
								error = true;
							}
						} else {
							returnCode = -1;
						}
					}
					if (returnCode >= 0) {
						returnCode = (!error ? 0 : 1);
					}
				}
			}
			switch (returnCode) {
			case 0:
				rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
				break;
			case 1:
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Erreur lors de l'activation !");
				break;
			default:
				rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
						"Seulement les instances d'objets ont \u00e9t\u00e9 activ\u00e9es.");
				break;
			}
		}
	}

	protected void manageRecActivateClic() {
		// Same flow as manageActivateClic, with activateTree activating the node and its content.
		int returnCode = 0;
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if (!lstSelecObjs.isEmpty()) {
			IGTPViewNode currentViewNode = null;
			if (lstSelecObjs.size() == 1) {
				if (A3DOptionPane.showConfirmDialog(null, "Activer un objet et son contenu",
						"Etes-vous s\u00fbr de vouloir activer cet objet et son contenu ?")) {
					currentViewNode = (IGTPViewNode) lstSelecObjs.iterator().next();
					if (currentViewNode.isObjectViewNode()) {
						returnCode = (currentViewNode
								.activateTree(DeskTopFrame.getDeskTopManager().getUserId(),
										RightManager.getInstance().askToNotify(OCUtils.getJFrame(this)))
												? 0
												: 1);
					} else {
						returnCode = -1;
					}
				}
			} else if (lstSelecObjs.size() > 1) {
				if (A3DOptionPane.showConfirmDialog(null, "Activer ces objets et leur contenu",
						"Etes-vous s\u00fbr de vouloir activer ces objets et leur contenu ?")) {
					boolean error = false;
					boolean useTarget = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));

					for (Object cObj : lstSelecObjs) {
						if (cObj instanceof IGTPViewNode) {
							currentViewNode = (IGTPViewNode) cObj;
							if (currentViewNode.isObjectViewNode()) {
								if (!((IGTPViewNode) cObj)
										.activateTree(DeskTopFrame.getDeskTopManager().getUserId(), useTarget)) {
									error = true;
								}
							} else {
								returnCode = -1;
							}
						}
					}
					if (returnCode >= 0) {
						returnCode = (!error ? 0 : 1);
					}
				}
			}
			switch (returnCode) {
			case 0:
				rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
				break;
			case 1:
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Erreur lors de l'activation !");
				break;
			default:
				rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
						"Seulement les instances d'objets ont \u00e9t\u00e9 activ\u00e9es.");
				break;
			}
		}
	}

	/**
	 * Gérer la sélection de plusieurs nœud de vue en mode moteur
	 * 
	 * @param lstSelObj
	 *            la liste d'objets sélectionnés
	 */
	protected void manageMultipleSelectionNodeInEngine(Collection<Object> lstSelObj) {
		// Needs engine mode, the IFC right and a loaded scene. The right-tree listener is removed
		// while the object nodes are sent to the engine and re-added afterwards.
		if (getViewPanelMode().equals(A3DViewPanelMode.GTP_ENGINE) && A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed()
				&& A3DEnginePanel.areSceneLoaded()) {
			getA3DXMLTreeRightType().removeMyA3DXMLTreeEvent(this);

			Set<IGTPViewNode> lstChoosenNodes = new HashSet<IGTPViewNode>();
			IGTPViewNode currViewNode;
			for (Object cObj : lstSelObj) {
				if (cObj instanceof IGTPViewNode) {
					currViewNode = (IGTPViewNode) cObj;
					if (currViewNode.isObjectViewNode()) {
						lstChoosenNodes.add(currViewNode);
					}
				}
			}
			if (!lstChoosenNodes.isEmpty()) {
				A3DEngineDataParsingCenter.getInstance().launchViewNodeDataSelection(this, lstChoosenNodes);
			}

			getA3DXMLTreeRightType().addMyA3DXMLTreeEvent(this);
		}
	}

	/**
	 * Gérer l'affichage et la correspondance de la représentation graphique
	 */
	protected void manageEngineDisplayButtonClic() {
		// Without the IFC right only a message is shown.
		if (!A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed()) {
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
					"Vous devez poss\u00e9dez les droits d'acc\u00e8s au module Maquette Num\u00e9rique");
		} else {
			// Outside engine mode it always proceeds; in engine mode only once the engine panel is
			// set up. Every selected view node of any kind is passed to the parsing configuration.
			if (!getViewPanelMode().equals(A3DViewPanelMode.GTP_ENGINE) || A3DEnginePanel.isSetup()) {
				Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
				if (!lstSelecObjs.isEmpty()) {
					Collection<IGTPViewNode> lstViewNodesSelected = new ArrayList<IGTPViewNode>();
					for (Object cObj : lstSelecObjs) {
						if (cObj instanceof IGTPViewNode) {
							lstViewNodesSelected.add((IGTPViewNode) cObj);
						}
					}
					A3DEngineDataParsingCenter.getInstance().launchViewNodeDataParsingConfiguration(this, this, this, lstViewNodesSelected);
				}
			}
		}
	}

	/**
	 * Gérer le clic du bouton d'ajout d'une représentation graphique pour le nœud de
	 * vue sélectionné
	 */
	protected void manageEngineAddRepresButtonClic() {
		if (getViewPanelMode() == A3DViewPanelMode.GTP_ENGINE) {

			A3DEngineDataParsingCenter engParser = A3DEngineDataParsingCenter.getInstance();

			Object cSelObj = getA3DXMLTreeRightType().getSelectedObject();
			if (cSelObj instanceof IGTPViewNode) {
				ICommunicationContoller comCtr = A3DJMEDataCommunicationCenter.getInstance();
				// The pictogram rendering must be prepared first; an object that already has a
				// mapping is left unchanged.
				if (comCtr.prepareRenderingPictogram(A3DEngineDataParsingCenter.getInstance())) {
					// Seulement si il n'y a pas déjà un objet mappé !
					IGTPViewNode cSelNode = (IGTPViewNode) cSelObj;
					if (cSelNode.isObjectViewNode() && !cSelNode.isArchived()) {
						if (A3DUtils.collectionNotNullOrEmpty(engParser.isViewNodeMapped(cSelNode))) {
							return;
						}

						List<String> reprsIds = ((IGTPObject) cSelNode.getContenu()).getTheObjectType()
								.getEngineRepresentationList();
						// Only object types with engine representations can get one.
						if (A3DUtils.collectionNotNullOrEmpty(reprsIds)) {
							// On cherche le premier nœud père mappé, sans dépasser une source de données chargée
							IGTPViewNode instFather = cSelNode.getNodePere();

							Collection<IGTPObject> loadedDataSrc = engParser.getLoadedDataSrcObjects();
							Collection<UUID> mappedFatherIds = null;

							boolean trouve = false;
							// Walk up from the parent: non-object nodes are passed over, object
							// nodes are checked for a mapping, and the walk stops at the root or
							// at a loaded data-source object. Example: object, type node, relation
							// node, then a mapped parent object stops the walk there, and its ids
							// anchor the new representation.
							while (!trouve && instFather != null && !loadedDataSrc.contains(instFather.getContenu())) {
								if (instFather.isObjectViewNode()) {
									mappedFatherIds = engParser.isViewNodeMapped(instFather);
									trouve = A3DUtils.collectionNotNullOrEmpty(mappedFatherIds);
									if (!trouve) {
										instFather = instFather.getNodePere();
									}
								} else {
									instFather = instFather.getNodePere();
								}
							}
							if (trouve && A3DUtils.collectionNotNullOrEmpty(mappedFatherIds)) {
								engParser.createCicRepresentation(
										A3DEnginePanel.getInstance().getA3dSceneGraphPanel().getA3dManagerPanel().getCurrentScnGrphCreator(),
										reprsIds, mappedFatherIds, (IGTPObject) cSelNode.getContenu(), (IGTPObject) instFather.getContenu());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Gérer le clic du bouton de suppression d'une représentation graphique pour le
	 * nœud de vue sélectionné
	 */
	protected void manageEngineRemoveRepresButtonClic() {
		// Removes the representation of one active object node after confirmation.
		Object cSelObj = getA3DXMLTreeRightType().getSelectedObject();
		if (cSelObj instanceof IGTPViewNode) {
			IGTPViewNode cSelNode = (IGTPViewNode) cSelObj;
			if (cSelNode.isObjectViewNode() && !cSelNode.isArchived()) {
				if (A3DOptionPane.showConfirmDialog(null, "Supprimer une repr\u00e9sentation graphique",
						"Etes-vous s\u00fbr de vouloir supprimer cette repr\u00e9sentation graphique ?")) {
					A3DEngineDataParsingCenter.getInstance().removeCicRepresentation((IGTPObject) cSelNode.getContenu());
				}
			}
		}
	}

	/**
	 * Gérer le clic sur le bouton du changement de couleur d'un objet sélectionné en moteur 3D
	 * */
	protected void manageEngineSelectionColorButtonClic() {
		// Every selected view node is passed to the engine's colour change.
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if (!lstSelecObjs.isEmpty()) {
			Collection<IGTPViewNode> lstViewNodesSelected = new ArrayList<IGTPViewNode>();
			for (Object cObj : lstSelecObjs) {
				if (cObj instanceof IGTPViewNode) {
					lstViewNodesSelected.add((IGTPViewNode) cObj);
				}
			}
			A3DEngineDataParsingCenter.getInstance().changeIGTPViewNodeSelectionColor(lstViewNodesSelected);
		}
	}

	/**
	 * Gérer le clic sur le bouton de la réinitialisation de la couleur
	 * d'un objet sélectionné en moteur 3D
	 * */
	protected void manageResetEngineSelectionColorButtonClic() {
		// Every selected view node is passed to the engine's colour reset.
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if (!lstSelecObjs.isEmpty()) {
			Collection<IGTPViewNode> lstViewNodesSelected = new ArrayList<IGTPViewNode>();
			for (Object cObj : lstSelecObjs) {
				if (cObj instanceof IGTPViewNode) {
					lstViewNodesSelected.add((IGTPViewNode) cObj);
				}
			}
			A3DEngineDataParsingCenter.getInstance().resetIGTPViewNodeSelectionColor(lstViewNodesSelected);
		}
	}

	/**
	 * Test si le nœud arbre n'est pas à traiter comme une vue
	 * 
	 * @param ctn
	 *            le container d'objets du nœud arbre
	 * @return true si le container est nul, si l'arbre de droite a le focus ou si l'objet n'est pas une vue
	 */
	protected boolean checkLazyLoadStatus(ObjGenericItemObsCont ctn) {
		if (ctn == null) {
			return true;
		} else if (getFocusedTreePanel().equals(getA3DXMLTreeRightType())) {
			return true;
		} else {
			return !ctn.getMatchedClass().equals(IGTPView.class);
		}
	}

	@Override
	public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {

		// A node without user data is ignored; otherwise its content, cast to ObjGTPCore, builds
		// the current adviser.
		ObjGenericItemObsCont tmpCn = ((A3DXMLTreeNode) selectedItem).getUserData();
		if (tmpCn == null) {
			return;
		}

		// We retrieve needed objects for control and layer
		IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser((ObjGTPCore) tmpCn.getContentObject(), false);
		a3dKnowledgeAdviser.setLstViews(null);
		A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);

		UUID restId = null;

		// isFullyLoaded decides whether a restoration point is taken now and restored at the end.
		if (isFullyLoaded) {
			restId = a3dKnowledgeAdviser.createRestorationPoint();
		}

		boolean isNotView = checkLazyLoadStatus(tmpCn);
		if (tmpCn != null) {
			// When not a view node.
			if (isNotView) {
				// Load data to display
				launchGenericMethod(getFocusedTreePanel(), tmpCn);
			} else {
				// First we get a new adviser for the view
				a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser((ObjGTPCore) tmpCn.getContentObject(), true);
				a3dKnowledgeAdviser.setLstViews(null);
				A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
				// And switch to the selected view
				a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) tmpCn.getContentObject());
			}
		}

		if (isFullyLoaded) {
			a3dKnowledgeAdviser.restoreContext(restId);
		}
	}

	protected void createExistingObjectTreeDialog(Collection<IGTPObjectType> objectType, final IGTPRelationTypeNode relationType, List<IGTPViewNode> lstSons) {

		// lstIds holds the type ids the dialog may offer.
		Collection<String> lstIds = new HashSet<String>();
		for (IGTPObjectType cObjType : objectType) {
			lstIds.add(cObjType.getId());
		}

		Collection<String> lstBlockedIds = new HashSet<String>();
		// Blocked ids: every object already linked under pere through the same relation type
		// (relation node, then type nodes, then objects) and any object child directly under pere.
		if (A3DUtils.listNotNullOrEmpty(lstSons)) {
			for (IGTPViewNode node : lstSons) {
				if (node.isRelationViewNode()) {
					if (node.getContenu() == relationType.getRelationType()) {
						for (IGTPViewNode childNode : node.getLstSon()) {
							for (IGTPViewNode grandChildNode : childNode.getLstSon()) {
								lstBlockedIds.add(grandChildNode.getContenu().getId());
							}
						}
					}
				} else if (node.isObjectViewNode()) {
					lstBlockedIds.add(node.getContenu().getId());
				}
			}
		}

		// The dialog gets a right-tree expansion snapshot.
		UUID expansionSnapshotId = A3DXMLExpansionSnapshotManager.getInstance().generateSnapshot(
				getA3DXMLTreeRightType(), "id");

		LinkObjectDialog dialog = new LinkObjectDialog(this, expansionSnapshotId, getCurrentView(), lstBlockedIds, lstIds);
		dialog.setVisible(true);
		// The chosen nodes' objects are passed to onIGTPObjectsChoosen and linked to each selected
		// right-tree node.
		if (!dialog.isCancelledOperation() && dialog.isValidatedChoices()) {
			List<IGTPObject> ensValSelected = new ArrayList<IGTPObject>();
			for (IGTPViewNode currsel : dialog.getSelectedObjects()) {
				ensValSelected.add((IGTPObject) currsel.getContenu());
			}
			onIGTPObjectsChoosen(ensValSelected, relationType);
		}
	}

	/**
	 * Construction du panneau de séparation : arbre à gauche, arbre de vue (ou panneau des vues IFC)
	 * à droite
	 * 
	 */
	@Override
	protected JideSplitPane getPanneauDeSeparation() {
		// Left tree on the left; on the right the IFC split pane when IFC is allowed, otherwise
		// the right tree view. Divider 0 starts at 300 pixels, the value
		// manageChangeModeButtonClic restores. Any Throwable is logged and the field may stay
		// null.
		if (panneauDeSeparation == null) {
			try {
				panneauDeSeparation = new JideSplitPane();

				panneauDeSeparation.add((Component) getA3DXMLTreeLeftType(), "flexible");
				panneauDeSeparation.add(A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed() ? getPanneauVuesIFC()
						: getA3DXMLTreeViewRightType(), "vary");

				panneauDeSeparation.setDividerLocation(0, 300);
				panneauDeSeparation.setShowGripper(true);
				panneauDeSeparation.setOneTouchExpandable(true);
				panneauDeSeparation.getDividerAt(0).setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
			} catch (Throwable e) {
				logger.error(e);
			}
		}
		return panneauDeSeparation;
	}

	protected A3DXMLTreeInputMapAdapter getKeyboardShortcutAdapter() {
		if (keyboardShortcutAdapter == null) {
			// Created once; maps collapse, expand, default action (object form), information
			// (technical ids), copy and move to their handlers, copy and move through the rights
			// check.
			keyboardShortcutAdapter = new A3DXMLTreeInputMapAdapter() {
				@Override
				public void fireCollapseAll() {
					manageTreeCollapseButtonClic();
				}

				@Override
				public void fireExpandAll() {
					manageTreeExpandButtonClic();
				}

				@Override
				public void fireDefaultAction() {
					manageObjectButtonClic();
				}

				@Override
				public void fireInformationEvent() {
					manageShowInternalProperties();
				}

				@Override
				public void fireCopyAction() {
					checkCopyPasteMoveObjectAvaible(MoveOrCopyContainer.MoveOrCopyMode.COPY);
				}

				@Override
				public void fireMoveAction() {
					checkCopyPasteMoveObjectAvaible(MoveOrCopyContainer.MoveOrCopyMode.MOVE);
				}
			};
		}
		return keyboardShortcutAdapter;
	}

	@Override
	protected void initiateCurrentWorkspace() {
		// The quick-search flag and current view are reset before the left tree is refilled with
		// the workspace's view types.
		super.initiateCurrentWorkspace();

		quickSearchExpanding = false;

		// On réinitialise la vue BdC courante
		setCurrentView(null);

		if (getCurrentWorkspace() != null) {
			getCurrentWorkspace().getLstViewType();
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(getA3DXMLTreeLeftType()
					.buildDocument(), this, getCurrentWorkspace());

			initiateTreeAndFirstViewType();
		}
	}

	@Override
	protected void switchToView(final ObjGenericItemObsCont tmpCn) {
		// Only a left-tree focus switches the right tree to a new view; right-tree events never
		// do.
		if (getFocusedTreePanel() != null) {
			if (getFocusedTreePanel().equals(getA3DXMLTreeLeftType())) {
				switchToViewFocusCareLess(tmpCn);
			}
		}
	}

	@Override
    protected void selectedPreviousTreeNode(A3DXMLTreeNode previousTreeNode)	{
			// check s'il s'agit d'un noeud d'objet. sinon on sort
			ObjGenericItemObsCont selContainer = previousTreeNode.getUserData();
			// Reselects, in the focused tree, the opened node with the same element name and id as
			// the previous node.
			if (selContainer == null) { return; }
			Element cElementSelected = previousTreeNode.getElement();
			getFocusedTreePanel().findOpenedTypeNode(cElementSelected.getNodeName(), "id", cElementSelected.getAttribute("id"));
	}

	protected void switchToViewFocusCareLess(ObjGenericItemObsCont tmpCn)
	{
		// The outgoing view's expansion is saved before switching; the incoming view's last
		// snapshot is restored at the end.
		createRightTreeExpansionSnapshot(getCurrentView());
		// si le noeud sélecitonné est une vue
		if (tmpCn.getMatchedClass().equals(IGTPView.class)) {
			IGTPView cView = (IGTPView) tmpCn.getMatchedObject();
			// A fresh right document is built, the tree's document cleaned, the view's root
			// element created under the document's first child and its content loaded; the
			// document is installed only when the view also has an element in the left document.
			Document rightXmlDoc = this.getA3DXMLTreeRightType().buildDocument();
			this.getA3DXMLTreeRightType().cleanDocument();
			cView.getRootNode(rightXmlDoc, rightXmlDoc.getFirstChild());
			this.launchGenericMethod(this.getA3DXMLTreeRightType(), tmpCn);
			Element vtypeElt = cView.getRootNode(this.getA3DXMLTreeLeftType().getDocument());
			if (vtypeElt != null) {
				this.getA3DXMLTreeRightType().setDocument(rightXmlDoc);
				this.setCurrentView(cView);
				this.restoreRightTreeExpansionSnapshot(this.getStoredExpansionPerView().get(cView));
			}
		}
	}

    /**
     * A view-node selection makes that node's view current, mirrors object nodes into the engine
     * and enables the right tree. A view-type selection clears the current view and disables the
     * right tree; a view selection sets it. Both reset quickSearchExecutedOnce and are skipped
     * while a quick search is expanding.
     */
    @Override
	/**
	 * Change le contenu du panneau droit ainsi que la vue courante en fonction du clic dans l'arbre
	 */
	protected void launchSelectionMethod(IA3DTreePanel cTreePanel, ObjGenericItemObsCont tmpCn)
	{
		// isBlockIfcEvents is set during quick-search localisation to ignore the selection events
		// it causes.
		if (!this.isBlockIfcEvents() && tmpCn != null && tmpCn.getMatchedClass().equals(IGTPViewNode.class)) {
			IGTPViewNode currViewNode = (IGTPViewNode) tmpCn.getMatchedObject();
			if (currViewNode != null){
				if (currViewNode.getView() != null) {
					this.setCurrentView(currViewNode.getView());
				}
			}
			if(this.getViewPanelMode().equals(A3DViewPanelMode.GTP_ENGINE) && A3DEnginePanel.areSceneLoaded())
			{
				if(currViewNode.isObjectViewNode())
				{
					// The listener is detached while the engine selection is launched and re-added
					// afterwards.
					this.getA3DXMLTreeRightType().removeMyA3DXMLTreeEvent(this);
					A3DEngineDataParsingCenter.getInstance().launchViewNodeDataSelection(this, currViewNode);
					this.getA3DXMLTreeRightType().addMyA3DXMLTreeEvent(this);
				}
				else
				{
					A3DEngineDataParsingCenter.getInstance().clearSelection();
				}
			}
			this.getA3DXMLTreeViewRightType().setEnabled(true);
		} else if (!this.quickSearchExpanding && tmpCn != null && tmpCn.getMatchedClass().equals(IGTPViewType.class)) {
			this.setCurrentView(null);
			this.getA3DXMLTreeRightType().displayDisabledTree();
			this.getA3DXMLTreeViewRightType().setEnabled(false);
			this.quickSearchExecutedOnce = false;
		} else if (!this.quickSearchExpanding && tmpCn != null && tmpCn.getMatchedClass().equals(IGTPView.class)) {
			this.setCurrentView((IGTPView) tmpCn.getMatchedObject());
			this.getA3DXMLTreeViewRightType().setEnabled(true);
			this.quickSearchExecutedOnce = false;
		}
	
	}
	

	
	/**
	 * Gère l'insertion du chargement des données arborescentes des objets pour les vues
	 */
	@Override
	protected void launchGenericMethod(IA3DTreePanel cTreePanel, ObjGenericItemObsCont tmpCn)
	{
		if (tmpCn != null)
		{
			// The adviser is switched to the node's content before loading so the loader works in
			// that context.
			IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser((ObjGTPCore) tmpCn.getContentObject(), false);
			a3dKnowledgeAdviser.setLstViews(null);
			A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
			a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) tmpCn.getContentObject());
			try
			{
				// The loader method is found by reflection from the matched class: first
				// load(Document, matchedClass), then load(Document, Observer, matchedClass) with
				// this panel as observer. getDeclaredMethod needs exact parameter types, e.g. a
				// node matched as IGTPViewNode requires load(Document, IGTPViewNode) declared on
				// the loader's class.
				Method meth = GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().getClass().getDeclaredMethod("load", Document.class, tmpCn.getMatchedClass());
				meth.invoke(GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews(), cTreePanel.buildDocument(), tmpCn.getMatchedObject());
			}
			catch (Exception e)
			{
				try
				{
					Method meth = GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().getClass().getDeclaredMethod("load", Document.class, Observer.class, tmpCn.getMatchedClass());
					meth.invoke(GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews(), cTreePanel.buildDocument(), this, tmpCn.getMatchedObject());
				}
				catch (Exception ex)
				{
					// When both lookups fail, only the first exception is logged.
					logger.error("Erreur de chargement", e);
				}
			}
		}
		
	}

	/**
	 * Gère l'insertion de l'appel des doubles-clics sur les noeuds des vues.
	 */
	@Override
	protected void launchGenericDoubleClick(IA3DTreePanel cTreePanel, ObjGenericItemObsCont tmpCn)
	{
		try
		{
			// A double-click on a view node calls showProperties through reflection on the runtime
			// class; any failure is logged and printed, not rethrown.
			if (tmpCn != null && tmpCn.getMatchedClass().equals(IGTPViewNode.class))
			{
				Method meth = this.getClass().getDeclaredMethod("showProperties", new Class[]{tmpCn.getMatchedClass()});
				meth.invoke(this, tmpCn.getMatchedObject());
			}
		}
		catch (Exception e)
		{
			logger.error(e);
			e.printStackTrace();
		}
	}

	
	@Override
	protected IGTPObjectPropertiesUpdate getIGTPObjectPropertiesUpdate()
	{
		if (this.igtpObjectPropertiesUpdate == null)
		{
			this.igtpObjectPropertiesUpdate = new IGTPObjectPropertiesUpdate()
			{
				@Override
				public void onIGTPObjectPropertiesCreation(IGTPViewNode selNode, IGTPRelationTypeNode linkType, IGTPObjectType objectType, IGTPObject currentObject)
				{
					// The adviser is built from an object-type node's content, or from the
					// parent's content for other node kinds.
					IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(selNode.isObjectTypeViewNode() ? selNode.getContenu() : selNode.getNodePere().getContenu(), false);
					a3dKnowledgeAdviser.setLstViews(null);
					A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);

					IA3DTreePanel rightTree = A3DViewPanel.this.getA3DXMLTreeRightType();
					Document rightDoc = rightTree.buildDocument();
					Element parentXmlNode = selNode.getRootNode(rightTree.getDocument());
					//Mise à jour de l'arbre
					GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(rightDoc, selNode);
					// Tri des fils du noeud (parentXmlNode) par nom puis rechargement de l'arbre
					A3DDOMUtil.sortChildNodes(parentXmlNode, Node.ELEMENT_NODE, new A3DAttributeNodeComparator("name", true));
					A3DXMLTreeNode destTreeNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(rightTree.getUUID(), parentXmlNode);
					rightTree.reloadFromNode(destTreeNode);
					// Exactly one GTP_OBJ element with the new id must be found under the parent
					// for it to be selected and for the adviser context to follow it.
					NodeList possibleSons = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(destTreeNode.getXMLNode(), "id", currentObject.getId(), "GTP_OBJ");
					if (possibleSons != null && possibleSons.getLength() == 1)
					{
						rightTree.selectTreeNodeFromXmlNode(possibleSons.item(0));
						A3DXMLTreeNode nObjSel = rightTree.getSelectedNode();
						if (nObjSel != null)
						{
							IGTPViewNode viewNode = (IGTPViewNode) nObjSel.getUserData().getMatchedObject();
							a3dKnowledgeAdviser.updateCurrentContext(viewNode.isObjectTypeViewNode() ? viewNode.getContenu() : viewNode.getNodePere().getContenu());
						}
					}
				}

				@Override
				public void onIGTPObjectPropertiesUpdate(IGTPViewNode selNode, IGTPObject currentObject)
				{
					A3DViewPanel.this.manageRefreshSelectedNodesNames();
				}

				@Override
				public void onIGTPObjectPropertiesCreation(IGTPView selView, IGTPObject currentObject)
				{
					IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
					a3dKnowledgeAdviser.setLstViews(null);
					A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);

					IA3DTreePanel rightTree = A3DViewPanel.this.getA3DXMLTreeRightType();
					Document rightDoc = rightTree.buildDocument();

					// The view's root objects are reloaded and the new object selected the same
					// way, searching under the view's root element.
					GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadObjectsFromView(rightDoc, selView);
					rightTree.reloadFromNode(rightTree.getSelectedNode());
					NodeList possibleSons = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(selView.getRootNode(rightDoc), "id", currentObject.getId(), "GTP_OBJ");
					if (possibleSons != null && possibleSons.getLength() == 1)
					{
						rightTree.selectTreeNodeFromXmlNode(possibleSons.item(0));
						A3DXMLTreeNode nObjSel = rightTree.getSelectedNode();
						if (nObjSel != null)
						{
							IGTPViewNode viewNode = (IGTPViewNode) nObjSel.getUserData().getMatchedObject();
							a3dKnowledgeAdviser.updateCurrentContext(viewNode.isObjectTypeViewNode() ? viewNode.getContenu() : viewNode.getNodePere().getContenu());
						}
						else
						{
							a3dKnowledgeAdviser.updateCurrentContext((ObjAction) selView);
						}
					}
				}

				@Override
				public void onIGTPObjectPropertiesUpdate(IGTPView selView, IGTPObject currentObject)
				{
					A3DViewPanel.this.manageRefreshSelectedNodesNames();
				}

				@Override
				public void onIGTPObjectPropertiesCancel(IGTPViewNode objectNode, IGTPObject object)
				{
					// A cancelled creation deletes the created object: through its node without
					// notification, or directly with notification when there is no node.
					String userId = DeskTopFrame.getDeskTopManager().getUserId();

					if (objectNode != null)
					{
						objectNode.delete(userId, false);
					}
					else if (object != null)
					{
						object.delete(userId, true);
					}
					// The selected node is reloaded and the adviser put back on its context.
					A3DViewPanel.this.getA3DXMLTreeRightType().reloadFromSelectedNode();

					A3DXMLTreeNode selNode = A3DViewPanel.this.getA3DXMLTreeRightType().getSelectedNode();
					if (selNode != null)
					{
						ObjGenericItemObsCont cnt = selNode.getUserData();
						if (cnt != null && cnt.getMatchedClass().equals(IGTPViewNode.class))
						{
							IGTPViewNode viewNode = (IGTPViewNode) cnt.getMatchedObject();
							IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(viewNode.isObjectTypeViewNode() ? viewNode.getContenu() : viewNode.getNodePere().getContenu(), false);
							a3dKnowledgeAdviser.setLstViews(null);
							A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
							a3dKnowledgeAdviser.updateCurrentContext(viewNode.isObjectTypeViewNode() ? viewNode.getContenu() : viewNode.getNodePere().getContenu());
						}
					}
				}

				@Override
				public void onDispose(String objId)
				{

				}

				@Override
				public void onSaveDeletedObject()
				{
					//reload content and restore selected node
					A3DViewPanel.this.rebuildTreeAndRestore(A3DViewPanel.this.getA3DXMLTreeViewRightType());
					// After the rebuild the first row is selected.
					A3DViewPanel.this.getA3DXMLTreeViewRightType().getJXMLTree().setSelectionRow(0);
				}
			};
		}
		return this.igtpObjectPropertiesUpdate;
	}

	public A3DViewPanelMode getViewPanelMode()
	{
		return viewPanelMode;
	}

	public void setViewPanelMode(A3DViewPanelMode viewPanelMode)
	{
		this.viewPanelMode = viewPanelMode;
	}

	// ************************************************ //
	// Implements Observer ******************************//
	// ************************************************ //
	@Override
	public void update(Observable o, Object arg)
	{
		// Acts only on a notification whose argument is this class's name.
		if (arg instanceof String && this.getClass().getName().equals(arg))
		{

			// Only a real workspace change reloads: editing in both trees is cancelled, the
			// workspace replaced and loaded, and the left document rebuilt.
			if (!this.getCurrentWorkspace().getId().equals(DeskTopFrame.getCurrentWorkspace().getId()))
			{
				this.getA3DXMLTreeLeftType().cancelEditing();
				this.getA3DXMLTreeRightType().cancelEditing();

				this.setCurrentWorkspace(DeskTopFrame.getCurrentWorkspace());
				this.loadCurrentWorkspace();

				this.getA3DXMLTreeLeftType().setDocument(this.getA3DXMLTreeLeftType().buildDocument());
			}
		}
	}

	private JPanel managedEnginePanelInserted()
	{
		// The engine panel is added once; indexOf below 0 means it is not in the pane yet.
		A3DEnginePanel panel = A3DEnginePanel.getFullUiInstance();
		JideSplitPane pnlIfc = this.getPanneauVuesIFC();
		if (pnlIfc.indexOf(panel) < 0)
		{
			pnlIfc.add(panel, "vary");
			pnlIfc.setShowGripper(true);
			pnlIfc.setOneTouchExpandable(true);
			pnlIfc.getDividerAt(0).setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
			// Example: a stored location of 420 restores that divider, while -1 gives the right
			// tree 70 percent of the pane through the proportional layout.
			if (this.getEnginePanelLocation() != -1)
			{
				pnlIfc.setDividerLocations(new int[]{this.getEnginePanelLocation()});
			}
			else
			{
				pnlIfc.setProportionalLayout(true);
				pnlIfc.setProportions(new double[]{0.7});
			}
			pnlIfc.revalidate();
			pnlIfc.repaint();
		}
		return panel;
	}

	public void adoptIfcViewer()
	{
		// Only in engine mode with the IFC right; the insertion is deferred to the Swing event
		// thread.
		if (A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed() && this.getViewPanelMode().equals(A3DViewPanelMode.GTP_ENGINE))
		{
			SwingUtilities.invokeLater(new Runnable()
			{

				@Override
				public void run()
				{
					A3DViewPanel.this.managedEnginePanelInserted();
				}
			});
		}
	}

	@Override
	public void fireShowHideArchivedObjectsButtonEvent(boolean showHide)
	{
		// Called by the quick-search panel; toggles only when its state differs from hiddenMode,
		// passing false so the panel is not told back.
		if (showHide != this.hiddenMode)
		{
			this.manageShowArchivateModeButtonClic(false);
		}
	}

	@Override
	public boolean isShowHideArchivedObjectsButtonEnabled()
	{
		// Reports hiddenMode, true while archives are hidden.
		return this.hiddenMode;
	}


	/**
	 * Exécute la recherche rapide dans la vue en cours et localise le ou les chemins trouvés dans l'arbre
	 */
	protected void execAndOpenQuickSearch(String txt, String lstId, String lstObjId, String lstObjTypeId, boolean skipKeyWords)
	{
		String msg = null;
		if (this.currentView != null)
		{
			// Needs a current view. Text, id list and object id list all empty gives a prompt
			// instead; the object-type list alone is not enough.
			if (txt.equals("") && lstId.equals("") && lstObjId.equals(""))
			{
				msg = "Veuillez entrer le nom de l\u2019objet \u00E0 rechercher.";
			}
			else
			{
				// quickSearchExpanding keeps launchSelectionMethod from switching views while
				// nodes are expanded and selected; the wait cursor shows meanwhile.
				this.quickSearchExpanding = true;
				this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// The archive block state and skipKeyWords are sent as "1" or "0".
				IGTPQuickSearchManager manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(this.getCurrentWorkspace().getId(), this.currentView.getViewType().getId(), txt, lstId, lstObjId, lstObjTypeId, this.getA3DXMLTreeRightType().hasBlockedAttributeValues() ? "1" : "0", skipKeyWords ? "1" : "0", false, false, -1);
				if (!manager.hasKeyword() && !manager.hasPath())
				{
					msg = "Aucun r\u00E9sultat ne correspond \u00E0 votre recherche.";
				}
				else if (manager.hasKeyword())
				{
					// Keyword results open a chooser; the chosen text is searched again with
					// skipKeyWords true.
					QuickSearchKeywordFilterDialog quickSearchKeyWordFilterDialog = new QuickSearchKeywordFilterDialog(OCUtils.getJFrame(this.getA3DTextLiveSearch()));
					quickSearchKeyWordFilterDialog.setKeywordList(manager.getKeywordList());
					quickSearchKeyWordFilterDialog.setSearchedString(txt);
					quickSearchKeyWordFilterDialog.setVisible(true);
					if (!quickSearchKeyWordFilterDialog.wasCanceled())
					{
						this.execAndOpenQuickSearch(quickSearchKeyWordFilterDialog.getSearchedText(), "", "", "", true);
					}
				}
				else
				{
					// When the valid-path property is "true" the paths are first filtered through
					// the view.
					List<IGTPQuickSearchPath> pathList = A3DProperties.getQuickSearchValidPathProperty().equals("true") ? this.getCurrentView().getValidPathList(manager.getPathList()) : manager.getPathList();
					if (!pathList.isEmpty())
					{
						// Several paths open a chooser observed by this panel; a single valid path
						// is localised directly.
						if (pathList.size() > 1)
						{
							QuickSearchDialog dialog = new QuickSearchDialog(pathList, this.getCurrentView());
							dialog.addObserver(this);
							dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
							dialog.setVisible(true);
						}
						else
						{
							IGTPQuickSearchPath selPath = pathList.iterator().next();
							if (selPath.isValid(this.getCurrentView()))
							{
								this.localizeQuickSearchPath(selPath);
							}
							else
							{
								A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Ce chemin est introuvable dans la vue.");
							}
						}
					}
					else
					{
						msg = "Aucun r\u00E9sultat ne correspond \u00E0 votre recherche.";
					}
				}
				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				this.quickSearchExpanding = false;
			}
		}
		else
		{
			msg = "Vous devez s\u00E9lectionner une vue.";
		}
		if (msg != null) A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), msg);
	}

	protected boolean localizeQuickSearchPath(IGTPQuickSearchPath path) {
		// on ne veut pas réagir aux événements de ifc mgr pendant la recherche
		this.setBlockIfcEvents(true);

		// Selection is cleared before the path is walked, with IFC events blocked.
		this.getA3DXMLTreeViewRightType().getA3DXMLTree().clearA3dXmlTreeNodeSelection();

		Document doc = this.getA3DXMLTreeRightType().getDocument();
		Node currViewNode = this.currentView.getRootNode(doc);
		// Filter mode 3 is forced so template nodes on the path are shown; the previous mode is
		// re-applied afterwards unless it was 3.
		int currentFilterMode = this.filterMode;
		// on force le filtre 3 pendant la recherche
		this.toggleFilterView(3);
		A3DXMLTreeNode lastNode = null;

		A3DXMLTreeNode rootNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(this.getA3DXMLTreeRightType().getUUID(), currViewNode);
		if (rootNode != null) {
			// forcer la génération des noeuds racines de la vue à la première recherche
			if (!this.quickSearchExecutedOnce && A3DUtils.listNotNullOrEmpty(this.currentView.getLstRootNode())) {
				// On the first search in this view the root nodes' elements are generated so the
				// path can be walked.
				for (IGTPViewNode current : this.currentView.getLstRootNode()) {
					current.getRootNode(doc, currViewNode);
				}				
			}
			this.quickSearchExecutedOnce = true; 

			ArrayList<A3DXMLTreeNode> treepath = new ArrayList<A3DXMLTreeNode>();
			treepath.add(rootNode);

			// The walk starts from the view's root tree node.
			lastNode = getQuickSearchTreePath(rootNode, treepath, path.getPathNodeList().iterator());
		}

		boolean res = false;
		IGTPQuickSearchPathNode lastObjectNode = path.getLastObjectNode();
		// Success means the deepest node reached is an object view node whose id equals the path's
		// last object node id.
		if (lastNode != null && lastNode.getUserData() != null && lastNode.getUserData().getMatchedObject() != null && lastNode.getUserData().getMatchedClass().equals(IGTPViewNode.class)
				&& ((IGTPViewNode) lastNode.getUserData().getMatchedObject()).isObjectViewNode()) {
			String idObject = lastNode.getElement().getAttribute("id");
			res = (lastObjectNode.getId().equals(idObject));
		}
		// on rétablit l'état initial du filtre s'il a été changé.
		if (currentFilterMode != 3) {
			// The filter is rebuilt only when the mode actually changed.
			this.toggleFilterView(currentFilterMode);
		}
		this.filterMode = currentFilterMode;
		if (lastNode != null) {
			// The deepest node reached is selected even when it is not the searched object.
			this.getA3DXMLTreeRightType().selectTreeNodeFromXmlNode(lastNode.getElement());
		}
		this.setBlockIfcEvents(false);

		return res;
	}

	/**
	 * recursive method to obtain the treepath out of a search path.
	 * 
	 * @param root
	 *            -> the root node IN the a3dtree.
	 * @param path
	 *            -> the list of nodes.
	 * @param it
	 *            -> the iterator on the search path.
	 * 
	 * @return the final node :
	 *         - the one we were searching - > you have to check
	 *         if this is the one comparing ids !.
	 *         - the last one found along the path.
	 */
	protected A3DXMLTreeNode getQuickSearchTreePath(A3DXMLTreeNode root, ArrayList<A3DXMLTreeNode> path, Iterator<IGTPQuickSearchPathNode> it) {

		// Each step expands the current path so pending children get created, then looks among
		// them for the next path node's id. Example: path ids 7, 12, 30 where 30 is missing under
		// 12 returns the node for 12.
		if (it.hasNext()) {
			IGTPQuickSearchPathNode searchNode = it.next();
			String id = searchNode.getId();
			String tmp = null;

			TreePath treePath = new TreePath(path.toArray());
			// forcer l'expansion afin de générer les noeuds en attente
			A3DXMLTree rightTree = this.getA3DXMLTreeViewRightType().getJXMLTree();
			if (!rightTree.isExpanded(treePath)) {
				rightTree.expandPath(treePath);
			}
			int nbSons = root.checkChildrenCreation();
			A3DXMLTreeNode currentChild = null;
			for (int i = 0; i < nbSons; i++) {
				currentChild = (A3DXMLTreeNode) root.getChildAt(i);
				// on récupère l'attribut id (si un objet existe pour ce noeud,
				// c'est son id)
				tmp = currentChild.getElement().getAttribute("id");
				// Matching uses the element's id attribute.
				if (tmp.equals(id)) {
					path.add(currentChild);
					return this.getQuickSearchTreePath(currentChild, path, it);
				}
			}
		}
		return root;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver#onGTPObjectModified(net.torlatix.gtp2.objects.ObjGTPCore,
	 *      java.lang.Class, boolean)
	 */
	@Override
	public void onGTPObjectModified(ObjGTPCore insertedObject, Class<?> objectType, boolean isNew) {
		// initializeData toggles the archive display and sets GTP_ONLY; the saved mode is put back
		// and, when hiddenMode changed, one more toggle returns the display to its earlier state.
		final boolean wasHidden = this.hiddenMode;
		final A3DViewPanelMode previousMode = this.getViewPanelMode();
		this.initializeData();
		this.setViewPanelMode(previousMode);
		if (this.hiddenMode != wasHidden) {
			this.manageShowArchivateModeButtonClic(true);
		}
		logger.debug("GFX update terminated");
	}

	@Override
	public boolean setSelectedNode(IGTPView view, IGTPQuickSearchPath path) {
		// Returns whether localisation reached the searched object; false with a message when the
		// view differs or the path is invalid. Views are compared by identity.
		if (this.getCurrentView() == view) {
			if (path.isValid(view)) {
				return this.localizeQuickSearchPath(path);
			} else {
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Ce chemin est introuvable dans la vue.");
			}
		} else {
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Vous devez vous placer sur la vue " + view.getName()
					+ " pour pouvoir utiliser cette recherche.");
		}
		return false;
	}

	@Override
	public void onQuickSearchPathSelected(IGTPView view, IGTPQuickSearchPath path) {
		// on déclenche le quick search seulement si le user est positionné sur la
		// bonne vue.
		if (this.getCurrentView() == view) {
			// Same checks as setSelectedNode, without a result.
			if (path.isValid(view)) {
				this.localizeQuickSearchPath(path);
			} else {
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Ce chemin est introuvable dans la vue.");
			}
		} else {
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Vous devez vous placer sur la vue " + view.getName()
					+ " pour pouvoir utiliser cette recherche.");
		}
	}

	/**
	 * methode pour forcer la navigation entre la vue et le panneau des cristaux
	 * 
	 * @param mode
	 *            -> mode de navigation (FORWARD BACKWARD).
	 */
	protected void callForDialogSwitchFocus(IA3DObjectDialogProperties.IA3DObjectDialogFocusMode mode) {
		// All open properties dialogs are told to move focus; BACKWARD then gives the focus to the
		// right split pane.
		A3DObjectPropertiesDialogCache.getInstance().fireObjectDialogTransfertFocus(mode);
		if (mode == IA3DObjectDialogProperties.IA3DObjectDialogFocusMode.BACKWARD) {
			// en mode BACKWARD, on force le focus sur le panel des vues
			// pour rendre la main à la vue.
			this.getPanneauVuesIFC().requestFocusInWindow();
		}

	}

	/**
	 * affiche ou masque la fenetre de proprietes de gtp cic2.
	 */
	protected void callForDialogSwitchVisibility(boolean visible) {
		// Shows or hides every cached properties dialog.
		A3DObjectPropertiesDialogCache.getInstance().fireObjectDialogVisible(visible);
	}

	/**
	 * Methode pour fermer le dialog de gtp cic2.
	 * 
	 * @return true si le dialog a été fermé false sinon.
	 */
	protected boolean callForDialogDispose() {
		// Returns whether the cache closed the dialogs; docking proceeds only then.
		return A3DObjectPropertiesDialogCache.getInstance().fireObjectDialogClose();
	}

	@Override
	public void fireEngineDocked() {
		// Docks without a file to load.
		this.fireEngineDocked(null);
	}

	@Override
	public void fireEngineDocked(final String fileToLoad) {
		// Without the IFC right only a message is shown.
		if (!A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed()) {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez poss\u00e9dez les droits d'acc\u00e8s au module Maquette Num\u00e9rique");
			return;
		}
		// on force le module GTP si l'utilisateur est sur un autre module
		if (!(DeskTopFrame.getInstance().getCurrentModule() instanceof A3DEngineModuleFrame)) {
			// on force modulegtp3
			DeskTopFrame.getInstance().valueChanged(new BtnBarSelectionEvent(this, "net.torlatix.client.desktop.gtp.GtpModuleFrame3"));
		}
		// The engine is inserted only if the dialogs closed; insertion, mode change and file
		// loading run later on the Swing event thread, the file after the panel is placed.
		if(this.callForDialogDispose()){
			// le déplacement du panneau est différé sur le thread graphique.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					A3DViewPanel.this.managedEnginePanelInserted();
					A3DViewPanel.this.setViewPanelMode(A3DViewPanelMode.GTP_ENGINE);
					// après le placement du widget, on charge le fichier si besoin
					if (A3DStringUtils.stringNotNullOrEmpty(fileToLoad)) {
						A3DJMEDataCommunicationCenter.getInstance().loadFile(new File(fileToLoad), null);
					}
				}
			});
		}
	}

	@Override
	public void fireEngineUndocked() {
		// The mode changes before the engine panel is detached from its container.
		this.setViewPanelMode(A3DViewPanelMode.GTP_ONLY);
		// on détache le panel
		A3DEnginePanel.getInstance().detachFromParentContainer();
	}

	@Override
	public void fireClearGtpSelection() {
		// Clears the right tree's selection only.
		this.getA3DXMLTreeRightType().getA3DXMLTree().clearA3dXmlTreeNodeSelection();
	}

	@Override
	public void fireIGTPObjectSelectionEvent(Collection<IGTPObject> cGtpObjects, boolean clearSelection) {
		// Ids of all objects are joined into one string and located through the quick search.
		if (clearSelection) {
			this.fireClearGtpSelection();
		}

		Set<String> ids = new HashSet<String>();
		for (IGTPObject cObject : cGtpObjects) {
			ids.add(cObject.getId());
		}

		this.execAndOpenQuickSearch("", "", A3DUtils.collectionToString(ids),"", false);
	}

	@Override
	public void fireIGTPObjectSelectionEvent(IGTPObject cGtpObject, boolean clearSelection) {
		if (clearSelection) {
			this.fireClearGtpSelection();
		}
		// Locates one object by id.
		this.execAndOpenQuickSearch("", "", cGtpObject.getId(),"", false);
	}

	@Override
	public void fireIGTPGuidSelectionEvent(Collection<String> cGtpGuid, boolean clearSelection) {
		// Clearing also clears the Swing tree's own selection.
		if (clearSelection) {
			this.fireClearGtpSelection();
			this.getA3DXMLTreeViewRightType().getJXMLTree().clearSelection();
		}

		// Engine GUIDs are resolved to objects in the current workspace and located by id; no
		// match does nothing.
		Map<String, IGTPObject> map = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectMapFromGuid(DeskTopFrame.getCurrentWorkspace().getId(), new ArrayList<String>(cGtpGuid));
		if (A3DUtils.mapNotNullOrEmpty(map)) {
			Collection<String> lstIds = new HashSet<String>();
			for (IGTPObject cObj : map.values()) {
				lstIds.add(cObj.getId());
			}
			this.execAndOpenQuickSearch("", "", A3DUtils.collectionToString(lstIds),"" , false);
			lstIds.clear();
		}
	}

	@Override
	public void fireIGTPGuidSelectionEvent(String cGtpGuid, boolean clearSelection) {
		if (clearSelection) {
			this.fireClearGtpSelection();
			this.getA3DXMLTreeViewRightType().getJXMLTree().clearSelection();
		}
		// Same as the collection form, for a single GUID.
		Map<String, IGTPObject> map = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectMapFromGuid(DeskTopFrame.getCurrentWorkspace().getId(), Arrays.asList(cGtpGuid));
		if (A3DUtils.mapNotNullOrEmpty(map)) {
			Collection<String> lstIds = new HashSet<String>();
			for (IGTPObject cObj : map.values()) {
				lstIds.add(cObj.getId());
			}
			this.execAndOpenQuickSearch("", "", A3DUtils.collectionToString(lstIds), "",  false);
			lstIds.clear();
		}
	}

	@Override
	public boolean fireGtpObjectMoved(IGTPObject movedObject) {
		// le mouvement n'est accepté que si l'action GTP_OBJ_PICTO est autorisée.
		return this.actionManager.isAllowed("GTP_OBJ_PICTO");
	}

	@Override
	public void fireViewDataRefresh(IGTPObject movedCic) {
		// on vient de bouger un objet dans le cic, on le recapture dans cic2.
		this.setFocusedTreePanel(this.getA3DXMLTreeLeftType());
		this.manageViewRefresh(false, true);
		// on veut la selection forcée sur l'objet en cours pas forcément selectionné
		// dans la vue
		this.execAndOpenQuickSearch("", "", movedCic.getId(), "", false);
		A3DXMLTreeNode nSelNode = this.getA3DXMLTreeRightType().getSelectedNode();
		if (nSelNode != null) {
			TreePath nInstPath = new TreePath(nSelNode.getPath());
			this.getA3DXMLTreeViewRightType().getJXMLTree().scrollPathToVisible(nInstPath);
			this.getA3DXMLTreeViewRightType().getJXMLTree().setSelectionPath(nInstPath);
		}
	}

	@Override
	public boolean fireGtpObjectUnlinkEvent(UUID engUuid, IGTPObject cicInst, Collection<IGTPObject> oldFathers, Collection<IGTPObject> newFathers) {

		// Returns true only when the move dialog was shown; otherwise an error box is displayed.
		A3DViewPanelCicMoveDialog dialog = new A3DViewPanelCicMoveDialog(this.getCurrentView(), engUuid, cicInst, oldFathers, newFathers);

		if (dialog.isDataOkForMove()) {
			dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
			dialog.setVisible(true);
		} else {
			dialog = null;
			JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), // parent
					Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.moveImpossible"), // message
					Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.moveImpossible.title"), // title
					JOptionPane.ERROR_MESSAGE);
		}
		return dialog != null;
	}

	protected void refreshViewAfterGtpImport(String objId) {
		// A selected node holding the imported object is reloaded on its own.
		if (this.getA3DXMLTreeRightType() != null) { /* si on a une vue à recharger */
			// on rafraîchit le noeud sélectionné s'il correspond à l'objet importé, sinon toute la vue.
			A3DXMLTreeNode tNode = this.getA3DXMLTreeRightType().getSelectedNode();
			boolean globalRefresh = true;
			if (tNode != null) {/* si le user a selectionné un noeud de la vue droite */
				ObjGenericItemObsCont  cnt = tNode.getUserData();
				// globalRefresh turns false once objId is set and not "-1" and a view node is
				// selected; the node is reloaded only when it holds that object.
				if(A3DStringUtils.stringNotNullOrEmpty(objId) && !objId.equals("-1") && cnt != null && cnt.getMatchedClass().equals(IGTPViewNode.class)){
					globalRefresh = false;
					IGTPViewNode selNode = (IGTPViewNode)cnt.getMatchedObject();

					if (selNode != null && selNode.isObjectViewNode() && selNode.getContenu().getId().equals(objId)) {
						selNode.reinitialize();

						IA3DTreePanel rightTree = this.getA3DXMLTreeRightType();
						GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(rightTree.getDocument(), selNode);
						rightTree.reloadFromNode(tNode);
						rightTree.selectTreeNodeFromXmlNode(tNode.getElement());/* resélectionner le noeud */
					}
				}
			}
			// A full, forced refresh from the left tree runs only when no view node is selected or
			// objId is empty or "-1".
			if(globalRefresh && this.getA3DXMLTreeLeftType() != null ){
				this.setFocusedTreePanel(this.getA3DXMLTreeLeftType());
				this.manageViewRefresh(false, true);
			}
		}
	}

	@Override
	public void fireGtpImportCompleted(final String objId, int importStatus) {
		//TODO prendre en compte le statut d'import de cette fonction.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The refresh runs on the Swing event thread; importStatus is not used.
				A3DViewPanel.this.refreshViewAfterGtpImport(objId);
			}
		});
	}

	private void launchIfcTreeSelection(String cGtpGuid) {
		// Tries the OBJ_GUID attribute, then the id attribute with the same string, with the tree
		// listener detached; the found node is scrolled into view.
		this.getA3DXMLTreeRightType().removeMyA3DXMLTreeEvent(this);
		this.getA3DXMLTreeRightType().findOpenedTypeNode("GTP_OBJ", "OBJ_GUID", cGtpGuid);

		if (this.getA3DXMLTreeViewRightType().getJXMLTree().getLastSelectedPathComponent() == null) {
			// rien trouvé par le guid, on recherche sur l'id.
			this.getA3DXMLTreeRightType().findOpenedTypeNode("GTP_OBJ", "id", cGtpGuid);
		}
		if (this.getA3DXMLTreeRightType().getSelectedNode() != null) {
			this.getA3DXMLTreeViewRightType().getJXMLTree().scrollPathToVisible(new TreePath(this.getA3DXMLTreeRightType().getSelectedNode().getPath()));
		}
		this.setCurrentGuid(cGtpGuid);
		this.getA3DXMLTreeRightType().addMyA3DXMLTreeEvent(this);
	}

	@Override
	public void displayCstHelp() {
		// Swaps the bottom area back to the tooltip panel.
		this.getPanneauDuBas().removeAll();
		this.getPanneauDuBas().add(this.getA3DToolTipPanel(), A3DUtils.createGridBagConstraint(0, 0, 2, 0, 2, 0, 2, 1.0, 0.0));
		this.validate();
		this.repaint();
	}

	@Override
	public void displayProgressBarPanel(String ACTION) {
		// Replaces the bottom area with the progress bar; ACTION only matters when the bar is
		// first created.
		this.getPanneauDuBas().removeAll();
		this.getPanneauDuBas().add(this.getProgressBarPanel(ACTION), A3DUtils.createGridBagConstraint(0, 0, 5, 20, 5, 20, 2, 1.0, 0.0));
		this.getProgressBarPanel(ACTION).updateFileNameLabelText(Resources.getString("net.torlatix.gtp2.graphics.shared.progressbar.PreparingMsg"));
		this.validate();
		this.repaint();
	}

	@Override
	public A3DToolTipPanel getCstHelp() {
		return this.getA3DToolTipPanel();
	}

	@Override
	public A3DProgressBarPanel getProgressBarPanel(String ACTION) {
		// Created once per transfer: resetProgressBarPanel sets it to null so the next call builds
		// one for the new action.
		if (this.a3DProgressBarPanel == null) {
			this.a3DProgressBarPanel = A3DProgressBarPanel.getNewProgressBarPanel(ACTION);
			this.a3DProgressBarPanel.addFileNameLabel();
			this.a3DProgressBarPanel.addMoreInfoLabel();
			this.a3DProgressBarPanel.addProgressBarPanelCom(this);
		}
		return a3DProgressBarPanel;
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.graphics.views.A3DGenericViewPanel#isLeftTreeObjectRenamable(net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode)
	 */
	@Override
	protected boolean isLeftTreeObjectRenamable(A3DXMLTreeNode currentNode) {
		// Only views can be renamed in the left tree.
		boolean res = false;
		ObjGenericItemObsCont cnt = currentNode.getUserData();
		if (cnt != null && cnt.getMatchedClass().equals(IGTPView.class)) {
			res = true;
		}
		return res;
	}

	@Override
	public boolean isIntransfering() {
		return this.inTransfering;
	}

	@Override
	public void resetProgressBarPanel() {
		this.a3DProgressBarPanel = null;
	}

	@Override
	public void setIntransfering(boolean b) {
		this.inTransfering = b;
	}
	
	/**
	 * comportement générique de l'appli lors du refresh de l'arbre de droite.
	 * 
	 * @param msg --> le message de la popUp
	 * @return --> vrai si l'utilisateur a choisi oui, faux sinon.
	 */
	protected boolean expansionSnapshotNeeded(String msg){
		// The default button is "Non"; returns true only for "Oui" at index 0, so closing the box
		// counts as no.
		Object[] options = { "Oui", "Non" };
		int n = JOptionPane.showOptionDialog(DeskTopFrame.getDesk(), msg + "(l'op\u00e9ration peut prendre plusieurs minutes suivant le nombre de noeuds ouverts)", "Restauration de l'expansion",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		return n == 0;
	}
	
	/**
	 * Créé un snapshot de l'arbre droite pour la vue spécifiée en paramètre
	 * et le mémorise pour cette vue.
	 * 
	 * @param cView la vue concernée
	 * @return l'uuid du snapshot, null si la vue est nulle
	 */
	protected UUID createRightTreeExpansionSnapshot(IGTPView cView){
		// A null view takes no snapshot.
		if(cView == null){
			return null;
		}
		A3DXMLExpansionSnapshotManager snapManager = A3DXMLExpansionSnapshotManager.getInstance();
		// The new id replaces any earlier one stored for this view.
		UUID snapId = snapManager.generateSnapshot(this.getA3DXMLTreeRightType(), "id");
		if(snapId != null){
			this.getStoredExpansionPerView().put(cView, snapId);
		}
		return snapId;
	}
	
	/**
	 * restore un snapshot précisé par son uuid.
	 * @param snapId
	 */
	protected void restoreRightTreeExpansionSnapshot(UUID snapId){
		// A null id, such as a view never snapshotted, restores nothing.
		if(snapId != null){
			A3DXMLExpansionSnapshotManager.getInstance().restoreSnapshot(this.getA3DXMLTreeRightType(), snapId);
		}
	}
	
	/**
	 * prépare le rafraîchissement de la vue droite en donnant le focus à l'arbre de gauche.
	 */
	protected void prepareRightViewRefresh() {
		this.setFocusedTreePanel(this.getA3DXMLTreeLeftType());
	}
	
	public void manageViewRefresh(boolean askUserForExpansion, boolean force) {

		// Nothing happens without a current view.
		IGTPView cView = this.getCurrentView();
		if(cView != null){
			// askUserForExpansion prompts; force takes the snapshot without asking.
			boolean snapNeeded = askUserForExpansion ? this.expansionSnapshotNeeded("Voulez-vous restaurer l'expansion de l'arborescence apr\u00e8s le rechargement ?\n") : false;
			
			EFFilterViewDataUtils.getInstance().cleanIfNecessary(cView);
	
			// The right filter is cleared during the reload and re-applied at the end when
			// non-empty.
			String rSrch = this.getA3DXMLTreeRightType().clearQuickFilteredSearch();
			UUID snapId = null;
			
			if(snapNeeded || force)
				snapId = this.createRightTreeExpansionSnapshot(cView);
			
			// Re-populate right tree root
			Document docRight = this.getA3DXMLTreeRightType().getDocument();
			// The right tree is cleared and the view type's root nodes reinitialised in the right
			// document before the left selection is replayed.
			this.getA3DXMLTreeRightType().clearTreeFromRoot();
			cView.getViewType().reinitRootNodes(docRight);
	
			// Focus goes to the left tree, the condition switchToView checks, before the selected
			// left node's selection is replayed to rebuild the right tree.
			this.setFocusedTreePanel(this.getA3DXMLTreeLeftType());
	
			// Recompute right tree when possible
			A3DXMLTreeNode leftNode = this.getA3DXMLTreeLeftType().getSelectedNode();
			if(leftNode != null)
				this.onTreeNodeSelected(leftNode, new TreePath(leftNode.getPath()));		
			
			// Restaure l'expansion
			if(snapNeeded || force)
				this.restoreRightTreeExpansionSnapshot(snapId);
	
			if(A3DStringUtils.stringNotNullOrEmpty(rSrch))
				this.getA3DXMLTreeRightType().setActiveSearchFilter(rSrch);				
		}
	}	

	protected void manageViewRename() {

    	this.getA3DXMLTreeLeftType().renameCurrentNode();
	}

    protected MultipleCustomFilterEditorDialog createCustomFilterEditorDialog() {

    	// filterDialog is reset each time; it stays null when the editor panel reports a cancel at
    	// construction. OK calls manageFilterOk; cancel does nothing.
    	filterDialog = null;
    	ViewFilterEditorPanel editorPanel = new ViewFilterEditorPanel(this.getCurrentView());
    	
    	if(!editorPanel.isHasUserCanceled()) {
			// Crée la boite de dialogue
			filterDialog = new MultipleCustomFilterEditorDialog(editorPanel);
			filterDialog.setMinimumSize(new Dimension(600, 320));
			filterDialog.setTitle("Recherche avanc\u00e9e d'objets");
			filterDialog.pack();
			
			// Gère les deux actions possibles
			filterDialog.addObserver(new IValidationPanelObserver() {
				public void onOk() {
					
					manageFilterOk();
				}
	
				public void onCancel() {
				}
			});
    	}
    	
		return filterDialog;
	}

	@Override
	public String onFilter() {
		
		// Opens the filter editor only when a view is current; returns currentVisibleFilter, which
		// manageFilterOk updates.
		if(this.getCurrentView() != null){
			this.createCustomFilterEditorDialog();			
			if(filterDialog != null){
				filterDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
				filterDialog.setVisible(true);
			}
		}
		
		return currentVisibleFilter;
	}

	@Override
	public void onTreeNodeValueChanged(A3DXMLTreeNode parentNode, A3DXMLTreeNode tNode, String stringText) {
		// Renames a view from the left tree.
		if(tNode != null){
			ObjGenericItemObsCont cnt = tNode.getUserData();
			if(cnt != null && cnt.getMatchedClass().equals(IGTPView.class)){
				IGTPView currentView = (IGTPView)cnt.getMatchedObject();
				String oldName = currentView.getName();
				currentView.setName(stringText);
				// The new name is set, checked and saved; isSavable and save both return reasons,
				// where an empty map means success.
				Map<String,Collection<String>> res = currentView.isSavable();
				if(!A3DUtils.mapNotNullOrEmpty(res)){
					res = currentView.save(DeskTopFrame.getDeskTopManager().getUserId());
				}
				// On success the name attribute is updated in both documents and both tree labels
				// refreshed.
				if(!A3DUtils.mapNotNullOrEmpty(res)){
					final A3DXMLTreeView leftTree = getA3DXMLTreeViewLeftType();
					final A3DXMLTreeView rightTree = getA3DXMLTreeViewRightType();
					currentView.getRootNode(leftTree.getDocument()).setAttribute("name", stringText);
					currentView.getRootNode(rightTree.getDocument()).setAttribute("name", stringText);
					leftTree.nodeNameChanged(tNode);
					rightTree.nodeNameChanged(rightTree.getA3DXMLTreeModel().getA3DRootTreeNode());
				} else {
					// On failure the old name is restored and the reasons shown, but only when the
					// name actually changed.
					if(!oldName.equals(stringText)){
						currentView.setName(oldName);
						GenericObjectErrorActionReasonDialog.showGenericTemplateViewErrorActionReasonDialog(
								null, res, 
								"Impossible de sauvegarder la vue",
								"La vue ne peut \u00eatre sauvegard\u00e9e pour les raisons suivantes : ");
					}
				}
			}
		}
	}
	
	@Override
	public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath) {
		super.onTreeNodeWillExpand(selectedItem, currentPath);

		// The current view's expansion is saved before the tree expands.
		this.createRightTreeExpansionSnapshot(this.getCurrentView());
	}

	@Override
	public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath) {
		super.onTreeNodeWillCollapse(selectedItem, currentPath);

		// Collapsing clears the engine selection in engine mode with a loaded scene.
		if(this.getViewPanelMode().equals(A3DViewPanelMode.GTP_ENGINE) && A3DEnginePanel.areSceneLoaded()){
			A3DJMEDataCommunicationCenter.getInstance().cleanSelection();
		}
	}
	
	protected List<IGTPQuickSearchPath> executeQuickSearch(Map<String, String> mapObjectTypeFilter, List<IGTPObject> filteredPlaces, int archiveStatus) {
		String msg = null;
		// Returns an empty list and shows a message when no view is current or nothing matches.
		List<IGTPQuickSearchPath> pathList =  new ArrayList<IGTPQuickSearchPath>();
		if (currentView != null) {
			quickSearchExpanding = true;
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			List<String> throughObjIds = new ArrayList<String>();
			// Search places are the given objects or, when none, the children of each root node of
			// the current view.
			if(A3DUtils.listNotNullOrEmpty(filteredPlaces)) {
				for(IGTPObject obj : filteredPlaces) {
					throughObjIds.add(obj.getId());
				}
			} else {
				for (IGTPViewNode objTvn : currentView.getLstRootNode()) {
					for(IGTPViewNode objVn : objTvn.getLstSon()) {
						throughObjIds.add(objVn.getContenu().getId());
					}
				}
			}
			// One filtered search runs per object type, with the place ids joined by commas; found
			// paths are merged.
			if (A3DUtils.mapNotNullOrEmpty(mapObjectTypeFilter)) {
				for (String objTypeId : mapObjectTypeFilter.keySet()) {
					IGTPQuickSearchManager manager = GTPDataFactory.getGTPDataFactory().getDataManager()
							.executeFilteredQuickSearch(currentView.getViewType(), objTypeId, A3DUtils.join(throughObjIds, ","), mapObjectTypeFilter.get(objTypeId), -1, -1, archiveStatus);
					if (manager.hasPath()) {
						pathList.addAll(A3DProperties.getQuickSearchValidPathProperty().equals("true") ? getCurrentView().getValidPathList(manager.getPathList()) : manager.getPathList());
					} else {
						msg = "Aucun r\u00e9sultat ne correspond \u00e0 votre recherche.";
					}
				}
			}
			if (pathList.isEmpty()) {
				msg = "Aucun r\u00e9sultat ne correspond \u00e0 votre recherche.";
			}
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			quickSearchExpanding = false;
		} else {
			msg = "Vous devez s\u00e9lectionner une vue.";
		}
		if (msg != null) {
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), msg);
		}
		return pathList;
	}
	
	public void manageFilterOk() {
		// The complete filter, visible text, type map, places and archive filter are read from the
		// dialog's panel.
		String currentFilter = filterDialog.getFilterPanel().getCompleteFilter();
		currentVisibleFilter = filterDialog.getFilterPanel().getVisibleFilter();
		Map<String, String> currentMapObjectTypeFilter = filterDialog.getFilterPanel().getFilterMap();
		List<IGTPObject> filteredPlaces = filterDialog.getFilterPanel().getSelectedPlaces();
		int archivedObjectsFilter = filterDialog.getFilterPanel().getArchivedObjectsFilter();

		if (currentFilter == null) {
			currentFilter = "";
		}

		// An empty type map is filled with every template type mapped to null, so the search
		// covers all of them.
		if (!A3DUtils.mapNotNullOrEmpty(currentMapObjectTypeFilter)) {
			for (IGTPObjectType ot : filterDialog.getFilterPanel().getLstObjTemplate()) {
				currentMapObjectTypeFilter.put(ot.getId(), null);
			}
		}

		// Found paths open the path chooser, observed by this panel.
		if (A3DUtils.mapNotNullOrEmpty(currentMapObjectTypeFilter)) {
			List<IGTPQuickSearchPath> pathList = executeQuickSearch(currentMapObjectTypeFilter, filteredPlaces, archivedObjectsFilter);
			if (A3DUtils.listNotNullOrEmpty(pathList)) {
				QuickSearchDialog dialog = new QuickSearchDialog(pathList, getCurrentView());
				dialog.addObserver(this);
				dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
				dialog.setVisible(true);
			}
		}
	}
	
	protected void manageMultipleSelect() {
		Collection<Object> lstSelectedObj = getA3DXMLTreeRightType().getSelectedObjects();
		// Needs a selection and a current view.
		if(!lstSelectedObj.isEmpty() && currentView != null)
		{
			List<IGTPObjectType> lstWksObjType = DeskTopFrame.getCurrentWorkspace().getLstObjectType();
			Map<String,IGTPObjectType> lstViewTypeObjType = currentView.getViewType().getObjectTypeMap();
			Map<String,IGTPObjectType> mapOfFilteredObjType = new HashMap<String,IGTPObjectType>();
			
			// The map passed to the chooser holds the workspace types absent from the view type.
			for(IGTPObjectType ot :lstWksObjType)
			{
				 if(!lstViewTypeObjType.containsKey(ot.getId()))
					 mapOfFilteredObjType.put(ot.getId(),ot);
			}
			LinkObjectTypeToCICDialog dlg = new LinkObjectTypeToCICDialog(OCUtils.getJFrame(this), "Choix des objets types", true,DeskTopFrame.getCurrentWorkspace().getId(), mapOfFilteredObjType,true);
			dlg.setLocationRelativeTo(DeskTopFrame.getInstance());			
			dlg.setVisible(true);
			
			Map<String,IGTPObjectType> lstObjType = dlg.getListObjects();			
			if(A3DUtils.mapNotNullOrEmpty(lstObjType))
			{
				IGTPViewNode currentViewNode = (IGTPViewNode) lstSelectedObj.iterator().next();
				IGTPObject obj = (IGTPObject) currentViewNode.getContenu();
				List<IGTPObject> lstObj = new ArrayList<IGTPObject>();
				lstObj.add(obj);
				Map<String, String> mapObjTypeFilter = new HashMap<String,String>();
				for(String id : lstObjType.keySet()){
					mapObjTypeFilter.put(id, null);
				}
				// Searches, with archive status 1, through the first selected node's object for
				// the chosen types.
				List<IGTPQuickSearchPath> pathList = executeQuickSearch(mapObjTypeFilter, lstObj, 1);
				if(A3DUtils.listNotNullOrEmpty(pathList))
				{
					// Paths outside the selected node's ancestor chain are dropped before the rest
					// are selected.
					pathList = keepOnlyValidPath(currentViewNode, pathList);
					this.selectQuickSearchPathList(pathList);
				}
			}
		}
	}

	/**
	 * Deletes the paths which are not valid in complete path view
	 * 
	 * @param currentNode current selected node
	 * @param pathList path list to filter
	 * @return new pathList
	 */
	private List<IGTPQuickSearchPath> keepOnlyValidPath(final IGTPViewNode currentNode, List<IGTPQuickSearchPath> pathList) {
		// idList is the id chain from the topmost ancestor down to currentNode.
		Vector<String> idList = new Vector<String>();
		IGTPViewNode  fatherNode = currentNode;
		
		while(fatherNode != null){
			idList.insertElementAt(fatherNode.getContenu().getId(), 0);
			fatherNode = fatherNode.getNodePere();
		}
		
		List<IGTPQuickSearchPath> res = new ArrayList<IGTPQuickSearchPath>();
		int i = 0, j;
		
		// A path is kept when its first nodes match the chain position by position; nodes past the
		// chain's end are not compared. Example: chain 1, 5, 9 keeps 1, 5, 9, 14 and 1, 5, and
		// drops 1, 6, 9.
		for(IGTPQuickSearchPath path : pathList) {
			boolean keepPath = true;
			j = i;
			for(IGTPQuickSearchPathNode pathNode : path.getPathNodeList()){
				if(i < idList.size() && !pathNode.getId().equals(idList.get(i))){
					keepPath = false;
					break;				
				} else {
					i++;
				}
			}
			i = j; // toujours commencer à comparer depuis le début
			if(keepPath)
				res.add(path);
		}
		return res;
	}
	
	protected void selectQuickSearchPathList(List<IGTPQuickSearchPath> pathList) {
		setBlockIfcEvents(true);

		Document doc = this.getA3DXMLTreeRightType().getDocument();
		Node currViewNode = this.currentView.getRootNode(doc);
		A3DXMLTreeNode rootNode = null;
		// The view's root tree node is found among the GTP_VIEW nodes by comparing XML nodes.
		Set<A3DXMLTreeNode> set = (Set) this.getA3DXMLTreeRightType().getMapOfNodeType().get("GTP_VIEW");
		for(A3DXMLTreeNode currNode :set)
		{
			if(currNode.getXMLNode().equals(currViewNode))
				rootNode = currNode;
		}
		
		// Nothing is selected when the view's root node is not found.
		if(rootNode != null) {
			if(!quickSearchExecutedOnce && A3DUtils.listNotNullOrEmpty(currentView.getLstRootNode())) {
				
				for(IGTPViewNode current : currentView.getLstRootNode()) {
					current.getRootNode(doc,currViewNode);
				}
			}
			quickSearchExecutedOnce = true;
			
			int currentFilterMode = filterMode;
			
			// Like localizeQuickSearchPath but for several paths: each is walked with filter mode
			// 3 forced, and the deepest node of each is collected.
			toggleFilterView(3);
			
			List<A3DXMLTreeNode> nodeToSelect = new ArrayList<A3DXMLTreeNode>();
			for(IGTPQuickSearchPath path : pathList) {
				ArrayList<A3DXMLTreeNode> treepath = new ArrayList<A3DXMLTreeNode>();
				treepath.add(rootNode);
				A3DXMLTreeNode xmlLastNode = this.getQuickSearchTreePath(rootNode, treepath, path.getPathNodeList().iterator());
				if(xmlLastNode != null)
					nodeToSelect.add(xmlLastNode);
			}
			if(currentFilterMode != 3)
				toggleFilterView(currentFilterMode);
			
			filterMode = currentFilterMode;
			
			// Events are unblocked before the collected nodes are opened.
			blockIfcEvents = false;
			if(A3DUtils.listNotNullOrEmpty(nodeToSelect))
			{
				Set<Node> selectedNode = new HashSet<Node>();
				for(A3DXMLTreeNode n : nodeToSelect)
					selectedNode.add(n.getElement());
				
				// The collected elements are opened in the tree.
				this.getA3DXMLTreeRightType().tryToRecursivOpenPreviousSavedNodes(selectedNode);

				List<Object> lstViewNodes = new ArrayList<Object>();
				for(A3DXMLTreeNode xmlTreeNode : nodeToSelect) {
					ObjGenericItemObsCont ctn = xmlTreeNode.getUserData();
					if(ctn != null && ctn.getMatchedClass().equals(IGTPViewNode.class))
					{
						IGTPViewNode selNode = (IGTPViewNode)ctn.getMatchedObject();
						lstViewNodes.add(selNode);
					}
				}
				// The tree's selected rows are read back into paths and passed with the view nodes
				// to onTreeNodesSelected, so the multi-selection toolbar matches.
				int[] rows = this.getA3DXMLTreeViewRightType().getJXMLTree().getSelectionRows();
				List<TreePath> selectedPaths = new ArrayList<TreePath>();
				for(int row : rows)
				{
					selectedPaths.add(this.getA3DXMLTreeViewRightType().getJXMLTree().getPathForRow(row));
				}
				TreePath[] tabTreePath = new TreePath[selectedPaths.size()];
				int i = 0;
				for(TreePath tp : selectedPaths)
				{
					tabTreePath[i] = tp;
					i++;
				}
				
				this.onTreeNodesSelected(lstViewNodes, tabTreePath);
			}
		}
	}

	public void setViewSelection(IGTPView igtpView) {
		// Locates the view type by name, expands it when it has no children yet, then the view by
		// name, with tree events blocked during the search.
		this.getA3DXMLTreeViewLeftType().findOpenedNodeContaining("name", igtpView.getViewType().getName());
		A3DXMLTreeNode selectedNode = this.getA3DXMLTreeLeftType().getSelectedNode();
		if(selectedNode != null){
			this.getA3DXMLTreeViewLeftType().setBlockEvent(true);
			if(selectedNode.getChildCount() == 0)
				this.getA3DXMLTreeViewLeftType().expandFromNodeToLeaf(selectedNode);
			this.getA3DXMLTreeViewLeftType().findOpenedNodeContaining("name", igtpView.getName());
			if(this.getA3DXMLTreeViewLeftType().getSelectedNode() != null) {
				TreePath newPath = new TreePath(this.getA3DXMLTreeViewLeftType().getSelectedNode().getPath());
				this.getA3DXMLTreeViewLeftType().getJXMLTree().scrollPathToVisible(newPath);
				this.getA3DXMLTreeViewLeftType().repaint();
			}
			this.getA3DXMLTreeViewLeftType().setBlockEvent(false);
		}
		
	}
	
	/**
	 * Written by the right pane's resize handler in engine mode and read when the engine panel is
	 * inserted again.
	 */
	protected void setEnginePanelLocation(int location){
		this.enginePanelLocation = location;
	}
	
	protected int getEnginePanelLocation(){
		return this.enginePanelLocation;
	}

}
