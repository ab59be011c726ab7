/*
 * Creates and deletes primary energies in batches, each call reporting problems as a list of Error
 * values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.PrimaryEnergy;

public interface PrimaryEnergyHandlerFacade {

	public List<Error> createPrimaryEnergy(List<PrimaryEnergy> primaryEnergies);

	public List<Error> deletePrimaryEnergy(List<PrimaryEnergy> primaryEnergies);

}
