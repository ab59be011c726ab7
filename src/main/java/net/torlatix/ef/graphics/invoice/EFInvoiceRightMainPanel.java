/*
 * Shows an EF invoice's properties and, when the BC module is present, a second tab where the
 * invoice is linked to or unlinked from a budget envelope. getObjectPropertiesObjectsPanel builds
 * one of two property panels once and caches it; the BC variant routes link and unlink actions
 * from EFInvoiceLinkedToBudgetMainPanel into this class. Linking first rebuilds the
 * coordinated-budget map, the automatic search result and the choice dialog, then shows the dialog
 * and writes the chosen budget into the invoice and newBudgetToLink. Those fields are shared by
 * the dialog callbacks, the OK and cancel handlers and setEnabled, which resets the tabs and drops
 * any pending link.
 */
package net.torlatix.ef.graphics.invoice;

import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.JideToggleButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.bc.objects.coordinator.BCCoordinator;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.generic.A3DObjectPropertiesObjectsPanel;
import net.torlatix.ef.graphics.generic.IA3DObjectPropertiesObjectsPanelObserver;
import net.torlatix.ef.graphics.generic.mainpanel.rightpanel.EFRightMainPanel;
import net.torlatix.ef.graphics.invoice.dialog.EFInvoiceChooseEnveloppeManualDialog;
import net.torlatix.ef.graphics.invoice.interfaces.IInvoiceAction;
import net.torlatix.ef.graphics.invoice.interfaces.IInvoiceChooseEnveloppeObserver;
import net.torlatix.ef.objects.setting.EFInvoice;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.utils.A3DProperties;

/**
 * The unchecked suppression covers the casts of allFilteredAutoBudget, declared with a wildcard
 * value type, to Map<String, Budget> and Map<String, GMAOObject> when it is passed to the dialog
 * and to the amount-ranking helpers.
 */
@SuppressWarnings("unchecked")
public class EFInvoiceRightMainPanel extends EFRightMainPanel {

	private static final long serialVersionUID = -3469817009950026040L;

	/**
	 * Tab titles. The invoice form is added first, so it is index 0, and the envelope tab is index
	 * 1; setSelectedIndex(0) in the OK handler and in setEnabled relies on that order.
	 */
	private static final String TITLE_RIGHT_TAB = "Facture ";
	private static final String TITLE_LEFT_TAB = "Associer une enveloppe ";
	private static final String TITLE_ERROR = "Action impossible";

	private static final String MSG_ERROR_UNLINK = "Le budget ne peut pas être délié.";
	private static final String MSG_ERROR_LINK = "Le budget ne peut pas être lié";
	private static final String MSG_ERASE_UNCOORDINATE_LINK_BUDGET = "Attention, vous ne coordonnez pas l'enveloppe associée.\nVoulez vous remplacer cette enveloppe ?";
	private static final String MSG_SAVE_INFO = "Information : L'enveloppe associée est non coordonnée.\n        ";
	private static final String TITLE_CHOOSE_ENV = "Choix de l'enveloppe";
	private static final String INFO_BUD_ALREADY_LINK = "Un budget à associer a été trouvé. Le budget est déjà associé à l'enveloppe";
	/**
	 * HTML fragment that is appended to INFO_BUD_NOT_COORD and INFO_GOOD_BUD_FOUND_NOT_SELECTABLE.
	 * These info texts use <br/> tags, while the messages passed to A3DOptionPane use \n.
	 */
	private static final String INFO_BUD_NOT_COORD_01 = "<br/>Si vous  voulez associer cette enveloppe à votre facture veuillez : <br/>- cocher à « Oui » l’attribut « Recherche automatique d’enveloppe » sur la facture<br/>- ne pas associer d’enveloppe manuellement<br/>- sauvegarder votre facture.";
	private static final String INFO_BUD_NOT_COORD = "Information : Une enveloppe a été trouvée via la sélection automatique.<br/>"
	        + "Il faut être coordinateur de cette enveloppe pour l'avoir de disponible dans la sélection." + INFO_BUD_NOT_COORD_01;
	private static final String INFO_BUDGETS_NOT_COORD = "Information : Des enveloppes ont été trouvées via la sélection automatique.<br/>Il faut être coordinateur de ces enveloppes pour les avoir de disponible dans la sélection.";
	private static final String INFO_BUD_NOT_SELECTABLE = "Information : D’autres enveloppes ont été trouvées via la sélection automatique.<br/>Il faut être coordinateur de ces enveloppes pour les avoir de disponible dans la sélection.";
	private static final String INFO_GOOD_BUD_FOUND_NOT_SELECTABLE = "Parmi ces enveloppes une enveloppe semble correspondre à vos attentes."
	        + INFO_BUD_NOT_COORD_01;
	private static final String INFO_NO_BUD_FOUND = "Aucune enveloppe ne correspond aux critères de recherche automatique.";
	private static final String INFO_NO_BUD_COORD = "Vous ne coordonnez aucunes enveloppes de type « Energies et Fluides »<br>"
	        + "ou vous n'avez pas accès à la \"Vue type des enveloppes budgétaires\" du paramétrage du module Budget et coût";

