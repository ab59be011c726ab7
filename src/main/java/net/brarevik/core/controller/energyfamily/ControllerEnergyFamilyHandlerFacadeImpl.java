/*
 * Fans out energy family create and delete requests to every handler in the inherited targetList
 * and gathers their errors into one list.
 */
package net.brarevik.core.controller.energyfamily;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.EnergyFamily;
import net.brarevik.core.handler.EnergyFamilyHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

/**
 * Facade Controller for EnergyFamily
 * 
 *
 */
public class ControllerEnergyFamilyHandlerFacadeImpl extends TargetControllerImpl implements EnergyFamilyHandlerFacade {

	@Override
	public List<Error> createEnergyFamily(List<EnergyFamily> energyFamilies) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			// Every target gets the same input list whatever earlier targets returned, so errors
			// from one target do not stop the rest. Each target must implement
			// EnergyFamilyHandlerFacade, or the cast throws ClassCastException.
			errorList.addAll(((EnergyFamilyHandlerFacade) target).createEnergyFamily(energyFamilies));
		}
		return errorList;
	}

	@Override
	public List<Error> deleteEnergyFamily(List<EnergyFamily> energyFamilies) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			errorList.addAll(((EnergyFamilyHandlerFacade) target).deleteEnergyFamily(energyFamilies));
		}
		return errorList;
	}

}
