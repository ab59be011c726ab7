package net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.table.TableColumn;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DOptionPaneYesNo;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.mi.graphics.shared.synchro.ObjectWrapperSynchroManager;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.legend.dialog.StatusLegendDialog;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.shared.graphics.table.panel.CommonPagedHierarchicalTable;
import net.torlatix.shared.graphics.table.renderers.gtp2.CustomHierarchicalColumnCellRenderer;
import net.torlatix.shared.graphics.table.renderers.gtp2.GenericStatusCellRenderer;
import net.torlatix.tp.graphics.planification.planification.program.detail.treetable.action.IProgForecastPlanificationAction;
import net.torlatix.tp.graphics.planification.planification.program.detail.treetable.action.ProgForecastPlanificationActionAdapter;
import net.torlatix.tp.graphics.planification.planification.program.detail.treetable.action.ProgForecastPlanificationActionFactory;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.detail.ReceivedWorkProgramDetailedPanel;
import net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.filter.ReceivedWorkProgramMultipleFilterEditorPanel;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.coordinator.TPCoordinatorPerimeter;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.PT;
import net.torlatix.tp.objects.work.PTStatusManager;

import org.w3c.dom.NodeList;

public class ReceivedWorkProgramsMainPanel extends CommonPagedHierarchicalTable {
    private static final long serialVersionUID = 392361986359339491L;
    private static String CST_TITLE = "Programmes de travaux reçus";

    private static final String ERR_REFUSE = "Les programmes de travaux n'ont pu être refusés.";
    private static final String ERR_DEPROGRAM = "Les programmes de travaux n'ont pu être déprogrammés.";
    private static final String MSG_BOX_TITLE_DEPROGRAM = "Déprogrammation";
    private static final String MSG_BOX_TXT_DEPROGRAM = "Attention déprogrammer ce(s) programme(s) de travaux le(s) qualifiera à moyen terme. Souhaitez-vous continuer?";

    protected AbstractButton refuseButton;
    protected AbstractButton deprogramButton;

    private Map<String, GMAOObject> coordinatorMap; // map de l'utilisateur connecté des coordinateurs TP
    private Map<String, IGTPObject> coordinatedPlaceMap; // liste des lieux coordonnés par le user connecté

    private boolean showTextStatus = false;
    private StatusLegendDialog statusLegendDialog = null;

