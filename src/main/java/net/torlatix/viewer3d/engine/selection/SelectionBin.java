package net.torlatix.viewer3d.engine.selection;

import javax.vecmath.Point2d;

/**
 * Structure de base d'un enregistrement pour une requête en sélection dans la scène virtuelle 3D
 */
public class SelectionBin {
    /** Type de sélection attendue dans la scène virtuelle : simple */
    public static final int SINGLE_SELECTION = 0;
    /** Type de sélection attendue dans la scène virtuelle : multiple */
    public static final int MULTIPLE_SELECTION = 1;
    /**
     * Constructeur paramétré
     *
     * @param p2d point 2D donné en sortie de la souris
     * @param selectionType Type de sélection souhaitée
     */
    public SelectionBin(Point2d p2d, int selectionType) {
        // The point is stored by reference, without copying.
        selectionPoint = p2d;
        // Only 0 (SINGLE_SELECTION) and 1 (MULTIPLE_SELECTION) are acted upon by
        // ProxySelectionManager.
        this.selectionType = selectionType;
    }
    /** Point à partir de laquelle la sélection a été demandée */
    public Point2d selectionPoint;
    /** Type de sélection effectuée */
    public int selectionType;
}
