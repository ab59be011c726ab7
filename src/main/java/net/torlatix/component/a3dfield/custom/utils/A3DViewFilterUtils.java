/*
 * Builds comma-joined, bracketed labels that describe a view-filter selection: an optional
 * all-selected marker first, then one entry per selected item, keyed by id or by name. The first
 * two methods take view types and views as separate lists. The generic method picks its label
 * words from the runtime type of the first element and uses them for every entry.
 */
package net.torlatix.component.a3dfield.custom.utils;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;

public abstract class A3DViewFilterUtils {

  /**
   * Entries always come in this order: the all-types marker, then the view types, then the views,
   * each showing its id. Both lists are iterated directly, so neither may be null.
   */
  public static String convertSelectionModelToString(boolean isAllViewTypeSelected, List<IGTPViewType> selectedViewType, List<IGTPView> selectedView) {
    List<Object> buffer = new ArrayList<Object>();
    if (isAllViewTypeSelected)
      buffer.add("[Toutes les vues types]");
    
    for (IGTPViewType viewType : selectedViewType) {
      buffer.add("[Vue Type "+viewType.getId()+"]");
    }
    for (IGTPView view : selectedView) {
      buffer.add("[Vue "+view.getId()+"]");
    }
    
    return A3DUtils.join(buffer, ",");
    
  }

  /**
   * Same layout as the id version, but each entry shows the object's name.
   */
  public static String convertSelectionModelToReadableString(boolean isAllViewTypeSelected, List<IGTPViewType> selectedViewType, List<IGTPView> selectedView) {
    List<Object> buffer = new ArrayList<Object>();
    if (isAllViewTypeSelected)
      buffer.add("[Toutes les vues types]");
    
    for (IGTPViewType viewType : selectedViewType) {
      buffer.add("[Vue Type "+viewType.getName()+"]");
    }
    for (IGTPView view : selectedView) {
      buffer.add("[Vue "+view.getName()+"]");
    }
    
    return A3DUtils.join(buffer, ",");
    
  }  
  
  public static String convertGenericSelectionModelToString(boolean isAllObjectSelected, List<IObjGTPCore> selectedObject, boolean readable) {
    // A null or empty list gives "" even when the all-selected flag is set.
    if (!A3DUtils.listNotNullOrEmpty(selectedObject))
      return "";

    List<Object> buffer = new ArrayList<Object>();
    
    String singleName="Objet";
    String severalName="objets";

    if (A3DUtils.listNotNullOrEmpty(selectedObject)) {
      // Only the first element picks the labels. For example, a list that starts with a view
      // labels every entry "Vue". A type matched by no branch keeps "Objet".
      IObjGTPCore obj = selectedObject.get(0);
      if (obj instanceof IGTPViewType) {
        singleName = "Vue type";
        severalName = "vues types";
      } else if (obj instanceof IGTPView) {
        singleName = "Vue";
        severalName = "vues";
      } else if (obj instanceof IGTPObjectType) {
        singleName = "Objet type";
        severalName = "objets types";
      }
    }
    
    if (isAllObjectSelected)
      buffer.add("[Toutes les "+severalName+"]");
    
    for (IObjGTPCore obj : selectedObject) {
      // The readable flag picks the name over the id, e.g. "[Vue type X]".
      buffer.add("["+singleName+" "+(readable ? obj.getName() : obj.getId())+"]");
    }
    
    return A3DUtils.join(buffer, ",");
    
  }  

}
