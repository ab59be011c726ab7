/*
 * Fetches the document map once through the facade, stores it on the node, then swaps the node to
 * a full-loaded state so later calls do nothing.
 */
package net.torlatix.ged2.objects.gednode.states;

import net.torlatix.ged2.objects.gednode.GEDDocumentNode;

public class GEDDocumentNodeDocumentMapFirstLoad extends GEDDocumentNodeDocumentMapAbstractState {

    public GEDDocumentNodeDocumentMapFirstLoad(GEDDocumentNode node) {
        super(node);
    }

    @Override
    public void getDocumentMap() {
        docNode.setDocumentMap(gedNodeCorefacade.getDocumentMap(docNode.getOperationId(), docNode.getId()));
        changeStateToFullLoaded();
    }

    protected void changeStateToFullLoaded() {
        GEDDocumentNodeDocumentMapAbstractState state = GEDDocumentNodeDocumentMapAbstractState.createGEDDocumentNodeDocumentMapMapFullLoadedState(docNode);
        // Passes the facade on, since a newly built state starts with none.
        state.setFacade(gedNodeCorefacade);
        docNode.setGEDDocumentNodeDocumentMapState(state);
    }
}
