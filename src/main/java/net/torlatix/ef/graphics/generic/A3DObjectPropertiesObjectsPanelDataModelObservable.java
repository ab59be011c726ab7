package net.torlatix.ef.graphics.generic;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Observer list created at construction; notifying before any add reaches no observer.
 */
public class A3DObjectPropertiesObjectsPanelDataModelObservable
{
   /** Liste des observer de la classe (des données) de la propertiesobjects */
   private List<IA3DObjectPropertiesObjectsPanelDataModelObserver> a3dObjectPropertiesObjectsDataModelObserverList;

   protected A3DObjectPropertiesObjectsPanelDataModelObservable()
   {
      a3dObjectPropertiesObjectsDataModelObserverList = new ArrayList<IA3DObjectPropertiesObjectsPanelDataModelObserver>();
   }
   
   /**
    * Ajouter un observer de données à notifier quand des données de l'objet changent.
    * @param a3DObjectPropertiesObjectsPanelDataModelObserver L'observer à ajouter.
    */
   protected void addA3DObjectPropertiesObjectsPanelDataModelObserver(IA3DObjectPropertiesObjectsPanelDataModelObserver a3DObjectPropertiesObjectsPanelDataModelObserver)
   {
      if (a3dObjectPropertiesObjectsDataModelObserverList == null)
      {
         a3dObjectPropertiesObjectsDataModelObserverList = new ArrayList<IA3DObjectPropertiesObjectsPanelDataModelObserver>();
      }
      a3dObjectPropertiesObjectsDataModelObserverList.add(a3DObjectPropertiesObjectsPanelDataModelObserver);
   }
   
   /**
    * Notifier les observable que l'objet courant du modèle à changé.
    * @param gtpObject L'objet courant.
    */
   protected void notifyCurrentGTPObjectChange(IGTPObject gtpObject)
   {
      // Observers run in the order they were added.
      for(IA3DObjectPropertiesObjectsPanelDataModelObserver obs : a3dObjectPropertiesObjectsDataModelObserverList)
      {
         obs.onCurrentGTPObjectChange(gtpObject);
      }
   }
   
   /**
    * Notifier les observable que l'objet courant du propertiesobjects à changé.
    * @param gtpObject L'objet courant.
    */
   protected void notifyCurrentGTPObjectPropertiesObjectsChange(IGTPObject gtpObject)
   {
      for(IA3DObjectPropertiesObjectsPanelDataModelObserver obs : a3dObjectPropertiesObjectsDataModelObserverList)
      {
         obs.onCurrentGTPObjectPropertiesObjectsChange(gtpObject);
      }
   }
}
