package net.torlatix.shared.communication.soap;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import nanoxml.XMLElement;

/**
 * Help class : XMLUtils
 * 
 * Helps to translate a request into XML
 * 
 */
public class XMLUtils {

  /**
   * Method to create the XML representation of a request from a table of parameters
   * @param id
   * @param param
   * @return
   */
  public static XMLElement createRequete(String id, Hashtable<?, ?> param) {
    XMLElement xml = new XMLElement();
    XMLElement xmlChild = new XMLElement();

    // Values and keys are walked in parallel, relying on Hashtable enumerating both in the same
    // order.
    Enumeration<?> paramValue = param.elements();
    Enumeration<?> paramName = param.keys();
    xml.setName("params");

    while (paramName.hasMoreElements()) {
      // Each param gets its own element; a new one is created after each add so children are not
      // shared.
      xmlChild.setName("param");
      xmlChild.setAttribute("name", paramName.nextElement().toString());
      xmlChild.setAttribute("value", paramValue.nextElement().toString());
      xml.addChild(xmlChild);
      xmlChild = new XMLElement();
    }
    // The element left after the loop is reused as the <requete> wrapper, giving
    // requetes/requete/params/param.
    xmlChild.setName("requete");
    xmlChild.setAttribute("id", id);
    xmlChild.addChild(xml);
    xml = new XMLElement();
    xml.setName("requetes");

    xml.addChild(xmlChild);

    // Clear Resource
    paramValue = null;
    paramName = null;
    xmlChild = null;
    return xml;
  }
  
  /**
   * Method to create the XML representation of a request
   * @param id
   * @param params
   * @return
   */
  public static XMLElement createRequete(String id, HashMap<String, String> params)
  {
    XMLElement xml = new XMLElement();
    XMLElement xmlChild = new XMLElement();

    xml.setName("params");
    
    Iterator<String> itParams = params.keySet().iterator();
    while (itParams.hasNext())
    {
      String key = itParams.next();
      xmlChild.setName("param");
      xmlChild.setAttribute("name", key);
      // A null value becomes an empty attribute; a null key is not guarded.
      xmlChild.setAttribute("value", params.get(key) != null ? params.get(key) : "");
      xml.addChild(xmlChild);
      xmlChild = new XMLElement();
    }
    xmlChild.setName("requete");
    xmlChild.setAttribute("id", id);
    xmlChild.addChild(xml);
    xml = new XMLElement();
    xml.setName("requetes");

    xml.addChild(xmlChild);

    // Clear Resource
    xmlChild = null;
    return xml;
  }

}
