package net.torlatix.viewer3d.engine3d.objects.geometry;

import java.util.ArrayList;

import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.engine3d.util.tools.SimplifPolyline3D;

/**
 * Contient une liste de chaines de points proches les uns des autres (chaque
 * chaine pouvant ou non fermee (debut proche de la fin)). Chaque chaine est
 * une liste de Vec3, stockee sous forme d'ArrayList.
 */

public class ListPtsContact{

  // un ArrayList contient des chaines de points
  ArrayList<Object> lpc = new ArrayList<Object>(5); // sous forme d'ArrayList<Vec3>

  // controle de proximite de deux sommets
  double tol = 0.001;
  
  // la chaine representant le polygone
  ArrayList<Object> chaine = new ArrayList<Object>(); 


  public void setTol(double t){
    tol = t; 
  }
  

  public void addListPts(ArrayList<?> listPts){
    lpc.add(listPts);
  }

  public void removeListPts(){
    lpc.clear();
  }

  public ArrayList<?> getLPC(){
    return lpc;
  }
  
  /**
   * Creation d'un polygone a partir des composantes de la classe, sans
   * direction d'extrusion pour boucler les chaines
   */
  public Polygone creerPolygone(Canvas3D canvas){
    return creerPolygone(canvas,null);
  }

  /**
   * Fonction recherchant a partir de la denriere chaine une chaine pouvant
   * l'accueillir : arriver sur le meme point, ou par extrusion
   */
  public ArrayList<?> trouverListeSuiv(Vec3 dernierPoint, ArrayList<?> premList, Vec3 extDir){

    ArrayList<?> listeSuiv = null;
	
    listeSuiv = trouverPointCommun(dernierPoint);
    // The extrusion line is tried only when no chain shares the point exactly, and only when a
    // direction is given.
    if(listeSuiv==null && extDir!=null){
      listeSuiv = trouverPointSurDroiteExtrusion(dernierPoint,extDir);
    }
	  
    // on balaie aussi la premiere liste, pour voir si on arrive a la fermer
    if(listeSuiv == null){
      // premList was already removed from lpc by reorganiser, so the loop is closed only by
      // comparing against its first point here.
      Vec3 toutPremierPt = (Vec3)premList.get(0);

      if(toutPremierPt.tresProche(dernierPoint)
          || (extDir != null && Utils.pointSurDroiteExtrusion(toutPremierPt,dernierPoint,extDir)))
          listeSuiv = premList;
    }
    return listeSuiv;
  }
  

