/*
 * Helpers shared by the adapters. They turn field names into SQL-safe identifiers and lazily
 * create one static DocumentBuilder and one XPath, which every caller then shares. Each getter
 * builds its object on the first call and returns the cached one afterwards. The builder's factory
 * is set so that entity references are not expanded and external entities and DTDs are not loaded.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.derbyAdapter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultFieldDescription;

import org.apache.log4j.Logger;

public class UtilDerbyAdapter {
	protected static DocumentBuilderFactory fabrique = null;
	protected static DocumentBuilder builder = null;
	protected static XPathFactory fabriqueXPath = null;
	protected static XPath xPath = null;
	private static final Logger logger = Logger.getLogger(UtilDerbyAdapter.class);

	public static String getName(XMLResultFieldDescription fieldDesc) {
		String name = fieldDesc.getName();		
		// A null name throws NullPointerException inside getSqlCompatibleField.
		return getSqlCompatibleField(name);
	}
	
	public static String getSqlCompatibleField(String name) {
		// Accented vowels are first folded to their base letter, so they survive the next step;
		// for example, "Durée" becomes "Duree".
		name = name.replace('\u00e9', 'e').replace('\u00ea', 'e').replace('\u00e8', 'e').replace('\u00eb', 'e')
			.replace('\u00e0', 'a').replace('\u00e4', 'a').replace('\u00e2', 'a')
			.replace('\u00f4', 'o').replace('\u00f6', 'o').replace('\u00f5', 'o')
			.replace('\u00fc', 'u').replace('\u00fb', 'u').replace('\u00f9', 'u');
		// getBytes uses the platform default charset, so any other non-ASCII character becomes one
		// '_' per encoded byte. For example, "Taux (%)" becomes "Taux____".
		byte[] tabChar = name.getBytes();
		for(int i = 0; i != tabChar.length; i++)
		{
			if((tabChar[i] < 'a' || tabChar[i] > 'z') && (tabChar[i] < 'A' || tabChar[i] > 'Z') && (tabChar[i] < '0' || tabChar[i] > '9'))
				tabChar[i] = '_';
		}
		return new String(tabChar);
	}
	
	public static DocumentBuilder getDocumentBuilder() {
		// If newDocumentBuilder fails, the error is only logged and null is returned, so the next
		// call runs the setup again.
		if(builder == null) {
			fabrique = DocumentBuilderFactory.newInstance();
			fabrique.setExpandEntityReferences(false);
			// setFeature stops at the first feature the parser rejects, and the later features are
			// not set, but the builder is still created.
			try {
				// Pas de résolution d'entités ni de DTD externes
				fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
				fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				fabrique.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
				logger.error(e);
			}
			try {
				builder = fabrique.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				logger.error(e);
			}
		}
		return builder;
	}
	
	public static XPath getXPath() {
		// XPath evaluation in DerbyAdapterEnmEnu goes through this one shared instance.
		if(xPath == null) {
			fabriqueXPath = XPathFactory.newInstance();
			xPath = fabriqueXPath.newXPath();
		}
		return xPath;
	}
}
