package net.brarevik.core.facades.fluidsupplier;

import java.util.List;

import net.brarevik.core.data.countingpoint.FluidSupplier;

/**
 * Facade for all functionalities associated to FluidSupplier
 */
public interface CoreFluidSupplierFacade {

  /**
   * Creates FluidSupplier elements if no elements exists and update them otherwise
   * 
   * @param fluidSuppliers The fluidSupplier list to create or update
   * @return a list of error related to the fluidSupplier creation
   */
  public List<Error> createFluidSupplier(final List<FluidSupplier> fluidSuppliers);

  /**
   * Delete fluidSupplier elements
   * 
   * @param fluidSuppliers The fluidSupplier list to delete
   * @return a list of error related to the fluidSupplier deletion
   */
  public List<Error> deleteFluidSupplier(List<FluidSupplier> fluidSuppliers);

  /**
   * Delete a fluidSupplier from deliveryPoints
   * 
   * @param fluidSupplier : The fluidSupplier to delete from deliveryPoints
   * @param deliveryPointIds : The deliveryPoint identifiers to match
   * @return a list of error related to the fluidSupplier deletion
   */
  public List<Error> deleteFluidSupplierForDeliveryPoint(FluidSupplier fluidSupplier, List<String> deliveryPointIds);


}
