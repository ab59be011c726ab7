/*
 * Tree-view dialog for picking objects of the given object types to link. On OK, the content of
 * each selected view node is added to a list that holds each object once, and the dialog is hidden
 * so the caller can read getSelectedObjectLst afterwards; Cancel empties that list and disposes
 * the dialog. Each toolbar toggle rebuilds the buttons: refresh, the archive toggle when allowed,
 * and the short filter.
 */
package net.torlatix.ef.graphics.generic;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.a3dactionbuttonpanel.object.A3DActionButton;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.views.dialog.A3DObjectTreeViewDialog;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.ImgResources;

public class A3DObjectSelectionTreeViewDialog extends A3DObjectTreeViewDialog
{
   /** UID. */
   private static final long    serialVersionUID = -8422622797857133280L;

   private final A3DObjectPropertiesObjectsPanel panel;

   /**
    * Created on first use by its getter and not cleared on OK, so selections from several OK
    * clicks accumulate.
    */
   private List<IGTPObject> selectedObjectLst;
   
   public List<IGTPObject> getSelectedObjectLst()
   {
      if (selectedObjectLst == null)
      {
         selectedObjectLst = new ArrayList<IGTPObject>();
      }
      return selectedObjectLst;
   }
   
   public A3DObjectSelectionTreeViewDialog(A3DObjectPropertiesObjectsPanel panel, Frame owner, String title, Collection<String> idObjetTypeList, boolean singleSelection)
   {
      super(owner, title, null, null, null, "OBJECT_TYPE", idObjetTypeList, false, singleSelection);
      setLocationRelativeTo(owner);
      this.panel = panel;
   }

   @Override
   public void manageOkButtonClic()
   {
      // With no selection, a message asks for an object to link and the dialog stays open.
      if (getEnsSelections() != null)
      {
         IGTPObject curObj = null;
         for (ObjGenericItemObsCont currsel : getEnsSelections())
         {
            // Each selection's matched object must be a view node whose content is an object;
            // otherwise the casts throw.
            curObj = (IGTPObject) ((IGTPViewNode) currsel.getMatchedObject()).getContenu();
            // The contains check means that selecting the same object twice adds it only once.
            if(!getSelectedObjectLst().contains(curObj))
            {
               getSelectedObjectLst().add(curObj);
            }
         }
         setVisible(false);
      }
      else
      {
         A3DOptionPane.showMessageDialog(null, "Veuillez sélectionner un objet à lier.");
      }
         
   }

   @Override
   protected void toggleActionToolBar(Object object, int mode)
   {
      // Emptied first so that each call starts with no buttons.
      getA3DActionsButtonsPanel().removeAll();
      if (object != null && object instanceof IGTPView)
      {
         setCurrentView((IGTPView) object);
      }
      switch (mode)
      {
         // Mode 1 adds refresh only for a non-null object that is not a view type; other modes add
         // nothing here.
         case 1:
            if (object != null && !(object instanceof IGTPViewType))
            {
               getA3DActionsButtonsPanel().addNewJideActionButton("Rafraîchir", ImgResources.F_FIND_RESET, ImgResources.F_FIND_RESET, "Rafraîchir les données",
                           "onActionRefreshData");
            }
            break;
         default:
            break;
      }

      // The archive toggle depends on the GTP_VIEW_TOGGLE_ARCHIVES right, while the short filter
      // button is always added.
      if (GTPDataFactory.getGTPDataFactory().getActionManager().isAllowed("GTP_VIEW_TOGGLE_ARCHIVES"))
      {
         getA3DActionsButtonsPanel().addNewJideActionButton(getMapOfRightToolButtons().get("GTP_VIEW_TOGGLE_ARCHIVES"));
      }

      getA3DActionsButtonsPanel().addNewJideActionButton(getMapOfRightToolButtons().get("shortFilterView"));
      getA3DActionsButtonsPanel().updateUI();
   }
   
   @Override
   public void onCancelButtonEvent()
   {
      // Clearing here means a cancelled dialog leaves the caller an empty selection list.
      getSelectedObjectLst().clear();
      setVisible(false);
      dispose();
   }
   
}
