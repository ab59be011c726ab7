/*
 * Shows the providers of the current workspace in a hierarchical table, where opening a row
 * expands it into an editable detail panel. initData reads the contract-warranty configuration and
 * its provider views, merges providers found in several views into one wrapper each, then fills
 * their columns from a single XML attribute query. Toolbar actions reach the panel through one
 * shared GenericActionAdapter, and refreshToolbar recomputes every button from the rights flags,
 * the selection and whether a row is expanded. The expanded detail panel and the
 * providerInCreation flag are shared state: the child-component factory sets them, the
 * expand/collapse listener can veto a toggle while they hold unsaved work, and the save callback
 * clears the creation flag.
 */
package net.torlatix.cw.graphics.configuration.provider;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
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

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.configuration.provider.detail.ProviderDetailledPanel;
import net.torlatix.cw.graphics.configuration.provider.table.model.ProviderWrapper;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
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
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.shared.rightmanager.RightManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tableau de bord des fournisseurs
 */
public class ProviderMainPanel extends TableMainPanel<ProviderWrapper>
{

	private static final long serialVersionUID = 8394893564700677422L;

	/** Module non configur\u00e9 */
	public static String ERR_CONF = "Le module Contrats Garanties n'est pas configur\u00e9, veuillez contacter l'administrateur.";

	/** Vue non trouv\u00e9e */
	public static String ERR_VIEW = "L'objet de param\u00e8trage ne contient aucune vue, veuillez contacter l'administrateur.";

	/** Cr\u00e9ation de l'objet fournisseur a \u00e9chou\u00e9 */
	public static String ERR_CREA = "La cr\u00e9ation de l'objet fournisseur n'a pas abouti, veuillez contacter l'administrateur.";

	/** Table model */
	protected AbstractObjectGenericTableModel<ProviderWrapper> tableModel;

	/** Panel de saisie */
	protected ProviderDetailledPanel currentDetailedPanel;

	/** Button d'ouverture de la fiche du provider */
	protected AbstractButton openButton;

	/** Button de fermeture de la fiche du provider */
	protected AbstractButton closeButton;

	/** Button d'ajout de provider */
	protected AbstractButton addButton;

	/** Button de suppression de provider */
	protected AbstractButton deleteButton;

	/** Workspace en cours */
	protected IGTPWorkspace workspace;

	/** Pour savoir si l'objet est en cours de cr\u00e9ation */
	private boolean providerInCreation;

	/** Droit d'acc\u00e8s */
	private boolean haveProviderAccess;
	/**
	 * initAccess sets these flags from RightManager for object type "417", with right codes 1
	 * (add), 7 (modify) and 2 (delete). It assigns them only when the view map is non-empty;
	 * otherwise they keep their previous values, which are false on a new panel.
	 */
	private boolean haveProviderRightAdd;
	private boolean haveProviderRightModify;
	private boolean haveProviderRightDelete;

	/** La vue est vide */
	private boolean emptyView;

	/** Export Excel */
	protected AbstractButton exportButton;

	/** Rafraichir */
	protected AbstractButton refreshButton;

	@Override
	protected void initUI()
	{
		super.initUI();

		// Runs after super.initUI so the toolbar and filter field exist. refreshToolbar skips the
		// buttons while mainToolbar is still null.
		refreshToolbar();

		providerInCreation = false;
	}

