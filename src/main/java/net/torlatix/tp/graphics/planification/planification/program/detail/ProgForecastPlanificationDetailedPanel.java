/*
 * Shows a planification as a Gantt chart inside a vertical split pane, and decides from
 * configuration, user rights and plan status whether the screen is editable. initData fills the
 * coordinator, closed/terminated, configuration, view and access flags, then sets read-only from
 * them. createInformationPanel turns the same flags into a read-only explanation, and
 * createValidationPanel uses the rights to label and enable the OK button. The Gantt panel reports
 * edits back through an observer, and the empty hooks let a subclass react to unbudgeted values,
 * automatic assignment and refresh. OK validates the chart, can turn a forecast plan into a real
 * one, then closes the form.
 */
package net.torlatix.tp.graphics.planification.planification.program.detail;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JSplitPane;

import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.planification.planification.program.detail.tableview.model.PlannedWorkProgramsWrapper;
import net.torlatix.tp.graphics.planification.planification.program.detail.treetable.ProgForecastPlanificationGanttChartPanel;
import net.torlatix.tp.graphics.planification.planification.program.detail.treetable.ProgRealPlanificationGanttChartPanel;
import net.torlatix.tp.graphics.planification.planification.program.detail.treetable.interfaces.IProgPlanificationGanttChartObserver;
import net.torlatix.tp.graphics.planification.planification.table.model.PlanificationWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.wrapper.ManualPlanAnnualPTValueWrapper;
import net.torlatix.tp.objects.program.Planification;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

/**
 * Detail form for one planification; the wrapped object must be a PlanificationWrapper, because
 * getPlanificationWrapper casts to that type without a check.
 */
public class ProgForecastPlanificationDetailedPanel extends AbstractDetailedPanel {

	private static final long serialVersionUID = -3614938684591926618L;

	private static final String CST_RO_NO_CONF_BC = "Impossible de récupérer l'objet de configuration Budgets & Coûts.";
	private static final String CST_RO_NO_CONF_TP = "Impossible de récupérer l'objet de configuration Travaux & Programmation.";
	private static final String CST_RO_NO_VIEW_BC = "Impossible de récupérer les vues types/vues des enveloppes budgétaires.";;
	private static final String CST_RO_NO_VIEW_TP = "Impossible de récupérer les vues types/vues des PT.";;
	private static final String CST_RO_PLAN_CLOSED_VALIDATED = "La planification n'est pas autorisée, son statut est verrouillé et/ou terminé.";
	private static final String CST_RO_NO_COORDINATOR = "Vous devez être coordinateur pour pouvoir effectuer une planification.";
	private static final String CST_TRANSFORMATION_REAL_PLANIFICATION = "Voulez-vous transformer cette planification prévisionnelle"
			+ " en planification réelle ?";
	private static final String CST_RO_NO_VALIDATION = "Vous n'avez pas le droit de modifier le statut de la planification.";
	private static final String CST_RO_NO_PROG = "Vous n'avez pas le droit de rattacher des programmes de travaux aux enveloppes de cette planification.";
	private static final String CST_RO_NO_PT_STATUS = "Vous n'avez pas le droit de modifier le statut des programmes de travaux.";
	
	/**
	 * Lazily filled cache used by getTravauxProgrammationConfiguration; initData does not use it
	 * and fetches its own configuration.
	 */
	private TravauxProgrammationConfiguration config;

	private boolean planClosed;
	private boolean planTerminated;

	/**
	 * The three BC flags are set so that at most one is true: no configuration, otherwise no
	 * views, otherwise no access right. The TP flags below follow the same pattern.
	 */
	private boolean noConfBc = false;

	private boolean noBudgetView = false;
	private boolean noBudgetAccess = false;

	private boolean noConfTp = false;
	private boolean noPTView = false;
	private boolean noPTAccess = false;

	private boolean isCoordinator;
	
	/**
	 * Set by initData; these stay protected so the real-planification subclass can gate drag and
	 * drop with them.
	 */
	protected boolean ptStatusRight;
	protected boolean linkPtRight;
	protected boolean planStatusRight;

	private ProgForecastPlanificationGanttChartPanel planGanttChartPanel;
	
	protected JSplitPane splitPane;
	
