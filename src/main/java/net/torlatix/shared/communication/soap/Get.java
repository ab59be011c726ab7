package net.torlatix.shared.communication.soap;

import java.util.ArrayList;
import java.util.List;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the parts of a SOAP message.
 */
public class Get {

  /**
   * A NodeList over a fixed list of nodes, so header() can hand out only element children;
   * getChildNodes would also yield text and whitespace nodes.
   */
  private static class ElementList implements NodeList {
    private final List<Node> nodes;

    ElementList(List<Node> nodes) {
      this.nodes = nodes;
    }

    public Node item(int index) {
      // An index out of range gives null instead of throwing, as NodeList.item does.
      return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
    }

    public int getLength() {
      return nodes.size();
    }
  }

  /**
   * The elements of the header of the message; none when it has no header.
   */
  public static NodeList header(SOAPMessage msg) {
    List<Node> res = new ArrayList<Node>();
    try {
      // A null message gives an empty list, the same as a message without a header.
      SOAPHeader header = msg != null ? msg.getSOAPHeader() : null;
      if (header != null) {
        res = childElements(header);
      }
    } catch (SOAPException e) {
      // no header
    }
    return new ElementList(res);
  }

  /**
   * The first element of the body of the message, or null.
   */
  public static Element bodyElement(SOAPMessage msg) {
    try {
      // The message must not be null here; only a SOAPException gives null.
      List<Node> children = childElements(msg.getSOAPBody());
      return children.isEmpty() ? null : (Element) children.get(0);
    } catch (SOAPException e) {
      return null;
    }
  }

  /**
   * The element children of node, in order.
   */
  public static List<Node> childElements(Node node) {
    List<Node> res = new ArrayList<Node>();
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        res.add(child);
      }
    }
    return res;
  }

  /**
   * The local name of a node, whether or not it was created with a namespace.
   */
  public static String name(Node node) {
    // getLocalName is null for nodes created without namespace support, so the node name is used;
    // it may then include a prefix.
    return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
  }

  /**
   * The text of the child named name of the transfer element of the header, or null.
   */
  public static String transferValue(SOAPMessage msg, String name) {
    NodeList lst = header(msg);
    for (int i = 0; i < lst.getLength(); i++) {
      // The children of every header element are searched, not only those of a transfer element;
      // the first child with a matching name wins.
      for (Node child : childElements(lst.item(i))) {
        if (name.equals(name(child))) {
          return child.getTextContent();
        }
      }
    }
    return null;
  }
}
