/*
 * Relays usage-per-counting-point changes to every target in the inherited targetList: one create
 * method and three delete methods that select records by a usage, by a single counting point or by
 * a list of counting points. Each method casts every target to UsagePerCountingPointHandlerFacade,
 * passes its argument through unchanged and appends the returned errors in target order. Nothing
 * is filtered or deduplicated here, so the same error from two targets appears twice.
 */
package net.brarevik.core.controller.usagepercountingpoint;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.data.countingpoint.UsagePerCountingPoint;
import net.brarevik.core.handler.UsagePerCountingPointHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerUsagePerCountingPointHandlerFacadeImpl extends TargetControllerImpl
        implements UsagePerCountingPointHandlerFacade {

    @Override
    public List<Error> createUsagePerCountingPoint(List<UsagePerCountingPoint> usagePerCountingPoints) {

        List<Error> errorList = new ArrayList<Error>();

        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(
                    ((UsagePerCountingPointHandlerFacade) target).createUsagePerCountingPoint(usagePerCountingPoints));
        }

        return errorList;
    }

    @Override
    public List<Error> deleteUsagePerCountingPointByUsage(Usage usage) {

        List<Error> errorList = new ArrayList<Error>();

        // The usage argument is handed to each target as is; this layer does not check it for
        // null.
        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(((UsagePerCountingPointHandlerFacade) target).deleteUsagePerCountingPointByUsage(usage));
        }

        return errorList;
    }

    @Override
    public List<Error> deleteUsagePerCountingPointByCountingPoint(CountingPoint countingPoint) {

        List<Error> errorList = new ArrayList<Error>();

        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(((UsagePerCountingPointHandlerFacade) target)
                    .deleteUsagePerCountingPointByCountingPoint(countingPoint));
        }

        return errorList;
    }

    @Override
    public List<Error> deleteUsagePerCountingPointByCountingPoints(List<CountingPoint> countingPoints) {

        List<Error> errorList = new ArrayList<Error>();

        // With an empty countingPoints list the call still reaches every target, and what that
        // deletes is up to each target.
        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(((UsagePerCountingPointHandlerFacade) target)
                    .deleteUsagePerCountingPointByCountingPoints(countingPoints));
        }

        return errorList;
    }

}