	public ProgForecastPlanificationDetailedPanel(IObjectWrapper objWrapper, boolean readOnly) {
		super(objWrapper, false, readOnly);
	}

	@Override
	protected Component createMainComponent() {
		mainComponent = getSplitPane();
		return mainComponent;
	}

	@Override
	protected A3DToolTipPanel createInformationPanel() {
		// The message is built only in read-only mode, and each reason is appended with a "<br/>"
		// separator. BC and TP each add only their highest-priority cause. For example, a
		// non-coordinator on a closed plan gets two lines, and no panel is returned when nothing
		// was appended.
		if (isInReadOnly()) {
			String msg = "";
			
			if (!isCoordinator) {
				if (msg.length() > 0) {
					msg = msg + "<br/>";
				}
				msg = msg + CST_RO_NO_COORDINATOR;
			}
			
			if (planClosed || planTerminated) {
				if (msg.length() > 0) {
					msg = msg + "<br/>";
				}
				msg = msg + CST_RO_PLAN_CLOSED_VALIDATED;
			}

			if (noConfBc) {
				if (msg.length() > 0) {
					msg = msg + "<br/>";
				}
				msg = msg + CST_RO_NO_CONF_BC;
			} else if (noBudgetView) {
				if (msg.length() > 0) {
					msg = msg + "<br/>";
				}
				msg = msg + CST_RO_NO_VIEW_BC;
			} else if (noBudgetAccess) {
				if (msg.length() > 0) {
					msg = msg + "<br/>";
				}
				msg = msg + "" + OT_ACCESS + " ENVELOPPE BUDGETAIRE.";
			}

			if (noConfTp) {
				if (msg.length() > 0) {
					msg = msg + "<br/>";
				}
				msg = msg + CST_RO_NO_CONF_TP;
			} else if (noPTView) {
				if (msg.length() > 0) {
					msg = msg + "<br/>";
				}
				msg = msg + CST_RO_NO_VIEW_TP;
			} else if (noPTAccess) {
				if (msg.length() > 0) {
					msg = msg + "<br/>";
				}
				msg = msg + "" + OT_ACCESS + " PROGRAMME DE TRAVAUX.";
			}
			
			if (!planStatusRight) {
				if (msg.length() > 0) {
					msg = msg + "<br/>";
				}
				msg = msg + CST_RO_NO_VALIDATION;
			}
			
			if (!linkPtRight) {
				if (msg.length() > 0) {
					msg = msg + "<br/>";
				}
				msg = msg + CST_RO_NO_PROG;
			}
			
			if (!ptStatusRight) {
				if (msg.length() > 0) {
					msg = msg + "<br/>";
				}
				msg = msg + CST_RO_NO_PT_STATUS;
			}

			if (A3DStringUtils.stringNotNullOrEmpty(msg)) {
				A3DToolTipPanel ttp = new A3DToolTipPanel();
				ttp.setInfoText("<html>" + "<body>" + msg + "</body>" + "</html>");
				return ttp;
			}
		}
		return null;
	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {
		validationButtonsPanel = new A3DValidationButtonsPanel();
		validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {

			@Override
			public void onOkButtonEvent() {
				manageOk();
			}

			@Override
			public void onCancelButtonEvent() {
				manageClose();
			}
		});
		
		// The attribute-right query runs between a restoration point and restoreContext, so the
		// knowledge adviser context is put back the way it was after the lookup.
		final UUID restorePoint = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint();
		final String statusCatAtt = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "598";
		List<String> lstAttId = new ArrayList<String>();
		lstAttId.add(statusCatAtt);
		Map<String, Boolean> planifStatusRightAccess = RightManager.getInstance().getAttributeTypeRightAccess(DeskTopFrame.getCurrentWorkspace().getId(), "473",
				lstAttId, null, true);
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(restorePoint);
		
		// Combines the plan-status right set by initData with the per-attribute right. It unboxes
		// the map value for the one attribute id that was requested.
		boolean endRight = planStatusRight && planifStatusRightAccess.get(statusCatAtt);
		
		// An editable forecast plan is "validated" and also needs the object creation right. Every
		// other case is "terminated", and the button stays disabled once the plan is already
		// terminated.
		if (!isInReadOnly() && getPlanificationWrapper().isForecastPlanification()) {
			boolean createPlanifRight = RightManager.getInstance().getObjectRight("473", 1);

			validationButtonsPanel.setOKButtonEnabled(endRight && createPlanifRight);
			validationButtonsPanel.setOkButtonName("Valider la planification");
		} else {
			validationButtonsPanel.setOKButtonEnabled(!getPlanificationWrapper().getPlanification().isStatusTerminated() && endRight);
			validationButtonsPanel.setOkButtonName("Terminer la planification");
		}
		validationButtonsPanel.setCancelButtonEnabled(true);
		validationButtonsPanel.setCancelButtonName("Fermer");
		
		return validationButtonsPanel;
	}
	
