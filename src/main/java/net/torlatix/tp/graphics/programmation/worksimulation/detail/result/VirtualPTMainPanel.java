/*
 * Shows the work programmes produced by a work simulation in a table, one wrapper row per
 * programme, with a label above it that sums up the programme count, the request count and the
 * total cost. initData takes the result list cached on the simulation wrapper, or the simulation's
 * own list when that cache is empty, fills the table and hands the list to the shared simulator. A
 * double-click or the open action shows a non-modal detail dialog for each selected programme;
 * these dialogs are cached by programme uuid. A committed label edit notifies the registered
 * observers and drops the cached dialog, so its title is rebuilt on the next open.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.result;

import com.jidesoft.grid.JideCellEditorAdapter;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.demo.tp.worksimulation.gantt.A3DDemoMaintenanceGanttDialog;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.dialog.GenericPanelContainerDialog;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.IDetailedPanelObserver;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.result.detail.table.VirtualDTMainPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.result.table.model.VirtualPTTableModel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.result.table.model.VirtualPTWrapper;
import net.torlatix.tp.graphics.programmation.worksimulation.table.model.WorkSimulationWrapper;
import net.torlatix.tp.objects.simulation.WorkSimulation;
import net.torlatix.tp.objects.simulation.execution.SimulationExecutor;
import net.torlatix.tp.objects.simulation.execution.VirtualPT;
import net.torlatix.utils.A3DProperties;

public class VirtualPTMainPanel extends TableMainPanel<VirtualPTWrapper>{

	/**
	 * Serial number
	 */
	private static final long serialVersionUID = -4544561578171920816L;

	/**
	 * Maps a programme uuid to its detail dialog. Entries are created lazily by getDetailedDialog
	 * and reused, so reopening a programme shows the same window.
	 */
	private Map<String, GenericPanelContainerDialog<VirtualDTMainPanel>> detailedDialogMap;

	private final WorkSimulationWrapper simulation;
	private final boolean readOnly;
	/**
	 * Observers told about committed label edits; the list stays null until the first addObserver
	 * call.
	 */
	protected List<IDetailedPanelObserver> lstObserver;

	protected VirtualPTTableModel tableModel;
	private JLabel infoLabel;

	protected AbstractButton openButton;

	/**
	 * Created only when the client name is "demo"; otherwise it stays null.
	 */
	private AbstractButton ganttButton;
	
	/**
	 * Constructor
	 * @param simulation
	 * @param readOnly
	 */
	public VirtualPTMainPanel(WorkSimulationWrapper simulation, boolean readOnly) {
		super();

		// Both final fields are set before the init calls, since getDataModel reads readOnly and
		// getInfoLabel reads the simulation when each is first built.
		this.simulation = simulation;
		this.readOnly = readOnly;
		this.showArchived = false;

		initConverters();
		initComponents();
		initUI();
		initRenderers();
		initEvents();

		// Sorts on column 1 by default and sets the hierarchical column to -1, then fixes column 1
		// to the date width and column 2 to the cost width.
		getTable().sortColumn(1, true, true);
		getTable().setHierarchicalColumn(-1);
		fixColumnSize(1, TableMainPanel.COLUMN_DATE_SIZE);
		fixColumnSize(2, TableMainPanel.COLUMN_COST_SIZE);
	}


	@Override
	protected void initialization() {

	}

	/**
	 * Initialize data
	 */
	public void initData() {

		// The wrapper's cached list wins. When it is empty, the list is fetched from the
		// simulation and stored on the wrapper, so later calls and getInfoLabel read the same
		// list.
		List<VirtualPT> result = null;
		if (A3DUtils.listNotNullOrEmpty(getSimulationWrapper().getResultSimulation())) {
			result = getSimulationWrapper().getResultSimulation();
			setData(getSimulationWrapper().getResultSimulation());
		}else {
			result = getSimulation().getResultSimulation();
			getSimulationWrapper().setResultSimulation(result);
			setData(result);
		}

		// Only a non-empty list is pushed to the simulator; with an empty result, whatever list
		// the simulator already held is left in place.
		if (A3DUtils.listNotNullOrEmpty(result)) {
			SimulationExecutor.getSimulator().setPTvLstResult(result);
		}

		refreshToolbar();
	}

	@Override
	protected void initEvents() {

		super.initEvents();

		// A left double-click on an enabled panel opens the selected programmes, the same as the
		// open action.
		getTable().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				if (isEnabled()) {
					if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
						manageOpenClose();
					}
				}
			}
		});

		// Edits are only acted on when the panel is enabled and not read-only.
		getTable().addCellEditorListener(new JideCellEditorAdapter() {

												@Override
												public void editingStopped(ChangeEvent e) {
													if (isEnabled()) {
														if (!readOnly) {
															manageEditingStopped();
														}
													}
												}
		});

	}


	/**
	 * Manage editing stopped
	 */
	private void manageEditingStopped() {

		// Only a single-row selection is handled; with several rows the edit goes unchecked.
		Set<VirtualPTWrapper> selected = getSelectedWrapper();

		if (selected != null && selected.size() == 1) {

			VirtualPTWrapper ptw = selected.iterator().next();

			// A non-empty label notifies every observer and evicts the cached dialog, whose title
			// was built from the old label. An empty label is reverted and the user is told the
			// label is required.
			if (ptw.getVirtualPT().isLibelleModified()) {

				if (A3DStringUtils.stringNotNullOrEmpty(ptw.getVirtualPT().getLibelle())) {


					//update data
					if (lstObserver != null) {

						for (IDetailedPanelObserver obs : lstObserver) {
							obs.onObjChanged(true);
						}
					}

					getDetailedDialogMap().remove(ptw.getVirtualPT().getUuid());

				}else {

					ptw.getVirtualPT().cancelLibelleModification();
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Le libellé du programme de travaux doit être renseigné.");
				}
			}
		}
	}


	/**
	 * Set data
	 * @param data
	 */
	public void setData(List<VirtualPT> data) {

		// Adds one wrapper per element to the model without clearing the rows already there, so
		// clearData must run before loading a new list. Null or empty input adds no rows, but the
		// summary label is still refreshed.
		if (A3DUtils.listNotNullOrEmpty(data)) {
			for (VirtualPT virtualPT : data) {
				getDataModel().add(new VirtualPTWrapper(virtualPT));
			}
		}

		if (infoLabel != null) {
			infoLabel.setText(generateInfoLabelText(data));
		}
	}


	@Override
	protected void manageListSelectionEvent(ListSelectionEvent e) {

		super.manageListSelectionEvent(e);

		// The toolbar is refreshed once the selection settles, not during every adjusting step of
		// a drag.
		if (!e.getValueIsAdjusting()) {

			refreshToolbar();
		}
	}

	@Override
	protected JToolBar createToolbar() {

		// The generic action adapter is the only listener. Its open callback drives
		// manageOpenClose and its qualify callback opens the Gantt dialog.
		List<IGenericAction> lstObservers = new ArrayList<>();
		lstObservers.add(getGenericActionAdapter());
		
		//create toolbar
		GenericTableToolbar tb = new GenericTableToolbar();

		//add action
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre le programme de travaux.", "Ouverture programme"), false, false);

		// The Gantt button reuses the medium-term validation action, which reaches onQualify in
		// the adapter below.
		if (A3DProperties.getClientName().equals("demo")) {
			ganttButton = tb.setAction(GenericActionFactory.createValidateMediumTermAction(lstObservers, "Programme de travaux", "Diagramme de gantt", false), false, false);
		}
		
		return tb;
	}

	@Override
	protected JPanel getNorthPanel(JToolBar toolbar) {
		// Built once: the toolbar on the left, the summary label on the right.
		if (northPanel == null) {
			northPanel = new JPanel(new BorderLayout());
			northPanel.add(toolbar, BorderLayout.WEST);
			northPanel.add(getInfoLabel(), BorderLayout.EAST);
		}
		return northPanel;
	}

	/**
	 * Get info label
	 * @return JLabel
	 */
	private JLabel getInfoLabel() {
		if (infoLabel == null) {
			// Picks its source the same way initData does, but does not store the list on the
			// wrapper.
			List<VirtualPT> ptLst = A3DUtils.listNotNullOrEmpty(getSimulationWrapper().getResultSimulation()) ? getSimulationWrapper().getResultSimulation() : getSimulation().getResultSimulation();
			infoLabel = new JLabel(generateInfoLabelText(ptLst));
		}

		return infoLabel;
	}

	/**
	 * Generate info label text
	 * 
	 * @return String
	 */
	private String generateInfoLabelText(List<VirtualPT> data) {

		DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
		// -1 marks "no data": a null list leaves it at -1, so the cost part is left out. An empty
		// list sets it to 0 and shows a cost of 0.00.
		double totalCost = -1;
		int totalDt = 0;

		if (data != null) {
			totalCost = 0;
			for (VirtualPT virtualPT : data) {
				// Non-empty cost strings are parsed with Double.valueOf; null or empty costs count
				// as 0. Example: costs "1200.5" and "" with 3 and 2 DTs give PT total 2, DT total
				// 5 and a cost of 1,200.50 (the grouping depends on the locale).
				totalCost += (A3DStringUtils.stringNotNullOrEmpty(virtualPT.getDTCost()) ? Double.valueOf(virtualPT.getDTCost()) : 0);
				totalDt += virtualPT.getVirtualDTLst().size();
			}
		}

		StringBuilder info = new StringBuilder("<html>");
		info.append("PT total").append(" : ").append("<b>").append((data != null ? data.size() : 0)).append("</b>");
		info.append(" - ").append("DT total").append(" : ").append("<b>").append(totalDt).append("</b>");

		if (totalCost > -1) {
			info.append(" - ").append("Coût total").append(" : ").append("<b>").append(decimalFormat.format(totalCost)).append("</b>").append(" ").append("&euro;");
		}
		info.append("</html>");

		return info.toString();
	}


	@Override
	protected VirtualPTTableModel getDataModel() {
		// Built lazily. Because readOnly is final, the choice between the editable model and a
		// model that refuses edits on every cell is fixed for the life of the panel.
		if (this.tableModel == null) {

			if (!readOnly) {
				this.tableModel = new VirtualPTTableModel();
			}else {
				this.tableModel = new VirtualPTTableModel() {

					private static final long serialVersionUID = 1L;

					@Override
					public boolean isCellEditable(int row, int column) {
						return false;
					}

				};
			}
		}

		return this.tableModel;
	}

	@Override
	protected GenericActionAdapter getGenericActionAdapter() {

		// Both the open and the close callbacks call manageOpenClose, which only shows dialogs.
		if (this.genericActionAdapter == null) {
			this.genericActionAdapter = new GenericActionAdapter() {

				@Override
				public void onOpenObjectForm() {
					manageOpenClose();
				}

				@Override
				public void onCloseObjectForm() {
					manageOpenClose();
				}

				@Override
				public void onQualify(boolean midQualification) {
					JDialog dial = new A3DDemoMaintenanceGanttDialog(
							OCUtils.getJFrame(VirtualPTMainPanel.this), true,
							getSimulationWrapper());

					dial.setVisible(true);
				}
			};
		}

		return this.genericActionAdapter;
	}

	/**
	 * Get detailed dialog map
	 * 
	 * @return Map<String, GenericPanelContainerDialog<VirtualDTMainPanel>>
	 */
	protected Map<String, GenericPanelContainerDialog<VirtualDTMainPanel>> getDetailedDialogMap() {

		if (detailedDialogMap == null) {
			detailedDialogMap = new HashMap<>();
		}

		return detailedDialogMap;
	}
	/**
	 * Get detailedDialog
	 *
	 * @return GenericPanelContainerDialog<VirtualDTMainPanel>
	 */
	private GenericPanelContainerDialog<VirtualDTMainPanel> getDetailedDialog(VirtualPTWrapper wrapper) {


		// A new dialog is packed to find its height, then given a fixed width of 900 at that
		// height. It is non-modal, so several programmes can be open at once.
		if (!getDetailedDialogMap().containsKey(wrapper.getVirtualPT().getUuid()))
		{
			VirtualDTMainPanel virtualDTMainPanel = new VirtualDTMainPanel(wrapper);

			GenericPanelContainerDialog<VirtualDTMainPanel> detailedPanelDialog = new GenericPanelContainerDialog<>(OCUtils.getJFrame(this), virtualDTMainPanel);
			detailedPanelDialog.setTitle("Liste des DT du programme de travaux \"" + wrapper.getVirtualPT().getLibelle() + "\"");

			//use detailedPanel pack to resize dialog
			detailedPanelDialog.setModal(false);
			detailedPanelDialog.pack();

			int height = detailedPanelDialog.getHeight();

			detailedPanelDialog.setLocationRelativeTo(DeskTopFrame.getInstance());

			//no OK button visible to close dialog
			detailedPanelDialog.getValidationPanel().setOKButtonVisible(false);
			detailedPanelDialog.getValidationPanel().setCancelButtonName("Fermer");

			//for this dialog we want a fixed width
			detailedPanelDialog.setSize(900, height);

			getDetailedDialogMap().put(wrapper.getVirtualPT().getUuid(), detailedPanelDialog);

			return detailedPanelDialog;
		}

		// A cached dialog is returned as it is; its title keeps the label it had when built until
		// manageEditingStopped evicts it.
		return getDetailedDialogMap().get(wrapper.getVirtualPT().getUuid());
	}


	/**
	 * Get simulationWrapper
	 *
	 * @return WorkSimulationWrapper
	 */
	protected WorkSimulationWrapper getSimulationWrapper() {
		return simulation;
	}

	/**
	 * Get simulation
	 *
	 * @return WorkSimulation
	 */
	protected WorkSimulation getSimulation() {
		return getSimulationWrapper().getWorkSimulation();
	}

	@Override
	public IGTPWorkspace getCurrentWorkspace() {
		return DeskTopFrame.getCurrentWorkspace();
	}

	@Override
	public JPanel createCustomPanel() {
		return null;
	}

	/**
	 * Manage dialog open/close
	 */
	protected void manageOpenClose() {

		// Each selected programme gets its own dialog, re-centred on the desktop frame on every
		// open. A programme containing invalid DTs gets a message instead of a dialog.
		Set<VirtualPTWrapper> selected = getSelectedWrapper();

		if (A3DUtils.listNotNullOrEmpty(selected)) {

			for (VirtualPTWrapper cur : selected) {

				//no detailed dialog for invalid DT
				if (!cur.getVirtualPT().containsInvalidDT()) {

					GenericPanelContainerDialog<VirtualDTMainPanel> detailDlg = getDetailedDialog(cur);
					detailDlg.setLocationRelativeTo(DeskTopFrame.getInstance());
					detailDlg.setVisible(true);
				}else {
					A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), "Le programme de travaux contient des DT invalides. Ces demandes de travaux peuvent être invalides si une ou plusieurs instances/intervention concernées par celle-ci ont été supprimées.");
				}
			}
		}
	}


	/**
	 * Add an observer to notify changes
	 * @param obs
	 */
	public void addObserver(IDetailedPanelObserver obs){

		// A null observer is ignored, and contains (equals) stops the same observer from being
		// added twice.
		if (obs != null) {

			if (lstObserver == null) {
				lstObserver = new ArrayList<>();
			}

			if (!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}

	/**
	 * Remove the given observer
	 * @param obs
	 */
	public void removeObserver(IDetailedPanelObserver obs){

		// Does nothing if no observer was ever added or this one is not registered.
		if (lstObserver != null) {

			if (lstObserver.contains(obs)) {
				lstObserver.remove(obs);
			}
		}
	}

	/**
	 * Clear data
	 */
	public void clearData() {

		// A running edit is cancelled first, so the editor is not left writing into a row the
		// clean call removes.
		TableCellEditor tce = getTable().getCellEditor();
		if (tce != null) {
			tce.cancelCellEditing();
		}

		getDataModel().clean();

		if (infoLabel != null) {
			// Null data makes the label show zero counts and no cost part.
			infoLabel.setText(generateInfoLabelText(null));
		}
	}

	/**
	 * Refresh all the toolbar action
	 */
	protected void refreshToolbar() {

		// openButton is created by createToolbar, so this must not run before the toolbar exists.
		// The Gantt button is not refreshed here.
		openButton.setEnabled(isOpenBtEnabled());
	}

	/**
	 * Is open btn enabled
	 * @return boolean
	 */
	protected boolean isOpenBtEnabled() {
		// Enabled only for an enabled panel with exactly one row selected and a non-empty model.
		return isEnabled() && getTable().getSelectedRowCount() == 1 && getDataModel().getRowCount() > 0;
	}

}
