package net.torlatix.viewer3d.engine.scene.order;

import net.torlatix.viewer3d.engine.scene.RootNode;
import net.torlatix.viewer3d.engine.scene.VirtualRoot;

/**
 * Struture de base d'un ordre de chargement d'une scène virtuelle à partir de son identifiant
 */
public class RootLoadingOrder extends Order {

    /**
     * The type is fixed to LOADING_ROOT; objectIdentifier must be set before the order is sent,
     * while virtualRootScene may stay null.
     */
    public RootLoadingOrder() {
        // resultRootNode remains null until the request has been served.
        super(OrderType.LOADING_ROOT);
    }

    /**
     * Identifiant de la scène virtuelle à demander
     */
    public String objectIdentifier;

    /**
     * Scène virtuelle parente à intégrer si donnée
     */
    public VirtualRoot virtualRootScene;

    /**
     * Le nouveau noeud d'enrichissement
     */
    public RootNode resultRootNode;
}
