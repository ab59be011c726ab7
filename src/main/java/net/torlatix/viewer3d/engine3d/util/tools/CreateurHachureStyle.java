/*
 * Builds hatching geometry for an area bounded by an outer point list and by lists of inner
 * points, using the first presentation style assignment. createAllHachuresStyle applies each
 * hatching of that assignment's fill area style to the area and gathers the results, which
 * getListGeom2d returns; that value is null until the call runs with a fill area style present.
 */
package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.style.IfcPresentationStyle;
import net.torlatix.viewer3d.engine3d.objects.representation.style.IfcPresentationStyleAssignment;
import net.torlatix.viewer3d.engine3d.objects.representation.style.ListPresStyleAss;
import net.torlatix.viewer3d.engine3d.objects.representation.style.fill.IfcFillAreaStyle;
import net.torlatix.viewer3d.engine3d.objects.representation.style.fill.IfcFillAreaStyleHatching;

public class CreateurHachureStyle
{
   //Donnees membres
   ArrayList<Object> listPtsExternes;
   ArrayList<Object> list_listPtsInternes;
   ListPresStyleAss listPresStyleAss;

   ListGeom2d listGeom2d;
   ArrayList<Object> listHachures;

   //Constructeur
   public CreateurHachureStyle(ArrayList<Object> listPtsExternesParam,ArrayList<Object> listListPtsInternesParam,ListPresStyleAss listPresStyleAssParam)
   {
      listPtsExternes = listPtsExternesParam;
      list_listPtsInternes = listListPtsInternesParam;
      listPresStyleAss = listPresStyleAssParam;

      int tailleListeHachures = 1;
      listHachures = new ArrayList<Object>(tailleListeHachures);

   }

   //Methodes
   public void createAllHachuresStyle()
   {
      //Construire une liste de hachures sur la surface donnee par listPtsExternes

      //On veut appliquer le premier style de la liste
      IfcPresentationStyleAssignment psa = listPresStyleAss.getFirstStyle();

      IfcFillAreaStyle  fillAreaStyle = psa.getFillAreaStyle();
      IfcFillAreaStyleHatching  fash;
      if(fillAreaStyle != null)
      {
         ArrayList<Object> listFillAreaStyleHatching=  fillAreaStyle.getListFillAreaStyleHatching();
         // Each call starts a fresh list, so results from an earlier call are replaced rather than
         // added to.
         listGeom2d = new ListGeom2d();
         ListGeom2d lg2dCourante;

         for(int i=0;i<listFillAreaStyleHatching.size();i++)
         {
            fash = (IfcFillAreaStyleHatching)listFillAreaStyleHatching.get(i);

            //Faire appel a la methode applyHatchOnArea
            lg2dCourante = fash.applyHatchOnArea(listPtsExternes,list_listPtsInternes);
           listGeom2d.add(lg2dCourante);
         }
      }
   }

   //Methode
   public IfcPresentationStyle getFirstStyle(ArrayList<Object> listPresStyleAssParam)
   {

      // Works only on its argument, not on the stored style list: it returns null when the list is
      // null or empty or when the first assignment has no styles, and otherwise returns the first
      // style of that first assignment.
      if(listPresStyleAssParam==null)
         return null;

      if(listPresStyleAssParam.size()<=0)
         return null;
      IfcPresentationStyleAssignment psa = (IfcPresentationStyleAssignment)listPresStyleAssParam.get(0);

      if (psa.getStyles()==null)
         return null;

      if (psa.getStyles().isEmpty())
         return null;

      IfcPresentationStyle unStyle = (IfcPresentationStyle)psa.getStyles().get(0);

      return unStyle;

   }

   public ListGeom2d getListGeom2d()
   {
      return listGeom2d;
   }
}
