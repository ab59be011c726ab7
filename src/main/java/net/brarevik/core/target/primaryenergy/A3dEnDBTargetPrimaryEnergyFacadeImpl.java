/*
 * Creates, updates or deletes primary energy records in batches through the counting point DAO
 * from FacadeDaoFactory and keeps no state; setArgs ignores its arguments.
 */
package net.brarevik.core.target.primaryenergy;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.PrimaryEnergy;
import net.brarevik.core.handler.PrimaryEnergyHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetPrimaryEnergyFacadeImpl implements
                TargetHandlerFacade, PrimaryEnergyHandlerFacade {

	@Override
	public void setArgs(List<String> args) {
	}

	/**
	 * Neither this method nor deletePrimaryEnergy adds to its error list, so when the DAO call
	 * returns, both hand back an empty list.
	 */
	public List<Error> createPrimaryEnergy(List<PrimaryEnergy> primaryEnergies) {
		List<Error> listError = new ArrayList<Error>();

		FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao()
				.createOrUpdatePrimaryEnergyCollection(primaryEnergies);

		return listError;
	}
	
	public List<Error> deletePrimaryEnergy(List<PrimaryEnergy> primaryEnergies) {
		List<Error> listError = new ArrayList<Error>();

		FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao()
				.deletePrimaryEnergyCollection(primaryEnergies);

		return listError;
	}
}
