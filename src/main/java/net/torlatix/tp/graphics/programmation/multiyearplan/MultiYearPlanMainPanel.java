/*
 * Builds the paged, hierarchical table of multi-year plans for the current workspace, along with
 * its toolbar and the windows opened from it. initData resets the caches and rebuilds the user's
 * coordinators and the places of their multi-year-plan perimeters. It then reloads the data, reads
 * the lock right and refreshes the toolbar. loadData merges the plans the user manages with those
 * each coordinator reaches through each configured view, caches wrappers by object id, and returns
 * one page of the sorted list. Toolbar events go through one lazily built adapter to the manage
 * methods, and refreshToolbar recomputes button states from the selection, expansion, archive and
 * lock flags, rights and pending edits; planWrapperFromPlan carries a copy source from
 * manageAddPlanFromPlan into createNewObject until save or cancel.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.table.TableColumn;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.legend.dialog.StatusLegendDialog;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.dialog.AbstractDetailedDialog;
import net.torlatix.shared.graphics.table.detailledpanel.frame.AbstractDetailedFrame;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.shared.graphics.table.panel.CommonPagedHierarchicalTable;
import net.torlatix.shared.graphics.table.renderers.gtp2.CustomHierarchicalColumnCellRenderer;
import net.torlatix.shared.graphics.table.renderers.gtp2.GenericStatusCellRenderer;
import net.torlatix.shared.graphics.utils.ModalFrameUtil;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.planification.planification.detail.PlanificationDetailedPanel;
import net.torlatix.tp.graphics.planification.planification.table.model.PlanificationWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.detail.MultiYearPlanDetailedPanel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.PlanProgrammationDetailedPanel;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.filter.MultiYearPlanFilterEditorPanel;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.model.MultiYearPlanWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.renderer.PlanClosedCellRenderer;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.coordinator.TPCoordinatorPerimeter;
import net.torlatix.tp.objects.program.MultiYearPlan;
import net.torlatix.tp.objects.program.Planification;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Panel de gestion des plans pluriannuels.
 */
public class MultiYearPlanMainPanel extends CommonPagedHierarchicalTable {

  private static final long      serialVersionUID                      = 7483895330635037655L;

  /** Titre du panel. */
  private static String          CST_TITLE                             = "Plans pluriannuels";

  /** Message d'information quand l'utilisateur n'est pas coordinateur de programme de travaux. */
  private static String          CST_NOT_PT_COORD                      =
                                                                           "Vous devez être coordinateur de programmes de travaux afin d'accéder à la programmation.";

  // //////////////////////
  // Propriétés :
  // Utilisateur
  /** Les coordinateurs de programmes de travaux rattachés à l'utilisateur. */
  private Map<String, GMAOObject> coordinatorMap;

  /** La liste des lieux rattachés aux périmètres coordonnés par les coordinateurs de l'utilisateur. */
  private Map<String, IGTPObject> coordinatedPlaceMap;

  /**
   * Toolbar buttons specific to this panel. createToolbar assigns them and refreshToolbar enables
   * or disables them; they are null until the toolbar is built, which is why refreshToolbar checks
   * each one for null.
   */
  private AbstractButton          lockPlanButton;
  private AbstractButton          unlockPlanButton;
  private AbstractButton          planifPlanButton;
  private AbstractButton          createMultiYearPlanButton;

  /** Panel détaillé de la planification prévisionnelle. */
  private PlanificationDetailedPanel     planifDetailedPanel;
  /** Panel détaillé du plan pluriannuel. */
  private MultiYearPlanDetailedPanel     multiYearPlanDetailedPanel;
  /** Planification prévisionnelle dialogue. */
  private AbstractDetailedDialog planifDetailedDialog;
  /** le plan pluriannuel pour créer un nouveau plan pluriannuel. */
  private MultiYearPlanWrapper    planWrapperFromPlan                   = null;
  /** Changement sur le panel détaillé d'un plan pluriannuel. */
  private boolean                 multiYearPlanDetailedPanelchanged    = false;

  /** Affiche/Cache le texte du statut. */
  private boolean                 showTextStatus                        = false;
  /** Fenêtre de la ligende de status. */
  private StatusLegendDialog      statusLegendDialog                    = null;

  /**
   * Set on every initData call. While it is false, isToLockPlanEnable and isToUnlockPlanEnable
   * return false, so both lock buttons stay disabled before initData has run.
   */
  protected boolean planLockRight;

