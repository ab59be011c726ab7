/*
 * Reads one door panel's depth, operation type, width ratio and position from an IFC node. It
 * draws that panel as 3D boxes in getListPolygons and as a plan symbol in getListGeom2D. Both
 * generators multiply the ratio by the opening width they are given. Both also replace a ratio of
 * 0 with 1 in the field itself, so after the first call the stored ratio stays 1. The operation
 * string picks the shape. Where the position string is read, it places the shape at x = 0 or
 * against x = width.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.door;

import java.util.ArrayList;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.Cercle;
import net.torlatix.viewer3d.engine3d.objects.geometry.Fleche;
import net.torlatix.viewer3d.engine3d.objects.geometry.Parallepipede;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.geometry.QuartDeCercle;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.property.IfcPropertySetDefinition;
import net.torlatix.viewer3d.engine3d.objects.representation.type.IfcTypeProduct;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * The operation and position fields keep the attribute text as read, with no "$" check, and stay
 * null when the attribute is absent. The two lengths default to 0 and skip "$".
 */
public class IfcDoorPanelProperties extends IfcPropertySetDefinition 
{
	//IfcPositiveLengthMeasure : OK
	double panelDepth = 0;
	
	
	//IfcDoorPanelOperationEnum : OK
	String panelOperation; 

	
	//IfcNonNegativeLengthMeasure : OK
	double panelWidth = 0; //0..1 Ratio par rapport a la largeur de la porte !!!
	
	
	//IfcDoorPanelPositionEnum : OK
	String panelPosition; 
	
	
	public IfcDoorPanelProperties (GenericNode gn)
	{
		super (gn);
		loadAttributes (gn);
		Scene.addIfcObjInMapGN (gn, this);
	}
	
	/**
	 * Depth and Width are parsed with Double.parseDouble, which throws NumberFormatException on
	 * non-numeric text.
	 */
	private void loadAttributes (GenericNode gn)
	{
		Attribute att = gn.searchAttribute ("Depth");
		if (att != null)
		{
			String value = (String) (att.getValue());
			if (!value.equals ("$"))
			{
				panelDepth = Double.parseDouble (value); 
			}
		}
		
		att = gn.searchAttribute ("OperationType");
		if (att != null)
		{
			panelOperation = (String) (att.getValue());
		}
		
		att = gn.searchAttribute ("Width");
		if (att != null)
		{
			String value = (String) (att.getValue());
			if (!value.equals ("$"))
			{
				panelWidth = Double.parseDouble (value); 
			}
		}

		att = gn.searchAttribute ("PanelPosition");
		if (att != null)
		{
			panelPosition = (String) (att.getValue());
		}
	}
	
