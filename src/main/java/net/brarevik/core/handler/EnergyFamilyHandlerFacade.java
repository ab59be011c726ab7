/*
 * Creates and deletes energy families in batches, each call returning a list of Error values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.EnergyFamily;

public interface EnergyFamilyHandlerFacade {

	public List<Error> createEnergyFamily(List<EnergyFamily> energyFamilyList);

	public List<Error> deleteEnergyFamily(List<EnergyFamily> families);

}
