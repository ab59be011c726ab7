/*
 * Describes one OBJECT of the nomenclature-import mapping. It reads the object's own settings and
 * then its ATTRIBUTES/ATTRIBUTE list, keeping the first identifier attribute in attributeID and
 * the value attributes in attributeTable, keyed by source tag. Relations are not supported:
 * createRelationMapping returns null and the object-type ID check does nothing. Mapping errors go
 * to the ManagerLog rather than being thrown. Validity checking gives each attribute the workspace
 * before checking it.
 */
package net.torlatix.inout.specifics.mindef.xml.importnomenclature.mapping;

import java.util.HashMap;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateAttributeID;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoAttribute;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoID;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.MappingConstants;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectMappingImportNomenclature extends ObjectMapping implements MappingConstants
{
   /*================================================================================================================*
    * 																									Variables													*
    *=================================================================================================================*/
   /**
    * Logger de la classe.
    */
   protected static final Logger logger = Logger.getLogger( ObjectMappingImportNomenclature.class );

   /*=================================================================================================================*
    * 						Constructeur                                                                                     *
    *=================================================================================================================*/

   public ObjectMappingImportNomenclature( ManagerLog log, ObjectMapping objPere, Mapping map )
   {                                                                       //sous mapping non existant dans le
      // principe de l'import de nomenclature
      super( log, objPere.getLevel(), map );
   }


   /**
    * levelPere becomes this object's level directly; the parent-object constructor above passes
    * the parent's level in the same way.
    */
   public ObjectMappingImportNomenclature( ManagerLog log, int levelPere, Mapping map )
   {
      super( log, levelPere, map );
   }

   public ObjectMappingImportNomenclature( ManagerLog log, Mapping map )
   {
      super( log, 0, map );
   }

   /*=================================================================================================================* Methods
    * ================================================================================================================*/


   public RelationMapping createRelationMapping( ManagerLog log )
   {
      return null;
   } // => pas de sous mapping dans l'import de nomenclature

   /**
    * Left empty, so no check is made on the object type identifier in the node.
    */
   protected void checkObjectTypeIdInNode()
   {

   }


   protected void loadAttributes( Node rootNode )
   {
      // A missing or empty list leads to a single ErrorObjectNoAttribute and leaves attributeTable
      // unchanged.
      NodeList attributeList = A3DXMLUtils.convertNodeToNodeList( rootNode, "ATTRIBUTES", "ATTRIBUTE" );
      if( ( attributeList != null ) && ( attributeList.getLength() != 0 ) )
      {// si le mapping contient des attributs
         attributeTable = new HashMap<String, AttributeMapping>();
         AttributeMapping attribute;
         int lg = attributeList.getLength();
         boolean isId = false;
         for( int i = 0; i < lg; i++ )
         {
            Node currAttribute = attributeList.item( i );
            attribute = new AttributeMappingImportNomenclature( log ); // ajout d'un attribut vide
            if( attribute != null )
            {  // si un attribut est présent
               // loadAttribute reports whether the node is an identifier; an attribute for which
               // checkAttributeExist returns true is skipped entirely.
               isId = attribute.loadAttribute( currAttribute, location );
               if( !checkAttributeExist( attribute ) )
               {
                  // Example: for nodes CODE (id), LIBELLE and REF (id), CODE becomes attributeID
                  // and stays out of the table, LIBELLE goes into the table, and REF is logged as
                  // a duplicate ID but still stored in the table.
                  if( isId && ( attributeID == null ) )
                  {  // si l'ID n'as pa été positionné il l'est ici
                     attributeID = attribute;
                  }
                  else if( isId && ( attributeID != null ) )
                  {  // ajout erreur ID dupliqué
                     log.getErrorLogManager().ajouterErreurMapping( new ErrorObjectDuplicateAttributeID(
                           this, attributeID, attribute ) );
                     attributeTable.put( attribute.getSrcTag(), attribute ); // attribut ajouté au stock
                  }
                  else if( !isId )
                  { //cas on c'est pas un ID attribut
                     // If two attributes reach this point with the same srcTag, the later one
                     // replaces the earlier one in the table.
                     attributeTable.put( attribute.getSrcTag(), attribute ); // ajout au stock
                  }
               }
            }
         }
         // Checked once after the loop: a list with no identifier attribute yields
         // ErrorObjectNoID.
         if( attributeID == null )
         {
            //ajout erreur object sans ID
            log.getErrorLogManager().ajouterErreurMapping( new ErrorObjectNoID( this ) );
         }
      }
      else
      { //si aucun attribut mentionné
         //ajouter une erreurs ObjectNoAttribute
         log.getErrorLogManager().ajouterErreurMapping( new ErrorObjectNoAttribute( this ) );
      }
   }


   public boolean loadObjectMapping( Node rootNode, String localisationPere )
   {
      boolean res = true;
      // loadObjectAttributes runs first; loadAttributes then passes the inherited location field
      // to each attribute. The result is true whatever gets logged.
      loadObjectAttributes( rootNode, localisationPere );
      loadAttributes( rootNode );
      return res;
   }

   public boolean checkObjectValidity()
   {
      checkAttributeValidity();
      return false;
   }

   protected void checkAttributeValidity()
   {
      if( attributeID != null )
      {
         // The identifier is checked with true as the second argument and every value attribute
         // with false, each after it receives this object's workspace.
         attributeID.setWorkspace( workspace );
         attributeID.checkAttributeValidity( objectTypeInMemoryModel, true );
      }
      if( attributeTable != null )
      {
         for( AttributeMapping temp : attributeTable.values() )
         {
            temp.setWorkspace( workspace );
            temp.checkAttributeValidity( objectTypeInMemoryModel, false );
         }
      }
   }

   public String getStringIdentification()
   {
      String res = "";
      // Examples: srcTag "NOM" gives "NOM"; an empty srcTag with objetTypeID "12" gives
      // "OBJECT:12"; with both null the result is "OBJECT".
      if( ( srcTag == null ) || ( srcTag.equals( "" ) ) )
      {
         res += "OBJECT";
         if( ( objetTypeID != null ) && ( !objetTypeID.equals( "" ) ) )
         {
            res += ":" + objetTypeID;
         }
      }
      else
      {
         res += srcTag;
      }
      return res;
   }
}
