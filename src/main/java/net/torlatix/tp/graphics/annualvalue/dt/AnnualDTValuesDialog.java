/*
 * Shows a modal editor for the annual values of one work request: a table panel on top, a row of
 * per-column totals, then OK/Cancel buttons. The table panel's manageCostChange is overridden to
 * call this dialog's version, which re-sums the panel's current values and pushes the totals into
 * the totals panel. OK checks the fiscal years (filled in, unique, and compared with the planned
 * date span through a confirmation dialog). When the dialog is editable, OK then applies additions
 * and deletions to the request and stores fresh totals in this dialog's fields. Cancel and window
 * closing undo pending edits through the table panel, and each exit path restores the restoration
 * point saved in initUI.
 */
package net.torlatix.tp.graphics.annualvalue.dt;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.tp.graphics.annualvalue.dt.object.CurrentDTValues;
import net.torlatix.tp.graphics.workrequests.dialog.DTConfirmDialog;
import net.torlatix.tp.objects.work.AnnualValueDT;
import net.brarevik.core.commons.utils.DateFormalizer;

public class AnnualDTValuesDialog extends JDialog {

	private static final long serialVersionUID = -138799429291945776L;
	private AnnualDTValueTableMainPanel annualPanel;
	/**
	 * When false, the table panel is built read-only, since it receives the negation, and the OK
	 * button is disabled.
	 */
	private final boolean isEditable;
	private final IGTPObject currDT;
	/**
	 * Committed totals: set from CurrentDTValues in the second constructor or recomputed by
	 * updateValues after an accepted OK; null means no annual value had that cost filled in.
	 */
	private Double estimatedCost;
	private Double revisedCost;
	private Double realCost;
	private Double engagement;
	/**
	 * Planned start and end date strings; both must be non-empty and parseable for either
	 * fiscal-year range check to report anything.
	 */
	private String plannedDateStart;
	private String plannedDateEnd;

	private A3DValidationButtonsPanel closePanel;
	
	private AnnualValueDTTotalPanel totalCostsPanel;
	
	/**
	 * Restoration point created in initUI and passed to restoreContext on an accepted OK, on
	 * Cancel and on window closing.
	 */
	private UUID savedContext;
	
	public AnnualDTValuesDialog(JFrame parent, boolean isEditable, IGTPObject currDT) {
		super(parent);
		this.isEditable = isEditable;
		this.currDT = currDT;
		initUI();
		initEvent();
	}
	
	/**
	 * Costs are stored directly and are not forwarded to the table panel. The planned dates go
	 * through setters that do forward them, which creates the table panel lazily before initUI
	 * runs.
	 */
	public AnnualDTValuesDialog(JFrame parent, boolean isEditable, IGTPObject currDT, CurrentDTValues currentDTValues) {
		super(parent);
		this.isEditable = isEditable;
		this.currDT = currDT;
		this.estimatedCost = currentDTValues.getEstimatedCost();
		this.revisedCost = currentDTValues.getRevisedCost();
		this.realCost = currentDTValues.getRealCost();
		this.engagement = currentDTValues.getEngagement();
		setPlannedDateStart(currentDTValues.getPlannedDateStart());
		setPlannedDateEnd(currentDTValues.getPlannedDateEnd());
		initUI();
		initEvent();
	}
	
