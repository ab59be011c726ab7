package net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.renderer.PerimeterMultilineRenderer;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.dialog.GenericPanelContainerDialog;
import net.torlatix.shared.graphics.dialog.interfaces.adapter.GenericPanelContainerDialogAdapter;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.dialog.AbstractDetailedDialog;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.panel.CommonHierarchicalTable;
import net.torlatix.shared.graphics.table.panel.interfaces.ICommonHierarchicalTableObserver;
import net.torlatix.sr.objects.setting.RegulationConfiguration;
import net.torlatix.tp.graphics.programmation.worksimulation.WorkSimulationMainPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.WorkSimulationDetailedPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.AbstractWorkSimulationGroupDetailedPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.specific.WorkSimulationCICClassificationGroupDetailedPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.specific.WorkSimulationPlaceGroupDetailedPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.specific.WorkSimulationRegulationFamilyGroupDetailedPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table.interfaces.IWorkSimulationGroupMainPanelObserver;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table.model.WorkSimulationGroupTableModel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table.model.WorkSimulationGroupWrapper;
import net.torlatix.tp.graphics.programmation.worksimulation.table.model.WorkSimulationWrapper;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.simulation.WorkSimulation;
import net.torlatix.tp.objects.simulation.WorkSimulationGroup;
import net.torlatix.tp.objects.simulation.execution.SimulationExecutor;
import net.torlatix.tp.objects.simulation.execution.VirtualDT;
import net.torlatix.tp.objects.simulation.execution.VirtualPT;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The work simulation group main panel
 * <p>
 * ref OBJ: 466
 * <p>
 */
public class WorkSimulationGroupMainPanel extends CommonHierarchicalTable {

	// ================================================================================
	// Constants
	// ================================================================================

	/**
	 * default serial version uid
	 */
	private static final long serialVersionUID = 1583057856908441280L;
	/**
	 * title constant
	 */
	private static String CST_TITLE = "Regroupements de simulations";
	/**
	 * type title constant
	 */
	private static String CST_TYPE = "Type de regroupement";
	/**
	 * delete confirmation title constant
	 */
	private static String CST_TITLE_DEL_CONF = "Confirmation de suppression";
	/**
	 * delete confirmation message constant
	 */
	private static String CST_MSG_DEL_CONF = "Êtes-vous sûr de vouloir supprimer le regroupement sélectionné ?";

	// ================================================================================
	// Attributes
	// ================================================================================

	/**
	 * the type dialog
	 */
	private GenericPanelContainerDialog<GroupTypeChoicePanel> detailedPanelDialog;

	/**
	 * the group type choice panel
	 */
	private GroupTypeChoicePanel groupTypeChoicePanel;

	/**
	 * map of detail dialog
	 */
	private Map<String, AbstractDetailedDialog> detailedDialogMap;

	/**
	 * the simulation wrapper
	 */
	private final WorkSimulationWrapper simulation;

	/**
	 * map of all new groups
	 */
	private Map<String, GMAOObject> newGroupMap;

	/**
	 * Map of all group to delete
	 */
	private Map<String, GMAOObject> groupToDeleteMap;

	// ================================================================================
	// Constructor
	// ================================================================================

