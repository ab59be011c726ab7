/*
 * Swing tree-table panel that lists the budget envelopes reachable through the connected user's
 * coordinator perimeters, and lets the user open, create, delete, archive, activate, validate, set
 * back to ongoing and export them. initData rebuilds everything: it rereads coordinators and their
 * places, turns each coordinator's budget map for every configured view into rows, loads envelope
 * attributes, restores expansion and selection, then records each loaded envelope's database
 * version. Most user actions first call checkConcurrentModifications, which compares those
 * recorded versions with the current ones and reloads through initData when any differ. Toolbar
 * actions are enabled from rights on object types 464 and 449, the selected row's status id and
 * its place in the tree. Budgets report hierarchy changes back through the observer callbacks,
 * which save them or check versions again.
 */
package net.torlatix.bc.graphics.envelope.treetable;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.TableUtils;

import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.torlatix.bc.graphics.envelope.dialog.EnveloppeDetailedEditorPanel;
import net.torlatix.bc.graphics.envelope.treetable.action.BudgetActionAdapter;
import net.torlatix.bc.graphics.envelope.treetable.action.BudgetActionFactory;
import net.torlatix.bc.graphics.envelope.treetable.action.IBudgetAction;
import net.torlatix.bc.graphics.envelope.treetable.events.IEnveloppeEditionEvent;
import net.torlatix.bc.graphics.envelope.treetable.renderer.A3DBudgetNameRenderer;
import net.torlatix.bc.graphics.envelope.treetable.renderer.A3DBudgetStatusRenderer;
import net.torlatix.bc.graphics.envelope.treetable.tablemodel.EnveloppeTableModel;
import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.bc.objects.coordinator.BCCoordinator;
import net.torlatix.bc.objects.coordinator.BCCoordinatorPerimeter;
import net.torlatix.bc.objects.interfaces.IBudgetHierarchyObserver;
import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objectversion.IGTPObjectVersion;
import net.torlatix.gtp2.interfaces.objects.objectversionresponse.IGTPObjectVersionResponse;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.export.CommonTableExportProgressDialog;
import net.torlatix.shared.alerts.interfaces.ICommonTableExportObserver;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.dialog.AbstractDetailedDialog;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableCreation;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.shared.graphics.treetable.model.object.ObjectWrapperTreeTable;
import net.torlatix.shared.graphics.treetable.model.object.RootObjectWrapperTreeTable;
import net.torlatix.shared.graphics.treetable.panel.AbstractTreeTablePanel;
import net.torlatix.shared.graphics.treetable.renderer.ObjTmpIconTreeTableCellRenderer;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;
import net.torlatix.utils.A3DXLSUtils;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.w3c.dom.NodeList;

/**
 * Panel state is split between the tree model rows and several id-keyed caches (loaded wrappers,
 * created rows, recorded versions, expanded ids, dialogs); initData clears and refills them
 * together, so code that adds to one of them must keep the others in step.
 */
public class EditEnveloppeTreeTable extends AbstractTreeTablePanel<ITreeTableObjectWrapper> implements IBudgetHierarchyObserver, IEnveloppeEditionEvent, ICommonTableExportObserver {

	private static final long serialVersionUID = -7370233293490528120L;
	
	/**
	 * User-visible French labels, tooltips, confirmation questions and error texts used by the
	 * toolbar actions and dialogs below.
	 */
	private static final String TITLE_PANEL						= "Gestion des enveloppes budgétaires";
	private static final String TITLE_ADD 						= "Créer une enveloppe budgétaire";
	private static final String TITLE_ADD_TOOLTIP 				= "Créer une enveloppe budgétaire";
	private static final String TITLE_DELETE 					= "Supprimer une enveloppe budgétaire";
	private static final String TITLE_DELETE_TOOLTIP 			= "Supprimer une enveloppe budgétaire";
	private static final String TITLE_ARCHIVATE 				= "Archiver une enveloppe budgétaire";
	private static final String TITLE_ACTIVATE 					= "Activer une enveloppe budgétaire";
	private static final String TITLE_OPEN_TOOLTIP 				= "Ouvrir la fiche d'une enveloppe budgétaire";
	private static final String TITLE_SHOW_ARCHIVABLE			= "Afficher/cacher les enveloppes budgétaires archivées";
	private static final String TITLE_REFRESH					= "Rafraîchir";
	private static final String TITLE_REFRESH_TOOLTIP			= "Rafraîchir les données";
	private static final String TITLE_VALIDATE					= "Valider une enveloppe budgétaire (et sa hiérarchie)";
	private static final String TITLE_VALIDATE_QUESTION			= "Etes-vous sûr de vouloir valider\ncette enveloppe budgétaire ?";
	private static final String TITLE_VALIDATE_HIERARCH			= "Valider les sous-enveloppes budgétaires";
	private static final String TITLE_VALIDATE_HIERARCH_QUESTION= "Etes-vous sûr de vouloir valider\n" +
			"les sous-enveloppes budgétaires ?";
	private static final String TITLE_ONGOING					= "Changer le statut à \"En cours\" de l'enveloppe budgétaire (et sa hiérarchie)";
	private static final String TITLE_ONGOING_QUESTION			= "Etes-vous sûr de vouloir changer le statut\nà \"En cours\" pour cette enveloppe budgétaire ?";
	private static final String TITLE_ONGOING_HIERARCH			= "Changer le statut à \"En cours\" pour les sous-enveloppes budgétaires";
	private static final String TITLE_ONGOING_HIERARCH_QUESTION	= "Etes-vous sûr de vouloir changer le statut\n" +
			"à \"En cours\" pour les sous-enveloppes budgétaires ?";
	
	private static final String HIDE_SHOW_ARCHIVABLE_DEFAULT	= "Afficher/cacher les noeuds considérés comme archivés.<br>" +
			"Les noeuds sont barrés italiques.";
	
	private static final String ERROR_DELETE			= "Suppression impossible.";
	private static final String ERROR_DELETE_MSG		= "Vous ne pouvez pas supprimer l'enveloppe pour" +
														" les raisons suivantes : ";
	private static final String ERROR_VALIDATE 			= "Validation impossible.";
	private static final String ERROR_VALIDATE_MSG 		= "La validation de l'enveloppe budgétaire a échoué.";
	private static final String ERROR_ONGOING 			= "Le changement de statut à échoué.";
	private static final String ERROR_ONGOING_MSG 		= "Le changement de statut à \"En cours\" a échoué.";
	
	private static final String CONFIRM_DELETE_TITLE	= "Confirmation de la suppression d'objet";
	private static final String CONFIRM_DELETE			= "Etes-vous de vouloir supprimer l'enveloppe budgétaire\n";

	/**
	 * Filled once by getCurrentWorkspace from the desktop's current workspace and then reused.
	 */
	private IGTPWorkspace workspace;
	
	/**
	 * Budget/cost configuration loaded once by getConfiguration; its budget-cost map supplies the
	 * views used by initData and manageDel.
	 */
	private BudgetCostConfiguration bcConfig;
	
	/**
	 * Map des versions des enveloppes chargées (identifiant de l'objet, version ou code erreur)
	 */
	private Map<String, String> envVersions;
	
	/**
	 * Map des coordinateurs de l'utilisateur connecté
	 */
	protected Map<String,GMAOObject> coordinatorMap;
	
	/**
	 * Map des points de livraison des périmètres des coordinateurs de l'utilisateur.
	 */
	protected Map<String,IGTPObject> coordinatedPlaceMap;
	
	/**
	 * Single model instance created by getTreeTableModel; every row of this panel is added to and
	 * expanded through it.
	 */
	private EnveloppeTableModel envelopeModel;
	
	
	/**
	 * Created in getNorthToolBar together with ongoingButton; refreshToolbar enables both from the
	 * status checks and skips them while they are still null.
	 */
	protected AbstractButton validateButton;
	
	protected AbstractButton ongoingButton;
	
	/**
	 * Lazily built adapter that routes the validate and ongoing toolbar actions to
	 * manageBudgetValidation and manageBudgetOngoing.
	 */
	private IBudgetAction budgetAdapter;
		
	/**
	 * Map des lignes de premier niveau du JTree (identifiant de l'enveloppe, ligne).
	 */
	protected Map<String, ITreeTableObjectWrapper> rootEnvelope;
	
	/**
	 * Map permettant de lier l'objet à une ligne du JTree.
	 * On utilise un LinkedHashMap car l'ordre de parcours est important (et doit suivre l'ajout).
	 */
	private Map<Budget, ITreeTableObjectWrapper> createdTableWrappers;
	
