/*
 * Holds the node and core facade shared by node states, plus the integer codes the state factories
 * switch on.
 */
package net.torlatix.ged2.objects.gednode.states;

import net.torlatix.ged2.interfaces.core.IGEDNodeCoreFacade;
import net.torlatix.ged2.objects.gednode.GEDNode;

public class GEDNodeAbstractState {

    public static final int CST_FIRST_LOAD = 1;
    public static final int CST_FULL_LOADED = 2;

    protected GEDNode node;
    protected IGEDNodeCoreFacade gedNodeCorefacade;

    public GEDNodeAbstractState(GEDNode node) {
        super();
        this.node = node;
        this.gedNodeCorefacade = null;
    }

    public void setFacade(IGEDNodeCoreFacade facade) {
        gedNodeCorefacade = facade;
    }

    /**
     * Clears the facade both on the node and on this state.
     */
    public void unregister() {
        node.setGEDNodeCoreFacade(null);
        this.setFacade(null);
    }
}
