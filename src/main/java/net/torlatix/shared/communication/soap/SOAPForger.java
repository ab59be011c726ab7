/*
 * Turns a Request into the body of a SOAP message and a response body back into a Response, and
 * builds the messages of a chunked file transfer. Writing goes from requestToSoap or
 * createMsgFooter through writeRequest to writeValue, which recurses into lists and brings XML
 * values into the message's own document with copy. Reading goes from soapToResponse through
 * readElements to readElement, which recurses into lists and hands each item to addToList. Each
 * chunk message carries its bytes as one attachment, and getAttachments reads them back. The
 * logger is the only state the class holds.
 */
package net.torlatix.shared.communication.soap;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import nanoxml.XMLElement;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RElementContainer;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.RList;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes requests into SOAP messages and reads responses out of them (see SOAPConstants for the
 * form), and writes the messages of a chunked file transfer.
 */
public class SOAPForger implements SOAPConstants {

  private static final Logger logger = Logger.getLogger(SOAPForger.class);

  /**
   * Content type of the attachment that carries the bytes of a chunk.
   */
  private static final String OCTET_STREAM = "application/octet-stream";

  /**
   * Each call builds a new empty message from the default SAAJ factory, so no message or factory
   * is kept between calls.
   */
  private SOAPMessage newMessage() throws SOAPException {
    return MessageFactory.newInstance().createMessage();
  }

  /**
   * The message of a request; with chunked, its files are left out, to be sent by chunks after
   * it. Null when the message can't be built.
   */
  public SOAPMessage requestToSoap(Request r, boolean chunked) {
    try {
      SOAPMessage msg = newMessage();
      writeRequest(msg, r, chunked);
      // saveChanges makes the message reflect the body just written before it is handed to a
      // sender.
      msg.saveChanges();
      return msg;
    } catch (SOAPException e) {
      logger.error("Erreur de creation du message SOAP", e);
      return null;
    }
  }

  /**
   * Builds one "request" element under the body. Name and uid are always set, while userId,
   * transactionId and clientId are set only when they are non-null. Then comes one "element" child
   * per RElement, in the request's order.
   */
  private Element writeRequest(SOAPMessage msg, Request r, boolean chunked) throws SOAPException {
    SOAPBody body = msg.getSOAPBody();
    Document doc = body.getOwnerDocument();
    // A null namespace gives elements with neither namespace nor prefix, the same form that copy
    // gives to XML values.
    Element request = doc.createElementNS(null, TAG_REQUEST);
    request.setAttribute(ATT_NAME, r.getName());
    if (r.getUserId() != null) {
      request.setAttribute(ATT_USER_ID, r.getUserId());
    }
    request.setAttribute(ATT_UID, String.valueOf(r.getUniqueId()));
    if (r.getTransactionId() != null) {
      request.setAttribute(ATT_TRANSACTION_ID, r.getTransactionId());
    }
    if (r.getClientId() != null) {
      request.setAttribute(ATT_CLIENT_ID, r.getClientId());
    }
    for (int i = 0; i < r.countElements(); i++) {
      RElement elt = r.getElementAt(i);
      // With chunked, only a top-level RFile is left out. An RFile inside an RList is still
      // written, as its path.
      if (chunked && elt.getValue() instanceof RFile) {
        continue;
      }
      Element element = doc.createElementNS(null, TAG_ELEMENT);
      element.setAttribute(ATT_NAME, elt.getName());
      writeValue(doc, element, elt.getValue());
      request.appendChild(element);
    }
    // The request element is appended to the body only once all its children are built.
    body.appendChild(request);
    return request;
  }