	/**
	 * Enveloppes chargées, par identifiant
	 */
	private Map<String,EnvelopeObjectWrapper> loadedBudgets;
	/**
	 * Identifiant des enveloppes développées dans l'arbre
	 */
	private List<String> expandedBudgets;
	
	/**
	 * Status line at the bottom of the panel; checkConcurrentModifications writes the outcome of
	 * each version check here.
	 */
	private A3DToolTipPanel toolTipPanel;
	
	/**
	 * Smallest level among the user's coordinators, or -1 before any level is read; initData
	 * resets it to -1 before loadCoordinatorData. Budgets whose rank is below it get no row of
	 * their own, and an envelope with a parent budget and exactly this rank opens read-only.
	 */
	protected int maxCoordLevel;
	
	protected AbstractButton exportButton;
	
	/**
	 * Default panel is editable.
	 */
	public EditEnveloppeTreeTable() {
		this(false);
	}
	
	/**
	 * Tree-table setup: double-click opening is off, only one row can be selected at a time, the
	 * rows are sorted on column 0, and the access check runs last, once the superclass is built.
	 */
	public EditEnveloppeTreeTable(boolean readOnly) {
		super(readOnly);
		getTreeTable().setDoubleClickEnabled(false);
		getTreeTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTreeTable().sortColumn(0,true, true);	
		checkAllAccessOk();
	}
	
