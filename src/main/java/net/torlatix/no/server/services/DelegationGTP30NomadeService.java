/*
 * Saves one object described by an XML request and returns a ROWSET with the object's GUID, id,
 * name and the attributes written. It parses the request, takes the first OBJECT, and writes each
 * category attribute through setAttributeValue and each table cell through setTableValue. Both of
 * those either update an existing row or take a new id from the S_ATT_NUM_ID sequence and insert.
 * Every written attribute is re-read, wrapped in a GTPNomadeAttribute and put in mapAttId, which
 * saveObject serialises last, so the attribute writes must run before the response is built.
 */
package net.torlatix.no.server.services;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.no.facadeimpl.NomadeExecutionImpl;
import net.torlatix.no.utils.GTPNomadeAttribute;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DelegationGTP30NomadeService {

  protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();

  protected static Logger  logger = Logger.getLogger(DelegationGTP30NomadeService.class);

  /**
   * Holds the attributes written through this instance, keyed by the GUID given in the request, so
   * a repeated GUID keeps only the latest entry; filled by createOrUpdateAttributes and
   * createOrUpdateTableAttributes, read by saveObject.
   */
  protected Map<String, GTPNomadeAttribute> mapAttId = new HashMap<String, GTPNomadeAttribute>();


  public Response saveObject(String xml)
  {
    // Values default to empty strings so that when parsing fails the response is still built from
    // whatever was read before the exception.
    String objId        = "";
    String objIFCGuid   = "";
    String objGuid      = "";
    String objTypeId    = "";
    String objStatus    = "";
    String objName      = "";

    try
    {
      ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // external entities and DTDs are never resolved from the received XML
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      factory.setExpandEntityReferences(false);
      Document doc = factory.newDocumentBuilder().parse(stream);
      // The document's first child serves as root; USER_NUM_ID is read from it, and the object
      // from its first OBJECTS/OBJECT node.
      Node root = doc.getFirstChild();

      Node node = A3DXMLUtils.convertNodeToNodeList(root, "OBJECTS", "OBJECT").item(0);
      objId = A3DXMLUtils.tryToGetValue(node, "OBJ_NUM_ID");

      objIFCGuid  = A3DXMLUtils.tryToGetValue(node, "CST_OBJ_GUID");
      objGuid     = A3DXMLUtils.tryToGetValue(node, "GUID");
      objTypeId   = A3DXMLUtils.tryToGetValue(node, "OBJ_TEMPLATE_NUM_ID");
      objStatus   = A3DXMLUtils.tryToGetValue(node, "OBJ_STATUS");
      objName     = A3DXMLUtils.tryToGetValue(node, "OBJ_NAME_FR");

      String userId = A3DXMLUtils.tryToGetValue(root, "USER_NUM_ID");

      // With no object id in the request, createObject's result becomes objId, and attributes are
      // written only when objId ends up non-empty.
      if(!A3DStringUtils.stringNotNullOrEmpty(objId))
        objId = createObject(objId, objTypeId, objIFCGuid, userId);

      boolean res = true;
      if(A3DStringUtils.stringNotNullOrEmpty(objId))
        res = createOrUpdateAttributes(objId, userId, node);

      // The stored name replaces the request's OBJ_NAME_FR only after every attribute was saved
      // without failure and the lookup found a name.
      if(res)
      {
        String objectName = getObjectName(objId);
        if(objectName != null)
          objName = objectName;
      }
    } catch (IOException e) {
      // Parse errors are only logged; execution falls through and the response is built from the
      // values read so far.
      logger.error("Erreur initialisation " + e.toString());
    } catch (SAXException se) {
      logger.error("Erreur initialisation " + se.toString());
    } catch (ParserConfigurationException pe) {
      logger.error("Erreur initialisation " + pe.toString());
    }

    XMLElement res = null;
    res = A3DXMLUtils.createXMLElement("ROWSET", null);
    XMLElement row = A3DXMLUtils.createXMLElement("ROW", null);
    XMLElement attributes = null;

    row.addChild(A3DXMLUtils.createXMLElement("OBJ_GUID", objGuid));
    row.addChild(A3DXMLUtils.createXMLElement("OBJ_NUM_ID", objId));
    row.addChild(A3DXMLUtils.createXMLElement("OBJ_NAME_FR", objName));

    attributes = A3DXMLUtils.createXMLElement("ATTRIBUTES", null);
    row.addChild(attributes);

    // Each collected attribute adds its own XML; HashMap iteration gives the ATTRIBUTES children
    // no fixed order.
    for(Map.Entry<String, GTPNomadeAttribute> current : mapAttId.entrySet())
    {
      attributes.addChild(current.getValue().toXML());
    }
    res.addChild(row);

    Response response = new Response("GTP30");
    response.addElement(new RElement("QueryNomade", res));

    return response;
  }

  protected String createObject(String objId, String objTypeId, String objIFCGuid, String userId)
  {
    List<String> params = new ArrayList<String>();
    params.add(objId);
    params.add(objTypeId);
    params.add(objIFCGuid);
    params.add(userId);

    
    // Passes userId, objTypeId, two empty strings and objId to GTP2NomadeService.createNewObject,
    // reading the result as ROWSET/ROW.
    NomadeExecutionImpl.getExecutionImpl().executeService("GTP2NomadeService.createNewObject", "ROWSET", "ROW", userId, objTypeId, "", "", objId).item(0);

    return null;
  }

  /**
   * Writes every attribute under each CATEGORIES_ROW of the object node and also writes the cells
   * of table attributes (domain code TAB). Returns false at the first attribute whose re-read
   * result is missing or has ATT_NUM_ID "0", or on any exception; attributes written before that
   * stay written.
   */
  protected boolean createOrUpdateAttributes(String objId, String userId, Node objNode)
  {
    boolean res = true;

    try {
      // Slot layout passed to setAttributeValue: 0 user, 1 object, 2 category, 3 attribute
      // template, 4 attribute id, 5 value; slots 2 to 5 are overwritten per category and
      // attribute.
      List<String> params = new ArrayList<String>();
      params.add(userId);
      params.add(objId);
      params.add("");
      params.add("");
      params.add("");
      params.add("");

      NodeList lstCat = A3DXMLUtils.convertNodeToNodeList(objNode, "CATEGORIES", "CATEGORIES_ROW");

      NodeList lstAtt = null;
      String attId = null;
      String catId = null;
      String type = null;
      GTPNomadeAttribute att = null;
      Node requestRes = null;
      XMLElement tmp = null;

      // The loop walks DOM siblings from the first matched node rather than indexing the NodeList,
      // so it visits every following sibling of that node.
      for(Node currentCat = lstCat.item(0); currentCat != null; currentCat = currentCat.getNextSibling())
      {
        catId = A3DXMLUtils.tryToGetValue(currentCat, "CATEGORY_NUM_ID");
        params.set(2, catId);

        lstAtt = A3DXMLUtils.convertNodeToNodeList(currentCat, "ATTRIBUTES", "ATTRIBUTES_ROW");
        for(Node currentAtt = lstAtt.item(0); currentAtt != null; currentAtt = currentAtt.getNextSibling())
        {
          type = A3DXMLUtils.tryToGetValue(currentAtt, "ATT_TEMPLATE_DOMAIN_CODE");
          attId = A3DXMLUtils.tryToGetValue(currentAtt, "ATT_NUM_ID");

          params.set(3, A3DXMLUtils.tryToGetValue(currentAtt, "ATT_TEMPLATE_NUM_ID"));
          // An empty or missing attribute id is sent as "0".
          params.set(4, A3DStringUtils.stringNotNullOrEmpty(attId) ? attId : "0");
          // TAB attributes carry no value of their own; their cells are written afterwards by
          // createOrUpdateTableAttributes.
          params.set(5, type.equals("TAB") ? "" : A3DXMLUtils.tryToGetValue(currentAtt, "ATT_VALUE"));

          Response response =  setAttributeValue(params.get(0), params.get(1), params.get(2), params.get(3), params.get(4), params.get(5));
          
          XMLElement viewRootNodes = (XMLElement)response.getElement("QueryNomade").getValue();
          requestRes = A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(viewRootNodes), "ROWSET", "ROW").item(0);
          // No ROW in the re-read result, or ATT_NUM_ID "0", counts as a failed write and stops
          // the whole save.
          if(requestRes == null || A3DXMLUtils.tryToGetValue(requestRes, "ATT_NUM_ID").equals("0"))
          {
             logger.debug(tmp);
            return false;
          }

          att = new GTPNomadeAttribute();
          att.initiateNodeParser(requestRes);
          att.setGuid(A3DXMLUtils.tryToGetValue(currentAtt, "GUID"));
          // The map key and GUID come from the request attribute, not from the stored row.
          mapAttId.put(att.getGuid(), att);

          if(type.equals("TAB"))
          {
            // The stored ATT_NUM_ID of the table attribute becomes the parent id of its cells.
            if(!createOrUpdateTableAttributes(currentAtt, catId, A3DXMLUtils.tryToGetValue(requestRes, "ATT_NUM_ID"), userId, objId))
            {
              logger.debug(tmp);
              return false;
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    
    return res;
  }

  /**
   * Returns the stored OBJ_NAME_FR of the object, or null when the query yields no such element;
   * the object id is bound as the single query parameter.
   */
  protected String getObjectName(String objId)
  {
    List<Object> params = new ArrayList<Object>();
    params.add(objId);

    Response res = NomadeExecutionImpl.getExecutionImpl().executeRequest("SELECT gob.obj_template_num_id,gob.obj_num_id, gob.obj_name_fr, gob.obj_guid,FORMATDATETIME(gob.obj_dcre,'yyyyMMddHHmmss') as obj_dcre, gob.obj_creator,FORMATDATETIME(gob.obj_dmaj,'yyyyMMddHHmmss') as obj_dmaj, gob.obj_modifier, gob.obj_status, gob.obj_a3d_num_id,gob.obj_b_valid FROM gtp_obj gob WHERE obj_num_id = ? ", params, "OBJECTS", "OBJECTS_ROW");
    XMLElement xml = (XMLElement)res.getElement("QueryNomade").getValue();
    Node xmlNode = A3DXMLUtils.xmlElementToDocument(xml).getElementsByTagName("OBJ_NAME_FR").item(0);

    if(xmlNode != null)
    {
      return xmlNode.getTextContent();
    }
    return null;
  }


  /**
   * Writes one attribute value and returns a response whose ROWSET/ROW the caller reads for
   * ATT_NUM_ID. A write happens only when query 1 flags the attribute type with "1". An existing
   * attribute found by query 2 is then updated by query 6. Otherwise a new id is drawn, inserted
   * by queries 3 and 4, and re-read by query 5. The returned response is that of query 1, 2 or 5,
   * whichever ran last.
   */
  public Response setAttributeValue(String userId, String objId, String catId, String attTypeId, String attId, String attValue)
  {
    Response response = nomadeFacade.setAttributeValue_GTP030_1(objId, catId, attTypeId);
    XMLElement xml = (XMLElement)response.getElement("QueryNomade").getValue();
    Node xmlNode = A3DXMLUtils.xmlElementToDocument(xml).getElementsByTagName("ROW").item(0);
    String isInCompo = "";

    if(xmlNode != null)
    {
      // The ROW's text content joins all its descendant texts, so it equals "1" only when the row
      // holds that single value.
      isInCompo = xmlNode.getTextContent();
    }

    if (isInCompo.equals("1"))
    {
      String realAttId = "";
      response = nomadeFacade.setAttributeValue_GTP030_2(objId, catId, attTypeId);
      XMLElement xmlAttId = (XMLElement)response.getElement("QueryNomade").getValue();
      Node nodeAttNumId = A3DXMLUtils.xmlElementToDocument(xmlAttId).getElementsByTagName("ATT_NUM_ID").item(0);

      if(nodeAttNumId != null)
      {
        realAttId = nodeAttNumId.getTextContent();
      }

      if (realAttId.equals(""))
      {
        Response respNextValSeq = nomadeFacade.nextValSequence("S_ATT_NUM_ID");
        // The id is drawn before inserting so the same value reaches both inserts and the re-read.
        String valSeq = (String)respNextValSeq.getElement("QueryNomade").getValue();
        nomadeFacade.setAttributeValue_GTP030_3(valSeq, attValue, userId);
        nomadeFacade.setAttributeValue_GTP030_4(valSeq, objId, catId, attTypeId);
        response = nomadeFacade.setAttributeValue_GTP030_5(valSeq);
      }
      else
      {
        nomadeFacade.setAttributeValue_GTP030_6(attValue, userId, realAttId);
      }
    }

    Response respIsVisible = nomadeFacade.setAttributeValue_GTP030_7(objId, catId, attTypeId);
    // Apart from the write above, the value is also passed with objId to query 8 when the
    // composition visibility flag is "1".
    String isVisible = A3DXMLUtils.xmlElementToDocument((XMLElement)respIsVisible.getElement("QueryNomade").getValue()).getElementsByTagName("OBJ_TEMPLATE_COMPOSITION_VISIB").item(0).getTextContent();

    if (isVisible.equals("1"))
    {
      nomadeFacade.setAttributeValue_GTP030_8(attValue, objId);
    }

    return response;
  }

  /**
   * Writes every cell under ARRAY_LINES/ARRAY_LINES_ROW of a table attribute, re-reading each and
   * adding it to mapAttId. It then calls deleteUnusedTableLine with the number of lines sent.
   * Returns false at the first failed cell or on any exception.
   */
  protected boolean createOrUpdateTableAttributes(Node node, String catId, String pereId, String userId, String objId)
  {
    try {
      // Slots: 0 user, 1 object, 2 parent table attribute, 3 line id, 4 attribute id, 5 template
      // id, 6 value.
      List<String> params = new ArrayList<String>();
      params.add(userId);
      params.add(objId);
      params.add(pereId);
      params.add("");
      params.add("");
      params.add("");
      params.add("");

      NodeList lstLine = A3DXMLUtils.convertNodeToNodeList(node, "ARRAY_LINES", "ARRAY_LINES_ROW");
      NodeList lstCol = null;

      if(lstLine != null)
      {
        GTPNomadeAttribute att = null;
        Node requestRes = null;
        XMLElement tmp = null;

        for(Node nodeLine = lstLine.item(0); nodeLine != null; nodeLine = nodeLine.getNextSibling())
        {
          params.set(3, A3DXMLUtils.tryToGetValue(nodeLine, "ATT_LIGNE_TAB_NUM_ID"));

          lstCol = A3DXMLUtils.convertNodeToNodeList(nodeLine, "ATTRIBUTES", "ATTRIBUTES_ROW");

          if(lstCol != null)
          {
            for(Node nodeCol = lstCol.item(0); nodeCol != null; nodeCol = nodeCol.getNextSibling())
            {
              params.set(4, A3DXMLUtils.tryToGetValue(nodeCol, "ATT_NUM_ID"));
              params.set(5, A3DXMLUtils.tryToGetValue(nodeCol, "ATT_TEMPLATE_NUM_ID"));
              params.set(6, A3DXMLUtils.tryToGetValue(nodeCol, "ATT_VALUE"));

              Response resp = setTableValue(params.get(0), params.get(1), params.get(2), params.get(3), params.get(4), params.get(5), params.get(6));
              XMLElement viewRootNodes = (XMLElement)resp.getElement("QueryNomade").getValue();
              requestRes = A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.xmlElementToDocument(viewRootNodes), "ROWSET", "ROW").item(0);
              if(requestRes == null || A3DXMLUtils.tryToGetValue(requestRes, "ATT_NUM_ID").equals("0"))
              {
                logger.debug(tmp);
                return false;
              }

              att = new GTPNomadeAttribute();
              att.initiateNodeParser(requestRes);
              att.setGuid(A3DXMLUtils.tryToGetValue(nodeCol, "GUID"));
              mapAttId.put(att.getGuid(), att);
            }
          }
        }

        // The count is the number of matched line nodes passed as a string, for example "3" for
        // three lines.
        deleteUnusedTableLine(objId, pereId, ""+lstLine.getLength());
      }

      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Updates the cell that query 9 finds by template, parent and line. When none exists, it first
   * creates the line if query 10 counts no row for it, then draws a new id from S_ATT_NUM_ID and
   * inserts the cell with queries 12 and 13. Query 15 re-reads the cell by its id for the caller.
   */
  public Response setTableValue(String userId, String objId, String pereId, String lineId, String attId, String attTypeId, String attValue)
  {
    if(attId.equals("")) attId = null;
    Response resp = nomadeFacade.setAttributeValue_GTP030_9(attTypeId, pereId, lineId);
    XMLElement xml = (XMLElement)resp.getElement("QueryNomade").getValue();
    Node xmlNode = A3DXMLUtils.xmlElementToDocument(xml).getElementsByTagName("ATT_NUM_ID").item(0);

    String attNumId = "";

    if(xmlNode != null)
    {
      attNumId = xmlNode.getTextContent();
    }

    if(attNumId.equals(""))
    {
      Response existeResp = nomadeFacade.setAttributeValue_GTP030_10(pereId, lineId);
      XMLElement xmlExiste = (XMLElement)existeResp.getElement("QueryNomade").getValue();
      Node xmlNodeExiste = A3DXMLUtils.xmlElementToDocument(xmlExiste).getElementsByTagName("NB_LIGNE").item(0);
      String existe = "";

      if(xmlNodeExiste != null)
      {
        existe = xmlNodeExiste.getTextContent();
      }

      if(existe.equals("0"))
      {
        nomadeFacade.setAttributeValue_GTP030_11(pereId, lineId);
      }

      Response respNextValSeq = nomadeFacade.nextValSequence("S_ATT_NUM_ID");
      attNumId = (String)respNextValSeq.getElement("QueryNomade").getValue();
      nomadeFacade.setAttributeValue_GTP030_12(attNumId, pereId, lineId, attValue, userId);
      nomadeFacade.setAttributeValue_GTP030_13(attNumId, objId, attTypeId);
    }
    else
    {
      nomadeFacade.setAttributeValue_GTP030_14(attValue, lineId, userId, attNumId);
    }

    return nomadeFacade.setAttributeValue_GTP030_15(attNumId);
  }

  /**
   * Runs queries 16 and 17 with the object, parent and line count; always returns 1.
   */
  public int deleteUnusedTableLine(String objId, String pereId, String length)
  {
    nomadeFacade.setAttributeValue_GTP030_16(objId, pereId, length);
    nomadeFacade.setAttributeValue_GTP030_17(pereId, length);
    return 1;
  }

}
