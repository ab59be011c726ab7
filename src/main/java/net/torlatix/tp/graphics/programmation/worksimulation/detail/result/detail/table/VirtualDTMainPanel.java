/*
 * Lists in a table the VirtualDT entries of the VirtualPT held by the wrapper given to the
 * constructor. Above the table sit a two-button toolbar and a label showing the DT count and the
 * total cost. The constructor runs the init chain and then sorts on the planned start column.
 * initData turns each VirtualDT into a VirtualDTWrapper row and refreshes the buttons, as does
 * every settled selection change. Both buttons reach the private handlers through the action
 * adapter and open a properties dialog for either the concerned instance or the source
 * intervention's object; each dialog is cached by object id and hidden rather than destroyed, so
 * it can be shown again.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.result.detail.table;

import java.awt.BorderLayout;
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
import javax.swing.event.ListSelectionEvent;

import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.result.detail.table.model.VirtualDTTableModel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.result.detail.table.model.VirtualDTWrapper;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.result.table.model.VirtualPTWrapper;
import net.torlatix.tp.objects.simulation.execution.VirtualDT;

/**
 * Liste des DT simulées sur un ptv.
 */

public class VirtualDTMainPanel extends TableMainPanel<VirtualDTWrapper> {

	private static final long serialVersionUID = 6685614952173528116L;

	/**
	 * Source of the rows and of the header summary, set once in the constructor.
	 */
	private final VirtualPTWrapper               ptv;

	protected VirtualDTTableModel                tableModel;

	protected AbstractButton                     openInstanceButton;
	protected AbstractButton                     openInterventionButton;

	/**
	 * Cache of properties dialogs keyed by object id, so opening the same object a second time
	 * reuses the hidden dialog instead of building a new one.
	 */
	private Map<String, A3DObjectPropertiesDialog> dialogObjectFormMap;
	/**
	 * Built lazily by getInfoLabel and never rebuilt, so its text reflects the VirtualPT as it was
	 * at the first call.
	 */
	private JLabel                               infoLabel;

	/**
	 * Constructeur.
	 * @param ptv
	 */
	public VirtualDTMainPanel(VirtualPTWrapper ptv) {
		this.ptv = ptv;

		showArchived = false;

		initComponents();
		initUI();
		initConverters();
		initRenderers();
		initEvents();

		// initialisation du tri
		getTable().sortColumn(3, true, true);
		getTable().setHierarchicalColumn(-1);

	}

	@Override
	protected void manageListSelectionEvent(ListSelectionEvent e) {
		super.manageListSelectionEvent(e);

		// Acts only once the selection has settled, so dragging across rows refreshes the buttons
		// once rather than at each intermediate step.
		if (!e.getValueIsAdjusting()) {
			refreshToolbar();
		}
	}

	@Override
	protected void initialization() {

	}

	@Override
	public void initData() {

		// Adds one row per VirtualDT in list order; the order shown then follows the table's sort.
		for (VirtualDT dtv : getPTVWrapper().getVirtualPT().getVirtualDTLst()) {
			getDataModel().add(new VirtualDTWrapper(dtv));
		}

		// Needs the buttons assigned in createToolbar to exist before this runs.
		refreshToolbar();
	}

	private JLabel getInfoLabel() {
		if (infoLabel == null) {

			// Groups thousands and keeps two decimals, so a cost string of 1234.5 shows as
			// 1,234.50, with the separators of the default locale.
			DecimalFormat df = new DecimalFormat("#,##0.00");
			StringBuilder info = new StringBuilder("<html>");
			info.append("DT total : ");
			info.append("<b>");
			info.append(getPTVWrapper().getVirtualPT().getVirtualDTLst().size());
			info.append("</b>");
			// The cost part is added only when the cost string is non-empty; it is parsed with
			// Double.valueOf, so it must hold a plain decimal number.
			if (A3DStringUtils.stringNotNullOrEmpty(getPTVWrapper().getVirtualPT().getDTCost())) {
				info.append(" - Coût total : ");
				info.append("<b>");
				info.append(df.format(Double.valueOf(getPTVWrapper().getVirtualPT().getDTCost())));
				info.append("</b>");
				info.append(" ");
				info.append("&euro;");
			}

			info.append("</html>");

			infoLabel = new JLabel(info.toString());
		}
		
		return infoLabel;
	}

	@Override
	protected GenericActionAdapter getGenericActionAdapter() {
		if (genericActionAdapter == null) {
			// Created once; the open action goes to the instance handler and the setup action is
			// reused for the intervention handler.
			genericActionAdapter = new GenericActionAdapter() {

				@Override
				public void onOpenObjectForm() {
					manageOpenInstance();
				}

				@Override
				public void onSetup() {
					manageOpenIntervention();
				}

			};
		}

		return genericActionAdapter;
	}

