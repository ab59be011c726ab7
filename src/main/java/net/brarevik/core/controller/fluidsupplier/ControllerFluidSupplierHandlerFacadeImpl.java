/*
 * Forwards fluid supplier create, delete and per-delivery-point delete calls to each handler in
 * the inherited targetList. The errors each target returns are joined in list order. With an empty
 * targetList, every method returns an empty list.
 */
package net.brarevik.core.controller.fluidsupplier;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.FluidSupplier;
import net.brarevik.core.handler.FluidSupplierHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

/**
 * Facade Controller for FluidSupplier
 * 
 *
 */
public class ControllerFluidSupplierHandlerFacadeImpl extends TargetControllerImpl
		implements FluidSupplierHandlerFacade {

	@Override
	public List<Error> createFluidSupplier(List<FluidSupplier> fluidSuppliers) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			// Each target must implement FluidSupplierHandlerFacade, or the cast throws
			// ClassCastException.
			errorList.addAll(((FluidSupplierHandlerFacade) target).createFluidSupplier(fluidSuppliers));
		}
		return errorList;
	}

	@Override
	public List<Error> deleteFluidSupplier(List<FluidSupplier> fluidSuppliers) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			errorList.addAll(((FluidSupplierHandlerFacade) target).deleteFluidSupplier(fluidSuppliers));
		}
		return errorList;
	}

	@Override
	public List<Error> deleteFluidSupplierForDeliveryPoint(FluidSupplier fluidSupplier,
			List<String> deliveryPointIds) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			// The same supplier and delivery point ids go to every target. The result holds the
			// errors of all targets, not just the first one that fails.
			errorList.addAll(((FluidSupplierHandlerFacade) target)
					.deleteFluidSupplierForDeliveryPoint(fluidSupplier, deliveryPointIds));
		}
		return errorList;

	}

}
