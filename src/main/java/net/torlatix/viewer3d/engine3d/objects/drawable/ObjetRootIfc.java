/*
 * Root object reporting the fixed type label "Projet IFC", the same label ObjetRoot returns.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.engine3d.Canvas3D;

public class ObjetRootIfc extends Object3D {

  public ObjetRootIfc(Canvas3D canvas, int id, String name) {
    super(canvas, id, name);
  }
  @Override
public String getType(){
    return "Projet IFC";
  }

}