	/**
	 * Only informs, never blocks: with no coordinator entries it tells the user they are not a
	 * coordinator; otherwise, when isAddBtEnabled is false, it names the object types whose access
	 * must be checked. Only loadCoordinatorData fills coordinatorMap, so the message shown depends
	 * on whether that has run before this call.
	 */
	protected void checkAllAccessOk() {
		if( !A3DUtils.mapNotNullOrEmpty(coordinatorMap) ) {
			JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), "Vous n'êtes pas coordinateur du module Budget et" +
					" Coûts.\nMerci de contacter votre administrateur pour réaliser" +
					" la création d'un compte coordinateur.");
		}else if( !isAddBtEnabled()) {
			JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), "Votre paramétrage ne permet pas la" +
					" création d'enveloppes budgétaires.\n" +
					"Merci de contacter votre administrateur afin de vérifier les accès\n" +
					"aux objets types suivants:\n" +
					"- ENVELOPPE BUDGETAIRE\n- PROGRAMME DE TRAVAUX\n- POINT DE LIVRAISON");
		}
	}
	
	
	/**
	 * Shows the "Mes budgets" root node set in getTreeTableModel, so it can be selected; the
	 * status actions exclude it through isRootRowSelected.
	 */
	@Override
	protected boolean isRootVisible() {
		return true;
	}
	
	/**
	 * Adding also needs the first right entry of object types 464 and 449; both keys must be
	 * present in getRightMap, and getOTA3dIdLst declares them.
	 */
	@Override
	protected boolean isAddBtEnabled() {
		boolean envAllowed = super.isAddBtEnabled();
		return envAllowed && getRightMap().get("464").get(0) 
						  && getRightMap().get("449").get(0);
	}
	
	/**
	 * Validation is offered for a selected non-root row with right 7 and the 464/449 rights, when
	 * its status id is 1340, or 1341 with child rows (to validate the sub-hierarchy);
	 * isAllEditionFromHierarchyAllowed then rules out top-level rows whose budget has a parent.
	 * Example: a row with status 1341 and no children gives false, whatever the rights.
	 */
	protected boolean isBudgetValidationEnabled() {
		ITreeTableObjectWrapper tableSelection = getFirstSelectedObject();
		// A row with no wrapped object leaves objWrapper null, so the status test is skipped and
		// ok stays false.
		EnvelopeObjectWrapper objWrapper = tableSelection != null ? (EnvelopeObjectWrapper)tableSelection.getObjectWrapped() 
				: null;
		boolean ok = false;
		if(tableSelection != null && objWrapper != null) {	
			String statA3dId = objWrapper.getEnvelopeStatus();
			ok = statA3dId.equals("1340") || 
					(statA3dId.equals("1341") && tableSelection.hasChildren());
			
		}
		// The status result is combined here with the selection and rights tests, so all of them
		// must hold before the hierarchy check runs.
		ok = ( getTreeTable().getSelectedRowCount()>0 && !isRootRowSelected() && checkRight(7)) && ok &&
				getRightMap().get("464").get(0) 
				      && getRightMap().get("449").get(0);
		if(ok) {
			ok = isAllEditionFromHierarchyAllowed();
		}
		return ok;
	}
	
	/**
	 * Mirrors isBudgetValidationEnabled for the switch back to ongoing: status id 1341 is
	 * required, and a leaf row also needs its budget to be linked neither to real planning nor to
	 * a multi-year plan and to have no invoices, while a row with children passes on status alone.
	 */
	protected boolean isBudgetOngoingEnabled() {
		ITreeTableObjectWrapper tableSelection = getFirstSelectedObject();
		EnvelopeObjectWrapper objWrapper = tableSelection != null ? (EnvelopeObjectWrapper)tableSelection.getObjectWrapped() 
				: null;
		boolean ok = false;
		if(tableSelection != null && objWrapper != null) {	
			Budget cBudget = objWrapper.getBudget();
			String statA3dId = objWrapper.getEnvelopeStatus();
			// Example: status 1341 with one invoice and no child rows gives budgCond false and ok
			// false; the same budget with a child row gives ok true, for changing its
			// sub-envelopes.
			boolean budgCond = statA3dId.equals("1341") 
					&& !cBudget.isLinkedToRealPlanification() && !cBudget.isLinkedToMultiYearPlan()
					&& cBudget.getInvoiceMap().isEmpty();
			ok = budgCond || (statA3dId.equals("1341") && tableSelection.hasChildren());
		}
		ok = ( getTreeTable().getSelectedRowCount()>0 && !isRootRowSelected() && checkRight(7)) && ok &&
				getRightMap().get("464").get(0) 
				      && getRightMap().get("449").get(0);
		if(ok) {
			ok = isAllEditionFromHierarchyAllowed();
		}
		return ok;
	}
	
	
	@Override
	protected void refreshToolbar() {
		// The two status buttons stay null until getNorthToolBar has run, hence the guards.
		super.refreshToolbar();
		if(validateButton != null) {
			validateButton.getAction().setEnabled(isBudgetValidationEnabled());
		}
		if(ongoingButton != null) {
			ongoingButton.getAction().setEnabled(isBudgetOngoingEnabled());
		}
	}
	
	/**
	 * Rows directly under the root are editable only if their budget has no parent budget; a row
	 * there with a parent exists because createTableLineAndDataMapping gave no row to an ancestor
	 * ranked below maxCoordLevel. Deeper rows are always allowed. Returns false with no selection
	 * or no budget.
	 */
	protected boolean isAllEditionFromHierarchyAllowed() {
		boolean res = false;
		ITreeTableObjectWrapper line = getFirstSelectedObject();
		if(line != null && line.getObjectWrapped() != null) {
			Budget cBudget = (Budget)line.getObjectWrapped().getGMAOObject();
			if(cBudget != null) {
				 // Example with maxCoordLevel 2: budget A of rank 1 gets no row, so its daughter B
				 // sits under the root; when B.getParentBudget() is non-null, this returns false
				 // and B cannot be validated, archived, activated or deleted here.
				 res = line.getParent() instanceof RootObjectWrapperTreeTable ? 
							cBudget.getParentBudget() == null : true;			
			}
		}
		return res;
	}
	
	/**
	 * Superclass condition, then the first 464 and 449 rights, then the hierarchy rule; archiving
	 * and deletion below use the same chain.
	 */
	@Override
	protected boolean isActivateBtEnabled() {
		boolean res = super.isActivateBtEnabled() && getRightMap().get("464").get(0) &&
				getRightMap().get("449").get(0);
		if(res) {
			res = isAllEditionFromHierarchyAllowed();
		}
		return res;
	}
	
	@Override
	protected boolean isArchivateBtEnabled() {
		boolean res = super.isArchivateBtEnabled() && getRightMap().get("464").get(0) && 
				getRightMap().get("449").get(0);
		if(res) {
			res = isAllEditionFromHierarchyAllowed();
		}
		return res;
	}
	
	@Override
	protected boolean isDeleteBtEnabled() {
		boolean res = super.isDeleteBtEnabled() && getRightMap().get("464").get(0) &&
				getRightMap().get("449").get(0);
		if(res) {
			res = isAllEditionFromHierarchyAllowed();
		}
		return res;
	}
	
	/**
	 * Rebuilds coordinatorMap and coordinatedPlaceMap from the connected account; both are nulled
	 * first and stay null without an account or coordinator links, and the graphic node cache is
	 * cleared. For each coordinator entry flagged isBC it lowers maxCoordLevel to the smallest
	 * level seen, then merges the places of all its perimeters by place id, keeping the first
	 * object met for a duplicate id.
	 */
	protected void loadCoordinatorData() {
		coordinatorMap = null;
		coordinatedPlaceMap = null;
		getLoadedGraphicNodeMap().clear();
		if(getUserAccount() != null) {
			coordinatorMap = getUserAccount().getLinkedBCCoordinatorMap();
			if( A3DUtils.mapNotNullOrEmpty(coordinatorMap)) {
				coordinatedPlaceMap = new HashMap<String, IGTPObject>();
				BCCoordinator coordinator = null;
				BCCoordinatorPerimeter perimeter = null;
				for( GMAOObject gmaoObject : coordinatorMap.values()) {
					if( gmaoObject.isBC()) {
						coordinator = (BCCoordinator) gmaoObject;
						
						// The level must be a numeric string, or parseInt throws
						// NumberFormatException. Example after initData set maxCoordLevel to -1:
						// levels 3 then 1 give 3, then 1.
						int tmp = Integer.parseInt(coordinator.getLevel());
						if(maxCoordLevel <0) {
							maxCoordLevel = tmp;
						}else {
							maxCoordLevel = tmp < maxCoordLevel ? tmp : maxCoordLevel;
						}
						if(A3DUtils.mapNotNullOrEmpty(coordinator.getPerimetersMap())) {
							for(GMAOObject obj : coordinator.getPerimetersMap().values()) {
								perimeter = (BCCoordinatorPerimeter)obj;
								if(perimeter.getPlacesMap() != null) {
									for(Map.Entry<String, IGTPObject> etrPlace : perimeter.getPlacesMap().entrySet()) {
										if(!coordinatedPlaceMap.containsKey(etrPlace.getKey())) {
											coordinatedPlaceMap.put(etrPlace.getKey(), etrPlace.getValue());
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
	 * Recursive builder: when cBudget's rank is at least maxCoordLevel and it has no row yet, it
	 * gets a wrapper and a row, attached under row, or to rootEnvelope when row is null; then each
	 * daughter is visited with this wrapper and row as parents. A budget ranked lower gets no row,
	 * so its daughters receive null parents and become top-level rows. Example with maxCoordLevel
	 * 2: rank 1 budget A is skipped, and its rank 2 daughters B and C each land in rootEnvelope.
	 */
	protected void createTableLineAndDataMapping(Map<String, EnvelopeObjectWrapper> globalIds, Budget cBudget, IObjGTPCore gtpCoreInt,
			EnvelopeObjectWrapper parentWrapper, ITreeTableObjectWrapper row) {
		ITreeTableObjectWrapper currentRow = null;
		EnvelopeObjectWrapper cWrapper = null;
		int budgLevel = Integer.parseInt(cBudget.getBudgetRank());
		if(budgLevel >= maxCoordLevel) {
			// A budget reached again, through another coordinator or view, reuses its row; only
			// its wrapper is picked up for the daughters, so no second row is created.
			currentRow = getCreatedTableWrappers().get(cBudget);
			if(currentRow == null) {
				cWrapper = manageCreateWrapper(cBudget,parentWrapper);
				cBudget.addBudgetObserver(this);
				// initData passes loadedBudgets as globalIds, so each new wrapper is registered
				// there for attribute loading and for the version checks.
				globalIds.put(cBudget.getObjectId(), cWrapper);
				addObjGTPCoreToViewMap(cBudget.getObjectId(),gtpCoreInt);
				cBudget.addBudgetObserver(this);
				currentRow = manageCreateLineWrapper(cWrapper);
				currentRow.setWasExpanded(true);
				if(row==null) {
					rootEnvelope.put(currentRow.getObjectWrapped().getObjectId(), currentRow);
				}else {
					row.addChild(currentRow);
				}
				getCreatedTableWrappers().put(cBudget, currentRow);
			}else {
				cWrapper = (EnvelopeObjectWrapper)currentRow.getObjectWrapped();
			}
		}
		
		// Daughters are visited even for a budget that got no row; each one registers cBudget as
		// its data observer before the recursion.
		for(GMAOObject cSubEnv : cBudget.getBudgetMap().values()) {
			Budget daughter = (Budget) cSubEnv;
			// checkIfStatusIsValidated returns false here, so every daughter is visited; an
			// override returning true keeps only daughters whose status id is 1341.
			if ((!checkIfStatusIsValidated() ||
					(checkIfStatusIsValidated() && daughter.getStatus().getA3DId().equals("1341")))) {				
				daughter.addBudgetDataObserver(cBudget);
				createTableLineAndDataMapping(globalIds, daughter, gtpCoreInt,cWrapper,currentRow);
			}
		}
		
	}
	
	/**
	 * Subclass hook; false means no status filtering while the tree is built.
	 */
	protected boolean checkIfStatusIsValidated() {
		return false;
	}

	/**
	 * Sets the generic icon renderer on Libellé, which initSpecificRenderer then replaces;
	 * subclasses change the column setup by overriding initSpecificRenderer.
	 */
	@Override
	protected void initRenderer() {
		super.initRenderer();
		getTreeTable().getColumn("Libellé").setCellRenderer(
				new ObjTmpIconTreeTableCellRenderer());
		initSpecificRenderer();
	}

	/**
	 * Columns are found by header text, so these names must match the model's column names;
	 * JTable.getColumn throws IllegalArgumentException for an unknown one. The date and status
	 * columns get a fixed preferred width and cannot be resized.
	 */
	protected void initSpecificRenderer() {
		getTreeTable().getColumn("Libellé").setCellRenderer(
				new A3DBudgetNameRenderer());
		
		getTreeTable().getColumn("Statut").setCellRenderer(
				new A3DBudgetStatusRenderer());
		getTreeTable().getColumn("Date début").setResizable(false);
		getTreeTable().getColumn("Date fin").setResizable(false);
		getTreeTable().getColumn("Statut").setResizable(false);
		
		getTreeTable().getColumn("Date début").setPreferredWidth(TableMainPanel.COLUMN_DATE_SIZE);
		getTreeTable().getColumn("Date fin").setPreferredWidth(TableMainPanel.COLUMN_DATE_SIZE);
		getTreeTable().getColumn("Statut").setPreferredWidth(TableMainPanel.COLUMN_DATE_SIZE);
	}
	
	/**
	 * Full reload. Selection and expanded envelope ids are saved, every cache is cleared,
	 * coordinators are reread, and rows are built per coordinator and per configured view; then
	 * attributes are loaded, columns filled, top-level rows added, expansion and selection
	 * restored, and the version baseline recorded. Without coordinators or views no rows are
	 * built.
	 */
	@Override
	protected void initData(){
		Set<String> lastSelIds = getSelectedObjectId();
		// Copied now because getExpandedBudgets is cleared a few lines below.
		ArrayList<String> oldExpands = new ArrayList<String>(getExpandedBudgets());
        getTreeTableModel().clean();
        getDetailedDialogMap().clear();
        getCreatedTableWrappers().clear();
        getLoadedGraphicNodeMap().clear();
        getEnvVersions().clear();
        getExpandedBudgets().clear();
        getLoadedBudgets().clear();
        // A new map on each load, so the top-level rows of the previous load are dropped with it.
        rootEnvelope = new HashMap<String, ITreeTableObjectWrapper>();
        // -1 lets loadCoordinatorData take the first level it reads as the minimum.
        maxCoordLevel = -1;
        loadCoordinatorData();
    	
        if( A3DUtils.mapNotNullOrEmpty(coordinatorMap) && A3DUtils.mapNotNullOrEmpty(getViewMap()) ) {
        	BCCoordinator coord = null;
        	for(GMAOObject obj : coordinatorMap.values()) {
        		coord = (BCCoordinator)obj;
        		Map<IObjGTPCore,Map<String,GMAOObject>> tmpCoordinatedMap = null;
        		for(Map.Entry<IGTPViewType,List<IGTPView>> viewEntry : getViewMap().entrySet()) {
        			// coordinatedPlaceMap is non-null here, since loadCoordinatorData creates it
        			// whenever coordinatorMap is non-empty; it holds the places of every
        			// coordinator, not only coord.
        			tmpCoordinatedMap = coord.getBudgetMap(  viewEntry.getKey(), viewEntry.getValue(),
        				new ArrayList<IGTPObject>(coordinatedPlaceMap.values()),0 );
        			if( A3DUtils.mapNotNullOrEmpty(tmpCoordinatedMap)) {
        				for(Map.Entry<IObjGTPCore,Map<String,GMAOObject>> etrTmp : tmpCoordinatedMap.entrySet()) {
        					for(Map.Entry<String,GMAOObject> etrObj : etrTmp.getValue().entrySet() ) {
        						// Each budget in the result starts a recursion with no parent row,
        						// tied to the core object it came from.
        						createTableLineAndDataMapping(getLoadedBudgets(), (Budget)etrObj.getValue(), etrTmp.getKey(), null,null);

        				}
        			}
	        	}
	        }
        }
    }

        
		// Loads type 482 graphic nodes for every loaded id; the loop below reads them back per id
		// from getLoadedGraphicNodeMap.
		loadGraphicNode("482", loadedBudgets.keySet());
		
		for( EnvelopeObjectWrapper cWrapper: getLoadedBudgets().values()) {
			// Each wrapper gets its views and column values by object id; an id missing from
			// either map passes null.
			cWrapper.setLstView(getCoordinatedObjViewMap().get(cWrapper.getObjectId()));
			cWrapper.initColumns(getLoadedGraphicNodeMap().get(cWrapper.getObjectId()));
		}
		// Only top-level rows go into the model; deeper rows hang from them through addChild.
		for(ITreeTableObjectWrapper row : rootEnvelope.values()) {
			getTreeTableModel().addRow( row );
		}
	
		TableUtils.autoResizeAllColumns(getTreeTable(), false);

		// Reopens each previously expanded envelope that still has a row, matched by object id;
		// ids of envelopes no longer loaded match nothing. Every id scans all created rows.
		for(String cId : oldExpands) {
			for(Map.Entry<Budget,ITreeTableObjectWrapper> cEntry : getCreatedTableWrappers().entrySet()) {
				if(cEntry.getKey().getObjectId().equals(cId)) {
					getTreeTableModel().expandRow(cEntry.getValue(),true);
				}
			}

		}
		// The saved ids are put back whole, including any that have no row now, so the list again
		// matches the state before the reload.
		getExpandedBudgets().addAll(oldExpands);
		// Selection is restored by the object ids saved at the start.
		setSelected(lastSelIds);
		// initStep true records the current database version of every loaded envelope; later
		// checks compare against it.
		hashLoadedBudgetChanged(getLoadedBudgets().keySet(), true);
	}
    
    /**
     * Vérifie que les enveloppes affichées sont à jour au regard des versions des objets en base.
     * Rafraîchit automatiquement si l'une d'elles ne l'était pas.
     * @return	VRAI si les données viennent d'être rafraîchies.
     */
    protected boolean checkConcurrentModifications() {
    	// Always writes the outcome with the time of the check to the status line, e.g. "... à
    	// jour (14:05:09)". On a change it reloads through initData, which records a new baseline,
    	// so the next check compares against the reloaded data.
    	Date currentDate = Calendar.getInstance().getTime();
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    	String msg = "Les enveloppes budgétaires chargées sont à jour";
    	boolean changesFound = hashLoadedBudgetChanged(getLoadedBudgets().keySet(), false);
    	if(changesFound) {
    		initData();
    		msg = "Les enveloppes budgétaires ont été rafraîchies suite à des modifications";
    	}
    	getToolTipPanel().setInfoText(msg+ " ("+sdf.format(currentDate)+")");
    	return changesFound;
    }
    
    /**
     * Mémorise (étape initiale) ou compare les dernières versions en base des enveloppes données.
     * @param ids		identifiant des objets d'enveloppes chargées.
     * @param initStep	VRAI si c'est l'étape initiale (mémorisation des versions).
     * @return	VRAI si une version a changé depuis la mémorisation.
     */
    protected boolean hashLoadedBudgetChanged(Collection<String> ids, boolean initStep) {
    	boolean res = false;
    	// No ids means no query and false, in both modes.
    	if(!A3DUtils.collectionNotNullOrEmpty(ids)) return res;
    	Map<IGTPObjectVersionResponse,IGTPObjectVersion> loadedVersions = GTPDataFactory.getGTPDataFactory().getDataManager()
    			.getObjectsLastVersion(ids);
    	if(loadedVersions != null) {
    		IGTPObjectVersionResponse response = null;
    		IGTPObjectVersion version = null;
    		for(Map.Entry<IGTPObjectVersionResponse,IGTPObjectVersion> cVersionEntry : loadedVersions.entrySet()) {
    			response = cVersionEntry.getKey();
    			version= cVersionEntry.getValue();
    			// An object without a version is stored and compared by its response code, so a
    			// switch between code and version number also counts as a change.
    			String fVersion = version == null ? response.getCode()+ "" : version.getVersion()+"";
    			if(initStep) {
    				getEnvVersions().put(response.getObjectId(),fVersion);
    			}else {
    				String lastVersion = getEnvVersions().get(response.getObjectId());
    				// An id with no recorded version, such as one put in loadedBudgets after the
    				// last reload, counts as changed.
    				res = !A3DStringUtils.stringNotNullOrEmpty(lastVersion);
    				if(!res) res = !lastVersion.equals(fVersion);
    				// Compare mode stops at the first changed entry; the initial step records
    				// every entry.
    				if(res) return res;
    			}	
    		}
    	}
    	return res;
    }
    
	/**
	 * On collapse the envelope and all its descendants leave the expanded list, so a later reload
	 * reopens none of them; removeAll drops every copy of the descendant ids, remove only the
	 * first copy of the envelope's own id.
	 */
	@Override
	protected void manageTreeWillCollapse(ITreeTableObjectWrapper row) {
		if(row != null && row.getObjectWrapped() != null) {
			IObjectWrapper cMothr=row.getObjectWrapped();
			Budget motherBudget =(Budget)cMothr.getGMAOObject();
			if(motherBudget != null) {
				getExpandedBudgets().removeAll(motherBudget.getAllBudgetMap().keySet());
				getExpandedBudgets().remove(motherBudget.getObjectId());
			}
		}
	}
	
	/**
	 * Expansion events are reduced to the row at the end of the path.
	 */
	@Override
	protected void manageTreeWillExpand(TreeExpansionEvent e) {
		ITreeTableObjectWrapper line = (ITreeTableObjectWrapper)e.getPath().getLastPathComponent();
		manageTreeWillExpand(line);
	}
	
	/**
	 * Records the expanded envelope id so initData can reopen it after a reload.
	 */
	@Override
	protected void manageTreeWillExpand(ITreeTableObjectWrapper row){
		if(row != null && row.getObjectWrapped() != null) {
			IObjectWrapper cMothr=row.getObjectWrapped();
			Budget motherBudget =(Budget)cMothr.getGMAOObject();
			getExpandedBudgets().add(motherBudget.getObjectId());
		}
	}
	
	/**
	 * Created once, with the root node named "Mes budgets".
	 */
	@Override
	protected AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> getTreeTableModel() {
		if(envelopeModel == null) {
			envelopeModel = new EnveloppeTableModel();
			envelopeModel.setRootNodeName("Mes budgets");
		}
		return envelopeModel;
	}
	
	protected IBudgetAction getBudgetAdapter() {
		// Created once; the anonymous adapter only overrides the two status actions.
		if(budgetAdapter == null) {
			budgetAdapter = new BudgetActionAdapter() {
				
				@Override
				public void onValidateEnvelope() {
					manageBudgetValidation();
				}
				
				@Override
				public void onOngoingEnvelope() {
					manageBudgetOngoing();
				}
				
			};
		}
		return budgetAdapter;
	}
	
	/**
	 * Built on first call and reused; the button fields are assigned here, so refreshToolbar has
	 * nothing to enable before this runs. The help action is added only when helpChapter returns a
	 * non-empty path.
	 */
	@Override
	protected GenericTableToolbar getNorthToolBar() {
		if(northToolBar == null) {
			List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
			lstObservers.add(getGenericActionAdapter());
			
			northToolBar = new GenericTableToolbar();
	        if( A3DStringUtils.stringNotNullOrEmpty( helpChapter() ) ) {
	        	northToolBar.setAction( GenericActionFactory.createOpenHelpAction(lstObservers,
	        			"Ouvre l'aide contextuelle","Aide" ), false);
	        }  
	        openButton = northToolBar.setAction( true , GenericActionFactory.createOpenAction(lstObservers,
	        		TITLE_OPEN_TOOLTIP,TITLE_OPEN_TOOLTIP), false);
			northToolBar.addSeparator();
			
			hideShowArchivesButton = northToolBar.setAction( GenericActionFactory.createHideShowArchivesAction(
					lstObservers,HIDE_SHOW_ARCHIVABLE_DEFAULT, TITLE_SHOW_ARCHIVABLE), true );
			
			exportButton = northToolBar.setAction( GenericActionFactory.createExportAction(lstObservers, "Exporter la liste au format CSV ou XLS", "Exporter"), false);
	        refreshButton = northToolBar.setAction( GenericActionFactory.createRefreshAction(lstObservers,
	        		TITLE_REFRESH_TOOLTIP,
	        		TITLE_REFRESH), false);
			northToolBar.addSeparator();
			addButton = northToolBar.setAction(true,GenericActionFactory.createAddAction(lstObservers,
					TITLE_ADD_TOOLTIP, TITLE_ADD), false);	
			deleteButton = northToolBar.setAction(true,GenericActionFactory.createDeleteAction(lstObservers,
					TITLE_DELETE_TOOLTIP, TITLE_DELETE), false);
			northToolBar.addSeparator();
			activateButton = northToolBar.setAction(true,GenericActionFactory.createActivateAction(lstObservers,
					TITLE_ACTIVATE,TITLE_ACTIVATE), false);
			archivateButton = northToolBar.setAction(true,GenericActionFactory.createArchivateAction(lstObservers,
					TITLE_ARCHIVATE,TITLE_ARCHIVATE), false);
			northToolBar.addSeparator();
			
			// Validate and ongoing come from BudgetActionFactory with the budget adapter as their
			// only listener, not the generic adapter.
			validateButton = northToolBar.setAction(true,BudgetActionFactory.createBudgetValidation(
					Arrays.asList(new IBudgetAction[] {getBudgetAdapter()}),TITLE_VALIDATE,TITLE_VALIDATE), false);
			ongoingButton = northToolBar.setAction(true,BudgetActionFactory.createBudgetOngoing(
					Arrays.asList(new IBudgetAction[] {getBudgetAdapter()}),TITLE_ONGOING,TITLE_ONGOING), false);
		}
		return northToolBar;
	}
	
	@Override
	protected JComponent getSouthPanel() {
		return getToolTipPanel();
	}
	
	protected A3DToolTipPanel getToolTipPanel() {
		if (toolTipPanel == null) {
			toolTipPanel = new A3DToolTipPanel();
		}
		return toolTipPanel;
	}
	
	/**
	 * Only envelope type 482 has an attribute list; any other type yields null.
	 */
	@Override
	protected NodeList getAttributesList(String a3dIdObj, List<String> idList) {
		if(a3dIdObj.equals("482")) {
			return getAttributesList(a3dIdObj,idList,getEnveloppeAttributesList());
		}
		return null;
	}
	
	/**
	 * Catégories et identifiants des attributs chargés pour les enveloppes.
	 */
	protected String[][] getEnveloppeAttributesList(){

		// tabCat and tabAtt are parallel: entry i pairs category tabCat[i] with attribute
		// tabAtt[i], so both must keep the same length, nine here.
		String[] tabCat = new String[]{
				"17", "17", "17", "17", "17", "17", "17", "17", "17"
		};
		
		String[] tabAtt = new String[]{
			"4", "409", "410", "511", "512", "515", "508", "513", "514"
		};
		 return new String[][]{tabCat,tabAtt};
	}
	
	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
        return null;
    }
	
	/**
	 * Dialogs are cached per object id and reused until getDetailedDialogMap is cleared, which
	 * initData and manageOpen do. A null panel from createDetailedPanel returns null and caches
	 * nothing.
	 */
	@Override
	protected AbstractDetailedDialog getDetailedDialog(IObjectWrapper wrapper, boolean objInCreation) {	
		if(!getDetailedDialogMap().containsKey(wrapper.getObjectId())) {
			AbstractDetailedPanel detailedPanel = createDetailedPanel(wrapper, objInCreation);
			if(detailedPanel == null) return null;
			AbstractDetailedDialog dialog = new AbstractDetailedDialog(OCUtils.getJFrame(this),detailedPanel) {
				private static final long serialVersionUID = 5607101184353855943L;
				
				@Override
				protected void initGUI() {
					super.initGUI();
					// Every window listener installed by the superclass is removed, so closing
					// goes only through DISPOSE_ON_CLOSE, which calls the dispose override below.
					List<WindowListener> tmp = Arrays.asList(getWindowListeners());
					for(WindowListener cListener : tmp) {
						this.removeWindowListener(cListener);
					}
					setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				}
				
				@Override
				public void dispose() {
					// Closing only hides the dialog, and only when the editor reports the close as
					// confirmed or the user agrees to drop the attribute changes; the instance
					// stays cached for reuse.
					EnveloppeDetailedEditorPanel envEditor =(EnveloppeDetailedEditorPanel) getDetailedPanel();
					if(envEditor.isDisposeConfirmed() || envEditor.confirmAttributsModificationCancellation()) {
						setVisible(false);
					}
				}
			};
			// A new object is titled with the prefix and its type name, an existing one with its
			// own name.
			dialog.setTitle(wrapper.getGMAOObject().isNew() ? DIALOG_PRE_TITLE + wrapper.getObjectTypeName() :
				wrapper.getObjectName());

			// Saves go to manageObjSaved, edits refresh the toolbar enablement, and cancelling a
			// new object goes to manageNewObjCanceled.
			dialog.addObserver(new IDetailedPanelAdapter() {
				@Override
				public void onObjSaved(IObjectWrapper objWrapper) {
					manageObjSaved( (ObjectWrapper) objWrapper);
				}
				
				@Override
				public void onObjChanged(boolean isChanged) {
					refreshToolbar();
				}
				
				@Override
				public void onNewObjCanceled(IObjectWrapper objWrapper) {
					manageNewObjCanceled(objWrapper);
				}
			});

			getDetailedDialogMap().put(wrapper.getObjectId(),dialog);
		}
		return getDetailedDialogMap().get(wrapper.getObjectId());
	}
	
	/**
	 * Two cases. When obj is the selected object, the parent is the wrapper of the selected row's
	 * parent, or null right under the root, and the panel is read-only if the budget has a parent
	 * budget and its rank equals maxCoordLevel. Otherwise obj is a new object under the selection,
	 * so the selected wrapper is its parent and the panel is editable. Either way the panel
	 * reports edition events back here.
	 */
	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper obj, boolean objInCreation) {
		IObjectWrapper curSel = getFirstSelectedWrapper();
		EnveloppeDetailedEditorPanel objDetails = null;
		if(curSel != null && obj.getGMAOObject().equals(curSel.getGMAOObject())) {
			Expandable possibleParent = getFirstSelectedObject().getParent();
			IObjectWrapper parentSelection = null;
			if(possibleParent instanceof  ITreeTableObjectWrapper) {
				if(!((ITreeTableObjectWrapper)possibleParent).isRoot()) {
					parentSelection = ((ITreeTableObjectWrapper)getFirstSelectedObject().getParent()).getObjectWrapped();
				}
			}
			Budget cBudget = (Budget)curSel.getGMAOObject();
			// Example with maxCoordLevel 2: a budget of rank "2" with a parent budget opens
			// read-only; rank 3, or no parent, opens editable.
			boolean readOnly = cBudget.getParentBudget() != null && (Integer.parseInt(cBudget.getBudgetRank()) == maxCoordLevel);
			objDetails = new EnveloppeDetailedEditorPanel(getPlaceMap(), parentSelection , getFirstSelectedObject(), obj, objInCreation,
					readOnly);
			if(readOnly) {
				objDetails.getHelpPanel().setInfoText("<html><body>Vous ne pouvez pas éditer l'enveloppe.<br>Celle-ci est gérée par un" +
						" coordinateur de niveau supérieur.</body></html>");
			}	
		}else {
			objDetails = new EnveloppeDetailedEditorPanel(getPlaceMap(), curSel , getFirstSelectedObject(), obj, objInCreation,
					false);
		}
		
		objDetails.setEditionEvent(this);
		return objDetails;
	}
	
	/**
	 * Null while no configuration is available; initData then builds no rows and manageDel shows
	 * ERR_VIEW.
	 */
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		return getBCConfig() != null ? getBCConfig().getBudgetCostMap() : null;
	}
	
	/**
	 * Lazily created bridge through which the superclass creates objects, wrappers and rows; each
	 * call delegates to a manage method below.
	 */
	@Override
	protected ITreeTableCreation getCreationInterface() {
		if(creationInterface == null) {
			creationInterface =new ITreeTableCreation() {
				
				@Override
				public ObjectWrapper createWrapper(GMAOObject obj, IObjectWrapper parent) {
					return manageCreateWrapper(obj,parent);
				}
				
				@Override
				public GMAOObject createNewObject(String wkId, String usrId, IObjectWrapper parent) {
					return manageObjectCreation(wkId,usrId,parent);
				}

				@Override
				public ITreeTableObjectWrapper createLineWrapper(IObjectWrapper wrapper) {
					return manageCreateLineWrapper(wrapper);
				}

				@Override
				public String getObjTypeToCreateBelow(ITreeTableObjectWrapper selected) {
					return manageObjTypeToCreateBelow(selected);
				}
			};
		}
		return creationInterface;
	}
	
	/**
	 * Runs a version check first, so data changed elsewhere is reloaded before creation. With a
	 * parent, its composition is reinitialized and a sub-envelope is created under it; without
	 * one, a top-level envelope is created.
	 */
	private GMAOObject manageObjectCreation(String wkId, String usrId, IObjectWrapper parent) {
		Budget nObject = null;
		Budget parentBudget = parent != null ? (Budget)parent.getGMAOObject() : null;
		checkConcurrentModifications();
		if(parentBudget != null) {
			parentBudget.getObject().reinitializeComposition(false);
			nObject = (Budget)GMAODataFactory.getBCDataFactory().createSubEnveloppe(
					DeskTopFrame.getCurrentWorkspace().getId(),DeskTopFrame.getDeskTopManager().getUserId(),	
					parentBudget);
		}else {
			nObject =(Budget) GMAODataFactory.getBCDataFactory().createEnveloppe(
					DeskTopFrame.getCurrentWorkspace().getId(),DeskTopFrame.getDeskTopManager().getUserId());
		}
 		return nObject;
	}
	
	/**
	 * Rows are bound to the shared model from getTreeTableModel.
	 */
	protected ITreeTableObjectWrapper manageCreateLineWrapper(IObjectWrapper wrapper) {
		return new ObjectWrapperTreeTable(wrapper, getTreeTableModel());
	}
	
	/**
	 * Every new object is of type 482, whatever the selection.
	 */
	private String manageObjTypeToCreateBelow(ITreeTableObjectWrapper selected) {
		return "482";
	}
		
	/**
	 * Puts a new wrapper into the observer chain: the parent budget observes the daughter's data
	 * and this panel observes the daughter's budget events. A non-null parent must be an
	 * EnvelopeObjectWrapper.
	 */
	protected EnvelopeObjectWrapper manageCreateWrapper(GMAOObject obj, IObjectWrapper parent) {
		Budget daughter = (Budget) obj;
		if (parent != null) {
			daughter.addBudgetDataObserver(((EnvelopeObjectWrapper)parent).getBudget());
		}
		daughter.addBudgetObserver(this);
		return new EnvelopeObjectWrapper(daughter);
	}
	
	/**
	 * Version check first, then the dialog cache is cleared so the dialog opened is built from
	 * current data.
	 */
	@Override
	protected void manageOpen() {
		checkConcurrentModifications();
		getDetailedDialogMap().clear();
		super.manageOpen();
	}
	
	/**
	 * Récursivement pour une ligne donnée de la table, récupère les objets (dans l'arbre gmao hiérarchique) dont le statut est à modifier.
	 * @param rootTableRow	ligne de départ
	 * @param initColl		Collection initiale
	 * @param archivate		Vrai si la modification est l'archive, entendu archive = TRUE, active = FALSE.
	 * @return	la collection des objets dont le statut est à modifier
	 */
	protected Collection<GMAOObject> getActiveArchivateGmaoHierarchy(ITreeTableObjectWrapper rootTableRow,  Collection<GMAOObject> initColl, boolean archivate) {
		if(initColl == null) {
			// A set, so objects reached through several selected rows count once.
			initColl = new HashSet<GMAOObject>();
		}
		GMAOObject cRowGmao = rootTableRow.getObjectWrapped().getGMAOObject();
		// Only objects not yet in the target state are collected, but children are still visited.
		// Example when archiving: an active parent with an archived child yields just the parent.
		if( (archivate && !cRowGmao.isArchivate()) || (!archivate && cRowGmao.isArchivate())) {
			initColl.add(cRowGmao);
		}
		for(int i =0; i<rootTableRow.getChildrenCount(); i++) {
			// The recursive call adds into the same initColl and returns it, so addAll only
			// re-adds members already there.
			initColl.addAll(getActiveArchivateGmaoHierarchy( (ITreeTableObjectWrapper)rootTableRow.getChildAt(i), initColl, archivate));
		}
		return initColl;
	}
	
	/**
	 * After a version check, asks according to the selected envelope's status id: for 1340 the
	 * user may validate it alone or with its sub-hierarchy; for another status with sub-budgets
	 * only the sub-hierarchy can be validated; otherwise the user is told it is already validated.
	 * On success the row and its subtree caches are invalidated; errors are listed per object.
	 */
	protected void manageBudgetValidation() {
		checkConcurrentModifications();
		ITreeTableObjectWrapper tableSelection = getFirstSelectedObject();
		EnvelopeObjectWrapper objWrapper = tableSelection != null ? (EnvelopeObjectWrapper)tableSelection.getObjectWrapped() 
				: null;
		if(tableSelection != null && objWrapper != null) {
			Budget cBudget = objWrapper.getBudget();
			boolean ok = false;
			boolean recur = false;
			if(objWrapper.getEnvelopeStatus().equals("1340")) {
				Object[] options = {"Oui",
	                    "Non",
	                    "Oui, avec la sous-hiérarchie"};
				int n = JOptionPane.showOptionDialog(DeskTopFrame.getInstance(),
						TITLE_VALIDATE_QUESTION ,
						TITLE_VALIDATE,
						JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,
						options, options[0]);
				// showOptionDialog returns the chosen index, and indices 0, 1, 2 equal YES_OPTION,
				// NO_OPTION and CANCEL_OPTION, so the third button "Oui, avec la sous-hiérarchie"
				// both confirms and asks for recursion. Closing the dialog returns CLOSED_OPTION
				// (-1) and confirms nothing.
				ok = n == JOptionPane.YES_OPTION || n== JOptionPane.CANCEL_OPTION;
				recur = n == JOptionPane.CANCEL_OPTION;
			}else if(!cBudget.getBudgetMap().isEmpty()){
				Object[] options = {"Oui","Non"};
				int n = JOptionPane.showOptionDialog(DeskTopFrame.getInstance(),
						TITLE_VALIDATE_HIERARCH_QUESTION,
						TITLE_VALIDATE_HIERARCH,
						JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,
						options, options[0]);
				ok = n == JOptionPane.YES_OPTION;
				// Recursion is forced here, as only the sub-envelopes are left to validate.
				recur = true;
			}else {
				JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), "L'enveloppe budgétaire est déjà validée.");
			}
			if(ok) {
				Map<String,Collection<String>> errorsMap = cBudget.validateBudget(DeskTopFrame.getDeskTopManager().getUserId(), 
			    		   DeskTopFrame.getCurrentWorkspace().getId(),recur);
			    // A non-empty map of reasons means the change was refused, and the row caches are
			    // left as they are.
			    if(A3DUtils.mapNotNullOrEmpty(errorsMap)){
			    	GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
			    			null, errorsMap, ERROR_VALIDATE, ERROR_VALIDATE_MSG);
			    }else {
			    	getTreeTableModel().invalidateCacheWithSubHierarchy(tableSelection);
			    }	
			}
		}	
	}
	
	/**
	 * Same flow as manageBudgetValidation for the switch back to ongoing, starting from status id
	 * 1341, with changeToOngoingBudget and its own error dialog.
	 */
	protected void manageBudgetOngoing() {
		checkConcurrentModifications();
		ITreeTableObjectWrapper tableSelection = getFirstSelectedObject();
		EnvelopeObjectWrapper objWrapper = tableSelection != null ? (EnvelopeObjectWrapper)tableSelection.getObjectWrapped() : null;
		if(tableSelection != null && objWrapper != null) {
			Budget cBudget = objWrapper.getBudget();
			boolean ok = false;
			boolean recur = false;
			if(objWrapper.getEnvelopeStatus().equals("1341")) {
				Object[] options = {"Oui","Non","Oui, avec la sous-hiérarchie"};
				int n = JOptionPane.showOptionDialog(DeskTopFrame.getInstance(),TITLE_ONGOING_QUESTION ,TITLE_ONGOING,
						JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,
						options, options[0]);
				// Index 2, the third button, equals CANCEL_OPTION and selects recursion, as in
				// validation.
				ok = n == JOptionPane.YES_OPTION || n== JOptionPane.CANCEL_OPTION;
				recur = n == JOptionPane.CANCEL_OPTION;
			}else if(!cBudget.getBudgetMap().isEmpty()){
				Object[] options = {"Oui",
	                    "Non"};
				int n = JOptionPane.showOptionDialog(DeskTopFrame.getInstance(),
						TITLE_ONGOING_HIERARCH_QUESTION,
								TITLE_ONGOING_HIERARCH,
								JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,
								options, options[0]);
				ok = n == JOptionPane.YES_OPTION;
				recur = true;
			}else {
				JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
						"L'enveloppe budgétaire possède déjà le statut \"En cours\".");
			}
			if(ok) {
				Map<String,Collection<String>> errorsMap = cBudget.changeToOngoingBudget(DeskTopFrame.getDeskTopManager().getUserId(), 
						DeskTopFrame.getCurrentWorkspace().getId(),recur);
				if(A3DUtils.mapNotNullOrEmpty(errorsMap)){
					GenericObjectErrorActionReasonDialog.showGenericBudgetErrorActionReasonDialog(null,errorsMap, 
							ERROR_ONGOING,ERROR_ONGOING_MSG);
				}else {
					getTreeTableModel().invalidateCacheWithSubHierarchy(tableSelection);
				}	
			}
		}

	}

	/**
	 * The selection must pass areSelectedObjectArchivableActivable(true); then each selected row
	 * and its subtree add the envelopes not yet archived, all are changed in one status call, and
	 * the whole model is refreshed.
	 */
	@Override
	protected void manageArchivate() {
		checkConcurrentModifications();
		 if(areSelectedObjectArchivableActivable(true)) {
			 Collection<GMAOObject> allEnvToArchiv = new HashSet<GMAOObject>();
			 for(ITreeTableObjectWrapper cSelectRow : getSelectedObject()) {
				 allEnvToArchiv.addAll(getActiveArchivateGmaoHierarchy(cSelectRow, null, true));
			 }	 
			 GMAODataManager.getDataManager().changeGMAOObjectMapStatus(DeskTopFrame.getDeskTopManager().getUserId(), 
					 allEnvToArchiv, true, getWorkspaceId(),false);
			 getTreeTableModel().fireTableDataChanged();
	       }else {
	    	   A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), 
		    		getTreeTable().getSelectedRowCount() == 1 ? ERR_ARCH : ERR_ARCHS);
	       }
	}
	
	/**
	 * Reverse of manageArchivate: gathers the archived envelopes under each selected row and makes
	 * them active in one call.
	 */
	@Override
	protected void manageActivate() {
		checkConcurrentModifications();
		 if(areSelectedObjectArchivableActivable(false)) {
			 Collection<GMAOObject> allEnvToArchiv = new HashSet<GMAOObject>();
			 for(ITreeTableObjectWrapper cSelectRow : getSelectedObject()) {
				 allEnvToArchiv.addAll(getActiveArchivateGmaoHierarchy(cSelectRow, null, false));
			 }	 
			 GMAODataManager.getDataManager().changeGMAOObjectMapStatus(DeskTopFrame.getDeskTopManager().getUserId(), 
					 allEnvToArchiv, false, getWorkspaceId(),false);
			 getTreeTableModel().fireTableDataChanged();
	       }else {
	    	   A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), 
		    		getTreeTable().getSelectedRowCount() == 1 ? ERR_ARCH : ERR_ACTS);
	       }
	}
	
	/**
	 * This override and the three after it only put a version check, which may reload the tree,
	 * before the superclass behaviour.
	 */
	@Override
	protected void manageAdd() {
		checkConcurrentModifications();
		super.manageAdd();
	}

	@Override
	protected void manageHideShowArchiveFilter() {
		checkConcurrentModifications();
		super.manageHideShowArchiveFilter();
	}

	@Override
	protected void manageChangeDisplay() {
		checkConcurrentModifications();
		super.manageChangeDisplay();
	}

	@Override
	protected void manageLocate() {
		checkConcurrentModifications();
		super.manageLocate();
	}
	
	/**
	 * Works on the first selected envelope only, and only when a view configuration exists.
	 * isDeletable returns reasons against deletion; an empty or null map means deletable, after
	 * which the user confirms and delete runs. A version check runs both before and after.
	 */
	@Override
	protected void manageDel() {
		checkConcurrentModifications();
		Map<IGTPViewType, List<IGTPView>> currentViewsMap = getViewMap();
		Map<String,Collection<String>> res = null;
		if(A3DUtils.mapNotNullOrEmpty(currentViewsMap)) {
			ITreeTableObjectWrapper tableSelection = getFirstSelectedObject();
			EnvelopeObjectWrapper delObjWrapper = tableSelection != null ? (EnvelopeObjectWrapper)tableSelection.getObjectWrapped()
					: null;
			if(tableSelection != null && delObjWrapper != null) {
				Budget cBudget = delObjWrapper.getBudget();
				String toDel = cBudget.getObjectId();
				res = cBudget.isDeletable();
				if( !A3DUtils.mapNotNullOrEmpty(res) ) {
			 		int n = JOptionPane.showConfirmDialog(DeskTopFrame.getInstance(),
			 				CONFIRM_DELETE + cBudget.getLibelle(),
			 				CONFIRM_DELETE_TITLE,
			 			      JOptionPane.YES_NO_OPTION);
			 			   // 0 is JOptionPane.YES_OPTION.
			 			   if (n == 0){
			 				 res = cBudget.delete(getUserId());
			 				if(A3DUtils.mapNotNullOrEmpty(res)) {
          						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
          		   					 null, res,
          		   					ERROR_DELETE, ERROR_DELETE_MSG);
	          				}
          					if(! A3DUtils.mapNotNullOrEmpty(res) ) {
          						// The id leaves loadedBudgets before the superclass removal, so
          						// the closing version check no longer queries the deleted
          						// envelope.
          						getLoadedBudgets().remove(toDel);
          						super.manageDel();
	          					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), 
	      								"L'enveloppe a correctement été supprimée.");
          					}
			 			   } 	
			 	}else {
			 		// The reasons from isDeletable are shown and nothing is deleted.
			 		GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
	   					 null, res,
	   					ERROR_DELETE, ERROR_DELETE_MSG);
			 	}
				
			}
		}else {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), 
					ERR_VIEW);
		}
		// Runs even after a refusal or a cancel, so the panel ends up matching the database either
		// way.
		checkConcurrentModifications();
	}

	/**
	 * Budget observer callback: the changed budget is saved at once; errors are shown, with the
	 * envelope name in the message only when it is non-empty.
	 */
	public void onBudgetHierarchyChanged(Budget cBudget) {
		Map<String,Collection<String>> res = cBudget.save(getUserId(), true, true, true, true);
		if(A3DUtils.mapNotNullOrEmpty(res)) {
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
   					 null, res,
   					"Erreur lors de l\u2019enregistrement.", "L'enveloppe "+
   					(A3DStringUtils.stringNotNullOrEmpty(cBudget.getName()) ? ": "+cBudget.getName()+" " : "")
   					+ "n'est pas sauvegardable.");
		}
	}
	
	/**
	 * Save precondition for the edition events: with no row, saving is allowed. Otherwise it
	 * gathers the ids of all the budget's descendants plus the row and every ancestor row up to
	 * the root, and refuses when any recorded version differs. Example: saving C under B under A
	 * checks C's sub-envelopes, C, B and A.
	 */
	@Override
	public boolean canBeSave(ITreeTableObjectWrapper objTreeRow, Budget cBudget) {
		if(objTreeRow == null) return true;
		Collection<String> idsCheck = new ArrayList<String>();
		idsCheck.addAll(cBudget.getAllBudgetMap().keySet());
		ITreeTableObjectWrapper parentTableRow = objTreeRow;
		while( parentTableRow !=null && !parentTableRow.isRoot()) {
			idsCheck.add(parentTableRow.getObjectWrapped().getGMAOObject().getObjectId());
			parentTableRow = (ITreeTableObjectWrapper)parentTableRow.getParent();
		}
		if(!A3DUtils.collectionNotNullOrEmpty(idsCheck)) return true;
		boolean res = hashLoadedBudgetChanged(idsCheck,false);
		// Reloads so the user sees the other change; the caller then receives false.
		if(res) checkConcurrentModifications();
		return !res;
	}

	/**
	 * Called when an envelope editor finishes: the selected rows' subtree caches are dropped, the
	 * wrapper is put in loadedBudgets under its id, and a version check runs. A new envelope has
	 * no recorded version, so when the lookup returns it the check reports a change and initData
	 * rebuilds the tree with it.
	 */
	@Override
	public void onEnveloppeEditionFinished(IObjectWrapper wrapper) {
		if(!getSelectedObject().isEmpty()) {
			for(ITreeTableObjectWrapper cRowWrapper : getSelectedObject()) {
				getTreeTableModel().invalidateCacheWithSubHierarchy(cRowWrapper);
			}
		}
		getLoadedBudgets().put(wrapper.getObjectId(), (EnvelopeObjectWrapper)wrapper);
		checkConcurrentModifications();
	}

	public IGTPWorkspace getCurrentWorkspace() {
		if(workspace == null) {
			workspace = DeskTopFrame.getCurrentWorkspace();
		}
		return workspace;
	}
	
	/**
	 * Null when the user has no coordinator links; passed as is to the envelope editor.
	 */
	protected Map<String, IGTPObject> getPlaceMap() {
		return coordinatedPlaceMap;
	}
	
	/**
	 * This getter and the three below create their collection on first use, so callers never get
	 * null.
	 */
	protected Map<String, EnvelopeObjectWrapper> getLoadedBudgets(){
		if(loadedBudgets == null) {
			loadedBudgets = new HashMap<String, EnvelopeObjectWrapper>();
		}
		return loadedBudgets;
	}
	
	protected List<String> getExpandedBudgets(){
		if(expandedBudgets == null) {
			expandedBudgets = new ArrayList<String>();
		}
		return expandedBudgets;
	}
	
	protected Map<String, String> getEnvVersions(){
		if(envVersions == null) {
			envVersions = new HashMap<String, String>();
		}
		return envVersions;
	}
	
	protected Map<Budget,ITreeTableObjectWrapper> getCreatedTableWrappers(){
		if(createdTableWrappers == null) {
			createdTableWrappers = new LinkedHashMap<Budget, ITreeTableObjectWrapper>();
		}
		return createdTableWrappers;
	}
	
	
	public String getTitre() {
		return TITLE_PANEL;
	}

	/**
	 * Loaded once, for the workspace current at the first call, and kept for the panel's life.
	 */
	@Override
	protected GMAOObject getConfiguration() {
		if(bcConfig == null) {
			bcConfig = GMAODataManager.getBCDataManager().getBudgetCostConfiguration(
					DeskTopFrame.getCurrentWorkspace().getId());
		}
		return bcConfig;
	}
	
	private BudgetCostConfiguration getBCConfig() {
		return (BudgetCostConfiguration)getConfiguration();
	}
	
	/**
	 * Object type ids this panel declares; 464 and 449 are the keys the enablement checks read
	 * from getRightMap.
	 */
	@Override
	protected List<String> getOTA3dIdLst() {
		List<String> toCheck= new ArrayList<String>();
		toCheck.add("482");
		toCheck.add("464");
		toCheck.add("449");
		return toCheck;
	}
	
	@Override
	protected String helpChapter() {
		return "modules/budgets_suivi_des_couts/budgets/gestion_des_enveloppes/creer_une_enveloppe.htm";
	}
	
	/**
	 * Single-page export: pages 0 to 0, matching getCurrentPage.
	 */
	@Override
	protected void openXLSExportDialog() {
		new CommonTableExportProgressDialog(OCUtils.getJFrame(this), this, 0, 0).setVisible(true);
	}

	@Override
	public int getCurrentPage() {
		return 0;
	}

	/**
	 * Export flow: confirm, choose an XLS or CSV file, force its extension, confirm overwrite,
	 * gather the data, write it. Every cancellation returns false; success or failure of the write
	 * is reported to the user.
	 */
	@Override
	public boolean manageXLSExport(int fromPage, int toPage,
			CommonTableExportProgressDialog commonTableExportProgressDialog) {
		// Option type 2 is OK_CANCEL_OPTION; only the Cancel answer stops here, so closing the
		// dialog (CLOSED_OPTION) carries on.
		if(JOptionPane.showConfirmDialog(this, "Seules les enveloppes visibles seront exportées.", "Export", 2) == JOptionPane.CANCEL_OPTION) return false;
		JFileChooser fileChooser = new JFileChooser();
		FileFilter filterXLS = new FileNameExtensionFilter("Fichier XLS (*.xls)", "xls");
		FileFilter filterCSV = new FileNameExtensionFilter("Fichier CSV (*.csv)", "csv");
		fileChooser.addChoosableFileFilter(filterXLS); 
		fileChooser.addChoosableFileFilter(filterCSV); 
		fileChooser.setFileFilter(filterXLS);
		fileChooser.setAcceptAllFileFilterUsed(false);
		if( DeskTopFrame.getLastChoosenDirPath() != null){
			fileChooser.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
		}
		
		if( fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return false;
		
		File file = fileChooser.getSelectedFile();
		// The extension comes from the chosen filter, and both filters are
		// FileNameExtensionFilter. Example: "budgets" with the XLS filter becomes "budgets.xls",
		// while "Budgets.XLS" is kept because the test uses the lower-cased path.
		String ext = "."+((FileNameExtensionFilter)fileChooser.getFileFilter()).getExtensions()[0];
		if ( ! file.getPath().toLowerCase().endsWith(ext)){
			file = new File(file.getPath()+ext);
		}
		// The full file path is stored; next time JFileChooser opens in that file's parent
		// directory.
		DeskTopFrame.setLastChoosenDirPath(file.getPath());

		if( file.exists() && ( JOptionPane.showConfirmDialog(this, "Le fichier que vous essayez d'enregistrer existe déjà.\nVoulez-vous l'écraser ?", "Fichier existant", 
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION )){
			return false;
		}
		
		boolean success = false;
		
		// Null data means gathering gave up, so no file is written.
		List<List<Object>> dataList = getDataToExport(fromPage, toPage, commonTableExportProgressDialog, ext.equals(".xls"));
		if( dataList == null) return false;
		Object[][] data = A3DXLSUtils.listsToArrays(dataList);
		
		if ( ext.equals(".xls") ){
			try{
				HSSFWorkbook workbook = new HSSFWorkbook();
		    	HSSFCellStyle headerStyle = A3DXLSUtils.createDefaultHeaderStyle(workbook);
		    	HSSFSheet sheet = workbook.createSheet(getTitre());
		    	// Row 0 holds the headers and gets the header style; a null value leaves its cell
		    	// empty.
		    	for( int i=0; i < data.length; i++) {
					for( int j=0; j < data[i].length; j++) {
						HSSFCell cell = A3DXLSUtils.getCell(sheet, i, j);
						if (i==0){
							cell.setCellStyle(headerStyle);
						}
						if (data[i][j] != null){
							A3DXLSUtils.setCellValue(cell, data[i][j]);
						}
					}
		    	}
		    	A3DXLSUtils.addFilterAndAutoResize(sheet, 1);
		    	// After filtering and resizing, writes an empty string into the cell just right of
		    	// the last header column.
		    	A3DXLSUtils.getCell(sheet, 0, data[0].length).setCellValue("");
				FileOutputStream out = new FileOutputStream(file);
		    	workbook.write(out);
		    	out.close();
		    	success = true;
			} catch (Exception e){
				// Any exception from building or writing the workbook ends here as a failed
				// export.
				success = false;
			}
		} else if (ext.equals(".csv")){
			// CSV fields are separated by semicolons.
			success = A3DUtils.saveCSV(file, data, ';');
		}
		if (success){
			JOptionPane.showMessageDialog(this, "Le fichier a bien été enregistré.", "Enregistrement réussi", JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(this, "Une erreur est survenue lors de l'enregistrement du fichier", "Erreur", JOptionPane.ERROR_MESSAGE);
		}
		return success;
	}
	
	/**
	 * Builds the export table: a header line of "Rang" plus the model's column names, then one
	 * line per model row from index 1 with the row level and each cell formatted through that
	 * cell's converter context. Row 0 is not exported.
	 */
	protected List<List<Object>> getDataToExport(int fromPage, int toPage,
			CommonTableExportProgressDialog progressDialog,
			boolean isXLS) {
		List<List<Object>> res = new ArrayList<List<Object>>();
		List<Object> line = new ArrayList<Object>();

		
		AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> model = getTreeTableModel();
		
		int rows = model.getRowCount();
		
		line.add("Rang");
		for(int i=0; i<model.getColumnCount();i++){
			line.add(model.getColumnName(i));
		}
		res.add(line);
		// Progress is reported as i+1 of rows, so the last row reports rows of rows.
		for(int i=1;i < rows;i++){
			line = new ArrayList<Object>();
			line.add(String.valueOf(model.getRowAt(i).getLevel()));
			for(int j=0;j < model.getColumnCount();j++){
				ConverterContext context = getTreeTable().getConverterContextAt(i, j);
				line.add(A3DXLSUtils.getFormattedObject(model.getValueAt(i,j), context, isXLS));
			}
			res.add(line);
			progressDialog.updateProgress(i+1,rows);
		}
		return res;
	}
	
}
