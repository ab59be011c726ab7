package net.torlatix.standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Part of the stand-in of the program's server (not the real server): reads a request out of the
 * client's SOAP message and writes the answer back in the form the client's Response is read from.
 * The form is the client's (shared.communication.soap.SOAPConstants): the body holds one request
 * element (attributes name, userId, uid) whose "element" children (attribute name) hold each
 * value: their text, or their first child element for XML values (type "xml"), or for a list (type "list") its
 * "item" children's values, an item of type "list" being a list itself. The answer has the
 * same shape: one response element (attributes name, uid, returnCode, returnMessage, sessionId)
 * with its "element" children. A file sent with the answer (a download) goes as the attachment of
 * the same message, whose header holds a "transfer" element (sourcePath, separator, sent, total,
 * counter, status 0: the last message), the form the client's Sender/FileHolder read; one file per
 * answer, sent whole. A request with files comes in several messages (the client's Sender and
 * SOAPForger): the request without its files, then for each file its chunks, each message with a
 * "transfer" header element (uid: the request's, action CHUNK, sourcePath, separator, sent, total,
 * counter) and the chunk as attachment, then the request again, headed by a "transfer" element of
 * action FOOTER (CANCEL: the upload stopped); see readTransfer.
 */
public class StandInSoapCodec {

	/** A request as the client sent it: service name, user id and named values. */
	public static class Call {
		public String name;
		public String userId;
		public String uid;
		public final Map<String, Object> elements = new LinkedHashMap<String, Object>();
		/** The files an upload brought, when the request closes one (its FOOTER message); else null. */
		public List<String> files;

		public String getString(String elementName) {
			Object value = elements.get(elementName);
			if (value instanceof Node) {
				return ((Node) value).getTextContent();
			}
			return value instanceof List ? String.valueOf(value) : (String) value;
		}
	}

	/** An answer: return code (0 when all went well), message, session id and named values. */
	public static class Reply {
		public int returnCode = 0;
		public String returnMessage;
		public String sessionId;
		public final Map<String, Object> elements = new LinkedHashMap<String, Object>();
		/** File sent with the answer: its name (the client stores it under this name) and content. */
		public String fileName;
		public byte[] fileContent;
	}

	/** One message of an upload's transfer: its "transfer" header values and the chunk it carries. */
	public static class Transfer {
		public String uid;
		public String action;
		public String sourcePath;
		public String separator;
		public byte[] content;

		/** The file's name: the last part of its source path, as the client's FileHolder names it. */
		public String fileName() {
			int i = separator != null && separator.length() > 0 ? sourcePath.lastIndexOf(separator) : -1;
			return i >= 0 ? sourcePath.substring(i + separator.length()) : new File(sourcePath).getName();
		}
	}

	/** The transfer of the message (its header's "transfer" element); null for a message without one. */
	public static Transfer readTransfer(SOAPMessage message) throws Exception {
		if (message.getSOAPHeader() == null) {
			return null;
		}
		NodeList transfers = message.getSOAPHeader().getElementsByTagName("transfer");
		if (transfers.getLength() == 0) {
			return null;
		}
		Element element = (Element) transfers.item(0);
		Transfer transfer = new Transfer();
		transfer.uid = childText(element, "uid");
		transfer.action = childText(element, "action");
		transfer.sourcePath = childText(element, "sourcePath");
		transfer.separator = childText(element, "separator");
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		for (Iterator<?> it = message.getAttachments(); it.hasNext();) {
			content.write(((AttachmentPart) it.next()).getRawContentBytes());
		}
		transfer.content = content.toByteArray();
		return transfer;
	}

	private static String childText(Element parent, String name) {
		NodeList children = parent.getElementsByTagName(name);
		return children.getLength() > 0 ? children.item(0).getTextContent().trim() : null;
	}

	public static Call readRequest(SOAPMessage message) throws Exception {
		Call call = new Call();
		Element request = firstElement(message.getSOAPBody());
		if (request == null) {
			throw new IllegalArgumentException("SOAP body without request");
		}
		call.name = request.getAttribute("name");
		call.userId = request.getAttribute("userId");
		call.uid = request.getAttribute("uid");
		NodeList children = request.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && "element".equals(child.getLocalName() != null ? child.getLocalName() : child.getNodeName())) {
				Element value = firstElement(child);
				call.elements.put(((Element) child).getAttribute("name"), "list".equals(((Element) child).getAttribute("type")) ? items(child)
						: value != null ? (Object) value : child.getTextContent());
			}
		}
		return call;
	}

	/** The values of a list (type "list"): each item's text, or the values of an item that is a list itself. */
	private static List<Object> items(Node list) {
		List<Object> res = new ArrayList<Object>();
		for (Node item = list.getFirstChild(); item != null; item = item.getNextSibling()) {
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				res.add("list".equals(((Element) item).getAttribute("type")) ? items(item) : item.getTextContent());
			}
		}
		return res;
	}

	public static SOAPMessage writeResponse(Call call, Reply reply) throws Exception {
		SOAPMessage message = MessageFactory.newInstance().createMessage();
		SOAPBody body = message.getSOAPBody();
		Document doc = body.getOwnerDocument();
		Element response = doc.createElementNS(null, "response");
		response.setAttribute("name", call.name);
		response.setAttribute("uid", call.uid);
		response.setAttribute("returnCode", String.valueOf(reply.returnCode));
		if (reply.returnMessage != null) {
			response.setAttribute("returnMessage", reply.returnMessage);
		}
		if (reply.sessionId != null) {
			response.setAttribute("sessionId", reply.sessionId);
		}
		for (Map.Entry<String, Object> entry : reply.elements.entrySet()) {
			Element element = doc.createElementNS(null, "element");
			element.setAttribute("name", entry.getKey());
			if (entry.getValue() instanceof Node) {
				element.setAttribute("type", "xml");
				element.appendChild(doc.importNode((Node) entry.getValue(), true));
			} else if (entry.getValue() instanceof File) {
				element.setAttribute("type", "file");
				element.setTextContent(((File) entry.getValue()).getPath());
			} else if (entry.getValue() instanceof Boolean || entry.getValue() instanceof Number) {
				element.setAttribute("type", entry.getValue().getClass().getSimpleName());
				element.setTextContent(entry.getValue().toString());
			} else if (entry.getValue() != null) {
				element.setTextContent(entry.getValue().toString());
			}
			response.appendChild(element);
		}
		body.appendChild(response);
		if (reply.fileName != null) {
			Element transfer = doc.createElementNS(null, "transfer");
			message.getSOAPHeader().appendChild(transfer);
			addValue(transfer, "uid", call.uid);
			addValue(transfer, "sourcePath", "/" + reply.fileName);
			addValue(transfer, "separator", "/");
			addValue(transfer, "sent", String.valueOf(reply.fileContent.length));
			addValue(transfer, "total", String.valueOf(reply.fileContent.length));
			addValue(transfer, "counter", "1");
			addValue(transfer, "status", "0");
			AttachmentPart part = message.createAttachmentPart();
			part.setRawContent(new ByteArrayInputStream(reply.fileContent), "application/octet-stream");
			message.addAttachmentPart(part);
		}
		message.saveChanges();
		return message;
	}

	private static void addValue(Element parent, String name, String value) {
		Element child = parent.getOwnerDocument().createElementNS(null, name);
		child.setTextContent(value);
		parent.appendChild(child);
	}

	private static Element firstElement(Node parent) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) child;
			}
		}
		return null;
	}
}
