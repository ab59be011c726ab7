/*
 * Maps one attribute of a nomenclature-import object and reuses the generic AttributeMapping
 * behaviour unchanged, except that the category identifier check is overridden with an empty body,
 * so an attribute with no category identifier raises no mapping error here.
 */
package net.torlatix.inout.specifics.mindef.xml.importnomenclature.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.MappingConstants;

import org.w3c.dom.Node;

public class AttributeMappingImportNomenclature extends AttributeMapping implements MappingConstants
{

   /*=================================================================================================================*
    * Methodes: Constructeurs                                                                                         *
    *=================================================================================================================*/

   public AttributeMappingImportNomenclature( ManagerLog log )
   {
      // Only passes the caller's ManagerLog on to the base class; the class adds no fields.
      super( log );
   } // => fin du constructeur

   /*=================================================================================================================*
    * Methodes																														  *
    *=================================================================================================================*/


   //aucun contrôle sur l'ID de catégorie en import de nomenclature
   protected void checkEmptyCategoryId( Node nodeMap )
   {
   }
}
