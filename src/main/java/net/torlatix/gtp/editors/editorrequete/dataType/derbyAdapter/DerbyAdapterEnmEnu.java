/*
 * Binds a multi-value enumeration column. The input is parsed as XML, and the text of each element
 * child of an attribute root is joined with ", " into one string. Null or empty input is stored as
 * an empty string. The parser and XPath come from UtilDerbyAdapter, which hands out one static
 * instance of each, so every adapter shares them.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.derbyAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DerbyAdapterEnmEnu implements DerbyAdapterModel {
	protected DocumentBuilder builder = null;
	protected XPath xPath = UtilDerbyAdapter.getXPath();
	
	public DerbyAdapterEnmEnu() {
		builder = UtilDerbyAdapter.getDocumentBuilder();
	}
	
	private static final Logger logger = Logger.getLogger(DerbyAdapterEnmEnu.class);
	
	public String getFieldType() {
		return "VARCHAR(4000)";
	}
	
	public boolean insertDataInStatement(PreparedStatement insertStatement,
			int fieldNumber, String data) {
		try {
			if(data != null && data.length() == 0)
				data = null;
			if(data == null)
				insertStatement.setString(fieldNumber, "");
			else {
				StringBuffer elementStringBuffer = new StringBuffer();
				// Malformed XML throws SAXException, which is caught below; the method then
				// returns false without binding the parameter.
				Document document = builder.parse(new ByteArrayInputStream(data.getBytes("UTF-8")));
				
				// The path is evaluated from the document node, so it only matches when the root
				// element is named attribute. For example,
				// <attribute><element>A</element><element>B</element></attribute> yields "A, B".
				// Any other root yields an empty string.
				NodeList listResult = (NodeList)xPath.evaluate("attribute/element", document,
						XPathConstants.NODESET);
				int nbElement = listResult.getLength();
				for(int i = 0; i != nbElement; i++) {
					Element currentNodeElement = (Element)listResult.item(i);
					// The separator goes before every element except the first, so there is no
					// trailing ", ".
					if(i != 0)
						elementStringBuffer.append(", ");
					elementStringBuffer.append(currentNodeElement.getTextContent());
				}
				String resultStr = new String(elementStringBuffer.toString());
				insertStatement.setString(fieldNumber, resultStr);
			}
			return true;
		}
		catch(SQLException sqle) {
			sqle.printStackTrace();
			logger.error(sqle);
			return false;
		}
		catch(UnsupportedEncodingException uee) {
			logger.error(uee);
			return false;
		}
		catch(SAXException se) {
			logger.error(se);
			return false;
		}
		catch(IOException ie) {
			logger.error(ie);
			return false;
		}
		catch(XPathExpressionException xpee) {
			logger.error(xpee);
			return false;
		}
		catch(Exception e) {
			try {
				insertStatement.setString(fieldNumber, "");
			} catch (SQLException e1) {
				logger.error(e1);
				return false;
			}
			return true;
		}
	}
}
