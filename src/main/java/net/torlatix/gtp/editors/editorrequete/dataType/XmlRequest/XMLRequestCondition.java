package net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Read view over a "condition" element built by XMLRequestObject.addCondition or addConditionEnum.
 */
public class XMLRequestCondition
{
  protected Document document;
  protected Node node;
  
  public XMLRequestCondition(Document newDocument, Node newNode)
  {
    this.document = newDocument;
    this.node = newNode;
  }
  
  /**
   * A missing attId gives an empty string here, and Integer.valueOf then throws
   * NumberFormatException.
   */
  public Integer getIdAttribute()
  {
    return Integer.valueOf(((Element)this.node).getAttribute("attId"));
  }
  
  public Integer getIdCategory()
  {
    return Integer.valueOf(((Element)this.node).getAttribute("attIdCategory"));
  }
  
  public String getOperator()
  {
    return ((Element)this.node).getAttribute("operator");
  }
  
  public String getSearchValue()
  {
    return ((Element)this.node).getAttribute("searchValue");
  }
  
  /**
   * The display text of an enumerated search value, or the raw search value when the condition
   * was not built with one.
   */
  public String getSearchStringValue()
  {
    // hasAttribute is used rather than a length test, so an explicitly empty searchValueString is
    // returned as empty instead of falling back.
    if (((Element)this.node).hasAttribute("searchValueString")) {
      return ((Element)this.node).getAttribute("searchValueString");
    }
    return getSearchValue();
  }
  
  /**
   * True whenever the Energy marker is set, as for user conditions.
   */
  public boolean isConditionEnergy()
  {
    // Any non-empty value counts, including "false".
    return ((Element)this.node).getAttribute("Energy").length() > 0;
  }
  
  public void removeObject()
  {
    // Throws NullPointerException when the element is already detached.
    this.node.getParentNode().removeChild(this.node);
  }
}
