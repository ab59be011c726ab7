/*
 * Shows work simulations in a paged hierarchical table and runs a selected simulation in a
 * background worker. The toolbar's archive, delete and execute buttons are enabled according to
 * the validated status of the selected rows. initData first builds two maps: the user's
 * coordinators, and the places those coordinators cover as simulation coordinators. Those maps
 * then feed the filter editor, the row merging in loadData, and the place check and executor call
 * in manageExecute. Execution passes through manageExecute's checks, then executeTreatmentStart's
 * progress dialog, and ends in executeTreatmentEnd, which attaches a non-empty result to the
 * wrapper and refreshes the detail panel.
 */
package net.torlatix.tp.graphics.programmation.worksimulation;

import com.jidesoft.utils.SwingWorker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.JToolBar;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dexecutor.dialog.A3DExecutorDialog;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.no.graphics.syncmanager.logger.SyncChunks;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.panel.CommonPagedHierarchicalTable;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.WorkSimulationDetailedPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.table.filter.SimulationFilterEditorPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.table.model.WorkSimulationTableModel;
import net.torlatix.tp.graphics.programmation.worksimulation.table.model.WorkSimulationWrapper;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.coordinator.TPCoordinatorPerimeter;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.simulation.WorkSimulation;
import net.torlatix.tp.objects.simulation.execution.SimulationExecutor;
import net.torlatix.tp.objects.simulation.execution.VirtualPT;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panel listing work simulations.
 */
public class WorkSimulationMainPanel extends CommonPagedHierarchicalTable {

	private static final long serialVersionUID = -1251437924944751478L;

	private static String CST_TITLE = "Simuler les travaux";

	/**
	 * User messages shown by manageExecute and the execution steps when a check fails or the run
	 * yields nothing.
	 */
	private static String CST_EMPTY_GROUPING = "La simulation ne contient aucun regroupement, la simulation ne peut être exécutée.";
	private static String CST_EMPTY_RESULT = "La simulation n'a généré aucun programme de travaux.";
	private static String CST_ALREADY_RESULT = "La simulation a déjà été exécutée. Son exécution entraînera la suppression du résultat précédent, voulez-vous continuer ?";
	private static String CST_DONT_COORD_PLACE = "Vous ne coordonnez pas tous les lieux de la simulation.";

	private static String CST_EXEC_CONFIRM_TITLE = "Exécution de simulation";
	private static String CST_EXEC_CONFIRM = "L'exécution de la simulation peut être relativement longue, voulez-vous continuer ?";
	private static String CST_VALID_CONFIRM_TITLE = "Validation de simulation";
	private static String CST_VALID_CONFIRM = "La validation de la simulation peut être relativement longue. Aussi, une fois validée, la simulation ne sera plus éditable, voulez-vous continuer ?";
	private static String CST_INVALID_DATE = "La date de début de simulation doit être ultérieure à la date courante.";
	public static String CST_SIMU_RESULT_INV = "La simulation possède un résultat invalide. Ceci peut venir de"
			+ " la suppression d'interventions ou d'instances qui sont à l'origine de DT de la simulation."
			+ " La simulation doit être réexécutée.";

