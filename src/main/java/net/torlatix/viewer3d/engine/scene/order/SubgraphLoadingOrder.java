package net.torlatix.viewer3d.engine.scene.order;

import net.torlatix.viewer3d.engine.scene.ObjectNode;

/**
 * Structure de base d'un ordre de chargement de sous-graphe de la scène virtuelle 3D
 */
public class SubgraphLoadingOrder extends Order {

    /**
     * The type is fixed to LOADING_SUBGRAPH; orderObject is the input and resultSubGraph is filled
     * only once the request has been served.
     */
    public SubgraphLoadingOrder() {
        super(OrderType.LOADING_SUBGRAPH);
    }

    /**
     * Noeud racine a étudier et à enrichir
     */
    public ObjectNode orderObject;

    /**
     * Nouveau niveau d'enrichissement du noeud
     */
    public ObjectNode[] resultSubGraph;
}
