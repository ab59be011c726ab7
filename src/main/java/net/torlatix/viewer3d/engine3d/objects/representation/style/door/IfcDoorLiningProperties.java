/*
 * Turns the lining parameters of a door type, read from an IFC node, into the polygons of its
 * frame. The constructor reads ten optional numeric attributes into fields that default to 0, then
 * registers the object with Scene under its node. getListPolygons later builds the frame from
 * liningThickness, liningDepth and liningOffset and the opening height and width it is given.
 * Coordinates put x across the opening from 0 to width, y through the wall from liningOffset to
 * liningOffset + liningDepth, and z up from 0 to height.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.door;

import java.util.ArrayList;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.representation.property.IfcPropertySetDefinition;
import net.torlatix.viewer3d.engine3d.objects.representation.type.IfcTypeProduct;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Each field holds a length in the model's own units; 0 covers an absent attribute, a "$"
 * attribute and an explicit zero alike.
 */
public class IfcDoorLiningProperties extends IfcPropertySetDefinition 
{
	//Epaisseur du linteau
	double liningDepth = 0;
	
	//Largeur du linteau
	double liningThickness = 0;
	
	//Renfort horizontal (ici ex : pierre qui est au dessus du seuil ds une maison)
	double tresholdDepth = 0;

	double tresholdThickness = 0;
	
	double transomThickness = 0;

	//A quelle profondeur se trouve le renfort horizontal par rapport a lenligeainte de la baie
	double transomOffset = 0;

	//Decalage du linteau par rapport a lenliegemnet de la bie
	double liningOffset = 0;

	double tresholdOffset = 0;
	
	//Encadrement de porte
	double casingThickness = 0;
	double casingDepth = 0;
	
	/**
	 * The fields are filled before the object is handed to Scene, so it is registered fully
	 * loaded.
	 */
	public IfcDoorLiningProperties (GenericNode gn)
	{
		super (gn);
		loadAttributes (gn);
		Scene.addIfcObjInMapGN (gn, this);
	}

	/**
	 * All ten lookups follow the same rule. A missing attribute or the STEP unset marker "$"
	 * leaves the field at 0; otherwise the text is parsed with Double.parseDouble, which throws
	 * NumberFormatException on non-numeric text. The value is cast to String, so a value of
	 * another type throws ClassCastException.
	 */
	private void loadAttributes (GenericNode gn)
	{
		Attribute att = gn.searchAttribute ("LiningDepth");
		if (att != null)
		{
			String value = (String) (att.getValue());
			if (!value.equals ("$"))
		      liningDepth = Double.parseDouble (value); 
		}
		
		att = gn.searchAttribute ("LiningThickness");
		if (att != null)
		{
			String value = (String) (att.getValue());
			if (!value.equals ("$"))
				liningThickness = Double.parseDouble (value); 
		}

		att = gn.searchAttribute ("TresholdDepth");
		if (att != null)
		{
			String value = (String) (att.getValue());
			if (!value.equals ("$"))
		      tresholdDepth = Double.parseDouble (value); 
		}
		
		att = gn.searchAttribute ("TresholdThickness");
		if (att != null)
		{
			String value = (String) (att.getValue());
			if (!value.equals ("$"))
				tresholdThickness = Double.parseDouble (value); 
		}
		
		att = gn.searchAttribute ("TransomThickness");
		if (att != null)
		{
			String value = (String) (att.getValue());
			if (!value.equals ("$"))
				transomThickness = Double.parseDouble (value); 
		}

		att = gn.searchAttribute ("TransomOffset");
		if (att != null)
		{
			String value = (String) (att.getValue());
			if (!value.equals ("$"))
				transomOffset = Double.parseDouble (value); 
		}

		att = gn.searchAttribute ("LiningOffset");
		if (att != null)
		{
			String value = (String) (att.getValue());
			if (!value.equals ("$"))
				liningOffset = Double.parseDouble (value); 
		}

		att = gn.searchAttribute ("TresholdOffset");
		if (att != null)
		{
			String value = (String) (att.getValue());
			if (!value.equals ("$"))
				tresholdOffset = Double.parseDouble (value); 
		}

		att = gn.searchAttribute ("CasingThickness");
		if (att != null)
		{
			String value = (String) (att.getValue());
			if (!value.equals ("$"))
				casingThickness = Double.parseDouble (value); 
		}
		
		att = gn.searchAttribute ("CasingDepth");
		if (att != null)
		{
			String value = (String) (att.getValue());
			if (!value.equals ("$"))
				casingDepth = Double.parseDouble (value); 
		}
	}
	
