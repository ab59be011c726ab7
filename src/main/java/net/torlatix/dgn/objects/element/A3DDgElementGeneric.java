/*
 * Extends the base element fill so that, after the bounding box is read, the 2D geometry's list of
 * elements is also loaded whenever geometry exists.
 */
package net.torlatix.dgn.objects.element;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.element.IA3DDgElementGeneric;

public class A3DDgElementGeneric extends A3DDgElement implements IA3DDgElementGeneric
{

  private static final long serialVersionUID = -6679831040932499507L;

  public A3DDgElementGeneric(InstancePointer pInstance)
  {
    super(pInstance);
  }

  @Override
  public void fillElement()
  {
    super.fillElement();
    if (getGeometryEntity2D() != null)
    {
      getGeometryEntity2D().fillListElemGeom();
    }
  }
}