  /** retourne la chaine liste commencant ou finissant par le point passe en parametre */
  public ArrayList trouverPointCommun(Vec3 dernierPoint){
    ArrayList listeSuiv = null;
    for(int i=0;i<lpc.size();i++){
      listeSuiv = (ArrayList)lpc.get(i);
      if(listeSuiv!=null && listeSuiv.size()>0){
        Vec3 premierPtListe = (Vec3)listeSuiv.get(0);
        Vec3 dernierPtListe = (Vec3)listeSuiv.get(listeSuiv.size()-1);
	      
      
        // on verifie si le point se trouve au debut de la liste
        if(dernierPoint.tresProche(premierPtListe)){
          // Removing while indexing is safe because the method returns at once.
          lpc.remove(i);
          return listeSuiv;
        }
        else if(dernierPoint.tresProche(dernierPtListe)){
          lpc.remove(i);
          listeSuiv = Utils.invertListSens(listeSuiv);
          return listeSuiv;
        }
      }
      // Reset so that a miss on the last chain returns null rather than the last chain tried.
      listeSuiv = null;
    }
    return listeSuiv;
  }

    
  /** Trouve et enleve la chaine commencant ou finissant sur la droite
   * d'extrusion passant par le point passe en parametre */
  public ArrayList trouverPointSurDroiteExtrusion(Vec3 dernierPoint,Vec3 extDir){
    ArrayList listeSuiv = null;
    for(int i=0;i<lpc.size();i++){
      listeSuiv = (ArrayList)lpc.get(i);
      if(listeSuiv!=null && listeSuiv.size()>0){
        Vec3 premierPtListe = (Vec3)listeSuiv.get(0);
        Vec3 dernierPtListe = (Vec3)listeSuiv.get(listeSuiv.size()-1);
	      
      
        // on verifie si le point se trouve au debut de la liste
        if(Utils.pointSurDroiteExtrusion(premierPtListe,dernierPoint,extDir)){
          lpc.remove(i);
          return listeSuiv;
        }
        else if(Utils.pointSurDroiteExtrusion(dernierPtListe,dernierPoint,extDir)){
          lpc.remove(i);
          listeSuiv = Utils.invertListSens(listeSuiv);
          return listeSuiv;
        }
      }
      listeSuiv = null;
    }
    return listeSuiv;
  }

    
  /**
   * retourne l'index de la chaine contenant le point, ou -1 si aucune
   * chaine ne contient le point 
   */
  public int trouverChaineContient(Vec3 pt){
  
    int ind=-1;
    boolean arret=false;
    int cpt=0;
    while(!arret){
      // Returns -1 when lpc is empty or no chain holds the point within tol.
      if(cpt>=lpc.size()) arret=true;
	
      else{
        ArrayList listPts = (ArrayList)lpc.get(cpt);
        if(listContains(listPts,pt)){
          ind = cpt;
          arret=true;
        }
        else cpt ++;
      }
    }
    return ind;	  
  }

    
  /**
   * retourne la reponse a la question : est-ce que la liste listPts 
   * contient le point pt
   */
  public boolean listContains(ArrayList<?> list, Vec3 pt){
    boolean res=false;
    boolean arret=false;
    int cpt=0;
    while(!arret){
      if(cpt>=list.size()){arret=true;
      }
      else{
        Vec3 ptCourant = (Vec3)list.get(cpt);
        // Only listContains uses tol; the other matches call tresProche, some without passing it.
        if(ptCourant.tresProche(pt,tol)){
	      arret=true;
	      res=true;
        }
        else cpt++;
      }
    }
    return res;
  }
    
    
  /**
   * Verifie si la ListPts passee en parametre contient une chaine
   * de points equivalente a une chaine de points contenue dans lpc
   */
  public boolean contientListPts(ArrayList<Object> listPts){
    boolean res = false;
    for(int i=0;i<lpc.size();i++){
      ArrayList<Object> listPtsCourante = (ArrayList<Object>)lpc.get(i);
      // Returns true on the first equivalent chain; the flag res is never set.
      if(Utils.listesPtsEquivalentes(listPtsCourante,listPts)){
        return true;
      }
    }
    return res;
  }


  /**
   * Creation d'un polygone a partir des composantes de la classe. Si l'une
   * des chaines n'est pas bouclee, le parametre extDir permet de boucler
   * la chaine par extrusion
   */
  public Polygone creerPolygone(Canvas3D canvas, Vec3 extDir){
    Polygone poly = null;
    // Running creerChaine empties lpc through reorganiser, so this object cannot build a second
    // polygon from the same chains.
    chaine = creerChaine(canvas,extDir);
    if(chaine!=null && chaine.size()>0){
      // puis on transforme la chaine d'ArrayList en un tableau utilisable
      // pour la creation d'un contour
      Object[] tabVec3 = chaine.toArray();
      Contour c = new Contour(tabVec3);
      poly = new Polygone(c);
    }
    return poly;
  }


  /**
   * Cree une chaine de points a partir de la structure de donnees, pour
   * ensuite creer un polygone
   */
  public ArrayList<Object> creerChaine(Canvas3D canvas,Vec3 extDir){
    // on reoganise les ArrayList, potentiellement supprime des ArrayList conteant
    // des chaines de points qui ne sont pas bouclees ("culs de sac")
    ListPtsContact nvListPtsContact = reorganiser(canvas,extDir);

    // on recupere la chaine bouclee
    chaine = nvListPtsContact.creerChaineDirectement();
    return chaine;
  }


  /**
   * Cree une chaine de points a partir des listes de contenu de
   * la structure
   */
  public ArrayList<Object> creerChaineDirectement(){
    // When lpc is empty, the previous contents of chaine are returned unchanged.
    if(lpc!=null && lpc.size()>0){
      chaine = new ArrayList<Object>();
      for(int i=0;i<lpc.size();i++){
        ArrayList<Object> listPtsCourant = (ArrayList<Object>)lpc.get(i);
        Utils.appendListToList(listPtsCourant,chaine);
      }
    }
    return chaine;
  }


