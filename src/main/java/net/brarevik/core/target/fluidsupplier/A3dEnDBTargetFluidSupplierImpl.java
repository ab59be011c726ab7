/*
 * Writes FluidSupplier data through the delivery-point DAO: bulk create-or-update, bulk delete,
 * and removing one supplier from a list of delivery points. setArgs takes no configuration. Every
 * method returns an empty error list, so failures reach callers only as exceptions.
 */
package net.brarevik.core.target.fluidsupplier;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.FluidSupplier;
import net.brarevik.core.handler.FluidSupplierHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetFluidSupplierImpl implements TargetHandlerFacade, FluidSupplierHandlerFacade {

	/** {@inheritDoc} */
	@Override
	public void setArgs(final List<String> args) {// do nothing here
	}

	/** {@inheritDoc} */
	@Override
	public List<Error> createFluidSupplier(final List<FluidSupplier> fluidSuppliers) {
		final List<Error> listError = new ArrayList<Error>();

		FacadeDaoFactory.getICoreFacadeDao()
				.getDeliveryPointFacadeDao()
				.createOrUpdateFluidSupplierCollection(fluidSuppliers);

		return listError;
	}

	/** {@inheritDoc} */
	@Override
	public List<Error> deleteFluidSupplier(final List<FluidSupplier> fluidSuppliers) {
		final List<Error> listError = new ArrayList<Error>();

		FacadeDaoFactory.getICoreFacadeDao()
				.getDeliveryPointFacadeDao()
				.deleteFluidSupplierCollection(fluidSuppliers);

		return listError;
	}

	@Override
	public List<Error> deleteFluidSupplierForDeliveryPoint(final FluidSupplier fluidSupplier,
			final List<String> deliveryPointIds) {
		final List<Error> listError = new ArrayList<Error>();

		// The DAO is called once per delivery point id, in list order. An empty list makes no
		// call, and an exception on one id stops the loop at that id.
		for (String deliveryPointId : deliveryPointIds) {
			FacadeDaoFactory.getICoreFacadeDao()
			.getDeliveryPointFacadeDao()
			.deleteFluidSupplierForDeliveryPoint(fluidSupplier, deliveryPointId);
		}

		return listError;
	}
}