	@Override
	protected JToolBar createToolbar() {

		// Both actions notify this single observer, the adapter, which dispatches by the callback
		// invoked.
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());

		GenericTableToolbar tb = new GenericTableToolbar();
		tb.setVisibleTextButton(true);

		// These fields are what refreshToolbar later enables and disables.
		this.openInstanceButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Consulter l'objet concerné", "Ouvrir objet"), false, false);
		this.openInterventionButton = tb.setAction(GenericActionFactory.createSetupAction(lstObservers, "Consulter l'intervention source", "Ouvrir intervention"), false, false);

		return tb;
	}

	@Override
	protected JPanel getNorthPanel(JToolBar toolbar) {
		// Built once; on later calls the toolbar argument is ignored and the first toolbar stays
		// in place.
		if (northPanel == null) {

			northPanel = new JPanel(new BorderLayout());
			northPanel.add(toolbar, BorderLayout.WEST);
			northPanel.add(getInfoLabel(), BorderLayout.EAST);

		}
		return northPanel;
	}

	@Override
	public JPanel createCustomPanel() {
		return null;
	}

	@Override
	protected VirtualDTTableModel getDataModel() {
		// Created lazily, so initData, the enablement checks and the base class all share one
		// model instance.
		if (tableModel == null) {
			tableModel = new VirtualDTTableModel();
		}

		return tableModel;
	}

	private Map<String, A3DObjectPropertiesDialog> getDialogObjectFormMap() {
		if (dialogObjectFormMap == null) {
			dialogObjectFormMap = new HashMap<String, A3DObjectPropertiesDialog>();
		}
		return dialogObjectFormMap;
	}

	@Override
	public IGTPWorkspace getCurrentWorkspace() {
		return DeskTopFrame.getCurrentWorkspace();
	}

	private void manageOpenInstance() {

		Set<VirtualDTWrapper> set = getSelectedWrapper();
		if (A3DUtils.listNotNullOrEmpty(set)) {

			// The enablement rule allows these actions only when exactly one row is selected, so
			// the first element is that row.
			VirtualDTWrapper dt = set.iterator().next();
			manangeObjectDialog(dt.getVirtualDT().getInstance());
		}

	}

	private void manageOpenIntervention() {

		Set<VirtualDTWrapper> set = getSelectedWrapper();
		if (A3DUtils.listNotNullOrEmpty(set)) {

			VirtualDTWrapper dt = set.iterator().next();
			// Opens the object held by the DT's source intervention rather than the DT's own
			// instance.
			manangeObjectDialog(dt.getVirtualDT().getSource().getObject());
		}
	}

	private void manangeObjectDialog(IGTPObject object) {

		// A null object is ignored and no dialog opens.
		if (object != null) {

			A3DObjectPropertiesDialog dlg = null;
			if (!getDialogObjectFormMap().containsKey(object.getId())) {

				// The dispose override turns any disposal into a hide, so the dialog cached in the
				// map stays usable for the next open.
				dlg = new A3DObjectPropertiesDialog(OCUtils.getJFrame(this), true, object.getName(), object, null, true) {

					private static final long serialVersionUID = 1L;

					// masque la fenêtre au lieu de la détruire, pour pouvoir la réafficher
					@Override
					public void dispose() {
						setVisible(false);
					}

				};
				dlg.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
				dlg.getPanneauDesCategories().setOwnerIsDialog(true);

				getDialogObjectFormMap().put(object.getId(), dlg);
			}

			// Read back from the map in both cases, so new and cached dialogs go through the same
			// display path.
			dlg = getDialogObjectFormMap().get(object.getId());
			// Repositioned relative to the desktop frame each time it is shown, not left where it
			// was last hidden.
			dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
			dlg.setVisible(true);
		}
	}

	/*******************************************************************************
	 * @return PTVWrapper.
	 ******************************************************************************/

	private VirtualPTWrapper getPTVWrapper() {
		return ptv;
	}

	/*******************************************************************************
	 * Guard pattern : gestion des boutons de la toolbar
	 ******************************************************************************/

	protected void refreshToolbar() {
		// Assumes createToolbar has already assigned both buttons.
		openInstanceButton.setEnabled(isOpenInstanceBtEnabled());
		openInterventionButton.setEnabled(isOpenInterventionBtEnabled());
	}

	protected boolean isOpenInstanceBtEnabled() {
		// Requires exactly one selected row and a non-empty model; both buttons share this rule.
		return getTable().getSelectedRowCount() == 1 && (getDataModel().getRowCount() > 0);
	}

	protected boolean isOpenInterventionBtEnabled() {
		return getTable().getSelectedRowCount() == 1 && (getDataModel().getRowCount() > 0);
	}
}