  // //////////////////////
  // Implémentation du processus de chargement des données :
  @Override
  public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress) {
    // Record numbers start at 1. The wrapper cache is topped up only when it holds fewer than
    // maxRecord entries, and the page is then cut from the sorted cache. For example, a request
    // for 1..50 with 30 plans in cache asks for more; if none come back, it returns ordered
    // indexes 0 to 29.
    List<ObjectWrapper> res = null;

    // Si le nombre d'enregistrements déjà chargé est inférieur au nombre à charger
    if (getLoadedWrapperMap().size() < maxRecord) {
      // Liste temporaire des wrappers
      Map<String, MultiYearPlanWrapper> tmpMixedMap = new HashMap<>();

      // Récupération des places si un filtre est sélectionné sur les lieux
      List<IGTPObject> placeList = getFilteredPlaces();

      // Le filtre en param
      String filter =
          A3DUtils.mapNotNullOrEmpty(getCompositionFilter()) ? getCompositionFilter().get("467")
              : null;

      // Récupération des plans pluriannuels gérés par l'utilisateur
      Map<String, GMAOObject> tmpManagedMap =
          getUserAccount() != null ? getUserAccount().getManagedMultiYearPlan(filter, placeList,
              getArchivedObjectsFilter()) : null;

      // Managed plans are wrapped with the config parser and put first. The coordinated loop below
      // adds only ids that are not already present, so a managed wrapper is never replaced.
      if (A3DUtils.mapNotNullOrEmpty(tmpManagedMap)) {
        for (Entry<String, GMAOObject> etr : tmpManagedMap.entrySet()) {
          tmpMixedMap.put(etr.getKey(), new MultiYearPlanWrapper((MultiYearPlan) etr.getValue(),
              getConfigParser()));
        }
      }

      // Coordinated plans are fetched only when the user has coordinators and the configuration
      // defines views. Each coordinator is queried once per view type with the requested record
      // range and the filtered places. When no place filter is set, it gets every place gathered
      // by loadCoordinatorData, which always creates coordinatedPlaceMap when coordinatorMap is
      // non-empty.
      if (A3DUtils.mapNotNullOrEmpty(coordinatorMap) && A3DUtils.mapNotNullOrEmpty(getViewMap())) {
        TPCoordinator coord = null;
        Map<IObjGTPCore, Map<String, GMAOObject>> tmpCoordinatedMap = null;
        for (GMAOObject obj : coordinatorMap.values()) {
          // Each value of coordinatorMap is treated as a TPCoordinator; any other runtime type
          // throws ClassCastException here.
          coord = (TPCoordinator) (Object) obj;
          for (Entry<IGTPViewType, List<IGTPView>> viewEntry : getViewMap().entrySet()) {
            // Ajout des plans pluriannuels que le coordinateur de programme de travaux peut coordonner
            tmpCoordinatedMap = coord.getMultiYearPlanMap(viewEntry.getKey(), viewEntry.getValue(),
                            (A3DUtils.listNotNullOrEmpty(placeList) ? placeList : new ArrayList<>(
                                coordinatedPlaceMap.values())), filter, minRecord, maxRecord,
                                getArchivedObjectsFilter());

            // The result is grouped by the view core object under which each plan was found; the
            // inner map is keyed by plan id.
            if (A3DUtils.mapNotNullOrEmpty(tmpCoordinatedMap)) {
              for (Entry<IObjGTPCore, Map<String, GMAOObject>> etrTmp : tmpCoordinatedMap
                  .entrySet()) {
                for (Entry<String, GMAOObject> etrObj : etrTmp.getValue().entrySet()) {
                  // Called on each coordinated plan before wrapping, even when its id is already
                  // in the map and the existing wrapper is kept.
                  etrObj.getValue().reinitializeObjComposition();
                  // On a duplicate id the first wrapper wins. A plan seen only through
                  // coordination is wrapped without the config parser, unlike managed plans.
                  if (!tmpMixedMap.containsKey(etrObj.getKey()))
                    tmpMixedMap.put(etrObj.getKey(),
                        new MultiYearPlanWrapper((MultiYearPlan) etrObj.getValue()));
                  // The object/view link is recorded for every id, duplicates included, so that
                  // setLstView below can attach every view through which the plan was reached.
                  addObjGTPCoreToViewMap(etrObj.getKey(), etrTmp.getKey()); // Ajout de la correspondance objet/vue
                }
              }
            }
          }
        }
      }

      // Si la liste n'est pas vide, on charge le XML et l'ajout à la map interne
      if (A3DUtils.mapNotNullOrEmpty(tmpMixedMap)) {
        // Graphic nodes for all newly gathered ids are loaded in one call before the loop reads
        // them back from getLoadedGraphicNodeMap.
        loadGraphicNode(tmpMixedMap.keySet());

        // Parcours des wrappers chargés pour initialisation des colonnes et du xml d'attribut de l'objet
        for (Entry<String, MultiYearPlanWrapper> w : tmpMixedMap.entrySet()) {
          // Columns are built from the plan's XML node and its views are set before the wrapper
          // goes into the cache. So wrappers added here are complete by the time sorting reads
          // them.
          w.getValue()
              .initColumns(getLoadedGraphicNodeMap().get(w.getKey()));
          // The views come from the links recorded above, so a plan that is only managed may get
          // none.
          w.getValue()
              .setLstView(getCoordinatedObjViewMap().get(w.getKey()));

          // Ajout à la map
          getLoadedWrapperMap().put(w.getKey(), w.getValue());
        }
      }
    }

    // Récupération de la liste triée
    List<ObjectWrapper> orderLst = getLoadedAndOrderedWrapperList();

    // Les wrappers avec index compris entre minRecord et maxRecord
    if (A3DUtils.listNotNullOrEmpty(orderLst) && orderLst.size() >= minRecord) {
      // The end index is clamped to the list size, and the start index is minRecord - 1. With 30
      // ordered plans, a request for 30..50 returns the single element at index 29, while 31..50
      // fails the size test and returns null rather than an empty list.
      int max = (maxRecord > orderLst.size() ? orderLst.size() : maxRecord);
      // subList gives a view of the ordered list, so it is copied into a new ArrayList to detach
      // the returned page from it.
      res = new ArrayList<>(orderLst.subList(minRecord - 1, max));
    } else
      res = null;

    return res;
  }

  @Override
  protected GMAOObject createNewObject(String wkId, String usrId) {

    // On teste si l'on doit créer à partir d'un objet déjà existant ou l'on veut créer en neuf
    if (planWrapperFromPlan != null) {
      // When the copy action has set planWrapperFromPlan, the new plan is built from that plan's
      // object. It uses the current workspace and this panel's user id, not the wkId and usrId
      // arguments.
      return GMAODataFactory.getTPDataFactory()
          .createMultiYearPlanFromMultiYearPlan(DeskTopFrame.getCurrentWorkspace().getId(),
              getUserId(), planWrapperFromPlan.getGMAOObject());
    } else {
      // Without a copy source, a blank plan is created for the given workspace and user.
      return GMAODataFactory.getTPDataFactory().createMultiYearPlan(wkId, usrId);
    }
  }

  @Override
  protected ObjectWrapper createWrapper(GMAOObject obj) {
    // Built with the config parser, like the managed plans in loadData.
    return new MultiYearPlanWrapper((MultiYearPlan) obj, getConfigParser());
  }

  @Override
  protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
    // The panel is kept in a field. Its change events go to manageObjModified, which runs the base
    // handling and also sets the flag that disables lock and unlock while edits are pending.
    multiYearPlanDetailedPanel = new MultiYearPlanDetailedPanel(w, objInCreation, isInReadOnly());

    multiYearPlanDetailedPanel.addObserver(new IDetailedPanelAdapter() {
      @Override
      public void onObjChanged(boolean isChanged) {
        manageObjModified(isChanged);
      }
    });

    return multiYearPlanDetailedPanel;
  }

  /**
   * Déclenchée quand le panel détaillé d'un plan pluriannuel dans la fenêtre de détail change.
   *
   * @param isChanged
   *          vrai si l'objet a changé, faux sinon.
   */
  protected void manageMultiYearPlanDetailedPanelChanged(boolean isChanged) {
    // Read by isLockPlanBtnEnable and isUnlockPlanBtnEnable. It is set through manageObjModified
    // and cleared when a creation is cancelled or the forecast planification is discarded.
    multiYearPlanDetailedPanelchanged = isChanged;
  }

  /**
   * @return vrai si le panel détaillé d'un plan pluriannuel a changé depuis sa création, faux sinon.
   */
  protected boolean getMultiYearPlanDetailedPanelChanged() {
    return multiYearPlanDetailedPanelchanged;
  }

  @Override
  public String getTitre() {
    return CST_TITLE;
  }

  @Override
  protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
    // Returns null when no configuration is available; loadData then skips the coordinated plans
    // entirely.
    return (getConfiguration() != null ? getConfiguration().getMultiYearPlanViewMap() : null);
  }

  @Override
  protected TravauxProgrammationConfiguration getConfiguration() {
    // Si pas de configuration chargée, on la récupère
    if (configuration == null) {
      // Fetched for the current workspace on first use and kept in the inherited field. Later
      // calls return the stored value, cast to the works-programming configuration type.
      configuration =
          GMAODataManager.getTPDataManager()
              .getTravauxProgrammationConfiguration(getCurrentWorkspace().getId());
    }
    return (TravauxProgrammationConfiguration) configuration;
  }

  @Override
  protected String getOTA3dId() {
    // The same identifier is returned by getObjectTypeA3DId, used as the composition filter key in
    // loadData, and passed to RightManager in initData and canCreateMultiyearPlan.
    return "467";
  }

  @Override
  protected AbstractObjectGenericTableModel<MultiYearPlanWrapper> createModel() {
    return new CustomTableModel<>(getConfigParser(), MultiYearPlanWrapper.class);
  }

  @Override
  protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
    List<IGTPObject> lstPlaces = null;
    // The filter panel offers only the places of the user's multi-year-plan perimeters. It gets
    // null when there are none, including before loadCoordinatorData has run.
    if (A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap)) {
      lstPlaces = new ArrayList<>(coordinatedPlaceMap.values());
    }
    return new MultiYearPlanFilterEditorPanel(lstPlaces);
  }

  @Override
  public void initData() {
    // The order matters. loadCoordinatorData clears the caches and rebuilds coordinatorMap and
    // coordinatedPlaceMap, which loadData reads during the reload. The lock right is read
    // afterwards and the toolbar refreshed last, so the lock buttons use the new right. An
    // exception is only printed, and every step after it is skipped.
    try {

      // Initialisation des accès.
      initAccess();

      // Charge les infos du coordinateur ainsi que son périmètre.
      loadCoordinatorData();

      // Charge les données
      getDataLoader().reload();
      
      // Read on every initData call, including the refresh action, so a changed right takes effect
      // after a refresh.
      planLockRight = RightManager.getInstance().getObjectRight("467", "592", 6 );
      
      refreshToolbar();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected JToolBar createToolbar() {
    // Création des actions.
    List<IGenericAction> lstObservers = new ArrayList<>();
    // All actions share the one lazily created adapter, which sends each toolbar event to the
    // matching manage method.
    lstObservers.add(getGenericActionAdapter());

    // Results of setAction are stored in inherited button fields and in this panel's own fields so
    // that refreshToolbar and updateStatusDisplayMode can enable or disable them later.
    GenericTableToolbar tb = new GenericTableToolbar();
    tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers,
        "Ouvre l'aide contextuelle", "Aide"), false);
    openButton =
        tb.setAction(GenericActionFactory.createOpenAction(lstObservers,
            "Ouvre la fiche détaillée de l'objet sélectionné.", "Ouverture"), false, false);
    closeButton =
        tb.setAction(GenericActionFactory.createCloseAction(lstObservers,
            "Ferme la fiche détaillée de l'objet sélectionné.", "Fermeture"), false, false);
    tb.addSeparator();
    addButton =
        tb.setAction(GenericActionFactory.createAddAction(lstObservers,
            "Créer un plan pluriannuel", "Création"), false, false);
    createMultiYearPlanButton = tb.setAction(GenericActionFactory.createAddPlanFromPlanAction(lstObservers,
        "Créer un plan pluriannuel depuis un autre plan pluriannuel", "Création depuis autre plan"), false, false);
    planifPlanButton = tb.setAction(GenericActionFactory.createForecastPlanificationFromPlanAction(lstObservers,
                      "Créer une planification depuis un plan pluriannuel.", "Création planification"),
                      false, false);
    deleteButton =
      tb.setAction(GenericActionFactory.createDeleteAction(lstObservers,
          "Supprimer les plans pluriannuels sélectionnés.", "Suppression"), false, false);
    tb.addSeparator();
    hideShowArchivesButton = tb.setAction(
            GenericActionFactory.createHideShowArchivesAction(lstObservers,
                GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED,
                GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED_TITLE), true, false);
    activateButton =
      tb.setAction(GenericActionFactory.createActivateAction(lstObservers,
          "Activer les plans pluriannuels sélectionnés.", "Activer"), false, false);
    archivateButton =
      tb.setAction(GenericActionFactory.createArchivateAction(lstObservers,
          "Archiver les plans pluriannuels sélectionnés.", "Archiver"), false, false);
    tb.addSeparator();
    lockPlanButton =
        tb.setAction(GenericActionFactory.createLockPlanAction( lstObservers,
          "Verrouiller les plans pluriannuels sélectionnés", "Verrouillage"), false, false);
    unlockPlanButton =
        tb.setAction(GenericActionFactory.createUnlockPlanAction( lstObservers,
          "Déverrouiller les plans pluriannuels sélectionnés", "Déverrouillage"), false, false);
    tb.addSeparator();
    filterButton =
        tb.setAction(GenericActionFactory.createFilterAction(lstObservers,
            "Permet de filtrer les objets affichés dans le tableau.", "Définition d'un filtre d'affichage"), false);
    tb.addSeparator();
    executeButton =
      tb.setAction(GenericActionFactory.createExecuteAction(lstObservers,
              "Programmer les programmes de travaux", "Programmer"), false, false);
    tb.addSeparator();
    exportButton =
      tb.setAction(GenericActionFactory.createExportAction(lstObservers,
          "Exporter la liste au format CSV ou XLS", "Exporter"), false);
    refreshButton =
        tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir",
            "Rafraîchir"), false, false);
    tb.addSeparator();
    // updateStatusDisplayMode disables this button and showStatusLegendButton when the status
    // column is not displayed.
    switchStatusButton = tb.setAction(GenericActionFactory.createSwitchStatusAction(lstObservers,
        "Affiche le nom du statut ou l'icône correspondante", "Afficher icône/texte"), true, false);
    showStatusLegendButton =
        tb.setAction(GenericActionFactory.createShowStatusLegendAction(lstObservers,
            "Affiche la légende du statut", "Afficher légende statut"), false, false);

    return tb;
  }

  @Override
  protected GenericActionAdapter getGenericActionAdapter() {
    // Created once and then reused, so every action built in createToolbar talks to the same
    // instance.
    if (genericActionAdapter == null) {
      // Adapter sur les items de menus
      genericActionAdapter = new GenericActionAdapter() {

        @Override
        public void onAddObject() {
          manageAdd();
        }

        @Override
        public void onCreatePlanFromPlan() {
            manageAddPlanFromPlan();
        }

        @Override
        public void onDeleteObject() {
          manageDelete();
        }

        @Override
        public void onOpenObjectForm() {
          manageOpenClose();
        }

        @Override
        public void onCloseObjectForm() {
          manageOpenClose();
        }

        @Override
        public void onLockPlan() {
            // true locks and false unlocks. The flag is passed as the lock value to
            // changeMultiYearPlanLocked.
            manageUnlockOrLockPlan(true);
        }

        @Override
        public void onUnlockPlan() {
            manageUnlockOrLockPlan(false);
        }

        @Override
        public void onExecute() {
            manageExecute();
        }

        @Override
        public void onCreateForecastPlanificationFromPlan() {
            manageCreatePlanification();
        }

        @Override
        public void onHideOrShowArchivedObject() {
          manageHideOrShowArchived();
        }

        @Override
        public void onActiveObject() {
          manageActivate();
        }

        @Override
        public void onArchiveObject() {
          manageArchivate();
        }

        @Override
        public void onRefresh() {
          // Refresh runs the whole initData sequence, so coordinators, caches, data and the lock
          // right are all reloaded.
          initData();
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
        public String onFilter() {
          return manageFilter();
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
    return genericActionAdapter;
  }

  @Override
  protected void manageOpenHelpAction() {
    // Ouverture de la page d'aide contextuelle liée à cette fenêtre
    Active3DRoboHelp
        .launchHelp("modules/travaux_programmation/programmation/gestion_des_plans_pluriannuels.htm");
  }

  @Override
  protected void manageSwitchStatus() {
    // Switches between icon and text display of the status column. updateStatusDisplayMode changes
    // the renderer and width, and the repaint redraws the cells already shown with the new
    // renderer.
    showTextStatus = !showTextStatus;

    updateStatusDisplayMode();

    getTable().repaint();
  }

  @Override
  protected void manageShowStatusLegend() {
    // The dialog is made visible only when it is not already showing, so clicking again does not
    // reopen it.
    if (!getStatusLegendDialog().isShowing()) {
      getStatusLegendDialog().setVisible(true);
    }
  }

  /**
   * Retourne le dialogue d'affichage de la légende des status.
   * 
   * @return le dialogue d'affichage de la légende des status.
   */
  private StatusLegendDialog getStatusLegendDialog() {
    if (statusLegendDialog == null) {
      // A single delimiter, keyed 0, holds the heading text. The legend is built from two
      // attribute types read for the current workspace: plan status, then locked plan.
      Map<Integer, String> delimiteurs = new HashMap<>();
      delimiteurs.put(0, "Statut plan");

      List<IGTPAttributeType> lstAttType = new ArrayList<>();
      lstAttType.add(
          GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(
              DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_ATT_PLAN_STATUS_A3D_ID));
      lstAttType.add(
          GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(
              DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_ATT_LOCKED_PLAN_A3D_ID));

      // Created only on first use and centred on the desktop frame; later calls return the same
      // instance.
      statusLegendDialog =
          new StatusLegendDialog(OCUtils.getJFrame(this), false, "Légende", lstAttType, delimiteurs);
      // On place la fenêtre au milieu de la fenêtre principale.
      statusLegendDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
    }
    return statusLegendDialog;
  }

  @Override
  protected void manageArchivate() {
    // Confirmation is asked only when at least one selected plan has the current status; otherwise
    // archiving goes straight to the base class. Declining the dialog archives nothing.
    if(areCurrentStatusSelectedObjects()){
      // Boite de dialogue de confirmation d'archivage
      if (A3DOptionPane
          .showConfirmDialog(OCUtils.getJFrame(this),
              "Continuer ?",
              "Un ou plusieurs plans pluriannuels possèdent des programmes de travaux. Etes-vous sûr de vouloir archiver ce/ces plan(s)?",
              true)) {
          super.manageArchivate();
      }
    }
    else super.manageArchivate();
  }
  
  @Override
  protected void manageActivate() {
    super.manageActivate();
  }
  
  private boolean areCurrentStatusSelectedObjects() {
    // Stops at the first selected plan with the current status. An empty selection returns false,
    // so archiving runs without asking.
    for (ObjectWrapper obj : getSelectedWrapper()) {
      if (((MultiYearPlanWrapper) obj).isStatusCurrent())
        return true;
    }
    return false;
  }

  @Override
  protected void initRenderers() {
    super.initRenderers();

    // The identity-category column "592" gets PlanClosedCellRenderer. The status mode is applied
    // after super, so its renderer replaces whatever the base set on the status column.
    createCellRenderer(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "592", new PlanClosedCellRenderer());

    // Initialisation de l'affichage du statut.
    updateStatusDisplayMode();
  }

  protected void manageAddPlanFromPlan() {
      // Only the first element of the selection is used as the source; the copy button requires
      // exactly one selected row. The field stays set until the object is saved or the creation is
      // cancelled.
      Set<ObjectWrapper> col = getSelectedWrapper();
      if(A3DUtils.listNotNullOrEmpty(col)){
          planWrapperFromPlan = (MultiYearPlanWrapper) col.iterator().next();
          manageAdd();
      }   
  }

  protected void manageNewObjDialogCanceled(IObjectWrapper objWrapper) {

    // Only planifDetailedDialog, opened by manageCreatePlanification, sends this event. After
    // confirmation the unsaved object is deleted as the desktop user. A non-empty reason map means
    // deletion was refused: the reasons are shown and the dialog stays open. On success the
    // creation and change flags are cleared and the dialog is disposed.
    if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Suppression",
        "Etes-vous sûr de vouloir annuler la création de la planification prévisionnelle ?",
        true)) {
      // Si l'objet n'a pas été sauvegardé, on le supprime.
      Map<String, Collection<String>> mapReason =
          objWrapper.getGMAOObject().delete(DeskTopFrame.getDeskTopManager()
              .getUserId());
      if (A3DUtils.mapNotNullOrEmpty(mapReason)) {
        GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
            OCUtils.getJFrame(this), mapReason, "Suppression impossible",
            "L'objet " + objWrapper.getObjectName() + " n'est pas supprimable.");
      } else {
        setObjInCreation(false);
        planifDetailedDialog.dispose();
        manageMultiYearPlanDetailedPanelChanged(false);
      }
    }
  }

  protected void manageCreatePlanification() {
    // The forecast planification is created from the first selected plan before its dialog opens.
    // If the user cancels, manageNewObjDialogCanceled deletes it.
    Set<ObjectWrapper> col = getSelectedWrapper();
    if(A3DUtils.listNotNullOrEmpty(col)){
        MultiYearPlanWrapper mypw = (MultiYearPlanWrapper) col.iterator().next();
        MultiYearPlan myp = (MultiYearPlan) mypw.getGMAOObject();
        PlanificationWrapper newWrapper = new PlanificationWrapper((Planification)GMAODataFactory.getTPDataFactory().createPlanificationFromMultiYearPlan(
                   DeskTopFrame.getCurrentWorkspace().getId(), getUserId(), myp));
        // Opened in the forecast-from-multi-year-plan creation mode, with the newly created
        // wrapper.
        planifDetailedPanel = new PlanificationDetailedPanel(newWrapper, true, false, PlanificationDetailedPanel.CREATION_MODE.FORECAST_PLAN_FROM_MULTI_YEAR_PLAN, null);
        planifDetailedDialog = new AbstractDetailedDialog(OCUtils.getJFrame(this), planifDetailedPanel);
        
        // Edits in the dialog go to manageObjModified, like edits in the plan's own detailed
        // panel, and cancelling the new object goes to manageNewObjDialogCanceled.
        planifDetailedDialog.addObserver(new IDetailedPanelAdapter() {
            @Override
            public void onObjChanged(boolean isChanged) {
                manageObjModified(isChanged);
            }
            
            @Override
            public void onNewObjCanceled(IObjectWrapper objWrapper) {
              manageNewObjDialogCanceled(objWrapper);
            }
        });
        planifDetailedDialog.setTitle("Planification prévisionnelle");
        
        // On centre le dialogue par rapport à la fenêtre principale.
        planifDetailedDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
        planifDetailedDialog.setVisible(true);
        
    }   
}
  
  @Override
  protected void manageObjSaved(IObjectWrapper objWrapper) {
    // planWrapperFromPlan is cleared after a save, so the next plain add creates a blank plan
    // instead of another copy.
    super.manageObjSaved(objWrapper);
    // Remise à null de l'objet temporaire.
    planWrapperFromPlan = null;
  }

  @Override
  public void manageObjModified(boolean isChanged) {
    // Besides the base handling, this records the change flag that keeps lock and unlock disabled
    // while edits are pending.
    super.manageObjModified(isChanged);
    manageMultiYearPlanDetailedPanelChanged(isChanged);
  }

  @Override
  protected boolean manageCancelingCreation() {
    // The change flag is cleared only when the base class reports that the cancel went through,
    // but the copy source is cleared either way.
    boolean res = super.manageCancelingCreation();
    if (res) {
      manageMultiYearPlanDetailedPanelChanged(false);
    }
    // Remise à null de l'objet temporaire.
    planWrapperFromPlan = null;

    return res;
  }
  /**
   * All selected plans are sent in one call, keyed by object id. If an error map comes back, the
   * reasons are shown and the cache is left as it is. Otherwise the selected rows are invalidated
   * so they reload with their new lock state, and the buttons are recomputed. A null selection
   * does nothing.
   */
  private void manageUnlockOrLockPlan( boolean close ){
      Set<ObjectWrapper> selected = getSelectedWrapper();
      if (selected != null) {
          Map<String, GMAOObject> mapPlan = new HashMap<>();
          for( ObjectWrapper selectedPP : selected){
              MultiYearPlanWrapper mypw = (MultiYearPlanWrapper) selectedPP;
              MultiYearPlan myp = mypw.getMultiYearPlan();
              mapPlan.put(myp.getObjectId(), myp);
          }
          Map<String, Collection<String>> err = GMAODataManager.getTPDataManager().changeMultiYearPlanLocked( DeskTopFrame.getDeskTopManager().getUserId(), mapPlan, close);
          if( A3DUtils.mapNotNullOrEmpty(err)){
              GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, "Modification impossible",
                      "Le(s) plan(s) sélectionné(s) n'ont pu être "+(close ? "verrouillés." : " déverrouillés."));
          }else{
              getDataModel().invalidateCache(selected);
              refreshToolbar();
          }
      }
  }
  
  /**
   * Ouvre la programmation du plan pluriannuel sélectionné.
   */
  @Override
  protected void manageExecute() {
      // Only users with at least one perimeter flagged as works-programme coordinator may open
      // programming; others get an information message. Exactly one selected plan is required,
      // otherwise nothing happens.
      if (isPTCoordinator()) {
          Set<ObjectWrapper> set = getSelectedWrapper();
          if (A3DUtils.listNotNullOrEmpty(set) && set.size() == 1) {
            MultiYearPlanWrapper plan = (MultiYearPlanWrapper) set.iterator().next();
            PlanProgrammationDetailedPanel detailPlan =
                new PlanProgrammationDetailedPanel(plan, false);
            String title = "Programmation du plan pluriannuel"
                + (A3DStringUtils.stringNotNullOrEmpty((plan.getObjectName())) ? " : "
                    + plan.getObjectName() : "");
            // The frame is shown as modal over the desktop frame. A save inside it invalidates
            // that plan's cached row and refreshes the buttons, and repaint requests refresh the
            // table UI.
            final AbstractDetailedFrame detailFrame =
                new AbstractDetailedFrame(title, detailPlan);
           
            detailFrame.addObserver(new IDetailedPanelAdapter() {
                @Override
                public void onObjSaved(IObjectWrapper objWrapper) {
                    getDataModel().invalidateCache((ObjectWrapper) objWrapper);
                    refreshToolbar();
                }
                
                @Override
                public void repaint() {
                    getTable().updateUI();
                }
            });
            detailFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            detailFrame.setLocationRelativeTo(DeskTopFrame.getInstance());
            detailFrame.setContentPane(detailPlan);
            // The size is taken from this panel's parent, so the panel must be in a container when
            // this runs.
            detailFrame.adaptSizeToParent(getParent().getSize());
            ModalFrameUtil.showAsModal(detailFrame, DeskTopFrame.getInstance());
          }
        } else {
          A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CST_NOT_PT_COORD);
        }
  }

  @Override
  public void refreshToolbar() {
    // The base buttons are refreshed first, then the four buttons specific to this panel. Those
    // are skipped while still null, before createToolbar has built them.
    super.refreshToolbar();
    if (lockPlanButton != null) {
        lockPlanButton.setEnabled(isLockPlanBtnEnable());
    }
    if (unlockPlanButton != null) {
        unlockPlanButton.setEnabled(isUnlockPlanBtnEnable());
    }
    if (planifPlanButton != null) {
        planifPlanButton.setEnabled(isPlanifPlanBtnEnable());
    }
    if (createMultiYearPlanButton != null) {
        createMultiYearPlanButton.setEnabled(isCreateMultiYearPlanBtnEnable());
    }
  }
  
  private boolean isPlanifPlanBtnEnable() {
      // Needs exactly one selected row, no expanded row, a plan that is not archived, write mode,
      // and the right checked by canCreatePlanification.
      return (getTable().getSelectedRowCount() == 1) && getTable().isAnyExpanded() == false && !isArchivedObject() && !isInReadOnly() && canCreatePlanification();
  }
  protected boolean canCreatePlanification() {
      return RightManager.getInstance().getObjectRight("473", 1);
    }
  protected boolean canCreateMultiyearPlan() {
    return RightManager.getInstance().getObjectRight("467", 1);
  }
  @Override
  protected boolean isExecuteButtonEnabled() {
      // Only requires the user to have coordinators; manageExecute then checks the stricter
      // perimeter flag and shows a message if it fails.
      return (getTable().getSelectedRowCount() == 1) && getTable().isAnyExpanded() == false && !isInReadOnly() && A3DUtils.mapNotNullOrEmpty(coordinatorMap);
  }
  private boolean isCreateMultiYearPlanBtnEnable(){
      return (getTable().getSelectedRowCount() == 1) && getTable().isAnyExpanded() == false && !isArchivedObject() && !isInReadOnly() && canCreateMultiyearPlan();
  }
  /**
   * Looks only at the first selected plan. With no selection it reports not archived.
   */
  private boolean isArchivedObject(){
      Set<ObjectWrapper> col = getSelectedWrapper();
      boolean isArchivate = false;
      if( A3DUtils.collectionNotNullOrEmpty(col)){
          MultiYearPlanWrapper mypw = (MultiYearPlanWrapper) col.iterator().next();
          isArchivate = mypw.getMultiYearPlan().isArchivate();
      }
      return isArchivate;
  }
  
  @Override
  protected boolean isDeleteBtEnabled() {
    // Deletion also requires every selected plan to be in waiting status.
    return super.isDeleteBtEnabled() && isDeletablePlan();
  }
  
  /**
   * Détermine si l'utilisateur est Coordinateur de Programme de travaux ou non.
   * 
   * @return true si l'utilisateur est Coordinateur de Programme de travaux, false sinon.
   */
  private boolean isPTCoordinator() {
    // Returns true as soon as any perimeter of any linked coordinator carries the works-programme
    // coordinator flag.
    if (A3DUtils.mapNotNullOrEmpty(coordinatorMap)) {
      TPCoordinator coordinator = null;
      for (GMAOObject gmaoObject : coordinatorMap.values()) {
        coordinator = (TPCoordinator) (Object) gmaoObject;
        // Pour chaque périmètres.
        if (A3DUtils.mapNotNullOrEmpty(coordinator.getPerimetersMap())) {
          for (GMAOObject obj : coordinator.getPerimetersMap().values()) {
            if (((TPCoordinatorPerimeter) (Object) obj).isPTCoordinator())
              return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Détermine si le bouton de verrouillage doit être enable.
   * 
   */
  private boolean isToLockPlanEnable() {
      // Lock is offered only with the lock right, no expanded row, and every selected plan
      // unlocked and not archived; one locked or archived plan disables it. An empty selection
      // passes here, which is why isLockPlanBtnEnable also requires a selected row.
      if( !planLockRight ) return false;
      if (getTable().isAnyExpanded()) return false;
      for (ObjectWrapper obj : getSelectedWrapper()) {
          if (((MultiYearPlanWrapper) obj).isLocked() || ((MultiYearPlanWrapper)obj).isArchived()) return false;
      }
      return true;
  }
  private boolean isDeletablePlan() {
    for (ObjectWrapper obj : getSelectedWrapper()) {
      // Any selected plan that is not in waiting status blocks deletion. An empty selection
      // returns true, leaving that case to the base check.
      if (!((MultiYearPlanWrapper) obj).isStatusWaiting())
        return false;
    }
    return true;
  }

  /**
   * Détermine si le bouton de deverrouillage doit être enable.
   * 
   */
  private boolean isToUnlockPlanEnable() {
      // This mirrors the lock rule with every selected plan locked. A selection that mixes locked
      // and unlocked plans therefore disables both buttons.
      if( !planLockRight ) return false;
      if (getTable().isAnyExpanded()) return false;
      for (ObjectWrapper obj : getSelectedWrapper()) {
          if (!((MultiYearPlanWrapper) obj).isLocked()  || ((MultiYearPlanWrapper)obj).isArchived()) return false;
      }
      return true;
  }
  
  /**
   * Détermine si le bouton "Déverrouiller" doit être enable, se référence sur
   * {@link #isToUnlockPlanEnable()} et {@link #isObjInCreation()}.
   * 
   */
  private boolean isUnlockPlanBtnEnable() {
      // Beyond the selection rules, unlocking is blocked while a detailed panel has unsaved
      // changes or an object is being created.
      return getTable().getSelectedRowCount() > 0 && isToUnlockPlanEnable() && !getMultiYearPlanDetailedPanelChanged() && !isObjInCreation();
  }
    /**
     * Détermine si le bouton "Verrouiller" doit être enable, se référence sur
     * {@link #isToLockPlanEnable()} et {@link #isObjInCreation()}.
     * 
     */
    private boolean isLockPlanBtnEnable() {
        // The same guards as unlocking, applied to the lock rule.
        return getTable().getSelectedRowCount() > 0 && isToLockPlanEnable() && !getMultiYearPlanDetailedPanelChanged() && !isObjInCreation();
  }
  
  /**
   * Charge les données du coordinateur connecté.
   */
  protected void loadCoordinatorData() {
    // Réinitialisation des données chargées.
    coordinatorMap = null;
    // Both loaded caches are cleared, so the next reload rebuilds wrappers and graphic nodes from
    // scratch instead of reusing entries from the previous load.
    coordinatedPlaceMap = null;
    getLoadedGraphicNodeMap().clear();
    getLoadedWrapperMap().clear();

    // Without a user account both maps stay null; loadData then adds no coordinated plans and
    // filtering offers no places.
    if (getUserAccount() != null) {
      // Récupération des coordinateurs rattachés à l'utilisateur.
      coordinatorMap = getUserAccount().getLinkedTPCoordinatorMap();

      // coordinatedPlaceMap is created whenever coordinators exist, even if it stays empty, and
      // loadData relies on that when it builds its place list.
      if (A3DUtils.mapNotNullOrEmpty(coordinatorMap)) {
        coordinatedPlaceMap = new HashMap<>();

        TPCoordinator coordinator = null;
        TPCoordinatorPerimeter perimeter = null;

        for (GMAOObject gmaoObject : coordinatorMap.values()) {
          // Entries that are not works-programme coordinators are skipped, and only perimeters
          // flagged as multi-year-plan coordinator contribute places.
          if (gmaoObject.isTPCoordinator()) {
            coordinator = (TPCoordinator) (Object) gmaoObject;

            // Pour chaque périmètres.
            if (A3DUtils.mapNotNullOrEmpty(coordinator.getPerimetersMap())) {
              for (GMAOObject obj : coordinator.getPerimetersMap().values()) {
                perimeter = (TPCoordinatorPerimeter) (Object) obj;

                // Si coordinateur de plan pluriannuel.
                if (perimeter.isMultiYearPlanCoordinator()) {
                  if (perimeter.getPlacesMap() != null) {
                    // Ajout du lieu si pas déjà dans la liste.
                    for (Entry<String, IGTPObject> etrPlace : perimeter.getPlacesMap().entrySet()) {
                      // The first place seen for an id is kept; a later perimeter with the same id
                      // does not overwrite it.
                      if (!coordinatedPlaceMap.containsKey(etrPlace.getKey()))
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
    return "652";
  }

  @Override
  protected String getObjectTypeA3DId() {
    return "467";
  }

  /**
   * Met à jour l'affichage du statut d'affichage.
   */
  protected void updateStatusDisplayMode() {
    // The status column is found by category and attribute id, and a negative index means it is
    // not displayed. Icon mode narrows the column to COLUMN_ICON_SIZE, and text mode widens it to
    // COLUMN_STATUS_SIZE.
    int colIndex = getColIndex(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "488");

    // When the column is absent, both status buttons are disabled. They are used directly here, so
    // the toolbar must already be built.
    if (colIndex >= 0) {
      TableColumn column = getTable().getColumnModel().getColumn(colIndex);
      if (!showTextStatus) {
        column.setCellRenderer(new GenericStatusCellRenderer<MultiYearPlanWrapper>());
        column.setMaxWidth(COLUMN_ICON_SIZE);
        column.setPreferredWidth(COLUMN_ICON_SIZE);
      } else {
        column.setCellRenderer(new CustomHierarchicalColumnCellRenderer<MultiYearPlanWrapper>());
        column.setMaxWidth(COLUMN_STATUS_SIZE);
        column.setPreferredWidth(COLUMN_STATUS_SIZE);
      }
    } else {
      // Les actions sur le status ne doivent pas être possible.
      switchStatusButton.setEnabled(false);
      showStatusLegendButton.setEnabled(false);
    }

  }

  @Override
  protected NodeList getAttributesList(List<String> idList) {
    // Delegates to the overload, passing this panel's config parser.
    return this.getAttributesList(idList, getConfigParser());
  }
}
