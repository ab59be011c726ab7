package net.torlatix.viewer3d.engine.scene.order;

import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.representation.Representation;
import net.torlatix.viewer3d.engine.representation.RepresentationType;
import net.torlatix.viewer3d.engine.scene.ObjectNode;

/**
 * Struture de base d'un ordre de chargement de la géométrie d'un noeud objet
 */
public class GeometryLoadingOrder extends Order {

    /**
     * The constructor fixes the type to LOADING_GEOMETRY, so callers can dispatch on orderType and
     * cast to this class.
     */
    public GeometryLoadingOrder() {
        // Fields stay null until set by the caller; resultGeometry is filled only once the request
        // has been served.
        super(OrderType.LOADING_GEOMETRY);
    }

    /**
     * Node pour lequel la géométrie est demandé
     */
    public ObjectNode orderObject;

    /**
     * LOD à charger
     */
    public LevelOfDetail orderLODLevel;

    /**
     * Type de la géométrie a charger
     */
    public RepresentationType orderObjectType;

    /**
     * Géométrie résultant de la requête
     */
    public Representation resultGeometry;
}
