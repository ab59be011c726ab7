/*
 * Keeps the inherited empty getHierarchy, so the operation's already stored root map is simply
 * returned.
 */
package net.torlatix.ged2.objects.gedoperation.states;

import net.torlatix.ged2.objects.gedoperation.GEDOperation;

public class GEDOperationRootNodeMapFullLoaded extends GEDOperationRootNodeMapAbstractState {

    public GEDOperationRootNodeMapFullLoaded(GEDOperation op) {
        super(op);
    }

}
