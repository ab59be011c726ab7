/*
 * Shows one kind of contract perimeter in a sortable table, with a toolbar for adding, opening,
 * deleting and, when a help chapter exists, opening help. The constructor builds the toolbar
 * first, then the table. The table creates the model on first use, and the subclass fills it
 * through initTableModel. manageButtons then enables each button from the selection, the two
 * read-only flags and the subclass rights. Add and open both go through openDialog, and a shared
 * dialog observer adds saved wrappers to the model, removes cancelled new ones and notifies this
 * panel's observers. The owner reads getPerimeterMap at contract save, then calls
 * validateModificaiton, or calls cancelModification instead.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common;

import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.AbstractContractPerimeterDialog;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.interfaces.IAbstractContractPerimeterDialogObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.interfaces.IPerimeterMainPanelObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model.ContractPerimeterModel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model.ContractPerimeterWrapper;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.renderer.PerimeterMultilineRenderer;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.IRappelPerimeterObserver;
import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.cw.objects.contract.ContractPerimeter;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.client.roboHelp.Active3DRoboHelp;

/**
 * Onglet listant les périmètres d'un type donné d'un contrat : ajout, ouverture et suppression des
 * périmètres. Chaque périmètre s'édite dans son dialogue ; la liste est donnée au contrat à sa
 * sauvegarde (getPerimeterMap), et les observateurs sont prévenus à chaque changement.
 * 
 * strictReadOnly interdit toute modification ; softReadOnly dit si l'utilisateur peut encore ouvrir
 * les périmètres (droits sur leurs instances et couvertures).
 */
