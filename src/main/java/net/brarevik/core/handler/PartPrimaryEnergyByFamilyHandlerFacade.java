/*
 * Creates and deletes PartPrimaryEnergyByFamily records; both calls take the whole list at once
 * and answer with a list of Error values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamily;

public interface PartPrimaryEnergyByFamilyHandlerFacade {

	public List<Error> createPartPrimaryEnergyByFamily(
			List<PartPrimaryEnergyByFamily> partPrimaryEnergyByFamilies);

	public List<Error> deletePartPrimaryEnergyByFamily(
			List<PartPrimaryEnergyByFamily> families);

}
