/*
 * Builds the attribute type description for one object type as a nested XML tree. It runs a chain
 * of facade queries and grafts each result under the rows of the earlier ones. For each top row
 * from query 1, the enum rows from query 2 each get their query 3 detail, and query 4 is appended
 * to the row. The table-column rows from query 5 each get their per-enum values (queries 6 and 7)
 * and a query 8 result. The ids passed to the later queries are read from the row being enriched.
 */
package net.torlatix.no.server.services;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

import org.w3c.dom.Document;

public class DelegationGTP25NomadeService {

  protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();

  public Response loadAttributeType(String objTypeId) {
    Response response = nomadeFacade.loadAttributeType_GTP025_1(objTypeId);
    // The rowset is kept and mutated in place and is what the caller finally receives, while
    // response is overwritten by every later query.
    XMLElement rowset = (XMLElement) response.getElement("QueryNomade").getValue();
    for (Enumeration<XMLElement> enumRowset = rowset.enumerateChildren(); enumRowset.hasMoreElements();) {
      XMLElement row = enumRowset.nextElement();
      
      response = nomadeFacade.loadAttributeType_GTP025_2(objTypeId);
      XMLElement enums = (XMLElement) response.getElement("QueryNomade").getValue();
      for (Enumeration<XMLElement> enumEnums = enums.enumerateChildren(); enumEnums.hasMoreElements();) {
        XMLElement enumRow = enumEnums.nextElement();
        Document domEnums = A3DXMLUtils.xmlElementToDocument(enumRow);
        // The child row becomes a DOM Document only so its id can be read by tag name; the first
        // match is used.
        response = nomadeFacade.loadAttributeType_GTP025_3(objTypeId, domEnums.getElementsByTagName("ATT_TEMPLATE_ENUM_NUM_ID").item(0).getTextContent());
        enumRow.addChild(response.getElement("QueryNomade").getXMLElementValue());
      }
      row.addChild(enums);
      
      response = nomadeFacade.loadAttributeType_GTP025_4(objTypeId);
      row.addChild(response.getElement("QueryNomade").getXMLElementValue());
      
      response = nomadeFacade.loadAttributeType_GTP025_5(objTypeId);
      XMLElement enumsTab = (XMLElement) response.getElement("QueryNomade").getValue();
      for (Enumeration<XMLElement> enumEnumsTab = enumsTab.enumerateChildren(); enumEnumsTab.hasMoreElements();) {
        XMLElement enumRowTab = enumEnumsTab.nextElement();
        Document domEnumsTab = A3DXMLUtils.xmlElementToDocument(enumRowTab);
        response = nomadeFacade.loadAttributeType_GTP025_6(objTypeId, domEnumsTab.getElementsByTagName("ATT_TEMPLATE_NUM_ID_COLUMN").item(0).getTextContent());
        XMLElement enumsValuesTab = (XMLElement) response.getElement("QueryNomade").getValue();
        for (Enumeration<XMLElement> enumEnumsValuesTab = enumsValuesTab.enumerateChildren(); enumEnumsValuesTab.hasMoreElements();) {
          XMLElement enumRowValuesTab = enumEnumsValuesTab.nextElement();
          Document domEnumsValuesTab = A3DXMLUtils.xmlElementToDocument(enumRowValuesTab);
          // Query 7 needs both the enum id of the value row and the column id of the enclosing
          // table row, so the column id is read again from domEnumsTab.
          response = nomadeFacade.loadAttributeType_GTP025_7(objTypeId, domEnumsValuesTab.getElementsByTagName("ATT_TEMPLATE_ENUM_NUM_ID").item(0).getTextContent(), domEnumsTab.getElementsByTagName("ATT_TEMPLATE_NUM_ID_COLUMN").item(0).getTextContent());
          enumRowValuesTab.addChild(response.getElement("QueryNomade").getXMLElementValue());
        }
        enumRowTab.addChild(enumsValuesTab);
        response = nomadeFacade.loadAttributeType_GTP025_8(objTypeId, domEnumsTab.getElementsByTagName("ATT_TEMPLATE_NUM_ID_COLUMN").item(0).getTextContent());
        enumRowTab.addChild(response.getElement("QueryNomade").getXMLElementValue());
      }
      row.addChild(enumsTab);
    }
    // response now holds whichever query ran last, or query 1 if the rowset had no rows; its
    // elements are replaced so that only the enriched rowset is returned under QueryNomade.
    response.clearElements();
    response.addElement(new RElement("QueryNomade", rowset));
    return response;
  }

}
