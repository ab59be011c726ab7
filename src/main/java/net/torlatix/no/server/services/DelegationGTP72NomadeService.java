/*
 * Builds the list of user conditions of a stored request as XML for the caller. The request's XML
 * text is loaded through the facade and parsed. Each userCondition in it is copied once per
 * idCondition together with its field type, and enumerated fields also get their allowed values.
 * The result document is serialized, placed as text inside a transportUserCondition element and
 * serialized again; the public method parses that string into the response. The facade is static
 * and is loaded with the class.
 */
package net.torlatix.no.server.services;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DelegationGTP72NomadeService {

	protected static NomadeFacade nomadeFacade;

	static {
		nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();
	}

	public Response getRequestUserCondition(String requestId) {
		XMLElement result = new XMLElement();

		String userCondition = this.getUserConditions(requestId);
		// result is parsed from the twice-serialized string, so the condition list reaches the
		// caller as the text of transportUserCondition, not as child elements.
		result.parseString(userCondition);

		Response response = new Response("getUserConditionList");
		response.addElement(new RElement("QueryNomade", result));

		return response;
	}

	private String getUserConditions(String idRequest) {
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		try {
			// External entities and entity expansion are turned off before the builder is made, so
			// the stored request is parsed without resolving external references.
			fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fabrique.setExpandEntityReferences(false);

			DocumentBuilder constructeur = fabrique.newDocumentBuilder();
			Document documentResult = constructeur.newDocument();

			// On charge la requete
			String requete = this.loadRequest(idRequest);
			Document document = constructeur.parse(new ByteArrayInputStream(requete.getBytes("UTF-8")));

			// On cree un DOM pour le resultat
			documentResult.setXmlVersion("1.0");
			documentResult.setXmlStandalone(true);

			Element racine = documentResult.createElement("userCondition");
			documentResult.appendChild(racine);

			XPathFactory factory = XPathFactory.newInstance();
			XPath xPath = factory.newXPath();

			HashSet<String> tabId = new HashSet<String>();

			// "//userCondition" matches conditions at any depth in the request, in document order.
			NodeList listUserCondition = (NodeList) xPath.evaluate("//userCondition", document, XPathConstants.NODESET);

			for (int iCondition = 0; iCondition != listUserCondition.getLength(); iCondition++) {
				Element nodeElem = (Element) listUserCondition.item(iCondition);
				// getAttribute gives an empty string for a missing attribute, so all six copied
				// attributes appear in the output even when they are absent from the source.
				String question = nodeElem.getAttribute("question");
				String idCondition = nodeElem.getAttribute("idCondition");
				String enabledOperator = nodeElem.getAttribute("enabledOperator");
				String attId = nodeElem.getAttribute("attId");
				String attIdCategory = nodeElem.getAttribute("attIdCategory");
				String attTableId = nodeElem.getAttribute("attTableId");

				// The set keeps only the first condition for each idCondition. Later ones with the
				// same id are dropped even if their other attributes differ, so two conditions
				// with idCondition "3" yield one output element.
				if (!tabId.contains(idCondition)) {
					tabId.add(idCondition);
					Element currentUserCondition = documentResult.createElement("userCondition");
					currentUserCondition.setAttribute("question", question);
					currentUserCondition.setAttribute("idCondition", idCondition);
					currentUserCondition.setAttribute("enabledOperator", enabledOperator);
					currentUserCondition.setAttribute("attId", attId);
					currentUserCondition.setAttribute("attIdCategory", attIdCategory);
					currentUserCondition.setAttribute("attTableId", attTableId);

					Response response = nomadeFacade.getUserConditionList_GTP072_2(attId);
					XMLElement requeteXML = (XMLElement) response.getElement("QueryNomade").getValue();
					Document dom = A3DXMLUtils.xmlElementToDocument(requeteXML);

					// The text of the first ROW returned for attId is the field type, which is
					// written out as fieldType.
					String type = dom.getElementsByTagName("ROW").item(0).getTextContent();

					// on cree l'element indiquant le type du champ
					currentUserCondition.setAttribute("fieldType", type);

					// Only the types ENU, ENF and ENM carry a value list. Each pair becomes an
					// element child with the id as its attribute and the value as its text, for
					// instance an element with id "10" and text "Red".
					if (type.compareTo("ENU") == 0 || type.compareTo("ENF") == 0
							|| type.compareTo("ENM") == 0) {
						String[][] tabValue = this.getEnumValuesTab(attId);
						// on les insere dans le dom
						if (tabValue != null) {
							for (int i = 0; i < tabValue.length; i++) {

								Element newValueElem = documentResult.createElement("element");
								newValueElem.setAttribute("id", "" + tabValue[i][0]);
								newValueElem.setTextContent(tabValue[i][1]);
								currentUserCondition.appendChild(newValueElem);
							}

						}
					}
					racine.appendChild(currentUserCondition);
				}
			}

			// On transforme le dom en String
			DOMSource domSource = new DOMSource(documentResult);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.transform(domSource, result);

			Document resDoc = constructeur.newDocument();
			resDoc.setXmlVersion("1.0");
			resDoc.setXmlStandalone(true);

			Element baseNode = resDoc.createElement("transportUserCondition");

			// setTextContent stores the serialized XML as text, so the second transform escapes
			// its markup and the inner document travels as one string.
			baseNode.setTextContent(writer.toString());
			resDoc.appendChild(baseNode);

			DOMSource domSource2 = new DOMSource(resDoc);
			StringWriter writer2 = new StringWriter();
			StreamResult result2 = new StreamResult(writer2);
			TransformerFactory tf2 = TransformerFactory.newInstance();
			Transformer transformer2 = tf2.newTransformer();
			transformer2.transform(domSource2, result2);

			return writer2.toString();

		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Turns the enum rows of one attribute into an n by 2 array of id and value, in row order.
	 * Each child of the returned rows is converted to a DOM and read for its
	 * ATT_TEMPLATE_ENUM_VALUE_NUM_ID and ATT_TEMPLATE_ENUM_VALUE_VALUE text, and a pair is kept
	 * only when both are non-null. When no pair is kept the result is null, which the caller
	 * skips. Rows (10, Red) and (11, Blue) give {{"10","Red"},{"11","Blue"}}.
	 */
	protected String[][] getEnumValuesTab(String attId) {
		String[][] res = null;
		List<String> ids = new ArrayList<String>();
		List<String> values = new ArrayList<String>();

		Response response = nomadeFacade.getUserConditionList_GTP072_3(attId);
		XMLElement rows = (XMLElement) response.getElement("QueryNomade").getValue();

		@SuppressWarnings("unchecked")
		Enumeration<XMLElement> enumRows = rows.enumerateChildren();

		while (enumRows.hasMoreElements()) {

			XMLElement row = enumRows.nextElement();
			Document dom = A3DXMLUtils.xmlElementToDocument(row);
			Node tmp = dom.getElementsByTagName("ATT_TEMPLATE_ENUM_VALUE_NUM_ID").item(0);
			String enumId = tmp.getTextContent();
			String enumValue = dom.getElementsByTagName("ATT_TEMPLATE_ENUM_VALUE_VALUE").item(0).getTextContent();

			if (enumId != null && enumValue != null) {
				ids.add(enumId);
				values.add(enumValue);
			}

		}

		if (!ids.isEmpty() && !values.isEmpty()) {
			int taille = ids.size();
			res = new String[taille][2];
			for (int i = 0; i < taille; i++) {
				res[i][0] = ids.get(i);
				res[i][1] = values.get(i);
			}
		}

		return res;
	}

	/**
	 * Returns the text of the first ROW of query 1 for the request id, which the caller then
	 * parses as the request XML.
	 */
	private String loadRequest(String idRequest) {
		Response response = nomadeFacade.getUserConditionList_GTP072_1(idRequest);
		XMLElement requeteXML = (XMLElement) response.getElement("QueryNomade").getValue();

		Document dom = A3DXMLUtils.xmlElementToDocument(requeteXML);
		return dom.getElementsByTagName("ROW").item(0).getTextContent();
	}

}
