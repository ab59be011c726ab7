/*
 * Loads the nomenclature-import mapping file: it parses the XML into a DOM, takes the ROOT element
 * as the root node and reads the workspace, then builds one ObjectMappingImportNomenclature per
 * OBJECTS/OBJECT element and registers it by its source tag. Errors are recorded in the ManagerLog
 * rather than thrown, and loadMapping returns that log. loadRootNode must succeed before any
 * object is read. The three factory methods create objects of this import's type.
 */
package net.torlatix.inout.specifics.mindef.xml.importnomenclature.mapping;

import java.io.File;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectsDuplicateSrc;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.fatal.ErrorMappingFolderMalformed;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.fatal.ErrorMappingFolderNotFound;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.MappingConstants;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

public class MappingImportNomenclature extends Mapping implements MappingConstants, IA3dMapper
{

   /*=================================================================================================================*
    * 						Methodes                                                                                         *
    *=================================================================================================================*/

   public ObjectMapping createObjectMapping( ManagerLog log, ObjectMapping objPere )
   {
      // Only the parent's level is carried over, as the ObjectMappingImportNomenclature
      // constructor shows; the parent object itself is not kept.
      return new ObjectMappingImportNomenclature( log, objPere, this );
   }

   public ObjectMapping createObjectMapping( ManagerLog log, int levelPere )
   {
      return new ObjectMappingImportNomenclature( log, levelPere, this );
   }

   /**
    * Objects created here start at level 0.
    */
   public ObjectMapping createObjectMapping( ManagerLog log )
   {
      return new ObjectMappingImportNomenclature( log, this );
   }

   public boolean loadRootNode()
   {
      String temp = mappingFileName;
      try
      {
         //debut vérification
         //existence du fichier
         if( !( new File( mappingFileName ) ).exists() )
         {
            log.getErrorLogManager().ajouterErreurFatalMapping( new ErrorMappingFolderNotFound() );
         }
         else
         {
            //validation de la structure du document (sans entités externes)
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // External general and parameter entities, external DTD loading and entity expansion
            // are turned off, so parsing is limited to the mapping file's own content.
            factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            factory.setExpandEntityReferences( false );
            DocumentBuilder builder = factory.newDocumentBuilder();
            // A malformed document throws SAXParseException here, which the first catch turns into
            // a fatal mapping error and a false result.
            Document document = builder.parse( temp );  // si file invalid => erreur
            XPath xpath = XPathFactory.newInstance().newXPath();
            // "ROOT/." selects the ROOT document element; item(0) returns that element, or null
            // when the document element has another name.
            rootNode = ( ( NodeList ) xpath.evaluate( "ROOT/.", document, XPathConstants.NODESET ) ).item( 0 );
         }
         return true;
      }
      catch( SAXParseException e )
      {  // cas où un fichier mal formé
         log.getErrorLogManager().ajouterErreurFatalMapping( new ErrorMappingFolderMalformed() );
         return false;
      }
      catch( Exception ex )
      { //autres cas possible
         // Any other failure, such as a parser that rejects one of the features above, is only
         // printed and debug-logged before false is returned.
         ex.printStackTrace();
         logger.debug( InOutUtils.getTraceString( ex, new Date() ) );
      }
      return false;
   }

   public ManagerLog loadMapping()
   {
      // Nothing is read when the root node fails to load; the log is still returned with the
      // errors recorded so far.
      if( loadRootNode() )
      {
         try
         {
            // chargement du workspace puis des OBJECT
            loadWorkspace( rootNode );
            XPath xpath = XPathFactory.newInstance().newXPath();
            NodeList objectList = ( NodeList ) xpath.evaluate( "OBJECTS/OBJECT/.", rootNode,
                  XPathConstants.NODESET );
            int lg = objectList.getLength();
            for( int i = 0; i < lg; i++ )
            {
               ObjectMappingImportNomenclature object;
               // In commit mode each object is created at level 1, otherwise at level 0.
               if( isCommit )// => commit =1
               {
                  object = ( ObjectMappingImportNomenclature ) createObjectMapping( log, 1 );
               }
               else
               {  //cas ou on charge normalement
                  object = ( ObjectMappingImportNomenclature ) createObjectMapping( log );
               }

               object.loadObjectMapping( objectList.item( i ), "ROOT" );
               //test sur le srcTag
               if( ( objectTypeTable != null ) && ( objectTypeTable.containsKey( object.getSrcTag() ) ) )
               {
                  //ajout d'une erreur si un même srcTag est déjà utilisé
                  log.getErrorLogManager().ajouterErreurMapping( new ErrorObjectsDuplicateSrc( object,
                        ( RelationMapping ) null ) );
               }
               else
               { //cas ou tout se passe bien
                  // Only the first object with a given srcTag is stored; a later object with the
                  // same tag is reported above and dropped.
                  objectTypeTable.put( object.getSrcTag(), object );
               }
            }
         }
         catch( Exception ex )
         {
            ex.printStackTrace();
            logger.debug( InOutUtils.getTraceString( ex, new Date() ) );
            // Any exception while reading the workspace or the objects is reported as a malformed
            // mapping, whatever its cause.
            log.getErrorLogManager().ajouterErreurFatalMapping( new ErrorMappingFolderMalformed() );
         }
      }
      return log;
   }
}
