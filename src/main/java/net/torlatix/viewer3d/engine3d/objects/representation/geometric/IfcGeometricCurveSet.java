/*
 * Marks a geometric set as a set of curves; it adds no fields or methods, so all its behaviour is
 * inherited from IfcGeometricSet.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;

/**
 * Classe qui definit un jeu de courbes.
 */

public class IfcGeometricCurveSet extends IfcGeometricSet
{
	public IfcGeometricCurveSet(GenericNode gnGeometricSet,String name, String gid, Object canv, int id)
	//--------------------------------------------------------------
	{
		super(gnGeometricSet,name, gid, canv, id);
	}
}
