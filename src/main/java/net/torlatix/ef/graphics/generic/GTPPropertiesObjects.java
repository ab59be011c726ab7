package net.torlatix.ef.graphics.generic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Ce classe encapsule les opérations de gestion ded'arbre d'objets descendants nécessaires à a création et la suppression d'objet liés. 
 * Elle permetd'exploiter les données XMl de type "propertieobjects". 
 *
 */
public class GTPPropertiesObjects
{

   /**
    * Loaded lazily by getListOTPerimeter and kept after the first non-empty load.
    */
   private List<IGTPObjectType> listOtPerimeter;
   
   /** Le nom du fichier de configuration. */
   private final String       fileNameConfiguration;

   /** Référence sur le root noeud racine de la table descendante de la forme. */
   private GTPPropertiesObjectsNode root;

   /** Référence sur le type de l'objet de racine */
   private IGTPObjectType     objectType;

   /**
    * Constructeur.
    * @param fileNameConfig             Le nom du fichier de configuration.
    * @param propertiesObjectsDocument  Le document xml.
    */
   public GTPPropertiesObjects(String fileNameConfig, Document propertiesObjectsDocument)
   {
      this.fileNameConfiguration = fileNameConfig;
      buildPropertiesObjectTree(propertiesObjectsDocument);
   }
   
   /**
    * Récupérer le <i>root</i> noeud de l'arbre de la forme descendante associé à l'objet.
    * @return Le <i>root</i> noeud de l'arbre de la forme descendante associé à l'objet.
    */
   public GTPPropertiesObjectsNode getRootNode()
   {
      return root;
   }
   
   /**
    * Récupérer le noeud correspondant au chemin suivi.
    * @param path Le chemin suivi à partir de la racine.
    * @return Le noeud correspondant au chemin si la recherche est correctement effectué, null sinon.
    */
   public GTPPropertiesObjectsNode getNodeFromPath(List<IObjGTPCore> path)
   {
      // Walks the tree one level per path element, starting with the root as the only candidate.
      int index = 0;
      boolean isFoundNode = true;
      GTPPropertiesObjectsNode foundNode = null;
      // An empty path returns null, not the root.
      if (path.size() == 0)
      {
         return null;
      }
      while (index < path.size() && isFoundNode)
      {
         isFoundNode = false;
         
         IObjGTPCore nodeToFind = path.get(index);
         
         List<GTPPropertiesObjectsNode> sonList;
         if (foundNode == null)
         {
            sonList = new ArrayList<GTPPropertiesObjectsNode>();
            sonList.add(getRootNode());
         }
         else
         {
            sonList = foundNode.getSonList();
         }
         
         IObjGTPCore curObj = null;
         // No break: if several sons share the id, the last one wins.
         for (GTPPropertiesObjectsNode sonNode : sonList)
         {
            curObj = (IObjGTPCore) sonNode.getObject();
            if (curObj != null && curObj.getId().equals(nodeToFind.getId()))
            {
               foundNode = sonNode;
               isFoundNode = true;
            }
         }
         
         index++;
      }
      
      // A mismatch at any level makes the whole lookup return null.
      if (!isFoundNode)
      {
         foundNode = null;
      }
      
      return foundNode;
   }
   
   protected String getFileNameConfig()
   {
      return fileNameConfiguration;
   }
   
   protected IGTPObjectType getFormObjectType()
   {
      return objectType;
   }
      
   /**
    * Construire la table descendante de l'objet associé.
    * @param propertiesObjectsDocument Le document xml descendantde l'objet
    */
   private void buildPropertiesObjectTree(Document propertiesObjectsDocument)
   {
      
      if (propertiesObjectsDocument == null)
      {
         return;
      }
      
      Element eltRoot = propertiesObjectsDocument.getDocumentElement();
      root = GTPPropertiesObjectsNode.createGTPPropertiesObjectNode(this, eltRoot);
      // The root node's object is taken as the form's object type; a different type fails the
      // cast.
      objectType = (IGTPObjectType) root.getObject();
      
      // The root has no parent, so a relation-type root would fail on parent.getObject below.
      buildPropertiesObjectTreeRecursive(null, eltRoot, root);
   }
   
