/*
 * Adapts the plan Gantt chart so annual-value rows can be assigned by hand to envelope rows.
 * manageCanDrop checks that fiscal years match and then has MultiYearPlanScheduler.manuallyAssign
 * carry out the assignment. Any error is shown in a GenericObjectErrorActionReasonDialog and makes
 * the method return false. manageOnDroping adds the dropped rows under the envelope row and
 * refreshes that envelope's label, row cache and available amount. Deprogram and unassign actions
 * are added to the toolbar only outside read-only mode, and deprogram also needs
 * finalValidationAccess.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.panel;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.gantt.interfaces.IGanttObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.dialog.AbstractDetailedDialog;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.PlanProgrammationGanttChartPanel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.action.IProgrammationAction;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.action.ProgrammationActionFactory;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.interfaces.IPlanProgrammationGanttChartObserver;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.PlanProgrammationTreeTableModel;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.model.MultiYearPlanWrapper;
import net.torlatix.tp.objects.program.scheduling.MultiYearPlanScheduler;
import net.torlatix.tp.objects.work.AnnualValuePT;

/**
 * Panneau affichant un diagramme de Gantt utilisé dans le cadre de la
 * programmation des PT au sein des enveloppes.
 */
public class ManualPlanProgrammationChartPanel extends PlanProgrammationGanttChartPanel {

    private static final long serialVersionUID = -3786770508753586660L;

    public ManualPlanProgrammationChartPanel(MultiYearPlanWrapper planWrapper, boolean readOnly) {
        super(planWrapper, readOnly);
         // Pane index 1 of the Gantt chart is hidden, which requires the parent constructor to
         // have built at least two panes.
         getGanttChartPane().getPaneAt(1).setVisible(false);
    }

    
    

