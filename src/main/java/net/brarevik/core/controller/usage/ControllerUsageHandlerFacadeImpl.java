/*
 * Forwards usage create, delete and set-list requests to every target in the inherited targetList
 * and concatenates the errors each target returns. The three methods share one pattern: the same
 * input list goes to each target in list order, cast to UsageHandlerFacade.
 */
package net.brarevik.core.controller.usage;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.handler.UsageHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerUsageHandlerFacadeImpl extends TargetControllerImpl implements UsageHandlerFacade {

    @Override
    public List<Error> createUsage(List<Usage> usages) {

        List<Error> errorList = new ArrayList<Error>();

        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(((UsageHandlerFacade) target).createUsage(usages));
        }

        return errorList;
    }

    public List<Error> deleteUsage(List<Usage> usages) {

        List<Error> errorList = new ArrayList<Error>();

        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(((UsageHandlerFacade) target).deleteUsage(usages));
        }

        return errorList;
    }

    @Override
    public List<Error> setUsageList(List<Usage> usages) {

        // As in the other methods, an error reported by one target does not stop the call from
        // reaching later targets; only an exception would.
        List<Error> errorList = new ArrayList<Error>();

        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(((UsageHandlerFacade) target).setUsageList(usages));
        }

        return errorList;
    }

}
