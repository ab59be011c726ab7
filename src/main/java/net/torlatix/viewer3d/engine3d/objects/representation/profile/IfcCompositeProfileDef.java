/*
 * Combines several profiles into one. The constructor builds one child profile for each entry
 * under the Profiles node through Profile.create, and getListPolygons joins the polygon lists each
 * child produces for the same extrusion. No outline of its own is computed, and a request for the
 * 2D transformation is printed and refused with null.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.profile;

import java.util.ArrayList;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcCartesianTransformationOperator2D;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcCompositeProfileDef extends IfcProfileDef{
	/**
	 * Holds the child profiles as Object; getListPolygons casts every entry back to IfcProfileDef.
	 */
	ArrayList<Object> profiles = new ArrayList<Object>(2);

	public IfcCompositeProfileDef(GenericNode gnCompositeProfile){
		super(gnCompositeProfile);
		GenericNode gnProfiles = gnCompositeProfile.searchChild("Profiles");
		// Child order is kept, so polygons come out in the order the profiles appear in the node.
		for (int i=0;i<gnProfiles.getChilds().size();i++){
			GenericNode gnUnProfile=gnProfiles.getChild(i);
			IfcProfileDef unProfile=Profile.create(gnUnProfile);
			profiles.add(unProfile);
		}		
	}

	public ArrayList<Object> getProfiles(){
		return profiles;
	}

	//calcule vertices
	public void buildVertices(){
	}
	
	
	public ArrayList<Object> getListPolygons(Vec3 extrudedDirection,double depth,double epsilon){
		ArrayList<Object> listPoly=new ArrayList<Object>();
		
		for (int i=0;i<profiles.size();i++){
			IfcProfileDef prof=(IfcProfileDef)profiles.get(i);
			ArrayList<Object> listPolyPourUnProfil=prof.getListPolygons(extrudedDirection, depth, epsilon);
			// A child that returns null adds nothing; an empty composite, or one whose children
			// all return null, yields an empty list, not null.
			if (listPolyPourUnProfil!=null)
				Utils.appendListToList(listPolyPourUnProfil, listPoly) ;
		}
		return listPoly;
	}
	
	
	public IfcProfileDef applyCartesianTransformation2D(IfcCartesianTransformationOperator2D cartOp2D){
		System.out.println("Cas non traité : on dérive un profil composé en lui appliquant une opération de transformation 2d");
		return null;
	}
}
