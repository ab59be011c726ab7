/*
 * Base panel that lists coordinators in an expandable hierarchical table, where expanding a row
 * opens a detail form that subclasses build. initData reads every non-null view from the
 * subclass's view map, merges coordinators found in several views into one wrapper per object id,
 * and fills extra columns from user-account XML. The rights computed in initAccess, the creation
 * flag and the open detail panel together decide which toolbar buttons are enabled and which
 * tooltip text they show. Expand and collapse pass through a veto listener that asks before
 * unsaved work is dropped. The detail-panel adapter reports saves and cancels back so the table
 * can refresh.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.mi.graphics.configuration.coordinator.common.table.model.CoordinatorWrapper;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.MainTable;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.mi.graphics.shared.interfaces.ICommonTableDetailledPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.setting.GMAOCommonConfiguration;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.shared.rightmanager.RightManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Subclasses supply the view map, the coordinator lookup for each view, the object type ids used
 * for rights, the configuration, and the child form shown for an expanded row.
 */
public abstract class CoordinatorMainPanel extends TableMainPanel<CoordinatorWrapper> {

	private static final long serialVersionUID = -6118169753187693449L;
	private static final String CST_HELP_TITLE = "Aide";
	private static final String CST_HELP_TOOLTIP = "Ouvre l'aide contextuelle";
	private static final String CST_OPEN_TITLE = "Ouverture fiche coordinateur";
	private static final String CST_OPEN_TOOLTIP = "Ouvre la fiche du coordinateur";
	private static final String CST_CLOSE_TITLE = "Fermeture fiche coordinateur";
	private static final String CST_CLOSE_TOOLTIP = "Ferme la fiche du coordinateur";
	private static final String CST_ADD_TITLE = "Création coordinateur";
	private static final String CST_ADD_TOOLTIP = "Crée un nouveau coordinateur";
	private static final String CST_DEL_TITLE = "Suppression coordinateur";
	private static final String CST_DEL_TOOLTIP = "Supprime le(s) coordinateur(s) sélectionné(s)";
	 
	protected Map<IGTPViewType, List<IGTPView>> viewMap;
	/**
	 * Created lazily by getDataModel. onAddCoordinator reads this field directly, so getDataModel
	 * must have run before it.
	 */
	protected CustomTableModel<CoordinatorWrapper> tableModel;
	/**
	 * Detail form of the expanded row. While it is non-null and modified, or a creation is in
	 * progress, expanding or collapsing asks for confirmation. It is cleared on collapse, when the
	 * child component is destroyed, and after a creation is rolled back.
	 */
	public ICommonTableDetailledPanel currentDetailedPanel;
	/**
	 * True from onAddCoordinator until the new coordinator is saved, rolled back or reloaded.
	 * While true, canAdd and canDelete return false.
	 */
	public boolean coordinatorInCreation = Boolean.FALSE;
	/**
	 * Wrapper of the coordinator being created. Its coordinator is compared by identity with the
	 * detail panel's current coordinator to decide whether that panel holds the unsaved new
	 * object.
	 */
	private CoordinatorWrapper createdCoordinator = null;
	/**
	 * Set when the user confirms dropping edits during a collapse. The expand that follows then
	 * skips the confirmation, and the expand listener clears the flag, so switching rows prompts
	 * only once.
	 */
	private boolean cancelModificationValidated = Boolean.FALSE;
	private IGTPWorkspace currentWorkspace;
	protected AbstractButton openButton, closeButton, addButton, deleteButton, refreshButton;
	protected IA3DBdcGtpAdviser bdcAdviser;
	/**
	 * Rights flags computed by initAccess. They stay false if the configuration is null.
	 */
	private boolean haveCoordinatorAccess;
	private boolean haveCoordinatorRightAdd;
	private boolean haveCoordinatorRightModify;
	private boolean haveCoordinatorRightDelete;
	
	protected GMAOObject objConf ;
	/**
	 * Stays true until initData meets a non-null view. When true, an information panel is shown
	 * and adding is disabled.
	 */
	private boolean emptyView;
	/**
	 * Raised while a saved coordinator's rows are collapsed, so that collapse neither prompts nor
	 * discards anything.
	 */
	private boolean blockCollapseExpandEvent = false;
	/**
	 * When false, an expanded row is refreshed only once until manageCancelCoordinatorModification
	 * resets the table's flag.
	 */
	private boolean refreshRowIfExpanded = true;

