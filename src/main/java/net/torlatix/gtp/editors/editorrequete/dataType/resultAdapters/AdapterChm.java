/*
 * Formats a multi-valued field stored as an XML document, whose root element attribute holds
 * element children, for a result table, a CSV export, an Excel sheet and plain text. Each
 * formatter goes through getTabValues, which parses the string and collects each element's text in
 * document order. getTabId reads the ID attributes of the same elements as integers instead. When
 * parsing fails the helpers log the error and return null, and each formatter picks its own
 * fallback: the raw string for table, CSV and Excel, and an empty string for getValueAsText.
 * Sorting compares the raw XML strings lexicographically.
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

public class AdapterChm implements ResultAdapterModel{
	private final static Logger logger = Logger.getLogger(AdapterChm.class);
	
	public AdapterChm() {
		
	}
	
	/**
	 * An empty cell gives null; otherwise each value is wrapped in italics and separated by
	 * commas. For elements with texts a and b the result is <html><i>a</i>, <i>b</i></html>; a
	 * document with no element gives <html><i></i></html>.
	 */
	public Object getTableValue(String enterValue, boolean isEmpty) {
		if(isEmpty) return null;
		
		if(enterValue!=null && enterValue.length()>0) {
			// If the XML fails to parse, getTabValues returns null and the value is shown as it is,
			// as getXlsValue writes it.
			String[] tabResult = getTabValues(enterValue);
			if(tabResult==null) return enterValue;
			StringBuffer buffer = new StringBuffer();
			buffer.append("<html><i>");
			for(int i=0; i!=tabResult.length; i++) {
				if(i!=0)buffer.append("</i>, <i>");
				buffer.append(tabResult[i]);
			}
			buffer.append("</i></html>");
			return buffer.toString();
		} else return enterValue;
	}

	public String getCsvTitle(String title) {
		return title.replace(';',' ');
	}

	/**
	 * Joins the element texts with ", " into one field, so a and b give "a, b". An empty flag or a
	 * zero-length value gives an empty field. When the flag is false the value must not be null,
	 * since length() is called on it first.
	 */
	public String getCsvValue(String enterValue,boolean isEmpty) {
		if(!isEmpty && enterValue.length()!=0) {
			// As in getXlsValue, a value that fails to parse is written as it is.
			String[] tabResult = getTabValues(enterValue);
			if(tabResult==null) return enterValue;
			StringBuffer buffer = new StringBuffer();
			for(int i=0; i!=tabResult.length; i++) {
				if(i!=0)buffer.append(", ");
				buffer.append(tabResult[i]);
			}
			return buffer.toString();
		} else return "";
	}

	public WritableCell getXlsValue(String enterValue,boolean isEmpty, int col, int row) {
		// A null or zero-length value yields a Label with null content, the same as an empty cell.
		if(!isEmpty && enterValue!=null && (enterValue==null || enterValue.length()!=0)) {
			String[] tabResult = getTabValues(enterValue);
			StringBuffer stb = new StringBuffer();
			// Same join as getCsvValue; if parsing fails, the raw string is written unchanged.
			if(tabResult!=null){
				for(int i = 0; i!= tabResult.length; i++){
					if(i!=0)
						stb.append(", ");
					stb.append(tabResult[i]);
				}
			}
			else
				stb.append(enterValue);
			return new Label(col,row,stb.toString());
		} else {
			return new Label(col,row,null);
		}
	}

	public WritableCell getXlsTitle(String title, int col, int row) {
		return new Label(col,row,title);
	}

	/**
	 * Orders by plain String.compareTo on the stored XML, with null treated as the empty string,
	 * so null never ranks above any value.
	 */
	public boolean greaterThan(String object1, String object2) {
		if(object1 == null) object1="";
		if(object2 == null) object2="";
		return (object1.compareTo(object2) > 0);
	}

	/**
	 * Retourne le champ formaté (pour les exports sous forme de chaîne)
	 */
	public String getValueAsText(String enterValue, boolean isEmpty) {
		String res = "";
		if(!isEmpty){
			String[] tabResult = getTabValues(enterValue);
			StringBuffer buffer = new StringBuffer();
			// Unlike the other formatters, a value that fails to parse leaves the result empty
			// instead of showing the raw string.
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
	 * Returns the same type code as AdapterDat, AdapterEmail and AdapterEnm; AdapterDur returns 3.
	 */
	public int getType(){
		return 1;
	}

	/**
	 * Parses the same structure as getTabValues but reads each element's ID attribute as an int,
	 * in document order. Parse and XPath errors are logged and give null. An ID that is missing or
	 * not a number makes Integer.valueOf throw NumberFormatException, which none of the catch
	 * clauses handles.
	 */
	public int[] getTabId(String xmlDoc){
		try {
			xmlDoc = new String(xmlDoc.getBytes("UTF-8"));
			DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance( );
			// pas de résolution d'entités externes
			fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Entity references are left as nodes in the tree rather than being replaced by their
			// content.
			fabrique.setExpandEntityReferences(false);
			DocumentBuilder constructeur = fabrique.newDocumentBuilder( );
			Document doc = constructeur.parse(new ByteArrayInputStream(xmlDoc.getBytes("UTF-8")));
			XPathFactory maFabriqueXPath = XPathFactory.newInstance( );
			XPath xpath = maFabriqueXPath.newXPath( );
			// The path is evaluated against the document node, so it selects the element children
			// of a root element named attribute. A root with any other name gives an empty list
			// and an empty array, not null.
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
	 * Returns the text content of each selected element in document order, or null after logging
	 * when the string is not well-formed XML. The parser reads the value as UTF-8 bytes.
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
				// getTextContent concatenates all descendant text, so nested markup inside an
				// element is flattened into one string.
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
