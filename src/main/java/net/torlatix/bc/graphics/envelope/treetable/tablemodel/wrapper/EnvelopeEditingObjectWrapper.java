package net.torlatix.bc.graphics.envelope.treetable.tablemodel.wrapper;

import com.jidesoft.grid.EditorContext;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

import net.torlatix.bc.graphics.envelope.treetable.events.IEnveloppeWrapperEditionEvent;
import net.torlatix.bc.graphics.envelope.treetable.tablemodel.EnveloppeSubHierarchyModel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;

/**
 * Classe permettant d'encapsuler un objet wrapper et in fine un objet de référence de classe conteneur à envelope, et permettant de
 * reprendre l'ensemble des propriétés déjà accessibles et d'y rajouter des propriétés et éléments de contrôle utiles à la dispatch des
 * montants à la branche inférieure.<br>
 * 
 */
public class EnvelopeEditingObjectWrapper extends EnvelopeObjectWrapper {

	/*************************************************************************************************************************************/
	/* Mutables */
	/**************************************************************************************************************************************/
	/*---------------------------------------------------------------------------------------------------------------------------------------*/
	/* --------------------------------- Propriétés d'éditeurs managée dans moteur objectif ----------------------------------------------------- */
	/* ---------------------------------------------------------------------------------------------------------------------------------------*/
	private DecimalFormat df = new DecimalFormat("#.##");
	/**
	 * editedPercent is the share of the parent's edited amount, rounded to two decimals;
	 * initialPercent stays at -1 until first computed, then never changes.
	 */
	private double editedAmount, initialPercent, editedPercent;
	private boolean rootBudget, manuallyEdited, dividingButtonEnabled;
	private EnvelopeEditingObjectWrapper motherWrapper;

	/*---------------------------------------------------------------------------------------------------------------------------------------*/
	/* --------------------------------- Editeurs spéciaux liés au modèle de table ----------------------------------------------------- */
	/* ---------------------------------------------------------------------------------------------------------------------------------------*/
	public static EditorContext enveloppeEditorContext = new EditorContext("EnveloppeEditorCtx");

	/*************************************************************************************************************************************/
	/* Events */
	/**************************************************************************************************************************************/
	private IEnveloppeWrapperEditionEvent editedWrappersEvent;

	/*************************************************************************************************************************************/
	/* Constructeurs */
	/**************************************************************************************************************************************/
	public EnvelopeEditingObjectWrapper(EnvelopeObjectWrapper encapsuledWrapped, EnvelopeEditingObjectWrapper motherWrapper,
			IEnveloppeWrapperEditionEvent editEvent) {
		// Order matters: columns and the parent must be set before setNumericalNewAmount, which
		// computes the percentage against the parent's amount.
		super(encapsuledWrapped.getBudget());
		double amount = encapsuledWrapped.getBudget().getBudgetTotalAmount();
		// The negative value marks the initial percentage as not yet known, so the first computed
		// percentage becomes the initial one.
		initialPercent = -1.0;
		setManuallyEdited(false);
		duplicateMapColumns(encapsuledWrapped);
		setMotherWrapper(motherWrapper);
		setNumericalNewAmount(amount);
		// Turned off after setNumericalNewAmount, which enables it, so a new wrapper starts with
		// the split button off.
		setDividingButtonEnabled(false);
		setEditedWrappersEvent(editEvent);
	}

	public void resetModification() {
		// Recomputes the percentage from the current amount, then the amount back from that
		// rounded percentage, so the amount is aligned with a two-decimal percentage.
		computeMotherPercent();
		computeNewAmountFromPercent();
	}

	/*************************************************************************************************************************************/
	/* Implementations & Overrides */
	/**************************************************************************************************************************************/
	private void duplicateMapColumns(EnvelopeObjectWrapper encapsuledWrapped) {
		// Columns are copied only once; an existing map is left as is.
		if (columns == null) {
			columns = encapsuledWrapped.cloneMapColumns();
			String cat = "17_";
			columns.put(cat + "509" + "_A3D_ID", null);
		}
	}

	@Override
	public void initializeEmptyColumns() {/** Override default behavior to avoid wrapper's default mapping new dynamic objects behavior. */
	}

