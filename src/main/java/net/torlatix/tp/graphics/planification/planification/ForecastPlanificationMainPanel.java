/*
 * Drives a paged, hierarchical table of forecast planifications. The rows are merged from two
 * sources: the planifications the user account manages, and those reached through the user's
 * work-programme coordinators and configured views. initData must run first: it loads the
 * coordinator and place maps, then reloads the table through loadData, then reads the lock right
 * and refreshes the toolbar. Toolbar actions reach one shared GenericActionAdapter, which routes
 * them to the manage methods here. Those methods lock or unlock, convert a forecast into a real
 * planification, open the modal planning frame or switch how the status column is shown. The
 * detailed-panel change flag and the selection decide which buttons are enabled.
 */
package net.torlatix.tp.graphics.planification.planification;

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
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.legend.dialog.StatusLegendDialog;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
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
import net.torlatix.tp.graphics.planification.planification.program.detail.ProgForecastPlanificationDetailedPanel;
import net.torlatix.tp.graphics.planification.planification.table.filter.PlanificationFilterEditorPanel;
import net.torlatix.tp.graphics.planification.planification.table.model.PlanificationWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.model.MultiYearPlanWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.renderer.PlanClosedCellRenderer;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.coordinator.TPCoordinatorPerimeter;
import net.torlatix.tp.objects.program.Planification;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Subclass of the generic paged table that fills its hooks (model, wrapper, detailed panel,
 * toolbar, renderers, configuration ids) for forecast planifications and adds lock, conversion and
 * planning actions.
 */