	/**
	 * Set by loadCoordinatorData from the user account and left null when there is no account.
	 * loadData casts every value to TPCoordinator, while loadCoordinatorData checks
	 * isTPCoordinator first.
	 */
	private Map<String, GMAOObject> coordinatorMap = null;
	/**
	 * Places covered by simulation-coordinator perimeters, keyed by place key. It stays null
	 * unless coordinatorMap is non-empty, and is passed to the filter editor, the place check and
	 * the executor.
	 */
	private Map<String, IGTPObject> coordinatedPlaceMap = null;

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	public void initData() {
		// Order matters: access comes first because loadCoordinatorData reads the user account,
		// and both maps must exist before the reload calls loadData. Any exception is printed and
		// swallowed, so the panel keeps whatever state was reached.
		try {
			// init workspace & user
			initAccess();

			// init & load coordinator data
			loadCoordinatorData();

			// Paging
			getDataLoader().reload();
			refreshToolbar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected void initRenderers() {
		// Init common renderers
		super.initRenderers();

		// Columns 2 and 3 get the date width, so these indexes depend on the column order of
		// WorkSimulationTableModel.
		fixColumnSize(new int[] { 2, 3 }, COLUMN_DATE_SIZE);
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
		// The cast relies on every wrapper being a WorkSimulationWrapper, as built by
		// createWrapper and loadData.
		return new WorkSimulationDetailedPanel((WorkSimulationWrapper) w, objInCreation);
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	public String getTitre() {
		return WorkSimulationMainPanel.CST_TITLE;
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected JToolBar createToolbar() {
		// One observer list is shared by every action below, so all toolbar actions notify the
		// same adapter.
		List<IGenericAction> lstObservers = new ArrayList<>();
		lstObservers.add(getGenericActionAdapter());

		GenericTableToolbar tb = new GenericTableToolbar();

		tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers, "Ouvre l'aide contextuelle",
				"Aide"), false);

		this.openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers,
				"Ouvre la fiche détaillée de l'objet sélectionné.", "Ouverture"), false, false);
		this.closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers,
				"Ferme la fiche détaillée de l'objet sélectionné.", "Fermeture"), false, false);

		tb.addSeparator();

		this.hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(
				lstObservers, GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED,
				GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED_TITLE), true, false);

		this.exportButton = tb.setAction(GenericActionFactory.createExportAction(lstObservers,
				"Exporter la liste au format CSV ou XLS", "Exporter"), false);

		this.refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir",
				"Rafraîchir"), false);

		tb.addSeparator();

		this.addButton = tb.setAction(GenericActionFactory.createAddAction(lstObservers,
				"Crée une simulation de travaux", "Création simulation"), false, false);
		this.deleteButton = tb.setAction(GenericActionFactory.createDeleteAction(lstObservers,
				"Supprime les simulations de travaux sélectionnées", "Suppression simulation"), false,
				false);

		tb.addSeparator();

		this.archivateButton = tb.setAction(GenericActionFactory.createArchivateAction(lstObservers,
				"Archive les simulations de travaux sélectionnées", "Archiver"), false, false);
		this.activateButton = tb.setAction(GenericActionFactory.createActivateAction(lstObservers,
				"Active les simulations de travaux sélectionnées", "Activer"), false, false);

		tb.addSeparator();

		this.filterButton = tb.setAction(GenericActionFactory.createFilterAction(lstObservers,
				"Permet de filtrer les objets affichés dans le tableau.", "Définition d'un filtre d'affichage"),
				false);

		tb.addSeparator();

		this.executeButton = tb.setAction(GenericActionFactory.createExecuteAction(lstObservers,
				"Exécute la simulation de travaux sélectionnée", "Exécuter la simulation"), false, false);

		return tb;
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected void manageOpenHelpAction() {
		Active3DRoboHelp.launchHelp("modules/travaux_programmation/programmation/simuler_les_travaux.htm");
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected WorkSimulationTableModel createModel() {
		return new WorkSimulationTableModel();
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
		// Passes null rather than an empty list when no coordinated places were loaded.
		List<IGTPObject> lstPlaces = null;
		if (A3DUtils.mapNotNullOrEmpty(this.coordinatedPlaceMap)) {
			lstPlaces = new ArrayList<>(this.coordinatedPlaceMap.values());
		}
		return new SimulationFilterEditorPanel(lstPlaces);
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// Returns null when no configuration exists; callers such as loadData treat null as "no
		// views".
		return (getConfiguration() != null) ? getConfiguration().getSimulationViewMap() : null;
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected TravauxProgrammationConfiguration getConfiguration() {
		// Loaded once for the workspace current at the first call and cached in the inherited
		// field. Later calls return the cached object while the field stays non-null.
		if (configuration == null) {
			this.configuration = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(
					getCurrentWorkspace().getId());
		}
		return (TravauxProgrammationConfiguration) this.configuration;
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected String getOTA3dId() {
		// The same identifier is used in loadData as the key into the composition filter map.
		return "465";
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected boolean isArchivateBtEnabled() {
		// Archiving needs every selected simulation to be validated. An empty selection skips the
		// loop and defers to the superclass.
		for (ObjectWrapper obj : getSelectedWrapper()) {
			if (!((WorkSimulationWrapper) obj).isValidatedStatus()) {
				return false;
			}
		}

		return super.isArchivateBtEnabled();
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected boolean isDeleteBtEnabled() {
		// A single validated simulation in the selection disables deletion.
		for (ObjectWrapper obj : getSelectedWrapper()) {
			if (((WorkSimulationWrapper) obj).isValidatedStatus()) {
				return false;
			}
		}

		return super.isDeleteBtEnabled();
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected boolean isValidateButtonEnabled() {
		// Not needed
		return false;
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected boolean isExecuteButtonEnabled() {
		// Same rule as deletion: any validated simulation in the selection disables execution.
		for (ObjectWrapper obj : getSelectedWrapper()) {
			if (((WorkSimulationWrapper) obj).isValidatedStatus()) {
				return false;
			}
		}

		return super.isExecuteButtonEnabled();
	}

	/**
	 * Loads coordinator data (coordinator and coordinated places).
	 * 
	 * 
	 */
	protected void loadCoordinatorData() {
		// Both maps are reset and the loaded node and wrapper caches are cleared, so the next
		// reload rebuilds rows from the new coordinator data.
		this.coordinatorMap = null;
		this.coordinatedPlaceMap = null;
		getLoadedGraphicNodeMap().clear();
		getLoadedWrapperMap().clear();
		if (getUserAccount() != null) {
			this.coordinatorMap = getUserAccount().getLinkedTPCoordinatorMap();
			if (A3DUtils.mapNotNullOrEmpty(this.coordinatorMap)) {
				// place map
				this.coordinatedPlaceMap = new HashMap<>();
				TPCoordinator coordinator = null;
				TPCoordinatorPerimeter perimeter = null;

				for (GMAOObject gmaoObject : this.coordinatorMap.values()) {
					// Entries that are not coordinators are skipped.
					if (gmaoObject.isTPCoordinator()) {
						coordinator = (TPCoordinator) gmaoObject;
						if (A3DUtils.mapNotNullOrEmpty(coordinator.getPerimetersMap())) {

							for (GMAOObject obj : coordinator.getPerimetersMap().values()) {
								perimeter = (TPCoordinatorPerimeter) obj;
								// Only perimeters flagged as simulation coordinator contribute. A
								// place key already present is kept, so perimeters {p1,p2} and
								// {p2,p3} give {p1,p2,p3}, with p2 taken from whichever perimeter
								// is iterated first.
								if (perimeter.isSimulationCoordinator() && (perimeter.getPlacesMap() != null)) {
									for (Entry<String, IGTPObject> etrPlace : perimeter.getPlacesMap().entrySet()) {
										if (!this.coordinatedPlaceMap.containsKey(etrPlace.getKey())) {
											this.coordinatedPlaceMap.put(etrPlace.getKey(), etrPlace.getValue());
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
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected GMAOObject createNewObject(String wkId, String usrId) {
		// The factory builds the new simulation for the given workspace and user ids.
		return GMAODataFactory.getTPDataFactory().createSimulation(wkId, usrId);
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected ObjectWrapper createWrapper(GMAOObject obj) {
		// Uses the one-argument wrapper constructor; loadData passes true as a second argument for
		// simulations the user manages.
		return new WorkSimulationWrapper((WorkSimulation) obj);
	}

	/**
	 * Runs on the event thread from the worker's done(). A non-empty result is attached to the
	 * wrapper, and the open/close state is refreshed. If a detail panel is open, its backup is
	 * cleared, it switches to the result tab and it is marked as modified.
	 */
	private void executeTreatmentEnd(WorkSimulationWrapper wrappedSimulation, List<VirtualPT> executionResult) {
		if (A3DUtils.listNotNullOrEmpty(executionResult)) {
			wrappedSimulation.setResultSimulation(executionResult);
			// Set the new status
			manageOpenClose();
			// Set the new data in the detail tab
			if (this.detailedPanel != null) {
				WorkSimulationDetailedPanel detail = (WorkSimulationDetailedPanel) this.detailedPanel;
				detail.clearBackupResult();
				detail.openResultTab();
				detail.manageObjectModification(true);
			}
		} else {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CST_EMPTY_RESULT);
		}
	}

	private void executeTreatmentStart(final WorkSimulationWrapper wrappedSimulation) {
		// The workspace id is read here, on the calling thread, and captured for the background
		// task.
		final String wkId = getCurrentWorkspace().getId();
		final A3DExecutorDialog diag = new A3DExecutorDialog(OCUtils.getJFrame(this));
		diag.getA3DExecutorPanel().setExportLogVisible(false);
		diag.setLocationRelativeTo(DeskTopFrame.getDesk());
		diag.setTitle("Simulation");

		SwingWorker<Void, SyncChunks> executionWorker = new SwingWorker<Void, SyncChunks>() {

			// Wraps a plain message in a SyncChunks so it can go through the worker's publish
			// channel.
			private void publish(String message) {
				publish(new SyncChunks(message));
			}

			@Override
			protected Void doInBackground() {
				publish("Exécution de la simulation...");
				// doInBackground returns nothing; the executor singleton keeps the result, which
				// done() reads back through getPTvLstResult.
				SimulationExecutor.getSimulator().executeSimulation(wrappedSimulation.getWorkSimulation(),
						coordinatedPlaceMap, wkId, wrappedSimulation.isCreator());

				return null;
			}

			@Override
			protected void process(List<SyncChunks> chunks) {
				// Runs on the event thread with batched chunks and appends each message to the
				// dialog's log.
				if (chunks != null) {
					for (SyncChunks syncChunks : chunks) {
						diag.getA3DExecutorPanel().addMessage(syncChunks.getMessage());
					}
				}
			}

			@Override
			protected void done() {
				// get() rethrows whatever ended the task. Interruption, cancellation and an
				// execution error all set the flag and publish a message; the error text comes
				// from the ExecutionException.
				boolean interrupted = false;
				diag.getA3DExecutorPanel().done();
				try {
					get();
				} catch (InterruptedException e) {
					interrupted = true;
					publish("La simulation a été interrompue.");
				} catch (CancellationException e) {
					interrupted = true;
					publish("La simulation a été interrompue.");
				} catch (ExecutionException e) {
					interrupted = true;
					publish("Une erreur est survenue durant la simulation :");
					publish(e.getMessage());
					e.printStackTrace();
				}
				// On success with an empty result the dialog stays open and shows the message. A
				// non-empty result closes the dialog and is applied. After any failure the
				// executor's data is cleaned instead.
				if (!interrupted) {
					List<VirtualPT> executionResult = SimulationExecutor.getSimulator().getPTvLstResult();
					if (!A3DUtils.listNotNullOrEmpty(executionResult)) {
						publish(CST_EMPTY_RESULT);
					} else {
						diag.dispose();
						executeTreatmentEnd(wrappedSimulation, executionResult);
					}
				} else {
					SimulationExecutor.getSimulator().cleanData();
				}
			}
		};

		// The worker is handed to the dialog panel, which starts it, and only then is the dialog
		// shown.
		diag.getA3DExecutorPanel().setTask(executionWorker);
		diag.getA3DExecutorPanel().start();
		diag.setVisible(true);
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected void manageDestroyChildComponent() {
		super.manageDestroyChildComponent();
		// After the superclass cleanup, the shared executor singleton is partially cleaned as
		// well.
		SimulationExecutor.getSimulator().partialClean();
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected void manageValidate() {
		// Nothing to do here
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected void manageExecute() {
		// Acts only when exactly one simulation is selected and does nothing otherwise. Checks run
		// in order: a future start date, a non-empty group map, user confirmation, then creator
		// status or the place check.
		Set<ObjectWrapper> set = getSelectedWrapper();
		if (A3DUtils.listNotNullOrEmpty(set)) {
			if (set.size() == 1) {
				WorkSimulationWrapper wsw = (WorkSimulationWrapper) set.iterator().next();
				Date date = wsw.getWorkSimulation().getDateStart();
				Date currentDate = new Date();
				// compareTo must be strictly positive, so a start date equal to the current
				// instant is rejected along with past dates.
				if (date.compareTo(currentDate) > 0) {
					if (A3DUtils.mapNotNullOrEmpty(wsw.getWorkSimulation().getGroupMap())) {
						// An already generated simulation asks for confirmation before its
						// previous result is replaced; otherwise the generic long-run warning is
						// shown.
						String msg = wsw.getWorkSimulation().isGeneratedStatus() ? CST_ALREADY_RESULT : CST_EXEC_CONFIRM;
						if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), CST_EXEC_CONFIRM_TITLE, msg)) {

							// Contrôle de cohérence des données de la simulation
							// et des coordonnées de l'utilisateur si ce n'est pas le créateur

							if (wsw.isCreator()
									|| SimulationExecutor.getSimulator().checkPlaceMap(
											wsw.getWorkSimulation().getPlaceMap(),
											this.coordinatedPlaceMap,
											(getConfiguration() != null) ? getConfiguration().getSpatialViewMap() : null)) {
								// Execute
								executeTreatmentStart(wsw);
							} else {
								A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this),
										CST_DONT_COORD_PLACE);
							}
						}
					} else {
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CST_EMPTY_GROUPING);
					}
				} else {
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CST_INVALID_DATE);
				}
			}
		}
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress) {
		// Loads new rows only while fewer wrappers are cached than maxRecord, then returns a slice
		// of the ordered cache. minRecord is 1-based: with 30 cached, (1,50) gives 30 rows,
		// (30,50) gives one row and (31,50) gives null.
		List<ObjectWrapper> res = null;
		if (getLoadedWrapperMap().size() < maxRecord) {
			// Load the data
			Map<String, WorkSimulationWrapper> tmpMixedMap = new HashMap<>();
			List<IGTPObject> placeList = getFilteredPlaces();
			// The filter is looked up under the same identifier that getOTA3dId returns.
			String filter = A3DUtils.mapNotNullOrEmpty(getCompositionFilter()) ? getCompositionFilter().get(
					"465") : null;
			Map<String, GMAOObject> tmpManagedMap = (getUserAccount() != null) ? getUserAccount()
					.getManagedSimulationMap(filter, placeList, getArchivedObjectsFilter()) : null;

			if (A3DUtils.mapNotNullOrEmpty(tmpManagedMap)) {
				for (Entry<String, GMAOObject> etr : tmpManagedMap.entrySet()) {
					// Managed simulations are added first and flagged with true. Coordinator
					// results later skip keys already present, so a managed wrapper is never
					// replaced.
					tmpMixedMap.put(etr.getKey(), new WorkSimulationWrapper((WorkSimulation) etr.getValue(), true));
				}
			}

			if (A3DUtils.mapNotNullOrEmpty(this.coordinatorMap) && A3DUtils.mapNotNullOrEmpty(getViewMap())) {
				TPCoordinator coord = null;
				Map<IObjGTPCore, Map<String, GMAOObject>> tmpCoordinatedMap = null;
				for (GMAOObject obj : this.coordinatorMap.values()) {
					coord = (TPCoordinator) obj;
					for (Entry<IGTPViewType, List<IGTPView>> viewEntry : getViewMap().entrySet()) {
						// When no place filter is active, the query falls back to every
						// coordinated place.
						tmpCoordinatedMap = coord.getSimulationMap(viewEntry.getKey(), viewEntry.getValue(),
								A3DUtils.listNotNullOrEmpty(placeList) ? placeList : new ArrayList<>(
										this.coordinatedPlaceMap.values()), filter, minRecord, maxRecord,
										getArchivedObjectsFilter());
						if (A3DUtils.mapNotNullOrEmpty(tmpCoordinatedMap)) {
							for (Entry<IObjGTPCore, Map<String, GMAOObject>> etrTmp : tmpCoordinatedMap.entrySet()) {
								for (Entry<String, GMAOObject> etrObj : etrTmp.getValue().entrySet()) {
									if (!tmpMixedMap.containsKey(etrObj.getKey())) {
										tmpMixedMap.put(etrObj.getKey(), new WorkSimulationWrapper(
												(WorkSimulation) etrObj.getValue()));
									}
									// The core object is recorded for every key returned,
									// including keys whose wrapper came from the managed map.
									addObjGTPCoreToViewMap(etrObj.getKey(), etrTmp.getKey());
								}
							}
						}
					}
				}
			}

			if (A3DUtils.mapNotNullOrEmpty(tmpMixedMap)) {
				// Graphic nodes for all keys are loaded before initColumns reads them. Putting
				// each wrapper into the cache replaces any earlier wrapper under the same key.
				loadGraphicNode(tmpMixedMap.keySet());
				for (Entry<String, WorkSimulationWrapper> w : tmpMixedMap.entrySet()) {
					w.getValue().initColumns(getLoadedGraphicNodeMap().get(w.getKey()));
					w.getValue().setLstView(getCoordinatedObjViewMap().get(w.getKey()));
					getLoadedWrapperMap().put(w.getKey(), w.getValue());
				}
			}
		}

		// We have to make sure that we have the amount of data to display

		List<ObjectWrapper> orderLst = getLoadedAndOrderedWrapperList();
		if (A3DUtils.listNotNullOrEmpty(orderLst) && (orderLst.size() >= minRecord)) {

			// Clamps the upper bound to the list size: maxRecord 50 over 30 ordered wrappers gives
			// 30.
			int max = maxRecord > orderLst.size() ? orderLst.size() : maxRecord;
			res = new ArrayList<>(orderLst.subList(minRecord - 1, max));
		}

		return res;
	}

	/**
	 * 
	 * @return an array of the work simulation attributes, defined by their
	 *         category id and attribute id.
	 * 
	 */
	protected String[][] getWorkSimulationAttributesList() {
		// Two parallel arrays of equal length: index i pairs a category id with an attribute id,
		// and all five attributes sit in the identity category.
		String[] tabCat = { A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID };
		String[] tabAtt = { "482", "4", "409", "484", "485" };
		return new String[][] { tabCat, tabAtt };
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	public boolean getWithFullDataLoaded() {
		return false;
	}

	/**
	 * (see method in superclass)
	 * 
	 * 
	 */
	@Override
	protected NodeList getAttributesList(List<String> idList) {
		// Passes the category/attribute pairs from getWorkSimulationAttributesList to the
		// two-argument superclass lookup.
		return getAttributesList(idList, getWorkSimulationAttributesList());
	}

}
