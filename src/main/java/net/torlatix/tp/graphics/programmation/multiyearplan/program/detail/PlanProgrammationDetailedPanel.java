/*
 * Lays out the detail panel where a coordinator attaches work programs to the budget envelopes of
 * a multi-year plan, stacking a work-program list above a Gantt-style programming panel in a split
 * pane. initData loads the coordinator status, both configurations and several rights, and it
 * decides read-only mode before the components are built. In read-only mode the information panel
 * lists every reason and the programming panel is shown alone. Dragging work programs onto an
 * envelope row goes through manageAfterMoving, which assigns them automatically or opens a manual
 * assignment dialog. The validate button triggers partial or definitive validation, depending on
 * the coordinator's final validation access.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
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
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.synchro.ObjectWrapperSynchroManager;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.transfer.TreeTableTransferHandler;
import net.torlatix.shared.graphics.treetable.transfer.interfaces.adapter.TreeTableTransferHandlerAdapter;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.annualvalue.pt.table.model.AnnualPTValueWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.table.ProgrammationWorkProgramsMainPanel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.PlanProgrammationGanttChartPanel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.interfaces.IPlanProgrammationGanttChartObserver;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.model.MultiYearPlanWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.interfaces.adapter.IReceivedWorkProgramsMainAdapter;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.program.MultiYearPlan;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.PT;

/**
 * Panel de programation du plan
 */
public class PlanProgrammationDetailedPanel extends AbstractDetailedPanel {

	private static final long serialVersionUID = -3614938684591926618L;

	/**
	 * The CST_RO_* messages are the read-only reasons that createInformationPanel joins with
	 * "<br/>".
	 */
	private static final String CST_RO_NO_CONF_BC = "Impossible de récupérer l'objet de configuration Budgets & Coûts.";
	private static final String CST_RO_NO_CONF_TP = "Impossible de récupérer l'objet de configuration Travaux & Programmation.";
	private static final String CST_RO_NO_VIEW_BC = "Impossible de récupérer les vues types/vues des enveloppes budgétaires.";
	private static final String CST_RO_NO_VIEW_TP = "Impossible de récupérer les vues types/vues des PT.";
	private static final String CST_RO_PLAN_CLOSED_VALIDATED = "La programmation n'est pas autorisée, le plan est clos et/ou validé.";
	private static final String CST_RO_NO_COORDINATOR = "Vous devez être coordinateur pour pouvoir programmer un plan pluriannuel.";
	private static final String CST_RO_NO_VALIDATION = "Vous n'avez pas le droit de modifier le statut du plan pluriannuel.";
	private static final String CST_RO_NO_PROG = "Vous n'avez pas le droit de rattacher des programmes de travaux aux enveloppes de ce plan.";
	private static final String CST_RO_NO_PT_STATUS = "Vous n'avez pas le droit de modifier le statut des programmes de travaux.";
	private static final String CST_RO_NO_LEVEL = "Vous n'avez pas le droit de modifier le niveau de validation des programmes de travaux.";

	/**
	 * Filled on first use by getTravauxProgrammationConfiguration.
	 */
	private TravauxProgrammationConfiguration config;
	private boolean planClosed;
	private boolean planValidated;
	/**
	 * Failure flags set by initData, each of which forces read-only mode.
	 */
	private boolean noConfBc = false, noBudgetView = false, noBudgetAccess = false;
	private boolean noConfTp = false, noPTView = false, noPTAccess = false;
	/**
	 * Taken from the first coordinator linked to the user, and false when the user has no linked
	 * coordinator.
	 */
	private boolean finalValidationAccess;
	private boolean isCoordinator;
	private boolean ptStatusRight;
	private boolean linkPtRight;
	private boolean planStatusRight;
	private boolean validationLevelRight;

	private ProgrammationWorkProgramsMainPanel ptMainPanel;
	private PlanProgrammationGanttChartPanel planGanttChartPanel;
	private JSplitPane splitPane;

