/*
 * Reports each failed consumption check by adding one Error with a fixed French message to the
 * shared ErrorsManager singleton. CheckConsumptionValueImpl uses this reporter whenever the import
 * type is neither "xls_file" nor "csv_file", including null. Only addWrongBeginDateError includes
 * anything from the consumption, its id. Every other message ignores the value, so repeated
 * failures add identical entries.
 */
package net.brarevik.core.controller.consumption.impl;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.controller.consumption.ControllerErrorConsumptionValueFacade;
import net.brarevik.core.data.consumption.ConsumptionValue;

/**
 * Permet de renvoyer les erreurs pour l'import.
 */
public class ControllerErrorConsumptionFacadeImpl implements ControllerErrorConsumptionValueFacade {

	/*
	 * (non-Javadoc)
	 * @see net.brarevik.core.controller.consumption.ControllerErrorConsumptionValueFacade#addNonExistentCountingPointIdError(net.brarevik.core.data.consumption.ConsumptionValue)
	 */
	@Override
	public void addNonExistentCountingPointIdError(ConsumptionValue consumptionValue) {
		// Raised when the id is set but is not among the counting points loaded by the checker.
		// The argument is not used, so the message does not say which id was unknown.
		ErrorsManager.getInstance().addError(new Error("Le point de comptage renseigné est inconnu."));
	}
	

	/*
	 * (non-Javadoc)
	 * @see net.brarevik.core.controller.consumption.ControllerErrorConsumptionValueFacade#addNotSpecifiedCountingPointIdError(net.brarevik.core.data.consumption.ConsumptionValue)
	 */
	@Override
	public void addNotSpecifiedCountingPointIdError(ConsumptionValue consumptionValue) {
		// Raised when the consumption has a null counting point id. This check comes before the
		// existence check, so only one of the two errors is added for a value.
		ErrorsManager.getInstance().addError(new Error("L'identifiant du point de comptage n’est pas renseigné."));
	}
	

	/*
	 * (non-Javadoc)
	 * @see net.brarevik.core.controller.consumption.ControllerErrorConsumptionValueFacade#addConsumptionValueAlreadyInError(net.brarevik.core.data.consumption.ConsumptionValue)
	 */
	@Override
	public void addConsumptionValueAlreadyInError(ConsumptionValue consumptionValue) {
		// Adds a single message per call, whichever consumption caused it.
		ErrorsManager.getInstance().addError(new Error("La consommation à insérer existe déjà."));
	}
	

	/*
	 * (non-Javadoc)
	 * @see net.brarevik.core.controller.consumption.ControllerErrorConsumptionValueFacade#addNotSpecifiedConsumptionValueError(net.brarevik.core.data.consumption.ConsumptionValue)
	 */
	@Override
	public void addNotSpecifiedConsumptionValueError(ConsumptionValue consumptionValue) {
		// Raised when the active value is null. A value that is present is not checked any further
		// here.
		ErrorsManager.getInstance().addError(new Error("La valeur de la consommation n’est pas rengeignée correctement."));
	}
	

	/*
	 * (non-Javadoc)
	 * @see net.brarevik.core.controller.consumption.ControllerErrorConsumptionValueFacade#addNotSpecifiedBeginDateError(net.brarevik.core.data.consumption.ConsumptionValue)
	 */
	@Override
	public void addNotSpecifiedBeginDateError(ConsumptionValue consumptionValue) {
		// Raised when the begin interval date is null.
		ErrorsManager.getInstance().addError(new Error("La date de début n’est pas rengeignée."));
	}
	

	/*
	 * (non-Javadoc)
	 * @see net.brarevik.core.controller.consumption.ControllerErrorConsumptionValueFacade#addNotSpecifiedPeriodError(net.brarevik.core.data.consumption.ConsumptionValue)
	 */
	@Override
	public void addNotSpecifiedPeriodError(ConsumptionValue consumptionValue) {
		// Raised when the consumption interval is null, instead of the unknown-period error below.
		ErrorsManager.getInstance().addError(new Error("La période n’est pas renseignée."));
	}
	

	/*
	 * (non-Javadoc)
	 * @see net.brarevik.core.controller.consumption.ControllerErrorConsumptionValueFacade#addNonValidPeriodError(net.brarevik.core.data.consumption.ConsumptionValue)
	 */
	@Override
	public void addNonValidPeriodError(ConsumptionValue consumptionValue) {
		// Raised when the interval is non-null but matches none of "jour", "heure", "mois",
		// "année" or "10 minutes" by exact, case-sensitive equals.
		ErrorsManager.getInstance().addError(new Error("La période renseignée est inconnue."));
	}


	/*
	 * (non-Javadoc)
	 * @see net.brarevik.core.controller.consumption.ControllerErrorConsumptionValueFacade#addWrongBeginDateError(net.brarevik.core.data.consumption.ConsumptionValue)
	 */
	@Override
	public void addWrongBeginDateError(ConsumptionValue consumptionValue) {
		// If the id is still null, Java string concatenation writes the word null into the
		// message.
		ErrorsManager.getInstance().addError(new Error("La consommation a une date de début incorrecte.Id consommation = "+ consumptionValue.getConsumptionValueId()) );
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see net.brarevik.core.controller.consumption.ControllerErrorConsumptionValueFacade#addConsumptionInVirtualCPError(net.brarevik.core.data.consumption.ConsumptionValue)
	 */
	@Override
	public void addConsumptionInVirtualCPError(ConsumptionValue consumptionValue){
		// Raised only when the counting point is virtual and the consumption's origin contains
		// "IMPORT".
		ErrorsManager.getInstance().addError(new Error("Une consommation ne peut pas être créée sur un point de comptage virtuel"));
	}
}
