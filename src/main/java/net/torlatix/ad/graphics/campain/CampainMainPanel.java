/*
 * Lists, pages and drives audit-diagnostic campaigns in a hierarchical table. It first loads the
 * coordinators linked to the user account and the places in their perimeters. It then pages
 * campaign wrappers gathered from two sources: the account's managed campaigns and each
 * coordinator's per-view campaign map. Toolbar buttons are enabled from the selection's status ids
 * and status flags through refreshToolbar, which runs after init, open, prepare and launch.
 * Opening a row shows a detail dialog whose observer handles cancel, save and field edits.
 * initData must run loadCoordinatorData before the reload so that loadData sees coordinatorMap and
 * coordinatedPlaceMap.
 */
package net.torlatix.ad.graphics.campain;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import net.torlatix.ad.graphics.campain.detail.CampainDetailedDialog;
import net.torlatix.ad.graphics.campain.detail.CampainDetailedPanel;
import net.torlatix.ad.graphics.campain.detail.CampainFilterEditorPanel;
import net.torlatix.ad.graphics.campain.detail.Observers.ICampainDetailedPanelAdapter;
import net.torlatix.ad.graphics.campain.table.model.CampainWrapper;
import net.torlatix.ad.graphics.prt.table.CoordinatorCampainPRTDialog;
import net.torlatix.ad.graphics.prt.table.CoordinatorCampainPRTPanel;
import net.torlatix.ad.graphics.visit.CoordinatorVisitPanel;
import net.torlatix.ad.graphics.visit.table.CoordinatorVisitDialog;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampain;
import net.torlatix.ad.objects.coordinator.AuditDiagnosticCoordinator;
import net.torlatix.ad.objects.coordinator.AuditDiagnosticCoordinatorPerimeter;
import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.dialog.progress.excelinout.ExcelInOutProgressDialog;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.shared.graphics.table.panel.CommonPagedHierarchicalTable;

import org.w3c.dom.NodeList;

/**
 * Specialises the paged hierarchical table for campaigns by overriding the data loading, the
 * enable rules for the toolbar buttons, object creation and the detail dialog.
 */
public class CampainMainPanel extends CommonPagedHierarchicalTable {

	private static final long serialVersionUID = 1204950926830944040L;

	/** Title of the panel */
	private static String CST_TITLE = "Gestion des campagnes";

	/** Coordinators linked to the user account */
	private Map<String, GMAOObject> coordinatorMap;

	/** Coordinated places map */
	private Map<String, IGTPObject> coordinatedPlaceMap;

	/** dialog */
	private CampainDetailedDialog cpDial;

	/** detailed panel */
	private CampainDetailedPanel cpPanel;

	/**
	 * Set to true when a row is opened through manageOpenClose, and reset to false by initData and
	 * when an unsaved new campaign is cancelled.
	 */
	private boolean isEdition;

	/** prepare button */
	private AbstractButton prepareButton;

	/** launch button */
	private AbstractButton launchButton;

	/**
	 * Stays null until createToolbar runs, which is why refreshToolbar checks it and managePRT for
	 * null before enabling them.
	 */
	private AbstractButton manageVisit;

	private AbstractButton managePRT;

	public CampainMainPanel() {
		super();
	}

