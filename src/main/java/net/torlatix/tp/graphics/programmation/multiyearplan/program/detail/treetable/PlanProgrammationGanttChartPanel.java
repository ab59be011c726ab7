/*
 * Builds and drives the programming Gantt tree of one multi-year plan: one row per plan year, the
 * plan's envelopes nested under the year row in which they start, and each envelope's annual
 * work-program values under it. initData loads everything, fills the shared maps allEnvelopeMap
 * and allWrapper, and then recomputes period totals and available amounts. Toolbar actions,
 * drag-and-drop and the validation and auto-assignment dialogs send their changes through
 * MultiYearPlanScheduler. After a successful call they reshape rows, recompute totals and notify
 * the registered observers. The coordinator's level must be loaded before the toolbar is built,
 * and ptToMove and currentRowDrop carry state between a user action and its later callback.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.torlatix.bc.graphics.envelope.dialog.EnveloppeDetailedEditorPanel;
import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.observable.FacadeObservable;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.dialog.GenericPanelContainerDialog;
import net.torlatix.shared.graphics.dialog.interfaces.adapter.GenericPanelContainerDialogAdapter;
import net.torlatix.shared.graphics.gantt.interfaces.IGanttObjectWrapper;
import net.torlatix.shared.graphics.gantt.model.object.GanttObjectWrapper;
import net.torlatix.shared.graphics.gantt.model.object.GanttObjectWrapperEntry;
import net.torlatix.shared.graphics.gantt.panel.A3DGanttChartPane;
import net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.frame.AbstractDetailedFrame;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableCreation;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.interfaces.adapter.TreeTableCreationAdapter;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.shared.graphics.treetable.renderer.ObjTmpIconTreeTableCellRenderer;
import net.torlatix.shared.graphics.treetable.transfer.interfaces.adapter.TreeTableTransferHandlerAdapter;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;
import net.torlatix.tp.graphics.annualvalue.pt.table.model.AnnualPTValueWrapper;
import net.torlatix.tp.graphics.planification.planification.program.detail.dialog.ChooseEnveloppeDialog;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progauto.PlanProgrammationSummaryPanel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.action.IProgrammationAction;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.action.ProgrammationActionAdapter;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.action.ProgrammationActionFactory;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.interfaces.IPlanProgrammationGanttChartObserver;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.PlanProgrammationTreeTableModel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.YearGraphicGanttObjectWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.model.MultiYearPlanWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.detail.WorkProgramDetailedPanel;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.program.MultiYearPlan;
import net.torlatix.tp.objects.program.scheduling.MultiYearPlanScheduler;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.PT;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PlanProgrammationGanttChartPanel extends AbstractGanttPanel {
	private static final long serialVersionUID = 1678280840870360087L;
	
	/**
	 * French user-facing titles and messages passed to the error dialogs; the scheduler's own
	 * error map is shown alongside them, so these only give the heading and summary sentence.
	 * ERR_ASSIGN_TITLE and ERR_MANUAL_ASSIGN are public while the rest are private.
	 */
	public static final String ERR_ASSIGN_TITLE = "Affectation impossible";
	private static final String ERR_ASSIGN		= "L'affection du programme de travaux n'a pas été réalisée.\nVeuillez rafraîchir les données.";
	private static final String ERR_AUTO_ASSIGN	= "L'affection automatique n'a pu être réalisée.";
	public static final String ERR_MANUAL_ASSIGN= "L'affection manuelle n'a pas été réalisée.";
	private static final String ERR_UNASSIGN	= "La désaffection des programmes de travaux n'a pas été réalisée.\nVeuillez rafraîchir les données.";
	private static final String ERR_DEPROGRAM	= "La déprogrammation des programmes de travaux n'a pas été réalisée.\nVeuillez rafraîchir les données.";
	private static final String ERR_INVALIDATE	= "L'invalidation des programmes de travaux n'a pas été réalisée.";
	private static final String ERR_REASSIGN	= "Il n'y a pas d'enveloppe cible possible.";
	private static final String ERR_P_VALIDATE	= "La validation partielle des programmes de travaux n'a pas été réalisée.";
	private static final String ERR_D_VALIDATE	= "La validation définitive des programmes de travaux n'a pas été réalisée.";
	private static final String ERR_UNASSIGN_TITLE	= "Désaffectation impossible";
	private static final String ERR_DEPROGRAM_TITLE	= "Déprogrammation impossible.";
	private static final String ERR_INVALIDATE_TITLE= "Invalidation impossible";
	
	/**
	 * Section and column headings for PlanProgrammationSummaryPanel; the same SUM_ENV_TITLE,
	 * SUM_PT_TITLE and SUM_ANNUAL_VALUE_TITLE strings head the nested lists in the auto-assignment
	 * and both validation summaries.
	 */
	private static final String SUM_ENV_TITLE			= "Enveloppes";
	private static final String SUM_ANNUAL_VALUE_TITLE	= "Valeurs annuelles";
	private static final String SUM_PT_TITLE			= "Programmes de travaux";
	private static final String SUM_AUTO_AFFECT_TITLE	= "Récapitulatif de l'affectation automatique";
	
	private static final String SUM_AUTO_AFFECT_COMPLETED	= "Affectation automatique réalisée";
	private static final String SUM_PT_NOT_PROCESSED		= "PT non traités (date de début prévue non renseignée)";
	private static final String SUM_PT_NOT_ASSIGNED			= "Valeurs annuelles non affectés (hors critères)";
	private static final String AUTO_AFFECT_MSG 			= "Êtes-vous sûr de vouloir valider l'affectation automatique ?";
	private static final String AUTO_AFFECT_MSG_ERR			="Aucun programme de travaux n'a pu être affecté automatiquement.";
	
	/**
	 * Texts of the partial and final validation summaries; the VAL_P_ labels get a count appended,
	 * e.g. VAL_P_OFF_DATES plus " (3 PT)", while the VAL_D_ labels are paired with a separate
	 * count text.
	 */
	private static final String VAL_SUM_AMOUNT_ENV 	= "Montant cumulé disponible des enveloppes du plan.";
	private static final String VAL_SUM_AMOUNT_PT 	= "Montant cumulé des PT restant à programmer.";	
	private static final String VAL_P_TITLE			= "Validation partielle";
	private static final String VAL_P_ANNUAL_VALUE_PT_TITLE	= "Valeurs annuelles";
	private static final String VAL_P_EXCESS		= "Enveloppes en excès";
	private static final String VAL_P_OFF_DATES		= "Programmes de travaux hors dates";
	private static final String VAL_P_OFF_CRITERIA	= "Programmes de travaux hors critères";
	private static final String VAL_P_OFF_PLACES	= "Programmes de travaux hors lieux";	
	
	private static final String VAL_D_TITLE								= "Validation définitive";
	private static final String VAL_D_EXCESS							= "Nombre d'enveloppes en excès";
	private static final String VAL_D_OFF_DATES							= "Nombre de programmes de travaux hors dates";
	private static final String VAL_D_OFF_CRITERIA						= "Nombre de programmes de travaux hors critères";
	private static final String VAL_D_OFF_PLACES						= "Nombre de programmes de travaux hors lieux";
	private static final String VAL_D_ANN_VAL_OFF_ENV					= "Nombre de Valeurs annuelles hors enveloppes";
	private static final String VAL_D_ANN_VAL_OFF_ENV_IN_PLAN			= "Nombre de Valeurs annuelles hors enveloppes dans le plan";
	
	
	private static final String VAL_MSG_ERR							= "Aucun programme de travaux n'est à valider.";
	/**
	 * HTML so the confirmation can break over two lines; shown only when at least one work program
	 * is at the coordinator's level, otherwise VAL_MSG_ERR replaces it.
	 */
	private static final String VAL_P_MSG							= "<html>Tous les programmes de travaux (de votre niveau de validation) passeront au niveau de validation suivant<br/>pour pouvoir être validés par un coordinateur de niveau supérieur. Voulez-vous continuer ?</html>";
	
	private static final String VAL_D_MSG							= "<html>Tous les programmes de travaux (de votre niveau de validation) passeront à l'état \"Programmé\".<br/>Ils pourront être planifiés par la suite. Voulez-vous continuer ?</html>";
	
	/**
	 * Upper bound in pixels for summary dialogs after pack(): a dialog that packs to 950 high is
	 * cut to 700, one that packs to 500 keeps 500; the width is left as packed.
	 */
	private static final int MAX_HEIGHT_RECAP=700;
	
	/**
	 * These stay null when the panel is read-only, and deprogramButton also stays null without
	 * final validation access, so refreshToolbar must null-check each before touching it.
	 */
	protected AbstractButton desaffectButton;
	protected AbstractButton deprogramButton;
	protected AbstractButton invalidatePropositionButton;
	protected AbstractButton reAffectButton;
	
	/**
	 * Single-row move in progress: manageReAffect sets both, the envelope chooser's callback reads
	 * them in affectToNewBudget, and both are reset to null once the move ends or is refused, so
	 * they are only meaningful while that dialog is open.
	 */
	private GanttObjectWrapperEntry ptToMove;
	private GanttObjectWrapperEntry parentPtToMove;
	
	private ProgrammationActionAdapter programmationActionAdapter;
	
	/**
	 * Created lazily by addObserver; every notification loop checks for null because no observer
	 * may ever have been added.
	 */
	protected Set<IPlanProgrammationGanttChartObserver> lstObserver;
	
	//Niveau de validation du coordinateur editant le plan
	protected int validationLevelCoordinator;
	
	//Validation Definitive accessible ?
	protected boolean finalValidationAccess;
	
	//Enveloppes de tout le plan
	private Map<String, EnvelopeObjectWrapper> allEnvelopeMap;
	private Map<String, GanttObjectWrapperEntry> allEnvelopeRowMap;	
	
	//Contient les wrapper des différents objets chargés pour le plan - IdTypeOb - IdObj - Wrapper
	private Map<String, Map<String, IObjectWrapper>> allWrapper;	

	/**
	 * One row per plan period in chronological order, rebuilt by initData; root envelopes are
	 * attached to these rows and updatePeriodRootRowLst writes their totals.
	 */
	private List<GanttObjectWrapperEntry> periodRootRowLst;
	
	/**
	 * Rights are read once per initData and cached here; the is...BtEnabled methods read these
	 * flags, so a change in rights shows only after a refresh.
	 */
	private boolean unLinkPtRight;
	private boolean linkPtRight;
	private boolean validationLevelRight;
	private boolean ptStatusRight;
	
	/** Largeur par défaut pour la colonne des niveaux de validation */
	public static int COLUMN_LEVEL_SIZE = 50;
	
	/**
	 * View row index recorded by the last canDrop; it indexes the possibly sorted or filtered
	 * table, so getCurrentRowDrop converts it before use.
	 */
	private Integer  currentRowDrop;
	
	/**
	 * Sorting and column widths are set by column position (5 for the default sort, 2 for the
	 * level column, 4 and 5 for dates); reordering the columns of PlanProgrammationTreeTableModel
	 * means updating these indices.
	 */
	public PlanProgrammationGanttChartPanel(MultiYearPlanWrapper planWrapper,boolean readOnly) {
		super(planWrapper,readOnly);
		setEnabledDnd(true,true);
		//Tri par défaut
		getTreeTable().sortColumn(5, true, true);
		
		fixColumnSize(2, COLUMN_LEVEL_SIZE);
		fixColumnSize(4, TableMainPanel.COLUMN_DATE_SIZE);
		fixColumnSize(5, TableMainPanel.COLUMN_DATE_SIZE);
		
		setOwnerIsDialog(true);
	}
	
	/**
	 * Casts the wrapper given to the constructor; callers get a ClassCastException if the base
	 * panel's wrapper is ever of another type.
	 */
	protected MultiYearPlanWrapper getPlanWrapper(){
		return(MultiYearPlanWrapper)getObjectWrapper();
	}
	
	/**
	 * Lazy creation so that code reaching the list before initData still gets an empty list rather
	 * than null.
	 */
	private List<GanttObjectWrapperEntry> getPeriodRootRowLst(){
		if(periodRootRowLst==null){
			periodRootRowLst=new ArrayList<GanttObjectWrapperEntry>();
		}
		return periodRootRowLst;
	}
	
	@Override
	protected void initUI() {
		// The coordinator's level and final-validation flag are loaded first; getNorthToolBar
		// reads finalValidationAccess once, when it first builds the toolbar, so it must already
		// be set by then.
		loadDataCoordinator();
		super.initUI();
	}
	
	@Override
	protected void initData() {
		// The expansion state is copied before clean() so that a refresh can reopen the rows the
		// user had expanded; on the first load the map is empty and nothing is restored.
		Map<Object,Boolean> expantionState = null;
		if(A3DUtils.mapNotNullOrEmpty(getTreeTableModel().getExpansionState())){
			expantionState = new HashMap<Object,Boolean>(getTreeTableModel().getExpansionState());
		}
		getTreeTableModel().clean();
		getPeriodRootRowLst().clear();
		getLoadedGraphicNodeMap().clear();
		
		GMAODataManager.getDataManager().checkGMAOVersionAndReinitialize(getPlanWrapper().getMultiYearPlan().getEnvelopeMap());
		
		// Collects the underlying objects of all plan envelopes keyed by id so their relations are
		// loaded in one batch call instead of one query per envelope.
		Map<String,IGTPObject> tmpEnvMap = new HashMap<String, IGTPObject>();
		for(Entry<String,GMAOObject> gmao : getPlanWrapper().getMultiYearPlan().getEnvelopeMap().entrySet()){
			tmpEnvMap.put(gmao.getKey(), gmao.getValue().getObject());
		}
		GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapRelationMap(tmpEnvMap);
		
		// Both maps are replaced, not cleared, on each load; buildRecursivTree fills them and the
		// rest of initData reads them.
		allEnvelopeMap = new HashMap<String,EnvelopeObjectWrapper>();
		allWrapper= new HashMap<String,Map<String,IObjectWrapper>>();
		
		Date dateStart = getPlanWrapper().getMultiYearPlan().getDateStart();
		int nbPeriod =  getPlanWrapper().getMultiYearPlan().getPeriodNumber();
		GregorianCalendar previousDateStart = new GregorianCalendar();
		previousDateStart.setTime(dateStart);
		GregorianCalendar previousDateEnd = new GregorianCalendar();
		GanttObjectWrapperEntry curRootRow=null;
		Date beginFiscalYearStart = null;
		Date endFiscalYearStart = null;
		// One year row per period. For a plan starting 2024-01-01 with three periods, the rows are
		// "Année 2024", "Année 2025" and "Année 2026", each spanning the fiscal year that begins
		// in its start year up to the fiscal year of its end date.
		for (int i = 1; i <= nbPeriod; i++) {
			previousDateEnd.setTime(previousDateStart.getTime());
			previousDateEnd.add(GregorianCalendar.YEAR, 1);
			// When the configured end fiscal year has this id, the period end is pulled back one
			// day before its year is read: from 2024-01-01 the end becomes 2024-12-31, so the
			// fiscal year end is taken for 2024 rather than 2025.
			if(GMAODataManager.getBCDataManager().getBudgetCostConfiguration(getWorkspaceId()).getEndFiscalYear().getA3DId().equals("1673")){
				previousDateEnd.add(GregorianCalendar.DAY_OF_YEAR, -1);
			}
			beginFiscalYearStart = GMAODataManager.getBCDataManager().getBudgetCostConfiguration(getWorkspaceId()).getStartFiscalYearDate(previousDateStart.get(GregorianCalendar.YEAR));
			endFiscalYearStart = GMAODataManager.getBCDataManager().getBudgetCostConfiguration(getWorkspaceId()).getEndFiscalYearDate(previousDateEnd.get(GregorianCalendar.YEAR));
			curRootRow= new GanttObjectWrapperEntry(new YearGraphicGanttObjectWrapper("Année "+previousDateStart.get(GregorianCalendar.YEAR),
					beginFiscalYearStart,
					endFiscalYearStart), getTreeTableModel()){
				@Override
				public String getFieldKey() {
					return "GK";
				}};
			curRootRow.setWasExpanded(true);
			getPeriodRootRowLst().add(curRootRow);
			// The day removed above is added back so the next period starts exactly one year after
			// this one, instead of drifting one day earlier each period.
			if(GMAODataManager.getBCDataManager().getBudgetCostConfiguration(getWorkspaceId()).getEndFiscalYear().getA3DId().equals("1673")){
				previousDateEnd.add(GregorianCalendar.DAY_OF_YEAR, 1);
			}
			previousDateStart.setTime(previousDateEnd.getTime());
			// Rows are added in period order, which addEnvelopeToRow and updatePeriodRootRowLst
			// rely on when they walk getPeriodRootRowLst.
			getTreeTableModel().addRow(curRootRow);
		}
		
		// Only root envelopes come back here; their sub-envelopes are reached through hasSubEnv
		// and getSubEnv inside buildRecursivTree.
		Map<String,MultiYearPlan.Enveloppe> rootMap=getPlanWrapper().getMultiYearPlan().loadPlanTree(getUserAccount());
		if(A3DUtils.mapNotNullOrEmpty(rootMap)){
			buildRecursivTree(null,new ArrayList<MultiYearPlan.Enveloppe>(rootMap.values()));
			if(A3DUtils.mapNotNullOrEmpty(allWrapper)){
				// Graphic nodes are loaded for each type in one batch, and this must come before
				// initColumns below, which reads each wrapper's node from getLoadedGraphicNodeMap.
				if(allWrapper.containsKey("482")){
					loadGraphicNode("482", new ArrayList<String>(allWrapper.get("482").keySet()));
				}
				if(allWrapper.containsKey("529")){
					loadGraphicNode("529", new ArrayList<String>(allWrapper.get("529").keySet()));
				}
				for(Map<String, IObjectWrapper> mapWrap : allWrapper.values()){
					for(Entry<String, IObjectWrapper> etrWrap: mapWrap.entrySet()){
						etrWrap.getValue().initColumns(getLoadedGraphicNodeMap().get(etrWrap.getKey()));
					}
				}
				// Post-processing order: missing end dates are filled before ranges are computed,
				// then year totals and finally the available amounts of every envelope tree (null
				// means all of them).
				updatePtEndDate();
				updateRangeGanttModel();
				updatePeriodRootRowLst();
				updateAvailableAmount(null);
			}
		}	
		
		// The four rights below are cached for the enable tests: the first two gate unassign,
		// deprogram and reassign, the third gates invalidation, the fourth the status-dependent
		// buttons.
		unLinkPtRight=RightManager.getInstance().getObjectRight(DeskTopFrame.getCurrentWorkspace().getId(),
				"529",
				"159",
				true, 
				"482",
				8,
				true,null);	
		linkPtRight=RightManager.getInstance().getObjectRight(DeskTopFrame.getCurrentWorkspace().getId(),
				"529",
				"159",
				true, 
				"482",
				5,
				true,null);	
		
		validationLevelRight=RightManager.getInstance().getObjectRight("464",
				"476",
				6);
		
		ptStatusRight=RightManager.getInstance().getObjectRight("464",
				"477",
				6);
		
		// After restoring the saved state, the first two levels (years and root envelopes) are
		// also expanded.
		if(A3DUtils.mapNotNullOrEmpty(expantionState)){
			getTreeTableModel().setExpansionState(expantionState);
			getTreeTable().expandFirstLevel();
			getTreeTable().expandNextLevel();
		}
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		// canDrop only records the hovered row and accepts; onDroping delegates to
		// manageOnDroping, which here returns false. The recorded row is what getCurrentRowDrop
		// and manuallyAssignPT use later.
		getTreeTableTransferHandler().addObserver(new TreeTableTransferHandlerAdapter(){
			@Override
			public boolean canDrop(int row, List<IObjectWrapper> lstObj) {
				return manageCanDrop(row, lstObj);
			}
			@Override
			public boolean onDroping(List<IObjectWrapper> lstObj, int row) {
				return manageOnDroping(lstObj, row);
			}
		});
	}
	
	@Override
	protected boolean manageOnDroping(List<IObjectWrapper> lstObj, int row) {
		
		return false;
	}	
	
	@Override
	protected ITreeTableCreation getCreationInterface() {
		// Created once; every wrapper added through it must be a GanttObjectWrapper, otherwise the
		// cast in createLineWrapper throws.
		if(creationInterface==null){
			creationInterface=new TreeTableCreationAdapter(){
				@Override
				public ITreeTableObjectWrapper createLineWrapper(IObjectWrapper wrapper){
					return new GanttObjectWrapperEntry((GanttObjectWrapper)wrapper, getTreeTableModel());							
				}			
			};
		}
		return creationInterface;
	}
	
	@Override
	protected void initRenderer() {
		super.initRenderer();
		// The column is found by its header text, so renaming the "Libellé" column makes this
		// lookup fail.
		getTreeTable().getColumn("Libellé").setCellRenderer(new ObjTmpIconTreeTableCellRenderer());
	}
	
	@Override
	protected void initiateGanttObjectTaskBarColors(A3DGanttChartPane ganttChartPane) {
		// Colours are keyed by exact wrapper class: year rows get green bars, envelopes orange and
		// annual values blue; the next two methods set matching fonts and text colours.
		Map<Class<?>,Color> mapColors=ganttChartPane.getGanttEntryColor();
		mapColors.put(EnvelopeObjectWrapper.class, new Color(237,104,16));
		mapColors.put(YearGraphicGanttObjectWrapper.class, new Color(48,138,70));
		mapColors.put(AnnualPTValueWrapper.class, new Color(36,85,143));
	}
	
	@Override
	protected void initiateGanttObjectFonts(A3DGanttChartPane ganttChartPane) {
		Map<Class<?>,Font> mapColors=ganttChartPane.getGanttEntryFont();
		mapColors.put(EnvelopeObjectWrapper.class, new Font("Arial",Font.BOLD,10));
		mapColors.put(YearGraphicGanttObjectWrapper.class, new Font("Arial",Font.ITALIC,12));
		mapColors.put(AnnualPTValueWrapper.class, new Font("Arial",Font.BOLD,10));
	}
	
	@Override
	protected void initiateGanttObjectFontsColors(A3DGanttChartPane ganttChartPane) {
		Map<Class<?>,Color> mapColors=ganttChartPane.getGanttEntryFontColors();
		mapColors.put(EnvelopeObjectWrapper.class, Color.BLACK);
		mapColors.put(YearGraphicGanttObjectWrapper.class, Color.WHITE);
		mapColors.put(AnnualPTValueWrapper.class, Color.WHITE);
	}
	
	protected ProgrammationActionAdapter getProgrammationActionAdapter(){
		// One adapter instance is shared by all programmation actions and maps each toolbar action
		// to its manage method.
		if(programmationActionAdapter==null){
			programmationActionAdapter=new ProgrammationActionAdapter(){
				@Override
				public void onDesaffect() {
					manageUnassign();
				}
				@Override
				public void onDeprogram() {
					manageDeprogram();
				}
				@Override
				public void onInvalidateProposition() {
					manageInvalidateProposition();
				}
				@Override
				public void onReAffect() {
					manageReAffect();
				}
			};
		}
		return programmationActionAdapter;
	}
	
	@Override
	protected NodeList getAttributesList(String a3dIdObj, List<String> idList) {
		// Chooses the category/attribute pairs to request per object type; any other type gets
		// null.
		if(a3dIdObj.equals("482")){
			return getAttributesList(a3dIdObj, idList, getEnveloppeAttributesList() );
		}
		else if(a3dIdObj.equals("529")){
			return getAttributesList(a3dIdObj, idList, getAnnualValuePTAttributesListForProgram()) ;
		}
		return null;
	}

	/**
	 * tabCat and tabAtt are parallel arrays of equal length: position i pairs category tabCat[i]
	 * with attribute tabAtt[i], nine pairs here; adding an attribute means adding to both arrays
	 * at the same position.
	 */
	protected String[][] getEnveloppeAttributesList(){	
		String[] tabCat=new String[] {"17","17",
				"17","17",
				"17","17",
				"17","17",
				"17"};	
		String[] tabAtt=new String[] {
				"4","409",
				"410","511",
				"512","515",
				"508","513",
				"514"
				};
		return new String[][] {tabCat,tabAtt};		
	}	
	protected String[][] getAnnualValuePTAttributesListForProgram(){
		// Same parallel layout as above with two pairs.
		String[] tabCat=new String[] {"20","20"};	
		String[] tabAtt=new String[] {"632","481"};
		return new String[][] {tabCat,tabAtt};		
	}

	@Override
	protected AbstractDetailedPanel createDetailedPanel (IObjectWrapper obj, boolean objInCreation) {
		String a3did=null;
		// The type id is assigned inside the test; an empty or null type id, or any other type,
		// gets no detail panel.
		if(A3DStringUtils.stringNotNullOrEmpty(a3did=obj.getObjectTypeA3dId())){
			if(a3did.equals("529")){
				// An annual value row opens the detailed panel of its parent work program rather
				// than of the annual value itself.
				WorkProgramsWrapper wpWrap = new WorkProgramsWrapper(((AnnualValuePT)((AnnualPTValueWrapper)obj).getGMAOObject()).getPTParent());
				return new WorkProgramDetailedPanel(wpWrap,false,true);
			} else
			if (a3did.equals("482")){
				return new EnveloppeDetailedEditorPanel(null, null, null, obj, false, true, false);
			}
		}
		return null;
	}
	
	@Override
	protected String computeAbstractDetailDialogTitle(IObjectWrapper wrapper){
		// Annual value rows are titled with their parent work program's name, matching the panel
		// opened by createDetailedPanel.
		if(wrapper.getGMAOObject().isAnnualValuePT()){
			return ((AnnualValuePT)((AnnualPTValueWrapper)wrapper).getGMAOObject()).getPTParent().getName();
		} else {
			return super.computeAbstractDetailDialogTitle(wrapper);
		}
	}	

	@Override
	protected AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper> getTreeTableModel() {
		// Built once and bound to the plan wrapper; initData reuses it, calling clean() rather
		// than creating a new model.
		if(treeTableModel==null){
			treeTableModel=new PlanProgrammationTreeTableModel(getPlanWrapper());
		}
		return treeTableModel;
	}

	/**
	 * Depth-first build of one level of envelopes. Each envelope is wrapped, registered in
	 * allEnvelopeMap, in allWrapper and in the row map by object id, and attached either to its
	 * parent envelope row or, for roots, to a year row. Its sub-envelopes are then built before
	 * its annual value rows are added, so child envelopes come first among its children.
	 */
	private void buildRecursivTree(GanttObjectWrapperEntry envParent,List<MultiYearPlan.Enveloppe> envelopes){
		GMAOObject currentGMAOObj=null;
		AnnualPTValueWrapper currentAnnualPTWrapper = null;
		EnvelopeObjectWrapper currentEnvelopeWrapper = null;
		GanttObjectWrapperEntry currentAnnualValuePTRow = null;
		GanttObjectWrapperEntry currentEnvelopeRow = null;
		for(MultiYearPlan.Enveloppe envelope : envelopes){
			currentGMAOObj = GMAODataManager.getDataManager().getGMAOObject(envelope.getId());
			currentEnvelopeWrapper = new EnvelopeObjectWrapper((Budget)currentGMAOObj);
			currentEnvelopeWrapper.setSize(envelope.getSize());
			currentEnvelopeWrapper.setVisibleSize(envelope.getVisibleSize());
			allEnvelopeMap.put(currentEnvelopeWrapper.getObjectId(), currentEnvelopeWrapper);
			
			if(!allWrapper.containsKey("482")){
				allWrapper.put("482", new HashMap<String, IObjectWrapper>());
			}
			allWrapper.get("482").put(currentEnvelopeWrapper.getObjectId(), currentEnvelopeWrapper);
			
			currentEnvelopeRow = new GanttObjectWrapperEntry(currentEnvelopeWrapper, getTreeTableModel());			
			currentEnvelopeRow.setWasExpanded(true);
			getEnveloppeRowMap().put(currentEnvelopeWrapper.getGMAOObject().getObjectId(), currentEnvelopeRow);

			//Enveloppe enfant, on chevauche pas les bornes de l'enveloppe parent
			if(envParent!=null){
				// A child cannot show more available money than its parent: with a parent at 1000
				// and a child at 1500 the child is set to 1000. The parent was already capped when
				// it was built, so caps chain down the hierarchy.
				if(((EnvelopeObjectWrapper)envParent.getObjectWrapped()).getAjustedAvailableAmount()<currentEnvelopeWrapper.getAjustedAvailableAmount()){
					currentEnvelopeWrapper.setAjustedAvailableAmount( ((EnvelopeObjectWrapper)envParent.getObjectWrapped()).getAjustedAvailableAmount());
				}
			
				envParent.addChild(currentEnvelopeRow);
			}else {
				// A root envelope that starts outside every period is not attached to any year row
				// and does not appear in the tree.
				addEnvelopeToRow(currentEnvelopeRow, (Budget)currentGMAOObj);				
			}
			
			if(envelope.hasSubEnv()){
				buildRecursivTree(currentEnvelopeRow,envelope.getSubEnv());
			}
			
			if(A3DUtils.mapNotNullOrEmpty(((Budget)currentGMAOObj).getAnnualValuePTMap())){
				//chargement groupé des programmes de travaux liés aux valeurs annuelles
				Map<String,IGTPObject> tmpVAPTMap = new HashMap<String, IGTPObject>();
				for(Entry<String,GMAOObject> etrObj : ((Budget)currentGMAOObj).getAnnualValuePTMap().entrySet()){
					tmpVAPTMap.put(etrObj.getKey(), etrObj.getValue().getObject());
					tmpVAPTMap.put(((AnnualValuePT)etrObj.getValue()).getPTParent().getObjectId(), ((AnnualValuePT)etrObj.getValue()).getPTParent().getObject());
				}
				GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(tmpVAPTMap);
				tmpVAPTMap.clear();
				tmpVAPTMap=null;
				
				for(GMAOObject annualValPT : ((Budget)currentGMAOObj).getAnnualValuePTMap().values()){
					currentAnnualPTWrapper= new AnnualPTValueWrapper(annualValPT);

					if(!allWrapper.containsKey("529")){
						allWrapper.put("529", new HashMap<String, IObjectWrapper>());
					}
					allWrapper.get("529").put(currentAnnualPTWrapper.getObjectId(), currentAnnualPTWrapper);
					
					currentAnnualValuePTRow= new GanttObjectWrapperEntry(currentAnnualPTWrapper, getTreeTableModel());
					currentAnnualValuePTRow.setWasExpanded(true);
					
					currentEnvelopeRow.addChild(currentAnnualValuePTRow);
				}	
			}
		}
	}
	
	/**
	 * Walks up while the parent row wraps an envelope and returns the topmost such row. For
	 * envelopes A containing B containing C, passing C returns A; a row whose parent is a year row
	 * returns itself.
	 */
	private ITreeTableObjectWrapper getEnvelopeRootRow(ITreeTableObjectWrapper envelopeRow){
		if(envelopeRow.getParent()!=null
				&& ITreeTableObjectWrapper.class.isInstance(envelopeRow.getParent()) 
				&&  EnvelopeObjectWrapper.class.isInstance(((ITreeTableObjectWrapper)envelopeRow.getParent()).getObjectWrapped())){
			return getEnvelopeRootRow((ITreeTableObjectWrapper)envelopeRow.getParent());
		}
		return envelopeRow;
	}
	
	/**
	 * Keyed by the budget's object id; affectToNewBudget uses it to find the destination row of a
	 * move.
	 */
	private Map<String,GanttObjectWrapperEntry> getEnveloppeRowMap(){
		if(allEnvelopeRowMap==null){
			allEnvelopeRowMap = new HashMap<String,GanttObjectWrapperEntry>();
		}
		return allEnvelopeRowMap;
	}
	
	/**
	 * Returns the live map, not a copy, and it is null until initData has run.
	 */
	public Map<String,EnvelopeObjectWrapper> getAllEnveloppes(){
		return allEnvelopeMap;
	}

	protected void updateAvailableAmount(ITreeTableObjectWrapper envelopeRow ){
		// With a row, only the envelope tree containing it is recomputed, starting from its root
		// so the parent caps apply top-down; with null, every envelope directly under any year row
		// is recomputed.
		if(envelopeRow!=null){
			ITreeTableObjectWrapper rootRow=getEnvelopeRootRow(envelopeRow);
			updateAvailableAmountRecursively(rootRow);
		}
		else {
			for(GanttObjectWrapperEntry row : getPeriodRootRowLst()){
				if(row.hasChildren()){
					for(Object obj : row.getChildren()){
						if(obj!=null && ITreeTableObjectWrapper.class.isInstance(obj)){
							updateAvailableAmountRecursively((ITreeTableObjectWrapper)obj);
						}
					}
				}
			}
		}
		// Cached cell values are dropped so the new amounts are displayed.
		getTreeTableModel().invalidateAllCache();
	}
	
	/**
	 * Used during auto-assignment simulation. The row's own envelope has already been charged by
	 * the caller, so this starts at the parent: with a cost of 200, a parent at 1000 becomes 800
	 * and a grandparent at 5000 becomes 4800. It stops at a zero cost or at the first parent that
	 * is not an envelope.
	 */
	private void updateAvailableAmountUpHierarchy(ITreeTableObjectWrapper row, double ajustedPtCost){
		//a partir d'une enveloppe, remonte la hiérarchie en déduisant le montant du pt
		//aux montants disponibles des enveloppes parentes
		if(ajustedPtCost!=0
				&& EnvelopeObjectWrapper.class.isInstance(row.getObjectWrapped())
				&& ITreeTableObjectWrapper.class.isInstance(row.getParent())
				&& EnvelopeObjectWrapper.class.isInstance(((ITreeTableObjectWrapper)row.getParent()).getObjectWrapped())){
			//Des parentes => remonter
			ITreeTableObjectWrapper parent = (ITreeTableObjectWrapper)row.getParent();
			EnvelopeObjectWrapper parentEnvelope=(EnvelopeObjectWrapper)parent.getObjectWrapped();
			Double newAvailableAmount = parentEnvelope.getAjustedAvailableAmount()-ajustedPtCost;
			parentEnvelope.setAjustedAvailableAmount(newAvailableAmount);
			updateAvailableAmountUpHierarchy(parent, ajustedPtCost);	
		}
	}
	
	/**
	 * Each envelope child's freshly computed amount is compared with the mother's stored amount,
	 * and the child is lowered only when it would exceed it (mother 600, child computing 900 gives
	 * 600). A child that stays below is not written, and the recursion compares grandchildren with
	 * that child's stored amount.
	 */
	private void updateAvailableAmountSubHierarchy(ITreeTableObjectWrapper row){
		//parcourt la hierarchie des enveloppes enfant afin de verifier que leur montant disponible ne depasse pas celui de l'enveloppe courante
				if(EnvelopeObjectWrapper.class.isInstance(row.getObjectWrapped())){		
					if(row.hasChildren()){
						Double motherAvailableAmount=((EnvelopeObjectWrapper)row.getObjectWrapped()).getAjustedAvailableAmount();
						ITreeTableObjectWrapper child=null;
						for(int i=0;i<row.getChildrenCount();i++){
							child=(ITreeTableObjectWrapper)row.getChildAt(i);
							if(EnvelopeObjectWrapper.class.isInstance(child.getObjectWrapped()))	{
								Double childAvailableAmount = ((EnvelopeObjectWrapper)child.getObjectWrapped()).computeAjustedAvailableAmount();
								if(motherAvailableAmount<childAvailableAmount){
									((EnvelopeObjectWrapper)child.getObjectWrapped()).setAjustedAvailableAmount(motherAvailableAmount);
								}
								updateAvailableAmountSubHierarchy(child);
							}
						}
					}
					
				}
		
	}
	
	/**
	 * Pre-order recomputation: the envelope takes its computed amount, capped at its parent's
	 * already-updated stored amount, before its children are visited. Parent 800 with a child
	 * computing 1200 gives the child 800. Recursion stops at rows that do not wrap an envelope, so
	 * annual value rows are skipped.
	 */
	private void updateAvailableAmountRecursively(ITreeTableObjectWrapper row){
		if(row!=null && EnvelopeObjectWrapper.class.isInstance(row.getObjectWrapped())){
			EnvelopeObjectWrapper envelope = (EnvelopeObjectWrapper)row.getObjectWrapped();
			double newAvailableAmount=envelope.computeAjustedAvailableAmount();
			
			if(ITreeTableObjectWrapper.class.isInstance(row.getParent())
					&& EnvelopeObjectWrapper.class.isInstance(((ITreeTableObjectWrapper)row.getParent()).getObjectWrapped())){
				//Si l'enveloppe parent a un montant disponible inferieur -> l'enfant prend le montant du parent
				EnvelopeObjectWrapper envelopeParent = (EnvelopeObjectWrapper)((ITreeTableObjectWrapper)row.getParent()).getObjectWrapped();
				if(envelopeParent.getAjustedAvailableAmount()<newAvailableAmount ){
					newAvailableAmount=envelopeParent.getAjustedAvailableAmount();
				}
			}	
				
			envelope.setAjustedAvailableAmount(newAvailableAmount);
				
			for(int i=0;i<row.getChildrenCount();i++){
				updateAvailableAmountRecursively((ITreeTableObjectWrapper)row.getChildAt(i));
			}
			
		}
	}

	
	@Override
	protected GenericTableToolbar getNorthToolBar() {
		// Built once. Generic actions are always present; programmation actions are added only
		// when not read-only, and deprogram only for coordinators with final validation access.
		if(northToolBar==null){
			List<IGenericAction> lstObservers=new ArrayList<IGenericAction>();
			lstObservers.add(getGenericActionAdapter());
			
			northToolBar=new GenericTableToolbar(getTreeTable());
			openButton=northToolBar.setAction(GenericActionFactory.createOpenAction(lstObservers,"Ouvre la fiche détaillée de l'objet sélectionné.",
					"Ouverture".intern()),false, 
					false,
					true);
			northToolBar.addSeparator();
			hideShowArchivesButton=northToolBar.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers,GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED,GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED_TITLE),true,false);
			expandOrCollapseAllButton=northToolBar.setAction(GenericActionFactory.createExpandOrCollapseAllAction(lstObservers,"Déplie ou replie entièrement l'arborescence.","Dépliement / Repliement"),
					false,false);
			changeDisplayButton = northToolBar.setAction(GenericActionFactory.createChangeDisplayAction(lstObservers,"Affiche ou masque le diagramme de Gantt.","Changer l'affichage"),true,false);
			northToolBar.addSeparator();
			locateButton = northToolBar.setAction(GenericActionFactory.createLocateAction(lstObservers,"Localise les objets sélectionnés.","Localisation"),
					false,
					false, 
					true);
			if(!isInReadOnly()){
				northToolBar.addSeparator();
				
				List<IProgrammationAction> lstProgObservers=new ArrayList<IProgrammationAction>();
				lstProgObservers.add(getProgrammationActionAdapter());
				
				invalidatePropositionButton = northToolBar.setAction(ProgrammationActionFactory.createInvalidatePropositionAction(lstProgObservers,
						"Invalider les propositions des PT sélectionnés.<br/>Les niveaux de validation des PT seront décrémentés pour pouvoir être gérer par un coordinateur de niveau inférieur.",
						"Invalidation"),
						false,  
						false);
				northToolBar.addSeparator();
				
				if(finalValidationAccess){
					//Déprogrammation réservée aux coordinateurs ayant accès à la validation définitive
					deprogramButton = northToolBar.setAction(ProgrammationActionFactory.createDeprogramAction(lstProgObservers,
							"Déprogrammer les programmes de travaux sélectionnés (concerne uniquement les PT dont le statut est à \"Programmé\" ou \"Planifié\").<br/>Ils seront retirés de leur enveloppe.",
							"Déprogrammer"),
							false, 
							false, 
							true);
				}
				desaffectButton = northToolBar.setAction(ProgrammationActionFactory.createDesaffectAction(lstProgObservers,
						"Désaffecter les programmes de travaux sélectionnés (concerne uniquement les PT dont le statut est à \"Proposé\").<br/>Ils seront retirés de leur enveloppe.",
						"Désaffecter"),
						false, 
						false, 
						true);			
				reAffectButton = northToolBar.setAction(ProgrammationActionFactory.createReAffectAction(lstProgObservers,"Réaffecter","Réaffecte le programme de travaux"),false, false);
			}
		}
		return northToolBar;
		
	}
	
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// The simulation views of the programming configuration; null when no configuration is
		// available.
		return getConfiguration()!=null ? getConfiguration().getSimulationViewMap() : null;
	}
	
	@Override
	protected TravauxProgrammationConfiguration getConfiguration() {
		// Fetched lazily for the workspace and cached; the cast assumes the TP data manager
		// returns a TravauxProgrammationConfiguration.
		if(configuration==null){
			configuration=GMAODataManager.getTPDataManager().getConfigurationObject(getWorkspaceId());
		}
		return (TravauxProgrammationConfiguration)configuration;
	}
	
	@Override
	protected void refreshToolbar() {
		super.refreshToolbar();
		// Each button is null-checked because getNorthToolBar may not have created it. The
		// re-affect button is enabled directly, the others through their action.
		if(desaffectButton!=null){
			desaffectButton.getAction().setEnabled(isUnassignBtEnabled());
		}
		if(deprogramButton!=null){
			deprogramButton.getAction().setEnabled(isDeprogramBtEnabled());
		}
		if(invalidatePropositionButton!=null){
			invalidatePropositionButton.getAction().setEnabled(isInvalidatePropositionBtEnabled());
		}
		if(reAffectButton!=null){
			reAffectButton.setEnabled(isReAffectBtEnabled());
		}
	}
	@Override
	protected Date defineStartDateScaleArea() {
		// The Gantt scale spans exactly the plan's start and end dates.
		return getPlanWrapper().getMultiYearPlan().getDateStart();
	}
	@Override
	protected Date defineEndDateScaleArea() {
		return getPlanWrapper().getMultiYearPlan().getDateEnd();
	}
	
	@Override
	protected List<String> getOTA3dIdLst() {
		// The two object type ids this panel handles, the same keys used in allWrapper and
		// getAttributesList.
		return Arrays.asList(new String[]{"482","529"});
	}
	
	protected boolean manageCanDrop(int row, List<IObjectWrapper> lstObj){
		// Accepts every drop and remembers the view row; the row's type is not checked here.
		currentRowDrop= row;
		return true;		
	}
	
	protected void manageUnassign(){
		// Both actions share one routine; the flag picks the scheduler call and the error texts.
		manageUnassignOrDeprogram(true);
	}
	protected void manageDeprogram(){
		manageUnassignOrDeprogram(false);
	}
	
	private void manageUnassignOrDeprogram(boolean unassign){
		// Start and end notifications bracket the whole batch, so every envelope is processed
		// inside one request.
		FacadeObservable.notifyStartRequest();
		// Selected rows are grouped by their parent row (their envelope) because the scheduler
		// call takes one envelope and its values at a time; selecting three values from two
		// envelopes gives two calls.
		Map<ITreeTableObjectWrapper,Set<ITreeTableObjectWrapper>> sortedSelPerEnv=new HashMap<ITreeTableObjectWrapper, Set<ITreeTableObjectWrapper>>();
		for(ITreeTableObjectWrapper treeWrapper : getSelectedObject()){
			ITreeTableObjectWrapper parent=(ITreeTableObjectWrapper)treeWrapper.getParent();
			if(!sortedSelPerEnv.containsKey(parent)){
				sortedSelPerEnv.put(parent, new HashSet<ITreeTableObjectWrapper>());
			}
			sortedSelPerEnv.get(parent).add(treeWrapper);
		}
		for(Entry<ITreeTableObjectWrapper,Set<ITreeTableObjectWrapper>> currSortedSelPerEnv : sortedSelPerEnv.entrySet()){
			if(!A3DUtils.listNotNullOrEmpty(currSortedSelPerEnv.getValue())){
				continue;
			}
			ITreeTableObjectWrapper envRow = currSortedSelPerEnv.getKey();
			GMAOObject enveloppe = (envRow!=null && envRow.getObjectWrapped()!=null ? envRow.getObjectWrapped().getGMAOObject() : null);
			Map<String,GMAOObject> ptMap=new HashMap<String,GMAOObject>();
			List<AnnualPTValueWrapper> annualValuePtUnassigned = new ArrayList<AnnualPTValueWrapper>();
			// Each selected row is cast to AnnualPTValueWrapper; the enable tests allow only
			// annual value rows in the selection.
			for(ITreeTableObjectWrapper obj : currSortedSelPerEnv.getValue()){ 			
				ptMap.put(obj.getObjectWrapped().getObjectId(),obj.getObjectWrapped().getGMAOObject());
				annualValuePtUnassigned.add((AnnualPTValueWrapper)obj.getObjectWrapped());
			}
			// Rows without a parent fall under a null key and are skipped here along with empty
			// groups.
			if(enveloppe==null || !A3DUtils.mapNotNullOrEmpty(ptMap)){
				continue;
			}
			
			Map<String,Collection<String>> err=unassign ? MultiYearPlanScheduler.getMultiYearPlanScheduler(getWorkspace()).unassign(getUserId(), enveloppe, ptMap) : 
									MultiYearPlanScheduler.getMultiYearPlanScheduler(getWorkspace()).deprogram(getUserId(), enveloppe, ptMap);
			// A failure only shows the error dialog for that envelope; the other envelopes are
			// still processed and their rows updated.
			if(A3DUtils.mapNotNullOrEmpty(err)){
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, unassign ? ERR_UNASSIGN_TITLE :ERR_DEPROGRAM_TITLE, unassign ? ERR_UNASSIGN :ERR_DEPROGRAM);
			}
			else {
				// Ancestors are invalidated before the rows are removed, while the envelope row is
				// still connected to its tree.
				invalidateCacheRow(envRow);
				List<ITreeTableObjectWrapper> lst = getAllAncestors(envRow);
				invalidateCacheRow(lst);
				
				for(ITreeTableObjectWrapper row : currSortedSelPerEnv.getValue()){
					getTreeTableModel().removeRow(row);	
				}
				
				if(lstObserver!=null){
					for(IPlanProgrammationGanttChartObserver obs : lstObserver){
						obs.unassignOrDeprogram(annualValuePtUnassigned);
					}
				}
				
				updatePeriodRootRowLst();
				EnvelopeObjectWrapper env = (EnvelopeObjectWrapper)envRow.getObjectWrapped();
				// The envelope label is adjusted by the number of rows removed; the false flag is
				// used for removals, true for additions elsewhere.
				env.updateLibelle(currSortedSelPerEnv.getValue().size(),false);	
				
				invalidateCacheRow(envRow);
				// Recomputes the whole envelope tree from its root, so parents and siblings
				// reflect the released money.
				updateAvailableAmount(envRow);
			}	
		}
		
		FacadeObservable.notifyEndRequest();
	}
	
	protected void manageInvalidateProposition(){
		Set<ITreeTableObjectWrapper> sel=getSelectedObject();
		if(!A3DUtils.listNotNullOrEmpty(sel)){
			return;
		}
		// Selected values are mapped to their parent work programs by id, so two values of the
		// same program give one entry.
		Map<String,GMAOObject> ptMap=new HashMap<String,GMAOObject>();
		for(ITreeTableObjectWrapper obj : sel){
			PT pt=((AnnualValuePT)((AnnualPTValueWrapper)obj.getObjectWrapped()).getGMAOObject()).getPTParent();
			ptMap.put(pt.getObjectId(),pt);
		}
		if(!A3DUtils.mapNotNullOrEmpty(ptMap)){
			return;
		}		
		// The final true argument selects invalidation; manageValidation passes false for partial
		// validation through the same call.
		Map<String,Collection<String>> err=MultiYearPlanScheduler.getMultiYearPlanScheduler(getWorkspace()).partiallyValidateOrInvalidate(getUserId(), getPlanWrapper().getMultiYearPlan(), ptMap, validationLevelCoordinator, true);
		if(A3DUtils.mapNotNullOrEmpty(err)){
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, ERR_INVALIDATE_TITLE, ERR_INVALIDATE);
		} else {
			// On success only cached cell values are refreshed; rows stay where they are.
			invalidateCacheRow(sel);
		}
	}
	
	private void manageReAffect(){
		Budget currentBudget=null;
		ptToMove=null;
		parentPtToMove=null;
		// A move needs exactly one selected row that has a parent entry; the parent's object is
		// cast to Budget, so only values under an envelope proceed.
		if(getSelectedWrapper().size()==1
				&& getFirstSelectedObject()!=null
				&& getFirstSelectedObject() instanceof GanttObjectWrapperEntry
				&& getFirstSelectedObject().getParent()!=null){
			
			ptToMove=(GanttObjectWrapperEntry)getFirstSelectedObject();
			if(getFirstSelectedObject().getParent() instanceof GanttObjectWrapperEntry){
				parentPtToMove=(GanttObjectWrapperEntry)getFirstSelectedObject().getParent();
				if(parentPtToMove.getObjectWrapped()!=null && parentPtToMove.getObjectWrapped().getGMAOObject()!=null){
					parentPtToMove.getObjectWrapped().getGMAOObject().isBudget();
					currentBudget=(Budget)parentPtToMove.getObjectWrapped().getGMAOObject();
				}
			}
		}
		if(currentBudget==null){
			return;
		}
		
		Map<String,Budget> budgetMap=new HashMap<String,Budget>();
		// Candidates are the other envelopes of the plan with the same fiscal year; the current
		// budget is excluded by identity.
		for(EnvelopeObjectWrapper obj : getAllEnveloppes().values()){
			//on ne garde que les enveloppes de la même année
			if(obj.getBudget()!=currentBudget && obj.getBudget().getFiscalYear().equals(currentBudget.getFiscalYear())){
				budgetMap.put(obj.getBudget().getObjectId(), obj.getBudget());
			}
		}
		
		Component rootComp = SwingUtilities.getRoot(this);
		Frame frameAttached = null;
		// The chooser is owned by the enclosing detailed frame when there is one, otherwise by the
		// desktop frame.
		if ( rootComp instanceof AbstractDetailedFrame) {
			frameAttached=(Frame)rootComp;
		} else {
			frameAttached=DeskTopFrame.getInstance();
		}
		
		if(A3DUtils.mapNotNullOrEmpty(budgetMap)){
			// Modal dialog; choosing a budget calls affectToNewBudget, which reads ptToMove and
			// parentPtToMove set above.
			ChooseEnveloppeDialog envChoice=new ChooseEnveloppeDialog(frameAttached,true,"Choix de l'enveloppe", budgetMap,currentBudget){
				private static final long serialVersionUID = 1L;
				@Override
				protected void manageNewBudget() {
					affectToNewBudget(getEnvPanel().getNewBudget());					
				}
			};
			envChoice.setVisible(true);
		} else {
			//affichage erreur: pas d'enveloppe disponible a cette periode
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_REASSIGN);
			// No candidate envelope: the move state is cleared since no callback will consume it.
			ptToMove=null;
			parentPtToMove=null;
			return;
		}
	}
	
	/**
	 * Moves one annual value in two scheduler calls: unassign from the source envelope, then
	 * manuallyAssign to the chosen budget at the coordinator's level. The tree is changed only
	 * when both succeed. The row object itself is re-parented, both envelopes' labels shift by
	 * one, and both envelope trees are recomputed. Both move fields are cleared on every path.
	 */
	private void affectToNewBudget(Budget budget){
		if(budget!=null){
			// The destination row comes from the row map filled by buildRecursivTree, keyed by the
			// budget's object id.
			ITreeTableObjectWrapper dest =getEnveloppeRowMap().get(budget.getObjectId());			
			GMAOObject envSrc = parentPtToMove!=null && parentPtToMove.getObjectWrapped()!=null ? parentPtToMove.getObjectWrapped().getGMAOObject() : null;
			Map<String,GMAOObject> ptAnnualValuePTMap = new HashMap<String, GMAOObject>(); 
			ptAnnualValuePTMap.put(ptToMove.getObjectWrapped().getObjectId(), ptToMove.getObjectWrapped().getGMAOObject());
			
			if(envSrc!=null && A3DUtils.mapNotNullOrEmpty(ptAnnualValuePTMap)){
				Map<String,Collection<String>> err= MultiYearPlanScheduler.getMultiYearPlanScheduler(getWorkspace()).unassign(getUserId(), envSrc,ptAnnualValuePTMap);
				if(A3DUtils.mapNotNullOrEmpty(err)){
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, ERR_ASSIGN_TITLE, ERR_UNASSIGN);
				}
				else{
					Map<String,Collection<String>> err2 = MultiYearPlanScheduler.getMultiYearPlanScheduler(getWorkspace()).manuallyAssign(getUserId(), 
							getPlanWrapper().getMultiYearPlan(), 
							budget, 
							ptAnnualValuePTMap,
							validationLevelCoordinator);
					if(A3DUtils.mapNotNullOrEmpty(err2)){
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err2, ERR_ASSIGN_TITLE, ERR_ASSIGN);
					} 
					else{
						//invalidation de tous les amont
						invalidateCacheRow(parentPtToMove);
						// Ancestors are collected before the row is removed so that every level
						// above the source loses its cached values.
						List<ITreeTableObjectWrapper> lst = getAllAncestors(parentPtToMove);						
						invalidateCacheRow(lst);

						//retrait de la ligne de l'enveloppe source
						getTreeTableModel().removeRow(ptToMove);

						//recalcul des montants des périodes
						updatePeriodRootRowLst();

						//sur enveloppe
						EnvelopeObjectWrapper env = (EnvelopeObjectWrapper)parentPtToMove.getObjectWrapped();
						env.updateLibelle(1,false);
						invalidateCacheRow(parentPtToMove);
						updateAvailableAmount(parentPtToMove);
						
						//DESTINATION
						//invalidation de la destination et de tous les ancetres
						invalidateCacheRow(dest);
						lst = getAllAncestors(dest);
						invalidateCacheRow(lst);
						
						//ajout de la ligne dans l'enveloppe de destination
						dest.addChild(ptToMove);
						invalidateCacheRow(ptToMove);
						ptToMove.updateRange();
						
						//recalcul des montants des périodes
						updatePeriodRootRowLst();
						
						//sur enveloppe
						env = (EnvelopeObjectWrapper)dest.getObjectWrapped();
						env.updateLibelle(1,true);
						invalidateCacheRow(dest);
						updateAvailableAmount(dest);
					}
				}
			}
		}
		ptToMove=null;
		parentPtToMove=null;
	}
	

	public void manageRefresh() {
		// A refresh is a full reload: tree, wrappers, rights and period totals are rebuilt, and
		// the expansion state is kept.
		initData();
	}

	@Override
	protected Set<IObjectWrapper> getWrapperToLocate() {
		Set<IObjectWrapper> wrapToLocate = new HashSet<IObjectWrapper>();
		for(IObjectWrapper selectedWrap : getSelectedWrapper()){
			// Annual values are located through their parent work program, so the locate dialog
			// shows programs, not single values.
			if(selectedWrap.getGMAOObject().isAnnualValuePT()){
				wrapToLocate.add(
						new WorkProgramsWrapper( ((AnnualValuePT)selectedWrap.getGMAOObject()).getPTParent())
						);
			} else {
				wrapToLocate.add(selectedWrap);
			}	
		}
		return wrapToLocate;
	}	

	public void managePartiallyValidate(){
		// Scans every model row once. Envelope rows gather the available total, excess budgets and
		// per-envelope controls on their annual values; annual value rows collect the work
		// programs this coordinator can pass on.
		List<ITreeTableObjectWrapper> allRows = getTreeTableModel().getRows(true);
		//erreurs de contrôle
		List<GMAOObject> budgetInExcess = new ArrayList<GMAOObject>();
		Map<GMAOObject, Map<String, GMAOObject>> ptOffDates = new HashMap<GMAOObject, Map<String, GMAOObject>>();
		Map<GMAOObject, Map<String, GMAOObject>> annualValueOffEnv = new HashMap<GMAOObject, Map<String,GMAOObject>>();
		Map<GMAOObject, Map<String, GMAOObject>> ptOffPlaces = new HashMap<GMAOObject, Map<String, GMAOObject>>();
		Map<GMAOObject, Map<String, GMAOObject>> ptOffCriteria = new HashMap<GMAOObject, Map<String, GMAOObject>>();
		List<WorkProgramsWrapper> ptLst = new ArrayList<WorkProgramsWrapper>();
		double amountAvailableSum = 0;
		double amountSum = 0;
		
		// Only the first observer supplies the amount still to program; the set is a HashSet, so
		// with several observers which one answers is not fixed.
		if(lstObserver!=null){
			for(Iterator observerIterator = lstObserver.iterator();observerIterator.hasNext();){
				IPlanProgrammationGanttChartObserver obs = (IPlanProgrammationGanttChartObserver) observerIterator.next();
				amountSum = obs.getAmountSumOfPtToProgram();
				break;
			}
		}
		
		//Enveloppe en cours du tableau
		EnvelopeObjectWrapper curEnv = null;
		//Programme de travaux en cours du tableau
		WorkProgramsWrapper curPt = null;
		//Fils de l'enveloppe en cours du tableau
		List<ITreeTableObjectWrapper> curChilds = null;
		
		for(ITreeTableObjectWrapper row : allRows){
			curEnv = null;
			curPt = null;
			curChilds = null;
			if(!row.getObjectWrapped().containsObject()){
				continue;
			}
			
			if(EnvelopeObjectWrapper.class.isInstance(row.getObjectWrapped())){
				curEnv = (EnvelopeObjectWrapper) row.getObjectWrapped();
				
				// Only root envelopes are summed, since children are capped within their parents'
				// amounts and adding them would count the same money twice.
				if(isRootEnvelopeRow(row)){
					amountAvailableSum += curEnv.computeAjustedAvailableAmount();
				}
				
				if(!budgetInExcess.contains(curEnv.getGMAOObject()) && curEnv.isBudgetInExcess()){
					budgetInExcess.add(curEnv.getGMAOObject());
				}
				
				curChilds = getChildren(row);
				if(curChilds!=null){
					for(ITreeTableObjectWrapper child : curChilds){
						if(AnnualPTValueWrapper.class.isInstance(child.getObjectWrapped())){
							// Controls are per envelope and per program: a program with two values
							// in one envelope is recorded once for that envelope, but once for
							// each envelope it appears in.
							curPt = new WorkProgramsWrapper(((AnnualPTValueWrapper)child.getObjectWrapped()).getPTParent());
							
							if(curPt.isOffDates(curEnv)){
								if(!ptOffDates.containsKey(curEnv.getGMAOObject())){
									ptOffDates.put(curEnv.getGMAOObject(), new HashMap<String, GMAOObject>());
								}
								if(!ptOffDates.get(curEnv.getGMAOObject()).containsKey(curPt.getObjectId())){
									ptOffDates.get(curEnv.getGMAOObject()).put(curPt.getObjectId(), curPt.getGMAOObject());
								}
							}
							
							if(curPt.isOffCriteria(curEnv)){
								if(!ptOffCriteria.containsKey(curEnv.getGMAOObject())){
									ptOffCriteria.put(curEnv.getGMAOObject(), new HashMap<String, GMAOObject>());
								}
								if(!ptOffCriteria.get(curEnv.getGMAOObject()).containsKey(curPt.getObjectId())){
									ptOffCriteria.get(curEnv.getGMAOObject()).put(curPt.getObjectId(), curPt.getGMAOObject());
								}
							}
							
							if(curPt.isOffPlaces(curEnv.getBudget().getPerimetersMap())){
								if(!ptOffPlaces.containsKey(curEnv.getGMAOObject())){
									ptOffPlaces.put(curEnv.getGMAOObject(), new HashMap<String, GMAOObject>());
								}
								if(!ptOffPlaces.get(curEnv.getGMAOObject()).containsKey(curPt.getObjectId())){
									ptOffPlaces.get(curEnv.getGMAOObject()).put(curPt.getObjectId(), curPt.getGMAOObject());
								}
							}
							
							// Annual values of the program that are not placed in any envelope are
							// listed under the program itself, not under the envelope.
							for (String idAnnValInEnv : curPt.getAnnualValuePT().keySet()) {
								if (!curPt.getAnnualValueInEnv().containsKey(idAnnValInEnv)) {									
									if (!annualValueOffEnv.containsKey(curPt.getGMAOObject())) {
										annualValueOffEnv.put(curPt.getGMAOObject(),new HashMap<String, GMAOObject>());
									}
									annualValueOffEnv.get(curPt.getGMAOObject()).put(idAnnValInEnv, curPt.getAnnualValuePT().get(idAnnValInEnv));
								}
							}							
						}
					}
				}
			} else {
				//programme de travaux 
				curPt=new WorkProgramsWrapper(((AnnualPTValueWrapper)row.getObjectWrapped()).getPTParent());
				// A program with two annual value rows is added twice; manageValidation keys
				// programs by id, so it is validated once.
				if(((PT)curPt.getGMAOObject()).isProposedStatus() 
						&& ((PT)curPt.getGMAOObject()).getValidationLevel() == validationLevelCoordinator){
					ptLst.add(curPt);
				}
			}	
		}
		
		PlanProgrammationSummaryPanel ppsp = new PlanProgrammationSummaryPanel();
		String size = "";		
		//Affichage informations
		if (A3DUtils.listNotNullOrEmpty(budgetInExcess)) {
			size = " (" + budgetInExcess.size() + " enveloppes)";
			ppsp.addGMAOList(VAL_P_EXCESS + size, SUM_ENV_TITLE, budgetInExcess);
		}
		
		// Counts add the per-envelope sizes: {E1: p1, p2; E2: p1} reads "(3 PT)" because p1 is
		// counted in each envelope.
		if (A3DUtils.mapNotNullOrEmpty(ptOffDates)) {
			int s = 0;
			for (Entry<GMAOObject, Map<String, GMAOObject>> ent : ptOffDates.entrySet()) {
				s += ent.getValue().size();
			}
			size = " (" + s + " PT)";
			ppsp.addGMAOMap(VAL_P_OFF_DATES + size, SUM_ENV_TITLE, SUM_ANNUAL_VALUE_TITLE, ptOffDates);
		}
		
		if (A3DUtils.mapNotNullOrEmpty(ptOffCriteria)) {
			int s = 0;
			for (Entry<GMAOObject, Map<String, GMAOObject>> ent : ptOffCriteria.entrySet()) {
				s += ent.getValue().size();
			}
			size = " (" + s + " PT)";
			ppsp.addGMAOMap(VAL_P_OFF_CRITERIA + size, SUM_ENV_TITLE, SUM_ANNUAL_VALUE_TITLE, ptOffCriteria);
		}
		
		if (A3DUtils.mapNotNullOrEmpty(ptOffPlaces)) {
			int s = 0;
			for (Entry<GMAOObject, Map<String, GMAOObject>> ent : ptOffPlaces.entrySet()) {
				s += ent.getValue().size();
			}
			size = " (" + s + " PT)";
			ppsp.addGMAOMap(VAL_P_OFF_PLACES + size, SUM_ENV_TITLE, SUM_ANNUAL_VALUE_TITLE, ptOffPlaces);		
		}
		
		if (A3DUtils.mapNotNullOrEmpty(annualValueOffEnv)) {
			int s = 0;
			for (Entry<GMAOObject, Map<String, GMAOObject>> ent : annualValueOffEnv.entrySet()) {
				s += ent.getValue().size();
			}
			size = " (" + s + ")";
			ppsp.addGMAOMap(VAL_D_ANN_VAL_OFF_ENV + size, SUM_PT_TITLE, SUM_ANNUAL_VALUE_TITLE, annualValueOffEnv);
		}
		
		DecimalFormat df=new DecimalFormat("#,##0.00");
		
		ppsp.addText(VAL_SUM_AMOUNT_ENV, df.format(amountAvailableSum)+" €");
		ppsp.addText(VAL_SUM_AMOUNT_PT, df.format(amountSum)+" €");
		
		// Depliage de tous les panneaux
		ppsp.getCollapsiblePanes().addExpansion();
		// The confirmation asks to proceed only when programs at this level exist; otherwise it
		// says nothing is to validate.
		ppsp.addConfirmationText(A3DUtils.listNotNullOrEmpty(ptLst) ? VAL_P_MSG : VAL_MSG_ERR);
		
		JFrame cmp=OCUtils.getJFrame(this);
		
		GenericPanelContainerDialog<PlanProgrammationSummaryPanel> dlg = new GenericPanelContainerDialog<PlanProgrammationSummaryPanel>(cmp, ppsp);
		dlg.setTitle(VAL_P_TITLE);
		dlg.setYesNoBt(true);
		dlg.pack();
		int witdh = dlg.getWidth();
		// Height is capped at MAX_HEIGHT_RECAP; ptLst and cmp are read later by the OK callback.
		int height = dlg.getHeight()>MAX_HEIGHT_RECAP?MAX_HEIGHT_RECAP:dlg.getHeight();
		dlg.setSize(new Dimension(witdh, height));
		dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
		dlg.setModal(true);
		
		// With programs to validate, OK runs partial validation and reports completion; otherwise
		// the dialog gets a single "Fermer" button and no action.
		if(A3DUtils.listNotNullOrEmpty(ptLst)){
			dlg.addObserver(new GenericPanelContainerDialogAdapter() {
				@Override
				public void onOk() {
					if(manageValidation(true, ptLst)){
						A3DOptionPane.showMessageDialog(cmp, "La validation partielle est terminée.");
					}
				}
			});
		} else {
			dlg.getValidationPanel().setCancelButtonVisible(false);
			dlg.getValidationPanel().setOkButtonName("Fermer");
		}
			
		dlg.setVisible(true);
	}
	
	/**
	 * Détermine si la ligne est une enveloppe racine, directement rattachée à une ligne d'année
	 */
	private boolean isRootEnvelopeRow(ITreeTableObjectWrapper row){
		return row!=null
				&& EnvelopeObjectWrapper.class.isInstance(row.getObjectWrapped())
				&& ITreeTableObjectWrapper.class.isInstance(row.getParent())
				&& YearGraphicGanttObjectWrapper.class.isInstance(((ITreeTableObjectWrapper)row.getParent()).getObjectWrapped());
	}
	
	public void manageDefinitelyValidate(){
		// Same scan as partial validation, with two extra splits: unplaced annual values are
		// divided by whether their fiscal year lies inside the plan, and proposed programs are
		// divided by validation level relative to the coordinator.
		List<ITreeTableObjectWrapper> allRows = getTreeTableModel().getRows(true);
		//erreurs de contrôle
		List<GMAOObject> budgetInExcess = new ArrayList<GMAOObject>();
		Map<GMAOObject, Map<String, GMAOObject>> ptOffDates = new HashMap<GMAOObject, Map<String, GMAOObject>>();
		Map<GMAOObject, Map<String, GMAOObject>> annualValueOffEnvOffPlan = new HashMap<GMAOObject, Map<String,GMAOObject>>();
		Map<GMAOObject, Map<String, GMAOObject>> annualValueOffEnvInPlan = new HashMap<GMAOObject, Map<String,GMAOObject>>();
		Map<GMAOObject, Map<String, GMAOObject>> ptOffPlaces = new HashMap<GMAOObject, Map<String, GMAOObject>>();
		Map<GMAOObject, Map<String, GMAOObject>> ptOffCriteria = new HashMap<GMAOObject, Map<String, GMAOObject>>();
		
		List<WorkProgramsWrapper> ptLst = new ArrayList<WorkProgramsWrapper>();
		List<WorkProgramsWrapper> ptLstInfLevel = new ArrayList<WorkProgramsWrapper>();
		List<WorkProgramsWrapper> ptLstSupLevel = new ArrayList<WorkProgramsWrapper>();
		
		double amountAvailableSum = 0;
		double amountSum = 0;
		
		if(lstObserver!=null){
			for(Iterator observerIterator = lstObserver.iterator();observerIterator.hasNext();){
				IPlanProgrammationGanttChartObserver obs = (IPlanProgrammationGanttChartObserver) observerIterator.next();
				amountSum = obs.getAmountSumOfPtToProgram();
				break;
			}
		}
		
		//Enveloppe en cours du tableau
		EnvelopeObjectWrapper curEnv = null;
		//Programme de travaux en cours du tableau
		WorkProgramsWrapper curPt = null;
		//Fils de l'enveloppe en cours du tableau
		List<ITreeTableObjectWrapper> curChilds = null;
		
		for(ITreeTableObjectWrapper row : allRows){
			curEnv = null;
			curPt = null;
			curChilds = null;
			if(!row.getObjectWrapped().containsObject()){
				continue;
			}
			
			if(EnvelopeObjectWrapper.class.isInstance(row.getObjectWrapped())){
				curEnv = (EnvelopeObjectWrapper) row.getObjectWrapped();
				
				if(isRootEnvelopeRow(row)){
					amountAvailableSum += curEnv.computeAjustedAvailableAmount();
				}
				
				if(!budgetInExcess.contains(curEnv.getGMAOObject()) && curEnv.isBudgetInExcess()){
					budgetInExcess.add(curEnv.getGMAOObject());
				}
				
				curChilds = getChildren(row);
				if(curChilds!=null){
					for(ITreeTableObjectWrapper child : curChilds){
						if(AnnualPTValueWrapper.class.isInstance(child.getObjectWrapped())){
							curPt = new WorkProgramsWrapper(((AnnualPTValueWrapper)child.getObjectWrapped()).getPTParent());
							
							if(curPt.isOffDates(curEnv)){
								if(!ptOffDates.containsKey(curEnv.getGMAOObject())){
									ptOffDates.put(curEnv.getGMAOObject(), new HashMap<String, GMAOObject>());
								}
								if(!ptOffDates.get(curEnv.getGMAOObject()).containsKey(curPt.getObjectId())){
									ptOffDates.get(curEnv.getGMAOObject()).put(curPt.getObjectId(), curPt.getGMAOObject());
								}
							}
							
							if(curPt.isOffCriteria(curEnv)){
								if(!ptOffCriteria.containsKey(curEnv.getGMAOObject())){
									ptOffCriteria.put(curEnv.getGMAOObject(), new HashMap<String, GMAOObject>());
								}
								if(!ptOffCriteria.get(curEnv.getGMAOObject()).containsKey(curPt.getObjectId())){
									ptOffCriteria.get(curEnv.getGMAOObject()).put(curPt.getObjectId(), curPt.getGMAOObject());
								}
							}
							
							if(curPt.isOffPlaces(curEnv.getBudget().getPerimetersMap())){
								if(!ptOffPlaces.containsKey(curEnv.getGMAOObject())){
									ptOffPlaces.put(curEnv.getGMAOObject(), new HashMap<String, GMAOObject>());
								}
								if(!ptOffPlaces.get(curEnv.getGMAOObject()).containsKey(curPt.getObjectId())){
									ptOffPlaces.get(curEnv.getGMAOObject()).put(curPt.getObjectId(), curPt.getGMAOObject());
								}
							}
							
							for (String idAnnValInEnv : curPt.getAnnualValuePT().keySet()) {
								if (!curPt.getAnnualValueInEnv().containsKey(idAnnValInEnv)) {									
                                    if(isAnnualValueInPlan(curPt.getAnnualValuePT().get(idAnnValInEnv))) {
										if (!annualValueOffEnvInPlan.containsKey(curPt.getGMAOObject())) {
											annualValueOffEnvInPlan.put(curPt.getGMAOObject(),new HashMap<String, GMAOObject>());
										}
										annualValueOffEnvInPlan.get(curPt.getGMAOObject()).put(idAnnValInEnv, curPt.getAnnualValuePT().get(idAnnValInEnv));                                                                                
                                    } else {
                                    	if (!annualValueOffEnvOffPlan.containsKey(curPt.getGMAOObject())) {
  											annualValueOffEnvOffPlan.put(curPt.getGMAOObject(),new HashMap<String, GMAOObject>());
  										}
                                        annualValueOffEnvOffPlan.get(curPt.getGMAOObject()).put(idAnnValInEnv, curPt.getAnnualValuePT().get(idAnnValInEnv));                                                                                                        
                                    }
								}
							}							
						}
					}
				}
			} else {
				//programme de travaux 
				curPt=new WorkProgramsWrapper(((AnnualPTValueWrapper)row.getObjectWrapped()).getPTParent());
				// Only proposed programs are sorted; at coordinator level 2, a program at 2 is
				// validated, one at 1 goes to the lower list and one at 3 to the higher list, and
				// both of those block final validation.
				if(((PT)curPt.getGMAOObject()).isProposedStatus()){
					//Si le validationLevel est supérieur ou inférieur a celui du coordinateur, on ne peut pas lancer la validation définitive
					if(((PT)curPt.getGMAOObject()).getValidationLevel() == validationLevelCoordinator){
						ptLst.add(curPt);
					} else
					if(((PT)curPt.getGMAOObject()).getValidationLevel() < validationLevelCoordinator){
						ptLstInfLevel.add(curPt);
					} else
					if (((PT)curPt.getGMAOObject()).getValidationLevel() > validationLevelCoordinator){
						ptLstSupLevel.add(curPt);
					}
				}
			}	
		}
		
		
		PlanProgrammationSummaryPanel ppsp = new PlanProgrammationSummaryPanel();
		
		if(A3DUtils.listNotNullOrEmpty(ptLstInfLevel)){
			List<GMAOObject> lst = new ArrayList<GMAOObject>();
			for(WorkProgramsWrapper  w : ptLstInfLevel){
				lst.add(w.getGMAOObject());
			}
			ppsp.addGMAOList("Liste des PT dont le niveau de validation est inférieur au vôtre." , "Programmes de travaux", lst);
		}
		
		if(A3DUtils.listNotNullOrEmpty(ptLstSupLevel)){
			List<GMAOObject> lst = new ArrayList<GMAOObject>();
			for(WorkProgramsWrapper  w : ptLstSupLevel){
				lst.add(w.getGMAOObject());
			}
			ppsp.addGMAOList("Liste des PT dont le niveau de validation est supérieur au vôtre." , "Programmes de travaux", lst);
		}	
		
		//Affichage informations
		if (A3DUtils.listNotNullOrEmpty(budgetInExcess)) {
			// Here the counts go into separate text lines instead of the section titles used in
			// the partial summary.
			ppsp.addText(VAL_D_EXCESS, budgetInExcess.size() + " enveloppe(s)");
		}

		if (A3DUtils.mapNotNullOrEmpty(ptOffDates)) {
			int s = 0;
			for (Entry<GMAOObject, Map<String, GMAOObject>> ent : ptOffDates.entrySet()) {
				s += ent.getValue().size();
			}
			ppsp.addText(VAL_D_OFF_DATES, s + " programme(s) de travaux");
		}

		if (A3DUtils.mapNotNullOrEmpty(ptOffCriteria)) {
			int s = 0;
			for (Entry<GMAOObject, Map<String, GMAOObject>> ent : ptOffCriteria.entrySet()) {
				s += ent.getValue().size();
			}
			ppsp.addText(VAL_D_OFF_CRITERIA, s + " programme(s) de travaux");
		}

		if (A3DUtils.mapNotNullOrEmpty(ptOffPlaces)) {
			int s = 0;
			for (Entry<GMAOObject, Map<String, GMAOObject>> ent : ptOffPlaces.entrySet()) {
				s += ent.getValue().size();
			}
			ppsp.addText(VAL_D_OFF_PLACES, s + " programme(s) de travaux");
		}
		
		if (A3DUtils.mapNotNullOrEmpty(annualValueOffEnvInPlan)) {
			int s = 0;
			for (Entry<GMAOObject, Map<String, GMAOObject>> ent : annualValueOffEnvInPlan.entrySet()) {
				s += ent.getValue().size();
			}
			String size = " (" + s + ")";
			ppsp.addGMAOMap(VAL_D_ANN_VAL_OFF_ENV +  size, SUM_PT_TITLE, SUM_ANNUAL_VALUE_TITLE, annualValueOffEnvInPlan);
		}		
		if (A3DUtils.mapNotNullOrEmpty(annualValueOffEnvOffPlan)) {
			int s = 0;
			for (Entry<GMAOObject, Map<String, GMAOObject>> ent : annualValueOffEnvOffPlan.entrySet()) {
				s += ent.getValue().size();
			}
			String size = " (" + s + ")";
			ppsp.addGMAOMap(VAL_D_ANN_VAL_OFF_ENV_IN_PLAN + size, SUM_PT_TITLE, SUM_ANNUAL_VALUE_TITLE, annualValueOffEnvOffPlan);
		}				
		
		DecimalFormat df=new DecimalFormat("#,##0.00");
		
		ppsp.addText(VAL_SUM_AMOUNT_ENV, df.format(amountAvailableSum)+" €");
		ppsp.addText(VAL_SUM_AMOUNT_PT, df.format(amountSum)+" €");
		
		// Depliage de tous les panneaux
		ppsp.getCollapsiblePanes().addExpansion();
				
		String head="<html><u>Vous ne pouvez pas valider définitivement ce plan car :</u><br/>";
		String foot="</html>";
		String val1="&nbsp;&nbsp;&nbsp;- des programmes de travaux ont un niveau de validation supérieur/inférieur au vôtre.<br/>";
		// Each blocking reason adds its own line: a program at another validation level, or an
		// in-plan annual value outside every envelope. The others in the summary are shown but do
		// not block.
		String val2="&nbsp;&nbsp;&nbsp;- parmi les programmes de travaux de ce plan, des valeurs annuelles sont comprisent dans le plan<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;mais ne sont pas associées à une enveloppe";
		String error="";
		if(A3DUtils.listNotNullOrEmpty(ptLstSupLevel) || A3DUtils.listNotNullOrEmpty(ptLstInfLevel)){
			error+=val1;
		}	
		if(A3DUtils.mapNotNullOrEmpty(annualValueOffEnvInPlan)){
			error+=val2;
		}	
		if(A3DStringUtils.stringNotNullOrEmpty(error)){
			ppsp.addConfirmationText(head+error+foot);
		} else {
			ppsp.addConfirmationText(A3DUtils.listNotNullOrEmpty(ptLst) ? VAL_D_MSG : VAL_MSG_ERR);
		}
		
		JFrame cmp=OCUtils.getJFrame(this);
		
		GenericPanelContainerDialog<PlanProgrammationSummaryPanel> dlg = new GenericPanelContainerDialog<PlanProgrammationSummaryPanel>(cmp, ppsp);
		dlg.setTitle(VAL_D_TITLE);
		dlg.pack();
		int witdh = dlg.getWidth();
		int height = dlg.getHeight()>MAX_HEIGHT_RECAP?MAX_HEIGHT_RECAP:dlg.getHeight();
		dlg.setSize(new Dimension(witdh, height));
		dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
		dlg.setModal(true);
		
		// OK validates only when nothing blocks and at least one program is at the coordinator's
		// level; in every other case the dialog can only be closed.
		if(!A3DUtils.listNotNullOrEmpty(ptLstSupLevel) 
				&& !A3DUtils.listNotNullOrEmpty(ptLstInfLevel)
				&& !A3DUtils.mapNotNullOrEmpty(annualValueOffEnvInPlan)
				&& A3DUtils.listNotNullOrEmpty(ptLst)){
		dlg.addObserver(new GenericPanelContainerDialogAdapter() {
				@Override
				public void onOk() {
					manageValidation(false, ptLst);
				}
			});
		} else {
			dlg.getValidationPanel().setCancelButtonVisible(false);
			dlg.getValidationPanel().setOkButtonName("Fermer");
		}
			
		dlg.setVisible(true);
	}
	
	/**
	 * True when the value's fiscal year lies wholly inside the plan, bounds inclusive. Plan
	 * 2024-01-01 to 2026-12-31 with calendar fiscal years: 2025 is inside, 2027 is not. The fiscal
	 * year string is parsed with Integer.valueOf, so a non-numeric year throws
	 * NumberFormatException.
	 */
	private boolean isAnnualValueInPlan(GMAOObject gmaoObject) {
		
		AnnualValuePT annValPT=(AnnualValuePT)gmaoObject;
		
		Date beginDatePlan = getPlanWrapper().getBeginDate();
		Date endDatePlan = getPlanWrapper().getEndDate();

		Date beginDateFiscalYear = ((BudgetCostConfiguration)GMAODataManager.getBCDataManager().getConfigurationObject(getWorkspaceId())).getStartFiscalYearDate(Integer.valueOf(annValPT.getFiscalYear()));
		Date endDateFiscalYear = ((BudgetCostConfiguration)GMAODataManager.getBCDataManager().getConfigurationObject(getWorkspaceId())).getEndFiscalYearDate(Integer.valueOf(annValPT.getFiscalYear()));
		return (beginDateFiscalYear.after(beginDatePlan) || beginDateFiscalYear.equals(beginDatePlan)) && (endDateFiscalYear.before(endDatePlan) || endDateFiscalYear.equals(endDatePlan));		
	}	
	
	/*
	 * Validation partielle ou définitive des PT
	 */
	protected boolean manageValidation(boolean partially, List<WorkProgramsWrapper> lstPt){
		if(A3DUtils.listNotNullOrEmpty(lstPt)){
			// Programs are keyed by id, which removes the duplicates the row scan can produce.
			Map<String,GMAOObject> ptMap=new HashMap<String,GMAOObject>();
			for(WorkProgramsWrapper obj : lstPt){
				ptMap.put(obj.getObjectId(),obj.getGMAOObject());
			}
			if(A3DUtils.mapNotNullOrEmpty(ptMap)){
				
				// The end notification is sent in both branches before any dialog opens, so the
				// request bracket is closed even on error.
				FacadeObservable.notifyStartRequest();
				Map<String,Collection<String>> err=partially ?  MultiYearPlanScheduler.getMultiYearPlanScheduler(getWorkspace()).partiallyValidateOrInvalidate(getUserId(), getPlanWrapper().getMultiYearPlan(), ptMap, validationLevelCoordinator, false) :
					MultiYearPlanScheduler.getMultiYearPlanScheduler(getWorkspace()).definitelyValidate(getUserId(), getPlanWrapper().getMultiYearPlan(), ptMap, validationLevelCoordinator);
				
				if(!A3DUtils.mapNotNullOrEmpty(err)){ 
					// On success the validated programs' cached values and the whole model cache
					// are dropped, then observers are marked modified and told which validation
					// ran.
					invalidateCache(lstPt);
					getTreeTableModel().invalidateAllCache();
					
					if(lstObserver!=null){
						for(IPlanProgrammationGanttChartObserver obs : lstObserver){
							obs.setObserverModified(true);
							obs.onValidation(partially);
						}
					}
					FacadeObservable.notifyEndRequest();
					return true;
				}
				else {
					FacadeObservable.notifyEndRequest();
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, partially ? VAL_P_TITLE : VAL_D_TITLE, 
							partially ? ERR_P_VALIDATE :  ERR_D_VALIDATE);
				}
			}
		}
		return false;
	}
	
		
	/**
	 * Orders programs for auto-assignment: nulls last, then priority ascending, then adjusted cost
	 * descending, so among equal priorities a 500 program is placed before a 300 one.
	 */
	public class WorkProgramsWrapperPriorityComparator implements Comparator<WorkProgramsWrapper>
	{
	   @Override
	   public int compare(WorkProgramsWrapper first,WorkProgramsWrapper second )
	   {
	      if(first!=null && second==null) {
	    	  return -1;
	      }      
	      if(first==null && second!=null) {
	    	  return 1;
	      }	      
	      if(first==null && second==null) {
	    	  return 0;
	      }
	      int res=0;
	      if((res =  first.getPriority().compareTo(second.getPriority()))==0) {
	    	  //On ordonne par coût ajusté dans l'ordre décroissant
	    	  return -first.getAjustedCost().compareTo(second.getAjustedCost());
	      } else {
	    	  return res;
	      }
	      	      
	   }
	}
	
	/**
	 * Orders candidate envelopes: nulls last, earliest end date first, then higher rank first (the
	 * rank comparison is negated), then smallest adjusted available amount first. With equal date
	 * and rank, 400 left comes before 900.
	 */
	public class EnvelopeObjectWrapperComparator implements Comparator<EnvelopeObjectWrapper>
	{
	   @Override
	   public int compare(EnvelopeObjectWrapper first,EnvelopeObjectWrapper second )
	   {
	      if(first!=null && second==null) {
	    	  return -1;
	      }      
	      if(first==null && second!=null) {
	    	  return 1;
	      }	      
	      if(first==null && second==null) {
	    	  return 0;
	      }
	      int res=0;
	      
	      if((res =  first.getEndDate().compareTo(second.getEndDate()))==0) {
	    	  if((res =  first.getRank().compareTo(second.getRank()))==0) {
	    		  return first.getAjustedAvailableAmount().compareTo(second.getAjustedAvailableAmount());
	    	  } else {
	    		  return -res;
	    	  }
	      } else {
	    	  return res; 
	      }
	      
	   }
	}
	
	
	/**
	 * Simulates an assignment of each program's unplaced annual values and shows the result for
	 * confirmation. Amounts are deducted from the in-memory envelope wrappers as values are
	 * placed, so later values see the reduced money. OK persists the result through
	 * manageAutomaticAssignmentValidation; Cancel recomputes every amount to drop the simulated
	 * deductions.
	 */
	public void manageAutomaticAssignment(List<WorkProgramsWrapper> ptToProgramLst){
		
		// Each root budget is loaded from the root once even when several plan envelopes share it.
		List<String> envLoaded = new ArrayList<String>();
		for(Entry<String,GMAOObject> env : ((MultiYearPlan)getPlanWrapper().getGMAOObject()).getEnvelopeMap().entrySet()){
			Budget root = ((Budget)env.getValue()).getRootBudget();
			if(!envLoaded.contains(root.getObjectId())){
				envLoaded.add(root.getObjectId());
				root.loadFromRoot();	
			}
		}
		
		//valeurs annuelles affectées, par programme de travaux et par enveloppe
		Map<GMAOObject,Map<GMAOObject,Map<String,GMAOObject>>> annualValueMapByPtByEnvelope=new HashMap<GMAOObject, Map<GMAOObject,Map<String,GMAOObject>>>();
		//Map utilisée pour mettre à jour les libellés et montants des enveloppes (enveloppe -> AnnualValuePT)
		Map<EnvelopeObjectWrapper,List<AnnualValuePT>> wrapMap= new HashMap<EnvelopeObjectWrapper, List<AnnualValuePT>>();
		Map<GMAOObject,Map<String,GMAOObject>> annualValueNotAffected = new HashMap<GMAOObject,Map<String,GMAOObject>>();
		List<GMAOObject> ptWithouBeginDate = new ArrayList<GMAOObject>();
		
		//Trier la liste des programmes de travaux par priorité
		Collections.sort(ptToProgramLst,new WorkProgramsWrapperPriorityComparator());
		
		boolean isAffected = false;
		Map<GMAOObject,Map<String,GMAOObject>> mapPtOffEnvPlace = new HashMap<GMAOObject, Map<String,GMAOObject>>();
		Map<GMAOObject,Map<String,GMAOObject>> mapPtInEnvPlace = new HashMap<GMAOObject, Map<String,GMAOObject>>();
		
		
		for(WorkProgramsWrapper curPt : ptToProgramLst){
			
			for(GMAOObject annVal : curPt.getWork().getAnnualValueNotInEnv().values()){
				AnnualValuePT annualValue=(AnnualValuePT)annVal;
				
				isAffected=false;
				List<EnvelopeObjectWrapper> envelopes = new ArrayList<EnvelopeObjectWrapper>();
				
				if(A3DUtils.mapNotNullOrEmpty(allEnvelopeMap)){
					for(EnvelopeObjectWrapper env : allEnvelopeMap.values()){
						Budget budget = env.getBudget();				
						Double ajustedAvailableAmount = env.getAjustedAvailableAmount();
						// An envelope is a candidate only if it still covers the whole value and
						// has the same fiscal year, and the program lies within its places. With
						// 1000 available, values of 600 then 500 in that year: the first is placed
						// (400 left), the second no longer fits there.
						if(ajustedAvailableAmount>= annualValue.getAdjustedCostAsDouble() //enveloppes non en dépassement
								&& budget.getFiscalYear().equals(annualValue.getFiscalYear())){
							computeEnvPlanInPt(env,curPt,mapPtOffEnvPlace,mapPtInEnvPlace,envelopes);
						}
					}
				}
				if (A3DUtils.listNotNullOrEmpty(envelopes)) {
					Collections.sort(envelopes, new EnvelopeObjectWrapperComparator());
					// The first sorted envelope whose criteria the program meets takes the value;
					// places were already checked in computeEnvPlanInPt, so only criteria are
					// tested here.
					for (EnvelopeObjectWrapper envelope : envelopes) {
						// On ne retient que les enveloppes dans les critères
						// Du plan -> On a déjà controllé le lieu -> donc on ne controlle plus les lieux
						if(!curPt.isOffCriteria(envelope)){
							isAffected = true;
							// création map affectation
							if (!annualValueMapByPtByEnvelope.containsKey(envelope.getGMAOObject())) {
								annualValueMapByPtByEnvelope.put(envelope.getGMAOObject(), new HashMap<GMAOObject, Map<String, GMAOObject>>());
							}
							if (!annualValueMapByPtByEnvelope.get(envelope.getGMAOObject()).containsKey(curPt.getWork())) {
								annualValueMapByPtByEnvelope.get(envelope.getGMAOObject()).put(curPt.getWork(), new HashMap<String, GMAOObject>());
							}
							annualValueMapByPtByEnvelope.get(envelope.getGMAOObject()).get(curPt.getWork()).put(annualValue.getObjectId(),annualValue);
								
							//mettre à jour le montant dispo + (rechaine)
							if(annualValue.getAdjustedCostAsDouble()!=0){
								//on met à jour le mnt dispo de l'enveloppe
								Double newAvailableAmount = envelope.getAjustedAvailableAmount();
								newAvailableAmount-=annualValue.getAdjustedCostAsDouble();
								envelope.setAjustedAvailableAmount(newAvailableAmount);
									
								//on propage les modif passe et future (hiérarchie des enveloppes parentes et enfant)
								List<ITreeTableObjectWrapper> rows = getTreeTableModel().getRows(envelope);
								if(rows!=null){
									for(ITreeTableObjectWrapper row : rows){									
										updateAvailableAmountUpHierarchy(row, annualValue.getAdjustedCostAsDouble());
										updateAvailableAmountSubHierarchy(row);
									}
								}									
							}
							// ajout map mise a jour de libelles des enveloppes et des valeurs annuelles
							if(!wrapMap.containsKey(envelope)){
								wrapMap.put(envelope, new ArrayList<AnnualValuePT>());
							}								
							wrapMap.get(envelope).add(annualValue);
							break;
						}
					}
				}
				// A value that found no envelope is reported under its program in the not-assigned
				// section.
				if(!isAffected){
					//pas d'enveloppe disponible a cette période pour ce montant de projet
					if(!annualValueNotAffected.containsKey(curPt.getGMAOObject())){
						annualValueNotAffected.put(curPt.getGMAOObject(), new HashMap<String, GMAOObject>());
					}
					annualValueNotAffected.get(curPt.getGMAOObject()).put(annualValue.getObjectId(), annualValue);
				}
			}		
		}						
		
		PlanProgrammationSummaryPanel ppsp = new PlanProgrammationSummaryPanel();
		String size = "";
		
		//PARTIE RESULTAT AFFECTATION
		if (A3DUtils.mapNotNullOrEmpty(annualValueMapByPtByEnvelope)) {
			int s = 0;
			for (Entry<GMAOObject, Map<GMAOObject, Map<String, GMAOObject>>> ent : annualValueMapByPtByEnvelope.entrySet()) {
				for (Entry<GMAOObject, Map<String, GMAOObject>> ent2 : ent.getValue().entrySet()) {
					s += ent2.getValue().size();
				}
			}
			size = " : " + s + " Valeur(s) annuelle(s) ";
			ppsp.addGMAOComplexMap(SUM_AUTO_AFFECT_COMPLETED + size, SUM_ENV_TITLE, SUM_PT_TITLE, SUM_ANNUAL_VALUE_TITLE, annualValueMapByPtByEnvelope);
		}	
		
		if (A3DUtils.listNotNullOrEmpty(ptWithouBeginDate)) {
			size = " : " + ptWithouBeginDate.size() + " PT ";
			ppsp.addGMAOList(SUM_PT_NOT_PROCESSED + size,SUM_ANNUAL_VALUE_TITLE, ptWithouBeginDate);
		}
		
		if (A3DUtils.mapNotNullOrEmpty(annualValueNotAffected)) {
			int s = 0;
			for (Entry<GMAOObject, Map<String, GMAOObject>> ent : annualValueNotAffected.entrySet()) {
				s += ent.getValue().size();
			}
			size = s + " ";
			ppsp.addGMAOMap(size + SUM_PT_NOT_ASSIGNED, SUM_PT_TITLE, SUM_ANNUAL_VALUE_TITLE, annualValueNotAffected);
		}					

		ppsp.addConfirmationText(A3DUtils.mapNotNullOrEmpty(annualValueMapByPtByEnvelope) ? AUTO_AFFECT_MSG : AUTO_AFFECT_MSG_ERR);
		
		// Depliage de tous les panneaux
		ppsp.getCollapsiblePanes().addExpansion();
		
		GenericPanelContainerDialog<PlanProgrammationSummaryPanel> dlg=new GenericPanelContainerDialog<PlanProgrammationSummaryPanel>(OCUtils.getJFrame(this), ppsp);
		dlg.setTitle(SUM_AUTO_AFFECT_TITLE);
		dlg.pack();
		int witdh = dlg.getWidth()+100;
		int height = dlg.getHeight()>MAX_HEIGHT_RECAP?MAX_HEIGHT_RECAP:dlg.getHeight();
		dlg.setSize(new Dimension(witdh, height));
		
		// Only when something was placed does OK confirm; otherwise the single "Fermer" button
		// leaves the simulated amounts as they are.
		if(A3DUtils.mapNotNullOrEmpty(annualValueMapByPtByEnvelope)){
			dlg.addObserver(new GenericPanelContainerDialogAdapter(){

				@Override
				public void onOk() {
					manageAutomaticAssignmentValidation(ptToProgramLst,annualValueMapByPtByEnvelope,wrapMap);
				}

				@Override
				public void onCancel() {
					updateAvailableAmount(null);
				}
				
			});
		} else {
			dlg.getValidationPanel().setCancelButtonVisible(false);
			dlg.getValidationPanel().setOkButtonName("Fermer");
		}
		dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
		dlg.setModal(true);
		dlg.setVisible(true);
	}
	
	/**
	 * Ajoute l'enveloppe à la liste si le programme de travaux est dans ses lieux,
	 * en mémorisant le résultat du contrôle des lieux par enveloppe
	 */
	private void computeEnvPlanInPt(EnvelopeObjectWrapper env,WorkProgramsWrapper curPt,Map<GMAOObject,Map<String,GMAOObject>> mapPtOffEnvPlace,Map<GMAOObject,Map<String,GMAOObject>> mapPtInEnvPlace,List<EnvelopeObjectWrapper> envelopes){
		Budget budget = env.getBudget();
		if((mapPtOffEnvPlace.containsKey(budget) && mapPtOffEnvPlace.get(budget).containsKey(curPt.getObjectId()))
				|| (mapPtInEnvPlace.containsKey(budget) && mapPtInEnvPlace.get(budget).containsKey(curPt.getObjectId()))){
			if(mapPtInEnvPlace.containsKey(budget) && mapPtInEnvPlace.get(budget).containsKey(curPt.getObjectId())){
				envelopes.add(env);
			}
		} else {
			if(curPt.isOffPlaces(budget.getPerimetersMap())){
				if(!mapPtOffEnvPlace.containsKey(budget)){
					mapPtOffEnvPlace.put(budget, new HashMap<String, GMAOObject>());
				}
				mapPtOffEnvPlace.get(budget).put(curPt.getObjectId(), curPt.getWork());	
			} else {
				if(!mapPtInEnvPlace.containsKey(budget)){
					mapPtInEnvPlace.put(budget, new HashMap<String, GMAOObject>());
				}
				mapPtInEnvPlace.get(budget).put(curPt.getObjectId(),curPt.getWork());
				envelopes.add(env);
			}
		}
	}
	
