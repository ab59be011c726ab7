/*
 * Shows the rappel objects of one rappel perimeter as table rows, where expanding a row opens an
 * editable detail panel and a toolbar creates, deletes, opens and closes rappels. Changes are
 * tracked in local maps so they can be rolled back: the first saved values of each modified
 * rappel, newly created rappels by id, and rows removed from the table. transferLocalDataToGlobal
 * copies the added and modified ids into lists, and cancelModificationContract later uses those
 * lists to undo the changes and reload the table from the cover map. Expanding and collapsing a
 * row ask for confirmation while a detail panel has unsaved edits. Observers are told when the
 * cover selection changes or when a detail panel reports a saved perimeter.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IAbstractCoverChoicePanelObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IContractPerimeterCoverChoice;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model.ContractPerimeterWrapper;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.IRappelPerimeterObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.detail.RappelDetailledPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.model.RappelTableModel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.model.RappelWrapper;
import net.torlatix.cw.objects.contract.ContractRappel;
import net.torlatix.cw.objects.contract.RappelContractPerimeter;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.MainTable;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panel listant les rappels d'un perimetre rappel, avec ouverture, creation et suppression des rappels.
 */
public class RappelPerimeterCoverChoicePanel extends TableMainPanel<RappelWrapper> implements IContractPerimeterCoverChoice {
	private static final long serialVersionUID = -5729574112730250058L;
	/**
	 * Error messages shown by manageAddRappel when the module configuration, its views or the
	 * rappel creation is missing.
	 */
	public static String ERR_CONF = "Le module Contrats Garanties n'est pas configur\u00e9, veuillez contacter l'administrateur.";
	public static String ERR_VIEW = "L'objet de param\u00e8trage ne contient aucune vue, veuillez contacter l'administrateur.";
	public static String ERR_CREA = "La cr\u00e9ation de l'objet RAPPEL DE CONTRAT n'a pas abouti, veuillez contacter l'administrateur.";

	/**
	 * Created lazily by getDataModel, which also hands it to the table as its real model.
	 */
	protected RappelTableModel tableModel;
	/**
	 * Detail panel of the row that is expanded now, or null when no row is expanded.
	 */
	protected RappelDetailledPanel detailedPanel;

	protected AbstractButton openButton;
	protected AbstractButton closeButton;
	protected AbstractButton addButton;
	protected AbstractButton deleteButton;
	/**
	 * Set when the user agrees to drop an edit, so the next expand skips the confirmation prompt
	 * once.
	 */
	private boolean cancelModificationValidated = false;

	/**
	 * Observers of cover choice changes, held in a set so the same observer is never added twice.
	 */
	protected Set<IAbstractCoverChoicePanelObserver> lstObserver;
	/**
	 * Rappel objects by id, filled from the perimeter's coverage map and the source of the rows
	 * that initData builds.
	 */
	private Map<String, GMAOObject> coverMap;
	
	protected ContractPerimeterWrapper rappelPerimeter;
	/**
	 * True from the creation of a new rappel until it is saved or discarded, and passed to each
	 * detail panel built meanwhile.
	 */
	protected boolean rappelInCreation;

	protected boolean readOnly;

	/**
	 * Wrapper of the rappel under creation, compared by identity with the expanded panel's rappel
	 * to tell whether that panel shows it.
	 */
	protected RappelWrapper newRappel;

	/**
	 * Detail panels cached by object id, so collapsing and expanding a row again reuses the panel
	 * and keeps its state.
	 */
	Map<String, RappelDetailledPanel> mapDetailledPanel;
	private List<IRappelPerimeterObserver> lstObs;
	/**
	 * Original attribute values per modified rappel id, captured on the first save so
	 * restoreModifiedRappel can bring them back.
	 */
	private Map<String, Map<IGTPAttribute, IGTPAttributeValue>> mapSavedValuesForModifiedRappel;

	/**
	 * Rappels created here and not yet committed, by object id.
	 */
	private Map<String, RappelWrapper> mapAddedRappel;

	/**
	 * Wrappers removed from the table by manageDeleteRappel, kept by id so restoreDeletedRappels
	 * can put them back.
	 */
	private Map<String, RappelWrapper> mapDeletedRappel;

	/**
	 * Ids of added rappels carried over by transferLocalDataToGlobal and deleted by
	 * cancelModificationContract.
	 */
	private List<String> lstAddedRappel;

	private List<String> lstModifiedRappel;
	

