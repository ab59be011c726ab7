/*
 * Abstract Swing panel that lists alerts in a paged hierarchical table, where expanding a row
 * embeds an AlertDetailedPanel editor for that alert. Data moves from the subclass's
 * getCoordinatorMap, through loadCoordinatorData (which collects the coordinators' perimeter
 * places), into loadData. The PageDataLoader built in getSouthToolbar calls loadData page by page,
 * and loadTempMap turns each coordinator's nested alert map into AlertWrapper rows keyed by object
 * id. Toolbar and context-menu actions reach this class through the GenericActionAdapter. After
 * each selection, expansion, edit or status change, refreshToolBar recomputes every button from
 * that state. Subclasses supply the detailed panel, the wrapper class, the coordinators, the
 * object type map and the filter panel.
 */
package net.torlatix.shared.alerts;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.ExpandVetoException;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.MainTable;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mi.graphics.shared.dialog.GenericLoadingDialog;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.mi.graphics.shared.synchro.ObjectWrapperSynchroManager;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.detail.AlertDetailedPanel;
import net.torlatix.shared.alerts.export.CommonTableExportDialog;
import net.torlatix.shared.alerts.export.CommonTableExportProgressDialog;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.customfiltereditor.dialog.MultipleCustomFilterEditorDialog;
import net.torlatix.shared.graphics.legend.dialog.StatusLegendDialog;
import net.torlatix.shared.graphics.table.dataloader.PageDataLoader;
import net.torlatix.shared.graphics.table.dataloader.PageNavigationBar;
import net.torlatix.shared.graphics.table.dataloader.interfaces.IDataLoader;
import net.torlatix.shared.graphics.table.dataloader.interfaces.adapter.IPageDataLoaderAdapter;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.models.CommonComponentPagination;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.shared.graphics.table.renderers.gtp2.CustomHierarchicalColumnCellRenderer;
import net.torlatix.shared.graphics.table.renderers.gtp2.GenericStatusCellRenderer;
import net.torlatix.shared.interfaces.IValidationPanelObserver;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.workrequests.requests.DTWindowsFactory;
import net.torlatix.utils.A3DProperties;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as its own IDataLoader, so the PageDataLoader created in getSouthToolbar calls back into
 * loadData for every page it shows.
 */
public abstract class AlertMainPanel extends TableMainPanel<AlertWrapper> implements IDataLoader<AlertWrapper>{

	private static final long serialVersionUID = 408456149220828585L;

	/**
	 * Reused both when the filter action is created in createToolbar and for the active-filter
	 * tooltip built in initUI.
	 */
	private static final String CST_FILTER_DESCRIPTION = "Permet de filtrer les alertes affichées dans le tableau.";

	private static final String CST_FILTER_TITLE = "Définition d'un filtre d'affichage";

	/**
	 * Refreshed from DeskTopFrame in both loadCoordinatorData and loadData, so it follows the
	 * desktop's workspace at each load.
	 */
	private IGTPWorkspace currentWorkspace ;
	protected UserAccount userAccount ;
	/**
	 * Null means "not loaded yet": loadCoordinatorData fetches it only when null, initData resets
	 * it to null to force a new fetch, and loadData refuses to load while it is null.
	 */
	private Map<String, GMAOObject> coordinatorMap ;


	protected AbstractObjectGenericTableModel<AlertWrapper> tableModel ;
	protected  AlertDetailedPanel currentDetailedPanel ;

	/**
	 * Reset to 0 at the start of each loadData and incremented for each newly seen archived alert
	 * in loadTempMap. Activate and archive then adjust it by the number of selected ids.
	 */
	private int nbArchivedAlerts ;

	protected MultipleCustomFilterEditorDialog filterDialog ;
	/**
	 * Created lazily by getLstPlaces and grown without duplicates from coordinator perimeters and
	 * from the places of loaded alerts; initData sets it back to null.
	 */
	private List<IGTPObject> lstPlaces ;

	/**
	 * Complete filter expression taken from the filter panel; an empty string means no filter, and
	 * manageFilterOk compares it to the previous value to decide whether to reload.
	 */
	private String currentFilter ;
	/**
	 * Human-readable form of the filter, shown in the tooltip and returned by onFilter.
	 */
	private String currentVisibleFilter ;
	/**
	 * Per object-type-id filter. initUI seeds it with an empty string for every key of
	 * getA3DObjTypeIdMap, and manageFilterOk replaces it with the filter panel's map.
	 */
	private Map <String, String> currentMapObjectTypeFilter ;	
	private Map <String, String> filteredObjTemp ;

	/**
	 * When non-empty, loadData queries these places instead of the full lstPlaces.
	 */
	private List<IGTPObject> filteredPlaces ;
	private Map<String, Collection<IGTPObject>> filteredPlacesWithParent ;
	/**
	 * Set to 1 in initUI and replaced by the filter panel value. manageFilterOk keeps archived
	 * rows hidden when it is 1 and shown otherwise, and the hide/show button is enabled only when
	 * it is 0.
	 */
	private int archivedObjectsFilter ;

	private GenericLoadingDialog progressDialog ;

	/**
	 * Created in getSouthToolbar, so it stays null until the south toolbar is first requested;
	 * initData checks for null before asking it to reload.
	 */
	private PageDataLoader<AlertWrapper> dataLoader ;

	/**
	 * Rebuilt from scratch on every loadData and keyed by alert object id, so an alert reached
	 * through several views or coordinators yields one wrapper.
	 */
	protected Map<String, AlertWrapper> mapAlertWrapper ;
	protected Map<String, String> mapOfA3DObjTypeId ;
	
	protected IDetailedPanelAdapter detailedPanelAdapter;

	/**
	 * Lazily builds the single observer that every detailed panel is registered with in
	 * createChildComponent, routing save, cancel, change and close notifications back to this
	 * panel.
	 */
	protected IDetailedPanelAdapter getDetailedPanelAdapter() {
		if (detailedPanelAdapter == null) {
			detailedPanelAdapter = new IDetailedPanelAdapter() {
				@Override
				public void onObjSaved(IObjectWrapper objWrapper) {
					manageAlertSaved((AlertWrapper)objWrapper);
				}

				@Override
				public void onExistingObjCanceled(IObjectWrapper objWrapper) {
					manageAlertCanceled((AlertWrapper)objWrapper);
				}

				@Override
				public void onObjChanged(boolean isChanged) {
					manageAlertModified(isChanged);

				}

				@Override
				public void onCloseForm() {
					// Raising the flag makes manageTreeWillCollapse skip the unsaved-edit
					// confirmation, because the form asked to close itself; the flag is lowered
					// right after so that user collapses are checked again.
					blockCollapseExpandEvent = true;
					getTable().collapseAllRows();
					blockCollapseExpandEvent = false;
				}
			};
		}
		return detailedPanelAdapter ;
	}

	/**
	 * While true, expand and collapse events bypass the unsaved-edit check in
	 * manageTreeWillCollapseOrExpand.
	 */
	protected boolean blockCollapseExpandEvent = false ;
	/**
	 * Rebuilt on every popup request and kept only so that a selection change can hide a menu that
	 * is still open.
	 */
	private JPopupMenu contextMenu;

	private StatusLegendDialog statusLegendDialog = null ;
	
	public AlertMainPanel() {
		// Archived alerts start hidden; toggleHideShowArchives flips this inherited flag.
		showArchived = false ;
	}