	@Override
	protected void initEvents()
	{
		super.initEvents();

		// One handler serves both expanding and collapsing, so any row toggle can be vetoed while
		// the open detail panel holds unsaved edits or a provider that is being created.
		getTable().addTreeWillExpandListener(new TreeWillExpandListener() {
			@Override
			public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
			{
				manageTreeWillCollapseOrExpand(event);
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
			{
				manageTreeWillCollapseOrExpand(event);
			}
		});

		// Selecting the first row gives the toolbar a single selection to base the open and delete
		// states on, as soon as the table has data.
		if (getTable().getRowCount() > 0)
		{
			getTable().getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	@Override
	protected GenericActionAdapter getGenericActionAdapter()
	{
		// The adapter is built once and reused, so every toolbar action notifies the same object.
		// Open and close both route to manageOpenCloseProvider, which toggles the selected row.
		if (genericActionAdapter == null)
		{
			genericActionAdapter = new GenericActionAdapter() {
				@Override
				public void onOpenObjectForm()
				{
					manageOpenCloseProvider();
				}

				@Override
				public void onCloseObjectForm()
				{
					manageOpenCloseProvider();
				}

				@Override
				public void onAddObject()
				{
					manageAddProvider();
				}

				@Override
				public void onDeleteObject()
				{
					manageDeleteProvider();
				}

				@Override
				public void onRefresh()
				{
					initData();
				}

				@Override
				public void onXLSExport()
				{
					openXLSExportDialog();
				}
			};
		}
		return genericActionAdapter;
	}

	@Override
	protected JToolBar createToolbar()
	{
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());

		GenericTableToolbar tb = new GenericTableToolbar();

		tb.add(Active3DRoboHelp.createButton("modules/contrats_garanties/parametrage/fournisseur.htm"));

		// Each button is kept in a field so that refreshToolbar and the child-component factory
		// can enable or disable it later. Export is added with the shorter setAction overload.
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers,
				"Ouvre la fiche du fournisseur",
				"Ouverture fiche fournisseur"), false, false);

		closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers,
				"Ferme la fiche du fournisseur",
				"Ferme la fiche du fournisseur"), false, false);

		tb.addSeparator();

		addButton = tb.setAction(GenericActionFactory.createAddAction(lstObservers,
				"Cr\u00e9e un nouveau fournisseur",
				"Cr\u00e9ation fournisseur"), false, false);

		deleteButton = tb.setAction(GenericActionFactory.createDeleteAction(lstObservers,
				"Supprime le(s) fournisseur(s) s\u00e9lectionn\u00e9(s)",
				"Suppression fournisseur"), false, false);

		tb.addSeparator();

		exportButton = tb.setAction(GenericActionFactory.createExportAction(lstObservers,
				"Exporter la liste au format CSV ou XLS",
				"Exporter"), false);

		refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers,
				"Rafra\u00eechir",
				"Rafra\u00eechir"), false, false);

		return tb;
	}

	@Override
	protected AbstractObjectGenericTableModel<ProviderWrapper> getDataModel()
	{
		if (tableModel == null)
		{
			// The model is created once from the config parser. initData empties it with clean()
			// and refills it, and never replaces it.
			tableModel = new CustomTableModel<ProviderWrapper>(getConfigParser(), ProviderWrapper.class);
		}
		return tableModel;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap()
	{
		// Returns null when there is no configuration. Callers check with mapNotNullOrEmpty, so a
		// missing configuration and an empty view map are handled the same way.
		return getConfiguration() != null ? getConfiguration().getProviderViewMap() : null;
	}

	private void initAccess()
	{
		Map<IGTPViewType, List<IGTPView>> mapProviderViewLst = getViewMap();

		if (A3DUtils.mapNotNullOrEmpty(mapProviderViewLst))
		{
			haveProviderAccess = RightManager.getInstance().getObjectRightAccess(getCurrentWorkspace().getId(), "417", mapProviderViewLst);
			haveProviderRightAdd = RightManager.getInstance().getObjectRight("417", 1, mapProviderViewLst);
			haveProviderRightModify = RightManager.getInstance().getObjectRight("417", 7, mapProviderViewLst);
			haveProviderRightDelete = RightManager.getInstance().getObjectRight("417", 2, mapProviderViewLst);
		}
	}

	@Override
	public void initData()
	{
		// Dropping the detail panel and the creation flag means no veto dialog refers to a panel
		// from before the reload.
		currentDetailedPanel = null;
		providerInCreation = false;

		workspace = DeskTopFrame.getCurrentWorkspace();
		// Clearing the cached configuration makes getConfiguration reload it for the workspace
		// just read, since that workspace may differ from the previous one.
		configuration = null;
		emptyView = true;

		getDataModel().clean();
		getTable().unsort();

		initAccess();

		String err = null;
		if (getConfiguration() != null)
		{
			if (A3DUtils.mapNotNullOrEmpty(getViewMap()))
			{
				// Keyed by object id. A provider returned by two views therefore produces one
				// table row whose wrapper records both views.
				Map<String, ProviderWrapper> mapCW = new HashMap<String, ProviderWrapper>();
				for (Map.Entry<IGTPViewType, List<IGTPView>> lstViewByVT : getViewMap().entrySet())
				{
					for (IGTPView view : lstViewByVT.getValue())
					{
						// emptyView turns false at the first non-null view, even if that view
						// returns no providers. A map that holds only null views leaves it true.
						if (view != null)
						{
							emptyView = false;
							Map<String, GMAOObject> mapProvider = GMAODataManager.getCWDataManager().getProviderMap(view);

							if (A3DUtils.mapNotNullOrEmpty(mapProvider))
							{
								ProviderWrapper curCW;
								for (Map.Entry<String, GMAOObject> provider : mapProvider.entrySet())
								{
									curCW = new ProviderWrapper((Provider) provider.getValue(), getConfigParser());
									// A provider seen in several views keeps a single wrapper in
									// mapCW and in the table, which collects all of its views.
									if (mapCW.containsKey(curCW.getObjectId()))
									{
										mapCW.get(curCW.getObjectId()).addView(view);
										continue;
									}
									curCW.addView(view);
									mapCW.put(curCW.getObjectId(), curCW);
									getDataModel().add(curCW);
								}
							}
						}
					}
				}

				if (A3DUtils.listNotNullOrEmpty(mapCW.keySet()))
				{
					// All collected ids are sent in one request. The loop then walks the returned
					// nodes as siblings from the first item, and each node's OBJ_ID selects the
					// wrapper whose columns it fills.
					NodeList lstNode = getAttributesList(new ArrayList<String>(mapCW.keySet()), getConfigParser());

					String objId;
					for (Node currentNode = lstNode.item(0); currentNode != null; currentNode = currentNode.getNextSibling())
					{
						objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
						if (A3DStringUtils.stringNotNullOrEmpty(objId))
						{
							mapCW.get(objId).initColumns(currentNode);
						}
					}
					// Column values were set on the wrappers after they were added, so the cached
					// cell values are discarded to make the table read the new ones.
					getDataModel().invalidateAllCache();
				}

				refreshToolbar();
			} else
			{
				err = ERR_VIEW;
			}
			if (isEmptyView())
			{
				createInformationPanel("Aucune vue ou vue type des fournisseurs n'est d\u00e9finie dans le param\u00e9trage.");
			}
		} else
		{
			err = ERR_CONF;
		}

		// Either error message is logged, shown to the user, and disables the whole panel until a
		// later reload.
		if (A3DStringUtils.stringNotNullOrEmpty(err))
		{
			log(err, true);
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), err);
			setEnabled(false);
		}
	}

	@Override
	public IGTPWorkspace getCurrentWorkspace()
	{
		return workspace;
	}

	@Override
	public JPanel createCustomPanel()
	{
		return null;
	}

	@Override
	protected HierarchicalTable createHierarchicalTable()
	{
		// Expanding a row changes which buttons apply (open, close, add, delete), so the toolbar
		// is refreshed after every expansion.
		MainTable res = new MainTable() {
			private static final long serialVersionUID = 1L;

			@Override
			public void expandRow(int paramInt)
			{
				super.expandRow(paramInt);
				refreshToolbar();
			}
		};
		// Toggling a row also selects it, so getSelectedRow points at the expanded row that the
		// open and close checks test.
		res.setSelectRowWhenToggling(true);
		res.setRowSelectionAllowed(true);
		res.setRealModel(getDataModel());
		return res;
	}

	@Override
	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory()
	{
		return new HierarchicalTableComponentFactory() {
			@Override
			public Component createChildComponent(HierarchicalTable table, Object value, int row)
			{
				// A new detail panel is built on every expansion, and the current
				// providerInCreation value is passed to it. Open, add and delete stay disabled
				// while it is shown. Its callbacks report saves, edits and cancelled creations
				// back to this panel.
				if (value != null)
				{
					ProviderDetailledPanel detailledPanel = new ProviderDetailledPanel((ProviderWrapper) value, false, providerInCreation, null);
					currentDetailedPanel = detailledPanel;
					openButton.setEnabled(false);
					closeButton.setEnabled(true);

					addButton.setEnabled(false);
					deleteButton.setEnabled(false);

					detailledPanel.addObserver(new IDetailedPanelAdapter() {
						@Override
						public void onObjSaved(IObjectWrapper objWrapper)
						{
							manageObjSaved((ProviderWrapper) objWrapper);
						}

						@Override
						public void onObjChanged(boolean isChanged)
						{
							manageObjChanged(isChanged);
						}

						@Override
						public void onNewObjCanceled(IObjectWrapper objWrapper)
						{
							manageNewObjCanceled((ProviderWrapper) objWrapper);
						}
					});

					return buildHierarchialComponent(detailledPanel);
				}
				return null;
			}

			@Override
			public void destroyChildComponent(HierarchicalTable hierarchicaltable, Component component, int i)
			{
				// Closing the child panel forgets it, so the veto checks see no pending edit. The
				// toolbar is then recomputed from the new state.
				openButton.setEnabled(true);
				closeButton.setEnabled(false);
				currentDetailedPanel = null;

				refreshToolbar();
			}
		};
	}

	protected boolean isEmptyView()
	{
		return emptyView;
	}

	@Override
	protected ContractWarrantyConfiguration getConfiguration()
	{
		if (configuration == null)
		{
			// The configuration is loaded from the current workspace, so workspace must be set by
			// initData before the first call. initData clears it, so it is reloaded after a
			// workspace change.
			configuration = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(workspace.getId());
		}
		return (ContractWarrantyConfiguration) configuration;
	}

	@Override
	public String getTitre()
	{
		return "Gestion des fournisseurs";
	}

	protected void manageOpenCloseProvider()
	{
		// Toggling goes through the tree-will-expand listener, which may refuse the change after
		// asking the user.
		if (getTable().getSelectedRowCount() > 0)
		{
			getTable().toggleRow(getTable().getSelectedRow());
		}
	}

	protected void manageAddProvider()
	{
		// The quick filter is cleared first so that the new row is not hidden by the current
		// search text.
		getQuickTableFilterField().setSearchingText("");
		getQuickTableFilterField().applyFilter();
		String err = null;
		if (getConfiguration() != null)
		{
			if (A3DUtils.mapNotNullOrEmpty(getViewMap()))
			{
				// The provider is created for the current workspace and user id. A null result
				// leaves the table unchanged and shows ERR_CREA.
				Provider provider = (Provider) GMAODataFactory.getCWDataFactory().createProvider(getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId());
				if (provider != null)
				{
					providerInCreation = true;
					ProviderWrapper wrapper = new ProviderWrapper(provider, getConfigParser());
					// A new provider is given the whole view map of the configuration. Loaded
					// providers are given only the views they were found in.
					wrapper.setLstView(getViewMap());
					getDataModel().add(wrapper);

					// The new wrapper is the last row of the underlying model. Its index is
					// converted to a view row through the sort and filter wrappers: for example,
					// with 5 rows after the add, actual row 4 is mapped to whatever row the table
					// displays it at, and that row is expanded.
					TableModel actualModel = TableModelWrapperUtils.getActualTableModel(tableModel);
					int actualRowCount = actualModel.getRowCount();
					int rowAt = TableModelWrapperUtils.getRowAt(getTable().getModel(), actualRowCount - 1);

					getTable().expandRow(rowAt);
					refreshToolbar();
					getTable().scrollRowToVisible(getTable().getSelectedRow());
				} else
				{
					err = ERR_CREA;
				}
			} else
			{
				err = ERR_VIEW;
			}
		} else
		{
			err = ERR_CONF;
		}

		if (A3DStringUtils.stringNotNullOrEmpty(err))
		{
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), err);
		}
	}

	protected void manageDeleteProvider()
	{
		Map<ProviderWrapper, Map<String, Collection<String>>> areDeletable = null;
		// If any selected wrapper reports blocking reasons, those reasons are shown and nothing is
		// deleted. Otherwise the user confirms, and the message is in the plural when more than
		// one provider is selected.
		if (A3DUtils.mapNotNullOrEmpty(areDeletable = areSelectedWrapperDeletable()))
		{
			showDeletingErrors(areDeletable);
		} else
		{
			Set<ProviderWrapper> providerToDelete = getSelectedWrapper();
			if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
					"Confirmation de suppression",
						providerToDelete.size() > 1 ? "\u00cates-vous s\u00fbr de vouloir supprimer ces fournisseurs ?"
						: "\u00cates-vous s\u00fbr de vouloir supprimer ce fournisseur ?"))
			{
				Map<String, Collection<String>> curDel = null;
				// Each provider is deleted separately. A provider whose delete call returns an
				// empty reason map is removed from the table.
				for (ProviderWrapper providerWrapper : providerToDelete)
				{
					if (A3DUtils.mapNotNullOrEmpty(curDel = providerWrapper.getProvider().delete(DeskTopFrame.getDeskTopManager().getUserId())))
					{
						areDeletable.put(providerWrapper, curDel);
					} else
					{
						getDataModel().remove(providerWrapper);
					}
				}
				showDeletingErrors(areDeletable);
			}
		}
	}

	@Override
	protected void manageListSelectionEvent(ListSelectionEvent e)
	{
		super.manageListSelectionEvent(e);

		// Waits until the selection has settled, so the toolbar is not recomputed for every
		// intermediate step of a drag.
		if (!e.getValueIsAdjusting())
		{
			refreshToolbar();
		}
	}

	protected void manageTreeWillCollapseOrExpand(TreeExpansionEvent event) throws ExpandVetoException
	{
		// Two cases can prompt the user. An existing provider with changes has its edits cancelled
		// if the user confirms. A provider still in creation is deleted again if the user
		// confirms. An untouched existing provider toggles without any question. Declining either
		// prompt throws ExpandVetoException, which stops the toggle.
		if (currentDetailedPanel != null && currentDetailedPanel.isModified() && !currentDetailedPanel.isInCreation())
		{
			if (!A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
					"Fournisseur en cours d'\u00e9dition",
					"Un fournisseur est en cours d'\u00e9dition, \u00eates-vous certain de vouloir annuler l'\u00e9dition en cours ?", true))
			{
				throw new ExpandVetoException(event);
			} else
			{
				if (currentDetailedPanel != null)
				{
					currentDetailedPanel.manageCancel();
				}
			}
		} else if (currentDetailedPanel != null && currentDetailedPanel.isInCreation())
		{
			if (!A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
					"Fournisseur en cours de cr\u00e9ation",
					"Un fournisseur est en cours de cr\u00e9ation, \u00eates-vous certain de vouloir annuler la cr\u00e9ation de ce dernier ?", true))
			{
				throw new ExpandVetoException(event);
			} else
			{
				// The flag is cleared before the delete, so the next expansion builds a normal,
				// not a creation, detail panel.
				providerInCreation = false;
				ProviderWrapper providerWrapper = currentDetailedPanel.getProviderWrapper();
				Map<String, Collection<String>> mapReason = providerWrapper.getProvider().delete(DeskTopFrame.getDeskTopManager().getUserId());

				if (A3DUtils.mapNotNullOrEmpty(mapReason))
				{
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapReason,
							"Suppression impossible", "L'objet " + providerWrapper.getProvider().getName() + " n'est pas supprimable.");
				} else
				{
					getDataModel().remove(providerWrapper);
					// Rows are removed outside the usual refill path, so the table is told that
					// all of its data changed.
					getDataModel().fireTableDataChanged();
				}
			}
		}
	}

	protected void refreshToolbar()
	{
		if (mainToolbar != null)
		{
			// Only the open, close, add and delete buttons are recomputed here. Export and refresh
			// keep their state.
			openButton.setEnabled(isOpenButtonEnabled());
			closeButton.setEnabled(isCloseButtonEnabled());

			addButton.setEnabled(isAddButtonEnabled());
			deleteButton.setEnabled(isDeleteButtonEnabled());
		}
		if (tableFilterField != null)
		{
			getQuickTableFilterField().setEnabled(isQuickTableFilterFieldEnaled());
		}
	}

	protected boolean isOpenButtonEnabled()
	{
		// Open needs access rights, exactly one selected row, a non-empty model and a row that is
		// not already expanded. Close uses the same test without the access right and needs the
		// row to be expanded.
		return haveProviderAccess && getTable().getSelectedRowCount() == 1 && getDataModel().getRowCount() > 0 && !getTable().isExpanded(getTable().getSelectedRow());
	}

	protected boolean isCloseButtonEnabled()
	{
		return getTable().getSelectedRowCount() == 1 && getDataModel().getRowCount() > 0 && getTable().isExpanded(getTable().getSelectedRow());
	}

	protected boolean isAddButtonEnabled()
	{
		// Adding needs both the add and the modify right, because the new provider opens for
		// editing at once. It also needs no expanded row and at least one non-null view.
		return haveProviderRightAdd && haveProviderRightModify && !getTable().isAnyExpanded() && !isEmptyView();
	}

	protected boolean isDeleteButtonEnabled()
	{
		// Deleting needs the delete right, getMaxRights(2), at least one selected row whose index
		// is inside the table, and no expanded row.
		return haveProviderRightDelete && getMaxRights(2) && getTable().getSelectedRowCount() > 0 && getTable().getSelectedRow() < getTable().getRowCount() && !getTable().isAnyExpanded();
	}

	private void manageObjSaved(ProviderWrapper providerWrapper)
	{
		// A save ends creation mode and refreshes only this wrapper's cached cells, leaving the
		// other rows as they are.
		providerInCreation = false;
		// On met \u00e0 jour le wrapper
		getDataModel().invalidateCache(providerWrapper);
	}

	private void manageObjChanged(boolean isChanged)
	{
		refreshToolbar();
	}

	private void manageNewObjCanceled(ProviderWrapper providerWrapper)
	{
		// Collapsing every row removes the detail panel of the cancelled provider through
		// destroyChildComponent.
		getTable().collapseAllRows();
	}

	@Override
	protected String getModuleConfigA3DId()
	{
		// These ids go to the base class. "417" is also the object type used for the rights checks
		// in initAccess.
		return "411";
	}

	@Override
	protected String getConfigAttributeTypeA3DId()
	{
		return "649";
	}

	@Override
	protected String getObjectTypeA3DId()
	{
		return "417";
	}

}
