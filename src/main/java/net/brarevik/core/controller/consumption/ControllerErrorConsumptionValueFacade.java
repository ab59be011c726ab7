package net.brarevik.core.controller.consumption;

import net.brarevik.core.data.consumption.ConsumptionValue;

/**
 * Each method records one kind of validation failure for a consumption; implementations decide the
 * message and where it is stored.
 */
public interface ControllerErrorConsumptionValueFacade {

	/**
	 * Ajoute une erreur indiquant que le point de comptage n'a pas été renseigné.
	 * @param consumptionValue
	 */
	public void addNotSpecifiedCountingPointIdError(ConsumptionValue consumptionValue);
	
	/**
	 * Ajoute une erreur indiquant que le point de comptage n'existe pas.
	 * @param consumptionValue
	 */
	public void addNonExistentCountingPointIdError(ConsumptionValue consumptionValue);
	
	/**
	 * Ajoute une erreur indiquant que la consommation a une date de début incorrecte.
	 * @param consumptionValue
	 */
	public void addWrongBeginDateError(ConsumptionValue consumptionValue);
	
	/**
	 * Ajoute une erreur indiquant que la consommation n'a pas été renseignée correctement.
	 * @param consumptionValue
	 */
	public void addNotSpecifiedConsumptionValueError(ConsumptionValue consumptionValue);
	
	/**
	 * Ajoute une erreur indiquant que la consommation existe déjà.
	 * @param consumptionValue
	 */
	public void addConsumptionValueAlreadyInError(ConsumptionValue consumptionValue);
	
	/**
	 * Ajoute une erreur indiquant que la date de début n'a pas été renseignée.
	 * @param consumptionValue
	 */
	public void addNotSpecifiedBeginDateError(ConsumptionValue consumptionValue);

	/**
	 * Ajoute une erreur indiquant que la période n'a pas été renseignée.
	 * @param consumptionValue
	 */
	public void addNotSpecifiedPeriodError(ConsumptionValue consumptionValue);

	/**
	 * Ajoute une erreur indiquant que la période renseignée est inconnue.
	 * @param consumptionValue
	 */
	public void addNonValidPeriodError(ConsumptionValue consumptionValue);

	
	/**
	 * Ajoute une erreur indiquant que l'on ne peut pas ajouter une consommation sur un point de comptage virtuel.
	 * @param consumptionValue
	 */
	public void addConsumptionInVirtualCPError(ConsumptionValue consumptionValue);
	
}
