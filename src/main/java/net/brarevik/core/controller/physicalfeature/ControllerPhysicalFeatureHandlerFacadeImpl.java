/*
 * Passes physical-feature calls on to the targets in the inherited targetList. Each target is cast
 * to PhysicalFeatureHandlerFacade, so every target must implement it or a ClassCastException is
 * thrown. Creation reaches every target, while retrieval stops at the first target that answers.
 */
package net.brarevik.core.controller.physicalfeature;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.perimeters.PhysicalFeatures;
import net.brarevik.core.handler.PhysicalFeatureHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerPhysicalFeatureHandlerFacadeImpl extends TargetControllerImpl implements PhysicalFeatureHandlerFacade {

	@Override
	public List<Error> createPhysicalFeature(List<PhysicalFeatures> physicalFeature) {
		// Errors from all targets are joined in targetList order, and an empty result means no
		// target reported one.
		List<Error> errorList = new ArrayList<Error>();

		for (TargetHandlerFacade target : targetList) {
			errorList.addAll(((PhysicalFeatureHandlerFacade) target).createPhysicalFeature(physicalFeature));
		}

		return errorList;
	}

	@Override
	public PhysicalFeatures retrieveCurrentPhysicalFeaturesForPerimeterId(String perimeterId) {
		PhysicalFeatures result = null;

		// Targets are asked in list order and the first non-null result wins; if no target has
		// features for the perimeter, or the list is empty, the result is null.
		for (TargetHandlerFacade target : targetList) {
			result = ((PhysicalFeatureHandlerFacade) target).retrieveCurrentPhysicalFeaturesForPerimeterId(perimeterId);
			if (result != null) {
				return result;
			}
		}

		return null;
	}
}
