/*
 * Dispatches energy operations to each handler in the inherited targetList, casting every target
 * to EnergyHandlerFacade. The lookups return the first non-null answer in list order. Create and
 * delete run on all targets and merge their error lists.
 */
package net.brarevik.core.controller.energy;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.handler.EnergyHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

/**
 * Controller Facade for Energy
 * 
 *
 */
public class ControllerEnergyHandlerFacadeImpl extends TargetControllerImpl implements EnergyHandlerFacade {

	@Override
	public List<Energy> getEnergyList() {
		List<Energy> result = new ArrayList<Energy>();
		// Targets are asked in list order. An empty list from a target is still non-null, so it
		// ends the search.
		for (TargetHandlerFacade target : targetList) {
			result = ((EnergyHandlerFacade) target).getEnergyList();
			if (result != null) {
				return result;
			}
		}
		// Reached when targetList is empty or every target returned null.
		return null;
	}

	@Override
	public List<Energy> getEnergyListFromLabels(List<String> energyLabel) {
		List<Energy> result = new ArrayList<Energy>();
		for (TargetHandlerFacade target : targetList) {
			result = ((EnergyHandlerFacade) target).getEnergyListFromLabels(energyLabel);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	@Override
	public List<Error> createEnergies(List<Energy> energies) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			// Errors are appended in target order. A target that returns null makes addAll throw
			// NullPointerException.
			errorList.addAll(((EnergyHandlerFacade) target).createEnergies(energies));
		}
		return errorList;
	}

	@Override
	public List<Error> deleteEnergies(List<Energy> energies) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			errorList.addAll(((EnergyHandlerFacade) target).deleteEnergies(energies));
		}
		return errorList;
	}

}