	/**
	 * The default Constructor
	 *
	 * @param simulation   the simulation
	 * @param isInReadOnly a flag to active the readonly mode
	 */
	public WorkSimulationGroupMainPanel(WorkSimulationWrapper simulation, boolean isInReadOnly) {
		super();
		this.simulation = simulation;
		setIsInReadOnly(isInReadOnly);
		this.showArchived = false;
		this.initComponents();
		this.initUI();
		this.initConverters();
		this.initRenderers();
		this.initEvents();
		// Sorts once on the first column, ascending. initData later turns user sorting off.
		this.getTable().sortColumn(0, true, true);
		if (getAutoFilterTableHeader() != null)
			getAutoFilterTableHeader().setAutoFilterEnabled(false);

		getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a left double click opens the selected group. A single click just selects
				// it.
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
					manageOpenClose();
			}
		});

	}

	/**
	 * The default Constructor without readonly mode
	 *
	 * @param simulation the simulation
	 */
	public WorkSimulationGroupMainPanel(WorkSimulationWrapper simulation) {
		this(simulation, false);
	}

	// ================================================================================
	// Methods
	// ================================================================================
	
	@Override protected void initialization() {}

	// *********************************
	// Init
	// *********************************

	@Override
	public void initData() {

		// single selection, no row sort and hide the filter field
		this.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Row sorting is disabled because the row order is meant to follow the group order numbers
		// used by Up and Down and by orderFromLine.
		this.getTable().setSortingEnabled(false);
		tableFilterField.setVisible(false);

		// init the access
		initAccess();

		// clean the model
		this.getDataModel().clean();
		// Cached dialogs hold panels bound to the previous wrappers, so they are dropped together
		// with the rows.
		this.getDetailedDialogMap().clear();
		this.getDataModel().invalidateAllCache();

		// add all work simulation group into the model
		if (this.simulation != null) {

			final Map<String, GMAOObject> groupMap = this.simulation.getWorkSimulation().getGroupMap();

			if (A3DUtils.mapNotNullOrEmpty(groupMap) && A3DUtils.mapNotNullOrEmpty(groupMap)) {
				final Map<String, Node> graphics = new HashMap<>();
				// Fetches the display attributes of every group in one request, then indexes the
				// returned nodes by their OBJ_ID.
				final NodeList lstNode = this.getAttributesList(new ArrayList<>(groupMap.keySet()));

				// manage all attributes for all objects
				Node currentNode = lstNode.item(0);
				while (currentNode != null) {
					final String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
					// Nodes without an OBJ_ID are ignored. A group with no matching node is still
					// added, only without initialised columns.
					if (A3DStringUtils.stringNotNullOrEmpty(objId))
						graphics.put(objId, currentNode);
					currentNode = currentNode.getNextSibling();
				}

				WorkSimulationGroupWrapper wrw = null;
				for (Map.Entry<String, GMAOObject> entry : groupMap.entrySet()) {
					wrw = new WorkSimulationGroupWrapper((WorkSimulationGroup)entry.getValue(), getSimulationWrapper());
					if (graphics.containsKey(entry.getKey()))
						wrw.initColumns(graphics.get(entry.getKey()));
					this.getDataModel().add(wrw);
				}
			}
		} else
			log("Simulation null.", true);

		// force the content (string) update for tool bar button
		this.refreshToolbar();
	}

	/**
	 * @return the data model
	 */
	public AbstractObjectGenericTableModel<ObjectWrapper> getModel() {
		return getDataModel();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initRenderers() {
		super.initRenderers();
		this.fixColumnSize(0, 70);
		this.fixColumnSize(1, 140);
		this.getTable().getColumnModel().getColumn(2).setCellRenderer(new PerimeterMultilineRenderer());
		this.getTable().setVariousRowHeights(true);
		this.getTable().setRowAutoResizes(true);
	}

	// *********************************
	// Oss
	// *********************************

	/**
	 * Get the powertype of work simulation group choice panel
	 *
	 * @return
	 */
	private GroupTypeChoicePanel getGroupTypeChoicePanel() {
		if (groupTypeChoicePanel == null)
			groupTypeChoicePanel = new GroupTypeChoicePanel();
		return groupTypeChoicePanel;
	}

	/**
	 * Get the type choice dialog
	 *
	 * @return
	 */
	private GenericPanelContainerDialog<GroupTypeChoicePanel> getGroupTypeChoiceDialog() {
		if (detailedPanelDialog == null) {
			detailedPanelDialog = new GenericPanelContainerDialog<>(OCUtils.getJFrame(this), getGroupTypeChoicePanel());
			detailedPanelDialog.setTitle(CST_TYPE);
			// Modal, so manageDialogValidation runs once the user confirms a type, before the
			// table is used again.
			detailedPanelDialog.setModal(true);
			detailedPanelDialog.pack();
			detailedPanelDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
			detailedPanelDialog.addObserver(new GenericPanelContainerDialogAdapter() {

				@Override
				public void onOk() {
					manageDialogValidation();
				}

			});

		}
		return detailedPanelDialog;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Map<String, AbstractDetailedDialog> getDetailedDialogMap() {
		if (detailedDialogMap == null)
			detailedDialogMap = new HashMap<>();
		return detailedDialogMap;
	}

	/**
	 * Get the detailed dialog from the given wrapper
	 *
	 * @param wrapper the wrapper to create or retieve detailed dialog
	 * @return
	 */
	protected AbstractDetailedDialog getDetailedDialog(WorkSimulationGroupWrapper wrapper) {
		// One dialog per group id, cached and reused on every open. The save/change/cancel
		// listeners are attached only when the panel is not read-only.
		if (!getDetailedDialogMap().containsKey(wrapper.getObjectId())) {
			// create new detail dialog
			AbstractWorkSimulationGroupDetailedPanel detailedPanel = AbstractWorkSimulationGroupDetailedPanel.createWorkSimulationGroupDetailedPanel(wrapper, wrapper.getWorkSimulationGroup().isNew(), isInReadOnly());
			AbstractDetailedDialog dialog = new AbstractDetailedDialog(OCUtils.getJFrame(this), detailedPanel);
			dialog.setTitle(wrapper.getWorkSimulationGroup().isNew() ? "Nouveau regroupement" : wrapper.getObjectName());

			if (!isInReadOnly()) {
				// add the specific observer
				dialog.addObserver(new IDetailedPanelAdapter() {
					@Override
					public void onObjSaved(IObjectWrapper objWrapper) {
						manageObjSaved(objWrapper);
					}

					@Override
					public void onObjChanged(boolean changed) {
						manageObjModified(changed);
					}

					@Override
					public void onNewObjCanceled(IObjectWrapper objWrapper) {
						manageNewObjCanceled(objWrapper);
					}

				});
			}

			getDetailedDialogMap().put(wrapper.getObjectId(), dialog);
		}
		return getDetailedDialogMap().get(wrapper.getObjectId());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTitre() {
		return CST_TITLE;
	}

	/**
	 * @return the simulation wrapper
	 */
	protected WorkSimulationWrapper getSimulationWrapper() {
		return simulation;
	}

	/**
	 * @return the simulation
	 */
	protected WorkSimulation getSimulation() {
		return this.simulation.getWorkSimulation();
	}

	/**
	 * Get the new group map
	 *
	 * @return
	 */
	protected Map<String, GMAOObject> getNewGroupMap() {
		if (newGroupMap == null)
			newGroupMap = new HashMap<>();
		return newGroupMap;
	}

	/**
	 * Get the group to delete map
	 *
	 * @return
	 */
	protected Map<String, GMAOObject> getGroupToDeleteMap() {
		if (groupToDeleteMap == null)
			groupToDeleteMap = new HashMap<>();
		return groupToDeleteMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected TravauxProgrammationConfiguration getConfiguration() {
		if (configuration == null)
			configuration = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(getCurrentWorkspace().getId());
		return (TravauxProgrammationConfiguration)configuration;
	}

	// *********************************
	// Public Oss
	// *********************************

	/**
	 * Get the groups displayed in the table
	 *
	 * @return the map of simulation group by id
	 */
	public Map<String, GMAOObject> getGroupMap() {
		// Keyed by object id, so a duplicate id keeps only the last wrapper.
		final Map<String, GMAOObject> res = new HashMap<>();
		for (final ObjectWrapper wrapper : this.getDataModel().getData())
			res.put(wrapper.getObjectId(), wrapper.getGMAOObject());
		return res;
	}

	/**
	 * Get the list of group displayed in the table
	 *
	 * @return the list of simulation group ordered with simulation group position
	 */
	public List<WorkSimulationGroup> getWrapperGroupLst() {
		final List<WorkSimulationGroup> res = new ArrayList<>(getDataModel().getData().size());

		for (final ObjectWrapper wrapper : getDataModel().getData())
			res.add(((WorkSimulationGroupWrapper)wrapper).getWorkSimulationGroup());

		// update the order
		for (final ObjectWrapper wrapper : getDataModel().getData())
			res.set(((WorkSimulationGroupWrapper)wrapper).getOrderNumber()-1, ((WorkSimulationGroupWrapper)wrapper).getWorkSimulationGroup());

		return res;
	}

	/**
	 * Get the work simulation group wrapper map by type
	 *
	 * @return the list of work simulation group wrapper in function of the a3did untiy type
	 */
	public Map<String, List<WorkSimulationGroupWrapper>> getWorkSimulationGroupWrapperMap() {
		String curA3dIdType = null;
		WorkSimulationGroupWrapper cur = null;
		final Map<String, List<WorkSimulationGroupWrapper>> res = new HashMap<>();
		for (final ObjectWrapper wrapper : this.getDataModel().getData()) {
			cur = (WorkSimulationGroupWrapper)wrapper;
			// Groups whose type id is null or empty are left out of the map.
			if (A3DStringUtils.stringNotNullOrEmpty(
					curA3dIdType = cur.getWorkSimulationGroup().getType().getA3DId())) {

				if (!res.containsKey(curA3dIdType))
					res.put(curA3dIdType, new ArrayList<>());

				res.get(curA3dIdType).add(cur);
			}
		}

		return res;
	}

	// *********************************
	// Actions
	// *********************************

	/**
	 * Callback when the type dialog is validate
	 */
	protected void manageDialogValidation() {
		// get the group typ
		String a3DidEnumType = getGroupTypeChoiceDialog().getComponent().getSelection();

		// create the new work simulation group
		if (A3DStringUtils.stringNotNullOrEmpty(a3DidEnumType)) {
			final WorkSimulationGroup group = (WorkSimulationGroup)GMAODataFactory.getTPDataFactory().createSimulationGroup(this.getCurrentWorkspace().getId(), this.getUserId(), a3DidEnumType, this.getSimulation());

			if (group != null) {
				// New groups are appended: their order is one past the current row count, stored as a
				// string (3 rows gives "4").
				group.setOrderNumber(this.getDataModel().getRowCount() + 1 + "");

				// add the wrapper on the composite
				getNewGroupMap().put(group.getObjectId(), group);

				final WorkSimulationGroupWrapper wrapper = new WorkSimulationGroupWrapper(group, this.getSimulationWrapper());
				// Reads the underlying model through any sort or filter wrappers. Its row count
				// after the add points at the new wrapper as the last model row.
				TableModel actualModel = TableModelWrapperUtils.getActualTableModel(this.model);
				this.getDataModel().add(wrapper);

				// select the last line
				int actualRowCount = actualModel.getRowCount();
				// Maps that last model row back to its view row, so the new group gets selected
				// even when the view order differs. manageOpenClose relies on this selection to
				// open the new group's dialog.
				int rowAt = TableModelWrapperUtils.getRowAt(this.getTable().getModel(), actualRowCount - 1);
				this.getTable().setRowSelectionInterval(rowAt, rowAt);

				// open detailled dialog for new group
				manageOpenClose();
			}
		}
	}

	/**
	 * When click on add button, open the dialog to select the group type
	 */
	@Override
	protected void manageAdd() {
		// The type choices are recomputed on each opening from the current groups and the
		// simulation's coverage maps.
		this.getGroupTypeChoicePanel().setPeriodEnabled(canAddPeriodGroup());
		this.getGroupTypeChoicePanel().setPlaceEnabled(canAddPlaceGroup());
		this.getGroupTypeChoicePanel().setClassificationCICEnabled(canAddClassificationCICGroup());
		this.getGroupTypeChoicePanel().setClassificationRegEnabled(canAddClassificationRegGroup());

		this.getGroupTypeChoiceDialog().setVisible(true);

	}

	/**
	 * when click on delete button, delete the group
	 */
	@Override
	protected boolean manageDelete() {
		final Set<ObjectWrapper> selected = getSelectedWrapper();
		if (A3DUtils.listNotNullOrEmpty(selected)) {
			final WorkSimulationGroupWrapper wrapper = (WorkSimulationGroupWrapper)selected.iterator().next();

			Map<String, Collection<String>> err = null;
			// The row is captured before the wrapper is removed, so the renumbering can start at
			// the position the deleted group used to occupy.
			final int curRow = this.getTable().getSelectedRow();
			// Deletion happens only when isDeletable() returns no reasons and the user confirms.
			// The reasons are kept in err and shown below when deletion is refused.
			if (!A3DUtils.mapNotNullOrEmpty(err = wrapper.getGMAOObject().isDeletable()) && A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), CST_TITLE_DEL_CONF, CST_MSG_DEL_CONF)) {
				eventTableChanged(true);

				this.deleteWrapper(wrapper);

				// order the other wrapper when no error occur
				if (!A3DUtils.mapNotNullOrEmpty(err))
					this.orderFromLine(curRow);

			}

			if (A3DUtils.mapNotNullOrEmpty(err)) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, "Suppression impossible", "Le regroupement " + wrapper.getObjectName() + " n'est pas supprimable.");
			}

		}
		return true;
	}

	/**
	 * When double click on table, open the associated detailled dialog
	 */
	@Override
	protected void manageOpenClose() {
		final Set<ObjectWrapper> selected = getSelectedWrapper();
		if (A3DUtils.listNotNullOrEmpty(selected)) {
			final WorkSimulationGroupWrapper wrapper = (WorkSimulationGroupWrapper)selected.iterator().next();

			final AbstractDetailedDialog detailDlg = getDetailedDialog(wrapper);

			// check if is necessary to refresh the tree
			if (((AbstractWorkSimulationGroupDetailedPanel)detailDlg.getDetailedPanel()).isRefreshTree())
				((AbstractWorkSimulationGroupDetailedPanel)detailDlg.getDetailedPanel()).refreshTree();

			detailDlg.setLocationRelativeTo(DeskTopFrame.getInstance());
			detailDlg.setVisible(true);
		}
	}

	/**
	 * Up the group at next simulation rang
	 */
	@Override
	protected void manageUp() {
		permuteOrder(true);
	}

	/**
	 * Down the group at previous simulation rang
	 */
	@Override
	protected void manageDown() {
		permuteOrder(false);
	}

	/**
	 * Reapply the group to simulation
	 */
	@Override
	protected void manageExecute() {

		// Regrouping is refused while the simulation result contains invalid PTs. The user gets a
		// message instead.
		if(!this.getSimulationWrapper().containsInvalidPT()){
			// get list of current and new work simulation group
			final Map<String, GMAOObject> groupMap = getGroupMap();

			// load CW and SR configuration
			final ContractWarrantyConfiguration cwConf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(this.getCurrentWorkspace().getId());
			final RegulationConfiguration srConf       = GMAODataManager.getSRDataManager().getRegulationConfiguration(this.getCurrentWorkspace().getId());

			// Execute the simulation
			final SimulationExecutor exe = SimulationExecutor.getSimulator();
			exe.setSimulation(this.getSimulation());
			exe.loadPathLstByInstance(groupMap, this.getConfiguration().getSpatialViewMap());
			// A missing CW or SR configuration passes null views, rather than stopping the
			// execution.
			exe.loadPathLstByIntervention(cwConf != null? cwConf.getCICView(this.getCurrentWorkspace()) : null, srConf != null ? srConf.getRegulationView() : null, groupMap);

			final List<VirtualPT> oldResultLst = getSimulationWrapper().getResultSimulation();
			final List<VirtualDT> allDTvLst = new ArrayList<>();
			// Only valid virtual DTs from the previous result are passed to the new computation.
			// PTs with a null or empty DT list contribute nothing.
			for(final VirtualPT ptv:oldResultLst) {
				if(A3DUtils.listNotNullOrEmpty(ptv.getVirtualDTLst())) {
					for(final VirtualDT dtv:ptv.getVirtualDTLst()) {
						if(dtv.isValid())
							allDTvLst.add(dtv);
					}
				}
			}

			// Groups are passed in order-number sequence, see getWrapperGroupLst.
			exe.computeVirtualPT(this.getSimulation(), this.getWrapperGroupLst(), allDTvLst);

			// get map group id / list of pt simulation result
			final List<VirtualPT> newResultLst = exe.getPTvLstResult();
			this.eventReapplyGrouping(newResultLst);
		}else	
			A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), WorkSimulationMainPanel.CST_SIMU_RESULT_INV);
		
	}

	/**
	 * When the new object is cancelled, delete the associated detailled dialog
	 * and remove the wrapper from composite and the other map
	 */
	@Override
	protected void manageNewObjCanceled(IObjectWrapper objWrapper) {
		final String id = objWrapper.getObjectId();
		// Cancelling a new group deletes the object created when the group type was chosen. If
		// deletion reports reasons, the row, the maps and the dialog are all kept.
		final Map<String, Collection<String>> mapReason = objWrapper.getGMAOObject().delete(DeskTopFrame.getDeskTopManager().getUserId());

		// display the delete reason to the user
		if (A3DUtils.mapNotNullOrEmpty(mapReason))
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapReason, "Suppression impossible", "Le regroupement " + objWrapper.getObjectName() + " n'est pas supprimable.");
		else {
			setObjInCreation(false);
			this.getDataModel().remove((ObjectWrapper)objWrapper);
			this.getDataModel().fireTableDataChanged();
			this.getNewGroupMap().remove(id);
			final AbstractDetailedDialog dlg = this.getDetailedDialogMap().get(id);
			// remove dialog from map and close it
			this.getDetailedDialogMap().remove(id);
			// dlg is taken from the map before removal so it can still be disposed.
			dlg.dispose();
		}
	}

	// *********************************
	// 	OverCharge
	// *********************************

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isHierarchical() {
		return false;
	}

	/**
	 * Add the table toolbar
	 */
	@Override
	protected JToolBar createToolbar() {

		final List<IGenericAction> lstObservers = new ArrayList<>();
		lstObservers.add(getGenericActionAdapter());

		final GenericTableToolbar tb = new GenericTableToolbar();
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre le regroupement", "Ouverture regroupement"), false, false);
		tb.addSeparator();
		addButton = tb.setAction(GenericActionFactory.createAddAction(lstObservers, "Crée un regroupement", "Création regroupement"), false, false);
		deleteButton = tb.setAction(GenericActionFactory.createDeleteAction(lstObservers, "Supprime le(s) regroupement(s) sélectionné(s)", "Suppression regroupement"), false, false);
		tb.addSeparator();
		upButton = tb.setAction(GenericActionFactory.createUpAction(lstObservers, "Monte le regroupement", "Monter regroupement"), false, false);
		downButton = tb.setAction(GenericActionFactory.createDownAction(lstObservers, "Descend le regroupement", "Descendre regroupement"), false, false);
		tb.addSeparator();
		executeButton = tb.setAction(GenericActionFactory.createExecuteAction(lstObservers, "Réapplique les regroupements au résultat de la simulation", "Appliquer les regroupements"), false, false);
		return tb;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ObjectWrapper createWrapper(GMAOObject obj) {
		return new WorkSimulationGroupWrapper((WorkSimulationGroup)obj, this.getSimulationWrapper());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getOTA3dId() {
		return "466";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected WorkSimulationGroupTableModel createModel() {
		return new WorkSimulationGroupTableModel();
	}

	@Override protected boolean isUpButtonEnabled() {
		// Up and Down stay disabled when the selected group or the neighbour it would swap with is
		// obligatory, so obligatory groups never change position through permuting.
		return super.isUpButtonEnabled() && !isSelectedObjIsObligatoryGroup() && (getNextOrPreviousWrapper(true) != null && !getNextOrPreviousWrapper(true).isObligatoryGroup());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isDownButtonEnabled() {
		return super.isDownButtonEnabled() && !isSelectedObjIsObligatoryGroup() && (getNextOrPreviousWrapper(false) != null && !getNextOrPreviousWrapper(false).isObligatoryGroup());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isDeleteBtEnabled() {
		return super.isDeleteBtEnabled() && !isSelectedObjIsObligatoryGroup();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isExecuteButtonEnabled() {
		// Execute needs write access, at least one row, no expanded row, and an existing
		// simulation result to regroup.
		return !this.isInReadOnly() && this.getTable().getRowCount() > 0 && !this.getTable().isAnyExpanded() && A3DUtils.listNotNullOrEmpty(this.getSimulationWrapper().getResultSimulation());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refreshToolbar() {
		super.refreshToolbar();
	}

	/**
	 * Refresh the detailed dialog tree
	 *
	 * @param tree the origin of the tree
	 */
	public void refreshTree(WorkSimulationDetailedPanel.TreeOrigin tree) {
		if (A3DUtils.mapNotNullOrEmpty(this.getDetailedDialogMap())) {
			AbstractWorkSimulationGroupDetailedPanel curDlg = null;
			for (final AbstractDetailedDialog detailedDialog: getDetailedDialogMap().values()) {
				curDlg = (AbstractWorkSimulationGroupDetailedPanel)detailedDialog.getDetailedPanel();

				// Only flags the matching dialogs. The tree itself is rebuilt later, when the
				// dialog is next opened in manageOpenClose.
				if (tree == WorkSimulationDetailedPanel.TreeOrigin.PLACE) {
					if (curDlg instanceof WorkSimulationPlaceGroupDetailedPanel)
						curDlg.setRefreshTree(true);
				} else if (tree == WorkSimulationDetailedPanel.TreeOrigin.CIC) {
					if (curDlg instanceof WorkSimulationCICClassificationGroupDetailedPanel)
						curDlg.setRefreshTree(true);
				} else if (tree == WorkSimulationDetailedPanel.TreeOrigin.OR) {
					if (curDlg instanceof WorkSimulationRegulationFamilyGroupDetailedPanel)
						curDlg.setRefreshTree(true);
				}
			}
		}
	}

	// *********************************
	// Events
	// *********************************

	/**
	 * Notify all observers when the groups are reapplied
	 */
	public void eventReapplyGrouping(List<VirtualPT> newResultLst) {
		// notify the observers
		if (A3DUtils.listNotNullOrEmpty(this.lstObserver))
			for (final ICommonHierarchicalTableObserver obs : this.lstObserver) {
				if (obs instanceof IWorkSimulationGroupMainPanelObserver)
					((IWorkSimulationGroupMainPanelObserver)obs).onReapplyGrouping(newResultLst);
			}
	}

	// *********************************
	//  Other
	// *********************************

	/**
	 * Delete wrapper and associated detailled dialog
	 *
	 * @param groupWrapper  the group wrapper to remove
	 * @return
	 */
	public Map<String, Collection<String>> deleteWrapper(WorkSimulationGroupWrapper groupWrapper) {
		final String id = groupWrapper.getObjectId();

		// delete the group and all connected object
		Map<String, Collection<String>> err = null;
		// A group that is already saved is only queued in groupToDeleteMap and dropped from the
		// table. A new group is deleted right away, and its dialog and new-group entry are cleared
		// only when delete() reports no reasons. Otherwise it stays in the table and the reasons
		// are returned.
		if (!groupWrapper.getWorkSimulationGroup().isNew()) {
			// add the group to delete list, and remove the wrapper into the compositePanel
			getGroupToDeleteMap().put(id, groupWrapper.getGMAOObject());
			this.getDataModel().remove(groupWrapper);
		} else if (!A3DUtils.mapNotNullOrEmpty((err = groupWrapper.getWorkSimulationGroup().delete(this.getUserId())))) {
			// remove the group and associated detailpanel from panel
			this.getDataModel().remove(groupWrapper);
			this.getDetailedDialogMap().remove(id);
			getNewGroupMap().remove(id);
		}
		return err;
	}

	/**
	 * Order all wrapper from the specific line
	 *
	 *
	 * @param row the row number to start the order
	 */
	public void orderFromLine(int row) {
		int rowModel = 0;
		int newOrder = 0;
		int curOrder = 0;
		WorkSimulationGroupWrapper next = null;
		AbstractWorkSimulationGroupDetailedPanel currentPanel = null;
		// Runs after a row has been removed. Every group from the given view row downwards is
		// expected to carry an order one higher than its new position. Example: four groups
		// ordered 1..4, and the one at row 1 (order 2) is deleted. The groups now at rows 1 and 2
		// still hold orders 3 and 4, and are renumbered to 2 and 3.
		for(; row < this.getTable().getRowCount();row++) {

			// Converts the view row to a model row, since the table may wrap the data model. -1
			// means there is no underlying model row, and that row is skipped.
			if ((rowModel = TableModelWrapperUtils.getActualRowAt(this.getTable().getModel(), row)) != -1) {
				next = (WorkSimulationGroupWrapper)this.getDataModel().getValue(rowModel);
				if(next!=null){
					curOrder = Integer.valueOf(next.getWorkSimulationGroup().getOrderNumber());
					newOrder = curOrder - 1;
					//maj only from next line in table
					if(row < newOrder) {
						// The new order goes through the group's detail panel and its manageOk, so
						// it is saved the same way as a user edit. A dialog is created and cached
						// if the group never had one.
						currentPanel = (AbstractWorkSimulationGroupDetailedPanel)this.getDetailedDialog(next).getDetailedPanel();
						currentPanel.updateOrderNumber(newOrder+"");
						currentPanel.manageOk();
					}
				}
			}
		}
	}

	/**
	 * Permute the order of current wrapper and another
	 *
	 * @param previous determine if the order must be done using previous up or next down
	 */
	private void permuteOrder(boolean previous) {
		final Set<ObjectWrapper> selected = getSelectedWrapper();
		if (A3DUtils.listNotNullOrEmpty(selected)) {

			final WorkSimulationGroupWrapper current = (WorkSimulationGroupWrapper)selected.iterator().next();
			final WorkSimulationGroupWrapper other = getNextOrPreviousWrapper(previous);

			if (current != null && other != null) {

				final String currentOrder = current.getWorkSimulationGroup().getOrderNumber();
				final String otherOrder = other.getWorkSimulationGroup().getOrderNumber();

				// Both groups get their detail dialog (created if needed), so the swap goes
				// through each panel's save path rather than editing the model directly.
				final AbstractWorkSimulationGroupDetailedPanel currentPanel = (AbstractWorkSimulationGroupDetailedPanel)this.getDetailedDialog(current).getDetailedPanel();
				final AbstractWorkSimulationGroupDetailedPanel otherPanel = (AbstractWorkSimulationGroupDetailedPanel)this.getDetailedDialog(other).getDetailedPanel();


				// Reads both orders first, then writes them crosswise. Updating one panel before
				// reading the other would lose the original value.
				currentPanel.updateOrderNumber(otherOrder);
				otherPanel.updateOrderNumber(currentOrder);

				currentPanel.manageOk();
				otherPanel.manageOk();
			}
		}
	}

	/**
	 * Update the period of associated group
	 *
	 * @param group  the group to update
	 * @param period the new period
	 */
	public void updatePeriod(WorkSimulationGroupWrapper group, String period) {
		final AbstractWorkSimulationGroupDetailedPanel detail = (AbstractWorkSimulationGroupDetailedPanel)this.getDetailedDialog(group).getDetailedPanel();
		// manage managed period before and after update
		group.getWorkSimulationGroup().setPeriod(period);
		this.getDataModel().invalidateCache(group);
		detail.updatePeriod(period);
	}

	/**
	 * Get the next or previous wrapper of the current wrapper
	 *
	 * @param previous true if we want the previous wrapper
	 * @return the next or previous wrapper or null
	 */
	private WorkSimulationGroupWrapper getNextOrPreviousWrapper(boolean previous) {
		ObjectWrapper res = null;
		if (this.getTable().getSelectedRowCount() > 0) {
			// Works on the neighbouring row in view coordinates. The bounds check returns null at
			// the first or last row, and the result is then mapped back to the model row.
			final int row = this.getTable().getSelectedRow() + (previous?-1:1);
			if (row >= 0 && row < this.getTable().getRowCount()) {
				int rowModel = 0;
				// get the current wrapper
				if ((rowModel = TableModelWrapperUtils.getActualRowAt(this.getTable().getModel(), row)) != -1)
					res = this.getDataModel().getValue(rowModel);
			}
		}
		return (WorkSimulationGroupWrapper)res;
	}

	/**
	 * Determine if group period can be added
	 *
	 * @return true if there is only one period group and it has a period
	 */
	protected boolean canAddPeriodGroup() {
		boolean res = false;
		// The add option for this group type is enabled only when exactly one group of that type
		// exists and it has a non-empty period.
		final List<WorkSimulationGroupWrapper> lst = this.getWorkSimulationGroupWrapperMap().get("1328");
		if (lst != null && lst.size() == 1 && A3DStringUtils.stringNotNullOrEmpty(lst.get(0).getWorkSimulationGroup().getPeriod()))
			res = true;
		return res;
	}

	/**
	 * Determine if a place group can be added
	 *
	 * @return true if there is at minimum place node in the work simulation
	 */
	protected boolean canAddPlaceGroup() {
		return A3DUtils.mapNotNullOrEmpty(this.getSimulationWrapper().getPlaceMap());
	}

	/**
	 * Determine if a classification CIC group can be added
	 *
	 * @return true if there is at minimum CIC node in the work simulation
	 */
	protected boolean canAddClassificationCICGroup() {
		return A3DUtils.mapNotNullOrEmpty(this.getSimulationWrapper().getCICCoverageMap());
	}

	/**
	 * Determine if a classification REG group can be added
	 *
	 * @return true if there is at minimum regulation node in the work simulation
	 */
	protected boolean canAddClassificationRegGroup() {
		return A3DUtils.mapNotNullOrEmpty(this.getSimulationWrapper().getRegulationCoverageMap());
	}

	/**
	 * Get if the selected object is an obligatory group
	 * @return if the selected object is an obligatory group
	 */
	protected boolean isSelectedObjIsObligatoryGroup() {
		boolean res = false;
		final Set<ObjectWrapper> selected = getSelectedWrapper();

		if (A3DUtils.listNotNullOrEmpty(selected)) {
			final WorkSimulationGroupWrapper wrapper = (WorkSimulationGroupWrapper)selected.iterator().next();
			res = wrapper.isObligatoryGroup();
		}

		return res;
	}


	public void validateSimulation() {
		// save old work simulation an new elts
		if (A3DUtils.mapNotNullOrEmpty(this.getDetailedDialogMap())) {
			AbstractWorkSimulationGroupDetailedPanel detail = null;
			for (final AbstractDetailedDialog obj:this.getDetailedDialogMap().values()) {
				detail = (AbstractWorkSimulationGroupDetailedPanel)obj.getDetailedPanel();
				detail.validWorkSimulationGroup();
			}
		}

	}

	public void cancelSimulation() {
		// cancel all current change
		AbstractWorkSimulationGroupDetailedPanel detail = null;
		for (final AbstractDetailedDialog obj:this.getDetailedDialogMap().values()) {
			detail = (AbstractWorkSimulationGroupDetailedPanel)obj.getDetailedPanel();
			// New groups are not reset, because they are deleted outright just below.
			if (!(this.getNewGroupMap() != null && this.getNewGroupMap().containsKey(detail.getCurrentWrapper().getObjectId())))
				detail.resetWorkSimulationGroup();
		}

		// Cached cell values are dropped so the reset objects are read again when the table is
		// rebuilt.
		getDataModel().invalidateAllCache();

		// delete all new object from database
		if (A3DUtils.mapNotNullOrEmpty(getNewGroupMap())) {
			for (final GMAOObject obj:getNewGroupMap().values())
				obj.delete(this.getUserId());
		}

		// clean dlg map
		this.getDetailedDialogMap().clear();
		this.getGroupToDeleteMap().clear();
		this.getNewGroupMap().clear();

		// reinit table model
		this.initData();
		this.getDataModel().fireTableDataChanged();
	}

	// *********************************
	//  Empty Methods
	// *********************************

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected GMAOObject createNewObject(String wkId, String usrId) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
		return null;
	}

	/**
	 * Builds the attribute request for the given object ids from the category/attribute pairs
	 * returned by getAttributesList().
	 */
	@Override protected NodeList getAttributesList(List<String> idList) {
		return getAttributesList(idList, getAttributesList());
	}

	protected String[][] getAttributesList() {
		// The two arrays are read as parallel columns: entry i of tabCat pairs with entry i of
		// tabAtt, so both must keep the same length and order.
		final String tabCat[] = new String[]{A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID};
		final String tabAtt[] = new String[]{"4","487","486"};
		return new String[][]{tabCat,tabAtt};
	}

}
