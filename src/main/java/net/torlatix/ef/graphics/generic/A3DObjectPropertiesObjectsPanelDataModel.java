package net.torlatix.ef.graphics.generic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

import org.w3c.dom.Document;

/**
 * Classe de 'modèle de donnée' de l'affichage d'une forme liée à un objet avec la liste, les propriétés et les objets de cet objet.
 * TODO <ul>
 * <li>Créer une interface 'IObjectPropertiesObjectsPanelDataModel' (récupération et ajout de données)</li>
 * <li>Simplifier les signatures des méthodes qui nécessitent trop de paramètres.</li>
 * </ul>
 *
 */
public class A3DObjectPropertiesObjectsPanelDataModel
{
   /** Ensemble des données de la propartiesoibjects */
   private GTPPropertiesObjects propertiesObjects;

   /** Objet courant du modèle */
   private IGTPObject           currentGtpObject;

   /**
    * Object selected inside the properties-objects tree, kept apart from the model's current
    * object.
    */
   private IGTPObject           currentGtpObjectPropertiesObjects;

   private boolean              isObjectFormModified;   
   
   /** Gestion IO base */
   private IGTPDataManager      gtpDataManager;

   /** Obsevable qui permet la gestion de tous les observers*/
   private A3DObjectPropertiesObjectsPanelDataModelObservable observable;
   
   /** liste d'objet a lier à l'objet */
   private List<IGTPObject>     containedList;
   
   /** Groupe de type de relation pour création */
   private IGTPRelationTypeGroup relationTypeGroup;
   
   /** Indicateur de sens de lnaliasge des objets contenus. */
   private boolean              isRelationTypeDesc;
   
   /** Objet container */
   private IGTPObject           container;
      
   /**
    * Instancie la classe par défaut.
    */
   public A3DObjectPropertiesObjectsPanelDataModel()
   {
      super();
      // init resolves the data manager and creates the observable.
      init();
   }
   
   /**
    * Initialise la classe.
    */
   private void init()
   {      
      gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
      observable = new A3DObjectPropertiesObjectsPanelDataModelObservable();
      isObjectFormModified = false;
      container = null;
      relationTypeGroup = null;
      containedList = new ArrayList<IGTPObject>();
   }
   
   /**
    * Ajoute un observer à l'observable de la classe.
    * @param observer L'observer.
    */
   public void addObserver(IA3DObjectPropertiesObjectsPanelDataModelObserver observer)
   {
      observable.addA3DObjectPropertiesObjectsPanelDataModelObserver(observer);
   }
   
   /**
    * Récupére l'ensemble des données objets de l'arbre des propriétés-objets.
    * @return L'ensemble des données objets de l'arbre des propriétés-objets.
    */
   public GTPPropertiesObjects getGTPPropertiesObject()
   {
      return propertiesObjects;
   }
   
   /**
    * Récpérer l'objet courant du modèle.
    * @return L'objet courant du codele.
    */
   public IGTPObject getCurrentGTPObject()
   {
      return currentGtpObject;
   }
   
   /**
    * Définir l'objet courant du modèle.
    * @param currentGtpObject L'objet courant du modèle.
    */
   public void setCurrentGTPObject(IGTPObject currentGtpObject)
   {
      this.currentGtpObject = currentGtpObject;
      observable.notifyCurrentGTPObjectChange(currentGtpObject);
   }
   
   /**
    * Récupérer l'objet courant du prperties-objet.
    * @return L'objet couran du proprties-objet.
    */
   public IGTPObject getCurrentGTPObjectPropertiesObjects()
   {
      return currentGtpObjectPropertiesObjects;
   }
   
   /**
    * Définir l'objet courant du prperties-objet.
    * @param currentGtpObjectPropertiesObjects L'objet courant du prperties-objet.
    */
   public void setCurrentGTPObjectPropertiesObjects(IGTPObject currentGtpObjectPropertiesObjects)
   {
      this.currentGtpObjectPropertiesObjects = currentGtpObjectPropertiesObjects;
      observable.notifyCurrentGTPObjectPropertiesObjectsChange(currentGtpObjectPropertiesObjects);
   }
   