	private JideTabbedPane tabPanel;
	private EFInvoiceLinkedToBudgetMainPanel budgetLinkedPanel;
	/**
	 * Coordinator entries of the current user in the current workspace, read once when the panel
	 * is built and never reassigned. When it is empty, every link or unlink action shows
	 * MSG_NOT_COORD, and setEnabled marks any linked budget as not coordinated.
	 */
	private final Map<String, GMAOObject> coordinatorsBudget = GMAODataManager.getBCDataManager()
	        .getUserAccount(DeskTopFrame.getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId()).getLinkedBCCoordinatorMap();
	/**
	 * Budget linked during the current edit and not yet saved. A non-null value makes cancel
	 * unlink it from the invoice again; unlinking, cancelling and setEnabled clear it.
	 */
	private Budget newBudgetToLink;
	/**
	 * Budgets the user coordinates, keyed by object id, restricted by getBudgetCoordMap to EF
	 * type, not archived and validated. It stays null until the first reinitAllFilteredBudget with
	 * a current invoice.
	 */
	private Map<String, Budget> allCoordBudget;
	/**
	 * Result of the invoice's automatic envelope search. It is refreshed on each link action and
	 * set back to null after a successful OK.
	 */
	private Map<String, ? extends GMAOObject> allFilteredAutoBudget;
	/**
	 * Choice dialog. It is rebuilt by every reinitAllFilteredBudget so that it always holds the
	 * maps computed just before it.
	 */
	private EFInvoiceChooseEnveloppeManualDialog chooseEnv;

	@Override
	public A3DObjectPropertiesObjectsPanel getObjectPropertiesObjectsPanel() {
		// The module flag selects which variant to build. Because the panel is built only while
		// the field is null, the first call fixes the variant for the life of this object.
		if (!(A3DProperties.haveBCModule())) {
	        if (this.objectPropertiesObjectsPanel == null) {
	            createObjectPropertiesObjectsPanelWithoutBC();
	        }
		}
        else {
	        if (this.objectPropertiesObjectsPanel == null) {
	            createObjectPropertiesObjectsPanelWithBC();
	        }
        }


        return this.objectPropertiesObjectsPanel;
    }

	private void createObjectPropertiesObjectsPanelWithBC() {
		// BC variant: the invoice form and the envelope link panel sit in two tabs above the
		// shared validation buttons.
		objectPropertiesObjectsPanel = new A3DObjectPropertiesObjectsPanel() {

			private static final long serialVersionUID = -5261221567656437220L;

			@Override
			protected void initGui() {
				setLayout(new BorderLayout());
				tabPanel = new JideTabbedPane();
				budgetLinkedPanel = new EFInvoiceLinkedToBudgetMainPanel();
				// Must run after budgetLinkedPanel is created, because it registers the action
				// observer on that instance.
				initBudgetLinkedEvent();
				tabPanel.addTab(TITLE_RIGHT_TAB, getComponentPane());
				tabPanel.addTab(TITLE_LEFT_TAB, budgetLinkedPanel);
				// Tabs start disabled; setEnabled(true) turns them on when the form becomes
				// editable.
				tabPanel.setEnabled(false);
				add(tabPanel);
				add(getValidationButtonPanel(), BorderLayout.SOUTH);
			}

			@Override
			protected void showConfirmMessageDialog() {
				// After a save, MSG_SAVE_INFO is placed before the inherited MSG_SAVE_OK when the
				// linked budget is not one the user coordinates, and the link tab switches to its
				// not-coordinated display. An invoice with no linked budget only gets MSG_SAVE_OK.
				String confirmMessage = "";
				Budget budgetLinked = ((EFInvoice) getGMAOObject()).getBudgetLinkedTmp();
				if (budgetLinked != null) {
					if (!isAssociatedBudgetCoordinate(budgetLinked)) {
						budgetLinkedPanel.setNoBudgetCoordinateFromInvoice();
						confirmMessage += MSG_SAVE_INFO;
					}
				}
				confirmMessage += MSG_SAVE_OK;
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), confirmMessage);
			}

