package net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.torlatix.gtp.editors.editorrequete.dataType.AllData;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.dataType.UserConditionData;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The request being edited, as an XML document: a "request" root (workspace id, distinct flag)
 * holding the root "object"; objects hold their links, attributes, conditions and user
 * conditions, and each link holds the object it reaches.
 */
public class XMLRequestDocument
{
  private static final Logger logger = Logger.getLogger(XMLRequestDocument.class);
  protected Document document;
  protected Element root;
  
  /**
   * Starts an empty request for the workspace.
   */
  public void init(Integer idWorkspace)
  {
    // On failure the error is only logged and document and root keep their previous values, null
    // on a new instance, so later calls throw NullPointerException.
    try
    {
      this.document = newBuilder().newDocument();
      this.root = this.document.createElement("request");
      this.root.setAttribute("idWorkspace", "" + idWorkspace);
      this.document.appendChild(this.root);
    }
    catch (Exception e)
    {
      logger.error(e);
    }
  }
  
  /**
   * Loads a saved request.
   */
  public void init(InputStream xmlStream)
  {
    try
    {
      // After a failed parse, root keeps its previous value.
      this.document = newBuilder().parse(xmlStream);
      this.root = this.document.getDocumentElement();
    }
    catch (Exception e)
    {
      logger.error(e);
    }
  }
  
  /**
   * Each call gives a new builder that neither fetches external entities nor expands entity
   * references.
   */
  private static DocumentBuilder newBuilder() throws Exception
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setExpandEntityReferences(false);
    return factory.newDocumentBuilder();
  }
  
  /**
   * Appends an "object" element for the tree node's object type under parent.
   */
  static Element appendObject(Document document, Node parent, TreeNodeObject treeNodeObject)
  {
    Element objectElement = document.createElement("object");
    // objId is the id of the object type, not of an object instance.
    objectElement.setAttribute("objId", "" + treeNodeObject.getObjectType().getId());
    parent.appendChild(objectElement);
    return objectElement;
  }
  
  public XMLRequestObject addRootNode(TreeNodeObject treeNodeObject)
  {
    // Each call appends another object; getRootObject returns only the first.
    return new XMLRequestObject(this.document, appendObject(this.document, this.root, treeNodeObject));
  }
  
  /**
   * The first object under the root, or null for an empty request.
   */
  public XMLRequestObject getRootObject()
  {
    NodeList children = this.root.getChildNodes();
    // The name test skips text nodes, such as whitespace between elements.
    for (int i = 0; i != children.getLength(); i++) {
      if ("object".equals(children.item(i).getNodeName())) {
        return new XMLRequestObject(this.document, children.item(i));
      }
    }
    return null;
  }
  
  public Document getDocument()
  {
    return this.document;
  }
  
  public boolean isDistinct()
  {
    // A missing attribute reads as false; setDistinct always writes an explicit value.
    return "true".equals(this.root.getAttribute("distinct"));
  }
  
  public void setDistinct(boolean distinct)
  {
    this.root.setAttribute("distinct", distinct ? "true" : "false");
  }
  
  /**
   * A request gives a result only once at least one attribute is asked for.
   */
  public boolean isDocumentHaveResult()
  {
    // getElementsByTagName searches the whole document, so an attribute under any nested object
    // counts.
    return this.document.getElementsByTagName("attribute").getLength() > 0;
  }
  
  public String xmlToStringForSending()
  {
    return toXmlString(this.document);
  }
  
  /**
   * The user conditions of the request, each once by idCondition, with the field type of its
   * attribute, under a "userConditions" root.
   */
  public String getUserParameterXml(AllData allData)
  {
    try
    {
      Document paramDocument = newBuilder().newDocument();
      Element paramRoot = paramDocument.createElement("userConditions");
      paramDocument.appendChild(paramRoot);
      Set<String> ids = new HashSet<String>();
      NodeList userConditions = this.document.getElementsByTagName("userCondition");
      // Document order, so the first occurrence of an idCondition is the one copied.
      for (int i = 0; i != userConditions.getLength(); i++) {
        Element current = (Element)userConditions.item(i);
        String idCondition = current.getAttribute("idCondition");
        if (ids.add(idCondition)) {
          // A shallow import copies the element and its attributes but none of its children.
          Element copy = (Element)paramDocument.importNode(current, false);
          UserConditionData data = allData.getUserConditionTable().getElementById(idCondition);
          // A condition unknown to the table is copied without fieldType.
          if (data != null) {
            copy.setAttribute("fieldType", data.getType());
          }
          paramRoot.appendChild(copy);
        }
      }
      return toXmlString(paramDocument);
    }
    catch (Exception e)
    {
      logger.error(e);
    }
    // Null only when building the document fails; a serialisation failure instead returns whatever
    // toXmlString wrote before it.
    return null;
  }
  
  private static String toXmlString(Document document)
  {
    StringWriter res = new StringWriter();
    try
    {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      // The encoding only labels the XML declaration; the StringWriter holds characters, and the
      // caller chooses the bytes.
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      transformer.transform(new DOMSource(document), new StreamResult(res));
    }
    catch (Exception e)
    {
      logger.error(e);
    }
    return res.toString();
  }
}
