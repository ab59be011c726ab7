package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;

/**
 * La classe IfcPoint gère l'entité IfcPoint définie dans IFC2X3_FINAL
 * Elle est fille de IfcGeometricRepresentationItem
 */

public class IfcPoint extends IfcGeometricRepresentationItem {

    /**
     * This class only passes the node to its parent.
     */
    public IfcPoint(GenericNode gn){
        super(gn);
    }
}