	/**
	 * Both getters return the parsed value, or 0 when the attribute was absent or "$".
	 */
	public double getLiningThickness ()
	{
		return liningThickness;
	}
	
	public double getLiningDepth ()
	{
		return liningDepth; 
	}
	
	/**
	 * Returns a new list on each call and does not read the type argument. Example: width 900,
	 * height 2100, liningThickness 50, liningDepth 100 and liningOffset 0 give jambs at x 0–50 and
	 * 850–900 and a head from z 2050 to 2100, with every face spanning y 0 to 100.
	 */
	@Override
	public ArrayList<Polygone> getListPolygons(IfcTypeProduct type, double height, double width) 
	{
		ArrayList<Polygone> listPoly = new ArrayList<Polygone>();

		// Both values must be nonzero, since either one at 0 would give faces with no area.
		if (liningThickness != 0 && liningDepth != 0)
		{			
			//Montant du linteau bas gauche
			Vec3 [] pts = new Vec3[4];
			// Bottom end of the left jamb, a rectangle at z = 0 covering x 0..liningThickness
			// across the full depth.
			pts[0] = new Vec3 (0, liningOffset, 0);
			pts[1] = new Vec3 (0, liningOffset + liningDepth, 0);
			pts[2] = new Vec3 (liningThickness, liningOffset + liningDepth, 0);
			pts[3] = new Vec3 (liningThickness, liningOffset, 0);
		  	Contour c = new Contour (pts);
		  	Polygone p = new Polygone (c);
		  	listPoly.add (p);

			//Montant du linteau bas droit
			pts = new Vec3[4];
			// Bottom end of the right jamb, the same rectangle moved to x width -
			// liningThickness..width.
			pts[0] = new Vec3 (width - liningThickness, liningOffset, 0); 
			pts[1] = new Vec3 (width - liningThickness, liningOffset + liningDepth, 0);
			pts[2] = new Vec3 (width, liningOffset + liningDepth, 0);
			pts[3] = new Vec3 (width, liningOffset, 0); 
		  	c = new Contour (pts);
		  	p = new Polygone (c);
		  	listPoly.add (p);

			//Montant du linteau bas
			pts = new Vec3[8];
			// Front face at y = liningOffset, traced as one eight-point inverted U. It goes up the
			// inside of the left jamb to the underside of the head at height - liningThickness,
			// across and down the right jamb, then around the outside at width and height back to
			// the start.
			pts[0] = new Vec3 (0, liningOffset, 0);
			pts[1] = new Vec3 (liningThickness, liningOffset, 0);
			pts[2] = new Vec3 (liningThickness, liningOffset, height - liningThickness);
			pts[3] = new Vec3 (width - liningThickness, liningOffset, height - liningThickness);
			pts[4] = new Vec3 (width - liningThickness, liningOffset, 0); 
			pts[5] = new Vec3 (width, liningOffset, 0);
			pts[6] = new Vec3 (width, liningOffset, height);
			pts[7] = new Vec3 (0, liningOffset, height);
		  	c = new Contour (pts);
		  	p = new Polygone (c);
		  	listPoly.add (p);

		  	//Montant du linteau haut
			pts = new Vec3[8];
			// Back face at y = liningOffset + liningDepth with the same outline, but the array is
			// filled from index 7 down to 0, so its vertices run in the opposite order to those of
			// the front face.
			pts[7] = new Vec3 (0, liningOffset + liningDepth, 0);
			pts[6] = new Vec3 (liningThickness, liningOffset + liningDepth, 0);
			pts[5] = new Vec3 (liningThickness, liningOffset + liningDepth, height - liningThickness);
			pts[4] = new Vec3 (width - liningThickness, liningOffset + liningDepth, height - liningThickness);
			pts[3] = new Vec3 (width - liningThickness, liningOffset + liningDepth, 0); 
			pts[2] = new Vec3 (width, liningOffset + liningDepth, 0);
			pts[1] = new Vec3 (width, liningOffset + liningDepth, height);
			pts[0] = new Vec3 (0, liningOffset + liningDepth, height);
		  	c = new Contour (pts);
		  	p = new Polygone (c);
		  	listPoly.add (p);

		  	//Bords ouvertures
			pts = new Vec3[4];
			// Outer side of the left jamb, the plane x = 0, for the full height.
			pts[0] = new Vec3 (0, liningOffset, 0);
			pts[1] = new Vec3 (0, liningOffset, height);
			pts[2] = new Vec3 (0, liningOffset + liningDepth, height);
			pts[3] = new Vec3 (0, liningOffset + liningDepth, 0);
		  	c = new Contour (pts);
		  	p = new Polygone (c);
		  	listPoly.add (p);
		  	
			pts = new Vec3[4];
			// Inner side of the left jamb at x = liningThickness, stopping at the underside of the
			// head.
			pts[0] = new Vec3 (liningThickness, liningOffset, 0);
			pts[1] = new Vec3 (liningThickness, liningOffset + liningDepth, 0);
			pts[2] = new Vec3 (liningThickness, liningOffset + liningDepth, height - liningThickness);
			pts[3] = new Vec3 (liningThickness, liningOffset, height - liningThickness);
		  	c = new Contour (pts);
		  	p = new Polygone (c);
		  	listPoly.add (p);
		  	
			pts = new Vec3[4];
			// Outer side of the right jamb at x = width.
			pts[0] = new Vec3 (width, liningOffset, 0);
			pts[1] = new Vec3 (width, liningOffset + liningDepth, 0);
			pts[2] = new Vec3 (width, liningOffset + liningDepth, height);
			pts[3] = new Vec3 (width, liningOffset, height);
		  	c = new Contour (pts);
		  	p = new Polygone (c);
		  	listPoly.add (p);
		  	
			pts = new Vec3[4];
			// Inner side of the right jamb at x = width - liningThickness, which also stops at
			// height - liningThickness.
			pts[0] = new Vec3 (width - liningThickness, liningOffset, 0);
			pts[1] = new Vec3 (width - liningThickness, liningOffset, height - liningThickness);
			pts[2] = new Vec3 (width - liningThickness, liningOffset + liningDepth, height - liningThickness);
			pts[3] = new Vec3 (width - liningThickness, liningOffset + liningDepth, 0);
		  	c = new Contour (pts);
		  	p = new Polygone (c);
		  	listPoly.add (p);

		  	//Haut ouvertures
			pts = new Vec3[4];
			// Top of the head, the plane z = height across the whole width.
			pts[0] = new Vec3 (0, liningOffset, height);
			pts[1] = new Vec3 (width, liningOffset, height); 
			pts[2] = new Vec3 (width, liningOffset + liningDepth, height);
			pts[3] = new Vec3 (0, liningOffset + liningDepth, height);
		  	c = new Contour (pts);
		  	p = new Polygone (c);
		  	listPoly.add (p);
		  	
			pts = new Vec3[4];
			// Underside of the head at z = height - liningThickness, between the inner jamb faces,
			// so the head is as thick as the jambs are wide.
			pts[0] = new Vec3 (liningThickness, liningOffset, height - liningThickness);
			pts[1] = new Vec3 (liningThickness, liningOffset + liningDepth, height - liningThickness);
			pts[2] = new Vec3 (width - liningThickness, liningOffset + liningDepth, height - liningThickness); 
			pts[3] = new Vec3 (width - liningThickness, liningOffset, height - liningThickness); 
		  	c = new Contour (pts);
		  	p = new Polygone (c);
		  	listPoly.add (p);
		}
		
		if (casingDepth != 0)
		{
			System.out.println ("casingDepth à implementer dans porte parametrique IfcDoorLiningProperties");
		}

		if (casingThickness != 0)
		{
			System.out.println ("casingThickness à implementer dans porte parametrique IfcDoorLiningProperties");
		}
		
		if (tresholdDepth != 0)
		{
			System.out.println ("tresholdDepth à implementer dans porte parametrique IfcDoorLiningProperties");
		}
		
		if (tresholdOffset != 0)
		{
			System.out.println ("tresholdOffset à implementer dans porte parametrique IfcDoorLiningProperties");
		}
		
		if (tresholdThickness != 0)
		{
			System.out.println ("tresholdThickness à implementer dans porte parametrique IfcDoorLiningProperties");
		}

		if (transomOffset != 0)
		{
			System.out.println ("transomOffset à implementer dans porte parametrique IfcDoorLiningProperties");
		}
		
		if (transomThickness != 0)
		{
			System.out.println ("transomThickness à implementer dans porte parametrique IfcDoorLiningProperties");
		}		
		
		// The list holds either ten lining faces or none.
		return listPoly;
	}
}
