/*
 * Keeps a workspace's attribute types in one Hashtable keyed by type id. init fills it with one
 * type per child of the given XML element, and the other methods add, look up, remove or search
 * that table.
 */
package net.torlatix.gtp.model;

import java.util.Enumeration;
import java.util.Hashtable;

import nanoxml.XMLElement;

import net.torlatix.gtp.model.attributetype.AttributeType;

/**
 * Attribute types of a workspace, held by id.
 */
public class AttributeTypeDatas {

	private Hashtable<String, AttributeType> attTypeDatas = new Hashtable<String, AttributeType>();

	public void addAttType(AttributeType at) {
		if (at == null) return;
		// A type whose id is already present replaces the earlier one.
		attTypeDatas.put(at.getId(), at);
	}

	public AttributeType getAttType(String key) {
		if (key != null)
			return attTypeDatas.get(key);
		else return null;
	}

	public AttributeType containsName(String name) {
		if (name == null)
			return null;
		Enumeration<AttributeType> e = attTypeDatas.elements();
		while (e.hasMoreElements()) {
			AttributeType at = e.nextElement();
			// Names match ignoring case; when several types match, whichever the Hashtable
			// enumerates first is returned.
			if (name.equalsIgnoreCase(at.getName()))
				return at;
		}
		return null;
	}

	public void removeAttType(String key) {
		attTypeDatas.remove(key);
	}

	/** One attribute type per child row of the server's answer. */
	public void init(XMLElement elt) {
		Enumeration<?> e = elt.enumerateChildren();
		while (e.hasMoreElements()) {
			AttributeType at = new AttributeType();
			at.init((XMLElement) e.nextElement());
			addAttType(at);
		}
	}
}
