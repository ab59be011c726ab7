package net.brarevik.core.facades.partprimaryenergybyfamily;

import java.util.List;

import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamily;

/**
 * Facade for all functionalities associated to PartPrimaryEnergyByFamily
 */
public interface CorePartPrimaryEnergyByFamilyFacade {

  /**
   * Creates PartPrimaryEnergyByFamily elements if no elements exists and update them otherwise
   * 
   * @param partsPrimaryEnergyByFamily The PartPrimaryEnergyByFamily list to create or update
   * @return a list of error related to the PartPrimaryEnergyByFamily creation
   */
  public List<Error> createPartPrimaryEnergyByFamily(final List<PartPrimaryEnergyByFamily> partsPrimaryEnergyByFamily);

  /**
   * Delete partPrimaryEnergyByFamily elements
   *
   * @param partsPrimaryEnergyByFamily The partPrimaryEnergyByFamily list to delete
   * @return a list of error related to the partPrimaryEnergyByFamily deletion
   */
  public List<Error> deletePartPrimaryEnergyByFamily(final List<PartPrimaryEnergyByFamily> partsPrimaryEnergyByFamily);
}