	/**
	 * On fait référence au pourcentage de la montant de la composante de l'enveloppe par rapport à son parent direct.
	 */
	private void computeMotherPercent() {
		if (getMotherWrapper() != null) {
			// A parent amount below 1 forces the percentage to 0 and avoids dividing by zero or a
			// near-zero amount.
			if (getMotherWrapper().getNumericalNewAmount() < 1)
				editedPercent = 0.0;
			else
				editedPercent = Double.valueOf(df.format((editedAmount / getMotherWrapper().getNumericalNewAmount()) * 100).replace(
						",", "."));
			// Example: amount 250 under a parent of 1000 gives 25.0; the comma replacement handles
			// locales whose decimal separator is a comma.
			if (initialPercent < 0.0)
				initialPercent = Double.valueOf(df.format(editedPercent).replace(",", "."));
		}
	}

	private void computeNewAmountFromPercent() {
		if (getMotherWrapper() != null) {
			if (getMotherWrapper().getNumericalNewAmount() < 1)
				editedAmount = 0.0;
			else
				editedAmount = simulateNewAmountFromPercent(editedPercent);
		}
	}

	/**
	 * Simule la modification du montant chiffré si l'on modifie le pourcentage de la mère de l'enveloppe en cours. Cette fonction calcul
	 * une projection de montant pour la valeur du pourcentage demandé par l'agent.
	 * 
	 * @param pctile
	 * @return
	 */
	public double simulateNewAmountFromPercent(double pctile) {
		// Example: a parent amount of 1000 and 12.5 percent give 125.0. Requires a non-null
		// parent.
		return Double.valueOf(df.format(getMotherWrapper().getNumericalNewAmount() * pctile / 100).replace(",", "."));
	}

	/**
	 * Fait valider par le gestionnaire d'édition externe la valeur courante de la colonne donnée.
	 * 
	 * @param treeLineWrapper La ligne de l'arbre concernée par la validation.
	 * @param colIdx La colonne à valider : 7 pour le pourcentage, sinon le montant.
	 * @return
	 */
	public boolean hasValidatedData(ITreeTableObjectWrapper treeLineWrapper, int colIdx) {
		if (motherWrapper != null) {
			boolean pctAmount = colIdx == EnveloppeSubHierarchyModel.EDITED_PERCENT_FIELD;
			return getEditedWrappersEvent().onEnveloppeWrapperCheckEdition(treeLineWrapper,
					pctAmount ? getNumericalMotherPercent() : getNumericalNewAmount(), pctAmount, false, true);
		} else
			return isRootBudget() ? true : editedPercent <= 100.0;
	}

	/**
	 * Fait valider par le gestionnaire d'édition externe le pourcentage courant par rapport à l'enveloppe mère.
	 * 
	 * @param treeLineWrapper La ligne de l'arbre concernée par la validation.
	 * @return
	 */
	public boolean hasValidatedData(ITreeTableObjectWrapper treeLineWrapper) {
		if (motherWrapper != null) {
			return getEditedWrappersEvent().onEnveloppeWrapperCheckEdition(treeLineWrapper, getNumericalMotherPercent(), true, false,
					true);
		} else
			return isRootBudget() ? true : editedPercent <= 100.0;
	}

	/*************************************************************************************************************************************/
	/* Accessors virtuels */
	/**************************************************************************************************************************************/
	public EnvelopeEditingObjectWrapper getMotherWrapper() {
		return motherWrapper;
	}

	public void setMotherWrapper(EnvelopeEditingObjectWrapper motherWrapper) {
		this.motherWrapper = motherWrapper;
	}

	@Override
	public Date getBeginDate() {
		return transformColumnToDate("17", "409");
	}

	@Override
	public Date getEndDate() {
		return transformColumnToDate("17", "410");
	}

	public double getNumericalNewAmount() {
		return editedAmount;
	}

	/*************************************************************************************************************************************/
	/* Events & State machine accessors */
	/**************************************************************************************************************************************/

	private IEnveloppeWrapperEditionEvent getEditedWrappersEvent() {
		return editedWrappersEvent;
	}

