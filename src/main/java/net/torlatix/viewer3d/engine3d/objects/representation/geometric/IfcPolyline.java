package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.SimplifPolyline;

/**
 * Equivalent entite IFC:
 * 
 * <code><font color="#FF0000"> ENTITY</font> <font COLOR='BLUE'>IfcPolyline</font> <font COLOR='BLUE'>SUBTYPE</font> <font COLOR='BLUE'>OF</font> (<font COLOR='BLUE'>IfcBoundedCurve</font>) </code> </br>
 * 
 * </br>The polyline is defined by a set of points that are connected by line segments.
 * 
 */

public class IfcPolyline extends IfcBoundedCurve {
  // attributes :
  Vec3[] points = null;
  /**
   * Set when the last two points read are equal, before simplification changes the array.
   */
  boolean memeDeuxderniers = false;

  // ----------------------------------
  // constructeur
  // ----------------------------------
  public IfcPolyline(GenericNode gnPolyline, String name, String gid, Object canv, int id) {
    super(gnPolyline);
    // The name joins the given name, "Polyline" and gid with underscores.
    this.name = name + "_" + "Polyline" + "_" + gid;
    setCanvas(canv);
    this.id = id;

    loadGenericNode(gnPolyline);
  }

  public IfcPolyline(GenericNode gnPolyline) {
    super(gnPolyline);
    loadGenericNode(gnPolyline);
  }

  public void loadGenericNode(GenericNode gnPolyline) {

    // extraction des données :
    GenericNode gnPoints = null;
    try {
      gnPoints = gnPolyline.searchChild("Points");
    } catch (Exception e) {
      // A missing "Points" child leaves gnPoints null, so the next line throws.
      System.out.println("tt");
    }

    StringTokenizer st = null;
    String value = null;
    // One point per child node, in document order.
    points = new Vec3[gnPoints.getChilds().size()];

    for (int j = 0; j < gnPoints.getChilds().size(); j++) {
      GenericNode gncp = gnPoints.getChild(j);
      value = (String) gncp.searchAttribute("Coordinates").getValue();
      st = new StringTokenizer(value, ",");
      Vec3 vec = new Vec3();
      vec.x = Double.parseDouble((String) st.nextElement());
      vec.y = Double.parseDouble((String) st.nextElement());
      try {
        // Points with only two coordinates get z = 0, so 2D and 3D polylines share this path.
        vec.z = Double.parseDouble((String) st.nextElement());
      } catch (NoSuchElementException nse) {
        vec.z = 0.0;
      }
      points[j] = vec;
    }

    // on note si les deux derniers points sont identiques
    int lg = points.length;
    // Needs at least two points to compare; with 0 or 1 the flag stays false.
    if (lg > 1) {
      Vec3 dernier = points[lg - 1];
      Vec3 avtDernier = points[lg - 2];
      if (dernier.equals(avtDernier))
        memeDeuxderniers = true;
    }
    SimplifPolyline sp = new SimplifPolyline(points);
    sp.effectuerSimplifications();
    // Points held from here on are the simplified ones, so their count may differ from the source
    // nodes.
    points = sp.getPoints();
  }

  // ------------------
  // autres méthodes
  // ------------------
  @Override
  public Vec3[] getVertices() {
    return points;
  }

  public void setPoints(Vec3[] _points){
  	points=_points;
  }

  /**
   * effectue une répresentation en 2d du géom 2d défini en 3d avec z=0
   */
  @Override
  public void buildListGeom2d() {
    Geom2d geom2d = new Geom2d(points);
    // au-dela de 2 points la geometrie est marquee comme fermee
    if (points.length > 2) {
      // Two points or fewer stay open, so a single segment is never closed into a polygon.
      geom2d.setCloseGeom(true);
    }
    listGeom2d = new ListGeom2d(geom2d);
    listGeom2d.setStyle(listPresStyleAss);
  }
}