    /**
     * Same modal display as the PT tree: the call blocks until the dialog closes, and a null
     * object or null dialog is ignored.
     */
    @Override
    protected void openDetailDialog(IObjectWrapper object, boolean objInCreation) {
        if (object != null) {
            AbstractDetailedDialog detailDlg = getDetailedDialog(object, objInCreation);
            if (detailDlg != null) {
                detailDlg.setLocationRelativeTo(DeskTopFrame.getInstance());
                detailDlg.setModal(true);
                detailDlg.setVisible(true);
            }
        }
    }
    
    
    @Override
    protected boolean manageCanDrop(int row, List<IObjectWrapper> lstObj) {
        // The view row is mapped back to the model row, since a wrapped or sorted table model can
        // order rows differently from the view.
        int realRow = TableModelWrapperUtils.getActualRowAt(getTreeTable().getModel(),row);
        ITreeTableObjectWrapper obj = getTreeTableModel().getRowAt(realRow);
        
        // On failure this check shows its own error dialog, so only false is returned here.
        if (isFiscalYearCompatible(lstObj, obj)){
            // Dropped items are keyed by object id, so two items with the same id collapse into
            // one entry.
            Map<String,GMAOObject> annualValuePtMap=new HashMap<String, GMAOObject>();
            for (IObjectWrapper wp:lstObj){
                annualValuePtMap.put(wp.getObjectId(), wp.getGMAOObject());
            }
            // The assignment itself happens here, not in manageOnDroping. The scheduler receives
            // the user, the plan, the target row's object and the annual values. A null or empty
            // result map means success.
            Map<String,Collection<String>> err = MultiYearPlanScheduler.getMultiYearPlanScheduler(getWorkspace()).manuallyAssign(getUserId(), getPlanWrapper().getMultiYearPlan(), obj.getObjectWrapped().getGMAOObject(), annualValuePtMap, this.validationLevelCoordinator);
            if (A3DUtils.mapNotNullOrEmpty(err)){
                GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, "Affectation impossible", "L'affection manuelle n'a pas été réalisée.");
                return false;
            }
            // Observers are marked as modified only after a successful assignment. The loop is
            // skipped when lstObserver is null.
            if (lstObserver != null) {
                for (IPlanProgrammationGanttChartObserver obs : lstObserver) {
                    obs.setObserverModified(true);
                }
            }
            return true;
        }
        return false;
        
    }

    /**
     * Both env and every item are cast, so env must wrap an EnvelopeObjectWrapper and each item
     * must be an AnnualValuePT.
     */
    private boolean isFiscalYearCompatible(List<IObjectWrapper> lstAnnualValWrap,ITreeTableObjectWrapper env) {
        List<AnnualValuePT> notInRange = new ArrayList<AnnualValuePT>();
        for (IObjectWrapper iObjectWrapper : lstAnnualValWrap) {
            // One mismatch rejects the whole drop. Example: if values for two fiscal years are
            // dropped on an envelope whose budget has one of them, the other lands in notInRange
            // and nothing is assigned.
            if (!((EnvelopeObjectWrapper)env.getObjectWrapped()).getBudget().getFiscalYear().equals(((AnnualValuePT)iObjectWrapper.getGMAOObject()).getFiscalYear())) {
                notInRange.add(((AnnualValuePT)iObjectWrapper.getGMAOObject()));
            }
        }
        if (A3DUtils.listNotNullOrEmpty(notInRange)){
            Map<String,Collection<String>> err = new HashMap<String, Collection<String>>();
            // The dialog gets key "-192" with an empty list, so no per-item details are shown.
            err.put(String.valueOf(-192), new ArrayList<String>());
            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, "Affectation impossible", "L'affection manuelle n'a pas été réalisée.");
            return false;
        }
        return true;
        
    }
    @Override
    protected boolean manageOnDroping(List<IObjectWrapper> lstObj, int row) {

        // The rows go under the envelope row found at the drop position. Period rows are updated
        // before the label is given the dropped item count. The row cache is invalidated before
        // the available amount is recalculated.
        int realRow = TableModelWrapperUtils.getActualRowAt(getTreeTable().getModel(), row);
        ITreeTableObjectWrapper parent = getTreeTableModel().getRowAt(realRow);
        addRows(lstObj, parent);
        updatePeriodRootRowLst();
        EnvelopeObjectWrapper env = (EnvelopeObjectWrapper) parent.getObjectWrapped();
        env.updateLibelle(lstObj.size(), true);
        invalidateCacheRow(parent);
        updateAvailableAmount(parent);
        return true;
    }

   
	@Override
	protected GenericTableToolbar getNorthToolBar() {
		// Same four base actions as the PT tree. The programming actions below use the separate
		// adapter from getProgrammationActionAdapter.
		if (northToolBar == null) {
			List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
			lstObservers.add(getGenericActionAdapter());

			northToolBar = new GenericTableToolbar(getTreeTable());
			openButton = northToolBar.setAction(GenericActionFactory.createOpenAction(lstObservers,
					"Ouvre la fiche détaillée de l'objet sélectionné.".intern(), "Ouverture".intern()), false, false, true);
			northToolBar.addSeparator();
			hideShowArchivesButton = northToolBar.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers,
					GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED, GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED_TITLE),
					true, false);
			expandOrCollapseAllButton = northToolBar.setAction(GenericActionFactory.createExpandOrCollapseAllAction(lstObservers,
					"Déplie ou replie entièrement l'arborescence.", "Dépliement / Repliement"), false, false);
			northToolBar.addSeparator();
			locateButton = northToolBar.setAction(GenericActionFactory.createLocateAction(lstObservers,
					"Localise les objets sélectionnés.", "Localisation"), false, false, true);

			if (!isInReadOnly()) {
				northToolBar.addSeparator();
				List<IProgrammationAction> lstProgObservers = new ArrayList<IProgrammationAction>();
				lstProgObservers.add(getProgrammationActionAdapter());
				// Deprogram needs finalValidationAccess, while unassign is offered whenever the
				// panel is not read-only.
				if(finalValidationAccess){
                    deprogramButton = northToolBar.setAction(ProgrammationActionFactory.createDeprogramAction(lstProgObservers, "Déprogrammer les programmes de travaux sélectionnés (concerne uniquement les PT dont le statut est à \"Programmé\" ou \"Planifié\").<br/>Ils seront retirés de leur enveloppe.", "Déprogrammer"), false, false, true);
                }
				desaffectButton = northToolBar.setAction(ProgrammationActionFactory.createDesaffectAction(lstProgObservers, "Désaffecter les programmes de travaux sélectionnés (concerne uniquement les PT dont le statut est à \"Proposé\").<br/>Ils seront retirés de leur enveloppe.", "Désaffecter"), false, false, true);
			}

		}
		return northToolBar;
	}

    @SuppressWarnings("unchecked")
    @Override
    protected AbstractObjectWrapperTreeTableModel<IGanttObjectWrapper> getTreeTableModel() {
        // Created lazily from the plan wrapper on first use, then reused.
        if (treeTableModel == null) {
            treeTableModel = new PlanProgrammationTreeTableModel(getPlanWrapper());
        }

        return treeTableModel;
    }

}
