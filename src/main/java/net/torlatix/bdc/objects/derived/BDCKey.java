/*
 * Derives a key name from the object's generic item name by dropping the first match of the
 * generated BDCKEY prefix. The name is cached and used as the "name" attribute, as the display
 * text and during serialization.
 */
package net.torlatix.bdc.objects.derived;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.objects.base.ObjAction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BDCKey extends ObjAction {

	private static final long serialVersionUID = -5332290978161028988L;

	/**
	 * Clé dont le nom est déduit du nom générique de l'objet, sans le préfixe
	 * des clés.
	 */

	public BDCKey(ObjAction objBase) {
		super(objBase);
		// Computed eagerly so the name attribute is set at construction.
		getKeyName();
	}

	@Override
	public synchronized void updateXmlNameAttribute() {
		updateObjectProperties("name", getKeyName());
	}

	@Override
	public synchronized String toString() {
		return getKeyName();
	}

	@Override
	public synchronized Element setRootNode(Document currentDoc, Node parentNode) {
		setDeepNodeImport(false);
		final Element res = super.setRootNode(currentDoc, parentNode);
		updateObjectProperties("name", getKeyName());
		return res;
	}

	@Override
	public synchronized Element setRootNode(Document currentDoc, Node parentNode, String nodeName) {
		setDeepNodeImport(false);
		final Element res = super.setRootNode(currentDoc, parentNode, nodeName);
		updateObjectProperties("name", getKeyName());
		return res;
	}

	private String keyName;

	/**
	 * Computed once and not refreshed if the generic name later changes. keyName is assigned
	 * before the nested getKeyName call, so that call returns the cached value instead of
	 * recursing.
	 */
	public synchronized String getKeyName() {
		if (keyName == null) {
			keyName = getGenericItemName().replaceFirst(A3DKnowledgeFactory.generateBDCName("BDCKEY", ""), "");
			updateObjectProperties("name", getKeyName());
		}
		return keyName;
	}

}