	@Override
	protected void initData() {
		loadDataCoordinator();

		// The locked and terminated statuses are read on each call, so calling initData again
		// after a save picks up the new status.
		Planification plan = getPlanificationWrapper().getPlanification();
		planClosed = plan.getLockedPlanification();
		planTerminated = plan.isStatusTerminated();

		// BC
		BudgetCostConfiguration confBc = GMAODataManager.getBCDataManager().getBudgetCostConfiguration(getWorkspaceId());
		if (confBc != null) {
			Map<IGTPViewType, List<IGTPView>> map = confBc.getBudgetCostMap();
			if (A3DUtils.mapNotNullOrEmpty(map)) {
				// Access is checked against the whole view map, and an empty or null map counts as
				// missing views, not as missing access.
				noBudgetAccess = !RightManager.getInstance().getObjectRightAccess(getWorkspaceId(), "482", map);
			} else {
				noBudgetView = true;
			}
		} else {
			noConfBc = true;
		}

		// Tp
		TravauxProgrammationConfiguration confTp = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(getWorkspaceId());
		if (confTp != null) {
			Map<IGTPViewType, List<IGTPView>> map = confTp.getWorksProgramViewMap();
			if (A3DUtils.mapNotNullOrEmpty(map)) {
				noPTAccess = !RightManager.getInstance().getObjectRightAccess(getWorkspaceId(), "464", map);

			} else {
				noPTView = true;
			}
		} else {
			noConfTp = true;
		}

		// These three rights are not part of the read-only computation below. They only feed the
		// information message, the OK button and the subclass drag setting.
		ptStatusRight = RightManager.getInstance().getObjectRight("464", "477", 6);
		linkPtRight = RightManager.getInstance().getObjectRight(DeskTopFrame.getCurrentWorkspace().getId(), "464",
				"159", true, "482", 5, true, null);
		planStatusRight = RightManager.getInstance().getObjectRight("473", "598", 6);
		// Read-only is the OR of every blocking flag, so any single cause, such as a missing BC
		// configuration, is enough to lock the form.
		setReadOnly(planClosed || planTerminated 
				|| noConfBc || noBudgetView || noBudgetAccess 
				|| noConfTp || noPTView || noPTAccess 
				|| !isCoordinator);
	}

	private void loadDataCoordinator() {
		// When no account is found, isCoordinator keeps its previous value, which is false on the
		// first load.
		UserAccount userAccount = GMAODataManager.getDataManager().getUserAccount(getWorkspaceId(), getUserId());
		if (userAccount != null) {
			Map<String, GMAOObject> coordLinked = userAccount.getLinkedTPCoordinatorMap();
			// The user counts as coordinator when at least one TP coordinator object is linked;
			// the map's content is not inspected further.
			if (A3DUtils.mapNotNullOrEmpty(coordLinked)) {
				isCoordinator = true;
			} else {
				isCoordinator = false;
			}
		}
	}

	public PlanificationWrapper getPlanificationWrapper() {
		return (PlanificationWrapper) objWrapper;
	}

