/*
 * Sends MeasureUnit collections to the counting-point DAO for bulk create-or-update or bulk
 * delete, with one DAO call per method. Neither method adds to its error list, so callers receive
 * an empty list and see failures only as exceptions; setArgs takes no configuration.
 */
package net.brarevik.core.target.measureunit;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.MeasureUnit;
import net.brarevik.core.handler.MeasureUnitHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetMeasureUnitImpl implements TargetHandlerFacade, MeasureUnitHandlerFacade {

	/** {@inheritDoc} */
	@Override
	public List<Error> createMeasureUnit(final List<MeasureUnit> measureUnits) {
		final List<Error> listError = new ArrayList<Error>();
		// The whole collection is passed at once, and the DAO decides whether each entry is
		// created or updated.
		FacadeDaoFactory.getICoreFacadeDao()
				.getCountingPointFacadeDao()
				.createOrUpdateMeasureUnitCollection(measureUnits);

		return listError;
	}

	/** {@inheritDoc} */
	@Override
	public void setArgs(final List<String> args) {// Do nothing here		
	}

	/** {@inheritDoc} */
	@Override
	public List<Error> deleteMeasureUnit(final List<MeasureUnit> measureUnits) {
		final List<Error> listError = new ArrayList<Error>();

		FacadeDaoFactory.getICoreFacadeDao()
				.getCountingPointFacadeDao()
				.deleteMeasureUnitCollection(measureUnits);

		return listError;
	}
}
