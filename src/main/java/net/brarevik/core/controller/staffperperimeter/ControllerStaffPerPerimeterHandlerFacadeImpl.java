/*
 * Relays staff-per-perimeter requests to the inherited targetList. Creation goes to every target
 * and their errors are merged, while retrieval asks the targets one by one and stops at the first
 * answer. Every target is cast to StaffPerPerimeterHandlerFacade.
 */
package net.brarevik.core.controller.staffperperimeter;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;
import net.brarevik.core.handler.StaffPerPerimeterHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerStaffPerPerimeterHandlerFacadeImpl extends TargetControllerImpl
        implements StaffPerPerimeterHandlerFacade {

    @Override
    public List<Error> createStaffPerPerimeter(List<StaffPerPerimeter> staffPerPerimeters) {

        List<Error> errorList = new ArrayList<Error>();

        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(((StaffPerPerimeterHandlerFacade) target).createStaffPerPerimeter(staffPerPerimeters));
        }

        return errorList;
    }

    @Override
    public List<StaffPerPerimeter> retrieveStaffPerPerimeterFor(String perimeterId) {

        List<StaffPerPerimeter> result = null;

        // The first non-null result wins, even an empty list, and later targets are not asked;
        // null comes back only when every target returns null or there are no targets.
        for (TargetHandlerFacade target : targetList) {
            result = (((StaffPerPerimeterHandlerFacade) target).retrieveStaffPerPerimeterFor(perimeterId));
            if (result != null) {
                return result;
            }
        }

        return null;
    }
}
