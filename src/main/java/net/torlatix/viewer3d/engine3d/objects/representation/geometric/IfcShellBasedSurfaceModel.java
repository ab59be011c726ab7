/*
 * Builds a surface model from the children of the node's first child node, one IfcConnectedFaceSet
 * per child, kept in order in sbsmBoundary. Each rendering and geometry request is handed to these
 * face sets and the results are combined: drawing and 2D geometry are delegated, polygonal objects
 * and triangle meshes are merged, bounding boxes are merged and then moved to world coordinates.
 * The back-face drawing setting is taken only from the first face set. No triangle mesh is stored:
 * it is rebuilt by fusion on each getTriangleMesh call.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.representation.topological.IfcConnectedFaceSet;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.PolygonalObj;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;

/**
 * Equivalent entite IFC:
 * 
 * <code><font color="#FF0000"> ENTITY</font> <font COLOR='BLUE'>IfcShellBasedSurfaceModel</font> <font COLOR='BLUE'>SUBTYPE</font> <font COLOR='BLUE'>OF</font> (<font COLOR='BLUE'>IfcGeometricRepresentationItem</font>) </code> </br>
 * 
 */
public class IfcShellBasedSurfaceModel extends IfcGeometricRepresentationItem {
  // liste d'IfcConnectedFaceSet
  ArrayList<Object> sbsmBoundary;

  public IfcShellBasedSurfaceModel(GenericNode gnSBSM, String name, String gid, Object canv, int id) {
    super(gnSBSM);

    this.name = name + "_" + "ShellBasedSurfaceModel" + "_" + gid;
    setCanvas(canv);
    this.id = id;

    // instanciation du contenu
    sbsmBoundary = new ArrayList<Object>();

    // on itere chacun des IfcConnectedFaceSet du premier sous noeud
    gnSBSM = gnSBSM.getChild(0);

    // A first child with no children gives an empty list, so the back-face setting keeps its
    // inherited value.
    for (int l = 0; l < gnSBSM.getChilds().size(); l++) {
      GenericNode gnCFS = gnSBSM.getChild(l);
      IfcConnectedFaceSet cfs = new IfcConnectedFaceSet(gnCFS, (Canvas3D) canv);
      sbsmBoundary.add(cfs);
    }
    // on recupere une info utile sur le premier IfcConnectedFaceSet
    if (sbsmBoundary.size() > 0)
      this.drawBackFace = ((IfcConnectedFaceSet) sbsmBoundary.get(0)).getDrawBackFace();
  }

  // ------------------------------
  // methodes heritee de IfcRepresentationItem
  // ------------------------------
  /**
   * methods overload
   */
  @Override
  public void buildTriangleMesh() {
    // le maillage est fourni par getTriangleMesh
  }

  /**
   * method overload
   */
  @Override
  public void buildPolygonalObj() {
    // With no face sets polyObj is left untouched rather than reset.
    if (sbsmBoundary.size() > 0) {
      polyObj = new PolygonalObj();

      for (int i = 0; i < sbsmBoundary.size(); i++) {
        // Face sets are merged in list order into one polygonal object.
        polyObj.combineWithoutTestingPoints(((IfcConnectedFaceSet) sbsmBoundary.get(i))
            .getPolygonalObj());
      }
    }
  }

  /**
   * method overload
   */
  @Override
  public void flushIfcPart() {
  }

  /**
   * methods overload
   */
  @Override
  public void buildListGeom2d() {
    for (int i = 0; i < sbsmBoundary.size(); i++) {
      IfcConnectedFaceSet cfs = (IfcConnectedFaceSet) sbsmBoundary.get(i);
      cfs.buildListGeom2d();
    }
  }

  @Override
  public void glDraw(int transparenceDemandee, GL gl, Object3D obj) {
    // Null entries are skipped, so one missing face set does not stop the others being drawn.
    if (sbsmBoundary != null)
      for (int i = 0; i < sbsmBoundary.size(); i++) {
        IfcConnectedFaceSet cfs = (IfcConnectedFaceSet) sbsmBoundary.get(i);
        if (cfs != null)
          cfs.glDraw(transparenceDemandee, gl, obj);
      }
  }

