/*
 * Extends the work-program detail panel so that the result of a save ends in one callback.
 * manageSaveError shows any errors in a dialog. It reports failure only for three blocking codes,
 * and success when there are no errors. manageFinalSaveActionResult is an empty hook that
 * PTPropertiesDialog overrides to call its reportCreation or reportError.
 */
package net.torlatix.tp.graphics.programmation.workprograms.programs.window;

import java.util.Collection;
import java.util.Map;

import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.detail.WorkProgramDetailedPanel;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;

public class PTPropertiesPanel extends WorkProgramDetailedPanel
{

   private static final long serialVersionUID = -2166208259373681625L;
   
   
   public PTPropertiesPanel(WorkProgramsWrapper wrapper, boolean inCreation)
   {
      super(wrapper, inCreation);      
   }
   
   
   
   /**
    * gère les traitements de sauvegarde en fonctions de l'erreur
    * si la map est vide, on valide et on sauvegarde
    */
   public void manageSaveError(Map<String, Collection<String>> mapError)
   {
       if(A3DUtils.mapNotNullOrEmpty(mapError))
       {
           // The object name is added with a trailing space only when it is non-empty: a name PT1
           // gives "L'objet PT1 n'est pas sauvegardable.", and no name gives "L'objet n'est pas
           // sauvegardable."
           GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapError,
                                                                                         "Sauvegarde impossible",
                                                                                         "L'objet "
                                                                                             + (A3DStringUtils.stringNotNullOrEmpty(getCurrentWrapper().getObjectName())
                                                                                                 ? getCurrentWrapper().getObjectName()
                                                                                                       + " "
                                                                                                 : "") + "n'est pas sauvegardable.");
           
           // codes d'erreur bloquants : on signale l'erreur et on désactive le bouton OK
           if(mapError.containsKey(String.valueOf(-132)) 
           || mapError.containsKey(String.valueOf(-216))
           || mapError.containsKey(String.valueOf(-212)) )
           {
               // For these codes failure is reported and OK is disabled; any other code only shows
               // the dialog, with no callback and the OK button left as it was.
               manageFinalSaveActionResult(false, true);
               createValidationPanel().setOKButtonEnabled(false);
           }
       }
       else
       {
           // Both null and empty maps reach this branch and count as a successful save.
           manageFinalSaveActionResult(true, false);
       } 
   }
   
   
   
   public void manageFinalSaveActionResult(boolean validate, boolean error)
   {
       // cette méthode doit être surchargée pour avoir un sens       
   }
   
}
