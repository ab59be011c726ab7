/*
 * Nothing is cached: each getter reads the wrapped element's XML attribute on every call, so edits
 * to the element show at once.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Read view over an "attribute" element built by XMLRequestObject.addAttribute.
 */
public class XMLRequestAtrribute
{
  protected Document document;
  protected Node node;
  
  public XMLRequestAtrribute(Document newDocument, Node newNode)
  {
    this.document = newDocument;
    this.node = newNode;
  }
  
  public String getAlias()
  {
    return ((Element)this.node).getAttribute("attAlias");
  }
  
  public String getRegroupement()
  {
    return ((Element)this.node).getAttribute("attRegroupement");
  }
  
  public Integer getIdAttribute()
  {
    // Integer.valueOf throws NumberFormatException, rather than returning null, if attId is
    // missing or not a whole number.
    return Integer.valueOf(((Element)this.node).getAttribute("attId"));
  }
  
  public Integer getIdCategory()
  {
    return Integer.valueOf(((Element)this.node).getAttribute("attIdCategory"));
  }
  
  /**
   * Detaches this element from its parent.
   */
  public void removeObject()
  {
    // Throws NullPointerException if the element was already detached, since its parent is then
    // null.
    this.node.getParentNode().removeChild(this.node);
  }
}
