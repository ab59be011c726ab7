/*
 * Swing panel that lists the user's contracts in a JIDE hierarchical table, where expanding a row
 * opens a ContractDetailedPanel form for that contract. initData rebuilds the table: it merges the
 * contracts the user account manages with those it coordinates through each configured view type,
 * loads their relations in one call, wraps each contract in a ContractWrapper and fills its
 * columns from XML attribute nodes. Toolbar buttons reach the manage* methods through one shared
 * GenericActionAdapter. refreshToolbar recomputes every button from the right flags cached by
 * initAccess and from the table's selection and expansion state. A tree-will-expand listener can
 * veto a collapse or expand while the open form holds unsaved edits or an unsaved new contract.
 * initData must run first, because it sets the workspace that getConfiguration and initAccess
 * read.
 */
package net.torlatix.cw.graphics.contractwarranty.contract;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.ContractDetailedPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.table.model.ContractWrapper;
import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.MainTable;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.export.CommonTableExportProgressDialog;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ContractMainPanel extends TableMainPanel<ContractWrapper> {

	private static final long serialVersionUID = 7146094310238052491L;

	/**
	 * User messages shown in a dialog by initData and manageAddContract; they are public and
	 * non-final, so other code can replace them.
	 */
	public static String ERR_CONF = "Le module Contrats Garanties n'est pas configuré, veuillez contacter l'administrateur.";
	public static String ERR_VIEW = "L'objet de paramètrage ne contient aucune vue, veuillez contacter l'administrateur.";
	public static String ERR_ACCO = "Aucun compte coordinateur associé, veuillez contacter l'administrateur.";
	public static String ERR_CREA = "La création de l'objet contrat n'a pas abouti, veuillez contacter l'administrateur.";
	public static String ERR_RAT = "La création d'un contrat est impossible. Il ne pourra pas être rattaché. Veuillez contacter l'administrateur.";

	@Override
	public String getTitre() {
		return "Gestion des contrats";
	}

	/**
	 * Created lazily by getDataModel; manageAddContract reads this field directly rather than
	 * through getDataModel.
	 */
	protected AbstractObjectGenericTableModel<ContractWrapper> tableModel;

	/**
	 * Form of the currently expanded row. It is set in manageCreateChildComponent and cleared in
	 * manageDestroyChildComponent; null means no row is open, and manageTreeWillCollapseOrExpand
	 * then asks for no confirmation.
	 */
	protected ContractDetailedPanel detailedPanel;

	/**
	 * Assigned in createToolbar. refreshToolbar dereferences them without null checks, while
	 * manageCreateChildComponent checks each one.
	 */
	protected AbstractButton openButton;
	protected AbstractButton closeButton;
	protected AbstractButton addButton;
	protected AbstractButton deleteButton;
	protected AbstractButton hideShowArchivesButton;
	protected AbstractButton archivateButton;
	protected AbstractButton activateButton;
	protected AbstractButton locateButton;
	protected AbstractButton refreshButton;
	protected AbstractButton exportButton;
	/**
	 * While true, the expand/collapse listener skips the confirmation check; treeWillExpand resets
	 * it to false afterwards, and initData resets it too.
	 */
	private boolean cancelModificationValidated = false;

	/**
	 * True from manageAddContract until the new contract is saved or its creation is canceled; it
	 * is passed to each new ContractDetailedPanel and disables the archive and activate buttons.
	 */
	protected boolean contractInCreation;
	protected ContractWrapper newContract;

	/**
	 * Workspace captured by initData and returned by getCurrentWorkspace, so it is null until
	 * initData has run.
	 */
	protected IGTPWorkspace curWk;

	/**
	 * Set around the collapse done in onCloseForm so that closing the form itself triggers no
	 * confirmation dialog.
	 */
	protected boolean blockCollapseExpandEvent = false;
	/**
	 * When true, manageListSelectionEvent ignores selection events entirely, including the
	 * base-class handling.
	 */
	protected boolean blockListSelectionEvent = false;

	@Override
	protected ContractWarrantyConfiguration getConfiguration() {
		// The configuration is loaded for the current workspace. initData clears it, so it is
		// reloaded after a workspace change.
		if ( configuration == null ) {
			configuration = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(getCurrentWorkspace().getId());
		}
		return (ContractWarrantyConfiguration) configuration;
	}

	public ContractMainPanel() {
		super();
	}

	@Override
	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory() {
		// JIDE calls createChildComponent when a row expands and destroyChildComponent when it
		// collapses; both delegate to this panel's manage methods, which keep detailedPanel and
		// the toolbar in step.
		return new HierarchicalTableComponentFactory() {
			@Override
			public Component createChildComponent(HierarchicalTable table,Object value, int row) {
				return manageCreateChildComponent(value);
			}

			@Override
			public void destroyChildComponent(HierarchicalTable table,Component component, int row) {
				manageDestroyChildComponent();
			}
		};
	}

	// When false, an expanded row is not refreshed (used while saving the open form)
	private boolean refreshRowIfExpanded = true;

	@Override
	protected GenericActionAdapter getGenericActionAdapter() {
		// Built once. createToolbar gives every action a list holding this adapter, so each button
		// click lands in one of these callbacks. Open and close both map to manageOpenClose,
		// because toggling the selected row covers both directions.
		if ( genericActionAdapter == null ) {
			genericActionAdapter = new GenericActionAdapter() {

				@Override
				public void onOpenObjectForm() {
					manageOpenClose();
				}

				@Override
				public void onCloseObjectForm() {
					manageOpenClose();
				}

				@Override
				public void onAddObject() {
					manageAddContract();
				}

				@Override
				public void onDeleteObject() {
					manageDeleteContract();
				}

				@Override
				public void onArchiveObject() {
					manageArchivateContract();
				}

				@Override
				public void onActiveObject() {
					manageActivateContract();
				}

				@Override
				public void onLocate() {
					ContractMainPanel.this.onLocate();
				}

				@Override
				public void onRefresh() {
					// Refresh rebuilds the whole table from the data layer through initData.
					initData();
				}

				@Override
				public void onHideOrShowArchivedObject() {
					onHideOrShowArchived();
				}

				@Override
				public void onXLSExport() {
					new CommonTableExportProgressDialog(OCUtils.getJFrame(ContractMainPanel.this), ContractMainPanel.this, 0, 0).setVisible(true);
				}
			};
		}
		return genericActionAdapter;
	}

	public void onHideOrShowArchived() {
		// showArchived is a base-class field; the filter is reapplied at once so the table
		// reflects the new value.
		showArchived = !showArchived;
		manageHideShowArchiveFilter();
	}

	@Override
	protected AbstractObjectGenericTableModel<ContractWrapper> getDataModel() {
		if ( tableModel == null ) {
			// Columns come from the configuration parser, so the model layout follows the loaded
			// configuration.
			tableModel = new CustomTableModel<ContractWrapper>(getConfigParser(), ContractWrapper.class);
		}
		return tableModel;
	}

	@Override
	protected void initRenderers() {
		super.initRenderers();
		// The first renderer has an icon for each boolean state; the other two pass null as the
		// second icon, so only one state shows a sphere.
		createBooleanCellRenderer("12", "354", ImgResources.F_GMAO_SPHERE_GREEN, ImgResources.F_GMAO_SPHERE_RED);
		createBooleanCellRenderer("12", "356", ImgResources.F_GMAO_SPHERE_RED, null);
		createBooleanCellRenderer("12", "355", ImgResources.F_GMAO_SPHERE_GREEN, null);
	}

	@Override
	protected void initEvents() {
		super.initEvents();

		// Both directions go through manageTreeWillCollapseOrExpand, which throws
		// ExpandVetoException to keep the row in its current state when the user declines to drop
		// pending work.
		getTable().addTreeWillExpandListener(new TreeWillExpandListener() {
			@Override
			public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
				if ( !cancelModificationValidated ) {
					manageTreeWillCollapseOrExpand(event);
				}
				cancelModificationValidated = false;
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
				if ( !cancelModificationValidated ) {
					manageTreeWillCollapseOrExpand(event);
				}
			}

		});

		// Applied once the events are wired, so the initial table already honours showArchived.
		manageHideShowArchiveFilter();
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// Returns null without a configuration; callers test the result with mapNotNullOrEmpty.
		return ( getConfiguration() != null ? getConfiguration().getContractViewMap() : null);
	}

	/**
	 * Right flags filled by initAccess. They default to false, so every rights-gated button stays
	 * disabled until initAccess has found a view map.
	 */
	private boolean haveContractAccess;
	private boolean haveContractRightAdd;
	private boolean haveContractRightModify;
	private boolean haveContractRightDelete;
	private boolean haveContractRightActive;
	private boolean haveContractRightArchivate;
	private boolean haveContractRightHideShowArchivated;

	/**
	 * Each flag asks RightManager for a different numeric right code on object type "419", the
	 * value getObjectTypeA3DId returns. The delete, archive and activate codes (2, 3, 4) are the
	 * same ones passed to getMaxRights in the matching is*BtEnabled methods. Nothing is queried
	 * when the view map is empty; the method only logs.
	 */
	private void initAccess(){
		Map<IGTPViewType, List<IGTPView>> contractViewMap = getViewMap();
		if ( A3DUtils.mapNotNullOrEmpty(contractViewMap) ) {
			haveContractAccess = RightManager.getInstance().getObjectRightAccess(getCurrentWorkspace().getId(), "419", contractViewMap);
			haveContractRightAdd = RightManager.getInstance().getObjectRight("419", 1, contractViewMap);
			haveContractRightModify = RightManager.getInstance().getObjectRight("419", 7, contractViewMap);
			haveContractRightDelete = RightManager.getInstance().getObjectRight("419", 2, contractViewMap);
			haveContractRightActive = RightManager.getInstance().getObjectRight("419", 4, contractViewMap);
			haveContractRightArchivate = RightManager.getInstance().getObjectRight("419", 3, contractViewMap);
			haveContractRightHideShowArchivated = RightManager.getInstance().getObjectRight("419", 9, contractViewMap);
		} else {
			log("Objet de configuration du Module Contrats Garanties null", true);
		}
	}

	@Override
	public void initData() {
		// Resets all state before reloading. curWk must be assigned before initAccess and
		// getConfiguration, which both read getCurrentWorkspace, and configuration is cleared so
		// it is reloaded for that workspace.
		setEnabled(true);
		getDataModel().clean();
		getDataModel().invalidateAllCache();
		curWk = DeskTopFrame.getCurrentWorkspace();
		configuration = null;
		cancelModificationValidated = false;
		newContract = null;

		// Holds the first failed precondition; at the end it is logged and shown, and the panel is
		// disabled.
		String err = null;

		// Runs before the explicit configuration check, but getViewMap inside it already loads the
		// configuration.
		initAccess();
		if ( getConfiguration() != null ) {
			if ( A3DUtils.mapNotNullOrEmpty(getViewMap()) ) {
				UserAccount userAccount = GMAODataManager.getCWDataManager().getUserAccount(getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId());
				if ( userAccount != null ) {

					IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
					Map<String, GMAOObject> contractMap = new HashMap<>();
					Map<String, IGTPObject> objectMap = new HashMap<>();
					Map<IObjGTPCore, Map<String, Contract>> curContract = null;
					Map<String, Map<IGTPViewType, List<IGTPView>>> mapViewType = new HashMap<String, Map<IGTPViewType,List<IGTPView>>>();

					// Contracts the account manages seed contractMap. objectMap maps the same ids
					// to their underlying objects so that relations can be loaded in one batch.
					Map<String, GMAOObject> managedContractMap = userAccount.getManagedContractMap(null, null, 0);

					contractMap.putAll(managedContractMap);
					if ( A3DUtils.mapNotNullOrEmpty(contractMap) ) {
						for (Map.Entry<String, GMAOObject> et : contractMap.entrySet() ) {
							objectMap.put(et.getKey(), et.getValue().getObject());
						}
					}

					// For each configured view type, fetch the contracts the user coordinates
					// through that type's views, grouped by the core object they are reached
					// through. The adviser context is set to the view type, then to each object,
					// with its view list cleared.
					for ( Map.Entry<IGTPViewType, List<IGTPView>> lstViewByVT : getViewMap().entrySet() ) {
						curContract = userAccount.getCoordinateContractMap(lstViewByVT.getKey(), lstViewByVT.getValue(), null, null, -1, -1);
						a3dKnowledgeAdviser.updateCurrentContext((ObjAction) lstViewByVT.getKey() );
						if ( A3DUtils.mapNotNullOrEmpty(curContract) ) {
							for ( Map.Entry<IObjGTPCore, Map<String,Contract>> contractMapByObj : curContract.entrySet()  ) {
								a3dKnowledgeAdviser.updateCurrentContext((ObjAction) contractMapByObj.getKey());
								a3dKnowledgeAdviser.setLstViews(null);
								if ( A3DUtils.mapNotNullOrEmpty(contractMapByObj.getValue()) ) {
									// Builds mapViewType[contractId][viewType] as the list of
									// views that reach the contract. Only keys that are IGTPView
									// are added, and repeats are skipped. Example: contract C
									// reached through views V1 and V2 of type T gives {C: {T: [V1,
									// V2]}}.
									for ( String idContrat : contractMapByObj.getValue().keySet() ) {
										objectMap.put(idContrat, GTPDataFactory.getGTPDataFactory().getDataManager().getObject(idContrat));
										if ( !mapViewType.containsKey(idContrat) ) {
											mapViewType.put(idContrat, new HashMap<>());
										}
										if ( !mapViewType.get(idContrat).containsKey(lstViewByVT.getKey()) ) {
											mapViewType.get(idContrat).put(lstViewByVT.getKey(), new ArrayList<>());
										}
										if ( contractMapByObj.getKey() instanceof IGTPView && 
												!mapViewType.get(idContrat).get(lstViewByVT.getKey()).contains(contractMapByObj.getKey()) ) {
											mapViewType.get(idContrat).get(lstViewByVT.getKey()).add((IGTPView)contractMapByObj.getKey());
										}
									}
									// A contract that is both managed and coordinated keeps one
									// entry, because the same key is overwritten with the
									// coordinated Contract.
									contractMap.putAll(contractMapByObj.getValue());
								}
							}	
						}
					}

					// One bulk relation load for all collected objects, done before any wrapper is
					// built.
					GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapRelationMap(objectMap) ;


					Map<String, ContractWrapper> mapCW = new HashMap<>();
					Set<IGTPViewType> setManagerContractView = null;
					for ( GMAOObject contract : contractMap.values() ) {
						// Ids already in the model are skipped, so no contract appears twice.
						if ( !getDataModel().contains(contract.getObjectId()) ) {
							ContractWrapper curCW = new ContractWrapper((Contract) contract, getConfigParser());
							curCW.setLstView(mapViewType.get(contract.getObjectId()));

							// A contract that is only managed, with no coordinated views, gets a
							// view map built from its path map's view types with empty view lists.
							// Example: paths under T1 and T2 give {T1: [], T2: []}. A managed
							// contract without a path map keeps the null from mapViewType.
							if ( managedContractMap.containsKey(contract.getObjectId())
									&& !mapViewType.containsKey(contract.getObjectId())  
									&& A3DUtils.mapNotNullOrEmpty(contract.getPathMap()) ) {
								setManagerContractView = contract.getPathMap().keySet();
								Map<IGTPViewType, List<IGTPView>> viewManagedMap = new HashMap<>();
								for (IGTPViewType vt : setManagerContractView ) {
									viewManagedMap.put(vt, new ArrayList<>());
								}
								curCW.setLstView(viewManagedMap);
							}

							mapCW.put(contract.getObjectId(), curCW);
							getDataModel().add(curCW);
						}
					}

					if ( A3DUtils.listNotNullOrEmpty(mapCW.keySet()) ) {
						// Attribute XML for all new wrappers is fetched in one call, and the
						// sibling nodes are walked from the first one. Each node's OBJ_ID selects
						// the wrapper whose columns it fills; nodes without OBJ_ID are skipped.
						NodeList lstNode = getAttributesList(new ArrayList<>(mapCW.keySet()), getConfigParser());
						for ( Node currentNode = lstNode.item(0); currentNode != null; currentNode = currentNode.getNextSibling() ) {
							String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
							if ( A3DStringUtils.stringNotNullOrEmpty(objId)) {
								mapCW.get(objId).initColumns(currentNode);
							}
						}
						// The cache is invalidated so the table re-reads the freshly filled column
						// values.
						getDataModel().invalidateAllCache();
					}
					
					refreshToolbar();
				} else {
					err = "Récupération du compte utilisateur impossible.";
				}
			} else {
				err = ERR_VIEW;
			}
		} else {
			err = ERR_CONF;
		}

		// On any error the model stays empty, since it was cleaned at the start, and the whole
		// panel is disabled until the next initData.
		if ( A3DStringUtils.stringNotNullOrEmpty(err) ) {
			log(err, true);
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), err);
			setEnabled(false);
		} else {
			refreshToolbar();
		}
	}

	@Override
	public IGTPWorkspace getCurrentWorkspace() {
		return curWk;
	}

	@Override
	public JPanel createCustomPanel() {
		return null;
	}

	@Override
	protected HierarchicalTable createHierarchicalTable() {

		// expandRow refreshes the toolbar once a row is open. refreshRow skips an expanded row
		// while refreshRowIfExpanded is false, which onObjSaved uses while it invalidates the
		// saved wrapper's cache.
		MainTable res = new MainTable() {

			private static final long serialVersionUID = 5383034088090460803L;

			@Override
			public void expandRow(int row) {
				super.expandRow(row);
				refreshToolbar();
			}

			@Override
			public void refreshRow(int row) {
				if ( !isExpanded(row) || isRefreshRowIfExpanded() ) {
					super.refreshRow(row);
					refreshToolbar();
				}
			}

		};

		// Toggling also selects the row, so isCloseBtEnabled and manageOpenClose see the toggled
		// row as the selected one.
		res.setSelectRowWhenToggling(true);
		res.setRowSelectionAllowed(true);

		res.setRealModel(getDataModel());

		return res;
	}

	@Override
	protected JToolBar createToolbar() {

		// One observer list is shared by every action, so all buttons dispatch to the same
		// adapter.
		List<IGenericAction> lstObservers = new ArrayList<>();
		lstObservers.add(getGenericActionAdapter());

		GenericTableToolbar tb = new GenericTableToolbar();

		// The help button comes first and is not stored, so refreshToolbar never changes it.
		tb.add(Active3DRoboHelp.createButton("modules/contrats_garanties/contrats_-_garanties/gestion_des_contrats/gestion_des_contrats.htm"));

		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre le contrat", "Ouverture contrat"), false, false);
		closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers, "Ferme le contrat", "Ferme le contrat"), false, false);
		hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers, Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden"), Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden") ), true, false);
		exportButton = tb.setAction(GenericActionFactory.createExportAction(lstObservers, "Exporter la liste au format CSV ou XLS", "Exporter"), false);
		refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir", "Rafraîchir"), false);

		tb.addSeparator();
		addButton = tb.setAction(GenericActionFactory.createAddAction(lstObservers, "Crée un nouveau contrat", "Création contrat"), false, false);
		deleteButton = tb.setAction(GenericActionFactory.createDeleteAction(lstObservers, "Supprime le(s) contrat(s) sélectionné(s)", "Suppression contrat"), false, false);
		tb.addSeparator();
		archivateButton = tb.setAction(GenericActionFactory.createArchivateAction(lstObservers, "Archive le(s) contrat(s) sélectionné(s)", "Archiver le contrat"), false, false);
		activateButton = tb.setAction(GenericActionFactory.createActivateAction(lstObservers, "Active le(s) contrat(s) sélectionné(s)", "Activer le contrat"), false, false);
		tb.addSeparator(new Dimension(5, 10));
		locateButton = tb.setAction(GenericActionFactory.createLocateAction(lstObservers, "Localiser le(s) contrat(s) sélectionné(s)", "Localiser le contrat"), false, false);

		return tb;
	}

	@Override
	protected boolean showSelectedLineInfoPanel() {
		return true;
	}

	/**
	 * Builds the form for the expanded wrapper and passes contractInCreation so the form knows
	 * whether the contract is new. While a form is open, every stored button except close is
	 * disabled. A null value yields no child component.
	 */
	protected Component manageCreateChildComponent(Object value) {
		if ( value != null ) {
			ContractDetailedPanel detailedPanel = new ContractDetailedPanel((ContractWrapper) value, contractInCreation);
			this.detailedPanel = detailedPanel;
			if ( openButton != null ) {
				openButton.setEnabled(false);
			}
			if ( refreshButton != null ) {
				refreshButton.setEnabled(false);
			}
			if ( closeButton != null ) {
				closeButton.setEnabled(true);
			}
			if ( addButton != null ) {
				addButton.setEnabled(false);
			}
			if ( deleteButton != null ) {
				deleteButton.setEnabled(false);
			}
			if ( archivateButton != null ) {
				archivateButton.setEnabled(false);
			}
			if ( activateButton != null ) {
				activateButton.setEnabled(false);
			}
			if ( locateButton != null ) {
				locateButton.setEnabled(false);
			}

			detailedPanel.addObserver(new IDetailedPanelAdapter() {
				@Override
				public void onObjSaved(IObjectWrapper objWrapper) {
					// Saving ends creation. refreshRowIfExpanded is false during the cache
					// invalidation, so any refreshRow that follows leaves the open row and its
					// form alone; it is then restored.
					contractInCreation = false;
					newContract = null;
					setRefreshRowIfExpanded(false);
					getDataModel().invalidateCache((ContractWrapper) objWrapper);
					setRefreshRowIfExpanded(true);
				}

				@Override
				public void onObjChanged(boolean isChanged) {
					refreshToolbar();
				}

				@Override
				public void onNewObjCanceled(IObjectWrapper objWrapper) {
					// After a new contract is dropped, all rows collapse and the last row is
					// selected if any remain. Example: with 5 rows, row index 4 is selected.
					getTable().collapseAllRows();
					if ( getTable().getRowCount() > 0 ) {
						getTable().setRowSelectionInterval(getTable().getRowCount()-1, getTable().getRowCount()-1);
					}
				}

				@Override
				public void onCloseForm() {
					// The block flag stops manageTreeWillCollapseOrExpand from asking for
					// confirmation when the form closes itself. It is reset afterwards so user
					// toggles are checked again.
					blockCollapseExpandEvent = true;
					getTable().collapseAllRows();
					blockCollapseExpandEvent = false;
				}

				@Override
				public void onMouseWheelChanged(MouseWheelEvent e) {
					// Wheel events are forwarded so scrolling over the form scrolls the table.
					getTable().dispatchEvent(e);
				}
			});

			return buildHierarchialComponent(detailedPanel);
		}
		return null;
	}

	protected void manageDestroyChildComponent() {
		// Clearing the reference lets the next toggle skip the confirmation dialogs; the buttons
		// are then recomputed for a table with no open form.
		detailedPanel = null;
		refreshToolbar();
	}

	protected void manageOpenClose() {
		// Only the first selected row is toggled; with no selection nothing happens.
		if ( getTable().getSelectedRowCount() > 0 ) {
			getTable().toggleRow(getTable().getSelectedRow());
		}
	}

	protected void manageAddContract() {
		// The quick filter is cleared so the new row cannot be hidden by it.
		getQuickTableFilterField().setSearchingText("");
		getQuickTableFilterField().applyFilter();

		String err = null;

		if ( getConfiguration() != null ) {
			if ( A3DUtils.mapNotNullOrEmpty(getViewMap()) ) {
				if ( haveRattachmentAccess() ) {
					// The contract is created before any form opens. Its wrapper gets the full
					// configured view map, and it is kept in newContract until it is saved.
					Contract contractAdded = (Contract) GMAODataFactory.getCWDataFactory().createContract(DeskTopFrame.getCurrentWorkspace().getId(), getUserId());
					if ( contractAdded != null ) {
						contractInCreation = true;
						ContractWrapper wrapper = new ContractWrapper(contractAdded, getConfigParser());
						wrapper.setLstView(getViewMap());
						newContract = wrapper;

						TableModel actualModel = TableModelWrapperUtils.getActualTableModel(tableModel);
						getDataModel().add(wrapper);

						// The row count is read after the add, so count minus one is the new
						// contract in the underlying model; getRowAt maps it through any sorting
						// or filtering to the visible row. Example: 10 rows before the add give
						// underlying index 10, which is then mapped and expanded.
						int actualRowCount = actualModel.getRowCount();
						int rowAt = TableModelWrapperUtils.getRowAt(getTable().getModel(), actualRowCount-1);
						getTable().expandRow(rowAt);
						refreshToolbar();
						getTable().scrollRowToVisible(getTable().getSelectedRow());
					} else {
						err = ERR_CREA;
					}
				} else {
					err = ERR_RAT;
				}
			} else {
				err = ERR_VIEW;
			}
		} else {
			err = ERR_CONF;
		}

		if ( A3DStringUtils.stringNotNullOrEmpty(err) ) {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), err);
		}
	}

	protected void manageDeleteContract() {
		Map<ContractWrapper, Map<String, Collection<String>>> areDeletable = null;
		// A non-empty map from areSelectedWrapperDeletable holds blocking reasons; they are shown
		// and nothing is deleted. Otherwise the user confirms, with a plural text when more than
		// one contract is selected.
		if ( A3DUtils.mapNotNullOrEmpty(areDeletable = areSelectedWrapperDeletable()) ) {
			showDeletingErrors(areDeletable);
		} else {
			Set<ContractWrapper> providerToDelete = getSelectedWrapper();
			if ( providerToDelete != null && !providerToDelete.isEmpty() && A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Confirmation de suppression", (providerToDelete.size()>1 ? "Êtes-vous sûr de vouloir supprimer ces contrats ?" : "Êtes-vous sûr de vouloir supprimer ce contrat ?")) ) {

				Map<String, Collection<String>> curDel = null;
				for ( ContractWrapper contract : providerToDelete ) {
					// A contract whose delete returns reasons stays in the table; a contract that
					// returns none is removed from the model.
					if (A3DUtils.mapNotNullOrEmpty((curDel = contract.getContract().delete(DeskTopFrame.getDeskTopManager().getUserId())))) {
						areDeletable.put(contract, curDel);
					} else {
						getDataModel().remove(contract);
					}
				}

				showDeletingErrors(areDeletable);
			}
		}
	}

	private Collection<GMAOObject> getContractCollection(){
		// A HashSet merges repeated objects; the result is empty when nothing is selected.
		Collection<GMAOObject> coll = new HashSet<>();
		if ( A3DUtils.listNotNullOrEmpty(getSelectedWrapper()) ) {
			for ( ContractWrapper cw : getSelectedWrapper() ) {
				coll.add(cw.getGMAOObject());
			}
		}
		return coll;
	}

	protected void manageArchivateContract() {
		// Archiving happens only when every selected contract is archivable; fireTableDataChanged
		// then repaints the changed status. The refusal text is singular when exactly one row is
		// selected.
		if ( areSelectedContractArchivableActivable(true) ) {
			GMAODataManager.getDataManager().changeGMAOObjectMapStatus(DeskTopFrame.getDeskTopManager().getUserId(), getContractCollection(), true, getCurrentWorkspace().getId(), false);
			getDataModel().fireTableDataChanged();
		} else {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), getTable().getSelectedRowCount() == 1 ? "Le contrat n'est pas archivable, il est encore actif." : "Les contrats ne sont pas archivables, certains sont encore actifs.");
		}
	}

	protected void manageActivateContract() {
		// Unlike archiving, a selection that is not fully activatable is ignored without a
		// message.
		if ( areSelectedContractArchivableActivable(false) ) {
			GMAODataManager.getDataManager().changeGMAOObjectMapStatus(DeskTopFrame.getDeskTopManager().getUserId(), getContractCollection(), false, getCurrentWorkspace().getId(), false);
			getDataModel().fireTableDataChanged();
		}
	}

	/**
	 * Three cases: an existing contract with edits asks whether to discard them, and on yes
	 * manageCancel reverts the form; a new contract asks whether to drop it, and on yes
	 * manageCancelingCreation deletes it; an unmodified existing contract passes without a prompt.
	 * Declining either dialog throws the veto.
	 */
	protected void manageTreeWillCollapseOrExpand(TreeExpansionEvent event) throws ExpandVetoException {
		if ( !blockCollapseExpandEvent ) {

			if ( detailedPanel != null && detailedPanel.isModified() && !detailedPanel.isInCreation() ) {
				if ( !A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Contrat en cours d'édition", "Un contrat est en cours d'édition, êtes-vous certain de vouloir annuler l'édition en cours ?", true) ) {
					throw new ExpandVetoException(event);
				} else {

					if ( detailedPanel != null ) {
						detailedPanel.manageCancel();
					}
				}
			} else if ( detailedPanel != null && detailedPanel.isInCreation() ) {
				if ( !A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Contrat en cours de création", "Un contrat est en cours de création, êtes-vous certain de vouloir annuler la création de ce dernier ?", true) ) {
					throw new ExpandVetoException(event);
				} else {
					manageCancelingCreation();
				}
			}
		}
	}

	protected void manageCancelingCreation() {
		contractInCreation = false;
		// The contract made by createContract is deleted through the data layer. If deletion is
		// refused, the reasons are shown and the row stays in the table.
		if ( detailedPanel != null && detailedPanel instanceof AbstractDetailedPanel ) {
			ContractWrapper wrapper = detailedPanel.getContractWrapper();
			Map<String, Collection<String>> mapReason = wrapper.getGMAOObject().delete(DeskTopFrame.getDeskTopManager().getUserId());
			if ( A3DUtils.mapNotNullOrEmpty(mapReason) ) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapReason, "Suppression impossible", "L'objet " + wrapper.getObjectName() + " n'est pas supprimable.");
			} else {
				getDataModel().remove(wrapper);
				getDataModel().fireTableDataChanged();
			}
		}
	}

	@Override
	protected void manageListSelectionEvent(ListSelectionEvent e) {
		if ( !blockListSelectionEvent ) {
			super.manageListSelectionEvent(e);
			// The toolbar is recomputed only once the selection settles, not at each intermediate
			// step of a drag.
			if ( !e.getValueIsAdjusting() ) {
				refreshToolbar();
			}
		}
	}

	protected void refreshToolbar() {
		openButton.setEnabled(isOpenBtEnabled());
		refreshButton.setEnabled(isRefreshBtEnabled());
		closeButton.setEnabled(isCloseBtEnabled());
		hideShowArchivesButton.setEnabled(isHideShowArchivesBtEnabled());

		addButton.setEnabled(isAddBtEnabled());
		deleteButton.setEnabled(isDeleteBtEnabled());
		
		archivateButton.setEnabled(isArchivateBtEnabled());
		activateButton.setEnabled(isActivateBtEnabled());
		locateButton.setEnabled(isLocateButtonEnabled());

		if ( tableFilterField != null ) {
			// The quick filter field is touched only when it exists.
			getQuickTableFilterField().setEnabled(isQuickTableFilterFieldEnaled());
		}
	}

	// True only if every selected contract can be archived (or activated when archivable is false)
	private boolean areSelectedContractArchivableActivable(boolean archivable) {
		// The first selected wrapper sets the result from its own flag, and each later one can
		// only turn it false. Example: flags true, false, true give true, false, false. An empty
		// selection returns false, and null entries are skipped.
		boolean activated = false;
		boolean first = true;
		for ( ContractWrapper obj : getSelectedWrapper() ) {
			if ( obj != null && obj instanceof IObjectWrapper ) {
				GMAOObject contract = obj.getGMAOObject();
				if ( archivable ) {
					activated = (first || activated) && contract.isArchiveAble();
				} else {
					activated = (first || activated) && contract.isActivateAble();
				}
				first = false;
			}
		}

		return activated;
	}

	/**
	 * True when no selected wrapper is active, including when nothing is selected.
	 */
	private boolean areSelectedContractAreNotActifs() {
		for ( ContractWrapper obj : getSelectedWrapper() ) {
			if ( obj != null ) {
				if ( obj.isActif() ) {
					return false;
				}
			}
		}
		return true;
	}

	protected boolean isRefreshBtEnabled() {
		// Refresh is offered only while no row is expanded, because refreshing clears the model
		// under an open form.
		return !getTable().isExpanded(getTable().getSelectedRow()) && !getTable().isAnyExpanded();
	}

	protected boolean isOpenBtEnabled() {
		// Needs the access right, exactly one selected row, a non-empty model, and that row not
		// already open.
		return haveContractAccess && getTable().getSelectedRowCount() == 1
				&& getDataModel().getRowCount() > 0
				&& !getTable().isExpanded(getTable().getSelectedRow());
	}

	protected boolean isCloseBtEnabled() {
		return getTable().getSelectedRowCount() == 1
				&& getDataModel().getRowCount() > 0
				&& getTable().isExpanded(getTable().getSelectedRow());
	}

	protected boolean isAddBtEnabled() {
		// Adding needs both the add and the modify right, since a new contract opens straight into
		// its edit form, and no row may be open.
		return (haveContractRightAdd && haveContractRightModify) && !getTable().isAnyExpanded();
	}

	protected boolean isDeleteBtEnabled() {
		// The selectedRow < rowCount test rejects a selection index left over after rows were
		// removed.
		return haveContractRightDelete && getMaxRights(2)
				&& getTable().getSelectedRowCount() > 0
				&& getTable().getSelectedRow() < getTable().getRowCount()
				&& !getTable().isAnyExpanded();
	}

	protected boolean isArchivateBtEnabled() {
		// Archiving also requires that no contract is in creation and that no selected contract is
		// active.
		return !contractInCreation && haveContractRightArchivate && getMaxRights(3)
				&& getTable().getSelectedRowCount() > 0
				&& !getTable().isAnyExpanded()
				&& areSelectedContractAreNotActifs()
				&& areSelectedWrapperActived();
	}

	protected boolean isActivateBtEnabled() {
		return !contractInCreation && haveContractRightActive && getMaxRights(4)
				&& getTable().getSelectedRowCount() > 0
				&& !getTable().isAnyExpanded()
				&& areSelectedWrapperArchived();
	}

	protected boolean isHideShowArchivesBtEnabled() {
		// Toggling archived rows is blocked while any row is open, because it refilters the table.
		return haveContractRightHideShowArchivated
				&& !getTable().isAnyExpanded()
				&& !getTable().isExpanded(getTable().getSelectedRow());
	}

	protected boolean isLocateButtonEnabled() {
		return getTable().getSelectedRowCount() > 0;
	}

	private IGTPRelationType relationType;
	/**
	 * Adding a contract requires that relation type "90" exists in the current workspace and that
	 * its content map is non-empty; the type is stored in relationType and then looked up again by
	 * checkRelationContainsAtLeastOneObj.
	 */
	private boolean haveRattachmentAccess() {
		boolean isRattachementPossible = true;
		relationType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), "90");
		if ( relationType == null ) {
			isRattachementPossible = false;
		}
		if (isRattachementPossible) {
			isRattachementPossible = checkRelationContainsAtLeastOneObj("90");
		}
		return isRattachementPossible;
	}

	private boolean checkRelationContainsAtLeastOneObj(String a3dIdRelTemplate) {
		IGTPRelationType perimeterMaintenanceContains = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), a3dIdRelTemplate);
		// A missing relation type counts the same as an empty one.
		return ( perimeterMaintenanceContains == null ? false : A3DUtils.mapNotNullOrEmpty(perimeterMaintenanceContains.getContentMap()));
	}

	
	@Override
	protected String getModuleConfigA3DId() {
		// Identifiers the base class uses to find this module's configuration; "419" matches the
		// object type used for the rights in initAccess.
		return "411";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "648";
	}

	@Override
	protected String getObjectTypeA3DId() {
		return "419";
	}

	/**
	 * Read by the MainTable.refreshRow override; onObjSaved sets it to false only around its cache
	 * invalidation.
	 */
	public boolean isRefreshRowIfExpanded() {
		return refreshRowIfExpanded;
	}

	public void setRefreshRowIfExpanded(boolean refreshRowIfExpanded) {
		this.refreshRowIfExpanded = refreshRowIfExpanded;
	}


}
