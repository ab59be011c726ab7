/*
 * Passes Energy records between the caller and the counting-point DAO: listing all energies,
 * looking some up by label, bulk create-or-update and bulk delete. setArgs ignores its arguments,
 * so instances need no setup before use.
 */
package net.brarevik.core.target.energy;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.handler.EnergyHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetEnergyImpl implements TargetHandlerFacade, EnergyHandlerFacade {

	/** {@inheritDoc} */
	@Override
	public void setArgs(final List<String> args) { // Do nothing here			
	}

	/** {@inheritDoc} */
	@Override
	public List<Energy> getEnergyList() {
		return FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().retrieveAllEnergies();
	}

	/**
	 * This method is not an interface override; the labels go straight to the DAO query.
	 */
	public List<Energy> getEnergyListFromLabels(final List<String> energyLabel) {
		return FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().retrieveEnergyByLabels(energyLabel);
	}

	/** {@inheritDoc} */
	@Override
	public List<Error> createEnergies(final List<Energy> energies) {
		// The list is returned empty in every case, so a DAO failure reaches the caller as an
		// exception rather than as an Error entry.
		final List<Error> listError = new ArrayList<Error>();
		FacadeDaoFactory.getICoreFacadeDao()
				.getCountingPointFacadeDao()
				.createOrUpdateEnergyCollection(energies);

		return listError;
	}

	/** {@inheritDoc} */
	@Override
	public List<Error> deleteEnergies(final List<Energy> energies) {
		final List<Error> listError = new ArrayList<Error>();

		FacadeDaoFactory.getICoreFacadeDao()
				.getCountingPointFacadeDao()
				.deleteEnergyCollection(energies);

		return listError;
	}
}
