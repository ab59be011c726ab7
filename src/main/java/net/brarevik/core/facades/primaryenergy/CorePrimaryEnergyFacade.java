package net.brarevik.core.facades.primaryenergy;

import java.util.List;

import net.brarevik.core.data.countingpoint.PrimaryEnergy;

/**
 * Facade for all functionalities associated to primaryEnergy
 */
public interface CorePrimaryEnergyFacade {

  /**
   * Creates PrimaryEnergy elements if no elements exists and update them otherwise
   * 
   * @param physicalFeatures The PrimaryEnergy list to create or update
   * @return a list of error related to the PrimaryEnergy creation
   */
  public List<Error> createPrimaryEnergy(final List<PrimaryEnergy> physicalFeatures);

  /**
   * Delete primary Energy
   * 
   * @param primaryEnergies The primary Energy to delete
   * @return a list of error related to the PrimaryEnergy deletion
   */
  public List<Error> deletePrimaryEnergy(final List<PrimaryEnergy> primaryEnergies);

}
