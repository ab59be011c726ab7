/*
 * Formats a text value for the result table and the CSV and Excel exports, but reads it as the
 * same XML list as AdapterChm when producing plain text. The table and CSV paths only replace
 * characters. Newlines become spaces for the table, and semicolons, line feeds and carriage
 * returns become spaces for CSV, so the value stays on one line and in one field. getValueAsText
 * instead parses the value with getTabValues and joins the texts of the element children of an
 * attribute root with ", ". It falls back to an empty string when parsing fails, and getTabId and
 * getTabValues log errors before returning null.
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

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AdapterEnm implements ResultAdapterModel{
	private final static Logger logger = Logger.getLogger(AdapterEnm.class);
	
	public AdapterEnm() {
		
	}
	
	public Object getTableValue(String enterValue, boolean isEmpty) {
		if(isEmpty) {
			return null;
		} else {
			// A null value passes through as null. Only "\n" is replaced, so a "\r\n" pair keeps
			// its carriage return.
			if(enterValue==null) return enterValue;
			return enterValue.replace("\n", " ");
		}
	}

	public String getCsvTitle(String title) {
		return title.replace(';',' ');
	}

	public String getCsvValue(String enterValue,boolean isEmpty) {
		// Each ';', '\n' and '\r' becomes one space, so "a;b\r\nc" becomes "a b  c" with two
		// spaces. A set flag or empty input gives an empty field.
		if(!isEmpty && enterValue.length()!=0) {
			return enterValue.replace(';',' ').replace('\n',' ').replace('\r',' ');
		} else return "";
	}

	/**
	 * The Excel cell keeps the value unchanged, line breaks included.
	 */
	public WritableCell getXlsValue(String enterValue,boolean isEmpty, int col, int row) {
		if(isEmpty) {
			return new Label(col, row, null);
		} else {
			return new Label(col, row, enterValue);
		}
	}
	
	public WritableCell getXlsTitle(String title, int col, int row) {
		return new Label(col, row, title);
	}

	/**
	 * Lexicographic comparison with null treated as the empty string, so null never ranks above
	 * another value.
	 */
	public boolean greaterThan(String object1, String object2) {
		if(object1 == null) object1="";
		if(object2 == null) object2="";
		return (object1.compareTo(object2) > 0);
	}
	
	public int getType(){
		return 1;
	}

	/**
	 * Retourne le champ formaté (pour les exports sous forme de chaîne)
	 */
	public String getValueAsText(String enterValue, boolean isEmpty) {
		String res = "";
		if(!isEmpty){
			// Plain text that is not well-formed XML makes getTabValues log an error and return
			// null, so the result stays empty. With elements a and b the result is "a, b".
			String[] tabResult = getTabValues(enterValue);
			StringBuffer buffer = new StringBuffer();
			if(tabResult!=null){
				for(int i=0; i<tabResult.length; i++) {
					if(i!=0)
					buffer.append(", ");
					buffer.append(tabResult[i]);
				}
				res = buffer.toString();
			}
		}
		return res;
	}

	/**
	 * Reads each selected element's ID attribute as an int in document order. A missing or
	 * non-numeric ID throws NumberFormatException, which is not among the caught exceptions.
	 */
	public int[] getTabId(String xmlDoc){
		try {
			xmlDoc = new String(xmlDoc.getBytes("UTF-8"));
			DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance( );
			// pas de résolution d'entités externes
			fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fabrique.setExpandEntityReferences(false);
			DocumentBuilder constructeur = fabrique.newDocumentBuilder( );
			Document doc = constructeur.parse(new ByteArrayInputStream(xmlDoc.getBytes("UTF-8")));
			XPathFactory maFabriqueXPath = XPathFactory.newInstance( );
			XPath xpath = maFabriqueXPath.newXPath( );
			// Evaluated from the document node, the path matches only element children of a root
			// named attribute; any other root gives an empty array.
			NodeList resultNodeList = (NodeList) xpath.evaluate("attribute/element/." , doc , XPathConstants.NODESET);
			int[] tabResult = new int[resultNodeList.getLength()];
			for(int i = 0; i != resultNodeList.getLength(); i++){
				Element currentElem = (Element) resultNodeList.item(i);
				tabResult[i] = Integer.valueOf(currentElem.getAttribute("ID"));
			}

			return tabResult;
		}
		catch (ParserConfigurationException e) {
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
	 * Collects each selected element's text content in document order. A parse or XPath error is
	 * logged and null is returned, which getValueAsText turns into an empty result.
	 */
	public String[] getTabValues(String xmlDoc){
		try {
			xmlDoc = new String(xmlDoc.getBytes("UTF-8"),"UTF-8");
			DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance( );
			// pas de résolution d'entités externes
			fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fabrique.setExpandEntityReferences(false);
			DocumentBuilder constructeur = fabrique.newDocumentBuilder( );
			Document doc = constructeur.parse(new ByteArrayInputStream(xmlDoc.getBytes("UTF-8")));
			XPathFactory maFabriqueXPath = XPathFactory.newInstance( );
			XPath xpath = maFabriqueXPath.newXPath( );
			NodeList resultNodeList = (NodeList) xpath.evaluate("attribute/element/." , doc , XPathConstants.NODESET);
			String[] tabResult = new String[resultNodeList.getLength()];
			for(int i = 0; i != resultNodeList.getLength(); i++){
				Element currentElem = (Element) resultNodeList.item(i);
				tabResult[i] = currentElem.getTextContent();
			}

			return tabResult;
		}
		catch (ParserConfigurationException e) {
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
}