    @Override
    public void initData() {
        try {
            // Access and coordinator data must be ready before reload, because loadData reads
            // coordinatorMap and coordinatedPlaceMap. The toolbar is refreshed last so it reflects
            // the loaded rows. Failures are only printed.
            initAccess();
            loadCoordinatorData();
            getDataLoader().reload();
            refreshToolbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redéfinition de la méthode permettant d'
     * initialiser les renderers, dont celui de la colonne statut
     */
    @Override
    protected void initRenderers() {
        super.initRenderers();

        updateStatusDisplayMode();
    }

    protected void updateStatusDisplayMode() {
        // Colonne statut
        int colIndex = getColIndex(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477");

        if (colIndex >= 0) {
            TableColumn column = getTable().getColumnModel().getColumn(colIndex);

            // Icone
            if (showTextStatus == false) {
                // Icon mode uses a narrow column and text mode a wider one. manageSwitchStatus
                // flips between them.
                column.setCellRenderer(new GenericStatusCellRenderer());
                column.setMaxWidth(COLUMN_ICON_SIZE);
                column.setPreferredWidth(COLUMN_ICON_SIZE);
            }
            // Texte
            else {
                column.setCellRenderer(new CustomHierarchicalColumnCellRenderer());
                column.setMaxWidth(COLUMN_STATUS_SIZE);
                column.setPreferredWidth(COLUMN_STATUS_SIZE);
            }
        } else {
            switchStatusButton.setEnabled(false);
            showStatusLegendButton.setEnabled(false);
        }
    }

    @Override
    protected GMAOObject createNewObject(String wkId, String usrId) {
        // This panel never creates objects, so null is returned.
        return null;
    }

    @Override
    protected ObjectWrapper createWrapper(GMAOObject obj) {
        return new WorkProgramsWrapper((PT) obj, getConfigParser());
    }

    @Override
    protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
        return new ReceivedWorkProgramDetailedPanel((WorkProgramsWrapper) w);
    }

    @Override
    protected void initialization() {
        super.initialization();
    }

    @Override
    public String getTitre() {
        return CST_TITLE;
    }

    @Override
    protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
        return (getConfiguration() != null) ? getConfiguration().getWorksProgramViewMap() : null;
    }

    @Override
    protected TravauxProgrammationConfiguration getConfiguration() {
        // The configuration is fetched once, for the workspace current at the first call, and
        // reused after that.
        if (configuration == null) {
            configuration = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(getCurrentWorkspace().getId());
        }

        return (TravauxProgrammationConfiguration) configuration;
    }

    @Override
    protected String getOTA3dId() {
        return "464";
    }

    /*********************************************************************************/
    /* ACTIONS */
    /*********************************************************************************/

    /**
     * Action désarchiver/activer
     */
    @Override
    protected void manageActivate() {
        if (areSelectedObjectArchivableActivable(false) && areDTObjectsArchivableActivable(false)) {
            PT pt = null;
            Collection<GMAOObject> colPT = new HashSet<GMAOObject>();
            Collection<GMAOObject> colDT = new HashSet<GMAOObject>();

            for (ObjectWrapper obj : getSelectedWrapper()) {
                pt = (PT) obj.getGMAOObject();
                colPT.add(pt);
                
                // Only DTs of realised PTs are offered for activation, and only those still
                // archived.
                if (pt.isRealised()) {
                    for (GMAOObject gmaoObj : pt.getDTMap().values()) {
                        if (gmaoObj.isArchivate()) {
                            colDT.add(gmaoObj);
                        }
                    }
                }
            }

            // The PTs are activated before the user is asked about their DTs. Answering no still
            // leaves the PTs activated.
            GMAODataManager.getTPDataManager().archivateActivatePT(DeskTopFrame.getDeskTopManager().getUserId(), colPT, false, getCurrentWorkspace().getId(), false);

            if (A3DUtils.collectionNotNullOrEmpty(colDT)) {
                if (A3DOptionPaneYesNo.showConfirmDialog(OCUtils.getJFrame(this), "Activation des demandes de travaux associées", "Voulez-vous activer les demandes de travaux associées?")) {
                    GMAODataManager.getTPDataManager().archivateActivateDT(DeskTopFrame.getDeskTopManager().getUserId(), colDT, false, getCurrentWorkspace().getId(), false);
                }
            }

            int[] sel = null;
            // When archived objects are shown, the rows stay visible, so only the selected rows
            // are repainted. Otherwise the rows leave the view and the whole table must be
            // reloaded.
            if (showArchived) {
                sel = getSelectedRows();
            }

            // Si le panneau est en mode "voir archivés"), on invalide juste l'affichage des objets sélectionnés
            if (sel != null && sel.length > 0) {
                for (int i : sel) {
                    getDataModel().fireTableRowsUpdated(i, i);
                }
            }
            // Sinon tous les objets mis à jour ne seront plus représentés
            else {
                getDataModel().fireTableDataChanged();
            }

            refreshToolbar();
            
        } else {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), (getTable().getSelectedRowCount() == 1 ? WAR_NOT_ARCHIVABLE_S : WAR_NOT_ARCHIVABLE_P));
        }
    }

    /**
     * Action archiver
     */
    @Override
    protected void manageArchivate() {
        if (areSelectedObjectArchivableActivable(true) && areDTObjectsArchivableActivable(true)) {
            PT pt = null;
            Collection<GMAOObject> colPT = new HashSet<GMAOObject>();
            Collection<GMAOObject> colDT = new HashSet<GMAOObject>();

            for (ObjectWrapper obj : getSelectedWrapper()) {
                pt = (PT) obj.getGMAOObject();
                colPT.add(pt);
                
                // Only DTs of realised PTs are offered for archiving, and only those not archived
                // yet.
                if (pt.isRealised()) {
                    for (GMAOObject gmaoObj : pt.getDTMap().values()) {
                        if (!gmaoObj.isArchivate()) {
                            colDT.add(gmaoObj);
                        }
                    }
                }
            }

            // The PTs are archived before the DT question, so refusing the dialog leaves the PTs
            // archived and their DTs active.
            GMAODataManager.getTPDataManager().archivateActivatePT(DeskTopFrame.getDeskTopManager().getUserId(), colPT, true, getCurrentWorkspace().getId(), false);

            if (A3DUtils.collectionNotNullOrEmpty(colDT)) {
                if (A3DOptionPaneYesNo.showConfirmDialog(OCUtils.getJFrame(this), "Archivage des demandes de travaux associées", "Voulez-vous archiver les demandes de travaux associées?")) {
                    GMAODataManager.getTPDataManager().archivateActivateDT(DeskTopFrame.getDeskTopManager().getUserId(), colDT, true, getCurrentWorkspace().getId(), false);
                }
            }

            int[] sel = null;
            // The same row refresh rule as activation applies: repaint the rows in show-archived
            // mode, otherwise reload the whole table.
            if (showArchived) {
                sel = getSelectedRows();
            }

            // Si le panneau est en mode "voir archivés"), on invalide juste l'affichage des objets sélectionnés
            if (sel != null && sel.length > 0) {
                for (int i : sel) {
                    getDataModel().fireTableRowsUpdated(i, i);
                }
            }
            // Sinon tous les objets mis à jour ne seront plus représentés
            else {
                getDataModel().fireTableDataChanged();
            }

            refreshToolbar();
            
        } else {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), (getTable().getSelectedRowCount() == 1 ? WAR_NOT_ACTIVABLE_S : WAR_NOT_ACTIVABLE_P));
        }
    }

    /**
     * Retourne vrai si tous les objets DT associés aux PT sélectionnées peuvent être (dé)activés ou archivés/désarchivés
     * 
     * @param archivable que l'on contrôle les objets archivables
     * @return true si tous les objets peuvent être (dé)activés ou archivés/désarchivés
     */
    private boolean areDTObjectsArchivableActivable(boolean archivable) {
        boolean activated = false;
        boolean first = true;
        PT pt = null;

        for (ObjectWrapper obj : getSelectedWrapper()) {
            pt = (PT) obj.getGMAOObject();
            if (A3DUtils.mapNotNullOrEmpty(pt.getDTMap())) {
                for (GMAOObject gmaoObj : pt.getDTMap().values()) {
                    if (gmaoObj.getObject() != null) {
                        if (obj instanceof IObjectWrapper) {
                            // On est en train d'archiver :
                            if (archivable) {
                                // le premier objet determine ce que l'on doit pouvoir
                                // faire sur les suivants
                                if (!gmaoObj.isArchivate()) {
                                    activated = (first || activated) && gmaoObj.isArchiveAble();
                                } else {
                                    activated = first || activated;
                                }
                            }
                            // on est en train d'activer :
                            else {
                                // le premier objet determine ce que l'on doit pouvoir
                                // faire sur les suivants
                                if (gmaoObj.isArchivate()) {
                                    activated = (first || activated) && gmaoObj.isActivateAble();
                                } else {
                                    activated = first || activated;
                                }
                            }
                            // first is cleared only inside the wrapper type check. When that check
                            // fails, the item leaves both the result and the first flag unchanged.
                            first = false;
                        }
                    } else {
                        activated = (first) ? true : activated;
                        first = false;
                    }
                }
            } else {
                activated = (first) ? true : activated;
                first = false;
            }
        }

        return activated;
    }

    /*********************************************************************************/
    /* MODEL */
    /*********************************************************************************/

    /**
     * Crée le model utilisé par le panneau
     */
    @Override
    protected AbstractObjectGenericTableModel<WorkProgramsWrapper> createModel() {
        return new CustomTableModel<WorkProgramsWrapper>(getConfigParser(), WorkProgramsWrapper.class);
    }

    /*********************************************************************************/
    /* FILTRE */
    /*********************************************************************************/
    /**
     * Retourne une instance de l'éditeur de filtre personnalisé
     * 
     * @return filtre personnalisé
     */
    @Override
    protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
        List<IGTPObject> lstPlaces = null;

        // Without coordinated places the filter editor receives null rather than an empty list.
        if (A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap)) {
            lstPlaces = new ArrayList<IGTPObject>(coordinatedPlaceMap.values());
        }

        return new ReceivedWorkProgramMultipleFilterEditorPanel(lstPlaces);
    }

    /*********************************************************************************/
    /* Barre outils */
    /*********************************************************************************/
    /**
     * Redéfinition de la méthode permettant d'
     * initialiser la barre d'outils
     * 
     * @return barre d'outils
     */
    @Override
    protected JToolBar createToolbar() {
        List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
        lstObservers.add(getGenericActionAdapter());

        GenericTableToolbar tb = new GenericTableToolbar();

        // Affiche l'aide contextuelle du panneau
        tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers, "Ouvre l'aide contextuelle", "Aide"), false);

        // Ouverture
        openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la fiche détaillée de l'objet sélectionné.", "Ouverture"), false, false);

        // Fermeture
        closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers, "Ferme la fiche détaillée de l'objet sélectionné.", "Fermeture"), false, false);

        tb.addSeparator();

        // Inversion affichage archivés
        hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers, GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED,
                GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED_TITLE), true, false);

        // Exporter XLS
        exportButton = tb.setAction(GenericActionFactory.createExportAction(lstObservers, "Exporter la liste au format CSV ou XLS", "Exporter"), false);

        // Rafraîchissement
        refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir", "Rafraîchir"), false);

        tb.addSeparator();

        // Localiser
        locateButton = tb.setAction(GenericActionFactory.createLocateAction(lstObservers, "Localise les objets sélectionnés.", "Localisation"), false);

        tb.addSeparator();

        // Refuser
        refuseButton = tb.setAction(GenericActionFactory.createRefuseAction(lstObservers, "Refuse les programmes de travaux sélectionnés.", "Refuser"), false, false);

        // Déprogrammer
        List<IProgForecastPlanificationAction> lstProgObservers = new ArrayList<IProgForecastPlanificationAction>();
        // The deprogram action takes the same adapter as the other actions, listed as a forecast
        // planification observer.
        lstProgObservers.add(getGenericActionAdapter());
        deprogramButton = tb.setAction(ProgForecastPlanificationActionFactory.createDeprogramAction(lstProgObservers, "Déprogramme les programmes de travaux sélectionnés.", "Déprogrammer"), false, false);

        tb.addSeparator();

        // Filtrer
        filterButton = tb.setAction(GenericActionFactory.createFilterAction(lstObservers, "Permet de filtrer les objets affichés dans le tableau.", "Définition d'un filtre d'affichage"), false);

        tb.addSeparator();

        // Archiver
        archivateButton = tb.setAction(GenericActionFactory.createArchivateAction(lstObservers, "Archive le(s) programme(s) de travaux sélectionné(s)", "Archiver"), false, false);

        // Activer
        activateButton = tb.setAction(GenericActionFactory.createActivateAction(lstObservers, "Active le(s) programme(s) de travaux sélectionné(s)", "Activer"), false, false);

        tb.addSeparator();

        // Changement affichage du statut
        switchStatusButton = tb.setAction(GenericActionFactory.createSwitchStatusAction(lstObservers, "Affiche le nom du statut ou l'icône correspondante", "Afficher icône/texte"), true, false);

        // Affiche la légende des statuts
        showStatusLegendButton = tb.setAction(GenericActionFactory.createShowStatusLegendAction(lstObservers, "Affiche la légende du statut", "Afficher légende statut"), false, false);

        return tb;
    }

    /**
     * Retourne l'adaptateur.
     * 
     * @return GenericActionAdapter
     */
    @Override
    protected ProgForecastPlanificationActionAdapter getGenericActionAdapter() {
        // The adapter is built once and shared by every toolbar action. The cast holds because
        // this is the only place that creates it.
        if (genericActionAdapter == null) {
            genericActionAdapter = new ProgForecastPlanificationActionAdapter() {
                @Override
                public void onOpenObjectForm() {
                    manageOpenClose();
                }

                @Override
                public void onCloseObjectForm() {
                    manageOpenClose();
                }

                @Override
                public void onHideOrShowArchivedObject() {
                    manageHideOrShowArchived();
                }

                @Override
                public void onRefresh() {
                    manageRefresh();
                }

                @Override
                public void onRefuse() {
                    changeStatusToRefused();
                }

                @Override
                public void onDeprogram() {
                    manageDeprogram();
                }

                @Override
                public String onFilter() {
                    return manageFilter();
                }

                @Override
                public void onLocate() {
                    ReceivedWorkProgramsMainPanel.this.onLocate();
                }

                @Override
                public void onSwitchStatus() {
                    manageSwitchStatus();
                }

                @Override
                public void onShowStatusLegend() {
                    manageShowStatusLegend();
                }

                @Override
                public void onArchiveObject() {
                    manageArchivate();
                }

                @Override
                public void onActiveObject() {
                    manageActivate();
                }

                @Override
                public void onOpenHelp() {
                    manageOpenHelpAction();
                }

                @Override
                public void onXLSExport() {
                    openXLSExportDialog();
                }
            };
        }
        return (ProgForecastPlanificationActionAdapter) genericActionAdapter;
    }

    @Override
    protected void manageSwitchStatus() {
        // Toggling only changes the renderer and width. The repaint makes the cells show the new
        // mode.
        showTextStatus = !showTextStatus;

        updateStatusDisplayMode();

        getTable().repaint();
    }

    @Override
    protected void manageShowStatusLegend() {
        // The legend dialog is reused, and an open one is not shown again.
        if (getStatusLegendDialog().isShowing() == false) {
            getStatusLegendDialog().setVisible(true);
        }
    }

    private StatusLegendDialog getStatusLegendDialog() {
        if (statusLegendDialog == null) {
            // Headings keyed 0 and 6 are passed to the legend dialog, which is built for status
            // attribute "477" of the current workspace.
            Map<Integer, String> delimiteurs = new HashMap<Integer, String>();
            delimiteurs.put(0, "Statut PT");
            delimiteurs.put(6, "Statut PT (DT)");

            List<IGTPAttributeType> lstAttType = new ArrayList<IGTPAttributeType>();
            lstAttType.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_ATT_PT_STATUS_A3D_ID));

            statusLegendDialog = new StatusLegendDialog(OCUtils.getJFrame(this), false, "Légende", lstAttType, delimiteurs);
            statusLegendDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
        }

        return statusLegendDialog;
    }

    /**
     * Change le status en "refusé" le programme de travaux en mémoire
     */
    @Override
    protected void changeStatusToRefused() {
        Set<ObjectWrapper> sel = getSelectedWrapper();

        // With an empty selection nothing happens. The refusal cannot be undone, hence the
        // confirmation.
        if (A3DUtils.listNotNullOrEmpty(sel)) {
            if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Refus d'un programme de travaux", "Le refus d'un ou plusieurs programmes de travaux ne peut être annulé. Êtes-vous sûr de vouloir poursuivre ?",
                    true)) {
                // Vérification de la synchronisation
                if (ObjectWrapperSynchroManager.getObjectWrapperSynchroManager().isObjWrapperAttributeSynchroWithBase(DeskTopFrame.getCurrentWorkspace().getId(), getSelectedWrapper(),
                        A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477")) {
                    // Modification des statuts des PT
                    Map<String, GMAOObject> ptMap = new HashMap<String, GMAOObject>();
                    for (ObjectWrapper w : sel) {
                        ptMap.put(w.getObjectId(), w.getGMAOObject());
                    }

                    Map<String, Collection<String>> err = null;

                    // The panel is refreshed only when the status change reports no error.
                    // Otherwise the per-object reasons are shown and the panel is left as it is.
                    if (!A3DUtils.mapNotNullOrEmpty(err = PTStatusManager.getPTStatusManager().managePTStatusChange(DeskTopFrame.getDeskTopManager().getUserId(), ptMap,
                            "1319", true))) {
                        // rafraîchit le panneau
                        refreshPanel();
                    } else {
                        GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, "Refus impossible", ERR_REFUSE);
                    }
                } else {
                    ObjectWrapperSynchroManager.showSynchrErrorDialog(OCUtils.getJFrame(this));
                    // synchronisation des données
                    refreshPanel();
                }
            }
        }
    }

    /**
     * Déprogramme les programmes de travaux sélectionnés, après confirmation si l'un d'eux est urgent.
     */
    protected void manageDeprogram() {
        Set<ObjectWrapper> sel = getSelectedWrapper();

        if (A3DUtils.listNotNullOrEmpty(sel)) {
            Map<String, GMAOObject> ptMap = new HashMap<String, GMAOObject>();
            boolean acceptDeprogram = true;

            // Only the first urgent PT triggers a confirmation. One answer covers the whole
            // selection.
            for (ObjectWrapper w : sel) {
                ptMap.put(w.getObjectId(), w.getGMAOObject());

                if (w.getGMAOObject() != null && w.getGMAOObject().isPT() && ((PT) w.getGMAOObject()).isUrgent()) {
                    acceptDeprogram = A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), MSG_BOX_TITLE_DEPROGRAM, MSG_BOX_TXT_DEPROGRAM, true);
                    break;
                }
            }

            if (acceptDeprogram) {
                // Vérification de la synchronisation
                if (ObjectWrapperSynchroManager.getObjectWrapperSynchroManager().isObjWrapperAttributeSynchroWithBase(DeskTopFrame.getCurrentWorkspace().getId(), getSelectedWrapper(),
                        A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477")) {
                    List<String> idList = new ArrayList<String>();

                    for (ObjectWrapper w : sel) {
                        ptMap.put(w.getObjectId(), w.getGMAOObject());

                        // Only wrappers holding a PT get their attributes reset, even though every
                        // wrapper is passed to the status change.
                        if (w.getGMAOObject() != null && w.getGMAOObject().isPT()) {
                            idList.add(w.getGMAOObject().getObjectId());
                        }
                    }

                    Map<String, Collection<String>> err = null;

                    if (!A3DUtils.mapNotNullOrEmpty(err = PTStatusManager.getPTStatusManager().managePTStatusChange(DeskTopFrame.getDeskTopManager().getUserId(), ptMap,
                            "1320", true))) {
                        // The "476" and "459" attributes are changed only after the status change
                        // succeeds. On error, neither attribute is touched.
                        IGTPDataManager gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
                        gtpManager.changeAttributeObjectIdList(DeskTopFrame.getDeskTopManager().getUserId(), DeskTopFrame.getCurrentWorkspace().getId(), idList,
                                A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "476", "0");

                        // programmé = non
                        gtpManager.changeAttributeObjectIdList(DeskTopFrame.getDeskTopManager().getUserId(), DeskTopFrame.getCurrentWorkspace().getId(), idList,
                                A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "459", "NON");

                        // rafraîchit le panneau
                        refreshPanel();
                    } else {
                        GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, "Déprogrammation impossible", ERR_DEPROGRAM);
                    }
                } else {
                    ObjectWrapperSynchroManager.showSynchrErrorDialog(OCUtils.getJFrame(this));
                    // synchronisation des données
                    refreshPanel();
                }
            }
        }
    }

    /**
     * Rafraîchit le panneau suite à une action sur les PT/SPT.
     */
    protected void refreshPanel() {
        Set<ObjectWrapper> objectsToQualify = getSelectedWrapper();
        Map<String, IGTPObject> mapSelectedObj = new HashMap<String, IGTPObject>();

        // Recharge la liste des objets impactés par la qualification
        for (ObjectWrapper objToQualify : objectsToQualify) {
            // reinitialisation de la composition de l'objet
            objToQualify.getObject().reinitializeComposition();
            mapSelectedObj.put(objToQualify.getObjectId(), objToQualify.getObject());
        }

        GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(mapSelectedObj);

        // Reconstruction de la ligne recalculée
        for (ObjectWrapper objToQualify : objectsToQualify) {
            getDataModel().invalidateCache(objToQualify); // réinitialisation du wrapper dans le cache
        }

        // Mise à jour de la barre d'outils
        refreshToolbar();
    }

    @Override
    protected void refreshToolbar() {
        super.refreshToolbar();

        // The buttons are null until the toolbar has been created, so each one is checked first.
        if (refuseButton != null) {
            refuseButton.setEnabled(isRefuseBtEnabled());
        }

        if (deprogramButton != null) {
            deprogramButton.setEnabled(isDeprogramBtEnabled());
        }
    }

    /**
     * Charge les données du coordinateur connecté
     */
    protected void loadCoordinatorData() {
        // Both maps and the node and wrapper caches are cleared, so the next loadData queries the
        // coordinators again for the current user.
        coordinatorMap = null;
        coordinatedPlaceMap = null;

        getLoadedGraphicNodeMap().clear();
        getLoadedWrapperMap().clear();

        if (getUserAccount() != null) {
            coordinatorMap = getUserAccount().getLinkedTPCoordinatorMap();

            if (A3DUtils.mapNotNullOrEmpty(coordinatorMap)) {
                coordinatedPlaceMap = new HashMap<String, IGTPObject>();

                TPCoordinator coordinator = null;
                TPCoordinatorPerimeter perimeter = null;
                Map<String, GMAOObject> curPerim = null;
                for (GMAOObject gmaoObject : coordinatorMap.values()) {
                    // Objects that are not TP coordinators are skipped and add no places.
                    if (gmaoObject.isTPCoordinator()) {
                        coordinator = (TPCoordinator) gmaoObject;

                        // Only perimeters for object type "464" add places.
                        curPerim = coordinator.getPerimetersMap("464");

                        if (A3DUtils.mapNotNullOrEmpty(curPerim)) {
                            // Mise à jour de la liste des lieux coordonnés par le user connecté
                            for (GMAOObject obj : curPerim.values()) {
                                perimeter = (TPCoordinatorPerimeter) obj;

                                if (perimeter.getPlacesMap() != null) {
                                    for (Map.Entry<String, IGTPObject> etrPlace : perimeter.getPlacesMap().entrySet()) {
                                        // When several perimeters share a place id, the first
                                        // place found is kept.
                                        if (!coordinatedPlaceMap.containsKey(etrPlace.getKey())) {
                                            coordinatedPlaceMap.put(etrPlace.getKey(), etrPlace.getValue());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /*********************************************************************************/
    /* MAJ ACTIVATION BOUTONS */
    /*********************************************************************************/
    /**
     * Active ou non le bouton archiver
     * 
     * @return true si le bouton peut être activé, false sinon
     */
    @Override
    protected boolean isArchivateBtEnabled() {
        // Archiving also requires every selected PT to be refused or realised.
        return super.isArchivateBtEnabled() && areSelectedPtRefusedOrRealised();
    }

    /**
     * Retourne vrai si tous les PT sélectionnés sont refusés ou réalisés
     * 
     * @return true si tous les PT sélectionnés sont refusés ou réalisés, false sinon.
     */
    private boolean areSelectedPtRefusedOrRealised() {
        Set<ObjectWrapper> sel = getSelectedWrapper();

        // An empty selection disables archiving. One PT that is neither refused nor realised
        // disables it too.
        if (A3DUtils.listNotNullOrEmpty(sel)) {
            WorkProgramsWrapper wpt = null;
            for (ObjectWrapper p : sel) {
                wpt = (WorkProgramsWrapper) p;

                if (!wpt.isRefused() && !wpt.isRealised()) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Indique si les attributs des PT sont editables
     * 
     * @return boolean
     */
    protected boolean canEditAttPT() {
        // Editing needs both the right on attribute "477" and right 7.
        return getMaxRights(6, "477") && getMaxRights(7);
    }

    /**
     * Active ou non le bouton refuser
     * 
     * @return true si le bouton peut être activé, false sinon
     */
    protected boolean isRefuseBtEnabled() {
        // Refusing requires edit rights and no expanded row. Every selected PT must be to program
        // or planned without budget, and an empty selection gives false.
        if (canEditAttPT() && getTable().isAnyExpanded() == false) {
            Set<ObjectWrapper> sel = getSelectedWrapper();

            if (A3DUtils.listNotNullOrEmpty(sel)) {
                WorkProgramsWrapper wpw = null;
                for (ObjectWrapper p : sel) {
                    wpw = (WorkProgramsWrapper) p;

                    if (!wpw.isToProgram() && !wpw.isPlannedWithoutBudget()) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Active ou non le bouton déprogrammer
     * 
     * @return true si le bouton peut être activé, false sinon
     */
    protected boolean isDeprogramBtEnabled() {
        // Deprogramming requires edit rights and no expanded row, and every selected PT must be
        // planned without budget. An empty selection gives false.
        if (canEditAttPT() && getTable().isAnyExpanded() == false) {
            Set<ObjectWrapper> sel = getSelectedWrapper();

            if (A3DUtils.listNotNullOrEmpty(sel)) {
                WorkProgramsWrapper wpw = null;
                for (ObjectWrapper p : sel) {
                    wpw = (WorkProgramsWrapper) p;

                    if (!wpw.isPlannedWithoutBudget()) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Redéfinition de la méthode permettant de charger les objets dans le panneau
     * 
     * @param minRecord : index premier objet
     * @param maxRecord : index dernier objet
     * @return List<ObjectWrapper>
     */
    @Override
    public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress) {
        List<ObjectWrapper> res = null;

        // Data is fetched only while fewer wrappers are cached than the page end needs. For
        // example, with 40 cached and a request for records 41 to 60, the coordinators are queried
        // again. With 60 cached, the cache alone serves the page.
        if (getLoadedWrapperMap().size() < maxRecord) {
            Map<String, WorkProgramsWrapper> tmpMixedMap = new HashMap<String, WorkProgramsWrapper>();

            Map<String, Collection<IGTPObject>> placeList = null;

            // Filtre personnalisé en place
            if (A3DUtils.mapNotNullOrEmpty(getFilteredPlacesWithParent())) {
                placeList = getFilteredPlacesWithParent();
            }
            // Recherche sur les lieux coordonnés par l'utilisateur connecté.
            else if (A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap)) {
                placeList = new HashMap<String, Collection<IGTPObject>>();
                // Each coordinated place becomes a one-element list under its own key, so it has
                // the same shape as the filtered places map.
                for (Map.Entry<String, IGTPObject> coordPlace : coordinatedPlaceMap.entrySet()) {
                    ArrayList<IGTPObject> tmpList = new ArrayList<IGTPObject>();
                    tmpList.add(coordPlace.getValue());
                    placeList.put(coordPlace.getKey(), tmpList);
                }
            }

            // Filtre de composition (perimètre nature d'objet)
            String filter = A3DUtils.mapNotNullOrEmpty(getCompositionFilter()) ? getCompositionFilter().get("464") : null;

            // Nothing is loaded when the user has no coordinator or there is no view map. The
            // cache then stays as it is.
            if (A3DUtils.mapNotNullOrEmpty(coordinatorMap) && A3DUtils.mapNotNullOrEmpty(getViewMap())) {
                TPCoordinator coord = null;
                Map<IObjGTPCore, Map<String, GMAOObject>> tmpCoordinatedMap = null;

                for (GMAOObject obj : coordinatorMap.values()) {
                    coord = (TPCoordinator) obj;

                    // On regarde chaque type de vue
                    for (Map.Entry<IGTPViewType, List<IGTPView>> viewEntry : getViewMap().entrySet()) {
                        // Every coordinator is queried once per view type. The same PT can
                        // therefore come back several times, through different coordinators or
                        // views.
                        tmpCoordinatedMap = coord.getPTMap(viewEntry.getKey(), viewEntry.getValue(), placeList, filter, minRecord, maxRecord, getArchivedObjectsFilter());

                        if (A3DUtils.mapNotNullOrEmpty(tmpCoordinatedMap)) {
                            for (Map.Entry<IObjGTPCore, Map<String, GMAOObject>> etrTmp : tmpCoordinatedMap.entrySet()) {
                                for (Map.Entry<String, GMAOObject> etrObj : etrTmp.getValue().entrySet()) {
                                    etrObj.getValue().reinitializeObjComposition();

                                    // A PT found more than once is wrapped only once; the first
                                    // occurrence is kept. Every view core that returned it is
                                    // still recorded below, so its view list is complete.
                                    if (!tmpMixedMap.containsKey(etrObj.getKey())) {
                                        tmpMixedMap.put(etrObj.getKey(), new WorkProgramsWrapper((PT) etrObj.getValue()));
                                    }

                                    addObjGTPCoreToViewMap(etrObj.getKey(), etrTmp.getKey());
                                }
                            }
                        }
                    }
                }
            }

            if (A3DUtils.mapNotNullOrEmpty(tmpMixedMap)) {
                // Graphic nodes are loaded for all new ids before initColumns reads them from the
                // loaded node map.
                loadGraphicNode(tmpMixedMap.keySet());
                for (Map.Entry<String, WorkProgramsWrapper> w : tmpMixedMap.entrySet()) {
                    w.getValue().initColumns(getLoadedGraphicNodeMap().get(w.getKey()));
                    // On communique la liste des vues associées à l'objet
                    w.getValue().setLstView(getCoordinatedObjViewMap().get(w.getKey()));
                    getLoadedWrapperMap().put(w.getKey(), w.getValue());
                }
            }
        }

        List<ObjectWrapper> orderLst = getLoadedAndOrderedWrapperList();

        // minRecord is 1-based. For example, minRecord 21, maxRecord 40 and 30 ordered wrappers
        // give max 30 and subList(20, 30), which is records 21 to 30. If fewer wrappers exist than
        // minRecord, null is returned rather than an empty list.
        if (A3DUtils.listNotNullOrEmpty(orderLst) && orderLst.size() >= minRecord) {
            int max = (maxRecord > orderLst.size()) ? orderLst.size() : maxRecord;

            res = new ArrayList<ObjectWrapper>(orderLst.subList(minRecord - 1, max));
        }

        return res;
    }

    /**
     * Ouvre l'aide contextuelle des programmes de travaux reçus
     */
    @Override
    protected void manageOpenHelpAction() {
        Active3DRoboHelp.launchHelp("modules/travaux_programmation/programmation/programmes_de_travaux_recus.htm");
        
    }

    @Override
    public boolean getWithFullDataLoaded() {
        return false;
    }

    @Override
    protected String getModuleConfigA3DId() {
        return "460";
    }

    @Override
    protected String getConfigAttributeTypeA3DId() {
        return "654";
    }

    @Override
    protected String getObjectTypeA3DId() {
        return "464";
    }

    @Override
    protected NodeList getAttributesList(List<String> idList) {
        return getAttributesList(idList, getConfigParser());
    }
}
