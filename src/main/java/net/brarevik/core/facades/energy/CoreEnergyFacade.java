package net.brarevik.core.facades.energy;

import java.util.List;

import net.brarevik.core.data.countingpoint.Energy;

/**
 * Facade for all functionalities associated to Energy
 */
public interface CoreEnergyFacade {

	/**
	 * Retrives All Energy elements from DataBase
	 * 
	 * @return a List of energy
	 */
	public List<Energy> getEnergyList();

	/**
	 * Retrives Energy elements from database depending on the labels given in arguments
	 * 
	 * @param labels
	 *            : X elements matching the given labels
	 * @return a List of energy
	 */
	public List<Energy> getEnergyListFromLabels(final List<String> labels);

	/**
	 * Creates Energy elements if no elements exists and update them otherwise
	 * 
	 * @param energies
	 *            The energy list to create
	 * @return a list of error related to the energy creation
	 */
	public List<Error> createEnergies(final List<Energy> energies);

	/**
	 * Delete energy elements
	 *
	 * @param energies
	 *            The energy list to delete
	 * @return a list of error related to the energy deletion
	 */
	public List<Error> deleteEnergies(final List<Energy> energies);

}