	private void initUI() {
		savedContext = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint();
		setLayout(new GridBagLayout());
		if (currDT != null && currDT.getVisibleAttributeStringValue() != null) {
			setTitle("Valeurs annuelles de la Demande de Travaux " + currDT.getVisibleAttributeStringValue());
		} else {
			setTitle("Valeurs annuelles");
		}
		add(getAnnualDTValueTableMainPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.BOTH, 1.0d, 1.0d));
		add(getAnnualValueDTTotalPanel(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0d, 0.0d));
		// Called after both panels exist so the totals row already shows the sums of the values
		// loaded when the dialog opens.
		manageCostChange();
		add(getValidationPanel(), A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0d, 0.0d));
		// In read-only mode OK is disabled, so only Cancel or closing the window leave the dialog.
		getValidationPanel().setOKButtonEnabled(isEditable);
		setModal(true);
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		// Closing only hides the window, so the instance and its panels survive a later
		// setVisible(true); the windowClosing listener still runs manageCancel.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		setSize(new Dimension(900, 630));
		setResizable(false);
		setLocationRelativeTo(OCUtils.getJFrame(this));
	}

	public A3DValidationButtonsPanel getValidationPanel() {
		if (closePanel == null) {
			closePanel = new A3DValidationButtonsPanel(true);
		}
		return closePanel;
	}

	/**
	 * Builds the table panel lazily from the data object behind currDT; the anonymous subclass
	 * redirects the panel's manageCostChange to this dialog so totals are computed here.
	 */
	public AnnualDTValueTableMainPanel getAnnualDTValueTableMainPanel() {
		if (annualPanel == null) {
			annualPanel = new AnnualDTValueTableMainPanel(GMAODataManager.getTPDataManager().getGMAOObject(currDT), !isEditable) {

				private static final long serialVersionUID = 1L;

				@Override
				public void manageCostChange() {
					AnnualDTValuesDialog.this.manageCostChange();
				}

			};
		}
		return annualPanel;
	}

	/**
	 * Sums each cost column over the panel's current values and shows the totals. A column total
	 * starts as null and becomes 0.0 only at the first value whose cost string is non-empty, so a
	 * column with nothing filled shows a blank field instead of 0. Example: estimated costs "100",
	 * "" and "50" give 150.0; three empty strings give null.
	 */
	public void manageCostChange() {
		Double revisedCostTmp = null;
		Double estimatedCostTmp = null;
		Double realCostTmp = null;
		Double engagementTmp = null;
		
		// The cast requires every value in the panel's map to be an AnnualValueDT.
		for (GMAOObject annualValue : getAnnualDTValueTableMainPanel().getAnnualValuesForDT().values()) {
			if ( A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)annualValue).getRevisedCost())) {
				if (revisedCostTmp == null) {
					revisedCostTmp = 0.0;
				} 
				revisedCostTmp += ((AnnualValueDT)annualValue).getRevisedCostAsDouble();
			}
			if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)annualValue).getEstimatedCost())) {
				if (estimatedCostTmp == null) {
					estimatedCostTmp = 0.0;
				} 
				estimatedCostTmp += ((AnnualValueDT)annualValue).getEstimatedCostAsDouble();
			}
			if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)annualValue).getRealCost())) {
				if (realCostTmp == null) {
					realCostTmp = 0.0;
				} 
				realCostTmp += ((AnnualValueDT)annualValue).getRealCostAsDouble();
			}
			if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)annualValue).getEngagement())) {
				if (engagementTmp == null) {
					engagementTmp = 0.0;
				} 
				engagementTmp += ((AnnualValueDT)annualValue).getEngagementAsDouble();
			}
		}
		getAnnualValueDTTotalPanel().setEstimatedCost(estimatedCostTmp);
		getAnnualValueDTTotalPanel().setEngagement(engagementTmp);
		getAnnualValueDTTotalPanel().setRealCost(realCostTmp);
		getAnnualValueDTTotalPanel().setRevisedCost(revisedCostTmp);
	}

	public AnnualValueDTTotalPanel getAnnualValueDTTotalPanel() {
		if(totalCostsPanel == null) {
			totalCostsPanel = new AnnualValueDTTotalPanel();
		}
		return totalCostsPanel;
	}

	/**
	 * Reloading the model and order is skipped when the panel holds at most one value; totals are
	 * recomputed in every case, through the override that lands in this dialog's manageCostChange.
	 */
	public void refreshPanel() {
		if (getAnnualDTValueTableMainPanel().getAnnualValuesForDT().size()>1) {
			getAnnualDTValueTableMainPanel().refreshTableModel();
			getAnnualDTValueTableMainPanel().refreshOrder();
		}
		getAnnualDTValueTableMainPanel().manageCostChange();
	}

	private void initEvent() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				manageCancel();
				A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(savedContext);
			}
		});
		
		getValidationPanel().addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {

			@Override
			public void onOkButtonEvent() {
				manageOK();
			}

			@Override
			public void onCancelButtonEvent() {
				// Mirrors windowClosing: undo pending edits, hide the dialog, then restore the
				// saved context.
				manageCancel();
				setVisible(false);
				A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(savedContext);
			}
		});
	}

	/**
	 * Returns false at the first fiscal year seen twice, using the map's keys as a set; a null or
	 * empty map counts as unique. Example: fiscal years N, N+1, N give false on the third value.
	 */
	private boolean isAllFiscalYearAreUnique(Map<String, GMAOObject> annualMap) {
		if (A3DUtils.mapNotNullOrEmpty(annualMap)) {
			Map<String, String> fiscalYears = new HashMap<String,String>();
			
			for (GMAOObject gmaoObject : annualMap.values()) {
				String fiscalYear = ((AnnualValueDT)gmaoObject).getFiscalYear();
				if (fiscalYears.containsKey(fiscalYear)) {
					return false;
				}
				fiscalYears.put(fiscalYear, fiscalYear);
			}
		}
		return true;
	}
	
	
	/**
	 * Checks run in order: focus handling, fiscal-year completeness, uniqueness, then the
	 * date-span warning. Any failure or a declined warning leaves the dialog open with its edits
	 * pending.
	 */
	protected void manageOK() {
		getAnnualDTValueTableMainPanel().manageLooseFocus();
		if(!getAnnualDTValueTableMainPanel().checkIfAnnualValueIsInvalid()) {
			if (!isAllFiscalYearAreUnique(getAnnualDTValueTableMainPanel().getAnnualValuesForDT())) {
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Erreur", "Fermeture impossible, plusieurs valeurs annuelles DT sont de même année fiscale. ", 300, 120);
			} else {
				getAnnualDTValueTableMainPanel().manageUnselectAll();
				// Stays true when both lists are empty, so no confirmation is shown in that case.
				boolean warningAccepted = true;
				List<String> allFiscalYearNotBetweenDTDatesValue = allFiscalYearNotBetweenDTDates();
				List<String> allFiscalYearsOutOfDTDatesValue = allFiscalYearsOutOfDTDates();
				if ((A3DUtils.listNotNullOrEmpty(allFiscalYearsOutOfDTDatesValue))
						|| (A3DUtils.listNotNullOrEmpty(allFiscalYearNotBetweenDTDatesValue))) {
					DTConfirmDialog avertissement = new DTConfirmDialog(OCUtils.getJFrame(this), true, allFiscalYearNotBetweenDTDatesValue, allFiscalYearsOutOfDTDatesValue, plannedDateStart, plannedDateEnd);
					avertissement.setVisible(true);
					// isOk is read as soon as setVisible returns; declining leaves this dialog
					// open with its edits intact.
					warningAccepted = avertissement.isOk();
				}
				if (warningAccepted) {
					if (isEditable) {
						// Additions and deletions go to the request before updateValues, because
						// updateValues sums the request's own annual value map, not the panel's
						// map. The tracking collections are cleared only afterwards.
						getAnnualDTValueTableMainPanel().affectAddedAndDeletedToDT();
						updateValues();
						getAnnualDTValueTableMainPanel().clearAddedAnnualValue();
						getAnnualDTValueTableMainPanel().clearDeletedAnnualValue();
						getAnnualDTValueTableMainPanel().getMapSavedValuesForModifiedAnnualValue().clear();
					}
					setVisible(false);
					A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(savedContext);
				}
			}
		} else {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Au moins une valeur annuelle possède une année fiscale mal renseignée. Vous devez la compléter ou la supprimer."); 
		}
	}


	protected void manageCancel() {
		getAnnualDTValueTableMainPanel().manageLooseFocus();
		getAnnualDTValueTableMainPanel().manageUnselectAll();
		getAnnualDTValueTableMainPanel().restoreDeletedAnnualValues();
		getAnnualDTValueTableMainPanel().restoreModifiedAnnualValue();
		getAnnualDTValueTableMainPanel().deleteAddedAnnualValues();
		getAnnualDTValueTableMainPanel().refreshTableModel();
		getAnnualDTValueTableMainPanel().manageCostChange();
	}
	
	/**
	 * Counts table rows rather than map entries.
	 */
	public int getNbAnnualDTValues() {
		return getAnnualDTValueTableMainPanel().getTable().getRowCount();
	}

	/**
	 * Recomputes the committed totals from the request's annual value map with the same
	 * null-until-first-value rule as manageCostChange. It stores them in the fields only, without
	 * forwarding them to the panel.
	 */
	private void updateValues() {
		revisedCost = null;
		estimatedCost = null;
		realCost = null;
		engagement = null;

		for (GMAOObject annualValue : getAnnualDTValueTableMainPanel().getDT().getAnnualValueDTMap().values()) {
			if ( A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)annualValue).getRevisedCost())) {
				if (revisedCost == null) {
					revisedCost = 0.0;
				} 
				revisedCost += ((AnnualValueDT)annualValue).getRevisedCostAsDouble();
			}
			if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)annualValue).getEstimatedCost())) {
				if (estimatedCost == null) {
					estimatedCost = 0.0;
				} 
				estimatedCost += ((AnnualValueDT)annualValue).getEstimatedCostAsDouble();
			}
			if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)annualValue).getRealCost())) {
				if (realCost == null) {
					realCost = 0.0;
				} 
				realCost += ((AnnualValueDT)annualValue).getRealCostAsDouble();
			}
			if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)annualValue).getEngagement())) {
				if (engagement == null) {
					engagement = 0.0;
				} 
				engagement += ((AnnualValueDT)annualValue).getEngagementAsDouble();
			}
		}
	}

	public Double getRevisedCost() {
		return revisedCost;
	}

	/**
	 * Each cost setter stores the value and forwards it to the table panel.
	 */
	public void setRevisedCost(Double revisedCost) {
		this.revisedCost = revisedCost;
		getAnnualDTValueTableMainPanel().setRevisedCost(revisedCost);
	}

	public Double getEstimatedCost() {
		return estimatedCost;
	}

	public void setEstimatedCost(Double estimatedCost) {
		this.estimatedCost = estimatedCost;
		getAnnualDTValueTableMainPanel().setEstimatedCost(estimatedCost);
	}

	public Double getRealCost() {
		return realCost;
	}

	public void setRealCost(Double realCost) {
		this.realCost = realCost;
		getAnnualDTValueTableMainPanel().setRealCost(realCost);
	}

	public Double getEngagement() {
		return engagement;
	}

	public void setEngagement(Double engagement) {
		this.engagement = engagement;
		getAnnualDTValueTableMainPanel().setEngagement(engagement);
	}

	public void setPlannedDateStart(String plannedDateStart) {
		this.plannedDateStart = plannedDateStart;
		getAnnualDTValueTableMainPanel().setPlannedDateStart(plannedDateStart);
	}

	public void setPlannedDateEnd(String plannedDateEnd) {
		this.plannedDateEnd = plannedDateEnd;
		getAnnualDTValueTableMainPanel().setPlannedDateEnd(plannedDateEnd);
	}

	/**
	 * Delegates to the table panel and returns its result unchanged.
	 */
	public boolean onDTCancelModification(){
		return getAnnualDTValueTableMainPanel().onDTCancelModification();
	}

	public void onDTSave(){
	}
	
	/**
	 * Lists the years from the planned start year to the planned end year, inclusive, that no
	 * annual value has as its fiscal year. Example: dates in years N and N+2 with values for N and
	 * N+2 give ["N+1"]. The list is empty when either date string is empty or does not parse, or
	 * when the start year is after the end year.
	 */
	private List<String> allFiscalYearNotBetweenDTDates() {
		List<String> fiscalYearNotInAnnVal = new ArrayList<String>();
		if (A3DStringUtils.stringNotNullOrEmpty(plannedDateStart) && A3DStringUtils.stringNotNullOrEmpty(plannedDateEnd)) {
			Date beginDate = A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(plannedDateStart));
			Date endDate = A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(plannedDateEnd));
			if (beginDate != null && endDate != null) {
				int beginYear = DateFormalizer.retrieveCurrentYear(beginDate);
				int endYear = DateFormalizer.retrieveCurrentYear(endDate);
				
				Map<String, GMAOObject> mapAnnVal = getAnnualDTValueTableMainPanel().getAnnualValuesForDT();
				
				boolean annValExist = false;
				
				for (int i = beginYear; i <= endYear; i++) {
					for (GMAOObject annVal : mapAnnVal.values()) {
						// Fiscal years are held as strings, so each one is parsed to an int for
						// this comparison.
						if ((Integer.valueOf(((AnnualValueDT)annVal).getFiscalYear())) == i) {
							annValExist = true;
							break;
						}
					}
					if (!annValExist) {
						fiscalYearNotInAnnVal.add(String.valueOf(i));
					}
					// Reset so the search for the next year starts from not found.
					annValExist = false;
				}
			}
		}
		return fiscalYearNotInAnnVal;
	}
	
	/**
	 * Lists the fiscal years of annual values lying outside the planned year span, bounds
	 * included. Example: span N to N+2 with values for N-1, N and N+3 gives N-1 and N+3, in the
	 * map's iteration order. It is empty under the same date conditions as
	 * allFiscalYearNotBetweenDTDates.
	 */
	private List<String> allFiscalYearsOutOfDTDates() {
		List<String> fiscalYearNotInAnnVal = new ArrayList<String>();
		if (A3DStringUtils.stringNotNullOrEmpty(plannedDateStart) && A3DStringUtils.stringNotNullOrEmpty(plannedDateEnd)) {
			Date beginDate = A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(plannedDateStart));
			Date endDate = A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(plannedDateEnd));

			if (beginDate != null && endDate != null) {
				int beginYear = DateFormalizer.retrieveCurrentYear(beginDate);
				int endYear = DateFormalizer.retrieveCurrentYear(endDate);
				
				Map<String, GMAOObject> mapAnnVal = getAnnualDTValueTableMainPanel().getAnnualValuesForDT();
				
				List<GMAOObject> fiscalYearToVerify = new ArrayList<GMAOObject>();
				for (GMAOObject annVal : mapAnnVal.values()) {
					fiscalYearToVerify.add(annVal);
				}
				
				for (GMAOObject annVal : fiscalYearToVerify) {
					if ( (Integer.valueOf(((AnnualValueDT)annVal).getFiscalYear())) < beginYear || 
							(Integer.valueOf(((AnnualValueDT)annVal).getFiscalYear())) > endYear) {
						fiscalYearNotInAnnVal.add(String.valueOf(((AnnualValueDT)annVal).getFiscalYear()));
					}
				}
			}
		}
		return fiscalYearNotInAnnVal;
	}
}
