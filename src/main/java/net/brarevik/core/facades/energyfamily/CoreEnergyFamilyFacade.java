package net.brarevik.core.facades.energyfamily;

import java.util.List;

import net.brarevik.core.data.countingpoint.EnergyFamily;

/**
 * Facade for all functionalities associated to EnergyFamily
 */
public interface CoreEnergyFamilyFacade {

	/**
	 * Creates EnergyFamily elements if no elements exists and update them otherwise
	 * 
	 * @param energyFamilies
	 *            The energy family list to create or update
	 * @return a list of error related to the energy family creation
	 */
	public List<Error> createEnergyFamily(final List<EnergyFamily> energyFamilies);

	/**
	 * Delete energy family elements
	 *
	 * @param energyFamilies
	 *            The energy list to delete
	 * @return a list of error related to the energy family deletion
	 */
	public List<Error> deleteEnergyFamily(final List<EnergyFamily> energyFamilies);

}