  /**
   * The type attribute set here is what readElement switches on. It is absent for text or null,
   * "xml", "list" or "file" for those values, and the simple class name otherwise. A null value
   * gives an element with no text and no type, which reads back as an empty string.
   */
  private void writeValue(Document doc, Element element, Object value) {
    if (value == null || value instanceof String) {
      if (value != null) {
        element.setTextContent((String) value);
      }
    } else if (value instanceof XMLElement || value instanceof Document) {
      // A nanoxml element is first turned into a DOM document. Only its document element is
      // copied, because DOM does not allow a node from another document to be appended directly.
      Document xml = value instanceof Document ? (Document) value : A3DXMLUtils.xmlElementToDocument((XMLElement) value);
      element.setAttribute(ATT_TYPE, TYPE_XML);
      // A null document, or one without a root, still gets type "xml" but no child, and
      // readElement turns it into a document with no root.
      if (xml != null && xml.getDocumentElement() != null) {
        element.appendChild(copy(doc, xml.getDocumentElement()));
      }
    } else if (value instanceof RList) {
      element.setAttribute(ATT_TYPE, TYPE_LIST);
      // Each entry becomes an "item" element written by this same method, so lists nest to any
      // depth.
      for (Iterator<Object> it = ((RList) value).iterator(); it.hasNext();) {
        Element item = doc.createElementNS(null, TAG_ITEM);
        writeValue(doc, item, it.next());
        element.appendChild(item);
      }
    } else if (value instanceof RFile) {
      element.setAttribute(ATT_TYPE, TYPE_FILE);
      RFile file = (RFile) value;
      // Only a path is written: sourcePath first, else the file's absolute path, else empty text.
      // readElement rebuilds an RFile with just that sourcePath.
      element.setTextContent(file.getSourcePath() != null ? file.getSourcePath()
          : file.getFile() != null ? file.getFile().getAbsolutePath() : "");
    } else {
      // Integer, Long, Short, Byte, Double, Float, Boolean, Character
      element.setAttribute(ATT_TYPE, value.getClass().getSimpleName());
      // Any class not handled above also lands here, typed by its simple name. readElement parses
      // only the eight names listed and keeps any other as plain text. For example, Integer 42
      // gives type "Integer" and text "42".
      element.setTextContent(value.toString());
    }
  }

  /**
   * The response that the message holds; a response with code 104 (unknown error) when it holds
   * none.
   */
  public Response soapToResponse(SOAPMessage msg) {
    // A null message is treated like a body holding no response element.
    Element response = msg != null ? Get.bodyElement(msg) : null;
    // Without a response element, the answer is named "Sender" with the unknown-error code, plus
    // the fault string when the body holds a SOAP fault.
    if (response == null || !TAG_RESPONSE.equals(Get.name(response))) {
      Response res = new Response("Sender");
      res.setReturnCode(Response.ERROR_UNKNOWN);
      try {
        if (msg != null && msg.getSOAPBody().hasFault()) {
          res.setReturnMessage(msg.getSOAPBody().getFault().getFaultString());
        }
      } catch (SOAPException e) {
        // no fault to read
      }
      return res;
    }
    // DOM getAttribute returns "" for a missing attribute, hence the length checks rather than
    // null checks. A uid that is not a number is ignored and the Response keeps its own id.
    Response res = new Response(response.getAttribute(ATT_NAME));
    String uid = response.getAttribute(ATT_UID);
    if (uid.length() > 0) {
      try {
        res.setUniqueId(Long.parseLong(uid));
      } catch (NumberFormatException e) {
        // no unique id
      }
    }
    String code = response.getAttribute(ATT_RETURN_CODE);
    // A missing returnCode means success. For example, returnCode="104" gives 104, and no
    // attribute gives NO_ERROR_RETURN_CODE.
    res.setReturnCode(code.length() > 0 ? Integer.parseInt(code) : Response.NO_ERROR_RETURN_CODE);
    // hasAttribute tells a missing attribute from an empty one: an empty returnMessage is set as
    // "", while a missing one leaves the Response's default.
    if (response.hasAttribute(ATT_RETURN_MESSAGE)) {
      res.setReturnMessage(response.getAttribute(ATT_RETURN_MESSAGE));
    }
    if (response.hasAttribute(ATT_SESSION_ID)) {
      res.setReturnSessionId(response.getAttribute(ATT_SESSION_ID));
    }
    readElements(response, res);
    return res;
  }

  /**
   * Only children named "element" are read, each added in document order. Any other child is
   * skipped.
   */
  private void readElements(Element parent, RElementContainer container) {
    for (Node child : Get.childElements(parent)) {
      if (TAG_ELEMENT.equals(Get.name(child))) {
        Element element = (Element) child;
        container.addElement(readElement(element.getAttribute(ATT_NAME), element));
      }
    }
  }

