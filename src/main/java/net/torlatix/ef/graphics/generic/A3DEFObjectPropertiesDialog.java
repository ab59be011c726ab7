/*
 * Modal properties dialog for one object, with no engine panel, that passes its OK and Cancel
 * outcomes to a shared data model, so pending linked-object creations are committed on OK and
 * dropped on a confirmed Cancel.
 */
package net.torlatix.ef.graphics.generic;

import java.awt.Frame;

import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;

public class A3DEFObjectPropertiesDialog extends A3DObjectPropertiesDialog
{

   private static final long    serialVersionUID = 133198541450380840L;

   private A3DObjectPropertiesObjectsPanelDataModel dataModel;

   public A3DEFObjectPropertiesDialog(A3DObjectPropertiesObjectsPanelDataModel dataModel, Frame owner, String dialogTitle, IGTPObject currObject)
   {
      super(owner, true, dialogTitle, currObject, (A3DEnginePanel)null);   
      this.dataModel = dataModel;
   }
   
   @Override
   protected void manageOkButtonClic()
   {
      super.manageOkButtonClic();
      // Runs after the base OK handling, so the model validates only once the dialog's own
      // processing is done.
      dataModel.validateNew();
   }
   
   @Override
   protected boolean manageCancelButtonClic()
   {
      // The model is reset only when the base cancel returns true; otherwise pending data is kept
      // and false is returned.
      if(super.manageCancelButtonClic())
      {
         dataModel.cancelNew();
         return true;
      }
      return false;
   }
}
