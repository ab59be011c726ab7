/*
 * Passes a list of statement origins to every target in the inherited targetList and gathers what
 * each target reports into one error list.
 */
package net.brarevik.core.controller.statementorigin;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.StatementOrigin;
import net.brarevik.core.handler.StatementOriginHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerStatementOriginHandlerFacadeImpl extends TargetControllerImpl implements StatementOriginHandlerFacade {
    @Override
    public List<Error> createStatementOrigin(List<StatementOrigin> statementOrigins){

        List<Error> errorList = new ArrayList<Error>();
        // Each target gets the same list, and errors stay grouped per target in targetList order.
        for (TargetHandlerFacade target : targetList){
            errorList.addAll(((StatementOriginHandlerFacade)target).createStatementOrigin(statementOrigins));
        }

        return errorList;
    }
}