public abstract class AbstractPerimeterMainPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final String ERROR_CREATE = "Erreur de création du périmètre";
	private static final String TITLE_DELETE = "Supprimer des périmètres";
	private static final String CONFIRM_DELETE = "Supprimer les périmètres sélectionnés ?";

	private Contract contract;
	/**
	 * strictReadOnly is checked first: open stays possible when it is false or when softReadOnly
	 * is true, so softReadOnly only matters once strictReadOnly is set.
	 */
	protected boolean strictReadOnly;
	protected boolean softReadOnly;

	/**
	 * Null until getSortableTableModel creates it, and null again after destroyPanel.
	 */
	protected ContractPerimeterModel sortableTableModel;
	/**
	 * Null until getSortableTable builds it; getSelectedWrappers treats null as an empty
	 * selection.
	 */
	private CustomSortableTable sortableTable;
	private GenericTableToolbar toolbar;
	/**
	 * The three buttons are set in getToolbar; manageButtons and the double-click listener use
	 * them, so the toolbar must exist before either runs.
	 */
	private AbstractButton addButton;
	private AbstractButton openButton;
	private AbstractButton deleteButton;

	/**
	 * notifyPerimeterListChange walks a copy, so an observer may remove itself while being
	 * notified.
	 */
	private final List<IPerimeterMainPanelObserver> lstObserver = new ArrayList<IPerimeterMainPanelObserver>();
	/**
	 * Attached to each dialog as openDialog opens it, so an observer added later does not reach
	 * dialogs already open.
	 */
	private final List<IRappelPerimeterObserver> lstRappelObserver = new ArrayList<IRappelPerimeterObserver>();
	/**
	 * Built once by getDialogObserver and shared by every dialog this panel opens.
	 */
	private IAbstractContractPerimeterDialogObserver dialogObserver;

	/**
	 * Table des périmètres, qui donne au rendu le modèle réel sous le tri.
	 */
	public static class CustomSortableTable extends SortableTable {
		private static final long serialVersionUID = 1L;
		/**
		 * The model given to the constructor; rows shown by the table must still be mapped through
		 * getActualRowAt before indexing it.
		 */
		private final AbstractObjectGenericTableModel<?> realModel;

		public CustomSortableTable(AbstractObjectGenericTableModel<?> model) {
			super(model);
			realModel = model;
		}

		public AbstractObjectGenericTableModel<?> getRealModel() {
			return realModel;
		}
	}

	public AbstractPerimeterMainPanel(Contract contract, boolean strictReadOnly, boolean softReadOnly) {
		super(new BorderLayout());
		this.contract = contract;
		this.strictReadOnly = strictReadOnly;
		this.softReadOnly = softReadOnly;
		// The toolbar goes first because it creates the buttons. getSortableTable then calls
		// initTableModel, and getToolbar calls helpChapter, both from inside this constructor,
		// before subclass fields are initialised.
		add(getToolbar(), BorderLayout.NORTH);
		add(new JScrollPane(getSortableTable()), BorderLayout.CENTER);
		// With nothing selected yet, open and delete start disabled and add depends only on the
		// flags and canCreatePerimeter.
		manageButtons();
	}

	/**
	 * Remplit le modèle de la table avec les périmètres du contrat.
	 */
	protected abstract void initTableModel();

	/**
	 * @return un nouveau périmètre rattaché au contrat, null en cas d'échec
	 */
	protected abstract ContractPerimeter createContractPerimeter();

	/**
	 * Read only by manageButtons for the add button, and ignored when strictReadOnly is set.
	 */
	protected abstract boolean canCreatePerimeter();

	/**
	 * Does not decide whether a perimeter can be opened, only whether manageOpen opens its dialog
	 * read-only.
	 */
	protected abstract boolean canModifyPerimeter();

	protected abstract boolean canDeletePerimeter();

	/**
	 * A null or empty chapter leaves out the help button and its separator; it is asked again on
	 * each help click.
	 */
	protected abstract String helpChapter();

	/**
	 * Vues de localisation des instances ; aucune par défaut.
	 */
	protected Map<IGTPViewType, List<IGTPView>> getLocalisationInstanceViewMap() {
		return null;
	}

	protected Contract getContract() {
		return contract;
	}

	protected ContractPerimeterModel getSortableTableModel() {
		// initTableModel runs here only when the model is first created; later reloads by
		// cancelModification and validateModificaiton reuse the same model.
		if (sortableTableModel == null) {
			sortableTableModel = new ContractPerimeterModel();
			initTableModel();
		}
		return sortableTableModel;
	}

	protected CustomSortableTable getSortableTable() {
		if (sortableTable == null) {
			sortableTable = new CustomSortableTable(getSortableTableModel());
			// The cover and instance columns are drawn by the multiline renderer, found through
			// their editor contexts; it reads the row stripes of the style provider.
			CellRendererManager.registerRenderer(Object.class, new PerimeterMultilineRenderer(), ContractPerimeterWrapper.coverEditorContext);
			CellRendererManager.registerRenderer(Object.class, new PerimeterMultilineRenderer(), ContractPerimeterWrapper.instanceEditorContext);
			sortableTable.setTableStyleProvider(new RowStripeTableStyleProvider());
			// Variable heights with auto-resize let a row grow to fit the multiline cover and
			// instance cells.
			sortableTable.setVariousRowHeights(true);
			sortableTable.setRowAutoResizes(true);
			// Several rows, even non-adjacent ones, can be selected so that delete can remove them
			// together.
			sortableTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			sortableTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					// Intermediate events of a drag are skipped, so buttons are recomputed once
					// the selection settles.
					if (!e.getValueIsAdjusting()) {
						manageButtons();
					}
				}
			});
			sortableTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// A double click follows the open button's state, so it obeys the same one-row
					// and read-only rules.
					if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2 && openButton.isEnabled()) {
						manageOpen();
					}
				}
			});
		}
		return sortableTable;
	}

	private GenericTableToolbar getToolbar() {
		if (toolbar == null) {
			// One adapter is shared by every toolbar action, and each action calls its matching
			// callback.
			List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
			lstObservers.add(new GenericActionAdapter() {
				@Override
				public void onAddObject() {
					manageAdd();
				}

				@Override
				public void onOpenObjectForm() {
					manageOpen();
				}

				@Override
				public void onDeleteObject() {
					manageDelete();
				}

				@Override
				public void onOpenHelp() {
					if (A3DStringUtils.stringNotNullOrEmpty(helpChapter())) {
						Active3DRoboHelp.launchHelp(helpChapter());
					}
				}
			});
			toolbar = new GenericTableToolbar();
			addButton = toolbar.setAction(GenericActionFactory.createAddAction(lstObservers, "Ajouter un périmètre", "Ajout"), false);
			openButton = toolbar.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvrir le périmètre sélectionné", "Ouverture"), false);
			deleteButton = toolbar.setAction(GenericActionFactory.createDeleteAction(lstObservers, "Supprimer les périmètres sélectionnés", "Suppression"), false);
			// The help button is not stored, so manageButtons never disables it.
			if (A3DStringUtils.stringNotNullOrEmpty(helpChapter())) {
				toolbar.addSeparator();
				toolbar.setAction(GenericActionFactory.createOpenHelpAction(lstObservers, "Ouvre l'aide contextuelle", "Aide"), false);
			}
		}
		return toolbar;
	}

	/**
	 * Ajout possible hors lecture seule ; ouverture d'un seul périmètre sélectionné si l'utilisateur
	 * peut le voir ; suppression des périmètres sélectionnés si le droit est donné.
	 */
	protected void manageButtons() {
		int nbSelected = getSelectedWrappers().size();
		addButton.setEnabled(!strictReadOnly && canCreatePerimeter());
		// Example: strictReadOnly true, softReadOnly true, one row selected → enabled; manageOpen
		// then opens the dialog read-only.
		openButton.setEnabled(nbSelected == 1 && (!strictReadOnly || softReadOnly));
		deleteButton.setEnabled(nbSelected > 0 && !strictReadOnly && canDeletePerimeter());
	}

	protected List<ContractPerimeterWrapper> getSelectedWrappers() {
		List<ContractPerimeterWrapper> res = new ArrayList<ContractPerimeterWrapper>();
		if (sortableTable != null) {
			// getSelectedRows gives view indexes; getActualRowAt maps each through the sort to the
			// model row, without which a sorted table would return the wrong perimeter.
			for (int row : sortableTable.getSelectedRows()) {
				res.add(getSortableTableModel().getValue(sortableTable.getActualRowAt(row)));
			}
		}
		return res;
	}

	/**
	 * true quand aucun périmètre sélectionné n'est rattaché à une alerte.
	 */
	protected boolean isPerimeterNotLinkToAlert() {
		// An empty selection gives true.
		for (ContractPerimeterWrapper wp : getSelectedWrappers()) {
			if (wp.getContractPerimeter().isPerimeterLinkToAlert()) {
				return false;
			}
		}
		return true;
	}

	protected void manageAdd() {
		ContractPerimeter perimeter = createContractPerimeter();
		// Without a perimeter no dialog is opened and nothing changes in the list.
		if (perimeter == null) {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERROR_CREATE);
			return;
		}
		// The new wrapper is not yet in the table; onPerimeterSave adds it on its first save.
		openDialog(createWrapper(perimeter), false);
	}

	protected void manageOpen() {
		List<ContractPerimeterWrapper> selected = getSelectedWrappers();
		// Reached from the toolbar or a double click; with any other count than one it does
		// nothing.
		if (selected.size() == 1) {
			// Read-only when strictReadOnly is set or the subclass refuses modification, as in the
			// softReadOnly case.
			openDialog(selected.get(0), strictReadOnly || !canModifyPerimeter());
		}
	}

	/**
	 * Les périmètres sélectionnés sont retirés de la liste, après confirmation, s'ils sont
	 * supprimables ; ils seront supprimés à la sauvegarde du contrat.
	 */
	protected void manageDelete() {
		List<ContractPerimeterWrapper> selected = getSelectedWrappers();
		// An empty selection or a refused confirmation leaves the list untouched and notifies no
		// one.
		if (selected.isEmpty() || !A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), TITLE_DELETE, CONFIRM_DELETE)) {
			return;
		}
		for (ContractPerimeterWrapper wp : selected) {
			Map<String, Collection<String>> res = wp.getContractPerimeter().isDeletable();
			// A non-empty map of reasons keeps the perimeter and shows them; example: three
			// selected, one with reasons → two removed and one reason dialog.
			if (A3DUtils.mapNotNullOrEmpty(res)) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res,
						TITLE_DELETE, "Le périmètre " + wp.getObjectName() + " n'est pas supprimable");
			} else {
				getSortableTableModel().remove(wp);
			}
		}
		// Observers are notified even when every selected perimeter was kept.
		notifyPerimeterListChange();
	}

	protected ContractPerimeterWrapper createWrapper(ContractPerimeter perimeter) {
		// The configuration of the current workspace gives the views; without one the wrapper gets
		// null.
		ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		ContractPerimeterWrapper wp = new ContractPerimeterWrapper(perimeter);
		wp.setLstView(conf != null ? conf.getContractViewMap() : null);
		return wp;
	}

	protected void openDialog(ContractPerimeterWrapper wp, boolean readOnly) {
		AbstractContractPerimeterDialog dialog = AbstractContractPerimeterDialog.createContractPerimeterDialog(OCUtils.getJFrame(this), wp, readOnly);
		// When the factory returns no dialog, nothing is shown and no observer is attached.
		if (dialog != null) {
			dialog.addObserver(getDialogObserver());
			for (IRappelPerimeterObserver obs : lstRappelObserver) {
				dialog.addObserver(obs);
			}
			dialog.setVisible(true);
		}
	}

	private IAbstractContractPerimeterDialogObserver getDialogObserver() {
		if (dialogObserver == null) {
			dialogObserver = new IAbstractContractPerimeterDialogObserver() {
				@Override
				public void onPerimeterChange() {
					// Only repaints; the model fires no event and observers are not notified.
					getSortableTable().repaint();
				}

				@Override
				public void onNewPerimeterCancel(ContractPerimeterWrapper cpWrapper) {
					getSortableTableModel().remove(cpWrapper);
				}

				@Override
				public void onPerimeterSave(ContractPerimeterWrapper cpWrapper) {
					// A wrapper from manageAdd is added on its first save only, so saving it again
					// does not duplicate the row.
					if (getSortableTableModel().indexOf(cpWrapper) < 0) {
						getSortableTableModel().add(cpWrapper);
					}
					// The wrapper's cached values are dropped before the full data event, so the
					// redraw reads its new state.
					getSortableTableModel().invalidateCache(cpWrapper);
					getSortableTableModel().fireTableDataChanged();
					notifyPerimeterListChange();
				}
			};
		}
		return dialogObserver;
	}

	/**
	 * Les périmètres de la liste, par identifiant : ceux que le contrat gardera à sa sauvegarde.
	 */
	public Map<String, GMAOObject> getPerimeterMap() {
		// Keyed by object id; two wrappers with the same id keep the last one, and removed
		// perimeters are absent.
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		for (ContractPerimeterWrapper wp : getSortableTableModel().getData()) {
			res.put(wp.getContractPerimeter().getObjectId(), wp.getContractPerimeter());
		}
		return res;
	}

	/**
	 * Annule les modifications : chaque périmètre reprend ses couvertures et instances, et la
	 * liste est relue dans le contrat.
	 */
	public void cancelModification() {
		// Backups are restored first, while the model still holds the edited wrappers; removed
		// wrappers are no longer listed and are not restored.
		for (ContractPerimeterWrapper wp : getSortableTableModel().getData()) {
			wp.restoreBackup();
		}
		initTableModel();
		manageButtons();
	}

	/**
	 * Après la sauvegarde du contrat, la liste est relue : l'état sauvegardé devient l'état
	 * d'origine.
	 */
	public void validateModificaiton() {
		initTableModel();
		manageButtons();
	}

	protected void notifyPerimeterListChange() {
		manageButtons();
		// Buttons are refreshed before observers react, since the list may have lost selected
		// rows.
		for (IPerimeterMainPanelObserver obs : new ArrayList<IPerimeterMainPanelObserver>(lstObserver)) {
			obs.onPerimeterListChange();
		}
	}

	public void addObserver(IPerimeterMainPanelObserver obs) {
		lstObserver.add(obs);
	}

	public void removeObserver(IPerimeterMainPanelObserver obs) {
		lstObserver.remove(obs);
	}

	/**
	 * Observateurs prévenus de l'enregistrement d'un rappel dans les dialogues ouverts d'ici.
	 */
	public void addObserver(IRappelPerimeterObserver obs) {
		lstRappelObserver.add(obs);
	}

	public void removeObserver(IRappelPerimeterObserver obs) {
		lstRappelObserver.remove(obs);
	}

	public void destroyPanel() {
		lstObserver.clear();
		lstRappelObserver.clear();
		// After this, getSelectedWrappers returns an empty list, and a later getSortableTableModel
		// would build and fill a new model.
		removeAll();
		sortableTable = null;
		sortableTableModel = null;
	}
}