	@Override
	protected void initUI() {
		
		// Writes a look-and-feel default, so every TitledBorder created afterwards in the
		// application takes this title position, not only those in this panel.
		UIManager.getLookAndFeelDefaults().put("TitledBorder.position", TitledBorder.BELOW_TOP);

		// Selection-dependent buttons start disabled until a row is selected and refreshToolBar
		// runs.
		openButton.setEnabled(false);
		closeButton.setEnabled(false);
		hideShowArchivesButton.setEnabled(isHideShowArchivedButtonEnabled());
		archiveButton.setEnabled(false);
		activeButton.setEnabled(false);
		statusValidateButton.setEnabled(false);
		statusRefuseButton.setEnabled(false);
		statusWaitButton.setEnabled(false) ;
		
		
		// These four buttons are also hidden, because their enable helpers show them only when
		// they apply.
		archiveButton.setVisible(false);
		activeButton.setVisible(false);
		statusRefuseButton.setVisible(false);
		statusWaitButton.setVisible(false);
		
		currentFilter = "" ;
		currentVisibleFilter = "" ;
		
		// Starts as the very map instance cached by getA3DObjTypeIdMap; manageFilterOk later swaps
		// in the filter panel's map.
		filteredObjTemp = getA3DObjTypeIdMap() ;
		
		currentMapObjectTypeFilter = new HashMap<String, String>() ;
		
		if (A3DUtils.mapNotNullOrEmpty(filteredObjTemp)) {
			for (String a3dId : filteredObjTemp.keySet()) {
				currentMapObjectTypeFilter.put(a3dId, "") ;
			}
		}
		
		archivedObjectsFilter = 1 ;

		// currentFilter was just set to empty, so the plain filter icon is chosen here and the
		// active-filter tooltip below is skipped at this point.
		filterButton.getAction().putValue(Action.LARGE_ICON_KEY, A3DStringUtils.stringNotNullOrEmpty(currentFilter) ? ImgResources.getImageIcon(GenericActionFactory.IMG_ACTIVE_FILTER) : ImgResources.getImageIcon(GenericActionFactory.IMG_FILTER)) ;

		if (A3DStringUtils.stringNotNullOrEmpty(currentFilter)) {
			filterButton.getAction().putValue( Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(CST_FILTER_DESCRIPTION + "\r\n\r\nValeur du filtre : " + currentVisibleFilter, CST_FILTER_TITLE, GenericActionFactory.class.getResource(GenericActionFactory.IMG_ACTIVE_FILTER).toString() ) ) ;
		}
		
		super.initUI() ;

		// Runs after super.initUI() so that the table and its columns exist before sorting on the
		// "Date prévue" column.
		getTable().sortColumn("Date prévue", true, true);

		// Puts the table into a first-row-selected state, or disables the single-row buttons if
		// the table is empty.
		disableUnselect() ;
	}

	@Override
	protected GenericActionAdapter getGenericActionAdapter() {
		if (genericActionAdapter == null) {
			genericActionAdapter = new GenericActionAdapter() {				

				@Override
				//Ouvrir fiche alerte
				public void onOpenObjectForm() {
					onViewAlert() ;
				}

				@Override
				//Fermer fiche Alerte
				public void onCloseObjectForm() {
					onViewAlert() ;
				}

				@Override
				//Afficher / Cacher les archivés
				public void onHideOrShowArchivedObject() {
					toggleHideShowArchives();
				}

				@Override
				//Archiver Alerte(s)
				public void onArchiveObject() {
					onArchivateAlert() ;
				}

				@Override
				//Activer Alerte(s)
				public void onActiveObject() {
					onActivateAlert() ;
				}

				@Override
				//Valider
				public void onChangeStatusToValidated() {
					onChangeAlertStatusToValidated() ;
				}
				
				@Override
				//Mettre en attente
				public void onChangeStatusToWaiting() {
					onChangeAlertStatusToWaiting() ;
				}

				@Override
				//Refuser
				public void onRefuse() {
					onChangeAlertStatusToRefused() ;
				}
				
				@Override
				//Rafraichir
				public void onRefresh() {
					refresh() ;
				}
				
				@Override
				//Filtrer
				public String onFilter() {
					return AlertMainPanel.this.onFilter() ;
				}
				
				@Override
				public void onLocate() {
					AlertMainPanel.this.onLocate() ;					
				}
				
				@Override
				public void onSwitchStatus() {
					manageSwitchStatus() ;
				}
				
				@Override
				public void onShowStatusLegend() {
					manageShowStatusLegend() ;
				}
				
				@Override
				public void onOpenHelp() {
					manageOpenHelp() ;
				}
				
				@Override
				public void onXLSExport() {
					AlertMainPanel.this.openXLSExportDialog() ;
				}				

			} ;
		}
		return genericActionAdapter ;
	}
	
	@Override
	protected void openXLSExportDialog() {
		// Gives the export dialog this panel as its data source; its rows come back through
		// getDataToExport.
		CommonTableExportDialog dialog = new CommonTableExportDialog(OCUtils.getJFrame(this), "Export", true, this) ;
		dialog.setVisible(true);		
	}
	
	/**
	 * False shows the status column as icons, true as text; manageSwitchStatus toggles it.
	 */
	protected boolean showTextStatus = false ;
	protected AbstractButton openButton;
	protected AbstractButton closeButton;
	protected AbstractButton hideShowArchivesButton;
	protected AbstractButton archiveButton;
	protected AbstractButton activeButton;
	protected AbstractButton statusValidateButton;
	protected AbstractButton statusRefuseButton;
	protected AbstractButton statusWaitButton;
	protected AbstractButton filterButton;
	protected AbstractButton locateButton;
	protected AbstractButton refreshButton ;
	protected AbstractButton switchStatusButton ;
	protected AbstractButton showStatusLegendButton ;
	protected AbstractButton exportButton ;

	/**
	 * Flips between icon and text display, re-applies the column renderer and width, and repaints
	 * so that the visible rows pick up the new renderer.
	 */
	protected void manageSwitchStatus() {
		showTextStatus = !showTextStatus ;
		updateStatusDisplayMode() ;
		getTable().repaint() ;
	}
	
	@SuppressWarnings("unchecked")
	protected void updateStatusDisplayMode() {
		int colIndex = getColIndex("2", "24") ;
		if (colIndex >= 0) {
			TableColumn column = getTable().getColumnModel().getColumn(colIndex) ;
			if(!showTextStatus) {
				column.setCellRenderer(new GenericStatusCellRenderer<AlertWrapper>());				
				column.setMaxWidth(COLUMN_ICON_SIZE) ;
				column.setPreferredWidth(COLUMN_ICON_SIZE) ;
			} else {
				column.setCellRenderer(new CustomHierarchicalColumnCellRenderer<AlertWrapper>());
				column.setMaxWidth(COLUMN_STATUS_SIZE) ;
				column.setPreferredWidth(COLUMN_STATUS_SIZE) ;
			}
		} else {
			// With no matching column, both status display buttons are disabled, since neither can
			// affect anything.
			switchStatusButton.setEnabled(false);
			showStatusLegendButton.setEnabled(false);
		}
	}
	
	@Override
	protected void initRenderers() {
		super.initRenderers();
		updateStatusDisplayMode();
	}
	
	protected void manageShowStatusLegend() {
		// getStatusLegendDialog() has to run first, because it creates the statusLegendDialog
		// field used on the next line.
		if (!getStatusLegendDialog().isShowing()) {
			statusLegendDialog.setVisible(true) ;
		}
	}
	
	/**
	 * Null here means no help action is added in createToolbar and manageOpenHelp does nothing; a
	 * subclass returns a chapter name to enable both.
	 */
	protected String helpChapter() {
		return null ;
	}
	
	protected void manageOpenHelp() {
		if (A3DStringUtils.stringNotNullOrEmpty(helpChapter())) {
			Active3DRoboHelp.launchHelp(helpChapter());
		}
	}
	
