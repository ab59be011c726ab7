package net.torlatix.inout.specifics.mindef.xml.importnomenclature.objects;

import net.torlatix.factory.Factory;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.importxml.objects.NodeImportXmlData;
import net.torlatix.inout.specifics.mindef.xml.importnomenclature.logs.objects.importdata.IntegrationImportNomenclatureString;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.NodeList;

/**
 * NodeImportNomenclatureData gère les import de nomenclature elle permet ainsi de gérer l'intégration des " Nodes
 * "
 *
 * @param <Node> : Paramètre de généricité lié à XML de org.w3c.dom.Node.
 */
public class NodeImportNomenclatureData<Node> extends NodeImportXmlData<Node>
      implements INodeDataImport<Node>
{
   /**
    * Gives the CSV file that matches this object's source tag.
    */
   protected Nomenclatures nom;
   protected IA3dDatabaseConnector dbConnector;


   public NodeImportNomenclatureData( ObjectMapping objMap, Nomenclatures nom, IA3dMapper map, IA3dDataImport
         <Node> imp, IA3dDatabaseConnector connector )
   {
      super( map, imp, objMap );
      this.dbConnector = connector;
      this.nom = nom;
   }

   /**
    * Retourne une chaine vide car aucune action n'est associé à un objet.
    *
    * @return Chaine vide.
    */
   public String getAction()
   {
      return "";
   }

   /**
    * Lance l'intégration de l'objet dans le référentiel technique.
    */
   public void startIntegration()
   {// intègre chaque valeur de nomenclature du node puis met à jour le fichier CSV associé
      // Null if no CSV is registered for this tag; the CSV file is then not updated.
      CSVFile csvTemp = this.nom.getCsvFile( objMap.getSrcTag() );
      org.w3c.dom.Node currLine;

      NodeList nomList = A3DXMLUtils.convertNodeToNodeList( this.nodeData, this.objMap.getSrcTag(), null );

      int lg = 0;
      String nomId = null;
      String attTag;
      String nomValue = null;
      if( nomList != null )
      {
         currLine = null;
         lg = nomList.getLength();

         for( int i = 0; i < lg; i++ )
         {
            currLine = nomList.item( i );
            nomId = A3DXMLUtils.tryToGetAttributeValue( currLine, this.objMap.getAttributeID().getSrcTag() );
            if( nomId != null && ! nomId.equals( "" ) )
            { //si l'ID est renseigné
               for( String att : this.objMap.getAttributeTable().keySet() )
               {
                  attTag = this.objMap.getAttributeTable().get( att ).getSrcTag();
                  nomValue = A3DXMLUtils.tryToGetAttributeValue( currLine, attTag );
                  // An empty value is only a warning at level 2. Integration is still attempted
                  // with the empty or null value.
                  if( nomValue == null || nomValue.equals( "" ) )
                  {
                     this.addLog( new IntegrationLineLog( attTag, IntegrationImportNomenclatureString
                           .NOM_WARNING_VALUE_ATT_NOT_FOUND, IntegrationLineLog.WARNING, null, null ) );
                  }
                  if( !Factory.getFacadeFactory().getIOXMLFacade().integrateNomenclature( this.objMap.getAttributeID
                        ().getAttributTypeId(), this.objMap.getAttributeTable().get( att ).getAttributTypeId(),
                        nomId, nomValue, this.importer.getUserId() ) )
                  {
                     // Level 1 marks failure and level 3 marks success. The message includes the
                     // attribute, the value and the ID so the row can be found.
                     this.addLog( new IntegrationLineLog( attTag + ":" + nomValue + " (" + this.objMap
                           .getAttributeID().getSrcTag() + "=" + nomId + ")",
                           IntegrationImportNomenclatureString.NOM_INTEGRATION_FAILED, IntegrationLineLog.ERROR, null,
                           null ) );
                  }
                  else
                  {
                     this.addLog( new IntegrationLineLog( attTag + ":" + nomValue + " (" + this.objMap
                           .getAttributeID().getSrcTag() + "=" + nomId + ")",
                           IntegrationImportNomenclatureString.NOM_INTEGRATION_SUCCED, IntegrationLineLog.LOG, null,
                           null ) );
                     //modification du fichier CSV
                     if( csvTemp != null )
                     {
                        csvTemp.setValue( this.objMap.getAttributeID().getSrcTag(), attTag, nomId, nomValue );
                     }
                  }
               }
            }
            else
            {// cas si le l'ID n'as pas été mentionné
               this.addLog( new IntegrationLineLog( this.objMap.getAttributeID().getSrcTag(),
                     IntegrationImportNomenclatureString.NOM_ID_NOT_FOUND, IntegrationLineLog.ERROR, null, null ) );
            }
         }

      }
      //on store les log car pas plus d'action qui les store
      this.manageLog();
   }


   /**
    * Retourne le type de traitement primaire à effectuer sur l'objet.
    *
    * @return Action a effectuer.
    */
   public int getPrimaryAction()
   {
      return 2;
   }

   /**
    * Crée l'arborescence de l'objet.
    *
    * @return : Location de l'objet.
    */
   public String makeLocation()
   {
      // Compares the object's string form, not the source tag, against "APPLICATION".
      if( this.toString().equals( "APPLICATION" ) )
      {
         return ( "APPLICATION/" + objMap.getSrcTag() );
      }
      return super.makeLocation();
   }

}
