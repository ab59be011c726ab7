package net.torlatix.ef.graphics.generic;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Notifies form panel observers of OK, cancel, modification and reset events.
 */
public class A3DObjectPropertiesObjectsPanelObservable 
{

   /** Liste des observer* */
   private List<IA3DObjectPropertiesObjectsPanelObserver> observerList;

   /** Constructeur par défaut */
   protected A3DObjectPropertiesObjectsPanelObservable()
   {
      observerList = new ArrayList<IA3DObjectPropertiesObjectsPanelObserver>();
   }

   /**
    * Ajoute un observer de panel d'affichage de la forme.
    * @param observer L'observer à ajouter à la liste des observers.
    */
   protected void addObserver(IA3DObjectPropertiesObjectsPanelObserver observer)
   {
      // Null observers are ignored, so notify loops never call a null observer.
      if (observer == null)
      {
         return;
      }
      if (observerList == null)
      {
         observerList = new ArrayList<IA3DObjectPropertiesObjectsPanelObserver>();
      }
      observerList.add(observer);
   }

   /**
    * Notifier les observer de panel d'affichage de la forme que se evénement a eu lieu (clic du bouton "Ok").
    * @param gtpObject        L'objet en cours éditer dans le panel d'affichage de la forme.
    * @param wasInCreation    L'objet en cours éditer dans le panel d'affichage de la forme est en période de création si true.
    */
   protected void notifyOkButtonEvent(IGTPObject gtpObject, boolean wasInCreation)
   {
      // observerList is created empty by the constructor, so notifying before any addObserver
      // does nothing.
      for (IA3DObjectPropertiesObjectsPanelObserver obs : observerList)
      {
         obs.onOkButtonEvent(gtpObject, wasInCreation);
      }
   }

   /**
    * Notifier les observer de panel d'affichage de la forme que se evénement a eu lieu (clic du bouton "Annuler").
    * @param gtpObject L'objet en cours éditer dans le panel d'affichage de la forme.
    * @param isNew L'objet en cours éditer dans le panel d'affichage de la forme est en période de création si true.
    */
   protected void notifyCancelButtonEvent(IGTPObject gtpObject, boolean isNew)
   {
      for (IA3DObjectPropertiesObjectsPanelObserver obs : observerList)
      {
         obs.onCancelButtonEvent(gtpObject, isNew);
      }
   }

   /**
    * Notifier les observer de panel d'affichage de la forme que se evénement a eu lieu (un champ a été modifié).
    * @param gtpObject L'objet en cours éditer dans le panel d'affichage de la forme.
    */
   protected void notifyModificationEvent(IGTPObject gtpObject)
   {
      for (IA3DObjectPropertiesObjectsPanelObserver obs : observerList)
      {
         obs.onModificationEvent(gtpObject);
      }
   }

   /**
    * Notifier les observer de panel d'affichage de la forme que se evénement a eu lieu (remise à zéro des données du formulaire suite à un clic sur le bouton "nouvelle forme").
    * @param gtpObject L'objet en cours éditer dans le panel d'affichage de la forme.
    */
   protected void notifyReinitialisationEvent(IGTPObject gtpObject)
   {
      for (IA3DObjectPropertiesObjectsPanelObserver obs : observerList)
      {
         obs.onReinitalisationEvent(gtpObject);
      }
   }
}
