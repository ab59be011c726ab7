/*
 * Fetches the operation's root node map through the facade on first use, then installs a
 * full-loaded state so the fetch is not repeated.
 */
package net.torlatix.ged2.objects.gedoperation.states;

import net.torlatix.ged2.objects.gedoperation.GEDOperation;

public class GEDOperationRootNodeMapFirstLoad extends GEDOperationRootNodeMapAbstractState {

    public GEDOperationRootNodeMapFirstLoad(GEDOperation op) {
        super(op);
    }

    @Override
    public void getHierarchy() {
        operation.setRootNodeMap(gedOperationCorefacade.getHierarchy(operation.getId()));
        changeStateToFullLoaded();
    }

    protected void changeStateToFullLoaded() {
        GEDOperationRootNodeMapAbstractState state = GEDOperationRootNodeMapAbstractState.createGEDOperationRootNodesMapFullLoadedState(operation);
        // Copies the facade, since a newly built state starts without one.
        state.setFacade(gedOperationCorefacade);
        operation.setRootNodeMapState(state);
    }
}
