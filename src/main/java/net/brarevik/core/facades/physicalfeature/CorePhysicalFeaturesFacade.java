package net.brarevik.core.facades.physicalfeature;

import java.util.List;

import net.brarevik.core.data.perimeters.PhysicalFeatures;

/**
 * Facade for all functionalities associated to PhysicalFeatures
 */
public interface CorePhysicalFeaturesFacade {

  /**
   * Creates PhysicalFeatures elements if no elements exists and update them otherwise
   * 
   * @param physicalFeatures The PhysicalFeatures list to create or update
   * @return a list of error related to the PhysicalFeatures creation
   */
  public List<Error> createPhysicalFeature(final List<PhysicalFeatures> physicalFeatures);

  /**
   * Retrieve the current physical feature for a perimeter
   * 
   * @param perimetreId The perimeter identifier
   * @return The current physical features of the perimeter
   */
  public PhysicalFeatures retrieveCurrentPhysicalFeaturesForPerimeterId(String perimetreId);

}