	/**
	 * The init calls must run before initData, because initData fills the table model and
	 * refreshToolbar reads the toolbar buttons.
	 */
	public RappelPerimeterCoverChoicePanel(ContractPerimeterWrapper rappelPerimeter, boolean readOnly) {
		super();
		this.readOnly = readOnly;
		this.rappelPerimeter = rappelPerimeter;
		this.mapDetailledPanel = new HashMap<>();
		this.mapAddedRappel = new HashMap<>();
		this.mapDeletedRappel = new HashMap<> ();
		this.showArchived = false;
		initComponents();
		initUI();
		initConverters();
		initRenderers();
		initEvents();

		// The cover map must hold the perimeter's rappels before initData, since initData builds
		// one row per entry.
		getCoverMap().putAll(((RappelContractPerimeter)getRappelPerimeter().getContractPerimeter()).getCoverageMap());
		
		
		initData();
	}
	

	
	@Override
	protected void initialization() {
	}

	/**
	 * @see net.torlatix.mi.graphics.shared.TableMainPanel#initEvents()
	 */
	@Override
	protected void initEvents() {
		super.initEvents();
		// Both the expand and the collapse callbacks route through manageTreeWillCollapseOrExpand,
		// which can veto the change by throwing.
		getTable().addTreeWillExpandListener(new TreeWillExpandListener() {
			
			// si l'annulation de l'edition vient d'etre validee, on ne redemande pas de confirmation
			@Override
			public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
				if (!cancelModificationValidated) {
					manageTreeWillCollapseOrExpand(event);
				}
				// Only expansion resets the flag. After a confirmed cancel during a collapse the
				// flag stays true, so the next expand skips the prompt once and then clears it.
				cancelModificationValidated = false;
			}
			
			@Override
			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
				// The flag is left as is here, so a cancel confirmed now also covers the expansion
				// that follows.
				if (!cancelModificationValidated) {
					manageTreeWillCollapseOrExpand(event);
				}
			}
		});
	}

	@Override
	protected HierarchicalTable createHierarchicalTable() {
		MainTable res = new MainTable() {
			private static final long serialVersionUID = 1L;

			@Override
			public JComponent createPopupMenu(int rowIndex, int columnIndex) {
				return null; // pas de popup
			}
		};
		// Toggling a row also selects it, so the selection-based toolbar checks see the row just
		// opened or closed.
		res.setSelectRowWhenToggling(true);
		res.setRowSelectionAllowed(true);
		res.setRealModel(getDataModel());
		return res;
	}

	@Override
	protected RappelTableModel getDataModel() {
		// Lazy creation makes the model available to createHierarchicalTable even when that runs
		// before any field is set.
		if (tableModel == null) {
			tableModel = new RappelTableModel();
		}
		return tableModel;
	}
	
	/**
	 * Rebuilds the rows from the cover map: each rappel is wrapped and added, and then one
	 * attribute query fills the columns of all wrappers.
	 */
	@Override
	public void initData() {
		// On vide la table
		getDataModel().clean();
		
		// idList feeds the batch attribute query, and mapCW lets each returned node find its
		// wrapper by id.
		List<String> idList = new ArrayList<String>();
		Map<String, RappelWrapper> mapCW = new HashMap<String, RappelWrapper>();
		
		RappelWrapper currCW = null;
		String id = null;
		ContractRappel cw = null;
		
		for (Map.Entry<String, GMAOObject> et : getCoverMap().entrySet()) {
			id = et.getKey();
			cw = (ContractRappel)et.getValue();
			currCW = new RappelWrapper(cw);
			
			idList.add(id);
			getDataModel().add(currCW);
			mapCW.put(id, currCW);
			// The rappel is also indexed under its own object id, so later lookups by getObjectId,
			// as in manageSaveRappel, find it.
			getCoverMap().put(cw.getObjectId(), cw);
		}
		
		// With an empty cover map no query is sent, and the table is only cleared.
		if (A3DUtils.listNotNullOrEmpty(idList)) {
			// Returns the attribute values as XML nodes, one node per object, walked from the
			// first item through its siblings.
			NodeList lstNode = getAttributesList(idList, getRappelAttributesList());
			
			// on met a jour les colonnes selectionnees
			for (Node currentNode = lstNode.item(0); currentNode != null; currentNode = currentNode.getNextSibling()) {
				// Each node names its object through its OBJ_ID value, and nodes without one are
				// skipped.
				String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
				if (A3DStringUtils.stringNotNullOrEmpty(objId)) {
					// The lookup uses the cover-map keys that were collected in mapCW.
					mapCW.get(objId).initColumns(currentNode);
				}
			}
		}
		// The selection and row count may have changed, so the button states are computed again.
		refreshToolbar();
	}

	
	/**
	 * Returns two arrays paired by index, categories first and attribute ids second. All four
	 * attributes belong to the same identity category.
	 */
	private String[][] getRappelAttributesList() {
		String[] tabCat = {A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
		};
		String[] tabAtt = {
				"4",
				"349",
				"59",
				"363"
		};
		return new String[][] {tabCat, tabAtt};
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
	 * Surcharge de GenericActionAdapter
	 */
	@Override
	protected GenericActionAdapter getGenericActionAdapter() {
		// Maps the generic toolbar actions to this panel's handlers. Open and close both toggle
		// the selected row.
		if (genericActionAdapter == null) {
			genericActionAdapter = new GenericActionAdapter() {

				public void onOpenObjectForm() {
					manageOpenCloseRappel();
				}

				public void onCloseObjectForm() {
					manageOpenCloseRappel();
				}

				public void onAddObject() {
					manageAddRappel();
				}

				public void onDeleteObject() {
					manageDeleteRappel();
				}

			};
		}
		return genericActionAdapter;
	}
	
	@Override
	protected JToolBar createToolbar() {
		JToolBar res = null;
		GenericTableToolbar tb = null;

		List<IGenericAction> lstObservers = new ArrayList<>();

		// The adapter is the only observer, so every button action ends in one of its four
		// handlers.
		lstObservers.add(getGenericActionAdapter());

		tb = new GenericTableToolbar();
		// The buttons are kept in fields because refreshToolbar and the child-component handlers
		// enable and disable them directly.
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la fiche du rappel", "Ouverture fiche rappel"), false);
		closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers, "Ferme la fiche du rappel", "Ferme la fiche du rappel"), false);
		tb.addSeparator();
		addButton = tb.setAction(GenericActionFactory.createAddAction(lstObservers, "Cr\u00e9e un nouveau rappel", "Cr\u00e9ation rappel"), false);
		deleteButton = tb.setAction(GenericActionFactory.createDeleteAction(lstObservers, "Supprime le(s) rappel(s) s\u00e9lectionn\u00e9(s)", "Suppression rappel"), false);

		// The buttons are made non-focusable, so a click leaves keyboard focus where it was.
		openButton.setFocusable(false);
		closeButton.setFocusable(false);
		addButton.setFocusable(false);
		deleteButton.setFocusable(false);

		res = tb;
		return res;
	}

	@Override
	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory() {
		// Expanding a row asks for its detail component here, and collapsing it destroys that
		// component. This keeps detailedPanel and the toolbar in step with the expanded row.
		return new HierarchicalTableComponentFactory() {

			/**
			 * @see com.jidesoft.grid.HierarchicalTableComponentFactory#createChildComponent(com.jidesoft.grid.HierarchicalTable,
			 *      java.lang.Object, int)
			 */
			public Component createChildComponent(HierarchicalTable table, Object value, int row) {
				return manageCreateChildComponent(value);
			}

			/**
			 * @see com.jidesoft.grid.HierarchicalTableComponentFactory#destroyChildComponent(com.jidesoft.grid.HierarchicalTable,
			 *      java.awt.Component, int)
			 */
			public void destroyChildComponent(HierarchicalTable hierarchicaltable, Component component, int i) {
				manageDestroyChildComponent();
			}
		};
	}

	protected ContractPerimeterWrapper getRappelPerimeter() {
		return rappelPerimeter;
	}
	
	/**
	 * @param event
	 * @throws ExpandVetoException
	 */
	protected void manageTreeWillCollapseOrExpand(TreeExpansionEvent event) throws ExpandVetoException {
		// The prompt appears only when the current panel is creating or has modified a rappel. For
		// example, a saved, untouched panel collapses without asking.
		if (detailedPanel != null && (detailedPanel.isInCreation() || detailedPanel.isModified())) {
			// Only an explicit No vetoes the change. Yes, or closing the dialog, lets it go on and
			// drops the edit.
			if (JOptionPane.showConfirmDialog(this, "Un rappel est en cours d'\u00e9dition, \u00eates-vous certain de vouloir annuler l'\u00e9dition en cours", "Rappel en cours d'\u00e9dition", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
				cancelModificationValidated = false;
				// Throwing the veto keeps the row in its current state.
				throw new ExpandVetoException(event);
			} else {
				cancelModificationValidated = true;
				if (detailedPanel != null) {
					// The identity check tells the unsaved new rappel, which is deleted outright,
					// from an existing one, whose edits are rolled back by manageCancel.
					if (rappelInCreation && detailedPanel.getRappelWrapper().getRappel() == newRappel.getRappel()) {
						deleteObjectInCreation();
					} else {
						detailedPanel.manageCancel();
					}
				}
			}
		} else if (detailedPanel != null && rappelInCreation && detailedPanel.getRappelWrapper().getRappel() == newRappel.getRappel()) {
			// Without edits, an unsaved new rappel is still discarded when its row collapses or
			// another row expands.
			deleteObjectInCreation();
		}
	}

	/**
	 * Deletes the rappel shown in the current detail panel, which must be non-null, and removes
	 * every trace of it from the panel.
	 */
	protected void deleteObjectInCreation() {
		RappelWrapper cw = detailedPanel.getRappelWrapper();
		String id = cw.getObjectId();
		// The delete returns the reasons it was refused. An empty or null map means it succeeded.
		Map<String, Collection<String>> mapReason = cw.getRappel().delete(DeskTopFrame.getDeskTopManager().getUserId());
		// When the delete is refused, nothing is removed and the user sees the reasons.
		if (A3DUtils.mapNotNullOrEmpty(mapReason)) {
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapReason, "Suppression impossible", "L'objet " + cw.getRappel().getName() + " n'est pas supprimable.");
		} else {
			mapAddedRappel.remove(id);
			mapDetailledPanel.remove(id);
			mapDeletedRappel.remove(cw);
			detailedPanel = null;

			// Rows are collapsed before the row is removed, so no detail component stays attached
			// to a row that no longer exists.
			getTable().collapseAllRows();
			getDataModel().remove(cw);
			getDataModel().fireTableDataChanged();
			
			rappelInCreation = false;
			newRappel = null;
		}
	}

	/**
	 * value is the RappelWrapper of the row being expanded. The panel for its id is reused if
	 * cached and otherwise built, wired to observers and cached.
	 */
	protected Component manageCreateChildComponent(Object value) {
		RappelDetailledPanel detailedPanel = null;
		if (mapDetailledPanel.containsKey( ((RappelWrapper)value).getObjectId())) {
			detailedPanel = mapDetailledPanel.get( ((RappelWrapper)value).getObjectId());
		} else {
			// The current rappelInCreation value tells the new panel whether it is editing a
			// rappel that was just created.
			detailedPanel = new RappelDetailledPanel((RappelWrapper)value, rappelInCreation, readOnly);
			detailedPanel.addObserver(new IDetailedPanelAdapter() {

				@Override
				public void onObjSaved(IObjectWrapper objWrapper) {
					manageSaveRappel( (RappelWrapper) objWrapper);
				}

				@Override
				public void onObjChanged(boolean isModified) {
					// Observers get null because the change concerns the edited rappel, not a
					// chosen cover.
					coverSelectionHasChanged(null);
					refreshToolbar();
				}

				@Override
				public void onNewObjCanceled(IObjectWrapper objWrapper) {
					// Collapsing the rows removes the child component of the cancelled new rappel.
					getTable().collapseAllRows();
				}
			});
			// Relays perimeter saves from the detail panel to this panel's rappel observers.
			detailedPanel.addObserver(new IRappelPerimeterObserver() {
				
				@Override
				public void onPerimeterSaved() {
					for (IRappelPerimeterObserver observer : getLstObservers()) {
						observer.onPerimeterSaved();
					}
				}
			});
			
			mapDetailledPanel.put( ((RappelWrapper)value).getObjectId(), detailedPanel);
		}

		// The field is set whichever branch ran, so the cancel and delete logic acts on the panel
		// that is now shown.
		this.detailedPanel = detailedPanel;

		// While a row is expanded, only Close is usable. refreshToolbar gives the same result
		// because add and delete require no expanded row.
		openButton.setEnabled(false);
		closeButton.setEnabled(true);
		addButton.setEnabled(false);
		deleteButton.setEnabled(false);

		return buildHierarchialComponent(detailedPanel);
	}



	private List<String> getLstAddedRappel() {
		if (lstAddedRappel == null) {
			lstAddedRappel = new ArrayList <>();
		}
		return lstAddedRappel;
	}

	private List<String> getLstModifiedRappel() {
		if (lstModifiedRappel == null) {
			lstModifiedRappel = new ArrayList<>();
		}
		return lstModifiedRappel;
	}

	/**
	 * Appends the ids of the current local additions and modifications to the lists that
	 * cancelModificationContract uses. The ids are appended without checking for ones already
	 * there.
	 */
	public void transferLocalDataToGlobal() {
		if (A3DUtils.mapNotNullOrEmpty(getMapAddedRappel())) {
			getLstAddedRappel().addAll(getMapAddedRappel().keySet());
		}
		if (A3DUtils.mapNotNullOrEmpty(getMapSavedValuesForModifiedRappel())) {
			getLstModifiedRappel().addAll(getMapSavedValuesForModifiedRappel().keySet());
		}
	}

	/**
	 * @return the mapSavedValuesForModifiedRappel.
	 */
	public Map<String, Map<IGTPAttribute, IGTPAttributeValue>> getMapSavedValuesForModifiedRappel() {
		// Created on first use, so callers never receive null.
		if (mapSavedValuesForModifiedRappel == null) {
			mapSavedValuesForModifiedRappel = new HashMap<>();
		}
		return mapSavedValuesForModifiedRappel;
	}

	public Map<String, RappelWrapper> getMapAddedRappel() {
		if (mapAddedRappel == null) {
			mapAddedRappel = new HashMap<>();
		}
		return mapAddedRappel;
	}

	public Map<String, RappelWrapper> getMapDeletedRappel() {
		if (mapDeletedRappel == null) {
			mapDeletedRappel = new HashMap<>();
		}
		return mapDeletedRappel;
	}

	/**
	 * Only the local maps are emptied. The id lists from transferLocalDataToGlobal are kept.
	 */
	public void clearLocalMap() {
		getMapSavedValuesForModifiedRappel().clear();
		getMapAddedRappel().clear();
		getMapDeletedRappel().clear();
	}

	/**
	 * Rolls back everything recorded in the id lists, then reloads the rows. Modified rappels go
	 * back to their stored composition with a recomputed name, and added rappels are deleted.
	 */
	public void cancelModificationContract() {
		//---------------------------------------------------------------------------
		// on commence par annuler les eventuelles modifications des rappels
		//---------------------------------------------------------------------------
		if (A3DUtils.listNotNullOrEmpty(getLstModifiedRappel())) {
			IGTPObject curObj = null;
			// on efface les modifications de la composition et on recalcule le nom
			for (String idRappelModified : getLstModifiedRappel()) {
				curObj = GMAODataManager.getDataManager().getGMAOObject(idRappelModified).getObject();
				curObj.reinitializeComposition();
				// The display name comes from the visible attribute value, so it is recomputed
				// after the composition is reset.
				curObj.setName(curObj.getVisibleAttributeStringValue());
			}
		}		
		//---------------------------------------------------------------------------
		// puis on efface les rappels ajoutes s'il y en avait
		//--------------------------------------------------------------------------
		if (A3DUtils.listNotNullOrEmpty(getLstAddedRappel())) {
			for (String idRappelCreated : getLstAddedRappel()) {
				// Each object is looked up again through the data manager by id before it is
				// deleted.
				GMAODataManager.getDataManager().getGMAOObject(idRappelCreated).delete(getUserId());
			}
		}

		//on supprime les rappels ajoutes localement mais non sauvegardes
		clearAddedRappel();
		
		// The lists are emptied after use, so a second cancel does not delete or reset the same
		// objects again.
		getLstAddedRappel().clear();
		getLstModifiedRappel().clear();
		
		// pour finir on recharge la table
		getDataModel().invalidateAllCache();
		
		// initData runs after the cache is invalidated, so the rebuilt rows read fresh column
		// values.
		initData();
	}

	/**
	 * @param savedRappel
	 */
	private void manageSaveRappel(RappelWrapper savedRappel) {
		// Handles a save reported by the detail panel. The first save of a new rappel records it
		// as added, and the first save of an existing one stores its original values.
		if (rappelInCreation) { // on vient de creer un rappel
			if (! getMapAddedRappel().containsKey(savedRappel.getObjectId())) {
				getMapAddedRappel().put(savedRappel.getObjectId(), savedRappel);
			}
			rappelInCreation = false;
			newRappel = null;
		} else {
			// c'est qu'on a modifie le contenu d'un rappel, on sauvegarde les valeurs d'origine
			if (! getMapSavedValuesForModifiedRappel().containsKey(savedRappel.getObjectId())) {
				// The stored snapshot is taken from the current detail panel at the first save
				// only. Later saves keep it, so a restore goes back to the values before the first
				// change.
				getMapSavedValuesForModifiedRappel().put(savedRappel.getObjectId(), detailedPanel.getMapSavedValues());
			}
		}
		
		// Saving may change the visible attribute, so the name is recomputed and the row cache is
		// invalidated before the table repaints.
		savedRappel.getGMAOObject().setName(savedRappel.getObject().getVisibleAttributeStringValue());
		getDataModel().invalidateCache(savedRappel);
		getDataModel().fireTableDataChanged();
		coverSelectionHasChanged(null);

		// A rappel created in this panel joins the cover map here, so a later initData keeps it.
		if (! getCoverMap().containsKey(savedRappel.getObjectId())) {
			getCoverMap().put(savedRappel.getObjectId(), savedRappel.getGMAOObject());
		}
		
	}

	/**
	 * Collapses every row first, then restores each modified rappel from its snapshot through its
	 * cached detail panel.
	 */
	public void restoreModifiedRappel() {
		// on commence par fermer toutes les lignes depliees
		getTable().collapseAllRows();
		// puis on annule les modifications
		if (A3DUtils.mapNotNullOrEmpty(getMapSavedValuesForModifiedRappel())) {
			// A snapshot is only stored on a save from a detail panel, so the cached panel is
			// expected to exist. If it does not, the row is skipped and a message goes to stderr.
			RappelWrapper rw = null;
			for (Map.Entry<String, Map<IGTPAttribute, IGTPAttributeValue> > e : getMapSavedValuesForModifiedRappel().entrySet()) {
				rw = getDataModel().getObjectFromIdObj(e.getKey());
				if (mapDetailledPanel.containsKey(e.getKey())) {
					mapDetailledPanel.get(e.getKey()).restaureModifiedRappel(e.getValue());
					// on recalcule le nom de l'objet
					rw.getGMAOObject().setName(rw.getObject().getVisibleAttributeStringValue());					
					// on invalide le cache des colonnes 
					rw.reloadColumns();
				} else {
					System.err.println("Incoh\u00e9rence -> RappelPerimeterCoverChoicePanel.restoreModifiedRappel()");
				}
			}
			// The snapshots are cleared after the restore, so it is not applied twice.
			getMapSavedValuesForModifiedRappel().clear();
		}
	}

	/**
	 * Removes every locally added rappel from the cache and the table, deletes the object, and
	 * then forgets the additions.
	 */
	public void deleteAddedRappels() {
		if (A3DUtils.mapNotNullOrEmpty(getMapAddedRappel())) {
			for (Map.Entry<String, RappelWrapper> e : getMapAddedRappel().entrySet()) {
				mapDetailledPanel.remove(e.getKey());
				getDataModel().remove(e.getValue());
				// The delete result is not checked, so an object whose delete was refused is still
				// dropped from the local map.
				e.getValue().getRappel().delete(getUserId());
			}
			getMapAddedRappel().clear();
		}
	}
	
	/**
	 * Puts removed rows back into the table unless a row with the same id is already there. It
	 * does not touch the cover map.
	 */
	public void restoreDeletedRappels() {
		if (A3DUtils.mapNotNullOrEmpty(getMapDeletedRappel())) {
			for (Map.Entry<String, RappelWrapper> e : getMapDeletedRappel().entrySet()) {
				if (! getDataModel().contains(e.getKey())) {
					getDataModel().add(getMapDeletedRappel().get(e.getKey()));
				} else {
					System.err.println("Incoh\u00e9rence -> RappelPerimeterCoverChoicePanel.restoreDeletedRappels() [un rappel supprim\u00e9 se trouve dans le model]");
				}
			}
			getMapDeletedRappel().clear();
		}
	}

	/**
	 * Forces every row to re-read its column values.
	 */
	public void refreshTableModel() {
		getDataModel().invalidateAllCache();
		getDataModel().fireTableDataChanged();
	}

	/**
	 * Runs when a row collapses. It clears the current panel, and refreshToolbar then recomputes
	 * all four buttons.
	 */
	protected void manageDestroyChildComponent() {
		openButton.setEnabled(isOpenBtEnabled());
		closeButton.setEnabled(false);
		detailedPanel = null;

		refreshToolbar();
	}

	/**
	 * Expanding or collapsing the row runs through the tree listener and the component factory, so
	 * the confirmation and the toolbar updates apply here too.
	 */
	protected void manageOpenCloseRappel() {
		getTable().toggleRow(getTable().getSelectedRow());
	}

	/**
	 * Loaded once for the current workspace and cached in the inherited field.
	 */
	@Override
	protected ContractWarrantyConfiguration getConfiguration() {
		if (configuration == null) {
			// If the manager returns null, the field stays null and the lookup runs again on the
			// next call.
			configuration = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(getCurrentWorkspace().getId());
		}
		return (ContractWarrantyConfiguration) configuration;
	}

	/**
	 * Gives null when no configuration is loaded, which manageAddRappel reports as a configuration
	 * error.
	 */
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// on charge la config CW et on recupere la map des vues de CONTRAT
		return getConfiguration() != null ? getConfiguration().getContractViewMap() : null;
	}

	/**
	 * Checks run in order: relation type present, relation content not empty, configuration
	 * loaded, views present. Only the first failure is shown.
	 */
	protected void manageAddRappel() { // verifications sur la config avant creation
		String err = null;

		IGTPRelationType relType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(getCurrentWorkspace().getId(), A3DFixedConstants.A3D_REL_RAPPEL_CONTRACT_PERIMETER_CONTAIN_A3D_ID);
		
		if (relType != null) {
			if(A3DUtils.mapNotNullOrEmpty(relType.getContentMap())) {
				// le type relation possede un contenu , on verifie que la config CW est chargee
				if (getConfiguration() != null) {
					// la configuration de la CW est chargee , on verifie les vues
					if (A3DUtils.mapNotNullOrEmpty(getViewMap())) {
						ContractRappel rappel = (ContractRappel) GMAODataFactory.getCWDataFactory().createContractRappel(getCurrentWorkspace().getId(), getUserId(), rappelPerimeter.getContractPerimeter());
						if (rappel != null) {
							// The creation flag is set before the row is expanded, so the detail
							// panel built during expansion opens in creation mode.
							rappelInCreation = true;
							newRappel = new RappelWrapper(rappel);
							newRappel.setLstView(getViewMap());
							// Recording the rappel as added lets a later cancel or
							// deleteAddedRappel delete it even if it is never saved.
							mapAddedRappel.put(rappel.getObjectId(), newRappel);

							getDataModel().add(newRappel);

							// The new row is appended last, so the row at the last view position
							// is expanded, which opens its detail panel.
							getTable().expandRow(TableModelWrapperUtils.getRowAt(getTable().getModel(), getTable().getRowCount() - 1));
							refreshToolbar();
							getTable().scrollRowToVisible(getTable().getSelectedRow());
						} else {
							err = ERR_CREA;
						}
					} else {
						err = ERR_VIEW;
					}
				} else {
					err = ERR_CONF;
				}
			} else {
				err = "La relation type " + relType.getName() +" ne poss\u00e8de aucun contenu.";
			}
		} else {
			err = "La relation type Contient (Contrats/Garanties) (PERIMETRE CONTRAT RAPPEL) n'existe pas ou n'est pas accessible.";
		}
		if (A3DStringUtils.stringNotNullOrEmpty(err)) {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), err);
		}
	}

	protected void manageDeleteRappel() {
		Map<RappelWrapper, Map<String, Collection<String>>> areDeletable = null;
		// If any selected rappel cannot be deleted, the errors are shown and no rappel is removed.
		if (A3DUtils.mapNotNullOrEmpty(areDeletable = areSelectedWrapperDeletable())) {
			showDeletingErrors(areDeletable);
		} else {
			// Removal only takes rappels out of this panel. No delete call is made on the objects
			// here.
			Set<RappelWrapper> rappelToDelete = getSelectedWrapper();

			if ( rappelToDelete != null && !rappelToDelete.isEmpty() ) {
				if (
						A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
								"Confirmation de suppression",
								rappelToDelete.size() > 1 ?
										"\u00cates-vous s\u00fbr de vouloir supprimer ces rappels ?" : "\u00cates-vous s\u00fbr de vouloir supprimer ce rappel ?"
								)
						) {
					for (RappelWrapper rappelWrapper : rappelToDelete ) {
						String currentObjectID = rappelWrapper.getObjectId();
						coverMap.remove(currentObjectID);
						// The wrapper is stored so restoreDeletedRappels can put its row back.
						mapDeletedRappel.put(currentObjectID,rappelWrapper);
						getDataModel().remove(rappelWrapper);
						// Each removed rappel is sent to the observers, unlike edits, which send
						// null.
						coverSelectionHasChanged(rappelWrapper.getGMAOObject());

					}
				}
			}
		}
	}

	@Override
	protected void manageListSelectionEvent(ListSelectionEvent e) {
		super.manageListSelectionEvent(e);
		// The toolbar is refreshed only once the selection has settled, not on each step of a
		// drag.
		if (!e.getValueIsAdjusting()) {
			refreshToolbar();
		}
	}

	/**
	 * Forgets the local additions without deleting the objects or removing their rows.
	 */
	public void clearAddedRappel() {
		mapAddedRappel.clear();
	}
	
	/**
	 * Like deleteAddedRappels, but it collapses the rows first and only removes rows still in the
	 * model.
	 */
	public void deleteAddedRappel() {
		getTable().collapseAllRows();
		if (A3DUtils.mapNotNullOrEmpty(mapAddedRappel)) {
			for(RappelWrapper rappel: mapAddedRappel.values()) {
				mapDetailledPanel.remove(rappel.getObjectId());
				if (getDataModel().contains(rappel.getObjectId())) {
					getDataModel().remove (rappel);
				}
				rappel.getRappel().delete(getUserId());
				
			}
		}
		mapAddedRappel.clear();
	}

	/**
	 * Edits count only for the expanded row's panel. Changes in cached but collapsed panels are
	 * not seen.
	 */
	public boolean checkIfRappelIsInEdition() {
		return detailedPanel != null ?  detailedPanel.isInCreation() || detailedPanel.isModified() : false;
	}
	
	public void cancelRappelInEdition() {
		if ( checkIfRappelIsInEdition()) {
			// The panel's own creation state picks the path: an unsaved new rappel is deleted,
			// while edits to an existing one are cancelled.
			if (detailedPanel.isInCreation()) {
				deleteObjectInCreation();
			} else {
				detailedPanel.manageCancel();
			}
		}
	}

	protected void refreshToolbar() {
		// The buttons are assigned in createToolbar. The guard covers calls made before the
		// inherited toolbar field is set, such as the one from initData.
		if (mainToolbar != null) {
			openButton.setEnabled(isOpenBtEnabled());
			closeButton.setEnabled(isCloseBtEnabled());
			addButton.setEnabled(isAddBtEnabled());
			deleteButton.setEnabled(isDeleteBtEnabled());
		}
	}

	/**
	 * Example: with one selected row that is collapsed, Open is enabled and Close is disabled.
	 * Selecting two rows disables both.
	 */
	protected boolean isOpenBtEnabled() {
		return getTable().getSelectedRowCount() == 1 && getDataModel().getRowCount() > 0 && !getTable().isExpanded(getTable().getSelectedRow());
	}

	protected boolean isCloseBtEnabled() {
		return getTable().getSelectedRowCount() == 1 && getDataModel().getRowCount() > 0 && getTable().isExpanded(getTable().getSelectedRow());
	}

	/**
	 * A rappel can be added only when no row is expanded and the panel is not read-only.
	 */
	protected boolean isAddBtEnabled() {
		return !(getTable().isAnyExpanded()) && ! readOnly;
	}

	/**
	 * At least one row must be selected, the first selected index must lie inside the row count,
	 * no row may be expanded and the panel must not be read-only.
	 */
	protected boolean isDeleteBtEnabled() {
		return getTable().getSelectedRowCount() > 0 && getTable().getSelectedRow() < getTable().getRowCount() && !(getTable().isAnyExpanded()) && ! readOnly;
	}

	/**
	 * Created on first use, so callers never receive null.
	 */
	@Override
	public Map<String, GMAOObject> getCoverMap() {
		if (coverMap == null) {
			coverMap = new HashMap<String, GMAOObject> ();
		}
		return coverMap;
	}

	@Override
	public void setCoverMap(Map<String, GMAOObject> coverMap) {
		// Rows are collapsed before the map is replaced. The entries are copied into the existing
		// map, and the rows are rebuilt only when initData runs.
		getTable().collapseAllRows();
		getCoverMap().clear();
		getCoverMap().putAll(coverMap);
	}

	/**
	 * A null observer is ignored, and the set keeps each observer once.
	 */
	@Override
	public void addObserver(IAbstractCoverChoicePanelObserver obs) {
		if (obs != null) {
			if (lstObserver == null) {
				lstObserver = new HashSet<IAbstractCoverChoicePanelObserver>();
			}
			if (! lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}

	@Override
	public void removeObserver(IAbstractCoverChoicePanelObserver obs) {
		if (lstObserver != null && lstObserver.contains(obs)) {
			lstObserver.remove(obs);
		}
	}

	/**
	 * cover is the removed rappel after a deletion, and null after an edit or a save.
	 */
	@Override
	public void coverSelectionHasChanged(GMAOObject cover) {
		if (lstObserver != null) {
			for (IAbstractCoverChoicePanelObserver obs : lstObserver) {
				obs.onCoverChoiceChanged(cover);
			}
		}
	}

	/**
	 * Created on first use. Unlike the cover observers, this list accepts duplicates, so an
	 * observer added twice is notified twice.
	 */
	private List<IRappelPerimeterObserver> getLstObservers () {
		if (lstObs == null) {
			lstObs = new ArrayList<>();
		}
		return lstObs;
	}
	
	public void addRappelObserver (IRappelPerimeterObserver obs) {
		getLstObservers().add(obs);
	}
	
	public void removeRappelObserver (IRappelPerimeterObserver obs) {
		getLstObservers().remove(obs);
	}
	
}
