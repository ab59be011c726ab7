/*
 * Lists energies, either all of them or only those matching given labels, and creates or deletes
 * them in batches.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.Energy;

public interface EnergyHandlerFacade {

	public List<Energy> getEnergyList();

	public List<Energy> getEnergyListFromLabels(List<String> labels);

	public List<Error> createEnergies(List<Energy> energies);

	public List<Error> deleteEnergies(List<Energy> energies);

}
