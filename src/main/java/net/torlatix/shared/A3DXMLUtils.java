package net.torlatix.shared;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import nanoxml.XMLElement;
import nanoxml.XMLParseException;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reading and building the XML that the server and the local base exchange with the client:
 * row sets in the form ROWSET/ROW/COLUMN, as DOM documents or as NanoXML elements.
 */
public class A3DXMLUtils {

	private static final Logger logger = Logger.getLogger(A3DXMLUtils.class);

	/** Tag that holds the return code of a server row; a negative code is an error. */
	public static final String CST_RES = "RES";

	/** Tag that holds the text of an error. */
	public static final String CST_MSG_DESC = "MSG_DESC";

	/** Key of the error map for an error that gives no code. */
	public static final String CST_NO_CODE_ERROR = "0";

	/**
	 * A NodeList over nodes picked from a document; they stay in their document, so their
	 * parents and siblings are still those of the document.
	 */
	private static class A3DNodeList implements NodeList {
		private final List<Node> nodes;

		A3DNodeList(List<Node> nodes) {
			this.nodes = nodes;
		}

		public Node item(int index) {
			return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
		}

		public int getLength() {
			return nodes.size();
		}
	}

	/*
	 * Documents
	 */

	private static DocumentBuilder newDocumentBuilder() {
		try {
			// namespace aware, so that the elements also have a local name (SOAP messages need it)
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			return factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new document whose root element is named rootName. */
	public static Document getDocument(String rootName) {
		Document doc = newDocumentBuilder().newDocument();
		// With no namespace, the root still gets a local name equal to rootName, as parsed
		// elements do.
		doc.appendChild(doc.createElementNS(null, rootName));
		return doc;
	}

	/**
	 * The document that xml holds, without the blank text between elements; null when xml is
	 * not well formed.
	 */
	public static Document stringToDocument(String xml) {
		if (xml == null) {
			return null;
		}
		try {
			Document doc = newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			// Blank texts are taken off here, so the same rows give the same sibling structure
			// whatever the indentation of the sender.
			normalize(doc);
			return doc;
		} catch (Exception e) {
			logger.error("XML non valide : " + xml, e);
			return null;
		}
	}

	public static Document bytesToDoc(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			Document doc = newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
			normalize(doc);
			return doc;
		} catch (Exception e) {
			logger.error("XML non valide", e);
			return null;
		}
	}

	/**
	 * Joins adjacent texts and takes off the blank texts between elements, so that the siblings
	 * of a row are the other rows.
	 */
	public static void normalize(Document doc) {
		if (doc != null) {
			// normalize merges adjacent text nodes first, so the blank test below sees a whole
			// text and not a piece of it.
			doc.normalize();
			removeBlankTexts(doc.getDocumentElement());
		}
	}

	private static void removeBlankTexts(Node node) {
		if (node == null) {
			return;
		}
		// Blank text is only taken off where it sits among elements: a leaf like <NAME> </NAME>
		// keeps its space as its value.
		boolean hasElement = false;
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				hasElement = true;
				break;
			}
		}
		Node child = node.getFirstChild();
		while (child != null) {
			// Read before removeChild, which unlinks child from its siblings.
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				removeBlankTexts(child);
			} else if (hasElement && child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0) {
				node.removeChild(child);
			}
			child = next;
		}
	}

	/** A document whose root rootName holds one element per entry, named by its key, with copies of its rows. */
	public static Document buildDocument(String rootName, Map<String, NodeList> nodeListMap) {
		Document doc = getDocument(rootName);
		if (nodeListMap != null) {
			for (Map.Entry<String, NodeList> entry : nodeListMap.entrySet()) {
				appendCopies(doc, entry.getKey(), entry.getValue());
			}
		}
		return doc;
	}

	/** A document whose root rootName holds an element tag with copies of the rows. */
	public static Document buildDocument(String rootName, String tag, NodeList nodeList) {
		Document doc = getDocument(rootName);
		appendCopies(doc, tag, nodeList);
		return doc;
	}

	private static void appendCopies(Document doc, String tag, NodeList nodeList) {
		// The tag element is added even when nodeList is null or empty, so the entry still shows,
		// empty.
		Element parent = doc.createElementNS(null, tag);
		doc.getDocumentElement().appendChild(parent);
		if (nodeList != null) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				// importNode copies deeply into doc: a node of another document can't be appended
				// as it is, and the source document is left as it was.
				parent.appendChild(doc.importNode(nodeList.item(i), true));
			}
		}
	}

	/*
	 * Text of documents
	 */

	private static void write(Node node, Result result) throws TransformerException {
		// A new Transformer per call, as one Transformer may not be shared between threads.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		// The encoding sets the bytes written to a stream; a StringWriter receives characters, so
		// it only matters for bufferedObjDescription.
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.transform(new DOMSource(node), result);
	}

	/** The text of a node and its content, without XML declaration; null for a null node. */
	public static String printObjDescritpion(Node node) {
		if (node == null) {
			return null;
		}
		try {
			StringWriter writer = new StringWriter();
			write(node, new StreamResult(writer));
			return writer.toString();
		} catch (TransformerException e) {
			logger.error("Erreur d'ecriture XML", e);
			return null;
		}
	}

	public static String printObjDescription(Document doc) {
		return printObjDescritpion(doc);
	}

	/** The text of the document, in UTF-8. */
	public static ByteArrayOutputStream bufferedObjDescription(Document doc) {
		ByteArrayOutputStream res = new ByteArrayOutputStream();
		if (doc != null) {
			try {
				write(doc, new StreamResult(res));
			} catch (TransformerException e) {
				// The stream is then given back empty or partly written, never null.
				logger.error("Erreur d'ecriture XML", e);
			}
		}
		return res;
	}

	public static byte[] docToBytes(Node node) {
		String text = printObjDescritpion(node);
		try {
			return text != null ? text.getBytes("UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this branch is only there for the checked
			// exception.
			return text.getBytes();
		}
	}

	/** The texts of the nodes one after the other. */
	public static String printNodeListe(NodeList nodeList) {
		StringBuilder res = new StringBuilder();
		if (nodeList != null) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				// A node that can't be written adds nothing to the result.
				String text = printObjDescritpion(nodeList.item(i));
				if (text != null) {
					res.append(text);
				}
			}
		}
		return res.toString();
	}

	/*
	 * NanoXML elements
	 */

	private static XMLElement newXMLElement() {
		// blank text before a content is skipped, and the case of attribute names is kept
		return new XMLElement(new Hashtable<Object, Object>(), true, false);
	}

	/** A new element named name, holding content when it is not null. */
	public static XMLElement createXMLElement(String name, String content) {
		XMLElement res = newXMLElement();
		res.setName(name);
		if (content != null) {
			res.setContent(content);
		}
		return res;
	}

	/** The element that xml holds; null when xml is not well formed. */
	public static XMLElement stringToXMLElement(String xml) {
		if (xml == null) {
			return null;
		}
		XMLElement res = newXMLElement();
		try {
			res.parseString(xml);
			return res;
		} catch (XMLParseException e) {
			logger.error("XML non valide : " + xml, e);
			return null;
		}
	}

	/** The DOM document of an element, the element being its root. */
	public static Document xmlElementToDocument(XMLElement xml) {
		if (xml == null) {
			return null;
		}
		Document doc = newDocumentBuilder().newDocument();
		doc.appendChild(toDomElement(doc, xml));
		return doc;
	}

	private static Element toDomElement(Document doc, XMLElement xml) {
		Element res = doc.createElementNS(null, xml.getName());
		for (Enumeration<?> names = xml.enumerateAttributeNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			res.setAttribute(name, xml.getStringAttribute(name));
		}
		// Children win over content: an element with both gives only its children. A child with no
		// name is left out.
		if (xml.countChildren() > 0) {
			for (Enumeration<?> children = xml.enumerateChildren(); children.hasMoreElements();) {
				XMLElement child = (XMLElement) children.nextElement();
				if (child.getName() != null) {
					res.appendChild(toDomElement(doc, child));
				}
			}
		} else if (xml.getContent() != null) {
			res.appendChild(doc.createTextNode(xml.getContent()));
		}
		return res;
	}

	/** The element of a DOM document's root. */
	public static XMLElement domToXmlElement(Document doc) {
		if (doc == null || doc.getDocumentElement() == null) {
			return null;
		}
		return toXMLElement(doc.getDocumentElement());
	}

	private static XMLElement toXMLElement(Element element) {
		XMLElement res = newXMLElement();
		// getNodeName is the qualified name, so a prefix stays in the NanoXML name.
		res.setName(element.getNodeName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attr = (Attr) attributes.item(i);
			res.setAttribute(attr.getName(), attr.getValue());
		}
		// Text is kept only on leaves; the text between element children is dropped. An empty text
		// leaves the content unset, so getContent gives null, not "".
		List<Node> children = getElementChildNodes(element);
		if (children.isEmpty()) {
			String text = element.getTextContent();
			if (text != null && text.length() > 0) {
				res.setContent(text);
			}
		} else {
			for (Node child : children) {
				res.addChild(toXMLElement((Element) child));
			}
		}
		return res;
	}

	/**
	 * The content of the element at path below xml, the names being separated by '/'
	 * ("/OBJ_NUM_ID", "ROWSET/ROW/OBJ_NUM_ID"); the first name may be that of xml itself. Null
	 * when there is no such element.
	 */
	public static String getXMLElementValue(XMLElement xml, String path) {
		if (xml == null || path == null) {
			return null;
		}
		List<String> names = new ArrayList<String>();
		// Empty names from a leading, trailing or doubled '/' are skipped: "/OBJ_NUM_ID" is just
		// ["OBJ_NUM_ID"].
		for (String name : path.split("/")) {
			if (name.length() > 0) {
				names.add(name);
			}
		}
		// Example: on root ROWSET, "ROWSET/ROW/OBJ_NUM_ID" drops ROWSET and walks ROW then
		// OBJ_NUM_ID. When the root also has a ROWSET child, the first name is read as that child
		// instead.
		if (!names.isEmpty() && names.get(0).equals(xml.getName()) && getXMLChild(xml, names.get(0)) == null) {
			names.remove(0);
		}
		XMLElement current = xml;
		// Each step takes the first child of that name; an empty path gives the content of xml
		// itself.
		for (int i = 0; i < names.size() && current != null; i++) {
			current = getXMLChild(current, names.get(i));
		}
		return current != null ? current.getContent() : null;
	}

	private static XMLElement getXMLChild(XMLElement xml, String name) {
		for (Enumeration<?> children = xml.enumerateChildren(); children.hasMoreElements();) {
			XMLElement child = (XMLElement) children.nextElement();
			if (name.equals(child.getName())) {
				return child;
			}
		}
		return null;
	}

	/** Rows of a result set as ROWSET/ROW/COLUMN, with the tags given; null values give empty columns. */
	public static XMLElement resultSetToXMLElement(ResultSet resultSet, String rowSetTag, String rowTag, String attNumId)
			throws SQLException {
		XMLElement res = createXMLElement(rowSetTag, null);
		ResultSetMetaData meta = resultSet.getMetaData();
		// JDBC numbers columns from 1 to count; the labels, aliases included, name the column
		// elements.
		int count = meta.getColumnCount();
		// The cursor is run to its end, and the result set is left open.
		while (resultSet.next()) {
			XMLElement row = createXMLElement(rowTag, null);
			for (int i = 1; i <= count; i++) {
				String column = meta.getColumnLabel(i);
				String value = resultSet.getString(i);
				// the column named attNumId identifies the row: it is also an attribute of the row
				if (attNumId != null && attNumId.equalsIgnoreCase(column) && value != null) {
					// The attribute is named as attNumId is written, whatever the case of the
					// column label; a null value sets no attribute.
					row.setAttribute(attNumId, value);
				}
				row.addChild(createXMLElement(column, value != null ? value : ""));
			}
			res.addChild(row);
		}
		return res;
	}

	/**
	 * The values of the parameters names that the request xml carries, either as elements or as
	 * param elements (name and value attributes).
	 */
	public static Map<String, String> getParamFromXML(String xml, String[] names) {
		Map<String, String> res = new LinkedHashMap<String, String>();
		Document doc = stringToDocument(xml);
		if (doc != null && names != null) {
			// param elements are looked for anywhere in the document. The first with that name
			// wins; when it has no value attribute, getAttribute gives "" and the element lookup
			// below is not tried.
			NodeList params = doc.getElementsByTagName("param");
			for (String name : names) {
				String value = null;
				for (int i = 0; i < params.getLength() && value == null; i++) {
					Element param = (Element) params.item(i);
					if (name.equals(param.getAttribute("name"))) {
						value = param.getAttribute("value");
					}
				}
				if (value == null) {
					value = tryToGetValue(doc.getDocumentElement(), name);
				}
				// Every asked name gets a key, null when not found, in the order of names; a
				// repeated name keeps one entry.
				res.put(name, value);
			}
		}
		return res;
	}

	/*
	 * Building DOM and text
	 */

	/** Adds to parent an element named name holding value (nothing when value is null). */
	public static void addNode(Node parent, String name, String value) {
		// parent may be the document itself, whose owner document is null.
		Document doc = parent.getNodeType() == Node.DOCUMENT_NODE ? (Document) parent : parent.getOwnerDocument();
		Element child = doc.createElementNS(null, name);
		if (value != null) {
			child.setTextContent(value);
		}
		parent.appendChild(child);
	}

	/** "&lt;tag&gt;value&lt;/tag&gt;", the value's special characters escaped. */
	public static String buildTag(String tag, String value) {
		return buildTag(tag, value, false);
	}

	/**
	 * "&lt;tag&gt;value&lt;/tag&gt;"; with cData the value goes in a CDATA section, else its
	 * special characters are escaped.
	 */
	public static String buildTag(String tag, String value, boolean cData) {
		StringBuilder res = new StringBuilder("<").append(tag).append(">");
		if (value != null) {
			if (cData) {
				// "]]>" would end the section early, so it is cut between "]]" and ">" across two
				// sections: "a]]>b" becomes "<![CDATA[a]]]]><![CDATA[>b]]>", read back as "a]]>b".
				res.append("<![CDATA[").append(value.replace("]]>", "]]]]><![CDATA[>")).append("]]>");
			} else {
				res.append(escape(value));
			}
		}
		return res.append("</").append(tag).append(">").toString();
	}

	private static String escape(String value) {
		// & is replaced first; done later, it would turn the & of "&lt;" into "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/*
	 * Reading DOM
	 */

	private static boolean isNamed(Node node, String name) {
		// "*" matches any element, as with getElementsByTagName; names are compared as qualified
		// names.
		return node.getNodeType() == Node.ELEMENT_NODE && ("*".equals(name) || name.equals(node.getNodeName()));
	}

	/** The element children of node, in order. */
	public static List<Node> getElementChildNodes(Node node) {
		List<Node> res = new ArrayList<Node>();
		if (node != null) {
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					res.add(child);
				}
			}
		}
		return res;
	}

	private static List<Node> getChildren(Node node, String name) {
		List<Node> res = new ArrayList<Node>();
		for (Node child : getElementChildNodes(node)) {
			if (isNamed(child, name)) {
				res.add(child);
			}
		}
		return res;
	}

	private static List<Node> getDescendants(Node node, String name) {
		List<Node> res = new ArrayList<Node>();
		NodeList list = null;
		if (node instanceof Document) {
			// getElementsByTagName walks every depth in document order and leaves node itself out;
			// on a document it includes the root. The live list is copied so later changes to the
			// tree don't shift it.
			list = ((Document) node).getElementsByTagName(name);
		} else if (node instanceof Element) {
			list = ((Element) node).getElementsByTagName(name);
		}
		if (list != null) {
			for (int i = 0; i < list.getLength(); i++) {
				res.add(list.item(i));
			}
		}
		return res;
	}

	/** The elements named name among the children of node, else among its descendants. */
	private static List<Node> find(Node node, String name) {
		// Children come first, so a row's own column wins over a same-named element nested deeper.
		List<Node> res = getChildren(node, name);
		if (res.isEmpty()) {
			res = getDescendants(node, name);
		}
		return res;
	}

	/**
	 * The rows childTag of the element parentTag of node: ("OBJECTS", "OBJECT") gives the OBJECT
	 * children of the OBJECTS element. A null parentTag takes the rows from node itself, a null or
	 * empty childTag gives the parentTag elements themselves.
	 */
	public static List<Node> getNodeList(Node node, String parentTag, String childTag) {
		List<Node> res = new ArrayList<Node>();
		if (node == null) {
			return res;
		}
		List<Node> parents = new ArrayList<Node>();
		if (parentTag == null) {
			parents.add(node);
		} else {
			parents = find(node, parentTag);
			if (childTag == null || childTag.isEmpty()) {
				return parents;
			}
			if (!parents.isEmpty()) {
				// Only the first parentTag element found gives rows; the others are ignored.
				parents = parents.subList(0, 1);
			}
		}
		for (Node parent : parents) {
			res.addAll(getChildren(parent, childTag));
		}
		// The fallback to descendants only applies when parentTag is null; below a named parent
		// only direct children count.
		if (res.isEmpty() && parentTag == null) {
			res = getDescendants(node, childTag);
		}
		return res;
	}

	/** The elements tag of node: its children of that name, else its descendants. */
	public static List<Node> getNodeList(Node node, String tag) {
		return node != null ? find(node, tag) : new ArrayList<Node>();
	}

	public static NodeList convertNodeToNodeList(Node node, String parentTag, String childTag) {
		return new A3DNodeList(getNodeList(node, parentTag, childTag));
	}

	/**
	 * The children of the element parentTag of node (of node itself when parentTag is null) that
	 * are named in childTags; with keepOrder, grouped in the order of childTags, else in the order
	 * of the document.
	 */
	public static NodeList convertNodeToNodeList(Node node, String parentTag, List<String> childTags, boolean keepOrder) {
		List<Node> res = new ArrayList<Node>();
		if (node != null && childTags != null) {
			Node parent = node;
			if (parentTag != null) {
				List<Node> parents = find(node, parentTag);
				parent = parents.isEmpty() ? null : parents.get(0);
			}
			if (parent != null) {
				// Example with childTags [B, A] and children A1 B1 A2: keepOrder gives B1 A1 A2,
				// otherwise A1 B1 A2. With keepOrder a tag listed twice gives its elements twice.
				if (keepOrder) {
					for (String tag : childTags) {
						res.addAll(getChildren(parent, tag));
					}
				} else {
					for (Node child : getElementChildNodes(parent)) {
						if (childTags.contains(child.getNodeName())) {
							res.add(child);
						}
					}
				}
			}
		}
		return new A3DNodeList(res);
	}

	/** The rows of an element, as convertNodeToNodeList reads them from its document. */
	public static NodeList convertXMLElementToNodeList(XMLElement xml, String parentTag, String childTag) {
		// The nodes belong to a new document built from xml, so changing them leaves xml as it
		// was.
		return convertNodeToNodeList(xmlElementToDocument(xml), parentTag, childTag);
	}

	/** The children of the element's root. */
	public static NodeList convertXMLElementToNodeList(XMLElement xml) {
		Document doc = xmlElementToDocument(xml);
		return new A3DNodeList(doc != null ? getElementChildNodes(doc.getDocumentElement()) : new ArrayList<Node>());
	}

	/** The elements at the end of the path of names from the element's root (included). */
	public static NodeList convertXMLElementToNodeList(XMLElement xml, String[] path) {
		Document doc = xmlElementToDocument(xml);
		List<Node> current = new ArrayList<Node>();
		if (doc != null) {
			// The walk starts at the document, so path[0] must be the root's name: {"ROWSET",
			// "ROW"} gives the ROW children of a ROWSET root. A null or empty path gives the
			// document node itself.
			current.add(doc);
			if (path != null) {
				for (String tag : path) {
					List<Node> next = new ArrayList<Node>();
					for (Node node : current) {
						next.addAll(getChildren(node, tag));
					}
					current = next;
				}
			}
		}
		return new A3DNodeList(current);
	}

	/** The first element son of node named name, else its first descendant of that name. */
	public static Node getSonNode(Node node, String name) {
		if (node == null) {
			return null;
		}
		List<Node> res = find(node, name);
		return res.isEmpty() ? null : res.get(0);
	}

	/** The nearest ancestor of element named name. */
	public static Node getParentFromElement(Element element, String name) {
		// The search starts at the parent, so element itself is never returned; the document node
		// never matches, so no match gives null.
		Node current = element != null ? element.getParentNode() : null;
		while (current != null && !isNamed(current, name)) {
			current = current.getParentNode();
		}
		return current;
	}

	/**
	 * The text of the element tag of node: among its children first, else among its descendants.
	 * Null when there is none.
	 */
	public static String tryToGetValue(Node node, String tag) {
		Node res = getSonNode(node, tag);
		// getTextContent joins the texts of all descendants, so on an element with children it
		// gives their texts run together.
		return res != null ? res.getTextContent() : null;
	}

	/** The text of the child tag of node, its descendants left aside. */
	public static String tryToGetValueFromCurrentNode(Node node, String tag) {
		List<Node> res = node != null ? getChildren(node, tag) : new ArrayList<Node>();
		return res.isEmpty() ? null : res.get(0).getTextContent();
	}

	/**
	 * The attribute name of node, or, when node has no such attribute, the text of its element
	 * name. Null when it has neither.
	 */
	public static String tryToGetAttributeValue(Node node, String name) {
		if (node == null) {
			return null;
		}
		if (node.getNodeType() == Node.ELEMENT_NODE && ((Element) node).hasAttribute(name)) {
			return ((Element) node).getAttribute(name);
		}
		// a missing attribute reads as "": the mapping readers trim the value directly
		String value = tryToGetValue(node, name);
		return value != null ? value : "";
	}

	public static String getAttributeValueFromNode(Node node, String name) {
		return tryToGetAttributeValue(node, name);
	}

	/** The value of the attribute to show for an element. */
	public static String findNodeValueToDisplay(Element element, String attributeName) {
		return tryToGetAttributeValue(element, attributeName);
	}

	/** Name and text of each child of node that holds no element. */
	public static Map<String, String> getCurrentNodeLevelMap(Node node) {
		Map<String, String> res = new LinkedHashMap<String, String>();
		for (Node child : getElementChildNodes(node)) {
			// A repeated name keeps the text of its last element, at the place of its first.
			if (getElementChildNodes(child).isEmpty()) {
				res.put(child.getNodeName(), child.getTextContent());
			}
		}
		return res;
	}

	/** Every element below element. */
	public static NodeList getAllDescendantNodes(Element element) {
		// This is the live DOM list; the other readers give copies.
		return element != null ? element.getElementsByTagName("*") : new A3DNodeList(new ArrayList<Node>());
	}

	/** Every element of the document named tag ("*" for all). */
	public static NodeList getAllMatchingElements(Document doc, String tag) {
		return new A3DNodeList(doc != null ? getDescendants(doc, tag) : new ArrayList<Node>());
	}

	/** Every element below parent named tag ("*" for all). */
	public static NodeList getAllMatchingElementsFromAParent(Node parent, String tag) {
		return new A3DNodeList(parent != null ? getDescendants(parent, tag) : new ArrayList<Node>());
	}

	public static NodeList getAllMatchingElementsByAttribute(Document doc, String attName, String attValue) {
		return getAllMatchingElementsByAttribute(doc, attName, attValue, "*");
	}

	/** Every element of the document named tag whose attribute attName equals attValue. */
	public static NodeList getAllMatchingElementsByAttribute(Document doc, String attName, String attValue, String tag) {
		return getAllMatchingElementsByAttributeFromParentNode(doc, attName, attValue, tag);
	}

	/** Every element below parent named tag whose attribute attName equals attValue; null when none. */
	public static NodeList getAllMatchingElementsByAttributeFromParentNode(Node parent, String attName, String attValue,
			String tag) {
		List<Node> res = new ArrayList<Node>();
		if (parent != null) {
			for (Node node : getDescendants(parent, tag)) {
				Element element = (Element) node;
				// hasAttribute tells a missing attribute from an empty one, so attValue "" only
				// matches elements that carry the attribute empty.
				if (element.hasAttribute(attName) && element.getAttribute(attName).equals(attValue)) {
					res.add(node);
				}
			}
		}
		return res.isEmpty() ? null : new A3DNodeList(res);
	}

	/** Every element of the document whose attribute attName is set to another value than attValue. */
	public static NodeList getAllMatchingElementsByInverseAttribute(Document doc, String attName, String attValue) {
		List<Node> res = new ArrayList<Node>();
		if (doc != null) {
			for (Node node : getDescendants(doc, "*")) {
				Element element = (Element) node;
				// Elements without the attribute are not returned.
				if (element.hasAttribute(attName) && !element.getAttribute(attName).equals(attValue)) {
					res.add(node);
				}
			}
		}
		return new A3DNodeList(res);
	}

	/** Every element of the document whose attribute attName contains attValue; null when none. */
	public static NodeList getAllMatchingElementByAttributeLike(Document doc, String attName, String attValue) {
		List<Node> res = new ArrayList<Node>();
		if (doc != null && attValue != null) {
			for (Node node : getDescendants(doc, "*")) {
				Element element = (Element) node;
				// An empty attValue matches every element that carries the attribute.
				if (element.hasAttribute(attName) && element.getAttribute(attName).indexOf(attValue) >= 0) {
					res.add(node);
				}
			}
		}
		return res.isEmpty() ? null : new A3DNodeList(res);
	}

	/**
	 * Every element of the document named tag whose attributes all hold one of the values given
	 * for them (a missing attribute reads as ""); null when none.
	 */
	public static NodeList getAllMatchingElementByAttributesEqualsNAnd(Document doc, Map<String, List<String>> values, String tag) {
		List<Node> res = new ArrayList<Node>();
		if (doc != null) {
			for (Node node : getDescendants(doc, tag)) {
				Element element = (Element) node;
				boolean match = true;
				if (values != null) {
					for (Map.Entry<String, List<String>> entry : values.entrySet()) {
						// getAttribute gives "" for a missing attribute, so a list holding "" also
						// accepts elements without it. A null list rejects every element; a null
						// or empty map accepts every element named tag.
						if (entry.getValue() == null || !entry.getValue().contains(element.getAttribute(entry.getKey()))) {
							match = false;
							break;
						}
					}
				}
				if (match) {
					res.add(node);
				}
			}
		}
		return res.isEmpty() ? null : new A3DNodeList(res);
	}

	/*
	 * Errors of the server's answers
	 */

	/**
	 * The errors that the rows report: error code (a RES that is not a positive number) -> texts
	 * (MSG_DESC) given with it. Empty when no row reports an error.
	 */
	public static Map<String, Collection<String>> buildErrorMap(NodeList nodeList) {
		Map<String, Collection<String>> res = new LinkedHashMap<String, Collection<String>>();
		if (nodeList != null) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node row = nodeList.item(i);
				if (row == null || row.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				// RES is read from the row's children first, else from deeper in the row.
				String code = tryToGetValue(row, CST_RES);
				// "0", "-1", "", "abc" and a number beyond the long range all count as errors; "
				// 12 " is a success once trimmed. The key is the RES text as read, untrimmed.
				if (code == null || isPositiveNumber(code)) {
					continue;
				}
				Collection<String> texts = res.get(code);
				if (texts == null) {
					// The code is recorded even when no message comes with it, with an empty
					// collection.
					texts = new ArrayList<String>();
					res.put(code, texts);
				}
				String msg = tryToGetValue(row, CST_MSG_DESC);
				if (A3DStringUtils.stringNotNullOrEmpty(msg) && !texts.contains(msg)) {
					texts.add(msg);
				}
			}
		}
		return res;
	}

	private static boolean isPositiveNumber(String code) {
		try {
			return Long.parseLong(code.trim()) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The requests that use the attribute type attTypeId of the category catId of the object type
	 * objTypeId, when the answer lists any: their rows' texts under the "0" code. Null when none.
	 */
	public static Map<String, Collection<String>> buildErrorMapForAttributeUsedInRequest(NodeList nodeList, String objTypeId,
			String catId, String attTypeId) {
		Map<String, Collection<String>> res = null;
		if (nodeList != null && nodeList.getLength() > 0) {
			Collection<String> requests = new ArrayList<String>();
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node row = nodeList.item(i);
				if (row != null && row.getNodeType() == Node.ELEMENT_NODE) {
					// The whole text of each row is one request; repeats and empty texts are
					// dropped.
					String text = row.getTextContent();
					if (A3DStringUtils.stringNotNullOrEmpty(text) && !requests.contains(text)) {
						requests.add(text);
					}
				}
			}
			if (!requests.isEmpty()) {
				res = new LinkedHashMap<String, Collection<String>>();
				res.put(CST_NO_CODE_ERROR, requests);
			}
		}
		return res;
	}
}
