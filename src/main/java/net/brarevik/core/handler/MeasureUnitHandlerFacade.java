/*
 * Creates and deletes measure units in batches, both answering with a list of Error values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.MeasureUnit;

public interface MeasureUnitHandlerFacade {

	public List<Error> createMeasureUnit(List<MeasureUnit> measureUnits);
	
	public List<Error> deleteMeasureUnit(List<MeasureUnit> measureUnits);

}
