package net.torlatix.viewer3d.engine.scene.order;

/**
 * Enumeration possible pour un identifiant d'ordre de chargement
 * <ul>
 * <li>LOADING_SUBGRAPH : ordre de chargmenet d'un sous-graphe</li>
 * <li>LOADING_GEOMETRY : ordre de chargement d'une géométrie</li>
 * <li>LOADING_ROOT : ordre de chargement d'un sous-graphe de scène virtuelle</li>
 * </ul>
 */
public enum OrderType {

    /**
     * Each constant matches one Order subclass: SubgraphLoadingOrder, GeometryLoadingOrder and
     * RootLoadingOrder.
     */
    LOADING_SUBGRAPH, LOADING_GEOMETRY, LOADING_ROOT
}
