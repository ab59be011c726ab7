package net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest;

import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * View over a "link" element built by XMLRequestObject.addLink; the linked object is its
 * "object" child.
 */
public class XMLRequestLink
{
  protected Document document;
  protected Node node;
  
  public XMLRequestLink(Document newDocument, Node newNode)
  {
    this.document = newDocument;
    this.node = newNode;
  }
  
  public Integer getSourceIdObject()
  {
    // A missing attribute gives an empty string, which makes Integer.valueOf throw
    // NumberFormatException.
    return Integer.valueOf(((Element)this.node).getAttribute("sourceId"));
  }
  
  public Integer getTargetIdObject()
  {
    return Integer.valueOf(((Element)this.node).getAttribute("targetId"));
  }
  
  public Integer getRelationId()
  {
    return Integer.valueOf(((Element)this.node).getAttribute("relationId"));
  }
  
  /**
   * True for the "normale" direction written by addLink, false for "inverse".
   */
  public boolean getDirection()
  {
    // Any other value, including a missing attribute, reads as "inverse".
    return "normale".equals(((Element)this.node).getAttribute("direction"));
  }
  
  /**
   * Appends the object reached through this link.
   */
  public XMLRequestObject addObject(TreeNodeObject treeNodeObject)
  {
    // The object becomes a child of the link element, which is where getObjet looks for it.
    return new XMLRequestObject(this.document, XMLRequestDocument.appendObject(this.document, this.node, treeNodeObject));
  }
  
  /**
   * The object reached through this link, or null when it has none.
   */
  public XMLRequestObject getObjet()
  {
    // Only the first object child is returned.
    NodeList children = this.node.getChildNodes();
    for (int i = 0; i != children.getLength(); i++) {
      if ("object".equals(children.item(i).getNodeName())) {
        return new XMLRequestObject(this.document, children.item(i));
      }
    }
    return null;
  }
  
  public void removeLink()
  {
    // Detaches the link together with the object subtree it holds.
    this.node.getParentNode().removeChild(this.node);
  }
  
  /**
   * The live DOM node, so any change to it changes the request.
   */
  public Node getNode()
  {
    return this.node;
  }
}