/**
 * Flattens envelope, program and value into envelope and values, since automaticAssign takes only
 * budgets and their values. On error it shows the dialog and leaves the tree unchanged. On success
 * it adds value rows under each envelope, updates labels and scheduled amounts, notifies observers
 * with each assigned program once, and recomputes totals and amounts from the tree.
 */
private void manageAutomaticAssignmentValidation( List<WorkProgramsWrapper> ptToProgramLst, Map<GMAOObject,Map<GMAOObject,Map<String,GMAOObject>>> annualValueByPtByBudgetMap,Map<EnvelopeObjectWrapper,List<AnnualValuePT>> annualValueByBudgetwMap){		
	
		//Préparation affectation
		HashMap<GMAOObject, Map<String,GMAOObject>> annualValueByBudgetMap= new HashMap<GMAOObject,Map<String,GMAOObject>>();
		for(Entry<GMAOObject,Map<GMAOObject,Map<String,GMAOObject>>> ent : annualValueByPtByBudgetMap.entrySet()){
			annualValueByBudgetMap.put(ent.getKey(),new HashMap<String,GMAOObject>());
			for(Map<String,GMAOObject> ent2 : ent.getValue().values()){
				annualValueByBudgetMap.get(ent.getKey()).putAll(ent2);
			}
		}
		
		//Lancement de l'affectation
		final  Map<String,Collection<String>> err=MultiYearPlanScheduler.getMultiYearPlanScheduler(getWorkspace()).automaticAssign(getUserId(), 
				getPlanWrapper().getMultiYearPlan(), 
				annualValueByBudgetMap,
				validationLevelCoordinator);
		
		if(A3DUtils.mapNotNullOrEmpty(err) && A3DUtils.mapNotNullOrEmpty(err) ){
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), 
					err,
					ERR_ASSIGN_TITLE,
					ERR_AUTO_ASSIGN);
			return;
		} 		
		
		Map<String,WorkProgramsWrapper> allPtAssigned = new HashMap<String,WorkProgramsWrapper>();
		
		// Maj tableau en ajout
		for(Entry<GMAOObject,Map<GMAOObject,Map<String,GMAOObject>>> ent : annualValueByPtByBudgetMap.entrySet()){
			for(Entry<GMAOObject, Map<String,GMAOObject>> entPtId : ent.getValue().entrySet()){
				List<AnnualPTValueWrapper> src=new ArrayList<AnnualPTValueWrapper>();
				// The program wrappers from the original list are matched by id so their columns
				// are reloaded and they are reported to observers, keyed by id to avoid
				// duplicates.
				for(WorkProgramsWrapper cur : ptToProgramLst){
					if(entPtId.getKey().getObjectId().equals(cur.getObjectId())){
						for(GMAOObject annValToAdd : entPtId.getValue().values()){
							AnnualPTValueWrapper valw=new AnnualPTValueWrapper(annValToAdd);
							valw.reloadColumns();
							src.add(valw);
						}						
						cur.reloadColumns();
						allPtAssigned.put(cur.getObjectId(), cur);
					}
				}
				List<IObjectWrapper> dest=new ArrayList<IObjectWrapper>(src.size());
				A3DCollectionUtils.copy(dest, src);
				addRows(dest, ent.getKey().getObjectId());
			}
		}
		for(Entry<EnvelopeObjectWrapper, List<AnnualValuePT>> ent : annualValueByBudgetwMap.entrySet()){
			// Labels grow by the number of values placed in each envelope, and the scheduled
			// amount grows by each value's adjusted cost.
			ent.getKey().updateLibelle(ent.getValue().size(),true);
			for(AnnualValuePT annVal : ent.getValue()){
				ent.getKey().updateScheduledAmount(annVal.getAdjustedCostAsDouble());
			}
			getTreeTableModel().invalidateCache(ent.getKey().getObjectId());
		}
		
		if(lstObserver!=null){
			for(IPlanProgrammationGanttChartObserver obs : lstObserver){
				obs.afterAutomaticAssignment(allPtAssigned.values());
			}
		}
		updatePeriodRootRowLst();
		// Recomputes every envelope from its own data, replacing the deductions made during the
		// simulation.
		updateAvailableAmount(null);
	}

	@Override
	protected JDialog getLocateDialog() {
		JDialog dial = super.getLocateDialog();
		// The locate dialog from the base class is made modal before being returned.
		dial.setModal(true);
		return dial;
	}
	
	@Override
	protected boolean isLocateBtEnabled() {
		// Locate works on one row only, and only when that row's wrapper holds an object.
		if(getSelectedWrapper().size()>1){
			return false;
		}
		boolean res=super.isLocateBtEnabled();
		if(res){
			for(IObjectWrapper o : getSelectedWrapper()){
				if(o.containsObject()){
					return true;
				}
			}
		}
		return false;
	}	
	
	@Override
	protected boolean isOpenBtEnabled() {
		// Open is allowed only when the base test passes and the first selected wrapper holds an
		// object.
		return super.isOpenBtEnabled() ? getFirstSelectedWrapper().containsObject() : false ;
	}	
	
	/*********************************
	 * Gestion de l'état des boutons de la toolbar
	 * ******************************/
	
	protected boolean isUnassignBtEnabled(){
		// Needs both rights and a selection made only of annual values. Each distinct parent
		// program must be proposed and not above the coordinator's level: at level 2, a proposed
		// program at 1 or 2 allows it, one at 3 blocks it.
		if(!ptStatusRight || !unLinkPtRight){
			return false;			
		}
		Set<IObjectWrapper> sel=getSelectedWrapper();
		if(A3DUtils.listNotNullOrEmpty(sel)){
			for(IObjectWrapper obj : sel){
				if(!obj.getObjectTypeA3dId().equals("529")){
					return false;
				}
			}
			Set<PT> pt=new HashSet<PT>();
			for(IObjectWrapper obj : sel){
				pt.add(((AnnualPTValueWrapper)obj).getPTParent());
			}
			for(PT p : pt){
				if(!p.isProposedStatus() 
						||(p.isProposedStatus() && p.getValidationLevel() > validationLevelCoordinator) ){
					return false;
				}
			}
			return true;
		}
		return false;	
	}	
	protected boolean isDeprogramBtEnabled(){
		if(!ptStatusRight || !unLinkPtRight){
			return false;			
		}
		Set<IObjectWrapper> sel=getSelectedWrapper();
		if(A3DUtils.listNotNullOrEmpty(sel)){
			for(IObjectWrapper obj : sel){
				if(!obj.getObjectTypeA3dId().equals("529")){
					return false;
				}
			}
			
			// A value with an engagement or a real cost already recorded blocks deprogramming.
			for (IObjectWrapper annValWrap : sel) {
				AnnualValuePT annualValuePT = (AnnualValuePT)((AnnualPTValueWrapper)annValWrap).getGMAOObject();
				if(A3DStringUtils.stringNotNullOrEmpty(annualValuePT.getEngagement()) 
						|| A3DStringUtils.stringNotNullOrEmpty(annualValuePT.getRealCost())){
					return false;
				}				
			}
			
			Set<PT> pt=new HashSet<PT>();
			for(IObjectWrapper obj : sel){
				pt.add(((AnnualPTValueWrapper)obj).getPTParent());
			}
			for(PT p : pt){
				// Read as (neither programmed nor planned) or (level above the coordinator), since
				// && binds tighter than ||; either case blocks.
				if(!p.isProgrammed() && !p.isPlanned()
						||(p.getValidationLevel() > validationLevelCoordinator) ){
					return false;
				}
			}
			return true;
		}
		return false;	
	}
	protected boolean isInvalidatePropositionBtEnabled(){
		if(!validationLevelRight){
			return false;
		}
		// A coordinator at level 0 or below cannot invalidate.
		if(validationLevelCoordinator<=0){
			return false;
		}
		Set<IObjectWrapper> sel=getSelectedWrapper();
		if(A3DUtils.listNotNullOrEmpty(sel)){
			for(IObjectWrapper obj : sel){
				if(!obj.getObjectTypeA3dId().equals("529")){
					return false;
				}
			}
			Set<PT> pt=new HashSet<PT>();
			for(IObjectWrapper obj : sel){
				pt.add(((AnnualPTValueWrapper)obj).getPTParent());
			}
			boolean btEnable = false;
			// Every distinct parent program must be proposed at exactly the coordinator's level; a
			// single exception disables the button.
			for(PT p : pt){
				// Condition sur le niveau de validation
				if(p.isProposedStatus() && p.getValidationLevel() == validationLevelCoordinator ){ 
						btEnable=true;
				} else {
					return false;
				}
			}
			return btEnable;
		}
		return false;			
	}
	
	protected boolean isReAffectBtEnabled(){
		// Needs all three rights, a single annual value and an editable panel. By precedence the
		// program is refused when it is neither proposed, triggered, running nor realised, or when
		// its level is above the coordinator's.
		if(!ptStatusRight || !unLinkPtRight || !linkPtRight){
			return false;
		}
		if(getSelectedWrapper().size()==1 && getFirstSelectedWrapper().getGMAOObject()!=null
				&& getFirstSelectedWrapper().getGMAOObject().isAnnualValuePT()
				&& !isInReadOnly()){
			PT p = ((AnnualValuePT)getFirstSelectedWrapper().getGMAOObject()).getPTParent();
			if(!p.isProposedStatus() && !p.isTriggered() && !p.isRunningStatus() && !p.isRealised()
					|| p.getValidationLevel() > validationLevelCoordinator){
				return false;
			}			
			return true;
		}
		return false;
	}
	/****************************************
	 *   PERIODES	
	 ****************************************/
	protected void updatePeriodRootRowLst(){
		// Each year row shows the sum of the scheduled amounts of the envelopes directly under it;
		// nested envelopes are not added. Envelopes at 1000 and 250.75 give "1,250.75 €", with
		// separators from the default locale.
		if(A3DUtils.listNotNullOrEmpty(getPeriodRootRowLst())){	
			DecimalFormat money = new DecimalFormat("#,##0.## €");
			List<GanttObjectWrapperEntry> childern= new ArrayList<GanttObjectWrapperEntry>();
			for(GanttObjectWrapperEntry row : getPeriodRootRowLst()){
				childern.clear();
				double amount = 0;
				if(row.hasChildren()){
					for(Object obj : row.getChildren()){
						if(obj!=null && GanttObjectWrapperEntry.class.isInstance(obj)){
							childern.add((GanttObjectWrapperEntry)obj);
						}
					}
					if(childern!=null){
						for(GanttObjectWrapperEntry child: childern){
							if(EnvelopeObjectWrapper.class.isInstance(child.getObjectWrapped())){
								amount+= ((EnvelopeObjectWrapper)child.getObjectWrapped()).getScheduledAmount();
							}
						}
						((YearGraphicGanttObjectWrapper)row.getObjectWrapped()).setVirtualAmount(money.format(amount));
					}
				}
			}
		}
	}
	
	/**
	 * Each annual value that has a plan begin date but no end date gets the begin date copied as
	 * its end date; this runs in initData before the Gantt ranges are computed.
	 */
	private boolean updatePtEndDate(){
			boolean res=false;
			if(allWrapper.containsKey("529")){
				String startDate = null;
				for(IObjectWrapper curAnnualValuePt : allWrapper.get("529").values()){
					if( A3DStringUtils.stringNotNullOrEmpty(startDate=((AnnualPTValueWrapper)curAnnualValuePt).getPlanBeginDate()) && !A3DStringUtils.stringNotNullOrEmpty(((AnnualPTValueWrapper)curAnnualValuePt).getPlanEndDate())){
						((AnnualPTValueWrapper)curAnnualValuePt).setPlanEndDate(startDate);
					}
				}
			}
		return res;
	}
	
	/**
	 * Attaches the envelope to the first year row whose range contains its start date, with the
	 * start included and the end excluded, so an envelope starting exactly on a row's end date
	 * goes to the next row; returns false when no row matches.
	 */
	private boolean addEnvelopeToRow(GanttObjectWrapperEntry envRow, Budget envelope){
		for(GanttObjectWrapperEntry row : getPeriodRootRowLst()){
			if(row.getObjectWrapped().getBeginDate().compareTo(envelope.getDateStart()) <= 0
					&& row.getObjectWrapped().getEndDate().compareTo(envelope.getDateStart()) > 0){
				row.addChild(envRow);
				return true;
			}				
		}	
		return false;
	}
	
	private void loadDataCoordinator(){
		// Only the first linked coordinator is used; without a user or a coordinator the level
		// stays 0 and final validation stays off.
		if(getUserAccount()!=null){
			Map<String,GMAOObject> coordLinked = getUserAccount().getLinkedTPCoordinatorMap();
			if(A3DUtils.mapNotNullOrEmpty(coordLinked)){
				validationLevelCoordinator = ((TPCoordinator)coordLinked.values().iterator().next()).getValidationLevel();
				finalValidationAccess = ((TPCoordinator)coordLinked.values().iterator().next()).haveFinalValidationAccess();
			}
		}
	}
	
	public void addObserver(IPlanProgrammationGanttChartObserver obs){
		// Null is ignored and the set removes duplicate registrations.
		if(obs!=null){
			if(lstObserver==null){
				lstObserver = new HashSet<IPlanProgrammationGanttChartObserver>();
			}
			if(!lstObserver.contains(obs)){
				lstObserver.add(obs);
			}	
		}
	}
	
	public void removeObserver(IPlanProgrammationGanttChartObserver obs){
		if(lstObserver!=null && lstObserver.contains(obs)){
			lstObserver.remove(obs);
		}			
	}

	public ITreeTableObjectWrapper getCurrentRowDrop() {
		//On récupère la ligne réelle du modèle à partir de la ligne du tableau filtré
		if(currentRowDrop!=null){
			int realRow=TableModelWrapperUtils.getActualRowAt(getTreeTable().getModel(),currentRowDrop);
			return getTreeTableModel().getRowAt(realRow);
		}
		return null;		
	}
	
	public void manuallyAssignPT(Map<String,GMAOObject> annualValueMapAutoAssign){
		// Does nothing unless a drop row was recorded; the envelope of that row is the assignment
		// target.
		if(getCurrentRowDrop()!=null){
			List<IObjectWrapper> lstObj = new ArrayList<IObjectWrapper>();
			Map<String,Collection<String>> err=null;
			if(A3DUtils.mapNotNullOrEmpty(annualValueMapAutoAssign)){
				err=MultiYearPlanScheduler.getMultiYearPlanScheduler(DeskTopFrame.getCurrentWorkspace()).manuallyAssign(getUserId(), 
						getPlanWrapper().getMultiYearPlan(), 
						getCurrentRowDrop().getObjectWrapped().getGMAOObject(),
						annualValueMapAutoAssign,
						validationLevelCoordinator);
		
				for(GMAOObject gmaoObject : annualValueMapAutoAssign.values()){
					lstObj.add(new AnnualPTValueWrapper(gmaoObject));
				}
			}
			// On error the tree is left untouched; on success the new value rows are added under
			// the drop row and period totals and all available amounts are recomputed.
			if(A3DUtils.mapNotNullOrEmpty(err)){
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), 
						err,
						ERR_ASSIGN_TITLE,
						ERR_MANUAL_ASSIGN);
				return;
			} 
			if(lstObserver!=null){
				for(IPlanProgrammationGanttChartObserver obs : lstObserver){
					obs.setObserverModified(true);
				}
			}
			
			addRows(lstObj,getCurrentRowDrop());
			updatePeriodRootRowLst();
			updateAvailableAmount(null);			
		}
	}
	
	public void reinitCurrentRowDrop() {
		// Clears the drop target so getCurrentRowDrop returns null and manuallyAssignPT does
		// nothing until the next canDrop.
		currentRowDrop=null;
	}
}
