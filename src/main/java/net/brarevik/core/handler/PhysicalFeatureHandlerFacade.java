/*
 * Stores physical features in batches and reads back the current set for one perimeter id.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.perimeters.PhysicalFeatures;

public interface PhysicalFeatureHandlerFacade {

	public List<Error> createPhysicalFeature(List<PhysicalFeatures> physicalFeaturesList);

	public PhysicalFeatures retrieveCurrentPhysicalFeaturesForPerimeterId(String perimeterId);

}
