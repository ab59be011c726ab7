package net.torlatix.tp.graphics.annualvalue.pt;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.tp.graphics.annualvalue.pt.object.CurrentPTValues;
import net.torlatix.tp.objects.work.AnnualValuePT;

/**
 * 
 * Classe de la fenetre d'édition des valeurs annuelles d'un PT
 */
public class AnnualPTValuesDialog extends JDialog {

	private static final long serialVersionUID = -138799429291945776L;
	/**
	 * le panel contenant la table des PT
	 */
	private AnnualPTValueTableMainPanel annualPanel;
	
	/**
	 * true si la table des PT est editable
	 */
	private final boolean isEditable;
		
	/**
	 * le PT courrant edité dans ce dialog
	 */
	private final IGTPObject currPT;
	
	/**
	 * le panel de bouton OK / Cancel
	 */
	private A3DValidationButtonsPanel closePanel;
	
	/**
	 * l'affichage des totaux en bas de la table des PT
	 */
	private AnnualValuePTTotalPanel totalCostsPanel;
	
	/**
	 * les values du PT
	 */
    private Double engagement;
	
    private Double realCost;
	
    private Double dtCost;
	
    private Double costAdjustement;
	
    private Double adjustedCost;
	
    /**
     * pour la gestion de context du knowledge adviser
     */
    private UUID savedContext;


  
    /**
     * Constructeur du dialog d'un PT
     * @param jFrame
     * @param isEditable
     * @param currPT
     */
	public AnnualPTValuesDialog(JFrame jFrame, boolean isEditable, IGTPObject currPT) {
		super(jFrame);		
		this.isEditable = isEditable;
		this.currPT = currPT;
		initUI();
		initEvent();
	}
	
	 /**
     * constructeur de dialog d'un PT avec ses valeurs courantes
     * @param jFrame
     * @param isEditable
     * @param currPT
     * @param currentPTValues
     */
	public AnnualPTValuesDialog(JFrame jFrame, boolean isEditable, IGTPObject currPT,
			CurrentPTValues currentPTValues) {
		super(jFrame);
		this.isEditable = isEditable;
		this.currPT = currPT;
		this.engagement = currentPTValues.getEngagement();
		this.realCost = currentPTValues.getRealCost();
		this.dtCost = currentPTValues.getDtCost();
		this.costAdjustement = currentPTValues.getCostAdjustement();
		this.adjustedCost = currentPTValues.getAdjustedCost();
		initUI();	
		initEvent();
	}

