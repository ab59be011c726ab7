/*
 * Properties-objects panel variant that keeps the tree panel enabled whatever the modify rights or
 * current object, by enabling it again after each base update.
 */
package net.torlatix.ef.graphics.generic;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public class A3DNomadeObjectPropertiesObjectsPanel extends A3DObjectPropertiesObjectsPanel
{

   private static final long serialVersionUID = -1235359648269959720L;

   @Override
   public void setHaveRightModify(boolean haveRightModify)
   {
      super.setHaveRightModify(haveRightModify);
      // Called after super so that this setting is the last one applied.
      getPropertiesObjectsPanel().setIA3DTreePanelEnabled(true);
   }

   @Override
   public void onCurrentGTPObjectChange(IGTPObject gtpObject)
   {
      super.onCurrentGTPObjectChange(gtpObject);
      getPropertiesObjectsPanel().setIA3DTreePanelEnabled(true);
   }
}
