/*
 * Reads a window's lining dimensions from an IFC node and turns the lining depth and thickness
 * into a rectangular frame of flat faces, sized to a width and height passed in by the caller. The
 * constructor loads each numeric attribute into a field, then registers the object in the Scene
 * node map under its node. getListPolygons reads only liningDepth and liningThickness and the
 * passed size to shape the faces.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.window;

import java.util.ArrayList;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.representation.property.IfcPropertySetDefinition;
import net.torlatix.viewer3d.engine3d.objects.representation.type.IfcTypeProduct;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcWindowLiningProperties extends IfcPropertySetDefinition
{
	
	/**
	 * Values are taken from the file as written, with no unit conversion; 0 also stands for "not
	 * given", and getListPolygons treats a zero depth or thickness as no lining at all.
	 */
	double liningDepth = 0.0D;
	double liningThickness = 0.0D;
	double transomThickness = 0.0D;
	double mullionThickness = 0.0D;
	double firstTransomOffset = 0.0D;
	double secondTransomOffset = 0.0D;
	double firstMullionOffset = 0.0D;
	double secondMullionOffset = 0.0D;
	
	




	public IfcWindowLiningProperties(GenericNode gn) 
	{
		super(gn);
		
		// Registering only after loading means the node map never holds this object with its
		// fields still at their 0 defaults.
		loadAttributes(gn);
		Scene.addIfcObjInMapGN(gn, this);
	}
	
	
	private void loadAttributes(GenericNode gn)
	{

		Attribute att;
		// Each attribute is optional: a missing attribute or the "$" value leaves the field at 0,
		// while any other text must parse as a double, or Double.parseDouble throws
		// NumberFormatException out of the constructor.
		att = gn.searchAttribute("LiningDepth");
		if(att != null)
		{
			String value = (String) att.getValue();
			
			if(!value.equals("$"))	liningDepth = Double.parseDouble(value);
		}

		att = gn.searchAttribute("LiningThickness");
		if(att != null)
		{
			String value = (String) att.getValue();
			if(!value.equals("$"))	liningThickness = Double.parseDouble(value);
		}
		
		att = gn.searchAttribute("TransomThickness");
		if(att != null)
		{
			String value = (String) att.getValue();
			if(!value.equals("$"))	transomThickness = Double.parseDouble(value);
		}
		
		att = gn.searchAttribute("MullionThickness");
		if(att != null)
		{
			String value = (String) att.getValue();
			if(!value.equals("$"))	mullionThickness = Double.parseDouble(value);
		}
		
		att = gn.searchAttribute("FirstTransomOffset");
		if(att != null)
		{
			String value = (String) att.getValue();
			if(!value.equals("$"))	firstTransomOffset = Double.parseDouble(value);
		}
		
		att = gn.searchAttribute("SecondTransomOffset");
		if(att != null)
		{
			String value = (String) att.getValue();
			if(!value.equals("$"))	secondTransomOffset = Double.parseDouble(value);
		}
		
		att = gn.searchAttribute("FirstMullionOffset");
		if(att != null)
		{
			String value = (String) att.getValue();
			if(!value.equals("$"))	firstMullionOffset = Double.parseDouble(value);
		}
		
		att = gn.searchAttribute("SecondMullionOffset");
		if(att != null)
		{
			String value = (String) att.getValue();
			if(!value.equals("$"))	secondMullionOffset = Double.parseDouble(value);
		}

	}
	/**
	 * IfcWindowStyle.getLiningThickness reaches the thickness through this getter, so a missing
	 * attribute surfaces there as 0.
	 */
	public double getLiningThickness()
	{
		return liningThickness;
	}
	public double getLiningDepth()
	{
		return liningDepth;
	}
	
	/**
	 * Builds ten quads in a local frame where x runs along width, y along liningDepth and z along
	 * height, pairing each outer face with an inner face inset by liningThickness. For example,
	 * width 1.0, height 1.2 and thickness 0.05 give an opening from x 0.05 to 0.95 and z 0.05 to
	 * 1.15. If either lining value is 0, the list comes back empty.
	 */
	@Override
	public ArrayList<Polygone> getListPolygons(IfcTypeProduct type,double height, double width)
	{
		ArrayList<Polygone>listPoly = new ArrayList<Polygone>();
		
		if(liningThickness != 0.0d && liningDepth != 0.0d)
		{
			
			// Bottom outer face at z=0, covering the full width and depth.
			Vec3[] pts = new Vec3[4];
			pts[0] = new Vec3(0.0D,0.0D,0.0D);
			pts[1] = new Vec3(0.0D,liningDepth,0.0D);
			pts[2] = new Vec3(width,liningDepth,0.0D);
			pts[3] = new Vec3(width,0.0D,0.0D);
			Contour c = new Contour(pts);
			Polygone p = new Polygone(c);
			listPoly.add(p);
					
			// Bottom inner face, raised to z=liningThickness and shortened by liningThickness at
			// each end so it meets the inner side faces.
			pts = new Vec3[4];
			pts[0] = new Vec3(liningThickness,0.0D,liningThickness);
			pts[1] = new Vec3(width-liningThickness,0.0D,liningThickness);
			pts[2] = new Vec3(width-liningThickness,liningDepth,liningThickness);
			pts[3] = new Vec3(liningThickness,liningDepth,liningThickness);
			c = new Contour(pts);
			p = new Polygone(c);
			listPoly.add(p);
			
			// Front face in the plane y=0; this outer rectangle gets the opening as a second
			// contour, which makes the face a ring.
			pts = new Vec3[4];
			pts[0] = new Vec3(0.0D,0.0D,0.0D);
			pts[1] = new Vec3(width,0.0D,0.0D);
			pts[2] = new Vec3(width,0.0D,height);
			pts[3] = new Vec3(0.0D,0.0D,height);
			c = new Contour(pts);
			p = new Polygone(c);
			
			// The inner rectangle cuts the hole only as an extra contour of the same Polygone, so
			// p is added to the list after both contours are in.
			pts = new Vec3[4];
			pts[0] = new Vec3(liningThickness,0.0D,liningThickness);
			pts[1] = new Vec3(liningThickness,0.0D,height-liningThickness);
			pts[2] = new Vec3(width-liningThickness,0.0D,height-liningThickness);
			pts[3] = new Vec3(width-liningThickness,0.0D,liningThickness);
			c = new Contour(pts);
			p.addContour(c);
			
			listPoly.add(p);
					
			// Left outer side face at x=0, running the full depth and height.
			pts = new Vec3[4];
			pts[0] = new Vec3(0.0D,0.0D,0.0D);
			pts[1] = new Vec3(0.0D,0.0D,height);
			pts[2] = new Vec3(0.0D,liningDepth,height);
			pts[3] = new Vec3(0.0D,liningDepth,0.0D);
			c = new Contour(pts);
			p = new Polygone(c);
			listPoly.add(p);
			
			// Left inner side face at x=liningThickness, limited in z to the opening.
			pts = new Vec3[4];
			pts[0] = new Vec3(liningThickness,0.0D,liningThickness);
			pts[1] = new Vec3(liningThickness,liningDepth,liningThickness);
			pts[2] = new Vec3(liningThickness,liningDepth,height-liningThickness);
			pts[3] = new Vec3(liningThickness,0.0D,height-liningThickness);
			c = new Contour(pts);
			p = new Polygone(c);
			listPoly.add(p);
			
			// The right side faces mirror the left ones at x=width and x=width-liningThickness.
			pts = new Vec3[4];
			pts[0] = new Vec3(width,0.0D,0.0D);
			pts[1] = new Vec3(width,liningDepth,0.0D);
			pts[2] = new Vec3(width,liningDepth,height);
			pts[3] = new Vec3(width,0.0D,height);
			c = new Contour(pts);
			p = new Polygone(c);
			listPoly.add(p);
			
			pts = new Vec3[4];
			pts[0] = new Vec3(width-liningThickness,0.0D,liningThickness);
			pts[1] = new Vec3(width-liningThickness,0.0D,height-liningThickness);
			pts[2] = new Vec3(width-liningThickness,liningDepth,height-liningThickness);
			pts[3] = new Vec3(width-liningThickness,liningDepth,liningThickness);
			c = new Contour(pts);
			p = new Polygone(c);
			listPoly.add(p);
			
			// Top outer face at z=height; its inner counterpart follows at
			// z=height-liningThickness.
			pts = new Vec3[4];
			pts[0] = new Vec3(0.0D,0.0D,height);
			pts[1] = new Vec3(width,0.0D,height);
			pts[2] = new Vec3(width,liningDepth,height);
			pts[3] = new Vec3(0.0D,liningDepth,height);
			c = new Contour(pts);
			p = new Polygone(c);
			
			listPoly.add(p);
			
			pts = new Vec3[4];
			pts[0] = new Vec3(liningThickness,0.0D,height-liningThickness);
			pts[1] = new Vec3(liningThickness,liningDepth,height-liningThickness);
			pts[2] = new Vec3(width-liningThickness,liningDepth,height-liningThickness);
			pts[3] = new Vec3(width-liningThickness,0.0D,height-liningThickness);
			c = new Contour(pts);
			p = new Polygone(c);
			listPoly.add(p);
			
			// Back face in the plane y=liningDepth, built like the front face with the same
			// opening as a hole contour.
			pts = new Vec3[4];
			pts[0] = new Vec3(0.0D,liningDepth,0.0D);
			pts[1] = new Vec3(0.0D,liningDepth,height);
			pts[2] = new Vec3(width,liningDepth,height);
			pts[3] = new Vec3(width,liningDepth,0.0D);
			c = new Contour(pts);
			p = new Polygone(c);
			
			
			pts = new Vec3[4];
			pts[0] = new Vec3(liningThickness,liningDepth,liningThickness);
			pts[1] = new Vec3(width-liningThickness,liningDepth,liningThickness);
			pts[2] = new Vec3(width-liningThickness,liningDepth,height-liningThickness);
			pts[3] = new Vec3(liningThickness,liningDepth,height-liningThickness);
			c = new Contour(pts);
			p.addContour(c);
			listPoly.add(p);
			
			
		}
				
		

		
		if(transomThickness != 0.0D)
		{
			System.out.println("transomThickness à implementer dans fenetre parametrique IfcWindowLiningProperties");
		}
		
		if(mullionThickness != 0.0D)
		{
			System.out.println("mullionThickness à implementer dans fenetre parametrique IfcWindowLiningProperties");
		}
		
		if(firstTransomOffset != 0.0D)
		{
			System.out.println("firstTransomOffset à implementer dans fenetre parametrique IfcWindowLiningProperties");
		}
		
		if(secondTransomOffset != 0.0D)
		{
			System.out.println("secondTransomOffset à implementer dans fenetre parametrique IfcWindowLiningProperties");
		}
		
		if(firstMullionOffset != 0.0D)
		{
			System.out.println("firstMullionOffset à implementer dans fenetre parametrique IfcWindowLiningProperties");
		}
		
		if(secondMullionOffset != 0.0D)
		{
			System.out.println("secondMullionOffset à implementer dans fenetre parametrique IfcWindowLiningProperties");
		}
		
		
		
		return listPoly;
	}
	


}
