/*
 * Sends usage type creation and set-list requests to every target in the inherited targetList,
 * casting each to UsageTypeHandlerFacade, and returns the errors of all targets in one list.
 */
package net.brarevik.core.controller.usagetype;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.UsageType;
import net.brarevik.core.handler.UsageTypeHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerUsageTypeHandlerFacadeImpl extends TargetControllerImpl implements UsageTypeHandlerFacade {
    @Override
    public List<Error> createUsageType(List<UsageType> usageTypes) {

        List<Error> errorList = new ArrayList<Error>();

        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(((UsageTypeHandlerFacade) target).createUsageType(usageTypes));
        }

        return errorList;
    }

    @Override
    public List<Error> setUsageTypeList(List<UsageType> usageTypes) {

        // A fresh list for each call collects errors target after target, so having no targets
        // gives an empty result, not null.
        List<Error> errorList = new ArrayList<Error>();

        for (TargetHandlerFacade target : targetList) {
            errorList.addAll(((UsageTypeHandlerFacade) target).setUsageTypeList(usageTypes));
        }

        return errorList;
    }

}
