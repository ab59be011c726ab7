/*
 * Factory and base for the states that govern loading an operation's root node map; the two public
 * factories map to the first-load and full-loaded subclasses. The base getHierarchy is a no-op,
 * which the full-loaded state keeps.
 */
package net.torlatix.ged2.objects.gedoperation.states;

import net.torlatix.ged2.objects.gedoperation.GEDOperation;

import org.apache.log4j.Logger;

public abstract class GEDOperationRootNodeMapAbstractState extends GEDOperationAbstractState {
    private static final Logger logger = Logger.getLogger(GEDOperationRootNodeMapAbstractState.class);

    public GEDOperationRootNodeMapAbstractState(GEDOperation op) {
        super(op);
    }

    private static GEDOperationRootNodeMapAbstractState createGEDOperationRootNodesMapAbstractState(int state,
        GEDOperation op) {
        // Returns null with a fatal log when op is null, and null for any unknown state code.
        GEDOperationRootNodeMapAbstractState res = null;
        if (op != null) {
            switch (state) {
                case CST_FIRST_LOAD:
                    res = new GEDOperationRootNodeMapFirstLoad(op);
                    break;
                case CST_FULL_LOADED:
                    res = new GEDOperationRootNodeMapFullLoaded(op);
                    break;
            }
        } else {
            logger.fatal("Tentative de création d'un état projet ged sans projet référencé");
        }
        return res;
    }

    public static GEDOperationRootNodeMapAbstractState createGEDOperationRootNodesMapFirstLoadState(GEDOperation op) {
        return createGEDOperationRootNodesMapAbstractState(CST_FIRST_LOAD, op);
    }

    public static GEDOperationRootNodeMapAbstractState createGEDOperationRootNodesMapFullLoadedState(GEDOperation op) {
        return createGEDOperationRootNodesMapAbstractState(CST_FULL_LOADED, op);
    }

    /**
     * Called by GEDOperation.getHierarchy before it reads rootNodeMap.
     */
    public void getHierarchy() {
    }
}
