/*
 * Reads the attributes of one userCondition element, the kind built by
 * XMLRequestObject.addUserCondition, and can detach it from its parent. Each getter returns the
 * attribute text as stored.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLRequestUserCondition
{
  protected Document document;
  protected Node node;
  
  public XMLRequestUserCondition(Document newDocument, Node newNode)
  {
    this.document = newDocument;
    this.node = newNode;
  }
  
  public String getQuestion()
  {
    return ((Element)this.node).getAttribute("question");
  }
  
  public String getIdReq()
  {
    return ((Element)this.node).getAttribute("idCondition");
  }
  
  public String getOperator()
  {
    return ((Element)this.node).getAttribute("enabledOperator");
  }
  
  public String getAttId()
  {
    return ((Element)this.node).getAttribute("attId");
  }
  
  public String getAttCategorieId()
  {
    return ((Element)this.node).getAttribute("attIdCategory");
  }
  
  public String getAttTableId()
  {
    return ((Element)this.node).getAttribute("attTableId");
  }
  
  public boolean isConditionEnergy()
  {
    String n = ((Element)this.node).getAttribute("Energy");
    // Any non-empty Energy value counts as true; addUserCondition writes "1" only when the
    // category id is zero or below.
    if ((n == null) || (n.equals(""))) {
      return false;
    }
    return true;
  }
  
  public void removeObject()
  {
    this.node.getParentNode().removeChild(this.node);
  }
}