   /**
    * Définir le document de l'ensemble properties-objet.
    * @param fileNameConfig Nom de la configuration xml.
    * @param docPropertiesObjects Le nom du document PropertiesObjects.
    */
   public void setPropertiesObjects(String fileNameConfig, Document docPropertiesObjects)
   {
      // Rebuilds the whole tree from the document; a null document leaves the new instance without
      // a root.
      propertiesObjects = new GTPPropertiesObjects(fileNameConfig, docPropertiesObjects);
   }
   
   public IGTPObjectType getFormObjectType()
   {
      // Throws if setPropertiesObjects was never called.
      return getGTPPropertiesObject().getFormObjectType();
   }   

   public boolean isObjectFormModified()
   {
      return isObjectFormModified;
   }

   public void setObjectFormModified(boolean isObjectFormModified)
   {
      this.isObjectFormModified = isObjectFormModified;
   }
   
   /**
    * Définir l'objet Container.
    * @param container L'objet container.
    */
   public void setContainer(IGTPObject container)
   {
      this.container = container;
   }
   
   /**
    * Définir si le relation type des objet contenu est descendante.
    * @param isDesc true si le relation type doit être utilisé dans le sens descendant, false sinon.
    */
   public void setRelationTypeDesc(boolean isDesc)
   {
      this.isRelationTypeDesc = isDesc;
   }
 
   /**
    * Indique si le relation type des objet contenu est descendante.
    * @return true si le relation type est à utilisé dans le sens descendant, false sinon.
    */
   public boolean isRelationTypeDesc()
   {
      return isRelationTypeDesc;
   }
   
   /**
    * Définir le relation type groupe de l'objet.
    * @param relationTypeGroup Le relation type groupe.
    */
   public void setRelationTypeGroup(IGTPRelationTypeGroup relationTypeGroup)
   {
      this.relationTypeGroup = relationTypeGroup;
   }
   
   /**
    * Ajouter un objet contenu à l'objet.
    * @param contained L'objet contenu à a£ajouter.
    */
   public void addContained(IGTPObject contained)
   {
      containedList.add(contained);
   }
   
   /**
    * Valider la création et le lianage des objets ojouté à l'objet contenu.
    */
   public void validateNew()
   {
      // New and existing links share one commit path; only the callers differ.
      validate();
   }
   
   /**
    * Annuler les opérations de création et de liaison des objet ajouté à l'objet contenu.
    */
   public void cancelNew()
   {
      // Nothing is written on cancel; only the pending container, group and contained list are
      // cleared.
      resetDataForCreation();
   }

   /**
    * Valider le liaison des objets ajouté à l'objet contenu.
    */
   public void validateExisting()
   {
      validate();
   }
      
   /**
    * Annuler les opérations de liaison des objet ajouté à l'objet contenu.
    */
   public void cancelExisting()
   {
      resetDataForCreation();
   }
   
   /**
    * Ascending lookup returns the first relation type in the map whose container id equals the
    * contained type id, or null when none matches. Descending lookup ignores containedOT.
    */
   public IGTPRelationType getGTPRelationType(IGTPRelationTypeGroup gtpRelTypeGroup, boolean isDesc, IGTPObjectType containerOT, IGTPObjectType containedOT)
   {
      IGTPRelationType gtpRelType = null;
      if (!isDesc)
      { 
         // Recherche le relation type ascendant
         Map<String, IGTPRelationType> relationTypeMap = gtpRelTypeGroup.getRelationTypeMap(containerOT);
         for (IGTPRelationType relType : relationTypeMap.values())
         {
            if (relType.getContainer().getId().equals(containedOT.getId()))
            {
               gtpRelType = relType;
               break;
            }
         }
      }
      else
      {
         // Recherche le relation type descendant
         gtpRelType = gtpRelTypeGroup.getRelationType(containerOT);
      }
      return gtpRelType;
   }
   
