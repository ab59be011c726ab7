/*
 * Sends PartPrimaryEnergyByFamily collections to the counting-point DAO for bulk create-or-update
 * or bulk delete, with one DAO call each. Both methods return an empty error list whatever the
 * outcome, so a failure reaches the caller only as an exception; setArgs ignores its arguments.
 */
package net.brarevik.core.target.partprimaryenergybyfamily;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamily;
import net.brarevik.core.handler.PartPrimaryEnergyByFamilyHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetPartPrimaryEnergyByFamilyImpl implements TargetHandlerFacade,
		PartPrimaryEnergyByFamilyHandlerFacade {

	/** {@inheritDoc} */
	@Override
	public List<Error> createPartPrimaryEnergyByFamily(final List<PartPrimaryEnergyByFamily> partsPrimaryEnergyByFamily) {
		final List<Error> listError = new ArrayList<Error>();
		FacadeDaoFactory.getICoreFacadeDao()
				.getCountingPointFacadeDao()
				.createOrUpdatePartPrimaryEnergyByFamilyCollection(partsPrimaryEnergyByFamily);

		return listError;
	}

	/** {@inheritDoc} */
	@Override
	public void setArgs(final List<String> args) {// Do nothing here			
	}

	@Override
	public List<Error> deletePartPrimaryEnergyByFamily(final List<PartPrimaryEnergyByFamily> partsPrimaryEnergyByFamily) {
		final List<Error> listError = new ArrayList<Error>();
		
		// The list is passed as given, so an empty list still results in one DAO call.
		FacadeDaoFactory.getICoreFacadeDao()
				.getCountingPointFacadeDao()
				.deletePartPrimaryEnergyByFamilyCollection(partsPrimaryEnergyByFamily);

		return listError;
	}
}