  /** Recupere le dernier point de la derniere chaine de la liste */
  public Vec3 getDernierPoint(){
    Vec3 dernierPt = null;
    if(lpc.size()>0){
      ArrayList<?> derniereChaine = (ArrayList<?>)lpc.get(lpc.size()-1);
      if(derniereChaine.size()>0)
  	    dernierPt = (Vec3)derniereChaine.get(derniereChaine.size()-1);
    }
    return dernierPt;
  }


  /** Supprime la derniere ArrayList de cette classe  */
  public void supprimerDerniereListPts(){
    if(lpc.size()>0){
      lpc.remove(lpc.size()-1);
    }
  }


  /** Indique si la liste de chaine est vide   */
  public boolean isEmpty(){
    if(lpc!=null)
	return lpc.isEmpty();
    else
	return true;
  }


  /**
   *	Reorganise les ArrayList de cette classe en une seule chaine bouclee.
   *	Les morceaux de courbes qui ne peuvent etre bouclees sont ignores
   */
  public ListPtsContact reorganiser(Canvas3D canvas,Vec3 extDir){
	
   // on simplifie la liste
   simplifier();
	
   ListPtsContact nvListPtsContact = new ListPtsContact();

   // S'il y a au moins une chaine dans la liste des chaines, on cherche a boucler la premiere
   if(lpc.size()>0){

	  // on recupere la premiere chaine de points
	  ArrayList<?> premList = (ArrayList<?>)lpc.get(0);
	
	  // on la met en premier de la liste qui sera a retourner
	  nvListPtsContact.addListPts(premList);
	  // The first chain is taken out so that trouverListeSuiv cannot pick it as an ordinary next
	  // chain; a loop is detected only by identity with premList.
	  lpc.remove(0);
	
	  boolean arret = false;
	  ArrayList<?> listeSuiv=null;
	    
	  // Each pass either removes one chain from lpc or drops one from the result, so the loop
	  // always ends.
	  while(!arret){
	    Vec3 dernierPoint = nvListPtsContact.getDernierPoint();
	    listeSuiv = trouverListeSuiv(dernierPoint,premList,extDir);
	    // si dans aucune des chaines restantes, se trouve un points
	    // susceptible de boucler la chaine, on s'arrete la !
	    if(listeSuiv==null){
	      // A dead end drops the last chain added and retries from the new last point; the dropped
	      // chain is not put back. Once premList itself is dropped, the list is empty and the
	      // search stops.
	      nvListPtsContact.supprimerDerniereListPts();
	      if(nvListPtsContact.isEmpty()){
	        arret=true;
	        System.out.println("\n--------------------------------\nLa chaine n'a pas pu etre boucl\u00e9e\n");
	      }else
		System.out.println("On a enlev\u00e9 deux \u00e9l\u00e9ments de la chaine qui ne menaient nul part");
	    }else if(listeSuiv==premList){
	      // si on se retombe dur la premiere chaine ! (boucle trouvee)
	      arret = true;
	    }else{
	      nvListPtsContact.addListPts(listeSuiv);
	    }
	  }
   }
	        
   return nvListPtsContact;
  }

  
  public void simplifier(){

    ArrayList<Object> nvLPC = null;
    
    if(lpc!=null){
    
      nvLPC = new ArrayList<Object>();
    
      for(int i=0;i<lpc.size();i++){
        ArrayList<Object> listPts = (ArrayList<Object>)lpc.get(i);
        Vec3[] tabVec3 = Utils.listToTabVec3(listPts);
        Contour c = new Contour(tabVec3);
        SimplifPolyline3D sp3D = new SimplifPolyline3D(tabVec3,c.getNormale());
	    sp3D.simplifierDroite();
        Vec3[] tabPtsSimplifies = sp3D.getPoints();
        nvLPC.add(Utils.tabVec3ToList(tabPtsSimplifies));
      }
      lpc = nvLPC;
    }
    
  }

};
