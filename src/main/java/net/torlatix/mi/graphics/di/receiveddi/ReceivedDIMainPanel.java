/*
 * Shows the DI records received by the current user's linked coordinators in a paged hierarchical
 * table, and lets the user change their status. initData loads the coordinators and the combined
 * set of their coordinated places, then reloads the table. The table's loader calls loadData,
 * which queries each coordinator once per configured view type, merges the results by object id
 * into wrappers, orders them, and fills their columns from an XML attribute list. The refuse, wait
 * and validate buttons are enabled only when the user has edit rights and every selected row is in
 * a status that allows that change. All status changes go through changeSelectedDIStatus, which
 * checks that the selection still matches the base before writing, then reloads the selected rows.
 */
package net.torlatix.mi.graphics.di.receiveddi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.table.TableColumn;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.di.currentdi.table.model.DemandesInterventionWrapper;
import net.torlatix.mi.graphics.di.filter.DIFilterEditorPanel;
import net.torlatix.mi.graphics.di.receiveddi.detail.ReceivedDIDetailedPanel;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.mi.graphics.shared.synchro.ObjectWrapperSynchroManager;
import net.torlatix.mi.objects.coordinator.DICoordinator;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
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
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.workrequests.requests.DTWindowsFactory;
import net.torlatix.utils.A3DProperties;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReceivedDIMainPanel extends CommonPagedHierarchicalTable {

	private static final long serialVersionUID = 8162914249548627641L;

	/**
	 * Linked coordinators keyed by id, set by loadCoordinatorData. It stays null when there is no
	 * user account, and loadData then returns null.
	 */
	protected Map<String, GMAOObject> coordinatorMap;
	/**
	 * Places from all coordinator perimeters under key "51", merged into one map. It stays null
	 * when no perimeter has a place map. loadData uses it as the default place restriction, and
	 * the filter editor lists its values.
	 */
	private Map<String, IGTPObject> coordinatedPlaceMap;
	protected List<String> idList;

	/**
	 * When false the status column shows icons, when true it shows text. manageSwitchStatus flips
	 * it.
	 */
	private boolean showTextStatus = false;
	/**
	 * Built on the first legend request by getStatusLegendDialog and reused after that.
	 */
	private StatusLegendDialog statusLegendDialog = null;

	/**
	 * Set in createToolbar and enabled in refreshToolbar, whose null checks cover calls made
	 * before the toolbar exists.
	 */
	protected AbstractButton refuseButton;
	protected AbstractButton toWaitButton;

	/**
	 * Reapplies the status column renderer after the parent sets its renderers, so the current
	 * icon or text mode is kept.
	 */
	@Override
	protected void initRenderers() {
		super.initRenderers();
		updateStatusDisplayMode();
	}

	/**
	 * The order matters. Access rights come first. Coordinators and places come next, because
	 * loadData reads them during reload. The toolbar comes last, so button states reflect the
	 * loaded rows.
	 */
	@Override
	public void initData() {
		initAccess();
		loadCoordinatorData();
		getDataLoader().reload();
		refreshToolbar();
	}

	/**
	 * Returns null when coordinatorMap is null or no DI is found. Otherwise it returns one wrapper
	 * per distinct object id, across all coordinators, view types and places.
	 */
	@Override
	public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress) {
		if (coordinatorMap != null) {
			Map<String, DemandesInterventionWrapper> tmpCoordinatedMap = new HashMap<>();
			List<ObjectWrapper> res = null;
			// Explicitly filtered places take priority, then all coordinated places. When neither
			// exists, null is passed to getDIMap.
			List<IGTPObject> placeList = A3DUtils.listNotNullOrEmpty(getFilteredPlaces()) ? getFilteredPlaces()
					: A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap)
							? new ArrayList<IGTPObject>(coordinatedPlaceMap.values())
							: null;
			// Only the composition filter entry under key "51" is forwarded. This is the same
			// value that getOTA3dId returns.
			String filter = A3DUtils.mapNotNullOrEmpty(getCompositionFilter())
					? getCompositionFilter().get("51") : null;
			if (A3DUtils.mapNotNullOrEmpty(coordinatorMap) && A3DUtils.mapNotNullOrEmpty(getViewMap())) {
				DICoordinator coord = null;
				Map<IObjGTPCore, Map<IGTPObject, Map<String, GMAOObject>>> tmpMap = null;
				// The nested walk goes coordinator, then view type, then core view, then place,
				// then object id.
				for (GMAOObject obj : coordinatorMap.values()) {
					coord = (DICoordinator) obj;
					for (Entry<IGTPViewType, List<IGTPView>> viewEntry : getViewMap().entrySet()) {
						tmpMap = coord.getDIMap(viewEntry.getKey(), viewEntry.getValue(), placeList, filter, minRecord,
								maxRecord, getArchivedObjectsFilter());
						if (A3DUtils.mapNotNullOrEmpty(tmpMap)) {
							for (Entry<IObjGTPCore, Map<IGTPObject, Map<String, GMAOObject>>> viewTmp : tmpMap
									.entrySet()) {
								for (Entry<IGTPObject, Map<String, GMAOObject>> placeTmp : viewTmp.getValue().entrySet()) {
									for (Entry<String, GMAOObject> objTmp : placeTmp.getValue().entrySet()) {
										// Called on every returned object, including ids already
										// wrapped by an earlier pass.
										objTmp.getValue().reinitializeObjComposition();
										// The first occurrence wins. An id returned under several
										// coordinators, views or places is wrapped once, and it
										// keeps the place where it was first met. For example, an
										// id seen under place A and then place B keeps A.
										if (!tmpCoordinatedMap.containsKey(objTmp.getKey())) {
											DemandesInterventionWrapper rwrw = new DemandesInterventionWrapper(
													objTmp.getValue(), getConfigParser());
											rwrw.setCoordinatedPlace(placeTmp.getKey());
											tmpCoordinatedMap.put(objTmp.getKey(), rwrw);
										}
										// Runs for every occurrence, so each id collects every
										// core view it appeared under. These are read back per id
										// below through getCoordinatedObjViewMap.
										addObjGTPCoreToViewMap(objTmp.getKey(), viewTmp.getKey());
									}
								}
							}
						}
					}
				}
			}
			if (A3DUtils.mapNotNullOrEmpty(tmpCoordinatedMap)) {
				res = new ArrayList<>();

				// The keys are copied into an array for sorting. Reverse order on strings is
				// lexicographic, so the ids "9", "10" and "100" come out as "9", "100", "10".
				String[] ids = new String[tmpCoordinatedMap.size()];
				int i = 0;
				for (String id : tmpCoordinatedMap.keySet()) {
					ids[i] = id;
					i++;
				}
				Arrays.sort(ids, Collections.reverseOrder());
				for (String curId : ids) {
					res.add(tmpCoordinatedMap.get(curId));
				}

				// Fetches the attribute XML for all ids in one call. The list is walked from its
				// first item with getNextSibling, not by index.
				NodeList lstNode = getAttributesList(new ArrayList<>(tmpCoordinatedMap.keySet()));
				Node currentNode = lstNode.item(0);
				while (currentNode != null) {
					// Nodes with no OBJ_ID value are skipped. The others fill the matching
					// wrapper's columns and attach the views recorded for that id.
					String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
					if (A3DStringUtils.stringNotNullOrEmpty(objId)) {
						tmpCoordinatedMap.get(objId).initColumns(currentNode);
						tmpCoordinatedMap.get(objId).setLstView(getCoordinatedObjViewMap().get(objId));
					}
					currentNode = currentNode.getNextSibling();
				}

			} else
				res = null;
			return res;
		} else
			return null;
	}

	/**
	 * Both maps are reset first, so data from an earlier load does not remain when the account is
	 * missing. Values are cast to Coordinator here and to DICoordinator in loadData, so entries
	 * must fit both. Perimeters are merged with putAll, so a place key found in two perimeters
	 * keeps the value from the last one visited.
	 */
	protected void loadCoordinatorData() {
		coordinatorMap = null;
		coordinatedPlaceMap = null;
		Coordinator coordinator = null;
		CoordinatorPerimeter perimeter = null;
		if (getUserAccount() != null) {
			coordinatorMap = getUserAccount().getLinkedDICoordinatorMap();
			if (A3DUtils.mapNotNullOrEmpty(coordinatorMap)) {
				for (GMAOObject gmaoObject : coordinatorMap.values()) {
					coordinator = (Coordinator) gmaoObject;
					if (A3DUtils.mapNotNullOrEmpty((coordinator.getPerimetersMap("51")))) {
						for (GMAOObject obj : coordinator.getPerimetersMap("51").values()) {
							perimeter = (CoordinatorPerimeter) obj;
							if (perimeter.getPlacesMap() != null) {
								if (coordinatedPlaceMap == null)
									coordinatedPlaceMap = new HashMap<>();
								coordinatedPlaceMap.putAll(perimeter.getPlacesMap());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The parent refreshes its own buttons. The two status buttons created by this class are
	 * updated here.
	 */
	@Override
	protected void refreshToolbar() {
		super.refreshToolbar();
		if (refuseButton != null) {
			refuseButton.setEnabled(isRefuseButtonEnabled());
		}
		if (toWaitButton != null) {
			toWaitButton.setEnabled(isWaitButtonEnabled());
		}
	}

	/**
	 * Besides the status rule, this needs at least one selected row, a lead selection index below
	 * the row count, and no expanded hierarchy row.
	 */
	private boolean isWaitButtonEnabled() {
		return isToWaitEnabled() && getTable().getSelectedRowCount() > 0
				&& getTable().getSelectedRow() < getTable().getRowCount() && !getTable().isAnyExpanded();
	}

	/**
	 * Both getMaxRights checks must pass: level 6 on the DI status attribute, and level 7 with no
	 * attribute.
	 */
	protected boolean canEditAttDI() {
		return getMaxRights(6, A3DFixedConstants.A3D_ATT_DI_STATUS)
				&& getMaxRights(7);
	}

	/**
	 * Allowed only when every selected row is refused or DT-refused. One row in any other status
	 * makes it false. Example: a selection holding one refused row and one waiting row gives
	 * false.
	 */
	private boolean isToWaitEnabled() {
		if (!canEditAttDI()) {
			return false;
		} else {
			boolean toWait = true;
			// With an empty model the loop is skipped and the result stays true. The button check
			// still requires a selection.
			if (getDataModel().getRowCount() > 0) {
				for (ObjectWrapper selectedDI : getSelectedWrapper()) {
					DemandesInterventionWrapper diw = (DemandesInterventionWrapper) selectedDI;
					if (!diw.isRefused() && !diw.isDTRefused()) {
						toWait = false;
						break;
					}
				}
			}
			return toWait;
		}
	}

	/**
	 * Validation is allowed when every selected row is waiting, refused or DT-refused.
	 */
	private boolean isValidationEnabled() {
		if (!canEditAttDI()) {
			return false;
		} else {
			boolean validation = true;
			if (getDataModel().getRowCount() > 0) {
				for (ObjectWrapper selectedDI : getSelectedWrapper()) {
					DemandesInterventionWrapper diw = (DemandesInterventionWrapper) selectedDI;
					if (!diw.isWaiting() && !diw.isRefused() && !diw.isDTRefused()) {
						validation = false;
						break;
					}
				}
			}
			return validation;
		}
	}

	/**
	 * Refusing is allowed when every selected row is waiting or DT-refused. A row that is already
	 * refused makes it false.
	 */
	private boolean isRefuseEnabled() {
		if (!canEditAttDI()) {
			return false;
		} else {
			boolean refuse = true;
			if (getDataModel().getRowCount() > 0) {
				for (ObjectWrapper selectedDI : getSelectedWrapper()) {
					DemandesInterventionWrapper diw = (DemandesInterventionWrapper) selectedDI;
					if (!diw.isWaiting() && !diw.isDTRefused()) {
						refuse = false;
						break;
					}
				}
			}
			return refuse;
		}
	}

	/**
	 * Uses the same selection guard as isWaitButtonEnabled.
	 */
	private boolean isRefuseButtonEnabled() {
		return isRefuseEnabled() && getTable().getSelectedRowCount() > 0
				&& getTable().getSelectedRow() < getTable().getRowCount() && !getTable().isAnyExpanded();
	}

	/**
	 * The cheap selection checks run before isValidationEnabled walks the selected rows.
	 */
	@Override
	protected boolean isValidateButtonEnabled() {
		return getTable().getSelectedRowCount() > 0 && !getTable().isAnyExpanded() && isValidationEnabled();
	}

	/**
	 * Gives the filter editor the coordinated places, or an empty list when none are loaded.
	 */
	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
		List<IGTPObject> lstPlaces = new ArrayList<>();
		if (A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap))
			lstPlaces.addAll(coordinatedPlaceMap.values());
		return new DIFilterEditorPanel(lstPlaces);
	}

	/**
	 * Change le statut des DI sélectionnées.
	 */
	@Override
	protected void changeStatusToWait() {
		// Delegates to changeSelectedDIStatus with the waiting status id. The sync check, error
		// display and refresh all happen there.
		changeSelectedDIStatus(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_WAITING);
	}

	/**
	 * Change le statut des DI sélectionnées.
	 */
	@Override
	protected void changeStatusToRefused() {
		// Refusal takes the plain status change path in changeSelectedDIStatus, without
		// confirmation.
		changeSelectedDIStatus(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_REFUSED);
	}

	/**
	 * Change le statut des DI sélectionnées.
	 */
	@Override
	protected void changeStatusToValidate() {
		// The accepted status is the only one that takes the confirmation and DT creation branch
		// in changeSelectedDIStatus.
		changeSelectedDIStatus(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_ACCEPTED);
	}

	/**
	 * Change le statut des DI sélectionnées puis raffraichit les données.
	 * 
	 * @param newStatus
	 *            : ID du nouveau statut.
	 */
	protected void changeSelectedDIStatus(String newStatus) {
		// Both maps are keyed by object id, so one id selected twice gives a single entry. With an
		// empty selection nothing is written and nothing is refreshed.
		Map<String, GMAOObject> mapSelectedDI = new HashMap<>();
		Map<String, IGTPObject> mapSelectedObj = new HashMap<>();
		for (ObjectWrapper selectedDI : getSelectedWrapper()) {
			DemandesInterventionWrapper pw = (DemandesInterventionWrapper) selectedDI;
			mapSelectedDI.put(pw.getObjectId(), pw.getGMAOObject());
			mapSelectedObj.put(pw.getObjectId(), pw.getObject());
		}
		if (mapSelectedDI.size() > 0) {
			// Resolves the enum value in the current workspace. It is used only by the direct
			// changeDIMapStatus calls. The DT factory branch receives the status id string
			// instead.
			IGTPEnumValue newVal = GTPDataFactory.getGTPDataFactory().getDataManager()
					.getA3DEnumValue(DeskTopFrame.getCurrentWorkspace().getId(), newStatus);
			// Acceptance asks for confirmation first. When haveTRModule is true, the message also
			// says a DT request will be created. Cancelling leaves canContinue false and skips
			// everything else.
			if (newStatus.equals(A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_ACCEPTED)) {
				boolean canContinue = true;
				String msg = "La validation d'une demande d'intervention ne peut être annulée";
				if (A3DProperties.haveTRModule()) {
					msg = msg + " et entraînera la création d'une demande de travaux. Voulez-vous continuer ?";
				} else {
					msg = msg + ". Voulez-vous continuer ?";
				}
				if (!A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Validation d'une demande d'intervention",
						msg, true)) {
					canContinue = false;
				}
				if (canContinue) {
					// Writes only if the selected wrappers' status attribute still matches the
					// base. Otherwise the sync error dialog is shown and the rows are reloaded, so
					// the user sees the current values.
					if (ObjectWrapperSynchroManager.getObjectWrapperSynchroManager()
							.isObjWrapperAttributeSynchroWithBase(DeskTopFrame.getCurrentWorkspace().getId(),
									getSelectedWrapper(), A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
									A3DFixedConstants.A3D_ATT_DI_STATUS)) {
						if (A3DProperties.haveTRModule()) {
							// Without object right 1 on "461", nothing is changed and only the
							// error message is shown.
							if (RightManager.getInstance().getObjectRight("461", 1)) {
								// The anonymous subclass routes the factory's refreshPanel
								// callback to this panel's row reload and toolbar update. The
								// factory receives the selected DI map and the status id.
								DTWindowsFactory dtwf = new DTWindowsFactory(mapSelectedDI, newStatus) {
									@Override
									public void refreshPanel() {
										ReceivedDIMainPanel.this.refreshPanel();
										ReceivedDIMainPanel.this.refreshToolbar();
									}
								};
								dtwf.create();
							} else {
								A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this),
										"Erreur lors de la création de la demande travaux",
										"Vous n'avez pas le droit de création sur les demandes de travaux. Validation de la demande d'intervention et création de la demande refusées.");
							}
						} else {// appel classique du changeStatus
							// A non-empty result is shown as error reasons per object, and the
							// rows are not refreshed. A null or empty result is treated as
							// success.
							Map<String, Collection<String>> res = GMAODataManager.getMIDataManager().changeDIMapStatus(
									DeskTopFrame.getDeskTopManager().getUserId(), mapSelectedDI, newVal, true);
							if (A3DUtils.mapNotNullOrEmpty(res)) {
								GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
										OCUtils.getJFrame(this), res,
										"Erreur lors du changement du statut de la demande d'intervention",
										"Impossible de changer le statut de la demande d'intervention. Création de la demande de travaux annulée.");
							} else {
								refreshPanel();
								refreshToolbar();
							}
						}
					} else {
						ObjectWrapperSynchroManager.showSynchrErrorDialog(OCUtils.getJFrame(this));
						refreshPanel();
						refreshToolbar();
					}
				}
			} else {
				// Statuses other than accepted skip the confirmation, but keep the same sync
				// check, error dialog and refresh logic.
				if (ObjectWrapperSynchroManager.getObjectWrapperSynchroManager()
						.isObjWrapperAttributeSynchroWithBase(DeskTopFrame.getCurrentWorkspace().getId(),
								getSelectedWrapper(), A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
								A3DFixedConstants.A3D_ATT_DI_STATUS)) {
					Map<String, Collection<String>> res = GMAODataManager.getMIDataManager().changeDIMapStatus(
							DeskTopFrame.getDeskTopManager().getUserId(), mapSelectedDI, newVal, true);
					if (A3DUtils.mapNotNullOrEmpty(res)) {
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
								OCUtils.getJFrame(this), res,
								"Erreur lors du changement du statut de la demande d'intervention",
								"Impossible de changer le statut de la demande d'intervention.");
					} else {
						refreshPanel();
						refreshToolbar();
					}
				} else {
					ObjectWrapperSynchroManager.showSynchrErrorDialog(OCUtils.getJFrame(this));
					refreshPanel();
					refreshToolbar();
				}
			}

		}
	}

	/**
	 * rafrachit les objets en raffraichissant les données
	 */
	void refreshPanel() {
		// Reloads only the selected rows. It resets each object's composition, loads all
		// compositions in one batch call, then invalidates each row's cache so the model reads the
		// fresh data.
		Set<ObjectWrapper> objectsToQualify = getSelectedWrapper();
		Map<String, IGTPObject> mapSelectedObj = new HashMap<>();
		for (ObjectWrapper objToQualify : objectsToQualify) {
			objToQualify.getObject().reinitializeComposition();
			mapSelectedObj.put(objToQualify.getObjectId(), objToQualify.getObject());
		}
		GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(mapSelectedObj);
		for (ObjectWrapper objToQualify : objectsToQualify) {
			getDataModel().invalidateCache(objToQualify);
		}
	}

	@Override
	public String getTitre() {
		return "Demandes d'intervention reçues";
	}

	/**
	 * The detailed panel follows this panel's read-only state.
	 */
	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
		return new ReceivedDIDetailedPanel(w, objInCreation, isInReadOnly());
	}

	/**
	 * Each menu item is added only when the matching toolbar check currently allows it, so the
	 * menu matches the button states.
	 */
	protected JComponent createPopupMenu(int rowIndex) {
		JPopupMenu contextMenu = new JPopupMenu();
		List<IGenericAction> lstObservers = new ArrayList<>();
		lstObservers.add(getGenericActionAdapter());
		if (isOpenBtEnabled()) {
			contextMenu.add(GenericActionFactory.createOpenAction(lstObservers,
					"Ouvre la fiche de la demande d'intervention pour visualisation.",
					"Ouvrir la fiche de la demande d'intervention"));
		}
		if (isCloseBtEnabled()) {
			contextMenu.add(GenericActionFactory.createCloseAction(lstObservers,
					"Ferme la fiche de la demande d'intervention", "Ferme la fiche de la demande d'intervention"));
		}
		if (isArchivateBtEnabled()) {
			contextMenu.add(GenericActionFactory.createArchivateAction(lstObservers,
					"Archive les demandes d'intervention sélectionnées.", "Archiver la demande d'intervention"));
		}
		if (isActivateBtEnabled()) {
			contextMenu.add(GenericActionFactory.createActivateAction(lstObservers,
					"Active les demandes d'intervention sélectionnées.", "Activer la demande d'intervention"));
		}
		return contextMenu;
	}

	/**
	 * The buttons are stored in fields that the refresh and display-mode methods read later.
	 * Separators split the toolbar into groups: navigation and export, filter, archive, locate,
	 * refuse and wait, validate, and status display.
	 */
	@Override
	protected JToolBar createToolbar() {
		List<IGenericAction> lstObservers = new ArrayList<>();
		lstObservers.add(getGenericActionAdapter());
		GenericTableToolbar tb = new GenericTableToolbar();
		tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers, "Ouvre l'aide contextuelle", "Aide"),
				false);
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers,
				"Ouvre la fiche de la demande d'intervention pour visualisation.",
				"Ouvrir la fiche de la demande d'intervention"), false);
		closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers,
				"Ferme la fiche de la demande d'intervention", "Ferme la fiche de la demande d'intervention"), false);
		hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers,
				Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden"),
				Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden")), true);
		exportButton = tb.setAction(GenericActionFactory.createExportAction(lstObservers,
				"Exporter la liste au format CSV ou XLS", "Exporter"), false);
		refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir", "Rafraîchir"),
				false);
		tb.addSeparator();
		filterButton = tb.setAction(GenericActionFactory.createFilterAction(lstObservers,
				"Permet de filtrer les demandes d'intervention affichées dans le tableau.",
				"Définition d'un filtre d'affichage"), false);
		tb.addSeparator();
		archivateButton = tb.setAction(GenericActionFactory.createArchivateAction(lstObservers,
				"Archive la fiche de la demande d'intervention", "Archiver la demande d'intervention"), false);
		activateButton = tb.setAction(GenericActionFactory.createActivateAction(lstObservers,
				"Active les demandes d'intervention sélectionnées.", "Activer la demande d'intervention"), false);

		tb.addSeparator();
		locateButton = tb.setAction(GenericActionFactory.createLocateAction(lstObservers,
				"Localiser les demandes d'intervention sélectionnées", "Localisation demande d'intervention"), false);
		tb.addSeparator();
		// refuseButton and toWaitButton belong to this class. Their enabled state comes only from
		// refreshToolbar.
		refuseButton = tb.setAction(GenericActionFactory.createRefuseAction(lstObservers,
				"Refuser une ou plusieurs demandes d'intervention", "Refuser demande d'intervention"), false, false);
		toWaitButton = tb.setAction(GenericActionFactory.createInWaitAction(lstObservers,
				"Mettre en attente une ou plusieurs demandes d'intervention", "Mettre en attente demande d'intervention"), false,
				false);
		tb.addSeparator();
		validateButton = tb.setAction(GenericActionFactory.createValidateAlertAction(lstObservers,
				"Valider une ou plusieurs demandes d'intervention", "Valider demande d'intervention"), false, false);
		tb.addSeparator();
		// updateStatusDisplayMode disables this button and the legend button when the table has no
		// status column.
		switchStatusButton = tb.setAction(GenericActionFactory.createSwitchStatusAction(lstObservers,
				"Affiche le nom du statut ou l'icône correspondante", "Afficher icône/texte"), true, false);
		showStatusLegendButton = tb.setAction(GenericActionFactory.createShowStatusLegendAction(lstObservers,
				"Affiche la légende du statut", "Afficher légende statut"), false, false);
		return tb;
	}

	/**
	 * This panel only lists received DI records, so no new object is created.
	 */
	@Override
	protected GMAOObject createNewObject(String wkId, String usrId) {
		return null;
	}

	@Override
	protected ObjectWrapper createWrapper(GMAOObject obj) {
		return new DemandesInterventionWrapper(obj, getConfigParser());
	}

	/**
	 * Returns null when no configuration is available. loadData then skips all coordinator
	 * queries.
	 */
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		return getConfiguration() != null ? getConfiguration().getDIViewMap() : null;
	}

	/**
	 * Fetched once for the current workspace and kept in the inherited configuration field while
	 * it is non-null. The cast requires that field to hold a MaintenanceInterventionConfiguration.
	 */
	@Override
	protected MaintenanceInterventionConfiguration getConfiguration() {
		if (configuration == null) {
			configuration = GMAODataManager.getMIDataManager()
					.getMaintenanceInterventionConfiguration(getCurrentWorkspace().getId());
		}
		return (MaintenanceInterventionConfiguration) configuration;
	}

	/**
	 * The same "51" is used as the perimeter key and the composition filter key in this class.
	 */
	@Override
	protected String getOTA3dId() {
		return "51";
	}

	@Override
	protected AbstractObjectGenericTableModel<DemandesInterventionWrapper> createModel() {
		return new CustomTableModel<DemandesInterventionWrapper>(getConfigParser(), DemandesInterventionWrapper.class);
	}

	/**
	 * Flips the mode, swaps the column renderer, then repaints so visible cells use the new
	 * renderer at once.
	 */
	@Override
	protected void manageSwitchStatus() {
		showTextStatus = !showTextStatus;
		updateStatusDisplayMode();
		getTable().repaint();
	}

	@Override
	protected void manageShowStatusLegend() {
		// Opens the legend only if it is not already showing, so repeated clicks reuse the one
		// dialog.
		if (!getStatusLegendDialog().isShowing()) {
			getStatusLegendDialog().setVisible(true);
		}
	}

	/**
	 * Built once and cached. The integer keys map to section labels passed to the dialog together
	 * with the DI status attribute type. The dialog is positioned relative to the desktop frame
	 * instance.
	 */
	protected StatusLegendDialog getStatusLegendDialog() {
		if (statusLegendDialog == null) {
			Map<Integer, String> delimiteurs = new HashMap<>();
			delimiteurs.put(0, "Statut DI");
			delimiteurs.put(3, "Statut DI (DT)");
			delimiteurs.put(9, "Statut DI (PT)");
			List<IGTPAttributeType> lstAttType = new ArrayList<>();
			lstAttType.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(
					DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_ATT_DI_STATUS));
			statusLegendDialog = new StatusLegendDialog(OCUtils.getJFrame(this), false, "Légende", lstAttType,
					delimiteurs);
			statusLegendDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		}
		return statusLegendDialog;
	}

	@Override
	protected void manageOpenHelpAction() {
		Active3DRoboHelp.launchHelp(
				"modules/maintenance_interventions/alertes_maintenance_et_arbitrage/demandes_dintervention_recues.htm");
	}

	@Override
	public boolean getWithFullDataLoaded() {
		return false;
	}

	@Override
	protected String getModuleConfigA3DId() {
		return "16";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "643";
	}

	@Override
	protected String getObjectTypeA3DId() {
		return "51";
	}

	/**
	 * Icon mode uses the status renderer with widths capped at COLUMN_ICON_SIZE. Text mode uses
	 * the hierarchical renderer with COLUMN_STATUS_SIZE. When getColIndex finds no column, neither
	 * mode can apply, so the switch and legend buttons are disabled.
	 */
	protected void updateStatusDisplayMode() {
		int colIndex = getColIndex(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_DI_STATUS);
		if (colIndex >= 0) {
			TableColumn column = getTable().getColumnModel().getColumn(colIndex);
			if (!showTextStatus) {
				column.setCellRenderer(new GenericStatusCellRenderer<DemandesInterventionWrapper>());
				column.setMaxWidth(COLUMN_ICON_SIZE);
				column.setPreferredWidth(COLUMN_ICON_SIZE);
			} else {
				column.setCellRenderer(new CustomHierarchicalColumnCellRenderer<DemandesInterventionWrapper>());
				column.setMaxWidth(COLUMN_STATUS_SIZE);
				column.setPreferredWidth(COLUMN_STATUS_SIZE);
			}
		} else {
			switchStatusButton.setEnabled(false);
			showStatusLegendButton.setEnabled(false);
		}
	}

	/**
	 * Delegates to the two-argument form with this panel's config parser. The parameter hides the
	 * idList field.
	 */
	@Override
	protected NodeList getAttributesList(List<String> idList) {
		return getAttributesList(idList, getConfigParser());
	}
}
