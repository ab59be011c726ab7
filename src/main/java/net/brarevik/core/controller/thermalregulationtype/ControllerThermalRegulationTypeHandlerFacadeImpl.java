/*
 * Broadcasts the creation of thermal regulation types to every target in the inherited targetList
 * and returns the union of their errors.
 */
package net.brarevik.core.controller.thermalregulationtype;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.perimeters.ThermalRegulationType;
import net.brarevik.core.handler.ThermalRegulationTypeHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerThermalRegulationTypeHandlerFacadeImpl extends TargetControllerImpl implements ThermalRegulationTypeHandlerFacade{
    
	@Override
	public List<Error> createThermalRegulationType(List<ThermalRegulationType> thermalRegulationTypes) {

		List<Error> errorList = new ArrayList<Error>();

        // Each entry must implement ThermalRegulationTypeHandlerFacade or the cast throws
        // ClassCastException; an empty targetList gives an empty result.
        for (TargetHandlerFacade target : targetList){
            errorList.addAll(((ThermalRegulationTypeHandlerFacade)target).createThermalRegulationType(thermalRegulationTypes));
        }

        return errorList;
	}
    
}