  /**
   * The checks run in a fixed order: list, then XML (type "xml" or any child element), then file,
   * the typed values, and plain text. So an untyped element with a child element reads as XML. For
   * example, a list with items "1" and type Integer "2" gives an RList holding the String "1" and
   * the Integer 2.
   */
  private RElement readElement(String name, Element element) {
    String type = element.getAttribute(ATT_TYPE);
    String text = element.getTextContent();
    List<Node> children = Get.childElements(element);
    if (TYPE_LIST.equals(type)) {
      RList list = new RList();
      for (Node item : children) {
        addToList(list, readElement(name, (Element) item));
      }
      return new RElement(name, list);
    }
    if (TYPE_XML.equals(type) || !children.isEmpty()) {
      Document doc = A3DXMLUtils.getDocument("ROOT");
      // The placeholder root is removed so that the first child element can become the root. Any
      // further child elements are dropped, since a document holds one root.
      doc.removeChild(doc.getDocumentElement());
      if (!children.isEmpty()) {
        doc.appendChild(copy(doc, children.get(0)));
      }
      return new RElement(name, doc);
    }
    if (TYPE_FILE.equals(type)) {
      RFile file = new RFile();
      file.setSourcePath(text);
      return new RElement(name, file);
    }
    // Each typed value parses the element's text with its wrapper's parse method. A text that does
    // not parse lets the parse exception out of soapToResponse.
    if ("Integer".equals(type)) {
      return new RElement(name, Integer.parseInt(text));
    } else if ("Long".equals(type)) {
      return new RElement(name, Long.parseLong(text));
    } else if ("Short".equals(type)) {
      return new RElement(name, Short.parseShort(text));
    } else if ("Byte".equals(type)) {
      return new RElement(name, Byte.parseByte(text));
    } else if ("Double".equals(type)) {
      return new RElement(name, Double.parseDouble(text));
    } else if ("Float".equals(type)) {
      return new RElement(name, Float.parseFloat(text));
    } else if ("Boolean".equals(type)) {
      // parseBoolean gives true only for "true" in any case, and false for every other text.
      return new RElement(name, Boolean.parseBoolean(text));
    } else if ("Character".equals(type)) {
      // An empty text gives the char 0.
      return new RElement(name, text.length() > 0 ? text.charAt(0) : (char) 0);
    }
    return new RElement(name, text);
  }