	/**
	 * Constructeur
	 */
	public PlanProgrammationDetailedPanel(IObjectWrapper objWrapper, boolean readOnly) {
		super(objWrapper, false, readOnly);
	}

	@Override
	protected Component createMainComponent() {
		// The split pane is built lazily, so isInReadOnly must already be settled when this runs.
		mainComponent = getSplitPane();
		return mainComponent;
	}

	// ************************
	// CREATION PANNEAU
	// ************************

	/**
	 * Cree le panneau d'information expliquant la lecture seule
	 */
	@Override
	protected A3DToolTipPanel createInformationPanel() {
		// The checks are independent, so several reasons can show together; the budget and the
		// work-program checks are each an if/else-if chain that adds at most one message. Example:
		// a closed plan and a user who is not a coordinator give two lines joined by "<br/>".
		if (isInReadOnly()) {
			String msg = "";
			if (!isCoordinator) {
				if (msg.length() > 0) {
					msg += "<br/>";
				}
				msg += CST_RO_NO_COORDINATOR;
			}
			if (planClosed || planValidated) {
				if (msg.length() > 0) {
					msg += "<br/>";
				}
				msg += CST_RO_PLAN_CLOSED_VALIDATED;
			}
			if (noConfBc) {
				if (msg.length() > 0) {
					msg += "<br/>";
				}
				msg += CST_RO_NO_CONF_BC;
			} else if (noBudgetView) {
				if (msg.length() > 0) {
					msg += "<br/>";
				}
				msg += CST_RO_NO_VIEW_BC;
			} else if (noBudgetAccess) {
				if (msg.length() > 0) {
					msg += "<br/>";
				}
				msg += OT_ACCESS + " ENVELOPPE BUDGETAIRE.";
			}
			if (noConfTp) {
				if (msg.length() > 0) {
					msg += "<br/>";
				}
				msg += CST_RO_NO_CONF_TP;
			} else if (noPTView) {
				if (msg.length() > 0) {
					msg += "<br/>";
				}
				msg += CST_RO_NO_VIEW_TP;
			} else if (noPTAccess) {
				if (msg.length() > 0) {
					msg += "<br/>";
				}
				msg += OT_ACCESS + " PROGRAMME DE TRAVAUX.";
			}
			// The missing plan-status right is reported only to coordinators who have final
			// validation access, because only they get the definitive validation button.
			if (finalValidationAccess && !planStatusRight) {
				if (msg.length() > 0) {
					msg += "<br/>";
				}
				msg += CST_RO_NO_VALIDATION;
			}
			if (!validationLevelRight) {
				if (msg.length() > 0) {
					msg += "<br/>";
				}
				msg += CST_RO_NO_LEVEL;
			}
			if (!linkPtRight) {
				if (msg.length() > 0) {
					msg += "<br/>";
				}
				msg += CST_RO_NO_PROG;
			}
			if (!ptStatusRight) {
				if (msg.length() > 0) {
					msg += "<br/>";
				}
				msg += CST_RO_NO_PT_STATUS;
			}

			// When no reason was added, null is returned and no information panel is shown.
			if (A3DStringUtils.stringNotNullOrEmpty(msg)) {
				final A3DToolTipPanel ttp = new A3DToolTipPanel();
				ttp.setInfoText(new StringBuilder().append("<html><body>").append(msg).append("</body>").append("</html>").toString());
				return ttp;
			}
		}
		return null;
	}

	/**
	 * The partial validation button needs only the validation-level right.
	 */
	protected boolean isPartiallyValidateBtEnabled() {
		return validationLevelRight;
	}

	/**
	 * Definitive validation needs both the plan-status right and the validation-level right.
	 */
	protected boolean isDefinitelyValidateBtEnabled() {
		return planStatusRight && validationLevelRight;
	}

	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {
		// The panel is created once and reused on later calls.
		if (validationButtonsPanel == null) {
			validationButtonsPanel = new A3DValidationButtonsPanel();
			validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
				// Sauvegarde
				@Override
				public void onOkButtonEvent() {
					manageValidate();
				}

				// Fermeture
				@Override
				public void onCancelButtonEvent() {
					manageClose();
				}
			});