   /**
    * Effectuer l'ensemble des traitements afin de supprimer un objet.
    * @param gtpObject L'objet à supprimer.
    */
   public void deleteObject(IGTPObject gtpObject)
   {
      if(gtpObject!=null)
      {
         // The second argument is passed as false to the delete call.
         gtpObject.delete(DeskTopFrame.getDeskTopManager().getUserId(),false);
         // Any pending link data is discarded so it cannot point at the deleted object.
         resetDataForCreation();
         //recharge le panel d'affichage
         observable.notifyCurrentGTPObjectChange(currentGtpObject);
      }
   }
   
   /**
    * Effectuer l'ensemble des traitements afin de supprimer la liaison entre l'objet contenu et un objet contenu.
    * @param contained L'objet contenu à supprimer de la liaison.
    */
   public void deleteProperty(IGTPObject contained)
   {
      // The returned value is not used.
      GMAODataManager.getDataManager().getGMAOObject(container);
      String userId = DeskTopFrame.getDeskTopManager().getUserId();
      
      IGTPRelationType relationType = null;
      // Needs container and relationTypeGroup set beforehand; a null relation type fails on the
      // next call.
      relationType = getGTPRelationType(relationTypeGroup, isRelationTypeDesc, container.getTheObjectType(), contained.getTheObjectType());
      
      // Link direction decides which id goes first: descending puts the container first, ascending
      // puts the contained object first.
      if(isRelationTypeDesc)
      {
         gtpDataManager.unlinkObjects(userId, relationType.getWorkspaceId(), container.getId(), relationType.getId(), contained.getId(), false);
      }
      else
      {
         gtpDataManager.unlinkObjects(userId, relationType.getWorkspaceId(), contained.getId(), relationType.getId(), container.getId(), false);
      }
      
      // Pending data is cleared and observers reload the current object so the panel shows the
      // removed link.
      resetDataForCreation();
      //recharge le panel d'affichage
      observable.notifyCurrentGTPObjectChange(currentGtpObject);
   }
   
   /**
    * Réinitialise les données nécessaires au création d'objet lié.
    */
   private void resetDataForCreation()
   {
      container = null;
      relationTypeGroup = null;
      containedList.clear();
   }

   /**
    * Valide la création des objets liés.
    */
   private void validate()
   {
      // Needs container and relationTypeGroup set; otherwise this throws.
      String userId = DeskTopFrame.getDeskTopManager().getUserId();
      IGTPRelationType relationType = null;
      
      if (isRelationTypeDesc)
      {
         // Descending: one call links every contained object at once through a comma-joined id
         // list.
         relationType = relationTypeGroup.getRelationType(container.getTheObjectType());
         gtpDataManager.createOrUpdateRelationDescBetweenObjects(userId, relationType.getWorkspaceId(), container.getId(), relationType.getId(),
                     getContainedIdListString(), false);
      }
      else
      {
         // Ascending: one call per contained object, each with its own relation type matched on
         // that object's type.
         for (IGTPObject contained : containedList)
         {
            relationType = getGTPRelationType(relationTypeGroup, isRelationTypeDesc, container.getTheObjectType(), contained.getTheObjectType());
            gtpDataManager.createOrUpdateRelationDescBetweenObjects(userId, relationType.getWorkspaceId(), contained.getId(), relationType.getId(),
                                            container.getId(), false);
         }
      }
      // Cleared after writing so a second validate does not repeat the links.
      resetDataForCreation();
      
      //recharge le panel d'affichage
      observable.notifyCurrentGTPObjectChange(currentGtpObject);
   }
   
   /**
    * Récupérer la liste des identifiants d'objet contenu sous forme de chaine.
    * @return La liste des identifiants d'objet contenu sous forme de chaine.
    */
   private String getContainedIdListString()
   {
      // Joins ids with commas and no trailing comma, e.g. ids A, B, C give "A,B,C"; an empty list
      // gives "".
      StringBuffer containerIdListString = new StringBuffer();
      int cpt = 0;
      for (IGTPObject gtpObj : containedList)
      {
         containerIdListString.append(gtpObj.getId());
         if (cpt < containedList.size() - 1)
         {
            containerIdListString.append(",");
         }
         cpt++;
      }
      return containerIdListString.toString();
   }
}
