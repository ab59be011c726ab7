/*
 * Fallback object that ObjectCreator builds for any IFC entity name it does not recognise.
 */
package net.torlatix.viewer3d.engine3d.objects.drawable;

import net.torlatix.viewer3d.engine3d.Canvas3D;

public class ObjetNonIdentifie extends Object3D {

  public ObjetNonIdentifie(Canvas3D canvas, int id, String name) {
    super(canvas, id, name);
  }

}
