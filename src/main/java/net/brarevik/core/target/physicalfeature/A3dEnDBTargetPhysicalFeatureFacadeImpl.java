/*
 * Saves physical features and reads the current features of one perimeter, each call going
 * straight to the perimeters DAO from FacadeDaoFactory; no state is kept and setArgs ignores its
 * arguments.
 */
package net.brarevik.core.target.physicalfeature;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.perimeters.PhysicalFeatures;
import net.brarevik.core.handler.PhysicalFeatureHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetPhysicalFeatureFacadeImpl implements
                TargetHandlerFacade, PhysicalFeatureHandlerFacade {

	@Override
	public void setArgs(List<String> args) {
	}

	/**
	 * The whole list goes to the DAO in one create-or-update call, and the returned error list is
	 * never filled.
	 */
	public List<Error> createPhysicalFeature(
			List<PhysicalFeatures> physicalFeatures) {
		List<Error> listError = new ArrayList<Error>();

		FacadeDaoFactory
				.getICoreFacadeDao()
				.getPerimetersFacadeDao()
				.createOrUpdatePhysicalFeaturesCollection(physicalFeatures);

		return listError;
	}

	public PhysicalFeatures retrieveCurrentPhysicalFeaturesForPerimeterId(
			String perimeterId) {
		return FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao()
				.retrieveCurrentPhysicalFeaturesForPerimeterId(perimeterId);
	}
}