	/**
	 * Does not read the type argument. Each matched operation starts from one box built from
	 * panelWidth * width, height and panelDepth; for example, width 900 with a ratio of 0.5 gives
	 * 450.
	 */
	@Override
	public ArrayList<Polygone> getListPolygons(IfcTypeProduct type, double height, double width) 
	{
		ArrayList<Polygone> listPoly = new ArrayList<Polygone>();
		
		if (panelWidth == 0)
		{
			//Si on ne definit pas le panelWidth par defaut On fait le tout de l'ouverture
			panelWidth = 1;
		}
		
		// DOUBLE_ACTING, FOLDING, NOTDEFINED, SLIDING, ROLLINGUP and SWINGING all give the same
		// single box. The chain differs only for REVOLVING and for text that matches no operation.
		if (panelOperation.equals ("DOUBLE_ACTING"))
		{
			Parallepipede paral = new Parallepipede (panelWidth * width, height, panelDepth);
			listPoly = paral.getListPolygons ();
		}
		
		else if (panelOperation.equals ("FOLDING"))
		{
			Parallepipede paral = new Parallepipede (panelWidth * width, height, panelDepth);
			listPoly = paral.getListPolygons ();
		}
		
		else if (panelOperation.equals ("NOTDEFINED"))
		{
			Parallepipede paral = new Parallepipede (panelWidth * width, height, panelDepth);
			listPoly = paral.getListPolygons ();
		}

		else if (panelOperation.equals ("SLIDING"))
		{
			Parallepipede paral = new Parallepipede (panelWidth * width, height, panelDepth);
			listPoly = paral.getListPolygons ();
		}
		
		else if (panelOperation.equals ("ROLLINGUP"))
		{
			Parallepipede paral = new Parallepipede (panelWidth * width, height, panelDepth);
			listPoly = paral.getListPolygons ();
		}
		
		else if (panelOperation.equals ("SWINGING"))
		{
			Parallepipede paral = new Parallepipede (panelWidth * width, height, panelDepth);
			listPoly = paral.getListPolygons ();
		}
		
		else if (panelOperation.equals ("REVOLVING"))
		{
			Parallepipede paral = new Parallepipede (panelWidth * width, height, panelDepth);
			listPoly = paral.getListPolygons ();

			// A second box of the same size is built on its own, so the transform below moves only
			// that box.
			paral = new Parallepipede (panelWidth * width, height, panelDepth);
			ArrayList<Polygone> listPolyEnPlus = paral.getListPolygons ();
			
			double panelDepth2 = panelDepth;
			// Read row by row, the upper 3x3 block sends (x, y) to (y, -x), a quarter turn about
			// z. The last column adds (width/2 - panelDepth/2, width/2 + panelDepth/2, 0); with
			// width 900 and depth 40 that offset is (430, 470).
			Mat4 matRotation = new Mat4 (0, 1, 0,		width/2 - panelDepth2/2,
										-1, 0, 0,		width/2 + panelDepth2/2, 
										 0, 0, 1,		0,
										 0, 0, 0,		1);
		    
		    Utils.applyMatrixToListPolygons (listPolyEnPlus, matRotation);
			Utils.appendListToList (listPolyEnPlus, listPoly);
		}

		else
		{
			//Operation inconnue : aucun panneau
			return listPoly;
		}
		
		// Reached only for a matched operation. RIGHT shifts x by width - panelWidth*width so the
		// panel ends at width; width 900 with a ratio of 0.5 gives a shift of 450. Any other
		// position leaves the panel starting at x = 0.
		if (panelPosition.equals ("RIGHT"))
		{
			Mat4 matTranslation = new Mat4 (1, 0, 0,		width - panelWidth*width,
											0, 1, 0, 		0,
													0, 0, 1, 		0, 
													0, 0, 0, 		1);
	    
			Utils.applyMatrixToListPolygons (listPoly, matTranslation);
		}
		
				
		return listPoly;
	}

