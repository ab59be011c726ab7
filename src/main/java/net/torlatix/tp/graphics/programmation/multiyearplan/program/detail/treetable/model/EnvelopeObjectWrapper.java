package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.gantt.model.object.GanttObjectWrapper;
import net.torlatix.shared.graphics.treetable.transfer.interfaces.IObjectWrapperTransferable;

/**
 * Classe encapsulant un objet de type 482 tout en proposant une vision spécifique de ce type d'objet.
 * Cet objet 482 correspond donc à une enveloppe tout d'abord, puis c'est également le type d'objet qui est manipulé via la
 * structure Gantt de programmation.
 */
public class EnvelopeObjectWrapper extends GanttObjectWrapper
		implements IObjectWrapperTransferable {

	/** Libellés accompagnant les montants */
	private final String CST_AMOUNT_DISPO = " disp. / ";
	/**
	 * Suffix that closes the strings built by getAmount and getAllAmount; the other labels sit
	 * between two formatted amounts.
	 */
	private final String CST_AMOUNT_TOTAL =" total";
	private final String CST_AMOUNT_REAL = " disp. réel / ";
	private final String CST_AMOUNT_FORECAST = " disp. prévu / ";
	
	/** Nombre de PT programmé avec cette envelloppe. */
	private int size;
	/** Nombre de PT visible dans la partie droite avec cette envelloppe (sous contrôle du filtrage). */
	private int visibleSize;
	/** Montant total ajusté */
	private Double ajustedAvailableAmount;
	
	/** Vider le libelle du noeud */
	private String empty = "";
	
	/**
	 * Constructeur de la classe permettant de passer directement en paramètre l'objet Open Perf à encapsuler. 
	 * @param obj l'objet de type 482 à wrapper.
	 */
	public EnvelopeObjectWrapper(Budget obj) {
		// Counters start at 0 and ajustedAvailableAmount at null, so the first
		// getAjustedAvailableAmount call computes it from columns 511 and 512.
		super(obj);
	}

	@Override
	public List<String> getAttributeList() {
		// Column keys are "17_" plus an attribute id; the status entry carries an "_A3D_ID"
		// suffix, unlike the others.
		List<String> list = new ArrayList<String>();
		String cat = "17_";
		list.add(cat+"4");		// Libellé
		list.add(cat+"409");	// Date de début
		list.add(cat+"410");	// Date de fin
		list.add(cat+"511");	// Montant global
		list.add(cat+"512");	// Montant programmé
		list.add(cat+"513");	// Montant consommé
		list.add(cat+"515");	// Condition PT associée
		list.add(cat+"508");	// Rang du 482
		list.add(cat+"514" + "_A3D_ID"); 	// A3D_STATUS_ENVELOPPE
		return list;
	}
	
	@Override
	 public String getObjectName() {
	        // The "(visible / total)" suffix appears only when size is positive, e.g. 3 shown out
	        // of 5 gives "Name (3 / 5)"; with size 0 the bare name is returned.
	        return super.getObjectName() + 
	            (getSize() > 0 ?
	                " (" + getVisibleSize() + " / " +  getSize() + ")" : ""); 
	 }

	@Override
	public Date getBeginDate() {
		return this.transformColumnToDate("17", "409");
	}

	@Override
	public Date getEndDate() {
		return this.transformColumnToDate("17", "410");
	}
	
	/**
	 * Accesseur du nombre de programmes de travaux associés à cette envellope.
	 * @return Le nombre de programmes de travaux associés à cette envellope.
	 */
	private int getSize() {
		return size;
	}
	
	/**
	 * Accesseur du nombre de programmes de travaux affichables (après le filtrage) associés à cette envellope.
	 * @return Le nombre de programmes de travaux affichables (après le filtrage) associés à cette envellope.
	 */
	private int getVisibleSize() {
		return visibleSize;
	}
	
	/**
	 * Accesseur du montant total de l'envellope, soit le montant qui a été réservé pour les programmes de travaux.<br/>
	 * Montant géré dans les propriétés de l'objet Open Perf 482.
	 * @return Le montant total de l'envellope. 
	 */
	private double getTotalAmount() {
		return transformColumnToDouble("17", "511");
	}
	
	/**
	 * Accesseur à l'objet Open Perf encapsulé par la classe.
	 * @return L'objet Open Perf encapsulé par la classe.
	 */
	public Budget getBudget() {
		return (Budget)getGMAOObject();
	}
	
	public Integer getRank(){
		return this.transformColumnToInteger("17", "508");
	}

	
	/**
	 * Accesseur au montant planifié de l'enveloppe.<br/>
	 * Il correspond aux montants des programmes de travaux programmés les uns à la suite des autres depuis le début de l'enveloppe.
	 * <br/>Géré dans les propriétés de l'objet Open Perf 482.
	 * @return Le montant planifié de l'enveloppe.
	 */
	public double getScheduledAmount() {
		return transformColumnToDouble("17", "512");
	}
	
	/**
	 * Accesseur au montant REEL consommé de l'enveloppe.
	 * <br/>Géré dans les propriétés de l'objet Open Perf 482.
	 * @return Le montant réel consommé de l'enveloppe.
	 */
	public double getConsumedAmount() {
		return transformColumnToDouble("17", "513");
	}

	/**
	 * Accesseur au montant PREVISIONNEL consommé de l'enveloppe.
	 * <br/>Géré dans la méthode de l'objet Open Perf 482 : getBudgetPlannedConsummedAmount().
	 * @return Le montant prévisionnel consommé de l'enveloppe.
	 */
	public double getConsumedPlannedAmount() {
		return getBudget().getBudgetPlannedConsummedAmount();
	}
	
	/**
	 * Retourne une chaine représentant les montants disponible ajusté et total, par exemple "1 € disp. / 2 € total".
	 * <br/>Le montant disponible est géré via la méthode getAjustedAvailableAmount.
	 * <br/>Le montant total est géré via la méthode getTotalAmount.
	 * @return La chaine indiquant les montants associés à cette enveloppe.
	 */
	public String getAmount() {
		// A new DecimalFormat is built on each call. With "#,##0.## €", 1234.5 is shown with
		// grouping and at most two decimals, followed by the euro sign.
		DecimalFormat money = new DecimalFormat(PlanProgrammationTreeTableModel.moneyFormat);
		return money.format(getAjustedAvailableAmount()) + CST_AMOUNT_DISPO + money.format(getTotalAmount()) + CST_AMOUNT_TOTAL;
	}
	
	/**
	 * Retourne une chaine représentant les montants : réel disponible, prévu disponible et total.
	 * @return La chaine indiquant les montants associés à cette enveloppe.
	 */
	public String getAllAmount() {
		DecimalFormat money = new DecimalFormat(PlanProgrammationTreeTableModel.moneyFormat);
		return  money.format(computeRealAvailableAmount()) + CST_AMOUNT_REAL  + money.format(computePlannedConsummedAmountAvailable()) + CST_AMOUNT_FORECAST+ money.format(getTotalAmount()) + CST_AMOUNT_TOTAL;
	}

	/**
	 * Retourne le montant disponible au sein de cette envellope.<br/>
	 * Ce montant disponible est calculé depuis le montant total auquel on soustrait le montant programmé de l'enveloppe.
	 * @return Le montant disponible au sein de cette envellope.
	 */
	public Double getAjustedAvailableAmount() {
		// The value is cached on first read: later changes to column 512 through
		// updateScheduledAmount don't change it until setAjustedAvailableAmount stores a new one.
		if (ajustedAvailableAmount == null) ajustedAvailableAmount = computeAjustedAvailableAmount();
		return ajustedAvailableAmount;
	}
	
	public String getConditionPT(){
		return (String)getColumnFromA3DId("17","515");
	}
	
	/**
	 * Retourne le statut de l'enveloppe.
	 * @return Le statut de l'enveloppe.
	 */
	public String getEnvelopeStatus() {
		// Returns null rather than the string "null" when the column is absent.
		Object res = getColumnA3D("17", "514");
		return res != null ? res.toString() : null;
	}
	
	/**
	 * Mutateur du nombre de programmes de travaux associés à cette envellope.
	 * @param size le nombre de programmes de travaux associés à cette envellope.
	 */
	public void setSize(int size) {
		this.size = size;
	}
	/**
	 * Mutateur du nombre de programmes de travaux affichables (après le filtrage) associés à cette envellope.
	 * @param visibleSize le nombre de programmes de travaux affichables (après le filtrage) associés à cette envellope.
	 */
	public void setVisibleSize(int visibleSize) {
		this.visibleSize = visibleSize;
	}
	
	/**
	 * Mutateur du montant disponible au sein de cette envellope.
	 * @param ajustedAvailableAmount le montant disponible ajusté de l'envellope.
	 */
	public void setAjustedAvailableAmount(double ajustedAvailableAmount) {
		this.ajustedAvailableAmount = ajustedAvailableAmount;
	}

	public Double getBudgetPlannedConsummedAmount() {
		return getBudget().getBudgetPlannedConsummedAmount();
	}
	
	public Double computePlannedConsummedAmountAvailable() {
		// Available amount against the forecast: total 1000 with 300 forecast consumed gives 700.
		return getTotalAmount() - getBudgetPlannedConsummedAmount();
	}

	public Double computeAjustedAvailableAmount() {
		// Available amount against the scheduled amount: total 1000 with 1200 scheduled gives
		// -200.
		return getTotalAmount() - getScheduledAmount();
	}
	
	public Double computeRealAvailableAmount() {
		// Available amount against the real consumption: total 1000 with 400 consumed gives 600.
		return getTotalAmount() - getConsumedAmount();
	}
	
	public boolean isBudgetInExcess(){
		// Computed from the columns each time, not from the cached adjusted amount, so a stale
		// cache does not hide an excess.
		return (computeAjustedAvailableAmount() < 0) || (computeRealAvailableAmount() < 0);
	}
	
	public boolean isConsummedInExcess(){
		return computeRealAvailableAmount() < 0;
	}
	
	public boolean isPlannedConsummedInExcess(){
		return computePlannedConsummedAmountAvailable() < 0;
	}
	
	/**
	 * Ajoute un coût au montant programmé de l'enveloppe (propriété 512 du 482).
	 * @param ajustedCost coût à ajouter au montant programmé.
	 */
	public void updateScheduledAmount(double ajustedCost) {
		// The new sum is stored back as text in column 512; a negative cost lowers the scheduled
		// amount.
		setColumn("17", "512", getScheduledAmount() + ajustedCost + "");
	}
	
	/**
	 * Mets à jour le compteur de PT programmés par cette enveloppe après un ajout ou une suppression.
	 * @param nb	Nombre de PT ajoutés / supprimés.
	 * @param add	Vrai pour un ajout / faux pour une suppression.
	 */
	public void updateLibelle(int nb,boolean add) {
		
		// Both counters move together, so the filter-driven visibleSize stays at the same offset
		// from size; nothing here keeps either from going below zero.
		if(add){
			size += nb;
			visibleSize += nb;
		}
		else {
			size -= nb;
			visibleSize -= nb;
		}
	}
	

	/**
	 * Créé une copie des colonnes de l'objet.
	 * @return une nouvelle map contenant les colonnes de l'objet.
	 */
	public Map<String,Object> cloneMapColumns() {
		// Shallow copy: the map is new but the values are shared with the wrapped object.
		return new HashMap<>(getColumns());
	}

	@Override
	public boolean canDrag() {
		return false;
	}

	@Override
	public boolean canDrop(List<IObjectWrapper> src) {
		// Every dragged object must wrap an object of type 529 or 464; a single other one refuses
		// the whole drop, and an empty list is accepted.
		for(IObjectWrapper srcObj : src){
			if(!srcObj.containsObject() || !((srcObj.getObjectTypeA3dId().equals("529")||srcObj.getObjectTypeA3dId().equals("464")))){
				return false;
			}
		}
		return true;
	}

	public String getEmpty() {
		return empty;
	}

	public void setEmpty(String empty) {
		this.empty = empty;
	}



}