	/**
	 * init de l'ui
	 */
	private void initUI(){
		//dialog context
		savedContext = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint();
		
		setLayout(new GridBagLayout());
		if (this.currPT != null && this.currPT.getVisibleAttributeStringValue() != null){
			setTitle("Valeurs annuelles du Programme de Travaux " + this.currPT.getVisibleAttributeStringValue());
		} else {
			setTitle("Valeurs annuelles");
		}		
		
		add(getAnnualPTValueTableMainPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.BOTH, 1.0, 1.0));
		add(getAnnualValuePTTotalPanel(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
		// Totals are computed here, before the buttons exist, so the dialog opens with the footer
		// already filled; the table panel's cost-change hook calls back into this method, so both
		// panels must be built first.
		manageCostChange();
		add(getValidationPanel(), A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
		// In read-only mode OK stays disabled, so the dialog can only be left through Cancel or
		// closing, which undo any change.
		getValidationPanel().setOKButtonEnabled(this.isEditable);
		
		setModal(true);
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		// The dialog is hidden, not disposed, on close, so the same instance and its panels can be
		// shown again.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setSize(new Dimension(900, 630));
		setResizable(false);
		setLocationRelativeTo(OCUtils.getJFrame(this));
		
	}

	public A3DValidationButtonsPanel getValidationPanel() {
		if (this.closePanel == null ){
			closePanel = new A3DValidationButtonsPanel(true);
		}

		return closePanel;
	}
	
	public AnnualPTValueTableMainPanel getAnnualPTValueTableMainPanel() {
		if (this.annualPanel == null){
			// The table is built read-only when the dialog is not editable; its cost-change hook
			// is redirected to this dialog so the footer totals follow every edit.
			annualPanel = new AnnualPTValueTableMainPanel(
					GMAODataManager.getTPDataManager().getGMAOObject(currPT),
					!this.isEditable
			) {
				
				private static final long serialVersionUID = 1L;

				//recalcul des totaux lors d'un changement de coût
				@Override
				public void manageCostChange() {
					AnnualPTValuesDialog.this.manageCostChange();
				}
			};
		}
		
		return annualPanel;
	}
	
	/**
	 * edition d'une valeur de la table PT
	 */
	public void manageCostChange() {
		//on fait la somme de toute les colonnes et on les affecte au panel de totaux
		Double dTCostTmp					= null;
		Double costAdjustementTmp	= null;
		Double adjustedCostTmp			= null;
		Double realCostTmp					= null;
		Double engagementTmp				= null;
		
		// Each column total stays null until at least one row has a non-empty value in that
		// column, so a column with no entries shows a blank total rather than 0. Example: dt costs
		// "10", "", "2.5" give 12.5; three empty cells give null.
		for (GMAOObject annualValue : getAnnualPTValueTableMainPanel().getAnnualValuesForPT().values()){
			if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValuePT) annualValue).getDtCost())){
				if (dTCostTmp == null){
					dTCostTmp	= 0.0d;
				}
				dTCostTmp	+= ((AnnualValuePT) annualValue).getDtCostAsDouble();
			}
			if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValuePT) annualValue).getCostAdjustment())){
				if (costAdjustementTmp == null){
					costAdjustementTmp	= 0.0d;
				}
				costAdjustementTmp	+= ((AnnualValuePT) annualValue).getCostAdjustmentAsDouble();
			}
			if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValuePT) annualValue).getAdjustedCost())){
				if (adjustedCostTmp == null){
					adjustedCostTmp	= 0.0d;
				}
				adjustedCostTmp	+= ((AnnualValuePT) annualValue).getAdjustedCostAsDouble();
			}
			if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValuePT) annualValue).getRealCost())){
				if (realCostTmp == null){
					realCostTmp	= 0.0d;
				}
				realCostTmp	+= ((AnnualValuePT) annualValue).getRealCostAsDouble();
			}
			if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValuePT) annualValue).getEngagement())){
				if (engagementTmp == null){
					engagementTmp	= 0.0d;
				}
				engagementTmp	+= ((AnnualValuePT) annualValue).getEngagementAsDouble();
			}		
		}

		getAnnualValuePTTotalPanel().setDTCost(dTCostTmp);
		getAnnualValuePTTotalPanel().setCostAdjustement(costAdjustementTmp);
		getAnnualValuePTTotalPanel().setAdjustedCost(adjustedCostTmp);
		getAnnualValuePTTotalPanel().setEngagement(engagementTmp);
		getAnnualValuePTTotalPanel().setRealCost(realCostTmp);
		
	}
	
	public AnnualValuePTTotalPanel getAnnualValuePTTotalPanel() {
		if (this.totalCostsPanel == null){
			totalCostsPanel = new AnnualValuePTTotalPanel();
		}
		
		return totalCostsPanel;
	}

	/**
	 * refresh de la table 
	 */
	public void refreshPanel() {
		// Model refresh and reordering are skipped when there are zero or one rows; the totals are
		// always recomputed.
		if (getAnnualPTValueTableMainPanel().getAnnualValuesForPT().size() > 1){
			getAnnualPTValueTableMainPanel().refreshTableModel();
			getAnnualPTValueTableMainPanel().refreshOrder();
		}
		
		getAnnualPTValueTableMainPanel().manageCostChange();
	}

	private void initEvent() {
		addWindowListener(new WindowAdapter() {
			
			@Override
			public void windowClosing(WindowEvent e) {
				// The knowledge adviser context captured in initUI is restored on every exit path
				// (OK, Cancel, window close) so settings changed while the dialog was open do not
				// leak out.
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
				//annulation des modifications
				manageCancel(); 

				setVisible(false);
				A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(savedContext);
			}
		});
	}
	
	/**
	 * Returns true for a null or empty map. Two rows with the same fiscal year, including two null
	 * years, make it return false.
	 */
	private boolean isAllFiscalYearAreUnique(Map<String, GMAOObject> annualMap){
		
		if (A3DUtils.mapNotNullOrEmpty(annualMap)){
			Map<String, String> fiscalYears = new HashMap<>();
			for (GMAOObject gmaoObject : annualMap.values()) {
				String fiscalYear = ((AnnualValuePT) gmaoObject).getFiscalYear();
				if (fiscalYears.containsKey(fiscalYear)){
					return false;
				}
				fiscalYears.put(fiscalYear, fiscalYear);
			}
		}
		return true;
	}
	
	
	/**
	 * Order matters: pending cell edits are committed through manageLooseFocus before checking for
	 * invalid rows, and duplicate fiscal years block closing entirely, leaving the dialog open
	 * with changes intact.
	 */
	protected void manageOK() {
		//on force le focus sur un bouton pour valider les attributs en cours d'edition s'il yen a.
		getAnnualPTValueTableMainPanel().manageLooseFocus();
		if (!getAnnualPTValueTableMainPanel().checkIfAnnualValueIsInvalid()) {
			// on verifie qu'il n'y a pas plusieur lignes pour la meme annee fiscale
			if (!isAllFiscalYearAreUnique(getAnnualPTValueTableMainPanel().getAnnualValuesForPT()) ){
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Erreur", "Fermeture impossible, plusieurs valeurs annuelles PT sont de même année fiscale. ", 300, 120);		
			} else {
				getAnnualPTValueTableMainPanel().manageUnselectAll();
				// Rows are collapsed before hiding so the dialog reopens in a collapsed state.
				annualPanel.getTable().collapseAllRows();
				if (isEditable) {
					// Added/deleted rows are applied to the PT, totals recomputed, and only then
					// are the added, deleted and saved-value buffers cleared; clearing earlier
					// would lose the changes or make a later cancel restore stale values.
					getAnnualPTValueTableMainPanel().affectAddedAndDeletedToPT();
					updateValues();
					getAnnualPTValueTableMainPanel().clearAddedAnnualValue();
					getAnnualPTValueTableMainPanel().clearDeletedAnnualValue();
					getAnnualPTValueTableMainPanel().getMapSavedValuesForModifiedAnnualValue().clear();

				}
				setVisible(false);
				A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(savedContext);
			}
		} else {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Une valeur annuelle est en cours d'édition. Vous devez la valider ou l'annuler.");
		}
	}
	
	public void onPTSave() {
	}

	/**
	 * Also runs when the window is closed by its frame, so closing is equivalent to Cancel:
	 * deleted rows come back, modified rows are restored, added rows removed, then the table and
	 * totals are refreshed.
	 */
	protected void manageCancel() {
		//on force le focus sur un bouton pour valider les attributs en cours d'edition s'il yen a.
		getAnnualPTValueTableMainPanel().manageLooseFocus();
		getAnnualPTValueTableMainPanel().manageUnselectAll();
		//on  restore les enregistrements supprimés
		getAnnualPTValueTableMainPanel().restoreDeletedAnnualValues();
		//on restore les enregistrement modifi.
		getAnnualPTValueTableMainPanel().restoreModifiedAnnualValue();
		//on suprrime les enregistrement créé
		getAnnualPTValueTableMainPanel().deleteAddedAnnualValues(); 

		getAnnualPTValueTableMainPanel().refreshTableModel();
		getAnnualPTValueTableMainPanel().manageCostChange();
		
	}
	
	/**
	 * Counts visible table rows, which can differ from the number of annual values when rows are
	 * collapsed or expanded.
	 */
	public int getNbAnnualPTValues(){
		return getAnnualPTValueTableMainPanel().getTable().getRowCount();
	}

	
	/**
	 * Only the cost adjustment and adjusted cost are recomputed from the PT's stored annual values
	 * after OK; engagement, real cost and dt cost keep whatever was passed in or set. Both are
	 * reset to null first, so a PT with no annual value (or only empty cells) ends with null, not
	 * 0.
	 */
	private void updateValues() {
		this.costAdjustement = null;
		this.adjustedCost = null;

		// Reads the PT's own annual value map rather than the table's map, so it must run after
		// affectAddedAndDeletedToPT has pushed additions and deletions onto the PT.
		for (GMAOObject annualValue : annualPanel.getPT().getAnnualValuePTMap().values()){

			if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValuePT) annualValue).getCostAdjustment())){
				if (costAdjustement == null){
					costAdjustement	= 0.0d;
				}
				costAdjustement	+= ((AnnualValuePT) annualValue).getCostAdjustmentAsDouble();
			}
			if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValuePT) annualValue).getAdjustedCost())){
				if (adjustedCost == null){
					adjustedCost	= 0.0d;
				}
				adjustedCost	+= ((AnnualValuePT) annualValue).getAdjustedCostAsDouble();
			}		
		}	
	}
	

	/**
	 * getter setter pour les parametres d'instance.
	 */
	public Double getEngagement() {
		return engagement;
	}

	public void setEngagement(Double engagement) {
		this.engagement = engagement;
	}

	public Double getRealCost() {
		return realCost;
	}

	public void setRealCost(Double realCost) {
		this.realCost = realCost;
	}

	public Double getDtCost() {
		return dtCost;
	}

	public void setDtCost(Double dtCost) {
		this.dtCost = dtCost;
		if (this.annualPanel != null){
			//recopie dans le panel
			this.annualPanel.setDtCost(dtCost);
		}
	}

	public Double getCostAdjustement() {
		return costAdjustement;
	}

	/**
	 * The stored value is overwritten by updateValues on OK when annual values exist; the table
	 * panel also receives it, which keeps it when there are none.
	 */
	public void setCostAdjustement(Double costAdjustement) {
		//on garde le cout d'ajustement en memoire, s'il y a des valeur annuelle il sera ecrasé
		this.costAdjustement = costAdjustement;
		//mais on modifie aussi le champs en gui s'il n'y a pas des vales annuelle il sera conservé
		getAnnualPTValueTableMainPanel().setCostAdjustement(costAdjustement);
	}

	public Double getAdjustedCost() {
		return adjustedCost;
	}

	public void setAdjustedCost(Double adjustedCost) {
		//on garde le cout d'ajustement en memoire, s'il y a des valeur annuelle il sera ecrasé
		this.adjustedCost = adjustedCost;
		//mais on modifie aussi le champs en gui s'il n'y a pas des vales annuelle il sera conservé
		getAnnualPTValueTableMainPanel().setAdjustedCost(adjustedCost);
	}

	public boolean onPTCancelModification() {		
		return getAnnualPTValueTableMainPanel().onPTCancelModification();		
	}

	
}
