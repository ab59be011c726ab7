package net.torlatix.viewer3d.engine.scene.order;

/**
 * Base of every loading order; the subclass is identified through orderType rather than
 * instanceof.
 */
public class Order {

    /**
     * Each subclass passes its own constant, so orderType always matches the concrete class.
     */
    public Order(OrderType order) {
        this.orderType = order;
    }

    /**
     * Type de l'ordre de chargement (sous-graphe, géométrie, etc)
     */
    public OrderType orderType;
}
