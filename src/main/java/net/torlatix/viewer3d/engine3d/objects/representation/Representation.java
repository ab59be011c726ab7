/*
 * Turns one IFC geometry node into a drawable representation item by matching the node's IFC type
 * name against a fixed set of upper-case names and calling the matching class's constructor, or
 * IfcBooleanResult's own create method. The node, name, gid, canvas and id are passed through
 * unchanged, though some types receive only the node, or the node and canvas. A null node yields
 * null. An unrecognised type name, or any exception thrown while building, yields an
 * IfcRepresentationItemError, so every non-null node produces a non-null item.
 */
package net.torlatix.viewer3d.engine3d.objects.representation;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.Ifc2DCompositeCurve;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcAnnotationFillArea;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcBooleanClippingResult;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcBooleanResult;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcBoundingBox;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcBoxedHalfSpace;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianPoint;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCompositeCurve;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcExtrudedAreaSolid;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcFaceBasedSurfaceModel;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcFacetedBrep;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcGeometricCurveSet;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcGeometricSet;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcHalfSpaceSolid;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcLine;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcPolygonalBoundedHalfSpace;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcPolyline;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcShellBasedSurfaceModel;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcSurfaceCurveSweptAreaSolid;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcSurfaceOfLinearExtrusion;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcTrimmedCurve;
import net.torlatix.viewer3d.engine3d.objects.representation.mapped.IfcMappedItem;
import net.torlatix.viewer3d.engine3d.objects.representation.style.text.IfcTextLiteral;
import net.torlatix.viewer3d.engine3d.objects.representation.style.text.IfcTextLiteralWithExtent;

/**
 * Holds no state; its only member is the static create method, which callers use directly.
 */
public class Representation {
	
	
	
	/**
	 * Construit la géométrie à partir d'un noeud. Va déterminer si on a des
	 * brep/extrude/swept/...
	 * 
	 * @return la géométrie 2D/3D trouvée, ou un élément d'erreur si le type
	 *         est inconnu ou si la construction échoue
	 */
	public static IfcRepresentationItem create(GenericNode gnUneGeometrie, String name, String gid, Object canvas, int id) {
		// Stays null only when the node itself is null; every other path assigns either a geometry
		// or an error item before returning.
		IfcRepresentationItem rep = null;
		try {
			// This check must come before any getNameIfc call, because the catch block below also
			// calls getNameIfc on the node.
			if (gnUneGeometrie == null) {
				return rep;
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCEXTRUDEDAREASOLID")) {
				rep = new IfcExtrudedAreaSolid(gnUneGeometrie, name, gid, canvas, id);
			}
			
			else if (gnUneGeometrie.getNameIfc().equals("IFCFACETEDBREP")) {
				rep = new IfcFacetedBrep(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCBOUNDINGBOX")) {
				rep = new IfcBoundingBox(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCFACEBASEDSURFACEMODEL")) {
				rep = new IfcFaceBasedSurfaceModel(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCSHELLBASEDSURFACEMODEL")) {
				rep = new IfcShellBasedSurfaceModel(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCMAPPEDITEM")) {
				rep = new IfcMappedItem(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCHALFSPACESOLID")) {
				// Both half-space variants are built from the node and canvas alone, so name, gid
				// and id are not passed to them.
				rep = new IfcHalfSpaceSolid(gnUneGeometrie, canvas);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCPOLYGONALBOUNDEDHALFSPACE")) {
				rep = new IfcPolygonalBoundedHalfSpace(gnUneGeometrie, canvas);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCBOOLEANCLIPPINGRESULT")) {
				rep = new IfcBooleanClippingResult(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCBOOLEANRESULT")) {
				// Boolean results go through IfcBooleanResult's static create method rather than a
				// constructor, and whatever it returns is used as is.
				rep = IfcBooleanResult.create(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCPOLYLINE")) {
				rep = new IfcPolyline(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCLINE")) {
				rep = new IfcLine(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCCARTESIANPOINT")) {
				// Points and composite curves are built from the node alone.
				rep = new IfcCartesianPoint(gnUneGeometrie);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCTRIMMEDCURVE")) {
				rep = new IfcTrimmedCurve(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFC2DCOMPOSITECURVE")) {
				rep = new Ifc2DCompositeCurve(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCCOMPOSITECURVE")) {
				rep = new IfcCompositeCurve(gnUneGeometrie);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCGEOMETRICSET")) {
				rep = new IfcGeometricSet(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCSURFACEOFLINEAREXTRUSION")) {
				rep = new IfcSurfaceOfLinearExtrusion(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCGEOMETRICCURVESET")) {
				rep = new IfcGeometricCurveSet(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCANNOTATIONFILLAREA")) {
				rep = new IfcAnnotationFillArea(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCTEXTLITERAL")) {
				rep = new IfcTextLiteral(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCTEXTLITERALWITHEXTENT")) {
				rep = new IfcTextLiteralWithExtent(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCSURFACECURVESWEPTAREASOLID")) {
				rep = new IfcSurfaceCurveSweptAreaSolid(gnUneGeometrie, name, gid, canvas, id);
			}
			else if (gnUneGeometrie.getNameIfc().equals("IFCBOXEDHALFSPACE")) {
				rep = new IfcBoxedHalfSpace(gnUneGeometrie, name, gid, canvas, id);
			}
			else {
				if (rep == null) {
					String sGeom = gnUneGeometrie.getNameIfc();
					// The error item's name combines the name and gid, so name "Mur" with gid "12"
					// gives "Mur_not_defined_geometrie_12".
					rep = new IfcRepresentationItemError(name+"_not_defined_geometrie_"+gid);
					System.out.println("\nGeometrie inconnue : " + sGeom);
				}
			}
		}
		catch (Exception e) {
			// Any exception from a constructor is caught here. The stack trace is printed and the
			// failure is replaced by an error item named name + "_ERROR_" + gid, so one bad node
			// does not stop the caller.
			e.printStackTrace();
			System.out.println("GEOMETRIE CONSTRUCTION ERROR: "+gnUneGeometrie.getNameIfc()+"   GID: "+gid);
			rep = new IfcRepresentationItemError(name+"_ERROR_"+gid);
		}
		return rep;
	}

}
