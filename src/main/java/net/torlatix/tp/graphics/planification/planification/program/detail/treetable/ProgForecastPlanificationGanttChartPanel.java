/*
 * Builds an editable tree table with a Gantt chart for one planning: a year row, the planning's
 * envelopes nested under it, and the annual work-program values assigned to each envelope.
 * initData loads the planning tree, creates the year row for the fiscal year that holds the
 * planning start date, and adds the envelope and annual value rows depth-first through
 * buildRecursivTree. It then loads the graphic nodes, fills the columns and recomputes the year
 * total and each envelope's available amount. Unbudgeting, reassigning and, in a real planning,
 * dropping work programs on an envelope all go through PlanificationScheduler first. After that
 * they patch the tree in place, refresh envelope labels and amounts, and notify the registered
 * observers. manageClose and manageValidate change the planning status inside a transaction and
 * roll it back when errors come back.
 */
package net.torlatix.tp.graphics.planification.planification.program.detail.treetable;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.torlatix.bc.graphics.envelope.dialog.EnveloppeDetailedEditorPanel;
import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.core.GMAOTPCoreAccess;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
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
import net.torlatix.shared.graphics.treetable.model.interfaces.IAbstractObjectWrapperTreeTableObserver;
import net.torlatix.shared.graphics.treetable.renderer.ObjTmpIconTreeTableCellRenderer;
import net.torlatix.shared.graphics.treetable.transfer.interfaces.adapter.TreeTableTransferHandlerAdapter;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.annualvalue.pt.table.model.AnnualPTValueWrapper;
import net.torlatix.tp.graphics.planification.planification.program.detail.dialog.ChooseEnveloppeDialog;
import net.torlatix.tp.graphics.planification.planification.program.detail.tableview.PlanificationWorkProgramsMainPanel;
import net.torlatix.tp.graphics.planification.planification.program.detail.tableview.model.PlannedWorkProgramsWrapper;
import net.torlatix.tp.graphics.planification.planification.program.detail.treetable.action.IProgForecastPlanificationAction;
import net.torlatix.tp.graphics.planification.planification.program.detail.treetable.action.ProgForecastPlanificationActionAdapter;
import net.torlatix.tp.graphics.planification.planification.program.detail.treetable.action.ProgForecastPlanificationActionFactory;
import net.torlatix.tp.graphics.planification.planification.program.detail.treetable.interfaces.IProgPlanificationGanttChartObserver;
import net.torlatix.tp.graphics.planification.planification.program.detail.treetable.model.ProgForecastPlanificationTreeTableModel;
import net.torlatix.tp.graphics.planification.planification.table.model.PlanificationWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.wrapper.ManualPlanAnnualPTValueWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.YearGraphicGanttObjectWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.detail.WorkProgramDetailedPanel;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.objects.program.MultiYearPlan;
import net.torlatix.tp.objects.program.Planification;
import net.torlatix.tp.objects.program.scheduling.PlanificationScheduler;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.PT;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panel représentant le diagramme de Gantt pour l'affectation des programmes de travaux aux enveloppes dans le cadre d'une planification.
 */
public class ProgForecastPlanificationGanttChartPanel extends AbstractGanttPanel {

    private static final long serialVersionUID = 1678280840870360087L;

    /**
     * French texts for the user dialogs. ERR_ASSIGN_TITLE is the title of every error dialog this
     * panel opens, whether the failure came from unassigning, assigning, reassigning, validating
     * or changing the status.
     */
    private static final String ERR_ASSIGN_TITLE = "Erreur de transfert";

    private static final String ERR_ASSIGN = "L'affection du programme de travaux n'a pas été réalisée.";

    private static final String ERR_UNASSIGN = "La désaffection du programme de travaux n'a pas été réalisée.";

    private static final String ERR_VALIDATE = "La validation de la planification n'a pas été réalisée.";

    private static final String ERR_CURRENT = "La modification de statut de la planification n'a pas été réalisée.";

    private static final String ERR_MANUAL_ASSIGN = "L'affection manuelle n'a pas été réalisée.";

    private static final String ERR_FISCAL_YEAR_INVALID = "Aucune année fiscale du programme de travaux ne correspond à l'année fiscale de l'enveloppe.";

    private static final String MSG_BOX_TITLE_VALIDATE = "Validation";

    private static final String MSG_BOX_TXT_VALIDATE_FORECAST = "Etes-vous sûr de vouloir valider les programmes de travaux de cette planification prévisionnelle?";

    private static final String MSG_BOX_TXT_VALIDATE_REAL = "Etes-vous sûr de vouloir terminer cette planification réelle?";

    private static final String MSG_BOX_TITLE_VALIDATE_OK = "Validation effectuée";

    private static final String MSG_BOX_TITLE_VALIDATE_KO = "Validation impossible";

    private static final String MSG_BOX_TXT_VALIDATE_OK = "La planification a été validée.";

    private static final String MSG_BOX_AMOUNT_VALIDATE_KO = "Les montants des enveloppes ne permet pas la validation du plan.";

    private static final String MSG_BOX_PLANIF_VALIDATE_KO = "La planification a déjà été validée.";

    /**
     * The title and text of the yes/no question asked when a planned work program starts outside
     * its new envelope; the answer is passed unchanged as the last argument of
     * PT.shiftPlannedDates.
     */
    private static final String MSG_BOX_TITLE_SHIFT_DT = "Décalage du programme";

    private static final String MSG_BOX_TXT_SHIFT_DT = "Le programme de travaux à été décalé dans le temps. Souhaitez-vous décaler aussi les demandes de travaux correspondantes?";

    private static final String ERR_SHIFT_TITLE = "Erreur de décalage";

    private static final String ERR_SHIFT_TXT = "Le décalage des demandes de travaux n'a pas été réalisé.";

    private static final String MSG_BOX_TXT_SHIFT_PT1 = "Souhaitez-vous décaler la date de ";

    private static final String MSG_BOX_TXT_SHIFT_PT2 = " de la même durée? La durée du programme de travaux ne sera ainsi pas modifiée.";

    private static final String MSG_BOX_TXT_MODIF_ABORT = "Modification annulée : ";

    /**
     * Bouton de désaffectation
     */
    protected AbstractButton unbudgetButton;

    /**
     * Bouton de réaffectation
     */
    protected AbstractButton reAffectButton;

    /**
     * The annual value row being reassigned. manageReAffect sets it when exactly one row that has
     * a parent is selected, affectToNewBudget moves it to the chosen envelope, and
     * affectToNewBudget sets it back to null when it ends.
     */
    private GanttObjectWrapperEntry ptToMove;

    /**
     * The envelope row that held ptToMove when the reassignment dialog opened. Its wrapped GMAO
     * object is the source envelope that affectToNewBudget unassigns from.
     */
    private GanttObjectWrapperEntry parentPtToMove;

    /**
     * The envelope wrappers of the current load, keyed by object id. initData replaces this map
     * and buildRecursivTree fills it.
     */
    private Map<String, EnvelopeObjectWrapper> allEnvelopeMap;

    /**
     * Maps an envelope's GMAO object id to its tree row; affectToNewBudget uses it to find the
     * destination row. The map is created lazily and initData does not clear it, so
     * buildRecursivTree replaces an entry whenever it registers the same id again.
     */
    private Map<String, GanttObjectWrapperEntry> allEnvelopeRowMap;

    /**
     * A two-level map: first keyed by object type id, where buildRecursivTree stores envelope
     * wrappers under "482" and annual value wrappers under "529", then keyed by object id. It
     * drives graphic node loading, initColumns, updatePtEndDate and the envelope list offered by
     * manageReAffect.
     */
    private Map<String, Map<String, IObjectWrapper>> allWrapper;

    /**
     * The year root rows, created lazily. Each call to initData clears the list and adds exactly
     * one row, and envelopes are attached to a year row by date.
     */
    private List<GanttObjectWrapperEntry> periodRootRowLst;

    /**
     * The registered observers. The set stays null until the first addObserver, so every place
     * that notifies observers checks for null first.
     */
    private Set<IProgPlanificationGanttChartObserver> lstObserver;

    /**
     * Set to true by manageUnbudget and affectToNewBudget after a successful change; manageClose
     * changes the planning status only when this flag is set.
     */
    private boolean planifIsModified = false;

    /**
     * These three rights are computed at the end of each initData and stay false until then. The
     * unbudget button needs ptStatusRight and unLinkPtRight, and the reassign button needs all
     * three.
     */
    private boolean unLinkPtRight;

    private boolean linkPtRight;

    private boolean ptStatusRight;

    /**
     * Crée une instance du panel.
     *
     * @param planWrapper Objet géré par le panel.
     * @param isReadOnly  <code>true</code> si le panel est en lecture seule.
     */
    public ProgForecastPlanificationGanttChartPanel(PlanificationWrapper planWrapper, boolean isReadOnly) {
        super(planWrapper, isReadOnly);
        // The reassignment fields start empty; only manageReAffect fills them.
        ptToMove = null;
        parentPtToMove = null;
        setEnabledDnd(true, true);
        // The tree starts sorted ascending on column 4, and columns 3 and 4 get the fixed width
        // TableMainPanel.COLUMN_DATE_SIZE.
        getTreeTable().sortColumn(4, true, true);
        fixColumnSize(3, TableMainPanel.COLUMN_DATE_SIZE);
        fixColumnSize(4, TableMainPanel.COLUMN_DATE_SIZE);
        setOwnerIsDialog(true);
    }

