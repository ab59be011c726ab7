/*
 * Bare Object3D subclass adding nothing to the base constructor's canvas, id and name.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.engine3d.Canvas3D;

public class ObjetFictif extends Object3D {

  public ObjetFictif(Canvas3D canvas, int id, String name) {
    super(canvas, id, name);
  }

}
