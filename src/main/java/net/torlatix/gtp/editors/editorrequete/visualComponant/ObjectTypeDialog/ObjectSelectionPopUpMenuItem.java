package net.torlatix.gtp.editors.editorrequete.visualComponant.ObjectTypeDialog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * jmenuitem ayant une liste de relationType, un membre sens et un objectType.
 *
 */
public class ObjectSelectionPopUpMenuItem extends JMenu{
  
  private static final long serialVersionUID = 883850301195095521L;
  
  /**
   * Holds every relation type sharing this menu's name and direction; the "Nouveau" action hands
   * the whole list to the listener.
   */
  private       List<IGTPRelationType>  relationTypes = null;
  private       boolean             sens = true;
  private IGTPObjectType				      objectType = null;

  
  public ObjectSelectionPopUpMenuItem(String name){
    super(name);
	 relationTypes = new ArrayList<IGTPRelationType>();
  }
  
  /**
   * Liste des relations de ce type entre les objets.
   * @param rels liens entre les objets.
   */
  public void setRelationTypes(List<IGTPRelationType> rels){
    // Replaces the list by reference, so later addRelationType calls change the caller's list.
    relationTypes = rels;
  }
  
  /**
   * @return les différents liens entre les objets.
   */
  public List<IGTPRelationType> getRelationTypes(){
    return relationTypes;
  }
  
  /**
   * @param rel Lien entre les objets.
   */
  public void addRelationType(IGTPRelationType rel){
  	relationTypes.add(rel);
  }

  /**
   * Definit l'objectType auquel est lié cet User Objet.
   * @param obj
   */
  public void setObjectType(IGTPObjectType obj){
	  objectType = obj;
  }
  
  /**
   * @param s Definit le sens du lien entre le bouton et le nœud auquel il est lié.
   */
  public void setSens(boolean s){
    // True means the downward direction (container to content), false the upward one, as used by
    // ObjectSelectionPopUp.
    sens = s;
  }
  
  
  public IGTPObjectType getObjectType(){
	  return objectType;
  }
  
  /**
   * @return Le sens du lien entre le bouton et le nœud auquel il est lié.
   */
  public boolean getSensRelation(){
    return sens;
  }
}
