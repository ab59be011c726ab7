/*
 * Wraps one element of an XML request tree held in a DOM Document, and reads or edits it in place.
 * The add methods create a link, attribute, condition or userCondition element in the shared
 * document, append it as the last child of the wrapped node and return a wrapper over the new
 * element. The getters select direct children by name with a relative XPath query. Alias
 * collection walks down through links and up through ancestors, reading only every second
 * ancestor, which fits object and link elements alternating. Flags such as withObjLink and
 * withArchive are stored as "true" or "false" attributes on the wrapped element.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.dataType.LinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeLinkObject;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLRequestObject
{
  private static final Logger logger = Logger.getLogger(XMLRequestDocument.class);
  /**
   * The document is the owner used to create new elements; node is the wrapped element, which
   * every method that casts it to Element needs to be an element.
   */
  protected Document document;
  protected Node node;
  
  public XMLRequestObject(Document newDocument, Node newNode)
  {
    this.document = newDocument;
    this.node = newNode;
  }
  
  public XMLRequestLink addLink(TreeNodeLinkObject treeNodeLinkObj)
  {
    LinkObject treeLinkObj = treeNodeLinkObj.getLink();
    Integer relationId = treeLinkObj.getRelationId();
    Integer sourceId = treeLinkObj.getSourceObjId();
    Integer targetId = treeLinkObj.getTargetObjId();
    boolean direction = treeNodeLinkObj.isLinkDirection();
    
    Element linkElt = this.document.createElement("link");
    // Ids are turned into text by string concatenation, so a null id is written as the text null
    // rather than failing.
    linkElt.setAttribute("sourceId", "" + sourceId);
    linkElt.setAttribute("targetId", "" + targetId);
    linkElt.setAttribute("relationId", "" + relationId);
    // True is stored as normale and false as inverse, and readers of the link must match these
    // exact values.
    if (direction) {
      linkElt.setAttribute("direction", "normale");
    } else {
      linkElt.setAttribute("direction", "inverse");
    }
    // appendChild adds the element after the existing children, so links keep insertion order,
    // which is the order getTabLink returns them in.
    this.node.appendChild(linkElt);
    
    return new XMLRequestLink(this.document, linkElt);
  }
  
  public XMLRequestAtrribute addAttribute(Attribute attribute, String attAlias, String attRegroupement)
  {
    Integer attributeId = attribute.getAttId();
    Integer categoryId = attribute.getCategoryId();
    Integer tableAttId = attribute.getTableAttId();
    
    Element attributeElement = this.document.createElement("attribute");
    attributeElement.setAttribute("attTableId", "" + tableAttId);
    attributeElement.setAttribute("attId", "" + attributeId);
    attributeElement.setAttribute("attIdCategory", "" + categoryId);
    // attAlias is set as given, while attRegroupement goes through concatenation, so a null
    // grouping becomes the text null.
    attributeElement.setAttribute("attAlias", attAlias);
    attributeElement.setAttribute("attRegroupement", "" + attRegroupement);
    // Unboxing categoryId throws NullPointerException on a null category; a category of zero or
    // below marks the element with Energy="1".
    if (categoryId.intValue() <= 0) {
      attributeElement.setAttribute("Energy", "1");
    }
    this.node.appendChild(attributeElement);
    
    return new XMLRequestAtrribute(this.document, attributeElement);
  }
  
  public void removeObject()
  {
    // The wrapped node must have a parent, because a detached node makes getParentNode return null
    // and this call throw. After removal this wrapper still points at the detached node.
    this.node.getParentNode().removeChild(this.node);
  }
  
  public XMLRequestLink[] getTabLink()
  {
    XPathFactory fabrique = XPathFactory.newInstance();
    XPath xpath = fabrique.newXPath();
    try
    {
      // The relative path link matches only direct child elements named link, in document order;
      // links nested deeper are reached by recursion in getSubAlias.
      Object tabLink = xpath.evaluate("link", this.node, XPathConstants.NODESET);
      NodeList nodeSet = (NodeList)tabLink;
      

      // An object with no links yields an empty array, not null. Null is returned only when the
      // XPath evaluation fails, after the error is logged.
      XMLRequestLink[] result = new XMLRequestLink[nodeSet.getLength()];
      for (int iNode = 0; iNode != nodeSet.getLength(); iNode++)
      {
        Node currentNode = nodeSet.item(iNode);
        result[iNode] = new XMLRequestLink(this.document, currentNode);
      }
      return result;
    }
    catch (XPathExpressionException e)
    {
      logger.error(e);
    }
    return null;
  }
  
  public XMLRequestAtrribute[] getTabAttribute()
  {
    XPathFactory fabrique = XPathFactory.newInstance();
    XPath xpath = fabrique.newXPath();
    try
    {
      // Same pattern as getTabLink, selecting only direct attribute children.
      Object testALaCon = xpath.evaluate("attribute", this.node, XPathConstants.NODESET);
      NodeList nodeSet = (NodeList)testALaCon;
      

      XMLRequestAtrribute[] result = new XMLRequestAtrribute[nodeSet.getLength()];
      for (int iNode = 0; iNode != nodeSet.getLength(); iNode++)
      {
        Node currentNode = nodeSet.item(iNode);
        result[iNode] = new XMLRequestAtrribute(this.document, currentNode);
      }
      return result;
    }
    catch (XPathExpressionException e)
    {
      logger.error(e);
    }
    return null;
  }
  
  public XMLRequestUserCondition[] getTabUserCondition()
  {
    XPathFactory fabrique = XPathFactory.newInstance();
    XPath xpath = fabrique.newXPath();
    try
    {
      // Same pattern, selecting only direct userCondition children.
      Object testALaCon = xpath.evaluate("userCondition", this.node, XPathConstants.NODESET);
      NodeList nodeSet = (NodeList)testALaCon;
      

      XMLRequestUserCondition[] result = new XMLRequestUserCondition[nodeSet.getLength()];
      for (int iNode = 0; iNode != nodeSet.getLength(); iNode++)
      {
        Node currentNode = nodeSet.item(iNode);
        result[iNode] = new XMLRequestUserCondition(this.document, currentNode);
      }
      return result;
    }
    catch (XPathExpressionException e)
    {
      logger.error(e);
    }
    return null;
  }
  
  public Integer getIdObject()
  {
    XPathFactory fabrique = XPathFactory.newInstance();
    XPath xpath = fabrique.newXPath();
    try
    {
      // A missing objId evaluates to the empty string, which Integer.valueOf rejects with
      // NumberFormatException; that exception is not caught here, so only XPath failures return
      // null. Example: objId="12" gives 12.
      String sId = (String)xpath.evaluate("@objId", this.node, XPathConstants.STRING);
      return Integer.valueOf(sId);
    }
    catch (XPathExpressionException e)
    {
      logger.error(e);
    }
    return null;
  }
  
  /**
   * Collects the aliases of attributes on ancestor objects. Ancestors are counted upward from the
   * wrapped node and only the even ones are read: in object > link > object > link > object, i=1
   * and i=3 are skipped and i=2 and i=4 have their direct attribute children added. The walk goes
   * on up to the Document node, whose parent is null.
   */
  protected void getParentAttributeAlias(List<String> listOfAlias)
  {
    Node curentNode = this.node;
    int i = 0;
    while (curentNode.getParentNode() != null)
    {
      curentNode = curentNode.getParentNode();
      
      i++;
      if (i % 2 == 0)
      {
        XMLRequestObject object = new XMLRequestObject(this.document, curentNode);
        XMLRequestAtrribute[] tabAttribute = object.getTabAttribute();
        for (int iAttribute = 0; iAttribute != tabAttribute.length; iAttribute++)
        {
          String aliasName = tabAttribute[iAttribute].getAlias();
          // Duplicates are skipped with List.contains, so each alias keeps the position of its
          // first occurrence.
          if (!listOfAlias.contains(aliasName)) {
            listOfAlias.add(aliasName);
          }
        }
      }
    }
  }
  
  /**
   * Depth-first: the object's own attribute aliases are added before the method recurses into the
   * object of each link in order, so aliases come out in pre-order. Recursion depth equals the
   * link nesting depth.
   */
  protected void getSubAlias(XMLRequestObject object, List<String> listOfAlias)
  {
    XMLRequestLink[] links = object.getTabLink();
    XMLRequestAtrribute[] tabAttribute = object.getTabAttribute();
    for (int iAttribute = 0; iAttribute != tabAttribute.length; iAttribute++)
    {
      String aliasName = tabAttribute[iAttribute].getAlias();
      if (!listOfAlias.contains(aliasName)) {
        listOfAlias.add(aliasName);
      }
    }
    for (int iLink = 0; iLink != links.length; iLink++) {
      getSubAlias(links[iLink].getObjet(), listOfAlias);
    }
  }
  
  public List<String> getListOfAlias()
  {
    // Aliases of this object and its descendants are added first and ancestor aliases after, so an
    // alias found in both keeps its descendant position.
    List<String> result = new ArrayList<>();
    getSubAlias(this, result);
    getParentAttributeAlias(result);
    return result;
  }
  
  public XMLRequestCondition addCondition(Attribute attribute, String conditionOperator, String conditionValue)
  {
    Integer attributeId = attribute.getAttId();
    Integer categoryId = attribute.getCategoryId();
    Element conditionElement = this.document.createElement("condition");
    conditionElement.setAttribute("attId", "" + attributeId);
    conditionElement.setAttribute("attIdCategory", "" + categoryId);
    // Operator and value go through concatenation, so a null is stored as the text null.
    conditionElement.setAttribute("operator", "" + conditionOperator);
    conditionElement.setAttribute("searchValue", "" + conditionValue);
    conditionElement.setAttribute("attTableId", "" + attribute.getTableAttId());
    // Same Energy rule as addAttribute: a category of zero or below marks the condition, and a
    // null category throws when unboxed.
    if (categoryId.intValue() <= 0) {
      conditionElement.setAttribute("Energy", "1");
    }
    this.node.appendChild(conditionElement);
    return new XMLRequestCondition(this.document, conditionElement);
  }
  
  public XMLRequestCondition addConditionEnum(Attribute attribute, String conditionOperator, String conditionValue, String conditionStringValue)
  {
    Integer attributeId = attribute.getAttId();
    Integer categoryId = attribute.getCategoryId();
    Element conditionElement = this.document.createElement("condition");
    conditionElement.setAttribute("attId", "" + attributeId);
    conditionElement.setAttribute("attIdCategory", "" + categoryId);
    conditionElement.setAttribute("operator", "" + conditionOperator);
    conditionElement.setAttribute("searchValue", "" + conditionValue);
    conditionElement.setAttribute("attTableId", "" + attribute.getTableAttId());
    // Adds searchValueString beside searchValue; otherwise this builds the same element as
    // addCondition.
    conditionElement.setAttribute("searchValueString", conditionStringValue);
    if (categoryId.intValue() <= 0) {
      conditionElement.setAttribute("Energy", "1");
    }
    this.node.appendChild(conditionElement);
    return new XMLRequestCondition(this.document, conditionElement);
  }
  
  public XMLRequestCondition[] getCondition()
  {
    XPathFactory fabrique = XPathFactory.newInstance();
    XPath xpath = fabrique.newXPath();
    try
    {
      // Selects only direct condition children, in document order.
      Object tabLink = xpath.evaluate("condition", this.node, XPathConstants.NODESET);
      NodeList nodeSet = (NodeList)tabLink;
      

      XMLRequestCondition[] result = new XMLRequestCondition[nodeSet.getLength()];
      for (int iNode = 0; iNode != nodeSet.getLength(); iNode++)
      {
        Node currentNode = nodeSet.item(iNode);
        result[iNode] = new XMLRequestCondition(this.document, currentNode);
      }
      return result;
    }
    catch (XPathExpressionException e)
    {
      logger.error(e);
    }
    return null;
  }
  
  /**
   * Runs the same query as getTabUserCondition and returns the same kind of array.
   */
  public XMLRequestUserCondition[] getUserCondition()
  {
    XPathFactory fabrique = XPathFactory.newInstance();
    XPath xpath = fabrique.newXPath();
    try
    {
      Object tabLink = xpath.evaluate("userCondition", this.node, XPathConstants.NODESET);
      NodeList nodeSet = (NodeList)tabLink;
      

      XMLRequestUserCondition[] result = new XMLRequestUserCondition[nodeSet.getLength()];
      for (int iNode = 0; iNode != nodeSet.getLength(); iNode++)
      {
        Node currentNode = nodeSet.item(iNode);
        result[iNode] = new XMLRequestUserCondition(this.document, currentNode);
      }
      return result;
    }
    catch (XPathExpressionException e)
    {
      logger.error(e);
    }
    return null;
  }
  
  public boolean isObjectWithLink()
  {
    // The comparison is case-sensitive, so only the exact text true counts; an absent attribute
    // does not.
    return ((Element)this.node).getAttribute("withObjLink").compareTo("true") == 0;
  }
  
  public void setObjetWithLink(boolean withLink)
  {
    // The flag is written in both cases, so after any call the attribute exists with the value
    // true or false.
    if (withLink) {
      ((Element)this.node).setAttribute("withObjLink", "true");
    } else {
      ((Element)this.node).setAttribute("withObjLink", "false");
    }
  }
  
  public boolean isObjectWithArchive()
  {
    return ((Element)this.node).getAttribute("withArchive").compareTo("true") == 0;
  }
  
  public void setObjetWithArchive(boolean withArchive)
  {
    if (withArchive) {
      ((Element)this.node).setAttribute("withArchive", "true");
    } else {
      ((Element)this.node).setAttribute("withArchive", "false");
    }
  }
  
  public boolean isObjectWithoutLeftOuterJoin()
  {
    // Only the exact value true in the attribute gives true; the final true is returned when
    // getAttribute yields null.
    if (((Element)this.node).getAttribute("withoutLeftOuterJoin") != null) {
      return ((Element)this.node).getAttribute("withoutLeftOuterJoin").compareTo("true") == 0;
    }
    return true;
  }
  
  public void setObjetWithoutLeftOuterJoin(boolean withoutLeftOuterJoin)
  {
    if (withoutLeftOuterJoin) {
      ((Element)this.node).setAttribute("withoutLeftOuterJoin", "true");
    } else {
      ((Element)this.node).setAttribute("withoutLeftOuterJoin", "false");
    }
  }
  
  public Node getNode()
  {
    return this.node;
  }

	public XMLRequestUserCondition addUserCondition(Attribute attribute,
			String question, String idCondition, String enabledOperator ) 
	{
		Integer attributeId = attribute.getAttId();
		Integer categoryId = attribute.getCategoryId();
		Integer tableAttId = attribute.getTableAttId();

		Element userConditionElement = this.document.createElement("userCondition");
		userConditionElement.setAttribute("attTableId", "" + tableAttId);
		userConditionElement.setAttribute("attId", "" + attributeId);
		userConditionElement.setAttribute("attIdCategory", "" + categoryId);
		userConditionElement.setAttribute("question", question);
		// question and idCondition are set as given, while enabledOperator is concatenated, so a
		// null becomes the text null.
		userConditionElement.setAttribute("idCondition", idCondition);
		userConditionElement.setAttribute("enabledOperator", "" + enabledOperator);

		// Unboxing categoryId throws on null; zero or below marks the element Energy="1", which
		// XMLRequestUserCondition.isConditionEnergy reports as true.
		if (categoryId <= 0) {
			userConditionElement.setAttribute("Energy", "1");
		}
		this.node.appendChild(userConditionElement);
		return new XMLRequestUserCondition(this.document, userConditionElement);
	}
}
