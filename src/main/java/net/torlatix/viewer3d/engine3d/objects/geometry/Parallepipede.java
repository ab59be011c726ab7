/*
 * Describes a rectangular box by its three sizes and turns it into its six faces, each a
 * four-corner polygon. The box has one corner at the origin: largeur runs along x, profondeur
 * along y and hauteur along z.
 */
package net.torlatix.viewer3d.engine3d.objects.geometry;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.util.math.Vec3;

/**
 * Represente un parallepiede avec ses 3 dimensions
 */

public class Parallepipede{

  double profondeur;
  double largeur;
  double hauteur;
  

  /**
   * Arguments come in the order width, height, depth, which is not the x, y, z order of the axes
   * they map to.
   */
  public Parallepipede(double _largeur, double _hauteur, double _prof){
    profondeur = _prof;
    largeur = _largeur;
    hauteur = _hauteur;
  }
  
  /**
   * Builds a new list of new polygons at each call. Each face lists its corners so that the
   * right-hand rule on its first two edges gives a normal pointing out of the box. For the bottom
   * face, edges (0,p,0) then (l,0,0) give (0,0,-p*l).
   */
  public ArrayList<Polygone> getListPolygons(){
  
    Contour c;
    Polygone p;
    Vec3[] pts;
    ArrayList<Polygone> listPoly = new ArrayList<Polygone>();

    pts = new Vec3[4];
    pts[0] = new Vec3(0.0,0.0,0.0);
    pts[1] = new Vec3(0,profondeur,0);
    pts[2] = new Vec3(largeur,profondeur,0);
    pts[3] = new Vec3(largeur,0,0);
    c = new Contour(pts);
    p = new Polygone(c);
    listPoly.add(p);

    pts = new Vec3[4];
    pts[0] = new Vec3(0.0,0.0,0.0);
    pts[1] = new Vec3(largeur,0,0);
    pts[2] = new Vec3(largeur,0,hauteur);
    pts[3] = new Vec3(0,0,hauteur);   
    c = new Contour(pts);
    p = new Polygone(c);
    listPoly.add(p);
    
    pts = new Vec3[4];
    pts[0] = new Vec3(0.0,0.0,0.0);
    pts[1] = new Vec3(0,0,hauteur);
    pts[2] = new Vec3(0,profondeur,hauteur);
    pts[3] = new Vec3(0,profondeur,0);
    c = new Contour(pts);
    p = new Polygone(c);
    listPoly.add(p);
    
    pts = new Vec3[4];
    pts[0] = new Vec3(0,profondeur,0);
    pts[1] = new Vec3(0,profondeur,hauteur);
    pts[2] = new Vec3(largeur,profondeur,hauteur);
    pts[3] = new Vec3(largeur,profondeur,0);
    c = new Contour(pts);
    p = new Polygone(c);
    listPoly.add(p);
    
    pts = new Vec3[4];
    pts[0] = new Vec3(largeur,0,0);
    pts[1] = new Vec3(largeur,profondeur,0);
    pts[2] = new Vec3(largeur,profondeur,hauteur);
    pts[3] = new Vec3(largeur,0,hauteur);
    c = new Contour(pts);
    p = new Polygone(c);
    listPoly.add(p);
    
    pts = new Vec3[4];
    pts[0] = new Vec3(0,0,hauteur);
    pts[1] = new Vec3(largeur,0,hauteur);
    pts[2] = new Vec3(largeur,profondeur,hauteur);
    pts[3] = new Vec3(0,profondeur,hauteur);
    c = new Contour(pts);
    p = new Polygone(c);
    listPoly.add(p);

    return listPoly;
  }

};
