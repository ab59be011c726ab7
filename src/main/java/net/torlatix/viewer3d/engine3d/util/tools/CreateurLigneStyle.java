package net.torlatix.viewer3d.engine3d.util.tools;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.objects.geometry.Utils;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.style.PatternList;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class CreateurLigneStyle
{
   //Donnees membres
   ArrayList<Geom2d> listWithStyle ;


   //Constructeur
   public CreateurLigneStyle(ArrayList<Geom2d> listWithoutStyle,PatternList listDesPattern, Vec3 virtualPatternStart,Vec3 vecDir)
   {
     listWithStyle = new ArrayList<Geom2d>();
     createListWithStyle(listWithoutStyle,listDesPattern,virtualPatternStart,vecDir);
   }

   public ArrayList<Geom2d> getListWithStyle()
   {
      return listWithStyle;
   }

   public ArrayList<Geom2d> clonerListeGeom2d(ArrayList<Geom2d> listWithoutStyle)
   {
      if(listWithoutStyle==null)
        return null;
      ArrayList<Geom2d> newList = new ArrayList<Geom2d>(listWithoutStyle.size());

      for(int i=0;i<listWithoutStyle.size();i++)
      {
         newList.add(listWithoutStyle.get(i).clone());
      }
      return newList;
   }

   public void createListWithStyle(ArrayList<Geom2d> listWithoutStyle,PatternList listDesPattern, Vec3 virtualPatternStart,Vec3 vecDir)
   {
      // With no pattern, the geometry is deep-copied and left unstyled, so callers cannot change
      // the input through the result.
      if(listDesPattern.getList().isEmpty())
      {
         listWithStyle= this.clonerListeGeom2d(listWithoutStyle);
      }
      else
      {


      Vec3 dernierPt = null;
      ArrayList<Object> listPlusieursGeom2d;
      //On parcourt les listWithoutStyle dans l ordre
      Geom2d uneGeom2d;
      Vec3 ptA,vecteur,vecAjout,premierPtCourant,virtualPatternStart02;
      double prodScal,transl,lgAAvancer,sommeSegments;
      for(int i=0;i<listWithoutStyle.size();i++)
      {
         uneGeom2d = listWithoutStyle.get(i);
         if(virtualPatternStart != null)
         {
            if(!(uneGeom2d.getListPts().isEmpty()))
            {
               // Only the first geometry with points lines up the pattern phase with virtualPatternStart;
               // later ones advance it by the gap from the previous point.
               if (dernierPt == null)
               {
                  dernierPt = (Vec3) uneGeom2d.getListPts().get(uneGeom2d.getListPts().size()-1);
                  ptA = (Vec3) uneGeom2d.getListPts().get(0);
                  vecteur = ptA.minus(virtualPatternStart);
                  prodScal = vecteur.dot(vecDir);
                  if(prodScal > 0) //Les deux vecteurs sont ds le meme sens
                  {
                     //avancer de  la longueur du vecteur 'vecteur' dans listDesPattern
                     lgAAvancer = vecteur.length();
                     System.out.println("non");
                  }
                  else //vecteur est dans le sens inverse du vecPatternDir
                  {
                     virtualPatternStart02 = new Vec3(virtualPatternStart);
                     sommeSegments = listDesPattern.sommeDesSegments();
                     vecAjout = new Vec3(vecDir);
                     vecAjout = vecAjout.times(-1);
                     vecAjout = vecAjout.times(sommeSegments);
                     // Moves the start back by whole pattern lengths until ptA is at least one
                     // unit ahead along vecDir. The phase is the difference between the two
                     // distances. Example: pattern sum 3 and ptA 1 behind the start; one step
                     // places the start 2 behind ptA, so the advance is |3 - 1| = 2.
                     while((ptA.minus(virtualPatternStart02)).dot(vecDir)<1)
                     {
                        virtualPatternStart02.add(vecAjout);
                     }
                     transl = Math.abs(virtualPatternStart02.minus(virtualPatternStart).length()-ptA.minus(virtualPatternStart).length());
                     lgAAvancer = transl;
                  }

                  // The pattern state carries across segments and geometries, so the order of
                  // calls changes where dashes fall.
                  listDesPattern.avancerDe(lgAAvancer);

               }
               else
               {
                  //Faire avancer
                  premierPtCourant = (Vec3) uneGeom2d.getListPts().get(0);
                  // dernierPt is the last point of the previous geometry, so the gap is measured
                  // from the end of the previous one to the start of this one.
                  lgAAvancer = (premierPtCourant.minus(dernierPt).length());
                  dernierPt = (Vec3) uneGeom2d.getListPts().get(uneGeom2d.getListPts().size()-1);
                  listDesPattern.avancerDe(lgAAvancer);
               }
            }
         }

         listPlusieursGeom2d = createListGeom2dFromGeom2d(uneGeom2d,listDesPattern,virtualPatternStart);
         Utils.appendListToList(listPlusieursGeom2d, listWithStyle);

      }
      }
      // Runs even when there was no pattern, so the shared PatternList always begins the next call
      // from its start.
      listDesPattern.reinitialiser();

   }

   public ArrayList<Object> createListGeom2dFromGeom2d(Geom2d geom2d,PatternList patternList, Vec3 virtualPatternStart)
   {
      //creer une list de Geom2d avec le style sur le geom2d
      //La liste va contenir un ou plusieurs Geom2d
      ArrayList<Object> listGeom2d = new ArrayList<Object>();

      // A geometry without points yields an empty list rather than null.
      if(!geom2d.atLeastOnePoint())
      {
         return listGeom2d;
      }
      ArrayList<Object> listPts = geom2d.getListPts();
      //Cas particulier ou la liste ne comprend qu un seul point
      if (listPts.size()==1)
      {
         //La liste listGeom2d va alors contenir un seul Geom2d a un point
         Geom2d g = new Geom2d((Vec3)listPts.get(0));
         listGeom2d.add(g);
      }
      else
      {
         Vec3 ptCourant;
         Vec3 ptSuivant;
          //On parcourt les points du geom2d
          for (int i=0;i< (listPts.size()-1);i++)
         {
             ptCourant = (Vec3) listPts.get(i);
             ptSuivant = (Vec3) listPts.get(i+1);
             //On construit une liste de Geom2d pour ce segment de ptCourant ptSuivant
             ArrayList uneListePourSegment = createListGeom2dFromSegment(ptCourant,ptSuivant,patternList);
             Utils.appendListToList(uneListePourSegment, listGeom2d);
         }

         // Closed geometry also gets the segment from the last point back to the first, which
         // carries on the same pattern phase.
         if(geom2d.getCloseGeom())
         {
             ptCourant = (Vec3) listPts.get(listPts.size()-1);
             ptSuivant = (Vec3) listPts.get(0);
             //On construit une liste de Geom2d pour ce segment de ptCourant ptSuivant
             ArrayList uneListePourSegment = createListGeom2dFromSegment(ptCourant, ptSuivant, patternList);
             Utils.appendListToList(uneListePourSegment, listGeom2d);
         }
      }

      return listGeom2d;
   }

   public ArrayList<Object> createListGeom2dFromSegment(Vec3 pt1, Vec3 pt2, PatternList patternList)
   {
      ArrayList<Object> listGeom2d = new ArrayList<Object>();
      listGeom2d = patternList.applyPatternOnSegment(pt1,pt2);
      return listGeom2d;
   }
}