  @Override
  public void glDraw2D(int transparenceDemandee, GL gl, boolean applyCurveFont, boolean applyCurveWidth,
      boolean applyCurveColour, Object3D obj) {
    if (sbsmBoundary != null)
      for (int i = 0; i < sbsmBoundary.size(); i++) {
        IfcConnectedFaceSet cfs = (IfcConnectedFaceSet) sbsmBoundary.get(i);
        if (cfs != null)
          cfs.glDraw2D(transparenceDemandee, gl, applyCurveFont, applyCurveWidth, applyCurveColour, obj);
      }
  }

  /**
   * methods overload
   */
  @Override
  public void computeBoundingBox() {
    // c'est un simple object encode localement
    boundingBox = null;

    // The result starts as a new box built from the first face set's bounds.
    if (sbsmBoundary.size() > 0) {

      BoundingBox bbCFS = ((IfcConnectedFaceSet) sbsmBoundary.get(0)).getBoundingBox();
      if (bbCFS != null) {
        boundingBox = new BoundingBox(bbCFS.minx, bbCFS.maxx, bbCFS.miny, bbCFS.maxy, bbCFS.minz, bbCFS.maxz);
      }
    }

    // If the first face set has no box, boundingBox stays null, every later face set is skipped
    // and the method ends with a null box; otherwise each later box is merged in.
    for (int i = 1; i < sbsmBoundary.size(); i++) {
      if (boundingBox != null) {
        IfcConnectedFaceSet cfs = (IfcConnectedFaceSet) sbsmBoundary.get(i);
        boundingBox = boundingBox.merge(cfs.getBoundingBox());
      }
    }
    // passage de la boite locale en coordonnees monde
    if (boundingBox != null && matLocalToWorld != null)
      boundingBox = boundingBox.transformAndOutset(matLocalToWorld);
  }

  /**
   * methods overload
   */
  @Override
  public TriangleMesh getTriangleMesh() {
    // Face sets whose mesh is null are left out of the fusion; with no face sets the result is
    // null.
    TriangleMesh tm = null;
    if (sbsmBoundary.size() > 0) {
      ArrayList<Object> listMesh = new ArrayList<Object>();
      for (int i = 0; i < sbsmBoundary.size(); i++) {
        TriangleMesh tmCourant = ((IfcConnectedFaceSet) sbsmBoundary.get(i)).getTriangleMesh();
        if (tmCourant != null)
          listMesh.add(tmCourant);
      }
      tm = TriangleMesh.meshFusion(listMesh);
    }
    return tm;
  }

  /**
   * Sums the face counts of each face set's mesh, skipping null meshes or face arrays; for example
   * meshes of 12 and 8 faces give 20. Each call asks every face set for its mesh again.
   */
  public int countFaces() {
    int res = 0;
    if (sbsmBoundary.size() > 0) {
      for (int i = 0; i < sbsmBoundary.size(); i++) {
        TriangleMesh tm = ((IfcConnectedFaceSet) sbsmBoundary.get(i)).getTriangleMesh();
        if (tm != null && tm.getFaces() != null)
          res = res + tm.getFaces().length;
      }
    }
    return res;
  }

  /**
   * Sums vertex array lengths the same way; vertices shared between face sets are counted once per
   * face set.
   */
  public int countVertices() {
    int res = 0;
    if (sbsmBoundary.size() > 0) {
      for (int i = 0; i < sbsmBoundary.size(); i++) {
        TriangleMesh tm = ((IfcConnectedFaceSet) sbsmBoundary.get(i)).getTriangleMesh();
        if (tm != null && tm.getVertices() != null)
          res = res + tm.getVertices().length;
      }
    }
    return res;
  }
}
