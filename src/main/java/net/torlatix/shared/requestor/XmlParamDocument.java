/*
 * Builds an in-memory DOM whose single params root receives base objects and user conditions as
 * child elements, then serializes it to XML text without a declaration. The base object setters
 * first strip every existing baseObject child, so each call replaces the earlier base objects
 * instead of adding to them. Conditions accumulate until flush rebuilds an empty document.
 * Attributes are written only for non-null values.
 */
package net.torlatix.shared.requestor;

import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Document des paramètres d'exécution d'une requête, envoyé au serveur sous forme de texte : les
 * objets de base (baseObject id, objectTypeId) et les conditions utilisateur renseignées
 * (userCondition idUserCondition, attId, attIdCategory, attTableId, operator, searchValue).
 */
public class XmlParamDocument
{
	/**
	 * Both are replaced together by flush; root is always the document element.
	 */
	private Document	document;
	private Element		root;

	public XmlParamDocument()
	{
		flush();
	}

	/**
	 * Remplace les objets de base par ceux de la liste (aucun pour une liste nulle)
	 */
	public void setBaseObjectIds(List<String> lstBaseObjectsId)
	{
		removeBaseObjects();
		if (lstBaseObjectsId != null)
		{
			for (String id : lstBaseObjectsId)
			{
				// Each id is inserted before the current first child, so the ids end up reversed
				// at the head of root: ids [a, b] give baseObject b, then a, then any conditions.
				addBaseObject(id, null);
			}
		}
	}

	public void setBaseObjectId(int objectId)
	{
		removeBaseObjects();
		// In this form the objectTypeId attribute is left out.
		addBaseObject(String.valueOf(objectId), null);
	}

	public void setBaseObjectId(int objectId, int objectTypeId)
	{
		removeBaseObjects();
		addBaseObject(String.valueOf(objectId), String.valueOf(objectTypeId));
	}

	public void addUserCondition(String idUserCondition, String attId, String attIdCategory, String attTableId, String operator, String searchValue)
	{
		Element condition = document.createElement("userCondition");
		setAttribute(condition, "idUserCondition", idUserCondition);
		setAttribute(condition, "attId", attId);
		setAttribute(condition, "attIdCategory", attIdCategory);
		setAttribute(condition, "attTableId", attTableId);
		setAttribute(condition, "operator", operator);
		setAttribute(condition, "searchValue", searchValue);
		// Conditions go after the base objects and are removed only by flush.
		root.appendChild(condition);
	}

	/**
	 * Racine du document, dont les fils sont les objets de base et les conditions
	 */
	public Node getRootNode()
	{
		return root;
	}

	/**
	 * Vide le document
	 */
	public void flush()
	{
		try
		{
			// A new builder is made on each call, and a parser configuration failure becomes an
			// unchecked exception.
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		root = document.createElement("params");
		document.appendChild(root);
	}

	@Override
	public String toString()
	{
		StringWriter res = new StringWriter();
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			// The whole document, root included, is serialized; a transformer failure surfaces as
			// IllegalStateException.
			transformer.transform(new DOMSource(document), new StreamResult(res));
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		return res.toString();
	}

	private void addBaseObject(String id, String objectTypeId)
	{
		Element baseObject = document.createElement("baseObject");
		setAttribute(baseObject, "id", id);
		setAttribute(baseObject, "objectTypeId", objectTypeId);
		root.insertBefore(baseObject, root.getFirstChild());
	}

	private void removeBaseObjects()
	{
		Node current = root.getFirstChild();
		while (current != null)
		{
			// The next sibling is read before any removal, because removeChild detaches the node
			// from its siblings.
			Node next = current.getNextSibling();
			if ("baseObject".equals(current.getNodeName()))
			{
				root.removeChild(current);
			}
			current = next;
		}
	}

	private static void setAttribute(Element element, String name, String value)
	{
		if (value != null)
		{
			// A null value leaves the attribute out instead of writing it empty.
			element.setAttribute(name, value);
		}
	}
}