	/**
	 * The order matters: access and events are set up first, then the coordinator places are
	 * loaded so the reload can scope campaigns by them, and the toolbar is refreshed last. Any
	 * exception is only printed, so the panel can be left partly initialised.
	 */
	@Override
	public void initData() {
		try {
			isEdition = false;
			initAccess();
			initEvents();
			// load coordinator info
			loadCoordinatorData();
			// load campains
			getDataLoader().reload();
			refreshToolbar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initRenderers() {
		super.initRenderers();
		// Replaces the hierarchical column chosen by super.initRenderers with -1.
		getTable().setHierarchicalColumn(-1);
	}

	/**
	 * Enabled only when at least one campaign is selected, the parent rule allows it, and every
	 * selected campaign is terminated and not yet archived. The first campaign that fails stops
	 * the loop and disables the button for the whole selection.
	 */
	@Override
	protected boolean isArchivateBtEnabled() {
		if (getSelectedWrapper().size() > 0) {

			if (super.isArchivateBtEnabled()) {
				boolean isValid = true;
				CampainWrapper campain;
				for (ObjectWrapper w : getSelectedWrapper()) {

					campain = (CampainWrapper) w;
					if (!campain.isStatusTerminated() || campain.isArchived()) {
						isValid = false;
						break;
					}
				}
				return isValid;
			}
		}
		return false;
	}

	/**
	 * The mirror of archiving: every selected campaign must already be archived, otherwise the
	 * button stays disabled.
	 */
	@Override
	protected boolean isActivateBtEnabled() {
		if (getSelectedWrapper().size() > 0) {
			if (super.isActivateBtEnabled()) {
				boolean isValid = true;
				CampainWrapper campain;
				for (ObjectWrapper w : getSelectedWrapper()) {

					campain = (CampainWrapper) w;
					if (!campain.isArchived()) {
						isValid = false;
						break;
					}
				}
				return isValid;
			}
		}

		return false;
	}

	/**
	 * Requires exactly one selected campaign, so the loop runs only once. Its status id must be
	 * non-empty and numerically at most 1342. For example, "1342" enables the button and "1343"
	 * disables it. onPrepared relies on this single selection because it prepares only the first
	 * selected campaign.
	 */
	private boolean isPrepareBtEnabled() {
		if (getSelectedWrapper().size() == 1) {
			boolean isValid = true;
			String a3dId = null;
			for (ObjectWrapper w : getSelectedWrapper()) {
				a3dId = ((CampainWrapper) w).getStatusA3dId();
				if (!A3DStringUtils.stringNotNullOrEmpty(a3dId) || Integer.parseInt(a3dId) > Integer.parseInt("1342")) {
					isValid = false;
					break;
				}

			}
			return isValid;
		}
		return false;
	}

	/**
	 * Every selected campaign must report isStatusPrepared. An empty selection returns false, so
	 * launching needs at least one prepared campaign.
	 */
	private boolean isLaunchBtEnabled() {

		if (getSelectedWrapper().size() > 0) {
			boolean isValid = true;
			for (ObjectWrapper w : getSelectedWrapper()) {

				if (!((CampainWrapper) w).isStatusPrepared()) {
					isValid = false;
					break;
				}
			}
			return isValid;
		}

		return false;
	}

	/**
	 * Each selected campaign needs a non-empty status id strictly below 1344. For example, "1343"
	 * passes, but a single "1344" in the selection disables deletion for all of them.
	 */
	@Override
	protected boolean isDeleteBtEnabled() {
		if (getSelectedWrapper().size() > 0) {

			if (super.isDeleteBtEnabled()) {
				boolean isValid = true;
				String a3dId = null;
				for (ObjectWrapper w : getSelectedWrapper()) {

					a3dId = ((CampainWrapper) w).getStatusA3dId();
					if (!A3DStringUtils.stringNotNullOrEmpty(a3dId)
							|| (A3DStringUtils.stringNotNullOrEmpty(a3dId)
									&& Integer.parseInt(a3dId) >= Integer.parseInt("1344"))) {
						isValid = false;
						break;
					}
				}
				return isValid;
			}
		}
		return false;
	}

	/**
	 * Check if none of the selected campains is in preparation
	 * 
	 * @return false if at least one selected campain is in preparation
	 */
	protected boolean areSelectedCampainNotInPreparation() {

		// With an empty selection the loop never runs and the method returns true, so callers
		// check the selection size before relying on it.
		for (ObjectWrapper w : getSelectedWrapper()) {

			if (((CampainWrapper) w).isStatusInPreparation()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Check if none of the selected campains is prepared
	 * 
	 * @return false if at least one selected campain is prepared
	 */
	protected boolean areSelectedCampainNotPrepared() {

		// Like the check above, this returns true on an empty selection, which is why
		// isManagePRTBtEnabled tests the size first.
		for (ObjectWrapper w : getSelectedWrapper()) {

			if (((CampainWrapper) w).isStatusPrepared()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true if at least one campain is selected, no row is expanded and no selected campain is in
	 *         preparation or prepared
	 */
	protected boolean isManagePRTBtEnabled() {
		// Each later check runs only if the earlier one passed, so an expanded row or an empty
		// selection disables the button without looking at any campaign status.
		boolean canEnable = getSelectedWrapper().size() > 0;
		if (canEnable) {
			canEnable = !getTable().isAnyExpanded();
		}
		if (canEnable) {
			canEnable = areSelectedCampainNotInPreparation() && areSelectedCampainNotPrepared();
		}
		return canEnable;
	}

	/**
	 * @return true if at least one campain is selected, no row is expanded and no selected campain is in
	 *         preparation
	 */
	protected boolean isManageVisitBtEnabled() {
		// Unlike the PRT button, prepared campaigns are allowed here; only in-preparation
		// campaigns and expanded rows block it.
		boolean canEnable = getSelectedWrapper().size() > 0;
		if (canEnable) {
			canEnable = !getTable().isAnyExpanded();
		}
		if (canEnable) {
			canEnable = areSelectedCampainNotInPreparation();
		}
		return canEnable;
	}

	/**
	 * Returns the page from minRecord to maxRecord, counting from 1 and including both ends, taken
	 * from the ordered loaded wrappers. New campaigns are fetched only while fewer than maxRecord
	 * wrappers are cached. For example, asking for 1..50 with 30 loaded returns subList(0, 30),
	 * which is 30 rows. It returns null when fewer than minRecord wrappers exist.
	 */
	@Override
	public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress) {
		List<ObjectWrapper> res = null;
		// When the cache already holds maxRecord wrappers, no fetch happens and the page is cut
		// from getLoadedWrapperMap alone.
		if (getLoadedWrapperMap().size() < maxRecord) {
			Map<String, CampainWrapper> tmpCoordinatedMap = new HashMap<String, CampainWrapper>();
			Map<String, Collection<IGTPObject>> placeList = null;
			// Places chosen in the filter editor take precedence. Otherwise each coordinated place
			// becomes a one-element list under its own key, so the coordinators' getCampainMap
			// receives the same shape of map in both cases.
			if (A3DUtils.mapNotNullOrEmpty(getFilteredPlacesWithParent())) {
				placeList = getFilteredPlacesWithParent();

			} else if (A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap)) {
				placeList = new HashMap<String, Collection<IGTPObject>>();
				for (Map.Entry<String, IGTPObject> coordPlace : coordinatedPlaceMap.entrySet()) {
					ArrayList<IGTPObject> tmpList = new ArrayList<IGTPObject>();
					tmpList.add(coordPlace.getValue());
					placeList.put(coordPlace.getKey(), tmpList);
				}
			}
			// Picks the composition filter stored under getOTA3dId. It stays null when no
			// composition filter is set.
			String filter = A3DUtils.mapNotNullOrEmpty(getCompositionFilter()) ? getCompositionFilter().get(getOTA3dId()) : null;

			// Places

			Collection<IGTPObject> tmpPlaceList = null;

			if (A3DUtils.mapNotNullOrEmpty(placeList)) {

				// Flattens the per-parent place lists into a HashSet, so a place listed under
				// several parents is passed once to the account query.
				tmpPlaceList = new HashSet<IGTPObject>();
				for (Collection<IGTPObject> tmpLstPlace : placeList.values()) {

					for (IGTPObject tmpObj : tmpLstPlace) {

						tmpPlaceList.add(tmpObj);
					}
				}

			}

			// The account's managed campaigns are added first. When there is no user account this
			// step is skipped, and the map may still be filled from the coordinators below.
			Map<String, GMAOObject> tmpManagedMap = getUserAccount() != null ? getUserAccount().getManagedAuditDiagnosticCampainMap(filter,
					tmpPlaceList, getArchivedObjectsFilter()) : null;
			if (A3DUtils.mapNotNullOrEmpty(tmpManagedMap)) {
				for (Map.Entry<String, GMAOObject> etr : tmpManagedMap.entrySet()) {
					tmpCoordinatedMap.put(etr.getKey(), new CampainWrapper((AuditDiagnosticCampain) etr.getValue()));
				}
			}

			// Campaigns are requested per coordinator and per view type with the paging bounds. A
			// campaign already in the map keeps its first wrapper, but addObjGTPCoreToViewMap
			// still runs for every hit, so one campaign can gather several cores across views.
			if (A3DUtils.mapNotNullOrEmpty(coordinatorMap) && A3DUtils.mapNotNullOrEmpty(getViewMap())) {
				AuditDiagnosticCoordinator coord = null;
				Map<IObjGTPCore, Map<String, GMAOObject>> tmpMap = null;
				for (GMAOObject obj : coordinatorMap.values()) {
					coord = (AuditDiagnosticCoordinator) obj;
					for (Map.Entry<IGTPViewType, List<IGTPView>> viewEntry : getViewMap().entrySet()) {
						tmpMap = coord.getCampainMap(viewEntry.getKey(), viewEntry.getValue(), placeList, filter, minRecord, maxRecord,
								getArchivedObjectsFilter());
						if (A3DUtils.mapNotNullOrEmpty(tmpMap)) {
							for (Map.Entry<IObjGTPCore, Map<String, GMAOObject>> etrTmp : tmpMap.entrySet()) {
								for (Map.Entry<String, GMAOObject> etrObj : etrTmp.getValue().entrySet()) {
									if (!tmpCoordinatedMap.containsKey(etrObj.getKey())) {
										tmpCoordinatedMap.put(etrObj.getKey(), new CampainWrapper((AuditDiagnosticCampain) etrObj.getValue()));
									}
									addObjGTPCoreToViewMap(etrObj.getKey(), etrTmp.getKey());
								}
							}
						}

					}
				}
			}

			// The graphic nodes for all keys must be loaded before initColumns reads them from
			// getLoadedGraphicNodeMap. Each wrapper then replaces any cached wrapper with the same
			// key in the loaded map.
			if (A3DUtils.mapNotNullOrEmpty(tmpCoordinatedMap)) {
				loadGraphicNode(tmpCoordinatedMap.keySet());
				for (Map.Entry<String, CampainWrapper> w : tmpCoordinatedMap.entrySet()) {
					w.getValue().initColumns(getLoadedGraphicNodeMap().get(w.getKey()));
					w.getValue().setLstView(getCoordinatedObjViewMap().get(w.getKey()));
					getLoadedWrapperMap().put(w.getKey(), w.getValue());
				}
			}
		}
		List<ObjectWrapper> orderLst = getLoadedAndOrderedWrapperList();
		if (A3DUtils.listNotNullOrEmpty(orderLst) && orderLst.size() >= minRecord) {
			int max = maxRecord > orderLst.size() ? orderLst.size() : maxRecord;
			// Subtracts 1 because minRecord counts from 1, while subList counts from 0 and
			// excludes max.
			res = new ArrayList<ObjectWrapper>(orderLst.subList(minRecord - 1, max));
		} else {
			return null;
		}
		return res;
	}

	/**
	 * The parent enables its own buttons first; the four campaign-specific buttons are then
	 * evaluated against the current selection.
	 */
	@Override
	protected void refreshToolbar() {
		super.refreshToolbar();
		if (prepareButton != null) {
			prepareButton.setEnabled(isPrepareBtEnabled());
		}
		if (launchButton != null) {
			launchButton.setEnabled(isLaunchBtEnabled());
		}
		if (manageVisit != null) {
			manageVisit.setEnabled(isManageVisitBtEnabled());

		}
		if (managePRT != null) {
			managePRT.setEnabled(isManagePRTBtEnabled());
		}
	}

	@Override
	protected GMAOObject createNewObject(String wkId, String usrId) {
		return GMAODataFactory.getADDataFactory().createAuditDiagnosticCampain(wkId, usrId);
	}

	/**
	 * Wrappers built here receive the config parser, whereas loadData builds wrappers without it
	 * and calls initColumns on them instead.
	 */
	@Override
	protected ObjectWrapper createWrapper(GMAOObject obj) {
		return new CampainWrapper((AuditDiagnosticCampain) obj, getConfigParser());
	}

	/**
	 * Only a single selected row opens the detail dialog. Any other selection only refreshes the
	 * toolbar.
	 */
	@Override
	protected void manageOpenClose() {
		if (getTable().getSelectedRowCount() == 1) {
			int row = getTable().getSelectedRow();
			isEdition = true;
			manageOpen(row, getSelectedWrapper().iterator().next());
		}
		refreshToolbar();
	}

	@Override
	protected boolean manageDelete() {
		return super.manageDelete();
	}

	/**
	 * Opens the detail dialog instead of building an inline child, and returns null so that no
	 * component is embedded under the row.
	 */
	@Override
	protected Component manageCreateChildComponent(Object value) {
		manageOpenClose();
		return null;
	}

	/**
	 * A fresh panel and dialog are built on each open, and the observer below ties their events
	 * back to this table.
	 */
	@Override
	protected void manageOpen(int row, ObjectWrapper obj) {
		cpDial = null;
		cpPanel = null;
		// On affiche le panel objet
		cpPanel = new CampainDetailedPanel(obj, true, false, getViewMap());
		cpDial = new CampainDetailedDialog(OCUtils.getJFrame(this), cpPanel);
		cpPanel.addObserver(new ICampainDetailedPanelAdapter() {

			@Override
			public void onObjectCancel(GMAOObject obj) {
				// Unload the objects linked to it
				((AuditDiagnosticCampain) obj).unloadRelation();
				setObjInCreation(false);
				cpDial.dispose();
			}

			@Override
			public void onObjSaved(IObjectWrapper objWrapper) {
				manageObjSaved(objWrapper);
			}

			@Override
			public void onObjChanged(boolean isChanged) {
			}

			@Override
			public void onObjectSave() {
			}

			@Override
			public void onNewObjCanceled(IObjectWrapper objWrapper) {
				CampainWrapper wrapper = (CampainWrapper) objWrapper;
				// Tries to delete the unsaved campaign. A non-empty reason map means the deletion
				// was refused: the reasons are shown and the row is kept. Otherwise the row is
				// removed from the model and the table is notified.
				Map<String, Collection<String>> mapReason = wrapper.getGMAOObject().delete(DeskTopFrame.getDeskTopManager().getUserId());
				if (A3DUtils.mapNotNullOrEmpty(mapReason)) {
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(CampainMainPanel.this),
							mapReason, "Suppression impossible", "L'objet " + wrapper.getObjectName() + " n'est pas supprimable.");
				} else {
					setObjInCreation(false);
					getDataModel().remove(wrapper);
					getDataModel().fireTableDataChanged();
				}
				isEdition = false;
				cpDial.dispose();
			}

			@Override
			public void onCloseForm() {
				cpDial.dispose();
			}

			@Override
			public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
				// Field edits are forwarded so the panel can rebuild its view choice from the
				// current view map.
				updateViewChoice(cat, at, atValue);
			}
		});
		cpDial.setLocationRelativeTo(OCUtils.getJFrame(this));
		// A campaign that is still new gets a fixed title; an existing one uses its own name.
		cpDial.setTitle(((CampainWrapper) obj).getAuditDiagnosticCampain().isNew() ? "Nouvelle Campagne" : obj.getObjectName());
		// init is called last, once the observer, the location and the title are in place.
		cpDial.init();
	}

	/**
	 * Left empty because cancelling a new campaign is handled by the onNewObjCanceled observer set
	 * in manageOpen.
	 */
	@Override
	protected void manageNewObjCanceled(IObjectWrapper objWrapper) {
	}

	/**
	 * Only atValue is consulted; the view choice is refreshed whenever it is non-null.
	 */
	protected void updateViewChoice(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
		if (atValue != null) {
			cpPanel.updateViewChoice(getViewMap());
		}
	}

	/**
	 * Returns null because this panel builds its own CampainDetailedPanel in manageOpen.
	 */
	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
		return null;
	}

	@Override
	public String getTitre() {
		return CST_TITLE;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		return getConfiguration() != null ? getConfiguration().getCampainViewMap() : null;
	}

	@Override
	protected AuditDiagnosticConfiguration getConfiguration() {
		if (configuration == null) {
			configuration = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(getCurrentWorkspace().getId());
		}
		return (AuditDiagnosticConfiguration) configuration;
	}

	@Override
	protected String getOTA3dId() {
		return "486";
	}

	@Override
	protected CustomTableModel<CampainWrapper> createModel() {
		return new CustomTableModel<CampainWrapper>(getConfigParser(), CampainWrapper.class);
	}

	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
		List<IGTPObject> lstPlaces = null;
		if (A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap)) {
			lstPlaces = new ArrayList<IGTPObject>(coordinatedPlaceMap.values());
		}
		return new CampainFilterEditorPanel(lstPlaces);
	}

	@Override
	protected JToolBar createToolbar() {
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());
		GenericTableToolbar tb = new GenericTableToolbar();
		tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers, "Ouvre l'aide contextuelle", "Aide"), false);
		addButton = tb.setAction(GenericActionFactory.createAddAction(lstObservers, "Cr\u00e9e une campagne", "Cr\u00e9ation campagne"),
				false, false);
		openButton = tb.setAction(
				GenericActionFactory.createOpenAction(lstObservers, "Ouvre une campagne", "Ouverture campagne"), false, false);
		deleteButton = tb.setAction(
				GenericActionFactory.createDeleteAction(lstObservers, "Supprime une campagne", "Suppression campagne"), false, false);
		tb.addSeparator();
		hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers,
				"Affiche/Cache les campagnes archiv\u00e9es", "Afficher/Cacher campagnes archiv\u00e9es"), true, false);

		exportButton = tb.setAction(
				GenericActionFactory.createExportAction(lstObservers, "Exporter la liste au format CSV ou XLS", "Exporter"), false);

		refreshButton = tb.setAction(
				GenericActionFactory.createRefreshAction(lstObservers, "Rafra\u00eechit les campagnes", "Rafra\u00eechir campagne"), false,
				false);
		tb.addSeparator();
		archivateButton = tb.setAction(
				GenericActionFactory.createArchivateAction(lstObservers, "Archive une campagne", "Archivage campagne"),
				false, false);
		archivateButton.setEnabled(false);
		activateButton = tb.setAction(
				GenericActionFactory.createActivateAction(lstObservers, "Active une campagne", "Activation campagne"),
				false, false);
		activateButton.setEnabled(false);
		tb.addSeparator();

		manageVisit = tb.setAction(createManageVisitAction("Gestion des visites li\u00e9es aux campagnes s\u00e9lectionn\u00e9es",
				"Gestion des visites"), false, false);
		managePRT = tb.setAction(createManagePRTAction(
				"Gestion des pr\u00e9conisations de travaux cr\u00e9\u00e9es au cours des campagnes s\u00e9lectionn\u00e9es",
				"Gestion des pr\u00e9conisations de travaux"), false, false);
		manageVisit.setEnabled(false);
		managePRT.setEnabled(false);
		tb.add(manageVisit);
		tb.add(managePRT);
		tb.addSeparator();

		prepareButton = tb.setAction(createPreparedAction("Pr\u00e9pare une campagne", "Pr\u00e9paration campagne"), false,
				false);
		prepareButton.setEnabled(false);
		launchButton = tb.setAction(createLaunchedAction("Lance une campagne", "Lancement campagne"), false, false);
		launchButton.setEnabled(false);
		tb.addSeparator();
		filterButton = tb.setAction(GenericActionFactory.createFilterAction(lstObservers, "Filtrer les campagnes", "Filtrer campagne"),
				false, false);
		return tb;
	}

	/**
	 * Copies the selection into a list for the PRT dialog. The title uses the name of the last
	 * wrapper iterated from the set. Nothing opens when the selection is empty, and unlike the
	 * visit action, nothing is refreshed afterwards.
	 */
	protected void manageOpenPRTCampain() {
		ObjectWrapper wrapper = null;
		Set<ObjectWrapper> selected = getSelectedWrapper();
		List<ObjectWrapper> lstCampainWrapper = new ArrayList<ObjectWrapper>();
		if (A3DUtils.listNotNullOrEmpty(selected)) {

			for (ObjectWrapper objWrapper : selected) {
				wrapper = objWrapper;
				lstCampainWrapper.add(wrapper);
			}
			CoordinatorCampainPRTDialog prtDlg = getPRTDialog(lstCampainWrapper);
			prtDlg.setLocationRelativeTo(DeskTopFrame.getInstance());
			prtDlg.setTitle(wrapper.getObjectName());
			prtDlg.setVisible(true);
		}

	}

	/**
	 * Clears the graphic node and wrapper caches so the next loadData fetches again. It then
	 * builds the union of the places in every perimeter of every coordinator; the first entry for
	 * a place key wins. coordinatedPlaceMap stays null when the account has no linked
	 * coordinators.
	 */
	protected void loadCoordinatorData() {
		coordinatorMap = null;
		coordinatedPlaceMap = null;
		getLoadedGraphicNodeMap().clear();
		getLoadedWrapperMap().clear();
		if (getUserAccount() != null) {
			coordinatorMap = getUserAccount().getLinkedADCoordinatorMap();
			if (A3DUtils.mapNotNullOrEmpty(coordinatorMap)) {
				coordinatedPlaceMap = new HashMap<String, IGTPObject>();
				AuditDiagnosticCoordinator coordinator = null;
				AuditDiagnosticCoordinatorPerimeter perimeter = null;
				for (GMAOObject gmaoObject : coordinatorMap.values()) {
					if (gmaoObject.isADCoordinator()) {
						coordinator = (AuditDiagnosticCoordinator) gmaoObject;
						if (A3DUtils.mapNotNullOrEmpty(coordinator.getPerimetersMap())) {
							for (GMAOObject obj : coordinator.getPerimetersMap().values()) {
								perimeter = (AuditDiagnosticCoordinatorPerimeter) obj;
								if (perimeter.getPlacesMap() != null) {
									for (Map.Entry<String, IGTPObject> etrPlace : perimeter.getPlacesMap().entrySet()) {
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

	/**
	 * The tooltip text serves as the action name. SHORT_DESCRIPTION is then replaced by an HTML
	 * tooltip that embeds the icon's resource URL.
	 */
	public AbstractAction createPreparedAction(String tooltip, String title) {
		AbstractAction action = new AbstractAction(tooltip, ImgResources.getImageIcon(ImgResources.F_CIC_LOCATE)) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				onPrepared();
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION,
				HtmlToolTipGenerator.getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(ImgResources.F_CIC_LOCATE).toString()));
		return action;
	}

	/**
	 * Built the same way as the prepare action, but uses a different icon and calls onLaunched.
	 */
	public AbstractAction createLaunchedAction(String tooltip, String title) {
		AbstractAction action = new AbstractAction(tooltip, ImgResources.getImageIcon(ImgResources.F_EXEC_22)) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				onLaunched();
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION,
				HtmlToolTipGenerator.getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(ImgResources.F_EXEC_22).toString()));
		return action;
	}

	private AbstractAction createManageVisitAction(String tooltip, String title) {
		AbstractAction action = new AbstractAction(tooltip, ImgResources.getImageIcon(ImgResources.F_VISIT)) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				manageOpenVisitsCampain();
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION,
				HtmlToolTipGenerator.getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(ImgResources.F_VISIT).toString()));
		return action;
	}

	private AbstractAction createManagePRTAction(String tooltip, String title) {
		AbstractAction action = new AbstractAction(tooltip, ImgResources.getImageIcon(ImgResources.F_PRT)) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				manageOpenPRTCampain();
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION,
				HtmlToolTipGenerator.getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(ImgResources.F_PRT).toString()));
		return action;
	}

	/**
	 * For each selected campaign, the composition is reinitialised and the model's cache entry is
	 * invalidated, so the row is rebuilt from fresh data.
	 */
	private void refreshPanel() {
		Set<ObjectWrapper> objectsToQualify = getSelectedWrapper();
		for (ObjectWrapper objToQualify : objectsToQualify) {
			objToQualify.getObject().reinitializeComposition();
			getDataModel().invalidateCache(objToQualify);
		}
	}

	/**
	 * refreshPanel runs after setVisible returns, even when nothing was selected; in that case its
	 * loop simply does nothing.
	 */
	protected void manageOpenVisitsCampain() {
		Set<ObjectWrapper> selected = getSelectedWrapper();
		List<ObjectWrapper> lstCampainWrapper = new ArrayList<ObjectWrapper>();
		if (A3DUtils.listNotNullOrEmpty(selected)) {
			for (ObjectWrapper w : selected) {
				lstCampainWrapper.add(w);
			}
			CoordinatorVisitDialog visitDlg = getVisitDialog(lstCampainWrapper);
			visitDlg.setLocationRelativeTo(DeskTopFrame.getInstance());
			visitDlg.setVisible(true);
		}
		refreshPanel();
	}

	/**
	 * Prepares only the first selected campaign, which matches the single-selection rule of
	 * isPrepareBtEnabled. Nothing happens unless the user confirms.
	 */
	private void onPrepared() {
		boolean canContinue = true;
		if (!A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Pr\u00e9paration d'une ou plusieurs campagnes",
				"La pr\u00e9paration d'une campagne va pr\u00e9-remplir l'ensemble des fichiers Excel de visites. \u00cates-vous s\u00fbr de vouloir poursuivre ?",
				true)) {
			canContinue = false;
		}

		if (canContinue) {
			final GMAOObject selectedCampain = ((CampainWrapper) getSelectedWrapper().iterator().next()).getGMAOObject();
			final ExcelInOutProgressDialog progressDialog = new ExcelInOutProgressDialog(OCUtils.getJDialog(this),
					"Pr\u00e9paration des fichiers de visite", true);
			Map<String, Collection<String>> res = null;
			try {

				// The preparation runs on a single worker thread so the progress dialog can be
				// shown while prepare reports into it.
				ExecutorService executor = Executors.newSingleThreadExecutor();
				Future<Map<String, Collection<String>>> future = executor.submit(new Callable<Map<String, Collection<String>>>() {

					@Override
					public Map<String, Collection<String>> call() throws Exception {
						Map<String, Collection<String>> res = null;
						progressDialog.appendTitleMsg("<b>Pr\u00e9paration de la campagne : " + selectedCampain.getName() + "</b><br>");
						res = ((AuditDiagnosticCampain) selectedCampain).prepare(DeskTopFrame.getDeskTopManager().getUserId(), progressDialog);
						return res;
					}

				});

				progressDialog.setVisible(true);
				try {
					// Waits for the worker. Any failure replaces the result with a one-entry map
					// under "0" with null reasons, so the error dialog is still shown, and the
					// progress bar is pushed to 100.
					res = future.get();
				} catch (ExecutionException e) {
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
					logger.error(e.getMessage(), e);
					progressDialog.onProgressBarCurrentValue(100);
				} catch (InterruptedException e) {
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
					logger.error(e.getMessage(), e);
					progressDialog.onProgressBarCurrentValue(100);
				}
				executor.shutdown();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
				progressDialog.onProgressBarCurrentValue(100);
			} finally {
				progressDialog.setVisible(false);
				// A non-empty reason map means the preparation failed; a null or empty result is
				// reported as success.
				if (A3DUtils.mapNotNullOrEmpty(res)) {
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res,
							"Erreur lors de la pr\u00e9paration de la campagne", "La campagne n'a pu \u00eatre pr\u00e9par\u00e9e.");
				} else {
					JOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Pr\u00e9paration de la campagne termin\u00e9e avec succ\u00e8s.");
				}
				refreshPanel();
				refreshToolbar();
			}
			refreshPanel();
			refreshToolbar();
		}

	}

	/**
	 * Launches every selected campaign in turn. A failure does not stop the others; it only
	 * changes the single summary message shown at the end.
	 */
	private void onLaunched() {
		boolean canContinue = true;
		boolean error = false;
		if (!A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Lancement d'une ou plusieurs campagnes",
				"Le lancement d'une ou plusieurs campagnes ne peut \u00eatre annul\u00e9. \u00cates-vous s\u00fbr de vouloir poursuivre ?")) {
			canContinue = false;
		}
		if (canContinue) {

			for (ObjectWrapper wrapper : getSelectedWrapper()) {
				CampainWrapper campainWrapper = (CampainWrapper) wrapper;
				AuditDiagnosticCampain campain = campainWrapper.getAuditDiagnosticCampain();
				// A non-empty map means this campaign could not be launched. Its reasons are not
				// shown; only the error flag is kept.
				Map<String, Collection<String>> err = campain.launch(DeskTopFrame.getDeskTopManager().getUserId());
				if (A3DUtils.mapNotNullOrEmpty(err)) {
					error = true;
				}
			}
			if (error) {
				JOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Une ou plusieurs campagnes n'ont pas pu \u00eatre lanc\u00e9es",
						"Erreur lancement campagne(s)", JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Le lancement des campagnes est termin\u00e9", "Lancement campagne",
						JOptionPane.QUESTION_MESSAGE);
			}
			refreshPanel();
			refreshToolbar();
		}

	}

	/**
	 * Builds a new visit panel and dialog over the given campaign wrappers on each call.
	 */
	private CoordinatorVisitDialog getVisitDialog(List<ObjectWrapper> lstCampainWwrapper) {
		CoordinatorVisitPanel visitPanel = new CoordinatorVisitPanel(lstCampainWwrapper);
		return new CoordinatorVisitDialog(OCUtils.getJFrame(this), visitPanel);
	}

	/**
	 * Builds a new PRT panel and dialog over the given campaign wrappers on each call.
	 */
	private CoordinatorCampainPRTDialog getPRTDialog(List<ObjectWrapper> lstCampainWrapper) {
		CoordinatorCampainPRTPanel prtPanel = new CoordinatorCampainPRTPanel(lstCampainWrapper);
		return new CoordinatorCampainPRTDialog(OCUtils.getJFrame(this), prtPanel);
	}

	@Override
	protected void manageOpenHelpAction() {
		Active3DRoboHelp.launchHelp("modules/audits_diagnostics/campagnes_d_audits/gestion_des_campagnes/creer_une_campagne.htm");
	}

	@Override
	public boolean getWithFullDataLoaded() {
		return false;
	}

	@Override
	protected String getModuleConfigA3DId() {
		return "483";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "659";
	}

	@Override
	protected String getObjectTypeA3DId() {
		return "486";
	}

	@Override
	protected NodeList getAttributesList(List<String> idList) {
		return getAttributesList(idList, getConfigParser());
	}

}