			// The OK button's label, icon and enabled state follow finalValidationAccess, the same
			// flag manageValidate uses to choose the kind of validation.
			if (!isInReadOnly()) {
				final String btName;
				final Icon btIcon;
				if (!finalValidationAccess) {
					btName = "Validation partielle";
					btIcon = ImgResources.getImageIcon(ImgResources.F_VALIDATE_BLUE_22x22);
				} else {
					btName = "Validation définitive";
					btIcon = ImgResources.getImageIcon(ImgResources.F_VALIDATE);
				}
				validationButtonsPanel.setOkButtonName(btName);
				validationButtonsPanel.setOkButtonIcon(btIcon);
				if (!finalValidationAccess) {
					validationButtonsPanel.setOKButtonEnabled(isPartiallyValidateBtEnabled());
				} else {
					validationButtonsPanel.setOKButtonEnabled(isDefinitelyValidateBtEnabled());
				}
			} else {
				// In read-only mode the OK button is hidden and only "Fermer" (close) remains.
				validationButtonsPanel.setOKButtonVisible(false);
			}

			validationButtonsPanel.setCancelButtonName("Fermer");
			validationButtonsPanel.setCancelButtonIcon(ImgResources.getImageIcon(ImgResources.F_GMAO_FILE_CLOSE_22x22));
		}

		return validationButtonsPanel;
	}

	// ************************
	// MANIPULATION DE DONNEES
	// ************************

	/**
	 * Charge les donnees
	 */
	@Override
	protected void initData() {
		// Plan courant
		loadDataCoordinator();
		// loadDataCoordinator runs first so that isCoordinator is set before the read-only
		// decision at the end of this method. A closed or validated plan, any configuration, view
		// or access failure, or a user who is not a coordinator makes the panel read-only.
		MultiYearPlan plan = getMultiYearPlanWrapper().getMultiYearPlan();
		planClosed = plan.getLockedPlan();
		planValidated = plan.isStatusValidated();
		// Configuration des Budgets & Coûts
		BudgetCostConfiguration confBc = GMAODataManager.getBCDataManager().getBudgetCostConfiguration(getWorkspaceId());
		// For the budget configuration: no configuration sets noConfBc, an empty view map sets
		// noBudgetView, and otherwise the object access right for "482" decides noBudgetAccess.
		if (confBc == null) {
			noConfBc = true;
		} else {
			Map<IGTPViewType, List<IGTPView>> map = confBc.getBudgetCostMap();
			if (A3DUtils.mapNotNullOrEmpty(map)) {
				noBudgetAccess = !RightManager.getInstance().getObjectRightAccess(getWorkspaceId(), "482", map);
			} else {
				noBudgetView = true;
			}
		}
		// Configuration des PT
		TravauxProgrammationConfiguration confTp = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(getWorkspaceId());
		// The same three-step check, for the work-program configuration with object "464".
		if (confTp == null) {
			noConfTp = true;
		} else {
			Map<IGTPViewType, List<IGTPView>> map = confTp.getWorksProgramViewMap();
			if (A3DUtils.mapNotNullOrEmpty(map)) {
				noPTAccess = !RightManager.getInstance().getObjectRightAccess(getWorkspaceId(), "464", map);
			} else {
				noPTView = true;
			}
		}

		// These four rights do not affect read-only mode. They control the drag, the validation
		// buttons and the information messages.
		ptStatusRight = RightManager.getInstance().getObjectRight("464", "477", 6);

		linkPtRight = RightManager.getInstance().getObjectRight(DeskTopFrame.getCurrentWorkspace().getId(), "464",
				"159", true, "482", 5, true, null);

		planStatusRight = RightManager.getInstance().getObjectRight("467", "488", 6);
		validationLevelRight = RightManager.getInstance().getObjectRight("464", "476", 6);

		// Lecture seule
		setReadOnly(planClosed || planValidated || noConfBc || noBudgetView || noBudgetAccess || noConfTp || noPTView || noPTAccess || !isCoordinator);
	}

	/**
	 * @return the multiYearPlanWrapper
	 */
	public MultiYearPlanWrapper getMultiYearPlanWrapper() {
		// objWrapper must be a MultiYearPlanWrapper, or this cast throws ClassCastException.
		return (MultiYearPlanWrapper) objWrapper;
	}

	/**
	 * @return the config
	 */
	protected TravauxProgrammationConfiguration getTravauxProgrammationConfiguration() {
		// Fetched on first call for the current desktop workspace and cached in config.
		if (config == null) {
			config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return config;
	}


	/**
	 * @return the splitPane
	 */
	private JSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			splitPane.setDividerSize(5);
			// In read-only mode the top of the split is left empty, so the programming panel is
			// the only part shown.
			if (!isInReadOnly()) {
				splitPane.setLeftComponent(getPTMainPanel());
			}
			splitPane.setRightComponent(getPlanGanttChartPanel());
			splitPane.setDividerLocation(250);
		}
		return splitPane;
	}

	/**
	 * @return the ptMainPanel
	 */
	private ProgrammationWorkProgramsMainPanel getPTMainPanel() {
		if (ptMainPanel == null) {
			ptMainPanel = new ProgrammationWorkProgramsMainPanel(getMultiYearPlanWrapper());
			ptMainPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "Programmes de travaux"));
			// Dragging is enabled only when the user holds the link, work-program status and
			// plan-status rights together.
			ptMainPanel.getTable().setDragEnabled(linkPtRight && ptStatusRight && planStatusRight);
			final TreeTableTransferHandler transferHandler = new TreeTableTransferHandler();
			// Drops from this table come back through afterMoving into manageAfterMoving.
			transferHandler.addObserver(new TreeTableTransferHandlerAdapter() {
				@Override
				public boolean afterMoving(List<IObjectWrapper> lstObj) {
					return manageAfterMoving(lstObj);
				}
			});
			ptMainPanel.getTable().setTransferHandler(transferHandler);
			// Automatic assignment and refresh requests from the list are forwarded to the
			// programming panel.
			ptMainPanel.addObserver(new IReceivedWorkProgramsMainAdapter() {
				@Override
				public void onAutomaticAssignment(List<WorkProgramsWrapper> ptLst) {
					getPlanGanttChartPanel().manageAutomaticAssignment(ptLst);
				};

				@Override
				public void onRefresh() {
					getPlanGanttChartPanel().manageRefresh();
				};
			});
		}
		return ptMainPanel;
	}

	/**
	 * retourne les valeurs annuelles non affectees du pt pour lesquelles une enveloppe existe sur le meme exercice
	 */
	protected Map<String, GMAOObject> getAnnualValuesNotAffectedInEnv(final PT pt) {
		// Keeps a work program's unassigned annual values whose fiscal year matches the fiscal
		// year of at least one envelope in the programming panel, keyed by object id. The break
		// stops at the first envelope that matches, so each value is added once.
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		Map<String, GMAOObject> avPT = pt.getAnnualValueNotInEnv();
		String id = null;
		for (GMAOObject avObj : avPT.values()) {
			for (EnvelopeObjectWrapper envObj : getPlanGanttChartPanel().getAllEnveloppes().values()) {
				if (((AnnualValuePT) avObj).getFiscalYear().equals(envObj.getBudget().getFiscalYear())) {
					id = avObj.getObjectId();
					res.put(id, avObj);
					break;
				}
			}
		}
		return res;
	}

	/**
	 * Manage synchronisation ow wrapper
	 *
	 * @param lstObj
	 */
	private boolean manageAfterMoving(final List<IObjectWrapper> lstObj) {
		// Synchro en base
		Set<ObjectWrapper> lstObjWrap = new HashSet<ObjectWrapper>();
		// Each dropped wrapper must be an ObjectWrapper, and the set removes duplicates before the
		// synchronisation check.
		for (IObjectWrapper currObj : lstObj) {
			lstObjWrap.add((ObjectWrapper) currObj);
		}
		// If the dropped objects are out of sync with the database, an error dialog is shown and
		// both panels are refreshed, with no assignment made.
		if (ObjectWrapperSynchroManager.getObjectWrapperSynchroManager().isObjWrapperAttributeSynchroWithBase(DeskTopFrame.getCurrentWorkspace().getId(), lstObjWrap,
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477")) {
			// The envelope row under the drop. When it is null (nothing under the drop), no
			// assignment is attempted.
			final ITreeTableObjectWrapper val = getPlanGanttChartPanel().getCurrentRowDrop();
			// affectation
			if (val != null) {
				// Enveloppe
				final ITreeTableObjectWrapper obj = getPlanGanttChartPanel().getCurrentRowDrop();
				final List<GMAOObject> ptLst = new ArrayList<GMAOObject>();
				final Map<String, GMAOObject> ptMapAutoAssign = new HashMap<String, GMAOObject>();
				/*
				 * Si il n'y a qu'une seule annual value alors affectation automatique
				 */
				// Parcours les objets
				for (final IObjectWrapper wp : lstObj) {
					int nbAV;
					// Work programs with no annual values at all are skipped.
					if (A3DUtils.mapNotNullOrEmpty(((PT) wp.getGMAOObject()).getAnnualValuePTMap())) {
						nbAV = getAnnualValuesNotAffectedInEnv((PT) wp.getGMAOObject()).size();
						// The count picks the route: 0 skips the program; 1 is assigned
						// automatically if its fiscal year equals the target envelope's, and
						// otherwise goes to the manual list; 2 or more always go to the manual
						// list. Example: unassigned values for two fiscal years that both have
						// envelopes give 2, so the program goes to the manual dialog.
						switch (nbAV) {
						case 0:
							// affectation impossible
							break;
						case 1:
							// on verifie que l'exercice de la valeur annuelle est celui de l'enveloppe
							final AnnualValuePT annualValuePT = (AnnualValuePT) getAnnualValuesNotAffectedInEnv((PT) wp.getGMAOObject()).values().iterator().next();
							// The object wrapped by the drop row is cast to Budget to read its
							// fiscal year.
							if (annualValuePT.getFiscalYear().equals(((Budget) obj.getObjectWrapped().getGMAOObject()).getFiscalYear())) {
								ptMapAutoAssign.put(annualValuePT.getObjectId(), annualValuePT);
							} else {
								ptLst.add(wp.getGMAOObject());
							}
							break;
						default:
							ptLst.add(wp.getGMAOObject());
							break;
						}
					}
				}
				if (A3DUtils.listNotNullOrEmpty(ptLst)) {
					// invokeLater opens the dialog after the drop handling has returned, and then
					// refreshes the list.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							getPTMainPanel().showManualAssignementDialog(ptLst);
							getPTMainPanel().manageRefresh();
						}
					});
				}
				// Automatic assignments are applied at once. When there are neither automatic nor
				// manual assignments, an error dialog is shown and the method returns before the
				// drop row is reset.
				if (A3DUtils.mapNotNullOrEmpty(ptMapAutoAssign)) {
					getPlanGanttChartPanel().manuallyAssignPT(ptMapAutoAssign);
				} else if (A3DUtils.listNotNullOrEmpty(ptLst)) {
					// dans ce cas il y a eu affectation manuelle
				} else {
					// affectation impossible
					final Map<String, Collection<String>> err = new HashMap<String, Collection<String>>();
					err.put(String.valueOf(-192), new ArrayList<String>());
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, "Affectation impossible",
							"L'affection manuelle n'a pas été réalisée.");
					return false;
				}
				// Clears the drop target so that a later drop starts fresh.
				getPlanGanttChartPanel().reinitCurrentRowDrop();
				getPTMainPanel().managePublicRefresh();
			}
		} else {
			ObjectWrapperSynchroManager.showSynchrErrorDialog(OCUtils.getJFrame(this));
			getPTMainPanel().managePublicRefresh();
			getPlanGanttChartPanel().manageRefresh();
		}
		// Every path ends by returning false to the transfer handler.
		return false;
	}

	/**
	 * @return the planGanttChartPanel
	 */
	private PlanProgrammationGanttChartPanel getPlanGanttChartPanel() {
		if (planGanttChartPanel == null) {
			// The read-only state is captured when the panel is created, and observers are
			// attached only when the panel is editable.
			planGanttChartPanel = new PlanProgrammationGanttChartPanel(getMultiYearPlanWrapper(), isInReadOnly());
			planGanttChartPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "Programmation"));
			if (!isInReadOnly()) {
				planGanttChartPanel.addObserver(new IPlanProgrammationGanttChartObserver() {
					@Override
					public void setObserverModified(boolean modified) {
						PlanProgrammationDetailedPanel.this.setModified(modified);
					}

					@Override
					public void onValidation(boolean partially) {
						// A partial validation needs no action here. A definitive one reloads the
						// columns, confirms to the user, repaints and closes the form.
						if (!partially) {
							getCurrentWrapper().reloadColumns();
							A3DOptionPane.showMessageDialog(OCUtils.getJFrame(PlanProgrammationDetailedPanel.this), "Le plan a bien été validé (définitivement).");
							eventRepaint();
							eventCloseform();
						}
					}

					@Override
					public void unassignOrDeprogram(Collection<AnnualPTValueWrapper> ptUnassigned) {
						manageUnassignOrDeprogram(ptUnassigned);
						setModified(true);
					}

					@Override
					public void afterAutomaticAssignment(Collection<WorkProgramsWrapper> ptAssigned) {
						// Removes the automatically assigned work programs from the list so that
						// they cannot be dragged again.
						getPTMainPanel().removeWorkProgramsWrapperLst(ptAssigned);
						setModified(true);
					}

					@Override
					public double getAmountSumOfPtToProgram() {
						return getPTMainPanel().getAmountSumOfPtToProgram();
					}
				});
			}
		}
		return planGanttChartPanel;
	}

	/**
	 * Charge les données du responsable pour pouvoir voir si l'utilisateur est coordinateur et avoir avec quel rôle le coordinateur va faire la validation
	 */
	private void loadDataCoordinator() {
		UserAccount userAccount = GMAODataManager.getDataManager().getUserAccount(getWorkspaceId(), getUserId());
		// When no account is found, isCoordinator and finalValidationAccess keep their default
		// false.
		if (userAccount != null) {
			Map<String, GMAOObject> coordLinked = userAccount.getLinkedTPCoordinatorMap();
			if (A3DUtils.mapNotNullOrEmpty(coordLinked)) {
				isCoordinator = true;
				// Recuperation de sa validation
				finalValidationAccess = ((TPCoordinator) coordLinked.values().iterator().next()).haveFinalValidationAccess();
			} else {
				isCoordinator = false;
			}
		}
	}

	protected void manageUnassignOrDeprogram(Collection<AnnualPTValueWrapper> annualValuePtUnassigned) {
		getPTMainPanel().managePublicRefresh();
	}

	protected void manageValidate() {
		// Matches the OK button label that createValidationPanel chose from the same flag.
		if (finalValidationAccess) {
			getPlanGanttChartPanel().manageDefinitelyValidate();
		} else {
			getPlanGanttChartPanel().managePartiallyValidate();
		}
	}

	protected void manageClose() {
		// An unmodified form closes at once. A modified one triggers the save event instead of
		// closing.
		if (!isModified()) {
			eventCloseform();
		} else {
			eventObjSave(getCurrentWrapper());
		}
	}

}