   /**
    * Construire récursive de la table descendante des objets de la forme via le xml.
    * @param parent L'objet parent (peut être null).
    * @param xmlNode Le node xml depuis où construire la tabble descendante.
    * @param gtpNode La node de l'arbre où obtenir les fils.
    */
   private void buildPropertiesObjectTreeRecursive(GTPPropertiesObjectsNode parent, Node xmlNode, GTPPropertiesObjectsNode gtpNode)
   {
      NodeList lstNodes = xmlNode.getChildNodes();
      if (lstNodes == null)
      {
         return;
      }
        
      //si l'objet est de type relation type alors ... construction des fils  
      // ou fils et petit-fils (mais ca c'est a voir a impacter le newactionlistener)
      GTPPropertiesObjectsNode gtpSonNode = null;
      boolean isGrou = false;
      boolean isSync = false;
      boolean isFilt = false;
      boolean isDesc = false;
      // Only relation-type nodes carry the sync, filtering and direction flags; other nodes keep
      // them false.
      if (gtpNode instanceof GTPPropertiesObjectsNodeRT)
      {
         isGrou = true;
         isSync = ((GTPPropertiesObjectsNodeRT) gtpNode).isSyncOT();
         isFilt = ((GTPPropertiesObjectsNodeRT) gtpNode).isFilteringOT();
         isDesc = ((GTPPropertiesObjectsNodeRT) gtpNode).isDesc();
      }
      
      //si ce n'est PAS un type de relation de périmètre
      if (!isSync)
      {
         // boucle sur les enfants
         Node current = lstNodes.item(0);
         while (current != null)
         {
            // Text and comment nodes are skipped; only elements become tree nodes.
            if (current.getNodeType() != Node.ELEMENT_NODE)
            {
               current = current.getNextSibling();
               continue;
            }
            //ajouter un fils au noeud courant de l'arbre
            gtpSonNode = GTPPropertiesObjectsNode.createGTPPropertiesObjectNode(this, current);
            gtpNode.addSon(gtpSonNode);
            
            // appel récursif de la construction
            buildPropertiesObjectTreeRecursive(gtpNode, current, gtpSonNode);
            
            current = current.getNextSibling();
         }
         
         //construction spécifique sur un type de relation
         
         //si c'est un (pseudo)type de relation de groupe et PAS de filtrage
         //construire une arborescence d'un niveau avec les objets relations possibles
         if (isGrou && !isFilt)
         {
            String action = "";
            IGTPRelationTypeGroup rtg = ((GTPPropertiesObjectsNodeRT) gtpNode).getObject();
            //TODO voir les actions possibles
            String[] actions = ((GTPPropertiesObjectsNodeRT) gtpNode).getActions();
            
            if (actions != null && actions.length > 0)
            {
               List<String> lstAct = Arrays.asList(actions);
                              
               // NEW takes priority: those children get the delete-object action, EXISTING-only
               // ones delete-property, and no match leaves an empty action.
               if (lstAct.contains(GTPPropertiesObjectsNode.ACTION_CODE_NEW))
               {
                  action = GTPPropertiesObjectsNode.ACTION_CODE_DELETE_OBJECT;
               }
               else if (lstAct.contains(GTPPropertiesObjectsNode.ACTION_CODE_EXISTING))
               {
                  action = GTPPropertiesObjectsNode.ACTION_CODE_DELETE_PROPERTY;
               }
            }
            // The types come from the parent's object, so a group node needs an object-type
            // parent.
            IGTPObjectType ot = (IGTPObjectType) parent.getObject();
            if (((GTPPropertiesObjectsNodeRT) gtpNode).isDesc())
            {
               IGTPRelationType rt = rtg.getRelationType(ot);
               if (rt != null && A3DUtils.mapNotNullOrEmpty(rt.getContentMap()))
               {               
                  for (IGTPObjectType curOt : rt.getContentMap().values())
                  {
                     gtpSonNode = GTPPropertiesObjectsNode.createGTPPropertiesOTNode(this, curOt.getName(), curOt.getId(), isDesc, gtpNode.getCardinality(), action);
                     gtpNode.addSon(gtpSonNode);   
                  }
               }
            }
            else
            {
               // Ascending: every relation type whose map is non-empty adds its content types, so
               // a type can appear more than once.
               Map<String, IGTPRelationType> rtMap = rtg.getRelationTypeMap(ot);
               if (A3DUtils.mapNotNullOrEmpty(rtMap))
               {
                  for (IGTPRelationType curRt : rtMap.values())
                  {   
                     if(curRt != null && A3DUtils.mapNotNullOrEmpty(curRt.getContentMap()))
                     {
                        for (IGTPObjectType curOt : curRt.getContentMap().values())
                        {
                           gtpSonNode = GTPPropertiesObjectsNode.createGTPPropertiesOTNode(this, curOt.getName(), curOt.getId(), isDesc, gtpNode.getCardinality(),
                                 action);
                           gtpNode.addSon(gtpSonNode);
                        }
                     }
                  }
               }
            }
         }
      }
      
      // Perimeter children always get the delete-property action.
      if (isSync)
      {
         if (A3DUtils.listNotNullOrEmpty(getListOTPerimeter()))
         {
            for (IGTPObjectType ot : getListOTPerimeter())
            {
               gtpSonNode = GTPPropertiesObjectsNode.createGTPPropertiesOTNode(this, ot.getName(), ot.getId(), isDesc, gtpNode.getCardinality(),
                     GTPPropertiesObjectsNode.ACTION_CODE_DELETE_PROPERTY);
               gtpNode.addSon(gtpSonNode);
            }
         }
      }
   }
   
   /**
    * Récupérer la liste des types d'objet du périmètre.
    * @return La liste des types d'objet du périmètre.
    */
   public List<IGTPObjectType> getListOTPerimeter()
   {
      
      if (listOtPerimeter == null)
      {
         // Reads a comma-separated id list, e.g. "A,B" gives two ids; empty text leaves the list
         // null, so it is read again on the next call.
         String sLstOt = Factory.getFacadeFactory().getUtilsFacade().getEFSpatialObjectTypeList();
         List<String> lstOTID = new ArrayList<String>();
         if (A3DStringUtils.stringNotNullOrEmpty(sLstOt))
         {
            lstOTID = A3DStringUtils.stringToList(sLstOt, ",");
            
            if(A3DUtils.listNotNullOrEmpty(lstOTID)){
               listOtPerimeter = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectTypeList(lstOTID);
            }
         }
      }
      
      // May return null when no perimeter is configured.
      return listOtPerimeter;
   }
}
