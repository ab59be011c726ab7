/*
 * Dispatches counting point operations to every target in the inherited targetList. Read methods
 * concatenate each target's results in target order, and write and delete methods concatenate each
 * target's returned errors into a fresh list. createCountingPoints works differently: it feeds
 * each target's errors into the ErrorsManager singleton and returns that manager's whole error
 * list, so its result can also hold errors added there by other code. Every target is cast to
 * CountingPointHandlerFacade, and a target without that interface causes a ClassCastException.
 */
package net.brarevik.core.controller.countingpoint.impl;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;
import net.brarevik.core.handler.CountingPointHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerCountingPointHandlerFacadeImpl extends TargetControllerImpl
		implements CountingPointHandlerFacade {

	private String typeImport;

	public ControllerCountingPointHandlerFacadeImpl() {
		super();
	}

	/**
	 * Chains to the no-argument constructor so the superclass setup runs before the import type is
	 * stored.
	 */
	public ControllerCountingPointHandlerFacadeImpl(String typeImport) {
		this();
		this.typeImport = typeImport;
	}

	public void setTypeImport(String typeImport) {
		this.typeImport = typeImport;
	}

	@Override
	public List<CountingPoint> getCountingPoints(String perimeterId, List<String> energyIds) {

		List<CountingPoint> listCountingPoint = new ArrayList<CountingPoint>();

		// Results are appended, not merged, so a counting point known to two targets appears
		// twice.
		for (TargetHandlerFacade target : targetList) {
			listCountingPoint.addAll(((CountingPointHandlerFacade) target).getCountingPoints(perimeterId, energyIds));
		}

		return listCountingPoint;
	}

	@Override
	public List<Error> createCountingPoints(List<CountingPoint> countingPoints) {
		// Errors go through ErrorsManager instead of a local list, and the returned list is
		// whatever ErrorsManager.getErrors gives back after all targets have added theirs.
		for (TargetHandlerFacade target : this.targetList) {
			ErrorsManager.getInstance()
					.addErrors((((CountingPointHandlerFacade) target).createCountingPoints(countingPoints)));
		}

		return ErrorsManager.getInstance().getErrors();
	}

	@Override
	public List<CountingPoint> getCountingPoints(List<String> countingPointIds) {

		List<CountingPoint> listCountingPoint = new ArrayList<CountingPoint>();

		// This loop only concatenates what each target returns for the ids; it does not check that
		// every requested id was found.
		for (TargetHandlerFacade target : this.targetList) {
			listCountingPoint.addAll(((CountingPointHandlerFacade) target).getCountingPoints(countingPointIds));
		}

		return listCountingPoint;
	}

	@Override
	public List<Error> deleteCountingPoints(List<CountingPoint> countingPoints) {
		// With an empty targetList nothing is deleted and the returned error list is empty.
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : this.targetList) {
			errorList.addAll(((CountingPointHandlerFacade) target).deleteCountingPoints(countingPoints));
		}
		return errorList;
	}

	@Override
	public List<ReferenceCountingPoint> getReferenceCountingPoints(String perimeterId, List<String> energyIds) {

		List<ReferenceCountingPoint> listReferenceCountingPoint = new ArrayList<ReferenceCountingPoint>();

		for (TargetHandlerFacade target : this.targetList) {
			listReferenceCountingPoint
					.addAll(((CountingPointHandlerFacade) target).getReferenceCountingPoints(perimeterId, energyIds));
		}

		return listReferenceCountingPoint;
	}

	@Override
	public List<ReferenceCountingPoint> getReferenceCountingPoints(String perimeterId) {
		// Same fan-out as the overload above, but without the energyIds argument.
		List<ReferenceCountingPoint> listReferenceCountingPoint = new ArrayList<ReferenceCountingPoint>();

		for (TargetHandlerFacade target : this.targetList) {
			listReferenceCountingPoint
					.addAll(((CountingPointHandlerFacade) target).getReferenceCountingPoints(perimeterId));
		}

		return listReferenceCountingPoint;
	}

	@Override
	public List<Error> createReferenceCountingPoints(List<ReferenceCountingPoint> referenceCountingPoints) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : this.targetList) {
			errorList.addAll(((CountingPointHandlerFacade) target).createReferenceCountingPoints(referenceCountingPoints));

		}
		return errorList;
	}

	@Override
	public List<Error> deleteReferenceCountingPointsFromCountingPoints(List<CountingPoint> countingPoints) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : this.targetList) {
			errorList.addAll(((CountingPointHandlerFacade) target).deleteReferenceCountingPointsFromCountingPoints(countingPoints));
		}
		return errorList;
	}

}