	public CoordinatorMainPanel() {
		super();
		coordinatorInCreation=false;
		createdCoordinator=null;
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		// Changes a global look-and-feel default, so every TitledBorder created afterwards in the
		// application is affected, not only this panel.
		UIManager.getLookAndFeelDefaults().put("TitledBorder.position", 3 );
		refreshToolbar();
	}

	/**
	 * Recomputes the four rights flags. It must run after currentWorkspace is set, because every
	 * access check uses the workspace id.
	 */
	protected void initAccess() {
		if (getConfiguration() != null) {
			// Recherche des droits d'accès depuis le référentiel du workspace running
			// sauvegarde du contexte existant et restauration à la fin des traitements
			UUID uuidBf = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint();
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore) getConfiguration().getObject().getTheObjectType()) ;
			Map<IGTPViewType, List<IGTPView>> viewmap = getViewMap();
			Map<IGTPViewType, List<IGTPView>> userViewmap = getConfiguration().getUserViewMap();
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(uuidBf);
			haveCoordinatorAccess = RightManager.getInstance().getObjectRightAccess(getCurrentWorkspace().getId(), getCoordinatorA3DObjectTypeId(), viewmap) ;
			boolean t1 = RightManager.getInstance().getObjectRight(getCoordinatorA3DObjectTypeId(), 1, viewmap) ;
			boolean t2 = RightManager.getInstance().getObjectRightAccess(getCurrentWorkspace().getId(), "4", userViewmap) ;
			boolean t3 = RightManager.getInstance().getObjectRightAccess(getCurrentWorkspace().getId(), getPerimeterA3DObjectTypeId(), viewmap) ;
			// Adding needs three conditions: the coordinator type right with code 1, access to
			// type "4" in the user view map, and access to the perimeter type.
			haveCoordinatorRightAdd =  t1 && t2 && t3;
			// Modifying uses the same three checks as adding, but with right code 7 on the
			// coordinator type.
			haveCoordinatorRightModify = RightManager.getInstance().getObjectRight(getCoordinatorA3DObjectTypeId(), 7, viewmap) &&
												RightManager.getInstance().getObjectRightAccess(getCurrentWorkspace().getId(), "4", userViewmap) &&
												RightManager.getInstance().getObjectRightAccess(getCurrentWorkspace().getId(), getPerimeterA3DObjectTypeId(), viewmap) ; 
			haveCoordinatorRightDelete = RightManager.getInstance().getObjectRight(getCoordinatorA3DObjectTypeId(), 2, viewmap) ;
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// Both callbacks skip the edit check when the user has just confirmed dropping edits
		// during a collapse.
		getTable().addTreeWillExpandListener(new TreeWillExpandListener() {

			@Override
			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
				if( ! cancelModificationValidated ) {
					manageTreeWillCollapse(event);
				} 
			}

			@Override
			public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
				if( ! cancelModificationValidated ) {
					manageTreeWillExpand(event);
				}
				// Reset after every expand, so a confirmation covers only one collapse/expand
				// pair.
				cancelModificationValidated = false ;
			}

		});
		// Evenement de table model
		getDataModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Si aucune ligne n'est sélectionné, on sélectionne le premier enregistrement du tableau
				if( getTable().getSelectedRow() == -1 && 
						getTable().getRowCount() > 0 ) {
					getTable().setRowSelectionInterval(0, 0);
				}
			}
		});
		if (getTable().getRowCount() > 0) {
			getTable().getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	@Override
	protected CustomTableModel<CoordinatorWrapper> getDataModel() {
		// Built once from the config parser. initData empties and refills it rather than replacing
		// it.
		if(tableModel == null) {
			tableModel = new CustomTableModel<CoordinatorWrapper>(getConfigParser(), CoordinatorWrapper.class) ;
		} 
		return tableModel;
	}

	@Override
	public void initData() {
		emptyView=true;
		objConf = null;
		// The adviser must be current before the context updates that happen for each view below.
		setBdcAdviser() ;
		// Set before initAccess, which reads it through getCurrentWorkspace.
		currentWorkspace = DeskTopFrame.getCurrentWorkspace();
		initAccess();
		coordinatorInCreation = false;
		createdCoordinator = null;
		currentDetailedPanel = null;
		cancelModificationValidated = false;
		// Suppression des informations dans la table
		getDataModel().clean();
		// Initialisation
		Map<String, CoordinatorWrapper> coordinatorMap = new HashMap<String, CoordinatorWrapper>();
		// Groups wrappers by user account id, using an empty string for coordinators without an
		// account. Several coordinators may share one account.
		Map<String,List<CoordinatorWrapper>> userAccountMap = new HashMap<String, List<CoordinatorWrapper>> ();
		Map<IGTPViewType, List<IGTPView>> viewMap = getViewMap();
		
		if(A3DUtils.mapNotNullOrEmpty(viewMap)) {
			for (Map.Entry<IGTPViewType, List<IGTPView>> lstViewByVT : viewMap.entrySet()) {
				// for each view on the view type of the map. 
				for(IGTPView v : lstViewByVT.getValue()) {
					if(v!= null) {
						emptyView=false;
						// A view under a null view type still marks the view as non-empty, but it
						// adds no coordinators.
						if(lstViewByVT.getKey() != null) {
							// The context is narrowed first to the view type and then to the view,
							// before the subclass is asked for that view's coordinators.
							bdcAdviser.updateCurrentContext((ObjAction)lstViewByVT.getKey()) ;
							bdcAdviser.updateCurrentContext((ObjAction)v);
							
							Map<String, GMAOObject> coordinatorsMap = getCoordinatorMap( v);
							if(A3DUtils.mapNotNullOrEmpty(coordinatorsMap)) {
								for ( GMAOObject gmaoObject : coordinatorsMap.values()) {
									if( coordinatorMap.get(gmaoObject.getObjectId()) == null ) {
										coordinatorMap.put(gmaoObject.getObjectId(), new CoordinatorWrapper((Coordinator)gmaoObject, getConfigParser()) );
									}
									// Récupération du coordinateur dans CoordinatorMap afin de renseigner la vue dans le wrapper traité
									CoordinatorWrapper coordinator = coordinatorMap.get(gmaoObject.getObjectId()) ;
									coordinator.addView(v);
									// On récupère le userId du coordinator afin de tenter de récupérer les attributs spécifiques du user
									if( coordinator != null && 
											coordinator.getCoordinator() != null  ) {
										UserAccount uAccount = coordinator.getCoordinator().getUserAccount();
										String idAccount =  uAccount != null ? uAccount.getObjectId() :"" ;
										if( ! userAccountMap.containsKey(idAccount)  ) {
											userAccountMap.put(idAccount, new ArrayList<CoordinatorWrapper>());
										}
										// Stops a coordinator returned by several views from being
										// listed twice under its account.
										if( ! userAccountMap.get(idAccount).contains(coordinator)) {
											userAccountMap.get(idAccount).add(coordinator);
										}
									}
								}	
							}
						}
					} else {
						log("Vue null", Boolean.FALSE);
					}
				} //end for list view
			}// end for view map
		}
		
		if(isEmptyView()) {
			createInformationPanel("Aucune vue ou vue type des coordinateurs n'est définie dans le paramétrage.");
		}
	
		if(!coordinatorMap.isEmpty()) {
			// 1) Initialisation du tableModel
			getDataModel().setData(new ArrayList<CoordinatorWrapper>(coordinatorMap.values()));
			
			// 2) Tentative de récupération de colonnes spécifiques sur l'objet User Account (pour affichage avec préférence utilisateur)
			if(A3DUtils.mapNotNullOrEmpty(userAccountMap)) {
				// The XML holds one sibling node per account. Each node is matched to its wrappers
				// through its OBJ_ID value, and nodes whose id is empty or unknown are skipped.
				NodeList lstNode = getAttributesList(new ArrayList(userAccountMap.keySet()),getConfigParser() );
				Node currentNode = lstNode.item(0);
				while(currentNode != null ) {
					String objId =  A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID") ;
					if (A3DStringUtils.stringNotNullOrEmpty(objId) && userAccountMap.containsKey(objId) ) {
						for(CoordinatorWrapper curCoo : userAccountMap.get(objId)) {
							curCoo.initColumns(currentNode);
						}
					}			
					currentNode = currentNode.getNextSibling();
				}
				// Cached cell values are dropped so the table rereads the columns that initColumns
				// has just filled.
				getDataModel().invalidateAllCache();
			}
		}
		refreshToolbar();
	}

	/**
	 * The adviser is created once and reused, but it is registered again as the current adviser on
	 * every call.
	 */
	private void setBdcAdviser() {
		if (bdcAdviser == null ) {
			bdcAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser() ;
			bdcAdviser.setLstViews(null) ;
		}
		A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(bdcAdviser) ;
	}

	@Override
	public IGTPWorkspace getCurrentWorkspace() {
		return currentWorkspace;
	}
	
	@Override
	public JPanel createCustomPanel() {
		return null;
	}

	@Override
	protected GenericActionAdapter getGenericActionAdapter() {
		// Open and close both go to onViewCoordinator, which toggles the selected row. Refresh
		// reloads everything through initData.
		if (genericActionAdapter == null) {
			genericActionAdapter = new GenericActionAdapter() {
				
				@Override
				public void onOpenObjectForm() {
					onViewCoordinator();
				}
				
				@Override
				public void onCloseObjectForm() {
					onViewCoordinator();
				}
				
				@Override
				public void onAddObject() {
					onAddCoordinator();
				}
				@Override
				public void onDeleteObject() {
					onDeleteCoordinator();
				}
				
				@Override
				public void onRefresh() {
					initData() ;
				}

				@Override
				public void onOpenHelp() {
					CoordinatorMainPanel.this.onOpenHelp();
				}

			};
		}
		return genericActionAdapter;
	}

	protected boolean isEmptyView() {
		return emptyView;
	}
	
	@Override
	protected void manageListSelectionEvent(ListSelectionEvent e) {
		super.manageListSelectionEvent(e);
		if (! e.getValueIsAdjusting() &&
				getTable().getRowCount() > 0 && 
					getTable().getSelectedRow() == -1) {
			// Une des lignes comprises dans l'intervalle courant a été supprimée
			// la gestion se fait ligne par ligne.
			// On sélectionne la première
			if( e.getFirstIndex() != -1 &&
					e.getFirstIndex() < getTable().getRowCount()) {
				getTable().setRowSelectionInterval(e.getFirstIndex(), e.getFirstIndex());
			} else if( e.getLastIndex() != -1 &&
							e.getLastIndex() < getTable().getRowCount()) {
				getTable().setRowSelectionInterval(e.getLastIndex(), e.getLastIndex());
			} else if( getTable().getRowCount() > 0) {
				getTable().setRowSelectionInterval(0, 0);
			} 
		} 
		// The toolbar is refreshed only once the selection has settled.
		if(! e.getValueIsAdjusting()) {
			refreshToolbar();
		}
	}
	
	protected void manageTreeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
		if( ! blockCollapseExpandEvent) {
			manageTreeWillCollapseOrExpand(event , true) ;
		}
	}
	
	protected void manageTreeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
		if( ! blockCollapseExpandEvent) {
			manageTreeWillCollapseOrExpand(event , false) ;
		}
	}

	/**
	 * If a detail panel is open and a creation is in progress or the panel is modified, the user
	 * is asked to confirm. A refusal throws a veto, which cancels the expand or collapse. On
	 * acceptance, a coordinator still being created is deleted, and any other coordinator is
	 * restored. With no edits, leaving an unsaved new coordinator still deletes it. On collapse,
	 * the panel is then destroyed.
	 */
	protected void manageTreeWillCollapseOrExpand(TreeExpansionEvent event, boolean expanded ) throws ExpandVetoException {
		if ( currentDetailedPanel != null &&
				(coordinatorInCreation || currentDetailedPanel.isModified() ) ) {
			// Si le panel a été modifié, on demande la validation 
			// de la perdition du travail
			if( ! A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Coordinateur en cours d'édition", "Un coordinateur est en cours d'édition, êtes-vous certain de vouloir annuler l'édition en cours ?", Boolean.TRUE) ) {
				cancelModificationValidated = false ;
				throw new ExpandVetoException(event);
			} else {
				cancelModificationValidated = true ;
				if( currentDetailedPanel != null ) {
					if(coordinatorInCreation &&
							currentDetailedPanel.getCurrentCoordinator() == createdCoordinator.getCoordinator() ) {
						deleteCoordinatorInCreation();
					} else {
						// On restaure le coordinateur
						currentDetailedPanel.restoreCoordinator() ;
					}
				}
			}
		} else if (currentDetailedPanel != null &&
				coordinatorInCreation &&
				currentDetailedPanel.getCurrentCoordinator() == createdCoordinator.getCoordinator() ) {
			deleteCoordinatorInCreation();
		}
		
		if ( ! expanded && currentDetailedPanel != null ) {
			currentDetailedPanel.destroyPanel() ;
			currentDetailedPanel = null ;
		}
	}

	/**
	 * Toggling uses the selected row. The table selects a row when toggling, so the selection
	 * matches the row the user acted on.
	 */
	public void onViewCoordinator() {
		getTable().toggleRow(getTable().getSelectedRow());
	}

	public void onDeleteCoordinator() {
		// A set, so each coordinator is deleted once even if it is reached through several
		// selected rows.
		Set<CoordinatorWrapper> objToDelete = new HashSet<CoordinatorWrapper>();
		if(getDataModel().getRowCount() > 0) {
			for (int i:getTable().getSelectedRows()) {
				// Each view index is mapped through the filter and sort wrappers to the row in the
				// underlying model.
				objToDelete.add(getDataModel().getValue(TableModelWrapperUtils.getActualRowAt(getTable().getModel(), i)));
			}
			if (objToDelete.size() > 0 &&
					A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),"Suppression de coordinateur","Etes-vous sûr de vouloir supprimer les coordinateurs suivants :" + A3DUtils.join(objToDelete, ","))) {
				for (CoordinatorWrapper obj :objToDelete) {
					// Appel de la méthode de suppression du coordinateur de l'api
					Map<String, Collection<String>> res = obj.getCoordinator().delete(DeskTopFrame.getDeskTopManager().getUserId());
					// A non-null result carries the reasons for refusal, and the row is kept. Each
					// coordinator is handled on its own, so one refusal does not stop the others.
					if( res != null ) {
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res, "Erreur lors de la suppression du coordinateur", "L'objet coordinateur "+obj.getCoordinator().getName()+" n'est pas supprimable" );
					} else {
						// Suppression de l'élément de la table
						getDataModel().remove(obj);
					}
				} // end for
			} // end if(!objToDelete.isEmpty())
		}
	}

	public void onAddCoordinator() {
		// The quick filter is cleared first so the new row cannot be hidden and the row mapping
		// below can find it.
		getQuickTableFilterField().setSearchingText("") ;
		getQuickTableFilterField().applyFilter();
		coordinatorInCreation = true ;
		// Retrieve the current view
		Map<IGTPViewType, List<IGTPView>> viewMap = getViewMap();
		// Instanciation du coordinateur d'où l'appel spécifique à la méthode de gtp API.
		Coordinator coordinator = createSpecificCoordinator(getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId());
		if( coordinator != null && A3DUtils.mapNotNullOrEmpty(viewMap)) {
			//Vue spécifique pour le coordinateur
			CoordinatorWrapper wrapper = new CoordinatorWrapper(coordinator, getConfigParser());
			wrapper.setLstView(viewMap) ;
			createdCoordinator =  wrapper;
			getDataModel().add(wrapper);
			// Ouverture et expand de l'objet coordinateur afin de faciliter sa mise en place.
			TableModel actualModel = TableModelWrapperUtils.getActualTableModel(tableModel);
			int actualRowCount = actualModel.getRowCount();
			// on déplie la dernière ligne
			int rowAt = TableModelWrapperUtils.getRowAt(getTable().getModel(), actualRowCount - 1);
			getTable().expandRow(rowAt);
			refreshToolbar();
			getTable().scrollRowToVisible(getTable().getSelectedRow());
		} else {
			// The creation flag is dropped so canAdd works again. A message is chosen for each
			// failing condition.
			coordinatorInCreation = false ;
			if( coordinator == null ) {
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Impossible de créer un nouveau coordinateur.\nVous n'avez pas accès à cet objet type.");
			} if( ! A3DUtils.mapNotNullOrEmpty(viewMap) ) {
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Impossible de créer un nouveau coordinateur.\nLa liste des vues paramétrées est vide.");
			}
		}
	}
	
	/**
	 * A null chapter means no help button and a help action that does nothing.
	 */
	protected String helpChapter () {
		return null;
	}
	
	protected void onOpenHelp() {
		if( A3DStringUtils.stringNotNullOrEmpty(helpChapter())) {
			Active3DRoboHelp.launchHelp(helpChapter());
		}
	}

	/** refresh the buttons and menuItems on the toolbar */
	protected void refreshToolbar() {
		if (mainToolbar != null) {
			openButton.setEnabled(canOpen());
			closeButton.setEnabled(canClose());
			addButton.setEnabled(canAdd());
			deleteButton.setEnabled(canDelete());
		}
		if( tableFilterField != null ) {
			getQuickTableFilterField().setEnabled(isQuickTableFilterFieldEnaled()) ;
		}
		manageToolbarButtonsTooltip();
	}

	/** Initializes and manages the display of different buttons tooltips according to user rights.
	 */
	protected void manageToolbarButtonsTooltip() {
		if(! haveCoordinatorAccess ) {
			GenericActionFactory.changeActionTooltip(openButton.getAction(), CST_OPEN_TOOLTIP+"<br><br>Les droits paramétrés ne vous donnent pas accès au coordinateur.", CST_OPEN_TITLE );
		} else {
			GenericActionFactory.changeActionTooltip(openButton.getAction(), CST_OPEN_TOOLTIP, CST_OPEN_TITLE);
		}
		if( haveCoordinatorRightAdd && haveCoordinatorRightModify ) {
			GenericActionFactory.changeActionTooltip(addButton.getAction(), CST_ADD_TOOLTIP, CST_ADD_TITLE);
		} else {
			GenericActionFactory.changeActionTooltip(addButton.getAction(), CST_ADD_TOOLTIP+"<br><br>Les droits paramétrés ne vous permettent pas de créer un coordinateur.", CST_ADD_TITLE);
		}
		if(! haveCoordinatorRightDelete) {
			GenericActionFactory.changeActionTooltip(deleteButton.getAction(), CST_DEL_TOOLTIP+"<br><br>Les droits paramétrés ne vous permettent pas de supprimer un coordinateur.", CST_DEL_TITLE);
		} else {
			GenericActionFactory.changeActionTooltip(deleteButton.getAction(), CST_DEL_TOOLTIP, CST_DEL_TITLE);
		}
	}
	
	/**
	 * Deletes the unsaved coordinator through the object's API. If deletion is refused, the
	 * reasons are shown and the creation state is kept. On success, all rows are collapsed, the
	 * row is removed and the creation state is reset.
	 */
	protected void deleteCoordinatorInCreation() {
		if( coordinatorInCreation && 
				currentDetailedPanel.getCurrentCoordinator() == createdCoordinator.getCoordinator() ) {
			// Appel de la méthode de suppression du coordinateur de l'api
			Map<String, Collection<String>> res = currentDetailedPanel.getCurrentCoordinator().delete(DeskTopFrame.getDeskTopManager().getUserId());
			if( res != null ) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res, "Erreur lors de la suppression du coordinateur", "L'objet coordinateur "+createdCoordinator.getCoordinator().getName()+" n'est pas supprimable" );
			} else if( currentDetailedPanel.getCurrentCoordinator() != null ) {
				getTable().collapseAllRows();
				// Suppression de l'élément de la table
				getDataModel().remove(createdCoordinator);
				coordinatorInCreation=false;
				createdCoordinator = null;
				currentDetailedPanel = null;
			}
		}
	}
	
	// ##################################################################
	// *************************		HELPERS		*********************
	// ##################################################################

	protected boolean canOpen() {
		return haveCoordinatorAccess && 
				getTable().getSelectedRowCount() == 1 && 
					getTable().getSelectedRow() < getTable().getRowCount() && 
						! getTable().isExpanded(getTable().getSelectedRow());
	}

	/**
	 * Checks no rights, so an opened form can always be closed.
	 */
	protected boolean canClose() {
		return 			getTable().getSelectedRowCount() == 1 && 
						getTable().getSelectedRow() < getTable().getRowCount() && 
						getTable().isExpanded(getTable().getSelectedRow());
	}

	/**
	 * Needs both the add and modify rights, no creation in progress, no expanded row, and at least
	 * one view.
	 */
	protected boolean canAdd() {
		return 		haveCoordinatorRightAdd && 
						haveCoordinatorRightModify && 
						! coordinatorInCreation && 
						! getTable().isAnyExpanded() && 
						! isEmptyView();
	}

	/**
	 * Also requires that no row is expanded, no creation is running and no open edits exist. It
	 * adds the superclass getMaxRights check with the same code 2 used for the delete right.
	 */
	protected boolean canDelete() {
		return  haveCoordinatorRightDelete && 
				getTable().getSelectedRowCount() > 0 &&
				getTable().getSelectedRow() < getTable().getRowCount() && 
				! coordinatorInCreation &&
				(currentDetailedPanel == null || ! currentDetailedPanel.isModified()) && 
				! getTable().isAnyExpanded()
					&& getMaxRights(2) ;
	}
	
	@Override
	protected HierarchicalTable createHierarchicalTable() {
		MainTable res = new MainTable() {
			
			private static final long serialVersionUID = 1L;

			@Override
			public JComponent createPopupMenu(int rowIndex, int columnIndex) {
				return CoordinatorMainPanel.this.createPopupMenu(rowIndex);
			}
			
			@Override
			public void refreshRow(int rowIndex) {
				// Collapsed rows are always refreshed. An expanded row is refreshed every time
				// only when refreshRowIfExpanded is true; otherwise it is refreshed once, until
				// the table's flag is reset.
				if( (! isActualRowExpanded(rowIndex) ) || CoordinatorMainPanel.this.isRefreshRowIfExpanded() ) {
					super.refreshRow(rowIndex);
				} else {
					if( ! actualRowExpandedIsRefresh) {
						super.refreshRow(rowIndex);
						actualRowExpandedIsRefresh = true ;
					}
				}
			}
			
			@Override
			public void expandRow(int rowIndex) {
				super.expandRow(rowIndex);
				// The toolbar is refreshed after expanding, because open, close, add and delete
				// all depend on the expanded state.
				CoordinatorMainPanel.this.refreshToolbar();
			};

		};
		res.setSelectRowWhenToggling(true);
		res.setRowSelectionAllowed(true) ;
		res.setRealModel(getDataModel());
		return res;
	}
	/**
	 * The open or close item follows the state of the clicked row, while the delete item depends
	 * on the current selection through canDelete.
	 */
	protected JComponent createPopupMenu(int rowIndex) {
		JPopupMenu contextMenu = new JPopupMenu();
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());
		//open item
		if (getTable().isExpanded(rowIndex)) {
			contextMenu.add(GenericActionFactory.createCloseAction(lstObservers, CST_CLOSE_TOOLTIP, CST_CLOSE_TITLE));
		} else {
			contextMenu.add(GenericActionFactory.createOpenAction(lstObservers, CST_OPEN_TOOLTIP, CST_OPEN_TITLE));
		}
		// delete item
		if (canDelete()) {
			contextMenu.addSeparator();
			contextMenu.add(GenericActionFactory.createDeleteAction(lstObservers, CST_DEL_TOOLTIP, CST_DEL_TITLE));
		}
		return contextMenu;
	}
	
	@Override
	protected JToolBar createToolbar() {
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());
		GenericTableToolbar tb = new GenericTableToolbar();
		if( A3DStringUtils.stringNotNullOrEmpty(helpChapter()) ) {
			tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers, CST_HELP_TOOLTIP, CST_HELP_TITLE), false);
		}
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, CST_OPEN_TOOLTIP, CST_OPEN_TITLE), false);
		closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers, CST_CLOSE_TOOLTIP, CST_CLOSE_TITLE), false);
		tb.addSeparator();
		addButton = tb.setAction(GenericActionFactory.createAddAction(lstObservers, CST_ADD_TOOLTIP, CST_ADD_TITLE), false);
		deleteButton = tb.setAction(GenericActionFactory.createDeleteAction(lstObservers, CST_DEL_TOOLTIP, CST_DEL_TITLE), false);
		tb.addSeparator();
		refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir", "Rafraîchir"), false, false);
		return tb;
	}
	
	/** Allows to set the status of some buttons depending on the editing value.
	 */
	protected void enableOnlyClose(boolean close) {
		if (mainToolbar != null) {
			openButton.setEnabled(! close);
			closeButton.setEnabled(close);
			addButton.setEnabled(! close);
			deleteButton.setEnabled(! close);
		}
	}

	@Override
	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory() {
		// Building the child component is left to the subclass. Destroying it clears the detail
		// panel.
		return new HierarchicalTableComponentFactory() {
			public Component createChildComponent(HierarchicalTable table, Object value, int row) {
				return manageCreateChildComponent(value);
			}

			public void destroyChildComponent(HierarchicalTable hierarchicaltable, Component component, int index) {
				manageDestroyChildComponent();
			}
		};
	}

	/** Method dedicated to each view to calculate and return the component associated with the selected record. */
	protected abstract Component manageCreateChildComponent(Object value) ;
	/**
	 * The toolbar is refreshed before the panel is destroyed and cleared.
	 */
	protected void manageDestroyChildComponent() {
		refreshToolbar();
		if (currentDetailedPanel != null) {
			currentDetailedPanel.destroyPanel() ;
		}
		currentDetailedPanel = null;
	};
	private IDetailedPanelAdapter detailedPanelAdapter;
	/**
	 * Created once and reused for every detail panel.
	 */
	protected IDetailedPanelAdapter getDetailedPanelAdapter() {
		if (detailedPanelAdapter == null) {
			detailedPanelAdapter = new IDetailedPanelAdapter() {

				@Override
				public void onObjSaved(IObjectWrapper objWrapper) {
					// Saves receive the wrapped object so the matching cache entry can be
					// invalidated.
					manageCoordinatorSaved(objWrapper.getObject());
				}

				@Override
				public void onNewObjCanceled(IObjectWrapper objWrapper) {
					manageCancelCoordinatorCreation();
				}

				@Override
				public void onExistingObjCanceled(IObjectWrapper objWrapper) {
					manageCancelCoordinatorModification();
				}

				@Override
				public void onCloseForm() {
					getTable().collapseAllRows();
				}

				@Override
				public void onMouseWheelChanged(MouseWheelEvent e) {
					// retransmission de l'évenement à la table pour que la barre de scroll horizontal défile aussi
					getTable().dispatchEvent(e);
				}
			};
		}
		return detailedPanelAdapter;
	}

	private void onCollapseStateChanged(){
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				CoordinatorMainPanel.this.revalidate() ;
			}
		});
	}

	/**
	 * Rows are collapsed and the last row is selected, which is where onAddCoordinator appends new
	 * coordinators.
	 */
	private void manageCancelCoordinatorCreation() {
		getTable().collapseAllRows();
		if (getTable().getRowCount() > 0) {
			getTable().setRowSelectionInterval(getTable().getRowCount()-1,getTable().getRowCount()-1);
		}
	}

	/**
	 * Collapse handling is blocked during this collapse so it neither prompts nor deletes the
	 * coordinator that was just saved. The cache is invalidated for the new coordinator's id, or
	 * for the saved object's id otherwise, so its row shows the stored values.
	 */
	private void manageCoordinatorSaved(IGTPObject objSaved) {
		blockCollapseExpandEvent = true;
		getTable().collapseAllRows();
		if ( createdCoordinator != null ) {
			getDataModel().invalidateCache(createdCoordinator.getObject().getId());
			}
		else {
			getDataModel().invalidateCache(objSaved.getId());
		}
		coordinatorInCreation=false;
		createdCoordinator = null;
		blockCollapseExpandEvent = false;
		refreshToolbar();
	}

	/**
	 * The table's once-only refresh flag is cleared, then every expanded row is refreshed. This
	 * way restored values appear even when refreshRowIfExpanded is false.
	 */
	private void manageCancelCoordinatorModification() {
		((MainTable)getTable()).setActualRowExpandedIsRefresh(false) ;
		for (int i = 0; i < getTable().getRowCount(); i++) {
			if (getTable().isExpanded(i)) {
				getTable().refreshRow(i);
			}
		}
	}
	
	// ------------------------------------------------------------------------
	// --------------------		Getters & Setters	----------------------
	// ------------------------------------------------------------------------

	public boolean isRefreshRowIfExpanded() {
		return refreshRowIfExpanded;
	}

	/**
	 * Read by the table's refreshRow override.
	 */
	public void setRefreshRowIfExpanded(boolean refreshRowIfExpanded) {
		this.refreshRowIfExpanded = refreshRowIfExpanded;
	}
	
	// ------------------------------------------------------------------------
	// --------------------		Abstract Methods	--------------------------
	// ------------------------------------------------------------------------
	
	/** Retourne la liste des dispatchement des vues dans une map associé à leur Viewtype */
	@Override
	protected abstract Map<IGTPViewType, List<IGTPView>> getViewMap();
	/**
	 * Only the values are used. They are merged by object id and cast to Coordinator.
	 */
	protected abstract Map<String, GMAOObject> getCoordinatorMap(IGTPView view);
	/**
	 * A null result stops creation and shows a message.
	 */
	protected abstract Coordinator createSpecificCoordinator(String workspaceId, String userId);
	/**
	 * Passed to RightManager for the access, add, modify and delete checks.
	 */
	protected abstract String getCoordinatorA3DObjectTypeId();
	protected abstract String getPerimeterA3DObjectTypeId();
	@Override
	protected abstract GMAOCommonConfiguration getConfiguration();

	@Override
	protected String getObjectTypeA3DId() {
		return "4";
	}

}