	protected TravauxProgrammationConfiguration getTravauxProgrammationConfiguration() {
		// Fetched once for the current desktop workspace and reused afterwards, even if initData
		// runs again.
		if (config == null) {
			config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return config;
	}
	
	protected JSplitPane getSplitPane() {
		if (splitPane == null) {
			// Only the bottom (right) side is filled here. The real-planification subclass also
			// adds a top table, and the divider sits 250 pixels down.
			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			splitPane.setDividerSize(5);

			splitPane.setRightComponent(getPlanGanttChartPanel());
			splitPane.setDividerLocation(250);
		}

		return splitPane;
	}

	protected ProgForecastPlanificationGanttChartPanel getPlanGanttChartPanel() {
		if (planGanttChartPanel == null) {
			// Picks the real-plan chart or the forecast chart from the wrapper's type. Both are
			// stored in the forecast-typed field, and read-only is fixed at creation time.
			if (getPlanificationWrapper().isForecastPlanification()) {
				planGanttChartPanel = new ProgForecastPlanificationGanttChartPanel(getPlanificationWrapper(), isInReadOnly());
			} else {
				planGanttChartPanel = new ProgRealPlanificationGanttChartPanel(getPlanificationWrapper(), isInReadOnly());	
			}
			planGanttChartPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, 1), "Planifier"));
			// Change notifications are wired only for an editable form, so a read-only chart never
			// marks this panel modified or triggers the hooks.
			if (!isInReadOnly()) {
				planGanttChartPanel.addObserver(new IProgPlanificationGanttChartObserver() {
					
					@Override
					public void setObserverModified(boolean modified) {
						ProgForecastPlanificationDetailedPanel.this.setModified(modified);
					}
					
					@Override
					public void unbudgeted(Collection<ManualPlanAnnualPTValueWrapper> annualValuePtUnassigned) {
						// Unbudgeted values are passed to the hook first, and then the form is
						// marked modified regardless of what the hook did.
						manageUnbudgeted(annualValuePtUnassigned);
						ProgForecastPlanificationDetailedPanel.this.setModified(true);
					}
					
					@Override
					public void afterAutomaticAssignment(List<PlannedWorkProgramsWrapper> lstObj) {
						ProgForecastPlanificationDetailedPanel.this.afterAutomaticAssignment(lstObj);			
					}
				});
			}
		}

		return planGanttChartPanel;
	}

	/**
	 * Empty hooks overridden by the real-planification panel.
	 */
	protected void afterAutomaticAssignment(List<PlannedWorkProgramsWrapper> lstObj) {}
	protected void manageUnbudgeted(Collection<ManualPlanAnnualPTValueWrapper> annualValuePtUnassigned) {}

	protected void manageOk() {
		// Nothing happens unless the chart validates. After that, the form closes and refreshes
		// whether or not the user agrees to the transformation.
		if (planGanttChartPanel.manageValidate(null)) {
			
			if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Transformation en planification réelle",
					CST_TRANSFORMATION_REAL_PLANIFICATION, true)) {
				manageTransformationFromForecastToReal();
			}
			
			eventCloseform();
			manageRefresh();
		}
	}

	protected void manageTransformationFromForecastToReal() {
		Planification planif = getPlanificationWrapper().getPlanification();
		
		// Switching the type and putting the status back to waiting moves the plan out of the
		// forecast list; both changes only persist through the save below.
		planif.setPlanificationType("1511");
		planif.setStatusWaiting();
		
		Map<String, Collection<String>> mapSaveReason = null;
		// An empty or null reason map from save means success; otherwise the reasons are shown,
		// with the plan name included only when it is non-empty.
		if (!A3DUtils.mapNotNullOrEmpty(mapSaveReason = planif.save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true, true))) {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La planification prévisionnelle a bien été "
					+ "transformée en planification réelle. Elle est désormais visible dans la fonctionnalité "
					+ "\"Planification réelle\"");
		} else {
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapSaveReason, 
							"Transformation impossible", "La planification prévisionnelle "
								+ (A3DStringUtils.stringNotNullOrEmpty(planif.getName()) ?
							planif.getName() + " " : "") + "n'a pas pu être transformée en planification réelle.");	
		}
		
		// Recomputes the flags and read-only state from the saved plan's new status.
		initData();
	}

	/**
	 * Empty hook for the caller to reload its list after the form closes.
	 */
	protected void manageRefresh() {}

	protected void manageClose() {
		// The chart decides whether closing may proceed, for example with pending changes; the
		// form stays open when it returns false.
		if (planGanttChartPanel.manageClose()) {
			eventCloseform();
			manageRefresh();
		}
	}
}
