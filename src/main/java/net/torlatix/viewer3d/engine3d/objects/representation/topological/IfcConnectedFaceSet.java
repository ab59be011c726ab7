/*
 * Turns a parsed face-set node into polygons for display. The constructor finds the faces under
 * "CfsFaces", or under "Faces" if that is absent. For each face it calls RecuperationContourPoly,
 * which makes an outer contour plus one contour per inner bound. The constructor then orients the
 * contours, keeps the polygon in listPolygons and adds it to polyObj. getBoundingBox reads from
 * polyObj and buildListGeom2d converts listPolygons, so both depend on the constructor having run.
 * The triangle mesh is set to null and never built, so getTriangleMesh returns null.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.topological;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.Contour;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class IfcConnectedFaceSet extends IfcTopologicalRepresentationItem
{
    /**
     * Set true once any face has an inner bound, and never reset.
     */
    private boolean voids = false;
    /**
     * Holds the total bound count, outer bound included, of the most recently parsed face, so
     * after construction it describes only the last face.
     */
    private int nbOfVoids = 0;
    /**
     * One polygon per face, in the order the faces appear under the faces node.
     */
    ArrayList<Polygone> listPolygons = new ArrayList<Polygone>(1);
    
    public IfcConnectedFaceSet( GenericNode gnConnectedFaceSet, Canvas3D canvas )
    {
        super( gnConnectedFaceSet );
        
        Polygone poly;
        
        polyObj = new PolygonalObj();
        canvas3D = canvas;
        drawBackFace = true;
        
        triangleMesh = null;
        
        // Only "Faces" is tried when "CfsFaces" is missing; if neither exists, the loop below
        // throws NullPointerException.
        GenericNode gnCsfFaces = gnConnectedFaceSet.searchChild("CfsFaces");
		if (gnCsfFaces == null)
			gnCsfFaces = gnConnectedFaceSet.searchChild("Faces");
		
		gnConnectedFaceSet = gnCsfFaces;
		
        for ( int j = 0; j < gnConnectedFaceSet.getChilds().size(); j++ )
        {
            // Parsing a face also overwrites nbOfVoids, so the test below sees this face's bound
            // count.
            poly = RecuperationContourPoly( gnConnectedFaceSet.getChild(j) );
            poly.orienterContours();
            listPolygons.add( poly);
			
			if (nbOfVoids > 1)
            {
                drawBackFace = true;
            }
            
            poly.SAjouteAuPolygonalObj( polyObj );
        }
        
    }
    
    /**
     * Builds one polygon from a face node: first the outer bound's points, then each other bound
     * as an extra contour. If there is no "FaceOuterBound", it prints a message and returns an
     * empty polygon.
     */
    private Polygone RecuperationContourPoly( GenericNode gnFace )
    {
        Polygone poly = new Polygone();
        boolean orientationExt = true;
        
        GenericNode gnChildFace = gnFace ;
        GenericNode gnChildBounds = gnChildFace.searchChild("Bounds");
        GenericNode gnChildFaceOuterBound = gnChildBounds.searchChild("FaceOuterBound");
        
        if(gnChildFaceOuterBound == null){
        	System.out.println("IfcConnectedFaceSet : pas de faceOuterBound!");
        	return poly;
        }
        
        String orien = (String)gnChildFaceOuterBound.searchAttribute("Orientation").getValue();      
        // Orientation "F" reverses the point order. For example, with 4 points, point 0 is stored
        // at index 3 and point 3 at index 0.
        if(orien.equals("F")) orientationExt=false;
        
        GenericNode gnChildPolygon = gnChildFaceOuterBound.searchChild("Polygon");
        Vector<Object> vCartesienPoint = gnChildPolygon.getChilds();
        Vec3 vecCurve[] = new Vec3[vCartesienPoint.size()];
        
        for (int o=0;o< vCartesienPoint.size();o++)
        {
            Vec3 vt =null;
            
            GenericNode gnVec3 = (GenericNode)vCartesienPoint.get(o);
            
            // points of the outer bound are shared through the scene cache
            Object objVec3 = Scene.getIfcObjInMapGN(gnVec3);
            
            if(objVec3==null)
            {
                // A coordinates string such as "1.0,2.0,3.0" becomes Vec3(1,2,3). Fewer than three
                // values throw, and this happens outside the try below, so the constructor fails.
                String value = (String)gnVec3.searchAttribute("Coordinates").getValue();
                StringTokenizer st = new StringTokenizer(value, ",");
                vt = new Vec3(Double.parseDouble((String)st.nextElement()),
                        Double.parseDouble((String)st.nextElement()),
                        Double.parseDouble((String)st.nextElement()));
                Scene.addIfcObjInMapGN(gnVec3, vt);
                
            }
            else vt=(Vec3)objVec3;
            
            if(orientationExt) vecCurve[o] = vt;
            else vecCurve[vCartesienPoint.size()-1-o] = vt;
        }
        
        // The outer contour is always added first, so it sits ahead of any inner contours.
        poly.addContour( new Contour(vecCurve));
        
        
        // Any exception while reading the inner bounds is swallowed, so the polygon keeps whatever
        // contours were added before the failure.
        try {
            Vector<Object> vFaceBounds = gnChildBounds.getChilds();
            boolean orientationInt = true;
            nbOfVoids =  vFaceBounds.size();
            for(int k = 0;k< nbOfVoids;k++)
            {
                // Every bound not named "FaceOuterBound" is treated as an inner bound, or hole.
                if (!(((GenericNode)vFaceBounds.get(k)).getName().equals("FaceOuterBound")))
                {
                    orien = (String)((GenericNode)vFaceBounds.get(k)).searchAttribute("Orientation").getValue();
                    if(orien.equals("F")) orientationInt=false;
                    gnChildPolygon = ((GenericNode)vFaceBounds.get(k)).searchChild("Polygon");
                    vCartesienPoint = gnChildPolygon.getChilds();
                    vecCurve = new Vec3[vCartesienPoint.size()];
                    
                    for (int l=0;l< vCartesienPoint.size();l++)
                    {
                        // Unlike the outer bound, these points are parsed fresh each time and are
                        // not stored in the scene cache.
                        String value = (String)((GenericNode)vCartesienPoint.get(l)).searchAttribute("Coordinates").getValue();
                        StringTokenizer st = new StringTokenizer(value, ",");
                        Vec3 vt = new Vec3(Double.parseDouble((String)st.nextElement()),
                                Double.parseDouble((String)st.nextElement()),
                                Double.parseDouble((String)st.nextElement()));
                        
                        if(orientationInt) vecCurve[l] = vt;
                        else vecCurve[vCartesienPoint.size()-1-l] = vt;
                    }
                    poly.addContour(new Contour(vecCurve));
                    voids = true;
                }
                
            }
        } catch (Exception e) {
        }
        
        return poly;
    }
	@Override
	public TriangleMesh getTriangleMesh()
	{
		return triangleMesh;
	}
    

	/**
	 * Delegates to the polygonal object that the constructor filled face by face.
	 */
	@Override
	public BoundingBox getBoundingBox()
    { 
    	if ( polyObj != null )
    		return  polyObj.getBoundingBox();
    	else
    		return null; 
	}

	
	@Override
	public void buildListGeom2d()
	{
		// The empty list is replaced by one built from all the face polygons, which then takes the
		// presentation style from listPresStyleAss.
		listGeom2d = new ListGeom2d();
        if (listPolygons != null)
        {
            listGeom2d = ListGeom2d.createFromListPolygons(listPolygons);
            listGeom2d.setStyle(listPresStyleAss);
        }		
	}

}
