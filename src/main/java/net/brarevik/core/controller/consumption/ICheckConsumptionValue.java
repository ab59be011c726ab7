package net.brarevik.core.controller.consumption;

import net.brarevik.core.data.consumption.ConsumptionValue;

/**
 * Validation contract for one consumption; each check returns false when its rule fails and, in
 * the shown implementation, also records an error.
 */
public interface ICheckConsumptionValue {

	/**
	 * Permet de vérifier si une consommation à insérer est correcte.
	 * @param consumptionValue
	 * @return true si la consommation est correcte.
	 */
	public boolean checkConsumption(ConsumptionValue consumptionValue);
	
	/**
	 * 
	 * @param consumptionValue
	 * @return true si le point de comptage est identifiable
	 */
	public boolean checkCountingPointId(ConsumptionValue consumptionValue);
	
	/**
	 * 
	 * @param countingPointId
	 * @return true si le point de comptage existe.
	 */
	public boolean checkCountingPointDataId(String countingPointId);
	
	/**
	 * 
	 * @param consumptionValue
	 * @return true si la valeur de la consommation est renseignée.
	 */
	public boolean checkConsumptionValue(ConsumptionValue consumptionValue);
	
	/**
	 * 
	 * @param consumptionValue
	 * @return true si la date de début est renseignée.
	 */
	public boolean checkBeginDate(ConsumptionValue consumptionValue);
	
	/**
	 * 
	 * @param consumptionValue
	 * @return true si la période est connue.
	 */
	public boolean checkPeriod(ConsumptionValue consumptionValue);
	
	/**
	 * 
	 * @param consumptionValue
	 * @return true si on a pu vérifier la valeur en Kwh sinon renvoie true aussi.
	 */
	public boolean checkConvertedKwh(ConsumptionValue consumptionValue);
	
	/**
	 * 
	 * @param consumptionValue
	 * @return true si on a pu vérifier la valeur en Euro sinon renvoie true aussi.
	 */
	public boolean checkConvertedEuro(ConsumptionValue consumptionValue);
	
}
