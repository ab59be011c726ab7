/*
 * Routes perimeter create, delete, update and retrieve calls to each handler in the inherited
 * targetList, casting every target to PerimeterHandlerFacade. Write operations gather the errors
 * of all targets into one list. Retrieval asks every target and returns only the last answer.
 */
package net.brarevik.core.controller.perimeter.impl;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.handler.PerimeterHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

/**
 * Facade Controller for Perimeter
 * 
 *
 */
public class ControllerPerimeterHandlerFacadeImpl extends TargetControllerImpl implements PerimeterHandlerFacade {

	/**
	 * Import type given by the one-argument constructor or by setTypeImport. It is null after the
	 * no-argument constructor.
	 */
	private String typeImport;

	public ControllerPerimeterHandlerFacadeImpl() {
	}

	public ControllerPerimeterHandlerFacadeImpl(String typeImport) {
		this.typeImport = typeImport;
	}

	public void setTypeImport(String typeImport) {
		this.typeImport = typeImport;
	}

	@Override
	public List<Error> createPerimeter(List<Perimeter> perimeters) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			errorList.addAll(((PerimeterHandlerFacade) target).createPerimeter(perimeters));
		}
		return errorList;
	}

	@Override
	public List<Error> deletePerimeter(List<Perimeter> perimeters) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			errorList.addAll(((PerimeterHandlerFacade) target).deletePerimeter(perimeters));
		}
		return errorList;
	}

	@Override
	public Perimeter retrievePerimeter(String perimeterId) {
		Perimeter perimeter = null;
		for (TargetHandlerFacade target : targetList) {
			// Each pass replaces the previous value, so the last target's result is returned even
			// if it is null. The result is null when targetList is empty.
			perimeter = ((PerimeterHandlerFacade) target).retrievePerimeter(perimeterId);
		}
		return perimeter;
	}

	@Override
	public List<Error> updatePerimeters(List<Perimeter> perimeters) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			// Updates reach every target, and the errors are kept in target order.
			errorList.addAll(((PerimeterHandlerFacade) target).updatePerimeters(perimeters));
		}
		return errorList;
	}

}
