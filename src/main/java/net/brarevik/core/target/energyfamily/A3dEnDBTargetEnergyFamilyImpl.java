/*
 * Sends EnergyFamily collections to the counting-point DAO for bulk create-or-update or bulk
 * delete; setArgs takes no configuration.
 */
package net.brarevik.core.target.energyfamily;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.EnergyFamily;
import net.brarevik.core.handler.EnergyFamilyHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetEnergyFamilyImpl implements TargetHandlerFacade, EnergyFamilyHandlerFacade {

	/** {@inheritDoc} */
	@Override
	public List<Error> createEnergyFamily(final List<EnergyFamily> energyFamilies) {
		// Nothing is ever added to this list, so callers always get an empty result and must rely
		// on exceptions from the DAO to detect failure.
		final List<Error> listError = new ArrayList<Error>();
		FacadeDaoFactory.getICoreFacadeDao()
				.getCountingPointFacadeDao()
				.createOrUpdateEnergyFamilyCollection(energyFamilies);

		return listError;
	}

	/** {@inheritDoc} */
	@Override
	public void setArgs(final List<String> args) {// Do nothing here		
	}

	/** {@inheritDoc} */
	@Override
	public List<Error> deleteEnergyFamily(final List<EnergyFamily> energyFamilies) {
		// As with creation, the whole collection goes to the DAO in one call and the returned list
		// stays empty.
		final List<Error> listError = new ArrayList<Error>();

		FacadeDaoFactory.getICoreFacadeDao()
				.getCountingPointFacadeDao()
				.deleteEnergyFamilyCollection(energyFamilies);

		return listError;
	}
}
