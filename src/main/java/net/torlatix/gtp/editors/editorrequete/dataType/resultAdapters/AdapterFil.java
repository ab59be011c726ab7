/*
 * Formats values of the FIL code for table, CSV, Excel and text output. Only getValueAsText parses
 * the value: it hands the raw string to getValue, which reads it as an XML fragment and returns
 * the text of the element at attribute/element. The table, CSV and Excel methods use the raw
 * string as given. getIdValue and getExtensionValue repeat the same parse to read that element's
 * ID attribute or the extension of its text. Each parse builds its own factory, builder and XPath,
 * so calls share no state beyond the logger.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import jxl.write.Label;
import jxl.write.WritableCell;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AdapterFil implements ResultAdapterModel {
	private static final Logger logger = Logger
			.getLogger(AdapterEnm.class);

	public String getCsvTitle(String title) {
		// Every ';' becomes a space, e.g. "Nom;fichier" gives "Nom fichier".
		return title.replace(';', ' ');
	}

	public String getCsvValue(String enterValue, boolean isEmpty) {
		// An empty cell gives null here, whereas AdapterTxt, AdapterInt and AdapterRea give "" for
		// CSV.
		if (isEmpty)
			return null;
		else
			return enterValue;
	}

	public Object getTableValue(String enterValue, boolean isEmpty) {
		if (isEmpty) {
			// An empty cell and a null value both show as "".
			return "";
		}
		if (enterValue == null)
			return "";
		// Newlines become spaces, e.g. "a\nb" gives "a b".
		return enterValue.replace("\n", " ");
	}

	public WritableCell getXlsValue(String enterValue, boolean isEmpty,
			int col, int row) {
		if (isEmpty) {
			// An empty cell becomes a Label with null content at the same position.
			return new Label(col, row, null);
		} else
			return new Label(col, row, enterValue);
	}

	public WritableCell getXlsTitle(String title, int col, int row) {
		return new Label(col, row, title);

	}

	public String getValueAsText(String enterValue, boolean isEmpty) {
		if (isEmpty)
			return "";
		// A non-empty value is parsed as XML, so the text is the element content rather than the
		// raw markup; null, "" or a failed parse yields null.
		return getValue(enterValue);
	}

	public boolean greaterThan(String object1, String object2) {
		// A null left side is never greater and a null right side always loses; otherwise the
		// comparison is on text, so "10" is not greater than "9".
		if (object1 == null)
			return false;
		if (object2 == null)
			return true;
		return object1.compareTo(object2) > 0;
	}

	public String getValue(String xmlDoc) {
		// A null or empty string returns null before any parsing happens.
		if (xmlDoc == null || xmlDoc.length() <= 0) {
			return null;
		}
		try {
			xmlDoc = new String(xmlDoc.getBytes("UTF-8"));
			DocumentBuilderFactory fabrique = DocumentBuilderFactory
					.newInstance();
			// These three features stop the parser from resolving external general or parameter
			// entities and from loading an external DTD, so the parse reads only the given string.
			fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fabrique.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder constructeur = fabrique.newDocumentBuilder();
			Document doc = constructeur.parse(new ByteArrayInputStream(xmlDoc
					.getBytes()));
			// Création d'une instance de XPath
			XPathFactory maFabriqueXPath = XPathFactory.newInstance();
			XPath xpath = maFabriqueXPath.newXPath();
			// From the document node this selects the root "attribute" and then its first
			// "element" child. For example, <attribute><element
			// ID="7">report.pdf</element></attribute> gives "report.pdf" here, "7" from getIdValue
			// and "pdf" from getExtensionValue.
			Element resultNodeList = (Element) xpath.evaluate(
					"attribute/element/.", doc, XPathConstants.NODE);
			// A fragment with another shape, e.g. a root not named "attribute", has no match and
			// yields null.
			if (resultNodeList == null)
				return null;
			return resultNodeList.getTextContent();
		} catch (ParserConfigurationException e) {
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} catch (XPathExpressionException e) {
			logger.error(e);
		}
		// Each of the four checked failures is logged and turned into null.
		return null;
	}

	public String getIdValue(String xmlDoc) {
		// xmlDoc must be non-null: getBytes on null throws a NullPointerException, which none of
		// the catches handle. An empty string fails in the parser and is logged, returning null.
		try {
			xmlDoc = new String(xmlDoc.getBytes("UTF-8"));
			DocumentBuilderFactory fabrique = DocumentBuilderFactory
					.newInstance();
			fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fabrique.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder constructeur = fabrique.newDocumentBuilder();
			Document doc = constructeur.parse(new ByteArrayInputStream(xmlDoc
					.getBytes()));
			// Création d'une instance de XPath
			XPathFactory maFabriqueXPath = XPathFactory.newInstance();
			XPath xpath = maFabriqueXPath.newXPath();
			Element resultNodeList = (Element) xpath.evaluate(
					"attribute/element/.", doc, XPathConstants.NODE);
			if (resultNodeList == null)
				return null;
			// DOM getAttribute returns "" when ID is absent, so a matched element without ID gives
			// "" rather than null.
			return resultNodeList.getAttribute("ID");
		} catch (ParserConfigurationException e) {
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} catch (XPathExpressionException e) {
			logger.error(e);
		}
		return null;
	}

	/**
	 * Parses exactly like getIdValue and returns the extension of the file name held as the
	 * element's text, without the dot ("" for a name without one).
	 */
	public String getExtensionValue(String xmlDoc) {
		try {
			xmlDoc = new String(xmlDoc.getBytes("UTF-8"));
			DocumentBuilderFactory fabrique = DocumentBuilderFactory
					.newInstance();
			fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fabrique.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder constructeur = fabrique.newDocumentBuilder();
			Document doc = constructeur.parse(new ByteArrayInputStream(xmlDoc
					.getBytes()));
			// Création d'une instance de XPath
			XPathFactory maFabriqueXPath = XPathFactory.newInstance();
			XPath xpath = maFabriqueXPath.newXPath();
			Element resultNodeList = (Element) xpath.evaluate(
					"attribute/element/.", doc, XPathConstants.NODE);
			if (resultNodeList == null)
				return null;
			// Only the last dot counts, e.g. "report.final.pdf" gives "pdf".
			return FilenameUtils.getExtension(resultNodeList.getTextContent());
		} catch (ParserConfigurationException e) {
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} catch (XPathExpressionException e) {
			logger.error(e);
		}
		return null;
	}
	public int getType() {
		// Same type code as AdapterTxt and AdapterUrl; AdapterInt and AdapterRea return 2.
		return 1;
	}


}
