/*
 * Reads a window panel's frame depth, frame thickness, operation type and position from an IFC
 * node and turns the frame depth into geometry for a given width and height. The constructor loads
 * the attributes and then registers the object in the Scene node map. getListPolygons hands the 3D
 * shape to a Parallepipede, while getListGeom2D returns one rectangle in the z=0 plane.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.window;

import java.util.ArrayList;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.Parallepipede;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.property.IfcPropertySetDefinition;
import net.torlatix.viewer3d.engine3d.objects.representation.type.IfcTypeProduct;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcWindowPanelProperties extends IfcPropertySetDefinition 
{
	
	/**
	 * Numeric fields stay 0 when their attribute is missing or "$". The two strings keep the raw
	 * text, "$" included, and stay null when their attribute is missing.
	 */
	double frameDepth = 0.0d;
	String panelOperation;
	double frameThickness = 0.0d;
	String panelPosition;
	
	

	public IfcWindowPanelProperties(GenericNode gn) 
	{
		super(gn);
		loadAttributes(gn);
		Scene.addIfcObjInMapGN(gn, this);
	}
	
	private void loadAttributes(GenericNode gn)
	{
		Attribute att;
		String value;
		att = gn.searchAttribute("FrameDepth");
		if(att!= null)
		{
			value = (String) att.getValue();
			if(!value.equals("$")) frameDepth = Double.parseDouble(value);
		}
		
		att = gn.searchAttribute("OperationType");
		if(att!= null)
		{
			value = (String) att.getValue();
			panelOperation = value;
		}
		
		att = gn.searchAttribute("FrameThickness");
		if(att!= null)
		{
			value = (String) att.getValue();
			if(!value.equals("$")) frameThickness = Double.parseDouble(value);
		}

		att = gn.searchAttribute("PanelPosition");
		if(att!= null)
		{
			value = (String) att.getValue();
			panelPosition = value;
		}
	}

	@Override
	public ArrayList<Polygone> getListPolygons(IfcTypeProduct type, double height, double width)
	{
		ArrayList<Polygone> listPoly = new ArrayList<Polygone>();
		
		// The empty list made above is replaced by the box's own list, so the result is whatever
		// Parallepipede.getListPolygons returns.
		Parallepipede paral = new Parallepipede(width, height, frameDepth);
		listPoly = paral.getListPolygons();
		
		return listPoly;
	}

	
	@Override
	public ListGeom2d getListGeom2D(IfcTypeProduct type, double height, double width)
	{
		ListGeom2d lg2d = new ListGeom2d();
				
		// Panel footprint with width along x and frameDepth along y; height is not used. For width
		// 0.8 and frameDepth 0.07, this is the rectangle from (0,0) to (0.8,0.07).
		Vec3[] tabPts = new Vec3[4];
		tabPts[0] = new Vec3(0.0D,0.0D,0.0D);
		tabPts[1] = new Vec3(width,0.0D,0.0D);
		tabPts[2] = new Vec3(width,frameDepth,0.0D);
		tabPts[3] = new Vec3(0.0D,frameDepth,0.0D);
		
		Geom2d geom2d = new Geom2d(tabPts);
		lg2d.add(geom2d);
		
		return lg2d;
	}
	
	
}
