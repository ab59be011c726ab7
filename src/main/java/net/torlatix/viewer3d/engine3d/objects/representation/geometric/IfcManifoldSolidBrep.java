/*
 * Holds the outer closed shell of a manifold boundary-representation solid, built during
 * construction from the node's first child with the given canvas.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.representation.topological.IfcClosedShell;

/**
 * La classe IfcManifoldSolidBrep gère l'entité IfcManifoldSolidBrep
 * définie dans IFC2X3_FINAL
 * Elle est fille de IfcSolidModel
 */
public abstract class IfcManifoldSolidBrep extends IfcSolidModel{

    GenericNode gnClosedShell;
    IfcClosedShell outer;

    public IfcManifoldSolidBrep(GenericNode gn, String nom, String gid, Canvas3D canvas){
        super(gn);
        // Only the first child is read, as the shell; the name and gid arguments go unused.
        gnClosedShell = gn.getChild(0);
        outer = new IfcClosedShell(gnClosedShell, canvas);
    }

    /**
     * Drops both the shell node and the shell.
     */
    public void flushIfcPart(){
        gnClosedShell = null;
        outer = null;
    }
}
