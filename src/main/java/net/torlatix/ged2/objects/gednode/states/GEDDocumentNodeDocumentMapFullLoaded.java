/*
 * Inherits the empty getDocumentMap, so a node in this state keeps its stored map without fetching
 * again.
 */
package net.torlatix.ged2.objects.gednode.states;

import net.torlatix.ged2.objects.gednode.GEDDocumentNode;

public class GEDDocumentNodeDocumentMapFullLoaded extends GEDDocumentNodeDocumentMapAbstractState {

    public GEDDocumentNodeDocumentMapFullLoaded(GEDDocumentNode node) {
        super(node);
    }

}
