/*
 * Sends one create request for staff types to every target in the inherited targetList, casting
 * each to StaffTypeHandlerFacade, and returns all their errors concatenated in target order; with
 * no targets the list is empty.
 */
package net.brarevik.core.controller.stafftype;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.perimeters.StaffType;
import net.brarevik.core.handler.StaffTypeHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerStaffTypeHandlerFacadeImpl extends TargetControllerImpl implements StaffTypeHandlerFacade {

    @Override
    public List<Error> createStaffType(List<StaffType> staffTypes) {

        List<Error> errorList = new ArrayList<Error>();

        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(((StaffTypeHandlerFacade) target).createStaffType(staffTypes));
        }

        return errorList;
    }
}