public class ForecastPlanificationMainPanel
  extends CommonPagedHierarchicalTable
{
  // Member variables...
  // ------------------------------------------------------------------------
  private static final long       serialVersionUID          = 156629996979763974L;
  
  /**
   * Title returned by getTitre.
   */
  private static final String     CST_TITLE           = "Planification prévisionnelle";

  /**
   * Message shown by manageExecute when isPTCoordinator finds no perimeter flagged as
   * work-programme coordinator.
   */
  protected static String CST_NOT_PT_COORD           = "Vous devez être coordinateur de programmes de travaux afin d'accèder à la planification.";

  /** liste des OBJ_ID de ce qui se voit. */
  private List<String>                                    idList;

/** informations de panneaux lus par serveur */
  private Map<String, Node>                               graphicsNode;

  /** Coordinator list (of current user) */
  protected Map<String, GMAOObject> coordinatorMap           = null;
  /** controlled places of current user */
  protected Map<String, IGTPObject> coordinatedPlaceMap    = null;
  
  /** Unlock Planification button */
  protected AbstractButton unlockPlanificationButton = null;

  /** Lock Planification button */
  protected AbstractButton lockPlanificationButton = null;  

  /** Create real Planification button */
  protected AbstractButton createPlanificationButton = null;    

  /** Modification state of {@link PlanificationDetailedPanel} */
  private boolean           planificationDetailedPanelchanged      = false;
  
  /** {@link PlanificationDetailedPanel} */
  protected PlanificationDetailedPanel planificationDetailedPanel = null;

  /** Indique si le statut est affiché sous forme de texte plutôt que d'icône. */
  private boolean                               showTextStatus                     = false;

  /** StatusLegend dialog */
  private StatusLegendDialog                    statusLegendDialog                 = null;
  
  /** indique si l'utilisateur détient le droit sur le verrouillage des planifications */
  protected boolean planLockRight;

  // Method(s)...
  // ------------------------------------------------------------------------

  /** {@inheritDoc} */
  @Override
  public void initData()
  {
    // Any exception stops the remaining steps, so a failure in loadCoordinatorData leaves the data
    // unreloaded and the lock right unchanged.
    try
    {
      // Coordinator data must be loaded before the reload, because loadData reads coordinatorMap
      // and coordinatedPlaceMap and relies on the caches that loadCoordinatorData clears.
      initAccess();
      loadCoordinatorData();    
      getDataLoader().reload();
      // The lock right is read only after the reload, so toolbar updates made during the reload
      // still see the previous value; the explicit refreshToolbar below applies the new one.
      planLockRight = RightManager.getInstance().getObjectRight("473", "597", 6);    
      // Recomputes the enabled state of all buttons, including the three specific ones, from the
      // fresh data and right.
      refreshToolbar();
    }
    catch (Exception e)
    {
      // The error is only printed; the panel stays with whatever data it had before.
      e.printStackTrace();
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void initRenderers()
  {
    super.initRenderers();
    // Attribute "597" gets the closed-plan renderer; the same id is the attribute checked for the
    // lock right in initData.
    createCellRenderer(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "597",new PlanClosedCellRenderer());
    // Applies the current text or icon mode to the status column once the base renderers exist.
    updateStatusDisplayMode();
  }

  /**
   * Retourne les noeuds graphiques indexés par OBJ_ID.
   * @return la map des noeuds graphiques
   */
  protected Map<String, Node> getGraphicsNode()
  {
      // Built once and then cached; a later change to idList is not reflected until graphicsNode
      // is reset to null.
      if(graphicsNode==null)
      {
          graphicsNode = new HashMap<String, Node>();
          // With a null or empty idList the cached map stays empty and no server read is made.
          if(A3DUtils.listNotNullOrEmpty(idList))
          {
              NodeList lstNode = getAttributesList(idList,getConfigParser());
              String objId = null;
              // Walks the siblings of the first returned node rather than indexing the NodeList,
              // so every node after item(0) is visited until getNextSibling returns null.
              for (Node currentNode = lstNode.item(0); currentNode != null; currentNode = currentNode.getNextSibling())
              {
                  objId=A3DXMLUtils.tryToGetValue(currentNode,"OBJ_ID");
                  // Nodes without an OBJ_ID are skipped; for a duplicated OBJ_ID the first node
                  // met is kept and later ones are ignored.
                  if(A3DStringUtils.stringNotNullOrEmpty(objId) && !graphicsNode.containsKey(objId)) graphicsNode.put(objId, currentNode);
              }
          }
      }
    return graphicsNode;
  }  
 
  /** {@inheritDoc} */
  @Override
  protected GMAOObject createNewObject(String wkId, String usrId)
  {
    // The new object comes from the TP data factory for the given workspace and user, and it is
    // then cast to Planification.
    GMAOObject newPlanif = GMAODataFactory.getTPDataFactory().createPlanification(wkId, usrId);
    ((Planification) newPlanif).setStatusWaiting();
    return newPlanif;
  }

  /** {@inheritDoc} */
  @Override
  protected ObjectWrapper createWrapper(GMAOObject obj)
  {
    // The wrapper gets the config parser so its columns follow the configured display.
    return new PlanificationWrapper((Planification) obj, getConfigParser());
  }

  /** {@inheritDoc} */
  @Override
  protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation)
  {
    // The panel is kept in a field and always opened with the FORECAST_PLAN mode and the current
    // read-only state.
    planificationDetailedPanel = new PlanificationDetailedPanel(w, objInCreation, isInReadOnly(), PlanificationDetailedPanel.CREATION_MODE.FORECAST_PLAN, null);
    // Forwards edits in the detailed panel to manageObjModified, which also records the flag that
    // disables locking and unlocking while changes are pending.
    planificationDetailedPanel.addObserver(new IDetailedPanelAdapter()
    {

      @Override
      public void onObjChanged(boolean isChanged)
      {
        ForecastPlanificationMainPanel.this.manageObjModified(isChanged);
      }

    });

    return planificationDetailedPanel;
  }
  
  /** {@inheritDoc} */
  @Override
  public void manageObjModified(boolean modified)
  {
    // The base class handles its own modified-state logic first.
    super.manageObjModified(modified);
    // Mirrors the state into planificationDetailedPanelchanged, which isLockPlanificationBtnEnable
    // and isUnlockPlanificationBtnEnable read.
    managePlanificationDetailedPanelChanged(modified);
  }

  /** {@inheritDoc} */
  @Override
  protected boolean manageCancelingCreation()
  {
    // The change flag is cleared only when the base class reports that the creation was actually
    // cancelled; otherwise pending changes still block lock and unlock.
    boolean res = super.manageCancelingCreation();
    if (res)
    {
      managePlanificationDetailedPanelChanged(false);
    }
    return res;
  }

  /**
   * @return true si toutes les planifications sélectionnées sont verrouillées et non archivées
   */
  protected boolean isToUnlockPlanificationEnable()
  {
    // Without the lock right the button stays disabled whatever the selection.
    if(!planLockRight) return false;
    // Expanded hierarchical rows disable the action, so the selection only covers top-level
    // planifications.
    if (getTable().isAnyExpanded())
    {
      return false;
    }
    // Every selected row must be locked and not archived; one unlocked or archived row disables
    // the action. An empty selection passes this loop, and the selected-row count in
    // isUnlockPlanificationBtnEnable covers that case.
    for (ObjectWrapper obj : getSelectedWrapper())
    {
      if (!((PlanificationWrapper) obj).isLocked() || ((MultiYearPlanWrapper) obj).isArchived())
      {
        return false;
      }
    }
    return true;
  }

  /**
   * @return true si toutes les planifications sélectionnées sont déverrouillées et au statut terminé
   */
  protected boolean isCreatePlanificationEnable()
  {
    // Returns true for an empty selection; isCreatePlanificationBtnEnable requires exactly one
    // selected row before relying on it.
    for (ObjectWrapper obj : getSelectedWrapper())
    {
      if (((PlanificationWrapper) obj).isLocked() || !((PlanificationWrapper) obj).isStatusTerminated())
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * @return true si le bouton de création de planification réelle doit être actif
   */
  private boolean isCreatePlanificationBtnEnable()
  {
    // Exactly one selected row, nothing expanded, not read-only, unlocked and terminated, and the
    // creation right; every condition must hold.
    return getTable().getSelectedRowCount() == 1 && !getTable().isAnyExpanded() && !isInReadOnly() && isCreatePlanificationEnable() && canCreatePlanification();
  }
  
  /**
   * Indicate if the right is granted for the creation
   * @return true if right is OK
   */
  protected boolean canCreatePlanification()
  {
    // Reuses the same object type id as getObjectTypeA3DId with right level 1.
    return RightManager.getInstance().getObjectRight("473", 1);
  }
  
  /**
   * Modifie l'etat de modification de la planification depuis le panneau de détail.
   * @param isChanged
   */
  protected void managePlanificationDetailedPanelChanged(boolean isChanged)
  {
    // Plain setter, called from manageObjModified and after a cancelled creation.
    planificationDetailedPanelchanged = isChanged;
  }

  /**
   * @return the planificationDetailedPanelchanged
   */
  protected boolean getPlanificationDetailedPanelChanged()
  {
    return planificationDetailedPanelchanged;
  }
  
  /**
   * @return true si toutes les planifications sélectionnées sont déverrouillées et non archivées
   */
  protected boolean isToLockPlanificationEnable()
  {
    // Mirror of isToUnlockPlanificationEnable: every selected row must be unlocked and not
    // archived, with the lock right and no expanded row.
    if(!planLockRight) return false;
    if (getTable().isAnyExpanded())
    {
      return false;
    }
    for (ObjectWrapper obj : getSelectedWrapper())
    {
      if (((PlanificationWrapper) obj).isLocked() || ((MultiYearPlanWrapper) obj).isArchived())
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Indique si toutes les planifications sélectionnées sont en attente.
   * @return true si elles sont supprimables
   */
  protected boolean isDeletablePlanification()
  {
    // Deletion is allowed only when every selected planification is waiting; isDeleteBtEnabled
    // combines this with the base rule.
    for (ObjectWrapper obj : getSelectedWrapper())
    {
      if (!((PlanificationWrapper) obj).isStatusWaiting())
      {
        return false;
      }
    }
    return true;
  }

  /**
   * {@inheritDoc}<br>
   * On peut executer une planification déverrouillée.
   */
  @Override
  protected boolean isExecuteButtonEnabled()
  {
    // One selected row, no expansion, not read-only, and that planification unlocked.
    return (getTable().getSelectedRowCount() == 1 && !getTable().isAnyExpanded() && !isInReadOnly() && isExecutablePlanification());
  }

  /**
   * Retourne true si la planification sélectionnée est éxécutable.<br>
   * On peut executer une planification qui est déverrouillée.
   * 
   * @return
   */
  protected boolean isExecutablePlanification()
  {
    // Stays false when the selection is null or empty.
    boolean executable = false;
    Set<ObjectWrapper> col = getSelectedWrapper();
    if (A3DUtils.collectionNotNullOrEmpty(col))
    {
      // Only the first element of the set is examined; isExecuteButtonEnabled ensures there is
      // exactly one selected row.
      PlanificationWrapper wrapper = (PlanificationWrapper)col.iterator().next();
      Planification planification = (Planification) wrapper.getGMAOObject();
      // Reads the lock flag from the underlying Planification rather than from the wrapper.
      executable = !planification.getLockedPlanification();
    }
    return executable;
  }
  
  /**
   * @return true si le bouton de déverrouillage doit être actif
   */
  private boolean isUnlockPlanificationBtnEnable()
  {
    // Also blocked while a detailed panel has unsaved changes or an object is being created, so
    // locking cannot run on an object being edited.
    return getTable().getSelectedRowCount() > 0 && isToUnlockPlanificationEnable() && !getPlanificationDetailedPanelChanged() && !isObjInCreation();
  }
  
  /**
   * @return true si le bouton de verrouillage doit être actif
   */
  private boolean isLockPlanificationBtnEnable()
  {
    // Same guards as the unlock button, with the lock test.
    return getTable().getSelectedRowCount() > 0 && isToLockPlanificationEnable() && !getPlanificationDetailedPanelChanged() && !isObjInCreation();
  }

  /** {@inheritDoc} */
  @Override
  public String getTitre()
  {
    return CST_TITLE;
  }

  /**
   * Vérouille ou déverouille la/les planification(s)
   * 
   * @param lock
   *          true pour verrouiller, false pour déverrouiller
   */
  protected void manageUnlockOrLockPlanification(boolean lock)
  {
    // A null selection makes the method do nothing.
    Set<ObjectWrapper> selected = getSelectedWrapper();
    if (selected != null)
    {
      // Keyed by object id, so a planification selected twice is sent once.
      Map<String, GMAOObject> mapPlanif = new HashMap<String, GMAOObject>();
      for (ObjectWrapper selectedPlanif : selected)
      {
        PlanificationWrapper pw = (PlanificationWrapper) selectedPlanif;
        Planification p = pw.getPlanification();
        mapPlanif.put(p.getObjectId(), p);
      }
      // One server call with the current desktop user id handles the whole batch; the returned map
      // holds the error reasons, keyed by string, for the objects that could not be changed.
      Map<String, Collection<String>> err = GMAODataManager.getTPDataManager().changePlanificationPlanificationLocked(
        DeskTopFrame.getDeskTopManager().getUserId(), mapPlanif, lock);
      // Any reason returned shows the error dialog and leaves the cache and toolbar untouched, so
      // rows keep their old display.
      if (A3DUtils.mapNotNullOrEmpty(err))
      {
        GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err,
          "Modification impossible",
          "Le(s) planification(s) sélectionnée(s) n'ont pu être " + (lock ? "verrouillée." : " déverrouillée."));
      }
      else
      {
        // On success the selected wrappers are invalidated so they are reread, and the buttons are
        // recomputed for the new lock state.
        getDataModel().invalidateCache(selected);
        refreshToolbar();
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  protected Map<IGTPViewType, List<IGTPView>> getViewMap()
  {
    // Null when no configuration is available; loadData then skips the coordinator-based loading.
    return getConfiguration() != null ? getConfiguration().getPlaningViewMap() : null;
  }

  /** {@inheritDoc} */
  @Override
  protected TravauxProgrammationConfiguration getConfiguration()
  {
    // Loaded once for the current workspace id and cached in the inherited configuration field.
    if(configuration==null) configuration = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(getCurrentWorkspace().getId());
    return ((TravauxProgrammationConfiguration)configuration);
  }

  /** {@inheritDoc} */
  @Override
  protected String getOTA3dId()
  {
      // Same id as getObjectTypeA3DId and the key read from the composition filter in loadData.
      return "473";
  }


  /** {@inheritDoc} */
  @Override
  protected AbstractObjectGenericTableModel<PlanificationWrapper> createModel()
  {
    // Table model typed to PlanificationWrapper, built from the same config parser as the
    // wrappers.
    return new CustomTableModel<PlanificationWrapper>(getConfigParser(),PlanificationWrapper.class);
  }

  /** {@inheritDoc} */
  @Override
  protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel()
  {
    // The filter editor receives null when no coordinated places were loaded, otherwise a copy of
    // the place values.
    List<IGTPObject> lstPlaces = null;
    if (A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap))
    {
      lstPlaces = new ArrayList<IGTPObject>(coordinatedPlaceMap.values());
    }
    return new PlanificationFilterEditorPanel(lstPlaces);
  }

  /** {@inheritDoc} */
  @SuppressWarnings("null")
  @Override
  protected JToolBar createToolbar()
  {
    // Every action shares this single observer list, so each button click ends up in the adapter
    // from getGenericActionAdapter.
    List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
    lstObservers.add(getGenericActionAdapter());
    // Buttons are stored in fields so refreshToolbar can enable or disable them later; the help
    // action is not stored.
    GenericTableToolbar tb = new GenericTableToolbar();
    tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers, "Ouvre l'aide contextuelle", "Aide"), false);
    openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la fiche détaillée de l'objet sélectionné.", "Ouverture"), false, false);
    closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers, "Ferme la fiche détaillée de l'objet sélectionné.", "Fermeture"), false, false);
    tb.addSeparator();    
    addButton = tb.setAction(GenericActionFactory.createAddAction(lstObservers, "Créer une planification prévisionnelle", "Création"), false, false);
    // The create-real button is enabled only by isCreatePlanificationBtnEnable through
    // refreshToolbar.
    createPlanificationButton = tb.setAction(GenericActionFactory.createRealPlanificationFromForecastPlanification(lstObservers, 
                                                                                                                   "Créer une planification réelle depuis une planification prévisionnelle", 
                                                                                                                   "Création planification réelle"), false, false);    
    deleteButton = tb.setAction(GenericActionFactory.createDeleteAction(lstObservers, "Supprimer les planifications prévisionnelles sélectionnées", "Suppression"), false, false);
    tb.addSeparator();
    hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers, GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED, GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED_TITLE), true,false);
    activateButton = tb.setAction(GenericActionFactory.createActivateAction(lstObservers, "Activer les planifications prévisionnelles sélectionnées", "Activer"), false, false);
    archivateButton = tb.setAction(GenericActionFactory.createArchivateAction(lstObservers, "Archiver les planifications prévisionnelles sélectionnées", "Archiver"), false,false);
    tb.addSeparator();
    // Lock and unlock buttons are enabled through isLockPlanificationBtnEnable and
    // isUnlockPlanificationBtnEnable.
    lockPlanificationButton = tb.setAction(GenericActionFactory.createLockPlanAction(lstObservers, "Verrouiller les planifications prévisionnelles sélectionnées", "Verrouillage"), false, false);
    unlockPlanificationButton = tb.setAction(GenericActionFactory.createUnlockPlanAction(lstObservers, "Déverrouiller les planifications prévisionnelles sélectionnées", "Déverrouillage"), false, false);
    tb.addSeparator();
    filterButton = tb.setAction(GenericActionFactory.createFilterAction(lstObservers, "Permet de filtrer les objets affichés dans le tableau.", "Définition d'un filtre d'affichage"), false);
    tb.addSeparator();
    executeButton = tb.setAction(GenericActionFactory.createExecuteAction(lstObservers, "Planifier les programmes de travaux", "Planifier"), false, false);
    tb.addSeparator();
    exportButton = tb.setAction(GenericActionFactory.createExportAction(lstObservers, "Exporter la liste au format CSV ou XLS", "Exporter"), false);
    refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir", "Rafraîchir"), false, false);
    tb.addSeparator();
    // Toggles showTextStatus via manageSwitchStatus; this button and the legend button are
    // disabled when the status column is missing.
    switchStatusButton = tb.setAction(GenericActionFactory.createSwitchStatusAction(lstObservers, "Affiche le nom du statut ou l'icône correspondante", "Afficher icône/texte"), true,false);
    showStatusLegendButton = tb.setAction(GenericActionFactory.createShowStatusLegendAction(lstObservers, "Affiche la légende du statut", "Afficher légende statut"), false,false);    
    return tb;
  }
  
  /** {@inheritDoc} */
  @Override
  protected GenericActionAdapter getGenericActionAdapter()
  {
    // Created once and reused, so every toolbar built uses the same adapter instance.
    if(genericActionAdapter == null)
    {
      genericActionAdapter = new GenericActionAdapter()
      {
        /** {@inheritDoc} */
        @Override
        public void onAddObject()
        {
          // Each callback only delegates to the matching manage method of this panel.
          manageAdd();
        }

        /** {@inheritDoc} */
        @Override
        public void onCreateRealPlanificationFromForecastPlanification()
        {
          manageCreateRealPlanificationFromForecastPlanification();
        }

        /** {@inheritDoc} */
        @Override
        public void onDeleteObject()
        {
          manageDelete();
        }

        /** {@inheritDoc} */
        @Override
        public void onOpenObjectForm()
        {
          manageOpenClose();
        }

        /** {@inheritDoc} */
        @Override
        public void onCloseObjectForm()
        {
          manageOpenClose();
        }

        /** {@inheritDoc} */
        @Override
        public void onExecute()
        {
          manageExecute();
        }

        /** {@inheritDoc} */
        @Override
        public void onLockPlan()
        {
          // Lock and unlock share one method, told apart by the boolean.
          manageUnlockOrLockPlanification(true);
        }

        /** {@inheritDoc} */
        @Override
        public void onUnlockPlan()
        {
          manageUnlockOrLockPlanification(false);
        }

        /** {@inheritDoc} */
        @Override
        public void onHideOrShowArchivedObject()
        {
          manageHideOrShowArchived();
        }

        /** {@inheritDoc} */
        @Override
        public void onActiveObject()
        {
          manageActivate();
        }

        /** {@inheritDoc} */
        @Override
        public void onArchiveObject()
        {
          manageArchivate();
        }

        /** {@inheritDoc} */
        @Override
        public void onRefresh()
        {
          // A refresh reruns the full initData sequence, reloading the coordinators as well as the
          // rows.
          initData();
        }

        /** {@inheritDoc} */
        @Override
        public void onSwitchStatus()
        {
          manageSwitchStatus();
        }

        /** {@inheritDoc} */
        @Override
        public void onShowStatusLegend()
        {
          manageShowStatusLegend();
        }

        /** {@inheritDoc} */
        @Override
        public String onFilter()
        {
          return manageFilter();
        }

        /** {@inheritDoc} */
        @Override
        public void onOpenHelp()
        {
          manageOpenHelpAction();
        }
        
        /** {@inheritDoc} */
        @Override
        public void onXLSExport()
        {
          openXLSExportDialog();
        }       
      };
    }
    return genericActionAdapter;
  }

  /** {@inheritDoc} */
  @Override
  protected void manageOpenHelpAction()
  {
      // Opens the help page given by helpChapter, which subclasses can override.
      Active3DRoboHelp.launchHelp(helpChapter());
  }

  /**
   * @return le chapitre de l'aide contextuelle
   */
  protected String helpChapter()
  {
      // Relative path of the forecast-planification help page.
      return "modules/travaux_programmation/planification/planification_previsionnelle/creer_une_planification_previsionnelle.htm";
  }

  /** {@inheritDoc} */
  @Override
  protected void manageArchivate()
  {
    // The confirmation is asked only when at least one selected planification is in current
    // status; otherwise archiving proceeds directly.
    if (areCurrentStatusSelectedObjects())
    {
      // Declining the dialog archives nothing, including the selected rows that were not in
      // current status.
      if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Continuer ?",
              "Une ou plusieurs planifications possèdent des programmes de travaux. Etes-vous sûr de vouloir archiver ce/ces planification(s)?", true))
      {
        super.manageArchivate();
      }
    }
    else
    {
      super.manageArchivate();
    }
  }

  /**
   * @return true si au moins une planification sélectionnée est au statut en cours
   */
  private boolean areCurrentStatusSelectedObjects()
  {
    // Returns on the first current-status row; an empty selection gives false.
    for (ObjectWrapper obj : getSelectedWrapper())
    {
      if (((PlanificationWrapper) obj).isStatusCurrent())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Créé une planification depuis une planification prévisionnelle.
   */
  protected void manageCreateRealPlanificationFromForecastPlanification()
  {
    // Does nothing without a selection; the button logic guarantees a single selected row.
    Set<ObjectWrapper> col = getSelectedWrapper();
    if (A3DUtils.listNotNullOrEmpty(col))
    {
      // Only the first selected wrapper is converted.
      PlanificationWrapper pw = (PlanificationWrapper) col.iterator().next();
      Planification p = (Planification) pw.getGMAOObject();
      // The object is changed in place before saving: its type id becomes "1511" and its status
      // returns to waiting.
      p.setPlanificationType("1511");// On change le type de planification
      p.setStatusWaiting();// Remise en attente du statut
      Map<String, Collection<String>> mapSaveReason = null;
      // An empty or null reason map from save means success; otherwise the reasons are shown
      // together with the planification name when it has one.
      if (!A3DUtils.mapNotNullOrEmpty(mapSaveReason = p.save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true, true)))
      {
        A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La planification prévisionnelle a bien été transformée en planification réelle. Elle est désormais visible dans la fonctionnalité \"Planification réelle\"");
      }
      else
      {
        GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(
          this), mapSaveReason, "Transformation impossible", "La planification prévisionnelle "
              + (A3DStringUtils.stringNotNullOrEmpty(p.getName()) ? p.getName() + " " : "")
              + "n\'a pas pu être transformée en planification réelle.");
      }
      // Runs on success and failure alike, so the table is rebuilt from server data and a failed,
      // locally modified object is not kept in the cache.
      initData(); // permet de rafraichir les donnees
    }
  }
  
  /** 
   * {@inheritDoc}<br>
   * Affiche la fenêtre de planification.
   * Permet d'executer une planification c'est à dire de planifier l'ensemble des programmes de travaux 
   * présents dans la planification sélectionnée.
   */
  @SuppressWarnings({"serial", "unused"})
  @Override
  protected void manageExecute()
  { 
    // Only users with at least one work-programme-coordinator perimeter may plan; others get
    // CST_NOT_PT_COORD.
    if (isPTCoordinator())
    {
      Set<ObjectWrapper> set = getSelectedWrapper();
      // With zero or several selected rows nothing happens and no message is shown.
      if (A3DUtils.collectionSizeIs(set, 1))
      {  
        PlanificationWrapper plan = (PlanificationWrapper) set.iterator().next();
        // The second argument is true when the planification is terminated.
        ProgForecastPlanificationDetailedPanel detailPlan = new ProgForecastPlanificationDetailedPanel(plan, (plan.getPlanification().isStatusTerminated())){
          /** {@inheritDoc} */
          @Override
          protected void manageRefresh()
          {
            // After a refresh inside the frame, the single selected row of this table is
            // invalidated, then the save is propagated so the table updates.
            Set<ObjectWrapper> set = ForecastPlanificationMainPanel.this.getSelectedWrapper();
            if( A3DUtils.collectionSizeIs( set, 1 ) )
              ForecastPlanificationMainPanel.this.getDataModel().invalidateCache( set.iterator().next() );
            ForecastPlanificationMainPanel.this.manageObjSaved(objWrapper);
          };
        };
        
        String title = "Planifier les programmes de travaux" +
            ( A3DStringUtils.stringNotNullOrEmpty( plan.getObjectName() ) ? " : " + plan.getObjectName() : "" );
        
        // The frame wraps the panel; its observer forwards saves, change states and repaint
        // requests back to this table.
        AbstractDetailedFrame detailFrame = new AbstractDetailedFrame( title, detailPlan );
        detailFrame.addObserver( new IDetailedPanelAdapter(){
          /** {@inheritDoc} */
          @Override
          public void onObjSaved( IObjectWrapper objWrapper )
          {
            // A save updates the table and then recomputes the buttons, since status or lock may
            // have changed.
            ForecastPlanificationMainPanel.this.manageObjSaved( objWrapper );
            ForecastPlanificationMainPanel.this.refreshToolbar();
          }
          
          /** {@inheritDoc} */
          @Override
          public void onObjChanged(boolean isChanged)
          {
            ForecastPlanificationMainPanel.this.manageObjModified(isChanged);
          }
          
          /** {@inheritDoc} */
          @Override
          public void repaint()
          {
            // updateUI rebuilds the table's look, so row rendering matches the edited data.
            ForecastPlanificationMainPanel.this.getTable().updateUI();
          }
        });
        
        // Disposing on close frees the frame each time; a new one is built on the next execute.
        detailFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        detailFrame.setLocationRelativeTo(DeskTopFrame.getInstance());
        detailFrame.setContentPane(detailPlan);
        // Sized from this panel's parent, so getParent must be non-null when execute is triggered.
        detailFrame.adaptSizeToParent(getParent().getSize());
        // Shown modally over the desktop frame.
        ModalFrameUtil.showAsModal(detailFrame, DeskTopFrame.getInstance());
      }
    }
    else
    {
      A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CST_NOT_PT_COORD);
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void manageSwitchStatus()
  {
    // Toggles the mode, then reapplies the renderer and repaints so the change is visible at once.
    showTextStatus = !showTextStatus;
    updateStatusDisplayMode();
    getTable().repaint();
  }
  
  /**
   * Applique le rendu (icône ou texte) de la colonne de statut.
   */
  protected void updateStatusDisplayMode()
  {
    // Looks up the status column by attribute "598"; a negative index means the column is not
    // displayed.
    int colIndex = getColIndex(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "598");
    if (colIndex >= 0)
    {
      TableColumn column = getTable().getColumnModel().getColumn(colIndex);
      // Icon mode uses the status renderer and a column capped at COLUMN_ICON_SIZE; text mode uses
      // the hierarchical renderer and COLUMN_STATUS_SIZE.
      if (!showTextStatus)
      {
        column.setCellRenderer(new GenericStatusCellRenderer<PlanificationWrapper>());  
        column.setMaxWidth(COLUMN_ICON_SIZE);
        column.setPreferredWidth(COLUMN_ICON_SIZE);
      }
      else
      {
        column.setCellRenderer(new CustomHierarchicalColumnCellRenderer<PlanificationWrapper>());
        column.setMaxWidth(COLUMN_STATUS_SIZE);
        column.setPreferredWidth(COLUMN_STATUS_SIZE);
      }
    }
    else
    {
      // Without the status column both the switch and the legend actions are disabled.
      switchStatusButton.setEnabled(false);
      showStatusLegendButton.setEnabled(false);
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void manageShowStatusLegend()
  {
    // Shows the single cached dialog only when it is not already on screen.
    if(!getStatusLegendDialog().isShowing()) getStatusLegendDialog().setVisible(true);
  }
  
  /**
   * @return la fenêtre de légende des statuts, créée au premier appel
   */
  private StatusLegendDialog getStatusLegendDialog()
  {
    // Created once and kept; later calls return the same dialog.
    if(statusLegendDialog==null)
    {
      // One delimiter at index 0 labels the group that starts with the first attribute type.
      Map<Integer, String> delimiteurs = new HashMap<Integer, String>();
      delimiteurs.put(0, "Statut planification");
      List<IGTPAttributeType> lstAttType = new ArrayList<IGTPAttributeType>();
      // Two attribute types, planification status then locked planification, are read for the
      // current workspace and listed in the legend.
      lstAttType.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(),
        A3DFixedConstants.A3D_ATT_PLANIFICATION_STATUS_A3D_ID));
      lstAttType.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(),
          A3DFixedConstants.A3D_ATT_LOCKED_PLANIFICATION_A3D_ID));
      // The false argument is passed to the StatusLegendDialog constructor with the owner frame,
      // title, attribute types and delimiters.
      statusLegendDialog = new StatusLegendDialog(net.torlatix.component.OCUtils.getJFrame(this), false,
        "Légende", lstAttType, delimiteurs);
      statusLegendDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
    }
    return statusLegendDialog;
  }
  
  /** {@inheritDoc} */
  @Override
  protected void refreshToolbar()
  {
    // Base buttons are handled first; the three specific buttons follow and are skipped while
    // still null, before createToolbar has run.
    super.refreshToolbar();
    if (unlockPlanificationButton != null)
      unlockPlanificationButton.setEnabled(isUnlockPlanificationBtnEnable());
    if (lockPlanificationButton != null)
      lockPlanificationButton.setEnabled(isLockPlanificationBtnEnable());
    if (createPlanificationButton != null)
      createPlanificationButton.setEnabled(isCreatePlanificationBtnEnable());
  }

  /** {@inheritDoc} */
  @Override
  protected boolean isDeleteBtEnabled()
  {
    // Both the base rule and the all-waiting rule must hold.
    return super.isDeleteBtEnabled() && isDeletablePlanification();
  }
  
  /**
   * @return true si l'utilisateur est coordinateur de programmes de travaux sur au moins un périmètre
   */
  protected boolean isPTCoordinator()
  {
    // Returns true as soon as any perimeter of any coordinator is flagged as work-programme
    // coordinator; an empty map gives false.
    if (A3DUtils.mapNotNullOrEmpty(coordinatorMap))
    {
      TPCoordinator coordinator=null;
      for (GMAOObject gmaoObject : coordinatorMap.values())
      {
        // Every value is cast to TPCoordinator, unlike loadCoordinatorData, which first checks
        // isTPCoordinator.
        coordinator = (TPCoordinator)(Object)gmaoObject;
        if (A3DUtils.mapNotNullOrEmpty(coordinator.getPerimetersMap()))
        {
          for (GMAOObject obj : coordinator.getPerimetersMap().values())
          {
            if( ((TPCoordinatorPerimeter)(Object)obj).isPTCoordinator())
              return true;
          }
        }
      }
    }
    return false;
  }  
  
  /**
   * Charge les coordinateurs de l'utilisateur et les lieux coordonnés en planification.
   */
  protected void loadCoordinatorData()
  {
    // Both maps are reset to null, so a failure below leaves no data from the previous load.
    coordinatorMap = null;
    coordinatedPlaceMap = null;
    // Clearing the caches forces loadData to refetch, since it only queries when fewer wrappers
    // are loaded than requested.
    getLoadedGraphicNodeMap().clear();
    getLoadedWrapperMap().clear();
    // With no user account both maps stay null.
    if(getUserAccount()!=null) coordinatorMap = getUserAccount().getLinkedTPCoordinatorMap();
    if (A3DUtils.mapNotNullOrEmpty(coordinatorMap))
    {
      // Created whenever coordinators exist, so loadData can build a place list from it when
      // coordinatorMap is non-empty.
      coordinatedPlaceMap = new HashMap<String, IGTPObject>();
      TPCoordinator coordinator=null;
      TPCoordinatorPerimeter perimeter=null;
      for (GMAOObject gmaoObject : coordinatorMap.values())
      {
        // Entries that are not TP coordinators are skipped.
        if(gmaoObject.isTPCoordinator())
        {
          coordinator = (TPCoordinator)(Object)gmaoObject;          
          if (A3DUtils.mapNotNullOrEmpty(coordinator.getPerimetersMap()))
          {
            for (GMAOObject obj : coordinator.getPerimetersMap().values())
            {
              perimeter=(TPCoordinatorPerimeter)(Object)obj;
              // Only planification-coordinator perimeters add places; a place seen in several
              // perimeters keeps its first value.
              if(perimeter.isPlanificationCoordinator()&&perimeter.getPlacesMap()!=null)
                for(Entry<String,IGTPObject>etrPlace:perimeter.getPlacesMap().entrySet())
                  if(!coordinatedPlaceMap.containsKey(etrPlace.getKey())) coordinatedPlaceMap.put(etrPlace.getKey(),etrPlace.getValue());
            }
          }
        }
      }
    }
  }
  
  /**
   * Charge les données.
   * 
   * @param minRecord
   *          indice minimum
   * @param maxRecord
   *          indice maximum
   * @param showProgress
   *          affichage d'une progressBar (ignorée)
   * @return La liste des données à initialiser.
   */
  @Override
  public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress)
  {
    List<ObjectWrapper> res = null;
    // Queries the server only while the cache holds fewer wrappers than maxRecord; otherwise the
    // page is served from loaded wrappers.
    if (getLoadedWrapperMap().size() < maxRecord)
    {
      // Merge map keyed by object id, so a planification found through both sources appears once.
      Map<String, PlanificationWrapper> tmpMixedMap = new HashMap<String, PlanificationWrapper>();
      List<IGTPObject> placeList = getFilteredPlaces();
      // The composition filter entry for this object type, or null when no filter is set.
      String filter = A3DUtils.mapNotNullOrEmpty(getCompositionFilter()) ? getCompositionFilter().get("473") : null;
      // Managed forecast planifications are added first, without the type check applied to
      // coordinated ones.
      Map<String, GMAOObject> tmpManagedMap = getUserAccount() != null ? getUserAccount().getManagedForecastPlanification(filter, placeList,getArchivedObjectsFilter()) : null;
      if (A3DUtils.mapNotNullOrEmpty(tmpManagedMap))
      {
        for (Entry<String, GMAOObject> etr : tmpManagedMap.entrySet())
         tmpMixedMap.put(etr.getKey(),new PlanificationWrapper((Planification)etr.getValue()));
      }
      
      // The coordinated path needs both coordinators and a view map; either one missing skips it.
      if (A3DUtils.mapNotNullOrEmpty(coordinatorMap)&&A3DUtils.mapNotNullOrEmpty(getViewMap()))
      {
        TPCoordinator coord = null;
        Map<IObjGTPCore, Map<String, GMAOObject>> tmpCoordinatedMap = null;
        for (GMAOObject obj : coordinatorMap.values())
        {
          coord = (TPCoordinator)(Object)obj;
          for(Entry<IGTPViewType, List<IGTPView>>viewEntry:getViewMap().entrySet())
          {
           // Each coordinator is queried once per view type, with the filtered places when there
           // are some and all coordinated places otherwise, and with the same record range.
           tmpCoordinatedMap = coord.getPlanificationMap(viewEntry.getKey(),viewEntry.getValue(), A3DUtils.listNotNullOrEmpty(placeList) ? placeList : new ArrayList<IGTPObject>(coordinatedPlaceMap.values()), filter, minRecord, maxRecord,getArchivedObjectsFilter());
           if (A3DUtils.mapNotNullOrEmpty(tmpCoordinatedMap))
            {
             for (Entry<IObjGTPCore, Map<String, GMAOObject>> etrTmp : tmpCoordinatedMap.entrySet())
              {
              for (Entry<String, GMAOObject> etrObj : etrTmp.getValue().entrySet())
               {
                // The object composition is reset before the object is wrapped.
                etrObj.getValue().reinitializeObjComposition();
                Planification currentPlanif = (Planification) etrObj.getValue();
                // A coordinated planification is added only when it is not already present and its
                // type id is "1510"; objects changed to another type by the conversion are left
                // out.
                if (!tmpMixedMap.containsKey(etrObj.getKey())
                        && currentPlanif.getPlanificationType().getA3DId().equals("1510"))
                 {                       
                   tmpMixedMap.put(etrObj.getKey(),new PlanificationWrapper((Planification) etrObj.getValue()));
                 }
                // The view link is recorded for every returned object, even those not added to the
                // merge map.
                addObjGTPCoreToViewMap(etrObj.getKey(),etrTmp.getKey());
                }
              }
            }
          }

        }
      }
      if(A3DUtils.mapNotNullOrEmpty(tmpMixedMap))
      {
        // Graphic nodes are loaded for all merged ids before the wrappers use them to build their
        // columns.
        loadGraphicNode(tmpMixedMap.keySet());
        for(Entry<String, PlanificationWrapper> w:tmpMixedMap.entrySet())
        {
         // Each wrapper gets its columns and view list, then is cached by id for later pages.
         w.getValue().initColumns(getLoadedGraphicNodeMap().get(w.getKey()));
         w.getValue().setLstView(getCoordinatedObjViewMap().get(w.getKey()));
         getLoadedWrapperMap().put(w.getKey(), w.getValue());
        }
      }
    }
    // Pages are cut from the ordered list of all loaded wrappers, not just the ones fetched now.
    List<ObjectWrapper> orderLst = getLoadedAndOrderedWrapperList();
    // minRecord is 1-based; a start beyond the list size returns null.
    if (A3DUtils.listNotNullOrEmpty(orderLst) && orderLst.size() >= minRecord)
    {
      // The end is capped at the list size: minRecord 1, maxRecord 50 and 30 wrappers give
      // subList(0, 30).
      int max = maxRecord > orderLst.size() ? orderLst.size() : maxRecord;
      res = new ArrayList<ObjectWrapper>(orderLst.subList(minRecord - 1, max));
      return res;
    }
    return null;
  }

  /** {@inheritDoc} */
  @Override
  public boolean getWithFullDataLoaded()
  {
    // False keeps the table in paged mode, so rows come through loadData one range at a time.
    return false;
  }

  /** {@inheritDoc} */
  @Override
  protected String getModuleConfigA3DId()
  {
    return "460";
  }

  /** {@inheritDoc} */
  @Override
  protected String getConfigAttributeTypeA3DId()
  {
    return "656";
  }

  /** {@inheritDoc} */
  @Override
  protected String getObjectTypeA3DId()
  {
    return "473";
  }
  
  @Override
  protected NodeList getAttributesList(List<String> idList) {
      // Delegates to the two-argument version with this panel's config parser, the same call
      // getGraphicsNode makes.
      return getAttributesList(idList, getConfigParser());
  }
}
