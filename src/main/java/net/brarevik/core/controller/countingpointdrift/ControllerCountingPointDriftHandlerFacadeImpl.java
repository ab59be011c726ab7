/*
 * Routes counting point drift operations to the targets in the inherited targetList. Lookups stop
 * at the first target that yields something, while create and delete calls go to every target and
 * merge their errors.
 */
package net.brarevik.core.controller.countingpointdrift;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.CountingPointDrift;
import net.brarevik.core.handler.CountingPointDriftHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerCountingPointDriftHandlerFacadeImpl extends TargetControllerImpl
		implements CountingPointDriftHandlerFacade {

	/**
	 * For example, with targets A, B and C, where A returns null and B returns two drifts, A is
	 * skipped and B's two drifts are added. The size check then returns them, and C is never
	 * asked. If every target returns empty or null, an empty list comes back.
	 */
	@Override
	public List<CountingPointDrift> retrieveDrifts(String idCountingPoint, Float status) {

		List<CountingPointDrift> result = new ArrayList<CountingPointDrift>();
		List<CountingPointDrift> temp = null;
		for (TargetHandlerFacade target : this.targetList) {
			temp = ((CountingPointDriftHandlerFacade) target).retrieveDrifts(idCountingPoint, status);
			if (temp != null) {
				result.addAll(temp);
			}
			if (result.size() != 0)
				return result;
		}
		return result;
	}

	@Override
	public CountingPointDrift retrieveDrift(String idCountingPointDrift) {
		CountingPointDrift result = null;
		// Same first-match rule for a single drift: a null result means the next target is tried,
		// and null is returned when no target knows the id.
		for (TargetHandlerFacade target : this.targetList) {
			result = ((CountingPointDriftHandlerFacade) target).retrieveDrift(idCountingPointDrift);
			if (result != null) {
				return result;
			}
		}

		return null;
	}

	@Override
	public List<Error> createDrifts(List<CountingPointDrift> drifts) {

		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : this.targetList) {
			errorList.addAll(((CountingPointDriftHandlerFacade) target).createDrifts(drifts));
		}

		return errorList;
	}

	@Override
	public List<Error> deleteDrifts(List<CountingPointDrift> drifts) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : this.targetList) {
			errorList.addAll(((CountingPointDriftHandlerFacade) target).deleteDrifts(drifts));
		}
		return errorList;
	}

	@Override
	public List<Error> deleteDriftsFromCountingPointId(String countingPointId) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : this.targetList) {
			errorList.addAll(((CountingPointDriftHandlerFacade) target).deleteDriftsFromCountingPointId(countingPointId));
		}
		return errorList;
	}

}
