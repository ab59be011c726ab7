/*
 * Base for operation states: keeps the operation, its core facade, which starts null, and the
 * codes the state factories use. unregister clears the facade on the operation and then on this
 * state.
 */
package net.torlatix.ged2.objects.gedoperation.states;

import net.torlatix.ged2.interfaces.core.IGEDOperationCoreFacade;
import net.torlatix.ged2.objects.gedoperation.GEDOperation;

public class GEDOperationAbstractState {

    public static final int CST_FIRST_LOAD = 1;
    public static final int CST_FULL_LOADED = 2;

    protected GEDOperation operation;
    protected IGEDOperationCoreFacade gedOperationCorefacade;

    public GEDOperationAbstractState(GEDOperation op) {
        super();
        operation = op;
        gedOperationCorefacade = null;
    }

    public void setFacade(IGEDOperationCoreFacade facade) {
        gedOperationCorefacade = facade;
    }

    public void unregister() {
        operation.setGEDOperationCoreFacade(null);
        this.setFacade(null);
    }
}
