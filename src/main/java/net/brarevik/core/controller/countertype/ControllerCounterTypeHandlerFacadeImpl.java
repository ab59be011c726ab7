/*
 * Sends a counter type creation request to every target held in the inherited targetList and
 * merges their error lists in target order.
 */
package net.brarevik.core.controller.countertype;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.CounterType;
import net.brarevik.core.handler.CounterTypeHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerCounterTypeHandlerFacadeImpl extends TargetControllerImpl implements CounterTypeHandlerFacade {

	@Override
	@SuppressWarnings("unchecked")
	public List<Error> createCounterType(List<CounterType> counterTypes) {

		List<Error> errorList = new ArrayList<Error>();		
		
		for (TargetHandlerFacade target : targetList) {
			// Each target has to implement CounterTypeHandlerFacade or this cast throws
			// ClassCastException; with no targets the result is an empty list.
			errorList.addAll(((CounterTypeHandlerFacade)target).createCounterType(counterTypes));
		}
		
		return errorList;
	}
	

}
