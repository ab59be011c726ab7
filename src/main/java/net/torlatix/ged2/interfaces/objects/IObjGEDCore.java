/*
 * Common contract of GED objects: their identifiers, plus building and reading their element in a
 * DOM Document.
 */
package net.torlatix.ged2.interfaces.objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Interface pour traitement générique des objets GED
 */
public interface IObjGEDCore
{
	public String getId();
	public String getName();
	public String getGuid();
	/**
	 * ObjGEDCore's version returns null when no element is recorded for that Document.
	 */
	public Element getRootNode(Document document);
	public Document getRootNode(Document document, Node parentNode);
	public void cleanDocument(Document document);
}