	/**
	 * Builds the legend dialog once, on first use, from the attribute type with id "24" in the
	 * workspace current at that moment. The delimiter map passes section labels keyed by the
	 * integers 0, 3 and 9.
	 */
	private StatusLegendDialog getStatusLegendDialog() {
		if (statusLegendDialog == null) {
			Map<Integer, String> delimiteurs = new HashMap<Integer, String>() ;
			delimiteurs.put(0, "Statut Alerte") ;
			delimiteurs.put(3, "Statut Alerte (DT)") ;
			delimiteurs.put(9, "Statut Alerte (PT)") ;
			
			List<IGTPAttributeType>lstAttType = new ArrayList<IGTPAttributeType>() ;
			lstAttType.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), "24")) ;
			statusLegendDialog = new StatusLegendDialog(OCUtils.getJFrame(this), false, "Légende", lstAttType, delimiteurs);
			statusLegendDialog.setLocationRelativeTo(DeskTopFrame.getInstance()) ;
		}
		
		return statusLegendDialog ;
	}
	

	/**
	 * Refreshing means a full initData: coordinators and places are reloaded before the data
	 * loader reloads the page.
	 */
	protected void refresh() {
		initData() ;
	}
	
	@Override
	protected HierarchicalTable createHierarchicalTable() {
		// Each right-click asks the panel for a fresh popup, so menu entries always reflect the
		// current selection and expansion.
		MainTable res = new MainTable() {

			private static final long serialVersionUID = 1L;

			@Override
			public JComponent createPopupMenu(int rowIndex, int columnIndex) {
				return AlertMainPanel.this.createPopupMenu() ;
			}
		} ;

		// Toggling a row also selects it, so open/close state and the toolbar follow the row that
		// was expanded.
		res.setSelectRowWhenToggling(true) ;
		res.setRowSelectionAllowed(true) ;
		res.setRealModel(getDataModel()) ;

		return res ;
	}

	@Override
	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory() {
		// The factory is called when a row expands or collapses. Expanding builds the alert's
		// detailed panel, registers the shared observer, records it as currentDetailedPanel and
		// switches the buttons to their "form open" state. Collapsing reverses all of this.
		return new HierarchicalTableComponentFactory() {
			@Override
			public Component createChildComponent(HierarchicalTable table, Object value, int row) {
				AlertDetailedPanel detailedPanel = createDetailedPanel(value) ;
				detailedPanel.addObserver(getDetailedPanelAdapter());
				currentDetailedPanel = detailedPanel ;
				enableViewObject(false) ;
				enableCloseObject(true) ;
				enableActivate(false) ;
				enableArchivate(false) ;

				// Blocks the data loader's resize handling while a detail form is embedded in the
				// table.
				dataLoader.setBlockEventResize(true) ;

				return buildHierarchialComponent(detailedPanel) ;
			}

			@SuppressWarnings("unused")
			public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
				enableViewObject(true) ;
				enableCloseObject(false) ;
				enableActivate(isActivateButtonEnabled()) ;
				enableArchivate(isArchivateButtonEnabled()) ;

				refreshToolBar() ;

				// Clearing the reference makes isSelectedModified return false again, which
				// re-enables filtering and refresh.
				currentDetailedPanel = null ;

				dataLoader.setBlockEventResize(false) ;
			}
		} ;
	}

	@Override
	protected void manageListSelectionEvent(ListSelectionEvent e) {
		super.manageListSelectionEvent(e);
		

		// Keeps a row selected whenever the table has rows. If the selection was emptied, the
		// event's first index is selected, then its last index, then row 0. For example, with 10
		// rows and an event spanning 3 to 12, row 3 is reselected; with 2 rows and an event
		// spanning 5 to 7, row 0 is.
		if (!e.getValueIsAdjusting() && getTable().getRowCount() > 0 && getTable().getSelectedRow() == -1) {
			if (e.getFirstIndex() != -1 && e.getFirstIndex() < getTable().getRowCount()) {
				getTable().setRowSelectionInterval(e.getFirstIndex(), e.getFirstIndex()) ;
			} else {
				if (e.getLastIndex() != -1 && e.getLastIndex() < getTable().getRowCount()) {
					getTable().setRowSelectionInterval(e.getLastIndex(), e.getLastIndex()) ;
				} else if (getTable().getRowCount() > 0) {
					getTable().setRowSelectionInterval(0, 0) ;
				}
			}
		}

		// Toolbar states are recomputed only once the selection has settled, not on every
		// intermediate adjusting event.
		if (!e.getValueIsAdjusting()) {
			refreshToolBar() ;
		}
		
		// A popup built for the old selection would offer stale actions, so it is hidden.
		if (contextMenu != null && contextMenu.isVisible()) {
			contextMenu.setVisible(false) ;
		}
	}

	protected boolean isOpenButtonEnabled() {
		// Open and close are mutually exclusive for a single selected row: open when it is
		// collapsed, close when it is expanded.
		return getTable().getSelectedRowCount() == 1 && ! getTable().isExpanded(getTable().getSelectedRow()) ;
	}

	protected boolean isCloseButtonEnabled() {
		return getTable().getSelectedRowCount() == 1 && getTable().isExpanded(getTable().getSelectedRow()) ;
	}

	protected boolean isActivateButtonEnabled() {
		// Activation needs at least one selected row, no expanded form, all selected wrappers
		// archived and the right checked by getMaxRights(4); archivation below mirrors this with
		// active wrappers and getMaxRights(3).
		return getTable().getSelectedRowCount() > 0 && !getTable().isAnyExpanded() && areSelectedWrapperArchived() && getMaxRights(4) ;
	} ;

	protected boolean isHideShowArchivedButtonEnabled() {
		return archivedObjectsFilter == 0 && getMaxRights(9) ;
	} ;

	protected boolean isFilterButtonEnabled() {
		// Filtering is blocked only while the open detail form has unsaved changes.
		return !isSelectedModified() ;
	} ;

	protected boolean isArchivateButtonEnabled() {
		return getTable().getSelectedRowCount() > 0 && !getTable().isAnyExpanded() && areSelectedWrapperActived() && getMaxRights(3) ;
	} ;
	
	protected boolean canEditAttAlerte() {
		// Status changes require a selection, no unsaved form, and both getMaxRights(6, "24") and
		// getMaxRights(7).
		return getTable().getSelectedRowCount() > 0 && !isSelectedModified() && getMaxRights(6, "24") && getMaxRights(7) ;
	} ;

	protected boolean isValidateButtonEnabled() {
		return canEditAttAlerte() && areSelectedAlertsWaitingOrRefusedOrDTRefused() ;
	}; 

	protected boolean isRefuseButtonEnabled() {
		return canEditAttAlerte() && areSelectedAlertsWaitingOrDTRefused() ;
	}; 

	protected boolean isWaitingButtonEnabled() {
		return canEditAttAlerte() && areSelectedAlertsRefusedOrDTRefused() ;
	}; 

	private boolean isLocateButtonEnabled() {
		return getTable().getSelectedRowCount() > 0 ;
	}

	private boolean isRefreshButtonEnabled() {
		return !getTable().isAnyExpanded() && !isSelectedModified() ;
	}

	
	/**
	 * Returns true only if every selected alert is refused or DT-refused and not archived; an
	 * empty selection or an empty model gives false. Once one alert fails, (first || refused)
	 * stays false for the rest. Example: refused then waiting gives true after the first and false
	 * after the second.
	 */
	protected boolean areSelectedAlertsRefusedOrDTRefused() {
		boolean refused = false;
		boolean first = true ;
		if (getDataModel().getRowCount() > 0) {
			for(AlertWrapper selectedAlert : getSelectedWrapper()) {
				refused = (first || refused) && (selectedAlert.isRefused() || selectedAlert.isDTRefused()) && !selectedAlert.isArchived();
				first = false ;
			}
		}
		return refused;
	};
	
	/**
	 * Same all-must-match rule as above, for waiting or DT-refused non-archived alerts.
	 */
	protected boolean areSelectedAlertsWaitingOrDTRefused() {
		boolean waiting = false ;
		boolean first = true ;
		if (getDataModel().getRowCount() > 0) {
			for(AlertWrapper selectedAlert : getSelectedWrapper()) {
				waiting = (first || waiting) && (selectedAlert.isWaiting() || selectedAlert.isDTRefused()) && !selectedAlert.isArchived();
				first = false ;
			}
		}

		return waiting;		
	};
	
	/**
	 * Same all-must-match rule, accepting refused, waiting or DT-refused non-archived alerts.
	 */
	protected boolean areSelectedAlertsWaitingOrRefusedOrDTRefused() {
		boolean waitingOrRefused = false ;
		boolean first = true ;
		if (getDataModel().getRowCount() > 0) {
			for(AlertWrapper selectedAlert : getSelectedWrapper()) {
				waitingOrRefused = (first || waitingOrRefused) && (selectedAlert.isRefused() || selectedAlert.isWaiting() || selectedAlert.isDTRefused()) && !selectedAlert.isArchived();
				first = false ;
			}
		}
		
		return waitingOrRefused ;
	};

	/**
	 * Each enable helper combines the caller's flag with a selection-count guard, so a button can
	 * never be enabled without the selection it needs.
	 */
	private void enableViewObject(boolean enable) {
		openButton.setEnabled(getTable().getSelectedRowCount() == 1 && enable) ;
	}

	private void enableCloseObject(boolean enable) {
		closeButton.setEnabled(getTable().getSelectedRowCount() == 1 && enable) ;
	}

	private void enableArchivate(boolean enable) {
		// Archive, activate, refuse and wait are also hidden when not applicable; validate and
		// open/close stay visible and are only greyed out.
		archiveButton.setEnabled(getTable().getSelectedRowCount() > 0 && enable) ;
		archiveButton.setVisible(getTable().getSelectedRowCount() > 0 && enable) ;
	}

	private void enableActivate(boolean enable) {
		activeButton.setEnabled(getTable().getSelectedRowCount() > 0 && enable) ;
		activeButton.setVisible(getTable().getSelectedRowCount() > 0 && enable) ;
	}

	private void enableValidate(boolean enable) {
		statusValidateButton.setEnabled(getTable().getSelectedRowCount() > 0 && enable) ;
	}

	private void enableRefuse(boolean enable) {
		statusRefuseButton.setEnabled(getTable().getSelectedRowCount() > 0 && enable) ;
		statusRefuseButton.setVisible(getTable().getSelectedRowCount() > 0 && enable) ;
	}

	private void enableWaiting(boolean enable) {
		statusWaitButton.setEnabled(getTable().getSelectedRowCount() > 0 && enable) ;
		statusWaitButton.setVisible(getTable().getSelectedRowCount() > 0 && enable) ;
	}

	private void enableHideShowArchived(boolean enable) {
		hideShowArchivesButton.setEnabled(enable) ;
	}

	protected void enableLocate(boolean enable) {
		locateButton.setEnabled(getTable().getSelectedRowCount() > 0 && enable) ;
	}
	
	/**
	 * Despite its name, this selects row 0 when rows exist, which fires the selection logic; on an
	 * empty table it disables open, close and validate directly.
	 */
	private void disableUnselect() {
		if (getTable().getRowCount() > 0) {
			getTable().getSelectionModel().setSelectionInterval(0,0) ;
		} else if (getTable().getRowCount() == 0) {
			enableViewObject(false) ;
			enableCloseObject(false) ;
			enableValidate(false) ;
		}
	}
	
	/**
	 * Reflects only the currently expanded form; with no form open there is nothing unsaved.
	 */
	protected boolean isSelectedModified() {
		if (currentDetailedPanel != null) {
			return currentDetailedPanel.isModified() ;
		} 

		return false;
	}
	
	/**
	 * Builds the menu from the same predicates as the toolbar. Close takes precedence over open,
	 * the status entries appear only without unsaved edits, and activate takes precedence over
	 * archive.
	 */
	protected JComponent createPopupMenu() {

		contextMenu  = new JPopupMenu() ;

		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>() ;
		lstObservers.add(getGenericActionAdapter()) ;

		if (isCloseButtonEnabled()) {
			contextMenu.add(GenericActionFactory.createCloseAction(lstObservers, "Fermer la fiche de l'alerte " + getTypeAlerte(), "Fermeture fiche alerte")) ;
		} else if (isOpenButtonEnabled()) {
			contextMenu.add(GenericActionFactory.createOpenAction(lstObservers, "Ouvrir la fiche de l'alerte " + getTypeAlerte() , "Ouverture fiche alerte")) ;
		}

		if (!isSelectedModified() && (isValidateButtonEnabled() || isRefuseButtonEnabled() || isWaitingButtonEnabled())) {
			contextMenu.addSeparator() ;
			
			if (isValidateButtonEnabled()) {
				contextMenu.add(GenericActionFactory.createValidateAlertAction(lstObservers, "Change le statut de l'alerte à \"Validée\"", "Valider l'alerte")) ;
			}
			if (isRefuseButtonEnabled()) {
				contextMenu.add(GenericActionFactory.createRefuseAction(lstObservers, "Change le statut de l'alerte à \"Refusée\"", "Refuser l'alerte")) ;
			}
			if (isWaitingButtonEnabled()) {
				contextMenu.add(GenericActionFactory.createWaitingAlertAction(lstObservers, "Change le statut de l'alerte à \"En attente\"", "Mettre l'alerte en attente")) ;
			}
		}

		// Bulk activate and archive are offered only while no row is expanded.
		if (! getTable().isAnyExpanded()) {
			if (isActivateButtonEnabled()) {
				contextMenu.addSeparator() ;
				contextMenu.add(GenericActionFactory.createActivateAction(lstObservers, "Active les alertes " + getTypeAlerte() + " sélectionnées", "Activation alerte")) ;
			} else if (isArchivateButtonEnabled()){
				contextMenu.addSeparator() ;
				contextMenu.add(GenericActionFactory.createArchivateAction(lstObservers, "Archive les alertes " + getTypeAlerte() + " sélectionnées", "Archivage alerte")) ;
			}
		}

		return contextMenu ;
	}

	@Override
	protected JToolBar createToolbar() {
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>() ;
		lstObservers.add(getGenericActionAdapter()) ;

		GenericTableToolbar tb = new GenericTableToolbar() ;

		// The help button is added only when a subclass provides a help chapter.
		if (A3DStringUtils.stringNotNullOrEmpty(helpChapter())) {
			tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers, "Ouvre l'aide contextuelle", "Aide"), false) ;
		}

		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvrir la fiche de l'alerte " + getTypeAlerte(), "Ouverture fiche alerte"), false) ;
		closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers,"Fermer la fiche de l'alerte " + getTypeAlerte() , "Fermeture fiche alerte") , false) ;

		hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers, Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden"), Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden")), true ) ; //$NON-NLS-1$ //$NON-NLS-2$
		
		exportButton = tb.setAction(GenericActionFactory.createExportAction(lstObservers, "Exporter la liste au format CSV ou XLS", "Exporter") , false) ;
		refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir", "Rafraîchir"), false) ;
		
		tb.addSeparator() ;

		statusValidateButton = tb.setAction(GenericActionFactory.createValidateAlertAction(lstObservers, "Change le statut de l'alerte à \"Validée\"", "Valider l'alerte"), false) ;
		statusRefuseButton = tb.setAction(GenericActionFactory.createRefuseAction(lstObservers, "Change le statut de l'alerte à \"Refusée\"", "Refuser l'alerte"), false) ;
		statusWaitButton = tb.setAction(GenericActionFactory.createWaitingAlertAction(lstObservers, "Change le statut de l'alerte à \"En attente\"", "Mettre l'alerte en attente"), false) ;
		tb.addSeparator() ;
        filterButton = tb.setAction(GenericActionFactory.createFilterAction(lstObservers, CST_FILTER_DESCRIPTION, CST_FILTER_TITLE), false) ;
        tb.addSeparator() ;

        archiveButton = tb.setAction(GenericActionFactory.createArchivateAction(lstObservers, "Archive les alertes " + getTypeAlerte() + " sélectionnées", "Archivage alerte"), false) ;

        activeButton = tb.setAction(GenericActionFactory.createActivateAction(lstObservers, "Active les alertes " + getTypeAlerte() + " sélectionnées", "Activation alerte"), false) ;
		tb.addSeparator() ;
        locateButton = tb.setAction(GenericActionFactory.createLocateAction(lstObservers, "Localiser les alertes " + getTypeAlerte() + " sélectionnées", "Localisation alerte"), false) ;		
		tb.addSeparator() ;
        switchStatusButton = tb.setAction(GenericActionFactory.createSwitchStatusAction(lstObservers, "Affiche le nom du statut ou l'icône correspondante", "Afficher icône/texte"), true, false) ;
        showStatusLegendButton = tb.setAction(GenericActionFactory.createShowStatusLegendAction(lstObservers, "Affiche la légende du statut", "Afficher légende statut"), false, false) ;
		return tb;
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		
		// Routes expand and collapse events through the unsaved-edit check, which can veto them.
		getTable().addTreeWillExpandListener(new TreeWillExpandListener() {
			
			@Override
			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
				manageTreeWillCollapse(event) ;				
			}
			
			@Override
			public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
				manageTreeWillExpand(event) ;				
			}
		});
		
		// Applies the initial hide/show-archived state once the events are wired.
		manageHideShowArchiveFilter() ;
	}
	
	/**
	 * Called when the filter dialog is confirmed. It copies every filter value from the panel,
	 * treats null filters as empty, and reloads only when the complete filter string changed. It
	 * then selects row 0 so that the toolbar reflects a valid selection.
	 */
	public void manageFilterOk() {
		String oldFilter = currentFilter ;
		currentFilter = getCustomFilterEditorDialog().getFilterPanel().getCompleteFilter() ;
		currentVisibleFilter = getCustomFilterEditorDialog().getFilterPanel().getVisibleFilter() ;
		currentMapObjectTypeFilter = getCustomFilterEditorDialog().getFilterPanel().getFilterMap() ;
		filteredObjTemp = getCustomFilterEditorDialog().getFilterPanel().getObjTempFilter() ;
		filteredPlaces = getCustomFilterEditorDialog().getFilterPanel().getSelectedPlaces() ;
		filteredPlacesWithParent = getCustomFilterEditorDialog().getFilterPanel().getSelectedPlacesWithParent() ;
		archivedObjectsFilter = getCustomFilterEditorDialog().getFilterPanel().getArchivedObjectsFilter() ;

		if (currentFilter == null ) {
			currentFilter = "" ;
		}
		if (oldFilter == null) {
			oldFilter = "" ;
		}
		if (!currentFilter.equals(oldFilter)) {
			//si on était en masque les archivées et qu'on passe en filtre toutes les archivées (on change le filtre hideShowArchive filter)
			if (!showArchived && archivedObjectsFilter != 1) {
				hideShowArchivesButton.setSelected(true) ;
				toggleHideShowArchives();
			}
			//si on était en Afficher les archivées et qu'on passe en filtre valeurs actives (on change le filtre hideShowArchive filter)
			if (showArchived && archivedObjectsFilter == 1) {
				hideShowArchivesButton.setSelected(false) ;
				toggleHideShowArchives();
			}								
			refresh();
		}
		if ( getTable().getRowCount() > 0) {
			getTable().getSelectionModel().setSelectionInterval(0,0) ;
		}
	}

	protected void manageTreeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
		// Skipped while blockCollapseExpandEvent is set, so programmatic collapses are not
		// questioned.
		if (!blockCollapseExpandEvent) {
			manageTreeWillCollapseOrExpand(event) ;
		}
	}

	protected void manageTreeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
		if (!blockCollapseExpandEvent) {
			manageTreeWillCollapseOrExpand(event) ;			
		}
	}
	
	/**
	 * If the open form has unsaved changes, the user must confirm. Declining throws
	 * ExpandVetoException, which keeps the row as it is, and accepting discards the edits through
	 * manageCancel before the row changes.
	 */
	protected void manageTreeWillCollapseOrExpand(TreeExpansionEvent event) throws ExpandVetoException {
		if (currentDetailedPanel != null && currentDetailedPanel.isModified()) {
			if (!A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Alerte en cours d'édition", "Une alerte est en cours d'édition, êtes-vous certain de vouloir annuler l'édition en cours ?", true)) {
				throw new ExpandVetoException(event);
			} else if (currentDetailedPanel != null ) {
				currentDetailedPanel.manageCancel() ;
			}
		}
	}
	

	/**
	 * Loads the user account once and caches it. It then fetches the coordinators if needed and
	 * adds each coordinator's perimeter places to getLstPlaces without duplicates. Every value of
	 * coordinatorMap is cast to Coordinator.
	 */
	protected void loadCoordinatorData() {
		currentWorkspace = DeskTopFrame.getCurrentWorkspace() ;
		if (userAccount == null) {
			userAccount = GMAODataManager.getDataManager().getUserAccount(getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId()) ;
		}
		if (userAccount != null) {
			if (coordinatorMap == null) {
				coordinatorMap = this.getCoordinatorMap() ;
			}
			Map<String, IGTPObject > perimeterMapAllPlaces;
			
			if (coordinatorMap != null) {
				for (GMAOObject gmaoObject : coordinatorMap.values()) {
					Coordinator coordinator = (Coordinator) gmaoObject;
					perimeterMapAllPlaces = coordinator.getPerimeterMapAllPlaces();
					if (perimeterMapAllPlaces != null) {
						for (IGTPObject place : coordinator.getPerimeterMapAllPlaces().values()) {
							if (!getLstPlaces().contains(place)) {
								getLstPlaces().add(place);
							}
						}
					}
				}
			}
		} else {
			// Without a user account the coordinators and places are not loaded, so loadData will
			// log and return null.
			log("Impossible de récuperer l'objet COMPTE_UTILISATEUR associé à l'utilisateur " + DeskTopFrame.getDeskTopManager().getUserId(), true) ;	 //$NON-NLS-1$
		}		
	}	
	
	@Override
	public void initData() {
		try {
			coordinatorMap = null ;
			lstPlaces = null ;
			loadCoordinatorData() ;
			
			if (dataLoader != null) {//!= null si deja initialise
				dataLoader.reload() ;
				refreshToolBar() ;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	public Map<String, GMAOObject> excludeAlertsWithoutDT(Map<String, GMAOObject> alerts) {
		return null ;
	}

	@Override
	public IGTPWorkspace getCurrentWorkspace() {
		return currentWorkspace;
	}

	
	/**
	 * On success the archived count drops by the number of selected ids: for example 5 archived
	 * minus 2 activated leaves 3. Archiving below adds them instead.
	 */
	public void onActivateAlert() {
		List<String> selectedAlertIds = getSelectedIdObject() ;
		if (GTPDataFactory.getGTPDataFactory().getDataManager().activateObjectList(selectedAlertIds, DeskTopFrame.getDeskTopManager().getUserId(), getCurrentWorkspace().getId(), false)) {
			nbArchivedAlerts -= selectedAlertIds.size() ;
			getDataModel().fireTableDataChanged();
		}
	}

	public void onArchivateAlert() {
		List<String> selectedAlertIds = getSelectedIdObject() ;
		if (GTPDataFactory.getGTPDataFactory().getDataManager().archivateObjectList(selectedAlertIds, DeskTopFrame.getDeskTopManager().getUserId(), getCurrentWorkspace().getId(), false)) {
			nbArchivedAlerts += selectedAlertIds.size() ;
			getDataModel().fireTableDataChanged();
		}
	}

	/**
	 * Toggles the selected row, so the same call opens the form of a collapsed row and closes an
	 * expanded one.
	 */
	public void onViewAlert() {
		if (getTable().getSelectedRowCount() > 0) {
		    getTable().toggleRow(getTable().getSelectedRow()) ;
		}
	}
	
	protected abstract MultipleCustomFilterEditorPanel getCustomFilterEditorPanel(List<IGTPObject> lstPlaces) ;
	/**
	 * Created once. Coordinator data is loaded first so that the subclass's filter panel receives
	 * the place list, and confirming the dialog calls manageFilterOk.
	 */
	protected MultipleCustomFilterEditorDialog getCustomFilterEditorDialog() {
		if (filterDialog == null) {
			loadCoordinatorData() ;
			
			filterDialog = new MultipleCustomFilterEditorDialog(OCUtils.getJFrame(this), getCustomFilterEditorPanel(getLstPlaces())) ;
			filterDialog.setTitle("Filtre des alertes " + getTypeAlerte()) ;
			filterDialog.setLocationRelativeTo(DeskTopFrame.getThiss()) ;
			filterDialog.pack() ;
			filterDialog.addObserver(new IValidationPanelObserver() {
				@Override
				public void onOk() {
					manageFilterOk();
				}
				@Override
				public void onCancel() {
				}
			});
		}
		return filterDialog ;
	}


	public String onFilter() {
		// Closes the locate dialog before showing the filter dialog, then returns the visible
		// filter text as it stands once setVisible returns.
		getCustomFilterEditorDialog().setLocationRelativeTo(DeskTopFrame.getInstance());
		closeLocateDialog() ;
		getCustomFilterEditorDialog().setVisible(true);

		return currentVisibleFilter ;
	}

	/**
	 * Flips the flag and re-applies the archive filter on the current rows.
	 */
	public void toggleHideShowArchives() {
		showArchived = !showArchived ;
		manageHideShowArchiveFilter() ;
	}

	@Override
	public JPanel createCustomPanel() {
		//Logique y'a rien parce qu'on a pas de filtre specific
		return null;
	}

	/**
	 * The three status handlers pass the enum value ids that changeSelectedAlertStatus compares
	 * against: "64" for the refusal messages, "63" for the validation branch and "62" for the
	 * waiting messages.
	 */
	public void onChangeAlertStatusToRefused() {
		changeSelectedAlertStatus("64") ;
	}
	
	public void onChangeAlertStatusToValidated() {
		changeSelectedAlertStatus("63") ;
	}
	

	public void onChangeAlertStatusToWaiting() {
		changeSelectedAlertStatus("62") ;
	}

	/**
	 * Collects the selected alerts, asks for confirmation, checks that the wrappers are still in
	 * sync with the base, and then either hands the alerts to a DTWindowsFactory or changes their
	 * status directly through the data manager.
	 */
	protected void changeSelectedAlertStatus(String newStatus) {
		Set<AlertWrapper> objectsToQualify = getSelectedWrapper() ;
		Map<String, IGTPObject> mapSelectedObj = new HashMap<String, IGTPObject>();
		Map<String, GMAOObject> selectedAlerts = new HashMap<String, GMAOObject>();
		for (AlertWrapper objToQualify : objectsToQualify) {
			selectedAlerts.put(objToQualify.getObjectId(), objToQualify.getAlert());
			mapSelectedObj.put(objToQualify.getObjectId(), objToQualify.getObject());
		}
		// Loads the composition of all selected objects in one batch before they are checked and
		// changed.
		GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(mapSelectedObj);
		Map<String, GMAOObject> selectedAlertsNoDT = excludeAlertsWithoutDT(selectedAlerts) ;
		// Nothing happens when the selection is empty and there are no extra alerts to add.
		if (selectedAlerts.size() > 0 || A3DUtils.mapNotNullOrEmpty(selectedAlertsNoDT)) {
			boolean changeStatus = false ;
			boolean canContinue = true ;
			// For "63", changeStatus stays false and only canContinue is decided here; whether the
			// status changes directly or through a work request is decided after the sync check.
			if (newStatus.equals("63")) {
				if (!A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Validation d'une alerte", 
						"La validation d'une alerte ne peut être annulée" + 
						(A3DProperties.haveTRModule() && isDTCreatorAlertType() ? " et entraînera la création d'une demande de travaux" : "") + 
						(A3DProperties.haveTRModule() && isDTCreatorAlertType() && A3DUtils.mapNotNullOrEmpty(selectedAlertsNoDT)  ? ". Certaines alertes ne donnent pas lieu à une demande de travaux" : "") + 
						". Voulez-vous continuer ?", true)) {
					canContinue = false ;
				}
			} else {
				String msgTitle = "";
				String msgCorpse = "";

				// For refuse and wait, canContinue is forced to false so that the work-request
				// block below is skipped; the confirmation alone sets changeStatus. Example: two
				// refused-candidate alerts give the plural "Refus des alertes" prompt, and
				// confirming sets changeStatus to true.
				canContinue = false ;

				if (newStatus.equals("64")) {
					if (selectedAlerts.size() > 1) {
						msgTitle = "Refus des alertes";
						msgCorpse = "Les alertes vont être refusées";
					} else {	
						msgTitle = "Refus d'une alerte";
						msgCorpse = "L'alerte va être refusée";
					}
				} else if (newStatus.equals("62")) {
					if (selectedAlerts.size() > 1) {
						msgTitle = "Mise en attente des alerte";
						msgCorpse = "Les alertes vont être mises en attente";
					} else {	
						msgTitle = "Mise en attente de l'alerte";
						msgCorpse = "L'alerte va être mise en attente";
					}				
				}

				msgCorpse = msgCorpse + ". Voulez-vous continuer?";
				if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), msgTitle, msgCorpse, true)) {
					changeStatus = true ;
					if (A3DUtils.mapNotNullOrEmpty(selectedAlertsNoDT)) {
						selectedAlerts.putAll(selectedAlertsNoDT);
					}
				}
			}

			// The attribute is compared with the stored value first. If another user changed it
			// meanwhile, a sync error is shown and the rows are reloaded instead of changing
			// anything.
			if (ObjectWrapperSynchroManager.getObjectWrapperSynchroManager().isObjWrapperAttributeSynchroWithBase(DeskTopFrame.getCurrentWorkspace().getId(), getSelectedWrapper(), "2", "24")) {
				boolean finishValidation = false ;
				if (canContinue) {
					// During a validation of an alert type that creates work requests, with the TR
					// module present, the DTWindowsFactory handles the alerts and changeStatus
					// stays false here. This also happens when the user lacks the right and only
					// gets an error message. Without the module, the status is changed directly.
					if (isDTCreatorAlertType() && A3DUtils.mapNotNullOrEmpty(selectedAlerts)) {
						if (A3DProperties.haveTRModule()) {
							
							finishValidation = true ;
							if (isDTCreatorAlertType() && RightManager.getInstance().getObjectRight("461", 1)) {
								// The factory calls back refreshPanel, so the rows it touched are
								// reloaded after it completes.
								DTWindowsFactory dtwf = new DTWindowsFactory(selectedAlerts, newStatus) {
									@Override
									public void refreshPanel() {
										AlertMainPanel.this.refreshPanel() ;
									}
								} ;
								
								dtwf.create() ;
							} else {
								A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), "Erreur lors de la création de la demande travaux", "Vous n'avez pas le droit de création sur les demandes de travaux. Validation de l'alerte et création de la demande refusées.") ;
							}
						} else {
							changeStatus = true ;
							if (A3DUtils.mapNotNullOrEmpty(selectedAlertsNoDT)) {
								selectedAlerts.putAll(selectedAlertsNoDT);
							}
							
						}
					} else {
						changeStatus = true ;
						if (A3DUtils.mapNotNullOrEmpty(selectedAlertsNoDT)) {
							selectedAlerts.putAll(selectedAlertsNoDT);
						}
						
					}
				}

				// After work-request creation, the alerts in selectedAlertsNoDT still get their
				// status changed directly, replacing the set handled by the factory.
				if (finishValidation && A3DUtils.mapNotNullOrEmpty(selectedAlertsNoDT)) {
					selectedAlerts = selectedAlertsNoDT ;
					changeStatus = true ;
				}

				if (changeStatus) {
					IGTPEnumValue newVal = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(DeskTopFrame.getCurrentWorkspace().getId(), newStatus)  ;

					// A non-empty result lists per-object failure reasons and is shown in the
					// error dialog. An empty result means success, and the changed rows and the
					// toolbar are refreshed.
					Map<String, Collection<String>> res = GMAODataManager.getDataManager().changeAlertMapStatus(DeskTopFrame.getDeskTopManager().getUserId(), selectedAlerts, newVal, true) ;

					if (A3DUtils.mapNotNullOrEmpty(res)) {
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res, "Erreur lors du changement du statut de l'alerte", "Impossible de changer le statut de l'alerte.") ;
					} else {
						refreshPanel() ;
						refreshToolBar() ;
					}
				}
			} else {
				ObjectWrapperSynchroManager.showSynchrErrorDialog(OCUtils.getJFrame(this)) ;
				refreshPanel() ;
				refreshToolBar() ;
			}
		}
	}

	/**
	 * Reloads the selected alerts' attributes: each composition is reset, all are reloaded in a
	 * single batch, and each row's cached values are invalidated so the table reads fresh data.
	 */
	void refreshPanel() {
		Set<AlertWrapper> objectsToQualify = getSelectedWrapper() ;
		Map<String, IGTPObject> mapSelectedObj = new HashMap<String, IGTPObject>();
		for (ObjectWrapper objToQualify : objectsToQualify) { //Recharge les attributs des alertes en cas de modification
			objToQualify.getObject().reinitializeComposition();
			mapSelectedObj.put(objToQualify.getObjectId(), objToQualify.getObject());
		}
		GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(mapSelectedObj);
		
		for (AlertWrapper objToQualify : objectsToQualify) {
			getDataModel().invalidateCache(objToQualify) ;
		}
	}
	

	/**
	 * Recomputes every button from its predicate; called after selection, load, save, cancel and
	 * status changes so that the toolbar never lags behind the table state.
	 */
	protected void refreshToolBar() {
		enableViewObject(isOpenButtonEnabled()) ;
		enableCloseObject(isCloseButtonEnabled());
		enableActivate(isActivateButtonEnabled()) ;
		enableArchivate(isArchivateButtonEnabled()) ;
		enableValidate(isValidateButtonEnabled());
		enableRefuse(isRefuseButtonEnabled());
		enableWaiting(isWaitingButtonEnabled());
		enableLocate(isLocateButtonEnabled()) ;
		enableHideShowArchived(isHideShowArchivedButtonEnabled()) ;
		refreshButton.setEnabled(isRefreshButtonEnabled()) ;
		
		// The filter button and quick filter field may not exist yet, so both are guarded.
		if(filterButton != null) {
			filterButton.setEnabled(isFilterButtonEnabled()) ;
		}
		if (tableFilterField != null) {
			getQuickTableFilterField().setEnabled(isQuickTableFilterFieldEnaled()) ;

		}
	}

	/**
	 * Saving and cancelling both drop the row's cached values so that the table shows stored data,
	 * then re-enable the navigation bar that editing disabled.
	 */
	public void manageAlertSaved(AlertWrapper alertWrapper) {
		getDataModel().invalidateCache(alertWrapper) ;
		getSouthToolbar().setEnabled(true);
		refreshToolBar();
	}

	protected void manageAlertCanceled(AlertWrapper objWrapper) {
		getDataModel().invalidateCache(objWrapper) ;
		getSouthToolbar().setEnabled(true);
		refreshToolBar() ;
	}

	/**
	 * While a form has unsaved changes, refresh, filtering, status changes, archive toggling,
	 * locate and page navigation are disabled; passing false restores them according to their
	 * predicates.
	 */
	public void manageAlertModified(boolean modified) {
		
		if (refreshButton != null) {
			refreshButton.setEnabled(!modified) ;
		}
		if (filterButton != null) {
			filterButton.setEnabled(!modified) ;
		}
		if (getQuickTableFilterField() != null) {
			getQuickTableFilterField().setEnabled(!modified) ;
		}

		enableValidate(!modified && isValidateButtonEnabled());
		enableRefuse(!modified && isRefuseButtonEnabled());
		enableWaiting(!modified && isWaitingButtonEnabled()) ;
		enableHideShowArchived(!modified) ;
		enableLocate(!modified && isLocateButtonEnabled()) ;
		getSouthToolbar().setEnabled(!modified);
	}
	
	@Override
	protected boolean showSelectedLineInfoPanel() {
		return true ;
	}

	@Override
	protected JToolBar getSouthToolbar() {
		if (navigationBar == null) {
			try {
				dataLoader = new PageDataLoader<AlertWrapper>(this, (CommonComponentPagination)getTable(), getDataModel()) ;
				navigationBar = new PageNavigationBar(dataLoader) ;

				// Clearing filters and changing pages are reported back so that table filters and
				// open forms can be reset.
				dataLoader.addObserver(new IPageDataLoaderAdapter() {

					@Override
					public void clearFilter() {
						manageClearFilter() ;
					}

					@Override
					public void pageWillChange(int currentPage) {
						managePageWillChange(currentPage);
					}
				});

			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		return navigationBar;
	}

	@Override
	protected AbstractObjectGenericTableModel<AlertWrapper> getDataModel() {
		if (tableModel == null) {
			tableModel = new CustomTableModel<AlertWrapper>(getConfigParser(), getWrapperClass()) ;
		}
		return tableModel;
	}

	protected abstract Class<?> getWrapperClass() ;

	protected abstract AlertDetailedPanel createDetailedPanel(Object value) ;

	@Override
	public abstract String getTitre() ;

	protected abstract String getTypeAlerte() ;

	/**
	 * Default wrapper factory used by loadTempMap; a subclass can return its own AlertWrapper
	 * type.
	 */
	protected AlertWrapper createWrapper(GMAOObject alert, IGTPObject place, IGTPObject cic) {
		return new AlertWrapper(alert, place, cic, getConfigParser());
	}

	protected abstract Map<String, GMAOObject> getCoordinatorMap() ;

	protected abstract void fillA3dObjTypeIdMap(Map<String, String> map) ;

	/**
	 * Filled once by the subclass and cached, so later calls return the same map instance.
	 */
	protected  Map<String, String> getA3DObjTypeIdMap() {
		if (mapOfA3DObjTypeId == null) {
			mapOfA3DObjTypeId = new HashMap<String, String> () ;
			fillA3dObjTypeIdMap(mapOfA3DObjTypeId) ;
		}
		return mapOfA3DObjTypeId ;
	}

	/**
	 * Null here is passed to Coordinator.getAlertMap as the object type filter; a subclass can
	 * narrow the query by overriding it.
	 */
	protected String getCurrentObjectTypeFilter() {
		return null ;
	}
	
	protected Map <String, String> getCurrentMapObjectTypeFilter() {
		return currentMapObjectTypeFilter ;
	}
	
	protected Map <String, String> getFilteredObjTemp() {
		return filteredObjTemp ;
	}
	
	protected int getArchivedObjectsFilter() {
		return archivedObjectsFilter ;
	}

	protected int getNbArchivedAlerts() {	
		return nbArchivedAlerts;
	}

	protected void setNbArchivedAlerts(int nbArchivedAlerts) {
		this.nbArchivedAlerts = nbArchivedAlerts;
	}

	protected List<IGTPObject> getLstPlaces() {
		if (lstPlaces == null) {			
			lstPlaces = new ArrayList<IGTPObject>() ;
		}

		return lstPlaces ;
	}

	/**
	 * Per alert id, the view types and views through which the alert was found; cleared at the
	 * start of each loadData.
	 */
	private Map<String, Map<IGTPViewType, List<IGTPView>>> viewMapByAlert ;
	protected Map<String, Map<IGTPViewType, List<IGTPView>>> getViewMapByAlert() {
		if (viewMapByAlert == null) {
			viewMapByAlert = new HashMap<String, Map<IGTPViewType,List<IGTPView>>>() ;
		}
		
		return viewMapByAlert ;
	}

	//L'alerte est hautement composée !
	protected void addObjGTPCoreToViewMap(String alertId, IObjGTPCore obj) {
		// Precondition: an entry for alertId must already exist in the view map, which loadTempMap
		// puts in place before calling. A view type gets an empty list, and a view is added once
		// under its own view type.
		if (obj != null) {
			if (obj instanceof IGTPViewType) {
				IGTPViewType vt = (IGTPViewType)obj ;
				if (!getViewMapByAlert().get(alertId).containsKey(vt)) {
					getViewMapByAlert().get(alertId).put(vt, new ArrayList<IGTPView>()) ;
				}
			} else if (obj instanceof IGTPView) {
				IGTPView view = (IGTPView)obj ;
				if (!getViewMapByAlert().get(alertId).containsKey(view.getViewType())) {
					getViewMapByAlert().get(alertId).put(view.getViewType(), new ArrayList<IGTPView>()) ;
				}
				if (!getViewMapByAlert().get(alertId).get(view.getViewType()).contains(view)) {
					getViewMapByAlert().get(alertId).get(view.getViewType()).add(view) ;
				}
			}
		}
	}
	
	/**
	 * Single hook for the coordinator query, passing the page bounds, the object type filter and
	 * the archived filter, so a subclass can change how alerts are fetched.
	 */
	protected Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> getTmpAlertMap(Coordinator coordinator, IGTPViewType vt, List<IGTPView> lstView, List<IGTPObject> realLstPlace, int minRecord, int maxRecord) {
		return coordinator.getAlertMap(vt, lstView, realLstPlace, getCurrentObjectTypeFilter(), minRecord, maxRecord, getArchivedObjectsFilter()) ;
	}
	
	/**
	 * Walks the nested result, keyed first by the view or view type, then by place, then by CIC,
	 * and finally by alert id. Example: one alert returned under two views creates one wrapper on
	 * the first pass and only records the second view on the next one.
	 */
	protected void loadTempMap(Coordinator coordinator, IGTPViewType vt, List<IGTPView> lstView, List<IGTPObject> realLstPlace, int minRecord, int maxRecord) {

		Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> tmpAlertMap = getTmpAlertMap(coordinator, vt, lstView, realLstPlace, minRecord, maxRecord);
		if (tmpAlertMap != null) {
			IObjGTPCore curObjCore = null;
			for (Map.Entry<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> entrySetByView : tmpAlertMap.entrySet()) {
				
				curObjCore = entrySetByView.getKey();
				for (Map.Entry<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> entrySetByPlace : entrySetByView.getValue().entrySet()) {
					IGTPObject place = entrySetByPlace.getKey();
					
					// Places of loaded alerts join the place list, so the filter panel can offer
					// them too.
					if (!getLstPlaces().contains(place)) {
						getLstPlaces().add(place) ;
					}

					for (Map.Entry<IGTPObject, Map<String, GMAOObject>> entrySetByCIC : entrySetByPlace.getValue().entrySet()) {
						IGTPObject cic = entrySetByCIC.getKey();
						for (GMAOObject alert : entrySetByCIC.getValue().values()) {
							alert.reinitializeObjComposition();
							
							// Only the first sighting of an alert id creates its wrapper and
							// counts it as archived, so duplicates across views are neither
							// doubled nor double-counted.
							if (!getViewMapByAlert().containsKey(alert.getObjectId())) {
								getViewMapByAlert().put(alert.getObjectId(), new HashMap<IGTPViewType, List<IGTPView>>()) ;
								mapAlertWrapper.put(alert.getObjectId(), createWrapper(alert, place, cic)) ;
								if (alert.getObject() != null && alert.getObject().isArchived()) {
									nbArchivedAlerts++ ;
								}
							}
							addObjGTPCoreToViewMap(alert.getObjectId(), curObjCore) ;
						}
					}
				}
			}
		}
	}

	@Override
	public List<AlertWrapper> loadData(int minRecord, int maxRecord, boolean showProgress) {
		if (coordinatorMap == null) {
			log("Aucun COORDINATEUR associé à l'utilisateur " + DeskTopFrame.getDeskTopManager().getUserId(), true) ;
			return null ;
		} else {
			currentWorkspace = DeskTopFrame.getCurrentWorkspace() ;

			// Counters and maps are reset so that a reload does not accumulate the previous page's
			// alerts.
			nbArchivedAlerts = 0 ;

			getViewMapByAlert().clear();
			mapAlertWrapper = null ;
			mapAlertWrapper = new HashMap<String, AlertWrapper>() ;
			List<AlertWrapper> res = null ;

			// A place filter from the dialog replaces the full perimeter list for this query.
			List<IGTPObject> placeList = A3DUtils.collectionNotNullOrEmpty(filteredPlaces) ? filteredPlaces : lstPlaces ;
			
			
			if (A3DUtils.mapNotNullOrEmpty(coordinatorMap) && A3DUtils.mapNotNullOrEmpty(getViewMap())) {
				Coordinator coord = null ;

				for (GMAOObject obj : coordinatorMap.values()) {
					coord = (Coordinator)obj ;
					
					if (showProgress) {
						// With showProgress set, a loading dialog is opened for each coordinator.
						progressDialog = GenericLoadingDialog.showGenericLoadingDialog("Chargement des alertes", coord) ;
					}

					for (Map.Entry<IGTPViewType, List<IGTPView>> viewEntry : getViewMap().entrySet()) {
						loadTempMap(coord, viewEntry.getKey(), viewEntry.getValue(), placeList, minRecord, maxRecord) ;

						// Column values are read again after each view entry, so wrappers created
						// by that entry get their columns and views before the next one.
						initializeAttributesColumns();

					}

				}

			}

			
			if (A3DUtils.mapNotNullOrEmpty(mapAlertWrapper)) {
				res = new ArrayList<AlertWrapper>() ;
				String ids[] = new String[mapAlertWrapper.size()] ;
				int i = 0;
				for (String id : mapAlertWrapper.keySet()) {
					ids[i] = id ;
					i++ ;
				}

				Arrays.sort(ids, Collections.reverseOrder()) ;

				for (String curId : ids) {
					res.add(mapAlertWrapper.get(curId)) ;
				}

				return orderByObjNumId(mapAlertWrapper, true);
			} else {
				return null ;
			}
		}
	}


	/**
	 * Fetches the attribute XML for all wrapper ids and walks the sibling nodes from the first
	 * item, handing each node to the wrapper whose id matches OBJ_ID; nodes without a known id are
	 * ignored.
	 */
	protected void initializeAttributesColumns() {
		if (A3DUtils.mapNotNullOrEmpty(mapAlertWrapper)) {
			NodeList lstNode = getAttributesList(new ArrayList<String>(mapAlertWrapper.keySet()), getConfigParser()) ;
			for (Node currentNode = lstNode.item(0); currentNode != null; currentNode = currentNode.getNextSibling()) {
				String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID") ;

				if (A3DStringUtils.stringNotNullOrEmpty(objId) && mapAlertWrapper.containsKey(objId)) {
					mapAlertWrapper.get(objId).initColumns(currentNode) ;
				}
			}	

			affectViewToWrapper() ;
		}
	}
	
	/**
	 * Gives each wrapper the view map collected for its alert id; wrappers without an alert or
	 * without an entry are left unchanged.
	 */
	protected void affectViewToWrapper() {
		if (A3DUtils.mapNotNullOrEmpty(mapAlertWrapper) && A3DUtils.mapNotNullOrEmpty(getViewMapByAlert())) {
			for(Map.Entry<String, AlertWrapper> curAW : mapAlertWrapper.entrySet()) {
				if (curAW.getValue() != null && curAW.getValue().getAlert() != null && getViewMapByAlert().containsKey(curAW.getKey())) {
					curAW.getValue().setLstView(getViewMapByAlert().get(curAW.getKey())) ;
				}
			}
		}
	}
	
	
	/**
	 * Clears the quick text filter and the column header filters, then re-applies the
	 * hide/show-archived filter so that archived rows stay hidden when they should.
	 */
	private void manageClearFilter() {
		if (getQuickTableFilterField() != null) {
			getQuickTableFilterField().setSearchingText("") ;
			getQuickTableFilterField().applyFilter() ;
		}

		if (getAutoFilterTableHeader() != null) {
			getAutoFilterTableHeader().clearFilters() ;
		}

		manageHideShowArchiveFilter() ;
	}
	
	/**
	 * Collapsing all rows before the page changes means no detail form stays attached to a row of
	 * the old page.
	 */
	private void managePageWillChange(int currentPage) {
		closeLocateDialog() ;
		getTable().collapseAllRows() ;
	}

	/**
	 * False here, so validation never creates work requests unless a subclass returns true.
	 */
	public boolean isDTCreatorAlertType() {
		return false ;
	}

	public Map<String, Collection<IGTPObject>> getFilteredPlacesWithParent() {
		return filteredPlacesWithParent ;
	}

	@Override
	public int getCurrentPage() {
		return dataLoader.getCurrentPage() ;
	}
	
	@Override
	protected List<List<Object>> getDataToExport(int fromPage, int toPage, CommonTableExportProgressDialog progressDialog, boolean isXLS) {
		return dataLoader.getDataFromPageToPage(fromPage, toPage, progressDialog, isXLS) ;
	}			
}
