/*
 * Sends perimeter type creation to every handler in the inherited targetList, casting each to
 * PerimeterTypeHandlerFacade. It returns the combined errors, which is empty when there are no
 * targets or none report errors.
 */
package net.brarevik.core.controller.perimetertype;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.perimeters.PerimeterType;
import net.brarevik.core.handler.PerimeterTypeHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerPerimeterTypeHandlerFacadeImpl extends TargetControllerImpl
		implements PerimeterTypeHandlerFacade {

	@Override
	public List<Error> createPerimeterType(List<PerimeterType> perimeterTypes) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			errorList.addAll(((PerimeterTypeHandlerFacade) target).createPerimeterType(perimeterTypes));
		}
		return errorList;
	}

}
