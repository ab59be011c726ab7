/*
 * Broadcasts zone climate type create and delete requests to every target in the inherited
 * targetList and merges the errors each target returns. Both methods cast each target to
 * ZoneClimTypeHandlerFacade and pass the input list unchanged.
 */
package net.brarevik.core.controller.zoneclimtype;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.perimeters.ZoneClimType;
import net.brarevik.core.handler.ZoneClimTypeHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerZoneClimTypeHandlerFacadeImpl extends TargetControllerImpl implements ZoneClimTypeHandlerFacade {

    @Override
    public List<Error> createZoneClimType(List<ZoneClimType> zoneClimTypes) {

        List<Error> errorList = new ArrayList<Error>();

        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(((ZoneClimTypeHandlerFacade) target).createZoneClimType(zoneClimTypes));
        }

        return errorList;
    }

    @Override
    public List<Error> deleteZoneClimType(List<ZoneClimType> zoneClimTypes) {

        List<Error> errorList = new ArrayList<Error>();

        // Targets are called in list order and an error from one does not stop the others, so a
        // delete may succeed on some targets and fail on others.
        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(((ZoneClimTypeHandlerFacade) target).deleteZoneClimType(zoneClimTypes));
        }

        return errorList;
    }

}