	private void setEditedWrappersEvent(IEnveloppeWrapperEditionEvent editedWrappersEvent) {
		this.editedWrappersEvent = editedWrappersEvent;
	}

	/*************************************************************************************************************************************/
	/* Rien de plus pour les programmateurs qui veulent faire simple */
	/**************************************************************************************************************************************/

	/**
	 * @param nValue
	 *            the nValue to set
	 */
	public void setNumericalNewAmount(String nValue) {
		if (!A3DStringUtils.stringNotNullOrEmpty(nValue))
			editedAmount = 0;
		else
			setNumericalNewAmount(Double.parseDouble(nValue));
	}

	/**
	 * @param nValue
	 *            the nValue to set
	 */
	public void setNumericalNewAmount(float nValue) {
		// Setting an amount always recomputes the percentage and enables the split button.
		editedAmount = nValue;
		computeMotherPercent();
		setDividingButtonEnabled(true);
	}

	/**
	 * @param dividingButtonEnabled
	 *            the dividingButtonEnabled to set
	 */
	public void setDividingButtonEnabled(boolean dividingButtonEnabled) {
		this.dividingButtonEnabled = dividingButtonEnabled;
	}

	/**
	 * @return the dividingButtonEnabled
	 */
	public boolean isDividingButtonEnabled() {
		return dividingButtonEnabled;
	}

	/**
	 * @param nValue
	 *            the nValue to set
	 */
	public void setNumericalNewAmount(double nValue) {
		editedAmount = nValue;
		computeMotherPercent();
		setDividingButtonEnabled(true);
	}

	/**
	 * @return the editedPercent
	 */
	public double getNumericalMotherPercent() {
		return editedPercent;
	}

	/**
	 * @return the initialPercent
	 */
	public double getInitialPercent() {
		return initialPercent;
	}

	/**
	 * Indique si le budget possède au moins une sous-enveloppe non archivée.
	 * 
	 * @return
	 */
	private boolean checkBudgetMapChildrenEnabled() {
		/**
		 * On retient les composantes non archivées du budget.
		 */
		Collection<GMAOObject> tmp = new HashSet<GMAOObject>();
		// Only non-archived child envelopes count; the set just records whether one exists.
		for (GMAOObject cSon : getBudget().getBudgetMap().values())
			if (!cSon.isArchivate())
				tmp.add(cSon);
		return !tmp.isEmpty();

	}

	/**
	 * @return
	 */
	public boolean getRepartActionEnabled() {
		// The split action needs both the enabled flag and at least one active child envelope.
		boolean enb = isDividingButtonEnabled() && checkBudgetMapChildrenEnabled();
		return enb;
	}

	/**
	 * @param nValue
	 *            the nValue to set
	 */
	public void setNumericalMotherPercent(String nValue) {
		// A null or empty string sets the percentage to 0 without recomputing the amount.
		if (!A3DStringUtils.stringNotNullOrEmpty(nValue))
			editedPercent = 0;
		else
			setNumericalMotherPercent(Double.parseDouble(nValue));
	}

	/**
	 * @param nValue
	 *            the nValue to set
	 */
	public void setNumericalMotherPercent(double nValue) {
		editedPercent = nValue;
		// The first percentage set before any computation becomes the initial percentage.
		if (initialPercent < 0.0)
			initialPercent = editedPercent;
		computeNewAmountFromPercent();
	}

	/**
	 * @param manuallyEdited
	 *            the manuallyEdited to set
	 */
	public void setManuallyEdited(boolean manuallyEdited) {
		// Asking for true keeps the flag only when the edited amount differs from the budget total
		// amount, compared exactly as doubles.
		if (!manuallyEdited)
			this.manuallyEdited = manuallyEdited;
		else
			this.manuallyEdited = getNumericalNewAmount() != getBudget().getBudgetTotalAmount();
	}

	/**
	 * @return the manuallyEdited
	 */
	public boolean isManuallyEdited() {
		return manuallyEdited;
	}

	/**
	 * @return the rootBudget
	 */
	public boolean isRootBudget() {
		return rootBudget;
	}

	/**
	 * @param rootBudget
	 *            the rootBudget to set
	 */
	public void setRootBudget(boolean rootBudget) {
		this.rootBudget = rootBudget;
	}
}
