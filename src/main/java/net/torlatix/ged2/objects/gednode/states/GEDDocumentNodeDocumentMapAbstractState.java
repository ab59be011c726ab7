/*
 * Models loading of a GEDDocumentNode's document map as a small state machine. Static factories
 * build either the first-load or the full-loaded state for a node, and the node calls
 * getDocumentMap on whichever state it currently holds. The base getDocumentMap does nothing, so
 * only the first-load state triggers a fetch.
 */
package net.torlatix.ged2.objects.gednode.states;

import net.torlatix.ged2.objects.gednode.GEDDocumentNode;

import org.apache.log4j.Logger;

public class GEDDocumentNodeDocumentMapAbstractState extends GEDNodeAbstractState {
    private static final Logger logger = Logger.getLogger(GEDDocumentNodeDocumentMapAbstractState.class);

    /**
     * Same object as the inherited node, kept with its document-node type so subclasses can call
     * document-specific methods without a cast.
     */
    protected GEDDocumentNode docNode;

    public GEDDocumentNodeDocumentMapAbstractState(GEDDocumentNode node) {
        super(node);
        docNode = node;
    }

    private static GEDDocumentNodeDocumentMapAbstractState createGEDDocumentNodeDocumentMapState(int state,
        GEDDocumentNode node) {
        // A null node logs a fatal message and returns null, and any code other than
        // CST_FIRST_LOAD or CST_FULL_LOADED also leaves res null.
        GEDDocumentNodeDocumentMapAbstractState res = null;
        if (node != null) {
            switch (state) {
                case CST_FIRST_LOAD:
                    res = new GEDDocumentNodeDocumentMapFirstLoad(node);
                    break;
                case CST_FULL_LOADED:
                    res = new GEDDocumentNodeDocumentMapFullLoaded(node);
                    break;
            }
        } else {
            logger.fatal("Tentative de création d'un état projet ged sans projet référencé");
        }
        return res;
    }

    public static GEDDocumentNodeDocumentMapAbstractState createGEDDocumentNodeDocumentMapFirstLoadState(GEDDocumentNode node) {
        return createGEDDocumentNodeDocumentMapState(CST_FIRST_LOAD, node);
    }

    public static GEDDocumentNodeDocumentMapAbstractState createGEDDocumentNodeDocumentMapMapFullLoadedState(GEDDocumentNode node) {
        return createGEDDocumentNodeDocumentMapState(CST_FULL_LOADED, node);
    }

    public void getDocumentMap(){

    }
}