  /**
   * A copy of the element node and its content in the document doc, its elements and attributes
   * given local names, whatever document they come from.
   */
  private static Node copy(Document doc, Node node) {
    // Any node that is not an element becomes a text node with its value, so CDATA comes back as
    // plain text.
    if (node.getNodeType() != Node.ELEMENT_NODE) {
      return doc.createTextNode(node.getNodeValue() != null ? node.getNodeValue() : "");
    }
    Element res = doc.createElementNS(null, Get.name(node));
    NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      Node att = attributes.item(i);
      // Attributes are copied with a null namespace, like the element itself.
      res.setAttributeNS(null, Get.name(att), att.getNodeValue());
    }
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Only element, text and CDATA children are copied; comments and processing instructions are
      // dropped.
      if (child.getNodeType() == Node.ELEMENT_NODE || child.getNodeType() == Node.TEXT_NODE
          || child.getNodeType() == Node.CDATA_SECTION_NODE) {
        res.appendChild(copy(doc, child));
      }
    }
    return res;
  }

  /**
   * Each branch casts the value to its exact type before RList.add. Documents go back to nanoxml
   * elements, the form writeValue accepts. An RFile or any other object is stored as its toString,
   * and null as null.
   */
  private void addToList(RList list, RElement elt) {
    Object v = elt.getValue();
    if (v instanceof RList) {
      list.add((RList) v);
    } else if (v instanceof Document) {
      list.add(A3DXMLUtils.domToXmlElement((Document) v));
    } else if (v instanceof Integer) {
      list.add((Integer) v);
    } else if (v instanceof Long) {
      list.add((Long) v);
    } else if (v instanceof Short) {
      list.add((Short) v);
    } else if (v instanceof Byte) {
      list.add((Byte) v);
    } else if (v instanceof Double) {
      list.add((Double) v);
    } else if (v instanceof Float) {
      list.add((Float) v);
    } else if (v instanceof Boolean) {
      list.add((Boolean) v);
    } else if (v instanceof Character) {
      list.add((Character) v);
    } else {
      list.add(v != null ? v.toString() : null);
    }
  }

  /*
   * Chunked transfer
   */

  private Element transfer(SOAPMessage msg, long uid, String type, String action) throws SOAPException {
    // A new message may have no header, in which case one is added through the envelope.
    SOAPHeader header = msg.getSOAPHeader();
    if (header == null) {
      header = msg.getSOAPPart().getEnvelope().addHeader();
    }
    Document doc = header.getOwnerDocument();
    // The transfer data lives in the header as child elements with text, leaving the body free for
    // the request in a footer.
    Element transfer = doc.createElementNS(null, TAG_TRANSFER);
    header.appendChild(transfer);
    addValue(transfer, TAG_UID, String.valueOf(uid));
    addValue(transfer, TAG_CHUNK_TYPE, type);
    addValue(transfer, TAG_ACTION, action);
    return transfer;
  }

  private static void addValue(Element parent, String name, String value) {
    Element child = parent.getOwnerDocument().createElementNS(null, name);
    // DOM setTextContent with null leaves the child empty.
    child.setTextContent(value);
    parent.appendChild(child);
  }

  /**
   * A message carrying the bytes buffer[0..len[ of the file sourcePath: counter is the number of
   * the chunk, sent the bytes sent with it included, total the size of the file.
   */
  public SOAPMessage createMsgChunkedFile(Request req, long uid, String type, String sourcePath, String separator,
      long sent, long total, int counter, byte[] buffer, int len) throws SOAPException {
    SOAPMessage msg = newMessage();
    Element transfer = transfer(msg, uid, type, ACTION_CHUNK);
    addValue(transfer, TAG_SOURCE_PATH, sourcePath);
    addValue(transfer, TAG_SEPARATOR, separator);
    addValue(transfer, TAG_SENT, String.valueOf(sent));
    addValue(transfer, TAG_TOTAL, String.valueOf(total));
    addValue(transfer, TAG_COUNTER, String.valueOf(counter));
    // Only the first len bytes are copied, so the caller may reuse one buffer for every chunk. For
    // example, an 8192-byte buffer with len 1000 attaches 1000 bytes.
    byte[] chunk = new byte[len];
    System.arraycopy(buffer, 0, chunk, 0, len);
    AttachmentPart part = msg.createAttachmentPart();
    part.setRawContent(new ByteArrayInputStream(chunk), OCTET_STREAM);
    msg.addAttachmentPart(part);
    msg.saveChanges();
    return msg;
  }

  /**
   * The message ending the transfer of the files of a request: it carries the request itself.
   */
  public SOAPMessage createMsgFooter(Request r, long uid, String type) throws SOAPException {
    SOAPMessage msg = newMessage();
    // The header's action is FOOTER, and the body holds the request written with chunked true, so
    // its top-level RFile values are left out.
    transfer(msg, uid, type, ACTION_FOOTER);
    writeRequest(msg, r, true);
    msg.saveChanges();
    return msg;
  }

  /**
   * The message cancelling a transfer.
   */
  public SOAPMessage createMsgCancel(long uid, String type) throws SOAPException {
    SOAPMessage msg = newMessage();
    // Only the header is filled; the body stays empty.
    transfer(msg, uid, type, ACTION_CANCEL);
    msg.saveChanges();
    return msg;
  }

  /**
   * The bytes attached to a message of a chunked transfer.
   */
  public static List<byte[]> getAttachments(SOAPMessage msg) throws SOAPException {
    // Gives one byte array per attachment, in the order the message yields them, or an empty list
    // when there is none.
    List<byte[]> res = new ArrayList<byte[]>();
    for (Iterator<?> it = msg.getAttachments(); it.hasNext();) {
      res.add(((AttachmentPart) it.next()).getRawContentBytes());
    }
    return res;
  }
}
