/*
 * Sends primary-energy creation and deletion to every target in the inherited targetList and
 * merges what they report. Each target is cast to PrimaryEnergyHandlerFacade, so a target that
 * does not implement it throws ClassCastException.
 */
package net.brarevik.core.controller.primaryenergy;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.PrimaryEnergy;
import net.brarevik.core.handler.PrimaryEnergyHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerPrimaryEnergyHandlerFacadeImpl extends TargetControllerImpl implements PrimaryEnergyHandlerFacade {

	@Override
	public List<Error> createPrimaryEnergy(List<PrimaryEnergy> primaryEnergies) {
		List<Error> errorList = new ArrayList<Error>();

		for (TargetHandlerFacade target : targetList) {
			// Each target gets the same list, and their error lists are joined in targetList
			// order.
			errorList.addAll(((PrimaryEnergyHandlerFacade) target).createPrimaryEnergy(primaryEnergies));
		}

		return errorList;
	}

	@Override
	public List<Error> deletePrimaryEnergy(List<PrimaryEnergy> primaryEnergies) {
		List<Error> errorList = new ArrayList<Error>();

		for (TargetHandlerFacade target : targetList) {
			// Deletion is sent to all targets even after one of them reports errors.
			errorList.addAll(((PrimaryEnergyHandlerFacade) target).deletePrimaryEnergy(primaryEnergies));
		}

		return errorList;
	}
}
