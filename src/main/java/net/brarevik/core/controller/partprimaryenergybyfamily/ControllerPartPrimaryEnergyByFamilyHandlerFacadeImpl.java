/*
 * Relays create and delete of primary energy parts by family to every handler in the inherited
 * targetList. Each target is cast to PartPrimaryEnergyByFamilyHandlerFacade, and the returned
 * error lists are concatenated in target order.
 */
package net.brarevik.core.controller.partprimaryenergybyfamily;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamily;
import net.brarevik.core.handler.PartPrimaryEnergyByFamilyHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

/**
 * Facade Controller for PartPrimaryEnergyByFamily
 * 
 *
 */
public class ControllerPartPrimaryEnergyByFamilyHandlerFacadeImpl extends TargetControllerImpl
		implements PartPrimaryEnergyByFamilyHandlerFacade {

	@Override
	public List<Error> createPartPrimaryEnergyByFamily(List<PartPrimaryEnergyByFamily> partsPrimaryEnergyByFamily) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			// Every target gets the same list, so with three targets each item is sent three
			// times. The errors of all three are kept.
			errorList.addAll(
					((PartPrimaryEnergyByFamilyHandlerFacade) target).createPartPrimaryEnergyByFamily(partsPrimaryEnergyByFamily));
		}
		return errorList;
	}

	@Override
	public List<Error> deletePartPrimaryEnergyByFamily(List<PartPrimaryEnergyByFamily> partsPrimaryEnergyByFamily) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			// Deletion goes to all targets even if an earlier one reports errors. An empty
			// targetList gives an empty result.
			errorList.addAll(
					((PartPrimaryEnergyByFamilyHandlerFacade) target).deletePartPrimaryEnergyByFamily(partsPrimaryEnergyByFamily));
		}
		return errorList;
	}

}
