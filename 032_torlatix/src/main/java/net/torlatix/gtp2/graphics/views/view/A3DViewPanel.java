package net.torlatix.gtp2.graphics.views.view;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.swing.Action;
import javax.swing.BorderFactory;
import net.torlatix.component.ITextLiveSearchObserver;
import net.torlatix.component.a3dactionbuttonpanel.object.A3DActionButton;
import net.torlatix.component.a3dxmltree.A3DXMLGenericBaseTreePanel;
import net.torlatix.component.a3dxmltree.actions.A3DXMLTreeInputActionFactory;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeInputMapAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.event.A3DPropertyChangedCaretEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.refresh.GTPDataFactoryRefresh;
import net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel;
import net.torlatix.gtp2.graphics.views.A3DGenericViewPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.mn.graphics.graphimportmanagement.A3DEngineImportCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.customfiltereditor.dialog.MultipleCustomFilterEditorDialog;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * Panel générique pour les vues.
 * 
 */
public class A3DViewPanel extends A3DGenericViewPanel implements IGTPDataModificationObserver,
        ITextLiveSearchObserver, IQuickSearchDialogObserver, IProgressBarPanelCommunication, IEngineGtpEngineEvent, IEngineGtpSelectionEvent,
        IEngineGtpMoveEvent, IEngineGtpImportEvent, A3DXMLTreePathValueChangedEvent {

    private static final long serialVersionUID = 4518969719345538267L;

    public enum A3DViewPanelMode {
        GTP_ONLY, GTP_ENGINE
    }

    private static final Logger logger = Logger.getLogger(A3DViewPanel.class);

    /**
     * MAX_FILTER equals the number of filter modes: the four values 0 to 3 defined below.
     */
    public static final int MAX_FILTER = 4;
    /**
     * These are the valid values of filterMode. getSortDepth maps each one to a tree sort depth.
     */
    protected static final int FLT_OBJ_OBJTYPE = 0;
    protected static final int FLT_OBJ = 1;
    protected static final int FLT_OBJ_REL = 2;
    protected static final int FLT_ALL = 3;

    protected JideSplitPane panneauVuesIFC;
    private boolean isIFCMode = false;

    protected int filterMode = FLT_OBJ_OBJTYPE;

    protected boolean hiddenMode;

    protected IGTPView currentView;

    protected A3DXMLTreeInputMapAdapter keyboardShortcutAdapter;

    protected IGTPViewType currentViewType;
    /**
     * This field is created on first request by getMyA3DLiveSearchCaretEvent.
     */
    private A3DPropertyChangedCaretEvent myA3DCaretEvent;
    protected boolean quickSearchExecutedOnce = false;
    protected boolean quickSearchExpanding = false;
    private Map<String, A3DActionButton> mapOfRightToolButtons;

    private Map<IGTPRelationType, List<IGTPObject>> mapOfObjectToAdd;
    private A3DProgressBarPanel a3DProgressBarPanel;
    private boolean inTransfering = false;
    private A3DViewPanelMode viewPanelMode;
    protected boolean showTechnicalViewType;
    private MultipleCustomFilterEditorDialog filterDialog;
    private String currentVisibleFilter;
    private Map<IGTPView, UUID> storedExpansionPerView;
    /**
     * The value -1 means no divider position has been recorded yet. It is replaced only on a
     * resize while in GTP_ENGINE mode.
     */
    private int enginePanelLocation = -1;

    /**
     * Le constructeur de la classe.
     */
    public A3DViewPanel() {
        // Data is initialised before events are registered, so observers never see the panel
        // before its mode and archive state are set. Shortcuts come last because they rely on the
        // keyboard adapter.
        initializeData();

        initEvents();

        initKeyboardShortcuts();
    }

    @Override
    protected void initialize() {
        // The parent setup must run first because the trees used below are obtained from it.
        super.initialize();
        ((A3DXMLGenericBaseTreePanel) getA3DXMLTreeLeftType()).setBorder(BorderFactory.createCompoundBorder(
                new JideTitledBorder(new PartialEtchedBorder(1, 1),
                        "Liste des vues par vues types", 4, 1),
                BorderFactory.createEmptyBorder(6, 0, 6, 0)));

        // Liste des noeuds à ne pas afficher
        getA3DXMLTreeLeftType().addNodeToHide("GTP_OBJ_TEMPLATE");

        // The left tree hides template, link and plain object nodes, so it lists only views
        // grouped by view type.
        getA3DXMLTreeLeftType().addNodeToHide("GTP_REL_GROUP_TEMPLATE");
        getA3DXMLTreeLeftType().addNodeToHide("VIEW_TYPE_NODE_LINK");

        getA3DXMLTreeLeftType().addNodeToHide("GTP_OBJ");

        ((A3DXMLGenericBaseTreePanel) getA3DXMLTreeRightType()).setBorder(
                BorderFactory.createCompoundBorder(new JideTitledBorder(
                        new PartialEtchedBorder(1, 1), "Détail de la vue",
                        4, 1), BorderFactory.createEmptyBorder(6, 0, 6, 0)));

        // Liste des noeuds à ne pas afficher
        getA3DXMLTreeRightType().addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
        getA3DXMLTreeRightType().addNodeToHide("GTP_REL_TEMPLATE_DESC");
        getA3DXMLTreeRightType().addNodeToHide("GTP_REL_TEMPLATE_ASC");
    }

    /**
     * Initialisation des données.
     */
    @Override
    protected void initializeData() {
        super.initializeData();
        // The field is set before the call that uses it, so the technical view types start hidden
        // on every new panel.
        showTechnicalViewType = false;
        showTechnicalViewType(showTechnicalViewType);
        tryToToggleLeftTreeEdition();
        // The panel starts in GTP_ONLY mode. The divider position is recorded only in GTP_ENGINE
        // mode (see getPanneauVuesIFC), so nothing is stored until the mode changes.
        setViewPanelMode(A3DViewPanelMode.GTP_ONLY);

        // gestion du bouton d'affichage des données archivées
        manageShowArchivateModeButtonClic(true);
        if (actionManager.isAllowed("GTP_VIEW_TOGGLE_ARCHIVES")) {
            ReferentielPatrimoineConfiguration rpConf = getRpConfiguration();
            // Only when a configuration is present and its default visibility of archived data
            // differs from the current visibility (the inverse of hiddenMode) is a second toggle
            // applied. hiddenMode is read after the first unconditional toggle, so that toggle's
            // outcome decides whether this one fires.
            if (rpConf != null && rpConf.areArchivedObjectDefaultVisible() != !hiddenMode) {
                manageShowArchivateModeButtonClic(true);
            }
        }
    }

    protected void initEvents() {
        // From here the panel is referenced by the workspace, the refresh factory and both engine
        // centres. Each registration holds it as an observer, and this class never unregisters it.
        DeskTopFrame.addWorkspaceChangeObserver(this);
        getA3DXMLTreeLeftType().addMyA3DXMLTreePathValueChangedEvent(this);
        GTPDataFactoryRefresh.getGTPDataFactoryRefresh().addModificationObserver(this);

        // Interaction d'événement avec GTP
        A3DEngineDataParsingCenter parseCenter = A3DEngineDataParsingCenter.getInstance();
        // Selection and move events come from the parsing centre, while import events come from a
        // separate import centre.
        parseCenter.registerGtpSelectionObserver(this);
        parseCenter.registerGtpMoveObserver(this);
        A3DEngineImportCenter.getInstance().registerGtpImportObserver(this);
    }

    /**
     * Initialise les raccourcis claviers.
     */
    protected void initKeyboardShortcuts() {
        // Each action is built from the same keyboard adapter and added to the right tree. The
        // order follows the list: default, properties, expand, collapse, copy, move.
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

    @Override
    protected A3DPropertyChangedCaretEvent getMyA3DLiveSearchCaretEvent() {
        // The listener is created once and reused, so repeated calls return the same instance and
        // never register duplicates.
        if (myA3DCaretEvent == null) {
            myA3DCaretEvent = new A3DPropertyChangedCaretEvent() {

                @Override
                public void onCaretUpdate(String stringText) {
                    // Each caret update starts a quick search on the typed text alone. The other
                    // criteria are empty strings and the last flag is false.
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

        // This starting value is always overwritten, because every case, including the default,
        // assigns depth.
        int depth = 1;

        // The sort depth depends on the filter mode. FLT_OBJ sorts deepest (3), FLT_ALL shallowest
        // (1), and FLT_OBJ_OBJTYPE, FLT_OBJ_REL and any value outside 0..3 all give 2.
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

    /**
     * The flag is held privately. It is read and written only through these accessors.
     */
    private void setIFCMode(boolean isIFCMode) {
        this.isIFCMode = isIFCMode;
    }

    protected IGTPView getCurrentView() {
        return currentView;
    }

    /**
     * Both the field and the quick search panel are updated, so searches always target the view
     * being shown. Setting the field directly would leave the two out of sync.
     */
    protected void setCurrentView(IGTPView currentView) {
        this.currentView = currentView;
        // synchronisation de la vue avec le panel de recherche
        getQuickSearchPanel().setView(currentView);
    }

    protected Map<String, A3DActionButton> getMapOfRightToolButtons() {
        // The map is built lazily, once. A LinkedHashMap keeps insertion order, so the buttons
        // keep the order in which they are put here.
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
            // DXF and DGN reuse the DWG icon. Only their labels and action names tell them apart.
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
            // The entries after this point act on the nodes selected in the view, while the ones
            // above act on the view as a whole.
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
     * The map is created lazily on first access. A HashMap gives no ordering of relation types.
     */
    private Map<IGTPRelationType, List<IGTPObject>> getMapOfObjectToAdd() {
        if (mapOfObjectToAdd == null) {
            mapOfObjectToAdd = new HashMap<IGTPRelationType, List<IGTPObject>>();
        }
        return mapOfObjectToAdd;
    }

    protected JideSplitPane getPanneauVuesIFC() {
        try {
            // The split pane is built once and cached. Later calls return the same instance.
            if (panneauVuesIFC == null) {
                panneauVuesIFC = new JideSplitPane() {

                    private static final long serialVersionUID = 1L;

                    public void componentResized(final ComponentEvent arg0) {
                        // mémorise la position du séparateur en mode moteur
                        if (getViewPanelMode() == A3DViewPanelMode.GTP_ENGINE && getDividerLocations().length > 0) {
                            setEnginePanelLocation(getDividerLocations()[0]);
                        }
                    }
                };
                // The right tree is added with the "flexible" constraint, so it takes up the extra
                // space when the pane is resized.
                panneauVuesIFC.add((Component) getA3DXMLTreeRightType(), "flexible");

            }
        } catch (Exception e) {
            logger.error(e);
            e.printStackTrace();
        }
        return panneauVuesIFC;
    }

}