			@Override
			protected A3DValidationPanelEvent getValidationPanelEvent() {
				// The handler is created on first use and reused afterwards.
				if (validationPanelEvent == null) {
					validationPanelEvent = new A3DValidationPanelEvent() {
						@Override
						public void onCancelButtonEvent() {
							manageCancelObjectForm();
						}

						@Override
						public void onOkButtonEvent() {
							// Saves the form, clears the link panel, then, when automatic linking
							// is active on the invoice, shows the budget now linked to it and
							// flags it if the user does not coordinate it.
							manageOkObjectForm();
							budgetLinkedPanel.reInitPanel();
							if (getCurrentInvoice().isLinkAutoToBudgetActivate()) {
								Budget budgetLinked = getCurrentInvoice().getBudgetLinkedTmp();
								budgetLinkedPanel.setBudgetFromInvoice(budgetLinked);
								if (!isAssociatedBudgetCoordinate(budgetLinked)) {
									budgetLinkedPanel.setNoBudgetCoordinateFromInvoice();
								}
							}
						}
					};
				}
				return validationPanelEvent;
			}

			@Override
			public void onCurrentGTPObjectChange(IGTPObject gtpObject) {
				super.onCurrentGTPObjectChange(gtpObject);
				// When the linked budget is archived, every field of the main form becomes
				// read-only; otherwise the editability set by the superclass is kept.
				GMAOObject currGMAO = GMAODataManager.getEFDataManager().getGMAOObject(gtpObject);
				if (currGMAO != null && currGMAO.isEFInvoice()) {
					Budget budgetLinked = ((EFInvoice) getGMAOObject()).getBudgetLinkedTmp();
					if ((budgetLinked != null) && (budgetLinked.isArchivate())) {
						for (A3DObjectValue objValue : getMainObjectForm().getMapOfFields().values()) {
							objValue.setFieldEditable(false);
						}
					}
				}
			}

