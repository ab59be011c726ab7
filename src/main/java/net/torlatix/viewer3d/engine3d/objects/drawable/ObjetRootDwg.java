/*
 * Root object whose reported type is the fixed label "Projet DWG", otherwise unchanged from
 * Object3D.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.engine3d.Canvas3D;

public class ObjetRootDwg extends Object3D {

  public ObjetRootDwg(Canvas3D canvas, int id, String name) {
    super(canvas, id, name);
  }
  @Override
public String getType(){
    return "Projet DWG";
  }

}
