/*
 * Parses an IFC point from its comma-separated Coordinates attribute, setting z to 0 for 2D
 * points. buildListGeom2d wraps the point as a single styled Geom2d.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcCartesianPoint extends IfcPoint
{
	Vec3 coordinates;

	public IfcCartesianPoint(GenericNode gncp) 
	{
		super(gncp);
		String value = (String)gncp.searchAttribute("Coordinates").getValue();
		StringTokenizer st = new StringTokenizer(value, ",");
		coordinates = new Vec3();
		// At least two numeric tokens are required; fewer throw NoSuchElementException and
		// non-numbers throw NumberFormatException.
		coordinates.x = Double.parseDouble((String)st.nextElement());
		coordinates.y = Double.parseDouble((String)st.nextElement());
		
		//en 2D
		try{
			// Example: "1.5,2" gives (1.5, 2, 0); a fourth token is ignored.
			coordinates.z = Double.parseDouble((String)st.nextElement());
		}
		catch (NoSuchElementException nse){ 
			coordinates.z = 0.0;
		}
	}
	
	public Vec3 getCoordinates() 
	{
		return coordinates;
	}
	
	@Override
	public void buildListGeom2d()
	{
		Geom2d geom2d = new Geom2d(coordinates);
		listGeom2d = new ListGeom2d(geom2d);
		listGeom2d.setStyle(listPresStyleAss);
	}

}
