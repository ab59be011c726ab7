/*
 * Sends measure unit create and delete calls to each handler in the inherited targetList, each
 * cast to MeasureUnitHandlerFacade, and returns the errors of all targets as one list.
 */
package net.brarevik.core.controller.measureunit;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.MeasureUnit;
import net.brarevik.core.handler.MeasureUnitHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

/**
 * Controller Facade for Measure Unit
 * 
 *
 */
public class ControllerMeasureUnitHandlerFacadeImpl extends TargetControllerImpl implements MeasureUnitHandlerFacade {

	public ControllerMeasureUnitHandlerFacadeImpl() {
	}


	@Override
	public List<Error> createMeasureUnit(List<MeasureUnit> measureUnits) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			// All targets are called even after one reports errors. With two targets that return
			// one error each, the result has two entries.
			errorList.addAll(((MeasureUnitHandlerFacade) target).createMeasureUnit(measureUnits));
		}
		return errorList;
	}



	@Override
	public List<Error> deleteMeasureUnit(List<MeasureUnit> measureUnits) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			// A null list from any target makes addAll throw NullPointerException.
			errorList.addAll(((MeasureUnitHandlerFacade) target).deleteMeasureUnit(measureUnits));
		}
		return errorList;
	}


}