	/**
	 * The if blocks are independent, but each operation matches at most one, so the shared listPts
	 * holds only one symbol's points. Unmatched operations, and for SWINGING, DOUBLE_ACTING,
	 * FOLDING and SLIDING any position other than LEFT or RIGHT, add nothing.
	 */
	@Override
	public ListGeom2d getListGeom2D (IfcTypeProduct type, double height, double width)
	{
		ListGeom2d lg2d = new ListGeom2d ();
		ArrayList<Object> listPts = new ArrayList<Object> ();
		
		Vec3 [] tabPts;
		
		// Like getListPolygons, this defaults panelWidth to 1 when the ratio is 0, so the
		// symbols span the whole opening.
		if (panelWidth == 0)
		{
			panelWidth = 1;
		}
		double largeurPanneau = panelWidth * width;
		
		//Infos pour certaines operations
		double profMur = type.getLiningDepth ();
		// Only the SLIDING symbol uses profMur. When the type gives 0 it falls back to half the
		// panel width, so a 900 panel gives 450.
		if (profMur == 0) profMur = largeurPanneau/2;
		
		if (panelOperation.equals ("SWINGING"))
		{
			//SWINGING
			if (panelPosition.equals ("LEFT"))
			{
				// The arc's radius equals the panel width and its centre is the hinge at the
				// origin. The origin appended after the arc closes the outline back to the hinge.
				tabPts = QuartDeCercle.getListPointFromQuart (0, new Vec3 (0, 0, 0), largeurPanneau, 6);
				Utils.appendTabVec3ToList (tabPts, listPts);
				
				listPts.add (new Vec3 (0, 0, 0));
									
				Geom2d geom2d = new Geom2d (listPts);
				
				lg2d.add (geom2d);
			}
			
			if (panelPosition.equals ("RIGHT"))
			{
				listPts.add (new Vec3 (width, 0, 0));
				tabPts = QuartDeCercle.getListPointFromQuart (1, new Vec3 (width, 0, 0), largeurPanneau, 6);
				Utils.appendTabVec3ToList (tabPts, listPts);
								
				Geom2d geom2d = new Geom2d (listPts);
				
				lg2d.add (geom2d);
			}
		}
		
		if (panelOperation.equals ("DOUBLE_ACTING"))
		{
			//DOUBLE_ACTING ^ ^		
			if (panelPosition.equals ("LEFT"))
			{
				tabPts = QuartDeCercle.getListPointFromQuart (3, new Vec3 (0, 0, 0), largeurPanneau, 6);
				Utils.appendTabVec3ToList (tabPts, listPts);
				// The last point of the first arc is dropped before the second arc is appended,
				// and the outline is then marked closed.
				listPts.remove (listPts.size () - 1);
								
				tabPts = QuartDeCercle.getListPointFromQuart (0, new Vec3 (0, 0, 0), largeurPanneau, 6);
				Utils.appendTabVec3ToList (tabPts, listPts);
				
				Geom2d geom2d = new Geom2d (listPts);
				geom2d.setCloseGeom (true);
				
				lg2d.add (geom2d);
			}
			
			if (panelPosition.equals ("RIGHT"))
			{
				tabPts = QuartDeCercle.getListPointFromQuart (1, new Vec3 (width, 0, 0), largeurPanneau, 6);
				Utils.appendTabVec3ToList (tabPts, listPts);
				listPts.remove (listPts.size () - 1);
								
				tabPts = QuartDeCercle.getListPointFromQuart (2, new Vec3 (width, 0, 0), largeurPanneau, 6);
				Utils.appendTabVec3ToList (tabPts, listPts);
				
				Geom2d geom2d = new Geom2d (listPts);
				geom2d.setCloseGeom (true);
				
				lg2d.add (geom2d);
			}
		}
		
		if (panelOperation.equals ("FOLDING"))
		{
			//FOLDING ^ ^			
			if (panelPosition.equals ("LEFT"))
			{
				// The zigzag covers a third of the panel width and peaks at y = -largeurPanneau/3.
				// For a 900 panel, x runs 0, 75, 150, 225, 300 and y alternates between 0 and
				// -300.
				tabPts = new Vec3[5];
				tabPts[0] = new Vec3 (0, 0, 0);
				tabPts[1] = new Vec3 (largeurPanneau/12, -largeurPanneau/3, 0);
				tabPts[2] = new Vec3 (largeurPanneau/6, 0, 0);
				tabPts[3] = new Vec3 (largeurPanneau/4, -largeurPanneau/3, 0);
				tabPts[4] = new Vec3 (largeurPanneau/3, 0, 0);
									
				Geom2d geom2d = new Geom2d (tabPts);
				
				lg2d.add (geom2d);
			}
			
			if (panelPosition.equals ("RIGHT"))
			{
				// decalageX starts the same zigzag so that it ends exactly at x = width; width 900
				// with a ratio of 1 gives 600 to 900.
				double decalageX = width-(largeurPanneau/3);
				
				tabPts = new Vec3[5];
				tabPts[0] = new Vec3 (decalageX, 0, 0);
				tabPts[1] = new Vec3 (decalageX + largeurPanneau/12, -largeurPanneau/3, 0);
				tabPts[2] = new Vec3 (decalageX + largeurPanneau/6, 0, 0);
				tabPts[3] = new Vec3 (decalageX + largeurPanneau/4, -largeurPanneau/3, 0);
				tabPts[4] = new Vec3 (decalageX + largeurPanneau/3, 0, 0);
									
				Geom2d geom2d = new Geom2d (tabPts);
				
				lg2d.add (geom2d);
			}
		}
		
		if (panelOperation.equals ("NOTDEFINED"))
		{
			//NOTDEFINED
			double largeur = panelWidth * width;
			tabPts = Fleche.getListPointFromFleche (0, new Vec3 (largeur/2, 0, 0), 3*largeur/8, largeur/8, largeur/8);
			
			Geom2d geom2d = new Geom2d (tabPts);
			
			lg2d.add (geom2d);	
		}
		
		if (panelOperation.equals ("SLIDING"))
		{
			//SLIDING < <
			if (panelPosition.equals ("LEFT"))
			{
				tabPts = new Vec3[2];
				// The guide line sits a third of profMur off the opening line and is shifted left
				// by a third of the panel. For a 900 panel with profMur 450, it runs from x -300
				// to 600 at y -150, and the arrow is anchored twice as far out, at y -300.
				tabPts[0] = new Vec3 (-largeurPanneau/3, -profMur/3, 0);
				tabPts[1] = new Vec3 (largeurPanneau-(largeurPanneau/3), -profMur/3, 0);
									
				Geom2d geom2d = new Geom2d (tabPts);
				
				lg2d.add (geom2d);
				
				tabPts = Fleche.getListPointFromFleche (2, new Vec3 (0, -2*profMur/3, 0), 2*largeurPanneau/9, largeurPanneau/9, largeurPanneau/9);
				
				geom2d = new Geom2d (tabPts);
				
				lg2d.add (geom2d);
			}
			
			if (panelPosition.equals ("RIGHT"))
			{				
				tabPts = new Vec3[2];
				// Mirror of the left case: the line runs from width minus two thirds of the panel
				// to width plus one third, and the arrow is anchored at x = width.
				tabPts[0] = new Vec3 (width-largeurPanneau+largeurPanneau/3, -profMur/3, 0);
				tabPts[1] = new Vec3 (width+largeurPanneau/3, -profMur/3, 0);
									
				Geom2d geom2d = new Geom2d (tabPts);
				
				lg2d.add (geom2d);
				
				tabPts = Fleche.getListPointFromFleche (3, new Vec3 (width, -2*profMur/3, 0), 2*largeurPanneau/9, largeurPanneau/9, largeurPanneau/9);
				
				geom2d = new Geom2d (tabPts);
				
				lg2d.add (geom2d);
			}
		}
		
		if (panelOperation.equals ("ROLLINGUP"))
		{
			//ROLLINGUP
			tabPts = new Vec3[4];
			// An open three-sided square of side largeurPanneau below the opening line; it is
			// drawn for any position and is not marked closed.
			tabPts[0] = new Vec3 (0, 0, 0);
			tabPts[1] = new Vec3 (0, -largeurPanneau, 0);
			tabPts[2] = new Vec3 (largeurPanneau, -largeurPanneau, 0);
			tabPts[3] = new Vec3 (largeurPanneau, 0, 0);
			
			Geom2d geom2d = new Geom2d (tabPts);
			
			lg2d.add (geom2d);
		}
		
		if (panelOperation.equals ("REVOLVING"))
		{
			//REVOLVING o <
			double cosAngle, sinAngle, angleRad;

			//Cercle central
			tabPts = Cercle.getListPointFromCercle (new Vec3 (largeurPanneau/2, 0, 0), largeurPanneau/2, 20);
			// The circle has diameter largeurPanneau, is centred at the panel midpoint on the
			// opening line and is marked closed.
			Geom2d geom2d = new Geom2d (tabPts);
			geom2d.setCloseGeom (true);
			lg2d.add (geom2d);

		    //Premiere diagonale
		    tabPts = new Vec3[2];
		    // Both diagonals are diameters of that circle at 45 degrees, forming an X. With a 900
		    // panel, cos and sin are about 0.7071, so the first diagonal runs from about (768.2,
		    // 318.2) to (131.8, -318.2) and the second crosses it at (450, 0).
		    angleRad = Math.toRadians (45);
		    cosAngle = Math.cos (angleRad);
		    sinAngle = Math.sin (angleRad);
		    
	        tabPts[0] = new Vec3 (largeurPanneau/2 + cosAngle*(largeurPanneau/2), sinAngle*(largeurPanneau/2), 0);
	        tabPts[1] = new Vec3 (largeurPanneau/2 - cosAngle*(largeurPanneau/2), -sinAngle*(largeurPanneau/2), 0);
	        
			geom2d = new Geom2d (tabPts);
			lg2d.add (geom2d);

		    //Seconde diagonale
		    tabPts = new Vec3[2];
	        tabPts[0] = new Vec3 (largeurPanneau/2 - cosAngle*(largeurPanneau/2), sinAngle*(largeurPanneau/2), 0);
	        tabPts[1] = new Vec3 (largeurPanneau/2 + cosAngle*(largeurPanneau/2), -sinAngle*(largeurPanneau/2), 0);
	        
			geom2d = new Geom2d (tabPts);
			lg2d.add (geom2d);
		}
		
		return lg2d;
	}
}
