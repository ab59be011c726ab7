/*
 * Creates and deletes fluid suppliers in batches, and offers a delete that takes one supplier
 * together with delivery point ids.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.FluidSupplier;

public interface FluidSupplierHandlerFacade {

	public List<Error> createFluidSupplier(List<FluidSupplier> fluids);

	public List<Error> deleteFluidSupplier(List<FluidSupplier> fluids);

	public List<Error> deleteFluidSupplierForDeliveryPoint(FluidSupplier fluidSupplier,
			List<String> deliveryPointIds);

}