			private void initBudgetLinkedEvent() {

				// Each of the three actions checks, in this order, that the user coordinates
				// something, that the current link is not archived, and that isBudgetAccesOk
				// passes. Only then does it touch the invoice.
				budgetLinkedPanel.setInvoiceActionObserver(new IInvoiceAction() {

					private final String MSG_NOT_COORD = "Vous n'êtes pas coordinateur Budget et Coût.";
					private final String MSG_NOT_UNLINK_RIGHT = "Action impossible, l’enveloppe a été archivée.";
					private final String MSG_UNLINK = "Voulez-vous délier l'enveloppe associée au budget ?";
					private final String MSG_UNLINK_TITLE = "Délier l'enveloppe";
					private final String MSG_NOT_BUD_LINKED = "Aucune enveloppe n'est liée à la facture.";
					private final String MSG_UNLINK_UNCOORDINATE = "Attention, vous ne coordonnez pas l'enveloppe associée.\nVoulez-vous délier l'enveloppe associée au budget ?";
					private final String MSG_LINK_RIGHT = "Vous n'avez pas accès à l'objet type correspondant à une enveloppe budgetaire.";

					@Override
					public void unlinkBudgetToInvoice() {
						// Two unlink paths. If the panel shows a budget, the user confirms, and
						// the archived and access checks follow. If the panel shows none but the
						// invoice still holds a budget the user does not coordinate, only a
						// warning confirmation is asked.
						if (A3DUtils.mapNotNullOrEmpty(coordinatorsBudget)) {
							// Cas d'un budget déjà lié
							if (budgetLinkedPanel.getCurrentBudget() != null) {
								if (A3DOptionPane.showConfirmDialog(null, MSG_UNLINK_TITLE, MSG_UNLINK)) {
									if ((getCurrentInvoice().getBudgetLinkedTmp() != null) && (getCurrentInvoice().getBudgetLinkedTmp().isArchivate())) {
										A3DOptionPane.showMessageDialog(null, MSG_NOT_UNLINK_RIGHT);
									}
			                        // Vérication accès à l'objet type correspondant à une enveloppe budgetaire
			                        else if (isBudgetAccesOk()) {
										manageUnlinkBudget();
									} else {
										A3DOptionPane.showMessageDialog(null, MSG_NOT_BUD_LINKED);
									}
								}
							} else {
								if (getCurrentInvoice().getBudgetLinkedTmp() != null && !isAssociatedBudgetCoordinate(getCurrentInvoice().getBudgetLinkedTmp())) {
									if (A3DOptionPane.showConfirmDialog(null, MSG_UNLINK_TITLE, MSG_UNLINK_UNCOORDINATE)) {
										manageUnlinkBudget();
									}

								} else {
									A3DOptionPane.showMessageDialog(null, MSG_NOT_BUD_LINKED);
								}
							}
						} else {
							A3DOptionPane.showMessageDialog(null, MSG_NOT_COORD);
						}
					}

					@Override
					public void linkManualBudgetToInvoice(Budget budgetLinked) {
						if (A3DUtils.mapNotNullOrEmpty(coordinatorsBudget)) {
							// On ne peut pas lier le budget si l'objet est archivé
							if ((getCurrentInvoice().getBudgetLinkedTmp() != null) && (getCurrentInvoice().getBudgetLinkedTmp().isArchivate())) {
								A3DOptionPane.showMessageDialog(null, MSG_NOT_UNLINK_RIGHT);
							}
	                        // Vérication accès à l'objet type correspondant à une enveloppe budgetaire
	                        else if (isBudgetAccesOk()) {
								// Order matters: reinitAllFilteredBudget fills allCoordBudget and
								// chooseEnv, which the dialog flow reads. manageLinkBudget then
								// enables OK and Cancel and shows any newly chosen budget.
								reinitAllFilteredBudget();
								manageLinkManualBudgetToInvoice(budgetLinked);
								manageLinkBudget();
							} else {
								A3DOptionPane.showMessageDialog(null, MSG_LINK_RIGHT);
							}
						} else {
							A3DOptionPane.showMessageDialog(null, MSG_NOT_COORD);
						}
					}

					@Override
					public void linkAutoBudgetToInvoice(Budget budgetLinked) {
						if (A3DUtils.mapNotNullOrEmpty(coordinatorsBudget)) {
							// On ne peut pas lier le budget si l'objet est archivé
							if ((getCurrentInvoice().getBudgetLinkedTmp() != null) && (getCurrentInvoice().getBudgetLinkedTmp().isArchivate())) {
								A3DOptionPane.showMessageDialog(null, MSG_NOT_UNLINK_RIGHT);
							} else
	                            // Vérication accès à l'objet type correspondant à une enveloppe budgetaire
	                            if (isBudgetAccesOk()) {
								// Same sequence as the manual link, but the dialog opens with
								// automatic search selected.
								reinitAllFilteredBudget();
								manageLinkAutoBudgetToInvoice(budgetLinked);
								manageLinkBudget();
							}
							// Pas d'accès à l'objet type correspondant à une enveloppe budgetaire
							else {
								A3DOptionPane.showMessageDialog(null, MSG_LINK_RIGHT);
							}
						} else {
							A3DOptionPane.showMessageDialog(null, MSG_NOT_COORD);
						}
					}

					private void manageUnlinkBudget() {
						// Changes only the invoice object held in memory; the form buttons are
						// enabled so the user can save or cancel the change. newBudgetToLink is
						// cleared so that a later cancel does not unlink a second time.
						getCurrentInvoice().unlinkBudgetToInvoice();
						newBudgetToLink = null;
						budgetLinkedPanel.setNoBudgetFromInvoice();
						// L'action de délier un budget ouvre le formulaire
						getValidationButtonPanel().setOKButtonEnabled(true);
						getValidationButtonPanel().setCancelButtonEnabled(true);
					}

					private void manageLinkBudget() {
						// The buttons are enabled even when the dialog closed without a choice.
						// The panel is refreshed only when a budget was picked.
						getValidationButtonPanel().setOKButtonEnabled(true);
						getValidationButtonPanel().setCancelButtonEnabled(true);
						if (newBudgetToLink != null) {
							budgetLinkedPanel.setBudgetFromInvoice(newBudgetToLink);
						}
					}
				});
			}
		};

		initObjectPropertiesObjectsPanelEventsWithBC();

	}

	/**
	 * Vérifie accès à l'objet type correspondant à une enveloppe budgetaire
	 * @return
	 */
	private boolean isBudgetAccesOk() {
		// True when the workspace data manager returns an object type for id "482"; a null result
		// means no access.
		return GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(),
		        "482") != null;
	}

	protected void reinitAllFilteredBudget() {
		// The coordinated map must be rebuilt before the auto search result is compared with it.
		// chooseEnv is set to null so that getEnveloppeChoiceDialog builds a new dialog; otherwise
		// it would return the old one with stale maps.
		initAllCoordBudgetMap();
		allFilteredAutoBudget = getCurrentInvoice().retrieveBudgetForInvoice();
		chooseEnv = null;
		chooseEnv = getEnveloppeChoiceDialog(allCoordBudget, (Map<String, Budget>) allFilteredAutoBudget, null, null, null);
	}

	private void createObjectPropertiesObjectsPanelWithoutBC() {
		objectPropertiesObjectsPanel = new A3DObjectPropertiesObjectsPanel() {

			private static final long serialVersionUID = 6404345828483623433L;

			@Override
			public void onCurrentGTPObjectChange(IGTPObject gtpObject) {
				super.onCurrentGTPObjectChange(gtpObject);
				if (getGMAOObject() != null && getGMAOObject().isEFInvoice()) {
					for (A3DObjectValue objValue : getMainObjectForm().getMapOfFields().values()) {
						// Sans module BC, cet attribut n'est pas modifiable
						if ("605".equals(objValue.getCurrentAttributeType().getA3DId())) {
							objValue.setFieldEditable(false);
						}
					}
				}
			}
		};

		initObjectPropertiesObjectsPanelEvents();
	}

	/**
	 * Contrôle si l'enveloppe associée est coordonnée par l'opérateur
	 * @param budgetLinked
	 * @return true si l'enveloppe est coordonnée
	 */
	protected boolean isAssociatedBudgetCoordinate(Budget budgetLinked) {
		// Lazy initialisation. This also runs the auto search and rebuilds the dialog. A null
		// budget counts as coordinated, so callers warn only when a real link is outside the
		// user's budgets.
		if (allCoordBudget == null) {
			reinitAllFilteredBudget();
		}
		if (budgetLinked != null) {
			return allCoordBudget.containsKey(budgetLinked.getObjectId());
		} else {
			return true;
		}
    }

	private void initObjectPropertiesObjectsPanelEventsWithBC() {

		// Registered only in the BC variant, after the panel exists.
		if (objectPropertiesObjectsPanel != null && A3DProperties.haveBCModule()) {
			objectPropertiesObjectsPanel.addObserver(new IA3DObjectPropertiesObjectsPanelObserver() {

				@Override
				public void onOkButtonEvent(IGTPObject gtpObject, boolean wasInCreation) {
					// After a save the view returns to the invoice tab, and the auto search result
					// is discarded so the next link action recomputes it.
					tabPanel.setSelectedIndex(0);
					allFilteredAutoBudget = null; // reinit
				}

				@Override
				public void onModificationEvent(IGTPObject gtpObject) {
				}

				@Override
				public void onCancelButtonEvent(IGTPObject gtpObject, boolean isNew) {
					// The outer observers are notified first. A link made in this edit is then
					// undone on the invoice, and the panel shows whatever budget the invoice still
					// holds.
					observable.onCancelButtonEvent(gtpObject, isNew);
					if (newBudgetToLink != null) {
						newBudgetToLink = null;
						getCurrentInvoice().unlinkBudgetToInvoice();
					}
					if (getCurrentInvoice() != null) {
						budgetLinkedPanel.setBudgetFromInvoice(getCurrentInvoice().getBudgetLinkedTmp());
					}

				}

				@Override
				public void onReinitalisationEvent(IGTPObject gtpObject) {
				}

			});

		}
	}

	/**
	 * Gère l'opération de vérification de liaison du budget automatique
	 * @param budgetLinked
	 */
	private void manageLinkAutoBudgetToInvoice(Budget budgetLinked) {
		// Preselects a budget in the dialog and sets its info text according to how many envelopes
		// the auto search found: exactly one, none, or several. The three size checks are mutually
		// exclusive.
		String info;
		Budget currentBudget;
		// Active la recherche automatique dans la boîte de choix
		chooseEnv.pressedSearchAuto(Boolean.TRUE);

		// unselect le toggleButton, donc on passe en manuel
		if (!chooseEnv.getIsSearchAutoSelected()) {
			// If the toggle did not end up selected, the dialog is switched to its other display
			// so the filtered list matches the auto mode.
			chooseEnv.manageHideShowEnveloppeFiltered();
		}

		if (allFilteredAutoBudget.size() == 1) {
			info = null;
			currentBudget = (Budget) allFilteredAutoBudget.values().iterator().next();
			// Single result: if it is already the invoice's budget, the user is told so; if the
			// user coordinates it, no info is shown; otherwise INFO_BUD_NOT_COORD explains how to
			// link it. It is preselected in all three cases.
			if ((budgetLinked != null) && budgetLinked.equals(allFilteredAutoBudget.values().iterator().next())) {
				info = INFO_BUD_ALREADY_LINK;
				chooseEnv.setInfo(info);
				chooseEnv.preselectBudget(currentBudget);
			} else if (allCoordBudget.containsKey(allFilteredAutoBudget.keySet().iterator().next())) {
				info = null;
				chooseEnv.setInfo(info);
				chooseEnv.preselectBudget(currentBudget);
			} else {
				info = INFO_BUD_NOT_COORD;
				chooseEnv.setInfo(info);
				chooseEnv.preselectBudget(currentBudget);
			}
		}

		if (allFilteredAutoBudget.size() == 0) {
			info = INFO_NO_BUD_FOUND;
			chooseEnv.setInfo(info);
			chooseEnv.preselectBudget(null);
		}

		if (allFilteredAutoBudget.size() > 1) {
			info = null;
			currentBudget = null;

			Map<String, Budget> budgetsNoCoord = new HashMap<>();
			for (GMAOObject budget : allFilteredAutoBudget.values()) {
				// Collects the found envelopes the user does not coordinate, keyed by object id.
				if (!allCoordBudget.containsKey(budget.getObjectId())) {
					budgetsNoCoord.put(budget.getObjectId(), (Budget) budget);
				}
			}
			// uniquement des enveloppes non coordonnées
			if (budgetsNoCoord.size() > 0 && budgetsNoCoord.size() == allFilteredAutoBudget.size()) {
				info = INFO_BUDGETS_NOT_COORD;
			}
			// on cherche l'enveloppe à présélectionner parmi les enveloppes trouvées
			else {
				String amount = (isDeducTTC() ? getCurrentInvoice().getAmountTTC_Current() : getCurrentInvoice().getAmountHT_Current());
				// Only the first envelope in map iteration order is compared with the invoice
				// amount, which is TTC or HT depending on isDeducTTC. Example: amount "500" and
				// first available 800 gives the smallest available budget; first available 400
				// gives the biggest.
				if (!((Double.valueOf(((Budget) allFilteredAutoBudget.values().iterator().next()).getConsummedAvailableAmount())) > (Double.valueOf(amount)))) {
					currentBudget = retrieveBiggestAvailableAmountFromBudgets((Map<String, GMAOObject>) allFilteredAutoBudget);
				} else {
                    currentBudget = retrieveSmallestAvailableAmountFromBudgets((Map<String, GMAOObject>) allFilteredAutoBudget);
                }

				if (budgetsNoCoord.size() > 0) {
					info = INFO_BUD_NOT_SELECTABLE;
					// When the envelope chosen by amount is one the user cannot select, an extra
					// hint is appended to the info.
					if (budgetsNoCoord.containsKey(currentBudget.getObjectId())) {
						info += "<br/>" + INFO_GOOD_BUD_FOUND_NOT_SELECTABLE;
					}
				}
			}

			chooseEnv.setInfo(info);
			chooseEnv.preselectBudget(currentBudget);
		}

		if (chooseEnv != null) {
			// After setVisible returns, the choice is linked only if the dialog is no longer
			// visible.
			chooseEnv.setVisible(true);
			if (!chooseEnv.isVisible()) {
				Budget newBudget = chooseEnv.getNewBudget();
				linkBudgetToCurrentInvoice(newBudget);
			}
		}
	}

	private boolean isDeducTTC() {
		// The workspace EF configuration decides whether invoice amounts are counted TTC or HT.
		return GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getDecompterTTC();
	}

	private void initAllCoordBudgetMap() {
		// With no current invoice, allCoordBudget keeps its previous value, which may be null.
		if (getCurrentInvoice() != null) {
			allCoordBudget = getBudgetCoordMap();
		}
	}
 

	private Budget retrieveSmallestAvailableAmountFromBudgets(Map<String, GMAOObject> budgets) {
		Budget smallest = null;
		for (GMAOObject budget : budgets.values()) {
			// The strict comparison keeps the first budget met when amounts tie. Example: 300,
			// 100, 100 returns the first 100.
			if ((smallest == null) || (smallest.getConsummedAvailableAmount() > ((Budget) budget).getConsummedAvailableAmount())) {
				smallest = (Budget) budget;
			}
		}
		return smallest;
	}

	private Budget retrieveBiggestAvailableAmountFromBudgets(Map<String, GMAOObject> budgets) {

		GMAOObject biggestBudget = null;
		for (GMAOObject gmaoObject : budgets.values()) {
			
			// si next >= current
            if (biggestBudget == null || (((Budget)gmaoObject).getConsummedAvailableAmount() >= ((Budget)biggestBudget).getConsummedAvailableAmount())) {
                // si next == current 
                if (biggestBudget != null && ((Budget)gmaoObject).getConsummedAvailableAmount() ==  ((Budget)biggestBudget).getConsummedAvailableAmount())  {
                    // on recupère l'indice le plus petit
                    if (Integer.valueOf(((Budget)gmaoObject).getBudgetRank()) < Integer.valueOf(((Budget)biggestBudget).getBudgetRank())) {
                        biggestBudget = gmaoObject;
                    }
                    else 
                    // si indice == indice
                        if (Integer.valueOf(((Budget)gmaoObject).getBudgetRank()).equals(Integer.valueOf(((Budget)biggestBudget)
                                .getBudgetRank()))) {
                            // Si current.date > next.date
                            Date newEndDate = A3DDateUtils.createDateWithFormat(((Budget) gmaoObject).getBudgetEndDate(), "yyyyMMdd");
                            Date curEndDate = A3DDateUtils.createDateWithFormat(((Budget) biggestBudget).getBudgetEndDate(), "yyyyMMdd");
                            if (newEndDate.before(curEndDate)) {
                                biggestBudget = gmaoObject;
                            }
                        }
                }
                else {
                    biggestBudget = gmaoObject;
                }
				
			}
		}
		return (Budget) biggestBudget;
	}

	private void linkBudgetToCurrentInvoice(Budget newBudget) {
		// A null choice does nothing, and neither does picking the budget already linked (same
		// reference). Replacing a linked budget the user does not coordinate needs confirmation.
		if (newBudget != null && newBudget != getCurrentInvoice().getBudgetLinkedTmp()) {
			// L'enveloppe associée est non coordonnée
			if ((getCurrentInvoice().getBudgetLinkedTmp() != null) && !isAssociatedBudgetCoordinate(getCurrentInvoice().getBudgetLinkedTmp())) {
				if (A3DOptionPane.showConfirmDialog(null, TITLE_LEFT_TAB, MSG_ERASE_UNCOORDINATE_LINK_BUDGET)) {
                    manageLink(newBudget);
				}
			} else {
				manageLink(newBudget);
			}
		}
	}

	private void manageLink(Budget newBudget) {
		// Besides updating the invoice, the budget is remembered as pending so that cancel can
		// revert it and manageLinkBudget can display it.
		getCurrentInvoice().linkBudgetToInvoice(newBudget);
		newBudgetToLink = newBudget;
	}

	private void manageUnlink() {
		if (newBudgetToLink != null) {
			newBudgetToLink = null;
		}
	}

	private EFInvoiceChooseEnveloppeManualDialog getEnveloppeChoiceDialog(Map<String, Budget> allBudgetMap, Map<String, Budget> budgetAutoFiltrered,
	        Budget budgetLinked, String info, Budget preselectedBudget) {
		// Builds the dialog only when none exists. In reinitAllFilteredBudget the linked budget,
		// info and preselection are passed as null and set afterwards through setInfo and
		// preselectBudget.
		if (chooseEnv == null) {
			chooseEnv = new EFInvoiceChooseEnveloppeManualDialog(DeskTopFrame.getInstance(), true, TITLE_CHOOSE_ENV, allBudgetMap, budgetAutoFiltrered,
			        budgetLinked, info, preselectedBudget);
			chooseEnv.addObserver(new IInvoiceChooseEnveloppeObserver() {
				@Override
				public void onSearchAuto(ActionEvent e) {
					// Toggling automatic search inside the dialog re-runs the auto or manual flow
					// with the invoice's current link. The previous row selection is cleared
					// first.
					chooseEnv.unselectLastSelectedRow();
					Budget currentBudgetLinked = getCurrentInvoice().getBudgetLinkedTmp();
					if (((JideToggleButton) e.getSource()).isSelected()) {
						manageLinkAutoBudgetToInvoice(currentBudgetLinked);
					} else {
						manageLinkManualBudgetToInvoice(currentBudgetLinked);
					}
				}
			});
			chooseEnv.validate();
			chooseEnv.repaint();
		}
		return chooseEnv;
	}

	private void manageLinkManualBudgetToInvoice(Budget budgetLinked) {
		String info = null;
		// With no coordinated envelope at all, the dialog explains why its list is empty.
		if (allCoordBudget.size() == 0) {
			info = INFO_NO_BUD_COORD;
		}
		chooseEnv.preselectBudget(budgetLinked);
		// Mirrors the auto path: automatic search is turned off, and if the toggle still reads
		// selected, the display is switched so the full list is shown.
		chooseEnv.pressedSearchAuto(Boolean.FALSE);
		if (chooseEnv.getIsSearchAutoSelected()) {
			chooseEnv.manageHideShowEnveloppeFiltered();
		}
		chooseEnv.setInfo(info);
		chooseEnv.setVisible(true);
		// The choice is read once the dialog call returns. Unlike the auto path, it does not check
		// visibility first.
		Budget newBudget = chooseEnv.getNewBudget();
		linkBudgetToCurrentInvoice(newBudget);
	}

	private Map<String, Budget> getBudgetCoordMap() {
		// Flattens the per-core maps into one map by object id, keeping only budgets that are EF
		// type, not archived and validated. A budget id that appears under several cores is stored
		// once.
		final Map<IObjGTPCore, Map<String, GMAOObject>> mapBudget = getMapBudgetFromCurrentCoordinator();
		final Map<String, Budget> budgetMap = new HashMap<>();

		for (IObjGTPCore iObjGTPCore : mapBudget.keySet()) {
			for (String idGMAOObject : mapBudget.get(iObjGTPCore).keySet()) {
				Budget current = (Budget) mapBudget.get(iObjGTPCore).get(idGMAOObject);
				
				if (isBudgetTypeEF(current) && !current.isArchivate() && isBudgetValidated(current)) {
					budgetMap.put(idGMAOObject, (Budget) mapBudget.get(iObjGTPCore).get(idGMAOObject));
  
				}
			}
		}

		return budgetMap;
	}

	private Map<IObjGTPCore, Map<String, GMAOObject>> getMapBudgetFromCurrentCoordinator() {
		// For each coordinator and each configured view type, the budgets are merged by core key
		// with putAll, so when a core key repeats, the later map replaces the earlier one.
		Map<IGTPViewType, List<IGTPView>> mapParametrage = GMAODataManager.getBCDataManager()
		        .getBudgetCostConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getBudgetCostMap();
		List<IGTPViewType> listViewType = new ArrayList<>(mapParametrage.keySet());
		HashMap<IObjGTPCore, Map<String, GMAOObject>> mapBudget = new HashMap<>();
		for (GMAOObject coordinatorBudget : coordinatorsBudget.values()) {
			for (IGTPViewType igtpViewType : listViewType) {
				mapBudget.putAll(((BCCoordinator) (Object) coordinatorBudget).getAllBudgetMapWithoutHierarchy(igtpViewType, mapParametrage.get(igtpViewType), null, 0));
			}
		}
		return mapBudget;
	}

	private boolean isBudgetTypeEF(Budget budget) {
		if (budget != null) {
			// The budget type must equal the id of enum value "1339" in the current workspace.
			String idEnumTypeEnveloppeEF =  GTPDataFactory.getGTPDataFactory().getDataManager()
					.getA3DEnumValue(DeskTopFrame.getCurrentWorkspace().getId(), "1339").getId();
			if (idEnumTypeEnveloppeEF.equals(budget.getBudgetTypeId())) {
				return true;
			}
		}
		return false;
	}
	
	
	
	private boolean isBudgetValidated(Budget budget) {
		if (budget != null) {
			// The budget status must equal the id of enum value "1341" in the current workspace.
			String idValidatedEnveloppeEF =  GTPDataFactory.getGTPDataFactory().getDataManager()
					.getA3DEnumValue(DeskTopFrame.getCurrentWorkspace().getId(), "1341").getId();
			if (idValidatedEnveloppeEF.equals(budget.getStatus().getId())) {
				return true;
			}
		}
		return false;
	}
	

	private EFInvoice getCurrentInvoice() {
		// Returns null when the panel has no object; setEnabled checks the type with instanceof
		// before calling this.
		return (EFInvoice) objectPropertiesObjectsPanel.getGMAOObject();
	}

	public JideTabbedPane getTabPanel() {
		return tabPanel;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// tabPanel is null in the variant without BC and before initGui runs, so only the
		// superclass state changes in that case.
		if (tabPanel == null) {
			return;
		}
		tabPanel.setSelectedIndex(0);
		tabPanel.setEnabled(enabled);
		// Switching the enabled state discards any link made but not saved.
		newBudgetToLink = null;
		Budget budgetLinked = null;
		if (getObjectPropertiesObjectsPanel().getGMAOObject() instanceof EFInvoice
		        && (budgetLinked = getCurrentInvoice().getBudgetLinkedTmp()) != null) {
			if (coordinatorsBudget.isEmpty()) {
				budgetLinkedPanel.setNoBudgetCoordinateFromInvoice();
			} else {
				boolean isBudgetLinkedCoordinate = false;
				// Coordination is checked against the unfiltered coordinator maps rather than
				// allCoordBudget, so a coordinated budget that is archived or not validated still
				// shows as linked. Matching uses equals through contains.
				Map<IObjGTPCore, Map<String, GMAOObject>> mapBudget = getMapBudgetFromCurrentCoordinator();
				for (IObjGTPCore iObjGtpCore : mapBudget.keySet()) {
					if (mapBudget.get(iObjGtpCore).values().contains(budgetLinked)) {
						isBudgetLinkedCoordinate = true;
					}
				}
				if (isBudgetLinkedCoordinate) {
					budgetLinkedPanel.setBudgetFromInvoice(budgetLinked);
				} else {
					budgetLinkedPanel.setNoBudgetCoordinateFromInvoice();
				}
			}
		} else if (!isBudgetAccesOk()) {
			budgetLinkedPanel.setNoAccessToBudgetInvoice();
		} else {
			budgetLinkedPanel.setNoBudgetFromInvoice();
		}
	}
	
	 
	public void setBudgetLinkedFromInvoice(GMAOObject budget){
		 // Lets callers outside this class refresh the envelope tab with a given budget, without
		 // changing the invoice itself.
		 budgetLinkedPanel.setBudgetFromInvoice(budget); 
	}
}