    /**
     * The constructor hands a PlanificationWrapper to the superclass, and this cast reads that
     * same object back.
     */
    protected PlanificationWrapper getPlanifWrapper() {
        return (PlanificationWrapper) getObjectWrapper();
    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel#getWrapperToLocate()
     */
    @Override
    protected Set<IObjectWrapper> getWrapperToLocate() {
        // Builds the objects for the locate dialog. A selected annual value is replaced by a
        // WorkProgramsWrapper around its parent PT, so the work program is located rather than the
        // yearly slice; any other selection is passed through unchanged. The result is a HashSet,
        // so duplicates are collapsed according to the wrappers' own equality.
        Set<IObjectWrapper> wrapToLocate = new HashSet<IObjectWrapper>();
        IGTPViewType vt;
        IGTPQuickSearchManager path;
        for (IObjectWrapper selectedWrap : getSelectedWrapper()) {
            if (selectedWrap.getGMAOObject().isAnnualValuePT()) {
                PT pt = ((AnnualValuePT) selectedWrap.getGMAOObject())
                        .getPTParent();

                // Paths are fetched only when the PT has no path map yet. For each works-program
                // view type in the configuration, a quick search on the PT's object id runs, and
                // every returned path is recorded on the PT under that view type.
                if (pt.getPathMap() == null) {
                    for (Iterator<IGTPViewType> it = getConfiguration()
                            .getWorksProgramViewMap().keySet().iterator(); it
                            .hasNext();) {
                        vt = it.next();

                        path = GTPDataFactory.getGTPDataFactory()
                                .getDataManager().executeQuickSearch(
                                        getWorkspaceId(), vt.getId(), null, null,
                                        pt.getObjectId(), "1");
                        for (IGTPQuickSearchPath quickPath : path.getPathList()) {
                            pt.addPath(vt, quickPath);
                        }
                    }
                }
                wrapToLocate.add(new WorkProgramsWrapper(pt));
            } else {
                wrapToLocate.add(selectedWrap);
            }
        }

        return (wrapToLocate);
    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel#getLocateDialog()
     */
    @Override
    protected JDialog getLocateDialog() {
        // Takes the base locate dialog and makes it modal, so that showing it blocks the caller
        // until the user closes it.
        JDialog diag = super.getLocateDialog();

        diag.setModal(true);

        return (diag);
    }

    /**
     * Retourne la liste des ganttEntries contenant les années.
     *
     * @return la liste des ganttEntries contenant les années.
     */
    protected List<GanttObjectWrapperEntry> getPeriodRootRowLst() {
        // Created on first use, so callers never receive null; initData clears the list before
        // rebuilding it.
        if (periodRootRowLst == null) {
            periodRootRowLst = new ArrayList<GanttObjectWrapperEntry>();
        }
        return periodRootRowLst;
    }

    /**
     * Retourne la map Enveloppes/Lignes du tableau.
     *
     * @return la map Enveloppes/Lignes du tableau.
     */
    private Map<String, GanttObjectWrapperEntry> getEnveloppeRowMap() {
        // Created on first use, so buildRecursivTree and affectToNewBudget never receive null.
        if (allEnvelopeRowMap == null) {
            allEnvelopeRowMap = new HashMap<String, GanttObjectWrapperEntry>();
        }
        return allEnvelopeRowMap;
    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel#initData()
     */
    @Override
    protected void initData() {
        GanttObjectWrapperEntry curRootRow;
        // The model, year list and loaded graphic nodes are cleared, and the two wrapper maps are
        // replaced. This is needed because manageRefresh calls initData again on the same panel;
        // without it, old rows and wrappers would mix with the new ones.
        getTreeTableModel().clean();
        getPeriodRootRowLst().clear();
        getLoadedGraphicNodeMap().clear();
        allEnvelopeMap = new HashMap<String, EnvelopeObjectWrapper>();
        allWrapper = new HashMap<String, Map<String, IObjectWrapper>>();
        Date dateStart = getPlanifWrapper().getPlanification().getDateStart();
        GregorianCalendar previousDateStart = new GregorianCalendar();
        previousDateStart.setTime(dateStart);
        GregorianCalendar previousDateEnd = new GregorianCalendar();
        curRootRow = null;
        previousDateEnd.setTime(previousDateStart.getTime());
        // The year row spans one year from the planning start. Example: a start on 15 March 2024
        // gives an end on 15 March 2025, or 14 March 2025 when the configured fiscal year end
        // matches "1673". The day removed only changes the year when the start is 1 January: 1 Jan
        // 2024 becomes 1 Jan 2025 and then 31 Dec 2024.
        previousDateEnd.add(Calendar.YEAR, 1);
        // Selon la fin d'exercice configurée, on retire un jour à la date de fin
        if (GMAODataManager.getBCDataManager()
                .getBudgetCostConfiguration(getWorkspaceId())
                .getEndFiscalYear().getA3DId().equals("1673"))
            previousDateEnd.add(Calendar.DAY_OF_YEAR, -1);

        // Création d'un wrapper spécifique pour la gestion des ganttEntries du planning
        Date beginFiscalYearStart = GMAODataManager.getBCDataManager()
                .getBudgetCostConfiguration(getWorkspaceId())
                .getStartFiscalYearDate(previousDateStart.get(Calendar.YEAR));
        // The end year comes from previousDateEnd after the day adjustment. With a start on 1 Jan
        // 2024 and the "1673" setting, the fiscal year end date is therefore requested for 2024,
        // not 2025.
        Date endFiscalYearStart = GMAODataManager.getBCDataManager()
                .getBudgetCostConfiguration(getWorkspaceId())
                .getEndFiscalYearDate(previousDateEnd.get(Calendar.YEAR));

        // This single year row is labelled "Année " followed by the start year and spans the two
        // fiscal dates computed above. Its field key is overridden to return "GK".
        // addEnvelopeToRow tests top-level envelopes against this row's begin and end dates.
        curRootRow = new GanttObjectWrapperEntry(
                new YearGraphicGanttObjectWrapper("Année "
                        + previousDateStart.get(Calendar.YEAR),
                        beginFiscalYearStart, endFiscalYearStart), getTreeTableModel()) {

            @Override
            public String getFieldKey() {
                return "GK";

            }
        };

        curRootRow.setWasExpanded(true);
        getPeriodRootRowLst().add(curRootRow);

        // On rétablit le jour retiré précédemment
        if (GMAODataManager.getBCDataManager()
                .getBudgetCostConfiguration(getWorkspaceId())
                .getEndFiscalYear().getA3DId().equals("1673"))
            previousDateEnd.add(Calendar.DAY_OF_YEAR, 1);

        previousDateStart.setTime(previousDateEnd.getTime());

        // The year row is added to the model before the envelopes are built. Top-level envelopes
        // are then attached to it through getPeriodRootRowLst.
        getTreeTableModel().addRow(curRootRow);
        // loadPlanTree returns the top-level envelopes. They are passed with a null parent, so
        // each one is placed under a year row by its dates rather than under another envelope.
        Map<String, MultiYearPlan.Enveloppe> rootMap = getPlanifWrapper().getPlanification()
                .loadPlanTree(getUserAccount());
        if (A3DUtils.mapNotNullOrEmpty(rootMap)) {
            buildRecursivTree(null, new ArrayList<MultiYearPlan.Enveloppe>(rootMap.values()));
            // The loading and amount steps below run only when buildRecursivTree registered at
            // least one wrapper. An empty plan leaves the bare year row, but the rights further
            // down are still computed.
            if (A3DUtils.mapNotNullOrEmpty(allWrapper)) {

                // Graphic nodes are loaded for the collected envelope ids and then for the annual
                // value ids. This must happen before the loop below, which gives each wrapper's
                // initColumns the node loaded under its object id.
                if (allWrapper.containsKey("482"))
                    loadGraphicNode("482",
                            new ArrayList<String>(allWrapper.get("482")
                                    .keySet()));
                if (allWrapper.containsKey("529"))
                    loadGraphicNode("529",
                            new ArrayList<String>(allWrapper.get("529")
                                    .keySet()));

                for (Map<String, IObjectWrapper> mapWrap : allWrapper.values()) {
                    for (Map.Entry<String, IObjectWrapper> etrWrap : mapWrap
                            .entrySet())
                        etrWrap.getValue().initColumns(
                                getLoadedGraphicNodeMap().get(
                                        etrWrap.getKey()));
                }

                // The order matters. Missing end dates are filled first, so the Gantt range is
                // computed with an end date for every value that has a start date. Then the year
                // total is recomputed, and finally the available amounts of every envelope, since
                // null means all branches.
                updatePtEndDate();
                updateRangeGanttModel();
                updatePeriodRootRowLst();
                updateAvailableAmount(null);
            }
        }

        // These two object rights are requested with the same arguments except the integer, 8 for
        // unLinkPtRight and 5 for linkPtRight. They are recomputed on every data load.
        unLinkPtRight = RightManager.getInstance().getObjectRight(
                DeskTopFrame.getCurrentWorkspace().getId(), "464", "159", true,
                "482", 8, true, null);
        linkPtRight = RightManager.getInstance().getObjectRight(
                DeskTopFrame.getCurrentWorkspace().getId(), "464", "159", true,
                "482", 5, true, null);

        // A separate right that both toolbar checks need in addition to the link rights.
        ptStatusRight = RightManager.getInstance().getObjectRight("464", "477",
                6);
    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel#initEvent()
     */
    @Override
    protected void initEvent() {
        super.initEvent();

        // Drop handling is registered only for a real planification, so a forecast planification
        // gets no drop observer. canDrop goes to manageCanDrop, which performs the whole
        // assignment; onDroping goes to manageOnDroping, which returns false.
        if (getPlanifWrapper().isRealPlanification())
            getTreeTableTransferHandler().addObserver(
                    new TreeTableTransferHandlerAdapter() {

                        @Override
                        public boolean canDrop(int row,
                                List<IObjectWrapper> lstObj) {
                            return manageCanDrop(row, lstObj);
                        }

                        @Override
                        public boolean onDroping(List<IObjectWrapper> lstObj,
                                int row) {
                            return manageOnDroping(lstObj, row);
                        }
                    });

        // After any row edit, the cache of the currently selected Gantt wrappers is invalidated so
        // their displayed values are recomputed.
        addObserver(new IAbstractObjectWrapperTreeTableObserver() {

            @Override
            public void onRowModified(ITreeTableObjectWrapper row) {
                manageCellModification();
            }

        });
    }

    @Override
    protected ITreeTableCreation getCreationInterface() {
        // Created once and kept in the inherited field. Every wrapper the table creates a line for
        // is wrapped in a GanttObjectWrapperEntry, so the wrapper passed in must be a
        // GanttObjectWrapper or the cast fails.
        if (creationInterface == null)
            creationInterface = new TreeTableCreationAdapter() {

                @Override
                public ITreeTableObjectWrapper createLineWrapper(
                        IObjectWrapper wrapper) {

                    return new GanttObjectWrapperEntry(
                            (GanttObjectWrapper) wrapper, getTreeTableModel());
                }
            };

        return creationInterface;
    }

    /**
     * Lance l'initialisation du renderer propre au diagramme de Gantt
     */
    @Override
    protected void initRenderer() {
        super.initRenderer();
        // The column is looked up by its header text, "Libellé". JTable.getColumn throws
        // IllegalArgumentException when no column has that identifier.
        getTreeTable().getColumn("Libellé").setCellRenderer(
                new ObjTmpIconTreeTableCellRenderer());
    }

    /**
     * Définit les couleurs de rendu des objets du Gantt.
     *
     * @param ganttChartPane Pane Gantt.
     */
    @Override
    protected void initiateGanttObjectTaskBarColors(
            A3DGanttChartPane ganttChartPane) {
        // Bar colours are keyed by wrapper class: envelopes RGB 237,104,16, year rows 48,138,70,
        // and both kinds of annual value or work program wrapper share 36,85,143.
        Map<Class<?>, Color> mapColors = ganttChartPane
                .getGanttEntryColor();

        mapColors.put(EnvelopeObjectWrapper.class, new Color(237, 104, 16));
        mapColors.put(YearGraphicGanttObjectWrapper.class, new Color(48, 138, 70));
        mapColors.put(ManualPlanAnnualPTValueWrapper.class, new Color(36, 85, 143));
        mapColors.put(PlanificationWorkProgramsMainPanel.PlanificationWorkProgramsWrapper.class, new Color(36, 85, 143));
    }

    /**
     * Définit les polices de rendu des objets du Gantt.
     *
     * @param ganttChartPane Pane Gantt.
     */
    @Override
    protected void initiateGanttObjectFonts(A3DGanttChartPane ganttChartPane) {
        // Bar label fonts keyed by wrapper class: year rows use 12 pt italic Arial, and the other
        // three classes use 10 pt bold Arial.
        Map<Class<?>, Font> mapColors = ganttChartPane
                .getGanttEntryFont();

        mapColors.put(EnvelopeObjectWrapper.class,
                new Font("Arial", Font.BOLD, 10));
        mapColors.put(YearGraphicGanttObjectWrapper.class, new Font("Arial",
                Font.ITALIC, 12));
        mapColors.put(ManualPlanAnnualPTValueWrapper.class, new Font(
                "Arial", Font.BOLD, 10));
        mapColors.put(PlanificationWorkProgramsMainPanel.PlanificationWorkProgramsWrapper.class, new Font(
                "Arial", Font.BOLD, 10));
    }

    /**
     * Définit les couleurs de police des objets du Gantt.
     *
     * @param ganttChartPane Pane Gantt.
     */
    @Override
    protected void initiateGanttObjectFontsColors(
            A3DGanttChartPane ganttChartPane) {
        // Label text colours keyed by wrapper class: black on envelope bars and white on the
        // others.
        Map<Class<?>, Color> mapColors = ganttChartPane
                .getGanttEntryFontColors();

        mapColors.put(EnvelopeObjectWrapper.class, Color.BLACK);
        mapColors.put(YearGraphicGanttObjectWrapper.class, Color.WHITE);
        mapColors.put(ManualPlanAnnualPTValueWrapper.class, Color.WHITE);
        mapColors.put(PlanificationWorkProgramsMainPanel.PlanificationWorkProgramsWrapper.class, Color.WHITE);
    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel#getGenericActionAdapter()
     */
    @Override
    protected ProgForecastPlanificationActionAdapter getGenericActionAdapter() {
        // Created once and stored in the inherited field. Each toolbar action is forwarded to the
        // matching manage method, including the two planning-specific actions, unbudget and
        // reassign.
        if (genericActionAdapter == null) {
            genericActionAdapter = new ProgForecastPlanificationActionAdapter() {

                @Override
                public void onOpenObjectForm() {
                    manageOpen();
                }

                @Override
                public void onAddObject() {
                    manageAdd();
                }

                @Override
                public void onDeleteObject() {
                    manageDel();
                }

                @Override
                public void onExpandOrCollapseAll() {
                    manageExpandOrCollapseAll();
                }

                @Override
                public void onLocate() {
                    manageLocate();
                }

                @Override
                public String onFilter() {
                    return manageOpenFilter();
                }

                @Override
                public void onChangeDisplay() {
                    manageChangeDisplay();
                }

                @Override
                public void onUnbudget() {
                    manageUnbudget();
                }

                @Override
                public void onReAffect() {
                    manageReAffect();
                }

            };
        }
        // Returned with a cast to the planning-specific adapter type, which is needed because the
        // toolbar's unbudget and reassign actions take IProgForecastPlanificationAction observers.
        return (ProgForecastPlanificationActionAdapter) genericActionAdapter;
    }

    public void manageCellModification() {
        // The edited row that the observer receives is not used. The current selection stands in
        // for it, and only the selected wrappers that are GanttObjectWrapper instances have their
        // cache invalidated.
        List<GanttObjectWrapper> wpwLst = new ArrayList<GanttObjectWrapper>();
        for (IObjectWrapper wrap : getSelectedWrapper())
            if (wrap instanceof GanttObjectWrapper) {
                wpwLst.add((GanttObjectWrapper) wrap);
            }
        invalidateCache(wpwLst);
    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel#getAttributesList(java.lang.String, java.util.List)
     */
    @Override
    protected NodeList getAttributesList(String a3dIdObj, List<String> idList) {

        // Selects the attribute list by object type: "482" for envelopes and "529" for annual
        // values. Any other type returns null.
        if (a3dIdObj.equals("482"))
            return (getAttributesList(a3dIdObj, idList,
                    getEnveloppeAttributesList()));
        else if (a3dIdObj.equals("529"))
            return (getAttributesList(a3dIdObj, idList,
                    getAnnualPTValueAttributesList()));

        return null;
    }

    /**
     * Renvoie la liste des attributes des objets Enveloppes a récupérer.
     *
     * @return Liste d'attributes des objets Enveloppes.
     */
    protected String[][] getEnveloppeAttributesList() {
        // The two arrays are parallel, so index i pairs category tabCat[i] with attribute
        // tabAtt[i]. There are nine pairs, all in category "17", and both arrays must keep the
        // same length.
        String tabCat[] = new String[] {"17", "17", "17", "17", "17", "17", "17", "17", "17"};

        String[] tabAtt = new String[] {"4", "409", "410", "511", "512", "515", "508", "513", "514"};

        return new String[][] {tabCat, tabAtt};
    }

    /**
     * Renvoie la liste des attributes des objets annualValuePT a récupérer.
     *
     * @return Liste d'attributes des objets annualValuePT.
     */
    protected String[][] getAnnualPTValueAttributesList() {
        // The same parallel layout as the envelope list: six category/attribute pairs, all in
        // category "20".
        String tabCat[] = new String[] {"20", "20", "20", "20", "20", "20"};

        String[] tabAtt = new String[] {"632", "633", "463", "480", "504", "481"};

        return new String[][] {tabCat, tabAtt};
    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel#createDetailedPanel(net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper, boolean)
     */
    @Override
    protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper obj,
                                                        boolean objInCreation) {
        // An annual value ("529") opens the detailed panel of its parent work program rather than
        // the value itself, so obj must be an AnnualPTValueWrapper. An envelope ("482") opens the
        // envelope editor. Any other type, or an empty type id, returns null.
        String a3did = null;
        if (A3DStringUtils.stringNotNullOrEmpty(a3did = obj.getObjectTypeA3dId())) {
            if (a3did.equals("529")) {
                WorkProgramsWrapper wpWrap = new WorkProgramsWrapper(
                        ((AnnualValuePT) ((AnnualPTValueWrapper) obj)
                                .getGMAOObject()).getPTParent());
                return (new WorkProgramDetailedPanel(wpWrap, false,
                        true));

            } else if (a3did.equals("482")) {
                return (new EnveloppeDetailedEditorPanel(null, null, null, obj, false, true, false));
            }
        }
        return (null);
    }

    /**
     * Retourne le statut de PT modifiable selon le type de planification.
     */
    protected String getStatusPTModifiable() {
        // Returns one of two status ids depending on whether the planning is a forecast or a real
        // one. The editable tree model uses it through getStatusModifiable.
        return getPlanifWrapper().getPlanification().isForecastPlanification() ? "1322"
                : "1324";
    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel#getTreeTableModel()
     */
    @Override
    protected AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper> getTreeTableModel() {
        // Built on the first call, and the read-only state at that moment decides which model is
        // used. The editable model reports getStatusPTModifiable as its modifiable status, while
        // the read-only model refuses editing of every cell.
        if (treeTableModel == null) {
            if (!isInReadOnly()) {
                treeTableModel = new ProgForecastPlanificationTreeTableModel() {
                    private static final long serialVersionUID = 1L;

                    /*
                     * (non-Javadoc)
                     *
                     * @see net.torlatix.tp.graphics.planification.planification.program.detail.treetable.model.ProgForecastPlanificationTreeTableModel#getStatusModifiable()
                     */
                    @Override
                    protected String getStatusModifiable() {
                        return getStatusPTModifiable();
                    }
                };
            } else {
                treeTableModel = new ProgForecastPlanificationTreeTableModel() {
                    private static final long serialVersionUID = 1L;

                    /*
                     * (non-Javadoc)
                     *
                     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
                     */
                    @Override
                    public boolean isCellEditable(int rowIndex, int columnIndex) {
                        return (false);
                    }
                };
            }
        }
        return treeTableModel;
    }

    /**
     * Ajoute dans l'arborescence les éléments de la liste des enveloppes et leur objets liés si existants
     *
     * @param envParent Enveloppe parente de l'élément de la liste. Si "null" le parent est la racine de l'arbre.
     * @param envelopes Liste des enveloppes qui seront ajoutées dans l'arbre.
     */
    @SuppressWarnings("unchecked")
    private void buildRecursivTree(GanttObjectWrapperEntry envParent,
                                   List<MultiYearPlan.Enveloppe> envelopes) {
        // Walks the envelope tree depth-first. For each envelope it loads the Budget by id, wraps
        // it, copies the size and visible size, registers the wrapper in allEnvelopeMap, under
        // "482" in allWrapper and in the envelope row map, and then attaches its row.
        // Sub-envelopes are built before the annual values, so sub-envelope rows come first among
        // an envelope's children.
        GMAOObject currentGMAOObj = null;
        ManualPlanAnnualPTValueWrapper currentPTWrapper = null;
        EnvelopeObjectWrapper currentEnvelopeWrapper = null;
        GanttObjectWrapperEntry currentPTRow = null;
        GanttObjectWrapperEntry currentEnvelopeRow = null;
        for (MultiYearPlan.Enveloppe envelope : envelopes) {
            currentGMAOObj = GMAODataManager.getDataManager().getGMAOObject(
                    envelope.getId());
            currentEnvelopeWrapper = new EnvelopeObjectWrapper(
                    (Budget) currentGMAOObj);
            currentEnvelopeWrapper.setSize(envelope.getSize());
            currentEnvelopeWrapper.setVisibleSize(envelope.getVisibleSize());
            allEnvelopeMap.put(currentEnvelopeWrapper.getObjectId(),
                    currentEnvelopeWrapper);

            if (!allWrapper.containsKey("482"))
                allWrapper.put("482", new HashMap<String, IObjectWrapper>());
            allWrapper.get("482").put(currentEnvelopeWrapper.getObjectId(),
                    currentEnvelopeWrapper);

            currentEnvelopeRow = new GanttObjectWrapperEntry(
                    currentEnvelopeWrapper, getTreeTableModel());
            currentEnvelopeRow.setWasExpanded(true);
            getEnveloppeRowMap().put(
                    currentEnvelopeWrapper.getGMAOObject().getObjectId(),
                    currentEnvelopeRow);

            // A nested envelope goes under its parent row. A top-level envelope goes under the
            // first year row whose range contains it; when none does, addEnvelopeToRow returns
            // false and the row stays unattached, although the envelope is still registered in the
            // maps.
            if (envParent != null)
                envParent.addChild(currentEnvelopeRow);
            else
                addEnvelopeToRow(currentEnvelopeRow, (Budget) currentGMAOObj);

            if (envelope.hasSubEnv())
                buildRecursivTree(currentEnvelopeRow, envelope.getSubEnv());
            if (A3DUtils.mapNotNullOrEmpty(((Budget) currentGMAOObj)
                    .getAnnualValuePTMap())) {
                // The temporary map collects both the annual values, under their own keys, and
                // their parent PTs, under the PT id. One loadObjectMapComposition call then loads
                // both. A PT shared by several values becomes a single entry, and the map is
                // discarded right after.
                Map<String, IGTPObject> tmpVAPTMap = new HashMap<String, IGTPObject>();
                for (Map.Entry<String, GMAOObject> etrObj : ((Budget) currentGMAOObj)
                        .getAnnualValuePTMap().entrySet()) {
                    tmpVAPTMap.put(etrObj.getKey(), etrObj.getValue()
                            .getObject());
                    tmpVAPTMap.put(((AnnualValuePT) etrObj.getValue())
                            .getPTParent().getObjectId(), ((AnnualValuePT) etrObj
                            .getValue()).getPTParent().getObject());
                }
                GTPDataFactory.getGTPDataFactory().getDataManager()
                        .loadObjectMapComposition(tmpVAPTMap);
                tmpVAPTMap.clear();
                tmpVAPTMap = null;

                for (GMAOObject annValPt : ((Budget) currentGMAOObj)
                        .getAnnualValuePTMap().values()) {
                    // Each annual value gets its own wrapper and row under the envelope. In
                    // allWrapper, a second value with an id already seen replaces the earlier
                    // wrapper, but both rows remain in the tree.
                    currentPTWrapper = new ManualPlanAnnualPTValueWrapper(
                            annValPt);
                    if (!allWrapper.containsKey("529"))
                        allWrapper.put("529",
                                new HashMap<String, IObjectWrapper>());
                    allWrapper.get("529").put(currentPTWrapper.getObjectId(),
                            currentPTWrapper);

                    currentPTRow = new GanttObjectWrapperEntry(currentPTWrapper,
                            getTreeTableModel());
                    currentPTRow.setWasExpanded(true);
                    currentEnvelopeRow.addChild(currentPTRow);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel#manageLocate()
     */
    @Override
    protected void manageLocate() {
        super.manageLocate();

    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel#getNorthToolBar()
     */
    @Override
    protected GenericTableToolbar getNorthToolBar() {
        // All generic actions share one observer list that holds only this panel's adapter. The
        // boolean pairs passed to setAction are kept as given for each button.
        List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
        lstObservers.add(getGenericActionAdapter());
        GenericTableToolbar tb = new GenericTableToolbar();
        openButton = tb.setAction(GenericActionFactory.createOpenAction(
                lstObservers, "Ouvre la fiche détaillée de l'objet sélectionné."
                        .intern(), "Ouverture".intern()), false, false);
        tb.addSeparator();

        hideShowArchivesButton = tb.setAction(GenericActionFactory
                .createHideShowArchivesAction(lstObservers,
                        Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.ToggleHidden"),
                        Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortToggleHidden")), true,
                false);

        tb.addSeparator();

        locateButton = tb.setAction(GenericActionFactory.createLocateAction(
                lstObservers, "Localise les objets sélectionnés."
                        .intern(), "Localisation".intern()), false, false);

        tb.addSeparator();

        expandOrCollapseAllButton = tb.setAction(GenericActionFactory
                .createExpandOrCollapseAllAction(
                        lstObservers, "Déplie ou replie entièrement l'arborescence."
                                .intern(), "Dépliement / Repliement".intern()),
                false, false);
        changeDisplayButton = tb.setAction(GenericActionFactory
                .createChangeDisplayAction(
                        lstObservers, "Affiche ou masque le diagramme de Gantt."
                                .intern(), "Changer l'affichage".intern()),
                true, false);

        tb.addSeparator();

        List<IProgForecastPlanificationAction> lstProgObservers = new ArrayList<IProgForecastPlanificationAction>();
        lstProgObservers.add(getGenericActionAdapter());

        // The unbudget button exists only for a real planification; otherwise the field is null,
        // and refreshToolbar skips it. The reassign button is created in both cases.
        if (getPlanifWrapper().getPlanification().isRealPlanification())
            unbudgetButton = tb.setAction(
                    ProgForecastPlanificationActionFactory
                            .createUnbudgetAction(
                                    lstProgObservers, "Débudgeter", "Débudgète le programme de travaux"),
                    false,
                    false);
        else
            unbudgetButton = null;

        reAffectButton = tb.setAction(ProgForecastPlanificationActionFactory
                .createReAffectAction(
                        lstProgObservers, "Réaffecter", "Réaffecte le programme de travaux"), false,
                false);

        return (tb);
    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel#getViewMap()
     */
    @Override
    protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
        // Uses the simulation view map of the configuration, or null when no configuration could
        // be loaded.
        return getConfiguration() != null ? getConfiguration()
                .getSimulationViewMap() : null;
    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel#getConfiguration()
     */
    @Override
    protected TravauxProgrammationConfiguration getConfiguration() {
        // Loaded from the data manager the first time and kept in the inherited field. The cast
        // assumes that field holds a TravauxProgrammationConfiguration.
        if (configuration == null)
            configuration = GMAODataManager.getTPDataManager()
                    .getConfigurationObject(getWorkspaceId());
        return (TravauxProgrammationConfiguration) configuration;
    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel#refreshToolbar()
     */
    @Override
    protected void refreshToolbar() {
        // Runs the base refresh first, then enables the two planning buttons from their rules. The
        // null checks cover the unbudget button, which is absent in a forecast planification.
        super.refreshToolbar();

        if (unbudgetButton != null)
            unbudgetButton.setEnabled(isUnbudgetBtEnabled());
        if (reAffectButton != null)
            reAffectButton.setEnabled(isReAffectBtEnabled());
    }

    /**
     * The Gantt time scale runs from the planning start date to the planning end date given by the
     * method below.
     */
    @Override
    protected Date defineStartDateScaleArea() {
        return getPlanifWrapper().getPlanification().getDateStart();
    }

    @Override
    protected Date defineEndDateScaleArea() {
        return getPlanifWrapper().getPlanification().getDateEnd();
    }

    /**
     * Débudgète les objets de type annualValuePT sélectionné (un utilsateur peut en sélectionner plusieurs).
     */
    private void manageUnbudget() {
        // Selected rows are grouped by their parent envelope row, so that each envelope gets one
        // unassign call. Example: two values selected under envelope A and one under B give two
        // calls, A with 2 values and B with 1. A failing group shows an error and keeps its rows,
        // and the next group is still processed.
        Map<ITreeTableObjectWrapper, Set<ITreeTableObjectWrapper>> sortedSelPerEnv = new HashMap<ITreeTableObjectWrapper, Set<ITreeTableObjectWrapper>>();
        ITreeTableObjectWrapper parent;
        for (ITreeTableObjectWrapper treeWrapper : getSelectedObject()) {
            parent = (ITreeTableObjectWrapper) treeWrapper.getParent();
            if (!sortedSelPerEnv.containsKey(parent))
                sortedSelPerEnv.put(parent,
                        new HashSet<ITreeTableObjectWrapper>());
            sortedSelPerEnv.get(parent).add(treeWrapper);
        }

        for (Map.Entry<ITreeTableObjectWrapper, Set<ITreeTableObjectWrapper>> currSortedSelPerEnv : sortedSelPerEnv
                .entrySet()) {
            if (A3DUtils.listNotNullOrEmpty(currSortedSelPerEnv.getValue())) {
                ITreeTableObjectWrapper envRow = currSortedSelPerEnv.getKey();
                // When the parent row wraps no object, enveloppe stays null and that group is
                // skipped without any call.
                GMAOObject enveloppe = envRow != null
                        && envRow.getObjectWrapped() != null ? envRow
                        .getObjectWrapped().getGMAOObject()
                        : null;
                Map<String, GMAOObject> annualValuePtMap = new HashMap<String, GMAOObject>();
                List<ManualPlanAnnualPTValueWrapper> annualValuePtUnassigned = new ArrayList<ManualPlanAnnualPTValueWrapper>();

                for (ITreeTableObjectWrapper obj : currSortedSelPerEnv
                        .getValue()) {
                    annualValuePtMap.put(obj.getObjectWrapped().getObjectId(),
                            obj.getObjectWrapped().getGMAOObject());
                    // Every selected row is cast to ManualPlanAnnualPTValueWrapper.
                    // isUnbudgetBtEnabled enables the button only when every selected wrapper has
                    // type "529".
                    annualValuePtUnassigned.add((ManualPlanAnnualPTValueWrapper) (obj)
                            .getObjectWrapped());
                }

                if (enveloppe != null && A3DUtils.mapNotNullOrEmpty(annualValuePtMap)) {
                    // Unassigns the group from its envelope. The last argument is false here,
                    // while affectToNewBudget passes true for a reassignment.
                    Map<String, Collection<String>> err = PlanificationScheduler.getPlanificationScheduler(getWorkspace()).unassign(getUserId(), enveloppe, annualValuePtMap, getPlanifWrapper().getPlanification().isForecastPlanification(), false);
                    if (A3DUtils.mapNotNullOrEmpty(err))
                        GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
                                OCUtils.getJFrame(this),
                                err, ERR_ASSIGN_TITLE, ERR_UNASSIGN);
                    else {
                        // On success, the envelope and every ancestor row are invalidated before
                        // the value rows are removed, so their cached values are recomputed.
                        // Observers then receive the removed wrappers.
                        invalidateCacheRow(envRow);
                        List<ITreeTableObjectWrapper> lst = getAllAncestors(envRow);
                        invalidateCacheRow(lst);
                        for (ITreeTableObjectWrapper row : currSortedSelPerEnv
                                .getValue())
                            getTreeTableModel().removeRow(row);

                        if (lstObserver != null) {
                            for (IProgPlanificationGanttChartObserver obs : lstObserver) {
                                obs.unbudgeted(annualValuePtUnassigned);
                            }

                        }
                        updatePeriodRootRowLst();
                        EnvelopeObjectWrapper env = (EnvelopeObjectWrapper) envRow
                                .getObjectWrapped();
                        // The envelope label is updated with the number of values removed from
                        // this group and false, the opposite flag to an assignment. The row is
                        // invalidated again so the new label is displayed, and amounts are
                        // recomputed from the envelope's top-level branch.
                        env.updateLibelle(currSortedSelPerEnv.getValue().size(),
                                false);
                        invalidateCacheRow(envRow);
                        updateAvailableAmount(envRow);
                        planifIsModified = true;
                    }
                }
            }
        }
    }

    /**
     * Récupère la branche la plus haute parmi les parents du PT à la racine de l'enveloppe
     *
     * @param envelopeRow ligne d'enveloppe de départ
     * @return la ligne de l'enveloppe racine
     */
    private ITreeTableObjectWrapper getEnvelopeRootRow(
            ITreeTableObjectWrapper envelopeRow) {
        // Climbs while the parent row wraps an envelope and returns the highest envelope row, the
        // one whose parent is not an envelope, such as a year row. Example: for envelopes A > A1 >
        // A1a, starting at A1a returns A.
        if (envelopeRow.getParent() != null
                && ITreeTableObjectWrapper.class.isInstance(envelopeRow
                .getParent())
                && EnvelopeObjectWrapper.class
                .isInstance(((ITreeTableObjectWrapper) envelopeRow.getParent())
                        .getObjectWrapped()))
            return getEnvelopeRootRow((ITreeTableObjectWrapper) envelopeRow
                    .getParent());
        return envelopeRow;
    }

    /**
     * Met a jour les montants disponbiles des enveloppes selon le parametre parentRow.
     *
     * @param parentRow Si null alors toutes les enveloppes sont mises a jour
     */
    private void updateAvailableAmount(ITreeTableObjectWrapper parentRow) {
        // With a row, only the branch of its top-level envelope is recomputed. With null, every
        // child of every year row is recomputed. In both cases the whole model cache is
        // invalidated afterwards so the new amounts are shown.
        if (parentRow != null) {
            ITreeTableObjectWrapper rootRow = getEnvelopeRootRow(parentRow);
            updateAvailableAmountRecursif(rootRow);
        } else
            for (GanttObjectWrapperEntry row : getPeriodRootRowLst()) {
                if (row.hasChildren())
                    for (Object obj : row.getChildren()) {
                        if (obj != null
                                && ITreeTableObjectWrapper.class.isInstance(obj))
                            updateAvailableAmountRecursif((ITreeTableObjectWrapper) obj);
                    }
            }
        getTreeTableModel().invalidateAllCache();
    }

    /**
     * Met à jour les montants des enveloppes contenues dans la branche donnée en paramètre.
     *
     * @param parentRow branche cotenant l'enveloppe root
     */
    private void updateAvailableAmountRecursif(ITreeTableObjectWrapper parentRow) {
        // Works pre-order: an envelope's adjusted amount is its own computed amount, capped by its
        // parent envelope's adjusted amount. The parent is always processed first, so the cap uses
        // the new value. Example: parent 10,000 and child computing 12,000 gives the child 10,000;
        // a grandchild computing 8,000 keeps 8,000.
        if (parentRow != null && EnvelopeObjectWrapper.class.isInstance(parentRow.getObjectWrapped())) {
            EnvelopeObjectWrapper envelope = (EnvelopeObjectWrapper) parentRow.getObjectWrapped();
            double newAvailableAmount = envelope.computeAjustedAvailableAmount();
            if (ITreeTableObjectWrapper.class.isInstance(parentRow.getParent())
                    && EnvelopeObjectWrapper.class.isInstance(((ITreeTableObjectWrapper) parentRow.getParent()).getObjectWrapped())) {

                EnvelopeObjectWrapper envelopeParent = (EnvelopeObjectWrapper) ((ITreeTableObjectWrapper) parentRow.getParent()).getObjectWrapped();
                if (envelopeParent.getAjustedAvailableAmount() < newAvailableAmount)
                    newAvailableAmount = envelopeParent.getAjustedAvailableAmount();
            }
            envelope.setAjustedAvailableAmount(newAvailableAmount);

            ITreeTableObjectWrapper cDaughter = null;
            // Every child is visited, but annual value rows fail the envelope check at the top and
            // return at once, so only nested envelopes are updated.
            for (int i = 0; i < parentRow.getChildrenCount(); i++) {
                cDaughter = (ITreeTableObjectWrapper) parentRow.getChildAt(i);
                updateAvailableAmountRecursif(cDaughter);
            }

        }
    }

    /**
     * Affecte à l'enveloppe sous le curseur les valeurs annuelles des programmes de travaux déposés dont l'année
     * fiscale correspond à celle de l'enveloppe.
     *
     * @param row    ligne de dépôt
     * @param lstObj programmes de travaux déposés
     * @return <code>true</code> si l'affectation a été réalisée
     */
    @SuppressWarnings("unchecked")
    private boolean manageCanDrop(int row, List<IObjectWrapper> lstObj) {
        // The view row is converted to a model row because the JIDE table wraps the model, for
        // example when sorted, and view and model indexes can differ. The target row must wrap a
        // Budget, since its fiscal year is read through a cast.
        int realRow = TableModelWrapperUtils.getActualRowAt(getTreeTable()
                .getModel(), row);
        ITreeTableObjectWrapper objWrap = getTreeTableModel().getRowAt(
                realRow);
        Map<String, GMAOObject> annualValuePtMap = new HashMap<String, GMAOObject>();
        // From each dropped PT, only the annual values not yet in an envelope and with the
        // envelope's fiscal year are kept. Example: a PT with unassigned 2024 and 2025 values
        // dropped on a 2025 envelope contributes only its 2025 value.
        for (IObjectWrapper wp : lstObj) {
            PT pt = (PT) wp.getGMAOObject();
            for (GMAOObject annVal : pt.getAnnualValueNotInEnv().values()) {
                if (((AnnualValuePT) annVal)
                        .getFiscalYear()
                        .equals(((Budget) objWrap
                                .getObjectWrapped().getGMAOObject())
                                .getFiscalYear())) {
                    annualValuePtMap.put(annVal.getObjectId(), annVal);
                }
            }
        }
        // A restoration point is taken before the rights query and the adviser context is restored
        // to it right after, so the query's context change does not outlast this check.
        UUID restorePoint = A3DKnowledgeUserDataFactory
                .getA3DKnowledgeAdviser().createRestorationPoint();
        // The attribute key is the identity category id, "_" and "598". The rights map is read
        // back with that same string.
        String statusCatAtt = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_"
                + "598";
        List<String> lstAttId = new ArrayList<String>();
        lstAttId.add(statusCatAtt);
        Map<String, Boolean> planifStatusRightAccess = RightManager
                .getInstance().getAttributeTypeRightAccess(
                        DeskTopFrame.getCurrentWorkspace().getId(), "473",
                        lstAttId, null, true);

        A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser()
                .restoreContext(restorePoint);

        // When no annual value matched the envelope's fiscal year, a message is shown and the drop
        // is refused without calling the scheduler.
        if (A3DUtils.mapNotNullOrEmpty(annualValuePtMap)) {
            if (planifStatusRightAccess.get(statusCatAtt)) {
                // Assigns the collected values to the target envelope. After a successful
                // assignment, each planned PT with a start date is shifted when the envelope has
                // both dates and the PT starts outside them.
                Map<String, Collection<String>> err = PlanificationScheduler.getPlanificationScheduler(getWorkspace()).assignOnDrop(getUserId(), getPlanifWrapper().getPlanification(), objWrap.getObjectWrapped().getGMAOObject(), annualValuePtMap);
                if (!A3DUtils.mapNotNullOrEmpty(err))
                    for (GMAOObject obj : annualValuePtMap.values()) {
                        PT pt = ((AnnualValuePT) obj).getPTParent();
                        if (obj.isAnnualValuePT()
                                && pt.isPlanned()
                                && A3DStringUtils.stringNotNullOrEmpty(pt.getPlannedDateStart())
                                && A3DStringUtils.stringNotNullOrEmpty(((Budget) objWrap
                                .getObjectWrapped().getGMAOObject())
                                .getBudgetBeginDate())
                                && A3DStringUtils.stringNotNullOrEmpty(((Budget) objWrap
                                .getObjectWrapped().getGMAOObject())
                                .getBudgetEndDate())) {

                            GregorianCalendar ptBeginDate = A3DDateUtils
                                    .createCalendarFromBDDDate(pt
                                            .getPlannedDateStart());
                            GregorianCalendar envBeginDate = A3DDateUtils
                                    .createCalendarFromBDDDate(((Budget) objWrap
                                            .getObjectWrapped().getGMAOObject())
                                            .getBudgetBeginDate());
                            GregorianCalendar envEndDate = A3DDateUtils
                                    .createCalendarFromBDDDate(((Budget) objWrap
                                            .getObjectWrapped().getGMAOObject())
                                            .getBudgetEndDate());
                            // Example with an envelope from 1 Jan to 31 Dec 2025. A PT starting 10
                            // Nov 2024 is shifted forward by the gap up to 1 Jan 2025. A PT
                            // starting 15 Feb 2026 is shifted back by its gap to the envelope
                            // begin date, not the end date, so it also lands on 1 Jan 2025.
                            if (ptBeginDate.compareTo(envBeginDate) < 0) {
                                String shift = A3DDateUtils.substractDates(
                                        ((Budget) objWrap.getObjectWrapped()
                                                .getGMAOObject()).getBudgetBeginDate(), pt.getPlannedDateStart());
                                err = pt.shiftPlannedDates(getUserId(), true, shift, A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
                                        MSG_BOX_TITLE_SHIFT_DT, MSG_BOX_TXT_SHIFT_DT, true));
                            } else if (ptBeginDate.compareTo(envEndDate) > 0) {
                                String shift = A3DDateUtils
                                        .substractDates(pt.getPlannedDateStart(), ((Budget) objWrap.getObjectWrapped().getGMAOObject())
                                                .getBudgetBeginDate());
                                err = pt.shiftPlannedDates(getUserId(), false, shift, A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
                                        MSG_BOX_TITLE_SHIFT_DT, MSG_BOX_TXT_SHIFT_DT, true));
                            }
                        }
                    }
                else
                    GenericObjectErrorActionReasonDialog
                            .showGenericObjectErrorActionReasonDialog(
                                    OCUtils.getJFrame(this), err, ERR_ASSIGN_TITLE, ERR_MANUAL_ASSIGN);

                // A non-empty err at this point refuses the drop and shows the shift error dialog.
                if (A3DUtils.mapNotNullOrEmpty(err)) {
                    GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
                            OCUtils.getJFrame(this), err, ERR_SHIFT_TITLE, ERR_SHIFT_TXT);
                    return false;
                } else {
                    // On success, observers are flagged as modified and then receive the dropped
                    // wrappers. Each dropped wrapper is cast to PlannedWorkProgramsWrapper, so
                    // drops must carry that type.
                    if (lstObserver != null) {
                        for (IProgPlanificationGanttChartObserver obs : lstObserver)
                            obs.setObserverModified(true);
                    }
                    if (A3DUtils.listNotNullOrEmpty(lstObj)) {
                        ArrayList<PlannedWorkProgramsWrapper> lstObj2 = new ArrayList<PlannedWorkProgramsWrapper>();
                        for (IObjectWrapper iwrap : lstObj)
                            lstObj2.add((PlannedWorkProgramsWrapper) iwrap);
                        if (lstObserver != null) {
                            for (IProgPlanificationGanttChartObserver obs : lstObserver) {
                                obs.afterAutomaticAssignment(lstObj2);
                            }
                        }
                        // The caller's list is cleared and refilled with one new wrapper per
                        // assigned annual value. These are added as rows under the target
                        // envelope, and the same count updates the envelope label.
                        lstObj.clear();

                        for (GMAOObject gmaoObject : annualValuePtMap.values())
                            lstObj.add(new ManualPlanAnnualPTValueWrapper(gmaoObject));
                        addRows(lstObj, objWrap);
                        updatePeriodRootRowLst();
                        EnvelopeObjectWrapper env = (EnvelopeObjectWrapper) objWrap.getObjectWrapped();
                        env.updateLibelle(lstObj.size(), true);
                        invalidateCacheRow(objWrap);
                        updateAvailableAmount(objWrap);
                        return true;
                    } else
                        return false;
                }
            } else {
                // Without access to the planning status attribute, nothing is assigned.
                A3DOptionPane
                        .showMessageDialog(
                                OCUtils.getJFrame(this),
                                "L'attribut statut de la planification n'est pas accessible, la planification ne peut être modifiée.");
                return false;
            }
        } else {
            A3DOptionPane
                    .showMessageDialog(
                            OCUtils.getJFrame(this),
                            ERR_MANUAL_ASSIGN + "\nAucune année fiscale du programme de travaux ne correspond à l'année fiscale de l'enveloppe.");
            return false;
        }

    }

    /**
     * Always refuses: the assignment itself already happens in manageCanDrop, during the canDrop
     * step.
     */
    @Override
    protected boolean manageOnDroping(List<IObjectWrapper> lstObj, int row) {
        return false;
    }

    /**
     * Vérifie les droits sur les dates planifiés réelles des programmes de travaux
     *
     * @return <code>true</code> si les droits de modification sont accordés
     */
    protected boolean arePtPlannedDatesEditable() {
        // Both object rights must be granted at level 6; either one missing blocks reassignment.
        return RightManager.getInstance().getObjectRight("464", "464", 6) && RightManager.getInstance().getObjectRight("464", "466", 6);
    }

    /**
     * Ouvre panel permettant d'affecter l'objet à une autre enveloppe.
     */
    private void manageReAffect() {

        if (arePtPlannedDatesEditable()) {

            // Every envelope loaded into allWrapper under "482" is offered in the dialog,
            // converted to a map of Budget by object id.
            Map<String, IObjectWrapper> budgetWrapperLst = allWrapper
                    .get("482");

            Map<String, Budget> budgetMap = new HashMap<String, Budget>();
            for (IObjectWrapper wrap : budgetWrapperLst.values()) {
                EnvelopeObjectWrapper eow = (EnvelopeObjectWrapper) wrap;
                budgetMap.put(eow.getObjectId(), eow.getBudget());
            }
            Budget currentBudget = null;
            // The source envelope is found only when exactly one row is selected and its parent
            // row wraps a GMAO object. In any other case currentBudget stays null and no dialog
            // opens, although ptToMove may already be set.
            if (getSelectedWrapper().size() == 1
                    && getFirstSelectedObject() != null
                    && getFirstSelectedObject() instanceof GanttObjectWrapperEntry
                    && getFirstSelectedObject().getParent() != null) {
                ptToMove = (GanttObjectWrapperEntry) getFirstSelectedObject();
                if (getFirstSelectedObject().getParent() instanceof GanttObjectWrapperEntry) {
                    parentPtToMove = (GanttObjectWrapperEntry) getFirstSelectedObject()
                            .getParent();
                    if (parentPtToMove.getObjectWrapped() != null
                            && parentPtToMove.getObjectWrapped()
                            .getGMAOObject() != null) {
                        parentPtToMove.getObjectWrapped().getGMAOObject()
                                .isBudget();
                        currentBudget = (Budget) parentPtToMove
                                .getObjectWrapped().getGMAOObject();
                    }
                }
            }
            ChooseEnveloppeDialog envChoice;

            // The dialog is owned by the enclosing detailed frame when the panel sits in one, and
            // by the desktop frame otherwise.
            Component rootComp = SwingUtilities.getRoot(this);

            Frame frameAttached = null;
            if (rootComp instanceof AbstractDetailedFrame)
                frameAttached = (Frame) rootComp;
            else
                frameAttached = net.torlatix.desktop.desktopframe.graphics.DeskTopFrame
                        .getInstance();

            if (currentBudget != null) {
                envChoice = new ChooseEnveloppeDialog(frameAttached, true, "Choix de l'enveloppe", budgetMap, currentBudget) {
                    private static final long serialVersionUID = 1L;

                    /*
                     * (non-Javadoc)
                     *
                     * @see net.torlatix.tp.graphics.planification.planification.program.detail.dialog.ChooseEnveloppeDialog#manageNewBudget()
                     */
                    @Override
                    protected void manageNewBudget() {
                        // When the user picks an envelope, the dialog passes the chosen budget to
                        // affectToNewBudget, which does the move.
                        affectToNewBudget(getEnvPanel().getNewBudget());
                    }
                };
                envChoice.setVisible(true);
            }
        } else {
            A3DOptionPane
                    .showMessageDialogAdaptSize(
                            OCUtils.getJFrame(this),
                            "Réaffectation impossible",
                            "Le droit de modifier les dates d'un programme de travaux est indisponible.");
        }

    }

    /**
     * Réaffecte l'objet à une autre enveloppe.
     *
     * @param budget enveloppe de destination
     */
    private void affectToNewBudget(Budget budget) {
        if (budget != null) {
            // The destination row is looked up by the chosen budget's object id in the envelope
            // row map built by buildRecursivTree.
            ITreeTableObjectWrapper dest = getEnveloppeRowMap().get(
                    budget.getObjectId());

            GMAOObject envSrc = parentPtToMove != null
                    && parentPtToMove.getObjectWrapped() != null ? parentPtToMove
                    .getObjectWrapped().getGMAOObject()
                    : null;

            Map<String, GMAOObject> ptAnnualValuePTMap = new HashMap<String, GMAOObject>();
            // The map holds one entry, the moved annual value, keyed by its object id.
            ptAnnualValuePTMap.put(ptToMove.getObjectWrapped().getObjectId(),
                    ptToMove.getObjectWrapped().getGMAOObject());

            if (envSrc != null && A3DUtils.mapNotNullOrEmpty(ptAnnualValuePTMap)) {
                // Unassigns from the source envelope first. If that fails, the assignment is not
                // attempted and the tree is left unchanged.
                Map<String, Collection<String>> err = PlanificationScheduler.getPlanificationScheduler(getWorkspace()).unassign(getUserId(), envSrc, ptAnnualValuePTMap, getPlanifWrapper().getPlanification().isForecastPlanification(), true);
                if (A3DUtils.mapNotNullOrEmpty(err))
                    GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
                            OCUtils.getJFrame(this),
                            err, ERR_ASSIGN_TITLE, ERR_UNASSIGN);
                else {
                    // Assigns the value to the chosen budget. After success, the same date shift
                    // rule as for a drop applies, using the chosen budget's begin and end dates.
                    Map<String, Collection<String>> err2 = PlanificationScheduler.getPlanificationScheduler(getWorkspace()).assign(getUserId(), getPlanifWrapper().getPlanification(), budget, ptAnnualValuePTMap, true);
                    if (!A3DUtils.mapNotNullOrEmpty(err2))
                        for (GMAOObject obj : ptAnnualValuePTMap.values()) {
                            PT pt = ((AnnualValuePT) obj).getPTParent();
                            if (obj.isAnnualValuePT()
                                    && pt.isPlanned()
                                    && A3DStringUtils.stringNotNullOrEmpty(pt.getPlannedDateStart())
                                    && A3DStringUtils.stringNotNullOrEmpty(budget.getBudgetBeginDate())
                                    && A3DStringUtils.stringNotNullOrEmpty(budget.getBudgetEndDate())) {

                                GregorianCalendar ptBeginDate = A3DDateUtils
                                        .createCalendarFromBDDDate(pt
                                                .getPlannedDateStart());
                                GregorianCalendar envBeginDate = A3DDateUtils
                                        .createCalendarFromBDDDate(budget
                                                .getBudgetBeginDate());
                                GregorianCalendar envEndDate = A3DDateUtils
                                        .createCalendarFromBDDDate(budget
                                                .getBudgetEndDate());
                                if (ptBeginDate.compareTo(envBeginDate) < 0) {
                                    String shift = A3DDateUtils.substractDates(
                                            budget.getBudgetBeginDate(), pt
                                                    .getPlannedDateStart());
                                    err2 = pt.shiftPlannedDates(getUserId(), true, shift, A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
                                            MSG_BOX_TITLE_SHIFT_DT, MSG_BOX_TXT_SHIFT_DT, true));
                                } else if (ptBeginDate.compareTo(envEndDate) > 0) {
                                    String shift = A3DDateUtils
                                            .substractDates(pt
                                                    .getPlannedDateStart(),
                                                    budget.getBudgetBeginDate());
                                    err2 = pt.shiftPlannedDates(getUserId(), false, shift, A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
                                            MSG_BOX_TITLE_SHIFT_DT, MSG_BOX_TXT_SHIFT_DT, true));
                                }
                            }
                        }
                    else
                        GenericObjectErrorActionReasonDialog
                                .showGenericObjectErrorActionReasonDialog(
                                        OCUtils
                                                .getJFrame(this), err2, ERR_ASSIGN_TITLE, ERR_ASSIGN);

                    if (A3DUtils.mapNotNullOrEmpty(err2))
                        GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
                                OCUtils.getJFrame(this),
                                err2, ERR_SHIFT_TITLE, ERR_SHIFT_TXT);
                    else {
                        // The source side is updated first: its branch is invalidated, the row is
                        // removed, and the label and available amounts are reduced. The
                        // destination side follows. The same row object is then attached under the
                        // destination, so it is never in two parents at once.
                        invalidateCacheRow(parentPtToMove);
                        List<ITreeTableObjectWrapper> lst = getAllAncestors(parentPtToMove);
                        invalidateCacheRow(lst);
                        getTreeTableModel().removeRow(ptToMove);
                        updatePeriodRootRowLst();

                        EnvelopeObjectWrapper env = (EnvelopeObjectWrapper) parentPtToMove
                                .getObjectWrapped();
                        // One is passed because reassignment always moves exactly one annual
                        // value. The source envelope gets false, the destination true.
                        env.updateLibelle(1, false);
                        invalidateCacheRow(parentPtToMove);
                        updateAvailableAmount(parentPtToMove);
                        invalidateCacheRow(dest);
                        lst = getAllAncestors(dest);
                        invalidateCacheRow(lst);
                        dest.addChild(ptToMove);
                        invalidateCacheRow(ptToMove);
                        // The moved row's Gantt range is recomputed in its new place, and the year
                        // total is updated again because both envelopes changed.
                        ptToMove.updateRange();
                        updatePeriodRootRowLst();
                        env = (EnvelopeObjectWrapper) dest.getObjectWrapped();
                        env.updateLibelle(1, true);
                        invalidateCacheRow(dest);
                        updateAvailableAmount(dest);
                        planifIsModified = true;
                    }
                }

            }
        }
        // The reassignment fields are cleared on every path through this method, including a null
        // budget and a failed call.
        ptToMove = null;
        parentPtToMove = null;
    }

    /**
     * Returns the TP bloc object access.
     *
     * @return Objet central d'accès aux TP.
     */
    private GMAOTPCoreAccess getGMAOTPCoreAccess() {
        return (GMAOTPCoreAccess.getTPCoreAccess());
    }

    /**
     * Passe la planification sur le statut actuel
     *
     * @return <code>false</code> si le changement de statut a échoué
     */
    public boolean manageClose() {
        // The status changes only when this panel modified the planning and is not read-only. A
        // planning that is waiting, and not already current, is set current and saved in a
        // transaction. The method returns false only when that attempt fails; in every other case
        // it returns true.
        if (planifIsModified && !isInReadOnly()) {
            Planification currentPlan = getPlanifWrapper().getPlanification();
            if (!currentPlan.isStatusCurrent() && currentPlan.isStatusWaiting()) {
                Map<String, Collection<String>> err = null;
                if (getGMAOTPCoreAccess().startTransaction()) {
                    try {
                        currentPlan.setStatusCurrent();
                        err = currentPlan.save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true, true);
                    } catch (Exception e) {
                        logger.error("Erreur pendant la fermeture d'une planification", e);
                        err = new HashMap<String, Collection<String>>();
                        // A failure that returned no error map is recorded as a map with a single
                        // "0" entry and a null value. mapNotNullOrEmpty then reports it, which
                        // triggers the rollback and the error dialog below.
                        err.put("0", null);
                    } finally {
                        if (A3DUtils.mapNotNullOrEmpty(err))
                            getGMAOTPCoreAccess().rollbackTransaction();
                        else
                            getGMAOTPCoreAccess().commitTransaction();
                    }
                } else {
                    logger.error("Erreur du démarrage de la transaction lors de la fermeture d'une planification");
                    err = new HashMap<String, Collection<String>>();
                    err.put("0", null);
                }
                if (A3DUtils.mapNotNullOrEmpty(err)) {
                    GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
                            OCUtils.getJFrame(this),
                            err, ERR_ASSIGN_TITLE, ERR_CURRENT);

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Passe la planification sur le statut totalement traité
     *
     * @param msgPTRealPlanification message affiché avant la confirmation d'une planification réelle
     * @return le résultat du message affiché, <code>false</code> en cas d'erreur ou d'annulation
     */
    public boolean manageValidate(String msgPTRealPlanification) {
        Planification currentPlan = getPlanifWrapper().getPlanification();
        // A forecast planning is validated only after confirmation and when it is not already
        // terminated. Any rank "0" envelope whose total minus consumed amount is negative blocks
        // it. Example: total 50,000 and consumed 52,000 gives -2,000, so validation is refused. On
        // the way, the distinct parent PTs of each visited envelope's annual values are gathered
        // for the scheduler.
        if (currentPlan.isForecastPlanification()) {
            if (A3DOptionPane
                    .showConfirmDialog(OCUtils.getJFrame(this), MSG_BOX_TITLE_VALIDATE, MSG_BOX_TXT_VALIDATE_FORECAST, true)) {
                if (!currentPlan.isStatusTerminated()) {

                    boolean validate = true;
                    Map<String, GMAOObject> ptMap = new HashMap<String, GMAOObject>();
                    for (GMAOObject budget : currentPlan.getEnvelopeMap().values()) {
                        // The rank is compared as text, so only the exact string "0" counts as a
                        // top-level rank.
                        if (((Budget) budget).getBudgetRank().compareTo("0") == 0
                                && ((Budget) budget).getBudgetTotalAmount()
                                - ((Budget) budget)
                                .getBudgetConsummedAmount() < 0.) {
                            validate = false;
                            break;
                        }
                        for (Map.Entry<String, GMAOObject> annualValuePt : ((Budget) budget)
                                .getAnnualValuePTMap().entrySet()) {
                            ptMap.put(((AnnualValuePT) annualValuePt.getValue())
                                            .getPTParent().getObjectId(),
                                    ((AnnualValuePT) annualValuePt.getValue())
                                            .getPTParent());
                        }

                    }

                    if (validate) {
                        Map<String, Collection<String>> err = null;
                        if (getGMAOTPCoreAccess().startTransaction()) {
                            try {
                                // The scheduler runs inside a transaction. An exception or a
                                // non-empty error map rolls it back; otherwise it is committed.
                                err = PlanificationScheduler.getPlanificationScheduler(getWorkspace()).validate(DeskTopFrame.getDeskTopManager().getUserId(), currentPlan, ptMap);
                            } catch (Exception e) {
                                logger.error("Erreur pendant la validation d'une planification", e);
                                err = new HashMap<String, Collection<String>>();
                                err.put("0", null);
                            } finally {
                                if (A3DUtils.mapNotNullOrEmpty(err))
                                    getGMAOTPCoreAccess().rollbackTransaction();
                                else
                                    getGMAOTPCoreAccess().commitTransaction();
                            }
                        } else {
                            logger.error("Erreur du démarrage de la transaction lors de la validation d'une planification");
                            err = new HashMap<String, Collection<String>>();
                            err.put("0", null);
                        }
                        if (A3DUtils.mapNotNullOrEmpty(err)) {
                            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
                                    OCUtils.getJFrame(this),
                                    err, ERR_ASSIGN_TITLE, ERR_VALIDATE);

                            return false;
                        } else {

                            // On success, or when validation is refused, the method returns
                            // whatever the information dialog returns. Errors and cancelled
                            // confirmations return false.
                            return A3DOptionPane
                                    .showMessageDialogAdaptSize(
                                            OCUtils.getJFrame(this),
                                            MSG_BOX_TITLE_VALIDATE_OK,
                                            MSG_BOX_TXT_VALIDATE_OK);
                        }
                    } else {
                        return A3DOptionPane
                                .showMessageDialogAdaptSize(
                                        OCUtils.getJFrame(this),
                                        MSG_BOX_TITLE_VALIDATE_KO,
                                        MSG_BOX_AMOUNT_VALIDATE_KO);
                    }
                } else {
                    return A3DOptionPane
                            .showMessageDialogAdaptSize(
                                    OCUtils.getJFrame(this),
                                    MSG_BOX_TITLE_VALIDATE_KO,
                                    MSG_BOX_PLANIF_VALIDATE_KO);
                }
            }
        } else {
            // A real planning skips the amount check. The optional caller message is placed in
            // front of the confirmation text, and the scheduler receives null instead of a PT map.
            if (A3DOptionPane
                    .showConfirmDialog(OCUtils.getJFrame(this), MSG_BOX_TITLE_VALIDATE, msgPTRealPlanification != null ? msgPTRealPlanification
                            + MSG_BOX_TXT_VALIDATE_REAL : MSG_BOX_TXT_VALIDATE_REAL, true)) {
                if (!currentPlan.isStatusTerminated()) {
                    Map<String, Collection<String>> err = null;
                    if (getGMAOTPCoreAccess().startTransaction()) {
                        try {
                            err = PlanificationScheduler.getPlanificationScheduler(getWorkspace()).validate(DeskTopFrame.getDeskTopManager().getUserId(), currentPlan, null);
                        } catch (Exception e) {
                            logger.error("Erreur pendant la validation d'une planification", e);
                            err = new HashMap<String, Collection<String>>();
                            err.put("0", null);
                        } finally {
                            if (A3DUtils.mapNotNullOrEmpty(err))
                                getGMAOTPCoreAccess().rollbackTransaction();
                            else
                                getGMAOTPCoreAccess().commitTransaction();
                        }
                    } else {
                        logger.error("Erreur du démarrage de la transaction lors de la validation d'une planification");
                        err = new HashMap<String, Collection<String>>();
                        err.put("0", null);
                    }
                    if (A3DUtils.mapNotNullOrEmpty(err)) {
                        GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
                                OCUtils.getJFrame(this),
                                err, ERR_ASSIGN_TITLE, ERR_VALIDATE);

                        return false;
                    } else {
                        return A3DOptionPane
                                .showMessageDialogAdaptSize(
                                        OCUtils.getJFrame(this),
                                        MSG_BOX_TITLE_VALIDATE_OK,
                                        MSG_BOX_TXT_VALIDATE_OK);
                    }
                } else {
                    return A3DOptionPane
                            .showMessageDialogAdaptSize(
                                    OCUtils.getJFrame(this),
                                    MSG_BOX_TITLE_VALIDATE_KO,
                                    MSG_BOX_PLANIF_VALIDATE_KO);
                }
            }
        }

        // Reached when the user declines either confirmation dialog.
        return false;
    }

    /**
     * Active ou non le bouton de localisation.
     *
     * @return true si le bouton doit être actif.
     */
    @Override
    protected boolean isLocateBtEnabled() {
        // More than one selected row disables locating. Otherwise the base rule must pass and the
        // selected wrapper must contain an object, so with the base rule passing, an empty
        // selection returns false.
        if (getSelectedWrapper().size() > 1)
            return false;
        else {
            boolean res = super.isLocateBtEnabled();
            if (res) {
                for (IObjectWrapper o : getSelectedWrapper()) {
                    if (o.containsObject()) {
                        return true;
                    }
                }
                return false;
            }
            return (res);
        }
    }

    /**
     * Active ou non le bouton d'ouverture de la fiche détaillée du programme de travaux sélectionné.
     *
     * @return true si le bouton doit être actif.
     */
    @Override
    protected boolean isOpenBtEnabled() {
        // With one selected row but no first wrapper the button is off. Otherwise it follows the
        // base rule and additionally needs the first wrapper to contain an object.
        if (getFirstSelectedWrapper() == null
                && getSelectedWrapper().size() == 1)
            return false;
        else
            return super.isOpenBtEnabled() ? (getFirstSelectedWrapper().containsObject()) : false;
    }

    /**
     * Permet de savoir si l'objet peut être débudgeté.
     *
     * @return <code>true</code> si l'objet peut être débudgeté, <code>false</code> sinon.
     */
    protected boolean isUnbudgetBtEnabled() {
        // Needs both rights, an editable panel and a non-empty selection. The first loop checks
        // that every selection has type "529" before the second loop casts them, and every parent
        // work program must be planned.
        if (ptStatusRight && unLinkPtRight && !isInReadOnly()) {
            Set<IObjectWrapper> sel = getSelectedWrapper();
            if (A3DUtils.listNotNullOrEmpty(sel)) {
                for (IObjectWrapper obj : sel) {
                    if (!(obj.getObjectTypeA3dId().equals("529"))) {
                        return false;
                    }
                }
                for (IObjectWrapper annValWrap : sel) {
                    AnnualValuePT annualValuePT = (AnnualValuePT) ((AnnualPTValueWrapper) annValWrap)
                            .getGMAOObject();
                    if (!annualValuePT.getPTParent().isPlanned()) {
                        return false;
                    }
                }
                return true;
            } else
                return false;
        } else
            return false;
    }

    /**
     * Permet de savoir si l'objet peut être réaffecté.
     *
     * @return <code>true</code> si l'objet peut être réaffecté, <code>false</code> sinon.
     */
    protected boolean isReAffectBtEnabled() {
        // Needs all three rights, exactly one selected annual value and an editable panel. Unlike
        // unbudgeting, the parent work program does not have to be planned.
        if (ptStatusRight && unLinkPtRight && linkPtRight
                && getSelectedWrapper().size() == 1
                && getFirstSelectedWrapper().getGMAOObject() != null
                && getFirstSelectedWrapper().getGMAOObject().isAnnualValuePT()
                && !isInReadOnly())
            return true;
        else
            return false;
    }

    /**
     * Mise à jour de la valeur associée à chaque année prévisionnelle. Elle correspond à la somme des montants de toutes les enveloppes.
     */
    protected void updatePeriodRootRowLst() {
        if (A3DUtils.listNotNullOrEmpty(getPeriodRootRowLst())) {
            // Each year row shows the sum of the scheduled amounts of its direct child envelopes;
            // nested envelopes are not added again. The pattern groups thousands, keeps at most
            // two decimals and adds the euro sign, with separators from the default locale: in an
            // English locale, 1234567.5 becomes "1,234,567.5 €". A year row with no children keeps
            // its previous value.
            DecimalFormat money = new DecimalFormat("#,##0.## \u20ac");

            List<GanttObjectWrapperEntry> childern = new ArrayList<GanttObjectWrapperEntry>();
            for (GanttObjectWrapperEntry row : getPeriodRootRowLst()) {
                childern.clear();

                double amount = 0;
                if (row.hasChildren()) {
                    for (Object obj : row.getChildren()) {
                        if (obj != null
                                && GanttObjectWrapperEntry.class
                                .isInstance(obj))
                            childern.add((GanttObjectWrapperEntry) obj);
                    }
                    if (childern != null) {
                        for (GanttObjectWrapperEntry child : childern) {
                            if (EnvelopeObjectWrapper.class.isInstance(child
                                    .getObjectWrapped()))
                                amount += ((EnvelopeObjectWrapper) child
                                        .getObjectWrapped()).getScheduledAmount();
                        }
                        ((YearGraphicGanttObjectWrapper) row
                                .getObjectWrapped()).setVirtualAmount(money.format(amount));
                    }
                }
            }
        }
    }

    /**
     * reporte la date de début d'un programme de travaux dans la date de fin si celle ci est vide.
     *
     * @return toujours <code>false</code>
     */
    private boolean updatePtEndDate() {
        boolean res = false;
        // For every annual value wrapper with a start date but no end date, the start date is
        // copied into the end date. A value dated 3 May therefore gets a one-day range on 3 May.
        if (allWrapper.containsKey("529")) {
            String startDate = null;
            for (IObjectWrapper curAnnualValuePt : allWrapper.get("529")
                    .values())
                if (A3DStringUtils
                        .stringNotNullOrEmpty(startDate = ((AnnualPTValueWrapper) curAnnualValuePt)
                                .getPlanBeginDate())
                        && !A3DStringUtils
                        .stringNotNullOrEmpty(((AnnualPTValueWrapper) curAnnualValuePt)
                                .getPlanEndDate()))
                    ((AnnualPTValueWrapper) curAnnualValuePt)
                            .setPlanEndDate(startDate);
        }

        return res;
    }

    /**
     * Ajoute l'enveloppe à la bonne année dans la liste des années selon l'envelope.
     *
     * @param envRow   ligne de l'enveloppe
     * @param envelope enveloppe à placer
     * @return <code>true</code> si une année contenant l'enveloppe a été trouvée
     */
    private boolean addEnvelopeToRow(GanttObjectWrapperEntry envRow,
                                     Budget envelope) {
        // Attaches the envelope to the first year row whose range contains it, with both bounds
        // inclusive. An envelope that crosses a year row's begin or end is not attached, and false
        // is returned.
        for (GanttObjectWrapperEntry row : getPeriodRootRowLst())
            if (row.getObjectWrapped().getBeginDate().compareTo(
                    envelope.getDateStart()) <= 0
                    && row.getObjectWrapped().getEndDate().compareTo(
                    envelope.getDateEnd()) >= 0) {
                row.addChild(envRow);
                return true;
            }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see net.torlatix.shared.graphics.gantt.panel.AbstractGanttPanel#getOTA3dIdLst()
     */
    @Override
    protected List<String> getOTA3dIdLst() {
        // The two object types this panel handles, matching the keys used in allWrapper and
        // getAttributesList.
        return (Arrays.asList(new String[] {"482", "529"}));
    }

    /**
     * Lance le rafraichissement des données.
     */
    public void manageRefresh() {
        // Rebuilds everything through initData: the current rows are discarded and reloaded from
        // the planning.
        initData();
    }

    public void addObserver(IProgPlanificationGanttChartObserver obs) {
        // A null observer is ignored. The set is created on first use, and the same observer is
        // held only once.
        if (obs != null) {
            if (lstObserver == null)
                lstObserver = new HashSet<IProgPlanificationGanttChartObserver>();
            if (!lstObserver.contains(obs))
                lstObserver.add(obs);
        }
    }

    public void removeObserver(IProgPlanificationGanttChartObserver obs) {
        // Removing an observer that was never added, or removing one before any was added, does
        // nothing.
        if (lstObserver != null && lstObserver.contains(obs))
            lstObserver.remove(obs);
    }

}
